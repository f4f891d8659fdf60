package com.lanrobex.office.wio.doc.fill.pictures;

import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.fill.BinaryReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * A picture record (blip) stored in a Word file: its format, where its data is and whether that
 * data is deflated, plus the picture descriptor fields a written picture carries.
 */
public final class EmbeddedPicture implements Cloneable {

	public enum PictureFormat {
		eEmf, eWmf, ePict, eJpg, ePng, eDib, eTiff, eBmp, eGif, eUnknown
	}

	public PictureFormat format;
	public boolean compressed;
	public int dataOffset;
	public int dataLength;
	public int fileOffset;
	public int size;
	public int headerSize, goalWidth, goalHeight, scaleX, scaleY;
	public short mappingMode, extentX, extentY, metafileHandle, cropLeft, cropTop, cropRight, cropBottom;
	public ImageData.Placement placement;
	private transient BinaryReader reader;
	private byte[] header;

	/** Reads the picture record at offset. */
	public EmbeddedPicture(BinaryReader reader, int offset, ImageData.Placement placement) throws IOException {
		this.reader = reader;
		this.placement = placement;
		fileOffset = offset;
		synchronized (reader) {
			reader.seek(StreamWriter.SeekOrigin.begin, offset);
			short options = reader.readShort();
			int recordId = reader.readUnsignedShort();
			size = 8 + reader.readInt();
			int instance = (options & 0xFFFF) >> 4;
			int length = headerLength(recordId, instance);
			header = reader.readBytes(length);
			switch (recordId - 0xF018) {
			case 2: format = PictureFormat.eEmf; break;
			case 3: format = PictureFormat.eWmf; break;
			case 4: format = PictureFormat.ePict; break;
			case 5: format = PictureFormat.eJpg; break;
			case 6: format = PictureFormat.ePng; break;
			case 7: format = PictureFormat.eDib; break;
			case 0x11: format = PictureFormat.eTiff; break;
			default: format = PictureFormat.eUnknown; break;
			}
			dataOffset = offset + 8 + length;
			dataLength = size - 8 - length;
			if (isMetafile()) {
				// the metafile header ends with its stored size and the compression (0 = deflate)
				dataLength = readInt(header, length - 6);
				compressed = header[length - 2] == 0;
			}
		}
	}

	/**
	 * A picture to be written for an image of this type and size in pixels, scaled in thousandths
	 * (0 for its own size).
	 */
	public EmbeddedPicture(String name, int width, int height, int scaleX, int scaleY) {
		switch (DiagramTypeMap.formatCodeOf(name)) {
		case 2: format = PictureFormat.eEmf; break;
		case 3: format = PictureFormat.eWmf; break;
		case 5: format = PictureFormat.eJpg; break;
		case 6: format = PictureFormat.ePng; break;
		case 7: format = "image/dib".equals(name) ? PictureFormat.eDib : PictureFormat.eBmp; break;
		default: format = "image/gif".equals(name) ? PictureFormat.eGif : PictureFormat.eUnknown; break;
		}
		headerSize = 0x44;
		mappingMode = 100;
		// 15 twips to a pixel at 96 pixels an inch
		goalWidth = width * 15;
		goalHeight = height * 15;
		this.scaleX = scaleX > 0 ? scaleX : 1000;
		this.scaleY = scaleY > 0 ? scaleY : 1000;
		compressed = format == PictureFormat.eEmf || format == PictureFormat.eWmf;
	}

	/** The bytes between a picture record's header and its data: the ids, then the metafile header or a tag. */
	static int headerLength(int recordId, int instance) {
		int code = recordId - 0xF018;
		return ((instance & 1) != 0 ? 32 : 16) + (code >= 2 && code <= 4 ? 34 : 1);
	}

	private boolean isMetafile() {
		return format == PictureFormat.eEmf || format == PictureFormat.eWmf || format == PictureFormat.ePict;
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	/**
	 * Writes the picture record at the writer's position, its data stored plainly (as the Word
	 * writer sizes it), and returns where it went.
	 */
	public EmbeddedPicture copy(StreamWriter writer) throws CloneNotSupportedException, IOException {
		EmbeddedPicture copy = (EmbeddedPicture) clone();
		InputStream in = compressed ? new InflaterInputStream(new ContentStream(dataOffset, dataLength))
				: new ContentStream(dataOffset, dataLength);
		byte[] data = DiagramTypeMap.readAll(in);
		int code = format == PictureFormat.eTiff ? 0x11 : format.ordinal() + 2;
		int instance = format == PictureFormat.eTiff ? 0x6E4
				: new int[] {0x3D4, 0x216, 0x542, 0x46A, 0x6E0, 0x7A8}[format.ordinal()];
		boolean metafile = isMetafile();
		int headerLength = metafile ? 50 : 17;
		synchronized (writer) {
			copy.fileOffset = (int) writer.position;
			writer.writeShort(instance << 4);
			writer.writeShort(0xF018 + code);
			writer.writeInt(headerLength + data.length);
			writer.write(header, 0, 16);
			if (metafile) {
				writer.writeInt(data.length);
				writer.write(header, header.length - 30, 24);
				writer.writeInt(data.length);
				writer.writeByte(0xFE);
				writer.writeByte(0xFE);
			} else {
				writer.writeByte(0xFF);
			}
			copy.dataOffset = (int) writer.position;
			writer.write(data, 0, data.length);
		}
		copy.compressed = false;
		copy.dataLength = data.length;
		copy.size = 8 + headerLength + data.length;
		copy.reader = null;
		return copy;
	}

	/** The bytes of the picture's data, read from the stream it was found in. */
	public final class ContentStream extends InputStream {
		private long position;
		private final long end;

		public ContentStream(int offset, int length) {
			position = offset;
			end = (long) offset + length;
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int n = (int) Math.min(count, end - position);
			if (n <= 0) {
				return -1;
			}
			synchronized (reader) {
				reader.seek(StreamWriter.SeekOrigin.begin, position);
				n = reader.readRange(buffer, offset, n);
			}
			if (n > 0) {
				position += n;
			}
			return n;
		}

		@Override
		public int available() {
			return (int) (end - position);
		}
	}
}
