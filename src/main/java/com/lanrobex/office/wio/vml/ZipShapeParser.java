/*
 * Rebuilds a drawing shape from a Base64 string that holds a zip archive: the constructor decodes
 * it into a temp file from the DocumentSource, opens the zip and streams its drs/e2oDoc.xml entry
 * to parseShapes. parseShapes pulls XML events until a wps:spPr start tag, records a new
 * ShapeProperties in shapeProps, then hands the same parser to parseGradientFill, which reads on
 * through the spPr subtree and builds a gradient fill from its stops and colours. Results build up
 * in shapeProps, and failures are caught, leaving whatever was filled so far.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.drawingml2.GradientFillProperties;
import com.lanrobex.office.drawingml2.GradientStop;
import com.lanrobex.office.drawingml2.GradientStopList;
import com.lanrobex.office.drawingml2.NonVisualConnectorProperties;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualDrawingShapeProps;
import com.lanrobex.office.drawingml2.OfficeArtExtensionList;
import com.lanrobex.office.drawingml2.PositiveFixedPercentage;
import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.ShapeProperties;
import com.lanrobex.office.drawingml2.ShapeStyle;
import com.lanrobex.office.drawingml2.TextBodyProperties;
import android.util.Base64;
import com.lanrobex.office.wordprocessing.drawing.LinkedTextboxInformation;
import com.lanrobex.office.wordprocessing.drawing.TextboxInfo;
import com.lanrobex.office.wordprocessing.drawing.WordprocessingShape;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ZipShapeParser {

	/**
	 * Output of the parse, filled in place by parseShapes and parseGradientFill while the
	 * constructor runs.
	 */
	WordprocessingShape shapeProps = new WordprocessingShape();

	public ZipShapeParser(final String shapeBase64Str, DocumentSource docSource) {

		try {

			// Flag 0 is Base64.DEFAULT; a malformed string throws IllegalArgumentException, which
			// the catch below reports.
			byte[] shapeBase64Bytes = Base64.decode(shapeBase64Str,
					0);

			// 还原zip文件
			File zipFile = docSource.createTempFile("shape.zip");
			// The bytes go to disk because ZipFile opens a File, not a byte array.
			FileOutputStream fos = new FileOutputStream(zipFile);
			fos.write(shapeBase64Bytes);
			fos.flush();
			fos.close();

			ZipFile zp = new ZipFile(zipFile);

			// 找到xml文件，解析形状数据
			ZipEntry ze = zp.getEntry("drs/e2oDoc.xml");
			// Without this entry nothing is parsed and shapeProps stays as constructed.
			if (ze != null) {
				InputStream xmlStream = zp.getInputStream(ze);
				if (xmlStream != null) {

					parseShapes(xmlStream);

					xmlStream.close();
				}
			}

			// 关闭zip
			zp.close();

			zipFile.exists();

		} catch (Exception e) {
			// Any I/O, zip or Base64 error ends construction here with a stack trace, keeping
			// whatever shapeProps already holds.
			e.printStackTrace();
		}

	}

	private void parseShapes(InputStream xmlStream) {

		try {

			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(xmlStream, "UTF-8");
			int parseState = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != parseState) {

				// getName is null for text and document events, so only the START_TAG branch uses
				// it, with the literal on the left of equals.
				final String tagName = parser.getName();

				switch (parseState) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("wps:spPr".equals(tagName)) {
						// 新建形状属性，加入子元素并按类型设置对应字段
						ShapeProperties spPr = new ShapeProperties();
						shapeProps.children.add(spPr);
						// The chain stores the new object in the first field whose type it is an
						// instance of; the casts through Object let the compiler accept checks
						// against types unrelated to ShapeProperties.
						if (NonVisualDrawingProps.class.isInstance(spPr)) {
							shapeProps.nonVisualDrawingProps = (NonVisualDrawingProps) (Object) spPr;
						} else if (NonVisualDrawingShapeProps.class.isInstance(spPr)) {
							shapeProps.nonVisualDrawingShapeProps = (NonVisualDrawingShapeProps) (Object) spPr;
						} else if (NonVisualConnectorProperties.class.isInstance(spPr)) {
							shapeProps.nonVisualConnectorProperties = (NonVisualConnectorProperties) (Object) spPr;
						} else if (ShapeProperties.class.isInstance(spPr)) {
							shapeProps.shapeProperties = (ShapeProperties) spPr;
						} else if (ShapeStyle.class.isInstance(spPr)) {
							shapeProps.shapeStyle = (ShapeStyle) (Object) spPr;
						} else if (OfficeArtExtensionList.class.isInstance(spPr)) {
							shapeProps.extensionList = (OfficeArtExtensionList) (Object) spPr;
						} else if (TextboxInfo.class.isInstance(spPr)) {
							shapeProps.textboxInfo = (TextboxInfo) (Object) spPr;
						} else if (LinkedTextboxInformation.class.isInstance(spPr)) {
							shapeProps.linkedTextboxInformation = (LinkedTextboxInformation) (Object) spPr;
						} else if (TextBodyProperties.class.isInstance(spPr)) {
							shapeProps.textBodyProperties = (TextBodyProperties) (Object) spPr;
						}

						// Passing START_TAG makes parseGradientFill begin at the spPr tag itself;
						// when it reaches the closing spPr and returns true, parsing stops, so
						// later spPr elements are not read.
						if (parseGradientFill(parser, parseState)) {

							return;
						}

					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				default:
					break;
				}

				parseState = parser.next();
			}

		} catch (Exception e) {
			// 解析失败时忽略
		}

	}

	/**
	 * Consumes events from the spPr start tag to its end tag and attaches the gradient it builds
	 * to shapeProps.shapeProperties; returns true only when that end tag is reached, false at end
	 * of document or on any exception.
	 */
	private boolean parseGradientFill(XmlPullParser parser, int parseState) {

		boolean ret = false;
		GradientFillProperties gfill = null;
		// Index of the latest gradient stop; schemeClr, shade and tint attach to it.
		int stoptime = 0;

		try {

			while (XmlPullParser.END_DOCUMENT != parseState) {

				final String tagName = parser.getName();

				switch (parseState) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					// Each branch attaches to the object made by an earlier element, so elements
					// must nest as gradFill, gsLst, gs, schemeClr, then shade or tint; other
					// orders throw and lead to a false return.
					if (tagName.equals("a:gradFill")) {
						gfill = new GradientFillProperties();
					} else if (tagName.equals("a:gsLst")) {
						GradientStopList stopList = new GradientStopList();
						gfill.addChild(stopList);
					} else if (tagName.equals("a:gs")) {
						GradientStop st = new GradientStop();
						String attr = parser.getAttributeValue(null, "pos");
						if (attr != null) {
							st.pos = attr;
						}
						gfill.stopList.addChild(st);
						// Example: after the third a:gs the list holds 3 stops, so stoptime
						// becomes 2 and the next colour goes into stops.get(2).
						stoptime = gfill.stopList.stops.size() - 1;
					} else if (tagName.equals("a:schemeClr")) {
						SchemeColor schemeColor = new SchemeColor();
						String attr = parser.getAttributeValue(null, "val");
						if (attr != null) {
							schemeColor.value = attr;
						}
						gfill.stopList.stops.get(stoptime).addChild(
								schemeColor);
					} else if (tagName.equals("a:shade")) {
						PositiveFixedPercentage shade = new PositiveFixedPercentage();
						shade.tag = "shade";
						String attr = parser.getAttributeValue(null, "val");
						if (attr != null) {
							shade.value = attr;
						}
						// Shade and tint adjust the current stop's scheme colour, and their tag
						// field records which adjustment each value is.
						gfill.stopList.stops.get(stoptime).schemeColor
								.addChild(shade);
					} else if (tagName.equals("a:tint")) {
						PositiveFixedPercentage tint = new PositiveFixedPercentage();
						tint.tag = "tint";
						String attr = parser.getAttributeValue(null, "val");
						if (attr != null) {
							tint.value = attr;
						}
						gfill.stopList.stops.get(stoptime).schemeColor
								.addChild(tint);
					}

					break;
				case XmlPullParser.END_TAG:

					if ("wps:spPr".equals(tagName)) {
						// The fill is attached only at the closing spPr, after all its stops have
						// been read.
						shapeProps.shapeProperties.addChild(gfill);
						return true;
					}

					break;
				case XmlPullParser.TEXT:
					break;
				default:
					break;
				}

				parseState = parser.next();
			}

		} catch (Exception e) {
			// 解析失败时返回false
		}

		// Reached only when no closing spPr was seen, so ret is still false.
		return ret;
	}

}
