/*
 * Static helpers for file URIs, readable-path checks, file copying and probing Word binary files.
 * isOfficeFile opens a WordBinaryFile, checkDocument reads its file information block, and non-IO
 * failures surface as IOException.
 */
package com.lanrobex.office.word.util;

import android.net.Uri;

import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.fill.WordBinaryFile;
import com.lanrobex.office.wio.sprm.FileInformationBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File 操作的一些通用方法
 */
public final class FileUtils {

    /**
     * The scheme match ignores case, and a URI with no scheme returns false.
     */
    public static boolean isFileUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        return "file".equals(uri.getScheme().toLowerCase());
    }

    /**
     * check whether uri dir is readable.
     */
    public static boolean isReadablePath(Uri uri) {
        if (uri == null || isFileUri(uri) == false) {
            return false;
        }

        // A missing or unreadable path is rejected only if some ancestor is a regular file. So a
        // not-yet-created file under existing directories returns true, but "/a/b.txt/c" returns
        // false when b.txt is a file.
        File f = new File(uri.getPath());
        if (!f.exists() || !f.canRead()) {
            f = f.getParentFile();
            while (f != null) {
                if (f.isFile()) {
                    return false;
                }
                f = f.getParentFile();
            }
            return true;
        }
        return true;
    }

    /**
     * The nested finally blocks close the output before the input, and still close the input if
     * opening the output throws.
     */
    public static void copyFile(File in, File out) throws IOException {
        FileInputStream fis = new FileInputStream(in);
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8196];
                int i = 0;
                while ((i = fis.read(buf)) >= 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * Returns the encryption flag read by checkDocument. Other exceptions are wrapped as the cause
     * of an IOException, OutOfMemoryError passes through, and System.gc runs on every exit.
     */
    public static boolean isOfficeFile(File f) throws IOException, OutOfMemoryError {
        try {
            return checkDocument(new WordBinaryFile(f, (byte) 0));
        } catch (Exception e) {
            IOException eio = new IOException();
            eio.initCause(e);
            throw eio;
        } finally {
        	// force GC
            System.gc();
        }
    }

    private static boolean checkDocument(WordBinaryFile file) throws IOException, OutOfMemoryError {
        try {
            SectorStreamReader videoReader = file.getWordDocumentStream();
            FileInformationBlock fib = new FileInformationBlock(videoReader);
            return fib.isEncrypted();
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            IOException eio = new IOException();
            eio.initCause(e);
            throw eio;
        }
    }

    /**
     * Consumes one byte. An empty stream reads -1 and gives false.
     */
    public static boolean isOleHeader(InputStream docis) throws IOException {
        try {
            int c = docis.read();
            return (c == 0xD0);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            IOException eio = new IOException();
            eio.initCause(e);
            throw eio;
        }
    }

}
