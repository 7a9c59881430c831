/*
 * Tests that XmlParsar turns XML from a string, a file or a URI into an XmlNode tree, prints it
 * and can parse again after an error. captureOut swaps System.out for an in-memory buffer, and
 * restoreOut puts the saved stream back after every test. A test must call captureOut before the
 * call whose output it checks.
 */
package com.newland.xml.parsar;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

public class XmlParsarTest {

	/**
	 * Saved when the class loads, before any test swaps System.out; XmlTestTest restores from it
	 * too.
	 */
	static final PrintStream OUT = System.out;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static ByteArrayOutputStream captureOut() {
		// Autoflush makes each println reach the buffer at once, so toString sees all output.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		return out;
	}

	@After
	public void restoreOut() {
		System.setOut(OUT);
	}

	@Test
	public void parseStringBuildsTheTree() throws Exception {
		XmlNode root = new XmlParsar().parseString("<r a=\"1\" b=\"2\"><x>one &amp; two</x><y>two<z/>tail</y></r>");
		assertEquals("r", root.tagName);
		assertNull(root.parent);
		// Attributes are joined as "name = value" pairs separated by ", ".
		assertEquals("a = 1, b = 2", root.attList);
		assertEquals(2, root.childs.size());
		XmlNode x = (XmlNode) root.childs.get(0);
		XmlNode y = (XmlNode) root.childs.get(1);
		assertEquals("x", x.tagName);
		assertEquals("one & two", x.tagValue);
		// A node with no element children keeps childs null, not an empty list.
		assertNull(x.childs);
		assertSame(root, x.parent);
		assertEquals("y", y.tagName);
		// Text on both sides of the child z is joined: "two" + "tail".
		assertEquals("twotail", y.tagValue);
		assertNull(new XmlParsar().parseString(null));
	}

	@Test
	public void parseFileAndUriSkipExternalDtdAndReportInstructions() throws Exception {
		File file = folder.newFile("doc.xml");
		// The DOCTYPE names a DTD file that does not exist, so the parse only succeeds if the
		// external DTD is not loaded.
		Files.write(file.toPath(), "<?xml version=\"1.0\"?><!DOCTYPE r SYSTEM \"missing.dtd\"><?step go now?><r><x>1</x></r>".getBytes("UTF-8"));
		ByteArrayOutputStream out = captureOut();
		assertEquals("<r><x>1</x></r>", XmlUtils.toXmlString(new XmlParsar().parseFile(file)));
		assertEquals("<r><x>1</x></r>", XmlUtils.toXmlString(new XmlParsar().parseURI(file.toURI().toString())));
		assertTrue(out.toString().contains("target:step" + System.lineSeparator() + "data:go now"));
		assertNull(new XmlParsar().parseFile(null));
		assertNull(new XmlParsar().parseURI(null));
	}

	@Test
	public void printListsEveryNodeInPreOrder() throws Exception {
		XmlNode root = new XmlParsar().parseString("<a x=\"1\"><b>t</b><c/></a>");
		ByteArrayOutputStream out = captureOut();
		XmlParsar.print(root);
		// Each node prints "tag:value" and then "tag:attributes:list" before its children, with
		// null for a missing value or list.
		assertEquals(Arrays.asList("a:null", "a:attributes:x = 1", "b:t", "b:attributes:null", "c:null", "c:attributes:null"),
				Arrays.asList(out.toString().split("\\R")));
	}

	@Test
	public void parsesAgainAfterAFailedParse() throws Exception {
		XmlParsar parsar = new XmlParsar();
		try {
			// The tags are never closed, so this throws; the same instance must still parse the
			// next input.
			parsar.parseString("<a><b>");
			fail();
		} catch (SAXParseException expected) {
		}
		assertEquals("<a><b>1</b></a>", XmlUtils.toXmlString(parsar.parseString("<a><b>1</b></a>")));
	}

}
