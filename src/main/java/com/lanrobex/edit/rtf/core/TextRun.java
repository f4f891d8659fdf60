/*
 * Holds a run's text together with its style attributes and the measured width of each character.
 * measure fills charWidths from a paint, one entry per character, and these widths are what Caret
 * sums to place itself. insertChar rebuilds the text around an index that names the character
 * before the insertion point, with -1 meaning the start, so widths must be measured again after an
 * edit. The style setters ignore null, so the defaults stay in place.
 */
package com.lanrobex.edit.rtf.core;

import android.graphics.Color;
import android.text.TextPaint;

import com.lanrobex.edit.rtf.layout.DocumentView;
import com.lanrobex.edit.rtf.layout.LayoutConstants;

/**
 * 一段Text.
 */
public abstract class TextRun extends Run {

	/** 每个字符的宽度. */
	protected float[] charWidths;

	public TextPaint textPaint;

	public final float[] getCharWidths() {
		return charWidths;
	}
	
	/**
	 * 粗体.
	 */
	protected boolean bold = false;

	public final void measure(TextPaint paint) {
		// Text must be set first; entry i of the array is the width of character i.
		int n = this.text.length();
		this.charWidths = new float[n];
		paint.getTextWidths(this.text, 0, n, charWidths);
		this.textPaint = paint;
	}

	/**
	 * 斜体.
	 */
	protected boolean italic = false;

	/**
	 * 下划线.
	 */
	protected boolean underline = false;

	/**
	 * 颜色.
	 */
	public Integer color = Color.BLACK;

	/**
	 * 字体名称.
	 */
	protected String fontName = "Serif";

	/**
	 * 字体大小.
	 */
	protected Integer fontSize = LayoutConstants.lineHeight;

	/**
	 * 高亮.
	 */
	public int highlightIndex = -1;

	/** 维护的字符串缓冲区. */
	public StringBuilder buffer = new StringBuilder();

	/**
	 * 实际文本.
	 */
	public String text;

	/** setter .*/
	public final void setText(final String string) {
		// Null is rejected so getLength, measure and insertChar can rely on text being present.
		if (string == null) {
			throw new RuntimeException("TextRun's text can not be null.");
		}
		this.text = string;
	}


	/** getter .*/
	public final String getText() {
		return this.text;
	}

	public final boolean isBold() {
		return this.bold;
	}

	public final boolean isItalic() {
		return this.italic;
	}

	public final boolean isUnderline() {
		return this.underline;
	}

	/** getter .*/
	public int getHighlightColor() {
		return this.highlightIndex;
	}

	public final String getFontName() {
		return fontName;
	}

	public final Integer getFontSize() {
		// Scales the stored size by (zoom index + 1) / 4 in integer arithmetic: size 24 at index 1
		// gives 24 * 2 / 4 = 12, and index 3 gives the stored size.
		return this.fontSize * (DocumentView.getZoomIndex() + 1) / 4;
	}

	/** setter .*/
	public final void setBold(final boolean bold) {
		this.bold = bold;
	}

	/** setter .*/
	public final void setItalic(final boolean italic) {
		this.italic = italic;
	}

	/** setter .*/
	public final void setUnderline(final boolean underline) {
		this.underline = underline;
	}

	/** getter .*/
	public int getColor() {
		return color;
	}

	public final void setColor(final Integer color) {
		if (color != null) {
			this.color = color;
		}
	}

	/** setter .*/
	public final void setFontName(final String fontName) {
		if (fontName != null) {
			this.fontName = fontName;
		}
	}

	/** setter .*/
	public final void setFontSize(final Integer fontSize) {
		if (fontSize != null) {
			this.fontSize = fontSize;
		}
	}

	/**
	 * 在inRun位置之后插入字符, inRun为-1时插入到开头.
	 */
	public final void insertChar(final char ch, final int inRun) {
		// Example with "abc" and 'X': inRun 2 appends to give "abcX", inRun 0 gives "aXbc", inRun
		// -1 gives "Xabc". On empty text, length - 1 is -1, so -1 takes this first branch and
		// appends.
		if (inRun == this.text.length() - 1) {
			this.text += ("" + ch);
		} else if (inRun == -1){
			this.text = ch  + this.text;
		} else {
			this.text = this.text.substring(0, inRun + 1) + ch + this.text.substring(inRun + 1);
		}
	}

	@Override
	public final int getLength() {
		return this.text.length();
	}

	public String toString() {
		String r = "TextRun(";
		if (bold) {
			r += "{b}";
		}
		if (italic) {
			r += "{i}";
		}
		if (this.underline) {
			r += "{u}";
		}
		if (this.fontSize != null) {
			r += "{" + this.fontSize + "}";
		}
		if (this.fontName != null) {
			r += "{" + this.fontName + "}";
		}
		r += this.text ;
		r += ")";
		return r;
	}
}
