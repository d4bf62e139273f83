/*
 * Builds the Easy VPN Remote configuration page with absolute positioning. It has a mode section,
 * group authentication by pre-shared key or certificate, user credentials, and a server list with
 * add, remove and reorder buttons. It holds only widgets and their initial state; the fields are
 * package-private so other code can bind them. A Secure Client section is added only when the
 * device reports one feature. The description's {0} placeholders are filled through InputValidator
 * at the end of layout.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.fields.HostField;
import com.cisco.common.swing.components.fields.LicensePanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.common.swing.components.LinkLabel;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EasyVpnRemotePanel
  extends JPanel
{
  WrappedLabel descriptionLabel = new WrappedLabel();
  TitledPanel modeGroup = new TitledPanel("Mode");
  JCheckBox enableEasyVpnCheck = new JCheckBox(
    "Enable Easy VPN Remote");
  
  JRadioButton clientModeButton = new JRadioButton("Client Mode");
  /**
   * Client and network extension buttons join this group in buildLayout, so at most one is
   * selected; client starts selected.
   */
  ButtonGroup modeButtonGroup = new ButtonGroup();
  JRadioButton networkExtensionButton = new JRadioButton(
    "Network Extension Mode");
  TitledPanel groupSettings = new TitledPanel("Group Settings");
  JRadioButton preSharedKeyButton = new JRadioButton("Pre-shared Key");
  /**
   * Pre-shared key and certificate share this group, but neither is preselected, so at first
   * neither button is selected.
   */
  ButtonGroup authButtonGroup = new ButtonGroup();
  JRadioButton certificateButton = new JRadioButton("X.509 Certificate");
  HostField groupNameField = new HostField(0, 63);
  /**
   * Password entries use LicensePanel; the group confirm field and its label start disabled.
   */
  LicensePanel groupPasswordField = new LicensePanel();
  LicensePanel confirmPasswordField = new LicensePanel();
  JLabel groupNameLabel = new JLabel();
  JLabel groupPasswordLabel = new JLabel();
  JLabel confirmPasswordLabel = new JLabel();
  TitledPanel userSettings = new TitledPanel("User Settings");
  HostField usernameField = new HostField(0, 127);
  LicensePanel userPasswordField = new LicensePanel();
  LicensePanel userConfirmPasswordField = new LicensePanel();
  JLabel usernameLabel = new JLabel();
  JLabel userPasswordLabel = new JLabel();
  JLabel userConfirmLabel = new JLabel();
  TitledPanel serverGroup = new TitledPanel(
    "Easy VPN Server To Be Added");
  JLabel serverAddressLabel = new JLabel();
  JTextField serverAddressField = new JTextField();
  JButton addButton = new JButton("Add >>");
  JButton removeButton = new JButton("<< Remove");
  /**
   * Server list wrapped in serverScroll and placed directly on this panel, not inside serverGroup.
   */
  ListTable serverList = new ListTable();
  JScrollPane serverScroll = new JScrollPane(this.serverList);
  JButton moveUpButton = new JButton();
  JButton moveDownButton = new JButton();
  JComboBox certificateCombo = new JComboBox();
  JLabel selectCertificateLabel = new JLabel();
  LinkLabel identityCertificateLink = new LinkLabel();
  JCheckBox sendChainCheck = new JCheckBox();
  JCheckBox autoConnectCheck = new JCheckBox();
  /**
   * Section, checkbox and combo are only put on screen when the feature check in buildLayout
   * passes.
   */
  TitledPanel secureClientGroup = new TitledPanel("Secure Client");
  JCheckBox interfaceCheck = new JCheckBox();
  JComboBox interfaceCombo = new JComboBox();
  
  public EasyVpnRemotePanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void buildLayout()
    throws Exception
  {
    // With a null layout every child needs explicit bounds. Children inside a TitledPanel take
    // coordinates relative to that panel, not this one. The 800x434 size is set with setSize only.
    setLayout(null);
    setSize(800, 434);
    this.descriptionLabel
      .setText("Configure this feature to enable the {0} to act as an Easy VPN Remote device.  The {0} can then establish a VPN tunnel to a Cisco VPN 3000 Concentrator, IOS-based router, or firewall acting as an Easy VPN Server.");
    
    this.descriptionLabel.setBounds(new Rectangle(20, 6, 555, 35));
    this.enableEasyVpnCheck.setBounds(new Rectangle(20, 40, 200, 25));
    // Two-pixel margins keep labels such as "<< Remove" within their 70-pixel-wide bounds.
    this.addButton.setMargin(new Insets(2, 2, 2, 2));
    this.removeButton.setMargin(new Insets(2, 2, 2, 2));
    this.moveUpButton.setMargin(new Insets(2, 2, 2, 2));
    this.moveUpButton.setText("Move Up");
    this.moveDownButton.setMargin(new Insets(2, 2, 2, 2));
    this.moveDownButton.setText("Move Down");
    // Group-settings widgets get bounds here and are added to groupSettings further down; under a
    // null layout the order of setBounds and add has no effect on placement.
    this.groupPasswordField.setBounds(new Rectangle(132, 64, 102, 24));
    this.certificateCombo.setBounds(new Rectangle(132, 109, 102, 24));
    
    this.selectCertificateLabel.setText("Select Certificate");
    this.selectCertificateLabel.setBounds(new Rectangle(45, 109, 86, 24));
    this.identityCertificateLink.setBounds(new Rectangle(408, 101, 172, 
      37));
    this.serverAddressLabel.setToolTipText("");
    this.sendChainCheck.setText("Send certificate chain");
    this.sendChainCheck.setBounds(new Rectangle(247, 107, 156, 24));
    this.autoConnectCheck.setText("Auto connect");
    this.autoConnectCheck.setBounds(new Rectangle(178, 34, 106, 22));
    // These texts replace the ones given to the radio-button constructors.
    this.clientModeButton.setText("Client mode");
    this.networkExtensionButton.setText("Network extension mode");
    this.userSettings.setBounds(new Rectangle(16, 273, 564, 81));
    this.groupSettings.setBounds(new Rectangle(16, 128, 564, 144));
    this.modeButtonGroup.add(this.clientModeButton);
    this.clientModeButton.setSelected(true);
    this.clientModeButton.setBounds(new Rectangle(24, 13, 120, 24));
    this.modeButtonGroup.add(this.networkExtensionButton);
    this.networkExtensionButton.setBounds(new Rectangle(161, 13, 192, 
      24));
    this.modeGroup.setLayout(null);
    this.modeGroup.setBounds(new Rectangle(16, 64, 564, 65));
    this.groupSettings.setLayout(null);
    this.authButtonGroup.add(this.preSharedKeyButton);
    this.secureClientGroup.setLayout(null);
    this.secureClientGroup.setBounds(new Rectangle(17, 455, 564, 65));
    this.preSharedKeyButton.setBounds(new Rectangle(16, 16, 116, 23));
    this.authButtonGroup.add(this.certificateButton);
    this.groupSettings.add(this.identityCertificateLink);
    this.groupSettings.add(this.preSharedKeyButton);
    this.groupSettings.add(this.groupNameLabel);
    this.groupSettings.add(this.groupNameField);
    this.groupSettings.add(this.groupPasswordLabel);
    this.groupSettings.add(this.groupPasswordField);
    this.groupSettings.add(this.certificateButton);
    this.groupSettings.add(this.selectCertificateLabel);
    this.groupSettings.add(this.certificateCombo);
    this.groupSettings.add(this.sendChainCheck);
    this.groupSettings.add(this.confirmPasswordLabel);
    this.groupSettings.add(this.confirmPasswordField);
    // serverScroll is the first child added; under a null layout earlier-added children are
    // painted above later ones where bounds overlap.
    add(this.serverScroll);
    this.certificateButton.setBounds(new Rectangle(17, 85, 113, 28));
    this.groupNameField.setBounds(new Rectangle(132, 36, 102, 24));
    // The group confirm field and label start disabled; nothing in this class enables them.
    this.confirmPasswordField.setEnabled(false);
    this.confirmPasswordField.setBounds(new Rectangle(363, 66, 96, 24));
    this.groupNameLabel.setText("Group Name:");
    this.groupNameLabel.setBounds(new Rectangle(41, 35, 90, 24));
    this.groupPasswordLabel.setText("Group Password:");
    this.groupPasswordLabel.setBounds(new Rectangle(41, 64, 86, 24));
    this.confirmPasswordLabel.setText("Confirm Password:");
    this.confirmPasswordLabel.setEnabled(false);
    this.confirmPasswordLabel.setBounds(new Rectangle(260, 65, 99, 24));
    this.userSettings.setLayout(null);
    this.usernameField.setBounds(new Rectangle(124, 19, 98, 24));
    this.userSettings.add(this.usernameField);
    this.userSettings.add(this.userConfirmLabel);
    this.userSettings.add(this.usernameLabel);
    this.userSettings.add(this.userPasswordLabel);
    this.userSettings.add(this.userPasswordField);
    this.userSettings.add(this.userConfirmPasswordField);
    add(this.moveUpButton);
    add(this.moveDownButton);
    add(this.addButton);
    add(this.removeButton);
    add(this.serverGroup);
    add(this.modeGroup);
    this.modeGroup.add(this.clientModeButton);
    this.modeGroup.add(this.networkExtensionButton);
    this.modeGroup.add(this.autoConnectCheck);
    add(this.groupSettings);
    add(this.enableEasyVpnCheck);
    this.userPasswordField.setBounds(new Rectangle(124, 46, 98, 24));
    this.userConfirmPasswordField.setBounds(
      new Rectangle(380, 46, 98, 24));
    this.usernameLabel.setText("Username:");
    this.usernameLabel.setBounds(new Rectangle(43, 19, 67, 24));
    this.userPasswordLabel.setText("User Password:");
    this.userPasswordLabel.setBounds(new Rectangle(36, 46, 87, 24));
    this.userConfirmLabel.setText("Confirm Password:");
    this.userConfirmLabel.setBounds(new Rectangle(276, 46, 101, 24));
    this.serverGroup.setLayout(null);
    this.serverGroup.setBounds(new Rectangle(16, 365, 252, 84));
    this.serverAddressLabel.setText("Name or IP Address:");
    this.serverAddressLabel.setBounds(new Rectangle(18, 37, 99, 24));
    this.serverAddressField.setBounds(new Rectangle(129, 37, 99, 24));
    this.serverGroup.add(this.serverAddressField);
    this.serverGroup.add(this.serverAddressLabel);
    // Add starts disabled.
    this.addButton.setEnabled(false);
    // Add and Remove sit between the server group (x 16 to 268) and the list (from x 354); Move Up
    // and Move Down sit right of the list at x 505.
    this.addButton.setBounds(new Rectangle(276, 380, 70, 24));
    this.removeButton.setBounds(new Rectangle(276, 412, 70, 24));
    this.serverScroll.setBounds(new Rectangle(354, 362, 140, 98));
    this.moveUpButton.setBounds(new Rectangle(505, 361, 75, 24));
    this.moveDownButton.setBounds(new Rectangle(505, 390, 75, 24));
    add(this.descriptionLabel);
    add(this.userSettings);
    // The Secure Client section with its interface checkbox and disabled combo is added only when
    // hasFeature(411) is true; otherwise those widgets are built but never shown.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(411))
    {
      this.interfaceCheck.setText("Interface");
      this.interfaceCheck.setBounds(new Rectangle(18, 14, 120, 24));
      this.interfaceCombo.setBounds(new Rectangle(161, 14, 120, 22));
      this.interfaceCombo.setEnabled(false);
      this.secureClientGroup.setLayout(null);
      add(this.secureClientGroup);
      this.secureClientGroup.add(this.interfaceCheck);
      this.secureClientGroup.add(this.interfaceCombo);
    }
    // The text is HTML with one anchor and is passed to LinkLabel as is.
    this.identityCertificateLink
      .setText("To configure certificates, go to <a href='Context!Configuration!Remote Access VPN!Certificate Management!Identity Certificates'> Identity Certificates </a>.");
    
    // Must follow the setText above: the placeholder text is passed to formatWithProductName once,
    // at construction, and the returned text replaces it.
    this.descriptionLabel.setText(InputValidator.formatWithProductName(this.descriptionLabel.getText()));
  }
}
