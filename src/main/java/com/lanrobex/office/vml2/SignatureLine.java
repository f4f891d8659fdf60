/*
 * Writes a signature-line element in the Office namespace from thirteen optional string fields.
 * Each non-null field becomes one attribute, in the order of the checks. ext is placed in the VML
 * namespace and the three suggested-signer attributes in the Office namespace, while the rest are
 * unqualified. Children are written after the attributes, and failures are printed and swallowed.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SignatureLine extends XmlElement {
	public String ext;
	public String isSignatureLine;
	public String signatureId;
	public String provId;
	public String signingInstructionsSet;
	public String allowComments;
	public String showSignDate;
	public String suggestedSigner;
	public String suggestedSigner2;
	public String suggestedSignerEmail;
	public String signingInstructions;
	public String addlXml;
	public String sigProvUrl;
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			SignatureLine element = (SignatureLine) c;
			// Flushes buffered output before the start tag is opened.
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.isSignatureLine != null)
				serializer.attribute("", "issignatureline", element.isSignatureLine.toString());
			// signatureId is written as an unqualified id attribute, not under its field name.
			if (element.signatureId != null)
				serializer.attribute("", "id", element.signatureId.toString());
			if (element.provId != null)
				serializer.attribute("", "provid", element.provId.toString());
			if (element.signingInstructionsSet != null)
				serializer.attribute("", "signinginstructionsset", element.signingInstructionsSet.toString());
			if (element.allowComments != null)
				serializer.attribute("", "allowcomments", element.allowComments.toString());
			if (element.showSignDate != null)
				serializer.attribute("", "showsigndate", element.showSignDate.toString());
			// These three attributes share the element's Office namespace, unlike the unqualified
			// attributes around them.
			if (element.suggestedSigner != null)
				serializer.attribute("urn:schemas-microsoft-com:office:office", "suggestedsigner", element.suggestedSigner.toString());
			if (element.suggestedSigner2 != null)
				serializer.attribute("urn:schemas-microsoft-com:office:office", "suggestedsigner2", element.suggestedSigner2.toString());
			if (element.suggestedSignerEmail != null)
				serializer.attribute("urn:schemas-microsoft-com:office:office", "suggestedsigneremail", element.suggestedSignerEmail.toString());
			if (element.signingInstructions != null)
				serializer.attribute("", "signinginstructions", element.signingInstructions.toString());
			if (element.addlXml != null)
				serializer.attribute("", "addlxml", element.addlXml.toString());
			if (element.sigProvUrl != null)
				serializer.attribute("", "sigprovurl", element.sigProvUrl.toString());
			// Children come after all attributes, because the serializer accepts attributes only
			// right after startTag.
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// The exception is printed, not rethrown, so the parent continues writing its other
			// children.
			System.err.println("CT_SignatureLine");
			System.err.println(e);
		}
	}
}
