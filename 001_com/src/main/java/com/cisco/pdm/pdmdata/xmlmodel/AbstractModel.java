/*
 * Base for models backed by a single XML element named at construction. parse and sync only check
 * that the element's name matches, toElement emits an empty element of that name, delta generation
 * does nothing, and the model reports itself non-empty unless a subclass says otherwise;
 * subclasses add the content.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

import org.jdom.Element;

public abstract class AbstractModel extends ConfigObject
  implements SyncableModel
{
  public static final String ARG_NULL_MSG = "Argument cannot be null.";

  protected String elementName;
  
  
  public AbstractModel (ConfigObject owner, String elementName)
  {
    super (owner);
    // A null element name is rejected here, since parse, sync and toElement all rely on it.
    requireNonNull (elementName);
    this.elementName = elementName;
  }
  
  public AbstractModel (String elementName)
  {
    this (null, elementName);
  }

  @Override
  public int hashCode ()
  {
    // Hashes by the object key, so that key must be non-null.
    return getObjectKey ().hashCode ();
  }

  public static void requireNonNull (Object o)
  {
    if (o == null)
      throw new IllegalArgumentException (ARG_NULL_MSG);
  }

  @Override
  public void generateDelete (Vector v) {}
  
  @Override
  public void generateDelta (ConfigObject backup, Vector deltas) 
  {}
  
  @Override
  public void parse (Element el)
  {
    if (! getElementName2 ().equals (el.getName ()))
      throw new IllegalArgumentException ("XMLDMObject.parse: element mismatch");
  }

  @Override
  public String getElementName2 ()
  {
    return elementName;
  }

  @Override
  public void sync (Element el, SyncableModel backup)
  {
    if (! getElementName2 ().equals (el.getName ()))
      throw new IllegalArgumentException ("XMLDMObject.sync: element mismatch");
  }

  @Override
  public Element toElement ()
  {
    return new Element (getElementName2 ());
  }
  
  @Override
  public boolean isEmpty4 ()
  {
    return false;
  }
    
}
