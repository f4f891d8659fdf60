/*
 * Collects a sheet's comments part from SAX events and then adds those comments to an HSSF sheet.
 * onStartElement opens a record at each comment element and turns on text collection for author
 * and t elements. onEndElement files the gathered text into the author list or the open record,
 * and stores the record when its comment element ends. addToSheet reads only what parsing filled
 * in, so it must run after load.
 */
package com.lanrobex.office.excel.drawing;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.ss.util.CellReference;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.xml.sax.Attributes;

import java.util.ArrayList;

/** Reads a sheet's comments part: each comment's cell, author and text (its runs joined). */
public final class CommentsLoader extends XmlStreamHandler {
	private final String partName;
	/**
	 * Author names in the order they appear; a comment's authorId is an index into this list.
	 */
	private final ArrayList<String> authors = new ArrayList<String>();
	/** Cell reference, author index and text of each comment. */
	private final ArrayList<String[]> comments = new ArrayList<String[]>();
	/**
	 * Null outside a comment element, so t text found outside one is collected but not added to
	 * any comment.
	 */
	private String[] comment;

	public CommentsLoader(String partName) {
		this.partName = partName;
	}

	@Override
	protected boolean hasPart() {
		return reader.openEntry(partName);
	}

	@Override
	protected boolean onStartElement(String uri, String localName, Attributes attributes) {
		if (localName.equals("comment")) {
			// Slot 2 starts empty so each t run can be appended to it; authorId may be null here.
			comment = new String[] { attributes.getValue("ref"), attributes.getValue("authorId"), "" };
		} else if (localName.equals("author") || localName.equals("t") && comment != null) {
			collecting = true;
		}
		return true;
	}

	@Override
	protected boolean onEndElement(String uri, String localName) {
		// An element with no text, such as an empty author, gives an empty string rather than
		// null.
		String text = characters == null ? "" : characters;
		if (localName.equals("author")) {
			authors.add(text);
		} else if (localName.equals("t") && comment != null) {
			comment[2] += text;
		} else if (localName.equals("comment")) {
			comments.add(comment);
			comment = null;
		}
		// Both steps run at every end tag, so each run's text is read alone and is not carried
		// into the next element.
		collecting = false;
		resetCharacters();
		return true;
	}

	/** Puts the comments on the sheet's cells. */
	public void addToSheet(HssfSheet sheet) {
		HSSFPatriarch drawing = sheet.poi.createDrawingPatriarch();
		for (String[] c : comments) {
			CellReference ref = new CellReference(c[0]);
			// The box starts one column right of the cell and spans two columns and four rows: a
			// comment at row 5, column 2 is anchored from column 3, row 5 to column 5, row 9.
			HSSFComment note = drawing.createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) (ref.column + 1),
					ref.row, (short) (ref.column + 3), ref.row + 4));
			note.setString(new HSSFRichTextString(c[2]));
			// A missing authorId means author 0, and an index past the list gives an empty author.
			int author = c[1] == null ? 0 : Integer.parseInt(c[1]);
			note.setAuthor(author < authors.size() ? authors.get(author) : "");
			note.setRow(ref.row);
			note.setColumn(ref.column);
			sheet.createRow(ref.row).createCell(ref.column);
		}
	}
}
