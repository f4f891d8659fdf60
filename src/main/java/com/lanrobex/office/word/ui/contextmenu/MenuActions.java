package com.lanrobex.office.word.ui.contextmenu;

/**
 * Holds no members; the click listeners are SelectionMenuListener, CopyMenuListener,
 * CaretMenuListener, ChooseWordMenuListener and ShapeMenuListener.
 */
public final class MenuActions {
}
