package com.lanrobex.office.xml;

import java.util.Map;

/**
 * A rule matching any one of several local names, each with its own handler (null skips it).
 */
public final class ChoiceRule extends ElementRule {
	private final Map<String, ElementHandler> choices;

	public ChoiceRule(int namespaceIndex, Map<String, ElementHandler> choices) {
		super(namespaceIndex, null, null);
		this.choices = choices;
	}

	@Override
	public boolean matches(String name, BaseXmlHandler handler, ElementHandler[] result) {
		String local = ElementHandler.localName(name, handler.findNamespaceByIndex(namespaceIndex));
		if (!choices.containsKey(local))
			return false;
		result[0] = choices.get(local);
		return true;
	}
}
