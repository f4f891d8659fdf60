/*
 * Builds one ShapeProperties per spPr. The start tag supplies bwMode, and each recognised child
 * (transform, preset geometry, one of the fill kinds, or outline) is parsed by its own handler and
 * comes back through the callback for its type. Each callback appends the child to the model in
 * the order it closed. The finished model goes to the listener when spPr ends; unrecognised
 * children are skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.BlipFillProperties;
import com.lanrobex.office.drawingml2.GradientFillProperties;
import com.lanrobex.office.drawingml2.LineProperties;
import com.lanrobex.office.drawingml2.NoFillProperties;
import com.lanrobex.office.drawingml2.PatternFillProperties;
import com.lanrobex.office.drawingml2.PresetGeometry2D;
import com.lanrobex.office.drawingml2.ShapeProperties;
import com.lanrobex.office.drawingml2.SolidColorFill;
import com.lanrobex.office.drawingml2.Transform2D;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a picture's shape properties (spPr): its transform, preset geometry, fill and outline.
 * Reported when the element ends.
 */
public final class ShapePropertiesHandler extends BaseRule implements Transform2DElement.Listener,
		PrstGeomHandler.PrstGeomListener, NoFillParser.Listener, SolidFillHandler.Listener,
		GradFillHandler.GradFillCallback, BlipFillHandler.BlipFillSink, PattFillElement.PattFillListener,
		LineHandler.Listener {
	public interface Listener {
		void accept(ShapeProperties properties);
	}

	private final Listener listener;
	private final ShapeProperties model = new ShapeProperties();

	public ShapePropertiesHandler(Listener listener) {
		super(-1002, "spPr");
		this.listener = listener;
		model.tag = "spPr";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Read without a namespace prefix and kept raw; absent gives null.
		model.bwMode = attributes.getValue("bwMode");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		// Child names are resolved against the namespace the parser returns for index -1000, not
		// through the lookup used by the run handlers.
		String name = localName(qName, parser.findNamespaceByIndex(-1000));
		BaseRule child;
		if ("xfrm".equals(name)) {
			child = new Transform2DElement(this);
		} else if ("prstGeom".equals(name)) {
			child = new PrstGeomHandler(this);
		} else if ("noFill".equals(name)) {
			child = new NoFillParser(this);
		} else if ("solidFill".equals(name)) {
			child = new SolidFillHandler(this);
		} else if ("gradFill".equals(name)) {
			child = new GradFillHandler(this);
		} else if ("blipFill".equals(name)) {
			child = new BlipFillHandler(this);
		} else if ("pattFill".equals(name)) {
			child = new PattFillElement(this);
		} else if ("ln".equals(name)) {
			child = new LineHandler(this);
		} else {
			// Unrecognised children, such as other geometry kinds, are skipped with their content.
			parser.skipElement();
			return;
		}
		// Hands this start tag to the chosen handler, which reads the rest of the child.
		pushHandler(child, parser, qName, attributes);
	}

	@Override
	public final void accept(Transform2D value) {
		// Nothing limits the model to one fill or one transform; if several appear, all are kept
		// in document order.
		model.addChild(value);
	}

	@Override
	public final void accept(PresetGeometry2D value) {
		model.addChild(value);
	}

	@Override
	public final void accept(NoFillProperties value) {
		model.addChild(value);
	}

	@Override
	public final void accept(SolidColorFill value) {
		model.addChild(value);
	}

	@Override
	public final void onGradFill(GradientFillProperties value) {
		model.addChild(value);
	}

	@Override
	public final void accept(BlipFillProperties value) {
		model.addChild(value);
	}

	@Override
	public final void acceptPattFill(PatternFillProperties value) {
		model.addChild(value);
	}

	@Override
	public final void accept(LineProperties value) {
		model.addChild(value);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// Every child has closed by now, so the listener gets the complete properties.
		listener.accept(model);
	}
}
