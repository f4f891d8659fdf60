/*
 * Draws the slice [startIndex, endIndex) of a text run, placing each character at a position built
 * from the run's per-character widths rather than letting the paint space them. It adds an
 * underline when the run is underlined, then records bounds and fills them with the run's
 * highlight colour when one is set.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.AvoidXfermode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.text.TextPaint;

import com.lanrobex.edit.rtf.core.Node;
import com.lanrobex.edit.rtf.core.TextRun;

/**
 * 表示文本的元素
 *
 */
final class TextElement extends LayoutElement {

    // Static data
    static TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * measurePaint and this mode are static and shared by every element; draw sets colour and mode
     * on measurePaint before each highlight fill.
     */
    static Xfermode highlightXfermode = new AvoidXfermode(Color.WHITE, 255,
            AvoidXfermode.Mode.TARGET);

    // Source data
    private TextRun run;
    private TextPaint textPaint;

    public TextElement(TextRun run, int startIndex, int endIndex, float offsetX,
                       TextPaint paint, float width) {
        this.run = run;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.offsetX = offsetX;
        this.textPaint = paint;
        this.width = width;
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float lineSpacing) {
        int charCount = endIndex - startIndex;
        float charLeft = x + offsetX;
        float charOffsetX = 0;
        float[] charWidths = getCharWidths();

        // drawPosText takes x,y pairs: each x is the previous x plus that character's width, and
        // all sit on baseline y. E.g. widths 5 and 7 at charLeft 10 give x 10 and 15.
        float[] positions = new float[charCount * 2];
        for (int i = 0; i < charCount; i++) {
            positions[i * 2] = charLeft + charOffsetX;
            positions[i * 2 + 1] = y;
            charOffsetX += charWidths[i];
        }

        String text = run.getText().substring(startIndex, endIndex);
        canvas.drawPosText(text, positions, textPaint);
        // The underline sits one descent below the baseline and runs one pixel past the width.
        if (run.isUnderline()) {
            canvas.drawLine(charLeft, y + textPaint.descent(), charLeft + width + 1,
                    y + textPaint.descent(), textPaint);
        }

        updateBounds(x, y, lineSpacing);
        int color = run.getHighlightColor();
        // -1 means no highlight; otherwise the fill covers bounds with the right edge extended by
        // one.
        if (-1 != color) {
            measurePaint.setColor(color);
            measurePaint.setXfermode(highlightXfermode);
            canvas.drawRect(bounds.left, bounds.top, bounds.right + 1, bounds.bottom,
                    measurePaint);
        }
    }

    @Override
    public final Node getOwner() {
        return run;
    }

    @Override
    protected final float[] getCharWidths() {
        // Copies the run's widths for this slice, so the run's width array needs at least endIndex
        // entries.
        float[] widths = run.getCharWidths();
        float[] localWidths = new float[endIndex - startIndex];
        for (int i = 0; i < localWidths.length; i++) {
            localWidths[i] = widths[i + startIndex];
        }
        return localWidths;
    }


}
