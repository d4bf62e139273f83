package com.cisco.pdm.ospf;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fixed layout for exactly two OSPFv3 processes. Each has an enable check box, a process ID field,
 * and Advanced and NSF buttons.
 */
final class Ospfv3ProcessEnablePanel extends JPanel {

  final JButton advancedButton1 = new JButton("Advanced");
  final JButton advancedButton2 = new JButton("Advanced");
  final JButton nsfButton1 = new JButton("NSF Property");
  final JButton nsfButton2 = new JButton("NSF Property");
  final JCheckBox enableProcess1 = new JCheckBox("Enable OSPFv3 Process 1");
  final JCheckBox enableProcess2 = new JCheckBox("Enable OSPFv3 Process 2");
  final NumberField processIdField1;
  final NumberField processIdField2;
  final JLabel processLabel1;
  final JLabel processLabel2;

  Ospfv3ProcessEnablePanel() {
    // Process ID input is bounded at 65535 by the range format. 4 is SwingConstants.RIGHT, which
    // right-aligns the number.
    this.processIdField1 = new NumberField(InputValidator.intDigitLength(65535));
    this.processIdField1.setHorizontalAlignment(4);

    this.processIdField2 = new NumberField(InputValidator.intDigitLength(65535));
    this.processIdField2.setHorizontalAlignment(4);

    // Seven columns (label, gap, field, gap, button, gap, button) that match the label plus the
    // three components passed to appendLabeledRow.
    FormBuilder processBuilder1 = new FormBuilder(
        "pref, lgap, default, urgap, pref, urgap, pref", true);
    this.processLabel1 = processBuilder1.appendLabeledRow("Process ID:",
        this.processIdField1, this.advancedButton1, this.nsfButton1);

    FormBuilder processBuilder2 = new FormBuilder(
        "pref, lgap, default, urgap, pref, urgap, pref", true);
    this.processLabel2 = processBuilder2.appendLabeledRow("Process ID:",
        this.processIdField2, this.advancedButton2, this.nsfButton2);

    FormBuilder contentBuilder = new FormBuilder("default:grow",
        this, true);
    contentBuilder.appendBorderGap();
    contentBuilder.appendFullRow(new MultilineLabel(
        "A maximum of two OSPFv3 processes can be configured.  To remove an OSPFv3 process, disable the checkbox."));

    contentBuilder.appendParagraphGap();
    // Each check box sits directly above its own process row.
    contentBuilder.appendFullRow(InputValidator.wrapInPanel(this.enableProcess1));
    contentBuilder.appendFullRow(processBuilder1.getPanel());

    contentBuilder.appendParagraphGap();
    contentBuilder.appendFullRow(InputValidator.wrapInPanel(this.enableProcess2));
    contentBuilder.appendFullRow(processBuilder2.getPanel());
  }
}
