/*
 * Non-final checked exception that UnknownFormatException extends.
 */
package com.lanrobex.office.error.format;

public class FileFormatException extends Exception
{
}
