/*
 * Models a custom XML block that wraps block-level content and writes it back as XML. addChild
 * appends each child to one ordered list and also files it into a public per-kind list, or into
 * pr, so callers can reach paragraphs, tables or range markers directly. writeTo emits the start
 * tag with its uri and element attributes. It then replays the ordered list through each child's
 * own writeTo, so output order is insertion order. Serialization errors are rethrown wrapped in a
 * RuntimeException.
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

public class CustomXmlBlock extends XmlElement {
    
    public String uri;
    public String element;
    public CustomXmlPr pr;
    /**
     * The ordered record of all added children and the only list writeTo reads.
     */
    private List<XmlElement> children = new LinkedList<XmlElement>();
    /**
     * The typed lists are filled only by addChild; anything added to them directly never reaches
     * children and so is never written out.
     */
    public List<CustomXmlBlock> blocks = new ArrayList<CustomXmlBlock>();
    public List<SdtBlock> sdtBlocks = new ArrayList<SdtBlock>();
    public List<Paragraph> paragraphs = new ArrayList<Paragraph>();
    public List<Table> tables = new ArrayList<Table>();
    public List<ProofError> proofErrors = new ArrayList<ProofError>();
    public List<PermissionRangeStart> permissionRangeStarts = new ArrayList<PermissionRangeStart>();
    public List<PermissionRange> permissionRanges = new ArrayList<PermissionRange>();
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
    /**
     * OMathPara children collect here and OMath ones in rawTexts; both are tested only after every
     * other kind.
     */
    public List<OMathPara> rawNodes = new ArrayList<OMathPara>();
    public List<OMath> rawTexts = new ArrayList<OMath>();
    
    /**
     * Iterates the live children list rather than a copy, in the order addChild received the
     * children.
     */
    public final Iterator<XmlElement> childIterator() {
        return this.children.iterator();
    }
    
    // Keeps every child in document order and also files it into the list for its type and tag.
    public final void addChild(XmlElement child) {
        // The branches below are tested top down and only the first isInstance match files the
        // child, so a class extending one tested earlier lands in the earlier list; a child of no
        // listed type stays only in children and is still written.
        this.children.add(child);
        // A second CustomXmlPr overwrites pr, but the first stays in children and is written too.
        if(CustomXmlPr.class.isInstance(child))
            this.pr = (CustomXmlPr)child;
        else if(CustomXmlBlock.class.isInstance(child))
            this.blocks.add((CustomXmlBlock)child);
        else if(SdtBlock.class.isInstance(child))
            this.sdtBlocks.add((SdtBlock)child);
        else if(Paragraph.class.isInstance(child))
            this.paragraphs.add((Paragraph)child);
        else if(Table.class.isInstance(child))
            this.tables.add((Table)child);
        else if(ProofError.class.isInstance(child))
            this.proofErrors.add((ProofError)child);
        else if(PermissionRangeStart.class.isInstance(child))
            this.permissionRangeStarts.add((PermissionRangeStart)child);
        else if(PermissionRange.class.isInstance(child))
            this.permissionRanges.add((PermissionRange)child);
        else if(Bookmark.class.isInstance(child))
            this.bookmarks.add((Bookmark)child);
        else if(MarkupRange.class.isInstance(child)) {
            MarkupRange t = (MarkupRange)child;
            // Within a kind the tag picks the list: a MarkupRange tagged commentRangeEnd goes to
            // commentRangeEnds, while one with an unlisted tag is kept only in children. The tag
            // must be non-null, since equals is called on it.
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
            // MoveBookmark is split only by its start tag; the matching range ends arrive as
            // MarkupRange in the branch above.
            MoveBookmark t = (MoveBookmark)child;
            if(t.tag.equals("moveFromRangeStart")) {
                this.moveFromRangeStarts.add(t);
            } else if(t.tag.equals("moveToRangeStart")) {
                this.moveToRangeStarts.add(t);
            }
        } else if(TrackChange.class.isInstance(child)) {
            // The four custom XML revision range starts arrive as TrackChange; their ends come as
            // Markup in the next branch.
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
            // Run-level revision wrappers are sorted by their ins, del, moveFrom or moveTo tag.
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
            // The node written is the argument, not this; passing another type throws
            // ClassCastException, which the catch below wraps.
            CustomXmlBlock node = (CustomXmlBlock)xmlElement;
            xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
            // element must be non-null; uri is written only when set.
            if (node.uri != null) xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri", node.uri.toString());
            xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "element", node.element.toString());
            Iterator<XmlElement> c_Iter = node.childIterator();
            while(c_Iter.hasNext()) {
                XmlElement t = c_Iter.next();
                // Each child writes itself under its own tag field, in the order addChild received
                // it.
                t.writeTo(t, xmlSerializer, t.tag);
            }
            xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
        } catch(Exception e) {
            System.err.println("CT_CustomXmlBlock");
            System.err.println(e);
            // Rethrowing makes an error in any nested child stop the caller's serialization rather
            // than pass as a printed message.
            throw new RuntimeException(e);
        }
    }
}
