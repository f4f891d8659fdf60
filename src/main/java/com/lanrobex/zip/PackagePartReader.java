package com.lanrobex.zip;

import com.lanrobex.office.stream.SeekableStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * The parts of a zip package (DOCX, XLSX, PPTX), read by entry name.
 */
public class PackagePartReader extends ZipFile {

	public PackagePartReader(File file) throws IOException {
		super(file);
	}

	/**
	 * Reads the package from a stream, through a copy that is deleted when the package is closed.
	 * Throws a ZipException when the stream holds no zip archive.
	 */
	public PackagePartReader(SeekableStream stream) throws IOException {
		super(copy(stream), OPEN_READ | OPEN_DELETE);
	}

	public static PackagePartReader open(File file) throws IOException {
		return new PackagePartReader(file);
	}

	private static File copy(SeekableStream stream) throws IOException {
		byte[] head = new byte[2];
		if (stream.read(head) != 2 || head[0] != 'P' || head[1] != 'K') {
			throw new ZipException("Not a zip package");
		}
		stream.seek(0);
		File file = File.createTempFile("package", ".zip");
		try {
			try (OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[65536];
				for (int n; (n = stream.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			}
			new ZipFile(file).close();
		} catch (IOException | RuntimeException e) {
			file.delete();
			throw e;
		}
		return file;
	}
}
