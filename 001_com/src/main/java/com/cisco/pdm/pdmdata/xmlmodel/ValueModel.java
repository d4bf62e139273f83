/*
 * Reads the element's text on parse and writes it back as a TextElement; equals and equalsValue
 * compare only the stored text.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import org.jdom.Element;

/**
 * Models an element holding a single text value. The value is trimmed and
 * an empty value is stored as null.
 */

public class ValueModel extends AbstractModel
{
  protected String value;

  public ValueModel (String elementName) 
  {
    this (null, elementName);
  }
  
  public ValueModel (ConfigObject owner, String elementName) 
  {
    super (owner, elementName);
  }

  public boolean equalsValue (Object obj)
  {
    if (obj == this)
      return true;
    if (! (obj instanceof ValueModel))
      return false;
    return bothEqual (value, ((ValueModel)obj).value);
  }
  
  @Override
  public boolean isEmpty4 () 
  {
    return isEmptyString (value);
  }

  public String getValue ()
  {
    return value;
  }

  public void setValue (String desc)
  {
    if (desc != null)
    {
      desc = desc.trim ();
      if (desc.length () == 0)
        desc = null;
    }
    // Marks the model modified only on a real change: "  abc " after "abc" changes nothing, while
    // "   " replaces "abc" with null.
    if (! bothEqual (desc, value))
    {
      value = desc;
      setModified ();
    }
  }

  @Override
  public boolean equals (Object obj)
  {
    if (obj == this)
      return true;
    if (obj instanceof ValueModel)
    {
      ValueModel other = (ValueModel)obj;
      return bothEqual (value, other.value);
    }
    return false;
  }
  
  @Override
  public void parse (Element el)
  {
    if (el == null)
    {
      // A missing element clears the value directly, without the trimming or setModified of
      // setValue.
      value = null;
      return;
    }
    super.parse (el);
    setValue (el.getText ());
  }
  
  @Override
  public Element toElement ()
  {
    // Writes the element even when the value is null.
    return new TextElement (getElementName2 (), value);
  }
};
