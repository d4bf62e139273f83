/*
 * Criterion control for matching FTP request commands through twelve checkboxes. setCriterion
 * ticks the boxes named in the match's space-separated value text, or clears all of them for a
 * null match. checkMatch requires at least one box to be ticked. setMatch joins the ticked
 * commands back into a space-separated string and wraps it in an FtpRequestCommandMatch.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.FtpRequestCommandMatch;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;

import javax.swing.JComponent;

class RequestCommandPanel extends CriterionControl {

  /**
   * The checkbox panel is created with the control, and getComponent returns it.
   */
  RequestCommandBoxes panel = new RequestCommandBoxes();
  InspectMatch criterion;

  RequestCommandPanel(String id) {
    super(id);
  }

  
  /**
   * Loading a match only ever sets boxes to true, so boxes ticked earlier stay ticked unless a
   * null match has cleared them first.
   */
  public void setCriterion(InspectMatch match) {
    if (match == null) {
      panel.appeBox.setSelected(false);
      panel.cdupBox.setSelected(false);
      panel.deleBox.setSelected(false);
      panel.getBox.setSelected(false);
      panel.helpBox.setSelected(false);
      panel.mkdBox.setSelected(false);
      panel.rmdBox.setSelected(false);
      panel.putBox.setSelected(false);
      panel.rnfrBox.setSelected(false);
      panel.rntoBox.setSelected(false);
      panel.siteBox.setSelected(false);
      panel.stouBox.setSelected(false);
      return;
    }

    String commands = match.getMatchValueText();
    // Splits on spaces; StringTokenizer skips empty tokens, so "GET  PUT" with two spaces still
    // ticks both boxes.
    StringTokenizer tok = new StringTokenizer(commands, " ");
    
    while (tok.hasMoreTokens()) {
      String command = tok.nextToken();
      // Case is ignored and unknown tokens are skipped, e.g. "get" ticks the GET box while "LIST"
      // changes nothing.
      if (command.equalsIgnoreCase("APPE")) {
        panel.appeBox.setSelected(true);
      } else if (command.equalsIgnoreCase("CDUP")) {
        panel.cdupBox.setSelected(true);
      } else if (command.equalsIgnoreCase("DELE")) {
        panel.deleBox.setSelected(true);
      } else if (command.equalsIgnoreCase("GET")) {
        panel.getBox.setSelected(true);
      } else if (command.equalsIgnoreCase("HELP")) {
        panel.helpBox.setSelected(true);
      } else if (command.equalsIgnoreCase("MKD")) {
        panel.mkdBox.setSelected(true);
      } else if (command.equalsIgnoreCase("PUT")) {
        panel.putBox.setSelected(true);
      } else if (command.equalsIgnoreCase("RMD")) {
        panel.rmdBox.setSelected(true);
      } else if (command.equalsIgnoreCase("RNFR")) {
        panel.rnfrBox.setSelected(true);
      } else if (command.equalsIgnoreCase("RNTO")) {
        panel.rntoBox.setSelected(true);
      } else if (command.equalsIgnoreCase("SITE")) {
        panel.siteBox.setSelected(true);
      } else if (command.equalsIgnoreCase("STOU")) {
        panel.stouBox.setSelected(true);
      }
    }
  }
  
  public void setMatch(boolean allowWarning) {
    // Builds the value in a fixed order, each command followed by a space, so ticking GET and PUT
    // always gives "GET PUT " whatever order they were loaded in.
    String requestCommands = (panel.appeBox.isSelected() ? "APPE " : "");
    requestCommands += (panel.cdupBox.isSelected() ? "CDUP " : "");
    requestCommands += (panel.deleBox.isSelected() ? "DELE " : "");
    requestCommands += (panel.getBox.isSelected() ? "GET " : "");
    requestCommands += (panel.helpBox.isSelected() ? "HELP " : "");
    requestCommands += (panel.mkdBox.isSelected() ? "MKD " : "");
    requestCommands += (panel.putBox.isSelected() ? "PUT " : "");
    requestCommands += (panel.rmdBox.isSelected() ? "RMD " : "");
    requestCommands += (panel.rnfrBox.isSelected() ? "RNFR " : "");
    requestCommands += (panel.rntoBox.isSelected() ? "RNTO " : "");
    requestCommands += (panel.siteBox.isSelected() ? "SITE " : "");
    requestCommands += (panel.stouBox.isSelected() ? "STOU " : "");
    // With no box ticked the string is empty, the case checkMatch rejects.
    criterion = new FtpRequestCommandMatch(requestCommands, allowWarning);
  }

  public boolean checkMatch(boolean allowWarning) {
    
    
    // Fails only when all twelve boxes are clear.
    if (!panel.appeBox.isSelected() && !panel.cdupBox.isSelected() && 
        !panel.deleBox.isSelected() && !panel.getBox.isSelected() &&
        !panel.helpBox.isSelected() && !panel.mkdBox.isSelected() &&
        !panel.putBox.isSelected() && !panel.rmdBox.isSelected() &&
        !panel.rnfrBox.isSelected() && !panel.rntoBox.isSelected() &&
        !panel.siteBox.isSelected() && 
        !panel.stouBox.isSelected()) {
      MessageDialogs.showErrorAndFocus(panel, panel, 
        "Select at least one Request Command");
      return false;
    } 
    
    return true;
  }
  
  public JComponent getComponent() {
    return panel;
  }

  public InspectMatch getCriterion() {
    return criterion;
  }
}
