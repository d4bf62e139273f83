/*
 * Criterion control that builds an FtpFileTypeMatch from either one regular expression or a regex
 * class chosen in a selector form. setCriterion fills the form from an existing match, and
 * checkMatch shows an error dialog when the active mode lacks a selection. setMatch creates the
 * match from the form and throws on a missing selection, so it relies on checkMatch having passed.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.FtpFileTypeMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JComponent;

class RegexSelectionPanel extends CriterionControl {

  /**
   * Null until setMatch runs; each later setMatch replaces it.
   */
  InspectMatch criterion;

  /**  The panel containing Regex selector widgets. */
  RegexSelectorPanel panel;
  
  /** The object that understands the contents of RegexSelectorPanel. */
  MatchSelectorPanel form;
  
  RegexSelectionPanel(String desc, ManagerApplet context) {
    super(desc);
    form = new MatchSelectorPanel(context);
    panel = form.getWidgets();
  }
  
  public void setCriterion(InspectMatch match) {
    if (match == null) {
      return;
    }

    // A regex object is preferred over a class; with neither present, the form is left untouched.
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
    
    // Rejects a call made without a selection for the active mode, the case checkMatch would have
    // reported.
    if ((form.isRegexMode() && regex == null)
    || (form.isClassMode() && regexClass == null))
      throw new RuntimeException("Call validateFields() before this.");

    if (form.isRegexMode()) {
      // allowWarning is passed through to the match unchanged.
      criterion = new FtpFileTypeMatch(regex, allowWarning);
      
    } else {
      criterion = new FtpFileTypeMatch(regexClass,allowWarning);
    }
  }

  public InspectMatch getCriterion() {
    return criterion;
  }

  public boolean checkMatch(boolean allowWarning) {
    
    
    // Only the active mode's selection is checked; e.g. in class mode an empty regex combo is not
    // an error.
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
  
  
  /**
   * Turns all selector widgets on or off together: both combos, both radio buttons and the class
   * manage button.
   */
  public void setFieldsEnabled(boolean isEnabled) {
    panel.regexClassCombo.setEnabled(isEnabled);
    panel.regexClassRadio.setEnabled(isEnabled);      
    panel.regexCombo.setEnabled(isEnabled);
    panel.regexRadio.setEnabled(isEnabled);
    panel.regexClassManageButton.setEnabled(isEnabled);
    panel.regexClassManageButton.setEnabled(isEnabled);
  }  
}
