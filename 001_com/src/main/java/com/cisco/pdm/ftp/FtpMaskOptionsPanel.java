/*
 * Editor page that binds two checkboxes to the banner and reply mask flags of an FTP inspect map.
 * setData copies the flags into the boxes, and reset copies them back.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.ftp.FtpInspectMap;

import javax.swing.JComponent;

public class FtpMaskOptionsPanel implements EditorPage {

  MaskOptionsPanel panel = new MaskOptionsPanel();
  FtpInspectMap options;
  
  public JComponent getComponent() {
    return panel;
  }
  
  public boolean hasChanges() { return true; }
  
  public void setData(InspectPolicyMap map) {
    options = (FtpInspectMap) map;
    panel.maskGreetingBox.setSelected(options.isMaskBanner());
    panel.maskReplyBox.setSelected(options.isMaskReply());
  }

  public void reset() {
    // setData must run first, because options is null until then.
    options.setMaskBanner(panel.maskGreetingBox.isSelected());
    options.setMaskReply(panel.maskReplyBox.isSelected());
  }
}
