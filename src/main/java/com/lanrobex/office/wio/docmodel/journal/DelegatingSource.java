/*
 * Wraps another ImageData and forwards getName and openStream to it; the public source field can
 * be reassigned, so later calls reach whatever source it then holds.
 */
package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.ImageData;

import java.io.IOException;
import java.io.InputStream;

public final class DelegatingSource implements ImageData {

    public ImageData source;

    public DelegatingSource(ImageData source) {
        this.source = source;
    }

    @Override
    public final String getName() {
        return source.getName();
    }

    @Override
    public final InputStream openStream() throws IOException {
        return source.openStream();
    }
}
