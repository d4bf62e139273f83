/*
 * Holds the visibility flag and three labels of the navigation bar, with defaults. equals compares
 * all four fields, then the inherited state.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

public class Navigation extends ModelList
{
  /**
   * Starts visible.
   */
  private boolean visible=true;
  private String addressLabel="Address";
  private String browseLabel="Browse";
  private String logoutLabel="Logout";
  
  
  public void setVisible(boolean visible) { this.visible=visible; }
  
  public void setAddressLabel(String addressLabel)
  {
    // Only null is rejected, so an empty label replaces the default. The same holds for the browse
    // and logout setters.
    if (addressLabel != null)
      this.addressLabel=addressLabel;
  }
  
  public void setBrowseLabel(String browseLabel)
  {
    if (browseLabel != null)
      this.browseLabel=browseLabel;
  }
  
  public void setLogoutLabel(String logoutLabel)
  {
    if (logoutLabel != null)
      this.logoutLabel=logoutLabel;
  }
  
  public boolean getVisible() { return visible; }
  public String getAddressLabel() { return addressLabel; }
  public String getBrowseLabel() { return browseLabel; }
  public String getLogoutLabel() { return logoutLabel; }
  
  public boolean equals(Object o) 
  {
    if (o == this) 
      return true;
    
    if (!(o instanceof Navigation))
      return false;
    
    Navigation n=(Navigation)o;
    // The flag is compared directly; the labels go through bothEqual.
    if (visible != n.visible)
      return false;
    if (!bothEqual(addressLabel,n.addressLabel))
      return false;
    if (!bothEqual(browseLabel,n.browseLabel))
      return false;
    if (!bothEqual(logoutLabel,n.logoutLabel))
      return false;
 
    return super.equals(o);
  }
}
