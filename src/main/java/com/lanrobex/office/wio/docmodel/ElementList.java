/*
 * Holds one range's worth of nodes from a TextStory for index-based reading through NodeSource.
 * reloadNodes pulls the next range from iterator and fills three parallel vectors (nodes,
 * visibleFlags and hiddenFlags), so one index gives a node and its two flags. applyState and
 * applyCursor pass the owner's root, the owner and position to the two trackers. The constructor
 * leaves iterator and the three vectors null, so the caller must assign them before calling
 * reloadNodes.
 */
package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CursorTracker;
import com.lanrobex.office.wio.docmodel.properties.StateTracker;
import com.lanrobex.office.wio.docmodel.journal.BoundedElementCursor;
import com.lanrobex.office.wio.docmodel.journal.RangeCursor;

import java.util.Vector;

public final class ElementList implements NodeSource {
    public TextStory owner;
    public StateTracker state;
    public CursorTracker cursor;
    public RangeCursor iterator;
    public Vector nodes;
    public int position;
    public Vector visibleFlags;
    public Vector hiddenFlags;
    public boolean dirty;
    public boolean locked;
    public boolean enabled;

    public ElementList(TextStory container) {
        this.state = new StateTracker();
        this.cursor = new CursorTracker();
        this.owner = container;
    }

    public void applyState() {
        TextStory organizer = this.owner;
        state.update(organizer.getRoot(), organizer, position);
    }

    public void applyCursor() {
        TextStory organizer = this.owner;
        cursor.update(organizer.getRoot(), organizer, position);
    }

    // Collects the nodes of the iterator's next range together with their two flags
    public void reloadNodes() {
        nodes.removeAllElements();
        visibleFlags.removeAllElements();
        hiddenFlags.removeAllElements();
        BoundedElementCursor it = (BoundedElementCursor) iterator.next();
        while (it.hasNext()) {
            // Both flags are read before next() advances, so they are stored at the same index as
            // the node that next() then returns.
            visibleFlags.add(it.isVisible());
            hiddenFlags.add(it.isHidden());
            nodes.add(it.next());
        }
    }

    @Override
    public final int getCount() {
        // A null nodes vector means nothing has been loaded yet, so it counts as empty.
        return nodes != null ? nodes.size() : 0;
    }

    @Override
    public final Bookmark getNode(int index) {
        return (Bookmark) nodes.elementAt(index);
    }

    @Override
    public final boolean isHidden(int index) {
        return (Boolean) hiddenFlags.elementAt(index);
    }
}
