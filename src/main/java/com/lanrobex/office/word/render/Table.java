/*
 * Builds a table's rows and cells from the document's properties, then resolves its layout values.
 * layout first walks the table's range to create TableRow and TableCell objects. It then settles
 * the grid column widths, either from the table properties or from cell widths, and links
 * vertically merged cells. Last, it resolves borders, margins and shading by falling back from
 * cell to row to table to table style, and writes the resolved values back through setProperty.
 * cellAt and mergeVerticalCells read the rows list that layout fills, so layout must run first.
 */
package com.lanrobex.office.word.render;

import android.graphics.Rect;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.TablePropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.word.drawing2.layout.TableLayout;
import com.lanrobex.office.word.render.TableCell.BorderStyle;
import com.lanrobex.office.word.render.TableCell.VerticalAlignment;
import com.lanrobex.office.word.util.ListUtils;
import com.lanrobex.office.word.util.RectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Table extends TextRange {
    /**
     * Only appended to, by layout, in document order; each row's cells list is complete before the
     * row is added.
     */
    public final List<TableRow> rows = new ArrayList<TableRow>();

    public final TableLayout layoutHelper = new TableLayout(this);
    
    /**
     * 表格的网格信息，即各网格列的宽度。
     */
    public List<Integer> gridColumns = null;  // 默认是null，必须检查其是否为null

    Table(int a, int b, int lv) {
        super(a, b, lv);
    }

    /**
     * Works in three steps: build the structure and grid, resolve table-level defaults, then push
     * those defaults into each row and cell. It calls setProperty on the row and cell collectors
     * it gets from document, so it changes them as well as reading them.
     */
    final void layout(WordDocument document) {
        boolean hasTableWidth = false;
        
        //
        // Step1: 分析内容结构（判断表格、单元格、纵向合并标记、宽度计算。。。）
        //

        RowPropertyCollector properties = null;

        int rowIndex = 0;
        int cellIndex = 0;

        int maxGridColumns = 0;

        TableRow row = null;

        // Each pass consumes one row, from i to i plus the length the document reports for row
        // properties at this level, and the next row starts where this one ends. The update clause
        // resets cellIndex and advances rowIndex once per row.
        for (int i = super.getStart(), end = super.getEnd(), lv = super.getLevel(); i < end; cellIndex = 0, rowIndex++) {
            int limit = i + document.getElementLength(i, lv, TableElementType.tableRowProperties);
            row = new TableRow(this, i, limit, lv);
            int _start = row.getStart();
            int _end = row.getEnd();
            int _level = row.getLevel();

            properties = document.getRowProperties(_start, _level);
            // If 1103 is present with integer value 0, gridBefore is forced to 0. Otherwise,
            // including when 1103 is absent, gridBefore comes from 1102, defaulting to 0.
            Object table_before = properties.getProperty(1103);
            if (table_before != null && properties.getInt(1103, 0) == 0) {
                row.gridBefore = 0;
            } else {
                row.gridBefore = properties.getInt(1102, 0);
            }

            for (int p = _start; p < _end; ) {
                int cellLimit = document.getElementLength(p, _level, TableElementType.cellProperties) + p;
                TableCell cell = new TableCell(row, p, cellLimit, _level);

                CellPropertyCollector _cell_properties = document.getCellProperties(cell.getStart(), cell.getLevel());

                cell.width = _cell_properties.width;

                Measure width = (Measure) _cell_properties.getProperty(503);
                
                cell.preferredWidth = width == null ? 0 : (int) width.value;
                
                // 单元格横向跨的格数
                cell.columnSpan = _cell_properties.getInt(501, 1);
                
                // 单元格对齐方式
                int align = _cell_properties.getInt(514, 0);

                // Value 0 maps to TOP, 1 to CENTER and any other value to BOTTOM; a missing value
                // reads as 0, so TOP.
                cell.verticalAlignment = 
                        (align == 0) ? VerticalAlignment.TOP
                      : (align == 1) ? VerticalAlignment.CENTER
                                     : VerticalAlignment.BOTTOM;

                // 纵向合并的起始单元格
                if (_cell_properties.isMergeRestart()) {
                    cell.vMergeStart = true;
                    cell.mergedGroup = new ArrayList<TableCell>();
                    cell.mergedGroup.add(cell);
                }
                // A restart takes precedence: a cell whose 519 holds a CellType counts as a
                // continuation only if it is not also a restart. Continuations join a group later,
                // in mergeVerticalCells.
                if (_cell_properties.getProperty(519) instanceof CellType && !_cell_properties.isMergeRestart()) {
                    cell.vMergeContinue = true;
                }
                
                cell.borders = _cell_properties.getBorders();

                // 属性构造完成，将单元格加入当前行
                row.cells.add(cell);
                p = cellLimit;
            }

            // Register the row into table.
            {
                // rowIndex and columnIndex count rows and cells, not grid columns. For example,
                // cells spanning 2 and 1 give this row 3 grid columns but columnIndex values 0 and
                // 1.
                rows.add(row);

                int gridColumns = 0;

                List<TableCell> _cells = Collections.unmodifiableList(row.cells);

                for (final TableCell cell : _cells) {
                    gridColumns += cell.columnSpan;

                    if (cell.width > 0) {
                        hasTableWidth = true;
                    }

                    cell.rowIndex = rowIndex;
                    cell.columnIndex = cellIndex;

                    cellIndex++;
                }

                maxGridColumns = Math.max(gridColumns, maxGridColumns);
            }

            i = limit;
        }

        //
        // Step2: ...... 合并边框信息（常规化）
        //

        // 先取表格及表格样式中的默认边框，再依次合并到各行和各单元格。

        //
        // 表格的属性，外边距，表格内的单元格的默认边框信息。
        //

        TablePropertyCollector tableProperties = null;

        // 表格属性。

        {
            // Without a TablePropertyCollector, an empty one is used, so every later read falls
            // back to its default.
            Bookmark table_properties = document.getChangeTarget().getTableElementProperties(super.getStart(), super.getLevel(), TableElementType.tableProperties);
            tableProperties = (table_properties instanceof TablePropertyCollector)
                    ? (TablePropertyCollector) table_properties
                    : new TablePropertyCollector();


            // 是否带有网格信息？如果带有且列数一致则直接使用，否则在单元格带有宽度时根据宽度计算。
            if (tableProperties.gridColumns != null) {
                // A stored grid whose size differs from maxGridColumns is dropped and gridColumns
                // stays null. Because the derivation below sits in the else branch, it is not
                // tried in that case either.
                gridColumns = tableProperties.gridColumns;

                if (gridColumns.size() != maxGridColumns) {
                    gridColumns = null;
                } else {
                    // Each cell's grid index is the sum of the spans before it in its row; spans
                    // 2, 1, 1 give indexes 0, 2, 3. These must all be set before
                    // mergeVerticalCells, because getGridIndex throws otherwise.
                    for (final TableRow _row : rows) {
                        int index = 0;

                        List<TableCell> _cells = Collections.unmodifiableList(_row.cells);

                        for (final TableCell cell : _cells) {
                            cell.setGridIndex(index);
                            index += cell.columnSpan;
                        }
                    }

                    mergeVerticalCells();
                }
            } else if (hasTableWidth) {
                // Reached only when the table has no stored grid and some cell has a positive
                // width. Otherwise no cell gets a grid index here and no merges are linked.
                gridColumns = computeGridColumns();
            }
        }

        // 表格默认边距。
			
		Rect _table_margins = new Rect();

		tableProperties.getMargins(_table_margins, -1);
		
			
		Rect _cell_margins = new Rect();

        // 表格默认底纹。
        int _table_shading_fill = tableProperties.getInt(1016, -1);
        // Table shading: the index comes from 1016 (-1 if absent), and the fill and background
        // colours from 1014 and 1015. A missing or auto colour falls back to a fixed constant.
        // These values are used only by cells with no shading index of their own.
        ColorSpec _table_shading_fill_spec = (ColorSpec) tableProperties.getProperty(1014);
        int _table_shading_fill_color = _table_shading_fill_spec == null || _table_shading_fill_spec.auto
                        ? ColorSpec.valueOf(0xFF000000).getColor() : _table_shading_fill_spec.getColor();
        ColorSpec _table_shading_spec = (ColorSpec) tableProperties.getProperty(1015);
        int _table_shading_color = _table_shading_spec == null || _table_shading_spec.auto
        				? ColorSpec.valueOf(0x00000000).getColor() : _table_shading_spec.getColor();

        // 表格默认边框。
        BorderStyle[] _table_borders = tableProperties.getBorders();

        {
			// Key 0 gives the style number, with -1 meaning no style; a number that resolves to no
			// style is skipped too.
			int pathNo = tableProperties.getInt(0, -1);

			if (pathNo != -1) {
				TableStyle _table_style = (TableStyle) document.model.defaults.getStyle(pathNo);

				if (_table_style != null) {
					// Style borders fill only entries that are still null, taken in the order
					// table, row, then cell options. So the table's own borders win, then the
					// style's table-level ones, then row-level, then cell-level. Margins come only
					// from the style's table-level properties.
					TableStyle.TableStyleOptions _table_style_options = _table_style.options;

					Rect _tmp_table_margins = new Rect();

					// 表格的属性。

					if (_table_style_options.tableProperties != null) {
						BorderStyle[] borders = ((TablePropertyCollector)_table_style_options.tableProperties).getBorders();

						if (_table_borders[0].isNull()) _table_borders[0] = borders[0];
						if (_table_borders[1].isNull()) _table_borders[1] = borders[1];
						if (_table_borders[2].isNull()) _table_borders[2] = borders[2];
						if (_table_borders[3].isNull()) _table_borders[3] = borders[3];
						if (_table_borders[4].isNull()) _table_borders[4] = borders[4];
						if (_table_borders[5].isNull()) _table_borders[5] = borders[5];

						((TablePropertyCollector)_table_style_options.tableProperties).getMargins(_tmp_table_margins, -1);
						RectUtils.fillUnsetEdges(_table_margins, -1, _tmp_table_margins);
					}

					// 行的属性。

					if (_table_style_options.rowProperties != null) {
						BorderStyle[] borders = ((RowPropertyCollector)_table_style_options.rowProperties).getBorders();

						if (_table_borders[0].isNull()) _table_borders[0] = borders[0];
						if (_table_borders[1].isNull()) _table_borders[1] = borders[1];
						if (_table_borders[2].isNull()) _table_borders[2] = borders[2];
						if (_table_borders[3].isNull()) _table_borders[3] = borders[3];
						if (_table_borders[4].isNull()) _table_borders[4] = borders[4];
						if (_table_borders[5].isNull()) _table_borders[5] = borders[5];
					}

					// 单元格的属性。

					if (_table_style_options.cellProperties != null) {
						BorderStyle[] borders = ((CellPropertyCollector)_table_style_options.cellProperties).getBorders();

						if (_table_borders[0].isNull()) _table_borders[0] = borders[0];
						if (_table_borders[1].isNull()) _table_borders[1] = borders[1];
						if (_table_borders[2].isNull()) _table_borders[2] = borders[2];
						if (_table_borders[3].isNull()) _table_borders[3] = borders[3];
						if (_table_borders[4].isNull()) _table_borders[4] = borders[4];
						if (_table_borders[5].isNull()) _table_borders[5] = borders[5];
					}
				}
			}
        }

		// Last fallback: any margin edge still -1 becomes 108 on the left and right, and 0 on the
		// top and bottom.
		RectUtils.fillUnsetEdges(_table_margins, -1, new Rect(108, 0, 108, 0));

        //
        // Step3: ...... 融合属性
        // 
        
        // 针对行的融合。
        for (int _row_index = 0, _row_count = rows.size(); _row_index < _row_count; _row_index++) {
        	// The row properties are fetched again, because properties still holds only the last
        	// row's collector from the first step.
        	row = rows.get(_row_index);

            List<TableCell> _cells = Collections.unmodifiableList(row.cells);

        	// 行的属性。
        	properties = document.getRowProperties(row.getStart(), row.getLevel());

            BorderStyle[] _row_borders = properties.getBorders();

            // Indexes 0 to 5 are left, top, right, bottom, inside horizontal and inside vertical,
            // as BorderStyle.of documents.
            if (_row_borders[0].isNull()) _row_borders[0] = _table_borders[0];
            if (_row_borders[1].isNull()) _row_borders[1] = _table_borders[1];
            if (_row_borders[2].isNull()) _row_borders[2] = _table_borders[2];
            if (_row_borders[3].isNull()) _row_borders[3] = _table_borders[3];
            if (_row_borders[4].isNull()) _row_borders[4] = _table_borders[4];
            if (_row_borders[5].isNull()) _row_borders[5] = _table_borders[5];

            // Indexes 0 to 5 are written to 1009, 1007, 1010, 1008, 1011 and 1012. A value is
            // written only where the stored border is the UNSET instance, compared by identity.
            if (properties.getBorderProperty(1009) == BorderStyle.UNSET) properties.setProperty(1009, _row_borders[0].toProperty());
            if (properties.getBorderProperty(1007) == BorderStyle.UNSET) properties.setProperty(1007, _row_borders[1].toProperty());
            if (properties.getBorderProperty(1010) == BorderStyle.UNSET) properties.setProperty(1010, _row_borders[2].toProperty());
            if (properties.getBorderProperty(1008) == BorderStyle.UNSET) properties.setProperty(1008, _row_borders[3].toProperty());

            if (properties.getBorderProperty(1011) == BorderStyle.UNSET) properties.setProperty(1011, _row_borders[4].toProperty());
            if (properties.getBorderProperty(1012) == BorderStyle.UNSET) properties.setProperty(1012, _row_borders[5].toProperty());

            // 针对单元格的融合。
        	for (int p = 0, q = _cells.size(); p < q; p++) {
        		TableCell cell = _cells.get(p);

        		// 单元格的属性。

                CellPropertyCollector _cell_properties = document.getCellProperties(cell.getStart(), cell.getLevel());

                // Rect.set takes left, top, right, bottom, so 506 is left, 504 top, 507 right and
                // 505 bottom. Absent edges read -1 and are then filled from the table margins.
                _cell_margins.set(
	                _cell_properties.getMeasure(506, -1),
	                _cell_properties.getMeasure(504, -1),
	                _cell_properties.getMeasure(507, -1),
		            _cell_properties.getMeasure(505, -1));

    			RectUtils.fillUnsetEdges(_cell_margins, -1, _table_margins);

    			cell.bounds.set(_cell_margins);

                // Each edge the cell left unset is written back as a Measure created with 2 and
                // the inherited value, unless the inherited value is still -1.
                if (-1 == _cell_properties.getMeasure(506, -1)) {
                	if (-1 != _cell_margins.left) {
                		_cell_properties.setProperty(506, Measure.create(2, _cell_margins.left));
                	}
                }

                if (-1 == _cell_properties.getMeasure(504, -1)) {
                	if (-1 != _cell_margins.top) {
                		_cell_properties.setProperty(504, Measure.create(2, _cell_margins.top));
                	}
                }

                if (-1 == _cell_properties.getMeasure(507, -1)) {
                	if (-1 != _cell_margins.right) {
                		_cell_properties.setProperty(507, Measure.create(2, _cell_margins.right));
                	}
                }

                if (-1 == _cell_properties.getMeasure(505, -1)) {
                	if (-1 != _cell_margins.bottom) {
                		_cell_properties.setProperty(505, Measure.create(2, _cell_margins.bottom));
                	}
                }

                // 单元格默认底纹。
                int _cell_shading_fill = _cell_properties.getInt(517, -1);
                // Table shading applies only when the cell has no index and the table has one.
                // Otherwise the cell keeps its own index, even -1, and takes its colours from 515
                // and 516 with the same fallbacks. For example, cell -1 and table -1 give index -1
                // with the fallback colours.
                if ((_cell_shading_fill == -1) && (_table_shading_fill != -1)) {
        			cell.shadingIndex = _table_shading_fill;
        			cell.shadingFill = _table_shading_fill_color;
        			cell.shadingBackground = _table_shading_color;
                } else {
                  	cell.shadingIndex = _cell_shading_fill;

                    ColorSpec _shading_fill_spec = (ColorSpec) _cell_properties.getProperty(515);

                    cell.shadingFill = (_shading_fill_spec == null || _shading_fill_spec.auto)
                            ? ColorSpec.valueOf(0xFF000000).getColor() : _shading_fill_spec.getColor();

                    ColorSpec _shading_spec = (ColorSpec) _cell_properties.getProperty(516);
        			cell.shadingBackground = (_shading_spec == null || _shading_spec.auto)
        					? ColorSpec.valueOf(0x00000000).getColor() : _shading_spec.getColor();
        		}

                // This is the same array as cell.borders, which the writes below read. Row borders
                // are merged on all four sides. Table borders are merged only on the outline: left
                // for the first cell, top for row 0, right for this row's last cell, bottom for
                // the last row. With rows of 3 and 2 cells, right is flagged for cell 2 of the
                // first row and cell 1 of the second.
                BorderStyle[] _cell_borders = cell.borders;

                // 融合行。

                RectUtils.mergeBorders(true, true, true, true, _row_borders, _cell_borders);

                // 融合表格。

                RectUtils.mergeBorders(
                	p == 0, // 左。
                	_row_index == 0, // 上。
                	p == q - 1, // 右。
                	_row_index == _row_count - 1, // 下。
                    _table_borders, _cell_borders);

                if (_cell_properties.getBorderProperty(510) == BorderStyle.UNSET) _cell_properties.setProperty(510, cell.borders[0].toProperty());
                if (_cell_properties.getBorderProperty(508) == BorderStyle.UNSET) _cell_properties.setProperty(508, cell.borders[1].toProperty());
                if (_cell_properties.getBorderProperty(511) == BorderStyle.UNSET) _cell_properties.setProperty(511, cell.borders[2].toProperty());
                if (_cell_properties.getBorderProperty(509) == BorderStyle.UNSET) _cell_properties.setProperty(509, cell.borders[3].toProperty());
                if (_cell_properties.getBorderProperty(512) == BorderStyle.UNSET) _cell_properties.setProperty(512, cell.borders[4].toProperty());
                if (_cell_properties.getBorderProperty(513) == BorderStyle.UNSET) _cell_properties.setProperty(513, cell.borders[5].toProperty());
        	}
        }
    }

    /**
     * Takes the first row whose range contains cp and, in it, the first cell that does. If a
     * containing row has no containing cell, later rows are still searched. Returns null when
     * nothing matches.
     */
    public final TableCell cellAt(int cp) {
        TableCell cell = null;
        
        for (final TableRow row : rows) {
            if (row.contains(cp)) {
            	List<TableCell> cells = Collections.unmodifiableList(row.cells);
            	
                for (final TableCell i : cells) {
                    if (i.contains(cp)) {
                        cell = i;
                        break;
                    }
                }
                
                if (cell != null) {
                    break;
                }
            }
        }
        
        return cell;
    }

    public final boolean hasGridColumns() {
        return gridColumns != null;
    }

    /**
     * Needs a grid index on every cell with a merge flag, and a mergedGroup on every restart. Rows
     * are scanned top to bottom. Each restart becomes a head; each continuation joins the nearest
     * earlier head with the same grid index and column span, sharing its list, or has its flags
     * cleared if none matches. Afterwards, a head alone in its group is cleared, and in larger
     * groups the cell ListUtils.last picks gets mergeHead.
     */
    public final void mergeVerticalCells() {
        List<TableCell> heads = new ArrayList<TableCell>();

        for (final TableRow row : rows) {
        	List<TableCell> cells = Collections.unmodifiableList(row.cells);
        	
            for (TableCell cell : cells) {
                if (cell.hasVerticalMerge()) {
                    if (cell.vMergeStart) {
                        heads.add(cell);
                    } else {
                        boolean b = false;

                        // Searching backwards picks the closest head, so two groups stacked in one
                        // column each keep their own continuations.
                        for (int idx = heads.size() - 1; idx >= 0; idx--) {
                            TableCell head = heads.get(idx);

                            if (head.getGridIndex() == cell.getGridIndex() && head.columnSpan == cell.columnSpan) {
                                head.mergedGroup.add(cell);
                                cell.mergedGroup = head.mergedGroup;

                                b = true;
                                break;
                            }
                        }

                        if (!b) {
                            cell.clearMerge();
                        }
                    }
                }
            }
        }

        for (TableCell head : heads) {
            List<TableCell> group = head.mergedGroup;

            if (group.size() == 1) {
                head.clearMerge();
            } else {
                ListUtils.last(group).mergeHead = true;
            }
        }
    }

    /**
     * Gathers every cumulative cell width from all rows, plus 0, sorts them, and uses the gaps as
     * column widths. For example, rows 100,200 and 150,150 give boundaries 0,100,150,300 and grid
     * 100,50,150. The 200 cell spans 2 columns from index 1; the first 150 cell spans 2 and the
     * second spans 1.
     */
    private List<Integer> computeGridColumns() {
        List<Integer> keys = new ArrayList<Integer>();

        keys.add(0);

        for (final TableRow _row : rows) {
            int width = 0;

            List<TableCell> _cells = Collections.unmodifiableList(_row.cells);

            for (final TableCell cell : _cells) {
                width += cell.width;

                if (!keys.contains(width)) {
                    keys.add(width);
                }
            }
        }

        // 排序
        Collections.sort(keys);

        // 生成网格
        List<Integer> gridColumns = new ArrayList<Integer>();

        for (int i = 0; i < keys.size() - 1; i++) {
            gridColumns.add(keys.get(i + 1) - keys.get(i));
        }

        // 计算单元格的行列跨度
        for (final TableRow _row : rows) {
            int gridIdx = 0;

            List<TableCell> _cells = Collections.unmodifiableList(_row.cells);

            for (final TableCell cell : _cells) {
                cell.setGridIndex(gridIdx);

                int width = cell.width;

                int columnSpan = 1;

                // A cell wider than its first column adds following columns until the leftover
                // width reaches 0 or the grid ends; otherwise it spans 1. This replaces the span
                // read from 501. With positive widths, every cell ends exactly on a boundary, so
                // leftWidth hits 0 rather than going negative.
                if (gridIdx < gridColumns.size() && width > gridColumns.get(gridIdx)) {
                    int leftWidth = width - gridColumns.get(gridIdx);

                    for (int i = gridIdx + 1; i < gridColumns.size(); i++) {
                        columnSpan += 1;

                        leftWidth -= gridColumns.get(i);

                        if (leftWidth <= 0) {
                            break;
                        }
                    }
                }

                cell.columnSpan = columnSpan;

                gridIdx += columnSpan;
            }
        }

        mergeVerticalCells();
        
        return gridColumns;
    }

    @Override
	public final String toString() {
        StringBuilder sb = new StringBuilder(String.format("Table[cp:[%d,%d), lv:%d]\n{\n",
                super.getStart(), super.getEnd(), super.getLevel()));
        for (TableRow row : rows) {
            sb.append(row).append("\n");
        }
        sb.append("}");

        return sb.toString();
    }
}
