/*
 * Holds the rendered cells of one element for one player. It copies the layout fields of a
 * ConfiguredElement and keeps a cell array of size width*height, or 80 for a filler.
 */
package de.pelraro.j94.bastian.ProTab;

import java.util.Arrays;

public class TabElement extends ConfiguredElement
{
	private String[] tabContent;
	
	public TabElement(ConfiguredElement config)
	{
		name = config.name;
		orientation = config.orientation;
		content = config.content;
		parents = config.parents;
		row = config.row;
		column = config.column;
		width = config.width;
		height = config.height;
		isString = config.isString;
		
		tabContent = new String[(orientation == Orientation.FILLER) ? 80 : width*height];
		Arrays.fill(tabContent, "");
		// A plain string is fixed text, placed once in the first cell.
		if(isString)
			tabContent[0] = content;
	}
	
	public String[] getTabContent()
	{
		return tabContent;
	}
	
	/**
	 * @return
	 * true if an entry changed from or to empty
	 * true if trailing entries were cleared
	 * <br>false otherwise
	 */
	public boolean setTabContent(String[] newContent)
	{
		boolean needReprocess = false;
		
		for(int i = 0; i < Math.min(newContent.length, tabContent.length); i++)
		{
			// E.g. old cells [a, b, x] with new content [a, ""] return true: cell 1 turned empty,
			// and cell 2 lies past the new length and is cleared.
			if(!tabContent[i].equals(newContent[i]))
			{
				if(tabContent[i].isEmpty() || newContent[i].isEmpty()) {
					needReprocess = true;
				}
				tabContent[i] = newContent[i];
			}
		}

		for(int i = newContent.length; i < tabContent.length; i++)
		{
			if(!tabContent[i].equals(""))
			{
				tabContent[i] = "";
				needReprocess = true;
			}
		}
		
		return needReprocess;
	}
	
	public boolean isEmpty()
	{
		// Cells holding the literal <empty> count as empty too.
		for(String field : tabContent)
			if(!field.isEmpty() && !field.equals("<empty>"))
				return false;
		return true;
	}
}
