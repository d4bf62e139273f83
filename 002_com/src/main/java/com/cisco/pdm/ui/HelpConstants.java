package com.cisco.pdm.ui;

import com.cisco.common.swing.HelpIdBase;

/**
 * Help id constants.
 */
public class HelpConstants extends HelpIdBase {
  /**
   * Prefix for help ids.
   */
  public static final String HELP_PREFIX                                = "help/";
}
