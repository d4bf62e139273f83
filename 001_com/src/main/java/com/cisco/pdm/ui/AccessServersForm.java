/*
 * Lays out a form for three virtual servers: Telnet, SSH and HTTP. Each sits under its own titled
 * separator, with an enable check box above an indented labelled text field. The outer builder has
 * a single growing column. Each server section is built in its own four-column builder, and that
 * builder's panel is appended as one line of the outer form. Separators, labels and sub-builders
 * are kept in package-visible fields, so they can be reached after construction. Layout errors are
 * printed rather than thrown.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AccessServersForm extends JPanel {
  TextField telnetServerField = new TextField();
  TextField httpServerField = new TextField();
  TextField sshServerField = new TextField();
  JCheckBox redirectWarningCheck = new JCheckBox("Display redirection warning");
  TextField hostField = new TextField();

  JCheckBox telnetCheck = new JCheckBox("Enable Telnet Server");
  JCheckBox sshCheck = new JCheckBox("Enable SSH Server");
  JCheckBox httpCheck = new JCheckBox("Enable HTTP Server");

  JLabel serverLabel;
  JLabel telnetLabel;
  JLabel httpLabel;
  JLabel sshLabel;
  JLabel hostLabel;

  JComponent httpSeparator;
  JComponent telnetSeparator;
  JComponent sshSeparator;

  ExtendedFormBuilder telnetLayout;
  ExtendedFormBuilder sshLayout;
  ExtendedFormBuilder httpLayout;

  public AccessServersForm() {
    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  void initLayout() throws Exception {
    // This builder is given this panel as its target. The per-server builders below are created
    // without one and hand over their panels through getPanel().
    ExtendedFormBuilder serverLayout = new ExtendedFormBuilder("pref:grow", this, true);

    serverLayout.appendLabelLine("Configure virtual servers.");
    serverLayout.appendParagraphGap();
    telnetServerField.setColumns(15);
    telnetSeparator = serverLayout.appendSeparator("Virtual Telnet Server");
    // The columns are indent, label, gap and field. The check box spans all four, and indent(1)
    // moves the labelled lines that follow past the indent column.
    telnetLayout = new ExtendedFormBuilder("indent, pref, lgap, pref");
    telnetLayout.appendLineWithSpan(telnetCheck, 4);
    telnetLayout.indent(1);
    telnetLabel = telnetLayout.appendLabelledLine("Virtual Telnet Server:",  telnetServerField);
    serverLayout.appendLine(telnetLayout.getPanel());

    sshSeparator = serverLayout.appendSeparator("Virtual SSH Server");
    sshServerField.setColumns(15);
    sshLayout = new ExtendedFormBuilder("indent, pref, lgap, pref");
    // Only the SSH section starts with a paragraph gap inside its own builder.
    sshLayout.appendParagraphGap();
    sshLayout.appendLineWithSpan(sshCheck, 4);
    sshLayout.indent(1);
    sshLabel = sshLayout.appendLabelledLine("Virtual SSH Server:", sshServerField);
    serverLayout.appendLine(sshLayout.getPanel());

    httpSeparator = serverLayout.appendSeparator("Virtual HTTP Server");
    httpServerField.setColumns(15);
    hostField.setColumns(15);
    httpLayout = new ExtendedFormBuilder("indent, pref, lgap, pref");
    httpLayout.appendLineWithSpan(httpCheck, 4);
    httpLayout.indent(1);
    httpLabel = httpLayout.appendLabelledLine("Virtual HTTP Server:",httpServerField);
    // The HTTP section carries a second field, for the host, under the server field.
    hostLabel = httpLayout.appendLabelledLine("Host:", hostField);
    // The empty label keeps the warning check box in the field column, aligned under the two
    // fields above it.
    httpLayout.appendLabelledLine("", redirectWarningCheck);
    serverLayout.appendLine(httpLayout.getPanel());
  }
}
