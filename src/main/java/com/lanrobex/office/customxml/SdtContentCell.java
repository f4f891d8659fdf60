/*
 * Gathers the ordered children of a WordprocessingML table-cell content element and writes them
 * out. addChild appends each element to the ordered children list and also files it into one typed
 * list. The list is picked by class and, for range markers and track-change wrappers, by tag
 * string. writeTo emits the start tag, has each child write itself in insertion order, and closes
 * the tag. No iterator accessor is offered, so writeTo reads children directly.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.ooxml.XmlElement;

public class SdtContentCell extends XmlElement {
	/**
	 * Every added element in insertion order. This is the only list that writeTo serializes.
	 */
	private List<XmlElement> children;
	/**
	 * addChild decides the contents of each list. For example, paragraphs receives Tc children,
	 * tables receives CustomXmlCell children, rows receives SdtCell children and blocks receives
	 * Bookmark children.
	 */
	public List<Tc> paragraphs;
	public List<CustomXmlCell> tables;
	public List<SdtCell> rows;
	public List<Bookmark> blocks;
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

	/**
	 * The append happens first, so an element matching no branch, or carrying an unlisted tag, is
	 * still written but appears in no typed list.
	 */
	public final void addChild(final XmlElement xmlElement) {
		children.add(xmlElement);

		// Only the first matching instanceof branch runs. Changing the order changes where an
		// element that fits several classes is filed.
		if (Tc.class.isInstance(xmlElement)) {
			paragraphs.add((Tc) xmlElement);
		} else if (CustomXmlCell.class.isInstance(xmlElement)) {
			tables.add((CustomXmlCell) xmlElement);
		} else if (SdtCell.class.isInstance(xmlElement)) {
			rows.add((SdtCell) xmlElement);
		} else if (Bookmark.class.isInstance(xmlElement)) {
			blocks.add((Bookmark) xmlElement);
		} else if (MarkupRange.class.isInstance(xmlElement)) {
			// MarkupRange kinds are separated by tag. For example, tag commentRangeEnd goes to
			// commentRangeEnds, and a null tag throws NullPointerException after the append.
			MarkupRange container = (MarkupRange) xmlElement;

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
			// Track-change wrappers share this class, and only the tags ins, del, moveFrom and
			// moveTo are routed to lists.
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
		}
	}

	/**
	 * Every list is created empty here, so addChild and writeTo never meet a null list.
	 */
	public SdtContentCell() {
		children = new LinkedList<XmlElement>();
		paragraphs = new ArrayList<Tc>();
		tables = new ArrayList<CustomXmlCell>();
		rows = new ArrayList<SdtCell>();
		blocks = new ArrayList<Bookmark>();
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
	}

	/**
	 * The argument is cast to SdtContentCell. Passing another type throws ClassCastException,
	 * which is caught below.
	 */
	@Override
	public final void writeTo(final XmlElement xmlElement, final XmlSerializer xmlSerializer, final String tag) {
		try {
			SdtContentCell content = (SdtContentCell) xmlElement;
			String start = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			xmlSerializer.startTag(start, tag);

			// Reading the private children field of content is allowed because it has the same
			// class. The for-each keeps insertion order.
			for (XmlElement child : content.children) {
				child.writeTo(child, xmlSerializer, child.tag);
			}

			xmlSerializer.endTag(start, tag);
		} catch(Exception e) {
			System.err.println("CT_SdtContentCell");
			System.err.println(e);
		}
	}
}
