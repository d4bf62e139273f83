/*
 * Value model for the "description" element that writes nothing when empty.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import org.jdom.Element;

/**
 * Models the description element. Produces no element when the description
 * is empty.
 */

public class DescriptionModel extends ValueModel
{
  static public final String DESCRIPTION_TAG = "description";

  public DescriptionModel ()
  {
    this (null, null);
  }

  public DescriptionModel (com.cisco.pdm.pdmdata.model.ConfigObject owner)
  {
    this (owner, null);
  }

  public DescriptionModel (String desc)
  {
    this (null, desc);
  }

  public DescriptionModel (com.cisco.pdm.pdmdata.model.ConfigObject owner, String desc)
  {
    super (owner, DESCRIPTION_TAG);
    // Goes through setValue, so the text is trimmed and blank text becomes null.
    setValue (desc);
  }

  @Override
  public Element toElement ()
  {
    // Returning null lets container models such as CompositeModel skip the element entirely.
    if (isEmptyString (getValue ()))
      return null;
    return super.toElement ();
  }
};
