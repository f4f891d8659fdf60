/*
 * Holds the document's list tables, built either from the model or from the stream. From the
 * model, nodes without property 800 go to unknownList as TableProperties, and nodes with it become
 * ListData in paragraphs, numbered from 1 in indexMap. From the stream, list headers and then
 * their levels are read at one offset, and the ListData entries and their PapxEntry levels at
 * another. write emits a 0xFFFF marker, the unknownList size and one zero short per entry.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;
import java.util.Vector;

public final class FormatTable {

	SparseIntArray indexMap;
	public SparseArray<TableProperties> listsById;
	public Vector<ListData> paragraphs;
	public Vector unknownList;

	public static final class IdEntry {
		public int id;
		public com.lanrobex.office.wio.docmodel.properties.Bookmark properties;

		public IdEntry(int id, com.lanrobex.office.wio.docmodel.properties.Bookmark properties) {
			this.id = id;
			this.properties = properties;
		}
	}

	public FormatTable(DocumentInfo nodeCollection, SparseIntArray dictionary) {
		listsById = new SparseArray<com.lanrobex.office.wio.sprm.TableProperties>();
		paragraphs = new Vector<ListData>();
		unknownList = new Vector();

		// getFlags() serves as the node count, and a null node at any index stops construction
		// with an AssertionError.
		for (int paragraphIndex = 0; paragraphIndex < nodeCollection.getFlags(); paragraphIndex++) {

			Bookmark node = nodeCollection.getNodeAtIndex(paragraphIndex);
			if (node == null) {
				throw new AssertionError();
			}

			CellType ts = (CellType) ((Bookmark) node).getProperty(800);

			if (ts == null) {
				TableProperties props = new TableProperties(paragraphIndex,
						(Bookmark) node, dictionary,
						nodeCollection.getMetadata());
				unknownList.add(props);
			}
		}

		// This second pass numbers the nodes that have property 800 from 1: if only nodes 1 and 3
		// have it, indexMap holds 1→1 and 3→2. ranges and listsById are left unset or empty on
		// this path.
		int listIndex = 1;
		indexMap = new SparseIntArray();
		for (int paragraphIndex = 0; paragraphIndex < nodeCollection.getFlags(); paragraphIndex++) {
			Bookmark node = nodeCollection.getNodeAtIndex(paragraphIndex);
			CellType ts = (CellType) node.getProperty(800);
			if (ts != null) {
				ListData pl = new ListData(node, dictionary,
						nodeCollection.getMetadata());
				paragraphs.add(pl);
				indexMap.put(paragraphIndex, listIndex);
				listIndex++;
			}
		}
	}

	public FormatTable(SectorStreamReader reader, int fcPlfLst, int fcPlfLfo)
			throws IOException {
		this.listsById = new SparseArray<com.lanrobex.office.wio.sprm.TableProperties>();
		this.paragraphs = new Vector<com.lanrobex.office.wio.sprm.ListData>();
		this.unknownList = new Vector();
		this.ranges = new Vector<IdEntry>();
		reader.seek(SeekOrigin.begin, fcPlfLst);

		// All list headers come before any level records, so headers are read in one pass and
		// their levels in a second pass, in the same list order.
		int listCount = reader.readUnsignedShort();
                Vector lists = new Vector();

		for (int listIndex = 0; listIndex < listCount; listIndex++) {
			TableProperties tp = new TableProperties(reader);
			// A repeated listId replaces the earlier entry in listsById, but both entries stay in
			// lists and both get their levels read.
			this.listsById.put(tp.listId, tp);
			lists.add(tp);
		}

		for (int listIndex = 0; listIndex < listCount; listIndex++) {
			TableProperties tp = (TableProperties) lists.elementAt(listIndex);
			int count = tp.levelCount();

			for (int levelIndex = 0; levelIndex < count; levelIndex++) {
				ParagraphProperties lp = new ParagraphProperties(reader);
				tp.levels[levelIndex] = lp;

			}
		}

		reader.seek(SeekOrigin.begin, fcPlfLfo);

		// This count is a 32-bit int, unlike the 16-bit count of the first table.
		listCount = reader.readInt();

		for (int listIndex = 0; listIndex < listCount; listIndex++) {
			ListData ld = new ListData(reader);
			paragraphs.add(ld);
		}

		for (int listIndex = 0; listIndex < listCount; listIndex++) {
			ListData ld = (ListData) paragraphs.elementAt(listIndex);
                    for (int levelIndex = 0; levelIndex < ld.levelCount; levelIndex++) {
				// skip the 0xFF padding, then step back onto the first data byte
				Byte padding = -1;
				// The boxed Byte is unboxed for the comparison, so any value other than -1 ends
				// the loop; padding is skipped before every level entry, not only the first.
				while (padding == -1) {
					padding = reader.readByte();
				}
				reader.seek(SeekOrigin.current, -1);
				PapxEntry lp = new PapxEntry(reader);
				ld.levels[levelIndex] = lp;
			}
		}
	}

	public Vector<IdEntry> ranges;

	/**
	 * Equality is by identity only, so two tables with the same content are not equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		return this == obj;
	}

    /**
     * With 3 entries, this writes 6 header bytes plus 6 zero bytes and returns 12.
     */
    public final int write(StreamWriter writer) throws IOException {
        writer.writeShort((short)0xFFFF);
        writer.writeShort((short)this.unknownList.size());
        writer.writeShort((short)0);

        for(int i = 0; i < this.unknownList.size(); i++) {
            writer.writeShort((short)0);
        }

        int wroteBytes = 3 * 2 + this.unknownList.size() * 2;
        return wroteBytes;
    }
}
