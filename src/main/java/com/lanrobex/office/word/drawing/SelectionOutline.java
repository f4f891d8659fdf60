/*
 * Draws a dashed, half-transparent green rectangle as the outline of a selected shape, placed by a
 * matrix that follows the shape's flips, the drag flip state, its position and its rotation.
 * setBounds stores the rectangle in the shape's own coordinates. updateTransform rebuilds the
 * matrix from the layout item's shape properties, and draw applies it only while painting. Call
 * setBounds before updateTransform, because the drag-flip scale reads the bounds size, and call
 * updateTransform again after the shape or drag state changes.
 */
package com.lanrobex.office.word.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrobex.office.graphics.geom.Region;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.LayoutItem;

public final class SelectionOutline extends ShapeDragger {
    protected DocumentInfo shapeModel;

    protected ImageLoader renderInfo;

    private LayoutItem shape;

    private Rect bounds = new Rect();

    private Paint paint = new Paint();

    private Matrix transform;

    public SelectionOutline(LayoutItem shape, DocumentInfo shapeModel, ImageLoader renderInfo) {
        super();
        this.shape = shape;
        this.shapeModel = shapeModel;
        this.renderInfo = renderInfo;

        paint.setColor(Color.GREEN);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(5f);
        // Alpha is set after setColor because setColor replaces the whole ARGB value, full alpha
        // included; 125 of 255 makes the outline about half transparent.
        paint.setAlpha(125);

        // The dash pattern is 5 units drawn and 5 skipped, started 1 unit into the pattern.
        DashPathEffect dashPath = new DashPathEffect(
                new float[] { 5, 5, 5, 5 }, 1);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashPath);

        transform = new Matrix();
    }

    @Override
    public final void draw(Canvas canvas) {
        // save and restore keep the outline matrix from affecting anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

    @Override
    public final void setBounds(Rect bound) {
        bounds.set(bound);
    }

    @Override
    public final void setScale(float viewScale) {
        super.setScale(viewScale);
    }

    @Override
    public final void updateTransform() {
        // The matrix is rebuilt from scratch on each call, so repeated calls don't stack
        // transforms.
        transform.reset();

        // 计算是否翻转
        TransformProperty shapeProps = shape.getShapeProps();
        float cx = UnitConverter.convertValue(shapeProps.width);
        float cy = UnitConverter.convertValue(shapeProps.height);

        // Mirror about the shape's center line; a zero or negative size skips that flip.
        if (shapeProps.horizontalFlip.value && cx > 0) {
            transform.postScale(-1f, 1f, cx / 2f, 0f);
        }
        if (shapeProps.verticalFlip.value && cy > 0) {
            transform.postScale(1f, -1f, 0f, cy / 2f);
        }

        if(flipState.type!=FlipSpec.FlipType.NONE_FLIP){
            float width = UnitConverter.convertValue(shapeProps.width);
            float height = UnitConverter.convertValue(shapeProps.height);
            // The drag flip both mirrors and stretches the stored size onto the bounds, e.g.
            // bounds 200 wide over a width of 100 gives scaleX -2 about the center.
            float scaleX = -bounds.width() / width;
            float scaleY = -bounds.height() / height;
            switch (flipState.type) {
            case HORIZONTAL_FLIP:
                transform.postScale(scaleX, 1f, width / 2, height / 2);
                break;
            case VERTICAL_FLIP:
                transform.postScale(1f, scaleY, width / 2, height / 2);
                break;
            default:
                break;
            }
        }

        float offsetx = UnitConverter.convertValue(shapeProps.offsetX); // 默认的xy位置
        float offsety = UnitConverter.convertValue(shapeProps.offsetY); // 默认的xy位置

        transform.postTranslate(offsetx, offsety);

        // 旋转角度
        float oriLeft = UnitConverter.convertValue(shapeProps.offsetX);
        float oriTop = UnitConverter.convertValue(shapeProps.offsetY);
        float oriWidth = UnitConverter.convertValue(shapeProps.width);
        float oriHeight = UnitConverter.convertValue(shapeProps.height);
        // The stored rotation is divided by 60000 to get the degrees postRotate expects, e.g.
        // 5400000 becomes 90.
        float transformRotate = shapeProps.rotation.value / 60000;
        // A nonzero rotationOffset from ShapeDragger is added to the stored angle before rotating.
        if (rotationOffset != 0) {
            float shapeRotation = transformRotate;
            float reszultRotation = shapeRotation + rotationOffset;

            transformRotate = reszultRotation;
        }

        transform.postRotate(transformRotate, oriLeft + oriWidth / 2, oriTop
                + oriHeight / 2);

        Matrix transformMatrix = new Matrix();
        float left = UnitConverter.convertValue(shapeProps.offsetX);
        float top = UnitConverter.convertValue(shapeProps.offsetY);
        float width = UnitConverter.convertValue(shapeProps.width);
        float height = UnitConverter.convertValue(shapeProps.height);
        float rotation = shapeProps.rotation.value / 60000;

        Region r;

        // With no flip and no rotation the region is the shape rectangle itself; otherwise it is
        // the axis-aligned box that mapRect puts around the flipped and rotated rectangle, using
        // the stored rotation without rotationOffset.
        if (!shapeProps.horizontalFlip.value && !shapeProps.verticalFlip.value
                && rotation == 0) {
            r = new Region.Builder(left, top, width, height).build();
        } else {
            transformMatrix.reset();
            if (shapeProps.horizontalFlip.value && width > 0)
                transformMatrix.postScale(-1f, 1f, width / 2, 0f);
            if (shapeProps.verticalFlip.value && height > 0)
                transformMatrix.postScale(1f, -1f, 0f, height / 2);

            transformMatrix.postTranslate(left, top);
            transformMatrix.postRotate(rotation, left + width / 2, top + height
                    / 2);
            RectF source = new RectF(left, top, left + width, top + height);
            RectF target = new RectF();
            transformMatrix.mapRect(target, source);
            left = target.left;
            top = target.top;
            width = target.width();
            height = target.height();

            r = new Region.Builder(left, top, width, height).build();
        }

        // 计算当前图形的位置和大小
        offsetx = UnitConverter.convertValue(shapeProps.offsetX); // 默认的xy位置
        offsety = UnitConverter.convertValue(shapeProps.offsetY); // 默认的xy位置
        cx = UnitConverter.convertValue(shapeProps.width);
        cy = UnitConverter.convertValue(shapeProps.height);

        // Moves the outline so its center sits at the layout item's offset plus half the region
        // size, e.g. getOffsetX 20, region width 50, offsetX 10 and width 100 give dx = 20 + 25 -
        // 60 = -15.
        float dx = (float) (shape.getOffsetX() + r.width / 2 - (offsetx + cx / 2));
        float dy = (float) (shape.getOffsetY() + r.height / 2 - (offsety + cy / 2));

        transform.postTranslate(dx, dy);
    }

}
