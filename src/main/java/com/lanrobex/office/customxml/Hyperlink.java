/*
 * Models a WordprocessingML hyperlink element that keeps its content twice: once in a private
 * children list in arrival order, and once sorted into a public typed list per element class and
 * tag. addChild is the one path that fills both, and writeTo emits the optional attributes and
 * then walks only children, so document order survives serialization. The typed lists serve lookup
 * by kind, and anything added to them directly is never written. Failures while writing are
 * printed to stderr and not rethrown.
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

public class Hyperlink extends XmlElement {
	public String targetFrame;
	public String tooltip;
	public String docLocation;
	public String history;
	public String anchor;
	public String relationshipId;
	/**
	 * The content that is actually written, in insertion order; writeTo reads only this list and
	 * never the typed lists below.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	/**
	 * Typed views filled only by addChild, holding the same references as children.
	 */
	public List<CustomXmlRun> customXmlRuns = new ArrayList<CustomXmlRun>();
	public List<SmartTagRun> smartTagRuns = new ArrayList<SmartTagRun>();
	public List<SdtRun> sdtRuns = new ArrayList<SdtRun>();
	public List<DirContentRun> dirContentRuns = new ArrayList<DirContentRun>();
	public List<BdoContentRun> bdoRuns = new ArrayList<BdoContentRun>();
	public List<Run> runs = new ArrayList<Run>();
	public List<ProofError> proofErrors = new ArrayList<ProofError>();
	public List<PermissionRangeStart> permissionRangeStarts = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> permissionRanges = new ArrayList<PermissionRange>();
	public List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	/**
	 * bookmarkEnds and the other MarkupRange lists are split by tag, because one class stands for
	 * several different elements.
	 */
	public List<MarkupRange> bookmarkEnds = new ArrayList<MarkupRange>();
	public List<MoveBookmark> moveFromRangeStarts = new ArrayList<MoveBookmark>();
	public List<MarkupRange> moveFromRangeEnds = new ArrayList<MarkupRange>();
	public List<MoveBookmark> moveToRangeStarts = new ArrayList<MoveBookmark>();
	public List<MarkupRange> moveToRangeEnds = new ArrayList<MarkupRange>();
	public List<MarkupRange> commentRangeStarts = new ArrayList<MarkupRange>();
	public List<MarkupRange> commentRangeEnds = new ArrayList<MarkupRange>();
	/**
	 * TrackChange starts and Markup ends of custom XML revisions are likewise sorted by tag into
	 * these paired lists.
	 */
	public List<TrackChange> customXmlInsRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlInsRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlDelRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlDelRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlMoveFromRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlMoveFromRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlMoveToRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlMoveToRangeEnds = new ArrayList<Markup>();
	/**
	 * Run-level revisions share RunTrackChange and are separated by tag into ins, del, moveFrom
	 * and moveTo.
	 */
	public List<RunTrackChange> insertions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> deletions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveFromRevisions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveToRevisions = new ArrayList<RunTrackChange>();
	public List<OMathPara> mathParas = new ArrayList<OMathPara>();
	public List<OMath> maths = new ArrayList<OMath>();
	public List<SimpleField> simpleFields = new ArrayList<SimpleField>();
	public List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();
	public List<Relationship> relationships = new ArrayList<Relationship>();

	/**
	 * Returns the live iterator of children; removing through it drops the element from document
	 * order but leaves it in its typed list.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	// Keeps the child in document order and also files it into the list for its type and tag
	public final void addChild(XmlElement child) {
		// Added first and unconditionally, so every child is written by writeTo even when no typed
		// list below matches it.
		children.add(child);
		// Checks run in the written order and the first matching class wins, so each child lands
		// in at most one typed list. If one of these classes extends another, the earlier check
		// takes the child, so reordering checks changes where such a child is filed.
		if (CustomXmlRun.class.isInstance(child))
			customXmlRuns.add((CustomXmlRun) child);
		else if (SmartTagRun.class.isInstance(child))
			smartTagRuns.add((SmartTagRun) child);
		else if (SdtRun.class.isInstance(child))
			sdtRuns.add((SdtRun) child);
		else if (DirContentRun.class.isInstance(child))
			dirContentRuns.add((DirContentRun) child);
		else if (BdoContentRun.class.isInstance(child))
			bdoRuns.add((BdoContentRun) child);
		else if (Run.class.isInstance(child))
			runs.add((Run) child);
		else if (ProofError.class.isInstance(child))
			proofErrors.add((ProofError) child);
		else if (PermissionRangeStart.class.isInstance(child))
			permissionRangeStarts.add((PermissionRangeStart) child);
		else if (PermissionRange.class.isInstance(child))
			permissionRanges.add((PermissionRange) child);
		else if (Bookmark.class.isInstance(child))
			bookmarks.add((Bookmark) child);
		else if (MarkupRange.class.isInstance(child)){
			// tag must be non-null here and in the four similar branches below, since equals is
			// called on it outside any try. A MarkupRange tagged commentRangeStart goes to
			// commentRangeStarts; one with a tag not listed stays only in children.
			MarkupRange m = (MarkupRange) child;
			if (m.tag.equals("bookmarkEnd"))
				bookmarkEnds.add(m);
			else if (m.tag.equals("moveFromRangeEnd"))
				moveFromRangeEnds.add(m);
			else if (m.tag.equals("moveToRangeEnd"))
				moveToRangeEnds.add(m);
			else if (m.tag.equals("commentRangeStart"))
				commentRangeStarts.add(m);
			else if (m.tag.equals("commentRangeEnd"))
				commentRangeEnds.add(m);
		} else if (MoveBookmark.class.isInstance(child)){
			// Only the two move start tags are filed; any other tag on a MoveBookmark leaves it
			// just in children.
			MoveBookmark m = (MoveBookmark) child;
			if (m.tag.equals("moveFromRangeStart"))
				moveFromRangeStarts.add(m);
			else if (m.tag.equals("moveToRangeStart"))
				moveToRangeStarts.add(m);
		} else if (TrackChange.class.isInstance(child)){
			TrackChange m = (TrackChange) child;
			if (m.tag.equals("customXmlInsRangeStart"))
				customXmlInsRangeStarts.add(m);
			else if (m.tag.equals("customXmlDelRangeStart"))
				customXmlDelRangeStarts.add(m);
			else if (m.tag.equals("customXmlMoveFromRangeStart"))
				customXmlMoveFromRangeStarts.add(m);
			else if (m.tag.equals("customXmlMoveToRangeStart"))
				customXmlMoveToRangeStarts.add(m);
		} else if (Markup.class.isInstance(child)){
			// Ends of custom XML revisions; for example a Markup tagged customXmlDelRangeEnd goes
			// to customXmlDelRangeEnds.
			Markup m = (Markup) child;
			if (m.tag.equals("customXmlInsRangeEnd"))
				customXmlInsRangeEnds.add(m);
			else if (m.tag.equals("customXmlDelRangeEnd"))
				customXmlDelRangeEnds.add(m);
			else if (m.tag.equals("customXmlMoveFromRangeEnd"))
				customXmlMoveFromRangeEnds.add(m);
			else if (m.tag.equals("customXmlMoveToRangeEnd"))
				customXmlMoveToRangeEnds.add(m);
		} else if (RunTrackChange.class.isInstance(child)){
			RunTrackChange r = (RunTrackChange) child;
			if (r.tag.equals("ins"))
				insertions.add(r);
			else if (r.tag.equals("del"))
				deletions.add(r);
			else if (r.tag.equals("moveFrom"))
				moveFromRevisions.add(r);
			else if (r.tag.equals("moveTo"))
				moveToRevisions.add(r);
		} else if (OMathPara.class.isInstance(child))
			mathParas.add((OMathPara) child);
		else if (OMath.class.isInstance(child))
			maths.add((OMath) child);
		else if (SimpleField.class.isInstance(child))
			simpleFields.add((SimpleField) child);
		else if (Hyperlink.class.isInstance(child))
			hyperlinks.add((Hyperlink) child);
		else if (Relationship.class.isInstance(child))
			relationships.add((Relationship) child);
	}

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer, String tag) {
		try {
			// Writes parent cast to Hyperlink, not this; the loop below passes each child as its
			// own parent, so a nested Hyperlink recurses through this same method.
			Hyperlink me = (Hyperlink) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// Each of the six attribute fields is written only when it is non-null; a null one is
			// omitted.
			if (me.targetFrame != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tgtFrame", me.targetFrame.toString());
			if (me.tooltip != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tooltip", me.tooltip.toString());
			if (me.docLocation != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docLocation", me.docLocation.toString());
			if (me.history != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "history", me.history.toString());
			if (me.anchor != null)
				serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "anchor", me.anchor.toString());
			// The relationship id is qualified by the officeDocument relationships namespace, not
			// the main namespace used for the other attributes.
			if (me.relationshipId != null)
				serializer.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", me.relationshipId.toString());
			// Children are emitted in insertion order, interleaving runs, bookmarks, fields and
			// revisions exactly as addChild received them.
			Iterator<XmlElement> i = me.childIterator();
			while (i.hasNext()) {
				XmlElement child = i.next();
				// Each child writes under its own tag, which is how one class such as MarkupRange
				// comes out as bookmarkEnd or commentRangeEnd.
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// Any failure is printed with the schema type name and not rethrown, so the caller
			// continues while the serializer may still hold an open start tag.
			System.err.println("CT_Hyperlink");
			System.err.println(e);
		}
	}
}
