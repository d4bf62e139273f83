/*
 * Criterion control with no input widget. It always passes validation, ignores any match given to
 * setCriterion, and on save builds a PassiveFtpMatch that carries the allowWarning flag.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.PassiveFtpMatch;

import javax.swing.JComponent;

/** Simple checkbox (i.e. no user input). */
class PassiveFtpOption extends CriterionControl {

  InspectMatch criterion;
  
  PassiveFtpOption(String id) {
    super(id);
  }
  
  public void setCriterion(InspectMatch match) {
  }
  
  public boolean checkMatch(boolean allowWarning) {
    return true;
  }
  
  public JComponent getComponent() {
    return null;
  }
  
  public void setMatch(boolean allowWarning) {
    // Replaces any earlier criterion; getCriterion returns null until this has run.
    criterion = new PassiveFtpMatch(allowWarning);
  }
  
  public InspectMatch getCriterion() { return criterion; }
}
