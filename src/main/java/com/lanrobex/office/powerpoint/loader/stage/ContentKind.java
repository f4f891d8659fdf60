package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder.LayoutType;

/**
 * The kinds of slides the loader builds, and the mapping of the binary format's slide size and
 * layout codes.
 */
public final class ContentKind {
	private ContentKind() {
	}

	public enum SlideKind {
		Slide, SlideLayout, SlideMaster, Notes, NotesMaster, Handout
	}

	/** The slide sizes of the binary format, by code. */
	public enum SizeType {
		OnScreen, Letter, A4, Film35mm, Overhead, Banner, Custom
	}

	public static SizeType toSizeType(int code) {
		return code >= 0 && code < SizeType.values().length ? SizeType.values()[code] : SizeType.Custom;
	}

	/**
	 * The layout of a slide's layout code (SlideLayoutType).
	 */
	public static LayoutType toLayoutType(int code) {
		switch (code) {
		case 0: return LayoutType.Title;
		case 1: return LayoutType.Text;
		case 2: return LayoutType.Title;
		case 7: return LayoutType.TitleOnly;
		case 8: return LayoutType.TwoColumnText;
		case 9: return LayoutType.ObjectOverText;
		case 10: return LayoutType.ObjectAndTwoObject;
		case 11: return LayoutType.TwoObjectsAndObject;
		case 13: return LayoutType.TwoObjectsOverText;
		case 14: return LayoutType.FourObjects;
		case 15: return LayoutType.Object;
		case 16: return LayoutType.Blank;
		case 17: return LayoutType.VerticalTitleAndText;
		case 18: return LayoutType.VerticalTitleAndTextOverChart;
		default: return LayoutType.Custom;
		}
	}
}
