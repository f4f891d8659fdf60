/*
 * Declares open and close hooks, each of which may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import java.io.IOException;

/**
 *
 * IO准备、收尾类
 *
 */
public interface StartStopIo {

    public void open() throws IOException;


    public void close() throws IOException;

}
