/*
 * Holds the children of one WordprocessingML element and writes them back out. addChild appends
 * each child to a private ordered list and also files it in one public typed list, chosen by its
 * class and, for several classes, by its tag. writeTo then emits a start tag in the main
 * namespace, writes the children in the order they were added, and closes the tag. The public
 * lists are only a lookup index: output comes from the ordered list, so a child must go in through
 * addChild to be written, and changing a public list changes nothing in the output.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;

public class RubyContent extends XmlElement {

	/**
	 * Every child added is recorded here in insertion order, including children that no typed list
	 * accepts; writeTo walks this list, so it fixes the order of the written XML.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	public List<Run> rubyRuns = new ArrayList<Run>();
	public List<ProofError> rubyTexts = new ArrayList<ProofError>();
	public List<PermissionRangeStart> rubyBases = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> rubyRunProperties = new ArrayList<PermissionRange>();
	public List<Bookmark> rubyEntries = new ArrayList<Bookmark>();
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
	public List<OMathPara> mathElements = new ArrayList<OMathPara>();
	public List<OMath> mathRuns = new ArrayList<OMath>();

	/**
	 * The else-if chain is tested top to bottom and stops at the first class that matches, so a
	 * child lands in at most one typed list. A child of an unlisted class, or one whose tag
	 * matches none of the names tested for its class, is kept only in children and is still
	 * written. For example, a MarkupRange tagged commentRangeEnd goes to commentRangeEnds, while
	 * one tagged anything else stays only in children. The tag checks call equals on the child's
	 * tag, so those classes need a non-null tag here.
	 */
	public final void addChild(XmlElement o) {
		this.children.add(o);
		if(Run.class.isInstance(o)) {
			Run temp = (Run)o;
			this.rubyRuns.add(temp);
		} else if(ProofError.class.isInstance(o)) {
			ProofError temp = (ProofError)o;
			this.rubyTexts.add(temp);
		} else if(PermissionRangeStart.class.isInstance(o)) {
			PermissionRangeStart temp = (PermissionRangeStart)o;
			this.rubyBases.add(temp);
		} else if(PermissionRange.class.isInstance(o)) {
			PermissionRange temp = (PermissionRange)o;
			this.rubyRunProperties.add(temp);
		} else if(Bookmark.class.isInstance(o)) {
			Bookmark temp = (Bookmark)o;
			this.rubyEntries.add(temp);
		} else if(MarkupRange.class.isInstance(o)) {
			MarkupRange temp = (MarkupRange)o;
			if(temp.tag.equals("bookmarkEnd")) {
				this.bookmarkEnds.add(temp);
			} else if(temp.tag.equals("moveFromRangeEnd")) {
				this.moveFromRangeEnds.add(temp);
			} else if(temp.tag.equals("moveToRangeEnd")) {
				this.moveToRangeEnds.add(temp);
			} else if(temp.tag.equals("commentRangeStart")) {
				this.commentRangeStarts.add(temp);
			} else if(temp.tag.equals("commentRangeEnd")) {
				this.commentRangeEnds.add(temp);
			}
		} else if(MoveBookmark.class.isInstance(o)) {
			MoveBookmark temp = (MoveBookmark)o;
			if(temp.tag.equals("moveFromRangeStart")) {
				this.moveFromRangeStarts.add(temp);
			} else if(temp.tag.equals("moveToRangeStart")) {
				this.moveToRangeStarts.add(temp);
			}
		} else if(TrackChange.class.isInstance(o)) {
			TrackChange temp = (TrackChange)o;
			if(temp.tag.equals("customXmlInsRangeStart")) {
				this.customXmlInsRangeStarts.add(temp);
			} else if(temp.tag.equals("customXmlDelRangeStart")) {
				this.customXmlDelRangeStarts.add(temp);
			} else if(temp.tag.equals("customXmlMoveFromRangeStart")) {
				this.customXmlMoveFromRangeStarts.add(temp);
			} else if(temp.tag.equals("customXmlMoveToRangeStart")) {
				this.customXmlMoveToRangeStarts.add(temp);
			}
		} else if(Markup.class.isInstance(o)) {
			Markup temp = (Markup)o;
			if(temp.tag.equals("customXmlInsRangeEnd")) {
				this.customXmlInsRangeEnds.add(temp);
			} else if(temp.tag.equals("customXmlDelRangeEnd")) {
				this.customXmlDelRangeEnds.add(temp);
			} else if(temp.tag.equals("customXmlMoveFromRangeEnd")) {
				this.customXmlMoveFromRangeEnds.add(temp);
			} else if(temp.tag.equals("customXmlMoveToRangeEnd")) {
				this.customXmlMoveToRangeEnds.add(temp);
			}
		} else if(RunTrackChange.class.isInstance(o)) {
			RunTrackChange temp = (RunTrackChange)o;
			if(temp.tag.equals("ins")) {
				this.insertions.add(temp);
			} else if(temp.tag.equals("del")) {
				this.deletions.add(temp);
			} else if(temp.tag.equals("moveFrom")) {
				this.moveFroms.add(temp);
			} else if(temp.tag.equals("moveTo")) {
				this.moveTos.add(temp);
			}
		} else if(OMathPara.class.isInstance(o)) {
			OMathPara temp = (OMathPara)o;
			this.mathElements.add(temp);
		} else if(OMath.class.isInstance(o)) {
			OMath temp = (OMath)o;
			this.mathRuns.add(temp);
		}
	}

	/**
	 * Reads from o rather than this, so o must be a RubyContent. Each child is written under its
	 * own tag, which lets the same class appear under different element names.
	 */
	@Override
	public final void writeTo(XmlElement o, XmlSerializer v, String tagName) {
		try {
			RubyContent current = (RubyContent) o;
			// tagName comes from the caller; the parent classes shown pass child.tag, so the
			// element name is whatever tag was stored on this object.
			v.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
			for(XmlElement child : current.children) {
				child.writeTo(child, v, child.tag);
			}
			v.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
		} catch (Exception ex) {
			// Any exception, including a failed cast of o, is printed to standard error and not
			// rethrown. The caller gets no signal, and output already sent to the serializer stays
			// as it is.
			System.err.println("CT_RubyContent");
			System.err.println(ex);
		}
	}
	
}
