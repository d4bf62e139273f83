/*
 * Implements a table-entry editor for adding or editing the DHCP relay servers of one firewall
 * interface. The editor uses a list of addresses with Add and Delete buttons. initialize sets the
 * mode and loads either the eligible interfaces (add) or the existing servers (edit). The button
 * and list-selection listeners keep the list and button states in step. validate checks the
 * interface and the address count, then writes the listed addresses into the relay object that
 * getEntry returns. Call initialize before validate, because validate depends on mode and, in edit
 * mode, on relayServer.
 */
package com.cisco.pdm.ui;

import com.cisco.toolkit.swing.components.AttributeTypeTree;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.TableEntryEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class DhcpRelayServerDialog
    implements
        TableEntryEditor,
        ActionListener,
        ListSelectionListener
{

    private RelayServerForm form = new RelayServerForm();
    private DhcpRelayServer2 relayServer;
    /**
     * Operation code from initialize: 0 is treated as add everywhere here, and only 2 makes
     * getTitle report an edit.
     */
    private int mode;

    DhcpRelayServerDialog()
    {
        form.addButton.addActionListener( this );
        form.deleteButton.addActionListener( this );
        form.serverList.getSelectionModel().addListSelectionListener( this );
    }


    @Override
    public void initialize( int operation, Object obj, Object service )
    {
        mode = operation;
        relayServer = (DhcpRelayServer2) obj;

        // Selecting index 0 later fires valueChanged, which reruns updateButtons against the newly
        // installed model.
        updateButtons();

        RelayListModel relayListModel = null;

        // Add mode starts with an empty list and a combo of eligible interfaces. Edit mode locks
        // the interface to the entry's own and loads its current servers.
        if (operation == 0)
        {
            loadInterfaces();

            relayListModel = new RelayListModel( new HashSet() );
            form.serverList.setModel( relayListModel );
        }
        else
        {
            FirewallInterface iface = relayServer.getInterface();
            form.interfaceSelector.setEnabled( false );
            form.interfaceSelector.getTextField().setText( iface.getNameIf() );

            relayListModel = new RelayListModel( relayServer.getServers() );
            form.serverList.setModel( relayListModel );
            if (relayListModel.getSize() > 0)
                form.serverList.setSelectedIndex( 0 );
        }
    }

    @Override
    public boolean validate()
    {

        DefaultListModel relayListModel = (DefaultListModel) form.serverList.getModel();

        // Must have at least one DHCP server entry
        if( relayListModel.getSize() == 0 )
        {
            MessageDialogs.showMessage(form, "DHCP relay server list cannot be empty.", 2);
            return false;
        }

        // In add mode the entry becomes the chosen interface's own relay object, so getEntry
        // returns that object rather than the one passed to initialize.
        if( mode == 0 )
        {
            String interfaceName = (String) form.interfaceSelector.getSelectedItem();
            FirewallInterface selectedInterface = interfaceName == null ? null
                : AsdmMainWindow.getFirePowerDevice().getInterfaceByKey( interfaceName );
            if( selectedInterface == null )
            {
                MessageDialogs.showMessage(form, "Please select an interface.", 2);
                return false;
            }
            relayServer = selectedInterface.getDhcpRelay();
        }

        relayServer.clearServers();
        // The HashSet merges whatever RelayAddressValidator.collectRelayServers adds with this
        // list, so duplicates count once. For example, 8 collected plus 3 listed, with one shared,
        // gives 10 and passes, while one more distinct address makes 11 and fails.
        Set servers = new HashSet();
        RelayAddressValidator.collectRelayServers( servers );
        for( int i = 0; i < relayListModel.size(); i++ )
        {
            servers.add( (String) relayListModel.elementAt( i ) );
        }
        if (servers.size() > 10)
        {
            MessageDialogs.showMessage(form, "DHCP requests would be relayed up to 10 IPV4 addresses", 2);
            return false;
        }


        // The relay receives the addresses in list order, after clearServers has emptied it.
        for (int i = 0; i < relayListModel.size(); i++)
        {
            String address = (String) relayListModel.elementAt( i );
            relayServer.addServer( address );
        }

        return true;

    }

    @Override
    public Component getComponent()
    {
        return form;
    }

    @Override
    public void applyChanges()
    {
    }

    @Override
    public Object getEntry()
    {
        return relayServer;
   }

    @Override
    public String getTitle()
    {
        // Only mode 2 gives the edit title; every other mode, including 0, shows the add title.
        if( mode != 2 )
            return "Add DHCP Relay Server";
        else
            return "Edit DHCP Relay Server";
    }

    @Override
    public boolean isModified()
    {
        // Add mode always counts as modified. Otherwise the relay object's own modified flag
        // decides.
        return mode == 0  || (relayServer != null && relayServer.isModified());
    }
   @Override
   public boolean isResizable(){ return true;}
    @Override
    public String getHelpKey(){ return "ae_dhcp_relay_server";}

    @Override
    public void actionPerformed( ActionEvent event )
    {
        Object obj = event.getSource();
        if( obj == form.addButton )
            addServer();
        else if( obj == form.deleteButton )
            removeServer();
        // Runs after every Add or Delete click so the buttons match the new count and selection.
        updateButtons();
    }

    public void addServer()
    {

        RelayListModel relayListModel = (RelayListModel) form.serverList.getModel();
        int items = relayListModel.getSize();
        String errorMessage = null;

        String address = form.addressField.getText();
        // checkAddress returns a code. Codes 2 and 4 mean a bad address, 16 means the list is
        // full, and 20 means a duplicate. Any other code accepts the address.
        switch( relayListModel.checkAddress( address ) )
        {

            case 2 :
            case 4 :
                errorMessage = "Please enter a valid IP address in the field.";
                break;

            case 16 :
                errorMessage = "You cannot assign more than 4 DHCP servers.";
                break;

            case 20 :
                errorMessage = "The entry is already in the table.";
                break;

            default:
                break;

        }
        if (errorMessage != null)
            MessageDialogs.showMessage(form, errorMessage, 2);
        else
        {
            relayListModel.addElement( address );
            // The new address is appended, so its index is the old size; with 2 items it lands at
            // index 2 and gets selected.
            form.serverList.setSelectedIndex( items );
            form.addressField.setText( "" );
        }
    }

    /**
     * Removes the first element equal to the trimmed selection, then keeps a nearby row selected.
     * With 3 items and index 2 removed, the size 2 equals the index, so index 1 is selected.
     * Removing the only item leaves index -1 and no selection.
     */
    public void removeServer()
    {
        String serverName = (String) form.serverList.getSelectedValue();
        DefaultListModel model = (DefaultListModel) form.serverList.getModel();
        int selectedIndex = form.serverList.getSelectedIndex();
        if( serverName != null )
            model.removeElement( serverName.trim() );
        if( model.size() == selectedIndex )
            selectedIndex--;
        if( selectedIndex >= 0 )
            form.serverList.setSelectedIndex( selectedIndex );
    }

    private void updateButtons()
    {
        int itemCount = form.serverList.getModel().getSize();
        int selectedIndex = form.serverList.getSelectedIndex();
        form.deleteButton.setEnabled( selectedIndex >= 0 );
        // Add stays enabled only while fewer than 4 addresses are listed. Delete needs a selected
        // row.
        form.addButton.setEnabled( itemCount < 4 );
    }


    private void loadInterfaces()
    {
        AttributeTypeTree interfaceSelector = form.interfaceSelector;
        Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
        FirewallInterface[] elements = null;
        // When feature 476 is reported enabled, the extended interface list is used instead of the
        // plain one.
        if( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 476 ) )
            elements = firePowerDevice.getExtendedInterfaces();
        else
            elements = firePowerDevice.getInterfaces();
        // only offer interfaces that have no relay servers yet and are not excluded
        for( int i = 0; i < elements.length; i++ ) {
            if( elements[i].getDhcpRelay().getServerCount() != 0 )
                continue;
            if( elements[i].isExcludedFromRelay()  || elements[i].isRelayDisabled())
                continue;
            interfaceSelector.getComboBox().addItem( elements[i].getNameIf() );
        }

        // Preselects the first eligible interface. If none qualify, the combo stays empty and
        // validate asks the user to select one.
        if( interfaceSelector.getComboBox().getItemCount() > 0 )
            interfaceSelector.getComboBox().setSelectedIndex( 0 );
    }

    @Override
    public void valueChanged( ListSelectionEvent arg0 )
    {
        updateButtons();
    }
}
