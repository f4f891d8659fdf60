/*
 * A Painter that keeps, in private fields, the line piece, owning document and image loader given
 * to its constructor, and has a public bounds rectangle for callers to set.
 */
package com.lanrobex.office.word.render;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanrobex.office.word.drawing2.Painter;
import com.lanrobex.office.word.drawing2.layout.LinePiece;
import com.lanrobex.office.word.input.ImageLoader;

public final class RectShape extends Painter {


    private LinePiece drawable;

    private ImageLoader locator;

    private WordDocument ownerStyle;
    public Rect bounds;

    public RectShape(LinePiece drawable, WordDocument aStyle, ImageLoader locator) {
        this.drawable = drawable;
        this.locator = locator;
        this.ownerStyle = aStyle;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
