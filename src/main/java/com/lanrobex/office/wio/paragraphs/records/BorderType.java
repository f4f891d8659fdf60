package com.lanrobex.office.wio.paragraphs.records;

/**
 * The kinds of border line a Word border record names, by their code there and by the name VML
 * gives them (sText). The art borders take the codes from Apples to ZigZagStitch.
 */
public enum BorderType {
	None(0, "none"), Single(1, "single"), Thick(2, "thick"), Double(3, "double"), ThinSingle(5, "hairline"),
	Dotted(6, "dot"), Dashed(7, "dash"), DotDash(8, "dotDash"), DotDotDash(9, "dashDotDot"), Triple(10, "triple"),
	ThinThickSmallGap(11, "thinThickSmall"), ThickThinSmallGap(12, "thickThinSmall"),
	ThinThickThinSmallGap(13, "thickBetweenThinSmall"), ThinThickMediumGap(14, "thinThick"),
	ThickThinMediumGap(15, "thickThin"), ThinThickThinMediumGap(16, "thickBetweenThin"),
	ThinThickLargeGap(17, "thinThickLarge"), ThickThinLargeGap(18, "thickThinLarge"),
	ThinThickThinLargeGap(19, "thickBetweenThinLarge"), Wave(20, "wave"), DoubleWave(21, "doubleWave"),
	DashSmallGap(22, "dashedSmall"), DashDotStroked(23, "dashDotStroked"), ThreeDEmboss(24, "threeDEmboss"),
	ThreeDEngrave(25, "threeDEngrave"), Outset(26, "HTMLOutset"), Inset(27, "HTMLInset"), Apples(64, "apples"),
	ZigZagStitch(230, "zigZagStitch");

	public final short code;
	public final String sText;

	BorderType(int code, String sText) {
		this.code = (short) code;
		this.sText = sText;
	}
}
