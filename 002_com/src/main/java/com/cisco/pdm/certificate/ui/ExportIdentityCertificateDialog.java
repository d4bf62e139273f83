/*
 * Exports a trustpoint's identity certificate to a local file, either as PKCS12 protected by a
 * passphrase or as PEM. initialize() must run first: it builds the panel and wires the browse
 * button and the format radios. apply() checks the file and passphrase and confirms any overwrite.
 * It then sends the device's prefix commands plus an export command wrapped in a NotifyingLookup
 * that reports back to this object. onOutput strips the header and footer, writes the rest to
 * outputFile, and leaves exportedContent non-null only after a successful write, which apply
 * checks before reporting success.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.CommandListener;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.NotifyingLookup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class ExportIdentityCertificateDialog implements OrderableListListener, ActionListener,
        CommandListener,ItemListener {

    private ExportPanel panel;
    public static final String EXPORT_TITLE = "Export Identity Certificate";

    /**
     * Set by onOutput; null means nothing was written.
     */
    private String exportedContent;
    private String passphrase;
	private File outputFile;
    private boolean exported;
    private CaTrustpoint certificate;
    private boolean simplified = false;

    public ExportIdentityCertificateDialog() {
        this(false);
    }

    public ExportIdentityCertificateDialog(boolean simplified) {
        this.simplified = simplified;
    }

    public ExportPanel getPanel() {
        return panel;
    }

    public void initialize(CaTrustpoint certificate) {
        this.certificate = certificate;
        // A new panel is built on each call, so getPanel returns null before the first call.
        panel = new ExportPanel(simplified);
        panel.getBrowseButton().addActionListener(this);
        // Simplified panels get no radio listeners, so the format cannot change and the passphrase
        // fields keep the state set below.
        if(!simplified){
            panel.pkcs12Radio.addItemListener(this);
            panel.pemRadio.addItemListener(this);
        }
        updateEnabledState();
        panel.fileField.setEnabled(true);
        panel.fileField.setEditable(true);
        panel.getBrowseButton().setEnabled(true);
        panel.fileField.setText("");
        panel.confirmPassphraseField.setText("");
        panel.passphraseField.setText("");
    }

    public JTextField getFileField() {
        return panel.fileField;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
		// The chooser starts at the path already typed, if any. On approval the caret is moved to
		// 0 so the start of a long path is visible, and any exception is printed.
		try {
			if (evt.getSource() == panel.getBrowseButton()) {
				JFileChooser fileChooser = InputValidator.getFileChooser();
	            String file = panel.fileField.getText();
	            if (!file.equals("")) {
	                fileChooser.setSelectedFile(new File(file));
	            }
                if (fileChooser.showDialog(panel, "Export ID certificate file") == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = fileChooser.getSelectedFile();
                    panel.fileField.setText(selectedFile.getPath());
					panel.fileField.setCaretPosition(0);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Shows the message as type 2 and then focuses the offending component when one is given.
     */
    public void showError(String message, Component errorComponent) {
        MessageDialogs.showMessage(this, message,
                2);
        if (errorComponent != null) {
            errorComponent.requestFocus();
        }
    }

    public void showWarning(String message) {
        MessageDialogs.showMessage(this, message,
                2);
    }

    @Override
    public boolean apply() {
        int type = 0;
        if (exported) {
			return true;
		}
        if (!certificate.hasIdentityCertificate()) {

            showWarning("The selected certificate cannot be exported because "
                    + "it has not been enrolled.");
            return false;
        }

		String file = panel.fileField.getText().trim();
        if (file.length() <= 0) {
            showError("Please select a file to import the certificate.",
                    panel.fileField);
            return false;
        }
		outputFile = new File(file);
		// If canonical resolution throws, the trimmed text is used as typed for the messages and
		// the existence check.
		String absolutePath = file;
		try {
			absolutePath = outputFile.getCanonicalPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
        boolean pkcs12 = false;
        // Simplified mode always exports PEM.
        if (!simplified) {
            if (panel.pkcs12Radio.isSelected()) {
                pkcs12 = true;
            }
        }
        if (pkcs12) {
            // The trimmed passphrase is appended unquoted to the export command, so an empty
            // value, a space or a double quote is rejected here.
            String passphrase = new String(panel.passphraseField.getPassword()).trim();
            if (passphrase.length() <= 0) {
                showError("Passphrase cannot be empty.",panel.passphraseField);
                return false;
            }
            if (passphrase.indexOf(' ')>= 0 ) {
                showError("Passphrase cannot contain spaces.", panel.passphraseField);
                return false;
            }
            if (passphrase.indexOf('\"')>= 0 ) {
                showError("Passphrase cannot contain quotes.", panel.passphraseField);
                return false;
            }
            // Both values are trimmed before comparing, so "abc " and "abc" match.
            String conformPassPhrase = new String(panel.confirmPassphraseField.getPassword()).trim();
            if (!passphrase.equals(conformPassPhrase)) {
                showError("Passphrase fields do not match.", panel.passphraseField);
                return false;
            }
            this.passphrase = passphrase;
        }
		File targetFile = new File(absolutePath);
		if (targetFile.exists()) {
			// Any result other than 1 cancels, and an existing read-only file is rejected before
			// any command is sent.
			int selection = ConfirmDialog.showConfirm(panel, "File Exists",
					"File " + absolutePath + " already exists.  Do you want to overwrite it?", "Yes", "No", 1);
			if (selection != 1) {
				return false;
			}
			if (!targetFile.canWrite()) {
				MessageDialogs.showMessage(this, "File " + absolutePath +
						" is read-only.", 2);
				return false;
			}
		}

		Vector commands = new Vector();
        Object notifier = null;
        String command;
        // For trustpoint TP and passphrase abc this yields "crypto ca export TP pkcs12 abc"; PEM
        // yields "crypto ca export TP identity-certificate".
        if (pkcs12) {
            command = "crypto ca export " +
            		certificate.getTrustpointName() + " pkcs12 " + passphrase;
        } else {
            command = "crypto ca export " +
            		certificate.getTrustpointName() + " identity-certificate";
        }
        ResponseParser filter = ResponseParser.DEFAULT;
        // The prefix commands are added first, so they come before the export command in the
        // vector.
        AsdmMainWindow.getFirePowerDevice().addPrefixCommands(commands);
        commands.addElement(new NotifyingLookup(command, filter, this));
		boolean sent =AsdmMainWindow
				.getMainWindow().sendCommandsNoRefresh(commands, false);

        String certificateName = CertificateUtil.getDisplayName(certificate);

        // The success message needs both a successful send and content stored by onOutput; apply
        // returns true either way.
        if(sent && exportedContent != null){
        	MessageDialogs.showMessage(this, "The certificate " + certificateName
                  + " has been exported to:\n" + absolutePath,
                  0);
        }

        return true;
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public String getHelpId() {
        if(simplified){
            return "id_certs_export_simplified";
        }else{
            return "id_cert_export";
        }
    }

	@Override
	public void onOutput(ConfigSetting command, String output) {
		this.exportedContent = null;
		String pkcs12Header = "Exported pkcs12 follows:";
		String pemHeader = "The PEM encoded identity certificate follows:";
		String pkcs12Footer = "---End - This line not part of the pkcs12---";
		
		FileOutputStream fos = null;
        int startPos = 0;
        if(output.indexOf("ERROR") != -1){
			return;
		}
        this.exportedContent = output;
        if (this.exportedContent.indexOf(pkcs12Header) >= 0) {
            startPos = this.exportedContent.indexOf('\n',
                    this.exportedContent.indexOf(pkcs12Header));
        }else if(this.exportedContent.indexOf(pemHeader) >= 0){
            //pem
        	startPos = this.exportedContent.indexOf('\n',
                    this.exportedContent.indexOf(pemHeader)) + 1;
		}
        int endPos;
        if (this.exportedContent.indexOf(pkcs12Footer) >= 0) { // pkcs12 
            endPos = this.exportedContent.lastIndexOf(pkcs12Footer);
        } else { // pem
            endPos = this.exportedContent.length();
        }
        this.exportedContent = this.exportedContent.substring(startPos, endPos);
		
		try{
			// outputFile is set by apply, so this runs only after apply has chosen a file. Any
			// existing content is replaced, and getBytes uses the platform default charset.
			if(!outputFile.exists() ){
				outputFile.createNewFile();
			}
			fos = new FileOutputStream(outputFile);
			fos.write(this.exportedContent.getBytes());
			fos.flush();
		}catch(Exception ex){
			this.exportedContent = null;
			MessageDialogs.showMessage(this,
		    		"Error while exporting the certificate to local PC.",
		    		2);
		}finally{
			try{
				if (fos != null) {
					fos.close();
				}
			}catch(IOException closeError){
				this.exportedContent = null;
				MessageDialogs.showMessage(this,
			    		"Error while exporting the certificate to local PC.",
			    		2);
			}
		}
	}

    @Override
    public void itemStateChanged(ItemEvent evt){
        updateEnabledState();
     }

    /**
     * The passphrase fields are enabled and editable only while the PKCS12 radio is selected.
     */
    private void updateEnabledState(){
        boolean enabled = panel.pkcs12Radio.isSelected();
        panel.passphraseField.setEnabled(enabled);
        panel.confirmPassphraseField.setEnabled(enabled);
        panel.passphraseField.setEditable(enabled);
        panel.confirmPassphraseField.setEditable(enabled);
    }
    
}
