/*
 * Controller for the AnyConnect Essentials setting: the checkbox on AnyConnectEssentialsPanel is
 * loaded from the device's WebvpnConfig in onOpen and written back in onUpdate. Toggling the box
 * queries the live clientless session count and the device's host-scan flag. Depending on those,
 * it may ask for confirmation or refuse, and it enables the Apply button when the change is
 * accepted. A second button only reports the current session count in a dialog. Both the session
 * query and the capability probe send CLI commands to the connected device.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class ClientlessSslVpnPanel extends PanelController
{
  private final AnyConnectEssentialsPanel panel = new AnyConnectEssentialsPanel();

  /**
   * Captured once at construction from the device that is current then; onOpen, onUpdate and the
   * confirmation check all use this object, while the host-scan flag is read fresh on each click.
   */
  private final WebvpnConfig essentialsSettings = MainFrameController.currentDevice().getWebvpnConfig();

  public ClientlessSslVpnPanel(TabPage tabPage, ManagerApplet applet)
  {
    super(tabPage, applet);

    this.panel.essentialsCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A count of -1 means the query failed; since it is not 0, the confirmation below still
        // appears and, with host scan on, the change is refused.
        int sessionCount = ClientlessSslVpnPanel.getClientlessSessionCount();
        String msg;
        if (sessionCount < 0)
        {
          msg = "The number of clientless SSL VPN sessions in progress could not be determined. ";
        }
        else if (sessionCount == 1)
        {
          msg = "There is currently one clientless SSL VPN sessions in progress. ";
        }
        else {
          msg = "There are currenly " + sessionCount + " clientless SSL VPN sessions in progress. ";
        }

        boolean isHostScanEnabled = MainFrameController.currentDevice().getWebvpnConfig().getHostScanEnabled();

        // Confirmation is asked only when the box is being checked, the stored no-confirm value is
        // 1, and sessions are non-zero or unknown; unchecking skips both dialogs.
        if ((ClientlessSslVpnPanel.this.panel.essentialsCheckBox.isSelected()) && (ClientlessSslVpnPanel.this.essentialsSettings.getAnyConnectNoConfirm() == 1) && (sessionCount != 0))
        {
          int answer = FrameDialog.showConfirm(ClientlessSslVpnPanel.this.createContent(), "Enable AnyConnect Essentials", msg + 
            "Enable AnyConnect Essentials will close those sessions.\n" + 
            "Are you sure you still want to enable AnyConnect Essentials?", "No", "Yes", 1);

          // An answer of 1 reverts the checkbox and returns without touching Apply.
          if (answer == 1) {
            ClientlessSslVpnPanel.this.panel.essentialsCheckBox.setSelected(false);

            return;
          }
        }

        // With host scan on, enabling goes through only when the session count is exactly 0; any
        // other count, including -1, shows the blocking dialog and leaves Apply as it was while
        // the box stays checked.
        if ((isHostScanEnabled) && (ClientlessSslVpnPanel.this.panel.essentialsCheckBox.isSelected()))
        {
          int answer = FrameDialog.showConfirm(DeviceContext.sessionLabel(), "Secure Desktop and AnyConnect Essentials", 
            "Cisco Secure Desktop is enabled on this device. Cisco Secure Desktop will not work while AnyConnect Essentials is enabled.\n" + 
            "Are you sure you still want to enable AnyConnect Essentials?", "No", "Yes", 1);

          if (answer == 1) {
            ClientlessSslVpnPanel.this.panel.essentialsCheckBox.setSelected(false);

            return;
          }
          if (sessionCount == 0) {
            ClientlessSslVpnPanel.this.getApplyButton().setEnabled(true);
          }
          else {
            StandardDialog2 dialog = new StandardDialog2(DeviceContext.sessionLabel(), "SSL VPN Session in process", msg + 
              "AnyConnect Essentials can not be enabled until all these sessions are closed.", 2, null);

            dialog.setVisible(true);

            return;
          }
        }
        else
        {
          // Reached when host scan is off or the box was unchecked, so Apply is enabled with no
          // further check.
          ClientlessSslVpnPanel.this.getApplyButton().setEnabled(true);
        }
      }
    });
    this.panel.checkSessionsButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int sessionCount = ClientlessSslVpnPanel.getClientlessSessionCount();

        String msg = null;

        // -1, 0, 1 and larger counts each get their own wording.
        if (sessionCount < 0)
          msg = "The number of active SSL VPN sessions could not be determined.";
        else if (sessionCount == 0)
          msg = "There is no active SSL VPN session.";
        else if (sessionCount > 1)
          msg = "There are " + sessionCount + " active SSL VPN sessions.";
        else {
          msg = "There is 1 active SSL VPN session.";
        }

        StandardDialog2 dialog = new StandardDialog2(DeviceContext.sessionLabel(), "Clientless SSL VPN Sessions", msg, 0, null);

        dialog.setVisible(true);
      }
    });
  }

  @Override
  public Container createContent()
  {
    return this.panel;
  }

  @Override
  public void onOpen()
  {
    // The device is probed only while the stored value is -1; once the setter has stored a result,
    // later openings reuse it.
    if (this.essentialsSettings.getAnyConnectNoConfirm() == -1) {
      this.essentialsSettings.setAnyConnectNoConfirm(supportsNoConfirm());
    }

    this.panel.essentialsCheckBox.setSelected(this.essentialsSettings.getAnyConnectEssentials());
  }

  @Override
  public void onUpdate()
  {
    // Only the Essentials flag is written back; the no-confirm value keeps what onOpen set.
    this.essentialsSettings.setAnyConnectEssentials(this.panel.essentialsCheckBox.isSelected());
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  /**
   * Reads the number after the first ':' that follows "Clientless". For example, "Clientless: 3"
   * yields 3. Returns 0 when the label is absent or when it sits at index 0, and -1 on any exception.
   */
  public static int getClientlessSessionCount() {
    int count = 0;

    CommandExecutor cmdexec = MainFrameController.getConfigHelper();
    try {
      // Any exception from the command or the parsing below, including a missing token after the
      // label or non-numeric text, is caught and turns the result into -1.
      String cmdOutput = cmdexec.handleWithTimeout("show vpn-sessiondb summary");

      // The session count follows the first ':' after the "Clientless" label
      int clientlessIndex = cmdOutput.indexOf("Clientless");
      if (clientlessIndex > 0) {
        String substr = cmdOutput.substring(clientlessIndex);
        StringTokenizer st = new StringTokenizer(substr, ":");

        // The first token is the text up to the first ':'; the second is the text up to the next
        // ':' or the end, trimmed and then parsed.
        st.nextToken();
        String value = st.nextToken().trim();
        count = Integer.parseInt(value);
      }
    } catch (Exception e) {
      e.printStackTrace();
      count = -1;
    }

    return count;
  }
  private boolean supportsNoConfirm() {
    // Enters configuration mode and the webvpn submode, then asks for help on
    // anyconnect-essentials; the reply is searched for the "/noconfirm" option, and any exception
    // yields false.
    String[] cmds = { "configure term", "webvpn", "anyconnect-essentials ?" };
    try
    {
      String ret = MainFrameController.getInstance().getConnectionSettings().executeSync(cmds);
      return ret.indexOf("/noconfirm") >= 0;
    } catch (Exception e) {
      e.printStackTrace();
    }return false;
  }
}
