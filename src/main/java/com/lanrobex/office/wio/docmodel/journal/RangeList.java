/*
 * Keeps, for each text position, a set of elements that apply there, stored as runs in a SpanStore
 * whose keys act as each run's last position and whose values are ValueBucket sets; an optional
 * second store, overlays, holds elements attached to one exact position with no width. setRange
 * and clearRange (driven by RangeEdit and ReversedEdit), insert and assign (which open and close a
 * value in the open-ended last run), and removeRange, insertGap and splice edit these stores,
 * splitting runs with copied buckets and joining neighbours whose buckets become equal. Readers
 * walk the data through ElementIterator, FilteredIterator and RangeIterator, which call
 * checkUnmodified against modCount before reading. splice records copies of removed buckets in a
 * SpliceResult, from which writeBack restores them and applyTo removes them again.
 */
package com.lanrobex.office.wio.docmodel.journal;

import com.google.common.base.Preconditions;
import com.lanrobex.collections.PositionList;
import com.lanrobex.office.tasks.Component;
import com.lanrobex.office.util2.ModificationGuard;
import com.lanrobex.office.wio.common.range.TextRange;
import com.lanrobex.office.wio.docmodel.piece.SpanStore;
import com.lanrobex.office.wio.docmodel.piece.SpanStoreCursor;
import com.lanrobex.office.wio.docmodel.piece.SpanStoreImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import junit.framework.Assert;

/**
 * Internal checks use junit.framework.Assert, which throws AssertionFailedError whenever a check
 * fails, whether or not the JVM runs with -ea.
 */
public final class RangeList<T extends Serializable> implements Serializable {

    public interface ElementMatcher<T> {
        public boolean matches(T obj);
    }

    /**
     * Two empty buckets shared by every list in the JVM, standing in for a missing run (head) or a
     * missing overlay (tail); they must never gain elements, which is why splits store node.copy()
     * rather than the bucket getNode returned.
     */
    private static final ValueBucket<Serializable> headSentinel = new ValueBucket<Serializable>();
    private static final ValueBucket<Serializable> tailSentinel = new ValueBucket<Serializable>();

    /**
     * The assertion catches a sentinel that has been filled; the unchecked cast holds only because
     * the bucket is empty.
     */
    private static <T extends Serializable> ValueBucket<T> emptyHead() {
        Assert.assertTrue(headSentinel.elements.isEmpty());
        return (ValueBucket<T>) headSentinel;
    }

    static <T extends Serializable> ValueBucket<T> emptyTail() {
        Assert.assertTrue(tailSentinel.elements.isEmpty());
        return (ValueBucket<T>) tailSentinel;
    }

    /**
     * Iterates the elements touching one run: first those of the previous position's bucket (the
     * prefix) that the run's bucket lacks, i.e. elements ending just before the run, then the
     * run's own bucket, then the overlay bucket at the run's start.
     */
    final class FilteredIterator extends ElementIterator
            implements BoundedElementCursor<T> {
        private ValueBucket<T> prefixNode;

        /**
         * A prefix identical to firstNode means cursor-1 and cursor gave the same bucket object,
         * so nothing ends there and no prefix is kept; otherwise the cursor starts in the prefix
         * at its first element absent from the run's bucket, or skips the prefix when all of its
         * elements carry on.
         */
        public FilteredIterator(ValueBucket<T> prefixNodeP,
                ValueBucket<T> firstNode, ValueBucket<T> lastNode) {
            super(firstNode, lastNode);
            if (prefixNodeP != firstNode) {
                prefixNode = prefixNodeP;
                int nextIndex = skipMatching(0);
                if (nextIndex < prefixNode.elements.size()) {
                    this.current = prefixNode;
                    this.index = nextIndex;
                }
            } else {
                this.prefixNode = null;
            }
        }

        /**
         * Returns the first index at or after nextIndex whose prefix element the run's bucket
         * lacks, or the prefix size if none. Example: prefix {a,b,c}, run bucket {b}: from 0 it
         * returns 0, from 1 it returns 2.
         */
        private int skipMatching(int nextIndex) {
            Assert.assertNotNull(prefixNode);
            while (nextIndex < prefixNode.elements.size()
                    && first.contains(prefixNode.get(nextIndex)))
                nextIndex++;
            return nextIndex;
        }

        /**
         * Throws when exhausted. Returns true for a run element the prefix lacks and for any
         * overlay element; false for prefix elements, for run elements also in the prefix, and for
         * all run elements when there is no prefix.
         */
        @Override
        public final boolean hasNextInSource() {
            checkUnmodified();
            if (index >= current.elements.size())
                throw new NoSuchElementException();
            if (current == first) {
                T element = first.get(index);
                if (prefixNode == null || prefixNode.contains(element))
                    return false;
            } else if (current != last)
                return false;
            return true;
        }

        /**
         * True when the next element comes from the prefix or the overlay bucket, false when it
         * comes from the run's own bucket; throws when exhausted.
         */
        @Override
        public final boolean isInFirst() {
            checkUnmodified();
            if (index >= current.elements.size())
                throw new NoSuchElementException();
            return current != first;
        }

        /**
         * The base step handles moving from the run's bucket to the overlay; this override handles
         * leaving the prefix, skipping shared elements after each read and, once the prefix is
         * used up, moving to the run's bucket or straight to the overlay if that bucket is empty.
         */
        @Override
        public final T nextElement() {
            T result = super.nextElement();
            if (current == prefixNode) {
                index = skipMatching(index);
                if (index == prefixNode.elements.size()) {
                    current = first.elements.isEmpty() ? last : first;
                    index = 0;
                }
            }
            return result;
        }
    }

    /**
     * A ListIterator-style cursor over two buckets in sequence, first then last, tracked as
     * current plus index; every read first calls checkUnmodified.
     */
    private class ElementIterator extends ModificationGuard implements
            ElementCursor<T> {
        protected ValueBucket<T> first, last;
        protected ValueBucket<T> current;
        protected int index;

        public ElementIterator(ValueBucket<T> firstNode,
                               ValueBucket<T> lastNode) {
            first = firstNode;
            last = lastNode;
            // Starting in last when first is empty spares hasNext and nextElement from stepping
            // over an empty first bucket.
            current = first.elements.isEmpty() ? last : first;
        }

        // Standard methods for iterators.
        //
        @Override
        public boolean hasNext() {
            checkUnmodified();
            return index < current.elements.size();
        }

        @Override
        public Object next() {
            return nextElement();
        }

        public T nextElement() throws NoSuchElementException {
            checkUnmodified();
            if (index >= current.elements.size())
                throw new NoSuchElementException();
            T result = current.get(index);
            index++;
            // Crossing to last right after first's final element keeps index on a readable element
            // whenever one remains.
            if (current == first && index == first.elements.size()) {
                current = last;
                index = 0;
            }
            return result;
        }

        @Override
        public boolean hasPrevious() {
            checkUnmodified();
            return index > 0 || current == last && !first.elements.isEmpty();
        }

        /**
         * Steps back within the current bucket, or from the start of last to first's final
         * element; index ends on the returned element, so a following nextElement returns it
         * again, as with ListIterator.
         */
        @Override
        public Object previous() {
            checkUnmodified();
            if (index > 0) {
                index--;
                return current.get(index);
            } else if ((current == last && !first.elements.isEmpty())) {
                current = first;
                index = first.elements.size() - 1;
                return current.get(index);
            } else
                throw new NoSuchElementException();
        }

        /**
         * Positions inside the bucket pair are not exposed, and these cursors are read-only, so
         * index and mutation methods all throw UnsupportedOperationException.
         */
        @Override
        public int nextIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int previousIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(Object obj) {
            throw new UnsupportedOperationException();
        }

        /**
         * Get the change counter of the underlying storage object.
         *
         * @return Change counter.
         */
        @Override
        public final int currentCount() {
            return RangeList.this.modCount;
        }
    }
    /**
     * Walks positions from cursor up to end one run at a time, yielding a FilteredIterator per
     * run; a run here ends at the next starts key or the next overlay, whichever comes first, as
     * runLength computes.
     */
    private final class RangeIterator extends ModificationGuard implements
            RangeCursor {
        private int cursor;
        private final int end;

        public RangeIterator(int first, int last) {
            Assert.assertTrue(first >= 0);
            Assert.assertTrue(last >= first);
            cursor = first;
            end = last;
        }

        /**
         * Get the change counter of the underlying storage object.
         *
         * @return Change counter.
         */
        @Override
        public final int currentCount() {
            return RangeList.this.modCount;
        }

        @Override
        public final boolean hasNext() {
            checkUnmodified();
            return cursor < end;
        }

        @Override
        public final Object next() {
            checkUnmodified();
            if (!hasNext())
                throw new NoSuchElementException();
            // Built per step: the run's bucket, the overlay keyed exactly at cursor if any, and
            // the bucket at cursor-1 (emptyHead at 0) so the FilteredIterator can report elements
            // ending at cursor.
            ValueBucket<T> first = getNode(cursor);
            ValueBucket<T> last = overlays != null
                    && overlays.ceilingKey(cursor) == cursor ? overlays
                    .valueAt(cursor)
                    : RangeList.<T>emptyTail();
            ValueBucket<T> prefix =
                    cursor > 0 ? getNode(cursor - 1) : RangeList.<T>emptyHead();
            int length = runLength(cursor);
            // runLength gives -1 when no key lies at or after cursor, so the open-ended last run
            // ends the walk. Example: starts keys 4 and 9, no overlays, cursor 5: runLength 5,
            // cursor becomes 10.
            cursor = length < 0 ? end : length + cursor;
            return new FilteredIterator(prefix, first, last);
        }

        /**
         * The start of the run that the next call to next() covers.
         */
        @Override
        public final int position() throws NoSuchElementException {
            checkUnmodified();
            if (!hasNext())
                throw new NoSuchElementException();
            return cursor;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * equals compares only runValue, by reference, so spans of the same value object with
     * different bounds are equal.
     */
    public static final class Span<T extends Serializable> implements
            Serializable {
        public int runStart, runEnd;
        public T runValue;

        @Override
        public final boolean equals(Object o) {
            return runValue == ((Span<?>) o).runValue;
        }
    }

    /**
     * A pausable change for one value and range: resume applies it through setRange and pause
     * removes it through clearRange, each then notifying owner; start == end addresses a
     * zero-width overlay entry.
     */
    public class RangeEdit extends Component {
        protected int start, end;
        protected T value;
        protected ChangeTarget owner;

        protected RangeEdit() {
        }

        /**
         * A zero-width edit is reported with width 1 so the position holding the overlay still
         * counts as changed. Example: start 7, end 7 gives onRangeChanged(7, 1); start 7, end 12
         * gives (7, 5).
         */
        private void applyToOwner() {
            if (owner == null)
                return;
            if (start == end)
                owner.onRangeChanged(start, 1);
            else
                owner.onRangeChanged(start, end - start);
        }

        @Override
        public void resume() {
            RangeList.this.setRange(start, end, value);
            applyToOwner();
        }

        /**
         * clearRange asserts that value's run is exactly start to end, so pause only works while
         * the edit is applied.
         */
        @Override
        public void pause() {
            RangeList.this.clearRange(start, end, value);
            applyToOwner();
        }

        @Override
        public final void destroy() {
            value = null;
        }
    }

    /**
     * Swaps the two directions: resuming removes the value's run and pausing puts it back.
     */
    public final class ReversedEdit extends RangeEdit {

        public ReversedEdit() {
            super();
        }

        @Override
        public final void resume() {
            super.pause();
        }

        @Override
        public final void pause() {
            super.resume();
        }
    }

    /**
     * nodes and positions are parallel lists; entries before splitIndex are overlay buckets, the
     * rest starts buckets, and start and length give the removed range, widened as chained splices
     * join.
     */
    public static final class SpliceResult<T extends Serializable> implements
            Serializable {
        int splitIndex;
        PositionList positions = new PositionList();
        List<ValueBucket<T>> nodes = new ArrayList<>();
        int length, start;

        private SpliceResult() {
        }

        /**
         * Removes the recorded range from the list again.
         */
        public final void applyTo(RangeList<T> list) {
            list.removeRange(start, length);
        }

        /**
         * Reopens the removed width in both stores, puts the recorded buckets back at their
         * recorded positions, then repairs the boundary at start-1.
         */
        public final void writeBack(RangeList<T> list) {
            if (list.overlays == null)
                Assert.assertEquals(0, splitIndex);
            else {
                // The overlay now keyed at start may hold the old start and end overlays merged by
                // removeRange; it is dropped because the recorded copies include both.
                list.overlays.removeKeys(start, start + 1);
                list.overlays.insertSpace(start, length);
                for (int i = 0; i < splitIndex; i++)
                    list.overlays.put(nodes.get(i), positions.get(i));
            }
            list.starts.insertSpace(start, length);
            for (int i = splitIndex; i < nodes.size(); i++)
                list.starts.put(nodes.get(i), positions.get(i));
            // If start-1 is not a boundary, a copy of the bucket after the restored range closes
            // the run at start-1; if the bucket at start-1 then equals the first restored starts
            // bucket, that boundary is removed so equal neighbours stay joined.
            if (start > 0 && splitIndex < nodes.size()) {
                if (list.starts.ceilingKey(start - 1) >= start) {
                    ValueBucket<T> gapNode =
                            list.getNode(start + length);
                    list.starts.put(gapNode.copy(), start - 1);
                }
                if (list.starts.valueAt(start - 1).equals(nodes.get(splitIndex)))
                    list.starts.removeKeys(start - 1, start);
            }
        }

        /**
         * Clears the recorded buckets but leaves start, length and splitIndex.
         */
        public final void reset() {
            positions.clear();
            nodes.clear();
        }
    }

    /**
     * When true, insertGap only opens space; when false it also reshapes the buckets around the
     * gap.
     */
    private boolean mergeAdjacent;
    /**
     * Runs keyed by their last position; a position past the last key has no bucket, and getNode
     * substitutes emptyHead.
     */
    public SpanStore<ValueBucket<T>> starts;
    /**
     * Null unless built with emphasis true; putInOverlay and zero-width clearRange assert it
     * exists, so zero-width values need such a list.
     */
    public SpanStore<ValueBucket<T>> overlays;
    /**
     * Bumped by edits; cursors read it through currentCount.
     */
    int modCount;

    public RangeList(boolean emphasis) {
        this(emphasis, true);
    }

    public RangeList(boolean emphasis, boolean mergeAdjacent) {
        this.mergeAdjacent = mergeAdjacent;
        starts = new SpanStoreImpl<ValueBucket<T>>();
        if (emphasis)
            overlays = new SpanStoreImpl<ValueBucket<T>>();
    }

    /**
     * Finds value's whole run around position by walking buckets forward and backward while they
     * contain value. key() names the bucket next() would return, so the final previous() leaves
     * the cursor before the last matching bucket whether the loop broke or ran out, making key()
     * the run's last position; going back, next() re-passes the non-matching bucket, so lowerKey
     * of the first match plus one is the start. Example: keys 4, 9, 14, value in buckets keyed 9
     * and 14, position 7: end 14, start 5, length 10.
     */
    public final void computeRunBounds(T value, int position, TextRange bounds) {
        SpanStoreCursor<ValueBucket<T>> cursor = starts.cursorAt(position);
        Assert.assertTrue(cursor.hasNext());
        Assert.assertTrue(cursor.next().contains(value));
        while (cursor.hasNext()) {
            ValueBucket<T> node = cursor.next();
            if (!node.contains(value)) {
                cursor.previous();
                break;
            }
        }
        cursor.previous();
        int end = cursor.key();
        cursor = starts.cursorAt(position);
        while (cursor.hasPrevious()) {
            ValueBucket<T> node = cursor.previous();
            if (!node.contains(value)) {
                cursor.next();
                break;
            }
        }
        int start = starts.lowerKey(cursor.key()) + 1;
        bounds.start = start;
        bounds.length = end - start + 1;
    }

    /**
     * createReversedEdit takes the returned runStart and runEnd as its start and end.
     */
    public final Span<T> getRun(T value, int position) {
        TextRange bounds = new TextRange();
        computeRunBounds(value, position, bounds);
        Span<T> r = new Span<>();
        r.runStart = bounds.start;
        r.runEnd = bounds.getEnd();
        r.runValue = value;
        return r;
    }

    ValueBucket<T> getNode(int pos) {
        ValueBucket<T> node = starts.valueAt(pos);
        if (node == null)
            node = RangeList.<T>emptyHead();
        return node;
    }

    /**
     * Smallest starts key at or after pos, or Integer.MAX_VALUE when ceilingKey reports none with
     * a negative value; nextBoundary(p - 1) == p - 1 thus tests whether a run ends just before p.
     */
    int nextBoundary(int pos) {
        int result = starts.ceilingKey(pos);
        if (result < 0)
            result = Integer.MAX_VALUE;
        return result;
    }

    /**
     * Opens value at pos in the open-ended last run: the assertion requires no starts key from pos
     * up to Integer.MAX_VALUE - 2, and value is added only to the bucket running from pos to the
     * end.
     */
    public final synchronized void insert(int pos, T value) {
        modCount++;
        Preconditions.checkPositionIndex(pos, Integer.MAX_VALUE, "Position");
        Assert.assertTrue(nextBoundary(pos) >= Integer.MAX_VALUE - 1);
        // pos-1 inside a longer run: a copy of its bucket is stored ending at pos-1 so earlier
        // text does not gain value.
        if (pos > 0 && pos <= nextBoundary(pos - 1)) {
            ValueBucket<T> node = getNode(pos);
            starts.put(node.copy(), pos - 1);
        }
        // With no key at Integer.MAX_VALUE - 1 the tail has no stored bucket, so a copy is stored
        // there; this keeps value out of the shared sentinel.
        if (nextBoundary(Integer.MAX_VALUE - 1) == Integer.MAX_VALUE) {
            ValueBucket<T> node = getNode(Integer.MAX_VALUE - 1);
            starts.put(node.copy(), Integer.MAX_VALUE - 1);
        }
        ValueBucket node = starts.valueAt(pos);
        // Both lookups must return one bucket, proving pos and the end lie in one run.
        Assert.assertTrue(starts.valueAt(Integer.MAX_VALUE - 1) == node);
        node.add(value);
    }

    /**
     * Closes value at pos in the open-ended last run. At 0 no text precedes, so value becomes a
     * zero-width overlay at 0; if pos-1 is inside the run, it is split and only the part from pos
     * loses value; if the run begins at pos and the previous run lacks value, value is kept as an
     * overlay at pos, and the runs join if their buckets now match.
     */
    public final synchronized void assign(int pos, T value) {
        modCount++;
        Assert.assertTrue(pos >= 0);
        Assert.assertTrue(nextBoundary(pos) == Integer.MAX_VALUE - 1);
        ValueBucket<T> node = starts.valueAt(pos);
        Assert.assertTrue(node.contains(value));
        if (pos == 0) {
            putInOverlay(0, value);
            node.remove(value);
        } else if (starts.ceilingKey(pos - 1) >= pos) {
            // The stored copy ending at pos-1 still holds value; the original bucket now covers
            // only pos onward.
            starts.put(node.copy(), pos - 1);
            node.remove(value);
        } else {
            node.remove(value);
            ValueBucket<T> prevNode = starts.valueAt(pos - 1);
            if (!prevNode.contains(value)) {
                putInOverlay(pos, value);
                if (prevNode.equals(node))
                    starts.removeKeys(pos - 1, pos);
            }
        }
        // An emptied tail bucket is dropped by removing its key, so those positions have no bucket
        // again.
        if (node.elements.isEmpty())
            starts.removeKeys(Integer.MAX_VALUE - 1, Integer.MAX_VALUE);
    }

    /**
     * resume applies the edit at once; the returned object can later pause and resume it.
     */
    public final RangeEdit createRangeEdit(int start, int end, T value,
            ChangeTarget owner) {
        RangeEdit edit = new RangeEdit();
        edit.start = start;
        edit.end = end;
        edit.value = value;
        edit.owner = owner;
        edit.resume();
        return edit;
    }

    /**
     * Resuming a ReversedEdit clears the span, so the value's run is removed immediately and pause
     * restores it.
     */
    public final ReversedEdit createReversedEdit(Span<T> span,
            ChangeTarget owner) {
        ReversedEdit edit = new ReversedEdit();
        edit.start = span.runStart;
        edit.end = span.runEnd;
        edit.value = span.runValue;
        edit.owner = owner;
        edit.resume();
        return edit;
    }

    private void clearRange(int start, int end, T value) {
        // Removes value from the overlay at start, or drops the overlay entry when value is its
        // only element.
        if (start == end) {
            Assert.assertNotNull(overlays);
            Assert.assertEquals(start, overlays.ceilingKey(start));
            ValueBucket<T> node = overlays.valueAt(start);
            if (node.elements.size() > 1)
                node.remove(value);
            else {
                Assert.assertEquals(1, node.elements.size());
                Assert.assertSame(value, node.get(0));
                overlays.removeKeys(start, start + 1);
            }
        } else {
            // value's run must match start to end exactly; value is then removed from each bucket
            // from start through the one keyed end-1.
            TextRange bounds = new TextRange();
            computeRunBounds(value, start, bounds);
            Assert.assertTrue(bounds.start == start && bounds.getEnd() == end);
            SpanStoreCursor<ValueBucket<T>> cursor = starts.cursorAt(start);
            int nodeEnd;
            do {
                Assert.assertTrue(cursor.hasNext());
                nodeEnd = cursor.key();
                ValueBucket<T> node = cursor.next();
                node.remove(value);
            } while (nodeEnd < end - 1);
            Assert.assertTrue(end > 0);
            Assert.assertEquals(end - 1, nextBoundary(end - 1));
            // Boundaries at end-1 and start-1 are removed when the buckets on both sides have
            // become equal, joining the runs.
            if (getNode(end - 1).equals(getNode(end)))
                starts.removeKeys(end - 1, end);
            Assert.assertTrue(start == 0 || nextBoundary(start - 1) == start
                    - 1);
            if (start > 0 && getNode(start - 1).equals(getNode(start)))
                starts.removeKeys(start - 1, start);
        }
    }

    /**
     * Adds value over start to end-1, or as a zero-width overlay at start when start == end; edge
     * runs are split first so outside positions keep buckets without value. Example: one run keyed
     * 99, setRange(10, 20, v) stores copies keyed 9 and 19, and v goes only into the bucket keyed
     * 19.
     */
    private void setRange(int start, int end, T value) {
        Preconditions.checkArgument(start <= end);
        Preconditions.checkArgument(start >= 0);
        modCount++;
        if (start == end)
            putInOverlay(start, value);
        else {
            if (start > 0 && nextBoundary(start - 1) >= start) {
                ValueBucket<T> oldRightNode = getNode(start);
                starts.put(oldRightNode.copy(), start - 1);
            }
            if (nextBoundary(end - 1) >= end) {
                ValueBucket<T> oldRightNode = getNode(end);
                starts.put(oldRightNode.copy(), end - 1);
            }
            SpanStoreCursor<ValueBucket<T>> cursor = starts.cursorAt(start);
            int nodeEnd;
            do {
                Assert.assertTrue(cursor.hasNext());
                nodeEnd = cursor.key();
                ValueBucket<T> node = cursor.next();
                node.add(value);
            } while (nodeEnd < end - 1);
        }
    }

    /**
     * Adds value to the overlay bucket keyed exactly pos, creating one when none exists.
     */
    void putInOverlay(int pos, T value) {
        Assert.assertNotNull(overlays);
        if (overlays.ceilingKey(pos) == pos) {
            ValueBucket<T> overlayNode = overlays.valueAt(pos);
            overlayNode.add(value);
        } else {
            ValueBucket<T> overlayNode = new ValueBucket<T>();
            overlayNode.add(value);
            overlays.put(overlayNode, pos);
        }
    }

    /**
     * Return a cursor over the elements at the given position.
     *
     * @param pos
     *            Position to seek.
     * @return An iterator object.
     */
    public final ElementCursor<T> iterator(int pos) {
        ValueBucket<T> firstNode = getNode(pos);
        ElementIterator result;
        // Without an overlay exactly at pos the second bucket is the shared empty tail, so the
        // cursor yields only the run's elements.
        if (overlays == null || overlays.ceilingKey(pos) != pos)
        {
            ValueBucket<T> lastNode = RangeList.<T>emptyTail();
            result = new ElementIterator(firstNode, lastNode);
        } else
        {
            ValueBucket<T> lastNode = overlays.valueAt(pos);
            result = new ElementIterator(firstNode, lastNode);
        }
        return result;
    }

    /**
     * Starts at 0 and stops when runLength finds no key ahead.
     */
    public final RangeCursor<T> fullIterator() {
        return new RangeIterator(0, Integer.MAX_VALUE);
    }

    public final RangeCursor<T> rangeIterator(int start, int end) {
        return new RangeIterator(start, end);
    }

    /**
     * Copies buckets of list's runs ending before end into this list, shifting keys by delta -
     * start; overlays are copied only when this list has them. The same bucket objects, not
     * copies, are stored.
     */
    public final void mergeFrom(RangeList<T> list, int start, int end,
            int delta, List<ValueBucket<T>> emphasisNodes,
            PositionList emphasisBounds, List<ValueBucket<T>> nodes,
            PositionList bounds) {
        if (overlays != null) {
            moveNodes(list.overlays, overlays, start, end, delta,
                    emphasisNodes, emphasisBounds);
        }
        moveNodes(list.starts, starts, start, end, delta, nodes, bounds);
    }

    /**
     * Puts recorded buckets back at their recorded keys in list order; nodes and bounds must be
     * the same length.
     */
    public static <T extends Serializable> void restoreNodes(
            SpanStore<ValueBucket<T>> to, List<ValueBucket<T>> nodes,
            PositionList bounds) {
        for (int i = 0; i < nodes.size(); i++) {
            to.put(nodes.get(i), bounds.get(i));
        }
    }

    private static <T extends Serializable> void moveNodes(
            SpanStore<ValueBucket<T>> from, SpanStore<ValueBucket<T>> to,
            int start, int end, int delta, List<ValueBucket<T>> nodes,
            PositionList bounds) {
        // Stops at the first key at or beyond end, so a run crossing end is left out; recording
        // happens only when nodes is not null. Example: start 10, end 20, delta 50: a run keyed 14
        // is stored at 54, one keyed 25 is skipped.
        SpanStoreCursor<ValueBucket<T>> cursor = from.cursorAt(start);
        while (cursor.hasNext()) {
            int nodeEnd = cursor.key();
            if (nodeEnd >= end)
                break;
            ValueBucket<T> node = cursor.next();
            int newBound = nodeEnd + delta - start;
            to.put(node, newBound);
            if (nodes != null) {
                nodes.add(node);
                bounds.add(newBound);
            }
        }
    }

    /**
     * Remove the elements in a given range, and return a SpliceResult object
     * describing them. The buckets are recorded as copies: removeRange may keep a bucket in the
     * list, and later edits must not change what an undo puts back.
     *
     * @param start
     *            Start of the range to delete.
     * @param length
     *            Length of the range.
     * @param result
     *            SpliceResult object to reuse, or null to create a new one. A
     *            reused object must describe the range directly following the
     *            one removed now.
     * @return Object describing details of the operation.
     */
    public final SpliceResult<T> splice(int start, int length,
            SpliceResult<T> result) {
        PositionList oldBounds = null;
        List<ValueBucket<T>> oldNodes = null;
        int oldSplitIndex = 0;
        if (result == null) {
            result = new SpliceResult<T>();
            result.start = start;
            result.length = length;
            oldBounds = null;
            oldNodes = null;
            oldSplitIndex = 0;
        } else {
            // A reused result must cover the range right after this one. Example: splice(20, 5)
            // then splice(15, 5, r) passes 20 == 15 + 5 and leaves r at 15 with length 10.
            Assert.assertEquals(result.start, start + length);
            result.start = start;
            result.length += length;
            oldNodes = result.nodes;
            oldBounds = result.positions;
            oldSplitIndex = result.splitIndex;
            result.nodes = new ArrayList<ValueBucket<T>>();
            result.positions = new PositionList();
        }
        final int end = start + length;
        if (overlays != null) {
            // Overlay entries in start to end-1 come first; a fresh record also keeps the overlay
            // at end, which removeRange may merge into start, while a chained record appends the
            // earlier splice's overlay entries instead.
            SpanStoreCursor<ValueBucket<T>> cursor = overlays.cursorAt(start);
            while (cursor.hasNext()) {
                int bound = cursor.key();
                if (bound >= end)
                    break;
                ValueBucket<T> node = cursor.next();
                result.nodes.add(node.copy());
                result.positions.add(bound);
            }
            if (oldNodes != null) {
                for (int i = 0; i < oldSplitIndex; i++) {
                    result.nodes.add(oldNodes.get(i));
                    result.positions.add(oldBounds.get(i));
                }
            } else if (overlays.ceilingKey(end) == end) {
                ValueBucket<T> node = overlays.valueAt(end);
                result.nodes.add(node.copy());
                result.positions.add(end);
            }
            // splitIndex marks where overlay entries stop and starts entries begin, as writeBack
            // expects.
            result.splitIndex = result.nodes.size();
        }
        // Then starts runs whose last position is below end, followed by the earlier record's
        // starts entries; positions are those before removal.
        SpanStoreCursor<ValueBucket<T>> cursor = starts.cursorAt(start);
        while (cursor.hasNext()) {
            int bound = cursor.key();
            if (bound >= end)
                break;
            ValueBucket<T> node = cursor.next();
            result.nodes.add(node.copy());
            result.positions.add(bound);
        }
        if (oldNodes != null) {
            for (int i = oldSplitIndex; i < oldNodes.size(); i++) {
                result.nodes.add(oldNodes.get(i));
                result.positions.add(oldBounds.get(i));
            }
        }
        // Removal comes last, after all copies are taken.
        removeRange(start, length);
        return result;
    }

    public final void removeRange(int start, int length) {
        modCount++;
        int end = start + length;
        // Only a boundary inside the range needs care. If the run holding start-1 ends inside the
        // range, its bucket is also stored ending at start-1 so that text keeps it after the
        // delete. The join check with the bucket after end is skipped when that run's end is the
        // only boundary before end.
        if (start > 0) {
            int rightBound = nextBoundary(start);
            if (rightBound < end) {
                boolean boundaryNeeded = true;
                if (nextBoundary(start - 1) == rightBound) {
                    ValueBucket<T> mergeNode = getNode(rightBound);
                    starts.put(mergeNode, start - 1);
                    boundaryNeeded = nextBoundary(rightBound + 1) < end;
                }
                if (boundaryNeeded) {
                    Assert.assertEquals(nextBoundary(start - 1), start - 1);
                    if (getNode(start - 1).equals(getNode(end)))
                        starts.removeKeys(start - 1, start);
                }
            }
        }
        starts.deleteRange(start, end);
        // The overlay at start is saved before deleteRange and put back afterwards, merged into
        // any overlay now keyed at start, so zero-width entries at start survive.
        if (overlays != null) {
            ValueBucket<T> oldOverlay = overlays.ceilingKey(start) == start ? overlays
                    .valueAt(start) : null;
            overlays.deleteRange(start, end);
            if (oldOverlay != null) {
                if (overlays.ceilingKey(start) == start) {
                    ValueBucket<T> mergeNode = overlays.valueAt(start);
                    for (int i = 0; i < oldOverlay.elements.size(); i++)
                        mergeNode.add(oldOverlay.get(i));
                } else
                    overlays.put(oldOverlay.copy(), start);
            }
        }
    }

    public final void insertGap(int position, int length) {
        modCount++;
        starts.insertSpace(position, length);
        if (!mergeAdjacent) {
            // At the very start a non-empty first bucket is kept off the gap by giving the gap a
            // new empty bucket ending at length-1.
            if (position == 0) {
                if (!getNode(0).elements.isEmpty())
                    starts.put(new ValueBucket<T>(), length - 1);
            } else if (nextBoundary(position - 1) < position) {
                ValueBucket<T> leftNode = getNode(position - 1);
                ValueBucket<T> rightNode = getNode(position);
                if (!leftNode.containsAll(rightNode)) {
                    if (rightNode.containsAll(leftNode))
                        starts.removeKeys(position - 1, position);
                    else {
                        // The gap keeps only the elements both neighbours share.
                        ValueBucket<T> splitNode = new ValueBucket<T>();
                        for (int i = 0; i < leftNode.elements.size(); i++) {
                            T elem = leftNode.elements.get(i);
                            if (rightNode.contains(elem))
                                splitNode.add(elem);
                        }
                        leftNode = splitNode;
                    }
                    starts.put(leftNode, position + length - 1);
                }
            }
        }
        if (overlays != null)
            overlays.insertSpace(position + 1, length);
    }

    /**
     * Positions from pos to the end of its run, where a run also ends before the next overlay; an
     * overlay exactly at pos gives 1, and -1 means no key ahead. Example: starts key 9, overlay at
     * 7, pos 5: min(7, 10) - 5 = 2.
     */
    public final int runLength(int pos) {
        int length = -1;
        if (overlays == null) {
            int b = starts.ceilingKey(pos);
            if (b >= 0)
                length = b + 1 - pos;
        } else {
            int o = overlays.ceilingKey(pos);
            if (o == pos)
                length = 1;
            else {
                int b = starts.ceilingKey(pos);
                if (b >= 0) {
                    int rightEdge = b + 1;
                    if (o < 0)
                        length = rightEdge - pos;
                    else
                        length = Math.min(o, rightEdge) - pos;
                } else if (o >= 0)
                    length = o - pos;
            }
        }
        return length;
    }
}
