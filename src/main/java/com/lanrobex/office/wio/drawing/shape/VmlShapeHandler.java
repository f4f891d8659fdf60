/*
 * Reads a VML shape element into an XmlElement model: copyAttributes sets the model's public
 * fields from the attributes by reflection at the start tag, startChild picks a handler for each
 * known child, and every child record reaches the subclass through add, with report called once
 * the element ends. Children are matched by two local names, one from localName and one taken
 * against namespace index -6. Leaf, ListHandler and StrokeHandler are inner classes so they can
 * call the enclosing handler's add directly.
 */
package com.lanrobex.office.wio.drawing.shape;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.FillElement;
import com.lanrobex.office.vml.FormulasElement;
import com.lanrobex.office.vml.HandleElement;
import com.lanrobex.office.vml.HandlesElement;
import com.lanrobex.office.vml.Shadow;
import com.lanrobex.office.vml.Stroke;
import com.lanrobex.office.vml.TextPath;
import com.lanrobex.office.vml.Textbox;
import com.lanrobex.office.vml.VmlFormula;
import com.lanrobex.office.vml.VmlImageData;
import com.lanrobex.office.vml.VmlPath;
import com.lanrobex.office.vml2.Callout;
import com.lanrobex.office.vml2.ClipPath;
import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.vml2.VmlSkew;
import com.lanrobex.office.vml2.VmlStroke;
import com.lanrobex.office.wio.shapes.elements.BottomElement;
import com.lanrobex.office.wio.shapes.elements.CalloutElement;
import com.lanrobex.office.wio.shapes.elements.ClipPathElement;
import com.lanrobex.office.wio.shapes.elements.ColumnElement;
import com.lanrobex.office.wio.shapes.elements.ExtrusionElement;
import com.lanrobex.office.wio.shapes.elements.LeftElement;
import com.lanrobex.office.wio.shapes.elements.LockElement;
import com.lanrobex.office.wio.shapes.elements.SideElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.NamespaceDecl;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the handlers of VML shapes (shape, rect, oval, image, group...): the attributes go to the
 * model's fields of the same name, and the fill, stroke, shadow, text box, text path, picture,
 * path, formulas, handles, skew, extrusion, callout, lock and clip path children are read into it.
 * The shape is reported when the element ends.
 */
public abstract class VmlShapeHandler extends BaseRule implements ExtrusionElement.ExtrusionListener, CalloutElement.CalloutListener, LockElement.LockListener,
		ClipPathElement.ClipPathListener {
	/**
	 * Consulted here only to give a text box its element listener; may be null.
	 */
	protected final ImageShapeSink sink;
	/** True for a shape inside a group. */
	protected final boolean inGroup;
	/**
	 * Kept here so copyAttributes can fill it; the subclass holds the same object in a typed
	 * field.
	 */
	private final XmlElement model;

	protected VmlShapeHandler(String tag, XmlElement model, ImageShapeSink sink, boolean inGroup) {
		super(-5, tag);
		this.model = model;
		this.sink = sink;
		this.inGroup = inGroup;
		model.tag = tag;
	}

	/** Adds a child element to the shape. */
	protected abstract void add(XmlElement child);

	/** Hands the finished shape to the listener. */
	protected abstract void report();

	@Override
	public void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Attributes are copied as soon as the start tag is read, before any child is seen.
		copyAttributes(model, attributes, parser);
	}

	@Override
	public void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		// skew, extrusion, callout, lock and clippath are recognised only by this second local
		// name, taken against namespace index -6.
		String office = ElementHandler.localName(qName, parser.findNamespaceByIndex(-6));
		BaseRule child;
		if ("textbox".equals(name)) {
			// Not this handler as listener: the text box's paragraphs lead back to the shapes.
			child = new TextBoxElement(new TextBoxElement.TextBoxListener() {
				@Override
				public void accept(Textbox textBox) {
					add(textBox);
				}
			}, sink == null ? null : sink.getElementListener());
		} else if ("fill".equals(name)) {
			child = new Leaf(name, new FillElement());
		} else if ("stroke".equals(name)) {
			child = new StrokeHandler();
		} else if ("shadow".equals(name)) {
			child = new Leaf(name, new Shadow());
		} else if ("textpath".equals(name)) {
			child = new Leaf(name, new TextPath());
		} else if ("imagedata".equals(name)) {
			child = new Leaf(name, new VmlImageData());
		} else if ("path".equals(name)) {
			child = new Leaf(name, new VmlPath());
		} else if ("formulas".equals(name)) {
			FormulasElement formulas = new FormulasElement();
			// Both the generic children list and the typed formulas list are handed over, so each
			// f item lands in both.
			child = new ListHandler(name, formulas, "f", formulas.children, formulas.formulas);
		} else if ("handles".equals(name)) {
			HandlesElement handles = new HandlesElement();
			child = new ListHandler(name, handles, "h", handles.children, handles.handles);
		} else if ("skew".equals(office)) {
			// skew is read as a leaf, but matched under namespace index -6 instead of the default
			// -5.
			child = new Leaf(-6, office, new VmlSkew());
		} else if ("extrusion".equals(office)) {
			// These four report back through this handler's accept methods, which pass the record
			// on to add.
			child = new ExtrusionElement(this);
		} else if ("callout".equals(office)) {
			child = new CalloutElement(this);
		} else if ("lock".equals(office)) {
			child = new LockElement(this);
		} else if ("clippath".equals(office)) {
			child = new ClipPathElement(this);
		} else {
			// Unrecognised children are skipped and get no handler.
			parser.skipElement();
			return;
		}
		pushHandler(child, parser, qName, attributes);
	}

	@Override
	protected void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// report runs after super.endElement, when every child has already been added.
		report();
	}

	@Override
	public final void accept(Extrusion extrusion) {
		add(extrusion);
	}

	@Override
	public final void accept(Callout callout) {
		add(callout);
	}

	@Override
	public final void accept(Lock lock) {
		add(lock);
	}

	@Override
	public final void accept(ClipPath clipPath) {
		add(clipPath);
	}

	/**
	 * Copies each attribute to the model's public field of the same name, case aside: class goes
	 * to class2 (or className), and an attribute of the relationships namespace to the field with
	 * a 2 appended where there is one (r:id to id2). Values are converted to the field's type.
	 */
	public static void copyAttributes(XmlElement model, Attributes attributes, BaseXmlHandler parser) {
		// The relationships namespace is looked up at index -200 and may be null, in which case no
		// attribute counts as related.
		NamespaceDecl relationships = parser.findNamespaceByIndex(-200);
		for (int i = 0; i < attributes.getLength(); i++) {
			String qName = attributes.getQName(i);
			if (qName.startsWith("xmlns")) {
				continue;
			}
			// The prefix is dropped: o:spid gives spid, and a name without a colon stays whole
			// because indexOf returns -1 and -1 + 1 is 0.
			String name = qName.substring(qName.indexOf(':') + 1);
			// An empty relationships prefix would match every name, hence the length check.
			boolean related = relationships != null && qName.startsWith(relationships.prefix)
					&& relationships.prefix.length() > 0;
			Field field = null;
			// Lookup order, for example: r:id tries id2 then id; class tries class2, then
			// className, then class; switch tries switch2 then switch.
			if (related || "class".equals(name) || "switch".equals(name)) {
				field = findField(model, name + "2");
			}
			if (field == null && "class".equals(name)) {
				field = findField(model, "className");
			}
			if (field == null) {
				field = findField(model, name);
			}
			if (field != null) {
				setValue(model, field, attributes.getValue(i));
			}
		}
	}

	private static Field findField(XmlElement model, String name) {
		// Matches case-insensitively among public fields, inherited ones included, and takes the
		// first in getFields order, which the platform does not fix.
		for (Field field : model.getClass().getFields()) {
			if (field.getName().equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}

	private static void setValue(XmlElement model, Field field, String value) {
		Class<?> type = field.getType();
		try {
			// Only String, Float, BigInteger and BigDecimal fields are set; a field of any other
			// type keeps its value.
			if (type == String.class) {
				field.set(model, value);
			} else if (type == Float.class) {
				// A trailing f is cut off first, so 0.5f is stored as 0.5.
				field.set(model, Float.valueOf(value.endsWith("f") ? value.substring(0, value.length() - 1) : value));
			} else if (type == BigInteger.class) {
				field.set(model, new BigInteger(value));
			} else if (type == BigDecimal.class) {
				field.set(model, new BigDecimal(value));
			}
		} catch (NumberFormatException e) {
			// a value that is no number leaves the field unset
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A child read from its attributes alone.
	 */
	private final class Leaf extends BaseRule {
		private final XmlElement element;

		Leaf(String tag, XmlElement element) {
			this(-5, tag, element);
		}

		/**
		 * namespaceIndex chooses the namespace the tag is matched in: -5 for the shape's own
		 * children, -6 for skew.
		 */
		Leaf(int namespaceIndex, String tag, XmlElement element) {
			super(namespaceIndex, tag);
			this.element = element;
			element.tag = tag;
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) {
			copyAttributes(element, attributes, parser);
			// The record is added as soon as its attributes are copied; Leaf has no end-tag step.
			add(element);
		}
	}

	/**
	 * The formulas (f children) or handles (h children) of a shape type.
	 */
	private final class ListHandler extends BaseRule {
		private final XmlElement list;
		private final String itemTag;
		private final List<XmlElement> children;
		private final List<?> items;

		ListHandler(String tag, XmlElement list, String itemTag, List<XmlElement> children, List<?> items) {
			super(-5, tag);
			list.tag = tag;
			this.list = list;
			this.itemTag = itemTag;
			this.children = children;
			this.items = items;
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			// Only children named itemTag become items; every child, item or not, is then skipped,
			// so nothing below an f or h is read.
			if (itemTag.equals(localName(qName, parser))) {
				// f builds a VmlFormula holding only its eqn attribute, read without a prefix; any
				// other itemTag builds a HandleElement with every attribute copied.
				XmlElement item = "f".equals(itemTag) ? new VmlFormula() : new HandleElement();
				item.tag = itemTag;
				if (item instanceof VmlFormula) {
					((VmlFormula) item).equation = attributes.getValue("eqn");
				} else {
					copyAttributes(item, attributes, parser);
				}
				// Each item goes into both the generic children list and the typed list given to
				// the constructor.
				children.add(item);
				((List<XmlElement>) items).add(item);
			}
			parser.skipElement();
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			// The list record is added once its end tag is read, after every item.
			add(list);
		}
	}

	/**
	 * The outline of a shape (stroke) with the lines of single sides (left, top, right, bottom,
	 * column).
	 */
	private final class StrokeHandler extends BaseRule implements SideElement.SideListener {
		private final Stroke stroke = new Stroke();

		StrokeHandler() {
			super(-5, "stroke");
			stroke.tag = "stroke";
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) {
			// Attributes are copied here, but the stroke is added only at its end tag, after its
			// side lines.
			copyAttributes(stroke, attributes, parser);
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			// Side lines are matched by the local name against namespace index -6; other children
			// are skipped.
			String name = ElementHandler.localName(qName, parser.findNamespaceByIndex(-6));
			if ("left".equals(name)) {
				pushHandler(new LeftElement(this), parser, qName, attributes);
			} else if ("bottom".equals(name)) {
				pushHandler(new BottomElement(this), parser, qName, attributes);
			} else if ("column".equals(name)) {
				pushHandler(new ColumnElement(this), parser, qName, attributes);
			} else {
				parser.skipElement();
			}
		}

		@Override
		public final void accept(VmlStroke side) {
			stroke.children.add(side);
			// Each side goes into children and into the field for its tag; any tag other than left
			// or bottom lands in columnStroke.
			if ("left".equals(side.tag)) {
				stroke.leftStroke = side;
			} else if ("bottom".equals(side.tag)) {
				stroke.bottomStroke = side;
			} else {
				stroke.columnStroke = side;
			}
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			add(stroke);
		}
	}
}
