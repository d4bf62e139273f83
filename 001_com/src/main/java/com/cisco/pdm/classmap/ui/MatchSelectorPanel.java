/*
 * Lets the user pick either a regular expression or a regular expression class for a match. It
 * uses two radio buttons, two combo boxes filled from the current device's extra settings, and a
 * manage button for each side. Radio changes enable only the chosen side's combo and button. The
 * manage buttons go through the RegexManagerPanel and RegexClassMapPanel helpers, which refresh
 * the combos and may lead to a call on the MatchSelectorListener. Lookups by the selected name
 * turn combo entries back into device objects.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import com.cisco.pdm.b.ib.regex.RegexClassMapListPanel;
import com.cisco.pdm.b.ib.regex.RegexClassMapPanel;
import com.cisco.pdm.b.ib.regex.RegexClassPanel2;
import com.cisco.pdm.b.ib.regex.RegexManagerPanel;

public class MatchSelectorPanel implements ActionListener, ItemListener {
  private MatchSelectorListener listener;
  RegexClassMapListPanel regexModel = new RegexClassMapListPanel();
  RegexClassPanel2 classModel = new RegexClassPanel2();
  RegexManagerPanel regexHelper;
  RegexClassMapPanel classHelper;
  /**
   * Field initializers run before the constructor body, so these widgets exist when bindListeners
   * wires them.
   */
  RegexSelectorPanel widgets = new RegexSelectorPanel();

  public MatchSelectorPanel(ManagerApplet context) {

    // bindListeners also calls resetSelection, which reads the current device, so a device must be
    // available when this panel is constructed.
    bindListeners();

    regexHelper = new RegexManagerPanel(regexModel, context);
    classHelper = new RegexClassMapPanel(classModel, context);
  }

  private void bindListeners() {
    widgets.regexRadio.addItemListener(this);
    widgets.regexClassRadio.addItemListener(this);
    widgets.regexManageButton.addActionListener(this);
    widgets.regexClassManageButton.addActionListener(this);
    // This runs after the listeners are added, so selecting the regex radio here goes through
    // itemStateChanged whenever its state actually changes.
    resetSelection();
  }

  public void resetSelection() {
    refreshRegexItems();
    refreshClassItems();
    widgets.regexRadio.setSelected(true);
    setControlsEnabled(true);
  }

  public void showRegexSelection(RegularExpression initialRegex) {
    refreshRegexItems();
    refreshClassItems();
    widgets.regexRadio.setSelected(true);
    selectRegex(initialRegex);
    setControlsEnabled(true);
  }

  public void showClassSelection(RegexClass initialClass) {
    refreshRegexItems();
    refreshClassItems();
    widgets.regexClassRadio.setSelected(true);
    selectClass(initialClass);
    setControlsEnabled(true);
  }

  private void refreshRegexItems() {
    Enumeration regexEnum = MainFrameController.currentDevice().getExtraSettings().getRegularExpressions().getValueEnumeration();

    // The combo is emptied and refilled in the enumeration's order. With Swing's default combo
    // model the first name added becomes the selection, so any earlier choice is lost unless a
    // select method runs afterwards, as it does in showRegexSelection.
    widgets.regexCombo.removeAllItems();

    // Add regexes to the combo box
    while (regexEnum.hasMoreElements()) {
      RegularExpression regex = (RegularExpression)regexEnum.nextElement();

      widgets.regexCombo.addItem(regex.getName());
    }
  }

  private void refreshClassItems() {
    Enumeration classEnum = MainFrameController.currentDevice().getExtraSettings().getRegexClasses().getValueEnumeration();

    // This is the same refill as for regexes, listing each class by getClassName.
    widgets.regexClassCombo.removeAllItems();

    // Add classes to the combo box
    while (classEnum.hasMoreElements()) {
      RegexClass myClass = (RegexClass)classEnum.nextElement();

      widgets.regexClassCombo.addItem(myClass.getClassName());
    }
  }

  public void setRegexMode(boolean flag) {
    // Unlike setClassMode, this updates the regex controls directly instead of waiting for an item
    // event.
    widgets.regexRadio.setSelected(flag);
    updateRegexControls();
  }

  public boolean isRegexMode() {
    return widgets.regexRadio.isSelected();
  }

  public void selectRegex(RegularExpression regex) {
    widgets.regexCombo.setSelectedItem(regex.getName());
    updateClassControls();
  }

  public void selectRegexByName(String name) {
    widgets.regexCombo.setSelectedItem(name);
    updateClassControls();
  }

  public RegularExpression getSelectedRegex() {
    // An empty combo yields null; otherwise the device's regular expressions are searched for the
    // selected name.
    if (widgets.regexCombo.getItemCount() > 0) {
      return MainFrameController.currentDevice().
                                getExtraSettings().getRegularExpressions().
                                findByName((String)widgets.regexCombo.getSelectedItem());
    } else {
      return null;
    }
  }

  public void setClassMode(boolean flag) {
    widgets.regexClassRadio.setSelected(flag);
  }

  public boolean isClassMode() {
    return widgets.regexClassRadio.isSelected();
  }

  public void selectClass(RegexClass regexClass) {
    widgets.regexClassCombo.setSelectedItem(regexClass.getClassName());
  }

  public void selectClassByName(String name) {
    widgets.regexClassCombo.setSelectedItem(name);
  }

  public RegexClass getSelectedClass() {
    if (widgets.regexClassCombo.getItemCount() > 0) {
      return MainFrameController.currentDevice().
          getExtraSettings().getRegexClasses().
          findByName((String)widgets.regexClassCombo.getSelectedItem());
    } else {
      return null;
    }
  }

  public RegexSelectorPanel getWidgets() {
    return widgets;
  }

  public boolean validateSelection() {
    // Only the side whose radio is selected is checked, and only for an empty list.
    if (widgets.regexRadio.isSelected() && widgets.regexCombo.getItemCount() == 0) {
      FormValidator.showErrorAndFocus(widgets, widgets.regexCombo, "Select a regular expression.");
      return false;
    }

    if (widgets.regexClassRadio.isSelected() && widgets.regexClassCombo.getItemCount() == 0) {
      FormValidator.showErrorAndFocus(widgets, widgets.regexClassCombo, "Select a regular expression class.");
      return false;
    }

    return true;
  }

  public void setControlsEnabled(boolean flag) {
    // Disabling turns off all six controls. Enabling turns on just the two radios and lets the
    // update methods enable each combo and manage button by the state of its radio; with the regex
    // radio selected, for example, the regex combo and its button are enabled.
    if (!flag) {
      widgets.regexRadio.setEnabled(false);
      widgets.regexCombo.setEnabled(false);
      widgets.regexManageButton.setEnabled(false);
      widgets.regexClassRadio.setEnabled(false);
      widgets.regexClassCombo.setEnabled(false);
      widgets.regexClassManageButton.setEnabled(false);
    } else {
      widgets.regexRadio.setEnabled(true);
      widgets.regexClassRadio.setEnabled(true);

      updateRegexControls();
      updateClassControls();
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == widgets.regexManageButton) {
      // The listener is told only when the helper's refreshComboBox returns true and a listener
      // has been set.
      if (regexHelper.refreshComboBox(widgets.regexCombo) && listener != null) {
        listener.onRegexAddRequested();
      }
    } else { // class manage button
      if (classHelper.refreshComboBox(widgets.regexClassCombo) && listener != null) {
        listener.onClassAddRequested();
      }
    }
  }

  public void itemStateChanged(ItemEvent e) {
    // Any source other than the regex radio is taken as the class radio. Each radio's event
    // updates only its own combo and button, and a deselection disables them.
    if (e.getSource() == widgets.regexRadio) {
      updateRegexControls();
    } else { // class radio button
      updateClassControls();
    }
  }

  public void updateRegexControls() {
    boolean flag = widgets.regexRadio.isSelected();

    widgets.regexCombo.setEnabled(flag);
    widgets.regexManageButton.setEnabled(flag);
  }

  public void updateClassControls() {
    boolean flag = widgets.regexClassRadio.isSelected();

    widgets.regexClassCombo.setEnabled(flag);
    widgets.regexClassManageButton.setEnabled(flag);
  }

public void setListener(MatchSelectorListener listener) {
  this.listener = listener;
}

  public interface MatchSelectorListener {
    void onRegexAddRequested();
    void onClassAddRequested();
  }
}
