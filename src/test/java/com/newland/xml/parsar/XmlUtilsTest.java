/*
 * Tests XmlUtils on trees built by XmlParsar: reading the encoding, writing XML back, splitting
 * attribute lists, and path lookup and search, each with and without case. sample supplies nested
 * p elements holding both id and ID. values turns result nodes into their text so results can be
 * compared as lists.
 */
package com.newland.xml.parsar;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class XmlUtilsTest {

	static List<String> values(Vector<XmlNode> nodes) {
		// The order of the Vector is kept, so the assertions also check result order.
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < nodes.size(); i++) {
			values.add(nodes.get(i).tagValue);
		}
		return values;
	}

	static XmlNode sample() throws Exception {
		// Tree shape: r, then p(id 1, p(id 2, ID 3)), then q.
		return new XmlParsar().parseString("<r><p><id>1</id><p><id>2</id><ID>3</ID></p></p><q/></r>");
	}

	@Test
	public void getEncodingReadsTheDeclaration() {
		assertEquals("gb2312", XmlUtils.getEncoding("<?xml version=\"1.0\" encoding=\"gb2312\"?><a/>"));
		assertNull(XmlUtils.getEncoding("<?xml version=\"1.0\"?><a/>"));
		assertNull(XmlUtils.getEncoding("<a/>"));
		assertNull(XmlUtils.getEncoding(null));
	}

	@Test
	public void toXmlStringWritesTheNodeBack() throws Exception {
		XmlNode node = new XmlParsar().parseString("<a k=\"v\"><b>t</b><c/></a>");
		// An empty element is written as a start and end tag pair.
		assertEquals("<a k=\"v\"><b>t</b><c></c></a>", XmlUtils.toXmlString(node));
		// Attributes escape <, &, " and >, and text escapes < and &, so the round trip matches.
		String escaped = "<a k=\"&lt;&amp;&quot;&gt;\">x &lt; y &amp; z</a>";
		assertEquals(escaped, XmlUtils.toXmlString(new XmlParsar().parseString(escaped)));
		assertEquals("", XmlUtils.toXmlString(null));
	}

	@Test
	public void parseAttListSkipsBadEntriesAndKeepsTheLastValue() {
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("a", "3");
		expected.put("b", "2");
		expected.put("c", "x = y");
		// "junk" has no " = " and is dropped; c splits at its first " = ", and the later a
		// replaces 1 with 3.
		assertEquals(expected, XmlUtils.parseAttList("junk, a = 1, b = 2, c = x = y, a = 3"));
	}

	@Test
	public void locateFollowsAnchoredAndRelativePaths() throws Exception {
		XmlNode root = sample();
		// A leading slash anchors at the root, so only the top p's id (1) matches.
		assertEquals(Arrays.asList("1"), values(XmlUtils.locate(root, "/r/p/id")));
		// A relative path matches at any depth and finds both p/id pairs.
		assertEquals(Arrays.asList("1", "2"), values(XmlUtils.locate(root, "p/id")));
		// Backslashes also separate steps; p\p\id only fits the inner pair.
		assertEquals(Arrays.asList("2"), values(XmlUtils.locate(root, "p\\p\\id")));
		assertEquals(Arrays.asList("3"), values(XmlUtils.locate(root, "p/ID")));
		assertTrue(XmlUtils.locate(root, "/r/none").isEmpty());
		assertTrue(XmlUtils.locate(root, "/P/id").isEmpty());
		// An empty path returns the root itself.
		assertEquals(Arrays.asList(root), XmlUtils.locate(root, ""));
		assertEquals(Arrays.asList("1", "2", "3"), values(XmlUtils.locateIgnoreCase(root, "P/id")));
		// The anchor still applies when case is ignored: only 1, not 2 or 3.
		assertEquals(Arrays.asList("1"), values(XmlUtils.locateIgnoreCase(root, "/R\\P/ID")));
		assertTrue(XmlUtils.locateIgnoreCase(root, "/r/none").isEmpty());
	}

	@Test
	public void searchFindsMatchesInPreOrder() throws Exception {
		XmlNode root = sample();
		assertEquals(Arrays.asList("1", "2"), values(XmlUtils.search(root, "id")));
		assertEquals(Arrays.asList("1", "2", "3"), values(XmlUtils.searchIgnoreCase(root, "Id")));
		Vector<XmlNode> p = XmlUtils.search(root, "p");
		assertEquals(2, p.size());
		// Pre-order: the outer p comes first, then the p inside it.
		assertSame(p.get(0), p.get(1).parent);
	}

}
