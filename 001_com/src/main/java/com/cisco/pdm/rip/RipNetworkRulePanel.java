package com.cisco.pdm.rip;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Handler for RIP network rule editing.
 */

class RipNetworkRulePanel implements ReorderableItems {
    /**
     * Parent page object.
     */
    private NetworkRulePanel page = null;

    /**
     * Table where current rule item is being worked on.
     */
    private AccessList ruleTable = null;

    /**
     * Original value.
     */
    private StandardAce original = null;

    /**
     * Modified value.
     */
    private StandardAce result = null;

    /**
     * Creates rule handler for given page.
     */
    public RipNetworkRulePanel(NetworkRulePanel page) {
        // Actions are loaded once per handler, so combo index 0 is permit and 1 is deny, matching
        // action codes 0 and 1.
        this.page = page;
        populateActions();
    }

    /**
     * Loads network rule item.
     * @param ruleTable table where rule item needs to be modified.
     * @param rule rule item to edit, or null for a new one.
     */
    public void loadRule(AccessList ruleTable, StandardAce rule) {
        this.ruleTable = ruleTable;
        original = rule;
        if (original != null) {
            page.ipAddressField.setText(original.getAddress().getHost().toString());
            page.netmaskField.setText(original.getAddress().getMask().toString());
            // Action code 0 shows as permit; any other code shows as deny.
            page.actionCombo.setSelectedItem(original.getAction() == 0 ? "permit" : "deny");
        } else {            
            page.ipAddressField.setText("");
            // A new rule defaults to the first netmask entry and to permit.
            page.netmaskField.setSelectedIndex(0);
            page.actionCombo.setSelectedIndex(0);
        }
    }

    /**
     * Loads action combo.
     */
    private void populateActions() {
        
        page.actionCombo.addItem("permit");
        page.actionCombo.addItem("deny");        
    }

    /**
     * Verifies if current data on the page is valid. Current data includes
     * non-committed values. Also builds the resulting rule item if data is valid.
     * @return <code>true</code> if data is valid.
     */
    @Override
    public boolean isActive() {
      
        String addrstr = page.ipAddressField.getText().trim();
        String maskstr = page.netmaskField.getText().trim();

        IpAddress addr = null;
        NetworkMask mask = null;

        if (addrstr == null || addrstr.length() == 0) {
            StandardDialog2.showMessage(this, "IP address field cannot be empty.", 2);
            return false;
        }

        if (maskstr == null || maskstr.length() == 0) {
            StandardDialog2.showMessage(this, "Netmask field cannot be empty.", 2);
            return false;
        }

        try {
            addr = new IpAddress(addrstr);
        } catch (NumberFormatException e) {
            StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
            return false;
        }

        try {
            mask = new NetworkMask(maskstr);
        } catch (NumberFormatException e) {
            StandardDialog2.showMessage(this, "The Netmask is not valid. ", 2);
            return false;
        }

        // The address must be the network address of the given mask
        com.cisco.pdm.pdmdata.acl.IpAddress chkaddr;
        try {
            chkaddr = new com.cisco.pdm.pdmdata.acl.IpAddress(addrstr);
            if (!chkaddr.sameAddress(chkaddr.networkAddress(new Netmask(maskstr)))) {
                StandardDialog2.showMessage(this, "The IP Address " + addrstr + " does not match with "
                                        + "Netmask " + maskstr, 2);
                return false;
            }
        } catch(Exception e) {
    }

        // A fresh rule is built on every call and tied to the table being edited.
        result = new StandardAce(ruleTable);
        //Construct Network Object and set it to Acl entry
        NetworkObject nObj = new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(addr), new Netmask(mask));
        result.setAddress(nObj);
        result.setAction(page.actionCombo.getSelectedItem().equals("permit") ? 0 : 1);

        if (ruleTable != null) {
            // Rejects a rule already in the table unless it equals the rule being edited, so
            // saving an unchanged edit still succeeds.
            if (ruleTable.indexOf(result) != -1 && (original == null || !original.equals(result))) {
                StandardDialog2.showMessage(this, "The entry you are trying to create already exists.",
                                            2);
                return false;
            }    
        }

        return true;
    }

    public StandardAce getResultRule() {
        return result;
    }

    /**
     * Called before dialog related to this model is about to close. Model object
     * can return true to allow the close.
     * @return true if dialog can be closed.
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "rip_aei_network_rule";
    }
}


