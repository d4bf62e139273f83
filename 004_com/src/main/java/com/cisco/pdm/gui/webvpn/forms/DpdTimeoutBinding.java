package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2.IntAttribute;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the SvcDpdGateway number to a text field gated by a checkbox. timeoutLabel mirrors the
 * field's enabled state.
 */
class DpdTimeoutBinding extends GatedTextFieldBinding implements SettingBinding {
    protected JLabel timeoutLabel;

    public DpdTimeoutBinding(JCheckBox gateCheckBox, JCheckBox passedemoji, JTextField timeoutSecField, JLabel decafObject, JLabel timeoutInt) {
        super("DPD Gateway side timeout", gateCheckBox, passedemoji, timeoutSecField, decafObject, true);
        IntAttribute timeout = DefaultGroupPolicy.DEFAULT_POLICY.getConfiguration().getGroupPolicy().getWebVpnPolicy().getSvcDpdGateway();
        // The gate starts checked only when the default policy sets a timeout. A value of 30 then
        // leaves "30" in lastText.
        this.gateWasChecked = !timeout.isUnset();
        if (this.gateWasChecked) {
            this.lastText = "" + timeout.getIntValue();
        }
        this.timeoutLabel = timeoutInt;
    }

    public void load(WebVpnPolicy settings) {
        this.saveNumber(settings.getSvcDpdGateway());
    }

    public void save(WebVpnPolicy settings) {
        this.loadNumber(settings.getSvcDpdGateway());
    }

    public String getValueText(WebVpnPolicy settings) {
        return super.validateNumber(settings.getSvcDpdGateway());
    }

    public void itemStateChanged(ItemEvent event) {
        // The base handler runs first, so the label copies the field's updated enabled state.
        super.itemStateChanged(event);
        this.timeoutLabel.setEnabled(this.textField.isEnabled());
    }
}
