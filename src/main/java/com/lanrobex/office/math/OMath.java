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
 * elements list, in insertion order.
 */
public class OMath extends XmlElement {

	/**
	 * LinkedList keeps insertion order, so children are written in the order they were added.
	 */
	private List<XmlElement> elements = new LinkedList<XmlElement>();

	public List<CustomXmlRun> customXmlRuns = new ArrayList<CustomXmlRun>();
	public List<SimpleField> simpleFields = new ArrayList<SimpleField>();
	public List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();
	public List<SmartTagRun> smartTags = new ArrayList<SmartTagRun>();
	public List<SdtRun> sdts = new ArrayList<SdtRun>();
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
	 * The argument is cast to OMath, so passing any other type throws ClassCastException, which
	 * the handler reports. tag names only this element; each child is written under its own tag
	 * field.
	 */
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			OMath e = (OMath) element;
			// This namespace URI must match the one passed to endTag, or the serializer rejects
			// the closing tag.
			serializer.startTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
			for (XmlElement e1 : e.elements) {
				e1.writeTo(e1, serializer, e1.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
		} catch (Exception ex) {
			System.err.println("CT_OMath");
			System.err.println(ex);
		}
	}


}
