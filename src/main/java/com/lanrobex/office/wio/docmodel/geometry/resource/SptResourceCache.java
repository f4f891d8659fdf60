/*
 * Loads the bytes of a shape's .spt resource, named by its short code, and keeps them in a
 * weak-keyed map so an entry can be dropped and later reloaded.
 */
package com.lanrobex.office.wio.docmodel.geometry.resource;

import com.lanrobex.office.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.WeakHashMap;

public final class SptResourceCache {

    private static WeakHashMap<Short, byte[]> cache = new WeakHashMap<Short, byte[]>();

    public static byte[] loadSpt(Short shapeCode) {
        byte[] sptData = cache.get(shapeCode);
        if (sptData == null) {
            try {
                // The name is the decimal code plus ".spt", e.g. code 5 opens "5.spt" beside
                // InternalResource. A missing resource or any exception returns null and caches
                // nothing, so the next call tries again.
                final InputStream in = InternalResource.openResource(shapeCode.shortValue() + ".spt");
                if (in != null) {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    StreamUtils.copy(in, out);
                    sptData = out.toByteArray();
                    cache.put(shapeCode, sptData);
                }
            } catch (Exception e) {
                sptData = null;
            }
        }
        return sptData;
    }
}
