package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Holds only the nested line-drawing enums: caps, joins, pen alignment and arrowheads. ArrowWidth
 * reuses the Small, Medium and Large names, with Small meaning narrow and Large meaning wide.
 */
public final class LineStyles {

	/**
	 * Line cap type
	 */
	public static enum LineCap {
		/** Flat */
		Flat,

		/** Round */
		Round,

		/** Square */
		Square;

	}

	/**
	 * Line join type
	 */
	public static enum LineJoin {
		/** Round */
		Round,

		/** Bevel */
		Bevel,

		/** Miter */
		Miter;

	}

	/**
	 * The alignment of a new Shape, Text, or Line object relative to the
	 * outline of an AutoShape.
	 */
	public static enum PenAlignment {
		/**
		 * Centered. The new outline is centered inside the AutoShape’s outline.
		 */
		CENTER,

		/**
		 * Inset. The new outline is inset inside the AutoShape’s outline.
		 * 
		 * 描边宽度向内部扩展
		 */
		INSET;
	}

	/**
	 * Arrow length
	 */
	public static enum ArrowLength {
		/**
		 * Small
		 */
		Small,

		/**
		 * Medium
		 */
		Medium,

		/**
		 * Large
		 */
		Large;
	}

	/**
	 * Arrow Width
	 */

	public static enum ArrowWidth {
		/**
		 * Narrow
		 */
		Small,

		/**
		 * Medium
		 */
		Medium,

		/**
		 * Wide
		 */
		Large;
	}

	/**
	 * Arrow Style
	 */

	public static enum ArrowType {
		/**
		 * No arrow.
		 */
		NONE,

		/**
		 * Open arrowhead
		 */
		TRIANGLE,

		/**
		 * Stealth arrowhead
		 */
		STEALTH,

		/**
		 * diamond arrowhead。
		 */
		DIAMOND,

		/**
		 * oval arrowhead。
		 */
		OVAL,

		/**
		 * Triangle arrowhead。
		 */
		ARROW;
	}

}
