package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.part.ElementRef;

import java.io.Serializable;

/**
 * An entry of a slide's shape tree, named by its ref.
 */
public abstract class ElementEntry implements Serializable {
	public final ElementRef ref;
	public String name;

	protected ElementEntry(ElementRef ref, String name) {
		this.ref = ref;
		this.name = name;
	}
}
