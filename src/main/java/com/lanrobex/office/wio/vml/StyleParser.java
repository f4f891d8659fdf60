/*
 * Converts attribute strings from document markup into int codes and ColorSpec constants through
 * static lookups that share no state and need no call order. Each lookup compares the input
 * against fixed literals with "literal".equals(value), so null matches nothing and falls through
 * to the method's fallback rather than throwing. Matching is case-sensitive. Border and underline
 * styles become int codes, colour names become ColorSpec values, and shading pattern names are
 * only checked for being known. Unknown input never raises an error; each method returns its own
 * fallback value instead.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.properties.ColorSpec;

public final class StyleParser
{
    /**
     * Returns the border code for a border style name by testing names in sequence until one
     * matches. The names are all distinct, so the order of the tests does not change the result.
     * Codes run from 0 to 27, with 4 and 5 never returned, plus 255 for "nil". Example: "double"
     * returns 3 and "dotted" returns 6.
     */
    public static int parseBorderStyle(String value)
    {
        // "nil" gets 255 so a caller can tell it apart from "none", which returns 0 just like any
        // unknown name.
        if ("nil".equals(value))
        {
            return 255;
        }
        else if ("none".equals(value))
        {
            return 0;
        }
        else if ("single".equals(value))
        {
            return 1;
        }
        else if ("thick".equals(value))
        {
            return 2;
        }
        else if ("double".equals(value))
        {
            return 3;
        }
        else if ("dotted".equals(value))
        {
            return 6;
        }
        else if ("dashed".equals(value))
        {
            return 7;
        }
        else if ("dotDash".equals(value))
        {
            return 8;
        }
        else if ("dotDotDash".equals(value))
        {
            return 9;
        }
        else if ("triple".equals(value))
        {
            return 10;
        }
        else if ("thinThickSmallGap".equals(value))
        {
            return 11;
        }
        else if ("thickThinSmallGap".equals(value))
        {
            return 12;
        }
        else if ("thinThickThinSmallGap".equals(value))
        {
            return 13;
        }
        else if ("thinThickMediumGap".equals(value))
        {
            return 14;
        }
        else if ("thickThinMediumGap".equals(value))
        {
            return 15;
        }
        else if ("thinThickThinMediumGap".equals(value))
        {
            return 16;
        }
        else if ("thinThickLargeGap".equals(value))
        {
            return 17;
        }
        else if ("thickThinLargeGap".equals(value))
        {
            return 18;
        }
        else if ("thinThickThinLargeGap".equals(value))
        {
            return 19;
        }
        else if ("wave".equals(value))
        {
            return 20;
        }
        else if ("doubleWave".equals(value))
        {
            return 21;
        }
        else if ("dashSmallGap".equals(value))
        {
            return 22;
        }
        else if ("dashDotStroked".equals(value))
        {
            return 23;
        }
        else if ("threeDEmboss".equals(value))
        {
            return 24;
        }
        else if ("threeDEngrave".equals(value))
        {
            return 25;
        }
        else if ("outset".equals(value))
        {
            return 26;
        }
        else if ("inset".equals(value))
        {
            return 27;
        }
        // Fallback for null, unknown names and differently cased names such as "Single". It equals
        // the "none" code, so callers cannot tell an unrecognised value from an explicit none.
        return 0;
    }

    /**
     * Returns the underline code for an underline name, 1 to 17, or 0. These codes are a separate
     * numbering from parseBorderStyle even where the names coincide: "thick" is 3 here but 2
     * there, and "dotted" is 4 here but 6 there. The two results must not be mixed.
     */
    public static int parseUnderlineStyle(String value)
    {
        // The guard makes "none" skip every comparison and reach the 0 at the end. Null passes the
        // guard because the negated equals is true, then matches nothing and also returns 0.
        if (!"none".equals(value))
        {
            if ("single".equals(value))
            {
                return 1;
            }
            else if ("double".equals(value))
            {
                return 2;
            }
            else if ("thick".equals(value))
            {
                return 3;
            }
            else if ("dotted".equals(value))
            {
                return 4;
            }
            else if ("dash".equals(value))
            {
                return 5;
            }
            else if ("dotDash".equals(value))
            {
                return 6;
            }
            else if ("dotDotDash".equals(value))
            {
                return 7;
            }
            else if ("dashLong".equals(value))
            {
                return 8;
            }
            else if ("wave".equals(value))
            {
                return 9;
            }
            else if ("wavyDouble".equals(value))
            {
                return 10;
            }
            else if ("wavyHeavy".equals(value))
            {
                return 11;
            }
            else if ("dashDotDotHeavy".equals(value))
            {
                return 12;
            }
            else if ("dashDotHeavy".equals(value))
            {
                return 13;
            }
            else if ("dashedHeavy".equals(value))
            {
                return 14;
            }
            else if ("dashLongHeavy".equals(value))
            {
                return 15;
            }
            else if ("dottedHeavy".equals(value))
            {
                return 16;
            }
            else if ("words".equals(value))
            {
                return 17;
            }
        }
        // Shared result for "none", null and any name not listed. For example, "dashed" is a
        // border name but returns 0 here, because only "dash" and "dashedHeavy" are recognised.
        return 0;
    }

    /**
     * Maps a colour name to a ColorSpec constant. Any other name, including null, yields
     * ColorSpec.DEFAULT instead of null, so callers need no null check on the result.
     */
    public static ColorSpec parseColor(String value)
    {
        // Names are compared case-sensitively, so "Red" or "RED" fall through to the default while
        // "red" yields ColorSpec.RED.
        if ("black".equals(value))
        {
            return ColorSpec.BLACK;
        }
        else if ("blue".equals(value))
        {
            return ColorSpec.BLUE;
        }
        else if ("cyan".equals(value))
        {
            return ColorSpec.CYAN;
        }
        else if ("darkBlue".equals(value))
        {
            return ColorSpec.DARK_BLUE;
        }
        else if ("darkCyan".equals(value))
        {
            return ColorSpec.DARK_CYAN;
        }
        else if ("darkGray".equals(value))
        {
            return ColorSpec.DARK_GRAY;
        }
        else if ("darkGreen".equals(value))
        {
            return ColorSpec.DARK_GREEN;
        }
        else if ("darkMagenta".equals(value))
        {
            return ColorSpec.DARK_MAGENTA;
        }
        else if ("darkRed".equals(value))
        {
            return ColorSpec.DARK_RED;
        }
        else if ("darkYellow".equals(value))
        {
            return ColorSpec.DARK_YELLOW;
        }
        else if ("green".equals(value))
        {
            return ColorSpec.GREEN;
        }
        else if ("lightGray".equals(value))
        {
            return ColorSpec.LIGHT_GRAY;
        }
        else if ("magenta".equals(value))
        {
            return ColorSpec.MAGENTA;
        }
        else if ("red".equals(value))
        {
            return ColorSpec.RED;
        }
        else if ("white".equals(value))
        {
            return ColorSpec.WHITE;
        }
        else if ("yellow".equals(value))
        {
            return ColorSpec.YELLOW;
        }
        return ColorSpec.DEFAULT;
    }

    // Returns 0 for a known shading pattern name, -1 for anything else.
    public static int checkPatternName(String value)
    {
        // Every recognised name returns the same 0, so the result tells only whether the name is
        // known, not which pattern it is. The order of the tests therefore has no effect.
        if ("clear".equals(value))
        {
            return 0;
        }
        else if ("solid".equals(value))
        {
            return 0;
        }
        else if ("pct5".equals(value))
        {
            return 0;
        }
        else if ("pct10".equals(value))
        {
            return 0;
        }
        else if ("pct20".equals(value))
        {
            return 0;
        }
        else if ("pct25".equals(value))
        {
            return 0;
        }
        else if ("pct30".equals(value))
        {
            return 0;
        }
        else if ("pct40".equals(value))
        {
            return 0;
        }
        else if ("pct50".equals(value))
        {
            return 0;
        }
        else if ("pct60".equals(value))
        {
            return 0;
        }
        else if ("pct70".equals(value))
        {
            return 0;
        }
        else if ("pct75".equals(value))
        {
            return 0;
        }
        else if ("pct80".equals(value))
        {
            return 0;
        }
        else if ("pct90".equals(value))
        {
            return 0;
        }
        else if ("horzStripe".equals(value))
        {
            return 0;
        }
        else if ("vertStripe".equals(value))
        {
            return 0;
        }
        else if ("reverseDiagStripe".equals(value))
        {
            return 0;
        }
        else if ("diagStripe".equals(value))
        {
            return 0;
        }
        else if ("horzCross".equals(value))
        {
            return 0;
        }
        else if ("diagCross".equals(value))
        {
            return 0;
        }
        else if ("thinHorzStripe".equals(value))
        {
            return 0;
        }
        else if ("thinVertStripe".equals(value))
        {
            return 0;
        }
        else if ("thinReverseDiagStripe".equals(value))
        {
            return 0;
        }
        else if ("thinDiagStripe".equals(value))
        {
            return 0;
        }
        else if ("thinHorzCross".equals(value))
        {
            return 0;
        }
        else if ("thinDiagCross".equals(value))
        {
            return 0;
        }
        else if ("pct12".equals(value))
        {
            return 0;
        }
        else if ("pct15".equals(value))
        {
            return 0;
        }
        else if ("pct35".equals(value))
        {
            return 0;
        }
        else if ("pct37".equals(value))
        {
            return 0;
        }
        else if ("pct45".equals(value))
        {
            return 0;
        }
        else if ("pct55".equals(value))
        {
            return 0;
        }
        else if ("pct62".equals(value))
        {
            return 0;
        }
        else if ("pct65".equals(value))
        {
            return 0;
        }
        else if ("pct85".equals(value))
        {
            return 0;
        }
        else if ("pct87".equals(value))
        {
            return 0;
        }
        else if ("pct95".equals(value))
        {
            return 0;
        }
        else if ("nil".equals(value))
        {
            // "nil" is accepted here as an ordinary known pattern, whereas parseBorderStyle gives
            // it the special code 255.
            return 0;
        }
        // Reached for null, an empty string, a name with different case such as "Solid", and any
        // unlisted percentage such as "pct33".
        return -1;
    }
}
