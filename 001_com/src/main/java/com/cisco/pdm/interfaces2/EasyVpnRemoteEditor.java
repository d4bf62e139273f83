/*
 * Edits the Easy VPN Remote client settings held in services.getInventory() on one wizard page.
 * enter copies the stored config into VpnRemotePanel. validate checks the widgets and, when a
 * previously enabled service is being turned off, asks whether to remove it, storing the answer in
 * removeResult. apply then writes the widgets back and reads removeResult to decide whether to
 * clear everything. cacheServices supplies the state the page started from, and changes to the
 * enable checkbox or either authentication radio rerun updateEnabledState.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.crypto.VpnClientConfig;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JLabel;

public final class EasyVpnRemoteEditor extends WizardPage
  implements ItemListener {
  /**
   * Field initializers run after the superclass constructor returns, so this cast sees whatever
   * panel the WizardPage constructor stored, and it is ready before the constructor body calls
   * setPage.
   */
  private VpnRemotePanel vpnPanel = (VpnRemotePanel) panel;

  public EasyVpnRemoteEditor(String title, ManagerApplet applet) {
    super(new VpnRemotePanel(), title, applet);
    vpnPanel.setPage(this);
    // Listeners are attached here, so the setSelected calls that enter later makes on the watched
    // widgets can also trigger updateEnabledState when they change a selection.
    addListeners();
  }

  /**
   * Only the enable checkbox and the two authentication radios are watched, because only they
   * change which controls updateEnabledState enables.
   */
  private void addListeners() {
    vpnPanel.enableCheckBox.addItemListener(this);
    vpnPanel.groupPasswordRadio.addItemListener(this);
    vpnPanel.certificateRadio.addItemListener(this);
  }

  @Override
  public boolean isNavigable() {
    // The page can only be reached when the teleworker setup was chosen on the first page.
    return services.isConfirmed();
  }

  @Override
  public void enter() {
    super.enter();
    // Every widget is filled from the working inventory, not from cacheServices, so re-entering
    // the page shows what apply last wrote.
    VpnClientConfig config = services.getInventory();

    // service enabled
    vpnPanel.enableCheckBox.setSelected(config.isEnabled());

    if (config.isNetworkExtensionMode()) {
      vpnPanel.networkExtensionRadio.setSelected(true);
    }
    else {
      vpnPanel.clientModeRadio.setSelected(true);
    }

    // server
    vpnPanel.primaryServerField.setText(config.getPrimaryServer());
    // Only the first backup server is shown, and apply writes the field back to that same backup
    // slot 0.
    vpnPanel.secondaryServerField.setText(config.getBackupServer(0));

    // authentication type
    if (config.getAuthType() == 1) {
      vpnPanel.groupPasswordRadio.setSelected(true);
    }
    else {
      vpnPanel.certificateRadio.setSelected(true);
    }

    // group
    vpnPanel.groupNameField.setText(config.getGroupName());
    int groupPasswordType = config.getGroupPasswordType();
    // Each confirm field is preloaded with the same stored password and type, so validate's
    // equality check passes unless the user edits one of the pair.
    vpnPanel.groupPasswordField.setText(config.getGroupPassword());
    vpnPanel.groupPasswordField.setPasswordType(groupPasswordType);
    vpnPanel.confirmGroupPasswordField.setText(config.getGroupPassword());
    vpnPanel.confirmGroupPasswordField.setPasswordType(groupPasswordType);

    // user
    vpnPanel.usernameField.setText(config.getUsername());
    int userPasswordType = config.getUserPasswordType();
    vpnPanel.userPasswordField.setText(config.getUserPassword());
    vpnPanel.userPasswordField.setPasswordType(userPasswordType);
    vpnPanel.confirmUserPasswordField.setText(config.getUserPassword());
    vpnPanel.confirmUserPasswordField.setPasswordType(userPasswordType);

    // This runs after the authentication radios are set because it can override them, forcing
    // group password when the trustpoint registry is empty.
    loadGroupList(config);

    // This is called last so the enabled state reflects the final radio selections, including any
    // override made by loadGroupList.
    updateEnabledState();
  }

  /**
   * Fills the certificate combo with the stored trustpoint first and selected, followed by every
   * registry name that does not match it ignoring case. For example, stored "TP1" with registry
   * keys "tp1" and "TP2" gives the list TP1, TP2 with TP1 selected. The stored name is added even
   * if the registry lacks it. With an empty registry the combo is left untouched and group
   * password is selected instead.
   */
  private void loadGroupList(VpnClientConfig config) {
    TrustpointRegistry reg =
      services.getFirewall().getTrustpointRegistry();
    String trustpoint = config.getTrustpoint();

    if (reg.size5() <= 0) {
      vpnPanel.groupPasswordRadio.setSelected(true);
      return;
    }

    vpnPanel.certificateCombo.removeAllItems();

    if ((null != trustpoint) && (trustpoint.length() > 0)) {
      vpnPanel.certificateCombo.addItem(trustpoint);
      vpnPanel.certificateCombo.setSelectedItem(trustpoint);
    }

    for (Enumeration e = reg.getKeyEnumeration(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      if (((trustpoint != null) && name.equalsIgnoreCase(trustpoint)))
        continue;
      vpnPanel.certificateCombo.addItem(name);
    }
  }

  @Override
  public void apply() {
    // Writes go to the working inventory; cacheServices is only read to learn whether the service
    // was enabled before this page was edited.
    VpnClientConfig config = services.getInventory();

    // enable
    config.setEnabled(vpnPanel.enableCheckBox.isSelected());

    // if user is disabling service, then remove config too
    if (cacheServices.getInventory().isEnabled() &&
        !vpnPanel.enableCheckBox.isSelected() && 1 == removeResult) {
      // Clearing happens only when the service was enabled before, the checkbox is now cleared,
      // and removeResult equals 1. removeResult comes from validate's dialog and keeps its earlier
      // value (0 initially) when no dialog was shown.
      config.clearAll();
    }

    // A disabled service stops here, so the mode, servers and credentials already in the inventory
    // stay as they were unless clearAll ran above.
    if (!config.isEnabled())
      return;

    // mode
    if (vpnPanel.networkExtensionRadio.isSelected()) {
      config.setMode(2);
    }
    else {
      config.setMode(1);
    }

    // servers
    config.setPrimaryServer(getFieldText(vpnPanel.primaryServerField));

    // An empty secondary field removes server index 1, while a filled one is written to backup
    // slot 0, the slot that enter and getSummary read.
    if (isFieldEmpty(vpnPanel.secondaryServerField)) {
      config.removeServer(1);
    }
    else {
      config.setBackupServer(0,
        getFieldText(vpnPanel.secondaryServerField));
    }

    // authentication type
    if (vpnPanel.groupPasswordRadio.isSelected()) {
      config.setAuthType(1);
    }
    else {
      // Only the certificate path records a trustpoint; choosing group password leaves any stored
      // trustpoint untouched.
      config.setAuthType(2);
      config.setTrustpoint((String)
        vpnPanel.certificateCombo.getSelectedItem());
    }

    // group
    config.setGroup(getFieldText(vpnPanel.groupNameField),
      getPasswordText(vpnPanel.groupPasswordField),
      vpnPanel.groupPasswordField.getPasswordType());

    // user
    config.setUser(getFieldText(vpnPanel.usernameField),
      getPasswordText(vpnPanel.userPasswordField),
      vpnPanel.userPasswordField.getPasswordType());
  }

  @Override
  public String getSummary() {
    // Lists the primary server and, when backup slot 0 is non-null, that backup too, for example
    // "Server(s): a, b". A disabled service gives a one-line message instead.
    if (services.getInventory().isEnabled()) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("\n    Server(s): " +
        services.getInventory().getPrimaryServer());

      if (services.getInventory().getBackupServer(0) != null) {
        buffer.append(", " + services.getInventory().getBackupServer(0));
      }

      return "\nEasy VPN Remote client is configured." + buffer;
    }
    else {
      return "\nEasy VPN Remote client is disabled.";
    }
  }

  /**
   * Holds the return value of the remove dialog in validate, and apply reads it. It is written
   * only when a previously enabled service is being disabled, so otherwise it keeps its last
   * value.
   */
  int removeResult;

  @Override
  public boolean validate() {
    // A disabled service skips all field checks. The dialog appears only when the cached state
    // shows the service was enabled, that is, when the user is turning it off.
    if (!vpnPanel.enableCheckBox.isSelected()) {
      if (cacheServices.getInventory().isEnabled()) {
        removeResult = FrameDialog.showOptionDialog(vpnPanel,
            "Easy VPN Remote Configuration",
            "Do you want to remove all of the Easy VPN Remote configuration?"

            + "\n\nTo remove all of the Easy VPN Remote configuration, "
            + "click Yes.  To only disable Easy VPN Remote,"
            + " click No.",

            0,
            "Yes", "No", null, null, null);

        // 3: the dialog was cancelled
        if (removeResult == 3) return false;
      }

      return true;
    }

    // Group password mode needs a group name and a password whose trimmed value equals the trimmed
    // confirmation; certificate mode needs a non-empty combo selection.
    if (vpnPanel.groupPasswordRadio.isSelected()) {
      if (!requireField(vpnPanel.groupNameField,
            vpnPanel.groupNameLabel)) return false;

      if (!requireField(vpnPanel.groupPasswordField,
            vpnPanel.passwordLabel)) return false;

      String password = new String(vpnPanel.groupPasswordField.getPassword()).trim();
      String confirm = new String(vpnPanel.confirmGroupPasswordField.getPassword()).trim();

      if (!password.equals(confirm)) {
        MessageDialogs.showErrorAndFocus(this, vpnPanel.groupPasswordField,
          "The group passwords do not match.  Please re-enter " +
          "the group passwords.");

        return false;
      }
    }
    else {
      // must choose a cert
      if ((vpnPanel.certificateCombo.getSelectedItem() == null) ||
          vpnPanel.certificateCombo.getSelectedItem().equals("")) {
        // Focus goes to the group password radio, the alternative the user can still pick when no
        // certificate is listed.
        MessageDialogs.showErrorAndFocus(this, vpnPanel.groupPasswordRadio,
          "You must enroll and install a certificate in order to " +
          "use the X.509 certificate option.");

        return false;
      }
    }

    // primary server field must not be empty
    JLabel primaryLabel = new JLabel(vpnPanel.primaryServerLabel.getText().substring(0,
          vpnPanel.primaryServerLabel.getText().length() - 1));

    // primaryLabel holds the on-screen label text minus its last character; it is used for
    // requireField and for the wording of the messages below.
    if (!requireField(vpnPanel.primaryServerField, primaryLabel))
      return false;

    // get firewalls servers
    JLabel secondaryLabel = new JLabel(vpnPanel.secondaryServerLabel.getText()
                                               .substring(0,
          vpnPanel.secondaryServerLabel.getText().length() - 1));
    VpnClientConfig config = services.getInventory();
    // Stored servers from index 2 onward are compared against the entered primary and secondary
    // servers below, and the first two indices are skipped.
    int serverCount = config.getServerCount();
    String primaryServer = vpnPanel.primaryServerField.getText().trim();
    String secondaryServer = vpnPanel.secondaryServerField.getText().trim();

    // primary and secondary server cannot be equal
    if (primaryServer.equals(secondaryServer)) {
      // The comparison uses the trimmed, case-sensitive text of both fields.
      String message = "The " + primaryLabel.getText() + " and the " +
        secondaryLabel.getText() + " cannot be the same.";
      MessageDialogs.showErrorAndFocus(this,
        vpnPanel.primaryServerField, message);

      return false;
    }

    // compare primary and secondary to external servers
    for (int n = 2; n < serverCount; n++) {
      // For a given entry, a match on the primary is reported before a match on the secondary, and
      // the first matching index ends validation.
      String server = config.getServerAt(n);

      if (server.equals(primaryServer)) {
        String message = primaryServer +
          " is already configured as an Easy VPN Server.";
        MessageDialogs.showErrorAndFocus(this,
          vpnPanel.primaryServerField, message);

        return false;
      }
      else if (server.equals(secondaryServer)) {
        String message = secondaryServer +
          " is already configured as an Easy VPN Server.";
        MessageDialogs.showErrorAndFocus(this,
          vpnPanel.secondaryServerField, message);

        return false;
      }
    }

    // Username and password must be both empty or both set. For example, user "bob" with a blank
    // password fails the second check. Password and confirmation are compared after trimming only
    // once both those checks pass.
    String user = vpnPanel.usernameField.getText().trim();
    String password = new String(vpnPanel.userPasswordField.getPassword()).trim();
    String confirm = new String(vpnPanel.confirmUserPasswordField.getPassword()).trim();

    if (user.length() <= 0 && password.length() > 0){
        MessageDialogs.showErrorAndFocus(this,
                vpnPanel.usernameField, "Username can not be empty.");
        return false;
    } 
    else if (user.length() > 0 && password.length() <= 0){
        MessageDialogs.showErrorAndFocus(this,
                vpnPanel.userPasswordField, "User Password can not be empty.");
        return false;
    }
    else if (!password.equals(confirm)) {
        MessageDialogs.showErrorAndFocus(this,
                vpnPanel.userPasswordField, "The user passwords do not match." +
                "  Please re-enter " + "the user passwords.");
        return false;    
    }
    
    return true;
  }

  @Override
  public void reset() {
    // Passes cacheServices, the snapshot that validate and apply read for the prior enabled state,
    // to copyInventory on the working services.
    services.copyInventory(cacheServices);
  }

  /**
   * Recomputes every control's enabled state from three inputs: the checkbox, the selected
   * authentication radio, and whether the trustpoint registry has entries.
   */
  private void updateEnabledState() {
    boolean enabled = vpnPanel.enableCheckBox.isSelected();
    boolean groupType = vpnPanel.groupPasswordRadio.isSelected();
    boolean certsAvailable =
      services.getFirewall().getTrustpointRegistry().size5() > 0;
    vpnPanel.modePanel.setEnabled(enabled);
    vpnPanel.groupSettingsPanel.setEnabled(enabled);
    vpnPanel.userSettingsPanel.setEnabled(enabled);
    vpnPanel.serverSettingsPanel.setEnabled(enabled);

    vpnPanel.modeLabel.setEnabled(enabled);
    vpnPanel.noteLabel.setEnabled(enabled);
    vpnPanel.clientModeRadio.setEnabled(enabled);
    vpnPanel.networkExtensionRadio.setEnabled(enabled);

    vpnPanel.primaryServerLabel.setEnabled(enabled);
    vpnPanel.primaryServerField.setEnabled(enabled);
    vpnPanel.primaryServerField.setEditable(enabled);
    vpnPanel.secondaryServerLabel.setEnabled(enabled);
    vpnPanel.secondaryServerField.setEnabled(enabled);
    vpnPanel.secondaryServerField.setEditable(enabled);

    vpnPanel.groupPasswordRadio.setEnabled(enabled);

    // The certificate option is available only when the registry holds at least one trustpoint.
    vpnPanel.certificateRadio.setEnabled(enabled && certsAvailable);

    vpnPanel.groupNameLabel.setEnabled(enabled);
    vpnPanel.groupNameField.setEnabled(enabled);

    vpnPanel.passwordLabel.setEnabled(enabled);
    vpnPanel.groupPasswordField.setEnabled(enabled);
    vpnPanel.groupPasswordField.setEditable(enabled);

    vpnPanel.confirmGroupPasswordField.setEnabled(enabled);
    vpnPanel.confirmGroupPasswordField.setEditable(enabled);
    vpnPanel.confirmGroupPasswordLabel.setEnabled(enabled);

    vpnPanel.usernameLabel.setEnabled(enabled);
    vpnPanel.usernameField.setEnabled(enabled);
    vpnPanel.usernameField.setEditable(enabled);

    vpnPanel.userPasswordLabel.setEnabled(enabled);
    vpnPanel.userPasswordField.setEnabled(enabled);
    vpnPanel.userPasswordField.setEditable(enabled);

    vpnPanel.confirmUserPasswordLabel.setEnabled(enabled);
    vpnPanel.confirmUserPasswordField.setEnabled(enabled);
    vpnPanel.confirmUserPasswordField.setEditable(enabled);

    // These assignments override the group fields set just above, so the group name and password
    // fields end up enabled only when the service is on and group password is selected.
    vpnPanel.groupNameLabel.setEnabled(enabled && groupType);
    vpnPanel.groupNameField.setEnabled(enabled && groupType);
    vpnPanel.groupNameField.setEditable(enabled && groupType);

    vpnPanel.passwordLabel.setEnabled(enabled && groupType);
    vpnPanel.groupPasswordField.setEnabled(enabled && groupType);
    vpnPanel.groupPasswordField.setEditable(enabled && groupType);

    vpnPanel.confirmGroupPasswordLabel.setEnabled(enabled && groupType);
    vpnPanel.confirmGroupPasswordField.setEnabled(enabled && groupType);
    vpnPanel.confirmGroupPasswordField.setEditable(enabled && groupType);

    // The combo follows the certificate radio directly rather than the registry size.
    vpnPanel.certificateCombo.setEnabled((vpnPanel.certificateRadio.isSelected() && enabled));
    
    // The no-certificate note is shown only when the registry is empty, and it is always drawn
    // disabled.
    vpnPanel.noCertificateNote.setVisible(!certsAvailable);
    vpnPanel.noCertificateNote.setEnabled(false);
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    updateEnabledState();
  }
}
