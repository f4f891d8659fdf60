/*
 * Collects the children of a shape-properties element and keeps them in insertion order for
 * output. It also points a typed field at the latest child of each recognised class. Building code
 * calls addChild, which both appends and classifies the child; writeTo then emits the start tag in
 * the empty namespace, the optional bwMode attribute and every child in the order it was added.
 * Unlike most sibling writers, a failure here is rethrown after it is printed.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Shape Properties Element
 */
public class ShapeProperties extends XmlElement {
	public Transform2D transform2D;
	public CustomGeometry2D geometry;
	public PresetGeometry2D presetGeometry;
	public NoFillProperties noFill;
	public SolidColorFill solidFill;
	public GradientFillProperties gradientFill;
	public BlipFillProperties blipFill;
	public PatternFillProperties patternFill;
	public GroupFillProperties groupFill;
	public LineProperties line;
	public EffectList effectList;
	public EffectContainer effectDag;
	public Scene3D scene3D;
	public Shape3D shape3D;
	public OfficeArtExtensionList extensionList;

	/**
	 * This list alone drives output, and the typed fields above are only shortcuts that are never
	 * written. A field set directly, without addChild, is therefore left out of the XML.
	 */
	private List<XmlElement> children;

	public ShapeProperties() {
		super();
		children = new LinkedList<XmlElement>();
	}

	public final void addChild(XmlElement element)
	{
		children.add(element);
		// The first matching class wins and later branches are not tried. A second child of the
		// same class replaces the field, but both children stay in the list and are both written.
		// A child of none of the listed classes is still appended and written.
		if (Transform2D.class.isInstance(element))
			this.transform2D = (Transform2D) element;
		else if (CustomGeometry2D.class.isInstance(element))
			this.geometry = (CustomGeometry2D) element;
		else if (PresetGeometry2D.class.isInstance(element))
			this.presetGeometry = (PresetGeometry2D) element;
		else if (NoFillProperties.class.isInstance(element))
			this.noFill = (NoFillProperties) element;
		else if (SolidColorFill.class.isInstance(element))
			this.solidFill = (SolidColorFill) element;
		else if (GradientFillProperties.class.isInstance(element))
			this.gradientFill = (GradientFillProperties) element;
		else if (BlipFillProperties.class.isInstance(element))
			this.blipFill = (BlipFillProperties) element;
		else if (PatternFillProperties.class.isInstance(element))
			this.patternFill = (PatternFillProperties) element;
		else if (GroupFillProperties.class.isInstance(element))
			this.groupFill = (GroupFillProperties) element;
		else if (LineProperties.class.isInstance(element))
			this.line = (LineProperties) element;
		else if (EffectList.class.isInstance(element))
			this.effectList = (EffectList) element;
		else if (EffectContainer.class.isInstance(element))
			this.effectDag = (EffectContainer) element;
		else if (Scene3D.class.isInstance(element))
			this.scene3D = (Scene3D) element;
		else if (Shape3D.class.isInstance(element))
			this.shape3D = (Shape3D) element;
		else if (OfficeArtExtensionList.class.isInstance(element))
			this.extensionList = (OfficeArtExtensionList) element;
	}

	public String bwMode;

	/**
	 * Serializes __e, which must be a ShapeProperties but need not be this instance. bwMode is
	 * optional and is omitted when null. Any failed write is caught, printed and rethrown, so
	 * the caller learns that the element was cut off.
	 */
	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			ShapeProperties theElement = (ShapeProperties) __e;
			// Uses the empty namespace rather than the DrawingML main namespace that most sibling
			// writers in this package use.
			serializer.startTag("", name);
			if (theElement.bwMode != null)
				serializer.attribute("", "bwMode", theElement.bwMode.toString());
			Iterator<XmlElement> it = theElement.children.iterator();
			while (it.hasNext()) {
				XmlElement child = it.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("", name);
		} catch (Exception e) {
			System.err.println("CT_ShapeProperties");
			System.err.println(e);
			throw new RuntimeException("CT_ShapeProperties", e);
		}
	}
}
