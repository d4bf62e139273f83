/*
 * Exports an enrolled identity certificate from the device to a local file. setCertificate builds
 * a fresh export panel and must be called before getPanel, getFileField or isActive. When the
 * dialog confirms, isActive validates the path and, for PKCS12, the passphrase, then sends a
 * "crypto ca export" command after any pending delta commands. The device reply arrives in
 * onResult, which cuts out the certificate text and writes it to the chosen file. isActive reports
 * success only when onResult has left exportedData set.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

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

public class IdentityCertExporter implements ReorderableItems, ActionListener, ResultListener, ItemListener {
	private CertExportPanel exportPanel;
	public static final String EXPORT_TITLE = "Export Identity Certificate";
	
	private String exportedData;
	private String passphrase;
	private File outputFile;
	private boolean exportDone;
	private Trustpoint certificate;
	/**
	 * In simplified mode the format radios get no listeners, and the export always uses the
	 * identity-certificate form.
	 */
	private boolean simplified = false;
	
	public IdentityCertExporter() {
		this(false);
	}
	
	public IdentityCertExporter(boolean simplified) {
		this.simplified = simplified;
	}
	
	public CertExportPanel getPanel() {
		return exportPanel;
	}
	
	public void setCertificate(Trustpoint certificate) {
		this.certificate = certificate;
		// A new panel is built on each call, so no typed path or passphrase carries over from an
		// earlier certificate.
		this.exportPanel = new CertExportPanel(simplified);
		exportPanel.getBrowseButton().addActionListener(this);
		if(!simplified) {
			exportPanel.pkcs12Radio.addItemListener(this);
			exportPanel.pemRadio.addItemListener(this);
		}
		updateFieldStates();
		exportPanel.exportPathField.setEnabled(true);
		exportPanel.exportPathField.setEditable(true);
		exportPanel.getBrowseButton().setEnabled(true);
		exportPanel.exportPathField.setText("");
		exportPanel.confirmPasswordField.setText("");
		exportPanel.passwordField.setText("");
	}
	
	public JTextField getFileField() {
		return exportPanel.exportPathField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == exportPanel.getBrowseButton()) {
				JFileChooser ch = MessageDialogs.getFileChooser();
				String path = exportPanel.exportPathField.getText();    
				// An existing path is preselected in the chooser; an empty field leaves the
				// chooser at its default location.
				if(!path.equals("")) {
					ch.setSelectedFile(new File(path));
				}
				// A result of 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser leaves the
				// field as it was.
				if (ch.showDialog(exportPanel, "Export ID certificate file") == 0) {
					File f = ch.getSelectedFile();
					exportPanel.exportPathField.setText(f.getPath());
					exportPanel.exportPathField.setCaretPosition(0);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void showErrorAndFocus(String s, Component c) {
		StandardDialog2.show(this, s, 2);
		if (c != null)
			c.requestFocus();
	}

	public void showMessage(String s) {
		StandardDialog2.show(this, s, 2);

	}

	@Override
	public boolean isActive() {
		boolean pkcs12 = false;
		
		if (exportDone) return true;
		// Each failed check shows a message and returns false. true is returned once the command
		// has been submitted, whether or not a file was written.
		if (!certificate.hasEnrolledIdentity()) {
			showMessage("The selected certificate cannot be exported because it has not been enrolled.");
			return false;
		}
		String filePathStr = exportPanel.exportPathField.getText().trim();
		if (filePathStr.length() <= 0) {
			showErrorAndFocus("Please select a file from the local computer", exportPanel.exportPathField);
			return false;
		}
		outputFile = new File(filePathStr);
		String cannonicalFilePathStr = filePathStr;
		try {
			cannonicalFilePathStr = outputFile.getCanonicalPath();
		}
		catch (Exception ex) {
			ex.printStackTrace();	
		} 
		if(!simplified && exportPanel.pkcs12Radio.isSelected()) {
			pkcs12 = true;
		}
        if(pkcs12 == true) {
		// The passphrase is trimmed, so " abc " is accepted as "abc", while "a b" is rejected. It
		// becomes a bare word at the end of the command, so spaces and quotes would break the
		// command text.
		String pass = new String(exportPanel.passwordField.getPassword()).trim();
		if (pass.length() <= 0) {
			showErrorAndFocus("Passphrase cannot be empty.", exportPanel.passwordField);
			return false;
		}
		if (pass.indexOf(' ') >= 0) {
			showErrorAndFocus("Passphrase cannot contain spaces.", exportPanel.passwordField);
			return false;
		}
		if (pass.indexOf('"') >= 0) {
			showErrorAndFocus("Passphrase cannot contain quotes.", exportPanel.passwordField);
			return false;
		}
		String confirmPass = new String(exportPanel.confirmPasswordField.getPassword()).trim();
		if (!pass.equals(confirmPass)) {
			showErrorAndFocus("Passphrase fields do not match.", exportPanel.passwordField);
			return false;
		}
		this.passphrase = pass;
        }


		File ff = new File(cannonicalFilePathStr);
		if (ff.exists()) {
			// Any answer other than 1 from the confirm dialog cancels the export without writing.
			if (1 != ConfirmDialog.showConfirm(exportPanel, 
					"File Exists", 
					"File " + cannonicalFilePathStr + " already exists.  Do you want to overwrite it?",
					"Yes", "No", 1))
				return false;
			if (!ff.canWrite()) {
				StandardDialog2.show(this, "File " + cannonicalFilePathStr + " is read-only.", 2);
				return false;
			}
		}
		Vector commands = new Vector();
		String command = null;
		ResponseParser l = null;
		if(pkcs12 == true) {
			command = "crypto ca export " + 
				certificate.getTrustpointName() + " pkcs12 " +
				passphrase;
		} else {
			command = "crypto ca export " + 
				certificate.getTrustpointName() + " identity-certificate";
		}
		
		l = ResponseParser.INSTANCE;
		// Pending configuration changes are queued before the export command, so they are applied
		// first in the same send.
		MainFrameController.currentDevice().generateDeltaCommands(commands);
			// Registering this object as the listener routes the device's reply to onResult during
			// applyAndRefresh.
			commands.addElement(new NotifyingValue(command, l, this));

		boolean sent = MainFrameController.getInstance().applyAndRefresh(commands, false);
		String name = CertTrustPoints.getIdentityDisplayName(certificate);
		// exportedData is set only by a successful onResult, so a failed or rejected export shows
		// no success message.
		if (sent && exportedData != null) {
			StandardDialog2.show(this, "The certificate " + name + 
					" has been exported to:\n" + 
					cannonicalFilePathStr,
					0);
		}
		return true;
	}


	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return simplified ? "id_certs_export_simplified" : "id_cert_export";
	}

	@Override
	public void onResult(ConfigSetting setting, String result) {
		FileOutputStream fostream = null;
		
		// Cleared first so that an ERROR reply, or a failed write, leaves it null and isActive
		// skips the success message.
		exportedData = null;
		String start_marker = "Exported pkcs12 follows:";
		String second_marker = "The PEM encoded identity certificate follows:";
		String end_marker = "---End - This line not part of the pkcs12---";
		
		int start = 0;
		int end = 0;
		if(result.indexOf("ERROR") != -1) {
			return;
		}
		// keep only the certificate text between the device's markers
		exportedData = result;
		// The PKCS12 search stops on the newline after its marker, so the written text begins with
		// that newline. The PEM search adds 1 to start just after it. With neither marker, start
		// stays 0.
		if(exportedData.indexOf(start_marker) >= 0) 
			start = exportedData.indexOf('\n', exportedData.indexOf(start_marker));
		else if(exportedData.indexOf(second_marker) >= 0) 
			start = exportedData.indexOf('\n', exportedData.indexOf(second_marker)) + 1;		
		
		// The last end marker bounds the text; without one the text runs to the end. For example,
		// "A\nThe PEM encoded identity certificate follows:\nCERT" keeps only "CERT".
		if(exportedData.indexOf(end_marker) >= 0) {
			end = exportedData.lastIndexOf(end_marker);
		} else {
			end = exportedData.length();
		}
		
		exportedData = exportedData.substring(start, end);
		String msg = null;
		try {
			// Writes to outputFile, which isActive set from the typed path. onResult must
			// therefore only follow that validation.
			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}
			fostream = new FileOutputStream(outputFile);
			fostream.write(exportedData.getBytes());
			fostream.flush();
		}
		catch (Exception e) {
			exportedData = null;
			msg = "Error while exporting the certificate to local PC.";
			StandardDialog2.show(this, msg, 2);
		}
		finally {
			try {
				if (fostream != null) {
					fostream.close();
				}
			}
			catch (IOException ie) {
				exportedData = null;
				msg = "Error while exporting the certificate to local PC.";
				StandardDialog2.show(this, msg, 2);
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		updateFieldStates();
	}
	
	private void updateFieldStates() {
		// The passphrase fields are usable only while the PKCS12 format is selected.
		boolean enabled = exportPanel.pkcs12Radio.isSelected(); 
		exportPanel.passwordField.setEnabled(enabled);
		exportPanel.confirmPasswordField.setEnabled(enabled);
		exportPanel.passwordField.setEditable(enabled);
		exportPanel.confirmPasswordField.setEditable(enabled);
	}

}
