/*
 * Reads one picture at a stream offset: the fixed header, then an optional length-prefixed name
 * when the mapping mode is 0x66, then the remaining bytes, which a record factory splits into
 * drawing records. One record id is kept as imageRecord, and another is collected into
 * shapeRecords along with its absolute stream offset.
 */
package com.lanrobex.office.wio.paragraphs.records;

import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;
import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.wio.fill.BinaryReader;
import com.lanrobex.office.wio.fill.DocumentConverter;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture data: the PICF header, an optional name and the drawing records.
 *
 */
public final class PictureRecord {

	public PicfHeader picf;

	short captionLength;
	String caption;
	public DrawingGroup imageRecord;
	public List<DrawingShape> shapeRecords;

    DocumentConverter parent;

    public PictureRecord(){

    }
	public PictureRecord(BinaryReader r, int position,DocumentConverter parent) throws IOException {
        this.parent = parent;
        parse(r, position);
	}

	private void parse(BinaryReader reader, int cpStart) throws IOException {

        // The lock is held for the whole parse because every step seeks and then reads, and the
        // reader's position is shared.
        synchronized (reader) {
            reader.seek(SeekOrigin.begin, cpStart);

            picf = new PicfHeader(reader);
            int deltaLen = picf.headerSize;
            int position = cpStart + deltaLen;
            // For a dataSize of 500 and the 68-byte header, 432 bytes remain for the name and the
            // records.
            int picSize = picf.dataSize - deltaLen;
            // read the optional name stored after the header
            if (picf.mfpMappingMode == 0x66) {
                // The length byte follows the 68-byte header, and that byte plus the name are
                // taken off both position and picSize.
                reader.seek(SeekOrigin.begin, cpStart + 68);
                captionLength = reader.readUnsignedByte();
                position += captionLength + 1;
                picSize -= captionLength + 1;
                if (captionLength > 0) {
                    caption = reader.readString(captionLength, "UTF-8");
                }
            }

            // This is checked before the array is allocated; a picSize of exactly 0 skips the loop
            // and leaves imageRecord and shapeRecords null.
            if (picSize < 0) {
                throw new IOException("Invalid picture data size : " + picf.dataSize);
            }
            reader.seek(SeekOrigin.begin, position);
            byte[] bytes = new byte[picSize];
            reader.readInto(bytes);
            int readCount = 0;
            int index = 0;
            DrawingRecordFactory resolver = new AngleUtil();
            while (picSize > 0) {
                EscherRecord o = resolver.createRecord(bytes, index);
                int bytesRead = o.fillFields(bytes, index, resolver);
                // A length of zero or less would never advance the loop, and one past the
                // remaining bytes would overrun the array.
                if (bytesRead <= 0 || bytesRead > picSize) {
                    throw new IOException("Invalid drawing record length : " + bytesRead);
                }
                if (-4092 == o.getRecordId()) {
                    imageRecord = (DrawingGroup) o;
                } else if (-4089 == o.getRecordId()) {

                    DrawingShape shapeRecord = (DrawingShape) o;
                    // stream offset past the 8-byte record header and 36 fixed bytes
                    shapeRecord.offset = position + 8 + 36;
                    if (shapeRecords == null) {
                        shapeRecords = new ArrayList<DrawingShape>();
                    }
                    shapeRecords.add(shapeRecord);
                }
                // All three counters move together: a 40-byte record with 432 bytes left leaves
                // 392, and the next record starts 40 bytes further on in both the array and the
                // stream.
                readCount = bytesRead;
                position += readCount;
                picSize -= readCount;
                index += readCount;
            }
        }

	}
}
