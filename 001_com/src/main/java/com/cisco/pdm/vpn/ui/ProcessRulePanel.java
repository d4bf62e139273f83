/*
 * Form for one process rule: application ID, an OS choice when the device supports it, a process
 * name with an example, and an optional hash.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.DbAdapter;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessRulePanel extends JPanel {
  DbAdapter appIdField = new DbAdapter();

  JTextField processNameField = new JTextField();

  JTextField hashField = new JTextField();

  /**
   * The choices are the platforms SmartTunnelList lists as supported.
   */
  JComboBox osComboBox = new JComboBox<>(SmartTunnelList.SUPPORTED_PLATFORMS);

  JLabel processNameLabel = new JLabel("Process Name:");

  JLabel exampleLabel = new JLabel("(e.g. word.exe)");

  public ProcessRulePanel() {
    try {
      // A layout exception is printed and swallowed, leaving a possibly partial panel.
      buildLayout();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    hashField.setColumns(30);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref,lgap,pref", this, true);

    builder.appendLabelledLine("Application ID:", appIdField);

    // The OS row is added only when the device current at construction supports platform syntax;
    // the layout is built once, in the constructor.
    if (SmartTunnelList.supportsPlatformSyntax(MainFrameController.currentDevice()))
      builder.appendLabelledLine("OS:", osComboBox);

    builder.appendLinePair(processNameLabel, processNameField);
    builder.appendLabelledLine("", exampleLabel);
    // The hash row is labelled optional and is given 30 columns of width.
    builder.appendLabelledLine("Hash (Optional):", hashField);
    builder.appendParagraphGap();
  }
}
