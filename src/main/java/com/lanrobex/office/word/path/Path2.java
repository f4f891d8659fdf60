/*
 * One subpath: an ordered list of path commands with a fill mode (which ColorFilters maps to a
 * filter), stroke and extrusion flags, and a width and height that stay null until assigned. New
 * paths default to Norm fill, stroke on and extrusion off; addCommand keeps commands in the order
 * they are added.
 */
package com.lanrobex.office.word.path;

import java.util.ArrayList;
import java.util.List;

public final class Path2 implements java.io.Serializable {
    public FillMode fill;
    public boolean stroke;
    public boolean extrusionOk;

    public List<PathElement> commands;

    public Double width;
    public Double height;

    public Path2() {
        this.fill = FillMode.Norm;
        this.stroke = true;
        this.extrusionOk = false;
        this.commands = new ArrayList<PathElement>();
    }

    public final void addCommand(PathElement element) {
        this.commands.add(element);
    }

    @Override
    public final String toString() {
        return "Path [width=" + width + ", height=" + height + ", fill=" + fill
                + ", stroke=" + stroke + ", extrusionOk=" + extrusionOk
                + ", cmds=" + commands + "]";
    }

    public enum FillMode {
        None, Norm, Lighten, LightenLess, Darken, DarkenLess;
    }
}
