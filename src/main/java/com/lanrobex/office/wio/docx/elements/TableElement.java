/*
 * Builds a Table object tree from a tbl element through nested handlers pushed on the parser.
 * Nested handlers write their results into a Sink instead of into a fixed parent;
 * PropertiesHandler, for example, is shared by tblPr, trPr and tcPr. Property containers are added
 * to their parent as soon as they start and are filled afterwards through their sink.
 * Attribute-only elements and border or margin sides are mapped onto public fields by reflection
 * through hasField and setField. The table reaches the listener only when tbl ends.
 */
package com.lanrobex.office.wio.docx.elements;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.Border;
import com.lanrobex.office.customxml.CellMergeTrackChange;
import com.lanrobex.office.customxml.Cnf;
import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.Headers;
import com.lanrobex.office.customxml.Height;
import com.lanrobex.office.customxml.HorizontalMerge;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.SdtRow;
import com.lanrobex.office.customxml.Shd;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.customxml.Table;
import com.lanrobex.office.customxml.TableBorders;
import com.lanrobex.office.customxml.TableCellMargins;
import com.lanrobex.office.customxml.TableFloatingProperties;
import com.lanrobex.office.customxml.TableGrid;
import com.lanrobex.office.customxml.TableGridColumn;
import com.lanrobex.office.customxml.TableJustification;
import com.lanrobex.office.customxml.TableLayoutType;
import com.lanrobex.office.customxml.TableLook;
import com.lanrobex.office.customxml.TableOverlap;
import com.lanrobex.office.customxml.TableProperties;
import com.lanrobex.office.customxml.TableRow;
import com.lanrobex.office.customxml.Tc;
import com.lanrobex.office.customxml.TcBorders;
import com.lanrobex.office.customxml.TcMar;
import com.lanrobex.office.customxml.TcPr;
import com.lanrobex.office.customxml.TblWidth;
import com.lanrobex.office.customxml.TextDirection;
import com.lanrobex.office.customxml.TrPr;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.customxml.VMerge;
import com.lanrobex.office.customxml.VerticalJc;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a table (tbl): its properties, grid and rows, each row with its properties and cells, and
 * each cell with its properties and block content. The table is reported when the element ends.
 */
public final class TableElement extends BaseRule implements BookmarkStartHandler.BookmarkStartSink, MarkStartParser.Listener {
	public interface Listener {
		void accept(Table table);
	}

	/** Takes the children read by a nested handler. */
	interface Sink {
		void add(XmlElement child);
	}

	private final Listener listener;
	private final Table model;

	public TableElement(Listener listener) {
		super("tbl");
		this.listener = listener;
		this.model = new Table();
		this.model.tag = "tbl";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		// A fresh sink is made for each child and appends to the table, so grid and rows land
		// among the table's children in the order they end.
		Sink sink = new Sink() {
			@Override
			public void add(XmlElement child) {
				model.addChild(child);
			}
		};
		BaseRule child;
		if ("tblPr".equals(name)) {
			// The properties object is added before its children are read, so tblPr keeps its
			// start position among the table's children; PropertiesHandler then fills it through
			// the second sink.
			TableProperties properties = new TableProperties();
			model.addChild(properties);
			child = new PropertiesHandler(name, properties, new Sink() {
				@Override
				public void add(XmlElement child) {
					properties.addChild(child);
				}
			});
		} else if ("tblGrid".equals(name)) {
			child = new GridHandler(sink);
		} else if ("tr".equals(name)) {
			child = new RowHandler(sink);
		} else if ("sdt".equals(name)) {
			// Not this handler as listener: the row content control's handlers name this one.
			child = new SdtBlockHandler(new SdtBlockHandler.SdtBlockListener() {
				@Override
				public void accept(SdtRow row) {
					model.addChild(row);
				}
			});
		} else if ("bookmarkStart".equals(name)) {
			// Bookmark starts and ends come back through the accept methods below and sit among
			// the rows in the order they are reported.
			child = new BookmarkStartHandler(this);
		} else if ("bookmarkEnd".equals(name)) {
			child = new MarkStartParser(this, name);
		} else {
			parser.skipElement();
			return;
		}
		pushHandler(child, parser, qName, attributes);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// The listener gets the table after super.endElement, by which time every row that ended
		// has been added.
		listener.accept(model);
	}

	@Override
	public final void accept(Bookmark bookmark) {
		model.addChild(bookmark);
	}

	@Override
	public final void accept(MarkupRange end) {
		model.addChild(end);
	}

	/**
	 * The column widths (tblGrid with its gridCol children).
	 */
	private static final class GridHandler extends BaseRule {
		private final Sink sink;
		private final TableGrid grid = new TableGrid();

		GridHandler(Sink sink) {
			super("tblGrid");
			this.sink = sink;
			grid.tag = "tblGrid";
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			// A gridCol is read from its attributes right here, not through a pushed handler; w is
			// read under the parser's namespace prefix and is null when absent.
			if ("gridCol".equals(localName(qName, parser))) {
				TableGridColumn column = new TableGridColumn();
				column.tag = "gridCol";
				column.width = attributes.getValue(parser.findNamespaceByIndex(-1).prefix + "w");
				grid.addChild(column);
			}
			// Reached for every child: it consumes the gridCol just read, or any other element
			// with its content, since nothing was pushed.
			parser.skipElement();
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			// The grid goes to the sink once, at the end of tblGrid, with all its columns.
			sink.add(grid);
		}
	}

	/**
	 * A table row (tr): its properties and cells. Also reads the rows of a row-level content
	 * control.
	 */
	static final class RowHandler extends BaseRule implements BookmarkStartHandler.BookmarkStartSink,
			MarkStartParser.Listener {
		private final Sink sink;
		private final TableRow row = new TableRow();

		RowHandler(Sink sink) {
			super("tr");
			this.sink = sink;
			row.tag = "tr";
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			BaseRule child;
			if ("trPr".equals(name)) {
				// As with tblPr, trPr is placed in the row at its start and filled later.
				TrPr properties = new TrPr();
				row.addChild(properties);
				child = new PropertiesHandler(name, properties, new Sink() {
					@Override
					public void add(XmlElement child) {
						properties.addChild(child);
					}
				});
			} else if ("tc".equals(name)) {
				// CellHandler is an inner class, so it adds its cell to this row directly rather
				// than through a sink.
				child = new CellHandler();
			} else if ("bookmarkStart".equals(name)) {
				child = new BookmarkStartHandler(this);
			} else if ("bookmarkEnd".equals(name)) {
				child = new MarkStartParser(this, name);
			} else {
				parser.skipElement();
				return;
			}
			pushHandler(child, parser, qName, attributes);
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			// The row goes to the sink at its end tag, with whatever cells and bookmarks have
			// reached it.
			sink.add(row);
		}

		@Override
		public final void accept(Bookmark bookmark) {
			row.addChild(bookmark);
		}

		@Override
		public final void accept(MarkupRange end) {
			row.addChild(end);
		}

		/**
		 * A table cell (tc): its properties, then block content read as a text box's is.
		 */
		private final class CellHandler extends BaseRule implements TextBoxContentElement.Listener {
			private final Tc cell = new Tc();
			/**
			 * content is never pushed on the parser; the cell calls its startChild and endElement
			 * itself, so block-level children are dispatched by the text box content code.
			 */
			private final TextBoxContentElement content = new TextBoxContentElement(this);

			CellHandler() {
				super("tc");
				cell.tag = "tc";
			}

			@Override
			public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes)
					throws SAXException {
				if ("tcPr".equals(localName(qName, parser))) {
					// tcPr is added to the cell at its start, so it comes before the blocks, which
					// are copied in only by accept.
					TcPr properties = new TcPr();
					cell.addChild(properties);
					pushHandler(new PropertiesHandler("tcPr", properties, new Sink() {
						@Override
						public void add(XmlElement child) {
							properties.addChild(child);
						}
					}), parser, qName, attributes);
				} else {
					content.startChild(parser, qName, attributes);
				}
			}

			@Override
			protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
				// The end is forwarded to content, whose listener is this handler; the row
				// receives the cell only from accept.
				content.endElement(parser);
			}

			@Override
			public final void accept(TxbxContent blocks) {
				// Copies each block out of the TxbxContent into the cell, so the cell holds the
				// blocks directly and the TxbxContent wrapper is not kept; then the cell joins the
				// row.
				for (Iterator<XmlElement> i = blocks.getChildren(); i.hasNext();) {
					cell.addChild(i.next());
				}
				row.addChild(cell);
			}
		}
	}

	/**
	 * The properties of a table, row or cell (tblPr, trPr, tcPr): each child read goes to the
	 * sink.
	 */
	private static final class PropertiesHandler extends BaseRule implements StringValueHandler.Listener,
			ValElement.ValListener, ValueHandler.ValueListener, ParagraphJustifyHandler.Listener,
			ShadingElement.Listener, CnfStyleHandler.CnfStyleSink, TrHeightHandler.Callback, HMergeHandler.Callback,
			VerticalMergeElement.Listener, CellVerticalAlignElement.Listener, TextDirectionHandler.Listener,
			CellMergeHandler.CellMergeSink, HeadersHandler.Callback, RangeMarkerElement.Listener {
		private final Sink sink;

		/**
		 * The tag passed in is also written to the properties object, so one class reads tblPr,
		 * trPr or tcPr.
		 */
		PropertiesHandler(String tag, XmlElement properties, Sink sink) {
			super(tag);
			properties.tag = tag;
			this.sink = sink;
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			BaseRule child;
			// The tag list covers table, row and cell properties together, so a property is
			// accepted in any of the three containers, for example gridSpan inside tblPr.
			if ("tblStyle".equals(name) || "tblCaption".equals(name) || "tblDescription".equals(name)) {
				child = new StringValueHandler(this, name);
			} else if ("bidiVisual".equals(name) || "cantSplit".equals(name) || "tblHeader".equals(name)
					|| "hidden".equals(name) || "noWrap".equals(name) || "tcFitText".equals(name)
					|| "hideMark".equals(name)) {
				child = new ValElement(this, name);
			} else if ("tblStyleRowBandSize".equals(name) || "tblStyleColBandSize".equals(name)
					|| "divId".equals(name) || "gridBefore".equals(name) || "gridAfter".equals(name)
					|| "gridSpan".equals(name)) {
				child = new ValueHandler(this, name);
			} else if ("tblW".equals(name) || "tblCellSpacing".equals(name) || "tblInd".equals(name)
					|| "wBefore".equals(name) || "wAfter".equals(name) || "tcW".equals(name)) {
				// These width-like elements share TblWidth; AttributesHandler and BoxHandler add
				// to the sink themselves, so they need no accept method here.
				child = new AttributesHandler(name, new TblWidth(), sink);
			} else if ("tblpPr".equals(name)) {
				child = new AttributesHandler(name, new TableFloatingProperties(), sink);
			} else if ("tblOverlap".equals(name)) {
				child = new AttributesHandler(name, new TableOverlap(), sink);
			} else if ("tblLayout".equals(name)) {
				child = new AttributesHandler(name, new TableLayoutType(), sink);
			} else if ("tblLook".equals(name)) {
				child = new AttributesHandler(name, new TableLook(), sink);
			} else if ("tblBorders".equals(name)) {
				child = new BoxHandler(name, new TableBorders(), sink);
			} else if ("tcBorders".equals(name)) {
				child = new BoxHandler(name, new TcBorders(), sink);
			} else if ("tblCellMar".equals(name)) {
				child = new BoxHandler(name, new TableCellMargins(), sink);
			} else if ("tcMar".equals(name)) {
				child = new BoxHandler(name, new TcMar(), sink);
			} else if ("jc".equals(name)) {
				child = new ParagraphJustifyHandler(this);
			} else if ("shd".equals(name)) {
				child = new ShadingElement(this);
			} else if ("cnfStyle".equals(name)) {
				child = new CnfStyleHandler(this);
			} else if ("trHeight".equals(name)) {
				child = new TrHeightHandler(this);
			} else if ("hMerge".equals(name)) {
				child = new HMergeHandler(this);
			} else if ("vMerge".equals(name)) {
				child = new VerticalMergeElement(this);
			} else if ("vAlign".equals(name)) {
				child = new CellVerticalAlignElement(this);
			} else if ("textDirection".equals(name)) {
				child = new TextDirectionHandler(this);
			} else if ("headers".equals(name)) {
				child = new HeadersHandler(this);
			} else if ("cellIns".equals(name) || "cellDel".equals(name)) {
				// cellIns and cellDel are read by RangeMarkerElement, with their element name as
				// the tag.
				child = new RangeMarkerElement(this, name);
			} else if ("cellMerge".equals(name)) {
				child = new CellMergeHandler(this);
			} else {
				parser.skipElement();
				return;
			}
			pushHandler(child, parser, qName, attributes);
		}

		@Override
		public final void accept(StringValue value) {
			sink.add(value);
		}

		@Override
		public final void accept(OnOff value) {
			sink.add(value);
		}

		@Override
		public final void accept(DecimalNumber value) {
			sink.add(value);
		}

		@Override
		public final void accept(TableJustification value) {
			sink.add(value);
		}

		@Override
		public final void accept(Shd value) {
			sink.add(value);
		}

		@Override
		public final void accept(Cnf value) {
			sink.add(value);
		}

		@Override
		public final void accept(Height value) {
			sink.add(value);
		}

		@Override
		public final void accept(HorizontalMerge value) {
			sink.add(value);
		}

		@Override
		public final void accept(VMerge value) {
			sink.add(value);
		}

		@Override
		public final void accept(VerticalJc value) {
			sink.add(value);
		}

		@Override
		public final void accept(TextDirection value) {
			sink.add(value);
		}

		@Override
		public final void accept(CellMergeTrackChange value) {
			sink.add(value);
		}

		@Override
		public final void accept(Headers value) {
			sink.add(value);
		}

		@Override
		public final void accept(TrackChange value) {
			sink.add(value);
		}
	}

	/**
	 * An element read from its attributes alone: each attribute goes to the model's public string
	 * field of the same name, and val to value.
	 */
	static final class AttributesHandler extends LeafElementHandler {
		private final XmlElement model;
		private final Sink sink;

		AttributesHandler(String tag, XmlElement model, Sink sink) {
			super(tag);
			model.tag = tag;
			this.model = model;
			this.sink = sink;
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser)
				throws ParseException2 {
			// Each attribute's name is reduced to a local name with the parser's namespace before
			// it is matched to a field.
			for (int i = 0; i < attributes.getLength(); i++) {
				String name = ElementHandler.localName(attributes.getQName(i), parser.findNamespaceByIndex(-1));
				// val goes to a field named value unless the model has its own val field. For
				// example, val="center" on a model with value but no val sets value to "center".
				// Names with no public String field are dropped by setField.
				setField(model, "val".equals(name) && !hasField(model, name) ? "value" : name, attributes.getValue(i));
			}
			// Reported from startElement, since a leaf has nothing more to read.
			sink.add(model);
		}
	}

	/**
	 * Borders or margins of a table or cell: each side's border or width goes to the model's field
	 * of the side's name and to its children.
	 */
	private static final class BoxHandler extends BaseRule implements BorderHandler.BorderSink {
		private final XmlElement model;
		/**
		 * The sink gets the whole container, while each side goes into the container itself
		 * through setSide.
		 */
		private final Sink sink;

		BoxHandler(String tag, XmlElement model, Sink sink) {
			super(tag);
			model.tag = tag;
			this.model = model;
			this.sink = sink;
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			// Only child names that are public fields of the model are read; all other children
			// are skipped with their content.
			if (!hasField(model, name)) {
				parser.skipElement();
			} else if (model instanceof TableBorders || model instanceof TcBorders) {
				pushHandler(new BorderHandler(this, name), parser, qName, attributes);
			} else {
				pushHandler(new AttributesHandler(name, new TblWidth(), new Sink() {
					@Override
					public void add(XmlElement side) {
						setSide(side);
					}
				}), parser, qName, attributes);
			}
		}

		@Override
		public final void accept(Border border) {
			setSide(border);
		}

		@SuppressWarnings("unchecked")
		private void setSide(XmlElement side) {
			try {
				model.getClass().getField(side.tag).set(model, side);
				((List<XmlElement>) model.getClass().getField("children").get(model)).add(side);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			// The container goes to the sink at its end, after all its sides are set.
			sink.add(model);
		}
	}

	/**
	 * getField sees only public fields, inherited ones included, so a private field counts as
	 * absent.
	 */
	static boolean hasField(XmlElement model, String name) {
		try {
			model.getClass().getField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	static void setField(XmlElement model, String name, String value) {
		try {
			Field field = model.getClass().getField(name);
			// Only String fields are assigned: a field of another type keeps its value, and an
			// unknown name is ignored.
			if (field.getType() == String.class) {
				field.set(model, value);
			}
		} catch (NoSuchFieldException e) {
			// an attribute the model does not keep
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
