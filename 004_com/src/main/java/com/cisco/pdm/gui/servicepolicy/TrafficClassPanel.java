/*
 * Builds a form for choosing the traffic class of a rule in one of three ways. The user can create
 * a new class with a name, description and match criteria, add the rule to an existing class
 * picked from a choice, or use class-default. The three options share one CheckboxGroup, so at
 * most one is on at a time. Four sub-panels are stacked vertically in a GridBagLayout. clearFields
 * resets the form to the new-class option, and hasMatchCriteria reports whether any match box is
 * ticked.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class TrafficClassPanel extends Panel {

    /**
     * The top, ACL and default panels use null layouts, which cannot size themselves from their
     * children. Each therefore returns a fixed preferred size that GridBagLayout uses for its row,
     * giving 300+71+71+10=452 pixels of height in total.
     */
    Panel topPanel = new Panel() {
            Dimension preferredSize = new Dimension(600, 300);
            public Dimension getPreferredSize() {
                return preferredSize;
            }
        };
    Panel aclPanel = new Panel() {
            Dimension preferredSize = new Dimension(600, 71);
            public Dimension getPreferredSize() {
                return preferredSize;
            }
        };
    Panel defaultPanel = new Panel() {
            Dimension preferredSize = new Dimension(600, 71);
            public Dimension getPreferredSize() {
                return preferredSize;
            }
        };
    /**
     * Has no children; its row carries weighty 1.0 so it absorbs spare height and keeps the rows
     * above at the top.
     */
    Panel bottomPanel = new Panel() {
            Dimension preferredSize = new Dimension(600, 10);
            public Dimension getPreferredSize() {
                return preferredSize;
            }
        };

    /**
     * Shared by newClassCheckbox, addToExistingCheckbox and useDefaultCheckbox, which makes them
     * radio buttons; the match boxes are not in it and can be ticked together.
     */
    CheckboxGroup group = new CheckboxGroup();
    Checkbox newClassCheckbox = new Checkbox();
    PairWidget classNameField = new PairWidget();
    Label descriptionLabel = new Label();
    PairWidget descriptionField = new PairWidget();

    BorderedPanel matchPanel = new BorderedPanel();
    Checkbox aclMatchCheckbox = new Checkbox();
    Checkbox inspectionCheckbox = new Checkbox();
    Checkbox portCheckbox = new Checkbox();
    Checkbox rtpCheckbox = new Checkbox();
    Checkbox precedenceCheckbox = new Checkbox();
    Checkbox dscpCheckbox = new Checkbox();
    Checkbox tunnelGroupCheckbox = new Checkbox();
    Checkbox anyTrafficCheckbox = new Checkbox();

    /**
     * Lets clearFields and hasMatchCriteria loop over the match boxes.
     */
    Checkbox[] matchCheckboxes = { anyTrafficCheckbox, aclMatchCheckbox,
            inspectionCheckbox, portCheckbox, rtpCheckbox,
            precedenceCheckbox, dscpCheckbox, tunnelGroupCheckbox, anyTrafficCheckbox
    };

    AlignedLabel aclNoteLabel = new AlignedLabel();
    Checkbox addToExistingCheckbox = new Checkbox();
    Choice existingClassChoice = new Choice();
    AlignedLabel defaultNoteLabel = new AlignedLabel();
    Checkbox useDefaultCheckbox = new Checkbox();

    GridBagLayout matchLayout = new GridBagLayout();
    GridBagLayout mainLayout = new GridBagLayout();

    /**
     * Any exception from buildUi is printed and swallowed; the PairWidget label texts are set
     * afterwards.
     */
    public TrafficClassPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        classNameField.setLabelText("Name of new traffic class");
        descriptionField.setLabelText("Description of new traffic class");
    }

    void buildUi() throws Exception {
        setLayout(mainLayout);

        newClassCheckbox.setCheckboxGroup(group);
        newClassCheckbox.setLabel("Create a new traffic class:");
        // The checkbox spans x 16 to 186, so the name and description fields start just after it
        // at 188.
        newClassCheckbox.setBounds(new Rectangle(16, 16, 170, 28));

        descriptionLabel.setText("Description (optional):");
        descriptionLabel.setBounds(new Rectangle(48, 48, 138, 28));
        // descriptionField ends at 188+350=538, the same right edge as matchPanel (48+490).
        descriptionField.setBounds(new Rectangle(188, 48, 350, 28));

        classNameField.setBounds(new Rectangle(188, 16, 150, 28));

        anyTrafficCheckbox.setLabel("Any traffic");
        aclMatchCheckbox.setLabel("Source and Destination IP Address (uses ACL)");
        inspectionCheckbox.setLabel("Default Inspection Traffic");
        portCheckbox.setLabel("TCP or UDP Destination Port");
        rtpCheckbox.setLabel("RTP Range");
        tunnelGroupCheckbox.setLabel("Tunnel Group");
        precedenceCheckbox.setLabel("IP Precedence");
        dscpCheckbox.setLabel("IP DiffServ CodePoints (DSCP)");

        matchPanel.setTitle("Traffic match criteria");
        matchPanel.setOption(0);
        matchPanel.setTopMargin(0);
        matchPanel.setRightMargin(0);
        matchPanel.setBottomMargin(0);
        matchPanel.setLeftMargin(0);
        matchPanel.setInnerTop(0);
        matchPanel.setInnerBottom(0);
        matchPanel.setInnerLeft(0);

        matchPanel.setLayout(matchLayout);
        // Criteria stack one per row in column 0, each anchored northwest with an 8-pixel left
        // inset; this row order differs from the array order.
        matchPanel.add(inspectionCheckbox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        matchPanel.add(aclMatchCheckbox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        matchPanel.add(tunnelGroupCheckbox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        matchPanel.add(portCheckbox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        matchPanel.add(rtpCheckbox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        matchPanel.add(dscpCheckbox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        matchPanel.add(precedenceCheckbox, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        // The last row takes weights of 1.0, so spare space in the 200-pixel match panel goes to
        // it and the rows above stay packed at the top.
        matchPanel.add(anyTrafficCheckbox, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));

        // Ends at y=280, inside topPanel's fixed preferred height of 300.
        matchPanel.setBounds(new Rectangle(48, 80, 490, 200));

        topPanel.setLayout(null);
        topPanel.add(newClassCheckbox);
        topPanel.add(classNameField);
        topPanel.add(descriptionLabel);
        topPanel.add(descriptionField);
        topPanel.add(matchPanel);

        // acl panel
        aclNoteLabel.setText(
                "Rule can be added to existing class map if that class map uses access control list (ACL) " +
                "as traffic match criteria.  Following class maps use ACL as traffic match criteria.");
        // At x=16 with width 580, the note ends at 596, inside the 600-pixel preferred width of
        // its panel.
        aclNoteLabel.setBounds(new Rectangle(16, 0, 580, 32));
        // Joining the group makes this box exclusive with the new-class and class-default options.
        addToExistingCheckbox.setCheckboxGroup(group);
        addToExistingCheckbox.setLabel("Add rule to existing traffic class:");
        addToExistingCheckbox.setBounds(new Rectangle(16, 34, 200, 28));
        existingClassChoice.setBounds(new Rectangle(218, 34, 160, 28));

        aclPanel.setLayout(null);
        aclPanel.add(aclNoteLabel);
        aclPanel.add(addToExistingCheckbox);
        aclPanel.add(existingClassChoice);

        // default panel
        defaultNoteLabel.setBounds(new Rectangle(16, 0, 580, 32));
        defaultNoteLabel.setText(
                "If traffic does not match a existing traffic class, then it will match the class-default traffic class." +
                "  Class-default can be used in catch all situation.");
        useDefaultCheckbox.setCheckboxGroup(group);
        useDefaultCheckbox.setLabel("Use class-default as the traffic class. ");
        useDefaultCheckbox.setBounds(new Rectangle(16, 34, 240, 28));

        defaultPanel.setLayout(null);
        defaultPanel.add(defaultNoteLabel);
        defaultPanel.add(useDefaultCheckbox);

        // Every row anchors northwest with fill NONE, so each panel keeps its preferred size;
        // weightx 1.0 gives extra width to the cells without stretching the panels.
        add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        add(aclPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        add(defaultPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        add(bottomPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
    }

    /**
     * Selecting the new-class option turns off the other two group members. The method then
     * empties both text fields and unticks every match box, and leaves the existing-class choice
     * and its items as they are.
     */
    public void clearFields() {
        group.setSelectedCheckbox(newClassCheckbox);
        classNameField.setText("");
        descriptionField.setText("");
        for (int i=0; i < matchCheckboxes.length; i++) {
            matchCheckboxes[i].setState(false);
        }
    }

    /**
     * Returns true as soon as any match box is ticked; for example, only rtpCheckbox on gives
     * true. It ignores which group option is chosen, so callers decide when criteria matter.
     */
    public boolean hasMatchCriteria() {
        for (int i=0; i < matchCheckboxes.length; i++) {
            if (matchCheckboxes[i].getState()) {
                return true;
            }
        }
        return false;
    }
}
