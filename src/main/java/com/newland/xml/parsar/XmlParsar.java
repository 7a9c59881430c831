/*
 * Builds an XmlNode tree from XML given as a URI, a file or a string, using a non-validating,
 * namespace-unaware SAX parser with this object as the handler. startDocument creates an empty
 * root. startElement gives the document element's name to that root, and for each deeper element
 * it appends a child under current and descends. characters adds text to current, and endElement
 * climbs back to the parent. Each parse method returns the root field, so parses run on one
 * instance share root, current and idx.
 */
package com.newland.xml.parsar;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParsar extends DefaultHandler {

	/**
	 * idx moves in steps of INDENT: 2 after startDocument, 4 inside the document element, 6 or
	 * more for nested elements.
	 */
	private static int INDENT = 2;

	private String attList = "";
	
	private XmlNode root = null;
	private XmlNode current = null;

	public XmlParsar() {
	}

	public XmlNode parseURI(String uri) throws IOException, SAXException,
			ParserConfigurationException, FactoryConfigurationError {
		if (uri == null) {
			return null;
		}

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setValidating(false);
		parserFactory.setNamespaceAware(false);

		SAXParser parser = parserFactory.newSAXParser();
		parser.parse(uri, this);
		return root;
	}

	public XmlNode parseFile(File file) throws IOException, SAXException,
			ParserConfigurationException, FactoryConfigurationError {
		if (file == null) {
			return null;
		}

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setValidating(false);
		parserFactory.setNamespaceAware(false);

		SAXParser parser = parserFactory.newSAXParser();
		parser.parse(file, this);
		return root;
	}

	public XmlNode parseString(String str) throws IOException, SAXException,
			ParserConfigurationException, FactoryConfigurationError {
		if (str == null) {
			return null;
		}

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setValidating(false);
		parserFactory.setNamespaceAware(false);

		SAXParser parser = parserFactory.newSAXParser();
		InputSource is = new InputSource(new StringReader(str));
		parser.parse(is, this);

		return root;
	}

	/**
	 * Nesting counter; startElement treats the value 4 as the document element.
	 */
	private int idx = 0;

	// External entities and DTDs are never fetched; they resolve to empty input.
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/**
	 * Prints each processing instruction to standard output and keeps nothing in the tree; under
	 * SAX the XML declaration is not reported here.
	 */
	public void processingInstruction(String target, String data) {
		System.out.println("target:" + target);
		System.out.println("data:" + data);
	}

	public void startDocument() throws SAXException {
		// Resets the depth and the tree so a parse on a reused instance starts from a fresh root.
		idx = INDENT;
		root = new XmlNode();
		root.tagName = null;
		root.parent = null;
		root.childs = null;
		
		current = root;
	}

	/* -- ContentHandler API -- */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The document element raises idx from 2 to 4; endElement lowers it again, so only the
		// outermost element ever sees 4.
		idx = idx + INDENT;

		// the document element is stored in the root node itself
		if (idx == 4) {
			current.tagName = qName;
		} else {
			// childs stays null on leaves, so readers must test it before iterating.
			if (current.childs == null) {
				current.childs = new Vector();
			}
			XmlNode tmp = new XmlNode();
			tmp.tagName = qName;
			tmp.parent = current;
			current.childs.add(tmp);
			current = tmp;
		}

		// Attributes are flattened into one string such as "type = demo" (several are joined with
		// ", "), which XmlUtils.parseAttList reads back; the idx raise and drop here cancel out.
		if (attributes.getLength() > 0) {
			idx = idx + INDENT;

			attList = "";
			for (int i = 0; i < attributes.getLength(); i++) {
				attList = attList + attributes.getQName(i) + " = "
						+ attributes.getValue(i);
				if (i < attributes.getLength() - 1) {
					attList = attList + ", ";
				}
			}
			current.attList = attList;
			idx = idx - INDENT;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// The parser may split one text run into several calls (at entity references, for
		// example), so each call appends to the text seen while the node is current.
		current.tagValue = (current.tagValue == null) ? s : current.tagValue + s;
	}

	public void endDocument() throws SAXException {
		idx = idx - INDENT;
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		attList = "";

		// The root has no parent, so closing the document element leaves current on the root; text
		// after a child closes is appended to the enclosing node, including whitespace between
		// tags.
		if (current.parent != null) {
			current = current.parent;
		}
		idx = idx - INDENT;
	}

	/**
	 * Prints a node's text line and its attribute line, with "null" for a missing field, then
	 * recurses into each child in document order, depth first.
	 */
	public static void print(XmlNode node) {
		if (node == null) {
			return;
		}

		System.out.println(node.tagName + ":" + ((node.tagValue == null) ? "null" : node.tagValue));
		System.out.println(node.tagName + ":" + "attributes:"+ ((node.attList == null) ? "null" : node.attList));

		if (node.childs != null) {
			for (int i = 0; i < node.childs.size(); i++) {
				print((XmlNode) node.childs.get(i));
			}
		}
	}

}
