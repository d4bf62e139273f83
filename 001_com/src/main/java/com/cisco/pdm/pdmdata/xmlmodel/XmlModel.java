/*
 * Contract for reading a model from, and writing it to, a JDOM element.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import org.jdom.Element;

public interface XmlModel
{
  String getElementName2 ();
  void parse (Element el);
  Element toElement ();
}
