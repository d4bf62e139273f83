/*
 * Provides a Swing panel that lists, inspects, installs and uninstalls hotfix packages on the
 * connected device, sending command strings through the config helper on background worker tasks.
 * The constructor wires the listeners, switches to typed-location input and starts a list load.
 * Button actions and the dialog's OK (reached through isActive) build the command text. For an
 * install, local files are first POSTed to the device by UploadTask and then named in the command;
 * device and remote paths go straight into a "url-list" command run by HotfixCommandTask. Each
 * task shows a progress dialog while it runs and hides it in onComplete.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.filetransfer.FileTransferPanel;
import com.cisco.pdm.filetransfer.TransferSourcePanel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.ScrollTextArea;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HotfixManager implements ActionListener, ListSelectionListener, ReorderableItems {
	/**
	 * HotfixCommandTask adds a command prefix only for INSTALL_MODE and UNINSTALL_MODE. The two
	 * NOCONFIRM modes are set only when a task is rerun after a reboot prompt, and by then the
	 * command already carries its prefix.
	 */
	private static final int INSTALL_MODE = 0;
	private static final int UNINSTALL_MODE = 1;
	private static final int INSTALL_NOCONFIRM_MODE = 2;
	private static final int UNINSTALL_NOCONFIRM_MODE = 3;

	/**
	 * HotfixCommandTask.doWork puts one of these prefixes and then NOREBOOT_FLAG in front of the
	 * file list, and the trailing spaces keep the words apart. For example, "url-list a,b,"
	 * becomes "import hotfix-package noreboot url-list a,b,".
	 */
	private static final String IMPORT_COMMAND_PREFIX = "import hotfix-package ";
	private static final String REVERT_COMMAND_PREFIX = "revert hotfix-package ";
	private static final String NOREBOOT_FLAG = "noreboot ";
    /**
     * NOCONFIRM_FLAG takes the place of NOREBOOT_FLAG once the user accepts a reboot. If the final
     * command contains it, the list refresh after success is skipped.
     */
    private static final String NOCONFIRM_FLAG = "noconfirm ";
	
	/** Panel for hotfix manager */
	HotfixPanel panel = new HotfixPanel();
	/**
	 * Built on the first browse click and reused after that. A successful command also asks it to
	 * refresh its flash file list.
	 */
	FileTransferPanel browseDialog;
	ManagerApplet deviceContext;
	/** Table model for installed hotfix packages */
	HotfixTableModel tableModel = new HotfixTableModel();
	/**
	 * Stays null until the panel is added under a ConfirmDialog, where it becomes that dialog's OK
	 * button. The key listeners and the browse branch use it without a null check, so they expect
	 * the panel to be shown inside such a dialog.
	 */
	JButton installButton;
	
	/**
	 * Listeners are attached before the radio's doClick so that actionPerformed runs and enables
	 * only the location group. At that point installButton is still null, which is why the radio
	 * branch checks it for null.
	 */
	public HotfixManager(ManagerApplet ctx) {
		deviceContext = ctx;
		
		// Add listeners
		addListeners();
		
		// Default to typed locations, then set up the table
		panel.typeLocationRadio.doClick();
		setupTable();
		
		refreshHotfixList();
	}

	/**
	 * Link gui components to actions
	 */
	private void addListeners() {
		// Buttons
		panel.detailsButton.addActionListener(this);
		panel.uninstallButton.addActionListener(this);
		panel.refreshButton.addActionListener(this);
		panel.typeLocationRadio.addActionListener(this);
		panel.batchFileRadio.addActionListener(this);
		panel.browseButton.addActionListener(this);
		panel.batchBrowseButton.addActionListener(this);
		// Tables
		panel.packageTable.getSelectionModel().addListSelectionListener(this);
		
		// When the panel gets a parent, the enclosing ConfirmDialog is looked up and its OK button
		// becomes the install button. That button starts disabled until there is input, and the
		// code expects a ConfirmDialog ancestor to exist.
		panel.addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 &&
						panel.getParent() != null) {
					ConfirmDialog dlg = (ConfirmDialog) SwingUtilities.getAncestorOfClass(ConfirmDialog.class, panel);
					installButton = dlg.getOkButton();
					installButton.setEnabled(false);
				}
			}
		});
		
		panel.locationList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Input made only of whitespace trims to length 0, so the install button stays
				// disabled.
				installButton.setEnabled(panel.locationList.getText().trim().length() > 0);
			}
		});
		
		panel.batchFileField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				installButton.setEnabled(panel.batchFileField.getText().trim().length() > 0);
			}
		});
	}
	
	/**
	 * Initialize hotfix package table
	 */
	private void setupTable() {
		// Set table model and fill in column names
		panel.packageTable.setModel(tableModel);
		tableModel.setColumnNames("Hot Fix", "Status", "Description");
		
		// Package table allows multiple selection
		panel.packageTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		panel.detailsButton.setEnabled(false);
		panel.uninstallButton.setEnabled(false);
	}

	public JPanel getPanel() {
		return panel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == panel.detailsButton) {
			showSelectedDetails();
		} else if (source == panel.refreshButton) {
			refreshHotfixList();
		} else if (source == panel.uninstallButton) {
			// Collects the first-column name of each selected row after "id ", each followed by a
			// comma. For example, rows p1 and p2 give "id p1,p2,", and HotfixCommandTask then puts
			// the revert prefix in front.
			String packageNames = "id ";
			
			int[] rows = panel.packageTable.getSelectedRows();
			for (int i = 0; i < rows.length; i++) {					
				packageNames += panel.packageTable.getSortableModel().getValueAt(rows[i], 0) + ",";
			}
			
			runHotfixCommand(packageNames, HotfixManager.UNINSTALL_MODE);
			
		} else if (source == panel.typeLocationRadio || source == panel.batchFileRadio) {
			// Type location or batch file radios pressed
			boolean isTypeLocation = e.getSource() == panel.typeLocationRadio;
			
			// This check uses the untrimmed length, so a field holding only spaces counts as
			// filled here. The key listeners trim before checking.
			if (installButton != null) {
				installButton.setEnabled((isTypeLocation && panel.locationList.getText().length() > 0) ||
						(!isTypeLocation && panel.batchFileField.getText().length() > 0));
			}
			// Only the group that belongs to the chosen radio stays editable, so just one input
			// source is live at a time.
			FormValidator.setEnabledRecursively(panel.locationPanel, isTypeLocation);
			FormValidator.setEnabledRecursively(panel.batchFilePanel, !isTypeLocation);
		
		} else if (source == panel.browseButton || source == panel.batchBrowseButton) {			
			if (browseDialog == null) browseDialog = new FileTransferPanel(new TransferSourcePanel(), deviceContext);
			
			// A result of 1 counts as confirmation; any other result leaves the inputs untouched.
			int res = ConfirmDialog.showHelpResult("Browse File Locations", browseDialog.getForm(), browseDialog, "placeholder");
			if (res == 1) {
				if (source == panel.browseButton) {
					// A newline goes in only when text is already there, so each browsed path sits
					// on its own line. Newline is one of the delimiters installFromInput splits
					// on.
					if (panel.locationList.getText().trim().length() > 0) {
						panel.locationList.append2("\n");
					}
					
					String sourceFile = browseDialog.getSourcePath();
					
					if (sourceFile != null) {
						panel.locationList.append2(sourceFile);
						
						installButton.setEnabled(true);
					}	
				} else {
					String sourceFile = browseDialog.getSourcePath();
					
					if (sourceFile != null) {
						// For the batch option the browsed path replaces the field instead of
						// being appended, because only one batch file is used.
						panel.batchFileField.setText(sourceFile);
						
						installButton.setEnabled(true);
					}
				}				
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Both Details and Uninstall follow the same rule: at least one selected row.
		panel.detailsButton.setEnabled(panel.packageTable.getSelectedRowCount() > 0);
		panel.uninstallButton.setEnabled(panel.packageTable.getSelectedRowCount() > 0);
	}

	/**
	 * Selected package names are joined with trailing commas, for example "p1,p2,", and appended
	 * to the show command. The task's onComplete later hides the dialog.
	 */
	private void showSelectedDetails() {
		StatusDialog dialog = createProgressDialog("Please wait while information about the hotfix package is loaded.");
		
		String packageNames = "";
		int[] rows = panel.packageTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {					
			packageNames += panel.packageTable.getSortableModel().getValueAt(rows[i], 0).toString() + ",";
		}
		
		WorkerTask.start(new HotfixDetailsTask(packageNames, dialog), null);
		// Passing false shows the dialog. This runs after the task has started; onComplete hides
		// it again with true.
		setProgressVisible(false, dialog);
	}
	
	/**
	 * Reloads the package table in the background. LoadHotfixListTask replaces the rows and hides
	 * the dialog when it finishes.
	 */
	private void refreshHotfixList() {
		StatusDialog dialog = createProgressDialog("Please wait while information about hotfix packages is loaded.");
		WorkerTask.start(new LoadHotfixListTask(panel.packageTable, dialog), null);
		setProgressVisible(false, dialog);
	}
	
	
	/**
	 * Get user input and try to install the hotfix package(s)
	 */
	private void installFromInput() {
		String fileNames;
		
		// Batch file chosen?
		if (panel.batchFileRadio.isSelected()) {
			// Fail if local file not found
			String batchFileName = panel.batchFileField.getText();
			// A local batch file is read here and its contents are parsed like typed input. A
			// batch path on the device or behind a protocol prefix is handed to the device as
			// "batch <path>" and is not parsed locally.
			if (isLocalPath(batchFileName)) {
				fileNames = readBatchFile(batchFileName);
				// Fail
				if (fileNames == null) return;
			} else {
				String importCommand = "batch " + panel.batchFileField.getText();
				runHotfixCommand(importCommand, HotfixManager.INSTALL_MODE);
				return;
			}
		} else {
			fileNames = panel.locationList.getText().trim();
		}
		
		// Tokens are split on comma, semicolon, CR, LF and tab, but not on spaces. A local token
		// becomes an UploadItem aimed at the device's first file system, and any other token is
		// appended to "url-list " with a trailing comma. For example, "flash:/a.pkg;flash:/b.pkg"
		// yields "url-list flash:/a.pkg,flash:/b.pkg,". Empty input leaves just "url-list ".
		Vector filesToUpload = new Vector();
		String preparedCommand = "url-list ";

		// Tokenize file names and add recognized files to either the upload list or the prepared command
		StringTokenizer tok = new StringTokenizer(fileNames, ",;\r\n\t");
		while (tok.hasMoreTokens()) {
			String fileToken = tok.nextToken();
			if (isLocalPath(fileToken)) {
				filesToUpload.add(new UploadItem(fileToken, buildRemotePath(fileToken)));
			} else {
				preparedCommand += fileToken + ",";
			}
		}
		
		// When local files are present, the command runs only after UploadTask has added the
		// uploaded paths. Otherwise it runs right away.
		if (filesToUpload.size() > 0) {
			StatusDialog dialog = createProgressDialog("Please wait while " + AsdmDeviceUtils.getProductName() + " is uploading the file. " +
			"Upload process may take few minutes.");

			WorkerTask.start(new UploadTask(filesToUpload, preparedCommand, HotfixManager.INSTALL_MODE, dialog), null);
			setProgressVisible(false, dialog);
		} else {
			// No files to upload, just run the hotfix command
			runHotfixCommand(preparedCommand, HotfixManager.INSTALL_MODE);
		}			
	}
	
	/**
	 * Check whether path is a local or a remote path
	 * @param path full path to the file
	 * @return <code>true</code> if path is local path
	 */
	private static boolean isLocalPath(String path) {
		// The device file-system prefixes are checked first, then each non-null prefix from
		// getAllProtocols. A path that matches none of them counts as local. The prefix matching
		// is case-sensitive.
		if (path.startsWith("flash:") || path.startsWith("disk0:") || path.startsWith("disk1:")) {
			// Treat flash paths as remote
			return false;
		}
		
		String[] protocols = FileTransferPanel.getAllProtocols();
		for (int i = 0; i < protocols.length; i++) {
			if (protocols[i] != null && path.startsWith(protocols[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Read the file names listed in a local batch file
	 * @param filePath full path to batch file
	 * @return content of the batch file, or <code>null</code> if it cannot be read
	 */
	private static String readBatchFile(String filePath) {
		// A missing path, a directory, or an IOException each show a level-2 message and return
		// null, and installFromInput then stops.
		File file = new File(filePath);
		
		if (!file.exists() || !file.isFile()) {
			MessageDialog.showLevel("Batch file " + filePath + " does not exist.", 2);
			return null;
		}
		
		FileInputStream fis = null;
		String fileNames = null;
		try {
			// The whole file is read with one read call into a buffer the size of the file, and
			// the bytes are decoded with the platform default charset.
			byte[] buffer = new byte[(int) file.length()];
			fis = new FileInputStream(file);
			fis.read(buffer);
			
			fileNames = new String(buffer);
		} catch (IOException e) {
			MessageDialog.showLevel("Cannot read batch file " + filePath + ".", 2);
			return null;
		} finally {
			// Close failures are swallowed so that text already read is still returned.
			if (fis != null)
				try {
					fis.close();
				} catch (Exception ex) {
				}
		}
		
		return fileNames;
	}
	
	/**
	 * Run hotfix install or uninstall command
	 * @param filesToImport list of comma seperated filenames (or remote locations)
	 * @param mode indicates whether install or uninstall command has to be run
	 */
	private void runHotfixCommand(String filesToImport, int mode) {
		// The phase text says "installed" only for INSTALL_MODE; every other mode reads
		// "uninstalled".
		StatusDialog dialog = createProgressDialog("Please wait while hotfix packages are being " + ((mode == HotfixManager.INSTALL_MODE) ? "installed." : "uninstalled."));
		WorkerTask.start(new HotfixCommandTask(filesToImport, mode, dialog), null);
		setProgressVisible(false, dialog);
	}	
	
	/**
	 * Generates remote path with standard file system and local file name
	 * 
	 * @param localPath full path to local file
	 * @return string contaning full path to file in remote device
	 */
	private String buildRemotePath(String localPath) {
		// Takes the first file system reported by FlashFileLister, adds "/", then the base name
		// after the last '/' or, if there is none, after the last '\'. For example,
		// "C:\pkgs\fix.pkg" with first file system "disk0:" gives "disk0:/fix.pkg". If the list is
		// empty, elementAt(0) throws ArrayIndexOutOfBoundsException.
		FlashFileLister list = FlashFileLister.getInstance(deviceContext);
		Vector vec = list.getFileSystems();
		String remotePath = (String)vec.elementAt(0) + '/';
		if (localPath.lastIndexOf('/') != -1) {
			remotePath = remotePath + localPath.substring(localPath.lastIndexOf('/') + 1);
		} else if (localPath.lastIndexOf('\\') != -1) {
			remotePath = remotePath + localPath.substring(localPath.lastIndexOf('\\') + 1);
		} else {
			remotePath = remotePath + localPath;
		}
		return remotePath;
	}
	
	/**
	 * Set visibility for the progress dialog
	 * @param hide <code>true</code> to hide the progress dialog
	 */
	private static void setProgressVisible(final boolean hide, final StatusDialog dialog) {
		// Off the event dispatch thread, the call posts itself there through invokeLater, so the
		// dialog is always changed on the EDT. A value of true hides the dialog and false shows
		// it.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setProgressVisible(hide, dialog);
				}
			});
			return;
		}
		dialog.setVisible(!hide);
	}
	
	/**
	 * Resets the status text, sets the phase text and switches on the running progress bar and
	 * wait cursor. The dialog is not yet visible; setProgressVisible(false, ...) shows it.
	 */
	private static StatusDialog createProgressDialog(String phaseText) {
		StatusDialog dialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
		dialog.progressBar.setRunning(true);
		dialog.setStatusText("");
		dialog.setPhaseText(phaseText);
		
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		return dialog;
	}
	
	@Override
	public boolean isActive() {
		// Starts the install from the current input and always returns false.
		installFromInput();
		return false;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	
	@Override
	public String getCaption() {
		return "";
	}
	
	class UploadTask implements WorkerCallback {
		Vector files; // of UploadItem
		String uploadedNames;
		int mode;
		StatusDialog progressDialog;
		HttpURLConnection connection;
		BufferedReader responseReader;
		/**
		 * Files are streamed in 100 KB chunks through this buffer.
		 */
		byte[] buffer = new byte[1024 * 100];
		
		public UploadTask(Vector files, String uploadedNames, int mode, StatusDialog progressDialog) {
			this.files = files;
			this.uploadedNames = uploadedNames;
			this.mode = mode;
			this.progressDialog = progressDialog;
		}		

		@Override
		public void doWork(Object arg) {
			// For each item, opens the local file and POSTs its bytes to the device base URL plus
			// the remote path with its first colon removed. For example, "disk0:/fix.pkg" becomes
			// base + "disk0/fix.pkg". Any exception marks the item FAILED and the loop moves on to
			// the next item.
			for (int ix = 0; ix < files.size(); ix++) {
				UploadItem item = (UploadItem)files.get(ix);
				DeviceContext.logInfo("POST: Uploaing hotfix file " + item.localPath + "to " + item.remotePath);
				
				RandomAccessFile file = null;
				
				try {
					File pkgFile = new File (item.localPath);
					file = new RandomAccessFile(pkgFile, "r");
					
					// Connect to server
					String deviceAddress =
							MainFrameController.currentDevice().getDatabase().getBaseUrl();
					String targetUrl = item.remotePath.replaceFirst(":", "");
					URL url = new URL(deviceAddress + targetUrl);
					
					connection = (java.net.HttpURLConnection)url.openConnection();
					
					if (connection == null) throw new Exception("Failed to connect to device");
					
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setAllowUserInteraction(true);
					connection.setUseCaches(false);

					connection.setRequestMethod("POST");
					
					if (DeviceContext.getBasicAuthHeader() != null) {
						connection.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
					}
					
					connection.setRequestProperty("Content-Length", String.valueOf(buffer.length));
					connection.setRequestProperty("Content-Type", "application/octet-stream");
					
					int r = -1;
					
					// Writes each chunk of up to buffer.length bytes; a read result of -1 ends the
					// file.
					while ((r = file.read(buffer, 0, buffer.length)) != -1)
					{
						connection.getOutputStream().write(buffer, 0, r);
					}
					
					// Reading the response completes the request. The item succeeds only if some
					// line contains "bytes uploaded", in any case.
					responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String output = null;
					boolean success = false;
					while ((output = responseReader.readLine()) != null) {
						if (output.toLowerCase().indexOf("bytes uploaded") != -1) {
							success = true;
							break;
						}
					}
					
					if (success) {
						item.status = UploadItem.SUCCESS;	
					} else {
						item.status = UploadItem.FAILED;
					}	  
					
				} catch (Exception ex) {
					item.status = UploadItem.FAILED;
					ex.printStackTrace();
				} finally {
					try {
						if (file != null) file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						if (responseReader != null) responseReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onComplete(boolean bCancel, boolean bChgView) {
			// The dialog is hidden first. Remote paths of items not marked FAILED are then
			// appended to the command text with trailing commas.
			setProgressVisible(true, progressDialog);
			
			// Run the command if all files were uploaded, otherwise ask user
			// Get fail list
			Vector failedItems = new Vector();
			for (int ix = 0; ix < files.size(); ix++) {
				UploadItem item = (UploadItem)files.get(ix);
				if (item.status == UploadItem.FAILED) {
					failedItems.add(item);
				} else {
					// Append to uploaded files
					uploadedNames += item.remotePath + ",";
				}
			}
			
			if (failedItems.size() > 0) {
				// If every upload failed and the command text does not end in a comma, there is
				// nothing to run, so only an error is shown. Otherwise the user is asked, and
				// choice 1 runs the command with whatever paths are present.
				if (failedItems.size() == files.size() && !uploadedNames.endsWith(",")) {
					MessageDialog.showLevel("Upload of the hotfix file(s) has failed.", 2);
				} else {
					String confirmMsg = "Upload of the following hotfix file(s) has failed: ";
					for (int ix = 0; ix < failedItems.size(); ix++) {
						UploadItem item = (UploadItem)failedItems.get(ix);
						confirmMsg += "\n" + item.localPath;
					}
					
					confirmMsg += "\nDo you want to continue?";
					int userChoice = ConfirmDialog.showOptionResultFull (
							panel, "Upload Failed", confirmMsg, 1, "Continue", "Cancel", null, null, null);
					if (userChoice == 1) {
						runHotfixCommand(uploadedNames, mode);
					}						
				}					
			} else {
				runHotfixCommand(uploadedNames, mode);
			}					
		}
	}
	
	class HotfixCommandTask implements WorkerCallback {
		String command = null;
		int mode;
		StatusDialog progressDialog;
		String output;
		
		public HotfixCommandTask(String uploadedNames, int mode, StatusDialog dialog) {
			this.command = uploadedNames;
			this.mode = mode;
			this.progressDialog = dialog;
		}		
		
		@Override
		public void doWork(Object arg) throws Exception {
			// A prefix is added only in the two base modes. The NOCONFIRM modes reuse a command
			// that already starts with its prefix.
			if (mode == HotfixManager.INSTALL_MODE) {
				command = IMPORT_COMMAND_PREFIX + HotfixManager.NOREBOOT_FLAG + command;
			} else if (mode == HotfixManager.UNINSTALL_MODE) {
				command = REVERT_COMMAND_PREFIX + NOREBOOT_FLAG + command;
			}
			
			output = MainFrameController.getConfigHelper().handle(command);
		}

		@Override
		public void onComplete(boolean bCancel, boolean bChgView) {
			// The progress dialog is hidden before anything else, including on cancel.
			HotfixManager.setProgressVisible(true, progressDialog);
			
			if (bCancel) return;
			
			// Any output containing "error", in any case, is treated as a failure, and the text
			// after the first colon is kept. With no colon, indexOf gives -1 and +1 keeps the
			// whole text.
			if (output.toLowerCase().indexOf("error") != -1) {
				// Warning/error message. Check whether message contains the word reboot.
				output = output.substring(output.indexOf(':') + 1);
				
				// If the message mentions a reboot and the user confirms, the device is prepared
				// for reboot and noreboot is swapped for noconfirm. For example, "import
				// hotfix-package noreboot url-list a," becomes "import hotfix-package noconfirm
				// url-list a,". The same task is then cancelled, restarted in a NOCONFIRM mode,
				// and its progress dialog shown again.
				if (output.toLowerCase().indexOf("reboot") != -1) {
					// Offer rebooting
					int choice = ConfirmDialog.showOptionResultButtons(null,"Reboot Required", output +
							"\nDo you want to continue?",
							"Continue", "Cancel", 1);
					
					if(choice != ConfirmDialog.RESULT_OK) return;
					
					// Rerun the command with the noconfirm flag instead of noreboot
					MainFrameController.getInstance2().prepareReboot();
					command = command.replace(NOREBOOT_FLAG, NOCONFIRM_FLAG);
					mode = (mode == INSTALL_MODE) ? INSTALL_NOCONFIRM_MODE : UNINSTALL_NOCONFIRM_MODE;
					WorkerTask.cancelFor(this);
					WorkerTask.start(this, null);	
	
					HotfixManager.setProgressVisible(false, progressDialog);
				} else {					
					output = output.replace("revert", "unisntall");
					// Show warning and in case of install fail just exit
					MessageDialog.showLevel(output, 2);
				}
			} else {
				String feedbackText;
				
				// Two or more commas mean plural. "url-list a,b," has different first and last
				// comma positions, so it is plural. "url-list a," and "batch x" give equal
				// positions, one comma or none, so they are singular.
				if (command.indexOf(',') < command.lastIndexOf(',')) {
					feedbackText = "Hotfix packages have been successfully ";
				} else {
					feedbackText = "Hotfix package has been successfully ";
				}
				
				if (mode == HotfixManager.INSTALL_MODE || mode == HotfixManager.INSTALL_NOCONFIRM_MODE) {
					MessageDialog.showLevel(feedbackText + "installed.", 0);	
				} else {
					MessageDialog.showLevel(feedbackText + "uninstalled.", 0);
				}
					
				// Clear location/batch file list
				if (panel.typeLocationRadio.isSelected()) {
					panel.locationList.setText("");
				} else {
					panel.batchFileField.setText("");
				}
				
				// After a noconfirm run the list is not refreshed and the browser's flash files
				// are not reloaded.
				if (!command.contains(NOCONFIRM_FLAG)) {
					refreshHotfixList();
					// Update flash files in file browser
					if (browseDialog != null) {
						browseDialog.refreshFlashFiles();
					}
				}
			}
		}
	}

	/**
	 * Loads the list of installed hotfix packages.
	 */
	static class LoadHotfixListTask implements WorkerCallback {
		EnhancedTable table = null;
		StatusDialog progressDialog;
		String output = "";
		
		public LoadHotfixListTask(EnhancedTable table, StatusDialog dialog) {
			this.table = table;
			this.progressDialog = dialog;
		}

		@Override
		public void doWork(Object arg) throws Exception {
			output = MainFrameController.getConfigHelper().handle("show import hotfix-package");
		}

		@Override
		public void onComplete(boolean bCancel, boolean bChgView) {
			// On cancel the table keeps its old rows and only the dialog is hidden.
			if (bCancel) {
				HotfixManager.setProgressVisible(true, progressDialog);
				return;
			}
			
			Vector list = new Vector();

			// Output without "UID" yields an empty table. Otherwise the first line is skipped as a
			// header and each later line is split on whitespace: the first token is the name, the
			// second the status, and the rest joins into the description with a trailing space.
			// For example, "HF1 Installed Fixes crash" gives description "Fixes crash ". A line
			// with fewer than two tokens makes nextToken throw NoSuchElementException.
			if (output.indexOf("UID") <= -1) {
				// No packages
				
			} else {
				// One line per package
				StringTokenizer lineTok = new StringTokenizer (output, "\n");
				// Skip header
				lineTok.nextToken();
				
				while (lineTok.hasMoreTokens()) {
					StringTokenizer colTok = new StringTokenizer(lineTok.nextToken());
					HotfixEntry entry = new HotfixEntry(colTok.nextToken());
					entry.status = colTok.nextToken();
					while (colTok.hasMoreTokens()) {
						entry.description += colTok.nextToken() + " ";
					}
					list.add(entry); 
				}
			}
		
			// The rows are replaced as a whole, and the view scrolls to the top only when there is
			// at least one row.
			table.getSortableModel().setRows(list);
			
			// Scroll to top
			if (list.size() > 0) table.scrollToRow(0);
			
			HotfixManager.setProgressVisible(true, progressDialog);
		}
	}

	/**
	 * Loads details of the selected hotfix packages.
	 */
	static class HotfixDetailsTask implements WorkerCallback {
		StatusDialog progressDialog;
		String packageName;
		String output = "";
		
		public HotfixDetailsTask(String packageName, StatusDialog dialog) {
			this.packageName = packageName;
			this.progressDialog = dialog;
		}

		@Override
		public void doWork(Object arg) throws Exception {
			// packageName holds the comma-joined selection with a trailing comma, as built in
			// showSelectedDetails.
			output = MainFrameController.getConfigHelper().handle("show import hotfix-package " + packageName);
		}

		@Override
		public void onComplete(boolean bCancel, boolean bChgView) {
			setProgressVisible(true, progressDialog);
			
			if (bCancel) return;
			
			// Error detection and colon trimming follow HotfixCommandTask: an "error" match shows
			// a warning, and anything else is shown read-only in a details dialog.
			if (output.toLowerCase().indexOf("error") != -1) {
				// Warning/error message.
				output = output.substring(output.indexOf(':') + 1);

				// Show warning and exit
				MessageDialog.showLevel(output, 2);
			} else {
				ScrollTextArea textArea = new ScrollTextArea();
				textArea.setEditable(false);
				textArea.setText(output);
				ConfirmDialog.showOkCancelNoParent("Hotfix Package Details", textArea, null);
			}
		}
	}

	/**
	 * Table Model for hotfix packages
	 *
	 */
	static class HotfixTableModel extends VectorTableModel {
		public HotfixTableModel() {
			super();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// The columns follow the order given in setColumnNames: name, status, description. Any
			// other index gives null.
			HotfixEntry entry = (HotfixEntry) getRowAt(rowIndex);
			switch (columnIndex) {
			case 0:
				return entry.name;
			case 1:
				return entry.status;
			case 2:
				return entry.description;
			default:
				return null;
			}
		}
	}
	
	/**
	 * Hotfix package entry
	 *
	 */
	static class HotfixEntry {
		String name;
		String status;
		String description = "";

		HotfixEntry(String name) {
			this.name = name;
		}
	}
	
	static class UploadItem {
		public static final int SUCCESS = 0;
		public static final int FAILED = -1;
		
		/**
		 * Status starts as FAILED, so only an explicit success in UploadTask.doWork counts an item
		 * as uploaded.
		 */
		int status = UploadItem.FAILED;
		String localPath;
		String remotePath;

		UploadItem(String localPath, String remotePath) {
			this.localPath = localPath;
			this.remotePath = remotePath;
		}
	}
}
