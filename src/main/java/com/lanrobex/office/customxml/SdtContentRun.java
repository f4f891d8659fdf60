/*
 * Holds the children of a run-level content element and serializes them as WordprocessingML.
 * addChild files each child twice. It always goes into a private ordered list, and it may also go
 * into one public typed list, picked by the first of twenty class tests it passes and, for five of
 * those classes, by its tag. writeTo walks only the ordered list, so output follows insertion
 * order and includes children that no typed list received. Build the element through addChild,
 * then call writeTo.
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

public class SdtContentRun extends XmlElement {

	/**
	 * Every child added, in order, whether or not a typed list also took it; writeTo reads nothing
	 * else.
	 */
	private List<XmlElement> pendingChildren = new LinkedList<XmlElement>();

	/**
	 * The iterator is over the live list, so Iterator.remove drops a child from output but leaves
	 * it in whatever typed list holds it.
	 */
	public final Iterator<XmlElement> childIterator() {
		return pendingChildren.iterator();
	}

	/**
	 * Only the first matching class test applies, so a child that is an instance of two tested
	 * classes is filed under the earlier one. For example, Run is tested after SdtRun,
	 * DirContentRun and BdoContentRun, so an object that is both an SdtRun and a Run goes to
	 * customProperties only.
	 */
	public final void addChild(XmlElement child) {
		pendingChildren.add(child);
		{
			if (CustomXmlRun.class.isInstance(child)) {
				texts.add((CustomXmlRun) child);
			}
			else
			if (SmartTagRun.class.isInstance(child)) {
				dataTables.add((SmartTagRun) child);
			}
			else
			if (SdtRun.class.isInstance(child)) {
				customProperties.add((SdtRun) child);
			}
			else
			if (DirContentRun.class.isInstance(child)) {
				fieldsChars.add((DirContentRun) child);
			}
			else
			if (BdoContentRun.class.isInstance(child)) {
				hyperlinks.add((BdoContentRun) child);
			}
			else
			if (Run.class.isInstance(child)) {
				smartTags.add((Run) child);
			}
			else
			if (ProofError.class.isInstance(child)) {
				simpleFields.add((ProofError) child);
			}
			else
			if (PermissionRangeStart.class.isInstance(child)) {
				// PermissionRangeStart is tested before PermissionRange, so an object of both
				// types goes to runProperties and never to fieldCodes.
				runProperties.add((PermissionRangeStart) child);
			}
			else
			if (PermissionRange.class.isInstance(child)) {
				fieldCodes.add((PermissionRange) child);
			}
			else
			if (Bookmark.class.isInstance(child)) {
				comments.add((Bookmark) child);
			}
			else
			if (MarkupRange.class.isInstance(child)) {
				// Matching on the tag string is exact and case-sensitive. A MarkupRange with an
				// unlisted tag is still written, because it stays in the ordered list, but no
				// typed list records it, and a null tag would throw here.
				MarkupRange markupRange  = ((MarkupRange) child);

				if (markupRange.tag.equals("bookmarkEnd")) {
					bookmarkEnds.add(markupRange);
				}
				else
				if (markupRange.tag.equals("moveFromRangeEnd")) {
					moveFromRangeEnds.add(markupRange);
				}
				else
				if (markupRange.tag.equals("moveToRangeEnd")) {
					moveToRangeEnds.add(markupRange);
				}
				else
				if (markupRange.tag.equals("commentRangeStart")) {
					commentRangeStarts.add(markupRange);
				}
				else
				if (markupRange.tag.equals("commentRangeEnd")) {
					commentRangeEnds.add(markupRange);
				}
			}
			else
			if (MoveBookmark.class.isInstance(child)) {
				// Only moveFromRangeStart and moveToRangeStart are recognised, and any other tag
				// leaves the MoveBookmark in the ordered list alone.
				MoveBookmark moveBookmark  = ((MoveBookmark) child);

				if (moveBookmark.tag.equals("moveFromRangeStart")) {
					moveFromRangeStarts.add(moveBookmark);
				}
				else
				if (moveBookmark.tag.equals("moveToRangeStart")) {
					moveToRangeStarts.add(moveBookmark);
				}
			}
			else
			if (TrackChange.class.isInstance(child)) {
				// TrackChange is tested before Markup, so an instance of both is sorted by these
				// start tags even when its tag names an end.
				TrackChange trackChange  = ((TrackChange) child);

				if (trackChange.tag.equals("customXmlInsRangeStart")) {
					customXmlInsRangeStarts.add(trackChange);
				}
				else
				if (trackChange.tag.equals("customXmlDelRangeStart")) {
					customXmlDelRangeStarts.add(trackChange);
				}
				else
				if (trackChange.tag.equals("customXmlMoveFromRangeStart")) {
					customXmlMoveFromRangeStarts.add(trackChange);
				}
				else
				if (trackChange.tag.equals("customXmlMoveToRangeStart")) {
					customXmlMoveToRangeStarts.add(trackChange);
				}
			}
			else
			if (Markup.class.isInstance(child)) {
				Markup markup  = ((Markup) child);

				if (markup.tag.equals("customXmlInsRangeEnd")) {
					customXmlInsRangeEnds.add(markup);
				}
				else
				if (markup.tag.equals("customXmlDelRangeEnd")) {
					customXmlDelRangeEnds.add(markup);
				}
				else
				if (markup.tag.equals("customXmlMoveFromRangeEnd")) {
					customXmlMoveFromRangeEnds.add(markup);
				}
				else
				if (markup.tag.equals("customXmlMoveToRangeEnd")) {
					customXmlMoveToRangeEnds.add(markup);
				}
			}
			else
			if (RunTrackChange.class.isInstance(child)) {
				RunTrackChange runTrackChange  = ((RunTrackChange) child);

				if (runTrackChange.tag.equals("ins")) {
					insertions.add(runTrackChange);
				}
				else
				if (runTrackChange.tag.equals("del")) {
					deletions.add(runTrackChange);
				}
				else
				if (runTrackChange.tag.equals("moveFrom")) {
					moveFroms.add(runTrackChange);
				}
				else
				if (runTrackChange.tag.equals("moveTo")) {
					moveTos.add(runTrackChange);
				}
			}
			else
			if (OMathPara.class.isInstance(child)) {
				// OMathPara comes before OMath in the chain, so an object of both kinds is placed
				// in proofErrors only.
				proofErrors.add((OMathPara) child);
			}
			else
			if (OMath.class.isInstance(child)) {
				permissions.add((OMath) child);
			}
			else
			if (SimpleField.class.isInstance(child)) {
				// The final three class tests run only for children that matched none of the
				// seventeen earlier ones.
				mathElements.add((SimpleField) child);
			}
			else
			if (Hyperlink.class.isInstance(child)) {
				sdtElements.add((Hyperlink) child);
			}
			else
			if (Relationship.class.isInstance(child)) {
				contentRuns.add((Relationship) child);
			}
		}
	}

	/**
	 * These public lists are written only by addChild, and entries placed in them directly never
	 * reach writeTo's output.
	 */
	public List<CustomXmlRun> texts = new ArrayList<CustomXmlRun>();

	public List<SmartTagRun> dataTables = new ArrayList<SmartTagRun>();

	public List<SdtRun> customProperties = new ArrayList<SdtRun>();

	public List<DirContentRun> fieldsChars = new ArrayList<DirContentRun>();

	public List<BdoContentRun> hyperlinks = new ArrayList<BdoContentRun>();

	public List<Run> smartTags = new ArrayList<Run>();

	public List<ProofError> simpleFields = new ArrayList<ProofError>();

	public List<PermissionRangeStart> runProperties = new ArrayList<PermissionRangeStart>();

	public List<PermissionRange> fieldCodes = new ArrayList<PermissionRange>();

	public List<Bookmark> comments = new ArrayList<Bookmark>();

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

	public List<OMathPara> proofErrors = new ArrayList<OMathPara>();

	public List<OMath> permissions = new ArrayList<OMath>();

	public List<SimpleField> mathElements = new ArrayList<SimpleField>();

	public List<Hyperlink> sdtElements = new ArrayList<Hyperlink>();

	public List<Relationship> contentRuns = new ArrayList<Relationship>();

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			// Serializes the element passed as parent rather than this, and the cast fails unless
			// that element is an SdtContentRun.
			SdtContentRun node = (SdtContentRun) parent;
			// The element name comes from the caller, and the namespace is always the
			// WordprocessingML main namespace.
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			Iterator<XmlElement> iter = node.childIterator();
			while (iter.hasNext()) {
				XmlElement child = iter.next();
				// Each child writes itself, with itself as parent and its own tag as name, so its
				// cast matches its own class.
				child.writeTo(child, serializer, child.tag);
			}
			// Runs only if no child threw, and the wrapped exception carries the same
			// CT_SdtContentRun label that is printed to standard error.
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			// The error is printed and passed on to the caller, since the start tag may already be
			// written with no end tag.
			System.err.println("CT_SdtContentRun");
			System.err.println(e);
			throw new RuntimeException("CT_SdtContentRun", e);
		}
	}

}
