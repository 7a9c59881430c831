/*
 * Helpers over XmlNode trees: reading the declared encoding from raw XML, writing a node back as
 * XML text, parsing XmlParsar's flattened attribute string, and finding nodes by tag name. search
 * collects every matching node in a subtree, depth first. locate splits a slash path and walks it
 * one level per step, starting at the given node for a leading slash, or at every search match of
 * the first step otherwise. The IgnoreCase variants differ only in comparing tag names without
 * case.
 */
package com.newland.xml.parsar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class XmlUtils {

	/**
	 * Reads an encoding in double quotes from the XML declaration; gives null when there is no
	 * declaration or it names no such encoding. The offsets 5 and 10 are the lengths of "<?xml"
	 * and the text encoding=" (with its opening quote).
	 */
	public static String getEncoding(String xml) {
		if (xml == null)
			return null;

		String encoding = null;

		int posA = xml.indexOf("<?xml");
		// The first "?>" anywhere in the text is used; if it comes before "<?xml", the result is
		// null.
		int posB = xml.indexOf("?>");
		if (posA < 0 || posB < posA)
			return null;

		String data = xml.substring(posA + 5, posB);

	    if ( data!=null && data.indexOf("encoding=\"") >= 0 ) {
	    	String _tmpStr = data.substring(data.indexOf("encoding=\"")+10);
	    	// The value runs to the next double quote: ' version="1.0" encoding="gb2312"' gives
	    	// gb2312.
	    	encoding = _tmpStr.substring(0, _tmpStr.indexOf("\""));
	    	}

		return encoding;
	}

	/**
	 * Writes the element recursively, with its text before all of its children; attributes come
	 * out in HashMap iteration order rather than source order, and values are escaped.
	 */
	public static String toXmlString(XmlNode node) {
		if (node == null) return "";
		StringBuffer sb = new StringBuffer();

		sb.append("<" + node.tagName);
		if (node.attList != null && node.attList.length() > 0) {
			HashMap<String,String> atts = parseAttList(node.attList);
			Iterator<String> iterator = atts.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				sb.append(" " + key + "=\"");
				sb.append(escape(atts.get(key)));
				sb.append("\"");
			}
		}
		sb.append(">");
		
		if (node.tagValue != null && node.tagValue.length() > 0)
		{
			sb.append(escape(node.tagValue));
		}
		
		if (node.childs != null)
		{
			for (int i=0;i<node.childs.size();i++)
			{
				XmlNode xn = (XmlNode)node.childs.get(i);
				sb.append(toXmlString(xn));
			}
		}
		
		sb.append("</" + node.tagName + ">");

		return sb.toString();
	}
	
	private static String escape(String s) {
		// "&" is replaced first so the entities added by the later replacements are not escaped a
		// second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Reads the "name = value, ..." format built by XmlParsar. An entry with no "=" is skipped, a
	 * value keeps any further "=", and a repeated name keeps its last value. For example,
	 * "type = demo" gives {type=demo}.
	 */
	public static HashMap<String, String> parseAttList(String attList)
	{
		HashMap<String,String> hashMap = new HashMap<String,String>();
		
		// A comma splits entries only where the next entry's "name =" follows, so values may hold
		// commas.
		String[] as = attList.split(",(?=\\s*[^,=\\s]+\\s*=)");
		if (as == null) return hashMap;
		
		for (int i=0;i<as.length;i++)
		{
			// A limit of 2 keeps any later "=" inside the value.
			String[] nv = as[i].split("=", 2);
			if (nv == null || nv.length != 2) continue;
			hashMap.put(nv[0].trim(), nv[1].trim());
		}
		
		return hashMap;
	}

	/**
	 * <b>Description</b> <br>
	 * 搜索指定的XML节点(node),返回搜索到匹配此路径的节点向量对象;
	 */
	public static Vector<XmlNode> locate(XmlNode node, String xpath) {

		// Degenerate input gives a one-element vector holding node, which may be null.
		if (node == null || xpath == null || xpath.length() == 0) {
			Vector<XmlNode> _Vector = new Vector<XmlNode>();
			_Vector.add(node);
			return _Vector;
		}

		// Backslashes count as separators, so "a\b" means "a/b".
		String _xpath = xpath.replace("\\", "/");

		String[] _aPath = _xpath.split("/");
		boolean _isFromRoot = false;
		// A leading slash leaves an empty first segment; "/" alone splits to an empty array,
		// because split drops trailing empty strings.
		if (_aPath.length == 0 || _aPath[0].trim().length() == 0) {
			_isFromRoot = true;
		}

		int _depth = 0;
		for (int i = 0; i < _aPath.length; i++) {
			if (_aPath[i].trim().length() > 0)
				_depth++;
		}

		// A path made only of slashes returns the start node itself.
		if (_depth == 0) {
			Vector<XmlNode> _Vector = new Vector<XmlNode>();
			_Vector.add(node);
			return _Vector;
		}

		String[] _aPath_t = new String[_depth];

		int _idx = 0;
		for (int i = 0; i < _aPath.length; i++) {
			if (_aPath[i].trim().length() != 0) {
				// Segments are kept as written, not trimmed, and tag names are compared against
				// them exactly.
				_aPath_t[_idx++] = _aPath[i];
			}
		}

		Vector<XmlNode> _Vector = new Vector<XmlNode>();
		// An absolute path must match the start node at step 0; a relative one tests step 0
		// against every same-named node found at any depth below.
		if (_isFromRoot) {
			_Vector.add(node);
		} else {
			if (_aPath_t.length > 0) {
				_Vector.addAll(XmlUtils.search(node, _aPath_t[0]));
			}
		}

		Vector<XmlNode> _Vector_r = new Vector<XmlNode>();
		// At step h, candidates whose tag equals segment h are kept. At the last step they become
		// results; otherwise their children are the next candidates. Each node has one parent, so
		// no node is collected twice.
		for (int h = 0; h < _aPath_t.length; h++) {
			// Once no candidates remain, the path cannot match and an empty vector is returned.
			if (_Vector.size() <= 0) {
				return new Vector<XmlNode>();
			}

			Vector<XmlNode> _Vector_t = new Vector<XmlNode>();
			for (int i = 0; i < _Vector.size(); i++) {
				XmlNode _node = _Vector.get(i);
				if (_aPath_t[h].compareTo(_node.tagName) == 0) {

					if (h == (_aPath_t.length - 1)) {
						_Vector_r.add(_node);
					}

					if (_node.childs != null) {
						for (int j = 0; j < _node.childs.size(); j++) {
							_Vector_t.add((XmlNode) _node.childs.get(j));
						}

					}
				}
			}

			_Vector = _Vector_t;
		}

		return _Vector_r;
	}

	/**
	 * Same walk as locate, but the first step uses searchIgnoreCase and every step compares with
	 * compareToIgnoreCase.
	 */
	public static Vector<XmlNode> locateIgnoreCase(XmlNode node, String xpath) {

		if (node == null || xpath == null || xpath.length() == 0) {
			Vector<XmlNode> _Vector = new Vector<XmlNode>();
			_Vector.add(node);
			return _Vector;
		}

		String _xpath = xpath.replace("\\", "/");

		String[] _aPath = _xpath.split("/");
		boolean _isFromRoot = false;
		if (_aPath.length == 0 || _aPath[0].trim().length() == 0) {
			_isFromRoot = true;
		}

		int _depth = 0;
		for (int i = 0; i < _aPath.length; i++) {
			if (_aPath[i].trim().length() > 0)
				_depth++;
		}

		if (_depth == 0) {
			Vector<XmlNode> _Vector = new Vector<XmlNode>();
			_Vector.add(node);
			return _Vector;
		}

		String[] _aPath_t = new String[_depth];

		int _idx = 0;
		for (int i = 0; i < _aPath.length; i++) {
			if (_aPath[i].trim().length() != 0) {
				_aPath_t[_idx++] = _aPath[i];
			}
		}

		Vector<XmlNode> _Vector = new Vector<XmlNode>();
		if (_isFromRoot) {
			_Vector.add(node);
		} else {
			if (_aPath_t.length > 0) {
				_Vector.addAll(XmlUtils.searchIgnoreCase(node, _aPath_t[0]));
			}
		}

		Vector<XmlNode> _Vector_r = new Vector<XmlNode>();
		for (int h = 0; h < _aPath_t.length; h++) {
			if (_Vector.size() <= 0) {
				return new Vector<XmlNode>();
			}

			Vector<XmlNode> _Vector_t = new Vector<XmlNode>();
			for (int i = 0; i < _Vector.size(); i++) {
				XmlNode _node = _Vector.get(i);
				if (_aPath_t[h].compareToIgnoreCase(_node.tagName) == 0) {

					if (h == (_aPath_t.length - 1)) {
						_Vector_r.add(_node);
					}

					if (_node.childs != null) {
						for (int j = 0; j < _node.childs.size(); j++) {
							_Vector_t.add((XmlNode) _node.childs.get(j));
						}

					}
				}
			}

			_Vector = _Vector_t;
		}

		return _Vector_r;
	}

	/**
	 * Degenerate input returns a vector holding node. Otherwise results are in preorder: a node
	 * comes before its descendants, and children are taken in document order.
	 */
	public static Vector<XmlNode> search(XmlNode node, String nname) {
		if (node == null || nname == null || nname.length() == 0) {
			Vector<XmlNode> _Vector = new Vector<XmlNode>();
			_Vector.add(node);
			return _Vector;
		}

		Vector<XmlNode> _Vector_r = new Vector<XmlNode>();

		// A matching node is still searched below, so nested elements with the same name are all
		// returned.
		if (nname.compareTo(node.tagName) == 0) {
			_Vector_r.add(node);
		}

		if (node.childs != null) {
			for (int j = 0; j < node.childs.size(); j++) {
				_Vector_r.addAll(XmlUtils.search((XmlNode) node.childs.get(j),
						nname));
			}
		}

		return _Vector_r;
	}

	/**
	 * Same traversal as search, with tag names compared without regard to case.
	 */
	public static Vector<XmlNode> searchIgnoreCase(XmlNode node, String nname) {
		if (node == null || nname == null || nname.length() == 0) {
			Vector<XmlNode> _Vector = new Vector<XmlNode>();
			_Vector.add(node);
			return _Vector;
		}

		Vector<XmlNode> _Vector_r = new Vector<XmlNode>();

		if (nname.compareToIgnoreCase(node.tagName) == 0) {
			_Vector_r.add(node);
		}

		if (node.childs != null) {
			for (int j = 0; j < node.childs.size(); j++) {
				_Vector_r.addAll(XmlUtils.searchIgnoreCase(
						(XmlNode) node.childs.get(j), nname));
			}
		}

		return _Vector_r;
	}

}
