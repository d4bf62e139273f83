/*
 * Dialog page for adding or editing a SAML single sign-on server, built on a SamlIdpPanel form.
 * init receives a mode, an existing entry or null, and the server list; it fills the certificate
 * combos and, when an entry is given, loads its fields and clones it as the draft.
 * validateAndCollect checks the form in a fixed order and, on success, writes every value into a
 * fresh draft, which getResult returns and keeps as the original. URLs are split into a scheme
 * combo and a field for the rest on load, and joined again on save.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassRuleList;
import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComboBox;

public class SsoServerDialog2 implements ConfigPage, ActionListener {
   public static final String SERVER_NAME_LENGTH_MSG = "Server Name must contain between {0} and {1} characters.";
   public static final String DUPLICATE_SERVER_MSG = "The SSO server already exists.";
   public static final String TIMEOUT_RANGE_MSG = "Request Timeout must be in the range of {0} to {1} Seconds.";
   public static final String ADD_TITLE = "Add SSO Server";
   public static final String EDIT_TITLE = "Edit SSO Server";
   public static final int MAX_NAME_LENGTH = 255;
   /**
    * originalServer is the entry being edited or the one last returned; draftServer holds the
    * values from the latest successful validation, or a clone or blank entry right after init.
    */
   private SamlServerEntry originalServer;
   private SamlServerEntry draftServer;
   private ProxyBypassRuleList serverList;
   private SamlIdpPanel form = new SamlIdpPanel();
   private static final String HTTP_SCHEME = "http";
   private static final String HTTPS_SCHEME = "https";
   /**
    * Mode 2 is treated as edit, both for the title and to skip the duplicate-name check; any other
    * value behaves as add.
    */
   private int mode;

   /**
    * The signature combo is filled once here, with "-- None --" first and then four RSA
    * algorithms; validateAndCollect maps the none entry back to an empty algorithm.
    */
   public SsoServerDialog2() {
      this.form.requestSigCombo.addItem("-- None --");
      JComboBox combo = this.form.requestSigCombo;
      SamlServerEntry unusedServer = this.originalServer;
      combo.addItem("rsa-sha1");
      combo = this.form.requestSigCombo;
      unusedServer = this.originalServer;
      combo.addItem("rsa-sha256");
      combo = this.form.requestSigCombo;
      unusedServer = this.originalServer;
      combo.addItem("rsa-sha384");
      combo = this.form.requestSigCombo;
      unusedServer = this.originalServer;
      combo.addItem("rsa-sha512");
   }

   @Override
   public SamlIdpPanel getForm() {
      return this.form;
   }

   @Override
   public String getTitle() {
      return this.mode == 2 ? "Edit SSO Server" : "Add SSO Server";
   }

   @Override
   public void onHide() {
   }

   @Override
   public boolean validateAndCollect() {
      // A fresh entry replaces any draft from init, so fields not set below keep SamlServerEntry's
      // defaults.
      this.draftServer = new SamlServerEntry();
      String name = this.form.entityIdField.getValue().trim();
      String signInUrl = this.buildSignInUrl();
      String signOutUrl = this.buildSignOutUrl();
      String baseUrl = this.buildBaseUrl();
      String timeout = this.form.requestTimeoutField.getText().trim();
      String signatureAlgorithm = (String)this.form.requestSigCombo.getSelectedItem();
      boolean clockSkewEnabled = this.form.clockSkewCheck.isSelected();
      String clockSkew = this.form.clockSkewField.getText();
      int unusedFlag = 1;
      // Checks run in this order and stop at the first failure, which shows a warning: spaces in
      // the name, name length, duplicate name, timeout, clock skew, then the sign-in and sign-out
      // URLs. The name and URL checks also select and focus the bad field.
      if (name.indexOf(" ") >= 0) {
         MessageDialogs.showMessage(this.form, "SAML server name cannot contain spaces.", 2);
         this.form.entityIdField.getTextField().selectAll();
         this.form.entityIdField.requestFocus();
         return false;
      } else if (!SamlServerEntry.isValidLength(name.length())) {
         MessageDialogs.showMessage(this.form, MessageFormat.format("Server Name must contain between {0} and {1} characters.", Integer.toString(4), Integer.toString(256)), 2);
         this.form.entityIdField.getTextField().selectAll();
         this.form.entityIdField.requestFocus();
         return false;
      } else if (this.originalServer != null || this.mode == 2 || !this.serverList.containsKey(name)) {
         // An empty timeout is accepted as is; otherwise it must be an integer from 1 to 7200.
         if (!this.form.requestTimeoutField.getText().isEmpty() && !InputValidator.validateTextIntRequired(this, this.form.requestTimeoutField, 1, 7200)) {
            return false;
         } else if (AsdmMainWindow.getFirePowerDevice().supportsFeature(489) && !this.form.clockSkewField.getText().isEmpty() && (this.form.clockSkewField.getIntValue() < 1 || this.form.clockSkewField.getIntValue() > 180)) {
            MessageDialogs.showMessage(this.form.clockSkewField, "The clock-skew Range must be between 1 and 180", 2);
            return false;
         } else if (signInUrl != null && signInUrl.length() > 0 && signInUrl.indexOf(" ") != -1) {
            MessageDialogs.showMessage(this.form, "Invalid Sign-In URL ", 2);
            this.form.signInUrlField.selectAll();
            this.form.signInUrlField.requestFocus();
            return false;
         } else if (signOutUrl != null && signOutUrl.length() > 0 && signOutUrl.indexOf(" ") != -1) {
            MessageDialogs.showMessage(this.form, "Invalid Sign-Out URL ", 2);
            this.form.signOutUrlField.selectAll();
            this.form.signOutUrlField.requestFocus();
            return false;
         } else {
            String spTrustpoint = "";
            // Choosing "-- None --" leaves the trustpoint unset on the draft, as does a
            // certificate whose trustpoint name is null or empty.
            if (!this.form.spCertCombo.getSelectedItem().equals("-- None --")) {
               spTrustpoint = CertificateUtil.getCertificateEntry((CaCertificate)this.form.spCertCombo.getSelectedItem(), 255).getTrustpointName();
               if (spTrustpoint != null && spTrustpoint.length() != 0) {
                  this.draftServer.setSpTrustpoint(spTrustpoint);
               }
            }

            String idpTrustpoint = "";
            if (!this.form.idpCertCombo.getSelectedItem().equals("-- None --")) {
               idpTrustpoint = CertificateUtil.getCertificateEntry((CaCertificate)this.form.idpCertCombo.getSelectedItem(), 255).getTrustpointName();
               if (idpTrustpoint != null && idpTrustpoint.length() != 0) {
                  this.draftServer.setIdpTrustpoint(idpTrustpoint);
               }
            }

            // The none entry is stored as an empty algorithm instead of its display text.
            if (this.form.requestSigCombo.getSelectedItem() == "-- None --") {
               this.draftServer.setSignatureAlgorithm("");
            } else {
               this.draftServer.setSignatureAlgorithm(signatureAlgorithm);
            }

            this.draftServer.setName(name);
            this.draftServer.setSignInUrl(signInUrl);
            this.draftServer.setSignOutUrl(signOutUrl);
            this.draftServer.setBaseUrl(baseUrl);
            this.draftServer.setAssertionTimeout(timeout);
            this.draftServer.setSignatureEnabled(this.form.validateSignatureCheck.isSelected());
            this.draftServer.setInternal(this.form.internalOnlyCheck.isSelected());
            this.draftServer.setForceReauthentication(this.form.reauthCheck.isSelected());
            this.draftServer.setClockSkewEnabled(clockSkewEnabled);
            // Clock skew is stored as typed, even when the checkbox is off.
            this.draftServer.setClockSkew(clockSkew);
            return true;
         }
      } else {
         MessageDialogs.showMessage(this.form, "The SSO server already exists.", 2);
         this.form.entityIdField.getTextField().selectAll();
         this.form.entityIdField.requestFocus();
         return false;
      }
   }

   @Override
   public String getHelpId() {
      return "ae_sso_server";
   }

   /**
    * Promotes the draft to the original and clears the draft, so a second call without another
    * successful validation returns null.
    */
   @Override
   public SamlServerEntry getResult() {
      this.originalServer = this.draftServer;
      this.draftServer = null;
      return this.originalServer;
   }

   /**
    * Forgets both entries; the form fields keep their current contents.
    */
   @Override
   public boolean reset() {
      this.originalServer = null;
      this.draftServer = null;
      return true;
   }

   /**
    * The certificate combos are refilled before the entry's trustpoints are selected in them. When
    * editing, the name field is disabled so the entry's name cannot change. With a null item the
    * form fields are not cleared here, so they keep whatever they held before.
    */
   @Override
   public void init(int mode, Object item, Object list) {
      this.mode = mode;
      this.serverList = (ProxyBypassRuleList)list;
      SamlServerEntry server = (SamlServerEntry)item;
      this.fillCertificateCombos();
      if (server != null) {
         this.form.entityIdField.setEnabled(false);
         this.form.entityIdField.setValue(server.getName());
         this.setUrlField(server.getSignInUrl(), this.form.signInUrlField, this.form.signInScheme);
         this.setUrlField(server.getSignOutUrl(), this.form.signOutUrlField, this.form.signOutScheme);
         this.setUrlField(server.getBaseUrl(), this.form.baseUrlField, this.form.baseScheme);
         CertificateUtil.selectTrustpoint(server.getIdpTrustpoint(), this.form.idpCertCombo);
         CertificateUtil.selectTrustpoint(server.getSpTrustpoint(), this.form.spCertCombo);
         this.form.requestTimeoutField.setText(server.getAssertionTimeout());
         this.form.requestSigCombo.setSelectedItem(server.getSignatureAlgorithm());
         this.form.validateSignatureCheck.setSelected(server.isSignatureEnabled());
         this.form.internalOnlyCheck.setSelected(server.isInternal());
         this.form.reauthCheck.setSelected(server.isForceReauthentication());
         this.form.clockSkewCheck.setSelected(server.isClockSkewEnabled());
         this.form.clockSkewField.setText(server.getClockSkew());
      }

      this.originalServer = server;
      if (this.originalServer != null) {
         // The draft starts as a clone so isModified can compare it against the untouched
         // original.
         this.draftServer = (SamlServerEntry)this.originalServer.clone();
      } else {
         this.draftServer = new SamlServerEntry();
      }

   }

   /**
    * A new entry always counts as modified; an edited one counts as modified when the draft
    * differs from the original by equals.
    */
   @Override
   public boolean isModified() {
      return this.originalServer == null || !this.originalServer.equals(this.draftServer);
   }

   /**
    * Splits a stored URL for display; url must not be null. The scheme combo gets http when the
    * URL starts with http plus the separator, and https otherwise. The field gets everything after
    * the first separator plus three characters, so this relies on a three-character separator. An
    * empty URL leaves the combo unchanged and clears the field, and the sign-in separator is used
    * for all three URLs.
    */
   private void setUrlField(String url, BoundedTextField field, JComboBox schemeCombo) {
      String separator = this.form.signInSeparator.getText();
      if (url.length() > 0) {
         if (url.startsWith("http" + separator)) {
            schemeCombo.setSelectedItem("http");
         } else {
            schemeCombo.setSelectedItem("https");
         }

         int start = url.indexOf(separator);
         if (start != -1) {
            url = url.substring(start + 3);
         }
      }

      field.setText(url);
   }

   /**
    * Joins the trimmed scheme, the separator and the typed value; an empty value stays empty, so
    * no bare scheme is saved.
    */
   private String buildSignInUrl() {
      String url = this.form.signInUrlField.getValue();
      if (!url.isEmpty()) {
         url = ((String)this.form.signInScheme.getSelectedItem()).trim() + this.form.signInSeparator.getText() + url;
      }

      return url;
   }

   /**
    * Follows the same joining rule as the sign-in URL, using the sign-out scheme combo and
    * separator.
    */
   private String buildSignOutUrl() {
      String url = this.form.signOutUrlField.getValue();
      if (!url.isEmpty()) {
         url = ((String)this.form.signOutScheme.getSelectedItem()).trim() + this.form.signOutSeparator.getText() + url;
      }

      return url;
   }

   /**
    * Follows the same joining rule, using the base scheme combo and separator.
    */
   private String buildBaseUrl() {
      String url = this.form.baseUrlField.getValue();
      if (!url.isEmpty()) {
         url = ((String)this.form.baseScheme.getSelectedItem()).trim() + this.form.baseSeparator.getText() + url;
      }

      return url;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
   }

   /**
    * Passes a fixed list of certificate type names and the usage value to
    * CertificateUtil.fillCombo, which fills the combo.
    */
   public void fillCertificateCombo(int usage, JComboBox combo) {
      String[] types = new String[]{"Identity Encryption", "Identity General", "Self Enrolled", "Identity Signature", "Identity Encryption", "CA", "RA Encryption", "RA General", "RA Signature"};
      CertificateUtil.fillCombo(types, usage, combo);
   }

   /**
    * Both combos use usage 255, the same value passed to getCertificateEntry in
    * validateAndCollect.
    */
   private void fillCertificateCombos() {
      this.fillCertificateCombo(255, this.form.idpCertCombo);
      this.fillCertificateCombo(255, this.form.spCertCombo);
   }
}
