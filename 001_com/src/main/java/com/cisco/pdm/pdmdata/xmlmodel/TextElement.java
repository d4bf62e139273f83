/*
 * JDOM element created with its name and text content in a single constructor call.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import org.jdom.Element;

public class TextElement extends Element
{
  public TextElement (String name)
  {
    this (name, null);
  }
  
  public TextElement (String name, String value)
  {
    super (name);
    addContent (value);
  }

};
