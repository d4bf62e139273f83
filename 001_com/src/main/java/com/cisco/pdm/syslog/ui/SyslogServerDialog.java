/*
 * Controls the add and edit dialog for one syslog server. initialize fills the form from an
 * existing server, or with UDP defaults when there is none, and itemStateChanged keeps the port
 * and the EMBLEM and SSL check boxes in step with the chosen protocol. isActive checks the form
 * and builds a new SyslogServer, which getEditedValue returns and isModified3 compares with the
 * server passed in. The mode given to initialize is kept for the title and for the duplicate
 * check.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * User interface of the "Add/Edit Syslog Server" dialog.
 */
class SyslogServerDialog
    implements EditableItem, ItemListener
{
    private SyslogServerPanel2  form = new SyslogServerPanel2();
    private SyslogServer        originalServer;
    private SyslogServer        newServer;
    private int                 mode;

    public SyslogServerDialog()
    {
        // Listening to both protocol buttons keeps the port default and the option boxes in step
        // each time the user switches protocol.
        form.tcpButton.addItemListener( this );
        form.udpButton.addItemListener( this );
    }

    @Override
    public void reset()
    {
        // There is nothing to reset here, because initialize sets every form field.
        return;
    }

    @Override
    public String getTitle()
    {
        // mode 2 means an existing server is edited
        return (mode != 2) ? "Add Syslog Server" :
            "Edit Syslog Server";
    }

    /**
     * Initializes the form from the given server, or with defaults when it is null.
     * @param get server to edit
     */
    @Override
    public void initialize( int mode, Object get, Object old) {
        this.mode = mode;
        originalServer = (SyslogServer)get;
        // The interface list is refilled from the current device on every call, so it shows that
        // device's routed interfaces when the dialog opens.
        AsdmDeviceUtils.populateRoutedInterfaceCombo(
            MainFrameController.currentDevice(), form.interfaceCombo );
        if( originalServer == null )
        {
            // The first interface is selected only if one exists. With an empty list nothing is
            // selected, and isActive then refuses to go on.
            if( 0 < form.interfaceCombo.getItemCount() )
            {
                form.interfaceCombo.setSelectedIndex( 0 );
            }
            form.ipAddressField.setText("");
            form.udpButton.setSelected( true );
            form.emblemCheckBox.setSelected( false );
            // UDP's default port is 514; itemStateChanged also writes it when the UDP button
            // becomes selected.
            form.portField.setText("514");
            form.emblemCheckBox.setEnabled( true );
            form.sslCheckBox.setSelected( false );
            form.sslCheckBox.setEnabled( false );
        }
        else
        {
            form.interfaceCombo.setSelectedItem( originalServer.getInterfaceName() );

          form.ipAddressField.setText(originalServer.getIpAddress()) ;

            if( originalServer.getProtocolCode() == SyslogServer.TCP_CODE )
            {
                // Selecting TCP fires itemStateChanged, which sets port 1470 and clears SSL. The
                // lines that follow, and the port set at the end of this method, override those
                // defaults with the server's own values.
                form.tcpButton.setSelected( true );
                form.emblemCheckBox.setSelected( false );
                form.emblemCheckBox.setEnabled( false );
                form.sslCheckBox.setEnabled( true );
                form.sslCheckBox.setSelected( originalServer.isSecureEnabled() );
            }
            else
            {
                form.udpButton.setSelected( true );
                form.emblemCheckBox.setEnabled( true );
                form.emblemCheckBox.setSelected( originalServer.isEmblemEnabled() );
                form.sslCheckBox.setEnabled( false );
                form.sslCheckBox.setSelected( false );
            }
          // Set last, so the stored port replaces the protocol default that itemStateChanged
          // wrote.
          form.portField.setText( Integer.toString( originalServer.getPort() ) );
        }
    }

    @Override
    public Component getComponent2()
    {
        return form;
    }

    @Override
    public Object getEditedValue()
    {
        return newServer;
    }

    @Override
    public boolean isModified3()
    {
    // A null originalServer always counts as modified; this covers adding a server and a dialog
    // cancelled through isCancelAllowed.
    if( originalServer == null ||
                !originalServer.equals( newServer ) )
        {
            return( true );
        }
        else
        {
            return ( false );
        }
    }

    @Override
    public boolean isActive()
    {
     // Checks the interface, the outside warning, the address and then the port, in that order. It
     // stops at the first failure with a message and false, and newServer is built only when all
     // checks pass.
     int port = 0;
     String iface = (String)form.interfaceCombo.getSelectedItem();
        if( iface == null )
        {
            StandardDialog2.showMessage( this, "Please select an interface.", 2 );
            return( false );
        }
        // An interface named "outside" needs confirmation; cancelling it keeps the dialog open.
        if( iface.equals( "outside" ) &&
            FrameDialog.showConfirm(DeviceContext.sessionLabel(), "Warning",
                "Sending syslogs to a non-inside interface may be insecure. " +
                "Do you want to continue? " , 1
                ) == FrameDialog.RESULT_CANCEL )
        {
            return( false );
        }

        // Perform validation
        String errorMessage = AsdmDeviceUtils.validateIpAddress(
                form.ipAddressField.getText().trim(), false );

        // A non-null message from validateIpAddress means the trimmed address text was rejected.
        if( errorMessage != null )
        {
            StandardDialog2.showMessage( this, errorMessage, 2 );
            return( false );
        }

        if( form.tcpButton.isSelected() )
        {
            try
            {
                port = Integer.parseInt( form.portField.getText().trim() );
            }
            catch (NumberFormatException e2)
            {
                StandardDialog2.showMessage( this, "The port number for TCP must be " +
                    "either 1470 or between 1025 and 65535. ", 2 );
                return( false );
            }

            // TCP accepts 1470 or any port from 1025 to 65535. For example, 1470 and 2000 pass,
            // while 1024 and 65536 fail.
            if( ( (port < 1025) && (port != 1470) ) || (port > 65535) )
            {
                StandardDialog2.showMessage( this, "The port number for TCP must be " +
                        "either 1470 or between 1025 and 65535. ", 2 );
                return( false );
            }
        }
        else if( form.udpButton.isSelected() )
        {
          try
          {
            port = Integer.parseInt( form.portField.getText().trim() );
          }
          catch (NumberFormatException e2)
          {
            // Text that cannot be parsed becomes 0, which fails the range check below and gets the
            // same message as an out-of-range port.
            port = 0;
          }

          // UDP accepts 514 or any port from 1025 to 65535. For example, 514 passes and 515 fails.
          if( ( (port < 1025) && (port != 514) ) ||
                 (port > 65535) )
          {
            StandardDialog2.showMessage( this, "The port number for UDP must be "                            +
                                               "either 514 or between 1025 and 65535. ",
                                               2 );
            return( false );
          }
        }

        // Now create a new object from the form
        int portNum = 0;
        int protocol;
        // Protocol code passed to SyslogServer: 1 for TCP and 0 for UDP.
        if( form.tcpButton.isSelected() == true )
        {
            protocol = 1;
        }
        else
        {
            protocol = 0;
        }
        IpAddress ipAddress = new IpAddress(form.ipAddressField.getText( ).trim( ));

        // See if EMBLEM is enabled and Device ID is also enabled.
        // If so, tell the user that the device ID is left out
        if( form.emblemCheckBox.isSelected() &&
            MainFrameController.currentDevice().getExtraSettings()
                .getLoggingConfig().getLoggingOptions().isDeviceIdEnabled() )
        {
            // This message is for information only; it is shown and the checks go on.
            StandardDialog2.showMessage( this,
                "You have enabled the Cisco EMBLEM format, but the device ID for syslog " +
                "messages is also enabled.  The device ID will not be included in any " +
                "EMBLEM formatted syslog message.\n" +
                "To view Syslog device ID settings, go to Configuration > Device Management > " +
                 "Logging > Syslog Setup and click Advanced.",
                 1 );
        }

        boolean emblemEnabled = false;
        boolean sslEnabled = form.sslCheckBox.isSelected();

        // Built from the checked form values; getEditedValue returns this object.
        newServer =
             new SyslogServer( ipAddress,
                               iface,
                               protocol,
                               port,
                               form.emblemCheckBox.isSelected(),
                               sslEnabled );

        // Accepted when an edit keeps the same object key, so an unchanged entry is not reported
        // as its own duplicate. Also accepted when the device's server list has no entry with the
        // same address, interface, protocol, port, EMBLEM and SSL values.
        if ( ((mode == 2) && originalServer.getObjectKey().equals( newServer.getObjectKey() ) )
                || !MainFrameController.currentDevice().getExtraSettings().getSyslogServers( ).
                 hasSyslogServer( ipAddress, iface, protocol, port, form.emblemCheckBox.isSelected(), sslEnabled ))
        {
          return true;
        }
        else
        {
          StandardDialog2.showMessage( this, "Syslog Server  = "+ipAddress + " already exists.",
                 2 );
          return false;
        }
    }

    /**
     * Updates port and options when a protocol radio button is selected.
     */
    public void itemStateChanged( ItemEvent e )
    {
        // Only SELECTED events are acted on, so the other button's DESELECTED event is ignored.
        // Choosing TCP sets port 1470 and clears and disables EMBLEM, which this dialog offers
        // only with UDP.
        if( (e.getSource() == form.tcpButton) && (e.getStateChange() == ItemEvent.SELECTED) )
        {
            form.portField.setText("1470");
            form.emblemCheckBox.setSelected( false );
            form.emblemCheckBox.setEnabled( false );
            form.sslCheckBox.setEnabled( true );
            form.sslCheckBox.setSelected( false );
        }
        else if( (e.getSource() == form.udpButton) && (e.getStateChange() == ItemEvent.SELECTED) )
        {
            // Switching to UDP enables EMBLEM again but leaves it unchecked, since choosing TCP
            // had cleared it.
            form.portField.setText("514");
            form.emblemCheckBox.setEnabled( true );
            form.sslCheckBox.setEnabled( false );
            form.sslCheckBox.setSelected( false );
        }
    }

    @Override
    public boolean isCancelAllowed()
    {
        // Clearing originalServer makes isModified3 return true afterwards; cancelling is never
        // refused.
        originalServer = null;
        return( true );
    }

    @Override
    public String getCaption()
    {
      return "ae_syslog_server";
    }
}

