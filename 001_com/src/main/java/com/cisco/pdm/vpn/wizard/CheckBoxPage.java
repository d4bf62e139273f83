/*
 * Keeps a group policy in step with one of two optional handlers as the wizard enters, leaves or
 * validates this page. A row editor, when assigned, takes precedence and works on the tunnel group
 * held by the callback model. Otherwise a check box binding works on the policy read from the
 * callback. Neither handler is assigned here. With neither assigned, enter and leave do nothing
 * and the page is always valid.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.wizard.page.WizardStep;

import javax.swing.JCheckBox;

public class CheckBoxPage extends WizardStep {
    /**
     * Field initializers run after super(dataModel) returns, so this cast reads callback as the
     * superclass left it, once per page instance.
     */
    protected GroupPolicy policyData = ((WizardDataModel) callback).getPolicyData();
    protected AbstractComponentRowEditor primaryHandler;
    protected AbstractCheckBoxBinding secondaryHandler;
    protected JCheckBox checkBox;

    public CheckBoxPage(WizardDataModel dataModel, JCheckBox checkBox) {
        super(dataModel);
        this.checkBox = checkBox;
        // The box starts hidden. The page changes its state only through setSelected in onEnter.
        checkBox.setVisible(false);
    }

    public CheckBoxPage(WizardDataModel dataModel) {
        super(dataModel);
    }

    @Override
    public void onLeave() {
        // When both handlers are set, only primaryHandler is used, on leave as on enter and
        // validation.
        if (primaryHandler != null) {
            primaryHandler.writeToPolicy(((WizardDataModel) callback).getGroupName());
        } else if (secondaryHandler != null) {
            // Pairs with applyValue in onEnter, which runs against the same policyData object.
            secondaryHandler.revertValue(policyData);
        }
    }

    @Override
    public void onEnter() {
        if (primaryHandler != null) {
            primaryHandler.readFromPolicy(((WizardDataModel) callback).getGroupName());
        } else if (secondaryHandler != null) {
            secondaryHandler.applyValue(policyData);
            checkBox.setSelected(false);
        }
    }

    @Override
    public boolean isValid() {
        if (primaryHandler != null) {
            return primaryHandler.validatePolicy(((WizardDataModel) callback).getGroupName());
        }
        if (secondaryHandler != null) {
            return secondaryHandler.isValid(policyData);
        }
        // With no handler assigned there is nothing to check, so this page never blocks the
        // wizard.
        return true;
    }
}
