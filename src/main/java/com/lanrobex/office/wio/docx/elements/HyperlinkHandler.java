/*
 * Parses a hyperlink element into a Hyperlink. The link attributes on the start tag are copied
 * onto the object. Each recognised child (runs, fields, math, bookmarks, range markers, revision
 * wrappers and nested hyperlinks) is parsed by a dedicated handler, which reports back through one
 * of the accept methods, and each of those methods passes the value to hyperlink.addChild. Unknown
 * children are skipped, and at the end tag the finished Hyperlink is given to the TextSink that
 * created this handler.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.BdoContentRun;
import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.CustomXmlRun;
import com.lanrobex.office.customxml.DirContentRun;
import com.lanrobex.office.customxml.Hyperlink;
import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.customxml.PermissionRange;
import com.lanrobex.office.customxml.PermissionRangeStart;
import com.lanrobex.office.customxml.ProofError;
import com.lanrobex.office.customxml.Relationship;
import com.lanrobex.office.customxml.Run;
import com.lanrobex.office.customxml.RunTrackChange;
import com.lanrobex.office.customxml.SdtRun;
import com.lanrobex.office.customxml.SimpleField;
import com.lanrobex.office.customxml.SmartTagRun;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The long interface list lets this one instance be passed as the listener to every child handler
 * created in startChild. Any handler added there needs its listener interface listed here too, or
 * passing this will not compile.
 */
public final class HyperlinkHandler extends BaseRule implements FrameSink, ShapeSink, TableSink, TextSink, LineNumberSink, TabSink, WidthSink, ElementIdParser.Listener, MarkStartParser.Listener, RevisionMarkParser.Listener, OMathParser.Listener, OMathParaParser.Listener, PermEndElement.PermEndListener, PermStartElement.PermStartListener, ProofErrHandler.ProofErrListener, RunHandler.Listener, MovieElement.Listener, SdtRunHandler.SdtRunListener, RangeMarkerElement.Listener, BookmarkStartHandler.BookmarkStartSink {

	/**
	 * The field is typed TextSink, the same type this class implements, which is what lets a
	 * hyperlink nest inside another.
	 */
	private TextSink listener;
	/**
	 * One Hyperlink per handler instance; all attribute values and children accumulate on it.
	 */
	private Hyperlink hyperlink;

	public HyperlinkHandler(TextSink listener) {
		super("hyperlink");
		this.listener = listener;
		hyperlink = new Hyperlink();
		hyperlink.tag = "hyperlink";
	}

	@Override
	protected void endElement(BaseXmlHandler _interface)
			throws ParseException2 {
		super.endElement(_interface);
		// This runs after super.endElement. By then the nested elements have closed and reported
		// through the accept methods, so the listener gets the complete link.
		listener.accept(hyperlink);
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// These five attributes use the prefix at namespace index -1, joined directly to the name
		// because Attributes.getValue(String) matches qualified names. An absent attribute leaves
		// its field unchanged.
		String prefix = _interface.findNamespaceByIndex(-1).prefix;
		String tgtFrame = attributes.getValue(prefix + "tgtFrame");
		if (tgtFrame != null) {
			hyperlink.targetFrame = tgtFrame;
		}
		String tooltip = attributes.getValue(prefix + "tooltip");
		if (tooltip != null) {
			hyperlink.tooltip = tooltip;
		}
		String docLocation = attributes.getValue(prefix + "docLocation");
		if (docLocation != null) {
			hyperlink.docLocation = docLocation;
		}
		String history = attributes.getValue(prefix + "history");
		if (history != null) {
			hyperlink.history = history;
		}
		String anchor = attributes.getValue(prefix + "anchor");
		if (anchor != null) {
			hyperlink.anchor = anchor;
		}
		// the relationship id is read with the prefix of another namespace
		prefix = _interface.findNamespaceByIndex(-200).prefix;
		// Reassigning prefix means this lookup must stay after the five above; moving any of those
		// below it would read that attribute with the wrong prefix.
		String id = attributes.getValue(prefix + "id");
		if (id != null) {
			hyperlink.relationshipId = id;
		}
	}

	@Override
	public void startChild(BaseXmlHandler _interface, String namespace,
			Attributes attributes) throws SAXException {
		// Matching is exact on the local name. Each branch creates a fresh handler with this
		// instance as its callback, so no handler state is shared between children.
		String localName = localName(namespace, _interface);
		if ("customXml".equals(localName)) {
			pushHandler(new CustomXmlHandler(this), _interface, namespace, attributes);
		} else if ("smartTag".equals(localName)) {
			pushHandler(new SmartTagHandler(this), _interface, namespace, attributes);
		} else if ("sdt".equals(localName)) {
			pushHandler(new SdtRunHandler(this), _interface, namespace, attributes);
		} else if ("dir".equals(localName)) {
			pushHandler(new DirHandler(this), _interface, namespace, attributes);
		} else if ("bdo".equals(localName)) {
			pushHandler(new BdoHandler(this), _interface, namespace, attributes);
		} else if ("r".equals(localName)) {
			pushHandler(new RunHandler(this), _interface, namespace, attributes);
		} else if ("proofErr".equals(localName)) {
			pushHandler(new ProofErrHandler(this), _interface, namespace, attributes);
		} else if ("permStart".equals(localName)) {
			pushHandler(new PermStartElement(this), _interface, namespace, attributes);
		} else if ("permEnd".equals(localName)) {
			pushHandler(new PermEndElement(this), _interface, namespace, attributes);
		} else if ("bookmarkStart".equals(localName)) {
			pushHandler(new BookmarkStartHandler(this), _interface, namespace, attributes);
		} else if ("bookmarkEnd".equals(localName)) {
			// Bookmark ends, the move-from and move-to range ends and both comment range markers
			// share MarkStartParser; only the element name passed in tells them apart.
			pushHandler(new MarkStartParser(this, "bookmarkEnd"), _interface, namespace, attributes);
		} else if ("moveFromRangeStart".equals(localName)) {
			// The starts of move ranges use RevisionMarkParser while their ends use
			// MarkStartParser, so the two ends of one range are parsed by different classes.
			pushHandler(new RevisionMarkParser(this, "moveFromRangeStart"), _interface, namespace, attributes);
		} else if ("moveFromRangeEnd".equals(localName)) {
			pushHandler(new MarkStartParser(this, "moveFromRangeEnd"), _interface, namespace, attributes);
		} else if ("moveToRangeStart".equals(localName)) {
			pushHandler(new RevisionMarkParser(this, "moveToRangeStart"), _interface, namespace, attributes);
		} else if ("moveToRangeEnd".equals(localName)) {
			pushHandler(new MarkStartParser(this, "moveToRangeEnd"), _interface, namespace, attributes);
		} else if ("commentRangeStart".equals(localName)) {
			pushHandler(new MarkStartParser(this, "commentRangeStart"), _interface, namespace, attributes);
		} else if ("commentRangeEnd".equals(localName)) {
			pushHandler(new MarkStartParser(this, "commentRangeEnd"), _interface, namespace, attributes);
		} else if ("customXmlInsRangeStart".equals(localName)) {
			// The customXml range markers split the same way: RangeMarkerElement handles starts
			// and ElementIdParser handles ends.
			pushHandler(new RangeMarkerElement(this, "customXmlInsRangeStart"), _interface, namespace, attributes);
		} else if ("customXmlInsRangeEnd".equals(localName)) {
			pushHandler(new ElementIdParser(this, "customXmlInsRangeEnd"), _interface, namespace, attributes);
		} else if ("customXmlDelRangeStart".equals(localName)) {
			pushHandler(new RangeMarkerElement(this, "customXmlDelRangeStart"), _interface, namespace, attributes);
		} else if ("customXmlDelRangeEnd".equals(localName)) {
			pushHandler(new ElementIdParser(this, "customXmlDelRangeEnd"), _interface, namespace, attributes);
		} else if ("customXmlMoveFromRangeStart".equals(localName)) {
			pushHandler(new RangeMarkerElement(this, "customXmlMoveFromRangeStart"), _interface, namespace, attributes);
		} else if ("customXmlMoveFromRangeEnd".equals(localName)) {
			pushHandler(new ElementIdParser(this, "customXmlMoveFromRangeEnd"), _interface, namespace, attributes);
		} else if ("customXmlMoveToRangeStart".equals(localName)) {
			pushHandler(new RangeMarkerElement(this, "customXmlMoveToRangeStart"), _interface, namespace, attributes);
		} else if ("customXmlMoveToRangeEnd".equals(localName)) {
			pushHandler(new ElementIdParser(this, "customXmlMoveToRangeEnd"), _interface, namespace, attributes);
		} else if ("ins".equals(localName)) {
			// The four revision wrappers share TrackChangeHandler and are told apart by the name
			// argument.
			pushHandler(new TrackChangeHandler(this, "ins"), _interface, namespace, attributes);
		} else if ("del".equals(localName)) {
			pushHandler(new TrackChangeHandler(this, "del"), _interface, namespace, attributes);
		} else if ("moveFrom".equals(localName)) {
			pushHandler(new TrackChangeHandler(this, "moveFrom"), _interface, namespace, attributes);
		} else if ("moveTo".equals(localName)) {
			pushHandler(new TrackChangeHandler(this, "moveTo"), _interface, namespace, attributes);
		} else if ("oMathPara".equals(localName)) {
			pushHandler(new OMathParaParser(this), _interface, namespace, attributes);
		} else if ("oMath".equals(localName)) {
			pushHandler(new OMathParser(this), _interface, namespace, attributes);
		} else if ("fldSimple".equals(localName)) {
			pushHandler(new SimpleFieldHandler(this), _interface, namespace, attributes);
		} else if ("hyperlink".equals(localName)) {
			// A nested hyperlink gets a new handler whose listener is this instance. It is handed
			// back to accept(Hyperlink) and stored as a child, to any depth.
			pushHandler(new HyperlinkHandler(this), _interface, namespace, attributes);
		} else if ("subDoc".equals(localName)) {
			// A subDoc child is parsed by MovieElement under that name.
			pushHandler(new MovieElement(this, "subDoc"), _interface, namespace, attributes);
		} else {
			// Unlisted children are skipped, so their content is absent from the Hyperlink.
			_interface.skipElement();
		}
	}

	@Override
	public void accept(Relationship relationship) {
		// Every accept method below only forwards to addChild, without inspecting or filtering the
		// value. Children are therefore added in the order their handlers report them, mixed
		// across types.
		hyperlink.addChild(relationship);
	}

	@Override
	public void accept(Hyperlink child) {
		// This is also where nested hyperlinks arrive; the outer link holds the inner one as an
		// ordinary child.
		hyperlink.addChild(child);
	}

	@Override
	public void accept(SimpleField simpleField) {
		hyperlink.addChild(simpleField);
	}

	@Override
	public void accept(OMath child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(OMathPara child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(RunTrackChange child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(Markup child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(TrackChange child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(MoveBookmark child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(MarkupRange child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(Bookmark child) {
		hyperlink.addChild(child);
	}

	/**
	 * Permission ends and starts arrive as different types, PermissionRange and
	 * PermissionRangeStart, through separately named methods from their two listener interfaces.
	 */
	@Override
	public void acceptPermEnd(PermissionRange child) {
		hyperlink.addChild(child);
	}

	@Override
	public void acceptPermStart(PermissionRangeStart child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(ProofError child) {
		hyperlink.addChild(child);
	}

	@Override
	public void accept(Run run) {
		hyperlink.addChild(run);
	}

	@Override
	public void accept(BdoContentRun bdoContentRun) {
		hyperlink.addChild(bdoContentRun);
	}

	@Override
	public void accept(DirContentRun dirContentRun) {
		hyperlink.addChild(dirContentRun);
	}

	@Override
	public void accept(SdtRun sdtRun) {
		hyperlink.addChild(sdtRun);
	}

	@Override
	public void accept(SmartTagRun smartTagRun) {
		hyperlink.addChild(smartTagRun);
	}

	@Override
	public void accept(CustomXmlRun customXmlRun) {
		hyperlink.addChild(customXmlRun);
	}
}
