/*
 * Holds a smart tag run of WordprocessingML, with its uri and element attributes, an optional
 * properties child and an ordered list of mixed content, and writes it through an XmlPull
 * serializer. addChild stores each child in insertion order for output and also files it into a
 * typed list or the properties field, by its runtime class and, for several classes, by its tag.
 * writeTo emits the start tag, both attributes, every child in the order it was added via that
 * child's own writeTo, and the end tag. The typed lists are views for readers only and play no
 * part in output.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import org.xmlpull.v1.XmlSerializer;

public class SmartTagRun extends XmlElement {
	/**
	 * Written as the required uri attribute; toString is called on it without a null check.
	 */
	public String uri;
	
	
	/**
	 * Written as the required element attribute, with no null check, just like uri.
	 */
	public String element;
	
	
	/**
	 * Holds the most recent SmartTagPr passed to addChild. It is written from the ordered list, in
	 * the position where it was added, not ahead of the other children.
	 */
	public SmartTagPr properties;
	/**
	 * Holds every child given to addChild, in insertion order, and is the only thing writeTo
	 * reads. Elements put straight into a public typed list are not serialized.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * Returns the children in insertion order; writeTo walks this iterator.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}
	
	public final void addChild(XmlElement child) {
		// Each child is stored here before classification, so a child matching no branch below is
		// still written.
		children.add(child);
		// The isInstance cascade stops at the first match, so each child lands in at most one
		// typed list. Where checked classes are related by inheritance, the earlier check decides.
		if (SmartTagPr.class.isInstance(child)) { 
			properties = (SmartTagPr) child;
		} else if (CustomXmlRun.class.isInstance(child)) { 
			customXmlRuns.add((CustomXmlRun) child);
		} else if (SmartTagRun.class.isInstance(child)) { 
			// Smart tag runs may nest. Inner ones go to smartTagRuns and are written recursively
			// by their own writeTo.
			smartTagRuns.add((SmartTagRun) child);
		} else if (SdtRun.class.isInstance(child)) { 
			sdtRuns.add((SdtRun) child);
		} else if (DirContentRun.class.isInstance(child)) { 
			dirRuns.add((DirContentRun) child);
		} else if (BdoContentRun.class.isInstance(child)) { 
			bdoRuns.add((BdoContentRun) child);
		} else if (Run.class.isInstance(child)) { 
			runs.add((Run) child);
		} else if (ProofError.class.isInstance(child)) { 
			proofErrors.add((ProofError) child);
		} else if (PermissionRangeStart.class.isInstance(child)) { 
			permissionStarts.add((PermissionRangeStart) child);
		} else if (PermissionRange.class.isInstance(child)) { 
			permissionEnds.add((PermissionRange) child);
		} else if (Bookmark.class.isInstance(child)) { 
			bookmarks.add((Bookmark) child);
		} else if (MarkupRange.class.isInstance(child)) { 
			// These ranges share one type and are distinguished only by tag, which must be
			// non-null because equals is called on it. For example, a MarkupRange tagged
			// "bookmarkEnd" goes to bookmarkEnds, while an unlisted tag leaves it only in the
			// ordered list.
			MarkupRange markupRange = (MarkupRange) child;
			if (markupRange.tag.equals("bookmarkEnd")) {
				bookmarkEnds.add(markupRange);
			} else if (markupRange.tag.equals("moveFromRangeEnd")) {
				moveFromRangeEnds.add(markupRange);
			} else if (markupRange.tag.equals("moveToRangeEnd")) {
				moveToRangeEnds.add(markupRange);
			} else if (markupRange.tag.equals("commentRangeStart")) {
				commentRangeStarts.add(markupRange);
			} else if (markupRange.tag.equals("commentRangeEnd")) {
				commentRangeEnds.add(markupRange);
			}
		} else if (MoveBookmark.class.isInstance(child)) { 
			MoveBookmark moveBookmark = (MoveBookmark) child;
			if (moveBookmark.tag.equals("moveFromRangeStart")) {
				moveFromRangeStarts.add(moveBookmark);
			} else if (moveBookmark.tag.equals("moveToRangeStart")) {
				moveToRangeStarts.add(moveBookmark);
			}
		} else if (TrackChange.class.isInstance(child)) { 
			// Custom XML range starts are split four ways by tag. Their matching ends are handled
			// by the Markup branch below.
			TrackChange trackChange = (TrackChange) child;
			if (trackChange.tag.equals("customXmlInsRangeStart")) {
				customXmlInsRangeStarts.add(trackChange);
			} else if (trackChange.tag.equals("customXmlDelRangeStart")) {
				customXmlDelRangeStarts.add(trackChange);
			} else if (trackChange.tag.equals("customXmlMoveFromRangeStart")) {
				customXmlMoveFromRangeStarts.add(trackChange);
			} else if (trackChange.tag.equals("customXmlMoveToRangeStart")) {
				customXmlMoveToRangeStarts.add(trackChange);
			}
		} else if (Markup.class.isInstance(child)) { 
			Markup markup = (Markup) child;
			if (markup.tag.equals("customXmlInsRangeEnd")) {
				customXmlInsRangeEnds.add(markup);
			} else if (markup.tag.equals("customXmlDelRangeEnd")) {
				customXmlDelRangeEnds.add(markup);
			} else if (markup.tag.equals("customXmlMoveFromRangeEnd")) {
				customXmlMoveFromRangeEnds.add(markup);
			} else if (markup.tag.equals("customXmlMoveToRangeEnd")) {
				customXmlMoveToRangeEnds.add(markup);
			}
		} else if (RunTrackChange.class.isInstance(child)) { 
			RunTrackChange runTrackChange = (RunTrackChange) child;
			if (runTrackChange.tag.equals("ins")) {
				insertions.add(runTrackChange);
			} else if (runTrackChange.tag.equals("del")) {
				deletions.add(runTrackChange);
			} else if (runTrackChange.tag.equals("moveFrom")) {
				moveFromMarks.add(runTrackChange);
			} else if (runTrackChange.tag.equals("moveTo")) {
				moveToMarks.add(runTrackChange);
			}
		} else if (com.lanrobex.office.math.OMathPara.class.isInstance(child)) { 
			oMathParas.add((OMathPara) child);
		} else if (OMath.class.isInstance(child)) { 
			oMaths.add((OMath) child);
		} else if (com.lanrobex.office.customxml.SimpleField.class.isInstance(child)) { 
			nestedFields.add((SimpleField) child);
		} else if (Hyperlink.class.isInstance(child)) { 
			hyperlinks.add((Hyperlink) child);
		} else if (Relationship.class.isInstance(child)) { 
			relationships.add((Relationship) child);
		}
	}
	
	/**
	 * Typed lists filled only by addChild; each stays empty until a matching child is added.
	 */
	public List<CustomXmlRun> customXmlRuns = new ArrayList<CustomXmlRun>();
	public List<SmartTagRun> smartTagRuns = new ArrayList<SmartTagRun>();
	public List<SdtRun> sdtRuns = new ArrayList<SdtRun>();
	public List<DirContentRun> dirRuns = new ArrayList<DirContentRun>();
	public List<BdoContentRun> bdoRuns = new ArrayList<BdoContentRun>();
	public List<Run> runs = new ArrayList<Run>();
	public List<ProofError> proofErrors = new ArrayList<ProofError>();
	public List<PermissionRangeStart> permissionStarts = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> permissionEnds = new ArrayList<PermissionRange>();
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
	public List<RunTrackChange> moveFromMarks = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveToMarks = new ArrayList<RunTrackChange>();
	public List<OMathPara> oMathParas = new ArrayList<OMathPara>();
	public List<OMath> oMaths = new ArrayList<OMath>();
	public List<SimpleField> nestedFields = new ArrayList<SimpleField>();
	public List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();
	public List<Relationship> relationships = new ArrayList<Relationship>();
	
	@Override
	public final void writeTo(XmlElement root, XmlSerializer serializer, String tag) {
		try {
			// A root of any other type fails here with ClassCastException before anything is
			// written, and it is handled by the catch below.
			SmartTagRun verifyRoot = (SmartTagRun) root;
			
			// Open the tag.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			
			// Both attributes are always written and must be non-null. A null one throws after
			// startTag, leaving the element unclosed, and the error is passed on to the caller.
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri", verifyRoot.uri.toString());
			serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "element", verifyRoot.element.toString());
			
			// Children are written depth first, in insertion order, each under its own tag field.
			Iterator<XmlElement> iter = verifyRoot.childIterator();
			while (iter.hasNext()) {
				XmlElement next = iter.next();
				next.writeTo(next, serializer, next.tag);
			}
			
			// Close the tag.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception ex) {
			// The label and exception are printed, then rethrown wrapped in a RuntimeException, so
			// the caller sees the failure.
			System.err.println("CT_SmartTagRun");
			System.err.println(ex);
			throw new RuntimeException(ex);
		}
	}

}
