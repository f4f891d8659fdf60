package com.lanrobex.office.wio.a.b.rels;

import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.PartName;
import com.lanrobex.office.xml.Relationship;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The relationships of one package part, read from its ".rels" entry.
 */
public class Relationships implements Serializable {
	/**
	 * The parser fields are transient, so only the map, the rId counter and the paths are
	 * serialized.
	 */
	protected transient RelationshipHandler relsHandler;
	protected transient XMLReader xmlReader;
	protected HashMap<String, Relationship> relationshipMap;
	/**
	 * The highest numeric rId seen so far; nextRid returns one past it, so generated ids stay
	 * above every loaded rIdN.
	 */
	protected int maxRid;
	protected String relsPath;
	protected String fileName;
	protected String baseDir;
	
	/**
	 * construct a relationship object for the part with the given directory
	 * and file name
	 * 
	 * @param dir
	 *            the directory of the part, e.g. word/
	 * @param fileName
	 *            the file name of the part, e.g. document.xml
	 */
	public Relationships(String dir, String fileName) {
		// reset runs from the constructor, so an override runs before the subclass constructor
		// body; fields it sets must have no initializers, or those would overwrite them.
		reset();
		this.baseDir = dir;
		this.fileName = fileName;
		
		// e.g. word/_rels/document.xml.rels
		relsPath = dir + "_rels/" + fileName + ".rels";
	}

	protected void reset() {
		maxRid = 0;
		relationshipMap = new HashMap<String, Relationship>();
	}
	
	/**
	 * This need to be called after minimal construction. This will read underlying ".rels"
	 * XML and parse the content.
	 */
	public final void load(PackagePartReader docx4jPackage) throws Exception {
		// Zip entry names have no leading slash, e.g. /word/_rels/document.xml.rels is looked up
		// as word/_rels/document.xml.rels.
		ZipEntry entry = docx4jPackage.getEntry(relsPath.startsWith("/")? relsPath.substring(1) : relsPath);
		if(entry == null) {
			// PackageRels.loadSubRels catches this and skips parts without relationships.
			throw new MissingPartException();
		}
		
		InputStream inputStream = docx4jPackage.getInputStream(entry);
		try {
		XMLReader xmlReader = null;

		/*
		 * Create a JAXP SAXParserFactory
		 */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handlers below test local names and namespace URIs.
		spf.setNamespaceAware(true);

		/*
		 * Create a JAXP SAXParser
		 */
		SAXParser saxParser;
		saxParser = spf.newSAXParser();

		xmlReader = saxParser.getXMLReader();
		
		// Kept in a field so that RootHandler can swap the content handler during the parse.
		this.xmlReader = xmlReader;
		
		// Create a new handler for the Relationship elements
		this.relsHandler = new RelationshipHandler();

		// Tell the xmlReader to use this handler
		RootHandler rootHandler = new RootHandler();
				
		// Parsing starts in RootHandler, which checks the root element and then hands every later
		// element to relsHandler.
		xmlReader.setContentHandler(rootHandler);

		// External entities are never resolved
		xmlReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

		InputSource directParaSrc = new InputSource(inputStream);

		// Relationships are added as elements arrive; a ParseException2 from a handler stops the
		// load.
		xmlReader.parse(directParaSrc);
		} finally {
			inputStream.close();
		}
	}
	
	public final String getRelsPath() {
		return relsPath;
	}

	/**
	 * build the relationship from the attributes, and put it into the relationship list
	 */
	protected final void parseRelationship(Attributes atts) throws ParseException2 {
		// Target, Type and Id are required; TargetMode may be null.
		String target = atts.getValue("Target");
		if (target == null)
			throw new ParseException2();

		String type = atts.getValue("Type");
		if (type == null)
			throw new ParseException2();
		
		String id = atts.getValue("Id");
		if (id == null)
			throw new ParseException2();
		
		String targetMode = atts.getValue("TargetMode");
		
		// Only ids of the form rIdN advance maxRid, e.g. rId7 raises it to at least 7; an id like
		// rIdX is still stored but not counted.
		if(id.startsWith("rId")) {
			try {
				int rId = Integer.parseInt(id.substring(3));
				if (rId > maxRid)
					maxRid = rId;
			} catch (NumberFormatException nfe) {
				// Ignore this. This is not required for functionality.
				// Only for the generation.
			}
		}
		
		addRelationship(target, type, id, targetMode);
	}

	protected void addRelationship(String target, String type, String id,
			String targetMode) throws ParseException2 {
		Relationship eachRelationship = new Relationship(id, target, type, targetMode);
		// The same id twice in one .rels file aborts the load.
		if (relationshipMap.containsKey(id))
			throw new ParseException2("Duplicate : " + id);
		else
			relationshipMap.put(id, eachRelationship);
	}

	private String nextRid() {
		++maxRid;
		return "rId" + maxRid;
	}
	
	public final Relationship addImageRelationship(String target) {
		String rId = nextRid();
		Relationship relationship = new Relationship(rId, target, new PartName("officeDocument/2006/relationships/image"), null);
		relationshipMap.put(rId, relationship);
		return relationship;
	}	

	public final Relationship addRelationshipOfType(String target, String type) {
		String rId = nextRid();
		Relationship relationship = new Relationship(rId, target, new PartName(type), null);
		relationshipMap.put(rId, relationship);
		return relationship;
	}		
	
	/**
	 * 
	 * @param id
	 *            the relationship ID given
	 * @return the relationship, or null if there is none
	 */
	public Relationship getRelationship(String id) throws ParseException2 {
		// A null id gives null without a map lookup.
		Relationship result = null;
		if (id != null) {
			result = relationshipMap.get(id);
		}
		return result;
	}

	public final String getTarget(String id) throws ParseException2 {
		Relationship relationship = getRelationship(id);
		return relationship != null? relationship.target : null;
	}	
	
	public void writeAll(XmlOutput writer) throws IOException {
		// Output follows HashMap order, not rId order.
		for(Relationship rel : relationshipMap.values()) {
			writer.write(rel);
		}
	}	
	
	final class RootHandler extends DefaultHandler {
		/**
		 * expect the tag Relationships. If yes, continue with the relationship
		 * handler. If no, throw ParseException2
		 */
		@Override
		public final void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			if ("Relationships".compareTo(localName) != 0
					|| "http://schemas.openxmlformats.org/package/2006/relationships"
							.compareTo(namespaceURI) != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("TAG : " + localName + '\n');
				sb.append("NS : " + namespaceURI + '\n');
				throw new ParseException2(sb.toString());
			}

			
			// From here on every start tag, nested ones included, goes to relsHandler.
			xmlReader.setContentHandler(relsHandler);
		}
	}	

	final class RelationshipHandler extends DefaultHandler {
		/**
		 * find the tag Relationship. If yes, build up the relationships. if no,
		 * throw ParseException2
		 */
		@Override
		public final void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			
			if ("Relationship".compareTo(localName) == 0
					&& "http://schemas.openxmlformats.org/package/2006/relationships"
							.compareTo(namespaceURI) == 0) {
				parseRelationship(atts);
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append("TAG : " + localName + '\n');
				sb.append("NS : " + namespaceURI + '\n');
				throw new ParseException2(sb.toString());
			}
		}
	}
}
