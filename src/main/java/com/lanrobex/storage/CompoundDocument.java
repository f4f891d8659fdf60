package com.lanrobex.storage;

import com.lanrobex.office.stream.SeekableStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * An OLE2 compound document read through POI's POIFS. Streams of the root storage are read once
 * and then handed out as independent {@link RandomAccessSource}s.
 */
public final class CompoundDocument {
    private final POIFSFileSystem fs;
    private final Map<String, byte[]> streams = new HashMap<String, byte[]>();

    private CompoundDocument(POIFSFileSystem fs) {
        this.fs = fs;
    }

    /**
     * Reads the compound document from the start of the stream.
     */
    public static CompoundDocument open(SeekableStream s) throws IOException {
        s.seek(0);
        try {
            return new CompoundDocument(new POIFSFileSystem(s));
        } catch (RuntimeException e) {
            throw new IOException("Not a compound document", e);
        }
    }

    /**
     * The entries of the root storage: name to true for a storage, false for a stream.
     */
    public Map<String, Boolean> getEntries() {
        Map<String, Boolean> entries = new HashMap<String, Boolean>();
        for (Entry e : fs.getRoot())
            entries.put(e.getName(), e instanceof DirectoryEntry);
        return entries;
    }

    /**
     * A new source over the named stream of the root storage.
     *
     * @throws FileNotFoundException when there is no such stream
     */
    public synchronized RandomAccessSource getStream(String name) throws IOException {
        byte[] data = streams.get(name);
        if (data == null) {
            if (!fs.getRoot().hasEntry(name) || !(fs.getRoot().getEntry(name) instanceof DocumentEntry))
                throw new FileNotFoundException(name);
            DocumentEntry entry = (DocumentEntry) fs.getRoot().getEntry(name);
            data = new byte[entry.getSize()];
            DocumentInputStream in = new DocumentInputStream(entry);
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            streams.put(name, data);
        }
        return new RandomAccessSource(data, data.length);
    }
}
