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

	public List<CustomXmlRun> sectionProps = new ArrayList<CustomXmlRun>();
	public List<SimpleField> drawings = new ArrayList<SimpleField>();
	public List<Hyperlink> fills = new ArrayList<Hyperlink>();
	public List<SmartTagRun> tables = new ArrayList<SmartTagRun>();
	public List<SdtRun> borders = new ArrayList<SdtRun>();
	public List<ProofError> alignments = new ArrayList<ProofError>();
	public List<PermissionRangeStart> protections = new ArrayList<PermissionRangeStart>();
	public List<PermissionRange> cellXfs = new ArrayList<PermissionRange>();
	public List<Bookmark> colors = new ArrayList<Bookmark>();
	public List<MarkupRange> runFonts = new ArrayList<MarkupRange>();
	public List<MoveBookmark> runProps = new ArrayList<MoveBookmark>();
	public List<MarkupRange> paraRuns = new ArrayList<MarkupRange>();
	public List<MoveBookmark> paraProps = new ArrayList<MoveBookmark>();
	public List<MarkupRange> tableRuns = new ArrayList<MarkupRange>();
	public List<MarkupRange> tableProps = new ArrayList<MarkupRange>();
	public List<MarkupRange> rowProps = new ArrayList<MarkupRange>();
	public List<TrackChange> cellStyles = new ArrayList<TrackChange>();
	public List<Markup> cellStyleXfs = new ArrayList<Markup>();
	public List<TrackChange> dxfStyles = new ArrayList<TrackChange>();
	public List<Markup> dxfProps = new ArrayList<Markup>();
	public List<TrackChange> tableStyles = new ArrayList<TrackChange>();
	public List<Markup> tableStyleProps = new ArrayList<Markup>();
	public List<TrackChange> namedStyles = new ArrayList<TrackChange>();
	public List<Markup> namedStyleProps = new ArrayList<Markup>();
	public List<RunTrackChange> sheetViews = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> sheetFormats = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> sheetCols = new ArrayList<RunTrackChange>();
	public List<RunTrackChange> sheetRows = new ArrayList<RunTrackChange>();
	public List<OMathPara> oMathParas = new ArrayList<OMathPara>();
	public List<OMath> oMaths = new ArrayList<OMath>();
	public List<Accent> mathAuthors = new ArrayList<Accent>();
	public List<Bar> mathBreaks = new ArrayList<Bar>();
	public List<Box> mathDelims = new ArrayList<Box>();
	public List<BorderBox> mathEqArrays = new ArrayList<BorderBox>();
	public List<Delimiter> mathFuncs = new ArrayList<Delimiter>();
	public List<EqArray> mathGroups = new ArrayList<EqArray>();
	public List<Fraction> mathBars = new ArrayList<Fraction>();
	public List<Function> mathBoxes = new ArrayList<Function>();
	public List<GroupChr> mathAccents = new ArrayList<GroupChr>();
	public List<LimLower> mathLimits = new ArrayList<LimLower>();
	public List<LimUpper> mathMatrices = new ArrayList<LimUpper>();
	public List<Matrix> mathNaryOps = new ArrayList<Matrix>();
	public List<Nary> mathPhantoms = new ArrayList<Nary>();
	public List<Phantom> mathRadicals = new ArrayList<Phantom>();
	public List<Radical> mathRuns = new ArrayList<Radical>();
	public List<PreSubSuperscript> mathScripts = new ArrayList<PreSubSuperscript>();
	public List<Subscript> mathSubs = new ArrayList<Subscript>();
	public List<SubSuperscript> mathSubSups = new ArrayList<SubSuperscript>();
	public List<Superscript> mathSups = new ArrayList<Superscript>();
	public List<Run> mathRunsAlt = new ArrayList<Run>();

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
