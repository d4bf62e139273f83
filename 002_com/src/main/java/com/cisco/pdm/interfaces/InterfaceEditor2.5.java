package com.cisco.pdm.interfaces;

import com.cisco.common.gui.util.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ItemSelector;
import com.cisco.pdm.ui.config.ConfigPage;
import com.cisco.pdm.widgets.MessageDialogs;
import com.cisco.pdm.pdmdata.DhcpClientRoute;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.SlaMonitor;
import com.cisco.pdm.pdmdata.SwitchInterface;
import com.cisco.pdm.pdmdata.settings.ManagementAccess;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.event.ListSelectionListener;

public class InterfaceEditor2
        implements ConfigPage,
        ActionListener,
        ItemListener,
        ListSelectionListener,
        FocusListener
{
    InterfacePage interfacePage;
    InterfaceConfigPanel2 panel;
    private boolean editing;
    FirewallInterface currentInterface;
    InterfaceData config2;
    ItemSelector pending = null;
    ConfigContext context;
    private boolean listSortingEnabled = firewall.isFeatureEnabled( 62 );

    public String findDuplicateVlan( List<String> vlanList )
    {
        String duplicate = "";
        Iterator iter = AsdmMainWindow.getFirePowerDevice().getSecuredInterfaces().iterator();
        FirewallInterface intf = null;
        while (iter.hasNext())
        {
            intf = (FirewallInterface) iter.next();
            // While editing, the edited interface is skipped so it is not reported as clashing
            // with its own VLANs. Null and removed interfaces are skipped too.
            if( intf == null || intf.isRemoved() || (editing && (intf == interfacePage.getEditedInterface())))
                continue;

            List intfKeys = intf.getVlanList();
            Iterator vlanKeys = intfKeys.iterator();
            while( vlanKeys.hasNext() )
            {
                String vlanId = (String) vlanKeys.next();
                duplicate = findOverlappingValue( vlanId, vlanList );
                if (duplicate != null)
                {
                    // Stops at the first clash found, so the message names one value and one
                    // interface. A null return means there is no overlap.
                    return "The value "+duplicate+" already existed in the VLAN or Secondary VLAN list of "+intf.getDisplayNameRaw();
                }
            }
        }

        return null;
    }

    /**
     * Returns the first element of theList that overlaps theValue, where either side may be "n" or
     * "start-end". Returns null when nothing overlaps.
     */
    public static String findOverlappingValue( String theValue, List<String> theList )
    {
        String  duplicate = null;
        int enumStartInt = 0;
        int enumEndInt = 0;
        int theStartInt = 0;
        int theEndInt = 0;
        Iterator it = theList.iterator();

        while( it.hasNext() )
        {
            String a_value = (String) it.next();

            // A value counts as a range only when "-" appears after the first character, so a
            // leading "-" leaves it on the single-number path. Parts that are not integers throw
            // NumberFormatException.
            if(theValue.indexOf("-") > 0 ) //theValue is Range
            {
                theStartInt = Integer.parseInt(theValue.split("-")[0]);
                theEndInt = Integer.parseInt(theValue.split("-")[1]);
                if(a_value.indexOf("-") > 0 )  //enumeration is range
                {
                    enumStartInt = Integer.parseInt(a_value.split("-")[0]);
                    enumEndInt = Integer.parseInt(a_value.split("-")[1]);
                    // The four tests together catch every overlap of two closed ranges, including
                    // one range inside the other. For example, "10-20" against "15-30" matches on
                    // the first test, and "12-14" against "10-20" matches on the first two.
                    if(((enumStartInt>=theStartInt)&&(enumStartInt<=theEndInt)) ||  //whether enumStartInt is in [theStartInt,theEndInt] or not 
                       ((enumEndInt>=theStartInt)&&(enumEndInt<=theEndInt))     ||  //whether enumEndInt is in [theStartInt,theEndInt] or not
                       ((theStartInt>=enumStartInt)&&(theStartInt<=enumEndInt)) ||  //enm include theStartInt or not
                       ((theEndInt>=enumStartInt)&&(theEndInt<=enumEndInt))        //enm include theEndInt or not
                      )     
                     {
                        return a_value;
                     }
                }
                else   // enumeration is a number
                {
                     enumStartInt = Integer.parseInt(a_value);
                     if((enumStartInt>=theStartInt)&&(enumStartInt<=theEndInt))
                        return a_value;
                }
            }
            else   // theValue is a number
            {
                if(a_value.indexOf("-") > 0 )  //enumeration is range
                {
                    enumStartInt = Integer.parseInt(a_value.split("-")[0]);
                    enumEndInt = Integer.parseInt(a_value.split("-")[1]);
                    theStartInt = Integer.parseInt(theValue);
                    if((theStartInt>=enumStartInt)&&(theStartInt<=enumEndInt))
                        return a_value;
                }
                else   // enumeration is a number
                {
                    // Two single values are compared as text, so only identical strings match and
                    // "5" does not match "05".
                    if(a_value.equals(theValue))
                    {
                        return a_value;
                    }
                }
            }
        }

        // This is reached only when nothing overlapped, so it is always null here, and the same
        // holds for an empty list.
        return duplicate;

    }

    /**
     * Make sure that a segment id (VNI segment) is unique.
     *
     * @param id The segment id to check
     * @param currentInterface The interface which is the current one being
     *      edited; it will NOT be considered when searching for duplicates
     * @return true if the segment id is unique
     */
    private boolean checkSegmentIdUnique(int id, FirewallInterface currentInterface) {
        List interfaceList =
                AsdmMainWindow.getFirePowerDevice().copyPorts();
        FirewallInterface intrfc;
        String message;
        for (int i = 0; i < interfaceList.size(); i++) {
            intrfc = (FirewallInterface) interfaceList.get(i);

            // The interface is matched by reference, so only that exact object is excluded.
            // Removed interfaces may reuse the id.
            if (intrfc.getSegmentId() == id
                    && intrfc != currentInterface
                    && !intrfc.isRemoved()) {
                message = "The segment id " + id + " is already in use by " + intrfc.getDisplayNameRaw()
                        + ".";
                MessageDialogs.showMessage(panel, message, 2);
                panel.vniSegmentIdField.requestFocus();
                return false;
            }
        }
        return true;
    }

    private boolean validateBridgeGroupId() {
        int bgId = 0;
        // The upper bound is 250 when feature 261 is enabled and 100 otherwise. The range 1..max
        // is checked inclusively below.
        int maxBgId = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 261)?250:100;
        try {
            bgId = Integer.parseInt(panel.bridgeGroupCombo.getSelectedItem().toString());
        } catch (NumberFormatException e) {
            MessageDialogs.showMessage( panel,
                    "Bridge Group ID must be an integer from 1 to "+maxBgId+". Please enter a valid Bridge Group ID.",
                    2);
            panel.portChannelIdField.requestFocus();
            return false;
        }
        if( bgId < 1 || bgId > maxBgId ) {
            MessageDialogs.showMessage( panel, "Bridge Group ID must be an integer from 1 to "+maxBgId+". Please enter a valid Bridge Group ID.", 2);
            return false;
        }
        return true;
    }

    /**
     * Save DHCP interface data.
     * <ul>
     * <li>Tracking data validation</li>
     * <li>Metric validation</li>
     * <li>Check for empty interface name with the MAC address option</li>
     * <li>Warning if the DHCP Client broadcast flag changes with DHCP Clients in use</li>
     * <li>Save DHCP Client data</li>
     * </ul>
     *
     * @return true if the content was saved.
     *    Returns false on validation error, user directed to correction.
     */
    private boolean applyInterfaceSettings() {
        Firewall device = AsdmMainWindow.getFirePowerDevice();
        FailoverData failover = null;
        // The failover state comes from this device when it is primary, otherwise from the context
        // device. The warning does not stop the save.
        if( device != null && device.isModePrimary() )
            failover = device.getCommandSet();
        else if( context.getDevice() != null )
            failover = context.getDevice().getCommandSet();
        // Warn when the device is in failover mode.
        if( failover != null && failover.isFailoverEnabled() )
            Log.showTitledMessage( "Warning: DHCP not enabled",
                    "DHCP client configuration will be saved, but cannot be enabled while in failover mode.",
                    1 );
        
        // Both values are -1 when no interface is being edited.
        int ifIndex = null == currentInterface ? -1 : currentInterface.getHardwareInfo().getIndex();
        long licensedIfCount = null == currentInterface ? -1 : device.getLicenseInfo().getLicensedCount( ifIndex );
        
        // Tracking is validated and saved only when this box is checked, matching the tracking
        // block near the end.
        if( panel.spanEtherChannelCheck.isSelected() ) {
            if( !InputValidator.validateTrackEntry(panel, panel.trackIdField,
                    ifIndex,
                    panel.trackIpField,
                    panel.slaIdField,
                    licensedIfCount,
                    panel.interfaceNameField.getText() ) ) {
                        return false;
                    }
            // The monitoring-change check runs only for an edit with no pending selection. A
            // reported change aborts the save.
            if( editing && pending == null ) {
                // Check to see if there has been any change to the interface monitoring configuration
                SlaMonitor rtSla = device.getLicenseInfo().getSlaMonitor(ifIndex);
                
                if( InputValidator.checkMonitoringChanged( panel, ifIndex,
                        panel.trackIdField.getIntValue(),
                        licensedIfCount,
                        panel.slaIdField.getIntValue(),
                        rtSla ) )
                    return false;
            }
        }
        // Empty text skips validation. The -1 from getIntValue maps to the default of 1 before the
        // range check, the same as when the value is stored below.
        if( !InputValidator.isNullOrEmpty( panel.dhcpMetricField.getText() ) ) {
            int metric = panel.dhcpMetricField.getIntValue();
            if( metric == -1 )
                metric = 1;
            if( !InputValidator.isValidPortNumber( metric ) ) {
                InputValidator.showErrorAndFocus( panel , panel.dhcpMetricField,
                        "Metric must be an integer between 1 and 255" );
                return false;
            }
        }
        
        DhcpClientRoute dhcpClientData = config2.dhcpClient;
        // These fields are written before the MAC address check below. A false return from that
        // check can leave them changed in config2.
        dhcpClientData.setDhcpEnabled( true );
        //Reading all fields from the panel.
        dhcpClientData.setObtainDefaultRoute( panel.obtainDefaultRouteCheck.isSelected() );
        int metric = panel.dhcpMetricField.getIntValue();
        if( metric == -1 )
            metric = 1; // 1 is default
        dhcpClientData.setMetric( metric );
        
        if( panel.useMacAddressRadio.isSelected() && panel.interfaceNameField.getText().equals( "" ) )
        {
            MessageDialogs.showMessage(panel,"Use MAC address option cannot be configured without interface name.",
                    2);
            return false;
        }
        // The broadcast flag belongs to the device, not this interface. The message is only
        // informational and the flag is still set on the next line.
        if( panel.dhcpBroadcastCheck.isSelected() != device.isKeepAliveEnabled()
                && device.countActiveEntries() >= 1) {
            Log.showMessage("One or more interfaces are configured as DHCP client. Setting / unsetting the broadcast flag will affect all those interfaces.",
                    0);
        }
        
        device.setKeepAliveEnabled(panel.dhcpBroadcastCheck.isSelected());
        
        // An empty client-id interface stores the not-using-MAC choice.
        if( panel.useMacAddressRadio.isSelected() )
            dhcpClientData.setClientIdInterface( panel.interfaceNameField.getText() );
        else
            dhcpClientData.setClientIdInterface("");
        
        //Track IP Address
        if( panel.spanEtherChannelCheck.isSelected() ) {
            dhcpClientData.setTrackingEnabled( true );
            dhcpClientData.setTrackId( panel.trackIdField.getIntValue() );
            dhcpClientData.getTracking().setSlaId( panel.slaIdField.getIntValue() );
            dhcpClientData.getTracking().setTrackAddress( panel.trackIpField.getText() );
        } else
            dhcpClientData.setTrackingEnabled( false );
       
        return true;
    }
    private boolean savePppoeSettings()
    {
        // This is set before validation, so the group stays enabled even when the method returns
        // false.
        config2.pppoeGroup.setPppoeEnabled( true );
        //Validating.
        String groupName = panel.groupNameField.getText();
        if( groupName.length() <= 0 ) {
            InputValidator.showErrorAndFocus(panel, panel.groupNameField,
                    "PPPoE Group Name cannot be empty." );
            return false;
        }

        String pppoeUsername = panel.pppoeUsernameField.getText();
        String pppoePassword = new String( panel.pppoePasswordField.getPassword());
        int passwordEncryption = panel.pppoePasswordField.getEncryptionType();
        
        // Username and password must both be set or both be empty. The confirmation must match
        // even when both are empty.
        if( pppoeUsername.length() == 0 && pppoePassword.length() != 0 ) {
            InputValidator.showErrorAndFocus( panel, panel.pppoeUsernameField,
                    "PPPoE Username cannot be empty.");
            return false;
        } else if( pppoeUsername.length() != 0 && pppoePassword.length() == 0 ) {
            InputValidator.showErrorAndFocus( panel, panel.pppoePasswordField,
                    "PPPoE Password cannot be empty." );
            return false;
        } else if( !pppoePassword.equals( new String( panel.confirmPasswordField.getPassword() ) ) ) {
            InputValidator.showErrorAndFocus( panel, panel.confirmPasswordField,
                    "The PPPoE passwords do not match.");
            return false;
        }
        
        config2.pppoeGroup.setName( groupName );
        config2.pppoeAuth.setGroupName( groupName );
        config2.pppoeUser.setPassword( pppoePassword );
        config2.pppoeUser.setPasswordEncryption( passwordEncryption );
        config2.pppoeUser.setStoreLocally( panel.storeCredentialsCheck.isSelected() );
        config2.pppoeUser.setUsername( pppoeUsername );
        config2.pppoeAuth.setPapEnabled( panel.papRadio.isSelected() );
        config2.pppoeAuth.setChapEnabled( panel.chapRadio.isSelected() );
        config2.pppoeAuth.setMsChapEnabled( panel.mschapRadio.isSelected() );
        
        return true;
    }
    
    private boolean checkNameNeedsVlan( InterfaceData interfaceData ) {
        // This rule applies only when list sorting is off and both fields are editable. In that
        // case, a named interface must have a non-zero VLAN.
        if( !listSortingEnabled
                && panel.vlanIdField.isEnabled()
                && panel.interfaceNameField.isEnabled()
                && interfaceData.interfaceName != null
                && interfaceData.interfaceName.length() != 0
                && interfaceData.vlanId == 0 ) {
            MessageDialogs.showMessage( panel,
                    "Interface cannot have name if it has no VLAN assigned to it. " +
                            "If you want to remove the VLAN ID, please remove the name as well.",
                    2);
            panel.vlanIdField.requestFocus();
            return false;
        }
        
        return true;
    }
    
    private boolean checkSwitchPorts() {
        Vector switchports = panel.switchPortsMembersList.getListModel().getElements();
        // Between 1 and 8 switch ports must be members. A null model list counts as none.
        if( switchports == null || switchports.size() <= 0 ) {
            InputValidator.showErrorAndFocus(panel, panel.switchPortsAvailableList,
                    "Switch Ports not selected, Interface requires at least one switch port." );
            return false;
        } else if( switchports.size() > 8 ) {
            InputValidator.showErrorAndFocus( panel,panel.switchPortsAvailableList,
                    "The maximum number of switch ports allowed per interface is 8.");
            return false;
        }
        return true;
    }
    
    /**
     * This is an exact, case-sensitive match against the management access list. A null name never
     * matches.
     */
    private static boolean matchesInterfaceName(String ifName) {
        if ( ifName == null ) {
            return false;
        }
        Iterator miIter = AsdmMainWindow.getFirePowerDevice().getAttributes().getManagementSettings().getManagementAccessList().iterator();
        while ( miIter.hasNext()) {
            ManagementAccess ma = ( ManagementAccess ) miIter.next();
            if ( ifName.equals( ma.getInterfaceName() ) ) {
                // yes, management access is enabled for this interface
                return true;
            }
        }
        return false;
    }
    
    public static boolean hasInterfaceNamed( String found ) {
        // Names containing "." return false without any lookup.
        if( found.indexOf( "." ) >= 0 )
            return false;
        Iterator camIterator = AsdmMainWindow.getFirePowerDevice().getInterfacesNamed( found ).iterator();
        while( camIterator.hasNext() ) {
            FirewallInterface cam1 = ( FirewallInterface )camIterator.next();
            // True when any interface with this name has a nameif that has management access.
            if ( matchesInterfaceName( cam1.getNameIf() ) )
                return true;
        }
        return false;
    }

    /**
     * Assigns this interface's VLAN to the selected switch ports
     * @param enabled flag is this interface enabled?
     */
    public void updateSwitchPortStates( boolean enabled ) {
        // This does nothing unless list sorting is enabled. currentInterface must be non-null past
        // this point.
        if( !listSortingEnabled ) {
            return;
        }
        
        int vlanID = -1;
        vlanID = currentInterface.getVlanIdValue();
        Vector switchports = panel.switchPortsMembersList.getListModel().getElements();
        for( int i = 0; switchports != null && i < switchports.size(); ++i ) {
            SwitchInterface port = ( SwitchInterface )switchports.get( i );
            // Access-mode ports have their single VLAN replaced. Other ports get this VLAN added
            // to their existing set.
            if( port.isAccessMode() ) {
                port.setAccessVlan( vlanID );
            } else {
                port.addVlan( vlanID );
            }
        }
    }

}
