/*
 * Lets a service policy rule carry an SfrFailPolicy through a FirePowerPanel. disable loads the
 * panel from the rule's existing policy, apply checks the monitor-only choice against the fail
 * policies of other rules on the current device, and populate writes the panel back into the rule.
 * The tab listens to both checkboxes, so itemStateChanged keeps the fail-action and monitor
 * controls enabled only while the enable box is ticked. populate sets the inherited locked flag
 * whenever it changes the rule.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.policy.SfrFailPolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class AsaFirePowerTab extends AbstractRulePanel implements ItemListener, ValueSource {
    private FirePowerPanel view;

    public AsaFirePowerTab(ManagerApplet manager) {
        super(manager);
        view = new FirePowerPanel();
        name = "ASA FirePOWER Inspection";
        description = "spr_wiz_rule_actions_asasfr_tab";

        view.enableFirePowerCheck.addItemListener(this);
        view.monitorOnlyCheck.addItemListener(this);
    }

    @Override
    public JComponent getComponent() {
        return view;
    }

    @Override
    public void disable() {
        SfrFailPolicy sfrFailPolicy = null;
        // Despite its name, this loads the panel. The policy comes from the source of the filter's
        // original rule when there is one, otherwise from the rule being edited.
        if (protocolFilter != null && protocolFilter.getOriginalRule() != null)
            sfrFailPolicy = protocolFilter.getOriginalRule().getSource().getSfrFailPolicy();
        else
            sfrFailPolicy = policyRule.getSfrFailPolicy();
        if (sfrFailPolicy != null) {
            view.enableFirePowerCheck.setSelected(true);
            view.actionGroup.setSelected(sfrFailPolicy.getFailAction() == SfrFailPolicy.FAIL_OPEN ? view.permitRadio.getModel()
                    : view.closeRadio.getModel(), true);
            view.monitorOnlyCheck.setSelected(sfrFailPolicy.getMonitorOnly());
        }
        else {
            // With no policy the enable box is left as it is, and the fail action defaults to the
            // permit radio.
            view.permitRadio.setSelected(true);
        }
        // Passing null is fine because itemStateChanged ignores its event; the call syncs control
        // enablement with the state just loaded.
        itemStateChanged(null);
    }

    @Override
    public boolean apply() {
        SfrFailPolicy policy = policyRule.getSfrFailPolicy();
        int used = 0, monitors = 0;
        Firewall device = MainFrameController.currentDevice();
        for (FirewallInterface iface : device.getActiveUnits()) {
            if (iface.getIkeOwner() != null) {
                for (ServicePolicyRule rule : iface.getIkeOwner().getPolicyMap()) {
                    SfrFailPolicy sfr = rule.getSfrFailPolicy();
                    // This is a reference test that leaves out this rule's own policy, so editing
                    // an existing rule never counts against itself.
                    if (sfr != null && sfr != policy) {
                        used++;
                        if (sfr.getMonitorOnly()) {
                            monitors++;
                        }
                    }
                }
            }
        }
        // Monitor-only must agree with the other rules. With two other policies, one of them
        // monitor-only, used is 2 and monitors is 1; clearing the monitor box gives false != true,
        // so the error is shown. With used at 0, any choice passes.
        if (view.enableFirePowerCheck.isSelected() && view.monitorOnlyCheck.isSelected() != monitors > 0 && used > 0) {
            MessageDialogs.showErrorAndFocus(this, view.monitorOnlyCheck,
                                             "Unable to configure monitor-only and inline mode at the same time. Please remove all ASA FirePOWER Inspection necessary, otherwise ASA will fail to accept the change.");
            return false;
        }
        return true;
    }

    @Override
    public int getValue() {
        return view.enableFirePowerCheck.isSelected() ? 1 : 0;
    }

    @Override
    public void populate() {
        SfrFailPolicy sfrFailPolicy = policyRule.getSfrFailPolicy();
        boolean enabled = view.enableFirePowerCheck.isSelected();
        // An unselected permit radio means FAIL_CLOSE.
        int faction = view.permitRadio.isSelected() ? SfrFailPolicy.FAIL_OPEN : SfrFailPolicy.FAIL_CLOSE;
        // There are three cases: update an existing policy in place, add a new one, or remove it
        // when the enable box is cleared. locked is set only when something actually changed.
        if (enabled && sfrFailPolicy != null) {
            if (sfrFailPolicy.getFailAction() != faction) {
                sfrFailPolicy.setFailAction(faction);
                locked = true;
            }
            if (sfrFailPolicy.getMonitorOnly() != view.monitorOnlyCheck.isSelected()) {
                sfrFailPolicy.setMonitorOnly(view.monitorOnlyCheck.isSelected());
                locked = true;
            }
        }
        else if (enabled) {
            int mode = view.monitorOnlyCheck.isSelected() ? SfrFailPolicy.MONITOR_ONLY : SfrFailPolicy.MODE_RESERVED;
            policyRule.addAction(new SfrFailPolicy(faction, mode));
            locked = true;
        }
        else if (sfrFailPolicy != null) {
            policyRule.removeObject(sfrFailPolicy);
            locked = true;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        // Both panels and the monitor box follow the enable box, so a cleared box greys out
        // choices that populate would ignore anyway.
        MessageDialogs.setEnabledRecursively(view.cardFailPanel, view.enableFirePowerCheck.isSelected());
        MessageDialogs.setEnabledRecursively(view.promiscuousPanel, view.enableFirePowerCheck.isSelected());
        view.monitorOnlyCheck.setEnabled(view.enableFirePowerCheck.isSelected());
    }

}
