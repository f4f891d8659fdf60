/*
 * Checks the compound-file classes against Apache POI in both directions: POI writes a file that
 * CompoundDocument reads, and CompoundFileWriter writes a file that POI reads. Each side covers a
 * root stream, a nested storage and moving between storages.
 */
package com.lanrobex.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanrobex.ole.CompoundFileWriter;
import com.lanrobex.ole.EntryOutputStream;
import com.lanrobex.ole.StreamWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.junit.Test;

public class CompoundDocumentTest {

	@Test
	public void readsStreamsAndStoragesOfAFileMadeByPoi() throws Exception {
		// A fixed path under target, so each run overwrites the file from the run before.
		File file = new File("target/poi-made.ole");
		try (POIFSFileSystem fs = new POIFSFileSystem(); OutputStream out = new FileOutputStream(file)) {
			fs.createDocument(new ByteArrayInputStream("hello".getBytes("ASCII")), "Current User");
			DirectoryEntry dir = fs.getRoot().createDirectory("ObjectPool");
			// At 5000 bytes this stream is larger than POI's 4096-byte mini-stream cutoff, unlike
			// the 5-byte "hello", so both kinds of storage are read.
			dir.createDocument("Big", new ByteArrayInputStream(new byte[5000]));
			fs.writeFilesystem(out);
		}
		CompoundDocument doc = CompoundDocument.open(file);
		Map<String, Boolean> entries = doc.getEntries();
		// The entry map gives FALSE for a stream and TRUE for a storage.
		assertEquals(Boolean.FALSE, entries.get("Current User"));
		assertEquals(Boolean.TRUE, entries.get("ObjectPool"));

		EntryStream stream = doc.getStream("Current User");
		assertEquals(5, stream.length());
		// Seeking to 1 makes read return "hello"[1] and move the position to 2.
		stream.seek(1);
		assertEquals('e', stream.read());
		assertEquals(2, stream.position());

		doc.enterStorage("ObjectPool");
		assertEquals(5000, doc.getStream("Big").length());
		doc.leaveStorage();
		// After leaving, lookups are back at the root, where Big does not exist.
		try {
			doc.getStream("Big");
			fail("a stream of another storage was opened");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void writesStreamsThatPoiReadsBack() throws Exception {
		File file = new File("target/written.ole");
		CompoundFileWriter writer = new CompoundFileWriter(file);
		StreamWriter out = new StreamWriter(writer.createStream("WordDocument"));
		// A zero placeholder is written first, then overwritten with 42 after seeking back to the
		// start.
		out.writeInt(0);
		out.writeShort(0x1234);
		out.seek(StreamWriter.SeekOrigin.begin, 0);
		out.writeInt(42);
		// Seeking to the end puts "A" after the short, giving 42,0,0,0 then 0x34,0x12
		// little-endian, then 'A' and three zero bytes.
		out.seek(StreamWriter.SeekOrigin.end, 0);
		out.writeTerminatedString("A");
		out.close();
		writer.addStorage("Sub");
		writer.enterStorage("Sub");
		EntryOutputStream inner = writer.createStream("Inner");
		inner.write(new byte[] {7, 8});
		inner.close();
		writer.leaveStorage();
		// Closing the writer produces the file, so POI can open it only after this call.
		writer.close();

		try (POIFSFileSystem fs = new POIFSFileSystem(file)) {
			DirectoryNode root = fs.getRoot();
			assertArrayEquals(new byte[] {42, 0, 0, 0, 0x34, 0x12, 'A', 0, 0, 0},
					IOUtils.toByteArray(root.createDocumentInputStream("WordDocument")));
			DirectoryNode sub = (DirectoryNode) root.getEntry("Sub");
			assertArrayEquals(new byte[] {7, 8}, IOUtils.toByteArray(sub.createDocumentInputStream("Inner")));
		}
	}
}
