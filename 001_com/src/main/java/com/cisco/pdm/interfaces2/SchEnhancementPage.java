package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.wizard.WizardConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Smart Call Home enrollment step. The choice is kept in WizardConfig.pendingCallHomeAction (1
 * anonymous, 2 do not enable, 3 registered with the contact e-mail, 4 remind me later), which
 * generateCommands turns into the call-home commands when the wizard finishes.
 */
public final class SchEnhancementPage extends WizardPage implements ItemListener {

  private SmartCallHomePanel form;

  public SchEnhancementPage(String pageTitle, ManagerApplet context) {
    super(new SmartCallHomePanel(), pageTitle, context);
    form = (SmartCallHomePanel) panel;
    form.setPage(this);
    // The e-mail field is enabled only while Registered is selected.
    form.registeredButton.addItemListener(this);
    form.emailField.setEnabled(form.registeredButton.isSelected());
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    form.emailField.setEnabled(form.registeredButton.isSelected());
  }

  @Override
  public boolean validate() {
    if (form.registeredButton.isSelected() && isFieldEmpty(form.emailField)) {
      MessageDialogs.showErrorAndFocus(this, form.emailField,
          "Please enter a valid Email Address for enabling Registered Smart Call Home.");
      return false;
    }
    return true;
  }

  @Override
  public void apply() {
    if (form.anonymousButton.isSelected())
      WizardConfig.pendingCallHomeAction = 1;
    else if (form.doNotEnableButton.isSelected())
      WizardConfig.pendingCallHomeAction = 2;
    else if (form.registeredButton.isSelected()) {
      services.setContactEmail(getFieldText(form.emailField));
      WizardConfig.pendingCallHomeAction = 3;
    } else
      WizardConfig.pendingCallHomeAction = 4;
  }

  @Override
  public String getSummary() {
    if (form.anonymousButton.isSelected())
      return "Smart Call Home: Anonymous Reporting";
    if (form.doNotEnableButton.isSelected())
      return "Smart Call Home: Not enabled";
    if (form.registeredButton.isSelected())
      return "Smart Call Home: Registered (" + getFieldText(form.emailField) + ")";
    return "Smart Call Home: Remind Me Later";
  }
}
