/*
 * Swing form for a single telephony server. It holds a type combo, the private address and FQDN,
 * and an address translation area with the public address choice, voice translation type and
 * protocols, a port translation sub-panel and TFTP translation. Widgets, labels and headers are
 * package-private fields so a controller can fill, hide or disable them, and the type name
 * constants are also used by ServerTableModel for display.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Data view for the server dialog.
 */
public class ServerPanel extends JPanel {

  /**
   * ServerTableModel.serverTypeName returns these names: 0 maps to UNIFIED_CM, 1 to TFTP, and any
   * other type to UNIFIED_CM_TFTP.
   */
  static final String UNIFIED_CM = "Unified CM";
  static final String TFTP = "TFTP";
  static final String UNIFIED_CM_TFTP = "Unified CM + TFTP";

  /**
   * Created empty; this class adds no items to it.
   */
  JComboBox serverTypeCombo = new JComboBox();
  ServiceEditor privateAddress;
  JLabel fqdnLabel;
  JTextField fqdnField = new JTextField();
  JRadioButton useInterfaceIpRadio = new JRadioButton("Use interface IP", true);
  JRadioButton specifyAddressRadio = new JRadioButton("Specify address:");
  ServiceEditor publicAddress;
  /**
   * Returned by appendSeparator and kept so the voice section header can be referenced with its
   * widgets.
   */
  JComponent voiceHeader;
  JLabel translationTypeLabel;
  JRadioButton addressOnlyRadio = new JRadioButton("Address only", true);
  JRadioButton addressAndPortsRadio = new JRadioButton("Address and ports");
  JLabel voiceProtocolsLabel;
  JRadioButton sccpRadio = new JRadioButton("SCCP", true);
  JRadioButton sipRadio = new JRadioButton("SIP");
  JRadioButton sccpAndSipRadio = new JRadioButton("SCCP and SIP");
  JPanel portPanel = new JPanel();
  JLabel nonSecureSccpPortLabel;
  JLabel nonSecureSccpPublicPortLabel;
  JLabel secureSccpPortLabel;
  JLabel secureSccpPublicPortLabel;
  JLabel sipPrivatePortLabel;
  JLabel sipPublicPortLabel;
  /**
   * The secure SCCP ports are plain labels with fixed text, so they cannot be edited, unlike the
   * SIP and non-secure SCCP fields.
   */
  JLabel secureSccpPortValue = new JLabel("2443");
  JLabel secureSccpPublicPortValue = new JLabel("2443");
  /**
   * Editable port fields start at their default values of 5061 for SIP and 2000 for non-secure
   * SCCP.
   */
  JTextField sipPrivatePortField = new JTextField("5061", 5);
  JTextField sipPublicPortField = new JTextField("5061", 5);
  JTextField nonSecureSccpPortField = new JTextField("2000", 5);
  JTextField nonSecureSccpPublicPortField = new JTextField("2000", 5);
  JComponent tftpHeader;
  JLabel tftpTranslationLabel;
  JRadioButton tftpAddressOnlyRadio = new JRadioButton("Address only", true);
  /**
   * Only the label names port 69; no port field belongs to this option.
   */
  JRadioButton tftpAddressAndPortRadio = new JRadioButton("Address and port (69)");

  /**
   * Constructor
   */
  public ServerPanel() {
    // Delegates with no applet.
    this(null);
  }

  /**
   * Constructor
   * @param applet Applet for displaying HTTP authentication dialogs.
   */
  public ServerPanel(ManagerApplet applet) {

    // Initialize server field
    this.privateAddress = new ServiceEditor(applet);
    // Both address editors get the same width and the same allowed-flags value.
    this.privateAddress.setColumns(15);
    this.privateAddress.setAllowedFlags(2101362);

    this.publicAddress = new ServiceEditor(applet);
    this.publicAddress.setColumns(15);
    this.publicAddress.setAllowedFlags(2101362);
    this.publicAddress.setName("Public Address");

    // Address translation radios
    ButtonGroup addressButtonGroup = new ButtonGroup();
    // Four separate ButtonGroups keep the public address, voice translation, TFTP translation and
    // protocol choices independent of one another.
    addressButtonGroup.add(this.useInterfaceIpRadio);
    addressButtonGroup.add(this.specifyAddressRadio);

    // Interface translation radios
    ButtonGroup translationButtonGroup = new ButtonGroup();
    translationButtonGroup.add(this.addressOnlyRadio);
    translationButtonGroup.add(this.addressAndPortsRadio);

    // TFTP translation radios
    ButtonGroup tftpButtonGroup = new ButtonGroup();
    tftpButtonGroup.add(this.tftpAddressOnlyRadio);
    tftpButtonGroup.add(this.tftpAddressAndPortRadio);

    // Protocol radios
    ButtonGroup protocolButtonGroup = new ButtonGroup();
    protocolButtonGroup.add(this.sccpRadio);
    protocolButtonGroup.add(this.sipRadio);
    protocolButtonGroup.add(this.sccpAndSipRadio);

    // Layout ============================================

    // Top level panel
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, filler, margin",
            this, true);

    // Server type
    builder.appendLabelledLine("Server Type:", this.serverTypeCombo);

    // Private address
    builder.append("Private Address:", this.privateAddress);

    // FQDN
    this.fqdnLabel = builder.appendLabelledLine("FQDN or Hostname:", this.fqdnField);

    // Everything below this separator is built in a nested eight-column panel that is appended to
    // the top-level form at the end.
    builder.appendSeparator("Address Translation");

    // Address quadrant
    ExtendedFormBuilder addressBuilder = new ExtendedFormBuilder(
      "pref, lgap, pref, rgap, pref, lgap, pref, filler",
      true);

    // The unindent before, and the indent after, apply only to the public address row, so it sits
    // out of line with the sections that follow.
    addressBuilder.unindent();
    addressBuilder.createLabel2("Public Address:", 2);
    addressBuilder.appendLineTriple(
          this.useInterfaceIpRadio,
          this.specifyAddressRadio,
          this.publicAddress);
    addressBuilder.indent();

    // The header component is kept so the voice section can be addressed later.
    this.voiceHeader = addressBuilder.appendSeparator("Voice");

    // Protocol quadrant
    this.translationTypeLabel = addressBuilder.appendLabelledLinePairWithSpan("Translation Type:",
        this.addressOnlyRadio, this.addressAndPortsRadio, 3);
    // A nested builder places SCCP and SIP in one cell, with "SCCP and SIP" as the second element
    // of the pair.
    ExtendedFormBuilder protocolBuilder = new ExtendedFormBuilder("pref, filler, pref, filler");
    protocolBuilder.appendLinePair(this.sccpRadio, this.sipRadio);
    this.voiceProtocolsLabel = addressBuilder.appendLabelledLinePair(
          "Voice Protocols:",
          protocolBuilder.getPanel(),
          this.sccpAndSipRadio);

    // Port translation panel
    ExtendedFormBuilder portPanelBuilder = new ExtendedFormBuilder(
        "pref, lgap, pref, urgap, pref, lgap, pref, filler",
        this.portPanel,
        true);
    // This builder writes into the existing portPanel field, so the same instance stays reachable
    // after layout.
    portPanelBuilder.appendSeparator("Port Translation");
    // Each private and public port label is kept so it can be toggled together with its field.
    this.nonSecureSccpPortLabel = portPanelBuilder.append(
        "Non-Secure SCCP Private Port:",
        this.nonSecureSccpPortField);
    this.nonSecureSccpPublicPortLabel =
      portPanelBuilder.appendLabelledLine("Public Port:", this.nonSecureSccpPublicPortField);

    this.secureSccpPortLabel = portPanelBuilder.append(
        "Secure SCCP Private Port:",
        this.secureSccpPortValue);
    this.secureSccpPublicPortLabel =
      portPanelBuilder.appendLabelledLine("Public Port:", this.secureSccpPublicPortValue);

    this.sipPrivatePortLabel = portPanelBuilder.append("SIP Private Port:", this.sipPrivatePortField);
    this.sipPublicPortLabel = portPanelBuilder.appendLabelledLine("Public Port:", this.sipPublicPortField);

    // Add port panel to address panel
    addressBuilder.appendLabelLine("");
    // The span of 8 covers all eight columns of the address builder's spec.
    addressBuilder.appendLineWithSpan(portPanelBuilder.getPanel(), 8);

    // TFTP quadrant
    this.tftpHeader = addressBuilder.appendSeparator("TFTP");
    // The TFTP translation label is captured like the voice labels above.
    this.tftpTranslationLabel = addressBuilder.appendLabelledLinePairWithSpan(
        "Translation Type:",
        this.tftpAddressOnlyRadio, this.tftpAddressAndPortRadio,
        3);

    // Add address panel to main panel
    builder.appendLineWithSpan(addressBuilder.getPanel(), 8);
  }
}
