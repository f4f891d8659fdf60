package com.lanrobex.office.xml;

import static org.junit.Assert.assertEquals;

import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.PackageRelsWriter;
import com.lanrobex.office.xml.writer.Record2;
import com.lanrobex.office.xml.writer.XmlWriter;
import com.lanrobex.zip.PackagePartReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * What the part writers write parses back to the same elements.
 */
public class Record2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	@Test
	public void elementTreeRoundTrips() throws Exception {
		XmlWriter part = new XmlWriter("document".getBytes()) {
			{
				mainNamespace = new Attribute("w", W);
				namespaces = new ArrayList<Attribute>();
				namespaces.add(mainNamespace);
				namespaces.add(new Attribute("r", "urn:r"));
			}

			@Override
			protected void writeContent(Record2 out) throws IOException {
				out.startElement("p".getBytes());
				out.writeValueElement("jc".getBytes(), "center");
				out.writeValueElement("b".getBytes(), false);
				out.startElement("t".getBytes(), "space".getBytes(), "a\"b".getBytes());
				out.writeText("x < y & z");
				out.endElement();
				out.startElement("ref".getBytes());
				out.writeAttribute(out.namespaceIndex("urn:r"), "id".getBytes(), "rId1".getBytes());
				out.closeEmptyElement();
				out.endElement("p".getBytes());
			}
		};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Record2 out = new Record2(bytes);
		part.write(out);
		out.close();

		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(bytes.toByteArray())).getDocumentElement();
		assertEquals("document", root.getLocalName());
		Element p = (Element) root.getElementsByTagNameNS(W, "p").item(0);
		assertEquals("center", ((Element) p.getElementsByTagNameNS(W, "jc").item(0)).getAttributeNS(W, "val"));
		assertEquals("0", ((Element) p.getElementsByTagNameNS(W, "b").item(0)).getAttributeNS(W, "val"));
		Element t = (Element) p.getElementsByTagNameNS(W, "t").item(0);
		assertEquals("a\"b", t.getAttributeNS(W, "space"));
		assertEquals("x < y & z", t.getTextContent());
		assertEquals("rId1", ((Element) p.getElementsByTagNameNS(W, "ref").item(0)).getAttributeNS("urn:r", "id"));
		assertEquals(4, p.getChildNodes().getLength());
	}

	@Test
	public void packageRelsReadBack() throws Exception {
		File file = tmp.newFile("p.docx");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			Record2 out = new Record2(zip, "_rels/.rels");
			new PackageRelsWriter(new AngleUtil("word/document.xml", "docProps/core.xml")).write(out);
			out.close();
		}
		try (PackagePartReader reader = new PackagePartReader(file)) {
			AngleUtil info = new AngleUtil(reader);
			assertEquals("word/document.xml", info.documentPath);
			assertEquals("docProps/core.xml", info.corePath);
		}
	}
}
