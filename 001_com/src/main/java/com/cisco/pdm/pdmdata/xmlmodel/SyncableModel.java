/*
 * XML model that can update an existing element and report modified or empty state.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import org.jdom.Element;

public interface SyncableModel extends XmlModel
{
  void sync (Element el, SyncableModel backup);
  boolean isModified ();
  boolean isEmpty4 ();
}
