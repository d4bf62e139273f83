/*
 * Contract for report section parsers: parse2 takes the section's element, and getTypeName names
 * it.
 */
package com.cisco.monitor.events;

import org.jdom.Element;

public interface UpdateParser
{
    public void parse2(Element root);
    public java.lang.String getTypeName();
}
