/*
 * Declares two operations for implementers: a flag-taking reset returning a boolean, and an
 * enabled-state setter.
 */
package com.cisco.pdm.gui.wizard;

public interface Toggleable {
  public boolean resetToFactoryDefaults(boolean keepRoute);
  public void setEnabledFor(boolean enabled);
}
