/*
 * Builds a form for entering a network rule: interface, IPv4/IPv6 type, permit or deny, an
 * optional AAA group, and source and destination address, user, security group and service, laid
 * out with ExtendedFormBuilder from the constructor. The network-type radio buttons set the
 * address flags of both address editors and the service column flags through applyIpv6Mode, and
 * any change to them also clears the fields. setValues and setValuesInternal load an existing rule
 * or defaults. buildRule and the validating getters read the entries back, showing an error and
 * returning null when input is rejected.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.aaa.ui2.AaaServerGroupPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.address.editor.AddressComboBox;
import com.cisco.pdm.address.editor.AddressSelectorComboBox;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.useraccount.UserAccountEditor;
import com.jidesoft.combobox.AbstractComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RuleEntryPanel extends JPanel {

    /**
     * Placed in the form only when hasInterfaceRow is true, and filled in setValuesInternal.
     */
    final InterfaceComboBox interfaceHelper = new InterfaceComboBox();
    final ButtonGroup actionGroup = new ButtonGroup();
    final JRadioButton permitButton = new JRadioButton("Permit");
    final JRadioButton denyButton = new JRadioButton("Deny");

    protected final JRadioButton ipv4Button = new JRadioButton("IPv4");
    protected final JRadioButton ipv6Button = new JRadioButton("IPv6");

    JLabel sourceLabel;
    final ServiceEditor sourceAddress;

    protected final AddressSelectorComboBox sourceUser;

    final AddressComboBox sourceSecurityGroup;
    final AddressComboBox destSecurityGroup;

    JLabel destLabel;
    final ServiceEditor destAddress;

    JLabel spareLabel;
    final ServiceComboBox destService;
    final ServiceComboBox sourceService;

    final JComboBox aaaGroupCombo = new JComboBox();

    /**
     * Runs addServer, which acts on whatever group aaaGroupCombo currently holds.
     */
    private final JButton addButton = new JButton(new AbstractAction(
                "Add Server...") {
                public void actionPerformed(ActionEvent e) {
                    addServer();
                }
            });
    ExtendedFormBuilder sourcePanelBuilder;
    ExtendedFormBuilder mainPanelBuilder;
    private final ManagerApplet context;
    protected final Firewall deviceInfo;
    private final boolean hasUser;
    private final boolean hasSecurityGroup;
    /**
     * Bit mask and value tests pick the layout: any bit of 0x1c adds the AAA group row, and the
     * values 4, 8 and 16 each choose a server filter in loadAaaGroups.
     */
    int ruleType;
    /**
     * Last flags passed to setAddressFlags; applyIpv6Mode compares against it to skip the service
     * column swap when the mode has not changed.
     */
    private int addressFlags;
    /**
     * Either this or ipv6Required makes initNetworkType select IPv6 and hide the IPv4 row at
     * startup.
     */
    boolean ipv6Supported;
    boolean ipv6Required;

    public RuleEntryPanel(int ruleType, Firewall deviceInfo,
        ManagerApplet context, boolean hasUser,
        boolean hasSecurityGroup, int editorLength) {

        this.ruleType = ruleType;
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.hasUser = hasUser;
        this.hasSecurityGroup = hasSecurityGroup;

        sourceAddress = new ServiceEditor(context);
        sourceAddress.setColumns(editorLength);
        sourceUser = new AddressSelectorComboBox(context);
        sourceSecurityGroup = new AddressComboBox(context);

        destAddress = new ServiceEditor(context);
        destAddress.setColumns(editorLength);
        destSecurityGroup = new AddressComboBox(context);

        sourceService = new ServiceComboBox(context);
        destService = new ServiceComboBox(context);

        ipv6Required = deviceInfo.isPrimaryState() ||
            deviceInfo.hasFeature(139);

        ipv6Supported = deviceInfo.hasFeature(225);

        // A layout failure is only printed, and construction continues with whatever rows were
        // built before the exception.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //
        // AAA rules
        //
        if ((ruleType & 0x1c) != 0) {
            // Stays disabled until the listener below sees a selectable group.
            addButton.setEnabled(false);

            aaaGroupCombo.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == evt.SELECTED) {
                            String group = (String)evt.getItem();

                            // Enabled only for a real group; a null selection or the
                            // identity-domains placeholder leaves no server to add.
                            addButton.setEnabled(group != null &&
                                group != "-- Identity Domains --");

                            // The label follows addServer's branches, where LOCAL opens the local
                            // user editor instead of creating a server.
                            if ("LOCAL".equals(group))
                                addButton.setText("Add User...");
                            else
                                addButton.setText("Add Server...");
                        }
                    }
                });
        }

        // allowEditing returns true here, so both address editors stay editable unless an override
        // returns false.
        if (!allowEditing()) {
            sourceAddress.lockEditing();
            destAddress.lockEditing();
        }

        // These listeners are registered after buildLayout, so the initial radio selection made in
        // initNetworkType does not clear anything. Each later toggle fires on both buttons (one
        // deselected, one selected), so clearFields runs twice per switch.
        ItemListener clearAction = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    clearFields();
                }
            };

        ipv4Button.addItemListener(clearAction);
        ipv6Button.addItemListener(clearAction);
    }

    public void setNetworkType(boolean ipv6) {
        // Selecting a button deselects the other in its group, which fires the IPv6 and clear
        // listeners; selecting the button that is already chosen fires nothing.
        if (ipv6)
            ipv6Button.setSelected(true);
        else
            ipv4Button.setSelected(true);
    }

    protected void applyIpv6Mode(boolean isIPv6) {
        System.out.println("_setIPv6 isIPv6 " + isIPv6);

        // 1536: IPv6 address flags, 256: IPv4 address flags
        int prevFlags = addressFlags;
        // For example, switching to IPv6 from a previous value of 256 stores 1536, so prevFlags
        // differs and the service columns are swapped.
        setAddressFlags(isIPv6 ? 1536 : 256);

        if (prevFlags != addressFlags) {
            // Swap the IPv4 (4) and IPv6 (0x200) service column flags.
            int colFlags = destService.getSelectedIndex();

            if (isIPv6) {
                if ((colFlags & 4) != 0) {
                    // Example: colFlags 5 in IPv6 mode becomes (5 & ~4) | 0x200 = 0x201; a value
                    // without bit 4 is left as it is.
                    colFlags = colFlags & ~4 | 0x200;
                }
            } else {
                if ((colFlags & 0x200) != 0) {
                    colFlags = colFlags & ~0x200 | 4;
                }
            }

            destService.setEditorColumns(colFlags);

            colFlags = sourceService.getSelectedIndex();

            if (isIPv6) {
                if ((colFlags & 4) != 0) {
                    colFlags = colFlags & ~4 | 0x200;
                }
            } else {
                if ((colFlags & 0x200) != 0) {
                    colFlags = colFlags & ~0x200 | 4;
                }
            }

            sourceService.setEditorColumns(colFlags);
        }
    }

    /**
     * Stores the flags for the change check in applyIpv6Mode and applies the same types to both
     * address editors.
     */
    public void setAddressFlags(int flags) {
        addressFlags = flags;

        sourceAddress.setAddressTypes(flags);
        destAddress.setAddressTypes(flags);
    }

    public void setEditorLength(int length) {
        sourceAddress.setColumns(length);
        destAddress.setColumns(length);
    }

    public void setEditable(boolean editable) {
        sourceAddress.setEditable(editable);
        destAddress.setEditable(editable);
    }

    void buildLayout() throws Exception {
        // Rule-type descriptions are looked up only at run time and not in a visual designer.
        if (!Beans.isDesignTime()) {
            permitButton.setText(RuleType.descriptionFor(ruleType, true));
            denyButton.setText(RuleType.descriptionFor(ruleType, false));
        }

        actionGroup.add(permitButton);
        actionGroup.add(denyButton);

        // Three columns: a label, a gap, and a left-aligned field that takes the extra width.
        sourcePanelBuilder = new ExtendedFormBuilder("pref, lgap, left:pref:grow");

        if (hasInterfaceRow())
            sourcePanelBuilder.appendLabelledLine("Interface:", interfaceHelper);

        ExtendedFormBuilder netProtoRow =
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        netProtoRow.appendLabelledLinePair("Network type:", ipv4Button, ipv6Button);
        netProtoRow.appendLabelledLinePair("Action:", permitButton, denyButton);

        // The network type and action rows form their own nested grid that spans all three columns
        // of the source panel.
        sourcePanelBuilder.appendLineWithSpan(netProtoRow.getPanel(), 3);

        //
        // AAA rules
        //
        if ((ruleType & 0x1c) != 0) {
            ExtendedFormBuilder accessRow =
                new ExtendedFormBuilder("pref, rgap, pref");
            accessRow.appendLinePair(aaaGroupCombo, addButton);
            aaaGroupCombo.setName("AAA Server Group");
            sourcePanelBuilder.appendLabelledLine("AAA Server Group:", accessRow.getPanel());
        }

        sourcePanelBuilder.appendSeparator("Source");
        // The returned labels are kept so setSourceLabel and setDestLabel can rename the address
        // rows later.
        sourceLabel = sourcePanelBuilder
                          .appendLabelledLine("Address:", sourceAddress);

        if (hasUser)
            sourcePanelBuilder.appendLabelledLine("User:", sourceUser);

        if (hasSecurityGroup)
            sourcePanelBuilder.appendLabelledLine("Security Group:",
                sourceSecurityGroup);

        sourcePanelBuilder.appendLabelledLine("Service:", sourceService);
        sourcePanelBuilder.appendParagraphGap();

        sourcePanelBuilder.appendSeparator("Destination");
        destLabel = sourcePanelBuilder.appendLabelledLine("Address:", destAddress);

        if (hasSecurityGroup)
            sourcePanelBuilder.appendLabelledLine("Security Group:",
                destSecurityGroup);

        sourcePanelBuilder.appendLabelledLine("Service:", destService);

        // This builder lays out directly into this panel and holds the whole source and
        // destination grid as one growing column.
        mainPanelBuilder = new ExtendedFormBuilder("pref:grow", this);
        mainPanelBuilder.appendLine(sourcePanelBuilder.getPanel());

        // Runs last, after the radio buttons are in their row, because setAddressEnabled hides or
        // shows the row that holds ipv4Button.
        initNetworkType();
    }

    private void initNetworkType() {

        //
        // Init address types
        //
        ButtonGroup grp = new ButtonGroup();
        // A second group just for the two network-type buttons keeps them exclusive apart from
        // permit and deny.
        grp.add(ipv4Button);
        grp.add(ipv6Button);

        if (ipv6Required || ipv6Supported) {
            setAddressEnabled(false);
            ipv6Button.setSelected(true);
        } else {
            setAddressEnabled(true);
            ipv4Button.setSelected(true);
        }

        // Called directly because the listeners that would otherwise apply the mode are attached
        // only after the initial selection.
        applyIpv6Mode(ipv6Required || ipv6Supported);

        // A switch fires both listeners with the same mode: IPv4 deselected passes true and IPv6
        // selected passes true. The second call finds addressFlags unchanged and skips the swap.
        if (ipv4Button.isVisible()) {
            ipv4Button.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        int st = evt.getStateChange();
                        boolean checked = (st == evt.SELECTED);
                        applyIpv6Mode(!checked);
                    }
                });
        }

        if (ipv6Button.isVisible()) {
            ipv6Button.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        int st = evt.getStateChange();
                        boolean checked = (st == evt.SELECTED);
                        applyIpv6Mode(checked);
                    }
                });
        }
    }

    protected boolean hasInterfaceRow() {
        // True for rule type 1 or any type with a bit of 0x1c set, which is also the test for the
        // AAA row.
        return ruleType == 1 ||
            (ruleType & 0x1c) != 0;
    }

    protected boolean allowEditing() {
        return true;
    }

    public void setServiceEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(destService, enabled);
        ExtendedFormBuilder.setRowVisible(sourceService, enabled);
    }

    public void setPermitEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(permitButton, enabled);
    }

    /**
     * Hides or shows the row holding the network-type buttons and sets popup volatility on the
     * four address and service combos to the same flag.
     */
    public void setAddressEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(ipv4Button, enabled);

        for (AbstractComboBox box :
            new AbstractComboBox[] {
                sourceAddress, destAddress, sourceService, destService
            })
            box.setPopupVolatile(enabled);
    }

    public void setPermit(boolean permit) {
        if (permit) {
            permitButton.setSelected(true);
        } else {
            denyButton.setSelected(true);
        }
    }

    public boolean isPermit() {
        return permitButton.isSelected();
    }

    public void setSourceLabel(String text) {
        sourceLabel.setText(text + ":");
        sourceAddress.setName(text);
    }

    public void setDestLabel(String text) {
        destLabel.setText(text + ":");
        destAddress.setName(text);
    }

    public void setEntryValues(String intfName, NetworkRule networkRule) {
        setValues(intfName, networkRule, false);
    }

    public void setValues(String intfName, NetworkRule networkRule, boolean isPermit) {
        setValuesInternal(intfName, networkRule, isPermit, false);
    }

    public void setValuesInternal(String intfName, NetworkRule networkRule, boolean isPermit, boolean selectIPv4) {
        // The interface list is rebuilt on each call, and the last populateItems argument is true
        // only when IPv4 is selected.
        if (hasInterfaceRow()) {

            if (ipv6Button.isSelected())
                interfaceHelper.populateItems(deviceInfo, isPermit, false, false, false);
            else
                interfaceHelper.populateItems(deviceInfo, isPermit, false, false, true);

            if (intfName != null)
                interfaceHelper.selectByName(intfName);
        }

        if (networkRule != null) {
            // The network type is set before any field is filled, because a type change triggers
            // clearFields and would wipe values written earlier.
            setNetworkType(networkRule.isAnyProtocol());

            sourceAddress.setAddress(networkRule.getSource());
            sourceAddress.getEditor().setItem(networkRule.getSource());

            destAddress.setAddress(networkRule.getDestination());
            destAddress.getEditor().setItem(networkRule.getDestination());

            destService.addService(networkRule.getDestinationPort());
            sourceService.addService(networkRule.getSourcePort());
        } else {
            // With no rule, IPv6-capable devices default to any network unless selectIPv4 is set;
            // otherwise both addresses default to any IPv4, and both services default to UDP.
            sourceAddress.setAddress(ipv6Supported && !selectIPv4 ?
                NetworkObject.ANY_NETWORK : NetworkObject.ANY_IPV4);

            destAddress.setAddress(ipv6Supported && !selectIPv4 ?
                NetworkObject.ANY_NETWORK : NetworkObject.ANY_IPV4);

            destService.addService(ProtocolObject.UDP_PROTOCOL);
            sourceService.addService(ProtocolObject.UDP_PROTOCOL);
        }
    }

    /**
     * Blanks both address texts, resets user and security groups only where those rows exist, and
     * sets both services to the IP protocol.
     */
    public void clearFields() {
        sourceAddress.getTextEditor().setText("");

        if (hasUser)
            sourceUser.setSelectedAddress(null);

        if (hasSecurityGroup) {
            sourceSecurityGroup.setValue(null);
            destSecurityGroup.setValue(null);
        }

        destAddress.getTextEditor().setText("");
        destService.addService(ProtocolObject.IP_PROTOCOL);
        sourceService.addService(ProtocolObject.IP_PROTOCOL);
    }

    public NetworkRule buildRule() {
        try {
            // The source is parsed with flag 1. When it is a security name, the destination is
            // parsed with the editor's next group id plus one, so a next id of 3 gives 4.
            int versionFlag = 1;

            AbstractNetworkObject sourceObject =
                sourceAddress.parseAddress(versionFlag);

            if (sourceObject.isSecurityName())
                versionFlag = sourceAddress.getTextEditor().getNextGroupId() + 1;

            AbstractNetworkObject destObject =
                destAddress.parseAddress(versionFlag);

            // Both services are read from position 1 of their combos.
            NetworkService destTarget =
                destService.getServiceAt(1);

            NetworkService sourceTarget =
                sourceService.getServiceAt(1);

            return new NetworkRule(1, sourceObject, destObject,
                sourceTarget, destTarget);
        } catch (IllegalArgumentException ilegalValue) {
            if (ilegalValue.getMessage() != null)
                JOptionPane.showMessageDialog(this, ilegalValue.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);

            return null;
        }
    }

    public String getSourceInterface() {
        // Returns null when validation fails, "" when the any-interface entry is selected, and
        // otherwise the chosen interface name.
        if (!MessageDialogs.validateInputField(
            this,
             interfaceHelper,
            0, 2))
            return null;

        if (interfaceHelper.isAnySelected())
            return "";

        String name = interfaceHelper.getSelectedName();

        //
        // Management only interfaces are not allowed, except for rule type 32.
        //
        if (deviceInfo.getInterface(name).isManagementOnly() && ruleType != 32) {
            MessageDialogs.showErrorAndFocus(this, interfaceHelper,
                "The interface " + name + " is a management only interface.  " +
                "It cannot be used to configure " + RuleType.nameFor(ruleType) +
                " Rule.");
            return null;
        }

        return name;
    }

    //
    // AAA Rules
    //
    public void loadAaaGroups() {
        // The current selection is saved first because removeAllItems discards it; it is restored
        // at the end if the same name is added again.
        String curSel = (String)aaaGroupCombo.getSelectedItem();
        aaaGroupCombo.removeAllItems();

        List<AaaServerGroup> grpByProto = null;

        AuthServerGroups grps = deviceInfo.getConfiguration().getAaaServerGroups();

        // Each AAA rule type asks for a different server filter (4 uses 2, 8 uses 1, 16 uses 3);
        // for any other type the list stays empty.
        switch (ruleType) {
        case 4:
            grpByProto = grps.filterServers(2);
            break;
        case 8:
            grpByProto = grps.filterServers(1);
            break;

        case 16:
            grpByProto = grps.filterServers(3);
        }

        if (grpByProto != null) {
            Iterator<AaaServerGroup> it = grpByProto.iterator();

            while (it.hasNext())
                aaaGroupCombo.addItem(it.next()
                                          .getName());
        }

        // The identity-domains placeholder is offered only for type 8 when the user row exists.
        if (ruleType == 8 &&
            hasUser) {
            aaaGroupCombo.addItem("-- Identity Domains --");
        }

        if (curSel != null)
            aaaGroupCombo.setSelectedItem(curSel);
    }

    /**
     * Validates and gets the current AAA selection.
     */
    public String getAaaSelection() {
        String group = (String)aaaGroupCombo.getSelectedItem();

        // The placeholder entry skips the input validation that every real group goes through.
        if (group != "-- Identity Domains --" &&
            !MessageDialogs.validateInputField(
                this,
                 aaaGroupCombo, 0,
                2))
            return null;

        if ("LOCAL".equals(group)) {
            // LOCAL is accepted only when the user registry holds at least one non-group entry;
            // otherwise focus moves to the add button with an error.
            if (!deviceInfo.getConfiguration().getUserRegistry().hasNonGroups()) {
                MessageDialogs.showErrorAndFocus(this, addButton,
                    "The LOCAL user database is empty.  " +
                    "To add a user account to the LOCAL database, " +
                    "click Add User.");

                return null;
            }
        } else if (group != "-- Identity Domains --") {
            AaaServerGroup aaaGrp = deviceInfo.getConfiguration()
                                        .getAaaServerGroups()
                                        .findByName(group);

            // A named group with no servers is rejected the same way, pointing the user to Add
            // Server.
            if (aaaGrp.isEmpty4()) {
                MessageDialogs.showErrorAndFocus(this, addButton,
                    "No AAA servers are defined for the AAA group " + group +
                    ".  To " + "add an AAA server to the group, " +
                    "click Add Server.");

                return null;
            }
        }

        return group;
    }

    public void addServer() {
        String group = (String)aaaGroupCombo.getSelectedItem();

        // The placeholder entry falls through both branches and does nothing.
        if ("LOCAL".equals(group))
            openLocalUserEditor();
        else if (group != "-- Identity Domains --")
            AaaServerGroupPanel.createServer(group);
    }

    private void openLocalUserEditor() {
        UserAccountEditor editor = new UserAccountEditor(context);
        // Opened with mode 0 and no existing user against the device's registry; the new user is
        // added to the registry only when the dialog returns OK.
        editor.initialize(0, null, deviceInfo.getConfiguration().getUserRegistry());

        int editStatus = FrameDialog.showDialog(editor.getTitle(),
                editor.getComponent2(), editor);

        if (editStatus == FrameDialog.RESULT_OK) {
            editor.reset();

            LocalUser newUser = editor.getEditedValue();
            deviceInfo.getConfiguration().getUserRegistry().addEntry(newUser);
        }
    }

    public ManagerApplet getContext() {
        return context;
    }

    protected void finishEditing() {
        // Refreshes the user popup only when the form has a user row.
        if (hasUser)
            sourceUser.refreshPopup();
    }
}
