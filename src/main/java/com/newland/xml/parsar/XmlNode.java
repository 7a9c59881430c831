/*
 * Holds one parsed XML element: tag name, accumulated text, flattened attribute string, parent
 * link and child nodes.
 */
package com.newland.xml.parsar;

import java.io.Serializable;
import java.util.Vector;

public class XmlNode implements Serializable{

	private static final long serialVersionUID = 1L;
	public String tagName;

	public String tagValue = null;
	public String attList = null;
	
	public int level;
	
	public XmlNode parent;
	
	public Vector childs;

}
