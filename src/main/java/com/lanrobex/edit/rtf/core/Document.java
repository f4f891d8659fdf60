/*
 * Holds the ordered top-level paragraphs and tables of one document. add first calls the element's
 * apply so it records this document as its owner, then appends it; Paragraph.getIndex finds its
 * own position through that link. toString lists each element on its own line, while describe
 * joins them on one line so a document nested in a table cell prints inline.
 */
package com.lanrobex.edit.rtf.core;

import java.util.ArrayList;

/** 文档. */
public final class Document {

    /** 内容(段落或表格). */
    public final ArrayList<Element> elements;
    
    private final ArrayList<Node> nodes;

	public TableCell cell;

    /** 构造函数. */
    public Document(TableCell cell) {
        this.elements = new ArrayList<Element>();
        this.nodes = new ArrayList<Node>();
    }

    /** 向List中添加Element. */
    public final void add(final Element ele) {
        // apply runs before the append so the element already points at this document once it is
        // in the list.
        ele.apply(this);
        this.elements.add(ele);
    }

    /** 获取Element. */
    public final Element get(final int index) {
        return this.elements.get(index);
    }

    /** 删除element. */
    public final void remove(final Element ele) {
        this.elements.remove(ele);
    }

    public final String toString() {
    	String v = "Document{\r\n";
    	for (Element element : this.elements){
    		v += ("\t" + element + "\r\n");
    	}
    	v += ("}");
    	return v;
    }
    
    /**
     * Single-line form, used by TableCell.toString and Page.toString.
     */
    public final String describe(boolean longSight) {
    	String v = "Document{";
    	for (Element element : this.elements){
    		v += ("\t" + element);
    	}
    	v += ("}");
    	return v;
    }
	
}
