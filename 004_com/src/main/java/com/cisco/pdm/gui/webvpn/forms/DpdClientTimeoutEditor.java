package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Attribute2;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the client-side dead peer detection interval field, gated by gateCheckBox and with its own
 * Inherit box, to the policy's svc DPD client value.
 */
class DpdClientTimeoutEditor
  extends GatedTextFieldBinding
  implements SettingBinding
{
  public DpdClientTimeoutEditor(JCheckBox gateCheckBox, JCheckBox inheritCheckBox,
                                JTextField textField, JLabel label, JLabel timeoutLabel)
  {
    super("DPD Client side timeout", gateCheckBox, inheritCheckBox, textField, label, true);
    Attribute2.IntAttribute dpdClient = DefaultGroupPolicy.DEFAULT_POLICY.getConfiguration().getGroupPolicy().getWebVpnPolicy().getSvcDpdClient();
    // The gate starts checked only when the default policy sets a value. That value then seeds
    // lastText; for example, 30 gives "30".
    gateWasChecked = !dpdClient.isUnset();
    if (gateWasChecked)
      lastText = dpdClient.getIntValue() + "";
    this.timeoutLabel = timeoutLabel;
  }

  public void load(WebVpnPolicy webVpnPolicy)
  {
    saveNumber(webVpnPolicy.getSvcDpdClient());
  }

  public void save(WebVpnPolicy webVpnPolicy)
  {
    loadNumber(webVpnPolicy.getSvcDpdClient());
  }

    public String getValueText(WebVpnPolicy webVpnPolicy) {
        return validateNumber(webVpnPolicy.getSvcDpdClient());
    }

  /**
   * After the base class updates the controls, the extra seconds label copies the field's enabled
   * state so the two grey out together.
   */
  public void itemStateChanged(ItemEvent itemEvent)
  {
    super.itemStateChanged(itemEvent);
    timeoutLabel.setEnabled(textField.isEnabled());
  }

  protected JLabel timeoutLabel;
}
