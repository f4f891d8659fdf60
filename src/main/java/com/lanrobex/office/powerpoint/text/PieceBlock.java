/*
 * TextPiece block used by TextTree: its array grows five slots at a time and it reports full at
 * 256 slots, the placeholder plus 255 pieces.
 */
package com.lanrobex.office.powerpoint.text;

import static com.google.common.base.Preconditions.checkArgument;

import java.util.Arrays;

public final class PieceBlock extends PrefixSumTree {

    @SuppressWarnings("unchecked")
    @Override
    protected final Sized[] createArray(int size) {
        checkArgument(size <= 512);
        return new TextPiece[size];
    }

    @Override
    protected final int blockSize() {
        return 5;
    }

    public final void extendLast(int delta) {
        // Called after the last piece was lengthened in place; needs at least one real piece.
        sums[count - 1] += delta;
    }

    public final boolean isFull() {
        return count == 256;
    }

    @Override
    public final String toString() {
        return Arrays.toString(nodes);
    }

}
