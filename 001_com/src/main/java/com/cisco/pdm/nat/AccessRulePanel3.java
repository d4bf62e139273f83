/*
 * Builds and drives a Swing form for one firewall rule: interface, network type, permit or deny
 * action, optional AAA server group, then source, destination and service editors. The constructor
 * creates the editors, lays them out with ExtendedFormBuilder and wires listeners, so that
 * toggling IPv4/IPv6 both retunes the editors' address-family flags and clears the entered
 * criteria. Callers fill the form with setRuleValues or setRuleWithInterface and read it back with
 * buildRule. The getValidated methods check the interface and AAA selections, showing an error and
 * returning null when input is rejected. The ruleType bit mask, fixed at construction, decides
 * whether the interface and AAA rows appear and which server groups are listed.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.aaa.ui2.AaaServerGroupPanel;
import com.cisco.pdm.address.editor.AddressComboBox;
import com.cisco.pdm.address.editor.AddressSelectorComboBox;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.useraccount.UserAccountEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jidesoft.combobox.AbstractComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel holding the common fields of a rule: an optional interface, the network type, the action,
 * an optional AAA server group, and the source, destination and service criteria.
 */
public class AccessRulePanel3 extends JPanel {
    final InterfaceComboBox interfaceBox = new InterfaceComboBox();
    final ButtonGroup actionGroup = new ButtonGroup();
    final JRadioButton permitButton = new JRadioButton("Permit");
    final JRadioButton denyButton = new JRadioButton("Deny");
    protected final JRadioButton ipv4Button = new JRadioButton("IPv4");
    protected final JRadioButton ipv6Button = new JRadioButton("IPv6");
    /**
     * Assigned by buildLayout from the row it appends; setSourceLabel rewrites its text, so it
     * stays null if buildLayout fails before reaching the source row.
     */
    JLabel sourceLabel;
    final ServiceEditor sourceBox;
    /**
     * Shown in its own row and cleared by clearCriteria and resetUserCriteria only when
     * showUserCriteria is true.
     */
    protected final AddressSelectorComboBox userBox;
    /**
     * Both security group boxes are laid out and cleared only when showSecurityGroups is true.
     */
    final AddressComboBox sourceSecurityGroupBox;
    final AddressComboBox destSecurityGroupBox;
    JLabel destinationLabel;
    final ServiceEditor destinationBox;
    JLabel serviceLabel;
    /**
     * Holds the service columns; its getSelectedIndex value is treated as a bit set of address
     * families by applyAddressFamilyFlags and setFlags.
     */
    final ServiceComboBox serviceBox;
    /**
     * Lists server group names from refreshAaaGroups; it is placed in the layout only when
     * ruleType has a bit in 0x1c.
     */
    final JComboBox aaaGroupBox = new JComboBox();

    /**
     * Labelled "Add Server..." or "Add User..." by the aaaGroupBox listener, depending on whether
     * LOCAL is selected.
     */
    private final JButton addServerButton = new JButton(new AbstractAction("Add Server...") {
        public void actionPerformed(ActionEvent e) {
            onAddServer();
        }
    });

    ExtendedFormBuilder mainBuilder;
    ExtendedFormBuilder outerBuilder;

    private final ManagerApplet appContext;
    protected final Firewall device;
    private final boolean showUserCriteria;
    private final boolean showSecurityGroups;
    /**
     * Bit mask of the rule kind; bits in 0x1c turn on the AAA row, and the exact values 4, 8 and
     * 16 choose the server filter in refreshAaaGroups.
     */
    int ruleType;
    /**
     * Last value given to setFlags; starts at 0, and applyAddressFamilyFlags leaves the editors
     * alone when it equals 1536.
     */
    private int optionFlags;


    /**
     * Shows neither the user row nor the security group rows.
     */
    public AccessRulePanel3(int ruleType, Firewall device, ManagerApplet applet) {
        this(ruleType, device, applet, false, false);
    }

    public AccessRulePanel3(int ruleType, Firewall device, ManagerApplet applet,
                            boolean showUserCriteria, boolean showSecurityGroups) {
        this.ruleType = ruleType;
        this.appContext = applet;
        this.device = device;
        this.showUserCriteria = showUserCriteria;
        this.showSecurityGroups = showSecurityGroups;
        // The editors are created before buildLayout because the layout adds them to rows and
        // registers listeners on the buttons that reconfigure them.
        sourceBox = new ServiceEditor(applet);
        userBox = new AddressSelectorComboBox(applet);
        sourceSecurityGroupBox= new AddressComboBox(applet);
        destinationBox = new ServiceEditor(applet);
        destSecurityGroupBox= new AddressComboBox(applet);
        serviceBox = new ServiceComboBox(applet);

        // A layout failure is only printed, so construction continues with whatever rows were
        // built and labels that may still be null.
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }

        // If supporting an AAA server/service, enable the add server button depending on the
        // selection of an AAA server group.
        if ((ruleType & 0x1c) != 0) {
            // Starts disabled until the listener sees a group selected; adding the first item to
            // an empty combo box selects it, which fires the listener.
            addServerButton.setEnabled(false);
            aaaGroupBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        String value = (String) e.getItem();
                        addServerButton.setEnabled(value != null && value != "-- Identity Domains --");
                        if ("LOCAL".equals(value))
                            addServerButton.setText("Add User...");
                        else
                            addServerButton.setText("Add Server...");
                    }
                }
            });
        }

        // The base class returns false here, so both editors are reset unless a subclass overrides
        // allowsInterfaceSelection.
        if (!allowsInterfaceSelection()) {
            sourceBox.resetToDefault();
            destinationBox.resetToDefault();
        }

        // Added after buildLayout has already selected IPv4, so that initial selection does not
        // clear the criteria. Each later toggle fires events on both buttons, so clearCriteria
        // runs twice per switch.
        ItemListener itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                clearCriteria();
            }
        };
        ipv4Button.addItemListener(itemListener);
        ipv6Button.addItemListener(itemListener);
    }

    /**
     * Selects the IPv4 or IPv6 button.
     *
     * @param selected true for IPv6, false for IPv4
     */
    public void selectIPv6(boolean selected) {
        // Selecting one button in the shared ButtonGroup deselects the other, which fires the item
        // listeners on both.
        if (selected) ipv6Button.setSelected(true);
        else ipv4Button.setSelected(true);
    }

    /**
     * Use this method to change editor's flags depending on the choice of IPv6
     * or IPv4 address.
     *
     * @param ipv6 when true - IPv6 editors, when false - IPv4
     */
    protected void applyAddressFamilyFlags(boolean ipv6) {
        // 1536 combines both address family flags; the editors are left alone in that case
        if (optionFlags != 1536) {
            // Worked example for IPv6: service bits 0x6 become (0x6 & ~0x4) | 0x200 = 0x202. For
            // IPv4, bits 0x201 become (0x201 & ~0x200) | 0x4 = 0x005. Bits without the flag being
            // swapped pass through unchanged.
            sourceBox.setAddressTypes(ipv6 ? 1024 : 512);
            destinationBox.setAddressTypes(ipv6 ? 1024 : 512);
            int bits = serviceBox.getSelectedIndex();
            if (ipv6) {
                if ((bits & 0x4) != 0)
                    bits = (bits & ~0x4) | 0x200;
            } else {
                if ((bits & 0x200) != 0)
                    bits = (bits & ~0x200) | 0x4;
            }
            serviceBox.setEditorColumns(bits);
        }
    }


    /**
     * Sets the flags of the source and destination editors and adjusts the address families
     * of the service editor to match.
     *
     * @param flags a combination of flags specifying which service edit boxes should be displayed
     * @see ServiceEditor#setFlags(int)
     */
    public void setFlags(int flags) {
        // Stored so that later IPv4/IPv6 toggles can tell, through applyAddressFamilyFlags,
        // whether both families were requested.
        optionFlags = flags;
        sourceBox.setAddressTypes(flags);
        destinationBox.setAddressTypes(flags);
        int addressTypes = serviceBox.getSelectedIndex();
        // The service columns are touched only if they already carry 0x4 or 0x200. For flags 0x400
        // and columns 0x4, both bits are cleared and only 0x200 is set back, giving 0x200. For
        // flags 1536 both bits come back, giving 0x204.
        if ((addressTypes & 0x204) != 0) {
            addressTypes &= ~0x204;
            if ((flags & 0x200) != 0)
                addressTypes |= 0x4;
            if ((flags & 0x400) != 0)
                addressTypes |= 0x200;
            serviceBox.setEditorColumns(addressTypes);
        }
    }


    /**
     * Sets the format of the source and destination editors.
     */
    public void setCriteriaFormat(int format) {
        // Unlike setFlags, this neither records optionFlags nor adjusts the service columns.
        sourceBox.setAddressTypes(format);
        destinationBox.setAddressTypes(format);
    }

    // Specifies whether the source and destination editors are editable.
    public void setEditable(boolean enabled) {
        sourceBox.setEditable(enabled);
        destinationBox.setEditable(enabled);
    }

    /**
     * Builds the rows top to bottom into mainBuilder, then wraps that panel in outerBuilder bound
     * to this panel. Listeners are registered last, so the button and editor fields they touch
     * already exist.
     */
    void buildLayout() throws Exception {
        // Outside design time the Permit and Deny labels come from RuleType for this ruleType,
        // replacing the literal texts set in the field initializers.
        if (!Beans.isDesignTime()) {
            permitButton.setText(RuleType.descriptionFor(ruleType, true));
            denyButton.setText(RuleType.descriptionFor(ruleType, false));
        }
        actionGroup.add(permitButton);
        actionGroup.add(denyButton);

        mainBuilder = new ExtendedFormBuilder("pref, lgap, left:pref:grow");

        // The interface row appears for ruleType 1 or any type with a bit in 0x1c, matching
        // showsInterface.
        if (showsInterface())
            mainBuilder.appendLabelledLine("Interface:", interfaceBox);

        ExtendedFormBuilder radioPanel = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        radioPanel.appendLabelledLinePair("Network type:", ipv4Button,
            ipv6Button);
        radioPanel.appendLabelledLinePair("Action:", permitButton, denyButton);
        // The radio panel spans all three columns of the main form.
        mainBuilder.appendLineWithSpan(radioPanel.getPanel(), 3);

        if ((ruleType & 0x1c) != 0) {
            ExtendedFormBuilder aaaPanel = new ExtendedFormBuilder("pref, rgap, pref");
            aaaPanel.appendLinePair(aaaGroupBox, addServerButton);
            aaaGroupBox.setName("AAA Server Group");
            mainBuilder.appendLabelledLine("AAA Server Group:", aaaPanel.getPanel());
        }

        mainBuilder.appendSeparator("Source Criteria");
        sourceLabel = mainBuilder.appendLabelledLine("Source:", sourceBox);
        if (showUserCriteria)
            mainBuilder.appendLabelledLine("User:", userBox);
        if (showSecurityGroups)
            mainBuilder.appendLabelledLine("Security Group:", sourceSecurityGroupBox);

        mainBuilder.appendParagraphGap();
        mainBuilder.appendSeparator("Destination Criteria");
        destinationLabel = mainBuilder.appendLabelledLine("Destination:", destinationBox);
        if (showSecurityGroups)
            mainBuilder.appendLabelledLine("Security Group:", destSecurityGroupBox);
        serviceLabel = mainBuilder.appendLabelledLine("Service:", serviceBox);
        serviceBox.setName("Service");

        // The outer builder lays out onto this panel itself, with a single growing column.
        outerBuilder = new ExtendedFormBuilder("pref:grow", this);
        outerBuilder.appendLine(mainBuilder.getPanel());

        registerListeners();
    }

    private void registerListeners() {
        // Each button reports both its SELECTED and DESELECTED events. An IPv4 deselect maps to
        // ipv6 = true, so one toggle calls applyAddressFamilyFlags twice with the same argument.
        ipv4Button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                final boolean ipv4 = (event.getStateChange() == ItemEvent.SELECTED);
                applyAddressFamilyFlags(!ipv4);
            }
        });
        ipv6Button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                final boolean ipv6 = (event.getStateChange() == ItemEvent.SELECTED);
                applyAddressFamilyFlags(ipv6);
            }
        });
        ButtonGroup addrTypeGroup = new ButtonGroup();
        addrTypeGroup.add(ipv4Button);
        addrTypeGroup.add(ipv6Button);
        // Fires the IPv4 listener once, so applyAddressFamilyFlags(false) runs during construction
        // while optionFlags is still 0.
        ipv4Button.setSelected(true);
        // Hides the network type row by default and passes false to setPopupVolatile on the three
        // editors; callers must enable it to offer IPv6.
        setAddressFamilyEnabled(false);
    }


    /**
     * Returns true if the rule actually has a selectable interface. Generally this is an interface list.
     * In some cases, the interface is hardcoded or derived but doesn't allow the user to select it.
     *
     * @return true if the list of interfaces is editable by the user
     */
    protected boolean showsInterface() {
        // Example: ruleType 8 gives 8 & 0x1c = 8, so the interface is shown; ruleType 2 gives
        // neither condition.
        return (ruleType == 1 ||
                (ruleType & 0x1c) != 0);
    }

    // When false, the source and destination editors are reset to their defaults on construction
    protected boolean allowsInterfaceSelection() {
        return false;
    }


    public void setServiceEnabled(boolean enabled) {
        // Hides or shows the whole form row holding the service editor, label included.
        ExtendedFormBuilder.setRowVisible(serviceBox, enabled);
    }

    public void setPermitEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(permitButton, enabled);
    }

    public void setAddressFamilyEnabled(boolean enabled) {
        // The row is found through ipv6Button, which shares its line with the IPv4 button, so both
        // are hidden together.
        ExtendedFormBuilder.setRowVisible(ipv6Button, enabled);
        AbstractComboBox[] editors = new AbstractComboBox[]{sourceBox, destinationBox, serviceBox};
        for (AbstractComboBox editor : editors) {
            editor.setPopupVolatile(enabled);
        }
    }

    public void setPermitSelected(boolean value) {
        if (value)
            permitButton.setSelected(true);
        else
            denyButton.setSelected(true);
    }

    public boolean isPermitSelected() {
        return permitButton.isSelected();
    }

    public void setSourceLabel(String label) {
        // The colon is appended here, and the bare label also becomes the editor's component name.
        sourceLabel.setText(label + ":");
        sourceBox.setName(label);
    }

    public void setDestinationLabel(String label) {
        destinationLabel.setText(label + ":");
        destinationBox.setName(label);
    }

    /**
     * Sets the rule corresponding to the specified interface.
     *
     * @param ifname the new interface name
     * @param rule   a rule object to draw building blocks from, or null to select defaults
     */
    public void setRuleWithInterface(String ifname, TrafficRule rule) {
        // Passes false for oneNetObjPerIface to the interface list population.
        setRuleValues(ifname, rule, false);
    }


    /**
     * Tries ANY_NETWORK, then ANY_IPV4, then ANY_IPV6, and returns the first whose type flags
     * overlap the editor's allowed flags and that matches its address types. Returns null when
     * none qualifies.
     */
    private NetworkObject findSupportedObjectType(ServiceEditor elementEditor) {
        int addrType = elementEditor.getAddressTypes();
        int flags = elementEditor.getAllowedFlags();
        for (NetworkObject any : Arrays.asList(NetworkObject.ANY_NETWORK, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV6)) {
            if ((flags & any.getTypeFlags()) != 0 && NatPolicy.matchesTypeFlags(addrType, any))
                return any;
        }
        return null;
    }

    /**
     * Sets the rule displayed in this panel, using the specified interface if necessary though it is
     * not guaranteed to actually be selected because of name filtering.
     */
    public void setRuleValues(String ifname, TrafficRule rule, boolean oneNetObjPerIface) {
        if (showsInterface()) {
            // The last populateItems argument is true only while IPv4 is selected, so the
            // interface list depends on the current network type. Setting the network type
            // afterwards does not repopulate it.
            if(ipv6Button.isSelected()) {
                this.interfaceBox.populateItems(device, oneNetObjPerIface, false, false, false);
            } else {
                this.interfaceBox.populateItems(device, oneNetObjPerIface, false, false, true);
            }

            // A null name keeps whatever selection populateItems produced.
            if (ifname != null)
                interfaceBox.selectByName(ifname);
        }
        if (rule != null) {
            // Changing the family here fires the toggle listeners, which clear the criteria, so
            // the address and service values must be set after this call.
            selectIPv6(rule.isAnyProtocol());
            sourceBox.setAddress(rule.getSource());
            // Both the editor's address and its visible text item are set from the rule.
            sourceBox.getEditor().setItem(rule.getSource());
            destinationBox.setAddress(rule.getDestination());
            destinationBox.getEditor().setItem(rule.getDestination());
            serviceBox.addService(rule.getDestinationPort());
        } else {
            // When device feature 225 is off, both editors default to ANY_IPV4. When it is on, the
            // default comes from findSupportedObjectType and can be null.
            boolean canUseGoto = device.isFeatureEnabled(225);
            sourceBox.setAddress(canUseGoto ? findSupportedObjectType(sourceBox) : NetworkObject.ANY_IPV4);
            destinationBox.setAddress(canUseGoto ? findSupportedObjectType(destinationBox) : NetworkObject.ANY_IPV4);
            serviceBox.addService(ProtocolObject.IP_PROTOCOL);
        }
    }

    /**
     * Empties the source and destination text, the optional user and security group selections,
     * and resets the service to IP_PROTOCOL.
     */
    public void clearCriteria() {
        sourceBox.getTextEditor().setText("");
        if (showUserCriteria)
            userBox.setSelectedAddress(null);
        if (showSecurityGroups) {
            sourceSecurityGroupBox.setValue(null);
            destSecurityGroupBox.setValue(null);
        }
        destinationBox.getTextEditor().setText("");
        serviceBox.addService(ProtocolObject.IP_PROTOCOL);
    }

    public TrafficRule buildRule() {
        try {
            // Group ids are numbered from 1. A security-name source uses up ids, so the
            // destination starts after the source editor's next group id.
            int index = 1;
            AbstractNetworkObject src = sourceBox.parseAddress(index);
            if (src.isSecurityName()) {
                index = sourceBox.getTextEditor().getNextGroupId() + 1;
            }

            AbstractNetworkObject dst = destinationBox.parseAddress(index);
            // The confirmation appears only when both sides are type 128 objects with the same
            // non-null name. The device version compared against 9.5 selects which wording is
            // shown.
            if (src.getName2() != null && dst.getName2() != null &&
                src.getName2().equals(dst.getName2()) && src.getTypeFlags() == 128 &&
                dst.getTypeFlags() == 128) {
                if (ConfirmDialog.showOptionResultFull(this, "Warning",
                        MainFrameController.currentDevice().compareVersion(9.5f, 2, 0) >= 0 ?
                        "Same network object-group is used for source and destination. Do you still wish to proceed?" :
                        "Same object-group is used more than once in one config line. This config is redundant. Do you still wish to proceed?",
                        1, "OK", "Cancel", null, null, null) == ConfirmDialog.RESULT_CANCEL)
                    return null;
            }
            // Returns null after a cancelled warning or a parse error; otherwise the rule is built
            // with a null third argument and the service from column 1.
            NetworkService service = serviceBox.getServiceAt(1);
            return new TrafficRule(1, src, dst, null, service);
        } catch (IllegalArgumentException ex) {
            // An exception without a message yields null silently, with no dialog.
            if (ex.getMessage() != null)
                JOptionPane
                        .showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }


    /**
     * Returns the interface selected by the user or <code>null</code> if the selection is invalid.
     * If any interface is selected, an empty string is returned.
     */
    public String getValidatedInterface() {
        // Validation failure returns null, the "any" interface returns an empty string, and
        // otherwise the interface name is returned.
        if (!MessageDialogs.validateInputField(this,
                interfaceBox,
                0,
                2)) {
            return null;
        }
        if (interfaceBox.isAnySelected()) {
            return "";
        }

        String ifname = interfaceBox.getSelectedName();
        // Management-only interfaces are rejected for every ruleType except 32, with an error
        // naming the rule kind from RuleType.
        if (device.findInterface(ifname).isManagementOnly() && ruleType != 32) {
            MessageDialogs.showErrorAndFocus(this,
                    interfaceBox,
                    "The interface " + ifname + " is a management only interface.  " +
                            "It cannot be used to configure " + RuleType.nameFor(ruleType) + " Rule.");
            return null;
        }
        return ifname;
    }

    public void refreshAaaGroups() {
        // The previous selection is saved before the list is cleared. setSelectedItem later
        // restores it only if the name is still present, because a non-editable combo box ignores
        // unknown items.
        String selectedGroup = (String) aaaGroupBox.getSelectedItem();
        aaaGroupBox.removeAllItems();

        List<AaaServerGroup> servers = null;
        AuthServerGroups allGroups = device.getExtraSettings().getAuthServerGroups();
        // Rule types 4, 8 and 16 map to server filters 2, 1 and 3. Any other value leaves the list
        // empty.
        switch (ruleType) {
            case 4:
                servers = allGroups.filterServers(2);
                break;
            case 8:
                servers = allGroups.filterServers(1);
                break;
            case 16:
                servers = allGroups.filterServers(3);
                break;
        }
        if (servers != null) {
            for (AaaServerGroup one : servers) {
                // Each added item can fire the selection listener, which updates the Add button's
                // enabled state and text.
                aaaGroupBox.addItem(one.getName());
            }
        }

        // Add the identity domains entry after the server groups
        if (ruleType == 8 && showUserCriteria) {
            aaaGroupBox.addItem("-- Identity Domains --");
        }

        if (selectedGroup != null)
            aaaGroupBox.setSelectedItem(selectedGroup);
    }

    /**
     * Returns the AAA server group selected by the user or <code>null</code> if the selection
     * is invalid.
     */
    public String getValidatedAaaGroup() {
        String aaaGroup = (String) aaaGroupBox.getSelectedItem();
        
        // The identity domains entry is not validated, since it has no servers to be chosen.
        if(aaaGroup != "-- Identity Domains --") {
            // Other entries go through input field validation and return null if it fails.
            if (!MessageDialogs.validateInputField(this,
                  aaaGroupBox,
                  0,
                  2))
                return null;
        }
        if ("LOCAL".equals(aaaGroup)) {
            // A LOCAL group needs at least one non-group entry in the user registry; otherwise the
            // error focuses the Add button, which reads "Add User..." in that case.
            if (!device.getExtraSettings().getUserRegistry().hasNonGroups()) {
                MessageDialogs.showErrorAndFocus(this,
                        addServerButton,
                        "The LOCAL user database is empty.  To add a user account to the LOCAL database, click Add User.");
                return null;
            }
        } else if (aaaGroup != "-- Identity Domains --") {
            // A named group is rejected when the lookup by name finds no servers.
            if (device.getExtraSettings().getAuthServerGroups().findByName(aaaGroup).isEmpty()) {
                MessageDialogs.showErrorAndFocus(this,
                        addServerButton,
                        "No AAA servers are defined for the AAA group " + aaaGroup + ".  To " +
                                "add an AAA server to the group, click Add Server.");
                return null;
            }
        }

        return aaaGroup;
    }

    public void onAddServer() {
        String selectedGroup = (String) aaaGroupBox.getSelectedItem();
        // LOCAL opens the user editor, the identity domains entry does nothing, and any other name
        // opens server creation for that group.
        if ("LOCAL".equals(selectedGroup)) {
            addLocalUser();
        } else if (selectedGroup != "-- Identity Domains --") {
            AaaServerGroupPanel.createServer(selectedGroup);
        }
    }

    private void addLocalUser() {
        UserAccountEditor editor = new UserAccountEditor(appContext);
        // Opened as a new entry against the device's user registry.
        editor.initialize(0, null, device.getExtraSettings().getUserRegistry());
        // Only an OK result adds the user; the editor is reset before the edited value is read and
        // added.
        if (FrameDialog.showDialog(editor.getTitle(), editor.getComponent2(), editor) == FrameDialog.RESULT_OK) {
            editor.reset();
            LocalUser newUser = editor.getEditedValue();
            device.getExtraSettings().getUserRegistry().addEntry(newUser);
        }
    }


    public ManagerApplet getContext() {
        return appContext;
    }


    /**
     * Clears the user selection only when the user row was built.
     */
    protected void resetUserCriteria() {
        if (showUserCriteria)
            userBox.setSelectedAddress(null);
    }
}
