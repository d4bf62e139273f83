/*
 * Binds a gate checkbox, an Inherit checkbox and a text field to the policy's client-side DPD
 * timeout number. It also keeps an extra timeout label's enabled state in step with the text
 * field.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class DpdClientTimeoutEditor
  extends GatedTextFieldBinding
  implements SettingBinding
{
  public DpdClientTimeoutEditor(JCheckBox gateCheckBox, JCheckBox inheritCheckBox,
                                JTextField textField, JLabel label, JLabel timeoutLabel)
  {
    super("DPD Client side timeout", gateCheckBox, inheritCheckBox, textField, label, true);
    Setting.IntSetting dpdClient = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getDpdClient();
    // The gate starts checked when the default policy has a value, and only then is that number
    // kept as the starting text; for example, a default of 30 gives "30".
    gateWasChecked = !dpdClient.isNone();
    if (gateWasChecked)
      lastText = dpdClient.getInt() + "";
    this.timeoutLabel = timeoutLabel;
  }

  public void load(WebVpnPolicy webVpnPolicy)
  {
    saveNumber(webVpnPolicy.getDpdClient());
  }

  public void save(WebVpnPolicy webVpnPolicy)
  {
    loadNumber(webVpnPolicy.getDpdClient());
  }

    public String getValueText(WebVpnPolicy webVpnPolicy) {
        return validateNumber(webVpnPolicy.getDpdClient());
    }

  public void itemStateChanged(ItemEvent itemEvent)
  {
    // The base handling runs first, so the field's enabled state is settled before the label
    // copies it.
    super.itemStateChanged(itemEvent);
    timeoutLabel.setEnabled(textField.isEnabled());
  }

  protected JLabel timeoutLabel;
}
