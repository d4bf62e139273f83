/*
 * Drives a multicast group entry form. It fills the form from an existing standard ACL entry or
 * blanks it, then checks the user's input and builds a new StandardAce from it. The form's widgets
 * are read directly through its fields. load must run before pdmValidate so that the target access
 * list and the entry being edited are known. getEntry only returns something after pdmValidate has
 * succeeded, and the access list given to load may be null when none exists yet.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.StandardAce;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;

import java.beans.PropertyVetoException;

public class MulticastGroupDialog implements com.cisco.pdm.gui.widgets.Labelled {
    private MulticastGroupForm form = null;
    private AccessList aclTable = null;
    private StandardAce entry = null;
    /**
     * Entry built by the most recent successful pdmValidate; it stays null until then and load
     * does not clear it.
     */
    private StandardAce newEntry = null;

public MulticastGroupDialog(MulticastGroupForm form) {
    super();

    this.form = form;								// Store our form

    initActions();
}
   /**
    * Remembers the target list and the entry being edited, then fills the form. A null entry means
    * a new rule, so the address is blanked and the first netmask and first action items are
    * selected.
    */
   public    void         load(AccessList aclTable, StandardAce entry) {
	    this.aclTable = aclTable;
	    this.entry = entry;

	    if (this.entry != null) {
	    	this.form.groupAddressField.setText(this.entry.getAddress().toString());
            try {
               this.form.netmaskChoice.selectItem(this.entry.getWildcard().toString());
            } catch (PropertyVetoException e) {e.printStackTrace();}
	    	// Action 0 is shown as permit and any other value as deny, the same mapping
	    	// pdmValidate uses when it stores the choice.
	    	this.form.actionChoice.select(this.entry.getAction() == 0 ? "permit" : "deny");
	    } else {
		    this.form.groupAddressField.setText("");
		    this.form.netmaskChoice.selectIndex(0);
		    this.form.actionChoice.select(0);
	    }
   }
	/**
	 * Runs once from the constructor, so the two action items are appended once per dialog
	 * instance.
	 */
	private void              initActions() {
   		this.form.actionChoice.add("permit");
		this.form.actionChoice.add("deny");
	}
   public boolean            pdmValidate() {
      String                 address = this.form.groupAddressField.getText().trim();
      String                 mask    = this.form.netmaskChoice.getSelectedText().trim();
      IpAddress              ipAddress = null;
      SubnetMask             subnetMask = null;

      if (IpAddress.isValidAddress(address)) {
      		try {
	         	ipAddress = new IpAddress(address);
	        } catch (java.lang.NumberFormatException e) {
				PromptDialog.displayMessage(this,
												"Multicast Group IP Address is not valid. "
												+ "It must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x.",
												2);
                return false;
            }
	       // If this is not "any" address (0.0.0.0)
	       if ((!ipAddress.equalsAddress(IpAddress.ANY)) &&
	       		// And the address is below the base multicast address OR
	       		((ipAddress.isLess(MulticastRouting.BASE_MULTICAST_ADDRESS)) ||
               		// the address is at or above the reserved address range
               		(ipAddress.isGreaterOrEqual(MulticastRouting.RESERVED_ADDRESS_RANGE)))) {
	       		// Display an error message.
               PromptDialog.displayMessage(
               					this,
               					"Multicast Group IP Address must either be 0.0.0.0 or in the range " +
               					"of 224.x.x.x to 239.x.x.x.",
                                 	2);
               return false;
          }
        if (SubnetMask.isValidMask(mask)) {
                try {
                        subnetMask = new SubnetMask(mask);
                } catch (java.lang.NumberFormatException e) {
						PromptDialog.displayMessage(this,
												"Netmask is not valid. ",
												2);
						return false;
                }
        } else {
                PromptDialog.displayMessage(this,
                                                "Netmask is not valid. ",
                                                2);
                return false;
        }

		if (!IpAddress.isInNetwork(address, mask)) {
	   		PromptDialog.displayMessage(this,
	    		"Netmask does not match the Group IP address. \n"+
	    		"To specify a host, use netmask 255.255.255.255. "+
	    		"To specify a network, for example 224.5.0.0/16, "+
	    		"use netmask 255.255.0.0.",
	    		2);
	    		return false;
		}

        // The entry is built only after every check passes, so a result from an earlier success
        // stays in newEntry until here; permit is stored as action 0 and deny as 1.
        this.newEntry = new StandardAce(this.aclTable);
	    this.newEntry.setAddress(ipAddress);
	    this.newEntry.setWildcard(subnetMask);
	    this.newEntry.setAction(this.form.actionChoice.getSelectedItem().equals("permit")
	    	? 0 : 1);
        // A rule already in the list is refused unless it equals the entry being edited, so saving
        // an edit without changes passes. With no list there is nothing to compare against.
        if ((this.aclTable != null) && (this.aclTable.indexOf(this.newEntry) != -1) &&
        	((this.entry == null) || (!this.entry.equals(this.newEntry)))) {
        	PromptDialog.displayMessage(this, "The entry you are trying to create already exists.", 2);
			return false;
        }
	    return true;
	}
	  PromptDialog.displayMessage(this,
									"Multicast Group IP Address is not valid. "
									+ "It must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x.",
									2);
	  return false;
   }
/**
 * Returns the entry built by the last successful validation.
 * @return com.cisco.pdm.pdmdata.acl.StandardAce
 */
public StandardAce getEntry() {
	return this.newEntry;
}
   public   boolean           pdmCancel() {
      return true;
   }
   public   String            pdmGetHelpURL() {
		return "ae_multicast_group";
   }
}
