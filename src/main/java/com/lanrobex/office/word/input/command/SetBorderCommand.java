/*
 * Replaces the outline of an element's shape with either no line or a solid line of the given
 * width and ARGB colour, and records the change in the document. apply makes the change inside one
 * model transaction and keeps the committed state and the earlier value for undo. undo writes that
 * earlier value back and pauses the saved state. Serialisation stores only a version number and
 * the position.
 */
package com.lanrobex.office.word.input.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.word.command.Command;
import com.lanrobex.office.word.drawing.ShapeBorder;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;

import java.util.Scanner;

/**
 * Gives the shape of an element a new outline: none, or a solid line of a width (EMU) and colour
 * (ARGB).
 */
public final class SetBorderCommand extends Command {
    private TextStyle shape;
    private int position;
    private ShapeBorder border;
    private long width;
    private long color;
    private LineProperty previous;
    private ComponentGroup savedState;

    SetBorderCommand() {
    }

    public SetBorderCommand(TextStyle shape, ShapeBorder border, long width, long color) {
        this.shape = shape;
        // The position is read from the shape once here and is what canApply, the property change
        // and serialisation use.
        this.position = shape.getStart();
        this.border = border;
        this.width = width;
        this.color = color;
    }

    @Override
    public boolean canApply(WordDocument doc, PageRange layout) {
        // Applies only while the document has a node at the position and the shape reports
        // isIgnoringWhitespace.
        return doc.hasNodeAt(position) && shape != null && shape.isIgnoringWhitespace();
    }

    @Override
    public void apply(WordDocument doc) {
        doc.model.beginTransaction();
        LayoutItem item = doc.getLayoutAt(shape.getSequence());
        // This value is what undo later writes back as the outline.
        previous = item.getPositionV();
        LineProperty.LinePropertyBuilder line = new LineProperty.LinePropertyBuilder();
        line.width = Measure.of(3, width);
        // A NONE border gives no fill; otherwise the low 32 bits of the colour become a solid ARGB
        // fill.
        line.fill = border == ShapeBorder.NONE ? Fill.NoFill.getInstance() : new Fill.SolidFill(ColorValue.fromArgb((int) color));
        item.getGeometry().shapeOutline = line.build();
        PropertyCollector props = new PropertyCollector();
        props.put(139, CellType.of(shape.getSequence()));
        // Tags the single character at the position with the shape's sequence, inside the same
        // transaction.
        doc.getChangeTarget().setProperties(position, 1, props);
        // The committed state is kept so that undo can pause it.
        savedState = doc.model.commitTransaction();
        snapshot = new CommandSnapshot(position, 1, 1);
    }

    @Override
    public void undo(WordDocument doc) {
        doc.getLayoutAt(shape.getSequence()).getGeometry().shapeOutline = previous;
        savedState.pause();
        doc.model.decrementDepth();
        snapshot = new CommandSnapshot(position, 1, 1);
    }

    @Override
    public boolean isReversible() {
        return false;
    }

    @Override
    protected String serializeBody() {
        // The body is the version 1 followed by the position; parseBody reads the two back in that
        // order.
        return String.format("%d %d", 1, position);
    }

    @Override
    protected void parseBody(String body) {
        Scanner scanner = new Scanner(body);
        // Bodies written with any other version are refused.
        if (scanner.nextInt() != 1) {
            throw new UnsupportedOperationException("unknown version");
        }
        position = scanner.nextInt();
    }
}
