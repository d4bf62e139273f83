/*
 * Edits the advanced options of one NAT rule inside a NatAdvancedOptionsPanel: DNS reply
 * translation, proxy ARP, route lookup, the source and destination interfaces, and the protocol
 * with its real and mapped ports. loadRule fills natRuleData and the widgets from a rule and from
 * the parent's NAT type combo, translated address field and fall-through controls. validateAndSave
 * checks the widgets and writes them back into natRuleData. While the user edits, listeners set up
 * in the constructor keep the controls consistent. Most of the service and route lookup handling
 * applies only while the parent's NAT type combo is at index 0.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.util.combo.ComboItem;
import com.cisco.gui.swing.util.event.DocumentChangeListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.nat.NatRule;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.nat.common.ProtocolNames;
import com.cisco.pdm.ui.nat.common.ProtocolRenderer;
import com.cisco.pdm.service.ui.field.ServiceObjectField;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.widgets.OrderableListListener;
import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

public final class AdvancedNatPanel extends JPanel implements OrderableListListener {
 
  JComponent interfaceSeparator;

  JComponent serviceSeparator;

  JCheckBox translateDnsCheckBox;

  JCheckBox disableProxyArpCheckBox;

  JCheckBox lookupRouteCheckBox;

  InterfaceSelector sourceInterfaceField;

  InterfaceSelector destinationInterfaceField;

  JComboBox protocolComboBox;

  ServiceObjectField realPortField;

  ServiceObjectField mappedPortField;

  /**
   * Rule edited by this panel. loadRule sets it from copy() of the given rule, or to a new
   * NatRule, and validateAndSave updates it.
   */
  NatRule natRuleData;

  /**
   * Owning options panel. loadRule, validateAndSave and the listeners read its natTypeCombo,
   * firewall, translatedAddrField, interfaceSelector and fallThroughCheckBox directly.
   */
  NatAdvancedOptionsPanel parent;

  
  public AdvancedNatPanel(NatAdvancedOptionsPanel parent1) {
    super();

    
    interfaceSeparator = DefaultComponentFactory.getInstance().createSeparator(
        "Interface");
    serviceSeparator = DefaultComponentFactory.getInstance().createSeparator(
        "Service");
    translateDnsCheckBox = new JCheckBox("Translate DNS replies for rule");
    disableProxyArpCheckBox = new JCheckBox("Disable Proxy ARP on egress interface");
    lookupRouteCheckBox = new JCheckBox("Lookup route table to locate egress interface");
    sourceInterfaceField = new InterfaceSelector();
    destinationInterfaceField = new InterfaceSelector();
    protocolComboBox = new JComboBox();
    realPortField = new ServiceObjectField();
    mappedPortField = new ServiceObjectField();
    this.parent = parent1;
    destinationInterfaceField.setName(null);
    // A layout failure is only printed, so construction continues and the combo items and
    // listeners below are still set up.
    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // This listener is registered before the items are added, so selection changes made while the
    // combo is filled also set the port fields' protocols.
    protocolComboBox.addItemListener(new ProtocolListener());
    protocolComboBox.setRenderer(ProtocolRenderer.INSTANCE);

    protocolComboBox.addItem(new ComboItem(ProtocolNames.TCP, "tcp"));
    protocolComboBox.addItem(new ComboItem(ProtocolNames.UDP, "udp"));
    // SCTP is offered only when feature 314 is enabled and the command builder reports support, so
    // the combo holds two or three items. loadRule and ProtocolListener address these items by
    // index 0, 1 and 2.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(314)
            && AsdmMainWindow.getFirePowerDevice().getCommandBuilder().isSupported())
      protocolComboBox.addItem(new ComboItem(ProtocolNames.SCTP, "sctp"));

    protocolComboBox.setSelectedIndex(0);
    protocolComboBox.setEnabled(true);

    
    realPortField.setTypeMask(2);
    mappedPortField.setTypeMask(2);
    
    // When DNS translation is checked while the type combo is at index 0, both port fields are
    // disabled. In every other state they are enabled again.
    translateDnsCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0
            && AdvancedNatPanel.this.translateDnsCheckBox.isSelected()) {
          AdvancedNatPanel.this.realPortField.setEnabled(false);
          AdvancedNatPanel.this.mappedPortField.setEnabled(false);
        } else {
          AdvancedNatPanel.this.realPortField.setEnabled(true);
          AdvancedNatPanel.this.mappedPortField.setEnabled(true);
        }
      }
    });

    // Route lookup is recomputed only when feature 213 is on and the type index is 0. It is then
    // enabled outside failover state, when the translated address is local (isDestinationLocal)
    // and both interfaces are chosen (isAnyInterfaces false). If the feature or type test fails,
    // the checkbox keeps its current state.
    sourceInterfaceField.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(213)
            && AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0) {
          boolean isEnabled = !AsdmMainWindow.getFirePowerDevice().isFailoverState()
              && AdvancedNatPanel.this.isDestinationLocal()
              && !AdvancedNatPanel.this.isAnyInterfaces();
          AdvancedNatPanel.this.lookupRouteCheckBox.setEnabled(isEnabled);
        }
      }
    });

    // Applies the same route lookup rule as the source listener, run again when the destination
    // changes.
    destinationInterfaceField.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(213)
            && AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0) {
          boolean isEnabled = !AsdmMainWindow.getFirePowerDevice().isFailoverState()
              && AdvancedNatPanel.this.isDestinationLocal()
              && !AdvancedNatPanel.this.isAnyInterfaces();

          AdvancedNatPanel.this.lookupRouteCheckBox.setEnabled(isEnabled);
        }
      }
    });

    // While the type index is 0, DNS translation and a port pair exclude each other. Once both
    // port fields hold text, the DNS box is cleared and disabled; otherwise it is enabled.
    // Example: real "80" with mapped "" keeps DNS enabled, and typing "8080" into mapped then
    // disables it.
    realPortField.getDocument().addDocumentListener(new DocumentChangeListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0
            && AdvancedNatPanel.this.realPortField.getText().length() != 0 && // There
                                                                              // is
                                                                              // text
            AdvancedNatPanel.this.mappedPortField.getText().length() != 0) // Mapped
                                                                           // has
                                                                           // text
        {
          AdvancedNatPanel.this.translateDnsCheckBox.setSelected(false);
          AdvancedNatPanel.this.translateDnsCheckBox.setEnabled(false);
        } else {
          AdvancedNatPanel.this.translateDnsCheckBox.setEnabled(true);
        }
        // A port edit also recomputes route lookup, with the same rule as the interface listeners.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(213)
            && AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0) {
          boolean isEnabled = !AsdmMainWindow.getFirePowerDevice().isFailoverState()
              && AdvancedNatPanel.this.isDestinationLocal()
              && !AdvancedNatPanel.this.isAnyInterfaces();
          AdvancedNatPanel.this.lookupRouteCheckBox.setEnabled(isEnabled);
        }
      }
    });

    // Mirrors the real port listener, so the check runs whichever field is edited last.
    mappedPortField.getDocument().addDocumentListener(new DocumentChangeListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0
            && AdvancedNatPanel.this.mappedPortField.getText().length() != 0 && // There
                                                                                // is
                                                                                // text
            AdvancedNatPanel.this.realPortField.getText().length() != 0) // Real
                                                                         // has
                                                                         // text
        {
          AdvancedNatPanel.this.translateDnsCheckBox.setSelected(false);
          AdvancedNatPanel.this.translateDnsCheckBox.setEnabled(false);
        } else {
          AdvancedNatPanel.this.translateDnsCheckBox.setEnabled(true);
        }
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(213)
            && AdvancedNatPanel.this.parent.natTypeCombo.getSelectedIndex() == 0) {
          boolean isEnabled = !AsdmMainWindow.getFirePowerDevice().isFailoverState()
              && AdvancedNatPanel.this.isDestinationLocal()
              && !AdvancedNatPanel.this.isAnyInterfaces();
          AdvancedNatPanel.this.lookupRouteCheckBox.setEnabled(isEnabled);
        }
      }
    });
  }

 
  /**
   * Stacks the checkbox rows, an interface section and a service section. The proxy ARP and route
   * lookup rows are added only when feature 213 is on, which matches the feature-guarded
   * visibility handling in loadRule.
   */
  void buildLayout() throws Exception {
    FormBuilder interfaceLayout = new FormBuilder("pref, lgap, pref:grow");
    interfaceLayout.addLabeledRow("Source Interface:", sourceInterfaceField);
    interfaceLayout.addLabeledRow("Destination Interface:", destinationInterfaceField);

    FormBuilder serviceLayout = new FormBuilder("pref, lgap, pref:grow");
    serviceLayout.addLabeledRow("Protocol:", protocolComboBox);
    serviceLayout.addLabeledRow("Real Port:", realPortField);
    serviceLayout.addLabeledRow("Mapped Port:            ", mappedPortField);

    FormBuilder panelLayout = new FormBuilder("pref:grow", this, true);
    panelLayout.addRow(translateDnsCheckBox);
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(213)) {
      panelLayout.addRow(disableProxyArpCheckBox);
      panelLayout.addRow(lookupRouteCheckBox);
    }
    panelLayout.addRow(interfaceSeparator);
    panelLayout.addRow(interfaceLayout.getPanel());
    panelLayout.addGap();
    panelLayout.addRow(serviceSeparator);
    panelLayout.addRow(serviceLayout.getPanel());
    panelLayout.addFiller(1);
    // Fixes the built panel's preferred size at the size computed for the full layout, so rows
    // hidden later do not change what getPreferredSize returns.
    panelLayout.getPanel().setPreferredSize(panelLayout.getPanel().getPreferredSize());
  }

  
  /**
   * The interface selectors and protocol are reset to Any and the first item before the rule's
   * values are applied. A null rule loads a fresh NatRule.
   */
  public void loadRule(NatRule natRule) {
    if (natRule != null) {
      this.natRuleData = natRule.copy();
    } else {
      this.natRuleData = new NatRule();
    }
    Firewall firewall = parent.firewall;
    // Both selectors are refilled from the parent's firewall, and the second argument passes
    // whether the firewall is in its normal state.
    sourceInterfaceField.populate(firewall, firewall.isNormalState());
    destinationInterfaceField.populate(firewall, firewall.isNormalState());

    sourceInterfaceField.setSelectedName("-- Any --");
    destinationInterfaceField.setSelectedName("-- Any --");

    protocolComboBox.setSelectedIndex(0);

    // Index 0 of the parent's NAT type combo decides whether the DNS, proxy ARP, route lookup and
    // service widgets are shown.
    boolean showGlobalSetting = this.parent.natTypeCombo.getSelectedIndex() == 0;

    if (firewall.isFeatureEnabled(213)) {
      FormBuilder.setComponentVisible(disableProxyArpCheckBox, showGlobalSetting);
      FormBuilder.setComponentVisible(lookupRouteCheckBox, showGlobalSetting);
      FormBuilder.setComponentVisible(translateDnsCheckBox, showGlobalSetting);

      if (natRuleData.isNoProxyArp()) {
        disableProxyArpCheckBox.setSelected(true);
      }
      if (natRuleData.isRouteLookup()) {
        lookupRouteCheckBox.setSelected(true);
      }
      disableProxyArpCheckBox.setEnabled(showGlobalSetting);
      translateDnsCheckBox.setEnabled(showGlobalSetting);

      boolean anyInterface = false;

      // Route lookup stays disabled in failover state, when the translated address is not local,
      // or when either interface is Any. Both selectors were just set to Any, so at this point
      // this branch disables the box.
      if (firewall.isFailoverState() || !isDestinationLocal() || isAnyInterfaces()) {
        anyInterface = true;
      }
   
      if (anyInterface) {
        lookupRouteCheckBox.setEnabled(false);
      } else {
        
        lookupRouteCheckBox.setEnabled(showGlobalSetting);
      }
    }

    FormBuilder.setComponentVisible(serviceSeparator, showGlobalSetting);
    FormBuilder.setComponentVisible(protocolComboBox, showGlobalSetting);

    FormBuilder.setComponentVisible(realPortField, showGlobalSetting);
    FormBuilder.setComponentVisible(mappedPortField, showGlobalSetting);

    // This runs after the feature block. Checking the DNS box fires its listener, which disables
    // the port fields when the type index is 0; the port block below may enable them again.
    if (natRuleData.isDnsTranslation()) {
      translateDnsCheckBox.setSelected(true);
    }

    if (natRuleData.getSourceInterface() != null) {
      sourceInterfaceField.setSelectedName(natRuleData.getSourceInterface());
    }

    // A translated address that parses as an interface object takes precedence over the rule's
    // stored destination interface.
    AddressRef destinationObject = getDestinationObject();
    if (destinationObject != null && destinationObject.isInterface()) {
      InterfaceObject ifObj = (InterfaceObject) destinationObject;
      destinationInterfaceField.setSelectedName(ifObj.getName());
    } else if (natRuleData.getDestinationInterface() != null) {
      destinationInterfaceField.setSelectedName(natRuleData.getDestinationInterface());
    }
    // With fall-through selected, the destination follows the parent's interface selector whenever
    // the rule's stored destination differs from it.
    if (parent.fallThroughCheckBox.isSelected()
        && !parent.interfaceSelector.getSelectedName().equals(natRuleData.getDestinationInterface())) {
      destinationInterfaceField.setSelectedName(parent.interfaceSelector.getSelectedName());
    }
    // With protocol 0, the port fields stay as reset. Protocol numbers map to combo indexes: 6 to
    // TCP at 0, 17 to UDP at 1, and any other value to index 2.
    if (natRuleData.getProtocol() != 0 && showGlobalSetting) {
      if (natRuleData.getProtocol() == 6) {
        protocolComboBox.setSelectedIndex(0);
      } else if (natRuleData.getProtocol() == 17) {
        protocolComboBox.setSelectedIndex(1);
      } else {
        protocolComboBox.setSelectedIndex(2);
      }

      realPortField.setText(this.natRuleData.getRealPort());
      mappedPortField.setText(this.natRuleData.getMappedPort());

      // DNS translation may be enabled only when both stored ports are null or empty, and the port
      // fields stay editable unless they are empty and DNS is checked. Example: empty ports with
      // DNS set give DNS enabled and the ports disabled; real "80" with mapped "8080" gives DNS
      // disabled and the ports editable.
      boolean realAndMappedPortEmpty = (this.natRuleData.getRealPort() == null || this.natRuleData
          .getRealPort().length() == 0)
          && (this.natRuleData.getMappedPort() == null || this.natRuleData.getMappedPort().length() == 0);

      translateDnsCheckBox.setEnabled(realAndMappedPortEmpty);

      boolean editable = !realAndMappedPortEmpty
          || !translateDnsCheckBox.isSelected();
      realPortField.setEnabled(editable);
      mappedPortField.setEnabled(editable);
    }
  }

  @Override
  public boolean hasAdvancedOptions() {
    return true;
  }

  @Override
  public String getHelpKey() {
    return "advanced_nat_options";
  }

 
  /**
   * On the first failed check, shows an error and returns false, leaving natRuleData untouched.
   * Only when every check passes are the widget values written into natRuleData.
   */
  @Override
  public boolean validateAndSave() {

    AddressRef destinationObject;
    try {
      destinationObject = getDestinationObject();
    } catch (IllegalArgumentException ex) {
      destinationObject = null;
    }
    boolean destObj = destinationObject != null && destinationObject.isInterface();
    // Any is refused as the destination when fall-through is both enabled and selected, or when
    // the translated address is an interface.
    if (destinationInterfaceField.getSelectedName().equals("-- Any --")) {
      if (parent.fallThroughCheckBox.isEnabled()
          && parent.fallThroughCheckBox.isSelected() || destObj) {
        InputValidator.showErrorAndFocus(this, destinationInterfaceField,
            "Destination Interface cannot be set to any.");
        return false;
      }
    }
    // Port checks run only for type index 0 with a non-empty real port, and an empty mapped port
    // is rejected first.
    if (parent.natTypeCombo.getSelectedIndex() == 0 && this.realPortField.getText() != null
        && this.realPortField.getText().length() != 0) {
      final int LOWERRANGEPORTNUM = 0;
      final int HIGHERRANGEPORTNUM = 65535;
      String protocol = this.protocolComboBox.getSelectedItem().toString();

      if (mappedPortField.getText() != null && mappedPortField.getText().length() == 0) {
        InputValidator.showErrorAndFocus(this, this.mappedPortField,
            "Mapped Port cannot be empty.");
        return false;
      }

      int portnum1 = -1, portnum2 = -1;

      // A named port is looked up with PortDefinition and passes when it maps strictly between 0
      // and 65535. Numeric text skips the lookup, leaves portnum1 at -1, and passes when parsePort
      // gives 0 to 65535 inclusive. Example: "0" passes through the numeric branch, while "70000"
      // fails both tests and shows the range error.
      if (!AsdmDeviceUtils
              .isNumeric(realPortField.getText()))
        portnum1 = PortDefinition.getPortNumber(realPortField
              .getText());
      if (!(portnum1 > LOWERRANGEPORTNUM
          && portnum1 < HIGHERRANGEPORTNUM)
          && !(AsdmDeviceUtils
                .isNumeric(realPortField.getText())
              && parsePort(realPortField.getText()) >= LOWERRANGEPORTNUM && Integer
            .parseInt(realPortField.getText()) <= HIGHERRANGEPORTNUM)) {
        JOptionPane.showMessageDialog(this,
            "The Real Port Number allowed must be between " + LOWERRANGEPORTNUM
                + " to " + HIGHERRANGEPORTNUM + ".", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // The mapped port goes through the same two-way range test as the real port.
      if (!AsdmDeviceUtils
              .isNumeric(mappedPortField.getText()))
        portnum2 = PortDefinition.getPortNumber(mappedPortField
              .getText());
      if (!(portnum2 > LOWERRANGEPORTNUM
          && portnum2 < HIGHERRANGEPORTNUM)
          && !(AsdmDeviceUtils
                .isNumeric(mappedPortField.getText())
              && parsePort(mappedPortField.getText()) <= HIGHERRANGEPORTNUM
              && parsePort(mappedPortField.getText()) >= LOWERRANGEPORTNUM)) {
        JOptionPane.showMessageDialog(this,
            "The Mapped Port Number allowed must be between " + LOWERRANGEPORTNUM
                + " to " + HIGHERRANGEPORTNUM + ".", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // An IllegalArgumentException from resolveService is shown with its own message and stops
      // the save.
      try {
        realPortField.resolveService(1);
      } catch (IllegalArgumentException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
            JOptionPane.ERROR_MESSAGE);
        return false;
      }

      try {
        mappedPortField.resolveService(1);
      } catch (IllegalArgumentException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
            JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if (this.realPortField.getText().equals("") && this.mappedPortField.getText() != null) {
        InputValidator.showErrorAndFocus(this, this.realPortField,
            "Real Port cannot be empty.");
        return false;
      }
    }
    // SCTP requires the same port on both sides, compared after trimming, so " 80" matches "80".
    // This check runs whatever the NAT type index.
    if (this.protocolComboBox.getSelectedItem().toString().equalsIgnoreCase("SCTP")
        && this.mappedPortField.getText() != null
        && this.realPortField.getText() != null) {
      if (!this.realPortField.getText().trim().equals(
          this.mappedPortField.getText().trim())) {
        InputValidator.showErrorAndFocus(this, this.realPortField,
            "Real and Mapped port need to be same, PAT is not supported with service protocol SCTP");
        return false;
      }
    }

    this.natRuleData.setDnsTranslation(this.translateDnsCheckBox.isSelected());
    this.natRuleData.setNoProxyArp(this.disableProxyArpCheckBox.isSelected());
    // Route lookup is saved only when its box is both checked and enabled, so a checked box that
    // the listeners disabled is stored as off.
    this.natRuleData.setRouteLookup(this.lookupRouteCheckBox.isSelected()
        && this.lookupRouteCheckBox.isEnabled());
    this.natRuleData.setSourceInterface(this.sourceInterfaceField.getSelectedName());

    AddressRef destinationObj = getDestinationObject();
    if (destinationObj != null) {
      if (destinationObj.isInterface()) {

        // When the translated address parses as an interface, the parent's translated address
        // field is set to the chosen destination interface name.
        parent.translatedAddrField.setSelectedItem(destinationInterfaceField
              .getSelectedName());
      }
    }
    this.natRuleData.setDestinationInterface(destinationInterfaceField
        .getSelectedName());

    // The text of the selected item sets the stored protocol: TCP gives 6, UDP gives 17, and
    // anything else gives 132.
    if (this.protocolComboBox.getSelectedItem().toString().equalsIgnoreCase("TCP")) {

      this.natRuleData.setProtocol(6);
    } else if (this.protocolComboBox.getSelectedItem().toString().equalsIgnoreCase(
        "UDP"))
      this.natRuleData.setProtocol(17);
    else
      this.natRuleData.setProtocol(132);

    // Ports are written only for type index 0; for other types the rule keeps the ports it was
    // loaded with.
    if (parent.natTypeCombo.getSelectedIndex() == 0 && this.realPortField.getText() != null) {
      this.natRuleData.setRealPort(this.realPortField.getText());
      this.natRuleData.setMappedPort(this.mappedPortField.getText());
    }

    return true;
  }

  /**
   * Returns -1 for text that is not an int, and -1 fails the 0 to 65535 tests in validateAndSave.
   */
  private static int parsePort(String text) {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException ex) {
      return -1;
    }
  }

  /**
   * Parses the first entry of the parent's translated address field. An empty field or a parse
   * failure gives null.
   */
  public AddressRef getDestinationObject() {
    AddressRef destinationObject = null;
    if (!parent.translatedAddrField.isEmpty()) {
      try {
        destinationObject = parent.translatedAddrField.parseAddress(0);
      } catch (IllegalArgumentException ex) {
        destinationObject = null;
      }
    }
    return destinationObject;
  }

  /**
   * True when the trimmed translated address text equals either the parent's name text or its
   * secondary name text.
   */
  public boolean isDestinationLocal() {
    if (!parent.getNameText().equals(parent.translatedAddrField.getTextField().getText().trim())) {
      if (!parent.getSecondaryNameText().equals(
          parent.translatedAddrField.getTextField().getText().trim())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false only when both selectors name a specific interface. If either one is Any, the
   * result is true.
   */
  public boolean isAnyInterfaces() {
    if (this.sourceInterfaceField.getSelectedName().equals("-- Any --")
        && this.destinationInterfaceField.getSelectedName().equals("-- Any --"))
      return true;
    else if (!this.sourceInterfaceField.getSelectedName().equals("-- Any --")
        && !this.destinationInterfaceField.getSelectedName().equals("-- Any --"))
      return false;
    return true;
  }

  /**
   * Limits both port fields to the selected protocol number: index 0 gives 6, index 1 gives 17,
   * index 2 gives 132.
   */
  class ProtocolListener implements ItemListener {

    
    @Override
    public void itemStateChanged(ItemEvent e) {
      // A selection change also fires a DESELECTED event for the old item, and only the SELECTED
      // event is handled.
      if (e.getStateChange() != ItemEvent.SELECTED) {
        return;
      }

      int index = protocolComboBox.getSelectedIndex();

      int[] protoNums = null;
      if (index == 0) {
        protoNums = new int[] { 6 };
      } else if (index == 1) {
        protoNums = new int[] { 17 };
      } else if (index == 2) {
        protoNums = new int[] { 132 };
      }

      if (protoNums != null) {
        realPortField.setProtocols(protoNums);
        mappedPortField.setProtocols(protoNums);
      }
    }
  }
}
