/*
 * A wizard page where the user picks the outside interface, names it, and chooses either DHCP or a
 * static address, subnet mask and default gateway. loadSettings fills the interface list from the
 * firewall config and calls applySelectedInterface to show the selected interface's stored values.
 * Item events from the list re-show those values, and events from the two checkboxes enable or
 * disable the static fields. validateInput checks the typed values, and saveSettings writes them
 * into the first interface and default gateway of both originalConfig and currentConfig.
 * commitChanges then copies the DHCP flag, address, admin state and gateway from originalConfig's
 * first interface onto currentConfig's. The gateway shown comes from the routing-table rule
 * matched for any address with a zero mask on the selected interface.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ObjectSource;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class OutsideInterfacePage
  extends ConfigPage
  implements ItemListener
{
  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  Label interfaceLabel = new Label();
  TruncatingChoice interfaceChoice = new TruncatingChoice();
  Label interfaceNameLabel = new Label();
  TextField interfaceNameField = new TextField();
  BorderedPanel ipSettingsPanel = new BorderedPanel();
  CheckboxGroup ipModeGroup = new CheckboxGroup();
  Checkbox dhcpCheckbox = new Checkbox();
  AlignedLabel dhcpDescription = new AlignedLabel();
  Checkbox staticIpCheckbox = new Checkbox();
  Label ipAddressLabel = new Label();
  TextField ipAddressField = new TextField();
  Label subnetMaskLabel = new Label();
  NetmaskChoice subnetMaskField = new NetmaskChoice();
  Label gatewayLabel = new Label();
  TextField gatewayField = new TextField();

  /**
   * Builds the widgets and formats the DHCP text. Any exception from initComponents is only
   * printed, and the mask setup after the catch still runs.
   */
  public OutsideInterfacePage(String helpTopic)
  {
    super(helpTopic);
    try
    {
      initComponents();

      // Fill in the {0} placeholder of the DHCP description.
      dhcpDescription.setText(FeatureFlags.formatMessage(dhcpDescription.getText()));

    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Runs after initComponents, so it replaces the empty selection made there.
    subnetMaskField.selectZeroMask();
    // Do not show Host Mask as an option for this wizard panel
    subnetMaskField.removeHostMask();
  }

  /**
   * Places every widget at fixed pixel bounds on a null layout. The static-address widgets sit
   * inside ipSettingsPanel, so their coordinates are relative to that panel. It reads
   * currentConfig, so that config must already exist when the constructor calls this.
   */
  void initComponents() throws Exception
  {
    this.setLayout(null);
    this.setSize(480, 450);
    titleLabel.setBounds(2, 0, 478, 24);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setText("  Outside Interface Configuration");
    this.add(titleLabel);
    descriptionText.setBounds(12, 36, 456, 48);
    descriptionText.setText("You will now decide how you want to configure your outside interface.  You may want to check with your ISP to determine which option you should use.");
    this.add(descriptionText);
    interfaceLabel.setBounds(10 + 2, 88, 100, 28);
    interfaceLabel.setText("Interface:");
    this.add(interfaceLabel);
    interfaceChoice.setBounds(114 + 12, 88, 150, 28);
    this.add(interfaceChoice);
    interfaceNameLabel.setBounds(10 + 2, 128, 100, 28);
    interfaceNameLabel.setText("Interface Name:");
    this.add(interfaceNameLabel);
    interfaceNameField.setBounds(112 + 12, 128, 150, 28);
    this.add(interfaceNameField);
    ipSettingsPanel.setBounds(10 + 2, 175, 456, 270);
    ipSettingsPanel.setLayout(null);
    ipSettingsPanel.setInnerBottom(2);
    ipSettingsPanel.setInnerLeft(2);
    ipSettingsPanel.setInnerTop(0);
    ipSettingsPanel.setOption(0);
    ipSettingsPanel.setTitle("IP Address");
    this.add(ipSettingsPanel);
    dhcpCheckbox.setBounds(12, 0, 200, 28);
    dhcpCheckbox.setCheckboxGroup(ipModeGroup);
    dhcpCheckbox.setLabel("Use DHCP");
    ipSettingsPanel.add(dhcpCheckbox);
    dhcpDescription.setBounds(32, 30, 382, 48);
    dhcpDescription.setText("The {0} will obtain an IP address from a DHCP server.  Please ensure that a DHCP server is configured on your corporate network or by your ISP.");
    ipSettingsPanel.add(dhcpDescription);
    staticIpCheckbox.setBounds(12, 90, 200, 28);
    staticIpCheckbox.setCheckboxGroup(ipModeGroup);
    staticIpCheckbox.setLabel("Use the following IP address");
    ipSettingsPanel.add(staticIpCheckbox);
    ipAddressLabel.setBounds(32, 90 + 30, 100, 28);
    ipAddressLabel.setText("IP Address:");
    ipSettingsPanel.add(ipAddressLabel);
    ipAddressField.setBounds(150, 90 + 30, 130, 28);
    ipSettingsPanel.add(ipAddressField);
    subnetMaskLabel.setBounds(32, 90 + 65, 100, 28);
    subnetMaskLabel.setText("Subnet Mask:");
    ipSettingsPanel.add(subnetMaskLabel);
    subnetMaskField.setBounds(150, 90 + 67, 130, 24);
    subnetMaskField.setLayout(null);
    subnetMaskField.selectNetmask("");
    ipSettingsPanel.add(subnetMaskField);
    gatewayLabel.setBounds(32, 90 + 100, 100, 28);
    gatewayLabel.setText("Default Gateway:");
    ipSettingsPanel.add(gatewayLabel);
    gatewayField.setBounds(150, 90 + 100, 130, 28);
    ipSettingsPanel.add(gatewayField);

    // Both checkboxes and the interface list report to itemStateChanged, which tells them apart by
    // event source.
    dhcpCheckbox.addItemListener(this);
    staticIpCheckbox.addItemListener(this);
    interfaceChoice.addItemListener(this);
    // Without feature 5 on the parent config, the DHCP controls are hidden. The static fields then
    // stay enabled as long as dhcpCheckbox stays unchecked.
    if (!currentConfig.getParentNode().supportsFeature(5) ) {
      layoutWithoutDhcp();
    }
  }

  /**
   * Hides the two mode checkboxes and the DHCP text, then moves each static field up by 100 pixels
   * to fill the gap. For example, the IP address row moves from y=120 to y=20. The panel also
   * moves to y=200 and shrinks to height 170.
   */
  private void layoutWithoutDhcp() {
    dhcpCheckbox.setVisible(false);
    dhcpDescription.setVisible(false);
    staticIpCheckbox.setVisible(false);

    ipAddressLabel.setBounds(32, 20, 100, 28);
    ipAddressField.setBounds(150, 20, 130, 28);
    subnetMaskLabel.setBounds(32, 20 + 35, 100, 28);
    subnetMaskField.setBounds(150, 20 + 37, 130, 24);
    gatewayLabel.setBounds(32, 20 + 70, 100, 28);
    gatewayField.setBounds(150, 20 + 70, 130, 28);
    ipSettingsPanel.setBounds(10 + 2, 200, 456, 170);
  }

  /**
   * Rebuilds the interface list from scratch on every call, so items are never duplicated. It then
   * selects the name stored in currentConfig and shows that interface.
   */
  public void loadSettings()
  {
    super.loadSettings();

    Interface[] ifc = currentConfig.getParentNode().copyInterfaces();
    interfaceChoice.removeAll();
    for (int i = 0; i < ifc.length; i++) {
      interfaceChoice.addItem(ifc[i].getObjectName());
    }
    interfaceChoice.select(currentConfig.getFirstInterfaceName());
    applySelectedInterface();
  }
  /**
   * Shows the selected interface's DHCP mode, name and address data, then syncs which static
   * fields are enabled.
   */
  private void applySelectedInterface() {
    // If there are no interfaces, just return
    String itfName= interfaceChoice.getSelectedItem();
    if (itfName == null || itfName.length() <= 0)
      return;

    // The interface is used without a null check, so the selected name is expected to exist in
    // currentConfig.
    Interface iface = currentConfig.getInterfaceByName(itfName);

    // Both checkboxes share ipModeGroup, so checking one unchecks the other. A DHCP client is
    // marked as DHCP only while that checkbox is enabled. Otherwise the mode checkboxes are left
    // unchanged.
    if (iface.isDhcpClient()) {
      if (dhcpCheckbox.isEnabled()) {
        dhcpCheckbox.setState(true);
      }
    } else {
      staticIpCheckbox.setState(true);
    }

    interfaceNameField.setText(iface.getNameIf());
    showInterfaceDetails(iface);

    setStaticFieldsEnabled();
  }

  /**
   * Writes the page's values into the selected interface and the default gateway of both configs.
   */
  public void saveSettings()
  {
    // Both configs get the same first-interface name, so getFirstInterface below returns the
    // interface chosen in the list.
    originalConfig.setFirstInterfaceName(interfaceChoice.getSelectedItem());
    currentConfig.setFirstInterfaceName(interfaceChoice.getSelectedItem());

    Interface iface = currentConfig.getFirstInterface();

    // Reset the security level to 0
    iface.setSecurityLevel(0);

    String nameIf = null;

    // Unnamed interfaces take the entered name
    if (iface.isUnnamed()) {
       nameIf = interfaceNameField.getText().trim();
       iface.setNameIf(nameIf);
    }

    // The admin state follows the name. A non-empty nameIf brings the interface up, and a null or
    // empty one sets it down.
    if(iface.getNameIf() != null && iface.getNameIf().length() > 0) {
      iface.setAdminUp(true);
    } else {
      iface.setAdminUp(false);
    }

    iface.setDhcpClient(dhcpCheckbox.getState());

    // Static address only when the address field is enabled and filled
    if (!ipAddressField.isEnabled() || isFieldEmpty(ipAddressField)) {
      // The address and mask are cleared in DHCP mode, because the fields are then disabled, and
      // also when the address field is left blank.
      iface.ipAddress = null;
      iface.ipMask = null;
    } else {
      iface.ipAddress = new IpAddress(getFieldText(ipAddressField));
      iface.ipMask = new SubnetMask(getFieldText(subnetMaskField));
    }
    // Save the default route - the gateway
    originalConfig.setDefaultGateway(computeGateway());
    originalConfig.setGatewayObject(iface);

    // originalConfig receives the gateway looked up in the routing table, while currentConfig
    // receives the text typed in the gateway field.
    currentConfig.setDefaultGateway(getFieldText(gatewayField));
    currentConfig.setGatewayObject(currentConfig.getFirstInterface());
  }

  /**
   * Returns true only when every check passes. Each failure shows an error, moves focus to the bad
   * field and returns false. An empty interface name fails at once, with the message in the final
   * else branch.
   */
  public boolean validateInput()
  {
    String nameIf = getFieldText(interfaceNameField);

    if (nameIf != null && nameIf.length() > 0) {
      // validateInterfaceName returns an error message, or null when the name is acceptable.
      String nameError = InterfaceConfig.validateInterfaceName(nameIf, null);
      if(nameError != null) {
        FeatureFlags.showErrorAndFocus( this, interfaceNameField, nameError );
        return false;
      }

      Interface iface = currentConfig.getInterfaceByName(interfaceChoice.getSelectedItem());

      // savedNames maps interface object names to their entered names. A clash means the name is
      // already used as a value while this interface's own entry holds something else. On success,
      // this interface's entry is updated.
      if (InterfacesPage.savedNames != null) {
        String nameIfKey = iface.getObjectName();
        if (nameIf.length() > 0 && InterfacesPage.savedNames.containsValue(nameIf) &&
          ! InterfacesPage.savedNames.get(nameIfKey).equals(nameIf) ) {
          FeatureFlags.showErrorAndFocus( this, interfaceNameField, "You already " +
              "have an interface of the same name.  Please enter a different name.");
          return false;
        }
        InterfacesPage.savedNames.put(nameIfKey, nameIf);
      }
      else {
        // Without savedNames, the typed name is looked up directly. It is refused only when a
        // different interface already carries that exact nameIf.
        Interface tempInterface = currentConfig.getInterfaceByName(nameIf);
        if (tempInterface != null && tempInterface != iface) {
          if (tempInterface.getNameIf().equals(nameIf)) {
            FeatureFlags.showErrorAndFocus( this, interfaceNameField, "You already " +
              "have an interface of the same name.  Please enter a different name.");
            return false;
          }
        }
      }


      // In DHCP mode the failover check only shows a warning and never fails validation.
      if (dhcpCheckbox.getState()) {
        // Warn when failover is enabled
        FoData data=null;
        FirewallConfig fwConfig=currentConfig.getParentNode();
        // `&&` binds tighter than `||`. So when context mode is off, the parent node's root object
        // is always used. When it is on, that root is used only if the parent config is in run
        // mode one, and otherwise the system device's root is used.
        if (fwConfig!=null && fwConfig.isRunModeOne() || !AppContext.isContextMode())
            data = currentConfig.getParentNode().getRootObject();
        else data = AppContext.getSystemDevice().getRootObject();
        if (data != null && data.isFailoverCheckEnabled()) {
          MessageDialog.displayDialog("Warning: DHCP not enabled",
            "DHCP client configuration will be saved," +
              " but cannot be enabled while in failover mode." ,
            1);
        }

      }
      else {
        // Static fields are required only if static mode is on and the address or mask holds text.
        // For example, if both are blank, the checks pass and saveSettings later stores no
        // address.
        boolean ipFieldsRequired = staticIpCheckbox.getState() &&
            (!isFieldEmpty(ipAddressField) || !isFieldEmpty(subnetMaskField));
        if (!validateIpField(ipAddressField, ipAddressLabel, ipFieldsRequired)) {
          return false;
        }
        if (!validateNetmaskField(subnetMaskField, subnetMaskLabel, ipFieldsRequired)) {
          return false;
        }

        // A host mask is refused for an interface even if it passed the netmask check above.
        if (getFieldText(subnetMaskField).equals("255.255.255.255")) {
          FeatureFlags.showErrorAndFocus(this, subnetMaskField,
              "255.255.255.255 is not a valid subnet mask for an interface. " +
              "The IP address and subnet mask are usually provided by your ISP " +
              "or network administrator. Please contact them for " +
              "the correct values.");
          return false;
        }
      }

      // The gateway is checked in both modes but is always optional.
      if (!validateIpField(gatewayField, gatewayLabel, false)) {
        return false;
      }

      return true;
    } else {
      FeatureFlags.showErrorAndFocus( this, interfaceNameField, "The Interface Name cannot be empty.  Please provide a name for the selected interface");
    }

    return false;
  }

  /**
   * Overwrites currentConfig's first interface with the values from originalConfig's first
   * interface. The address and mask change only when either differs. The admin state changes only
   * when the shutdown state differs.
   */
  public void commitChanges()
  {
    Interface newInterface = currentConfig.getFirstInterface();
    Interface oldInterface = originalConfig.getFirstInterface();

    newInterface.setDhcpClient(oldInterface.isDhcpClient());
    if (! FirewallUtils.equalObjects(newInterface.ipAddress, oldInterface.ipAddress) ||
        ! FirewallUtils.equalObjects(newInterface.ipMask, oldInterface.ipMask) ) {
      newInterface.setIpAddress(oldInterface.ipAddress, oldInterface.ipMask);
    }
    if (newInterface.isShutdown() != oldInterface.isShutdown()) {
      newInterface.setAdminUp(!oldInterface.isShutdown());
    }
    currentConfig.setDefaultGateway(originalConfig.getDefaultGateway());
  }

  /**
   * The address, mask and gateway widgets are enabled exactly when DHCP is unchecked.
   */
  private void setStaticFieldsEnabled() {
    boolean state = !dhcpCheckbox.getState();
    ipAddressLabel.setEnabled(state);
    ipAddressField.setEnabled(state);
    subnetMaskLabel.setEnabled(state);
    subnetMaskField.setEnabled(state);
    gatewayLabel.setEnabled(state);
    gatewayField.setEnabled(state);
  }

  /**
   * Fills the static fields from the given interface, using an empty text or selection where a
   * value is null.
   */
  private void showInterfaceDetails(Interface iface)
  {
    if (iface.ipAddress != null) {
      ipAddressField.setText(iface.ipAddress.toString());
    } else {
      ipAddressField.setText("");
    }

    // If the mask choice vetoes the selection, the exception is swallowed and the previous mask
    // stays selected.
    try {
      if (iface.ipMask != null) {
        subnetMaskField.selectItem(iface.ipMask.toString());
      } else {
        subnetMaskField.selectItem("");
      }
    } catch (PropertyVetoException pe) {
      // ignored
    }

    // The gateway comes from the interface currently selected in the list, not from the iface
    // parameter.
    String gateway = computeGateway();
    if (gateway != null) {
      gatewayField.setText(gateway);
    } else {
      gatewayField.setText("");
    }
  }

  private void clearStaticFields() {
    ipAddressField.setText("");
    try {
      subnetMaskField.selectItem("");
    } catch (PropertyVetoException pe) {
      // ignored
    }
    gatewayField.setText("");
  }

  /**
   * Builds a network object for any address with a zero mask on the selected interface, which is
   * the default route, and asks the routing table for the matching rule. It returns null when
   * nothing is selected or no rule matches.
   */
  private String computeGateway() {
    Interface iface = currentConfig.getInterfaceByName(interfaceChoice.getSelectedItem());
    ObjectSource objSrc = null;
    if (iface != null) {
      NetworkObjectNode ono =
          new NetworkObjectNode("", iface, IpAddress.ANY, SubnetMask.ZERO);
      objSrc =  currentConfig.getParentNode().routingTable.findRule(ono);
    }
    return objSrc != null ? objSrc.getObject().toString() : null;
  }

  /** ItemListener implementation **/
  public void itemStateChanged(ItemEvent ie)
  {
    // Switching interfaces reloads everything. A checkbox event only toggles the static fields.
    if (ie.getSource() == interfaceChoice) {
      applySelectedInterface();
    } else {
      setStaticFieldsEnabled();
      // Reads the interface selected in the choice, and overwrites any typed static values with the
      // stored ones.
      Interface iface = currentConfig.getInterfaceByName(interfaceChoice.getSelectedItem());
      // Choosing static mode refills the fields from the stored interface, replacing any values
      // the user typed earlier.
      if (staticIpCheckbox.getState()) {
        showInterfaceDetails(iface);
      }
    }
  }
}
