/*
 * Models a paragraph as an ordered list of nodes plus alignment, list level and number, and
 * first-line indent. add sets each node's paragraph before storing it, so Run.getIndex can find
 * itself in runs. The inner Sentinel is a node bound to this paragraph that reports index -1,
 * standing for the spot before the first run without being kept in runs. getIndex reads document,
 * which is set only by apply when Document.add takes the paragraph, so it must not be called
 * before then.
 */
package com.lanrobex.edit.rtf.core;

import com.lanrobex.edit.rtf.layout.LayoutConstants;

import java.util.ArrayList;

/**
 * RTF中的段落.
 */
public final class Paragraph implements Element {

    public Sentinel sentinel;

    /**
     * 段落的对齐方式.
     */
    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

	/** 段落对齐, 默认左对齐. */
	public Alignment alignment;

	/** 段落中的run. */
	public ArrayList<Node> runs;

    public boolean numbered;

	/** List level, 0 outside a list; each level indents by one margin. */
	public int listLevel;
	/** The item's number in a numbered list. */
	public int listNumber;
	
	private int firstLineIndent;
	
	public Document document;
	
    /** 段落的哨兵结点, 不在runs中. */
    public final class Sentinel implements Node {
    	
		@Override
		public final Paragraph getParagraph() {
			return Paragraph.this;
		}

		@Override
		public final void setParagraph(Paragraph paragraph) {
		}

		@Override
		public final int getIndex(){
			return -1;
		}
    }
    
    /** 构造函数创建空的段落. */
    public Paragraph() {
        this.listLevel = 0;
        this.listNumber = 0;
        this.numbered = false;
        this.runs = new ArrayList<Node>();
        this.sentinel = new Sentinel();
        this.alignment = Alignment.LEFT;
        // Starts at LayoutConstants.indent, 5 pixels by default.
        this.firstLineIndent = LayoutConstants.indent;
    }

    /**
     * 向段落中添加run.
     * @param run the run
     */
    public final void add(final Node run) {
    	run.setParagraph(this);
    	this.runs.add(run);
    }
    
    /**
     * 设置段落首行缩进量.
     * 
     * @param indent 缩进量
     */
    public final void setFirstLineIndent(final int indent) {
        // Zero is allowed; only negative values are rejected.
        if (indent < 0) {
            throw new IllegalArgumentException("段落首行缩进量不能为负值.");
        }
        this.firstLineIndent = indent;
    }

	@Override
	public final void apply(Document document) {
		this.document = document;
	}
	
    public final String toString() {
    	String ret = "Paragraph[";
    	for (Node node : this.runs){
    		ret += "\t" + node;
    	}
    	ret += "]";
		return ret;
	}

	public final int getIndex(){
		return this.document.elements.indexOf(this);
	}
}
