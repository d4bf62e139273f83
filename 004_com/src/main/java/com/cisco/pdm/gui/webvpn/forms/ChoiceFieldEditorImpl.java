/*
 * Binds the SSL VPN client Inherit checkbox and radio group to the policy's getSvcEnabled setting.
 * The load, save and getValueText methods each pass that one setting to an inherited radio-group
 * method.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.RadioGroupBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

class ChoiceFieldEditorImpl
  extends RadioGroupBinding
  implements SettingBinding
{

  ChoiceFieldEditorImpl(SslVpnClientPanel sslVpnClientPanel)
  {
    super(sslVpnClientPanel.inheritClientCheckBox, sslVpnClientPanel.clientGroup);
    super.values = VALUE_KEYS;
    super.labels = VALUE_LABELS;
    // Seeds the remembered selection from the default group policy, mapping its stored string
    // through the parallel key and label arrays.
    lastSelection = mapValue(DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getSvcEnabled().getString(), VALUE_KEYS, VALUE_LABELS);
  }


  public void load(WebVpnPolicy webVpnPolicy)
  {
    saveValue(webVpnPolicy.getSvcEnabled());
  }

  public void save(WebVpnPolicy webVpnPolicy)
  {
    loadValue(webVpnPolicy.getSvcEnabled());
  }

    public String getValueText(WebVpnPolicy webVpnPolicy) {
        return validate(webVpnPolicy.getSvcEnabled());
    }

  /**
   * Index-aligned with VALUE_LABELS: required pairs with the Always label, enable with Optional,
   * and none with Never. Because both arrays are static, they exist before any constructor runs,
   * even though they are declared below it.
   */
  private final static String[] VALUE_KEYS =
    {
    "required", "enable", "none"
  };
  private final static String[] VALUE_LABELS =
    { SslVpnClientPanel.alwaysLabel,
    SslVpnClientPanel.optionalLabel, SslVpnClientPanel.neverLabel};

}
