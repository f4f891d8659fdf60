package com.lanrobex.office.powerpoint.properties2.types;

/**
 * The view a presentation opens in.
 */
public enum SlideViewType {
    SlideView, OutlineView, NotesView, SorterView
}
