/*
 * Two callbacks, onStart and onEnd, that take no arguments and return nothing.
 */
package com.lanrobex.office.wio.docmodel;

public interface Lifecycle {

    void onStart();

    void onEnd();
}
