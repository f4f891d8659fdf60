package com.lanrobex.office.xml.writer;

import com.lanrobex.office.xml.Relationship;
import com.lanrobex.office.xml.XmlConstants;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes one XML part as bytes. A start tag stays open for attributes until content, another
 * element or its end follows. Element and attribute names take the prefix of the namespace set
 * with setNamespace.
 */
public class XmlOutput {

	/**
	 * Receives the elements of a recorded range replayed by writeRange.
	 */
	public interface Handler {
		void startElement(XmlOutput out, String qName, Attr[] attributes) throws IOException;

		void endElement(XmlOutput out, String qName) throws IOException;

		void writeText(XmlOutput out, String text) throws IOException;
	}

	public static final class Attr {
		public final String name;
		public final String value;

		public Attr(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	private final OutputStream out;
	private final ZipOutputStream zip;
	private byte[] prefix = new byte[0];
	private Attribute namespace;
	private final ArrayList<Attribute> declared = new ArrayList<Attribute>();
	private final ArrayList<byte[]> open = new ArrayList<byte[]>();
	private boolean inStartTag;

	/**
	 * Starts the zip entry entryName; close ends it.
	 */
	public XmlOutput(ZipOutputStream zip, String entryName) throws IOException {
		zip.putNextEntry(new ZipEntry(entryName));
		this.zip = zip;
		this.out = new BufferedOutputStream(new FilterOutputStream(zip) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			@Override
			public void close() {
			}
		});
	}

	public XmlOutput(OutputStream out) {
		this.zip = null;
		this.out = out;
	}

	/**
	 * Makes ns the namespace of the names written from now on; returns the one it replaces.
	 */
	public final Attribute setNamespace(Attribute ns) {
		Attribute previous = namespace;
		namespace = ns;
		prefix = ns == null || ns.name.length() == 0 ? new byte[0] : (ns.name + ':').getBytes();
		return previous;
	}

	/**
	 * Declares ns on the open start tag.
	 */
	public final void writeNamespace(Attribute ns) throws IOException {
		declared.add(ns);
		out.write(ns.name.length() == 0 ? " xmlns=\"".getBytes() : (" xmlns:" + ns.name + "=\"").getBytes());
		escape(ns.value);
		out.write('"');
	}

	/**
	 * Index of the declared namespace with this URI, or -1.
	 */
	public final int namespaceIndex(String uri) {
		for (int i = 0; i < declared.size(); i++) {
			if (declared.get(i).value.equals(uri))
				return i;
		}
		return -1;
	}

	public final void startElement(byte[] tag) throws IOException {
		closeStartTag();
		out.write('<');
		out.write(prefix);
		out.write(tag);
		byte[] name = new byte[prefix.length + tag.length];
		System.arraycopy(prefix, 0, name, 0, prefix.length);
		System.arraycopy(tag, 0, name, prefix.length, tag.length);
		open.add(name);
		inStartTag = true;
	}

	public final void startElement(byte[] tag, byte[] attribute, byte[] value) throws IOException {
		startElement(tag);
		writeAttribute(attribute, value);
	}

	/**
	 * Ends the open start tag with '>'; nothing happens when none is open.
	 */
	public final void closeStartTag() throws IOException {
		if (inStartTag) {
			out.write('>');
			inStartTag = false;
		}
	}

	/**
	 * Ends the element just started as an empty one.
	 */
	public final void closeEmptyElement() throws IOException {
		out.write('/');
		out.write('>');
		inStartTag = false;
		open.remove(open.size() - 1);
	}

	/**
	 * Ends the innermost open element.
	 */
	public final void endElement() throws IOException {
		if (inStartTag) {
			closeEmptyElement();
			return;
		}
		byte[] name = open.remove(open.size() - 1);
		out.write('<');
		out.write('/');
		out.write(name);
		out.write('>');
	}

	/**
	 * Ends the innermost open element, which must be tag.
	 */
	public final void endElement(byte[] tag) throws IOException {
		endElement();
	}

	public final void writeAttribute(byte[] prefix, byte[] name, byte[] value) throws IOException {
		out.write(' ');
		if (prefix != null && prefix.length > 0) {
			out.write(prefix);
			out.write(':');
		}
		out.write(name);
		out.write('=');
		out.write('"');
		escape(new String(value, StandardCharsets.UTF_8));
		out.write('"');
	}

	/**
	 * An attribute in the declared namespace of that index (namespaceIndex), unprefixed for -1.
	 */
	public final void writeAttribute(int namespace, byte[] name, byte[] value) throws IOException {
		writeAttribute(namespace < 0 ? null : declared.get(namespace).name.getBytes(), name, value);
	}

	public final void writeAttribute(byte[] name, byte[] value) throws IOException {
		writeAttribute(namespace == null ? null : namespace.name.getBytes(), name, value);
	}

	public final void writeAttribute(byte[] name, String value) throws IOException {
		writeAttribute(name, value.getBytes(StandardCharsets.UTF_8));
	}

	public final void writeAttribute(byte[] name, int value) throws IOException {
		writeAttribute(name, Integer.toString(value).getBytes());
	}

	public final void writeAttribute(byte[] name, boolean value) throws IOException {
		writeAttribute(name, value ? "1" : "0");
	}

	/**
	 * An empty element whose only attribute is val.
	 */
	public final void writeValueElement(byte[] tag, byte[] value) throws IOException {
		startElement(tag);
		writeAttribute(XmlConstants.VAL, value);
		closeEmptyElement();
	}

	public final void writeValueElement(byte[] tag, String value) throws IOException {
		writeValueElement(tag, value.getBytes(StandardCharsets.UTF_8));
	}

	public final void writeValueElement(byte[] tag, int value) throws IOException {
		writeValueElement(tag, Integer.toString(value).getBytes());
	}

	/**
	 * An on/off element: empty when on, val="0" when off.
	 */
	public final void writeValueElement(byte[] tag, boolean value) throws IOException {
		startElement(tag);
		if (!value)
			writeAttribute(XmlConstants.VAL, "0");
		closeEmptyElement();
	}

	/**
	 * The on/off element, left out when value is defaultValue.
	 */
	public final void writeValueElement(byte[] tag, boolean value, boolean defaultValue) throws IOException {
		if (value != defaultValue)
			writeValueElement(tag, value);
	}

	/**
	 * Escaped character data.
	 */
	public final void writeText(String text) throws IOException {
		closeStartTag();
		escape(text);
	}

	private void escape(String text) throws IOException {
		StringBuilder b = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				b.append("&lt;");
				break;
			case '>':
				b.append("&gt;");
				break;
			case '&':
				b.append("&amp;");
				break;
			case '"':
				b.append("&quot;");
				break;
			default:
				b.append(c);
			}
		}
		out.write(b.toString().getBytes(StandardCharsets.UTF_8));
	}

	public final void writeRaw(byte[] bytes) throws IOException {
		out.write(bytes);
	}

	public final void writeRaw(byte[] bytes, int offset, int length) throws IOException {
		out.write(bytes, offset, length);
	}

	public final void writeChar(char c) throws IOException {
		out.write(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Copies bytes [start, end) of file unchanged.
	 */
	public final void writeRange(RandomAccessFile file, long start, long end) throws IOException {
		closeStartTag();
		out.write(readRange(file, start, end));
	}

	/**
	 * Replays the markup recorded in bytes [start, end) of file through handler, which writes what
	 * it keeps.
	 */
	public final void writeRange(RandomAccessFile file, long start, long end, final Handler handler)
			throws IOException {
		byte[] data = readRange(file, start, end);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.newSAXParser().parse(new InputSource(new ByteArrayInputStream(data)), new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
						throws org.xml.sax.SAXException {
					Attr[] list = new Attr[attributes.getLength()];
					for (int i = 0; i < list.length; i++)
						list[i] = new Attr(attributes.getQName(i), attributes.getValue(i));
					try {
						handler.startElement(XmlOutput.this, qName, list);
					} catch (IOException e) {
						throw new org.xml.sax.SAXException(e);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException {
					try {
						handler.endElement(XmlOutput.this, qName);
					} catch (IOException e) {
						throw new org.xml.sax.SAXException(e);
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
					try {
						handler.writeText(XmlOutput.this, new String(ch, start, length));
					} catch (IOException e) {
						throw new org.xml.sax.SAXException(e);
					}
				}
			});
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static byte[] readRange(RandomAccessFile file, long start, long end) throws IOException {
		byte[] data = new byte[(int) (end - start)];
		long position = file.getFilePointer();
		file.seek(start);
		file.readFully(data);
		file.seek(position);
		return data;
	}

	/**
	 * A Relationship element of a relationships part.
	 */
	public final void write(Relationship relationship) throws IOException {
		startElement("Relationship".getBytes());
		writeAttribute(null, "Id".getBytes(), relationship.id.getBytes(StandardCharsets.UTF_8));
		writeAttribute(null, "Type".getBytes(), relationship.type.getBytes(StandardCharsets.UTF_8));
		writeAttribute(null, "Target".getBytes(), relationship.target.getBytes(StandardCharsets.UTF_8));
		if (relationship.targetMode != null && relationship.targetMode.length() > 0)
			writeAttribute(null, "TargetMode".getBytes(), relationship.targetMode.getBytes(StandardCharsets.UTF_8));
		closeEmptyElement();
	}

	/**
	 * Flushes the part and ends its zip entry.
	 */
	public void close() throws IOException {
		closeStartTag();
		out.flush();
		if (zip != null)
			zip.closeEntry();
	}
}
