package com.cisco.pdm.interfaces;

import com.cisco.gui.common.dialogs.ConfirmDialog;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.MessageDialogs;
import com.cisco.pdm.ui.pages.ConfigPage;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.NveConfig;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ProductInfo;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.IpAddressValue;
import com.cisco.pdm.pdmdata.config.AclPartitionInfo;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog logic for adding or editing one firewall interface. validateInterface() reads the panel
 * into config2 and also updates some of the shared port objects. It stops at the first problem,
 * shows it and returns false.
 */
public class InterfaceEditor2 implements ConfigPage, ActionListener, ItemListener, ListSelectionListener, FocusListener {

    private Firewall       config               = AsdmMainWindow.getFirePowerDevice();
    NveConfig              configManager        = AsdmMainWindow.getMainWindow().getDeviceForCurrentMode().getNveConfig();
    /**
     * Chooses which IP and mask fields are read (see lines 801, 1356 and 1464) and whether mode 11
     * members get channel mode 2.
     */
    private boolean        ignoreEvents;
    boolean                restricted           = AsdmMainWindow.getFirePowerDevice().isNexus7kFamily();
    InterfaceConfigPanel   interfaceController;
    InterfacesPanel        dialogParent;
    InterfaceConfigPanel2  panel;
    InterfaceEditor        interfaceEditor;

    /**
     * Selects which kind of interface the dialog handles, for example the redundant id in mode 2,
     * port-channel in modes 5, 6 and 11, bridge group in 9 and 10, VNI in 12 and 13, VTI in 16 and
     * VLAN interface in 18.
     */
    int                    mode                 = 0;
    FirewallInterface      currentInterface;
    /**
     * Receives the validated values; validateInterface() writes it field by field as checks pass.
     */
    InterfaceData          config2;
    ConfigContext          context;

    private boolean        editing;
    /**
     * These feature flags are read once when the editor is created.
     */
    private boolean        listSortingEnabled   = config.isFeatureEnabled(62);
    private boolean        aeVlanGeneral        = config.isFeatureEnabled(67);
    private boolean        featureFlag70        = config.isFeatureEnabled(70);
    private boolean        etherChannelCheckEnabled    = config.isFeatureEnabled(201);
    private boolean        hasInterfaceName;
    private boolean        hasRoutes;
    private boolean        featureFlag55        = config.isFeatureEnabled(55);
    private boolean        bridgeGroupEnabled   = config.isFeatureEnabled(203);
    private boolean        featureFlag367       = config.isFeatureEnabled(367);
    private boolean        fasEnabled           = Firewall.getInstance().isFeatureEnabled(281);
    boolean                advancedMode         = config.isKnownPlatform();
    boolean                extendedPortRange    = config.matchesNamedModel();
    boolean                isMultiContext       = config.isSecondModelGroup();
    /**
     * While set, the two- and four-interface limit checks are skipped.
     */
    private boolean applyPending = false;

    boolean                hasRouteMaps;
    boolean                hasBlockingFeature;

    // Checks the dialog input and copies it into config2; reports the first problem found and returns false.
    private boolean validateInterface() {

        // The local config hides the field of the same name; both come from getFirePowerDevice().
        Firewall config = AsdmMainWindow.getFirePowerDevice();
        String hardwareType = null;
        FirewallInterface temp = null;
        int count = 0;
        String defaultIp = "";
        String defaultMask = "255.255.255.0";
        if ( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(502) ) {
            // Only real data ports count toward the limit. Placeholder, backplane, internal-data
            // and state-link ports are skipped.
            for ( FirewallInterface port : config.getSortedPorts() ) {
                if ( !port.isPlaceholder() && !port.isBackplane() && !port.isInternalData() && !port.isStateLink() ) {
                    count++;
                }
            }

            // The limit is the smaller of 1024 and the command builder's limit. Example: a builder
            // limit of 512 gives 512, and a builder limit of 2048 gives 1024.
            int interfaceLimit = 1024;

            if ( config.getCommandBuilder().getInterfaceLimit() < interfaceLimit ) {
                interfaceLimit = config.getCommandBuilder().getInterfaceLimit();
            }

            // These are the add modes. Giving the new interface a name is refused once count has
            // reached the limit. An unnamed new interface is always allowed.
            if ( mode == 1 || mode == 5 || mode == 2 || mode == 14 || mode == 18 || mode == 16 ) {

                if ( panel.interfaceNameField.getText().trim() != null && panel.interfaceNameField.getText().trim() != "" &&
                        !panel.interfaceNameField.getText().trim().isEmpty() && count >= interfaceLimit ) {
                    InputValidator.showErrorAndFocus(panel, panel.redundantPrimaryCombo,
                            "Maximum number of interfaces(" + interfaceLimit + ") already configured.");
                    return false;
                }
            }
            else if ( mode == 3 || mode == 6 || mode == 4 || mode == 15 || mode == 19 || mode == 17 ) {

                // only an interface that has no name yet adds to the count
                if ( ( this.currentInterface.getNameIf() != null && this.currentInterface.getNameIf().isEmpty() ) || this.currentInterface.getNameIf() == null ) {

                    // In the edit modes, only an interface that is unnamed now and gets a name
                    // here can push the count over the limit. Renaming a named interface is not
                    // checked.
                    if ( !panel.interfaceNameField.getText().trim().equals("") && count >= interfaceLimit ) {
                        InputValidator.showErrorAndFocus(panel, panel.redundantPrimaryCombo,
                                "Maximum number of interfaces(" + interfaceLimit + ") already configured.");
                        return false;
                    }
                }
            }
        }

        if ( !AsdmMainWindow.getFirePowerDevice().isModeSecondary() &&
                ( mode == 2 || mode == 4 ) ) {
            final String primaryInterface = panel.redundantPrimaryCombo.getSelectedItem().toString();
            final String secondaryInterface = panel.redundantSecondaryCombo.getSelectedItem().toString();

            if ( primaryInterface.equals(secondaryInterface) ) {
                InputValidator.showErrorAndFocus(
                        panel,
                        panel.redundantPrimaryCombo,
                        "The Primary Interface and Secondary Interface cannot be the same. Please choose a different value for Primary or Secondary Interface.");
                return false;
            }

            // The prefixes are compared in lower case. Example: primary "GigabitEthernet0/1" with
            // secondary "TenGigabitEthernet0/2" fails the second test. The reverse pairing fails
            // the third. Names with none of these prefixes pass and rely on the media-type check
            // below.
            if ( ( primaryInterface.toLowerCase().startsWith("ethernet") && !secondaryInterface.toLowerCase().startsWith("ethernet") ) ||
                    ( primaryInterface.toLowerCase().startsWith("gigabitethernet") && !secondaryInterface.toLowerCase().startsWith("gigabitethernet") ) ||
                    ( primaryInterface.toLowerCase().startsWith("tengigabitethernet") && !secondaryInterface.toLowerCase().startsWith("tengigabitethernet") ) ) {
                InputValidator.showErrorAndFocus(
                        panel,
                        panel.redundantPrimaryCombo,
                        "The Primary Interface and Secondary Interface must be of the same hardware type. Please choose a different value for Primary or Secondary Interface.");
                return false;
            }

            final FirewallInterface primRemPort = config.findPort(primaryInterface);
            final FirewallInterface secRemPort = config.findPort(secondaryInterface);

            if ( !primRemPort.mediaType().toLowerCase().equals(secRemPort.mediaType().toLowerCase()) ) {
                InputValidator.showErrorAndFocus(panel, panel.redundantPrimaryCombo,
                        "The Primary Interface and Secondary Interface must have the same media type. Please choose a different value for Primary or Secondary Interface.");
                return false;
            }

            // These five writes fill config2 for the redundant pair. The primary name goes into
            // vlanRange and the secondary name into macRange. The two setAvailable calls change
            // the shared port objects, not only config2.
            this.config2.vlanRange = primaryInterface;
            this.config2.macRange = secondaryInterface;
            this.config2.isLogging = true;
            this.config2.isClusterControl = false;
            this.config2.alias = "";
            config.findPort(primaryInterface).setAvailable(false);
            config.findPort(secondaryInterface).setAvailable(false);
        }

        if ( config.isFirewallRouted() ) {
            final String errMsg = FirewallInterface.checkNameVpn(panel.interfaceNameField.getText().trim(), this.currentInterface, this.editing);
            if ( null != errMsg ) {
                InputValidator.showErrorAndFocus(panel, panel.interfaceNameField, errMsg);
                return false;
            }

            final String errMsg1 = FirewallInterface.checkSecurityLevelVpn(panel.securityLevelField.getIntValue(), this.currentInterface,
                    this.editing);
            if ( null != errMsg1 ) {
                InputValidator.showErrorAndFocus(panel, panel.securityLevelField, errMsg1);
                return false;
            }
        }

        // The interface named as the Easy VPN secure interface cannot have its name cleared.
        final String xfs = config.getCommandRegistry().getEasyVpnRemote().getSecureInterfaceName();
        if ( ( this.currentInterface != null ) && ( this.currentInterface.getNameIf() != null ) && ( xfs != null ) && ( xfs.trim().length() > 0 ) &&
                ( xfs.equals(this.currentInterface.getNameIf()) ) &&
                ( panel.interfaceNameField.getText().trim().length() == 0 ) ) {
            InputValidator
                    .showErrorAndFocus(
                            panel,
                            panel.interfaceNameField,
                            "Unconfigure Easy VPN Secure interface before removing Interface name.\nTo unconfigure Easy VPN Secure Interface, go to Configuration > Remote Access VPN > Easy VPN Remote.");
            return false;
        }

        if ( mode == 14 ) {
            this.config2.isMonitoring = true;
            this.config2.sortKey = (String) panel.hardwarePortCombo.getSelectedItem();

            this.config2.txRingSize = panel.portIdField.getIntValue();

            // With extendedPortRange the port id may be 1 to 16; otherwise it is 1 to 8. Either
            // way the name is sortKey + "/" + id, compared without case. Example: sortKey "X" and
            // id 3 give "X/3".
            if ( extendedPortRange ) {
                if ( this.config2.txRingSize < 1 || this.config2.txRingSize > 16 ) {

                    MessageDialogs.showMessage(panel,
                            "Ethernet port id must be be an integer from 1 to 16.Please enter a valid Ethernet port id.",
                            2);
                    panel.portIdField.requestFocus();
                    return false;
                }

                final FirewallInterface[] sortedPorts = config.copyPorts();
                final String name = this.config2.sortKey + "/" + this.config2.txRingSize;

                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( name.equalsIgnoreCase(sortedPorts[i].getDisplayNameRaw()) ) {
                        MessageDialogs.showMessage(panel, "Ethernet port id " + this.config2.txRingSize + " Already Exists", 2);
                        return false;
                    }
                }

                this.config2.macAddress = this.config2.sortKey + "/" + this.config2.txRingSize;

            }
            else {
                if ( this.config2.txRingSize < 1 || this.config2.txRingSize > 8 ) {

                    MessageDialogs.showMessage(panel,
                            "Ethernet port id must be be an integer from 1 to 8.Please enter a valid Ethernet port id.",
                            2);
                    panel.portIdField.requestFocus();
                    return false;
                }

                final FirewallInterface[] sortedPorts = config.copyPorts();
                final String name = this.config2.sortKey + "/" + this.config2.txRingSize;

                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( name.equalsIgnoreCase(sortedPorts[i].getDisplayNameRaw()) ) {
                        MessageDialogs.showMessage(panel, "Ethernet port id " + this.config2.txRingSize + " Already Exists", 2);
                        return false;
                    }
                }

                this.config2.macAddress = this.config2.sortKey + "/" + this.config2.txRingSize;

                // The sub port is only read when sortKey is not PORT_TYPES[0] and the field does
                // not report -1. Example: "X/3" with sub port 2 becomes "X/3/2".
                if ( !this.config2.sortKey.equals(InterfaceBase.PORT_TYPES[0]) ) {

                    if ( panel.subPortIdField.getIntValue() != -1 ) {
                        this.config2.rxRingSize = panel.subPortIdField.getIntValue();

                        if ( this.config2.rxRingSize < 1 || this.config2.rxRingSize > 4 ) {

                            MessageDialogs.showMessage(panel,
                                    "Ethernet sub port id must be an integer from 1 to 4.Please enter a valid Ethernet sub port id.",
                                    2);
                            panel.subPortIdField.requestFocus();
                            return false;
                        }

                        this.config2.macAddress += "/" + this.config2.rxRingSize;
                    }
                }
            }
        }
        if ( mode == 1 ) {

            // Without restricted or aeVlanGeneral a hardware port must be picked. Under restricted
            // the parent is the literal "vlan". Under aeVlanGeneral alone macAddress is left as it
            // was.
            if ( !restricted && !aeVlanGeneral ) {
                this.config2.macAddress = (String) panel.hardwarePortCombo.getSelectedItem();

                if ( this.config2.macAddress == null || this.config2.macAddress.length() == 0 ) {
                    MessageDialogs.showMessage(panel, "Please select an interface from the drop-down list.", 2);
                    panel.hardwarePortCombo.requestFocus();
                    return false;
                }
            }
            else if ( restricted ) {
                this.config2.macAddress = "vlan";
            }

            if ( !( aeVlanGeneral ) ) {
                if ( !validateVlanId(restricted) ) {
                    return false;
                }

                // An empty subinterface id defaults to the VLAN id text. Example: VLAN 100 gives
                // subinterface id 100.
                if ( panel.subinterfaceIdField.getText().length() == 0 ) {
                    panel.subinterfaceIdField.setText(panel.vlanIdField.getText().trim());
                }

                if ( !this.restricted ) {
                    String msg = this.interfaceController.validateSubinterfaceId(this.config2.macAddress, panel.subinterfaceIdField.getText(),
                            this.editing);
                    if ( msg != null ) {
                        MessageDialogs.showMessage(panel, msg, 2);
                        panel.subinterfaceIdField.requestFocus();
                        return false;
                    }
                    // parseLong only runs after validateSubinterfaceId returned no message.
                    this.config2.subinterfaceId = Long.parseLong(panel.subinterfaceIdField.getText());
                }

            }

        }
        else if ( mode == 3 ) {

            // In mode 3 the hardware port comes from the read-only label.
            this.config2.macAddress = panel.hardwarePortLabel.getText();

            if ( config.isModePrimary() && !this.currentInterface.isSharedInterface() && !aeVlanGeneral ) {
                if ( !validateVlanId(restricted) ) {
                    return false;
                }
            }
        }
        else if ( mode == 2 ) {
            // The redundant id must parse and lie in 1 to 8. The name is "redundant" plus the
            // text, compared without case against ports that are not removed. Example: 3 gives
            // "redundant3".
            int value = 0;
            try {
                value = Integer.parseInt(panel.portChannelIdField.getText());
            }
            catch ( NumberFormatException e ) {
                MessageDialogs.showMessage(panel,
                        "Redundant ID must be be an integer from 1 to 8. Please enter a valid Redundant ID.", 2);
                panel.portChannelIdField.requestFocus();
                return false;
            }

            if ( ( value < 1 ) || ( value > 8 ) ) {
                MessageDialogs
                        .showMessage(panel, "Redundant ID must be an integer from 1 to 8. Please enter a valid Redundant ID.", 2);
                panel.portChannelIdField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "redundant" + panel.portChannelIdField.getText();

            for ( int i = 0; i < sortedPorts.length; i++ ) {
                if ( sortedPorts[i] != null && !sortedPorts[i].isRemoved() && sortedPorts[i].getDisplayNameRaw().toLowerCase().equals(name.toLowerCase()) ) {
                    MessageDialogs.showMessage(panel, "Redundant Interface " + panel.portChannelIdField.getText() + " already exists.", 2);
                    panel.portChannelIdField.requestFocus();
                    return false;
                }

            }

            this.config2.macAddress = name;

        }
        else if ( ( mode == 5 ) || ( mode == 11 ) || ( mode == 6 ) ) {
            String subinterfaceId = "";
            // The upper bound is 48, or 8 when isMultiContext. It is used in both messages below.
            int value = 0, maxValue = 48;

            if ( isMultiContext ) {
                maxValue = 8;
            }
            try {
                String subInterfaceText = panel.portChannelIdField.getText().trim();
                // Text with a dot is a subinterface of a port-channel; only the part before the
                // first dot is the channel id. Example: "5.100" gives value 5, and the VLAN and
                // subinterface checks then run when isModePrimary().
                if ( subInterfaceText.indexOf(".") < 0 ) {
                    value = Integer.parseInt(panel.portChannelIdField.getText());
                }
                else {

                    value = Integer.parseInt(subInterfaceText.substring(0, subInterfaceText.indexOf(".")));

                    if ( config.isModePrimary() ) {
                        if ( !validateVlanId(restricted) ) {
                            return false;
                        }
                        if ( !this.restricted ) {
                            String msg = this.interfaceController.validateSubinterfaceId(this.config2.macAddress, panel.subinterfaceIdField.getText(),
                                    this.editing);
                            if ( msg != null ) {
                                MessageDialogs.showMessage(panel, msg, 2);
                                panel.subinterfaceIdField.requestFocus();
                                return false;
                            }
                            this.config2.subinterfaceId = Long.parseLong(panel.subinterfaceIdField.getText());
                        }
                    }
                }

            }
            catch ( NumberFormatException e ) {

                MessageDialogs.showMessage(panel,
                        "Port-channel ID must be be an integer from 1 to " + maxValue
                        + ". Please enter a valid Port-channel ID.", 2);
                panel.portChannelIdField.requestFocus();
                return false;
            }

            if ( ( value < 1 ) || ( value > maxValue ) ) {

                MessageDialogs.showMessage(panel,
                        "Port-channel ID must be an integer from 1 to  " + maxValue
                        + ". Please enter a valid Port-channel ID.", 2);
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "port-channel" + panel.portChannelIdField.getText();

            // Only modes 5 and 11 create the name and check it for duplicates. Mode 6 keeps the
            // macAddress it already has.
            if ( ( mode == 5 ) || ( mode == 11 ) ) {

                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( sortedPorts[i] != null && !sortedPorts[i].isRemoved() && sortedPorts[i].getDisplayNameRaw().toLowerCase().equals(name.toLowerCase()) ) {

                        MessageDialogs.showMessage(panel, "Port-channel Interface " + panel.portChannelIdField.getText() + " already exists.",
                                2);
                        panel.portChannelIdField.requestFocus();
                        return false;
                    }

                }

                this.config2.macAddress = name;
            }

            // isPppoe follows the spanned EtherChannel box, and clearing it also clears isRouted.
            this.config2.isPppoe = panel.spanEtherChannelCheck.isSelected();

            if ( !this.config2.isPppoe ) {
                this.config2.isRouted = false;
            }

            this.config2.isRateLimited = true;
            this.config2.isDirty = false;

            // The channel id is kept as text. Example: 5 gives "5".
            this.config2.vlanPriorityName = String.valueOf(value);

            // Member lists are only applied when not advancedMode, or in debug mode.
            if ( ( !this.advancedMode ) || ( Log.isDebugMode() ) ) {
                FirewallInterface port;
                // release ports that are no longer members of this channel group
                for ( int i = 0; i < panel.availableInterfacesList.getRowCount(); i++ ) {
                    port = (FirewallInterface) panel.availableInterfacesList.getTableModel().getRowObject(i);
                    if ( port.channelGroup().equals(String.valueOf(value)) ) {
                        port.setChannelGroup("");
                        port.setChannelMember(false);
                    }
                }

                // set interfaces to add from member list
                for ( int i = 0; i < panel.membersList.getRowCount(); i++ ) {
                    port = (FirewallInterface) panel.membersList.getTableModel().getRowObject(i);

                    if ( !port.channelGroup().equals(String.valueOf(value)) ) {
                        port.setChannelGroup(String.valueOf(value));
                        port.setChannelMember(true);
                        // The channel mode is only set to 2 in mode 11 when ignoreEvents is set.
                        if ( ( this.ignoreEvents ) && ( mode == 11 ) ) {
                            port.setChannelMode(2);
                        }
                        port.setEnabled(panel.enableInterfaceCheck.isSelected());
                    }

                }

                subinterfaceId = panel.portChannelIdField.getText().trim();

                // A port-channel without members is refused unless the id has a dot or the device
                // is secondary.
                if ( ( panel.membersList.getRowCount() == 0 ) && ( subinterfaceId.indexOf(".") < 0 ) && !AsdmMainWindow.getFirePowerDevice().isModeSecondary() ) {

                    MessageDialogs.showMessage(panel, "No member interface is selected.", 2);
                    return false;
                }
            }
        }
        else if ( mode == 9 || mode == 10 ) {

            // The bridge group upper bound is 250 with feature 261, else 100.
            int value = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(261) ? 250 : 100;
            int bridgeGrpValue = 0;

            try {
                bridgeGrpValue = Integer.parseInt(panel.portChannelIdField.getText());
            }
            catch ( NumberFormatException e ) {

                MessageDialogs.showMessage(panel,
                        "Bridge Group ID must be an integer from 1 to " + value
                        + ". Please enter a valid Bridge Group ID.", 2);
                panel.portChannelIdField.requestFocus();
                return false;
            }

            if ( ( bridgeGrpValue < 1 ) || ( bridgeGrpValue > value ) ) {
                MessageDialogs.showMessage(panel,
                        "Bridge Group ID must be an integer from 1 to " + value
                        + ". Please enter a valid Bridge Group ID.", 2);

                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "bvi" + panel.portChannelIdField.getText();

            // Only mode 9 creates the "bvi" name and checks it for duplicates. Example: 7 gives
            // "bvi7".
            if ( mode == 9 ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    final FirewallInterface port = sortedPorts[i];
                    if ( port != null && !port.isRemoved() && port.getDisplayNameRaw().toLowerCase().equals(name.toLowerCase()) ) {
                        MessageDialogs.showMessage(panel,
                                "Bridge Group Interface " + panel.portChannelIdField.getText() + " already exists.", 2);
                        panel.portChannelIdField.requestFocus();
                        return false;
                    }
                }
                this.config2.macAddress = name;
            }

            this.config2.isSubmitted = true; // set to "bridge"
            this.config2.isManagementOnly = false; // set to "route"

            this.config2.channelGroupName = panel.portChannelIdField.getText();

            // The bridge group address is only read outside the normal state. An empty IP or mask
            // stores null.
            if ( !config.isNormalState() ) {
                final String ipAddressText = panel.bridgeGroupIpField.getText().trim();
                final String subnetMaskText = panel.bridgeGroupSubnetMask.getMaskText().trim();
                if ( ipAddressText.length() == 0 ) {
                    this.config2.addresses = null;
                }
                else if ( IpAddress.isValidIPv4Format(ipAddressText) ) {
                    this.config2.addresses = new IpAddress(ipAddressText);
                }
                else {
                    InputValidator.showErrorAndFocus(this, panel.bridgeGroupIpField,
                            ValidationMessages.invalidIpMessage(panel.bridgeGroupIpField.getName()));
                    return false;
                }
                if ( subnetMaskText.length() == 0 ) {
                    this.config2.standbyIpv6Config = null;
                }
                else {
                    final FirewallInterface tempInterface = currentInterface;

                    // The mask is validated together with the IP only when an IP was given.
                    if ( !( panel.bridgeGroupIpField.getText().trim().length() == 0 ) ) {
                        if ( !InterfaceConfigPanel.validateIpAddress(
                                        panel,                                           // parent
                                        panel.bridgeGroupIpField.getText().trim(),       // ip
                                        panel.bridgeGroupSubnetMask.getMaskText().trim(), // mask
                                        config2.macAddress,                               // interface name
                                        tempInterface
                                )
                        )
                        {

                            panel.bridgeGroupIpField.requestFocus();
                            return false;
                        }
                    }

                    this.config2.standbyIpv6Config = new SubnetMask(subnetMaskText);
                }
            }

        }
        else if ( ( mode == 12 ) || ( mode == 13 ) ) {

            // This clears management-only before line 777 copies the box into isUp. VNI interfaces
            // in modes 12 and 13 therefore always leave here with isUp false.
            panel.managementOnlyCheck.setSelected(false);
            int value = 0;
            value = panel.vniIdField.getIntValue();
            if ( ( value < 1 ) || ( value > 10000 ) ) {

                MessageDialogs.showMessage(panel,
                        "VNI ID must be an integer from 1to 10000. Please enter a valid VNI ID.", 2);
                panel.vniIdField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            final String name = "vni" + String.valueOf(value);

            if ( mode == 12 ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    final FirewallInterface port = sortedPorts[i];
                    if ( port != null && !port.isRemoved() && port.getDisplayNameRaw().toLowerCase().equals(name.toLowerCase()) ) {

                        MessageDialogs.showMessage(panel, "VNI Interface " + panel.vniIdField.getText() + " already exists.", 2);
                        panel.vniIdField.requestFocus();
                        return false;
                    }
                }
            }
            // value is reused for the segment id. Line 656 only copies it into queueLimit when it
            // is at least 1. An empty segment id is allowed only while the interface is unnamed.
            value = panel.vniSegmentIdField.getIntValue();
            if ( panel.vniSegmentIdField.getText().trim().length() == 0 ) {
                this.config2.queueLimit = 0;

                if ( panel.interfaceNameField.getText().trim().length() > 0 ) {
                    MessageDialogs.showMessage(panel, "VNI segment id should not be empty for named interface.", 2);
                    return false;
                }
            }
            else {
                // 16777215 is 2^24 - 1, the largest 24-bit value.
                if ( ( value < 1 ) || ( value > 16777215 ) ) {

                    MessageDialogs.showMessage(panel,
                            "VNI segment id must be an integer from 1to 16777215. Please enter a valid VNI segment id.",
                            2);
                    panel.vniSegmentIdField.requestFocus();
                    return false;
                }

                FirewallInterface currInterface = null;
                // When editing, the edited interface is excluded from the segment-id uniqueness
                // check.
                if ( editing ) {
                    currInterface = interfaceController.getEditedInterface();
                }
                if ( !checkSegmentIdUnique(value, currInterface) ) {
                    return false;
                }
            }

            if ( AsdmMainWindow.getMainWindow().isTransparentMode() || this.featureFlag367 ) {
                if ( panel.bridgeGroupCombo.getSelectedIndex() > 0 ) {
                    if ( !validateBridgeGroupId() ) {
                        return false;
                    }
                }

                String bridgeGroupStr = (String) panel.bridgeGroupCombo.getSelectedItem();
                int bridgeGrpValue[] = {
                        -1
                };
                // "--None--" clears the bridge group. Text that does not parse as an integer
                // leaves channelGroupName unchanged.
                if ( null != bridgeGroupStr && !bridgeGroupStr.startsWith("--None--") ) {
                    try {
                        this.config2.channelGroupName = Integer.parseInt(bridgeGroupStr) + "";
                    }
                    catch ( NumberFormatException ex ) {

                    }
                }
                else {
                    this.config2.channelGroupName = "";
                }

            }

            String mulGroupIpText = panel.multicastGroupField.getText();
            if ( ( mulGroupIpText.length() != 0 ) ) {
                String errMsg = "Multicast Group IP Address is not valid. " +
                        "It should be in the range of " +
                        FirewallInterface.MULTICAST_RANGE_START +
                        " to " + FirewallInterface.MULTICAST_RANGE_END + ".";
                String errMsgSize = "Multicast Group IP Address should be in the range of "
                        + FirewallInterface.MULTICAST_RANGE_START
                        + " to "
                        + FirewallInterface.MULTICAST_RANGE_END + ".";
                final boolean isMulGroupValueValid = IpAddress.isValidIPv4Format(mulGroupIpText);
                if ( !isMulGroupValueValid ) {

                    MessageDialogs.showMessage(this, errMsg, 2);
                    panel.multicastGroupField.requestFocus();
                    return false;
                }
                final IpAddressValue ipAddress = new IpAddressValue(mulGroupIpText);

                if ( ipAddress.isLessThan(FirewallInterface.MULTICAST_RANGE_START)
                        || ipAddress.isGreaterThan(FirewallInterface.MULTICAST_RANGE_END) ) {

                    MessageDialogs.showMessage(this, errMsgSize, 2);
                    panel.multicastGroupField.requestFocus();
                    return false;
                }

                // A multicast group cannot be set while the NVE has a peer IP.
                if ( null != configManager.getPeerIp() ) {
                    MessageDialogs
                            .showMessage(panel, "Associated NVE already configured as a peer VTEP ip address. "
                                    + "Please remove peer VTEP ip address configuration to configure Multicast Group IP Address",
                                    2);
                    panel.multicastGroupField.requestFocus();
                    return false;
                }

            }
            // Example: VNI id 5 with segment id 5000 gives macAddress "vni5" and queueLimit 5000.
            this.config2.macAddress = name;
            this.config2.isVniInterface = true;
            if ( value >= 1 ) {
                this.config2.queueLimit = value;
            }
            // queueSize is 1 when the map-to-VTEP box is ticked, else 0.
            this.config2.queueSize = panel.mapToVtepCheck.isSelected() ? 1 : 0;
            this.config2.id = panel.multicastGroupField.getText();
        }
        else if ( mode == 16 ) {
            int value = 0;
            value = panel.vtiIdField.getIntValue();
            // VTI ids may be 0 to 10413. The name is "Tunnel" plus the id, compared without case.
            if ( ( value < 0 ) || ( value > 10413 ) ) {
                MessageDialogs.showMessage(panel,
                        "VTI ID must be an integer from 0 to 10413. Please enter a valid VTI ID.", 2);
                panel.vtiIdField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            if ( ( mode == 16 ) ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    if ( sortedPorts[i].getDisplayNameRaw().toLowerCase().equals(("Tunnel" + String.valueOf(panel.vtiIdField.getIntValue())).toLowerCase()) ) {

                        MessageDialogs.showMessage(panel, "VTI Interface " + panel.vtiIdField.getText() + " already exists.", 2);
                        panel.vtiIdField.requestFocus();
                        return false;

                    }

                }

            }

            this.config2.macAddress = "Tunnel" + String.valueOf(panel.vtiIdField.getIntValue());
            this.config2.isFailover = true;
            this.config2.isUp = false;
        }
        else if ( mode == 18 ) {
            int value = 0;
            value = panel.vlanRangeField.getIntValue();
            // VLAN interface ids may be 1 to 4070. Example: 20 gives "vlan20".
            if ( ( value < 1 ) || ( value > 4070 ) ) {

                MessageDialogs.showMessage(panel,
                        "VLAN Interface ID must be an integer from 1 to 4070. Please enter a valid VLAN Interface Id.",
                        2);

                panel.vlanRangeField.requestFocus();
                return false;
            }

            final FirewallInterface[] sortedPorts = config.copyPorts();
            if ( mode == 18 ) {
                for ( int i = 0; i < sortedPorts.length; i++ ) {
                    final FirewallInterface port = sortedPorts[i];
                    if ( port.getDisplayNameRaw().toLowerCase().equals(("vlan" + String.valueOf(panel.vlanRangeField.getIntValue())).toLowerCase()) ) {

                        MessageDialogs.showMessage(panel,
                                "VLAN Interface " + panel.vlanRangeField.getText() + " already exists.", 2);
                        panel.vlanRangeField.requestFocus();
                        return false;

                    }

                    // The id also may not match an existing subinterface number. Example: for id
                    // 20 on a port that supports subinterfaces, an existing "<port>.20" that is
                    // not removed and not being edited blocks it.
                    if ( port.supportsSubinterfaces() ) {

                        String name;
                        name = port.getDisplayNameRaw().toLowerCase() + '.' + String.valueOf(panel.vlanRangeField.getIntValue()).toLowerCase();

                        FirewallInterface existing = AsdmMainWindow.getFirePowerDevice().findPort(name);
                        if ( ( existing != null ) && !( existing.isRemoved() ) && ( existing != this.interfaceController.getEditedInterface() ) ) {
                            MessageDialogs.showMessage(panel,
                                    "VLAN Interface id " + panel.vlanRangeField.getText()
                                    + " already exists for subinterface" + name, 2);
                            panel.vlanRangeField.requestFocus();
                            return false;
                        }
                    }
                }
            }

            this.config2.macAddress = "vlan" + String.valueOf(panel.vlanRangeField.getIntValue());
            this.config2.isVlan = true;
            this.config2.isUp = false;
        }

        if ( this.listSortingEnabled ) {
            if ( ( mode == 1 ) || ( mode == 3 ) ) {
                if ( !checkSwitchPorts() ) {
                    return false;

                }
            }
        }

        if ( featureFlag70 ) {
            if ( !validateInterfaceName() ) {
                return false;
            }
            if ( aeVlanGeneral && !this.applyPending ) {
                if ( !this.interfaceEditor.checkTwoInterfaceLimit(this.config2.zone, panel.interfaceNameField.getText()) ) {
                    return false;
                }
            }

        }

        if ( panel.ssmPortForwardingCheck.isSelected() ) {
            if ( !validatePortForwarding() ) {
                return false;
            }

            this.config2.isTrunk = panel.ssmPortForwardingCheck.isSelected();
        }

        if ( aeVlanGeneral && !this.applyPending ) {
            if ( !this.interfaceEditor.checkFourInterfaceLimit(this.config2.comment, panel.interfaceNameField.getText()) ) {
                return false;
            }
        }

        // isUp copies the management-only box, except that modes 9, 10, 16 and 17 always store
        // false.
        if ( mode != 9 && mode != 10 &&
                mode != 16 &&
                mode != 17 ) {
            this.config2.isUp = panel.managementOnlyCheck.isSelected();

        }
        else {
            this.config2.isUp = false;
        }

        // A current interface with a cluster pool must stay management-only individual.
        if ( ( FeatureFlags2.isEnabled() || ( this.advancedMode && mode == 3 ) || mode == 6 || mode == 15 )
                && this.currentInterface.hasClusterPool()
                && !panel.managementOnlyIndividualCheck.isSelected() ) {

            MessageDialogs
                    .showMessage(panel,
                            "Cannot remove management-only for interface Ethernet1/1 when it has cluster-pool configured in spanned interface-mode.",
                            2);
            panel.managementOnlyIndividualCheck.requestFocus();
            return false;
        }

        if ( ( ( FeatureFlags2.isEnabled() ) || ( this.advancedMode ) ) ) {
            this.config2.isSelected = panel.managementOnlyIndividualCheck.isSelected();
        }

        Vector interfaces = AsdmMainWindow.getFirePowerDevice().getInterfacesBySecurity(this.config2.vlanId);
        // ignoreEvents decides which field pair holds the address: ipAddressField with the
        // subnetMaskField combo, or staticIpField with the staticSubnetMaskField. The same choice
        // is repeated at lines 1356 and 1464.
        JTextField ipOrMaskField = ignoreEvents ? panel.ipAddressField : panel.staticIpField;
        String ip;
        String mask;
        if ( ipOrMaskField.isEnabled() ) {
            ip = ipOrMaskField.getText().trim();
            if ( ignoreEvents ) {
                mask = panel.subnetMaskField.getSelectedItem().toString();
            }
            else {
                mask = panel.staticSubnetMaskField.getMaskText().trim();
            }
        }
        else {
            ip = "";
            mask = "";
        }

        if ( ( this.currentInterface != null ) && ( !this.currentInterface.isDedicated() ) &&
                ( ( mode == 14 || mode == 15 ) ) &&
                ( config.isFeatureEnabled(450) ) ) {

            if ( this.advancedMode ||
                    ( ( this.config2.isUp ) && ( ip.length() > 0 ) ) ) {
                this.config2.ipv4Config = new IpAddress(ip);
                this.config2.ipv6Config = new SubnetMask(mask);
            }
        }

        // A VLAN clash is any other interface, not removed, with the same VLAN id. The edited
        // interface is skipped, and a VLAN id of 0 never clashes.
        for ( int i = 0; i < interfaces.size(); i++ ) {
            FirewallInterface port = (FirewallInterface) interfaces.elementAt(i);
            if ( ( !this.editing || port != this.interfaceController.getEditedInterface() ) && !port.isRemoved() && port != null
                    && port.getVlanIdValue() == this.config2.vlanId && this.config2.vlanId > 0 ) {
                MessageDialogs.showMessage(panel, "VLAN " + this.config2.vlanId + " already exists for " + port.getDisplayNameRaw() + ".", 2);
                panel.vlanIdField.requestFocus();
                return false;
            }
        }

        // Secondary VLANs need a primary VLAN.
        if ( this.config2.vlanId == 0
                && this.config2.securityZone.trim().length() > 0 ) {
            MessageDialogs.showMessage(panel, "Primary VLAN value should not be empty.",
                    2);
            panel.vlanIdField.requestFocus();
            return false;
        }
        // The secondary list is only rebuilt for a new interface, or when the primary VLAN or the
        // secondary text differs from the edited interface.
        if ( this.config2.vlanId > 0 &&
                ( !this.editing || this.currentInterface.getVlanIdValue() != this.config2.vlanId
                        || !this.currentInterface.getSecondaryVlanText()
                                .equals(this.config2.securityZone) ) ) {
            // The list is seeded with the primary VLAN so that findOverlappingValue rejects a
            // secondary value equal to it. Each accepted token is appended, so repeats inside the
            // secondary text are caught too.
            List<String> secondaryList = new ArrayList<>();
            secondaryList.add(this.config2.vlanId + "");

            if ( this.config2.securityZone.length() > 0 ) {
                // config2.securityZone holds the secondary VLAN text. It is split on commas, then
                // on spaces. Example: "10,20-30 40" gives tokens 10, 20-30 and 40. "10, 20" is
                // rejected because the second piece starts with a space.
                String[] primarySplits = this.config2.securityZone.split(",");

                for ( int c = 0; c < primarySplits.length; c++ ) {
                    String tempStr = primarySplits[c];
                    if ( tempStr.startsWith(" ") ) {
                        MessageDialogs.showMessage(panel, "Secondary VLAN value contains space after comma", 2);
                        panel.secondaryVlanTextField.requestFocus();

                        return false;
                    }
                    String[] split = tempStr.split(" ");

                    for ( int i = 0; i < split.length; i++ ) {

                        try {
                            // The range form needs the dash after the first character. "20-30"
                            // checks both ends, "30-20" and "20-20" are rejected, and "-5" takes
                            // the single-value path as -5.
                            if ( ( split[i].indexOf("-") > 0 ) ) {
                                String vlans[] = split[i].split("-");

                                int min = Integer.parseInt(vlans[0]);
                                int max = Integer.parseInt(vlans[1]);

                                String errorMsg = FirewallInterface.checkSecondaryVlanId(min);

                                if ( null != errorMsg ) {
                                    MessageDialogs.showMessage(panel, errorMsg, 2);
                                    panel.secondaryVlanTextField.requestFocus();
                                    return false;
                                }
                                errorMsg = FirewallInterface.checkSecondaryVlanId(max);

                                if ( null != errorMsg ) {
                                    MessageDialogs.showMessage(panel, errorMsg, 2);
                                    panel.secondaryVlanTextField.requestFocus();
                                    return false;
                                }

                                if ( min == max ) {
                                    String messageString = "The Secondary VLAN value " + split[i]
                                            + " Minimum range and Maximum range should not be equal.";
                                    MessageDialogs.showMessage(panel, messageString, 2);
                                    panel.secondaryVlanTextField.requestFocus();

                                    return false;
                                }
                                else {
                                    if ( min > max ) {
                                        String messageString = "The Secondary VLAN value " + split[i]
                                                + " Minimum Range cannot be greater than Maximum Range.";
                                        MessageDialogs.showMessage(panel, messageString, 2);
                                        panel.secondaryVlanTextField.requestFocus();

                                        return false;
                                    }
                                }

                            }
                            else {
                                int vlan = Integer.parseInt(split[i]);
                                String errorMsg = FirewallInterface.checkSecondaryVlanId(vlan);
                                if ( null != errorMsg ) {
                                    MessageDialogs.showMessage(panel, errorMsg, 2);
                                    panel.secondaryVlanTextField.requestFocus();
                                    return false;
                                }
                            }
                            String vlan1 = findOverlappingValue(split[i], secondaryList);
                            if ( null == vlan1 ) {
                                secondaryList.add(split[i]);
                            }
                            else {
                                MessageDialogs
                                        .showMessage(panel,
                                                "The Value "
                                                        + split[i]
                                                        +
                                                        " should not be common in the Primary VLAN, Secondary VLAN list or value "
                                                        + split[i] + " should not repeat in Secondary VLAN list.",
                                                2);
                                return false;
                            }
                        }
                        catch ( NumberFormatException e ) {

                            MessageDialogs.showMessage(panel, "Secondary VLAN value is invalid.", 2);
                            panel.secondaryVlanTextField.requestFocus();
                            return false;
                        }
                    }
                }
            }

            String listVal = findDuplicateVlan(secondaryList);
            if ( listVal != null ) {

                MessageDialogs.showMessage(panel, listVal, 2);

                return false;
            }

            this.config2.vlanList = secondaryList;
        }

        if ( ( this.currentInterface != null ) && ( this.currentInterface.isRedundantMember() ) ) {
            MessageDialogs.showMessage(panel, this.currentInterface.getDisplayNameRaw() + " is a member of a redundant interface " +
                    this.currentInterface.getRedundantParent() + ". Disabling " + this.currentInterface.getDisplayNameRaw() +
                    " might interfere with the operation of " + this.currentInterface.getRedundantParent() + ". ", 1);
        }

        if ( panel.vtepSourceCheck.isSelected() && panel.managementOnlyCheck.isSelected() ) {

            MessageDialogs.showMessage(panel, "A management-only interface cannot be configured as a VTEP source interface.",
                    2);
            panel.vtepSourceCheck.requestFocus();
            return false;
        }

        // isMonitored is the inverse of the enable box, so true means the interface is being
        // disabled.
        this.config2.isMonitored = !panel.enableInterfaceCheck.isSelected();

        this.config2.isFailoverLink = ( panel.vtepSourceCheck.isEnabled() && panel.vtepSourceCheck.isSelected() );

        this.config2.isShutdown = panel.asaCxForwardCheck.isSelected();
        this.config2.isDefault = panel.firepowerForwardCheck.isSelected();

        // Disabling a fixed interface also disables its hardware port and the VLAN interfaces on it, so ask first
        if ( ( this.config2.isMonitored == true ) && ( config.isFixedInterface(this.config2.macAddress) )
                && ( ( this.currentInterface == null ) || ( !this.currentInterface.isShutdownConfigured() ) ) ) {

            String message = "Disabling this interface will disable the hardware port " + this.config2.macAddress +
                    " which in turn will disable all VLAN interfaces configured on this port. Are you sure you want to proceed?";

            int getOption = DialogHelper.showOptionDialog(dialogParent, "Disable Fixed Interface", message,
                    1,
                    "Yes",
                    "No", null, null, null);

            if ( getOption == 0 ) {
                panel.enableInterfaceCheck.requestFocus();
                return false;
            }

        }

        if ( panel.interfaceNameField.isEnabled() ) {
            this.config2.ifName = panel.interfaceNameField.getText().trim();
            String newName = this.config2.ifName;
            FirewallInterface ifToIgnore = null;
            if ( this.editing ) {
                ifToIgnore = this.interfaceController.getEditedInterface();
            }
            // When editing, the edited interface is ignored by the name check. The scan below then
            // refuses any port already using the same name unless isDirty().
            String errMsg = InterfaceConfigPanel.validateInterfaceNameFor(newName, ifToIgnore);
            if ( errMsg != null ) {
                panel.interfaceNameField.requestFocus();
                MessageDialogs.showMessage(panel, errMsg, 2);
                return false;
            }
            else if ( errMsg == null) {
                  final FirewallInterface[] sortedPorts = config.copyPorts();
                  for ( int i = 0; i < sortedPorts.length; i++ ) {
                      final FirewallInterface port = sortedPorts[i];
                        if (port.getNameIf() != null &&  port.getNameIf().length() > 0 && port.getNameIf().equals(this.config2.ifName) ) {
                            if (!isDirty()){
                              MessageDialogs.showMessage(panel, "The interface name \" " + newName + "\" is already in use.", 2);
                              return false;
                            }
                        }
                  }
              }

        }

        // EtherChannel members may not be named or addressed. In mode 1 a member may not be chosen
        // as a subinterface parent.
        if ( this.etherChannelCheckEnabled ) {
            if ( ( this.currentInterface != null ) && ( this.currentInterface.isEtherChannelMember() ) ) {
                if ( !( InputValidator.isNullOrEmpty(this.config2.ifName) ) ) {
                    panel.interfaceNameField.requestFocus();

                    MessageDialogs.showMessage(panel, "Member interface of an EtherChannel cannot be named.", 2);
                    return false;
                }

                if ( ( !( InputValidator.isNullOrEmpty(panel.staticIpField.getText()) ) ) ) {
                    panel.staticIpField.requestFocus();

                    MessageDialogs.showMessage(panel,
                            "Assigning IP address to member of an EtherChannel is not allowed.", 2);
                    return false;
                }
            }

            if ( mode == 1 ) {
                final FirewallInterface sortedPorts[] = config.copyPorts();
                for ( final FirewallInterface port : sortedPorts ) {
                    if ( port.isEtherChannelMember() ) {
                        if ( port.getDisplayNameRaw().equals(this.config2.macAddress) ) {
                            MessageDialogs.showMessage(panel,
                                    "Member interface of an EtherChannel cannot have a sub-interface.", 2);
                            return false;
                        }
                    }
                }
            }
        }

        // The VLAN limit applies to new interfaces and to edited virtual ones, and only when a
        // VLAN id is entered and hasRoutes is false.
        if ( config.isNormalState() ) {

            if ( !this.editing || ( this.editing && this.currentInterface.isVirtual() ) ) {
                if ( config.canCommitWithLimit() ) {

                    if ( ( panel.vlanIdField.getText().length() != 0 ) &&
                            ( !this.hasRoutes ) ) {

                        String vlanMsgForm = "You cannot have more than " + config.getCommandBuilder().getInterfaceLimit() + " VLANs in your system.";

                        MessageDialogs.showMessage(dialogParent, vlanMsgForm, 2);
                        return false;
                    }
                }
            }
        }

        if ( ( ( !( isManualSelectable() ) ) || ( ( isTdChecked() ) ) || this.advancedMode ) ) {

            // The named-interface limit only applies when a name is set and hasInterfaceName is
            // false.
            if ( this.config2.ifName.length() > 0 && !hasInterfaceName ) {
                String string = null;
                Firewall fw = config;
                if ( fw.isNormalState() ) {
                    if ( !this.editing || ( this.editing && this.currentInterface.isVirtual() ) ) {
                        if ( this.aeVlanGeneral ) {
                            if ( !validateInterfaceName() ) {
                                return false;
                            }
                        }
                        else {
                            if ( fw.canCommitWithInterfaces() ) {
                                string = "You cannot have more than " + fw.getCommandBuilder().getInterfaceLimit() + " " + "named VLANs in your system.";
                            }
                        }
                    }
                }
                else {
                    // Outside the normal state, at most one named management interface is allowed.
                    // Non-management interfaces are capped at minimumNamedInterfaces().
                    if ( panel.managementOnlyCheck.isSelected() ) {
                        if ( fw.hasOutsideInterface() ) {
                            string = "You cannot have more than 1 named management interface in your system.";
                        }
                    }
                    else {
                        if ( fw.hasMaxNamedInterfaces() ) {
                            string = "You cannot have more than " + fw.minimumNamedInterfaces() +
                                    " named non-management interfaces in your system.";
                        }
                    }
                }
                if ( string != null ) {
                    MessageDialogs.showMessage(dialogParent, string, 2);
                    panel.interfaceNameField.requestFocus();
                    return false;
                }
            }

            this.config2.speedMode = panel.descriptionField.getText().trim();

            // The limit counts newline characters, which are turned into spaces only afterwards.
            // Example: 205 characters reports 5 over the 200 limit.
            if ( this.config2.speedMode.length() > 200 ) {
                String message = ValidationMessages.characterLimitMessage(
                        "Description",
                        200,
                        this.config2.speedMode.length() - 200);
                InputValidator.showErrorAndFocus(this, panel.descriptionField, message);
                return false;
            }
            else {
                this.config2.speedMode = this.config2.speedMode.replace('\n', ' ');
            }

            if ( this.editing == false || ( this.currentInterface != null && this.currentInterface.isNameChangeable() ) ) {

                // Only new interfaces or interfaces with a changeable name are checked. A hit
                // counts only when it is a different interface, not removed, whose name is not
                // exactly the typed one.
                FirewallInterface duplicateInterface = config.getInterfaceByKey(this.config2.ifName);

                if ( ( duplicateInterface != null ) && !( duplicateInterface.isRemoved() ) ) {
                    if ( duplicateInterface != this.currentInterface ) {
                        if ( !( duplicateInterface.getNameIf().equals(this.config2.ifName) ) ) {
                            String errorMessage = "Name " + this.config2.ifName + " is already being used by another interface.";
                            MessageDialogs.showMessage(panel, errorMessage, 2);
                            panel.interfaceNameField.requestFocus();
                            return false;
                        }
                    }
                }

            }

            String routeMap = panel.routeMapCombo.getSelectedItem().toString();

            if ( routeMap.equals("-- None --") ) {
                routeMap = "";
            }

            // Only the first word of the combo text is kept. Example: "rm1 extra" stores "rm1",
            // and "-- None --" stores "".
            this.config2.vlanName = routeMap.isEmpty() ? "" : routeMap.split(" ")[0];

            if ( !routeMap.isEmpty() ) {
                if ( this.currentInterface != null && panel.managementOnlyCheck.isSelected() ) {

                    MessageDialogs.showMessage(panel, "Route map cannot be configured on management interfaces", 2);
                    return false;
                }
                if ( this.currentInterface != null && hasValidPolicy(this.currentInterface) ) {

                    MessageDialogs.showMessage(panel, "Route map cannot be configured on failover interface", 2);
                    return false;
                }
                if ( this.currentInterface != null && this.currentInterface.isClusterInterface() ) {

                    MessageDialogs.showMessage(panel, "Route map cannot be configured on cluster interface", 2);
                    return false;
                }
            }

            // zone name
            this.config2.description = panel.zoneCombo.getSelectedItem().toString();

            if ( this.config2.description.equals("-- None --") ) {
                this.config2.description = "";
            }

            // A zone needs a name. The typed name is used while the name field is enabled,
            // otherwise the interface's current name.
            boolean intfNameIsEmpty = false;
            if ( !this.config2.description.isEmpty() ) {
                if ( panel.interfaceNameField.isEnabled() ) {
                    if ( this.config2.ifName.isEmpty() ) {
                        intfNameIsEmpty = true;
                    }
                }
                else {
                    if ( this.currentInterface.getNameIf() == null ||
                            this.currentInterface.getNameIf().isEmpty() ) {
                        intfNameIsEmpty = true;
                    }
                }
            }
            if ( intfNameIsEmpty ) {
                MessageDialogs.showMessage(panel, "Cannot configure zone if Interface Name is not configured.",
                        2);
                panel.zoneCombo.requestFocus();
                return false;
            }
            if ( !this.config2.description.isEmpty() && this.config2.isUp ) {
                MessageDialogs.showMessage(panel, "Cannot configure zone if the interface is management only.",
                        2);
                panel.zoneCombo.requestFocus();
                return false;
            }
            if ( panel.vtepSourceCheck.isSelected() && !this.config2.description.isEmpty() ) {
                MessageDialogs.showMessage(panel, "Zone cannot be configured for a VTEP source interface.",
                        2);
                panel.vtepSourceCheck.requestFocus();
                return false;
            }

            // security level
            String priorityText = panel.securityLevelField.getText().trim();
            if ( priorityText.length() == 0 ) {
                this.config2.priority = -1;
            }
            else {
                try {
                    this.config2.priority = Integer.parseInt(priorityText);
                }
                catch ( NumberFormatException e ) {
                    // Text that is not a number becomes 1001 and goes to checkSecurityLevel like a
                    // typed value. Empty text becomes -1.
                    this.config2.priority = 1001;
                }
            }
            String errorMsg = FirewallInterface.checkSecurityLevel(this.config2.priority, this.config2.ifName, false);
            if ( null != errorMsg ) {
                MessageDialogs.showMessage(panel, errorMsg, 2);
                panel.securityLevelField.requestFocus();
                return false;
            }
            // All named interfaces in the chosen zone must share one security level. Example: if a
            // zone member has level 50, entering 60 here is rejected and the message names 50.
            if ( !this.config2.description.isEmpty() ) {
                int priority = this.config2.priority;
                FirewallInterface[] sortedPorts = this.config.getSortedPorts();
                for ( InterfaceBase port : sortedPorts ) {
                    if ( port.getNameIf() != null ) {
                        if ( ( (FirewallInterface) port ).getZoneName().equals(this.config2.description) ) {
                            if ( ( (FirewallInterface) port ).getSecurityLevel() != priority ) {
                                MessageDialogs
                                        .showMessage(panel,
                                                "Security-level mismatch. All interfaces in this zone "
                                                        + "must be set to security level "
                                                        + ( (FirewallInterface) port ).getSecurityLevel()
                                                        + ".", 2);
                                panel.securityLevelField.requestFocus();
                                return false;
                            }
                        }
                    }
                }
            }

            // IPv4 and IPv6 static routes configured on this interface
            if ( !this.config2.ifName.isEmpty() ) {
                if ( this.currentInterface != null ) {
                    int hasFeature = 0;

                    // The static-route warning only applies when neither hasRouteMaps nor
                    // hasBlockingFeature is set. It is also limited to routes on this interface's
                    // current name and to a change of zone. A ConfirmDialog result other than 1
                    // aborts.
                    if ( hasRouteMaps || hasBlockingFeature ) {
                        hasFeature = 1;
                    }

                    for ( StaticRoute2 route : AsdmMainWindow.getFirePowerDevice().getParent() ) {
                        if ( !route.getInterfaceName().isEmpty() ) {
                            if ( route.getInterfaceName().equals(this.currentInterface.getNameIf()) && ( hasFeature == 0 ) ) {
                                if ( !( this.currentInterface.getZoneName().equals(this.config2.description) ) ) {

                                    if ( ConfirmDialog.showConfirm(
                                                    this.getPanel(),
                                                    "Static routes on Interface",
                                                    "This interface has static route configured. "
                                                            + "Any change in zone configuration would remove static routes configuration from it.\n "
                                                            + "Do you want to continue?", 1
                                            ) != 1
                                    )
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }

                    for ( Ipv6StaticRoute route : AsdmMainWindow.getFirePowerDevice().getManager() ) {
                        if ( !route.getInterfaceName().isEmpty() ) {
                            if ( route.getInterfaceName().equals(this.currentInterface.getNameIf()) && ( hasFeature == 0 ) ) {
                                if ( !( this.currentInterface.getZoneName().equals(this.config2.description) ) ) {

                                    if ( ConfirmDialog.showConfirm(
                                                    this.getPanel(),
                                                    "Static routes on Interface",
                                                    "This interface has static route configured. "
                                                            + "Any change in zone configuration would remove static routes configuration from it."
                                                            + "\n Do you want to continue?", 1
                                            ) != 1
                                    )
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if ( ( ( this.featureFlag55 ) || ( this.bridgeGroupEnabled ) ) && mode != 9 && mode != 10 ) {
                String bridgeGroupStr = (String) panel.bridgeGroupCombo.getSelectedItem();
                int bridgeGrpValue[] = {
                        -1
                };
                if ( bridgeGroupStr != null && !bridgeGroupStr.startsWith("--None--") ) {
                    if ( !validateBridgeGroup(bridgeGroupStr, bridgeGrpValue, config, this.currentInterface) ) {
                        return false;
                    }

                }
                // keepalive becomes -1 when no bridge group is chosen. When bridgeGroupEnabled,
                // choosing a group also sets isManagementOnly, and line 1355 reads that flag to
                // blank the IP and mask. This step must stay ahead of the address handling.
                this.config2.keepalive = bridgeGrpValue[0];
                if ( this.bridgeGroupEnabled ) {
                    if ( bridgeGrpValue[0] != -1 ) {
                        this.config2.channelGroupName = String.valueOf(bridgeGrpValue[0]);
                        this.config2.isManagementOnly = true;
                    }
                    else {
                        this.config2.isManagementOnly = false;
                    }
                }
            }

            // Choosing DHCP disables routeSettings and choosing PPPoE disables dhcpSettings. The
            // static branch disables both.
            if ( panel.addressModePanel.isVisible() && !panel.staticIpRadio.isSelected() ) {
                if ( panel.dhcpRadio.isSelected() ) {
                    if ( !applyInterfaceSettings() ) {
                        return false;
                    }
                    this.config2.routeSettings.setEnabled(false);
                }
                else if ( panel.pppoeRadio.isSelected() ) {
                    if ( !savePppoeSettings() ) {
                        return false;
                    }
                    this.config2.dhcpSettings.setEnabled(false);
                }
            }
            else {

                if ( !validateField(ipOrMaskField, ip, mask) ) {
                    return false;
                }

                boolean flag = false;

                if ( config.isAsaFamily() && !config.isPlatformSingleton() ) {
                    flag = true;
                }

                // Address handling is skipped in failover mode unless flag is set, that is, unless
                // isAsaFamily() holds and isPlatformSingleton() does not.
                if ( !( config.getMode() == Firewall.MODE_FAILOVER && flag == false ) ) {

                    final FirewallInterface tempInterface = currentInterface;

                    if ( !this.config2.isManagementOnly ) {
                        if ( !ignoreEvents ) {
                            ip = panel.staticIpField.getText().trim();
                            mask = panel.staticSubnetMaskField.getMaskText().trim();
                        }
                        else {
                            ip = panel.ipAddressField.getText().trim();
                            mask = panel.subnetMaskField.getSelectedItem().toString();
                        }

                        // Modes 16 and 17 always read ipAddressField and the subnetMaskField
                        // combo, whatever ignoreEvents says.
                        if (  mode == 16 || mode == 17 ) {
                            ip = panel.ipAddressField.getText().trim();
                            mask = panel.subnetMaskField.getSelectedItem().toString();
                        }
                    }
                    else {
                        ip = "";
                        mask = "";
                    }

                    boolean nullInterfaceAddress = false;

                    // When editing an interface that has no effective address and the IP is left
                    // empty, IP validation is skipped. The address fields are still cleared below.
                    if ( ( this.editing ) && ( this.currentInterface != null ) && ( this.currentInterface.getEffectiveAddress() == null ) &&
                            ( ip.length() == 0 ) ) {
                        nullInterfaceAddress = true;
                    }

                    if ( !( config.isFailoverState() ) && ( !nullInterfaceAddress ) ) {
                        if ( ip.length() != 0 ) {

                            if ( !InterfaceConfigPanel.validateIpAddress(
                                            panel,                                // parent
                                            ip,                                   // ip
                                            mask,                                // mask
                                            config2.macAddress,                    // interface name
                                            tempInterface
                                    )
                            )
                            {
                                if ( ignoreEvents ) {
                                    panel.ipAddressField.requestFocus();
                                }
                                else {
                                    panel.staticIpField.requestFocus();
                                }

                                return false;
                            }
                        }
                    }

                    // ipv4Config receives the IP and ipv6Config receives the subnet mask. An empty
                    // text stores null.
                    if ( ip.length() == 0 ) {
                        this.config2.ipv4Config = null;
                    }
                    else {
                        this.config2.ipv4Config = new IpAddress(ip);
                    }

                    if ( mask.length() == 0 ) {
                        this.config2.ipv6Config = null;
                    }
                    else {
                        this.config2.ipv6Config = new SubnetMask(mask);
                    }

                }

                this.config2.routeSettings.setEnabled(false);
                this.config2.dhcpSettings.setEnabled(false);
            }

            // This runs after the static-address block and overwrites ipv4Config and ipv6Config
            // with the section fields. The last writer wins.
            if ( ( this.fasEnabled ) &&
                    ( config.getMode() == Firewall.MODE_FAILOVER ) &&
                    !this.config2.isUp &&
                    panel.vtepSourceCheck.isSelected() &&
                    ( mode != 9 ) &&
                    ( mode != 12 ) &&
                    ( mode != 13 ) ) {
                ip = panel.sectionIpField.getText().trim();
                mask = panel.sectionSubnetMaskField.getMaskText().trim();

                if ( panel.vtepSourceCheck.isSelected() ) {
                    if ( !validateField(panel.sectionIpField, ip, mask) ) {
                        return false;
                    }
                }

                if ( ip.length() == 0 ) {
                    this.config2.ipv4Config = null;
                }
                else {
                    this.config2.ipv4Config = new IpAddress(ip);
                }

                if ( mask.length() == 0 ) {
                    this.config2.ipv6Config = null;
                }
                else {
                    this.config2.ipv6Config = new SubnetMask(mask);
                }
            }
        }

        if ( !checkNameNeedsVlan(this.config2) ) {
            return false;
        }

        // The address block is entered when the interface is neither management-only (isUp) nor
        // isSelected, or when validateField accepts the address. Otherwise the method returns
        // false at the else below.
        if ( ( !( this.config2.isUp ) && !( this.config2.isSelected ) ) || ( ( validateField(ipOrMaskField, ip, mask) ) ) ) {

            if ( ignoreEvents ) {

                String newIpAddress = panel.ipAddressField.getText().trim();
                String newSubnetMask = panel.subnetMaskField.getSelectedItem().toString();
                String newIpPool = panel.clusterIpPools.getTextField().getText().trim();

                if ( !( InputValidator.isNullOrEmpty(newIpAddress) ) ) {
                    if ( !InputValidator.validateIpByVersion(
                                    panel,
                                    panel.ipAddressField,
                                    512))
                    {
                        return false;
                    }
                }

                if ( !( "".equals(newIpPool) ) && ( "".equals(newIpAddress) ) ) {

                    MessageDialogs.showMessage(panel,
                            "The interface IP address must be configured before an IP address pool can be specified.",
                            2);
                    panel.ipAddressField.requestFocus();
                    return false;
                }

                if ( panel.clusterIpPools.isVisible() &&
                        panel.clusterIpPools.isEnabled() ) {
                    if ( !validateClusterPool(newIpAddress, newSubnetMask) ) {
                        return false;
                    }
                }

                ip = newIpAddress;
                mask = newSubnetMask;
            }
            // Checks for an existing interface only. currentInterface is dereferenced without a
            // null test from here on.
            if ( this.editing && ( !( isManualSelectable() ) || ( isTdChecked() ) ) ) {

                boolean nveRelated = false;

                if ( this.currentInterface != null ) {
                    final String sourceInterface = configManager.getSourceInterface();

                    if ( ( sourceInterface != null ) && ( sourceInterface.equals(this.currentInterface.getNameIf()) ) ) {
                        nveRelated = true;
                    }
                }

                // Clearing the name of a named interface is refused when it is the NVE source
                // interface. Otherwise a result of 0 from the dialog stops validation.
                if ( !( this.currentInterface.isNameFixed() ) ) {
                    String currentInterfaceName = this.currentInterface.getNameIf();
                    if ( !( InputValidator.isNullOrEmpty(currentInterfaceName) ) ) {
                        if ( InputValidator.isNullOrEmpty(this.config2.ifName) ) {
                            if ( nveRelated ) {

                                MessageDialogs.showMessage(panel,
                                        "Cannot remove the name of an interface because interface is being used by nve 1 as VTEP tunnel interface.",
                                        2);
                                panel.interfaceNameField.requestFocus();
                                return false;
                            }
                            String message = "Removing the name of an interface will remove other sub-commands under the interface, as well as other commands referencing the interface.\nAny network connection to the interface will be disconnected!\nDo you still wish to proceed?";
                            if ( panel.ssmPortForwardingCheck.isSelected() ) {
                                message = "Enabling port-forwarding will remove the name of the interface. This will remove other sub-commands under the interface, as well as other commands referencing the interface.\nAny network connection to the interface will be disconnected!\nDo you still wish to proceed?";
                            }
                            if ( DialogHelper.showOptionDialog(
                                            dialogParent, "Interface Name Removal",
                                            message,
                                            1,
                                            "OK",
                                            "Cancel", null,
                                            null, null
                                    ) == 0
                            )
                            {
                                panel.interfaceNameField.requestFocus();
                                return false;
                            }
                        }
                    }
                }

                // The security-level warning only applies to named interfaces, and a result of 0
                // stops validation.
                if ( this.currentInterface.getSecurityLevel() != this.config2.priority ) {
                    if ( this.config2.ifName.length() != 0 ) {
                        int result = DialogHelper.showOptionDialog(
                                dialogParent,                           // parent
                                "Security Level Change",                // title
                                ValidationMessages.securityLevelChangeWarning, // message
                                1,                                      // message type
                                "OK",                                   // text for "ok"
                                "Cancel",                               // text for "cancel"
                                null,                                   // text for 3rd button
                                null,                                   // text for 4th button
                                null                                    // text for 5th button
                        );

                        if ( result == 0 ) {
                            panel.securityLevelField.requestFocus();
                            return false;
                        }
                    }
                }
                // The NVE source interface must stay a VTEP source.
                if ( nveRelated && ( ( this.currentInterface.isVtepSource() && !( this.config2.isFailoverLink ) ) ) ) {

                    MessageDialogs
                            .showMessage(panel,
                                    "This interface is configured as the VTEP tunnel interface of NVE. "
                                            + "You cannot dedicate this interface to management only, because a "
                                            + "management-only interface cannot be used as VTEP tunnel interface.",
                                    2);
                    panel.vtepSourceCheck.requestFocus();
                    return false;
                }

                final AclPartitionInfo aclPartitionInfo = this.context.getPartitionInfo();

                // The grouping here is: partition test && ( ( state-or-address-or-DHCP-or-VLAN
                // changed && matchesInterfaceName(new name) ) || ( still up and now monitored &&
                // hasInterfaceNamed(physical name) ) ). This holds because && binds tighter than
                // ||. The partition test passes when there is no partition info, it has no context
                // name, or it names the active context. The message is type 1 and does not stop
                // the save.
                if ( ( aclPartitionInfo == null || aclPartitionInfo.getContextName() == null || aclPartitionInfo.getContextName().equals(
                                AsdmMainWindow.getMainWindow().getActiveContext()) ) &&
                        ( ( ( ( this.currentInterface.isNotShutdown() && this.config2.isMonitored ) ) ||
                                ( ( this.currentInterface.getEffectiveAddress() != null ) &&
                                        ( ( this.config2.ipv4Config == null ) ||
                                                !this.config2.ipv4Config
                                                        .equalsAddress(this.currentInterface
                                                                .getEffectiveAddress())
                                                ||
                                                !this.config2.ipv6Config
                                                        .sameAs(this.currentInterface
                                                                .getIpMaskOrDefault()) ) )
                                ||
                                ( ( this.currentInterface.isDhcpClient() ) &&
                                        ( ( !this.config2.dhcpSettings.isDefaultRoute() ) || ( !this.config2.dhcpSettings.isRenewEnabled() ) ) )
                                || ( this.currentInterface.getVlanIdValue() != this.config2.vlanId ) ) &&
                                matchesInterfaceName(this.config2.ifName) || ( this.currentInterface.isNotShutdown() && this.config2.isMonitored &&
                        hasInterfaceNamed(this.currentInterface.getPhysicalName()) ) ) ) {

                    String displayName = this.currentInterface.getDisplayNameRaw();
                    String message = "Changes to interface " + displayName + " may cause a loss of " +
                            ProductInfo.getProductName() + " connectivity.";

                    MessageDialogs.showMessage(AsdmMainWindow.mainFrame, message,
                            1);

                }
                return true;
            }

        }
        else {
            return false;
        }

        return true;
    }

}
