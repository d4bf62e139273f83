package com.cisco.pdm.interfaces;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.ui.pages.ConfigPage;
import com.cisco.pdm.util.FeatureFlags;
import com.cisco.pdm.pdmdata.AddressAssignment;
import com.cisco.pdm.pdmdata.IndexedEntryMap;
import com.cisco.pdm.pdmdata.ServiceManager;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ProductInfo;
import com.cisco.pdm.pdmdata.VpdnCredentials;
import com.cisco.pdm.pdmdata.InterfaceCollection;
import com.cisco.pdm.pdmdata.SwitchInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.VpdnGroup;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Vector;
import javax.swing.event.ListSelectionListener;

public class InterfaceEditor2 
    implements ConfigPage, ActionListener, ItemListener, ListSelectionListener, FocusListener
{
    InterfaceDialog dialogParent;
    InterfaceGeneralPanel panel;
    InterfaceSelectionPanel selection;
    private boolean editing;
    int mode = 0;
    boolean dirty = false;
    FirewallInterface currentInterface;
    InterfaceConfig config2;
    ServiceManager serviceManager;
    /**
     * Feature flags and advanced mode are read once, when the editor is built; later device
     * changes are not seen.
     */
    private Firewall devixe = AsdmMainWindow.getFirePowerDevice();
    private boolean aeVlanGeneral = devixe.isFeatureSupported(67);
    private boolean featureFlag55 = devixe.isFeatureSupported(55);
    private boolean bridgeGroupEnabled = devixe.isFeatureSupported(203);
    boolean advancedMode = devixe.isAdvancedMode();
    private boolean ignoreEvents;

    /**
    * Applies the edited settings to the interface.
    * @return true if a new interface was set up or an existing one was changed
    */
    public boolean saveInterface()
    {
        Firewall devixe = this.devixe;
         
        if (!editing)
        {
            String fullName = config2.portName;

            // Only a positive subinterface ID extends the name, e.g. port "Gi0/1" with ID 5 gives
            // "Gi0/1.5"; zero keeps the base name.
            if (config2.subinterfaceId > 0L)
                fullName = fullName + "." + config2.subinterfaceId;
            
            currentInterface = devixe.findPort(fullName);
            
            // Any dot after the first character counts as a subinterface, and then the parent
            // port, if found, is marked in use.
            if (fullName.indexOf(".") > 0)
            {
                FirewallInterface mainInt = devixe.findPort(config2.portName);
                if (mainInt != null)
                    mainInt.setInUse(true);
            }
            
            // An existing port is reused and only loses its pending flag; secondary VLANs are
            // copied only onto a newly built interface.
            if (currentInterface == null)
            {
                currentInterface = new FirewallInterface(
                    AsdmMainWindow.getFirePowerDevice(),
                    fullName, 
                    config2.vlanId,
                    config2.ifName);
                
                currentInterface.setNew(true);
                currentInterface.setSecondaryVlans(config2.secondaryVlans);
                currentInterface.setSecondaryVlanList(config2.secondaryVlanList);
            }
            else
                currentInterface.setPending(false);
            
            if (config2.isMonitoring)
            {
                currentInterface.setMonitoringEnabled(true);
                currentInterface.setSortKey(config2.sortKey);
                currentInterface.setTxRingSize(config2.txRingSize);
                currentInterface.setRxRingSize(config2.rxRingSize);
            }
            
            currentInterface.setUp(config2.isUp);
            
            if (FeatureFlags.isFeatureOn() || advancedMode)
                 currentInterface.setMonitored(config2.isMonitored);
            
            currentInterface.setZoneName(config2.zoneName);
            
            currentInterface.setVlanName(config2.vlanName);
            currentInterface.setPriority(config2.priority);
            currentInterface.setNameIf(config2.ifName);
            
            // The interface is shut down exactly when it is not selected.
            currentInterface.setShutdown(!config2.isSelected);
            
            currentInterface.setFailoverLink(config2.isFailoverLink);
            currentInterface.setSpeedMode(config2.speedMode);
            currentInterface.setSlave(config2.isSlave);
            
            // Both members are marked as owned by the base port name, not by fullName. A member
            // that is not found trips the assert only when assertions are enabled; its name is
            // recorded either way.
            if (config2.isRedundant)
            {
                currentInterface.setRedundant(config2.isRedundant);
                FirewallInterface intf2 = devixe.findPort(config2.primaryMember);
                if (intf2 != null)
                {
                    intf2.setRedundantMember(true);
                    intf2.setRedundantOwner(config2.portName);
                }
                else 
                    assert(false) : config2.primaryMember;
                
                currentInterface.setPrimaryMember(config2.primaryMember);
                
                FirewallInterface intf3 = devixe.findPort(config2.secondaryMember);
                if (intf3 != null)
                {
                    intf3.setRedundantMember(true);
                    intf3.setRedundantOwner(config2.portName);
                }
                else
                    assert(false) : config2.secondaryMember;
                
                currentInterface.setSecondaryMember(config2.secondaryMember);                
            }
            
            if (config2.isVni)
            {
                currentInterface.setVni(config2.isVni);
                currentInterface.setVniId(config2.vniId);
                currentInterface.setNveId(config2.nveId);
                currentInterface.setMulticastGroup(config2.multicastGroup);
                
                // A non-empty zone must be a decimal integer, otherwise Integer.parseInt throws
                // NumberFormatException.
                if (!config2.zone.equals(""))
                    currentInterface.setZoneId(Integer.parseInt(config2.zone));
            }
            
            if (config2.isLocked)
                currentInterface.setLocked(true);
            
            if (config2.isFailover)
                currentInterface.setFailover(true);
            
            if (config2.isEtherChannel)
            {
                currentInterface.setEtherChannel(config2.isEtherChannel);
                currentInterface.setChannelGroup(config2.channelGroup);
                
                currentInterface.setChannelOption(config2.channelOption);
                currentInterface.setChannelMember(config2.isChannelMember);
                
                // Load balance and LACP rate are group-wide: every EtherChannel member with the
                // same channel group gets the same value; members without a group are skipped.
                if (config2.loadBalance != null)
                {
                    currentInterface.setLoadBalance(config2.loadBalance);
                    
                    String cg = config2.channelGroup;
                    
                    // propagate to all members of the same channel group
                    for (FirewallInterface member : AsdmMainWindow.getFirePowerDevice().copyPorts())
                    {
                        if (member.isEtherChannelMember() && (member.getChannelGroup() != null) && member.getChannelGroup().equals(cg))
                            member.setLoadBalance(config2.loadBalance);
                    }
                }
                
                if (config2.lacpRate != null)
                {
                    currentInterface.setLacpRate(config2.lacpRate);
                
                    String cg = config2.channelGroup;
                    
                    for (FirewallInterface member : AsdmMainWindow.getFirePowerDevice().copyPorts())
                    {
                        if (member.isEtherChannelMember() && (member.getChannelGroup() != null) && member.getChannelGroup().equals(cg))
                            member.setLacpRate(config2.lacpRate);
                    }
                }

            }            
            else if (config2.isChannelMember)
            {
                currentInterface.setChannelMember(config2.isChannelMember);
                currentInterface.setChannelGroup(config2.channelGroup);
            }
            
            // A zone ID of -1 means no zone and is neither stored nor added to the zone table.
            if (featureFlag55 && (config2.zoneId != -1))
            {
                currentInterface.setZoneId(config2.zoneId);
                devixe.getZoneTable().addEntry(config2.zoneId);
            }
            
            // The zone string goes through Integer.valueOf, so a non-empty value must be numeric.
            if (bridgeGroupEnabled && !InputValidator.isNullOrEmpty(config2.zone))
            {
                currentInterface.setZone(config2.zone);
                currentInterface.setManagementOnly(config2.isManagementOnly);
                devixe.getZoneTable().addEntry(Integer.valueOf(config2.zone));
            }
            
            // Address source precedence: DHCP, then PPPoE, then the static address and mask.
            if (config2.dhcpSettings.isDhcpEnabled())
                applyDhcpSettings(currentInterface);
            else
            {
                if (config2.pppoeSettings.isPppoeEnabled())
                    applyPppoeSettings(currentInterface);
                else
                    currentInterface.setIpAndMask(config2.ipAddress, config2.netMask);
            }
            
            // Must follow the address assignment: when the device is not in its normal state, the
            // standby address and mask replace the address just set.
            if (config2.isAutoNegotiate)
            {
                currentInterface.setAutoNegotiate(config2.isAutoNegotiate);
                currentInterface.setManagementOnly(config2.isManagementOnly);
                currentInterface.setZone(config2.zone);

                if (!devixe.isNormalState())
                    currentInterface.setIpAndMask(config2.standbyIpAddress, config2.standbyNetMask);
            }
            
            selection.setInterfaceInfo(currentInterface);
            
            if (config2.isAdminPending)
            {
                AdminStateRules.setPending(fullName, true);
                dialogParent.interfaceTable.getInterfaceModel().fireTableDataChanged();
            }
            
            // The create path always reports a change.
            return true;
        }
        else
        {
            boolean didChange = false;
            
            // VLAN IDs are compared only while the VLAN field is editable, so a disabled field
            // never changes them.
            if (panel.vlanIdField.isEnabled())
            {
                if (currentInterface.getVlanId() != config2.vlanId)
                {
                    currentInterface.setVlanId(config2.vlanId);
                    didChange = true;
                }
                if (!currentInterface.getSecondaryVlans().equals(config2.secondaryVlans))
                {
                    currentInterface.setSecondaryVlans(config2.secondaryVlans);
                    currentInterface.setSecondaryVlanList(config2.secondaryVlanList);
                    didChange = true;
                }
            }
            
            if (currentInterface.isUp() != config2.isUp)
            {
                didChange = true;
                currentInterface.setUp(config2.isUp);
            }
            
            if (currentInterface.isMonitored() != config2.isMonitored)
            {
                didChange = true;
                currentInterface.setMonitored(config2.isMonitored);
            }
            
            // Toggling slave state reapplies the configured address, but only when the interface
            // is up and an address is set.
            if (currentInterface.isSlave() != config2.isSlave)
            {
                didChange = true;
                currentInterface.setSlave(config2.isSlave);
                if (config2.isUp && (config2.ipAddress != null))
                    currentInterface.setIpAndMask(config2.ipAddress, config2.netMask);
            }

            // The old member names are captured before the setters overwrite them. A former member
            // is released only if it is neither new member, so a swap releases nothing. Example:
            // old (A, B), new (B, C): B and C are marked as members and only A is released.
            if (config2.isRedundant)
            {
                String mem = currentInterface.getPrimaryMember();
                String amem = currentInterface.getSecondaryMember();
                if (!mem.equals(config2.primaryMember))
                {
                    FirewallInterface intf2 = devixe.findPort(config2.primaryMember);
                    if (intf2 != null)
                        intf2.setRedundantMember(true);
                    else
                        assert(false) : config2.primaryMember;
                    currentInterface.setPrimaryMember(config2.primaryMember);
                    didChange = true;
                }
                if (!amem.equals(config2.secondaryMember))
                {
                    FirewallInterface intf2 = devixe.findPort(config2.secondaryMember);
                    if (intf2 != null)
                        intf2.setRedundantMember(true);
                    else
                        assert(false) : config2.secondaryMember;
                    currentInterface.setSecondaryMember(config2.secondaryMember);
                    didChange = true;
                }
                
                // a former member that is no longer part of the pair is released
                if (!mem.equals(config2.primaryMember) && !mem.equals(config2.secondaryMember))
                {
                    FirewallInterface intf3 = devixe.findPort(mem);
                    if (intf3 != null)
                        intf3.setRedundantMember(false);
                    else
                        assert(false) : mem;
                }

                if (!amem.equals(config2.primaryMember) && !amem.equals(config2.secondaryMember))
                {
                    FirewallInterface intf3 = devixe.findPort(amem);
                    if (intf3 != null)
                        intf3.setRedundantMember(false);
                    else
                        assert(false) : amem;
                }
            }
            
            if (config2.isEtherChannel)
            {
                currentInterface.setEtherChannel(config2.isEtherChannel);
                if (currentInterface.getChannelOption() != config2.channelOption)
                {
                    didChange = true;
                    currentInterface.setChannelOption(config2.channelOption);
                }
                currentInterface.setChannelGroup(config2.channelGroup);
                currentInterface.setChannelMember(config2.isChannelMember);
                if (membersChanged())
                   didChange = true; 
            }
            else if (config2.isChannelMember)
            {
                currentInterface.setChannelMember(config2.isChannelMember);
                currentInterface.setChannelGroup(config2.channelGroup);
                // A port priority of -1 is stored as 0.
                currentInterface.setPortPriority(config2.portPriority == -1 ? 0 : config2.portPriority);
                currentInterface.setMemberMode(config2.memberMode);
                
                if (membersChanged())
                     didChange = true; 
            }
            
            if (config2.isVni)
            {
                if (currentInterface.getVniId() != config2.vniId)
                {
                    currentInterface.setVniId(config2.vniId);
                    didChange = true;
                }
                if (currentInterface.getNveId() != config2.nveId)
                {
                    currentInterface.setNveId(config2.nveId);
                    didChange = true;
                }

                if (!currentInterface.getZone().equals(config2.zone))
                {
                    currentInterface.setZone(config2.zone);
                    didChange = true;                    
                }
                
                // A null multicast group counts as empty, so null and "" do not register as a
                // change.
                String group = currentInterface.getMulticastGroup();
                
                if (group == null)
                    group = "";
                
                if (!group.equals(config2.multicastGroup))
                {
                    currentInterface.setMulticastGroup(config2.multicastGroup);
                    didChange = true;
                }
            }
            
            // A null speed mode is treated as empty before comparing.
            String rnm = currentInterface.getSpeedMode();
            
            if (rnm == null)
                rnm = "";
            
            if (!config2.speedMode.equals(rnm))
            {
                didChange = true;
                currentInterface.setSpeedMode(config2.speedMode);
            }
                       
            if (currentInterface.isInterfaceEnabled() != config2.isSelected)
            {
                currentInterface.setShutdown(!config2.isSelected);
                didChange = true;
            }
            
            if (currentInterface.isFailoverLink() != config2.isFailoverLink)
            {
                currentInterface.setFailoverLink(config2.isFailoverLink);
                didChange = true;
            }           
            
            if (currentInterface.isFlowControl() != config2.flowControl)
            {
                currentInterface.setFlowControl(config2.flowControl);
                didChange = true;
            }
            if (currentInterface.isDefaultInterface() != config2.isDefault)
            {
                currentInterface.setDefaultInterface(config2.isDefault);
                didChange = true;
            }
            
            // A null nameif is treated as empty, so clearing an unnamed interface is not a change.
            String ifName = currentInterface.getNameIf();
            
            if (ifName == null)
                ifName = "";
            
            if (!config2.ifName.equals(ifName))
            {
                currentInterface.setNameIf(config2.ifName);
                didChange = true;
            }
            
            if (currentInterface.getPriority() != config2.priority)
            {
                currentInterface.setPriority(config2.priority);
                didChange = true;
            }
            if (currentInterface.getZoneName() != config2.zoneName)
            {
                currentInterface.setZoneName(config2.zoneName);
                didChange = true;
            }
            if (currentInterface.getVlanName() != config2.vlanName)
            {
                currentInterface.setVlanName(config2.vlanName);
                didChange = true;
            }
            
            if (featureFlag55 && (currentInterface.getZoneId() != config2.zoneId))
            {
                currentInterface.setZoneId(config2.zoneId);
                
                // The zone table gets an entry only for a real zone ID (not -1) that it does not
                // already hold.
                if ((config2.zoneId != -1) && (devixe.getZoneTable().getEntry(config2.zoneId) == null))
                    devixe.getZoneTable().addEntry(config2.zoneId);
                    
                didChange = true;
            }
            
            if (bridgeGroupEnabled && !currentInterface.getZone().equals(config2.zone))
            {
                currentInterface.setZone(config2.zone);
                
                if (!InputValidator.isNullOrEmpty(config2.zone))
                   devixe.getZoneTable().addEntry(Integer.valueOf(config2.zone));
                
                // Zone "-1" turns management-only off; any other zone value turns it on.
                if (config2.zone.equals("-1"))
                    currentInterface.setManagementOnly(false);
                else
                    currentInterface.setManagementOnly(true);
                didChange = true;
            }
            
            // Runs before the DHCP/PPPoE/static branch below because it reads
            // iface.isPppoeClient() and isDhcpClient() while they still hold the old state;
            // applyDhcpSettings and the static branch reset those flags.
            if (releaseRemovedEntry(currentInterface))
                didChange = true;
            
            if (config2.dhcpSettings.isDhcpEnabled())
            {
                // The static address is cleared before the DHCP settings are merged.
                currentInterface.setIpAndMask(null, null);
                if (applyDhcpSettings(currentInterface))
                    didChange = true;
            }
            else if (config2.pppoeSettings.isPppoeEnabled())
            {
                if (applyPppoeSettings(currentInterface))
                    didChange = true;
            }
            else
            {
                // Leaving DHCP or PPPoE, or changing the address, rewrites the static address; the
                // mask is compared only when a new address is set.
                if (currentInterface.isDhcpClient() || currentInterface.isPppoeClient() ||
                    (!ProductInfo.isSameAddress(currentInterface.ipAddress, config2.ipAddress)) 
                      || (((config2.ipAddress != null) && (!ProductInfo.isSameAddress(currentInterface.ipMask, config2.netMask)))))
                {
                    currentInterface.setDhcpClient(false);
                    currentInterface.setPppoeClient(false);
                    currentInterface.setIpAndMask(config2.ipAddress, config2.netMask);
                    didChange = true;
                }
            }
            
            if (currentInterface.isPending())
            {
                currentInterface.setPending(false);
                didChange = true;
            }
            
            if (syncSwitchPorts(currentInterface))
                didChange = true;
            
            // A differing DHCP key only marks a change; nothing is copied here.
            if (!currentInterface.getDhcpSettings().getKey().equals(config2.dhcpSettings.getKey()))
                didChange = true;
            
            if (devixe.isKeepAliveEnabled() != config2.keepAliveEnabled)
                didChange = true;
            // Kept after the address handling for the same reason as in the create path: the
            // standby address has to win when the device is not in its normal state.
            if (config2.isAutoNegotiate)
            {
                currentInterface.setAutoNegotiate(config2.isAutoNegotiate);
                currentInterface.setManagementOnly(config2.isManagementOnly);
                currentInterface.setZone(config2.zone);
                if (!devixe.isNormalState())
                    currentInterface.setIpAndMask(config2.standbyIpAddress, config2.standbyNetMask);
            }
            
            if (selection.isClusterMode())
            {
                if (currentInterface.getIpClusterPool() != config2.ipClusterPool)
                {
                    currentInterface.setIpClusterPool(config2.ipClusterPool);
                    didChange = true;
                }
                if (currentInterface.getMacClusterPool() != config2.macClusterPool)
                {
                    currentInterface.setMacClusterPool(config2.macClusterPool);
                    didChange = true;
                }
            }

            // Device-wide modified flags make this interface's save report a change as well.
            if (AsdmMainWindow.getFirePowerDevice().getListener().isModified())
            {
                didChange = true;
            }
           
            if (AsdmMainWindow.getFirePowerDevice().getDescriptor().isModified())
            {
                didChange = true;
            }
            
            boolean doRefresh = false;
            
            // The pending admin state is committed only while ignoreEvents is set, and only a
            // committed change refreshes the table row.
            if (ignoreEvents)
                doRefresh = commitPersistentChange();
            
            if (doRefresh)
                refreshRow();

            return didChange;
        }   
    }
    
    /**
     * Writes currentInterface into the currently selected table row, so the selection must still
     * point at the edited interface.
     */
    private void refreshRow()
    {
        dialogParent.interfaceTable.getInterfaceModel().updateRow(dialogParent.interfaceTable.getSelectedRow(), currentInterface);
    }
    
    /**
     * Only in mode 6, when the admin state is pending here or in config2 and the interface is not
     * protected: clears both pending marks and returns true so the caller refreshes the row.
     */
    private boolean commitPersistentChange()
    {
        if ((mode == 6) && 
            (AdminStateRules.isPending(currentInterface) || 
             config2.isAdminPending) &&
             !AdminStateRules.isProtected(currentInterface))
        {
            config2.isAdminPending = false;
            AdminStateRules.setPending(currentInterface.getHardwareName(), false);
            return true;
        }
        return false;
    }
    
    /**
     * Releases what the old address source held once it is switched off: PPPoE membership and its
     * map entry, the old PPPoE group when the interface moves to another group, and the DHCP map
     * entry.
     */
    private boolean releaseRemovedEntry(FirewallInterface iface)
    {
        boolean didChange = false;

        IndexedEntryMap map = AsdmMainWindow.getFirePowerDevice().getLicenseInfo();

        if (iface.isPppoeClient() && (!config2.pppoeSettings.isPppoeEnabled()))
        {
            removeFromStore();
            if (iface.getPppoeSettings().isActive())
            {
                map.deleteEntry(iface.getPppoeSettings().getIndex());
            }
            didChange = true;
        }
        
        if (iface.isPppoeClient() && (config2.pppoeSettings.isPppoeEnabled()))
        {
            String nam = iface.getPppoeSettings().getPppoeGroup();
            String nam2 = config2.pppoeSettings.getPppoeGroup();
            // Only a named old group is touched; it is removed from the service manager once no
            // interfaces are left in it.
            if ((nam.length() > 0) && (!nam2.equals(nam)))
            {
                // the interface moved to another PPPoE group; drop the old group once empty
                VpdnGroup group = AsdmMainWindow.getFirePowerDevice().getServiceManager().findGroup(nam);
                group.getInterfaces().remove(iface);
                if (group.getInterfaces().size() == 0)
                    AsdmMainWindow.getFirePowerDevice().getServiceManager().removeGroup(nam);
            }
        }
        
        if (iface.isDhcpClient() && (!config2.dhcpSettings.isDhcpEnabled()))
        {
            if (iface.getDhcpSettings().isActive())
            {
                map.deleteEntry(iface.getDhcpSettings().getIndex());
                // Turning DHCP off counts as a change only when an active entry was deleted.
                didChange = true;                
            }
        }

        return didChange;
    }
    
    /**
     * Only clears the PPPoE flag; the result is whether mergeNetworkConfig saw a change.
     */
    private boolean applyDhcpSettings(FirewallInterface iface)
    {
        iface.setPppoeClient(false);
        return mergeNetworkConfig(iface.getDhcpSettings(), config2.dhcpSettings);
    }
    
    private boolean applyPppoeSettings(FirewallInterface iface)
    {
        boolean didChange = false;

        if (config2.pppoeSettings.isPppoeEnabled())
        {
            iface.setDhcpClient(false);
            iface.setPppoeClient(true);
            // With an empty route the interface keeps no static address or mask.
            if (config2.pppoeSettings.isEmptyRoute())
            {
                iface.ipMask = null;
                iface.ipAddress = null;
            }
            else
            {
                iface.ipAddress = config2.ipAddress;
                iface.ipMask    = config2.netMask;
            }
            didChange = true;
        }
        else if ((!ProductInfo.isSameAddress(iface.ipAddress, config2.ipAddress)) || (!ProductInfo.isSameAddress(iface.ipMask, config2.netMask)))
        {
            iface.ipAddress = config2.ipAddress;
            iface.ipMask    = config2.netMask;
            didChange       = true;
        }
        
        if (iface.getPppoeSettings().isEmptyRoute() != config2.pppoeSettings.isEmptyRoute())
        {
            iface.getPppoeSettings().setEmptyRoute(config2.pppoeSettings.isEmptyRoute());
            didChange = true;
        }
        if (iface.getPppoeSettings().getMetric() != config2.pppoeSettings.getMetric())
        {
            iface.getPppoeSettings().setMetric(config2.pppoeSettings.getMetric());
            didChange = true;
        }
        if (iface.getPppoeSettings().isDefaultRoute() != config2.pppoeSettings.isDefaultRoute())
        {
            iface.getPppoeSettings().setDefaultRoute(config2.pppoeSettings.isDefaultRoute());
            didChange = true;
        }
        
        // When the settings differ, mergeNetworkConfig replaces the interface's PPPoE settings
        // with config2's, so the comparisons after it run against the new object.
        if (mergeNetworkConfig(iface.getPppoeSettings(), config2.pppoeSettings))
            didChange = true;
        
        if (syncPppoeSettings(iface))
            didChange = true;
        
        if (!iface.getPppoeSettings().getPppoeGroup().equals(config2.pppoeSettings.getPppoeGroup()))
        {
            iface.getPppoeSettings().setPppoeGroup(config2.pppoeSettings.getPppoeGroup());
            didChange = true;
        }
        
        return didChange;
    }
    
    /**
     * Maps the assignment's index to its record's route ID in the license info map.
     */
    private static void registerObject(AddressAssignment s)
    {
        AsdmMainWindow.getFirePowerDevice().getLicenseInfo().setEntry(s.getIndex(), s.getRecord().getRouteId());        
    }
    
    /**
     * Adds the assignment's record to the service info under its route ID and sequence, with args
     * (the nameif at the call site).
     */
    private static void registerRecord(AddressAssignment s, String args) 
    {
        long nextId = s.getRecord().getRouteId();
        AsdmMainWindow.getFirePowerDevice().getServiceInfo().addRecord(nextId, s.getRecord().getSeq(), args, s.getRecord());
    }    
    
    /**
     * s holds the interface's current settings and s2 the edited ones. An old entry is deleted
     * when s2 drops the entry or newly becomes pending; when they differ, the whole config2 object
     * replaces the interface's settings, and an active, non-pending s2 moves the map entry from
     * s's index to s2's and is registered again.
     */
    private boolean mergeNetworkConfig(AddressAssignment s, AddressAssignment s2) 
    {
        boolean didChange = false;
        
		IndexedEntryMap map = AsdmMainWindow.getFirePowerDevice().getLicenseInfo();        
       
        // the old settings had an entry but the new ones don't, or the new ones are pending: drop the old entry
        if ((s.isActive() && (!s2.isActive())) || (!s.isPending() && s2.isPending()))
        {
              map.deleteEntry(s.getIndex());
              didChange = true;
        }

        if (!s.equals(s2))
        {
            // Which settings object is replaced depends on config2's DHCP flag, not on which kind
            // of settings s and s2 are.
            if (config2.dhcpSettings.isDhcpEnabled())
                currentInterface.setDhcpSettings(config2.dhcpSettings);
            else
                currentInterface.setPppoeSettings(config2.pppoeSettings);
            if (s2.isActive())
            {
                if (! s2.isPending())
                {
                    map.updateEntry(s.getIndex(), s2.getIndex(), s2.getEntryValue()); 
                    registerObject(s2);
                    registerRecord(s2, config2.ifName);
                }    
            } 
            else
            {
                s2.setActive(false);
            }
            didChange = true;
        }
        
        return didChange;
    }
    
    private void removeFromStore()
    {
        serviceManager.removeInterface(currentInterface);
    }

    /**
     * Creates the named PPPoE group with "pppoe" dial-out when missing, then syncs its local user
     * name, the matching credentials and the authentication flags with config2.
     */
    private boolean syncPppoeSettings(FirewallInterface iface)
    {
        boolean didChange = false;
        
        String groupName = config2.pppoeSettings.getPppoeGroup();
        VpdnGroup group = serviceManager.findGroup(groupName);
        if (group == null)
        {
            group = new VpdnGroup(groupName);
            group.setRequestDialout("pppoe");
            group.getInterfaces().add(iface);
            serviceManager.addGroup(group);
            didChange = true;
        }
        
        String nam = group.getLocalname();
        
        if (nam == null)
            nam = "";
        
        String uname = config2.credentials.getUsername();
        String pwd   = config2.credentials.getPassword();
        int    encr  = config2.credentials.getEncryptionType();
        boolean sl   = config2.credentials.isStoreLocal();
                
        // When the local user name changes, the credentials stored under the old name are removed
        // first.
        if (!uname.equals(nam))
        {
            if (nam.length() != 0)
                serviceManager.removeCredentials(nam);
            
            group.setLocalname(uname);
            didChange = true;
        }
        // An empty user name leaves credentials untouched; a changed password also rewrites the
        // encryption type.
        if (uname.length() != 0)
        {
            VpdnCredentials cr = serviceManager.findCredentials(uname);
            if (cr == null)
            {
                VpdnCredentials newCredentials = new VpdnCredentials(uname, pwd, encr, sl);
                serviceManager.addCredentials(newCredentials);
                didChange = true;
            }
            else
            {
                if (!cr.getPassword().equals(pwd))
                {
                    cr.setPassword(pwd);
                    cr.setEncryptionType(encr);
                    didChange = true;
                }
                if (cr.isStoreLocal() != sl)
                {
                    cr.setStoreLocal(sl);
                    didChange = true;
                }
            }
        }
        
        VpdnGroup authSettings = config2.authSettings;
        
        // All three authentication flags are copied together when any of them differs.
        if ((group.getAuth1() != authSettings.getAuth1()) || (group.getChapFlag() != authSettings.getChapFlag()) || (group.getMschap() != authSettings.getMschap()))
        {
            group.setAuth1(authSettings.getAuth1());
            group.setChap(authSettings.getChapFlag());
            group.setMschap(authSettings.getMschap());
            didChange = true;
        }
        
        return didChange;
    }
    
    /**
     * Two-way diff between the ports chosen in the panel and the ports the platform holds for this
     * VLAN; null lists count as empty, matching uses equals, and every changed port is written
     * back with updatePort.
     */
    private boolean syncSwitchPorts(FirewallInterface iface)
    {
        boolean didChange = false;
        Vector  vec  = panel.switchPortsMembersList.getMembersModel().getItems();
        InterfaceCollection ppp = AsdmMainWindow.getFirePowerDevice().getPlatformSettings();
        Vector vec2 = ppp.getByVlan(iface.getVlanId());
        int siz2 = (vec2 == null) ? 0 : vec2.size();
        int siz  = (vec == null) ? 0 : vec.size();

        for (int ii = 0; ii < siz; ii++)
        {
            SwitchInterface sit = (SwitchInterface)vec.get(ii);
            int ii2 = 0;
            for (; ii2 < siz2; ii2++)
            {
                if (sit.equals((SwitchInterface)vec2.get(ii2)))
                    break;
            }
            
            // newly selected port: assign it to this VLAN
            if (ii2 == siz2)
            {
                didChange = true;
                // Access-mode ports (mode 1) take this VLAN as their access VLAN; other ports get
                // it added to their VLAN list.
                if (sit.getAccessMode() == 1)
                    sit.setAccessVlan(iface.getVlanId());
                else
                    sit.addVlan(iface.getVlanId());
                ppp.updatePort(sit);
            }
        }

        for (int ii = 0; ii < siz2; ii++)
        {
            SwitchInterface sit2 = (SwitchInterface)vec2.get(ii);
            int ii2 = 0;
            for (; ii2 < siz; ii2++)
            {
                if (sit2.equals((SwitchInterface)vec.get(ii2)))
                    break;
            }
            
            // port no longer selected: release it from this VLAN
            if (ii2 == siz)
            {
                didChange = true;
                // A released access-mode port falls back to access VLAN 1; other ports just lose
                // this VLAN.
                if (sit2.getAccessMode() == 1)
                    sit2.setAccessVlan(1);
                else
                    sit2.removeVlan(iface.getVlanId());                
                ppp.updatePort(sit2);
            }
        }
        
        return didChange;
    }
    
    public void reloadTree()
    {
        selection.refreshPanels();
    }
    
    public boolean isDirty()
    {
        return (dirty);
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    
    /**
     * The tree is reloaded only after validation succeeds.
     */
    public boolean validateAndRefresh()
    {
        if (!validateInterface())
           return false;
    
        reloadTree();

        return true;
    }
    
    public boolean canClose()
    {
      return true;
    }

    /**
     * Order matters: modes 9 and 10 win first, then the feature-67 flag overrides every other
     * mode; the fallback depends on whether the device mode is primary.
     */
    public String getHelpTopic()
    {
        if ((mode == 9) || (mode == 10))
        {
            return "config_ae_bridge_group";
        }
        
        if (aeVlanGeneral)
            return "config_ae_interface_vlan_general";        
        if ((mode == 2) || (mode == 4))
            return "interface_redundant_gen";
        if ((mode == 12) || (mode == 13))
            return "interface_vni_gen";
        if ((mode == 16) || (mode == 17))
            return "interface_vti_gen";
        if ((mode == 5) || (mode == 11) || (mode == 6))
            return "etherchannel_edit_general_single";
        if (mode == 1)
            return "interface_subifc";
        
        // Mode 3 picks the topic by whether the interface is physical.
        if (mode == 3)
        {
            if (currentInterface.isPhysical())
                return "cfg_physical_ifc";
            else
                return "interface_subifc";
        }
        
        if (devixe.isModePrimary())
            return "interfaces";
        else
            return "interfaces_context";
    }
}
