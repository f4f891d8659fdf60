/*
 * One 512-byte sector of paragraph boundaries, loaded through BlockBuffer. load decodes the
 * boundary count from the last byte, the boundary positions from the start, and one property byte
 * per paragraph. seekCp then moves cursor so that the given position lies between
 * cpArray[cursor-1] and cpArray[cursor].
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.util.ArrayUtils;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.fill.ByteArrayReader;
import com.lanrobex.office.wio.fill.ImportContext;
import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

/**
 *
 *  A sector holding paragraph boundaries and their property offsets.
 */
public final class ParagraphBlock extends BlockBuffer {
    public int cursor;
    public int paragraphCount;
    public SectorStreamReader source;
    /**
     * Up to 29 paragraph start positions plus the final end position, which makes 30 entries.
     */
    public int[] cpArray = new int[30];
    public ByteArrayReader outBuffer = new ByteArrayReader();
    public SprmProcessor converter;
    public short[] paragraphProps = new short[0x1D];

    public ParagraphBlock(ImportContext documentContext, SectorStreamReader stream) {
        converter = new SprmProcessor(documentContext);
        source = stream;
    }

    /**
     * A search runs only when cp lies outside the current range; an exact hit on boundary k sets
     * cursor to k+1, so that cp starts the selected paragraph.
     */
    public final void seekCp(int cp) {
        if (this.cursor == 0 ? cp < this.cpArray[this.cpArray.length - 1]
                || this.cpArray[this.cursor] <= cp
                : this.cursor > 0 && this.cursor <= this.cpArray.length - 1
                && (cp < this.cpArray[this.cursor - 1]
                || this.cpArray[this.cursor] <= cp)) {
            if (this.cpArray[ArrayUtils.binarySearch(
                    this.cpArray, cp, 0, this.paragraphCount)] == cp) {
                this.cursor = ArrayUtils.binarySearch(
                        this.cpArray, cp, 0, this.paragraphCount) + 1;
            } else {
                this.cursor = ArrayUtils.binarySearch(
                        this.cpArray, cp, 0, this.paragraphCount);
            }
        }
    }

    @Override
    public final void load(SectorStreamReader reader, int sectorIndex) throws IOException {

        super.load(reader, sectorIndex);
        // The count comes from byte 511, and values outside 1..29 would not fit the arrays.
        this.paragraphCount = LittleEndian.getUByte(this.buffer, 0x1FF);
        if (this.paragraphCount <= 0 || this.paragraphCount > 0x1D) {
            throw new MalformedFormatException("Unknow paragraph count : " + this.paragraphCount);
        } else {
            for (int k = 0; k < this.paragraphCount + 1; k++) {
                this.cpArray[k] = LittleEndian.getInt(this.buffer, k * 4);
            }

            // Property bytes follow the count+1 boundaries at 13-byte steps: with 2 paragraphs,
            // the boundaries fill bytes 0..11 and the property bytes sit at 12 and 25.
            int l = (this.paragraphCount + 1) * 4;
            for (int i = 0; i < this.paragraphCount; i++) {
                this.paragraphProps[i] = (short) LittleEndian.getUByte(
                        this.buffer, l + i * 13);
            }

            // Setting cursor to 1 selects the first paragraph, whose range is cpArray[0] to
            // cpArray[1].
            this.cursor = 1;
            return;
        }
    }
}
