/*
 * Holds an ordered set of named child models and maps them onto an XML element. parse hands each
 * child element to the child model of the same name; toElement writes the non-empty children in
 * model order. sync edits an existing element in place using a backup holder, removing, inserting
 * or recursively syncing only the children marked modified. locateChildIndex and childIndexAt work
 * out where a new child element goes so the element keeps the model's order.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.support.DeviceContext;

import java.util.Iterator;
import java.util.List;

import org.jdom.Content;
import org.jdom.Element;

public class HolderModel extends ModelList implements SyncableModel
{
  protected String elementName2;
  
  public HolderModel (String elementName)
  {
    this (null, elementName);
  }

  public HolderModel (ConfigObject owner, String elementName)
  {
    super (owner);
    elementName2 = elementName;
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
    return elementName2;
  }

  @Override
  public void parse (Element el)
  {
    // A name mismatch is only logged here, whereas sync throws for the same case.
    if (! getElementName2 ().equals (el.getName ()))
      DeviceContext.log ("XMLDMHolder", "getElementName()=" + getElementName2 () + ", element.getName()=" + el.getName ());

    SyncableModel child;
    Element elChild;
    String childName;
    List elList = el.getChildren ();
    for (Iterator it = elList.iterator (); it.hasNext (); )
    {
      elChild = (Element)it.next ();
      childName = elChild.getName ();
      if ((child = getChild (childName)) != null)
        child.parse (elChild);
      else
        DeviceContext.log ("XMLDMHolder", "No data model for element: " + childName);
    }
  }

  @Override
  public void sync (Element el, SyncableModel backup)
  {
    if (! el.getName ().equals (getElementName2 ()))
      throw new IllegalArgumentException ("XMLDMHolder.sync: wrong element name");

    // The backup must itself be a holder, since each child's backup is fetched from it by element
    // name.
    if ((backup == null) || ! (backup instanceof HolderModel))
      throw new IllegalArgumentException ("XMLDMHolder.sync, wrong type of backup");

    Element elChild;
    SyncableModel child;
    int elemIndex;
    for (int dataModelIndex = 0; dataModelIndex < items.size (); dataModelIndex++)
    {
      child = (SyncableModel)items.elementAt (dataModelIndex);
      elChild = el.getChild (child.getElementName2 ());
      if (child.isModified ())
      {
        // An emptied child loses its element; removeChild drops the first child with that name.
        if (child.isEmpty4 ())
          el.removeChild (child.getElementName2 ());
        else
          if (elChild == null)
          {
            elChild = child.toElement ();
            // The new element is placed before the element of the next later model that is
            // present, or appended if none is.
            elemIndex = locateChildIndex (dataModelIndex, el);
            if (elemIndex == -1)
              el.addContent (elChild);
            else
              el.addContent (elemIndex, elChild);
          }
          else
          {
            SyncableModel childBackup = ((HolderModel)backup).getChild (child.getElementName2 ());
            child.sync (elChild, childBackup);
          }
      }
    }
  }
  /**
   * Precondition: the element for the model at dataModelIndex must be absent, else this throws.
   * Example: content [text, <a>, text, <c>] and models [a, b, c]; for b it checks c, whose content
   * index is 3, so b goes in before <c>.
   */
  protected final int locateChildIndex (int dataModelIndex, Element el)
  {
    if (el.getChild (((SyncableModel)items.elementAt (dataModelIndex)).getElementName2 ()) != null)
      throw new IllegalArgumentException ("XMLDMHolder.locateElementChildIndex called with wrong dataModelIndex");
    for(int i = dataModelIndex + 1; i < items.size (); i ++)
    {
      int elemIndex = childIndexAt (i, el);
      if (elemIndex != -1)
        return elemIndex;
    }
    return -1;
  }
  
  protected final int childIndexAt (int dataModelIndex, Element el)
  {
    int elemIndex = 0;
    SyncableModel dmSibling = (SyncableModel)items.elementAt (dataModelIndex);
    // Counts every content node, text and comments included, because addContent(index, ...)
    // indexes the whole content list rather than only elements.
    for (Iterator it = el.getContent ().iterator (); it.hasNext (); )
    {
      Content content = (Content)it.next ();
      if (! (content instanceof Element))
        elemIndex++;
      else
      {
        Element element = (Element)content;
        if (dmSibling.getElementName2 ().equals (element.getName ()))
          return elemIndex;
        elemIndex++;
      }
    }
    return -1;
  }

  @Override
  public Element toElement ()
  {
    Element el = new Element (getElementName2 ());
    SyncableModel child;
    Element elChild;
    for (Object obj : items.toArray ())
    {
      child = (SyncableModel)obj;
      if (child.isEmpty4 ())
        continue;
      elChild = child.toElement ();
      if (elChild != null)
        el.addContent (elChild);
    }
    return el;
  }

  public SyncableModel getChild (String elementName)
  {
    SyncableModel child;
    for (Object obj : items.toArray ())
    {
      if (! (obj instanceof SyncableModel))
        continue;
      child = (SyncableModel)obj;
      // Linear search; the first child with that element name wins.
      if (elementName.equals (child.getElementName2 ()))
        return child;
    }
    return null;
  }

  
  @Override
  public boolean isEmpty4 ()
  {
    return items.size () == 0;
  }

};
