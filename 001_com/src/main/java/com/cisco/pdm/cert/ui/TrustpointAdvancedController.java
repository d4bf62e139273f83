/*
 * Drives the advanced settings of an identity certificate's trustpoint. loadTrustpoint copies the
 * trustpoint's certificate parameters, enrollment mode and settings, source interface and
 * challenge password into an EnrollmentPanel, and saveTrustpoint writes the edited values back.
 * isActive is the dialog's commit step: it runs the inner EnrollmentModeHandler's checks, then the
 * password checks, and saves only when all of them pass. The owning IdentityCertificatePanel's
 * self-signed checkbox is read live to keep the user on the parameters tab and to decide whether
 * the enrollment mode is written. loadTrustpoint must be called before isActive or saveTrustpoint,
 * since both use the stored trustpoint.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto2.EnrollmentSettings;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TrustpointAdvancedController implements ReorderableItems, ChangeListener {

  /**
   * The enrollment URL field holds the URL without this prefix; it is added back on save and
   * during validation. A URL with the secure prefix is kept whole in the field.
   */
  public static String httpPrefix = "http://";
  /**
   * A URL that starts with this prefix is shown and validated as typed, without the plain prefix
   * being added.
   */
  public static String httpsPrefix = "https://";

  private IdentityCertificatePanel mainPanel;
  private EnrollmentPanel panel = new EnrollmentPanel();
  /**
   * Field initializers run in textual order, so panel already exists when the handler's
   * constructor reads its tabs. Moving this line above panel would break that.
   */
  private EnrollmentModeHandler enrollmentHandler = new EnrollmentModeHandler();
  private Trustpoint trustpoint;
  private ManagerApplet context;

  public TrustpointAdvancedController(IdentityCertificatePanel mainPanel, ManagerApplet context) {
    this.mainPanel = mainPanel;
    this.context = context;
    panel.tabbedPane.addChangeListener(this);
  }

  public EnrollmentPanel getPanel() {
    return panel;
  }

  public void loadTrustpoint(Trustpoint trustpoint) {
    if (trustpoint == null)
      throw new IllegalArgumentException("Trust point entry can not be null");
    this.trustpoint = trustpoint;
    com.cisco.pdm.pdmdata.crypto2.CertificateIdentity cv = trustpoint.getCrlSettings();
    // The stored FQDN has two markers. "none" shows as an empty field, and the device placeholder
    // shows as the computed default; for example, hostname gw and domain lab give gw.lab.
    // saveTrustpoint maps both back.
    if ("none".equals(cv.getFqdn()))
      panel.certParamsPanel.fqdnField.setText("");
    else if ("--FQDN of device--".equals(cv.getFqdn()))
      panel.certParamsPanel.fqdnField.setText(getDefaultFqdn());
    else
      panel.certParamsPanel.fqdnField.setText(cv.getFqdn());
    panel.certParamsPanel.emailField.setText(cv.getEmail());

    if (cv.getIpAddress() != null)
      panel.certParamsPanel.ipAddressField.setText(cv.getIpAddress().toString());
    else
      panel.certParamsPanel.ipAddressField.setText("");

    panel.certParamsPanel.serialNumberCheckBox.setSelected(cv.getIncludeSerialNumber());

    // Zero or below means manual enrollment. When the selection changes, the button fires
    // EnrollmentModeHandler, which enables or disables the CA fields to match.
    if (trustpoint.getEnrollmentMode() <= 0)
      panel.enrollmentModePanel.manualEnrollButton.setSelected(true);
    else
      panel.enrollmentModePanel.caRequestButton.setSelected(true);

    EnrollmentSettings enrollment = trustpoint.getEnrollmentSettings();
    String url = enrollment.getUrl().toString();

    if (url.length() == 0)
      panel.enrollmentModePanel.urlField.setText("");
    else if (url.startsWith(httpsPrefix))
      panel.enrollmentModePanel.urlField.setText(url);
    else
      panel.enrollmentModePanel.urlField.setText(url.substring(7));

    panel.enrollmentModePanel.retryPeriodField.setText(enrollment.getRetryPeriod() + "");
    panel.enrollmentModePanel.retryCountField.setText(enrollment.getRetryCount() + "");
    String selectedInterface = enrollment.getInterfaceName();

    // The combo is rebuilt on every load, with the None entry first and then each named interface.
    // An empty stored name selects None, and the source row is hidden when the feature is off.
    if (Firewall.getInstance().isFeatureEnabled(296)) {
      panel.enrollmentModePanel.sourceInterfaceCombo.removeAllItems();
      panel.enrollmentModePanel.sourceInterfaceCombo.addItem("-- None --");
      for (FirewallInterface fi : Firewall.getInstance().getNamedInterfaces()) {
        String interfaceName = fi.getNameIf();
        panel.enrollmentModePanel.sourceInterfaceCombo.addItem(interfaceName);
      }

      if (selectedInterface.length() == 0) {
        panel.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem("-- None --");
      }
      else {
        panel.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem(selectedInterface);
      }
      ExtendedFormBuilder.setRowVisible(panel.enrollmentModePanel.sourcePanel, true);
    }
    else {
      ExtendedFormBuilder.setRowVisible(panel.enrollmentModePanel.sourcePanel, false);
    }

    panel.scepPasswordPanel.password.setText(trustpoint.getPassword());
    panel.scepPasswordPanel.confirmPassword.setText(trustpoint.getPassword());
  }

  private String getDefaultFqdn() {
    // System view takes the name from the session, and any other view from the current device's
    // settings. Both join hostname and domain with a dot.
    if (MainFrameController.getInstance2().isSystemView()) {
      return context.getSession().getHostname() + "." + context.getSession().getDomainName();
    }
    else {
      return MainFrameController.currentDevice().getExtraSettings().getHostname() + "."
        + MainFrameController.currentDevice().getExtraSettings().getDomainName();
    }
  }

  @Override
  public boolean isActive() {
    // Enrollment errors are reported by the handler, which also switches tabs, so nothing more is
    // shown here.
    if (!enrollmentHandler.validateEnrollment()) return false;
    String message = null;
    // Both entries are trimmed before they are compared, so "abc " and "abc" count as matching.
    String password = new String(panel.scepPasswordPanel.password.getPassword()).trim();

    if (password.indexOf(' ') != -1) {
      message = "Password cannot contain spaces.";
    }
    else if (!password.equals(new String(panel.scepPasswordPanel.confirmPassword.getPassword()).trim())) {
      message = "Password entries do not match.";
    }

    if (message != null) {
      panel.tabbedPane.setSelectedIndex(panel.tabbedPane.indexOfTab("SCEP Challenge Password"));
      MessageDialogs.showErrorAndFocus(this, panel.scepPasswordPanel.password, message);
      return false;
    }

    // Saving happens only after every check passed, so a rejected dialog leaves the trustpoint
    // unchanged.
    saveTrustpoint();
    return true;
  }

  /**
   * Uses the same mapping as the load: 0 for manual enrollment, 1 for a CA request.
   */
  public int getEnrollmentMode() {
    return panel.enrollmentModePanel.manualEnrollButton.isSelected() ? 0 : 1;
  }

  public void saveTrustpoint() {
    com.cisco.pdm.pdmdata.crypto2.CertificateIdentity cv = trustpoint.getCrlSettings();
    String fqdn = panel.certParamsPanel.fqdnField.getText().trim();
    // Reverses the FQDN markers of loadTrustpoint. An empty field stores "none", and a value equal
    // to the computed default stores the placeholder, so the next load shows whatever default is
    // current then.
    if (fqdn.length() == 0)
      cv.setFqdn("none");
    else {
      if (fqdn.equals(getDefaultFqdn()))
        cv.setFqdn("--FQDN of device--");
      else
        cv.setFqdn(fqdn);
    }
    cv.setEmail(panel.certParamsPanel.emailField.getText().trim());
    cv.setIpAddress(panel.certParamsPanel.ipAddressField.getText().trim());
    cv.setIncludeSerialNumber(panel.certParamsPanel.serialNumberCheckBox.isSelected());

    // With the self-signed box checked, the stored enrollment mode is left as it is.
    if (!mainPanel.selfSignedCheckBox.isSelected())
      trustpoint.setEnrollmentMode(
        panel.enrollmentModePanel.manualEnrollButton.isSelected() ? 0 : 1);

    EnrollmentSettings enrollment = trustpoint.getEnrollmentSettings();
    // Only a CA request keeps the URL, retries and interface. Manual mode clears the URL and
    // resets both retry values to their defaults.
    if (panel.enrollmentModePanel.caRequestButton.isSelected()) {
      String url = panel.enrollmentModePanel.urlField.getText().trim();
      if (!url.startsWith("http://") && !url.startsWith(httpsPrefix))
        url = httpPrefix + url;
      enrollment.setUrl(url);
      enrollment.setRetryPeriod(panel.enrollmentModePanel.retryPeriodField.getText().trim());
      enrollment.setRetryCount(panel.enrollmentModePanel.retryCountField.getText().trim());
      String interfname = (String)panel.enrollmentModePanel.sourceInterfaceCombo.getSelectedItem();
      enrollment.setInterfaceName(interfname == "-- None --" ? "" : interfname);
    }
    else {
      enrollment.setUrl("");
      enrollment.setRetryCount(EnrollmentSettings.DEFAULT_RETRY_COUNT);
      enrollment.setRetryPeriod(EnrollmentSettings.DEFAULT_RETRY_PERIOD);
    }
    // The password is stored trimmed, the same form that isActive compared.
    trustpoint.setPassword(new String(panel.scepPasswordPanel.password.getPassword()).trim());
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "id_cert_advanced";
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // a self-signed certificate only uses the certificate parameters tab
    if (mainPanel.selfSignedCheckBox.isSelected()
      && !panel.tabbedPane.getTitleAt(panel.tabbedPane.getSelectedIndex()).equals("Certificate Parameters")) {
      panel.tabbedPane.setSelectedIndex(panel.tabbedPane.indexOfTab("Certificate Parameters"));
      return;
    }
    // Reached when the box is clear or the parameters tab is already showing; tabs 1 and 2 are
    // then enabled.
    panel.tabbedPane.setEnabledAt(1, true);
    panel.tabbedPane.setEnabledAt(2, true);
  }

  /**
   * Owns the Enrollment Mode tab. It ties the manual and CA request buttons to the CA-only fields
   * and performs the checks that isActive runs first.
   */
  class EnrollmentModeHandler implements ItemListener {

    private EnrollmentModePanel form = new EnrollmentModePanel();

    EnrollmentModeHandler() {
      form = (EnrollmentModePanel)panel.getTab("Enrollment Mode");
      form.manualEnrollButton.addItemListener(this);
      form.caRequestButton.addItemListener(this);
      // The CA-only fields start disabled and are enabled only by an item event from the CA
      // request button.
      form.urlField.setEditable(false);
      form.urlField.setEnabled(false);
      form.retryPeriodField.setEnabled(false);
      form.retryPeriodField.setEditable(false);
      form.retryCountField.setEnabled(false);
      form.retryCountField.setEditable(false);
      form.sourceInterfaceCombo.setEnabled(false);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == panel.enrollmentModePanel.manualEnrollButton) {
        setEnrollmentFieldsEnabled(false);
      }
      else if (e.getSource() == panel.enrollmentModePanel.caRequestButton) {
        setEnrollmentFieldsEnabled(true);
      }
    }

    private void setEnrollmentFieldsEnabled(boolean b) {
      panel.enrollmentModePanel.urlField.setEditable(b);
      panel.enrollmentModePanel.urlField.setEnabled(b);
      panel.enrollmentModePanel.retryPeriodField.setEditable(b);
      panel.enrollmentModePanel.retryPeriodField.setEnabled(b);
      panel.enrollmentModePanel.retryCountField.setEditable(b);
      panel.enrollmentModePanel.retryCountField.setEnabled(b);
      panel.enrollmentModePanel.sourceInterfaceCombo.setEnabled(b);
    }

    /**
     * Returns true only when a default exists and the user picks Yes, in which case the default is
     * written into the field. On No, the text is selected and focused for editing.
     */
    public boolean confirmUseDefault(String errorMessage, JTextField field, String value) {
      String msg;

      // if we don't have a default value to fall back
      // on, show the error and return false
      if (value == null) {
        showFieldError(errorMessage, field);
      }
      else {
        // else confirm with the user to use the default
        msg = errorMessage + " The default value is " + value + ". Do you want to use the default?";
        if (ConfirmDialog.showOptionResultFull(panel, "Error", msg, 2,
          "Yes", "No", null, null, null) == ConfirmDialog.RESULT_OK) {
          field.setText(value);
          return true;
        }
        else {
          field.selectAll();
          field.requestFocus();
        }
      }
      return false;
    }

    public void showFieldError(String msg, Component field) {
      MessageDialogs.showErrorAndFocus(this, field, msg);
    }

    public void showError(String msg) {
      MessageDialog.showLevelOwned(this, msg, 2);
    }

    /**
     * Manual enrollment always passes. For a CA request, the URL, retry period and retry count are
     * checked in that order. Checking stops at the first failure, after switching to the
     * Enrollment Mode tab.
     */
    public boolean validateEnrollment() {
      String errorMessage = null;

      if (panel.enrollmentModePanel.caRequestButton.isSelected()) {
        // Server URL - field is required if the request button is selected
        int errorCode;
        JTextField field;

        // The prefix is added before validating unless the field holds the secure scheme. Only
        // code 19 is treated as an error here; any other code passes.
        String urlText = panel.enrollmentModePanel.urlField.getText().trim();
        errorCode = EnrollmentSettings.validateUrl(
          urlText.startsWith(httpsPrefix) ? urlText : httpPrefix + urlText);

        if (errorCode == 19) {
          panel.tabbedPane.setSelectedIndex(panel.tabbedPane.indexOfTab("Enrollment Mode"));
          showFieldError("Enrollment URL must contain a hostname.", panel.enrollmentModePanel.urlField);
          return false;
        }

        // Retry Period- field is required if the request button is selected
        errorCode = 0;
        field = panel.enrollmentModePanel.retryPeriodField;
        String value = panel.enrollmentModePanel.retryPeriodField.getText().trim();
        try {
          errorCode = EnrollmentSettings.validateRetryPeriod(value);
        }
        catch (NumberFormatException ex) {
          errorCode = 16;
        }

        // Code 2 gives the empty-field message and code 16 the range message; any other code
        // passes.
        if (errorCode == 2) {
          errorMessage = "Retry Period cannot be empty.";
        }
        else if (errorCode == 16) {
          errorMessage = "Retry Period must be in the range of 1 to 60 minutes.";
        }

        // Returns false even when the user accepts the default. The field now holds that default,
        // and the next attempt rechecks it.
        if (errorMessage != null) {
          panel.tabbedPane.setSelectedIndex(panel.tabbedPane.indexOfTab("Enrollment Mode"));
          confirmUseDefault(errorMessage, field, EnrollmentSettings.DEFAULT_RETRY_PERIOD + "");
          return false;
        }

        // Retry Count - field is required if the request button is selected
        errorCode = 0;
        field = panel.enrollmentModePanel.retryCountField;
        value = panel.enrollmentModePanel.retryCountField.getText().trim();
        try {
          errorCode = EnrollmentSettings.validateRetryCount(value);
        }
        catch (NumberFormatException ex) {
          errorCode = 16;
        }

        if (errorCode == 2) {
          errorMessage = "Retry Count cannot be empty.";
        }
        else if (errorCode == 16) {
          errorMessage = "Retry Count must be in the range of 0 to 100.";
        }

        if (errorMessage != null) {
          panel.tabbedPane.setSelectedIndex(panel.tabbedPane.indexOfTab("Enrollment Mode"));
          confirmUseDefault(errorMessage, field, EnrollmentSettings.DEFAULT_RETRY_COUNT + "");
          return false;
        }
      }

      // all fields validated
      return true;
    }
  }
}
