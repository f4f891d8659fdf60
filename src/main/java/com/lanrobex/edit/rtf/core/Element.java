package com.lanrobex.edit.rtf.core;

/** Element是文档的顶层结构(段落或表格). */
public interface Element {
	/**
	 * 设置所属的Document.
	 */
	void apply(Document document);
}
