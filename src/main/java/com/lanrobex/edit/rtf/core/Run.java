/*
 * Base for paragraph content, keeping the owning paragraph set by Paragraph.add. getIndex searches
 * that paragraph's runs, so the run must be added first.
 */
package com.lanrobex.edit.rtf.core;

/**
 * 段落中的一段内容(文字或图片).
 */
public abstract class Run implements Node {

    /** 所属段落. */
    public Paragraph paragraph;

    public int getLength() {
    	throw new RuntimeException("Method Not Implemented.");
    }
    
	@Override
	public final Paragraph getParagraph() {
		return paragraph;
	}
	
	@Override
	public final void setParagraph(Paragraph paragraph) {
		this.paragraph = paragraph;
	}
	
	@Override
	public final int getIndex(){
		return this.paragraph.runs.indexOf(this);
	}
}
