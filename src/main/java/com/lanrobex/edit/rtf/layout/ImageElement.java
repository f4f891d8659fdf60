/*
 * Places one image run on a line as a single element covering indices 0 to 1. draw asks
 * ImageRun.bounds for a rectangle at the element's position and width and paints the bitmap into
 * it when one exists. It then records bounds, whose width getCharWidths reports as the element's
 * only character width.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.core.ImageRun;
import com.lanrobex.edit.rtf.core.Node;

final class ImageElement extends LayoutElement {

    private Paint paint;
    private ImageRun image;


    public ImageElement(ImageRun image, float offsetX, float width, Paint paint) {
        this.image = image;
        this.offsetX = offsetX;
        this.width = width;
        this.paint = paint;
        this.startIndex = 0;
        this.endIndex = 1;
    }


    @Override
    public final void draw(Canvas canvas, float x, float y, float lineSpacing) {
        Rect rect = image.bounds((int) (x + this.offsetX), (int) y, (int) width);
        if (image.bitmap != null) {
            canvas.drawBitmap(image.bitmap, null, rect, paint);
        }
        updateBounds(x, y, lineSpacing);
    }

    @Override
    protected final float[] getCharWidths() {
        float[] widths = new float[1];
        // bounds is set only by draw, so this needs the element to have been drawn first.
        widths[0] = this.bounds.width();
        return widths;
    }

    @Override
    public final Node getOwner() {
        return image;
    }

}
