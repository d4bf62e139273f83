/*
 * Drives the generation of a certificate signing request for a new trustpoint. loadKeyPairs names
 * the trustpoint and fills the key-pair combo, the form collects the subject, and isActive
 * validates, registers the trustpoint and sends an enroll command. That command carries this
 * object as its result listener, so onResult records either a missing-signature-key error or the
 * raw device response, and isActive reads both once applyAndRefresh returns. When request text
 * came back, its body is cut out and shown in CsrDisplayDialog, which can save it to a file.
 * Button and combo events open dialogs for new key pairs, key details and extra DN attributes.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

public class CsrRequestController implements ActionListener, ReorderableItems, ResultListener {
   private ManagerApplet context;
   private KeyPairDnPanel form = new KeyPairDnPanel();
   private SubjectDnController dnEditor;
   private com.cisco.pdm.pdmdata.crypto2.DistinguishedName subjectDn;
   private AddKeyPairPage keyPairDialog;
   private com.cisco.pdm.pdmdata.crypto2.Trustpoint keyPair;
   /**
    * Compared by identity elsewhere, which works because this exact instance is what loadKeyPairs
    * puts into the combo.
    */
   public static String NO_KEY_PAIR_LABEL = "-- None --";
   private boolean signatureKeyNotFound;
   private boolean enrollmentStarted;
   private String csrText;
   private String keyPairName;
   /**
    * Usage bits from the caller, added to the trustpoint in populateKeyPair.
    */
   private int usageFlags;

   public CsrRequestController(ManagerApplet context, int usageFlags) {
      this.context = context;
      this.usageFlags = usageFlags;
      this.form.showButton.addActionListener(this);
      this.form.newKeyPairButton.addActionListener(this);
      this.form.selectKeyPairButton.addActionListener(this);
      this.form.keyPairCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent event) {
            // 1 is ItemEvent.SELECTED; the details button stays disabled while the placeholder is
            // chosen.
            if (event.getStateChange() == 1) {
               CsrRequestController.this.form.showButton.setEnabled(event.getItem() != CsrRequestController.NO_KEY_PAIR_LABEL);
            }

         }
      });
   }

   public KeyPairDnPanel getForm() {
      return this.form;
   }

   private String getDeviceFqdn() {
      // In system view the session's host and domain are used, otherwise the current device's
      // system info; the parts are joined with a period, e.g. "fw1" and "example.com" give
      // "fw1.example.com".
      return MainFrameController.getInstance().isSystemView() ? this.context.getSession().getHostname() + "." + this.context.getSession().getDomainName() : MainFrameController.currentDevice().getSystemInfo().getHostName() + "." + MainFrameController.currentDevice().getSystemInfo().getDomainName();
   }

   public boolean confirmKeyPairChange() {
      // Only an existing trustpoint with an enrolled identity needs confirming, and only when the
      // chosen label differs from its current key label, or from the placeholder if it has no key
      // pair.
      if (this.keyPair != null && this.keyPair.hasEnrolledIdentity()) {
         String selectedKey = (String)this.form.keyPairCombo.getSelectedItem();
         if (selectedKey.equals(this.keyPair.getKeyPair() != null ? this.keyPair.getKeyPair().getKeyLabel() : NO_KEY_PAIR_LABEL)) {
            return true;
         }

         // Enrollment mode 2 gets the self-signed wording; any other mode warns about the identity
         // certificate.
         String message = this.keyPair.getEnrollmentMode() == 2 ? "The self-signed certificates will be lost on changing the key pair configuration.\nDo you want to continue?" : "The identity certificate will be lost on changing the key pair configuration.\nDo you want to continue?";
         if (ConfirmDialog.showOptionResultFull(DeviceContext.sessionLabel(), "Key-Pair Configuration Changed", message, 1, "Yes", "No", (String)null, null, (String)null) != ConfirmDialog.RESULT_OK) {
            return false;
         }

         // Reached only after the user agreed; bulk mode on the registry is switched off before
         // the change goes ahead.
         MainFrameController.currentDevice().getTrustpointRegistry().setBulkMode(false);
      }

      return true;
   }

   public void loadKeyPairs() {
      // Each load starts a fresh trustpoint, and keyPairName is kept so onResult can look that
      // trustpoint up again by the same name.
      this.keyPairName = CertTrustPoints.nextTrustPointName();
      this.keyPair = new com.cisco.pdm.pdmdata.crypto2.Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), this.keyPairName);
      // Key pairs are reloaded from the device only when the map is writable; a read-only map is
      // listed as it stands.
      if (!MainFrameController.currentDevice().getTrustpointMap().isReadOnly()) {
         KeyPairUtil.loadKeyPairs();
      }

      Enumeration keys = MainFrameController.currentDevice().getTrustpointMap().elements();
      this.form.keyPairCombo.removeAllItems();
      // The first entry is the default RSA key label if the map has it, otherwise the placeholder,
      // which isActive refuses.
      this.form.keyPairCombo.addItem(MainFrameController.currentDevice().getTrustpointMap().containsKey("<Default-RSA-Key>") ? "<Default-RSA-Key>" : NO_KEY_PAIR_LABEL);

      while(keys.hasMoreElements()) {
         String keyLabel = ((com.cisco.pdm.pdmdata.crypto2.CryptoKey)keys.nextElement()).getKeyLabel();
         // The default key and its ".server" label are skipped, so the default, already first, is
         // not listed twice and the server label never appears.
         if (!keyLabel.equals("<Default-RSA-Key>") && !keyLabel.equals("<Default-RSA-Key>.server")) {
            this.form.keyPairCombo.addItem(keyLabel);
         }
      }

      this.form.showButton.setEnabled(this.form.keyPairCombo.getSelectedItem() != NO_KEY_PAIR_LABEL);
      // Prefilling with hostname.domain gives a value in the form the period check in isActive
      // expects.
      this.form.commonNameField.setText(this.getDeviceFqdn());
   }

   @Override
   public boolean isActive() {
      if (this.form.keyPairCombo.getSelectedItem() == NO_KEY_PAIR_LABEL) {
         MessageDialogs.showErrorAndFocus(this, this.form.keyPairCombo, "You must specify a key pair.");
         return false;
      } else if (!MessageDialogs.validateInputField(this.form, this.form.commonNameField, 0, 2)) {
         return false;
      } else {
         // 46 is '.'; the first period must sit after at least one character and must not be the
         // last character. Example: "fw1.example.com" has it at index 3 and passes, while "fw1",
         // ".fw1" and "fw1." are rejected.
         int dotIndex = this.form.commonNameField.getText().indexOf(46);
         if (dotIndex >= 1 && dotIndex != this.form.commonNameField.getText().length() - 1) {
            if (MessageDialogs.validateInputField(this.form, this.form.organizationField, 0, 2) && MessageDialogs.validateInputFieldMaxLength(this.form, this.form.countryField, 2)) {
               // Extra DN text is checked only when it is not blank.
               if (this.form.additionalDnField.getText().trim().length() != 0 && !this.validateSubjectDn(this.form.additionalDnField.getText())) {
                  return false;
               } else {
                  // populateKeyPair fills and registers the trustpoint; its delta commands go
                  // first, followed by the enroll command tagged with ENROLL_PARSER and this
                  // listener.
                  this.populateKeyPair();
                  Vector commands = new Vector();
                  this.keyPair.generateDelta(null, commands);
                  String enrollCommand = "crypto ca enroll " + this.keyPair.getTrustpointName() + " noconfirm";
                  commands.addElement(new com.cisco.pdm.pdmdata.crypto2.NotifyingValue(enrollCommand, ResponseParser.ENROLL_PARSER, this));
                  // Both results are cleared before applying, so values from an earlier attempt
                  // cannot carry into this one.
                  this.signatureKeyNotFound = false;
                  this.csrText = null;
                  boolean applied = MainFrameController.getInstance().applyAndRefresh(commands, false);
                  if (applied) {
                     this.enrollmentStarted = false;
                     // Success needs the trustpoint's response status and no missing-signature-key
                     // report; isResponseOk is read on the trustpoint onResult looked up again.
                     if (this.keyPair.isResponseOk() && !this.signatureKeyNotFound) {
                        // csrText is only set when the trustpoint was in enrollment mode 0, the
                        // mode populateKeyPair sets.
                        if (this.csrText != null) {
                           String marker = "Certificate Request follows:";
                           int markerIndex = this.csrText.indexOf(marker);
                           if (markerIndex != -1) {
                              // Everything after the marker is kept; a header line is dropped
                              // through its newline (10), then the text is cut before the first
                              // '-', a character base-64 never contains, so the dashed framing and
                              // anything after it go. A response without the marker is shown
                              // unchanged.
                              this.csrText = this.csrText.substring(markerIndex + marker.length()).trim();
                              if (this.csrText.indexOf("BEGIN CERTIFICATE REQUEST") != -1) {
                                 this.csrText = this.csrText.substring(this.csrText.indexOf(10) + 1);
                              }

                              this.csrText = this.csrText.substring(0, this.csrText.indexOf("-"));
                           }

                           CsrRequestController.CsrDisplayDialog csrDialog = new CsrRequestController.CsrDisplayDialog();
                           csrDialog.dialogPanel.csrArea.setText(this.csrText);
                           ConfirmDialog.showResultNoParent("Enroll with Entrust", true, csrDialog.dialogPanel, "Close", (String)null, "Help", csrDialog, "");
                        }

                        // The wait dialog runs whether or not request text was shown.
                        CertTrustPoints.showWaitDialog(this.keyPair, "Please wait while the enrollment status is being checked...");
                        return true;
                     } else {
                        return false;
                     }
                  } else {
                     return false;
                  }
               }
            } else {
               return false;
            }
         } else {
            MessageDialogs.showErrorAndFocus(this, this.form.commonNameField, this.form.commonNameField.getName() + " must contain at least two segments separated by a period.");
            return false;
         }
      }
   }

   /**
    * Checks a comma-separated list of extra subject attributes: each name, trimmed and
    * case-insensitive, must be CN, OU, O, C, St, L or EA, and each needs a non-empty value after
    * '='. The first bad entry is reported in a dialog and ends the check. Example:
    * "OU=Sales,L=Paris" passes, "X=1" fails on its name, and "CN" and "CN=" fail on their value.
    */
   public boolean validateSubjectDn(String dn) {
      StringTokenizer tokenizer = new StringTokenizer(dn, ",");

      while(tokenizer.hasMoreElements()) {
         String token = tokenizer.nextToken();
         // Splitting with limit 2 keeps any further '=' inside the value.
         String[] parts = token.split("=", 2);
         String attributeName = parts[0];
         String attributeValue;
         if (parts.length == 1) {
            attributeValue = "";
         } else if (parts[1].startsWith("\"") && parts[1].endsWith("\"")) {
            attributeValue = "=" + parts[1];
         } else if (parts[1].startsWith("\"")) {
            attributeValue = "=" + parts[1];
            // a quoted value may contain a comma, so it continues in the next token
            if (tokenizer.hasMoreElements()) {
               String nextToken = tokenizer.nextToken();
               String[] nextParts = nextToken.split("=", 2);
               // The next token is joined only when it has no '=' and closes the quote, as with
               // "OU=\"Sales" and " East\"" from "OU=\"Sales, East\""; anything else empties the
               // value, so the entry is rejected.
               if (nextParts.length == 1 && nextParts[0].endsWith("\"")) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(attributeValue.substring(1) + ",");
                  builder.append(nextParts[0]);
                  attributeValue = builder.toString();
                  attributeValue = attributeValue.substring(0, attributeValue.length() - 2);
               } else {
                  attributeValue = "";
               }
            } else if (!parts[1].endsWith("\"")) {
               attributeValue = "";
            }
         } else {
            attributeValue = "=" + parts[1];
         }

         if (attributeName.trim().compareToIgnoreCase("CN") != 0 && attributeName.trim().compareToIgnoreCase("OU") != 0 && attributeName.trim().compareToIgnoreCase("O") != 0 && attributeName.trim().compareToIgnoreCase("C") != 0 && attributeName.trim().compareToIgnoreCase("St") != 0 && attributeName.trim().compareToIgnoreCase("L") != 0 && attributeName.trim().compareToIgnoreCase("EA") != 0 || attributeValue.equals("") || attributeValue.equals("=")) {
            StandardDialog2.showMessage(this, "Error", "'" + attributeName + attributeValue + "' is not a valid subject DN.", 2);
            return false;
         }
      }

      return true;
   }

   public void populateKeyPair() {
      String selectedKey = (String)this.form.keyPairCombo.getSelectedItem();
      this.keyPair.setKeyPairByName(selectedKey != NO_KEY_PAIR_LABEL ? selectedKey : null);
      // The subject is assembled as "CN=<name>,O=<org>,C=<country>," followed by the extra DN
      // text, and replaces any subject the trustpoint held.
      String subject = "CN=" + this.form.commonNameField.getText() + "," + "O=" + this.form.organizationField.getText() + "," + "C=" + this.form.countryField.getText() + "," + this.form.additionalDnField.getText();
      this.keyPair.getCrlSettings().getSubjectName().clear();
      this.keyPair.getCrlSettings().getSubjectName().parseDistinguishedName(subject);
      if (this.form.fqdnField.getText().trim().length() > 0) {
         this.keyPair.getCrlSettings().setFqdn(this.form.fqdnField.getText());
      }

      // All bits of the 255 mask are cleared before the caller's flags and 24 are added, so the
      // result depends only on this call.
      this.keyPair.removeUsage(255);
      this.keyPair.addUsage(this.usageFlags);
      this.keyPair.addUsage(24);
      // Mode 0 is the value onResult checks before keeping the response as CSR text.
      this.keyPair.setEnrollmentMode(0);
      // Registers the trustpoint so onResult's lookup by keyPairName can find it.
      MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(this.keyPair);
   }

   public boolean isEnrollmentStarted() {
      return this.enrollmentStarted;
   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "generate_csr";
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (event.getSource() == this.form.newKeyPairButton) {
         this.showAddKeyPairDialog();
      } else if (event.getSource() == this.form.showButton) {
         KeyPairUtil.showKeyPairDetails(this.form, (String)this.form.keyPairCombo.getSelectedItem());
      } else if (event.getSource() == this.form.selectKeyPairButton) {
         // The DN editor is created once and reused; its fixed list names the three attributes the
         // main form already supplies.
         if (this.dnEditor == null) {
            Vector fixedAttributes = new Vector();
            fixedAttributes.add("Common Name (CN)");
            fixedAttributes.add("Company Name (O)");
            fixedAttributes.add("Country (C)");
            this.dnEditor = new SubjectDnController(fixedAttributes);
         }

         // The same DistinguishedName is kept across openings, so attributes entered earlier are
         // shown again.
         if (this.subjectDn == null) {
            this.subjectDn = new com.cisco.pdm.pdmdata.crypto2.DistinguishedName(null);
         }

         this.dnEditor.setSubject(this.subjectDn);
         if (ConfirmDialog.showHelpResult("Additional DN Attributes", this.dnEditor.getView(), this.dnEditor, "") == ConfirmDialog.RESULT_OK) {
            // Only OK copies the edited DN into the form; cancelling leaves the field as it was.
            this.form.additionalDnField.setText(this.subjectDn.toString());
         }
      }

   }

   public void showAddKeyPairDialog() {
      // The dialog is built once, then reset to defaults on each opening.
      if (this.keyPairDialog == null) {
         this.keyPairDialog = new AddKeyPairPage(this.context, true);
      }

      this.keyPairDialog.resetToDefaults();
      if (FrameDialog.showResultNoParent("Add Key Pair", true, this.keyPairDialog.getPanel(), "Generate Now", "Cancel", "Help", this.keyPairDialog, "add_key_pair") == FrameDialog.RESULT_OK) {
         // On success the new key label is appended and selected, and its details button enabled.
         this.form.keyPairCombo.addItem(this.keyPairDialog.getKeyPair().getKeyLabel());
         this.form.keyPairCombo.setSelectedItem(this.keyPairDialog.getKeyPair().getKeyLabel());
         this.form.showButton.setEnabled(true);
      }

   }

   @Override
   public void onResult(ConfigSetting setting, String response) {
      // The missing-signature-key error only sets the flag; any other response re-reads keyPair
      // from the registry by keyPairName, and that trustpoint's enrollment mode decides whether
      // the response is kept as the CSR.
      if (response.indexOf("ERROR: Signature public key not found - Abort.") != -1) {
         this.signatureKeyNotFound = true;
      } else {
         this.keyPair = (com.cisco.pdm.pdmdata.crypto2.Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().lookup(this.keyPairName);
         if (this.keyPair.getEnrollmentMode() == 0) {
            this.csrText = response;
         }
      }

   }

   /**
    * Shows the request text with a file name field, Browse and Save; the caller fills the text
    * area before the dialog opens.
    */
   static class CsrDisplayDialog implements ReorderableItems, ActionListener {
      CsrPanel dialogPanel = new CsrPanel();

      CsrDisplayDialog() {
         this.dialogPanel.browseButton.addActionListener(this);
         this.dialogPanel.saveButton.addActionListener(this);
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         if (event.getSource() == this.dialogPanel.browseButton) {
            JFileChooser chooser = MessageDialogs.getFileChooser();
            // 0 is JFileChooser.APPROVE_OPTION; cancelling leaves the field untouched.
            if (chooser.showDialog(this.dialogPanel, "Save As") == 0) {
               File selectedFile = chooser.getSelectedFile();
               this.dialogPanel.filenameField.setText(selectedFile.getPath());
               // Caret at 0 keeps the start of a long path in view.
               this.dialogPanel.filenameField.setCaretPosition(0);
            }
         } else {
            // Any source other than Browse, that is the Save button, writes the text area to the
            // named file.
            if (!MessageDialogs.validateInputField(this, this.dialogPanel.filenameField, 0, 2)) {
               return;
            }

            File file = new File(this.dialogPanel.filenameField.getText());
            FileWriter writer = null;

            try {
               if (!file.exists()) {
                  file.createNewFile();
               } else if (ConfirmDialog.showOptionResultButtons(this.dialogPanel, "File Exists", "File " + this.dialogPanel.filenameField.getText() + " already exists.  Do you want to overwrite it?", "Yes", "No", 1) != ConfirmDialog.RESULT_OK) {
                  return;
               }

               writer = new FileWriter(file);
               writer.write(this.dialogPanel.csrArea.getText());
               writer.flush();
               MessageDialog.showLevel("The CSR was saved successfully.", 0);
            } catch (Exception e) {
               // Any failure, including one from createNewFile, is printed and reported as a
               // failed save.
               e.printStackTrace();
               MessageDialog.showLevel("The CSR could not be saved.", 2);
            } finally {
               // The writer is closed here on both paths; a failing close is only printed.
               if (writer != null) {
                  try {
                     writer.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }

            }
         }

      }

      @Override
      public boolean isActive() {
         return true;
      }

      @Override
      public boolean isCancelAllowed() {
         return true;
      }

      @Override
      public String getCaption() {
         return "";
      }
   }
}
