package com.newland.tree;

import java.util.Vector;

/**
 * A TreeObject that holds children, kept in the order they are added.
 */
public class TreeParent extends TreeObject {

	private Vector<TreeObject> children = new Vector<TreeObject>();

	public TreeParent(String name) {
		super(name);
	}

	public void addChild(TreeObject child) {
		children.add(child);
	}

	public TreeObject[] getChildren() {
		return children.toArray(new TreeObject[children.size()]);
	}

}
