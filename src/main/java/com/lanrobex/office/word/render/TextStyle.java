/*
 * Holds a text run's formatting (font index and size, color, highlight, scripts, borders,
 * underline, revision) together with the half-open character range [start, end) it covers. Most
 * getters return a field directly, but several derive their value: display color, underline, size
 * and offsets. applyStyle copies the formatting onto a PaintStyle, resolving the typeface through
 * the document's font names and a shared static cache. equals compares only the range and the
 * runtime class.
 */
package com.lanrobex.office.word.render;

import android.graphics.Color;
import android.graphics.Typeface;

import com.lanrobex.office.util.TypefaceCache;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.drawing2.PaintStyle;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TextStyle extends IntRange {

    /**
     * start is inclusive and end exclusive, as toString prints them, and setStart moves both
     * together.
     */
    protected int start;
    public int end;
    protected int sequence;

    protected boolean visible = false;

    /**
     * -1 means unset. hasMinSize needs both values set, and they are stored in EMU once setMinSize
     * has run.
     */
    protected int minWidth = -1;
    protected int minHeight = -1;

    public int spacingAfter;
    public int indent;

    protected boolean leftBorder = false;
    protected boolean rightBorder = false;
    protected boolean topBorder = false;

    protected boolean dashed = false;
    protected boolean dotted = false;
    protected boolean bottomBorder = false;
    
    public int color;
    public int highlightColor;
    
    protected int lineHeight;
    public boolean strikethrough;
    public int fontIndex;
    public int fontSize;
    public boolean italic;
    protected boolean highlighted;
    protected boolean outline;
	public boolean shadow;
	protected boolean emboss;
	public boolean bold;
	public boolean subScript;
	public boolean superScript;
	public boolean smallCaps;
	public boolean hidden;;

    protected String separator = " ";

    protected boolean ignoreWhitespace = false;

	protected boolean revised;
	protected boolean embossed;
	protected boolean allCaps;

	public int underlineType;

	public final boolean isVisible() {
        return visible;
    }

    public final boolean hasMinSize() {
        return minWidth != -1 && minHeight != -1;
    }

    public final int getMinWidth() {
        // Converts the stored EMU value back to pixels. On the -1 default this converts -1 itself,
        // so check hasMinSize first.
        return UnitConverter.emuToPixels(minWidth);
    }

    public final int getMinHeight() {
        return UnitConverter.emuToPixels(minHeight);
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    public final void setMinSize(int aWidth, int aHeight) {
        // Pixel input is stored in EMU, so the getters return a converted-back value rather than
        // the exact argument.
        this.minWidth = UnitConverter.pixelsToEmu(aWidth);
        this.minHeight = UnitConverter.pixelsToEmu(aHeight);
    }


    public final boolean hasVerticalBorder() {
        return leftBorder || rightBorder;
    }

    public final boolean hasHorizontalBorder() {
        return topBorder || bottomBorder;
    }

    public final boolean isDashedOrDotted() {
        return dashed || dotted;
    }

    public final String getSeparator() {
        return separator;
    }

    @Override
    public final int getStart() {
        return start;
    }

    @Override
    public final int getEnd() {
        return end;
    }

    /**
     * Shifts both start and end by the given amount.
     */
    @Override
    public final void setStart(int delta) {
        // The length stays the same: [5, 9) with delta 3 becomes [8, 12).
        start += delta;
        end += delta;
    }

    //#region getter
    public final int getFontIndex() {
        return fontIndex;
    }

    public final int getFontSize() {
        return fontSize;
    }

    private float getEffectiveFontSize() {
        // The half-point size is converted to scaled pixels. Only the first matching flag applies,
        // in the order smallCaps, superScript, subScript. Because size is an int, each compound
        // multiply truncates: 20 becomes 12 with smallCaps and 16 with subScript.
        int size = UnitConverter.halfPointsToPixelsScaled(fontSize);
        if (smallCaps) {
            size *= 0.6f;
        } else if (superScript) {
            size *= 0.62f;
        } else if (subScript) {
            size *= 0.75f;
        }
        return size;
    }

    public final float getAscentOffset() {
        // For an effective size of 12 the ascent offset is 5.28, and getDescentOffset below gives
        // 1.92.
        return getEffectiveFontSize() * 0.44f;
    }

    public final float getDescentOffset() {
        return getEffectiveFontSize() * 0.16f;
    }

    public final boolean isSmallCaps() {
        return smallCaps;
    }

    public final boolean isSuperScript() {
        return superScript;
    }

    public final boolean isSubScript() {
        return outline;
    }

    public final boolean isStrikethrough() {
        return strikethrough;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final boolean isHiddenText() {
        return hidden;
    }

    public final boolean isShadow() {
        return shadow;
    }

    public final boolean isEmbossed() {
        return subScript;
    }

    public final int getColor() {
        return color;
    }

    public final int getDisplayColor() {
        // Either the emboss flag or the revision flag overrides the run color with Color.RED.
        return emboss || revised ? Color.RED : color;
    }

    public final int getBackgroundColor() {
        return highlightColor;
    }

    public final int getShadowColor() {
        // With allCaps set, this returns a fixed ARGB constant instead of the highlight color.
        return allCaps ? 0xFFFFE4E4 : highlightColor;
    }

    public final boolean isBold() {
        return bold;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final boolean hasIndent() {
        return indent > 0;
    }

    public final int getIndent() {
        return indent;
    }

    public final int getSpacingAfter() {
        return spacingAfter;
    }

    /**
     * Returns the underlineType
     */
    public final int getUnderlineType() {
        return underlineType;
    }

    public final boolean isUnderlined() {
        // A revised run reports an underline even when underlineType is 0, and isSingleUnderline
        // below does the same.
        return underlineType > 0 || revised;
    }

    public final boolean isSingleUnderline() {
        return underlineType == 1 || revised;
    }

    public final boolean isIgnoringWhitespace() {
        return ignoreWhitespace;
    }

    public final int getSequence() {
        return sequence;
    }
    //#endregion

    //#region Others
    public final boolean isRevised() {
        return revised;
    }

    public final void clearDeleted(boolean preserve) {

        // Clearing revised also drops the red display color and the forced underline that depend
        // on it.
        revised = false;
    }
    //#endregion


    /**
     * Cache to fonts. see {@link #applyStyle(WordDocument,PaintStyle)}
     */
    private static final ConcurrentMap<String, SoftReference<Typeface>> FONT_CACHE =
            new ConcurrentHashMap<>();

    public final void applyStyle(WordDocument document, PaintStyle paint) {

        // Cache entries are keyed by font name, not index, and held through soft references so the
        // garbage collector may reclaim them. A missing entry or a cleared reference reloads the
        // typeface from TypefaceCache and stores it again.
        String fontName = document.getFontName(fontIndex);
        Typeface typeface = null;
        SoftReference<Typeface> ref = FONT_CACHE.get(fontName);
        if (ref != null) {
            typeface = ref.get();
        }
        if (typeface == null) {
            typeface = TypefaceCache.getTypeface(fontName, Typeface.NORMAL);
            FONT_CACHE.put(fontName, new SoftReference<>(typeface));
        }

        paint.setTypeface(typeface);
        // Any of smallCaps, superScript or subScript sets the flag. The spacing then gets the raw
        // half-point fontSize, not the scaled pixel size.
        paint.underlined = smallCaps || superScript || subScript;
        if (paint.underlined) {
            paint.spacing = fontSize;
        }

        paint.setTextSize(getEffectiveFontSize());
        // When the paint's visible flag is set, its own fillMode is used as the color and the
        // run's display color is ignored.
        paint.setColor(paint.visible ? paint.fillMode : getDisplayColor());
        paint.setFakeBoldText(bold);
        // Bold is simulated with fake bold, and italic with a -0.25 horizontal skew instead of an
        // italic typeface.
        paint.setTextSkewX(italic ? -0.25f : 0);
    }

    @Override
    public String toString() {
        // Prints the runtime class name, for example "TextStyle[3, 10)".
        return String.format(getClass().getSimpleName() + "[%d, %d)", start, end);
    }

    @Override
    public boolean equals(Object o) {
        // Only the range and the exact runtime class decide equality. Runs with the same range but
        // different formatting are equal, and a subclass never equals a plain TextStyle.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        TextStyle textStyle = (TextStyle) o;
        if (end != textStyle.end) return false;
        else if (start != textStyle.start) return false;
        return true;
    }

}
