package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** 
 * Panel for deciding how to handle the {@code UserStatisticsTab}
 */
public final class UserStatisticsPanel extends JPanel {

    /**
     * The group is a local variable, but each button's model holds a reference to it, so the two
     * choices stay mutually exclusive.
     */
    public UserStatisticsPanel() {

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(sentDropRadio);
        buttonGroup.add(accountingSentRadio);

        // The radios are built in a separate form, so they form one row beneath the check box.
        ExtendedFormBuilder statsBuilder = new ExtendedFormBuilder("default", true);

        statsBuilder.appendLine(MessageDialogs.wrapComponent(sentDropRadio));
        statsBuilder.appendLine(MessageDialogs.wrapComponent(accountingSentRadio));

        ExtendedFormBuilder fullBuilder = new ExtendedFormBuilder("default", this);

        fullBuilder.appendLine(MessageDialogs.wrapComponent(enableStatsCheck));
        fullBuilder.appendLine(statsBuilder.getPanel());

        fullBuilder.setDefaultDialogBorder();

    }

    /** Enable the user statistics. */
    final JCheckBox enableStatsCheck = new JCheckBox("Enable user statistics accounting");

    /** Account for sent packet, sent drop and received packet counts option. */
    final JRadioButton accountingSentRadio = new JRadioButton("Account for sent packet, sent drop and received packet counts");

    /** Account for sent drop count. */
    final JRadioButton sentDropRadio = new JRadioButton("Account for sent drop count");
}
