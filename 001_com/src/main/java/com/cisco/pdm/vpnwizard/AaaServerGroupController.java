/*
 * Backs the AAA server group panel of the VPN wizard: it decides which credential fields are
 * visible for the chosen protocol, checks what the user typed, and turns it into a server group
 * holding one host. Either resetForNew or loadServerGroup must run first, because they set the
 * groups vector and the serverGroup reference that isActive reads. For a new group, isActive
 * checks the name against the device configuration and against the groups already pending in the
 * wizard. It then checks the server IP and the protocol-specific fields, creates the group if
 * needed, adds a host to it, and sets the saved flag.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.KerberosServer;
import com.cisco.pdm.pdmdata.aaa.NtAuthServer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Controller for AaaServerGroupPanel.
 */
public class AaaServerGroupController implements ReorderableItems, ItemListener {

    /**
     * Panel whose widgets this controller reads and toggles directly, including adding and
     * removing the protocol widgets at runtime.
     */
    protected AaaServerGroupPanel view;

    /**
     * Null means a new group is being defined; otherwise it is the clone made by loadServerGroup
     * or the group created by a successful isActive. Once it is non-null, a later isActive call
     * skips the name checks and adds another host to this same group.
     */
    protected AaaServerGroup serverGroup;

    /**
     * Groups already defined earlier in the wizard; isActive walks it to reject duplicate names,
     * so it must be non-null before isActive runs for a new group.
     */
    protected Vector groups;

    /**
     * Cleared by both reset paths and set true only as the last step of a successful isActive.
     */
    protected boolean saved;

    public AaaServerGroupController(AaaServerGroupPanel view) {
        this.view = view;
        // Registering here makes every user change of the protocol combo re-run selectProtocol, so
        // the visible fields track the selection.
        view.protocolCombo.addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only events from the protocol combo are handled; the null event passed by resetForNew
        // and loadServerGroup falls through without action.
        if (e != null && e.getSource() == view.protocolCombo) {
            selectProtocol(view.protocolCombo.getSelectedIndex());
        }
    }

    public void resetForNew(Vector groups) {
        this.groups = groups;
        this.saved = false;
        serverGroup = null;
        view.groupNameField.setValue("");
        view.groupNameField.setEnabled(true);
        // True puts the protocol combo on the panel in place of the read-only label, so a new
        // group's protocol can be chosen.
        setNameFieldMode(true);
        // Index 0 is RADIUS in the combo order used by selectProtocol and getSelectedProtocol.
        selectProtocol(0);
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController
                .currentDevice(), view.interfaceCombo);

        itemStateChanged(null);
    }

    /**
     * Invoked when loading
     * 
     */
    public void loadServerGroup(AaaServerGroup serverGroup, Vector groups) {

        // A null group is treated as a request to define a new one.
        if (serverGroup == null) {
            this.resetForNew(groups);
        } else {
            // Later changes, including the host added by isActive, go to the result of clone() and
            // not to the passed object.
            this.serverGroup = (AaaServerGroup) serverGroup.clone();
            this.groups = groups;
            saved = false;
            view.groupNameField.setValue(serverGroup.getName());
            view.groupNameField.setEnabled(false);
            // An existing group's protocol is shown only as a label, since false removes the combo
            // from the panel.
            this.setNameFieldMode(false);

            // getProtocol must not return null here, because equals is called on the result.
            String protocol = serverGroup.getProtocol();
            view.protocolPlaceholder.setText(protocol);
            // Maps protocol names to combo indices, the inverse of getSelectedProtocol; for
            // example "sdi" gives 2 and "nt" gives 3, and any unlisted name such as "ldap" falls
            // to 5.
            int i = 5;
            if (protocol.equals("radius")) {
                i = 0;
            } else if (protocol.equals("tacacs+")) {
                i = 1;
            } else if (protocol.equals("nt")) {
                i = 3;
            } else if (protocol.equals("sdi")) {
                i = 2;
            } else if (protocol.equals("kerberos")) {
                i = 4;
            } else {
                i = 5;
            }
            this.selectProtocol(i);

            AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController
                    .currentDevice(), view.interfaceCombo);

            itemStateChanged(null);
        }

    }

    /**
     * True shows the protocol combo and hides the placeholder label; false does the reverse.
     */
    public void setNameFieldMode(boolean isCombo) {
        if (isCombo) {
            view.remove(view.protocolPlaceholder);
            view.add(view.protocolCombo);
        } else {
            view.add(view.protocolPlaceholder);
            view.remove(view.protocolCombo);
        }
    }

    /**
     * Returns false for indices outside 0..5 or when the combo rejects the index with
     * IllegalArgumentException, leaving the field visibility unchanged. Skipping the set when the
     * index already matches avoids setting the combo again when this runs from itemStateChanged.
     */
    public boolean selectProtocol(int index) {
        try {
            if (index >= 0 && index <= 5) {
                if (view.protocolCombo.getSelectedIndex() != index) {
                    view.protocolCombo.setSelectedIndex(index);
                }
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Visibility table: the secret key pair shows for RADIUS (0) and TACACS+ (1), the NT
        // domain for NT (3), the realm for Kerberos (4), and nothing extra for SDI (2) or LDAP
        // (5).
        if (index == 1) {// TACACS+
            view.secretKeyLabel.setVisible(true);
            view.secretKeyField.setVisible(true);
            view.confirmSecretLabel.setVisible(true);
            view.confirmSecretField.setVisible(true);
            view.ntDomainLabel.setVisible(false);
            view.ntDomainField.setVisible(false);
            view.realmLabel.setVisible(false);
            view.realmField.setVisible(false);
        } else if (index == 0) {// RADIUS
            view.secretKeyLabel.setVisible(true);
            view.secretKeyField.setVisible(true);
            view.confirmSecretLabel.setVisible(true);
            view.confirmSecretField.setVisible(true);
            view.ntDomainLabel.setVisible(false);
            view.ntDomainField.setVisible(false);
            view.realmLabel.setVisible(false);
            view.realmField.setVisible(false);
        } else if (index == 2) { // SDI
            view.secretKeyLabel.setVisible(false);
            view.secretKeyField.setVisible(false);
            view.confirmSecretLabel.setVisible(false);
            view.confirmSecretField.setVisible(false);
            view.ntDomainLabel.setVisible(false);
            view.ntDomainField.setVisible(false);
            view.realmLabel.setVisible(false);
            view.realmField.setVisible(false);
        } else if (index == 3) { // NT
            view.secretKeyLabel.setVisible(false);
            view.secretKeyField.setVisible(false);
            view.confirmSecretLabel.setVisible(false);
            view.confirmSecretField.setVisible(false);
            view.ntDomainLabel.setVisible(true);
            view.ntDomainField.setVisible(true);
            view.realmLabel.setVisible(false);
            view.realmField.setVisible(false);
        } else if (index == 4) { // KERBEROS
            view.secretKeyLabel.setVisible(false);
            view.secretKeyField.setVisible(false);
            view.confirmSecretLabel.setVisible(false);
            view.confirmSecretField.setVisible(false);
            view.ntDomainLabel.setVisible(false);
            view.ntDomainField.setVisible(false);
            view.realmLabel.setVisible(true);
            view.realmField.setVisible(true);
        } else if (index == 5) { // LDAP
            view.secretKeyLabel.setVisible(false);
            view.secretKeyField.setVisible(false);
            view.confirmSecretLabel.setVisible(false);
            view.confirmSecretField.setVisible(false);
            view.ntDomainLabel.setVisible(false);
            view.ntDomainField.setVisible(false);
            view.realmLabel.setVisible(false);
            view.realmField.setVisible(false);
        }
        // Repaints so that the fields hidden or shown above are redrawn.
        view.repaint();
        return true;
    }

    /**
     * Check the selected items to be sure that it makes sense, give an error
     * message if it does not.
     */
    @Override
    public boolean isActive() {

        // Check the group name first
        String groupName = serverGroup == null ? view.groupNameField.getValue()
                .trim() : serverGroup.getName();

        // Checks run in order: device configuration, then pending wizard groups, then the format
        // codes from validateName; only the first failure is reported.
        String errMsg = null;
        if (serverGroup == null) {
            AaaServerGroup existing = MainFrameController.currentDevice().getConfiguration()
                    .getAuthServerGroups().findByName(groupName);
            if (existing != null) {
                errMsg = MessageFormat.format(
                        "Server group {0} already exists. ",
                        new String[] { groupName });
            } else {
                for (int i = 0; i < groups.size(); i++) {
                    AaaServerGroup sg = (AaaServerGroup) groups.elementAt(i);
                    // Names are compared with equals, so the match is exact and case-sensitive.
                    if (sg.getName().equals(groupName)) {
                        errMsg = MessageFormat.format(
                                "Server group {0} already exists. ",
                                new String[] { groupName });
                        break;
                    }
                }
                if (errMsg == null) {
                    // Codes 1, 2 and 3 mean empty, too long and containing spaces; any other code
                    // passes.
                    int nameCheck = AuthServerGroups.validateName(groupName);
                    if (nameCheck == 1) {
                        errMsg = "Server Group Name cannot be empty.";
                    } else if (nameCheck == 2) {
                        errMsg = "Server Group Name cannot contain more than 16 characters.";
                    } else if (nameCheck == 3) {
                        errMsg = "Server Group Name cannot contain spaces.";
                    }
                }
            }

            if (errMsg != null) {
				StandardDialog2.showMessage(
	                	view, errMsg,
	                    2);
                return false;
            }
        }

        // check server IP

        String serverIp = view.serverIpField.getText().trim();

        // Returns an error message, or null when the address is accepted.
        errMsg = AsdmDeviceUtils.validateIpAddress(serverIp, false);

        if (errMsg != null) {
			StandardDialog2.showMessage(
            	view, errMsg,
                2);
            return false;
        }

        // The host is bound to this interface's nameif when it is created further below.
        FirewallInterface fi = MainFrameController.currentDevice().findInterface(
                (String) view.interfaceCombo.getSelectedItem());

        // check authKeys
        int index = view.protocolCombo.getSelectedIndex();
        // Secret key rules apply only to RADIUS (0) and TACACS+ (1), matching the fields that
        // selectProtocol shows.
        if (index == 1 || index == 0) {// only for TACACS+ and RADIUS
            String key1 = new String(view.secretKeyField.getPassword()).trim();

            // Check for maximum length when user saves data.
            if (!MessageDialogs.validateInputField(view, view.secretKeyField,
                    128,
                    5)) {
                return false;
            }

            String key2 = new String(view.confirmSecretField.getPassword())
                    .trim();
            // Both keys are trimmed first, so keys that differ only in surrounding spaces count as
            // matching.
            if (!key1.equals(key2)) {
                MessageDialogs
                        .showErrorAndFocus(view, view.secretKeyField,
                                "The Server Secret Keys do not match.");
                return false;
            }

            // An empty key is not an error; a type 1 dialog tells the user that unencrypted mode
            // will be used, and saving continues.
            if (key1.length() == 0) {
				StandardDialog2.showMessage(
        			view,
                            "Since no encryption key was entered, the " +
                            "unencrypted mode will be used. ",
                            1);
            }
        } else if (index == 3) { // NT
            // The NT domain is capped at 16 characters.
            if (!MessageDialogs.validateMaxLength(view, view.ntDomainField, 16)) {
                return false;
            }
        } else if (index == 4) { // KERBEROS
            // The Kerberos realm is capped at 64 characters.
            if (!MessageDialogs.validateMaxLength(view, view.realmField, 64)) {
                return false;
            }
        }

        // Now lastly, build our new data.
        if (serverGroup == null) {
            // Only a new group is created here, using the protocol string from the combo; a loaded
            // group keeps its clone.
            serverGroup = MainFrameController.currentDevice()
                    .getConfiguration().getAuthServerGroups().createServer(groupName,
                            getSelectedProtocol());
        }

        // Adds one host for the entered IP on the chosen interface; the protocol branches below
        // then fill in its key, domain or realm.
        AaaServerHost server = serverGroup.createAndAddServer(serverIp, fi
                .getNameIf());

        // add key

        if (index == 1 || index == 0) {
			// The key is read again from the field and trimmed, so it equals the key1 value that
			// was checked above.
			server.setKey(new String(view.secretKeyField.getPassword()).trim());
        }

        else if (index == 3) { // NT
            ((NtAuthServer) server).setDomain(view.ntDomainField.getText()
                    .trim());
        }

        else if (index == 4) { // KERBEROS
            ((KerberosServer) server).setRealm(view.realmField.getText().trim());
        }

        // Set server timeout
        server.setTimeout(5);

        // Reaching this point means every check passed and the group now holds the new host.
        this.saved = true;
        return true;
    }

    /**
     * Leaving this page by cancel is always permitted.
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        // No caption is supplied for this page.
        return null;
    }

    /**
     * Inverse of the mapping in loadServerGroup; with no selection (index -1) it returns an empty
     * string.
     */
    public String getSelectedProtocol() {
        int index = view.protocolCombo.getSelectedIndex();
        if (index == 1) {
            return "tacacs+";
        } else if (index == 0) {
            return "radius";
        } else if (index == 2) {
            return "sdi";
        } else if (index == 3) {
            return "nt";
        } else if (index == 4) {
            return "kerberos";
        } else if (index == 5) {
            return "ldap";
        } else {
            return "";
        }
    }

    /**
     * @return the AaaServerGroup from this wizard
     */
    public AaaServerGroup getServerGroup() {
        // Null until a new group passes isActive; after loadServerGroup it is the clone, not the
        // caller's original.
        return serverGroup;
    }

    /**
     * True only after isActive has succeeded since the last reset or load.
     */
    public boolean isSaved() {
        return saved;
    }

} // AaaServerGroupController
