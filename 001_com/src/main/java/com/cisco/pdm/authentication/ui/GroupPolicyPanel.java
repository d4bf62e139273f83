package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * <p>
 * Group policy panel of a tunnel group.
 * </p>
 */

public class GroupPolicyPanel extends AbstractComponentRowEditor {
    /**
     * The combo is editable, so the selected item may be a typed name that is not yet in the group
     * policy list.
     */
    protected JComboBox         groupCombo;
    protected JButton           copyButton;
    protected JCheckBox         tunnelProtocolCheckBox;
    protected JTextField        bannerField;
    protected JTextField        secondaryField;
    protected JTextField        tertiaryField;
    protected String            protocolName;
    protected boolean           isEditMode;
    protected int               policyType;
    /**
     * Set once the create-mode default name has been added to the combo, so repeated reads
     * (including the one from copyFromGroup) add it only once.
     */
    protected boolean           defaultAdded = false;
    /**
     * Holds the entry from the last readFromPolicy. copyFromGroup writes into it, so
     * readFromPolicy must run before the copy button is used.
     */
    private TunnelGroup currentEntry;

    /**
     * <p>
     * Creates a group policy panel.
     * </p>
     *
     * <p>
     * The protocol name determines which tunnel protocol the check box
     * enables for the selected group policy.
     * </p>
     * <p/>
     *
     * @param protocolName protocol name to use
     * @param groupCombo   combo box listing group policy names
     * @param copyButton   copy to button used to bring up policy sub dialog
     * @param tunnelProtocolCheckBox
     *                     checkbox used to indicate whether this panel's protocol is
     *                     enabled
     * @param isEditMode   true if writing to existing group.
     * @param applet       A reference to the management applet
     */
    public GroupPolicyPanel( String protocolName, JComboBox groupCombo,
            JButton copyButton, JCheckBox tunnelProtocolCheckBox,
            JTextField bannerField, JTextField secondaryField,
            JTextField tertiaryField, boolean isEditMode, int policyType,
            ManagerApplet applet ) {
        // The text fields are still null while the delegated constructor runs, so
        // refreshTextFields leaves them alone until these assignments.
        this(protocolName, groupCombo, copyButton, tunnelProtocolCheckBox,
                isEditMode, policyType, applet);
        this.bannerField = bannerField;
        this.secondaryField = secondaryField;
        this.tertiaryField = tertiaryField;
    }
    
    /**
     * <p>
     * Creates a group policy panel.
     * </p>
     *
     * <p>
     * The protocol name determines which tunnel protocol the check box
     * enables for the selected group policy.
     * </p>
     * <p/>
     *
     * @param protocolName protocol name to use
     * @param groupCombo   combo box listing group policy names
     * @param copyButton   copy to button used to bring up policy sub dialog
     * @param tunnelProtocolCheckBox
     *                     checkbox used to indicate whether this panel's protocol is
     *                     enabled
     * @param isEditMode   true if writing to existing group.
     * @param applet       A reference to the management applet
     */
    public GroupPolicyPanel( String protocolName, JComboBox groupCombo,
            JButton copyButton, JCheckBox tunnelProtocolCheckBox,
            boolean isEditMode, int policyType, ManagerApplet applet ) {
        // The base constructor fills the combo before the action listener below is attached, so
        // that initial load never calls updateCheckBoxState or refreshTextFields.
        this(groupCombo, copyButton, applet);

        this.protocolName = protocolName;
        this.isEditMode = isEditMode;
        this.policyType = policyType;
        this.tunnelProtocolCheckBox = tunnelProtocolCheckBox;

        // Associate refreshing listener.
        this.groupCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent ev ) {
                updateCheckBoxState();
                refreshTextFields();
            }
        });
        // support names beyond the existing list
        groupCombo.setEditable(true);
        addComponent(tunnelProtocolCheckBox);
    }

    /**
     * <p>
     * Creates a group policy panel.
     * </p>
     *
     * <p>
     * This constructor does not accept a protocol name, so this instance will
     * not configure any tunnel protocol of the group policy.
     * </p>
     *
     * @param groupCombo combo box listing group policy names
     * @param copyButton copy to button used to bring up policy sub dialog
     * @param applet     A reference to the management applet
     */
    public GroupPolicyPanel( JComboBox groupCombo, JButton copyButton,
                    ManagerApplet applet ) {
        super(applet);

        this.groupCombo = groupCombo;
        this.copyButton = copyButton;

        // Initialize group name selection.
        reloadGroupNames();

        // Associate copy from action.
        this.copyButton.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed( ActionEvent ev ) {
                copyFromGroup();
            }
        });

        addComponent(groupCombo);
        addComponent(copyButton);
    }

    @Override
    public void readFromPolicy(TunnelGroup entry) {
        String groupName = entry.getGeneralAttributes().getDefaultGroupPolicyName();
        currentEntry = entry;
        GroupPolicy group;

        // Set initial value for group policy
        if (!isEditMode && !defaultAdded) {
            // On the first read in create mode, the next free policy name replaces the entry's
            // name; defaultAdded stops it being added to the combo a second time.
            groupName = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().nextAvailableName();
            groupCombo.addItem(groupName); 
            defaultAdded = true;
        }
        // updateCheckBoxState is called again below, so the check box is right whether or not this
        // selection reaches the listener.
        groupCombo.setSelectedItem(groupName);

        // Initialize enabled state.
        updateCheckBoxState();

        // Initialize protocol setting for internal group policies.
        group = findOrCreateGroup(groupName);
        // For a name not yet in the list, findOrCreateGroup returns an object that is never added;
        // here it only answers isInternal.
        if (group.isInternal() && (tunnelProtocolCheckBox != null)) {
            boolean selected;

            // Edit mode shows the effective setting, which may come from DfltGrpPolicy. Create
            // mode keeps whatever the user already ticked.
            if (isEditMode) {
                selected = isProtocolEnabled(groupName, protocolName);
            } else {
                selected = tunnelProtocolCheckBox.isSelected();
            }
            tunnelProtocolCheckBox.setSelected(selected);
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup entry) {
        // The group must be in the list before updateProtocol runs. Otherwise findOrCreateGroup
        // returns a detached object and the protocol change is lost.
        String groupName = (String) groupCombo.getSelectedItem();

        // Create the group, if necessary.
        if (!MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().containsKey(groupName)) {
            GroupPolicy group = new GroupPolicy(groupName);

            MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().addEntry(group);
        }

        // Update the tunnel group with selected group name.
        entry.getGeneralAttributes().setDefaultGroupPolicyName(groupName);

        // Update the protocol setting for internal group policies.
        if (   findOrCreateGroup(groupName).isInternal()
               && (tunnelProtocolCheckBox != null)) {
            // The protocol is written only for internal policies; external ones keep their
            // setting.
            updateProtocol(groupName, protocolName,
                           tunnelProtocolCheckBox.isSelected());
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[]{
            "default-group-policy",
            "vpn-tunnel-protocol",
            groupCombo.getName(),
            (tunnelProtocolCheckBox == null) ? null : tunnelProtocolCheckBox.getName(),
        };
    }

    @Override
    protected JComponent getAnchor() {
        return groupCombo;
    }

    /**
     * <p>
     * Finds the group policy with the specified name or creates it if it does
     * not exist.
     * </p>
     * <p/>
     *
     * @param groupName name of desired group policy
     * @return the group policy
     */
    protected static GroupPolicy findOrCreateGroup( String groupName ) {
        GroupPolicy group;
        // A newly built GroupPolicy is never added to the list here. Callers that need it kept
        // must add it themselves, as writeToPolicy does.
        GroupPolicyList list = MainFrameController.currentDevice()
                .getFeatureConfig().getVpnSettings();

        group = list.getGroupPolicy(groupName);
        if (group == null) {
            group = new GroupPolicy(groupName);
        }

        return group;
    }

    /**
     * <p>
     * Returns the tunnel protocol settings of a group policy. If it has the
     * default setting then it will return the default group's settings. Used
     * only for reading.
     * </p>
     * <p/>
     *
     * @param groupName name of the group policy
     * @return group settings
     */
    private static Setting.SetSetting getEffectiveGroupSettings( String groupName ) {
        Setting.SetSetting groupSettings;
        GroupPolicyList gpl = MainFrameController.currentDevice()
                .getFeatureConfig().getVpnSettings();
        // groupName must already be in the list. Only one level of inheritance is followed: an
        // inherited setting is replaced by DfltGrpPolicy's.
        groupSettings = gpl.getGroupPolicy(groupName).getRequiredAttributes()
                .getGeneralAttributes().getTunnelProtocols();
        if (groupSettings.isInherited()) {
            groupSettings = gpl.getGroupPolicy("DfltGrpPolicy")
                    .getRequiredAttributes().getGeneralAttributes().getTunnelProtocols();
        }
        return groupSettings;
    }

    /**
     * <p>
     * Determines whether the specified protocol is enabled for the specified
     * group policy.
     * </p>
     * <p/>
     *
     * @param groupName name of group policy
     * @param protocol  name of protocol
     * @return true if the protocol is enabled.
     */
    protected static boolean isProtocolEnabled( String groupName, String protocol ) {
        // Get a copy of the set.
        Set set = getEffectiveGroupSettings(groupName).getCopy();
        return set.contains(protocol);
    }

    /**
     * <p>
     * Sets the enable state of a protocol for the specified group policy.
     * </p>
     * <p/>
     *
     * @param groupName name of the group policy
     * @param protocol  name of the protocol
     * @param enabled   whether to enable or disable the specified protocol
     */
    public static void updateProtocol( String groupName, String protocol,
              boolean enabled ) {
        GroupPolicy group = findOrCreateGroup(groupName);
        Setting.SetSetting groupSetting = group.getRequiredAttributes().getGeneralAttributes()
                .getTunnelProtocols();

        // An inherited setting starts from an empty set, not from DfltGrpPolicy's protocols.
        // Enabling one protocol then leaves a set holding just that one.
        Set groupSettings = (groupSetting.isInherited()) ? new HashSet()
                : groupSetting.getCopy();
        if (enabled) {
            // A lone l2tp-ipsec is replaced rather than joined. For example, {l2tp-ipsec} enabling
            // svc gives {svc}, while {l2tp-ipsec, x} enabling svc keeps all three.
            if ((groupSettings.size() == 1)
                    && groupSettings.contains("l2tp-ipsec")) {
                groupSettings.clear();
            }
            groupSettings.add(protocol);
        } else {
            groupSettings.remove(protocol);
            
            // Fall back to another protocol when the set would become empty.
            if (groupSettings.isEmpty() &&MainFrameController.currentDevice().requiresTunnelProtocol()) {
                // When the device requires a protocol, the set is not left empty. Removing
                // l2tp-ipsec falls back to ssl-client with IKEV2 support, or to svc without it;
                // removing any other protocol falls back to l2tp-ipsec. An inherited setting
                // becomes explicit this way, e.g. inherited, disable svc gives {l2tp-ipsec}.
                if ("l2tp-ipsec".equals(protocol)) {
                	if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), 
                			TunnelGroup.Feature.IKEV2))
                		groupSettings.add("ssl-client");
                	else
                		groupSettings.add("svc");
                	
                } else {
                    groupSettings.add("l2tp-ipsec");
                }
                
            }
        }
        // An empty set is stored through inherit() instead of being saved with setSet.
        if (groupSettings.isEmpty()) {
            groupSetting.inherit();
        } else {
            groupSetting.setSet(groupSettings);
        }
    }

    /**
     * <p>
     * Reloads list of group policies, typically needed after a potential group
     * policy creation.
     * </p>
     */
    private void reloadGroupNames() {
        GroupPolicyList groupPolicyList = MainFrameController.currentDevice().getFeatureConfig()
                .getVpnSettings();

        // Clearing also drops the create-mode default name and any typed name.
        groupCombo.removeAllItems();

        // Add a new element to the combo box for each group
        for (Enumeration it = groupPolicyList.getValueEnumeration(); it.hasMoreElements();) {

            GroupPolicy groupPolicy = (GroupPolicy) it.nextElement();
            groupCombo.addItem(groupPolicy.getName());
        }
        return;
    }
    
    protected void refreshTextFields() {
        // The fields change only when the name matches a listed policy; a newly typed name leaves
        // them as they were. Inherited values show DfltGrpPolicy's value.
        String groupName = (String)groupCombo.getSelectedItem();
        
        if (groupName == null)
            return;
        
        GroupPolicy defaultGroup = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy("DfltGrpPolicy");
        for (Enumeration it = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getValueEnumeration(); it.hasMoreElements();) {
            GroupPolicy group = (GroupPolicy) it.nextElement();
            if (groupName.equals(group.getName())) {
                if (bannerField != null) {
                    bannerField.setText(group.getRequiredAttributes().getDnsAttributes()
                            .getDnsServer().isInherited() ? defaultGroup
                            .getRequiredAttributes().getDnsAttributes().getDnsServer().getString() : group
                            .getRequiredAttributes().getDnsAttributes().getDnsServer().getString());
                }
                if (secondaryField != null) {
                    secondaryField.setText(group.getRequiredAttributes().getDnsAttributes()
                            .getWinsServer().isInherited() ? defaultGroup
                            .getRequiredAttributes().getDnsAttributes().getWinsServer().getString() : group
                            .getRequiredAttributes().getDnsAttributes().getWinsServer().getString());
                }
                if (tertiaryField != null) {
                    tertiaryField.setText(group.getRequiredAttributes().getDnsAttributes()
                            .getDefaultDomain().isInherited() ? defaultGroup.getRequiredAttributes()
                            .getDnsAttributes().getDefaultDomain().getString() : group.getRequiredAttributes().getDnsAttributes().getDefaultDomain()
                            .getString());
                }
            }
        }
    }

    protected void updateCheckBoxState() {
        String groupName;
        GroupPolicy group;

        if (tunnelProtocolCheckBox == null) {
            return;
        }

        groupName = (String) groupCombo.getSelectedItem();
        if (groupName == null) {
            return;
        }
        group = findOrCreateGroup(groupName);

        // Only internal policies have an editable protocol setting. A null tooltip clears the hint
        // when the box is enabled.
        tunnelProtocolCheckBox.setEnabled(group.isInternal());

        // Explain to the user why he cannot edit this group.
        String tooltip = null;
        if (!tunnelProtocolCheckBox.isEnabled()) {
            tooltip = "VPN protocol enable status cannot be determined or "
                      + "configured because the group policy is external.";
        }
        tunnelProtocolCheckBox.setToolTipText(tooltip);

    }

    /**
     * <p>
     * Shows the group policy dialog for the name entered in the combo box,
     * reloads the group list and selects the resulting group policy.
     * </p>
     */
    private void copyFromGroup() {
        // The dialog receives the name shown in the combo, which may have been typed rather than
        // picked.
        String newGroupName = groupCombo.getSelectedItem().toString();
        GroupPolicy newGroupPolicy = com.cisco.pdm.vpn.grouppolicy.GroupPolicyPanel.showGroupPolicyDialog(getContext(),
                newGroupName, policyType);
        GroupPolicy defaultGroup = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy("DfltGrpPolicy");
        // The reload runs even when the dialog returns null, so the combo matches the list after
        // anything the dialog changed.
        reloadGroupNames();

        // Set the new combobox's selection to the newly added group policy
        if (newGroupPolicy != null) {
            // The policy is selected only after the reload, so it is present in the combo. The
            // fields are filled from the returned policy, with inherited values taken from
            // DfltGrpPolicy.
            groupCombo.setSelectedItem(newGroupPolicy.getObjectKey());
            if (bannerField != null) {
                bannerField.setText(newGroupPolicy.getRequiredAttributes().getDnsAttributes()
                        .getDnsServer().isInherited() ? defaultGroup
                        .getRequiredAttributes().getDnsAttributes().getDnsServer().getString() : newGroupPolicy
                        .getRequiredAttributes().getDnsAttributes().getDnsServer().getString());
            }
            if (secondaryField != null) {
                secondaryField.setText(newGroupPolicy.getRequiredAttributes().getDnsAttributes()
                        .getWinsServer().isInherited() ? defaultGroup
                        .getRequiredAttributes().getDnsAttributes().getWinsServer().getString() : newGroupPolicy
                        .getRequiredAttributes().getDnsAttributes().getWinsServer().getString());
            }
            if (tertiaryField != null) {
                tertiaryField.setText(newGroupPolicy.getRequiredAttributes().getDnsAttributes()
                        .getDefaultDomain().isInherited() ? defaultGroup.getRequiredAttributes()
                        .getDnsAttributes().getDefaultDomain().getString() : newGroupPolicy.getRequiredAttributes()
                        .getDnsAttributes().getDefaultDomain().getString());
            }
            String newKey = newGroupPolicy.getObjectKey();
            // Pointing the entry at the new policy and reading it again updates the check box for
            // that policy. In create mode defaultAdded is already set, so the read keeps this
            // name.
            currentEntry.getGeneralAttributes().setDefaultGroupPolicyName(newKey);
            readFromPolicy(currentEntry);
        }

        return;
    }

}
