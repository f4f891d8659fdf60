/*
 * Declares two callbacks, begin and end, each of which may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import java.io.IOException;

/**
 *
 * 有开始和结束回调
 *
 */
public interface BeginEndIo {


    public void begin() throws IOException;

    public void end() throws IOException;
}
