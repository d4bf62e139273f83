/*
 * Drives the network blocks screen. onResult fetches the manual blocks into blocks, and doAction
 * reads that collection, so doAction relies on onResult having run first. doAction applies
 * role-based access to Add and Delete, then rewrites the table with one row per block.
 * actionPerformed handles Add by opening a modal dialog whose BlockDialogHandler validates,
 * normalizes and submits a new block. It handles Delete by confirming and deleting the selected
 * block, then redraws. The selected block is found through the object attached to column 0 of each
 * row.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorWorker;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class NetworkBlocksController extends BusyCursorWorker{
	
	private NetworkBlocksPanel panel;
	protected static final String NETWORK_MANUAL_BLOCKS_KEY = "networkManualBlocks";
	protected static final String SET_NETWORK_MANUAL_BLOCK_KEY = "setNetworkManualBlock";
	/**
	 * Column indexes must follow the header order set in NetworkBlocksPanel: IP Address, Mask,
	 * Minutes Remaining, Timeout.
	 */
	public final int COLUMN_SOURCE_IP 			= 0;
	public final int COLUMN_NETMASK 			= 1;
	public final int COLUMN_MINUTES_REMAINING 	= 2;
	public final int COLUMN_TIMEOUT 			= 3;
	/**
	 * Static bounds, in minutes, shared by all instances; the dialog's range label shows them and
	 * validateTimeout enforces them inclusively.
	 */
	public static int minTimeout = 1;
	public static int maxTimeout = 70560;
	/**
	 * Stays null until onResult first runs.
	 */
	private Collection blocks = null;

	public NetworkBlocksController() {
		super(new NetworkBlocksPanel());
		panel = (NetworkBlocksPanel)view;
		panel.getAddButton().addActionListener(this);
		panel.getDeleteButton().addActionListener(this);
	}

	/**
	 * Asks the setup which role the given control key under "networkManualBlocks" requires, and
	 * checks the current user's role against it. The outcome and the text to show on denial are
	 * handed to the button.
	 */
	private void setAccessEnabled(DialogButton buttonComponent, String key){
        IDMSetup idmSetup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
	
		String userNeedRole = idmSetup.getControlAccessRole(1, NETWORK_MANUAL_BLOCKS_KEY, key);
		boolean isAllowed = idmSetup.userHasAccessPrivilege(userNeedRole, userRole);
		buttonComponent.setAccessAllowed(isAllowed);
		buttonComponent.setDeniedMessage("You do not have permission to perform this action.");
	}

	public void onResult(Object result) throws Exception {
		
		//Call Sensorcontroller to get network blocks
		SensorCtLib sensorCTLib = IDSHost.getSensorCTLib();
		// If the fetch fails, the error is only printed and blocks keeps its last value. If the
		// very first fetch fails, blocks is set to an empty collection.
		try{
			blocks = sensorCTLib.getBlocks();
		}catch (Exception ex){
			ex.printStackTrace();
			if (blocks == null) blocks = Collections.EMPTY_LIST;
		}
	}

	public void doAction() {
		// Access is re-evaluated on every redraw, not only at construction.
		setAccessEnabled(panel.getAddButton(), "addBtn");
		setAccessEnabled(panel.getDeleteButton(), "deleteBtn");
		
		// Table updates are suspended while every row is rewritten and resumed afterwards. Rows
		// are numbered from 0 by counter in the collection's iteration order.
		panel.getTable().setUpdatesSuspended(true);
		Iterator it = blocks.iterator();

		SensorCtLib.ManualBlock block = null;
		PagedTable table = panel.getTable();
		table.clear();
		int counter = 0;
		while (it.hasNext()) {
			block = (SensorCtLib.ManualBlock)it.next();
			// The four-argument form attaches the block object to the row's first cell;
			// getSelectedBlock reads it back through cellValue.
			table.setCell(counter, COLUMN_SOURCE_IP, block.getSourceIp(), block);
			table.setCell(counter, COLUMN_NETMASK, (Object) block.getNetmask());
			table.setCell(counter, COLUMN_MINUTES_REMAINING, (Object) block.getMinutesRemaining());
			table.setCell(counter, COLUMN_TIMEOUT, (Object) block.getTimeout());
			counter++;
		}
		panel.getTable().setUpdatesSuspended(false);
		// After a refill, Delete is enabled only when at least one row exists.
		panel.updateDeleteButton();
	}

	public Object buildRequest(){
		// No request data is needed; an empty string is returned.
		String str = "";
		return str;
	}

	/**
	 * Returns the block attached to column 0 of the selected row. The Delete handler treats a null
	 * result as nothing selected.
	 */
	private SensorCtLib.ManualBlock getSelectedBlock() {
		int selectedRow = panel.getTable().getSelectedRow();
		SensorCtLib.ManualBlock block = (SensorCtLib.ManualBlock)panel.getTable().cellValue(selectedRow, COLUMN_SOURCE_IP);
		return block;
	}

	public void actionPerformed(ActionEvent e){
		String helpURL = "todo.htm";
		SensorCtLib sensorCTLib = IDSHost.getSensorCTLib();
		Object source = e.getSource();
		if (source == panel.getAddButton()){
			// The handler is built with isEdit false, so the source IP stays editable and no
			// existing block is loaded. It is passed to the modal dialog as its Validatable.
			HostBlockDetailsPanel dialogPanel = new HostBlockDetailsPanel();
			BlockDialogHandler handler = new BlockDialogHandler(dialogPanel);
			Frame frame = AppletEnvironment.getFrame();
            IDMSetup idmSetup = IDSHost.getScreenSetup();
	        // The help URL from the setup under "setNetworkManualBlock" replaces the default
	        // assigned at the top of the method.
	        helpURL = IDSHost.getScreenSetup().getDialogHelp(1, SET_NETWORK_MANUAL_BLOCK_KEY);
            ConfirmDialog.showDialog(
				frame, 	"Add Network Block", true, dialogPanel, 
					"Apply", "Cancel", "Help", handler, helpURL);
		}else if (source == panel.getDeleteButton()){
			SensorCtLib.ManualBlock block = getSelectedBlock();
			// With nothing selected, Delete is switched off and the method returns before any
			// redraw.
			if(block == null){
				panel.getDeleteButton().setEnabled(false);
				return;
			}
			else{
				int ans = ConfirmDialog.showLevelMessageWithButtons(panel, "Delete Network Block", "Are you sure you want to delete " + block.getSourceIp() + " network block?", 1, "Yes", "No", null, null, null);
				// Only RESULT_CANCEL aborts; any other answer goes on to delete.
				if(ans == ConfirmDialog.RESULT_CANCEL) return;
				try{
					// A block is identified by source IP plus netmask. A failed delete is
					// reported to the user, and the redraw below still runs.
					sensorCTLib.deleteNetworkBlock(block.getSourceIp(), block.getNetmask());
				}catch (Exception ex){
					ex.printStackTrace();
					MessageDialog.displayMessage(panel, "Could not delete the network block: " + ex.getMessage(), 2);
				}
			}
		}
				
		// Reached after Add, after Delete (unless cancelled or nothing selected) and for any other
		// source. Superclass handling runs first, then the Delete state is updated and doAction
		// redraws from the current blocks collection.
		super.actionPerformed(e);
		panel.updateDeleteButton();
		this.doAction();
	}
	
	
	
	/**
	 * Backs the Add dialog. It validates and submits the entered block, and keeps the minutes
	 * field's editability in step with the Enable Timeout checkbox.
	 */
	class BlockDialogHandler implements Validatable, ItemListener{
		
		HostBlockDetailsPanel dialogPanel;
		boolean isEdit = false;
		SensorCtLib.ManualBlock existingBlock = null;
		
		BlockDialogHandler(HostBlockDetailsPanel dialogPanel){
			this(dialogPanel, false);
		}

		/**
		 * Always fills the netmask list with the three presets. In edit mode it also locks source
		 * IP and netmask, and loads the current table selection into the form.
		 */
		BlockDialogHandler(HostBlockDetailsPanel dialogPanel, boolean isEdit){
			this.dialogPanel = dialogPanel;
			dialogPanel.setTimeoutRange(minTimeout, maxTimeout);
			this.isEdit = isEdit;
			dialogPanel.enableTimeoutCheckbox.addItemListener(this);
			dialogPanel.noTimeoutCheckbox.addItemListener(this);
			dialogPanel.netmaskField.addItem("255.0.0.0");
			dialogPanel.netmaskField.addItem("255.255.0.0");
			dialogPanel.netmaskField.addItem("255.255.255.0");
			if (isEdit){
				dialogPanel.sourceIpField.setEnabled(false);
			}else{
				dialogPanel.sourceIpField.setEnabled(true);
			}
			if (isEdit){
				existingBlock = getSelectedBlock();
				dialogPanel.sourceIpField.setText(existingBlock.getSourceIp());
				dialogPanel.timeoutField.setText(existingBlock.getTimeout());
                if (existingBlock.isTimeoutEnabled()) {
                    dialogPanel.enableTimeoutCheckbox.setState(true);
                    dialogPanel.setTimeoutEnabled(true);
                }
                // The existing netmask is added as an item so selectItemByText can select it even
                // when it is not one of the three presets.
                dialogPanel.netmaskField.addItem(existingBlock.getNetmask());
                dialogPanel.netmaskField.selectItemByText(existingBlock.getNetmask());
                dialogPanel.netmaskField.setEnabled(false);
			}
		}
		
		/**
		 * Passes at once when timeouts are disabled. Otherwise the text must parse as an int
		 * within [minTimeout, maxTimeout]. For example, "0" fails the range check, "70560" passes
		 * and "abc" shows the parse exception's message. On failure, focus returns to the field
		 * with its text selected.
		 */
		private boolean validateTimeout(SensorCtLib.ManualBlock block){
			if (!dialogPanel.enableTimeoutCheckbox.getState()){
				return true;
			}
			int timeoutVal = 0;
			try{
				timeoutVal = Integer.parseInt(block.getTimeout());
			}catch (Exception ex){
				dialogPanel.timeoutField.requestFocus();
				dialogPanel.timeoutField.selectAll();
				MessageDialog.displayMessage(dialogPanel, ex.getMessage(), 2);
				return false;
			}	
			if (timeoutVal < minTimeout || timeoutVal > maxTimeout){
				dialogPanel.timeoutField.requestFocus();
				dialogPanel.timeoutField.selectAll();
				MessageDialog.displayMessage(dialogPanel, "Timeout is out of range.", 2);
				return false;
			}
			return true;
		}
		
		/**
		 * Checks run in this order: timeout, source IP syntax, netmask syntax, then IP and mask
		 * compatibility; the first failure stops the rest.
		 */
		private boolean validateBlock(SensorCtLib.ManualBlock block){
			if (!validateTimeout(block)){
				return false;
			}
			if (!DMCommonIPAddressType.isValidAddress(block.getSourceIp())){
                dialogPanel.sourceIpField.requestFocus();
                dialogPanel.sourceIpField.getTextField().selectAll();
                MessageDialog.displayMessage(dialogPanel, "Source IP address is invalid.", 2);
				return false;
			}
			if (!SubnetMask.isValidMaskText(block.getNetmask())){
				MessageDialog.displayMessage(dialogPanel, "Netmask is invalid.", 2);
				return false;
			}
            // guarantee user entered data is valid
            DMCommonIPAddressType givenAddr = new DMCommonIPAddressType(block.getSourceIp());
            SubnetMask mask = new SubnetMask(block.getNetmask());
            block.setNetmask(mask.toString());
            DMCommonIPAddressType maskedAddr = givenAddr.applyMask(mask);
            block.setSourceIp(maskedAddr.toString());
            if (!givenAddr.sameAddress(maskedAddr)) {
				dialogPanel.sourceIpField.requestFocus();
				dialogPanel.sourceIpField.getTextField().selectAll();
				MessageDialog.displayMessage(dialogPanel, "Source IP address and netmask must be compatible.", 2);
				return false;            	
            }
            return true;
		}
		
		public boolean pdmValidate(){
			SensorCtLib sensorCTLib = IDSHost.getSensorCTLib();
			// Builds a fresh block from the trimmed form values.
			SensorCtLib.ManualBlock block = new SensorCtLib.ManualBlock();
			block.setSourceIp(dialogPanel.sourceIpField.getText().trim());
			block.setNetmask(dialogPanel.netmaskField.getSelectedItem().trim());
			block.setTimeout(dialogPanel.timeoutField.getText().trim());
            block.setTimeoutEnabled(dialogPanel.enableTimeoutCheckbox.getState());
            // The timeout is set again here: when Enable Timeout is off it becomes an empty
            // string, which validateTimeout then skips.
            if (dialogPanel.enableTimeoutCheckbox.getState()) {
            	block.setTimeout(dialogPanel.timeoutField.getText().trim());
            } else {
            	block.setTimeout("");
            }
			if (!validateBlock(block)){
				return false;
			}
			// If addNetworkBlock throws, the error is shown and false keeps the dialog open.
			try{
				sensorCTLib.addNetworkBlock(block.getSourceIp(), block.getNetmask(), block.getTimeout());
			}catch (Exception ex){
				ex.printStackTrace();
				MessageDialog.displayMessage(dialogPanel, "Could not add the network block: " + ex.getMessage(), 2);
				return false;
			}
			return true;
		}
		
		public boolean pdmCancel(){
			// Cancelling is always allowed.
			return true;
		}
		
		public String pdmGetHelpURL(){
			return null;
		}

        /**
         * Fires for changes to either grouped checkbox; in both cases the minutes field follows
         * the state of Enable Timeout.
         */
        public void itemStateChanged(ItemEvent e) {
            dialogPanel.setTimeoutEnabled(dialogPanel.enableTimeoutCheckbox.getState());
        }
	}
	
}
