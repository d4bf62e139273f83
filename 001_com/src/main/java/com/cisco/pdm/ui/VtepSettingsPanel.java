/*
 * Edits the current device's NveInterface through a VxlanPanel. onOpen copies the stored port,
 * encapsulation flag, source interface, peer IP and default multicast group into the controls.
 * isValid checks the port, both addresses and the chosen interface's MTU. onUpdate writes the
 * controls back into the same NveInterface object. The NVE check box, the recipient check box and
 * the two radios drive row and field enabling through actionPerformed and setVtepFieldsEnabled,
 * and these events and combo changes enable Apply. The interface combo starts with "--- None ---",
 * so index 0 means no source interface both on load and on save.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.NveInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class VtepSettingsPanel extends PanelController implements 
	ItemListener, ActionListener
{
    
    //local variables
    private VxlanPanel vxlanPanel = null;
    /**
     * Fetched once in the constructor and shared by onOpen, which reads it, and onUpdate, which
     * changes it in place.
     */
    NveInterface nveInterface;
    
    //constructor
    public VtepSettingsPanel(TabPage parent, ManagerApplet context)
    {
        super(parent, context);
		vxlanPanel  = new VxlanPanel();                    
		nveInterface = MainFrameController.currentDevice().
				getAclConfig();
        // The combo is filled before setupComponents adds its item listener, so the selection
        // events from these first additions do not enable Apply.
        populateInterfaceBox(MainFrameController.currentDevice(), 
				vxlanPanel.vtepInterfaceCombo);
        setupComponents();
    }
    
    private void setupComponents()
    {
		vxlanPanel.spacing .bindButton(getApplyButton());
		vxlanPanel.multicastField .bindButton(getApplyButton());
        vxlanPanel.peerIpField.bindButton(getApplyButton());
		
        vxlanPanel.nveCheckBox.addActionListener(this);

        vxlanPanel.packetRecipientCheck.addActionListener(this);
        vxlanPanel.vtepInterfaceCombo.addItemListener(this);

		vxlanPanel.peerVtepRadio.addActionListener(this);
        vxlanPanel.multicastGroupRadio.addActionListener(this);

        // Rows change visibility only on phase-two devices, with one layout for the system frame
        // and another for any other frame. On other devices the rows keep the visibility the panel
        // was built with.
        if (MainFrameController.currentDevice().isPhaseTwo()) 
        {
            if (MainFrameController.getInstance2().isSystemFrame())
            {   
                //hide the VTEP rows
                ExtendedFormBuilder.setRowVisible(vxlanPanel.portLabel, true);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.nveCheckBox, false);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.vtepLabel, false);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.peerVtepRadio, false);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.multicastGroupRadio, false);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.packetRecipientCheck, false);                
                ExtendedFormBuilder.setRowVisible(vxlanPanel.reachabilityNote, false);
            }        
            else
            {   
                //show the VTEP rows
                ExtendedFormBuilder.setRowVisible(vxlanPanel.portLabel, false);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.nveCheckBox, true);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.vtepLabel, true);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.packetRecipientCheck, true);                
                ExtendedFormBuilder.setRowVisible(vxlanPanel.peerVtepRadio, true);
                ExtendedFormBuilder.setRowVisible(vxlanPanel.multicastGroupRadio, false);
            }
        }
    }
    
    @Override
    public void onOpen()
    {
		// The stored port is shown as is. onUpdate maps a field value of -1 back to 0.
		vxlanPanel.spacing.setIntValue(nveInterface.getVxlanPort());
        vxlanPanel.nveCheckBox.setSelected(nveInterface.isEncapsulation());
        
        // The recipient box is checked when a peer IP, a default multicast group or both are
        // stored.
        vxlanPanel.packetRecipientCheck.setSelected(
				nveInterface.getPeerIp() != null || 
                nveInterface.getDefaultMcastGroup() != null);
        
		// With no stored source interface, index 0, the "--- None ---" entry, is selected.
		if(nveInterface.getSourceInterface() != null)
        	vxlanPanel.vtepInterfaceCombo.setSelectedItem(
					nveInterface.getSourceInterface());
        else
        	vxlanPanel.vtepInterfaceCombo.setSelectedIndex(0);
        
        // Peer VTEP is the default choice. Because the peer IP is tested first, it wins when both
        // values are stored. The multicast radio is chosen only when there is no peer IP but there
        // is a group.
        vxlanPanel.peerVtepRadio.setSelected(true);
        
        if(nveInterface.getPeerIp()!=null)
        {
            vxlanPanel.peerVtepRadio.setSelected(true);
            vxlanPanel.peerIpField.setText(nveInterface.getPeerIp());
        }
        else if(nveInterface.getDefaultMcastGroup() != null)
        {
            vxlanPanel.multicastGroupRadio.setSelected(true);
            vxlanPanel.multicastField.setText(
					nveInterface.getDefaultMcastGroup());
        }
        // This must follow the recipient box update above, because setVtepFieldsEnabled reads that
        // box to decide the radio rows.
        setVtepFieldsEnabled(nveInterface.isEncapsulation());
        
        // Each address field is enabled only when its radio is both selected and enabled.
        // Disabling the radio rows therefore disables both fields.
        vxlanPanel.peerIpField.setEnabled(
				vxlanPanel.peerVtepRadio.isSelected()&&
                vxlanPanel.peerVtepRadio.isEnabled());
        
        vxlanPanel.multicastField.setEnabled(
				vxlanPanel.multicastGroupRadio.isSelected() &&
                vxlanPanel.multicastGroupRadio.isEnabled());
    }
	
	@Override
	public boolean isValid()
	{
        // intValue holds the lower bound passed to the port check below.
        int intValue = NveInterface.MIN_VXLAN_PORT;
        
		String peerRangeError = 
				"The Peer VTEP ip address should not be in the range of "+
				FirewallInterface.multicastLow + " to 255.255.255";
        
        String multicastRangeError1 = 
				"Multicast Group IP Address is not valid. " +
				"It should be in the range of "+FirewallInterface.multicastLow + 
				" to " +
                FirewallInterface.multicastHigh + ".";
        
        String multicastRangeError2 = 
				"Multicast Group IP Address should be in the range of "+
				FirewallInterface.multicastLow + " to " +
                FirewallInterface.multicastHigh + ".";
        
        
        // An empty port field skips validation. Any other text must be an integer from
        // MIN_VXLAN_PORT to MAX_VXLAN_PORT.
        if(vxlanPanel.spacing.getText().trim().length()>0)
        {
            if(!FormValidator.validateIntegerField(this, vxlanPanel.spacing, 
					intValue, NveInterface.MAX_VXLAN_PORT))
			{             
				return false;
			}
        }
        
        FirewallInterface selectedIf = null;
        
        // The source interface is found by nameif only when NVE is checked and an entry above
        // index 0 is selected. Otherwise selectedIf stays null and the MTU step is skipped.
        if(vxlanPanel.nveCheckBox.isSelected() && 
				vxlanPanel.vtepInterfaceCombo.getSelectedIndex() > 0)
        {
            Object selectedName = vxlanPanel.vtepInterfaceCombo.getSelectedItem();
            for(FirewallInterface iface : MainFrameController.currentDevice().getInterfaces())
            {
                if(selectedName.equals(iface.getNameIf()))
                {
                    selectedIf = iface;
                    break;
                }
            }
        }
        
        // The emptiness checks apply only to enabled fields. With the recipient box on, only the
        // field whose radio is selected is enabled.
        if(vxlanPanel.packetRecipientCheck.isSelected() && 
				vxlanPanel.packetRecipientCheck.isEnabled())
        {
			if(vxlanPanel.multicastField.isBlank() && 
					vxlanPanel.multicastField.isEnabled())
			{
			    StandardDialog2.showMessage(this, 
						" The Multicast group ip address cannot be empty.", 
						2);
							
			    return false;
			}
        
        	if(vxlanPanel.peerIpField.isBlank() && 
					vxlanPanel.peerIpField.isEnabled())
			{
			    StandardDialog2.showMessage(this, 
						"The Peer VTEP ip address cannot be empty.", 
						2);
							
			    return false;
			}
        }
        if(selectedIf!=null)
        {
			// Validation also changes the chosen interface. An MTU below 1554 is set to 1554 after
			// an information dialog, and this happens before the address checks, so a later failed
			// check leaves the new MTU in place.
			if(1554 > selectedIf.getMtu())
			{
		    	StandardDialog2.showTitledMessage(vxlanPanel, 
						"Information", 
						"Interfaec MTU will be changed to the standard VTEP MTU value of 1554.", 
						0);
			
		    	selectedIf.setMtu(1554);
			}
        }
        
        String peerVal = vxlanPanel.peerIpField.getText();
        IpAddress peerAddress = null;
        
        // The peer address is checked only when its text is non-empty and the peer radio is
        // selected and enabled. It must be valid IPv4, must lie below multicastLow, and no VNI
        // interface may have a multicast group.
        if(peerVal.length()!=0)
        {
            if(vxlanPanel.peerVtepRadio.isEnabled() && 
					vxlanPanel.peerVtepRadio.isSelected())
            {
                if(!com.cisco.pdm.pdmdata.IpAddress.isValidIpv4(peerVal))
                {
					StandardDialog2.showMessage(this, 
							"The Peer VTEP ip address is not valid.", 
							2);
                    
                    vxlanPanel.peerIpField.requestFocus();
                    
					return false;
                }
                
                // isGreaterOrEqual makes multicastLow itself an invalid peer address.
                peerAddress = new IpAddress(peerVal);
                
                if(peerAddress.isGreaterOrEqual(FirewallInterface.multicastLow))
                {
					StandardDialog2.showMessage(this, 
							peerRangeError, 
							2);
                    
                    vxlanPanel.peerIpField.requestFocus();
                    
					return false;
                }
                else
                {
                    if(!allVniWithoutMulticast())
                    {
                        StandardDialog2.showMessage(vxlanPanel, 
                            "One or more VNI interfaces configured with Multicast Group IP Address. " +
                                "Please remove Multicast Group IP Address configuration from all " + 
                                "VNI interfaces of this NVE to configure VTEP peer ip address.",
								2);
                        
                        vxlanPanel.peerIpField.requestFocus();
                        
						return false;
                    }
                }
            }
        }
        
        IpAddress mcastIp = null;
        
        // The group is checked only when its text is non-empty and the multicast radio is selected
        // and enabled. It must be valid IPv4 and lie from multicastLow to multicastHigh, with both
        // ends accepted.
        String mcastVal = vxlanPanel.multicastField.getText();
        
        if(mcastVal.length()!=0)
        {
            if(vxlanPanel.multicastGroupRadio.isEnabled() && 
					vxlanPanel.multicastGroupRadio.isSelected()) 
            {
                if(!com.cisco.pdm.pdmdata.IpAddress.isValidIpv4(mcastVal))
                {
					StandardDialog2.showMessage(this, 
							multicastRangeError1, 
				    		2);
                    
                    vxlanPanel.multicastField.requestFocus();
                    
					return false;
                }
                
                mcastIp = new IpAddress(mcastVal);
                
                if(mcastIp.isLessThan(FirewallInterface.multicastLow) || 
						mcastIp.isGreaterThan(FirewallInterface.multicastHigh))
                {
					StandardDialog2.showMessage(this, 
							multicastRangeError2, 
				    		2);
                    
                    vxlanPanel.multicastField.requestFocus();
                    
					return false;
                }
            }
        }
        
        return true;
	}
	
	@Override
	public void onUpdate()
	{   
        // A getIntValue result of -1 is saved as port 0. Any other value is saved unchanged.
        if(vxlanPanel.spacing.getIntValue()==-1)
			nveInterface.setVxlanPort(0);
		else
			nveInterface.setVxlanPort(vxlanPanel.spacing.getIntValue());	
        
        nveInterface.setEncapsulation(vxlanPanel.nveCheckBox.isSelected());
		
		// With NVE unchecked, the peer IP, multicast group and source interface are all cleared.
		// With NVE checked, only the selected radio's address is kept and the other is set to
		// null, so at most one of the two is stored.
		if(vxlanPanel.nveCheckBox.isSelected())
		{
			if(vxlanPanel.vtepInterfaceCombo.getSelectedIndex()!=0)
				nveInterface.setSourceInterface(
						(String)vxlanPanel.vtepInterfaceCombo.getSelectedItem());
			else
				nveInterface.setSourceInterface(null);
			
			if(vxlanPanel.packetRecipientCheck.isSelected())
			{
				if(vxlanPanel.peerVtepRadio.isSelected())
				{
					// Whitespace-only text counts as empty and clears the value, but non-blank
					// text is stored untrimmed. The multicast branch below works the same way.
					if(vxlanPanel.peerIpField.getText().trim().length()>=1)
						nveInterface.setPeerIp(vxlanPanel.peerIpField.getText());
					else
						nveInterface.setPeerIp(null);
					
					nveInterface.setDefaultMcastGroup(null);
				}
				else if(vxlanPanel.multicastGroupRadio.isSelected())
				{
					if(vxlanPanel.multicastField.getText().trim().length()>=1)
						nveInterface.setDefaultMcastGroup(
								vxlanPanel.multicastField.getText());
					else
						nveInterface.setDefaultMcastGroup(null);
					
					nveInterface.setPeerIp(null);
				}           
			}
			else
			{
				nveInterface.setDefaultMcastGroup(null);
				nveInterface.setPeerIp(null);
			}
		}
		else
		{
			nveInterface.setDefaultMcastGroup(null);
            nveInterface.setPeerIp(null);
            nveInterface.setSourceInterface(null);
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent arg0)
	{
		// Any combo item event, including the deselection of the old item, enables Apply.
		if(!getApplyButton().isEnabled())
			getApplyButton().setEnabled(true);		
	}
	
	/**
	 * Enables or disables the interface and recipient rows from value. The radio and note rows
	 * then follow the recipient box's resulting state.
	 */
	public void setVtepFieldsEnabled(boolean value)
	{
		ExtendedFormBuilder.setRowEnabled(vxlanPanel.vtepLabel, value);
		
		ExtendedFormBuilder.setRowEnabled(
				vxlanPanel.vtepInterfaceCombo, value);
		
		ExtendedFormBuilder.setRowEnabled(
				vxlanPanel.packetRecipientCheck, value);
        
		// value2 reads the recipient box after its row was enabled or disabled above, so this call
		// order matters.
		boolean value2 = vxlanPanel.packetRecipientCheck.isSelected()&&
        		vxlanPanel.packetRecipientCheck.isEnabled();
		
		ExtendedFormBuilder.setRowEnabled(vxlanPanel.peerVtepRadio, value2);
        ExtendedFormBuilder.setRowEnabled(
				vxlanPanel.multicastGroupRadio, value2);
        
        ExtendedFormBuilder.setRowEnabled(
				vxlanPanel.reachabilityNote, value2);
	}
	
	/**
	 * Fills a combo with "--- None ---" followed by each eligible interface's nameif. Interfaces
	 * that have no nameif, or are internal, loopback or VNI, are always skipped. An interface that
	 * is already a VTEP source is listed even if it is failover, a state interface, a redundant or
	 * channel member, BVI, tunnel, virtual or management. Otherwise those kinds are excluded,
	 * management only when getModeFlag equals secondaryState.
	 */
	public static void populateInterfaceBox(Firewall device,
            JComboBox interfaceBox){
		
		FirewallInterface[] ifaces = device.getInterfaces();
		interfaceBox.removeAllItems();
		interfaceBox.addItem("--- None ---");
		
		
		for(FirewallInterface iface : ifaces) {
			if (iface.getNameIf() != null && 
				!iface.isInternal() && !iface.isLoopback() 
				&& !iface.isVni() 
				&& (!iface.isFailover() 
					&& !device.getRouteConfig().matchesStateInterface(iface) 
					&& !iface.isRedundantMember() 
					&& !iface.isChannelMember() 
					&& !iface.isBvi() 
					&& !iface.isTunnel() 
					&& !iface.isVirtual()
					&& (!iface.isManagement() 
							|| device.getModeFlag()!=Firewall.
							secondaryState) 
					|| iface.isVtepSource())) 
			{
				interfaceBox.addItem(iface.getNameIf());
			}
		}
	}
	
	/**
	 * Returns false at the first VNI interface that has a multicast group, and true otherwise,
	 * including when there are no VNI interfaces.
	 */
	private boolean allVniWithoutMulticast()
	{
	    Firewall firewall = MainFrameController.currentDevice();
	    FirewallInterface[] interfaces = firewall.getInterfaces();
	    boolean allwithoutmulticast = true;
	    
	    for (FirewallInterface iface : interfaces )
	    {
	        if(iface.isVni() == true)
	        { 
	            if(iface.getMcastGroup() != null)
	            {
	                allwithoutmulticast = false;
	                break;
	            }
	        }
	    }    
	    return allwithoutmulticast;
	}

	@Override
	public Container createContent()
	{
		return vxlanPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each of the four action sources recomputes all enabling from the current control states
		// and then enables Apply.
		setVtepFieldsEnabled(vxlanPanel.nveCheckBox.isSelected());
		
		vxlanPanel.peerIpField.setEnabled(
				vxlanPanel.peerVtepRadio.isSelected()&&
				vxlanPanel.peerVtepRadio.isEnabled());
		
		vxlanPanel.multicastField.setEnabled(
				vxlanPanel.multicastGroupRadio.isSelected() &&
				vxlanPanel.multicastGroupRadio.isEnabled());
		
		getApplyButton().setEnabled(true);		
	}
}
