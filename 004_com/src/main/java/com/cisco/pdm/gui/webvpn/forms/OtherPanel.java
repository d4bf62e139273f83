/*
 * Lays out, with absolute positions, widgets for server and URL lists, the web-type ACL, the SSO
 * server, HTTP compression, a keepalive-ignore transaction size and a deny message, each with its
 * own Inherit checkbox. Everything sits in mainPanel, which holds the rows and both titled groups.
 * The class adds no listeners and leaves binding to code that uses its package-private fields.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class OtherPanel
  extends JPanel
{

  public OtherPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void jbInit()
    throws Exception
  {
    // Both titled groups use absolute positioning, so the bounds given to their children below are
    // offsets inside each group. In mainPanel, keepaliveIgnoreGroup spans y 140 to 234 and
    // denyMessageGroup spans y 245 to 398.
    keepaliveIgnoreGroup.setLayout(null);
    keepaliveIgnoreGroup.setTitle("Keepalive Ignore");
    keepaliveIgnoreGroup.setBounds(new Rectangle(14, 140, 425, 94));
    denyMessageGroup.setLayout(null);
    denyMessageGroup.setTitle("Deny Message");
    denyMessageGroup.setBounds(new Rectangle(14, 245, 425, 153));
    // The top four rows of mainPanel share columns: the label at x 18, Inherit at x 160, the combo
    // or radios at x 254 and the button at x 434, on rows y 20, 50, 80 and 110.
    newServerButton.setBounds(new Rectangle(434, 20, 90, 23));
    newServerButton.setText("New...");
    inheritServersCheckBox.setText("Inherit");
    inheritServersCheckBox.setBounds(new Rectangle(160, 20, 80, 23));
    serversLabel.setBounds(new Rectangle(18, 20, 140, 23));
    serversLabel.setText("Servers and URL Lists:");
    serversCombo.setBounds(new Rectangle(254, 20, 168, 23));
    inheritAclCheckBox.setText("Inherit");
    inheritAclCheckBox.setBounds(new Rectangle(160, 50, 80, 23));
    aclIdCombo.setBounds(new Rectangle(254, 50, 168, 23));
    aclIdLabel.setBounds(new Rectangle(18, 50, 140, 23));
    aclIdLabel.setText("Web-Type ACL ID:");
    manageAclButton.setBounds(new Rectangle(434, 50, 90, 23));
    manageAclButton.setText("Manage...");
    ssoServerLabel.setText("SSO Server:");
    ssoServerLabel.setBounds(new Rectangle(18, 80, 140, 23));
    inheritSsoCheckBox.setText("Inherit");
    inheritSsoCheckBox.setBounds(new Rectangle(160, 80, 80, 23));
    ssoServerCombo.setBounds(new Rectangle(254, 80, 168, 23));
    newSsoButton.setBounds(new Rectangle(434, 80, 90, 23));
    newSsoButton.setText("New...");
    compressionLabel.setText("HTTP Compression:");
    compressionLabel.setBounds(new Rectangle(18, 110, 121, 25));
    inheritCompressionCheckBox.setText("Inherit");
    inheritCompressionCheckBox.setBounds(new Rectangle(160, 110, 87, 25));
    compressionEnableRadio.setText("Enable");
    compressionDisableRadio.setBounds(new Rectangle(339, 111, 95, 25));
    compressionDisableRadio.setText("Disable");
    compressionEnableRadio.setBounds(new Rectangle(254, 111, 72, 25));
    inheritTransactionCheckBox.setText("Inherit");
    inheritTransactionCheckBox.setBounds(new Rectangle(127, 55, 78, 21));
    transactionSizeLabel.setText("Transaction Size:");
    transactionSizeLabel.setBounds(new Rectangle(13, 52, 106, 26));
    transactionSizeField.setBounds(new Rectangle(220, 51, 74, 28));
    kbLabel.setText("KB");
    kbLabel.setBounds(new Rectangle(301, 49, 32, 32));
    transactionHelpLabel.setText("Specify upper limit of the HTTP/HTTPS traffic, per transaction to ignore.");
    transactionHelpLabel.setBounds(new Rectangle(13, 18, 385, 24));
    inheritDenyCheckBox.setText("Inherit");
    inheritDenyCheckBox.setBounds(new Rectangle(13, 17, 65, 24));
    denyMessageScroll.setBounds(new Rectangle(13, 44, 400, 95));
    // Wrapping at word boundaries keeps long deny messages inside the width, which matches the
    // scroll pane being built without a horizontal scrollbar.
    denyMessageArea.setLineWrap(true);
    denyMessageArea.setWrapStyleWord(true);
    mainPanel.add(serversLabel, null);
    mainPanel.add(inheritServersCheckBox, null);
    mainPanel.add(serversCombo, null);
    mainPanel.add(newServerButton, null);
    mainPanel.add(aclIdLabel, null);
    mainPanel.add(inheritAclCheckBox, null);
    mainPanel.add(aclIdCombo, null);
    mainPanel.add(manageAclButton, null);
    mainPanel.add(ssoServerLabel, null);
    mainPanel.add(inheritSsoCheckBox, null);
    mainPanel.add(ssoServerCombo, null);
    mainPanel.add(newSsoButton, null);
    // A y of -10 lifts mainPanel ten pixels above the panel's top edge, so its first row, at y 20,
    // shows at y 10 on the panel.
    mainPanel.setBounds(new Rectangle(10, -10, 560, 425));
    add(mainPanel, null);
    keepaliveIgnoreGroup.add(transactionHelpLabel, null);
    keepaliveIgnoreGroup.add(transactionSizeLabel, null);
    keepaliveIgnoreGroup.add(inheritTransactionCheckBox, null);
    keepaliveIgnoreGroup.add(transactionSizeField, null);
    keepaliveIgnoreGroup.add(kbLabel, null);
    mainPanel.add(denyMessageGroup, null);
    mainPanel.add(inheritCompressionCheckBox, null);
    mainPanel.add(compressionEnableRadio, null);
    mainPanel.add(compressionDisableRadio, null);
    mainPanel.add(compressionLabel, null);
    mainPanel.add(keepaliveIgnoreGroup);
    denyMessageGroup.add(inheritDenyCheckBox, null);
    denyMessageGroup.add(denyMessageScroll, null);
    setSize(new Dimension(580, 421));
    // With a null layout, the panel's only child, mainPanel, keeps its given bounds.
    setLayout(null);
    setName("Other");
    // One ButtonGroup lets only one of the two radios be selected at a time, and it starts with
    // neither selected.
    compressionGroup.add(compressionDisableRadio);
    compressionGroup.add(compressionEnableRadio);
  }

  TitledGroupBox keepaliveIgnoreGroup = new TitledGroupBox();
  /**
   * The explicit null layout gives mainPanel absolute positioning from creation, which every
   * bounds call on its children relies on.
   */
  JPanel mainPanel = new JPanel((LayoutManager) null);
  JButton newServerButton = new JButton();
  JCheckBox inheritServersCheckBox = new JCheckBox();
  JLabel serversLabel = new JLabel();
  JComboBox serversCombo = new JComboBox();
  JCheckBox inheritAclCheckBox = new JCheckBox();
  JComboBox aclIdCombo = new JComboBox();
  JLabel aclIdLabel = new JLabel();
  JButton manageAclButton = new JButton();
  JLabel ssoServerLabel = new JLabel();
  JCheckBox inheritSsoCheckBox = new JCheckBox();
  JComboBox ssoServerCombo = new JComboBox();
  JButton newSsoButton = new JButton();
  JLabel compressionLabel = new JLabel();
  JCheckBox inheritCompressionCheckBox = new JCheckBox();
  JRadioButton compressionEnableRadio = new JRadioButton();
  JRadioButton compressionDisableRadio = new JRadioButton();
  /**
   * Only groups the two compression radios so they exclude each other. A ButtonGroup is not a
   * component, so it is never added to the panel.
   */
  ButtonGroup compressionGroup = new ButtonGroup();
  JCheckBox inheritTransactionCheckBox = new JCheckBox();
  JLabel transactionSizeLabel = new JLabel();
  JTextField transactionSizeField = new JTextField();
  JLabel kbLabel = new JLabel();
  JLabel transactionHelpLabel = new JLabel();
  TitledGroupBox denyMessageGroup = new TitledGroupBox();
  JCheckBox inheritDenyCheckBox = new JCheckBox();
  JTextArea denyMessageArea = new JTextArea();
  /**
   * Field initializers run in textual order, so denyMessageArea must stay declared above this line
   * to be non-null when it is wrapped. The values 20 and 31 are the Swing constants for a vertical
   * scrollbar as needed and no horizontal scrollbar.
   */
  JScrollPane denyMessageScroll = new JScrollPane(denyMessageArea, 20, 31);
}
