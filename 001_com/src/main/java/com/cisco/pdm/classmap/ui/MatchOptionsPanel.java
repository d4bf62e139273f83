/*
 * Builds a form for a class map's name, description and match-all or match-any choice, followed by
 * the supplied criteria panel across the full width. The description field's preferred width is
 * copied from the criteria panel's preferred width when the panel is built, so later size changes
 * to that panel are not followed. The two match buttons share a group, and getMatchAll exposes the
 * match-all button so callers can read or set the choice.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.DbAdapter;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MatchOptionsPanel extends JPanel
{
    DbAdapter nameField = new DbAdapter();
    JTextField descriptionField = new JTextField();
    MatchCriteriaPanel referenceComponent;
    JRadioButton matchAllButton = new JRadioButton("Match All");
    JRadioButton matchAnyButton = new JRadioButton("Match Any");
    ButtonGroup matchGroup = new ButtonGroup();



    public MatchOptionsPanel(MatchCriteriaPanel referenceComponent)
    {
        this.referenceComponent = referenceComponent;
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // The name adapter accepts at most 40 characters.
        nameField.setMaxLength(40);
        Dimension descFieldDimension = new Dimension(referenceComponent.getPreferredSize().width, descriptionField.getPreferredSize().height);
        descriptionField.setPreferredSize(descFieldDimension);

        matchGroup.add(matchAllButton);
        matchGroup.add(matchAnyButton);

        // Five column specs: label, gap, field, gap and a growing field; a span of 3 covers the
        // columns after the label gap.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, " +
                                                              "lgap, pref, rgap, " +
                                                              "pref" + ":grow", this);




        builder.appendLabelledLineWithSpan("Name:", nameField, 3);
        builder.appendLabelledLineWithSpan("Description:", descriptionField, 3);
        builder.appendLabelledLinePair("Match Option:", matchAllButton, matchAnyButton);

        // A span of 5 covers every column, so the criteria panel takes the full form width under
        // the labelled rows.
        builder.appendLineWithSpan(referenceComponent, 5);

    }

    public JRadioButton getMatchAll()
    {
        return matchAllButton;
    }
}
