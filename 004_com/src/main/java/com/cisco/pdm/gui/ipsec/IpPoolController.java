/*
 * Drives the add/edit form for one local IP pool. setPool loads an existing pool or blanks the
 * form, and that choice sets add or edit mode. pdmValidate then checks the name, the address range
 * and the mask, and compares the entry against every pool on the device for duplicate names and
 * overlapping addresses. The first failure shows a dialog and moves focus to the field at fault.
 * On success, savePool builds a new pool from the fields, and callers read the result through
 * getPool and isSaved. setPool should run before pdmValidate, since mode and originalPool come
 * from it.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn.IpPoolSet;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

class IpPoolController implements ActionListener, Labelled, ItemListener
{
	public static final int MODE_ADD = 0;
	public static final int MODE_EDIT = 1;
	
	private static final int MAX_POOL_NAME_LENGTH = 63;
	/**
	 * Compared against startIp.countTo(endIp); only a count above 16384 is rejected.
	 */
	private static final int MAX_POOL_ADDRESSES = 16384;
  
	private static final String MSG_POOL_NAME_EMPTY = "The IP Pool Name cannot be empty.";
	private static final String MSG_POOL_NAME_SPACES = 
			"IP Pool Name cannot contain spaces.";
	private static final String MSG_POOL_NAME_TOO_LONG = 
			"IP Pool name value must contain no more than " +
			MAX_POOL_NAME_LENGTH + " characters.";  
	private static final String MSG_RANGE_ORDER = 
			"Starting IP address must be less than Ending IP address.";
	private static final String MSG_RANGE_OVERLAP = 
			"IP Addresses range overlaps with existing pool range ";
	private static final String MSG_SUBNET_INVALID =
			"Subnet Mask is not valid.";

	/**
	 * Set only by setPool. It decides whether the duplicate-name check runs.
	 */
	private int mode;	
	/**
	 * Cleared by setPool. Set only when savePool finds the entry differs from originalPool.
	 */
	private boolean saved = false;
	private IpPoolEditPanel form;

	private IpLocalPool pool;
	/**
	 * Null in add mode; otherwise the pool handed to setPool, which savePool compares against.
	 */
	private IpLocalPool originalPool;
   	
	boolean modified = false;

	public IpPoolController(IpPoolEditPanel panel) {
		form = panel;
		form.nameField.requestFocusInWindow();
	}

	public void savePool() {
		// A fresh pool is built on every save, even when nothing changed, so getPool returns it
		// either way.
		pool = new IpLocalPool(
			form.nameField.getText().trim(), 
			form.startingIpField.getText().trim(),
			form.endingIpField.getText().trim(),
			form.subnetMaskField.getSelectedText().trim());

		// Only a real difference calls propagateModified and marks the pool saved, so an edit that
		// changes nothing leaves isSaved false.
		if (!pool.isSameAs(originalPool)) {
			pool.propagateModified();
			saved = true;
		}
	}

	public IpLocalPool getPool() {
		return pool;
	}
	
	public boolean isSaved() {
		return saved;
	}
	
	public void setPool(IpLocalPool pool) {
		originalPool = pool;
		saved = false;

		if (originalPool == null) {
			// Start with an empty pool.
			mode = MODE_ADD;
			form.nameField.setText("");
			form.startingIpField.setText("");
			form.endingIpField.setText("");
			form.subnetMaskField.selectNetmask("255.255.255.0");
			form.nameField.setEnabled(true);
			form.nameField.setEnabled(true);
			form.nameField.requestFocusInWindow();
		} else {
			// Show the existing pool.
			mode = MODE_EDIT;
			form.nameField.setText(originalPool.getPoolName());
			form.startingIpField.setText(originalPool.getStartAddressText());
			form.endingIpField.setText(originalPool.getEndAddressText());
			form.subnetMaskField.selectNetmask(originalPool.getMaskText());
			form.nameField.setEnabled(false);
			form.nameField.setEnabled(false);
			form.startingIpField.requestFocusInWindow();
		}
	}
	
	public Panel getPanel() {
		return form;
	}

	public boolean isPanelReady() {
		return true;
	}

	public void actionPerformed(ActionEvent evt) 
	{
	}

	public void itemStateChanged(ItemEvent evt)
	{
	}
    	
	public boolean pdmValidate() {
	 
		// validateAndCheckPools returns 1 or -1, so savePool runs only when every check passed.
		if (validateAndCheckPools() >= 0) {
			// Add to pool collection if everything falls well.
			savePool();
			return true;
		} else {
			return false;
		}
	}
	
	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return "ae_ip_pools";
	}



	/**
	 * This method checks the pool name and returns the
	 * appropriate error message.
	 */
	private String validatePoolName(String currentName) {
		// A null result means the name is valid. The checks run in order: empty, contains spaces,
		// too long. For example, a 70-character name reports that it exceeded the limit by 7
		// characters.
		String returnValue = "";
	        
		// The caller has already trimmed the text, so a name of only spaces counts as empty here.
		if (currentName == null || currentName.length() <= 0) {
			// Check if name is empty string.
			returnValue = MSG_POOL_NAME_EMPTY;
		} else if (currentName.trim().indexOf(" ") != -1) {
			// Check if name contains spaces.
			returnValue = MSG_POOL_NAME_SPACES;
		} else if (currentName.trim().length() > MAX_POOL_NAME_LENGTH) {
			// Check pool name length.
			returnValue =
				MSG_POOL_NAME_TOO_LONG +
					"  Your input exceeded the limit by " +
					String.valueOf(currentName.trim().length() - MAX_POOL_NAME_LENGTH) +
					" characters.";
		} else {
			returnValue = null;
		}
	        
		return returnValue;
	}


	/**
	 * This method checks the starting IP and ending IP addresses.
	 */
	private String validateRange(String startingIpStr, String endingIpStr, String subnetMaskStr) {
		// Each failure focuses the field at fault and returns its message; null means the range is
		// valid.
		String returnValue = null;
	        
		// Validate starting IP.
		returnValue = FirewallUtils.validateIpAddress(startingIpStr, false);
		if (returnValue != null) {
			form.startingIpField.requestFocusInWindow();
			return returnValue;
		}
	
		// Ending IP address is optional.
		if (endingIpStr != null && endingIpStr.length() > 0) {
			returnValue = FirewallUtils.validateIpAddress(endingIpStr, false);
		        
			if (returnValue != null) {
				form.endingIpField.requestFocusInWindow();
				return returnValue;
			}
			
			// Check if the count between starting and ending IP address exceed 16K.
			IpAddress startIp = new IpAddress(startingIpStr);
			IpAddress endIp = new IpAddress(endingIpStr);
			
			// The count limit is checked before the order check. A range that is both too long and
			// reversed therefore reports the count.
			if (startIp.countTo(endIp) > MAX_POOL_ADDRESSES) {
				form.endingIpField.requestFocusInWindow();
				returnValue = new String("Number of addresses exceed the maximum count " + 
						MAX_POOL_ADDRESSES + " per pool.\n" + "Input IP range below this count.");
				return returnValue;
			}
			
			// Check if starting IP is less than ending IP.
			if (startIp.isGreater(endIp)) {
				form.startingIpField.requestFocusInWindow();
				return MSG_RANGE_ORDER;
			}
		}
    
		// Subnet Mask is optional.
		if (subnetMaskStr != null & subnetMaskStr.length() > 0) {
			if (!SubnetMask.isValidMask(subnetMaskStr) || new SubnetMask(subnetMaskStr).isAllZeros()) {
				form.subnetMaskField.requestFocusInWindow();
				return MSG_SUBNET_INVALID;
			}
		}
		// Every earlier non-null result has already returned, so this is null.
		return returnValue;
	}
	

	/**
	 * Does all validations and check for name conflicts and IP overlaps.
	 */
	private int validateAndCheckPools() {
		// The values are trimmed once here and reused by both validators and the overlap loop.
		String enteredPoolName = form.nameField.getText().trim();
		String enteredStartIp = form.startingIpField.getText().trim();
		String enteredEndIp = form.endingIpField.getText().trim();
		String enteredSubnetMask = form.subnetMaskField.getSelectedText().trim();

		// Used in comparing with the exisitng pools.
		String existingName = "";
	        
		// Validates the new pool name. 
		String message = validatePoolName(enteredPoolName);
		if (message != null) {
			PromptDialog.displayMessage(this, message, 2);
			form.nameField.requestFocusInWindow();
			return -1;
		}

		// Validates the address range and the subnet mask.
		message = validateRange(enteredStartIp, enteredEndIp, enteredSubnetMask);
		if (message != null) {
			PromptDialog.displayMessage(this, message, 2);
			return -1;
		}
   	    
		// A pool without an ending IP covers only its starting IP.
		if (enteredEndIp.length() == 0) {
			enteredEndIp = enteredStartIp;
		}

		// Compare the entered pool with already existing pools for conflicts.
		IpPoolSet poolSet =
			AppContext.getDevice().getVpnSettings().getIpPools();
		
		// The loop scans every pool name on the device and stops at the first conflict.
		for (Enumeration e = poolSet.keyEnumerator(); e.hasMoreElements();) {
   	    	existingName = (String) e.nextElement();
   	    	
		  	// Duplicate name check.		  	
		  	if (existingName.equalsIgnoreCase(enteredPoolName) && mode == MODE_ADD) {
		  		message = new StringBuffer().append("IP Pool Name ").append(enteredPoolName).
		  			append(" already exists.").toString();
		  		PromptDialog.displayMessage(this, message, 2);
		  		form.nameField.requestFocusInWindow();
		  		return -1;
		  	}
		  	
		  	// Within the set IP overlap check.
		  	if (!existingName.equals(enteredPoolName)) {
		  		IpLocalPool existingPool = (IpLocalPool) poolSet.getPool(existingName);
		  		
	            if (existingPool.getEndAddress() == null) {
	            	if (((existingPool.getStartAddress().isGreater(new IpAddress(enteredStartIp))) && (existingPool.getStartAddress().isLess(new IpAddress(enteredEndIp)))) ||
	            			(existingPool.getStartAddress().equalsAddress(new IpAddress(enteredStartIp))) ||
	            			(existingPool.getStartAddress().equalsAddress(new IpAddress(enteredEndIp)))) {
		    			message = new StringBuffer().append("IP Address ").append(existingPool.getStartAddressText()).
			  				append(" overlaps with existing pool ").append(existingPool.getPoolName()).toString();
			  			PromptDialog.displayMessage(this,message,2);
						form.startingIpField.requestFocusInWindow();
						return -1;	
	            	}
					// Skipping to the next pool avoids the range test below, which reads the
					// ending address.
					continue;
	            }
	            
	            if (
	            	((new IpAddress(enteredStartIp).isGreaterOrEqual(existingPool.getStartAddress())) &&
	            		(new IpAddress(enteredStartIp).isLessOrEqual(existingPool.getEndAddress()))) ||
	            	((new IpAddress(enteredEndIp).isGreaterOrEqual(existingPool.getStartAddress())) &&
		                (new IpAddress(enteredEndIp).isLessOrEqual(existingPool.getEndAddress()))) ||
	            	((existingPool.getStartAddress().isGreaterOrEqual(new IpAddress(enteredStartIp))) &&
		                (existingPool.getStartAddress().isLessOrEqual(new IpAddress(enteredEndIp)))) ||
	                ((existingPool.getEndAddress().isGreaterOrEqual(new IpAddress(enteredStartIp))) &&
	                	(existingPool.getEndAddress().isLessOrEqual(new IpAddress(enteredEndIp))))
	               ) {
	    			message = new StringBuffer().append("IP Addresses range overlaps with existing pool range ").
	    				append(existingPool.getStartAddressText()).append("-").append(existingPool.getEndAddressText()).append(" of the pool ").
	    				append(existingPool.getPoolName()).toString();
	    			PromptDialog.displayMessage(this, message, 2);
	    			form.startingIpField.requestFocusInWindow();
	    			return -1;
	            }
	    	}
	     }
   	    
   		// Any non-negative value counts as success in pdmValidate.
   		return 1; // Passed the test
	}
} // End of IpPoolController
