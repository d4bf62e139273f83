/*
 * Loads a DynamicAccessPolicy's per-type choice between matching any and matching all of its
 * criteria into a LogicalOperatorPanel, then writes the choices back. populate must run first,
 * since it stores the policy that applyChanges updates. It also disables a type's pair of choices
 * when the policy holds fewer than two criteria of that type. applyChanges reads only each type's
 * MatchAny control, so a type is saved as match-all whenever its Any control is not selected.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.OrderableListListener;

/**
 * Editor to set logical operator parameters of a DAP policy
 *
 */
public class LogicalOpEditor implements OrderableListListener {
    /**
     * context is used only to look up the DapManager for endpoint support; policy stays null until
     * populate runs.
     */
    ManagerApplet context;
    LogicalOperatorPanel controls;
    DynamicAccessPolicy policy;

    public LogicalOpEditor(ManagerApplet cntx) {
        controls = new LogicalOperatorPanel();
        context = cntx;
        // The unlisted pair is hidden here, yet populate and applyChanges still load and save it
        // through the policy's VLAN flag.
        controls.unlistedMatchAny.setVisible(false);
        controls.unlistedMatchAll.setVisible(false);

    }

    public void populate(Object object) {
        policy = (DynamicAccessPolicy) object;

        // Example: a policy with a single "av" criterion gives a size of 1, so both antivirus
        // choices are disabled, though they still receive a selection further down.
        if (DapManager.collectByType(policy, "av").size() < 2) {
            controls.antiVirusMatchAny.setEnabled(false);
            controls.antiVirusMatchAll.setEnabled(false);
        }

        if (DapManager.collectByType(policy, "am").size() < 2) {
            controls.antiMalwareMatchAny.setEnabled(false);
            controls.antiMalwareMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "as").size() < 2) {
            controls.antiSpywareMatchAny.setEnabled(false);
            controls.antiSpywareMatchAll.setEnabled(false);
        }

        // From 4.0 on use pfw, before that fw
        if (Double.valueOf(ConfigBase.getGlobalScale()) >= 4.0) {
            // Firewall criteria are counted under "pfw" when the global scale parses to 4.0 or
            // more and under "fw" otherwise; both branches drive the same personal firewall pair.
            if (DapManager.collectByType(policy, "pfw").size() < 2) {
                controls.personalFirewallMatchAny.setEnabled(false);
                controls.personalFirewallMatchAll.setEnabled(false);
            }
        } else {
            if (DapManager.collectByType(policy, "fw").size() < 2) {
                controls.personalFirewallMatchAny.setEnabled(false);
                controls.personalFirewallMatchAll.setEnabled(false);
            }
        }
        if (DapManager.collectByType(policy, "application").size() < 2) {
            controls.applicationMatchAny.setEnabled(false);
            controls.applicationMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "file").size() < 2) {
            controls.fileMatchAny.setEnabled(false);
            controls.fileMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "nac").size() < 2) {
            controls.nacMatchAny.setEnabled(false);
            controls.nacMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "os").size() < 2) {
            controls.osMatchAny.setEnabled(false);
            controls.osMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "process").size() < 2) {
            controls.processMatchAny.setEnabled(false);
            controls.processMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "registry").size() < 2) {
            controls.registryMatchAny.setEnabled(false);
            controls.registryMatchAll.setEnabled(false);
        }
        // The "vlan" count controls the hidden unlisted pair.
        if (DapManager.collectByType(policy, "vlan").size() < 2) {
            controls.unlistedMatchAny.setEnabled(false);
            controls.unlistedMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "policy").size() < 2) {
            controls.policyMatchAny.setEnabled(false);
            controls.policyMatchAll.setEnabled(false);
        }
        if (DapManager.collectByType(policy, "device").size() < 2) {
            controls.deviceMatchAny.setEnabled(false);
            controls.deviceMatchAll.setEnabled(false);
        }

        if (DapManager.collectByType(policy, "anyconnect").size() < 2) {
            controls.anyConnectMatchAny.setEnabled(false);
            controls.anyConnectMatchAll.setEnabled(false);
        }

        if (DapManager.collectByType(policy, "cert").size() < 2) {
            controls.certMatchAny.setEnabled(false);
            controls.certMatchAll.setEnabled(false);
        }

        // Each policy flag selects one control of its pair: true selects Any, false selects All.
        // This runs even for pairs disabled above, so a disabled pair still shows the stored
        // choice. The file pair differs from the rest because it reads and writes the policy's
        // negate flag rather than a match-any flag.
        if (policy.matchAnyAntiSpyware)
            controls.antiSpywareMatchAny.setSelected(true);
        else
            controls.antiSpywareMatchAll.setSelected(true);

        if (policy.matchAnyAntiVirus)
            controls.antiVirusMatchAny.setSelected(true);
        else
            controls.antiVirusMatchAll.setSelected(true);

        if (policy.matchAnyAntiMalware)
            controls.antiMalwareMatchAny.setSelected(true);
        else
            controls.antiMalwareMatchAll.setSelected(true);

        if (policy.matchAnyFirewall)
            controls.personalFirewallMatchAny.setSelected(true);
        else
            controls.personalFirewallMatchAll.setSelected(true);

        // For file check.
        if (policy.negate)
            controls.fileMatchAny.setSelected(true);
        else
            controls.fileMatchAll.setSelected(true);

        if (policy.matchAnyRegistry)
            controls.registryMatchAny.setSelected(true);
        else
            controls.registryMatchAll.setSelected(true);

        if (policy.matchAnyProcess)
            controls.processMatchAny.setSelected(true);
        else
            controls.processMatchAll.setSelected(true);

        if (policy.matchAnyOs)
            controls.osMatchAny.setSelected(true);
        else
            controls.osMatchAll.setSelected(true);

        if (policy.matchAnyVlan)
            controls.unlistedMatchAny.setSelected(true);
        else
            controls.unlistedMatchAll.setSelected(true);

        // NAC
        if (policy.matchAnyNac)
            controls.nacMatchAny.setSelected(true);
        else
            controls.nacMatchAll.setSelected(true);

        if (policy.matchAnyPolicy)
            controls.policyMatchAny.setSelected(true);
        else
            controls.policyMatchAll.setSelected(true);

        if (policy.matchAnyApplication)
            controls.applicationMatchAny.setSelected(true);
        else
            controls.applicationMatchAll.setSelected(true);


        if (policy.matchAnyDevice)
            controls.deviceMatchAny.setSelected(true);
        else
            controls.deviceMatchAll.setSelected(true);

        if (policy.matchAnyAnyConnect)
            controls.anyConnectMatchAny.setSelected(true);
        else
            controls.anyConnectMatchAll.setSelected(true);


        if (policy.matchAnyCert)
            controls.certMatchAny.setSelected(true);
        else
            controls.certMatchAll.setSelected(true);


        // Without endpoint support the match-any choices are disabled
        if (!DapManager.getInstance(context).hasEndpointSupport()) {
            // Only the Any side of these nine pairs is turned off; antimalware, application, NAC,
            // device, AnyConnect and certificate keep both sides. If the policy stored match-any
            // for one of the nine, its Any control is still selected above but can no longer be
            // changed.
            controls.antiVirusMatchAny.setEnabled(false);
            controls.antiSpywareMatchAny.setEnabled(false);
            controls.personalFirewallMatchAny.setEnabled(false);
            controls.processMatchAny.setEnabled(false);
            controls.registryMatchAny.setEnabled(false);
            controls.unlistedMatchAny.setEnabled(false);
            controls.osMatchAny.setEnabled(false);
            controls.policyMatchAny.setEnabled(false);
            controls.fileMatchAny.setEnabled(false);
        }


    }

    public Object applyChanges() {
        // A type is saved as match-any only when its Any control is selected and as false
        // otherwise; nothing is validated and the method always returns null.
        policy.setMatchAnyAntiVirus(controls.antiVirusMatchAny.isSelected());
        policy.setMatchAnyAntiSpyware(controls.antiSpywareMatchAny.isSelected());

        policy.setMatchAnyAntiMalware(controls.antiMalwareMatchAny.isSelected());

        policy.setMatchAnyFirewall(controls.personalFirewallMatchAny.isSelected());
        policy.setMatchAnyProcess(controls.processMatchAny.isSelected());
        policy.setMatchAnyRegistry(controls.registryMatchAny.isSelected());
        // NAC
        policy.setMatchAnyNac(controls.nacMatchAny.isSelected());
        // The hidden unlisted controls are saved as the policy's VLAN match flag.
        policy.setMatchAnyVlan(controls.unlistedMatchAny.isSelected());
        policy.setMatchAnyOs(controls.osMatchAny.isSelected());
        policy.setMatchAnyPolicy(controls.policyMatchAny.isSelected());
        // For file check.
        policy.setNegate(controls.fileMatchAny.isSelected());

        policy.setMatchAnyApplication(controls.applicationMatchAny.isSelected());
        policy.setMatchAnyDevice(controls.deviceMatchAny.isSelected());
        policy.setMatchAnyAnyConnect(controls.anyConnectMatchAny.isSelected());
        policy.setMatchAnyCert(controls.certMatchAny.isSelected());

        return null;
    }

    /**
     * Reports add and remove as supported to the OrderableListListener caller; this editor itself
     * adds and removes nothing.
     */
    @Override
    public boolean supportsAdd() {
        return true;
    }

    @Override
    public boolean supportsRemove() {
        return true;
    }

    @Override
    public String getTypeKey() {
        return "ae_dap_logical_op";
    }

}
