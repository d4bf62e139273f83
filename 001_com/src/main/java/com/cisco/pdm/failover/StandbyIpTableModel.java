/*
 * Backs a JIDE tree table in which the user enters standby IP addresses, and later checks those
 * entries and prints them as text. The constructor reads the current device once into config.
 * populate then builds the row tree from that device, or from the ConfigGroups of a
 * ContextManager. Each row class reads and writes the InterfaceConfig, FirewallInterface or
 * Ipv6InterfaceAddress it wraps directly, so cell edits land in the same objects that
 * validateStandbyAddresses and getSummary read afterwards. Cell validation is passed from the
 * model to the row being edited.
 */
package com.cisco.pdm.failover;

import com.cisco.timezone.UiUtil;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.ui.db.StandardDialog2;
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
import java.util.List;

/**
 * Column indices 0 to 4 are fixed, but COLUMN_MONITORED exists only in primary state: columnNames
 * then has 5 entries instead of 4, and getColumnCount returns its length.
 */
class StandbyIpTableModel extends TreeTableModel<DefaultExpandableRow> implements Validator {

    public static final int COLUMN_DEVICE = 0;

    public static final int COLUMN_ACTIVE_IP = 1;

    public static final int COLUMN_SUBNET_MASK = 2;

    public static final int COLUMN_STANDBY_IP = 3;

    public static final int COLUMN_MONITORED = 4;

    /**
     * Header texts, one per visible column. The array length is the column count.
     */
    private final String[] columnNames;

    /**
     * Supplies the contexts for validation and for the summary. populate takes its own wizard
     * argument, which hides this field inside that method.
     */
    private final ContextManager wizard;

    /**
     * The device captured at construction. Every phase, state and feature-127 test in this class
     * reads this same object.
     */
    private final Firewall config;

    /**
     * The column argument only decides whether "/Group" goes into the first header. Any value
     * other than COLUMN_DEVICE leaves it out.
     */
    public StandbyIpTableModel(ContextManager wizard, int column) {
        this.wizard = wizard;
        this.config = MainFrameController.currentDevice();
        if (this.config.isPrimaryState())
            columnNames = new String[5];
        else
            columnNames = new String[4];
        // Example: phase two, column 0, primary state gives "Device/Group/Context/Interface".
        // Phase one in primary state gives "Device/Interface". Phase two with column 1 and not
        // primary gives "Device/Context".
        StringBuilder buf = new StringBuilder("Device");
        if (config.isPhaseTwo()) {
            if (column == COLUMN_DEVICE)
                buf.append("/Group");
            buf.append("/Context");
        }
        if (config.isPrimaryState())
            buf.append("/Interface");
        columnNames[0] = buf.toString();
        columnNames[1] = "Active IP Address";
        // When feature 127 is on, the header is wrapped as HTML across two lines, because those
        // rows may show a prefix instead of a mask.
        if (config.isFeatureEnabled(127))
            columnNames[2] = UiUtil.wrapHtml("Subnet Mask/\nPrefix Length", true);
        else
            columnNames[2] = "Subnet Mask";
        columnNames[3] = "Standby IP Address";
        // Index 4 exists only in the five-element array made above, so this test must match the
        // one that sized it.
        if (config.isPrimaryState())
            columnNames[4] = "Monitored";
    }

    /**
     * Adds a GroupRow for the ConfigGroup under groupRow, then rows for the group's context and
     * for each of its items. Nesting rule: a config's first row goes directly under the group, and
     * its later Ipv6InterfaceAddress rows become children of that first row. Example: an item with
     * an active IP and two non-EUI-64 addresses gives one row under the group, with two children
     * under it. With no active IP, the first address takes the top slot and only the second is
     * nested.
     */
    private void addGroupRows(GroupRow groupRow, ConfigGroup group) {
        DefaultExpandableRow parent = new GroupRow(group.name);
        parent.setParent(groupRow);
        groupRow.addChild(parent);
        DefaultExpandableRow childRow = null;
        // A group without a context skips straight to its items. A context without an active IP
        // gets a row only through its addresses.
        if (group.context != null) {
            if (group.context.getActiveIp() != null) {
                childRow = new ContextRow(group.context);
                childRow.setParent(parent);
                parent.addChild(childRow);
            }
            // The context's addresses come from getAllAddresses and become ContextRow children.
            // Item addresses, further down, come from getAddresses and become StandbyHostRow
            // children.
            if (config.isFeatureEnabled(127) && group.context.subInterfaces != null)
                for (Ipv6InterfaceAddress ifa : group.context.subInterfaces.getAllAddresses()) {
                    if (ifa.isEui64())
                        continue;
                    // childRow is still null here only when no active-IP row was made. This
                    // address then becomes the top row that any later addresses nest under.
                    if (childRow == null) {
                        childRow = new ContextRow(group.context, ifa);
                        childRow.setParent(parent);
                        parent.addChild(childRow);
                    } else {
                        DefaultExpandableRow row = new ContextRow(group.context, ifa);
                        row.setParent(childRow);
                        childRow.addChild(row);
                    }
                }
        }
        // Each interface item of the group gets the same treatment as the context above.
        for (InterfaceConfig iface : group.getItems()) {
            // Reset for each item, so that one item's addresses never nest under the previous
            // item's row.
            childRow = null;
            if (iface.getActiveIp() != null) {
                childRow = new ContextRow(iface);
                childRow.setParent(parent);
                parent.addChild(childRow);
            }
            // Without feature 127, or with no subInterfaces, an item contributes at most its
            // single active-IP row.
            if (!config.isFeatureEnabled(127) || iface.subInterfaces == null)
                continue;
            for (Ipv6InterfaceAddress ifa : iface.subInterfaces.getAddresses()) {
                if (ifa.isEui64())
                    continue;
                if (childRow == null) {
                    childRow = new ContextRow(iface, ifa);
                    childRow.setParent(parent);
                    parent.addChild(childRow);
                } else {
                    DefaultExpandableRow row = new StandbyHostRow(ifa);
                    row.setParent(childRow);
                    childRow.addChild(row);
                }
            }
        }
    }

    /**
     * Builds a single root row named deviceName and hands it to setOriginalRows, which replaces
     * whatever rows the table showed before. Phase one lists the device and its active units
     * directly under the root. Any other phase puts two group rows under the root and files each
     * ConfigGroup under one of them.
     */
    public void populate(ContextManager wizard, String deviceName) {
        List<DefaultExpandableRow> parentRows = new ArrayList<DefaultExpandableRow>();
        GroupRow parent = new GroupRow(deviceName);
        parentRows.add(parent);
        DefaultExpandableRow childRow = null;
        // Phase one has no ConfigGroups, so rows are built straight from the device's own
        // addresses and from getActiveUnits.
        if (config.isPhaseOne()) {
            // A new InterfaceConfig holding the device's own address, mask, secondary address and
            // Ipv6 config. Since a ContextRow writes to this temporary object,
            // ContextRow.setValueAt also copies a new standby IP into config in phase one.
            InterfaceConfig ifc = new InterfaceConfig("", "", config.getIpAddress(), config.getIpMask(), config.getSecondaryAddress(), config.getIpv6InterfaceConfig());
            if (ifc.getActiveIp() != null) {
                childRow = new ContextRow(ifc);
                childRow.setParent(parent);
                parent.addChild(childRow);
            }
            // Same nesting as in addGroupRows: the first non-EUI-64 address sits at root level
            // when there is no active-IP row, and later addresses become ContextRow children of
            // it.
            if (config.isFeatureEnabled(127))
                for (Ipv6InterfaceAddress ifa : ifc.subInterfaces.getAllAddresses()) {
                    if (ifa.isEui64())
                        continue;
                    if (childRow == null) {
                        childRow = new ContextRow(ifc, ifa);
                        childRow.setParent(parent);
                        parent.addChild(childRow);
                    } else {
                        DefaultExpandableRow row = new ContextRow(ifc, ifa);
                        row.setParent(childRow);
                        childRow.addChild(row);
                    }
                }
            // Each active unit gets an InterfaceRow when it has a primary IP. Its extra addresses
            // become StandbyHostRow children, or become the top row themselves when it has none.
            for (FirewallInterface iface : config.getActiveUnits()) {
                childRow = null;
                if (iface.getPrimaryIp() != null) {
                    childRow = new InterfaceRow(iface);
                    childRow.setParent(parent);
                    parent.addChild(childRow);
                }
                // Without feature 127 only the primary-IP row is shown for each unit.
                if (!config.isFeatureEnabled(127))
                    continue;
                for (Ipv6InterfaceAddress ifa : iface.ipv6Config.getAddresses()) {
                    if (ifa.isEui64())
                        continue;
                    if (childRow == null) {
                        childRow = new InterfaceRow(iface, ifa);
                        childRow.setParent(parent);
                        parent.addChild(childRow);
                    } else {
                        DefaultExpandableRow row = new StandbyHostRow(ifa);
                        row.setParent(childRow);
                        childRow.addChild(row);
                    }
                }
            }
        } else {
            // With no failover groups defined, group 1 is labelled Primary by default.
            boolean active = true;
            FailoverData fData = wizard.getSession().getDeviceConfig().getFailoverData();
            // Only failover group 0's preferred role is read. Group 2 always gets the opposite
            // label.
            if (fData.getFailoverGroupCount() > 0)
                active = fData.getFailoverGroup(0).isPreferredRolePrimary();
            // Example: if group 0 does not prefer the primary role, the labels become "Group 1
            // (Secondary)" and "Group 2 (Primary)".
            String title = active ? "Primary" : "Secondary";
            GroupRow group1Parent = new GroupRow("Group 1 (" + title + ")");
            title = active ? "Secondary" : "Primary";
            GroupRow group2Parent = new GroupRow("Group 2 (" + title + ")");
            // Indexed by ConfigGroup.priority minus one, so priority 1 maps to Group 1 and
            // priority 2 to Group 2.
            GroupRow[] groupParent = new GroupRow[] { group1Parent, group2Parent };
            groupParent[0].setParent(parent);
            parent.addChild(groupParent[0]);
            groupParent[1].setParent(parent);
            parent.addChild(groupParent[1]);
            // Every ConfigGroup must have priority 1 or 2; any other value indexes outside this
            // two-element array.
            for (ConfigGroup group : wizard.getContexts()) {
                addGroupRows(groupParent[group.priority - 1], group);
            }
        }
        // parentRows holds only the root. All other rows reach the table as its descendants.
        setOriginalRows(parentRows);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * index must be below getColumnCount, which is 4 when the device is not in primary state.
     */
    public String getColumnName(int index) {
        return columnNames[index];
    }

    /**
     * The name is put into the message as given; callers pass "this device" for the device-level
     * address.
     */
    public static void showMissingStandbyError(String ifName) {
        StandardDialog2.showMessage(MainFrameController.getInstance(), "Please provide Standby IP address for " + ifName, 2);
    }

    public static void showMissingStandbyInterfaceError(IpAddress primary, String ifName) {
        StandardDialog2.showMessage(MainFrameController.getInstance(), "Please provide Standby IP address for " + primary + " on interface " + ifName, 2);
    }

    /**
     * Stops at the first missing standby address, shows a dialog naming it and returns false. It
     * returns true only when every address it checks has a standby. Addresses whose active IP is
     * null, and EUI-64 addresses, are never checked. Outside phase one, the check is handed to the
     * ConfigGroup that matches the main frame's active context.
     */
    public boolean validateStandbyAddresses() {
        // In phase one the device-level address is checked only in secondary state. The active
        // units are checked in both states.
        if (config.isPhaseOne()) {
            if (config.isSecondaryState()) {
                // A device IP with no secondary address counts as missing. With no device IP at
                // all, nothing is required.
                if (config.getIpAddress() != null && config.getSecondaryAddress() == null) {
                    showMissingStandbyError("this device");
                    return false;
                }
                // With feature 127 on, every non-EUI-64 device address from getAllAddresses must
                // also carry a standby.
                if (config.isFeatureEnabled(127))
                    for (Ipv6InterfaceAddress ifa : config.getIpv6InterfaceConfig().getAllAddresses()) {
                        if (ifa.isEui64())
                            continue;
                        if (ifa.getStandbyAddress() == null) {
                            showMissingStandbyError("this device");
                            return false;
                        }
                    }
            }
            // The unit loop uses getAddresses, and the error names the failing active address
            // together with the interface name.
            for (FirewallInterface iface : config.getActiveUnits()) {
                if (iface.getPrimaryIp() != null && iface.getStandbyIp() == null) {
                    showMissingStandbyInterfaceError(iface.getPrimaryIp(), iface.getNameIf());
                    return false;
                }
                if (!config.isFeatureEnabled(127))
                    continue;
                for (Ipv6InterfaceAddress ifa : iface.ipv6Config.getAddresses()) {
                    if (ifa.isEui64())
                        continue;
                    if (ifa.getStandbyAddress() == null) {
                        showMissingStandbyInterfaceError(ifa.getAddress(), iface.getNameIf());
                        return false;
                    }
                }
            }
            return true;
        } else {
            // Only the active context's group is validated here, not every group returned by
            // getContexts.
            return wizard.findContext(MainFrameController.getInstance().getActiveContext()).validate();
        }
    }

    /**
   * Get a text summary of the standby IP page
   * 
   * @return the text summary
   */
    public String getSummary() {
        // Line format: four spaces, a name, two tabs, the active address, a tab, the standby
        // address, and in primary state optionally a tab and "  Monitored". Continuation lines for
        // further addresses of the same interface leave the name empty. Example: an interface with
        // a standby IP and two addresses that have standbys gives one named line and then two
        // lines that start "    \t\t".
        StringBuffer buf = new StringBuffer();
        // Primary state adds the Monitored marker and lists interfaces only. The other state also
        // lists the device-level or context address.
        if (config.isPrimaryState()) {
            buf.append("Standby IP Address and Monitoring Status:\n");
            if (config.isPhaseOne()) {
                for (FirewallInterface iface : config.getActiveUnits()) {
                    // Stays true until the interface's first line is written. It decides whether a
                    // line carries the interface name or is a continuation line.
                    boolean addAddress = true;
                    // An interface with no standby IP gets no line of its own; its first listed
                    // address then supplies the named line.
                    if (iface.getStandbyIp() != null) {
                        buf.append("    " + iface.getNameIf() + "\t\t" + iface.getPrimaryIp() + "\t" + iface.getStandbyIp());
                        // In phase one "Monitored" follows isIpv6Enabled, the same flag that
                        // InterfaceRow's Monitored checkbox edits.
                        if (iface.isIpv6Enabled())
                            buf.append("\t  Monitored");
                        buf.append("\n");
                        addAddress = false;
                    }
                    // In phase one, EUI-64 addresses and addresses without a standby are left out
                    // of the summary.
                    if (config.isFeatureEnabled(127))
                        for (Ipv6InterfaceAddress ifa : iface.ipv6Config.getAddresses()) {
                            if (ifa.isEui64() || ifa.getStandbyAddress() == null)
                                continue;
                            // The Monitored marker is written only on the named line, never on
                            // continuation lines.
                            if (addAddress) {
                                buf.append("    " + iface.getNameIf() + "\t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress());
                                if (iface.isIpv6Enabled())
                                    buf.append("\t  Monitored");
                                buf.append("\n");
                                addAddress = false;
                            } else
                                buf.append("    \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                        }
                }
            } else {
                // Outside phase one, the interfaces of every ConfigGroup are listed, and the
                // marker follows InterfaceConfig.isMonitored, which ContextRow's checkbox sets.
                for (ConfigGroup group : wizard.getContexts()) {
                    for (InterfaceConfig ifc : group.getItems()) {
                        boolean addAddress = true;
                        if (ifc.getStandbyIp() != null) {
                            buf.append("    " + ifc.getName() + "\t\t" + ifc.getActiveIp() + "\t" + ifc.getStandbyIp());
                            // Monitored is decided once per interface, so the marker is the same
                            // on the IPv4 line and on the first address line.
                            if (ifc.isMonitored())
                                buf.append("\t  Monitored");
                            buf.append("\n");
                            addAddress = false;
                        }
                        if (config.isFeatureEnabled(127) && ifc.subInterfaces != null) {
                            for (Ipv6InterfaceAddress ifa : ifc.subInterfaces.getAddresses()) {
                                if (addAddress) {
                                    buf.append("    " + ifc.getName() + "\t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress());
                                    if (ifc.isMonitored())
                                        buf.append("\t  Monitored");
                                    buf.append("\n");
                                    addAddress = false;
                                } else
                                    buf.append("    \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                            }
                        }
                    }
                }
            }
        } else {
            // Not in primary state there is no Monitored column, so no marker is printed.
            buf.append("Standby IP Address:\n");
            if (config.isPhaseOne()) {
                // The device-level address is labelled "Device". Its extra addresses continue
                // under that label, or take it when there is no secondary address.
                boolean addAddress = true;
                if (config.getSecondaryAddress() != null) {
                    // Printed only when a secondary address exists. A device IP without one leaves
                    // no line.
                    buf.append("    Device \t\t" + config.getIpAddress() + "\t" + config.getSecondaryAddress() + "\n");
                    addAddress = false;
                }
                if (config.isFeatureEnabled(127))
                    for (Ipv6InterfaceAddress ifa : config.getIpv6InterfaceConfig().getAllAddresses()) {
                        if (ifa.isEui64() || ifa.getStandbyAddress() == null)
                            continue;
                        if (addAddress) {
                            buf.append("    Device \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                            addAddress = false;
                        } else
                            buf.append("    \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                    }
                // addAddress is reused and reset for each unit, so every unit starts with a named
                // line.
                for (FirewallInterface iface : config.getActiveUnits()) {
                    addAddress = true;
                    if (iface.getStandbyIp() != null) {
                        buf.append("    " + iface.getNameIf() + "\t\t" + iface.getPrimaryIp() + "\t" + iface.getStandbyIp() + "\n");
                        addAddress = false;
                    }
                    if (config.isFeatureEnabled(127))
                        for (Ipv6InterfaceAddress ifa : iface.ipv6Config.getAddresses()) {
                            if (ifa.isEui64() || ifa.getStandbyAddress() == null)
                                continue;
                            if (addAddress) {
                                buf.append("    " + iface.getNameIf() + "\t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                                addAddress = false;
                            } else
                                buf.append("    \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                        }
                }
            } else {
                // For each group, the context's lines are labelled with the group name, followed
                // by one block per item labelled with the interface name.
                for (ConfigGroup group : wizard.getContexts()) {
                    InterfaceConfig context = group.context;
                    if (context != null) {
                        boolean addAddress = true;
                        // A context without a standby IP gets its named line from its first
                        // address instead.
                        if (context.getStandbyIp() != null) {
                            buf.append("    " + group.name + "\t\t" + context.getActiveIp() + "\t" + context.getStandbyIp() + "\n");
                            addAddress = false;
                        }
                        if (config.isFeatureEnabled(127) && context.subInterfaces != null)
                            for (Ipv6InterfaceAddress ifa : context.subInterfaces.getAllAddresses()) {
                                if (addAddress) {
                                    buf.append("    " + group.name + "\t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                                    addAddress = false;
                                } else
                                    buf.append("    \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                            }
                    }
                    // Items use their own addAddress, so each item's first line is named
                    // regardless of the context block before it.
                    for (InterfaceConfig ifc : group.getItems()) {
                        boolean addAddress = true;
                        if (ifc.getStandbyIp() != null) {
                            buf.append("    " + ifc.getName() + "\t\t" + ifc.getActiveIp() + "\t" + ifc.getStandbyIp() + "\n");
                            addAddress = false;
                        }
                        if (config.isFeatureEnabled(127) && ifc.subInterfaces != null)
                            for (Ipv6InterfaceAddress ifa : ifc.subInterfaces.getAddresses()) {
                                if (ifa.isEui64() || ifa.getStandbyAddress() == null)
                                    continue;
                                if (addAddress) {
                                    buf.append("    " + ifc.getName() + "\t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                                    addAddress = false;
                                } else
                                    buf.append("    \t\t" + ifa.getAddress() + "\t" + ifa.getStandbyAddress() + "\n");
                            }
                    }
                }
            }
        }
        // The summary always ends with an empty line, even when no address line was written.
        buf.append("\n");
        return buf.toString();
    }

    /**
     * getRow gives the index of the edited row, and that row must implement Validator. ContextRow,
     * InterfaceRow and StandbyHostRow do.
     */
    public ValidationResult validating(ValidationObject vo) {
        return ((Validator) getRowAt(((TableValidationObject) vo).getRow())).validating(vo);
    }

    /**
     * Turns an address into the network object that the address cells display, through
     * config.getPrimaryBlocks().getOrCreateNetworkObject. A null address stays null, so an unset
     * standby shows as an empty cell.
     */
    private AbstractNetworkObject toIpAddressValue(IpAddress ip) {
        return (ip == null) ? null : config.getPrimaryBlocks().getOrCreateNetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ip));
    }

    /**
     * Reverses toIpAddressValue. A null object, or one with no IP address, gives null, so a
     * cleared cell stores null.
     */
    private static IpAddress toIpAddress(AbstractNetworkObject nwo) {
        if (nwo == null)
            return null;
        com.cisco.pdm.pdmdata.acl.IpAddress ip = nwo.getIpAddress();
        return (ip == null) ? null : new IpAddress(ip);
    }

    /**
     * A label-only row: column 0 shows the name and every other column shows an empty string. It
     * is expanded on creation, so its children are visible at once.
     */
    class GroupRow extends DefaultExpandableRow {

        String groupName;

        public GroupRow(String name) {
            groupName = name;
            setExpanded(true);
        }

        /**
         * Returning "" rather than null for other columns keeps those cells blank.
         */
        public Object getValueAt(int columnIndex) {
            Object o = "";
            switch(columnIndex) {
                case 0:
                    o = groupName;
                    break;
            }
            return o;
        }
    }

    /**
     * Wraps an InterfaceConfig. With standbyAddress null, the row shows and edits the config's own
     * active IP, mask and standby IP. Otherwise it shows that one Ipv6InterfaceAddress, but still
     * shares the config's name and Monitored flag.
     */
    class ContextRow extends DefaultExpandableRow implements Validator {

        private InterfaceConfig contextConfig;

        private Ipv6InterfaceAddress standbyAddress;

        /**
         * The single-argument form makes the row for the config's own address.
         */
        public ContextRow(InterfaceConfig ctx) {
            this(ctx, null);
        }

        public ContextRow(InterfaceConfig ctx, Ipv6InterfaceAddress addr) {
            contextConfig = ctx;
            standbyAddress = addr;
            setExpanded(true);
        }

        /**
         * The address columns use AbstractNetworkObject, the type that toIpAddressValue returns
         * and that setValueAt and validating cast back to.
         */
        public Class<?> getCellClassAt(int column) {
            switch(column) {
                case COLUMN_ACTIVE_IP:
                case COLUMN_STANDBY_IP:
                    return AbstractNetworkObject.class;
                case COLUMN_MONITORED:
                    return Boolean.class;
                default:
                    return String.class;
            }
        }

        /**
         * Only the standby column gets an address editor context. Its second argument differs
         * between a row for the config's own address and a row for an Ipv6InterfaceAddress.
         */
        public ConverterContext getConverterContextAt(int column) {
            switch(column) {
                case StandbyIpTableModel.COLUMN_STANDBY_IP:
                    return new AddressCellEditor.AddressEditorContext("StandbyHost", standbyAddress == null ? 0x200 : 0x400, 0x2, true);
                default:
                    return null;
            }
        }

        /**
         * The Monitored column is edited with JIDE's checkbox editor.
         */
        public EditorContext getEditorContextAt(int column) {
            switch(column) {
                case COLUMN_MONITORED:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default:
                    return null;
            }
        }

        /**
         * The device column always shows the config's name, even on a nested address row.
         */
        public Object getValueAt(int columnIndex) {
            Object o = "";
            switch(columnIndex) {
                case COLUMN_DEVICE:
                    o = contextConfig.getName();
                    break;
                case COLUMN_ACTIVE_IP:
                    o = toIpAddressValue(standbyAddress == null ? contextConfig.getActiveIp() : standbyAddress.getAddress());
                    break;
                case COLUMN_SUBNET_MASK:
                    // An address whose getPrefix is null shows the text "(link-local)" instead of
                    // a mask.
                    if (standbyAddress == null)
                        o = contextConfig.getInterfaceMask();
                    else {
                        NetworkMask mask = standbyAddress.getPrefix();
                        o = (mask == null) ? "(link-local)" : mask;
                    }
                    break;
                case COLUMN_STANDBY_IP:
                    o = toIpAddressValue(standbyAddress == null ? contextConfig.getStandbyIp() : standbyAddress.getStandbyAddress());
                    break;
                case COLUMN_MONITORED:
                    o = new Boolean(contextConfig.isMonitored());
                    break;
            }
            return o;
        }

        /**
         * The active address and the mask are display-only. Only the standby and the Monitored
         * flag can be changed.
         */
        public boolean isCellEditable(int columnIndex) {
            switch(columnIndex) {
                case COLUMN_STANDBY_IP:
                    return true;
                case COLUMN_MONITORED:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Writes through to the wrapped objects at once. Validation has already run in validating,
         * but an empty value is stored as null.
         */
        public void setValueAt(Object value, int columnIndex) {
            switch(columnIndex) {
                case StandbyIpTableModel.COLUMN_STANDBY_IP:
                    {
                        IpAddress ip = toIpAddress((AbstractNetworkObject) value);
                        // For an address row, the standby is written without comparing it to the
                        // old value.
                        if (standbyAddress == null) {
                            // Writes only on change. The value is stored on the InterfaceConfig
                            // and, in phase one, also as the device standby IP in config.
                            if (!Validator2.areEqual(ip, contextConfig.getStandbyIp())) {
                                contextConfig.setStandbyIp(ip);
                                if (config.isPhaseOne())
                                    config.setSecondaryAddress(ip);
                            }
                        } else
                            standbyAddress.setStandbyAddress(ip);
                    }
                    break;
                // Changes the flag on the shared InterfaceConfig, so every row wrapping that
                // config shows the new value.
                case COLUMN_MONITORED:
                    contextConfig.setMonitored((Boolean) value);
                    break;
            }
        }

        /**
         * Checks only the standby column, against the row's own active address and its mask or
         * prefix. FailoverData.validateStandbyAddress returns null for a valid address, or a
         * message that becomes a failing result.
         */
        public ValidationResult validating(ValidationObject vo) {
            TableValidationObject tvo = (TableValidationObject) vo;
            if (tvo.getColumn() != COLUMN_STANDBY_IP)
                return ValidationResult.OK;
            AbstractNetworkObject nwo = (AbstractNetworkObject) tvo.getNewValue();
            com.cisco.pdm.pdmdata.acl.IpAddress ip = nwo == null ? null : nwo.getIpAddress();
            // An empty value passes here, so a cell can be cleared. A missing standby is reported
            // later by validateStandbyAddresses.
            if (ip == null)
                return ValidationResult.OK;
            String validMessage;
            IpAddress active;
            NetworkMask mask;
            // The reference address and mask come from the same source the row displays: either
            // the config's own or the wrapped address.
            if (standbyAddress == null) {
                active = contextConfig.getActiveIp();
                mask = contextConfig.getInterfaceMask();
            } else {
                active = standbyAddress.getAddress();
                mask = standbyAddress.getPrefix();
            }
            // The new value is converted back to IpAddress so that it matches the type of the
            // active address.
            validMessage = FailoverData.validateStandbyAddress(active, mask, new IpAddress(ip));
            if (validMessage == null)
                return ValidationResult.OK;
            return new ValidationResult(0, false, 1, validMessage);
        }
    }

    /**
     * The same as ContextRow, but over a FirewallInterface from phase one. The name comes from
     * getNameIf, the mask from getLbwMask, and the Monitored column reads and writes the
     * interface's Ipv6-enabled flag. Edits also flag the interface as modified.
     */
    class InterfaceRow extends DefaultExpandableRow implements Validator {

        private FirewallInterface interfaceConfig;

        private Ipv6InterfaceAddress standbyAddress;

        public InterfaceRow(FirewallInterface iface) {
            this(iface, null);
        }

        public InterfaceRow(FirewallInterface iface, Ipv6InterfaceAddress addr) {
            interfaceConfig = iface;
            standbyAddress = addr;
            setExpanded(true);
        }

        public Class<?> getCellClassAt(int column) {
            switch(column) {
                case COLUMN_ACTIVE_IP:
                case COLUMN_STANDBY_IP:
                    return AbstractNetworkObject.class;
                case COLUMN_MONITORED:
                    return Boolean.class;
                default:
                    return String.class;
            }
        }

        /**
         * Same editor context as ContextRow; the second argument again depends on whether this row
         * wraps an address.
         */
        public ConverterContext getConverterContextAt(int column) {
            switch(column) {
                case StandbyIpTableModel.COLUMN_STANDBY_IP:
                    return new AddressCellEditor.AddressEditorContext("StandbyHost", standbyAddress == null ? 0x200 : 0x400, 0x2, true);
                default:
                    return null;
            }
        }

        public EditorContext getEditorContextAt(int column) {
            switch(column) {
                case COLUMN_MONITORED:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default:
                    return null;
            }
        }

        /**
         * The device column shows getNameIf even on an address row.
         */
        public Object getValueAt(int columnIndex) {
            Object o = "";
            switch(columnIndex) {
                case COLUMN_DEVICE:
                    o = interfaceConfig.getNameIf();
                    break;
                case COLUMN_ACTIVE_IP:
                    o = toIpAddressValue(standbyAddress == null ? interfaceConfig.getPrimaryIp() : standbyAddress.getAddress());
                    break;
                // The mask comes from getLbwMask; an address row shows its prefix, or
                // "(link-local)" when there is none.
                case COLUMN_SUBNET_MASK:
                    if (standbyAddress == null)
                        o = interfaceConfig.getLbwMask();
                    else {
                        NetworkMask mask = standbyAddress.getPrefix();
                        o = (mask == null) ? "(link-local)" : mask;
                    }
                    break;
                case COLUMN_STANDBY_IP:
                    o = toIpAddressValue(standbyAddress == null ? interfaceConfig.getStandbyIp() : standbyAddress.getStandbyAddress());
                    break;
                // The checkbox reflects isIpv6Enabled, which is also what getSummary uses for the
                // Monitored marker in phase one.
                case COLUMN_MONITORED:
                    o = new Boolean(interfaceConfig.isIpv6Enabled());
                    break;
            }
            return o;
        }

        public boolean isCellEditable(int columnIndex) {
            switch(columnIndex) {
                case COLUMN_STANDBY_IP:
                    return true;
                case COLUMN_MONITORED:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Changes go straight into the FirewallInterface.
         */
        public void setValueAt(Object value, int columnIndex) {
            switch(columnIndex) {
                case StandbyIpTableModel.COLUMN_STANDBY_IP:
                    {
                        IpAddress ip = toIpAddress((AbstractNetworkObject) value);
                        if (standbyAddress == null) {
                            // setModified runs only when the standby actually changes. Writing to
                            // an address row does not mark the interface.
                            if (!Validator2.areEqual(ip, interfaceConfig.getStandbyIp())) {
                                interfaceConfig.setStandbyIp(ip);
                                interfaceConfig.setModified();
                            }
                        } else
                            standbyAddress.setStandbyAddress(ip);
                    }
                    break;
                // Unlike the standby column, this one calls setModified on every write, even when
                // the value is unchanged.
                case COLUMN_MONITORED:
                    boolean monitored = ((Boolean) value).booleanValue();
                    interfaceConfig.setIpv6Enabled(monitored);
                    interfaceConfig.setModified();
                    break;
            }
        }

        /**
         * Same rules as ContextRow.validating. The reference is the primary IP with getLbwMask, or
         * the wrapped address with its prefix.
         */
        public ValidationResult validating(ValidationObject vo) {
            TableValidationObject tvo = (TableValidationObject) vo;
            if (tvo.getColumn() != COLUMN_STANDBY_IP)
                return ValidationResult.OK;
            AbstractNetworkObject nwo = (AbstractNetworkObject) tvo.getNewValue();
            com.cisco.pdm.pdmdata.acl.IpAddress ip = nwo == null ? null : nwo.getIpAddress();
            if (ip == null)
                return ValidationResult.OK;
            String validMessage;
            IpAddress active;
            NetworkMask mask;
            if (standbyAddress == null) {
                active = interfaceConfig.getPrimaryIp();
                mask = interfaceConfig.getLbwMask();
            } else {
                active = standbyAddress.getAddress();
                mask = standbyAddress.getPrefix();
            }
            validMessage = FailoverData.validateStandbyAddress(active, mask, new IpAddress(ip));
            if (validMessage == null)
                return ValidationResult.OK;
            return new ValidationResult(0, false, 1, validMessage);
        }
    }

    /**
     * A child row for one further address, placed under an InterfaceRow or an item ContextRow. It
     * has no name and no Monitored value. populate and addGroupRows always build it with a
     * non-null address, and getValueAt and validating dereference it without a check.
     */
    class StandbyHostRow extends DefaultExpandableRow implements Validator {

        private Ipv6InterfaceAddress standbyAddress;

        public StandbyHostRow(Ipv6InterfaceAddress addr) {
            standbyAddress = addr;
        }

        /**
         * The Monitored column falls to String here, and it cannot be edited.
         */
        public Class<?> getCellClassAt(int column) {
            switch(column) {
                case COLUMN_ACTIVE_IP:
                case COLUMN_STANDBY_IP:
                    return AbstractNetworkObject.class;
                default:
                    return String.class;
            }
        }

        public ConverterContext getConverterContextAt(int column) {
            switch(column) {
                case StandbyIpTableModel.COLUMN_STANDBY_IP:
                    return new AddressCellEditor.AddressEditorContext("StandbyHost", standbyAddress == null ? 0x200 : 0x400, 0x2, true);
                default:
                    return null;
            }
        }

        /**
         * The device column and Monitored column come out as empty strings, so the row reads as a
         * continuation of its parent.
         */
        public Object getValueAt(int columnIndex) {
            Object o = "";
            switch(columnIndex) {
                case COLUMN_ACTIVE_IP:
                    o = toIpAddressValue(standbyAddress.getAddress());
                    break;
                case COLUMN_SUBNET_MASK:
                    // A missing prefix shows as "(link-local)", the same as on the other row
                    // types.
                    NetworkMask mask = standbyAddress.getPrefix();
                    o = (mask == null) ? "(link-local)" : mask;
                    break;
                case COLUMN_STANDBY_IP:
                    o = toIpAddressValue(standbyAddress.getStandbyAddress());
                    break;
            }
            return o;
        }

        /**
         * Only the standby cell can be edited.
         */
        public boolean isCellEditable(int columnIndex) {
            switch(columnIndex) {
                case COLUMN_STANDBY_IP:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Writes the converted value straight to the address, with no change check. A cleared cell
         * stores null.
         */
        public void setValueAt(Object value, int columnIndex) {
            switch(columnIndex) {
                case StandbyIpTableModel.COLUMN_STANDBY_IP:
                    standbyAddress.setStandbyAddress(toIpAddress((AbstractNetworkObject) value));
                    break;
            }
        }

        /**
         * Only the standby column is checked, and an empty value is accepted, as in the other
         * rows.
         */
        public ValidationResult validating(ValidationObject vo) {
            TableValidationObject tvo = (TableValidationObject) vo;
            if (tvo.getColumn() != COLUMN_STANDBY_IP)
                return ValidationResult.OK;
            AbstractNetworkObject nwo = (AbstractNetworkObject) tvo.getNewValue();
            com.cisco.pdm.pdmdata.acl.IpAddress ip = nwo == null ? null : nwo.getIpAddress();
            if (ip == null)
                return ValidationResult.OK;
            // The reference is this row's own address and prefix.
            String validMessage = FailoverData.validateStandbyAddress(standbyAddress.getAddress(), standbyAddress.getPrefix(), new IpAddress(ip));
            if (validMessage == null)
                return ValidationResult.OK;
            return new ValidationResult(0, false, 1, validMessage);
        }
    }
}
