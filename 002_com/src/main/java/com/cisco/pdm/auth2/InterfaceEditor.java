/*
 * Edits one BFD interface entry through a BfdIntervalPanel form, choosing between a named
 * single-hop template and explicit transmit, receive and multiplier values. Every registered
 * listener funnels into updateFieldStates, so each toggle or selection re-derives which controls
 * are enabled. load fills the form in edit mode, validateInput checks ranges and duplicates, and
 * saveData builds a fresh BfdInterface and adds it to the current device's interface list.
 * isModified compares that result with the entry passed to load.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.bfd.BfdInterface;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComboBox;

public class InterfaceEditor
  implements ConfigPage, ActionListener
{
  /**
   * Rebuilt by saveData and replaced by populateInterfaceNames; getResult returns it and
   * isModified compares it with originalInterface.
   */
  private BfdInterface workingInterface;
  /**
   * Set only when load runs in mode 2, so it stays null for a new entry.
   */
  private BfdInterface originalInterface;
  private final BfdIntervalPanel form;

  public InterfaceEditor(ManagerApplet context)
  {
    this.form = new BfdIntervalPanel();


    this.form.interfaceCombo.addActionListener(this);
    this.form.templateCombo.addActionListener(this);
    this.form.echoCheckBox.addActionListener(this);
    this.form.templateCheckBox.addActionListener(this);
    this.form.minReceiveField.addActionListener(this);


    // Templates are listed before updateFieldStates so the combo already holds its items when its
    // enabled state is set.
    populateTemplates();


    updateFieldStates();
    // This also sets workingInterface to an empty BfdInterface, so getResult returns that rather
    // than null until saveData runs.
    populateInterfaceNames(MainFrameController.currentDevice(), this.form.interfaceCombo);
  }

  /**
   * Checks run in order and stop at the first failure, which shows a message and returns false:
   * template chosen when template mode is on, then transmit and receive in 50-999, then multiplier
   * in 3-50, each range check done only while that field is enabled.
   */
  @Override
  public boolean validateInput()
  {
    if ((this.form.templateCheckBox.isSelected()) && (this.form.templateCombo.getSelectedItem() == null)) {
      MessageDialogs.showMessage(this.form, "Template Name cannot be empty", 2);
      this.form.templateCombo.requestFocus();
      return false;
    }
    if ((this.form.minTransmitField.isEnabled()) && (!InputValidator.validateIntFieldDefault(this.form, this.form.minTransmitField, 50, 999))) {
      return false;
    }
    if ((this.form.minReceiveField.isEnabled()) && (!InputValidator.validateIntFieldDefault(this.form, this.form.minReceiveField, 50, 999))) {
      return false;
    }
    if ((this.form.multiplierField.isEnabled()) && (!InputValidator.validateIntFieldDefault(this.form, this.form.multiplierField, 3, 50))) {
      return false;
    }
    Object port = null;
    MainFrameController.currentDevice().getPortNames();
    MainFrameController.currentDevice().getBfdConfig().getInterfaces();

    // an interface that is still selectable must not be configured yet
    for (BfdInterface bfdIF : MainFrameController.currentDevice().getBfdConfig().getInterfaces()) {
      // The interface combo is disabled in edit mode, so this duplicate check applies only while
      // adding a new entry.
      if ((this.form.interfaceCombo.getSelectedItem() != null) && (this.form.interfaceCombo.getSelectedItem().equals(bfdIF.getName())) && (this.form.interfaceCombo.isEnabled())) {
        MessageDialogs.showMessage(this.form, bfdIF.getName() + " is already configured.", 2);
        this.form.interfaceCombo.requestFocus();
        return false;
      }
    }
    return true;
  }

  public boolean isApplyEnabled() {
    return true;
  }

  @Override
  public String getHelpId() {
    return "ae_bfd_interface";
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    updateFieldStates();
  }

  @Override
  public String getTitle() {
    return "Edit Interface";
  }

  @Override
  public Component getComponent() {
    return this.form;
  }

  @Override
  public void load(int mode, Object item, Object owner) {
    // Only mode 2 copies an existing entry into the form; any other mode keeps the form's current
    // contents.
    if (mode == 2) {
      this.originalInterface = ((BfdInterface)item);
      this.form.interfaceCombo.setSelectedItem(this.originalInterface.getName());
      this.form.templateCombo.setSelectedItem(this.originalInterface.getTemplateName());
      this.form.echoCheckBox.setSelected(this.originalInterface.isEchoEnabled());
      // The template box is ticked only for a non-null, non-empty template name; an entry saved
      // with manual values has an empty name and stays unticked.
      if ((this.originalInterface.getTemplateName() != null) && (!this.originalInterface.getTemplateName().isEmpty()))
        this.form.templateCheckBox.setSelected(true);
      // A stored zero means the value was not set, so the field keeps what it holds; for example
      // an entry saved in template mode has 0 for all three timers.
      if (this.originalInterface.getMinRx() != 0) {
        this.form.minReceiveField.setValue(this.originalInterface.getMinRx());
      }
      if (this.originalInterface.getInterval() != 0) {
        this.form.minTransmitField.setValue(this.originalInterface.getInterval());
      }
      if (this.originalInterface.getMultiplier() != 0) {
        this.form.multiplierField.setValue(this.originalInterface.getMultiplier());
      }

      // Locking the combo keeps the edited entry's name fixed and turns off the duplicate check in
      // validateInput.
      this.form.interfaceCombo.setEnabled(false);
    }
    updateFieldStates();
  }

  /**
   * In template mode the three timers are saved as 0 and only the template name is kept; otherwise
   * the name is saved as empty. Example: template box ticked with T1 selected gives useTemplate
   * true, templateName T1, interval 0, minRx 0, multiplier 0.
   */
  @Override
  public void saveData() {
    this.workingInterface = new BfdInterface();
    int interval = 0;
    int minRx = 0;
    int multiplier = 0;
    String templateName = "";
    boolean echo = this.form.echoCheckBox.isSelected();

    if (!this.form.templateCheckBox.isSelected()) {
      interval = this.form.minTransmitField.getValue();
      minRx = this.form.minReceiveField.getValue();
      multiplier = this.form.multiplierField.getValue();
    }
    else {
      templateName = (String)this.form.templateCombo.getSelectedItem();
    }
    this.workingInterface.setUseTemplate(this.form.templateCheckBox.isSelected());
    this.workingInterface.setEchoEnabled(echo);
    this.workingInterface.setInterval(interval);
    this.workingInterface.setMinRx(minRx);
    this.workingInterface.setMultiplier(multiplier);
    this.workingInterface.setTemplateName(templateName);
    this.workingInterface.setName((String)this.form.interfaceCombo.getSelectedItem());
    // The new object is added to the device's interface list in both add and edit mode.
    MainFrameController.currentDevice().getBfdConfig().getInterfaces().addInterface(this.workingInterface);
  }

  public void updateFieldStates() {
    // Template mode counts only when the box is both enabled and ticked; in that mode echo is
    // cleared and locked, while leaving it re-enables echo without ticking it again.
    if ((this.form.templateCheckBox.isEnabled()) && (this.form.templateCheckBox.isSelected())) {
      FormBuilder.setComponentEnabled(this.form.minReceiveLabel, false);

      FormBuilder.setComponentEnabled(this.form.minTransmitLabel, false);

      FormBuilder.setComponentEnabled(this.form.multiplierLabel, false);


      this.form.templateCombo.setEnabled(true);

      this.form.echoCheckBox.setEnabled(false);
      this.form.echoCheckBox.setSelected(false);
    } else {
      FormBuilder.setComponentEnabled(this.form.minReceiveLabel, true);

      FormBuilder.setComponentEnabled(this.form.minTransmitLabel, true);

      FormBuilder.setComponentEnabled(this.form.multiplierLabel, true);


      this.form.templateCombo.setEnabled(false);

      this.form.echoCheckBox.setEnabled(true);
    }
  }

  @Override
  public Object getResult() {
    return this.workingInterface;
  }

  private BfdTemplate findTemplate(String name) {
    return MainFrameController.currentDevice().getBfdConfig().getTemplates().get(name);
  }

  /**
   * Lists only templates whose hop type equals single-hop, ignoring case, adding each template's
   * object key to the combo.
   */
  private void populateTemplates() {
    this.form.templateCombo.removeAllItems();

    Enumeration templates = MainFrameController.currentDevice().getBfdConfig().getTemplates().getKeyEnumeration();
    while (templates.hasMoreElements()) {
      BfdTemplate temp = findTemplate((String)templates.nextElement());

      if (temp.getHopType().equalsIgnoreCase("single-hop"))
        this.form.templateCombo.addItem(temp.getObjectKey());
    }
  }

  /**
   * The name source depends on the device model group: named interfaces for the second group,
   * active interfaces otherwise. Names are copied into a new list before sorting, null names and
   * names starting with BVI are skipped, then ports are removed by display name, so a port is
   * dropped only when its display name equals a listed name.
   */
  public void populateInterfaceNames(Firewall firewall, JComboBox<String> box)
  {
    Object ifnames = null;
    List<String>names = null;
    if (MainFrameController.currentDevice().isSecondModelGroup()) {
      names = new ArrayList(firewall.getNamedInterfaceNames());
    }
    else {
      names = new ArrayList(firewall.getActiveInterfaceNames());
    }
    FirewallInterface[] ports = MainFrameController.currentDevice().getFilteredPorts();
    Collections.sort(names);

    this.workingInterface = new BfdInterface();

    box.removeAllItems();
    for (String name : names)
      if ((name != null) && (!name.startsWith("BVI")))
        box.addItem(name);
    // DNS interfaces are removed only while device feature 367 is enabled.
    if (MainFrameController.currentDevice().isFeatureEnabled(367)) {
      for (FirewallInterface port : ports) {
        if (port.isDnsInterface()) {
          box.removeItem(port.getDisplayName());
        }
      }
    }
    if (MainFrameController.currentDevice().isSecondModelGroup())
      for (FirewallInterface port : ports)
        if (port.isMgmtSecondary())
          box.removeItem(port.getDisplayName());
  }

  @Override
  public boolean isModified()
  {
    // A new entry has no original, so it always reports modified; an edited one relies on
    // BfdInterface.equals.
    return (this.originalInterface == null) || (!this.originalInterface.equals(this.workingInterface));
  }
}
