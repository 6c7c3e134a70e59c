package de.pelraro.j94.bastian.mcMMOTabSkillz;

import java.util.HashSet;

/**
 * Tree node holding a text and an unordered set of children; getChildren returns them as a new
 * array in HashSet order, and adding the same child object twice keeps only one.
 */
public class TabElement {

	public String content = "";
	private HashSet<TabElement> children = new HashSet<TabElement>();
	
	public TabElement(String content) {
		this.content = content;
	}
	
	public void addChild(TabElement child) {
		children.add(child);
	}
	public TabElement[] getChildren() {
		return children.toArray(new TabElement[] {});
	}
	public int numberOfChildren() {
		return children.size();
	}
}
