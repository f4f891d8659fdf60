/*
 * Declares one executable step whose work may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import java.io.IOException;

public interface IoStep {


    void execute() throws IOException;
}
