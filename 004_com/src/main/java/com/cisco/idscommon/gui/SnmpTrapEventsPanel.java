/*
 * Lets the user choose which error events send SNMP traps, on a panel laid out with absolute
 * bounds. Fatal, Error and Warning checkboxes sit in a titled group, beside a trap community field
 * and checkboxes for event notifications and detailed alert traps. The constructor builds
 * everything through initComponents. Fields are package-visible so code in the same package can
 * read the selections.
 */
package com.cisco.idscommon.gui;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SnmpTrapEventsPanel extends Panel
{

////////////////////////////////////////////////////////////////////////
//
//  Fields
//
////////////////////////////////////////////////////////////////////////

    AlignedLabel descriptionLabel = new AlignedLabel();
    BorderedPanel errorGroup = new BorderedPanel();
    /**
     * Fatal and Error start checked; Warning starts unchecked and gets its label in
     * initComponents.
     */
    Checkbox errorCheckbox = new Checkbox("Error", true);
    Checkbox warningCheckbox = new Checkbox();
    Checkbox extraCheckbox = new Checkbox();
    Checkbox fatalCheckbox = new Checkbox("Fatal", true);
    BorderedPanel notificationGroup = new BorderedPanel();
    Checkbox detailedTrapsCheckbox = new Checkbox();
    BorderedPanel detailGroup = new BorderedPanel();
    Label titleLabel = new Label();
    Checkbox enableNotificationsCheckbox = new Checkbox();
    Label communityLabel = new Label();
    TextField communityField = new TextField();

////////////////////////////////////////////////////////////////////////
//
//  Methods
//
////////////////////////////////////////////////////////////////////////

    public SnmpTrapEventsPanel()
    {
        super();

        // A failure in initComponents is printed and the panel is still constructed.
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initializes all of the components, adds them to the content pane,
     * and does the sizing.
     */
    void initComponents() throws Exception
    {
        // Null layout, so each component keeps the exact bounds it is given, even bounds set after
        // it is added.
        this.setLayout(null);
        this.setSize(480, 410);
        descriptionLabel.setText("Select the events to notify through SNMP traps.");
        descriptionLabel.setBounds(new Rectangle(22, 65, 430, 28));
        communityLabel.setText("Trap Community String:");
        communityLabel.setBounds(new Rectangle(18, 223, 144, 16));
        communityField.setText("");
        communityField.setBounds(new Rectangle(178, 220, 137, 22));
        // Pressing Enter in the text field fires an AWT action event, which goes to a
        // ForwardingActionListener built with this panel.
        communityField.addActionListener(new ForwardingActionListener(this));
        errorGroup.setOption(0);
        errorGroup.setTitle("Error Event Traps");
        errorGroup.setBounds(new Rectangle(18, 92, 377, 95));
        // Left to right, the group shows Fatal at x 16, Error at x 122 and Warning at x 211.
        errorCheckbox.setBounds(new Rectangle(122, 9, 80, 28));
        fatalCheckbox.setBounds(new Rectangle(16, 9, 66, 28));
        warningCheckbox.setLabel("Warning");
        warningCheckbox.setBounds(new Rectangle(211, 9, 83, 28));
        errorGroup.add(errorCheckbox);
        // Fatal is added to the group's content panel directly, while Error and Warning go through
        // the group's own add.
        errorGroup.getContentPanel().add(fatalCheckbox, null);
        errorGroup.add(warningCheckbox);
        // The detailed-traps and enable-notifications checkboxes get their labels and bounds only
        // after they are added; with no layout manager those later settings still take effect.
        this.add(detailedTrapsCheckbox, null);
        this.add(descriptionLabel);
        this.add(enableNotificationsCheckbox);
        this.add(communityLabel, null);
        this.add(communityField, null);
        this.add(errorGroup);
        detailedTrapsCheckbox.setLabel("Enable detailed traps for alerts");
        detailedTrapsCheckbox.setBounds(new Rectangle(15, 275, 223, 28));
        enableNotificationsCheckbox.setLabel("Enable event notifications");
        enableNotificationsCheckbox.setBounds(new Rectangle(21, 20, 200, 28));
    }

////////////////////////////////////////////////////////////////////////
//
//  Listeners
//
////////////////////////////////////////////////////////////////////////

    void onCommunityEntered(ActionEvent event)
    {
    }
}
