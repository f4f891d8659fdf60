/*
 * Turns a Document into drawing commands by moving a pen (penX, penY) down the page. For each
 * paragraph, renderPage packs runs into LayoutLine objects, breaking on '\r' and on available
 * width, and has each full line draw itself. For each table it renders every cell as its own Page
 * by a recursive renderPage call, stretches the cells of a row to the tallest and outlines them. A
 * table outside a cell is recorded into its own Picture, with drawingToPicture switching getCanvas
 * to that recording, and is handed back through the shared drawables list. The pen is shared state
 * that every step reads and advances.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.text.TextPaint;

import com.lanrobex.edit.rtf.core.Document;
import com.lanrobex.edit.rtf.core.Element;
import com.lanrobex.edit.rtf.core.ImageRun;
import com.lanrobex.edit.rtf.core.Node;
import com.lanrobex.edit.rtf.core.Paragraph;
import com.lanrobex.edit.rtf.core.Table;
import com.lanrobex.edit.rtf.core.TableCell;
import com.lanrobex.edit.rtf.core.TableRow;
import com.lanrobex.edit.rtf.core.TextRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 渲染器，通过开始位置和各部分区域将Document转换成Page
 *
 */
public final class LayoutRenderer {
    /**
     * Typefaces by font name, kept for this renderer's lifetime so each name is created once per
     * layout.
     */
    private HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    private final Canvas mainCanvas;
    private final ArrayList<PictureDrawable> pictures;
    // Drawing
    private Canvas overrideCanvas;
    /**
     * Static and shared by all renderers, so it is reconfigured before each use: white fill in
     * renderPage, black 1-pixel stroke in strokeOutline. It is also the paint handed to
     * ImageElement.
     */
    private static Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean drawingToPicture = false;
    // Pen
    int penX;
    int penY;
    protected static Paint debugPaint = null;

    private static Paint xorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 构造渲染器
     *
     * @param picture          录制绘制内容的Picture
     * @param pictureDrawables 收集表格绘制结果的PictureDrawable列表
     */
    public LayoutRenderer(Picture picture, ArrayList<PictureDrawable> pictureDrawables) {
        // Recording begins here, so the caller must end it after rendering, as
        // DocumentView.layoutDocument does.
        this.mainCanvas = picture.beginRecording(0, 0);
        this.pictures = pictureDrawables;
        xorPaint.setXfermode(new PixelXorXfermode(0xFFCCCCCC));
    }

    public final void advancePen(float lines) {
        penY += lines;
    }

    public final Canvas getCanvas() {
        return (drawingToPicture) ? overrideCanvas : mainCanvas;
    }

    /**
     * The white background is one full page height tall regardless of content. Padding then moves
     * the pen in and down, and penX is restored to that padded x after every element.
     */
    public final void renderPage(Page layout) {
        layout.offsetY = penX;
        layout.lineCount = penY;
        int initialY = penY;

        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);

        getCanvas().drawRect(penX, penY, penX + layout.width,
                penY + LayoutConstants.pageHeight, borderPaint);
        penX += layout.padding;
        penY += layout.padding;

        int initialX = penX;

        for (Element element : layout.document.elements) {
            if (element instanceof Paragraph) {
                Paragraph child = (Paragraph) element;
                int indent = child.listLevel;
                // Lines of a list item lose listLevel margins of width; e.g. content width 500,
                // margin 40 and level 2 leave 420.
                int width = layout.contentWidth - indent * LayoutConstants.margin;

                int top = penY;

                LayoutLine line = new LayoutLine(child);
                // Any indented paragraph gets a bullet, but only on its first line, because every
                // later LayoutLine is created with hasBullet false.
                if (indent > 0) {
                    line.hasBullet = true;
                }

                // An empty paragraph still gets one line, holding a newline element for its
                // sentinel with heading-size height, so it takes vertical space.
                if (child.runs.isEmpty()) {
                    line.addElement(new NewlineElement(child.sentinel, 0, 0, line.contentWidth, 1));
                    line.limitHeight(LayoutConstants.headingSize);
                    line.layout(this, layout);
                } else {
                    boolean ignoreNewline = false;

                    ArrayList<Node> runs = child.runs;
                    for (int r = 0; r < runs.size(); r++) {
                        Node o = runs.get(r);
                        if (o instanceof ImageRun) {
                            ImageRun image = (ImageRun) o;
                            // A missing bitmap counts as width 0, so it never forces a line break.
                            int imageWidth = (image.bitmap == null) ? 0 : image.bitmap
                                    .getWidth();
                            float charWidth = width - line.contentWidth;

                            // An image wider than the remaining width flushes a non-empty line and
                            // retries the same run on a fresh line via r--. On an empty line it is
                            // placed anyway, sized by image.bounds given the remaining width.
                            if (line.contentWidth > 0 && imageWidth > charWidth) {
                                line.layout(this, layout);
                                line = new LayoutLine(child);
                                r--;
                            } else {
                                Rect bounds = image.bounds(0, 0, (int) charWidth);
                                int cw = bounds.width();
                                line.addElement(new ImageElement(image, line.contentWidth, cw,
                                        borderPaint));
                                line.limitHeight(bounds.height());
                            }
                        } else if (o instanceof TextRun) {
                            TextRun tableRun = (TextRun) o;
                            String text = tableRun.getText();
                            int textLength = text.length();
                            int index0 = 0;

                            // Fix line breaks
                          /*
                           * 如果文本中有换行的话，每碰到一个换行符就会添加一个NewelineElement，然后再调用line.layout，
                           * 然后再新建一个LayoutLine，以此类推，所有的字符就都添加了。
                           */
                            int newlineIndex = text.indexOf('\r');
                            // Each '\r' ends a line: text before it is laid out, a newline element
                            // covering the '\r' index is added, the line is drawn and a new one
                            // started. E.g. "ab\rcd" lays out "ab", ends that line at index 2,
                            // then lays out "cd" from index 3. Two '\r' in a row give a line
                            // holding only the newline element.
                            if (newlineIndex != -1) {
                                do {
                                    if (index0 != newlineIndex) {
                                        // 排版换行符之前的文本
                                        line = layoutTextRun(tableRun, index0, newlineIndex,
                                                line, layout);
                                    }
                                    line.addElement(new NewlineElement(tableRun, newlineIndex,
                                            newlineIndex + 1, line.contentWidth, 1));
                                    line.limitHeight(tableRun.getFontSize().intValue());
                                    line.layout(this, layout);
                                    line = new LayoutLine(child);

                                    index0 = newlineIndex + 1;
                                    newlineIndex = text.indexOf('\r', index0);
                                } while (index0 < textLength && newlineIndex != -1);
                                if (index0 < textLength) {
                                    line = layoutTextRun(tableRun, index0, textLength, line, layout);
                                }
                                // Records whether the last text run ended with '\r'. When true,
                                // the empty trailing line is left unflushed.
                                ignoreNewline = index0 >= textLength;
                            } else {
                                line = layoutTextRun(tableRun, 0, textLength, line, layout);
                                ignoreNewline = false;
                            }
                        }
                    }
                    // Flushes the paragraph's final, unfinished line.
                    if (ignoreNewline == false) {
                        line.layout(this, layout);
                    }
                }
                int height = penY - top;
            }

            // The table's origin (x, y) is taken before the half-font gap above its rows.
            if (element instanceof Table) {
                Table table = (Table) element;
                Picture canvas = new Picture();
                // A table is recorded into its own Picture only when it is not inside a cell.
                // Otherwise it draws straight to the page, and its lines join the page's nodes.
                if(table.document.cell == null){
                    drawingToPicture = true;
                    overrideCanvas = canvas.beginRecording(0, 0);
                }
                int x = penX;
                int y = penY;
                penY += LayoutConstants.fontSize / 2;
                ArrayList<TableRow> cells = table.rows;
                // Each cell is rendered as its own Page at the pen, and penY is then moved back up
                // by its height. penX moves right by the cell width less one, so neighbouring
                // borders overlap by a pixel; e.g. cells of width 100 starting at x 20 begin at
                // 20, 119 and 218.
                for (TableRow row : cells) {

                    int maxHeight = 0;
                    ArrayList<Page> drawBox = new ArrayList<Page>();
                    Iterator<TableCell> textLines = row.cells.iterator();
                    for (; textLines.hasNext();) {
                        int derltaX = penX;
                        TableCell cell = textLines.next();


                        Document cellDocument = cell.content;
                        Page cellLayout = new Page(cellDocument, cell.width);

                        cellLayout.padding = LayoutConstants.gutter;
                        renderPage(cellLayout);

                        int height = cellLayout.getHeight();
                        drawBox.add(cellLayout);
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                        penX = derltaX + cell.width - 1;
                        penY -= height;
                    }
                    // Second pass from the row's top: every cell is given the tallest height and
                    // outlined, so all cells of a row share top and bottom borders; the pen then
                    // drops by that height.
                    penX = x;
                    Iterator<Page> boxInfo = drawBox.iterator();
                    for (; boxInfo.hasNext();) {
                        Page pageInfo = boxInfo.next();
                        pageInfo.height = maxHeight;
                        strokeOutline(pageInfo);
                        int px = penX;
                        penX = px + pageInfo.width - 1;
                    }
                    penX = x;
                    penY += maxHeight;
                }
                penY += LayoutConstants.fontSize / 2;
                // For a table recorded into its own picture, drawing returns to the main canvas. A
                // PictureDrawable bounded from (x, y) to (x + maxRowWidth, penY) joins the shared
                // list that DocumentView replays.
                if(table.document.cell == null){
                    canvas.endRecording();
                    drawingToPicture = false;
                    overrideCanvas = null;
                    int width = table.maxRowWidth + x;
                    int height = penY;
                    PictureDrawable tableInfo = new PictureDrawable(canvas);
                    tableInfo.setAlpha(255);
                    tableInfo.setBounds(x, y, width, height);
                    pictures.add(tableInfo);
                    Rect elementRect = tableInfo.getBounds();
                    LayoutRenderer.initDebugPaint();
                }
                int height = penY - y;
            }
            penX = initialX;
        }
        // Bottom padding is added, and the page height is the pen's whole vertical travel; table
        // rows read each cell's height after the recursive call.
        penY += layout.padding;
        layout.height = penY - initialY;

    }

    /**
     * Outlines a page at the current pen with a 1-pixel black stroke. The right edge is at width -
     * 1 so adjacent cells share a border column. It draws through getCanvas, so inside a table it
     * lands in that table's recording.
     */
    public final void strokeOutline(Page layout) {
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        getCanvas().drawRect(penX, penY, penX + layout.width - 1,
                penY + layout.getHeight(), borderPaint);
    }

    /**
     * Lays out characters index0 to index1 of a run, drawing every line it fills, and returns the
     * unfinished last line for the caller to keep filling.
     */
    private LayoutLine layoutTextRun(TextRun run, int index0, int index1, LayoutLine line,
                                     Page layout) {
        String text = run.getText().substring(index0, index1);
        int textLength = index1 - index0;
        if (textLength == 0) {
            return line;
        }

        int width = layout.contentWidth - run.paragraph.listLevel * LayoutConstants.margin;
        Paragraph paragraph = run.paragraph;

        // Make a local text paint.
        TextPaint textPaint = run.textPaint;
        // A paint already held by the run is reused. Otherwise one is built from the run's font
        // name, bold flag, italic flag and colour, with italic faked by a -0.25 skew.
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            Typeface typeface;
            String fontName = run.getFontName();
            if (typefaceCache.containsKey(fontName)) {
                typeface = typefaceCache.get(fontName);
            } else {
                typeface = Typeface.create(run.getFontName(), Typeface.NORMAL);
                typefaceCache.put(fontName, typeface);
            }

            // A cached typeface whose bold flag differs from the run is swapped for a bold or
            // normal variant, and fake bold is set as well.
            if (typeface.isBold() != run.isBold()) {
                typeface = Typeface.create(typeface, run.isBold() ? Typeface.BOLD : Typeface.NORMAL);
            }

            textPaint.setTextSkewX(run.isItalic() ? -0.25f : 0);
            textPaint.setFakeBoldText(run.isBold());
            textPaint.setTypeface(typeface);
            textPaint.setColor(run.getColor());
        }

        // Text size is applied on every call, including when the run's own paint is reused.
        textPaint.setTextSize(run.getFontSize().intValue());
        run.measure(textPaint);

        float[] widths = new float[1];
        // breakText returns how many leading characters fit in the remaining width and writes
        // their measured width into widths[0].
        int chars = textPaint.breakText(text, true, width - line.contentWidth, widths);

        // If the text cannot fit on this line, advance to the next one.
        if (chars == 0 || (chars < textLength && line.contentWidth > 0 && isWordText(text))) {
            if (line.elements.size() != 0) {
                line.layout(this, layout);

                // Update the line object and re-measure.
                line = new LayoutLine(paragraph);
                // The fresh line is empty, so this measures against the full width; if still
                // nothing fits, the piece is added whole.
                chars = textPaint.breakText(text, true, width - line.contentWidth, widths);

                if (chars == 0) {
                    line.addElement(new TextElement(run, index0, index1, line.contentWidth,
                            textPaint, widths[0]));
                    line.limitHeight(run.getFontSize().intValue());
                    return line;
                }
            } else {
                line.addElement(new TextElement(run, index0, index1, line.contentWidth, textPaint,
                        widths[0]));
                line.limitHeight(run.getFontSize().intValue());
                return line;
            }
        }

        // If all characters are on this line, just leave and don't continue.
        if (chars == textLength) {
            line.addElement(new TextElement(run, index0, index1, line.contentWidth, textPaint,
                    widths[0]));
            line.limitHeight(run.getFontSize().intValue());
            return line;
        }

        // Continue breaking the word one line at a time.
        int offset = 0;
        // Each pass backs the break point up to the start of a trailing run of Latin letters so
        // words are not split. If the line is empty and the fitted part is one word, it splits at
        // chars anyway. E.g. "hello world" fitting 8 chars backs up from "hello wo" to 6, placing
        // "hello " and continuing from "world".
        while (chars < textLength) {
            char last = text.charAt(chars - 1);
            int backLen = chars;
            while (isLatinLetter(last) && !(last >= '\u4E00' && last <= '\u9FA5') && backLen > offset) {
                backLen--;
                if (backLen > 0) {
                    last = text.charAt(backLen - 1);
                }
            }
            if (line.elements.size() == 0 && backLen == offset) {
                backLen = chars;
            }
            if (backLen > offset) {
                line.addElement(new TextElement(run, offset + index0, backLen + index0,
                        line.contentWidth, textPaint, widths[0]));
                line.limitHeight(run.getFontSize().intValue());
            }

            line.layout(this, layout);
            line = new LayoutLine(paragraph);
            chars = backLen
                    + textPaint.breakText(text, backLen, textLength, true, width, widths);
            offset = backLen;
        }
        // The remainder starts the returned line at offset 0 because that line is always new at
        // this point.
        line.addElement(new TextElement(run, offset + index0, chars + index0, 0, textPaint,
                widths[0]));
        line.limitHeight(run.getFontSize().intValue());

        return line;
    }

    /**
     * True only for a non-empty string made entirely of ASCII letters; a space, digit or any other
     * character makes it false.
     */
    private static boolean isWordText(String text) {
        if (text.length() == 0) {
            return false;
        }
        if (!isLatinLetter(text.charAt(0))) {
            return false;
        }

        for (char ch : text.toCharArray()) {
            if (!isLatinLetter(ch)) {
                return false;
            }
        }

        return true;
    }

    private static boolean isLatinLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    /**
     * Creates the shared red 1-pixel stroke paint on the first call; later calls change nothing.
     */
    protected static void initDebugPaint() {
        if (debugPaint == null) {
            debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(1);
            debugPaint.setColor(Color.RED);
        }
    }

    @Override
    public final String toString() {
        return String.format("RenderCanvas[x=%d, y=%d]", penX, penY);
    }
}
