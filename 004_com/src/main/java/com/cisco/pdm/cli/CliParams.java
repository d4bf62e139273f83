/*
 * Defines the "&", "?" and "=" separators and four parameter names as public constants, and opens
 * a help page at a bookmark in the local browser.
 */
package com.cisco.pdm.cli;

import com.cisco.dmcommon.util.HelpUtil;

public class CliParams extends HelpUtil
{
  public static String AMP = "&";
  public static String QUESTION = "?";
  public static String PARAM_GT = "gt";
  public static String PARAM_GN = "gn";
  public static String PARAM_GI = "gi";
  public static String PARAM_GV = "gv";
  public static String EQUALS = "=";

   // launch help in local browser
  public static void sendBookmark(String helpPage, String bookmark) {
    invokeBrowser("bookMark", new Object[] {helpPage, bookmark});
  }
}
