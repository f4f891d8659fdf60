package com.lanrobex.office.word.drawing2;

import android.graphics.Paint;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.color.SchemeColorResolver;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.input.ImageLoader;

/**
 * Turns a shape's line settings into stroke paint state: its width and the colour or shader of
 * its fill.
 */
public final class StrokePainter {

    public void apply(int loadKey, Paint paint, LineProperty line, SchemeColorResolver colors,
            DocumentInfo properties, ImageLoader loader, float width, float height) {
        if (line == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.width == null ? 1 : Math.max(1, UnitConverter.convertValue(line.width)));
        new FillPainter().applyFill(loadKey, paint, null, line.fill, colors, properties, loader, width, height);
    }
}
