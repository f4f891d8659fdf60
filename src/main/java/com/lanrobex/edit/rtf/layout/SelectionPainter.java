/*
 * Paints a text selection between an anchor caret and an optional focus caret. drawSelection
 * orders the two by paragraph, then run, then character index so the earlier one is drawn as the
 * start, draws each caret bar with short ticks at its top and bottom, and then fills the range
 * with light blue through an AvoidXfermode keyed to white. On a single line the fill is one rect;
 * across lines it covers the rest of the first line, every whole line in between and the start of
 * the last line, taken from the view's line bounds.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.AvoidXfermode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Xfermode;

/** 用于绘制选中效果, 整合两个Caret. */
public final class SelectionPainter {

    /** selectionAnchor. */
    Caret anchorCaret = null;
    /** selectionFocus. */
    Caret focusCaret = null;

    boolean selecting = false;

    /** 抗锯齿的画笔. */
    private final Paint paint;

    private DocumentView view;

    private final Xfermode avoidMode;

    /** 构造函数, 在Caret的基础上把两个Caret整合到一起. */
    public SelectionPainter(final DocumentView v) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.view = v;
        avoidMode = new AvoidXfermode(Color.WHITE, 255, AvoidXfermode.Mode.TARGET);
    }

    /** 在focus和anchor之间选择文本时, 画选中部分. */
    public final void drawSelection(final Canvas canvas) {
        paint.setColor(Color.BLACK);
        // Bars and ticks are drawn in plain black before the fill mode is set.
        paint.setXfermode(null);

        boolean reversed;
        Caret anchor = this.anchorCaret;
        Caret focus = this.focusCaret;
        // Without a focus only the anchor is drawn; equal positions also count as reversed.
        if (focus != null){
        	if (!(anchor.block < focus.block 
            		|| (anchor.block == focus.block && anchor.run < focus.run)
            		|| (anchor.block == focus.block && anchor.run == focus.run && anchor.inRun < focus.inRun))){
        		reversed = true;
            } else {
            	reversed = false;
            }
        } else {
        	reversed = false;
        }
        
        //两端的caret
        if (reversed) {
            anchor = this.focusCaret;
            focus = this.anchorCaret;
        }
        
        //画anchor
        final Rect ab = anchor.getBounds();
        canvas.drawRect(ab, paint);
        // Ticks are 5 px long and 2 px tall, pointing right from the start bar and left from the
        // end bar.
        canvas.drawRect(ab.right, ab.top, ab.right + 5, ab.top + 2, paint);
        canvas.drawRect(ab.right, ab.bottom - 2, ab.right + 5, ab.bottom, paint);
        if (focus == null){
        	return;
        }
        //画focus
        final Rect fb = focus.getBounds();
        canvas.drawRect(fb, paint);
        canvas.drawRect(fb.left - 5, fb.top, fb.left, fb.top + 2, paint);
        canvas.drawRect(fb.left - 5, fb.bottom - 2, fb.left, fb.bottom, paint);

        //中间区域的背景色画法不同
        //这两个caret可能在同一行上.
        //anchorCaret在上, focusCaret在下.
        final int anchorY = ab.centerY();
        final int focusY = fb.centerY();
        paint.setColor(Color.rgb(168, 205, 241));
        paint.setXfermode(this.avoidMode);

        
        // Equal centre Y means both carets are on one line, so one rect runs from the start
        // caret's left to the end caret's right.
        if (anchorY == focusY) {
            final Rect r = new Rect(ab.left, ab.top, fb.right, fb.bottom);
            canvas.drawRect(r, paint);
        } else if (anchorY < focusY) {

            // findLineAt turns a y into an index into view.lineBounds for both ends.
            final int ai = view.findLineAt(anchorY);
            final int fi = view.findLineAt(focusY);

            final Rect[] lbs = view.lineBounds;

            final Rect r1 = new Rect(ab.left, ab.top, lbs[ai].right, lbs[ai].bottom);
            canvas.drawRect(r1, paint);
            // Lines strictly between the two caret lines are filled across their full bounds.
            for (int i = ai + 1; i < fi; i++) {
                canvas.drawRect(lbs[i], paint);
            }

            final Rect r2 = new Rect(lbs[fi].left, lbs[fi].top, fb.right, fb.bottom);
            canvas.drawRect(r2, paint);
        }
    }
}
