package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.panel.TreePanel;

/**
 *
 * The validator group for group-policy SVC rekey parameters such as the
 * interval and the rekey method.
 */
public class GroupPolicyRekeyPanel extends ValidatorGroup {
    /**
     *
     * Creates the validator with the appropriate components for group-policy
     * rekey settings.
     *
     * @param panel The parent panel that will be coupled with this validator.
     */
    public GroupPolicyRekeyPanel(TreePanel panel) {
        super(panel, new RenegotiationPanel());
        // Reads back the panel passed to super so its widgets can be handed to the two editors.
        RenegotiationPanel component = (RenegotiationPanel)this.component;
        // One editor handles the interval (inherit box, unlimited box, field, minutes label) and
        // one handles the rekey method radios.
        setValidators(new BindingItem[] {
                new AddressFieldEditor(component.intervalInheritBox,
                        component.unlimitedBox, component.intervalField,
                        component.minutesLabel, getContext()),
                new TunnelModePanel(component.methodInheritBox,
                        component.noneRadio, component.sslRadio, component.newTunnelRadio,
                                getContext())
        });
    }

    @Override
    public String getHelpTopic() {
        return "group_policy_adv_svc_rekey";
    }
}
