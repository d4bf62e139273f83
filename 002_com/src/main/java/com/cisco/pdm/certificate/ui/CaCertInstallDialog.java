/*
 * Drives a form that installs a CA certificate into a trustpoint, either by importing certificate
 * text from a local file or paste area, or by setting up URL-based enrollment over HTTP or HTTPS.
 * The constructor builds the CertInstallForm and registers this object on its buttons and radios.
 * loadTrustpoint must run before apply, because it creates or adopts the trustpoint that apply
 * edits. itemStateChanged keeps the enabled controls in step with the selected source, and
 * actionPerformed opens the file, revocation-options and subject DN sub-dialogs. apply validates
 * the form, copies its values into the trustpoint, generates device commands and sends them
 * through MainFrameController, then reports success or failure to the user.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.DistinguishedName;
import com.cisco.pdm.cert.ui.EnrollmentController;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import com.cisco.pdm.cert.ui.SubjectDnController;

/**
 * Dialog to add a CA certificate.
 */
public class CaCertInstallDialog implements ActionListener, ItemListener, OrderableListListener {
    /**
     * Title of the dialog opened by the options button.
     */
    private static final String caOptionsTitle = "Configuration Options for CA Certificate";
    /**
     * Scheme that apply always puts in front of the URL field text when validating, but adds to
     * the stored enrollment URL only when the text does not already start with it; httpsPrefix
     * plays the same role for the SSL URL field.
     */
    public static String httpPrefix = "http://";
    public static String httpsPrefix = "https://";
    private CertInstallForm form;
    private RevocationSettingsPanel optionsDialog;
    /**
     * Trustpoint being edited, set by loadTrustpoint and also handed to the revocation options
     * panel, so it is null until loadTrustpoint has been called.
     */
    private CaTrustpoint trustpoint;
    private ManagerApplet parent;
    /**
     * Certificate text read in apply from the file or paste area, with the BEGIN and END marker
     * lines cut off before it is stored in the trustpoint.
     */
    private String certText;
    private String trustpointName;
    /**
     * When true, the trustpoint name cannot be edited, the retry fields are not reset, and
     * itemStateChanged leaves the retry, interface and HTTPS controls untouched.
     */
    private boolean simplified = false;
    /**
     * When true, apply first queues a delete for any trustpoint of the same name that the session
     * handler already knows, then saves and generates the new configuration.
     */
    private boolean editMode = false;
    /**
     * Created the first time the subject DN button is pressed and reused afterwards, together with
     * subjectDn, which it edits in place.
     */
    private SubjectDnController subjectDnDialog;
    private DistinguishedName subjectDn;

    public CaCertInstallDialog(ManagerApplet parent) {
        this(parent, false);
    }

    /**
     * The simplified flag goes to the form constructor and is also kept here. Only the browse,
     * options and subject DN buttons and the four source radios are wired; every other control is
     * read directly when apply runs.
     */
    public CaCertInstallDialog(ManagerApplet parent, boolean simplified) {
        this.parent = parent;
        this.simplified = simplified;
        form = new CertInstallForm(simplified);
        form.browseButton.addActionListener(this);
        form.optionsButton.addActionListener(this);
        form.urlRadio.addItemListener(this);
        form.fileRadio.addItemListener(this);
        form.pasteRadio.addItemListener(this);
        form.sslRadio.addItemListener(this);
        form.subjectDnButton.addActionListener(this);
    }

    /**
     * Access the data entry form so it can be added to the dialog.
     */
    public CertInstallForm getForm() {
        return form;
    }

    public void setEditMode(boolean v) {
        this.editMode = v;
    }

    /**
     * Prepares the form for a new trustpoint when given null, or for editing the given one. For
     * null it generates a name, builds a fresh CaTrustpoint with that name and removes validation
     * usages 1 and 2 from it; otherwise the given trustpoint is adopted as it is. Each call
     * rebuilds the interface combos and resets every source, URL and subject field, so a second
     * call discards anything typed.
     */
    public void loadTrustpoint(CaTrustpoint trustpoint) {
        if (trustpoint == null) {
            form.trustpointNameField.setText(CertificateUtil.generateTrustpointName());
            trustpointName = form.trustpointNameField.getText();
            this.trustpoint = new CaTrustpoint(null, trustpointName);
            this.trustpoint.removeValidationUsage(1);
            this.trustpoint.removeValidationUsage(2);
        } else {
            trustpointName = trustpoint.getTrustpointName();
            this.trustpoint = trustpoint;
            form.trustpointNameField.setText(this.trustpoint.getTrustpointName());
        }
        // The HTTP interface list is filled only when feature 296 is enabled; otherwise the combo
        // is just disabled. Its first entry, "-- None --", is the placeholder that apply turns
        // into an empty interface name.
        if(Firewall.getInstance().isFeatureEnabled(296)) {
            form.interfaceCombo.removeAllItems();
            form.interfaceCombo.addItem("-- None --");
            for (FirewallInterface port : Firewall.getInstance().getSortedPorts()) {
                form.interfaceCombo.addItem(port.getNameIf());
            }
            // For an existing trustpoint the HTTP and HTTPS combos both preselect the same
            // enrollment interface name.
            if (trustpoint != null) {
                form.interfaceCombo.setSelectedItem(trustpoint.getEnrollment().getInterfaceName());
            }
            FormBuilder.setComponentEnabled(form.interfaceCombo, true);
        } else {
            FormBuilder.setComponentEnabled(form.interfaceCombo, false);
        }
        // Same population for the HTTPS interface combo, gated by feature 504 instead.
        if(Firewall.getInstance().isFeatureEnabled(504)) {
            form.sslInterfaceCombo.removeAllItems();
            form.sslInterfaceCombo.addItem("-- None --");
            for (FirewallInterface port : Firewall.getInstance().getSortedPorts()) {
                form.sslInterfaceCombo.addItem(port.getNameIf());
            }
            if (trustpoint != null) {
                form.sslInterfaceCombo.setSelectedItem(trustpoint.getEnrollment().getInterfaceName());
            }
            FormBuilder.setComponentEnabled(form.sslInterfaceCombo, true);
        } else {
            FormBuilder.setComponentEnabled(form.sslInterfaceCombo, false);
        }
        // File import is the default source; when this changes the selection the radio fires
        // itemStateChanged, which sets the enabled state of the other controls.
        form.fileRadio.setSelected(true);
        if (simplified) {

            form.trustpointNameField.setEditable(false);
        } else {
            // Retry fields start at the CaEnrollment defaults, the same values promptUseDefault
            // offers when apply rejects an entry.
            form.retryPeriodField.setText("" + CaEnrollment.DEFAULT_RETRY_PERIOD);
            form.retryCountField.setText("" + CaEnrollment.DEFAULT_RETRY_COUNT);
        }
        form.fileField.setText("");
        form.urlField.setText("");
        form.pasteArea.setText("");
        form.sslUrlField.setText("");
        // The default subject is a single CN taken from getDefaultSubjectCn.
        form.subjectDnField.setText("CN=" + getDefaultSubjectCn());
        form.validateCheck.setSelected(false);
        // A subject DN built on an earlier visit to the DN dialog is replaced by an empty one and
        // pushed into that dialog; if none was ever built, nothing is created here and the subject
        // DN button creates it later.
        if (this.subjectDn != null) {
            this.subjectDn = new DistinguishedName(null);
            if (this.subjectDnDialog != null) {
                subjectDnDialog.setSubject(this.subjectDn);
            }
        }
    }

    /**
     * Prompts the user with the given message, asking whether to use the default value for a field parameter instead. If yes, the
     * field is updated with the default value.
     */
    public boolean promptUseDefault(String message, JTextField field, String defaultValue) {
        // Returns true only when a default exists and the option dialog returns 1, in which case
        // the field is overwritten with the default. With a null default it only shows the error
        // and returns false; on refusal the field text is selected and focused for retyping. apply
        // returns false after the prompt either way, so an accepted default takes effect on the
        // next apply.
        if (defaultValue == null) {
            showFieldError(message, field);
        } else {
            String fullMessage = message + " The default value is "
                    + defaultValue + ". Do you want to use the default?";
            if (DialogHelper.showOptionDialog(form, "Error", fullMessage, 2,
                    "Yes", "No", null, null, null) == 1) {
                field.setText(defaultValue);
                return true;
            } else {
                field.selectAll();
                field.requestFocus();
            }
        }
        return false;
    }

    /**
     * Shows an error message, then focuses the given UI component.
     */
    public void showFieldError(String message, Component component) {
        // Delegates to InputValidator with this object as the owner, which shows the message and
        // then moves focus to the component.
        InputValidator.showErrorAndFocus(this, component, message);
    }

    /**
     * Shows an error message dialog.
     */
    public void showErrorDialog(String message) {
        MessageDialogs.showError(this, message, 2);
    }

    /**
     * Runs on every state change of any of the four source radios, deselection included. Instead
     * of reading the event, it recomputes every control from the current selection, so the result
     * is the same whichever event of a select and deselect pair arrives last.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        form.fileField.setEditable(form.fileRadio.isSelected());
        form.fileField.setEnabled(form.fileRadio.isSelected());
        form.browseButton.setEnabled(form.fileRadio.isSelected());
        form.pasteArea.setEnabled(form.pasteRadio.isSelected());
        form.pasteArea.setEditable(form.pasteRadio.isSelected());
        form.pasteArea.setBackground(AsdmConstants.controlColor);
        // enable/disable enrollment parameter controls as necessary
        form.urlField.setEnabled(form.urlRadio.isSelected());
        form.urlField.setEditable(form.urlRadio.isSelected());
        // In simplified mode the retry fields and the HTTP interface combo keep whatever state
        // they had.
        if (!simplified) {
            form.retryPeriodField.setEnabled(form.urlRadio.isSelected());
            form.retryPeriodField.setEditable(form.urlRadio.isSelected());
            form.retryCountField.setEnabled(form.urlRadio.isSelected());
            form.retryCountField.setEditable(form.urlRadio.isSelected());
            form.interfaceCombo.setEnabled(form.urlRadio.isSelected());
        }
        form.pasteArea.setBackground(form.pasteRadio.isSelected() ? AsdmConstants.ENABLED_BACKGROUND
                : AsdmConstants.controlColor);

        // HTTPS controls follow the SSL radio, and the validate checkbox is cleared on every radio
        // change, so switching the source away and back loses that choice.
        if (!simplified) {
            form.sslInterfaceCombo.setEnabled(form.sslRadio.isSelected());
            form.sslUrlField.setEnabled(form.sslRadio.isSelected());
            form.sslUrlField.setEditable(form.sslRadio.isSelected());
            form.subjectDnField.setEnabled(form.sslRadio.isSelected());
            form.subjectDnField.setEditable(form.sslRadio.isSelected());
            form.validateCheck.setEnabled(form.sslRadio.isSelected());
            form.validateCheck.setSelected(false);
        }
    }

    /**
     * Tells the three buttons apart by comparing the event source; radio changes are handled in
     * itemStateChanged instead.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == form.browseButton) {
            JFileChooser chooser = InputValidator.getFileChooser();
            // Only an approved choice updates the field; the caret goes to 0 so a long path shows
            // its beginning.
            if (chooser.showDialog(this.form, "Install") == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                form.fileField.setText(selectedFile.getPath());
                form.fileField.setCaretPosition(0);
            }
        } else if (event.getSource() == form.optionsButton) {
            // The revocation settings panel is built once and reused, but it is pointed at the
            // current trustpoint before each display; its advanced tab is saved only when the
            // dialog returns 1.
            if (optionsDialog == null) {
                optionsDialog = new RevocationSettingsPanel(parent);
            }
            optionsDialog.setTrustpoint(trustpoint);
            if (DialogHelper.showCustomDialog(caOptionsTitle, optionsDialog.getTabs(), optionsDialog, "") == 1) {
                optionsDialog.saveAdvancedTab();
            }
        } else if (event.getSource() == form.subjectDnButton) {
            // The dialog and the subject DN are created lazily and edited in place; only a result
            // of 1 copies the DN's text into the subject field, which apply later parses.
            if (subjectDnDialog == null) {
                subjectDnDialog = new SubjectDnController();
            }
            if (subjectDn == null) {
                subjectDn = new DistinguishedName(null);
            }
            subjectDnDialog.setSubject(subjectDn);
            if (DialogHelper.showCustomDialog(
                    "Certificate Subject DN",
                    subjectDnDialog.getPanel(),
                    subjectDnDialog, "") == 1) {
                form.subjectDnField.setText(subjectDn.toString());
            }
        }
    }

    /**
     * Validates the form, writes its values into the trustpoint, sends the generated commands and
     * returns true only when the device reports success and the trustpoint then holds a CA
     * certificate. Validation failures return false before any command is built.
     */
    @Override
    public boolean apply() {
        // The name is trimmed and must then be non-empty and free of space characters; other
        // whitespace inside it is not checked here.
        trustpointName = form.trustpointNameField.getText().trim();
        trustpoint.setTrustpointName(trustpointName);
        if (trustpointName.length() == 0) {
            InputValidator.showErrorAndFocus(this, form.trustpointNameField, "Trustpoint Name cannot be empty.");
            return false;
        } else if (trustpointName.contains(" ")) {
            InputValidator.showErrorAndFocus(this, form.trustpointNameField, "Trustpoint Name cannot contain space characters.");
            return false;
        }
        String errorMessage = null;
        int status = 0;
        // Source and enrollment details are handled only while the trustpoint has no CA
        // certificate; otherwise apply goes straight to building and sending commands.
        if (!trustpoint.containsCaCertificate()) {
            // Mode 0 means certificate text comes from the file or paste area; a URL or SSL
            // selection gives mode 1.
            trustpoint.setEnrollmentMode(form.fileRadio.isSelected() || form.pasteRadio.isSelected() ? 0
                    : 1);
            if (trustpoint.getEnrollmentMode() == 1) {
                if (form.urlRadio.isSelected()) {
                    // The code reads status 19 as an enrollment URL with no hostname.
                    status = CaEnrollment.validateHttpUrl(httpPrefix + form.urlField.getText().trim());
                    if (status == 19) {
                        showFieldError("Enrollment URL must contain a hostname.", form.urlField);
                        return false;
                    }
                    final String retryPeriodText = form.retryPeriodField.getText().trim();
                    // A non-numeric entry throws NumberFormatException, which is mapped to status
                    // 16 so it gets the same range message as an out-of-range number; status 2
                    // marks an empty field.
                    try {
                        status = CaEnrollment.validateRetryPeriod(retryPeriodText);
                    } catch (NumberFormatException ignored) {
                        status = 16;
                    }
                    if (status == 2) {
                        errorMessage = "Retry Period cannot be empty.";
                    } else if (status == 16) {
                        errorMessage = "Retry Period must be in the range of 1 to 60 minutes.";
                    }
                    if (errorMessage != null) {
                        promptUseDefault(errorMessage, form.retryPeriodField, "" + CaEnrollment.DEFAULT_RETRY_PERIOD);
                        return false;
                    }
                    final String retryCountText = form.retryCountField.getText().trim();
                    try {
                        status = CaEnrollment.validateRetryCount(retryCountText);
                    } catch (NumberFormatException ignored) {
                        status = 16;
                    }
                    if (status == 2) {
                        errorMessage = "Retry Count cannot be empty.";
                    } else if (status == 16) {
                        errorMessage = "Retry Count must be in the range of 0 to 100.";
                    }
                    if (errorMessage != null) {
                        promptUseDefault(errorMessage, form.retryCountField, CaEnrollment.DEFAULT_RETRY_COUNT + "");
                        return false;
                    }
                } else if (form.sslRadio.isSelected()) {
                    // The HTTPS URL is checked with "est" as the second argument; status 19
                    // reports a missing hostname and status 21 a URL over the length in the
                    // message.
                    status = CaEnrollment.validateHttpsUrl(httpsPrefix + form.sslUrlField.getText().trim(), "est");
                    if (status == 19) {
                        showErrorDialog("Enrollment URL must contain a hostname.");
                        return false;
                    }
                    if (status == 21) {
                        MessageDialogs.showError(form, MessageFormat.format("URL should be less than {0} characters.", Integer.toString(477)), 2);
                        return false;
                    }
                    // HTTPS enrollment needs a real interface, so the "-- None --" placeholder is
                    // refused here.
                    if (form.sslInterfaceCombo.getSelectedItem().toString().trim().equals("-- None --")) {
                        showErrorDialog("You must specify an enrollment interface for this CA before you can authenticate it.");
                        return false;
                    }
                    if (form.subjectDnField.getText().equals("")) {
                        Log.showMessage(this, "Error", "Subject DN cannot be empty. Please select Subject DN values by clicking on the select button.",
                                2);
                        return false;
                    }
                    // isValidSubjectDn alone decides this failure; this method shows no message of
                    // its own for it.
                    if(!EnrollmentController.isValidSubjectDn(form.subjectDnField.getText())){
                        return false;
                    }
                }
                // Values are copied only after every check for the selected source has passed, and
                // the "-- None --" placeholder is stored as an empty interface name.
                if (form.urlRadio.isSelected()) {
                    String url = form.urlField.getText().trim();
                    if (!url.startsWith("http://")) {
                        url = httpPrefix+url;
                    }
                    trustpoint.getEnrollment().setUrl(url);
                    trustpoint.getEnrollment().setRetryPeriodFromString(form.retryPeriodField.getText().trim());
                    trustpoint.getEnrollment().setRetryCountFromString(form.retryCountField.getText().trim());
                    String interfaceName=(String)form.interfaceCombo.getSelectedItem();
                    interfaceName=interfaceName=="-- None --"?"":interfaceName;
                    trustpoint.getEnrollment().setInterfaceName(interfaceName);
                } else if (form.sslRadio.isSelected()){
                    String url = form.sslUrlField.getText().trim();
                    if (!url.startsWith("https://")) {
                        url = httpsPrefix+url;
                    }
                    trustpoint.getEnrollment().setUrl(url);
                    String interfaceName=(String)form.sslInterfaceCombo.getSelectedItem();
                    interfaceName=interfaceName=="-- None --"?"":interfaceName;
                    trustpoint.getEnrollment().setInterfaceName(interfaceName);
                    // The subject name is cleared and re-parsed from the field text, so edits
                    // typed into the field win over the DN dialog; copyFromSubject then runs on
                    // that dialog if it exists.
                    trustpoint.getUrlSettings().getSubjectName().clear();
                    trustpoint.getUrlSettings().getSubjectName().parse(form.subjectDnField.getText());
                    if(subjectDnDialog != null) {
                        subjectDnDialog.copyFromSubject();
                    }
                    trustpoint.getEnrollment().setValidateCertificate(form.validateCheck.isSelected());
                } else {
                    trustpoint.getEnrollment().setUrl("");
                }
            }
            // load/verify certificate text
            String firstLine = "BEGIN CERTIFICATE";
            String lastLine = "END CERTIFICATE";
            if (trustpoint.getEnrollmentMode() != 0
                    && trustpoint.getEnrollmentMode() != 1) {
                showErrorDialog("The enrollment URL is not specified for the selected certificate. \nUse the Edit button to do so.");
                return false;
            } else if (trustpoint.getEnrollmentMode() == 0) {
                // The file path must be non-empty, exist and be readable. A read exception is
                // printed and returns false with no message. errorMessage is set here to the text
                // shown if nothing is left after the markers are stripped.
                if (form.fileRadio.isSelected()) {
                    String certificateFile = form.fileField.getText().trim();
                    if (certificateFile.length() <= 0) {
                        showFieldError("Please select a file to import the certificate..", form.fileField);
                        return false;
                    }
                    File file = new File(certificateFile);
                    if (!file.exists()) {
                        showFieldError("Specified source file does not exist on local computer.", form.fileField);
                        return false;
                    }
                    if (!file.canRead()) {
                        showFieldError("Specified source file does not have read permission.", form.fileField);
                        return false;
                    }
                    try {
                        certText = CertificateUtil.readFile(form.fileField);
                        errorMessage = "Specified source file is empty.";
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    certText = form.pasteArea.getText().trim();
                    errorMessage = "Certificate Text cannot be empty.";
                }
                // Strips the marker lines: start moves to the newline after the BEGIN marker and
                // end to the last newline, and Math.max turns a missing newline (-1) into 0. For
                // example, pasted "-----BEGIN CERTIFICATE-----\nABC\n-----END CERTIFICATE-----"
                // has newlines at 27 and 31, giving "\nABC". end moves only when the last newline
                // is not before start, so the substring never gets end below start.
                int start = 0;
                int end = certText.length();
                if (certText.indexOf(firstLine) >= 0) {
                    start = Math.max(0, certText.indexOf('\n', certText.indexOf(firstLine)));
                }
                if (certText.indexOf(lastLine) >= 0 && certText.lastIndexOf('\n') >= start) {
                    end = certText.lastIndexOf('\n');
                }
                certText = certText.substring(start, end);
                if (certText.length() <= 0) {
                    showErrorDialog(errorMessage);
                    return false;
                }
                trustpoint.setCertText(certText);
            }
        }
        // Commands are collected in a fresh vector: first a delete for the existing same-named
        // trustpoint in edit mode, then the delta generated after the trustpoint is saved in the
        // session handler.
        Vector<String> commands = new Vector<String>();
        commands.removeAllElements();
        if(editMode && null != MainFrameController.currentDevice().getSessionHandler().findTrustpoint(trustpoint.getTrustpointName())) {
            trustpoint.generateDelete(commands);
        }
        MainFrameController.currentDevice().getSessionHandler().saveTrustpoint(trustpoint);
        trustpoint.generateDelta(null, commands);
        // Commands are sent without a refresh. Success also needs the trustpoint's last command to
        // have succeeded; showProgress then runs, and containsCaCertificate decides whether the
        // install counts as done.
        if (MainFrameController.getInstance2().sendCommandsNoRefresh(commands, false)
                && trustpoint.getLastCommandSucceeded()) {
            CertificateUtil.showProgress(trustpoint, "Please wait while the certificate list is updated...");
            if (trustpoint.containsCaCertificate()) {
                String message = "Certificate installed successfully.";
                String warningMessage = "WARNING: CA certificates can be used to validate VPN connections,"
                        + "by default.  Please adjust the validation-usage of this trustpoint to limit the validation scope, if necessary";
                // The validation-usage warning appears only when feature 496 is enabled, and
                // before the success message.
                if(MainFrameController.currentDevice().isFeatureEnabled(496)) {
                    MessageDialogs.showMessage(form, "Warning", warningMessage, 1);
                }
                MessageDialogs.showMessage(form, "Certificate Installation", message, 0);
                return true;
            }
        }
        // A cancelled configuration returns false without showing the failure message.
        if (MainFrameController.getInstance2().isConfigCancelled()) {
            return false;
        }
        MessageDialogs.showMessage(form, "Certificate Installation", "Certificate install failed.", 2);
        return false;
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    /**
     * The help topic depends on whether the dialog is in simplified mode.
     */
    @Override
    public String getHelpId() {
        return simplified ? "ca_cert_install_add_simplified":"ca_cert_install_add";
    }

    /**
     * Determines the default subject common name
     */
    private String getDefaultSubjectCn() {
        // In the system context the CN comes from the parent applet's context; otherwise it comes
        // from the current device's attributes.
        if (MainFrameController.getInstance2().isSystemContext()) {
            return parent.getContext().getCommonName();
        } else {
            return MainFrameController.currentDevice().getAttributes().getCommonName();
        }
    }
}
