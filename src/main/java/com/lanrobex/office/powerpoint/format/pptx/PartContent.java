package com.lanrobex.office.powerpoint.format.pptx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of a parsed package part: its local name, its attributes by local name, its child
 * elements in order and its text.
 */
public final class PartContent implements Serializable {
	public final String name;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private List<PartContent> children;
	private StringBuilder text;

	public PartContent(String name) {
		this.name = name;
	}

	public final void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public final void addChild(PartContent child) {
		if (children == null)
			children = new ArrayList<PartContent>();
		children.add(child);
	}

	public final void appendText(char[] ch, int start, int length) {
		if (text == null)
			text = new StringBuilder();
		text.append(ch, start, length);
	}

	/** The attribute, or null. */
	public final String attr(String name) {
		return attributes.get(name);
	}

	public final String attr(String name, String fallback) {
		String value = attributes.get(name);
		return value != null ? value : fallback;
	}

	public final int intAttr(String name, int fallback) {
		String value = attributes.get(name);
		try {
			return value != null ? (int) Long.parseLong(value.trim()) : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public final boolean boolAttr(String name, boolean fallback) {
		String value = attributes.get(name);
		return value == null ? fallback : "1".equals(value) || "true".equals(value);
	}

	public final String getText() {
		return text == null ? "" : text.toString();
	}

	public final List<PartContent> children() {
		return children == null ? Collections.<PartContent> emptyList() : children;
	}

	/** The first child with the local name, or null. */
	public final PartContent child(String name) {
		for (PartContent child : children())
			if (child.name.equals(name))
				return child;
		return null;
	}

	/** The element down the path of local names, or null. */
	public final PartContent find(String... path) {
		PartContent node = this;
		for (int i = 0; i < path.length && node != null; i++)
			node = node.child(path[i]);
		return node;
	}

	/** The children with the local name. */
	public final List<PartContent> children(String name) {
		List<PartContent> result = new ArrayList<PartContent>();
		for (PartContent child : children())
			if (child.name.equals(name))
				result.add(child);
		return result;
	}
}
