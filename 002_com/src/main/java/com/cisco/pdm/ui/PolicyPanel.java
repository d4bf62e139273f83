/*
 * Form for a policy: a name field, an exclusive choice between Attack and Information types, and
 * three action checkboxes. Only widgets and layout are built, and a layout error is printed rather
 * than thrown.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.core.forms.PanelFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class PolicyPanel extends JPanel
{
    JTextField policyNameField = new JTextField();
    ButtonGroup typeGroup = new ButtonGroup();
    JRadioButton attackButton = new JRadioButton("Attack");
    JRadioButton informationButton = new JRadioButton("Information");
    JCheckBox dropBox = new JCheckBox("Drop");
    JCheckBox alarmBox = new JCheckBox("Alarm");
    JCheckBox resetBox = new JCheckBox("Reset");

    public PolicyPanel()
    {
        try {
            buildLayout();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        // The group makes the two type buttons mutually exclusive; neither starts selected.
        typeGroup.add(attackButton);
        typeGroup.add(informationButton);

        PanelFormBuilder layout = new PanelFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref", this);

        layout.appendField("Policy Name:", policyNameField);
        layout.append("Policy Type:", attackButton);
        // Information takes the last three columns of the seven-column grid, on the same row after
        // Attack.
        layout.appendSpan(informationButton, 3);

        layout.appendGroup("Action:", alarmBox, dropBox, resetBox);
    }
}
