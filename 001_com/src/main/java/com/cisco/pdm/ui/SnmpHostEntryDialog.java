/*
 * Edits one SNMP host access entry for a table-driven editor. initialize fills the form from an
 * existing SnmpHostConfig, or from the device's SNMP defaults for a new entry. itemStateChanged
 * keeps the visibility and enabled state of the controls in step with the version, the trap and
 * poll choice and the address kind. isActive validates the form through a chain of checks and
 * builds the new entry into currentEntry. It then tests the entry for uniqueness and host limits
 * through the SnmpCommunityPanel, and on success updates the SNMP config's trap-key and user-key
 * sets. getEditedValue and isModified3 then report the result against a clone taken at initialize.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class SnmpHostEntryDialog implements EditableItem, ItemListener {
    private static final String ENTRY_TITLE = "SNMP Host Access Entry";

    private static final String ADD_TITLE = "Add " + ENTRY_TITLE;

    private static final String EDIT_TITLE = "Edit " + ENTRY_TITLE;

    /**
     * Created once in the constructor and reused on each initialize, which fills it again.
     */
    private SnmpHostPanel form;

    /**
     * Holds the entry passed to initialize, then the new object built by a successful isActive.
     * Some failed checks reset it to null.
     */
    private SnmpHostConfig currentEntry;
    
    /**
     * A clone of the entry given to initialize, so isModified3 compares against the values as they
     * were first loaded; null in add mode.
     */
    private SnmpHostConfig originalEntry;

    /**
     * Mode value from initialize; getTitle and the uniqueness check in isActive treat 2 as edit
     * and anything else as add.
     */
    private int mode;

    /**
     * The device captured when the dialog is built. Both feature flags below are read from it
     * once, not on each initialize.
     */
    Firewall features = MainFrameController.currentDevice();

    /**
     * If true, the user/group panel and the network object panel are used.
     */
    public final boolean supportsSnmpV3 = features
            .isFeatureEnabled(250);

    /**
     * If true, the username combo is filled with the configured SNMP v3 users.
     */
    public final boolean supportsInterfaceChoice = features
            .isFeatureEnabled(148);
    
    /**
     * Builds host keys and checks host limits for isActive.
     */
    SnmpCommunityPanel hostRegistry;

    /**
     * Creates a SnmpHostEntryDialog instance.
     */
    public SnmpHostEntryDialog(SnmpCommunityPanel host, ManagerApplet ctx) {
        form = new SnmpHostPanel(ctx);
        hostRegistry = host;
        registerListeners();
    }

    /*
     * Register interest in or affect of certain components.
     */
    private void registerListeners() {
        form.trapCheckBox.addItemListener(this);
        form.pollCheckBox.addItemListener(this);
        form.snmpVersionCombo.addItemListener(this);
        form.ipAddressRadio.addItemListener(this);
        form.networkRangeRadio.addItemListener(this);
    }

    @Override
    public Object getEditedValue() {
        return this.currentEntry;
    }
    
    /**
     * Cloning keeps originalEntry apart from the object that currentEntry and the caller share.
     */
    private void storeOriginal(final SnmpHostConfig original) {
        if (original == null) {
            originalEntry = null;
        } else {
            originalEntry = (SnmpHostConfig) original.clone();
        }

    }

    /**
     * The edit counts as a change when the entry built by isActive is not equal to the clone taken
     * at initialize.
     */
    @Override
    public boolean isModified3() {
        return !currentEntry.equals(originalEntry);
    }
    
    @Override
    public void initialize(int mode, Object originalEntry, Object extra) {
        this.mode = mode;
        SnmpHostConfig entry = (SnmpHostConfig) originalEntry;
        this.currentEntry = entry;
        storeOriginal(entry);
        // Interface choices are filled again on every initialize, from the routed interfaces of
        // the current device.
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(),
                form.interfaceCombo);

        SnmpConfig snmp = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig();
        /*
         * User name is required for version 3 only.
         */
        if (supportsInterfaceChoice) {
            // Each element of the trap host list is cast to SnmpV3User and its user name is added
            // as a username choice.
            Vector hosts = snmp.getTrapHostList();
            for (int i = 0; i < hosts.size(); i++) {
                SnmpV3User v3User = (SnmpV3User) hosts.elementAt(i);
                form.usernameCombo.addItem(v3User.getUserName());
            }
        }

        // No entry means add mode: the address is blank and the community string and its reveal
        // mode come from the device's SNMP config. The version starts at "1", the UDP port at 162,
        // and both poll and trap are selected.
        if (entry == null) {
            if (supportsSnmpV3) {
                form.networkObjectPanel.setEditorText("");
                form.ipAddressField.setText("");
                form.networkObjectPanel.setEnabled(false);
            } else {
                form.ipAddressField.setText("");
            }
            // extract defaults from SNMP config
            String defaultCommunity = snmp.getCommunity();
            int defaultAccessList = snmp.getCommunityIndex();

            form.communityField.setText(defaultCommunity);
            form.communityField.setRevealMode(defaultAccessList);
            form.snmpVersionCombo.setSelectedItem("1");
            if (supportsSnmpV3) {
                form.userGroupPanel.setVisible(false);
            } else {
                form.usernameCombo.setVisible(false);
            }
            form.usernameLabel.setVisible(false);
            form.udpPortField.setText(Integer
                    .toString(162));
            form.pollCheckBox.setSelected(true);
            form.trapCheckBox.setSelected(true);

        } else {
            // In edit mode the entry's principal goes to the network object editor when the entry
            // does not use a host address, and to the IP field otherwise. The other input is
            // disabled.
            form.interfaceCombo.setSelectedItem(entry.getHost());
            if (supportsSnmpV3) {
                if (!entry.isUseHost()) {
                    form.networkRangeRadio.setSelected(true);
                    form.networkObjectPanel.setEditorText(entry.getPrincipal());
                    form.ipAddressField.setEnabled(false);
                } else {
                    form.ipAddressField.setText(entry.getPrincipal());
                    form.networkObjectPanel.setEnabled(false);
                }

            } else {
                form.ipAddressField.setText(entry.getPrincipal());
            }
            form.communityField.setText(entry.getCommunity());
            form.communityField.setRevealMode(entry.getCommunityAccessList());
            form.snmpVersionCombo.setSelectedItem(entry.getVersion());
            // Username controls are shown only for version "3"; which control is used depends on
            // supportsSnmpV3.
            if (entry.getVersion().equals("3")) {
                if (supportsSnmpV3) {
                    form.userGroupPanel.setVisible(true);
                    form.userGroupPanel.setSelectedItem(entry.getSecurityName());
                } else {
                    form.usernameCombo.setVisible(true);
                    form.usernameCombo.setSelectedItem(entry.getSecurityName());
                }
                form.usernameLabel.setVisible(true);
            } else {
                if (supportsSnmpV3) {
                    form.userGroupPanel.setVisible(false);
                } else {
                    form.usernameCombo.setVisible(false);
                }
                form.usernameLabel.setVisible(false);
            }
            form.udpPortField.setText(Integer.toString(entry.getUdpPort()));
            form.pollCheckBox.setSelected(entry.isPoll());
            form.trapCheckBox.setSelected(entry.isTrap());
        }
        // Called directly because setSelected fires no item event when the state does not change,
        // so the UDP port fields would otherwise stay out of step.
        updateTrapPollFields(form.trapCheckBox);
    }

    @Override
    public boolean isActive() {
        String interfaceName;
        String ipAddress;
        int udpPort;
        String snmpVersion;
        String community = "";
        int accessList = 0;

        // For version "3" the community stays empty and the access list 0, so the community checks
        // below see no input.
        interfaceName = (String) form.interfaceCombo.getSelectedItem();
        snmpVersion = (String) form.snmpVersionCombo.getSelectedItem();
        if (!snmpVersion.equals("3")) {
            community = form.communityField.getValue();
            accessList = form.communityField.getRevealMode();
        }
        long numericVal = 0L;
        boolean areMutuallyExclusive = false;
        int ipAddr = 0;
        boolean ipAddressSelected = false;
        // The network range radio makes the network object editor the address source; otherwise
        // the IP field is used and must hold a valid IPv4 address or a name found in the device's
        // primary blocks.
        if (form.networkRangeRadio.isSelected()) {
            ipAddress = form.networkObjectPanel.getEditorText();
            if (ipAddress.isEmpty()) {
                FormValidator.showErrorAndFocus(form, form.networkObjectPanel,
                        "The Network/Range object should not be empty.");
                return false;
            }

        } else {
            ipAddress = form.ipAddressField.getText();
            if (ipAddress.isEmpty()) {
                FormValidator.showErrorAndFocus(form, form.ipAddressField,
                        "The IP Address should not be empty.");
                return false;
            }
            // Marks the host-address path; it skips network object parsing below and becomes the
            // entry's use-host flag.
            ipAddressSelected = true;
            /*
             * Accept either a valid IP address or a resolvable hostname.
             */

            if (!IpAddress.isValidIpv4(ipAddress)
                    && features.getPrimaryBlocks().getAddressByName(ipAddress) == null) {
                FormValidator
                        .showErrorAndFocus(form, form.ipAddressField,
                                "The IP Address should be valid IP Address or valid hostname.");
                form.ipAddressField.requestFocus(true);
                return false;
            }

        }

        // A network object that fails to parse, or that parseAddress returns as null, is reported
        // as invalid.
        AbstractNetworkObject netObj = null;
        if (!ipAddressSelected) {
            try {
                netObj = form.networkObjectPanel
                        .parseAddress(0);
                if (null != netObj) {
                    // A NetworkObject2 result sets areMutuallyExclusive; it later skips the
                    // username lookup and becomes the entry's user-list flag.
                    if (netObj instanceof com.cisco.pdm.pdmdata.acl.NetworkObject2) {
                        areMutuallyExclusive = true;
                    }
                    if (netObj.isRange()) {
                        NetworkObject2 bitmaskedNetObject = (NetworkObject2) netObj;
                        bitmaskedNetObject.getNumericValue();

                    }
                }
            } catch (IllegalArgumentException e) {
                
                netObj = null;
            }
            if (netObj == null) {
                FormValidator
                        .showErrorAndFocus(
                                form,
                                form.networkObjectPanel,
                                "The Network/Range object should be valid network object type of subnet or range object.");
                return false;
            }
            // A network object entry may be trap or poll but not both; itemStateChanged enforces
            // the same pairing while the user edits.
            if (form.pollCheckBox.isSelected() && form.trapCheckBox.isSelected()) {
                FormValidator
                        .showErrorAndFocus(
                                form,
                                form.pollCheckBox,
                                "Please select either Trap or Poll when Network object is specified in the IP Address.");
                return false;
            }
        }
        /*
         * If neither checkbox is checked, put up an error dialog
         */
        if (!(form.pollCheckBox.isSelected()) && !form.trapCheckBox.isSelected()) {
            // Applies to both address kinds: at least one of poll and trap must be selected.
            FormValidator
                    .showErrorAndFocus(form, form.pollCheckBox,
                            "An SNMP Server Poll/Trap function must be specified.");
            return false;
        }

        // The UDP port is validated for every entry, even when the trap checkbox has disabled the
        // field.
        if (!FormValidator.validateIntegerRange(form, form.udpPortField,
                162)) {
            return false;
        }
        udpPort = Integer.parseInt(form.udpPortField.getText());

        // The community string is read for versions 1 and 2 only
        if (!snmpVersion.equals("3")
                && (community.length() <= 0)
                && (form.communityField.getPassword().length >= 1)) {
            // Fires when the field holds characters but getValue yields an empty community, and
            // only for versions other than "3".
            FormValidator.showErrorAndFocus(form, form.communityField,
                    "Community String cannot contain spaces.");
            return false;
        }
        // Runs whenever the access list is 0, which includes every version "3" entry because
        // nothing was read above.
        if (accessList == 0
                && !FormValidator.validateInputField(form, form.communityField,
                        32, 5)) {
            return false;
        }

        // Stays empty unless the version is "3", in which case a blank or missing choice is
        // rejected.
        String username = "";

        if (form.snmpVersionCombo.getSelectedItem().equals("3")) {
            if (supportsSnmpV3) {
                username = (String) form.userGroupPanel.getSelectedItem();
            } else {
                username = (String) form.usernameCombo.getSelectedItem();
            }
            if (null == username || 0 == username.trim().length()) {
                FormValidator.showErrorAndFocus(form, form.snmpVersionCombo,
                        "No username has been defined for SNMP v3.");

                return false;
            }
        }
        
        // For entries that are not NetworkObject2, a non-null result from the device's getPool
        // lookup by username rejects the entry; for versions other than "3" the name looked up is
        // empty.
        if (supportsSnmpV3 && !areMutuallyExclusive) { // reject a username already present in the user table
            Object userObj = MainFrameController.currentDevice().getDhcpModule().getPool(username);

            if (userObj != null) {
                FormValidator
                        .showErrorAndFocus(
                                form,
                                form.snmpVersionCombo,
                                "Please enter the Username value in Username/Group field");
                return false;
            }
        }

        /*
         * If community string is null, check if one has been defined in the SNMP
         * configs. If not, put up pop up warning that the user will have to
         * later explicitly define a community string to the management
         * station(s).
         */
        if (!form.snmpVersionCombo.getSelectedItem().equals("3")) { // SnmpCommunityStr
                                                                    // is
                                                                    // not
                                                                    // required
                                                                    // for V3
            if (community.length() <= 0) {
                // Check the Extralist
                SnmpConfig config = MainFrameController.currentDevice().getExtraSettings()
                        .getSnmpConfig();
                // An empty community falls back to the SNMP config default together with its
                // index, and the saved entry carries those values.
                community = config.getCommunity();
                accessList = config.getCommunityIndex();
                // If community string is still null..
                if (community.length() <= 0) {
                    // OK lets validation go on with an empty community and moves focus to the
                    // community field; Cancel ends this attempt.
                    if (JOptionPane
                            .showConfirmDialog(
                                    form,
                                    "You have not specified a Community String for the management station and there is no default Community String configured.\nDo you want to continue?",
                                    "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                        return false;
                    } else {
                        form.communityField.requestFocus();
                        form.communityField.selectAll();
                    }
                }
            }

        }
        /*
         * If the "Host Interface" is other than an "Inside" interface then
         * display warning.
         */
        if (form.trapCheckBox.isSelected()) {
            // The warning appears when trap is selected and the chosen interface name differs from
            // the name of the device's findLastPort result.
            if (0 != interfaceName
                    .compareTo(MainFrameController.currentDevice().findLastPort()
                            .getNameIf())) {
                if (JOptionPane
                        .showConfirmDialog(
                                form,
                                "Sending SNMP traps to a non-inside interface may be insecure. Do you want to continue?",
                                "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    // Clearing currentEntry means getEditedValue returns null after a cancelled
                    // warning.
                    currentEntry = null; // No data is set by the user
                    return false;
                }
            }
        }

        // The entry is built only after every field check above has passed; community and access
        // list may hold the SNMP config defaults.
        currentEntry = new SnmpHostConfig(interfaceName, ipAddress, community,
                accessList, snmpVersion, form.pollCheckBox.isSelected(),
                form.trapCheckBox.isSelected(), udpPort, username);
        currentEntry.setUserListEnabled(areMutuallyExclusive);
        currentEntry.setUseHost(ipAddressSelected);

        // verify the uniqueness of the key
        if (MainFrameController.currentDevice().getExtraSettings()
                .getSnmpConfig().containsTrapHostConfig(this.currentEntry)
                && (mode == 2
                        && !originalEntry.getObjectKey().equals(this.currentEntry.getObjectKey())
                        || mode != 2)) {
            // The entry is a duplicate when the config already contains it and either this is add
            // mode or the key changed in edit mode. Example: an edit that keeps the same key
            // passes even though the config contains it.
            FormValidator
                    .showErrorAndFocus(
                            form,
                            this.supportsSnmpV3 ? form.networkObjectPanel
                                    : form.ipAddressField,
                            "An entry for this interface and IP address combination already exists.");
            currentEntry = null; // Don't set any data since user issue
            return false;
        }
        // In add mode there is no original, so the old names stay an empty set and nothing is
        // removed from the counts.
        Set oldGroupNames = new HashSet(), groupNames;

        if (originalEntry != null) { // for modify case.
            oldGroupNames = hostRegistry.buildHostKeys(originalEntry);
        }
        groupNames = hostRegistry.buildHostKeys(currentEntry);
        // A null key set ends validation here without a message from this method.
        if (groupNames == null) {
            return false;
        }
        /*
         * state verification before modification procedures.
         */

        Set trapKeys = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig()
                .getTrapHostKeys();
        // These are the same set objects that are changed below once the limits are accepted, so a
        // successful isActive changes SNMP config state.
        Set userKeys = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig()
                .getUserKeys();
        // compute resultant table sizes
        Set trapKeysAfter = new HashSet();
        Set userKeysAfter = new HashSet();
        // The projected sizes are computed on copies, and trapKeys and userKeys are changed only
        // after updateHostLimits accepts them. Example: trap keys {a,b} plus group names {b,c}
        // give trapEntries = 3. On edit, the original's names are left out of the counts. User
        // keys grow only when the entry is a trap entry.
        trapKeysAfter.addAll(trapKeys);
        trapKeysAfter.removeAll(oldGroupNames);
        trapKeysAfter.addAll(groupNames);
        userKeysAfter.addAll(userKeys);
        if (originalEntry != null && originalEntry.isTrap())
            userKeysAfter.removeAll(oldGroupNames);
        if (currentEntry.isTrap())
            userKeysAfter.addAll(groupNames);
        int trapEntries = trapKeysAfter.size();
        int userEntries = userKeysAfter.size();
        // If the limits are refused, currentEntry is cleared and the shared key sets are left
        // untouched.
        if (!hostRegistry.updateHostLimits(trapEntries, userEntries)) {
            currentEntry = null;
            return false;
        }

        // Applies to the shared sets the changes already sized on the copies: old names are
        // swapped for new in the trap keys, and the user keys follow the trap flag of each entry.
        trapKeys.removeAll(oldGroupNames);
        trapKeys.addAll(groupNames);
        if (originalEntry != null && originalEntry.isTrap()) // for modify use
                                                             // case
            userKeys.removeAll(oldGroupNames);
        if (currentEntry.isTrap())
            userKeys.addAll(groupNames);
        
        // Only local references are cleared; the shared key sets keep their contents.
        oldGroupNames = null; // clean out for GC
        groupNames = null;
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        Object src = evt.getSource();
        // Only trap changes drive the UDP port fields, so toggling poll alone never enables or
        // disables them.
        if (src == form.trapCheckBox) {
            updateTrapPollFields(form.trapCheckBox);
            if (supportsSnmpV3) {
                String networkObject = form.networkObjectPanel.getEditorText();
                if (networkObject != null && networkObject.trim().length() >= 1
                        && !IpAddress.isValidIpv4(networkObject)) {
                    // When the network object text is non-blank and not an IPv4 address, poll is
                    // set to the opposite of trap. Example: selecting trap clears poll, and the
                    // poll event that follows sets trap to !false, which is already true, so the
                    // exchange stops.
                    form.pollCheckBox.setSelected(!form.trapCheckBox
                            .isSelected());
                }
            }
        }

        if (src == form.pollCheckBox) {
            if (supportsSnmpV3) {
                String networkObject = form.networkObjectPanel.getEditorText();
                if (networkObject != null && networkObject.trim().length() >= 1
                        && !IpAddress.isValidIpv4(networkObject)) {
                    // The mirror rule for poll changes keeps exactly one of the two selected while
                    // a network object name is in use.
                    form.trapCheckBox.setSelected(!form.pollCheckBox
                            .isSelected());
                }
            }
        }
        // Both the deselect and the select event of a version change run this, and both read the
        // current selection, so the result is the same.
        if (src == form.snmpVersionCombo) {
            if (form.snmpVersionCombo.getSelectedItem().equals("3")) {
                if (supportsSnmpV3) {
                    form.userGroupPanel.setVisible(true);
                } else {
                    form.usernameCombo.setVisible(true);
                }
                form.usernameLabel.setVisible(true);
                form.communityField.setVisible(false);
                form.communityLabel.setVisible(false);
            } else {
                if (supportsSnmpV3) {
                    form.userGroupPanel.setVisible(false);
                } else {
                    form.usernameCombo.setVisible(false);
                }
                form.usernameLabel.setVisible(false);
                form.communityField.setVisible(true);
                form.communityLabel.setVisible(true);
            }
        }
        // Each radio enables only its own address input, matching the source that isActive reads.
        if (src == form.ipAddressRadio || src == form.networkRangeRadio) {
            form.ipAddressField.setEnabled(form.ipAddressRadio.isSelected());
            form.networkObjectPanel.setEnabled(form.networkRangeRadio.isSelected());
        }
    }

    /**
     * UDP port controls are enabled and editable exactly when the given checkbox is selected.
     */
    private void updateTrapPollFields(JCheckBox changedItem) {
        boolean enableFields = false;
        if (changedItem.isSelected()) {
            enableFields = true;
        }

        form.udpPortField.setEnabled(enableFields);
        form.udpPortField.setEditable(enableFields);
        form.udpPortLabel.setEnabled(enableFields);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_snmp_host_access_entry";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public void reset() {
        // nothing of substance to reset
    }

    /**
     * Returns the dialog title for add or edit mode.
     */
    @Override
    public String getTitle() {
        // Mode 2 gives the edit title; every other mode value gives the add title.
        return mode == 2 ? EDIT_TITLE : ADD_TITLE;
    }
}
