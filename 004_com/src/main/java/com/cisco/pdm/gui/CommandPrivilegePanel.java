/*
 * Lays out a fixed-size AWT form for assigning privilege levels to commands. It has a description
 * and command-mode selector on top, a sortable four-column command table, an Edit and Select All
 * button column to the table's right, and a status strip at the bottom. The constructor builds
 * everything once through buildUi. Each container uses a null layout, so every child is placed by
 * absolute pixel bounds within its parent.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import symantec.itools.widgets.AlignedLabel;

/**
 * <p>Title: CommandPrivilegePanel </p>
 * <p>Description: The CommandPrivilegePanel lets the user assign privilege
 * levels to CLI commands, filtered by command mode. </p>
 */
public class CommandPrivilegePanel extends Panel
{
    Panel modePanel = new Panel();
    AlignedLabel descriptionText= new AlignedLabel();
    Label modeLabel = new Label();
    Choice modeChoice = new Choice();
    SimpleWidget commandTable = new SimpleWidget();

    Panel buttonPanel = new Panel();
    Button editButton = new Button();
    Button selectAllButton = new Button();

    Panel statusPanel = new Panel();

    /**
     * Passed in buildUi as the style of column 0 only, the CLI Command column.
     */
    CaseInsensitiveComparator privilegeModel = new CaseInsensitiveComparator();

    public CommandPrivilegePanel()
    {
        // Any failure while building is printed and swallowed, so construction still returns,
        // possibly with a partly built panel.
        try
        {
            buildUi();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception
    {
        // With a null layout each child must get explicit bounds, otherwise it keeps a zero size
        // and stays invisible.
        setLayout(null);

        getInsets();

        setSize( new Dimension(525, 479) );

        modePanel.setLayout( null );
        modeLabel.setText( "Command Mode:" );
        // The label and choice sit at y 59 and 62 inside modePanel, just below the description,
        // which spans y 0 to 52.
        modeLabel.setBounds( new Rectangle(1, 59, 106, 27) );
        modeChoice.setBounds( new Rectangle(112, 62, 163, 26) );

        add(modePanel);
        modePanel.add(descriptionText);
        modePanel.add(modeLabel);
        modePanel.add(modeChoice);

        modePanel.setBounds(new Rectangle(10, 10, 496, 93) );

        descriptionText.setText( "Use this screen to assign privilege levels to " +
                                 "individual or group of commands. From the parent " +
                                 "screen click on Restore Predefined User Account Privileges " +
                                 "or deselect Command Authorization to restore privilege " +
                                 "levels back to defaults." );
        descriptionText.setBounds( new Rectangle(4, 0, 493, 52) );

        // The table starts at y 107, below modePanel, which ends at 10 + 93 = 103. It reaches down
        // to y 465 and right to x 401.
        commandTable.setBounds( new Rectangle(10, 107, 391, 358) );
        commandTable.setColumnNames( new String[]{"140", "120", "60", "55"} );
        commandTable.setHeaders( new String[]{"CLI Command", "Mode", "Variant", "Privilege"} );
        commandTable.setColumnAlignments( new String[]{"Left", "Left", "Left", "Center"} );
        commandTable.setAllowSorting( true );
		commandTable.setColumnStyle(0, privilegeModel);
        commandTable.setSelectionMode(2);
		commandTable.repaint();

        buttonPanel.setLayout(null);

        // At x 410 the buttons begin just right of the table's edge at x 401.
        buttonPanel.setBounds( new Rectangle(410, 106, 107, 79) );
        editButton.setLabel( "Edit" );
        editButton.setBounds( new Rectangle(4, 1, 100, 28) );
        selectAllButton.setLabel( "Select All" );

        buttonPanel.add(editButton);
        buttonPanel.add(selectAllButton);

        add(statusPanel);
        add(commandTable);
        add(buttonPanel);

        selectAllButton.setBounds( new Rectangle(5, 41, 100, 28) );
        statusPanel.setLayout( null );
        // The status strip starts at y 466, one pixel below the table's bottom edge.
        statusPanel.setBounds(new Rectangle(8, 466, 455, 14));
    }
}
