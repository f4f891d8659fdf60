/*
 * Sends each run-level child of a container to a new handler chosen by its local name, and routes
 * whatever that handler produces back through the abstract add. Subclasses therefore only decide
 * where children are stored. Each child handler is pushed onto the parser and, once its element is
 * read, calls one of the accept methods here. Every accept method forwards its argument to add
 * unchanged, so add sees results in the order the children close, which is document order.
 * Unrecognised children are skipped whole and add nothing.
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
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the handlers of run-level containers (smartTag, bdo, fldSimple, ins, del...): each
 * run-level child goes to its handler, and what comes back is appended through add in document
 * order.
 */
abstract class RunContentHandler extends BaseRule implements FrameSink, ShapeSink, TableSink, TextSink,
		LineNumberSink, TabSink, WidthSink, ElementIdParser.Listener, MarkStartParser.Listener,
		RevisionMarkParser.Listener, OMathParser.Listener, OMathParaParser.Listener, PermEndElement.PermEndListener,
		PermStartElement.PermStartListener, ProofErrHandler.ProofErrListener, RunHandler.Listener,
		MovieElement.Listener, RangeMarkerElement.Listener,
		BookmarkStartHandler.BookmarkStartSink {

	/**
	 * The tag is passed to the base rule; the subclass fixes it, for example sdtContent.
	 */
	RunContentHandler(String tag) {
		super(tag);
	}

	/**
	 * Every accept method and the sdt listener end here, so this is the single place where
	 * finished children land; subclasses append them to their own model.
	 */
	protected abstract void add(XmlElement child);

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		// The comparisons below use the local name, so they work whatever prefix the element
		// carries.
		String name = localName(qName, parser);
		BaseRule child;
		// Each branch only picks the handler. The shared pushHandler call at the end starts it,
		// and the result comes back through one of the accept methods.
		if ("r".equals(name)) {
			child = new RunHandler(this);
		} else if ("hyperlink".equals(name)) {
			child = new HyperlinkHandler(this);
		} else if ("fldSimple".equals(name)) {
			child = new SimpleFieldHandler(this);
		} else if ("customXml".equals(name)) {
			child = new CustomXmlHandler(this);
		} else if ("smartTag".equals(name)) {
			child = new SmartTagHandler(this);
		} else if ("sdt".equals(name)) {
			// Not this handler as listener: the content control's handlers name each other.
			child = new SdtRunHandler(new SdtRunHandler.SdtRunListener() {
				@Override
				public void accept(SdtRun sdt) {
					add(sdt);
				}
			});
		} else if ("dir".equals(name)) {
			child = new DirHandler(this);
		} else if ("bdo".equals(name)) {
			child = new BdoHandler(this);
		} else if ("proofErr".equals(name)) {
			child = new ProofErrHandler(this);
		} else if ("permStart".equals(name)) {
			child = new PermStartElement(this);
		} else if ("permEnd".equals(name)) {
			child = new PermEndElement(this);
		} else if ("bookmarkStart".equals(name)) {
			child = new BookmarkStartHandler(this);
		} else if ("bookmarkEnd".equals(name) || "moveFromRangeEnd".equals(name) || "moveToRangeEnd".equals(name)
				|| "commentRangeStart".equals(name) || "commentRangeEnd".equals(name)) {
			// bookmarkEnd, both move range ends and both comment range marks share one parser,
			// which is given the name to tell them apart.
			child = new MarkStartParser(this, name);
		} else if ("moveFromRangeStart".equals(name) || "moveToRangeStart".equals(name)) {
			// The two move range starts get their own parser, also told which name it is reading.
			child = new RevisionMarkParser(this, name);
		} else if (name.startsWith("customXml") && name.endsWith("RangeStart")) {
			// The exact customXml test above runs first, so only longer names such as
			// customXmlInsRangeStart reach this branch; the RangeEnd branch below works the same
			// way.
			child = new RangeMarkerElement(this, name);
		} else if (name.startsWith("customXml") && name.endsWith("RangeEnd")) {
			child = new ElementIdParser(this, name);
		} else if ("ins".equals(name) || "del".equals(name) || "moveFrom".equals(name) || "moveTo".equals(name)) {
			// All four revision wrappers share one handler, which is given the element name.
			child = new TrackChangeHandler(this, name);
		} else if ("oMathPara".equals(name)) {
			child = new OMathParaParser(this);
		} else if ("oMath".equals(name)) {
			child = new OMathParser(this);
		} else if ("subDoc".equals(name)) {
			// subDoc is handed to MovieElement together with its name.
			child = new MovieElement(this, name);
		} else {
			// Any other child is skipped with its whole subtree, and the return means no handler
			// is pushed and add is not called for it.
			parser.skipElement();
			return;
		}
		// Hands this start tag and its attributes to the chosen handler, which then reads the rest
		// of the child.
		pushHandler(child, parser, qName, attributes);
	}

	/**
	 * These methods are final, so a subclass cannot intercept one child type; it controls storage
	 * through add alone.
	 */
	@Override
	public final void accept(BdoContentRun child) {
		add(child);
	}

	@Override
	public final void accept(CustomXmlRun child) {
		add(child);
	}

	@Override
	public final void accept(DirContentRun child) {
		add(child);
	}

	@Override
	public final void accept(Hyperlink child) {
		add(child);
	}

	@Override
	public final void accept(RunTrackChange child) {
		add(child);
	}

	@Override
	public final void accept(SimpleField child) {
		add(child);
	}

	@Override
	public final void accept(SmartTagRun child) {
		add(child);
	}

	@Override
	public final void accept(Markup child) {
		add(child);
	}

	@Override
	public final void accept(MarkupRange child) {
		add(child);
	}

	@Override
	public final void accept(MoveBookmark child) {
		add(child);
	}

	@Override
	public final void accept(OMath child) {
		add(child);
	}

	@Override
	public final void accept(OMathPara child) {
		add(child);
	}

	/**
	 * The permission listeners use their own method names, but they take the same route to add.
	 */
	@Override
	public final void acceptPermEnd(PermissionRange child) {
		add(child);
	}

	@Override
	public final void acceptPermStart(PermissionRangeStart child) {
		add(child);
	}

	@Override
	public final void accept(ProofError child) {
		add(child);
	}

	@Override
	public final void accept(Run child) {
		add(child);
	}

	@Override
	public final void accept(Relationship child) {
		add(child);
	}

	@Override
	public final void accept(TrackChange child) {
		add(child);
	}

	@Override
	public final void accept(Bookmark child) {
		add(child);
	}
}
