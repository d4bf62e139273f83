/*
 * Drives the wizard page that edits the host name, the domain name and the enable password on a
 * BasicConfigPanel, reading and writing them through the static services configuration shared by
 * all wizard pages. The constructor links the panel back to this page and hooks the password check
 * box. enter loads the current names into the fields, validate checks every field and reports the
 * first problem, and apply writes the values back. getSummary reads from services rather than from
 * the fields, so it shows only what apply last stored. initFields calls services during
 * construction, so WizardPage.setServices must run before this page is built.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class HostNamePage extends WizardPage implements ItemListener {
  /**
   * Typed view of the inherited panel. Field initializers run after super(...) returns, so the
   * cast sees the BasicConfigPanel passed to the superclass constructor.
   */
  BasicConfigPanel panel = (BasicConfigPanel) super.panel;

  public HostNamePage(String pageTitle, ManagerApplet context) {
    super(new BasicConfigPanel(), pageTitle, context);
    panel.setPage(this);
    initFields();
  }


  private void initFields() {
    // Toggling the check box runs itemStateChanged, which enables or disables the password fields
    // and their labels.
    panel.changePasswordCheckBox.addItemListener(this);
    panel.hostNameField.setName("Host Name");
    panel.domainNameField.setName("Domain Name");

    // The teleworker box is hidden unless services reports the flag tested here. apply still reads
    // its selected state either way.
    if(!services.hasFlag(67))
       panel.teleworkerCheckBox.setVisible(false);
  }


  @Override
  public void enter() {
    super.enter();

    panel.hostNameField.setText(services.getHostname());
    panel.domainNameField.setText(services.getDomainName());
  }

  @Override
  public void apply() {
    services.setHostname(getFieldText(panel.hostNameField));
    services.setDomainName(getFieldText(panel.domainNameField));
   
    // Leaving the box unchecked resets the enable password rather than leaving it untouched.
    if (panel.changePasswordCheckBox.isSelected())
       services.setEnablePassword(getPasswordText(panel.newPasswordField));
    else
       services.resetEnablePassword();

    services.setConfirmed(panel.teleworkerCheckBox.isSelected());
  }

  @Override
  public String getSummary() {
    return "Host Name: " + services.getHostname() + '\n' + "Domain Name: " + services.getDomainName();
  }

  @Override
  public boolean validate() {
    // Checks run in order and stop at the first failure, each showing its own error and focusing
    // the offending field.
    if(!requireField(panel.hostNameField, panel.hostNameLabel)) {
       return false;
    }

    String hn = this.getFieldText(panel.hostNameField);
    if(!MessageDialogs.validateInputFieldMaxLength(this, panel.hostNameField, 63))
       return false;
    
    if(!SystemSettings.isValidHostname(hn, services.getMode())) {
      MessageDialogs.showErrorAndFocus(this, panel.hostNameField,
            "Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.");
      return false;
    }

    String domain = this.getFieldText(panel.domainNameField);
    if(!MessageDialogs.validateInputField(this, panel.domainNameField, 63, 1))
	return false;
    
    // An empty domain is allowed. On FWSM-type firewalls it only shows an informational message,
    // and validation continues.
    if(domain.length() > 0) {
      if(!SystemSettings.isValidDomainName(domain)) {
        MessageDialogs.showErrorAndFocus(this, panel.domainNameField,
              "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters '.' " +
              "or '-'.  It can consist of multiple sections, each separated by a '.'.  Each section must start and end with a letter or digit.");
        return false;
      }
    }
    else if(Firewall.isFwsmType())
      showInfo(ValidationMessages.domainNameEmpty);

    if (panel.changePasswordCheckBox.isSelected()) {
      // The old password must match the current device's value before any new password is
      // considered.
      if (!MainFrameController.currentDevice().isSameAttribute(getPasswordText(panel.oldPasswordField))) {
        MessageDialogs.showErrorAndFocus(this, panel.oldPasswordField, ValidationMessages.oldEnablePasswordMismatch);
        return false;
      }

      if (!requireMaxLength(panel.newPasswordField, panel.newPasswordLabel, 32))
        return false;

      String newPass = getPasswordText(panel.newPasswordField);

      if (!newPass.equals(getPasswordText(panel.confirmPasswordField))) {
         MessageDialogs.showErrorAndFocus(panel, panel.newPasswordField,
                                          "The new passwords do not match.  Please " + "re-enter the passwords.");
         return false;
      } else if (newPass.length() <= 0) {
         return (FrameDialog.showOptionDialog(panel, "Password Confirmation", "The new privilege mode (enable) password "
               + "is blank.  This is a high security risk.\n" + "Do you want to continue?", 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK);
      } else {
         if (!requireMinLength(panel.newPasswordField, panel.newPasswordLabel, 3))
           return false;
      }
    }

    return true;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Reads the check box directly rather than the event, so the six controls always follow its
    // current selection.
    boolean state = panel.changePasswordCheckBox.isSelected();
    panel.oldPasswordLabel.setEnabled(state);
    panel.oldPasswordField.setEnabled(state);
    panel.newPasswordLabel.setEnabled(state);
    panel.newPasswordField.setEnabled(state);
    panel.confirmPasswordLabel.setEnabled(state);
    panel.confirmPasswordField.setEnabled(state);
  }
}
