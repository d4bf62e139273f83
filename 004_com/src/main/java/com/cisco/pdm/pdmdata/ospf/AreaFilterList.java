/*
 * Models one OSPF area filter-list, which binds a prefix list to an area in the in or out
 * direction, and turns it into configuration text. The constructor checks the ids and names the
 * object after the router command for its area id. Equality uses the prefix list, the area id and
 * the direction, while the key is the direction alone. diffAgainst emits the config line only when
 * there is no counterpart, and collectChanges emits the same line with a leading no.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class AreaFilterList
  extends ValidatorBase
{
  /**
   * The direction is stored as a boolean: false means in and true means out, which is how
   * directionName maps it.
   */
  public static final boolean IN_DIRECTION = false;
  public static final boolean OUT_DIRECTION = true;
  private int areaId = 0;
  private String areaName = "";
  private String prefixListName = "";
  private boolean outbound;
  
  AreaFilterList() {}
  
  /**
   * Throws IllegalArgumentException when either validator returns a non-zero code, so no
   * half-built object is returned; areaId is checked with the process-id rule and areaName is
   * parsed as an area id.
   */
  public AreaFilterList(int areaId, String areaName, String prefixListName, boolean outbound)
  {
    if ((OspfProcess.checkProcessId(areaId) != 0) || (OspfArea.parseAreaId(areaName) != 0) || ((outbound) && (!outbound)))
    {

      throw new IllegalArgumentException();
    }
    this.areaId = areaId;
    this.areaName = areaName;
    this.prefixListName = prefixListName;
    this.outbound = outbound;
    setObjectName(OspfProcess.routerOspfCommand(areaId));
  }
  
  public int getAreaId() {
    return areaId;
  }
  
  public String getAreaName() {
    return areaName;
  }
  
  public String getPrefixListName() {
    return prefixListName;
  }
  
  public boolean isOutbound() {
    return outbound;
  }
  
  public String getDirection() {
    return directionName(outbound);
  }
  
  /**
   * areaName is not compared, so two filters with the same numeric area but different area text
   * count as equal.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof AreaFilterList)) {
      return false;
    }
    AreaFilterList other = (AreaFilterList)obj;
    if (!prefixListName.equals(other.prefixListName)) {
      return false;
    }
    return (areaId == other.areaId) && (outbound == other.outbound);
  }
  
  /**
   * The key is just "in" or "out"; the area and the prefix list play no part in it.
   */
  public String getObjectKey()
  {
    return getDirection();
  }
  
  public String toString()
  {
    StringBuffer result = new StringBuffer("filterList using prefix list ");
    
    result.append(prefixListName);
    result.append(" with direction ");
    if (!outbound) {
      result.append("in");
    } else {
      result.append("out");
    }
    return result.toString();
  }
  

  /**
   * Example: area 0, list PL1 and outbound give "area 0 filter-list prefix PL1 out".
   */
  private String toConfigLine()
  {
    return "area " + areaName + 
      " filter-list prefix " + prefixListName + " " + getDirection();
  }
  
  public void collectChanges(Vector buf)
  {
    addNewMessage(buf, "no " + toConfigLine());
  }
  
  /**
   * Accepts only a null counterpart, where there is nothing to compare, and emits the full line;
   * any non-null argument throws IllegalArgumentException.
   */
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if (parm != null) {
      throw new IllegalArgumentException();
    }
    addNewMessage(buf, toConfigLine());
  }
  
  public static final String directionName(boolean outbound) {
    return !outbound ? "in" : "out";
  }
}
