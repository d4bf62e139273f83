/*
 * Defines the contract each parsed XML element class fulfils. XmlParser creates an instance per
 * tag, feeds it the tag's raw attribute text and inner data, adds it to a parent, and asks the
 * parent for holders of nested tags. The interface also holds the numeric error codes carried by
 * XmlException.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public interface XmlElement
{
    // //////////////////////////////////////
    // Constants
    // //////////////////////////////////////

    // Group Code 5000
    int GROUP_CODE = 5000;

    /**
     * 5001: thrown by BaseXmlElement.checkChildAllowed when an element is given a child or class
     * name it does not hold.
     */
    int UN_SUPPORTED_XML_ELEMENT = GROUP_CODE + 1;

    /**
     * 5002: used by XmlParser.createElement when no class can be loaded and instantiated for a
     * tag.
     */
    int UN_DEFINED_XML_ELEMENT_CLASS = GROUP_CODE + 2;

    /**
     * 5003: used by XmlParser when an opening tag has no matching end tag.
     */
    int NO_TAG_FOUND = GROUP_CODE + 3;

    // //////////////////////////////////////
    // Methods
    // //////////////////////////////////////
    // /////////////////////////////////////////////
    // setData( String )
    // /////////////////////////////////////////////
    public void setData(String s);

    // /////////////////////////////////////////////
    // setAttribute( String, String )
    // /////////////////////////////////////////////
    public void setAttribute(String name, String value);

    // /////////////////////////////////////////////
    // setAttributes( String )
    // /////////////////////////////////////////////
    public void setAttributes(String s);

    // /////////////////////////////////////////////
    // addElement( XmlElement )
    // /////////////////////////////////////////////
    public void addElement(XmlElement element)
            throws XmlException;

    // /////////////////////////////////////////////
    // getElements( String )
    // /////////////////////////////////////////////
    public Vector getElements(String s)
            throws XmlException;

    // /////////////////////////////////////////////
    // getChild( String )
    // /////////////////////////////////////////////
    public XmlElement getChild(String className)
            throws XmlException;

    // /////////////////////////////////////////////
    // getAttribute( String )
    // /////////////////////////////////////////////
    public String getAttribute(String name);

    // /////////////////////////////////////////////
    // getData()
    // /////////////////////////////////////////////
    public String getData();
    
    // /////////////////////////////////////////////
    // getChildren()
    // /////////////////////////////////////////////
    public String[] getChildren ();
}
