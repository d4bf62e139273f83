/*
 * Two-column form with a full-width "Check for protocol violations" checkbox above an indented
 * action panel supplied by the caller. NetbiosSettingsEditor passes in its controller's view and
 * listens to the checkbox.
 */
package com.cisco.pdm.b.ib.f.netbios;

import com.cisco.pdm.classmap.ui.ActionPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ViolationOptionsPanel extends JPanel {
  ActionPanel settings;
  JCheckBox violationsCheckBox = new JCheckBox("Check for protocol violations");
      

  public ViolationOptionsPanel(ActionPanel settings) {
    this.settings = settings;
    // Layout errors are printed, not thrown, so the constructor still returns a panel.
    try {
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception{
    ExtendedFormBuilder form = new ExtendedFormBuilder("indent, pref:grow", this);
    form.appendLineWithSpan(violationsCheckBox, 2);
    form.indent();
    form.appendLine(settings);    
  }
}
