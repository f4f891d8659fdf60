/*
 * Opens a class-path resource by name; a name without a leading slash resolves in this package,
 * and a missing resource yields null.
 */
package com.lanrobex.office.wio.docmodel.geometry.resource;

import java.io.InputStream;

import proguard.annotation.Keep;

@Keep
public final class InternalResource {
    private InternalResource(){}

    public static InputStream openResource(String name) {
        return InternalResource.class.getResourceAsStream(name);
    }
}
