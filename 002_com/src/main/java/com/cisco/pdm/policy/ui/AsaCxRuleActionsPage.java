/*
 * Edits the CX inspection settings of a policy rule through an AsaCxPolicyPanel form that this
 * page owns and returns from getComponent. disable() copies an existing CxPolicy into the form,
 * taking it from the protocol filter's original rule when there is one and otherwise from
 * policyRule. populate() writes the form back, updating, adding or removing the CxPolicy, and sets
 * locked on any change. itemStateChanged keeps the sub-panels in step with the main check box; it
 * runs from the three check box listeners and also directly after loading.
 */
package com.cisco.pdm.policy.ui;
import com.cisco.pdm.trafficmatch.TrafficMatchSelector;

import com.cisco.pdm.pdmdata.policy.CxPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.policy.ui.AsaCxPolicyPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import com.cisco.pdm.policy.ui.AbstractRulePanel;

public class AsaCxRuleActionsPage extends AbstractRulePanel implements ItemListener, TrafficMatchSelector {

    private AsaCxPolicyPanel form = new AsaCxPolicyPanel();

    public AsaCxRuleActionsPage(ManagerApplet context) {
        super(context);
        name = "ASA CX Inspection";
        description = "spr_wiz_rule_actions_asacx_tab";

        // Toggling any of these three boxes re-runs itemStateChanged, so the enabled state of the
        // panels and of the two exclusive boxes follows the user's clicks.
        form.asaCxCheckBox.addItemListener(this);
        form.authProxyCheckBox.addItemListener(this);
        form.monitorOnlyCheckBox.addItemListener(this);
    }

    @Override
    public JComponent getComponent() {
        return form;
    }

    @Override
    public void disable() {
        // Loads the form. When the filter has an original rule, that rule's source policy wins
        // over policyRule.
        CxPolicy asacxentry = null;

        if ((protocolFilter != null) && (protocolFilter.getOriginalRule() != null)) {
            asacxentry = protocolFilter.getOriginalRule().getSource().getCxPolicy();
        } else {
            asacxentry = policyRule.getCxPolicy();
        }

        if (asacxentry != null) {
            form.asaCxCheckBox.setSelected(true);
            // A fail action of FAIL_OPEN selects the permit button; any other value selects the
            // close button.
            form.buttonGroup.setSelected((asacxentry.getFailAction() == CxPolicy.FAIL_OPEN ? form.permitButton.getModel() : form.closeButton.getModel()), true);
            form.authProxyCheckBox.setSelected(asacxentry.isAuthProxy());
            form.monitorOnlyCheckBox.setSelected(asacxentry.isMonitorOnly());
        } else {
            // With no policy, the CX check box is not changed here and permit becomes the default
            // fail action.
            form.permitButton.setSelected(true);
        }
        // The event argument is never read, so null is passed to bring the enabled states in line
        // with the values just loaded.
        itemStateChanged(null);

        // Without feature 235 the auth port panel is hidden. Nothing on this page shows it again.
        if (!MainFrameController.currentDevice().isFeatureEnabled(235)) {
            form.authPortPanel.setVisible(false);
        }

        form.promiscuousPanel.setVisible(MainFrameController.currentDevice().isFeatureEnabled(242));
    }

    @Override
    public boolean apply() {
        return true;
    }

    @Override
    public int getMatchFlags() {
        return form.asaCxCheckBox.isSelected() ? 1 : 0;
    }

    @Override
    public void populate() {
        CxPolicy asacxentry = policyRule.getCxPolicy();
        boolean changeFlag = form.asaCxCheckBox.isSelected();
        // The permit button maps to FAIL_OPEN, and every other choice maps to FAIL_CLOSE.
        int iprsaction = form.permitButton.isSelected() ? CxPolicy.FAIL_OPEN : CxPolicy.FAIL_CLOSE;

        // An existing entry is updated field by field. locked is set only when a value actually
        // changes.
        if (changeFlag && asacxentry != null) { //selected and has entry
            if (asacxentry.getFailAction() != iprsaction) {
                asacxentry.setFailAction(iprsaction);
                locked = true;
            }
            if (asacxentry.isAuthProxy() != form.authProxyCheckBox.isSelected()) {
                asacxentry.setAuthProxy(form.authProxyCheckBox.isSelected());
                locked = true;
            }
            if (asacxentry.isMonitorOnly() != form.monitorOnlyCheckBox.isSelected()) {
                asacxentry.setMonitorOnly(form.monitorOnlyCheckBox.isSelected());
                locked = true;
            }
        } else if (changeFlag) { //selected but no entry

            // For a new policy, the second argument is AUTH_PROXY or 0. With feature 242, a
            // checked monitor-only box replaces it with MONITOR_ONLY; otherwise that box is not
            // consulted here.
            int nextToPrsaDecision = form.authProxyCheckBox.isSelected() ? CxPolicy.AUTH_PROXY : 0;
            if (MainFrameController.currentDevice().isFeatureEnabled(242)) {
                nextToPrsaDecision = form.monitorOnlyCheckBox.isSelected() ? CxPolicy.MONITOR_ONLY : nextToPrsaDecision;
            }
            policyRule.addAction(new CxPolicy(iprsaction, nextToPrsaDecision));
            locked = true;
        } else { //not selected, has entry..delete
            // If the box is unchecked and no policy exists, nothing is changed and locked keeps
            // its value.
            if (asacxentry != null) {
                policyRule.removeObject(asacxentry);
                locked = true;
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The promiscuous panel is enabled only when CX inspection is selected and feature 242 is
        // present.
        boolean promiscuousModeSupported = MainFrameController.currentDevice().isFeatureEnabled(242);

        InputValidator.setContainerEnabled(form.asaCxPanel, form.asaCxCheckBox.isSelected());
        InputValidator.setContainerEnabled(form.authProxyPanel, form.asaCxCheckBox.isSelected());
        InputValidator.setContainerEnabled(form.promiscuousPanel, form.asaCxCheckBox.isSelected() && promiscuousModeSupported);

        // auth proxy and monitor-only exclude each other
        if (promiscuousModeSupported) {
            // For example, with CX on and auth proxy checked, monitor-only is disabled while auth
            // proxy stays enabled. With neither box checked, both are enabled.
            form.monitorOnlyCheckBox.setEnabled(!form.authProxyCheckBox.isSelected() && form.asaCxCheckBox.isSelected());
            form.authProxyCheckBox.setEnabled(!form.monitorOnlyCheckBox.isSelected() && form.asaCxCheckBox.isSelected());
        }
    }
}
