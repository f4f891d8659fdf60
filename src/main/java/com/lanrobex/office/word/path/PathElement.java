package com.lanrobex.office.word.path;

/**
 * One step of a geometry path. Coordinates are in the path's own units, y pointing down.
 */
public abstract class PathElement implements java.io.Serializable {
}
