/*
 * Base type for components that hold a ComponentHost in a public field and a Surface for
 * subclasses; only the one-argument constructor stores what it is given.
 */
package com.lanrobex.office.core;

import com.lanrobex.office.guid.model.parts.ComponentHost;
import com.lanrobex.office.guid.model.parts.Surface;
import com.lanrobex.office.guid.logging.LogFactory;
import com.lanrobex.office.util2.Logger;

public abstract class BaseComponent{

	private static final Logger log = LogFactory
			.getLogger(BaseComponent.class);

	/**
	 * Public and not final, so callers may replace the host after construction.
	 */
	public ComponentHost host;

	protected Surface surface;
	
	private boolean disposed = false;


	// ----------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------

	protected BaseComponent() {
	}
	
	/**
	 * The protected no-argument constructor leaves host null.
	 */
	public BaseComponent(ComponentHost host) {
		this.host = host;
	}
	
	@Deprecated
	public BaseComponent(ComponentHost host, Surface surface) {
		this.host = null;
		this.surface = null;
	}

}
