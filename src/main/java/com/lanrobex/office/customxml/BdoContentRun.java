/*
 * Holds the ordered children of one WordprocessingML element that carries a val attribute, and
 * writes them back out through an XmlPull serializer. Callers set value and pass children to
 * addChild. addChild appends each child to the ordered children list and also files it into one
 * typed list, chosen by its class and, for some classes, by its tag string. writeTo emits the
 * start tag and the val attribute, has every child write itself in insertion order, then closes
 * the tag. The typed lists serve lookups only; the output depends solely on children and value.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.ooxml.XmlElement;

public class BdoContentRun extends XmlElement {
	/**
	 * Written as the val attribute. It has no default, so it must be set before writeTo, or the
	 * write fails inside the try block.
	 */
	public String value;
	/**
	 * Every added element in insertion order. This is the only list writeTo reads, so an element
	 * put straight into a public typed list below is never written.
	 */
	private List<XmlElement> children;
	/**
	 * Each typed list is filled only by its branch in addChild, so the typed lists match children
	 * only while elements are added through that method.
	 */
	public List<CustomXmlRun> runs;
	public List<SmartTagRun> drawings;
	public List<SdtRun> fields;
	public List<DirContentRun> tabs;
	public List<BdoContentRun> nestedBdos;
	public List<Run> plainRuns;
	public List<ProofError> proofErrors;
	public List<PermissionRangeStart> permStarts;
	public List<PermissionRange> permRanges;
	public List<Bookmark> bookmarks;
	public List<MarkupRange> bookmarkEnds;
	public List<MoveBookmark> moveFromRangeStarts;
	public List<MarkupRange> moveFromRangeEnds;
	public List<MoveBookmark> moveToRangeStarts;
	public List<MarkupRange> moveToRangeEnds;
	public List<MarkupRange> commentRangeStarts;
	public List<MarkupRange> commentRangeEnds;
	public List<TrackChange> customXmlInsRangeStarts;
	public List<Markup> customXmlInsRangeEnds;
	public List<TrackChange> customXmlDelRangeStarts;
	public List<Markup> customXmlDelRangeEnds;
	public List<TrackChange> customXmlMoveFromRangeStarts;
	public List<Markup> customXmlMoveFromRangeEnds;
	public List<TrackChange> customXmlMoveToRangeStarts;
	public List<Markup> customXmlMoveToRangeEnds;
	public List<RunTrackChange> insertions;
	public List<RunTrackChange> deletions;
	public List<RunTrackChange> moveFroms;
	public List<RunTrackChange> moveTos;
	public List<OMathPara> oMathParas;
	public List<OMath> oMaths;
	public List<SimpleField> customXmls;
	public List<Hyperlink> smartTags;
	public List<Relationship> sdts;

	/**
	 * Returns a live iterator over children, so removing through it drops the element from the
	 * output but not from the typed list it was filed in.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	/**
	 * The element is appended before any branch is tried, so it is written even when no branch
	 * claims it. For example, a ProofError goes to both children and proofErrors, while an element
	 * of a class not tested here stays in children alone.
	 */
	public final void addChild(final XmlElement xmlElement) {
		children.add(xmlElement);

		// The branches are tried in this fixed order and only one runs. An element that is an
		// instance of several tested classes is filed under the first match only, so reordering
		// the branches changes which list receives it.
		if (CustomXmlRun.class.isInstance(xmlElement)) {
			runs.add((CustomXmlRun) xmlElement);
		} else if (SmartTagRun.class.isInstance(xmlElement)) {
			drawings.add((SmartTagRun) xmlElement);
		} else if (SdtRun.class.isInstance(xmlElement)) {
			fields.add((SdtRun) xmlElement);
		} else if (DirContentRun.class.isInstance(xmlElement)) {
			tabs.add((DirContentRun) xmlElement);
		} else if (BdoContentRun.class.isInstance(xmlElement)) {
			nestedBdos.add((BdoContentRun) xmlElement);
		} else if (Run.class.isInstance(xmlElement)) {
			plainRuns.add((Run) xmlElement);
		} else if (ProofError.class.isInstance(xmlElement)) {
			proofErrors.add((ProofError) xmlElement);
		} else if (PermissionRangeStart.class.isInstance(xmlElement)) {
			permStarts.add((PermissionRangeStart) xmlElement);
		} else if (PermissionRange.class.isInstance(xmlElement)) {
			permRanges.add((PermissionRange) xmlElement);
		} else if (Bookmark.class.isInstance(xmlElement)) {
			bookmarks.add((Bookmark) xmlElement);
		} else if (MarkupRange.class.isInstance(xmlElement)) {
			// One MarkupRange class covers several element kinds, so the tag string picks the
			// list. A tag not named here leaves the element in children only.
			MarkupRange container = (MarkupRange) xmlElement;

			// equals is called on the element's own tag, so a null tag throws NullPointerException
			// out of addChild after the element is already in children.
			if (container.tag.equals("bookmarkEnd")) {
				bookmarkEnds.add(container);
			} else if (container.tag.equals("moveFromRangeEnd")) {
				moveFromRangeEnds.add(container);
			} else if (container.tag.equals("moveToRangeEnd")) {
				moveToRangeEnds.add(container);
			} else if (container.tag.equals("commentRangeStart")) {
				commentRangeStarts.add(container);
			} else if (container.tag.equals("commentRangeEnd")) {
				commentRangeEnds.add(container);
			}
		} else if (MoveBookmark.class.isInstance(xmlElement)) {
			MoveBookmark container = (MoveBookmark) xmlElement;

			if (container.tag.equals("moveFromRangeStart")) {
				moveFromRangeStarts.add(container);
			} else if (container.tag.equals("moveToRangeStart")) {
				moveToRangeStarts.add(container);
			}
		} else if (TrackChange.class.isInstance(xmlElement)) {
			TrackChange container = (TrackChange) xmlElement;

			if (container.tag.equals("customXmlInsRangeStart")) {
				customXmlInsRangeStarts.add(container);
			} else if (container.tag.equals("customXmlDelRangeStart")) {
				customXmlDelRangeStarts.add(container);
			} else if (container.tag.equals("customXmlMoveFromRangeStart")) {
				customXmlMoveFromRangeStarts.add(container);
			} else if (container.tag.equals("customXmlMoveToRangeStart")) {
				customXmlMoveToRangeStarts.add(container);
			}
		} else if (Markup.class.isInstance(xmlElement)) {
			Markup container = (Markup) xmlElement;

			if (container.tag.equals("customXmlInsRangeEnd")) {
				customXmlInsRangeEnds.add(container);
			} else if (container.tag.equals("customXmlDelRangeEnd")) {
				customXmlDelRangeEnds.add(container);
			} else if (container.tag.equals("customXmlMoveFromRangeEnd")) {
				customXmlMoveFromRangeEnds.add(container);
			} else if (container.tag.equals("customXmlMoveToRangeEnd")) {
				customXmlMoveToRangeEnds.add(container);
			}
		} else if (RunTrackChange.class.isInstance(xmlElement)) {
			// The ins, del, moveFrom and moveTo wrappers share one class and are told apart only
			// by tag.
			RunTrackChange container = (RunTrackChange) xmlElement;

			if (container.tag.equals("ins")) {
				insertions.add(container);
			} else if (container.tag.equals("del")) {
				deletions.add(container);
			} else if (container.tag.equals("moveFrom")) {
				moveFroms.add(container);
			} else if (container.tag.equals("moveTo")) {
				moveTos.add(container);
			}
		} else if (OMathPara.class.isInstance(xmlElement)) {
			oMathParas.add((OMathPara) xmlElement);
		} else if (OMath.class.isInstance(xmlElement)) {
			oMaths.add((OMath) xmlElement);
		} else if (SimpleField.class.isInstance(xmlElement)) {
			customXmls.add((SimpleField) xmlElement);
		} else if (Hyperlink.class.isInstance(xmlElement)) {
			smartTags.add((Hyperlink) xmlElement);
		} else if (Relationship.class.isInstance(xmlElement)) {
			sdts.add((Relationship) xmlElement);
		}
	}

	/**
	 * Creates every list empty up front so addChild never meets a null list. value stays null
	 * until the caller sets it.
	 */
	public BdoContentRun() {
		children = new LinkedList<XmlElement>();
		runs = new ArrayList<CustomXmlRun>();
		drawings = new ArrayList<SmartTagRun>();
		fields = new ArrayList<SdtRun>();
		tabs = new ArrayList<DirContentRun>();
		nestedBdos = new ArrayList<BdoContentRun>();
		plainRuns = new ArrayList<Run>();
		proofErrors = new ArrayList<ProofError>();
		permStarts = new ArrayList<PermissionRangeStart>();
		permRanges = new ArrayList<PermissionRange>();
		bookmarks = new ArrayList<Bookmark>();
		bookmarkEnds = new ArrayList<MarkupRange>();
		moveFromRangeStarts = new ArrayList<MoveBookmark>();
		moveFromRangeEnds = new ArrayList<MarkupRange>();
		moveToRangeStarts = new ArrayList<MoveBookmark>();
		moveToRangeEnds = new ArrayList<MarkupRange>();
		commentRangeStarts = new ArrayList<MarkupRange>();
		commentRangeEnds = new ArrayList<MarkupRange>();
		customXmlInsRangeStarts = new ArrayList<TrackChange>();
		customXmlInsRangeEnds = new ArrayList<Markup>();
		customXmlDelRangeStarts = new ArrayList<TrackChange>();
		customXmlDelRangeEnds = new ArrayList<Markup>();
		customXmlMoveFromRangeStarts = new ArrayList<TrackChange>();
		customXmlMoveFromRangeEnds = new ArrayList<Markup>();
		customXmlMoveToRangeStarts = new ArrayList<TrackChange>();
		customXmlMoveToRangeEnds = new ArrayList<Markup>();
		insertions = new ArrayList<RunTrackChange>();
		deletions = new ArrayList<RunTrackChange>();
		moveFroms = new ArrayList<RunTrackChange>();
		moveTos = new ArrayList<RunTrackChange>();
		oMathParas = new ArrayList<OMathPara>();
		oMaths = new ArrayList<OMath>();
		customXmls = new ArrayList<SimpleField>();
		smartTags = new ArrayList<Hyperlink>();
		sdts = new ArrayList<Relationship>();
	}

	/**
	 * Writes the element passed in, not this, so it is cast to BdoContentRun. Any other type
	 * raises ClassCastException, which the catch below absorbs.
	 */
	@Override
	public final void writeTo(final XmlElement xmlElement, final XmlSerializer xmlSerializer, final String tag) {
		try {
			BdoContentRun content = (BdoContentRun) xmlElement;
			String start = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			xmlSerializer.startTag(start, tag);

			// The attribute must come right after startTag, because a serializer accepts
			// attributes only before child content. A null value throws here, after the start tag
			// has been written.
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", content.value.toString());

			// Each child writes itself under its own tag, so nested elements, including nested
			// BdoContentRun children, recurse through the same writeTo.
			for (Iterator<XmlElement> iterator = content.childIterator(); iterator.hasNext();) {
				XmlElement child = iterator.next();

				child.writeTo(child, xmlSerializer, child.tag);
			}

			xmlSerializer.endTag(start, tag);
		} catch(Exception e) {
			System.err.println("CT_BdoContentRun");
			System.err.println(e);
		}
	}
}
