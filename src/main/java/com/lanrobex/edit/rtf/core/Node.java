/*
 * Common contract for runs and sentinels: the owning paragraph and the node's position within it.
 */
package com.lanrobex.edit.rtf.core;

/**
 * 对象树中结点接口.
 *
 */
public interface Node {
	
	public abstract void setParagraph(Paragraph paragraph);

	public abstract Paragraph getParagraph();
	
	/**
	 * 获取在段落中的index.
	 */
	int getIndex();
}
