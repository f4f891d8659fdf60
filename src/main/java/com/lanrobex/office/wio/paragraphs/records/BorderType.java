package com.lanrobex.office.wio.paragraphs.records;

/**
 * The kinds of border line a Word border record names, by their code there. The art borders
 * take the codes from Apples to ZigZagStitch.
 */
public enum BorderType {
	None(0), Single(1), Thick(2), Double(3), ThinSingle(5), Dotted(6), Dashed(7), DotDash(8), DotDotDash(9),
	Triple(10), ThinThickSmallGap(11), ThickThinSmallGap(12), ThinThickThinSmallGap(13), ThinThickMediumGap(14),
	ThickThinMediumGap(15), ThinThickThinMediumGap(16), ThinThickLargeGap(17), ThickThinLargeGap(18),
	ThinThickThinLargeGap(19), Wave(20), DoubleWave(21), DashSmallGap(22), DashDotStroked(23), ThreeDEmboss(24),
	ThreeDEngrave(25), Outset(26), Inset(27), Apples(64), ZigZagStitch(230);

	public final short code;

	BorderType(int code) {
		this.code = (short) code;
	}
}
