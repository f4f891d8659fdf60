/*
 * Collects named in-memory zip entries and content type registrations, then writes them as one
 * package file. Parts call addEntry with their serialized bytes and call addDefault or addOverride
 * for content types. save renders those registrations as [Content_Types].xml, adds it as one more
 * entry and zips every entry to the given path.
 */
package com.lanrobex.office.excel.ooxml.parts;

import android.util.Xml;

import com.lanrobex.office.excel.opc.model.ContentType;
import com.lanrobex.office.excel.opc.model.ContentTypes;
import com.lanrobex.office.excel.opc.model.DefaultContentType;
import com.lanrobex.office.excel.opc.model.OverrideContentType;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlSerializer;

public final class PackageWriter {

	/**
	 * Entries are keyed by entry name, so adding the same name again replaces the earlier buffer.
	 * The buffers are held by reference and read only when save runs, so bytes written to them
	 * before save are included. Hashtable has no defined order, so the zip entries come out in no
	 * set order.
	 */
	public Hashtable<String, ByteArrayOutputStream> entries = new Hashtable<String, ByteArrayOutputStream>();
	protected ContentTypes contentTypes;

	public PackageWriter(){
		contentTypes = new ContentTypes();
	}
	
	/**
	 * If content types fail, the error is printed and the zip is still written without them. Zip
	 * write errors are thrown as a RuntimeException after the stream, if opened, is closed.
	 */
	public final void save(String path){
		try {
			ByteArrayOutputStream contentTypesDoc = new ByteArrayOutputStream();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(contentTypesDoc, "UTF-8");
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Types");
			serializer.attribute("", "xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
			// The xml and rels Defaults are always added. Adding them again is harmless because
			// the map key is the lowercased extension.
			addDefault("xml", new ContentType("application/xml"));
			addDefault("rels", ContentType.RELATIONSHIPS);
			ContentTypes list = contentTypes;
			DefaultContentType[] defaultCTs = new DefaultContentType[list.defaultTypes.size()];
			list.defaultTypes.values().toArray(defaultCTs);
			for (DefaultContentType defaultCT : defaultCTs) {
				serializer.startTag("", "Default");
				serializer.attribute("", "Extension", defaultCT.extension);
				serializer.attribute("", "ContentType", defaultCT.contentType.toString());
				serializer.endTag("", "Default");
			}

			OverrideContentType[] overrideCTs = new OverrideContentType[list.overrideTypes.size()];
			list.overrideTypes.values().toArray(overrideCTs);
			for (OverrideContentType overrideCT : overrideCTs) {
				serializer.startTag("", "Override");
				String partName = overrideCT.partName;
				// Part names get a leading slash, so xl/workbook.xml is written as
				// /xl/workbook.xml.
				if (!partName.startsWith("/")) {
					partName = '/' + partName;
				}
				serializer.attribute("", "PartName", partName);
				serializer.attribute("", "ContentType", overrideCT.contentType.toString());
				serializer.endTag("", "Override");
			}

			serializer.endTag("", "Types");
			serializer.endDocument();
			serializer.flush();

			this.addEntry("[Content_Types].xml", contentTypesDoc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ZipOutputStream stream = null;
		RuntimeException failure = null;
		try {
			stream = new ZipOutputStream(new FileOutputStream(path));
			// Each entry is written in full with toByteArray. A failure stops the loop, and the
			// entries after it are not written.
			for (String entryId : entries.keySet()) {
				stream.putNextEntry(new ZipEntry(entryId));
				stream.write(entries.get(entryId).toByteArray());
				stream.closeEntry();
			}
		} catch (Exception e) {
			failure = new RuntimeException(e);
		}
		// close runs even after a write failure. A close failure is thrown only when nothing
		// failed before it.
		if (stream != null)
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (failure == null)
					failure = new RuntimeException(e);
			}
		if (failure != null)
			throw failure;
	}
	
	/**
	 * Keyed by the lowercased extension, so PNG and png share one Default and the later call wins.
	 */
	public final void addDefault(String extension, ContentType contentType) {
		ContentTypes list = contentTypes;
		DefaultContentType defaultContentType = new DefaultContentType(extension,
				contentType);
		list.defaultTypes.put(defaultContentType.extension.toLowerCase(), defaultContentType);
	}

	/**
	 * Keyed by the lowercased part name, so names that differ only in case share one Override and
	 * the later call wins.
	 */
	public final void addOverride(String partName, ContentType contentType) {
		ContentTypes list = contentTypes;
		OverrideContentType overrideContentType = new OverrideContentType(partName,
				contentType);
		list.overrideTypes.put(overrideContentType.partName.toString().toLowerCase(),
				overrideContentType);
	}
	
	public final void addEntry(String entryName, ByteArrayOutputStream stream) {
		entries.put(entryName, stream);
	}
	
}
