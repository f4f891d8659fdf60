/*
 * Path command that carries no data; its type alone is the instruction.
 */
package com.lanrobex.office.word.path;

public class CloseCommand extends PathElement {

    @Override
    public String toString() {
        return "CloseCommand []";
    }

}
