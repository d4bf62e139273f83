/*
 * Shows the SNMP trap settings and the list of trap destinations. A null-layout header in the
 * north holds the description, the enable checkbox, a group with Fatal/Error/Warning checkboxes,
 * the detailed-traps checkbox and the default community field. A PagedTable of destinations
 * (address, UDP port, community) fills the center, and Add, Edit and Delete buttons stack in the
 * east. The constructor builds this, then shows the screen-setup description when it is non-empty.
 * Components are package-visible so code in the same package can read them and hook up the
 * buttons.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SnmpTrapsPanel extends Panel
{

////////////////////////////////////////////////////////////////////////
//
//  Constants
//
////////////////////////////////////////////////////////////////////////

    /**
     * ACTION_NONE indicates that no action was performed by the user.
     */
    public static final int ACTION_NONE
        = 0;

    /**
     * ACTION_ADD indicates that a new object was added to the table.
     */
    public static final int ACTION_ADD
        = 1;

    /**
     * ACTION_EDIT indicates that a new object replaced the previous
     * object in the table.
     */
    public static final int ACTION_EDIT
        = 2;

////////////////////////////////////////////////////////////////////////
//
//  Fields
//
////////////////////////////////////////////////////////////////////////

    private AlignedLabel errorEventsLabel = new AlignedLabel("Select the error events to notify through SNMP traps.");
    private BorderedPanel trapGroup = new BorderedPanel();
    /**
     * Fatal and Error start checked; Warning starts unchecked.
     */
    Checkbox errorCheckbox = new Checkbox("Error", true);
    Checkbox warningCheckbox = new Checkbox("Warning", false);
    Checkbox fatalCheckbox = new Checkbox("Fatal", true);

    Checkbox detailedTrapsCheckbox = new Checkbox("Enable detailed traps for alerts");
    private Label communityLabel = new Label("Default Trap Community String:");
    /**
     * The only field that attachButton links to a button.
     */
    InputField communityField = new InputField();
    Panel topPanel = new Panel();
    Panel unusedPanel = new Panel();

    Checkbox enableTrapsCheckbox = new Checkbox("Enable SNMP Traps");
    /**
     * Its columns are set in initComponents to IP Address, UDP Port and Trap Community String.
     */
    PagedTable trapTable = new PagedTable();

    DialogButton addButton = new DialogButton("Add");
    DialogButton editButton = new DialogButton("Edit");
    DialogButton deleteButton = new DialogButton("Delete");

    private AlignedLabel panelDescriptionLabel = new AlignedLabel();
    private Label destinationsLabel = new Label("Specify SNMP trap destinations.");

////////////////////////////////////////////////////////////////////////
//
//  Methods
//
////////////////////////////////////////////////////////////////////////

    public SnmpTrapsPanel()
    {
        // Layout errors are printed and construction continues to the description lookup.
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // set the panel description
        String desc = IDSHost.getScreenSetup().getPanelDescription(
            0,
            "snmpGeneralTrapsConfig");

        // The description is shown only when non-null and non-empty; a failing setText leaves the
        // label blank.
        if (desc != null && desc.length() > 0)
        {
            try
            {
                this.panelDescriptionLabel.setText(desc);
            }
            catch (Exception exception) {
                // don't set the description
            }
        }
    }

    /**
     * Initializes all of the components, adds them to the content pane,
     * and does the sizing.
     */
    void initComponents() throws Exception
    {
        Panel headerPanel;
        Panel titlePanel;
        Panel buttonPanel;
        Dimension buttonDim;
        Dimension panelDim;

        // BorderLayout places the header north, the destination table in the center and the
        // buttons east.
        this.setLayout(new BorderLayout());
        titlePanel   = new Panel();
        headerPanel  = new Panel();
        buttonPanel  = new Panel();
        // Inside the header everything is placed by exact bounds, from the description at y 0 down
        // to the destinations label at y 270.
        headerPanel.setLayout(null); //Begin Title Panel
        headerPanel.setSize(450,300);
        this.panelDescriptionLabel.setBounds(10, 0, 450, 40);
        headerPanel.add(this.panelDescriptionLabel);

        this.enableTrapsCheckbox.setBounds(15, 45, 150, 28);
        headerPanel.add(this.enableTrapsCheckbox);

        this.trapGroup.setOption(0);
        this.trapGroup.setTitle("SNMP Traps");
        this.trapGroup.setBounds(new Rectangle(10, 70, 470, 200));
        this.errorEventsLabel.setBounds(new Rectangle(10, 0, 100, 60));
        this.trapGroup.add(this.errorEventsLabel, null);
        // Within the trap group the checkboxes run left to right: Fatal (x 140), Error (x 210),
        // Warning (x 270), right of the 100-pixel-wide events label.
        this.fatalCheckbox.setBounds(new Rectangle(140, 10, 60, 28));
        // Fatal goes onto the group's content panel directly; the other checkboxes use the group's
        // own add.
        this.trapGroup.getContentPanel().add(fatalCheckbox, null);
        this.errorCheckbox.setBounds(new Rectangle(210, 10, 60, 28));
        this.trapGroup.add(errorCheckbox, null);
        this.warningCheckbox.setBounds(new Rectangle(270, 10, 73, 28));
        this.trapGroup.add(warningCheckbox, null);

        this.detailedTrapsCheckbox.setBounds(new Rectangle(20, 80, 223, 28));
        this.trapGroup.add(this.detailedTrapsCheckbox, null);
        this.communityLabel.setBounds(new Rectangle(20, 125, 170, 16));
        this.trapGroup.add(this.communityLabel, null);
        this.communityField.setText("");
        this.communityField.setBounds(new Rectangle(205, 125, 137, 22));
        this.trapGroup.add(communityField, null);
        headerPanel.add(this.trapGroup);

        this.destinationsLabel.setBounds(10, 270, 300, 28);
        headerPanel.add(destinationsLabel);

        add(headerPanel, BorderLayout.NORTH); //Begin Table Panel    
        trapTable.sortByDefault(0);
        trapTable.sortByDate(1);
        trapTable.setLayout(null);
        trapTable.setSize(470, 80);

        trapTable.setHeaders(
            new String[] {"IP Address", "UDP Port", "Trap Community String"});
        // A PropertyVetoException here is ignored, so the table keeps its earlier alignments and
        // construction continues.
        try
        {
            trapTable.setColumnAlignments(
                new String[] {"Left", "Right", "Left"});
        }
        catch (PropertyVetoException veto)
        {}
        add(trapTable, BorderLayout.CENTER); //End Table Panel
        add(buttonPanel, BorderLayout.EAST); //Begin Button Panel
        titlePanel.setLayout(new BorderLayout());
        buttonPanel.setLayout(null);

        //Determine these height and width by the Add button width    
        buttonDim = addButton.getPreferredSize();
        panelDim = new Dimension();
        // The panel is the Add button's preferred width plus 10 (5 pixels on each side) and one
        // button high; Dimension.setSize rounds the double values up.
        panelDim.setSize(buttonDim.getWidth() + 10, buttonDim.getHeight());
        buttonPanel.setSize(panelDim);
        addButton.setSize(buttonDim);
        addButton.setLocation(5, 0);
        editButton.setSize(buttonDim);
        // The buttons share the Add button's size and stack with 10-pixel gaps; with a 25-pixel
        // height they sit at y 0, 35 and 70.
        editButton.setLocation(5, buttonDim.height + 10);
        deleteButton.setSize(buttonDim);
        deleteButton.setLocation(5, 2 * buttonDim.height + 20);
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
    }

    /**
     * Links the community field to the given button.
     */
    public void attachButton(Button button)
    {
        // Only the default community field is linked; checkbox changes and table edits do not
        // reach the button through this method.
        this.communityField.setLinkedButton(button);
    }
}
