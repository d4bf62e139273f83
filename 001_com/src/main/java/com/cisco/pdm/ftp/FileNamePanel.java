/*
 * Criterion control for matching FTP file names against either one regular expression or a regex
 * class, chosen in a shared selector form. setCriterion loads an existing match into the form.
 * checkMatch shows an error and returns false if the active mode has no selection. setMatch then
 * builds an FtpFileNameMatch from the selection, so callers run checkMatch first.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.FtpFileNameMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JComponent;

class FileNamePanel extends CriterionControl {

    MatchSelectorPanel form;
    /**
     * Widget panel taken from form; getComponent returns it, and error dialogs focus on it.
     */
    RegexSelectorPanel panel;
    InspectMatch criterion;
  
    FileNamePanel(String id, ManagerApplet context) {
        super(id);
        form = new MatchSelectorPanel(context);
        panel = form.getWidgets();
    }

  public void setCriterion(InspectMatch match) {
    if (match == null) {
      return;
    }
    
    // A regex object takes precedence over a class; a match with neither leaves the form
    // unchanged.
    if (match.getRegexObject() != null) {
      form.setRegexMode(true);
      form.selectRegex(match.getRegexObject());
    } else if (match.getRegexClassChecked() != null) {
      form.setClassMode(true);
      form.selectClass(match.getRegexClassChecked());
    }
  }  
  
  public void setMatch(boolean allowWarning) {

      RegularExpression regex = form.getSelectedRegex();
      RegexClass regexClass = form.getSelectedClass();
    
    // Throws when the active mode has no selection, the same case checkMatch reports to the user.
    if ((form.isRegexMode() && regex == null)
    || (form.isClassMode() && regexClass == null))
      throw new RuntimeException("Call validateFields() before this.");

    if (form.isRegexMode()) {
      // The warning flag passed to the match is always true here, whatever allowWarning was.
      criterion = new FtpFileNameMatch(regex, true);
      
    } else {
      criterion = new FtpFileNameMatch(regexClass, true);
    }
  }

  public InspectMatch getCriterion() {
    return criterion;
  }

  public boolean checkMatch(boolean allowWarning) {
    
    
    if (form.isRegexMode() && form.getSelectedRegex() == null) {
      MessageDialogs.showErrorAndFocus(panel, panel, 
        "Select a regular expression.");
      return false;
    } 
    
    if (form.isClassMode() && form.getSelectedClass() == null) {
      MessageDialogs.showErrorAndFocus(panel, panel,
        "Select a regular expression class.");
      return false;
    }
    
    return true;
  }
  
  public JComponent getComponent() {
    return panel;
  }
}
