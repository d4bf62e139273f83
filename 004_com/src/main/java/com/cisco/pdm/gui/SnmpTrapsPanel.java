/*
 * Lays out an SNMP traps page: a description, four titled groups of independent event checkboxes
 * arranged two by two, a syslog traps checkbox, and a note pointing to where syslog trap severity
 * is set. Each checkbox is added to its group panel, so its bounds are relative to that group. The
 * package-private checkboxes get no listeners or initial state here; reading and setting them is
 * left to other code.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Rectangle;

public class SnmpTrapsPanel extends java.awt.Panel
{
    symantec.itools.widgets.AlignedLabel snmpDescription = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.BorderedPanel standardTrapsGroup = new symantec.itools.widgets.BorderedPanel();
    Checkbox authenticationCheckbox = new Checkbox();
    Checkbox linkUpCheckbox = new Checkbox();
    Checkbox linkDownCheckbox = new Checkbox();
    Checkbox coldStartCheckbox = new Checkbox();
    symantec.itools.widgets.BorderedPanel entityMibGroup = new symantec.itools.widgets.BorderedPanel();
    Checkbox configChangeCheckbox = new Checkbox();
    Checkbox fruInsertCheckbox = new Checkbox();
    Checkbox fruRemoveCheckbox = new Checkbox();
    symantec.itools.widgets.BorderedPanel ipsecGroup = new symantec.itools.widgets.BorderedPanel();
    Checkbox startCheckbox = new Checkbox();
    Checkbox stopCheckbox = new Checkbox();
    symantec.itools.widgets.BorderedPanel remoteAccessGroup = new symantec.itools.widgets.BorderedPanel();
    Checkbox sessionThresholdCheckbox = new Checkbox();
    Checkbox syslogTrapsCheckbox = new Checkbox();
    symantec.itools.widgets.AlignedLabel syslogNote = new symantec.itools.widgets.AlignedLabel();

    public SnmpTrapsPanel()
    {
        try
        {
            // Layout errors are printed and swallowed, which can leave a partial panel.
            layoutControls();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    } // End constructor

//////////////////////////////////////////////////////////////////////////////
// Layout methods
//////////////////////////////////////////////////////////////////////////////
    void layoutControls() throws Exception
    {
        // A null layout makes the fixed bounds below final. The 480 by 380 size fits the groups,
        // which end at x 470, and the note, which ends at y 370.
        setLayout( null );
        setSize( 480, 380 );

        snmpDescription.setText( "Select the events to notify through SNMP traps." );
        snmpDescription.setBounds( 25, 25, 430, 28 );
        add( snmpDescription );

        standardTrapsGroup.setOption( 0 );
        standardTrapsGroup.setTitle( "Standard SNMP Traps" );
        // The groups form a grid: the top row is at y 60 with height 110 and the bottom row at y
        // 180 with height 80. The left column is at x 10 and the right at x 240, and each group is
        // 230 wide.
        standardTrapsGroup.setBounds( 10, 60, 230, 110 );
        add( standardTrapsGroup );
        authenticationCheckbox.setLabel( "Authentication" );
        // Inside each group, checkboxes use two columns at x 10 and 120 and rows at y 0 and 30,
        // relative to the group.
        authenticationCheckbox.setBounds( 10, 0, 100, 28 );
        standardTrapsGroup.add( authenticationCheckbox );
        coldStartCheckbox.setLabel( "Cold start" );
        coldStartCheckbox.setBounds( 10, 30, 100, 28 );
        standardTrapsGroup.add( coldStartCheckbox );
        linkUpCheckbox.setLabel( "Link up" );
        // The checkboxes have no shared CheckboxGroup, so any combination of traps can be checked
        // at once.
        linkUpCheckbox.setBounds( 120, 0, 100, 28 );
        standardTrapsGroup.add( linkUpCheckbox );
        linkDownCheckbox.setLabel( "Link down" );
        linkDownCheckbox.setBounds( 120, 30, 100, 28 );
        standardTrapsGroup.add( linkDownCheckbox );

        entityMibGroup.setOption( 0 );
        entityMibGroup.setTitle( "Entity MIB Notifications" );
        entityMibGroup.setBounds( new Rectangle( 240, 60, 230, 110 ) );
        add( entityMibGroup );
        fruInsertCheckbox.setLabel( "FRU insert" );
        fruInsertCheckbox.setBounds( new Rectangle( 10, 0, 100, 28 ) );
        entityMibGroup.add( fruInsertCheckbox );
        fruRemoveCheckbox.setLabel( "FRU remove" );
        fruRemoveCheckbox.setBounds( new Rectangle( 120, 0, 100, 28 ) );
        entityMibGroup.add( fruRemoveCheckbox, null );
        configChangeCheckbox.setLabel( "Configuration change" );
        // The wider bounds, 150 here and 180 for the session threshold box, give the longer labels
        // room.
        configChangeCheckbox.setBounds( new Rectangle( 10, 30, 150, 28 ) );
        entityMibGroup.add( configChangeCheckbox );

        ipsecGroup.setOption( 0 );
        ipsecGroup.setTitle( "IPSec Traps" );
        ipsecGroup.setBounds( new Rectangle( 10, 180, 230, 80 ) );
        add( ipsecGroup );
        startCheckbox.setLabel( "Start" );
        startCheckbox.setBounds( new Rectangle( 10, 0, 100, 28 ) );
        ipsecGroup.add( startCheckbox );
        stopCheckbox.setLabel( "Stop" );
        stopCheckbox.setBounds( new Rectangle( 120, 0, 100, 28 ) );
        ipsecGroup.add( stopCheckbox );

        remoteAccessGroup.setOption( 0 );
        remoteAccessGroup.setTitle( "Remote Access Traps" );
        remoteAccessGroup.setBounds( new Rectangle( 240, 180, 230, 80 ) );
        add( remoteAccessGroup );
        sessionThresholdCheckbox.setLabel( "Session threshold exceeded" );
        sessionThresholdCheckbox.setBounds( new Rectangle( 10, 0, 180, 28 ) );
        remoteAccessGroup.add( sessionThresholdCheckbox );

        // The syslog checkbox and its note sit below the four groups and are added directly to the
        // panel, so their bounds are relative to the panel.
        syslogTrapsCheckbox.setLabel( "Enable syslog traps" );
        syslogTrapsCheckbox.setBounds( new Rectangle( 25, 270, 200, 28 ) );
        add( syslogTrapsCheckbox );

        // The note text has an explicit line break before the navigation path.
        syslogNote.setText( "To configure syslog trap severity level, go to \nConfiguration > Properties > Logging > Logging Filters." );
        syslogNote.setBounds( new Rectangle( 25, 310, 430, 60 ) );
        add( syslogNote );
    }
} // End class.
