/*
 * Swing form for the CAPF settings, made of an intro text, an enable checkbox, and lscPanel.
 * lscPanel holds the private address, the public address choice, the translation type, the two
 * port fields and the install button. Widgets are package-private so CapfController can read them,
 * register listeners and toggle their enabled state directly. Two button groups make each radio
 * pair exclusive, and each pair starts with its first radio selected.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for the LSC provider settings.
 */
public class LscProviderPanel extends JPanel {

  // Widgets
  JCheckBox capfEnableBox = new JCheckBox("Enable Certificate Authority Proxy Function (CAPF)");

  /**
   * CapfController enables and disables this container recursively when the checkbox changes, so
   * every CAPF setting is laid out inside it.
   */
  JPanel lscPanel = new JPanel();
  ServiceEditor privateAddress;
  /**
   * Selected by default, so the interface option starts chosen within its group.
   */
  JRadioButton useInterfaceIpRadio = new JRadioButton("Use interface IP", true);
  JRadioButton specifyAddressRadio = new JRadioButton("Specify address:");
  ServiceEditor publicAddress;
  /**
   * Selected by default, so "Address only" starts chosen and the port fields begin disabled once
   * the controller refreshes them.
   */
  JRadioButton addressOnlyRadio = new JRadioButton("Address only", true);
  JRadioButton addressAndPortsRadio = new JRadioButton("Address and ports");
  JLabel privatePortLabel;
  JLabel publicPortLabel;
  /**
   * Both ports start with the same default text. CapfController overwrites them only when the
   * stored NAT rule has ports.
   */
  JTextField privatePortField = new JTextField("3804", 5);
  JTextField publicPortField = new JTextField("3804", 5);
  /**
   * Same text as CapfController.INSTALL_LABEL, which the controller swaps for UPDATE_LABEL once a
   * certificate exists.
   */
  JButton installCertButton = new JButton("Install CAPF Certificate");

  /**
   * Assigned at the end of the constructor from addIconLabel.
   */
  JLabel lscNotice = null;

  /**
   * Constructor
   */
  public LscProviderPanel() {
    // Delegates with no applet.
    this(null);
  }

  /**
   * Constructor
   * @param applet Applet for displaying HTTP authentication dialogs.
   */
  public LscProviderPanel(ManagerApplet applet) {
    this.privateAddress = new ServiceEditor(applet);
    this.privateAddress.setColumns(15);
    // Both address editors receive the same allowed-flags value, so the private and public fields
    // accept the same kinds of input.
    this.privateAddress.setAllowedFlags(2101362);
    this.privateAddress.setName("Private Address");

    this.publicAddress = new ServiceEditor(applet);
    this.publicAddress.setColumns(15);
    this.publicAddress.setAllowedFlags(2101362);
    this.publicAddress.setName("Public Address");

    this.privatePortField.setName("Private Port");
    this.publicPortField.setName("Public Port");

    // Each ButtonGroup lets only one of its radios be selected at a time.
    ButtonGroup addressButtonGroup = new ButtonGroup();
    addressButtonGroup.add(this.useInterfaceIpRadio);
    addressButtonGroup.add(this.specifyAddressRadio);

    ButtonGroup translationButtonGroup = new ButtonGroup();
    translationButtonGroup.add(this.addressOnlyRadio);
    translationButtonGroup.add(this.addressAndPortsRadio);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, filler", this, true);
    builder.appendLineWithSpan(new WrappingLabel(
        "If your network includes Cisco IP Communicators or IP phones configured to use Locally" +
        " Significant Certificates (LSC), import a CAPF certificate from Unified CMs." +
        "  The certificate will be used to generate LSC certificates on the phones."
        ), 2);
    builder.appendLineWithSpan(this.capfEnableBox, 2);

    // lscPanel gets its own eight-column layout, and the spans of 6 and 8 below count against
    // these columns.
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
        "pref, lgap, pref, urgap, pref, lgap, pref, filler",
        this.lscPanel,
        true);
    formBuilder.appendSeparator("LSC Provider");
    ExtendedFormBuilder addressPanelBuilder = new ExtendedFormBuilder("pref, filler");
    addressPanelBuilder.appendLine(this.privateAddress);
    formBuilder.appendLabelledLineWithSpan("Private Address:", addressPanelBuilder.getPanel(), 6);
    formBuilder.appendLabelledLineTriple("Public Address:",
        this.useInterfaceIpRadio, this.specifyAddressRadio, this.publicAddress);

    formBuilder.appendLabelledLinePairWithSpan("Translation Type:",
        this.addressOnlyRadio, this.addressAndPortsRadio, 3);
    ExtendedFormBuilder portPanelBuilder = new ExtendedFormBuilder("pref, urgap, pref, lgap, pref, filler");
    portPanelBuilder.append(this.privatePortField);
    // Labels are kept so CapfController's updatePortState can disable them together with their
    // fields.
    this.publicPortLabel = portPanelBuilder.appendLabelledLine("Public Port:", this.publicPortField);
    // The private port label heads the row that holds the whole port sub-panel, containing both
    // fields.
    this.privatePortLabel = formBuilder.append("Private Port:", portPanelBuilder.getPanel(), 6);
    formBuilder.appendSeparator("CAPF Certificate");
    formBuilder.appendLineWithSpan(ButtonBarUtils.centeredBar(new JButton[] { this.installCertButton }, true), 8);

    // Indenting before appending lscPanel places the whole CAPF block under the checkbox.
    builder.indent();
    builder.appendLineWithSpan(this.lscPanel, 2);

    // Adds the side icon for the private network to the outer form and keeps the returned label.
    this.lscNotice = WizardPage.addIconLabel(builder, ImageResources.ucwizPpPrivateIcon, true);
  }
}
