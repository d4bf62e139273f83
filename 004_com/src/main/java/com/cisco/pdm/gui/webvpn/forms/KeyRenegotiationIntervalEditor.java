/*
 * Binds a gate checkbox, an Inherit checkbox and a text field to the policy's rekey time number.
 * The load, save and getValueText methods each pass that setting to the inherited number helpers.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class KeyRenegotiationIntervalEditor
  extends GatedTextFieldBinding
  implements SettingBinding
{
  public KeyRenegotiationIntervalEditor(JCheckBox gateCheckBox, JCheckBox inheritCheckBox,
                                        JTextField textField, JLabel label)
  {
    super("Key Renegotiation Interval", gateCheckBox, inheritCheckBox, textField, label);
    Setting.IntSetting attribute = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getRekeyTime();
    // Unlike the DPD editor, the gate starts checked when the default rekey time is none. Only a
    // default that has a number seeds the starting text.
    gateWasChecked = attribute.isNone();
    if (!gateWasChecked)
      lastText = attribute.getInt() + "";
  }

  public void load(WebVpnPolicy webVpnPolicy)
  {
    saveNumber(webVpnPolicy.getRekeyTime());
  }

  public void save(WebVpnPolicy webVpnPolicy)
  {
    loadNumber(webVpnPolicy.getRekeyTime());
  }

    public String getValueText(WebVpnPolicy webVpnPolicy) {
        return validateNumber(webVpnPolicy.getRekeyTime());
    }
}
