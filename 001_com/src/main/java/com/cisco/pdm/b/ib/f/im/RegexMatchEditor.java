/*
 * Criterion editor for IM matches on a regular expression or a regex class, used for version,
 * login names and filename. The MatchSelectorPanel switches between regex mode and class mode.
 * setCriterion picks the mode from whichever value the existing match holds, and checkMatch
 * insists that a selection exists for the current mode. setMatch turns that selection into the
 * match class named by the criterion label. setMatch throws when no selection exists, so
 * checkMatch must pass first.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.im.ClientLoginName;
import com.cisco.pdm.pdmdata.im.FileExtension;
import com.cisco.pdm.pdmdata.im.FileName;
import com.cisco.pdm.pdmdata.im.PeerLoginName;
import com.cisco.pdm.pdmdata.im.Version;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComponent;

class RegexMatchEditor extends MatchCriterionEditor.CriterionControl {
  MatchSelectorPanel regexPanel;
  /**
   * The selector's widgets. getComponent returns this, not regexPanel, and the error dialogs
   * anchor to it.
   */
  RegexSelectorPanel component;
  InspectMatch match;

  RegexMatchEditor(String protoName, ManagerApplet context) {
    super(protoName);
    regexPanel = new MatchSelectorPanel(context);
    component = regexPanel.getWidgets();
  }

  @Override
  public void setCriterion(InspectMatch entry) {
    if(entry == null) {
      // A new criterion starts in regex mode.
      regexPanel.setRegexMode(true);
    }
    else {
      
      // A regex object takes precedence over a regex class when both are set; when neither is set,
      // the mode is left unchanged.
      if (entry.getRegexObject() != null) {
        regexPanel.setRegexMode(true);
        regexPanel.selectRegex(entry.getRegexObject());
      } else
      if (entry.getRegexClassChecked() != null) {
        regexPanel.setClassMode(true);
        regexPanel.selectClass(entry.getRegexClassChecked());
      }
    }
  }

  @Override
  public void setMatch(boolean negDest) {
    RegularExpression regex = regexPanel.getSelectedRegex();
    RegexClass regexClass =  regexPanel.getSelectedClass();
    // This is the same condition checkMatch reports, raised here as an exception for callers that
    // skip the check.
    if((regexPanel.isRegexMode() && regex == null) ||
        (regexPanel.isClassMode() && regexClass == null))
    {
      throw new RuntimeException("Call validateFields() before this.");
    }

    // Both branches choose the class by label, and a label not listed leaves match null. For
    // example, "Filename" in class mode yields a FileName built on the selected RegexClass.
    if (regexPanel.isRegexMode()) {
        if(criterionName.equals("Client Login Name")) {
          match = new ClientLoginName(regex, negDest);
        }
        else if(criterionName.equals("Client Peer Login Name")) {
          match = new PeerLoginName(regex, negDest);
        }
        else if(criterionName.equals("Version")) {
          match = new Version(regex, negDest);
        }
        else if(criterionName.equals("Filename")) {
          match = new FileName(regex, negDest);
        }
        else if(criterionName.equals("File Extension")) {
          match = new FileExtension(regex, negDest);
        }
        else {
          match = null;
        }
    } else {
      if(criterionName.equals("Client Login Name")) {
        match = new ClientLoginName(regexClass, negDest);
      }
      else if(criterionName.equals("Client Peer Login Name")) {
        match = new PeerLoginName(regexClass, negDest);
      }
      else if(criterionName.equals("Version")) {
        match = new Version(regexClass, negDest);
      }
      else if(criterionName.equals("Filename")) {
        match = new FileName(regexClass, negDest);
      }
      else if(criterionName.equals("File Extension")) {
        match = new FileExtension(regexClass, negDest);
      }
      else {
        match = null;
      }
    }
        
  }

  @Override
  public boolean checkMatch(boolean negDest) {
    boolean result = true;
    
    if (regexPanel.isRegexMode() && regexPanel.getSelectedRegex() == null) {
        MessageDialogs.showErrorAndFocus(component, component, "Select a regular expression.");
        result = false;
    }
    else if (regexPanel.isClassMode() && regexPanel.getSelectedClass() == null) {
      MessageDialogs.showErrorAndFocus(component, component, "Select a regular expression class.");
      result = false;
    }
    else if (criterionName.equals("Filename")) {      
      StandardDialog2.showMessage(component, "Match filename will not take effect for MSN Messenger.", 1);      
    }
        
    return result;
  }

  @Override
  public JComponent getComponent() {
    return component;
  }

  @Override
  public InspectMatch getCriterion() {
    return match;
  }

  @Override
  public void onActivate() {
    regexPanel.setControlsEnabled(true);
  }
}
