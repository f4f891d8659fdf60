package com.lanrobex.office.word.drawing2;

import java.util.List;

/**
 * Interface for blocks that store position information and can be searched via
 * Position search.
 */
public interface Positioned {
	/*
	 * Position of the object in document
	 */
	public int getPosition();

	final public class Search {
		/*
		 * Binary search for the index of the last block whose position is not
		 * greater than the given position; 0 if there is none.
		 */
		public static int findIndex(int position,
				List<? extends Positioned> blocks) {
			// begin and end start outside the list, and the loop keeps block(begin) at or before
			// the position and block(end) after it.
			int begin = -1;
			int end = blocks.size();
			while (end - begin > 1) {
				int mid = (end + begin) / 2;
				int index = Math.min(blocks.size() - 1, Math.max(0, mid));
				if (blocks.get(index).getPosition() > position)
					end = mid;
				else
					begin = mid;
			}
			// With positions 0, 10 and 20, position 15 gives 1. An empty list, or a position
			// before the first block, gives 0.
			return begin < 0 ? 0 : begin;
		}
	}
}
