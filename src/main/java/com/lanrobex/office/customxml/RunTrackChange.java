/*
 * Writes a revision element carrying the id, author and optional date attributes, with content
 * made of children that are written in the order addChild received them. addChild also indexes
 * each child into one public typed list, chosen by class and, for range markers and nested
 * revisions, by tag. This lets code find, say, all fractions or all nested deletions without
 * scanning. Nested RunTrackChange children are written through their own writeTo, so revisions
 * serialize recursively. Failures are printed and rethrown as RuntimeException, so a bad child
 * stops this element's write.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.math.Accent;
import com.lanrobex.office.math.Bar;
import com.lanrobex.office.math.BorderBox;
import com.lanrobex.office.math.Box;
import com.lanrobex.office.math.Delimiter;
import com.lanrobex.office.math.EqArray;
import com.lanrobex.office.math.Fraction;
import com.lanrobex.office.math.Function;
import com.lanrobex.office.math.GroupChr;
import com.lanrobex.office.math.LimLower;
import com.lanrobex.office.math.LimUpper;
import com.lanrobex.office.math.Matrix;
import com.lanrobex.office.math.Nary;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.math.Phantom;
import com.lanrobex.office.math.PreSubSuperscript;
import com.lanrobex.office.math.Radical;
import com.lanrobex.office.math.SubSuperscript;
import com.lanrobex.office.math.Subscript;
import com.lanrobex.office.math.Superscript;

public class RunTrackChange extends XmlElement {

	/**
	 * This is the master ordered list. writeTo reads only this list, so the typed lists below have
	 * no effect on output.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	/**
	 * revisionId, author and date are plain strings and are written exactly as stored; nothing
	 * here checks their format.
	 */
	public String revisionId;
	public String author;
	public String date;
	/**
	 * Each typed list receives objects only through addChild; adding to one directly does not put
	 * the object into the written output.
	 */
	public List<CustomXmlRun> customXmlRuns = new ArrayList<CustomXmlRun>();
	public List<SmartTagRun> smartTags = new ArrayList<SmartTagRun>();
	public List<SdtRun> sdts = new ArrayList<SdtRun>();
	public List<DirContentRun> dirRuns = new ArrayList<DirContentRun>();
	public List<BdoContentRun> bdoContents = new ArrayList<BdoContentRun>();
	public List<Run> runs = new ArrayList<Run>();
	public List<ProofError> proofErrors = new ArrayList<ProofError>();
	public List<PermissionRangeStart> permStarts = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> permRanges = new ArrayList<PermissionRange>();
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
	/**
	 * Nested revisions are filed by tag. A RunTrackChange whose tag is outside ins, del, moveFrom
	 * and moveTo is kept in none of these four lists.
	 */
	public List<RunTrackChange> insertions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> deletions = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveFroms = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> moveTos = new ArrayList<RunTrackChange>();
	public List<OMathPara> oMathParas = new ArrayList<OMathPara>();
	public List<OMath> oMaths = new ArrayList<OMath>();
	public List<Accent> accents = new ArrayList<Accent>();
	public List<Bar> bars = new ArrayList<Bar>();
	public List<Box> boxes = new ArrayList<Box>();
	public List<BorderBox> borderBoxes = new ArrayList<BorderBox>();
	public List<Delimiter> delimiters = new ArrayList<Delimiter>();
	public List<EqArray> eqArrays = new ArrayList<EqArray>();
	public List<Fraction> fractions = new ArrayList<Fraction>();
	public List<Function> functions = new ArrayList<Function>();
	public List<GroupChr> groups = new ArrayList<GroupChr>();
	public List<LimLower> limLowers = new ArrayList<LimLower>();
	public List<LimUpper> limUppers = new ArrayList<LimUpper>();
	public List<Matrix> matrices = new ArrayList<Matrix>();
	public List<Nary> naryOps = new ArrayList<Nary>();
	public List<Phantom> phantoms = new ArrayList<Phantom>();
	public List<Radical> radicals = new ArrayList<Radical>();
	public List<PreSubSuperscript> preSubSuperscripts = new ArrayList<PreSubSuperscript>();
	public List<Subscript> subscripts = new ArrayList<Subscript>();
	public List<SubSuperscript> subSuperscripts = new ArrayList<SubSuperscript>();
	public List<Superscript> superscripts = new ArrayList<Superscript>();
	/**
	 * This list is fully qualified because the unqualified Run in this class is the customxml Run,
	 * which goes to runs; this list only receives the math package's Run, which is tested last in
	 * addChild.
	 */
	public List<com.lanrobex.office.math.Run> mathRuns = new ArrayList<com.lanrobex.office.math.Run>();

	/**
	 * Returns an iterator over the live children list. Removing through it drops a child from
	 * output but leaves that child in whichever typed list it was filed in.
	 */
	public final Iterator<XmlElement> childIterator() {
		return this.children.iterator();
	}

	/**
	 * Classes are tested in the order written, and the first match wins, so a child is filed in at
	 * most one typed list. If one tested class extends another, reordering the checks would change
	 * where its instances land. Children of any other class, and those whose tag fails every check
	 * for their class, are kept only in children yet are still written.
	 */
	public final void addChild(XmlElement o) {
		this.children.add(o);
		if(CustomXmlRun.class.isInstance(o)) {
			CustomXmlRun temp = (CustomXmlRun)o;
			this.customXmlRuns.add(temp);
		} else if(SmartTagRun.class.isInstance(o)) {
			SmartTagRun temp = (SmartTagRun)o;
			this.smartTags.add(temp);
		} else if(SdtRun.class.isInstance(o)) {
			SdtRun temp = (SdtRun)o;
			this.sdts.add(temp);
		} else if(DirContentRun.class.isInstance(o)) {
			DirContentRun temp = (DirContentRun)o;
			this.dirRuns.add(temp);
		} else if(BdoContentRun.class.isInstance(o)) {
			BdoContentRun temp = (BdoContentRun)o;
			this.bdoContents.add(temp);
		} else if(Run.class.isInstance(o)) {
			Run temp = (Run)o;
			this.runs.add(temp);
		} else if(ProofError.class.isInstance(o)) {
			ProofError temp = (ProofError)o;
			this.proofErrors.add(temp);
		} else if(PermissionRangeStart.class.isInstance(o)) {
			PermissionRangeStart temp = (PermissionRangeStart)o;
			this.permStarts.add(temp);
		} else if(PermissionRange.class.isInstance(o)) {
			PermissionRange temp = (PermissionRange)o;
			this.permRanges.add(temp);
		} else if(Bookmark.class.isInstance(o)) {
			Bookmark temp = (Bookmark)o;
			this.bookmarks.add(temp);
		} else if(MarkupRange.class.isInstance(o)) {
			MarkupRange temp = (MarkupRange)o;
			// One class covers five range markers, told apart only by tag: a MarkupRange tagged
			// bookmarkEnd goes to bookmarkEnds, and one tagged commentRangeStart goes to
			// commentRangeStarts. The tag must be non-null here, or equals throws.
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
			// Only the four customXml range-start tags are indexed; a TrackChange with any other
			// tag is held in children alone.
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
			// A nested revision is both filed here and later written recursively through its own
			// writeTo. Its tag decides the list; for example, tag del puts it in deletions.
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
			this.oMathParas.add(temp);
		} else if(OMath.class.isInstance(o)) {
			OMath temp = (OMath)o;
			this.oMaths.add(temp);
		} else if(Accent.class.isInstance(o)) {
			Accent temp = (Accent)o;
			this.accents.add(temp);
		} else if(Bar.class.isInstance(o)) {
			Bar temp = (Bar)o;
			this.bars.add(temp);
		} else if(Box.class.isInstance(o)) {
			Box temp = (Box)o;
			this.boxes.add(temp);
		} else if(BorderBox.class.isInstance(o)) {
			BorderBox temp = (BorderBox)o;
			this.borderBoxes.add(temp);
		} else if(Delimiter.class.isInstance(o)) {
			Delimiter temp = (Delimiter)o;
			this.delimiters.add(temp);
		} else if(EqArray.class.isInstance(o)) {
			EqArray temp = (EqArray)o;
			this.eqArrays.add(temp);
		} else if(Fraction.class.isInstance(o)) {
			Fraction temp = (Fraction)o;
			this.fractions.add(temp);
		} else if(Function.class.isInstance(o)) {
			Function temp = (Function)o;
			this.functions.add(temp);
		} else if(GroupChr.class.isInstance(o)) {
			GroupChr temp = (GroupChr)o;
			this.groups.add(temp);
		} else if(LimLower.class.isInstance(o)) {
			LimLower temp = (LimLower)o;
			this.limLowers.add(temp);
		} else if(LimUpper.class.isInstance(o)) {
			LimUpper temp = (LimUpper)o;
			this.limUppers.add(temp);
		} else if(Matrix.class.isInstance(o)) {
			Matrix temp = (Matrix)o;
			this.matrices.add(temp);
		} else if(Nary.class.isInstance(o)) {
			Nary temp = (Nary)o;
			this.naryOps.add(temp);
		} else if(Phantom.class.isInstance(o)) {
			Phantom temp = (Phantom)o;
			this.phantoms.add(temp);
		} else if(Radical.class.isInstance(o)) {
			Radical temp = (Radical)o;
			this.radicals.add(temp);
		} else if(PreSubSuperscript.class.isInstance(o)) {
			PreSubSuperscript temp = (PreSubSuperscript)o;
			this.preSubSuperscripts.add(temp);
		} else if(Subscript.class.isInstance(o)) {
			Subscript temp = (Subscript)o;
			this.subscripts.add(temp);
		} else if(SubSuperscript.class.isInstance(o)) {
			SubSuperscript temp = (SubSuperscript)o;
			this.subSuperscripts.add(temp);
		} else if(Superscript.class.isInstance(o)) {
			Superscript temp = (Superscript)o;
			this.superscripts.add(temp);
		} else if(com.lanrobex.office.math.Run.class.isInstance(o)) {
			com.lanrobex.office.math.Run temp = (com.lanrobex.office.math.Run)o;
			this.mathRuns.add(temp);
		}
	}

	/**
	 * The attributes have to be sent right after startTag and before any child output, because
	 * XmlSerializer accepts attributes only while the start tag is still open.
	 */
	@Override
	public final void writeTo(XmlElement o, XmlSerializer v, String tagName) {
		try {
			RunTrackChange current = (RunTrackChange) o;
			v.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
			// revisionId and author must both be set; date is written only when set. A null one
			// throws after the start tag is emitted, and the catch passes it on to the caller.
			v.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", current.revisionId.toString());
			v.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", current.author.toString());
			if (current.date != null) v.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", current.date.toString());
			// Children are written in insertion order, each under its own tag, so the nested
			// element names come from the children rather than from this class.
			Iterator<XmlElement> iterator = current.childIterator();
			while(iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, v, child.tag);
			}
			v.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
		} catch (Exception ex) {
			System.err.println("CT_RunTrackChange");
			System.err.println(ex);
			// The wrapped exception travels up to the caller. An enclosing writeTo that rethrows
			// passes it further, while one that only prints ends it there.
			throw new RuntimeException(ex);
		}
	}
	
}
