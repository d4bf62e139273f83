/*
 * Security-level editor for an FTP inspect map. Its customise step opens a file-type filtering
 * dialog on the regex entries of the map and merges the changes back only when OK is pressed.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.ftp.FtpInspectMap;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.ManagerApplet;

/** Editor for the setting(s) specified by an AE FTP inspect policy map. */
public class FtpFileTypeFilter extends SecurityLevelEditor {
  
  public FtpFileTypeFilter(boolean checkCapabilities,
                           ManagerApplet context)
  {
    super("ftp", checkCapabilities, true, context);
    setLevels(new int[] {0, 2} );
    setCustomizeLabel("File Type Filtering");
  }
  
  /**
   * Builds two summary lines from the mask flags, e.g. "Mask Banner Enabled" and "Mask Reply
   * Disabled"; setting must be an FtpInspectMap or the cast throws.
   */
  public String[] getOptions() {
    String[] options = new String[2];
    FtpInspectMap map = (FtpInspectMap) setting;
    options[0] = "Mask Banner " 
      + (map.isMaskBanner() ? "Enabled" : "Disabled");
    options[1] = "Mask Reply " 
      + (map.isMaskReply() ? "Enabled" : "Disabled");
    return options;
  }
  
  FileTypeFilterInspect ft;
  
  public boolean isCustomizable() {
    // The dialog controller is created on first use and reused on later calls.
    if (ft == null)
      ft = new FileTypeFilterInspect(getContext());
    
    // The dialog edits the list returned by copyRegexEntries; the setting itself changes only
    // through the merge below.
    ActionSortedList current
      = FtpInspectMaps.copyRegexEntries(
                      (ActionSortedList) setting.getClassMatchList());
    ft.setData(current);
    
    if (FrameDialog.showDialog(panel, "File Type Filtering", 
                                ft.getPanel3(), ft) 
         == FrameDialog.RESULT_OK)
    {
      ft.reset();
      
      ActionSortedList modified = (ActionSortedList) ft.getData();
      // Returns true only when OK was pressed and the edited list differs from the current one.
      if (!setting.getClassMatchList().equals(modified)) {
        FtpInspectMaps.mergeRegexEntries(
             (ActionSortedList) setting.getClassMatchList(),
             modified);
        return true;
      }
    }
    return false;
  }
}
