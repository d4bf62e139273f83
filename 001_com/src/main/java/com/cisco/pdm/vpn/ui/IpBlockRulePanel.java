/*
 * Lays out a fixed 460x251 form for a sign-on rule using absolute positions. A titled "Signon
 * Condition" box offers a choice between an IP block, with address and mask fields, and a URI,
 * with a text field; below it sit three mutually exclusive authentication types. Only widgets and
 * button groups are set up here: no listener enables or disables fields by the chosen condition,
 * and no radio button starts selected. The fields are package-visible so other code can read and
 * fill them.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IpBlockRulePanel extends JPanel
{
  /**
   * Has a null layout of its own, so the bounds of its children are relative to its top-left
   * corner, not the outer panel's.
   */
  TitledPanel conditionPanel = new TitledPanel();

  JLabel ipLabel      = new JLabel();
  TextField ipField   = new TextField();

  JLabel maskLabel = new JLabel();
  SubnetMaskComboBox maskField = new SubnetMaskComboBox();

  JLabel authTypeLabel  = new JLabel();
  JRadioButton basicRadio    = new JRadioButton();
  JRadioButton ntlmRadio     = new JRadioButton();
  JRadioButton ipBlockRadio = new JRadioButton();
  /**
   * The radio button for the URI choice, paired with ipBlockRadio in blockTypeGroup.
   */
  JRadioButton uriLabel       = new JRadioButton();
  ButtonGroup blockTypeGroup = new ButtonGroup();
  TextField uriField         = new TextField();
  JRadioButton basicNtlmRadio     = new JRadioButton();
  ButtonGroup authTypeGroup = new ButtonGroup();

  public IpBlockRulePanel()
  {
    try
    {
      // Setup errors are printed and swallowed, leaving the panel only partly built.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    setLayout(null);
    setSize(new Dimension(460, 251));
    // Pins the preferred size to the 460x251 just set, so an enclosing layout reserves the whole
    // fixed area.
    setPreferredSize(this.getSize());
    conditionPanel.setLayout(null);
    conditionPanel.setTitle("Signon Condition");
    conditionPanel.setBounds(new Rectangle(9, 5, 436, 193));
    ipLabel.setText("IP Address:");
    ipLabel.setBounds(new Rectangle(56, 54, 78, 24));
    ipField.setText("");
    ipField.setBounds(new Rectangle(151, 52, 161, 28));
    maskLabel.setText("Mask:");
    maskLabel.setBounds(new Rectangle(56, 102, 48, 27));
    maskField.setBounds(new Rectangle(151, 103, 161, 24));
    authTypeLabel.setText("Authentication Type:");
    // The authentication row sits at y about 209, below the condition box, which ends at y=198.
    authTypeLabel.setBounds(new Rectangle(14, 209, 112, 25));
    basicRadio.setText("Basic");
    basicRadio.setBounds(new Rectangle(154, 208, 77, 26));
    ntlmRadio.setText("NTLM");
    ntlmRadio.setBounds(new Rectangle(246, 209, 72, 24));
    ipBlockRadio.setText("IP Block");
    ipBlockRadio.setBounds(new Rectangle(12, 31, 106, 20));
    uriLabel.setText("URI:");
    uriLabel.setBounds(new Rectangle(17, 151, 82, 24));
    uriField.setSelectionStart(11);
    uriField.setText("");
    uriField.setBounds(new Rectangle(151, 149, 261, 28));
    // Runs after uriLabel.setText, so the field receives the text "URI:".
    uriField.setLabel(uriLabel.getText());
    basicNtlmRadio.setText("Basic and NTLM");
    basicNtlmRadio.setBounds(new Rectangle(332, 211, 114, 21));
    this.add(conditionPanel, null);
    conditionPanel.add(ipBlockRadio, null);
    conditionPanel.add(ipLabel, null);
    conditionPanel.add(ipField, null);
    conditionPanel.add(maskLabel, null);
    conditionPanel.add(maskField, null);
    conditionPanel.add(uriLabel, null);
    conditionPanel.add(uriField, null);
    this.add(authTypeLabel, null);
    this.add(basicRadio, null);
    this.add(ntlmRadio, null);
    this.add(basicNtlmRadio, null);


    // blockTypeGroup makes the IP block and URI choices exclusive, and authTypeGroup does the same
    // for Basic, NTLM and Basic-and-NTLM; with nothing selected at first, each group stays empty
    // until the user clicks one.
    blockTypeGroup.add(ipBlockRadio);
    blockTypeGroup.add(uriLabel);

    authTypeGroup.add(basicRadio);
    authTypeGroup.add(ntlmRadio);
    authTypeGroup.add(basicNtlmRadio);
  }
}
