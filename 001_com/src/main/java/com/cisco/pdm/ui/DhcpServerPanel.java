/*
 * Edits one interface's DHCP server settings through the Swing form held in view, keeping two
 * DhcpServer2 copies: dhcpConfig, the baseline set by loadConfig, and workingConfig, a clone that
 * applyToConfig fills from the form and getConfig returns. loadConfig has to run before isActive,
 * isModified's comparisons, applyToConfig or the advanced dialog, since they all read dhcpConfig
 * or workingConfig. isActive checks the pool range against the interface subnet and, if it passes,
 * hands the remaining fields to parentPage for the final check. The checkbox listeners keep
 * dependent controls enabled in step and refuse to enable the server while DHCP relay is in use.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.DhcpOptions;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.config.DnsUpdateSettings;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DhcpServerPanel
  implements ReorderableItems, ItemListener, ActionListener
{

  /**
   * Form whose components are wired to this controller in the constructor and returned by getPanel
   * for embedding.
   */
  private DhcpServerPanel4 view = new DhcpServerPanel4();
  /**
   * Baseline read by loadConfig, isActive and isModified; it also receives the options accepted in
   * the advanced dialog.
   */
  private DhcpServer2 dhcpConfig;
  /**
   * Clone of dhcpConfig taken in loadConfig; applyToConfig writes into it, so it stays null until
   * loadConfig has run.
   */
  private DhcpServer2 workingConfig;
  /**
   * Page that makes the final settings check once the pool range has passed in isActive.
   */
  DhcpServerPanel3 parentPage;

  /**
   * Result code of validatePoolRange meaning the range passed.
   */
  public static final int NO_ERROR = 0;

  public DhcpServerPanel(DhcpServerPanel3 _page)
  {
    parentPage = _page;
	// need to grab references to components so that we can set listeners, etc.
    view.dhcpEnableCheckBox.addItemListener(this);
    view.autoConfigCheckBox.addItemListener(this);
    view.advancedButton.addActionListener(this);
    
    view.updateDnsCheckBox.addItemListener(this);
	if ("FWSM" == AsdmDeviceUtils.getFirewallType())
    {
      // hide the option groups
      view.optionalParamsGroup.setVisible(false);
      view.dynamicDnsGroup.setVisible(false);
      // Both the size and the preferred size are pinned to 500 by 150, so layouts that read either
      // value agree once the two groups are hidden.
      view.setSize(new Dimension(500,150));
      view.setPreferredSize(new Dimension(500,150));
    }
  }
  
  public Container getPanel()
  {
    return view;
  }
  
  /**
   * The combo is rebuilt before the saved auto-config interface is selected, because a
   * non-editable combo only selects items already in its list.
   */
  public void loadConfig(DhcpServer2 _config)
  {
	dhcpConfig = _config;
	// The owner interface is left out of the auto-config list, so it can never be picked as its
	// own source.
	populateInterfaceList(dhcpConfig.getOwnerInterface().getNameIf());
    view.interfaceLabel.setText(dhcpConfig.getOwnerInterface().getNameIf());

	view.dhcpEnableCheckBox.setSelected(dhcpConfig.isEnabled());
	view.poolStartField.setText(dhcpConfig.getPoolStartIp());
	view.poolEndField.setText(dhcpConfig.getPoolEndIp());
	view.dnsServer1Field.setText(dhcpConfig.getDnsIp1());
	view.dnsServer2Field.setText(dhcpConfig.getDnsIp2());
	view.dnsNameField.setText(dhcpConfig.getWinsIp1());
	view.winsSecondaryField.setText(dhcpConfig.getWinsIp2());
	view.domainNameField.setText(dhcpConfig.getDomainName());
	view.leaseLengthField.setText(dhcpConfig.getLeaseLength());
	view.pingTimeoutField.setText(dhcpConfig.getPingTimeout());
	view.autoConfigCheckBox.setSelected(dhcpConfig.isAutoConfigEnabled());
	// With no auto-config interface stored, the combo keeps the first entry that addItem selected
	// while the list was rebuilt, and the VPN box keeps its earlier state.
	if (null != dhcpConfig.getAutoConfigInterface())
    {
      view.interfaceCombo.setSelectedItem(dhcpConfig.getAutoConfigInterface());
      view.allowVpnCheckBox.setSelected(dhcpConfig.isVpnOverride());
    }
    // Set directly because setSelected above raises no item event when the box already had that
    // value.
    view.interfaceCombo.setEnabled(view.autoConfigCheckBox.isSelected());
    view.allowVpnCheckBox.setEnabled(view.autoConfigCheckBox.isSelected());
    
    // The working copy starts as a clone of the baseline, so anything the form does not write
    // carries over unchanged into applyToConfig's result.
    workingConfig = (DhcpServer2)dhcpConfig.clone();
    
    view.updateDnsCheckBox.setSelected(dhcpConfig.getDdns().getDnsClientEnabled());
    // Called explicitly because setSelected fires no event, and so no listener call, when the
    // update-DNS box already had the loaded value.
    updateOptionsEnabled();
    view.updateBothCheckBox.setSelected(dhcpConfig.getDdns().getBothRecords());
    view.overrideClientCheckBox.setSelected(dhcpConfig.getDdns().getOverrideClient());
  }
  
  /**
   * The both-records and override-client boxes are editable only while the update-DNS box is
   * ticked.
   */
  private void updateOptionsEnabled()
  {
    view.updateBothCheckBox.setEnabled(view.updateDnsCheckBox.isSelected());
    view.overrideClientCheckBox.setEnabled(view.updateDnsCheckBox.isSelected());
  }
  
  /**
   * Copies the form into workingConfig and leaves dhcpConfig's own fields as loaded; the options
   * last stored on dhcpConfig, by loadConfig or the advanced dialog, are handed to the working
   * copy.
   */
  public void applyToConfig()
  {
    workingConfig.setEnabled(view.dhcpEnableCheckBox.isSelected());
    workingConfig.setPoolRange(view.poolStartField.getText(), view.poolEndField.getText());
    // need to catch this exception in case there is invalid text in the DNS field
    try {
	  // If one setter throws, the remaining address setters in this block are skipped, while the
	  // domain, lease, timeout and later fields are still written.
	  workingConfig.setDnsIp1(view.dnsServer1Field.getText());
	  workingConfig.setDnsIp2(view.dnsServer2Field.getText());
	  workingConfig.setWinsIp1(view.dnsNameField.getText());
	  workingConfig.setWinsIp2(view.winsSecondaryField.getText());
    } catch (NumberFormatException e) { System.err.println("Internal error: DHCPLogic");}
	workingConfig.setDomainName(view.domainNameField.getText());
	workingConfig.setLeaseLength(view.leaseLengthField.getText());
	workingConfig.setPingTimeout(view.pingTimeoutField.getText());
	// With auto-config off a null interface is stored, and the VPN override keeps whatever value
	// the clone already held.
	if (view.autoConfigCheckBox.isSelected())
	{
	  workingConfig.setAutoConfigInterface((String)view.interfaceCombo.getSelectedItem());
	  workingConfig.setVpnOverride(view.allowVpnCheckBox.isSelected());
	} else workingConfig.setAutoConfigInterface(null);
	// Options edited in the advanced dialog are held on dhcpConfig, so they are copied to the
	// working copy here.
	workingConfig.setOptions(dhcpConfig.getOptions());
	applyOptions();
  }
  private void applyOptions()
  {
    // The DNS update settings come from the working copy and are set from the boxes, so
    // dhcpConfig stays the baseline.
    DnsUpdateSettings ddns2 = workingConfig.getDdns();
    // With updates off only the enable flag is cleared; the both-records and override values keep
    // what the clone held.
    if (view.updateDnsCheckBox.isSelected())
    {
      ddns2.setDnsClientEnabled(true);
	  ddns2.setBothRecords(view.updateBothCheckBox.isSelected());
	  ddns2.setOverrideClient(view.overrideClientCheckBox.isSelected());
    } else
      ddns2.setDnsClientEnabled(false);

    workingConfig.setDdns(ddns2);
  }

  public DhcpServer2 getConfig()
  {
	return workingConfig;
  }
  
  /**
   * Decides whether the form may be accepted. The interface address and mask come from the
   * bridge-group BVI, from the device itself in secondary state, or from the owner interface; a
   * missing address asks the user whether to go on, a disabled server with both pool fields blank
   * skips checking, and otherwise the code from validatePoolRange either leads to parentPage's
   * check or selects an error message and returns false.
   */
  @Override
  public boolean isActive()
  {
	String start = view.poolStartField.getText().trim();
	String end = view.poolEndField.getText().trim();	
	if (end.equals("")) end = start;

	// determine allowable address range
	FirewallInterface iface = dhcpConfig.getOwnerInterface();

	Firewall config = MainFrameController.currentDevice();
	IpAddress interfaceAddress;
	NetworkMask subnetMask;
	// if this is a bridge group, then pull the address out of the BVI interface
	if (config.isFeatureEnabled(55))
	{
		// BVI_PREFIX followed by the interface's bridge-group number names the routing-table entry
		// that holds the address and mask.
		BviInterface bvi = config.getRoutingTable().findByName(BviInterface.BVI_PREFIX + iface.getBridgeGroup());
		interfaceAddress = bvi.getIpAddress();
		subnetMask = bvi.getSubnetMask();
	} else if (config.isSecondaryState())
    {
      // In secondary state the device's own address and mask are used instead of the interface's.
      interfaceAddress = config.getIpAddress();
      subnetMask = config.getIpMask();
    }
	else
	{
      interfaceAddress = iface.ipAddress;
      subnetMask = iface.ipMask;
    }

	// allow user to ignore the warning that the address pool can't be configured.
	if (interfaceAddress == null)
	{
		int ret = ConfirmDialog.showConfirm(view,
			"Warning",
			"The '" + iface.getNameIf() + "' interface has no " +
			"IP address. DHCP address pool cannot be configured.",
	        0);
		// OK accepts the panel with no pool check at all; any other answer refuses it.
		if (ret == ConfirmDialog.RESULT_OK)
			return true;
		else
			return false;
	}

	// The subnet bounds are used only in the message for code 1000.
	IpAddress firstHost = interfaceAddress.getFirstHost(subnetMask);
	IpAddress lastHost = interfaceAddress.getLastHost(subnetMask);

	// if the DHCP server is disabled and no pool is given, then
	// don't validate anything.
	if (view.dhcpEnableCheckBox.isSelected() == false &&
	    end.equals("")) return true;

	// Each numbered case selects the message shown for that code; a code without its own case is
	// logged through the default branch, and every error path ends in return false.
	int errorNum = dhcpConfig.validatePoolRange(start, end);
	switch(errorNum)
	{
		case NO_ERROR:
			// Only a range that passes reaches the page-level check, and its result becomes this
			// method's answer.
			OptionRecord currSettings = new OptionRecord(
                (String)view.interfaceCombo.getSelectedItem(),
				view.pingTimeoutField.getText(),
				view.leaseLengthField.getText(),
				view.domainNameField.getText(),
                view.dnsServer1Field.getText(),
                view.dnsServer2Field.getText(),
                view.dnsNameField.getText(),
                view.winsSecondaryField.getText());
			return parentPage.validateDhcpSettings(view, currSettings);

		default:
			DeviceContext.log("Internal: Unknown error type: "+errorNum);
			break;
		case 14:
			MessageDialog.showMessage(this,
                "Cannot interpret the IP address: " + start,
				2);
			break;
		case 15:
			MessageDialog.showMessage(this,
                "Cannot interpret the IP address: " + end,
				2);
			break;
		case 16:
			MessageDialog.showMessage(this,
                "Incorrect IP address range. " +
                "The starting IP address must be less than the ending IP address.",
				2);
			break;
		case 1000:
			MessageDialog.showMessage(this,
                "The IP address range " + start + " to " + end + " is " +
				"not within the subnet addresses " +
				firstHost.toString() + " to " + lastHost.toString() +
				" on the '" + iface.getNameIf() + "' interface.",
				2);
			break;
		case 1001:
			MessageDialog.showMessage(this,
                "The IP address range must not include the " +
                "interface address " + interfaceAddress.toString() + ".",
				2);
			break;
		case 1002:
			MessageDialog.showMessage(this,
                "The IP address range cannot contain more than " + 
				dhcpConfig.getMaxPoolAddresses()
				+ " IP addresses.", 2);
			break;
		case 12:
			MessageDialog.showMessage(this,
                "Please enter a starting IP address for the DHCP Address Pool.",
				2);
			break;
	}		
	return false;
  }
  
  /**
   * A null baseline means nothing was loaded, so nothing counts as modified. The pool fields are
   * trimmed before comparing but the other text fields are compared as typed, so a trailing space
   * in them counts as a change; the combo uses Objects.equals because the stored interface may be
   * null.
   */
  public boolean isModified()
  {
	if (dhcpConfig == null) return false;
	if (view.dhcpEnableCheckBox.isSelected() != dhcpConfig.isEnabled() ||
		!view.poolStartField.getText().trim().equals(dhcpConfig.getPoolStartIp()) ||
		!view.poolEndField.getText().trim().equals(dhcpConfig.getPoolEndIp()) ||
		!view.dnsServer1Field.getText().equals(dhcpConfig.getDnsIp1()) ||
		!view.dnsServer2Field.getText().equals(dhcpConfig.getDnsIp2()) ||
		!view.dnsNameField.getText().equals(dhcpConfig.getWinsIp1()) ||
		!view.winsSecondaryField.getText().equals(dhcpConfig.getWinsIp2()) ||
		!view.domainNameField.getText().equals(dhcpConfig.getDomainName()) ||
		!view.pingTimeoutField.getText().equals(dhcpConfig.getPingTimeout()) ||
		!view.leaseLengthField.getText().equals(dhcpConfig.getLeaseLength()) ||
        !java.util.Objects.equals(view.interfaceCombo.getSelectedItem(), dhcpConfig.getAutoConfigInterface()) ||
        view.allowVpnCheckBox.isSelected() != dhcpConfig.isVpnOverride() ||
        view.updateDnsCheckBox.isSelected() != dhcpConfig.getDdns().getDnsClientEnabled() ||
        view.updateBothCheckBox.isSelected() != dhcpConfig.getDdns().getBothRecords() ||
        view.overrideClientCheckBox.isSelected() != dhcpConfig.getDdns().getOverrideClient()
      )
		return true;
	else
		return false;
  }
  
  /**
   * Only the three checkboxes registered in the constructor are handled; item events from any
   * other source are ignored.
   */
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // check to make sure DHCP Relay is not configured on any interfaces
    if (e.getSource() == view.dhcpEnableCheckBox)
    {
      // The event fires on both tick and untick, so only a tick is tested; unticking the box below
      // raises a second event, which passes straight through because the box is then clear.
      if (view.dhcpEnableCheckBox.isSelected() && MainFrameController.currentDevice().anyRuleActive())
      {
        MessageDialog.showMessage(this,
            "DHCP Server and DHCP Relay cannot be configured on " +
            AsdmDeviceUtils.getFirewallType() + " simultaneously.  " +
            "You must disable DHCP Relay on all the interfaces prior to enabling DHCP Sever.",
            2);
        view.dhcpEnableCheckBox.setSelected(false);
        return;
      }
      // The label holds the owner interface name written by loadConfig, trimmed before the relay
      // lookup.
      String fwInterface = view.interfaceLabel.getText().trim();
      // Refused likewise while the interface relays DHCP requests to a server.
      if (view.dhcpEnableCheckBox.isSelected() && MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings().hasEntryForInterface(fwInterface))
      {
        MessageDialog.showMessage(this,
            "The DHCP Server cannot be enabled on the "+
            fwInterface + " interface, because this interface is" +
            " already being used to relay DHCP requests to the server.",
            2);
        view.dhcpEnableCheckBox.setSelected(false);
        return;
      }
    } else if (e.getSource() == view.autoConfigCheckBox)
    {
      view.interfaceCombo.setEnabled(view.autoConfigCheckBox.isSelected());
      view.allowVpnCheckBox.setEnabled(view.autoConfigCheckBox.isSelected());
    } else if (e.getSource() == view.updateDnsCheckBox)
      updateOptionsEnabled();
  }
  
 @Override
 public boolean isCancelAllowed()
  {
    return true;
  }
  
  @Override
  public String getCaption()
  {
    return null;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == view.advancedButton)
    {
      openAdvancedOptions();
    }
  }

  /**
   * The dialog edits a clone of the options, so cancelling leaves dhcpConfig untouched; on OK the
   * dialog's result replaces dhcpConfig's options, which applyToConfig later copies to the working
   * copy.
   */
  private void openAdvancedOptions()
  {
    AdvancedOptionsDialog dlg = new AdvancedOptionsDialog();
    String cmdName = "Advanced DHCP Options";
    String helpUrl = "dhcp_server_advanced";
    DhcpOptions opt = (DhcpOptions) dhcpConfig.getOptions().clone();
    opt.setOwner(null);

    dlg.setDevice(opt);
    int rc = FrameDialog.showPanelDialog(cmdName, dlg.getView(), dlg, helpUrl);
    if (rc == FrameDialog.RESULT_OK)
    {
      dhcpConfig.setOptions(dlg.getDevice());
    }
  }

  /**
   * adds all firewall interfaces which do not have the given name to the
   * interface combo.
   */
  private void populateInterfaceList(String name)
  {
	FirewallInterface[] ifaces = MainFrameController.currentDevice().getInterfaces();
	// Cleared first so repeated loadConfig calls do not pile up duplicate entries.
	view.interfaceCombo.removeAllItems();
	if (null != ifaces)
	{
      for (int i = 0; i < ifaces.length; i++)
      {
		// Unnamed interfaces and management-only interfaces are skipped as well as the named one.
		if (ifaces[i] != null && ifaces[i].getNameIf() != null
			&& !ifaces[i].getNameIf().equals(name)
			&& !ifaces[i].isManagementOnly())
          view.interfaceCombo.addItem(ifaces[i].getNameIf());
	  }
	}
  }
}
