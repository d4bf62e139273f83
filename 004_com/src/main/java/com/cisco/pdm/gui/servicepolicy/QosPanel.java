/*
 * Edits the priority and police settings of a policy class map as one page of the service policy
 * wizard. load() copies the priority object from getInvertMatch() and the PoliceAction from
 * getMatchPort() of the inherited policy into a RateLimitPanel form. canAdvance() validates the
 * form. commit() then adds, replaces or removes those two objects in the policy and records
 * whether anything changed. commit() parses the rate fields with Integer.parseInt, so the wizard
 * calls it only after canAdvance() has checked them.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.policy.PoliceAction;
import com.cisco.pdm.pdmdata.policy.PriorityPolicy;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class QosPanel extends WizardPage implements ItemListener, ValueSupplier {

    /**
     * One form is built once and reused for every load(); the constructor registers the listeners
     * and choice items, so load() only has to reset values.
     */
    private RateLimitPanel form = new RateLimitPanel();

    public QosPanel() {
        super();
        title = "QoS";
        helpKey = "spr_wiz_rule_actions_iqos_tab";

        // Initialize listeners
        form.policeOutputBox.addItemListener(this);
        form.enablePriorityBox.addItemListener(this);

        // Fill choice lists, they are always the same
        form.conformActionChoice.add("transmit");
        form.conformActionChoice.add("drop");
        form.exceedActionChoice.add("transmit");
        form.exceedActionChoice.add("drop");
    }

    public Panel getPanel() {
        return form;
    }

    /**
     * An existing police action is shown as stored. Without one, the rate field is left empty and
     * burst size, conform and exceed actions take the PoliceAction defaults, so ticking the police
     * box starts from defaults. setControlsEnabled runs last so the field enabling matches the
     * checkbox states just set.
     */
    public void load() {
        // Gather policy objects
        PriorityPolicy p = policy.getInvertMatch();
        PoliceAction a = policy.getMatchPort();

        // set state of checkboxes
        form.enablePriorityBox.setState(p != null);
        form.policeOutputBox.setState(a != null);

        // Set values for police params
        String rt, bs, ca, ea;
        if (a != null) {
            rt = String.valueOf(a.getCommittedRate());
            bs = String.valueOf(a.getBurstRate());
            ca = a.getConformAction();
            ea = a.getExceedAction();
        } else {
            rt = "";
            bs = String.valueOf(PoliceAction.defaultBurstSize);
            ca = PoliceAction.defaultConformAction;
            ea = PoliceAction.defaultExceedAction;
        }

        // Initialize controls
        form.committedRateField.setText(rt);
        form.burstSizeField.setText(bs);
        form.conformActionChoice.select(ca);
        form.exceedActionChoice.select(ea);

        // Enable controls
        setControlsEnabled();
    }

    /**
     * Checks run in order and stop at the first failure, each one showing a message dialog. When
     * police is off, only the mutual-exclusion check applies and every field check is skipped.
     */
    public boolean canAdvance() {
        // Police and Priority cannot be active on the same time
        if (form.policeOutputBox.getState() && form.enablePriorityBox.getState()) {
            String message = "Priority and Police cannot be enabled together";
            PromptDialog.displayMessage(form, message, 2);
            return false;
        }
        // Police enabled
        if (form.policeOutputBox.getState()) {
            // getFlags() is tested as a bit set: flags 0x0010 with 0x0100 clear are rejected,
            // while 0x0110 or 0x0000 pass.
            int flags = getFlags();
            // Tunnel group matching requires matching of the flow destination IP
            if ((flags & 0x0010) != 0 && (flags & 0x0100) == 0) {
                String message =
                    "Police can only be enabled if match flow destination IP address is "
                        + "enabled on the Tunnel Group screen.";
                PromptDialog.displayMessage(form, message, 2);
                return false;
            }
        }
        // Committed rate
        if (form.policeOutputBox.getState()) {
            if (!FeatureFlags.validateFieldRange(form, form.committedRateField,
                PoliceAction.defaultCommittedRate, PoliceAction.maxBurstRate)) {
                return false;
            }
        }
        // Burst size
        if (form.policeOutputBox.getState()) {
            // if empty send default value 1500
            if (form.burstSizeField.getText().equals("")) {
                // An empty burst field is filled in rather than rejected, so commit() later parses
                // 1500 instead of empty text; non-empty text is range-checked between minBurstRate
                // and maxCommittedRateLimit.
                form.burstSizeField.setText("1500");
            } else {
                if (!FeatureFlags.validateFieldRange(form, form.burstSizeField,
                    PoliceAction.minBurstRate, PoliceAction.maxCommittedRateLimit)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Gives 1 when either checkbox is ticked, and 0 only when both are clear.
     */
    public int getValue() {
        return !form.enablePriorityBox.getState() && !form.policeOutputBox.getState() ? 0 : 1;
    }

    /**
     * Each of the two objects is compared with its checkbox: it is removed when unticked and added
     * when newly ticked. changed is cleared first and is set only if something was added, removed
     * or replaced, so an untouched form leaves the policy as it was.
     */
    public void commit() {
        boolean isChangedPriority = false;
        boolean isChangedPolice = false;

        changed = false;

        // Gather policy objects
        PriorityPolicy p = policy.getInvertMatch();
        boolean enable = form.enablePriorityBox.getState();

        if (p != null && !enable) {
            isChangedPriority = true;
            policy.removeObject(p);
        } else if (p == null && enable) {
            isChangedPriority = true;
            policy.addInvertMatch(true);
        }

        enable = form.policeOutputBox.getState();
        PoliceAction a = policy.getMatchPort();
        PoliceAction action = null;

        if (enable) {
            int committedRate = Integer.parseInt(form.committedRateField.getText());
            int burstSize = Integer.parseInt(form.burstSizeField.getText());
            String conformAction = form.conformActionChoice.getSelectedItem();
            String exceedAction = form.exceedActionChoice.getSelectedItem();

            action = new PoliceAction(committedRate, burstSize, conformAction, exceedAction);
        }

        // An existing police action is replaced only when equals() says the rebuilt action
        // differs, e.g. the same rate, burst and actions leave it in place.
        if (a != null && !enable) {
            // remove police action
            isChangedPolice = true;
            policy.removeObject(a);
        } else if (a != null && enable && !a.equals(action)) {
            // police action was modified
            isChangedPolice = true;
            policy.removeObject(a);
            policy.addChild(action);
        } else if (a == null && enable) {
            // police action added
            isChangedPolice = true;
            policy.addChild(action);
        }

        changed = isChangedPriority || isChangedPolice;
    }

    /**
     * Only the police checkbox affects field enabling; the priority note appears each time
     * priority is ticked, never when it is cleared.
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == form.policeOutputBox) {
            setControlsEnabled();
        }

        if (event.getSource() == form.enablePriorityBox && form.enablePriorityBox.getState()) {
            String message = "Priority (LLQ) works only when the priority queue "
                 + "limit on the interface is configured. To configure priority queue "
                 + "limit on an interface, go to Configuration > Properties > Priority Queue.";
            PromptDialog.displayMessage(form, message, 1);
        }
    }

    /**
     * All four police inputs follow the police checkbox together, whatever the priority checkbox
     * shows.
     */
    private void setControlsEnabled() {
        boolean enable = form.policeOutputBox.getState();

        form.committedRateField.setEnabled(enable);
        form.burstSizeField.setEnabled(enable);
        form.conformActionChoice.setEnabled(enable);
        form.exceedActionChoice.setEnabled(enable);
    }
}
