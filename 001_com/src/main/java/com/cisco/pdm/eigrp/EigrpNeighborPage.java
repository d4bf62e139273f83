/*
 * Editor for one EIGRP neighbor entry (AS number, neighbor address and interface), shown in an
 * EigrpNeighborPanel and driven through the EditableItem calls. initialize fills the AS and
 * interface combos from the current device and loads the original entry. isActive reads the fields
 * into shared state and validates them; reset then builds the edited Neighbor from that state, and
 * getEditedValue and isModified3 report it. In edit mode the AS and interface are locked, and the
 * duplicate and one-neighbor-per-interface checks are skipped.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Neighbor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.util.Enumeration;

class EigrpNeighborPage implements EditableItem
{
    private EigrpNeighborPanel panel = new EigrpNeighborPanel();
    private Neighbor original;
    private Neighbor edited;
    /**
     * MODE_EDIT skips the existence checks and shows the edit title. MODE_CLONE keeps the AS and
     * interface editable when an entry is loaded.
     */
    private int mode;

    /**
     * Set by isActive from the form and read by reset, so reset must follow a successful isActive
     * call.
     */
    private String interfaceName;
    private String asNumber;
    private String ipAddress;

    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_CLONE = 3;

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public String getTitle()
    {
        // Any mode other than 2, clone included, shows the add title.
        return mode != 2 ? "Add EIGRP Neighbor Entry" : "Edit EIGRP Neighbor Entry";
    }

    @Override
    public boolean isActive()
    {
        // The fields are stored before validation so that reset can use them afterwards.
        asNumber = (String)panel.asCombo.getSelectedItem();
        ipAddress = panel.neighborField.getText().trim();
        interfaceName = (String)panel.interfaceCombo.getSelectedItem();
        int asInt;
        try
        {
            // A null selection or non-numeric text fails here; for example, an empty AS combo
            // yields null and parseInt throws NumberFormatException, which this catch handles.
            asInt = Integer.parseInt(asNumber);
        }
        catch(Exception ex)
        {
            MessageDialogs.showErrorAndFocus(this, panel.asCombo, "Please select a valid EIGRP AS.");
            return false;
        }
        // containsEntry is given the AS number itself, so scanning every process still matches
        // only entries with the same AS, address and interface.
        if(mode != 2)
        {
            Enumeration eigrpProcess2 = MainFrameController.currentDevice().getEigrpManager().getValueEnumeration();
            for(EigrpProcess eigrp2 = null; eigrpProcess2.hasMoreElements();)
            {
                eigrp2 = (EigrpProcess)eigrpProcess2.nextElement();
                if(eigrp2.getNeighborSet().containsEntry(asInt, ipAddress, interfaceName))
                {
                    MessageDialogs.showErrorAndFocus(this, panel.asCombo, "Entry already exists.");
                    return false;
                }
            }

        }
        // This check runs after the duplicate scan, so an empty address has already been compared
        // against the existing entries.
        if(ipAddress.length() == 0)
        {
            MessageDialogs.showErrorAndFocus(this, panel.neighborField, "Please enter a valid ip address.");
            return false;
        }
        if(!IpAddress.isValidAddress(ipAddress))
        {
            MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append("Cannot interpret the IP address: ").append(ipAddress).append(" for Neighbor.").toString());
            return false;
        }
        if(mode != 2)
        {
            Enumeration eigrpProcess3 = MainFrameController.currentDevice().getEigrpManager().getValueEnumeration();
            for(EigrpProcess eigrp3 = null; eigrpProcess3.hasMoreElements();)
            {
                eigrp3 = (EigrpProcess)eigrpProcess3.nextElement();
                // Outside edit mode, if any process already has an entry on the chosen interface,
                // a new neighbor there is rejected.
                if(eigrp3.getNeighborSet().hasEntryNamed(interfaceName) && IpAddress.isValidAddress(ipAddress))
                {
                    MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append("An EIGRP neighbor is already defined on the interface ").append(interfaceName).append(". Only ").append("one neighbor is allowed on point-to-point ").append("interfaces.").toString());
                    return false;
                }
            }

        }
        // 0 accepts the interface. 3 reports that both the network and the type are missing, 2
        // only the type, and any other non-zero value only the network.
        int check_if = checkNetworkType(interfaceName);
        if(check_if != 0)
        {
            if(check_if == 3)
            {
                MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append("Neighbor can be configured only after the interface ").append(interfaceName).append(" is added to the EIGRP ").append("routing process ").append(asNumber).append(" and the network ").append("type for the interface ").append(interfaceName).append(" is set to ").append("point-to-point network. Please configure interface ").append(interfaceName).append(" network from eigrp -> setup and the network type from ").append("eigrp -> interface screens.").toString());
                return false;
            }
            if(check_if == 2)
            {
                MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append("Neighbor can be configured only after the ").append(" network type for the interface ").append(interfaceName).append(" is set to point-to-point network. Please configure interface ").append(interfaceName).append(" network type from eigrp -> interface screen.").toString());
                return false;
            } else
            {
                MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append("Neighbor can be configured only after the interface ").append(interfaceName).append(" is added to the EIGRP ").append("routing process ").append(asNumber).append(". Please configure interface ").append(interfaceName).append(" network from eigrp -> setup screen.").toString());
                return false;
            }
        }
        // Every interface is checked: the neighbor may not equal any interface's primary address,
        // and for the chosen interface it must also lie within that interface's subnet.
        for(FirewallInterface element : MainFrameController.currentDevice().getInterfaces())
        {
            IpAddress primaryIp = element.getPrimaryIp();
            if(primaryIp != null && ipAddress.equals(primaryIp.toString()))
            {
                MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append(" The IP address ").append(ipAddress).append(" may not be the same as ").append("the IP address of the interface ").append(element.getNameIf()).append(".").toString());
                return false;
            }
            if(interfaceName.equals(element.getNameIf()))
            {
                IpAddress newStaticIp = new IpAddress(ipAddress);
                if(isOutsideSubnet(primaryIp, element, newStaticIp))
                {
                    MessageDialogs.showErrorAndFocus(this, panel.neighborField, (new StringBuilder()).append(" The IP address ").append(ipAddress).append(" is in a different subnet ").append("from the interface ").append(element.getNameIf()).append(".").toString());
                    return false;
                }
            }
        }

        return true;
    }

    // An interface without a primary address counts as a different subnet.
    private boolean isOutsideSubnet(IpAddress primaryIp, FirewallInterface fif, IpAddress newStaticIp)
    {
        if(primaryIp == null)
            return true;
        NetworkMask mask = fif.getIpMask();
        IpAddress firstHost = primaryIp.getFirstHost(mask);
        IpAddress lastHost = primaryIp.getLastHost(mask);
        return newStaticIp.isAfter(lastHost) || newStaticIp.isBefore(firstHost);
    }

    @Override
    public void reset()
    {
        // Parses the AS stored by isActive; calling reset before isActive has run would pass null
        // to parseInt and throw.
        edited = new Neighbor(Integer.parseInt(asNumber), ipAddress, interfaceName);
    }

    @Override
    public void initialize(int mode, Object item, Object arg2)
    {
        this.mode = mode;
        original = (Neighbor)item;
        // The combos are refilled before anything is selected, so the original's AS and interface
        // are chosen from fresh lists.
        refreshAsList();
        refreshInterfaceList();
        if(original == null)
        {
            panel.interfaceCombo.setEnabled(true);
            panel.asCombo.setEnabled(true);
            panel.neighborField.setText("");
            panel.neighborField.setEnabled(true);
        } else
        {
            // The AS is selected as a string because the combo holds the string ids returned by
            // getProcessIds.
            panel.asCombo.setSelectedItem(Integer.toString(original.getProcessId()));
            panel.asCombo.setEnabled(mode == 3);
            panel.interfaceCombo.setSelectedItem(original.getInterfaceName());
            panel.interfaceCombo.setEnabled(mode == 3);
            panel.neighborField.setText(original.getAddress().toString());
            panel.neighborField.setEnabled(true);
        }
    }

    private void refreshInterfaceList()
    {
        // Clearing the combo first stops repeated initialize calls from piling up items.
        panel.interfaceCombo.removeAllItems();
        AsdmDeviceUtils.populateInterfaceComboFiltered(MainFrameController.currentDevice(), panel.interfaceCombo, false);
    }

    @Override
    public Object getEditedValue()
    {
        return edited;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "rtg_eigrp_neighbor_ae";
    }

    private void refreshAsList()
    {
        panel.asCombo.removeAllItems();
        String asList[] = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
        for(int i = 0; i < asList.length; i++)
            panel.asCombo.addItem(asList[i]);

    }

    @Override
    public boolean isModified3()
    {
        // A new entry always counts as modified; otherwise Neighbor.equals compares the original
        // with the copy that reset builds.
        return original == null || !original.equals(edited);
    }

    // The network type is not checked; 0 means the interface is accepted.
    public int checkNetworkType(String interfaceName)
    {
        int network_type = 0;
        return network_type;
    }
}



