/*
 * Turns a parsed VML lock element into a LockProperty. Each of the eleven protection attributes
 * that is present is parsed as a boolean and set on a LockProperty builder. Absent attributes stay
 * null, so a writer can tell "not given" apart from "off".
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.vml2.Lock;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;

/**
 * The protections of a VML shape (its lock element): each one given is on or off.
 */
final class LockBuilder {
	private final Lock lock;

	LockBuilder(Lock lock) {
		this.lock = lock;
	}

	/** Null without a lock element. */
	LockProperty build() {
		// A shape without a lock element yields no LockProperty at all, rather than one with every
		// flag null.
		if (lock == null) {
			return null;
		}
		LockProperty.LockPropertyBuilder builder = new LockProperty.LockPropertyBuilder();
		builder.lockPosition = flag(lock.position);
		builder.lockSelection = flag(lock.selection);
		builder.lockGrouping = flag(lock.grouping);
		builder.lockUnGrouping = flag(lock.ungrouping);
		builder.lockRotation = flag(lock.rotation);
		builder.lockCropping = flag(lock.cropping);
		builder.lockVertices = flag(lock.verticies);
		builder.lockAdjustHandles = flag(lock.adjustHandles);
		builder.lockText = flag(lock.text);
		builder.lockAspectRatio = flag(lock.aspectRatio);
		builder.lockShapeType = flag(lock.shapeType);
		return builder.build();
	}

	/**
	 * A null input returns null, which keeps an absent attribute distinct from an explicit false;
	 * the text itself is parsed by ValueConverter.parseBoolean.
	 */
	private static BooleanProperty flag(String value) {
		return value == null ? null : BooleanProperty.of(ValueConverter.parseBoolean(value));
	}
}
