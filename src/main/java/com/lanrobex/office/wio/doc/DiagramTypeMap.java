package com.lanrobex.office.wio.doc;

import com.lanrobex.office.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers the drawing and picture code shares.
 */
public class DiagramTypeMap {

    /** The bytes left in a stream. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copy(in, out);
        return out.toByteArray();
    }
}
