/*
 * Groups the lock flags of a shape, each a BooleanProperty that may be null, with lockResize kept
 * private and set from outside only through LockPropertyBuilder. copy() rebuilds an instance
 * through the builder, copying each non-null flag and leaving null ones null, and clone() returns
 * that copy. isSameAs compares all fourteen flags, lockDrilldown through same and the rest through
 * isEqualTo.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;

public final class LockProperty extends DocAttribute {

    public BooleanProperty lockAdjustHandles;
    public BooleanProperty lockAspectRatio;
    public BooleanProperty lockCropping;
    public BooleanProperty lockGrouping;
    public BooleanProperty lockPosition;
    public BooleanProperty lockRotation;
    public BooleanProperty lockSelection;
    public BooleanProperty lockShapeType;
    public BooleanProperty lockText;
    public BooleanProperty lockUnGrouping;
    public BooleanProperty lockVertices;
    public BooleanProperty lockArrowHeads;
    /** Whether the shapes of a group can be selected one by one; may be null. */
    public BooleanProperty lockDrilldown;
    /**
     * Private, so code outside this class sets it only through LockPropertyBuilder.
     */
    private BooleanProperty lockResize;

    /**
     * Yields the deep copy built by copy(), not a shallow clone.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Any argument that is not a LockProperty, null included, gives false.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        if (that instanceof LockProperty) {
            final LockProperty tmp = (LockProperty) that;
            // Every flag of this instance except lockDrilldown is used without a null check, so all
            // thirteen others, lockResize included, must be non-null before comparing.
            return ((lockAdjustHandles.isEqualTo(tmp.lockAdjustHandles))
                    && (lockAspectRatio.isEqualTo(tmp.lockAspectRatio)) && (lockCropping.isEqualTo(tmp.lockCropping))
                    && (lockGrouping.isEqualTo(tmp.lockGrouping)) && (lockPosition.isEqualTo(tmp.lockPosition))
                    && (lockRotation.isEqualTo(tmp.lockRotation)) && (lockSelection.isEqualTo(tmp.lockSelection))
                    && (lockShapeType.isEqualTo(tmp.lockShapeType)) && (lockText.isEqualTo(tmp.lockText))
                    && (lockUnGrouping.isEqualTo(tmp.lockUnGrouping)) && (lockVertices.isEqualTo(tmp.lockVertices))
                    && (lockArrowHeads.isEqualTo(tmp.lockArrowHeads))
                    && (lockResize.isEqualTo(tmp.lockResize))
                    && same(lockDrilldown, tmp.lockDrilldown));
        }
        return false;
    }

    /**
     * The builder has no defaults, so every flag that is null here stays null in the copy, unlike
     * LineProperty.copy().
     */
    public final LockProperty copy() throws CloneNotSupportedException {
        LockPropertyBuilder orig = new LockPropertyBuilder();
        if (lockAdjustHandles != null)
            orig.lockAdjustHandles = lockAdjustHandles.copy();
        if (lockAspectRatio != null)
            orig.lockAspectRatio = lockAspectRatio.copy();
        if (lockCropping != null)
            orig.lockCropping = lockCropping.copy();
        if (lockGrouping != null)
            orig.lockGrouping = lockGrouping.copy();
        if (lockPosition != null)
            orig.lockPosition = lockPosition.copy();
        if (lockRotation != null)
            orig.lockRotation = lockRotation.copy();
        if (lockSelection != null)
            orig.lockSelection = lockSelection.copy();
        if (lockShapeType != null)
            orig.lockShapeType = lockShapeType.copy();
        if (lockText != null)
            orig.lockText = lockText.copy();
        if (lockUnGrouping != null)
            orig.lockUnGrouping = lockUnGrouping.copy();
        if (lockVertices != null)
            orig.lockVertices = lockVertices.copy();
        if (lockArrowHeads != null)
            orig.lockArrowHeads = lockArrowHeads.copy();
        if (lockResize != null)
            orig.lockResize = lockResize.copy();
        if (lockDrilldown != null)
            orig.lockDrilldown = lockDrilldown.copy();
        return orig.build();
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("LockProperty: [").append("lockAdjustHandles=").append(lockAdjustHandles)
                .append(", lockAspectRatio=").append(lockAspectRatio).append(", lockCropping=").append(lockCropping)
                .append(", lockGrouping=").append(lockGrouping).append(", lockPosition=").append(lockPosition)
                .append(", lockRotation=").append(lockRotation).append(", lockSelection=").append(lockSelection)
                .append(", lockShapeType=").append(lockShapeType).append(", lockText=").append(lockText)
                .append(", lockUnGrouping=").append(lockUnGrouping).append(", lockVerticies=").append(lockVertices)
                .append(", lockArrowHeads=").append(lockArrowHeads).append(", lockResize=").append(lockResize)
                .append("]").toString();
    }

    /**
     * Every flag starts null; set the ones wanted, then call build().
     */
    public final static class LockPropertyBuilder {
        public BooleanProperty lockAdjustHandles;
        public BooleanProperty lockAspectRatio;
        public BooleanProperty lockCropping;
        public BooleanProperty lockGrouping;
        public BooleanProperty lockPosition;
        public BooleanProperty lockRotation;
        public BooleanProperty lockSelection;
        public BooleanProperty lockShapeType;
        public BooleanProperty lockText;
        public BooleanProperty lockUnGrouping;
        public BooleanProperty lockVertices;
        public BooleanProperty lockArrowHeads;
        public BooleanProperty lockResize;
        public BooleanProperty lockDrilldown;

        /**
         * Passes references as they are, with no copying, so the result and the builder share flag
         * objects.
         */
        public final LockProperty build() {
            LockProperty arg = new LockProperty();
            arg.lockAdjustHandles = lockAdjustHandles;
            arg.lockAspectRatio = lockAspectRatio;
            arg.lockCropping = lockCropping;
            arg.lockGrouping = lockGrouping;
            arg.lockPosition = lockPosition;
            arg.lockRotation = lockRotation;
            arg.lockSelection = lockSelection;
            arg.lockShapeType = lockShapeType;
            arg.lockText = lockText;
            arg.lockUnGrouping = lockUnGrouping;
            arg.lockVertices = lockVertices;
            arg.lockArrowHeads = lockArrowHeads;
            arg.lockResize = lockResize;
            arg.lockDrilldown = lockDrilldown;
            return arg;
        }
    }
}
