/*
 * Gathers the relationship data of a Word package. packageInfo holds the document and core
 * property paths, docRels holds the main document's relationships, and subRels holds the
 * relationships of other parts, keyed by part path once loadSubRels has read them. Lookups by type
 * code or id return targets that resolvePath resolves against basePath, or against the part's own
 * directory for sub-relationships. The getOrCreate methods add a relationship through docRels and
 * return its resolved target.
 */
package com.lanrobex.office.wio.a.b.rels;

import com.google.common.base.Preconditions;
import com.lanrobex.office.xml.PackageInfo;
import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.Relationship;
import com.lanrobex.zip.PackagePartReader;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class PackageRels implements Serializable {
	protected String basePath;

	public PackageInfo packageInfo;

	public FileRelationships docRels;
	
	public Map<String, SubRelationships> subRels;
	
	/**
	 * Default layout with word/document.xml and docProps/core.xml; nothing is read from a package.
	 */
	public PackageRels() {
		basePath = "word/";
		packageInfo = new PackageInfo("word/document.xml", "docProps/core.xml");
		docRels = new FileRelationships();
		subRels = new HashMap<String, SubRelationships>();
	}
	
	/**
	 * Reads the relationships of the main document of the given package.
	 * @param docx4jPackage the docx package
	 * @param file the file that holds the relationships not kept in memory
	 * @throws Exception
	 */
	public PackageRels(PackagePartReader docx4jPackage, RandomAccessFile file) throws Exception {
		// For a document path of word/document.xml, basePath becomes word/ and docRels reads
		// word/_rels/document.xml.rels.
		packageInfo = new PackageInfo(docx4jPackage);
		String documentPath = packageInfo.documentPath;
		this.basePath = dirOf(documentPath);
		
		String fileName = documentPath.substring(documentPath.lastIndexOf('/') + 1);
		docRels = new FileRelationships(docx4jPackage, this.basePath, fileName, file);
		
		this.subRels = new HashMap<String, SubRelationships>();
	}
	
	/**
	 * Code 3 is numbering in the FileRelationships type table; the result is null when the
	 * document has no such relationship.
	 */
	public final String getNumbering() throws ParseException2 {
		return getTargetOfType(3);
	}
	
	/**
	 * Without a slash, lastIndexOf gives -1, so fileNameOf returns the whole path and dirOf
	 * returns an empty string.
	 */
	public static String fileNameOf(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String dirOf(String path) {
		return path.substring(0, path.lastIndexOf('/') + 1);
	}
		
	public final String resolve(String path) throws ParseException2 {
		return resolvePath(basePath, path);
	}

	public final String getComments() throws ParseException2 {
		return getTargetOfType(4);
	}
	
	public final String getCoreXmlPath() {
		return packageInfo.corePath;
	}
	
	public final String getBasePath() {
		return basePath;
	}	
	
	public final String getEndnotes() throws ParseException2 {
		return getTargetOfType(6);
	}
	
	public final String getFontTable() throws ParseException2 {
		return getTargetOfType(0);
	}
	
	public final String getFootnotes() throws ParseException2 {
		return getTargetOfType(5);
	}
	
	public final String getSettings() throws ParseException2 {
		return getTargetOfType(7);
	}

	public final String getStyles() throws ParseException2 {
		return getTargetOfType(1);
	}

	public final String getTheme() throws ParseException2 {
		return getTargetOfType(2);
	}

	/**
	 * As in every getOrCreate method, each call adds a new relationship with the next rId; no
	 * existing relationship of that type is looked up.
	 */
	public final String getOrCreateComments() throws ParseException2 {
		Relationship eachRelationship = docRels
				.addRelationshipOfType("comments.xml", "officeDocument/2006/relationships/comments");
		return resolvePath(basePath, eachRelationship.target);
	}

	public final String getOrCreateEndnotes() throws ParseException2 {
		Relationship eachRelationship = docRels
				.addRelationshipOfType("endnotes.xml", "officeDocument/2006/relationships/endnotes");
		return resolvePath(basePath, eachRelationship.target);
	}

	public final String getOrCreateFontTable() throws ParseException2 {
		Relationship eachRelationship = docRels
				.addRelationshipOfType("fontTable.xml", "officeDocument/2006/relationships/fontTable");

		return resolvePath(basePath, eachRelationship.target);
	}

	public final String getOrCreateFootnotes() throws ParseException2 {
		Relationship eachRelationship = docRels
				.addRelationshipOfType("footnotes.xml", "officeDocument/2006/relationships/footnotes");
		return resolvePath(basePath, eachRelationship.target);
	}
	
	/**
	 * Adds a relationship of the given type and returns its id.
	 */
	public final String getOrAddSubRelTarget(String fileName, String relType) {
		Relationship eachRelationship = docRels
				.addRelationshipOfType(fileName, relType);
		return eachRelationship.id;
	}
	
	public final String getOrCreateNumbering() throws ParseException2 {
		Relationship eachRelationship = docRels
				.addRelationshipOfType("numbering.xml", "officeDocument/2006/relationships/numbering");
		return resolvePath(basePath, eachRelationship.target);
	}

	public final String getOrCreateSettings() throws ParseException2 {
		Relationship eachRelationship = docRels
				.addRelationshipOfType("settings.xml", "officeDocument/2006/relationships/settings");
		return resolvePath(basePath, eachRelationship.target);
	}

	public final String getOrCreateStyles() throws ParseException2 {
		Relationship eachRelationship = docRels.addRelationshipOfType(
				"styles.xml", "officeDocument/2006/relationships/styles");

		return resolvePath(basePath, eachRelationship.target);
	}

	/**
	 * With the default base, the target theme/theme1.xml resolves to word/theme/theme1.xml.
	 */
	public final String getOrCreateTheme() throws ParseException2 {
		return resolvePath(basePath, docRels.addRelationshipOfType(
				"theme/theme1.xml", "officeDocument/2006/relationships/theme").target);
	}

	/**
	 * Example: with basePath word/ and a styles relationship targeting styles.xml, code 1 yields
	 * word/styles.xml; a null docRels or an absent code yields null.
	 */
	public final String getTargetOfType(int typeIndex) throws ParseException2 {
		String result = null;
		if(docRels != null) {
			Relationship relationship = docRels.typedRels.get(typeIndex);
			if(relationship != null) {
				result = resolvePath(basePath, relationship.target);
			}
		}
		return result;
	}

	/**
	 * This yields the resolved path to the target of the given relationship id.
	 */
	public final String getResolvedTarget(String id) throws ParseException2 {
		// An unknown id gives a null target, which resolvePath returns unchanged as null.
		String target = docRels.getTarget(id);
		return resolvePath(basePath, target);
	}

	/**
	 * This yields the resolved path to the target of the given relationship id.
	 */
	public final String getSubRelTarget(String subRelsPath, String id) throws ParseException2 {
		String result;
		String target;
		
		// A null path means the main document's relationships and basePath; otherwise the cached
		// set for that part is used, and a part never loaded gives null.
		if(subRelsPath == null) {
			target = docRels.getTarget(id);
		} else {
			SubRelationships subRels = getSubRels(subRelsPath);
			target = subRels != null? subRels.getTarget(id) : null;
		}
		
		// Sub-relationship targets are relative to the part's directory, e.g. word/ for
		// word/header1.xml.
		result = target != null? resolvePath(subRelsPath == null ? basePath : dirOf(subRelsPath), target) : null;
		return result;
	}	
	
	/**
	 * This yields the raw target as found in the XML structures.
	 */
	public final String getRawTarget(String rIdString) throws ParseException2 {
		return docRels.getTarget(rIdString);
	}
	
	public final SubRelationships getSubRels(String subRelsFileName) {
		return subRels.get(subRelsFileName);
	}

	public final void loadSubRels(PackagePartReader docx4jPackage, String subRelsFileName) throws Exception {
		SubRelationships existing = getSubRels(subRelsFileName);
		// Loading the same path twice throws IllegalStateException.
		Preconditions.checkState(existing == null, "SubRels : %s", existing);
		
		if(subRelsFileName != null) {
			try {
				SubRelationships relationships = new SubRelationships(dirOf(subRelsFileName), fileNameOf(subRelsFileName));
				// A missing rels entry throws MissingPartException before put, so nothing is
				// cached and getSubRels later returns null for that part.
				relationships.load(docx4jPackage);
				subRels.put(subRelsFileName, relationships);
			} catch(MissingPartException e) {
				// A part without relationships is skipped.
			}
		}
	}

	/**
	 * Resolves a target path relative to the base directory, handling
	 * leading "./" and "../" segments.
	 */
	private static final String resolvePath(String base, String path)
			throws ParseException2 {
		String result = path;
		// A null or empty base, or a null path, returns the path unchanged.
		if (base != null && base.length() != 0 && path != null) {
			int n = base.length();
			int i = 0;
			// Each leading ./ is skipped, and each ../ moves n back to just after the previous
			// slash in base.
			while (path.charAt(i) == '.') {
				i++;
				if (path.charAt(i) == '.') {
					i++;
					if (path.charAt(i) == '/') {
						i++;
						// Handle '../'
						if (n > 0 && base.charAt(n - 1) == '/') {
							// Example: base word/ with path ../media/a.png: n drops from 5 to 0, i
							// stops at 3, and the result is media/a.png.
							while(--n > 0 && base.charAt(n - 1) != '/') {
								
							}
							continue;
						}
					}
				} else if (path.charAt(i) == '/') {
					// Handle './'
					i++;
					continue;
				}
				// Reached when a dot starts neither ./ nor ../, or when ../ finds no trailing
				// slash left in base, as happens once base is used up.
				throw new ParseException2();
			}
			
			// Example: base word/ with path ./styles.xml gives word/styles.xml.
			result = base.substring(0, n) + path.substring(i);
		}

		return result;
	}
}
