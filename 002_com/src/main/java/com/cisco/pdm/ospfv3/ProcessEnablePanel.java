/*
 * Lays out two identical blocks for enabling up to two OSPFv3 processes: each has a checkbox, then
 * a row with a Process ID label, a number field, and Advanced and NSF Property buttons. The panel
 * attaches no listeners and no enable/disable logic; every widget is a package-private field so
 * other code in the package can read and wire it.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.FormValidator;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class ProcessEnablePanel extends JPanel {

  final JButton advancedButton1 = new JButton("Advanced");
  final JButton advancedButton2 = new JButton("Advanced");
  final JButton nsfButton1 = new JButton("NSF Property");
  final JButton nsfButton2 = new JButton("NSF Property");
  final JCheckBox enableProcess1Check = new JCheckBox("Enable OSPFv3 Process 1");
  final JCheckBox enableProcess2Check = new JCheckBox("Enable OSPFv3 Process 2");
  final NumberField processId1Field;
  final NumberField processId2Field;
  final JLabel processId1Label;
  final JLabel processId2Label;

  ProcessEnablePanel() {
    // Both ID fields get the same FormValidator.digitCount(65535) limit and are created before the
    // row builders below, which place them.
    this.processId1Field = new NumberField(FormValidator.digitCount(65535));
    this.processId1Field.setHorizontalAlignment(4);

    this.processId2Field = new NumberField(FormValidator.digitCount(65535));
    this.processId2Field.setHorizontalAlignment(4);

    // The column spec has four component slots separated by gaps, matching the four components
    // appendLabeledRow receives: label, field and two buttons.
    FormBuilder processBuilder1 = new FormBuilder(
        "pref, lgap, default, urgap, pref, urgap, pref", true);
    // appendLabeledRow creates the label and returns it; the label is kept as a field so other
    // code can reach it along with its field.
    this.processId1Label = processBuilder1.appendLabeledRow("Process ID:",
        this.processId1Field, this.advancedButton1, this.nsfButton1);

    FormBuilder processBuilder2 = new FormBuilder(
        "pref, lgap, default, urgap, pref, urgap, pref", true);
    this.processId2Label = processBuilder2.appendLabeledRow("Process ID:",
        this.processId2Field, this.advancedButton2, this.nsfButton2);

    FormBuilder contentBuilder = new FormBuilder("default:grow",
        this, true);
    contentBuilder.appendBorderGap();
    contentBuilder.appendFullRow(new MultilineLabel(
        "A maximum of two OSPFv3 processes can be configured.  To remove an OSPFv3 process, disable the checkbox."));

    contentBuilder.appendParagraphGap();
    // Each checkbox gets its own full row above the block it belongs to.
    contentBuilder.appendFullRow(FormValidator.wrapInPanel(this.enableProcess1Check));
    contentBuilder.appendFullRow(processBuilder1.getPanel());

    contentBuilder.appendParagraphGap();
    contentBuilder.appendFullRow(FormValidator.wrapInPanel(this.enableProcess2Check));
    contentBuilder.appendFullRow(processBuilder2.getPanel());
  }
}
