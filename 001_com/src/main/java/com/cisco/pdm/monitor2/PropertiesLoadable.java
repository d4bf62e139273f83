/*
 * Contract for objects that read their settings from a Properties set.
 */
package com.cisco.pdm.monitor2;

import java.util.Properties;

public interface PropertiesLoadable {
  public void load(Properties props);
}
