/*
 * Builds small PPT files with Apache POI's HSLF and checks what the app's reader makes of them.
 * The first test reads the first slide's text shapes and picture fill. The second checks that a
 * compound document without a presentation's Current User stream is refused with
 * FileNotFoundException. makePpt, addShapes and text are static and package-visible, so other
 * tests in this package can build and inspect the same deck. Each test writes its files into a
 * TemporaryFolder.
 */
package com.lanrobex.office.powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.office.io.FileSource;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.layout.shape.ShapeElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.records.LegacyLoader;
import com.lanrobex.storage.CompoundDocument;

import org.apache.poi.hslf.blip.JPEG;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFLine;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/** PPT files made by POI's HSLF, read by the app's PPT reader into the presentation model. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PptLoadTest {
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Two slides: a title, a body text, a red rectangle and a picture on the first; on the second, addShapes and a JPEG. */
	static File makePpt(File file) throws Exception {
		HSLFSlideShow ppt = new HSLFSlideShow();
		HSLFSlide first = ppt.createSlide();
		first.addTitle().setText("Quarterly report");
		HSLFTextBox body = new HSLFTextBox();
		// "\r" separates the two paragraphs. The second is indented one level, yet the reader must
		// still return the text with "\r" intact.
		body.setText("First point\rSecond point");
		body.getTextParagraphs().get(1).setIndentLevel(1);
		// The anchor is x, y, width and height in points.
		body.setAnchor(new Rectangle2D.Double(50, 150, 400, 100));
		first.addShape(body);
		HSLFAutoShape box = new HSLFAutoShape(ShapeType.RECT);
		box.setFillColor(java.awt.Color.RED);
		box.setAnchor(new Rectangle2D.Double(500, 150, 100, 80));
		first.addShape(box);
		// A 4 by 3 RGB image, all black. Its width of 4 is what the first test reads back through
		// readBounds.
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// addPicture stores the PNG bytes in the deck and returns the record the picture shape
		// refers to.
		HSLFPictureData data = ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
		HSLFPictureShape picture = new HSLFPictureShape(data);
		picture.setAnchor(new Rectangle2D.Double(500, 300, 120, 90));
		first.addShape(picture);
		HSLFSlide second = ppt.createSlide();
		second.addTitle().setText("Second slide");
		addShapes(second);
		// A JPEG marked CMYK is stored under JPEG's other pair of instance ids (0x6E2, 0x6E3).
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpeg", jpeg);
		HSLFPictureData cmyk = ppt.addPicture(jpeg.toByteArray(), PictureData.PictureType.JPEG);
		((JPEG) cmyk).setColorSpace(JPEG.ColorSpace.cymk);
		HSLFPictureShape photo = new HSLFPictureShape(cmyk);
		photo.setAnchor(new Rectangle2D.Double(600, 300, 40, 30));
		second.addShape(photo);
		FileOutputStream out = new FileOutputStream(file);
		ppt.write(out);
		out.close();
		ppt.close();
		return file;
	}

	/** Opened as the viewer opens it (its slides are drawn in ViewerTest): the first slide's texts as typed, and its picture. */
	@Test
	public void pptSlideTextsAndPictureLoad() throws Exception {
		// makePpt returns the file it wrote, and PptxLoadTest.open opens it into a presentation
		// context.
		PresentationContext context = PptxLoadTest.open(makePpt(tmp.newFile("deck.ppt")));
		String texts = "";
		ImageFile picture = null;
		// Goes through every shape on the slide whose number the accessor reports as first.
		for (BaseShape shape : context.getSlide(context.getSlideAccessor().getFirstSlideNumber()).getContainer()) {
			if (shape instanceof TextShapeElement)
				texts += text((TextShapeElement) shape) + "|";
			// The picture shape is found by its PictureFill; the fill's imageRef is then resolved
			// to an image through the context.
			if (shape instanceof ShapeElement && ((ShapeElement) shape).fill instanceof ColorMap.PictureFill)
				picture = context.getImageSource(((ColorMap.PictureFill) ((ShapeElement) shape).fill).imageRef);
		}
		assertTrue(texts, texts.contains("Quarterly report|"));
		assertTrue(texts, texts.contains("First point\rSecond point|"));
		assertNotNull(picture);
		// readBounds gives the stored image's size, and outWidth 4 matches the 4 by 3 image.
		assertEquals(4, PictureLoader.readBounds(picture).outWidth);
	}

	/**
	 * Between 450 and 535 points down: a table with a green cell, a large blue text, a magenta
	 * line, a yellow 80 by 20 rectangle turned upright, and a group of a cyan and an orange square.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static void addShapes(org.apache.poi.sl.usermodel.Slide slide) {
		// Two 80-point columns and two 30-point rows fill the 160 by 60 anchor exactly.
		org.apache.poi.sl.usermodel.TableShape table = slide.createTable(2, 2);
		table.setAnchor(new Rectangle2D.Double(20, 455, 160, 60));
		for (int i = 0; i < 2; i++) {
			table.setColumnWidth(i, 80);
			table.setRowHeight(i, 30);
		}
		table.getCell(0, 0).setFillColor(java.awt.Color.GREEN);
		table.getCell(1, 1).setText("Cell");
		org.apache.poi.sl.usermodel.TextBox big = slide.createTextBox();
		big.setAnchor(new Rectangle2D.Double(190, 450, 140, 70));
		org.apache.poi.sl.usermodel.TextRun run = big.setText("Big");
		run.setFontColor(java.awt.Color.BLUE);
		run.setFontSize(40.0);
		// HSLF's connector has no geometry: a PPT line is drawn as HSLFLine.
		org.apache.poi.sl.usermodel.SimpleShape line = slide instanceof HSLFSlide ? new HSLFLine() : slide.createConnector();
		// Shapes from the slide's create methods are already on the slide, but a directly built
		// HSLFLine has to be added by hand.
		if (line instanceof HSLFLine)
			((HSLFSlide) slide).addShape((HSLFLine) line);
		line.setAnchor(new Rectangle2D.Double(340, 460, 80, 70));
		line.setStrokeStyle(java.awt.Color.MAGENTA, 4.0);
		org.apache.poi.sl.usermodel.AutoShape upright = slide.createAutoShape();
		upright.setShapeType(ShapeType.RECT);
		upright.setAnchor(new Rectangle2D.Double(440, 485, 80, 20));
		upright.setFillColor(java.awt.Color.YELLOW);
		// Turned 90 degrees about its center (480, 495), the 80 by 20 rectangle covers x 470 to
		// 490 and y 455 to 535.
		upright.setRotation(90);
		org.apache.poi.sl.usermodel.GroupShape group = slide.createGroup();
		group.setAnchor(new Rectangle2D.Double(520, 460, 140, 60));
		// With the interior anchor equal to the outer one, the children's coordinates map one to
		// one onto the slide.
		group.setInteriorAnchor(new Rectangle2D.Double(520, 460, 140, 60));
		for (int i = 0; i < 2; i++) {
			org.apache.poi.sl.usermodel.AutoShape square = group.createAutoShape();
			square.setShapeType(ShapeType.RECT);
			// Squares at x 520 and 600, each 60 wide, stay inside the group's span of 520 to 660.
			square.setAnchor(new Rectangle2D.Double(520 + 80 * i, 460, 60, 60));
			square.setFillColor(i == 0 ? java.awt.Color.CYAN : java.awt.Color.ORANGE);
		}
	}

	static String text(TextShapeElement shape) {
		int length = shape.getText().length();
		// Empty text returns "" without calling subSequence2; otherwise the range covers the whole
		// text, 0 to length.
		return length == 0 ? "" : shape.getText().subSequence2(0, length).toString();
	}

	@Test
	public void otherCompoundDocumentIsNotAPresentation() throws Exception {
		// An HSSF workbook is also a compound document, but it lacks a presentation's streams.
		File xls = tmp.newFile("book.xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Data");
		FileOutputStream out = new FileOutputStream(xls);
		wb.write(out);
		out.close();
		try {
			// fail() makes the test fail if load returns instead of throwing. The expected message
			// names the stream that was not found.
			new LegacyLoader().load(CompoundDocument.open(new FileSource(xls)));
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Current User", e.getMessage());
		}
	}
}
