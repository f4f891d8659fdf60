/*
 * Keeps the state for writing a document's drawings: document info, writers, shape table, drawing
 * records, blip store, and nodes waiting to be drawn, keyed by character position. addPendingNode
 * queues nodes. writeShapes visits them in ascending position, adds a shape table entry for each
 * one with shape properties, and converts each through ElementWriter into the first drawing
 * block's shape group. It then closes the table and sets shape counts and ids in the drawing
 * records.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.records.DgRecord;
import com.lanrobex.office.drawing.escher.records.DggRecord;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.format.doc.drawing.DrawingBlock;
import com.lanrobex.office.wio.format.doc.drawing.DrawingData;
import com.lanrobex.office.wio.sprm.FspRecord;
import com.lanrobex.office.wio.importer.doc.tables.FspaTable;
import com.lanrobex.office.wio.sprm.TextBoxBreakTable;
import com.lanrobex.office.wio.sprm.TextBoxTable;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Contextual information about the current document.
 */
public final class DocumentContext {

	DocumentInfo docInfo;
	StreamWriter writer;
	DocBinaryWriter docWriter;
	FspaTable shapeTable;
	DrawingData drawing;

	public DocumentContext(DocumentInfo docInfo, StreamWriter writer, DocBinaryWriter docWriter) {
		this.shapeTable = new FspaTable();
		this.drawing = new DrawingData();

		this.docInfo = docInfo;
		this.writer = writer;
		this.docWriter = docWriter;

	}
	/**
	 * Key: character position, value: element index
	 */
	Map<Integer, Integer> pendingNodes = new HashMap<Integer, Integer>();
	Map<Integer, Integer> shapeIndexes = new HashMap<Integer, Integer>();
	TextBoxBreakTable textBoxBreaks = new TextBoxBreakTable();
	TextBoxTable textBoxes = new TextBoxTable();

	/** The picture entries (blip store) of the document's drawings. */
	final DrawingGroup blipStore = new DrawingGroup(DrawingGroup.BSTORE);

	/** Adds a picture entry and returns its index in the blip store. */
	int addBlip(DrawingShape entry) {
		// The index is the list size minus one after appending, so the first entry gets 0.
		blipStore.add(entry);
		return blipStore.children.size() - 1;
	}

	public boolean hasPendingNodes() {
		// The map field is not final, so a null map counts as having no pending nodes, as an empty
		// one does.
		if (pendingNodes == null)
			return false;
		return !pendingNodes.isEmpty();
	}

	public void addPendingNode(Integer cp, Integer elementIndex) {
		// A second node at the same character position replaces the first one's element index.
		pendingNodes.put(cp, elementIndex);
	}

	/**
	 * Writes the shapes of the pending nodes and completes the drawing records.
	 */
	public void writeShapes(int nodeCp) throws IOException {
		// With no pending nodes nothing is written and the shape table is not finished.
		if (pendingNodes == null) {
			return;
		}
		if (pendingNodes.isEmpty()) {
			return;
		}

		Integer[] keys = pendingNodes.keySet().toArray(new Integer[0]);
		// HashMap order is unspecified; sorting makes shapes enter the table and the drawing in
		// ascending character position.
		Arrays.sort(keys);

		// form shapeIds and write shape table
		for (int i = 0; i != keys.length; i++) {
			Integer pos = keys[i];
			Integer propIndex = pendingNodes.get(pos);
			LayoutItem element = docInfo.getTableAt(propIndex);

			// Stays -1 for elements without shape properties and is still passed to ElementWriter.
			int shapeId = -1;

			if (element.hasShapeProps()) {
				FspRecord fspRec = new FspRecord();
				fspRec.shapeId = Integer.valueOf(element.getShapeId());
				TransformProperty tr = element.getShapeProps();
				int offsetX = (int) tr.offsetX.value;
				int offsetY = (int) tr.offsetY.value;
				int width = (int) tr.width.value;
				int height = (int) tr.height.value;
				// A quarter-turned element keeps its center but swaps width and height. With
				// offset (0, 0), width 100 and height 40, the center is (50, 20). After the swap
				// width is 40 and height 100, so the new offset is (30, -30) and the rectangle
				// runs to (70, 70).
				if (element.isQuarterTurn()) {
					int centerX = offsetX + width / 2;
					int centerY = offsetY + height / 2;
					// swap width and height, also the offset.
					width += height;
					height = width - height;
					width = width - height;
					offsetX = centerX - width / 2;
					offsetY = centerY - height / 2;
				}
				fspRec.left = offsetX;
				fspRec.top = offsetY;
				fspRec.right = offsetX + width;
				fspRec.bottom = offsetY + height;

				int[] defaultValue = null;
				com.lanrobex.office.wio.docmodel.geometry.WrapType wrapSpec = element.getWrapSpec();
				// With a wrap spec, the sides and wrap kind come from it; without one, both sides
				// are set to 2 and the kind to 0. Both branches take wrap mode, below-text and
				// anchor lock from the first three entries of the spacing array, and clear the
				// header and rcaSimple bits.
				if (wrapSpec != null) {
					defaultValue = FspRecord.getWrapSpacing((WrapType) wrapSpec.getAroundType().getValue());
					fspRec.options = (short) FspRecord.headerMask.setValue(fspRec.options, 0);
					int[] wrapSide = FspRecord.getWrapSides(wrapSpec);
					fspRec.options = (short) FspRecord.bxMask.setValue(fspRec.options, (short) wrapSide[0]);
					fspRec.options = (short) FspRecord.byMask.setValue(fspRec.options, (short) wrapSide[1]);
					fspRec.options = (short) FspRecord.wrapModeMask.setValue(fspRec.options, (short) defaultValue[0]);
					int wrapType = FspRecord.getWrapType(wrapSpec);
					fspRec.options = (short) FspRecord.wrapKindMask.setValue(fspRec.options, (short) wrapType);
					fspRec.options = (short) FspRecord.rcaSimpleMask.setValue(fspRec.options, 0);
					fspRec.options = (short) FspRecord.belowTextMask.setValue(fspRec.options, (short) defaultValue[1]);
					fspRec.options = (short) FspRecord.anchorLockMask.setValue(fspRec.options, (short) defaultValue[2]);
				} else {
					defaultValue = FspRecord.getWrapSpacing(element.getWrapType());
					fspRec.options = (short) FspRecord.headerMask.setValue(fspRec.options, 0);
					fspRec.options = (short) FspRecord.bxMask.setValue(fspRec.options, 2);
					fspRec.options = (short) FspRecord.byMask.setValue(fspRec.options, 2);
					fspRec.options = (short) FspRecord.wrapModeMask.setValue(fspRec.options, (short) defaultValue[0]);
					fspRec.options = (short) FspRecord.wrapKindMask.setValue(fspRec.options, 0);
					fspRec.options = (short) FspRecord.rcaSimpleMask.setValue(fspRec.options, 0);
					fspRec.options = (short) FspRecord.belowTextMask.setValue(fspRec.options, (short) defaultValue[1]);
					fspRec.options = (short) FspRecord.anchorLockMask.setValue(fspRec.options, (short) defaultValue[2]);
				}
				// The table files the entry under the node's character position, and the returned
				// id goes to ElementWriter below.
				shapeId = shapeTable.addShape(pos.intValue(), fspRec);

			}

			ElementWriter ew = new ElementWriter(element, shapeId, this);
			DrawingGroup sp = null;
			LayoutItem lay = ew.element;
			// Leaf elements convert as inline shapes and composite ones as tables; any other kind
			// leaves sp null and adds nothing.
			if (lay.isLeaf()) {
				sp = ew.convertParagraph((InlineShape) lay, false);
			} else if (lay.isComposite()) {
				sp = ew.convertTable((CompositeElement) lay, false);
			}

			// Shapes go only into the first drawing block; with no blocks the converted records
			// are dropped.
			if (sp != null && drawing.blocks != null && drawing.blocks.length > 0) {
				DrawingBlock block = drawing.blocks[0];
				block.container.getShapeGroup().addChild((EscherRecord) sp);
			}
		}

		shapeTable.finish(nodeCp); // close the shapeTable.

		// Both stay 0 unless the first block has a container of id -4094 holding a DgRecord child.
		int drawnLabel = 0;
		int msodgSet = 0;
		if (drawing.blocks != null && drawing.blocks.length > 0) {
			DrawingBlock block = drawing.blocks[0];
			if (block.container != null) {
				DrawingGroup dgContainer = block.container;
				// find the Dg record of the drawing container
				DgRecord dggCtn = null;
				if (-4094 == dgContainer.getRecordId()) {
					EscherRecord child = dgContainer.findChild((short) -4088);
					if (child != null && child instanceof DgRecord) {
						dggCtn = (DgRecord) child;
					}
				}
				if (dggCtn != null) {
					drawnLabel = 0;
					if (-4094 == dgContainer.getRecordId()) {
						DrawingGroup spgrContainer = dgContainer.getShapeGroup();
						if (spgrContainer != null) {
							drawnLabel = dgContainer.countShapes(spgrContainer);
						}
					}

					msodgSet = -1;
					if (-4094 == dgContainer.getRecordId()) {
						DrawingGroup spgrContainer = dgContainer.getShapeGroup();
						if (spgrContainer != null) {
							msodgSet = dgContainer.getMaxShapeId(spgrContainer);
						}
					}

					// The Dg record takes the count before the background shape is added; only the
					// count passed on to the Dgg record includes it.
					dggCtn.shapeCount = drawnLabel;
					dggCtn.lastShapeId = msodgSet;
					if (dgContainer.getBackgroundShape() != null) {
						drawnLabel++;
					}
				}
			}
		}

		// find the Dgg record of the group container
		if (drawing.groupContainer != null) {
			DrawingGroup dgContainer = drawing.groupContainer;
			DggRecord dgCtn = null;
			if (-4096 == dgContainer.getRecordId()) {
				EscherRecord child = dgContainer.findChild((short) -4090);
				if (child != null && child instanceof DggRecord) {
					dgCtn = (DggRecord) child;
				}
			}
			if (dgCtn != null) {
				dgCtn.savedShapeCount = drawnLabel;
				dgCtn.clusterCount = 1;
				dgCtn.drawingCount = 1;
				// The Dgg values are offset by 1024 from the largest shape id: with a largest id
				// of 1026, maxShapeId is 2050 and the cluster is added with 1 and 3.
				dgCtn.maxShapeId = msodgSet + 1024;
				dgCtn.addCluster(1, (msodgSet - 1024) + 1);
			}
			// set the record count of the child container.
			DrawingGroup spgrContainer = drawing.groupContainer.getChildContainer();
			// Counts only children whose record ids match the lists below, per container id, and
			// stores that count as the container's instance; other container ids are left
			// unchanged.
			short bstoreCtr = 0;
			if (spgrContainer != null) {
				if (-4095 == spgrContainer.getRecordId()) {
					for (EscherRecord spContainer : spgrContainer.children) {
						if (-4089 == spContainer.getRecordId() || -4072 <= spContainer.getRecordId() && spContainer.getRecordId() <= -3817) {
							bstoreCtr++;
						}
					}
					spgrContainer.setInstance(bstoreCtr);
				} else if (-4091 == spgrContainer.getRecordId()) {
					for (EscherRecord spContainer : spgrContainer.children) {
						if (-4076 == spContainer.getRecordId() || -4073 == spContainer.getRecordId() || -4078 == spContainer.getRecordId()) {
							bstoreCtr++;
						}
					}
					spgrContainer.setInstance(bstoreCtr);
				}
			}
		}
	}
}
