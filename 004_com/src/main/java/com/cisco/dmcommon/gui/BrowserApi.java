/*
 * Contract for a browser view: report the selected path, navigate to a path automatically, and
 * refresh its display.
 */
package com.cisco.dmcommon.gui;

//===========================================================================================
public interface BrowserApi
//===========================================================================================
{
  String getCurrentPath();
  void autoBrowseTo(String path);
  void updateBrowser();
}
