/*
 * Collects the settings for remote management from an update server: an enable flag, the parts of
 * the server URL, login credentials, and how the device identifies itself. The constructor builds
 * the widgets, then fills the device ID choice with three fixed items followed by one IP item and
 * one MAC item per interface; saveSettings depends on that order to turn the selected index back
 * into a type code. loadSettings copies the access-rules config into the widgets, validateInput
 * checks them, and saveSettings writes them back into the same config object. itemStateChanged
 * keeps the enabled states, the shown device ID and the default port in step with the user's
 * choices, using previousProtocol as shared state.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * This panel gathers Auto Update parameters from the user.
 *
 */
public final class AutoUpdatePanel extends ConfigPage
  implements ItemListener
{
  /**
   * Creates a new panel to gather Auto Update parameters.
   *
   * @param title the title of the panel.
   */
  public AutoUpdatePanel(String title) {
    super(title);

    try {
      // buildLayout has to run first because the next two lines read back the texts it sets, which
      // contain {0} placeholders. If it throws, the trace is printed and construction goes on with
      // whatever was set up.
      buildLayout();
      descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
      deviceIdHintLabel.setText(FeatureFlags.formatMessage(deviceIdHintLabel.getText()));
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    // Setup the device ID type choice with all possible choices.
    // The enabled state and value displayed will be correctly set when
    // loadSettings is called.
    deviceIdTypeChoice.addItem(HOST_NAME_ITEM);
    // Indexes 0, 1 and 2 are fixed here, and saveSettings maps them to type codes 2, 1 and 5.
    deviceIdTypeChoice.addItem(FIREWALL_SERIAL_ITEM);
    deviceIdTypeChoice.addItem(USER_DEFINED_ITEM);

    // Setup all per-interface items, first all IP addresses, then all
    // Macs
    int ifCount = currentConfig.getInterfaceCount();
    // The IP items take indexes 3 to ifCount+2 and the MAC items follow. For example, with 2
    // interfaces the IP items sit at 3 and 4 and the MAC items at 5 and 6, so saveSettings' test
    // selectedIndex < ifCount+3 splits them at 5.
    for (int i=0;i< ifCount ;i++) {
      deviceIdTypeChoice.addItem(IP_ITEM_PREFIX
                                 + currentConfig.getInterface(i).toString());
    }
    for (int i=0;i< ifCount ;i++) {
      deviceIdTypeChoice.addItem(MAC_ITEM_PREFIX
                                 + currentConfig.getInterface(i).toString());
    }

    // Squirrel away the state so we know if Auto Update was enabled
    // before.
    wasEnabledAtStart = currentConfig.getAccessRules().hasUrl();
    // Squirrel away the initial protocol so we can respond when it
    // changes.
    previousProtocol = protocolChoice.getSelectedItem();
  }

  /**
   * Uses absolute positioning throughout; the URL and credential widgets are added to the bordered
   * sub-panel, so their bounds are relative to it rather than to this page.
   */
  void buildLayout() throws Exception {
    this.setLayout(null);
    getInsets();
    setSize(480, 450);

    titleLabel.setBounds(2, 0, 478, 24);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setText("  Auto Update");
    this.add(titleLabel);

    descriptionText.setBounds(12, 36, 468, 48);
    // The {0} placeholders are filled in by the constructor through formatMessage.
    descriptionText.setText(
      "The {0} can be remotely managed from an Auto Update Server.  " +
      "This includes automatically updating the {0} configuration, {0} image, and " +
      FirewallUtils.getProductName() + " image as needed.");

    this.add(descriptionText);

    enableCheckbox.setBounds(12, 84, 252, 28);
    enableCheckbox.setLabel("Enable Auto Update");
    this.add(enableCheckbox);

    autoUpdatePanel.setBounds(24, 108, 432, 248);
    autoUpdatePanel.setLayout(null);
    autoUpdatePanel.setInnerBottom(2);
    autoUpdatePanel.setInnerTop(0);
    autoUpdatePanel.setOption(0);
    autoUpdatePanel.setTitle("Auto Update URL");
    this.add(autoUpdatePanel);

    protocolLabel.setBounds(12, 0, 60, 28);
    protocolLabel.setText("Protocol:");
    autoUpdatePanel.add(protocolLabel);

    protocolChoice.setBounds(78, 2, 60, 24);
    protocolChoice.addItem("http");
    protocolChoice.addItem("https");
    // Index 1 is "https", which becomes the default protocol; the constructor records it as
    // previousProtocol.
    protocolChoice.select(1);
    autoUpdatePanel.add(protocolChoice);

    portLabel.setBounds(221, 0, 40, 28);
    portLabel.setText("Port:");
    autoUpdatePanel.add(portLabel);

    portField.setBounds(267, 0, 60, 28);
    autoUpdatePanel.add(portField);

    serverLabel.setBounds(12, 33, 60, 28);
    serverLabel.setText("Server:");
    autoUpdatePanel.add(serverLabel);

    serverField.setBounds(78, 33, 125, 28);
    autoUpdatePanel.add(serverField);

    pathLabel.setBounds(221, 33, 40, 28);
    pathLabel.setText("Path:");
    autoUpdatePanel.add(pathLabel);

    pathField.setBounds(267, 33, 125, 28);
    autoUpdatePanel.add(pathField);

    credentialsLabel.setBounds(12, 81, 441, 24);
    credentialsLabel.setText("Specify the user name and password to login to the Auto Update Server.");
    autoUpdatePanel.add(credentialsLabel);

    usernameLabel.setBounds(12, 105, 110, 28);
    usernameLabel.setText("Username:");
    autoUpdatePanel.add(usernameLabel);

    usernameField.setBounds(127, 105, 150, 28);
    autoUpdatePanel.add(usernameField);

    passwordLabel.setBounds(12, 141, 110, 28);
    passwordLabel.setText("Password:");
    autoUpdatePanel.add(passwordLabel);

    passwordField.setBounds(127, 141, 150, 28);
    // Masks the typed password; the confirm field below does the same.
    passwordField.setEchoChar('*');
    autoUpdatePanel.add(passwordField);

    confirmLabel.setBounds(12, 177, 110, 28);
    confirmLabel.setText("Confirm Password:");
    autoUpdatePanel.add(confirmLabel);

    confirmField.setBounds(127, 177, 150, 28);
    confirmField.setEchoChar('*');
    autoUpdatePanel.add(confirmField);

    deviceIdHintLabel.setBounds(28, 364, 456, 24);
    deviceIdHintLabel.setText("Specify the device ID to uniquely identify the {0}.");
    this.add(deviceIdHintLabel);

    deviceIdTypeLabel.setBounds(28, 386, 86, 28);
    deviceIdTypeLabel.setText("Device ID Type:");
    this.add(deviceIdTypeLabel);

    deviceIdTypeChoice.setBounds(120, 388, 200, 24);
    this.add(deviceIdTypeChoice);

    deviceIdLabel.setBounds(28, 418, 86, 28);
    // The device ID label and field start disabled; updateEnabledState and updateDeviceIdEnabled
    // turn them on later.
    deviceIdLabel.setEnabled(false);
    deviceIdLabel.setText("Device ID:");
    this.add(deviceIdLabel);

    deviceIdField.setBounds(120, 418, 200, 28);
    deviceIdField.setEnabled(false);
    this.add(deviceIdField);

    // One listener serves all three sources, and itemStateChanged tells them apart by comparing
    // the event source.
    enableCheckbox.addItemListener(this);
    deviceIdTypeChoice.addItemListener(this);
    protocolChoice.addItemListener(this);
  }

  /**
   * Loads the existing Auto Update settings into the fields.
   */
  public void loadSettings() {
    super.loadSettings();
    AutoUpdateConfig config = currentConfig.getAccessRules();

    // The checkbox mirrors whether the stored config has a URL at all.
    enableCheckbox.setState(config.hasUrl());

    // Load in the URL
    if (config.getScheme().length() > 0) {
      // With a stored scheme, the stored port and path are shown; otherwise the fields default to
      // https, its default port and "/".
      protocolChoice.select(config.getScheme());
      portField.setText(Integer.toString(config.getPort()));
      pathField.setText(config.getPath());
    }
    else {
      protocolChoice.select("https");
      portField.setText(Integer.toString(AutoUpdateConfig.defaultPort("https")));
      pathField.setText("/");
    }
    // Re-recorded so the next protocol change compares the port with the default port of the
    // scheme just loaded.
    previousProtocol = protocolChoice.getSelectedItem();
    serverField.setText(config.getHost());
    usernameField.setText(config.getUser());
    passwordField.setText(config.getPassword());
    // Pre-fills the confirmation from the loaded password, so validateInput's equality check
    // passes unless the user edits one of the two fields.
    confirmField.setText(passwordField.getText().trim());

    // Upack the device ID type
    String deviceIdString = config.getDeviceId();

    // Codes 0 and 2 both show as host name, 1 as serial number and 5 as user-defined. For codes 3
    // and 4 the stored device ID is the interface name appended to the prefix. AWT's
    // select(String) leaves the selection unchanged for a string that is not in the list.
    switch (config.getDeviceIdType()) {
    case 0:
    case 2:
      deviceIdTypeChoice.select(HOST_NAME_ITEM);
      break;
    case 1:
      deviceIdTypeChoice.select(FIREWALL_SERIAL_ITEM);
      break;
    case 5:
      deviceIdTypeChoice.select(USER_DEFINED_ITEM);
      break;
    case 3:
      deviceIdTypeChoice.select(IP_ITEM_PREFIX + deviceIdString);
      break;
    case 4:
      deviceIdTypeChoice.select(MAC_ITEM_PREFIX + deviceIdString);
      break;
    }
    // The enabled state is set before the value, but both depend only on the selection just made.
    updateEnabledState();
    updateDeviceIdValue();
  }

  /**
   * Refreshes the displayed device ID unless it is user-defined.
   */
  public void onRevisit() {
    super.onRevisit();
    // A user-defined ID holds what the user typed, so it is kept; every other type is re-derived
    // from the current configuration.
    if (!deviceIdTypeChoice.getSelectedItem().equals(USER_DEFINED_ITEM)) {
      updateDeviceIdValue();
    }
  }

  /**
   * Saves the user-entered settings.
   */
  public void saveSettings() {
    // Changes are written straight into the live access-rules object.
    AutoUpdateConfig config = currentConfig.getAccessRules();

    // When the box is unchecked, the config is reset and enabled only if Auto Update was on when
    // this page was built; otherwise it is left as it was.
    if (!enableCheckbox.getState()) {
      if (wasEnabledAtStart) {
        config.reset();
        config.enable();
      }
      return;
    }

    if (!enableCheckbox.getState()) {
      config.reset();
      return;
    }

    // This is read for every type, but it is stored only for the user-defined choice at index 2.
    String deviceId = getFieldText(deviceIdField);
    int selectedIndex = deviceIdTypeChoice.getSelectedIndex();

    // Unpack the choices into a device ID type and value
    config.setUrlComponents(protocolChoice.getSelectedItem(),
      getFieldText(usernameField), getFieldText(passwordField), getFieldText(serverField),
      getPortNumber(), getFieldText(pathField));

    // Index 0 saves code 2, so a loaded code 0 is written back as 2.
    if (selectedIndex == 0) {
      config.setDeviceIdType(2);
    }
    else if (selectedIndex == 1) {
      config.setDeviceIdType(1);
    }
    else if (selectedIndex == 2) {
      config.setDeviceId(5, deviceId);
    }
    else {
      int ifCount = currentConfig.getInterfaceCount();
      String selectedItem = deviceIdTypeChoice.getSelectedItem();
      // Takes the text after the last space. For example, "IP address of interface inside" gives
      // "inside".
      String nameString = selectedItem.substring(selectedItem.lastIndexOf(' ') + 1);
      // The index is compared with ifCount+3, the first MAC index, to choose IP (3) or MAC (4).
      if (selectedIndex < (ifCount + 3)) {
        config.setDeviceId(3, nameString);
      }
      else {
        config.setDeviceId(4, nameString);
      }
    }
  }

  /**
   * Validates the user-entered settings from this page.
   *
   * @return <code>true</code> if the input is valid; <code>false</code> if it
   *         is not.
   */
  public boolean validateInput() {

    // A disabled page needs no checks and is always valid.
    if (!enableCheckbox.getState()) {
      return true;
    }

    // An empty port is allowed; getPortNumber then returns -1.
    if (portField.getText().length() > 0 &&
      !requireIntRange(portField, portLabel, 1, 65535)) {
      return false;
    }
    if (!requireValue(serverField, serverLabel)) {
      return false;
    }
    if (!requireValue(pathField, pathLabel)) {
      return false;
    }
    // This runs only after requireValue has accepted the path, so the path is not empty when its
    // first character is checked.
    if (getFieldText(pathField).charAt(0) != '/') {
      FeatureFlags.showErrorAndFocus(this, pathField,
        "The first character in the Path field must be '/'.");
      return false;
    }

    String password = getFieldText(passwordField);
    String confirm = getFieldText(confirmField);
    // A username is required only when a password is given.
    if (password.length() > 0 && !requireValue(usernameField, usernameLabel)) {
      return false;
    }
    if (!password.equals(confirm)) {
      FeatureFlags.showErrorAndFocus(this, passwordField, "The passwords do not match.  Please re-enter the passwords.");
      return false;
    }
    // Index 2 is the user-defined item, the only type whose ID the user types.
    if (deviceIdTypeChoice.getSelectedIndex() == 2 &&
        !requireValue(deviceIdField, deviceIdLabel)) {
      return false;
    }
    return true;
  }


  /**
   * Commits (i.e., Applies) the changes made on this page.
   */
  public void commitChanges() {
    currentConfig.copyAutoUpdateConfig(originalConfig);
  }

  /**
   *  The state of the enable checkbox has changed.  Update the panel to
   *  reflect the change.
   */
  private void updateEnabledState() {
    boolean enabled = enableCheckbox.getState();
    autoUpdatePanel.setEnabled(enabled);
    protocolLabel.setEnabled(enabled);
    protocolChoice.setEnabled(enabled);
    portLabel.setEnabled(enabled);
    portField.setEnabled(enabled);
    serverLabel.setEnabled(enabled);
    serverField.setEnabled(enabled);
    pathLabel.setEnabled(enabled);
    pathField.setEnabled(enabled);
    credentialsLabel.setEnabled(enabled);
    usernameLabel.setEnabled(enabled);
    usernameField.setEnabled(enabled);
    passwordLabel.setEnabled(enabled);
    passwordField.setEnabled(enabled);
    confirmLabel.setEnabled(enabled);
    confirmField.setEnabled(enabled);
    deviceIdHintLabel.setEnabled(enabled);
    deviceIdTypeLabel.setEnabled(enabled);
    deviceIdTypeChoice.setEnabled(enabled);
    deviceIdLabel.setEnabled(enabled);
    // The device ID field is editable only when the page is enabled and the user-defined type is
    // selected.
    if (enabled) {
      updateDeviceIdEnabled();
    }
    else {
      deviceIdField.setEnabled(false);
    }
  }

  /**
   * Updates the enabled state of the deviceIdField, which is explicitly
   * enabled if the user has selected USER_DEFINED_ITEM as the device ID
   * type.
   */
  private void updateDeviceIdEnabled() {
    boolean enableDeviceId = deviceIdTypeChoice.getSelectedItem().equals(USER_DEFINED_ITEM);
    deviceIdField.setEnabled(enableDeviceId);
  }

  /**
   * Updates the deviceIdValue field to reflect the current choice in the
   * deviceIdTypeChoice.
   */
  private void updateDeviceIdValue() {
    AutoUpdateConfig config = currentConfig.getAccessRules();
    String deviceIdString = config.getDeviceId();
    String selectedItem = deviceIdTypeChoice.getSelectedItem();
    if (selectedItem.equals(HOST_NAME_ITEM)) {
      deviceIdField.setText(currentConfig.getHostname());
    }
    else if (selectedItem.equals(FIREWALL_SERIAL_ITEM)) {
      // Types whose value is not shown here display the item name in angle brackets, for example
      // "<Firewall serial number>".
      deviceIdField.setText("<" + selectedItem + ">");
    }
    else if (selectedItem.equals(USER_DEFINED_ITEM)) {
      deviceIdField.setText(deviceIdString);
    }
    else if (selectedItem.startsWith(IP_ITEM_PREFIX)) {
      // Removes the prefix to get the interface name. If that interface is not found or has no IP
      // address, the bracketed placeholder is shown instead.
      String name = selectedItem.substring(IP_ITEM_PREFIX.length());
      Interface iface = currentConfig.getInterfaceByName(name);
      if (iface != null && iface.ipAddress != null) {
        deviceIdField.setText(iface.ipAddress.toString());
      }
      else {
        deviceIdField.setText("<" + selectedItem + ">");
      }
    }
    else if (selectedItem.startsWith(MAC_ITEM_PREFIX)) {
      // We don't currently know the value of a MAC address, so we can just
      // indicate what it will be.
      deviceIdField.setText("<" + selectedItem + ">");
    }
  }

  /**
   * Returns the port number specified by the user as an integer.
   *
   * @return the port number specified by the user as an integer, or -1 if
   *         there is no port number.
   */
  private int getPortNumber() {
    // Returns -1 for an empty or non-numeric field. For example, "abc" makes parseInt throw, the
    // exception is swallowed and -1 is returned. The range check is left to validateInput.
    String portString = getFieldText(portField);
    int portNumber = -1;
    try {
      if (portString != null && portString.length() > 0) {
        portNumber = Integer.parseInt(portString);
      }
    }
    catch(NumberFormatException nfe) {
    }
    return portNumber;
  }

  public void itemStateChanged(ItemEvent event) {
    Object source = event.getSource();
    if (source == enableCheckbox) {
      updateEnabledState();
    }
    else if (source == deviceIdTypeChoice) {
      updateDeviceIdEnabled();
      updateDeviceIdValue();
    }
    else if (source == protocolChoice) {
      // The port is replaced with the new protocol's default only when it is empty, invalid or
      // equal to the old protocol's default. A custom port such as 8443 is kept unless it was that
      // old default.
      int portNumber = getPortNumber();
      int previousDefaultPort = AutoUpdateConfig.defaultPort(previousProtocol);
      if (portNumber == -1 || previousDefaultPort == portNumber) {
        portField.setText(Integer
          .toString(AutoUpdateConfig.defaultPort(protocolChoice.getSelectedItem())));
      }
      previousProtocol = protocolChoice.getSelectedItem();
    }
  }

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  Checkbox enableCheckbox = new Checkbox();
  BorderedPanel autoUpdatePanel = new BorderedPanel();
  Label protocolLabel = new Label();
  Choice protocolChoice = new Choice();
  Label portLabel = new Label();
  SizedWidget portField = new SizedWidget(5,5);
  Label serverLabel = new Label();
  TextField serverField = new TextField();
  Label pathLabel = new Label();
  TextField pathField = new TextField();
  Label credentialsLabel = new Label();
  Label usernameLabel = new Label();
  TextField usernameField = new TextField();
  Label passwordLabel = new Label();
  TextField passwordField = new TextField();
  Label confirmLabel = new Label();
  TextField confirmField = new TextField();
  Label deviceIdHintLabel = new Label();
  Label deviceIdTypeLabel = new Label();
  Choice deviceIdTypeChoice = new Choice();
  Label deviceIdLabel = new Label();
  TextField deviceIdField = new TextField();
  /**
   * Holds the protocol chosen before the latest change. It is set in the constructor, in
   * loadSettings and after each protocol change.
   */
  private String previousProtocol;
  /**
   * Captured from hasUrl at construction; saveSettings uses it to decide whether to reset a
   * disabled config.
   */
  private boolean wasEnabledAtStart;

  /**
   * These strings are both the shown labels and the keys compared with equals and startsWith, so
   * changing one changes matching everywhere.
   */
  private static final String HOST_NAME_ITEM = "Host name";
  private static final String FIREWALL_SERIAL_ITEM = "Firewall serial number";
  private static final String USER_DEFINED_ITEM = "User-defined name";
  /**
   * Both prefixes end in a space, which saveSettings relies on when it cuts the interface name
   * after the last space.
   */
  private static final String IP_ITEM_PREFIX = "IP address of interface ";
  private static final String MAC_ITEM_PREFIX = "MAC address of interface ";
}
