package com.lanrobex.office.powerpoint.properties2;

/**
 * The properties of an animation group, identifiers from 2400.
 */
public final class AnimationGroup extends PropertyMap {
}
