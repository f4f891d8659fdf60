/*
 * An IOException subclass that adds no fields, constructors or methods.
 */
package com.lanrobex.office.wio.fill;

import java.io.IOException;

public final class EndOfStreamException extends IOException {

}
