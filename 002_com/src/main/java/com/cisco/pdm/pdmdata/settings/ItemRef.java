package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A named entry of an ItemList or a reference list (an interface name, a keyed id): the name is
 * the key; HttpCommand also keeps an enabled flag and a priority on it.
 */
public class ItemRef extends ConfigObject
{
  private final String name;
  private boolean enabled;
  private int priority;

  public ItemRef(String name)
  {
    this.name = name;
  }

  @Override
  public String getObjectKey()
  {
    return name;
  }

  public String getName()
  {
    return name;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public int getPriority()
  {
    return priority;
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  /** The owner writes the commands for its entries; a bare reference adds none. */
  @Override
  public void generateDelete(Vector<ConfigSetting> vector)
  {
  }

  @Override
  public void generateDelta(ConfigObject target, Vector<ConfigSetting> buffer)
  {
  }
}
