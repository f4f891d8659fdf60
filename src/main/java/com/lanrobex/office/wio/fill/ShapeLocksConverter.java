/*
 * Works out a shape's lock settings from an escher property list by testing bit pairs in up to
 * three integer properties: 127, 511 and 831. For each lock type that ShapeConverter2.getLockFlags
 * lists, a high bit marks that the setting is present, and the bit sixteen places lower gives its
 * value. A missing property or a clear high bit leaves the lock false. The results are gathered in
 * a map keyed by lock type and then copied into a LockProperty builder, one builder field for each
 * of the twelve switch cases.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockSupplier;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShapeLocksConverter implements LockSupplier {
	PropertyList propertyList;
	public ShapeLocksConverter(PropertyList propertyList) {
		this.propertyList = propertyList;
	}

	/**
	 * Each call reads the held list again and builds a new LockProperty.
	 */
	@Override
	public final LockProperty getLock() {
		// A null list gives null, not a LockProperty whose locks are all false.
		if (this.propertyList == null) {
			return null;
		}

		List<DiagramTypeMap.LockType> lockTypes = ShapeConverter2.getLockFlags();
		PropertyList propertyList = this.propertyList;
		Map<DiagramTypeMap.LockType, Boolean> lockStates = new HashMap<DiagramTypeMap.LockType, Boolean>();

		// Each stays null when its property is absent, and every case that reads it then leaves
		// the lock false; the casts assume the stored properties are IntProperty instances.
		IntProperty lockFlags = null;
		IntProperty perspectiveFlags = null;
		IntProperty backHitTestFlags = null;

		if(propertyList != null) {
			lockFlags = (IntProperty) propertyList.getProperty(127);
			perspectiveFlags = (IntProperty) propertyList.getProperty(511);
			backHitTestFlags = (IntProperty) propertyList.getProperty(831);
		}

		// Only types in the getLockFlags list get a map entry, and a duplicate type just stores
		// the same result again.
		for(int i = 0; i != lockTypes.size(); i++) {
			DiagramTypeMap.LockType lockType = lockTypes.get(i);
			boolean lock = false;

			switch(lockType) {
			case noAdjustHandles:
				// Example: a value of 0x00020002 has bit 17 set, so bit 1 is read and the lock is
				// true; a value of 0x00000002 has bit 17 clear, so bit 1 is ignored and the lock
				// stays false.
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 17)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 1)) != 0;
				}
				break;

			case noChangeArrowheads:
				// Unlike most cases, this one reads property 511 rather than 127, with bit 20
				// governing bit 4.
				if(perspectiveFlags != null && ((perspectiveFlags.getValue() & (1 << 20)) != 0)) {
					lock = (perspectiveFlags.getValue() & (1 << 4)) != 0;
				}
				break;

			case noChangeAspect:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 23)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 7)) != 0;
				}
				break;

			case noChangeShapeType:
				// This case reads property 831, with bit 19 governing bit 3.
				if(backHitTestFlags != null && ((backHitTestFlags.getValue() & (1 << 19)) != 0)) {
					lock = (backHitTestFlags.getValue() & (1 << 3)) != 0;
				}
				break;

			case noEditPoints:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 19)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 3)) != 0;
				}
				break;

			case noGroup:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 16)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 0)) != 0;
				}
				break;

			case noUnGroup:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 25)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 9)) != 0;
				}
				break;

			case noMove:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 22)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 6)) != 0;
				}
				break;

			case noRotation:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 24)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 8)) != 0;
				}
				break;

			case noSelection:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 21)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 5)) != 0;
				}
				break;

			case noCrop:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 20)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 4)) != 0;
				}
				break;

			case noTextEdit:
				if(lockFlags != null && ((lockFlags.getValue() & (1 << 18)) != 0)) {
					lock = (lockFlags.getValue() & (1 << 2)) != 0;
				}
				break;
			}

			lockStates.put(lockType, lock);
		}

		// The map is empty only when getLockFlags returns an empty list, and then no LockProperty
		// is built.
		if(!lockStates.isEmpty()) {
			LockProperty.LockPropertyBuilder builder = new LockProperty.LockPropertyBuilder();

			builder.lockAdjustHandles = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noAdjustHandles));
			builder.lockAspectRatio = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noChangeAspect));
			builder.lockCropping = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noCrop));
			builder.lockGrouping = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noGroup));
			builder.lockUnGrouping = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noUnGroup));
			builder.lockPosition = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noMove));
			builder.lockRotation = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noRotation));
			builder.lockSelection = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noSelection));
			builder.lockShapeType = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noChangeShapeType));
			builder.lockText = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noTextEdit));
			builder.lockArrowHeads = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noChangeArrowheads));
			builder.lockVertices = BooleanProperty.of(lockStates.get(DiagramTypeMap.LockType.noEditPoints));

			return builder.build();
		} else {
			return null;
		}
	}
}
