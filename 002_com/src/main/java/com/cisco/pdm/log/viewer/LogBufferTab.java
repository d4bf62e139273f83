/*
 * Tab used by the log buffer viewer that supplies the fixed "Log Buffer" title; everything else
 * comes from LogTab.
 */
package com.cisco.pdm.log.viewer;

import com.cisco.pdm.ui.ManagerApplet;

public class LogBufferTab extends LogTab {
   public static final String TITLE = "Log Buffer";

   public LogBufferTab(LogViewerDelegate delegatee, ManagerApplet config) {
      super(delegatee, config);
   }

   @Override
   protected String getTabTitle() {
      return TITLE;
   }

}
