/*
 * Builds a Swing form for entering an access rule: interface, IP address and mask, service ID, TCP
 * or UDP protocol, either a single port or a port range, and a timeout in hh:mm:ss form. Every
 * widget is a package-visible field created when the panel is constructed, so other classes in the
 * package can read and fill them directly. The layout uses two nested sub-forms, one for ports and
 * one for the timeout. Both are placed into a main form that lays itself out on this panel. No
 * values are read or checked here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.wizard.control.BaseField;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class AccessRulePanel extends JPanel {
  JComboBox interfaceCombo = new JComboBox();
  JTextField ipAddressField = new JTextField();
  SubnetMaskComboBox maskField = new SubnetMaskComboBox();
  
  NumberField serviceIdField = new NumberField(15);
  NumberField portField = new NumberField(5);
  WrappingLabel rangeMessage = new WrappingLabel();
  NumberField lowerPortField = new NumberField(5);
  NumberField upperPortField = new NumberField(5);
  JLabel messageLabel = new JLabel();
  
  BaseField timeoutField = new BaseField();
  JLabel timeoutLabel = new JLabel("hh:mm:ss");
  
  JRadioButton portRadio = new JRadioButton("Port:");
  JRadioButton portRangeRadio = new JRadioButton("Port range:");
  /**
   * Putting the two port choices in one group makes them mutually exclusive, and the TCP and UDP
   * radios get the same treatment below.
   */
  ButtonGroup portGroup = new ButtonGroup();
  
  JRadioButton tcpRadio = new JRadioButton("TCP");
  JRadioButton udpRadio = new JRadioButton("UDP");
  ButtonGroup protocolGroup = new ButtonGroup();
  
  /**
   * Any exception from buildLayout is printed and swallowed, so construction never throws, but the
   * panel can be left only partly laid out.
   */
  public AccessRulePanel() {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  void buildLayout() throws Exception {
    // Groups are filled before layout so the radios are exclusive from the moment the panel is
    // shown.
    this.portGroup.add(this.portRadio);
    this.portGroup.add(this.portRangeRadio);
    this.protocolGroup.add(this.tcpRadio);
    this.protocolGroup.add(this.udpRadio);
    
    this.portField.setName("Port");
    this.lowerPortField.setName("Lower Port");
    this.upperPortField.setName("Upper Port");
    this.rangeMessage.setText("Port numbers must be in the range between 1 and 65535.");
    

    // This spec lists eight column entries, which is why the range message below spans 8: it takes
    // the full width of the port sub-form.
    ExtendedFormBuilder portPanelBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, 10dlu, rgap, pref, filler", true);
    portPanelBuilder.appendLineWithSpan(this.rangeMessage, 8);
    portPanelBuilder.appendLinePair(this.portRadio, this.portField);
    portPanelBuilder.appendLineAll(new JComponent[] { this.portRangeRadio, this.lowerPortField, new JSeparator(), this.upperPortField });
    

    ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", true);
    timeoutBuilder.append("Timeout:", this.timeoutField, this.timeoutLabel);
    

    // The main form lays out directly on this panel. Its spec has nine column entries, so the
    // nested port and timeout panels added with a span of 9 fill the whole width.
    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, 10dlu, pref, lgap, pref", this);
    mainBuilder.appendLabelledLineWithSpan("Interface Name:", this.interfaceCombo, 3);
    mainBuilder.append("IP Address:", this.ipAddressField, 3);
    mainBuilder.appendLabelledLine("Mask:", this.maskField);
    mainBuilder.appendLabelledLineWithSpan("Service ID:", this.serviceIdField, 3);
    mainBuilder.appendLabelledLinePair("Protocol:", this.tcpRadio, this.udpRadio);
    mainBuilder.appendSeparator("Port or Port Range");
    mainBuilder.appendLineWithSpan(portPanelBuilder.getPanel(), 9);
    mainBuilder.appendSeparator("Timeout");
    mainBuilder.appendLineWithSpan(timeoutBuilder.getPanel(), 9);
  }
}
