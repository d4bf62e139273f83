/*
 * Builds a fixed-position AWT form for client update settings: a description, an enable checkbox,
 * a three-column client type table with an Edit button beside it, and a titled bordered group
 * holding an info text, a tunnel group choice and an Update Now button. The panel registers no
 * listeners itself; its package-private fields let other code in the package fill, read and wire
 * the controls.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class ClientUpdatePanel extends Panel
{
    AlignedLabel descriptionLabel = new AlignedLabel();
    SimpleWidget clientTypeTable = new SimpleWidget();
    Button editButton = new Button();
    Checkbox enableUpdateCheckbox = new Checkbox();
    BorderedPanel clientUpdateTable = new BorderedPanel();
    AlignedLabel infoLabel = new AlignedLabel();
    Label tunnelGroupLabel = new Label();
    TruncatingChoice tunnelGroupField = new TruncatingChoice(24);
    MessageBox updateNowButton =new MessageBox ( "Refresh" );

    public ClientUpdatePanel()
    {
        // Any exception from initLayout is caught and printed, so construction never throws but
        // can leave the panel partly built.
        try
        {
            initLayout();
        }
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    //Component initialization
    void initLayout() throws Exception
    {
        descriptionLabel.setText("Configure IPSec VPN client update functionality and, optionally, upgrade connected clients." );
        descriptionLabel.setBounds ( new Rectangle ( 12,0,550,30 ) );
        setVisible( true );
        setSize ( 580,380 );
        // The null layout is set before the first add, so every child keeps the absolute bounds
        // given to it, and the 580 by 380 size frames those bounds.
        setLayout ( null );
        clientTypeTable.setHeadings(new String[] {"Client Type", "VPN Client Revisions","Image URL"});
        enableUpdateCheckbox.setLabel ( "Enable Client Update" );
        enableUpdateCheckbox.setBounds ( new Rectangle ( 12,35,246,25 ) );
        clientUpdateTable.setBounds ( new Rectangle ( 6,235,562,134 ) );
        clientUpdateTable.setOption( 0 );
        clientUpdateTable.setInnerLeft( 8 );
        clientUpdateTable.setTitle( "Live Client Update" );
        // The info label and the three controls after it go into the bordered panel's content
        // panel, so their coordinates are relative to that inner area, not to this panel.
        infoLabel.setBounds ( new Rectangle ( 0,0,520,40 ) );
        infoLabel.setText("To update currently connected VPN clients select the desired tunnel group and click Update Now." );
        tunnelGroupLabel.setEnabled ( true );
        tunnelGroupLabel.setText("Tunnel Group:");
        tunnelGroupLabel.setBounds ( new Rectangle  (0,56,95,28 ) );
        tunnelGroupField.setEnabled ( true );
        tunnelGroupField.setBounds ( new Rectangle ( 100,58,200,25 ) );
        // Listeners that read the action command see Refresh, while the button shows Update Now.
        updateNowButton.setActionCommand( "Refresh" );
        updateNowButton.setEnabled ( true );
        updateNowButton.setLabel ( "Update Now" );
        updateNowButton.setBounds ( new Rectangle ( 315,56,110,26 ) );
        add ( descriptionLabel, null );
        clientTypeTable.setBounds ( new Rectangle ( 12,65,484,150 ) );
        editButton.setLabel ( "Edit" );
        add ( enableUpdateCheckbox, null );
        add( clientTypeTable);
        add ( editButton );
        add( clientUpdateTable, null );
        clientUpdateTable.getContentPanel().add ( infoLabel, null );
        clientUpdateTable.getContentPanel().add ( tunnelGroupLabel, null );
        clientUpdateTable.getContentPanel().add ( tunnelGroupField, null );
        clientUpdateTable.getContentPanel().add ( updateNowButton, null );
        editButton.setBounds ( new Rectangle ( 508,65,60,28 ) );
    }
}
