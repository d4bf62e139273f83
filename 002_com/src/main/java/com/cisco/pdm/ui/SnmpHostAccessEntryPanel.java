/*
 * Drives the add or edit dialog for one SNMP host access entry on top of a SnmpHostEntryView. load
 * must run first: it stores the given host and a clone of it, then fills the view from that host
 * or, for a new entry, from the server defaults. itemStateChanged keeps dependent controls
 * consistent while the user edits. validateInput checks the fields, builds a new SnmpServerHost
 * into entry, rejects duplicates, checks host limits through the owning TrapHostsPanel and then
 * updates the config's host key sets. getEntry and isModified report the outcome.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.Ipv6Validator;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.NetworkObject2;
import com.cisco.pdm.pdmdata.settings.SnmpServerConfig;
import com.cisco.pdm.pdmdata.settings.SnmpServerHost;
import com.cisco.pdm.pdmdata.settings.SnmpUser;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class SnmpHostAccessEntryPanel implements ConfigPage, ItemListener {
    private static final String ENTRY_TITLE = "SNMP Host Access Entry";
    private static final String ADD_ENTRY_TITLE = "Add SNMP Host Access Entry";
    private static final String EDIT_ENTRY_TITLE = "Edit SNMP Host Access Entry";
    /**
     * Holds the host passed to load. After a successful validateInput it holds the newly built
     * host, and some failure paths set it to null.
     */
    private SnmpHostEntryView view;
    private SnmpServerHost entry;
    /**
     * A clone taken in load, or null for a new entry. It is used by isModified, by the duplicate
     * check, and to take the old keys out of the limit counts.
     */
    private SnmpServerHost originalEntry;
    /**
     * The page state passed to load. The value 2 is treated as an edit by the duplicate check and
     * by getTitle.
     */
    private int mode;
    /**
     * The device is read when the panel is created, and both feature flags below are evaluated
     * from it once, at construction.
     */
    Firewall features = AsdmMainWindow.getFirePowerDevice();
    public final boolean supportsNetworkObjects = this.features.isFeatureEnabled(250);
    public final boolean supportsInterfaceList = this.features.isFeatureEnabled(148);
    TrapHostsPanel entryStore;

    public SnmpHostAccessEntryPanel(TrapHostsPanel owner, ManagerApplet cc) {
        this.view = new SnmpHostEntryView(cc);
        this.entryStore = owner;
        // Listeners are attached before any load, so the control changes made in load also run
        // itemStateChanged.
        this.addItemListeners();
    }

    private void addItemListeners() {
        this.view.trapCheckBox.addItemListener(this);
        this.view.pollCheckBox.addItemListener(this);
        this.view.versionCombo.addItemListener(this);
        this.view.ipAddressRadio.addItemListener(this);
        this.view.networkObjectRadio.addItemListener(this);
    }

    @Override
    public Object getEntry() {
        return this.entry;
    }

    private void saveOriginal(SnmpServerHost source) {
        // Keeps a separate clone so later comparisons are against the state at load time. A null
        // source leaves nothing to compare against.
        if (source == null) {
            this.originalEntry = null;
        } else {
            this.originalEntry = (SnmpServerHost)source.clone();
        }

    }

    @Override
    public boolean isModified() {
        // After a successful validateInput, entry is a newly built host, so this compares the
        // rebuilt values with the load-time clone. For a new entry the original is null, so any
        // built entry counts as modified.
        return !this.entry.equals(this.originalEntry);
    }

    @Override
    public void load(int pageState, Object entry, Object component) {
        this.mode = pageState;
        SnmpServerHost host = (SnmpServerHost)entry;
        this.entry = host;
        this.saveOriginal(host);
        AsdmDeviceUtils.fillInterfaceCombo(AsdmMainWindow.getFirePowerDevice(), this.view.interfaceCombo);
        SnmpServerConfig serverConfig = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpServerConfig();
        // The user combo is filled only when supportsInterfaceList holds. Names are appended
        // without first clearing the combo.
        if (this.supportsInterfaceList) {
            Vector snmpUsers = serverConfig.getUsers();

            for(int index = 0; index < snmpUsers.size(); ++index) {
                SnmpUser user = (SnmpUser)snmpUsers.elementAt(index);
                this.view.userCombo.addItem(user.getUserName());
            }
        }

        // A null entry means add: the address fields start blank, the community and its encryption
        // type come from the server-wide default, version 1 is chosen, poll and trap are both on,
        // and the port is 162, the standard SNMP trap port.
        if (entry == null) {
            if (this.supportsNetworkObjects) {
                this.view.networkObjectField.setObjectName("");
                this.view.ipAddressField.setText("");
                this.view.networkObjectField.setEnabled(false);
            } else {
                this.view.ipAddressField.setText("");
            }

            String community = serverConfig.getCommunity();
            int password = serverConfig.getCommunityEncryptionType();
            this.view.communityField.setText(community);
            this.view.communityField.setEncryptionType(password);
            // If this changes the selection, itemStateChanged runs and sets the community and user
            // visibility for version 1.
            this.view.versionCombo.setSelectedItem("1");
            if (this.supportsNetworkObjects) {
                this.view.userGroupCombo.setVisible(false);
            } else {
                this.view.userCombo.setVisible(false);
            }

            this.view.userLabel.setVisible(false);
            this.view.portField.setText(Integer.toString(162));
            this.view.pollCheckBox.setSelected(true);
            this.view.trapCheckBox.setSelected(true);
        } else {
            this.view.interfaceCombo.setSelectedItem(host.getAddress());
            // For an existing host, a non-host entry names a network object, selects that radio
            // and disables the IP field. A host entry fills the IP field instead.
            if (this.supportsNetworkObjects) {
                if (!host.isHost()) {
                    this.view.networkObjectField.setObjectName(host.getHostGroupName());
                    this.view.ipAddressField.setEnabled(false);
                    this.view.networkObjectRadio.setSelected(true);
                } else {
                    this.view.ipAddressField.setText(host.getHostGroupName());
                    this.view.networkObjectField.setEnabled(false);
                }
            } else {
                this.view.ipAddressField.setText(host.getHostGroupName());
            }

            this.view.communityField.setText(host.getCommunity());
            // The community's encryption type is restored from getAclNumber.
            this.view.communityField.setEncryptionType(host.getAclNumber());
            this.view.versionCombo.setSelectedItem(host.getVersion());
            // Version 3 uses a user instead of a community, so the user combo that matches the
            // object support flag is shown with the stored user selected.
            if (host.getVersion().equals("3")) {
                if (this.supportsNetworkObjects) {
                    this.view.userGroupCombo.setVisible(true);
                    this.view.userGroupCombo.setSelectedItem(host.getUser());
                } else {
                    this.view.userCombo.setVisible(true);
                    this.view.userCombo.setSelectedItem(host.getUser());
                }

                this.view.userLabel.setVisible(true);
            } else {
                if (this.supportsNetworkObjects) {
                    this.view.userGroupCombo.setVisible(false);
                } else {
                    this.view.userCombo.setVisible(false);
                }

                this.view.userLabel.setVisible(false);
            }

            this.view.portField.setText(Integer.toString(host.getUdpPort()));
            this.view.pollCheckBox.setSelected(host.isPoll());
            this.view.trapCheckBox.setSelected(host.isTrap());
        }

        // Port controls follow the trap checkbox on both the add and edit paths.
        this.updateTrapPollFields(this.view.trapCheckBox);
    }

    /**
     * Checks run in a fixed order. The first failure shows its message, focuses the offending
     * control and returns false. Only when every check passes is the new host built, checked
     * against existing entries and host limits, and only then are the config's key sets changed.
     * Early failures leave entry as it was. Failures from the trap warning onward, except a null
     * key expansion, reset entry to null.
     */
    @Override
    public boolean validateInput() {
        String userName = "";
        String hostGroupName = (String)this.view.interfaceCombo.getSelectedItem();
        String version = (String)this.view.versionCombo.getSelectedItem();
        String password = "";
        int PWEncrypted = 0;
        // The community is read only for versions other than 3. For version 3 the password stays
        // empty and the encryption type stays 0.
        if (!version.equals("3")) {
            password = this.view.communityField.getPlainText();
            PWEncrypted = this.view.communityField.getEncryptionType();
        }

        long netObject = 0L;
        boolean isNetworkObject = false;
        String hostAddress;
        boolean isHost;
        // The selected radio decides the address source: a network object name gives isHost false,
        // and the IP field gives isHost true.
        if (this.view.networkObjectRadio.isSelected()) {
            hostAddress = this.view.networkObjectField.getObjectName();
            if (hostAddress.isEmpty()) {
                InputValidator.showErrorAndFocus(this.view, this.view.networkObjectField, "The Network/Range object should not be empty.");
                return false;
            }

            isHost = false;
        } else {
            hostAddress = this.view.ipAddressField.getText();
            if (hostAddress.isEmpty()) {
                InputValidator.showErrorAndFocus(this.view, this.view.ipAddressField, "The IP Address should not be empty.");
                return false;
            }

            isHost = true;
            // With feature 410 enabled, the field may hold an IPv4 or IPv6 address. Without it,
            // only IPv4 is allowed. In both cases a name found in the context's name table is also
            // accepted.
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(410) && !IpAddress.isValidIPv4Format(hostAddress) && !Ipv6Validator.isValid(hostAddress) && this.features.getContextDb().findNameEntry(hostAddress) == null) {
                InputValidator.showErrorAndFocus(this.view, this.view.ipAddressField, "The IP Address should be valid IPv4/IPv6 Address.");
                this.view.ipAddressField.requestFocus(true);
                return false;
            }

            if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(410) && !IpAddress.isValidIPv4Format(hostAddress) && this.features.getContextDb().findNameEntry(hostAddress) == null) {
                InputValidator.showErrorAndFocus(this.view, this.view.ipAddressField, "The IP Address should be valid IPv4 Address.");
                this.view.ipAddressField.requestFocus(true);
                return false;
            }
        }

        if (!isHost) {
            AddressRef addrRef;
            try {
                // Only the first address reference is inspected. An IPv6 object is refused when
                // feature 410 is enabled, and a NetworkObject2 sets isNetworkObject, which later
                // sets the entry's use of a user list.
                addrRef = this.view.networkObjectField.getAddressRef(0);
                if (addrRef != null) {
                    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(410) && ((NetworkObject)addrRef).getAddress().isIpv6()) {
                        InputValidator.showErrorAndFocus(this.view, this.view.networkObjectField, "SNMP does not support for IPv6 address for Network/Range object");
                        return false;
                    }

                    if (addrRef instanceof NetworkObject2) {
                        isNetworkObject = true;
                    }

                    boolean isRange = addrRef.isRange();
                    if (isRange) {
                        NetworkObject2 netObj2 = (NetworkObject2)addrRef;
                        netObj2.getCount();
                    }
                }
            } catch (IllegalArgumentException ex) {
                // A lookup that throws is handled like an unknown object and reaches the error
                // below.
                addrRef = null;
            }

            if (addrRef == null) {
                InputValidator.showErrorAndFocus(this.view, this.view.networkObjectField, "The Network/Range object should be valid network object type of subnet or range object.");
                return false;
            }

            // A network object host may be used for poll or for trap, but not both.
            // itemStateChanged enforces the same pairing while the user edits.
            if (this.view.pollCheckBox.isSelected() && this.view.trapCheckBox.isSelected()) {
                InputValidator.showErrorAndFocus(this.view, this.view.pollCheckBox, "Please select either Trap or Poll when Network object is specified in the IP Address.");
                return false;
            }
        }

        // Every entry needs at least one of poll and trap. The port is then checked by
        // validateRangeEditor, which is passed 162.
        if (!this.view.pollCheckBox.isSelected() && !this.view.trapCheckBox.isSelected()) {
            InputValidator.showErrorAndFocus(this.view, this.view.pollCheckBox, "An SNMP Server Poll/Trap function must be specified.");
            return false;
        } else if (!InputValidator.validateRangeEditor(this.view, this.view.portField, 162)) {
            return false;
        } else {
            int port = Integer.parseInt(this.view.portField.getValue());
            // A community made of a single digit, such as 1, is refused.
            if (password.length() == 1 && Character.isDigit(password.charAt(0))) {
                InputValidator.showErrorAndFocus(this.view, this.view.communityField, "Single-digit passwords/keys and those starting with a digit followed by a whitespace are not supported for this command. Eg: '0 pass' and '1' are invalid.");
                return false;
            } else if (!version.equals("3") && password.length() <= 0 && this.view.communityField.getPassword().length >= 1) {
                InputValidator.showErrorAndFocus(this.view, this.view.communityField, "Community String cannot contain spaces.");
                return false;
            } else if (PWEncrypted == 0 && !InputValidator.validateInputField(this.view, this.view.communityField, 32, 5)) {
                return false;
            } else {
                // For version 3, a user must be chosen from whichever combo is in use. Null or
                // blank names are refused.
                if (this.view.versionCombo.getSelectedItem().equals("3")) {
                    if (this.supportsNetworkObjects) {
                        userName = (String)this.view.userGroupCombo.getSelectedItem();
                    } else {
                        userName = (String)this.view.userCombo.getSelectedItem();
                    }

                    if (userName == null || userName.trim().length() == 0) {
                        InputValidator.showErrorAndFocus(this.view, this.view.versionCombo, "No username has been defined for SNMP v3.");
                        return false;
                    }
                }

                // When network objects are supported and the address is not a NetworkObject2, a
                // user name that matches an object in the device registry is refused. For versions
                // other than 3, userName is empty here.
                if (this.supportsNetworkObjects && !isNetworkObject && AsdmMainWindow.getFirePowerDevice().getDcRegistry().findObject(userName) != null) {
                    InputValidator.showErrorAndFocus(this.view, this.view.versionCombo, "Please enter the Username value in Username/Group field");
                    return false;
                } else {
                    // An empty community falls back to the server default and its encryption type.
                    // If that is empty too, the user must confirm: option type 2 is OK/Cancel and
                    // 0 is OK, so any other answer aborts without a message.
                    if (!this.view.versionCombo.getSelectedItem().equals("3") && password.length() <= 0) {
                        SnmpServerConfig serverConfig = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpServerConfig();
                        password = serverConfig.getCommunity();
                        PWEncrypted = serverConfig.getCommunityEncryptionType();
                        if (password.length() <= 0) {
                            int answer = JOptionPane.showConfirmDialog(this.view, "You have not specified a Community String for the management station and there is no default Community String configured.\nDo you want to continue?", "Warning", 2);
                            if (answer != 0) {
                                return false;
                            }

                            this.view.communityField.requestFocus();
                            this.view.communityField.selectAll();
                        }
                    }

                    // A trap host on an interface other than the device's inside candidate needs
                    // confirmation. When no inside interface name is known, the warning is
                    // skipped.
                    if (this.view.trapCheckBox.isSelected()) {
                        String insideIf = AsdmMainWindow.getFirePowerDevice().getInsideCandidate().getNameIf();
                        if (insideIf != null && insideIf.trim().length() != 0 && hostGroupName.compareTo(insideIf) != 0) {
                            int answer = JOptionPane.showConfirmDialog(this.view, "Sending SNMP traps to a non-inside interface may be insecure. Do you want to continue?", "Warning", 2);
                            if (answer != 0) {
                                this.entry = null;
                                return false;
                            }
                        }
                    }

                    // The entry is rebuilt from the view rather than changed in place, so from
                    // here on entry and originalEntry are different objects.
                    this.entry = new SnmpServerHost(hostGroupName, hostAddress, password, PWEncrypted, version, this.view.pollCheckBox.isSelected(), this.view.trapCheckBox.isSelected(), port, userName);
                    this.entry.setUseUserList(isNetworkObject);
                    this.entry.setHost(isHost);
                    // A duplicate is only acceptable when editing the same entry
                    if (!AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpServerConfig().hasEntry(this.entry) || this.mode == 2 && this.originalEntry.getObjectKey().equals(this.entry.getObjectKey())) {
                        // For a new entry the original key set stays empty, so nothing is removed
                        // from the counts.
                        Set originalHostKeys = new HashSet();
                        if (this.originalEntry != null) {
                            originalHostKeys = this.entryStore.expandHostKeys(this.originalEntry);
                        }

                        Set newHostKeys = this.entryStore.expandHostKeys(this.entry);
                        // A null expansion stops validation, and no message is shown here.
                        if (newHostKeys == null) {
                            return false;
                        } else {
                            Set bunkeys = null;
                            // Limits are checked on the union of existing and new keys before
                            // anything is changed. On edit, the original entry's keys are left
                            // out of the counts. Example: 10 existing keys and 3 new keys, 1 of them
                            // already present, gives a count of 12.
                            Set allkeys = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpServerConfig().getAllHostKeys();
                            // bunkeys holds the trap host keys and allkeys holds all host keys.
                            // updateHosts and trapHosts are new HashSets built from them, so
                            // counting does not alter the config's sets.
                            bunkeys = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpServerConfig().getTrapHostKeys();
                            Set updateHosts = new HashSet();
                            Set trapHosts = new HashSet();
                            updateHosts.addAll(allkeys);
                            updateHosts.removeAll(originalHostKeys);
                            updateHosts.addAll(newHostKeys);
                            trapHosts.addAll(bunkeys);
                            // Original keys leave the trap count only if the original entry sent
                            // traps, and new keys join it only if the new entry does.
                            if (this.originalEntry != null && this.originalEntry.isTrap()) {
                                trapHosts.removeAll(originalHostKeys);
                            }
                            if (this.entry.isTrap()) {
                                trapHosts.addAll(newHostKeys);
                            }

                            int updateHostCount = updateHosts.size();
                            int trapHostcount = trapHosts.size();
                            if (!this.entryStore.checkHostLimits(updateHostCount, trapHostcount)) {
                                this.entry = null;
                                return false;
                            } else {
                                // Once the limits pass, the same removals and additions are
                                // applied to the sets returned by the config.
                                allkeys.removeAll(originalHostKeys);
                                allkeys.addAll(newHostKeys);
                                if (this.originalEntry != null && this.originalEntry.isTrap()) {
                                    bunkeys.removeAll(originalHostKeys);
                                }

                                if (this.entry.isTrap()) {
                                    bunkeys.addAll(newHostKeys);
                                }

                                Object discarded = null;
                                Object discardedKeys = null;
                                return true;
                            }
                        }
                    } else {
                        InputValidator.showErrorAndFocus(this.view, this.supportsNetworkObjects ? this.view.networkObjectField : this.view.ipAddressField, "An entry for this interface and IP address combination already exists.");
                        this.entry = null;
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Runs for both select and deselect events from the five registered controls. It also runs
     * when load, or this method itself, changes those controls in code.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == this.view.trapCheckBox) {
            this.updateTrapPollFields(this.view.trapCheckBox);
            // With a network object address that is not an IPv4 string, poll is set to the
            // opposite of trap, so exactly one of them is selected. That setSelected raises a poll
            // event, which sets trap to the opposite of poll. Trap already has that value, so
            // Swing fires no further event and the chain stops.
            if (this.supportsNetworkObjects && this.view.networkObjectRadio.isSelected()) {
                String hostAddress = this.view.networkObjectField.getObjectName();
                if (hostAddress != null && hostAddress.trim().length() >= 1 && !IpAddress.isValidIPv4Format(hostAddress)) {
                    this.view.pollCheckBox.setSelected(!this.view.trapCheckBox.isSelected());
                }
            }
        }

        if (source == this.view.pollCheckBox && this.supportsNetworkObjects && this.view.networkObjectRadio.isSelected()) {
            String hostAddress = this.view.networkObjectField.getObjectName();
            if (hostAddress != null && hostAddress.trim().length() >= 1 && !IpAddress.isValidIPv4Format(hostAddress)) {
                this.view.trapCheckBox.setSelected(!this.view.pollCheckBox.isSelected());
            }
        }

        // Version 3 swaps the community controls for the user controls, and any other version
        // swaps them back.
        if (source == this.view.versionCombo) {
            if (this.view.versionCombo.getSelectedItem().equals("3")) {
                if (this.supportsNetworkObjects) {
                    this.view.userGroupCombo.setVisible(true);
                } else {
                    this.view.userCombo.setVisible(true);
                }

                this.view.userLabel.setVisible(true);
                this.view.communityField.setVisible(false);
                this.view.communityLabel.setVisible(false);
            } else {
                if (this.supportsNetworkObjects) {
                    this.view.userGroupCombo.setVisible(false);
                } else {
                    this.view.userCombo.setVisible(false);
                }

                this.view.userLabel.setVisible(false);
                this.view.communityField.setVisible(true);
                this.view.communityLabel.setVisible(true);
            }
        }

        // Each radio enables only its own address field. Both radios report here, so either event
        // refreshes both fields.
        if (source == this.view.ipAddressRadio || source == this.view.networkObjectRadio) {
            this.view.ipAddressField.setEnabled(this.view.ipAddressRadio.isSelected());
            this.view.networkObjectField.setEnabled(this.view.networkObjectRadio.isSelected());
        }

    }

    /**
     * The port label and field are enabled and editable only while the given checkbox is selected.
     * Both callers here pass the trap checkbox.
     */
    private void updateTrapPollFields(JCheckBox changed) {
        boolean isVisible = false;
        if (changed.isSelected()) {
            isVisible = true;
        }

        this.view.portField.setEnabled(isVisible);
        this.view.portField.setEditable(isVisible);
        this.view.portLabel.setEnabled(isVisible);
    }

    @Override
    public boolean canApply() {
        return true;
    }

    @Override
    public void onShown() {
    }

    @Override
    public String getHelpId() {
        return "ae_snmp_host_access_entry";
    }

    @Override
    public Component getComponent() {
        return this.view;
    }

    @Override
    public String getTitle() {
        // Mode 2 gives the edit title, and every other mode gives the add title.
        return this.mode != 2 ? "Add SNMP Host Access Entry" : "Edit SNMP Host Access Entry";
    }
}
