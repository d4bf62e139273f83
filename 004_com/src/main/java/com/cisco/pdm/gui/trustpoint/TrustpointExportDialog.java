/*
 * Exports an enrolled trustpoint as PKCS#12 with "crypto ca export <name> pkcs12 <passphrase>",
 * either into a local .txt file or into a result window. isBusy validates the selection,
 * passphrase and destination and stores them in fields, and canFinish builds and applies the
 * command. cliSent receives the device output, keeps it in configText and, in file mode, writes it
 * to exportFile. canFinish then reads configText to report success or to show the exported text
 * cut from between the device's markers. skipValidation lets isValid and applyWithoutValidation
 * bypass both checks and export.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class TrustpointExportDialog extends ChangeApplier implements ActionListener, ItemListener, CliListener {
	
	/**
	 * Used as the title of the window that shows exported text.
	 */
	public static final String EXPORT_TITLE = "Export Trustpoint Configuration";
	
	private ImportPkcs12View view = new ImportPkcs12View();
	private TrustpointConfigDialog trustpointEditor;
	private ExportConfigPanel resultPanel = new ExportConfigPanel();
	
	private String trustpointName;
	/**
	 * Null until cliSent receives output without "ERROR". It is set back to null on a failed file
	 * write, which suppresses the result message in canFinish.
	 */
	private String configText;
	private String passphrase;
	private File exportFile;
	private String exportName;
	private boolean changed;
	private FileDialog fileDialog;
	private boolean skipValidation;

	public TrustpointExportDialog(BasePanel2 parent) {
		super(parent);
		registerListeners();
	}
	
	public void registerListeners() {
		view.newButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.browseButton.addActionListener(this);
		view.fileCheckbox.addItemListener(this);
		view.textCheckbox.addItemListener(this);
	}
	
	/**
	 * @see ChangeApplier#onEnter()
	 */
	public void onEnter() {
		getPrimaryButton().setLabel("Export");
		getPrimaryButton().setEnabled(true);
		getSecondaryButton().setVisible(false);
	}
	
	public void reset() {
		
	}
	
	/**
	 * @see ChangeApplier#prepare()
	 */
	public void prepare() {
		// Refills the chooser and restores file mode with the path field and Browse enabled;
		// passphrase, confirmation and path are cleared.
		Enumeration names = AppContext.getDevice().getTrustpoints().keyEnumerator();
		view.trustpointNameField.removeAll();
		while (names.hasMoreElements()) {
			view.trustpointNameField.add((String)names.nextElement());
		}
		
		if (view.trustpointNameField.getItemCount() > 0) {
			view.editButton.setEnabled(true);
		} else {
			view.editButton.setEnabled(false);
		}

		view.passphraseField.setText("");
		view.confirmField.setText("");
		view.filePathField.setText("");
		view.fileCheckbox.setState(true);
		view.filePathField.setEditable(true);
		view.filePathField.setEnabled(true);
		view.browseButton.setEnabled(true);
		changed = false;
	}
	
	public Panel getView() {
		return view;
	}
	
	/**
	 * Focus moves to the given component after the message, and a null component is allowed.
	 */
	public void showError(String msg, Component focusComp) {
		PromptDialog.displayMessage(this, msg, 2);
		if (focusComp != null) {
			focusComp.requestFocus();
		}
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
	
	/** Checks the input fields */
	public boolean isBusy() {
		// Checks stop at the first failure, with focus on the offending field. The order is:
		// trustpoint chosen and enrolled, then passphrase, then file path.
		if (skipValidation) {
			return true;
		} else {
			if (view.trustpointNameField.countItems() == 0) {
				showError("Trustpoint Name cannot be empty.", view.trustpointNameField);
				return false;
			} else {
				trustpointName = view.trustpointNameField.getSelectedItem();
				CaTrustpoint trustpoint = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(trustpointName);
				// Only a trustpoint holding an identity certificate can be exported.
				if (!trustpoint.hasIdentityCertificate()) {
					showError("The selected trustpoint cannot be exported because it has not been enrolled." ,
							   view.trustpointNameField);
					return false;					  
				}
				
			}
			// The passphrase is appended as a bare word to the command line in canFinish, so it
			// must be non-empty, contain no space or double quote, and equal the confirmation
			// exactly.
			passphrase = view.passphraseField.getText();
			if (passphrase.length() <= 0) {
				showError("Passphrase cannot be empty.", view.passphraseField);		
				return false;
			} else if (passphrase.indexOf(' ') >= 0) {
				showError("Passphrase cannot contain spaces.", view.passphraseField);
				return false;
			} else if (passphrase.indexOf('\"') >= 0) {
				showError("Passphrase cannot contain quotes.", view.passphraseField); 
				return false;
			} else if (!passphrase.equals(view.confirmField.getText())) {
				showError("Passphrase fields do not match.", view.passphraseField); 
				return false;
			}
			
			// In file mode the name must end in ".txt", compared case-sensitively; the file need
			// not exist yet. In text mode no destination is checked.
			if (view.fileCheckbox.getState()) { // export to a local file
				String fileName = view.filePathField.getTrimmedText();
				
				if (fileName.length() <= 0) {
					showError("Please select a file from the local computer.", view.filePathField);
					return false;
				} else {
					exportFile = new File(fileName);
				
					if (exportFile.getName().indexOf('.')== -1 || 
							!exportFile.getName().substring(exportFile.getName().lastIndexOf('.') + 1).equals("txt")) {
						showError("Please select a local source file with .txt extension", view.filePathField);
						return false;
						} 
				}
			}
		}
		return true;
	}
	
	/** Executes configuration changes */
	public boolean canFinish() {
		int l, i;
		String resultPreamble = "Exported pkcs12 follows:";
		String resultTrailer = "---End - This line not part of the pkcs12---";
		
		if (skipValidation) {
			return super.canFinish();
		}
		
		Vector nodes = new Vector();
		// For example "crypto ca export tp1 pkcs12 secret".
		String commandLine = new StringBuffer().append("crypto ca export ")
		                       .append(trustpointName).append(" pkcs12 ").append(passphrase).toString();
		OutputFilter filter = OutputFilter.CERTIFICATE_MESSAGE_FILTER;   
		
		// Pending device changes are collected first and go out in the same batch before the
		// export request.
		AppContext.getDevice().collectChangeCommands(nodes);
		nodes.addElement(new CertRequest(null, commandLine, OutputFilter.NEW_FILTER_NEW, filter, this));
		
		boolean applied = AppContext.getMainInstance().applyFirewallCommands(nodes, false);
		if (applied) {
			// configText is filled by cliSent during the apply. Null means error output or a
			// failed write, so no message is shown.
			if (configText != null) {
				if (view.fileCheckbox.getState()) {
					PromptDialog.displayMessage(this,
							new StringBuffer().append("The configuration of the trustpoint ").
							append(trustpointName).append(" has been exported to the selected file.").
							toString(), 0);
				} else {
					// i is the newline ending the preamble line and l is the start of the trailer.
					// "Exported pkcs12 follows:\nMIIC\n---End - ..." yields "\nMIIC\n".
					i = configText.indexOf('\n', configText.indexOf(resultPreamble));
					l = configText.indexOf(resultTrailer);
					configText = configText.substring(i, l);
					
					resultPanel.trustpointNameLabel.setText(new StringBuffer().append("Trustpoint Name: ").
							                                                 append(trustpointName).toString());
					resultPanel.exportedConfigArea.setText(configText);
					FrameDialog.showDialogNoParent(EXPORT_TITLE, true, resultPanel, "OK", null, null, null, "");
				}
			}
		}
		// Inputs are reset only after a successful apply, so a failed export keeps them for
		// another try. The method always returns false, keeping the step open.
		if (applied) {
			prepare();
		}
		return false;
	}
	
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == view.browseButton) {
			if (fileDialog == null) {
				fileDialog = createFileDialog();
			}
			fileDialog.show();
			if (fileDialog.getFile() != null) {
				view.filePathField.setText(new StringBuffer().
						                              append(fileDialog.getDirectory()).
						                              append(fileDialog.getFile()).toString());
			}
		} else if (ev.getSource() == view.editButton) {
	        editTrustpoint();
		} else if (ev.getSource() == view.newButton) {
			addTrustpoint();
		}
	}
	
	
	/**
	 * Unlike the authenticate step, there are no mode-dependent fields to refresh after editing.
	 */
	public void editTrustpoint() {
		String name = view.trustpointNameField.getSelectedItem();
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
			view.trustpointNameField.addItem(trustpointEditor.getTrustpoint().getName());
			view.trustpointNameField.select(trustpointEditor.getTrustpoint().getName());
			changed = true;
			if (view.trustpointNameField.countItems() == 1) {
				view.editButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * The text option disables the path field and Browse, and the file option re-enables them.
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (ev.getSource() == view.fileCheckbox) {
			view.filePathField.setEditable(true);
			view.filePathField.setEnabled(true);
			view.browseButton.setEnabled(true);
		} else if (ev.getSource() == view.textCheckbox) {
			view.filePathField.setEditable(false);
			view.filePathField.setEnabled(false);
			view.browseButton.setEnabled(false);
		}
	}
	
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Output containing "ERROR" anywhere leaves configText null. Otherwise, in file mode, the
	 * whole raw output, markers included, is written in the platform default charset. An existing
	 * file is replaced, because FileOutputStream truncates it.
	 */
	public void cliSent(CommandNode node, String lastCmd) {
		FileOutputStream fos = null;
		configText = null;
		if (lastCmd.indexOf("ERROR") != -1) {
			return;
		}
		configText = lastCmd;
		if (view.fileCheckbox.getState()) {
			try {
				if (!exportFile.exists()) {
					exportFile.createNewFile();
				}
				fos = new FileOutputStream(exportFile);
				fos.write(lastCmd.getBytes());
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
				configText = null;
				showError("Error while exporting the certificate to local PC.", view.filePathField);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException io) {
					io.printStackTrace();
				}
			}
		}
	}

	/**
	 * SAVE mode lets the user type a new file name. The dialog is modal and starts in the home
	 * directory.
	 */
	private FileDialog createFileDialog() {
	    if (this.fileDialog == null) {
		    this.fileDialog = new FileDialog(CliContext.getFrame(),
				"Select a file", FileDialog.SAVE);
			fileDialog.setModal(true);
			fileDialog.setDirectory(System.getProperty("user.home"));
	    }
		return fileDialog;
	}

}
