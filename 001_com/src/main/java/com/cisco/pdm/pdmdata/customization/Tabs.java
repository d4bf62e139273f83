/*
 * Holds two lists, tabs and links. Each list can be replaced whole or grown one element at a time
 * without duplicates, and equals compares both lists, then the inherited state.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.ArrayList;

public class Tabs extends ModelList
{
  private ArrayList<PortalLink>  tabList=new ArrayList<PortalLink>();
  private ArrayList<Dimension2> linkList=new ArrayList<Dimension2>();
  
  /**
   * Accepts null; addTab then makes a new list.
   */
  public void setTabList(ArrayList<PortalLink> tabList)
  {
    this.tabList=tabList;
  }
  
  public void addTab(PortalLink tab)
  {
    // Rebuilds the list when setTabList stored null.
    if ( this.tabList == null ) {
      this.tabList = new ArrayList<PortalLink>();
    }
    
    // An element already present, judged by PortalLink.equals, is not added again.
    if ( !tabList.contains(tab) ) {
      tabList.add(tab);
    }
  }
  /**
   * Accepts null; addLink then makes a new list.
   */
  public void setLinkList(ArrayList<Dimension2> linkList)
  {
    this.linkList=linkList;
  }
  
  public void addLink(Dimension2 link)
  {
    //check for null and set to empty list if necessary
    if ( this.linkList == null ) {
      this.linkList = new ArrayList<Dimension2>();
    }
    
    // An element already present, judged by Dimension2.equals, is not added again.
    if ( !linkList.contains(link) ) {
      linkList.add(link);
    }
  }
  
  public ArrayList<PortalLink> getTabList() { return tabList; }
  public ArrayList<Dimension2> getLinkList() { return linkList; }
  
  public boolean equals(Object o) 
  {
    if (o == this) 
      return true;
    
    if (!(o instanceof Tabs))
      return false;
    
    Tabs t=(Tabs)o;
    // Both lists must match through bothEqual before the inherited comparison runs.
    if (!bothEqual(tabList,t.tabList))
      return false;
    if (!bothEqual(linkList,t.linkList))
      return false;
 
    return super.equals(o);
  }
}
