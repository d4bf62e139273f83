/*
 * Wraps the names of a Vector of CommandNode objects in a merge config-data XML document, one cli
 * element each, escaping &, < and >. It returns null for a null or empty Vector.
 */
package com.cisco.pdm.xml;

import com.cisco.pdm.pdmdata.CommandNode;

import java.util.Vector;

public class XmlConfigWriter {
	static String AMP_ENTITY = "&amp;";
	static String GT_ENTITY = "&gt;";
	static String LT_ENTITY = "&lt;";
	
	public static String toConfigData(Vector cliCollection) {
		if (cliCollection == null || cliCollection.size() == 0) {
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		

		buffer.append(
			"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
    	buffer.append( 
			"<config-data config-action=\"merge\" errors=\"continue\">\n");

		// The cli commands.
		for (int i=0; i < cliCollection.size(); i++) {
			String cmdLine = ((CommandNode)cliCollection.elementAt(i)).getName();
			// The id is the command's zero-based position in the Vector.
			buffer.append(new StringBuffer("<cli id=\"").append(i).append("\">").toString());
			// Escape embedded &, < and > in the cli
			int len = cmdLine.length();
			for (int j=0; j < len; j++) {
				char c = cmdLine.charAt(j);			
				// Only element text is written, so quotes need no escaping. For example, "a<b"
				// becomes "a&lt;b".
				switch (c) {
					case '&':		
						buffer.append(XmlConfigWriter.AMP_ENTITY);
						break;
					case '<':
						buffer.append(XmlConfigWriter.LT_ENTITY);
						break;
					case '>':
						buffer.append(XmlConfigWriter.GT_ENTITY);
						break;		
					default:
						buffer.append(c);
				}
			}
			buffer.append("</cli>\n");
		}
		
		buffer.append("</config-data>\n");

		return buffer.toString();
	}
}
