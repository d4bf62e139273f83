package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn.IpPoolSet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * This class manages the IP address pool panel.
 */
public class IpPoolController implements ItemListener {
  
  private AddressPoolPanel poolPanel;
  private boolean tunnelGroupLoaded;
  /**
   * Constructor.
   */
  public IpPoolController(AddressPoolPanel panel) {
    poolPanel = panel;
    poolPanel.poolNameField.addItemListener(this);
    // This default stays until a selected existing pool replaces it.
    poolPanel.subnetMaskField.selectNetmask("255.255.255.0");
    tunnelGroupLoaded = false;
  }
  /**
   * Sets the tunnel group name field text.
   * Load the pools at the first call only.
   */
  public void setTunnelGroup(String tunnelGroupName) {
    // Pools are read only on the first call. Later calls only update the tunnel group label and do
    // not reload the list.
    if (tunnelGroupLoaded == false) {
      AppContext.getMainInstance();
      IpPoolSet ipPoolSet = AppContext.getDevice().getDeviceConfig().getIpPools();
      poolPanel.poolNameField.setEditable(true);
      poolPanel.poolNameField.removeAll();
      if (ipPoolSet.size() > 0) {
	Enumeration list = ipPoolSet.valueEnumerator();
	while (list.hasMoreElements()) {
	  IpLocalPool ipPool = (IpLocalPool) list.nextElement();
	  poolPanel.poolNameField.addItem(ipPool.getPoolName());
	}
	// Fills the range fields from the pool the choice now shows. This is skipped when there are no
	// pools, so the default mask stays.
	itemStateChanged(null);
      }
      tunnelGroupLoaded = true;
    }
    // A null or empty name hides the label.
    if (tunnelGroupName == null || tunnelGroupName.equals("")) {
      poolPanel.tunnelGroupLabel.setVisible(false);
    } else {
      poolPanel.tunnelGroupLabel.setVisible(true);
      poolPanel.tunnelGroupLabel.setText("Tunnel Group Name:         " + tunnelGroupName);
    }
  }
  /**
   * Handles the user selection of pool name.
   */
  public void itemStateChanged(ItemEvent evt) {
    IpLocalPool selectedPool = getSelectedPool();
    
    if (selectedPool != null) {
      poolPanel.rangeStartField.setText(selectedPool.getStartAddressText());
      // A pool with no end address is a single address, so the end field repeats the start.
      if (selectedPool.getEndAddressText() != null) {
	poolPanel.rangeEndField.setText(selectedPool.getEndAddressText());
      } else {
	poolPanel.rangeEndField.setText(selectedPool.getStartAddressText());
      }
      if (selectedPool.getMaskText() != null) {
	poolPanel.subnetMaskField.selectNetmask(selectedPool.getMaskText());
      } else {
	// A pool with no mask clears the field rather than restoring the default.
	poolPanel.subnetMaskField.selectNetmask("");
      }
    }
  }
  /**
   * Returns the currently selected IP address pool.
   */
  public IpLocalPool getSelectedPool() {
    // A typed name that matches no configured pool gives null, meaning a new pool.
    if (poolPanel.poolNameField.getSelectedItem() == null)
      return null;
    
    String poolName = poolPanel.poolNameField.getSelectedText().trim();
    AppContext.getMainInstance();
    IpPoolSet ipPoolSet = AppContext.getDevice().getDeviceConfig().getIpPools();
    return (IpLocalPool) ipPoolSet.getPool(poolName);
  }
  /**
   * Verifies that any existing pool is identical, and any new pool is valid
   * and doesn't collide with an existing pool.
   */
  public boolean validatePool() {
    // Order is name, range, mask, then either exact match with the existing pool or no overlap
    // with the others. Null field text becomes "".
    String poolName = getPoolName();
    String poolStart = (poolPanel.rangeStartField.getText() == null)
      ? ""
      : poolPanel.rangeStartField.getText().trim();
    String poolEnd = (poolPanel.rangeEndField.getText() == null)
      ? ""
      : poolPanel.rangeEndField.getText().trim();
    String mask = (poolPanel.subnetMaskField.getSelectedText() == null)
      ? ""
      : poolPanel.subnetMaskField.getSelectedText().trim();
    
    // If end address is blank, assume it is one address range
    if (poolEnd.length() == 0)
      poolEnd = poolStart;
    
    // Check pool name
    String err = validatePoolName(poolName);
    if (err != null) {
      PromptDialog.displayMessage(poolPanel, err, 2);
      poolPanel.poolNameField.requestFocusInWindow();
      return false;
    }
    
    // Check range
    err = validateRange(poolStart, poolEnd);
    if (err != null) {
      PromptDialog.displayMessage(poolPanel, err, 2);
      poolPanel.rangeEndField.requestFocusInWindow();
      return false;
    }
    
    // Check subnet mask
    if (mask != null && mask.length() > 0 && !SubnetMask.isValidMask(mask)) {
      PromptDialog.displayMessage(poolPanel, 
			 "The subnet mask is not valid.",
			 2);
      poolPanel.subnetMaskField.requestFocusInWindow();
      return false;
    }
    
    // Parsed only after validateRange has accepted both strings.
    IpAddress startIp = new IpAddress(poolStart);
    IpAddress endIp = new IpAddress(poolEnd);
    
    // If this pool exists, verify that it is identical
    IpLocalPool selectedPool = getSelectedPool();
    if (selectedPool != null) {
      // An existing pool must match exactly. A missing end matches only when end equals start, and
      // a missing mask matches only an empty field. Any difference is refused because this wizard
      // does not edit pools.
      if (!selectedPool.getStartAddress().equalsAddress(startIp) ||
	  (selectedPool.getEndAddress() == null && 
	   !endIp.equalsAddress(startIp)) ||
	  (selectedPool.getEndAddress() != null && 
	   !selectedPool.getEndAddress().equalsAddress(endIp)) ||
	  (selectedPool.getMaskText() == null && 
	   mask != null && 
	   mask.length() > 0) ||
	  (selectedPool.getMaskText() != null && 
	   !selectedPool.getMaskText().equals(mask))) {
	PromptDialog.displayMessage(poolPanel, 
		 "The pool " +
		 poolName +
		 " already exists in your configuration.  " +
		 "If you wish to modify its definition, go to " +
		 "Configuration > VPN > IP Address Management > " +
		 "IP Pools screen in the main " +
		 FirewallUtils.getProductName() +
		 " window.",
		 2);
	return false;
      }
    } else { // If it is new, verify it doesn't collide with another pool
      IpPoolSet ipPoolSet = AppContext.getDevice().getDeviceConfig().getIpPools();
      Enumeration poolNames = ipPoolSet.keyEnumerator();
      while (poolNames.hasMoreElements()) {
	String currentPoolName = (String) poolNames.nextElement();
	// Collision cannot exist if the names match (this condition
	// would have been caught by selectedPool match condition)
	if (currentPoolName.equals(poolName)) continue;
	
	IpLocalPool existingPool = (IpLocalPool) ipPoolSet.getPool(currentPoolName);
	if (existingPool.getEndAddress() == null) {
	  if ((existingPool.getStartAddress().isGreater(startIp) &&
	       existingPool.getStartAddress().isLess(endIp)) ||
	      (existingPool.getStartAddress().equalsAddress(startIp)) ||
	      (existingPool.getStartAddress().equalsAddress(endIp))) {
	    PromptDialog.displayMessage(this, 
				     "IP address overlaps with existing " +
				     "pool " +
				     currentPoolName + 
				     " IP Address " +
				     existingPool.getStartAddressText(),
				     2);
	    return false;
	  }
	} else {
	  if ((startIp.isGreaterOrEqual(existingPool.getStartAddress()) &&
	       startIp.isLessOrEqual(existingPool.getEndAddress())) ||
	      (endIp.isGreaterOrEqual(existingPool.getStartAddress()) &&
	       endIp.isLessOrEqual(existingPool.getEndAddress())) ||
	      (existingPool.getStartAddress().isGreaterOrEqual(startIp) &&
	       existingPool.getStartAddress().isLessOrEqual(endIp)) ||
	      (existingPool.getEndAddress().isGreaterOrEqual(startIp) &&
	       existingPool.getEndAddress().isLessOrEqual(endIp))) {
	    PromptDialog.displayMessage(this, 
				     "IP Addresses overlap with existing pool " +
				     currentPoolName +
				     " range " +
				     existingPool.getStartAddressText() +
				     "-" +
				     existingPool.getEndAddressText(),
				     2);
	    return false;
	  }
	}
      }
    }
    
    
    // If we make it this far, the information was okay
    return true;
  }
  /**
   * Return the pool name the user has entered
   */
  public String getPoolName() {
    // No selection gives "", which validatePoolName reports as a missing name.
    return (poolPanel.poolNameField.getSelectedItem() == null)
      ? ""
      : poolPanel.poolNameField.getSelectedText().trim();
  }
  /**
   * Returns the existing pool with the entered name, or builds a new
   * IpLocalPool object from the user's panel input.
   */
  public IpLocalPool buildPoolFromForm() {
    // An existing pool is returned as-is and the form is ignored. validatePool refuses a form that
    // differs from it, so nothing is lost once that check has passed.
    String poolName = getPoolName();
    AppContext.getMainInstance();
    IpPoolSet ipPoolSet = AppContext.getDevice().getDeviceConfig().getIpPools();
    IpLocalPool existingPool = (IpLocalPool) ipPoolSet.getPool(poolName);
    if (existingPool != null) {
      return existingPool;
    }
    String start = (poolPanel.rangeStartField.getText() == null)
      ? ""
      : poolPanel.rangeStartField.getText().trim();
    String end = (poolPanel.rangeEndField.getText() == null)
      ? ""
      : poolPanel.rangeEndField.getText().trim();
    String mask = (poolPanel.subnetMaskField.getSelectedText() == null)
      ? ""
      : poolPanel.subnetMaskField.getSelectedText().trim();
    // A blank end is passed on as "" here; it is not replaced by the start.
    IpLocalPool newPool = new IpLocalPool(poolName, start, end, mask);
    return newPool;
  }
  /**
   * This validates an address range.
   *
   * @param start is the range start address
   * @param end is the range end address, may be empty
   * @return an error string describing why the range is not valid or null
   *  if the range is valid.
   */
  private String validateRange(String start, String end) {
    // The start is required and the end is optional. A start equal to the end is allowed; a start
    // greater than the end is not.
    String err = FirewallUtils.validateIpAddress(start, false);
    if (err != null) {
      return err;
    }
    if (end != null && end.length() > 0) {
      err = FirewallUtils.validateIpAddress(end, false);
      if (err != null)
	return err;
      if (new IpAddress(start).isGreater(new IpAddress(end)))
	return "Range start IP address is greater than end address";
    }
    return null;
  }
  /**
   * Checks that the pool name is valid.
   */
  private String validatePoolName(String name) {
    // The name must be non-empty, have no spaces and be at most 63 characters. Other whitespace is
    // not checked.
    if (name == null || name.length() <= 0) {
      return "Please enter a pool name.";
    } else if (name.indexOf(" ") != -1) {
      return "Pool name cannot contain spaces. It should be a single word.";
    } else if (name.length() > 63) {
      return "Pool name should contain no more than 63 characters.";
    }
    return null;
  }
}
