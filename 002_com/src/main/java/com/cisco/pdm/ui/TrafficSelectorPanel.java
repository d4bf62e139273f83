/*
 * Lays out a traffic selector form: interface, IP address, a timeout in seconds, a protocol choice
 * and a TCP connections count. Two radio-button panels are always built, but the constructor flag
 * picks which one goes in the Protocol row. The fields are package-private, so classes in the same
 * package can read and wire them.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class TrafficSelectorPanel extends JPanel
{
  JComboBox interfaceCombo = new JComboBox();

  JTextField ipAddressField = new JTextField();

  NumericField idleTimeoutField = new NumericField();

  NumericField tcpConnectionsField = new NumericField();

  JPanel protocolTypePanel = new JPanel();
  JPanel protocolVersionPanel = new JPanel();

  ButtonGroup versionGroup = new ButtonGroup();

  ButtonGroup protocolGroup = new ButtonGroup();

  JRadioButton tcpButton = new JRadioButton();

  JRadioButton udpButton = new JRadioButton();

  JRadioButton tcp1Button = new JRadioButton();

  JRadioButton tcp4Button = new JRadioButton();

  JRadioButton udp4Button = new JRadioButton();

  JLabel secondsLabel = new JLabel();

  JLabel tcpConnectionsLabel = new JLabel();

  /**
   * True shows the three-button version panel and false the two-button TCP/UDP panel; the
   * no-argument constructor passes true.
   */
  private boolean showVersionPanel = true;

  public TrafficSelectorPanel()
  {
    this(true);
  }

  public TrafficSelectorPanel(boolean showProtocolVersionPanel) {
    this.showVersionPanel = showProtocolVersionPanel;
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both button groups are filled even when their panel is not shown, so each group still keeps
   * its own buttons exclusive.
   */
  void buildLayout() throws Exception {
    this.ipAddressField.setColumns(35);
    this.idleTimeoutField.setColumns(3);
    this.secondsLabel.setText("seconds");
    this.tcpConnectionsLabel.setText("TCP Connections:");

    this.protocolGroup.add(this.tcpButton);
    this.tcpButton.setText("TCP");
    this.protocolGroup.add(this.udpButton);
    this.udpButton.setText("UDP");
    new FormBuilder("pref, rgap, pref", this.protocolTypePanel).append(this.tcpButton, this.udpButton);

    this.versionGroup.add(this.tcp1Button);
    this.tcp1Button.setText("TCP 1");
    this.versionGroup.add(this.tcp4Button);
    this.tcp4Button.setText("TCP 4");
    this.versionGroup.add(this.udp4Button);
    this.udp4Button.setText("UDP 4");
    new FormBuilder("pref, rgap, pref, rgap, pref", this.protocolVersionPanel).append(this.tcp1Button, this.tcp4Button, this.udp4Button);

    // Six columns: label, gap, field, gap, a column of at least 60 dlu and a filler. Spanning 3
    // lets a field cover the field, gap and wide columns, while the labeled pair puts the timeout
    // field and its seconds label into the two content columns.
    FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, max(60dlu;pref), filler", this);

    fb.appendLabeledSpanning("Interface:", this.interfaceCombo, 3);

    fb.appendLabeledSpanning("IP Address:", this.ipAddressField, 3);

    fb.appendLabeledPair("Timeout:", this.idleTimeoutField, this.secondsLabel);

    fb.append("Protocol:");
    // The chosen panel spans four columns, and nextLine ends the row so the TCP connections pair
    // starts a new one.
    fb.append(this.showVersionPanel ? this.protocolVersionPanel : this.protocolTypePanel, 4);
    fb.nextLine();

    fb.appendLabelAndField(this.tcpConnectionsLabel, this.tcpConnectionsField);
  }
}
