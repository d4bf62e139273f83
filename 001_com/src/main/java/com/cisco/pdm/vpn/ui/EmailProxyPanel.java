/*
 * Fixed-size 450 by 200 form for one interface's e-mail proxy settings. It shows an interface name
 * label, POP3S, IMAP4S and SMTPS checkboxes, a template note and an "Apply to all interfaces" box.
 * The fields are package-visible so EmailProxyEditor can read and set them directly.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmailProxyPanel extends JPanel
{
  JLabel protocolsLabel = new JLabel();
  JCheckBox applyToAllBox = new JCheckBox();

  JCheckBox pop3sBox = new JCheckBox();
  JCheckBox smtpsBox = new JCheckBox();
  JCheckBox imap4sBox = new JCheckBox();
  JLabel proxyLabel = new JLabel();

  WrappingLabel templateNote = new WrappingLabel();
  JLabel interfaceNameLabel = new JLabel();
  JLabel interfaceLabel = new JLabel();

  public EmailProxyPanel()
  {
    try
    {
      // Any exception while building the form is printed and swallowed, which can leave the panel
      // partly built.
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setSize(new Dimension(450, 200));
    setPreferredSize(getSize());
    // With a null layout, every component is placed by the absolute setBounds calls below and
    // nothing reflows when the panel is resized.
    setLayout(null);
    this.protocolsLabel.setBounds(new Rectangle(30, 65, 100, 28));
    this.protocolsLabel.setText("E-mail Protocols:");
    this.applyToAllBox.setBounds(new Rectangle(30, 162, 160, 25));
    this.applyToAllBox.setText("Apply to all interfaces");

    this.pop3sBox.setText("POP3S");
    // On screen the boxes run POP3S at x 140, IMAP4S at 239 and SMTPS at 337, all in the row at y
    // 65.
    this.pop3sBox.setBounds(new Rectangle(140, 65, 75, 28));
    this.smtpsBox.setText("SMTPS");
    this.smtpsBox.setBounds(new Rectangle(337, 65, 75, 28));
    this.imap4sBox.setText("IMAP4S");
    this.imap4sBox.setBounds(new Rectangle(239, 65, 75, 28));
    this.proxyLabel.setText("Enable e-mail proxy functionality for the interface.");
    this.proxyLabel.setBounds(new Rectangle(30, 0, 390, 28));
    this.templateNote.setBounds(new Rectangle(30, 118, 390, 44));
    this.templateNote.setText("You can use the settings above as an e-mail proxy configuration template for the rest of the interfaces.");
    this.interfaceNameLabel.setBounds(new Rectangle(93, 35, 327, 28));
    this.interfaceNameLabel.setLocale(Locale.getDefault());
    this.interfaceLabel.setText("Interface: ");
    this.interfaceLabel.setBounds(new Rectangle(30, 35, 60, 28));
    add(this.proxyLabel, null);
    add(this.templateNote, null);
    add(this.applyToAllBox, null);
    add(this.interfaceNameLabel, null);
    add(this.interfaceLabel, null);
    add(this.smtpsBox, null);
    add(this.protocolsLabel, null);
    add(this.pop3sBox, null);
    add(this.imap4sBox, null);
  }

  public void setInterfaceName(String intName) {
    // Fills the label placed to the right of "Interface: ".
    this.interfaceNameLabel.setText(intName);
  }
}
