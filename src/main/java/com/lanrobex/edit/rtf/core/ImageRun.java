/*
 * An inline bitmap in a paragraph that counts as one position of run length. bounds places the
 * image with its bottom edge on the baseline y and shrinks it proportionally when it is wider than
 * the content width.
 */
package com.lanrobex.edit.rtf.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 图片.
 *
 */
public final class ImageRun extends Run {

    public Bitmap bitmap;

    public ImageRun(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Rect bounds(final int x, final int y, final int contentWidth) {
        final Rect bounds;
        // A missing bitmap gives an empty rect at 0,0, not at x,y.
        if(this.bitmap == null){
        	bounds = new Rect();
        } else {
        	bounds = new Rect();
        	int width = bitmap.getWidth();
        	int height = bitmap.getHeight();

        	// Example: a 600x300 bitmap with contentWidth 460 gives ratio about 0.767, so height
        	// 230 and width 460; narrower bitmaps keep their own size.
        	if(bitmap.getWidth() > contentWidth){
        		double ratio = (double) contentWidth/(double) bitmap.getWidth();
        		height = (int) ((double) bitmap.getHeight()*ratio);
        		width = contentWidth;
        	}
        	bounds.set(x, y-height, x + width, y);
        }
		return bounds;
    }
    
	@Override
	public final int getLength() {
		return 1;
	}
	
    public final String toString() {
        return "ImageRun(" + this.bitmap + ")";
    }
}
