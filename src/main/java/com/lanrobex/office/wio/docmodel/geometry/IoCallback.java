/*
 * Declares a single flush callback that may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import java.io.IOException;

public interface IoCallback {


    public void flush() throws IOException;
}
