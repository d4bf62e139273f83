/*
 * Builds the FTP class-map criterion editor by registering one control per match type and then
 * laying out the panel.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/**  Matching criteria for an FTP traffic class map. */
class FtpMatchCriterion extends MatchCriterionEditor {
  
  FtpMatchCriterion(ManagerApplet context) {
    super(context);
    
    // The active and passive FTP options are added only when supports(176) holds for the current
    // device.
    boolean isPdm6 = 
      MainFrameController.currentDevice().supports(176);
    
    if (isPdm6) {
      addController(new ActiveFtpOption("Active FTP"));
    }
    addController(new FileNamePanel("File Name", context)); 
    addController(new RegexMapPanel("File Type", context)); 
    if (isPdm6) {
      addController(new PassiveFtpOption("Passive FTP"));
    }
    addController(new RequestCommandPanel("Request Command"));
    addController(new RegexGroupPanel("Server", context));
    addController(new UserNamePanel("User Name", context));
    
    // Called once, after all controllers have been registered.
    buildPanel();
  }
  
  public String getTypeName() { return "FTP"; }

  public String getCaption() {
    return "ae_ftp_match_Criterion";
  }
}
