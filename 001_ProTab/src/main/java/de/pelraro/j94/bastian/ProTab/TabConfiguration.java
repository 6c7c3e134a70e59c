/*
 * Reads one tab layout from a FileConfiguration: rank, grid size and named elements with content,
 * position, size, orientation and parents. readFromConfig must run before the element and tree
 * getters return anything. It writes corrected width and height back into the config, and it
 * returns false for self-parenting or cyclic parent links. Otherwise it sorts the elements into
 * dependency levels, and compareTo orders layouts by rank, then name.
 */
package de.pelraro.j94.bastian.ProTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.bukkit.configuration.file.FileConfiguration;

public class TabConfiguration implements Comparable<TabConfiguration>
{
	private String name = "";
	private FileConfiguration config;
	
	private int rank = 0;
	private int tabWidth = 3;
	private int tabHeight = 20;
	
	private List<ConfiguredElement> elements;
	/**
	 * Level 0 holds the names of parentless elements; level n holds the elements whose deepest
	 * parent is on level n-1.
	 */
	private List<List<String>> dependencyTree;
	
	public TabConfiguration(String name, FileConfiguration config)
	{
		this.name = name;
		this.config = config;
	}
	
	public boolean readFromConfig()
	{
		elements = new ArrayList<>();
		dependencyTree = new ArrayList<>();
		
		if(config.contains("Rank") && config.isInt("Rank"))
			rank = config.getInt("Rank", 0);
		else
			rank = 0;
		
		if(config.contains("TabWidth") && config.isInt("TabWidth"))
		{
			tabWidth = config.getInt("TabWidth", 3);
			if(tabWidth < 1 || tabWidth > 4)
			{
				config.set("TabWidth", 3);
				tabWidth = 3;
			}
		}
		else
		{
			// With no valid TabWidth the key is written as 3, while the field keeps its current
			// value, which is 3 on the first read.
			config.createSection("TabWidth");
			config.set("TabWidth", 3);
		}
		if(config.contains("TabHeight") && config.isInt("TabHeight"))
		{
			tabHeight = config.getInt("TabHeight", 20);
			// Height must exceed (width-1)*20/width in integer math, so the grid holds more cells
			// than width-1 full columns of 20. E.g. width 3 gives 40/3 = 13, so heights 14 to 20
			// are kept and anything else becomes 20.
			if(tabHeight <= (tabWidth - 1)*20/tabWidth || tabHeight > 20)
			{
				config.set("TabHeight", 20);
				tabHeight = 20;
			}
		}
		else
		{
			config.createSection("TabHeight");
			config.set("TabHeight", 20);
		}
		
		// Without an Elements section the layout is valid but has no elements.
		if(!config.contains("Elements"))
			return true;
		
		Set<String> elementNames = config.getConfigurationSection("Elements").getKeys(false);
		Map<String,String[]> cycleCheck = new HashMap<>();
		
		for(String elementName : elementNames)
		{
			String path = "Elements." + elementName + ".";
			ConfiguredElement addition = new ConfiguredElement();
			
			addition.isString = true;
			addition.name = elementName;
			if(config.contains(path+"Content") && config.isString(path+"Content"))
			{
				addition.content = config.getString(path+"Content");
				// Content that is exactly one {{name}} placeholder becomes a type element if
				// TypeDictionary knows it; an unknown placeholder is blanked and kept as a plain
				// string.
				if(addition.content.matches("\\{\\{[a-zA-Z_]*\\}\\}"))
				{
					if(!TypeDictionary.getInstance().exists(addition.content))
						addition.content = "";
					else
						addition.isString = false;
				}
			}
			
			if(config.contains(path+"Row") && config.isInt(path+"Row"))
				addition.row = config.getInt(path+"Row");
			if(config.contains(path+"Column") && config.isInt(path+"Column"))
				addition.column = config.getInt(path+"Column");
			
			// Plain strings are always 1 wide and 1 high. A type's own size wins, and only a size
			// of 0 lets the Width or Height key decide.
			int definedWidth = (addition.isString) ? 1 : TypeDictionary.getInstance().getWidth(addition.content);
			if(definedWidth == 0)
			{
				if(config.contains(path+"Width") && config.isInt(path+"Width"))
					addition.width = config.getInt(path+"Width");
			}
			else
				addition.width = definedWidth;
			
			int definedHeight = (addition.isString) ? 1 : TypeDictionary.getInstance().getHeight(addition.content);
			if(definedHeight == 0)
			{
				if(config.contains(path+"Height") && config.isInt(path+"Height"))
					addition.height = config.getInt(path+"Height");
			}
			else
				addition.height = definedHeight;
			
			if(config.contains(path+"Orientation") && config.isString(path+"Orientation"))
			{
				// Unrecognized orientation text leaves the default. FILLER is only accepted when
				// the type reports height 0, so plain strings can never be fillers.
				String orientation = config.getString(path+"Orientation");
				if(orientation.equalsIgnoreCase("up"))
					addition.orientation = ConfiguredElement.Orientation.UP;
				else if(orientation.equalsIgnoreCase("down"))
					addition.orientation = ConfiguredElement.Orientation.DOWN;
				else if(orientation.equalsIgnoreCase("filler") && definedHeight == 0)
					addition.orientation = ConfiguredElement.Orientation.FILLER;
			}
			
			if(config.contains(path+"Parents") && config.isList(path+"Parents"))
			{
				List<String> parentCandidates = config.getStringList(path+"Parents");
				// Iterating over a copy allows removing unknown parent names from the list; naming
				// itself as a parent rejects the whole layout.
				for(String parentCandidate : new ArrayList<>(parentCandidates))
				{
					if(!elementNames.contains(parentCandidate))
						parentCandidates.remove(parentCandidate);
					else if(parentCandidate.equals(elementName))
						return false; //cannot be parent of oneself
				}

				// Duplicates are dropped through a set, so parent order is not preserved.
				Set<String> uniquifier = new HashSet<>();
				uniquifier.addAll(parentCandidates);
				String[] parents = uniquifier.toArray(new String[0]);
				addition.parents = Arrays.copyOf(parents, parents.length);
				cycleCheck.put(elementName, parents);
			}
			else
				cycleCheck.put(elementName, new String[] {});
			
			elements.add(addition);
		}
		
		/* check for cycle */
		
		Set<String> visitedAllTime = new HashSet<>();
		Stack<String> visitedNow = new Stack<>();
		
		boolean cycle = false;
		// Runs a depth-first search from each element not yet fully explored and stops at the
		// first cycle found.
		for(String startNode : elementNames)
		{
			if(!visitedAllTime.contains(startNode))
				cycle = cycle || cycleCheckCore(cycleCheck, visitedAllTime, visitedNow, startNode);
			if(cycle)
				break;
		}
		
		// elements in a cycle never get all parents into the tree
		if(cycle)
			return false;
		
		/* dependency tree */
		
		while(cycleCheck.keySet().size() > 0)
		{
			// Repeated passes place every element whose parents are all placed already. E.g. A
			// with no parents, B with [A] and C with [A, B] end on levels 0, 1 and 2. The loop
			// only ends because cycles were ruled out above.
			Set<String> set = new HashSet<>();
			set.addAll(cycleCheck.keySet());
			
			for(String element : set)
			{
				String[] parents = cycleCheck.get(element);
				
				if(parents.length == 0)
				{
					if(dependencyTree.size() == 0)
						dependencyTree.add(new ArrayList<>());
					
					dependencyTree.get(0).add(element);
					cycleCheck.remove(element);
				}
				else
				{
					int maxLevel = 0;
					boolean allInTree = true;
					for(String parent : parents)
					{
						boolean inTree = false;
						for(List<String> level : dependencyTree)
						{
							if(level.contains(parent))
							{
								maxLevel = Math.max(dependencyTree.indexOf(level), maxLevel);
								inTree = true;
							}
						}
						if(!inTree)
							allInTree = false;
					}
					
					if(allInTree)
					{
						maxLevel++;
						if(dependencyTree.size() <= maxLevel)
							dependencyTree.add(new ArrayList<>());
						
						dependencyTree.get(maxLevel).add(element);
						cycleCheck.remove(element);
					}
					
				}
			}
		}
		
		return !cycle;
	}
	
	/**
	 * Core of cycleCheck. Recognizes either if the given node is part of a cycle or has parents that are part of a cycle.
	 */
	public boolean cycleCheckCore(Map<String, String[]> cycleCheck, Set<String> allTime, Stack<String> history, String node)
	{
		// A node without parents returns without being pushed or marked.
		String[] parents = cycleCheck.get(node);
		boolean cycle = false;
		
		if (parents.length == 0)
			return false; 
		
		// history is the current chain of parents, so meeting a parent already on it means a
		// cycle. allTime holds nodes whose parents were fully explored, and these are skipped.
		history.push(node);
		for (String parentNode : parents)
		{
			if(history.contains(parentNode))
				return true;
			else if(allTime.contains(parentNode))
				continue;
			
			cycle = cycle || cycleCheckCore(cycleCheck, allTime, history, parentNode);
			if(cycle)
				return true;
		}
		
		// A node is marked done only after all its parents were explored without finding a cycle.
		allTime.add(history.pop());
		return cycle;
	}
	
	/**
	 * A new config only takes effect on the next readFromConfig call.
	 */
	public void setConfig(FileConfiguration config)
	{
		this.config = config;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getRank()
	{
		return rank;
	}
	
	public int getTabWidth()
	{
		return tabWidth;
	}
	
	public int getTabHeight()
	{
		return tabHeight;
	}
	
	public List<ConfiguredElement> getElements()
	{
		return elements;
	}
	
	public List<List<String>> getDependencyTree()
	{
		return dependencyTree;
	}

	@Override
	public int compareTo(TabConfiguration other)
	{
		// Lower rank sorts first; equal ranks fall back to name order.
		return ((rank > other.getRank()) ? 1 : ((rank < other.getRank()) ? -1 : name.compareTo(other.getName())));
	}
}
