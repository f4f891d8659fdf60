package com.lanrobex.office.wio.format;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The document formats the word processor reads and writes, and telling which one a file holds.
 */
public final class FormatTypes {

    public enum DocumentFormat {
        UNKNOWN(""), DOC("doc"), DOCX("docx"), PLAIN_TEXT("txt");

        /** The file name extension, without the dot. */
        public final String extension;

        DocumentFormat(String extension) {
            this.extension = extension;
        }
    }

    private FormatTypes() {
    }

    /**
     * The format by the name's extension; for other names by the first bytes: a zip package is
     * DOCX, a compound file DOC, and a file without NUL bytes in its first 4 KB plain text.
     */
    public static DocumentFormat detectFormat(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".docx") || name.endsWith(".docm") || name.endsWith(".dotx")) {
            return DocumentFormat.DOCX;
        }
        if (name.endsWith(".doc") || name.endsWith(".dot")) {
            return DocumentFormat.DOC;
        }
        if (name.endsWith(".txt")) {
            return DocumentFormat.PLAIN_TEXT;
        }
        byte[] head = new byte[4096];
        int count = 0;
        try (InputStream in = new FileInputStream(file)) {
            for (int n; count < head.length && (n = in.read(head, count, head.length - count)) > 0;) {
                count += n;
            }
        } catch (IOException e) {
            return DocumentFormat.UNKNOWN;
        }
        if (count >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
            return DocumentFormat.DOCX;
        }
        if (count >= 4 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && head[2] == 0x11
                && (head[3] & 0xFF) == 0xE0) {
            return DocumentFormat.DOC;
        }
        for (int i = 0; i < count; i++) {
            if (head[i] == 0) {
                return DocumentFormat.UNKNOWN;
            }
        }
        return DocumentFormat.PLAIN_TEXT;
    }
}
