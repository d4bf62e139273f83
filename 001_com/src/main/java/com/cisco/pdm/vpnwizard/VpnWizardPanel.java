/*
 * Panel-controller page whose role is to open the VPN wizard in a modal dialog. onClose turns the
 * controller's extra button into the launch button and hides the apply and reset buttons.
 * actionPerformed then calls launchWizard when that button fires. The content is a fixed
 * VpnIntroPanel, and onUpdate, onOpen and initWizard do nothing.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VpnWizardPanel extends PanelController implements ActionListener
{
   public VpnWizardPanel(TabPage initPage, ManagerApplet config)
   {
      super(initPage, config);

      wizardPage = new VpnIntroPanel();
      initWizard();
   }

   protected void initWizard()
   {
   }

   @Override
   public void onUpdate()
   {
   }

   @Override
   public void onOpen()
   {
   }

   @Override
   public Container createContent()
   {
      return wizardPage;
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // The source is compared by identity, so only the extra button launches the wizard.
      if (e.getSource() == this.getExtraButton()) {
         launchWizard();
      }
   } //actionPerformed()

   /**
    * Stops with a message when the device's VPN client setting is enabled, and then requires
    * applyPendingChanges to succeed before any dialog is built.
    */
   public void launchWizard()
   {
      // Stops before pending changes are touched when Easy VPN Remote (vpnclient) is enabled.
      if (MainFrameController.currentDevice().getCommandRegistry().getVpnClientConfig().isEnabled()) {
         StandardDialog2.showMessage
            (this, 
             AsdmDeviceUtils.getProductName() + " has found that the Easy VPN Remote feature is enabled " +
             "on your firewall. VPN Wizard, which configures your firewall as a VPN headend device, is " +
             "disabled as a result.", 
             2);
         return;
      }

      if (!MainFrameController.getInstance2().applyPendingChanges(
            "There are changes to the configuration that have not been applied to the " +
            "device.  Please apply or discard the changes before proceeding further.")) {
         return;
      }
      
      // The dialog is modal, so setVisible below blocks until it closes; its size is copied from
      // the wizard once the wizard has been constructed.
      TitledDialog wizardHolder = new TitledDialog(DeviceContext.sessionLabel(), "VPN Wizard", true);
      VpnWizard2 wizard = new VpnWizard2(wizardHolder, this.getContext());

      wizardHolder.setSize(wizard.getSize());
      wizardHolder.getContentPane().add(wizard);

      wizardHolder.setVisible(true);
   } //launchWizard()

   @Override
   public void onClose()
   {
      this.getExtraButton().setVisible(true);
      this.getExtraButton().setText("Launch VPN Wizard");
      // This listener ties the extra button to launchWizard through actionPerformed.
      this.getExtraButton().addActionListener(this);

      this.getApplyButton().setVisible(false);
      this.getResetButton().setVisible(false);
   }

   private VpnIntroPanel wizardPage = null;
}
