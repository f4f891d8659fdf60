/*
 * Serializes the styles of a DocumentDefaults sheet into a binary style table on a StreamWriter.
 * The constructor gives every style id a position: slot 0 for the default paragraph style, slots 1
 * to 9 for styles named "heading 1" to "heading 9", slot 10 for the default span style, slots 11
 * and 12 for the default table and list styles when set, and positions from 15 upward for the rest
 * in id order. That id-to-position map is shared with the sprm writers, so base, next and linked
 * style references come out as positions. Callers must run the constructor, then initWriters, then
 * write. For each style, write builds a header record with buildStd and emits it with writeStyle,
 * followed by the style's name and property blocks.
 */
package com.lanrobex.office.wio.fill;

import android.util.SparseIntArray;

import com.google.common.base.Preconditions;
import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.wio.sprm.ShapeTableReader.ShapeRecord;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.docmodel.styles.NumberingStyle;
import com.lanrobex.office.wio.docmodel.styles.ParagraphStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.sprm.FormatTable;
import com.lanrobex.office.wio.sprm.SprmBuilder;
import com.lanrobex.office.wio.sprm.SprmWriter;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Writes the document's style sheet in binary form.
 */
public final class StyleSheetWriter {
	/**
	 * Built-in style ids keyed by lower-case name, and filled once by the static block. buildStd
	 * lowers each style name with Locale.US before the lookup, so the match ignores case, and a
	 * name missing from this map gets the same type value as a custom style.
	 */
	private static final HashMap<String, Integer> styleIdByName = new HashMap<String, Integer>();

	static {
		styleIdByName.put("normal", 0);
		styleIdByName.put("heading 1", 1);
		styleIdByName.put("heading 2", 2);
		styleIdByName.put("heading 3", 3);
		styleIdByName.put("heading 4", 4);
		styleIdByName.put("heading 5", 5);
		styleIdByName.put("heading 6", 6);
		styleIdByName.put("heading 7", 7);
		styleIdByName.put("heading 8", 8);
		styleIdByName.put("heading 9", 9);
		styleIdByName.put("index 1", 10);
		styleIdByName.put("index 2", 11);
		styleIdByName.put("index 3", 12);
		styleIdByName.put("index 4", 13);
		styleIdByName.put("index 5", 14);
		styleIdByName.put("index 6", 15);
		styleIdByName.put("index 7", 16);
		styleIdByName.put("index 8", 17);
		styleIdByName.put("index 9", 18);
		styleIdByName.put("toc 1", 19);
		styleIdByName.put("toc 2", 20);
		styleIdByName.put("toc 3", 21);
		styleIdByName.put("toc 4", 22);
		styleIdByName.put("toc 5", 23);
		styleIdByName.put("toc 6", 24);
		styleIdByName.put("toc 7", 25);
		styleIdByName.put("toc 8", 26);
		styleIdByName.put("toc 9", 27);
		styleIdByName.put("normal indent", 28);
		styleIdByName.put("footnote text", 29);
		styleIdByName.put("annotation text", 30);
		// Aliases share an id, so "annotation text" and "comment text" both resolve to 30. The
		// same holds for the reference, subject and normal-table pairs below.
		styleIdByName.put("comment text", 30);
		styleIdByName.put("header", 31);
		styleIdByName.put("footer", 32);
		styleIdByName.put("index heading", 33);
		styleIdByName.put("caption", 34);
		styleIdByName.put("table of figures", 35);
		styleIdByName.put("envelope address", 36);
		styleIdByName.put("envelope return", 37);
		styleIdByName.put("footnote reference", 38);
		styleIdByName.put("annotation reference", 39);
		styleIdByName.put("comment reference", 39);
		styleIdByName.put("line number", 40);
		styleIdByName.put("page number", 41);
		styleIdByName.put("endnote reference", 42);
		styleIdByName.put("endnote text", 43);
		styleIdByName.put("table of authorities", 44);
		styleIdByName.put("macro", 45);
		styleIdByName.put("toa heading", 46);
		styleIdByName.put("list", 47);
		styleIdByName.put("list bullet", 48);
		styleIdByName.put("list number", 49);
		styleIdByName.put("list 2", 50);
		styleIdByName.put("list 3", 51);
		styleIdByName.put("list 4", 52);
		styleIdByName.put("list 5", 53);
		styleIdByName.put("list bullet 2", 54);
		styleIdByName.put("list bullet 3", 55);
		styleIdByName.put("list bullet 4", 56);
		styleIdByName.put("list bullet 5", 57);
		styleIdByName.put("list number 2", 58);
		styleIdByName.put("list number 3", 59);
		styleIdByName.put("list number 4", 60);
		styleIdByName.put("list number 5", 61);
		styleIdByName.put("title", 62);
		styleIdByName.put("closing", 63);
		styleIdByName.put("signature", 64);
		styleIdByName.put("default paragraph font", 65);
		styleIdByName.put("body text", 66);
		styleIdByName.put("body text indent", 67);
		styleIdByName.put("list continue", 68);
		styleIdByName.put("list continue 2", 69);
		styleIdByName.put("list continue 3", 70);
		styleIdByName.put("list continue 4", 71);
		styleIdByName.put("list continue 5", 72);
		styleIdByName.put("message header", 73);
		styleIdByName.put("subtitle", 74);
		styleIdByName.put("salutation", 75);
		styleIdByName.put("date", 76);
		styleIdByName.put("body text first indent", 77);
		styleIdByName.put("body text first indent 2", 78);
		styleIdByName.put("note heading", 79);
		styleIdByName.put("body text 2", 80);
		styleIdByName.put("body text 3", 81);
		styleIdByName.put("body text indent 2", 82);
		styleIdByName.put("body text indent 3", 83);
		styleIdByName.put("block text", 84);
		styleIdByName.put("hyperlink", 85);
		styleIdByName.put("followedhyperlink", 86);
		styleIdByName.put("strong", 87);
		styleIdByName.put("emphasis", 88);
		styleIdByName.put("document map", 89);
		styleIdByName.put("plain text", 90);
		styleIdByName.put("e-mail signature", 91);
		styleIdByName.put("html top of form", 92);
		styleIdByName.put("html bottom of form", 93);
		styleIdByName.put("normal (web)", 94);
		styleIdByName.put("html acronym", 95);
		styleIdByName.put("html address", 96);
		styleIdByName.put("html cite", 97);
		styleIdByName.put("html code", 98);
		styleIdByName.put("html definition", 99);
		styleIdByName.put("html keyboard", 100);
		styleIdByName.put("html preformatted", 101);
		styleIdByName.put("html sample", 102);
		styleIdByName.put("html typewriter", 103);
		styleIdByName.put("html variable", 104);
		styleIdByName.put("normal table", 105);
		styleIdByName.put("table normal", 105);
		styleIdByName.put("annotation subject", 106);
		styleIdByName.put("comment subject", 106);
		styleIdByName.put("no list", 107);
		styleIdByName.put("outline list 1", 108);
		styleIdByName.put("outline list 2", 109);
		styleIdByName.put("outline list 3", 110);
		styleIdByName.put("table simple 1", 111);
		styleIdByName.put("table simple 2", 112);
		styleIdByName.put("table simple 3", 113);
		styleIdByName.put("table classic 1", 114);
		styleIdByName.put("table classic 2", 115);
		styleIdByName.put("table classic 3", 116);
		styleIdByName.put("table classic 4", 117);
		styleIdByName.put("table colorful 1", 118);
		styleIdByName.put("table colorful 2", 119);
		styleIdByName.put("table colorful 3", 120);
		styleIdByName.put("table columns 1", 121);
		styleIdByName.put("table columns 2", 122);
		styleIdByName.put("table columns 3", 123);
		styleIdByName.put("table columns 4", 124);
		styleIdByName.put("table columns 5", 125);
		styleIdByName.put("table grid 1", 126);
		styleIdByName.put("table grid 2", 127);
		styleIdByName.put("table grid 3", 128);
		styleIdByName.put("table grid 4", 129);
		styleIdByName.put("table grid 5", 130);
		styleIdByName.put("table grid 6", 131);
		styleIdByName.put("table grid 7", 132);
		styleIdByName.put("table grid 8", 133);
		styleIdByName.put("table list 1", 134);
		styleIdByName.put("table list 2", 135);
		styleIdByName.put("table list 3", 136);
		styleIdByName.put("table list 4", 137);
		styleIdByName.put("table list 5", 138);
		styleIdByName.put("table list 6", 139);
		styleIdByName.put("table list 7", 140);
		styleIdByName.put("table list 8", 141);
		styleIdByName.put("table 3d effects 1", 142);
		styleIdByName.put("table 3d effects 2", 143);
		styleIdByName.put("table 3d effects 3", 144);
		styleIdByName.put("table contemporary", 145);
		styleIdByName.put("table elegant", 146);
		styleIdByName.put("table professional", 147);
		styleIdByName.put("table subtle 1", 148);
		styleIdByName.put("table subtle 2", 149);
		styleIdByName.put("table web 1", 150);
		styleIdByName.put("table web 2", 151);
		styleIdByName.put("table web 3", 152);
		styleIdByName.put("balloon text", 153);
		styleIdByName.put("table grid", 154);
		styleIdByName.put("table theme", 155);
		styleIdByName.put("placeholder text", 156);
		styleIdByName.put("no spacing", 157);
		styleIdByName.put("light shading", 158);
		styleIdByName.put("light list", 159);
		styleIdByName.put("light grid", 160);
		styleIdByName.put("medium shading 1", 161);
		styleIdByName.put("medium shading 2", 162);
		styleIdByName.put("medium list 1", 163);
		styleIdByName.put("medium list 2", 164);
		styleIdByName.put("medium grid 1", 165);
		styleIdByName.put("medium grid 2", 166);
		styleIdByName.put("medium grid 3", 167);
		styleIdByName.put("dark list", 168);
		styleIdByName.put("colorful shading", 169);
		styleIdByName.put("colorful list", 170);
		styleIdByName.put("colorful grid", 171);
		styleIdByName.put("light shading accent 1", 172);
		styleIdByName.put("light list accent 1", 173);
		styleIdByName.put("light grid accent 1", 174);
		styleIdByName.put("medium shading 1 accent 1", 175);
		styleIdByName.put("medium shading 2 accent 1", 176);
		styleIdByName.put("medium list 1 accent 1", 177);
		styleIdByName.put("revision", 178);
		styleIdByName.put("list paragraph", 179);
		styleIdByName.put("quote", 180);
		styleIdByName.put("intense quote", 181);
		styleIdByName.put("medium list 2 accent 1", 182);
		styleIdByName.put("medium grid 1 accent 1", 183);
		styleIdByName.put("medium grid 2 accent 1", 184);
		styleIdByName.put("medium grid 3 accent 1", 185);
		styleIdByName.put("dark list accent 1", 186);
		styleIdByName.put("colorful shading accent 1", 187);
		styleIdByName.put("colorful list accent 1", 188);
		styleIdByName.put("colorful grid accent 1", 189);
		styleIdByName.put("light shading accent 2", 190);
		styleIdByName.put("light list accent 2", 191);
		styleIdByName.put("light grid accent 2", 192);
		styleIdByName.put("medium shading 1 accent 2", 193);
		styleIdByName.put("medium shading 2 accent 2", 194);
		styleIdByName.put("medium list 1 accent 2", 195);
		styleIdByName.put("medium list 2 accent 2", 196);
		styleIdByName.put("medium grid 1 accent 2", 197);
		styleIdByName.put("medium grid 2 accent 2", 198);
		styleIdByName.put("medium grid 3 accent 2", 199);
		styleIdByName.put("dark list accent 2", 200);
		styleIdByName.put("colorful shading accent 2", 201);
		styleIdByName.put("colorful list accent 2", 202);
		styleIdByName.put("colorful grid accent 2", 203);
		styleIdByName.put("light shading accent 3", 204);
		styleIdByName.put("light list accent 3", 205);
		styleIdByName.put("light grid accent 3", 206);
		styleIdByName.put("medium shading 1 accent 3", 207);
		styleIdByName.put("medium shading 2 accent 3", 208);
		styleIdByName.put("medium list 1 accent 3", 209);
		styleIdByName.put("medium list 2 accent 3", 210);
		styleIdByName.put("medium grid 1 accent 3", 211);
		styleIdByName.put("medium grid 2 accent 3", 212);
		styleIdByName.put("medium grid 3 accent 3", 213);
		styleIdByName.put("dark list accent 3", 214);
		styleIdByName.put("colorful shading accent 3", 215);
		styleIdByName.put("colorful list accent 3", 216);
		styleIdByName.put("colorful grid accent 3", 217);
		styleIdByName.put("light shading accent 4", 218);
		styleIdByName.put("light list accent 4", 219);
		styleIdByName.put("light grid accent 4", 220);
		styleIdByName.put("medium shading 1 accent 4", 221);
		styleIdByName.put("medium shading 2 accent 4", 222);
		styleIdByName.put("medium list 1 accent 4", 223);
		styleIdByName.put("medium list 2 accent 4", 224);
		styleIdByName.put("medium grid 1 accent 4", 225);
		styleIdByName.put("medium grid 2 accent 4", 226);
		styleIdByName.put("medium grid 3 accent 4", 227);
		styleIdByName.put("dark list accent 4", 228);
		styleIdByName.put("colorful shading accent 4", 229);
		styleIdByName.put("colorful list accent 4", 230);
		styleIdByName.put("colorful grid accent 4", 231);
		styleIdByName.put("light shading accent 5", 232);
		styleIdByName.put("light list accent 5", 233);
		styleIdByName.put("light grid accent 5", 234);
		styleIdByName.put("medium shading 1 accent 5", 235);
		styleIdByName.put("medium shading 2 accent 5", 236);
		styleIdByName.put("medium list 1 accent 5", 237);
		styleIdByName.put("medium list 2 accent 5", 238);
		styleIdByName.put("medium grid 1 accent 5", 239);
		styleIdByName.put("medium grid 2 accent 5", 240);
		styleIdByName.put("medium grid 3 accent 5", 241);
		styleIdByName.put("dark list accent 5", 242);
		styleIdByName.put("colorful shading accent 5", 243);
		styleIdByName.put("colorful list accent 5", 244);
		styleIdByName.put("colorful grid accent 5", 245);
		styleIdByName.put("light shading accent 6", 246);
		styleIdByName.put("light list accent 6", 247);
		styleIdByName.put("light grid accent 6", 248);
		styleIdByName.put("medium shading 1 accent 6", 249);
		styleIdByName.put("medium shading 2 accent 6", 250);
		styleIdByName.put("medium list 1 accent 6", 251);
		styleIdByName.put("medium list 2 accent 6", 252);
		styleIdByName.put("medium grid 1 accent 6", 253);
		styleIdByName.put("medium grid 2 accent 6", 254);
		styleIdByName.put("medium grid 3 accent 6", 255);
		styleIdByName.put("dark list accent 6", 256);
		styleIdByName.put("colorful shading accent 6", 257);
		styleIdByName.put("colorful list accent 6", 258);
		styleIdByName.put("colorful grid accent 6", 259);
		styleIdByName.put("subtle emphasis", 260);
		styleIdByName.put("intense emphasis", 261);
		styleIdByName.put("subtle reference", 262);
		styleIdByName.put("intense reference", 263);
		styleIdByName.put("book title", 264);
		styleIdByName.put("bibliography", 265);
		styleIdByName.put("toc heading", 266);

	}

	/**
	 * Maps style ids to their index in the written style sheet.
	 */
	protected SparseIntArray styleIndexMap = new SparseIntArray();

	/**
	 * slotID -> styleID
	 */
	private int[] slotStyleIds = new int[15];

	/**
	 * Ids already placed in one of the fixed slots 0 to 14. Every id not in this set gets a
	 * position of 15 or more, and both the constructor and write skip the same ids in the same
	 * order.
	 */
	private HashSet<Integer> usedStyleIds = new HashSet<Integer>();

	/**
	 * The sheet whose ids and names built styleIndexMap. It is handed to the sprm writers in
	 * initWriters.
	 */
	private DocumentDefaults styleSheet;

	/**
	 * Turns run properties into flag sprms. It is used by buildSprms and for the third block of a
	 * table style.
	 */
	private SprmBuilder sprmWriter;

	/**
	 * Builds the paragraph-property blocks of character, table and numbering styles.
	 */
	private SprmWriter paragraphPropWriter;

	/**
	 * Built with the same arguments as paragraphPropWriter, but used only to build the first block
	 * of table styles.
	 */
	private SprmWriter characterPropWriter;

	/**
	 * Fails fast if the sheet has no default paragraph style or no default span style, because
	 * slots 0 and 10 cannot be left empty.
	 */
	public StyleSheetWriter(DocumentDefaults sheet) {
		this.styleSheet = sheet;
		Preconditions.checkNotNull(styleSheet.getStyle(styleSheet.defaultParagraphStyleId));

		int defaultParId = sheet.defaultParagraphStyleId;
		Preconditions
				.checkState(defaultParId != -1, "No Default Paragraph Style ID");
		// Registering the id as used keeps the loop at the end of this constructor from giving it
		// a second position.
		usedStyleIds.add(defaultParId);
		slotStyleIds[0] = defaultParId;
		styleIndexMap.append(defaultParId, 0);
		// Slots 1 to 9 start out empty and stay that way unless a matching heading style is found
		// below.
		for (int i = 1; i <= 9; i++) {
			slotStyleIds[i] = -1;
		}
		// "heading 1" to "heading 9" take slots 1 to 9
		for (int i = 0; i < sheet.getStyleCount(); i++) {
			DefinitionEntry styleEntry = sheet.getStyle(i);
			// The name is lower-cased only for the test. The id is still looked up by the name as
			// written.
			String nameLower = styleEntry.name.toLowerCase(Locale.US);
			// Only names of exactly nine characters count. "heading 10" and "heading" fail the
			// length test, and "heading 3" passes.
			if (nameLower.startsWith("heading ") && nameLower.length() == 9) {
				int j = nameLower.charAt(8);
				if (j >= '1' && j <= '9') {
					// This turns the digit character into its number. For '3', the result is '3' -
					// '1' + 1 = 3, so "Heading 3" takes slot 3.
					j = j - '1' + 1;
					int spid = styleSheet.indexOf(styleEntry.name);
					usedStyleIds.add(spid);
					// If two styles map to the same heading slot, the later one in sheet order
					// replaces the slot entry. Both ids stay in usedStyleIds and keep the position
					// j.
					styleIndexMap.append(spid, j);
					slotStyleIds[j] = spid;
				}
			}
		}

		// The default span style must exist, just like the default paragraph style checked above.
		Preconditions.checkNotNull(sheet.getStyle(sheet.defaultSpanStyleId));
		int defaultCharId = sheet.defaultSpanStyleId;
		Preconditions.checkState(defaultCharId != -1,
				"No Default Span Style ID");
		usedStyleIds.add(defaultCharId);
		slotStyleIds[10] = defaultCharId;
		styleIndexMap.append(defaultCharId, 10);

		// The table and list defaults are optional. When one is -1, its slot is written as an
		// empty entry.
		if (sheet.defaultTableStyleId == -1) {
			slotStyleIds[11] = -1;
		} else {
			usedStyleIds.add(sheet.defaultTableStyleId);
			slotStyleIds[11] = sheet.defaultTableStyleId;
			styleIndexMap.append(sheet.defaultTableStyleId, 11);
		}
		if (sheet.defaultListStyleId == -1) {
			slotStyleIds[12] = -1;
		} else {
			usedStyleIds.add(sheet.defaultListStyleId);
			slotStyleIds[12] = sheet.defaultListStyleId;
			styleIndexMap.append(sheet.defaultListStyleId, 12);
		}
		// Slots 13 and 14 are never filled, so write emits them as zero-length entries.
		slotStyleIds[13] = -1;
		slotStyleIds[14] = -1;

		// Unused ids get consecutive positions in ascending id order. For example, with 20 styles
		// and 5 of them in fixed slots, the other 15 take positions 15 to 29. write walks the ids
		// in the same order so that its running index matches these positions.
		int left = 15;
		for (int i = 0; i < sheet.getStyleCount(); i++) {
			if (!usedStyleIds.contains(i)) {
				styleIndexMap.append(i, left);
				left++;
			}
		}
	}

	/**
	 * Creates the sprm writers used by {@link #write(StreamWriter, DocumentInfo)}.
	 */
	public final void initWriters(FormatTable table) {
		// Both writers get styleIndexMap, so any style reference inside a property block is
		// written as a position, not a raw id.
		paragraphPropWriter = new SprmWriter(styleIndexMap, styleSheet, table, null);
		characterPropWriter = new SprmWriter(styleIndexMap, styleSheet, table, null);
		sprmWriter = new SprmBuilder(styleIndexMap);
	}

	/**
	 * Writes this style sheet to the stream, the caller must ensure that
	 * {@link #initWriters(FormatTable)} has been called.
	 * 
	 * @return number of bytes written
	 */
	public final int write(StreamWriter stream, DocumentInfo doc) throws IOException {
		// ret begins with the header size that is written next. Each entry then adds its full
		// size, and the final +2 covers this leading size word.
		int ret = 646;
		// The styles are read from the document's own metadata. The count and positions computed
		// here only match the constructor's map when this is the same style set the writer was
		// built with.
		DocumentDefaults sheet = doc.getMetadata();
		stream.writeShort((short) 646);// size of the header that follows
		// This is the count of written entries: the 15 fixed slots plus every id not in
		// usedStyleIds, which mirrors the constructor's numbering.
		int numSPs = 15;
		for (int i = 0; i < sheet.getStyleCount(); i++) {
			if (!usedStyleIds.contains(i)) {
				numSPs++;
			}
		}
		stream.writeShort((short) (numSPs));// cstd
		stream.writeShort((short) 0x0012);// cbSTDBaseInFile
		stream.writeShort((short) 0x0001);
		stream.writeShort((short) 156);

		stream.writeShort((short) 0x000F);

		stream.writeShort((short) 0x0000);
		stream.writeShort((short) 0x0000);
		stream.writeShort((short) 0x0000);
		stream.writeShort((short) 0x0000);
		stream.writeShort((short) 0x0000);
		stream.writeShort((short) 0x0004);

		// 156 zeroed four-byte entries
		for (int i = 0; i < 156; i++) {
			// Header filler: each of the 156 entries is written as a four-byte zero.
			stream.writeInt(0);
		}
		// The fixed slots are written first, in slot order, so an entry's place in the stream
		// equals its position in styleIndexMap.
		for (int i = 0; i < 15; i++) {
			// An empty slot is only a zero length word. It adds 2 bytes and nothing else.
			if (slotStyleIds[i] == -1) {
				stream.writeShort((short) 0);
				ret += 2;
				continue;
			}
			DefinitionEntry styleEntry = sheet.getStyle(slotStyleIds[i]);
			ShapeRecord shape = StyleSheetWriter.buildStd(styleEntry, styleIndexMap);
			ret += writeStyle(stream, i, styleEntry, shape, doc);
		}
		// start tracks the position of the next remaining style. It matches the constructor's
		// numbering because both loops skip the same used ids in ascending order.
		int start = 15;
		for (int i = 0; i < sheet.getStyleCount(); i++) {
			if (!usedStyleIds.contains(i)) {
				DefinitionEntry styleEntry = sheet.getStyle(i);
				ShapeRecord shape = StyleSheetWriter.buildStd(styleEntry, styleIndexMap);
				ret += writeStyle(stream, start, styleEntry, shape, doc);
				start++;
			}
		}
		// The returned total covers the size word, the header and every entry, each entry counted
		// as its length word plus length.
		return ret + 2;
	}

	/**
	 * Builds the sprms of a style's run properties; the style in slot 0 also
	 * takes the document's default run properties.
	 */
	private LittleEndianBuffer buildSprms(Bookmark runProperties, int slotIndex, DocumentInfo document) {
		// The result is the sprm bytes of a style's run properties. Callers wrap them as one block
		// with writeSprm.
		LittleEndianBuffer result;
		// Slot 0 is the default paragraph style. It is the only style written with the
		// document-wide run defaults added in.
		if (slotIndex != 0) {
			result = sprmWriter.buildFlagSprms(runProperties, false);
		} else {
			Preconditions.checkNotNull(document);
			// The document's runDefault and then the style's own properties are applied to one
			// fresh collector. Either may be null and is then skipped.
			PropertyCollector finaleffect = new PropertyCollector();
			Bookmark icld = document.getMetadata().runDefault;
			if (icld != null) {
				icld.applyTo(finaleffect);
			}
			Bookmark mylld = runProperties;
			if (mylld != null) {
				mylld.applyTo(finaleffect);
			}
			// Flag sprms are built from the merged collector, not from the style's properties
			// alone.
			result = sprmWriter.buildFlagSprms(finaleffect, false);
		}
		return result;
	}

	/**
	 * Builds the fixed header record of one style entry. It sets the built-in type, the kind, the
	 * base and next style positions, the linked style position, the visibility flags and the
	 * priority, with every reference translated through styleIndexMap.
	 */
	private static ShapeRecord buildStd(DefinitionEntry style, SparseIntArray styleIndexMap) {

		ShapeRecord rec = new ShapeRecord();
		// Custom styles and names not found in styleIdByName get the same type value. A recognised
		// name gets its table id, so "Title" becomes 62.
		if (style.isCustomStyle()) {
			rec.shapeType = (short) ShapeRecord.shapeTypeMask.setValue(rec.shapeType, 4094);
		} else {
			Integer index = styleIdByName.get(style.name.toLowerCase(Locale.US));
			if (index == null) {
				rec.shapeType = (short) ShapeRecord.shapeTypeMask.setValue(rec.shapeType, 4094);
			} else {
				rec.shapeType = (short) ShapeRecord.shapeTypeMask.setValue(rec.shapeType, index.shortValue());
			}
		}

		// 4095 is no base style, as for the styles other than paragraph styles
		rec.shapeFlags = (short) ShapeRecord.shapeFlagsMask.setValue(rec.shapeFlags, 4095);
		// The kind value is paired with a block count (character 1/2, paragraph 2/1, table 3/3,
		// numbering 4/1), and that count equals the number of property blocks writeStyle emits for
		// the same type.
		if (CharacterStyle.class.isInstance(style)) {
			rec.shapeFlags = (short) ShapeRecord.shapeKindMask.setValue(rec.shapeFlags, 1);
			rec.shapeAttr = (short) ShapeRecord.countMask.setValue(rec.shapeAttr, 2);
			// Only character styles record a base style. If the base id is -1 or has no position,
			// the field keeps the "no base" value set above.
			int baseStyleNumber = ((CharacterStyle) style).getBasedOn();
			if (baseStyleNumber != -1) {
				int baseStyle = styleIndexMap.get(baseStyleNumber, -1);
				if (baseStyle != -1)
					rec.shapeFlags = (short) ShapeRecord.shapeFlagsMask.setValue(rec.shapeFlags, (short) baseStyle);
			}
			int nextStyleNumber = ((CharacterStyle) style).nextStyleId;
			if (nextStyleNumber != -1) {
				int nextStyle = styleIndexMap.get(nextStyleNumber, -1);
				if (nextStyle != -1)
					rec.shapeAttr = (short) ShapeRecord.shapeAttrMask.setValue(rec.shapeAttr, (short) nextStyle);
			}
		} else if (ParagraphStyle.class.isInstance(style)) {
			// Paragraph styles are written with exactly one property block.
			rec.shapeFlags = (short) ShapeRecord.shapeKindMask.setValue(rec.shapeFlags, 2);
			rec.shapeAttr = (short) ShapeRecord.countMask.setValue(rec.shapeAttr, 1);
			int nextStyleNumber = ((ParagraphStyle) style).nextStyleId;
			if (nextStyleNumber != -1) {
				// Unlike the character branch, no -1 default is passed here, so a next-style id
				// missing from the map is read as SparseIntArray's default of 0.
				int nextStyle = styleIndexMap.get(nextStyleNumber);
				rec.shapeAttr = (short) ShapeRecord.shapeAttrMask.setValue(rec.shapeAttr, (short) nextStyle);
			}
		} else if (TableStyle.class.isInstance(style)) {
			// Table styles are written with three property blocks, matching the three that
			// writeStyle emits.
			rec.shapeFlags = (short) ShapeRecord.shapeKindMask.setValue(rec.shapeFlags, 3);

			rec.shapeAttr = (short) ShapeRecord.countMask.setValue(rec.shapeAttr, 3);
		} else if (NumberingStyle.class.isInstance(style)) {
			// Numbering styles are written with one property block.
			rec.shapeFlags = (short) ShapeRecord.shapeKindMask.setValue(rec.shapeFlags, 4);

			rec.shapeAttr = (short) ShapeRecord.countMask.setValue(rec.shapeAttr, 1);
		} else {
			// Any other DefinitionEntry subtype stops the write with an IllegalStateException.
			Preconditions.checkState(false, "Unknow Style Type : %s ", style.getClass()
					.getName());
		}
		// A linked style id with no position, which includes -1, is written as 4095, the same
		// value used for "no base style".
		int lid = styleIndexMap.get(style.getLinkedStyleId(), -1);
		if (lid == -1)
			lid = 4095;
		rec.paragraphStyleIndex = (short) ShapeRecord.paragraphStyleMask.setValue(rec.paragraphStyleIndex, (short) lid);

		// Each visibility or behaviour flag of the style goes into its own bit of propFlags.
		rec.propFlags = (short) ShapeRecord.propBit1.setBoolean(rec.propFlags, style.isHidden());
		rec.propFlags = (short) ShapeRecord.bit11.setBoolean(rec.propFlags, style.isUnhideWhenUsed());
		rec.propFlags = (short) ShapeRecord.propBit0.setBoolean(rec.propFlags, style.isAutoRedefine());
		rec.propFlags = (short) ShapeRecord.propBit12.setBoolean(rec.propFlags, style.isQuickFormat());
		rec.propFlags = (short) ShapeRecord.propBit8.setBoolean(rec.propFlags, style.isSemiHidden());
		// A boolean property stored under key 1207 sets propBit9 only when it is present. Without
		// it, the bit keeps its initial value.
		BooleanProperty bp = (BooleanProperty) style.getProperty(1207);
		if (bp != null) {
			rec.propFlags = (short) ShapeRecord.propBit9.setBoolean(rec.propFlags, bp.value);
		}
		// The style's priority goes into entryIndex through its mask.
		rec.entryIndex = (short) ShapeRecord.entryMask.setValue(rec.entryIndex, (short) style.getPriority());
		return rec;
	}

	/**
	 * Writes one style entry: the length word, the header record, the UTF-16 name, and then each
	 * property block through writeSprm. It returns the bytes written, which is length + 2.
	 */
	private int writeStyle(StreamWriter stream, int id, DefinitionEntry style, ShapeRecord rec,
			DocumentInfo doc) throws IOException {
		// The start position is recorded so the final check can compare the bytes actually written
		// against the computed length.
		int cpos = (int) stream.position;

		LittleEndianBuffer sprms1 = null;

		LittleEndianBuffer sprms2 = null;
		int cbUPX = 0;
		LittleEndianBuffer sprmsC = null;
		// cbUPX is the combined size of all property blocks: each block counts a two-byte length
		// word, its data, and one pad byte when the data length is odd.
		if (CharacterStyle.class.isInstance(style)) {
			CharacterStyle cStyle = (CharacterStyle) style;
			// Only slot 0 merges the document's paragraph defaults. Every other character style is
			// built from its own paragraph properties alone.
			if (id != 0) {
				sprmsC = paragraphPropWriter.buildStyledRun(((CharacterStyle) style).paragraphProperties, id);
			} else {
				Preconditions.checkNotNull(doc);
				// The document's paragraphDefault and then the style's own paragraph properties
				// are applied to one collector, and either may be null.
				ParagraphPropertyCollector finaleffect = new ParagraphPropertyCollector();
				Bookmark icld = doc.getMetadata().paragraphDefault;
				if (icld != null) {
					icld.applyTo(finaleffect);
				}
				Bookmark mylld = cStyle.paragraphProperties;
				if (mylld != null) {
					mylld.applyTo(finaleffect);
				}
				sprmsC = paragraphPropWriter.buildStyledRun(finaleffect, id);
			}
			sprms1 = this.buildSprms(cStyle.characterProperties, id, doc);
			// The starting 4 counts the two length words. For example, sprmsC of 5 bytes and
			// sprms1 of 6 bytes give 4 + 11 + 1 pad = 16.
			cbUPX = 4;
			cbUPX += sprms1.length + sprmsC.length;
			if ((sprmsC.length & 1) != 0) {
				cbUPX++;
			}
			if ((sprms1.length & 1) != 0) {
				cbUPX++;
			}

		} else if (ParagraphStyle.class.isInstance(style)) {
			// A paragraph style has one block. For example, a 3-byte sprm gives 2 + 3 + 1 pad = 6.
			sprmsC = this.buildSprms(((ParagraphStyle) style).characterProperties, id, doc);
			cbUPX = sprmsC.length;
			cbUPX += 2;
			if ((sprmsC.length & 1) != 0) {
				cbUPX++;
			}
		} else if (TableStyle.class.isInstance(style)) {
			TableStyle tStyle = (TableStyle) style;
			// The table style's first block comes from characterPropWriter.
			sprmsC = characterPropWriter.buildSectionBytes(tStyle);
			cbUPX = 2;
			cbUPX += sprmsC.length;
			if ((sprmsC.length & 1) != 0) {
				cbUPX++;
			}
			// Without text properties a fresh LittleEndianBuffer is written for each block, so the entry
			// still holds the three blocks its upx count of 3 promises.
			if (((TableStyle) style).options == null) {
				sprms1 = new LittleEndianBuffer(1);
			} else {
				sprms1 = paragraphPropWriter.buildStyledRun(

				(((TableStyle) style).options).paragraphProperties, id);
			}
			// The + 2 here, and again for sprms2 below, counts that block's own length word.
			cbUPX += sprms1.length + 2;
			if ((sprms1.length & 1) != 0) {
				cbUPX++;
			}
			if (((TableStyle) style).options == null) {
				sprms2 = new LittleEndianBuffer(1);
			} else {
				sprms2 = sprmWriter.buildFlagSprms(
						(((TableStyle) style).options).characterProperties, false);
			}
			cbUPX += sprms2.length + 2;
			if ((sprms2.length & 1) != 0) {
				cbUPX++;
			}

		} else if (NumberingStyle.class.isInstance(style)) {
			NumberingStyle tStyle = (NumberingStyle) style;
			
			// A numbering style has a single block of paragraph properties, sized with the same
			// word-and-pad rule.
			sprmsC =  paragraphPropWriter.buildParagraphAt(tStyle.paragraphProperties, id);
			cbUPX = 2;
			cbUPX += sprmsC.length;
			if ((sprmsC.length & 1) != 0) {
				cbUPX++;
			}
			
		} else {
			Preconditions.checkState(false, "Unknow Style Type : %s ", style.getClass()
					.getName());
		}
		// size of this entry after its length word
		short length = (short) (18 + 2 * (style.name.length() + 2) + cbUPX);
		// length excludes this word. 18 is the header bytes written next (six shorts, one int and
		// one short). 2 * (name length + 2) covers the name's count word, its characters and the
		// terminator. For example, "Title" as a paragraph style with a 3-byte sprm gives 18 + 14 +
		// 6 = 38.
		stream.writeShort(length);
		stream.writeShort(rec.shapeType);
		stream.writeShort(rec.shapeFlags);
		stream.writeShort(rec.shapeAttr);
		// The same length value appears again inside the header record, right after shapeAttr.
		stream.writeShort(length);
		stream.writeShort(rec.propFlags);
		stream.writeShort(rec.paragraphStyleIndex);
		stream.writeInt(rec.dataOffset);
		stream.writeShort(rec.entryIndex);

		// write name
		String name = style.name;
		// The name is written as a count of UTF-16 code units followed by one 16-bit word per
		// char.
		short len = (short) name.length();
		stream.writeShort(len);
		for (short k = 0; k < len; k++) {
			char c = name.charAt(k);
			stream.writeShort((short) c);
		}
		// name terminator
		stream.writeShort((short) 0x0000);
		// Every style type assigns sprmsC, so this first block is always present. sprms1 and
		// sprms2 are written only for types that build them.
		Preconditions.checkNotNull(sprmsC);
		StyleSheetWriter.writeSprm(stream, sprmsC);

		if (sprms1 != null) {
			StyleSheetWriter.writeSprm(stream, sprms1);
		}
		if (sprms2 != null) {
			StyleSheetWriter.writeSprm(stream, sprms2);
		}

		// If the size formula and the writes drift apart, the check below throws instead of
		// leaving later entries misaligned.
		int current = (int) stream.position;
		// The bytes written, including the leading length word, must equal length + 2. So
		// cbUPX above has to count every block's length word and pad byte exactly as writeSprm
		// emits them.
		Preconditions.checkState(current - cpos == length + 2);

		// This is the entry's full size with its length word. write adds it to the running total.
		return length + 2;
	}

	/**
	 * Writes one property block: a 16-bit length word, the data bytes, and a zero pad byte when
	 * the length is odd. writeStyle's cbUPX sums depend on this layout.
	 */
	private static void writeSprm(StreamWriter stream, LittleEndianBuffer sprm) throws IOException {
		int cb = sprm.length;
		// The length has to fit the unsigned 16-bit word written next. Up to 65535 bytes pass.
		Preconditions.checkState(cb <= 65535, "Illegal SPRM len : %s", cb);
		// Only sprm.length bytes of the backing array are copied, so any spare capacity in data is
		// not written.
		stream.writeWord(cb);
		stream.writeRange(sprm.data, 0, sprm.length);
		// pad odd lengths to a whole word
		if ((cb & 0x01) != 0)
			stream.writeByte((byte) 0x00);
	}

}
