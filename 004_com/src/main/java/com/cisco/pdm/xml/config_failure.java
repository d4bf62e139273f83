/*
 * Element class for the config-failure tag. getChild hands out one lazily created error_info that
 * is reused on every call. addElement stores only children of this same class. getElements maps a
 * tag name through XmlParser.toClassName and returns the stored items only when that name is this
 * class. Any other request goes to handleError.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public class config_failure extends XmlElement {
	private Vector items;
	private error_info errorInfo;

	public config_failure() {
		// Allowed children use class-style names with an underscore.
		this.setAllowedChildren(new String[] {"error_info"});
	}


	public void addElement(XmlNode child) throws XmlException {
		if (child == null) return;
		
		String childClassName = child.getClass().getName();
		// What you add is what you get out of getElements().
		logChildAdded("configFailures",childClassName);
		if (childClassName.equals(this.getClass().getName())) {
			if (items == null) { items = new Vector(); }
			items.addElement(child);
		}  else {
			// For ERROR_UNSUPPORTED_ELEMENT, handleError throws an XmlException.
			handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "config_failure", childClassName );	
		}
	}

	// Vector the standard accessor method
	public Vector getElements(String className) throws XmlException {
		if (className == null) { return null; }
		// For example, "config-failure" becomes "com.cisco.pdm.xml.config_failure", which matches
		// this class.
		String myClassName = XmlParser.toClassName(className);	
		if (!myClassName.equals(this.getClass().getName())) { 
			handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "config_failure",className );
			return null;
		}
		return items;
	}

	public XmlNode getChild(String className) throws XmlException {
		if (className == null) { return null; }
		if (errorInfo == null) { errorInfo = new error_info(); }
		// className must be fully qualified, e.g. "com.cisco.pdm.xml.error_info" as produced by
		// toClassName.
		if (className.equals(errorInfo.getClass().getName())) {
			return errorInfo;
		}
		handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "config_failure", className);	

		return null;
	}
	
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();		
		config_failure item;
		for (int i=0; items != null && i < items.size(); i++) {
			item = (config_failure) items.elementAt(i);
			buffer.append(new StringBuffer("(item ").append(i).append(")").append(
				this.getClass().getName()).append("[").toString());
			// Every item line shows the same shared error_info child.
			buffer.append(new StringBuffer(" child=").append(errorInfo).toString());
			buffer.append(" ]");
		}
		return buffer.toString();
	}
}
