/*
 * Contract for objects that write their settings into a Properties set.
 */
package com.cisco.pdm.monitor2;

import java.util.Properties;

public interface PropertiesSavable {
  public void save(Properties props);
}
