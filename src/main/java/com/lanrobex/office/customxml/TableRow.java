/*
 * Collects a table row's children in insertion order and sorts each into a field. The two property
 * kinds get single slots, and repeating kinds such as cells, range markers, tracked changes and
 * math blocks get lists. A list field keeps every match, so repeated elements appear both there
 * and in children. writeTo writes the start tag, the rsid attributes that are set, and then every
 * child in the order added. The sequence of addChild calls is therefore the sequence of the
 * output.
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

public class TableRow extends XmlElement {

	/**
	 * Holds only the last TblPrEx added. Earlier ones stay in children and are still written.
	 */
	public TblPrEx rowProperties;
	public TrPr rowPropertiesExtension;
	public List<Tc> tableCellRefs = new ArrayList<Tc>();
	public List<CustomXmlCell> cellPropertiesList = new ArrayList<CustomXmlCell>();
	public List<SdtCell> tableCells = new ArrayList<SdtCell>();
	public List<Bookmark> contentElements = new ArrayList<Bookmark>();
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
	public List<OMathPara> paragraphBlocks = new ArrayList<OMathPara>();
	public List<OMath> contentRuns = new ArrayList<OMath>();
	public String rsidRPr;
	public String rsidR;
	public String rsidDel;
	public String rsidTr;
	/**
	 * The single ordered record of all children, used by writeTo. The typed lists and slots are
	 * indexes into the same objects.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	final public Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	/**
	 * The first matching class test decides the destination. An element with an unmatched class,
	 * or an unmatched tag inside a matched class, is kept only in children. A null tag on a
	 * tag-routed element throws NullPointerException after the append.
	 */
	final public void addChild(XmlElement e) {
		children.add(e);
		if (TblPrEx.class.isInstance(e)) {
			rowProperties = (TblPrEx) e;
		} else if (TrPr.class.isInstance(e)) {
			rowPropertiesExtension = (TrPr) e;
		} else if (Tc.class.isInstance(e)) {
			tableCellRefs.add((Tc) e);
		} else if (CustomXmlCell.class.isInstance(e)) {
			cellPropertiesList.add((CustomXmlCell) e);
		} else if (SdtCell.class.isInstance(e)) {
			tableCells.add((SdtCell) e);
		} else if (Bookmark.class.isInstance(e)) {
			contentElements.add((Bookmark) e);
		} else if (MarkupRange.class.isInstance(e)) {
			// Range markers of one class are split by tag. For example, "commentRangeStart" goes
			// to commentRangeStarts even though the class is MarkupRange.
			MarkupRange e_typed = (MarkupRange) e;
			if (e_typed.tag.equals("bookmarkEnd")) {
				bookmarkEnds.add(e_typed);
			} else if (e_typed.tag.equals("moveFromRangeEnd")) {
				moveFromRangeEnds.add(e_typed);
			} else if (e_typed.tag.equals("moveToRangeEnd")) {
				moveToRangeEnds.add(e_typed);
			} else if (e_typed.tag.equals("commentRangeStart")) {
				commentRangeStarts.add(e_typed);
			} else if (e_typed.tag.equals("commentRangeEnd")) {
				commentRangeEnds.add(e_typed);
			}
		} else if (MoveBookmark.class.isInstance(e)) {
			// Move range starts use a separate class from their ends. "moveFromRangeStart" and
			// "moveToRangeStart" go to the two start lists.
			MoveBookmark e_typed = (MoveBookmark) e;
			if (e_typed.tag.equals("moveFromRangeStart")) {
				moveFromRangeStarts.add(e_typed);
			} else if (e_typed.tag.equals("moveToRangeStart")) {
				moveToRangeStarts.add(e_typed);
			}
		} else if (TrackChange.class.isInstance(e)) {
			// Custom XML range starts are routed by tag into four lists: insert, delete, move-from
			// and move-to.
			TrackChange e_typed = (TrackChange) e;
			if (e_typed.tag.equals("customXmlInsRangeStart")) {
				customXmlInsRangeStarts.add(e_typed);
			} else if (e_typed.tag.equals("customXmlDelRangeStart")) {
				customXmlDelRangeStarts.add(e_typed);
			} else if (e_typed.tag.equals("customXmlMoveFromRangeStart")) {
				customXmlMoveFromRangeStarts.add(e_typed);
			} else if (e_typed.tag.equals("customXmlMoveToRangeStart")) {
				customXmlMoveToRangeStarts.add(e_typed);
			}
		} else if (Markup.class.isInstance(e)) {
			// The matching custom XML range ends also share one class and are split by tag into
			// the four end lists.
			Markup e_typed = (Markup) e;
			if (e_typed.tag.equals("customXmlInsRangeEnd")) {
				customXmlInsRangeEnds.add(e_typed);
			} else if (e_typed.tag.equals("customXmlDelRangeEnd")) {
				customXmlDelRangeEnds.add(e_typed);
			} else if (e_typed.tag.equals("customXmlMoveFromRangeEnd")) {
				customXmlMoveFromRangeEnds.add(e_typed);
			} else if (e_typed.tag.equals("customXmlMoveToRangeEnd")) {
				customXmlMoveToRangeEnds.add(e_typed);
			}
		} else if (RunTrackChange.class.isInstance(e)) {
			// Tracked run changes: "ins", "del", "moveFrom" and "moveTo" each go to their own
			// list.
			RunTrackChange e_typed = (RunTrackChange) e;
			if (e_typed.tag.equals("ins")) {
				insertions.add(e_typed);
			} else if (e_typed.tag.equals("del")) {
				deletions.add(e_typed);
			} else if (e_typed.tag.equals("moveFrom")) {
				moveFroms.add(e_typed);
			} else if (e_typed.tag.equals("moveTo")) {
				moveTos.add(e_typed);
			}
		} else if (OMathPara.class.isInstance(e)) {
			paragraphBlocks.add((OMathPara) e);
		} else if (OMath.class.isInstance(e)) {
			contentRuns.add((OMath) e);
		}
	}

	@Override
	final public void writeTo(XmlElement t, XmlSerializer x, String tag) {
		try {
			// t must be a TableRow. Any other type throws ClassCastException, which the catch
			// below prints.
			TableRow out = (TableRow) t;
			final String NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			x.startTag(NAMESPACE, tag);
			// Each of the four rsid attributes is written only when it is set. A failure here
			// stops the row at this point, and the error is only printed.
			if (out.rsidRPr != null)
				x.attribute(NAMESPACE, "rsidRPr", out.rsidRPr.toString());
			if (out.rsidR != null)
				x.attribute(NAMESPACE, "rsidR", out.rsidR.toString());
			if (out.rsidDel != null)
				x.attribute(NAMESPACE, "rsidDel", out.rsidDel.toString());
			if (out.rsidTr != null)
				x.attribute(NAMESPACE, "rsidTr", out.rsidTr.toString());
			Iterator<XmlElement> i = out.childIterator();
			while (i.hasNext()) {
				XmlElement e = i.next();
				// Children are written in insertion order, each under its own tag, so cells,
				// markers and math blocks come out interleaved exactly as they were added.
				e.writeTo(e, x, e.tag);
			}
			x.endTag(NAMESPACE, tag);
		} catch (Exception e) {
			System.err.println("CT_Row");
			System.err.println(e);
		}
	}

}
