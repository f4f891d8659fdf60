package com.lanrobex.office.wio.text.span;

/**
 * A mutable text interval.
 */
public final class Span {
    /**
     * Length of the range.
     */
    public int length;
    /**
     * First character index.
     */
    public int start;

    /**
     * End is exclusive: start 3 with length 2 gives 5.
     */
    public int getEnd() {
        return start + length;
    }

    @Override
    public String toString() {
        return "[start=" + start + "]&&[end=" + (start + length) + "] ";
    }
}
