/*
 * Reads and builds the relationship list of an OPC package part, keyed by id. parse runs a
 * namespace-aware SAX reader that starts with RootHandler; RootHandler checks the document element
 * and then hands the reader to RelationshipHandler for every later element. Each Relationship
 * element becomes an entry, and a repeated id aborts the parse. addRelationship adds entries under
 * the next free "rId" id, and findIdByPartName finds an entry by its target.
 */
package com.lanrobex.office.xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import com.lanrobex.zip.PackagePartReader;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Relationships {
	XMLReader reader;
	RelationshipHandler relationshipHandler;
	/**
	 * Only the first element reaches it. A Relationships element in the package relationships
	 * namespace switches the reader to RelationshipHandler; anything else fails with a message
	 * giving the tag and namespace.
	 */
	final class RootHandler extends DefaultHandler {
		public RootHandler() {
			super();
		}
		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if("Relationships".compareTo(localName)==0 && "http://schemas.openxmlformats.org/package/2006/relationships".compareTo(uri)==0) {
				reader.setContentHandler(relationshipHandler);
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append("TAG : ").append(localName).append('\n');
				builder.append("NS : ").append(uri).append('\n');
				throw new ParseException2(builder.toString());
			}
		}
	}
	/**
	 * Handles only start events, and each one must be a Relationship in the same namespace,
	 * otherwise the parse fails with the tag and namespace.
	 */
	final class RelationshipHandler extends DefaultHandler {
		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if("Relationship".compareTo(localName)==0 && "http://schemas.openxmlformats.org/package/2006/relationships".compareTo(uri)==0) {
				Relationship relationship = new Relationship(attributes);
				// A repeated id aborts the parse, so the map holds exactly the entries read from
				// the file.
				if (relationships.containsKey(relationship.id)) {
					throw new ParseException2();
				}
				relationships.put(relationship.id, relationship);
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append("TAG : ").append(localName).append('\n');
				builder.append("NS : ").append(uri).append('\n');
				throw new ParseException2(builder.toString());
			}
		}
	}
	public Map<String, Relationship> relationships = new HashMap<String, Relationship>();
	
	public Relationships() {
	}
	/**
	 * Reads the package-level part at "_rels/.rels" and closes its stream even when parsing fails.
	 */
	public Relationships(PackagePartReader reader) throws Exception {
		this();
		
		String path = "_rels/.rels";
		InputStream relStream = reader.getInputStream(reader.getEntry(path));
		try {
			parse(relStream);
		} finally {
			relStream.close();
		}
	}
	
	public final void parse(InputStream stream) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// RootHandler and RelationshipHandler match local names and namespace URIs
		factory.setNamespaceAware(true);
		reader = factory.newSAXParser().getXMLReader();
		// package parts come from untrusted files, so external entities are never resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// New handlers are built on each call but entries go into the same map, so an id already
		// present from an earlier parse makes a repeat of it fail.
		relationshipHandler = new RelationshipHandler();
		RootHandler rootHandler = new RootHandler();
		reader.setContentHandler(rootHandler);
		// and an external DTD is read as empty
		reader.setEntityResolver(BaseXmlHandler.NO_EXTERNAL_ENTITIES);
		InputSource source = new InputSource(stream);
		reader.parse(source);
	}
	private int nextId = 0;
	/**
	 * nextId persists across calls and each candidate id already taken is passed over. With rId1
	 * and rId2 read from the file, the first call tries rId1 and rId2 and then returns rId3,
	 * leaving nextId at 3.
	 */
	public final Relationship addRelationship(String type, String partName, String mode) {
		do {
			nextId++;
			String id = "rId"+nextId;
			if(relationships.get(id)==null) {
				Relationship rel = new Relationship(id, type, new PartName(partName), mode);
				relationships.put(id, rel);
				return rel;
			}
		} while(true);
	}
	
	/**
	 * Returns the id of the first relationship whose target matches. With several matches,
	 * HashMap order decides.
	 */
	public final String findIdByPartName(String name) {
		for(Relationship relationship : relationships.values()) {
			if(relationship.target.matches(name)) {
				return relationship.id;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<Relationships>\n");
		for(Relationship relationship: relationships.values()) {
			builder.append('\t').append(relationship).append('\n');
		}
		builder.append("</Relationships>");
		return builder.toString();
	}
}
