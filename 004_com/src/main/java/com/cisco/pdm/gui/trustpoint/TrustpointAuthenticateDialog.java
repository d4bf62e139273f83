/*
 * Authenticates a device trustpoint against its CA by sending "crypto ca authenticate" commands.
 * prepare fills the trustpoint chooser and clears the inputs. isBusy checks the selected
 * trustpoint and the fingerprint and, for enrollment mode 0, loads the CA certificate from a local
 * .txt file or the paste area. canFinish turns what isBusy stored in trustpointName, fingerprint
 * and certificateText into command nodes and applies them, while cliSent sets commandFailed from
 * device output during that apply. The Edit and New buttons open a shared TrustpointConfigDialog.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;

import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TrustpointAuthenticateDialog extends ChangeApplier implements ActionListener, ItemListener, CliListener {
	private AuthenticateCaPanel view = new AuthenticateCaPanel();
	private TrustpointConfigDialog trustpointEditor;
	private String trustpointName;
	private String fingerprint;
	private String certificateText;
	private String defaultText = "";
	/**
	 * Set true when a trustpoint is added or reports being modified, returned by isChanged, and
	 * cleared by prepare.
	 */
	private boolean changed;
	private FileDialog fileDialog;
	/**
	 * Set false by isValid and true by applyWithoutValidation. When true, isBusy returns true with
	 * no checks and canFinish hands off to the superclass.
	 */
	private boolean skipValidation;
	/**
	 * Cleared just before the commands are applied and set by cliSent when device output contains
	 * "ERROR:".
	 */
	private boolean commandFailed;
	
	public TrustpointAuthenticateDialog(BasePanel2 parent) {
		super(parent);
		registerListeners();
	}
	
	private void registerListeners() {
		view.browseButton.addActionListener(this);
		view.newButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.nameField.addItemListener(this);
		view.fileCheckbox.addItemListener(this);
		view.pasteCheckbox.addItemListener(this);
	}
	
	/**
	 * @see ChangeApplier#onEnter()
	 */
	public void onEnter() {
		getPrimaryButton().setLabel("Authenticate");
		getPrimaryButton().setEnabled(true);
		getSecondaryButton().setVisible(false);
	}
	
	public void reset() {
	}
	
	/**
	 * @see ChangeApplier#prepare()
	 */
	public void prepare() {
		// Rebuilds the chooser from the device's trustpoint table, and enables Edit only when
		// there is at least one entry.
		Enumeration names = AppContext.getDevice().getTrustpoints().keyEnumerator();
		view.nameField.removeAll();
		
		while (names.hasMoreElements()) {
			view.nameField.add((String)names.nextElement());
		}
		view.editButton.setEnabled(view.nameField.getItemCount() > 0);
		view.fingerprintField.setText("");
		view.fileField.setText("");
		view.certificateArea.setText("");
		// The file option is selected before updateFieldStates runs, so a mode 0 trustpoint starts
		// with the path field and Browse enabled and the paste area disabled.
		view.fileCheckbox.setState(true);
		updateFieldStates();
		changed = false;
	}
	
	public Panel getView() {
		return view;
	}
	
	private void showError(String msg) {
		PromptDialog.displayMessage(this, msg, 2);
	}
	
	public boolean isValid() {
		skipValidation = false;
		return super.isValid();
	}
	
	/** Validates without running the field checks */
	public boolean applyWithoutValidation() {
		skipValidation = true;
		return super.isValid();
	}
	
	/** Checks the input fields and loads the certificate text */
	public boolean isBusy() {
		// Checks run in a fixed order and stop at the first failure, showing one error and
		// returning false. The order is: a trustpoint exists, its enrollment mode and CA state,
		// the fingerprint, then the certificate source.
		RandomAccessFile raf = null;
		String keyPreamble = "BEGIN CERTIFICATE";
		String keyTrailer = "END CERTIFICATE";
		CaTrustpoint tp;
		
		if (skipValidation) {
			return true;
		} else {
			if (view.nameField.countItems() == 0) {
				showError("Trustpoint Name cannot be empty.");
				return false;
			} else {
				trustpointName = view.nameField.getSelectedItem();
				
				tp = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(trustpointName);
				
				// Mode 2 is rejected as self-signed, a trustpoint that already holds a CA
				// certificate is rejected, and only modes 0 and 1 get past the third check.
				if (tp.getEnrollmentMode() == 2) {
					showError("The trustpoint cannot be authenticated. It has been configured " +
								"to generate a self-signed certificate.");
					return false;
				}
				if (tp.hasCaCertificate()) {
					showError("The trustpoint has already been authenticated. \n" +
							  "You must delete the existing CA certificate before authenticating " +
							  "the trustpoint again.\n" +
							  "Go to Configuration > Properties > Certificate > Manage Certificates " +
							  "to do so.");
					return false;
				}
				if (tp.getEnrollmentMode() != 0 && tp.getEnrollmentMode() != 1) { 
					showError("The enrollment URL is not specified for the selected trustpoint. \n" +
							  "Use the Edit button to do so.");
					
					return false;
				}
			}
	
			// An empty fingerprint passes isHexFingerprint because it has no tokens, so the
			// fingerprint is optional.
			fingerprint = view.fingerprintField.getText().trim();
			if (!isHexFingerprint(fingerprint)) {
				FeatureFlags.showErrorAndFocus(this, view.fingerprintField,
						"If specified, Fingerprint must be in hexadecimal format.");
				return false;
			} else {
				// Only mode 0 needs certificate text. Mode 1 goes straight to success and leaves
				// certificateText as it was.
				if(tp.getEnrollmentMode() == 0 ){
					String msg;
					
					if (view.fileCheckbox.getState()) {
						String fileName = view.fileField.getTrimmedText();
						StringBuffer buf = new StringBuffer();
						
						if (fileName.length() <= 0) {
							showError("Please select a file from the local computer.");
							return false;
						} else {
							File file = new File(fileName);
							
							// The extension test is exact and case-sensitive: "ca.txt" passes, but
							// "ca.TXT" or "ca" fail.
							if (file.getName().indexOf('.') == -1 ||
								!file.getName().substring(file.getName().lastIndexOf('.') + 1).equals("txt")) {
								showError("Please select a local source file with .txt extension");
								return false;
							} else if (!file.exists()) {
								showError("Specified source file does not exist in local computer.");
								return false;
							} else if (!file.canRead()) {
								showError("Specified source file does not have read permission.");
								return false;
							} else {
								try {
									raf = new RandomAccessFile(file, "r");
									String appendStr;
									
									// readLine strips line ends, so each line gets a '\n' added
									// back. This keeps the lines separate for the tokenizer in
									// canFinish.
									while ((appendStr = raf.readLine()) != null) {
										buf.append(appendStr);
										buf.append('\n');
									}
								} catch (Exception e) {
									e.printStackTrace();
									showError("Specified source file could not be read.");
									return false;
								} finally {
									try {
										if (raf != null) {
											raf.close();
										}
									} catch (IOException io) {
										io.printStackTrace();
									}
								}
								certificateText = buf.toString().trim();
								// The message is picked to match the source and is shown only if
								// the trimmed body below turns out empty.
								msg = "Specified source file is empty.";
							}
						} // end else - file valid
					} else {
						certificateText = view.certificateArea.getText().trim();
						msg = "Certificate Text cannot be empty.";
					}
					
					// Keeps only the body between the PEM marker lines. For "-----BEGIN
					// CERTIFICATE-----\nAAA\nBBB\n-----END CERTIFICATE-----", ps is the newline
					// after the BEGIN line and pe is the last newline, giving "\nAAA\nBBB".
					// Without a BEGIN marker ps is 0, and without an END marker pe is the full
					// length.
					int ps = certificateText.indexOf(keyPreamble) >= 0 ? Math.max(0, certificateText.indexOf('\n', certificateText.indexOf(keyPreamble))) : 0;
					int pe = certificateText.indexOf(keyTrailer) >= 0 && certificateText.lastIndexOf('\n') >= ps ? certificateText.lastIndexOf('\n') : certificateText.length();
					certificateText = certificateText.substring(ps, pe);
					if (certificateText.length() <= 0) {
						showError(msg);
						return false;
					}
				}
			} // end else - fingerprint valid 
		} // end else - trustpoint name valid
		return true;
	}
	
	/** Executes configuration changes */
	public boolean canFinish() {
		// The method always returns false after calling prepare, so the step stays open with its
		// inputs reset, whether or not authentication succeeded.
		if (skipValidation) {
			return super.canFinish();
		}
		
		CaTrustpoint tp = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(view.nameField.getSelectedItem());
		
		Vector nodes = new Vector();
		// For example "crypto ca authenticate tp1 fingerprint 0A1B nointeractive" when a
		// fingerprint is given.
		String require = new StringBuffer().append("crypto ca authenticate ").append(trustpointName).toString();
		
		if (fingerprint.length() > 0) {
			require = new StringBuffer().append(require).append(" fingerprint ").append(fingerprint).toString();
		}
		String nonInteractiveText = new StringBuffer().append(require).append(" nointeractive").toString()	;
		
		// Pending device changes are collected first, so they go out in the same batch ahead of
		// the authenticate commands.
		AppContext.getDevice().collectChangeCommands(nodes);
		if (tp.getEnrollmentMode() == 0) {
			certificateText = certificateText.trim();
			
			// Splitting on '\n' drops blank lines (including the leading newline trimmed just
			// above). Each line is sent as input to the non-interactive command, and the input is
			// ended with "quit".
			StringTokenizer st = new StringTokenizer(certificateText, "\n");
			String token;
			int len;
			
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				len = token.length();
				// A line of 1100 characters goes out as pieces of 512, 512 and 76.
				while (len >= 512) { // send long lines in 512-character pieces
					String str = token.substring(0, 512);
					token = token.substring(512);
					nodes.addElement(new CommandNode(nonInteractiveText, str, OutputFilter.CERTIFICATE_MESSAGE_FILTER, null));
					len = token.length();
				}
				if (len > 0) {
					nodes.addElement(new CommandNode(nonInteractiveText, token, OutputFilter.CERTIFICATE_MESSAGE_FILTER, null));
				}
			}
			nodes.addElement(new CertRequest(nonInteractiveText, "quit", OutputFilter.NEW_FILTER_NEW, OutputFilter.CERTIFICATE_MESSAGE_FILTER, this));
		} else {
			// For mode 1 there is no certificate input, so a single request sends the command
			// itself with this dialog as listener.
			nodes.addElement(new CertRequest(null, nonInteractiveText, OutputFilter.NEW_FILTER_NEW, OutputFilter.CERTIFICATE_MESSAGE_FILTER, this));
		}

		// Reset right before applying, so only errors seen during this run count.
		commandFailed = false;		
		if (AppContext.getMainInstance().applyFirewallCommands(nodes, false) && !commandFailed) {
			// After the wait, success is reported only if the trustpoint now holds a CA
			// certificate; otherwise no message is shown here.
			CertificatePanel.showWaitDialog(tp, "Please wait while the authentication status is being checked...");
		
		if (tp.hasCaCertificate()) {
			PromptDialog.displayTitledMessage(this, "Authentication Successful",
			"The trustpoint " + this.trustpointName + " has been authenticated.", 0);
		}
		}

		prepare();
		return false;
	}
	
	// Misc. listeners 
	
	public void actionPerformed(ActionEvent ev) {
		// The file dialog is created once and reused. It is modal, so show blocks until it closes.
		// getFile is null on cancel, which leaves the path field as it was.
		if (ev.getSource() == view.browseButton) {
			if (fileDialog == null) {
				fileDialog = createFileDialog();
			}
			fileDialog.show();
			if (fileDialog.getFile() != null) {
				view.fileField.setText(new StringBuffer().
									   append(fileDialog.getDirectory()).append(fileDialog.getFile()).toString());
			}
		} else if (ev.getSource() == view.editButton) {
			editTrustpoint();
		} else if (ev.getSource() == view.newButton) {
			addTrustpoint();
		}
	}
	
	
	/**
	 * The editor is created on first use and shared with addTrustpoint. A modification may change
	 * the enrollment mode, so the field states are recomputed.
	 */
	public void editTrustpoint() {
		String name = view.nameField.getSelectedItem();
		CaTrustpoint tp = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(name);
		
		if (trustpointEditor == null) {
			trustpointEditor = new TrustpointConfigDialog();
		}
		trustpointEditor.setTrustpoint(tp);
		FrameDialog.showDefaultDialogNoParent(
				TrustpointConfigDialog.EDIT_TITLE,
				trustpointEditor.getTabs(),
				trustpointEditor, "");
		if (trustpointEditor.isModified()) {
			this.changed = true;
			updateFieldStates();
		}
	}
	
	public void addTrustpoint() {
		if (trustpointEditor == null) {
			trustpointEditor = new TrustpointConfigDialog();
		}
		trustpointEditor.setTrustpoint(null);
		if (FrameDialog.showDefaultDialogNoParent(TrustpointConfigDialog.ADD_TITLE,
									     trustpointEditor.getTabs(),
										 trustpointEditor, "") == FrameDialog.RESULT_OK) {
			view.nameField.addItem(trustpointEditor.getTrustpoint().getName());
			view.nameField.select(trustpointEditor.getTrustpoint().getName());
			this.updateFieldStates();
			changed = true;
			// Edit is enabled when the list has just gone from empty to one entry.
			if (view.nameField.countItems() == 1) {
				view.editButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * The file and paste options swap which input is active. These branches do not look at the
	 * enrollment mode, unlike updateFieldStates.
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (ev.getSource() == view.nameField) {
		    updateFieldStates();
		} else if (ev.getSource() == view.fileCheckbox) {
			view.fileField.setEditable(true);
			view.fileField.setEnabled(true);
			view.browseButton.setEnabled(true);
			view.certificateArea.setEditable(false);
			view.certificateArea.setEnabled(false);
		} else if (ev.getSource() == view.pasteCheckbox) {
			view.fileField.setEditable(false);
			view.fileField.setEnabled(false);
			view.browseButton.setEnabled(false);
			view.certificateArea.setEditable(true);
			view.certificateArea.setEnabled(true);
		}
	}
	
	/**
	 * The whole certificate section is enabled only when a trustpoint is selected and its
	 * enrollment mode is 0; within it, the file option decides between the path field and the
	 * paste area.
	 */
	private void updateFieldStates() {
		CaTrustpoint tp = null;
		String name = view.nameField.getSelectedItem();
		
		if (name != null) {
			tp = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(name);
		}
		if (tp != null && tp.getEnrollmentMode() == 0) {
			FeatureFlags.setContainerEnabled(view.certificateSection, true);
			if (view.fileCheckbox.getState()) {
				view.fileField.setEditable(true);
				view.fileField.setEnabled(true);
				view.browseButton.setEnabled(true);
				view.certificateArea.setEditable(false);
				view.certificateArea.setEnabled(false);
			} else {
				view.fileField.setEditable(false);
				view.fileField.setEnabled(false);
				view.browseButton.setEnabled(false);
				view.certificateArea.setEditable(true);
				view.certificateArea.setEnabled(true);
			}
		} else {
			FeatureFlags.setContainerEnabled(view.certificateSection, false);
		}
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	/**
	 * Opens as a modal load dialog starting in the user's home directory.
	 */
	private FileDialog createFileDialog() {
	    if (this.fileDialog == null) {
		    this.fileDialog = new FileDialog(CliContext.getFrame(),
				"Load CA certificate file", FileDialog.LOAD);
			fileDialog.setModal(true);
			fileDialog.setDirectory(System.getProperty("user.home"));
	    }
		return fileDialog;
	}
	
	/**
	 * Splits on whitespace, and every token must be hex digits only: "0A1B 2C3D" passes, "0A1G"
	 * fails, and an empty string passes.
	 */
	public boolean isHexFingerprint(String fp) {
		String exp = "[0-9A-Fa-f]+";
		StringTokenizer st = new StringTokenizer(fp);
		while (st.hasMoreTokens()) {
			if (!st.nextToken().matches(exp)) {
				return false;
			}
		}
		return true;
	}

	// CliListener interface

	public void cliSent(CommandNode node, String output) {
		if (output.indexOf("ERROR:") != -1) {
			commandFailed = true;
		}
	}

}
