/*
 * Configuration type passed to setSessionConfig; its Mode enum has one constant.
 */
package com.lanrobex.office.powerpoint;

public interface SessionConfig {

    public enum Mode {
        Stub(0);

        Mode(int value) {
        }
    }
}
