package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.pki.CertificateParameters;
import com.cisco.pdm.pdmdata.pki.SubjectSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A page used to specify the subject name parameters of a certificate enrollment.
 * Will show the subject name string and several specific parameters.  The
 * specific parameters can be set via a call to editSubjectDn().
 */
public class CertificateParametersPage implements Labelled, ActionListener, ItemListener {
    /**
     * The enrollment keeps its settings until pdmValidate accepts the page. DN edits go to
     * workingConfig, a separate copy of the subject name, and are copied back only at that point.
     */
    private SubjectSettings enrollment;
    private CertificateParameters workingConfig;
    private DnAttributeController dnEditor;
    private CertificateParamsPanel panel = new CertificateParamsPanel();

    /**
     * Construct and add listeners.
     */
    public CertificateParametersPage() {
        addListeners();
    }

    public CertificateParamsPanel getPanel() {
        return panel;
    }

    /**
     * Add action and item listeners.
     */
    public void addListeners() {
        panel.editButton.addActionListener(this);
        panel.useFqdnCheckbox.addItemListener(this);
        panel.specifyFqdnCheckbox.addItemListener(this);
        panel.useNoneCheckbox.addItemListener(this);
    }

    /**
     * Requires enrollment to be set. With no subject name, the copy starts as an empty
     * CertificateParameters with no parent.
     */
    public void resetWorkingConfig() {
        if (enrollment.getSubjectName() != null) {
            workingConfig = (CertificateParameters)enrollment.getSubjectName().clone();
            workingConfig.setParent2(null);
        } else {
            workingConfig = new CertificateParameters(null);
        }
        // Clearing the flag means that isModified() in pdmValidate reports only changes made later
        // through the DN editor.
        workingConfig.resetModified();
    }

    /**
     * Load enrollment, reset the working copy of its subject name and
     * refresh the view.
     */
    public void loadEnrollment(SubjectSettings enrollment) {
        this.enrollment = enrollment;
        // Order matters: resetWorkingConfig reads this.enrollment, so the enrollment must be
        // assigned first.
        resetWorkingConfig();

        refreshView();
    }

    /**
     * Show the enrollment's subject name, FQDN choice, e-mail, IP address
     * and serial number option.  The FQDN field is only editable when a
     * specific FQDN is configured.
     */
    private void refreshView() {
        // Expects the enrollment to have a subject name and an FQDN, because both are dereferenced
        // here without a null check.
        panel.subjectDnField.setText(enrollment.getSubjectName().toString());
        // The FQDN is one of the marker "--FQDN of device--", the marker "none", or a literal
        // name. pdmValidate writes back the same two markers, so both places must use identical
        // strings.
        if (enrollment.getFqdn().equals("--FQDN of device--")) {
            panel.useFqdnCheckbox.setState(true);
            panel.fqdnTextField.setText("");
            panel.fqdnTextField.setEnabled(false);
            panel.fqdnTextField.setEditable(false);
        } else if (enrollment.getFqdn().equals("none")) {
            panel.useNoneCheckbox.setState(true);
            panel.fqdnTextField.setText("");
            panel.fqdnTextField.setEnabled(false);
            panel.fqdnTextField.setEditable(false);
        } else {
            panel.specifyFqdnCheckbox.setState(true);
            panel.fqdnTextField.setEnabled(true);
            panel.fqdnTextField.setEditable(true);
            panel.fqdnTextField.setText(enrollment.getFqdn());
        }
        panel.emailField.setText(enrollment.getEmail());
        if (enrollment.getIpAddress() != null) {
          panel.ipAddressField.setText(enrollment.getIpAddress().toString());
        } else {
          panel.ipAddressField.setText("");
        }
        panel.serialNumberCheckbox.setState(enrollment.getIncludeSerialNumber());
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == panel.editButton) {
            editSubjectDn();
        }
    }

    /**
     * Implement ItemListener for checkboxes.
     */
    public void itemStateChanged(ItemEvent event) {
	// Both marker choices disable the free-text field but leave its text in place. pdmValidate
	// reads that text only when the specific-FQDN choice is selected.
	if((event.getSource() == panel.useFqdnCheckbox) || (event.getSource() == panel.useNoneCheckbox)) {
            if (panel.fqdnTextField.isEnabled()) {
		panel.fqdnTextField.setEnabled(false);
		panel.fqdnTextField.setEditable(false);
            }
	} else if(event.getSource() == panel.specifyFqdnCheckbox) {
            if (!panel.fqdnTextField.isEnabled()) {
		panel.fqdnTextField.setEnabled(true);
		panel.fqdnTextField.setEditable(true);
            }
	}
    }

    /**
     * Show DN editor.
     * The user may cancel, or perform field validation.
     */
    public void editSubjectDn() {
        // The editor is built once and reused. setParams points it at the current working copy on
        // every call.
        if (dnEditor == null) {
            dnEditor = new DnAttributeController();
        }
        dnEditor.setParams(workingConfig);
        int rc =
            FrameDialog.showDefaultDialog(panel, "Edit DN", dnEditor.getPanel(),
                                   dnEditor);
        // The shown DN is refreshed only for a return code of 1. Any other code leaves the field
        // unchanged.
        if (rc == FrameDialog.RESULT_OK) {
            panel.subjectDnField.setText(workingConfig.toString());
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmValidate()
     */
    public boolean pdmValidate() {

        // Nothing is written to the enrollment until every check passes, so a false return leaves
        // it untouched.
        String ipaddr = panel.ipAddressField.getText();
        String fqdn = panel.fqdnTextField.getText();
        String email = panel.emailField.getText();

        int result;
        if ((result = SubjectSettings.checkIpAddressRequired(ipaddr))
            != 0) {
            FeatureFlags.showErrorAndFocus(this,panel.ipAddressField,"IP Address is not valid. ");
            return false ;
        }

        // An over-long e-mail is refused whatever FQDN choice is made, any other e-mail code only
        // when no specific FQDN is chosen. From validateFqdn, only codes
        // 16 and 2 produce a message; any other non-zero code does not stop the page.
        if (panel.specifyFqdnCheckbox.getState()) {
            if ((result = SubjectSettings.validateFqdn(fqdn))
                != 0) {
                if (result == 16) {
                    FeatureFlags.showErrorAndFocus(this,panel.fqdnTextField,"FQDN cannot contain more than 64 characters." );
                    return false ;
                } else if (result == 2) {
                    FeatureFlags.showErrorAndFocus(this,panel.fqdnTextField,"Please specify some value for FQDN." );
                    return false ;
                }
            }
        }
        if ((result = SubjectSettings.validateEmail(email))
            != 0 && (result == 16 || !panel.specifyFqdnCheckbox.getState())) {
            FeatureFlags.showErrorAndFocus(this,panel.emailField,"E-mail cannot contain more than 64 characters.") ;
            return false;
        }

        enrollment.setIpAddress(panel.ipAddressField.getText());

        if (panel.useFqdnCheckbox.getState()) {
            enrollment.setFqdn("--FQDN of device--");
        } else if (panel.useNoneCheckbox.getState()) {
            enrollment.setFqdn("none");
        } else {
            // A literal FQDN is stored trimmed, so " host " becomes "host".
            enrollment.setFqdn(panel.fqdnTextField.getText().trim());
        }
        enrollment.setEmail(email);
        enrollment.setIncludeSerialNumber(panel.serialNumberCheckbox.getState());
        // copyFrom fills the existing subject-name object instead of replacing it. The copy
        // happens only when the DN editor changed the working copy.
        if (workingConfig.isModified()) {
          enrollment.getSubjectName().copyFrom(workingConfig);
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmCancel()
     */
    public boolean pdmCancel() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmGetHelpURL()
     */
    public String pdmGetHelpURL() {
        return "ae_trustpoint_config_enrollment_settings_certificate_parameters";
    }
}
