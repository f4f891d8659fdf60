/*
 * Models a run container with a required val attribute, storing its children and writing them back
 * as WordprocessingML. addChild appends each child to one ordered list and files it by runtime
 * type, and for range markers by tag, into a typed list for lookups. writeTo emits only the
 * ordered list and delegates to each child with that child's own tag, so the typed lists serve
 * only reads. Unlike the custom XML run, it has no properties slot, and a failed write is printed
 * and swallowed rather than rethrown.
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

public class DirContentRun
extends XmlElement {

    /**
     * Insertion-ordered list of every added child; it is the only source writeTo reads.
     */
    private List<XmlElement> children;

    /**
     * Required: writeTo calls toString on it, so a null value throws after the start tag is
     * already out, and the catch block leaves the output with an open element.
     */
    public String value;

    /**
     * addChild fills these typed lists, but writeTo ignores them, so appending here directly is
     * not serialized and removing here does not drop the child from the output.
     */
    public List<CustomXmlRun> customXmlRuns;

    public List<SmartTagRun> smartTags;

    public List<SdtRun> sdts;

    public List<DirContentRun> contentRuns;

    public List<BdoContentRun> bdoContents;

    public List<Run> runs;

    public List<ProofError> proofErrors;

    public List<PermissionRangeStart> permStarts;

    public List<PermissionRange> permRanges;

    public List<Bookmark> bookmarks;

    /**
     * Five tags share the MarkupRange type, covering bookmark ends, move range ends and both
     * comment range markers; addChild picks among these lists by tag.
     */
    public List<MarkupRange> bookmarkEnds;

    public List<MoveBookmark> moveFromRangeStarts;

    public List<MarkupRange> moveFromRangeEnds;

    public List<MoveBookmark> moveToRangeStarts;

    public List<MarkupRange> moveToRangeEnds;

    public List<MarkupRange> commentRangeStarts;

    public List<MarkupRange> commentRangeEnds;

    /**
     * Each of the four custom XML range kinds gets a start list of TrackChange and an end list of
     * Markup, paired by name.
     */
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

    public List<SimpleField> simpleFields;

    public List<Hyperlink> hyperlinks;

    public List<Relationship> relationships;

    /**
     * Every list starts empty and non-null; value stays null until a caller sets it.
     */
    public DirContentRun() {
        super();
        this.children = new LinkedList<XmlElement>();
        this.customXmlRuns  = new ArrayList<CustomXmlRun>();
        this.smartTags  = new ArrayList<SmartTagRun>();
        this.sdts  = new ArrayList<SdtRun>();
        this.contentRuns  = new ArrayList<DirContentRun>();
        this.bdoContents  = new ArrayList<BdoContentRun>();
        this.runs  = new ArrayList<Run>();
        this.proofErrors  = new ArrayList<ProofError>();
        this.permStarts  = new ArrayList<PermissionRangeStart>();
        this.permRanges  = new ArrayList<PermissionRange>();
        this.bookmarks  = new ArrayList<Bookmark>();
        this.bookmarkEnds  = new ArrayList<MarkupRange>();
        this.moveFromRangeStarts  = new ArrayList<MoveBookmark>();
        this.moveFromRangeEnds  = new ArrayList<MarkupRange>();
        this.moveToRangeStarts  = new ArrayList<MoveBookmark>();
        this.moveToRangeEnds  = new ArrayList<MarkupRange>();
        this.commentRangeStarts  = new ArrayList<MarkupRange>();
        this.commentRangeEnds  = new ArrayList<MarkupRange>();
        this.customXmlInsRangeStarts  = new ArrayList<TrackChange>();
        this.customXmlInsRangeEnds  = new ArrayList<Markup>();
        this.customXmlDelRangeStarts  = new ArrayList<TrackChange>();
        this.customXmlDelRangeEnds  = new ArrayList<Markup>();
        this.customXmlMoveFromRangeStarts  = new ArrayList<TrackChange>();
        this.customXmlMoveFromRangeEnds  = new ArrayList<Markup>();
        this.customXmlMoveToRangeStarts  = new ArrayList<TrackChange>();
        this.customXmlMoveToRangeEnds  = new ArrayList<Markup>();
        this.insertions  = new ArrayList<RunTrackChange>();
        this.deletions  = new ArrayList<RunTrackChange>();
        this.moveFroms  = new ArrayList<RunTrackChange>();
        this.moveTos  = new ArrayList<RunTrackChange>();
        this.oMathParas  = new ArrayList<OMathPara>();
        this.oMaths  = new ArrayList<OMath>();
        this.simpleFields  = new ArrayList<SimpleField>();
        this.hyperlinks  = new ArrayList<Hyperlink>();
        this.relationships  = new ArrayList<Relationship>();
    }

    /**
     * Returns an iterator over the live children; structural changes through addChild during
     * iteration make it throw on the next step.
     */
    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }

    /**
     * Always appends to children, then tests types in a fixed order and stops at the first match,
     * so each child lands in at most one typed list. Types not tested here, and tagged types whose
     * tag matches none of the listed names, are kept only in children.
     */
    public final void addChild(XmlElement element) {
        children.add(element);
        // For example, a DirContentRun added to another one goes into contentRuns, which lets runs
        // of this kind nest.
        if (CustomXmlRun.class.isInstance(element)) {
            customXmlRuns.add((CustomXmlRun) element);
        }
        else if (SmartTagRun.class.isInstance(element)) {
            smartTags.add((SmartTagRun) element);
        }
        else if (SdtRun.class.isInstance(element)) {
            sdts.add((SdtRun) element);
        }
        else if (DirContentRun.class.isInstance(element)) {
            contentRuns.add((DirContentRun) element);
        }
        else if (BdoContentRun.class.isInstance(element)) {
            bdoContents.add((BdoContentRun) element);
        }
        else if (Run.class.isInstance(element)) {
            runs.add((Run) element);
        }
        else if (ProofError.class.isInstance(element)) {
            proofErrors.add((ProofError) element);
        }
        else if (PermissionRangeStart.class.isInstance(element)) {
            permStarts.add((PermissionRangeStart) element);
        }
        else if (PermissionRange.class.isInstance(element)) {
            permRanges.add((PermissionRange) element);
        }
        else if (Bookmark.class.isInstance(element)) {
            bookmarks.add((Bookmark) element);
        }
        else if (MarkupRange.class.isInstance(element)) {
            // A MarkupRange tagged commentRangeEnd goes to commentRangeEnds; the tag comparison is
            // exact, and a null tag throws from equals.
            XmlElement helper = (MarkupRange) element;
            if (helper.tag.equals("bookmarkEnd")) {
                bookmarkEnds.add((MarkupRange) helper);
            }
            else if (helper.tag.equals("moveFromRangeEnd")) {
                moveFromRangeEnds.add((MarkupRange) helper);
            }
            else if (helper.tag.equals("moveToRangeEnd")) {
                moveToRangeEnds.add((MarkupRange) helper);
            }
            else if (helper.tag.equals("commentRangeStart")) {
                commentRangeStarts.add((MarkupRange) helper);
            }
            else if (helper.tag.equals("commentRangeEnd")) {
                commentRangeEnds.add((MarkupRange) helper);
            }
        }
        else if (MoveBookmark.class.isInstance(element)) {
            XmlElement helper = (MoveBookmark) element;
            if (helper.tag.equals("moveFromRangeStart")) {
                moveFromRangeStarts.add((MoveBookmark) helper);
            }
            else if (helper.tag.equals("moveToRangeStart")) {
                moveToRangeStarts.add((MoveBookmark) helper);
            }
        }
        else if (TrackChange.class.isInstance(element)) {
            XmlElement helper = (TrackChange) element;
            if (helper.tag.equals("customXmlInsRangeStart")) {
                customXmlInsRangeStarts.add((TrackChange) helper);
            }
            else if (helper.tag.equals("customXmlDelRangeStart")) {
                customXmlDelRangeStarts.add((TrackChange) helper);
            }
            else if (helper.tag.equals("customXmlMoveFromRangeStart")) {
                customXmlMoveFromRangeStarts.add((TrackChange) helper);
            }
            else if (helper.tag.equals("customXmlMoveToRangeStart")) {
                customXmlMoveToRangeStarts.add((TrackChange) helper);
            }
        }
        else if (Markup.class.isInstance(element)) {
            XmlElement helper = (Markup) element;
            if (helper.tag.equals("customXmlInsRangeEnd")) {
                customXmlInsRangeEnds.add((Markup) helper);
            }
            else if (helper.tag.equals("customXmlDelRangeEnd")) {
                customXmlDelRangeEnds.add((Markup) helper);
            }
            else if (helper.tag.equals("customXmlMoveFromRangeEnd")) {
                customXmlMoveFromRangeEnds.add((Markup) helper);
            }
            else if (helper.tag.equals("customXmlMoveToRangeEnd")) {
                customXmlMoveToRangeEnds.add((Markup) helper);
            }
        }
        else if (RunTrackChange.class.isInstance(element)) {
            // For example, a RunTrackChange tagged del is filed in deletions, and one tagged
            // moveTo in moveTos.
            XmlElement helper = (RunTrackChange) element;
            if (helper.tag.equals("ins")) {
                insertions.add((RunTrackChange) helper);
            }
            else if (helper.tag.equals("del")) {
                deletions.add((RunTrackChange) helper);
            }
            else if (helper.tag.equals("moveFrom")) {
                moveFroms.add((RunTrackChange) helper);
            }
            else if (helper.tag.equals("moveTo")) {
                moveTos.add((RunTrackChange) helper);
            }
        }
        else if (OMathPara.class.isInstance(element)) {
            oMathParas.add((OMathPara) element);
        }
        else if (OMath.class.isInstance(element)) {
            oMaths.add((OMath) element);
        }
        else if (SimpleField.class.isInstance(element)) {
            simpleFields.add((SimpleField) element);
        }
        else if (Hyperlink.class.isInstance(element)) {
            hyperlinks.add((Hyperlink) element);
        }
        else if (Relationship.class.isInstance(element)) {
            relationships.add((Relationship) element);
        }
    }

    /**
     * Serializes the argument rather than this, naming it with the outerTag chosen by the caller;
     * an argument that is not a DirContentRun fails the cast and is handled by the catch block.
     */
    @Override
    public final void writeTo(XmlElement inner, XmlSerializer serializer, String outerTag) {
        try {

            DirContentRun element = (DirContentRun) inner;
            String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
            serializer.startTag(ns, outerTag);

            // The single val attribute is namespace-qualified with the same WordprocessingML
            // namespace as the element.
            serializer.attribute(ns, "val", element.value.toString());

            // Children are written in the order they were added, each named by its own tag; nested
            // runs recurse the same way.
            for (Iterator<XmlElement> childIterator = element.childIterator(); childIterator.hasNext();) {
                XmlElement child = childIterator.next();
                child.writeTo(child, serializer, child.tag);
            }

            serializer.endTag(ns, outerTag);
        }
        catch (Exception e) {
            // The exception is printed under the schema type label and not rethrown, so the method
            // returns normally and the caller cannot tell that the write stopped partway.
            System.err.println("CT_DirContentRun");
            System.err.println(e);
        }
    }

}
