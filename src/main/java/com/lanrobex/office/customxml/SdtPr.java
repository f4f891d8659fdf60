/*
 * Gathers the properties of a structured document tag. addChild keeps every child in an ordered
 * list and points a single-valued field at it, chosen by class and, for StringValue,
 * DecimalNumber, OnOff, WordEmpty and SdtDocPart, also by tag. writeTo ignores the fields and
 * writes the ordered list, so output repeats input order and includes children that set no field.
 * A write failure is printed and then rethrown unchecked.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Structured Document Tag Properties
 */
public class SdtPr extends com.lanrobex.office.ooxml.XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();

	/**
	 * Each field holds one reference, so a later child with the same class and tag overwrites the
	 * earlier one. Adding two StringValue children tagged alias leaves alias pointing at the
	 * second, while both are still written.
	 */
	public final void addChild(XmlElement child) {
		children.add(child);
		{
			// RunProperties is tested first, so a child that is also an instance of a later-tested
			// class is recorded only as placeholder.
			if (RunProperties.class.isInstance(child)) {
				placeholder = ((RunProperties) child);
			}
			else
			if (StringValue.class.isInstance(child)) {
				StringValue stringValue = (StringValue) child;

				if (stringValue.tag.equals("alias")) {
					alias = stringValue;
				}
				else
				if (stringValue.tag.equals("tag")) {
					// Stored as tag2, separate from the inherited tag field that every writeTo
					// call here reads as the element name.
					tag2 = stringValue;
				}
			}
			else
			if (DecimalNumber.class.isInstance(child)) {
				DecimalNumber decimalNumber = (DecimalNumber) child;

				// id and label are both DecimalNumber children, so only the tag string tells them
				// apart. A DecimalNumber with any other tag is written but stored in no field.
				if (decimalNumber.tag.equals("id")) {
					idProperty = decimalNumber;
				}
				else
				if (decimalNumber.tag.equals("label")) {
					labelProperty = decimalNumber;
				}
			}
			else
			if (DocumentLock.class.isInstance(child)) {
				lockProperty = ((DocumentLock) child);
			}
			else
			if (Placeholder.class.isInstance(child)) {
				appearance = ((Placeholder) child);
			}
			else
			if (OnOff.class.isInstance(child)) {
				OnOff onOff = (OnOff) child;

				// An OnOff with a tag other than temporary or showingPlcHdr is kept for output
				// only.
				if (onOff.tag.equals("temporary")) {
					temporary = onOff;
				}
				else
				if (onOff.tag.equals("showingPlcHdr")) {
					showingPlaceholder = onOff;
				}
			}
			else
			if (DataBinding.class.isInstance(child)) {
				textProperty = ((DataBinding) child);
			}
			else
			if (UnsignedDecimalNumber.class.isInstance(child)) {
				dataBindingProperty = ((UnsignedDecimalNumber) child);
			}
			else
			if (WordEmpty.class.isInstance(child)) {
				// Six WordEmpty tags map to six fields. The comparison is exact, so a tag with
				// different casing falls through and the child stays in children only.
				WordEmpty wordEmpty = (WordEmpty) child;

				if (wordEmpty.tag.equals("equation")) {
					equationProperty = wordEmpty;
				}
				else
				if (wordEmpty.tag.equals("picture")) {
					pictureProperty = wordEmpty;
				}
				else
				if (wordEmpty.tag.equals("richText")) {
					richTextProperty = wordEmpty;
				}
				else
				if (wordEmpty.tag.equals("citation")) {
					citationProperty = wordEmpty;
				}
				else
				if (wordEmpty.tag.equals("group")) {
					groupProperty = wordEmpty;
				}
				else
				if (wordEmpty.tag.equals("bibliography")) {
					bibliographyProperty = wordEmpty;
				}
			}
			else
			if (SdtComboBox.class.isInstance(child)) {
				checkBoxProperty = ((SdtComboBox) child);
			}
			else
			if (SdtDate.class.isInstance(child)) {
				dateProperty = ((SdtDate) child);
			}
			else
			if (SdtDocPart.class.isInstance(child)) {
				// docPartObj and docPartList share the SdtDocPart class and are told apart only by
				// tag.
				SdtDocPart sdtDocPart = (SdtDocPart) child;

				if (sdtDocPart.tag.equals("docPartObj")) {
					docPartObjProperty = sdtDocPart;
				}
				else
				if (sdtDocPart.tag.equals("docPartList")) {
					docPartListProperty = sdtDocPart;
				}
			}
			else
			if (SdtDropDownList.class.isInstance(child)) {
				dropDownListProperty = ((SdtDropDownList) child);
			}
			else
			if (SdtText.class.isInstance(child)) {
				comboBoxProperty = ((SdtText) child);
			}
		}
	}

	/**
	 * Default Run Properties for the Run Content of this SDT
	 */
	public RunProperties placeholder;

	/**
	 * Display Name for Content Control
	 */
	public StringValue alias;

	/**
	 * Application Defined Tag Property for Content Control
	 */
	public StringValue tag2;

	/**
	 * Unique ID for SDT Element
	 */
	public DecimalNumber idProperty;

	/**
	 * Locking Properties for Content Controls
	 */
	public DocumentLock lockProperty;

	public Placeholder appearance;

	/**
	 * Temporary Content Control
	 */
	public OnOff temporary;

	/**
	 * Currently Displaying Placeholder Text
	 */
	public OnOff showingPlaceholder;

	public DataBinding textProperty;

	public DecimalNumber labelProperty;

	public UnsignedDecimalNumber dataBindingProperty;

	/**
	 * Equation Content Control
	 */
	public WordEmpty equationProperty;

	/**
	 * Combo Box Content Control Properties
	 */
	public SdtComboBox checkBoxProperty;

	/**
	 * Date Picker Control Properties
	 */
	public SdtDate dateProperty;

	public SdtDocPart docPartObjProperty;

	public SdtDocPart docPartListProperty;

	/**
	 * Drop Down List Content Control
	 */
	public SdtDropDownList dropDownListProperty;

	public WordEmpty pictureProperty;

	/**
	 * Rich Text Content Control Properties
	 */
	public WordEmpty richTextProperty;

	public SdtText comboBoxProperty;

	public WordEmpty citationProperty;

	/**
	 * Grouping Content Control Properties
	 */
	public WordEmpty groupProperty;

	public WordEmpty bibliographyProperty;

	@Override
	public final void writeTo(XmlElement parent, XmlSerializer serializer,
			String tag) {
		try {
			// Writes the element passed as parent, which must be an SdtPr, or the cast throws
			// inside the try.
			SdtPr node = (SdtPr) parent;
			serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
			// Children are written in the order addChild received them, not in field declaration
			// order.
			for (XmlElement child : node.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_SdtPr");
			System.err.println(e);
			// The exception is rethrown with the CT_SdtPr label, so the caller's write stops here
			// as well.
			throw new RuntimeException("CT_SdtPr", e);
		}
	}

}
