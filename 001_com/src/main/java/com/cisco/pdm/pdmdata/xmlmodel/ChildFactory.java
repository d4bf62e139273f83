package com.cisco.pdm.pdmdata.xmlmodel;

import org.jdom.Element;

/**
 * Factory that creates a model object from an XML element.
 */
public interface ChildFactory
{
  public abstract SyncableModel createChild (Element el);
}
