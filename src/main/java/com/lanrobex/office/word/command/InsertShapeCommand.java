/*
 * Records a shape insertion as one model transaction that undo can later withdraw. apply inserts
 * the placeholder character and registers the shape with the model. It then stores the returned
 * shape reference under property 139 on that character and keeps the committed group in
 * savedState. undo pauses that group, so apply must run before undo. Serialization carries only
 * position, so a parsed command has no shape to rebuild.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.render.ShapeFactory;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Inserts one placeholder character at position and links it to a new text-shape node built from
 * shapeName and geometry. All of it is one recorded transaction.
 */
public final class InsertShapeCommand extends Command {

	private int position;

	private String shapeName;

	private ComponentGroup savedState;

	private GeometryBase geometry;

	public InsertShapeCommand(int position, String shapeName, GeometryBase geometry) {
		this.position = position;
		this.shapeName = shapeName;
		this.geometry = geometry;
	}

	@Override
	public final boolean canApply(WordDocument wordDoc, PageRange range) {
		// The only check is a node at position; shapeName and geometry are not inspected.
		return wordDoc.hasNodeAt(position);
	}

	@Override
	public final void apply(WordDocument wordDoc) {
		LoggedDocumentModel model = wordDoc.model;
		final ChangeTarget target = wordDoc.getChangeTarget();

		// Every edit up to commitTransaction is captured in the returned group, which undo later
		// pauses.
		model.beginTransaction();
		target.insertText(position, "\ue008");
		// addNewShape returns the reference that property 139 stores on the placeholder.
		int shapeRef = model.addNewShape(ShapeFactory.createTextShape(shapeName, geometry));
		final PropertyCollector props = new PropertyCollector();
		props.put(139, CellType.of(shapeRef));
		// Length 1 covers exactly the one placeholder character inserted above.
		target.setProperties(position, 1, props);

		this.savedState = model.commitTransaction();
		// Snapshot (position, 0, 1) is the mirror of undo's (position, 1, 0): one character added
		// here, one taken away there.
		this.snapshot = new CommandSnapshot(position, 0, 1);
	}

	@Override
	public final void undo(WordDocument wordDoc) {
		// savedState is set only in apply, so undo depends on a prior apply.
		savedState.pause();
		wordDoc.model.decrementDepth();
		snapshot = new CommandSnapshot(position, 1, 0);
	}

	@Override
	protected final String serializeBody() {
		// Body is "1 <position>", and the leading 1 is the version parseBody checks. shapeName and
		// geometry are not written.
		return String.format("%d %d", 1, this.position);
	}

	@Override
	protected final void parseBody(String body) {
		Scanner scanner = new Scanner(body);
		int version = scanner.nextInt();
		if (version != 1) {
			// A body whose first token is not 1 is rejected before position is read.
			throw new UnsupportedOperationException("unknown version: " + version);
		}

		this.position = scanner.nextInt();
	}
}
