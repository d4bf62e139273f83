/*
 * Shows and edits the device's DHCP server settings. prepare() fills an interface table from the
 * device, with one row per interface holding its DhcpdPool, and fills the global fields from
 * DhcpServerConfig. isBusy() checks the entered values and reset() writes the fields back into
 * that config. The Edit button opens a reused modal editor that changes the pool stored in the
 * selected row. The Advanced button edits a cloned copy of the extra options and stores it only on
 * OK. Key releases other than Tab, checkbox toggles and modified dialogs all enable the context's
 * Apply button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.AddressValidator;
import com.cisco.pdm.pdmdata.config.DhcpServerConfig;
import com.cisco.pdm.pdmdata.config.DhcpdPool;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class DhcpServerPanel
    extends ChangeApplier
    implements ActionListener,
	       ItemListener,
	       KeyListener
{
    /**
     * The one view whose widgets every handler reads and writes; getView returns this same
     * instance.
     */
    private DhcpOptionsPanel2	dhcpView = new DhcpOptionsPanel2();

// Modal dialog:  editing selected interface
	private DhcpPoolPanel	serverEditorData;
	
	/**
	 * Stays null until the first Edit click. showServerDialog then creates it together with
	 * serverEditorData and reuses both later, with loadData replacing the previous pool's values
	 * each time.
	 */
	private DhcpPoolController		serverEditor;

// Modal dialog:  advanced properties
	private DhcpOptionsPanel	optionsData;
	
	/**
	 * Created lazily with optionsData on the first Advanced click and reused afterwards, in the
	 * same way as serverEditor.
	 */
	private InterfaceOptionsController	optionsEditor;

    /**
     * showServerDialog opens a dialog only for EDIT_ACTION; for any other value it creates the
     * editor if needed and returns without showing anything.
     */
    public static final int EDIT_ACTION = 0;
    public static final int ADVANCED_ACTION = 1;
    public static final int REMOVE_ACTION = 2;
    
    public DhcpServerPanel(BasePanel2 parent) {
 	super(parent);
	// Listeners are attached here, in the constructor, so edits are tracked from the panel's first
	// display on.
	registerListeners();
    }

    /**
     * Both buttons go through actionPerformed, the checkbox through itemStateChanged, and the
     * seven text fields through keyReleased. The auto-config choice and the table get no listener,
     * so changing only those does not enable Apply.
     */
    protected void registerListeners() {
	dhcpView.editButton.addActionListener(this);
	dhcpView.autoConfigCheckbox.addItemListener(this);
	dhcpView.domainNameField.addKeyListener(this);
	dhcpView.leaseLengthField.addKeyListener(this);
	dhcpView.pingTimeoutField.addKeyListener(this);
	dhcpView.dnsServer1Field.addKeyListener(this);
	dhcpView.dnsServer2Field.addKeyListener(this);
	dhcpView.primaryWinsField.addKeyListener(this);
	dhcpView.secondaryWinsField.addKeyListener(this);
	dhcpView.advancedButton.addActionListener(this);
    } // registerListeners

    public Panel getView() { return dhcpView; }

    public void prepare() {
        // Clears old cells before the rows are rebuilt, so a shorter interface list leaves no
        // stale rows.
        dhcpView.interfaceTable.clearCells();
        // The choice is refilled before the select calls below, so they work on the current list.
        FirewallUtils.populateChoice(AppContext.getDevice(), dhcpView.autoConfigChoice);
        DhcpServerConfig dsc = AppContext.getDevice().getDhcpModule().getDhcpServerConfig();
        // Row i matches interface i. populateServerRow indexes a fresh copyInterfaces() with the
        // same i to get the name, so both copies must list interfaces in the same order.
        Interface[] ifs = AppContext.getDevice().copyInterfaces();
        for(int i = 0; i < ifs.length; ++i) {
            DhcpdPool dp = ifs[i].getDhcpBinding();
            populateServerRow(i, dp);
        }
        // Preselects the first row so that Edit has a row to read when the user does not click the
        // table.
        dhcpView.interfaceTable.addRowToSelection(0);
        dhcpView.domainNameField.setText(dsc.getDomain());
        dhcpView.leaseLengthField.setText(dsc.getLeaseTime());
        dhcpView.pingTimeoutField.setText(dsc.getPingTimeout());
        dhcpView.autoConfigCheckbox.setState(dsc.hasAutoConfig());
        // With auto config set, the stored interface is selected. Otherwise the first entry is
        // shown, guarded by the interface count, and the choice is disabled at the next step.
        if(dsc.hasAutoConfig())
            dhcpView.autoConfigChoice.select(dsc.getAutoConfig());
        else if(ifs.length > 0)
            dhcpView.autoConfigChoice.select(0);
        // Keeps the choice enabled only while the checkbox is set; itemStateChanged keeps the two
        // in step after this.
        dhcpView.autoConfigChoice.setEnabled(dsc.hasAutoConfig());
        dhcpView.dnsServer1Field.setText(dsc.getDns1());
        dhcpView.dnsServer2Field.setText(dsc.getDns2());
        dhcpView.primaryWinsField.setText(dsc.getWins1());
        dhcpView.secondaryWinsField.setText(dsc.getWins2());
        
    	// Puts initial focus on Edit; a focused text field is not needed for the key handler to
    	// work.
    	dhcpView.editButton.requestFocus();
    } // prepare


    // servers
    private void populateServerRow(int index, DhcpdPool dp) {
	// Column 0 shows the interface name but stores the DhcpdPool as the cell value.
	// showServerDialog and saveServerEdit read it back with cellValue(index, 0).
	dhcpView.interfaceTable.setCell(index, 0,
					AppContext.getDevice().copyInterfaces()[index].getNameIf(),
					dp);
        // Column 1 shows "Yes" or "No" from the pool's enabled flag.
        dhcpView.interfaceTable.setCell(index, 1, (Object) ((dp.isEnabled()) ? "Yes" : "No"));
        // An empty start address means no range is set, so column 2 is left blank rather than
        // showing a bare " - ".
        if(!dp.getStartAddress().equals(""))
            dhcpView.interfaceTable.setCell(index, 2, (Object) (dp.getStartAddress() + " - " +
                                            dp.getEndAddress()));
        else
            dhcpView.interfaceTable.setCell(index, 2, (Object) "");
    }

    // Validates the entered values; shows an error and returns false on the first bad one.
    public boolean isBusy() {
	    // dsc is used only for the range checks and the bounds quoted in the messages. Nothing is
	    // stored here.
	    DhcpServerConfig dsc = AppContext.getDevice().getDhcpModule().getDhcpServerConfig();
        // lease length
        String leaseTime = dhcpView.leaseLengthField.getText();
        // A nonzero result from checkRequired is reported as a missing value before any range
        // check, so an empty field and an out-of-range one get different messages.
        if (DhcpServerConfig.checkRequired(leaseTime) != 0) {
			PromptDialog.displayMessage(dhcpView, "Please enter a value for the Lease Length.", 
						    2);
			return false;
		}
        // Any nonzero result from parseLeaseTime is reported with the minimum and maximum from
        // dsc.
        if(dsc.parseLeaseTime(leaseTime) != 0) {
            PromptDialog.displayMessage(dhcpView, "The Lease Length must be between "
                                 + dsc.getMinLeaseTime() + " and " + dsc.getMaxLeaseTime()
                                 + " seconds.", 2);
            return false;
        }
        // ping timeout
        String pingTimeout = dhcpView.pingTimeoutField.getText();
        if (DhcpServerConfig.checkRequired(pingTimeout) != 0) {
			PromptDialog.displayMessage(dhcpView, "Please enter a value for the Ping Timeout.", 
								   2);
			return false;
        }
        if(dsc.parsePingTimeout(pingTimeout) != 0) {
            PromptDialog.displayMessage(dhcpView, "The Ping Timeout must be between "
                                 + dsc.getPingRetries() + " and " + dsc.getMaxPingTimeout()
                                 + " seconds.", 2);
            return false;
        }
        // dns
        String dns1 = dhcpView.dnsServer1Field.getText().trim();
        String dns2 = dhcpView.dnsServer2Field.getText().trim();
        // DNS Server 2 is refused unless DNS Server 1 is filled in; both empty passes this check.
        if(dns1.equals("") && !dns2.equals("")) {
            PromptDialog.displayMessage(dhcpView, "Please specify a value for DNS Server 1"
                                        + " prior to specifying a value for DNS Server 2.",
                                        2);
            return false;
        }
        // The IpAddress is built only to test the text and is then discarded; a
        // NumberFormatException counts as failure.
        try {
            new IpAddress(dns1);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(dhcpView,
                                        "Cannot interpret the IP address: " + dns1,
                                        2);
            return false;
        }
        try {
            new IpAddress(dns2);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(dhcpView,
                                        "Cannot interpret the IP address: " + dns2,
                                        2);
            return false;
        }
        // wins
        String wins1 = dhcpView.primaryWinsField.getText().trim();
        String wins2 = dhcpView.secondaryWinsField.getText().trim();
        // The same ordering rule applies to WINS: the secondary server needs a primary server.
        if(wins1.equals("") && !wins2.equals("")) {
            PromptDialog.displayMessage(dhcpView, "Please specify a value for Primary WINS Server"
                                        + " prior to specifying a value for Secondary WINS Server.",
                                        2);
            return false;
        }
        try {
            new IpAddress(wins1);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(dhcpView,
                                        "Cannot interpret the IP address: " + wins1,
                                        2);
            return false;
        }
        try {
            new IpAddress(wins2);
        } catch(NumberFormatException e) {
            PromptDialog.displayMessage(dhcpView,
                                        "Cannot interpret the IP address: " + wins2,
                                        2);
            return false;
        }
        // domain name
        if(dhcpView.domainNameField.getText().trim().length() > 255) {
            PromptDialog.displayMessage(dhcpView,
                                        "The domain name must be no more than 255 characters.",
                                        2);
            return false;
        }
        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // per attempt.
        return true;
    } // isBusy

    /**
     * Copies the form into DhcpServerConfig without checking it again; every value is trimmed
     * first.
     */
    public void reset() {
        DhcpServerConfig dc = AppContext.getDevice().getDhcpModule().getDhcpServerConfig();
	    // DNS and WINS addresses
        try {
            // The four setters share one try block. If one throws NumberFormatException, the
            // setters after it are skipped, but auto config, lease time, ping timeout and domain
            // below are still saved.
            dc.setDns1(dhcpView.dnsServer1Field.getText().trim());
            dc.setDns2(dhcpView.dnsServer2Field.getText().trim());
            dc.setWins1(dhcpView.primaryWinsField.getText().trim());
            dc.setWins2(dhcpView.secondaryWinsField.getText().trim());
        } catch(NumberFormatException e) {
            System.err.println("Internal error: DHCPLogic");
        }

        // auto config interface
        if (dhcpView.autoConfigCheckbox.getState()) {
			dc.setAutoConfig(dhcpView.autoConfigChoice.getSelectedItem());
		}
        else {
            dc.setAutoConfig(null);
        }

        // server lifetimes and domain
        dc.setLeaseTime(dhcpView.leaseLengthField.getText().trim());
        dc.setPingTimeout(dhcpView.pingTimeoutField.getText().trim());
        dc.setDomain(dhcpView.domainNameField.getText().trim());
     } // reset

    // ==== action handlers ====
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
	// The event source is compared by reference against the two buttons; any other source is
	// ignored.
	if (source == dhcpView.editButton) {
	    onEditServer(ae);
	} else if(source == dhcpView.advancedButton) {
	    onAdvancedOptions(ae);
	}
    } // actionPerformed

    private void onEditServer(ActionEvent ae) {
	showServerDialog(EDIT_ACTION);
    }
    
    private void onAdvancedOptions(ActionEvent ae) {
	showAdvancedDialog();
    }

	private void showServerDialog(int action) {

		if (serverEditor == null) {
			serverEditorData = new DhcpPoolPanel();
			serverEditor = new DhcpPoolController(serverEditorData);
		}
		String title = null;
		String helpSection = null;
		int result = -1;
		 
		if (action == EDIT_ACTION) {
			title = "Edit DHCP Server";
			helpSection = "edit_dhcp_server";

			// prepare the data
			int index = dhcpView.interfaceTable.getSelectedRow();
			// Reads the pool stored in column 0 of the selected row. The dialog edits only its own
			// fields, so dp stays unchanged until saveServerEdit runs.
			DhcpdPool dp = (DhcpdPool)dhcpView.interfaceTable.cellValue(index, 0);

			serverEditor.loadData(dp);

			// launch the dialog	
			result = FrameDialog.showDefaultDialogNoParent(title, serverEditorData, serverEditor, helpSection);

			// did they click OK?
			if (result == 1) {
				saveServerEdit();
			}
		} 
	} // showServerDialog

	private void saveServerEdit() {			
		// An OK with no changes leaves both the pool and the Apply button untouched.
		if (serverEditor.isModified()) {
			int index = dhcpView.interfaceTable.getSelectedRow();
			// The selection is read again here; the dialog is modal, so it still points at the row
			// that was edited.
			DhcpdPool dp = (DhcpdPool)dhcpView.interfaceTable.cellValue(index, 0);
			
			// copy data to the pool
			dp.setEnabled(serverEditorData.enableDhcpCheckbox.getState());
			// Writes the enabled flag and the trimmed range into the pool object held in the table
			// cell.
			dp.setRange(serverEditorData.poolStartField.getTrimmedText(), 
			                         serverEditorData.poolEndField.getTrimmedText());
            
			// repopulate row
			populateServerRow(index, dp);
			getContext().getApplyButton().setEnabled(true);
		}	
	}

	private void showAdvancedDialog() {
		if (optionsEditor == null) {
			optionsData = new DhcpOptionsPanel();
			optionsEditor = new InterfaceOptionsController(optionsData);
		}
		String title = "Advanced DHCP Options";
		String helpSection = "dhcp_server_advanced";

		int result = -1;
		
		// prepare the data
	
		AddressValidator options = (AddressValidator)AppContext.getDevice().getDhcpModule().getDhcpServerConfig().getExtraOptions().clone();
		options.setParent2(null);
		optionsEditor.loadOptions(options);

		// launch the dialog	
		result = FrameDialog.showDefaultDialogNoParent(title, optionsData, optionsEditor, helpSection);

		// did they click OK?
		if (result == 1)
			saveAdvancedOptions();
	}

	private void saveAdvancedOptions() {
		// The editor's options replace the stored ones. Apply is enabled only if the config then
		// reports itself modified.
		AddressValidator options = optionsEditor.getOptions();

		// save them
		DhcpServerConfig dhcpConfig = AppContext.getDevice().getDhcpModule().getDhcpServerConfig();
		dhcpConfig.setExtraOptions(options);
		if (dhcpConfig.isModified())
			getContext().getApplyButton().setEnabled(true);
    } // saveAdvancedOptions

    // automatic config interface
    public void itemStateChanged(ItemEvent ie) {
	// Writes the raw state-change code to standard output.
	System.out.println(ie.getStateChange());
		// Any toggle enables Apply, even one that returns the checkbox to its original state.
		getContext().getApplyButton().setEnabled(true);
		// Keeps the choice's enabled state in step with the checkbox, as prepare() sets it at
		// load.
		dhcpView.autoConfigChoice.setEnabled(dhcpView.autoConfigCheckbox.getState());
    }

    // KeyListener interface
    public void keyPressed(KeyEvent ke) { }
    public void keyTyped(KeyEvent ke) { }
    public void keyReleased(KeyEvent ke) {
        // Tab is skipped so that moving between fields does not count as an edit. Any other key,
        // including arrows (their key char is not '\t'), enables Apply.
        if(ke.getKeyChar() != '\t')
        getContext().getApplyButton().setEnabled(true);
    }
} // DhcpServerPanel
