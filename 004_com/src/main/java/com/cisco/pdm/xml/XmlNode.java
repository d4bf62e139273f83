package com.cisco.pdm.xml;

import java.util.Vector;

/**
 * Common interface of all the XML elements.
 */
public interface XmlNode {

	/**
	 * Ids for XmlException: 5001 unsupported element, 5002 undefined class, 5003 missing end tag.
	 */
	public static final int ERROR_BASE				= 5000;	
	public static final int ERROR_UNSUPPORTED_ELEMENT	= ERROR_BASE + 1;
	public static final int ERROR_UNDEFINED_CLASS 	= ERROR_BASE + 2;
	public static final int ERROR_MISSING_END_TAG	= ERROR_BASE + 3;


	/**
	 * Sets the data associated with a tag.
	 */
	public void setData(String data);

	/*
	 * Add a tag attribute.
	 */
	public void putAttribute(String name, String value);
	/*
	 * Sets all the attributes for this tag.
	 */	
	public void parseAttributes(String attributes);

	/*
	 * Add a child node to this node.
	 */
	public void addElement(XmlNode child) throws XmlException;
	/*
	 * Returns the elements of the given class.
	 */
	public Vector getElements(String childClass) throws XmlException;
	/**
	 * Used by the parser to get the child object.
	 * Each object knows/implements all of its children.
	 * The parser asks the parent to provide the empty child to which
	 * it can add the elements.
	 */	
	public XmlNode getChild(String childClass) throws XmlException;

	/**
	 * Returns all the allowed children associated with this XML node.
	 */
	public String [] getAllowedChildren();
	/**
	 * Returns the value associated with the name attribute name.
	 */
	public String getAttribute(String name);
	/**
	 * Get the data associated with this element.
	 */

	public String getData();

}
