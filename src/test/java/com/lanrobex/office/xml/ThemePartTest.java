/*
 * Builds small theme parts in memory, zips each into a temporary .docx and reads it back through
 * PackagePartReader, checking what ThemePart puts into ThemeData and what ThemeRelations finds in
 * a relationships part. The read helper is shared by the parsing tests: each test passes only the
 * colour scheme, while the font scheme and format scheme stay fixed. The helper's archive is fully
 * closed before PackagePartReader opens it.
 */
package com.lanrobex.office.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.lanrobex.office.drawingml.theme.FormatStyle;
import com.lanrobex.office.drawingml.theme.LineStyle;
import com.lanrobex.office.drawingml.theme.ThemeData;
import com.lanrobex.office.drawingml.theme.ThemePart;
import com.lanrobex.office.drawingml.theme.ThemeRelations;
import com.lanrobex.zip.PackagePartReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The theme part of a package read through the BaseRule handler tree (ThemePart).
 */
public class ThemePartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Wraps the given colour-scheme markup in a full theme with fixed Cambria/Calibri fonts, one
	 * solid and one gradient fill, and one 9525-wide dashed green line, then parses it into a
	 * fresh ThemeData.
	 */
	private ThemeData read(String colorScheme) throws Exception {
		String xml = "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><a:themeElements>"
				+ "<a:clrScheme name=\"x\">" + colorScheme + "</a:clrScheme>"
				+ "<a:fontScheme name=\"x\"><a:majorFont><a:latin typeface=\"Cambria\"/></a:majorFont>"
				+ "<a:minorFont><a:latin typeface=\"Calibri\"/></a:minorFont></a:fontScheme>"
				+ "<a:fmtScheme name=\"x\"><a:fillStyleLst><a:solidFill><a:schemeClr val=\"accent1\"/></a:solidFill>"
				+ "<a:gradFill><a:gsLst><a:gs pos=\"0\"><a:srgbClr val=\"FF0000\"/></a:gs>"
				+ "<a:gs pos=\"100000\"><a:srgbClr val=\"0000FF\"/></a:gs></a:gsLst></a:gradFill></a:fillStyleLst>"
				+ "<a:lnStyleLst><a:ln w=\"9525\"><a:solidFill><a:srgbClr val=\"00FF00\"/></a:solidFill>"
				+ "<a:prstDash val=\"dash\"/></a:ln></a:lnStyleLst></a:fmtScheme></a:themeElements></a:theme>";
		// TemporaryFolder is a JUnit rule, so the file is removed after each test and the two
		// tests never share an archive.
		File file = tmp.newFile("t.docx");
		// Try-with-resources closes the zip before it is read, which writes the archive's central
		// directory; reading it still open would find an incomplete archive.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("word/theme/theme1.xml"));
			zip.write(xml.getBytes("UTF-8"));
		}
		ThemeData theme = new ThemeData();
		try (PackagePartReader reader = new PackagePartReader(file)) {
			new ThemePart(reader, "word/theme/theme1.xml", theme).parse(null);
		}
		return theme;
	}

	@Test
	public void readsColorsFontsAndStyles() throws Exception {
		ThemeData theme = read("<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
				+ "<a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1>"
				+ "<a:accent1><a:srgbClr val=\"4F81BD\"><a:shade val=\"50000\"/></a:srgbClr></a:accent1>");
		// sysClr is expected to resolve through lastClr, so 000000 becomes opaque black with alpha
		// FF added.
		assertEquals(0xFF000000, theme.getColor("dk1").argb);
		assertEquals(0xFFFFFFFF, theme.getColor("lt1").argb);
		// shade 50% halves each channel
		assertEquals(0xFF27405E, theme.getColor("accent1").argb);
		assertEquals("Cambria", theme.getFontName("majorLatin"));
		// Only a latin typeface is given, so the minor East Asian name is expected to fall back to
		// it.
		assertEquals("Calibri", theme.getFontName("minorEastAsia"));

		// The solid fill names schemeClr accent1, so its colour must be the already shaded accent1
		// (4F81BD halved per channel to 27405E), not the raw value.
		FormatStyle solid = theme.getBgFillStyles().get(0);
		assertEquals(0, solid.color);
		assertEquals(0xFF27405E, solid.colorValue.argb);
		FormatStyle gradient = theme.getBgFillStyles().get(1);
		// The test expects the code 1 for the gradient fill and 0 for the solid one.
		assertEquals(1, gradient.color);
		assertEquals(2, gradient.colorList.size());
		// Stops keep document order: index 1 is the pos 100000 stop, blue.
		assertEquals(0xFF0000FF, gradient.colorList.get(1).argb);

		LineStyle line = theme.getLineStyles().get(0);
		// The a:ln w attribute of 9525 is expected to come out as width 1.
		assertEquals(1, line.width);
		assertEquals(6, line.cap);
		assertEquals(0xFF00FF00, line.lineColor.argb);
	}

	@Test
	public void brokenColorStopsTheParse() throws Exception {
		try {
			// An srgbClr without its val attribute must end the whole parse with ParseException2
			// rather than leave the colour unset.
			read("<a:dk1><a:srgbClr/></a:dk1>");
			fail();
		} catch (ParseException2 e) {
			assertNotNull(e);
		}
	}

	@Test
	public void findsARelationshipsIdByItsTarget() throws Exception {
		File file = tmp.newFile("r.docx");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("word/theme/_rels/theme1.xml.rels"));
			zip.write(("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"><Relationship"
					+ " Id=\"rId3\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\""
					+ " Target=\"../media/image1.png\"/></Relationships>").getBytes("UTF-8"));
		}
		try (PackagePartReader reader = new PackagePartReader(file)) {
			// The relationships part is looked up from the folder and part name as
			// word/theme/_rels/theme1.xml.rels, and the target is matched as written, relative
			// path included.
			assertEquals("rId3", new ThemeRelations(reader, "word/theme/", "theme1.xml").findIdByPartName("../media/image1.png"));
		}
	}
}
