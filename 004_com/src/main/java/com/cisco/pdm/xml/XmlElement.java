package com.cisco.pdm.xml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of the XML elements.
 * Holds the attributes and the data of a tag.
 */
public abstract class XmlElement implements XmlNode {
	private Hashtable attributes;				// A hash table of attributes	
	private String data;						// The data (value) for this tag
	private String allowedChildren[];			// The list of allowed children of this tag

    /**
     * Parse state lives in fields, not locals, and persists between calls.
     */
    private StringBuffer nameBuffer, valueBuffer;	// Used to parse attributes
	private char bytes[];
	private boolean inName;
	private boolean inValue;
	private boolean inQuotes;
	private boolean debug;
	
		
	
	/*
	 * Add a child node to this node.
	 */
	public abstract void addElement(XmlNode child) throws XmlException;
	/**
	 * Get the Vector of elements for this object type.
	 */
	public abstract Vector getElements(String childClass)throws XmlException;
	/**
	 * Used by the parser to get the child object.
	 * Each object knows/implements all of its children.
	 * The parser asks the parent to provide the empty child to which
	 * it can add the elements.
         @param className The class name of the child. 
	 */	
	public abstract XmlNode getChild(String className) throws XmlException;


	/**
	 * Method to set all the allowed children associated with this XML node.
	 */
	protected void setAllowedChildren(String allowedChildren[]) {
		this.allowedChildren = allowedChildren;
	}
	
	/**
	 * Retrieve the allowed children for this XML node.
	 */
	public String[] getAllowedChildren() {
		return allowedChildren;
	}	

	
	/**
	 * Parse the name/value pairs from the atributes
	 */
	public void parseAttributes(String attributes) {
		// Null or blank input stores nothing.
		if (attributes == null || attributes.trim().length() == 0) {
			return;
		}
			
		bytes =  attributes.toCharArray();

		nameBuffer = new StringBuffer();
		valueBuffer = new StringBuffer();
		// An unquoted space or '>' ends a pair and starts a name. '=' switches to the value, and
		// quotes toggle without being kept. E.g. <error-info id="2" type="info"> stores id=2 and
		// type=info. The tag name is never stored because nothing is collected before the first
		// space.
		for (int i=0; i < bytes.length; i++) {		
			if (!inQuotes && (bytes[i] == ' ' || bytes[i] == '>')) {
				inName = true; inValue = false; 
				// Pairs with an empty name or value are dropped.
				if (nameBuffer.length() > 0 && valueBuffer.length() > 0) {
					this.putAttribute(nameBuffer.toString(), valueBuffer.toString());
				}
				nameBuffer = new StringBuffer(); valueBuffer = new StringBuffer();
			} else {
				if (!inQuotes && bytes[i] == '=') { inName = false; inValue = true; continue; }   
				if (bytes[i] == '"') { inQuotes = !inQuotes; continue; }
			}
			if (inName) {
				nameBuffer.append((char) bytes[i]);
            } else if (inValue) {
				valueBuffer.append((char)bytes[i]);
        	} 
 		}

		
	}	
	/**
	 * Store the attribute (name/value)pair in its hash table.
         @param name The attribute name. 
         @param value The attribute value. 
	 */
	public void putAttribute(String name, String value) {
		if (name == null || value == null) {
			return;
		}
		if (attributes == null) {
			attributes = new Hashtable();
		}
		// Names are trimmed and lowercased, and getAttribute lowercases too, so lookups ignore
		// case. Values are only trimmed. A repeated name keeps the last value.
		attributes.put(name.trim().toLowerCase(), value.trim());
	}

	/**
	 * Set the data associated with this element.
	 */
	public void setData(String data) {
		this.data = data;
	}


	/**
	 * getAttribute retrieves the attribute value
         @param name The attribute name. 
	 */	
	public String getAttribute(String name) {
		return (attributes == null? null: (String)attributes.get(name.toLowerCase()));
	}

	/**
	 * Only ERROR_UNSUPPORTED_ELEMENT throws from here; for any other code the method returns
	 * normally.
	 */
	protected void handleError(int err, String parent, String child) throws XmlException {
		switch (err) {
			case XmlNode.ERROR_UNSUPPORTED_ELEMENT:
			throw(new XmlException(err, "Un Supported XML Element",
				new StringBuffer().append(parent).append(" does not hold objects of ").append(
					child).append(".").toString(),
					""));
			default:
				new XmlException(err, "Unknown Exception", 
				new StringBuffer("Error Number=").append(err).append(" Parent=").append(
					parent).append(" Child=").append(child).toString(),
					"");		
		}
	}

	protected void logChildAdded(String parent, String child) {
		if (debug) { System.out.println((new StringBuffer("Added child ")).append(child).append(" to parent ").append(parent).toString()); }			
	}
	
	
	public String getData() {
		return data;
	}




}
