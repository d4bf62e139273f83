/*
 * Backs a dialog that adds or edits one syslog server entry. load fills the panel from an existing
 * LoggingHost or from defaults and sets the mode, and checkbox events reset the port and EMBLEM
 * option for each transport. pdmValidate checks the fields, builds a pending LoggingHost and
 * rejects duplicates. The methods rely on that order: consumePending returns whatever pdmValidate
 * last built, and pdmValidate in edit mode reads the currentHost set by load.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.LoggingHost;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SyslogServerController implements Labelled, ItemListener {
    
    public final static int MODE_NEW = 0;
    public final static int MODE_EDIT = 1;
    
    private SyslogServerPanel2 panel = null;
    /**
     * The host being edited, or null for a new entry; pdmCancel also clears it.
     */
    private LoggingHost currentHost;
    /**
     * Built by each pdmValidate call that gets past the field checks, even one that then finds a
     * duplicate.
     */
    private LoggingHost pendingHost;
   
    private int mode;
    private InterfaceSelectionPanel interfaceSelection;
    
    public SyslogServerController(SyslogServerPanel2 panel) {
        this.panel = panel;
        initListeners();
    }
    
    protected void initListeners() {
       	interfaceSelection = new InterfaceSelectionPanel();                                    
        panel.tcpCheckbox.addItemListener(this);
        panel.udpCheckbox.addItemListener(this);
    }
    
    public void load(LoggingHost host) {
        this.currentHost = host;
		// The interface list is refilled on every load, before the selection below is made.
		FirewallUtils.populateChoiceAll(AppContext.getDevice(),panel.interfaceChoice);
        
        if (currentHost == null) {
            // New entries start on UDP port 514 with EMBLEM off but available, and on the first
            // interface when one exists.
            mode = MODE_NEW;     
            if (panel.interfaceChoice.getItemCount() > 0)      
            	panel.interfaceChoice.select(0);                
            panel.ipAddressField.setText("");
            panel.udpCheckbox.setState(true);
	    panel.emblemCheckbox.setState(false);
            panel.portField.setText(Integer.toString(514));
	    panel.emblemCheckbox.setEnabled(true);
        } else {            
            mode = MODE_EDIT;
            panel.interfaceChoice.select(currentHost.getName());
            panel.ipAddressField.setText(currentHost.getHost());
            // Transport 0 is TCP, matching the value pdmValidate builds, and TCP entries never
            // offer EMBLEM. The port is set after the checkboxes so the stored port is what shows.
            if (currentHost.getTransport() == 0) {
                panel.tcpCheckbox.setState(true);
		panel.emblemCheckbox.setState(false);
	        panel.emblemCheckbox.setEnabled(false);
			} else {
                panel.udpCheckbox.setState(true);
		panel.emblemCheckbox.setEnabled(true);
		panel.emblemCheckbox.setState(currentHost.isEmblem());
	    }
            panel.portField.setText(Integer.toString(currentHost.getPort()));
        }
    }      
    
    // Makes the host built by the last validation the current one
    public LoggingHost consumePending() {
        currentHost = pendingHost;
        pendingHost = null;
        return currentHost;
    }
    
    public int getMode() {
        return mode;
    }
    
    /**
     * True for a new entry, or when the pending host differs from the current one by
     * LoggingHost.equals.
     */
    public boolean hasPendingChange() {
        return currentHost == null || !currentHost.equals(pendingHost);
	}
        
    public boolean pdmValidate() {
        int port = 0;
        String rxName = panel.interfaceChoice.getSelectedItem();

	    // Only an interface named exactly "outside" asks for confirmation; cancelling stops
	    // validation before any other check.
	    if ( rxName.equals("outside") &&
             (FrameDialog.showLevelMessage(CliContext.getFrame(), 
                "Warning", 
				"Sending syslogs to a non-inside interface may be insecure. " +
                "Do you want to continue? ",
				1) == FrameDialog.RESULT_CANCEL)) {
      	    return false;
		}
        	
        // validateIpAddress returns an error message, or null when the text is accepted.
        String addressString = FirewallUtils.validateIpAddress(panel.ipAddressField.getText().trim(), false);
        
        if (addressString != null) {
        	PromptDialog.displayMessage(this, addressString, 2);
            return false;
        }
        
        if (panel.tcpCheckbox.getState()) {
        	try {
        		port = Integer.parseInt(panel.portField.getText().trim());
        	
        		// TCP accepts 1025 to 65535; the 1470 default set by itemStateChanged falls in
        		// that range.
        		if ((port < 1025) || (port > 65535)) {
        			PromptDialog.displayMessage(this, "The port number for TCP must be either 1470 or between 1025 and 65535. ", 
        					2);
        			return false;
        		}
        	} catch (NumberFormatException e) {
        		PromptDialog.displayMessage(this, "The port number for TCP must be either 1470 or between 1025 and 65535. ", 
        				2);
        		return false;
        	}
        } else if (panel.udpCheckbox.getState()) {
        	try {
        		port = Integer.parseInt(panel.portField.getText().trim());
        	
        		// UDP also accepts 514 below 1025, so 514 and 1470 pass while 600 and 70000 fail.
        		// If neither box is checked, the port stays 0 and is never checked.
        		if (((port < 1025) && (port != 514)) || (port > 65535)) {
        			PromptDialog.displayMessage(this, "The port number for UDP must be either 514 or between 1025 and 65535. ", 
        					2);
                            return false;
                    }
        	} catch (NumberFormatException e) {
        		PromptDialog.displayMessage(this, "The port number for UDP must be either 514 or between 1025 and 65535. ", 
        				2);
        		return false;
        	}
        }
       
        
        IpAddress host = null;
        int trans;

        if (panel.tcpCheckbox.getState()) {
            // Anything other than TCP is stored as transport 1.
            trans = 0;
		} else {
            trans = 1;
        }

	    host = new IpAddress(panel.ipAddressField.getText().trim());

	    // This warning is informational only, and validation continues after it.
	    if (panel.emblemCheckbox.getState() && 
		    AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().isDeviceIdEnabled()) {
          
    	    PromptDialog.displayMessage(
        		this, 
        		"You have enabled the Cisco EMBLEM format, " +
        		"but the device ID for syslog messages is also enabled.  " +
        		"The device ID will not be included in any EMBLEM formatted syslog message.\n" +
        		"To view Syslog device ID settings, click the 'Advanced...' button in the " +
        		"Configuration > Properties > Logging > Syslog Setup screen.",
        		1);

	    }

        pendingHost = new LoggingHost(host, rxName, trans,
					port,
				    panel.emblemCheckbox.getState());        
        // A new entry is always checked for duplicates, but an edit only when its object key
        // changed, so an edit that keeps its key does not match itself.
        boolean existCk = mode == MODE_NEW ||
			   (mode == MODE_EDIT && 
			    !currentHost.getObjectKey().equals(pendingHost.getObjectKey()));
        
        if (existCk && 
	      AppContext.getDevice().getReferences().getLoggingQueue().hasRule(host,
					rxName, trans, port, panel.emblemCheckbox.getState())) {
            PromptDialog.displayMessage(this, "Syslog Server  = "+host+" already exists.",
                                     2);
            return false;
        }
        return true;
    }
            
    public void itemStateChanged(ItemEvent e) {
        if ((e.getSource() == panel.tcpCheckbox) && (e.getStateChange() == ItemEvent.SELECTED)) {
            // Each transport selection overwrites the port with its default, discarding a typed
            // value; TCP also clears and disables EMBLEM.
            panel.portField.setText("1470");
            panel.emblemCheckbox.setState(false);
	        panel.emblemCheckbox.setEnabled(false);
        } else if ((e.getSource() == panel.udpCheckbox) && (e.getStateChange() == ItemEvent.SELECTED)) {
            panel.portField.setText("514");
	        panel.emblemCheckbox.setEnabled(true);
        } 
    }
	     
    public boolean pdmCancel(){
    	currentHost = null;
        return true;
    }

    /**
     * Returns the help topic key for this dialog.
     */
    public String pdmGetHelpURL() {
        return "ae_syslog_server";
    }
}
