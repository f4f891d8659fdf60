/*
 * Builds a TxbxContent from the block content of a txbxContent element. startChild chooses a child
 * handler by local name and pushes it with this object as its listener. Each child handler later
 * calls one of the accept methods, which appends its result to data in the order the results are
 * reported. Children with unknown names are skipped. The finished TxbxContent reaches the listener
 * only from endElement, after every child has been delivered.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.AltChunk;
import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.CustomXmlBlock;
import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.customxml.Paragraph;
import com.lanrobex.office.customxml.PermissionRange;
import com.lanrobex.office.customxml.PermissionRangeStart;
import com.lanrobex.office.customxml.ProofError;
import com.lanrobex.office.customxml.RunTrackChange;
import com.lanrobex.office.customxml.SdtBlock;
import com.lanrobex.office.customxml.SectPr;
import com.lanrobex.office.customxml.Table;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TextBoxContentElement extends BaseRule implements SectionSink, LineNumberSink, SectPrHandler.SectPrListener,
		ElementIdParser.Listener, AltChunkParser.Listener, MarkStartParser.Listener, RevisionMarkParser.Listener,
		OMathParser.Listener, OMathParaParser.Listener, ParagraphElement.Listener, PermEndElement.PermEndListener,
		PermStartElement.PermStartListener, ProofErrHandler.ProofErrListener, SdtBlockElement.Listener, TableElement.Listener,
		RangeMarkerElement.Listener, BookmarkStartHandler.BookmarkStartSink {
	public interface Listener {
		void accept(TxbxContent data);
	}

	/**
	 * Receives the completed TxbxContent exactly once per element, from endElement.
	 */
	private Listener listener;
	/**
	 * One TxbxContent per handler instance, filled by the accept calls and handed over when the
	 * end tag is seen.
	 */
	private TxbxContent data;

	public TextBoxContentElement(Listener listener) {
		super(-1, "txbxContent");
		this.listener = listener;
		data = new TxbxContent();
		data.tag = "txbxContent";
	}

	@Override
	public final void endElement(BaseXmlHandler handler) throws ParseException2 {
		// The superclass end handling runs first and the listener is called after it; a listener
		// called earlier would see an incomplete child list.
		super.endElement(handler);
		listener.accept(data);
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
		String child = localName(uri, handler);
		boolean matched = false;
		if ("customXml".equals(child)) {
			pushHandler(new CustomXmlElement(this), handler, uri, attributes);
			matched = true;
		}
		if ("sdt".equals(child)) {
			pushHandler(new SdtBlockElement(this), handler, uri, attributes);
			matched = true;
		}
		if ("p".equals(child)) {
			pushHandler(new ParagraphElement(this), handler, uri, attributes);
			matched = true;
		}
		if ("tbl".equals(child)) {
			pushHandler(new TableElement(this), handler, uri, attributes);
			matched = true;
		}
		if ("proofErr".equals(child)) {
			pushHandler(new ProofErrHandler(this), handler, uri, attributes);
			matched = true;
		}
		if ("permStart".equals(child)) {
			pushHandler(new PermStartElement(this), handler, uri, attributes);
			matched = true;
		}
		if ("permEnd".equals(child)) {
			// permStart and permEnd get separate handlers whose listener methods have distinct
			// names, acceptPermStart and acceptPermEnd, and deliver PermissionRangeStart and
			// PermissionRange respectively.
			pushHandler(new PermEndElement(this), handler, uri, attributes);
			matched = true;
		}
		if ("bookmarkStart".equals(child)) {
			pushHandler(new BookmarkStartHandler(this), handler, uri, attributes);
			matched = true;
		}
		if ("bookmarkEnd".equals(child)) {
			// End markers for bookmarks, moves and comments go through MarkStartParser with the
			// tag passed in, while the move starts use RevisionMarkParser; passing the tag lets
			// one parser class serve several element names.
			pushHandler(new MarkStartParser(this, "bookmarkEnd"), handler, uri, attributes);
			matched = true;
		}
		
		if ("moveFromRangeStart".equals(child)) {
			pushHandler(new RevisionMarkParser(this, "moveFromRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("moveFromRangeEnd".equals(child)) {
			pushHandler(new MarkStartParser(this, "moveFromRangeEnd"), handler, uri, attributes);
			matched = true;
		}
		if ("moveToRangeStart".equals(child)) {
			pushHandler(new RevisionMarkParser(this, "moveToRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("moveToRangeEnd".equals(child)) {
			pushHandler(new MarkStartParser(this, "moveToRangeEnd"), handler, uri, attributes);
			matched = true;
		}
		
		if ("commentRangeStart".equals(child)) {
			pushHandler(new MarkStartParser(this, "commentRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("commentRangeEnd".equals(child)) {
			pushHandler(new MarkStartParser(this, "commentRangeEnd"), handler, uri, attributes);
			matched = true;
		}


		// Custom-XML range starts carry id, author and date through RangeMarkerElement, while
		// their matching ends go to ElementIdParser.
		if ("customXmlInsRangeStart".equals(child)) {
			pushHandler(new RangeMarkerElement(this, "customXmlInsRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlInsRangeEnd".equals(child)) {
			pushHandler(new ElementIdParser(this, "customXmlInsRangeEnd"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlDelRangeStart".equals(child)) {
			pushHandler(new RangeMarkerElement(this, "customXmlDelRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlDelRangeEnd".equals(child)) {
			pushHandler(new ElementIdParser(this, "customXmlDelRangeEnd"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlMoveFromRangeStart".equals(child)) {
			pushHandler(new RangeMarkerElement(this, "customXmlMoveFromRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlMoveFromRangeEnd".equals(child)) {
			pushHandler(new ElementIdParser(this, "customXmlMoveFromRangeEnd"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlMoveToRangeStart".equals(child)) {
			pushHandler(new RangeMarkerElement(this, "customXmlMoveToRangeStart"), handler, uri, attributes);
			matched = true;
		}
		if ("customXmlMoveToRangeEnd".equals(child)) {
			pushHandler(new ElementIdParser(this, "customXmlMoveToRangeEnd"), handler, uri, attributes);
			matched = true;
		}

		// The four revision wrappers share TrackChangeHandler and are told apart only by the tag
		// string.
		if ("ins".equals(child)) {
			pushHandler(new TrackChangeHandler(this, "ins"), handler, uri, attributes);
			matched = true;
		}
		if ("del".equals(child)) {
			pushHandler(new TrackChangeHandler(this, "del"), handler, uri, attributes);
			matched = true;
		}
		if ("moveFrom".equals(child)) {
			pushHandler(new TrackChangeHandler(this, "moveFrom"), handler, uri, attributes);
			matched = true;
		}
		if ("moveTo".equals(child)) {
			pushHandler(new TrackChangeHandler(this, "moveTo"), handler, uri, attributes);
			matched = true;
		}
		
		// oMathPara and oMath each have their own parser, so an equation paragraph and an inline
		// equation arrive through different accept overloads, as OMathPara and OMath.
		if ("oMathPara".equals(child)) {
			pushHandler(new OMathParaParser(this), handler, uri, attributes);
			matched = true;
		}
		if ("oMath".equals(child)) {
			pushHandler(new OMathParser(this), handler, uri, attributes);
			matched = true;
		}
		
		// A body ends with the properties of its last section.
		if ("sectPr".equals(child)) {
			pushHandler(new SectPrHandler(this), handler, uri, attributes);
			matched = true;
		}

		if ("altChunk".equals(child)) {
			pushHandler(new AltChunkParser(this), handler, uri, attributes);
			matched = true;
		}
		
		
		// Any other child element is skipped rather than pushed, so nothing from its subtree
		// reaches data.
		if (!matched)
			handler.skipElement();
	}

	/**
	 * Every accept overload does the same thing, appending to data's child list, so the list keeps
	 * the order in which the child handlers report.
	 */
	@Override
	public final void accept(SectPr newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void accept(CustomXmlBlock newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void accept(SdtBlock newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void accept(Paragraph newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void accept(Table newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void accept(ProofError newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void acceptPermStart(PermissionRangeStart newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void acceptPermEnd(PermissionRange newChild) {
		data.addChild(newChild);
	}

	@Override
	public void accept(Bookmark element) {
		data.addChild(element);
		
	}

	@Override
	public void accept(MarkupRange element) {
		data.addChild(element);
		
	}

	@Override
	public void accept(MoveBookmark element) {
		data.addChild(element);
		
	}

	/**
	 * The parameter name data shadows the field, so this.data is needed; plain data.addChild would
	 * call addChild on the argument instead.
	 */
	@Override
	public void accept(TrackChange data) {
		this.data.addChild(data);
	}

	@Override
	public void accept(Markup data) {
		this.data.addChild(data);
	}

	@Override
	public void accept(RunTrackChange data) {
		this.data.addChild(data);
	}

	@Override
	public void accept(OMathPara data) {
		this.data.addChild(data);
		
	}

	@Override
	public void accept(OMath data) {
		this.data.addChild(data);
		
	}

	@Override
	public void accept(AltChunk data) {
		this.data.addChild(data);
		
	}
}
