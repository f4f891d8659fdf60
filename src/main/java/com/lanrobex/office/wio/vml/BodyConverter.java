/*
 * Converts a parsed WordprocessingML element tree into calls on an Editor, producing paragraphs,
 * tables, rows, cells, runs, fields, bookmarks, comments, note references and graphics. Block
 * reading recurses through custom XML and sdt wrappers: paragraphs pass their runs to
 * readRunContent, tables pass rows to readTableContent, rows pass cells to readRowContent, and
 * each cell's content goes back to readBlockContent. collectRunProps and collectParagraphProps
 * turn formatting children into numbered property collectors, using shared helpers that build
 * colors, borders, widths and on/off values. The calls share mutable state: the current run's
 * properties and character count, the paragraph-mark properties, revision flags set around ins and
 * del content, a stack of open fields, and maps of open bookmarks and shape type ids. readStory or
 * readSubDocument must set the editor before any content is read.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.drawingml.theme.ThemeData;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.wordprocessing.drawing.Anchor;
import com.lanrobex.office.wordprocessing.drawing.Inline;
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.vml.Shape;
import com.lanrobex.office.vml.GroupElement;
import com.lanrobex.office.vml.ShapeType;
import com.lanrobex.office.customxml.AltChunk;
import com.lanrobex.office.customxml.BdoContentRun;
import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.Border;
import com.lanrobex.office.customxml.Br;
import com.lanrobex.office.customxml.CellMergeTrackChange;
import com.lanrobex.office.customxml.Cnf;
import com.lanrobex.office.customxml.Color;
import com.lanrobex.office.customxml.CustomXmlBlock;
import com.lanrobex.office.customxml.CustomXmlCell;
import com.lanrobex.office.customxml.CustomXmlRow;
import com.lanrobex.office.customxml.CustomXmlRun;
import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.DirContentRun;
import com.lanrobex.office.customxml.Drawing;
import com.lanrobex.office.customxml.EastAsianLayout;
import com.lanrobex.office.customxml.Emphasis;
import com.lanrobex.office.customxml.FieldChar;
import com.lanrobex.office.customxml.Fonts;
import com.lanrobex.office.customxml.FootnoteEndnoteRef;
import com.lanrobex.office.customxml.FramePr;
import com.lanrobex.office.customxml.HalfPointMeasure;
import com.lanrobex.office.customxml.Headers;
import com.lanrobex.office.customxml.Height;
import com.lanrobex.office.customxml.Highlight;
import com.lanrobex.office.customxml.HorizontalMerge;
import com.lanrobex.office.customxml.Hyperlink;
import com.lanrobex.office.customxml.Indentation;
import com.lanrobex.office.customxml.Justification;
import com.lanrobex.office.customxml.Language;
import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.customxml.NumberingProperties;
import com.lanrobex.office.customxml.ObjectElement;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.ParaRunProperties;
import com.lanrobex.office.customxml.ParaRunPropsChange;
import com.lanrobex.office.customxml.Paragraph;
import com.lanrobex.office.customxml.ParagraphBorders;
import com.lanrobex.office.customxml.ParagraphProperties;
import com.lanrobex.office.customxml.ParagraphPropertiesChange;
import com.lanrobex.office.customxml.PermissionRange;
import com.lanrobex.office.customxml.PermissionRangeStart;
import com.lanrobex.office.customxml.Picture;
import com.lanrobex.office.customxml.PositionalTab;
import com.lanrobex.office.customxml.ProofError;
import com.lanrobex.office.customxml.Ruby;
import com.lanrobex.office.customxml.Relationship;
import com.lanrobex.office.customxml.Run;
import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.customxml.RunPropertiesChange;
import com.lanrobex.office.customxml.RunTrackChange;
import com.lanrobex.office.customxml.SdtBlock;
import com.lanrobex.office.customxml.SdtCell;
import com.lanrobex.office.customxml.SdtContentBlock;
import com.lanrobex.office.customxml.SdtContentRun;
import com.lanrobex.office.customxml.SdtRow;
import com.lanrobex.office.customxml.SdtRun;
import com.lanrobex.office.customxml.SectPr;
import com.lanrobex.office.customxml.Shd;
import com.lanrobex.office.customxml.SignedHpsMeasure;
import com.lanrobex.office.customxml.SignedTwipsMeasure;
import com.lanrobex.office.customxml.SimpleField;
import com.lanrobex.office.customxml.SmartTagRun;
import com.lanrobex.office.customxml.Spacing;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.customxml.Sym;
import com.lanrobex.office.customxml.TabStop;
import com.lanrobex.office.customxml.Table;
import com.lanrobex.office.customxml.TableBorders;
import com.lanrobex.office.customxml.TableCellMargins;
import com.lanrobex.office.customxml.TableFloatingProperties;
import com.lanrobex.office.customxml.TableGrid;
import com.lanrobex.office.customxml.TableGridColumn;
import com.lanrobex.office.customxml.TableJustification;
import com.lanrobex.office.customxml.TableLayoutType;
import com.lanrobex.office.customxml.TableLook;
import com.lanrobex.office.customxml.TableOverlap;
import com.lanrobex.office.customxml.TableProperties;
import com.lanrobex.office.customxml.TableRow;
import com.lanrobex.office.customxml.Tabs;
import com.lanrobex.office.customxml.TblPrChange;
import com.lanrobex.office.customxml.TblWidth;
import com.lanrobex.office.customxml.Tc;
import com.lanrobex.office.customxml.TcBorders;
import com.lanrobex.office.customxml.TcMar;
import com.lanrobex.office.customxml.TcPr;
import com.lanrobex.office.customxml.TcPrChange;
import com.lanrobex.office.customxml.Text;
import com.lanrobex.office.customxml.TextAlignment;
import com.lanrobex.office.customxml.TextDirection;
import com.lanrobex.office.customxml.TextEffect;
import com.lanrobex.office.customxml.TextScale;
import com.lanrobex.office.customxml.TextboxTightWrap;
import com.lanrobex.office.customxml.TrPr;
import com.lanrobex.office.customxml.TrPrChange;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.customxml.Underline;
import com.lanrobex.office.customxml.VMerge;
import com.lanrobex.office.customxml.VerticalAlignRun;
import com.lanrobex.office.customxml.VerticalJc;
import com.lanrobex.office.customxml.WordEmpty;
import com.lanrobex.office.util2.ColorParser;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.CnfStyle;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocumentProperties;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.TabStopList;
import com.lanrobex.office.wio.docmodel.properties.TablePropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.ThemeColorSpec;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public final class BodyConverter {
	/**
	 * Set only by readSubDocument, which builds a fresh store for the named sub-document and takes
	 * that store's editor as the current one.
	 */
	SectionStore document;
	/**
	 * Characters appended to the editor for the run being read that have not yet been closed into
	 * a run; flushRun ends a run only when this is above zero and then resets it, and each run
	 * element starts it at zero.
	 */
	protected int charCount;
	/**
	 * Properties from the current run's rPr. They are copied for special-character, note and
	 * symbol runs so those runs keep the run's formatting, flushRun adds revision keys to them,
	 * and they are cleared after each run.
	 */
	protected PropertyCollector runCollector;
	/**
	 * Properties from the paragraph's pPr, kept only until the paragraph ends and reset to null
	 * after it.
	 */
	protected ParagraphPropertyCollector paraCollector;
	/**
	 * Run properties from the rPr inside a pPr; they format the newline that closes the paragraph
	 * and are cleared with it.
	 */
	protected PropertyCollector paraMarkProps;
	/**
	 * Destination of every read call; readStory or readSubDocument must set it before content is
	 * read, since most paths call it without a null check.
	 */
	private Editor editor;
	/**
	 * Collector of the table being read; tblGrid column widths are attached to it after the tblPr,
	 * and it is reset to null when the table ends.
	 */
	private TablePropertyCollector tableProps;

	/**
	 * Revision state read by flushRun: while a del or ins wrapper is being read, each run closed
	 * inside it is marked with the flag, author and date held in these fields.
	 */
	boolean deleting = false;
	String deleteAuthor="";
	String deleteDate="";
	boolean inserting = false;
	String insertAuthor="";
	String insertDate="";
	
	XmlElement root;
	private DocxReader reader;
	/**
	 * Scratch buffer for single symbol characters; only index 0 is written, and a one-char
	 * CharBuffer wraps it for the editor.
	 */
	protected char[] charBuf;
	/**
	 * One entry per open complex, simple or hyperlink field, with the innermost on top;
	 * instruction text goes to the top entry, and separated records whether the editor's field was
	 * started.
	 */
	protected Stack<WrapOption> fieldStack;
	/**
	 * Bookmarks started but not yet ended, keyed by the document's bookmark id so the matching end
	 * can find the same object.
	 */
	protected Map<String, BookmarkInfo> bookmarks;
	/** The comments whose range was read, so their reference marks no place of its own. */
	private final Set<Integer> rangedComments = new HashSet<Integer>();
	
	/**
	 * Shape type ids from pict and object elements mapped to their spt value, and shared with each
	 * ShapeConverter; the first definition of an id is kept.
	 */
	Map<String, Short> shapeTypeIds;
	
	public BodyConverter(XmlElement root, DocxReader reader)
	{
		// Sets up buffers and maps only; no editor exists until readStory or readSubDocument is
		// called.
		this.root = root;
		this.reader = reader;
		
		//Create char buffer.
		charBuf = new char[512];
		fieldStack = new Stack<WrapOption>();
		
		bookmarks = new HashMap<String, BookmarkInfo>();
		shapeTypeIds = new HashMap<String, Short>();
	}
	
	/**
	 * Maps each child of an rPr to a numbered property in document order, so a later child writing
	 * the same key replaces an earlier one. Revision children recurse to capture the previous
	 * formatting, and a final pass fills defaults for properties the revision removed.
	 */
	public PropertyCollector collectRunProps(
			Iterator<XmlElement> iter) {
		PropertyCollector props = new PropertyCollector();
		XmlElement child;
		IntProperty p= null;
		DocumentProperties revProps = null;
		
		while (iter.hasNext()) {
				child = iter.next();
			if(TrackChange.class.isInstance(child)){
				TrackChange e = (TrackChange)child;
					  // ins and del inside an rPr mark the run itself as inserted (132) or deleted
					  // (131); moveFrom and moveTo are recognized and left alone.
					  if(e.tag.equals("ins")){
						  props.put(132, BooleanProperty.TRUE);
					  }else if(e.tag.equals("del")){
						  props.put(131, BooleanProperty.TRUE);
					  }else if(e.tag.equals("moveFrom")){
						  
					  }else if(e.tag.equals("moveTo")){
						  
					  }
			}
			else if(StringValue.class.isInstance(child)){
				StringValue e = (StringValue)child;
				if(e.value!=null){
					String op =e.value;
					// An unknown style name falls back to the index of Default Paragraph Font; if
					// that is also missing, -1 is stored.
					int cidx = reader.findStyleIndex(op);
					if (-1 == cidx)
						cidx = reader.findStyleIndex("Default Paragraph Font");
					props.put(0, CellType.of(cidx));
				}
			}
			else if(Fonts.class.isInstance(child)){
				Fonts e = (Fonts)child;
				// Each script's direct font is stored first and its theme reference second, so
				// when both are present and the theme resolves, the theme reference wins. Without
				// a theme, themeFontRef returns null and the direct font stays. Keys: ascii 100,
				// cs 101, eastAsia 102, hAnsi 103.
				if(e.ascii!= null){
					CellType fi = fontIndexProp(e.ascii);
					props.put(100, fi);
				}if(e.asciiTheme != null){
					p = themeFontRef(e.asciiTheme);
					if(p != null)
						props.put(100, p);
				}if(e.hAnsi != null){
					CellType fi = fontIndexProp(e.hAnsi);
					props.put(103, fi);
				}if(e.hAnsiTheme != null){
					p = themeFontRef(e.hAnsiTheme);
					if(p != null)
						props.put(103, p);
				}if(e.eastAsia != null){
					CellType fi = fontIndexProp(e.eastAsia);
					props.put(102, fi);
				}if(e.eastAsiaTheme != null){
					p = themeFontRef(e.eastAsiaTheme);
					if(p != null)
						props.put(102, p);
				}if(e.cs != null){
					CellType fi = fontIndexProp(e.cs);
					props.put(101, fi);
				}if(e.cstheme != null){
					p = themeFontRef(e.cstheme);
					if(p != null)
						props.put(101, p);
				}
			}
			else if(OnOff.class.isInstance(child)){
				OnOff e = (OnOff)child;
					  // Values go through parseOnOff, so an element with no val counts as on. bCs,
					  // iCs, noProof, snapToGrid, webHidden, cs, specVanish and oMath are
					  // recognized but not imported.
					  if(e.tag.equals("b")){
					        boolean b = parseOnOff(e);
							props.put(105, BooleanProperty.of(b));
					  }else if(e.tag.equals("bCs")){
							
					  }else if(e.tag.equals("i")){
						    boolean b = parseOnOff(e);
						  props.put(104, BooleanProperty.of(b));
					  }else if(e.tag.equals("iCs")){
							
					  }else if(e.tag.equals("caps")){
						   boolean b = parseOnOff(e);
							props.put(128, BooleanProperty.of(b));
					  }else if(e.tag.equals("smallCaps")){
						   boolean b = parseOnOff(e);
							props.put(127, BooleanProperty.of(b));
					  }else if(e.tag.equals("strike")){
						   // strike and dstrike share key 114 (0 none, 1 strike, 2 double), and
						   // outline, shadow, emboss and imprint share key 115 (0 none, 1 outline,
						   // 2 emboss, 3 imprint, 4 shadow). When several are present, the last one
						   // in document order decides the value.
						   boolean b = parseOnOff(e);
							props.put(114, CellType.of(b ? 1 : 0));
					  }else if(e.tag.equals("dstrike")){
						   boolean b = parseOnOff(e);
							props.put(114, CellType.of(b ? 2 : 0));
					  }else if(e.tag.equals("outline")){
						   boolean b = parseOnOff(e);
							props.put(115, CellType.of(b ? 1 : 0));
					  }else if(e.tag.equals("shadow")){
						   boolean b = parseOnOff(e);
							props.put(115, CellType.of(b ? 4 : 0));
					  }else if(e.tag.equals("emboss")){
						   boolean b = parseOnOff(e);
							props.put(115, CellType.of(b ? 2 : 0));
					  }else if(e.tag.equals("imprint")){
						   boolean b = parseOnOff(e);
							props.put(115, CellType.of(b ? 3 : 0));
					  }else if(e.tag.equals("noProof")){
						  
					  }else if(e.tag.equals("snapToGrid")){
						 
					  }else if(e.tag.equals("vanish")){
						   boolean b = parseOnOff(e);
							props.put(116, BooleanProperty.of(b));
					  }else if(e.tag.equals("webHidden")){
						
					  }else if(e.tag.equals("rtl")){
						   boolean b = parseOnOff(e);
							props.put(123, BooleanProperty.of(b));
					  }else if(e.tag.equals("cs")){
					  }
					  else if(e.tag.equals("specVanish")){
					  }else if(e.tag.equals("oMath")){
					  }
			}
			else if(Color.class.isInstance(child)){
				Color e = (Color)child;
				// A color element always sets 108: when neither the theme nor an explicit value
				// yields a color, ColorSpec.AUTO is stored.
				ColorSpec spec = buildColor(e.themeColor, e.themeShade, e.themeTint, e.value, reader.theme);
				if(spec == null) spec = ColorSpec.AUTO;
				props.put(108, spec);
			}
			else if(SignedTwipsMeasure.class.isInstance(child)){
				SignedTwipsMeasure e = (SignedTwipsMeasure)child;
				 if(e.value!= null){
					 // The spacing value is parsed as a plain int; a non-numeric value throws
					 // NumberFormatException out of the whole conversion, as do the other parseInt
					 // calls in this method.
					 int spacing = Integer.parseInt(e.value);
					 props.put(117, CellType.of(spacing));
				 }
			}
			else if(TextScale.class.isInstance(child)){
				TextScale e = (TextScale)child;
				 if(e.value!= null){
					 int scaling = Integer.parseInt(e.value);
					 props.put(129,CellType.of(scaling));
				 }
			}
			else if(HalfPointMeasure.class.isInstance(child)){
				HalfPointMeasure e = (HalfPointMeasure)child;
				  if(e.tag.equals("kern")){
					  
				  }else if(e.tag.equals("sz")){
					  if(e.value !=null){
						  // Only sz is imported, stored as the raw number from the document; kern
						  // and szCs are ignored.
						  int size = Integer.parseInt(e.value);
						  props.put(107, CellType.of(size));
					  }
				  }else if(e.tag.equals("szCs")){
					  
				  }
			}
			else if(SignedHpsMeasure.class.isInstance(child)){
				SignedHpsMeasure e = (SignedHpsMeasure)child;
				if(e.value!= null){
					int position = Integer.parseInt(e.value);
					props.put(130, CellType.of(position));
				}
			}
			else if(Highlight.class.isInstance(child)){
				Highlight e = (Highlight)child;
				if(e.value!= null){
					// The highlight name is converted by StyleParser.parseColor and stored under
					// 119.
					props.put(119, StyleParser.parseColor(e.value));
				}
			}
			else if(Underline.class.isInstance(child)){
				Underline e = (Underline)child;
				if(e.value!= null){
					// Style and color are independent: the style goes to 106 when val is present,
					// and the color goes to 113 only when buildColor returns one.
					int ul = StyleParser.parseUnderlineStyle(e.value);
					props.put(106, CellType.of(ul));
				}
				ColorSpec ul = buildColor(e.themeColor, e.themeShade, e.themeTint, e.color, reader.theme);
				if(ul != null)
				{
					props.put(113, ul);
				}
			}
			else if(TextEffect.class.isInstance(child)){
			}
			else if(Border.class.isInstance(child)){
				Border b = (Border) child;
				// The run border is stored under 120 even when every attribute is missing, using
				// buildBorder's defaults.
				ColorRef border = buildBorder(b);
				
				props.put(120, border);
			}
			else if(Shd.class.isInstance(child)){
				Shd e = (Shd)child;
				String fg = null;
				String bgthem = e.themeFill;
				String bgimg = e.fill;
				String bd_tint= e.themeFillTint;
				String bd_shade= e.themeFillShade;
				 // The fill (109) is built only when a theme fill or a fill value exists, and it
				 // is dropped when buildColor returns null, for example for a theme fill with no
				 // theme loaded and no fill value.
				 if(bgthem != null || bgimg!=null)//BG
				{
					 ColorSpec bgc = buildColor(bgthem, bd_shade, bd_tint, bgimg, reader.theme);
					 if(bgc != null){
						 props.put(109, bgc);
					 }
					
				}
				
				 // The pattern color (110) follows the same rule, taken from the color attributes.
				 String fgtheme = e.themeColor;
				 fg = e.color;
				 bd_tint= e.themeTint;
				 bd_shade= e.themeShade;
				 if(fgtheme != null || fg!=null)//FG
				{
					 ColorSpec bgc = buildColor(fgtheme, bd_tint, bd_shade, fg, reader.theme);
					 if(bgc != null){
						 props.put(110, bgc);
					 }
				}
				
				 // The pattern (111) is stored only when StyleParser recognizes the val name, that
				 // is, returns something other than -1.
				 if (e.val != null) {
						int pattern = StyleParser.checkPatternName(e.val);
						if(pattern!=-1)
						{
							props.put(111,CellType.of(pattern));
						}
					}
			}
			else if(AltChunk.class.isInstance(child)){
			}
			else if(VerticalAlignRun.class.isInstance(child)){
				VerticalAlignRun e = (VerticalAlignRun)child;
				if(e.value!=null){
					  String valign = e.value;
					  int val =0; 
					  // superscript maps to 1, subscript to 2, and any other value to 0.
					  if("superscript".equals(valign)) val =1;
					  else if("subscript".equals(valign)) val =2;
					  props.put(112, CellType.of(val));
				}
			}
			else if(Emphasis.class.isInstance(child)){
			}
			else if(Language.class.isInstance(child)){
			}
			else if(EastAsianLayout.class.isInstance(child)){
				
			}
			else if(RunPropertiesChange.class.isInstance(child)){
				// Author and date go to 198 and 197. The previous rPr is read by a recursive call,
				// wrapped under 1805 in a DocumentProperties and attached under 138, and revProps
				// is kept for the fallback pass below.
				RunPropertiesChange e = (RunPropertiesChange)child;
				if(e.author!= null)
					  props.put(198,StringProperty.of(e.author));
				if(e.date!= null)
					  props.put(197, StringProperty.of(e.date));
				  if(e.originalProperties!= null)
				  {
					  revProps = new DocumentProperties();
					  PropertyCollector orir ;
					  orir = collectRunProps(e.originalProperties.childIterator());
					  revProps.put(1805, new ObjectProperty(orir));
					  props.put(138,new ObjectProperty(revProps));
				  }
			}
			else if(ParaRunPropsChange.class.isInstance(child)){
				// A paragraph-mark rPrChange is handled the same way as a run rPrChange and writes
				// the same keys.
				ParaRunPropsChange e = (ParaRunPropsChange)child;
				  if(e.author!= null)
					  props.put(198,StringProperty.of(e.author));
				  if(e.date!= null)
					  props.put(197, StringProperty.of(e.date));
					  if(e.original!= null)
					  {
						  revProps = new DocumentProperties();
						  PropertyCollector orir ;
						  orir = collectRunProps(e.original.childIterator());
						  revProps.put(1805, new ObjectProperty(orir));
						  props.put(138,new ObjectProperty(revProps));
					  }
			}
		}
		// Properties set before the revision but absent now fall back to their defaults.
		if (revProps != null) {
			ObjectProperty previousProp = (ObjectProperty) revProps.getProperty(1805);
			if (previousProp != null) {
				com.lanrobex.office.wio.docmodel.properties.Bookmark previous = previousProp.getValue();
				if (previous.getProperty(104) != null && props.getProperty(104) == null) {
					props.put(104, BooleanProperty.FALSE);
				}
				if (previous.getProperty(105) != null && props.getProperty(105) == null) {
					props.put(105, BooleanProperty.FALSE);
				}
				if (previous.getProperty(106) != null && props.getProperty(106) == null) {
					props.put(106, CellType.of(0));
				}
				if (previous.getProperty(113) != null && props.getProperty(113) == null) {
					props.put(113, ColorSpec.AUTO);
				}
				if (previous.getProperty(107) != null && props.getProperty(107) == null) {
					props.put(107, CellType.of(21));
				}
				if (previous.getProperty(108) != null && props.getProperty(108) == null) {
					props.put(108, ColorSpec.AUTO);
				}
				if (previous.getProperty(112) != null && props.getProperty(112) == null) {
					props.put(112, CellType.of(0));
				}
				if (previous.getProperty(114) != null && props.getProperty(114) == null) {
					props.put(114, CellType.of(0));
				}
				if (previous.getProperty(116) != null && props.getProperty(116) == null) {
					props.put(116, BooleanProperty.FALSE);
				}
				if (previous.getProperty(117) != null && props.getProperty(117) == null) {
					props.put(117, CellType.of(0));
				}
				if (previous.getProperty(119) != null && props.getProperty(119) == null) {
					props.put(119, ColorSpec.NONE);
				}
				if (previous.getProperty(123) != null && props.getProperty(123) == null) {
					props.put(123, BooleanProperty.FALSE);
				}
				if (previous.getProperty(129) != null && props.getProperty(129) == null) {
					props.put(129, CellType.of(100));
				}
				if (previous.getProperty(130) != null && props.getProperty(130) == null) {
					props.put(130, CellType.of(0));
				}
			}
		}
		return props;
	}

	/**
	 * Registers name in the formatting model and creates a store for it, using the name count
	 * before the add plus 1024 (3 existing names give 1027). Every container's blocks are then
	 * read in order through the store's editor.
	 */
	void readSubDocument(String name, List<TxbxContent> containers) throws IOException {
		LoggedDocumentModel model = reader.getStyleSheet().getFormatting();
		int size = model.names.size();
		model.names.add(name);
		document = new SectionStore(model, size + 1024);
		editor = document.getEditor();
		for (TxbxContent container : containers) {
			readBlockContent(container.getChildren());
		}
	}

	/**
	 * Reads the blocks of a story (the body, a header or footer) through the story's editor.
	 */
	public void readStory(Editor storyEditor, TxbxContent content) throws IOException {
		// Only the editor is replaced; the field stack, open bookmarks and shape type ids carry
		// over from earlier stories read by this converter.
		editor = storyEditor;
		readBlockContent(content.getChildren());
	}

	/**
	 * Walks block-level children: custom XML and sdt wrappers recurse into their content,
	 * paragraphs and tables are built here, sectPr is skipped, and anything else goes to
	 * readMarkup.
	 */
	private void readBlockContent(Iterator<XmlElement> iter) throws IOException {
		while (iter.hasNext()) {
			XmlElement child = iter.next();
			if (CustomXmlBlock.class.isInstance(child)) {
				readBlockContent(((CustomXmlBlock) child).childIterator());
			} else if (SdtBlock.class.isInstance(child)) {
				// An sdt with no sdtContent contributes nothing.
				SdtContentBlock content = ((SdtBlock) child).sdtContent;
				if (content != null) {
					readBlockContent(content.childIterator());
				}
			} else if (Paragraph.class.isInstance(child)) {
				Paragraph para = (Paragraph) child;
				// Leading pPr children set the paragraph properties. At the first other child,
				// readRunContent receives a fresh iterator over all of the paragraph's children,
				// so the pPr is passed to it as well, and this loop stops.
				Iterator<XmlElement> paraIter = para.childIterator();
				while (paraIter.hasNext()) {
					XmlElement paraChild = paraIter.next();
					if (!ParagraphProperties.class.isInstance(paraChild)) {
						readRunContent(para.childIterator());
						break;
					}
					paraCollector = collectParagraphProps(((ParagraphProperties) paraChild).childIterator());
					editor.setParagraphProperties(paraCollector);
				}
				if (paraCollector != null) {
					BooleanProperty deleted = (BooleanProperty) paraCollector.getProperty(131);
					if (deleted != null) {
						boolean isDeleted = deleted.value;
					}
				}
				// Each paragraph ends with a newline as its own run, formatted by the
				// paragraph-mark properties when they are present; the per-paragraph state is then
				// cleared so the next paragraph starts from nothing.
				editor.appendText("\n");
				if (paraMarkProps != null) {
					editor.setRunProperties(paraMarkProps);
				}
				editor.endRun();
				editor.endParagraph();
				paraCollector = null;
				paraMarkProps = null;
			} else if (Table.class.isInstance(child)) {
				Table table = (Table) child;
				if (editor != null) {
					editor.beginTable();
				}
				// Same pattern as paragraphs: tblPr and tblGrid are handled in place, and the
				// first other child hands the whole child list to readTableContent.
				Iterator<XmlElement> tableIter = table.childIterator();
				while (tableIter.hasNext()) {
					XmlElement tableChild = tableIter.next();
					if (TableProperties.class.isInstance(tableChild)) {
						Iterator<XmlElement> propIter = ((TableProperties) tableChild).childIterator();
						TablePropertyCollector tableCollector = new TablePropertyCollector();
						while (propIter.hasNext()) {
							XmlElement prop = propIter.next();
							if (StringValue.class.isInstance(prop)) {
								StringValue value = (StringValue) prop;
								if (value.tag.equals("tblStyle")) {
									int styleIndex = reader.findStyleIndex(value.value);
									if (-1 != styleIndex) {
										tableCollector.put(0, CellType.of(styleIndex));
									}
								} else if (value.tag.equals("tblCaption")) {
								} else if (value.tag.equals("tblDescription")) {
								}
							} else if (TableFloatingProperties.class.isInstance(prop) || TableOverlap.class.isInstance(prop)) {
							} else if (OnOff.class.isInstance(prop)) {
								// Every on/off child of tblPr writes 1017 whatever its tag, so the
								// last one read decides the value.
								tableCollector.put(1017, BooleanProperty.of(parseOnOff((OnOff) prop)));
							} else if (DecimalNumber.class.isInstance(prop)) {
								DecimalNumber number = (DecimalNumber) prop;
								if (number.tag.equals("tblStyleRowBandSize")) {
								} else if (number.tag.equals("tblStyleColBandSize")) {
								}
							} else if (TblWidth.class.isInstance(prop)) {
								TblWidth width = (TblWidth) prop;
								if (width.tag.equals("tblW")) {
									// tblW, tblCellSpacing and tblInd go to 1000, 1001 and 1002
									// through parseTableWidth.
									tableCollector.put(1000, parseTableWidth(width));
								} else if (width.tag.equals("tblCellSpacing")) {
									tableCollector.put(1001, parseTableWidth(width));
								} else if (width.tag.equals("tblInd")) {
									tableCollector.put(1002, parseTableWidth(width));
								}
							} else if (TableJustification.class.isInstance(prop)) {
								// Table justification uses the same name mapping as paragraphs,
								// through parseJustification.
								tableCollector.put(1013, CellType.of(parseJustification(((TableJustification) prop).value)));
							} else if (TableBorders.class.isInstance(prop)) {
								TableBorders borders = (TableBorders) prop;
								// Each side that is present is stored separately: top 1007, bottom
								// 1008, left 1009, right 1010, insideH 1011, insideV 1012.
								if (borders.top != null) {
									tableCollector.put(1007, buildBorder(borders.top));
								}
								if (borders.left != null) {
									tableCollector.put(1009, buildBorder(borders.left));
								}
								if (borders.bottom != null) {
									tableCollector.put(1008, buildBorder(borders.bottom));
								}
								if (borders.right != null) {
									tableCollector.put(1010, buildBorder(borders.right));
								}
								if (borders.insideH != null) {
									tableCollector.put(1011, buildBorder(borders.insideH));
								}
								if (borders.insideV != null) {
									tableCollector.put(1012, buildBorder(borders.insideV));
								}
							} else if (Shd.class.isInstance(prop)) {
								// Shading follows the run rules: fill 1015, pattern color 1014,
								// and pattern 1016 when the name is recognized.
								Shd shd = (Shd) prop;
								String fillTheme = shd.themeFill;
								String fill = shd.fill;
								String fillTint = shd.themeFillTint;
								String fillShade = shd.themeFillShade;
								if (fillTheme != null || fill != null) {
									ColorSpec back = buildColor(fillTheme, fillShade, fillTint, fill, reader.theme);
									if (back != null) {
										tableCollector.put(1015, back);
									}
								}
								String colorTheme = shd.themeColor;
								String color = shd.color;
								String tint = shd.themeTint;
								String shade = shd.themeShade;
								if (colorTheme != null || color != null) {
									ColorSpec fore = buildColor(colorTheme, tint, shade, color, reader.theme);
									if (fore != null) {
										tableCollector.put(1014, fore);
									}
								}
								if (shd.val != null) {
									int pattern = StyleParser.checkPatternName(shd.val);
									if (pattern != -1) {
										tableCollector.put(1016, CellType.of(pattern));
									}
								}
							} else if (TableLayoutType.class.isInstance(prop)) {
							} else if (TableCellMargins.class.isInstance(prop)) {
								// Default cell margins: top 1003, bottom 1004, left 1005, right
								// 1006.
								TableCellMargins margins = (TableCellMargins) prop;
								if (margins.top != null) {
									tableCollector.put(1003, parseTableWidth(margins.top));
								}
								if (margins.left != null) {
									tableCollector.put(1005, parseTableWidth(margins.left));
								}
								if (margins.bottom != null) {
									tableCollector.put(1004, parseTableWidth(margins.bottom));
								}
								if (margins.right != null) {
									tableCollector.put(1006, parseTableWidth(margins.right));
								}
							} else if (TableLook.class.isInstance(prop) || TblPrChange.class.isInstance(prop)) {
							}
						}
						// The collector is kept in tableProps so the tblGrid that follows can
						// attach its column widths to the same object.
						tableProps = tableCollector;
						if (editor != null) {
							editor.setTableProperties(tableProps);
						}
					} else if (!TableGrid.class.isInstance(tableChild)) {
						readTableContent(table.childIterator());
						break;
					} else {
						TableGrid grid = (TableGrid) tableChild;
						// Widths are taken in column order. An empty grid adds none, and neither
						// does a grid read when no tblPr came first and tableProps is null.
						if (grid.gridColumns != null && !grid.gridColumns.isEmpty()) {
							List<Integer> widths = new ArrayList<>();
							for (TableGridColumn column : grid.gridColumns) {
								widths.add(Integer.valueOf(column.width));
							}
							if (tableProps != null) {
								tableProps.gridColumns = widths;
							}
						}
					}
				}
				if (editor != null) {
					editor.endTable();
				}
				// Clearing this keeps one table's grid from reaching the next table's collector.
				tableProps = null;
			} else if (!SectPr.class.isInstance(child)) {
				readMarkup(child);
			}
		}
	}

	/**
	 * Handles markup that may sit between blocks or runs: bookmark starts and ends, comment
	 * ranges, and ins or del wrappers. Proofing, permission, move, custom XML range and math
	 * elements are recognized and dropped.
	 */
	private void readMarkup(XmlElement element) throws IOException {
		if (ProofError.class.isInstance(element) || PermissionRangeStart.class.isInstance(element)
				|| PermissionRange.class.isInstance(element)) {
		} else if (Bookmark.class.isInstance(element)) {
			Bookmark bookmark = (Bookmark) element;
			if (bookmark.id != null && bookmark.name != null) {
				startBookmark(bookmark.id, bookmark.name);
			}
		} else if (MarkupRange.class.isInstance(element)) {
			MarkupRange range = (MarkupRange) element;
			if (range.tag.equals("bookmarkEnd")) {
				if (range.id != null) {
					endBookmark(range.id);
				}
			} else if (range.tag.equals("commentRangeStart") || range.tag.equals("commentRangeEnd")) {
				// Comments the reader does not know (index -1) are ignored. A range start records
				// the comment in rangedComments, so a later commentReference for it adds no point
				// comment.
				int comment = reader.getCommentIndex(range.id);
				if (comment != -1 && range.tag.equals("commentRangeStart")) {
					rangedComments.add(comment);
					editor.startComment(comment);
				} else if (comment != -1) {
					editor.endComment(comment);
				}
			} else if (range.tag.equals("moveFromRangeEnd") || range.tag.equals("moveToRangeEnd")) {
			}
		} else if (MoveBookmark.class.isInstance(element)) {
			if (element.tag.equals("moveFromRangeStart") || element.tag.equals("moveToRangeStart")) {
			}
		} else if (TrackChange.class.isInstance(element)) {
			if (element.tag.equals("customXmlInsRangeStart") || element.tag.equals("customXmlDelRangeStart")
					|| element.tag.equals("customXmlMoveFromRangeStart") || element.tag.equals("customXmlMoveToRangeStart")) {
			}
		} else if (Markup.class.isInstance(element)) {
			if (element.tag.equals("customXmlInsRangeEnd") || element.tag.equals("customXmlDelRangeEnd")
					|| element.tag.equals("customXmlMoveFromRangeEnd") || element.tag.equals("customXmlMoveToRangeEnd")) {
			}
		} else if (RunTrackChange.class.isInstance(element)) {
			RunTrackChange change = (RunTrackChange) element;
			if (change.tag.equals("ins")) {
				// The revision flags are set only while the wrapper's runs are read; flushRun
				// stamps each run closed in that time, and the flags are turned off again
				// afterwards.
				setInserting(true, change.author, change.date);
				readRunContent(change.childIterator());
				setInserting(false, "", "");
			} else if (change.tag.equals("del")) {
				setDeleting(true, change.author, change.date);
				readRunContent(change.childIterator());
				setDeleting(false, "", "");
			} else if (change.tag.equals("moveFrom")) {
			} else if (change.tag.equals("moveTo")) {
			}
		} else if (OMathPara.class.isInstance(element)) {
		} else if (OMath.class.isInstance(element)) {
		}
	}

	// cnfStyle values are strings of 12 bits
	private static CnfStyle parseCnfStyle(String value) {
		// A 12-character value is read left to right, most significant bit first, with each '1'
		// setting a bit and any other character giving a zero: 100000000001 gives 2048 + 1 = 2049.
		// Null or empty gives 0, and any other length gives null, which the callers skip.
		int bits = 0;
		CnfStyle style;
		if (value != null && value.length() != 0) {
			if (value.length() == 12) {
				for (int pos = 0; pos < 12; pos++) {
					bits <<= 1;
					if (value.charAt(pos) == '1') {
						bits |= 1;
					}
				}
				return CnfStyle.of(bits);
			}
			style = null;
		} else {
			style = CnfStyle.of(0);
		}
		return style;
	}

	/**
	 * Each cell's tcPr becomes a cell collector, then at the first other child readBlockContent
	 * receives all of the cell's children; endCell is called once per cell, even for an empty one.
	 * Custom XML and sdt cells recurse, and markup is handled as in readMarkup except comment
	 * ranges, which are ignored here.
	 */
	private void readRowContent(Iterator<XmlElement> iter) throws IOException {
		while (iter.hasNext()) {
			XmlElement child = iter.next();
			if (Tc.class.isInstance(child)) {
				Tc cell = (Tc) child;
				Iterator<XmlElement> cellIter = cell.childIterator();
				while (cellIter.hasNext()) {
					XmlElement cellChild = cellIter.next();
					if (!TcPr.class.isInstance(cellChild)) {
						readBlockContent(cell.childIterator());
						break;
					}
					Iterator<XmlElement> propIter = ((TcPr) cellChild).childIterator();
					CellPropertyCollector cellCollector = new CellPropertyCollector();
					while (propIter.hasNext()) {
						XmlElement prop = propIter.next();
						if (Cnf.class.isInstance(prop)) {
							CnfStyle style = parseCnfStyle(((Cnf) prop).value);
							if (style != null) {
								cellCollector.put(518, style);
							}
						} else if (TblWidth.class.isInstance(prop)) {
							cellCollector.put(503, parseTableWidth((TblWidth) prop));
						} else if (DecimalNumber.class.isInstance(prop)) {
							DecimalNumber number = (DecimalNumber) prop;
							if (number.value != null) {
								cellCollector.put(501, CellType.of(Integer.parseInt(number.value)));
							}
						} else if (HorizontalMerge.class.isInstance(prop)) {
						} else if (VMerge.class.isInstance(prop)) {
							VMerge merge = (VMerge) prop;
							// A vMerge with a value other than continue, such as restart, gives 0;
							// one with no value or with continue gives 1.
							if (merge.value != null && !"continue".equals(merge.value)) {
								cellCollector.put(519, CellType.of(0));
							} else {
								cellCollector.put(519, CellType.of(1));
							}
						} else if (TcBorders.class.isInstance(prop)) {
							TcBorders borders = (TcBorders) prop;
							if (borders.top != null) {
								cellCollector.put(508, buildBorder(borders.top));
							}
							if (borders.left != null) {
								cellCollector.put(510, buildBorder(borders.left));
							}
							if (borders.bottom != null) {
								cellCollector.put(509, buildBorder(borders.bottom));
							}
							if (borders.right != null) {
								cellCollector.put(511, buildBorder(borders.right));
							}
							if (borders.insideH != null) {
								cellCollector.put(512, buildBorder(borders.insideH));
							}
							if (borders.insideV != null) {
								cellCollector.put(513, buildBorder(borders.insideV));
							}
							if (borders.tl2br != null) {
								cellCollector.put(520, buildBorder(borders.tl2br));
							}
							if (borders.tr2bl != null) {
								cellCollector.put(521, buildBorder(borders.tr2bl));
							}
						} else if (Shd.class.isInstance(prop)) {
							Shd shd = (Shd) prop;
							String fillTheme = shd.themeFill;
							String fill = shd.fill;
							String fillTint = shd.themeFillTint;
							String fillShade = shd.themeFillShade;
							if (fillTheme != null || fill != null) {
								ColorSpec back = buildColor(fillTheme, fillShade, fillTint, fill, reader.theme);
								if (back != null) {
									cellCollector.put(516, back);
								}
							}
							String colorTheme = shd.themeColor;
							String color = shd.color;
							String tint = shd.themeTint;
							String shade = shd.themeShade;
							if (colorTheme != null || color != null) {
								ColorSpec fore = buildColor(colorTheme, tint, shade, color, reader.theme);
								if (fore != null) {
									cellCollector.put(515, fore);
								}
							}
							if (shd.val != null) {
								int pattern = StyleParser.checkPatternName(shd.val);
								if (pattern != -1) {
									cellCollector.put(517, CellType.of(pattern));
								}
							}
						} else if (OnOff.class.isInstance(prop)) {
							if (prop.tag.equals("noWrap") || prop.tag.equals("tcFitText") || prop.tag.equals("hideMark")) {
							}
						} else if (TcMar.class.isInstance(prop)) {
							TcMar margins = (TcMar) prop;
							if (margins.top != null) {
								cellCollector.put(504, parseTableWidth(margins.top));
							}
							if (margins.left != null) {
								cellCollector.put(506, parseTableWidth(margins.left));
							}
							if (margins.bottom != null) {
								cellCollector.put(505, parseTableWidth(margins.bottom));
							}
							if (margins.right != null) {
								cellCollector.put(507, parseTableWidth(margins.right));
							}
						} else if (TextDirection.class.isInstance(prop)) {
						} else if (VerticalJc.class.isInstance(prop)) {
							String align = ((VerticalJc) prop).value;
							int vertical;
							// top 0, center 1, both 2, bottom 3; any other value, or none, stores
							// nothing.
							if ("top".equals(align)) {
								vertical = 0;
							} else if ("center".equals(align)) {
								vertical = 1;
							} else if ("bottom".equals(align)) {
								vertical = 3;
							} else if ("both".equals(align)) {
								vertical = 2;
							} else {
								vertical = -1;
							}
							if (-1 != vertical) {
								cellCollector.put(514, CellType.of(vertical));
							}
						} else if (Headers.class.isInstance(prop)) {
						} else if (TrackChange.class.isInstance(prop)) {
							if (prop.tag.equals("cellIns") || prop.tag.equals("cellDel")) {
							}
						} else if (CellMergeTrackChange.class.isInstance(prop) || TcPrChange.class.isInstance(prop)) {
						}
					}
					// Cell properties reach the editor before the cell's content is read, because
					// that content is read only when the tcPr loop reaches a later child.
					if (editor != null) {
						editor.setCellProperties(cellCollector);
					}
				}
				if (editor != null) {
					editor.endCell();
				}
			} else if (CustomXmlCell.class.isInstance(child)) {
				readRowContent(((CustomXmlCell) child).childIterator());
			} else if (SdtCell.class.isInstance(child)) {
				readRowContent(((SdtCell) child).childIterator());
			} else if (Bookmark.class.isInstance(child)) {
				Bookmark bookmark = (Bookmark) child;
				if (bookmark.id != null && bookmark.name != null) {
					startBookmark(bookmark.id, bookmark.name);
				}
			} else if (MarkupRange.class.isInstance(child)) {
				MarkupRange range = (MarkupRange) child;
				if (range.tag.equals("bookmarkEnd")) {
					if (range.id != null) {
						endBookmark(range.id);
					}
				} else if (range.tag.equals("moveFromRangeEnd") || range.tag.equals("moveToRangeEnd")
						|| range.tag.equals("commentRangeStart") || range.tag.equals("commentRangeEnd")) {
				}
			} else if (MoveBookmark.class.isInstance(child)) {
				if (child.tag.equals("moveFromRangeStart") || child.tag.equals("moveToRangeStart")) {
				}
			} else if (TrackChange.class.isInstance(child)) {
				if (child.tag.equals("customXmlInsRangeStart") || child.tag.equals("customXmlDelRangeStart")
						|| child.tag.equals("customXmlMoveFromRangeStart") || child.tag.equals("customXmlMoveToRangeStart")) {
				}
			} else if (Markup.class.isInstance(child)) {
				if (child.tag.equals("customXmlInsRangeEnd") || child.tag.equals("customXmlDelRangeEnd")
						|| child.tag.equals("customXmlMoveFromRangeEnd") || child.tag.equals("customXmlMoveToRangeEnd")) {
				}
			} else if (RunTrackChange.class.isInstance(child)) {
				RunTrackChange change = (RunTrackChange) child;
				if (change.tag.equals("ins")) {
					setInserting(true, change.author, change.date);
					readRunContent(change.childIterator());
					setInserting(false, "", "");
				} else if (change.tag.equals("del")) {
					setDeleting(true, change.author, change.date);
					readRunContent(change.childIterator());
					setDeleting(false, "", "");
				} else if (change.tag.equals("moveFrom")) {
				} else if (change.tag.equals("moveTo")) {
				}
			} else if (OMathPara.class.isInstance(child)) {
			} else if (OMath.class.isInstance(child)) {
			}
		}
	}

	/**
	 * Each row's trPr is collected, then the first other child hands the whole row to
	 * readRowContent. Row wrappers recurse, and markup is handled as in readRowContent.
	 */
	private void readTableContent(Iterator<XmlElement> iter) throws IOException {
		rows:
		while (iter.hasNext()) {
			XmlElement child = iter.next();
			if (TableRow.class.isInstance(child)) {
				TableRow row = (TableRow) child;
				Iterator<XmlElement> rowIter = row.childIterator();
				// Stays false for a row with no trPr, so such a row still gets endRow, even one
				// with no children at all.
				boolean deleted = false;
				while (rowIter.hasNext()) {
					XmlElement rowChild = rowIter.next();
					if (!TrPr.class.isInstance(rowChild)) {
						readRowContent(row.childIterator());
						break;
					}
					Iterator<XmlElement> propIter = ((TrPr) rowChild).childIterator();
					RowPropertyCollector rowCollector = new RowPropertyCollector();
					while (propIter.hasNext()) {
						XmlElement prop = propIter.next();
						if (Cnf.class.isInstance(prop)) {
							CnfStyle style = parseCnfStyle(((Cnf) prop).value);
							if (style != null) {
								rowCollector.put(1101, style);
							}
						} else if (DecimalNumber.class.isInstance(prop)) {
							if (prop.tag.equals("divId") || prop.tag.equals("gridBefore") || prop.tag.equals("gridAfter")) {
							}
						} else if (TblWidth.class.isInstance(prop)) {
							TblWidth width = (TblWidth) prop;
							if (width.tag.equals("wBefore")) {
							} else if (width.tag.equals("wAfter")) {
							} else if (width.tag.equals("tblCellSpacing")) {
								// Of the row widths only tblCellSpacing is imported; wBefore and
								// wAfter are ignored.
								Measure spacing = parseTableWidth(width);
								rowCollector.put(RowPropertyCollector.CELL_SPACING, spacing);
							}
						} else if (OnOff.class.isInstance(prop)) {
							OnOff flag = (OnOff) prop;
							if (flag.tag.equals("cantSplit")) {
								// cantSplit goes to 1100; tblHeader and hidden use the collector's
								// named keys, all through parseOnOff.
								rowCollector.put(1100, BooleanProperty.of(parseOnOff(flag)));
							} else if (flag.tag.equals("tblHeader")) {
								boolean header = parseOnOff(flag);
								rowCollector.put(RowPropertyCollector.TABLE_HEADER, BooleanProperty.of(header));
							} else if (flag.tag.equals("hidden")) {
								boolean hidden = parseOnOff(flag);
								rowCollector.put(RowPropertyCollector.HIDDEN, BooleanProperty.of(hidden));
							}
						} else if (Height.class.isInstance(prop)) {
							Height height = (Height) prop;
							if (height.value != null) {
								// The height value is stored as the raw number under 1102, and the
								// rule under 1103 through parseLineRule.
								rowCollector.put(1102, CellType.of(Integer.parseInt(height.value)));
							}
							if (height.hRule != null) {
								rowCollector.put(1103, CellType.of(parseLineRule(height.hRule)));
							}
						} else if (TableJustification.class.isInstance(prop)) {
							int justification = parseJustification(((TableJustification) prop).value);
							rowCollector.put(RowPropertyCollector.JUSTIFICATION, CellType.of(justification));
						} else if (TrackChange.class.isInstance(prop)) {
							// ins and del in trPr set INSERTED or DELETED; only DELETED changes
							// how the row is read.
							if (prop.tag.equals("ins")) {
								rowCollector.put(RowPropertyCollector.INSERTED, BooleanProperty.TRUE);
							} else if (prop.tag.equals("del")) {
								rowCollector.put(RowPropertyCollector.DELETED, BooleanProperty.TRUE);
							}
						} else if (TrPrChange.class.isInstance(prop)) {
						}
					}
					// A deleted row is dropped: continue rows skips both its cells and its endRow,
					// so its content never reaches the editor.
					deleted = rowCollector.getBoolean(RowPropertyCollector.DELETED, false);
					if (deleted) {
						// deleted rows are dropped together with their cells
						continue rows;
					}
					if (editor != null) {
						editor.setRowProperties(rowCollector);
					}
				}
				if (!deleted && editor != null) {
					editor.endRow();
				}
			} else if (CustomXmlRow.class.isInstance(child)) {
				readTableContent(((CustomXmlRow) child).childIterator());
			} else if (SdtRow.class.isInstance(child)) {
				SdtRow sdtRow = (SdtRow) child;
				if (sdtRow.sdtContent != null) {
					readTableContent(sdtRow.sdtContent.childIterator());
				}
			} else if (ProofError.class.isInstance(child) || PermissionRangeStart.class.isInstance(child)
					|| PermissionRange.class.isInstance(child)) {
			} else if (RunTrackChange.class.isInstance(child)) {
				RunTrackChange change = (RunTrackChange) child;
				if (change.tag.equals("ins")) {
					setInserting(true, change.author, change.date);
					readRunContent(change.childIterator());
					setInserting(false, "", "");
				} else if (change.tag.equals("del")) {
					setDeleting(true, change.author, change.date);
					readRunContent(change.childIterator());
					setDeleting(false, "", "");
				} else if (change.tag.equals("moveFrom")) {
				} else if (change.tag.equals("moveTo")) {
				}
			} else if (OMathPara.class.isInstance(child) || OMath.class.isInstance(child)) {
			} else if (Bookmark.class.isInstance(child)) {
				Bookmark bookmark = (Bookmark) child;
				if (bookmark.id != null && bookmark.name != null) {
					startBookmark(bookmark.id, bookmark.name);
				}
			} else if (MarkupRange.class.isInstance(child)) {
				MarkupRange range = (MarkupRange) child;
				if (range.tag.equals("bookmarkEnd")) {
					if (range.id != null) {
						endBookmark(range.id);
					}
				} else if (range.tag.equals("moveFromRangeEnd") || range.tag.equals("moveToRangeEnd")
						|| range.tag.equals("commentRangeStart") || range.tag.equals("commentRangeEnd")) {
				}
			} else if (MoveBookmark.class.isInstance(child)) {
				if (child.tag.equals("moveFromRangeStart") || child.tag.equals("moveToRangeStart")) {
				}
			} else if (TrackChange.class.isInstance(child)) {
				if (child.tag.equals("customXmlInsRangeStart") || child.tag.equals("customXmlDelRangeStart")
						|| child.tag.equals("customXmlMoveFromRangeStart") || child.tag.equals("customXmlMoveToRangeStart")) {
				}
			} else if (Markup.class.isInstance(child)) {
				if (child.tag.equals("customXmlInsRangeEnd") || child.tag.equals("customXmlDelRangeEnd")
						|| child.tag.equals("customXmlMoveFromRangeEnd") || child.tag.equals("customXmlMoveToRangeEnd")) {
				}
			}
		}
	}

	private static boolean parseOnOff(OnOff onOff) {
		// No val means on. Otherwise 0, off, false and f are off and every other string is on, so
		// an unexpected value such as yes counts as on.
		String value = onOff.value;
		return value == null || "1".equals(value) || "on".equals(value) || "true".equals(value) || "t".equals(value)
				|| !"0".equals(value) && !"off".equals(value) && !"false".equals(value) && !"f".equals(value);
	}

	private static int parseLineRule(String rule) {
		// auto and null give 0, exact 1 and atLeast 2; an unknown rule also gives 0.
		int result = 0;
		if (!"auto".equals(rule)) {
			if ("exact".equals(rule)) {
				result = 1;
			} else if ("atLeast".equals(rule)) {
				result = 2;
			}
		}
		return result;
	}

	/**
	 * Maps pPr children to paragraph keys in document order, with later children overwriting
	 * earlier ones; a pPrChange recurses for the previous properties and starts the default-fill
	 * pass at the end.
	 */
	public ParagraphPropertyCollector collectParagraphProps(Iterator<XmlElement> iter) {
		ParagraphPropertyCollector props = new ParagraphPropertyCollector();
		DocumentProperties revProps = null;
		while (iter.hasNext()) {
			XmlElement child = iter.next();
			if (StringValue.class.isInstance(child)) {
				StringValue style = (StringValue) child;
				if (style.value != null) {
					// An unknown style falls back to the index of Normal; if that is missing too,
					// -1 is stored.
					int styleIndex = reader.findStyleIndex(style.value);
					if (-1 == styleIndex) {
						styleIndex = reader.findStyleIndex("Normal");
					}
					props.put(0, CellType.of(styleIndex));
				}
			} else if (OnOff.class.isInstance(child)) {
				String tag = child.tag;
				// on/off paragraph flags are recognized but not imported
				if (tag.equals("keepNext") || tag.equals("keepLines") || tag.equals("pageBreakBefore")
						|| tag.equals("widowControl") || tag.equals("suppressLineNumbers")
						|| tag.equals("suppressAutoHyphens") || tag.equals("kinsoku") || tag.equals("wordWrap")
						|| tag.equals("overflowPunct") || tag.equals("topLinePunct")
						|| tag.equals("autoSpaceDE") || tag.equals("autoSpaceDN") || tag.equals("bidi")
						|| tag.equals("adjustRightInd") || tag.equals("snapToGrid")
						|| tag.equals("contextualSpacing") || tag.equals("mirrorIndents")
						|| tag.equals("suppressOverlap")) {
				}
			} else if (FramePr.class.isInstance(child)) {
			} else if (NumberingProperties.class.isInstance(child)) {
				NumberingProperties numbering = (NumberingProperties) child;
				if (numbering.numId != null) {
					// numId is translated to the reader's list index and stored under 209, and
					// ilvl is stored as read under 210; non-numeric values throw
					// NumberFormatException.
					int numId = Integer.parseInt(numbering.numId.value);
					props.put(209, CellType.of(reader.getListIndex(numId)));
				}
				if (numbering.ilvl != null) {
					props.put(210, CellType.of(Integer.parseInt(numbering.ilvl.value)));
				}
			} else if (ParagraphBorders.class.isInstance(child)) {
				ParagraphBorders borders = (ParagraphBorders) child;
				if (borders.top != null) {
					props.put(214, buildBorder(borders.top));
				}
				if (borders.left != null) {
					props.put(216, buildBorder(borders.left));
				}
				if (borders.bottom != null) {
					props.put(215, buildBorder(borders.bottom));
				}
				if (borders.right != null) {
					props.put(217, buildBorder(borders.right));
				}
				if (borders.between != null) {
					props.put(218, buildBorder(borders.between));
				}
				if (borders.bar != null) {
					props.put(219, buildBorder(borders.bar));
				}
			} else if (Shd.class.isInstance(child)) {
				Shd shd = (Shd) child;
				String fillTheme = shd.themeFill;
				String fill = shd.fill;
				String fillTint = shd.themeFillTint;
				String fillShade = shd.themeFillShade;
				if (fillTheme != null || fill != null) {
					ColorSpec back = buildColor(fillTheme, fillShade, fillTint, fill, reader.theme);
					if (back != null) {
						props.put(212, back);
					}
				}
				String colorTheme = shd.themeColor;
				String color = shd.color;
				String tint = shd.themeTint;
				String shade = shd.themeShade;
				if (colorTheme != null || color != null) {
					ColorSpec fore = buildColor(colorTheme, tint, shade, color, reader.theme);
					if (fore != null) {
						props.put(211, fore);
					}
				}
				if (shd.val != null) {
					int pattern = StyleParser.checkPatternName(shd.val);
					if (pattern != -1) {
						props.put(213, CellType.of(pattern));
					}
				}
			} else if (Tabs.class.isInstance(child)) {
				List<TabStop> tabs = ((Tabs) child).tabStops;
				TabStopList tabList;
				// alignment, position and leader are declared outside the loop, so a tab stop
				// missing an attribute repeats the previous stop's value: a center stop at 720
				// followed by a stop with only pos 1440 gives a second center stop. Leader names
				// map none 1 through middleDot 6.
				if (tabs != null && !tabs.isEmpty()) {
					ArrayList<com.lanrobex.office.wio.docmodel.properties.TabStop> list = new ArrayList<>();
					int alignment = 0;
					int position = 0;
					int leader = 0;
					for (TabStop tab : tabs) {
						if (tab.value != null) {
							String val = tab.value;
							if (val.compareTo("clear") == 0) {
								alignment = 0;
							} else if (val.compareTo("left") == 0) {
								alignment = 1;
							} else if (val.compareTo("center") == 0) {
								alignment = 2;
							} else if (val.compareTo("right") == 0) {
								alignment = 3;
							} else if (val.compareTo("decimal") == 0) {
								alignment = 4;
							} else if (val.compareTo("bar") == 0) {
								alignment = 5;
							} else if (val.compareTo("num") == 0) {
								alignment = 6;
							}
						}
						if (tab.pos != null) {
							// Integer.decode accepts a sign and a 0x prefix, and it reads a
							// leading 0 as octal, so 0720 decodes to 464.
							position = Integer.decode(tab.pos);
						}
						if (tab.leader != null) {
							String leaderName = tab.leader;
							if (leaderName.compareTo("none") == 0) {
								leader = 1;
							} else if (leaderName.compareTo("dot") == 0) {
								leader = 2;
							} else if (leaderName.compareTo("hyphen") == 0) {
								leader = 3;
							} else if (leaderName.compareTo("underscore") == 0) {
								leader = 4;
							} else if (leaderName.compareTo("heavy") == 0) {
								leader = 5;
							} else if (leaderName.compareTo("middleDot") == 0) {
								leader = 6;
							}
						}
						list.add(new com.lanrobex.office.wio.docmodel.properties.TabStop(alignment, position, leader));
					}
					if (!list.isEmpty()) {
						tabList = new TabStopList(list);
					} else {
						tabList = null;
					}
				} else {
					tabList = null;
				}
				if (tabList != null) {
					props.put(221, tabList);
				}
			} else if (Spacing.class.isInstance(child)) {
				Spacing spacing = (Spacing) child;
				if (spacing.before != null) {
					// before, after and line are stored as raw ints under 203, 204 and 206, and
					// lineRule under 205.
					props.put(203, CellType.of(Integer.valueOf(spacing.before).intValue()));
				}
				if (spacing.after != null) {
					props.put(204, CellType.of(Integer.valueOf(spacing.after).intValue()));
				}
				if (spacing.line != null) {
					props.put(206, CellType.of(Integer.valueOf(spacing.line).intValue()));
				}
				if (spacing.lineRule != null) {
					props.put(205, CellType.of(parseLineRule(spacing.lineRule)));
				}
			} else if (Indentation.class.isInstance(child)) {
				Indentation indent = (Indentation) child;
				if (indent.left != null) {
					props.put(200, CellType.of(Integer.parseInt(indent.left)));
				}
				if (indent.right != null) {
					props.put(201, CellType.of(Integer.parseInt(indent.right)));
				}
				// hanging and firstLine share 202, with hanging stored as a negative value.
				// firstLine is applied second, so hanging 360 with firstLine 0 gives 0, while
				// hanging alone gives -360.
				if (indent.hanging != null) {
					props.put(202, CellType.of(-Integer.parseInt(indent.hanging)));
				}
				if (indent.firstLine != null) {
					props.put(202, CellType.of(Integer.parseInt(indent.firstLine)));
				}
			} else if (Justification.class.isInstance(child)) {
				props.put(208, CellType.of(parseJustification(((Justification) child).value)));
			} else if (TextDirection.class.isInstance(child) || TextAlignment.class.isInstance(child)
					|| TextboxTightWrap.class.isInstance(child)) {
			} else if (DecimalNumber.class.isInstance(child)) {
				if (child.tag.equals("outlineLvl") || child.tag.equals("divId")) {
				}
			} else if (Cnf.class.isInstance(child)) {
			} else if (ParaRunProperties.class.isInstance(child)) {
				// Writes the shared paraMarkProps field rather than the returned collector, so the
				// paragraph reader can apply it to the closing newline.
				paraMarkProps = collectRunProps(((ParaRunProperties) child).childIterator());
			} else if (SectPr.class.isInstance(child)) {
			} else if (ParagraphPropertiesChange.class.isInstance(child)) {
				// Author, date and change id go to 299, 298 and 297; the previous pPr is read by a
				// recursive call, wrapped under 1804 and attached under 296.
				ParagraphPropertiesChange change = (ParagraphPropertiesChange) child;
				if (change.author != null) {
					props.put(299, StringProperty.of(change.author));
				}
				if (change.date != null) {
					props.put(298, StringProperty.of(change.date));
				}
				if (change.changeId != null) {
					props.put(297, StringProperty.of(change.changeId));
				}
				if (change.previousProperties != null) {
					revProps = new DocumentProperties();
					ParagraphPropertyCollector previous = collectParagraphProps(change.previousProperties.childIterator());
					revProps.put(1804, new ObjectProperty(previous));
					props.put(296, new ObjectProperty(revProps));
				}
			}
		}
		// Properties set before the revision but absent now fall back to their defaults.
		if (revProps != null) {
			// Example: the previous pPr set 206 and the current one does not, so 206 becomes 240.
			// 209 becomes -1, the shading colors become ColorSpec values built from the constant
			// shown, and the other keys become CellType.DEFAULT.
			ObjectProperty previousProp = (ObjectProperty) revProps.getProperty(1804);
			if (previousProp != null) {
				com.lanrobex.office.wio.docmodel.properties.Bookmark previous = previousProp.getValue();
				if (previous.getProperty(200) != null && props.getProperty(200) == null) {
					props.put(200, CellType.DEFAULT);
				}
				if (previous.getProperty(201) != null && props.getProperty(201) == null) {
					props.put(201, CellType.DEFAULT);
				}
				if (previous.getProperty(202) != null && props.getProperty(202) == null) {
					props.put(202, CellType.DEFAULT);
				}
				if (previous.getProperty(203) != null && props.getProperty(203) == null) {
					props.put(203, CellType.DEFAULT);
				}
				if (previous.getProperty(204) != null && props.getProperty(204) == null) {
					props.put(204, CellType.DEFAULT);
				}
				if (previous.getProperty(205) != null && props.getProperty(205) == null) {
					props.put(205, CellType.DEFAULT);
				}
				if (previous.getProperty(206) != null && props.getProperty(206) == null) {
					props.put(206, CellType.of(240));
				}
				if (previous.getProperty(208) != null && props.getProperty(208) == null) {
					props.put(208, CellType.DEFAULT);
				}
				if (previous.getProperty(209) != null && props.getProperty(209) == null) {
					props.put(209, CellType.of(-1));
				}
				if (previous.getProperty(211) != null && props.getProperty(211) == null) {
					props.put(211, new ColorSpec(-16777216));
				}
				if (previous.getProperty(212) != null && props.getProperty(212) == null) {
					props.put(212, new ColorSpec(-16777216));
				}
				if (previous.getProperty(213) != null && props.getProperty(213) == null) {
					props.put(213, CellType.DEFAULT);
				}
				if (previous.getProperty(220) != null && props.getProperty(220) == null) {
					props.put(220, BooleanProperty.FALSE);
				}
			}
		}
		return props;
	}

	static int parseJustification(String value) {
		// left, null and unknown names give 0; center gives 1, right 2, both 3 and distribute 4.
		int result = 0;
		if (!"left".equals(value)) {
			if ("center".equals(value)) {
				result = 1;
			} else if ("right".equals(value)) {
				result = 2;
			} else if ("both".equals(value)) {
				result = 3;
			} else if ("distribute".equals(value)) {
				result = 4;
			}
		}
		return result;
	}

	private CellType fontIndexProp(String fontName) {
		// A font name the reader does not know maps to index 0 instead of -1.
		int index = reader.findFontIndex(fontName);
		return CellType.of(-1 == index ? 0 : index);
	}

	private IntProperty themeFontRef(String themeName) {
		// Returns null without a theme. Otherwise the font name the theme gives for themeName is
		// looked up, with unknown names giving index 0, and paired with a slot: majorEastAsia 0,
		// majorBidi 1, majorAscii 2, majorHAnsi 3, minorEastAsia 4, minorBidi 5, minorAscii 6,
		// minorHAnsi 7, and 2 for anything else. For example, minorHAnsi whose font sits at index
		// 5 yields IntProperty(5, 7).
		int slot = 0;
		ThemeData theme = reader.theme;
		IntProperty ref;
		if (theme != null) {
			String fontName = theme.getFontName(themeName);
			int fontIndex = reader.findFontIndex(fontName);
			if (-1 == fontIndex) {
				fontIndex = 0;
			}
			if (themeName.startsWith("major")) {
				if (themeName.compareTo("majorAscii") == 0) {
					slot = 2;
				} else if (themeName.compareTo("majorHAnsi") == 0) {
					slot = 3;
				} else if (themeName.compareTo("majorBidi") == 0) {
					slot = 1;
				} else if (themeName.compareTo("majorEastAsia") != 0) {
					slot = 2;
				}
			} else if (themeName.startsWith("minor")) {
				if (themeName.compareTo("minorAscii") == 0) {
					slot = 6;
				} else if (themeName.compareTo("minorHAnsi") == 0) {
					slot = 7;
				} else if (themeName.compareTo("minorBidi") == 0) {
					slot = 5;
				} else if (themeName.compareTo("minorEastAsia") == 0) {
					slot = 4;
				} else {
					slot = 2;
				}
			} else {
				slot = 2;
			}
			ref = new IntProperty(fontIndex, slot);
		} else {
			ref = null;
		}
		return ref;
	}

	private static Measure parseTableWidth(TblWidth width) {
		// A missing w gives 0. Type auto, an unknown type or no type gives 5; dxa gives 2, pct 1
		// and nil 0. For example, w 5000 with type pct gives Measure.of(1, 5000).
		int type = 0;
		int value = width.w != null ? Integer.parseInt(width.w) : 0;
		if (width.type != null) {
			String unit = width.type;
			if ("auto".equals(unit)) {
				type = 5;
			} else if ("dxa".equals(unit)) {
				type = 2;
			} else if (!"nil".equals(unit)) {
				if ("pct".equals(unit)) {
					type = 1;
				} else {
					type = 5;
				}
			}
		} else {
			type = 5;
		}
		return Measure.of(type, value);
	}

	private static ColorSpec buildColor(String themeColor, String shade, String tint, String color, ThemeData theme) {
		// The theme color is built only when a theme is loaded, with tint defaulting to 0 and
		// shade to 255, each read from two hex digits and masked to 0..255. An explicit color then
		// replaces it: auto gives ColorSpec.AUTO, and anything else is parsed as hex with the
		// alpha byte forced to 0xff. With neither, or with a theme color but no theme and no
		// color, the result is null.
		ColorSpec spec = null;
		if (themeColor != null) {
			int tintValue = 0;
			int shadeValue = 255;
			if (tint != null) {
				tintValue = ColorParser.parseHex2(tint) & 0xff;
			}
			if (shade != null) {
				shadeValue = ColorParser.parseHex2(shade) & 0xff;
			}
			if (theme != null) {
				// The stored ARGB value is forced opaque, and the theme name, shade and tint are
				// kept beside it.
				spec = new ThemeColorSpec(theme.getColorWithModifiers(themeColor, shadeValue, tintValue).argb | 0xff000000, themeColor,
						shadeValue, tintValue);
			}
		}
		if (color != null) {
			spec = ColorSpec.AUTO;
			if (!"auto".equals(color)) {
				spec = new ColorSpec(ColorParser.parseHex8(color) | 0xff000000);
			}
		}
		return spec;
	}

	private ColorRef buildBorder(Border border) {
		// A missing val gives style 0 and a missing sz gives size 4; the color may be null when
		// the border names none.
		return ColorRef.of(border.val != null ? StyleParser.parseBorderStyle(border.val) : 0,
				border.sz != null ? Integer.parseInt(border.sz) : 4,
				buildColor(border.themeColor, border.themeShade, border.themeTint, border.color, reader.theme));
	}

	private void readRunContent(Iterator<XmlElement> iter) throws IOException {
		// Walks inline content: run wrappers recurse, each run's children go to the editor, simple
		// fields and hyperlinks become fields around their content, relationships are skipped, and
		// everything else goes to readMarkup.
		while (iter.hasNext()) {
			XmlElement child = iter.next();
			if (Text.class.isInstance(child)) {
				if ("fldData".equals(((Text) child).tag)) {
				}
			}
			if (CustomXmlRun.class.isInstance(child)) {
				readRunContent(((CustomXmlRun) child).childIterator());
			} else if (SmartTagRun.class.isInstance(child)) {
				readRunContent(((SmartTagRun) child).childIterator());
			} else if (SdtRun.class.isInstance(child)) {
				SdtContentRun content = ((SdtRun) child).sdtContent;
				if (content != null) {
					readRunContent(content.childIterator());
				}
			} else if (DirContentRun.class.isInstance(child)) {
				readRunContent(((DirContentRun) child).childIterator());
			} else if (BdoContentRun.class.isInstance(child)) {
				readRunContent(((BdoContentRun) child).childIterator());
			} else if (Run.class.isInstance(child)) {
				Run run = (Run) child;
				// The text of one run accumulates in the editor until flushRun closes it with the
				// run's properties; any child that needs other properties flushes first.
				charCount = 0;
				Iterator<XmlElement> runIter = run.childIterator();
				while (runIter.hasNext()) {
					XmlElement runChild = runIter.next();
					if (RunProperties.class.isInstance(runChild)) {
						// The collector applies to all of this run's text flushed after it is
						// read.
						runCollector = collectRunProps(((RunProperties) runChild).childIterator());
					} else if (Br.class.isInstance(runChild)) {
						Br br = (Br) runChild;
						// A br with no type inserts nothing; each of the three known types becomes
						// a private-use marker character in its own run, through
						// insertSpecialChar.
						if (br.type != null) {
							String type = br.type;
							if ("textWrapping".equals(type)) {
								insertSpecialChar("\ue002");
							} else if ("page".equals(type)) {
								insertSpecialChar("\ue000");
							} else if ("column".equals(type)) {
								insertSpecialChar("\ue001");
							}
						}
					} else if (Text.class.isInstance(runChild)) {
						Text text = (Text) runChild;
						if (text.tag.equals("t")) {
							if (text.value != null) {
								charCount += text.value.length();
								editor.appendText(text.value);
							}
						} else if (text.tag.equals("delText")) {
							// delText is appended like ordinary text; inside a del wrapper,
							// flushRun marks it as deleted.
							if (text.value != null) {
								charCount += text.value.length();
								editor.appendText(text.value);
							}
						} else if (text.tag.equals("instrText")) {
							if (text.value != null) {
								// instrText adds to the open field's instruction and produces no
								// visible text.
								appendFieldInstruction(text.value);
							}
						} else if (text.tag.equals("delInstrText")) {
						}
					} else if (Relationship.class.isInstance(runChild)) {
					} else if (WordEmpty.class.isInstance(runChild)) {
						String tag = runChild.tag;
						if (tag.equals("noBreakHyphen")) {
							// A non-breaking hyphen is appended as U+2011 and counted like text,
							// as is a tab; soft hyphens, separators and reference marks instead
							// get runs of their own.
							editor.appendText("\u2011");
							charCount++;
						} else if (tag.equals("softHyphen")) {
							insertSpecialChar("\ue009");
						} else if (tag.equals("dayShort") || tag.equals("monthShort") || tag.equals("yearShort")
								|| tag.equals("dayLong") || tag.equals("monthLong") || tag.equals("yearLong")) {
						} else if (tag.equals("annotationRef")) {
							insertSpecialChar("\ue00a");
						} else if (tag.equals("footnoteRef")) {
							insertSpecialChar("\ue006");
						} else if (tag.equals("endnoteRef")) {
							insertSpecialChar("\ue007");
						} else if (tag.equals("separator")) {
							insertSpecialChar("\ue009");
						} else if (tag.equals("continuationSeparator")) {
							insertSpecialChar("\ue009");
						} else if (tag.equals("pgNum") || tag.equals("cr")) {
						} else if (tag.equals("tab")) {
							editor.appendText("\t");
							charCount++;
						} else if (tag.equals("lastRenderedPageBreak")) {
						}
					} else if (Sym.class.isInstance(runChild)) {
						Sym sym = (Sym) runChild;
						String font = sym.font;
						String charCode = sym.char2;
						// A symbol needs both font and char. Its hex code is cut to 16 bits and
						// written as one char in its own run, whose properties copy the current
						// run and set 100 and 103 to the symbol font's index, which is -1 when the
						// reader does not know the font.
						if (font != null && charCode != null) {
							int code = ColorParser.parseHex4(charCode);
							if (font == null) {
								charBuf[0] = (char) (code & 0xffff);
								charCount++;
								CharBuffer buffer = CharBuffer.wrap(charBuf, 0, 1);
								editor.appendText(buffer);
							} else {
								int fontIndex = reader.findFontIndex(font);
								PropertyCollector symProps;
								if (runCollector != null) {
									symProps = (PropertyCollector) runCollector.copy();
								} else {
									symProps = new PropertyCollector();
								}
								symProps.put(100, CellType.of(fontIndex));
								symProps.put(103, CellType.of(fontIndex));
								// Pending text is flushed first so it keeps the run's own fonts;
								// charCount is not changed here, so the next flush does not close
								// an extra run.
								flushRun();
								editor.setRunProperties(symProps);
								charBuf[0] = (char) (code & 0xffff);
								CharBuffer buffer = CharBuffer.wrap(charBuf, 0, 1);
								editor.appendText(buffer);
								editor.endRun();
							}
						}
					} else if (Picture.class.isInstance(runChild)) {
						Picture pict = (Picture) runChild;
						// Shape types are registered before the shapes are converted, so a shape
						// that refers to a type id can find its spt.
						if (pict.shapes != null && !pict.shapes.isEmpty()) {
							for (ShapeType type : pict.shapes) {
								String id = type.id;
								Short spt = type.spt.shortValue();
								if (shapeTypeIds.get(id) == null) {
									shapeTypeIds.put(id, spt);
								}
							}
						}
						Iterator<XmlElement> shapeIter = pict.childIterator();
						while (shapeIter.hasNext()) {
							XmlElement shape = shapeIter.next();
							// Only shapes and groups are converted; a Drawing inside pict goes to
							// readDrawing, and other children are skipped.
							if (!ShapeConverter.isShapeElement(shape) && !GroupElement.class.isInstance(shape)) {
								if (Drawing.class.isInstance(shape)) {
									readDrawing((Drawing) shape);
								}
								continue;
							}
							// Each converted shape is stored by the reader and appended as a
							// one-char marker run whose 139 holds the graphic's index; a null item
							// adds nothing.
							LayoutItem item = new ShapeConverter(shape, shapeTypeIds, reader).getContent();
							if (item != null) {
								PropertyCollector shapeProps = new PropertyCollector();
								shapeProps.put(139, CellType.of(reader.addGraphic(item)));
								editor.appendText("\ue008");
								editor.setRunProperties(shapeProps);
								editor.endRun();
							}
						}
					} else if (ObjectElement.class.isInstance(runChild)) {
						ObjectElement object = (ObjectElement) runChild;
						// object elements are read like pict, except that a Drawing child is
						// skipped.
						if (object.shapes != null && !object.shapes.isEmpty()) {
							for (ShapeType type : object.shapes) {
								String id = type.id;
								Short spt = type.spt.shortValue();
								if (shapeTypeIds.get(id) == null) {
									shapeTypeIds.put(id, spt);
								}
							}
						}
						Iterator<XmlElement> shapeIter = object.childIterator();
						while (shapeIter.hasNext()) {
							XmlElement shape = shapeIter.next();
							if (!ShapeConverter.isShapeElement(shape) && !GroupElement.class.isInstance(shape)) {
								continue;
							}
							LayoutItem item = new ShapeConverter(shape, shapeTypeIds, reader).getContent();
							if (item != null) {
								PropertyCollector shapeProps = new PropertyCollector();
								shapeProps.put(139, CellType.of(reader.addGraphic(item)));
								editor.appendText("\ue008");
								editor.setRunProperties(shapeProps);
								editor.endRun();
							}
						}
					} else if (FieldChar.class.isInstance(runChild)) {
						FieldChar fieldChar = (FieldChar) runChild;
						// fldChar drives the field stack: begin pushes an entry, separate starts
						// the editor's field with the instruction gathered so far, and end closes
						// the field.
						if (fieldChar.fldCharType != null) {
							String type = fieldChar.fldCharType;
							if ("begin".equals(type)) {
								beginField();
							} else if ("separate".equals(type)) {
								separateField();
							} else if ("end".equals(type)) {
								endField();
							}
						}
					} else if (Ruby.class.isInstance(runChild)) {
					} else if (FootnoteEndnoteRef.class.isInstance(runChild)) {
						// A note's reference is a run of its own that names its note (125 a footnote,
						// 124 an endnote); a comment's reference with no range of its own marks its place.
						String id = String.valueOf(((FootnoteEndnoteRef) runChild).id);
						if (runChild.tag.equals("footnoteReference")) {
							appendNoteReference("\ue004", 125, reader.getNoteIndex(true, id));
						} else if (runChild.tag.equals("endnoteReference")) {
							appendNoteReference("\ue003", 124, reader.getNoteIndex(false, id));
						} else {
							int comment = reader.getCommentIndex(id);
							// Set.add returns false when the comment already had a range or an
							// earlier reference, so each comment gets at most one point mark,
							// placed after the pending text is flushed.
							if (comment != -1 && rangedComments.add(comment)) {
								flushRun();
								editor.startComment(comment);
								editor.endComment(comment);
							}
						}
					} else if (Markup.class.isInstance(runChild)) {
					} else if (Drawing.class.isInstance(runChild)) {
						readDrawing((Drawing) runChild);
					} else if (PositionalTab.class.isInstance(runChild)) {
					}
				}
				// Every run ends with a flush, so text never spans two run elements, and the run's
				// properties are then dropped.
				flushRun();
				runCollector = null;
			} else if (SimpleField.class.isInstance(child)) {
				SimpleField field = (SimpleField) child;
				// A simple field gets its whole instruction before separateField, so startField
				// sees it; its content is then read as the field result.
				beginField();
				if (field.instruction != null) {
					appendFieldInstruction(field.instruction);
				}
				separateField();
				readRunContent(field.childIterator());
				endField();
			} else if (Hyperlink.class.isInstance(child)) {
				Hyperlink link = (Hyperlink) child;
				try {
					String id = link.relationshipId;
					String anchor = link.anchor;
					// Example: target t and anchor top build the instruction HYPERLINK "t" \l
					// "top" with a trailing space; an empty target or anchor is left out.
					String target = reader.relationships.getTarget(id);
					beginField();
					appendFieldInstruction("HYPERLINK ");
					if (target != null && target.length() != 0) {
						appendFieldInstruction("\"" + target + "\" ");
					}
					if (anchor != null && anchor.length() != 0) {
						appendFieldInstruction("\\l \"" + anchor + "\" ");
					}
					separateField();
					readRunContent(link.childIterator());
					endField();
				} catch (ParseException2 e) {
					readRunContent(link.childIterator());
				}
			} else if (!Relationship.class.isInstance(child)) {
				readMarkup(child);
			}
		}
	}

	private void readDrawing(Drawing drawing) throws IOException {
		// Only Anchor and Inline children are converted; each non-null result is stored with the
		// reader and appended as a one-char marker run that carries its index under 139.
		Iterator<XmlElement> iter = drawing.childIterator();
		while (iter.hasNext()) {
			XmlElement child = iter.next();
			if (!Anchor.class.isInstance(child) && !Inline.class.isInstance(child)) {
				continue;
			}
			LayoutItem item = new DrawingConverter(child, reader).getContent();
			if (item != null) {
				PropertyCollector drawingProps = new PropertyCollector();
				drawingProps.put(139, CellType.of(reader.addGraphic(item)));
				editor.appendText("\ue001");
				editor.setRunProperties(drawingProps);
				editor.endRun();
			}
		}
	}

	/** A note's reference mark as a run of its own, carrying the note's index under property. */
	private void appendNoteReference(String mark, int property, int index) {
		// Pending text is flushed first. runCollector is then swapped for a copy carrying the note
		// index (none when the index is -1), and the mark is counted so the second flush closes it
		// as its own run. The earlier collector is restored afterwards so later text does not
		// carry the index.
		flushRun();
		PropertyCollector run = runCollector;
		runCollector = run != null ? (PropertyCollector) run.copy() : new PropertyCollector();
		if (index != -1) {
			runCollector.put(property, IntProperty.valueOf(index));
		}
		editor.appendText(mark);
		charCount++;
		flushRun();
		runCollector = run;
	}

	private void flushRun() {
		// Does nothing for an empty run, so a second call in a row has no effect. The revision
		// keys are written into runCollector itself, so they stay on it for the rest of the run:
		// in a del by A, keys 131, 1810 and 1812 get TRUE, A and the date.
		if (charCount > 0) {
			if (deleting) {
				if (runCollector == null) {
					runCollector = new PropertyCollector();
				}
				runCollector.put(131, BooleanProperty.TRUE);
				runCollector.put(1810, new StringProperty(deleteAuthor));
				runCollector.put(1812, new StringProperty(deleteDate));
			}
			if (inserting) {
				if (runCollector == null) {
					runCollector = new PropertyCollector();
				}
				runCollector.put(132, BooleanProperty.TRUE);
				runCollector.put(1811, new StringProperty(insertAuthor));
				runCollector.put(1813, new StringProperty(insertDate));
			}
			if (runCollector != null) {
				editor.setRunProperties(runCollector);
			}
			editor.endRun();
			charCount = 0;
		}
	}

	private void insertSpecialChar(String text) {
		PropertyCollector props;
		// The special character copies the run's formatting and adds 126. Pending text is flushed
		// first so it does not get 126, and charCount is left alone because endRun closes the
		// character here.
		if (runCollector != null) {
			props = (PropertyCollector) runCollector.copy();
		} else {
			props = new PropertyCollector();
		}
		props.put(126, BooleanProperty.TRUE);
		flushRun();
		editor.setRunProperties(props);
		editor.appendText(text);
		editor.endRun();
	}

	private void appendFieldInstruction(String text) {
		// Instruction pieces are joined onto the innermost open field: HYPERLINK followed by "t"
		// gives HYPERLINK "t". Text arriving with no field open is dropped.
		if (!fieldStack.empty()) {
			WrapOption field = fieldStack.peek();
			if (field.instruction == null) {
				field.instruction = text;
			} else {
				field.instruction = field.instruction + text;
			}
		}
	}

	private void beginField() {
		// A new field starts unseparated with no instruction, and its entry stays on the stack
		// until endField.
		WrapOption field = new WrapOption();
		field.separated = false;
		fieldStack.push(field);
	}

	private void separateField() {
		// Stack.peek throws EmptyStackException when no field is open. The instruction, if any,
		// goes under 700, and separated is set only when an editor exists.
		WrapOption field = fieldStack.peek();
		if (editor != null) {
			FieldPropertyCollector fieldProps = new FieldPropertyCollector();
			if (field.instruction != null) {
				fieldProps.put(700, new StringProperty(field.instruction));
			}
			editor.startField(fieldProps);
			field.separated = true;
		}
	}

	private void endField() {
		if (!fieldStack.empty()) {
			// A field that reaches its end without a separate is started here, so the editor sees
			// startField before endField; an end with no open field is ignored.
			if (!fieldStack.peek().separated) {
				separateField();
			}
			fieldStack.pop();
			editor.endField();
		}
	}

	private void startBookmark(String id, String name) {
		if (editor != null) {
			BookmarkInfo bookmark = new BookmarkInfo();
			bookmark.put(400, new StringProperty(name));
			// Names beginning with an underscore are flagged with 401; the isEmpty check keeps
			// charAt from failing on an empty name.
			if (!name.isEmpty() && name.charAt(0) == '_') {
				bookmark.put(401, BooleanProperty.TRUE);
			}
			editor.startBookmark(bookmark);
			// Recorded by id so endBookmark can pass the same object back; a second start with the
			// same id replaces the first in the map.
			bookmarks.put(id, bookmark);
		}
	}

	private void endBookmark(String id) {
		// An id that was never started, or has already ended, is ignored.
		BookmarkInfo bookmark = bookmarks.get(id);
		if (bookmark != null) {
			editor.endBookmark(bookmark);
			bookmarks.remove(id);
		}
	}

	private void setDeleting(boolean deleting, String author, String date) {
		// Author and date change only when the flag is turned on; turning it off leaves them in
		// place, but flushRun reads them only while the flag is set.
		this.deleting = deleting;
		if (deleting) {
			deleteAuthor = author;
			deleteDate = date;
		}
	}

	private void setInserting(boolean inserting, String author, String date) {
		this.inserting = inserting;
		if (inserting) {
			insertAuthor = author;
			insertDate = date;
		}
	}
}
