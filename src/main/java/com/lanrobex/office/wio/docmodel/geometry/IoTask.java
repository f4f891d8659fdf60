/*
 * Declares a task like Runnable whose run method may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import java.io.IOException;

/**
 * 可能发生IO动作的
 *
 *
 */
public interface IoTask {

    public void run() throws IOException;

}
