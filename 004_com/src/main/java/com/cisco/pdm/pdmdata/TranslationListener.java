/*
 * Lets listeners be registered for and removed from rule change notices, and defines idle, pending
 * and done status codes.
 */
package com.cisco.pdm.pdmdata;

public interface TranslationListener {

  // Status values
  public static final int STATUS_IDLE = 0;

  public static final int STATUS_PENDING = 1;

  public static final int STATUS_DONE = 2;

  public void addChangeListener(RuleChangeListener event_);

  public void removeChangeListener(RuleChangeListener event_);
}
