/*
 * Builds a ChmDirNode tree from an HTML-like file read as GB2312. parse skips to the <BODY> tag,
 * then parseNode recursively reads optional OBJECT blocks and nested UL/LI lists, taking one tag
 * at a time from readTag. The reader field is shared by the three methods and reopened by each
 * parse call. Any read or parse failure is printed, and parse then returns null.
 */
package com.lanrobex.office.chm.tree;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.Iterator;
import java.util.Vector;

public final class ChmParser {

	PushbackReader reader = null;

	public final ChmDirNode parse(String file) {
		ChmDirNode root = null;
		try {
			// Pushback room of 7 chars: parseNode unreads a whole tag, so that tag must be at most
			// 7 chars long, such as "</UL>" or "<LI>".
			reader = new PushbackReader(new InputStreamReader(
					new FileInputStream(file), "GB2312"), 7);
			while (!"<BODY>".equalsIgnoreCase(readTag())) {
			}
			root = parseNode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return root;
	}

	private ChmDirNode parseNode() throws Exception {
		ChmDirNode node = new ChmDirNode();
		String tag = readTag();
		if (tag.matches("<OBJECT type=\"[^\"]*\">")
				|| tag.matches("<OBJECT TYPE=\"[^\"]*\">")) {
			node.type = tag.substring(tag.indexOf("\"") + 1,
					tag.lastIndexOf("\""));
			while (true) {
				tag = readTag();
				if (tag.matches("<param name=\"[^\"]*\" value=\"[^\"]*\">")
						|| tag.matches("<PARAM NAME=\"[^\"]*\" VALUE=\"[^\"]*\">")) {
					// Splitting on quotes puts the name at index 1 and the value at index 3:
					// <param name="a" value="b"> gives ["<param name=", "a", " value=", "b", ">"].
					String[] token = tag.split("\"");
					node.putAttribute(token[1], token[3]);
				}
				// Only the exact uppercase closing tag ends the block.
				if ("</OBJECT>".equals(tag)){
					break;
				}
			}
			tag = readTag();
		}

		if ("<UL>".equals(tag)) {
			Vector<ChmDirNode> children = new Vector<ChmDirNode>();
			tag = readTag();
			while ("<LI>".equals(tag)) {
				children.add(parseNode());
				tag = readTag();
			}
			if ("</UL>".equals(tag)) {
				Iterator<ChmDirNode> iterator = children.iterator();
				while (iterator.hasNext()) {
					iterator.next().parent = node;
				}
				node.children = children;
			} else {
				throw new Exception("Invalid end of childlist! ");
			}
		} else {
			// Not a list: push the tag back so the caller reads it next.
			reader.unread(tag.toCharArray());
		}

		return node;
	}

	private String readTag() throws Exception {
		StringBuffer buffer = new StringBuffer("<");
		int ch = reader.read();
		while (ch != '<') {
			// stop at end of input instead of looping forever
			if (ch == -1) {
				throw new EOFException("Unexpected end of file");
			}
			ch = reader.read();
		}
		char c = '<';
		while (c != '>') {
			ch = reader.read();
			if (ch == -1) {
				throw new EOFException("Unexpected end of file");
			}
			c = (char) ch;
			buffer.append(c);
		}
		System.out.println(buffer.toString());
		return buffer.toString();
	}
}
