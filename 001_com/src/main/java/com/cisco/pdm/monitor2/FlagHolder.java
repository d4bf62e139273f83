/*
 * Declares accessors for an item's enabled, active and read-only flags, plus its title and
 * description.
 */
package com.cisco.pdm.monitor2;

public abstract interface FlagHolder
{
  public boolean isEnabled();

  public void setEnabled(boolean flag);

  public boolean isReadOnly();

  public boolean isActive();

  public void setActive(boolean flag);

  public String getTitle3();

  public String getDescription();
}
