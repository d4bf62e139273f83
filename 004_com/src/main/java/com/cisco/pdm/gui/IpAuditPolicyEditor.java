/*
 * Edits one IP audit policy on an IpAuditPolicyPanel2: a name, an action type (0 selects the
 * information box, any other value the attack box) and a signature flag set in which bit 1 means
 * alarm, 2 drop and 4 reset. The three-argument constructor loads an existing policy into the
 * panel and locks its name and type; the no-argument form leaves every value unset (null or -1)
 * for a new policy. pdmValidate checks the panel and asks for confirmation when no action is
 * ticked. Only then does it copy the panel into the fields through readFields, which sets dirty
 * for each changed value. The getters and isDirty expose the stored values afterwards.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;

import java.awt.Panel;

final class IpAuditPolicyEditor implements Labelled {

    private IpAuditPolicyPanel2 panel = null;
    private String policyName = null;
    /**
     * -1 marks an unset value; values read back from the panel are 0 or 1 for the action type and
     * 0 through 7 for the flags.
     */
    private byte actionType = -1;
    private byte signatureFlags = -1;

    private boolean dirty = false;	//set to true when an accepted edit changes a value

    IpAuditPolicyEditor() {
        this(null, null, null);
    }

    IpAuditPolicyEditor(String ipAuditName, String actionName,
            String actionStr) {
        panel = new IpAuditPolicyPanel2();
        this.policyName = ipAuditName;
        // A null action name or action string leaves the matching value at -1.
        this.actionType = actionName != null ?
            IdsPolicyPanel.toActionCode(actionName) : (byte)-1;
        this.signatureFlags = actionStr != null ?
            IdsPolicyPanel.parseActionFlags(actionStr) : (byte)-1;
        // Only a named, existing policy is copied into the panel; a new one keeps the panel's
        // initial state.
        if (ipAuditName != null) {
            populateFields();
        }
    } //end of IpAuditPolicyEditor() [constructor]

    //--------------------------------------------------------------------------------

    private void populateFields() {
        this.panel.policyNameField.setText(this.policyName);
        (this.actionType == 0
            ? this.panel.informationBox : this.panel.attackBox).setState(true);
        this.panel.informationBox.setEnabled(false);
        this.panel.attackBox.setEnabled(false);
        this.panel.policyNameField.setEnabled(false);
        // Each box shows one bit; for example, flags 5 (1 | 4) tick alarm and reset and leave drop
        // clear.
        this.panel.alarmBox.setState((this.signatureFlags & 1) == 1);
        this.panel.dropBox.setState((this.signatureFlags & 2) == 2);
        this.panel.resetBox.setState((this.signatureFlags & 4) == 4);
    } //end of populateFields()

    //--------------------------------------------------------------------------------

    private void readFields() {
        final String policyName =
            this.panel.policyNameField.getText().trim();
        // For a new editor the stored name is null and both numbers are -1, none of which a panel
        // value can equal, so the first accepted edit sets dirty.
        if (!policyName.equals(this.policyName)) {
            this.policyName = policyName;
            this.dirty = true;
        }
        final int actionType =
            this.panel.informationBox.getState() ? 0 : 1;
        if (actionType != this.actionType) {
            this.actionType = (byte)actionType;
            this.dirty = true;
        }
        final byte signatureFlags = this.computeSignatureFlags();
        if (signatureFlags != this.signatureFlags) {
            this.signatureFlags = signatureFlags;
            this.dirty = true;
        }
    } //end of readFields()

    //--------------------------------------------------------------------------------

    boolean isNew() {
        // Becomes false once an accepted edit stores a name, so later pdmValidate calls skip the
        // name checks.
        return (this.policyName == null);
    } //end of isNew()

    //--------------------------------------------------------------------------------

    Panel getPanel() {
        return this.panel;
    } //end of getPanel()

    //--------------------------------------------------------------------------------

    public boolean pdmValidate() {
        final byte signatureFlags = this.computeSignatureFlags();
        // Name checks run only for new policies, because an existing policy has its name field
        // disabled. Codes 1 to 3 from validateName map to messages; any other code looks the name
        // up among the existing policies, and a match becomes the error.
        if (this.isNew()) {
            final String newName =
                this.panel.policyNameField.getText().trim();
            String errorMsg = null;
            switch (IpAuditConfig.validateName(newName)) {
            case 1: errorMsg = "Policy Name cannot be empty."; break;
            case 2: errorMsg = "Policy Name must not exceed 40 characters."; break;
            case 3: errorMsg = "Policy Name cannot contain spaces."; break;
            default: errorMsg = (AppContext.getDevice().getReferences().getIpsConfig().getPolicies().getObject(
                newName) == null ? null : new StringBuffer().append("\"").append(
                newName).append("\" is the name of an existing policy. ").append(
                "Please use a diffrent name.").toString());
            }
            // On error the message is shown, focus returns to the name field, and nothing stored
            // is changed.
            if (errorMsg != null) {
                PromptDialog.displayMessage(this.panel, errorMsg, 2);
                this.panel.policyNameField.requestFocus();
                return false;
            }
        }
        // When no action is ticked the user must confirm. The wording depends on whether the name
        // field holds the default-action placeholder and on which signature type is ticked, and
        // declining moves focus to the alarm box and rejects the edit.
        if (signatureFlags == 0) {
            final boolean isDefault = this.panel.policyNameField.getText(
                ).trim().equals("-- Default Action --");
            if (isDefault) {
                final String sigTypeStr = new StringBuffer().append(
                    "No default actions have been specified for ").append(
                    this.panel.attackBox.getState()
                    ? "attack" : "informational").append(
                    " signatures.  All actions will be disabled.").toString();
                if (FrameDialog.showLevelMessage(this.panel,
                    "IP Audit Default Action Confirmation",
                    sigTypeStr, 1) != FrameDialog.RESULT_OK) {
                    this.panel.alarmBox.requestFocus();
                    return false;
                }
            } else {		//not default
                final String sigTypeStr = new StringBuffer().append(
                    "No actions have been specified for this policy.  ").append(
                    "Default actions for ").append(
                    this.panel.attackBox.getState() ? "attack" : "informational"
                    ).append(" signatures will be used.").toString();
                if (FrameDialog.showLevelMessage(this.panel,
                    "IP Audit Policy Confirmation",
                    sigTypeStr, 1) != FrameDialog.RESULT_OK) {
                    this.panel.alarmBox.requestFocus();
                    return false;
                }
            }
        }
        //at this point it should be OK to accept the changes:
        this.readFields();
        return true;
    } //end of pdmValidate()

    //--------------------------------------------------------------------------------

    private byte computeSignatureFlags() {
        // ORs in one bit for each ticked box: alarm and drop ticked gives 1 | 2 = 3.
        byte signatureFlags = 0;
        if (this.panel.alarmBox.getState()) {
            signatureFlags |= 1;
        }
        if (this.panel.dropBox.getState()) {
            signatureFlags |= 2;
        }
        if (this.panel.resetBox.getState()) {
            signatureFlags |= 4;
        }
        return signatureFlags;
    } //end of computeSignatureFlags()

    //--------------------------------------------------------------------------------

    public boolean pdmCancel() {
        // Cancelling is never refused.
        return true;
    } //end of pdmCancel()

    //--------------------------------------------------------------------------------

    public String pdmGetHelpURL() {
        // A help topic key rather than a full address.
        return "ae_ip_audit_policy_configuration";
    } //end of pdmGetHelpURL()

    //--------------------------------------------------------------------------------

    byte getSignatureFlags() {
        return this.signatureFlags;
    } //end of getSignatureFlags()

    //--------------------------------------------------------------------------------

    byte getActionType() {
        return this.actionType;
    } //end of getActionType()

    //--------------------------------------------------------------------------------

    String getPolicyName() {
        return this.policyName;
    } //end of getPolicyName()

    //--------------------------------------------------------------------------------

    boolean isDirty() {
        // Stays true once set; nothing in this class clears it.
        return this.dirty;
    } //end of isDirty()

    //--------------------------------------------------------------------------------

} // end of class IpAuditPolicyEditor
