/*
 * Backs a modal dialog that shows the interface a policy map is applied to ("Global" when there is
 * none), its name and an editable description, and writes a changed description back to the
 * policy. show reuses one shared editor, calls load to fill the panel, then opens the dialog with
 * the editor as its callback. What show returns depends on the dialog result and on the changed
 * flag set in pdmValidate.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.policy.PolicyMap;

public class ServicePolicyEditor implements Labelled {

    private PolicyInfoPanel panel = new PolicyInfoPanel();
    private PolicyMap policy = null;
    private boolean changed;

    public void load(Interface iface, PolicyMap policy) {
        this.policy = policy;
        if (iface != null) {
            panel.appliedToValue.setText(iface.getNameIf());
        } else {
            panel.appliedToValue.setText("Global");
        }
        panel.policyNameValue.setText(policy.getPolicyMapName());
        panel.descriptionField.setText(policy.getDescription());
    }

    /**
     * Resets changed first so that an earlier run does not carry over. The description is
     * validated and stored only when it differs from the policy's current one. A failed check
     * returns false before anything is written.
     */
    public boolean pdmValidate() {
        changed = false;
        String newDesc = panel.descriptionField.getText();
        if (!policy.getDescription().equals(newDesc)) {
            if (!FeatureFlags.validateTextInput(panel, panel.descriptionField, 200, 1)) {
                return false;
            }
            changed = true;
            policy.setDescription(newDesc);
        }

        return true;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "edit_rule_service_policy";
    }

    private static ServicePolicyEditor instance = null;

    /**
     * Returns true only when the user pressed OK and the description actually changed.
     */
    public static boolean show(Interface iface, PolicyMap policy) {
        if (instance == null) {
            instance = new ServicePolicyEditor();
        }
        instance.load(iface, policy);
        if (FrameDialog.showDefaultDialogNoParentNoHelp("Edit Service Policy", instance.panel, instance)
            == FrameDialog.RESULT_OK) {
            return instance.isChanged();
        } else {
            return false;
        }
    }
}
