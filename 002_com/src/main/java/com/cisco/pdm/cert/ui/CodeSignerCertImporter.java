/*
 * Wraps a TrustpointImportPanel as a captioned dialog page that imports a PKCS12 file into a given
 * Trustpoint. setCertificate must be called first, to bind the trustpoint and reset the inputs.
 * The browse button fills the file field. isActive then copies the edited name back into the
 * trustpoint and passes the passphrase and file fields to CertTrustPoints.importPkcs12, returning
 * its result.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.Captioned;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Drives a TrustpointImportPanel. importMode is passed unchanged to CertTrustPoints when changes
 * are applied.
 */
public class CodeSignerCertImporter implements Captioned, ActionListener {

    private TrustpointImportPanel panel = new TrustpointImportPanel();
    private Trustpoint cert; // current certificate
    private int importMode;

    public CodeSignerCertImporter(int mode) {                
        // hook up dialog's action handlers
        panel.browseButton.addActionListener(this);
        
        importMode= mode;
    }

    public TrustpointImportPanel getPanel() {
    	return panel;
    }
      

    /** sets current certificate */
    public void setCertificate(Trustpoint cert) {
        this.cert = cert;
        // Prefills the name from the trustpoint and clears the file and passphrase fields, so
        // values from an earlier import are not reused.
        panel.trustpointNameField.setText(cert.getTrustpointName());
        panel.fileField.setEnabled(true);
        panel.fileField.setEditable(true);
        panel.browseButton.setEnabled( true );
        panel.fileField.setText("");
        panel.passphraseField.setText("");
    }

    public void showError(String message) {
        MessageDialogs.showMessage(this, message, 2);
    }

    /** shows specified error message and gives focus to given component */
    public void showErrorAndFocus(String message, Component comp) {
        MessageDialogs.showMessage(this, message, 2);
        if (comp != null) comp.requestFocus();
    }

    @Override
    public boolean isActive() {
        //update certificate name from dialog
        cert.setTrustpointName(panel.trustpointNameField.getText());
        // Returns what importPkcs12 reports; cert must have been set by setCertificate before this
        // runs, because its name is written first.
        return CertTrustPoints.importPkcs12(panel.passphraseField,
        		panel.fileField, cert, importMode);
    }        

    @Override
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == this.panel.browseButton) {
            final JFileChooser chooser = InputValidator.getFileChooser();
            // Only an approved selection changes the file field; cancelling leaves its text as it
            // was.
            if (chooser.showDialog(this.panel, "Import ID certificate file")
                == JFileChooser.APPROVE_OPTION) {
                File f = chooser.getSelectedFile();
                this.panel.fileField.setText(f.getPath());
                // Moving the caret to 0 keeps the start of a long path visible.
                this.panel.fileField.setCaretPosition(0);
            }
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "code_signer_cert_import";
        }   
}
