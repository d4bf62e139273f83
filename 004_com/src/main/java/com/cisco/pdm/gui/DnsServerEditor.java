/*
 * Edits one URL filtering server entry shown in a ConnectionSettingsPanel2, switching between
 * Websense and N2H2 fields according to the owner panel's vendor checkboxes. pdmInit fills the
 * fields from a server or from defaults and then snapshots them. isModified compares the current
 * fields with that snapshot. pdmValidate checks the timeout, address, connection count and Long
 * URL limits, and looks for a duplicate address in the owner's server table. The object listens to
 * the five protocol checkboxes so that the connections field is shown only while a TCP protocol is
 * chosen. isModified and pdmValidate read the mode and snapshots that pdmInit sets.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.pdmdata.config.UrlServer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Editor for a URL filtering server entry (Websense or N2H2).
 */
class DnsServerEditor implements Labelled, ItemListener

{
//////////////////////////////////////////////////////////////////////////////
// Class fields
//////////////////////////////////////////////////////////////////////////////
    public static final int MODE_DEFAULT = 0;
    /**
     * This is the mode passed to pdmInit. Only MODE_EDIT lets an entry keep an address that
     * already exists in the table; every other value treats any match as a duplicate.
     */
    public static final int MODE_EDIT = 1;
    public static final int MODE_COPY = 2;
    public static final int MODE_OTHER = 3;

    // interface reference
    private ConnectionSettingsPanel2 view = null;
    /**
     * The owner's websenseBox and n2h2Box choose which protocol set is in use, and its serverTable
     * is searched for duplicates.
     */
    private UrlFilteringPanel owner = null;

    private int mode;

    // for tracking modifications
    String savedServer = "";
    /**
     * These are snapshots taken at the end of pdmInit and compared by isModified. savedRetries
     * holds the timeout field text and savedTimeout holds the TCP connections field text.
     */
    String savedAddress = "";
    String savedRetries = "";
    String savedTimeout = "";

    /**
     * These checkbox snapshots keep their initial values until pdmInit overwrites them. When an
     * existing entry is edited, only the active vendor's set is refreshed.
     */
    boolean savedTcp1 = true;
    boolean savedTcp4 = false;
    boolean savedUdp4 = false;
    boolean savedTcp = true;
    boolean savedUdp = false;
//////////////////////////////////////////////////////////////////////////////
// Constructors
//////////////////////////////////////////////////////////////////////////////
    public DnsServerEditor(ConnectionSettingsPanel2 view,
                           UrlFilteringPanel owner )
    {
        this.view = view;
        this.owner = owner;

        // Registering on all five protocol checkboxes drives itemStateChanged, which shows or
        // hides the connections field.
        this.view.tcp1Checkbox.addItemListener( this );
        this.view.tcp4Checkbox.addItemListener( this );
        this.view.udp4Checkbox.addItemListener( this );
        this.view.tcpCheckbox.addItemListener( this );
        this.view.udpCheckbox.addItemListener( this );
    }

//////////////////////////////////////////////////////////////////////////////
// Instance methods
//////////////////////////////////////////////////////////////////////////////
    public void pdmInit( UrlServer target, int mode )
    {
        // The interface list is cleared and refilled on every call, so opening the editor
        // repeatedly does not pile up entries.
        view.interfaceChoice.removeAll();
        this.mode = mode;
        FirewallUtils.populateChoiceAll( AppContext.getDevice(), view.interfaceChoice );

        // If neither vendor box is checked, neither panel's visibility is changed here.
        if ( owner.n2h2Box.getState() )
        {
            view.tcpThreadsPanel.setVisible( false );
            view.protocolPanel.setVisible( true );
            view.tcpCheckbox.setState( true );
        }
        else if ( owner.websenseBox.getState() )
        {
            view.tcpThreadsPanel.setVisible( true );
            view.protocolPanel.setVisible( false );
            view.tcp1Checkbox.setState( true );
        }

        // A null target means a new entry. Defaults are shown, and the connections field is made
        // visible because a TCP option was just selected above.
        if ( target == null )
        {
            // Index 0 is selected only when the list has items, since selecting an out-of-range
            // index of a Choice throws.
            if ( view.interfaceChoice.getItemCount() > 0 )
                view.interfaceChoice.select( 0 );

            view.ipAddressField.setText( "" );
            view.timeoutField.setText( Integer.toString( UrlFilterConfig.getDefaultTimeout() ) );

            setOptionsVisible( true );
            view.tcpConnectionsField.setText( Integer.toString( UrlFilterConfig.defaultCacheLimit ) );

            // For a new entry, the states of both vendors' checkboxes are captured.
            savedTcp1 = view.tcp1Checkbox.getState();
            savedTcp4 = view.tcp4Checkbox.getState();
            savedUdp4 = view.udp4Checkbox.getState();
            savedTcp = view.tcpCheckbox.getState();
            savedUdp = view.udpCheckbox.getState();
        }
        else
        {
            // select the right one
            view.interfaceChoice.select( target.getServerName() );

            // show the host and get the correct proto
            view.ipAddressField.setText( target.getHost() );
            view.timeoutField.setText( Integer.toString( target.getTimeout() ) );

            // Protocol text must match exactly; for example, "TCP 4" checks tcp4Checkbox. An
            // unrecognised string leaves the checkbox states as they already were.
            String protocol = target.getProtocolWithVersion();
            if ( owner.websenseBox.getState() )
            {
                if ( protocol.compareTo("TCP 1" ) == 0 )
                    view.tcp1Checkbox.setState( true );
                else if ( protocol.compareTo("TCP 4" )== 0)
                    view.tcp4Checkbox.setState( true );
                else if ( protocol.compareTo("UDP 4" )== 0)
                    view.udp4Checkbox.setState( true );

                // The checkbox snapshots are taken here when editing an existing server. For a new
                // entry they are taken in the branch above.
                savedTcp1 = view.tcp1Checkbox.getState();
                savedTcp4 = view.tcp4Checkbox.getState();
                savedUdp4 = view.udp4Checkbox.getState();

                setOptionsVisible( savedTcp1 || savedTcp4 );
                // The connection count comes from the target only for a TCP protocol. For UDP 4,
                // the default cache limit goes into the hidden field.
                view.tcpConnectionsField.setText( (savedTcp1 || savedTcp4) ? Integer.toString( target.getConnections() ) : Integer.toString(UrlFilterConfig.defaultCacheLimit) );
            }
            else if ( owner.n2h2Box.getState() )
            {
                if ( protocol.compareTo("TCP" ) == 0 )
                    view.tcpCheckbox.setState( true );
                else if ( protocol.compareTo("UDP" )== 0)
                    view.udpCheckbox.setState( true );

                savedTcp = view.tcpCheckbox.getState();
                savedUdp = view.udpCheckbox.getState();

                setOptionsVisible( savedTcp );
                view.tcpConnectionsField.setText( (savedTcp) ? Integer.toString( target.getConnections() ) : Integer.toString(UrlFilterConfig.defaultCacheLimit) );
            }
        }

        // The snapshots are read back from the widgets after the defaults and selections are
        // applied, so an untouched dialog reports no modification.
        savedServer = view.interfaceChoice.getSelectedItem();
        savedAddress = view.ipAddressField.getText().trim();
        savedRetries = view.timeoutField.getText().trim();
        savedTimeout = view.tcpConnectionsField.getText().trim();
    }

    public int getMode()
    {
        return mode;
    }

    public boolean isModified()
    {
        // Interface, address and timeout are compared for both vendors. Text is trimmed, so added
        // spaces alone do not count as a change.
        if ( savedServer.compareTo( view.interfaceChoice.getSelectedItem() ) != 0 )
            return true;

        if ( savedAddress.compareTo( view.ipAddressField.getText().trim() ) != 0 )
            return true;

        if ( savedRetries.compareTo( view.timeoutField.getText().trim() ) != 0 )
            return true;

        if ( owner.websenseBox.getState() )
        {
            if ( savedTcp1 != view.tcp1Checkbox.getState() )
                return true;

            if ( savedTcp4 != view.tcp4Checkbox.getState() )
                return true;

            if ( savedUdp4 != view.udp4Checkbox.getState() )
                return true;

            // The connections text counts only while a TCP protocol is chosen. With UDP 4
            // selected, editing the hidden field is not a change.
            if ( view.tcp1Checkbox.getState() ||  view.tcp4Checkbox.getState() )
                if ( !savedTimeout.equals( view.tcpConnectionsField.getText().trim() ) )
                    return true;
        }
        else if ( owner.n2h2Box.getState() )
        {
            if ( savedTcp != view.tcpCheckbox.getState() )
                return true;

            if ( savedUdp != view.udpCheckbox.getState() )
                return true;

            if ( view.tcpCheckbox.getState() )
                if ( !savedTimeout.equals( view.tcpConnectionsField.getText().trim() ) )
                    return true;
        }

        return false;
    }

    public boolean pdmValidate()
    {
        String server, address, option;

        // Each parse or check helper returns 0 for valid input. Any other result rejects the
        // input, focuses the field and selects its text for correction.
        if ( UrlFilterConfig.parseTimeout( view.timeoutField.getText().trim() ) != 0 )
        {
            PromptDialog.displayMessage( this, MessageStrings.urlTimeoutRangeMessage, 3 );
            view.timeoutField.requestFocus();
            view.timeoutField.selectAll();
            return false;
        }

        server = null;
        address = view.ipAddressField.getText().trim();
        option = view.interfaceChoice.getSelectedItem().trim();

        if ( UrlFilterConfig.checkIpAddressOptional( address, true ) != 0 )
        {
            PromptDialog.displayMessage( this, "IP Address is not valid. ", 3 );
            view.ipAddressField.requestFocus();
            view.ipAddressField.selectAll();
            return false;
        }

        // The connection count is checked only while its field is visible, that is, while a TCP
        // protocol is chosen.
        if ( view.tcpConnectionsField.isVisible() && UrlFilterConfig.parseCustomValue( view.tcpConnectionsField.getText().trim() ) != 0 )
        {
            PromptDialog.displayMessage( this, MessageStrings.urlTcpConnectionsRangeMessage, 3 );
            view.tcpConnectionsField.requestFocus();
            view.tcpConnectionsField.selectAll();
            return false;
        }

        // With the Long URL feature on, Websense servers using UDP 4 are refused, and so is every
        // N2H2 server.
        if ( AppContext.getDevice().getReferences().getUrlFilter().isMempoolEnabled() )
        {
            if ( owner.websenseBox.getState() && view.udp4Checkbox.getState() )
            {
                PromptDialog.displayMessage( this, "The Long URL feature is not supported with UDP servers. Please disable the Long URL feature in the advanced screen before adding Websense servers with UDP protocol.", 3 );
                view.udp4Checkbox.requestFocus();
                return false;
            }

            if ( owner.n2h2Box.getState() )
            {
                PromptDialog.displayMessage( this, "The Long URL feature is not supported with N2H2 servers. Please disable the Long URL feature in the advanced screen before adding N2H2 servers.", 3 );
                return false;
            }
        }

        // find the server address specified:
        int foundSpot = -1;
        int i = 0;
        // Scans column 1 of the owner's table for the first row whose text equals the entered
        // address. server ends up holding that row's text, but it appears in a message only when a
        // match is found.
        while ( i < owner.serverTable.getRowCount() )
        {
            server = owner.serverTable.cellText( i, 1 );
            if ( server.equals( address ) )
            {
                foundSpot = i;
                break;
            }
            i++;
        }

        // When editing, a match on the selected row is the entry itself. Editing row 2 without
        // changing its address gives foundSpot 2, equal to the selection, so it passes; a match on
        // row 0 fails.
        if ( mode == MODE_EDIT )
        {
            if ( foundSpot == owner.serverTable.getSelectedRow() || foundSpot < 0 )
                return true;
            else
            {
                PromptDialog.displayMessage( this, "Server = " + server + " already exists ", 1 );
                return false;
            }
        }
        else
        {
            if ( foundSpot < 0 )
                return true;
            else
            {
                PromptDialog.displayMessage( this, "Server = " + server + " already exists ", 1 );
                return false;
            }
        }
    }

    /**
     * Cancelling is never blocked.
     */
    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }

//////////////////////////////////////////////////////////////////////////////
// Helper methods
//////////////////////////////////////////////////////////////////////////////
    private void setOptionsVisible( boolean value )
    {
        view.tcpConnectionsLabel.setVisible( value );
        view.tcpConnectionsField.setVisible( value );
    }
//////////////////////////////////////////////////////////////////////////////
// ItemListener methods
//////////////////////////////////////////////////////////////////////////////
    public void itemStateChanged( ItemEvent ie )
    {
        Object source = ie.getSource();
        // Visibility follows which checkbox fired, not its new state. Any event from a TCP option
        // shows the connections field, and any event from a UDP option hides it.
        setOptionsVisible( ( source == view.tcp1Checkbox || source == view.tcp4Checkbox || source == view.tcpCheckbox ) );
    }
} // End class DnsServerEditor
