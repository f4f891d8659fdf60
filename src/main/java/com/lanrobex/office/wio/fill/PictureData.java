/*
 * Exposes a picture embedded in a document stream as image data, and writes new picture records
 * into such a stream. Reading goes through an EmbeddedPicture parsed at an offset: getName maps
 * its format to a MIME-type string, and openStream returns its data range, inflated when
 * compressed. create writes a fixed-layout picture descriptor, a shape container and the encoded
 * blip at the writer's current position, then stores the resulting offsets in a new
 * EmbeddedPicture. writeHeader appends only a descriptor and a container at the end of the stream
 * and returns where they start. Both writers lock the StreamWriter so each record is written as
 * one unbroken block.
 */
package com.lanrobex.office.wio.fill;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import com.lanrobex.office.drawing.escher.records.BlipRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.doc.fill.escher.ClientDataRecord;
import com.lanrobex.office.wio.doc.fill.pictures.EmbeddedPicture;
import com.lanrobex.office.wio.doc.fill.pictures.PictureWriter;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.ole.StreamWriter;

/**
 * An image stored inside of a MS Word document, exposed like any other image data.
 * The content type of the image is deduced from its stored format.
 */
public class PictureData implements ImageData
{
    /**
     * Null means there is no picture, and getName, openStream and copy then all return null. It is
     * package-visible so create and copy can fill it in on new instances.
     */
    EmbeddedPicture picture;

    public PictureData()
    {
        picture = null;
    }

    /**
     * Parsing is delegated entirely to EmbeddedPicture, which reads the picture found at the given
     * offset.
     */
    public PictureData(BinaryReader reader, int offset, ImageData.Placement descriptor) throws IOException
    {
        picture = new EmbeddedPicture(reader, offset, descriptor);
    }

    @Override
    public final String getName()
    {
        // Despite the method name, the result is a content type. Any format not listed falls
        // through to "image/unknown".
        if(picture == null)
            return null;
        EmbeddedPicture.PictureFormat format = picture.format;
        return format == EmbeddedPicture.PictureFormat.eJpg ? "image/jpeg"
                : format == EmbeddedPicture.PictureFormat.ePng ? "image/png"
                : format == EmbeddedPicture.PictureFormat.eWmf ? "image/x-wmf"
                : format == EmbeddedPicture.PictureFormat.eEmf ? "image/x-emf"
                : format == EmbeddedPicture.PictureFormat.eBmp ? "image/bmp"
                : format == EmbeddedPicture.PictureFormat.eDib ? "image/dib"
                : format == EmbeddedPicture.PictureFormat.eGif ? "image/gif"
                : format == EmbeddedPicture.PictureFormat.eTiff ? "image/tiff"
                : format == EmbeddedPicture.PictureFormat.ePict ? "image/x-pict" : "image/unknown";
    }

    @Override
    public final InputStream openStream() throws IOException
    {
        if(picture == null)
            return null;
        // ContentStream is an inner class, so it is created on this picture and reads the
        // dataOffset..dataOffset+dataLength range of its bytes.
        EmbeddedPicture source = picture;
        // compressed pictures are inflated while reading
        return !source.compressed ? source.new ContentStream(source.dataOffset, source.dataLength)
                : new InflaterInputStream(source.new ContentStream(source.dataOffset, source.dataLength));
    }
    
    /**
     * Returns null when there is no picture. If picture.copy throws CloneNotSupportedException,
     * the returned object has a null picture, so its getName and openStream return null.
     */
    public final PictureData copy(StreamWriter writer) throws IOException
    {
        PictureData result = null;
        if(picture != null)
        {
            result = new PictureData();
            try
            {
                result.picture = picture.copy(writer);
            }
            catch(CloneNotSupportedException e)
            {
                // the copy is left without a picture
            }
        }

        return result;
    }

    /**
     * Returns null when the image has no name or its format is not one of EMF, WMF, JPEG, GIF, BMP
     * or PNG. DIB, TIFF, PICT and unknown formats are therefore never written.
     */
    public static PictureData create(StreamWriter writer, ImageData image, int originX, int originY,
            int width, int height, int shapeId) throws IOException
    {
        PictureData result = new PictureData();
        if(image.getName() != null)
        {
            result.picture = new EmbeddedPicture(image.getName(), originX, originY, width, height);
            EmbeddedPicture.PictureFormat format = result.picture.format;
            if(format == EmbeddedPicture.PictureFormat.eEmf || format == EmbeddedPicture.PictureFormat.eWmf
                    || format == EmbeddedPicture.PictureFormat.eJpg
                    || format == EmbeddedPicture.PictureFormat.eGif
                    || format == EmbeddedPicture.PictureFormat.eBmp
                    || format == EmbeddedPicture.PictureFormat.ePng)
            {
                EmbeddedPicture picture = result.picture;
                // Holding the writer's lock keeps the recorded fileOffset and the bytes that
                // follow contiguous for any other code that locks the same writer.
                synchronized (writer)
                {
                    BlipRecord blip = DiagramTypeMap.encodePicture(image);
                    // For a blip of 1000 data bytes, blipSize is 1008 and recordSize is 1008 + 168
                    // = 1176. That total is both stored in picture.size and written as the
                    // descriptor's first int.
                    int blipSize = blip.data.length + 8;
                    int recordSize = blipSize + 168;
                    // The position is taken before anything is written, so fileOffset points at
                    // the descriptor's first byte. Unlike writeHeader, no seek is done, so the
                    // record goes wherever the writer currently stands.
                    picture.fileOffset = (int)writer.position;
                    picture.size = recordSize;

                    // picture descriptor
                    writer.writeInt(recordSize);
                    writer.writeWord(picture.headerSize);
                    writer.writeShort(picture.mappingMode);
                    writer.writeShort(picture.extentX);
                    writer.writeShort(picture.extentY);
                    writer.writeShort(picture.metafileHandle);
                    writer.writeInt(0);
                    writer.writeInt(0);
                    writer.writeShort((short)0);
                    writer.writeInt(0);
                    writer.writeWord(picture.goalWidth);
                    writer.writeWord(picture.goalHeight);
                    writer.writeWord(picture.scaleX);
                    writer.writeWord(picture.scaleY);
                    writer.writeShort(picture.cropLeft);
                    writer.writeShort(picture.cropTop);
                    writer.writeShort(picture.cropRight);
                    writer.writeShort(picture.cropBottom);
                    writer.writeByte((byte)0);
                    writer.writeByte((byte)0);
                    writer.writeInt(0);
                    writer.writeInt(0);
                    writer.writeInt(0);
                    writer.writeInt(0);
                    writer.writeShort((short)0);
                    writer.writeShort((short)0);
                    writer.writeShort((short)0);

                    // shape container describing the picture frame
                    DrawingGroup container = new DrawingGroup((short)-4092);
                    ShapeFlags shape = new ShapeFlags((short)75);
                    shape.shapeId = shapeId;
                    shape.flags = 2560;
                    container.addChild(shape);
                    PropertyList options = new PropertyList();
                    options.addProperty(new IntProperty((short)260, true, 1));
                    options.addProperty(new IntProperty((short)511, false, 524288));
                    // Properties are sorted and the length refreshed only after the last property
                    // is added, so the list is complete when the container serializes it.
                    options.sortProperties();
                    options.updateLength();
                    container.addChild(options);
                    ClientDataRecord clientData = new ClientDataRecord();
                    // This value has only the top bit set: 0x80000000.
                    clientData.data = Integer.MIN_VALUE;
                    container.addChild(clientData);
                    writer.writeBytes(container.toByteArray());

                    // The blip is written after the container. The data offset and length reported
                    // by PictureWriter become the range that openStream reads back.
                    PictureWriter pictureWriter = new PictureWriter(DiagramTypeMap.formatCodeOf(image.getName()));
                    pictureWriter.write(writer, blip, blipSize);
                    picture.dataOffset = pictureWriter.dataOffset;
                    picture.dataLength = pictureWriter.dataLength;
                    return result;
                }
            }
        }

        // Reached for a null image name and for every unsupported format. No bytes are written in
        // either case.
        return null;
    }

    public static int writeHeader(StreamWriter writer, int width, int height, int shapeId) throws IOException
    {
        synchronized (writer)
        {
            // Seeking to the end means the header is appended after existing content, wherever the
            // writer was before. The returned offset lets the caller find it again.
            writer.seek(StreamWriter.SeekOrigin.end, 0);
            int offset = (int)writer.position;

            // picture descriptor
            writer.writeInt(0x90);
            writer.writeWord(0x44);
            writer.writeShort((short)100);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeShort((short)0);
            writer.writeInt(0);
            // The casts keep only the low 16 bits. A width of 40000, for example, is written as
            // -25536.
            writer.writeShort((short)width);
            writer.writeShort((short)height);
            writer.writeWord(1000);
            writer.writeWord(1000);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeByte((byte)0);
            writer.writeByte((byte)0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeShort((short)0);

            // shape container describing the picture frame
            DrawingGroup container = new DrawingGroup((short)-4092);
            ShapeFlags shape = new ShapeFlags((short)75);
            shape.shapeId = shapeId;
            shape.flags = 2560;
            container.addChild(shape);
            PropertyList options = new PropertyList();
            options.addProperty(new IntProperty((short)127, false, 20971840));
            options.addProperty(new IntProperty((short)256, false, -65520));
            options.addProperty(new IntProperty((short)257, false, 65520));
            options.sortProperties();
            options.updateLength();
            container.addChild(options);
            // Unlike create, this container also carries a second property table. No picture data
            // follows the container here.
            PropertyTable tertiaryOptions = new PropertyTable();
            tertiaryOptions.addProperty(new IntProperty((short)1343, false, 65537));
            tertiaryOptions.sortProperties();
            tertiaryOptions.updateLength();
            container.addChild(tertiaryOptions);
            ClientDataRecord clientData = new ClientDataRecord();
            clientData.data = Integer.MIN_VALUE;
            container.addChild(clientData);
            writer.writeBytes(container.toByteArray());

            return offset;
        }
    }
}
