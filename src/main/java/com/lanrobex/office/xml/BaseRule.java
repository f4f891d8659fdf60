package com.lanrobex.office.xml;

/**
 * An element handler for one tag in the namespace of a known index (BasePart's table: -1 is
 * WordprocessingML, -1000 DrawingML, ...).
 */
public abstract class BaseRule extends ElementHandler {
	protected final int namespaceIndex;
	protected final String tagName;

	public BaseRule(String tagName) {
		this(-1, tagName);
	}

	public BaseRule(int namespaceIndex, String tagName) {
		this.namespaceIndex = namespaceIndex;
		this.tagName = tagName;
	}

	@Override
	public NamespaceDecl getNamespace(BaseXmlHandler parser) {
		return parser.findNamespaceByIndex(namespaceIndex);
	}

	@Override
	public String getTagName() {
		return tagName;
	}
}
