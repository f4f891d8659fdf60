package com.lanrobex.office.drawing.escher.properties;

import com.lanrobex.office.guid.util.LittleEndian;

import java.util.Arrays;

/**
 * A property with complex data. As an array, the data starts with the number of elements, the
 * number allocated and the size of an element (16 bits each), followed by the elements.
 */
public final class ArrayRecord extends Property {
	private static final int HEADER = 6;
	private byte[] data;

	/** An array property whose data starts with the given number of bytes. */
	public ArrayRecord(short id, boolean blip, int size) {
		this(id, blip, new byte[Math.max(size, HEADER)]);
	}

	public ArrayRecord(short id, boolean blip, byte[] data) {
		super(id, blip);
		this.data = data;
	}

	@Override
	public int getValue() {
		return data.length;
	}

	@Override
	public byte[] getComplexData() {
		return data;
	}

	/** The number of elements. */
	public int size() {
		return data.length < HEADER ? 0 : LittleEndian.getUShort(data, 0);
	}

	public void setElementCount(int count) {
		LittleEndian.putShort(data, 0, (short) count);
		fit();
	}

	public void setCount(int count) {
		setElementCount(count);
	}

	public void setMemoryElementCount(int count) {
		LittleEndian.putShort(data, 2, (short) count);
	}

	public void setCapacity(int count) {
		setMemoryElementCount(count);
	}

	public void setSize(int count) {
		setMemoryElementCount(count);
	}

	/** The size of an element; the format stores some sizes negated and multiplied by four. */
	private int elementSize() {
		int size = LittleEndian.getShort(data, 4);
		return size < 0 ? (-size) >> 2 : size;
	}

	public void setElementSize(int size) {
		LittleEndian.putShort(data, 4, (short) size);
		fit();
	}

	private void fit() {
		int length = HEADER + size() * elementSize();
		if (data.length != length) {
			data = Arrays.copyOf(data, length);
		}
	}

	public byte[] getElement(int index) {
		int size = elementSize();
		return Arrays.copyOfRange(data, HEADER + index * size, HEADER + (index + 1) * size);
	}

	public void setElement(int index, byte[] element) {
		int size = elementSize();
		System.arraycopy(element, 0, data, HEADER + index * size, Math.min(size, element.length));
	}
}
