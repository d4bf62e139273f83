/*
 * Builds a fixed-position form for integrity server settings. The upper Server Parameters panel
 * holds the server list with Add, Delete and move buttons, an IP entry field, status text, and the
 * server port and interface inputs. Below it sit the fail timeout, the SSL certificate port and
 * two checkboxes. Every widget gets hard-coded pixel bounds because neither this panel nor
 * serverPanel uses a layout manager. No listeners or data loading happen here.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IntegrityServerPanel extends JPanel
{
  JList serverList = new JList();
  JScrollPane serverListScroll = new JScrollPane(serverList);
  JButton deleteButton = new JButton();
  TitledPanel serverPanel = new TitledPanel();
  JButton addButton = new JButton();
  EnhancedTable ipAddressField = new EnhancedTable();
  TypedTextField portField = new TypedTextField();
  JCheckBox sslAuthCheck = new JCheckBox();
  WrappingLabel descriptionLabel = new WrappingLabel();
  JLabel serverIpLabel = new JLabel();
  JLabel serverPortLabel = new JLabel();
  NumberField serverPortField = new NumberField(6);
  ButtonGroup buttonGroup = new ButtonGroup();
  JCheckBox timeoutCloseCheck = new JCheckBox();
  String interfaceOptions[] = { "Interface", "Passive"};
  JLabel failTimeoutLabel = new JLabel();
  NumberField failTimeoutField = new NumberField(6);
  JButton moveUpButton = new JButton();
  JButton moveDownButton = new JButton();
  JLabel interfaceNameLabel = new JLabel();
  JLabel secondsLabel = new JLabel();
  JComboBox interfaceCombo = new JComboBox();
  JLabel interfaceLabel = new JLabel();
  JLabel statusLabel = new JLabel();
  JLabel sslPortLabel = new JLabel();
  NumberField sslPortField = new NumberField(6);

  public IntegrityServerPanel()
  {
    super();

    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();

    }

  }
  void initComponents() throws Exception
  {
    // With a null layout a child shows only at the bounds set on it, so any new widget here needs
    // its own setBounds call; the 597 by 473 size is set directly for the same reason.
    this.setLayout(null);
    this.setSize(new Dimension(597, 473));
    serverPanel.setTitle("Server Parameters");
    // Bounds of widgets added to this panel are relative to it, while those of widgets added to
    // serverPanel are relative to serverPanel's own top-left corner.
    descriptionLabel.setBounds(new Rectangle(34, 12, 480, 34));
    descriptionLabel.setText("Configure the Zone Labs Integrity Server parameters.");
    serverListScroll.setBounds(new Rectangle(225, 43, 222, 120));
    // Add and Delete start disabled, and nothing in this class enables them.
    deleteButton.setEnabled(false);
    deleteButton.setText("Delete");
    deleteButton.setBounds(new Rectangle(153, 64, 73, 24));
    serverPanel.setLayout(null);
    // serverPanel spans y 48 to 271 (48 + 223), so the fail timeout row at y 279 to 281 and the
    // SSL and checkbox rows beneath it fall just below it.
    serverPanel.setBounds(new Rectangle(22, 48, 552, 223));
    addButton.setBounds(new Rectangle(153, 33, 72, 24));
    addButton.setEnabled(false);
    addButton.setText("Add >>");
    // This second setBounds replaces the one a few lines up and places the list inside serverPanel
    // at x 240, just right of the Add button, which ends at 153 + 72 = 225.
    serverListScroll.setBounds(new Rectangle(240, 15, 137, 107));
    portField.setText("");
    portField.setBounds(new Rectangle(24, 56, 109, 21));
    sslAuthCheck.setText("Enable SSL Authentication");
    sslAuthCheck.setBounds(new Rectangle(48, 351, 235, 20));
    serverIpLabel.setText("Server IP address:");
    serverIpLabel.setBounds(new Rectangle(21, 30, 125, 24));
    serverPortLabel.setText("Server Port:");
    serverPortLabel.setBounds(new Rectangle(22, 152, 72, 22));
    serverPortField.setText("");
    serverPortField.setBounds(new Rectangle(94, 154, 87, 22));
    timeoutCloseCheck.setText("Close connection on timeout");
    timeoutCloseCheck.setBounds(new Rectangle(48, 388, 233, 22));
    failTimeoutLabel.setText("Fail Timeout:");
    failTimeoutLabel.setBounds(new Rectangle(49, 281, 80, 22));
    failTimeoutField.setText("");
    failTimeoutField.setBounds(new Rectangle(163, 279, 87, 22));
    // The move buttons start at x 387, right of the list, which ends at 240 + 137 = 377.
    moveUpButton.setBounds(new Rectangle(387, 15, 106, 24));
    moveUpButton.setText("Move Up");
    moveDownButton.setBounds(new Rectangle(387, 44, 106, 24));
    moveDownButton.setText("Move Down");
    interfaceNameLabel.setText("");
    interfaceNameLabel.setBounds(new Rectangle(24, 127, 431, 22));
    secondsLabel.setText("seconds");
    secondsLabel.setBounds(new Rectangle(258, 279, 119, 22));
    interfaceCombo.setBounds(new Rectangle(94, 188, 88, 21));
    interfaceLabel.setText("Interface:");
    interfaceLabel.setBounds(new Rectangle(22, 186, 57, 22));
    statusLabel.setBounds(new Rectangle(191, 169, 374, 17));
    sslPortLabel.setText("SSL Certificate Port:");
    sslPortLabel.setBounds(new Rectangle(51, 313, 104, 22));
    sslPortField.setText("");
    sslPortField.setBounds(new Rectangle(162, 313, 87, 22));
    // Passing null as the constraint, as some of these add calls do, behaves like the one-argument
    // add under a null layout.
    serverPanel.add(serverIpLabel);
    serverPanel.add(deleteButton, null);
    serverPanel.add(addButton);
    serverPanel.add(serverListScroll, null);
    serverPanel.add(moveDownButton);
    serverPanel.add(moveUpButton);
    serverPanel.add(portField);
    serverPanel.add(statusLabel);
    serverPanel.add(interfaceCombo);
    serverPanel.add(serverPortLabel);
    serverPanel.add(serverPortField);
    serverPanel.add(interfaceLabel);
    serverPanel.add(interfaceNameLabel);
    this.add(sslAuthCheck);
    this.add(timeoutCloseCheck);
    this.add(sslPortLabel);
    this.add(sslPortField);
    this.add(failTimeoutField);
    this.add(secondsLabel);
    this.add(failTimeoutLabel);
    this.add(descriptionLabel);
    // None of the other widgets' bounds intersect serverPanel, so adding it last does not change
    // what is visible.
    this.add(serverPanel, null);
  }
}
