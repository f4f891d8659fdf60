/*
 * Builds the drawing part for one sheet and packages the pictures it references. embedImages must
 * run first: it stores the PackageWriter, copies each picture's bytes into an xl/media entry,
 * registers a child ImagePart relationship per picture and writes this drawing's .rels entry.
 * write then walks the same shapes and emits an xdr:twoCellAnchor per picture. Each blip's embed
 * id is found by matching the relationship target that embedImages built. Shapes other than
 * pictures produce no XML, and some of them are only logged.
 */
package com.lanrobex.office.excel.ooxml.parts;

import android.util.Log;

import com.lanrobex.office.eio.hssf.usermodel.HssfClientAnchor;
import com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch;
import com.lanrobex.office.eio.hssf.usermodel.HssfPicture;
import com.lanrobex.office.eio.hssf.usermodel.HssfPictureData;
import com.lanrobex.office.eio.hssf.usermodel.HssfPolygon;
import com.lanrobex.office.eio.hssf.usermodel.HssfShape;
import com.lanrobex.office.eio.hssf.usermodel.HssfShapeGroup;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.usermodel.HssfSimpleShape;
import com.lanrobex.office.eio.hssf.usermodel.HssfTextbox;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.opc.model.ContentType;
import com.lanrobex.office.excel.opc.model.Relationship;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.drawingml2.BlipFillProperties;
import com.lanrobex.office.drawingml2.Blip;
import com.lanrobex.office.drawingml2.GeomGuideList;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualPictureProperties;
import com.lanrobex.office.drawingml2.PictureLocking;
import com.lanrobex.office.drawingml2.Point2D;
import com.lanrobex.office.drawingml2.PositiveSize2D;
import com.lanrobex.office.drawingml2.PresetGeometry2D;
import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.drawingml2.ShapeProperties;
import com.lanrobex.office.drawingml2.StretchInfo;
import com.lanrobex.office.drawingml2.Transform2D;
import com.lanrobex.office.spreadsheet.drawing.AnchorClientData;
import com.lanrobex.office.spreadsheet.drawing.Drawing;
import com.lanrobex.office.spreadsheet.drawing.Marker;
import com.lanrobex.office.spreadsheet.drawing.MacroSheet;
import com.lanrobex.office.spreadsheet.drawing.SheetPictureNonVisual;
import com.lanrobex.office.spreadsheet.drawing.TwoCellAnchor;
import com.lanrobex.office.xml.text.TextElement;

import java.io.ByteArrayOutputStream;
import java.net.URI;

import org.xmlpull.v1.XmlSerializer;

public final class DrawingPart extends Part {

	/**
	 * Set only by embedImages; writePicture uses it to register image Default content types.
	 */
	private PackageWriter writer;
	private HssfWorkbook workbook;
	private HssfWorkbook drawingManager;
	private int drawingIndex;
	private HssfSheet sheet;
	private Drawing root;

	/**
	 * drawingIndex is 1-based: it selects sheet drawingIndex - 1 and names the part drawingN.xml
	 * and its images imageN_M.
	 */
	public DrawingPart(HssfWorkbook workbook, int drawingIndex) {
		// With this basePath, getRelationshipsUri gives /xl/drawings/_rels/drawingN.xml.rels.
		basePath = "/xl/drawings";
		this.workbook = workbook;
		this.drawingManager = this.workbook;
		this.drawingIndex = drawingIndex;
		sheet = this.workbook.getSheetAt(this.drawingIndex - 1);

		root = new Drawing();
		root.tag = "xdr:wsDr";
	}

	/**
	 * Call this once per instance, after embedImages. root keeps its children across calls, so a
	 * second call would add them again. Without embedImages the writer and relationships are null,
	 * so writePicture's lookup fails and the blip gets no embed id. Exceptions are printed and
	 * swallowed.
	 */
	public final void write(XmlSerializer document) {
		try {
			document.startDocument("UTF-8", true);

			HssfPatriarch pp = sheet.getDrawing();
			// A sheet without a drawing yields an empty xdr:wsDr root.
			if (pp != null) {
				for (HssfShape o : pp.shapes) {
					if (o instanceof HssfPicture) {
						Log.e("DrawingWriter", "Picture");
						HssfPicture pic = (HssfPicture) o;
						TwoCellAnchor twoCell = new TwoCellAnchor();
						twoCell.tag = "xdr:twoCellAnchor";
						root.children.add(twoCell);
						// The anchor is cast to HssfClientAnchor. The from marker copies its col1,
						// dx1, row1 and dy1 values as text, and the to marker copies col2, dx2,
						// row2 and dy2.
						HssfClientAnchor anchor = (HssfClientAnchor) pic.anchor;

						twoCell.editAs = "oneCell";

						Marker from = new Marker();
						from.tag = "xdr:from";
						twoCell.addChild(from);
						TextElement col = new TextElement();
						col.tag = "xdr:col";
						col.text = (int) anchor.col1 + "";
						from.addChild(col);

						TextElement colOff = new TextElement();
						colOff.text = anchor.dx1 + "";
						colOff.tag = "xdr:colOff";
						from.addChild(colOff);

						TextElement row = new TextElement();
						row.text = anchor.row1 + "";
						row.tag = "xdr:row";
						from.addChild(row);

						TextElement rowOff = new TextElement();
						rowOff.text = anchor.dy1 + "";
						rowOff.tag = "xdr:rowOff";
						from.addChild(rowOff);

						Marker to = new Marker();
						to.tag = "xdr:to";
						twoCell.addChild(to);
						TextElement colTo = new TextElement();
						colTo.tag = "xdr:col";
						colTo.text = (int) anchor.col2 + "";
						to.addChild(colTo);

						TextElement colToOff = new TextElement();
						colToOff.text = anchor.dx2 + "";
						colToOff.tag = "xdr:colOff";
						to.addChild(colToOff);

						TextElement rowTo = new TextElement();
						rowTo.text = anchor.row2 + "";
						rowTo.tag = "xdr:row";
						to.addChild(rowTo);

						TextElement rowToOff = new TextElement();
						rowToOff.text = anchor.dy2 + "";
						rowToOff.tag = "xdr:rowOff";
						to.addChild(rowToOff);

						MacroSheet pictureE = new MacroSheet();
						pictureE.tag = "xdr:pic";
						twoCell.addChild(pictureE);

						SheetPictureNonVisual nvPicPr = new SheetPictureNonVisual();
						nvPicPr.tag = "xdr:nvPicPr";
						pictureE.addChild(nvPicPr);
						NonVisualDrawingProps cNvPr = new NonVisualDrawingProps();
						cNvPr.tag = "xdr:cNvPr";
						nvPicPr.addChild(cNvPr);
						cNvPr.shapeName = "picture";
						// Every picture gets the same name and shape id 0.
						cNvPr.shapeId = "0";

						NonVisualPictureProperties cNvPicPr = new NonVisualPictureProperties();
						cNvPicPr.tag = "xdr:cNvPicPr";
						nvPicPr.addChild(cNvPicPr);
						PictureLocking lcks = new PictureLocking();
						lcks.tag = "a:picLocks";
						cNvPicPr.addChild(lcks);
						lcks.noChangeAspect = "1";

						// Adding xdr:blipFill here places it between xdr:nvPicPr and xdr:spPr
						// among pictureE's children.
						writePicture(pictureE, pic);

						ShapeProperties pr = new ShapeProperties();
						pr.tag = "xdr:spPr";
						pictureE.addChild(pr);
						pr.bwMode = "auto";

						// The transform is fixed at offset 0,0 and a 1905000 by 1905000 extent,
						// independent of the anchor.
						Transform2D trans = new Transform2D();
						trans.tag = "a:xfrm";
						pr.addChild(trans);
						Point2D off = new Point2D();
						off.tag = "a:off";
						trans.addChild(off);
						off.x = 0L;
						off.y = 0L;

						PositiveSize2D ext = new PositiveSize2D();
						ext.tag = "a:ext";
						trans.addChild(ext);
						ext.width = 1905000L;
						ext.height = 1905000L;

						PresetGeometry2D prstGeom = new PresetGeometry2D();
						prstGeom.tag = "a:prstGeom";
						pr.addChild(prstGeom);
						prstGeom.preset = "rect";

						XmlElement avLst = new GeomGuideList();
						avLst.tag = "a:avLst";
						prstGeom.addChild(avLst);

						AnchorClientData clientData = new AnchorClientData();
						clientData.tag = "xdr:clientData";
						twoCell.addChild(clientData);

						clientData.locksWithSheet = false;
						clientData.printsWithSheet = false;

					} else if (o instanceof HssfTextbox) {
						Log.e("DrawingWriter", "Textbox");
					} else if (o instanceof HssfShapeGroup) {
						Log.e("DrawingWriter", "ShapeGroup");
					} else if (o instanceof HssfPolygon) {
						Log.e("DrawingWriter", "Polygon");
					} else if (o instanceof HssfSimpleShape) {
						HssfSimpleShape obj = (HssfSimpleShape) o;
						// Simple shapes of type 5 are logged as a chart; other simple shapes pass
						// silently.
						if (obj.shapeType == 5) {
							Log.e("DrawingWriter", "Chart");
						}
					}
				}
			}
			root.writeTo(root, document, "xdr:wsDr");
			document.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills xdr:blipFill with an a:blip and an a:stretch/a:fillRect. The embed id is found by
	 * rebuilding the target path that embedImages used and matching it against this part's image
	 * relationships. The lookup by type works because registerRelationship stores ImagePart's
	 * content type string as the relationship type.
	 */
	private void writePicture(MacroSheet pictureE, HssfPicture pic) {
		{
			BlipFillProperties blipFill = new BlipFillProperties();
			blipFill.tag = "xdr:blipFill";
			pictureE.addChild(blipFill);

			blipFill.name = "96";
			blipFill.description = "1";

			Blip blip = new Blip();
			blip.tag = "a:blip";
			blipFill.addChild(blip);
			blip.compressionState = "print";
			// linkId starts empty, and embedId is set below only when a matching relationship
			// exists.
			blip.linkId = "";

			try {

				int pictNum = pic.pictureIndex;

				HssfPictureData img = pic.getPictureData();
				String ext = "";
				// This is the same switch as in embedImages. Code 4 registers no Default
				// content type, and unlisted codes give no extension.
				switch (img.getFormat()) {
				case 5:
					ext = ".jpeg";
					writer.addDefault("jpeg", new ContentType("image/jpeg"));
					break;
				case 6:
					ext = ".png";
					writer.addDefault("png", new ContentType("image/png"));
					break;
				case 4:
					ext = ".pict";
					break;
				case 3:
					ext = ".wmf";
					writer.addDefault("wmf", new ContentType("image/x-wmf"));
					break;
				case 2:
					ext = ".emf";
					writer.addDefault("emf", new ContentType("image/x-emf"));
					break;
				case 7:
					ext = ".dib";
					writer.addDefault("dib", new ContentType("image/bmp"));
					break;
				}
				// For drawingIndex 2, pictureIndex 3 and format 6 this gives
				// "../media/image2_3.png", the same target that embedImages registered.
				String partName = drawingIndex + "_" + pictNum;
				String path = "../media/image" + partName + ext;
				Relationship[] rs;
				rs = relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"));
				if (rs != null) {
					// If several relationships share the target, the last one wins.
					for (Relationship r : rs) {
						if (r.target.equals(path)) {
							blip.embedId = r.id;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			StretchInfo stretch = new StretchInfo();
			stretch.tag = "a:stretch";
			blipFill.addChild(stretch);
			XmlElement fillRect = new RelativeRect();
			fillRect.tag = "a:fillRect";
			stretch.addChild(fillRect);
		}
	}

	@Override
	public String getPartName() {

		return "drawing" + this.drawingIndex + ".xml";
	}

	@Override
	public String getContentType() {
		return RelationshipTypes.getRelationType("drawing");
	}

	/**
	 * Returns false in every case. Each picture's bytes go to the zip entry xl/media/imageN_M.ext,
	 * while its relationship target is ../media/imageN_M.ext, which resolves from xl/drawings to
	 * the same file. A failure inside one picture is printed and the loop moves on to the next.
	 */
	public boolean embedImages(PackageWriter writer) {
		this.writer = writer;
		HssfPatriarch pp = sheet.getDrawing();
		if (pp != null) {
			for (HssfShape o : pp.shapes) {
				if (o instanceof HssfPicture) {
					try {
						HssfPicture pic = (HssfPicture) o;
						int pictNum = pic.pictureIndex;
						HssfPictureData img = pic.getPictureData();

						byte[] data;
						// The whole blip payload is copied into a buffer that PackageWriter keeps
						// until save.
						data = img.blipRecord.getData();

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bos.write(data);

						String ext = "";
						switch (img.getFormat()) {
						case 5:
							ext = ".jpeg";
							writer.addDefault("jpeg", new ContentType("image/jpeg"));
							break;
						case 6:
							ext = ".png";
							writer.addDefault("png", new ContentType("image/png"));
							break;
						case 4:
							ext = ".pict";
							break;
						case 3:
							ext = ".wmf";
							writer.addDefault("wmf", new ContentType("image/x-wmf"));
							break;
						case 2:
							ext = ".emf";
							writer.addDefault("emf", new ContentType("image/x-emf"));
							break;
						case 7:
							ext = ".dib";
							writer.addDefault("dib", new ContentType("image/bmp"));
							break;
						}

						String partName = drawingIndex + "_" + pictNum;

						ImagePart imgPart = new ImagePart();
						// Relationship ids follow the child count after the child is added, so the
						// first picture gets rId1 and the second rId2.
						this.addPart(imgPart, "../media/image" + partName + ext);
						String path = "xl/media/image" + partName + ext;
						writer.addEntry(path, bos);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// With no pictures the relationships stay null, so no .rels entry is written.
		writeRelationships(relationships, writer);
		return false;
	}
}
