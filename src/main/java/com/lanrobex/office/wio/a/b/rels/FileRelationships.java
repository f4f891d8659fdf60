/*
 * Splits the main document's relationships by type. Types listed in typeCodes stay in memory, both
 * in relationshipMap and in typedRels under their code. Every other relationship is appended to a
 * RandomAccessFile as three UTF strings, and only its offset is kept. getRelationship and writeAll
 * read those records back, so the file must stay open while lookups or writing happen.
 */
package com.lanrobex.office.wio.a.b.rels;

import com.lanrobex.office.util2.SparseIntArrayExt;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.Relationship;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * Relationships of the main document. Relationships of the well-known types
 * stay in memory; all others are written to a file and read back on demand.
 */
public final class FileRelationships extends Relationships {
	private HashMap<String, Integer> typeCodes;

	@Override
	protected final void reset() {
		// Runs from the Relationships constructor, so all tables exist before load parses the rels
		// entry.
		super.reset();

		typeCodes = new HashMap<String, Integer>();
		typeCodes
				.put("officeDocument/2006/relationships/fontTable", 0);
		typeCodes
				.put("officeDocument/2006/relationships/styles", 1);
		typeCodes
				.put("officeDocument/2006/relationships/theme", 2);
		typeCodes.put("officeDocument/2006/relationships/numbering",
				3);
		typeCodes.put("officeDocument/2006/relationships/comments",
				4);
		typeCodes.put("officeDocument/2006/relationships/footnotes",
				5);
		typeCodes.put("officeDocument/2006/relationships/endnotes",
				6);
		typeCodes.put("officeDocument/2006/relationships/settings", 7);
		typeCodes.put("officeDocument/2006/relationships/header", 8);
		typeCodes.put("officeDocument/2006/relationships/footer", 9);
		typeCodes.put("officeDocument/2006/relationships/image", 10);
		
		typedRels = new HashMap<Integer, Relationship>();
		offsetsById = new HashMap<String, Integer>();
		offsetsByRid = new SparseIntArrayExt();
	}
	
	public FileRelationships() {
		super("word/", "document.xml");
	}

	/**
	 * A null file leaves the field unset, so load then fails at the assert on the first
	 * relationship whose type has no code.
	 */
	public FileRelationships(PackagePartReader docx4jPackage, String dir,
			String fileName, RandomAccessFile file) throws Exception {
		super(dir, fileName);

		if(file != null) {
			this.file = file;
		}
		
		load(docx4jPackage);
	}
	
	HashMap<Integer, Relationship> typedRels;
	private HashMap<String, Integer> offsetsById;
	private SparseIntArrayExt offsetsByRid;

	@Override
	protected final void addRelationship(String target, String type, String id,
			String targetMode) throws ParseException2 {
		Integer key;
		if(type.startsWith("http://schemas.openxmlformats.org/") 
				&& (key = typeCodes.get(type.substring("http://schemas.openxmlformats.org/".length()))) != null) {
			Relationship eachRelationship = new Relationship(id, target, type, targetMode);
			relationshipMap.put(id, eachRelationship);
			typedRels.put(key, eachRelationship);
		}
		else
		{
			Assert.assertNotNull(file);
			try {
				// Seeking to the end appends each record after the previous ones; the offset taken
				// before writing is where readRelationship later starts.
				file.seek(file.length());
				int offset = (int)file.getFilePointer();
				file.writeUTF(target);
				file.writeUTF(type);
				// writeUTF cannot take null, so a missing target mode is stored as an empty string
				// and reads back as one.
				if(targetMode == null) {
					file.writeUTF("");
				} else {
					file.writeUTF(targetMode);
				}
				
				// Ids like rId7 are keyed by their number 7; other ids, and rId followed by a
				// non-numeric rest, are keyed by the full id.
				if(!id.startsWith("rId")) {
					offsetsById.put(id, offset);
				} else {
					try {
						int rId = Integer.parseInt(id.substring(3));
						offsetsByRid.append(rId, offset);
					} catch(NumberFormatException nfe) {
						offsetsById.put(id, offset);
					}
				}
			} catch (IOException e) {
				throw new ParseException2(e);
			}
		}
	}	

	private Relationship readRelationship(Integer offset, String rId) throws IOException {
		Relationship result = null;
		if(offset != null && file != null) {
			// The file position is saved and restored around the read, and the fields are read in
			// the order addRelationship wrote them.
			long filePointer = file.getFilePointer();
			try {
				file.seek(offset.intValue());

				String target = file.readUTF();
				String type = file.readUTF();
				String targetMode = file.readUTF();
				result = new Relationship(rId, target, type, targetMode);
			} finally {
				file.seek(filePointer);
			}
		}
		return result;
	}	

	@Override
	public final Relationship getRelationship(String id) throws ParseException2 {
		Relationship result = id != null? super.getRelationship(id) : null;

		// Only ids starting with rId fall back to the file. rId12 looks up offset key 12, and an
		// absent key yields the -1 default and a null result.
		if(result == null && id != null && id.startsWith("rId")) {
			Integer offset;
			try {
				int rId = Integer.parseInt(id.substring(3));
				offset = offsetsByRid.get(rId, -1);
				if(offset == -1){
					return result;
				}
			} catch(NumberFormatException nfe) {
				offset = offsetsById.get(id);
			}
			try {
				result = offset != null? readRelationship(offset, id) : null;
			} catch (IOException e) {
				throw new ParseException2(e);
			}
		}
		
		return result;
	}
	
	/**
	 * Transient, so a deserialized instance has no file and file-backed lookups return null.
	 */
	protected transient RandomAccessFile file;
	
	@Override
	public final void writeAll(XmlOutput writer) throws IOException {
		// In-memory relationships are written first, then file-backed ones by numeric rId in
		// offsetsByRid index order, then those keyed by full id in HashMap order.
		super.writeAll(writer);

		for(int i = 0; i < offsetsByRid.size(); ++i) {
			String rId = "rId" + offsetsByRid.keyAt(i);
			writer.write(readRelationship(offsetsByRid.valueAt(i), rId));
		}
		
		for(Map.Entry<String,Integer> entry : offsetsById.entrySet()) {
			writer.write(readRelationship(entry.getValue(), entry.getKey()));
		}
	}	
}
