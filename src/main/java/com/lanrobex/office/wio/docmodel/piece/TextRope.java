/*
 * Stores document text as a two-level piece table: an outer array of TextPieceBlock nodes with
 * cumulative end offsets, each block holding TextPiece spans over one of two TextStorage buffers.
 * Text loaded through appendText goes into the original buffer, and text typed through replaceText
 * goes into the added buffer. Lookups call findPieceIndex on the outer array, then on the block.
 * Entry i starts at offsets[i - 1], and real nodes and real pieces are read from index 1.
 * TextSlice reads a range in place, createEdit and extractRange cut text out into TextRange
 * objects, and replaceText returns Span objects that later calls can extend. appendText is refused
 * once replaceText or createEdit has run.
 */
package com.lanrobex.office.wio.docmodel.piece;

import android.text.GetChars;

import com.google.common.base.Preconditions;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.tasks.Component;
import com.lanrobex.office.wio.docmodel.TextBuffer;
import com.lanrobex.office.wio.docmodel.TextEditor;
import com.lanrobex.office.wio.docmodel.TextSpan;
import com.lanrobex.office.wio.docmodel.edit.Span;
import com.lanrobex.office.wio.docmodel.edit.TextRange;

import java.io.IOException;
import java.util.Vector;

import junit.framework.Assert;

public final class TextRope extends
		AbstractPieceList<TextPieceBlock> implements TextEditor {

	/**
	 * Read-only view of length chars from absolute offset start; no text is copied, so reads see
	 * the rope as it is when they run. It caches the node, piece and in-piece position of its
	 * cursor, so in-order reads step forward, while a read at any other index searches again.
	 */
	private final class TextSlice implements GetChars {
		/**
		 * cursor is the slice-relative index of the next char to read; the other fields locate
		 * that char in the rope.
		 */
		int start, length, cursor, nodeIndex;
		int pieceIndex, pieceOffset;
		TextPiece piece;

		public TextSlice(int start, int length) {
			Preconditions.checkPositionIndex(start, totalLength(), "Text offset");
			Preconditions.checkArgument(length >= 0);
			Preconditions.checkArgument(start + length <= totalLength());

			this.start = start;
			this.length = Math.min(length, totalLength() - start);
			seekTo(0);
		}

		/**
		 * Two-level lookup: the node holding start + target, then the piece within it from the
		 * node-relative offset, then subtracting the piece start. Example: node starting at 1000,
		 * piece starting 24 into it, absolute offset 1030 gives pieceOffset 6.
		 */
		private void seekTo(int target) {
			cursor = target;
			nodeIndex = findPieceIndex(start + target);
			final TextPieceBlock block = pieces[nodeIndex];
			pieceIndex = block.findPieceIndex(start + target
					- offsets[nodeIndex - 1]);
			piece = block.pieces[pieceIndex];
			pieceOffset = start + target - offsets[nodeIndex - 1]
					- block.offsets[pieceIndex - 1];
		}

		/**
		 * Moves to the next piece, wrapping to index 1 of the next node. Once the slice is
		 * exhausted it does nothing, so reading the final char never steps past the last node.
		 */
		private void advance() {
			if (cursor < length) {
				pieceIndex++;
				pieceOffset = 0;
				if (pieceIndex == pieces[nodeIndex].count) {
					nodeIndex++;
					pieceIndex = 1;
					pieceOffset = 0;
					piece = pieces[nodeIndex].pieces[pieceIndex];
				} else
					piece = pieces[nodeIndex].pieces[pieceIndex];
			}
		}

		@Override
		public final int length() {
			return length;
		}

		@Override
		public final char charAt(int index) {
			Preconditions.checkPositionIndex(index, length, "Char index");
			if (cursor != index)
				seekTo(index);
			char ch = piece.charAt(pieceOffset);
			pieceOffset++;
			cursor++;
			// Stepping on now keeps the cached position valid for the next in-order read.
			if (pieceOffset == piece.length()) {
				advance();
			}
			return ch;
		}

		@Override
		public final CharSequence subSequence(int start, int end) {
			Preconditions.checkPositionIndexes(start, end, length);
			// The child's start is absolute: this.start plus the relative start.
			return new TextSlice(this.start + start, end - start);
		}

		@Override
		public final void getChars(int start, int end, char[] dest, int destoff) {
			Preconditions.checkArgument(dest.length - destoff >= end - start);
			Preconditions.checkPositionIndexes(start, end, length);
			if (cursor != start)
				seekTo(start);
			while (start < end) {
				final int chunkLength = Math.min(end - start, piece.length()
						- pieceOffset);
				piece.getChars(pieceOffset, pieceOffset + chunkLength, dest,
						destoff);
				pieceOffset += chunkLength;
				cursor += chunkLength;
				start += chunkLength;
				destoff += chunkLength;
				if (pieceOffset == piece.length()) {
					advance();
				}
			}
		}

		@Override
		public final String toString() {
			// Rewinds to 0 if needed, then appends each piece's remaining text, clipped at the
			// slice end.
			StringBuilder builder = new StringBuilder(length);
			if (cursor != 0)
				seekTo(0);
			while (cursor < length) {
				final TextPiece current = piece;
				int chunkLength = Math.min(current.length() - pieceOffset,
						length - cursor);
				builder.append(current.text(pieceOffset, pieceOffset
						+ chunkLength));
				pieceOffset += chunkLength;
				cursor += chunkLength;
				if (pieceOffset == current.length()) {
					advance();
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Buffers that the pieces point into: original for appendText, added for replaceText.
	 */
	public TextStorage storage;

	/**
	 * Set by replaceText and createEdit and never cleared here.
	 */
	private boolean inEdit;

	public TextRope(DocumentSource source, String fileName, boolean dirty)
			throws IOException {
		super();
		storage = new TextStorage(source, fileName, dirty);
		inEdit = false;
		// Seeds one empty block so pieces[count - 1] exists for the first appendPiece.
		final TextPieceBlock dummyNode = new TextPieceBlock();
		appendUnchecked(dummyNode);
	}

	@Override
	protected final int capacity() {
		return Integer.MAX_VALUE;
	}

	@Override
	protected final TextPieceBlock[] newArray(int size) {
		return new TextPieceBlock[size];
	}

	@Override
	public final CharSequence getText(int offset, int length) {
		return new TextSlice(offset, length);
	}

	@Override
	public final void appendText(CharSequence text) {
		Preconditions.checkArgument(text.length() != 0);
		Preconditions.checkState(!inEdit);

		int sourceOffset = 0;
		int bufferStart;
		TextBuffer buffer = storage.original;

		bufferStart = buffer.length();
		buffer.append(text);
		final int pieceLength = text.length();

		TextPiece lastPiece;
		if (count == 0 || pieces[count - 1].count == 0) {
			lastPiece = null;
		} else {
			lastPiece = pieces[count - 1].pieces[pieces[count - 1].count - 1];
		}

		if (lastPiece != null) {
			// 尝试填充最后一个piece使它的长度达到512
			int grow = Math.min(pieceLength, 512 - lastPiece.length());
			// 这些修改应该原子化
			synchronized (this) {
				lastPiece.extend(grow);
				pieces[count - 1].extendLast(grow);
				offsets[count - 1] += grow;
			}
			sourceOffset += grow;
			bufferStart += grow;
		}

		final int maxPieceLength = 512;
		while (sourceOffset < pieceLength) {
			int length = Math.min(maxPieceLength, pieceLength - sourceOffset);
			TextPiece piece = new TextPiece(buffer, bufferStart, length);
			bufferStart += length;
			sourceOffset += length;
			appendPiece(piece);
		}

	}

	/**
	 * A new block is started when the last one reports isHalf; the last node's end offset then
	 * rises by the piece length.
	 */
	private synchronized void appendPiece(TextPiece piece) {

		TextPieceBlock last = pieces[count - 1];
		if (last.isHalf()) {
			last = new TextPieceBlock();
			add(last);
		}

		last.add(piece);
		offsets[count - 1] += piece.length();
	}

	/**
	 * With a Span ending exactly at offset, text of at most 512 chars joins the piece holding
	 * offset - 1 if their combined length stays within 512; otherwise it becomes a new piece
	 * there. The same span is then extended and returned. Without a span, the text is cut into
	 * pieces and a new Span is returned.
	 */
	@Override
	public final Span replaceText(int offset, CharSequence text,
			Component existing) {

		Preconditions.checkArgument(text.length() != 0);

		inEdit = true;
		final int textLength = text.length();
		if (Span.class.isInstance(existing)) {
			Span span = (Span) existing;
			Preconditions.checkState(textLength <= 512);
			Preconditions.checkState(span.start + span.length == offset);
			TextBuffer buffer = storage.added;
			int bufferStart = buffer.length();
			buffer.append(text);
			// The piece just before the insertion point; its length decides between extending it
			// and adding a new piece.
			final int parenPiece = findPieceIndex(offset - 1);
			TextPiece previousPiece = pieces[parenPiece]
					.pieceAt(offset - 1 - offsets[parenPiece - 1]);

			if (previousPiece.length() + textLength <= 512) {
				Preconditions.checkArgument(textLength != 0);
				Preconditions.checkArgument(offset != 0);

				// 先找到这个piece
				final int index = findPieceIndex(offset - 1);
				TextPieceBlock node = pieces[index];
				int inNodeOffset = offset - offsets[index - 1];
				Preconditions.checkState(inNodeOffset != 0);
				// 直接扩展现有piece
				inNodeOffset--;
				final int internalIndex = node.findPieceIndex(inNodeOffset);
				TextPiece current = node.pieces[internalIndex];
				// After the piece grows, its block's offsets and the outer offsets move by the
				// same amount.
				current.extend(textLength);
				node.shiftOffsets(internalIndex, textLength);
				shiftOffsets(index, textLength);
				span.extend(textLength);
			} else {
				TextPiece newPiece = new TextPiece(buffer, bufferStart,
						textLength);
				final int pieceLength = newPiece.length();

				Assert.assertTrue(offset != 0 && pieceLength != 0);
				int index = findPieceIndex(offset - 1);
				TextPieceBlock node = pieces[index];
				int inNodeOffset = offset - offsets[index - 1];
				// A full block is split first. resize moves later nodes, so index and inNodeOffset
				// are recomputed, moving to the second half when offset lies beyond the first
				// half.
				if (node.isFull()) {
					resize(index);

					/*
					 * 此时内部结构已经发生了变动哟
					 */
					if (inNodeOffset > pieces[index].totalLength()) {
						index++;
					}
					node = pieces[index];
					inNodeOffset = offset - offsets[index - 1];
				}
				final int internalIndex = node.findPieceIndex(inNodeOffset);
				node.insertPiece(newPiece, internalIndex);
				shiftOffsets(index, pieceLength);
				span.extend(pieceLength);
			}
			return span;
		} else {
			final int length = text.length();
			final int maxSegmentLength = 512;
			// Ceiling division: 1100 chars give (1100 + 511) / 512 = 3 segments of 512, 512 and
			// 76.
			int numSegments = (length + maxSegmentLength - 1)
					/ maxSegmentLength;
			TextPiece[] segments = new TextPiece[numSegments];
			TextBuffer buffer = storage.added;
			int bufferStart = buffer.length();
			buffer.append(text);
			int remainingLength = text.length();
			for (int i = 0; i < numSegments; i++) {
				final int segmentLength = Math.min(maxSegmentLength,
						remainingLength);
				segments[i] = new TextPiece(buffer, bufferStart, segmentLength);
				bufferStart += segmentLength;
				remainingLength -= segmentLength;
			}
			insertPieces(offset, length, segments);
			return new Span(this, offset, length);
		}
	}

	private void insertPieces(int offset, int length, TextPiece[] pieces) {
		// At offset 0 the first real node is used; otherwise the node holding offset - 1, so text
		// at a node boundary joins the preceding node.
		int startNode = offset == 0 ? 1 : findPieceIndex(offset - 1);
		TextPieceBlock node = this.pieces[startNode];
		int inNodeOffset = offset - this.offsets[startNode - 1];
		// Pieces go in place only when the block's free capacity strictly exceeds their count;
		// otherwise the node is cut around inNodeOffset and rebuilt with the new pieces between
		// head and tail.
		if (pieces.length < node.freeCapacity()) {
			node.insertPieces(inNodeOffset, length, pieces);
			shiftOffsets(startNode, length);
		} else {
			Vector<TextPieceBlock> nodes = buildNodes(node.head(inNodeOffset),
					pieces, node.tail(inNodeOffset));
			replaceNodes(startNode, 1, nodes, length);
		}
	}

	/**
	 * Spreads the head, new and tail pieces in order over ceil(total / 511) blocks of ceil(total /
	 * numNodes) pieces; count - 1 skips slot 0 of head and tail. Example: 1000 pieces give 2
	 * blocks of 500, and 1023 give 3 of 341.
	 */
	private Vector<TextPieceBlock> buildNodes(TextPieceBlock head,
			TextPiece[] pieces, TextPieceBlock tail) {
		Vector<TextPieceBlock> nodes = new Vector<TextPieceBlock>();
		nodes.add(new TextPieceBlock());
		int totalPieces = pieces.length;
		if (head != null) {
			totalPieces += head.count - 1;
		}

		if (tail != null) {
			totalPieces += tail.count - 1;
		}
		Preconditions.checkState(totalPieces > 0);

		final int numNodes = (512 - 2 + totalPieces) / (512 - 1);
		final int averageSize = (totalPieces - 1 + numNodes) / numNodes;
		if (head != null) {
			fillNodes(nodes, head.pieces, 1, head.count, averageSize);
		}

		fillNodes(nodes, pieces, 0, pieces.length, averageSize);

		if (tail != null) {
			fillNodes(nodes, tail.pieces, 1, tail.count, averageSize);
		}
		return nodes;
	}

	/**
	 * Continues filling the last block in nodes before opening new ones; start moves by what
	 * addAll returns, so pieces a block did not take go to the next block.
	 */
	private void fillNodes(Vector<TextPieceBlock> nodes, TextPiece[] pieces,
			int start, int count, int averageSize) {
		TextPieceBlock currentNode = nodes.lastElement();
		while (true) {
			final int size = Math.min(count - start, averageSize);
			start += currentNode.addAll(pieces, start, size);
			if (start >= count) {
				break;
			} else {
				currentNode = new TextPieceBlock();
				nodes.add(currentNode);
			}
		}
	}

	/**
	 * Growing runs get array room and an openGap after the replaced nodes; shrinking runs drop the
	 * surplus with removeRange. Each new node's end offset is then rebuilt from the previous end
	 * plus its totalLength.
	 */
	private void replaceNodes(int startNode, int numNodes,
			Vector<TextPieceBlock> newPieces, int diffLength) {
		// diffLength is the change in text length; this requires growth.
		Preconditions.checkArgument(diffLength > 0, "Diff Length : %s",
				diffLength);
		Preconditions.checkPositionIndex(startNode, count, "Start node index");
		Preconditions.checkArgument(numNodes > 0
				&& startNode + numNodes <= count);

		// 平移后面的空格
		int diffSize = newPieces.size() - numNodes;

		if (diffSize >= 0) {
			while (freeSlots() < diffSize)
				grow();
			openGap(startNode + numNodes, diffSize, diffLength);
		} else {
			Preconditions.checkArgument(diffLength >= 0);
			removeRange(startNode + numNodes, -diffSize, -diffLength);
		}

		int i = startNode;
		for (int j = 0; j < newPieces.size(); j++) {
			final TextPieceBlock node = newPieces.elementAt(j);
			offsets[i] = offsets[i - 1] + node.totalLength();
			pieces[i] = node;
			i++;
		}
		count += diffSize;
	}

	/**
	 * Cuts [offset, offset + length) into a TextRange. An existing TextRange must have end equal
	 * to offset + length; the new cut is merged into it, and end, length and startOffset are
	 * updated.
	 */
	@Override
	public final TextRange createEdit(int offset, int length,
			Component existing) {
		inEdit = true;
		if (TextRange.class.isInstance(existing)) {
			final TextRange range = (TextRange) existing;
			Preconditions.checkState(range.end == offset + length);

			final TextRange moreRange = extractRange(offset, length);
			range.end = moreRange.end;
			range.length += moreRange.length;

			int currentEnd = moreRange.startOffset;
			int pieceIndex = 0;
			// Prepends the new pieces in order until their running end reaches the start of the
			// pieces already held; the assert checks it lands exactly there.
			while (currentEnd < range.startOffset) {
				final TextPiece nextPiece = moreRange.pieces.elementAt(pieceIndex);
				range.pieces.add(pieceIndex++, nextPiece);
				currentEnd += nextPiece.length();
			}
			Assert.assertEquals(currentEnd, range.startOffset);
			if (moreRange.startOffset < range.startOffset) {
				range.startOffset = moreRange.startOffset;
			}
			return range;
		} else {
			final TextRange range = extractRange(offset, length);
			return range;
		}
	}

	/**
	 * Records the whole pieces covering the range, then removes the text. startOffset is the
	 * absolute start of the first piece, which may lie before offset.
	 */
	public final TextRange extractRange(int offset, int length) {
		Preconditions.checkArgument(offset >= 0);
		Preconditions.checkArgument(offset + length <= totalLength());
		Preconditions.checkArgument(length > 0);
		int startNode = findPieceIndex(offset);
		// After a full start node is split, offset may fall in the second half, so startNode moves
		// on.
		if (pieces[startNode].isFull()) {
			resize(startNode);
			if (offset >= this.offsets[startNode]) {
				startNode++;
			}
		}

		final TextRange range = new TextRange(this, offset, length);

		Preconditions.checkArgument(offset >= offsets[startNode - 1]
				&& offset < offsets[startNode]);

		Preconditions.checkPositionIndex(startNode, count);
		TextPieceBlock node = pieces[startNode];
		final int relativeStart = offsets[startNode - 1];
		final int startPiece = node.findPieceIndex(offset - relativeStart);
		final int startPieceOffset = node.offsets[startPiece - 1]
				+ relativeStart;

		range.startOffset = startPieceOffset;
		range.endOffset = startPieceOffset;

		node = pieces[startNode];
		int internalIndex = node.findPieceIndex(offset - offsets[startNode - 1]);
		TextPiece firstPiece = node.pieces[internalIndex];
		range.addPiece(firstPiece);
		// Range chars past the first piece's end. Example: piece at 100 with 50 chars, offset 120,
		// length 40: 20 + 40 - 50 = 10, so one more piece is taken.
		int remaining = offset - startPieceOffset + length
				- firstPiece.length();
		int endNode = startNode;

		// Collect the pieces up to the one containing the range end, inclusive.
		while (remaining > 0) {
			internalIndex++;
			if (internalIndex >= node.count) {
				endNode++;
				Preconditions.checkState(endNode < count);
				node = pieces[endNode];
				internalIndex = 1;
			}
			final TextPiece piece = node.pieces[internalIndex];
			range.addPiece(piece);
			remaining -= piece.length();
		}

		removeText(offset, startNode, length);
		return range;
	}

	/**
	 * Splits a full node in two, shifting later nodes and end offsets up one slot; the second half
	 * keeps the old end through the shift, so only the first half's end is recomputed.
	 */
	private void resize(int index) {
		final TextPieceBlock node = pieces[index];
		Preconditions.checkState(node.isFull());
		Preconditions.checkState(!isFull());

		ensureRoom();
		TextPieceBlock[] splits = node.split();
		for (int i = count - 1; i >= index; i--) {
			offsets[i + 1] = offsets[i];
			pieces[i + 1] = pieces[i];
		}
		pieces[index] = splits[0];
		pieces[index + 1] = splits[1];
		offsets[index] = offsets[index - 1] + splits[0].totalLength();
		count++;
	}

	private void removeText(final int offset, final int startNode,
			final int length) {
		int currentNode = startNode;
		int removeLength = length;

		int currentOffset = offset;
		int numRemoved = 0;
		while (removeLength > 0) {
			final int pieceEnd = offsets[currentNode];
			final int removeStart = currentOffset - this.offsets[currentNode - 1];
			final int localRemoveLength = Math.min(pieceEnd - currentOffset,
					removeLength);
			// Equals the node's full length only when removal starts at the node start and reaches
			// its end; such nodes are counted, not edited.
			if (localRemoveLength == pieceEnd
					- this.offsets[currentNode - 1]) {
				numRemoved++;
			} else {
				// grow runs first when the block has no free slot.
				if (pieces[currentNode].freeSlots() <= 0) {
					Preconditions.checkState(!pieces[currentNode].isFull());
					pieces[currentNode].grow();
				}
				pieces[currentNode].deleteRange(removeStart, localRemoveLength);
			}
			removeLength -= localRemoveLength;
			currentOffset += localRemoveLength;
			currentNode++;
		}

		// A removal starting mid-node and running past its end makes that node end at offset, so
		// later adjustment starts at the next node.
		int endNode = startNode;
		if (offsets[startNode - 1] != offset
				&& offset + length >= offsets[startNode]) {
			offsets[startNode] = offset;
			endNode++;
		}
		if (numRemoved > 0) {
			removeRange(endNode + numRemoved, numRemoved, length);
			count -= numRemoved;
		} else
			shiftOffsets(endNode, -length);
	}

	/**
	 * Non-positive oldLength is a plain insert. Otherwise the nodes from the one holding offset to
	 * the one holding the last replaced char are rebuilt from the head before offset, the new
	 * pieces and the tail after offset + oldLength.
	 */
	public final void replace(int offset, int oldLength, int newLength,
			Vector<TextPiece> pieces) {
		Preconditions.checkArgument(pieces.size() > 0);
		TextPiece[] array = new TextPiece[pieces.size()];
		pieces.toArray(array);
		if (oldLength <= 0) {
			insertPieces(offset, newLength, array);
		} else {
			final int startNode = findPieceIndex(offset);
			final TextPieceBlock head = this.pieces[startNode];
			final int inStartNodeOffset = offset
					- this.offsets[startNode - 1];
			final int endNode = findPieceIndex(offset + oldLength - 1);
			final TextPieceBlock tail = this.pieces[endNode];
			final int inEndNodeOffset = offset + oldLength
					- this.offsets[endNode - 1];
			final int numNodes = endNode + 1 - startNode;
			Vector<TextPieceBlock> nodes = buildNodes(
					head.head(inStartNodeOffset), array,
					tail.tail(inEndNodeOffset));
			replaceNodes(startNode, numNodes, nodes, newLength - oldLength);
		}
	}

	public final void delete(int offset, int length) {
		// Out-of-range requests are ignored without an exception.
		if (offset >= 0 && offset + length <= totalLength()) {
			final int startNode = findPieceIndex(offset);
			removeText(offset, startNode, length);
		}
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i < count; i++) {
			builder.append('{');
			builder.append(offsets[i - 1]);
			builder.append(',');
			builder.append(offsets[i]);
			builder.append('}');
			builder.append(pieces[i]);
			builder.append('\n');
		}
		return builder.toString();
	}

}
