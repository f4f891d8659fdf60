package com.lanrobex.office.word.ui.contextmenu;

/**
 * Holds no members; the click listeners are the MenuActions$N classes.
 */
public final class MenuActions {
}
