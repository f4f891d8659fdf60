/*
 * Collects the elements of one visual line of a paragraph, summing their widths and keeping the
 * tallest height; layout then draws them. layout moves the renderer's pen down by half a font
 * size, the line height, and half a font size again. It positions the line by alignment and list
 * indent, draws a bullet or number when set, and draws every element on the baseline. Finally it
 * records the line's bounds, adding the line to the page only when not recording a table.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.core.Paragraph;

import java.util.ArrayList;

/**
 * 表示一行文本
 *
 */
public final class LayoutLine {

    /**
     * Set by layout only when the line is added to the page.
     */
    Page page;
    Rect bounds;
    /**
     * Running sum of element widths; LayoutRenderer uses it both as the width already used when
     * breaking and as the next element's offsetX.
     */
    float contentWidth = 0;
    float height = 0;
    Paragraph source;
    boolean hasBullet = false;

    ArrayList<LayoutElement> elements = new ArrayList<LayoutElement>();

    public LayoutLine(Paragraph source) {
        this.source = source;
    }

    public final void addElement(LayoutElement element) {
        elements.add(element);
        contentWidth += element.width;
    }

    /**
     * Keeps the largest height seen, so the line is as tall as its tallest element.
     */
    public final void limitHeight(float height) {
        this.height = (height > this.height) ? height : this.height;
    }

    public final void layout(LayoutRenderer renderer, Page layout) {
        int startY = renderer.penY;

        // The baseline lies half a font size plus the line height below the line top; the lower
        // half-font gap is added after drawing.
        renderer.advancePen(LayoutConstants.fontSize / 2);
        renderer.advancePen(height);

        float penX = renderer.penX;
        float penY = renderer.penY;

        // Centre and right alignment shift the start by the unused width, counting the list indent
        // as used; e.g. content width 500, elements 200 and indent 40 give a centre shift of 130
        // and a right shift of 260.
        if (source.alignment != Paragraph.Alignment.LEFT) {
            float indentWidth = 0;
            for (LayoutElement el : elements) {
                indentWidth += el.width;
            }
            indentWidth += source.listLevel * LayoutConstants.margin;

            if (source.alignment == Paragraph.Alignment.CENTER) {
                penX += (layout.contentWidth - indentWidth) / 2;
            } else if (source.alignment == Paragraph.Alignment.RIGHT) {
                penX += (layout.contentWidth - indentWidth);
            }
        }
        // When numbered is true, source.listNumber plus a period is drawn one margin left of the text
        // start at 0.75 of the line height. Otherwise a radius-3 dot is drawn two thirds of a
        // margin left of the text start, centered in the line height above the baseline.
        if (hasBullet) {
            Paint bulletPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bulletPaint.setColor(Color.BLACK);
            bulletPaint.setStyle(Paint.Style.FILL);
            if (source.numbered == true) {
                bulletPaint.setTextSize(height * 0.75f);
                renderer.getCanvas().drawText(source.listNumber + ".",
                        penX + source.listLevel * LayoutConstants.margin
                                - LayoutConstants.margin, penY, bulletPaint);
            } else {
                Path path = new Path();
                path.addCircle(penX + source.listLevel * LayoutConstants.margin
                                - LayoutConstants.margin * 2 / 3,
                        penY - height / 2, 3, Path.Direction.CW);
                renderer.getCanvas().drawPath(path, bulletPaint);
            }
        }
        // 将渲染器的起点移到段落缩进后第一个字符的起点。
        penX += source.listLevel * LayoutConstants.margin;

        // Tracks the furthest element edge so bounds cover the drawn content; an empty line keeps
        // right at the indented start.
        int right = (int) penX;
        for (LayoutElement element : elements) {
            element.draw(renderer.getCanvas(), penX, penY, height);
            float elementRight = penX + element.offsetX + element.width;
            if (elementRight > right) {
                right = (int) elementRight;
            }
            if (!renderer.drawingToPicture) {
                LayoutRenderer.initDebugPaint();
            }
        }
        renderer.advancePen(LayoutConstants.fontSize / 2);

        int bottom = renderer.penY;
        // Bounds run from the pen position before this line to after it, with the left edge at the
        // indented text start.
        bounds = new Rect((int) penX, startY, right, bottom);
        // Lines drawn while a table is being recorded into its own picture are not added to the
        // page passed in.
        if (!renderer.drawingToPicture) {
            layout.lines.add(this);
            this.page = layout;
        }
    }

}
