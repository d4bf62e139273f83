/*
 * Criterion editor for source or destination IP address matches in IM inspect maps. checkMatch
 * validates the address and mask shown in IpAddressPanel and reports the first problem in a
 * dialog. setMatch then builds a SourceIpAddress or DestinationIpAddress from the same fields,
 * choosing between them by the criterion name given to the constructor, and getCriterion returns
 * the result. setCriterion loads an existing match back into the panel.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.im.DestinationIpAddress;
import com.cisco.pdm.pdmdata.im.SourceIpAddress;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComponent;

class IpMatchEditor extends MatchCriterionEditor.CriterionControl {
  IpAddressPanel ipPanel;
  /**
   * Set only by setMatch; null before the first call, or when the criterion name is neither IP
   * label.
   */
  InspectMatch match;

  IpMatchEditor(String protoName) {
    super(protoName);
    ipPanel = new IpAddressPanel();
    ipPanel.maskComboBox.addItem("0.0.0.0");
    ipPanel.maskComboBox.addItem("255.255.255.255");
    ipPanel.maskComboBox.addItem("255.255.255.0");
    ipPanel.maskComboBox.addItem("255.255.0.0");
    ipPanel.maskComboBox.addItem("255.0.0.0");
  }

  @Override
  public void setCriterion(InspectMatch entry) {
    if(entry == null) {
      ipPanel.ipAddressField.setText("");
      ipPanel.maskComboBox.setSelectedIndex(0);
    }
    else {
      // A null mask becomes "". The combo box is not made editable, so selecting an item that is
      // not in its list leaves the current selection as it was.
      String mask = entry.getIpMask() != null ? entry.getIpMask().toString() : "";
      ipPanel.ipAddressField.setText(entry.getIpAddress().toString());
      ipPanel.maskComboBox.setSelectedItem(mask);
    }
  }

  @Override
  public void setMatch(boolean negDest) {
    IpAddress ip = new IpAddress(ipPanel.ipAddressField.getText());
    IpAddress mask = new IpAddress((String)ipPanel.maskComboBox.getSelectedItem());
    // The names compared here must equal the labels that ImInspectMapView registers this editor
    // under.
    if(criterionName.equals("Source IP Address")) {
      match = new SourceIpAddress(ip, mask, negDest);
    }
    else if(criterionName.equals("Destination IP Address")) {
      match = new DestinationIpAddress(ip, mask, negDest);
    }
    else {
      match = null;
    }
  }

  @Override
  public boolean checkMatch(boolean negDest) {
    boolean result = true;
    // The address is trimmed before checking, so surrounding spaces do not cause a rejection.
    String ip = ipPanel.ipAddressField.getText().trim();
    String mask = (String)ipPanel.maskComboBox.getSelectedItem();
    NetworkMask netMask = null;
    IpAddress address = null;

    // Checks run in order and stop at the first failure: address syntax, address parse, mask
    // parse, contiguity, then agreement between address and mask.
    if( !IpAddress.isValidAddress(ip) ) {
	    StandardDialog2.showMessage( ipPanel, "Cannot interpret the IP address: " + ip, 2 );
	    return false;
    }
  
    // test for valid ip address
    try {
      address = new IpAddress(ip);
    }
    catch(NumberFormatException e) {
	    StandardDialog2.showMessage( ipPanel, "Cannot interpret the IP address: " + ip, 2 );
      return false;
    }

    //test for valid mask address
	  try {
      netMask = new NetworkMask(mask);
    }
	  catch(NumberFormatException e) {
	    StandardDialog2.showMessage(ipPanel, "Cannot interpret the IP address: " + mask, 2 );
      return false;
    }
	  
  	
    // The mask must be contiguous as judged by NetworkMask; otherwise the mask combo box gets
    // focus along with the error.
    if (!NetworkMask.isContiguousMask(netMask) ) {
      MessageDialogs.showErrorAndFocus(ipPanel, ipPanel.maskComboBox, "The mask " + netMask + " is not a legal network mask");
      return false;
    }

    if( !address.isSameAddress(address.getNetworkAddress(netMask)) )
    {            
      MessageDialogs.showErrorAndFocus(ipPanel, ipPanel.maskComboBox, "The address mask does not match the IP address. \n"
        + "To specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.");      
      return false;
    }

    return result;
  }

  @Override
  public JComponent getComponent() {
    return ipPanel;
  }

  @Override
  public InspectMatch getCriterion() {
    return match;
  }
}
