/*
 * Builds a fixed-position form for a certificate matching rule, made of a description, a rule
 * priority entry and a group choice.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class CertificateRulePanel extends Panel {
    Label priorityLabel = new Label();
    Label groupLabel = new Label();
    TruncatingChoice groupField = new TruncatingChoice(24);
    PairWidget priorityField = new PairWidget();
    symantec.itools.widgets.AlignedLabel descriptionArea = new symantec.itools.widgets.AlignedLabel();

    public CertificateRulePanel() {
        try {
            layoutControls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after layoutControls so that the priority widget copies the label text set there.
        priorityField.setLabelText(priorityLabel.getText());
    }

    void layoutControls() throws Exception {
        priorityLabel.setText("Rule Priority:");
        priorityLabel.setBounds(new Rectangle(15, 80, 80, 28));
        this.setSize(new Dimension(450, 155));
        // With a null layout, each control is placed by the pixel bounds set in this method,
        // inside the 450 by 155 panel.
        this.setLayout(null);
        groupLabel.setBounds(new Rectangle(15, 118, 115, 28));
        groupLabel.setText("Mapped to Group:");
        groupField.setBounds(new Rectangle(145, 120, 200, 25));
        priorityField.setBounds(new Rectangle(145, 80, 75, 28));
        descriptionArea.setText("Configure a certificate matching rule and associate it with a group." +
                "  The rule priority uniquely identifies the certificate matching rule and assigns a priority to the rule with " +
                "lower values having greater priority.  Rules that are not mapped will be ignored.");
        descriptionArea.setLocale(Locale.getDefault());
        descriptionArea.setBounds(new Rectangle(15, 5, 420, 70));
        this.add(descriptionArea, null);
        this.add(priorityLabel, null);
        this.add(priorityField, null);
        this.add(groupField, null);
        this.add(groupLabel, null);
    }
}
