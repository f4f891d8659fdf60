/*
 * Builds and serializes the comments part for one sheet. The sheet's cell comments become an
 * authors list and a commentList whose entries carry an A1-style cell reference and rich text. The
 * constructor fixes the sheet, write fills the Comments tree and streams it through the given
 * serializer, and addTextRun supplies each formatted run. The part is named commentsN.xml, where N
 * is the 1-based index passed in.
 */
package com.lanrobex.office.excel.ooxml.parts;

import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.usermodel.HssfComment;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.spreadsheet.xml.Authors;
import com.lanrobex.office.spreadsheet.xml.BooleanProperty;
import com.lanrobex.office.spreadsheet.xml.Color;
import com.lanrobex.office.spreadsheet.xml.Comment;
import com.lanrobex.office.spreadsheet.xml.CommentList;
import com.lanrobex.office.spreadsheet.xml.Comments;
import com.lanrobex.office.spreadsheet.xml.FontName;
import com.lanrobex.office.spreadsheet.xml.FontSize;
import com.lanrobex.office.spreadsheet.xml.IntProperty;
import com.lanrobex.office.spreadsheet.xml.RElt;
import com.lanrobex.office.spreadsheet.xml.RPrElt;
import com.lanrobex.office.spreadsheet.xml.Rst;
import com.lanrobex.office.xml.text.TextElement;

import org.xmlpull.v1.XmlSerializer;

public final class CommentsPart extends Part {

	private HssfWorkbook workbook;
	private int sheetIndex;
	private HssfSheet commentTable;
	private Comments root;

	public CommentsPart(HssfWorkbook workbook, int commentsIndex) {
		this.workbook = workbook;
		this.sheetIndex = commentsIndex;
		// commentsIndex is 1-based: 1 selects sheet 0.
		commentTable = this.workbook.getSheetAt(this.sheetIndex - 1);
		root = new Comments();
		root.tag = "comments";

	}

	/**
	 * Call this once per instance, because root keeps the children added here and a second call
	 * would append a second authors list and commentList. Any exception is printed and swallowed,
	 * which leaves the output partial.
	 */
	public final void write(final XmlSerializer document) {
		try {
			document.startDocument("UTF-8", true);

			Authors authors = new Authors();
			authors.tag = "authors";
			root.addChild(authors);
			// This adds one author element per comment, in comment order, so an author with
			// several comments appears several times.
			int authorCount = commentTable.getCommentCount();
			for (int i = 0; i < authorCount; i++) {
				String author = commentTable.getComment(i).author;
				TextElement authorE = new TextElement();
				authorE.tag = "author";
				authors.children.add(authorE);
				authorE.text = author;
			}

			CommentList commentList = new CommentList();
			commentList.tag = "commentList";
			root.addChild(commentList);
			int numOfComments = commentTable.getCommentCount();
			for (int i = 0; i < numOfComments; i++) {
				HssfComment cmt = commentTable.getComment(i);
				CellValueRecord cellRecord = cmt.text;
				int column = cmt.column;
				int row = cmt.row;

				Comment comment = new Comment();
				comment.tag = "comment";
				commentList.children.add(comment);
				// Every comment points at author index 0.
				comment.authorId = 0L;

				// Calc cell Ref
				int index = column;
				// refC holds the 1-based row digits and refR holds the column letters, so row 0
				// gives "1".
				String refC = (row + 1) + "";
				String refR;
				// Columns from 26 up use bijective base-26 letters. For column 27, x=1 gives 'B'
				// and index becomes 27/26-1=0; then x=0 gives 'A' and index becomes -1, so the
				// loop stops and refR is "AB". Columns 0 to 25 map straight to 'A' to 'Z'.
				if (index >= 26) {
					StringBuilder builder = new StringBuilder();
					for (; index >= 0; index = (index / 26 - 1)) {
						int x = index % 26;
						builder.insert(0, (char) (x + 65));
					}
					refR = builder.toString();
				} else {
					refR = Character.toString((char) (index + 65));
				}

				comment.ref = refR + refC;

				Rst text = new Rst();
				text.tag = "text";
				comment.children.add(text);

				// The text holds a bold run with the author name, followed by a plain run with the
				// comment string.
				String boldRun = cmt.author;
				String normalRun = cellRecord.getString();
				addTextRun(text, boldRun, true);
				addTextRun(text, normalRun, false);
			}
			root.writeTo(root, document, "comments");
			document.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an r element whose rPr lists b (only when bold), then sz 9, black color, the Tahoma
	 * rFont and charset 1. A t element holding s follows the rPr.
	 */
	private static void addTextRun(Rst text, String s, boolean bold) {
		RElt rElt = new RElt();
		rElt.tag = "r";
		text.addChild(rElt);
		{
			RPrElt rPr = new RPrElt();
			rPr.tag = "rPr";
			rElt.addChild(rPr);
			if (bold) {
				BooleanProperty b = new BooleanProperty();
				b.tag = "b";
				b.value = true;
				rPr.addChild(b);
			}

			FontSize sz = new FontSize();
			sz.tag = "sz";
			rPr.addChild(sz);
			sz.value = 9.0;
			Color color = new Color();
			color.tag = "color";
			rPr.addChild(color);
			color.rgb = "ff000000";
			FontName rfont = new FontName();
			rfont.tag = "rFont";
			rPr.addChild(rfont);
			rfont.value = "Tahoma";
			IntProperty family = new IntProperty();
			family.tag = "charset";
			rPr.addChild(family);
			family.value = 1;
		}
		TextElement t = new TextElement();
		t.tag = "t";
		rElt.addChild(t);
		t.text = s;
	}

	@Override
	public String getPartName() {

		return "comments" + this.sheetIndex + ".xml";
	}

	@Override
	public String getContentType() {
		return RelationshipTypes.getRelationType("comments");
	}
}
