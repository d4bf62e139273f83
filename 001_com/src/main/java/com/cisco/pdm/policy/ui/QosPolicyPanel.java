/*
 * QoS form for one flow, stacked in one column. It holds a priority box, an optional shaping
 * section with an enforce-priority line, a policing box, and input and output policing sub-panels.
 * buildLayout builds each section on its own panel with its own ExtendedFormBuilder, then stacks
 * the sections. The shaping and enforce panels are added only when showShaping is set. No values,
 * combo items or listeners are set here, so callers fill the combos and handle enabling.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QosPolicyPanel extends JPanel {
    JCheckBox priorityBox = new JCheckBox("Enable priority for this flow");

    JCheckBox policingBox = new JCheckBox("Enable policing");

    TextField committedRateField = new TextField();

    TextField burstField = new TextField();

    JComboBox conformAction = new JComboBox();

    JComboBox exceedAction = new JComboBox();

    JPanel policingPanel = new JPanel();

    JCheckBox inputPolicingBox = new JCheckBox("Input policing");

    JCheckBox outputPolicingBox = new JCheckBox("Output policing");

    TextField outputCommittedRateField = new TextField();

    TextField outputBurstField = new TextField();

    JComboBox outputConformAction = new JComboBox();

    JComboBox outputExceedAction = new JComboBox();

    JComboBox queueCombo = new JComboBox();

    /**
     * Builders kept as fields; shapingLayout and enforceLayout supply the panels added in shaping
     * mode.
     */
    ExtendedFormBuilder inputLayout;

    ExtendedFormBuilder outputLayout;

    JPanel outputPanel = new JPanel();

    // shaping
    JCheckBox shapingBox = new JCheckBox("Enable traffic shaping");

    JLabel averageRateLabel = new JLabel("Average Rate:");

    TextField averageRateField = new TextField(1);

    JLabel burstSizeLabel = new JLabel("Burst Size:");

    TextField burstSizeField = new TextField(1);

    JButton configureButton = new JButton("Configure...");

    JCheckBox enforcePriorityBox = new JCheckBox("Enforce priority to selected shaped traffic");

    JPanel shapingPanel = new JPanel();

    ExtendedFormBuilder shapingLayout;

    ExtendedFormBuilder enforceLayout;

    JPanel enforcePanel = new JPanel();

    /**
     * Read only in buildLayout, so changing it afterwards does not change the layout.
     */
    boolean showShaping = false;

    public QosPolicyPanel(boolean showShaping) {
        try {
            // Set before buildLayout, which reads it to decide whether the shaping section is
            // added.
            this.showShaping = showShaping;
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Ten columns give the rate and burst fields a fixed preferred width.
        committedRateField.setColumns(10);
        burstField.setColumns(10);

        // Input policing section on policingPanel: the check box line, then rate, conform and
        // exceed actions, a note, and burst size.
        inputLayout = new ExtendedFormBuilder("indent, indent, pref, lgap, pref, lgap, pref:grow", policingPanel);
        inputLayout.indent();
        inputLayout.appendLineWithSpan(inputPolicingBox, 4);
        inputLayout.indent();
        inputLayout.appendLabelledLinePair("Commited Rate:", committedRateField, new JLabel("bits/second"));
        inputLayout.appendLabelledLine("Conform Action:", conformAction);
        inputLayout.appendLabelledLine("Exceed Action:", exceedAction);
        inputLayout.appendLabel("Burst size may be recalculated by the device based on the commited rate.", 5);
        inputLayout.append("Burst Size:", burstField);
        inputLayout.appendLabelLine("bytes");

        outputCommittedRateField.setColumns(10);
        outputBurstField.setColumns(10);

        // Same layout as the input section, built on outputPanel with the output fields.
        outputLayout = new ExtendedFormBuilder("indent, indent, pref, lgap, pref, lgap, pref:grow", outputPanel);
        outputLayout.indent();
        outputLayout.appendLineWithSpan(outputPolicingBox, 4);
        outputLayout.indent();
        outputLayout.appendLabelledLinePair("Commited Rate:", outputCommittedRateField, new JLabel("bits/second"));
        outputLayout.appendLabelledLine("Conform Action:", outputConformAction);
        outputLayout.appendLabelledLine("Exceed Action:", outputExceedAction);
        outputLayout.appendLabel("Burst size may be recalculated by the device based on the commited rate.", 5);
        outputLayout.append("Burst Size:", outputBurstField);
        outputLayout.appendLabelLine("bytes");

        // The enforce-priority check box and its Configure button share one indented line.
        enforceLayout = new ExtendedFormBuilder("indent, pref, lgap, pref:grow", enforcePanel);
        enforceLayout.indent();
        enforceLayout.appendLinePair(enforcePriorityBox, configureButton);

        // Shaping box line first, then the average rate and burst size rows indented beneath it.
        shapingLayout = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref:grow", shapingPanel);
        averageRateField.setColumns(10);
        burstSizeField.setColumns(10);
        shapingLayout.appendLineWithSpan(shapingBox, 5);
        shapingLayout.indent();

        shapingLayout.appendLinePair(averageRateLabel, averageRateField);
        shapingLayout.appendLinePair(burstSizeLabel, burstSizeField);

        // When shaping is enabled, its rows sit between the priority box and the policing box.
        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, filler", this);
        layout.setDefaultDialogBorder();
        layout.appendLine(priorityBox);
        if (showShaping) {
            layout.appendLine(shapingLayout.getPanel());
            layout.appendLine(enforceLayout.getPanel());
        }
        layout.appendLine(policingBox);
        // Both policing sub-panels span the two outer columns and are added whatever showShaping
        // is.
        layout.appendLineWithSpan(policingPanel, 2);
        layout.appendLineWithSpan(outputPanel, 2);
    }
}
