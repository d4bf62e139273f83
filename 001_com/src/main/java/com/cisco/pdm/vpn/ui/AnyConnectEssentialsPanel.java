/*
 * Builds a settings form with a description, the Essentials check box, and an "SSL VPN Sessions"
 * section holding an info label with an in-app link and a session-check button. If the current
 * device's web VPN config reports host scanning enabled, a further section explains that
 * Essentials cannot be enabled and links to the page where that is turned off. The check box and
 * button are fields so other code can read the box and wire the button, since this constructor
 * attaches no listeners to them. The host-scan flag is read once, at construction, so the extra
 * section reflects the device state at that moment only.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AnyConnectEssentialsPanel extends JPanel
{
  private WrappingLabel description = new WrappingLabel("When AnyConnect is enabled, AnyConnect clients use Essentials mode, and clientless SSL VPN access is disabled. Otherwise, AnyConnect clients use SSL VPN.");
  public JCheckBox essentialsCheckBox = new JCheckBox("Enable AnyConnect Essentials");
  JButton checkSessionsButton = new JButton("Check Number of Clientless SSL Sessions");

  public AnyConnectEssentialsPanel()
  {
    // The anchor target is a '!'-separated path inside the application rather than a web address.
    String msg = "AnyConnect Essential mode cannot be enabled when there are active clientless SSL VPN "
      + "sessions on the device."
      + "   To view SSL VPN session details, go to <a href='Context!Monitoring!VPN!VPN Statistics!Sessions'>Monitoring > VPN > VPN Sessions</a>"
      + " and select \"Filter By\" Clientless SSL VPN.";
    HyperlinkLabel info = new HyperlinkLabel();
    info.setText(msg);


    ExtendedFormBuilder form = new ExtendedFormBuilder("pref:grow", this);

    form.appendLine(description);
    form.appendParagraphGap();
    form.appendLine(essentialsCheckBox);
    // An empty label line adds vertical space between the check box and the separator.
    form.appendLabelLine("");

    form.appendSeparator("SSL VPN Sessions");
    // A nested two-column builder lets the info label span both columns while the button keeps its
    // preferred width in the first.
    ExtendedFormBuilder prompt = new ExtendedFormBuilder("pref, filler", true);
    prompt.appendLineWithSpan(info, 2);
    prompt.appendParagraphGap();
    prompt.appendLine(checkSessionsButton);

    // The nested form is added to the outer form as a single line.
    form.appendLine(prompt.getPanel());


    // explain why Essentials cannot be enabled while Secure Desktop is active
    if (MainFrameController.currentDevice().getWebVpnConfig().getHostScanEnabled()) { // Secure Desktop (csd/hostscan) enabled
      HyperlinkLabel sdinfo = new HyperlinkLabel();
      // Uses the same in-application link form as the message above, pointing at the setup page.
      String sdmsg ="AnyConnect Essentials cannot be enabled when Cisco Secure Desktop is active."
          + " Go to<a href='Context!Configuration!Remote Access VPN!Secure Desktop Manager!Setup'> Configuration > Remote Access"
          + " VPN > Secure Desktop Manager > Setup</a> to disable Secure Desktop.";
      sdinfo.setText(sdmsg);
      form.appendSeparator("Cisco Secure Desktop");
      ExtendedFormBuilder secure = new ExtendedFormBuilder("pref, filler", true);
      secure.appendLineWithSpan(sdinfo, 2);
      form.appendLine(secure.getPanel());
    }
  }
}
