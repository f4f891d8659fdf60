/*
 * Parses an RTF file character by character into a Document tree of paragraphs, text runs, images
 * and tables, decoding embedded pictures into Android Bitmaps. parseFile runs the main loop: it
 * pushes a GroupState on each '{', flushes formatting, pictures, list labels and GB2312 text into
 * the current run and paragraph on each '}', and hands every backslash to readControlWord.
 * readControlWord reads the keyword and its numeric parameter and passes them to
 * handleControlWord, which acts on named keywords directly and falls back to the keywords table
 * for the rest. Plain characters go through appendDestChar into font names, color-table entries or
 * body text, depending on outsideInfo and the current group. All parse state lives in instance
 * fields and stacks that nothing resets between parseFile calls.
 */
package com.lanrobex.edit.rtf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.core.Document;
import com.lanrobex.edit.rtf.core.Element;
import com.lanrobex.edit.rtf.core.ImageRun;
import com.lanrobex.edit.rtf.core.Paragraph;
import com.lanrobex.edit.rtf.core.Table;
import com.lanrobex.edit.rtf.core.TableCell;
import com.lanrobex.edit.rtf.core.TableRow;
import com.lanrobex.edit.rtf.core.TextRun;
import com.lanrobex.edit.rtf.core.color.ColorValue;
import com.lanrobex.imagedecode.BitmapDecodeOptions;
import com.lanrobex.imagedecode.ImageDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Holds both the lookup tables and the mutable parse state. The read position is shared through
 * currentCode, and the tree being built is shared through the stacks, so the parse methods only
 * work correctly when called in the order parseFile drives them.
 */
public final class RtfParser {

    /**
     * Each loop in parseFile and readControlWord reads into currentCode and then casts it here.
     * After readControlWord returns, currentCode already holds the first character after the
     * control word, and the main loop handles that character without reading again.
     */
    private char currentChar;
    private int currentCode;
    /**
     * Set by the \* control symbol and cleared by every later keyword. If the very next keyword is
     * found neither among the named handlers nor in the keywords table, the current group is
     * switched to rdsSkip. Skip state is copied into child groups at '{', so a skipped group's
     * nested groups are skipped too.
     */
    private boolean pendingSkip = false;

    private BufferedReader reader;
    private FileReader fileReader;


    /**
     * The root of the parsed tree. parseFile pushes it as the bottom of containerStack, so every
     * top-level paragraph and table is added to it.
     */
    public Document document;
    /**
     * Collects the raw characters of a \listtext group, including hex digits from \' escapes. When
     * that group closes, parseTrailingInt turns the collected text into a list number. It is
     * replaced by a fresh builder at each \listtext.
     */
    private StringBuilder listText;
    /**
     * One GroupState per open brace; the top entry is the formatting and destination state of the
     * innermost group. Most methods peek at it without checking, so they expect at least one '{'
     * to have been read before any text or control word.
     */
    private Stack<GroupState> groupStack;
    /**
     * Maps a font number from the font table to the GroupState of the group that declared it. The
     * state object itself is stored, so the charset and the font-name text that are filled in
     * later within that group are visible through this map.
     */
    private Map<Integer, GroupState> fontGroups;
    /**
     * Colors in \cf index order. An entry is appended each time appendDestChar sees ';' inside the
     * color table.
     */
    private List<RgbColor> colorTable;
    /**
     * Holds the color being assembled from \red, \green and \blue until the ';' that commits it to
     * colorTable. Each ';' pops one entry.
     */
    private Stack<RgbColor> colorStack;
    /**
     * Paragraph styles by \s number, filled while inside the stylesheet. Outside the stylesheet,
     * \s copies a style's alignment and indents into the current group.
     */
    private Map<Integer, ParaFormat> styles;
    private Stack<ParaFormat> styleStack;

    /**
     * The run that receives body text. Every push in this class happens either when the stack is
     * empty or right after a pop, so it never holds more than one run.
     */
    private Stack<TextRun> textRunStack;
    /**
     * The paragraph currently being filled. As with textRunStack, each push follows either an
     * empty check or a pop, so it holds at most one paragraph. Table keywords pop it so that the
     * next \f or \par starts a new one.
     */
    private Stack<Paragraph> paragraphStack;
    /**
     * The chain of documents content is added to: the root at the bottom, then table-cell
     * documents. A \cell or \nestcell pops the finished cell's document and pushes an empty one
     * for the next cell.
     */
    private Stack<Document> containerStack;
    /**
     * Holds the table row currently receiving cells, created on the first \cell after a row ends
     * and popped by \row. rowStack holds the open outer table it belongs to.
     */
    private Stack<TableRow> cellStack;
    private Stack<Table> rowStack;

    /**
     * Same roles as cellStack and rowStack, but used by \nestcell and \nestrow for a table inside
     * a cell.
     */
    private Stack<TableRow> nestedCellStack;

    private Stack<Table> nestedRowStack;

    /**
     * True while the document header is being read. While it is set, appendDestChar feeds
     * characters only into the group text (font names) and commits color-table entries on ';', and
     * \f registers font-table entries instead of starting runs. It becomes false at \pard or at an
     * unskipped \info.
     */
    private boolean outsideInfo = true;
    /**
     * Set once the first paragraph has been created by \f or by a picture. Until then, \par does
     * not create paragraphs; it only resets the current run.
     */
    private boolean hasParagraph = false;

    /**
     * Kept per group as hexState. risHex lasts until the group's hex digit count is even again,
     * and risBin makes the main loop stop reading.
     */
    public static enum ReadState {
        risNorm, risBin, risHex
    };

    public static enum DestState {
        rdsNorm, rdsSkip
    };

    public static enum KeywordKind {
        kwdChar, kwdDest, kwdProp, kwdSpec
    };

    public static enum PropGroup {
        propChp, propPap, propSep, propDop
    };

    /**
     * These ordinals are stored as ints in ParaFormat.justification and are compared against the
     * literals 0 to 3 in the alignment switches, so reordering this enum changes the mapping. Full
     * justification (justF) is shown as LEFT.
     */
    public static enum Justification {
        justL, justR, justC, justF
    };

    public static enum ActionType {
        actnSpec, actnByte, actnWord
    };

    public static enum SpecialKind {
        ipfnBin, ipfnHex, ipfnSkipDest
    };

    public enum Destination {
        idestPict, idestSkip
    };

    public enum PictureType {
        emf, wmf, png, jpeg, gif
    };

    public static enum SectionBreakType {
        sbkNon, sbkCol, sbkEvn, sbkOdd, sbkPg
    };

    public static enum PageNumberFormat {
        pgDec, pgURom, pgLRom, pgULtr, pgLLtr
    };

    /**
     * Ordinals index keywordActions and identify properties in KeywordDef.code, so the order here
     * must match the order of entries in keywordActions.
     */
    public static enum PropertyId {
        ipropBold, ipropItalic, ipropUnderline, ipropLeftInd, ipropRightInd, ipropFirstInd, ipropCols, ipropPgnX, ipropPgnY, ipropXaPage, ipropYaPage, ipropXaLeft, ipropXaRight, ipropYaTop, ipropYaBottom, ipropPgnStart, ipropSbk, ipropPgnFormat, ipropFacingp, ipropLandscape, ipropJust, ipropPard, ipropPlain, ipropSectd, ipropMax
    };

    /**
     * Gives the action kind and property group for one PropertyId. Of the property groups, only
     * propChp has any effect in handleControlWord; keywords in the other groups are accepted and
     * ignored.
     */
    final class PropAction {
        ActionType actionType;
        PropGroup propType;

        public PropAction(ActionType actionType, PropGroup propType) {
            this.actionType = actionType;
            this.propType = propType;
        }
    };

    /**
     * One control word the table-driven fallback understands. The meaning of code depends on kind:
     * a character for kwdChar, a PropertyId ordinal for kwdProp, a SpecialKind ordinal for kwdSpec
     * and a Destination ordinal for kwdDest. hasDefault makes defaultValue replace any parameter
     * given in the file.
     */
    final class KeywordDef {
        String keyword;
        int defaultValue;
        boolean hasDefault;
        KeywordKind kind;
        int code;

        public KeywordDef(String keyword, int defaultValue, boolean hasDefault,
                          KeywordKind kind, int code) {
            this.keyword = keyword;
            this.defaultValue = defaultValue;
            this.hasDefault = hasDefault;
            this.kind = kind;
            this.code = code;
        }
    };

    final class CharFormat {
        boolean bold = false;
        boolean underline = false;
        boolean italic = false;
    }

    /**
     * Indents are kept in the file's units as read, with no conversion. justification is a
     * Justification ordinal, not the enum itself.
     */
    final class ParaFormat {
        int leftIndent = 0;
        int rightIndent = 0;
        int firstLineIndent = 0;
        int justification = Justification.justL.ordinal();
    }

    // indexed by PropertyId ordinal
    PropAction keywordActions[] = {
            new PropAction(ActionType.actnByte, PropGroup.propChp),
            new PropAction(ActionType.actnByte, PropGroup.propChp),
            new PropAction(ActionType.actnByte, PropGroup.propChp),
            new PropAction(ActionType.actnWord, PropGroup.propPap),
            new PropAction(ActionType.actnWord, PropGroup.propPap),
            new PropAction(ActionType.actnWord, PropGroup.propPap),
            new PropAction(ActionType.actnWord, PropGroup.propSep),
            new PropAction(ActionType.actnWord, PropGroup.propSep),
            new PropAction(ActionType.actnWord, PropGroup.propSep),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnWord, PropGroup.propDop),
            new PropAction(ActionType.actnByte, PropGroup.propSep),
            new PropAction(ActionType.actnByte, PropGroup.propSep),
            new PropAction(ActionType.actnByte, PropGroup.propDop),
            new PropAction(ActionType.actnByte, PropGroup.propDop),
            new PropAction(ActionType.actnByte, PropGroup.propPap),
            new PropAction(ActionType.actnSpec, PropGroup.propPap),
            new PropAction(ActionType.actnSpec, PropGroup.propChp),
            new PropAction(ActionType.actnSpec, PropGroup.propSep) };

    /**
     * Searched linearly, and only for keywords that none of the named branches in
     * handleControlWord handled first. Entries such as par, ql, qr, qc, qj, li, ri, fi, colortbl
     * and fonttbl are therefore reached only through the named branches; the remaining entries
     * drive formatting, special symbols and the \info switch.
     */
    KeywordDef keywords[] = {
            new KeywordDef("b", 1, false, KeywordKind.kwdProp,
                    PropertyId.ipropBold.ordinal()),
            new KeywordDef("ul", 1, false, KeywordKind.kwdProp,
                    PropertyId.ipropUnderline.ordinal()),
            new KeywordDef("i", 1, false, KeywordKind.kwdProp,
                    PropertyId.ipropItalic.ordinal()),
            new KeywordDef("li", 0, false, KeywordKind.kwdProp,
                    PropertyId.ipropLeftInd.ordinal()),
            new KeywordDef("ri", 0, false, KeywordKind.kwdProp,
                    PropertyId.ipropRightInd.ordinal()),
            new KeywordDef("fi", 0, false, KeywordKind.kwdProp,
                    PropertyId.ipropFirstInd.ordinal()),
            new KeywordDef("cols", 1, false, KeywordKind.kwdProp,
                    PropertyId.ipropCols.ordinal()),
            new KeywordDef("sbknone", SectionBreakType.sbkNon.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropSbk.ordinal()),
            new KeywordDef("sbkcol", SectionBreakType.sbkCol.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropSbk.ordinal()),
            new KeywordDef("sbkeven", SectionBreakType.sbkEvn.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropSbk.ordinal()),
            new KeywordDef("sbkodd", SectionBreakType.sbkOdd.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropSbk.ordinal()),
            new KeywordDef("sbkpage", SectionBreakType.sbkPg.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropSbk.ordinal()),
            new KeywordDef("pgnx", 0, false, KeywordKind.kwdProp,
                    PropertyId.ipropPgnX.ordinal()),
            new KeywordDef("pgny", 0, false, KeywordKind.kwdProp,
                    PropertyId.ipropPgnY.ordinal()),
            new KeywordDef("pgndec", PageNumberFormat.pgDec.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropPgnFormat.ordinal()),
            new KeywordDef("pgnucrm", PageNumberFormat.pgURom.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropPgnFormat.ordinal()),
            new KeywordDef("pgnlcrm", PageNumberFormat.pgLRom.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropPgnFormat.ordinal()),
            new KeywordDef("pgnucltr", PageNumberFormat.pgULtr.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropPgnFormat.ordinal()),
            new KeywordDef("pgnlcltr", PageNumberFormat.pgLLtr.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropPgnFormat.ordinal()),
            new KeywordDef("qc", Justification.justC.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropJust.ordinal()),
            new KeywordDef("ql", Justification.justL.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropJust.ordinal()),
            new KeywordDef("qr", Justification.justR.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropJust.ordinal()),
            new KeywordDef("qj", Justification.justF.ordinal(), true,
                    KeywordKind.kwdProp, PropertyId.ipropJust.ordinal()),
            new KeywordDef("paperw", 12240, false, KeywordKind.kwdProp,
                    PropertyId.ipropXaPage.ordinal()),
            new KeywordDef("paperh", 15480, false, KeywordKind.kwdProp,
                    PropertyId.ipropYaPage.ordinal()),
            new KeywordDef("margl", 1800, false, KeywordKind.kwdProp,
                    PropertyId.ipropXaLeft.ordinal()),
            new KeywordDef("margr", 1800, false, KeywordKind.kwdProp,
                    PropertyId.ipropXaRight.ordinal()),
            new KeywordDef("margt", 1440, false, KeywordKind.kwdProp,
                    PropertyId.ipropYaTop.ordinal()),
            new KeywordDef("margb", 1440, false, KeywordKind.kwdProp,
                    PropertyId.ipropYaBottom.ordinal()),
            new KeywordDef("pgnstart", 1, true, KeywordKind.kwdProp,
                    PropertyId.ipropPgnStart.ordinal()),
            new KeywordDef("facingp", 1, true, KeywordKind.kwdProp,
                    PropertyId.ipropFacingp.ordinal()),
            new KeywordDef("landscape", 1, true, KeywordKind.kwdProp,
                    PropertyId.ipropLandscape.ordinal()),
            new KeywordDef("par", 0, false, KeywordKind.kwdChar, 0x0a),
            new KeywordDef("\0x0a", 0, false, KeywordKind.kwdChar, 0x0a),
            new KeywordDef("\0x0d", 0, false, KeywordKind.kwdChar, 0x0a),
            new KeywordDef("tab", 0, false, KeywordKind.kwdChar, 0x09),
            new KeywordDef("ldblquote", 0, false, KeywordKind.kwdChar, '"'),
            new KeywordDef("rdblquote", 0, false, KeywordKind.kwdChar, '"'),
            new KeywordDef("bin", 0, false, KeywordKind.kwdSpec,
                    SpecialKind.ipfnBin.ordinal()),
            new KeywordDef("*", 0, false, KeywordKind.kwdSpec,
                    SpecialKind.ipfnSkipDest.ordinal()),
            new KeywordDef("'", 0, false, KeywordKind.kwdSpec,
                    SpecialKind.ipfnHex.ordinal()),
            new KeywordDef("author", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("buptim", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("colortbl", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("comment", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("creatim", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("doccomm", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("fonttbl", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("footer", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("footerf", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("footerl", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("footerr", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("footnote", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("ftncn", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("ftnsep", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("ftnsepc", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("header", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("headerf", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("headerl", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("headerr", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("info", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("keywords", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("operator", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("pict", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("printim", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("private1", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("revtim", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("rxe", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("stylesheet", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("subject", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("tc", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("title", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("txe", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("xe", 0, false, KeywordKind.kwdDest,
                    Destination.idestSkip.ordinal()),
            new KeywordDef("{", 0, false, KeywordKind.kwdChar, '{'),
            new KeywordDef("}", 0, false, KeywordKind.kwdChar, '}'),
            new KeywordDef("\\", 0, false, KeywordKind.kwdChar, '\\') };


    /**
     * Channels hold the raw \red, \green and \blue parameters. The same instance can be shared
     * between colorTable and a group through \cf, so \plain replaces a group's color with a new
     * object rather than zeroing the shared one.
     */
    final class RgbColor {
        int red = 0;
        int green = 0;
        int blue = 0;

        @Override
        public final String toString() {
            return new StringBuilder("").append("red").append(red)
                    .append(",green").append(green).append(",blue")
                    .append(blue).toString();
        }
    }

    /**
     * Formatting and destination state for one brace level. At '{' a new state copies only the
     * skip state, the font-table, stylesheet, right-footer and non-shape-picture flags, the bold,
     * italic and underline flags, the font size, font name and paragraph format. Charset, color,
     * hex state, picture, list-text and nested-table flags, the font index and cell widths all
     * start fresh in every group.
     */
    final class GroupState {
        DestState skipState = DestState.rdsNorm;
        ReadState hexState = ReadState.risNorm;
        int charset = 0;
        int fontIndex;
        int fontSize = 12;
        boolean inFontTable = false;
        boolean inStylesheet = false;
        boolean inColorTable = false;
        boolean inPicture = false;
        boolean inNonShapePict = false;
        boolean inFooterRight = false;
        boolean inListText = false;
        boolean inNestedTable;
        boolean fontDefined = false;
        CharFormat charFormat = new CharFormat();
        /**
         * Characters collected in this group: the font name inside a font-table entry, or a copy
         * of the decoded text in body groups.
         */
        String text = new String("");
        /**
         * Hex digits from \' escapes, or the hex picture data of a \pict group. It is set to null
         * if appending runs out of memory, and hexToBytes then yields null, so the picture becomes
         * an ImageRun with a null bitmap.
         */
        StringBuilder hexText = new StringBuilder();
        ParaFormat paraFormat = new ParaFormat();
        RgbColor fontColor = new RgbColor();
        String fontName;
        PictureType pictType;

        /**
         * Filled by \clwWidth and read by \row or \nestrow to size cells by position. The list
         * belongs to the group that saw the widths and is not inherited by child groups.
         */
        List<Integer> cellWidths;
    }

    /**
     * Maps byte values 128 through 255 to their strings for charset 0. Together with the direct
     * mapping below 0x80 in hexToCp1252Char, every two-digit hex value gets a result.
     */
    private static final Map<Integer, String> cp1252Chars = new HashMap<Integer, String>();
    static {
        cp1252Chars.put(128, "€");
        cp1252Chars.put(129, "");
        cp1252Chars.put(130, "‚");
        cp1252Chars.put(131, "ƒ");
        cp1252Chars.put(132, "„");
        cp1252Chars.put(133, "…");
        cp1252Chars.put(134, "†");
        cp1252Chars.put(135, "‡");
        cp1252Chars.put(136, "ˆ");
        cp1252Chars.put(137, "‰");
        cp1252Chars.put(138, "Š");
        cp1252Chars.put(139, "‹");
        cp1252Chars.put(140, "Œ");
        cp1252Chars.put(141, "");
        cp1252Chars.put(142, "Ž");
        cp1252Chars.put(143, "");
        cp1252Chars.put(144, "");
        cp1252Chars.put(145, "‘");
        cp1252Chars.put(146, "’");
        cp1252Chars.put(147, "“");
        cp1252Chars.put(148, "”");
        cp1252Chars.put(149, "•");
        cp1252Chars.put(150, "–");
        cp1252Chars.put(151, "—");
        cp1252Chars.put(152, "˜");
        cp1252Chars.put(153, "™");
        cp1252Chars.put(154, "š");
        cp1252Chars.put(155, "›");
        cp1252Chars.put(156, "œ");
        cp1252Chars.put(157, "");
        cp1252Chars.put(158, "ž");
        cp1252Chars.put(159, "Ÿ");
        cp1252Chars.put(160, " ");
        cp1252Chars.put(161, "¡");
        cp1252Chars.put(162, "¢");
        cp1252Chars.put(163, "£");
        cp1252Chars.put(164, "¤");
        cp1252Chars.put(165, "¥");
        cp1252Chars.put(166, "¦");
        cp1252Chars.put(167, "§");
        cp1252Chars.put(168, "¨");
        cp1252Chars.put(169, "©");
        cp1252Chars.put(170, "ª");
        cp1252Chars.put(171, "«");
        cp1252Chars.put(172, "¬");
        cp1252Chars.put(173, "");
        cp1252Chars.put(174, "®");
        cp1252Chars.put(175, "¯");
        cp1252Chars.put(176, "°");
        cp1252Chars.put(177, "±");
        cp1252Chars.put(178, "²");
        cp1252Chars.put(179, "³");
        cp1252Chars.put(180, "´");
        cp1252Chars.put(181, "µ");
        cp1252Chars.put(182, "¶");
        cp1252Chars.put(183, "·");
        cp1252Chars.put(184, "¸");
        cp1252Chars.put(185, "¹");
        cp1252Chars.put(186, "º");
        cp1252Chars.put(187, "»");
        cp1252Chars.put(188, "¼");
        cp1252Chars.put(189, "½");
        cp1252Chars.put(190, "¾");
        cp1252Chars.put(191, "¿");
        cp1252Chars.put(192, "À");
        cp1252Chars.put(193, "Á");
        cp1252Chars.put(194, "Â");
        cp1252Chars.put(195, "Ã");
        cp1252Chars.put(196, "Ä");
        cp1252Chars.put(197, "Å");
        cp1252Chars.put(198, "Æ");
        cp1252Chars.put(199, "Ç");
        cp1252Chars.put(200, "È");
        cp1252Chars.put(201, "É");
        cp1252Chars.put(202, "Ê");
        cp1252Chars.put(203, "Ë");
        cp1252Chars.put(204, "Ì");
        cp1252Chars.put(205, "Í");
        cp1252Chars.put(206, "Î");
        cp1252Chars.put(207, "Ï");
        cp1252Chars.put(208, "Ð");
        cp1252Chars.put(209, "Ñ");
        cp1252Chars.put(210, "Ò");
        cp1252Chars.put(211, "Ó");
        cp1252Chars.put(212, "Ô");
        cp1252Chars.put(213, "Õ");
        cp1252Chars.put(214, "Ö");
        cp1252Chars.put(215, "×");
        cp1252Chars.put(216, "Ø");
        cp1252Chars.put(217, "Ù");
        cp1252Chars.put(218, "Ú");
        cp1252Chars.put(219, "Û");
        cp1252Chars.put(220, "Ü");
        cp1252Chars.put(221, "Ý");
        cp1252Chars.put(222, "Þ");
        cp1252Chars.put(223, "ß");
        cp1252Chars.put(224, "à");
        cp1252Chars.put(225, "á");
        cp1252Chars.put(226, "â");
        cp1252Chars.put(227, "ã");
        cp1252Chars.put(228, "ä");
        cp1252Chars.put(229, "å");
        cp1252Chars.put(230, "æ");
        cp1252Chars.put(231, "ç");
        cp1252Chars.put(232, "è");
        cp1252Chars.put(233, "é");
        cp1252Chars.put(234, "ê");
        cp1252Chars.put(235, "ë");
        cp1252Chars.put(236, "ì");
        cp1252Chars.put(237, "í");
        cp1252Chars.put(238, "î");
        cp1252Chars.put(239, "ï");
        cp1252Chars.put(240, "ð");
        cp1252Chars.put(241, "ñ");
        cp1252Chars.put(242, "ò");
        cp1252Chars.put(243, "ó");
        cp1252Chars.put(244, "ô");
        cp1252Chars.put(245, "õ");
        cp1252Chars.put(246, "ö");
        cp1252Chars.put(247, "÷");
        cp1252Chars.put(248, "ø");
        cp1252Chars.put(249, "ù");
        cp1252Chars.put(250, "ú");
        cp1252Chars.put(251, "û");
        cp1252Chars.put(252, "ü");
        cp1252Chars.put(253, "ý");
        cp1252Chars.put(254, "þ");
        cp1252Chars.put(255, "ÿ");
    }

    private Context context;

    /**
     * Only allocates the empty stacks, maps and root document. No reading happens until parseFile
     * is called, and the context is used only to get the display density when decoding metafile
     * pictures.
     */
    public RtfParser(Context context) {
        listText = new StringBuilder();
        groupStack = new Stack<GroupState>();
        fontGroups = new HashMap<Integer, GroupState>();
        colorTable = new ArrayList<RgbColor>();
        colorStack = new Stack<RgbColor>();
        styles = new HashMap<Integer, ParaFormat>();
        styleStack = new Stack<ParaFormat>();
        document = new Document(null);
        textRunStack = new Stack<TextRun>();
        paragraphStack = new Stack<Paragraph>();
        containerStack = new Stack<Document>();

        cellStack = new Stack<TableRow>();
        rowStack = new Stack<Table>();

        nestedCellStack = new Stack<TableRow>();
        nestedRowStack = new Stack<Table>();

        this.context = context;

    }

    /**
     * Reads the file through FileReader, which decodes with the platform default charset, so RTF
     * escape sequences and not raw bytes carry non-ASCII text. Each switch branch must either read
     * the next character or call readControlWord, which leaves currentCode on the character after
     * the control word; otherwise the loop would not move forward. Plain text before the first '{'
     * reaches groupStack.peek() on an empty stack.
     */
    public final void parseFile(File file) throws IOException {

        fileReader = new FileReader(file);

        reader = new BufferedReader(fileReader);
        try {

        currentCode = reader.read();

        // The root document is pushed every time parseFile runs, and the stack is never cleared.
        containerStack.push(document);

        while (currentCode != -1) {

            currentChar = (char) currentCode;

            switch (currentChar) {
                case '{':
                    // Example: in {\b {\i x}} the inner group starts bold, because charFormat is
                    // copied, and then adds italic. When the inner '}' pops it, the outer group is
                    // again bold only.
                    GroupState groupState = new GroupState();

                    if (!groupStack.isEmpty()) {
                        groupState.skipState = groupStack.peek().skipState;
                        groupState.inFontTable = groupStack.peek().inFontTable;
                        groupState.inStylesheet = groupStack.peek().inStylesheet;
                        groupState.inFooterRight = groupStack.peek().inFooterRight;
                        groupState.inNonShapePict = groupStack.peek().inNonShapePict;
                        groupState.charFormat.bold = groupStack.peek().charFormat.bold;
                        groupState.charFormat.italic = groupStack.peek().charFormat.italic;
                        groupState.charFormat.underline = groupStack.peek().charFormat.underline;
                        groupState.fontSize = groupStack.peek().fontSize;
                        groupState.fontName = groupStack.peek().fontName;
                        groupState.paraFormat.firstLineIndent = groupStack.peek().paraFormat.firstLineIndent;
                        groupState.paraFormat.leftIndent = groupStack.peek().paraFormat.leftIndent;
                        groupState.paraFormat.rightIndent = groupStack.peek().paraFormat.rightIndent;
                        groupState.paraFormat.justification = groupStack.peek().paraFormat.justification;
                    }

                    groupStack.push(groupState);
                    currentCode = reader.read();
                    break;
                case '}':
                    // Before the group is dropped, its formatting is written onto the current run,
                    // but only if an \f was seen in this group. Formatting changed in a group
                    // without \f is lost when the group closes.
                    if (!textRunStack.isEmpty() && groupStack.peek().fontDefined) {
                        textRunStack.peek().setBold(
                                groupStack.peek().charFormat.bold);
                        textRunStack.peek().setItalic(
                                groupStack.peek().charFormat.italic);
                        textRunStack.peek().setUnderline(
                                groupStack.peek().charFormat.underline);
                        textRunStack.peek().setFontName(
                                groupStack.peek().fontName);
                        textRunStack.peek().setFontSize(
                                groupStack.peek().fontSize);
                        textRunStack.peek().setColor(
                                toArgb(groupStack.peek().fontColor.red,
                                        groupStack.peek().fontColor.green,
                                        groupStack.peek().fontColor.blue));

                    }

                    if (!paragraphStack.isEmpty()) {
                        Paragraph.Alignment alignment = null;
                        // Maps the stored Justification ordinal to an alignment: 0 left, 1 right,
                        // 2 center, and 3 (full) left. Any other value leaves alignment null.
                        switch (groupStack.peek().paraFormat.justification) {
                            case 0:
                                alignment = Paragraph.Alignment.LEFT;
                                break;
                            case 1:
                                alignment = Paragraph.Alignment.RIGHT;
                                break;
                            case 2:
                                alignment = Paragraph.Alignment.CENTER;
                                break;
                            case 3:
                                alignment = Paragraph.Alignment.LEFT;
                                break;
                        }
                        paragraphStack.peek().alignment = alignment;

                        int firstIndent = groupStack.peek().paraFormat.firstLineIndent;

                        paragraphStack.peek().setFirstLineIndent(firstIndent);
                    }

                    // A closing \pict group that is not inside \nonshppict turns its collected hex
                    // into a picture. The \nonshppict groups are ignored because their characters
                    // were never collected.
                    if (groupStack.peek().inPicture && !groupStack.peek().inNonShapePict) {

                        Bitmap bitmap = null;

                        // Example: the digits "89504e47" give the four bytes 0x89 0x50 0x4e 0x47.
                        byte[] bitmapdata = hexToBytes(groupStack.peek().hexText);

                        PictureType pictureType = groupStack.peek().pictType;

                        // A picture with no blip type keyword is decoded through BitmapFactory, as
                        // for PNG, JPEG and GIF. Only EMF and WMF go through ImageDecoder.
                        switch (pictureType != null ? pictureType : PictureType.png) {
                            case emf:
                            case wmf:
                                if (bitmapdata != null) {
                                    ByteArrayInputStream emfinput = new ByteArrayInputStream(bitmapdata);
                                    ImageDecoder emfdecoder = new ImageDecoder(emfinput);
                                    Rect rect = emfdecoder.getBounds();
                                    // The options are freshly created, so the target size is taken
                                    // from the decoder's bounds whenever both sides are nonzero.
                                    // The sample-size branch below only divides if inSampleSize is
                                    // above 1.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    if (rect.width() != 0 && rect.height() != 0 || options.inJustDecodeBounds) {
                                        options.outWidth = rect.width();
                                        options.outHeight = rect.height();
                                    }
                                    if (!options.inJustDecodeBounds) {
                                        int width = options.outWidth;
                                        int height = options.outHeight;
                                        if (options.inSampleSize > 1) {
                                            width /= options.inSampleSize;
                                            height /= options.inSampleSize;
                                        }
                                        BitmapDecodeOptions decodeOptions = new BitmapDecodeOptions(options, context.getResources().getDisplayMetrics().ydpi);
                                        bitmap = emfdecoder.decode(width, height, decodeOptions);
                                    }
                                }
                                break;
                            default:
                                if (bitmapdata != null) {
                                    bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
                                }
                                break;
                        }


                        // If no paragraph exists yet, the picture starts one, which also sets
                        // hasParagraph so that later \par keywords create paragraphs. Otherwise
                        // the image is appended to the current paragraph, and that paragraph's
                        // alignment and indent are refreshed from this group.
                        if (paragraphStack.isEmpty()) {
                            hasParagraph = true;
                            Paragraph paragraph = new Paragraph();
                            Paragraph.Alignment alignment = null;
                            switch (groupStack.peek().paraFormat.justification) {
                                case 0:
                                    alignment = Paragraph.Alignment.LEFT;
                                    break;
                                case 1:
                                    alignment = Paragraph.Alignment.RIGHT;
                                    break;
                                case 2:
                                    alignment = Paragraph.Alignment.CENTER;
                                    break;
                                case 3:
                                    alignment = Paragraph.Alignment.LEFT;
                                    break;
                            }
                            paragraph.alignment = alignment;
                            int firstIndent = groupStack.peek().paraFormat.firstLineIndent;
                            paragraph.setFirstLineIndent(firstIndent);
                            paragraphStack.push(paragraph);

                            ImageRun imagerun = new ImageRun(bitmap);

                            paragraph.add(imagerun);
                            containerStack.peek().add(paragraph);
                        } else {
                            ImageRun imagerun = new ImageRun(bitmap);

                            Paragraph.Alignment alignment = null;
                            switch (groupStack.peek().paraFormat.justification) {
                                case 0:
                                    alignment = Paragraph.Alignment.LEFT;
                                    break;
                                case 1:
                                    alignment = Paragraph.Alignment.RIGHT;
                                    break;
                                case 2:
                                    alignment = Paragraph.Alignment.CENTER;
                                    break;
                                case 3:
                                    alignment = Paragraph.Alignment.LEFT;
                                    break;
                            }

                            paragraphStack.peek().alignment = alignment;
                            int firstIndent = groupStack.peek().paraFormat.firstLineIndent;
                            paragraphStack.peek().setFirstLineIndent(firstIndent);


                            paragraphStack.peek().add(imagerun);
                        }

                    }

                    // On closing a \listtext group, the collected label marks the current
                    // paragraph as a list item with at least level 1, and as numbered when
                    // parseTrailingInt finds a number. This relies on a paragraph being open,
                    // which the \f branch creates for list text.
                    if (groupStack.peek().inListText && listText.length() != 0) {
                        int charset = groupStack.peek().charset;
                        int label = parseTrailingInt(listText, charset);
                        if (label != -1) {
                            if (paragraphStack.peek().listLevel == 0)
                                paragraphStack.peek().listLevel = 1;
                            paragraphStack.peek().listNumber = label;
                            paragraphStack.peek().numbered = true;
                        } else {
                            if (paragraphStack.peek().listLevel == 0)
                                paragraphStack.peek().listLevel = 1;
                        }
                    }

                    // For GB2312 text (charset 134), the complete hex in the group and in the run
                    // buffer is decoded once more at close, so an odd trailing byte left by the
                    // per-character decoding is included.
                    if (!groupStack.peek().inPicture
                            && groupStack.peek().charset == 134) {
                        groupStack.peek().text = hexToGb2312(groupStack.peek().hexText);

                        if (!textRunStack.isEmpty()) {
                            String s = hexToGb2312(textRunStack.peek().buffer);
                            textRunStack.peek().setText(s);
                        }
                    }

                    groupStack.pop();
                    currentCode = reader.read();

                    break;
                case '\\':
                    readControlWord();

                    break;
                case '\n':
                case '\r':
                    currentCode = reader.read();
                    break;
                default:
                    // Characters in a picture group are never treated as text. Elsewhere, the
                    // group's hexState decides whether the character is text, a hex digit of a \'
                    // escape, or binary data.
                    if (!groupStack.peek().inPicture) {
                        if (groupStack.peek().hexState == ReadState.risNorm) {
                            if (groupStack.peek().inListText) {
                                listText.append(currentChar);
                            } else {
                                appendDestChar(currentCode);
                            }
                        } else if (groupStack.peek().hexState == ReadState.risHex) {
                            // The digit goes into the group's hexText, into the list label if
                            // inside \listtext, and into the run's buffer. Each of these later
                            // decodes the digits it collected.
                            groupStack.peek().hexText.append(currentChar);
                            if (groupStack.peek().inListText) {
                                listText.append(currentChar);
                            }

                            if (!textRunStack.isEmpty()) {
                                textRunStack.peek().buffer.append(currentChar);
                            }

                            // Two digits complete one \' escape. Because hexText grows across all
                            // escapes in the group, the check is on the running total; for
                            // example, after \'e9\'41 the length is 4.
                            if (groupStack.peek().hexText.length() % 2 == 0) {
                                groupStack.peek().hexState = ReadState.risNorm;
                            }

                            // GB2312 characters are two bytes, so the group text is decoded again
                            // every four digits. Other supported charsets append one decoded
                            // character every two digits; charsets with no encoding collect digits
                            // but produce no text here.
                            if (groupStack.peek().charset == 134) {
                                if (groupStack.peek().hexText.length() % 4 == 0) {
                                    groupStack.peek().text = hexToGb2312(groupStack.peek().hexText);
                                }
                            } else if (charsetEncoding(groupStack.peek().charset) != null) {
                                if (groupStack.peek().hexText.length() % 2 == 0) {


                                    groupStack.peek().text = new StringBuilder(String.valueOf(groupStack.peek().text))
                                            .append(hexToCharsetChar(groupStack.peek().hexText, groupStack.peek().charset))
                                            .toString();

                                    if (!textRunStack.isEmpty()) {
                                        // Only the last two digits of the run's buffer are
                                        // decoded, so each escape appends exactly one character to
                                        // the run text.
                                        String temp = hexToCharsetChar(textRunStack.peek().buffer, groupStack.peek().charset);

                                        String text = new StringBuilder(String.valueOf(textRunStack.peek().getText()))
                                                .append(temp)
                                                .toString();

                                        textRunStack.peek().setText(text);
                                    }
                                }

                            }
                        } else {
                            // binary data stops the parse
                            return;
                        }
                    } else if (!groupStack.peek().inNonShapePict) {
                        // Picture hex is kept only while the group is not skipped. Newlines never
                        // reach this branch, so the hex from several lines is joined into one
                        // string.
                        try {
                            if (groupStack.peek().skipState != DestState.rdsSkip) {
                                groupStack.peek().hexText.append(currentChar);
                            }
                        } catch (OutOfMemoryError e) {
                            groupStack.peek().hexText = null;
                            groupStack.peek().skipState = DestState.rdsSkip;
                        }
                    }
                    currentCode = reader.read();
                    break;
            }
        }

        } finally {
            // Also runs when binary data ends the parse early. Closing the BufferedReader closes
            // the wrapped FileReader as well.
            reader.close();
        }
    }

    /**
     * Called with the backslash as the current character. It reads a keyword made of letters and
     * an optional digit parameter, passes them to handleControlWord, and leaves currentCode on the
     * first character not consumed. End of file right after the backslash returns without handling
     * anything.
     */
    private void readControlWord() throws IOException {
        StringBuilder keyword = new StringBuilder();
        StringBuilder param = new StringBuilder();
        int value = 0;
        boolean isParaExist = false;

        currentCode = reader.read();
        currentChar = (char) currentCode;
        if (currentCode == -1)
            return;

        // A non-letter after the backslash is a one-character control symbol. For \' the table
        // sets risHex, so the next two characters are read by the main loop as hex digits.
        if (!(Character.isLetter(currentChar))) {
            keyword.append(currentChar);
            handleControlWord(keyword.toString(), 0, isParaExist);

            // Only these symbols are stepped past. Any other symbol is still the current character
            // when the main loop resumes, so it is handled again as ordinary input.
            if (currentChar == '\'' || currentChar == '*' || currentChar == '~' || currentChar == '{' || currentChar == '}' || currentChar == '\\')
                currentCode = reader.read();


            return;
        }

        while (Character.isLetter(currentChar)) {
            keyword.append(currentChar);
            currentCode = reader.read();
            currentChar = (char) currentCode;
        }

        // the sign is skipped, the parameter is read as positive
        if (currentChar == '-') {
            currentCode = reader.read();
            currentChar = (char) currentCode;
        }

        // Example: for \fs24 the digits give value 24 and isParaExist true; for \b there are no
        // digits, so value stays 0 and the table default applies.
        if (Character.isDigit(currentChar)) {
            isParaExist = true;
            while (Character.isDigit(currentChar)) {
                param.append(currentChar);
                currentCode = reader.read();
                currentChar = (char) currentCode;
            }
            // A digit run too large for an int makes Integer.valueOf throw NumberFormatException,
            // which ends parseFile.
            value = Integer.valueOf(param.toString());
        }


        handleControlWord(keyword.toString(), value, isParaExist);

        // A single space after a control word is its delimiter and is consumed. Any other
        // following character is left for the main loop.
        if (currentChar == ' ')
            currentCode = reader.read();
    }

    /**
     * Decodes pairs of hex digits into bytes; an odd trailing digit is ignored. A non-hex
     * character throws NumberFormatException. A null input returns null, which happens after a
     * picture's buffer was dropped for lack of memory.
     */
    private static byte[] hexToBytes(StringBuilder hexString) {
        if (hexString == null)
            return null;
        int length = hexString.length() / 2;
        int[] bytes = new int[length];
        byte[] decoded = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = Integer.valueOf(hexString
                    .substring(i * 2, i * 2 + 2), 16);
            decoded[i] = (byte) bytes[i];
        }
        return decoded;
    }

    /**
     * Decodes every complete digit pair and reads the bytes as GB2312. If that encoding is
     * unsupported, the stack trace is printed and null is returned, and callers store that null as
     * the text.
     */
    private static String hexToGb2312(StringBuilder hexString) {
        int length = hexString.length() / 2;
        int[] bytes = new int[length];
        byte[] decoded = new byte[length];
        String gb2312 = null;
        for (int i = 0; i < length; i++) {
            bytes[i] = Integer.valueOf(hexString
                    .substring(i * 2, i * 2 + 2), 16);
            decoded[i] = (byte) bytes[i];
        }

        try {
            gb2312 = new String(decoded, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return gb2312;
    }

    /**
     * Uses only the last two digits of the buffer. Values up to 0x7F map directly to that
     * character, and 128 to 255 come from cp1252Chars. Example: for a buffer ending in "41", the
     * result is the character 'A'.
     */
    private static String hexToCp1252Char(StringBuilder hexString) {
        int length = hexString.length();
        int codePoint = Integer.valueOf(hexString.substring(length - 2, length), 16);
        if (codePoint <= 0x7f) {
            return String.valueOf((char) codePoint);
        }else {
            return cp1252Chars.get(codePoint);
        }
    }


    /**
     * Maps an RTF \fcharset number to a Java single-byte encoding name. GB2312 (134) is decoded
     * separately, and any other charset returns null, which makes the main loop collect hex digits
     * without adding text.
     */
    private static String charsetEncoding(int charset) {
        switch (charset) {
            case 0: return "windows-1252";
            case 161: return "windows-1253";
            case 162: return "windows-1254";
            case 177: return "windows-1255";
            case 178: return "windows-1256";
            case 186: return "windows-1257";
            case 204: return "windows-1251";
            case 238: return "windows-1250";
            default: return null;
        }
    }

    /**
     * Decodes the last escape byte of the buffer with the group's charset; charset 0 uses the
     * local table instead of the JVM encoding. An encoding the runtime lacks yields an empty
     * string.
     */
    private static String hexToCharsetChar(StringBuilder hexString, int charset) {
        if (charset == 0)
            return hexToCp1252Char(hexString);
        int length = hexString.length();
        byte[] bytes = {(byte) Integer.parseInt(hexString.substring(length - 2, length), 16)};
        try {
            return new String(bytes, charsetEncoding(charset));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns the number after the last '.' of a list label, or -1. The label must start with a
     * digit, and charset 2 is excluded. Examples: "1.2.3" gives 3; "4." gives 4, because split
     * drops the trailing empty piece; "1.a" gives -1.
     */
    private static int parseTrailingInt(StringBuilder text, int charset) {
        int label = -1;

        if (Character.isDigit((text.charAt(0)))&& charset!=2) {
            String[] numbers = text.toString().split("\\.");
            try {
                label = Integer.valueOf(numbers[numbers.length - 1]);
            } catch (NumberFormatException e) {
            }
        }

        return label;
    }

    /**
     * Packs the three channel values with Color.rgb in the argument order shown, then sets the
     * alpha byte to 255 whenever the packed value is nonzero.
     */
    private static int toArgb(int red, int green, int blue) {
        int color = Color.rgb(blue, green, red);
        if (color != 0) {
            color |= (255 << 24);
        }
        return color;
    }

    /**
     * Dispatches on the keyword. Every branch clears pendingSkip, so a \* affects only the keyword
     * that follows it. The named branches run regardless of the group's skipState; only
     * appendDestChar and the table-driven property and special branches check it.
     */
    private void handleControlWord(String keyword, int param, boolean hasParam) {
        // Adds four spaces to the current run through insertChar at length - 1. Nothing happens if
        // no run exists yet.
        if (keyword.equals("tab")) {
            pendingSkip = false;
            if (!textRunStack.isEmpty())
                for (int i = 0; i < 4; i++) {
                    int length = textRunStack.peek().getLength();
                    textRunStack.peek().insertChar(' ', length - 1);
                }
            return;
        } else if (keyword.equals("outlinelevel")) {
            pendingSkip = false;

            if (!paragraphStack.isEmpty())
                paragraphStack.peek().listLevel = 1;

            return;
        } else if (keyword.equals("listtext")) {
            pendingSkip = false;

            // Starts a fresh label buffer and marks the group so that its characters go to
            // listText rather than into the body.
            listText = new StringBuilder();
            groupStack.peek().inListText = true;
        } else if (keyword.equals("emfblip")) {
            pendingSkip = false;

            groupStack.peek().pictType = PictureType.emf;
            return;
        } else if (keyword.equals("pngblip")) {
            pendingSkip = false;

            groupStack.peek().pictType = PictureType.png;
        } else if (keyword.equals("jpegblip")) {
            pendingSkip = false;

            groupStack.peek().pictType = PictureType.jpeg;
        } else if (keyword.equals("wmetafile")) {
            pendingSkip = false;

            groupStack.peek().pictType = PictureType.wmf;

        } else if (keyword.equals("ilvl")) {
            pendingSkip = false;

            if (!paragraphStack.isEmpty())
                paragraphStack.peek().listLevel = param + 1;
        } else if (keyword.equals("footerr")) {
            pendingSkip = false;

            groupStack.peek().inFooterRight = true;
        } else if (keyword.equals("shppict")) {
            pendingSkip = false;

        } else if (keyword.equals("nonshppict")) {
            pendingSkip = false;

            groupStack.peek().inNonShapePict = true;
        } else if (keyword.equals("pict")) {
            pendingSkip = false;

            groupStack.peek().inPicture = true;
        } else if (keyword.equals("clwWidth")) {
            pendingSkip = false;

            if (groupStack.peek().cellWidths == null) {
                groupStack.peek().cellWidths = new ArrayList<Integer>();
            }

            // Widths are divided by 15 and appended in order. Example: \clwWidth2880 stores 192.
            groupStack.peek().cellWidths.add(param / 15);

        } else if (keyword.equals("nestcell")) {
            pendingSkip = false;


            // On the first \nestcell, if no outer table is open either, one is created around a
            // new cell document. In all cases, the last element of the current container is moved
            // into the first cell of a new nested table. This expects the container to hold at
            // least one element.
            if (rowStack.isEmpty()) {

                int size = containerStack.peek().elements.size();
                Element element = containerStack.peek().get(size - 1);
                containerStack.peek().remove(element);
                Table table = new Table(0);
                table.document = containerStack.peek();
                rowStack.push(table);
                containerStack.peek().add(table);
                containerStack.push(new Document(null));

                // the element taken from the outer container goes into the nested table
                if (nestedRowStack.isEmpty()) {
                    Table nestedTable = new Table(0);
                    nestedTable.document = containerStack.peek();
                    nestedRowStack.push(nestedTable);
                    containerStack.peek().add(nestedTable);

                    Document document = new Document(null);
                    document.add(element);
                    containerStack.push(document);
                }
            } else if (nestedRowStack.isEmpty()) {

                int size = containerStack.peek().elements.size();
                Element element = containerStack.peek().get(size - 1);
                containerStack.peek().remove(element);
                Table nestedTable = new Table(0);
                nestedTable.document = containerStack.peek();
                nestedRowStack.push(nestedTable);
                containerStack.peek().add(nestedTable);

                Document document = new Document(null);
                document.add(element);
                containerStack.push(document);
            }

            // Appends a cell that points to the current container document, and that document
            // points back to it. A new row is started if none is open.
            if (nestedCellStack.isEmpty()) {
                TableRow row = new TableRow(nestedRowStack.peek());
                TableCell cell = new TableCell(row);
                containerStack.peek().cell = cell;
                cell.content = containerStack.peek();

                row.addCell(cell);
                nestedCellStack.push(row);
            } else {
                TableCell cell = new TableCell(nestedCellStack.peek());
                containerStack.peek().cell = cell;
                cell.content = containerStack.peek();
                nestedCellStack.peek().addCell(cell);
            }

            // Closes the finished cell's document and opens an empty one for the next cell's
            // content.
            if (!paragraphStack.isEmpty())
                paragraphStack.pop();
            containerStack.pop();
            containerStack.push(new Document(null));


        } else if (keyword.equals("nesttableprops")) {
            pendingSkip = false;

            groupStack.peek().inNestedTable = true;
        } else if (keyword.equals("cell")) {
            pendingSkip = false;


            // On the first \cell of a table, the paragraph just written is taken out of the
            // current container and becomes the content of the first cell. A new Table takes its
            // place in the container. This expects the container to hold at least one element, as
            // \nestcell does.
            if (rowStack.isEmpty()) {
                if (!paragraphStack.isEmpty()) {
                    paragraphStack.pop();
                }


                int size = containerStack.peek().elements.size();
                Element element = containerStack.peek().get(size - 1);
                containerStack.peek().remove(element);
                Table table = new Table(0);
                table.document = containerStack.peek();
                rowStack.push(table);
                containerStack.peek().add(table);

                Document document = new Document(null);
                document.add(element);
                containerStack.push(document);
            }

            // Creates the cell for the content in the top container document, linking the two both
            // ways. The cell goes into the open row, or into a new row if the previous \row closed
            // it.
            if (cellStack.isEmpty()) {
                TableRow row = new TableRow(rowStack.peek());
                TableCell cell = new TableCell(row);
                containerStack.peek().cell = cell;
                cell.content = containerStack.peek();
                row.addCell(cell);
                cellStack.push(row);
            } else {
                TableCell cell = new TableCell(cellStack.peek());
                containerStack.peek().cell = cell;
                cell.content = containerStack.peek();
                cellStack.peek().addCell(cell);
            }

            // Dropping the paragraph and swapping in an empty document means the next text starts
            // a new paragraph inside the next cell.
            if (!paragraphStack.isEmpty())
                paragraphStack.pop();
            containerStack.pop();

            containerStack.push(new Document(null));

            if (!textRunStack.isEmpty() && groupStack.peek().fontDefined) {
                textRunStack.peek().setBold(groupStack.peek().charFormat.bold);
                textRunStack.peek().setItalic(groupStack.peek().charFormat.italic);
                textRunStack.peek().setUnderline(
                        groupStack.peek().charFormat.underline);
                textRunStack.peek().setFontName(groupStack.peek().fontName);
                textRunStack.peek().setFontSize(groupStack.peek().fontSize);
                textRunStack.peek().setColor(
                        toArgb(groupStack.peek().fontColor.red,
                                groupStack.peek().fontColor.green,
                                groupStack.peek().fontColor.blue));

            }
            // the next cell starts with the current font again
            keyword = "f";
            // Runs the \f branch again with the group's last font index, which opens a paragraph
            // and run in the new cell document with the current formatting. It also sets
            // fontDefined for this group.
            param = groupStack.peek().fontIndex;
            handleControlWord(keyword, param, hasParam);

        } else if (keyword.equals("lastrow")) {
            pendingSkip = false;

            // Marks the open row as the table's last; the next \row or \nestrow then closes the
            // table. \nesttableprops in the group decides which row stack is used.
            if (groupStack.peek().inNestedTable) {
                if (!nestedCellStack.isEmpty())
                    nestedCellStack.peek().header = true;
            } else {
                if (!cellStack.isEmpty())
                    cellStack.peek().header = true;
            }

        } else if (keyword.equals("nestrow")) {
            pendingSkip = false;


            // Same as \row below, but for the nested row and table stacks. This expects a nested
            // row to be open.
            int index = 0;
            List<Integer> widths = groupStack.peek().cellWidths;
            Iterator<TableCell> cells = nestedCellStack.peek().cells.iterator();
            while (cells.hasNext()) {
                TableCell cell = cells.next();
                if (widths != null && index < widths.size()) {
                    cell.width = widths.get(index);
                }
                index++;
            }
            nestedRowStack.peek().addRow(nestedCellStack.peek());

            // After the last nested row, the empty cell document and the nested table are dropped,
            // so further content returns to the enclosing cell.
            if (nestedCellStack.peek().header) {
                containerStack.pop();
                nestedRowStack.pop();
            }
            nestedCellStack.pop();


        } else if (keyword.equals("row")) {
            pendingSkip = false;

            // Assigns widths to the row's cells by position, matching from the start of the
            // group's width list. Cells beyond the list keep their default width, and a group
            // without \clwWidth leaves all widths as they were.
            int index = 0;
            List<Integer> widths = groupStack.peek().cellWidths;
            Iterator<TableCell> cells = cellStack.peek().cells.iterator();
            while (cells.hasNext()) {
                TableCell cell = cells.next();
                if (widths != null && index < widths.size()) {
                    cell.width = widths.get(index);
                }
                index++;
            }
            // The row joins the open table. The row stack entry is popped below, so the next \cell
            // begins a new row.
            rowStack.peek().addRow(cellStack.peek());

            // Closing the table drops the empty document pushed after the last cell. Content that
            // follows then goes into the container that holds the table.
            if (cellStack.peek().header) {
                containerStack.pop();
                rowStack.pop();
                // the paragraph begun for a next cell goes with the table, so what follows starts anew
                if (!paragraphStack.isEmpty())
                    paragraphStack.pop();
            }
            cellStack.pop();


        } else if (keyword.equals("irow") && param == 0) {
            pendingSkip = false;

            // \irow0 opens a table before any cell content: the current paragraph is dropped, a
            // Table is added, and an empty cell document is pushed. Because rowStack is then
            // non-empty, the first \cell does not move a previous element into the table. Other
            // \irow values fall through to the table search and are ignored.
            if (!groupStack.peek().inNestedTable) {
                if (!paragraphStack.isEmpty()) {
                    paragraphStack.pop();
                }

                if (rowStack.isEmpty()) {
                    Table element = new Table(0);
                    element.document = containerStack.peek();
                    rowStack.push(element);
                    containerStack.peek().add(element);
                    containerStack.push(new Document(null));
                }
            }


        } else if (keyword.equals("field")) {
            pendingSkip = false;

        } else if (keyword.equals("par")) {
            pendingSkip = false;


            // A new paragraph replaces the current one and is added to the container, but only
            // once a paragraph has been started and outside a right-footer group. Inside \footerr,
            // the whole \par is ignored, including the run reset below.
            if (hasParagraph) {

                if (groupStack.peek().inFooterRight) {
                    return;
                }

                Paragraph paragraph = new Paragraph();
                paragraph.document = containerStack.peek();
                if (paragraphStack.isEmpty()) {
                    paragraphStack.push(paragraph);
                } else {
                    paragraphStack.pop();
                    paragraphStack.push(paragraph);
                }
                containerStack.peek().add(paragraph);

            }

            // Each \par also starts a new empty run, a ColorValue, which this stack accepts as a
            // TextRun. The run is attached to the paragraph only if one is open.
            if(!textRunStack.isEmpty())
            textRunStack.pop();

            ColorValue colorValue = new ColorValue("");
            textRunStack.push(colorValue);
            if (!paragraphStack.isEmpty()) {
                paragraphStack.peek().add(colorValue);
            }


        } else if (keyword.equals("fonttbl")) {
            pendingSkip = false;

            groupStack.peek().inFontTable = true;
        } else if (keyword.equals("plain")) {
            pendingSkip = false;

            // Resets character formatting to plain with size 12. Color gets a new black object, so
            // color-table entries shared through \cf are not modified.
            groupStack.peek().charFormat.bold = false;
            groupStack.peek().charFormat.italic = false;
            groupStack.peek().charFormat.underline = false;
            groupStack.peek().fontSize = 12;
            groupStack.peek().fontColor = new RgbColor();
            groupStack.peek().fontColor.red = 0;
            groupStack.peek().fontColor.green = 0;
            groupStack.peek().fontColor.blue = 0;
        } else if (keyword.equals("pard")) {
            pendingSkip = false;
            // A paragraph starts the document's body, whether or not an optional \info group came first.
            outsideInfo = false;

            groupStack.peek().paraFormat.leftIndent = 0;
            groupStack.peek().paraFormat.rightIndent = 0;
            groupStack.peek().paraFormat.firstLineIndent = 0;
            groupStack.peek().paraFormat.justification = Justification.justL
                    .ordinal();
        } else if (keyword.equals("stylesheet")) {
            pendingSkip = false;

            // Style 0 is created as soon as the stylesheet opens, so property keywords before the
            // first \s land on it through styleStack.
            groupStack.peek().inStylesheet = true;
            ParaFormat format = new ParaFormat();
            styles.put(0, format);
            styleStack.push(format);
        } else if (keyword.equals("s")) {
            pendingSkip = false;

            // Inside the stylesheet, \s starts a new style, and the following \ql, \fi and similar
            // keywords fill it. Outside it, \s copies the stored style into the current group;
            // unknown numbers are ignored.
            if (groupStack.peek().inStylesheet) {
                ParaFormat format = new ParaFormat();
                styles.put(param, format);
                styleStack.push(format);
            } else {
                ParaFormat style = styles.get(param);
                if (style != null) {
                    groupStack.peek().paraFormat.justification = style.justification;
                    groupStack.peek().paraFormat.leftIndent = style.leftIndent;
                    groupStack.peek().paraFormat.rightIndent = style.rightIndent;
                    groupStack.peek().paraFormat.firstLineIndent = style.firstLineIndent;
                }
            }

        } else if (keyword.equals("ql")) {
            pendingSkip = false;

            if (groupStack.peek().inStylesheet) {
                styleStack.peek().justification = Justification.justL.ordinal();
            } else {
                groupStack.peek().paraFormat.justification = Justification.justL
                        .ordinal();
            }
        } else if (keyword.equals("qr")) {
            pendingSkip = false;

            if (groupStack.peek().inStylesheet) {
                styleStack.peek().justification = Justification.justR.ordinal();
            } else {
                groupStack.peek().paraFormat.justification = Justification.justR
                        .ordinal();
            }

        } else if (keyword.equals("qc")) {
            pendingSkip = false;

            if (groupStack.peek().inStylesheet) {
                styleStack.peek().justification = Justification.justC.ordinal();
            } else {
                groupStack.peek().paraFormat.justification = Justification.justC
                        .ordinal();
            }
        } else if (keyword.equals("qj")) {
            pendingSkip = false;

            if (groupStack.peek().inStylesheet) {
                styleStack.peek().justification = Justification.justF.ordinal();
            } else {
                groupStack.peek().paraFormat.justification = Justification.justF
                        .ordinal();
            }
        } else if (keyword.equals("li")) {
            pendingSkip = false;

            if (param == -360) {
                if (groupStack.peek().inStylesheet) {
                    styleStack.peek().leftIndent = param;
                } else {
                    groupStack.peek().paraFormat.leftIndent = param;
                }
            }
        } else if (keyword.equals("ri")) {
            pendingSkip = false;

            if (groupStack.peek().inStylesheet) {
                styleStack.peek().rightIndent = param;
            }
        } else if (keyword.equals("fi")) {
            pendingSkip = false;

            if (groupStack.peek().inStylesheet) {
                styleStack.peek().firstLineIndent = param;
            } else {
                groupStack.peek().paraFormat.firstLineIndent = param;
            }
        } else if (keyword.equals("f")) {
            pendingSkip = false;

            // In the header, \f only records font-table entries, keyed by font number, for groups
            // inside \fonttbl. Example: {\f1\fcharset204 Arial;} maps 1 to a state with charset
            // 204 and text "Arial", since ';' is not added to the text.
            if (outsideInfo) {
                if (groupStack.peek().inFontTable) {
                    fontGroups.put(param, groupStack.peek());

                }

            } else {
                // In the body, \f records the font index for later \cell keywords, then opens a
                // run with this font. Inside a right-footer group it does nothing more.
                groupStack.peek().fontIndex = param;

                if (groupStack.peek().inFooterRight) {
                    return;
                }

                GroupState fontGroup = fontGroups.get(param);

                // In a list-text group, \f only takes the font's charset and makes sure a
                // paragraph exists. A charset 0 font marks the paragraph as numbered. No new run
                // is started here.
                if (groupStack.peek().inListText) {
                    if (fontGroup != null)
                        groupStack.peek().charset = fontGroup.charset;

                    if (!paragraphStack.isEmpty()) {
                        if (fontGroup != null && fontGroup.charset == 0)
                            paragraphStack.peek().numbered = true;
                        return;
                    }
                    hasParagraph = true;
                    Paragraph paragraph = new Paragraph();
                    paragraphStack.push(paragraph);
                    containerStack.peek().add(paragraph);

                    if (fontGroup != null && fontGroup.charset == 0)
                        paragraphStack.peek().numbered = true;
                    return;
                }

                // With no paragraph open, \f starts one with the group's alignment and first-line
                // indent, adds it to the container, and gives it a fresh run. Otherwise it
                // refreshes the open paragraph's layout and appends a fresh run to it. So every \f
                // in the body begins a new run.
                if (paragraphStack.isEmpty()) {

                    hasParagraph = true;
                    Paragraph paragraph = new Paragraph();
                    Paragraph.Alignment alignment = null;
                    switch (groupStack.peek().paraFormat.justification) {
                        case 0:
                            alignment = Paragraph.Alignment.LEFT;
                            break;
                        case 1:
                            alignment = Paragraph.Alignment.RIGHT;
                            break;
                        case 2:
                            alignment = Paragraph.Alignment.CENTER;
                            break;
                        case 3:
                            alignment = Paragraph.Alignment.LEFT;
                            break;
                    }
                    paragraph.alignment = alignment;
                    int firstIndent = groupStack.peek().paraFormat.firstLineIndent;
                    paragraph.setFirstLineIndent(firstIndent);
                    paragraphStack.push(paragraph);

                    ColorValue colorValue = new ColorValue("");
                    if (textRunStack.isEmpty()) {
                        textRunStack.push(colorValue);
                    } else {
                        textRunStack.pop();
                        textRunStack.push(colorValue);
                    }
                    paragraph.add(colorValue);

                    containerStack.peek().add(paragraph);
                } else {

                    ColorValue colorValue = new ColorValue("");
                    if (textRunStack.isEmpty()) {
                        textRunStack.push(colorValue);
                    } else {
                        textRunStack.pop();
                        textRunStack.push(colorValue);
                    }

                    Paragraph.Alignment alignment = null;
                    switch (groupStack.peek().paraFormat.justification) {
                        case 0:
                            alignment = Paragraph.Alignment.LEFT;
                            break;
                        case 1:
                            alignment = Paragraph.Alignment.RIGHT;
                            break;
                        case 2:
                            alignment = Paragraph.Alignment.CENTER;
                            break;
                        case 3:
                            alignment = Paragraph.Alignment.LEFT;
                            break;
                    }
                    paragraphStack.peek().alignment = alignment;
                    int firstIndent = groupStack.peek().paraFormat.firstLineIndent;
                    paragraphStack.peek().setFirstLineIndent(firstIndent);
                    paragraphStack.peek().add(colorValue);
                }

                // The font name and charset come from the font table when the number is known.
                // Otherwise the group keeps the name it inherited and its own charset.
                if (fontGroup != null) {
                    groupStack.peek().fontName = fontGroup.text;
                    groupStack.peek().charset = fontGroup.charset;
                }

                textRunStack.peek().setBold( groupStack.peek().charFormat.bold);
                textRunStack.peek().setItalic( groupStack.peek().charFormat.italic);
                textRunStack.peek().setUnderline(
                        groupStack.peek().charFormat.underline);
                textRunStack.peek().setFontName(groupStack.peek().fontName);
                textRunStack.peek().setFontSize(groupStack.peek().fontSize);
                textRunStack.peek().setColor(
                        toArgb(groupStack.peek().fontColor.red,
                                groupStack.peek().fontColor.green,
                                groupStack.peek().fontColor.blue));
            }

            // Marks that this group chose a font. Only then do '}' and \cell copy the group's
            // formatting onto the run.
            groupStack.peek().fontDefined = true;
        } else if (keyword.equals("fcharset")) {
            pendingSkip = false;

            // Inside a font-table entry, this sets the charset that fontGroups later exposes for
            // that font number.
            groupStack.peek().charset = param;
        } else if (keyword.equals("cf")) {
            pendingSkip = false;

            // Out-of-range indices keep the current color. A valid index shares the color-table
            // entry itself with the group.
            if (param >= 0 && param < colorTable.size()) {
                groupStack.peek().fontColor = colorTable.get(param);
            }
        } else if (keyword.equals("colortbl")) {
            pendingSkip = false;

            // Pushes an empty color for the table's first entry. The ';' that usually follows
            // right away commits it as black at index 0.
            groupStack.peek().inColorTable = true;
            RgbColor color = new RgbColor();
            colorStack.push(color);
        } else if (keyword.equals("fs")) {
            pendingSkip = false;

            // \fs is given in half-points, so \fs24 gives 12.
            groupStack.peek().fontSize = param / 2;
        } else if (keyword.equals("red")) {
            pendingSkip = false;

            // Sets the pending color, or starts one if the previous ';' committed it. Example:
            // {\colortbl;\red255\green0\blue0;} puts black at index 0 and this red at index 1, so
            // \cf1 selects red.
            if (!colorStack.isEmpty()) {
                colorStack.peek().red = param;
            } else {
                RgbColor color = new RgbColor();
                color.red = param;
                colorStack.push(color);
            }

        } else if (keyword.equals("green")) {
            pendingSkip = false;

            if (!colorStack.isEmpty()) {
                colorStack.peek().green = param;
            } else {
                RgbColor color = new RgbColor();
                color.green = param;
                colorStack.push(color);
            }
        } else if (keyword.equals("blue")) {
            pendingSkip = false;

            if (!colorStack.isEmpty()) {
                colorStack.peek().blue = param;
            } else {
                RgbColor color = new RgbColor();
                color.blue = param;
                colorStack.push(color);
            }
        } else {

            // Fallback for keywords with no named branch: a linear search of the keywords table.
            int index = 0;
            while (index < keywords.length) {
                if (keyword.equals(keywords[index].keyword)) {
                    break;
                }
                index++;
            }

            // An unknown keyword is ignored, unless it directly follows \*; then the whole group
            // is skipped from here on.
            if (index == keywords.length) {
                if (pendingSkip) {
                    groupStack.peek().skipState = DestState.rdsSkip;
                }
                pendingSkip = false;
                return;
            }
            pendingSkip = false;
            switch (keywords[index].kind) {
                case kwdChar:
                    appendDestChar(keywords[index].code);
                    break;
                case kwdDest:
                    // Table destinations do not change skipState here. Only an unskipped \info has
                    // an effect, ending header mode.
                    if (groupStack.peek().skipState != DestState.rdsSkip && keyword.equals("info")) {
                        outsideInfo = false;
                    }
                    break;
                case kwdProp:
                    boolean flag = false;

                    // Example: \b has no parameter, so the default 1 turns bold on; \b0 gives 0
                    // and turns it off. Any value other than 1 counts as off. Keywords with
                    // hasDefault always use their table value.
                    if (keywords[index].hasDefault || !hasParam) {
                        param = keywords[index].defaultValue;
                    }
                    if (keywords[index].code == PropertyId.ipropBold.ordinal()) {
                        if (param == 1)
                            flag = true;
                    } else if (keywords[index].code == PropertyId.ipropItalic
                            .ordinal()) {
                        if (param == 1)
                            flag = true;
                    } else if (keywords[index].code == PropertyId.ipropUnderline
                            .ordinal()) {
                        if (param == 1)
                            flag = true;
                    }

                    // In a skipped group, properties are parsed but not applied. Only bold, italic
                    // and underline are stored.
                    if (groupStack.peek().skipState != DestState.rdsSkip) {
                        switch (keywordActions[keywords[index].code].propType) {
                            case propChp:
                                if (keywords[index].code == PropertyId.ipropBold
                                        .ordinal()) {
                                    groupStack.peek().charFormat.bold = flag;
                                } else if (keywords[index].code == PropertyId.ipropItalic
                                        .ordinal()) {
                                    groupStack.peek().charFormat.italic = flag;
                                } else if (keywords[index].code == PropertyId.ipropUnderline
                                        .ordinal()) {
                                    groupStack.peek().charFormat.underline = flag;
                                }
                                break;
                            case propPap:
                                break;
                            case propSep:
                                break;
                            case propDop:
                                break;
                        }
                    }
                    break;
                case kwdSpec:
                    // A skipped group ignores \' and \*, but \bin still switches to binary mode,
                    // which ends the parse at the next ordinary character.
                    if (groupStack.peek().skipState == DestState.rdsSkip
                            && keywords[index].code != SpecialKind.ipfnBin
                            .ordinal()) {
                        return;
                    }

                    if (keywords[index].code == SpecialKind.ipfnBin.ordinal()) {
                        groupStack.peek().hexState = ReadState.risBin;
                    } else if (keywords[index].code == SpecialKind.ipfnHex
                            .ordinal()) {
                        groupStack.peek().hexState = ReadState.risHex;
                    } else if (keywords[index].code == SpecialKind.ipfnSkipDest
                            .ordinal()) {
                        pendingSkip = true;
                    }
                    break;
            }
        }
    }

    /**
     * Routes one text character by header or body mode. Nothing is stored in a skipped group.
     */
    private void appendDestChar(int codePoint) {
        switch (groupStack.peek().skipState) {
            case rdsSkip:
                return;
            case rdsNorm:
                // In the header, ';' ends a font or color entry and is not kept in the group text.
                if ((char) codePoint != ';') {
                    if (outsideInfo) {
                        groupStack.peek().text = new StringBuilder(String.valueOf(groupStack.peek().text))
                                .append(String.valueOf((char) codePoint))
                                .toString();
                    }

                }

                // Each ';' in the color table commits the pending color. This expects one to be on
                // colorStack, either from \colortbl or from a \red, \green or \blue since the last
                // ';'.
                if ((char) codePoint == ';') {
                    if (outsideInfo) {
                        if (groupStack.peek().inColorTable) {

                            colorTable.add(colorStack.peek());
                            colorStack.pop();
                        }
                    }

                }

                // In the body, each character, including ';', is added to the group text and
                // inserted into the current run at position length - 1, if a run exists.
                if (!outsideInfo) {

                    groupStack.peek().text = new StringBuilder(String.valueOf(groupStack.peek().text))
                            .append(String.valueOf((char) codePoint))
                            .toString();

                    if (!textRunStack.isEmpty()) {
                        int length = textRunStack.peek().getLength();
                        textRunStack.peek().insertChar((char) codePoint, length - 1);
                    }
                }
                break;
        }
    }

}
