/*
 * Drives the add/edit dialog for one TFTP server entry in the current device's phone proxy
 * settings, using a TftpServerPanel as its view. The constructor loads the device's interfaces
 * into the interface combo. initialize picks add (action 0) or edit and fills the form, and
 * isActive validates the address and port. reset copies the form into edited and passes that
 * object to the phone proxy's addEntry.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ctl.TftpServer;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;

public class TftpServerEditor implements EditableItem 
{
	public TftpServerEditor() 
	{
		super();

		panel = new TftpServerPanel();
		populateInterfaces();

		tftpTable = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy().getEntries();
	}

	private void populateInterfaces()
	{
		FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
		for( int i = 0; i < interfaces.length; i++ )
		{
            // The combo items are each interface's toString text, while initialize selects by
            // interface name.
            panel.interfaceCombo.addItem( interfaces[i].toString() );
		}
	}

	@Override
	public boolean isActive() 
	{
		// Whitespace-only input trims to length 0 and is rejected.
		if( panel.ipAddressField.getTrimmedText().trim().length() == 0 )
		{
			StandardDialog2.showMessage( this, "TFTP Server IP Address cannot be empty.", 2 );
			return false;
		}
		
		String address = panel.ipAddressField.getTrimmedText().trim();
		// The duplicate check runs only when adding; in edit mode the address field is disabled,
		// so the address cannot change.
		if ( action == 0 && MainFrameController.currentDevice().getExtraSettings().getPhoneProxy().containsEntry( address ) ) 
		{
			StandardDialog2.showMessage( this, "TFTP Server IP Address " + address + " already exists.", 2 );
			return false;
		}
		if( !MessageDialogs.validateNonNegativeInteger( panel, panel.portField ) )
		{
			return false;
		}
		return true;
	}

	@Override
    public boolean isCancelAllowed() 
    {
        return true;
    }

	@Override
	public String getCaption() 
	{
		return "ae_tftp_server";
	}

	@Override
	public String getTitle() 
	{
		return (action == 0) ? "Add TFTP Server" : "Edit TFTP Server";
	}

	@Override
	public Component getComponent2() 
	{
		return panel;
	}

	@Override
	public void initialize(int theAction, Object entry, Object parent) 
	{
		action = theAction;

		original = (TftpServer) entry;
		
		// Action 0 means add; any other value edits a clone of the entry with the address field
		// locked.
		if( action == 0 )
		{
			edited = new TftpServer();
			panel.ipAddressField.setEnabled( true );
		}
		else
		{
			panel.ipAddressField.setEnabled( false );
			
			edited = (TftpServer) original.clone();

			panel.ipAddressField.setText( original.getAddress() );
			panel.portField.setText( original.getPort() );
			panel.interfaceCombo.setSelectedItem( original.getInterfaceName() );
		}
	}

	@Override
	public void reset() 
	{
		edited.setAddress( panel.ipAddressField.getTrimmedText() );
		edited.setPort( panel.portField.getText() );
		edited.setInterfaceName( panel.interfaceCombo.getSelectedItem().toString());
		
		// This runs for both add and edit, handing edited to the phone proxy settings.
		MainFrameController.currentDevice().getExtraSettings().getPhoneProxy().addEntry( edited );
	}

	@Override
	public Object getEditedValue() 
	{
		return edited;
	}

	@Override
	public boolean isModified3() 
	{
		// Adding always counts as modified.
		return action == 0 || !original.equals( edited );
	}

	/** Dialog panel */
	private TftpServerPanel panel;

	/** Add/Edit Action */
	int action = 0;

	/** Original object */
	TftpServer original;

	/** Edited object */
	TftpServer edited;

	/** Table */
	private KeyedCollection tftpTable;
}
