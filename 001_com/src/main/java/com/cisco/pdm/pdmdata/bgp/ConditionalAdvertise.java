/*
 * Models one conditional-advertisement entry for a BGP neighbor. The entry holds an advertise
 * route-map name, optional exist-map and non-exist-map names, and summary-only and suppressed
 * flags. Setters call setModified only when the value really differs. The owner chain (an
 * EntryList, then that list's owner, a BgpNeighbor) supplies the neighbor address and the
 * address-family mode used when commands are emitted. generateDelta and generateDelete both emit
 * the line from buildCommand, and the delete form is prefixed with "no". Collections identify an
 * entry by a key made from the three map names, and equals compares the same three names but
 * neither flag.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ConditionalAdvertise extends ConfigObject
{


  private String advertiseMap;


  private String existMap;


  private String nonExistMap;


  private boolean summaryOnly;


  private boolean suppressed;



  /**
   * Leaves summaryOnly and suppressed false; only their setters or the copy constructor change
   * them.
   */
  public ConditionalAdvertise(String advertiseMap, String existMap, String nonExistMap)
  {
    this.advertiseMap = advertiseMap;
    this.existMap = existMap;
    this.nonExistMap = nonExistMap;
  }


  /**
   * Copies every field, so clone returns an object that equals this one and has the same object
   * key.
   */
  public ConditionalAdvertise(ConditionalAdvertise ca)
  {
    advertiseMap = ca.advertiseMap;
    existMap = ca.existMap;
    nonExistMap = ca.nonExistMap;
    summaryOnly = ca.summaryOnly;
    suppressed = ca.suppressed;
  }

  /**
   * Sets the name of the advertise route map.
   */
  public void setAdvertiseMap(String advertiseMap)
  {
    if (!bothEqual(this.advertiseMap, advertiseMap))
    {
      this.advertiseMap = advertiseMap;
      setModified();
    }
  }

  /**
   * Sets the name of the exist route map.
   */
  public void setExistMap(String existMap)
  {
    if (!bothEqual(this.existMap, existMap))
    {
      this.existMap = existMap;
      setModified();
    }
  }

  /**
   * Sets the name of the non-exist route map.
   */
  public void setNonExistMap(String nonExistMap)
  {
    if (!bothEqual(this.nonExistMap, nonExistMap))
    {
      this.nonExistMap = nonExistMap;
      setModified();
    }
  }

  public String getAdvertiseMap()
  {
    return advertiseMap;
  }

  public String getExistMap()
  {
    return existMap;
  }

  public String getNonExistMap()
  {
    return nonExistMap;
  }

  public void setSummaryOnly(boolean summaryOnly)
  {
    if (this.summaryOnly != summaryOnly)
    {
      this.summaryOnly = summaryOnly;
      setModified();
    }
  }

  public void setSuppressed(boolean suppressed)
  {
    if (this.suppressed != suppressed)
    {
      this.suppressed = suppressed;
      setModified();
    }
  }


  public boolean isSummaryOnly()
  {
    return summaryOnly;
  }


  public boolean isSuppressed()
  {
    return suppressed;
  }


  @Override
  public ConditionalAdvertise clone()
  {
    return new ConditionalAdvertise(this);
  }

  @Override
  public EntryList getOwner()
  {
    return (EntryList) super.getOwner();
  }


  /**
   * Walks two levels up, from the owning EntryList to that list's owner, so the entry must sit in
   * an EntryList inside a neighbor before any command is built.
   */
  public BgpNeighbor getNeighbor()
  {
    return getOwner().getOwnerList();
  }

  private String buildCommand()
  {
    StringBuilder sb = new StringBuilder();
    String cmd = "neighbor " + getNeighbor().getAddress();
    if (!advertiseMap.equals("-- None --"))
    {
      sb.append(cmd + " advertise-map " + advertiseMap);
      sb.append(existMap != null ? " exist-map " + existMap : "");
      sb.append(nonExistMap != null ? " non-exist-map " + nonExistMap : "");
    }
    return sb.toString();

  }


  /**
   * Matches on the concatenated key only, so two entries with the same three map names count as
   * the same item whatever their flags.
   */
  @Override
  public boolean keyEquals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof ConditionalAdvertise))
    {
      return false;
    }
    ConditionalAdvertise a = (ConditionalAdvertise) o;
    return bothEqual(getObjectKey(), a.getObjectKey());
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof ConditionalAdvertise))
    {
      return false;
    }
    ConditionalAdvertise ca = (ConditionalAdvertise) o;
    return bothEqual(advertiseMap, ca.advertiseMap)
           && bothEqual(existMap, ca.existMap)
           && bothEqual(nonExistMap, ca.nonExistMap);
  }


  @Override
  public void generateDelete(Vector<ConfigSetting> v)
  {
    // Commands run under the address-family mode taken from the neighbor's command context.
    setModeCommand(getNeighbor().getCommandContext().getAddressFamilyCommand());
    appendLine(v, "no " + buildCommand());
  }


  @Override
  public void generateDelta(ConfigObject old, Vector<ConfigSetting> v)
  {
    // The full line is emitted when there is no previous entry or when any of the three map names
    // differs from the old one.
    if (old == null || !equals(old))
    {
      setModeCommand(getNeighbor().getCommandContext().getAddressFamilyCommand());
      appendLine(v, buildCommand());
    }
  }

  @Override
  public String getObjectKey()
  {
    // Joins the names with no separator; advertise "A", exist "B" and a null non-exist map give
    // "AB", because each null optional map adds nothing.
    return "" + advertiseMap + (existMap == null ? "" : existMap) + (nonExistMap == null ? "" : nonExistMap);
  }
}
