/*
 * Reads little-endian values from a RandomAccessSource in 512-byte sectors, keeping the last
 * sector read in sectorBuffer so nearby reads don't go back to the source. readRange does all the
 * copying; the typed readers go through a 32-byte scratch array and throw EndOfStreamException
 * when it comes up short. When a handler is attached, each sector loaded into the buffer is also
 * passed to it. setLimit narrows the readable length and resetLimit restores the source's length.
 */
package com.lanrobex.office.wio.fill;

import com.google.common.base.Preconditions;
import com.lanrobex.storage.RandomAccessSource;
import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class SectorStreamReader
    implements BinaryReader {
  private OutputSink sectorHandler;
  private int headerOffset;
  private byte[] sectorBuffer;
  private int bytesInBuffer;
  private RandomAccessSource source;
  /**
   * Index of the sector now held in sectorBuffer; -1 until the first load, so the first read
   * always fetches from the source.
   */
  private int cachedSector;
  public long position;
  /**
   * Readable end; it starts as the source length, but setLimit can change it.
   */
  private long length;
  private byte[] scratch = new byte[32];

  public SectorStreamReader(RandomAccessSource source) {
    this.source = source;
    this.position = 0;
    this.length = this.source.length();

    this.sectorHandler = null;
    this.cachedSector = -1;
    this.headerOffset = 0;
    this.sectorBuffer = new byte[512];
    this.bytesInBuffer = 0;
  }

  /**
   * headerOffset must lie in 0..511 or IllegalArgumentException is thrown; a null output detaches
   * any handler and ignores headerOffset.
   */
  final void attachHandler(EncryptedOutput output, int headerOffset) {
    if(output != null) {
      Preconditions.checkArgument(headerOffset >= 0);
      Preconditions.checkArgument(headerOffset < 512);
      this.sectorHandler = output.getSink();
      this.headerOffset = headerOffset;
    } else {
      this.sectorHandler = null;
    }
  }

  @Override
  public final boolean isAtEnd() {
    return this.position >= this.length;
  }

  @Override
  public final byte readByte() throws IOException {
    if (this.readRange(this.scratch, 0, 1)!= 1) {
      throw new EndOfStreamException();
    }
    return this.scratch[0];
  }


  @Override
  public final byte[] readBytes(int length) throws IOException {
    byte[] data = new byte[length];
    int i = readInto(data);
    if (length != i) {
      throw new EndOfStreamException();
    }
    return data;
  }

  /**
   * Reads a two-byte little-endian char; bytes 41 00 give 'A'.
   */
  public final char readChar() throws IOException {
    if (this.readRange(this.scratch, 0, 2)!= 2) {
      throw new EndOfStreamException();
    }
    return (char)((this.scratch[0] & 0xFF) | ((this.scratch[1] & 0xFF) << 8));
  }

  @Override
  public final int readInt() throws IOException {
    if (this.readRange(this.scratch, 0, 4)!= 4) {
      throw new EndOfStreamException();
    }
    return (int) ((this.scratch[0] & 0xFF) | ((this.scratch[1] & 0xFF) << 8) |
        ((this.scratch[2] & 0xFF) << 16) | ((this.scratch[3] & 0xFF) << 24));
  }

  @Override
  public final short readShort() throws IOException {
    if (this.readRange(this.scratch, 0, 2) != 2) {
      throw new EndOfStreamException();
    }
    return (short) ((this.scratch[0] & 0xFF) |
        ((this.scratch[1] & 0xFF) << 8));
  }

  /**
   * Skips two bytes after the string; seek throws IllegalArgumentException if that passes the
   * limit.
   */
  @Override
  public final String readString(int length, String encoding) throws IOException {
    byte[] bytes = this.readBytes(length);
    String result = new String(bytes, 0, length, encoding);
    this.seek(StreamWriter.SeekOrigin.current, 2);
    return result;
  }

  @Override
  public final short readUnsignedByte() throws IOException {
    if (this.readRange(this.scratch, 0, 1)!= 1) {
      throw new EndOfStreamException();
    }
    return (short) (this.scratch[0] & 0xFF);
  }

  @Override
  public final int readUnsignedShort() throws IOException {
    if (this.readRange(this.scratch, 0, 2)!= 2) {
      throw new EndOfStreamException();
    }
    return (int) ((this.scratch[0] & 0xFF) | ((this.scratch[1] & 0xFF) << 8));
  }

  @Override
  public final long getPosition() {
    return this.position;
  }

  @Override
  public final int readInto(byte[] destination) throws IOException {
    return this.readRange(destination, 0, destination.length);
  }

  /**
   * Copies the smaller of length and the bytes left before the limit. Example: at position 1000,
   * reading 100 bytes starts in sector 1 at offset 488, copies 24 bytes, then loads sector 2 and
   * copies 76.
   */
  @Override
  public final int readRange(byte[] destination, int offset, int length)
      throws IOException {
    Preconditions.checkArgument(offset + length <= destination.length);
    Preconditions.checkArgument(offset >= 0 && length >= 0);

    int sectorIndex = (int) (this.position / 512);
    int sectorOffset = (int) (this.position % 512);
    int availableLength = (int) Math.min(length, this.length - this.position);
    int remaining = availableLength;

    while (remaining > 0) {
      if (this.cachedSector != sectorIndex) {
        this.source.seek((sectorIndex * 512));


        // bytesInBuffer keeps the count the read returns, which can be under 512 for the last
        // sector of the source.
        this.bytesInBuffer = this.source.read(sectorBuffer);

        this.cachedSector = sectorIndex;
        // The handler gets each sector as it is loaded: beginBlock with the sector index, then its
        // bytes, with the first headerOffset bytes of sector zero skipped. A sector loaded again
        // after the buffer moved on is passed again.
        if (this.sectorHandler != null) {
          this.sectorHandler.beginBlock(this.cachedSector);
          int blockOffset = 0;
          if (this.cachedSector == 0) {
            blockOffset = this.headerOffset;
            this.sectorHandler.skip(blockOffset);
          }
          int blockLength = this.bytesInBuffer - blockOffset;
          if (blockLength > 0) {
            this.sectorHandler.writeBytes(this.sectorBuffer, blockOffset,
                blockLength);
          }
        }
      }
      // A sector no longer than the offset means the source ran out; the loop stops and only the
      // bytes already copied are reported.
      if (this.bytesInBuffer <= sectorOffset) {
        // Sector too short, no more data.
        break;
      }
      if (this.bytesInBuffer - sectorOffset >= remaining) {
        System.arraycopy(this.sectorBuffer, sectorOffset, destination, offset,
            remaining);
        remaining = 0;
      } else {
        int numBytesCopied = this.bytesInBuffer - sectorOffset;
        System.arraycopy(this.sectorBuffer, sectorOffset, destination, offset,
            numBytesCopied);
        offset += numBytesCopied;
        sectorIndex++;
        remaining -= numBytesCopied;
        sectorOffset = 0;
      }
    }
    // remaining stays nonzero only after that early stop, so position advances by exactly the
    // bytes copied.
    int bytesRead = availableLength - remaining;
    this.position += bytesRead;
    return bytesRead;
  }

  public final String readChars(int count) throws IOException{
    char[] chars = new char[count];
    for (int i = 0; i < count; i++) {
      chars[i] = this.readChar();
    }
    return new String(chars);
  }

  /**
   * Unlike ByteArrayReader, the position is not clamped; a target below zero or past length throws
   * IllegalArgumentException.
   */
  @Override
  public final long seek(StreamWriter.SeekOrigin origin, long offset) {
    if (origin == StreamWriter.SeekOrigin.begin) {
      position = offset;
    } else if (origin == StreamWriter.SeekOrigin.current) {
      position += offset;
    } else {
      position = this.length + offset;
    }
    Preconditions.checkArgument(position >= 0 && position <= length);
    return this.position;
  }

  /**
   * Returns the previous limit so a caller can restore it, and pulls the position back to the new
   * limit if it lay beyond it.
   */
  public final long setLimit(long limit) {
    long oldLimit = this.length;
    this.length = limit;
    if (position > this.length)
      position = this.length;
    return oldLimit;
  }

  /**
   * Restores the full source length and leaves the position as it is.
   */
  public final void resetLimit() {
    this.length = this.source.length();
  }

}
