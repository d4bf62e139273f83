/*
 * Edits a NAC App policy in a NacAppPolicyPanel form for the table-editing framework, through the
 * EditableItem calls. initialize fills the form from an existing policy, or with starting values
 * when there is none. isActive checks the fields and shows an error for the first one that fails.
 * reset builds a fresh NacAppPolicy from the form; getEditedValue returns it and isModified3
 * compares it with the loaded one. The Configure CAM check box enables or disables the CAM
 * address, interface and community fields as one group. An empty timeout or authentication VLAN is
 * stored as -1 and shown again as empty text.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nac.NacAppPolicy;
import com.cisco.pdm.pdmdata.nac.NacPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NacAppPolicyEditor implements EditableItem, ActionListener {
    /**
     * The single form instance is reused across initialize calls; its check box listener is
     * registered once, in the constructor.
     */
    private NacAppPolicyPanel panel = new NacAppPolicyPanel();
    /**
     * The policy passed to initialize; null when a new policy is being added.
     */
    private NacAppPolicy original;
    /**
     * Replaced by a new object on every reset, so getEditedValue and isModified3 see the form as
     * it was at the last reset.
     */
    private NacAppPolicy edited;
    /**
     * Value 2 selects the edit title; value 0 turns on the name checks in isActive.
     */
    private int mode;
    private static final String CONFIRM_MESSAGE = "Do you want to continue?";

    public NacAppPolicyEditor() {
        this.panel.configureCamBox.addActionListener(this);
    }

    @Override
    public String getTitle() {
        // Any mode other than 2, including 0, gets the Add title.
        return this.mode != 2 ? "Add NAC APP Policy" : "Edit NAC APP Policy";
    }

    @Override
    public boolean isModified3() {
        // Compares the policy built by reset with the one given to initialize, using
        // NacAppPolicy.equals.
        return !this.edited.equals(this.original);
    }

    @Override
    public Object getEditedValue() {
        return this.edited;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Copies the check box selection onto the CAM field group so the group follows the box
        // when the user toggles it.
        if (e.getSource() == this.panel.configureCamBox) {
            this.setCamFieldsEnabled(this.panel.configureCamBox.isSelected());
        }

    }

    /**
     * The flag is the enabled state for every CAM-related label and field; camField also has its
     * editability switched, while communityField is only enabled or disabled.
     */
    public void setCamFieldsEnabled(boolean internalIp) {
        this.panel.camLabel.setEnabled(internalIp);
        this.panel.camField.setEnabled(internalIp);
        this.panel.camField.setEditable(internalIp);
        this.panel.interfaceLabel.setEnabled(internalIp);
        this.panel.interfaceBox.setEnabled(internalIp);
        this.panel.communityLabel.setEnabled(internalIp);
        this.panel.communityField.setEnabled(internalIp);
    }

    @Override
    public void initialize(int mode, Object editObject, Object createObject) {
        this.mode = mode;
        this.original = (NacAppPolicy) editObject;
        // The interface list is refilled from the current device before any selection, so the
        // saved interface name below can match an entry.
        AsdmDeviceUtils.populateInterfaceCombo(MainFrameController.currentDevice(), this.panel.interfaceBox);
        if (this.original != null) {
            String name = this.original.getPolicyName();
            // The policy name identifies the entry, so it is locked when an existing policy is
            // loaded.
            this.panel.policyName.setEditable(false);
            this.panel.policyName.setEnabled(false);
            this.panel.policyName.setText(name);
            // -1 means the VLAN is not set and is shown as an empty field; reset turns an empty
            // field back into -1.
            if (this.original.getAuthVlan() != -1) {
                this.panel.authVlanField.setText(this.original.getAuthVlan() + "");
            } else {
                this.panel.authVlanField.setText("");
            }

            this.panel.casField.setText(this.original.getCasServer());
            this.panel.communityField.setText(this.original.getCommunity());
            // The timeout uses the same -1 convention, so a loaded value of -1 shows as blank.
            this.panel.timeoutField.setText(this.original.getTimeout() != -1 ? this.original.getTimeout() + "" : "");
            // A non-empty CAM name marks CAM as configured, which decides the check box state and
            // whether the CAM fields are enabled.
            if (this.original.getCamName() != null && this.original.getCamName().length() > 0) {
                this.panel.configureCamBox.setSelected(true);
                this.panel.camField.setText(this.original.getCamName());
                this.panel.interfaceBox.setSelectedItem(this.original.getInterfaceName());
                this.setCamFieldsEnabled(true);
            } else {
                this.panel.configureCamBox.setSelected(false);
                this.panel.camField.setText("");
                // With no CAM, the community text loaded a few lines above is replaced by "public"
                // while the field is disabled.
                this.panel.communityField.setText("public");
                this.setCamFieldsEnabled(false);
            }
        } else {
            this.panel.policyName.setEditable(true);
            this.panel.policyName.setEnabled(true);
            this.panel.policyName.setText("");
            String dummyMacro = "";
            this.panel.configureCamBox.setSelected(false);
            this.panel.camField.setText("");
            // A new policy starts with timeout 0, community "public", and the CAM fields disabled.
            this.panel.timeoutField.setText("0");
            this.panel.communityField.setText("public");
            this.setCamFieldsEnabled(false);
        }

    }

    @Override
    public void reset() {
        // Each call starts from a new object with the trimmed name, so no value from an earlier
        // reset carries over.
        this.edited = new NacAppPolicy(this.panel.policyName.getText().trim());
        String timeoutStr = this.panel.timeoutField.getValueText();
        // Non-empty text is parsed with new Integer, which throws NumberFormatException on
        // non-numeric text, so this relies on the numeric fields having passed isActive.
        if (timeoutStr.length() > 0) {
            this.edited.setTimeout(new Integer(timeoutStr));
        } else {
            this.edited.setTimeout(-1);
        }

        String authVlanStr = this.panel.authVlanField.getValueText();
        if (authVlanStr.length() > 0) {
            this.edited.setAuthVlan(new Integer(authVlanStr));
        } else {
            this.edited.setAuthVlan(-1);
        }

        this.edited.setCasServer(this.panel.casField.getTrimmedText());
        // With CAM unchecked, the CAM name, community and interface are stored as empty strings,
        // whatever the disabled fields show; for example, the default "public" is not saved.
        if (this.panel.configureCamBox.isSelected()) {
            this.edited.setCamName(this.panel.camField.getTrimmedText());
            this.edited.setCommunity(this.panel.communityField.getTrimmedText());
            this.edited.setInterfaceName((String) this.panel.interfaceBox.getSelectedItem());
        } else {
            this.edited.setCamName("");
            this.edited.setCommunity("");
            this.edited.setInterfaceName("");
        }

    }

    @Override
    public boolean isActive() {
        String msg;
        // Name checks run only when adding: the trimmed name must pass
        // NacPolicy.validatePolicyName and must not already be in the device's NAC policy table.
        if (this.mode == 0) {
            msg = NacPolicy.validatePolicyName(this.panel.policyName.getText().trim());
            if (msg != null) {
                MessageDialogs.showErrorAndFocus(this, this.panel.policyName, msg);
                return false;
            }

            if (MainFrameController.currentDevice().getVpnOptions().getNacPolicyTable().findByName(this.panel.policyName.getText().trim()) != null) {
                msg = "NAC policy with the name " + this.panel.policyName.getText().trim() + " already exists.";
                MessageDialogs.showErrorAndFocus(this, this.panel.policyName, msg);
                return false;
            }
        }

        // An empty VLAN field is allowed and means unset; a non-empty one must be an integer from
        // 1 to 4094.
        if (this.panel.authVlanField.getText().trim().length() > 0 && !MessageDialogs.validateIntegerFieldWithDefault(this,
                this.panel.authVlanField, 1, 4094)) {
            return false;
        } else {
            boolean flag = false;
            if (this.panel.authVlanField.getText().trim().length() != 0) {
                String authValue = this.panel.authVlanField.getText().trim();
                int authInt = new Integer(authValue);
                FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();

                // the auth VLAN must belong to one of the configured interfaces
                int i;
                // Scans every interface without stopping early, and a null interface array counts
                // as no match; for example, VLAN 20 against interfaces on VLANs 10 and 30 leaves
                // flag false and blocks acceptance.
                for (i = 0; interfaces != null && i < interfaces.length; ++i) {
                    if (interfaces[i].getVlanId() == authInt) {
                        flag = true;
                    }
                }

                if (!flag) {
                    // i is reused here only to carry the message type passed to showMessage.
                    i = 2;
                    msg = "The auth-vlan id entered is not currently configured under any interface. ";
                    msg = msg + "Remote access VPN connections using NACApp OOB mode will fail.";
                    StandardDialog.showMessage(this, msg, i);
                    return false;
                }
            }

            // msg holds the CAS text here; an empty CAS field skips this check entirely.
            msg = this.panel.casField.getText().trim();
            String casMsg;
            if (msg != null && msg.length() != 0) {
                casMsg = AsdmDeviceUtils.validateIpAddress(msg, false);
                String dnsError = Utils.validateDnsName(msg);
                // The value is rejected only when both the IP-address and DNS-name validators
                // report an error, so text that passes either one is accepted.
                if (casMsg != null && dnsError != null) {
                    casMsg = "The CAS value must be a valid IP address or hostname." + " " + "The elements of DNS name should be separated by '.' . Each of its element must start and end " + "with an alphanumeric character and contain only alphanumeric characters or hyphen. A DNS name cannot exceed 128 characters.";
                    MessageDialogs.showErrorAndFocus(this, this.panel.casField, casMsg);
                    return false;
                }
            }

            // Unlike CAS, the CAM value is not skipped when empty; while the box is checked, it
            // always goes through both validators.
            if (this.panel.configureCamBox.isSelected()) {
                msg = this.panel.camField.getText().trim();
                casMsg = AsdmDeviceUtils.validateIpAddress(msg, false);
                String camDNSError = Utils.validateDnsName(msg);
                if (casMsg != null && camDNSError != null) {
                    casMsg = "The CAM value must be a valid IP address or hostname." + " " + "The elements of DNS name should be separated by '.' . Each of its element must start and end " + "with an alphanumeric character and contain only alphanumeric characters or hyphen. A DNS name cannot exceed 128 characters.";
                    MessageDialogs.showErrorAndFocus(this, this.panel.camField, casMsg);
                    return false;
                }

                if (!MessageDialogs.validateInputField(this.panel, this.panel.communityField, 32, 7)) {
                    return false;
                }
            }

            // The timeout must be 0 to 255, with 0 as the default; because it is checked last,
            // earlier field errors are reported first.
            if (!MessageDialogs.validateIntegerRangeWithDefault(this, this.panel.timeoutField, 0, 255, 0)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public Component getComponent2() {
        // Returns the same panel instance on every call.
        return this.panel;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_nac_cna";
    }
}
