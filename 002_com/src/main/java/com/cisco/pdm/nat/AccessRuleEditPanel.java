/*
 * A Swing form for editing one access-rule criterion: interface, address family, action, an
 * optional AAA server group, source and destination address fields, optional user and
 * security-group fields, and a service. The constructor lays out the rows through buildUi. That
 * wiring makes each IPv4/IPv6 toggle rewrite the flag bits of the address and service fields
 * through applyAddressFamily and then clear their contents. Callers fill the form with loadRule or
 * setCriteria and read it back through buildRule, validateInterface and validateAaaGroup, which
 * return null when the user must correct something. The integer mode decides which rows appear and
 * which AAA server groups are listed.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.aaa.AaaServerDialog;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.nat.field.SecurityGroupField;
import com.cisco.pdm.service.ui.field.ServiceField;
import com.cisco.pdm.ui.nat.field.UserField;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.auth.LocalUserDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.jidesoft.combobox.AbstractComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AccessRuleEditPanel extends JPanel
{
    final InterfaceSelector interfaceSelector = new InterfaceSelector();
    final ButtonGroup actionGroup = new ButtonGroup();
    final JRadioButton permitButton = new JRadioButton("Permit");
    final JRadioButton denyButton = new JRadioButton("Deny");
    final JRadioButton existingAclButton = new JRadioButton("ExistingACL");
    protected final JRadioButton ipv4Button = new JRadioButton("IPv4");
    protected final JRadioButton ipv6Button = new JRadioButton("IPv6");
    /**
     * Backed by a CopyOnWriteArrayList, so an iteration works on a snapshot even if rules are
     * added while it runs.
     */
    public final List<ExtendedAccessRule> ruleList;
    /**
     * Returned unchanged by buildRule when the existing-ACL option is selected, so it may be null
     * there.
     */
    public ExtendedAccessRule existingRule = null;

    JLabel sourceLabel;
    final AddressField2 sourceField;
    protected final UserField userField;
    final SecurityGroupField sourceGroupField;
    final SecurityGroupField destGroupField;
    JLabel destLabel;
    final AddressField2 destField;
    JLabel serviceLabel;
    final ServiceField serviceField;
    final JComboBox aaaGroupCombo = new JComboBox();
    final JComboBox existingAclCombo = new JComboBox();
    private final JButton addServerButton = new JButton(new AbstractAction("Add Server...") {
        @Override
        public void actionPerformed(ActionEvent e) {
            addServer();
        }
    });

    FormBuilder mainBuilder;
    FormBuilder outerBuilder;
    private final ManagerApplet context;
    protected final Firewall policy;

    private final boolean userEnabled;
    private final boolean groupEnabled;
    /**
     * hasInterface is true for mode 1 or any of bits 4, 8 and 16 (mask 0x1c). Exactly 65536 adds
     * the existing-ACL row instead.
     */
    int mode;
    /**
     * The last value given to setFlags. applyAddressFamily does nothing while it equals exactly
     * 0x200 | 0x400.
     */
    private int flags;

    /**
     * Delegates with both the user row and the security-group rows left out.
     */
    public AccessRuleEditPanel(final int mode, final Firewall firewall, final ManagerApplet context) {
        this(mode, firewall, context, false, false);
    }

    public AccessRuleEditPanel(final int mode, final Firewall firewall, final ManagerApplet context,
                               boolean userEnabled, boolean groupEnabled) {
        this.mode = mode;
        this.context = context;
        policy = firewall;
        this.userEnabled = userEnabled;
        this.groupEnabled = groupEnabled;
        ruleList = new CopyOnWriteArrayList<ExtendedAccessRule>();

        sourceField = new AddressField2(context);
        userField = new UserField(context);
        sourceGroupField = new SecurityGroupField(context);
        destField = new AddressField2(context);
        destGroupField = new SecurityGroupField(context);
        serviceField = new ServiceField(context);
        // ORs bit 0x400000 into both address fields and keeps their other bits. A null firewall
        // skips this step.
        if (firewall != null && firewall.isFeatureEnabled(353)) {
            sourceField.setFlags(sourceField.getFlags() | 0x400000);
            destField.setFlags(destField.getFlags() | 0x400000);
        }

        // Exceptions from layout are printed and swallowed, so construction continues with
        // whatever rows were built.
        try {
            buildUi();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // For the AAA modes (4, 8 or 16) the Add button starts disabled. The listener enables it
        // once a real group is chosen and relabels it "Add User..." for LOCAL.
        if ((mode & 0x1c) != 0) {
            addServerButton.setEnabled(false);
            aaaGroupCombo.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        String selItem = (String) e.getItem();
                        // Stays disabled when nothing or the Identity Domains placeholder added by
                        // refreshAaaGroups is selected.
                        addServerButton.setEnabled(selItem != null && selItem != "-- Identity Domains --");
                        if ("LOCAL".equals(selItem))
                            addServerButton.setText("Add User...");
                        else
                            addServerButton.setText("Add Server...");
                    }
                }
            });
        }

        // isDefaultEditable returns false here, so both address fields are reset unless a subclass
        // overrides it.
        if (!isDefaultEditable()) {
            sourceField.reset();
            destField.reset();
        }

        // Fires on both deselect and select, so one family switch clears the fields twice. It is
        // registered after bindListeners made the initial IPv4 selection, so that selection clears
        // nothing.
        final ItemListener familyListener = new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                clearFields();
            }
        };
        ipv4Button.addItemListener(familyListener);
        ipv6Button.addItemListener(familyListener);
    }

    /**
     * Both buttons share one ButtonGroup, so selecting one deselects the other and fires the
     * listeners of both.
     */
    public void setIpv6Selected(boolean selected) {
        if (selected)
            ipv6Button.setSelected(true);
        else
            ipv4Button.setSelected(true);
    }

    /**
     * Merges the chosen family's bit into both address fields (0x400 for IPv6, 0x200 for IPv4). On
     * the service field it swaps bit 4 for 0x200 when going to IPv6 and back again for IPv4, and
     * always adds 0x400. Example: service flags 0x5 switched to IPv6 become 0x1, then 0x201, then
     * 0x601.
     */
    protected void applyAddressFamily(boolean ipv6) {
        if (flags != (0x200 | 0x400)) {
            sourceField.mergeFlags(ipv6 ? 0x400 : 0x200);
            destField.mergeFlags(ipv6 ? 0x400 : 0x200);
            int serviceFlags = serviceField.getFlags();
            if (ipv6) {
                if ((serviceFlags & 4) != 0) {
                    serviceFlags &= ~4;
                    serviceFlags |= 0x200;
                }
            } else if ((serviceFlags & 0x200) != 0) {
                serviceFlags &= ~0x200;
                serviceFlags |= 4;
            }
            serviceFlags |= 0x400;
            serviceField.setFlags(serviceFlags);
        }
    }

    /**
     * Stores flags and merges them into both address fields. The service field changes only if it
     * already carries bit 4 or 0x200. Those bits are cleared and rebuilt from the caller's flags:
     * 0x400 gives 0x200 and 0x200 gives 4. Example: service 0x204 with flags 0x600 becomes 0x604.
     */
    public void setFlags(int flags) {
        this.flags = flags;
        sourceField.mergeFlags(flags);
        destField.mergeFlags(flags);
        int serviceFlags = serviceField.getFlags();
        if ((serviceFlags & 0x204) != 0) {
            serviceFlags &= ~0x204;
            if ((flags & 0x400) != 0)
                serviceFlags |= 0x200;
            if ((flags & 0x200) != 0)
                serviceFlags |= 4;
            serviceFlags |= 0x400;
            serviceField.setFlags(serviceFlags);
        }
    }

    /**
     * Replaces the address-field flags outright instead of merging them. It touches neither the
     * service field nor the stored flags.
     */
    public void setEditorFlags(final int flags) {
        sourceField.setFlags(flags);
        destField.setFlags(flags);
    }

    public void setEditable(final boolean b) {
        sourceField.setEditable(b);
        destField.setEditable(b);
    }

    void buildUi() throws Exception {
        if (!Beans.isDesignTime()) {
            // Action labels come from NatActions for this mode. They are set only outside design
            // time, and the existing-ACL button joins the action group only then as well.
            permitButton.setText(NatActions.getActionLabel(mode, true));
            denyButton.setText(NatActions.getActionLabel(mode, false));
        }
        actionGroup.add(permitButton);
        actionGroup.add(denyButton);
        if (!Beans.isDesignTime()) {
            actionGroup.add(existingAclButton);
        }
        // Decided once at build time. The button is not yet selected, so the combo starts hidden.
        if (existingAclButton.isSelected()) {
            existingAclCombo.setVisible(true);
        } else {
            existingAclCombo.setVisible(false);
        }

        mainBuilder = new FormBuilder("pref, lgap, left:pref:grow");
        if (hasInterface())
            mainBuilder.addLabeled("Interface:", interfaceSelector);

        // network type and action
        FormBuilder radioBuilder = new FormBuilder("pref, lgap, pref, rgap, pref");
        radioBuilder.addLabeledPair("Network type:", ipv4Button, ipv6Button);
        radioBuilder.addLabeledPair("Action:", permitButton, denyButton);

        if (!hasInterface()) {
            // The existing-ACL row appears only for mode exactly 65536, which has no interface
            // row.
            if (mode == 65536) {
                radioBuilder.addLabeledPair("Existing ACL:", existingAclButton, existingAclCombo);
            }
        }
        // The radio sub-panel spans all three columns of the label/gap/field layout.
        mainBuilder.addPanel(radioBuilder.getPanel(), 3);

        // aaa group
        if ((mode & 0x1c) != 0) {
            FormBuilder builder = new FormBuilder("pref, rgap, pref");
            builder.addPair(aaaGroupCombo, addServerButton);
            aaaGroupCombo.setName("AAA Server Group");
            mainBuilder.addLabeled("AAA Server Group:", builder.getPanel());
        }

        // source
        mainBuilder.appendSeparator("Source Criteria");
        // Label references are kept so setSourceName and setDestName can retitle the rows later.
        sourceLabel = mainBuilder.addLabeled("Source:", sourceField);
        if (userEnabled)
            mainBuilder.addLabeled("User:", userField);
        if (groupEnabled)
            mainBuilder.addLabeled("Security Group:", sourceGroupField);

        // destination
        mainBuilder.addGap();
        mainBuilder.appendSeparator("Destination Criteria");
        destLabel = mainBuilder.addLabeled("Destination:", destField);
        if (groupEnabled)
            mainBuilder.addLabeled("Security Group:", destGroupField);

        // service
        serviceLabel = mainBuilder.addLabeled("Service:", serviceField);

        // final assembly
        outerBuilder = new FormBuilder("pref:grow", this);
        outerBuilder.addComponent(mainBuilder.getPanel());

        // Needs the family buttons created above. It makes the first family selection before the
        // constructor adds the clearing listener.
        bindListeners();
    }

    private void bindListeners() {
        ipv4Button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                applyAddressFamily(!value);
            }
        });
        ipv6Button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                applyAddressFamily(value);
            }
        });
        // A separate group, so family choice and action choice stay independently exclusive.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(ipv4Button);
        btnGroup.add(ipv6Button);
        // Fires the IPv4 listener, which calls applyAddressFamily(false) while flags is still 0,
        // so both address fields get bit 0x200.
        ipv4Button.setSelected(true);
        // The IPv6 choice starts disabled and combo popups non-volatile until
        // setAddressEnabled(true) is called.
        setAddressEnabled(false);
    }

    protected boolean hasInterface() {
        // Example: mode 8 gives 8 & 0x1c = 8, so true; mode 65536 gives false.
        return mode == 1 || (mode & 0x1c) != 0;
    }

    protected boolean isDefaultEditable() {
        return false;
    }

    public void setServiceEnabled(boolean enabled) {
        FormBuilder.setComponentEnabled(serviceField, enabled);
    }

    public void setPermitEnabled(boolean enabled) {
        FormBuilder.setComponentEnabled(permitButton, enabled);
    }

    /**
     * Only the IPv6 button is toggled here. IPv4 always stays enabled.
     */
    public void setAddressEnabled(boolean enable) {
        FormBuilder.setComponentEnabled(ipv6Button, enable);
        AbstractComboBox[] comboBoxes = new AbstractComboBox[] {sourceField, destField, serviceField};
        for (AbstractComboBox comboBox : comboBoxes) {
            comboBox.setPopupVolatile(enable);
        }
    }

    /**
     * At runtime all three action buttons share actionGroup, so selecting permit or deny already
     * clears the existing-ACL button. The check below also covers design time, when that button is
     * not grouped.
     */
    public void setPermit(boolean permit) {
        if (permit) {
            permitButton.setSelected(true);
        } else {
            denyButton.setSelected(true);
        }
        if (existingAclButton.isSelected()) {
            existingAclButton.setSelected(false);
        }
    }

    public boolean isPermit() {
        return permitButton.isSelected();
    }

    public void setExistingAcl(boolean existingAcl) {
        if (existingAcl) {
            existingAclButton.setSelected(true);
            permitButton.setSelected(false);
            denyButton.setSelected(false);
        } else
            existingAclButton.setSelected(false);
    }

    public boolean isExistingAcl() {
        return existingAclButton.isSelected();
    }

    public void setSourceName(final String name) {
        sourceLabel.setText(name + ":");
        sourceField.setName(name);
    }

    public void setDestName(final String name) {
        destLabel.setText(name + ":");
        destField.setName(name);
    }

    /**
     * Loads with networkObjectsOnly set to false.
     */
    public void setCriteria(String interfaceName, final LeafItem leaf) {
        loadRule(interfaceName, leaf, false);
    }

    /**
     * Returns the first of ANY_ANY, ANY_IPV4 and ANY_IPV6 whose mask shares a bit with the field's
     * flags and whose type NatPolicy accepts. Returns null when none match, and loadRule then
     * stores that null as the value.
     */
    private NetworkObject findPortType(AddressField2 field) {
        int type = field.getType();
        int flags = field.getFlags();

        for (NetworkObject obj : Arrays.asList(NetworkObject.ANY_ANY,
                NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV6))
        {
            int p = obj.getMask();
            if ((flags & p) != 0 && NatPolicy.matchesTypeFlags(type, obj)) {
                return obj;
            }
        }
        return null;
    }

    public void loadRule(String interfaceName, LeafItem leaf, boolean networkObjectsOnly)
    {
        // The interface list is reloaded on every call. Its last argument is true only while IPv4
        // is selected. Mode 1 uses loadInterfaces and the other interface modes use
        // loadInterfacesByType.
        if (hasInterface()) {
            if (ipv6Button.isSelected()) {
                if (mode == 1)
                    interfaceSelector.loadInterfaces(policy, networkObjectsOnly, false, false, false);
                else
                    interfaceSelector.loadInterfacesByType(policy, networkObjectsOnly, false, false, false);
            } else {
                if (mode == 1)
                    interfaceSelector.loadInterfaces(policy, networkObjectsOnly, false, false, true);
                else
                    interfaceSelector.loadInterfacesByType(policy, networkObjectsOnly, false, false, true);
            }
            if (interfaceName != null) interfaceSelector.selectInterface(interfaceName);
        }

        if (leaf != null) {
            // The family must be set first, because changing it fires clearFields. Doing it after
            // the next lines would wipe the values just loaded.
            setIpv6Selected(leaf.isIpv6());
            sourceField.setValue(leaf.getSourceValue());
            // Both the value and the editor item are set, so the visible text matches the loaded
            // object.
            sourceField.getEditor().setItem(leaf.getSourceValue());
            destField.setValue(leaf.getDestValue());
            destField.getEditor().setItem(leaf.getDestValue());
            serviceField.setValue(leaf.getServiceValue());
        } else {
            boolean typefierEnabled = policy.isFeatureEnabled(225);
            // With feature 225 enabled, the default follows each field's flags through
            // findPortType. Otherwise both fields default to ANY_IPV4.
            sourceField.setValue(typefierEnabled ? findPortType(sourceField) : NetworkObject.ANY_IPV4);
            destField.setValue(typefierEnabled ? findPortType(destField) : NetworkObject.ANY_IPV4);
            serviceField.setValue(ProtocolObject.ANY_SERVICE);
        }
    }

    public void clearFields()
    {
        // Address fields are cleared through their text only, while the service resets to
        // ANY_SERVICE rather than to empty.
        sourceField.getTextField().setText("");
        if (userEnabled)
            userField.setValue(null);
        if (groupEnabled) {
            sourceGroupField.setValue(null);
            destGroupField.setValue(null);
        }
        destField.getTextField().setText("");
        serviceField.setValue(ProtocolObject.ANY_SERVICE);
    }

    public LeafItem buildRule()
    {
        try {
            // With the existing-ACL option selected, no new rule is built. The chosen rule's
            // access list is marked modified and the rule is returned, possibly null.
            if (existingAclButton.isSelected()) {
                if (existingRule != null)
                    existingRule.getAccessList().setModified(true);
                return existingRule;
            }

            // Element numbers run across the rule. If the source holds several entries,
            // destination and service numbering start after them; three source entries put the
            // destination at element 4.
            int elemNo = 1;

            AbstractNetworkObject sourceRef = sourceField.getValue(elemNo);
            if (sourceRef.isMultiple())
                elemNo = sourceField.getEntryCount() + 1;

            AbstractNetworkObject destRef = destField.getValue(elemNo);

            // Asks for confirmation when source and destination refer to the same object and both
            // masks are 128.
            if (sourceRef.getObjectRef() != null && destRef.getObjectRef() != null &&
                sourceRef.getObjectRef().equals(destRef.getObjectRef()) &&
                sourceRef.getMask() == 128 && destRef.getMask() == 128)
            {
                // The wording of the message depends on a device version comparison.
                int result = ConfirmDialog.showConfirm(this, "Warning",
                        AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.5f, 2, 0) >= 0 ?
                        "Same network object-group is used for source and destination. Do you still wish to proceed?" :
                        "Same object-group is used more than once in one config line. This config is redundant. Do you still wish to proceed?",
                        1, "OK", "Cancel", null, null, null);
                // A result of 0 abandons the build, so the caller gets null.
                if (result == 0) {
                    return null;
                }
            }

            NetworkService serviceRef = serviceField.getServiceObject(elemNo);

            return new LeafItem(1, sourceRef, destRef, null, serviceRef);

        } catch (final IllegalArgumentException e) {
            // Errors from the field getters are shown only when they carry a message. Either way
            // the caller gets null.
            if (e.getMessage() != null) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }
    }

    /**
     * Returns null after showing an error, an empty string when no interface is chosen, and
     * otherwise the interface name. The management-only check is skipped for modes 1 and 32 and
     * for devices below the compared version.
     */
    public String validateInterface()
    {
        if (!InputValidator.validateInputField(this, interfaceSelector, 0, 2))
            return null;
        if (interfaceSelector.isEmpty())
            return "";
        String interfName = interfaceSelector.getSelectedName();
        FirewallInterface intf = policy.getInterfaceByKey(interfName);
        if (mode != 1 &&
            AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.9f, 2, 0) >= 0 &&
            intf.isManagementOnly() && mode != 32)
        {
            InputValidator.showErrorAndFocus(this, interfaceSelector,
                    "The interface " + interfName + " is a management only interface.  It cannot be " +
                            "used to configure " + NatActions.getRuleTypeName(mode) + " Rule.");
            return null;
        }
        return interfName;
    }

    /**
     * Rebuilds the group list and keeps the prior selection if it is still listed. Modes 4, 8 and
     * 16 use server filters 2, 1 and 3, and other modes leave the list empty. The first added item
     * becomes selected, so a vanished prior group falls back to it. These changes also fire the
     * Add-button listener.
     */
    public void refreshAaaGroups() {
        String prevSld = (String) aaaGroupCombo.getSelectedItem();
        aaaGroupCombo.removeAllItems();

        List<AaaServerGroup> serverGroups = null;
        AuthServerGroups servers = policy.getDeviceContext().getAuthServers();
        switch (mode) {
        case 4:
            serverGroups = servers.filterServers(2);
            break;
        case 8:
            serverGroups = servers.filterServers(1);
            break;
        case 16:
            serverGroups = servers.filterServers(3);
            break;
        }

        if (serverGroups != null) {
            for (AaaServerGroup group : serverGroups) {
                aaaGroupCombo.addItem(group.getGroupTag());
            }
        }
        // The Identity Domains entry is offered only in mode 8 when the user row is enabled.
        if (mode == 8 && userEnabled) {
            aaaGroupCombo.addItem("-- Identity Domains --");
        }

        if (prevSld != null) aaaGroupCombo.setSelectedItem(prevSld);
    }

    /**
     * Returns the selected tag, or null after an error. The placeholder skips field validation and
     * both server checks. LOCAL needs at least one local user, and any other group needs at least
     * one defined server.
     */
    public String validateAaaGroup()
    {
        String aaaServerTag = (String) aaaGroupCombo.getSelectedItem();
        if (aaaServerTag == "-- Identity Domains --") {
            // identity domains are not validated as a field
        } else if (!InputValidator.validateInputField(this, aaaGroupCombo, 0, 2)) {
            return null;
        }

        if ("LOCAL".equals(aaaServerTag)) {
            if (!policy.getDeviceContext().getLocalUserDatabase().hasUsers()) {
                InputValidator.showErrorAndFocus(this, addServerButton,
                        "The LOCAL user database is empty.  To add a user account to the LOCAL database, click Add User." );
                return null;
            }
        } else if (aaaServerTag != "-- Identity Domains --") {
            AuthServerGroups serverManager = policy.getDeviceContext().getAuthServers();
            if (serverManager.findByName(aaaServerTag).isEmpty()) {
                InputValidator.showErrorAndFocus(this, addServerButton,
                        "No AAA servers are defined for the AAA group " + aaaServerTag +
                                ".  To add an AAA server to the group, click Add Server.");
                return null;
            }
        }

        return aaaServerTag;
    }

    /**
     * LOCAL opens the local-user dialog, the placeholder does nothing, and any other tag opens
     * that group's server editor.
     */
    public void addServer() {
        String aaaServerTag = (String) aaaGroupCombo.getSelectedItem();
        if ("LOCAL".equals(aaaServerTag)) {
            addLocalUser();
        } else if (aaaServerTag != "-- Identity Domains --") {
            AaaServerDialog.openServerEditor(aaaServerTag);
        }
    }

    private void addLocalUser() {
        LocalUserDialog editor = new LocalUserDialog(context);
        editor.init(0, null, policy.getDeviceContext().getLocalUserDatabase());
        int rc = DialogHelper.showDialog(editor.getDialogTitle(), editor.getDialogMessage(), editor);
        // The user is added to the device's local database only when the dialog returns 1.
        if (rc == 1) {
            editor.apply();
            LocalUser user = editor.getUser();
            policy.getDeviceContext().getLocalUserDatabase().addUser(user);
        }
    }

    public ManagerApplet getContext() {
        return context;
    }

    /**
     * Refreshes the user field after a save, but only when that row is shown.
     */
    protected void onRuleSaved() {
        if (userEnabled)
            userField.refresh();
    }
}
