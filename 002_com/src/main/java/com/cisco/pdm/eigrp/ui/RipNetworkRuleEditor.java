/*
 * Edits one standard ACE (an address, a netmask and a permit/deny action) for an ACL owner through
 * a RipNetworkRulePanel. The constructor fills the action combo. setRule then loads an existing
 * rule or clears the form. validateInput parses and checks the fields and builds a new
 * StandardAce, which getRule returns. getRule gives null until validateInput has got past its
 * field checks at least once.
 */
package com.cisco.pdm.eigrp.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.acl.StandardAce;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

class RipNetworkRuleEditor
  implements OrderableListListener
{
  private RipNetworkRulePanel view = null;
  private AclOwner ruleList = null;
  private StandardAce originalRule = null;
  private StandardAce newRule = null;
  

  public void setRule(AclOwner alist, StandardAce ace)
  {
    this.ruleList = alist;
    this.originalRule = ace;
    
    if (this.originalRule != null)
    {
      this.view.addressField.setText(
        this.originalRule.getAddress().getAddress().toString());
      this.view.netmaskCombo.setValue(
        this.originalRule.getAddress().getNetmask().toString());
      
      // Action 0 shows as permit and any other value as deny; validateInput maps the choice back
      // the same way.
      this.view.actionCombo.setSelectedItem(
        this.originalRule.getAction() == 0 ? "permit" : "deny");
    }
    else
    {
      this.view.addressField.setText("");
      // Index 0 of the action combo is permit, since populateActions adds it first.
      this.view.netmaskCombo.setSelectedIndex(0);
      this.view.actionCombo.setSelectedIndex(0);
    }
  }
  
  public RipNetworkRuleEditor(RipNetworkRulePanel view)
  {
    this.view = view;
    populateActions();
  }
  
  private void populateActions()
  {
    this.view.actionCombo.addItem("permit");
    this.view.actionCombo.addItem("deny");
  }
  
  @Override
  public boolean validateInput()
  {
    String rawAddress = this.view.addressField.getText().trim();
    String rawMask = this.view.netmaskCombo.getValue().trim();
    
    IpAddress ip = null;
    SubnetMask mask = null;
    
    if ((rawAddress == null) || (rawAddress.length() == 0)) {
      MessageDialogs.showMessage(this, 
        "IP address field cannot be empty.", 2);
      return false;
    }
    if ((rawMask == null) || (rawMask.length() == 0)) {
      MessageDialogs.showMessage(this, 
        "Netmask field cannot be empty.", 2);
      return false;
    }
    // Only NumberFormatException is reported as invalid input; any other exception from the
    // parsers propagates.
    try
    {
      ip = new IpAddress(rawAddress);
    } catch (NumberFormatException nfpe) {
      MessageDialogs.showMessage(this, 
        "The IP Address is not valid. ", 2);
      return false;
    }
    
    try
    {
      mask = new SubnetMask(rawMask);
    } catch (NumberFormatException nfpe) {
      MessageDialogs.showMessage(this, 
        "The Netmask is not valid. ", 2);
      return false;
    }
    

    com.cisco.pdm.pdmdata.nat.IpAddress natIpAddress = null;
    try
    {
      natIpAddress = new com.cisco.pdm.pdmdata.nat.IpAddress(rawAddress);
      
      boolean isMatch = 
        natIpAddress.isSameAddress(natIpAddress.applyMask(new com.cisco.pdm.pdmdata.nat.IpMask(rawMask)));
      
      if (!isMatch) {
        MessageDialogs.showMessage(this, 
          "The IP Address " + rawAddress + " does not match with Netmask " + rawMask, 2);
        
        return false;
      }
    } catch (Exception e) {
      // a failure while checking the mask match skips this check
    }
    this.newRule = new StandardAce(this.ruleList);
    // The pdmdata address and mask are converted to their nat counterparts to build the
    // NetworkObject.
    NetworkObject daddr = new NetworkObject(new com.cisco.pdm.pdmdata.nat.IpAddress(ip), new com.cisco.pdm.pdmdata.nat.IpMask(mask));
    

    this.newRule.setAddress(daddr);
    this.newRule.setAction(this.view.actionCombo.getSelectedItem().equals("permit") ? 0 : 1);
    
    // A rule already in the owner's list is a duplicate unless it equals the rule being edited.
    // Reopening a rule and saving it unchanged passes, while changing it into another existing
    // rule fails.
    if ((this.ruleList != null) && (this.ruleList.indexOf(this.newRule) != -1) && ((this.originalRule == null) || (!this.originalRule.equals(this.newRule))))
    {
      MessageDialogs.showMessage(this, 
        "The entry you are trying to create already exists.", 2);
      return false;
    }
    
    return true;
  }
  
  public StandardAce getRule()
  {
    return this.newRule;
  }
  
  @Override
  public boolean isHelpAvailable()
  {
    return true;
  }
  
  @Override
  public String getHelpId()
  {
    return "rip_aei_network_rule";
  }
}
