/*
 * Backs an editable tree table that pairs each IPv4 and IPv6 address of the current device, its
 * interfaces or its failover groups with a secondary (standby) address and, in primary state, a
 * monitored flag. The constructor fixes the column headers from the current Firewall's state.
 * loadRows then builds a tree of group, device, interface and host rows, and their cells read and
 * write the underlying LanInterface, FirewallInterface and Ipv6InterfaceAddress objects directly.
 * Address cells carry AbstractNetworkObject values, which toAddressObject and fromAddressObject
 * convert to and from the data layer. Secondary-address edits pass through validating, which hands
 * them to the row being edited so that row can run FailoverData.checkConflict. isComplete and
 * getSummaryText later walk the same configuration to check for missing standby addresses and to
 * produce a tab-aligned text summary.
 */
package com.cisco.pdm.b.failover;

import com.cisco.common.ui.UiRefresher;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.converters.address.AddressConverter;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tree table model whose rows are the inner row classes below; as a Validator it routes each cell
 * validation to the row being edited.
 */
class SecondaryIpTableModel extends TreeTableModel<DefaultExpandableRow>
                            implements Validator {
    /**
     * Column indices are chained, so COLUMN_MONITORED is 4. That index only has a header when the
     * constructor allocates five columns, which happens in primary state.
     */
    public static final int COLUMN_DEVICE = 0;
    public static final int COLUMN_PRIMARY_IP = COLUMN_DEVICE + 1;
    public static final int COLUMN_SUBNET_MASK = COLUMN_PRIMARY_IP + 1;
    public static final int COLUMN_SECONDARY_IP = COLUMN_SUBNET_MASK + 1;
    public static final int COLUMN_MONITORED = COLUMN_SECONDARY_IP + 1;

    /**
     * Holds either four or five headers. Its length alone decides getColumnCount, so a four-entry
     * array hides the monitored column from the table.
     */
    private final String[] columnNames;

    /**
     * Used by isComplete and getSummaryText outside primary mode; loadRows works from its own
     * context parameter instead.
     */
    private final DeviceContext context;

    /**
     * Captured once in the constructor from MainFrameController. Every mode and feature check, and
     * every device-level edit, goes to this Firewall.
     */
    private final Firewall device;

    /**
     * Row for one LanInterface. With hostEntry null it shows the interface's IPv4 primary, mask
     * and secondary; with hostEntry set it shows that IPv6 address, its prefix and its standby.
     * The monitored flag always comes from the LanInterface.
     */
    class DeviceRow extends DefaultExpandableRow
                    implements Validator {
        private LanInterface deviceEntry;
        private Ipv6InterfaceAddress hostEntry;

        public DeviceRow(final LanInterface lan) {
            this(lan, null);
        }

        public DeviceRow(final LanInterface entry, final Ipv6InterfaceAddress host) {
            this.deviceEntry = entry;
            this.hostEntry = host;
            // Starts expanded so that IPv6 rows added below this row show without a click.
            setExpanded(true);
        }

        /**
         * Address columns report AbstractNetworkObject so the converter from getConverterContextAt
         * applies, and the monitored column reports Boolean so it can use the check box editor.
         */
        public Class<?> getCellClassAt(int column) {
            switch (column) {
            case COLUMN_PRIMARY_IP:
            case COLUMN_SECONDARY_IP:
                return(AbstractNetworkObject.class);

            case COLUMN_MONITORED:
                return(Boolean.class);

            default:
                return(String.class);
            }
        }

        public ConverterContext getConverterContextAt(final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                // Only the secondary column gets a converter context. Its second argument is 512
                // for an IPv4 row (hostEntry null) and 1024 for an IPv6 row, so each row kind gets
                // its own address converter settings.
                return(new AddressConverter.AddressConverterContext("StandbyHost",
                              hostEntry == null ? 512
                                                : 1024,
                              2,
                              true));

            default:
                return(null);
            }
        }

        public EditorContext getEditorContextAt(final int column) {
            switch (column) {
            case COLUMN_MONITORED:
                return(BooleanCheckBoxCellEditor.CONTEXT);

            default:
                return(null);
            }
        }

        public Object getValueAt(final int column) {
            switch (column) {
            case COLUMN_DEVICE:
                return(deviceEntry.getName());

            case COLUMN_PRIMARY_IP:
                // IPv4 rows take the LanInterface primary and IPv6 rows take the host address;
                // either one is looked up through toAddressObject, and a null address gives an
                // empty cell.
                return(toAddressObject(hostEntry == null ? deviceEntry.getPrimaryAddress()
                                                         : hostEntry.getAddress()));

            case COLUMN_SUBNET_MASK:
                if (hostEntry == null) {
                    return(deviceEntry.getSubnetMask());
                } else {
                    // An IPv6 entry without a prefix shows the text "(link-local)" instead of a
                    // mask object.
                    NetworkMask mask = hostEntry.getPrefix();
                    return(mask == null ? "(link-local)" : mask);
                }

            case COLUMN_SECONDARY_IP:
                return(toAddressObject(hostEntry == null ? deviceEntry.getSecondaryAddress()
                                                         : hostEntry.getStandbyAddress()));

            case COLUMN_MONITORED:
                // Read from the LanInterface even on IPv6 rows, so every row built from one
                // interface shows the same flag.
                return(new Boolean(deviceEntry.isMonitored()));

            default:
                return("");
            }
        }

        /**
         * Only the secondary address and the monitored flag can be edited; names, primaries and
         * masks are read-only here.
         */
        public boolean isCellEditable(final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
            case COLUMN_MONITORED:
                return(true);

            default:
                return(false);
            }
        }

        public void setValueAt(final Object value, final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                // A cleared cell, or a network object with no address, converts to null and so
                // clears the standby.
                com.cisco.pdm.pdmdata.IpAddress secondary = fromAddressObject((AbstractNetworkObject)value);

                if (hostEntry == null) {
                    // On IPv4 rows the write happens only when the value really changed. It goes
                    // to both the LanInterface and the current Firewall's own secondary address.
                    if (!ObjectComparator.areEqual(secondary, deviceEntry.getSecondaryAddress())) {
                        deviceEntry.setSecondaryAddress(secondary);
                        device.setSecondaryAddress(secondary);
                    }
                } else {
                    // On IPv6 rows the standby is written on every edit, without a change check.
                    hostEntry.setStandbyAddress(secondary);
                }
                break;

            case COLUMN_MONITORED:
                // Casts the value to Boolean, as the check box editor from getEditorContextAt
                // supplies.
                deviceEntry.setMonitored(((Boolean)value).booleanValue());
                break;

            default:
                break;
            }
        }

        /**
         * Checks a proposed secondary address against this row's own primary address and mask
         * before the edit is applied; other columns pass unchecked.
         */
        public ValidationResult validating(final ValidationObject object) {
            TableValidationObject TableValidationObject = (TableValidationObject)object;

            if (TableValidationObject.getColumn() != COLUMN_SECONDARY_IP) {
                return(ValidationResult.OK);
            }

            AbstractNetworkObject ip = (AbstractNetworkObject)TableValidationObject.getNewValue();
            IpAddress address = ip == null ? null : ip.getAddress();

            // An empty value passes, so users can clear a standby here; isComplete is what later
            // reports a missing one.
            if (address == null) {
                return(ValidationResult.OK);
            }

            com.cisco.pdm.pdmdata.IpAddress lanAddress;
            NetworkMask mask;

            // The comparison base follows the row kind: the IPv4 primary and subnet mask, or the
            // IPv6 address and its prefix, which may be null.
            if (hostEntry == null) {
                lanAddress = deviceEntry.getPrimaryAddress();
                mask = deviceEntry.getSubnetMask();
            } else {
                lanAddress = hostEntry.getAddress();
                mask = hostEntry.getPrefix();
            }

            // checkConflict returns null when the pair is acceptable and a message otherwise. That
            // message is carried back to the table inside the failing ValidationResult.
            String message =
                FailoverData.checkConflict(lanAddress,
                                           mask,
                                           new com.cisco.pdm.pdmdata.IpAddress(address));

            return(message == null ? ValidationResult.OK :
                                     new ValidationResult(0,
                                                          false,
                                                          1,
                                                          message));
         }
    }

    /**
     * Row for an extra IPv6 address that hangs below an interface's first row. It has no name or
     * monitored cell, and only its standby address can be edited.
     */
    class HostRow extends DefaultExpandableRow
                  implements Validator {
        private Ipv6InterfaceAddress hostEntry;

        public HostRow(final Ipv6InterfaceAddress host) {
            this.hostEntry = host;
        }

        public Class<?> getCellClassAt(int column) {
            switch (column) {
            case COLUMN_PRIMARY_IP:
            case COLUMN_SECONDARY_IP:
                return(AbstractNetworkObject.class);

            default:
                return(String.class);
            }
        }

        /**
         * Like the other rows, it picks 512 or 1024 by whether hostEntry is null.
         */
        public ConverterContext getConverterContextAt(final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                return(new AddressConverter.AddressConverterContext("StandbyHost",
                              hostEntry == null ? 512
                                                : 1024,
                              2, true));

            default:
                return(null);
            }
        }

        public Object getValueAt(final int column) {
            switch (column) {
            case COLUMN_PRIMARY_IP:
                return(toAddressObject(hostEntry.getAddress()));

            case COLUMN_SUBNET_MASK:
                {
                    NetworkMask mask = hostEntry.getPrefix();
                    // A missing prefix shows the text "(link-local)", matching the other row
                    // kinds.
                    return(mask == null ? "(link-local)" : mask);
                }

            case COLUMN_SECONDARY_IP:
                return(toAddressObject(hostEntry.getStandbyAddress()));

            default:
                return("");
            }
        }

        public boolean isCellEditable(final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                return(true);

            default:
                return(false);
            }
        }

        public void setValueAt(final Object value, final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                // Writes the converted standby on every edit, with null clearing it.
                hostEntry.setStandbyAddress(fromAddressObject((AbstractNetworkObject)value));
                break;

            default:
                break;
            }
        }

        /**
         * Same conflict check as DeviceRow, always against this host's address and prefix.
         */
        public ValidationResult validating(final ValidationObject object) {
            TableValidationObject TableValidationObject = (TableValidationObject)object;

            if (TableValidationObject.getColumn() != COLUMN_SECONDARY_IP) {
                return(ValidationResult.OK);
            }

            AbstractNetworkObject ip = (AbstractNetworkObject)TableValidationObject.getNewValue();
            IpAddress address = ip == null ? null : ip.getAddress();

            if (address == null) {
                return(ValidationResult.OK);
            }

            com.cisco.pdm.pdmdata.IpAddress ifAddress = hostEntry.getAddress();
            NetworkMask mask = hostEntry.getPrefix();

            String message =
                FailoverData.checkConflict(ifAddress,
                                           mask,
                                           new com.cisco.pdm.pdmdata.IpAddress(address));

            return(message == null ? ValidationResult.OK :
                                     new ValidationResult(0,
                                                          false,
                                                          1,
                                                          message));
        }
    }

    /**
     * Label-only row for the device root and for failover groups. It shows its label in the device
     * column and blanks elsewhere; it does not implement Validator.
     */
    class GroupRow extends DefaultExpandableRow {
        String label;

        public GroupRow(final String label) {
            this.label = label;
            setExpanded(true);
        }

        public Object getValueAt(final int column) {
            switch (column) {
            case COLUMN_DEVICE:
                return(label);

            default:
                return("");
            }
        }
    }

    /**
     * Row for one FirewallInterface, following the same IPv4/IPv6 split as DeviceRow. Its
     * monitored column is bound to the interface's isIpv6Enabled flag.
     */
    class InterfaceRow extends DefaultExpandableRow
                       implements Validator {
        private FirewallInterface interfaceEntry;
        private Ipv6InterfaceAddress hostEntry;

        public InterfaceRow(final FirewallInterface iface) {
            this(iface, null);
        }

        public InterfaceRow(final FirewallInterface iface, final Ipv6InterfaceAddress host) {
            this.interfaceEntry = iface;
            this.hostEntry = host;
            setExpanded(true);
        }

        public Class<?> getCellClassAt(int column) {
            switch (column) {
            case COLUMN_PRIMARY_IP:
            case COLUMN_SECONDARY_IP:
                return(AbstractNetworkObject.class);

            case COLUMN_MONITORED:
                return(Boolean.class);

            default:
                return(String.class);
            }
        }

        public ConverterContext getConverterContextAt(final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                return(new AddressConverter.AddressConverterContext("StandbyHost",
                              hostEntry == null ? 512
                                                : 1024,
                              2,
                              true));

            default:
                return(null);
            }
        }

        public EditorContext getEditorContextAt(final int column) {
            switch (column) {
            case COLUMN_MONITORED:
                return(BooleanCheckBoxCellEditor.CONTEXT);

            default:
                return(null);
            }
        }

        public Object getValueAt(final int column) {
            switch (column) {
            case COLUMN_DEVICE:
                return(interfaceEntry.getNameIf());

            case COLUMN_PRIMARY_IP:
                return(toAddressObject(hostEntry == null ? interfaceEntry.getPrimaryIp()
                                                         : hostEntry.getAddress()));

            case COLUMN_SUBNET_MASK:
                if (hostEntry == null) {
                    // Uses getIpMaskOrDefault, so the mask cell and the conflict check both get
                    // the interface's default mask when none is set.
                    return(interfaceEntry.getIpMaskOrDefault());
                } else {
                    NetworkMask mask = hostEntry.getPrefix();
                    return(mask == null ? "(link-local)" : mask);
                }

            case COLUMN_SECONDARY_IP:
                return(toAddressObject(hostEntry == null ? interfaceEntry.getStandbyIp()
                                                         : hostEntry.getStandbyAddress()));

            case COLUMN_MONITORED:
                // The monitored check box reflects isIpv6Enabled on every row built from this
                // interface.
                return(new Boolean(interfaceEntry.isIpv6Enabled()));

            default:
                return("");
            }
        }

        public boolean isCellEditable(final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
            case COLUMN_MONITORED:
                return(true);

            default:
                return(false);
            }
        }

        public void setValueAt(final Object value, final int column) {
            switch (column) {
            case COLUMN_SECONDARY_IP:
                com.cisco.pdm.pdmdata.IpAddress secondary = fromAddressObject((AbstractNetworkObject)value);

                if (hostEntry == null) {
                    // Writes and marks the interface modified only when the standby really
                    // changed, so a no-op edit leaves the modified state untouched.
                    if (!ObjectComparator.areEqual(secondary, interfaceEntry.getStandbyIp())) {
                        interfaceEntry.setStandbyIp(secondary);
                        interfaceEntry.setModified();
                    }
                } else {
                    hostEntry.setStandbyAddress(secondary);
                }
                break;

            case COLUMN_MONITORED:
                boolean monitored = ((Boolean)value).booleanValue();

                // The check box edit sets isIpv6Enabled and marks the interface modified, without
                // a change check.
                interfaceEntry.setIpv6Enabled(monitored);
                interfaceEntry.setModified();
                break;

            default:
                break;
            }
        }

        public ValidationResult validating(final ValidationObject object) {
            TableValidationObject TableValidationObject = (TableValidationObject)object;

            if (TableValidationObject.getColumn() != COLUMN_SECONDARY_IP) {
                return(ValidationResult.OK);
            }

            AbstractNetworkObject ip = (AbstractNetworkObject)TableValidationObject.getNewValue();
            IpAddress address = ip == null ? null : ip.getAddress();

            if (address == null) {
                return(ValidationResult.OK);
            }

            com.cisco.pdm.pdmdata.IpAddress ifAddress;
            NetworkMask mask;

            // IPv4 rows validate against the interface's primary IP and its mask or default; IPv6
            // rows validate against the host address and prefix.
            if (hostEntry == null) {
                ifAddress = interfaceEntry.getPrimaryIp();
                mask = interfaceEntry.getIpMaskOrDefault();
            } else {
                ifAddress = hostEntry.getAddress();
                mask = hostEntry.getPrefix();
            }

            String message =
                FailoverData.checkConflict(ifAddress,
                                           mask,
                                           new com.cisco.pdm.pdmdata.IpAddress(address));

            return(message == null ? ValidationResult.OK :
                                     new ValidationResult(0,
                                                          false,
                                                          1,
                                                          message));
        }
    }

    /**
     * hasGroups affects only the device column header. For example, on a multi-context device in
     * primary state with hasGroups 0, the header is "Device/Group/Context/Interface"; with none of
     * these conditions it is just "Device".
     */
    public SecondaryIpTableModel(final DeviceContext context, final int hasGroups) {
        this.context = context;

        device = MainFrameController.currentDevice();

        // Primary state adds the fifth, monitored column; otherwise the array stops at the
        // secondary address.
        if (device.isPrimaryState()) {
            columnNames = new String[5];
        } else {
            columnNames = new String[4];
        }

        StringBuilder columnName = new StringBuilder("Device");

        if (device.isMultiContext()) {
            if (hasGroups == 0) {
                columnName.append("/Group");
            }

            columnName.append("/Context");
        }

        if (device.isPrimaryState()) {
            columnName.append("/Interface");
        }

        columnNames[COLUMN_DEVICE] = columnName.toString();
        columnNames[COLUMN_PRIMARY_IP] = "Primary IP Address";

        // When device feature 127 is enabled the mask header becomes a two-line label that also
        // names the prefix length, because IPv6 rows show prefixes in that column.
        if (device.isFeatureEnabled(127)) {
            columnNames[COLUMN_SUBNET_MASK] = UiRefresher.formatLabel("Subnet Mask/\nPrefix Length", true);
        } else {
            columnNames[COLUMN_SUBNET_MASK] = "Subnet Mask";
        }

        columnNames[COLUMN_SECONDARY_IP] = "Secondary IP Address";

        if (device.isPrimaryState()) {
            columnNames[COLUMN_MONITORED] = "Monitored";
        }
    }

    /**
     * Builds the subtree for one InterfaceEntry under its failover group: a group row named after
     * the entry, then rows for its LAN interface and for each subinterface.
     */
    private void addGroupEntry(final GroupRow parent, final InterfaceEntry entry) {
        GroupRow group = new GroupRow(entry.name);

        group.setParent(parent);
        parent.addChild(group);

        // entry.lan may be null; in that case only the subinterfaces get rows.
        LanInterface lan = entry.lan;

        if (lan != null) {
            // IPv6 addresses hang below the first row of the interface
            DeviceRow hostNode = null;

            // The IPv4 row comes first when a primary address exists; otherwise the first
            // non-blank IPv6 address takes the top spot.
            if (lan.getPrimaryAddress() != null) {
                hostNode = new DeviceRow(lan);

                hostNode.setParent(group);
                group.addChild(hostNode);
            }

            if (device.isFeatureEnabled(127) &&
                lan.ipv6Config != null) {
                // Non-blank addresses from getAddresses become DeviceRows, so they keep the
                // LanInterface's name and monitored flag.
                for (Ipv6InterfaceAddress host: lan.ipv6Config.getAddresses()) {
                    if (host.isBlank()) {
                        continue;
                    }

                    if (hostNode == null) {
                        hostNode = new DeviceRow(lan, host);
                        hostNode.setParent(group);
                        group.addChild(hostNode);
                    } else {
                        DeviceRow deviceNode = new DeviceRow(lan, host);

                        deviceNode.setParent(hostNode);
                        hostNode.addChild(deviceNode);
                    }
                }
            }
        }

        // Each subinterface gets its own top row under the group, built by the same first-row
        // rule.
        for (LanInterface subInterface: entry.subInterfaces()) {
            DeviceRow hostNode = null;

            if (subInterface.getPrimaryAddress() != null) {
                hostNode = new DeviceRow(subInterface);

                hostNode.setParent(group);
                group.addChild(hostNode);
            }

            if (device.isFeatureEnabled(127) &&
                subInterface.ipv6Config != null) {
                // Subinterface addresses come from getInterfaceAddresses. Any address after the
                // top row becomes a HostRow, which shows no name or monitored flag.
                for (Ipv6InterfaceAddress host: subInterface.ipv6Config.getInterfaceAddresses()) {
                    if (hostNode == null) {
                        hostNode = new DeviceRow(subInterface, host);
                        hostNode.setParent(group);
                        group.addChild(hostNode);
                    } else {
                        HostRow deviceNode = new HostRow(host);

                        deviceNode.setParent(hostNode);
                        hostNode.addChild(deviceNode);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every row from the current device. The local GroupRow named device shadows the
     * field, which is why the Firewall is reached through this.device here.
     */
    public void loadRows(final DeviceContext context, final String deviceName) {
        List<DefaultExpandableRow> rows = new ArrayList<DefaultExpandableRow>();
        GroupRow device = new GroupRow(deviceName);

        rows.add(device);

        // In primary mode the device's own address, mask, secondary address and IPv6 configuration
        // are wrapped in a LanInterface, so they can be edited through a DeviceRow like any other
        // interface.
        if (this.device.isModePrimary()) {
            LanInterface lan =
                new LanInterface("", "",
                                 this.device.getIpAddress(),
                                 this.device.getIpMask(),
                                 this.device.getSecondaryAddress(),
                                 this.device.getIpv6InterfaceConfig());
            DeviceRow hostNode = null;

            if (lan.getPrimaryAddress() != null) {
                hostNode = new DeviceRow(lan);

                hostNode.setParent(device);
                device.addChild(hostNode);
            }

            if (this.device.isFeatureEnabled(127)) {
                for (Ipv6InterfaceAddress host: lan.ipv6Config.getAddresses()) {
                    if (host.isBlank()) {
                        continue;
                    }

                    if (hostNode == null) {
                        hostNode = new DeviceRow(lan, host);
                        hostNode.setParent(device);
                        device.addChild(hostNode);
                    } else {
                        DeviceRow deviceNode = new DeviceRow(lan, host);

                        deviceNode.setParent(hostNode);
                        hostNode.addChild(deviceNode);
                    }
                }
            }

            // Each firewall interface gets an InterfaceRow for its IPv4 address when one exists,
            // with further non-blank IPv6 addresses as HostRows below it.
            for (FirewallInterface iface: this.device.getFirewallInterfaces()) {
                InterfaceRow ifaceNode = null;

                if (iface.getPrimaryIp() != null) {
                    ifaceNode = new InterfaceRow(iface);
                    ifaceNode.setParent(device);
                    device.addChild(ifaceNode);
                }

                if (this.device.isFeatureEnabled(127)) {
                    for (Ipv6InterfaceAddress host: iface.ipv6Config.getInterfaceAddresses()) {
                        if (host.isBlank()) {
                            continue;
                        }

                        if (ifaceNode == null) {
                            ifaceNode = new InterfaceRow(iface, host);
                            ifaceNode.setParent(device);
                            device.addChild(ifaceNode);
                        } else {
                            HostRow hostNode2 = new HostRow(host);

                            hostNode2.setParent(ifaceNode);
                            ifaceNode.addChild(hostNode2);
                        }
                    }
                }
            }
        } else {
            // Otherwise the tree is split into two failover groups, and the context's interface
            // entries are placed under them.
            boolean isActive = true;
            FailoverData failover = context.getDeviceInfo().getConfigNode().getCommandSet();

            if (failover.size() > 0) {
                // The first failover command decides which group is labelled primary; with no
                // commands, isActive stays true and group 1 is primary.
                isActive = failover.get(0).isPrimary();
            }

            // For example, if isActive is false the labels read "Group 1 (Secondary)" and "Group 2
            // (Primary)".
            GroupRow[] group = new GroupRow[] {
                new GroupRow("Group 1 (" + (isActive ? "Primary" : "Secondary") + ")"),
                new GroupRow("Group 2 (" + (isActive ? "Secondary" : "Primary") + ")")
            };

            group[0].setParent(device);
            device.addChild(group[0]);

            group[1].setParent(device);
            device.addChild(group[1]);

            for (InterfaceEntry entry: context.getInterfaces()) {
                // entry.group is a 1-based group number, so only the values 1 and 2 map onto this
                // two-element array.
                addGroupEntry(group[entry.group - 1], entry);
            }
        }

        // Only the root row is handed over; all other rows are reached through its children.
        setOriginalRows(rows);
    }

    public int getColumnCount() {
        return(columnNames.length);
    }

    public String getColumnName(final int column) {
        return(columnNames[column]);
    }

    /**
     * Shows a warning dialog asking for the secondary address of the named device; isComplete
     * passes "this device".
     */
    public static void warnMissingSecondary(final String deviceName) {
        MessageDialogs.showMessage(MainFrameController.getInstance(),
                    "Please provide Secondary IP address for " + deviceName,
                    2);
    }

    /**
     * Same warning, naming the primary address and the interface that lacks a standby.
     */
    public static void warnMissingSecondaryOnInterface(final com.cisco.pdm.pdmdata.IpAddress address,
                                                       final String interfaceName) {
        MessageDialogs.showMessage(MainFrameController.getInstance(),
                    "Please provide Secondary IP address for " + address +
                    " on interface " + interfaceName,
                    2);
    }

    /**
     * Reports whether each checked primary address has a secondary. It stops at the first gap,
     * shows one warning for it and returns false.
     */
    public boolean isComplete() {
        if (device.isModePrimary()) {
            // The device's own addresses are checked only in secondary state; firewall interfaces
            // are checked in every primary-mode case.
            if (device.isSecondaryState()) {
                if (device.getIpAddress() != null) {
                    if (device.getSecondaryAddress() == null) {
                        warnMissingSecondary("this device");
                        return(false);
                    }
                }

                // Blank IPv6 entries are skipped, matching loadRows, which shows no row for them.
                if (device.isFeatureEnabled(127)) {
                    for (Ipv6InterfaceAddress host: device.getIpv6InterfaceConfig().getAddresses()) {
                        if (host.isBlank()) {
                            continue;
                        }

                        if (host.getStandbyAddress() == null) {
                            warnMissingSecondary("this device");
                            return(false);
                        }
                    }
                }
            }

            for (FirewallInterface iface: device.getFirewallInterfaces()) {
                if (iface.getPrimaryIp() != null) {
                    // An interface without an IPv4 primary needs no IPv4 standby; only its
                    // non-blank IPv6 addresses are checked.
                    if (iface.getStandbyIp() == null) {
                        warnMissingSecondaryOnInterface(iface.getPrimaryIp(),
                                                        iface.getNameIf());
                        return(false);
                    }
                }

                if (device.isFeatureEnabled(127)) {
                    for (Ipv6InterfaceAddress host: iface.ipv6Config.getInterfaceAddresses()) {
                        if (host.isBlank()) {
                            continue;
                        }

                        if (host.getStandbyAddress() == null) {
                            warnMissingSecondaryOnInterface(host.getAddress(),
                                                            iface.getNameIf());
                            return(false);
                        }
                    }
                }
            }

            return(true);
        } else {
            // Outside primary mode the answer comes from the context whose name is stored in the
            // config node.
            return(context.getContext(context.getDeviceInfo()
                                             .getConfigNode()
                                             .getContextName()).isComplete());
        }
    }

    /**
     * Builds the text summary. Each row of output is four spaces, a name, two tabs, the primary
     * address, a tab and the standby address. An interface's name appears only on its first line;
     * later IPv6 lines keep the tabs but leave the name out.
     */
    public String getSummaryText() {
        boolean first;
        StringBuffer sb = new StringBuffer();

        if (device.isPrimaryState()) {
            sb.append("Secondary IP Address and Monitoring Status:\n");

            if (device.isModePrimary()) {
                for (FirewallInterface iface: device.getFirewallInterfaces()) {
                    // first is reset for each interface. For example, an interface with an IPv4
                    // standby and two IPv6 standbys prints one named IPv4 line and then two
                    // unnamed lines.
                    first = true;

                    if (iface.getStandbyIp() != null) {
                        sb.append("    " + iface.getNameIf() +
                                  "\t\t" + iface.getPrimaryIp() +
                                  "\t" + iface.getStandbyIp());

                        // In primary state, lines that carry the interface name end with
                        // "Monitored" when isIpv6Enabled is set.
                        if (iface.isIpv6Enabled()) {
                            sb.append("\t  Monitored");
                        }

                        sb.append("\n");
                        first = false;
                    }

                    // In this branch, IPv6 lines are printed only for non-blank addresses that
                    // have a standby.
                    if (device.isFeatureEnabled(127)) {
                        for (Ipv6InterfaceAddress host: iface.ipv6Config.getInterfaceAddresses()) {
                            if (host.isBlank()) {
                                continue;
                            }

                            if (host.getStandbyAddress() != null) {
                                if (first) {
                                    sb.append("    " + iface.getNameIf() +
                                              "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress());

                                    if (iface.isIpv6Enabled()) {
                                        sb.append("\t  Monitored");
                                    }

                                    sb.append("\n");
                                    first = false;
                                } else {
                                    sb.append("    " + "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress() + "\n");
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside primary mode, this branch lists only the subinterfaces of each entry;
                // their flag comes from isMonitored.
                for (InterfaceEntry entry: context.getInterfaces()) {
                    for (LanInterface iface: entry.subInterfaces()) {
                        first = true;

                        if (iface.getSecondaryAddress() != null) {
                            sb.append("    " + iface.getName() +
                                      "\t\t" + iface.getPrimaryAddress() + 
                                      "\t" + iface.getSecondaryAddress());

                            if (iface.isMonitored()) {
                                sb.append("\t  Monitored");
                            }

                            sb.append("\n");
                            first = false;
                        }

                        if (device.isFeatureEnabled(127) &&
                            iface.ipv6Config != null) {
                            for (Ipv6InterfaceAddress host: iface.ipv6Config.getInterfaceAddresses()) {
                                // In this loop every IPv6 address is printed, with no blank or
                                // standby check before the line is added.
                                if (first) {
                                    sb.append("    " + iface.getName() +
                                              "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress());

                                    if (iface.isMonitored()) {
                                        sb.append("\t  Monitored");
                                    }

                                    sb.append("\n");
                                    first = false;
                                } else {
                                    sb.append("    " + "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress() + "\n");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Outside primary state no monitored column exists, so the summary lists address pairs
            // only.
            sb.append("Secondary IP Address:\n");

            if (device.isModePrimary()) {
                first = true;

                // The device's own addresses come first, labelled "Device", before the firewall
                // interfaces.
                if (device.getSecondaryAddress() != null) {
                    sb.append("    Device \t\t" + device.getIpAddress() + 
                              "\t" + device.getSecondaryAddress() + "\n");
                    first = false;
                }

                if (device.isFeatureEnabled(127)) {
                    for (Ipv6InterfaceAddress host: device.getIpv6InterfaceConfig().getAddresses()) {
                        if (host.isBlank()) {
                            continue;
                        }

                        if (host.getStandbyAddress() != null) {
                            if (first) {
                                sb.append("    Device \t\t" + host.getAddress() +
                                          "\t" + host.getStandbyAddress() + "\n");
                                first = false;
                            } else {
                                sb.append("    " + "\t\t" + host.getAddress() +
                                          "\t" + host.getStandbyAddress() + "\n");
                            }
                        }
                    }
                }

                for (FirewallInterface interfaceEntry: device.getFirewallInterfaces()) {
                    first = true;

                    if (interfaceEntry.getStandbyIp() != null) {
                        sb.append("    " + interfaceEntry.getNameIf() +
                                  "\t\t" + interfaceEntry.getPrimaryIp() +
                                  "\t" + interfaceEntry.getStandbyIp() + "\n");
                        first = false;
                    }

                    if (device.isFeatureEnabled(127)) {
                        for (Ipv6InterfaceAddress host: interfaceEntry.ipv6Config.getInterfaceAddresses()) {
                            if (host.isBlank()) {
                                continue;
                            }

                            if (host.getStandbyAddress() != null) {
                                if (first) {
                                    sb.append("    " + interfaceEntry.getNameIf() +
                                              "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress() + "\n");
                                    first = false;
                                } else {
                                    sb.append("    " + "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress() + "\n");
                                }
                            }
                        }
                    }
                }
            } else {
                // For each entry, the LAN interface is summarised under the entry's name, followed
                // by each subinterface under its own name.
                for (InterfaceEntry entry: context.getInterfaces()) {
                    LanInterface lan = entry.lan;

                    if (lan != null) {
                        first = true;

                        if (lan.getSecondaryAddress() != null) {
                            sb.append("    " + entry.name +
                                      "\t\t" + lan.getPrimaryAddress() + 
                                      "\t" + lan.getSecondaryAddress() + "\n");
                            first = false;
                        }

                        if (device.isFeatureEnabled(127) &&
                            lan.ipv6Config != null) {
                            // The LAN's IPv6 addresses come from getAddresses and are all printed;
                            // subinterfaces below use getInterfaceAddresses and skip blank entries
                            // or those without a standby.
                            for (Ipv6InterfaceAddress host: lan.ipv6Config.getAddresses()) {
                                if (first) {
                                    sb.append("    " + entry.name +
                                              "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress() + "\n");
                                    first = false;
                                } else {
                                    sb.append("    " + "\t\t" + host.getAddress() +
                                              "\t" + host.getStandbyAddress() + "\n");
                                }
                            }
                        }
                    }

                    for (LanInterface subInterface: entry.subInterfaces()) {
                        first = true;

                        if (subInterface.getSecondaryAddress() != null) {
                            sb.append("    " + subInterface.getName() +
                                      "\t\t" + subInterface.getPrimaryAddress() + 
                                      "\t" + subInterface.getSecondaryAddress() + "\n");
                            first = false;
                        }

                        if (device.isFeatureEnabled(127) &&
                            subInterface.ipv6Config != null) {
                            for (Ipv6InterfaceAddress host: subInterface.ipv6Config.getInterfaceAddresses()) {
                                if (host.isBlank()) {
                                    continue;
                                }

                                if (host.getStandbyAddress() != null) {
                                    if (first) {
                                        sb.append("    " + subInterface.getName() +
                                                  "\t\t" + host.getAddress() +
                                                  "\t" + host.getStandbyAddress() + "\n");
                                        first = false;
                                    } else {
                                        sb.append("    " + "\t\t" + host.getAddress() +
                                                  "\t" + host.getStandbyAddress() + "\n");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Adds a final newline so the summary ends with a blank line.
        return(sb.toString() + "\n");
    }

    /**
     * The table gives only a row index, so the row found there is cast to Validator and does the
     * check; group rows do not implement Validator.
     */
    public ValidationResult validating(final ValidationObject object) {
        Validator validator = (Validator)getRowAt(((TableValidationObject)object).getRow());
        return(validator.validating(object));
    }

    /**
     * Looks the address up in the device's context database so the cell shows the matching network
     * object; a null address gives a null, empty cell.
     */
    private AbstractNetworkObject toAddressObject(final com.cisco.pdm.pdmdata.IpAddress address) {
        return(address == null ? null :
                                 device.getContextDb().lookupAddress(new IpAddress(address)));
    }

    /**
     * Reverse of toAddressObject. A null object, or one with no address, gives null, which
     * setValueAt treats as clearing the standby.
     */
    private static com.cisco.pdm.pdmdata.IpAddress fromAddressObject(final AbstractNetworkObject address) {
        if (address == null) {
            return(null);
        }

        IpAddress ip = address.getAddress();
        return(ip == null ? null : new com.cisco.pdm.pdmdata.IpAddress(ip));
    }
}
