/*
 * Reads a VML group element into a GroupElement: its attributes and shape-level children are
 * handled by the VmlShapeHandler base, while each nested shape or group gets its own handler with
 * this group as both listener and sink. Each nested shape is appended to the group's children when
 * it ends, and the finished group goes to the enclosing ImageShapeSink when the group ends.
 * Text-box recording requests from nested shapes are forwarded outward through the chain of sinks.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.GroupElement;
import com.lanrobex.office.vml.PolyLine;
import com.lanrobex.office.vml.Rect2;
import com.lanrobex.office.vml.RoundRect;
import com.lanrobex.office.vml.Shape;
import com.lanrobex.office.vml.ShapeType;
import com.lanrobex.office.vml.VmlArc;
import com.lanrobex.office.vml.VmlCurve;
import com.lanrobex.office.vml.VmlImage;
import com.lanrobex.office.vml.VmlLine;
import com.lanrobex.office.vml.VmlOval;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.wio.docx.elements.RunHandler;
import com.lanrobex.office.xml.BaseXmlHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a group of shapes (group) with the shapes and groups in it; reported when the element
 * ends.
 */
public final class GroupShapeElement extends VmlShapeHandler implements ImageShapeSink, ArcShapeElement.Listener,
		CurveShapeElement.Listener, ImageShapeElement.Listener, LineShapeElement.Listener, OvalShapeElement.Listener,
		PolylineShapeElement.Listener, RectShapeElement.Listener, RoundRectShapeElement.Listener,
		ShapeElement.Listener, ShapeTypeElement.Listener {
	private final ImageShapeSink listener;
	private final GroupElement model;

	public GroupShapeElement(ImageShapeSink listener, boolean inGroup) {
		this(listener, new GroupElement(), inGroup);
	}

	private GroupShapeElement(ImageShapeSink listener, GroupElement model, boolean inGroup) {
		super("group", model, listener, inGroup);
		this.listener = listener;
		this.model = model;
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		// Nested elements are matched by local name; each new handler is given true for inGroup,
		// except shapetype, whose handler always passes false.
		String name = localName(qName, parser);
		BaseRule child;
		if ("arc".equals(name)) {
			child = new ArcShapeElement(this, true);
		} else if ("curve".equals(name)) {
			child = new CurveShapeElement(this, true);
		} else if ("group".equals(name)) {
			child = new GroupShapeElement(this, true);
		} else if ("image".equals(name)) {
			child = new ImageShapeElement(this, true);
		} else if ("line".equals(name)) {
			child = new LineShapeElement(this, true);
		} else if ("oval".equals(name)) {
			child = new OvalShapeElement(this, true);
		} else if ("polyline".equals(name)) {
			child = new PolylineShapeElement(this, true);
		} else if ("rect".equals(name)) {
			child = new RectShapeElement(this, true);
		} else if ("roundrect".equals(name)) {
			child = new RoundRectShapeElement(this, true);
		} else if ("shape".equals(name)) {
			child = new ShapeElement(this, true);
		} else if ("shapetype".equals(name)) {
			child = new ShapeTypeElement(this);
		} else {
			// Any other name goes to VmlShapeHandler.startChild, which reads children such as fill
			// or stroke and skips the rest.
			super.startChild(parser, qName, attributes);
			return;
		}
		pushHandler(child, parser, qName, attributes);
	}

	@Override
	public final BaseXmlHandler.ElementListener getElementListener() {
		// Answered by the sink this group was built with, which is its own listener, so nested
		// shapes reach the outermost enclosing sink through each group in turn.
		return sink.getElementListener();
	}

	@Override
	public final RunHandler getShapeContext() {
		return sink.getShapeContext();
	}

	@Override
	public final RunHandler getTextRun() {
		return sink.getTextRun();
	}

	@Override
	protected final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void report() {
		// For a nested group the listener is the outer GroupShapeElement, whose
		// accept(GroupElement) adds this group to the outer group's children.
		listener.accept(model);
	}

	@Override
	public final void accept(VmlArc shape) {
		// Each accept below runs when a nested shape's end tag is read; since siblings never
		// overlap, nested shapes land in the children list in document order together with fill,
		// stroke and the other shape-level children.
		add(shape);
	}

	@Override
	public final void accept(VmlCurve shape) {
		add(shape);
	}

	@Override
	public final void accept(GroupElement shape) {
		add(shape);
	}

	@Override
	public final void accept(VmlImage shape) {
		add(shape);
	}

	@Override
	public final void accept(VmlLine shape) {
		add(shape);
	}

	@Override
	public final void accept(VmlOval shape) {
		add(shape);
	}

	@Override
	public final void accept(PolyLine shape) {
		add(shape);
	}

	@Override
	public final void accept(Rect2 shape) {
		add(shape);
	}

	@Override
	public final void accept(RoundRect shape) {
		add(shape);
	}

	@Override
	public final void accept(Shape shape) {
		add(shape);
	}

	@Override
	public final void accept(ShapeType shape) {
		add(shape);
	}
}
