/*
 * Turns XML laid out as tree, treeanchor, treeparent and treeobject elements into TreeObject and
 * TreeParent objects and prints them. main also runs XmlParsar.print and the XmlUtils lookups on a
 * built-in sample. buildTree(String) parses with XmlParsar and passes the root XmlNode to
 * buildTree(XmlNode), which recurses over treeparent and treeobject children. printTree walks the
 * result depth first.
 */
package com.newland.xml.parsar;

import com.newland.tree.TreeObject;
import com.newland.tree.TreeParent;

import java.util.Vector;

public class XmlTest {
	/**
	 * Any exception from parsing or building is printed and turned into a null result.
	 */
	public static TreeObject buildTree( String xml )
	{
		try
		{
			XmlParsar parsar = new XmlParsar();
			return buildTree(parsar.parseString(xml));
		}
		catch  (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	/**
	 * A node tagged "tree" (in any case) becomes a TreeParent labelled by its anchor path; any
	 * other node becomes a plain TreeObject when it has no treeparent or treeobject children,
	 * otherwise a TreeParent, both labelled by the text of its name child.
	 */
	public static TreeObject buildTree( XmlNode node )
	{
		TreeObject to = null;
		
		if (node == null) return null;
		
		String id = null;
		String name = null;
		String anchorPath = null;
		int toCount = 0;
		
		// All tag names here are compared without regard to case.
		if (node.tagName.compareToIgnoreCase("tree") == 0)
		{
			for (int i=0;i<node.childs.size();i++)
			{
				XmlNode current = (XmlNode)node.childs.get(i);
				
				if (current.tagName.compareToIgnoreCase("treeanchor") == 0)
				{
					// The anchor path is the text of the first child of treeanchor; in the sample,
					// <path>/</path> gives "/". With several treeanchor children, the last one
					// wins.
					anchorPath = ((XmlNode)current.childs.get(0)).tagValue;
				}
			}
			
			to = new TreeParent( anchorPath );
			to.setReserved0(anchorPath);
		}
		else
		{
			for (int i=0;i<node.childs.size();i++)
			{
				XmlNode current = (XmlNode)node.childs.get(i);
				if (current.tagName.compareToIgnoreCase("id") == 0)
				{
					id = current.tagValue;
				}
				else if (current.tagName.compareToIgnoreCase("name") == 0)
				{
					name = current.tagValue;
				}
				else if (current.tagName.compareToIgnoreCase("treeparent") == 0)
				{
					// Only whether toCount is zero matters; it decides between a leaf and a
					// parent.
					toCount++;
				}
				else if (current.tagName.compareToIgnoreCase("treeobject") == 0)
				{
					toCount++;
				}
			}
			
			// Leaf case: in the sample, the first treeobject becomes a TreeObject named
			// name000001. name stays null if there is no name child.
			if (toCount == 0) return new TreeObject( name );
			
			to = new TreeParent( name );
		}

		// Second pass: subtrees are added in document order, and id, name and treeanchor children
		// are skipped; the casts below hold because the leaf case has already returned.
		for (int i=0;i<node.childs.size();i++)
		{
			XmlNode current = (XmlNode)node.childs.get(i);
			
			if (current.tagName.compareToIgnoreCase("treeparent") == 0)
			{
				((TreeParent)to).addChild(buildTree(current));
			}
			else if (current.tagName.compareToIgnoreCase("treeobject") == 0)
			{
				((TreeParent)to).addChild(buildTree(current));
			}
		}
		
		return to;
	}
	
	/**
	 * Prints the node's toString, then each child's subtree in order, so parents appear before
	 * their descendants.
	 */
	public static void printTree( TreeObject treeObject )
	{
		if (treeObject == null) return;
		System.out.println(treeObject.toString());
		
		if (treeObject instanceof TreeParent)
		{
			for (int i=0;i<((TreeParent)treeObject).getChildren().length;i++)
			{
				printTree(((TreeParent)treeObject).getChildren()[i]);
			}
		}
		return;
	}

	/**
	 * Sample: a tree with anchor path "/" and one treeparent holding a nested treeparent with two
	 * treeobject leaves. The spaces and tab between tags become text in the enclosing nodes, and
	 * main reads back the declared encoding gb2312.
	 */
	private static String sTreeTest = 
"<?xml version=\"1.0\" encoding=\"gb2312\"?>" +
		"<tree type=\"demo\">" +
				"  <treeanchor>" +
				"    <path>/</path>" +
				"  </treeanchor>" +
				"\t <treeparent>" +
				"    <id>id00</id>" +
				"    <name>name00</name>" +
				"    <treeparent>" +
				"      <id>id0000</id>" +
				"      <name>name0000</name>" +
				"      <treeobject>" +
				"        <id>id000001</id>" +
				"        <name>name000001</name>" +
				"      </treeobject>" +
				"      <treeobject>" +
				"        <id>id000002</id>" +
				"        <name>name000002</name>" +
				"      </treeobject>" +
				"    </treeparent>" +
				"  </treeparent>" +
		"</tree>";

	
	
	/**
	 * Each lookup below prints the found nodes as tagName=tagValue.
	 */
	public static void main(String[] argv){
		try
		{
			
			System.out.println("buildTree(sTreeTest)...");
			TreeObject tree = buildTree(sTreeTest);
			printTree(tree);
			System.out.println("buildTree(sTreeTest)!!!");
			
			
			System.out.println("XmlParsar.print(node)...");
			XmlParsar parsar = new XmlParsar();
			XmlNode node = parsar.parseString(sTreeTest);
			XmlParsar.print(node);
			System.out.println("XmlParsar.print(node)!!!");
			
			
			System.out.println("XmlUtils.locate(node, \"/tree\")...");
			// An absolute path with one step matches only the root itself, so this prints the tree
			// node.
			Vector v = XmlUtils.locate(node, "/tree");
			if (v != null )
			{
				for (int i=0;i<v.size();i++)
				{
					System.out.println(((XmlNode)v.get(i)).tagName + "=" + ((XmlNode)v.get(i)).tagValue);
				}
			}
			System.out.println("XmlUtils.locate(node, \"/tree\")!!!");
			
			
			System.out.println("XmlUtils.locate(node, \"/tree/treeparent/id\")...");
			// Steps go tree, then the outer treeparent among its children, then that node's id
			// children, so only id=id00 is printed; the nested treeparent's id is one level too
			// deep.
			v = XmlUtils.locate(node, "/tree/treeparent/id");
			if (v != null )
			{
				for (int i=0;i<v.size();i++)
				{
					System.out.println(((XmlNode)v.get(i)).tagName + "=" + ((XmlNode)v.get(i)).tagValue);
				}
			}
			System.out.println("XmlUtils.locate(node, \"/tree/treeparent/id\")!!!");
			
			
			System.out.println("XmlUtils.locate(node, \"treeparent/treeparent/id\")...");
			// Relative: search finds both treeparent nodes, only the inner one sits under a
			// treeparent, and its id child gives id=id0000.
			v = XmlUtils.locate(node, "treeparent/treeparent/id");
			if (v != null )
			{
				for (int i=0;i<v.size();i++)
				{
					System.out.println(((XmlNode)v.get(i)).tagName + "=" + ((XmlNode)v.get(i)).tagValue);
				}
			}
			System.out.println("XmlUtils.locate(node, \"treeparent/treeparent/id\")!!!");
			
			
			System.out.println("XmlUtils.getEncoding(sTreeTest):" + XmlUtils.getEncoding(sTreeTest));
			
			
			System.out.println("XmlUtils.search(node, \"id\")...");
			// Collects every id element depth first: id00, id0000, id000001, id000002.
			v = XmlUtils.search(node,"id");
			if (v != null )
			{
				for (int i=0;i<v.size();i++)
				{
					System.out.println(((XmlNode)v.get(i)).tagName + "=" + ((XmlNode)v.get(i)).tagValue);
				}
			}
			System.out.println("XmlUtils.search(node, \"id\")!!!");
			
			
			System.out.println("XmlUtils.locate(node, \"treeparent/id\")...");
			// Both treeparent nodes match the first step, so their direct id children id00 and
			// id0000 are printed.
			v = XmlUtils.locate(node, "treeparent/id");
			if (v != null )
			{
				for (int i=0;i<v.size();i++)
				{
					System.out.println(((XmlNode)v.get(i)).tagName + "=" + ((XmlNode)v.get(i)).tagValue);
				}
			}
			System.out.println("XmlUtils.locate(node, \"treeparent/id\")!!!");
		}
		catch ( Exception ex ){
			ex.printStackTrace();
		}
	} 

}
