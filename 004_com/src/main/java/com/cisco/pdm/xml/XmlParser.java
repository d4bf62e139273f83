package com.cisco.pdm.xml;

/**
 * Tag-driven parser: each tag name maps through toClassName to a class in this package,
 * instantiated reflectively and filled with attributes and data.
 */
public class XmlParser {

	private static final String PACKAGE_NAME= "com.cisco.pdm.xml";

	private boolean debug = false;
	private String data;
	private String head;
	private String tail;
	private String tagName;
	private XmlNode parent;   // The parent XML node
	
	private XmlNode rootElement;
	
	
	private static final String OPEN_TAG = "<";
	private static final String DECLARATION_TAG="<!";
	private static final String PROCESSING_TAG="<?";
	private static final String CLOSE_TAG = ">";
	private static final String END_TAG_OPEN = "</";	
	
	/**
	 * The Root Element parser. The parser traverses the
	 * XMLElement based on the hierarchy of XML tags found in the data.
         @param data The XML data.
         @param element The root XMLElement. 
	 */
	public XmlParser(String data, XmlNode element) throws XmlException {
		this(data, null, element);
	}

	
	/**
	 * Null data builds an empty parser and parses nothing. A null tagName means the first tag
	 * found in the data.
	 */
	public XmlParser(String data, String tagName,  XmlNode parent) 
		throws XmlException {
		if (data == null) { return; }
		this.data = data;
		this.stripProlog();
		this.tagName = tagName;
		if (this.tagName == null) {
			this.tagName = this.findTagName();		// Find the tagname in the data
		}
		this.parent = parent;
		if (debug) System.out.println("new XMLParser for "+this.tagName);	
		parseElement();								// Parse the element/tag	
	}


	
	/**
	 * Removes a leading "<?" item and then a leading "<!" item, each cut at its first '>', as in
	 * main.
	 */
	private void stripProlog() {
		data = data.trim();	
		if (data.indexOf(PROCESSING_TAG) == 0) {
			int end = data.indexOf(">");	
			data = data.substring(end+1, data.length()).trim();
		}
		if (data.indexOf(DECLARATION_TAG) == 0) {
			int end = data.indexOf(">");	
			data = data.substring(end+1, data.length());
		}
	}
	
	/**
	 * Order: cut to the open tag, split off the head, cut at the end tag, build the node, descend
	 * into the content, then continue with the siblings.
	 */
	private void parseElement() throws XmlException {
		if (this.tagName == null) return;
		XmlNode element = null;
		String childData = null;
		StringBuffer myOpenTag = new StringBuffer(OPEN_TAG).append(tagName);
		StringBuffer myEndTag = new StringBuffer(END_TAG_OPEN).append(tagName).append(CLOSE_TAG);
		
		int open = data.indexOf(myOpenTag.toString());

		if (open < 0) { return; }
		// Drop any text before this element's open tag
		data = data.substring(open, data.length());	
		
		int close = data.indexOf(CLOSE_TAG);
		// The head runs from '<' through the first '>', e.g. <error-info id="2" type="info">, and
		// is handed to parseAttributes.
		head = data.substring(0,close+1);
		// Strip off the head
		data = data.substring(close+1, data.length());
		// Find the matching end of tag 
		int indexOfEnd = data.indexOf(myEndTag.toString());
		if (indexOfEnd < 0) {
			throw(new XmlException(XmlNode.ERROR_MISSING_END_TAG, 
				new StringBuffer("End tag ").append(myEndTag.toString()).append(
					" not found.").toString(),
				new StringBuffer("The XML document has a missing end tag ").append(
					myEndTag.toString()).append(".").toString(),
					""));
		}
		tail = data.substring(indexOfEnd, indexOfEnd+myEndTag.length());
		// The remaining data is applied to the next element (if any).
		childData = data.substring(indexOfEnd+myEndTag.length(), data.length());
		// Now strip off the tail
		data = data.substring(0, indexOfEnd);
		if (debug) System.out.println(toString());
		
		// Throws XmlException when no class exists for the tag.
		element = createElement(tagName);	

		// The XMLElement has the data for this tag
		element.parseAttributes(head);
		element.setData(data);

		// Add the created element to its parent.
		if (parent != null) {
			parent.addElement(element);
		}	 			
		String nextChildTag = findTagName();
		XmlNode mychild = null;
		if (parent != null && nextChildTag != null) {
			// Descends only when the parent supplies a child node for the first tag in the
			// content. Otherwise the content stays as plain data.
			mychild = parent.getChild(XmlParser.toClassName(nextChildTag));
		} 
		
		// See if the next child element in the data is Valid
		// If so, then continue traversing.
		if (nextChildTag != null && mychild != null) {
			new XmlParser(data, nextChildTag, mychild);
			// Traverse the data for this tag.
		} 
	
		// See if there are any more child elements remaining
		// Could be the case of sibling elements that have the same parent
		// <a> line 1</a><b> line 2</b>
		// <a>,<b> are siblings
		if (childData != null) {
			childData = childData.trim();
			if (childData.length() > 0) {
				// Siblings reuse the same parent. The two-argument constructor finds their tag
				// name anew.
				new XmlParser(childData, parent);
			}
		}
	}

	/**
	 * Utility method to convert a tag to its class name.
	 * Dashes in the tag are mapped to underscores.
	 */
	public static String toClassName(String tag) {
		// E.g. "config-failure" -> "com.cisco.pdm.xml.config_failure", "ErrorList" ->
		// "com.cisco.pdm.xml.errorlist".
		return (new StringBuffer()).append(PACKAGE_NAME).append(".").append(                                                                        
		tag.replace('-','_').toLowerCase()).toString();
	}
	
	

	
	// Create an instance of the XMLElement
	private XmlNode createElement(String tag) throws XmlException {
		String className = toClassName(tag);
		try {
                    // The class needs a public no-argument constructor.
                    XmlNode node = (XmlNode)Class.forName(className).newInstance();
               	    return node;
		} catch (Exception e) { 
			throw new XmlException(XmlNode.ERROR_UNDEFINED_CLASS, 
				new StringBuffer("Undefined Class ").append(
					className).toString(),
				new StringBuffer("The XML Parser has encountered an XML tag ").append(
					tag).append("  and is trying to load a class with name").append(
						className).append(".").toString(),	
					e.toString());
		}
	
	}	


	
	 
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[ XMLParser ");
		buffer.append((new StringBuffer("head=")).append(head).append(" ").toString());
		buffer.append((new StringBuffer("tail=")).append(tail).append(" ").toString());
		buffer.append((new StringBuffer("data=")).append(data).append(" ").toString());
		buffer.append("]");
		return (buffer.toString());
	}
	
	
	/**
	 * Find the tag name in the data.
	 */
	
	private String findTagName() {
		// The name runs from the first '<' to the earlier of the next space or '>' after it, e.g.
		// "<error-info id=..." -> "error-info", and "<a>" with no space -> "a".
		int openTagIndex = data.indexOf(OPEN_TAG);
		int firstSpace = data.indexOf(" ", openTagIndex);
		int endTagIndex = data.indexOf(CLOSE_TAG, openTagIndex);
		int closeIndex = (firstSpace >= 0 && firstSpace <= endTagIndex? firstSpace: endTagIndex);	
	
	
		// Plain text without markup has no tag name, and neither has an end tag.
		if (openTagIndex < 0 || closeIndex < 0 || closeIndex < openTagIndex || data.startsWith(END_TAG_OPEN, openTagIndex)) {  
			return null;
		}
		return data.substring(openTagIndex+1,closeIndex);
	}		
	
	

	public static void main(String args[]) throws XmlException {
		String tag = "config-failure";
		String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n";
		data += "<!DOCTYPE ErrorList SYSTEM \"urn:com-example-nm-callhome:ErrorList\">\n";
		data += ("<ErrorList>\n<config-failure>\n<error-info id=\"2\" type=\"info\">Invalid username\njust test</error-info>\n<error-info id=\"4\" type=\"info\">TestInvalid username </error-info>\n</config-failure>\n<config-failure>\n<error-info id=\"2\" type=\"info\">222222 Invalid username </error-info></config-failure>\n</ErrorList>  ");

		config_failure failure = new config_failure();
		XmlParser xp = new XmlParser(data, "config-failure", failure);
		System.out.println(failure.toString());
	}
}
