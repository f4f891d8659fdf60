/*
 * Builds one Run per r element. The start tag supplies the revision ids, and each recognised child
 * is parsed by a handler picked by its local name. Each finished child comes back through the
 * callback for its type and is appended to the run, so the run's children keep document order. sym
 * is the exception: its inner handler writes straight into the run without a callback. The
 * complete run goes to the listener only when r itself ends, after all its children are in place.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Br;
import com.lanrobex.office.customxml.Drawing;
import com.lanrobex.office.customxml.FieldChar;
import com.lanrobex.office.customxml.FootnoteEndnoteRef;
import com.lanrobex.office.customxml.ObjectElement;
import com.lanrobex.office.customxml.Picture;
import com.lanrobex.office.customxml.Run;
import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.customxml.Sym;
import com.lanrobex.office.customxml.Text;
import com.lanrobex.office.customxml.WordEmpty;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a run (r): its properties, text, breaks, special characters, symbols, field characters,
 * drawings, pictures and objects, in document order. The run is reported when the element ends.
 */
public final class RunHandler extends BaseRule implements RunPropertiesHandler.Listener, BrHandler.BrSink,
		FldDataHandler.FldDataListener, NamedElementParser.NamedElementListener, MarkHandler.MarkCallback,
		FldCharHandler.FldCharCallback, DrawingParser.DrawingListener, PictElement.PictListener,
		com.lanrobex.office.wio.docx.elements.ObjectElement.ObjectListener {
	public interface Listener {
		void accept(Run run);
	}

	/**
	 * Receives the finished run once, when r ends.
	 */
	private final Listener listener;
	/**
	 * Created with the handler and filled in place, so one handler instance reads exactly one run.
	 */
	private final Run model;

	public RunHandler(Listener listener) {
		super("r");
		this.listener = listener;
		this.model = new Run();
		this.model.tag = "r";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Attribute names are built from the prefix of the namespace the parser returns here; an
		// absent attribute sets its field to null, because SAX getValue returns null.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		model.rsidRPr = attributes.getValue(prefix + "rsidRPr");
		model.rsidDel = attributes.getValue(prefix + "rsidDel");
		model.rsidR = attributes.getValue(prefix + "rsidR");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		BaseRule child;
		if ("rPr".equals(name)) {
			child = new RunPropertiesHandler(this);
		} else if ("t".equals(name) || "delText".equals(name) || "instrText".equals(name)
				|| "delInstrText".equals(name)) {
			// Text, deleted text and both kinds of field instruction share one handler, which is
			// given the name to tell them apart.
			child = new FldDataHandler(this, name);
		} else if ("br".equals(name)) {
			child = new BrHandler(this);
		} else if ("tab".equals(name) || "cr".equals(name) || "noBreakHyphen".equals(name)
				|| "softHyphen".equals(name) || "separator".equals(name) || "continuationSeparator".equals(name)
				|| "annotationRef".equals(name) || "footnoteRef".equals(name) || "endnoteRef".equals(name)
				|| "pgNum".equals(name) || "lastRenderedPageBreak".equals(name) || name.endsWith("Short")
				|| name.endsWith("Long")) {
			// The named empty marks, and any name ending in Short or Long, are parsed alike,
			// keeping the name.
			child = new NamedElementParser(this, name);
		} else if ("footnoteReference".equals(name) || "endnoteReference".equals(name)
				|| "commentReference".equals(name)) {
			// Note and comment references go to MarkHandler, which is given the name.
			child = new MarkHandler(this, name);
		} else if ("sym".equals(name)) {
			// No listener is passed: SymHandler is an inner class and adds its Sym to this run's
			// model directly.
			child = new SymHandler();
		} else if ("fldChar".equals(name)) {
			child = new FldCharHandler(this);
		} else if ("drawing".equals(name)) {
			child = new DrawingParser(this);
		} else if ("pict".equals(name)) {
			child = new PictElement(this);
		} else if ("object".equals(name)) {
			child = new com.lanrobex.office.wio.docx.elements.ObjectElement(this);
		} else {
			// Any other child is skipped with its subtree and adds nothing to the run.
			parser.skipElement();
			return;
		}
		pushHandler(child, parser, qName, attributes);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		// The run is reported after the base end handling; every child handler has finished before
		// r closes, so the model is complete.
		super.endElement(parser);
		listener.accept(model);
	}

	@Override
	public final void accept(RunProperties properties) {
		// The callbacks below each append one finished child, so properties, text, breaks and
		// objects sit in the order they closed.
		model.addChild(properties);
	}

	@Override
	public final void accept(Text text) {
		model.addChild(text);
	}

	@Override
	public final void accept(Br br) {
		model.addChild(br);
	}

	@Override
	public final void accept(WordEmpty empty) {
		model.addChild(empty);
	}

	@Override
	public final void onMark(FootnoteEndnoteRef reference) {
		model.addChild(reference);
	}

	@Override
	public final void onFldChar(FieldChar fieldChar) {
		model.addChild(fieldChar);
	}

	@Override
	public final void accept(Drawing drawing) {
		model.addChild(drawing);
	}

	@Override
	public final void acceptPict(Picture pict) {
		model.addChild(pict);
	}

	@Override
	public final void accept(ObjectElement object) {
		model.addChild(object);
	}

	/**
	 * A symbol character (sym): its font and hexadecimal character code.
	 */
	private final class SymHandler extends LeafElementHandler {
		/**
		 * Leaf handler for sym; it has no children to read.
		 */
		SymHandler() {
			super("sym");
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) {
			// font and char are copied as raw strings, without converting the hexadecimal code. A
			// missing attribute gives null, and the Sym is added as soon as the start tag is seen.
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			Sym sym = new Sym();
			sym.tag = "sym";
			sym.font = attributes.getValue(prefix + "font");
			sym.char2 = attributes.getValue(prefix + "char");
			model.addChild(sym);
		}
	}
}
