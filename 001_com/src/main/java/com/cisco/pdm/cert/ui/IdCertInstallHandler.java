/*
 * Imports an identity certificate for a trustpoint from a file or from pasted text. loadTrustpoint
 * must run first to set the trustpoint. isActive validates the source and cuts the certificate
 * body out of the BEGIN/END lines. It then sends the body as a series of import commands. onResult
 * runs for each command response and flags errors, which decides whether a wait dialog is shown
 * after the apply.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Implements the sub-panel used to install ID certificates.
 */
public class IdCertInstallHandler implements ReorderableItems, ActionListener, ItemListener, ResultListener {

    /**
     * Set by loadTrustpoint; isActive requires it in manual enrollment mode (0).
     */
    private Trustpoint      trustpoint;
    private CertificateImportPanel view = new CertificateImportPanel();
   
    private String          certText;
    /**
     * Cleared before each apply and set by onResult when a response contains an error marker.
     */
    private boolean     	commandFailed;
    private boolean			pending;
    private boolean    	 	skipImport;
	
    /**
     * File install is the default source.
     */
    public IdCertInstallHandler() {
        view.browseButton.addActionListener(this);
        view.installFileButton.addItemListener(this);
        view.pasteRadio.addItemListener(this);
        view.installFileButton.setSelected(true);
    }

    public CertificateImportPanel getView() {
    	return view;
    }
    
    /**
     * Refreshes control states for the current radio and clears both inputs.
     */
    public void loadTrustpoint(Trustpoint tp) {
        trustpoint = tp;
                
        updateFieldStates();
        view.certFileField.setText("");
        view.certTextArea.setText("");
    }

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == view.browseButton) {
			JFileChooser chooser = FormValidator.getFileChooser();
			int option = chooser.showDialog(view, "Install ID certificate file");

			if (option == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				view.certFileField.setText(file.getPath());
				view.certFileField.setCaretPosition(0);
			}
		}	
	}

	private void updateFieldStates() 
	{
		// The file controls and the text area are exclusive: exactly one group is enabled,
		// following the file radio.
		boolean useFile = view.installFileButton.isSelected();
		
        view.certFileField.setEditable(useFile);
        view.certFileField.setEnabled(useFile);
        view.browseButton.setEnabled(useFile);
        
        view.certTextArea.setEnabled(!useFile);
        view.certTextArea.setEditable(!useFile);
        view.certTextArea.setBackground(useFile ?  AsdmConstants.controlColor : AsdmConstants.windowColor);
	}
	
    @Override
    public void itemStateChanged(ItemEvent event) 
    {
    	updateFieldStates();
    }

    public void showError(String mesg) {
        StandardDialog2.showLevelOwned(this, mesg, 2);
    }
    
	@Override
	public boolean isActive() {
		Vector commands = new Vector();
		
		// With neither source radio selected, nothing is sent and false is returned.
		if	(view.installFileButton.isSelected() || view.pasteRadio.isSelected()) 
		{
			String beginCert = "BEGIN CERTIFICATE";
			String endCert = "END CERTIFICATE";

            pending = false;    

            if (skipImport)
				return true;
			
			// Enrollment mode 0 is manual enrollment
			if (trustpoint.getEnrollmentMode() != 0) {
				showError("You cannot import this certificate, because it has not been configured for manual enrollment.");
				return false;
			}
			
			String errorMsg = "";
			
			if(view.installFileButton.isSelected())
			{
				// Same order of checks as the CA install: path not empty, file exists, file
				// readable, then read.
				String path = view.certFileField.getText().trim();

				if (path.length() <= 0) {
					CertTrustPoints.showError("Please select a file from the local computer to install Identity certificate.", view.certFileField);
					return false;
				}
				File file = new File(path);

				if (!file.exists()) {
					CertTrustPoints.showError("Specified source file does not exist on local computer.", view.certFileField);
					return false;
				}

				if (!file.canRead()) {
					CertTrustPoints.showError("Specified source file does not have read permission.", view.certFileField);
					return false;
				}

				try {
					certText = CertTrustPoints.readFileText(view.certFileField);
					errorMsg = "Specified source file is empty.";
				}
				catch (Exception e) {
					e.printStackTrace();
					CertTrustPoints.showError("Specified source file could not be read.", view.certFileField);
					return false;
				}
			}
			else
			{
				certText = view.certTextArea.getText().trim();
				errorMsg = "Certificate Text cannot be empty."; 				
			}
			
			int startPoint = 0;
			int endPoint = 0;

			// Same trimming as the CA install: the body starts at the newline after the BEGIN
			// marker and ends at the last newline when an END marker exists.
			if (certText.indexOf(beginCert) >= 0) {
				startPoint = Math.max(0, certText.indexOf('\n', certText.indexOf(beginCert)));      
			} 
			if (certText.indexOf(endCert) >= 0 && certText.lastIndexOf('\n') >= startPoint) {
				endPoint = certText.lastIndexOf('\n');                      
			} else {
				endPoint = certText.length();
			} 

			certText = certText.substring(startPoint, endPoint);

			if (certText.length() <= 0) {
				showError(errorMsg);
				return false;
			}

			// Re-enrolling an identity that is already enrolled needs explicit confirmation,
			// because its certificates would be replaced.
			if (trustpoint.hasEnrolledIdentity()) 
			{
				int option = FrameDialog.showOptionDialog(DeviceContext.sessionLabel(), "Warning",
						"The selected certificate is already enrolled. \nIf it is successfully enrolled again, the current certificates will be replaced with new ones.\nDo you want to continue?", 1,
						"Yes", "No", null, null, null);
				if (option != FrameDialog.RESULT_OK) {
					return false;
				}
			} 
			
			String importCommand = "crypto ca import " + trustpoint.getTrustpointName() + " certificate nointeractive"; //$NON-NLS-1$ //$NON-NLS-2$

			certText = certText.trim();
			// StringTokenizer skips empty lines, so blank lines produce no commands.
			StringTokenizer tokenizer = new StringTokenizer(certText, "\n"); //$NON-NLS-1$

			while (tokenizer.hasMoreTokens()) {
				String data = tokenizer.nextToken();

				// Send long lines in chunks of 512 characters
				while (data.length() >= 512) {
					String temp = data.substring(0, 512);
					data = data.substring(512);
					
					// Each data piece expects a CONTINUED response; the closing "quit" expects
					// STANDARD, which ends the import.
					commands.addElement(new NotifyingValue(importCommand, temp,  ResponseParser.STANDARD,  ResponseParser.CONTINUED, this));
				}
				if (data.length() > 0) {
					commands.addElement(new NotifyingValue(importCommand, data, ResponseParser.STANDARD, ResponseParser.CONTINUED, this));
				}				
			}
			commands.addElement(new NotifyingValue(importCommand, "quit", ResponseParser.STANDARD, ResponseParser.STANDARD, this)); //$NON-NLS-1$			

			// Reset just before the apply so that only responses to these commands can set the
			// flag.
			commandFailed = false;
			
			// Returns true whenever the apply succeeds, even if a command failed; only the wait
			// dialog depends on an OK response with no failure.
			if (MainFrameController.getInstance().applyAndRefresh(commands, false)) {
				if (trustpoint.isResponseOk() && !commandFailed) {
					CertTrustPoints.showWaitDialog(trustpoint, "Please wait while the imported certificate is being retrieved..."); //$NON-NLS-1$
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	
	@Override
	public String getCaption() {
		return "id_cert_install";//$NON-NLS-1$
	}
	
	/**
	 * Handles errors from sent commands, allowing user to be notified before result
	 * panel is shown.
	 */
	@Override
	public void onResult(ConfigSetting cs, String result) {

		// Any response containing "ERROR:" or "Command failed" marks the import as failed; nothing
		// here clears the flag.
		if(result.indexOf("ERROR:") != -1 || result.indexOf("Command failed") != -1)
			commandFailed = true;
	}	

}
