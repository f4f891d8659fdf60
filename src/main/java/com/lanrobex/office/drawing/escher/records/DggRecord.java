package com.lanrobex.office.drawing.escher.records;

import com.lanrobex.office.guid.util.LittleEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing group record (0xF006): the largest shape id, the shapes and drawings saved, and the
 * clusters of shape ids each drawing uses.
 */
public final class DggRecord extends EscherRecord {
	public static final short ID = (short) 0xF006;

	public int maxShapeId;
	/** The number of clusters plus one. */
	public int clusterCount = 1;
	public int savedShapeCount;
	public int drawingCount;
	/** Pairs of a drawing id and the number of shape ids it used. */
	private final List<int[]> clusters = new ArrayList<int[]>();

	public DggRecord() {
		super(ID);
	}

	public void addCluster(int drawingId, int shapeIdsUsed) {
		clusters.add(new int[] {drawingId, shapeIdsUsed});
		clusterCount = clusters.size() + 1;
	}

	@Override
	protected void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		maxShapeId = LittleEndian.getInt(data, offset);
		clusterCount = LittleEndian.getInt(data, offset + 4);
		savedShapeCount = LittleEndian.getInt(data, offset + 8);
		drawingCount = LittleEndian.getInt(data, offset + 12);
		for (int at = offset + 16; at + 8 <= offset + length; at += 8) {
			clusters.add(new int[] {LittleEndian.getInt(data, at), LittleEndian.getInt(data, at + 4)});
		}
	}

	@Override
	protected int bodySize() {
		return 16 + 8 * clusters.size();
	}

	@Override
	protected void writeBody(byte[] dest, int offset) {
		LittleEndian.putInt(dest, offset, maxShapeId);
		LittleEndian.putInt(dest, offset + 4, clusters.size() + 1);
		LittleEndian.putInt(dest, offset + 8, savedShapeCount);
		LittleEndian.putInt(dest, offset + 12, drawingCount);
		offset += 16;
		for (int[] cluster : clusters) {
			LittleEndian.putInt(dest, offset, cluster[0]);
			LittleEndian.putInt(dest, offset + 4, cluster[1]);
			offset += 8;
		}
	}
}
