/*
 * Runs the add/edit page for one syslog server. initialize fills the SyslogServerForm from an
 * existing SyslogServer or with defaults, itemStateChanged keeps the protocol, port, EMBLEM,
 * secure, reference-ID and timestamp controls consistent, and validate checks the input and builds
 * editedServer, which getEntry returns. Which controls are shown or filled depends on device
 * isSupported checks with codes 330, 354 and 510. The expected order is initialize, then validate,
 * then getEntry or isModified; mode 2 means edit and drives both the title and the duplicate
 * check. The reference-ID combo is refilled from the device's reference identities, including
 * after the add button creates a new one.
 */
package com.cisco.pdm.syslog;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.DialogUtil2;
import com.cisco.pdm.ui.ReferenceIdentityEditor;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;

class SyslogServerEditor implements ConfigPage, ItemListener
{


	private SyslogServerForm form = new SyslogServerForm();
	/**
	 * Server passed to initialize, or null when adding; isModified compares it with editedServer.
	 */
	private SyslogServer originalServer;
	/**
	 * Set only by a validate call that gets as far as building the server; null before that.
	 */
	private SyslogServer editedServer;
	/**
	 * 2 means editing an existing server; any other value is treated as adding one.
	 */
	private int mode;
	private static final String manageRefIdTitle = "Manage Reference ID";
	ManagerApplet owner;

	boolean ipv6Enabled;
	public SyslogServerEditor(ManagerApplet owner)
	{
		// validate accepts IPv6 server addresses only when the device passes this check.
		ipv6Enabled = MainFrameController.currentDevice().isSupported(354);
		this.owner = owner;
		
		// One listener serves all these controls, and itemStateChanged tells them apart by event
		// source; the EMBLEM check box is not registered.
		form.tcpRadio.addItemListener(this);
		form.udpRadio.addItemListener(this);
		form.secureCheckBox.addItemListener(this);
		form.analyticsCheckBox.addItemListener(this);
		form.timestampCheckBox.addItemListener(this);
		form.legacyRadio.addItemListener(this);
		form.rfc5424Radio.addItemListener(this);
		form.addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAddServer();
			}
		});
		// The reference-ID combo is filled only when check 330 passes; initialize hides its row
		// otherwise.
		if(MainFrameController.currentDevice().isSupported(330))
			this.populateServerList();		
		
	}

	@Override
	public void applyChanges()
	{

	}

	@Override
	public String getTitle()
	{
		return mode != 2 ? "Add Syslog Server" : "Edit Syslog Server";
	}

	@Override
	public void initialize(int mode, Object entry, Object commonData)
	{
		this.mode = mode;
		// The cast expects a SyslogServer or null; null selects the add defaults below.
		originalServer = (SyslogServer) entry;
		AsdmDeviceUtils.fillInterfaceCombo(MainFrameController.currentDevice(), form.interfaceCombo);
		
		if(!MainFrameController.currentDevice().isSupported(330))
			FormBuilder.setRowVisible(form.referenceIdCombo, false);

		if (originalServer == null)
		{
			if (form.interfaceCombo.getItemCount() > 0)
				form.interfaceCombo.setSelectedIndex(0);
			form.ipField.setText("");
			// Selecting UDP may fire itemStateChanged, which also sets port 514 and adjusts EMBLEM
			// and secure; the explicit sets around it give the same state even when UDP was
			// already selected and no event fires.
			form.udpRadio.setSelected(true);
			form.emblemCheckBox.setSelected(false);
			form.portField.setText("514");
			form.emblemCheckBox.setEnabled(true);
			form.secureCheckBox.setSelected(false);
			form.secureCheckBox.setEnabled(false);
			if (MainFrameController.currentDevice().isSupported(510)) {
				form.analyticsCheckBox.setSelected(false);
				form.timestampCheckBox.setSelected(false);
				form.timestampTable.clearSelection();
				form.legacyRadio.setEnabled(false);
				form.rfc5424Radio.setEnabled(false);
			}

		}
		else
		{
			this.form.interfaceCombo.setSelectedItem(originalServer.getInterfaceName());
			this.form.ipField.setText(originalServer.getIpAddress());
			// Protocol code 1 is TCP, matching validate, which builds servers with 1 for TCP and 0
			// otherwise.
			if (((SyslogServer) (originalServer)).getProtocolCode() == 1) 
			{
				// Selecting TCP fires itemStateChanged, which writes port 1470 and clears secure;
				// the secure flag is set again on the next lines and the port is overwritten
				// further down with the stored value, so this order matters.
				form.tcpRadio.setSelected(true);
				form.emblemCheckBox.setSelected(false);
				form.emblemCheckBox.setEnabled(false);
				form.secureCheckBox.setEnabled(true);
				form.secureCheckBox.setSelected(((SyslogServer) (originalServer)).isSecureEnabled());
				
			} 
			else 
			{
				form.udpRadio.setSelected(true);
				form.emblemCheckBox.setEnabled(true);
				form.emblemCheckBox.setSelected(((SyslogServer) (originalServer)).isEmblemEnabled());
				form.secureCheckBox.setEnabled(false);
				form.secureCheckBox.setSelected(false);
			}
			form.portField.setText(Integer.toString(((SyslogServer) (originalServer)).getPort()));

			if(MainFrameController.currentDevice().isSupported(330))
				form.referenceIdCombo.setSelectedItem(originalServer.getReferenceIdentity());
			
			if (MainFrameController.currentDevice().isSupported(510)) {
				form.analyticsCheckBox.setSelected(originalServer.isAnalyticsEnabled());
				form.timestampCheckBox.setSelected(originalServer.isTimestampEnabled());
				if (originalServer.isTimestampEnabled()) {
					form.legacyRadio.setEnabled(true);
					// The stored timestamp mode is matched case-insensitively against Legacy and
					// RFC5424.
					form.legacyRadio.setSelected(originalServer.getTimestamp().equalsIgnoreCase("Legacy"));
					form.rfc5424Radio.setEnabled(true);
					form.rfc5424Radio.setSelected(originalServer.getTimestamp().equalsIgnoreCase("RFC5424"));
				}
				else
				{
					form.timestampTable.clearSelection();
					form.legacyRadio.setEnabled(false);
					form.rfc5424Radio.setEnabled(false);
				}

			}
		}
	}

	@Override
	public Component getComponent()
	{
		return form;
	}

	@Override
	public Object getEntry()
	{
		return editedServer;
	}

	@Override
	public boolean isModified()
	{
		boolean modified = false;
		// A new server always counts as modified; an edit counts if validate built a different
		// server or the reference-ID editor reports a change.
		if (originalServer == null ||
				! originalServer.equals(editedServer)
				|| ReferenceIdentityEditor.isChanged()
				)
		{
			modified = true;
		}
		// Reading the state also resets the reference-ID editor's shared change flag, so a second
		// call can return false where the first returned true.
		ReferenceIdentityEditor.setChanged(false);
		return modified;
	}

	@Override
	public boolean validate()
	{
		// Stays 0 if neither protocol radio is selected, and that 0 goes into the built server.
		int port = 0;

	    String ifc = (String)form.interfaceCombo.getSelectedItem();
        // Only an interface named exactly outside asks for confirmation; a dialog result of 0
        // makes validate return false.
        if( ifc.equals( "outside" ) )
          if( DialogHelper.showConfirmDialog(Log.getMainFrame(),
				"Warning",  "Sending syslogs to a non-inside interface may be insecure. " +
				"Do you want to continue? ", 1 ) == 0 )
				{
					return false;
		    
				}		

	    String ipAddr = this.form.ipField.getText().trim();
	    // An address passes if it is valid IPv4, or valid IPv6 when the device allows IPv6.
	    boolean isIpv6 = ( ipv6Enabled && IPv6Utils.isIPv6Address(ipAddr) );
	    if( (!IpAddress.isValidIpv4(ipAddr)) && (!isIpv6) )
  	 	{
	 		MessageDialogs.showMessage( form,
							"The IP Address is not valid. ",
		   	 				JOptionPane.WARNING_MESSAGE );
		  	return false;
		}
		
  	 	if(form.tcpRadio.isSelected())
		{
			try
			{
    	    	final String portString = this.form.portField.getText().trim();
        	    port = Integer.parseInt(portString);
        	    // TCP accepts 1025 through 65535: 1470 passes, 514 and 70000 fail, and non-numeric
        	    // text reaches the catch with the same message.
        	    if ( port < 1025 || port > 65535 ) 
        		{
        			MessageDialogs.showMessage( this, "The port number for TCP must be either 1470 or between 1025 and 65535. ",
        		   	 				 JOptionPane.WARNING_MESSAGE );
	   				return false;
				}
			}catch(NumberFormatException nfe)
			{
	 			MessageDialogs.showMessage( this, "The port number for TCP must be either 1470 or between 1025 and 65535. ",
	   	 					JOptionPane.WARNING_MESSAGE );
	   				return false;
	   		}

		}else if (form.udpRadio.isSelected())
		{
			try
			{
				final String portString = this.form.portField.getText().trim();
				port = Integer.parseInt(portString);
				// UDP accepts exactly 514 or 1025 through 65535: 514 and 5000 pass, 515 and 0
				// fail.
				if ( ( port < 1025 && port != 514 ) || port > 65535 ) {
					MessageDialogs.showMessage( this, "The port number for UDP must be either 514 or between 1025 and 65535. ",
							JOptionPane.WARNING_MESSAGE );
	   				return false;
				}
			}catch(NumberFormatException nfe)
			{
		 		MessageDialogs.showMessage( this, "The port number for UDP must be either 514 or between 1025 and 65535. ",
		   	 					JOptionPane.WARNING_MESSAGE );
		   		return false;
		   	}
		}

		int protocol = 0;
		if( form.tcpRadio.isSelected() )
			protocol = 1;

		final String ip = this.form.ipField.getText().trim();
   	 	IpAddress ipAddress = new IpAddress( ip );


		// Informational only; this message does not stop validation.
		if( form.emblemCheckBox.isSelected()
			&& MainFrameController.currentDevice().getConfiguration().getLoggingSetup()
				.getDeviceIdSettings().isDeviceIdEnabled() )
		{
			MessageDialogs.showMessage( this,
				"You have enabled the Cisco EMBLEM format, but the device " +
				"ID for syslog messages is also enabled.  The device ID will " +
				"not be included in any EMBLEM formatted syslog message.\n" +
				"To view Syslog device ID settings, go to Configuration > " +
				"Device Management > Logging > Syslog Setup and " +
				"click Advanced.",
				JOptionPane.INFORMATION_MESSAGE );
		}
		String referenceId ="";
		// The reference ID is read only while its row is enabled, and the None placeholder is
		// stored as an empty string.
		if (this.form.referenceIdCombo.isEnabled()){
			referenceId = (String)this.form.referenceIdCombo.getSelectedItem();
			if(referenceId!=null && referenceId.equals("-- None --"))
				referenceId = "";
		}


		boolean secureEnabled = false;

		if(form.secureCheckBox.isSelected())
		{
			secureEnabled = true;
		}
		// Secure logging is refused for IPv6 addresses only while the secure check box is enabled,
		// which is while TCP is selected.
		if(isIpv6 && form.secureCheckBox.isEnabled() && secureEnabled )
		{
			MessageDialogs.showMessage( form,
					"Secure logging is not supported with IPv6 syslog servers",
					JOptionPane.WARNING_MESSAGE );
			return false;
		}

		boolean analyticsEnabled = false;

		if(form.analyticsCheckBox.isSelected())
		{
			analyticsEnabled = true;
		}

		boolean timestampEnabled = false;

		if(form.timestampCheckBox.isSelected())
		{
			timestampEnabled = true;
		}

		String timestampMode =	null;

		if(form.legacyRadio.isSelected())
		{
			timestampMode = "Legacy";
		}
		else if(form.rfc5424Radio.isSelected())
		{
			timestampMode = "RFC5424";
		}
		else
		{
			// An empty string means no format radio is selected.
			timestampMode = "";
		}


		if(MainFrameController.currentDevice().isSupported(510))
		{
			// The == test against the empty literal matches because timestampMode was assigned
			// that same literal above.
			if(timestampEnabled==true && (timestampMode==null || timestampMode=="") )
			{
				MessageDialogs.showMessage( form,
						"Select timestamp format",
						JOptionPane.INFORMATION_MESSAGE );
				return false;
			}
		}

		editedServer = new SyslogServer( ipAddress, ifc, protocol, port, this.form.emblemCheckBox.isSelected(), secureEnabled, referenceId,analyticsEnabled, timestampEnabled, timestampMode  );


		// Editing a server without changing its object key skips the duplicate check; adding, or
		// an edit that changes the key, checks the device's existing servers.
		boolean different = !(mode == 2 &&
				originalServer.getObjectKey().equals(editedServer.getObjectKey()));

		// If creating a new server, or editing an existing, dupcheck
		if (different && MainFrameController.currentDevice().getConfiguration()
				.getSyslogServers()
				.contains(ipAddress, ifc, protocol,
						port, this.form.emblemCheckBox.isSelected(), secureEnabled, referenceId, analyticsEnabled, timestampEnabled, timestampMode	) )
		{
			MessageDialogs.showMessage( this,
					"Syslog Server " + " = " + ipAddress + " already exists.",
					JOptionPane.WARNING_MESSAGE );
			return false;
		}

		return true;
	}

	/**
	 * Choosing TCP sets port 1470, clears and disables EMBLEM and enables secure unchecked;
	 * choosing UDP sets 514, enables EMBLEM, disables secure and the reference-ID row. The
	 * reference-ID row is enabled only while secure is checked, and the timestamp box enables or
	 * disables the format radios. Deselection events for the protocol radios are ignored, because
	 * the selection event of the other radio handles the switch.
	 */
	public void itemStateChanged(ItemEvent e)
	{
	   	
	   	if(e.getSource() == form.tcpRadio)
       	{       		
	    	if(e.getStateChange() == ItemEvent.SELECTED)
       		{
       			this.form.portField.setText("1470");
      			this.form.emblemCheckBox.setSelected(false);
		     	this.form.emblemCheckBox.setEnabled(false);
		     	this.form.secureCheckBox.setEnabled(true);
		     	this.form.secureCheckBox.setSelected(false);
       		}
       	}
       	else if(e.getSource() == form.udpRadio)
       	{
       		if(e.getStateChange() == ItemEvent.SELECTED)
       		{
       			this.form.portField.setText("514");
           		this.form.emblemCheckBox.setEnabled(true);
		     	this.form.secureCheckBox.setEnabled(false);
		     	this.form.secureCheckBox.setSelected(false);
				FormBuilder.setRowEnabled(form.referenceIdCombo, false);

       		}
       	}
       	else if(e.getSource() == form.secureCheckBox)
		{
			FormBuilder.setRowEnabled(form.referenceIdCombo, form.secureCheckBox.isSelected());
		}
       	else if (e.getSource() == form.timestampCheckBox) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				this.form.legacyRadio.setEnabled(true);
				this.form.rfc5424Radio.setEnabled(true);
			}
			else
			{ //clearing selection and disabling radio button
				this.form.timestampTable.clearSelection();
				this.form.legacyRadio.setEnabled(false);
				this.form.rfc5424Radio.setEnabled(false);
			}

		}
    }


	@Override
	public boolean isEnabled()
	{
		// Besides returning true, this clears originalServer, so isModified afterwards treats the
		// page as adding a server until initialize runs again.
		originalServer = null;
		return true;
	}

	@Override
	public String getHelpTopic()
	{
		return "ae_syslog_server";
	}
	

	public void onAddServer()
	{
		String selectedItem = (String)form.referenceIdCombo.getSelectedItem();
		// Opens the reference-ID dialog with the current choice preselected; null means nothing
		// was added, otherwise the list is rebuilt and the returned name selected.
		String entryName = DialogUtil2.showReferenceIdDialog(owner, selectedItem);
		if (entryName != null)
		{
			this.populateServerList();
			form.referenceIdCombo.setSelectedItem(entryName);
		}
	}
	
	private void populateServerList()
	{
		// The list always starts with the None placeholder, which validate turns into an empty
		// reference ID.
		this.form.referenceIdCombo.removeAllItems();
		this.form.referenceIdCombo.addItem("-- None --");

		Enumeration e = MainFrameController.currentDevice().getReferenceIdentities().keys();
		while(e.hasMoreElements())
		{
			String listName = (String)e.nextElement();

			CryptoCaReferenceIdentity server =
				findServer(listName);

			// Keys whose lookup returns null are skipped; the others are listed by their object
			// key.
			if(server != null)
			{
				this.form.referenceIdCombo.addItem(server.getObjectKey());
			}

		}
	}


	/**
	 * Finds a reference identity entry by name
	 */
	private CryptoCaReferenceIdentity findServer(String name)
	{
		return (CryptoCaReferenceIdentity)
			MainFrameController.currentDevice().getReferenceIdentities().get(name);
	}

}
