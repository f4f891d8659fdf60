/*
 * Builds and writes one OMML math element. Children enter only through addChild, which appends
 * each to the private ordered list and also files it in one public list, chosen by its type or,
 * for types shared by several kinds of mark, by its tag. writeTo opens a start tag in the Office
 * Math namespace. It then has each child, in insertion order, write itself under the tag stored on
 * that child, and then closes the tag. The typed lists exist for callers to look things up. Output
 * depends only on the ordered list, so children must be added in the order they should appear.
 */
package com.lanrobex.office.math;

import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.CustomXmlRun;
import com.lanrobex.office.customxml.Hyperlink;
import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.customxml.PermissionRange;
import com.lanrobex.office.customxml.PermissionRangeStart;
import com.lanrobex.office.customxml.ProofError;
import com.lanrobex.office.customxml.RunTrackChange;
import com.lanrobex.office.customxml.SdtRun;
import com.lanrobex.office.customxml.SimpleField;
import com.lanrobex.office.customxml.SmartTagRun;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.ooxml.XmlElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes an OMML element in the Office Math namespace. The output comes only from the private
 * elements list, which addChild fills, in insertion order.
 */
public class OMath extends XmlElement {

	/**
	 * Holds every child in the order addChild received it, including a child that no typed list
	 * accepts. It is the only list writeTo reads.
	 */
	private List<XmlElement> elements = new LinkedList<XmlElement>();

	/**
	 * This list and every public list below it are filled only by addChild, at the same moment as
	 * elements. writeTo never reads them, so adding to or removing from one of them directly
	 * changes nothing in the output and leaves it out of step with elements.
	 */
	public List<CustomXmlRun> customXmlRuns = new ArrayList<CustomXmlRun>();
	public List<SimpleField> simpleFields = new ArrayList<SimpleField>();
	public List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();
	public List<SmartTagRun> smartTags = new ArrayList<SmartTagRun>();
	public List<SdtRun> sdts = new ArrayList<SdtRun>();
	public List<ProofError> proofErrors = new ArrayList<ProofError>();
	public List<PermissionRangeStart> permStarts = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> permRanges = new ArrayList<PermissionRange>();
	public List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	/**
	 * Range ends share the MarkupRange type. addChild chooses among bookmarkEnds,
	 * moveFromRangeEnds, moveToRangeEnds, commentRangeStarts and commentRangeEnds by the tag
	 * string alone, so commentRangeStarts holds starts even though they have the same type as the
	 * ends.
	 */
	public List<MarkupRange> bookmarkEnds = new ArrayList<MarkupRange>();
	/**
	 * Move range starts are MoveBookmark children, sent here or to moveToRangeStarts by their tag.
	 */
	public List<MoveBookmark> moveFromRangeStarts = new ArrayList<MoveBookmark>();
	public List<MarkupRange> moveFromRangeEnds = new ArrayList<MarkupRange>();
	public List<MoveBookmark> moveToRangeStarts = new ArrayList<MoveBookmark>();
	public List<MarkupRange> moveToRangeEnds = new ArrayList<MarkupRange>();
	public List<MarkupRange> commentRangeStarts = new ArrayList<MarkupRange>();
	public List<MarkupRange> commentRangeEnds = new ArrayList<MarkupRange>();
	/**
	 * The four customXml range start lists take TrackChange children and the four matching end
	 * lists take Markup children, each list picked by tag.
	 */
	public List<TrackChange> customXmlInsRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlInsRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlDelRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlDelRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlMoveFromRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlMoveFromRangeEnds = new ArrayList<Markup>();
	public List<TrackChange> customXmlMoveToRangeStarts = new ArrayList<TrackChange>();
	public List<Markup> customXmlMoveToRangeEnds = new ArrayList<Markup>();
	/**
	 * RunTrackChange children go to insertions, deletions, moveFroms or moveTos for the tags ins,
	 * del, moveFrom and moveTo.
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
	public List<Run> runs = new ArrayList<Run>();

	/**
	 * Appends child to the elements that writeTo writes, and files it in the list for its type; the
	 * range marks and changes, which share a type, are filed by tag. A child of no listed type is
	 * only written.
	 */
	public final void addChild(XmlElement child) {
		// Appending before any type test means every child is written, even one that matches no
		// listed type, or a shared type whose tag is not recognised.
		elements.add(child);
		// The tests run from top to bottom and the first match wins. A child that is an instance
		// of two listed types is therefore filed only under the earlier one; for example, an
		// object that is both a Bookmark and a MarkupRange goes to bookmarks only.
		if (CustomXmlRun.class.isInstance(child))
			customXmlRuns.add((CustomXmlRun) child);
		else if (SimpleField.class.isInstance(child))
			simpleFields.add((SimpleField) child);
		else if (Hyperlink.class.isInstance(child))
			hyperlinks.add((Hyperlink) child);
		else if (SmartTagRun.class.isInstance(child))
			smartTags.add((SmartTagRun) child);
		else if (SdtRun.class.isInstance(child))
			sdts.add((SdtRun) child);
		else if (ProofError.class.isInstance(child))
			proofErrors.add((ProofError) child);
		else if (PermissionRangeStart.class.isInstance(child))
			permStarts.add((PermissionRangeStart) child);
		else if (PermissionRange.class.isInstance(child))
			permRanges.add((PermissionRange) child);
		else if (Bookmark.class.isInstance(child))
			bookmarks.add((Bookmark) child);
		else if (MarkupRange.class.isInstance(child)) {
			// Inside this branch the tag alone decides the list. Calling equals on the literal
			// means a null tag does not throw: such a child, or one whose tag matches none of the
			// five names, is filed nowhere but is still written.
			MarkupRange temp = (MarkupRange) child;
			// The match is exact and case-sensitive, so a tag of BookmarkEnd would not be filed
			// here.
			if ("bookmarkEnd".equals(temp.tag))
				bookmarkEnds.add(temp);
			else if ("moveFromRangeEnd".equals(temp.tag))
				moveFromRangeEnds.add(temp);
			else if ("moveToRangeEnd".equals(temp.tag))
				moveToRangeEnds.add(temp);
			else if ("commentRangeStart".equals(temp.tag))
				commentRangeStarts.add(temp);
			else if ("commentRangeEnd".equals(temp.tag))
				commentRangeEnds.add(temp);
		}
		else if (MoveBookmark.class.isInstance(child)) {
			// Only the tags moveFromRangeStart and moveToRangeStart are filed; a MoveBookmark with
			// any other tag is only written.
			MoveBookmark temp = (MoveBookmark) child;
			if ("moveFromRangeStart".equals(temp.tag))
				moveFromRangeStarts.add(temp);
			else if ("moveToRangeStart".equals(temp.tag))
				moveToRangeStarts.add(temp);
		}
		else if (TrackChange.class.isInstance(child)) {
			// A TrackChange is filed only when its tag is one of the four customXml…RangeStart
			// names; otherwise it only reaches the output.
			TrackChange temp = (TrackChange) child;
			if ("customXmlInsRangeStart".equals(temp.tag))
				customXmlInsRangeStarts.add(temp);
			else if ("customXmlDelRangeStart".equals(temp.tag))
				customXmlDelRangeStarts.add(temp);
			else if ("customXmlMoveFromRangeStart".equals(temp.tag))
				customXmlMoveFromRangeStarts.add(temp);
			else if ("customXmlMoveToRangeStart".equals(temp.tag))
				customXmlMoveToRangeStarts.add(temp);
		}
		else if (Markup.class.isInstance(child)) {
			// Markup is tested after MarkupRange, MoveBookmark and TrackChange, so an object of
			// one of those types that is also a Markup never reaches this branch. Here the four
			// customXml…RangeEnd tags pick the list.
			Markup temp = (Markup) child;
			if ("customXmlInsRangeEnd".equals(temp.tag))
				customXmlInsRangeEnds.add(temp);
			else if ("customXmlDelRangeEnd".equals(temp.tag))
				customXmlDelRangeEnds.add(temp);
			else if ("customXmlMoveFromRangeEnd".equals(temp.tag))
				customXmlMoveFromRangeEnds.add(temp);
			else if ("customXmlMoveToRangeEnd".equals(temp.tag))
				customXmlMoveToRangeEnds.add(temp);
		}
		else if (RunTrackChange.class.isInstance(child)) {
			// Tags other than ins, del, moveFrom and moveTo leave the change in elements only.
			RunTrackChange temp = (RunTrackChange) child;
			if ("ins".equals(temp.tag))
				insertions.add(temp);
			else if ("del".equals(temp.tag))
				deletions.add(temp);
			else if ("moveFrom".equals(temp.tag))
				moveFroms.add(temp);
			else if ("moveTo".equals(temp.tag))
				moveTos.add(temp);
		}
		else if (OMathPara.class.isInstance(child))
			oMathParas.add((OMathPara) child);
		else if (OMath.class.isInstance(child))
			oMaths.add((OMath) child);
		else if (Accent.class.isInstance(child))
			accents.add((Accent) child);
		else if (Bar.class.isInstance(child))
			bars.add((Bar) child);
		else if (Box.class.isInstance(child))
			boxes.add((Box) child);
		else if (BorderBox.class.isInstance(child))
			borderBoxes.add((BorderBox) child);
		else if (Delimiter.class.isInstance(child))
			delimiters.add((Delimiter) child);
		else if (EqArray.class.isInstance(child))
			eqArrays.add((EqArray) child);
		else if (Fraction.class.isInstance(child))
			fractions.add((Fraction) child);
		else if (Function.class.isInstance(child))
			functions.add((Function) child);
		else if (GroupChr.class.isInstance(child))
			groups.add((GroupChr) child);
		else if (LimLower.class.isInstance(child))
			limLowers.add((LimLower) child);
		else if (LimUpper.class.isInstance(child))
			limUppers.add((LimUpper) child);
		else if (Matrix.class.isInstance(child))
			matrices.add((Matrix) child);
		else if (Nary.class.isInstance(child))
			naryOps.add((Nary) child);
		else if (Phantom.class.isInstance(child))
			phantoms.add((Phantom) child);
		else if (Radical.class.isInstance(child))
			radicals.add((Radical) child);
		else if (PreSubSuperscript.class.isInstance(child))
			preSubSuperscripts.add((PreSubSuperscript) child);
		else if (Subscript.class.isInstance(child))
			subscripts.add((Subscript) child);
		else if (SubSuperscript.class.isInstance(child))
			subSuperscripts.add((SubSuperscript) child);
		else if (Superscript.class.isInstance(child))
			superscripts.add((Superscript) child);
		else if (Run.class.isInstance(child))
			runs.add((Run) child);
	}

	/**
	 * Writes the children of element, not of this. For a call a.writeTo(b, s, "oMath"), b's
	 * children are output under the tag oMath.
	 */
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			// If element is not an OMath, this cast throws ClassCastException before anything is
			// written, and the catch below prints it.
			OMath e = (OMath) element;
			// The tag name comes from the caller, so the same content can be written under any
			// math tag name the caller passes.
			serializer.startTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
			// Each child is written under the tag it carries, in the order addChild appended it.
			for (XmlElement e1 : e.elements) {
				e1.writeTo(e1, serializer, e1.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
		} catch (Exception ex) {
			// Any exception, whether from the cast, the serializer or a child, is printed with the
			// label CT_OMath and is not rethrown, so the caller gets no signal that the write
			// failed.
			System.err.println("CT_OMath");
			System.err.println(ex);
		}
	}


}
