/*
 * Rotates the layout item found through the owner's sequence number by delta degrees, inside one
 * recorded model transaction. apply reads the current angle into originalAngle, writes
 * originalAngle + delta, and sets property 139 on the character at position to the same sequence.
 * undo writes originalAngle back through setRotation and then pauses the saved transaction.
 * Serialization carries only position.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

public final class RotationCommand extends Command {

	private int position;
	private TextStyle owner;
	private float delta;

	private float originalAngle;
	private float currentAngle;

	private ComponentGroup savedState;

	public RotationCommand(TextStyle owner, float delta) {
		this.owner = owner;
		// position is fixed from owner at construction, so later changes to owner's start are not
		// followed.
		this.position = owner.getStart();
		this.delta = delta;
	}

	@Override
	public final boolean canApply(WordDocument wordDoc, PageRange range) {
		// Requires a node at position and an owner that ignores whitespace.
		return wordDoc.hasNodeAt(position) && owner != null && owner.isIgnoringWhitespace();
	}

	@Override
	public final void apply(WordDocument wordDoc) {
		LoggedDocumentModel model = wordDoc.model;
		model.beginTransaction();
		int tableSequence = owner.getSequence();
		LayoutItem table = wordDoc.model.getTableAt(tableSequence);
		// Saved so that undo can restore the starting angle exactly, without subtracting delta.
		originalAngle = table.getRotationDegrees();

		currentAngle = originalAngle + delta;
		setRotation(table);

		ChangeTarget changes = wordDoc.getChangeTarget();
		final PropertyCollector props = new PropertyCollector();
		props.put(139, CellType.of(tableSequence));
		changes.setProperties(position, 1, props);

		this.savedState = model.commitTransaction();
		this.snapshot = new CommandSnapshot(position, 1, 1);
	}

	// Angles are stored in 60000ths of a degree.
	private void setRotation(LayoutItem table) {
		// Example: 12.5 degrees gives 750000 units. Math.round returns a long and the cast narrows
		// it to int, which fits up to about 35791 degrees.
		table.setWrapSpec(Degree.of((int) Math.round((double) (currentAngle * 60000.0F))));
	}

	@Override
	public final boolean isReversible() {
		return false;
	}

	@Override
	public final void undo(WordDocument wordDoc) {
		int tableSequence = owner.getSequence();
		LayoutItem fig = wordDoc.model.getTableAt(tableSequence);
		// undo resets the angle explicitly from originalAngle before it pauses the transaction.
		currentAngle = originalAngle;
		setRotation(fig);

		this.savedState.pause();
		wordDoc.model.decrementDepth();
		// Same (position, 1, 1) snapshot as apply: one character changed in place.
		this.snapshot = new CommandSnapshot(position, 1, 1);
	}

	@Override
	protected final String serializeBody() {
		return String.format("%d %d", 1, this.position);
	}

	@Override
	protected final void parseBody(String body) {
		Scanner scanner = new Scanner(body);
		int version = scanner.nextInt();
		if (version != 1) {
			throw new UnsupportedOperationException("unknown version: " + version);
		}

		this.position = scanner.nextInt();
	}
}
