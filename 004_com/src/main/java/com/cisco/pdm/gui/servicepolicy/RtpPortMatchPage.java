/*
 * Edits the class map's RTP port match as a start port and an end port, while the class map itself
 * stores a minimum port and a range length. load converts the stored pair to start and end,
 * canAdvance validates both fields, and commit converts back and stores the result only if it
 * changed.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.Panel;

public class RtpPortMatchPage extends WizardPage
{
  private RtpPortRangePanel form = new RtpPortRangePanel();

  public RtpPortMatchPage()
  {
    title = "Traffic Match - RTP Ports";
    helpKey = "spr_wiz_traffic_match_rtp_ports";
    requiredFlags = 8;
  }

  public Panel getPanel()
  {
    return form;
  }

  public void load()
  {
    super.load();
    ClassMap classMap = policy.getClassMap();
    int start = classMap.getRtpMinPort();
    int end = start + classMap.getRtpRange();
    // A minimum of -1 means no RTP match and is shown as two empty fields. In that case the
    // computed end is not used.
    if (start != -1)
    {
      form.startPortField.setText(String.valueOf(start));
      form.endPortField.setText(String.valueOf(end));
    }
    else
    {
      form.startPortField.setText("");
      form.endPortField.setText("");
    }
  }

  public boolean canAdvance()
  {
    if (!FeatureFlags.validateFieldRange(form, form.startPortField, 2000, 65535))
      return false;
    int start = Integer.parseInt(form.startPortField.getTrimmedText());
    // The end must lie between start and start + 16383, capped at 65535. For example, start 2000
    // allows an end up to 18383, and start 60000 allows up to 65535.
    int end = start + 16383;
    if (end > 65535) end = 65535;
    return FeatureFlags.validateFieldRange(form, form.endPortField, start, end);
  }

  public void commit()
  {
    changed = false;
    int start = Integer.parseInt(form.startPortField.getTrimmedText());
    int range = Integer.parseInt(form.endPortField.getTrimmedText()) - start;
    ClassMap classMap = policy.getClassMap();
    if (classMap.getRtpMinPort() != start || classMap.getRtpRange() != range)
    {
      classMap.setRtp(start, range);
      changed = true;
    }
  }

  public void onHide()
  {
    // Hiding the page clears the RTP match with -1, the same marker load treats as unset.
    policy.getClassMap().setRtp(-1, -1);
  }
}
