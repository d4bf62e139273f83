/*
 * Binds the policy's DPD gateway timeout to a gated text field. A gate checkbox turns the seconds
 * field on or off, and the base binding reads and writes the number through saveNumber, loadNumber
 * and validateNumber. This class seeds the starting state from the default group policy and keeps
 * an extra label enabled in step with the field.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class DpdTimeoutBinding extends GatedTextFieldBinding implements SettingBinding {
    protected JLabel timeoutLabel;

    public DpdTimeoutBinding(JCheckBox gateCheckBox, JCheckBox passedemoji, JTextField timeoutSecField, JLabel decafObject, JLabel timeoutInt) {
        super("DPD Gateway side timeout", gateCheckBox, passedemoji, timeoutSecField, decafObject, true);
        IntSetting timeout = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getDpdGateway();
        // A default of none leaves the gate unchecked and lastText untouched; otherwise a default
        // of, say, 300 becomes the text "300".
        this.gateWasChecked = !timeout.isNone();
        if (this.gateWasChecked) {
            this.lastText = "" + timeout.getInt();
        }
        this.timeoutLabel = timeoutInt;
    }

    public void load(WebVpnPolicy settings) {
        this.saveNumber(settings.getDpdGateway());
    }

    public void save(WebVpnPolicy settings) {
        this.loadNumber(settings.getDpdGateway());
    }

    public String getValueText(WebVpnPolicy settings) {
        return super.validateNumber(settings.getDpdGateway());
    }

    public void itemStateChanged(ItemEvent event) {
        super.itemStateChanged(event);
        this.timeoutLabel.setEnabled(this.textField.isEnabled());
    }
}
