/*
 * Builds the form for quality-of-service actions on a flow. It holds a priority checkbox, optional
 * traffic shaping with an enforce-priority sub-option, and separate input and output policing
 * sections. Each policing section has a committed rate, conform and exceed actions and a burst
 * size. Each section is laid out in its own sub-panel by its own FormBuilder, then stacked in the
 * main form. No listeners or values are set here; the package-visible fields are read and filled
 * by other code.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PolicingPanel extends JPanel {
    JCheckBox priorityCheckBox = new JCheckBox("Enable priority for this flow");
    JCheckBox policingCheckBox = new JCheckBox("Enable policing");
    BoundedTextField committedRate = new BoundedTextField();
    BoundedTextField committedBurst = new BoundedTextField();
    JComboBox conformAction = new JComboBox();
    JComboBox exceedAction = new JComboBox();
    JPanel inputPanel = new JPanel();
    JCheckBox inputCheckBox = new JCheckBox("Input policing");
    JCheckBox outputCheckBox = new JCheckBox("Output policing");
    BoundedTextField outputCommittedRate = new BoundedTextField();
    BoundedTextField outputBurst = new BoundedTextField();
    JComboBox outputConformAction = new JComboBox();
    JComboBox outputExceedAction = new JComboBox();
    JComboBox queueCombo = new JComboBox();
    /**
     * The builders are kept as fields, and the shaping and priority sub-panels are built even when
     * they are not added to the form.
     */
    FormBuilder inputBuilder;
    FormBuilder outputBuilder;
    JPanel outputPanel = new JPanel();
    JCheckBox shapingCheckBox = new JCheckBox("Enable traffic shaping");
    JLabel averageRateLabel = new JLabel("Average Rate:");
    BoundedTextField averageRate = new BoundedTextField(1);
    JLabel burstLabel = new JLabel("Burst Size:");
    BoundedTextField burstSize = new BoundedTextField(1);
    JButton configureButton = new JButton("Configure...");
    JCheckBox enforcePriorityCheckBox =
            new JCheckBox("Enforce priority to selected shaped traffic");
    JPanel shapingPanel = new JPanel();
    FormBuilder priorityBuilder;
    FormBuilder shapingBuilder;
    JPanel priorityPanel = new JPanel();
    /**
     * Must hold its final value before build runs, because build reads it to decide whether the
     * shaping and priority sub-panels are added; the constructor assigns it first for that reason.
     */
    boolean showShaping = false;

    public PolicingPanel(boolean showShaping) {
        try {
            this.showShaping = showShaping;
            build();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void build() throws Exception {
        committedRate.setColumns(10);
        committedBurst.setColumns(10);
        // Seven columns: two indents, then a label, a field and a growing unit column. The
        // skipColumn calls move the checkbox and the field rows past the leading indent.
        inputBuilder = new FormBuilder("indent, indent, pref, lgap, pref, lgap, pref:grow", inputPanel);
        inputBuilder.skipColumn();
        inputBuilder.appendSpan(inputCheckBox, 4);

        inputBuilder.skipColumn();
        // The rate field carries a bits/second unit label, while the burst field further down
        // carries bytes.
        inputBuilder.appendLabeledPair("Commited Rate:", committedRate, new JLabel("bits/second"));
        inputBuilder.appendLabeledLine("Conform Action:", conformAction);
        inputBuilder.appendLabeledLine("Exceed Action:", exceedAction);
        // The note spans five columns so its text can run across the label, field and unit
        // columns.
        inputBuilder.appendNote(
                "Burst size may be recalculated by the device based on the commited rate.",
                5);
        inputBuilder.append("Burst Size:",
                committedBurst);
        inputBuilder.appendText("bytes");

        outputCommittedRate.setColumns(10);
        outputBurst.setColumns(10);
        // Uses the same column spec and the same sequence of calls as the input section, so the
        // two sections line up when stacked; a change to one layout should be mirrored in the
        // other.
        outputBuilder = new FormBuilder("indent, indent, pref, lgap, pref, lgap, pref:grow", outputPanel);
        outputBuilder.skipColumn();
        outputBuilder.appendSpan(outputCheckBox, 4);

        outputBuilder.skipColumn();
        outputBuilder.appendLabeledPair("Commited Rate:", outputCommittedRate, new JLabel("bits/second"));
        outputBuilder.appendLabeledLine("Conform Action:", outputConformAction);
        outputBuilder.appendLabeledLine("Exceed Action:", outputExceedAction);
        outputBuilder.appendNote(
                "Burst size may be recalculated by the device based on the commited rate.",
                5);
        outputBuilder.append("Burst Size:",
                outputBurst);
        outputBuilder.appendText("bytes");

        priorityBuilder = new FormBuilder("indent, pref, lgap, pref:grow", priorityPanel);
        priorityBuilder.skipColumn();
        // The Configure button sits beside the enforce-priority checkbox, one indent in.
        priorityBuilder.appendPair(enforcePriorityCheckBox, configureButton);

        shapingBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref:grow", shapingPanel);
        averageRate.setColumns(10);
        burstSize.setColumns(10);
        // The shaping checkbox spans five of the six columns, and the rate and burst rows that
        // follow skip the indent column.
        shapingBuilder.appendSpan(shapingCheckBox, 5);
        shapingBuilder.skipColumn();
        shapingBuilder.appendPair(averageRateLabel, averageRate);
        shapingBuilder.appendPair(burstLabel, burstSize);

        FormBuilder formBuilder = new FormBuilder("pref, filler", this);
        formBuilder.setDefaultDialogBorder();
        formBuilder.appendFullWidth(priorityCheckBox);
        // With showShaping false, only the priority checkbox and the policing parts appear; the
        // shaping and priority sub-panels stay built but detached.
        if (showShaping) {
            formBuilder.appendFullWidth(shapingBuilder.getPanel());
            formBuilder.appendFullWidth(priorityBuilder.getPanel());
        }
        formBuilder.appendFullWidth(policingCheckBox);
        // Spanning both columns of the main form lets the input and output sections use the full
        // width.
        formBuilder.appendSpan(inputPanel, 2);
        formBuilder.appendSpan(outputPanel, 2);
    }

}
