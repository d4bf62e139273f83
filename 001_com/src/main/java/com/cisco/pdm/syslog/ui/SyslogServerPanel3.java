/*
 * Form for one syslog server's interface, address or host name, and UDP port. The allowUdpOverride
 * flag, true in the one-argument constructor, picks between two layouts of the same three
 * controls.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class SyslogServerPanel3 extends JPanel {

  boolean allowUdpOverride;

  InterfaceComboBox interfaceCombo = new InterfaceComboBox();
  ServiceEditor ipAddressEditor;
  JTextField udpPortField = new JTextField();

  public SyslogServerPanel3(final ManagerApplet manager) {
    this(manager, true);
  }

  public SyslogServerPanel3(final ManagerApplet manager, final boolean allowUdpOverride) {
    this.allowUdpOverride = allowUdpOverride;
    this.ipAddressEditor = new ServiceEditor(manager);
    try {
      buildLayout();
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    // Limits the address editor to 15 characters and 2 entries.
    this.ipAddressEditor.setMaxLength(15);
    this.ipAddressEditor.setMaxEntries(2);


    this.udpPortField.setColumns(5);
    this.udpPortField.setName("UDP Port");

    final ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", this);


    b.appendLabelledLine("Interface:", this.interfaceCombo);

    // With the flag set, each control gets its own labelled line and the port field sits in a
    // "pref, filler" panel so it keeps its preferred width; otherwise the address is added through
    // append rather than as a labelled line, before the port.
    if (this.allowUdpOverride) {
      b.appendLabelledLine("IP Address or Hostname:", this.ipAddressEditor);
      final ExtendedFormBuilder b2 = new ExtendedFormBuilder("pref, filler");
      b2.append(this.udpPortField);
      b.appendLabelledLine("UDP Port:", b2.getPanel());
    } else {
      b.append("IP Address or Hostname:", this.ipAddressEditor);
      b.appendLabelledLine("UDP Port:", this.udpPortField);
    }
  }

}
