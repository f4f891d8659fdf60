/*
 * Models a custom XML element that wraps table cells and writes it back out. addChild appends each
 * child to an ordered list and files it into a public per-kind list, keyed first by class and then
 * by tag, with pr holding the latest CustomXmlPr. writeTo opens the tag the caller names, with uri
 * and element attributes, then replays the ordered list through each child's writeTo. Errors are
 * printed to standard error and swallowed, not rethrown.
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

public class CustomXmlCell extends XmlElement {
    
    public String uri;
    public String element;
    public CustomXmlPr pr;
    /**
     * The only source writeTo reads; the typed lists below only mirror it, so changes made to them
     * directly are not written.
     */
    private List<XmlElement> children = new LinkedList<XmlElement>();
    /**
     * Tc holds ordinary cells, while nested custom cells and sdt cells each get their own list.
     */
    public List<Tc> tableCells = new ArrayList<Tc>();
    public List<CustomXmlCell> nestedCells = new ArrayList<CustomXmlCell>();
    public List<SdtCell> sdtCells = new ArrayList<SdtCell>();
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
    public List<OMathPara> rawNodes = new ArrayList<OMathPara>();
    public List<OMath> rawTexts = new ArrayList<OMath>();
    
    /**
     * Exposes the live children list in insertion order, which is the order writeTo depends on.
     */
    public final Iterator<XmlElement> childIterator() {
        return this.children.iterator();
    }
    
    // Keeps every child in document order and also files it into the list for its type and tag.
    public final void addChild(XmlElement child) {
        // isInstance is tested top down and the first hit wins, so a class extending one tested
        // earlier is filed there; unmatched children remain only in children and are still
        // written.
        this.children.add(child);
        // If two CustomXmlPr children arrive, pr keeps the second while both are written.
        if(CustomXmlPr.class.isInstance(child))
            this.pr = (CustomXmlPr)child;
        else if(Tc.class.isInstance(child))
            this.tableCells.add((Tc)child);
        else if(CustomXmlCell.class.isInstance(child))
            this.nestedCells.add((CustomXmlCell)child);
        else if(SdtCell.class.isInstance(child))
            this.sdtCells.add((SdtCell)child);
        else if(Bookmark.class.isInstance(child))
            this.bookmarks.add((Bookmark)child);
        else if(MarkupRange.class.isInstance(child)) {
            MarkupRange t = (MarkupRange)child;
            // The tag string chooses the list: a MarkupRange tagged moveToRangeEnd goes to
            // moveToRangeEnds, and any other tag leaves it filed only in children. A null tag
            // throws here.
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
            MoveBookmark t = (MoveBookmark)child;
            if(t.tag.equals("moveFromRangeStart")) {
                this.moveFromRangeStarts.add(t);
            } else if(t.tag.equals("moveToRangeStart")) {
                this.moveToRangeStarts.add(t);
            }
        } else if(TrackChange.class.isInstance(child)) {
            // Custom XML revision ranges arrive as TrackChange starts, with their ends as Markup
            // in the next branch; each is split by its four tags.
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
            // A RunTrackChange tagged ins, del, moveFrom or moveTo goes to the matching list;
            // other tags stay only in children.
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
            // Casts the argument rather than this, so writing another node type through this
            // method fails the cast and lands in the catch.
            CustomXmlCell node = (CustomXmlCell)xmlElement;
            xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
            // Both uri and element are written without a null check, so both must be set before
            // writeTo is called.
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri", node.uri.toString());
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "element", node.element.toString());
            Iterator<XmlElement> c_Iter = node.childIterator();
            while(c_Iter.hasNext()) {
                XmlElement t = c_Iter.next();
                // Children write themselves under their own tag in insertion order.
                t.writeTo(t, xmlSerializer, t.tag);
            }
            xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
        } catch(Exception e) {
            // The failure is printed and not rethrown, so the caller continues; this catch also
            // takes a RuntimeException rethrown from a nested block.
            System.err.println("CT_CustomXmlCell");
            System.err.println(e);
        }
    }
}
