/*
 * Holds four int edge values (left, top, right, bottom) as a DocAttribute that is compared field
 * by field and copied into a new instance.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;

public final class PercentageBound extends DocAttribute {

    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Arguments come in left, top, right, bottom order, the same as the fields.
     */
    public PercentageBound(int ileft, int itop, int iright, int ibottom) {
        left = ileft;
        top = itop;
        right = iright;
        bottom = ibottom;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("PercentageBound: [ left: ").append(left).append(" top: ").append(top)
                .append(" right: ").append(right).append(" bottom: ").append(bottom).append(" ]");
        return sbuilder.toString();
    }

    /**
     * Gives true only when all four values match; an argument that is not a PercentageBound, null
     * included, gives false.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        if (that instanceof PercentageBound) {
            final PercentageBound tmp = (PercentageBound) that;
            return ((left == tmp.left) && (top == tmp.top) && (right == tmp.right) && (bottom == tmp.bottom));
        }
        return false;
    }

    /**
     * The four ints are copied by value, so the new instance shares no state with this one.
     */
    public final PercentageBound copy() throws CloneNotSupportedException {
        return new PercentageBound(left, top, right, bottom);
    }
}
