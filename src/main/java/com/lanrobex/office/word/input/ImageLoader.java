/*
 * Decodes document images on a background thread and caches the bitmaps. requestImage returns a
 * cached bitmap at once, or else queues a LoadRequest and returns the fallback bitmap; run takes
 * requests oldest first, measures the source, picks a sample size for the requested bounds,
 * decodes with retries on OutOfMemoryError, caches the result and tells the listener. Drawables
 * live in an LRU cache sized in kilobytes, and entries it evicts move into a WeakHashMap, where
 * they stay reusable until collected. Per-image failure counts stop repeated attempts on images
 * that keep failing. getOrDecodeImage decodes synchronously on the caller's thread, and static
 * helpers read size, options and DPI without decoding pixels.
 */
package com.lanrobex.office.word.input;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.support.v4.util.LruCache;

import com.google.common.base.Preconditions;
import com.lanrobex.imagedecode.DecodeOptions;
import com.lanrobex.imagedecode.ImageDecoder;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.word.resource.ResourceLookup;
import com.lanrobex.office.word.resource.ResourceLookupProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The caches are guarded by this object's monitor: requestImage, getCachedBitmap, getOrDecodeImage
 * and clearCache are synchronized, and the eviction hook locks it before touching the weak cache.
 */
public final class ImageLoader extends Thread {

    public final Drawable placeholderDrawable;
    private final Drawable errorDrawable;
    /**
     * 所有已解码图片占用内存不能合过这个大小.
     */
    private final LruCache<Integer, BitmapDrawable> bitmapCache;
    /**
     * Holds drawables evicted from bitmapCache. run clears it first when a decode runs out of
     * memory.
     */
    private final WeakHashMap<Integer, BitmapDrawable> weakCache;
    private final BlockingQueue<LoadRequest> requestQueue;
    /**
     * Failure count per image id. run skips an id whose count is above 5, and getOrDecodeImage
     * refuses one whose count is 5 or more.
     */
    private final ConcurrentMap<Integer, Integer> failureCounts;
    private final ImageLoadListener listener;
    /**
     * Size of the fallback bitmap, used as the starting bounds when a caller passes an empty
     * rectangle.
     */
    private final Rect defaultBounds;
    private final BitmapDrawable fallbackDrawable;
    /**
     * Keyed by ImageKey and holding Bitmap values sized in kilobytes; in this class it is only
     * emptied, by clearCache.
     */
    public final BitmapLruCache<ImageKey> sizeCache;
    private final float dpi;

    public ImageLoader(Context context, ImageLoadListener listener) {
        super("Image Loader.");
        setPriority(NORM_PRIORITY);
        Resources res = context.getResources();
        // Vertical screen density, handed to vector decoding through CancellableDecoder.
        this.dpi = res.getDisplayMetrics().ydpi;
        this.listener = listener;

        fallbackDrawable = new BitmapDrawable(context.getResources(), ResourceLookupProvider.INSTANCE.getProvider()
                .getDefaultBitmap(context));
        defaultBounds = new Rect(0, 0, fallbackDrawable.getIntrinsicWidth(), fallbackDrawable.getIntrinsicHeight());
        placeholderDrawable = ResourceLookup.getDrawable(context, 4);
        errorDrawable = ResourceLookup.getDrawable(context, 5);

        long maxMemory = Debug.getNativeHeapSize();
        new StringBuilder("MaxMemory : ").append(maxMemory);
        // Native heap size in bytes, shifted right by 10 to give kilobytes and by 2 more to take a
        // quarter, e.g. 67108864 bytes gives 65536 KB and a 16384 KB limit, matching sizeOf's
        // kilobyte units.
        bitmapCache = new BitmapDrawableCache((int) (maxMemory >> 10 >> 2));
        weakCache = new WeakHashMap<Integer, BitmapDrawable>();
        requestQueue = new PriorityBlockingQueue<LoadRequest>();
        failureCounts = new ConcurrentHashMap<Integer, Integer>();

        sizeCache = new BitmapLruCache<ImageKey>(10240 * 2);
    }

    /**
     * Drops pending requests, cached bitmaps and failure counts, so images that failed before are
     * tried again on their next request.
     */
    public synchronized void clearCache() {
        requestQueue.clear();

        // Must run before weakCache.clear: evictAll reports each entry as evicted, and
        // entryRemoved then moves it into the weak cache.
        bitmapCache.evictAll();
        weakCache.clear();
        failureCounts.clear();
        sizeCache.evictAll();
    }

    /**
     * Reads only the dimensions, treating the image name as a MIME type. Raster types are measured
     * by a bounds-only BitmapFactory decode at density 96, while EMF, WMF and PICT take their size
     * from the decoder's bounds and no density. Other types and IOException give null.
     */
    public static BitmapFactory.Options getImageOptions(ImageData imageData) {
        String mimetype = imageData.getName();

        if (mimetype == null) {
            mimetype = "image/unknown";
        }
        mimetype = mimetype.toLowerCase();

        InputStream iis = null;
        try {
            iis = imageData.openStream();
            if (mimetype.compareTo("image/jpeg") == 0 || mimetype.compareTo("image/png") == 0
                    || mimetype.compareTo("image/gif") == 0 || mimetype.compareTo("image/bmp") == 0
                    || mimetype.compareTo("image/x-ms-bmp") == 0 || mimetype.compareTo("image/unknown") == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inDensity = 96;
                BitmapFactory.decodeStream(iis, null, options);
                return options;
            }
            else if (mimetype.compareTo("image/dib") == 0) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inDensity = 96;
                // DIB data is read fully into memory and measured from the byte array.
                byte[] imageBytes = DiagramTypeMap.toByteArray(iis);
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                return options;
            } else if (mimetype.compareTo("image/x-emf") == 0 || mimetype.compareTo("image/x-wmf") == 0
                    || mimetype.compareTo("image/x-pict") == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                ImageDecoder imageDecoder = new ImageDecoder(iis);
                Rect bounds = imageDecoder.getBounds();
                options.outWidth = bounds.right - bounds.left;
                options.outHeight = bounds.bottom - bounds.top;
                return options;
            }
        } catch (IOException e) {
        } finally {
            if (iis != null) {
                try {
                    iis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * For JPEG, reads the JFIF APP0 segment: it skips the start marker, APP0 marker and length,
     * checks the identifier, then skips the terminator, version and units bytes and reads the two
     * big-endian 16-bit densities. A non-JFIF JPEG, any exception, or a zero density (failing
     * checkState) yields 72 by 72; every other type yields 96 by 96.
     */
    public static int[] getImageDpi(ImageData imageData) {
        String mimetype = imageData.getName();

        if (mimetype == null) {
            mimetype = "image/unknown";
        }
        mimetype = mimetype.toLowerCase();

        if (mimetype.compareTo("image/jpeg") == 0)
            try {
                InputStream iis = imageData.openStream();
                int[] dpi = new int[2];

                iis.skip(6);
                if (iis.read() == (byte) 'J' && iis.read() == (byte) 'F' && iis.read() == (byte) 'I'
                        && iis.read() == (byte) 'F') {
                    iis.skip(4);

                    dpi[0] = (iis.read() << 8) | iis.read();
                    dpi[1] = (iis.read() << 8) | iis.read();
                    iis.close();
                    Preconditions.checkState(dpi[0] > 0);
                    Preconditions.checkState(dpi[1] > 0);
                    return dpi;
                }
                iis.close();
                dpi[0] = 72;
                dpi[1] = 72;
                return dpi;
            } catch (Exception e) {
                int[] dpi = new int[2];
                dpi[0] = 72;
                dpi[1] = 72;
                return dpi;
            } finally {
            }
        else {
            int dpi[] = new int[2];
            dpi[0] = 96;
            dpi[1] = 96;
            return dpi;
        }
    }

    @Override
    public final void run() {
        // The loop ends only when an InterruptedException is caught, whether from take or from
        // checkInterrupted.
        while (true) {
            try {
                LoadRequest request = requestQueue.take();

                synchronized (this) {
                    // Wakes a requestImage caller that called wait() for queue room; both use this
                    // object's monitor.
                    notify();
                }
                int id = request.imageId;
                int listenerId = request.listenerId;

                synchronized (this) {
                    // Another request for the same id, or getOrDecodeImage, may already have
                    // cached it, so no second decode is done.
                    BitmapDrawable d = getCachedBitmap(id);
                    if (d != null) {
                        continue;
                    }
                }

                // The check is above 5, so the 5 written by getOrDecodeImage still allows one more
                // attempt here.
                if (failureCounts.containsKey(id) && 5 < failureCounts.get(id)) {
                    continue;
                }

                checkInterrupted();

                ImageData imageData = request.image;
                Rect bounds = request.bounds;

                Rect size = new Rect();
                // If the source cannot be measured, the requested bounds act as the source size.
                // Without usable bounds the request is dropped and no failure is counted.
                boolean success = decodeBounds(imageData, size);
                if (!success) {
                    if (bounds == null || bounds.isEmpty()) {
                        continue;
                    }
                    size = new Rect(bounds);
                }

                checkInterrupted();
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    int srcWidth = size.width();
                    int srcHeight = size.height();

                    int dstWidth = bounds.width();
                    int dstHeight = bounds.height();
                    options.inSampleSize = 1;
                    // Subsampling is applied only when the source exceeds the target in some
                    // dimension, and the smaller rounded ratio is used. For example, a 4000x3000
                    // source into 1000x1000 gives widthRatio 4 and heightRatio 3, so inSampleSize
                    // is 3.
                    if (srcWidth > dstWidth || srcHeight > dstHeight) {

                        int heightRatio = Math.round((float) srcHeight / (float) dstHeight);
                        int widthRatio = Math.round((float) srcWidth / (float) dstWidth);

                        options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    checkInterrupted();

                    // try to decode the image up to 5 times to give an OOM
                    // issue a chance to be resolved
                    for (int j = 0; j < 5; j++) {
                        try {
                            bitmap = decodeImage(imageData, size, options);
                            Thread.yield();
                            break;
                        } catch (OutOfMemoryError e) {
                            boolean emptied;
                            synchronized (this) {
                                emptied = !weakCache.isEmpty();
                                if (emptied) {
                                    weakCache.clear();
                                }
                            }
                            if (!emptied) { // we can't do much furthermore
                                options.inSampleSize++;
                            }
                        }
                        checkInterrupted();
                    }
                } catch (IOException e) {
                    // Only IOException counts as a failure. The count starts from 0 and rises by
                    // one per failed request.
                    failureCounts.putIfAbsent(id, 0);
                    int failures = failureCounts.get(id);
                    failureCounts.put(id, failures + 1);
                } finally {
                }

                checkInterrupted();

                // A successful decode resets the failure count, and a listener id of -1 asks for
                // no notification.
                if (bitmap != null) {
                    failureCounts.remove(id);
                    bitmapCache.put(id, new BitmapDrawable(bitmap));

                    if (listener != null && listenerId != -1) {
                        listener.onImageLoaded(listenerId, id, bitmap.getWidth(), bitmap.getHeight());
                    }

                }
            } catch (InterruptedException unused) {
                break;
            }
        }
    }

    /**
     * Reads the interrupt flag without clearing it, so every later check also throws and run
     * leaves its loop.
     */
    private static void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
    }

    @Override
    public final void interrupt() {
        super.interrupt();
    }

    /**
     * Ordered by enqueue time, so the queue hands out the oldest request first. Equality and hash
     * use only imageId, so contains and remove in requestImage find a pending request for the same
     * image whatever its bounds or listener.
     */
    private static final class LoadRequest implements Comparable {

        final int listenerId;
        final int imageId;
        final ImageData image;
        final Rect bounds;
        final long enqueueTime;

        @Override
        public final int compareTo(Object another) {
            LoadRequest that = (LoadRequest) another;
            return (enqueueTime == that.enqueueTime ? 0 : enqueueTime < that.enqueueTime ? -1 : 1);
        }

        LoadRequest(int listenerId, int imageId, ImageData image, Rect bounds, long enqueueTime) {
            this.listenerId = listenerId;
            this.imageId = imageId;
            this.image = image;
            this.bounds = bounds;
            this.enqueueTime = enqueueTime;
        }

        @Override
        public int hashCode() {
            return imageId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof LoadRequest))
                return false;
            LoadRequest other = (LoadRequest) obj;
            if (imageId != other.imageId)
                return false;
            return true;
        }
    }

    /**
     * Uses the fallback bitmap's size as the default for an empty rectangle.
     */
    public final boolean decodeBounds(ImageData d, Rect bounds) {
        return readImageBounds(d, bounds, defaultBounds);
    }

    /**
     * An empty bounds_ is first set to the default, or to an empty rectangle when none is given,
     * so a caller still gets a size when reading fails. Returns true only when both measured
     * dimensions are positive. A null image or MIME type, PICT, or a stream that fails to open or
     * is null all give false; EMF and WMF are measured by ImageDecoder, and all others by a
     * bounds-only BitmapFactory decode.
     */
    public static boolean readImageBounds(ImageData d, Rect bounds_, Rect defaultRect) {
        if (bounds_.isEmpty()) {
            Rect defaultBounds_ = defaultRect == null ? new Rect() : defaultRect;
            bounds_.set(defaultBounds_);
        }
        boolean success = false;

        // Checkstyle: MagicNumber off

        if (d != null) {
            String mimeType = d.getName();
            if (mimeType != null && !mimeType.equals("image/x-pict")) {

                InputStream stream;
                try {
                    stream = d.openStream();
                } catch (IOException e) {
                    return false;
                }
                if (stream == null) {
                    return false;
                }
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    if (!mimeType.equals("image/x-emf") && !mimeType.equals("image/x-wmf")) {
                        BitmapFactory.decodeStream(stream, null, options);
                    } else {
                        try {
                            ImageDecoder imageDecoder = new ImageDecoder(stream);
                            Rect bounds = imageDecoder.getBounds();
                            options.outWidth = bounds.width();
                            options.outHeight = bounds.height();
                        } catch (Exception e) {
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    int width = options.outWidth;
                    int height = options.outHeight;
                    if (width > 0 && height > 0) {
                        bounds_.set(0, 0, width, height);
                        success = true;
                    }
                } finally {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return success;

        // Checkstyle: MagicNumber on
    }

    public interface ImageLoadListener {
        void onImageLoaded(int listenerId, int imageId, int width, int height);
    }

    /**
     * Never blocks on decoding. It returns the cached bitmap, or else queues a request and returns
     * the fallback bitmap, and the listener hears later when the real one is ready. With a null
     * image nothing is queued.
     */
    public synchronized Bitmap requestImage(int listenerId, int imageId, ImageData image, Rect bounds) {
        Bitmap bitmap = null;

        BitmapDrawable d = getCachedBitmap(imageId);
        if (d != null) {
            bitmap = d.getBitmap();
        } else {
            if (image != null) {
                LoadRequest request = new LoadRequest(listenerId, imageId, image, new Rect(bounds), System.nanoTime());

                if (requestQueue.contains(request)) {
                    // The old request is removed, so the new one, with a later enqueue time, takes
                    // its place behind requests for other images.
                    requestQueue.remove(request);
                }

                try {
                    if (requestQueue.remainingCapacity() <= 0) {
                        wait();
                    }
                    requestQueue.put(request);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // the caller's thread still sees it.
                    Thread.currentThread().interrupt();
                }
            }
            bitmap = fallbackDrawable.getBitmap();
        }

        return bitmap;
    }

    /**
     * Looks in the strong LRU cache first and then in the weak cache of evicted entries.
     */
    private synchronized BitmapDrawable getCachedBitmap(int imageId) {
        BitmapDrawable d = bitmapCache.get(imageId);

        if (d == null) {
            d = weakCache.get(imageId);
        }

        return d;
    }

    /**
     * Decodes on the caller's thread while holding this object's monitor, so requestImage and the
     * loader's cache checks wait until it returns. A null result or a thrown exception sets the
     * count to 5, which stops later calls here from decoding that id again. OutOfMemoryError
     * passes to the caller.
     */
    public final synchronized Bitmap getOrDecodeImage(int id, ImageData image, Rect out, BitmapFactory.Options options)
            throws IOException, OutOfMemoryError {
        BitmapDrawable drawable = getCachedBitmap(id);
        Bitmap result = null;
        if (drawable != null) {
            result = drawable.getBitmap();
        }
        Integer failureCount = failureCounts.get(id);
        if (result == null && (failureCount == null || failureCount < 5)) {
            try {
                result = decodeImage(image, out, options);
                if (result != null) {
                    bitmapCache.put(id, new BitmapDrawable(result));
                }
            } finally {
                if (result == null) {
                    failureCounts.put(id, 5);
                }
            }
        }
        return result;
    }

    /**
     * EMF, WMF and PICT go through ImageDecoder at the decoder's bounds, or the caller's when
     * those are empty, divided by the sample size, e.g. 800x600 with inSampleSize 2 decodes at
     * 400x300. DIB is decoded from a byte array and all other types from the stream. A null bitmap
     * or any exception other than OutOfMemoryError becomes an IOException, and the stream is
     * closed in every case.
     */
    private Bitmap decodeImage(ImageData d, Rect bounds, BitmapFactory.Options options) throws IOException,
            OutOfMemoryError {
        String mimeType = d.getName();
        InputStream stream = d.openStream();
        Bitmap image = null;
        try {
            synchronized (stream) {
                if (mimeType != null
                        && (mimeType.equals("image/x-emf") || mimeType.equals("image/x-wmf") || mimeType
                        .equals("image/x-pict"))) {

                    ImageDecoder decoder = new ImageDecoder(stream);
                    Rect imageBounds = decoder.getBounds();
                    if (!imageBounds.isEmpty()) {
                        bounds = imageBounds;
                    }
                    if (bounds.isEmpty()) {
                        throw new IOException("no size information");
                    }

                    int w = bounds.width();
                    int h = bounds.height();

                    if (options.inSampleSize > 1) {
                        w = w / options.inSampleSize;
                        h = h / options.inSampleSize;
                    }

                    DecodeOptions decodeOptions = new CancellableDecoder(options);

                    image = decoder.decode(w, h, decodeOptions);
                } else {
                    if ("image/dib".equals(mimeType)) {
                        byte[] imageBytes = DiagramTypeMap.toByteArray(stream);
                        image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                    } else {
                        image = BitmapFactory.decodeStream(stream, null, options);
                    }
                }
                if (image == null) {
                    throw new IOException("bitmap null");
                }
            }
        } catch (OutOfMemoryError e) {
            // pass on for retry
            throw e;
        } catch (Exception ex) {
            IOException ex2 = new IOException("unexpected exception");
            ex2.initCause(ex);
            throw ex2;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return image;
    }

    /**
     * Lets the vector decoder stop early: isCancelled reports the options' mCancel flag, which
     * BitmapFactory.Options.requestCancelDecode sets.
     */
    private final class CancellableDecoder extends DecodeOptions {

        CancellableDecoder(BitmapFactory.Options options) {
            super(ImageLoader.this.dpi);
            this.options = options;
        }

        BitmapFactory.Options options;

        @Override
        public boolean isCancelled() {
            return options.mCancel;
        }
    }

    private final class BitmapDrawableCache extends LruCache {

        BitmapDrawableCache(int cacheSize) {
            super(cacheSize);
        }

        /**
         * Measures entries in kilobytes to match the capacity set in the constructor. For example,
         * a 1000x800 bitmap with 4000 row bytes counts 4000 * 800 / 1024 = 3125.
         */
        @Override
        protected int sizeOf(Object key, Object value) {
            BitmapDrawable d = (BitmapDrawable) value;
            Bitmap b = d.getBitmap();
            int rowSize = b.getRowBytes();
            int height = b.getHeight();
            return (rowSize * height / 1024);
        }

        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            Integer i = (Integer) key;
            BitmapDrawable d = (BitmapDrawable) oldValue;
            super.entryRemoved(evicted, i, d, (BitmapDrawable) newValue);

            // evicted bitmaps stay reachable through the weak cache
            if (evicted) {
                // WeakHashMap is not thread-safe, and every other access to it holds this same
                // monitor.
                synchronized (ImageLoader.this) {
                    weakCache.put(i, d);
                }
            }
        }
    }

    /**
     * Identifies an image by its FormatKind ordinal plus width and height; equals and hashCode
     * compare all three.
     */
    public final static class ImageKey {
        /**
         * The {@link FormatKind} which this ImageKey associated to.
         */
        private int type;
        private int width;
        private int height;

        public ImageKey(FormatKind kind, int width, int height) {
            this.type = kind.ordinal();
            this.width = width;
            this.height = height;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + height;
            result = prime * result + width;
            result = prime * result + type;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ImageKey other = (ImageKey) obj;
            if (height != other.height)
                return false;
            if (width != other.width)
                return false;
            if (type != other.type)
                return false;
            return true;
        }
    }

    public final static class BitmapLruCache<K> extends LruCache {

        public BitmapLruCache(int size) {
            super(20480);
        }

        @Override
        protected int sizeOf(Object key, Object value) {
            // The cast means only Bitmap values may be stored; sizes are in kilobytes, as in
            // BitmapDrawableCache.
            Bitmap bitmap = (Bitmap) value;
            int rowSize = bitmap.getRowBytes();
            int height = bitmap.getHeight();
            return (rowSize * height / 1024);
        }
    }
}
