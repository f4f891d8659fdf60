/*
 * Holds one block's start and end indexes, its first and last bookmark, an extra count, and the
 * bookmarks added to it, in order.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;

import java.util.ArrayList;

public final class BlockEntry {
  public int startIndex;
  public int endIndex;
  public Bookmark firstNode;
  public int extraCount;
  public Bookmark lastNode;
  public ArrayList<Bookmark> nodes = new ArrayList<>();
  
  public final void addNode(Bookmark anchor) {
    this.nodes.add(anchor);
  }
}
