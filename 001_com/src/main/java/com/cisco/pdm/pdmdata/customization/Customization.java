/*
 * Holds one portal customization: a key, display strings, two lists of bindings, and a fixed set
 * of sub-objects. The constructor registers the sub-objects with the inherited list through add3
 * and keeps the int each call returns, so the typed getters can fetch them back with get. equals
 * compares the strings, the active flags of the bindings, the bookmark and settings sub-objects,
 * and finally the inherited state. applyEntryChanges and applyItemChanges compare this object's
 * bindings with another Customization's, index by index, and write the key onto the bound
 * resources or items. clone gives the copy its own vectors of cloned bindings.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Iterator;
import java.util.Vector;

public class Customization extends ModelList
{
  private String objectKey="";
  private String description="";
  /**
   * Starts as null, unlike the other strings, and equals does not compare it.
   */
  private String title = null;
  private String folder="";
  private String subtitle="";
  /**
   * Each ...Ref field holds the int that add3 returned for one sub-object in the constructor; the
   * getter of the same name passes it back to get.
   */
  private int generalRef; 
  private int menuRef;
  private int logonRef;
  private int resourcesRef;
  private int bannerRef;
  private int webRef;
  private int supportRef;
  private int headerRef;
  private int navigationRef;
  private int colorsRef;
  private int tabsRef;
  private int displayGroupRef;
  private int settingsRef;
  private int linksRef;
  private int bookmarkRef;

  /**
   * Bindings are compared and applied by position, so another Customization's vectors must line up
   * index by index with these.
   */
  private Vector<ResourceBinding> entries = new Vector<ResourceBinding>();
  private Vector<MenuItemBinding> items = new Vector<MenuItemBinding>();
  
  public Customization(String objectKey) 
  {
    // A null key is refused because hashCode and equals dereference objectKey.
    if (objectKey==null) throw new IllegalArgumentException();
    this.objectKey=objectKey;
    // Each getter below casts get(ref) to the class added here for that ref, so a ref and its
    // class must stay paired if this list changes.
    generalRef=add3(new PageStyle());
    menuRef=add3(new Menu());
    logonRef=add3(new LogonLabels());
    resourcesRef=add3(new CredentialFieldMap());
    bannerRef=add3(new PortalImageSettings());
    webRef=add3(new ValueSetting());
    supportRef=add3(new ServerSettings());
    headerRef=add3(new PortalStyle());
    navigationRef=add3(new Navigation());
    colorsRef=add3(new PortalControlSet());
    tabsRef=add3(new Tabs());
    displayGroupRef=add3(new DisplayGroup());
    settingsRef=add3(new PortalEntry());
    linksRef=add3(new LogonPageStyle());
    bookmarkRef=add3(new ExternalBookmark());
  }
  
  public void setObjectKey(String objectKey)
  {
    // A null argument is ignored, so the key stays non-null on this path.
    if (objectKey != null)
      this.objectKey = objectKey;
  }
  public String getObjectKey() { return objectKey; }
  
  public Customization withObjectKey(String objectKey)
  {
    // Calls ModelList's clone rather than the override below, so the per-binding copying in
    // clone() does not run here. Unlike setObjectKey, this path assigns the argument without a
    // null check.
    Customization c = (Customization)super.clone();
    if (this.objectKey.equals(objectKey))
      return c;
    
    c.objectKey = objectKey;
    
    return c;
  }
  
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    
    if (!(o instanceof Customization))
      return false;
    
    Customization c = (Customization)o;
    
    // The title field is not among the compared fields.
    if (!bothEqual(objectKey, c.objectKey))
      return false;
    if (!bothEqual(description, c.description))
      return false;
    if (!bothEqual(folder, c.folder))
      return false;
    if (!bothEqual(subtitle, c.subtitle))
      return false;
    // Entries and items are compared only by their active flags at the same index, not by what
    // they bind.
    if (!hasSameEntries(c.getEntries()))
      return false;
    if (!hasSameItems(c.getItems()))
      return false;
    
    ExternalBookmark b = getExternalBookmark();
    ExternalBookmark bb = c.getExternalBookmark();
    // Two missing bookmarks count as equal; exactly one missing makes the objects unequal. The
    // bookmark is checked with isEquivalentTo, not equals.
    if ((b != null) && (bb != null))
    {
      if (!b.isEquivalentTo(bb))
        return false;
    }
    else if ((b != null) || (bb != null))
      return false;
    
    PortalEntry s = getSettings();
    PortalEntry ss = c.getSettings();
    if ((s != null) && (ss != null))
    {
      if (!s.equals(ss))
        return false;
    }
    else if ((s != null) || (ss != null))
      return false;
    
    
    // The inherited comparison runs last, after the cheaper field checks have had a chance to
    // fail.
    return super.equals(o);   
  }
  
  public int hashCode()
  {
    // Uses only objectKey, which equals also compares.
    return objectKey.hashCode();
  }
  
  public void generateDelete(Vector configObjects)
  {
    // no Deleting object for this one
  }
  
  public void generateDelta(ConfigObject c, Vector configObjects) 
  {
    // A null argument is allowed through to the inherited delta logic; only a non-null object of
    // another type is refused.
    if ((c!=null) && !(c instanceof Customization)) throw new IllegalArgumentException();
    super.generateDelta(c,configObjects);
  }
  
  public String getCustomizationKey()
  {
    return objectKey;
  }
  
  public void setTitle(String title) 
  {
    this.title = title;
  }
  
  public String getTitle() 
  {
    return title;
  }
  
  public PageStyle getGeneral()
  {
    return (PageStyle)get(generalRef);
  }
  
  public Menu getMenu()
  {
    return (Menu)get(menuRef);
  }
  
  public LogonLabels getLogon()
  {
    return (LogonLabels)get(logonRef);
  }
  
  public CredentialFieldMap getResources()
  {
    return (CredentialFieldMap)get(resourcesRef);
  }
  
  public PortalImageSettings getBanner()
  {
    return (PortalImageSettings)get(bannerRef);
  }
  
  public ValueSetting getWeb()
  {
    return (ValueSetting)get(webRef);
  }
  
  public ServerSettings getSupport()
  {
    return (ServerSettings)get(supportRef);
  }
  
  public PortalStyle getHeader()
  {
    return (PortalStyle)get(headerRef);
  }
  
  public Navigation getNavigation()
  {
    return (Navigation)get(navigationRef);
  }
  
  public PortalControlSet getColors()
  {
    return (PortalControlSet)get(colorsRef);
  }
  
  public Tabs getTabs()
  {
    return (Tabs)get(tabsRef);
  }
  
  public DisplayGroup getDisplayGroup()
  {
    return (DisplayGroup)get(displayGroupRef);
  }
  
  public PortalEntry getSettings()
  {
    return (PortalEntry)get(settingsRef);
  }
  
  public LogonPageStyle getLinks()
  {
    return (LogonPageStyle)get(linksRef);
  }
  
  public ExternalBookmark getExternalBookmark()
  {
    return (ExternalBookmark)get(bookmarkRef);
  }
  
  /**
   * Replaces the sub-object in the same slot that getExternalBookmark reads.
   */
  public void setExternalBookmark(ExternalBookmark value)
  {
    set(value, bookmarkRef);
  }
  
  public String getFolder()
  {
    return folder;
  }
  
  public void setFolder(String folder)
  {
    if (folder != null)
      this.folder = folder;
  }
  
  public String getSubtitle()
  {
    return subtitle;
  }
  
  public void setSubtitle(String subtitle)
  {
    if (subtitle != null)
      this.subtitle = subtitle;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public void setDescription(String description)
  {
    if (description != null)
      this.description = description;
  }
  
  public Vector<ResourceBinding> getEntries()
  {
    return entries;
  }
  
  /**
   * Stores the given vector itself; a null here makes hasSameEntries and clone throw on size() or
   * iterator().
   */
  public void setEntries(Vector<ResourceBinding> value)
  {
    entries = value;
  }
  
  public Vector<MenuItemBinding> getItems()
  {
    return items;
  }
  
  public void setItems(Vector<MenuItemBinding> value)
  {
    items = value;
  }
  
  /**
   * Returns false when sizes differ and true for two empty vectors. For example, flags
   * [true,false] against [true,true] return false at index 1. A null argument throws.
   */
  public boolean hasSameEntries(Vector<ResourceBinding> value)
  {
    boolean result = false;
    
    if (entries.size() == value.size())
    {
      result = true;
      for (int i = 0; i < entries.size(); i++)
      {
        ResourceBinding b1 = entries.elementAt(i);
        ResourceBinding b2 = value.elementAt(i);
        if (b1.getActive() !=  b2.getActive())
        {
          result = false;
          break;
        }
      }
    }
    return result;
  }
  
  public boolean hasSameItems(Vector<MenuItemBinding> value)
  {
    boolean result = false;
    
    if (items.size() == value.size())
    {
      result = true;
      for (int i = 0; i < items.size(); i++)
      {
        MenuItemBinding b1 = items.elementAt(i);
        MenuItemBinding b2 = value.elementAt(i);
        if (b1.getActive() !=  b2.getActive())
        {
          result = false;
          break;
        }
      }
    }
    return result;
  }
  
  // assigns this customization to newly activated entries and the default one to deactivated entries
  public void applyEntryChanges(Customization value)
  {
    // Runs over this object's size and indexes value's vector at the same positions, so value must
    // have at least as many entries.
    for (int i = 0; i < entries.size(); i++)
    {
      ResourceBinding b1 = entries.elementAt(i);
      ResourceBinding b2 = value.getEntries().elementAt(i);
      
      // Suppose value has key "A" and this has key "B". Active here but not in value: the resource
      // gets "B". Inactive here but active in value: the resource reverts to "DfltCustomization".
      // Active in both: it is rewritten to "B" only because the keys differ. Inactive in both: it
      // is left alone.
      if (b1.getActive() && !b2.getActive())
        b1.getResource().getWebvpnAttributes().setCustomizationName(objectKey);
      else if (!b1.getActive() && b2.getActive())
        b1.getResource().getWebvpnAttributes().setCustomizationName("DfltCustomization");
      else if (b1.getActive() && !value.getCustomizationKey().equals(objectKey))
        b1.getResource().getWebvpnAttributes().setCustomizationName(objectKey);
    }
  }
  
  // assigns this customization to newly activated items and clears it on deactivated items
  public void applyItemChanges(Customization value)
  {
    // Same positional walk as applyEntryChanges, so value's item list must be at least as long as
    // this one.
    for (int i = 0; i < items.size(); i++)
    {
      MenuItemBinding b1 = items.elementAt(i);
      MenuItemBinding b2 = value.getItems().elementAt(i);
      
      // Deactivated items call inherit() instead of receiving a default name; the other two cases
      // store this key as in applyEntryChanges.
      if (b1.getActive() && !b2.getActive())
        b1.getItem().getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getCustomization().setString(objectKey);
      else if (!b1.getActive() && b2.getActive())
        b1.getItem().getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getCustomization().inherit();
      else if (b1.getActive() && !value.getCustomizationKey().equals(objectKey))
        b1.getItem().getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getCustomization().setString(objectKey);
    }
  }
  
  public Object clone()
  {
    // The inherited clone is followed by fresh vectors of cloned bindings, so adding to or
    // removing from the copy's lists leaves this object's lists unchanged.
    Customization newCustomization = (Customization)super.clone();
    
    Vector<ResourceBinding> newEntries = new Vector<ResourceBinding>();
    for (Iterator<ResourceBinding> i = entries.iterator(); i.hasNext(); )
      newEntries.add((ResourceBinding)i.next().clone());
    newCustomization.setEntries(newEntries);
    
    Vector<MenuItemBinding> newItems = new Vector<MenuItemBinding>();
    for (Iterator<MenuItemBinding> i = items.iterator(); i.hasNext(); )
      newItems.add((MenuItemBinding)i.next().clone());
    newCustomization.setItems(newItems);
    
    return newCustomization;
  }
  
  public String toString()
  {
    return objectKey;
  }
}
