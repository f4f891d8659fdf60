/*
 * Reads little-endian values and strings from a window of a byte array, moving a single position
 * toward limit. Fixed-size reads throw EndOfStreamException when too few bytes remain, while
 * readRange simply returns fewer. reset swaps in a new array and window, so one instance can be
 * reused.
 */
package com.lanrobex.office.wio.fill;

import com.google.common.base.Preconditions;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

public final class ByteArrayReader
    implements BinaryReader {
  private byte[] data;
  private int start;
  private int limit;
  private int position;

  /**
   * Leaves data null and limit at zero, so the reader holds nothing until reset supplies an array.
   */
  public ByteArrayReader() {
  }

  public ByteArrayReader(byte[] list) {
    this(list, 0, list.length);
  }

  /**
   * Throws IllegalArgumentException when offset plus length runs past the array; reading starts at
   * index zero and stops at offset plus length.
   */
  private ByteArrayReader(byte[] data, int offset, int length) {
    Preconditions.checkArgument(data.length >= offset + length);
    this.start = 0;
    this.data = data;
    this.limit = offset + length;
    this.position = 0;
  }

  @Override
  public final boolean isAtEnd() {
    return position == limit;
  }

  @Override
  public final byte readByte() throws IOException {
    if (position == limit)
      throw new EndOfStreamException();
    return data[position++];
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
   * Assembles the int from four bytes, lowest first: bytes 01 02 03 04 give 0x04030201.
   */
  @Override
  public final int readInt() throws IOException {
    if (position + 4 > limit)
      throw new EndOfStreamException();
    int value = ((data[position + 0] & 0xFF) << 0) |
        ((data[position + 1] & 0xFF) << 8) |
        ((data[position + 2] & 0xFF) << 16) |
        ((data[position + 3] & 0xFF) << 24);
    position += 4;
    return value;
  }

  @Override
  public final short readShort() throws IOException {
    if (position + 2 > limit)
      throw new EndOfStreamException();
    short value = (short) (((data[position + 0] & 0xFF) << 0) |
        ((data[position + 1] & 0xFF) << 8));
    position += 2;
    return value;
  }

  /**
   * Reads length bytes and decodes them with the named charset, then moves two bytes further, so
   * two bytes must follow the string or seek throws IllegalArgumentException.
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
    if (position == limit)
      throw new EndOfStreamException();
    return (short) (data[position++] & 0xFF);
  }

  @Override
  public final int readUnsignedShort() throws IOException {
    if (position + 2 > limit)
      throw new EndOfStreamException();
    int value = ((data[position + 0] & 0xFF) << 0) |
        ((data[position + 1] & 0xFF) << 8);
    position += 2;
    return value;
  }

  @Override
  public final long getPosition() {
    return position;
  }

  @Override
  public final int readInto(byte[] destination) throws IOException {
    return readRange(destination, 0, destination.length);
  }

  /**
   * Copies the smaller of length and the bytes left; at the end it copies nothing and returns zero
   * rather than throwing.
   */
  @Override
  public final int readRange(byte[] destination, int offset, int length)
      throws IOException {
    Preconditions.checkArgument(offset + length <= destination.length);
    Preconditions.checkArgument(offset >= 0 && length >= 0);
    int len = Math.min(length, limit - position);
    System.arraycopy(data, position, destination, offset, len);
    position += len;
    return len;
  }

  /**
   * Any origin other than begin or current counts from limit; a resulting position below zero or
   * past limit throws IllegalArgumentException.
   */
  @Override
  public final long seek(StreamWriter.SeekOrigin origin, long offset) {
    if (origin == StreamWriter.SeekOrigin.begin) {
      position = (int) offset;
    } else if (origin == StreamWriter.SeekOrigin.current) {
      position = (int) (position + offset);
    } else {
      position = (int) (limit + offset);
    }

    Preconditions.checkArgument(position >= 0 && position <= limit);
    if (position < 0)
      position = 0;
    if (position > limit)
      position = limit;

    return position;
  }


  /**
   * Points the reader at len bytes of array starting at offset, with the position at offset, so
   * later positions are array indices, not counts from the window start.
   */
  public final void reset(byte[] array, int offset, int len) {
    Preconditions.checkArgument(array.length >= offset + len);
    this.start = offset;
    this.data = array;
    this.limit = offset + len;
    this.position = offset;
  }
}
