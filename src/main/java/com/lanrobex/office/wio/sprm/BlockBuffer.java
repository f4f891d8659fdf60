package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;
import java.util.Arrays;

/**
 * A 512-byte sector buffer read from a stream.
 */
public class BlockBuffer {

    public final byte[] buffer = new byte[512];
    protected int bufferSize = 512;
    public int sectorIndex;
    protected int sectorOffset;

    /**
     * Constructs a <CODE>BlockBuffer</CODE> for sector 0.
     */
    protected BlockBuffer() {
        this(0);
    }

    /**
     * Constructs a <CODE>BlockBuffer</CODE>
     */

    public BlockBuffer(int currentSector) {
        sectorIndex = currentSector;
        sectorOffset = currentSector * 512;
    }

    /**
     * Resets this object.
     */
    protected void reset() {
        Arrays.fill(buffer, 0, buffer.length, (byte) 0);
        bufferSize = buffer.length;
    }

    /**
     * Loads a sector into memory.
     *
     * @param reader the stream to read the sector from.
     * @param sectorIndex the zero based index of the sector to read.
     * @throws IOException
     */
    protected void load(SectorStreamReader reader, int sectorIndex) throws IOException {
        this.sectorOffset = sectorIndex * 512;

        synchronized (reader) {
          reader.seek(SeekOrigin.begin, sectorOffset);
          this.bufferSize = reader.readInto(this.buffer);
        }

        this.sectorIndex = sectorIndex;
    }

    /**
     * Gets the current sector's offset.
     *
     * @return the offset of the sector relative to the start of the file.
     */
    public final int getSectorOffset() {
        return this.sectorOffset;
    }
}
