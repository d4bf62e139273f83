/*
 * Edits the device's management-access server settings. These cover HTTP server enablement and
 * port, HTTP idle and session timeouts, telnet and SSH timeouts, SSH version, key-exchange group,
 * host key algorithm, and which interfaces have HTTP enabled. The constructor wires listeners and
 * hides controls according to device feature flags. onOpen loads the form from the device,
 * validateInput checks the input and stores the parsed port in httpPort, and onUpdate writes the
 * form back using that port, so validateInput must run before onUpdate. An interface counts as
 * enabled through a certificate entry or a port entry, and applySelectedInterfaces applies the
 * difference between that set and the list selection.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.settings.HttpAuthCertificate;
import com.cisco.pdm.pdmdata.settings.ManagementAccessSettings;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HttpServerPanel extends ManagementAccessPage implements ItemListener {
  /**
   * Set only in validateInput (blank text becomes 443) and read in onUpdate, so a save without a
   * prior successful validation writes whatever value is left here.
   */
  private int httpPort;

  private static final String PORT_CHANGE_WARNING =
      "Changing the http server port number will disconnect the current  session.\n"
          + "Do you want to continue?";

  private final DeviceAccessPanel form;

  /**
   * Device captured once when the panel is built; loads and saves go through it, while some
   * feature checks ask MainFrameController again.
   */
  private final Firewall config = MainFrameController.currentDevice();

  /**
   * Feature flags 140 and 477 gate the idle/session-timeout and connection-idle field groups. The
   * same booleans guard onOpen, validateInput and onUpdate, so fields hidden by a flag are never
   * loaded, checked or saved.
   */
  private final boolean hasHttpIdleTimeout = config.isFeatureEnabled(140);

  private final boolean hasHttpSessionTimeout = config.isFeatureEnabled(477);

  public HttpServerPanel(final PageHost host, final ManagerApplet context) {
    super(host, context, new DeviceAccessPanel(context), "ae_http_entry");
    form = (DeviceAccessPanel) editorPanel;

    form.enableHttpCheckbox.addItemListener(this);
    form.interfaceList.addItemListener(this);
    form.portNumberField.bindApplyButton(getApplyButton());

    if (hasHttpIdleTimeout) {
      form.idleTimeoutField.bindApplyButton(getApplyButton());
      form.sessionTimeoutCheckbox.addItemListener(this);
      // The session field starts disabled; itemStateChanged enables it when its checkbox becomes
      // selected, including when onOpen selects the checkbox.
      form.sessionTimeoutField.setEnabled(false);
      form.sessionTimeoutField.bindApplyButton(getApplyButton());
    }

    if (hasHttpSessionTimeout) {
      form.connectionIdleCheck.addItemListener(this);
      form.connectionIdleField.setEnabled(false);
      form.connectionIdleField.bindApplyButton(getApplyButton());
    }

    form.telnetTimeoutField.bindApplyButton(getApplyButton());
    form.sshTimeoutField.bindApplyButton(getApplyButton());

    // Under feature 457 only version "2" is offered; otherwise every entry of SSH_VERSION_CHOICES
    // is added.
    if (MainFrameController.currentDevice().isFeatureEnabled(457)) {
      form.sshVersionCombo.addItem("2");
      form.sshVersionCombo.addItemListener(this);
    } else {
      for (int i = 0; i < ManagementAccessSettings.SSH_VERSION_CHOICES.length; i++) {
        form.sshVersionCombo.addItem(ManagementAccessSettings.SSH_VERSION_CHOICES[i]);
        form.sshVersionCombo.addItemListener(this);
      }
    }

    // Without feature 85 the port field is only hidden; onOpen still loads it and validateInput
    // still reads it.
    if (!(config.isFeatureEnabled(85))) {
      form.portNumberField.setVisible(false);
      form.portNumberLabel.setVisible(false);
    }

    // With neither feature 240 nor 241, the DH group radios are hidden, and onOpen and onUpdate
    // test group1Radio.isVisible() to skip loading and saving the hash algorithm.
    if (!config.isFeatureEnabled(240) &&
        !config.isFeatureEnabled(241)) {
      form.group1Radio.setVisible(false);
      form.group14Radio.setVisible(false);
      form.group14Sha256Radio.setVisible(false);
      form.dhKeyLabel.setVisible(false);
      if (MainFrameController.currentDevice().isFeatureEnabled(509)) {
        this.form.group19Radio.setVisible(false);
        this.form.group31Radio.setVisible(false);
      }
    } else {
      form.group1Radio.addItemListener(this);
      form.group14Radio.addItemListener(this);
      form.group14Sha256Radio.addItemListener(this);
      if (MainFrameController.currentDevice().isFeatureEnabled(509)) {
        this.form.group19Radio.addItemListener(this);
        this.form.group31Radio.addItemListener(this);
      }
    }

    // The host key combo is filled only under feature 508, and onOpen and onUpdate repeat the same
    // check before touching it.
    if (MainFrameController.currentDevice().isFeatureEnabled(508)) {
      for (int i = 0; i < ManagementAccessSettings.HOSTKEY_ALGORITHMS.length; i++) {
        form.hostkeyCombo.addItem(ManagementAccessSettings.HOSTKEY_ALGORITHMS[i]);
        form.hostkeyCombo.addItemListener(this);
      }
    }

    form.interfaceListPanel.entryPanel.setApplyButton(getApplyButton());
  }

  @Override
  protected ManagementAccessSettings getServerSettings() {
    return config.getConfig().getManagementAccess();
  }

  @Override
  public void onOpen() {
    form.interfaceListPanel.load(config.getHttpAccessEntries());

    // Each bound field is given a value from the device before super.loadValues runs at the end.
    form.enableHttpCheckbox.setSelected(config.isCompressionEnabled());

    // The HTTP port field is loaded from getHttpServerPort, and saveValues writes it back through
    // setHttpServerPort.
    form.portNumberField.setValue(config.getHttpServerPort());

    if (hasHttpIdleTimeout) {
      form.idleTimeoutField.setValue(config.getHttpIdleTimeout());

      // A stored value below 1 means unset, so 0 leaves the checkbox cleared and the field empty,
      // while 30 selects the checkbox and shows 30.
      int maxAuthTries = config.getMaxAuthTries();
      boolean prevConfiguredMaxAuthTries = (maxAuthTries >= 1);
      form.sessionTimeoutCheckbox.setSelected(prevConfiguredMaxAuthTries);
      if (prevConfiguredMaxAuthTries) {
        form.sessionTimeoutField.setValue(maxAuthTries);
      }
    }

    if (hasHttpSessionTimeout) {
      // The connection idle timeout follows the same rule: below 1 means unset, anything else
      // selects the checkbox and fills the field.
      int maxSessions = config.getHttpConnectionIdleTimeout();
      boolean prevConfiguredMaxSessions = (maxSessions >= 1);
      form.connectionIdleCheck.setSelected(prevConfiguredMaxSessions);
      if (prevConfiguredMaxSessions) {
        form.connectionIdleField.setValue(maxSessions);
      }
    }

    form.telnetTimeoutField.setValue(config.getHostKeyIndex());

    form.sshTimeoutField.setValue(config.getKeyIndex());

    form.sshVersionCombo.setSelectedItem(config.getSshVersion());

    // The list offers every interface with an "http" access rule and preselects the subset that
    // getEnabledHttpInterfaces reports as enabled.
    form.interfaceList.setItems(getHttpInterfaceNames().toArray());
    form.interfaceList.setSelectedObjects(getEnabledHttpInterfaces().toArray());

    if (form.group1Radio.isVisible()) {
      // Stored values 1, 14, 256, 19 and 31 each select their own radio; any other value falls
      // back to the group 1 radio.
      int kexHashAlgo = config.getHashAlgorithm();
      if (kexHashAlgo == 1) {
        form.group1Radio.setSelected(true);
      } else if (kexHashAlgo == 14) {
        form.group14Radio.setSelected(true);
      } else if (kexHashAlgo == 256) {
        form.group14Sha256Radio.setSelected(true);
      } else if (kexHashAlgo == 19) {
        form.group19Radio.setSelected(true);
      } else if (kexHashAlgo == 31) {
        form.group31Radio.setSelected(true);
      } else {
        form.group1Radio.setSelected(true);
      }

      if (config.getDhGroup() < 1) {
        int defaultDhGroup = 14;
      }
    }

    if (MainFrameController.currentDevice().isFeatureEnabled(508)) {
      form.hostkeyCombo.setSelectedItem(config.getHostKeyAlgorithm());
    }

    super.loadValues();
  }

  @Override
  @SuppressWarnings("SimplifiableIfStatement")
  public boolean validateInput() {
    // With the checkbox unchecked, a confirmation dialog appears; an answer of 0 selects the
    // checkbox again, and validation continues in either case.
    if (!form.enableHttpCheckbox.isSelected()) {
      // Ask for confirmation before leaving the HTTP server disabled.
      if (0 ==
          DialogHelper.confirm(editorPanel, "HTTP Server Settings",
              ValidationMessages.disableHttpWarning, 1)) {
        // select the checkbox again
        form.enableHttpCheckbox.setSelected(true);
      }
    }
    final String httpPortText = form.portNumberField.getText();
    if (httpPortText.trim().equals("")) {
      httpPort = 443;
    } else {
      httpPort = form.portNumberField.getIntValue();
    }
    // The range check and the disconnect warning run only when the port differs from the device's.
    // For example, with 443 on the device and 8443 typed, the value is in range and the warning is
    // shown; an answer of 0 puts 443 back in the field and fails validation.
    if (config.getHttpServerPort() != httpPort) {
      // If the port number has been changed.
      if (httpPort < 1 || httpPort > 65535) {
        InputValidator.showErrorAndFocus(editorPanel, form.portNumberField,
            "HTTP Server Port must be a number between 1 and 65535.");
        return false;
      } else {
        if (0 ==
            DialogHelper.confirm(editorPanel, "HTTP Server Port Settings", PORT_CHANGE_WARNING,
                1)) {
          // restore and select the port number
          httpPort = MainFrameController.currentDevice().getHttpServerPort();
          form.portNumberField.setText("" + httpPort);
          form.portNumberField.requestFocusInWindow();
          return false;
        }
      }

    }

    // Runs only where HttpAuthCertificate is unsupported. It warns when the new port differs from
    // the current one and equals the hardware config's other service port, and any dialog result
    // other than 1 stops validation.
    if (!HttpAuthCertificate.isSupported(config)) {
      // check if https and WebVPN are enabled on same port
      int msPocPort = httpPort;

      int webVPNPort = config.getHardwareConfig().getWebVpnPort();

      if ((msPocPort != config.getHttpServerPort()) && (webVPNPort == msPocPort)) {
        String warningMessage = AsdmDeviceUtils.getProductName() +
            " and WebVPN both are configured on the same port " + msPocPort + "." +
            WebVpnPortPanel.portConflictWarning;
        int confirmationValue = DialogHelper.showOptionDialog(editorPanel, "Same Port Warning",
            warningMessage, 1, "Yes", "No", null, null, null);
        if (confirmationValue != 1) {
          return false;
        }
      }
    }

    // The idle timeout is always checked under this flag; the session timeout only when its
    // checkbox is selected, since an unchecked box saves 0.
    if (hasHttpIdleTimeout) {
      if (!ManagementAccessSettings.isValidIdleTimeString(form.idleTimeoutField.getText())) {
        InputValidator.showErrorAndFocus(editorPanel, form.idleTimeoutField,
            "The HTTP idle time must be between 1 and 86400 minutes.");
        return false;
      }
      // HTTP Session Time out
      if (form.sessionTimeoutCheckbox.isSelected()) {
        if (!ManagementAccessSettings.isValidSessionTimeString(form.sessionTimeoutField.getText())) {
          InputValidator.showErrorAndFocus(editorPanel, form.sessionTimeoutField,
              "The HTTP session time must be between 1 and 1440 minutes.");
          return false;
        }
      }
    }
    if (hasHttpSessionTimeout) {
      if (form.connectionIdleCheck.isSelected()) {
        if (!ManagementAccessSettings.isValidHttpIdleTimeString(
            form.connectionIdleField.getText())) {
          InputValidator.showErrorAndFocus(editorPanel, form.connectionIdleField,
              "The HTTP idle time must be between 10 and 86400 minutes.");
          return false;
        }
      }
    }

    // The telnet and SSH timeout fields are always checked, because onUpdate parses both with
    // Integer.parseInt.
    if (!ManagementAccessSettings.isValidSessionMinutesString(form.telnetTimeoutField.getText())) {
      InputValidator.showErrorAndFocus(editorPanel, form.telnetTimeoutField,
          "The Telnet idle time must be between 1 and 1440 minutes.");
      return false;
    }

    if (!ManagementAccessSettings.isValidShortTimeoutString(form.sshTimeoutField.getText())) {
      InputValidator.showErrorAndFocus(editorPanel, form.sshTimeoutField,
          "The SSH idle time must be between 1 and 60 minutes.");
      return false;
    }

    // Reaching here leaves httpPort holding either the unchanged device port or a confirmed value
    // from 1 to 65535.
    return true;
  }

  @Override
  public void onUpdate() {
    config.setCompressionEnabled(form.enableHttpCheckbox.isSelected());
    // This must come before applySelectedInterfaces. That method gives newly enabled interfaces
    // the port read back through getHttpServerPort.
    config.setHttpServerPort(httpPort);
    // The port entries collection is also given the new port through assignIndex.
    config.getCommandRegistry().getHttpPortEntries().assignIndex(httpPort);

    if (hasHttpIdleTimeout) {
      config.setHttpIdleTimeout(form.idleTimeoutField.getIntValue());
      // An unchecked box writes 0, which onOpen reads back as unset and shows as a cleared
      // checkbox.
      config.setMaxAuthTries(
          form.sessionTimeoutCheckbox.isSelected() ? form.sessionTimeoutField.getIntValue() : 0);
    }
    if (hasHttpSessionTimeout) {
      config.setHttpConnectionIdleTimeout(
          form.connectionIdleCheck.isSelected() ? form.connectionIdleField.getIntValue() : 0);
    }
    applySelectedInterfaces(form.interfaceList.getSelectedObjects());

    // Telnet Server Settings
    int telnetTimeout = Integer.parseInt(form.telnetTimeoutField.getText());
    config.setHostKeyIndex(telnetTimeout);

    // SSH Server Settings
    int sshTimeout = Integer.parseInt(form.sshTimeoutField.getText());
    config.setKeyIndex(sshTimeout);
    // The selected SSH version text is stored through setKeyExchangeName.
    config.setKeyExchangeName((String) form.sshVersionCombo.getSelectedItem());

    // If no radio is selected the stored value stays as it was. The feature 509 branch runs after
    // the first chain, so a selected group 19 or 31 radio sets the final value.
    if (form.group1Radio.isVisible()) {
      if (form.group1Radio.isSelected()) {
        config.setHashAlgorithm(1);
      } else if (form.group14Radio.isSelected()) {
        config.setHashAlgorithm(14);
      } else if (form.group14Sha256Radio.isSelected()) {
        config.setHashAlgorithm(256);
      }
      if (MainFrameController.currentDevice().isFeatureEnabled(509)) {
        if (form.group19Radio.isSelected()) {
          config.setHashAlgorithm(19);
        } else if (form.group31Radio.isSelected()) {
          config.setHashAlgorithm(31);
        }
      }
    }

    if (MainFrameController.currentDevice().isFeatureEnabled(508)) {
      config.setHostKeyAlgorithm((String) form.hostkeyCombo.getSelectedItem());
    }

  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    // Checkbox toggles clear and enable their fields. Interface-list events end early on a
    // deselect or when the selection equals the enabled set; every other event enables Apply.
    Object source = event.getSource();

    if (source == form.sessionTimeoutCheckbox) {
      boolean cbSelected = form.sessionTimeoutCheckbox.isSelected();
      if (!cbSelected) {
        // Clearing the field when the box is unchecked keeps a stale number from showing, and
        // onUpdate writes 0 for an unchecked box anyway.
        form.sessionTimeoutField.setText(null);
      }

      form.sessionTimeoutField.setEnabled(cbSelected);
    } else if (source == form.connectionIdleCheck) {
      boolean cbSelected = form.connectionIdleCheck.isSelected();
      if (!cbSelected) {
        form.connectionIdleField.setText(null);
      }

      form.connectionIdleField.setEnabled(cbSelected);
    } else if (source == form.interfaceList) {
      // Deselect events are skipped, so the selection is compared once per change, on the select
      // event.
      if (SELECTION_DESELECTED == event.getStateChange()) {
        return;
      }
      if (getEnabledHttpInterfaces().equals(toStringSet(form.interfaceList.getSelectedObjects()))) {
        return;
      }
    }

    getApplyButton().setEnabled(true);
  }

  /**
   * Equal to ItemEvent.DESELECTED, the state-change code of a deselect event.
   */
  private static final int SELECTION_DESELECTED = 2;

  @Override
  protected void addEntry() {
    // A new rule may add an interface name, so the list is rebuilt after the add.
    super.onAdd();
    refreshSelectedInterfaces();
  }

  @Override
  protected void deleteEntry() {
    // Deleting the row whose first column holds the HTTPS entry text needs a confirmation
    // returning 1; other rows are deleted without asking.
    if (entryTable.getSelectedRow() >= 0 &&
        entryTable.getValueAt(entryTable.getSelectedRow(), 0).equals("ASDM/HTTPS")) {
      int response = DialogHelper.confirm(editorPanel, " Connection",
          ValidationMessages.deleteHttpEntryWarning, 1);
      if (response == 1) {
        super.onDelete();
        refreshSelectedInterfaces();
      }
    } else {
      super.onDelete();
      refreshSelectedInterfaces();
    }
  }

  private void refreshSelectedInterfaces() {
    // Rebuilds the list items from the current access rules and keeps only those earlier
    // selections whose names still exist. For example, if "inside" was selected and its last http
    // rule was deleted, it drops out of the selection.
    Object[] selectedValues = form.interfaceList.getSelectedObjects();
    Set<String> availableValues = getHttpInterfaceNames();
    ArrayList<String> newSelectedValues = new ArrayList<String>();

    form.interfaceList.setItems(availableValues.toArray());

    // The selection can be null, so this guard leaves the new selection empty in that case.
    if (selectedValues != null) {
      for (Object value : selectedValues) {
        if (availableValues.contains(value)) {
          newSelectedValues.add(value.toString());
        }
      }
    }

    form.interfaceList.setSelectedObjects(newSelectedValues.toArray());
  }

  private Set<String> getHttpInterfaceNames() {
    Set<String> set = new HashSet<String>();
    // A HashSet collapses duplicate interface names across several rules, and its iteration order
    // is unspecified.
    for (MgmtAccessRule access : getServerSettings()) {
      if ("http".equals(access.getType())) {
        set.add(access.getInterfaceName());
      }
    }

    return set;
  }

  private Set<String> getEnabledHttpInterfaces() {
    Set<String> users = new HashSet<String>();
    KeyedCollection modelContainer = config.getConfig().getHttpAuthCertificates();
    NameIndexedList portNames = config.getCommandRegistry().getHttpPortEntries();
    // With certificate support, an interface is enabled if it has a certificate entry or a port
    // entry whose port is not -1. Without it, only the port entry counts, and -1 marks a disabled
    // interface.
    for (String interfaceName : getHttpInterfaceNames()) {
      HttpRedirection userEntry = portNames.findEntry(interfaceName);
      if (HttpAuthCertificate.isSupported(config)) {
        if (modelContainer.get(interfaceName) != null ||
            (userEntry != null && userEntry.getPort() != -1)) {
          users.add(interfaceName);
        }
      } else {
        if (userEntry != null && userEntry.getPort() != -1) {
          users.add(interfaceName);
        }
      }
    }
    return users;
  }

  private void applySelectedInterfaces(final Object[] selectedObjects) {
    KeyedCollection modelContainer = config.getConfig().getHttpAuthCertificates();
    NameIndexedList portNames = config.getCommandRegistry().getHttpPortEntries();
    Set<String> current = getEnabledHttpInterfaces();
    Set<String> newValue = toStringSet(selectedObjects);

    // For a newly selected interface with certificate support, a certificate entry is added and
    // any port entry is set to -1. Without support, a port entry is created if missing and given
    // the device port, which is why onUpdate sets the port first.
    for (String s : newValue) {
      if (!current.contains(s)) {
        HttpRedirection userEntry = portNames.findEntry(s);
        if (HttpAuthCertificate.isSupported(config)) {
          modelContainer.add2(new HttpAuthCertificate(s.toString()));
          if (userEntry != null) {
            userEntry.setPort(-1);
          }
        } else {
          if (userEntry == null) {
            userEntry = new HttpRedirection(s);
            portNames.addEntry(userEntry);
          }
          userEntry.setPort(config.getHttpServerPort());
        }
      }
    }

    // For an interface no longer selected, its certificate key is removed and its port entry is
    // marked -1, covering both storage styles.
    for (String s : current) {
      if (!newValue.contains(s)) {
        HttpRedirection userEntry = portNames.findEntry(s);
        modelContainer.removeKey(s.toString());
        if (userEntry != null) {
          userEntry.setPort(-1);
        }
      }
    }
  }

  private Set<String> toStringSet(final Object[] selectedObjects) {
    Set<String> set = new HashSet<String>();
    // Each object is converted with toString, so the array and its elements must be non-null.
    for (Object selectedObject : selectedObjects) {
      set.add(selectedObject.toString());
    }
    return set;
  }
}
