/*
 * Holds one table cell's placement, merge flags and group, margins, borders, shading and vertical
 * alignment, which Table.layout and Table.mergeVerticalCells fill in. The grid index can be read
 * only after setGridIndex has run. The nested BorderStyle turns border properties into a line
 * style and colour, draws a border line on an Android Canvas and converts back to ColorRef. Its
 * UNSET and NONE are shared sentinel instances.
 */
package com.lanrobex.office.word.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.SparseArray;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.word.drawing2.layout.CellLayout;

import java.util.List;

public final class TableCell extends TextRange {
    public TableRow row;

    /**
     * Set by Table.layout: the row's position and the cell's order within its row, not grid
     * columns.
     */
    int rowIndex;
    int columnIndex;

    public int columnSpan;  // 跨多少格

    public boolean vMergeStart;  // 纵向合并组的开始单元格

    public boolean vMergeContinue;  // 纵向合并的续接单元格

    int preferredWidth; // 单元格的首选宽度（从单元格属性读入）

    private int gridIndex;  // 相对于表格的网格位置

    private boolean gridIndexSet = false;  // 用于安全检测

    int width = 0;  // 单元格宽度（从单元格属性读入）

    public boolean mergeHead = false;  // 合并组标记，由 Table.mergeVerticalCells 设置

    /**
     * Every cell in a vertical merge group refers to the same list instance, so an add through one
     * cell is seen by all of them.
     */
    public List<TableCell> mergedGroup = null;  // 纵向合并组

    /**
     * 单元格的布局辅助类。
     */
    public CellLayout cellHelper = new CellLayout(this);

    /**
     * 单元格的边距（左、上、右、下）。
     */
    public final Rect bounds = new Rect();

    public BorderStyle[] borders;

	public int shadingIndex;
	public int shadingFill;
	public int shadingBackground;

    public enum VerticalAlignment {
    	TOP,
    	CENTER,
    	BOTTOM,
    }

    // 单元格对齐方式（默认为top对齐）。
    public VerticalAlignment verticalAlignment;

    TableCell(TableRow row, int a, int b, int lv) {
        super(a, b, lv);
        this.row = row;
    }

    public final void setGridIndex(int gridIndex) {
        this.gridIndex = gridIndex;
        gridIndexSet = true;
    }

    /**
     * Throws until setGridIndex has run, even though the field defaults to 0; toString reads the
     * field directly and does not throw.
     */
    public final int getGridIndex() {
        if (!gridIndexSet) {
            throw new IllegalStateException("grid index must be set before using");
        }

        return gridIndex;
    }

    public final boolean hasVerticalMerge() {
        return vMergeStart || vMergeContinue;
    }

    /**
     * Only this cell drops its reference to mergedGroup; other cells sharing that list keep it.
     */
    public final void clearMerge() {
        vMergeStart = false;
        vMergeContinue = false;
        mergeHead = false;
        mergedGroup = null;
    }

    @Override
	public final String toString() {
        return String.format("%2d + %2d %s, %4d", gridIndex, columnSpan
                , vMergeStart ? "V" : vMergeContinue ? "\u2191" : " "
                , preferredWidth);
    }

    public final static class BorderStyle {
        /**
         * draw, toProperty and toString test for UNSET and NONE by identity. isNull compares field
         * values, so any BorderStyle built with 0xFF and 0xFF000000 also counts as null.
         */
        public static final BorderStyle UNSET = new BorderStyle(0xFF, 0xFF000000);
        public static final BorderStyle NONE = new BorderStyle(0x00, 0x00000000);

        private final int lineStyle;
        private final int lineColor;

        public BorderStyle(int lineStyle, int lineColor) {
            this.lineStyle = lineStyle;
            this.lineColor = lineColor;
        }

        /**
         * A line style absent here gets a null path effect from SparseArray.get, so its line is
         * drawn solid.
         */
        private static final SparseArray<DashPathEffect> dashEffects =
                new SparseArray<DashPathEffect>();

        static {
        	dashEffects.put(0x06, new DashPathEffect(new float[] { 1, 1 }, 0));
        	dashEffects.put(0x07, new DashPathEffect(new float[] { 4, 4 }, 0));
        	dashEffects.put(0x08, new DashPathEffect(new float[] { 7, 2, 2, 2 }, 0));
        	dashEffects.put(0x09, new DashPathEffect(new float[] { 6, 2, 2, 2, 2, 2 }, 0));
        	dashEffects.put(0x16, new DashPathEffect(new float[] { 4, 1 }, 0));
        }

        /**
         * The caller's path effect is restored afterwards, but the paint keeps this border's
         * colour.
         */
        public final void draw(Canvas canvas, int tlx, int tly, int brx, int bry, Paint paint) {
            if (this != NONE) {
                paint.setColor(lineColor);
                PathEffect pathEffect = paint.getPathEffect();
                paint.setPathEffect(dashEffects.get(lineStyle));
                canvas.drawLine(tlx, tly, brx, bry, paint);
                paint.setPathEffect(pathEffect);
            }
        }

        /** The border a ColorRef property gives; UNSET where none is given. */
        public static BorderStyle of(DocAttribute value) {
            if (!(value instanceof ColorRef)) {
                return UNSET;
            }
            ColorRef line = (ColorRef) value;
            ColorSpec color = line.getColor();
            // A none ColorRef maps to the shared NONE. Otherwise its type becomes the line style,
            // and a missing or auto colour becomes 0xFF000000.
            return line.isNone() ? NONE
                    : new BorderStyle(line.getType(), color == null || color.auto ? 0xFF000000 : color.getColor());
        }

        /** The borders props gives under keys, in the order left, top, right, bottom, inside horizontal, inside vertical. */
        public static BorderStyle[] of(Bookmark props, int... keys) {
            BorderStyle[] borders = new BorderStyle[keys.length];
            for (int i = 0; i < keys.length; i++) {
                borders[i] = of(props.getProperty(keys[i]));
            }
            return borders;
        }

        public final ColorRef toProperty() {
            return this == UNSET ? ColorRef.UNSET
                    : (this == NONE ? ColorRef.NONE
                    : ColorRef.create(lineStyle, 4, ColorSpec.valueOf(lineColor)));
        }

        @Override
		public final String toString() {
            return (this == UNSET ? "null"
                    : (this == NONE ? "none" : String.format("[%02X,%08X]", lineStyle, lineColor)));
        }

        public final boolean isNull() {
            return 0xFF == lineStyle && 0xFF000000 == lineColor;
        }
    }
}
