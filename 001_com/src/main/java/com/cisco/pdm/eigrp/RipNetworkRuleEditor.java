/*
 * Validates and builds one standard access-list entry (address, mask, and permit or deny) that is
 * edited through the fields of an AddressEntryPanel. loadRule stores the list and the entry being
 * edited and copies that entry into the fields, or clears them when there is none. isActive checks
 * the fields, builds newRule and rejects a duplicate of another entry in the list. getNewRule
 * returns whatever the last isActive call built, so callers should read it after isActive returns
 * true.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

class RipNetworkRuleEditor
    implements ReorderableItems
{

    private AddressEntryPanel parent;
    private AccessList ruleList;
    private StandardAce currentRule;
    private StandardAce newRule;

    public RipNetworkRuleEditor(AddressEntryPanel parent)
    {
        this.parent = null;
        ruleList = null;
        currentRule = null;
        newRule = null;
        // parent must be assigned before populateActions runs, because that method writes to
        // parent's combo.
        this.parent = parent;
        // Adds permit then deny, so index 0 is permit; loadRule relies on this when it resets the
        // action to index 0.
        populateActions();
    }

    public void loadRule(AccessList ruleList, StandardAce currentRule)
    {
        this.ruleList = ruleList;
        this.currentRule = currentRule;
        if(this.currentRule != null)
        {
            parent.ipField.setText(this.currentRule.getAddress().getHost().toString());
            parent.netmaskField.setMaskText(this.currentRule.getAddress().getMask().toString());
            // Action 0 is shown as permit and any other value as deny, which matches the mapping
            // that isActive writes back.
            parent.actionCombo.setSelectedItem(this.currentRule.getAction() != 0 ? "deny" : "permit");
        } else
        {
            parent.ipField.setText("");
            // Index 0 selects the first mask entry and, from populateActions, the permit action.
            parent.netmaskField.setSelectedIndex(0);
            parent.actionCombo.setSelectedIndex(0);
        }
    }

    private void populateActions()
    {
        parent.actionCombo.addItem("permit");
        parent.actionCombo.addItem("deny");
    }

    @Override
    public boolean isActive()
    {
        String ip = parent.ipField.getText().trim();
        String netmask = parent.netmaskField.getMaskText().trim();
        IpAddress ipAddr = null;
        NetworkMask networkMask = null;
        if(ip == null || ip.length() == 0)
        {
            StandardDialog2.showMessage(this, "IP address field cannot be empty.", 2);
            return false;
        }
        if(netmask == null || netmask.length() == 0)
        {
            StandardDialog2.showMessage(this, "Netmask field cannot be empty.", 2);
            return false;
        }
        try
        {
            // IpAddress reports a malformed string by throwing NumberFormatException, which is
            // turned into a message here.
            ipAddr = new IpAddress(ip);
        }
        catch(NumberFormatException nfe)
        {
            StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
            return false;
        }
        try
        {
            networkMask = new NetworkMask(netmask);
        }
        catch(NumberFormatException nfe)
        {
            StandardDialog2.showMessage(this, "The Netmask is not valid. ", 2);
            return false;
        }
        try
        {
            com.cisco.pdm.pdmdata.acl.IpAddress ipAddress = new com.cisco.pdm.pdmdata.acl.IpAddress(ip);
            if(!ipAddress.sameAddress(ipAddress.networkAddress(new com.cisco.pdm.pdmdata.acl.Netmask(netmask))))
            {
                StandardDialog2.showMessage(this, (new StringBuilder()).append("The IP Address ").append(ip).append(" does not match with Netmask ").append(netmask).toString(), 2);
                return false;
            }
        }
        catch(Exception e)
        {
        }
        newRule = new StandardAce(ruleList);
        // The address is built from the IpAddress and NetworkMask parsed above, converted to the
        // acl package types.
        com.cisco.pdm.pdmdata.acl.NetworkObject address = new com.cisco.pdm.pdmdata.acl.NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ipAddr), new com.cisco.pdm.pdmdata.acl.Netmask(networkMask));
        newRule.setAddress(address);
        // Any selection other than "permit" becomes action 1, which is deny.
        newRule.setAction(parent.actionCombo.getSelectedItem().equals("permit") ? 0 : 1);
        // A rule already in the list is rejected unless it equals the rule being edited, so saving
        // an unchanged rule is allowed. With no list, the duplicate check does not run.
        if(ruleList != null && ruleList.indexOf(newRule) != -1 && (currentRule == null || !currentRule.equals(newRule)))
        {
            StandardDialog2.showMessage(this, "The entry you are trying to create already exists.", 2);
            return false;
        } else
        {
            return true;
        }
    }

    public StandardAce getNewRule()
    {
        return newRule;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "rip_aei_network_rule";
    }
}

