/*
 * Holds the block-level content of a text box and writes it as a WordprocessingML element.
 * addChild keeps every child in one ordered list, which alone drives writeTo, and also files it
 * into one typed public list chosen by its class and, for range markers, by its tag. The typed
 * lists give callers per-kind access but writeTo never reads them, so elements must go through
 * addChild to be written.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;

public class TxbxContent
		extends XmlElement {

	/**
	 * Holds all children in document order; getChildren and writeTo read it, and addChild is the
	 * only method here that appends to it.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Per-kind views filled by addChild; adding to one of these directly does not put the element
	 * into the output.
	 */
	public List<CustomXmlBlock> customXmlBlocks = new ArrayList<CustomXmlBlock>();
	public List<SdtBlock> sdtBlocks = new ArrayList<SdtBlock>();
	public List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	public List<Table> tables = new ArrayList<Table>();
	public List<ProofError> proofErrors = new ArrayList<ProofError>();
	public List<PermissionRangeStart> permissionRangeStarts = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> permissionRanges = new ArrayList<PermissionRange>();
	public List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	public List<MarkupRange> bookmarkEnds = new ArrayList<MarkupRange>();
	public List<MoveBookmark> moveFromRangeStarts = new ArrayList<MoveBookmark>();
	public List<MarkupRange> moveFromRangeEnds = new ArrayList<MarkupRange>();
	public List<MoveBookmark> moveToRangeStarts = new ArrayList<MoveBookmark>();
	public List<MarkupRange> moveToRangeEnds = new ArrayList<MarkupRange>();
	public List<MarkupRange> commentRangeStarts = new ArrayList<MarkupRange>();
	public List<MarkupRange> commentRangeEnds = new ArrayList<MarkupRange>();
	public List<TrackChange> customXmlInsRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlInsRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlDelRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlDelRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlMoveFromRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlMoveFromRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlMoveToRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlMoveToRangeEnds = new ArrayList<Markup>();
	public List<RunTrackChange> runInsertions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> runDeletions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveFroms = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveTos = new ArrayList<RunTrackChange>();
	public List<OMathPara> mathParas = new ArrayList<OMathPara>();
	public List<OMath> maths = new ArrayList<OMath>();
	public List<AltChunk> altChunks = new ArrayList<AltChunk>();

	/**
	 * The iterator walks the live list, so adding a child while iterating can make the next step
	 * throw ConcurrentModificationException.
	 */
	public final Iterator<XmlElement> getChildren() {
		return children.iterator();
	}

	public final void addChild(XmlElement child) {
		// Appended before classification, so the child is written even if it matches no typed list
		// or a tag check below throws. Adding a Paragraph, a Table, then another Paragraph leaves
		// three children in that order, two in paragraphs and one in tables, and writeTo emits
		// paragraph, table, paragraph.
		children.add(child);

		// The first matching isInstance test wins, so a child lands in at most one typed list; if
		// one of these classes extends another, reordering the tests changes which list receives
		// it.
		if (CustomXmlBlock.class.isInstance(child))
			customXmlBlocks.add((CustomXmlBlock) child);
		else if (SdtBlock.class.isInstance(child))
			sdtBlocks.add((SdtBlock) child);
		else if (Paragraph.class.isInstance(child))
			paragraphs.add((Paragraph) child);
		else if (Table.class.isInstance(child))
			tables.add((Table) child);
		else if (ProofError.class.isInstance(child))
			proofErrors.add((ProofError) child);
		else if (PermissionRangeStart.class.isInstance(child))
			permissionRangeStarts.add((PermissionRangeStart) child);
		else if (PermissionRange.class.isInstance(child))
			permissionRanges.add((PermissionRange) child);
		else if (Bookmark.class.isInstance(child))
			bookmarks.add((Bookmark) child);
		else if (MarkupRange.class.isInstance(child)) {
			MarkupRange item = (MarkupRange) child;
			// Range markers share a class, so the tag decides the list; a tag outside these five
			// leaves the item only in children, and a null tag throws NullPointerException with
			// the child already in children.
			if (item.tag.equals(("bookmarkEnd")))
				bookmarkEnds.add(item);
			else if (item.tag.equals(("moveFromRangeEnd")))
				moveFromRangeEnds.add(item);
			else if (item.tag.equals(("moveToRangeEnd")))
				moveToRangeEnds.add(item);
			else if (item.tag.equals(("commentRangeStart")))
				commentRangeStarts.add(item);
			else if (item.tag.equals(("commentRangeEnd")))
				commentRangeEnds.add(item);
		} else if (MoveBookmark.class.isInstance(child)) {
			MoveBookmark item = (MoveBookmark) child;
			// Only the two move range-start tags are filed; any other tag leaves the item in
			// children alone.
			if (item.tag.equals("moveFromRangeStart"))
				moveFromRangeStarts.add(item);
			else if (item.tag.equals("moveToRangeStart"))
				moveToRangeStarts.add(item);
		} else if (TrackChange.class.isInstance(child)) {
			TrackChange item = (TrackChange) child;
			// A TrackChange tagged customXmlDelRangeStart goes to customXmlDelRangeStarts; its end
			// marker, a Markup tagged customXmlDelRangeEnd, is filed by the next branch.
			if (item.tag.equals("customXmlInsRangeStart"))
				customXmlInsRangeStarts.add(item);
			else if (item.tag.equals("customXmlDelRangeStart"))
				customXmlDelRangeStarts.add(item);
			else if (item.tag.equals("customXmlMoveFromRangeStart"))
				customXmlMoveFromRangeStarts.add(item);
			else if (item.tag.equals("customXmlMoveToRangeStart"))
				customXmlMoveToRangeStarts.add(item);
		} else if (Markup.class.isInstance(child)) {
			Markup item = (Markup) child;
			if (item.tag.equals("customXmlInsRangeEnd"))
				customXmlInsRangeEnds.add(item);
			else if (item.tag.equals("customXmlDelRangeEnd"))
				customXmlDelRangeEnds.add(item);
			else if (item.tag.equals("customXmlMoveFromRangeEnd"))
				customXmlMoveFromRangeEnds.add(item);
			else if (item.tag.equals("customXmlMoveToRangeEnd"))
				customXmlMoveToRangeEnds.add(item);
		} else if (RunTrackChange.class.isInstance(child)) {
			RunTrackChange item = (RunTrackChange) child;
			// The four run-level change tags are told apart here; a RunTrackChange with another
			// tag is still written but listed nowhere else.
			if (item.tag.equals("ins"))
				runInsertions.add(item);
			else if (item.tag.equals("del"))
				runDeletions.add(item);
			else if (item.tag.equals("moveFrom"))
				moveFroms.add(item);
			else if (item.tag.equals("moveTo"))
				moveTos.add(item);
		} else if (OMathPara.class.isInstance(child)) {
			mathParas.add((OMathPara) child);
		} else if (OMath.class.isInstance(child)) {
			maths.add((OMath) child);
		} else if (AltChunk.class.isInstance(child)) {
			altChunks.add((AltChunk) child);
		}
	}

	@Override
	public final void writeTo(XmlElement data, XmlSerializer xml, String tag) {
		try {
			TxbxContent obj = (TxbxContent) data;
			xml.startTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);

			Iterator<XmlElement> children = obj.getChildren();
			while (children.hasNext()) {
				XmlElement child = children.next();
				// Each child writes itself under its own tag, so nested content is serialized
				// depth-first in insertion order.
				child.writeTo(child, xml, child.tag);
			}
			xml.endTag(
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
					tag);
		} catch (Exception e) {
			// An exception from this element or any child stops output mid-element. It is printed
			// and rethrown, so the caller is told.
			System.err.println("CT_TxbxContent");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}
}
