/*
 * Leaf element for the error-info tag. It reads its id and type from the attributes that
 * parseAttributes stored, and getChild offers no child types. addElement and getElements accept
 * only this same class, as config_failure does. toString lists each stored item's id, type and
 * data.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public class error_info extends XmlElement {
	/**
	 * These four constants are the values that getType and getID can return.
	 */
	public static int ERROR = 1;
	public static int INFO = 2;
	public static int WARNING = 3;
	public static int UNDEFINED= -1;
	

	private Vector items;


	public int getID() { 
		// An id of "2" gives 2, and a missing id gives UNDEFINED. A non-numeric id makes
		// Integer.parseInt throw NumberFormatException.
		return (this.getAttribute("id") == null? UNDEFINED: Integer.parseInt(this.getAttribute("id")));
	}
	
	public int getType() {
		String type = this.getAttribute("type");
		if (type == null) { return UNDEFINED; }

		// The match is case-sensitive: "info" gives INFO (2), but "Info" falls through to
		// UNDEFINED.
		if (type.equals("error")) {
			return ERROR;
		} else if (type.equals("info")) {
			return INFO;
		} else if (type.equals("warning")) {
			return WARNING;
		} else {
			return UNDEFINED;
		}
	}


	public XmlNode getChild(String className) throws XmlException {
		// Returning null tells a caller that this element has no child element types.
		return null;
	}


	public void addElement(XmlNode child) throws XmlException {
		if (child == null) return;

		String childClassName = child.getClass().getName();
		// What you add is what you get out of getElements().
		logChildAdded("error_info",childClassName);

		if (childClassName.equals(this.getClass().getName())) {
			if (items == null) { items = new Vector(); }
			items.addElement(child);
		}  else {
			// handleError throws an XmlException for this error code.
			handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "error_info", childClassName );	
		}
	}

	public Vector getElements(String className) throws XmlException {
		if (className == null) { return null; }
		// "error-info" maps to "com.cisco.pdm.xml.error_info", the only name that is accepted.
		String myClassName = XmlParser.toClassName(className);	
		if (!myClassName.equals(this.getClass().getName())) { 
			handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "error_info",className );
			return null;
		}
		return items;
	}


	public String toString() {
		StringBuffer buffer = new StringBuffer();		
		error_info item;
		for (int i=0; items != null && i < items.size(); i++) {
			item = (error_info)items.elementAt(i);
			buffer.append(new StringBuffer("(item ").append(i).append(")").append(getClass().getName()).append("[").toString());
			buffer.append((new StringBuffer(" id=")).append(item.getID()).toString());
			buffer.append((new StringBuffer(" type=")).append(item.getType()).toString());
			buffer.append((new StringBuffer(" data=")).append(item.getData()).toString());
			buffer.append(" ]");
		}
		return buffer.toString();
	}


}
