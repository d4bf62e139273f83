/*
 * Drives a wizard page that either leaves the device configuration alone or resets it to factory
 * defaults, optionally with a new management IP address and mask. The constructor builds the
 * StartingPointPanel, and initDefaults attaches this page as item listener and selects the modify
 * choice. Every later radio or check box change goes through itemStateChanged to updateEnablement.
 * enter prefills the address fields from the device's management interface; validate checks them,
 * asks for confirmation and, on Yes, performs the reset at once through dataStore, before the
 * wizard finishes.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class FactoryResetPanel extends WizardPage 
								   implements ItemListener
{
	/**
     * The Panel 
     */
    StartingPointPanel startingPoint = (StartingPointPanel) panel;

    public FactoryResetPanel(String label, ManagerApplet itsApplet)
    {
        super(new StartingPointPanel(), label, itsApplet);
        // Registers this page with the panel before initDefaults touches its widgets.
        startingPoint.setOwner(this);
        initDefaults();
    }

    /**
     * Set the default values for each field
     */
    private void initDefaults()
    {
        // Set up item listeners 
    	startingPoint.resetRadio.addItemListener(this);
    	// Listeners are attached before the default selections below, so ticking the check box may
    	// already call updateEnablement; the explicit setEnabled calls that follow set the final
    	// state either way.
    	startingPoint.configureIpCheck.addItemListener(this);
        
    	startingPoint.subnetMaskField.clear();
    	startingPoint.subnetMaskField.reset();
        // Hard default settings
        boolean modify = true;
        // Starting with modify selected means the check box is ticked but greyed out, and the
        // address label and fields stay disabled until the user picks reset.
        startingPoint.modifyRadio.setSelected(modify);
        startingPoint.configureIpCheck.setSelected(modify);
        startingPoint.configureIpCheck.setEnabled(!modify);
        startingPoint.ipAddressLabel.setEnabled(!modify);
        startingPoint.ipAddressField.setEnabled(!modify);
        startingPoint.subnetMaskLabel.setEnabled(!modify);
        startingPoint.subnetMaskField.setEnabled(!modify);
        
        // The page starts disabled. updateEnablement changes this through setEnabled once reset
        // is chosen.
        this.enabled = false;
        return;
    }
    
    @Override
	public String getSummary()
    {
        // Always null; NatPanel returns null in the same way when it has nothing to report.
        return null;
    }

    @Override
	public void enter()
    {
    	// By default, we want to enable the configure ip address
    	startingPoint.configureIpCheck.setSelected(true);
    	
        // Get the managememnet ip if it exists
        FirewallInterface fif = MainFrameController.currentDevice().getManagementInterface();
    	// Both the interface and its primary IP must exist, otherwise the fields keep their
    	// current text; the mask comes from getLbwMask on the same interface.
    	if (fif != null && fif.getPrimaryIp() !=  null)
    	{
	    	startingPoint.ipAddressField.setText(fif.getPrimaryIp().toString());
			startingPoint.subnetMaskField.setText(fif.getLbwMask().toString());
		}
        return; 
    }

    @Override
	public boolean validate()
    {
    	// Both stay null when the address check box is off, and are then passed as null to
    	// resetToFactoryDefault.
    	IpAddress ipAddress = null;
    	NetworkMask mask = null;
    	
    	// With modify selected, validation succeeds without any dialog and without a reset.
    	if (startingPoint.modifyRadio.isSelected())
    	{
    		return true; // there is nothing to reset. bail
    	}
    	if (startingPoint.configureIpCheck.isSelected())
    	{
    		String ipString = startingPoint.ipAddressField.getText().trim();
    		String maskString = startingPoint.subnetMaskField.getText().trim();
    		
    		// Checks run in a fixed order and stop at the first failure: empty IP, empty mask, IP
    		// format, mask format, then the specific values below. Each failure shows one message
    		// and returns false, so the wizard stays on this page.
    		if (ipString.equals("")) {
		    	StandardDialog2.showMessage(
	    				startingPoint,
	    				"Please enter a value for the management IP Address.",
	    				2);
		    	return false;
	    	
    		} else if (maskString.equals("")) {
		    	StandardDialog2.showMessage(
	    				startingPoint,
	    				"Please enter a value for the management subnet mask.",
	    				2);
		    	return false;
	
    		} else if (! IpAddress.isValidAddress(ipString)) {
		    	StandardDialog2.showMessage(
	    				startingPoint,
	    				"The management IP Address is not in the correct format.",
	    				2);
		    	return false;
	    		
    		} else if (! NetworkMask.isValidMaskString(maskString)) {
		    	StandardDialog2.showMessage(
	    				startingPoint,
	    				"The management Subnet Mask is not in the correct format.",
	    				2);
		    	return false;
	    		
    		}
    		// Built only after both strings passed their format checks, so the constructors
    		// receive well-formed text.
    		ipAddress = new IpAddress(ipString);
    		mask = new NetworkMask(maskString);
    		
    		// Check the IP and Mask addresses Additional Checks happen here..
            if (ipString.equals("0.0.0.0"))
            {
		        StandardDialog2
		                .showMessage(
		                			startingPoint,
		                            "0.0.0.0 address is not allowed to be specified as management IP address.",
		                            2);
		        return false;
            }
            if (maskString.equals("0.0.0.0"))
            {
                String message = "A mask of " + maskString + " is not a legal value on an interface.";
		        StandardDialog2.showMessage(startingPoint, message ,
		                							2);
                return false;
            }

            // This test and the next judge the address against the entered mask string, not the
            // address alone.
            if (ipAddress.isBroadcastAddress(maskString))
            {
		        StandardDialog2
		                .showMessage(
		                			startingPoint,
		                            "You may not assign a broadcast address as the IP address of management interface.",
		                            2);
                return false;
            }

            if (ipAddress.isNetworkAddress(maskString))
            {
		        StandardDialog2
		                .showMessage(
		                			startingPoint,
		                            "You may not assign a network address as the IP address of management interface.",
		                            2);
                return false;
            }
            
            if (ipAddress.isAtLeast(new IpAddress("224.0.0.0"))
                    && (ipAddress.isAtMost(new IpAddress(
                            "239.255.255.255"))))
            {
		        StandardDialog2
		                .showMessage(
		                			startingPoint,
		                            "Multicast addresses is not allowed to be specified as management IP address.",
		                            2);
                return false;
            }
            
            if (ipString.equals("255.255.255.255"))
            {
		        StandardDialog2
		                .showMessage(
		                			startingPoint,
		                            "Broadcast address is not allowed to be specified as management IP address.",
		                            2);
                return false;
            }

            if (maskString.equals("255.255.255.255"))
            {
                String message = "A mask of " + maskString + " is not a legal value on an interface.";
		        StandardDialog2.showMessage(startingPoint, message ,
		                							2);
                return false;
            }
    	}
    	
    	// Feature 177 only decides whether a second product name is added to the warning text.
    	boolean  ipsEnabled = MainFrameController.currentDevice().isFeatureEnabled(177);
    	
    	String productList = AsdmDeviceUtils.getFirewallType();
    	if (ipsEnabled)
    	{
    		// With the feature on, productList becomes the firewall type, then " and ", then the
    		// name from getIpsProductName.
    		productList += " and "+AsdmDeviceUtils.getIpsProductName();
    	}
    	StringBuffer message = new StringBuffer("You are about to reset the "+productList+" configuration"+
    			" to its factory default values.  You will not be"+
    			" able to undo this change by cancelling this wizard.\n" + 
    			AsdmDeviceUtils.getProductName() + " might lose the connection to the "+AsdmDeviceUtils.getFirewallType()+
    			" as a result of this operation.  You may be able to reconnect"+
    			" by restarting "+AsdmDeviceUtils.getProductName());
    	//
    	// Tell the user whether or not they have ip assigned.
    	//
        FirewallInterface fif = services.getOutsideInterface();
    	// The sentence about restarting ends with a plain period when the check box is ticked and
    	// the outside interface has no primary IP or one equal to DeviceContext.getHost(); in
    	// every other case it ends with " using the new IP address."
    	if (startingPoint.configureIpCheck.isSelected() &&
    			(fif.getPrimaryIp()==null ||
    					(fif.getPrimaryIp().toString().equals(DeviceContext.getHost())))) 
    		message.append(".");
    	else
    		message.append(" using the new IP address.");
    	message.append("\nIf you do not have a DHCP server on your network, resetting the " +
    			AsdmDeviceUtils.getFirewallType()+" configuration to factory default values might take some"+
    			" time.");

    	message.append("\nResetting the "+AsdmDeviceUtils.getFirewallType()+" configuration to factory default values will clear the"+
				" boot system configuration.  The first image found in "+MessageDialogs.getDiskPrefix()+" will be used to boot the system on the next reload."+
				"  If there is no valid image on "+MessageDialogs.getDiskPrefix()+" system will not boot.");
    	message.append("\n   Do you want to proceed?");
		int option = FrameDialog.showOptionDialog( 
				startingPoint,
				"Reset to Factory Defaults", 
				message.toString(), 
				1,
				"Yes", "No", 
				null, 
				null, 
				null); // end options
		// Any result other than RESULT_OK returns false and leaves the configuration untouched; on
		// Yes the method returns whatever resetToFactoryDefault reports.
		if (option == FrameDialog.RESULT_OK) return dataStore.resetToFactoryDefault(ipAddress, mask);
    	
    	return false;
    }
    
    @Override
	public void itemStateChanged(ItemEvent e)
    {
    	// Each change on either watched control recomputes all enablement from scratch, so the
    	// event details are not needed.
    	updateEnablement();
    }
    
    private void updateEnablement()
    {
    	// The reset radio alone decides the page's enabled state and the check box; the address
    	// label and fields also need the box ticked. For example, reset on with the box off leaves
    	// the fields disabled.
    	boolean enable = startingPoint.resetRadio.isSelected();
    	startingPoint.configureIpCheck.setEnabled(enable);
    	
		setEnabled ( enable );
		
    	//
    	// Fields are enabled if resetting is enable and the configure address check box isSelected.
    	//
    	enable = enable && startingPoint.configureIpCheck.isSelected();
    	startingPoint.ipAddressLabel.setEnabled(enable);
    	startingPoint.ipAddressField.setEnabled(enable);
    	startingPoint.subnetMaskLabel.setEnabled(enable);
    	startingPoint.subnetMaskField.setEnabled(enable);
        return; 
    }

}
