/*
 * Represents a table cell whose content is a mix of block-level nodes. addChild appends every
 * child to one ordered list, which writeTo serializes, and also sorts it into a typed list or the
 * tcPr field, so readers can ask for, say, all paragraphs or all bookmark ends. Several kinds
 * share one class and are split by tag. Unlike the sibling classes here, writeTo rethrows a
 * failure after printing it, so a broken cell stops the caller's serialization.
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

public class Tc extends XmlElement {
	/**
	 * An optional cell id, written as an attribute only when it is non-null.
	 */
	public String id;
	public TcPr tcPr;
	/**
	 * Fixes the order of content on output. The typed lists below index into it, so editing only a
	 * typed list changes nothing that is written.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	/**
	 * Typed lists keep arrival order. For example, adding a paragraph, a table and a paragraph
	 * puts two entries in paragraphs and one in tables, while children holds all three in that
	 * order.
	 */
	public List<CustomXmlBlock> customXmlBlocks = new ArrayList<CustomXmlBlock>();
	public List<SdtBlock> sdtBlocks = new ArrayList<SdtBlock>();
	public List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	public List<Table> tables = new ArrayList<Table>();
	public List<ProofError> proofErrors = new ArrayList<ProofError>();
	public List<PermissionRangeStart> permStarts = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> permEnds = new ArrayList<PermissionRange>();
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
	public List<RunTrackChange> insertions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> deletions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveFroms = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveTos = new ArrayList<RunTrackChange>();
	public List<OMathPara> oMathParas = new ArrayList<OMathPara>();
	public List<OMath> oMaths = new ArrayList<OMath>();
	public List<AltChunk> altChunks = new ArrayList<AltChunk>();

	/**
	 * Exposes the ordered child list for reading, and writeTo uses it too. Removing through this
	 * iterator changes the output but leaves the typed lists as they were.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}
	
	// Keeps every child in document order and also files it under its typed list.
	public final void addChild(XmlElement element) {
		children.add(element);
		// Branches are tested in this order and the first isInstance hit wins, so a subclass of an
		// earlier-tested type falls into the earlier branch. tcPr keeps the last TcPr added, and
		// any earlier one remains in children.
		if (TcPr.class.isInstance(element)) {
			tcPr = (TcPr)element;
		}
		else if (CustomXmlBlock.class.isInstance(element)) {
			customXmlBlocks.add((CustomXmlBlock)element);
		}
		else if (SdtBlock.class.isInstance(element)) {
			sdtBlocks.add((SdtBlock)element);
		}
		else if (Paragraph.class.isInstance(element)) {
			paragraphs.add((Paragraph)element);
		}
		else if (Table.class.isInstance(element)) {
			tables.add((Table)element);
		}
		else if (ProofError.class.isInstance(element)) {
			proofErrors.add((ProofError)element);
		}
		else if (PermissionRangeStart.class.isInstance(element)) {
			permStarts.add((PermissionRangeStart)element);
		}
		else if (PermissionRange.class.isInstance(element)) {
			permEnds.add((PermissionRange)element);
		}
		else if (Bookmark.class.isInstance(element)) {
			bookmarks.add((Bookmark)element);
		}
		else if (MarkupRange.class.isInstance(element)) {
			MarkupRange item = (MarkupRange)element;
			if (item.tag.equals("bookmarkEnd")) bookmarkEnds.add(item);
			else if (item.tag.equals("moveFromRangeEnd")) moveFromRangeEnds.add(item);
			else if (item.tag.equals("moveToRangeEnd")) moveToRangeEnds.add(item);
			else if (item.tag.equals("commentRangeStart")) commentRangeStarts.add(item);
			else if (item.tag.equals("commentRangeEnd")) commentRangeEnds.add(item);
		}
		else if (MoveBookmark.class.isInstance(element)) {
			// Only the moveFrom and moveTo range starts are recognized; other tags are left
			// unfiled.
			MoveBookmark item = (MoveBookmark)element;
			if (item.tag.equals("moveFromRangeStart")) moveFromRangeStarts.add(item);
			else if (item.tag.equals("moveToRangeStart")) moveToRangeStarts.add(item);
		}
		else if (TrackChange.class.isInstance(element)) {
			// Custom XML range starts are TrackChange, and their matching ends, below, are Markup,
			// each paired by the tag suffix.
			TrackChange item = (TrackChange)element;
			if (item.tag.equals("customXmlInsRangeStart")) customXmlInsRangeStarts.add(item);
			else if (item.tag.equals("customXmlDelRangeStart")) customXmlDelRangeStarts.add(item);
			else if (item.tag.equals("customXmlMoveFromRangeStart")) customXmlMoveFromRangeStarts.add(item);
			else if (item.tag.equals("customXmlMoveToRangeStart")) customXmlMoveToRangeStarts.add(item);
		}
		else if (Markup.class.isInstance(element)) {
			Markup item = (Markup)element;
			if (item.tag.equals("customXmlInsRangeEnd")) customXmlInsRangeEnds.add(item);
			else if (item.tag.equals("customXmlDelRangeEnd")) customXmlDelRangeEnds.add(item);
			else if (item.tag.equals("customXmlMoveFromRangeEnd")) customXmlMoveFromRangeEnds.add(item);
			else if (item.tag.equals("customXmlMoveToRangeEnd")) customXmlMoveToRangeEnds.add(item);
		}
		else if (RunTrackChange.class.isInstance(element)) {
			// Run-level revisions are split by tag into four lists; an unknown tag stays only in
			// children.
			RunTrackChange item = (RunTrackChange)element;
			if (item.tag.equals("ins")) insertions.add(item);
			else if (item.tag.equals("del")) deletions.add(item);
			else if (item.tag.equals("moveFrom")) moveFroms.add(item);
			else if (item.tag.equals("moveTo")) moveTos.add(item);
		}
		else if (OMathPara.class.isInstance(element)) {
			oMathParas.add((OMathPara)element);
		}
		else if (OMath.class.isInstance(element)) {
			oMaths.add((OMath)element);
		}
		else if (AltChunk.class.isInstance(element)) {
			altChunks.add((AltChunk)element);
		}
	}
	
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// Casts the passed element, so a non-Tc argument fails here and goes to the catch.
			Tc item = (Tc)element;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// id is optional and written only when set.
			if (item.id != null) {
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", item.id.toString());
			}
			{
				Iterator<XmlElement> iter = item.childIterator();
				while (iter.hasNext()) {
					XmlElement child = iter.next();
					// Each child writes itself, which recurses into paragraphs, nested tables and
					// the rest.
					child.writeTo(child, serializer, child.tag);
				}
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		}
		catch (Exception ex) {
			System.err.println("CT_Tc");
			System.err.println(ex);
			// Wrapped and rethrown after printing, so the caller sees the failure. The output
			// already holds this cell's start tag and any children written before the error.
			throw new RuntimeException("CT_Tc", ex);
		}
	}
}
