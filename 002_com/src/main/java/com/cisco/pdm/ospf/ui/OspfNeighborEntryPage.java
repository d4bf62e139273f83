/*
 * A dialog page for adding or editing one OSPF static neighbor. initialize fills the process and
 * interface combos and loads any existing neighbor. validateInput reads the form into the
 * processId, neighborAddress and interfaceName fields and checks them; applyChanges builds a new
 * OspfNeighbor from those same fields, and getResult hands it back, so calls must go in the order
 * initialize, validateInput, applyChanges. Validation reads the live device's OSPF configuration:
 * neighbors already on the interface, whether the interface's network lies in an OSPF area,
 * whether its OSPF interface is non-broadcast, and the primary addresses of the device's own
 * interfaces. All failures are gathered into one text and shown in a single dialog.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf.OspfConfig;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf.OspfNeighbor;
import com.cisco.pdm.pdmdata.ospf.OspfNetwork;
import com.cisco.pdm.pdmdata.ospf.OspfNetworkAddress;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

class OspfNeighborEntryPage implements ConfigPage
{
	private OspfSelectionPanel form = new OspfSelectionPanel();
    /**
     * The entry being edited, or null when adding; isChanged compares the built neighbor against
     * it.
     */
    private OspfNeighbor originalNeighbor;
    private OspfNeighbor neighbor;
    
    /**
     * Holds one of the MODE_ constants; only MODE_EDIT changes the title and skips the
     * duplicate-interface check, and only MODE_ADD unlocks the combos for an existing entry.
     */
    private int mode;
    private String interfaceName;
    private String processId;
    private String neighborAddress;

    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_ADD  = 3;

    @Override
    public Component getComponent()
    {
        return form;
    }

    @Override
    public String getTitle()
    {
        // Every mode other than MODE_EDIT, MODE_VIEW included, gets the Add title.
        String str = "Add Ospf Neighbor Entry";
        if (mode == MODE_EDIT)
        {
            str = "Edit Ospf Neighbor Entry";
        }
        return str;
    }

    @Override
    public boolean validateInput()
    {
        OspfConfig proc = AsdmMainWindow.getFirePowerDevice().getAttributes().getOspfConfig();
        // The casts hold because populateProcessIds and populateInterfaces put String items into
        // these combos.
        processId = (String)form.processCombo.getSelectedItem();
        neighborAddress = form.neighborField.getText().trim();
        interfaceName = (String)form.interfaceCombo.getSelectedItem();
        
        String message = "";

        // An empty address and an unparsable one produce different messages, and at most one of
        // the two is added.
        if (neighborAddress.length() == 0)
        {
        	message = message + "Please enter a valid ip address. \n";
        }
        else if(!IpAddress.isValidAddress(neighborAddress) )
        {
            message = message + "Cannot interpret the IP address: "
            		+ neighborAddress+" for Neighbor.\n";
        }
        
        // Outside edit mode, an area whose neighbor list already contains the selected interface
        // adds an error; the break keeps it to one message even if several areas match.
        if (mode != MODE_EDIT)
        {
	     	OspfArea[] areas = proc.getAreas();
	     	for (int i = 0; i < areas.length; i ++)
	     	{
	     		if (areas[i].getNeighbors().containsInterface(interfaceName))
	     		{
			        message = message + "A ospf neighbor is already defined on the interface "
			        		+ interfaceName+". Only one neighbor is allowed on point-to-point interfaces.\n";
			        break;
	     		}
	     	}
		}
     
        // A nonzero state means the interface is not yet ready for a neighbor. For example, an
        // interface whose network is in an area but whose OSPF interface is broadcast returns 2,
        // giving the network-type message.
        int pointToPointState = getNeighborState(interfaceName);
        if(pointToPointState != 0)
        {    	
        	if(pointToPointState == 3)
        	{
		       	message = message + "Neighbor can be configured only after the interface "+interfaceName+
            		" is added to the OSPF routing process "+processId+" and the network type for the interface "+
            		interfaceName+" is set to point-to-point network. Please configure interface "+
            		interfaceName+" network from ospf -> setup and the network type from ospf -> interface screens.\n";
        	}
        	else if (pointToPointState == 2)
        	{
		       	message = message + "Neighbor can be configured only after the "+
					" network type for the interface "+
            		interfaceName+" is set to point-to-point network. Please configure interface "+
            		interfaceName+" network type from ospf -> interface screen.\n";
        	}
        	else
        	{
		       	message = message + "Neighbor can be configured only after the interface "+interfaceName+
            		" is added to the OSPF routing process "+processId+". Please configure interface "+
            		interfaceName+" network from ospf -> setup screen.\n";
        	}
        }
        // Compares the typed address with each interface's primary IP as a string; for example,
        // typing the same address that an interface holds as its primary IP adds an overlap error.
        // Secondary addresses are not checked.
        for (FirewallInterface firewallInterface : AsdmMainWindow.getFirePowerDevice().getSortedPorts()){
        	IpAddress ip = firewallInterface.getPrimaryIp();
        	if(ip !=null && neighborAddress.equals(ip.toString()) )
        	{
        		message += " The IP address "+neighborAddress+", may not overlap with the ipaddress of the interface "+
        			firewallInterface.getNameIf()+".\n";
        		break;
        	}
        }
        
        // Reaching here with any text means at least one check failed; the dialog shows them all
        // at once and the page reports failure.
        if (message.length()>0)
        {
            MessageDialogs.showMessage(this, message, 2);
            return false;
        }

        return true;
    }

    @Override
    public void applyChanges()
    {
        // Relies on the fields captured by validateInput; without a prior call processId is null
        // and Integer.parseInt throws NumberFormatException.
        neighbor = new OspfNeighbor(Integer.parseInt(processId),
                neighborAddress, interfaceName);
    }

    @Override
    public void initialize(int mode, Object data1, Object data2)
    {
        // Stored before the combos are filled, because the enabled state set below depends on it.
        this.mode = mode ;
        originalNeighbor = (OspfNeighbor)data1;

        // Both helpers clear their combo first, so calling initialize again does not duplicate
        // entries.
        populateProcessIds();
        populateInterfaces();

        // A new entry starts blank with every control enabled, whatever the mode.
        if (originalNeighbor == null)
        {
            form.interfaceCombo.setEnabled(true);
            form.processCombo.setEnabled(true);
            form.neighborField.setText("");
            form.neighborField.setEnabled(true);
        }
        else
        {
            // The id is converted to a String to match the String items from getProcessIds; if no
            // item matches, a non-editable JComboBox keeps its current selection.
            form.processCombo.setSelectedItem(
                    Integer.toString(
                            originalNeighbor.getProcessId()));
            // For an existing entry, process and interface stay fixed unless the mode is MODE_ADD;
            // the address is always editable.
            form.processCombo.setEnabled(mode == MODE_ADD);

            form.interfaceCombo.setSelectedItem(
                    originalNeighbor.getInterfaceName());
            form.interfaceCombo.setEnabled(mode == MODE_ADD);

            form.neighborField.setText(originalNeighbor.getAddress().toString());
            form.neighborField.setEnabled(true);
        }
    }
    
    private void populateInterfaces() 
    {
		form.interfaceCombo.removeAllItems();
		// Devices in the second model group use a separate fill helper; both calls pass the same
		// device, combo and false flag.
		if (AsdmMainWindow.getFirePowerDevice().isSecondModelGroup()) 
		{
			AsdmDeviceUtils.fillInterfaceComboForSecondGroup(AsdmMainWindow.getFirePowerDevice(),
							form.interfaceCombo, false);
		}
		else 
		{
			AsdmDeviceUtils.fillInterfaceCombo(AsdmMainWindow.getFirePowerDevice(),
							form.interfaceCombo, false);
		}
	}

    @Override
    public Object getResult()
    {
        // Stays null until applyChanges has run.
        return neighbor;
    }

    @Override
    public boolean hasHelp()
    {
        return true;
    }

    @Override
    public String getHelpId()
    {
        return "ae_ospf_neighbor_entry"; 
    }
    private void populateProcessIds()
    {
        form.processCombo.removeAllItems();
        OspfConfig proc = AsdmMainWindow.getFirePowerDevice().getAttributes().getOspfConfig();
        String[] ids = proc.getProcessIds();
        for(int i=0; i<ids.length; i++)
        {
            form.processCombo.addItem(ids[i]);
        }
    }

    @Override
    public boolean isChanged()
    {
        // A new entry always counts as changed; an edited one counts as changed when
        // OspfNeighbor.equals finds the rebuilt neighbor different.
        return originalNeighbor == null
                || !originalNeighbor.equals(neighbor); 
    }

	/**
	 * Returns 0 when the interface network is in an OSPF area and the interface is
	 * point-to-point, 1 when only the network is missing, 2 when only the
	 * point-to-point type is missing and 3 when both are missing.
	 */
	public  int getNeighborState(String interfaceName)
	{
  		boolean isNetworkConfigured = false;
  		boolean isPointToPointConfigured = false;
  	
  		// Walks areas, then networks, then addresses, skipping null networks and addresses,
  		// looking for one network that covers the interface's primary IP.
  		OspfArea[] areas = AsdmMainWindow.getFirePowerDevice().getAttributes().getOspfConfig().getAreas();
		for(int i=0; i<areas.length; i++)
  		{
  			OspfNetwork[] networks = areas[i].getNetworks();
  			for (int j=0; j<networks.length ; j++) {
  				OspfNetwork network = networks[j];
				if (network != null)
				{
					OspfNetworkAddress[] addrs = network.getAddresses();
					for (int k=0; k<addrs.length ; k++)
					{
						OspfNetworkAddress addr = addrs[k];
						if (addr != null)
						{
							IpAddress netAddr = new IpAddress(addr.getAddress());
							NetworkMask mask = new NetworkMask(addr.getMask());
							if(!netAddr.isNetworkAddress(addr.getMask()))
								netAddr = netAddr.getNetworkAddress(mask);
							IpAddress intAddr =  AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(interfaceName).getPrimaryIp();
							if (intAddr != null && netAddr.isSameAddress(intAddr.getNetworkAddress(mask)))
							{
								isNetworkConfigured =true;
								// This break leaves only the address loop; the outer loops keep
								// running, but the flag cannot go back to false.
								break;
							}
						}
					}
				}
			}
  		}  	

  		OspfInterface ospfIntf = AsdmMainWindow.getFirePowerDevice().getAttributes().getOspfInterfaces().getInterface(interfaceName);
  	
  		if(ospfIntf!=null )
  		{
  			// Any non-broadcast OSPF interface counts as point-to-point; an interface with no OSPF
  			// interface entry counts as not point-to-point.
  			isPointToPointConfigured = !ospfIntf.isBroadcast();
  		}	
    	// With both flags true the result is 0, with both false it is 3, with only the network
    	// true it is 2, and with only point-to-point true it is 1.
    	if(isNetworkConfigured&&isPointToPointConfigured)
    		return 0;
    	else if(!isNetworkConfigured && !isPointToPointConfigured)
    	{
    		return 3;
    	}
    	if(isNetworkConfigured)
    	{
    		return 2;
    	}
    	else
    		return 1;
    }
}
