package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.properties.Property;
import com.lanrobex.office.guid.util.LittleEndian;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The property record of a shape (0xF00B): a table of properties, each an id and a value, whose
 * complex values follow the table. The instance is the number of properties.
 */
public class PropertyList extends EscherRecord {
	public static final short ID = (short) 0xF00B;
	/** The property with the segments of a shape's path. */
	public static final int SEGMENT_INFO = 0x146;

	private final List<Property> properties = new ArrayList<Property>();

	public PropertyList() {
		this(ID);
	}

	PropertyList(short recordId) {
		super(recordId);
		options = 3;
	}

	public final List<Property> getProperties() {
		return properties;
	}

	/** Adds a property, in place of one with the same id. */
	public final void add(Property property) {
		for (int i = 0; i < properties.size(); i++) {
			if (properties.get(i).getId() == property.getId()) {
				properties.set(i, property);
				return;
			}
		}
		properties.add(property);
	}

	public final void addProperty(Property property) {
		add(property);
	}

	public final void put(Property property) {
		add(property);
	}

	/** The property of an id, or null. */
	public final Property getProperty(int id) {
		for (Property property : properties) {
			if (property.getId() == id) {
				return property;
			}
		}
		return null;
	}

	public final Property find(int id) {
		return getProperty(id);
	}

	public final Property findProperty(int id) {
		return getProperty(id);
	}

	public final Property get(int id) {
		return getProperty(id);
	}

	/** Orders the properties by id, as the format requires. */
	public final void sort() {
		Collections.sort(properties, new Comparator<Property>() {
			@Override
			public int compare(Property a, Property b) {
				return a.getId() - b.getId();
			}
		});
	}

	public final void sortProperties() {
		sort();
	}

	/** Makes the instance the number of properties. */
	public final void trim() {
		setInstance((short) properties.size());
	}

	public final void updateLength() {
		trim();
	}

	public final void finish() {
		trim();
	}

	/** The data of the path's segments, with the array header, or null. */
	public final byte[] getSegmentData() {
		Property segments = getProperty(SEGMENT_INFO);
		return segments instanceof ArrayRecord ? ((ArrayRecord) segments).getComplexData() : null;
	}

	@Override
	protected final void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		int count = getInstance();
		int complex = offset + count * 6;
		for (int i = 0; i < count && offset + 6 * i + 6 <= data.length; i++) {
			int at = offset + 6 * i;
			short key = LittleEndian.getShort(data, at);
			int value = LittleEndian.getInt(data, at + 2);
			short id = (short) (key & 0x3FFF);
			boolean blip = (key & 0x4000) != 0;
			if ((key & 0x8000) != 0) {
				byte[] bytes = new byte[Math.max(0, Math.min(value, offset + length - complex))];
				System.arraycopy(data, complex, bytes, 0, bytes.length);
				complex += bytes.length;
				properties.add(new ArrayRecord(id, blip, bytes));
			} else {
				properties.add(new IntProperty(id, blip, value));
			}
		}
	}

	@Override
	protected final int bodySize() {
		int size = 0;
		for (Property property : properties) {
			size += 6 + property.getComplexData().length;
		}
		return size;
	}

	@Override
	protected final void beforeWrite() {
		trim();
	}

	@Override
	protected final void writeBody(byte[] dest, int offset) {
		int complex = offset + 6 * properties.size();
		for (Property property : properties) {
			byte[] extra = property.getComplexData();
			LittleEndian.putShort(dest, offset, property.getKey());
			LittleEndian.putInt(dest, offset + 2, extra.length > 0 ? extra.length : property.getValue());
			System.arraycopy(extra, 0, dest, complex, extra.length);
			offset += 6;
			complex += extra.length;
		}
	}
}
