/*
 * Caches and decodes slide pictures as bitmaps sized for drawing. loadBitmap is the main path: it
 * looks up a BitmapKey made from the element reference and target size, and on a miss decodes the
 * file. Raster formats go through BitmapFactory with a sample size and are then scaled; WMF and
 * EMF go through ImageDecoder via decodeStream. readBounds and readDpi read an image's pixel size
 * and density without a full decode. Both caches are LruCache instances whose budget is counted in
 * kilobytes by BitmapCache.sizeOf.
 */
package com.lanrobex.office.powerpoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Debug;
import android.support.v4.util.LruCache;

import com.google.common.base.Preconditions;
import com.lanrobex.imagedecode.BitmapDecodeOptions;
import com.lanrobex.imagedecode.ImageDecoder;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.powerpoint.layout.ImageSource;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PictureLoader {

    /**
     * Value key for renderCache: format kind plus pixel size, so two keys are equal only when all
     * three match.
     */
    public static final class CacheKey {
        private int width;
        private int height;
        private int format;

        public CacheKey(FormatKind kind, int width, int height) {
            super();
            // Stores the enum ordinal, so a key depends on the declaration order of FormatKind.
            this.format = kind.ordinal();
            this.width = width;
            this.height = height;
        }

        @Override
        public final int hashCode() {
            final int prime = 31;
            int result = prime + height;
            result = prime * result + width;
            result = prime * result + format;
            return result;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            CacheKey other = (CacheKey) obj;
            if (height != other.height) {
                return false;
            }
            if (width != other.width) {
                return false;
            }
            if (format != other.format) {
                return false;
            }
            return true;
        }
    }

    /**
     * LRU bitmap cache whose maxSize is a kilobyte budget, since sizeOf reports each entry in
     * kilobytes.
     */
    public static final class BitmapCache<K> extends LruCache<K, Bitmap> {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        // Entry size in kilobytes.
        @Override
        protected final int sizeOf(K key, Bitmap bitmap) {
            // Example: a 200x100 bitmap with 800 row bytes takes 80000 bytes, or 78 KB after
            // integer division; a bitmap under 1024 bytes counts as 0.
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
    }

    /**
     * Key for bitmapCache: the element reference plus the requested size, so one picture drawn at
     * two sizes gets two entries.
     */
    private static final class BitmapKey {
        float height;
        float width;
        ElementRef source;

        BitmapKey() {
            super();
        }

        @Override
        public final int hashCode() {
            final int prime = 31;
            // Floats are compared by their bit patterns, matching equals below.
            int result = prime + Float.floatToIntBits(height);
            result = prime * result + (source == null ? 0 : source.hashCode());
            result = prime * result + Float.floatToIntBits(width);
            return result;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            BitmapKey other = (BitmapKey) obj;
            if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height)) {
                return false;
            }
            if (source == null) {
                if (other.source != null) {
                    return false;
                }
            } else if (!source.equals(other.source)) {
                return false;
            }
            if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Fills a bounds-only Options with the image's pixel width and height; returns null only when
     * reading a WMF or EMF stream fails.
     */
    public static BitmapFactory.Options readBounds(ImageSource src) {
        BitmapFactory.Options bounds;
        switch (src.getFormat()) {
            case EMF:
            case WMF: {
                try {
                    bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    InputStream wmfStream = src.openStream();
                    try {
                        ImageDecoder wmfDecoder = new ImageDecoder(wmfStream);
                        Rect bnds = wmfDecoder.getBounds();
                        // The metafile size is taken from the decoder's bounding rectangle, right
                        // minus left and bottom minus top.
                        bounds.outWidth = bnds.right - bnds.left;
                        bounds.outHeight = bnds.bottom - bnds.top;
                    } finally {
                        wmfStream.close();
                    }
                } catch (IOException e) {
                    bounds = null;
                }
                break;
            }
            case GIF:
            case PNG:
            case JPG:
            case BMP:
            case UNKNOW:
            default: {
                bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                bounds.inDensity = 96;
                // Assumes src is an ImageFile; with inJustDecodeBounds set, decodeFile fills only
                // outWidth and outHeight and decodes no pixels.
                String file = ((ImageFile) src).file.getAbsolutePath();
                BitmapFactory.decodeFile(file, bounds);
                break;
            }
        }
        return bounds;
    }

    /**
     * Returns horizontal and vertical density as a two-element array: 96 for PNG, GIF, BMP and any
     * other format, the JFIF density for a JPEG, or 72 for a JPEG without a JFIF header.
     */
    public static int[] readDpi(ImageSource src) {
        int[] res;
        switch (src.getFormat()) {
            case PNG:
            case GIF:
            case BMP:
                res = new int[] { 96, 96 };
                break;
            case JPG: {
                try {
                    InputStream in = src.openStream();
                    // The six bytes skipped are the start-of-image marker, the APP0 marker and the
                    // segment length.
                    in.skip(6); // Skip to the JFIF identifier.
                    if (in.read() != 'J' || in.read() != 'F' || in.read() != 'I' || in.read() != 'F') {
                        in.close();
                        res = new int[] { 72, 72 };
                        break;
                    }
                    // Skips the terminating zero byte, the two version bytes and the units byte
                    // that follow the identifier.
                    in.skip(4); // Skip to the horizontal and vertical density.
                    // Each density is a big-endian 16-bit value, e.g. bytes 0x00 0x48 give 72.
                    int x = in.read() << 8 | in.read();
                    int y = in.read() << 8 | in.read();
                    in.close();
                    // A zero density throws here and is caught below, so the JPEG falls through to
                    // the 96 default.
                    Preconditions.checkState(x > 0);
                    Preconditions.checkState(y > 0);
                    res = new int[] { x, y };
                    break;
                } catch (Exception e) {
                    // Fall back to the default density.
                }
            }
            default:
                res = new int[] { 96, 96 };
                break;
        }
        return res;
    }

    /**
     * Decodes a WMF or EMF file straight to a w by h bitmap using the render context's decode
     * settings; any failure is reported to Analytics and yields null.
     */
    private static Bitmap decodeStream(RenderContext renderContext, String file, int w, int h) {
        Bitmap bitmap = null;

        try {
            FileInputStream inputStream = new FileInputStream(new File(file));
            try {
                BitmapFactory.Options op = new BitmapFactory.Options();
                bitmap = new ImageDecoder(inputStream).decode(w, h, new BitmapDecodeOptions(op, renderContext.getDecodeParams()));
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            Analytics.reportError(null, e);
        }

        return bitmap;
    }

    /**
     * Kilobyte-budgeted cache keyed by format and size, created here but not read or written in
     * this class.
     */
    public BitmapCache<CacheKey> renderCache;

    /**
     * Cache filled by loadBitmap; its budget is set from the native heap size when the loader is
     * built.
     */
    public BitmapCache<BitmapKey> bitmapCache;

    public PictureLoader() {
        super();
        // 20 << 10 is 20480, a 20 MB budget in sizeOf's kilobyte units.
        this.renderCache = new BitmapCache<CacheKey>(20 << 10);
        // A quarter of the native heap size, in kilobytes.
        int cacheSize = (int) ((Debug.getNativeHeapSize() >> 10) >> 2);
        this.bitmapCache = new BitmapCache<BitmapKey>(cacheSize);
    }

    /**
     * Returns a bitmap of exactly w by h for src, or null when either size is not positive, the
     * format is unsupported, decoding fails or memory runs out; only non-null results are cached,
     * and ref, not src, identifies the picture in the cache.
     */
    public final Bitmap loadBitmap(RenderContext renderContext, ImageSource src, ElementRef ref, int w, int h) {
        Bitmap bitmap = null;

        if (w > 0 && h > 0) {
            BitmapKey key = new BitmapKey();
            key.source = ref;
            key.width = w;
            key.height = h;
            bitmap = bitmapCache.get(key);

            if (bitmap == null && w > 0 && h > 0) {
                try {
                    switch (src.getFormat()) {
                        case GIF:
                        case PNG:
                        case JPG:
                        case BMP:
                        case UNKNOW:
                            // Sources that are not an ImageFile leave bitmap null and are not
                            // cached.
                            if (ImageFile.class.isInstance(src)) {
                                String file = ((ImageFile) src).file.getAbsolutePath();
                                BitmapFactory.Options op = new BitmapFactory.Options();
                                op.inJustDecodeBounds = true;
                                // First pass reads only the pixel size, to choose a sample size
                                // before decoding pixels.
                                BitmapFactory.decodeFile(file, op);
                                if (op.outHeight > 0 && op.outWidth > 0) {
                                    op.inJustDecodeBounds = false;
                                    // Pick a sample size that keeps the decoded image above the target size.
                                    op.inSampleSize = 2;
                                    // Example: a 1000x800 image for a 200x100 target reaches 5,
                                    // where 1000/5 is not above 200, then steps back to 4 and
                                    // decodes about 250x200.
                                    while (op.outWidth / op.inSampleSize > w
                                            && op.outHeight / op.inSampleSize > h) {
                                        op.inSampleSize++;
                                    }
                                    // Stepping back keeps both decoded sides at least the target
                                    // size; if 2 already fails the test, the sample size becomes 1
                                    // and the image is decoded at full size.
                                    op.inSampleSize--;
                                    bitmap = BitmapFactory.decodeFile(file, op);
                                }
                            }
                            if (bitmap != null) {
                                // Scaling to exactly w by h stretches the image when its aspect
                                // ratio differs from the target.
                                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                                bitmapCache.put(key, bitmap);
                            }
                            break;
                        case WMF:
                        case EMF:
                            if (ImageFile.class.isInstance(src)) {
                                bitmap = decodeStream(renderContext, ((ImageFile) src).file.getAbsolutePath(), w, h);
                                if (bitmap != null) {
                                    bitmapCache.put(key, bitmap);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
