/*
 * Maps short part-kind keys such as "worksheet" or "sharedStrings" to full relationship type URIs,
 * built once in a static initializer and read through getRelationType. Every entry is built the
 * same way: a shared schema prefix, then "relationships/", then a suffix identical to its key, so
 * each key always equals the last path segment of its value. The map is filled only during class
 * initialization and never changed afterwards, so lookups need no setup call and always see the
 * complete table.
 */
package com.lanrobex.office.excel.ooxml.parts;

import java.util.HashMap;

/**
 * Final and with only static members; callers never need an instance, and every lookup goes
 * through the static getter.
 */
public final class RelationshipTypes {
    /**
     * Key is the short name callers pass to getRelationType; value is the full URI. It is private
     * and written only in the static block, and the JVM finishes class initialization before any
     * access, so concurrent reads of this unsynchronized HashMap see the full table.
     */
    private static HashMap<String, String> relationTypes = new HashMap<String, String>();

    static {
        // Each put builds its value with three appends into a fresh StringBuilder, so every value
        // is an independent String; for calcChain the result ends in relationships/calcChain.
        relationTypes
                .put("calcChain",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("calcChain")
                                .toString());
        relationTypes
                .put("chartsheet",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("chartsheet")
                                .toString());
        relationTypes
                .put("comments",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("comments")
                                .toString());
        relationTypes
                .put("connections",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("connections")
                                .toString());
        relationTypes
                .put("customProperty",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("customProperty").toString());
        // Keys are matched case-sensitively, so the casing here is part of the contract: "xmlMaps"
        // finds this entry, while "XmlMaps" returns null.
        relationTypes
                .put("xmlMaps",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("xmlMaps")
                                .toString());
        relationTypes
                .put("dialogsheet",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("dialogsheet")
                                .toString());
        relationTypes
                .put("drawing",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("drawing")
                                .toString());
        // externalLink and externalLinkPath (the last entry) are separate keys; matching is on the
        // whole key, never on a prefix.
        relationTypes
                .put("externalLink",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("externalLink")
                                .toString());
        relationTypes
                .put("sheetMetadata",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("sheetMetadata").toString());
        relationTypes
                .put("pivotTable",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("pivotTable")
                                .toString());
        relationTypes
                .put("pivotCacheDefinition",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("pivotCacheDefinition").toString());
        relationTypes
                .put("pivotCacheRecords",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("pivotCacheRecords").toString());
        relationTypes
                .put("queryTable",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("queryTable")
                                .toString());
        // This is the key SharedStringsWriter.getContentType passes in, so renaming it would make
        // that method return null.
        relationTypes
                .put("sharedStrings",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("sharedStrings").toString());
        relationTypes
                .put("revisionHeaders",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("revisionHeaders").toString());
        relationTypes
                .put("revisionLog",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("revisionLog")
                                .toString());
        relationTypes
                .put("usernames",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("usernames")
                                .toString());
        relationTypes
                .put("tableSingleCells",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("tableSingleCells").toString());
        relationTypes
                .put("styles",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("styles")
                                .toString());
        // table and tableSingleCells are distinct entries; looking up "table" returns only this
        // value.
        relationTypes
                .put("table",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("table")
                                .toString());
        // The key is volatileDependencie exactly as spelled, and its URI suffix repeats that
        // spelling; a caller must pass this same string to get this value.
        relationTypes
                .put("volatileDependencie",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("volatileDependencie").toString());
        relationTypes
                .put("officeDocument",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("officeDocument").toString());
        relationTypes
                .put("worksheet",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/").append("worksheet")
                                .toString());
        // Adding a new kind means another put in this block with the key repeated as the suffix,
        // since nothing derives one from the other.
        relationTypes
                .put("externalLinkPath",
                        new StringBuilder(
                                "http://schemas.openxmlformats.org/officeDocument/2006/")
                                .append("relationships/")
                                .append("externalLinkPath").toString());
    }

    /**
     * Returns the URI for a known key, or null for an unknown key or a null argument, because
     * HashMap.get returns null when no mapping exists and no null key is ever stored. No exception
     * is thrown for unknown input.
     */
    public static String getRelationType(String type) {
        return relationTypes.get(type);
    }
}
