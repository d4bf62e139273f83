/*
 * Validates the e-mail proxy dialog for one interface and, on success, builds a new ProfileKey
 * with the same interface settings and the three protocol flags taken from the checkboxes. Callers
 * then read getNewConfig and isChanged. Management-only interfaces are refused in every mode,
 * while subinterfaces are refused only outside multi-context mode. With "Apply to all" checked,
 * the check covers every interface on the device.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.widgets.StandardDialog;

class EmailProxyEditor implements ReorderableItems
{
  public static final String MGMT_ONLY_ERROR = "E-mail proxy is not supported on management-only interfaces.";

  public static final String SUBINTERFACE_ERROR = "E-mail proxy is not supported on subinterfaces.";

  EmailProxyPanel panel;
  private ProfileKey originalConfig;
  private ProfileKey newConfig;

  public EmailProxyEditor(EmailProxyPanel panel, ProfileKey key)
  {
    this.panel = panel;
    this.panel.setInterfaceName(key.settings.getNameIf());
    this.originalConfig = key;

    populatePanel();
  }

  public ProfileKey getNewConfig() {
    return this.newConfig;
  }

  /**
   * newConfig stays null until isActive succeeds.
   */
  public boolean isChanged() {
    return !this.originalConfig.equals(this.newConfig);
  }

  @Override
  public boolean isActive()
  {
    boolean mgmtFound = false;
    boolean subintFound = false;

    // With no protocol checked, none of the checks apply and the setting is accepted.
    boolean checked = (this.panel.pop3sBox.isSelected()) || (this.panel.imap4sBox.isSelected()) || (this.panel.smtpsBox.isSelected());

    if ((checked) && (this.panel.applyToAllBox.isSelected())) {
      FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
      for (int i = 0; i < interfaces.length; i++) {
        FirewallInterface fi = interfaces[i];
        if (fi.isManagementOnly()) {
          mgmtFound = true;
        }
        if (fi.isSubinterface()) {
          subintFound = true;
        }
        // The scan stops once both kinds are found, since later interfaces cannot change the
        // result.
        if ((mgmtFound) && (subintFound)) {
          break;
        }

      }

    }

    if ((checked) && ((mgmtFound) || (this.originalConfig.settings.isManagementOnly()))) {
      StandardDialog.showMessage("Edit E-mail Proxy Access", "E-mail proxy is not supported on management-only interfaces.", 2);

      return false;
    }

    if ((checked) && (!isMultiContext()) && ((subintFound) || (this.originalConfig.settings.isSubinterface()))) {
      StandardDialog.showMessage("Edit E-mail Proxy Access", "E-mail proxy is not supported on subinterfaces.", 2);

      return false;
    }

    // ProfileKey takes SMTPS, IMAP4S and POP3S in that order, matching the flags read in
    // populatePanel.
    this.newConfig = new ProfileKey(this.originalConfig.settings, this.panel.smtpsBox.isSelected(), this.panel.imap4sBox.isSelected(), this.panel.pop3sBox.isSelected());

    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "edit_email_proxy_access";
  }

  private void populatePanel() {
    // POP3S is loaded from staticFlag, IMAP4S from cacheFlag and SMTPS from enabledFlag.
    this.panel.pop3sBox.setSelected(this.originalConfig.staticFlag);
    this.panel.imap4sBox.setSelected(this.originalConfig.cacheFlag);
    this.panel.smtpsBox.setSelected(this.originalConfig.enabledFlag);
  }
  private boolean isMultiContext() {
    return MainFrameController.currentDevice().isMultiContext();
  }
}
