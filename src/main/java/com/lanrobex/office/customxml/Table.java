/*
 * Builds a table element for WordprocessingML output and writes it back out as XML. addChild
 * appends each child to one ordered list and also files it, by runtime type and sometimes by tag,
 * into a single field or a typed list, so callers can reach the grid or all TableRow children
 * directly. writeTo ignores the typed lists and serializes only the ordered list, so output order
 * is exactly the order of addChild calls. Children must go through addChild for both views to stay
 * in step.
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

public class Table extends XmlElement {
	public TableProperties properties;
	public TableGrid grid;
	/**
	 * Holds every added child in insertion order. It is the only collection writeTo reads, and it
	 * is private, so additions must go through addChild.
	 */
	private List<XmlElement> children;
	public List<Bookmark> rows;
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
	public List<TableRow> contentControls;
	public List<CustomXmlRow> hyperlinks;
	public List<SdtRow> cellProperties;
	public List<ProofError> frameProperties;
	public List<PermissionRangeStart> drawings;
	public List<PermissionRange> bookmarkStarts;
	public List<RunTrackChange> insertions;
	public List<RunTrackChange> deletions;
	public List<RunTrackChange> moveFroms;
	public List<RunTrackChange> moveTos;
	public List<OMathPara> inlineSdts;
	public List<OMath> blockSdts;

	/**
	 * All lists start empty so addChild can append without null checks; properties and grid stay
	 * null until a matching child is added.
	 */
	public Table ()
	{
		children = new LinkedList<XmlElement>();
		rows = new ArrayList<Bookmark>();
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
		contentControls = new ArrayList<TableRow>();
		hyperlinks = new ArrayList<CustomXmlRow>();
		cellProperties = new ArrayList<SdtRow>();
		frameProperties = new ArrayList<ProofError>();
		drawings = new ArrayList<PermissionRangeStart>();
		bookmarkStarts = new ArrayList<PermissionRange>();
		insertions = new ArrayList<RunTrackChange>();
		deletions = new ArrayList<RunTrackChange>();
		moveFroms = new ArrayList<RunTrackChange>();
		moveTos = new ArrayList<RunTrackChange>();
		inlineSdts = new ArrayList<OMathPara>();
		blockSdts = new ArrayList<OMath>();
	}
	
	/**
	 * Returns an iterator over the live LinkedList, which is fail-fast: calling addChild during
	 * iteration makes the next call to next throw ConcurrentModificationException.
	 */
	public final Iterator<XmlElement> childIterator()
	{
		return children.iterator();
	}
	
	/**
	 * The child is appended to children before any filing, so even an unrecognized child is still
	 * written by writeTo.
	 */
	public final void addChild(XmlElement inChild)
	{
		children.add(inChild);
		// The branches are tested top to bottom and only the first match runs, so an object that
		// is an instance of several listed types is filed under the earliest one only. A second
		// TableProperties or TableGrid replaces the field, but both stay in children and are
		// written.
		if (TableProperties.class.isInstance(inChild))
			properties = (TableProperties)inChild;
		else if (TableGrid.class.isInstance(inChild))
			grid = (TableGrid)inChild;
		else if (TableRow.class.isInstance(inChild))
			contentControls.add((TableRow) inChild);
		else if (CustomXmlRow.class.isInstance(inChild))
			hyperlinks.add((CustomXmlRow) inChild);
		else if (SdtRow.class.isInstance(inChild))
			cellProperties.add((SdtRow) inChild);
		else if (ProofError.class.isInstance(inChild))
			frameProperties.add((ProofError) inChild);
		else if (PermissionRangeStart.class.isInstance(inChild))
			drawings.add((PermissionRangeStart) inChild);
		else if (PermissionRange.class.isInstance(inChild))
			bookmarkStarts.add((PermissionRange) inChild);
		else if (RunTrackChange.class.isInstance(inChild)) {
			RunTrackChange c = (RunTrackChange) inChild;
			// The tag picks the target list; for example, a RunTrackChange tagged "del" goes to
			// deletions. A tag outside the four names leaves the child only in children. equals is
			// called on tag, so tag must be non-null here.
			if (c.tag.equals("ins"))
				insertions.add(c);
			else if (c.tag.equals("del"))
				deletions.add(c);
			else if (c.tag.equals("moveFrom"))
				moveFroms.add(c);
			else if (c.tag.equals("moveTo"))
				moveTos.add(c);
		}
		else if (OMathPara.class.isInstance(inChild))
			inlineSdts.add((OMathPara) inChild);
		else if (OMath.class.isInstance(inChild))
			blockSdts.add((OMath) inChild);
		else if (Bookmark.class.isInstance(inChild))
			rows.add((Bookmark) inChild);
		else if (MarkupRange.class.isInstance(inChild))
		{
			// Routes among five tag names, one of which is commentRangeStart, so comment starts
			// and ends both arrive as this type. Any other tag keeps the child in children only.
			MarkupRange c = (MarkupRange) inChild;
			if (c.tag.equals("bookmarkEnd"))
				bookmarkEnds.add(c);
			else if (c.tag.equals("moveFromRangeEnd"))
				moveFromRangeEnds.add(c);
			else if (c.tag.equals("moveToRangeEnd"))
				moveToRangeEnds.add(c);
			else if (c.tag.equals("commentRangeStart"))
				commentRangeStarts.add(c);
			else if (c.tag.equals("commentRangeEnd"))
				commentRangeEnds.add(c);
		}
		else if (MoveBookmark.class.isInstance(inChild))
		{
			// Only the two range-start tags are stored in typed lists; any other tag of this type
			// stays in children alone.
			MoveBookmark c = (MoveBookmark) inChild;
			if (c.tag.equals("moveFromRangeStart"))
				moveFromRangeStarts.add(c);
			else if (c.tag.equals("moveToRangeStart"))
				moveToRangeStarts.add(c);
		}
		else if (TrackChange.class.isInstance(inChild))
		{
			// Each of the four custom XML range-start tags selects its own list; an unmatched tag
			// is still written but not filed.
			TrackChange c = (TrackChange) inChild;
			if (c.tag.equals("customXmlInsRangeStart"))
				customXmlInsRangeStarts.add(c);
			else if (c.tag.equals("customXmlDelRangeStart"))
				customXmlDelRangeStarts.add(c);
			else if (c.tag.equals("customXmlMoveFromRangeStart"))
				customXmlMoveFromRangeStarts.add(c);
			else if (c.tag.equals("customXmlMoveToRangeStart"))
				customXmlMoveToRangeStarts.add(c);
		}
		else if (Markup.class.isInstance(inChild))
		{
			Markup c = (Markup) inChild;
			if (c.tag.equals("customXmlInsRangeEnd"))
				customXmlInsRangeEnds.add(c);
			else if (c.tag.equals("customXmlDelRangeEnd"))
				customXmlDelRangeEnds.add(c);
			else if (c.tag.equals("customXmlMoveFromRangeEnd"))
				customXmlMoveFromRangeEnds.add(c);
			else if (c.tag.equals("customXmlMoveToRangeEnd"))
				customXmlMoveToRangeEnds.add(c);
		}
	}
	
	/**
	 * Serializes in_obj rather than this, so in_obj must be a Table or the cast throws and the
	 * catch reports it. Id becomes the local name of the start and end tags in the
	 * WordprocessingML main namespace; for example, Id "tbl" gives a tbl element.
	 */
	@Override
	public final void writeTo(XmlElement in_obj, XmlSerializer serializer, String Id)
	{
		try {
			Table obj = (Table)in_obj;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
			Iterator<XmlElement> childs = obj.childIterator();
			while (childs.hasNext()) {
				XmlElement child = childs.next();
				// Each child is written under its own tag as the element name, recursing through
				// its own writeTo.
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Id);
		} catch (Exception ex)
		{
			// Any exception, from the cast or the serializer, is printed to standard error after a
			// fixed type marker and is not rethrown. If it occurs before endTag, no end tag is
			// written for Id.
			System.err.println("CT_Tbl");
			System.err.println(ex);
		}
	}
}
