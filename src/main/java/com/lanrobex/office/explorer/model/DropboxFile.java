/*
 * Declares a FileItem subtype that adds no fields or behaviour.
 */
package com.lanrobex.office.explorer.model;

public final class DropboxFile extends FileItem{
}
