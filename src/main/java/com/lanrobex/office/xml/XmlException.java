package com.lanrobex.office.xml;

/**
 * A part that cannot be written as XML.
 */
public class XmlException extends Exception {
}
