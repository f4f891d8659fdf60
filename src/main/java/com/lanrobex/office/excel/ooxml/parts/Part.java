/*
 * Base class for package parts: each part can own child parts and the relationships that point to
 * them, and can write those relationships as a .rels zip entry. addPart lazily creates the child
 * list and relationship set. It then calls registerRelationship, which records an internal
 * relationship whose type is the child's content type string. getRelationshipsUri derives where
 * the .rels file lives from basePath and the part name, and writeRelationships serializes the set
 * to that path.
 */
package com.lanrobex.office.excel.ooxml.parts;

import android.util.Xml;

import com.lanrobex.office.excel.opc.error.OpcException;
import com.lanrobex.office.excel.opc.model.Relationship;
import com.lanrobex.office.excel.opc.model.Relationships;
import com.lanrobex.office.excel.opc.model.TargetMode;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public abstract class Part implements NamedPart {

	protected Relationships relationships;
	private ArrayList<Part> children;

	protected XmlSerializer serializer;
	String basePath;

	public abstract String getContentType();

	/**
	 * The id comes from the child count after addPart has added the child, so the first child is
	 * rId1 and position 1 is returned. If the id is already present, the earlier relationship is
	 * kept and the OpcException is only printed.
	 */
	private int registerRelationship(Part part, String target) {
		int position = children.size();
		Relationship relationship = new Relationship("rId"
				+ (children.size()), part.getContentType(), target, TargetMode.Internal);
		Relationships list = relationships;
		try {
			if (list.relationshipsById.containsKey(relationship.id)) {
				throw new OpcException();
			}
			list.relationshipsById.put(relationship.id, relationship);
		} catch (OpcException e) {

			e.printStackTrace();
		}
		return position;
	}

	public final int addPart(Part part, String target) {

		if (children == null) {
			children = new ArrayList<Part>();
		}

		if (relationships == null) {
			relationships = new Relationships(getRelationshipsUri());
		}

		children.add(part);
		return registerRelationship(part, target);
	}
	
	/**
	 * For basePath /xl/drawings and part drawing1.xml this gives
	 * /xl/drawings/_rels/drawing1.xml.rels. A null basePath drops the prefix, giving
	 * /_rels/core.xml.rels for core.xml. A bad URI is printed and null is returned.
	 */
	protected URI getRelationshipsUri() {
		URI uri = null;
		try {
			String path = ((basePath == null) ? "" : basePath);
			uri = new URI(path + "/_rels/" + getPartName() + ".rels");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return uri;
	}
	
	/**
	 * Does nothing when rels is null; any failure is printed and no entry is added.
	 */
	protected final void writeRelationships(Relationships rels, PackageWriter pkg) {
		try {
			if (rels != null) {
				// Dropping the first slash turns the URI path into a zip entry name such as
				// xl/drawings/_rels/drawing1.xml.rels.
				String relPath = getRelationshipsUri().getPath().replaceFirst("/", "");
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				XmlSerializer relSerializer = Xml.newSerializer();
				relSerializer.setOutput(output, "UTF-8");
				relSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output",
						true);
				relSerializer.startDocument("UTF-8", true);
				relSerializer.startTag("", "Relationships");
				relSerializer.attribute("", "xmlns",
						"http://schemas.openxmlformats.org/package/2006/relationships");

				Relationship[] relationships = new Relationship[rels.relationshipsById.size()];
				rels.relationshipsById.values().toArray(relationships);
				for (Relationship relationship : relationships) {
					relSerializer.startTag("", "Relationship");
					relSerializer.attribute("", "Id", relationship.id);
					relSerializer.attribute("", "Type", relationship.type.toString());
					relSerializer.attribute("", "Target", relationship.target.toString());
					// TargetMode is always written, and addPart registers relationships as
					// Internal.
					relSerializer.attribute("", "TargetMode", relationship.targetMode.toString());
					relSerializer.endTag("", "Relationship");
				}
				relSerializer.endTag("", "Relationships");
				relSerializer.endDocument();
				relSerializer.flush();
				pkg.addEntry(relPath, output);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
