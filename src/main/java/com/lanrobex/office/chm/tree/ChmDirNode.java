/*
 * One node of the tree ChmParser builds: a type string, name/value attributes, and links to its
 * children and parent, all filled in by the parser.
 */
package com.lanrobex.office.chm.tree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public final class ChmDirNode implements Serializable {
	/**
	 * Package-private so ChmParser can set it; stays null when the node had no OBJECT tag.
	 */
	String type = null;
	
	private HashMap<String, String> attributes = null;
	
	/**
	 * Stays null when the node has no child list; otherwise it holds the children in document
	 * order.
	 */
	public Vector<ChmDirNode> children = null;
	
	public ChmDirNode parent = null;
	
	public ChmDirNode(){
		attributes = new HashMap<String, String>();
	}
	
	public final void putAttribute(String key, String value){
		attributes.put(key, value);
	}
	
	public final String getAttribute(String key){
		return attributes.get(key);
	}
	
	public final boolean hasChildren(){
		return children != null && !children.isEmpty();
	}

	@Override
	public final String toString() {
		// Renders the whole subtree recursively, with one "Child:" block per child. A null entry
		// in children throws IndexOutOfBoundsException.
		StringBuffer result = new StringBuffer("DirNode: \n");
		if(type != null){
			result.append("Type of DirNode: ");
			result.append(type);
			result.append("\n");
		}
		Iterator<Map.Entry<String, String>> iterator = attributes.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, String> entry = iterator.next();
			result.append("Attribute: ");
			result.append(entry.getKey());
			result.append(":");
			result.append(entry.getValue());
			result.append("  ");
		}
		result.append("\n");
		if(children != null){
			Iterator<ChmDirNode> childern = children.iterator();
			while(childern.hasNext()){
				ChmDirNode child = childern.next();
				if(child == null){
					throw new IndexOutOfBoundsException("Empty child node");
				}
				result.append("Child: \n");
				result.append(child.toString());
				result.append("\n");
			}
		}
		
		return result.toString();
	}
}
