/*
 * Holds a menu's enabled flag, caption and list of labeled items. equals compares the three
 * fields, then the inherited state.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.ArrayList;

public class Menu extends ModelList
{
  private boolean enabled=false;
  private String caption="";
  private ArrayList<LabeledValue> menuItems=new ArrayList<LabeledValue>();
  
  /**
   * Accepts null; addMenuItem then makes a new list.
   */
  public void setMenuItems(ArrayList<LabeledValue> menuItems)
  {
    this.menuItems=menuItems;
  }
  
  public void addMenuItem(LabeledValue v) 
  {
    // Recreates the list if setMenuItems stored null.
    if(menuItems==null) {
      menuItems=new ArrayList<LabeledValue>();
    }
    // Duplicates, as judged by LabeledValue.equals, are not added twice.
    if(!menuItems.contains(v)) {
      menuItems.add(v);
    }
  }
  
  public ArrayList<LabeledValue> getMenuItems() { return menuItems; }
  
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean getEnabled() { return enabled; }
  public String getCaption() { return caption; }
  
  public void setCaption(String caption) 
  {
    // Null is ignored, but an empty caption is accepted.
    if (caption != null)
      this.caption=caption;
  }
  
  public boolean equals(Object o) 
  {
    if (o == this) 
      return true;
    
    if (!(o instanceof Menu))
      return false;
    
    Menu m=(Menu)o;
    if (enabled != m.enabled)
      return false;
    if (!bothEqual(caption,m.caption))
      return false;
    if (!bothEqual(menuItems,m.menuItems))
      return false;
 
    return super.equals(o);
  }  
}
