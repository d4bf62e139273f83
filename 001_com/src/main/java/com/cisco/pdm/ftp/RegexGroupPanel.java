/*
 * A criterion control for FTP server matching that lets the user pick a regular expression or a
 * regex class and builds an FtpServerMatch from it. checkMatch reports a missing selection in an
 * error dialog, while setMatch throws a RuntimeException for the same case, so checkMatch comes
 * first. getCriterion returns null until setMatch runs.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.FtpServerMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

class RegexGroupPanel extends MatchCriterionEditor.CriterionControl
{
  MatchSelectorPanel model;
  RegexSelectorPanel panel;

  InspectMatch policy;
  
  RegexGroupPanel(String s, final ManagerApplet applet)
  {
    super(s);
    model = new MatchSelectorPanel(applet);
    panel = model.getWidgets();
  }

  /**
   * Sets a criterion this control will initially show.
   */
  @Override
  public void setCriterion(InspectMatch policy2)
  {
    // With null the current selection stays as it is; a regex is preferred over a class if both
    // are set.
    if (policy2 == null)
    	return;
  	if (policy2.getRegexObject() != null) {
    	model.setRegexMode(true);
    	model.selectRegex(policy2.getRegexObject());
  	}
  	else if (policy2.getRegexClassChecked() != null)
  	{
  		model.setClassMode(true);
  		model.selectClass(policy2.getRegexClassChecked());
    }
  }

  @Override
  public void setMatch(boolean match)
  {
  	RegularExpression reg = model.getSelectedRegex();
  	RegexClass regc = model.getSelectedClass();
  	if (model.isRegexMode() && reg == null ||
  			model.isClassMode() && regc == null)
  		throw new RuntimeException("Call validateFields() before this.");
  	// The match argument is ignored here: the server criterion is always built with true, and any
  	// mode other than regex mode uses the class.
  	if (model.isRegexMode())
	    policy = new FtpServerMatch(reg, true);
	else
	    policy = new FtpServerMatch(regc, true);
  }

  /** 
   *  Returns the criterion built by setMatch.
   */
  @Override
  public InspectMatch getCriterion()
  {
    return policy;
  }
  
  @Override
  public boolean checkMatch(boolean match)
  {
  	// Only the selection for the active mode is checked; the argument is unused.
  	if (model.isRegexMode() && model.getSelectedRegex() == null)
  	{
    	MessageDialogs.showErrorAndFocus(
    			panel, panel, "Select a regular expression.");
      	return false;
  	}
  	if (model.isClassMode() && model.getSelectedClass() == null) {
    	MessageDialogs.showErrorAndFocus(
    			panel, panel, "Select a regular expression class.");
    	return false;
  	}
    return true;
  }

  @Override
  public JComponent getComponent()
  {
    return panel;
  }

}
