package com.lanrobex.office.powerpoint.properties2.style.text;

/**
 * The pitch of a font.
 */
public enum LevelSpacingType {
    DEFAULT, FIXED, VARIABLE
}
