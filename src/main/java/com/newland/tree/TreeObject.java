package com.newland.tree;

/**
 * One named node of the tree that XmlTest.buildTree builds; toString gives the name.
 */
public class TreeObject {

	private String name;

	private Object reserved0 = null;

	public TreeObject(String name) {
		this.name = name;
	}

	public void setReserved0(Object reserved0) {
		this.reserved0 = reserved0;
	}

	public String toString() {
		return name;
	}

}
