/*
 * Lays out the DNS maximum packet length options as three separated sections: global, server and
 * client. Each section has a drop checkbox above an indented label and length field. The server
 * and client sections add a checkbox for lengths indicated by the RR. The panel wires no listeners
 * and holds no data of its own.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.ui.swing.form.FormPanelBuilder;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *<p>DNS Options Maximum Packet Length Options Panel</p>
 */
public class DnsPacketLengthPanel extends JPanel {

  JLabel globalMaxLengthLabel = new JLabel("Maximum Packet Length:");
  JCheckBox globalDropCheck = new JCheckBox("Drop packets that exceed specified maximum length (global)");
  TextField globalLengthField = new TextField();

  JLabel serverLengthLabel = new JLabel("Maximum Packet Length:");
  JCheckBox serverDropCheck = new JCheckBox("Drop packets sent to server that exceed specified maximum length");
  TextField serverLengthField = new TextField();
  JCheckBox serverRrCheck = new JCheckBox("Drop packets sent to server that exceed length indicated by the RR");

  JCheckBox clientDropCheck = new JCheckBox("Drop packets sent to client  that exceed specified maximum length");
  TextField clientLengthField = new TextField();
  JLabel clientLengthLabel = new JLabel("Maximum Packet Length:");
  JCheckBox clientRrCheck = new JCheckBox("Drop packets sent to client that exceed the length indicated by the RR");

  public DnsPacketLengthPanel() {
    // A layout failure is only printed, so the panel may be partly built, yet the field names
    // below are still set.
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
    globalLengthField.setName("Global packet length");
    serverLengthField.setName("Server packet length");
    clientLengthField.setName("Client packet length");
  }

  private void buildLayout() throws Exception {
    // Only the global length field is given six columns; the server and client fields keep the
    // TextField default.
    globalLengthField.setColumns(6);

    //Create a FormPanelBuilder
    FormPanelBuilder builder = new FormPanelBuilder("indent, pref, lgap, pref, filler", this, true);

    builder.appendSeparator("Global Settings");
    // The column spec has five columns, so a span of 5 lets each checkbox fill its whole row.
    // indent and unindent bracket each label and field pair so that it sits under its checkbox.
    builder.appendLineWithSpan(globalDropCheck, 5);
    builder.indent();
    builder.appendLinePair(globalMaxLengthLabel, globalLengthField);
    builder.unindent();

    builder.appendSeparator("Server Settings");
    builder.appendLineWithSpan(serverDropCheck, 5);
    builder.indent();
    builder.appendLinePair(serverLengthLabel, serverLengthField);
    builder.unindent();
    builder.appendLineWithSpan(serverRrCheck, 5);

    builder.appendSeparator("Client Settings");
    builder.appendLineWithSpan(clientDropCheck, 5);
    builder.indent();
    builder.appendLinePair(clientLengthLabel, clientLengthField);
    builder.unindent();
    builder.appendLineWithSpan(clientRrCheck, 5);
    
  }

}
