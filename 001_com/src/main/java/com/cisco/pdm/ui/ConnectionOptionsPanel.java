/*
 * Builds a form for an interface, an IP address, a timeout in seconds, a protocol and a TCP
 * connection count. Two protocol radio sets are built, TCP/UDP and TCP 1/TCP 4/UDP 4, each in its
 * own ButtonGroup and panel, but only the one picked by useIpv4Panel is placed in the form. The
 * panel holds no listeners or logic; its controls are package-private fields for other code to
 * read and fill.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class ConnectionOptionsPanel extends JPanel {
  
  JComboBox interfaceCombo = new JComboBox();
  JTextField ipField = new JTextField();
  NumberField timeoutField = new NumberField();
  NumberField connectionsField = new NumberField();
  JPanel tcpPanel = new JPanel();
  JPanel ipv4Panel = new JPanel();
  
  ButtonGroup ipv4Group = new ButtonGroup();
  ButtonGroup protocolGroup = new ButtonGroup();
  JRadioButton tcpRadio = new JRadioButton();
  JRadioButton udpRadio = new JRadioButton();
  JRadioButton tcp1Radio = new JRadioButton();
  JRadioButton tcp4Radio = new JRadioButton();
  JRadioButton udp4Radio = new JRadioButton();
  
  JLabel secondsLabel = new JLabel();
  JLabel connectionsLabel = new JLabel();
  
  private boolean useIpv4Panel = true;
  
  /**
   * Defaults to the three-button TCP 1/TCP 4/UDP 4 set.
   */
  public ConnectionOptionsPanel() {
    this(true);
  }
  
  /**
   * Layout errors are printed and swallowed, so construction still returns, possibly with a
   * partial form.
   */
  public ConnectionOptionsPanel(boolean useIpv4Panel) {
    this.useIpv4Panel = useIpv4Panel;
    try {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    ipField.setColumns(35);
    timeoutField.setColumns(3);
    secondsLabel.setText("seconds");
    connectionsLabel.setText("TCP Connections:");
    
    protocolGroup.add(tcpRadio);
    tcpRadio.setText("TCP");
    protocolGroup.add(udpRadio);
    udpRadio.setText("UDP");
    ExtendedFormBuilder efb3 = new ExtendedFormBuilder(
        "pref, rgap, pref", tcpPanel);
    efb3.append(tcpRadio, udpRadio);

    ipv4Group.add(tcp1Radio);
    tcp1Radio.setText("TCP 1");
    ipv4Group.add(tcp4Radio);
    tcp4Radio.setText("TCP 4");
    ipv4Group.add(udp4Radio);
    udp4Radio.setText("UDP 4");
    ExtendedFormBuilder efb4 = new ExtendedFormBuilder(
      "pref, rgap, pref, rgap, pref", ipv4Panel);
    efb4.append(tcp1Radio, tcp4Radio, udp4Radio);

    // Label, gap, field, gap, a column at least 60 dialog units wide, then a filler; Interface and
    // IP Address span three columns from the field column.
    ExtendedFormBuilder efb2 = new ExtendedFormBuilder(
        "pref, lgap, pref, lgap, max(60dlu;pref), filler", this);
    efb2.appendLabelledLineWithSpan("Interface:", interfaceCombo, 3);
    efb2.appendLabelledLineWithSpan("IP Address:", ipField, 3);
    efb2.appendLabelledLinePair("Timeout:", timeoutField, secondsLabel);
    efb2.append("Protocol:");
    // Only one of the two protocol panels joins the form; the other stays built but outside the
    // component tree.
    efb2.append(useIpv4Panel ? ipv4Panel : tcpPanel, 4);
    efb2.nextLine();
    efb2.appendLinePair(connectionsLabel, connectionsField);
  }
}
