/*
 * Shows a heading and two radio buttons, in one group so they exclude each other, for the
 * deployment topology. Each button has an empty label below it that spans both columns. The
 * on-path button starts selected, so one choice is made from the start. The group lives only in
 * the constructor, and the selection is read through the package-visible button fields.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for specifying the ASA topology.
 */
public class TopologyPanel extends JPanel {

    // Topology configuration components
    JRadioButton onPathButton = new JRadioButton(
            "All Internet traffic flows through this ASA");
    JRadioButton offPathButton = new JRadioButton(
            "This ASA is off the path of the regular Internet traffic");

    /**
     * No text is set on either label here; each one spans both columns under its button.
     */
    JLabel onPathLabel = new JLabel();
    JLabel offPathLabel = new JLabel();
    

    /**
     * Builds the topology selection panel.
     */
    public TopologyPanel() {
        super();

        ButtonGroup topologyGroup = new ButtonGroup();
        topologyGroup.add(onPathButton);
        topologyGroup.add(offPathButton);
        onPathButton.setSelected(true);
        
        ExtendedFormBuilder builder = 
            new ExtendedFormBuilder("pref, filler", this);
        builder.appendLabel("Select the topology of your UC-IME deployment", 2);
        builder.appendLine(onPathButton);
        builder.appendLineWithSpan(onPathLabel, 2);
        // A paragraph gap separates the on-path choice and its label from the off-path choice.
        builder.appendParagraphGap();
        builder.appendLine(offPathButton);
        builder.appendLineWithSpan(offPathLabel, 2);
    }
}
