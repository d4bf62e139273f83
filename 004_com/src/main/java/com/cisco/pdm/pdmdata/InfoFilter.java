/*
 * Screens output: null, blank or one-character text is dropped, and so is any text mentioning
 * "warning". Text mentioning both "info" and "cleared" locks the main UI and is dropped too.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.AppContext;

class InfoFilter implements OutputFilter {

  /**
   * @see com.cisco.pdm.pdmdata.OutputFilter#filter(String)
   */
  public String filter(String src) {

    if ((src != null) && (src.trim().length() > 1)) {
      String s = src.toLowerCase();

      if ((s.indexOf("info") >= 0) && (s.indexOf("cleared") >= 0)) {
        AppContext.getMainInstance().setUiLocked(true);
        return null;
      }

      if (s.indexOf("warning") >= 0) {
        return null;
      }

      return src;
    }

    return null;
  }
}
