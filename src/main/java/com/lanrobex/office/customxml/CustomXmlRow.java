/*
 * Models a custom XML element that wraps table rows and serializes it. addChild appends each child
 * to an ordered list and files it by class, then by tag, into public per-kind lists, with pr
 * holding the latest CustomXmlPr. writeTo opens the tag the caller names, with uri and element
 * attributes, and replays the ordered list through each child's own writeTo. Errors are printed to
 * standard error and swallowed rather than rethrown.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;

public class CustomXmlRow extends XmlElement {
    
    public String uri;
    public String element;
    public CustomXmlPr pr;
    /**
     * Every typed list is a LinkedList that only addChild appends to; the ordered children list
     * declared after them is what writeTo uses.
     */
    public List<TableRow> tableRows = new LinkedList<TableRow>();
    public List<CustomXmlRow> nestedRows = new LinkedList<CustomXmlRow>();
    public List<SdtRow> sdtRows = new LinkedList<SdtRow>();
    public List<Bookmark> bookmarks = new LinkedList<Bookmark>();
    public List<MarkupRange> bookmarkEnds = new LinkedList<MarkupRange>();
    public List<MoveBookmark> moveFromRangeStarts = new LinkedList<MoveBookmark>();
    public List<MarkupRange> moveFromRangeEnds = new LinkedList<MarkupRange>();
    public List<MoveBookmark> moveToRangeStarts = new LinkedList<MoveBookmark>();
    public List<MarkupRange> moveToRangeEnds = new LinkedList<MarkupRange>();
    public List<MarkupRange> commentRangeStarts = new LinkedList<MarkupRange>();
    public List<MarkupRange> commentRangeEnds = new LinkedList<MarkupRange>();
    public List<TrackChange> customXmlInsRangeStarts = new LinkedList<TrackChange>();
    public List<Markup> customXmlInsRangeEnds = new LinkedList<Markup>();
    public List<TrackChange> customXmlDelRangeStarts = new LinkedList<TrackChange>();
    public List<Markup> customXmlDelRangeEnds = new LinkedList<Markup>();
    public List<TrackChange> customXmlMoveFromRangeStarts = new LinkedList<TrackChange>();
    public List<Markup> customXmlMoveFromRangeEnds = new LinkedList<Markup>();
    public List<TrackChange> customXmlMoveToRangeStarts = new LinkedList<TrackChange>();
    public List<Markup> customXmlMoveToRangeEnds = new LinkedList<Markup>();
    public List<RunTrackChange> insertions = new LinkedList<RunTrackChange>();
    public List<RunTrackChange> deletions = new LinkedList<RunTrackChange>();
    public List<RunTrackChange> moveFroms = new LinkedList<RunTrackChange>();
    public List<RunTrackChange> moveTos = new LinkedList<RunTrackChange>();
    public List<OMathPara> rawNodes = new LinkedList<OMathPara>();
    public List<OMath> rawTexts = new LinkedList<OMath>();
    /**
     * Declared after the typed lists but filled first by addChild; it alone decides what writeTo
     * emits and in what order.
     */
    private List<XmlElement> children = new LinkedList<XmlElement>();
    
    /**
     * Returns an iterator over the live list, not over a copy.
     */
    public final Iterator<XmlElement> childIterator() {
        return this.children.iterator();
    }
    
    // Keeps every child in document order and also files it into the list for its type and tag.
    public final void addChild(XmlElement child) {
        // Branches are tested top down and only the first isInstance match files the child, so a
        // class extending one tested earlier lands in that list; unmatched children stay only in
        // children.
        this.children.add(child);
        // A second CustomXmlPr overwrites pr, though both remain in children and are written.
        if(CustomXmlPr.class.isInstance(child))
            this.pr = (CustomXmlPr)child;
        else if(TableRow.class.isInstance(child))
            this.tableRows.add((TableRow)child);
        else if(CustomXmlRow.class.isInstance(child))
            this.nestedRows.add((CustomXmlRow)child);
        else if(SdtRow.class.isInstance(child))
            this.sdtRows.add((SdtRow)child);
        else if(Bookmark.class.isInstance(child))
            this.bookmarks.add((Bookmark)child);
        else if(MarkupRange.class.isInstance(child)) {
            MarkupRange t = (MarkupRange)child;
            // The tag picks the list: a MarkupRange tagged bookmarkEnd goes to bookmarkEnds, while
            // an unlisted tag leaves it only in children. The tag must be non-null, since equals
            // is called on it.
            if(t.tag.equals("bookmarkEnd")) {
                this.bookmarkEnds.add(t);
            } else if(t.tag.equals("moveFromRangeEnd")) {
                this.moveFromRangeEnds.add(t);
            } else if(t.tag.equals("moveToRangeEnd")) {
                this.moveToRangeEnds.add(t);
            } else if(t.tag.equals("commentRangeStart")) {
                this.commentRangeStarts.add(t);
            } else if(t.tag.equals("commentRangeEnd")) {
                this.commentRangeEnds.add(t);
            }
        } else if(MoveBookmark.class.isInstance(child)) {
            // Only the two move range starts are taken here; their ends come in as MarkupRange
            // above.
            MoveBookmark t = (MoveBookmark)child;
            if(t.tag.equals("moveFromRangeStart")) {
                this.moveFromRangeStarts.add(t);
            } else if(t.tag.equals("moveToRangeStart")) {
                this.moveToRangeStarts.add(t);
            }
        } else if(TrackChange.class.isInstance(child)) {
            // Custom XML revision range starts arrive as TrackChange; the matching ends are Markup
            // children in the next branch.
            TrackChange t = (TrackChange)child;
            if(t.tag.equals("customXmlInsRangeStart")) {
                this.customXmlInsRangeStarts.add(t);
            } else if(t.tag.equals("customXmlDelRangeStart")) {
                this.customXmlDelRangeStarts.add(t);
            } else if(t.tag.equals("customXmlMoveFromRangeStart")) {
                this.customXmlMoveFromRangeStarts.add(t);
            } else if(t.tag.equals("customXmlMoveToRangeStart")) {
                this.customXmlMoveToRangeStarts.add(t);
            }
        } else if(Markup.class.isInstance(child)) {
            Markup t = (Markup)child;
            if(t.tag.equals("customXmlInsRangeEnd")) {
                this.customXmlInsRangeEnds.add(t);
            } else if(t.tag.equals("customXmlDelRangeEnd")) {
                this.customXmlDelRangeEnds.add(t);
            } else if(t.tag.equals("customXmlMoveFromRangeEnd")) {
                this.customXmlMoveFromRangeEnds.add(t);
            } else if(t.tag.equals("customXmlMoveToRangeEnd")) {
                this.customXmlMoveToRangeEnds.add(t);
            }
        } else if(RunTrackChange.class.isInstance(child)) {
            // A RunTrackChange tagged del, for example, goes to deletions; tags other than the
            // four listed leave it only in children.
            RunTrackChange t = (RunTrackChange)child;
            if(t.tag.equals("ins")) {
                this.insertions.add(t);
            } else if(t.tag.equals("del")) {
                this.deletions.add(t);
            } else if(t.tag.equals("moveFrom")) {
                this.moveFroms.add(t);
            } else if(t.tag.equals("moveTo")) {
                this.moveTos.add(t);
            }
        } else if(OMathPara.class.isInstance(child))
            this.rawNodes.add((OMathPara)child); 
        else if(OMath.class.isInstance(child))
            this.rawTexts.add((OMath)child); 
    } 
    
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer xmlSerializer, String tag) {
        try {
            CustomXmlRow node = (CustomXmlRow)xmlElement;
            xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
            // uri and element are both written without a null check, so both must be set before
            // writeTo.
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri", node.uri.toString());
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "element", node.element.toString());
            Iterator<XmlElement> c_Iter = node.childIterator();
            while(c_Iter.hasNext()) {
                XmlElement t = c_Iter.next();
                // Each child writes itself under its own tag, in the order addChild received it.
                t.writeTo(t, xmlSerializer, t.tag);
            }
            xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
        } catch(Exception e) {
            System.err.println("CT_CustomXmlRow");
            // The failure is printed and not rethrown, so the caller continues; this also catches
            // a RuntimeException from a nested block.
            System.err.println(e);
        }
    }
}
