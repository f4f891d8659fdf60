/*
 * Walks character positions through blocks found in a PlcIndex and pieces found in a
 * PositionTable, keeping a ParagraphBlock positioned at the current offset. seekTo places the
 * cursor; next then moves it to the following paragraph boundary of the loaded piece, loading the
 * next piece or block as needed. Both throw MalformedFormatException when the index runs out of
 * blocks.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.sprm.ParagraphBlock;
import com.lanrobex.office.wio.sprm.PlcIndex;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.office.wio.sprm.PropertyValue;

import java.io.IOException;

import junit.framework.Assert;

public final class TextPieceCursor {

  private SectorStreamReader stream;
  private PlcIndex index;
  private PositionTable pieceTable;

  /**
   * The current stream offset.
   */
  protected int offset;

  /**
   * The current block index.
   */
  protected int blockIndex;
  /**
   * Set when the piece table has no run for the current offset; next then moves on to another
   * block.
   */
  boolean exhausted;

  private int blockStart;
  private int blockEnd;

  private int pieceIndex;

  ParagraphBlock pieceCursor;

  public TextPieceCursor(SectorStreamReader stream,
      PlcIndex index, PositionTable pieceTable,
      ImportContext documentContext, SectorStreamReader stream2) {
    this.stream = stream;
    this.index = index;
    this.pieceTable = pieceTable;
    pieceCursor = new ParagraphBlock(documentContext, stream2);
  }

  /**
   * Converts cp to a stream offset, where each position in the block spans two units when auto is
   * set and one otherwise. Example: a block over offsets 100..150 with value 4096 and auto set
   * puts cp 110 at 4096 + 10*2 = 4116 and blockEnd at 4196.
   */
  public final void seekTo(int cp) throws IOException {
    this.blockIndex = this.index.findIndex(cp);
    if(this.blockIndex >= this.index.entries.length) {
      throw new MalformedFormatException();
    }
    int blockStart = this.index.offsets[this.blockIndex];
    int blockEnd = this.index.offsets[this.blockIndex + 1];
    PropertyValue property = this.index.entries[this.blockIndex];
    int k = property.auto ? 2 : 1;
    int length = blockEnd - blockStart;
    int offset = cp - blockStart;
    this.offset = property.value + offset * k;
    this.blockStart = property.value;
    this.blockEnd = this.blockStart + k * length;
    this.loadPiece(this.offset);
    if (!this.exhausted) {
      this.pieceCursor.seekCp(this.offset);
    }
  }

  private void loadPiece(int cp) throws IOException {
    this.pieceIndex = this.pieceTable.findRun(cp);
    if (this.pieceIndex == -1) {
      this.exhausted = true;
    } else {
      this.exhausted = false;
      int fc = this.pieceTable.dataList.get(this.pieceIndex);
      // Reloads the ParagraphBlock only when its sectorIndex differs from the piece's value. The
      // assertion then requires a later position entry to exist and throws AssertionFailedError
      // otherwise.
      if (this.pieceCursor.sectorIndex != fc) {
        this.pieceCursor.load(this.stream, fc);
        Assert.assertTrue(this.pieceIndex
            < this.pieceTable.positionList.size() - 1);
      }
      this.pieceCursor.seekCp(cp);
    }
  }

  /**
   * Moves to the next block and loads the piece at its start, repeating while no piece is found;
   * running past the last block throws MalformedFormatException.
   */
  private void advanceBlock()
      throws IOException {
    do {
      if (this.blockIndex + 1 >= this.index.entries.length) {
        throw new MalformedFormatException();
      }
      ++this.blockIndex;
      PropertyValue prp = this.index.entries[this.blockIndex];
      int k = prp.auto ? 2 : 1;
      int length = this.index.offsets[this.blockIndex + 1] -
          this.index.offsets[this.blockIndex];
      this.blockStart = prp.value;
      this.blockEnd = this.blockStart + k * length;
      this.loadPiece(this.blockStart);
      this.offset = this.blockStart;
    } while (this.exhausted && this.blockIndex + 1
        <= this.index.entries.length);
  }


  /**
   * Advances to the next boundary in cpArray. When the loaded piece's last entry is at or before
   * the offset, the next piece is loaded and must start exactly at the offset. A boundary beyond
   * blockEnd sends the cursor on to the next block instead.
   */
  public final void next() throws IOException {
    if (this.offset == this.blockEnd || this.exhausted) {
      this.advanceBlock();
    }
    while (this.blockIndex + 1 <= this.index.entries.length) {
      if (this.pieceCursor.cpArray[this.pieceCursor.paragraphCount] <= this.offset) {
        this.pieceIndex++;
        Assert.assertTrue(this.pieceIndex < this.pieceTable.dataList.size());
        this.pieceCursor.load(this.stream, this.pieceTable.dataList.get(this.pieceIndex));
        Assert.assertEquals(this.pieceCursor.cpArray[0], this.offset);
      }
      Assert.assertTrue(this.pieceCursor.cursor <= this.pieceCursor.paragraphCount);
      int nextPos = this.pieceCursor.cpArray[this.pieceCursor.cursor];
      if (nextPos <= this.blockEnd) {
        this.pieceCursor.seekCp(nextPos);
        this.offset = nextPos;
        break;
      }
      this.advanceBlock();
    }
  }
}
