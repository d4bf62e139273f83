/*
 * Binds a certificate-authority server form to the current device's CA server configuration and
 * SMTP server settings. refresh copies the stored values into the fields and starts a background
 * worker that runs a show command; its first output line decides firstTime, and firstTime governs
 * whether the issuer name and passphrase stay editable. validateForm checks every field in a fixed
 * order and stops at the first error dialog. saveFields then copies only the enabled fields back
 * into the configuration objects. Key and action listeners enable the apply button on any edit,
 * and the delete action can remove the server from the device.
 */
package com.cisco.pdm.ipsec;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.SmtpServer;
import com.cisco.pdm.pdmdata.crypto.CaServerConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.JButton;

/**
 * Acts as a wizard or dialog page (ReorderableItems), as the worker callback for the certificate
 * query, and as its own key and action listener. The form's enabled state comes from three inputs:
 * the config's rollover flag, the enable checkbox and firstTime.
 */
public class CertificateAuthorityPanel2 implements ReorderableItems, ActionListener, KeyListener, WorkerCallback {
   /**
    * The Swing form whose fields this controller reads, writes, enables and disables; created once
    * in the constructor.
    */
   private CertificateAuthorityPanel form = null;
   private ManagerApplet parent = null;
   private JButton applyButton;
   /**
    * Config object edited by the form; saveFields fetches it again from the current device before
    * writing.
    */
   private CaServerConfig caConfig;
   private SmtpServer settings;
   /**
    * Trimmed output of the show command, filled by doWork and read by onComplete; an empty string
    * means no result.
    */
   private String caServerOutput = "";
   /**
    * True until onComplete finds an existing local CA certificate; the delete action sets it back
    * to true.
    */
   private boolean firstTime = true;
   /**
    * Holds the directory browser state shown by the Browse button; fileHelper shares it to answer
    * directory checks.
    */
   DirectoryBrowserPanel browserState = null;
   FileManagementController fileHelper = null;

   /**
    * The order matters: form, config references and file helper must exist before addListeners
    * wires and fills the form. The fields are not filled here; refresh or refreshSettings does
    * that.
    */
   public CertificateAuthorityPanel2(ManagerApplet parent) {
      this.form = new CertificateAuthorityPanel(parent);
      this.parent = parent;
      this.caConfig = MainFrameController.currentDevice().getExtraSettings().getCaServerConfig();
      this.settings = MainFrameController.currentDevice().getExtraSettings().getSmtpServer();
      this.browserState = new DirectoryBrowserPanel();
      this.fileHelper = new FileManagementController(this.browserState, parent);
      this.addListeners();
   }

   @Override
   public void doWork(Object arg) throws Exception {
      if (WorkerTask.isInterrupted2()) {
         return;
      } else {
         try {
            this.caServerOutput = MainFrameController.getConfigHelper().handle("sh crypto ca server certificate").trim();
         } catch (Exception e) {
            this.caServerOutput = "";
            e.printStackTrace();
         }

      }
   }

   @Override
   public void onComplete(boolean normalCompletion, boolean userInitiated) {
      if (this.caServerOutput != null && this.caServerOutput.length() != 0) {
         BufferedReader caOutputReader = new BufferedReader(new StringReader(this.caServerOutput));

         try {
            // The first non-empty line tells whether a local CA certificate already exists.
            String line = caOutputReader.readLine();
            while (true) {
               if (line != null && !line.equals("")) {
                  if (line.startsWith("Current Local CA Certificate")) {
                     this.firstTime = false;
                  }
                  break;
               }
               line = caOutputReader.readLine();
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            try {
               caOutputReader.close();
            } catch (Exception e) {
               e.printStackTrace();
            }

         }

      }

      this.updateControls();
   }

   /**
    * Does nothing while failover is enabled, so the form keeps whatever it last showed.
    */
   public void refresh() {
      if (!this.form.failoverEnabled) {
         // The worker sets firstTime only in onComplete, which updates the controls again. The
         // controls set below use whatever value firstTime has at this moment.
         WorkerTask.start(this);
         // The checkbox is stored inverted: selected means the config's shutdown flag is false.
         // saveFields writes it back with the same inversion.
         this.form.enableCaCheckBox.setSelected(!this.caConfig.isShutdown());
         this.updateControls();
         this.refreshSettings();
      }

   }

   /**
    * Sets the checkbox with the same inversion as refresh, so it is safe to call on its own. It
    * then loads the SMTP host and every CA field.
    */
   public void refreshSettings() {
      this.form.enableCaCheckBox.setSelected(!this.caConfig.isShutdown());
      this.form.smtpServerField.getTextEditor().setText(this.settings.getHostAddress());
      this.populateFields();
   }

   /**
    * Converts numeric values to text with "" + value. The key-size combos are therefore selected
    * by strings such as "1024", which must match the combo items exactly.
    */
   public void populateFields() {
      this.form.passphraseField.setText(this.caConfig.getShutdownPassphrase());
      this.form.confirmPassphraseField.setText(this.caConfig.getShutdownPassphrase());
      this.form.issuerNameField.setText(this.caConfig.getIssuerName());
      this.form.clientKeySizeCombo.setSelectedItem("" + this.caConfig.getKeySize());
      this.form.caKeySizeCombo.setSelectedItem("" + this.caConfig.getKeySizeServer());
      this.form.caLifetimeField.setText("" + this.caConfig.getCaLifetime());
      this.form.clientLifetimeField.setText("" + this.caConfig.getCertLifetime());
      this.form.fromAddressField.setText(this.caConfig.getSmtpFromAddress());
      this.form.subjectField.setText(this.caConfig.getSmtpSubject());
      this.form.crlUrlField.setText(this.caConfig.getCdpUrl());
      this.form.publishInterfaceCombo.setSelectedItem(this.caConfig.getPublishCrlTarget());
      this.form.crlPublishPanel.setText("" + this.caConfig.getPublishCrlPort());
      this.form.crlLifetimeField.setText("" + this.caConfig.getCrlLifetime());
      this.form.databaseLocationField.setText(this.caConfig.getDatabasePath());
      this.form.defaultSubjectField.setText(this.caConfig.getSubjectNameDefault());
      this.form.enrollmentPeriodField.setText("" + this.caConfig.getEnrollmentRetrieval());
      this.form.otpExpirationField.setText("" + this.caConfig.getOtpExpiration());
      this.form.reminderDaysField.setText("" + this.caConfig.getRenewalReminder());
   }

   /**
    * Call only after validateForm has returned true. Every enabled numeric field goes through
    * Integer.parseInt, and non-numeric text would throw NumberFormatException part-way through,
    * leaving earlier setters applied. Fields that are disabled keep their stored values.
    */
   public void saveFields() {
      if (!this.form.failoverEnabled) {
         // Fetched again so the writes land in the device's current config objects rather than in
         // references taken at construction.
         this.caConfig = MainFrameController.currentDevice().getExtraSettings().getCaServerConfig();
         this.settings = MainFrameController.currentDevice().getExtraSettings().getSmtpServer();
         if (this.form.smtpServerField.getTextEditor().getText().length() == 0) {
            this.settings.setHostAddress("");
         } else {
            // parseAddress can throw IllegalArgumentException; validateForm runs the same parse
            // first and shows that error on the field.
            this.settings.setHostAddress(this.form.smtpServerField.parseAddress(1).toString());
         }

         if (this.form.passphraseField.isEnabled()) {
            this.caConfig.setShutdownPassphrase(this.form.passphraseField.getText());
         }

         if (this.form.issuerNameField.isEnabled()) {
            this.caConfig.setIssuerName(this.form.issuerNameField.getText());
         }

         if (this.form.caLifetimeField.isEnabled()) {
            this.caConfig.setCaLifetime(Integer.parseInt(this.form.caLifetimeField.getText()));
         }

         if (this.form.clientKeySizeCombo.isEnabled()) {
            // The combo items are strings, so the selected item is cast and parsed; the CA key
            // size below works the same way.
            this.caConfig.setKeySize(Integer.parseInt((String)this.form.clientKeySizeCombo.getSelectedItem()));
         }

         if (this.form.caKeySizeCombo.isEnabled()) {
            this.caConfig.setKeySizeServer(Integer.parseInt((String)this.form.caKeySizeCombo.getSelectedItem()));
         }

         // The shutdown flag is always written, even when the other fields are disabled.
         this.caConfig.setShutdown(!this.form.enableCaCheckBox.isSelected());
         if (this.form.fromAddressField.isEnabled()) {
            this.caConfig.setSmtpFromAddress(this.form.fromAddressField.getText());
         }

         if (this.form.subjectField.isEnabled()) {
            this.caConfig.setSmtpSubject(this.form.subjectField.getText());
         }

         if (this.form.clientLifetimeField.isEnabled()) {
            this.caConfig.setCertLifetime(Integer.parseInt(this.form.clientLifetimeField.getText()));
         }

         if (this.form.crlUrlField.isEnabled()) {
            this.caConfig.setCdpUrl(this.form.crlUrlField.getText());
         }

         if (this.form.publishInterfaceCombo.isEnabled()) {
            this.caConfig.setPublishCrlTarget((String)this.form.publishInterfaceCombo.getSelectedItem());
         }

         // This field is enabled only while the publish interface is not "None", so with "None"
         // the stored port is kept.
         if (this.form.crlPublishPanel.isEnabled()) {
            this.caConfig.setPublishCrlPort(Integer.parseInt(this.form.crlPublishPanel.getText()));
         }

         if (this.form.crlLifetimeField.isEnabled()) {
            this.caConfig.setCrlLifetime(Integer.parseInt(this.form.crlLifetimeField.getText()));
         }

         if (this.form.databaseLocationField.isEnabled()) {
            this.caConfig.setDatabasePath(this.form.databaseLocationField.getText());
         }

         if (this.form.defaultSubjectField.isEnabled()) {
            this.caConfig.setSubjectNameDefault(this.form.defaultSubjectField.getText());
         }

         if (this.form.enrollmentPeriodField.isEnabled()) {
            this.caConfig.setEnrollmentRetrieval(Integer.parseInt(this.form.enrollmentPeriodField.getText()));
         }

         if (this.form.otpExpirationField.isEnabled()) {
            this.caConfig.setOtpExpiration(Integer.parseInt(this.form.otpExpirationField.getText()));
         }

         if (this.form.reminderDaysField.isEnabled()) {
            this.caConfig.setRenewalReminder(Integer.parseInt(this.form.reminderDaysField.getText()));
         }

         // Marks the server as configured once anything changed. updateControls treats the
         // rollover flag as "server configured", so the next update shows the delete button and
         // applies the checkbox-based enabling.
         if (!this.caConfig.isRolloverEnabled() && this.caConfig.isModified()) {
            this.caConfig.setRolloverEnabled(true);
         }

      }
   }

   /**
    * Splits on commas, and each part on its first "=". A part passes only if its trimmed key is
    * CN, OU, O, C, St, L, SN, T or EA (ignoring case) and it has a non-empty value. Example:
    * "CN=host, O=Org" passes, while "CN=" gives right "=" and "CN" gives right "", and both fail.
    * Empty text has no tokens and returns true. The error message rebuilds the failing part from
    * left and right.
    */
   public boolean validateX500Name(String text, String description) {
      StringTokenizer t = new StringTokenizer(text, ",");

      while(t.hasMoreElements()) {
         String[] token = t.nextToken().split("=", 2);
         String left = token[0];
         String right = token.length == 1 ? "" : "=" + token[1];
         if (left.trim().compareToIgnoreCase("CN") != 0 && left.trim().compareToIgnoreCase("OU") != 0 && left.trim().compareToIgnoreCase("O") != 0 && left.trim().compareToIgnoreCase("C") != 0 && left.trim().compareToIgnoreCase("St") != 0 && left.trim().compareToIgnoreCase("L") != 0 && left.trim().compareToIgnoreCase("SN") != 0 && left.trim().compareToIgnoreCase("T") != 0 && left.trim().compareToIgnoreCase("EA") != 0 || right.equals("") || right.equals("=")) {
            StandardDialog2.showTitledMessage(this, "Error", "'" + left + right + "' is not a valid " + description + ". It must be in X.500 (LDAP) format.", 2);
            return false;
         }
      }

      return true;
   }

   /**
    * Always passes during failover. Otherwise the checks run in this order: passphrase, CRL port,
    * issuer name, CDP URL, CA lifetime, client lifetime, CRL lifetime, database path, default
    * subject, enrollment period, OTP expiration, reminder, SMTP address. It returns false at the
    * first failure after showing a dialog. A successful run also rewrites the database location
    * field.
    */
   public boolean validateForm() {
      if (this.form.failoverEnabled) {
         return true;
      } else {
         String passPhraseText = this.form.passphraseField.getText();
         if (this.form.passphraseField.isEnabled()) {
            // An empty passphrase is accepted only when a local CA certificate already exists,
            // that is, when firstTime is false.
            if (passPhraseText.length() == 0 && this.firstTime) {
               StandardDialog2.showMessage(this.form, "Please enter a passphrase to protect the private key. Passphrase must be more than 7 characters.", 2);
               return false;
            }

            // Length 1 to 7 is rejected; for example "abc1234" (7 characters) fails and "abc12345"
            // (8) passes.
            if (passPhraseText.length() <= 7 && passPhraseText.length() > 0) {
               StandardDialog2.showMessage(this.form, "Passphrase must be more than 7 characters.", 2);
               return false;
            }

            if (!passPhraseText.equals(this.form.confirmPassphraseField.getText())) {
               StandardDialog2.showMessage(this.form, "The two passphrases you entered did not match. Please re-enter your passphrase.", 2);
               return false;
            }
         }

         // The port is checked only when an interface is chosen, and it is checked even if its
         // field is disabled.
         if (!this.form.publishInterfaceCombo.getSelectedItem().equals("None")) {
            int targetPort;
            try {
               targetPort = Integer.parseInt(this.form.crlPublishPanel.getText());
            } catch (NumberFormatException e) {
               StandardDialog2.showMessage(this.form, "Publish CRL Port must be in the range of 1 to 65535.", 2);
               return false;
            }
            // The char literal equals 65535, so the accepted range is 1 to 65535 as the message
            // says.
            if (targetPort > '\uffff' || targetPort < 1) {
               StandardDialog2.showMessage(this.form, "Publish CRL Port must be in the range of 1 to 65535.", 2);
               return false;
            }
         }

         if (!this.validateX500Name(this.form.issuerNameField.getText(), "issuer name")) {
            return false;
         } else {
            String cdpURL = this.form.crlUrlField.getText();
            // The prefix check is case-sensitive; an empty URL is allowed.
            if (cdpURL.length() != 0 && !cdpURL.startsWith("http://")) {
               StandardDialog2.showMessage(this.form, "The CRL Distribution Point URL must begin with http:// ", 2);
               return false;
            } else {
               int ca_lifetime = 0;

               try {
                  ca_lifetime = Integer.parseInt(this.form.caLifetimeField.getText());
               } catch (NumberFormatException e) {
                  StandardDialog2.showMessage(this.form, "The CA Certificate Lifetime must be from 1 to 3650", 2);
                  return false;
               }

               if (ca_lifetime >= 1 && ca_lifetime <= 3650) {
                  int this_cert_lifetime = 0;

                  try {
                     this_cert_lifetime = Integer.parseInt(this.form.clientLifetimeField.getText());
                  } catch (NumberFormatException e) {
                     StandardDialog2.showMessage(this.form, "The Client Certificate Lifetime must be from 1 to 3650", 2);
                     return false;
                  }

                  if (this_cert_lifetime >= 1 && this_cert_lifetime <= 3650) {
                     int crl_lifetime = 0;

                     try {
                        crl_lifetime = Integer.parseInt(this.form.crlLifetimeField.getText());
                     } catch (NumberFormatException e) {
                        StandardDialog2.showMessage(this.form, "The CRL Lifetime must be from 1 to 720", 2);
                        return false;
                     }

                     if (crl_lifetime >= 1 && crl_lifetime <= 720) {
                        // After trimChar and the appended "/", a result of exactly "/" means no
                        // directory was given. A non-empty value always ends in a single appended
                        // slash, for example "/" after trimming "dir".
                        String dbPath = this.fileHelper.trimChar(this.form.databaseLocationField.getText(), '/');
                        dbPath = dbPath + "/";
                        if (dbPath.equals("/")) {
                           StandardDialog2.showMessage(this.form, "Please specify Database Storage Location directory on flash file system.", 2);
                           return false;
                        } else if (!this.fileHelper.directoryExists(dbPath)) {
                           // A missing directory is accepted only when the typed path equals the
                           // default path (ignoring case) and the stored path is also the default.
                           // In that case the field is reset to the default spelling.
                           if (!dbPath.equalsIgnoreCase(this.caConfig.defaultDatabasePath()) || !this.caConfig.defaultDatabasePath().equals(this.caConfig.getDatabasePath())) {
                              StandardDialog2.showMessage(this.form, "Specified Database Storage Location directory does not exist on flash file system.", 2);
                              return false;
                           }

                           this.form.databaseLocationField.setText(this.caConfig.defaultDatabasePath());
                        } else {
                           // Writes the normalized path back so saveFields stores it with the
                           // trailing slash.
                           this.form.databaseLocationField.setText(dbPath);
                        }

                        if (!this.validateX500Name(this.form.defaultSubjectField.getText(), "default subject name")) {
                           return false;
                        } else {
                           int enrollment_period = 0;

                           try {
                              enrollment_period = Integer.parseInt(this.form.enrollmentPeriodField.getText());
                           } catch (NumberFormatException e) {
                              StandardDialog2.showMessage(this.form, "The Enrollment Period must be from 1 to 720", 2);
                              return false;
                           }

                           if (enrollment_period >= 1 && enrollment_period <= 720) {
                              int one_time_password = 0;

                              try {
                                 one_time_password = Integer.parseInt(this.form.otpExpirationField.getText());
                              } catch (NumberFormatException e) {
                                 StandardDialog2.showMessage(this.form, "The One-time Password Expiration must be from 1 to 720", 2);
                                 return false;
                              }

                              if (one_time_password >= 1 && one_time_password <= 720) {
                                 int cert_expire_reminder = 0;

                                 try {
                                    cert_expire_reminder = Integer.parseInt(this.form.reminderDaysField.getText());
                                 } catch (NumberFormatException e) {
                                    StandardDialog2.showMessage(this.form, "The Certificate Expiration Reminder must be from 1 to 90", 2);
                                    return false;
                                 }

                                 if (cert_expire_reminder >= 1 && cert_expire_reminder <= 90) {
                                    if (this.form.smtpServerField.getTextEditor().getText().length() != 0) {
                                       try {
                                          // Parsed only to validate; the result is discarded and
                                          // saveFields parses it again.
                                          this.form.smtpServerField.parseAddress(1);
                                       } catch (IllegalArgumentException e) {
                                          MessageDialogs.showFieldError(this, this.form.smtpServerField, e.getMessage());
                                          return false;
                                       }
                                    }

                                    return true;
                                 } else {
                                    StandardDialog2.showMessage(this.form, "The Certificate Expiration Reminder must be from 1 to 90", 2);
                                    return false;
                                 }
                              } else {
                                 StandardDialog2.showMessage(this.form, "The One-time Password Expiration must be from 1 to 720", 2);
                                 return false;
                              }
                           } else {
                              StandardDialog2.showMessage(this.form, "The Enrollment Period must be from 1 to 720", 2);
                              return false;
                           }
                        }
                     } else {
                        StandardDialog2.showMessage(this.form, "The CRL Lifetime must be from 1 to 720", 2);
                        return false;
                     }
                  } else {
                     StandardDialog2.showMessage(this.form, "The Client Certificate Lifetime must be from 1 to 3650", 2);
                     return false;
                  }
               } else {
                  StandardDialog2.showMessage(this.form, "The CA Certificate Lifetime must be from 1 to 3650", 2);
                  return false;
               }
            }
         }
      }
   }

   public Container getPanel() {
      return this.form;
   }

   @Override
   public void keyPressed(KeyEvent e) {
   }

   @Override
   public void keyReleased(KeyEvent e) {
   }

   /**
    * Before setApplyButton is called there is no button, and edits enable nothing.
    */
   public void setButtonEnabled(boolean enabled) {
      if (this.applyButton != null) {
         this.applyButton.setEnabled(enabled);
      }

   }

   @Override
   public void keyTyped(KeyEvent e) {
      this.setButtonEnabled(true);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.setButtonEnabled(true);
      Object src = e.getSource();
      if (src == this.form.publishInterfaceCombo) {
         // Keeps the port field usable only when the combo itself is enabled and an interface
         // other than "None" is chosen.
         this.form.crlPublishPanel.setEnabled(this.form.publishInterfaceCombo.isEnabled() && !this.form.publishInterfaceCombo.getSelectedItem().equals("None"));
      }

      // The device command is sent only when the device's system config exists and has rollover
      // enabled. Otherwise only the local state is reset.
      if (src == this.form.deleteButton && FrameDialog.showConfirm(this.form, "Delete Certificate Authority", "Are you sure you want to delete the Certificate Authority Server ?", 1) == FrameDialog.RESULT_OK) {
         try {
            CaServerConfig caServerConfig = MainFrameController.currentDevice().getSystemConfig();
            String output;
            if (caServerConfig != null && caServerConfig.isRolloverEnabled()) {
               output = MainFrameController.getConfigHelper().handleWithTimeout("no crypto ca server noconfirm").trim();
               // Any "ERROR" in the output aborts before the local reset, so the form keeps its
               // values.
               if (output.indexOf("ERROR") >= 0) {
                  StandardDialog2.showMessage(this, "Error: fail to delete the Certificate Authority Server.", 2);
                  return;
               }

               // Runs only after a successful removal, to pull the device's running configuration
               // again.
               MainFrameController.getInstance2().syncRunningConfig();
            }

            // Resetting and setting firstTime lets refresh reload default values and re-run the
            // certificate query, which decides whether the issuer name and passphrase can be
            // edited.
            this.caConfig.reset();
            this.firstTime = true;
            this.refresh();
         } catch (InterruptedException ignored) {
         }
      }

      if (src == this.form.enableCaCheckBox) {
         this.updateControls();
      }

      // Copies the chosen path only if the dialog was confirmed and the trimmed selection differs
      // from the field text, ignoring case.
      if (src == this.form.browseButton && FrameDialog.showDialog("Database Storage Location", this.browserState, this.fileHelper) == FrameDialog.RESULT_OK && !this.browserState.fileTable.getSelectedPathText().trim().equalsIgnoreCase(this.form.databaseLocationField.getText())) {
         this.form.databaseLocationField.setText(this.browserState.fileTable.getSelectedPathText());
      }

   }

   /**
    * When no server is configured, all fields are open. Once configured, they open only while the
    * checkbox is cleared, since a selected checkbox means the CA is not shut down. Example:
    * configured with the box selected calls setFieldsEnabled(false).
    */
   public void updateControls() {
      boolean isServerConfigured = this.caConfig.isRolloverEnabled();
      this.form.deleteButton.setVisible(isServerConfigured);
      if (!isServerConfigured) {
         this.setFieldsEnabled(true);
      } else {
         this.setFieldsEnabled(!this.form.enableCaCheckBox.isSelected());
      }

   }

   /**
    * The issuer name ignores the enabled argument. It needs firstTime and, for a configured
    * server, also isCaEnabled. The passphrase needs the checkbox selected and, for a configured
    * server, also isCaEnabled. The confirm field follows the passphrase. The remaining controls
    * follow the argument, and the port field also needs an interface other than "None".
    */
   public void setFieldsEnabled(boolean enabled) {
      boolean isServerConfigured = this.caConfig.isRolloverEnabled();
      if (isServerConfigured) {
         this.form.issuerNameField.setEnabled(this.isCaEnabled() && this.firstTime);
      } else {
         this.form.issuerNameField.setEnabled(this.firstTime);
      }

      if (this.form.enableCaCheckBox.isSelected()) {
         if (isServerConfigured) {
            this.form.passphraseField.setEnabled(this.isCaEnabled());
         } else {
            this.form.passphraseField.setEnabled(true);
         }
      } else {
         this.form.passphraseField.setEnabled(false);
      }

      this.form.confirmPassphraseField.setEnabled(this.form.passphraseField.isEnabled());
      this.form.caKeySizeCombo.setEnabled(enabled);
      this.form.clientKeySizeCombo.setEnabled(enabled);
      this.form.caLifetimeField.setEnabled(enabled);
      this.form.clientLifetimeField.setEnabled(enabled);
      this.form.fromAddressField.setEnabled(enabled);
      this.form.subjectField.setEnabled(enabled);
      this.form.crlUrlField.setEnabled(enabled);
      this.form.publishInterfaceCombo.setEnabled(enabled);
      // Relies on the interface combo having a selected item; addListeners fills it in the
      // constructor and always appends "None".
      this.form.crlPublishPanel.setEnabled(enabled && !this.form.publishInterfaceCombo.getSelectedItem().equals("None"));
      this.form.crlLifetimeField.setEnabled(enabled);
      this.form.databaseLocationField.setEnabled(enabled);
      this.form.browseButton.setEnabled(enabled);
      this.form.defaultSubjectField.setEnabled(enabled);
      this.form.enrollmentPeriodField.setEnabled(enabled);
      this.form.otpExpirationField.setEnabled(enabled);
      this.form.reminderDaysField.setEnabled(enabled);
   }

   /**
    * Returns true when the device has no system config. Otherwise it returns that config's
    * shutdown flag, so a shut-down server counts as enabled here.
    */
   public boolean isCaEnabled() {
      CaServerConfig caServerConfig = MainFrameController.currentDevice().getSystemConfig();

      boolean enabled = true;
      if (caServerConfig != null) {
         enabled = caServerConfig.isShutdown();
      }

      return enabled;
   }

   @Override
   public boolean isActive() {
      return this.validateForm();
   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "vpn_certificate_authority";
   }

   /**
    * Key listeners let typing enable the apply button. Action listeners send combo, checkbox and
    * button events to actionPerformed.
    */
   protected void addListeners() {
      Firewall device = MainFrameController.currentDevice();
      this.form.issuerNameField.addKeyListener(this);
      this.form.passphraseField.addKeyListener(this);
      this.form.caLifetimeField.addKeyListener(this);
      this.form.smtpServerField.getTextEditor().addKeyListener(this);
      this.form.smtpServerField.addActionListener(this);
      this.form.fromAddressField.addKeyListener(this);
      this.form.subjectField.addKeyListener(this);
      this.form.clientLifetimeField.addKeyListener(this);
      this.form.crlUrlField.addKeyListener(this);
      this.form.crlPublishPanel.addKeyListener(this);
      this.form.crlLifetimeField.addKeyListener(this);
      this.form.databaseLocationField.addKeyListener(this);
      this.form.defaultSubjectField.addKeyListener(this);
      this.form.enrollmentPeriodField.addKeyListener(this);
      this.form.otpExpirationField.addKeyListener(this);
      this.form.reminderDaysField.addKeyListener(this);
      this.form.clientKeySizeCombo.addKeyListener(this);
      this.form.clientKeySizeCombo.addActionListener(this);
      this.form.caKeySizeCombo.addKeyListener(this);
      this.form.caKeySizeCombo.addActionListener(this);
      // The combo is rebuilt from the device's interfaces with "None" last. Its action listener is
      // added only after filling, so filling it does not reach actionPerformed.
      this.form.publishInterfaceCombo.removeAllItems();
      AsdmDeviceUtils.populateInterfaceCombo(device, this.form.publishInterfaceCombo);
      this.form.publishInterfaceCombo.addItem("None");
      this.form.publishInterfaceCombo.addActionListener(this);
      this.form.publishInterfaceCombo.addKeyListener(this);
      this.form.enableCaCheckBox.addActionListener(this);
      this.form.deleteButton.addActionListener(this);
      this.form.browseButton.addActionListener(this);
   }

   /**
    * Must be called for edits to enable anything; until then setButtonEnabled ignores them.
    */
   public void setApplyButton(JButton button) {
      this.applyButton = button;
   }
}
