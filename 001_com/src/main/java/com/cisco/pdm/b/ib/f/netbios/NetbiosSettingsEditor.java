/*
 * Settings page for a NetBIOS inspect map that lets the user turn protocol-violation checking on
 * and choose the action to take. setValue loads the entry's violation action into a
 * TypedActionController and sets the checkbox to match. reset writes back: it stores the
 * controller's action when the box is ticked and clears the action otherwise. Changing the
 * checkbox toggles the controller's enabled state and enables any edit button set through
 * setEditButton.
 */
package com.cisco.pdm.b.ib.f.netbios;

import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.netbios.NetbiosMatch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

class NetbiosSettingsEditor implements PanelCtrl, ActionListener {
  ViolationOptionsPanel panel;
  TypedActionController editor;
  ActionConfig[] columnDefs = {
    new ActionConfig(1, true, false),
    new ActionConfig(7, false, false)
  };
  NetbiosMatch currentEntry;
  JButton editButton;

  NetbiosSettingsEditor() {
    // The controller must exist before the panel, because the panel embeds the controller's view.
    editor = new TypedActionController(columnDefs);
    panel = new ViolationOptionsPanel(editor.getView());
    panel.setName("Settings");
    wireListeners();    
  }

  private void wireListeners() {
    panel.violationsCheckBox.addActionListener(this);   
  }

  @Override
  public void setValue(InspectPolicyMap entry) {
    // The entry must be a NetbiosMatch, or the cast fails.
    currentEntry = (NetbiosMatch)entry;
    TypedAction action = null;
    if(currentEntry == null) {
      action = null;
    }
    else {
      action = currentEntry.getProtocolViolationAction();
    }
    // A missing entry, or a no-action violation action, shows the box unticked, no action and a
    // disabled controller.
    panel.violationsCheckBox.setSelected(currentEntry == null ? 
                                         false : !(action.isNoAction()));
    editor.setTypedAction(currentEntry == null || action.isNoAction() ?
                          null : action);    
    editor.setEnabledState(currentEntry == null ? 
                           false : !(action.isNoAction()));
  }

  @Override
  public boolean isValid() {    
    return true;
  }

  @Override
  public void reset() {
    if(currentEntry == null) {
      // Without a loaded entry, reset writes into a new NetbiosMatch with an empty name, which
      // getEntry then returns.
      currentEntry = new NetbiosMatch("");
    }
    if(panel.violationsCheckBox.isSelected()) {
      // Pushes the controller's on-screen values into its TypedAction before that action is read.
      editor.applyToTypedAction();
      currentEntry.setProtocolViolationAction(editor.getTypedAction());
    }
    else {
      currentEntry.resetViolationAction();
    }
  }  

  public NetbiosMatch getEntry() {
    return currentEntry;
  }

  @Override
  public JComponent getPanel() {
    return panel;
  }

  public void setEditButton(JButton btn) {
    editButton = btn;
    editor.setButton(btn);
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    editor.setEnabledState(panel.violationsCheckBox.isSelected());
    // Any checkbox change enables the edit button, including unticking the box.
    if(editButton != null)
      editButton.setEnabled(true);
  }
}
