/*
 * Reads one floating drawing element into an Anchor model. startElement copies the element's
 * attributes: the four text distances and relativeHeight as Longs, and the flags as raw text.
 * startChild picks a sub-handler by each child's local name and pushes it. Each sub-handler
 * reports its result back through one of the accept methods here, which append it to the model in
 * the order the children arrive. Children with other names are skipped. When the element ends, the
 * finished model goes to the listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.GraphicalObject;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.Point2D;
import com.lanrobex.office.drawingml2.PositiveSize2D;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.wordprocessing.drawing.Anchor;
import com.lanrobex.office.wordprocessing.drawing.EffectExtent;
import com.lanrobex.office.wordprocessing.drawing.HorizontalPosition;
import com.lanrobex.office.wordprocessing.drawing.VerticalPosition;
import com.lanrobex.office.wordprocessing.drawing.WrapNone;
import com.lanrobex.office.wordprocessing.drawing.WrapSquare;
import com.lanrobex.office.wordprocessing.drawing.WrapThrough;
import com.lanrobex.office.wordprocessing.drawing.WrapTight;
import com.lanrobex.office.wordprocessing.drawing.WrapTopBottom;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a floating drawing (anchor): its distances from the text, stacking and layout flags,
 * position, size, text wrapping, description and graphic. Reported when the element ends.
 */
public final class AnchorHandler extends BaseRule implements PointHandler.PointListener,
		PositionHHandler.PositionHListener, PositionVHandler.PositionVListener, ExtentHandler.ExtentListener,
		EffectExtentParser.EffectExtentListener, WrapNoneElement.Listener, WrapSquareElement.Listener,
		WrapTightHandler.WrapTightSink, WrapThroughElement.Listener, WrapTopAndBottomHandler.WrapTopAndBottomSink,
		DocPrParser.Listener, GraphicHandler.Callback {
	public interface Listener {
		void accept(Anchor anchor);
	}

	private final Listener listener;
	/**
	 * Created once and never reset, so one handler reads a single anchor element.
	 */
	private final Anchor model = new Anchor();

	public AnchorHandler(Listener listener) {
		super(-1001, "anchor");
		this.listener = listener;
		model.tag = "anchor";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// An absent attribute stays null. Text that isn't a number makes Long.valueOf throw
		// NumberFormatException.
		model.distT = toLong(attributes.getValue("distT"));
		model.distB = toLong(attributes.getValue("distB"));
		model.distL = toLong(attributes.getValue("distL"));
		model.distR = toLong(attributes.getValue("distR"));
		model.relativeHeight = toLong(attributes.getValue("relativeHeight"));
		// These flags are kept as the attribute text, unparsed, and are null when absent.
		model.simplePos = attributes.getValue("simplePos");
		model.behindDoc = attributes.getValue("behindDoc");
		model.locked = attributes.getValue("locked");
		model.layoutInCell = attributes.getValue("layoutInCell");
		model.hidden = attributes.getValue("hidden");
		model.allowOverlap = attributes.getValue("allowOverlap");
	}

	private static Long toLong(String value) {
		return value == null ? null : Long.valueOf(value);
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		// Child names are resolved in namespace -1001, except graphic, which is checked against
		// -1000 below.
		String name = localName(qName, parser.findNamespaceByIndex(-1001));
		BaseRule child;
		if ("simplePos".equals(name)) {
			child = new PointHandler(this, -1001, name);
		} else if ("positionH".equals(name)) {
			child = new PositionHHandler(this);
		} else if ("positionV".equals(name)) {
			child = new PositionVHandler(this);
		} else if ("extent".equals(name)) {
			child = new ExtentHandler(this, -1001, name);
		} else if ("effectExtent".equals(name)) {
			child = new EffectExtentParser(this);
		} else if ("wrapNone".equals(name)) {
			child = new WrapNoneElement(this);
		} else if ("wrapSquare".equals(name)) {
			child = new WrapSquareElement(this);
		} else if ("wrapTight".equals(name)) {
			child = new WrapTightHandler(this);
		} else if ("wrapThrough".equals(name)) {
			child = new WrapThroughElement(this);
		} else if ("wrapTopAndBottom".equals(name)) {
			child = new WrapTopAndBottomHandler(this);
		} else if ("docPr".equals(name)) {
			child = new DocPrParser(this, name);
		} else if ("graphic".equals(localName(qName, parser.findNamespaceByIndex(-1000)))) {
			child = new GraphicHandler(this);
		} else {
			// Other children are skipped whole, and the return avoids pushing a handler for them.
			parser.skipElement();
			return;
		}
		// Hands the rest of this child element to its handler, which calls back one of the accept
		// methods.
		pushHandler(child, parser, qName, attributes);
	}

	/**
	 * Appends in arrival order, so the model keeps document order. If two wrap elements appear,
	 * both are kept.
	 */
	private void add(XmlElement child) {
		model.addChild(child);
	}

	/**
	 * Every accept overload funnels into add; only the parameter type picks the overload.
	 */
	@Override
	public final void accept(Point2D value) {
		add(value);
	}

	@Override
	public final void accept(HorizontalPosition value) {
		add(value);
	}

	@Override
	public final void accept(VerticalPosition value) {
		add(value);
	}

	@Override
	public final void accept(PositiveSize2D value) {
		add(value);
	}

	@Override
	public final void accept(EffectExtent value) {
		add(value);
	}

	@Override
	public final void accept(WrapNone value) {
		add(value);
	}

	@Override
	public final void accept(WrapSquare value) {
		add(value);
	}

	@Override
	public final void accept(WrapTight value) {
		add(value);
	}

	@Override
	public final void accept(WrapThrough value) {
		add(value);
	}

	@Override
	public final void accept(WrapTopBottom value) {
		add(value);
	}

	@Override
	public final void accept(NonVisualDrawingProps value) {
		add(value);
	}

	@Override
	public final void accept(GraphicalObject value) {
		add(value);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		// Reports only at the end, after every child has been added between start and end.
		super.endElement(parser);
		listener.accept(model);
	}
}
