/*
 * Keyed collection of child models stored under one XML element. parse reads every child element
 * with the tag childTag, asks the subclass's createChild for a model and adds it; toElement writes
 * each stored child back under a new element. sync does nothing, and the collection counts as
 * empty when it holds no children.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class CompositeModel extends KeyedCollection 
  implements SyncableModel, ChildFactory
{
  protected String elementName;
  protected String childTag;

  public CompositeModel (String elementName, String childTag)
  {
    this (null, elementName, childTag);
  }
  
  public CompositeModel (ConfigObject owner, String elementName, String childTag)
  {
    super (owner);
    this.elementName = elementName;
    this.childTag = childTag;
  }

  @Override
  public String getObjectKey ()
  {
    return getElementName2 ();
  }

  @Override
  public int hashCode ()
  {
    return getObjectKey ().hashCode ();
  }

  @Override
  public String getElementName2 ()
  {
    return elementName;
  }
    
  /**
   * Load the xml data into the implementation classes.
   * 
   */
  @Override
  public void parse (Element el)
  {
    if (! getElementName2 ().equals (el.getName ()))
      throw new IllegalArgumentException ("The XML element is not for this object.");
    
    Element elChild;
    SyncableModel obj;
    // Only direct children named childTag are read; other children are ignored, and a null from
    // createChild drops that element.
    List elList = el.getChildren (childTag);
    for (Iterator it = elList.iterator (); it.hasNext (); )
    {
      elChild = (Element)it.next ();
      if ((obj = createChild (elChild)) != null)
        add2 ((ConfigObject)obj);
    }
  }

  /**
   * Does nothing at this level.
   */
  @Override
  public void sync (Element el, SyncableModel backup) {}

  /**
   * Produces an element that contains all the elements for each child this 
   * object contains.
   * 
   */
  @Override
  public Element toElement ()
  {
    Element el = new Element (getElementName2 ());
    Element elChild;
    SyncableModel obj;
    for (Iterator it2 = getObjects ().iterator (); it2.hasNext (); )
    {
      obj = (SyncableModel)it2.next ();
      // A child may return null, as DescriptionModel does when its text is empty, and is then left
      // out.
      if ((elChild = obj.toElement ()) != null)
        el.addContent (elChild);
    }
    return el;
  }

  @Override
  public boolean isEmpty4 () 
  {
    return size5() == 0;
  }

  @Override
  protected Map createMap ()
  {
    // A LinkedHashMap iterates in insertion order, which keeps children in the order they were
    // added.
    return new LinkedHashMap();
  }
};
