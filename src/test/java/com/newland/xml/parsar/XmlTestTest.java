/*
 * Tests for XmlTest. buildTree turns a tree document into TreeObject nodes, printTree writes their
 * names, and main runs the demo. Each test restores both System.out and System.err afterwards.
 */
package com.newland.xml.parsar;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.newland.tree.TreeObject;
import com.newland.tree.TreeParent;

public class XmlTestTest {

	static final PrintStream ERR = System.err;

	@After
	public void restore() {
		System.setOut(XmlParsarTest.OUT);
		System.setErr(ERR);
	}

	@Test
	public void buildTreeTurnsATreeDocumentIntoTreeObjects() {
		TreeObject tree = XmlTest.buildTree("<tree><treeanchor><path>/top</path></treeanchor>"
				+ "<treeparent><id>1</id><name>p</name><treeobject><id>2</id><name>o</name></treeobject></treeparent>"
				+ "<treeparent><id>3</id><name>lone</name></treeparent></tree>");
		ByteArrayOutputStream out = XmlParsarTest.captureOut();
		XmlTest.printTree(tree);
		// The anchor path names the root, and names print in pre-order.
		assertEquals(Arrays.asList("/top", "p", "o", "lone"), Arrays.asList(out.toString().split("\\R")));
		// A treeparent with no treeobject inside becomes a plain TreeObject.
		assertFalse(((TreeParent) tree).getChildren()[1] instanceof TreeParent);

		// Bad input returns null instead of throwing, and the error text goes to System.err, which
		// is silenced here.
		System.setErr(new PrintStream(new ByteArrayOutputStream()));
		assertNull(XmlTest.buildTree("<tree>"));
	}

	@Test
	public void mainRunsTheDemo() {
		ByteArrayOutputStream out = XmlParsarTest.captureOut();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		XmlTest.main(new String[0]);
		List<String> lines = Arrays.asList(out.toString().split("\\R"));
		assertTrue(lines.contains("id=id00"));
		assertTrue(lines.contains("id=id0000"));
		assertTrue(lines.contains("XmlUtils.getEncoding(sTreeTest):gb2312"));
		// No text on System.err means the demo reported no failure.
		assertEquals("", err.toString());
	}

}
