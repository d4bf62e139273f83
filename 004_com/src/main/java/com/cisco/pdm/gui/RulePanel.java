/*
 * Lays out a rule form with absolute positions: action, interface, apply-to and ethervalue
 * selectors, each with a label on its left, and an optional description text area below. Only
 * layout is done here; the package-private choices are left empty for other code to fill.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

import com.cisco.pdm.gui.widgets.ChoicePanel;

public class RulePanel extends Panel
{
    Choice actionChoice = new Choice();
    Choice interfaceChoice = new Choice();
    Choice applyToChoice = new Choice();
    ChoicePanel ethervalueField = new ChoicePanel();
    TextArea descriptionArea = new TextArea();
    Label actionLabel = new Label();
    Label interfaceLabel = new Label();
    Label applyToLabel = new Label();
    Label ethervalueLabel = new Label();
    Label descriptionLabel = new Label();

    public RulePanel()
    {
        try
        {
            layoutControls();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void layoutControls() throws Exception
    {
        // Rows step 34 pixels down from y 30. Each label at x 24 shares its y with its control at
        // x 118, so moving a row means moving both.
        this.setLayout(null);
        this.add(actionChoice);
        actionChoice.setBounds(118, 30, 126, 25);
        this.add(interfaceChoice);
        interfaceChoice.setBounds(118, 64, 126, 25);
        this.add(applyToChoice);
        applyToChoice.setBounds(118, 98, 126, 25);
        // The ChoicePanel gets a null layout before it is added, and it is made editable at the
        // end of layoutControls.
        ethervalueField.setLayout(null);
        this.add(ethervalueField);
        ethervalueField.setBounds(118, 132, 126, 25);
        this.add(descriptionArea);
        // The description area sits under its label at y 166, after the four selector rows.
        descriptionArea.setBounds(24, 204, 228, 84);
        actionLabel.setText("Action:");
        this.add(actionLabel);
        actionLabel.setBounds(24, 30, 82, 30);
        interfaceLabel.setText("Interface:");
        this.add(interfaceLabel);
        interfaceLabel.setBounds(24, 64, 82, 30);
        applyToLabel.setText("Apply rule to:");
        this.add(applyToLabel);
        applyToLabel.setBounds(24, 98, 82, 30);
        ethervalueLabel.setText("Ethervalue:");
        this.add(ethervalueLabel);
        ethervalueLabel.setBounds(24, 132, 82, 30);
        descriptionLabel.setText("Description(optional):");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(24, 166, 220, 30);
        ethervalueField.setEditable(true);
        ethervalueField.setEditable(true);
    }
}
