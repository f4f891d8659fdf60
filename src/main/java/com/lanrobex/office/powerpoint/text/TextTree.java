/*
 * Keeps appended text in one shared character storage, indexed by a two-level prefix-sum tree:
 * tree slots hold PieceBlocks, whose slots hold TextPieces of at most 512 characters pointing into
 * that storage. append writes the characters, lengthens the last piece, then adds pieces, opening
 * a block when one fills. subSequence2 returns a RangeView that seeks through both levels of sums,
 * then walks pieces with a cursor.
 */
package com.lanrobex.office.powerpoint.text;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkPositionIndex;
import static com.google.common.base.Preconditions.checkPositionIndexes;
import static com.google.common.base.Preconditions.checkState;

import android.text.GetChars;

import java.io.IOException;

/**
 * Text tree
 * 
 */
public final class TextTree extends PrefixSumTree implements TextSequence {
    /**
     * Pieces address the primary storage by offset, so they stay valid as it grows.
     */
    protected CharStorageHolder holder = new CharStorageHolder(true);

    /**
     * Create an empty TextTree with no text piece
     */
    public TextTree(String storage, boolean secondary) throws IOException {

        // One empty block up front means append always finds a PieceBlock at nodes[count - 1], not
        // the null placeholder.
        append(new PieceBlock());
    }

    @Override
    protected final int blockSize() {
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Sized[] createArray(int size) {
        checkArgument(size <= Integer.MAX_VALUE);
        // Allocating PieceBlock[] is what makes the (PieceBlock[]) nodes casts in this class
        // succeed.
        return new PieceBlock[size];
    }

    @Override public final CharSequence subSequence2(int start, int length) {
        return new RangeView(start, length);
    }

    /**
     * Append at the end of Text tree This emits correct piece and index.
     */
    @Override
    public final void append(CharSequence another) {
        int remaining;
        int index, offset;

        // Empty input is rejected with IllegalArgumentException.
        checkArgument(another.length() != 0);

        CharStorage storage = this.holder.getPrimary();
        // New characters land right after the text of the last piece, which is why append can
        // lengthen that piece in place.
        offset = storage.length();
        storage.append(another);
        remaining = another.length();

        // Consider last piece
        TextPiece last;
        if (this.count == 0)
            last = null;
        else {
            // An empty block holds only its null placeholder at slot 0, so last stays null until a
            // piece exists.
            PieceBlock lastBlock = ((PieceBlock[]) nodes)[this.count - 1];
            last = lastBlock.count == 0 ? null : ((TextPiece[]) lastBlock.nodes)[lastBlock.count - 1];
        }

        if (last != null) {
            // With a 500-character last piece and 30 new characters, delta is 12, leaving 18 for a
            // new piece.
            int delta = Math.min(512 - last.length(), remaining);
            // Piece length, block sum and tree sum change together under the lock that length()
            // also takes.
            synchronized (this) {
                last.extend(delta);
                (((PieceBlock[]) nodes)[this.count - 1]).extendLast(delta);
                sums[this.count - 1] += delta;
            }
            remaining -= delta;
            offset += delta;
        }

        // 1200 remaining characters become pieces of 512, 512 and 176, each starting where the
        // previous ended.
        while (remaining > 0) {
            int len = Math.min(512, remaining);
            TextPiece p = new TextPiece(storage, offset, len);
            offset += len;
            remaining -= len;
            synchronized (this) {
                PieceBlock block = ((PieceBlock[]) nodes)[this.count - 1];

                // this.append(block) resolves to the inherited node append since a PieceBlock is
                // no CharSequence; the new block's sum starts equal to the previous one.
                if (block.isFull()) {
                    block = new PieceBlock();
                    this.append(block);
                }
                block.append(p);
                // Update count and sum
                index = this.count - 1;
                int base = sums[index];
                sums[index] = p.length() + base;
            }
        }
    }

    @Override
    public final int length() {
        synchronized (this) {
            return sums[count - 1];
        }// sums[count-1]
    }

    /**
     * View of a range of the text tree
     */

    private final class RangeView implements GetChars {

        /**
         * pieceIndex is the block's tree slot, pieceNodeIndex the piece's block slot, pieceOffset
         * the position inside currentPiece.
         */
        TextPiece currentPiece;

        int pieceIndex, pieceNodeIndex;
        int pieceOffset;
        /**
         * Base and length of the sequence
         */
        int start;
        /**
         * Cursor relative to start; reads continuing from pos skip seek.
         */
        int pos;
        int length;

        /**
         * Offset starts at 0
         */
        public RangeView(int start, int length) {
            checkPositionIndex(start, TextTree.this.length());
            checkArgument(length >= 0);
            checkArgument(start + length <= TextTree.this.length());

            this.start = start;
            this.length = Math.min(length, TextTree.this.length() - start);
            this.seek(0);
        }

        private void seek(int index) {
            this.pos = index;

            this.pieceIndex = findIndex(this.start + index);
            PieceBlock nb = (PieceBlock) nodes[pieceIndex];
            this.pieceNodeIndex = nb.findIndex(start + index - sums[this.pieceIndex - 1]);
            TextPiece p = (TextPiece) nb.nodes[this.pieceNodeIndex];
            this.currentPiece = p;

            // Offset minus earlier blocks, then earlier pieces: in a block with pieces of 512 and
            // 512, absolute 600 lands in piece 2 at 600 - 512 = 88.
            this.pieceOffset = this.start + index - sums[this.pieceIndex - 1]
                    - nb.sums[this.pieceNodeIndex - 1];

        }

        private void advancePiece() {
            // Moves on only while the view has characters left, so reaching its end never steps
            // beyond the tree's last piece.
            if (this.pos < this.length) {
                // Node index can never be zero
                ++this.pieceNodeIndex;
                this.pieceOffset = 0;
                // Past the block's last piece, moves to slot 1 of the next block, skipping its
                // placeholder; checkState throws IllegalStateException if none exists.
                if (this.pieceNodeIndex == ((PieceBlock) nodes[this.pieceIndex]).count) {
                    checkState(this.pieceIndex + 1 < TextTree.this.count);
                    ++this.pieceIndex;
                    this.pieceNodeIndex = 1;
                    this.pieceOffset = 0;

                    this.currentPiece = (TextPiece) (((PieceBlock) nodes[this.pieceIndex]).nodes[this.pieceNodeIndex]);
                } else
                    this.currentPiece = (TextPiece) (((PieceBlock) nodes[this.pieceIndex]).nodes[this.pieceNodeIndex]);
            }
        }

        @Override
        public final int length() {
            return this.length;
        }

        @Override
        public final char charAt(int index) {
            checkPositionIndex(index, this.length);
            // Reads at pos reuse the cursor; any other index costs a seek.
            if (this.pos != index)
                this.seek(index);
            TextPiece ccp = this.currentPiece;
            char r = ccp.charAt(this.pieceOffset);
            this.pieceOffset++;
            this.pos++;
            if (this.pieceOffset == ccp.length())
                this.advancePiece();
            return r;
        }

        @Override
        public final CharSequence subSequence(int start, int end) {
            checkPositionIndexes(start, end, this.length);
            // The child view keeps its own cursor over the same tree.
            return new RangeView(this.start + start, end - start);
        }

        /**
         * Copy this sequence to the array
         */
        @Override
        public final void getChars(int start, int end, char[] dest, int offset) {
            // Check index
            checkArgument(dest.length - offset >= (end - start));
            checkPositionIndexes(start, end, this.length);
            if (this.pos != start)
                this.seek(start);
            while (start < end) {
                // At pieceOffset 500 in a 512-character piece, copying 20 takes 12 here and 8 from
                // the next piece.
                final int len = Math.min(end - start, this.currentPiece.length - this.pieceOffset);
                TextPiece p = this.currentPiece;
                p.getChars(this.pieceOffset, this.pieceOffset + len, dest, offset);

                this.pieceOffset += len;
                this.pos += len;
                start += len;
                offset += len;
                if (this.pieceOffset == p.length())
                    this.advancePiece();
            }
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder(this.length);
            // Rewinds; afterwards pos equals length, so the next read seeks.
            if (this.pos != 0)
                this.seek(0);

            while (this.pos < this.length) {
                TextPiece cp = this.currentPiece;
                int len = Math.min(cp.length() - this.pieceOffset, this.length - this.pos);
                String st = cp.substring(this.pieceOffset, this.pieceOffset + len);
                builder.append(st);
                this.pieceOffset += len;

                this.pos += len;
                if (this.pieceOffset == cp.length())
                    this.advancePiece();
            }
            return builder.toString();
        }

    } // RangeView

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("-----TextTree------\n");
        // Starts at 1 at both levels to skip placeholders; the sums printed are cumulative.
        for (int i = 1; i < this.count; i++) {
            PieceBlock pb = ((PieceBlock[]) nodes)[i];
            sb.append("TextNode " + i + " " + this.sums[i] + "\n");
            for (int j = 1; j < pb.count; j++) {
                PieceBlock tn = pb;
                TextPiece tp = ((TextPiece[]) tn.nodes)[j];
                sb.append("TextPiece " + j + " " + tn.sums[j] + " " + tp.substring(0, tp.length)
                        + "\n");
            }
        }
        return sb.toString();
    }
}
