package com.lanrobex.office.word.drawing2.numbering;

import com.lanrobex.office.word.render.Paragraph;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * List numbering while paragraphs are walked in document order.
 */
public final class Numbering {

    private Numbering() {
    }

    /**
     * The running counters of every list: a paragraph of a list at a level counts one up at that
     * level and restarts the deeper levels.
     */
    public static final class ListNumbering {
        private static final int LEVELS = 9;
        private final Map<Integer, int[]> counters = new HashMap<Integer, int[]>();

        /** Counts the paragraph, when it belongs to a list. */
        public void update(Paragraph paragraph) {
            if (!paragraph.hasListIndex()) {
                return;
            }
            int[] counts = counters.get(paragraph.getListIndex());
            if (counts == null) {
                counts = new int[LEVELS];
                counters.put(paragraph.getListIndex(), counts);
            }
            int level = Math.max(0, Math.min(LEVELS - 1, paragraph.getListLevel()));
            counts[level]++;
            Arrays.fill(counts, level + 1, LEVELS, 0);
        }

        /** The counters of the list, level 0 first; all 0 for a list not seen yet. */
        public int[] computeNumbers(int listIndex) {
            int[] counts = counters.get(listIndex);
            return counts == null ? new int[LEVELS] : counts.clone();
        }
    }
}
