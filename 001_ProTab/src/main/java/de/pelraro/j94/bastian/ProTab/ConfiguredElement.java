package de.pelraro.j94.bastian.ProTab;

/**
 * An element that is configured to be part of a Tab.<br>
 * This is used during loading and updating of configuration files.
 * 
 */
public class ConfiguredElement {
	/**
	 * FIXED keeps its cell. UP moves toward row 1 while the row above is empty. DOWN moves down
	 * while the next row is empty. FILLER stretches up and then down into the empty space.
	 */
	enum Orientation {
		FIXED, UP, DOWN, FILLER
	};

	/** The identifier of this Tab element */
	String name = "";
	/** The row in the Tab this element belongs to */
	int row = 0;
	/** The column in the Tab this element belongs to */
	int column = 0;
	/**
	 * The number of columns this element covers.
	 * 
	 * @see #row
	 */
	int width = 0;
	/**
	 * The number of rows this element covers.
	 * 
	 * @see #row
	 */
	int height = 0;
	/**
	 * The orientation of this element when shifting into free space
	 * 
	 * @see Orientation
	 */
	Orientation orientation = Orientation.FIXED;
	/** The content of this TabElement: Either plain text or a type-identifier */
	String content = "";
	/**
	 * The identifiers of all elements that have to be displayed before this element.<br>
	 * Used to sort all elements to not allow cycles in element-dependencies.
	 * 
	 * @see TabConfiguration#getDependencyTree()
	 */
	String[] parents = new String[0];
	/** Determines if this element is a String (plain text) or a type-identifier */
	boolean isString = true;
}
