package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: VpnWizardLaunchPanel.java</p>
 *
 * <p>Description: Panel that shows the VPN Wizard intro and whose button launches the
 * VPN Wizard.</p>
 */

public class VpnWizardLaunchPanel extends ChangeApplier implements ActionListener {
  /**
   * Built once in the constructor and returned by getView on every call.
   */
  private VpnWizardIntroPanel wizardIntroPanel = null;
  /**
   * Constructor to create the panel.
   *
   * @param parent BasePanel parent of this panel.
   */
  public VpnWizardLaunchPanel(BasePanel2 parent) {
    super(parent);
    wizardIntroPanel = new VpnWizardIntroPanel();
    initialize();
  }

  /**
   * Performs any UI specific initialization after construction.
   */
  protected void initialize() {

  }

  /* (non-Javadoc)
   * @see com.cisco.pdm.gui.tabs.ChangeApplier#reset()
   */
  public void reset() {

  }

  /* (non-Javadoc)
   * @see com.cisco.pdm.gui.tabs.ChangeApplier#prepare()
   */
  public void prepare() {

  }

  /**
   * Returns the view itself that contains all of the visual controls.
   *
   * @return Panel the VPN Wizard intro panel.
   */
  public Panel getView() {
    return wizardIntroPanel;
  }

  /**
   * @return boolean Always returns true.
   */
  public boolean isBusy() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    // Only the tertiary button launches the wizard; other sources are ignored.
    if (event.getSource() == getTertiaryButton()) {
      launchWizard();
    }
  }

  /**
   * Launches the VPN Wizard as a modal dialog.
   */
  public void launchWizard() {
    // This check runs before the pending-changes check, so its message appears even when there are
    // unapplied changes.
    if (AppContext.getMainInstance().getDevice().eventLog.getEnabled()) {
      PromptDialog.displayMessage (this,  FirewallUtils.getProductName () + " has found that the Easy VPN Remote feature is enabled on your firewall. VPN Wizard, which configures your firewall as a VPN headend device, is disabled as a result.", 2);
      return;
    }
    // The wizard is not opened while checkPendingChanges reports false.
    if (!AppContext.getMainInstance().checkPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.")) {
      return;
    }
    ModalDialog wizardDialog = new ModalDialog(CliContext.getFrame(), "VPN Wizard", true);
    VpnWizardFrame wizardFrame = new VpnWizardFrame();
    // The VpnWizardPanel2 instance is not kept here; it is handed the frame, the device and the
    // dialog.
    new VpnWizardPanel2(wizardFrame, AppContext.getMainInstance().getDevice(), wizardDialog);
    // The dialog takes the frame's 688x526 size before the frame is added to it.
    wizardDialog.setSize(wizardFrame.getSize());
    wizardDialog.add(wizardFrame);
    // This comes last, so the dialog is shown only after everything is built.
    wizardDialog.setVisible(true);
  }

  /**
   * Shows only the button that launches the VPN Wizard.
   */
  public void onEnter() {
    // Hides the primary and secondary buttons so only the launch button remains.
    getTertiaryButton().setVisible(true);
    getTertiaryButton().setLabel("Launch VPN Wizard");
    getTertiaryButton().addActionListener(this);
    getPrimaryButton().setVisible(false);
    getSecondaryButton().setVisible(false);
  }
}
