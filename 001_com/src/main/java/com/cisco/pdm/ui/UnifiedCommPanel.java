package com.cisco.pdm.ui;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.phoneproxy.UcWizardFrame;
import com.cisco.pdm.phoneproxy.WizardController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel to configure unified communications feature.
 *
 */

public class UnifiedCommPanel extends JPanel {
  /** Empty text label. */
  WrappingLabel spacerText = new WrappingLabel();
  /** Text label for remote access. */
  JLabel remoteAccessLabel = new JLabel("Remote Access:");
  /** Text label telephony proxy function. */
  JLabel phoneProxyLabel = new JLabel("Phone Proxy");
  /** Text label for mobility function. */
  JLabel mobilityProxyLabel = new JLabel("Cisco Mobility Advantage Proxy");
  /** Text label for business functions. */
  JLabel businessLabel = new JLabel("Business-to-Business:");
  /** Text label for presence federation proxy. */
  JLabel presenceLabel = new JLabel("Cisco Presense Federation Proxy");
  /** Text for intercompany media engine proxy. */
  WrappingLabel intercompanyText =
      new WrappingLabel("Cisco Intercompany Media Engine Proxy");
  /** Button to start wizard. */
  JButton wizardButton = new JButton("Launch Unified Communication Wizard");
  /** Flag for enalble phone proxy. */
  boolean phoneProxyEnabled;
  /** Flag for Intercompany feature. */
  boolean businessCallsEnabled;

  /**
   * this panel handles configuration of Unified Communications.
   * @param mainWindow window passed to the wizard.
   * @param phoneProxyEnabled whether the phone proxy section is shown.
   * @param businessCallsEnabled whether the intercompany media engine section is shown.
   */
  public UnifiedCommPanel(ManagerApplet mainWindow,
                          boolean phoneProxyEnabled,
                          boolean businessCallsEnabled) {
    // Both flags are stored before buildLayout runs, because it reads them to decide whether to
    // show the phone proxy and intercompany sections.
    this.phoneProxyEnabled = phoneProxyEnabled;
    this.businessCallsEnabled = businessCallsEnabled;
    // add a listener to the wizard button to launch wizard
    try {
      buildLayout();
      wizardButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The wizard needs at least two interfaces. With fewer, a warning is shown and no dialog
          // is opened.
          if (WizardController
              .countStaticIpInterfaces(MainFrameController.currentDevice()) < 2) {
            MessageDialog.showLevelOwned(DeviceContext.sessionLabel(),
                "You must define at least two Interfaces to configure any of the Unified Communications Proxy Types.",
                2);
            return;
          }
          TitledDialog dialog =
              new TitledDialog(DeviceContext.sessionLabel(), "UC Wizard", true);
          UcWizardFrame frame = new UcWizardFrame(dialog, mainWindow);
          // The dialog takes the wizard frame's size before the frame is added to it.
          dialog.setSize(frame.getSize());
          dialog.getContentPane().add(frame);
          dialog.setVisible(true);
        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
    * Form builder panel for unified communication panel.
    * @throws Exception parent exception.
    */
  private void buildLayout() throws Exception {
    // Two indent columns and a filler: indent and unindent move the start column of the following
    // lines.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, indent, filler", this, true);

    // The intro text starts unindented so it can span the full width.
    builder.unindent();
    builder.appendLabel("Use this wizard to configure a proxy on the ASA for remote access or business-to-business communication:", 4);
    builder.indent();
    builder.appendSeparator("Business Function");
    builder.appendLabelLine("");
    remoteAccessLabel.setFont(DialogConstants.BOLD_FONT);
    builder.appendLineWithSpan(remoteAccessLabel, 3);
    builder.indent();
    builder.appendLabelLine("");
    if (phoneProxyEnabled) {
      phoneProxyLabel.setFont(DialogConstants.BOLD_FONT);
      builder.appendLineWithSpan(phoneProxyLabel, 2);
      builder.indent();
      builder.appendLine(new WrappingLabel(
          "Enables secure communication of remote IP phones with Cisco Unified Communications Manager"));
      builder.unindent();
    }
    mobilityProxyLabel.setFont(DialogConstants.BOLD_FONT);
    builder.appendLineWithSpan(mobilityProxyLabel, 2);
    builder.indent();
    builder.appendLine(new WrappingLabel(
        "Enables secure connectivity between Cisco Unified Mobile Communicator and Cisco Mobility Advantage server"));
    // Undoes the two indents added since the Remote Access heading, so Business-to-Business lines
    // up with it.
    builder.unindent(2);
    businessLabel.setFont(DialogConstants.BOLD_FONT);
    builder.appendLineWithSpan(businessLabel, 3);
    builder.indent();
    builder.appendLabelLine("");
    presenceLabel.setFont(DialogConstants.BOLD_FONT);
    builder.appendLineWithSpan(presenceLabel, 2);
    builder.indent();
    builder.appendLine(new WrappingLabel(
        "Enables communication between a Cisco Unified Presense server and a Microsoft OCS or LCS, or a Cisco Unified Presense server in different enterprise domains"));
    builder.unindent();
    if (businessCallsEnabled) {
      intercompanyText.setFont(DialogConstants.BOLD_FONT);
      builder.appendLineWithSpan(intercompanyText, 2);
      builder.indent();
      builder.appendLine(new WrappingLabel("Enables business-to-business calls through the Internet instead of the public switched telephone network"));
    }
    builder.appendParagraphGap();
    builder.unindent();
    // Fillers on both sides of a pref column centre the wizard button.
    ExtendedFormBuilder buttonPanel = new ExtendedFormBuilder("filler, pref, filler");
    buttonPanel.indent();
    buttonPanel.appendLine(wizardButton);
    builder.appendLineWithSpan(buttonPanel.getPanel(), 3);
  }
}
