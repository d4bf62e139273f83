package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the key renegotiation interval field, gated by gateCheckBox with an Inherit box, to the
 * policy's svc rekey time.
 */
class KeyRenegotiationIntervalEditor
  extends GatedTextFieldBinding
  implements SettingBinding
{
  public KeyRenegotiationIntervalEditor(JCheckBox gateCheckBox, JCheckBox inheritCheckBox,
                                        JTextField textField, JLabel label)
  {
    super("Key Renegotiation Interval", gateCheckBox, inheritCheckBox, textField, label);
    Attribute2.IntAttribute attribute = DefaultGroupPolicy.DEFAULT_POLICY.getConfiguration().getGroupPolicy().getWebVpnPolicy().getSvcRekeyTime();
    // The gate starts checked when the default policy leaves rekey time unset. Only a set value
    // seeds lastText; for example, 60 gives "60".
    gateWasChecked = attribute.isUnset();
    if (!gateWasChecked)
      lastText = attribute.getIntValue() + "";
  }

  public void load(WebVpnPolicy webVpnPolicy)
  {
    saveNumber(webVpnPolicy.getSvcRekeyTime());
  }

  public void save(WebVpnPolicy webVpnPolicy)
  {
    loadNumber(webVpnPolicy.getSvcRekeyTime());
  }

    public String getValueText(WebVpnPolicy webVpnPolicy) {
        return validateNumber(webVpnPolicy.getSvcRekeyTime());
    }
}
