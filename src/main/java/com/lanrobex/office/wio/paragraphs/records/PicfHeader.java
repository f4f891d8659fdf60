package com.lanrobex.office.wio.paragraphs.records;

import com.lanrobex.office.wio.fill.BinaryReader;

import java.io.IOException;

/**
 * PICF, specifies the information about a picture.
 *
 */
public final class PicfHeader {

    /**
     * An unsigned integer that specifies the total size, in bytes, of the PICF,
     * image data, and shapes records that comprise this picture record.
     */
    public int dataSize;
    /**
     * Header Size: struct. must be 0044h
     */
    int headerSize;
    /**
     * This 16-bit value specifies the mapping mode of the output rendering.
     */
    short mfpMappingMode;
    /**
     * This 16-bit signed integer specifies the width of the drawn image.
     */
    short mfpXExt;
    /**
     * This 16-bit signed integer specifies the height of the drawn image.
     */
    short mfpYExt;
    /**
     * This 16-bit signed value is not used.
     */
    short mfpHandle;
    /**
     * This 32-bit signed integer specifies where to display the picture
     * along the horizontal.
     *
     */
    int boundsLeft;
    /**
     * This 32-bit signed integer specifies where to display the picture
     * along the vertical.
     */
    int boundsTop;
    /**
     * Reserved 16-bit value.
     */
    short reserved1;
    int bitmapOffset;
    /**
     * This 16-bit signed integer specifies the horizontal scaling factor
     * to apply to the picture.
     */
    public short scaleX;
    /**
     * This 16-bit signed integer specifies the vertical scaling factor to
     * apply to the picture.
     */
    public short scaleY;
    /**
     * This 16-bit value specifies the desired width of the picture before
     * scaling.
     */
    public int width;
    /**
     * This 16-bit value specifies the desired height of the picture
     * before scaling.
     */
    public int height;
    /**
     * This 16-bit signed integer specifies the left cropping of the
     * picture.
     */
    short cropLeft;
    /**
     * This 16-bit signed integer specifies the top cropping of the
     * picture.
     */
    short cropTop;
    /**
     * This 16-bit signed integer specifies the right cropping of the
     * picture.
     */
    short cropRight;
    /**
     * This 16-bit signed integer specifies the bottom cropping of the
     * picture.
     */
    short cropBottom;
    /**
     * This 8-bit value specifies the nature of the border to be put
     * around the image.
     */
    byte borderType;
    /**
     * 8-bit border flags.
     */
    byte borderFlags;

    /**
     * The picture's borders.
     */
    public BorderRecord borderTop;
    public BorderRecord borderLeft;
    public BorderRecord borderBottom;
    public BorderRecord borderRight;
    /**
     * Reserved 16-bit value.
     */
    short reserved2;
    /**
     * Reserved 16-bit value.
     */
    short reserved3;
    /**
     * Reserved 16-bit value.
     */
    short reserved4;

    public PicfHeader(){

    }
    public PicfHeader(BinaryReader reader) throws IOException {

        dataSize = reader.readInt();

        headerSize = reader.readUnsignedShort();
        if (headerSize != 0x0044) {
            throw new IOException("the PICF size must be 68!");
        }
        mfpMappingMode = reader.readShort();
        mfpXExt = reader.readShort();
        mfpYExt = reader.readShort();
        mfpHandle = reader.readShort();
        boundsLeft = reader.readInt();
        boundsTop = reader.readInt();
        reserved1 = reader.readShort();
        bitmapOffset = reader.readInt();
        scaleX = reader.readShort();
        scaleY = reader.readShort();
        width = reader.readUnsignedShort();
        height = reader.readUnsignedShort();
        cropLeft = reader.readShort();
        cropTop = reader.readShort();
        cropRight = reader.readShort();
        cropBottom = reader.readShort();
        borderType = reader.readByte();
        borderFlags = reader.readByte();

        borderTop = new BorderRecord(reader);
        borderLeft = new BorderRecord(reader);
        borderBottom = new BorderRecord(reader);
        borderRight = new BorderRecord(reader);

        reserved2 = reader.readShort();
        reserved3 = reader.readShort();
        reserved4 = reader.readShort();
    }

}
