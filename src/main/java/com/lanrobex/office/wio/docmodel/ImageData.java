/*
 * A serializable image source with a name and a stream opener; Placement lists Inline, Anchor and
 * InlineImage.
 */
package com.lanrobex.office.wio.docmodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface ImageData extends Serializable {
    enum Placement {
        Inline,
        Anchor,
        InlineImage
    }

    InputStream openStream() throws IOException;

    String getName();
}
