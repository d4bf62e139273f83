/*
 * Edits the device's VPN session limits in a form, and which fields are used depends on whether
 * the current device supports the IKEv2 tunnel group feature. Without it a single WebVPN limit is
 * used; with it there are separate AnyConnect and other-VPN limits. onOpen() loads the stored
 * values and falls back to the device maximum when a stored value is 0. The maximum helpers query
 * the device CLI and store a nonzero answer back into the shared VpnSystemOption. isValid()
 * range-checks the fields against those bounds, onUpdate() parses them back into the same object,
 * and any edit in the three fields enables Apply.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SessionLimitPanel
  extends PanelController
{
  private SessionLimitPanel2 form = new SessionLimitPanel2();
  
  public SessionLimitPanel(TabPage paramTabPage, ManagerApplet paramAsaContext)
  {
    super(paramTabPage, paramAsaContext);
    
    // One listener is shared by all three fields. Any insert, removal or attribute change enables
    // Apply, even if the text ends up the same as before.
    DocumentListener local1 = new DocumentListener()
    {
      @Override
      public void changedUpdate(DocumentEvent paramAnonymousDocumentEvent)
      {
        getApplyButton().setEnabled(true);
      }
      
      @Override
      public void insertUpdate(DocumentEvent paramAnonymousDocumentEvent)
      {
        getApplyButton().setEnabled(true);
      }
      
      @Override
      public void removeUpdate(DocumentEvent paramAnonymousDocumentEvent)
      {
        getApplyButton().setEnabled(true);
      }
    };
    form.sessionsField.getDocument().addDocumentListener(local1);
    form.anyConnectField.getDocument().addDocumentListener(local1);
    form.otherSessionsField.getDocument().addDocumentListener(local1);
  }
  
  @Override
  public Container createContent()
  {
    return form;
  }
  
  @Override
  public void onOpen()
  {
    VpnSystemOption localVpnSystemOption = getDeviceConfig();
    int i;
    if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2))
    {
      // A stored 0 counts as unset, so the field shows the peak value instead. For example, a
      // stored 0 with a peak of 250 displays 250.
      i = localVpnSystemOption.getMaxWebvpnSessionLimit();
      
      int j = getWebvpnSessionLimit(localVpnSystemOption);
      if (i == 0) {
        i = j;
      }
      form.sessionsField.setText("" + i);
    }
    else
    {
      i = localVpnSystemOption.getAnyconnectLimit().getValue().intValue();
      int k = localVpnSystemOption.getOtherVpnLimit().getValue().intValue();
      
      int m = getPremiumSessionLimit(localVpnSystemOption);
      int i1 = getOtherVpnLimit(localVpnSystemOption);
      if (i == 0) {
        i = m;
      }
      // The other-VPN fallback applies only where the device supports that limit; otherwise a
      // stored 0 is shown as 0.
      if ((k == 0) && (MainFrameController.currentDevice().supportsOtherVpnLimit())) {
        k = i1;
      }
      form.anyConnectField.setText("" + i);
      form.otherSessionsField.setText("" + k);
    }
  }
  
  @Override
  public void onUpdate()
  {
    VpnSystemOption localVpnSystemOption = getDeviceConfig();
    if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
      // This relies on isValid() having accepted the text, because parseInt throws
      // NumberFormatException on non-numeric input.
      localVpnSystemOption.setMaxWebvpnSessionLimit(Integer.parseInt(form.sessionsField.getText()));
    } else {
      localVpnSystemOption.getAnyconnectLimit().setValue(Integer.parseInt(form.anyConnectField.getText()));
      // The other-VPN value is written back even when the device lacks that limit, and in that
      // case isValid() skipped its range check.
      localVpnSystemOption.getOtherVpnLimit().setValue(Integer.parseInt(form.otherSessionsField.getText()));
    }
  }
  
  @Override
  public boolean isValid()
  {
    VpnSystemOption localVpnSystemOption = getDeviceConfig();
    if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2))
    {
      // The upper bound is the peak value, which getWebvpnSessionLimit() may have filled in during
      // onOpen().
      if (!MessageDialogs.validateRange(form, form.sessionsField, localVpnSystemOption.getMinSessions(), localVpnSystemOption.getPeakSessions())) {
        return false;
      }
    }
    else
    {
      if (!MessageDialogs.validateRange(form, form.anyConnectField, localVpnSystemOption.getAnyconnectLimit().getMinValue(), localVpnSystemOption.getAnyconnectLimit().getMaxValue())) {
        return false;
      }
      if ((MainFrameController.currentDevice().supportsOtherVpnLimit()) && (!MessageDialogs.validateRange(form, form.otherSessionsField, localVpnSystemOption.getOtherVpnLimit().getMinValue(), localVpnSystemOption.getOtherVpnLimit().getMaxValue()))) {
        return false;
      }
    }
    return true;
  }
  
  private static VpnSystemOption getDeviceConfig()
  {
    return MainFrameController.currentDevice().getVpnSystemOption();
  }
  
  /**
   * Fills in the peak session count on demand. A 0 triggers a CLI query and the result is stored
   * back, so later calls reuse it unless the query also returned 0.
   */
  private static int getWebvpnSessionLimit(VpnSystemOption paramVpnSystemOption)
  {
    int i = paramVpnSystemOption.getPeakSessions();
    if (i == 0)
    {
      i = fetchDeviceLimit("max-webvpn-session-limit");
      paramVpnSystemOption.setPeakSessions(i);
    }
    return i;
  }
  
  private static int getPremiumSessionLimit(VpnSystemOption paramVpnSystemOption)
  {
    // Same on-demand pattern for the AnyConnect maximum, stored into the IntRangeValue that
    // isValid() reads as its upper bound.
    IntRangeValue localIntRangeValue = paramVpnSystemOption.getAnyconnectLimit();
    int i = localIntRangeValue.getMaxValue();
    if (i == 0)
    {
      i = fetchDeviceLimit("max-anyconnect-premium-or-essentials-limit");
      localIntRangeValue.setMaxValue(i);
    }
    return i;
  }
  
  public static int getOtherVpnLimit(VpnSystemOption paramVpnSystemOption)
  {
    // Public form of the same pattern for the other-VPN maximum.
    IntRangeValue localIntRangeValue = paramVpnSystemOption.getOtherVpnLimit();
    int i = localIntRangeValue.getMaxValue();
    if (i == 0)
    {
      i = fetchDeviceLimit("max-other-vpn-limit");
      localIntRangeValue.setMaxValue(i);
    }
    return i;
  }
  
  // Asks the device CLI for the allowed range of the given session limit option
  private static int fetchDeviceLimit(String paramString)
  {
    // The device is queried for the given option name; the result is 0 until a value is parsed.
    VpnSystemOption localVpnSystemOption = getDeviceConfig();
    int i = 0;
    if (i == 0)
    {
      // The trailing "?" asks for the option's help text, which parseLimit() then scans for a
      // range.
      String[] arrayOfString = { "configure term", "vpn-sessiondb " + paramString + " ?", "exit" };
      try
      {
        String str = MainFrameController.getInstance().getConnectionSettings().executeSync(arrayOfString);
        i = parseLimit(str);
      }
      catch (Exception localException)
      {
        // Any failure is printed and leaves the result 0, which callers treat as unknown.
        localException.printStackTrace();
      }
    }
    return i;
  }
  
  // Extracts the upper bound from a range hint such as "<1-N>"
  private static int parseLimit(String paramString)
  {
    // A reply containing <1-250> yields 250. Only the first match counts, and a reply without the
    // pattern gives 0.
    Pattern localPattern = Pattern.compile("<1-(\\d+)>");
    Matcher localMatcher = localPattern.matcher(paramString);
    if (localMatcher.find()) {
      return Integer.parseInt(localMatcher.group(1));
    }
    return 0;
  }
}
