/*
 * Describes how a group is displayed: a name, a label, and a mode that is one of three int
 * constants, with a text form for each constant. Setters drop null strings, and equals compares
 * all three fields before the inherited state.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

public class DisplayGroup extends ModelList
{
  private String name="";
  /**
   * Starts as GROUP.
   */
  private int mode=1;
  private String label="";
  
  public static final int NOGROUP=0;
  public static final int GROUP=1;
  public static final int NO_DISPLAY=2;
  
  public DisplayGroup() 
  {
  }
  
  public void setName(String name)
  {
    if (name != null) this.name=name;
  }
  
  public void setMode(int mode) 
  {
    this.mode=mode;
  }
  
  /**
   * Unknown names leave the mode unchanged; a null name throws on equals.
   */
  public void setModeByName(String name) 
  {
    if (name.equals("nogroup")) 
      mode=NOGROUP;
    else if (name.equals("group")) 
      mode=GROUP;
    else if (name.equals("nodisplay")) 
      mode=NO_DISPLAY;
  }
  
  public void setLabel(String label)
  {
    if (label != null) this.label=label;
  }
  
  public String getName() { return name; }
  public int getMode() { return mode; }
  public String getModeName() 
  { 
    // Any value other than GROUP or NO_DISPLAY, including an out-of-range value from setMode, maps
    // to "nogroup", so setModeByName(getModeName()) does not restore such a value.
    return mode==GROUP ? "group" : 
      mode==NO_DISPLAY ? "nodisplay" : 
        "nogroup"; 
  }
  public String getLabel() { return label; }
  
  public boolean equals(Object o) 
  {
    if (o == this) 
      return true;
    
    if (!(o instanceof DisplayGroup))
      return false;
    
    DisplayGroup d=(DisplayGroup)o;
    if (!bothEqual(name,d.name))
      return false;
    if (mode != d.mode)
      return false;
    if (!bothEqual(label,d.label))
      return false;
 
    return super.equals(o);
  }
}
