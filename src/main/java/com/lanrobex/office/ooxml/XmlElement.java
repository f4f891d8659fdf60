package com.lanrobex.office.ooxml;

import java.io.Serializable;

import org.xmlpull.v1.XmlSerializer;

/**
 * Base class for an XML element
 */
public abstract class XmlElement implements Serializable {
    
    public boolean hidden = false;
    
    /**
     * Element name that parents pass to writeTo when they write this object as one of their
     * children.
     */
    public String tag;

    /**
     * Writes an element to an {@link XmlSerializer} object
     * 
     * @param dummy
     *          The element to write; implementations cast it to their own type
     * @param serializer
     *          The serializer to be written to
     * @param tag
     *          The name of the tag to write with
     */
    public abstract void writeTo(XmlElement dummy, XmlSerializer serializer, String tag);
}
