/*
 * Collects one object element into a customxml ObjectElement. startElement copies the dxaOrig and
 * dyaOrig attributes, and startChild picks a child handler by local name and pushes it with this
 * instance as its listener. Each typed accept callback then appends the reported child to
 * objectData in the order the callbacks arrive. Children are matched first against the handler's
 * own namespace (drawing, control, objectLink, objectEmbed, movie), then as VML shapes, then as
 * the office VML OLEObject, and anything else is skipped with its content. When the element
 * closes, endElement hands the finished objectData to the ObjectListener given at construction.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Control;
import com.lanrobex.office.customxml.Drawing;
import com.lanrobex.office.customxml.ObjectEmbed;
import com.lanrobex.office.customxml.ObjectLink;
import com.lanrobex.office.customxml.Relationship;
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
import com.lanrobex.office.vml2.OLEObject;
import com.lanrobex.office.wio.drawing.shape.ArcShapeElement;
import com.lanrobex.office.wio.drawing.shape.CurveShapeElement;
import com.lanrobex.office.wio.drawing.shape.GroupShapeElement;
import com.lanrobex.office.wio.drawing.shape.ImageShapeElement;
import com.lanrobex.office.wio.drawing.shape.LineShapeElement;
import com.lanrobex.office.wio.drawing.shape.OvalShapeElement;
import com.lanrobex.office.wio.drawing.shape.PolylineShapeElement;
import com.lanrobex.office.wio.drawing.shape.RectShapeElement;
import com.lanrobex.office.wio.drawing.shape.RoundRectShapeElement;
import com.lanrobex.office.wio.drawing.shape.ShapeElement;
import com.lanrobex.office.wio.drawing.shape.ImageShapeSink;
import com.lanrobex.office.wio.drawing.shape.ShapeTypeElement;
import com.lanrobex.office.wio.shapes.elements.OleObjectElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for docx element "object".
 */
public final class ObjectElement extends BaseRule implements DrawingParser.DrawingListener, ObjectEmbedParser.Listener, ObjectLinkElement.ObjectLinkListener, MovieElement.Listener, ControlElement.Listener, ArcShapeElement.Listener, CurveShapeElement.Listener, ImageShapeSink, ImageShapeElement.Listener, LineShapeElement.Listener, OvalShapeElement.Listener, PolylineShapeElement.Listener, RectShapeElement.Listener, RoundRectShapeElement.Listener, ShapeElement.Listener, OleObjectElement.OleObjectListener, ShapeTypeElement.Listener {
	/**
	 * Receives objectData from endElement and is not checked for null, so it must be set by the
	 * time the element closes.
	 */
	private ObjectListener listener;

	/**
	 * Built in the constructor and filled in place by startElement and the accept callbacks; the
	 * listener receives this same instance.
	 */
	private com.lanrobex.office.customxml.ObjectElement objectData;

	/**
	 * Construct a new ObjectElement that reports its data to
	 * <code>listener</code>.
	 * 
	 * @param listener receives the parsed data
	 */
	public ObjectElement(ObjectListener listener) {
		super("object");
		this.listener = listener;
		objectData = new com.lanrobex.office.customxml.ObjectElement();
		objectData.tag = "object";
	}

    @Override
    protected final void endElement(final BaseXmlHandler handler) throws ParseException2 {
	    // Superclass end handling runs first, and only then is the assembled data passed on;
	    // nested children close before this element does, so their callbacks have already arrived.
	    super.endElement(handler);
        listener.accept(objectData);
    }

	@Override
	public final void startElement(String localName, Attributes attrs,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attrs, handler);

		// Attribute names are looked up with this prefix prepended, so with a prefix of "w:" the
		// first lookup is for "w:dxaOrig".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;

		{
		    String value = attrs.getValue(prefix+"dxaOrig");
			// An absent attribute leaves the field at its default, while a present one is stored
			// verbatim as a string without parsing.
			if (value != null) {
				objectData.dxaOrig = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"dyaOrig");
			if (value != null) {
				objectData.dyaOrig = value;
			}
		}
	}

	@Override
	public final void startChild(final BaseXmlHandler handler, final String name,
			final Attributes attrs) throws SAXException {
		final String lname;

		// This local name alone decides the first five cases, before any VML namespace lookup is
		// tried.
		lname = localName(name, handler);
		
		if ("drawing".equals(lname)) {
			pushHandler(new DrawingParser(this), handler,
						name, attrs);
		} else if ("control".equals(lname)) {
			pushHandler(new ControlElement(this), handler,
						name, attrs);
		} else if ("objectLink".equals(lname)) {
			pushHandler(new ObjectLinkElement(this), handler,
						name, attrs);
		} else if ("objectEmbed".equals(lname)) {
			pushHandler(new ObjectEmbedParser(this), handler,
						name, attrs);
		} else if ("movie".equals(lname)) {
			pushHandler(new MovieElement(this,"movie"), handler,
					name, attrs);
		} else {
			final String vmlName;

			// VML elements are resolved against the namespace at index -5
			vmlName = localName(name, handler.findNamespaceByIndex(-5));
			
			// Each compareTo result is tested only for zero, so this cascade is an exact,
			// case-sensitive match against the VML names in turn; for example "roundrect" fails
			// the first eight tests and matches at the ninth.
			int compareTo;
			compareTo = vmlName.compareTo("arc");
			if (compareTo == 0) {
				pushHandler(new ArcShapeElement(this, false), handler,
							name, attrs);
			} else {
				compareTo = vmlName.compareTo("curve");
				if (compareTo == 0) {
					pushHandler(new CurveShapeElement(this, false), handler,
								name, attrs);
				} else {
					compareTo = vmlName.compareTo("group");
					if (compareTo == 0) {
						pushHandler(new GroupShapeElement(this, false), handler,
								name, attrs);
					} else {
						compareTo = vmlName.compareTo("image");
						if (compareTo == 0) {
							pushHandler(new ImageShapeElement(this, false), handler,
									name, attrs);
						} else {
							compareTo = vmlName.compareTo("line");
							if (compareTo == 0) {
								pushHandler(new LineShapeElement(this, false), handler,
										name, attrs);
							} else {
								compareTo = vmlName.compareTo("oval");
								if (compareTo == 0) {
									pushHandler(new OvalShapeElement(this, false), handler,
											name, attrs);
								} else {
									compareTo = vmlName.compareTo("polyline");
									if (compareTo == 0) {
										pushHandler(new PolylineShapeElement(this, false), handler,
												name, attrs);
									} else {
										compareTo = vmlName.compareTo("rect");
										if (compareTo == 0) {
											pushHandler(new RectShapeElement(this, false), handler,
													name, attrs);
										} else {
											compareTo = vmlName.compareTo("roundrect");
											if (compareTo == 0) {
												pushHandler(new RoundRectShapeElement(this, false), handler,
														name, attrs);
											} else {
												compareTo = vmlName.compareTo("shape");
												if (compareTo == 0) {
													pushHandler(new ShapeElement(this, false), handler,
															name, attrs);
												} else {
													compareTo = vmlName.compareTo("shapetype");
													if (compareTo == 0) {
														// ShapeTypeElement takes only the listener, unlike
														// the shape handlers above, which also receive
														// false.
														pushHandler(new ShapeTypeElement(this), handler,
																name, attrs);
													} else {
														final String vmlOfficeName;
														
														// office VML elements are resolved against the namespace at index -6
														vmlOfficeName = localName(name, handler.findNamespaceByIndex(-6));
														
														// Only the exact local name "OLEObject" is handled
														// in the office VML namespace; a name that matches
														// in none of the three namespaces falls through to
														// skipElement.
														if ("OLEObject".equals(vmlOfficeName)) {
															pushHandler(new OleObjectElement(this), handler,
																	name, attrs);
														} else {
															// For unknown objects.
															handler.skipElement();
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public final RunHandler getTextRun() {
		// Returns null, and getShapeContext below delegates here, so both report no run handler.
		return null;
	}

	@Override
	public final RunHandler getShapeContext() {
		return getTextRun();
	}
	
	@Override
	public final BaseXmlHandler.ElementListener getElementListener() {
		// Returns null, so this handler offers no element listener.
		return null;
	}

	@Override
	public final void accept(Drawing child) {
		// Each accept overload appends to objectData in call order, so the children list keeps the
		// order in which child handlers report, and repeated children of the same kind are all
		// kept.
		objectData.addChild(child);
	}

	@Override
	public final void accept(Control control) {
		objectData.addChild(control);
	}

	@Override
	public final void accept(ObjectLink link) {
		objectData.addChild(link);
	}

	@Override
	public final void accept(ObjectEmbed body) {
		objectData.addChild(body);
	}

	@Override
	public final void accept(Relationship relationship) {
		objectData.addChild(relationship);
	}

	@Override
	public final void accept(VmlArc vmlArc) {
		objectData.addChild(vmlArc);
	}

	@Override
	public final void accept(VmlCurve vmlCurve) {
		objectData.addChild(vmlCurve);
	}

	@Override
	public final void accept(GroupElement groupElement) {
		objectData.addChild(groupElement);
	}

	@Override
	public final void accept(VmlImage vmlImage) {
		objectData.addChild(vmlImage);
	}

	@Override
	public final void accept(VmlLine vmlLine) {
		objectData.addChild(vmlLine);
	}

	@Override
	public final void accept(VmlOval vmlOval) {
		objectData.addChild(vmlOval);
	}

	@Override
	public final void accept(PolyLine polyLine) {
		objectData.addChild(polyLine);
	}

	@Override
	public final void accept(Rect2 rect2) {
		objectData.addChild(rect2);
	}

	@Override
	public final void accept(RoundRect roundRect) {
		objectData.addChild(roundRect);
	}

	@Override
	public final void accept(Shape shape) {
		objectData.addChild(shape);
	}

	@Override
	public final void accept(ShapeType shapeType) {
		objectData.addChild(shapeType);
	}

	@Override
	public final void accept(OLEObject oleObject) {
		// OLEObject children from the office VML branch land in the same list as the VML shapes
		// and customxml children, so the list mixes types from all three namespaces.
		objectData.addChild(oleObject);
	}

	/**
	 * Provides the data parsed by {@link ObjectElement} to clients.
	 * 
	 * {@link #accept(com.lanrobex.office.customxml.ObjectElement)} is called once,
	 * when the element ends.
	 */
	public interface ObjectListener {
		void accept(com.lanrobex.office.customxml.ObjectElement element);
	}
}
