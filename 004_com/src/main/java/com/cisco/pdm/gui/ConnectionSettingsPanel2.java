/*
 * Lays out a fixed-position form for interface, IP address, timeout, protocol choices and a TCP
 * connection count, with no listeners or accessors, so other code in the package reads the
 * package-private fields directly. Two bordered panels titled "Protocol" are placed at the same
 * origin and overlap, each holding its own radio group.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public final class ConnectionSettingsPanel2 extends Panel {

     Choice interfaceChoice = new Choice();
     TextField ipAddressField = new TextField();
     SizedWidget timeoutField = new SizedWidget();
     SizedWidget tcpConnectionsField = new SizedWidget();
     BorderedPanel protocolPanel = new BorderedPanel();
     BorderedPanel tcpThreadsPanel = new BorderedPanel();
     /**
      * The two groups are independent: one makes TCP 1, TCP 4 and UDP 4 mutually exclusive, and
      * the other makes TCP and UDP mutually exclusive.
      */
     CheckboxGroup threadGroup = new CheckboxGroup();
     CheckboxGroup protocolGroup = new CheckboxGroup();
     Checkbox tcpCheckbox = new Checkbox();
     Checkbox udpCheckbox = new Checkbox();
     Checkbox tcp1Checkbox = new Checkbox();
     Checkbox tcp4Checkbox = new Checkbox();
     Checkbox udp4Checkbox = new Checkbox();
     Label interfaceLabel = new Label();
     Label ipAddressLabel = new Label();
     Label timeoutLabel = new Label();
     Label secondsLabel = new Label();
    Label tcpConnectionsLabel = new Label();

     public ConnectionSettingsPanel2() {
	  
	  // A layout failure is printed and leaves a partly built panel.
	  try {
	       buildLayout();
	  }
	  catch (Exception e) {
	       e.printStackTrace();
	  }
	  
     }
     
     void buildLayout() throws Exception {
	  
	  // Null layout, so the bounds given to each child are final positions in pixels.
	  setLayout(null);
	  setSize(430,270);
	  
	   interfaceLabel.setText("Interface:");
	   add(interfaceLabel);
	   interfaceLabel.setBounds(new Rectangle(12, 30, 65, 28));
	  add(interfaceChoice);
	  interfaceChoice.setBounds(new Rectangle(125, 30, 117, 28));
	   ipAddressLabel.setText("IP Address:");
	   add(ipAddressLabel);
	   ipAddressLabel.setBounds(new Rectangle(12, 84, 72, 28));
	  add(ipAddressField);
	  ipAddressField.setBounds(125, 84, 117, 28);
	   timeoutLabel.setText("Timeout:");
	  // Bounds are set here, but the label is only added to the panel later in the sequence, after
	  // the protocol checkboxes.
	  timeoutLabel.setBounds(new Rectangle(257, 84, 60, 28));
	  timeoutField.setText("");
	  add(timeoutField);
	  timeoutField.setBounds(new Rectangle(320, 84, 50, 28));
	   secondsLabel.setText("seconds");
	   add(secondsLabel);
	   secondsLabel.setBounds(new Rectangle(372, 84, 60, 28));
	  // Both group panels carry the same title and start at (12,130), with heights 80 and 75, so
	  // they cover nearly the same area. AWT paints earlier-added children above later ones, so
	  // tcpThreadsPanel is drawn over protocolPanel.
	  tcpThreadsPanel.setTitle("Protocol");
	  protocolPanel.setTitle("Protocol");
	  tcpThreadsPanel.setOption(0);
	  protocolPanel.setOption(0);
	  tcpThreadsPanel.setLayout(null);
	  protocolPanel.setLayout(null);
	  add(tcpThreadsPanel);
	  add(protocolPanel);
	  tcpThreadsPanel.setBounds(12,130,380,80);
	  protocolPanel.setBounds(12,130,380,75);
	  tcpCheckbox.setCheckboxGroup(protocolGroup);
	  tcpCheckbox.setLabel("TCP");
	  protocolPanel.add(tcpCheckbox);
	  // A y of -3 puts the checkbox slightly above the group panel's top edge, on its border line.
	  tcpCheckbox.setBounds(30,-3,84,28);
	  udpCheckbox.setCheckboxGroup(protocolGroup);
	  udpCheckbox.setLabel("UDP");
	  protocolPanel.add(udpCheckbox);
	  add(timeoutLabel);
	  udpCheckbox.setBounds(200,-3,100,28);
	  tcp1Checkbox.setCheckboxGroup(threadGroup);
	  tcp1Checkbox.setLabel("TCP 1");
	  tcpThreadsPanel.add(tcp1Checkbox);
	  tcp1Checkbox.setBounds(30,0,84,28);
	  tcp4Checkbox.setCheckboxGroup(threadGroup);
	  tcp4Checkbox.setLabel("TCP 4");
	  tcpThreadsPanel.add(tcp4Checkbox);
	  tcp4Checkbox.setBounds(130,0,84,28);
	  udp4Checkbox.setCheckboxGroup(threadGroup);
	  udp4Checkbox.setLabel("UDP 4");
	  tcpThreadsPanel.add(udp4Checkbox);
	  udp4Checkbox.setBounds(230,0,84,28);
	 // This row sits at y 220, just below the group panels, which end at y 210.
	 tcpConnectionsLabel.setText("TCP Connections:");
	 tcpConnectionsLabel.setBounds(new Rectangle(12, 220, 110, 28));
	 add(tcpConnectionsLabel);
	 tcpConnectionsField.setText("");
	  tcpConnectionsField.setBounds(new Rectangle(125, 220, 60, 28));
	  add(tcpConnectionsField);
     }
}
