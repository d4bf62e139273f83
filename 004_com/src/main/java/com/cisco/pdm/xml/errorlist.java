/*
 * Element class for the ErrorList root tag. getChild lazily creates one config_failure and returns
 * that same instance each time. addElement keeps only children of this class. getElements accepts
 * only a tag name that maps to this class.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public class errorlist extends XmlElement {
	private Vector items;
	private config_failure configFailure;

	public errorlist() {
		// Allowed children use underscore class-style names.
		this.setAllowedChildren(new String[] {"config_failure"});
	}	

	public void addElement(XmlNode child) throws XmlException {
		if (child == null) return;
		
		String childClassName = child.getClass().getName();
		// What you add is what you get out of getElements().
		logChildAdded("errorlist",childClassName);
		if (childClassName.equals(this.getClass().getName())) {
			if (items == null) { items = new Vector(); }
			items.addElement(child);
		}  else {
			// An unsupported child makes handleError throw an XmlException.
			handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "errorlist", childClassName );	
		}
	}

	
	public XmlNode getChild(String className) throws XmlException {
		if (className == null) { return null; }
		if (configFailure == null) { configFailure = new config_failure(); }
		// className must be fully qualified, e.g. "com.cisco.pdm.xml.config_failure".
		if (className.equals(configFailure.getClass().getName())) {
			return configFailure;
		}
		handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "errorlist", className);	

		return null;
	}
	
	// Vector the standard accessor method
	public Vector getElements(String className) throws XmlException {
		if (className == null) { return null; }
		// toClassName lowercases the tag, so "ErrorList" becomes "com.cisco.pdm.xml.errorlist" and
		// matches.
		String myClassName = XmlParser.toClassName(className);	
		if (!myClassName.equals(this.getClass().getName())) { 
			handleError(XmlNode.ERROR_UNSUPPORTED_ELEMENT, "errorlist",className );
			return null;
		}
		return items;
	}


	public String toString() {
		StringBuffer buffer = new StringBuffer();		
		errorlist item;
		for (int i=0; items != null && i < items.size(); i++) {
			item = (errorlist) items.elementAt(i);
			buffer.append(new StringBuffer("(item ").append(i).append(")").append(
				this.getClass().getName()).append("[").toString());
			// Every item line prints the same shared config_failure child.
			buffer.append(new StringBuffer(" child=").append(configFailure).toString());
			buffer.append(" ]");
		}
		return buffer.toString();
	}	
}
