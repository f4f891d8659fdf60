/*
 * Writes a text story as WordprocessingML body content, opening and closing nested table, row and
 * cell elements around the paragraphs that a TableWriter emits. writeRows walks positions through
 * the story. Whenever the story's table level at a position is above the number of open tables, it
 * opens a table, builds that table's column grid from every cell width, and pushes a TableState.
 * After each paragraph, the end positions held by the innermost TableState decide which elements
 * to close and reopen. Subclasses must set tableModel before calling writeRows. The XmlOutput
 * passed in must be a VmlDocumentWriter, because the helpers cast to it.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.writer.XmlWriter;
import com.lanrobex.office.xml.ParseException2;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

public abstract class BaseWriter extends XmlWriter
{
	protected DocumentSource document;
	/**
	 * Writes the paragraphs between the table markup; its model must be set (CommentsWriter uses
	 * setModel) before writeRows runs.
	 */
	protected TableWriter tableWriter;
	/**
	 * Story that writeRows reads table levels, element lengths and element properties from;
	 * subclasses set it together with the TableWriter's model.
	 */
	protected TextStory tableModel;
	/**
	 * Number of tables open around the write position; it rises with each push onto tableStack and
	 * falls with each pop, and it is passed as the nesting level to every table lookup.
	 */
	protected int cellIndex;
	/**
	 * One TableState per open table, with the innermost table on top.
	 */
	protected Stack<TableState> tableStack;

	public BaseWriter(DocumentSource documentSource, byte[] localName)
	{
		super(localName);
		this.document = documentSource;
		// A document that is not yet open gets the standard Office Open XML prefixes, with w as
		// the main namespace; an open document supplies its own list and main namespace.
		if (!this.document.isOpen())
		{
			namespaces = new LinkedList<Attribute>();
			namespaces.add(new Attribute("ve",
					"http://schemas.openxmlformats.org/markup-compatibility/2006"));
			namespaces.add(new Attribute("o", "urn:schemas-microsoft-com:office:office"));
			namespaces.add(new Attribute(
					"r",
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
			namespaces.add(new Attribute("m",
					"http://schemas.openxmlformats.org/officeDocument/2006/math"));
			namespaces.add(new Attribute("v", "urn:schemas-microsoft-com:vml"));
			namespaces.add(new Attribute(
					"wp",
					"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
			namespaces.add(new Attribute("w10", "urn:schemas-microsoft-com:office:word"));
			namespaces.add(new Attribute("wne", "http://schemas.microsoft.com/office/word/2006/wordml"));
			mainNamespace = new Attribute("w",
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main");
			namespaces.add(mainNamespace);
		}
		else
		{
			namespaces = this.document.getItems();
			mainNamespace = this.document.getProperties();
		}
		this.tableWriter = new TableWriter(this.document, null);
		this.tableStack = new Stack<TableState>();
	}

	/**
	 * Opens a cell and writes its properties. With no grid or no properties, the properties go
	 * through writeList. Otherwise the cell's width is matched against the grid to find how many
	 * columns the cell spans, moving the state's shared iterator and columnPosition forward so the
	 * next cell in the row continues from here.
	 */
	private static void writeCellWidth(XmlOutput out, Bookmark bookmark,
			TableState state) throws IOException, ParseException2
	{
		out.startElement(WioTags.tableCell);
		if (state.gridColumns == null || bookmark == null)
		{
			((VmlDocumentWriter) out).writeList(bookmark);
		}
		else
		{
			Measure propertyValue = (Measure) bookmark.getProperty(503);
			if (propertyValue != null)
			{
				int cellWidth = (int) propertyValue.value;
				// number of grid columns the cell covers; 1 when its right edge is not on the grid
				int span = 1;
				if (state.gridColumns != null)
				{
					// Example: grid {0,100,250,400}, columnPosition 0 with the iterator already
					// past 0, and width 250 give sum 250; edge 100 (count 1) fails and edge 250
					// (count 2) matches, so span is 2 and columnPosition becomes 250.
					int sum = cellWidth + state.columnPosition;
					Iterator<Integer> iterator = state.gridIterator;
					int count = 1;
					// Edges passed here are not revisited by later cells in the row. If no edge
					// equals sum, the iterator ends exhausted, columnPosition stays put, and span
					// stays 1 for this cell and every later cell of the row.
					while (iterator.hasNext())
					{
						Integer integer = iterator.next();
						if (integer.intValue() == sum)
						{
							state.columnPosition = sum;
							span = count;
							break;
						}
						count++;
					}
				}
				if (span > 0)
				{
					((VmlDocumentWriter) out).writeIndentLevel(bookmark, span);
				}
			}
		}
	}

	/**
	 * Opens a row, writes its properties and restarts grid matching for the row: the iterator is
	 * rewound and its smallest edge (the seeded 0 when widths are positive) is consumed as the
	 * row's starting columnPosition.
	 */
	private static void writeRowProperties(XmlOutput out, Bookmark bookmark,
			TableState state) throws IOException, ParseException2
	{
		out.startElement(WioTags.tableRow);
		((VmlDocumentWriter) out).writeFrame(bookmark);
		if (state.gridColumns != null)
		{
			state.gridIterator = state.gridColumns.iterator();
			if (state.gridIterator.hasNext())
				state.columnPosition = state.gridIterator.next().intValue();
		}
	}

	/**
	 * Opens the table, writes its properties, then writes one gridColumn per gap between
	 * consecutive edges. Example: edges {0,100,250,400} give widths 100, 150 and 150. A grid
	 * holding only 0 gives an empty tableGrid, and a null grid gives none.
	 */
	private static void writeGridColumns(XmlOutput out, Bookmark bookmark,
			TreeSet<Integer> gridColumns) throws IOException, ParseException2
	{
		out.startElement(WioTags.table);
		((VmlDocumentWriter) out).writeRow(bookmark);
		if (gridColumns != null && gridColumns.size() > 0)
		{
			out.startElement(WioTags.tableGrid);
			Iterator<Integer> iterator = gridColumns.iterator();
			int cellSum = iterator.next().intValue();
			while (iterator.hasNext())
			{
				int val = iterator.next().intValue();
				out.startElement(WioTags.gridColumn);
				out.writeAttribute(WioTags.width, val - cellSum);
				out.closeEmptyElement();
				cellSum = val;
			}
			out.endElement(WioTags.tableGrid);
		}
	}

	/**
	 * Writes story positions from offset up to count, assuming writeParagraph always returns a
	 * later position. Each paragraph's end is compared only with the innermost open table, so at
	 * most one table level closes per paragraph.
	 */
	protected final void writeRows(XmlOutput out, int offset, int count)
			throws IOException, ParseException2
	{
		// Size of the range, reported along with the progress made after every paragraph.
		int allRows = count - offset;
		int position = offset;
		while (position < count)
		{
			// rows is the table nesting depth at this position; each pass of the inner loop opens
			// one more level until cellIndex equals it.
			int rows = this.tableModel.getTableLevel(position);
			while (this.cellIndex < rows)
			{
				this.cellIndex++;
				Bookmark bookmark = this.tableModel.getTableElementProperties(position,
						this.cellIndex, TableElementType.tableProperties);
				TableState state = new BaseWriter.TableState();
				// All three ends are absolute positions: those of the first cell, the first row
				// and the whole table starting at position.
				state.cellEnd = position
						+ this.tableModel.getTableElementLength(position, this.cellIndex,
								TableElementType.cellProperties);
				state.rowEnd = position
						+ this.tableModel.getTableElementLength(position, this.cellIndex,
								TableElementType.tableRowProperties);
				state.tableEnd = position
						+ this.tableModel.getTableElementLength(position, this.cellIndex,
								TableElementType.tableProperties);
				// cursorProperty and level are aliases of tableModel and cellIndex; row is the
				// table's end, computed the same way as state.tableEnd.
				TextStory cursorProperty = this.tableModel;
				int level = cellIndex;
				int row = position
						+ cursorProperty.getTableElementLength(position, level,
								TableElementType.tableProperties);
				// Edges are the running sums of cell widths in each row, merged across all rows
				// into one sorted set. A cell with no width, or an automatic width (unit 5), drops the grid
				// to null: then no grid element and no spans are written, and the scan stops.
				TreeSet<Integer> gridColumns = new TreeSet<Integer>();
				gridColumns.add(0);
				// the grid is known only when every cell of the table has a usable width
				int sum = position;
				// Example: rows with widths 100,150,150 and 250,150 add 100,250,400 and then
				// 250,400, giving {0,100,250,400}; the second row's first cell then spans two grid
				// columns.
				while (gridColumns != null && sum < row)
				{
					int rowEnd = sum
							+ cursorProperty.getTableElementLength(sum, level, TableElementType.tableRowProperties);
					// columnSum restarts at 0 for every row, so each edge is an offset from the
					// start of its row.
					int columnSum = 0;
					while (sum < rowEnd)
					{
						int cellRight = sum
								+ cursorProperty.getTableElementLength(sum, level, TableElementType.cellProperties);
						Measure cellWidth = (Measure) cursorProperty.getTableElementProperties(sum,
								level, TableElementType.cellProperties).getProperty(503);
						if (cellWidth == null
								|| cellWidth.unit == 5)
						{
							gridColumns = null;
							// The break leaves only the cell loop; the outer test then sees the
							// null grid and stops scanning.
							break;
						}
						columnSum = (int) (cellWidth.value + columnSum);
						gridColumns.add(columnSum);
						sum = cellRight;
					}
				}
				state.gridColumns = gridColumns;
				// Markup order is the table with its properties and grid, then the first row, then
				// the first cell; the state is pushed only after all three are open.
				writeGridColumns(out, bookmark, state.gridColumns);
				writeRowProperties(out, this.tableModel.getTableElementProperties(position,
						this.cellIndex, TableElementType.tableRowProperties), state);
				writeCellWidth(out, this.tableModel.getTableElementProperties(position,
						this.cellIndex, TableElementType.cellProperties), state);
				this.tableStack.push(state);
			}
			// Writes the paragraph at position and returns the position after it.
			position = this.tableWriter.writeParagraph(position, out);
			// Progress is measured from offset, so it runs from 0 up to allRows.
			this.document.setOffsets(position - offset, allRows);
			this.document.close();
			if (!this.tableStack.isEmpty())
			{
				// A table end closes the cell, row and table. A row end closes the cell and row,
				// then opens the next row and cell. A cell end closes and reopens only the cell.
				// The ends are recomputed from the new position, because each row and cell has its
				// own length.
				TableState current = this.tableStack.peek();
				if (position != current.tableEnd)
				{
					if (position != current.rowEnd)
					{
						if (position == current.cellEnd)
						{
							out.endElement(WioTags.tableCell);
							current.cellEnd = position
									+ this.tableModel.getTableElementLength(position,
											this.cellIndex, TableElementType.cellProperties);
							writeCellWidth(out, this.tableModel.getTableElementProperties(position,
									this.cellIndex, TableElementType.cellProperties), current);
						}
					}
					else
					{
						out.endElement(WioTags.tableCell);
						out.endElement(WioTags.tableRow);
						current.cellEnd = position
								+ this.tableModel.getTableElementLength(position,
										this.cellIndex, TableElementType.cellProperties);
						current.rowEnd = position
								+ this.tableModel.getTableElementLength(position,
										this.cellIndex, TableElementType.tableRowProperties);
						writeRowProperties(out, this.tableModel.getTableElementProperties(
								position, this.cellIndex,
								TableElementType.tableRowProperties), current);
						writeCellWidth(out, this.tableModel.getTableElementProperties(position,
								this.cellIndex, TableElementType.cellProperties), current);
					}
				}
				else
				{
					out.endElement(WioTags.tableCell);
					out.endElement(WioTags.tableRow);
					out.endElement(WioTags.table);
					// Drops back to the enclosing table, whose state is now on top of the stack.
					this.cellIndex -= 1;
					this.tableStack.pop();
				}
			}
		}
	}

	// An open table: its grid column edges and the positions where the current cell, row and table end
	static final class TableState
	{
		/**
		 * Grid edge where the last matched cell of the current row ended.
		 */
		int columnPosition;
		TreeSet<Integer> gridColumns;
		/**
		 * Cursor into gridColumns shared by the cells of one row; it is rewound at the start of
		 * each row.
		 */
		Iterator<Integer> gridIterator;
		int cellEnd;
		int rowEnd;
		int tableEnd;
	};
}
