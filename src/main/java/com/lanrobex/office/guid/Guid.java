package com.lanrobex.office.guid;

import org.apache.poi.util.HexDump;

/**
 * A byte array representation of a globally unique identifier (GUID).
 * <p>
 * The 16 bytes are read from and written to a byte array at a given offset, with the byte order
 * of the first three groups (4, 2 and 2 bytes) reversed.
 */
public final class Guid {

    /**
     * The 16 GUID bytes.
     */
    protected byte[] bytes;

    /**
     * Constructs a {@link Guid} from the 16 bytes starting at the given offset of the given array.
     * @param raw the byte[] reference to copy
     * @param offset the index of the first GUID byte in raw
     * @throws ArrayIndexOutOfBoundsException if the array has fewer than 16 bytes from offset.
     */
    public Guid(final byte[] raw, final int offset) {
        fromBytes(raw, offset);
    }

    /**
     * Constructs an empty GUID (all zeroes).
     */
    public Guid() {
        bytes = new byte[16];
        for(int i = 0; i < 16; i++)
            bytes[i] = 0;
    }

    /**
     * Fills this {@link Guid}'s byte array with the 16 GUID bytes starting at the offset
     * specified, reversing the byte order of the first three groups.
     */
    private byte[] fromBytes(final byte[] raw, final int offset)
    {
        bytes = new byte[16];
        // The first three groups are reversed while the last eight bytes keep their order. For
        // example, raw[offset..offset+3] = 01 02 03 04 gives bytes[0..3] = 04 03 02 01.
        bytes[0] = raw[offset+3];
        bytes[1] = raw[offset+2];
        bytes[2] = raw[offset+1];
        bytes[3] = raw[offset+0];
        bytes[4] = raw[offset+5];
        bytes[5] = raw[offset+4];
        bytes[6] = raw[offset+7];
        bytes[7] = raw[offset+6];
        for (int i = 8; i < 16; i++)
            bytes[i] = raw[offset+i];
        return bytes;
    }

    /**
     * Writes the 16 bytes of this {@link Guid} to the given byte array starting at the offset
     * specified, reversing the byte order of the first three groups.
     */
    public final void toBytes(final byte[] bytes, final int offset) throws ArrayStoreException
    {
        if (bytes.length < 16)
            throw new ArrayStoreException("Destination byte[] must have room for at least 16 bytes, " +
                    "but has a length of only " + bytes.length + ".");
        // Writes reach index offset+15, so the destination needs offset+16 bytes. The layout mirrors
        // fromBytes, so reading back what was written yields an equal Guid.
        bytes[offset+0] = this.bytes[3];
        bytes[offset+1] = this.bytes[2];
        bytes[offset+2] = this.bytes[1];
        bytes[offset+3] = this.bytes[0];
        bytes[offset+4] = this.bytes[5];
        bytes[offset+5] = this.bytes[4];
        bytes[offset+6] = this.bytes[7];
        bytes[offset+7] = this.bytes[6];
        for (int i = 8; i < 16; i++)
            bytes[i+offset] = this.bytes[i];
    }

    /**
     * Compares this {@link Guid} byte-by-byte with the specified object.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (o == null || !(o instanceof Guid))
            return false;

        Guid g = (Guid) o;
        // Equality depends only on content, matching hashCode, which is derived from the same
        // bytes.
        if (this.bytes.length != g.bytes.length)
            return false;

        for (int i = 0; i < this.bytes.length; i++)
            if (this.bytes[i] != g.bytes[i])
                return false;

        return true;
    }

    /**
     * Returns the hash code of a string built from the GUID bytes.
     */
    @Override
    public final int hashCode()
    {
        // Equal byte arrays produce equal strings, so equal Guids hash alike.
        return new String(this.bytes).hashCode();
    }

    /**
     * Returns a hexadecimal standard GUID presentation, e.g.
     * <tt>{3579E529-B9AB-47F8-9024-F59FD6BB8597}</tt>.
     */
    @Override
    public final  String toString()
    {
        // 38 holds 32 hex digits at two per byte, 4 dashes and 2 braces.
        StringBuffer sb = new StringBuffer(38);
        sb.append('{');
        for (int i = 0; i < 16; i++)
        {
            sb.append(HexDump.toHex(bytes[i]));
            // Dashes after bytes 3, 5, 7 and 9 give the 8-4-4-4-12 digit grouping. Bytes print in
            // stored order, so the example's leading "35" is bytes[0].
            if (i == 3 || i == 5 || i == 7 || i == 9)
                sb.append('-');
        }
        return sb.append('}').toString();
    }
}
