package de.pelraro.j94.bastian.ProTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a Tab instance for a specific Player.
 * 
 */
public class PlayerTab {

	/** Maps types to replacing text */
	private Map<String, String[]> replacers;
	/** All {@link TabElement TabElements} that need the information of a specific type */
	private Map<String, List<TabElement>> elementsByType;
	/** All types that need to be replaced in a specific {@link TabElement TabElement} */
	private Map<String, Set<String>> typesByStringElement;
	/** All elements of the Tab */
	private List<TabElement> elements;
	/** The processed and ready-to-build content of the Tab */
	private String[] tabContent;
	/** The processed elements */
	private List<ConfiguredElement> processedElements;
	/** A pattern to match all type={{*}} */
	private Pattern typePattern;
	/** The dependency tree of the elements in relation to empty */
	private List<List<String>> dependencyTree;
	/** True if the Tab is already processed */
	private boolean processed = false;

	/**
	 * Constructor
	 * 
	 * @param elements - The Elements of this Tab
	 * @param typePattern - A pattern that is able to find all types in the String-Elements
	 * @param dependencyTree - The dependencies of the elements
	 */
	public PlayerTab(List<TabElement> elements, Pattern typePattern, List<List<String>> dependencyTree) {
		this.elements = elements;
		this.dependencyTree = dependencyTree;
		this.replacers = new HashMap<String, String[]>();
		this.elementsByType = new HashMap<String, List<TabElement>>();
		this.typesByStringElement = new HashMap<String, Set<String>>();
		this.processedElements = new ArrayList<ConfiguredElement>();
		// The tab is a 20 x 4 grid stored row-major in 80 slots: index = row * 4 + column,
		// 0-based. It is filled with "" so refreshContent's equals never meets null.
		this.tabContent = new String[80];
		Arrays.fill(tabContent, "");
		this.typePattern = typePattern;
		categorizeElements();
	}

	/**
	 * Fills the data structures of this class with the corresponding Tab-Elements.<br>
	 * This method is mainly used in the constructor of this class but can be called<br>
	 * from outside to update this information.<br>
	 * <br>
	 * This method enables the recognition of and reaction on changes of the element-types<br>
	 * that a Tab consists of.<br>
	 * 
	 * @see PlayerTab#PlayerTab(List, Pattern, List)
	 */
	public synchronized void categorizeElements() {
		// The maps are not cleared first, so a repeated call adds each element to the type lists
		// again.
		for (TabElement element : elements) {
			if (!element.isString) {
				// For a type element, its content is the type identifier and serves as the key.
				replacers.put(element.content, element.getTabContent());
				if (this.elementsByType.containsKey(element.content)) {
					elementsByType.get(element.content).add(element);
				} else {
					List<TabElement> temp = new ArrayList<TabElement>();
					temp.add(element);
					elementsByType.put(element.content, temp);
				}
			} else {
				Matcher finder = typePattern.matcher(element.content);
				Set<String> tempSet = new HashSet<String>();
				while (finder.find()) {
					// Only types registered in TypeDictionary are collected; any other match stays
					// literal text.
					if (TypeDictionary.getInstance().exists(finder.group())) {
						replacers.put(finder.group(), element.getTabContent());
						tempSet.add(finder.group());
						if (this.elementsByType.containsKey(finder.group())) {
							elementsByType.get(finder.group()).add(element);
						} else {
							List<TabElement> temp = new ArrayList<TabElement>();
							temp.add(element);
							elementsByType.put(finder.group(), temp);
						}
					}
				}
				typesByStringElement.put(element.name, tempSet);
			}
		}
	}

	/**
	 * Updates the information of a specific type and updates the relevant elements accordingly.
	 * 
	 * @param type - The type that needs an updated for its content
	 * @param newContent - The new content for the elements and Tab
	 * @return True if an update was executed and the change has an impact on this Tab
	 */
	public synchronized boolean updateReplacer(String type, String[] newContent) {
		// Only types found by categorizeElements can be updated; all others are ignored.
		if (!replacers.containsKey(type)) {
			return false;
		}
		replacers.put(type, newContent);
		return update(type);
	}

	/**
	 * Updates all elements and data-structures according to the new information of a specific type.
	 * 
	 * @param type - The type that needs an updated for its content
	 * @return True if an update was executed and the change has an impact on this Tab
	 * @see #updateReplacer(String, String[])
	 */
	private synchronized boolean update(String type) {
		boolean needReprocess = false;
		if (elementsByType.containsKey(type)) {
			for (TabElement element : elementsByType.get(type)) {
				if (!element.isString) {
					// A true result from setTabContent marks a change that requires a new layout.
					if (element.setTabContent(replacers.get(type))) {
						needReprocess = true;
					}
				} else {
					String newString = element.content;
					for (String replaceType : typesByStringElement.get(element.name)) {
						// "{{" is escaped so replaceAll does not read the braces as a regex
						// quantifier: "{{x}}" becomes "\{\{x}}". Only the text of the first line of
						// the replacer, before its "#@#ping", is inserted, taken literally.
						newString =
								newString.replaceAll(replaceType.replaceAll("\\{\\{", "\\\\{\\\\{"),
										Matcher.quoteReplacement(replacers.get(replaceType)[0].split("#@#")[0]));
					}
					if (element.setTabContent(new String[] { newString })) {
						needReprocess = true;
					}
				}
			}
			return needReprocess;
		}
		return needReprocess;
	}

	/**
	 * Returns all types that this Tab is using
	 * 
	 * @return a Set of all types that occur in the elements
	 */
	public synchronized Set<String> getTypes() {
		// This is the live key set of replacers, not a copy.
		return replacers.keySet();
	}

	/**
	 * Calculates all positions of the elements in the Tab and sets the Tab-content accordingly.
	 * 
	 * @return True if the change has an impact on the displayed Tab's content
	 */
	public synchronized boolean processTabContent() {
		int width, height, row, column, position;
		// Cells start as null; null and "" both count as free.
		String[] tempTabContent = new String[80];
		String[] elementContent;
		processedElements = new ArrayList<ConfiguredElement>();
		TabElement element;
		for (int k = 0; k < elements.size(); k++) {
			element = elements.get(k);
			width = element.width;
			height = element.height;
			row = element.row;
			column = element.column;
			// Configured rows and columns are 1-based: row 2, column 3 gives (2-1)*4 + (3-1) = 6.
			position = (row - 1) * 4 + (column - 1);
			elementContent = element.getTabContent();
			switch (element.orientation) {
				case UP:
					boolean free = true;
					// find highest possible position
					while (free) {
						// position > 3 means the element is below the top row. The cells of the
						// row above are checked across its width, clipped at column 4.
						if (position > 3) {
							for (int i = column; i < column + width && i < 5; i++) {
								if (tempTabContent[(row - 2) * 4 + (i - 1)] != null
										&& !tempTabContent[(row - 2) * 4 + (i - 1)].isEmpty()) {
									free = false;
								}
							}
						} else {
							free = false;
						}
						if (free) {
							position -= 4;
							row--;
						}
					}
					break;
				case DOWN:
					free = true;
					while (free) {
						// 76 is the first slot of row 20, so the bottom row of the element must
						// stay above the last grid row.
						if (position + (height - 1) * 4 < 76) {
							for (int i = column; i < column + width && i < 5; i++) {
								if (tempTabContent[(row - 1 + height) * 4 + (i - 1)] != null
										&& !tempTabContent[(row - 1 + height) * 4 + (i - 1)].isEmpty()) {
									free = false;
								}
							}
						} else {
							free = false;
						}
						if (free) {
							position += 4;
							row++;
						}
					}
					break;
				case FILLER:
					free = true;
					// find highest possible position
					while (free) {
						if (position > 3) {
							for (int i = column; i < column + width && i < 5; i++) {
								if (tempTabContent[(row - 2) * 4 + (i - 1)] != null
										&& !tempTabContent[(row - 2) * 4 + (i - 1)].isEmpty()) {
									free = false;
								}
							}
						} else {
							free = false;
						}
						if (free) {
							position -= 4;
							row--;
							// Height grows while moving up, so the bottom edge stays in place.
							height++;
						}
					}
					// find lowest possible position
					free = true;
					while (free) {
						if (position + (height - 1) * 4 < 76) {
							for (int i = column; i < column + width && i < 5; i++) {
								if (tempTabContent[(row - 1 + height) * 4 + (i - 1)] != null
										&& !tempTabContent[(row - 1 + height) * 4 + (i - 1)].isEmpty()) {
									free = false;
								}
							}
						} else {
							free = false;
						}
						if (free) {
							height++;
						}
					}
					break;
				default:
					break;
			}
			// An element is placed only if every cell it covers is still free. Earlier elements in
			// the list therefore take priority.
			boolean free = true;
			for (int i = 0; i < height && i < 20; i++) {
				for (int j = 0; j < width && j < 4; j++) {
					if (tempTabContent[position + i * 4 + j] != null && !tempTabContent[position + i * 4 + j].isEmpty()) {
						free = false;
					}
				}
			}
			if (free) {
				for (int i = 0; i < height && i < 20; i++) {
					for (int j = 0; j < width && j < 4; j++) {
						// Element content is read row-major with the element's own width: for
						// width 2, cell (1,0) takes index 2.
						tempTabContent[position + i * 4 + j] = elementContent[i * width + j];
					}
				}
				ConfiguredElement newElement = new ConfiguredElement();
				// Stored 0-based, matching the startPos computation in refreshContent.
				newElement.row = row - 1;
				newElement.column = column - 1;
				newElement.height = Math.min(height, 20);
				newElement.width = Math.min(width, 4);
				// One slot per element index, null when not placed, so refreshContent pairs
				// positions and elements by index.
				processedElements.add(k, newElement);
			} else {
				processedElements.add(k, null);
			}
		}
		List<String> empties = new ArrayList<String>();
		// Levels are walked in order, so parents are decided before children. An element is hidden
		// if it is empty, or if it has parents and all of them are hidden.
		for (List<String> level : dependencyTree) {
			for (String e : level) {
				element = getElement(e);
				if (element.isEmpty()) {
					empties.add(e);
				} else if (element.parents.length > 0) {
					boolean noParents = true;
					for (String parent : element.parents) {
						if (!empties.contains(parent)) {
							noParents = false;
						}
					}
					if (noParents) {
						empties.add(e);
					}
				}
			}
		}
		for (String empty : empties) {
			processedElements.set(getElementIndex(empty), null);
		}
		processed = true;
		// Cells that no shown element covers any more are blank; refreshContent writes the others.
		String[] oldTabContent = tabContent.clone();
		Arrays.fill(tabContent, "");
		refreshContent();
		return !Arrays.equals(oldTabContent, tabContent);
	}

	/**
	 * Updates the content of the Tab and returns a boolean that indicates if the Tab has changed.
	 * 
	 * @return True if the Tab's content has changed
	 * @see #getTabContent()
	 * @see #processTabContent()
	 */
	public synchronized boolean refreshContent() {
		// The first call does the full layout, which itself ends by calling refreshContent.
		if (!processed) {
			return processTabContent();
		}
		boolean change = false;
		ConfiguredElement position;
		String[] elementContent;
		for (int k = 0; k < elements.size(); k++) {
			position = processedElements.get(k);
			if (position != null) {
				TabElement element = elements.get(k);
				elementContent = element.getTabContent();
				int startPos = position.row * 4 + position.column;
				for (int i = 0; i < position.height; i++) {
					for (int j = 0; j < position.width; j++) {
						// Only differing cells are written; any difference makes the result true.
						if (!tabContent[startPos + i * 4 + j].equals(elementContent[i * position.width + j])) {
							change = true;
							tabContent[startPos + i * 4 + j] = elementContent[i * position.width + j];
						}
					}
				}
			}
		}
		return change;
	}

	/**
	 * Returns the current content of the Tab.
	 * 
	 * @return A String[] with the content of the Tab
	 */
	public synchronized String[] getTabContent() {
		// The internal array itself is returned, not a copy.
		return tabContent;
	}

	/**
	 * Returns the element with the correct name or null if no such element exists.
	 * 
	 * @param elementName - the name of the desired element
	 * @return A TabElement with the correct name or null
	 */
	private TabElement getElement(String elementName) {
		for (TabElement element : elements) {
			if (element.name.equals(elementName)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Returns the index of an element with the name <code>elementName</code><br>
	 * in the elements of this Tab or -1 if no such element exists.
	 * 
	 * @param elementName - the name of the desired Element
	 * @return The index of the desired element or -1
	 */
	private int getElementIndex(String elementName) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).name.equals(elementName)) {
				return i;
			}
		}
		return -1;
	}

}
