/*
 * Base for the typed converters; it adds nothing to the Converter interface.
 */
package com.lanrobex.office.ooxml.converter;

public abstract class AbstractConverter<T> implements Converter<T> {}
