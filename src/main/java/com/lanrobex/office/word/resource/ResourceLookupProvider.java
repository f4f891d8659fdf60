package com.lanrobex.office.word.resource;

/**
 * Supplies the ResourceLookup in use.
 * 
 */
public interface ResourceLookupProvider {

	/**
	 * Default provider instance.
	 */
	ResourceLookupProvider INSTANCE = new DefaultResourceLookupProvider();

	/**
	 * Return the provider for ResourceLookup
	 * 
	 * @return the resource lookup provider
	 */
	ResourceLookup getProvider();
}
