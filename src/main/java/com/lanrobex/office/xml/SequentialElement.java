/*
 * A rule whose children must follow the order of its rules array. Each child is tried against the
 * rules from cursor onward, and cursor moves to the rule that matches, so earlier rules are not
 * tried again. A child that matches no remaining rule, or whose rule has no handler, is skipped.
 */
package com.lanrobex.office.xml;

import com.google.common.base.Preconditions;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class SequentialElement extends BaseRule {
	public SequentialElement(int namespaceIndex, String qName) {
		super(namespaceIndex, qName);
	}

	public SequentialElement(String qName) {
		super(qName);
	}

	public ElementRule[] rules;

	protected int cursor;

	@Override
	public void startChild(BaseXmlHandler parser, String name, Attributes attributes) throws SAXException {
		Preconditions.checkNotNull(rules);
		for (int i = cursor; i < rules.length; i++) {
			ElementRule rule = rules[i];
			ElementHandler[] result = new ElementHandler[1];
			if (rule.matches(name, parser, result)) {
				// cursor stays on the matched rule rather than moving past it, so the same rule
				// can match several consecutive children.
				cursor = i;
				if (result[0] != null) {
					result[0].startElement(name, attributes, parser);
					parser.pushElementHandler(result[0]);
				} else {
					parser.skipElement();
				}
				return;
			}
		}
		parser.skipElement();
	}

	@Override
	public void startElement(String tag, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(tag, attributes, parser);
		cursor = 0;
	}

}
