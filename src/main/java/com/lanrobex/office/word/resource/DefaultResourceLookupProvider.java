/*
 * Holds one DefaultResourceLookup, created at class load, and returns it from getProvider. The
 * constructor is package-private, and ResourceLookupProvider.INSTANCE creates the one instance in
 * use.
 */
package com.lanrobex.office.word.resource;

/**
 * Provides a default ResourceLookup provider.
 * 
 */
public final class DefaultResourceLookupProvider implements ResourceLookupProvider {

	private static final ResourceLookup PROVIDER = new DefaultResourceLookup();

	DefaultResourceLookupProvider() {
	}

	@Override
	public final ResourceLookup getProvider() {
		return PROVIDER;
	}
}
