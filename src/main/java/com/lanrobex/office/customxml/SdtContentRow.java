/*
 * Holds the children of a row-level content element and writes them back out as WordprocessingML.
 * addChild files each child twice. It always goes into a private ordered list, and it may also go
 * into one public typed list, picked by the first of eleven class tests it passes and, for five of
 * those classes, by its tag string. writeTo walks only the ordered list, so output follows
 * insertion order, and the typed lists serve code that reads the parsed tree. Fill the element
 * through addChild before calling writeTo.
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

public class SdtContentRow extends XmlElement {

	/**
	 * Keeps every child in insertion order, including those that match no typed list, and is the
	 * only list writeTo serializes.
	 */
	private List<XmlElement> pendingChildren = new LinkedList<XmlElement>();

	/**
	 * Returns an iterator over the live list, so removing through it also drops a child from the
	 * output, while the typed lists keep their reference.
	 */
	public final Iterator<XmlElement> childIterator() {
		return pendingChildren.iterator();
	}

	/**
	 * The child is appended to the ordered list first and then filed under at most one typed list,
	 * because the else-if chain stops at the first matching class. A null child fails every
	 * isInstance test, so it lands only in the ordered list, and writeTo then throws when it
	 * reaches it.
	 */
	public final void addChild(XmlElement child) {
		pendingChildren.add(child);
		{
			if (TableRow.class.isInstance(child)) {
				paragraphs.add((TableRow) child);
			}
			else
			if (CustomXmlRow.class.isInstance(child)) {
				runs.add((CustomXmlRow) child);
			}
			else
			if (SdtRow.class.isInstance(child)) {
				tables.add((SdtRow) child);
			}
			else
			if (Bookmark.class.isInstance(child)) {
				fields.add((Bookmark) child);
			}
			else
			if (MarkupRange.class.isInstance(child)) {
				MarkupRange markupRange  = ((MarkupRange) child);

				// Tags are compared exactly with String.equals: a MarkupRange tagged
				// commentRangeEnd goes to commentRangeEnds, and one with any other tag reaches
				// only the ordered list.
				if (markupRange.tag.equals("bookmarkEnd")) {
					bookmarkEnds.add(markupRange);
				}
				else
				if (markupRange.tag.equals("moveFromRangeEnd")) {
					moveFromRangeEnds.add(markupRange);
				}
				else
				if (markupRange.tag.equals("moveToRangeEnd")) {
					moveToRangeEnds.add(markupRange);
				}
				else
				if (markupRange.tag.equals("commentRangeStart")) {
					commentRangeStarts.add(markupRange);
				}
				else
				if (markupRange.tag.equals("commentRangeEnd")) {
					commentRangeEnds.add(markupRange);
				}
			}
			else
			if (MoveBookmark.class.isInstance(child)) {
				// A MoveBookmark whose tag is neither start name is kept for output but stored in
				// no typed list.
				MoveBookmark moveBookmark  = ((MoveBookmark) child);

				if (moveBookmark.tag.equals("moveFromRangeStart")) {
					moveFromRangeStarts.add(moveBookmark);
				}
				else
				if (moveBookmark.tag.equals("moveToRangeStart")) {
					moveToRangeStarts.add(moveBookmark);
				}
			}
			else
			if (TrackChange.class.isInstance(child)) {
				TrackChange trackChange  = ((TrackChange) child);

				if (trackChange.tag.equals("customXmlInsRangeStart")) {
					customXmlInsRangeStarts.add(trackChange);
				}
				else
				if (trackChange.tag.equals("customXmlDelRangeStart")) {
					customXmlDelRangeStarts.add(trackChange);
				}
				else
				if (trackChange.tag.equals("customXmlMoveFromRangeStart")) {
					customXmlMoveFromRangeStarts.add(trackChange);
				}
				else
				if (trackChange.tag.equals("customXmlMoveToRangeStart")) {
					customXmlMoveToRangeStarts.add(trackChange);
				}
			}
			else
			if (Markup.class.isInstance(child)) {
				// Markup is tested after TrackChange, so an object that is an instance of both is
				// handled by the TrackChange branch and never reaches these end-tag checks.
				Markup markup  = ((Markup) child);

				if (markup.tag.equals("customXmlInsRangeEnd")) {
					customXmlInsRangeEnds.add(markup);
				}
				else
				if (markup.tag.equals("customXmlDelRangeEnd")) {
					customXmlDelRangeEnds.add(markup);
				}
				else
				if (markup.tag.equals("customXmlMoveFromRangeEnd")) {
					customXmlMoveFromRangeEnds.add(markup);
				}
				else
				if (markup.tag.equals("customXmlMoveToRangeEnd")) {
					customXmlMoveToRangeEnds.add(markup);
				}
			}
			else
			if (RunTrackChange.class.isInstance(child)) {
				RunTrackChange runTrackChange  = ((RunTrackChange) child);

				if (runTrackChange.tag.equals("ins")) {
					insertions.add(runTrackChange);
				}
				else
				if (runTrackChange.tag.equals("del")) {
					deletions.add(runTrackChange);
				}
				else
				if (runTrackChange.tag.equals("moveFrom")) {
					moveFroms.add(runTrackChange);
				}
				else
				if (runTrackChange.tag.equals("moveTo")) {
					moveTos.add(runTrackChange);
				}
			}
			else
			if (OMathPara.class.isInstance(child)) {
				// OMathPara is tested before OMath, so an object of both types is filed in
				// proofErrors only.
				proofErrors.add((OMathPara) child);
			}
			else
			if (OMath.class.isInstance(child)) {
				permissions.add((OMath) child);
			}
		}
	}

	/**
	 * The public typed lists are filled only by addChild, and adding to one directly puts nothing
	 * into the serialized output.
	 */
	public List<TableRow> paragraphs = new ArrayList<TableRow>();

	public List<CustomXmlRow> runs = new ArrayList<CustomXmlRow>();

	public List<SdtRow> tables = new ArrayList<SdtRow>();

	public List<Bookmark> fields = new ArrayList<Bookmark>();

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

	public List<OMathPara> proofErrors = new ArrayList<OMathPara>();

	public List<OMath> permissions = new ArrayList<OMath>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			// The element written is the one passed as parent, not this. Its class must be
			// SdtContentRow, or the cast throws a ClassCastException that the catch wraps.
			SdtContentRow node = (SdtContentRow) parent;
			// Opens the element in the WordprocessingML main namespace under the caller-supplied
			// name, so the same class can be written under any tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			Iterator<XmlElement> iter = node.childIterator();
			while (iter.hasNext()) {
				XmlElement child = iter.next();
				// Each child is passed itself as parent and its own tag as the element name, which
				// is the pairing that lets the cast at the top of each child's writeTo succeed.
				child.writeTo(child, serializer, child.tag);
			}
			// Reached only when every child wrote without an exception, so a failing child leaves
			// this element unclosed.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Failures are printed and rethrown unchecked, so the caller learns that the output
			// may be left with this start tag open.
			System.err.println("CT_SdtContentRow");
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}

}
