/*
 * Collects the ordered children of a WordprocessingML content block element that has no
 * attributes, and serializes them. addChild appends each element to the ordered children list and
 * files it into one typed list. The list is chosen by the element's class and, for range markers
 * and track-change wrappers, by its tag string. writeTo emits the start tag, has each child write
 * itself in insertion order, and closes the tag. The typed lists are read by nothing in this
 * class.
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

public class SdtContentBlock extends XmlElement {
	/**
	 * Every added element in insertion order, and the only source for writeTo. Edits made directly
	 * to a typed list never reach the output.
	 */
	private List<XmlElement> children;
	/**
	 * addChild alone fixes which class lands in which list. For example, bookmarkStarts receives
	 * Paragraph children, permStarts receives Table children and fieldChars receives Bookmark
	 * children, so check addChild before reading a list.
	 */
	public List<CustomXmlBlock> paragraphs;
	public List<SdtBlock> tables;
	public List<Paragraph> bookmarkStarts;
	public List<Table> permStarts;
	public List<ProofError> proofErrors;
	public List<PermissionRangeStart> sdtRuns;
	public List<PermissionRange> hyperlinks;
	public List<Bookmark> fieldChars;
	public List<MarkupRange> bookmarkEnds;
	public List<MoveBookmark> moveFromStarts;
	public List<MarkupRange> moveFromEnds;
	public List<MoveBookmark> moveToStarts;
	public List<MarkupRange> moveToEnds;
	public List<MarkupRange> commentStarts;
	public List<MarkupRange> commentEnds;
	public List<TrackChange> customXmlInsStarts;
	public List<Markup> customXmlInsEnds;
	public List<TrackChange> customXmlDelStarts;
	public List<Markup> customXmlDelEnds;
	public List<TrackChange> customXmlMoveFromStarts;
	public List<Markup> customXmlMoveFromEnds;
	public List<TrackChange> customXmlMoveToStarts;
	public List<Markup> customXmlMoveToEnds;
	public List<RunTrackChange> insertions;
	public List<RunTrackChange> deletions;
	public List<RunTrackChange> moveFromMarks;
	public List<RunTrackChange> moveToMarks;
	public List<OMathPara> contentParts;
	public List<OMath> rangeParts;

	/**
	 * Live iterator over children. writeTo walks it, so removing through it also removes the
	 * element from the output.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	/**
	 * Appends before classifying, so an element of a class not tested below is still written, just
	 * not filed in any typed list.
	 */
	public final void addChild(final XmlElement xmlElement) {
		children.add(xmlElement);

		// The checks run in this order and are exclusive. An element matching several classes is
		// filed only under the first one that matches.
		if (CustomXmlBlock.class.isInstance(xmlElement)) {
			paragraphs.add((CustomXmlBlock) xmlElement);
		} else if (SdtBlock.class.isInstance(xmlElement)) {
			tables.add((SdtBlock) xmlElement);
		} else if (Paragraph.class.isInstance(xmlElement)) {
			bookmarkStarts.add((Paragraph) xmlElement);
		} else if (Table.class.isInstance(xmlElement)) {
			permStarts.add((Table) xmlElement);
		} else if (ProofError.class.isInstance(xmlElement)) {
			proofErrors.add((ProofError) xmlElement);
		} else if (PermissionRangeStart.class.isInstance(xmlElement)) {
			sdtRuns.add((PermissionRangeStart) xmlElement);
		} else if (PermissionRange.class.isInstance(xmlElement)) {
			hyperlinks.add((PermissionRange) xmlElement);
		} else if (Bookmark.class.isInstance(xmlElement)) {
			fieldChars.add((Bookmark) xmlElement);
		} else if (MarkupRange.class.isInstance(xmlElement)) {
			// The tag string picks the list. A tag outside these five leaves the element in
			// children only, and a null tag throws NullPointerException after the append.
			MarkupRange container = (MarkupRange) xmlElement;

			if (container.tag.equals("bookmarkEnd")) {
				bookmarkEnds.add(container);
			} else if (container.tag.equals("moveFromRangeEnd")) {
				moveFromEnds.add(container);
			} else if (container.tag.equals("moveToRangeEnd")) {
				moveToEnds.add(container);
			} else if (container.tag.equals("commentRangeStart")) {
				commentStarts.add(container);
			} else if (container.tag.equals("commentRangeEnd")) {
				commentEnds.add(container);
			}
		} else if (MoveBookmark.class.isInstance(xmlElement)) {
			// Only the moveFromRangeStart and moveToRangeStart tags are filed. Any other
			// MoveBookmark tag is kept in children alone.
			MoveBookmark container = (MoveBookmark) xmlElement;

			if (container.tag.equals("moveFromRangeStart")) {
				moveFromStarts.add(container);
			} else if (container.tag.equals("moveToRangeStart")) {
				moveToStarts.add(container);
			}
		} else if (TrackChange.class.isInstance(xmlElement)) {
			TrackChange container = (TrackChange) xmlElement;

			if (container.tag.equals("customXmlInsRangeStart")) {
				customXmlInsStarts.add(container);
			} else if (container.tag.equals("customXmlDelRangeStart")) {
				customXmlDelStarts.add(container);
			} else if (container.tag.equals("customXmlMoveFromRangeStart")) {
				customXmlMoveFromStarts.add(container);
			} else if (container.tag.equals("customXmlMoveToRangeStart")) {
				customXmlMoveToStarts.add(container);
			}
		} else if (Markup.class.isInstance(xmlElement)) {
			Markup container = (Markup) xmlElement;

			if (container.tag.equals("customXmlInsRangeEnd")) {
				customXmlInsEnds.add(container);
			} else if (container.tag.equals("customXmlDelRangeEnd")) {
				customXmlDelEnds.add(container);
			} else if (container.tag.equals("customXmlMoveFromRangeEnd")) {
				customXmlMoveFromEnds.add(container);
			} else if (container.tag.equals("customXmlMoveToRangeEnd")) {
				customXmlMoveToEnds.add(container);
			}
		} else if (RunTrackChange.class.isInstance(xmlElement)) {
			RunTrackChange container = (RunTrackChange) xmlElement;

			if (container.tag.equals("ins")) {
				insertions.add(container);
			} else if (container.tag.equals("del")) {
				deletions.add(container);
			} else if (container.tag.equals("moveFrom")) {
				moveFromMarks.add(container);
			} else if (container.tag.equals("moveTo")) {
				moveToMarks.add(container);
			}
		} else if (OMathPara.class.isInstance(xmlElement)) {
			// OMathPara is tested before OMath, so an element that is both goes to contentParts.
			contentParts.add((OMathPara) xmlElement);
		} else if (OMath.class.isInstance(xmlElement)) {
			rangeParts.add((OMath) xmlElement);
		}
	}

	/**
	 * All lists start empty so addChild can add to them at once without null checks.
	 */
	public SdtContentBlock() {
		children = new LinkedList<XmlElement>();
		paragraphs = new ArrayList<CustomXmlBlock>();
		tables = new ArrayList<SdtBlock>();
		bookmarkStarts = new ArrayList<Paragraph>();
		permStarts = new ArrayList<Table>();
		proofErrors = new ArrayList<ProofError>();
		sdtRuns = new ArrayList<PermissionRangeStart>();
		hyperlinks = new ArrayList<PermissionRange>();
		fieldChars = new ArrayList<Bookmark>();
		bookmarkEnds = new ArrayList<MarkupRange>();
		moveFromStarts = new ArrayList<MoveBookmark>();
		moveFromEnds = new ArrayList<MarkupRange>();
		moveToStarts = new ArrayList<MoveBookmark>();
		moveToEnds = new ArrayList<MarkupRange>();
		commentStarts = new ArrayList<MarkupRange>();
		commentEnds = new ArrayList<MarkupRange>();
		customXmlInsStarts = new ArrayList<TrackChange>();
		customXmlInsEnds = new ArrayList<Markup>();
		customXmlDelStarts = new ArrayList<TrackChange>();
		customXmlDelEnds = new ArrayList<Markup>();
		customXmlMoveFromStarts = new ArrayList<TrackChange>();
		customXmlMoveFromEnds = new ArrayList<Markup>();
		customXmlMoveToStarts = new ArrayList<TrackChange>();
		customXmlMoveToEnds = new ArrayList<Markup>();
		insertions = new ArrayList<RunTrackChange>();
		deletions = new ArrayList<RunTrackChange>();
		moveFromMarks = new ArrayList<RunTrackChange>();
		moveToMarks = new ArrayList<RunTrackChange>();
		contentParts = new ArrayList<OMathPara>();
		rangeParts = new ArrayList<OMath>();
	}

	/**
	 * Casts the argument rather than using this, so a mismatched type throws ClassCastException,
	 * which the catch handles.
	 */
	@Override
	public final void writeTo(final XmlElement xmlElement, final XmlSerializer xmlSerializer, final String tag) {
		try {
			SdtContentBlock content = (SdtContentBlock) xmlElement;
			String start = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			xmlSerializer.startTag(start, tag);

			// Children are written in the order addChild received them, and each recursively
			// writes its own subtree under its own tag.
			for (Iterator<XmlElement> iterator = content.childIterator(); iterator.hasNext();) {
				XmlElement child = iterator.next();

				child.writeTo(child, xmlSerializer, child.tag);
			}

			xmlSerializer.endTag(start, tag);
		} catch(Exception e) {
			System.err.println("CT_SdtContentBlock");
			System.err.println(e);
		}
	}
}
