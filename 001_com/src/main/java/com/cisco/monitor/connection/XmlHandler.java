/*
 * Contract for objects that read one XML element type, matched by getTagName.
 */
package com.cisco.monitor.connection;

import org.jdom.Element;

public interface XmlHandler
{
	public void parse2(Element currElement);
	public String getTagName();
}
