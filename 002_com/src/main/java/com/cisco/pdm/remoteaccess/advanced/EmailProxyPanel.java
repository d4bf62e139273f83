/*
 * Edits the authentication options of the POP3S, IMAP4S and SMTPS mail proxies as check boxes.
 * loadFromConfig copies each flag from the device's VPN system options into its box and
 * saveToConfig writes each box back the same way. The three accessors fetch the settings object
 * from the device on every call rather than holding it. Any box change enables Apply through
 * itemStateChanged, and validateInput warns about AAA without a server group and insists on at
 * least one SMTPS method.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.vpn.EmailProxyAuthSettings;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EmailProxyPanel extends ConfigPanel implements ItemListener {

   /**
    * Holds the ten check boxes and is the container returned by getPanel.
    */
   private EmailProxyForm form;

   public EmailProxyPanel(PageHost owner, ManagerApplet context) {
      super(owner, context);
      form = new EmailProxyForm();
      // Because listeners are added here, setting boxes in loadFromConfig also fires them whenever
      // a box's state changes.
      registerListeners();
   }

   /**
    * All ten boxes share this panel as their listener.
    */
   private void registerListeners() {
      form.pop3AaaCheck.addItemListener(this);
      form.pop3CertificateCheck.addItemListener(this);
      form.pop3MailhostCheck.addItemListener(this);

      form.imapAaaCheck.addItemListener(this);
      form.imapCertificateCheck.addItemListener(this);
      form.imapMailhostCheck.addItemListener(this);

      form.smtpAaaCheck.addItemListener(this);
      form.smtpCertificateCheck.addItemListener(this);
      form.smtpMailhostCheck.addItemListener(this);
      form.smtpPiggybackCheck.addItemListener(this);
   }

   /**
    * Looked up on each call, so reads and writes go to the device's current settings object.
    */
   protected EmailProxyAuthSettings pop3Settings() {
      return AsdmMainWindow.getFirePowerDevice().getVpnSystemOptions().getPop3sSettings();
   }

   protected EmailProxyAuthSettings imapSettings() {
      return AsdmMainWindow.getFirePowerDevice().getVpnSystemOptions().getImap4sSettings();
   }

   protected EmailProxyAuthSettings smtpSettings() {
      return AsdmMainWindow.getFirePowerDevice().getVpnSystemOptions().getSmtpsSettings();
   }

   @Override
   public void saveToConfig() {
      // Only the flags are written; the AAA server group is only read, in validateInput.
      pop3Settings().setAaaEnabled(form.pop3AaaCheck.isSelected());
      pop3Settings().setCertificateEnabled(form.pop3CertificateCheck.isSelected());
      pop3Settings().setMailhostEnabled(form.pop3MailhostCheck.isSelected());

      imapSettings().setAaaEnabled(form.imapAaaCheck.isSelected());
      imapSettings().setCertificateEnabled(form.imapCertificateCheck.isSelected());
      imapSettings().setMailhostEnabled(form.imapMailhostCheck.isSelected());

      smtpSettings().setAaaEnabled(form.smtpAaaCheck.isSelected());
      smtpSettings().setCertificateEnabled(form.smtpCertificateCheck.isSelected());
      smtpSettings().setMailhostEnabled(form.smtpMailhostCheck.isSelected());
      smtpSettings().setPiggybackEnabled(form.smtpPiggybackCheck.isSelected());
   }

   @Override
   public void loadFromConfig() {
      form.pop3AaaCheck.setSelected(pop3Settings().isAaaEnabled());
      form.pop3CertificateCheck.setSelected(pop3Settings().isCertificateEnabled());
      form.pop3MailhostCheck.setSelected(pop3Settings().isMailhostEnabled());

      form.imapAaaCheck.setSelected(imapSettings().isAaaEnabled());
      form.imapCertificateCheck.setSelected(imapSettings().isCertificateEnabled());
      form.imapMailhostCheck.setSelected(imapSettings().isMailhostEnabled());

      form.smtpAaaCheck.setSelected(smtpSettings().isAaaEnabled());
      form.smtpCertificateCheck.setSelected(smtpSettings().isCertificateEnabled());
      form.smtpMailhostCheck.setSelected(smtpSettings().isMailhostEnabled());
      form.smtpPiggybackCheck.setSelected(smtpSettings().isPiggybackEnabled());
   }

   @Override
   public Container getPanel() {
      return form;
   }

   @Override
   public boolean validateInput() {
      // The three AAA checks only show a message and never return false, so a missing server group
      // does not fail validation.
      if (form.pop3AaaCheck.isSelected()) {
         if (pop3Settings().getAaaServerGroup().length() == 0) {
            MessageDialogs.showMessage(this,
                  "You have enabled POP3S AAA Authentication, but the Authentication Server Group is not configured."
                        + "  Go to Configuration > Remote Access VPN > Advanced > E-mail Proxy > AAA to configure it.",
                  1);
         }
      }
      if (form.imapAaaCheck.isSelected()) {
         if (imapSettings().getAaaServerGroup().length() == 0) {
            MessageDialogs.showMessage(this,
                  "You have enabled IMAP4S AAA Authentication, but the Authentication Server Group is not configured."
                        + "  Go to Configuration > Remote Access VPN > Advanced > E-mail Proxy > AAA to configure it.",
                  1);
         }
      }
      if (form.smtpAaaCheck.isSelected()) {
         if (smtpSettings().getAaaServerGroup().length() == 0) {
            MessageDialogs.showMessage(this,
                  "You have enabled SMTPS AAA Authentication, but the Authentication Server Group is not configured."
                        + "  Go to Configuration > Remote Access VPN > Advanced > E-mail Proxy > AAA to configure it.",
                  1);
         }
      }
      // SMTPS needs one of its four methods; any one selected passes.
      if (form.smtpAaaCheck.isSelected() || form.smtpCertificateCheck.isSelected()
            || form.smtpPiggybackCheck.isSelected() || form.smtpMailhostCheck.isSelected()) {
         return true; // ok, at least one method is selected
      }
      // With none selected the user is asked; any answer other than 1 fails validation, while 1
      // turns on the AAA box and passes.
      int result = DialogHelper.showConfirmDialog(
            form,
            "Warning",
            "At least one SMTPS Authentication method must be enabled. The default is AAA.\n"
                  + "Do you want it to be selected?", 1);
      if (result != 1)
         return false;

      form.smtpAaaCheck.setSelected(true); // make aaa selected
      return true;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // The event itself is not inspected; every change enables Apply.
      getApplyButton().setEnabled(true);
   }
}
