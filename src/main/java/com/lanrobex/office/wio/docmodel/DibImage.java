/*
 * Builds a 94-byte DIB image of an eight-row, one-bit pattern taken from a FormatKind and returns
 * it as an in-memory stream. A static weak map keyed by the pattern is checked first. Otherwise
 * FormatKind.template fills the start of the buffer, and then the rows are written over it.
 */
package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.pattern.FormatKind;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

public class DibImage implements ImageData {
    private static WeakHashMap<FormatKind, byte[]> cache = new WeakHashMap<>();

    private FormatKind source;

    public DibImage(FormatKind value) {
        source = value;
    }

    @Override
    public final String getName() {
        return "image/dib";
    }

    @Override
    public final InputStream openStream() throws IOException {
        byte[] bytes = (byte[]) cache.get(source);
        if (bytes == null) {
            FormatKind img = source;
            int len = 94;
            bytes = new byte[len];
            System.arraycopy(FormatKind.template, 0, bytes, 0, FormatKind.template.length);
            int ptr = len;
            // Eight pattern rows, written bottom-up with reversed and inverted bits
            for (int i = 0; i < 8; i++) {
                long color = img.pixelBits;
                byte b = (byte) (0xff & (color >> (i * 8)));
                // Three swaps (single bits, bit pairs, nibbles) reverse the bit order, and then ~
                // inverts the result: 0x01 becomes 0x80 and then 0x7F.
                int v = ((b & 0xaa) >> 1) | ((b & 0x55) << 1);
                v = ((v & 0xcc) >> 2) | ((v & 0x33) << 2);
                // Rows step back 4 bytes from the end, so byte 0 of pixelBits lands at offset 90
                // and byte 7 at offset 62.
                ptr -= 4;
                bytes[ptr] = (byte) ~(byte) (((v & 0xf0) >> 4) | ((v & 0x0f) << 4));
            }
        }
        return new ByteArrayInputStream(bytes);
    }
}
