/*
 * Keeps a part's relationships in a public map keyed by id, together with a base URI that is used
 * only in toString. getRelationshipsByType scans every stored relationship and collects those
 * whose type matches.
 */
package com.lanrobex.office.excel.opc.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class Relationships {
	public HashMap<String, Relationship> relationshipsById;
	private URI baseUri;

	public Relationships(URI uri) {
		relationshipsById = new HashMap<String, Relationship>();
		baseUri = uri;
	}

	public Relationship[] getRelationshipsByType(URI type) {
		Collection<Relationship> c = relationshipsById.values();
		Iterator<Relationship> it = c.iterator();
		ArrayList<Relationship> al = new ArrayList<Relationship>();
		while (it.hasNext()) {
			Relationship r = it.next();
			// Types are compared as strings ignoring case, so a type differing only in letter case
			// still matches.
			if (r.type.toString().equalsIgnoreCase(type.toString()))
				al.add(r);
		}

		Relationship[] r;
		if (al.size() > 0) {
			r = new Relationship[al.size()];
			al.toArray(r);
		} else {
			// With no match the result is null, not an empty array, so callers must check for
			// null.
			r = null;
		}
		return r;
	}

	@Override
	public String toString() {
		StringBuffer ss = new StringBuffer();
		ss.append("[Relationships : " + baseUri + "]\n");

		Iterator<String> ir = relationshipsById.keySet().iterator();
		while (ir.hasNext()) {
			Object o = relationshipsById.get(ir.next());
			ss.append("\t" + o + "\n");
		}

		return ss.toString();
	}
}
