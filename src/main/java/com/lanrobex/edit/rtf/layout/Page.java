/*
 * Describes one laid-out page: its width, padding, the content width left between the paddings,
 * and the lines placed on it. Height is known only after drawing.
 */
package com.lanrobex.edit.rtf.layout;

import com.lanrobex.edit.rtf.core.Document;

import java.util.ArrayList;

/**
 * 代表一页(不是一行).
 *
 */
public final class Page {

    /** 行数. */
    int lineCount;
    /** 整个Page的offsetY. */
    int offsetY;
    /** 宽度. */
    int width;
    /** 高度. */
    int height;
    /** 填充. */
    int padding;
    /** 内容宽度(宽度减去两侧的填充). */
    int contentWidth;

    /** 当前页的元素. */
    ArrayList<LayoutLine> lines = new ArrayList<LayoutLine>();

    /** 对应的Document. */
    Document document;

    /**
     * 构造函数.
     *
     * @param aDoc the document
     */
    public Page(final Document aDoc, final int width) {
        this.document = aDoc;
        this.width = width;
        this.padding = LayoutConstants.padding;
        // Example: width 480 with padding 10 on each side gives contentWidth 460.
        this.contentWidth = this.width - this.padding * 2;
    }

    public final int getHeight() {
    	// Height 0 means the page has not been drawn yet, so the call throws instead of returning
    	// 0.
    	if (this.height == 0){
    		throw new UnsupportedOperationException("Get height must after page is drawn!");
    	}
    	return this.height;
    }
    
    public final String toString() {
		return "Page[" + this.document.describe(false) + "]";
	}
}
