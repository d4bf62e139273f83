package com.cisco.pdm.backup;

import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PassphraseEditor;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

public class BackupManager implements PropertyChangeListener {

	private ManagerApplet context;
	private Vector backupTasks = new Vector(0, 1);
	BackupStatisticsWindow frame;
	String backupPath;
	String zipPath;
	boolean pendingSave = false;
	boolean masterPassphraseEnabled = false;
	long startTime;
	String masterPassphraseHash = null;
	String certPassphrase = null;
	boolean hasCertificates;
	UcImeTicketBackupHandler configBackup = null;
	boolean encrypted = false;
	/**
	 * Key bytes for the DESede cipher; placeholder value.
	 */
	public static final byte[] keyBytes = new byte[24];
	
	/**
	 * Cipher algorithm name.
	 */
	public static final String cipherAlgorithm = "DESede";
	static BackupProgressPanel progress = null;
	static HashMap properties = new HashMap();
	static final String HASH_FILE_NAME = "hashedmpp";
	public static String getHashFileName(){
		return HASH_FILE_NAME;
	}
	
	static final String mppWarningBasic = "IMPORTANT: This device uses master passphrase encryption. If this backup file is \n" +
										"used to restore to a device with a different master passphrase, you will need to\n" +
										"provide the current master passphrase to restore the running and startup\n" +
										"configurations from this backup operation.\n\n";
	static final String mppWarningVpn = "IMPORTANT: This device uses master passphrase encryption. If this backup file is \n" +
									"used to restore to a device with a different master passphrase, you will need to\n" +
									"provide the current master passphrase to restore the running configuration, startup\n" +
									"configuration, and VPN pre-shared keys from this backup operation.\n\n";
	static final String mppRestoreNotice = "The restore operation will NOT work if you cannot provide the current passphrase.\n" +
								"If you do not know the device master passphrase now, we recommend that you reset\n" +
								"it before proceeding with the backup.\n\n" +
								"To reset the master passphrase, follow these steps:\n" +
								" From CLI:\n" +
								"   Copy the running config. to flash if desired.\n" +
								"   Write erase.\n" +
								"   Reload (do not save config!)\n" +
								"   Copy saved config to running config. or just configure device for ASDM access.\n\n" +
								" From ASDM:\n" +
								"   Go to Configuration>Device Management>Advanced>Master Passphrase.\n" +
								"   Enter the new encryption master passphrase.\n" +
								" Then retry backup.\n\n" +
								"Do you want to proceed with the backup now?";

	/**
	 * Constructs a BackupManager.
	 * 
	 * @param applet
	 *            the applet context for this backup operation
	 */
	public BackupManager(ManagerApplet applet) {
		this.context = applet;
	}

	/**
	 * Starts the backup operation
	 * 
	 * @param path
	 *            Path where the backed up configuration will be stored
	 * @param runConfig
	 *            Indicates if the running configuration is to be backed up
	 * @param startupConfig
	 *            Indicates if the startup configuration is to be backed up
	 * @param framePolicyTable
	 *            Indicates if the Frame Policy Table is to be backed up
	 * @param customizations
	 *            Indicates if the customizations are to be backed up
	 * @param plugin
	 *            Indicates if the plugins are backed up
	 * @param urlList
	 *            Indicates if the urlLists are to be backed up
	 * @param webContent
	 *            Indicates if the C-Lang files are to be backed up
	 * @param dapConfig
	 *            Indicates if the dap configurations are to be backed up
	 * @param csdImage
	 *            Indicates if the CSD images are to be backed up
	 * @param svc
	 *            Indicates if the AnyConnect configuration values are to be
	 *            backed up
	 * @param anyConnectCustomization
	 *            Indicates if the AnyConnect customization objects are to be
	 *            backed up
	 * @param apcf
	 *            Indicates if the APCF script and values are to be backed up.
	 * @param certificates
	 *            Indicates if the certificates are to be backed up
	 * @param pac
	 *            Indicates if the PAC files are to be backed up
	 * @param csdconfig
	 *            Indicates if the CsdConfig values are to be backed up
	 * @return boolean Returns true if the backup operation has started
	 *         successfully
	 * 
	 */
	public boolean startBackup(String path, boolean runConfig,
			boolean startupConfig, boolean framePolicyTable, boolean customizations,
			boolean plugin, boolean urlList, boolean webContent,
			boolean dapConfig, boolean csdImage, boolean svc,
			boolean anyConnectCustomization, boolean apcf, boolean certificates, boolean pac,
			boolean csdconfig, boolean prefillScript, boolean vpnKeys) {

		// If path is a zip file e.g. foo.zip then change the path to foo by
		// removing .zip
		// The directory is compressed at the end of the backup operation.
		File asdmZipfile = new File(path);
		// Strips the extension so the files are gathered in a folder first. For example,
		// "/b/foo.zip" becomes folder "foo" in the temporary directory, which is zipped at the end.
		String folderName = asdmZipfile.getName();
		int index = folderName.lastIndexOf(".zip");
		if (index != -1) {
			folderName = folderName.substring(0, folderName.indexOf(".zip"));
		}
		String backupPath = System.getProperty("java.io.tmpdir") + File.separator
				+ folderName;
		this.backupPath = backupPath;
		this.zipPath = path;
		// Handlers reach the manager through this static field, so they see the most recently
		// started one.
		AbstractBackupHandler.manager = this;
		BackupStatisticsWindow.clearMessages();

		// Read the device master pass phrase hash if present
		EncryptionConfig encryptionConfig = MainFrameController.currentDevice()
				.getDnsConfig();
		PassphraseEditor.fetchEncryptionHash(encryptionConfig);
		masterPassphraseHash = encryptionConfig.getPassphraseHash();
		masterPassphraseEnabled = encryptionConfig.isEncryptionEnabled();
		String message = mppWarningBasic + mppRestoreNotice;
		if(MainFrameController.currentDevice().supportsFeature(15)){
			message = mppWarningVpn + mppRestoreNotice;
		}
		// Prompts only when the passphrase is enabled and the hash is non-empty. Declining returns
		// false before any progress dialog or task exists.
		if (masterPassphraseEnabled && masterPassphraseHash != null
				&& masterPassphraseHash.length() > 0) {
			int answer = JOptionPane.showConfirmDialog(null, message,
					"Master Passphrase and Encryption Information",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			//If the user answers No to the prompt then abort the backup
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}
		}

		startTime = System.currentTimeMillis();
		hasCertificates = checkCertificates();
		// When certificates are requested but none exist, certPassphrase stays null and
		// addBackupTasks skips CertificateBackup. A cancelled prompt has the same effect.
		if (certificates) {
			if (hasCertificates) {
				certPassphrase = promptCertPassphrase();
			} else {
				BackupStatisticsWindow.addFailureMessage("No Certificates available");
			}
		}

		// The ticket handler is kept only when the configuration has a ticket and the device
		// ticket config is enabled with a password. Otherwise it is dropped and not queued.
		if (runConfig) {
			configBackup = new UcImeTicketBackupHandler(context);
			if (configBackup.hasTicketConfig()) {
				String pw = getDeviceCertPassphrase();
				if (pw != null) {
					configBackup.setTicket(pw);
				} else {
					configBackup = null;
				}
			} else {
				configBackup = null;
			}
		}
		// The progress panel must exist before tasks are added and run, because handlers and
		// propertyChange append to it. It is static, so it is shared by every manager instance.
		progress = BackupProgressPanel.showProgressDialog(this);
		frame = new BackupStatisticsWindow(DeviceContext.getMainFrame());
		progress.messageArea.append("Begin backup operation...");

		this.addBackupTasks(runConfig, startupConfig, framePolicyTable,
				customizations, plugin, urlList, webContent, dapConfig,
				csdImage, svc, anyConnectCustomization, apcf, certificates, pac,
				csdconfig, prefillScript, vpnKeys);
		// Captures the device's encrypted flag before any task runs; finishBackup writes it back
		// so changes made during the tasks are undone.
		encrypted = MainFrameController.currentDevice().isEncrypted();
		runTasks(backupPath);
		return true;
	}

	/**
	 * A null enumeration is treated the same as an empty store.
	 */
	boolean checkCertificates() {
		Enumeration e = MainFrameController.currentDevice()
				.getTrustpointRegistry().getValueEnumeration();
		if (e == null || !e.hasMoreElements()) {
			return false;
		}
		return true;
	}

	/**
	 * Checks only for a non-empty hash, regardless of the enabled flag.
	 */
	boolean hasMasterPassphrase() {
		return (masterPassphraseHash != null && masterPassphraseHash.length() > 0);
	}

	void setPendingSave(boolean val) {
		pendingSave = val;
	}

	/**
	 * Backup operation finished
	 * 
	 * @param event
	 *            PropertyChangeEvent
	 * 
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Finish count is a static counter on AbstractBackupHandler, reset only in finishBackup.
		// The backup is complete only when it equals the number of tasks, so every task, even a
		// failed one, must fire "finish" exactly once.
		if (event.getPropertyName().equals("finish")) {
			// Get the source backup object which finished its operation
			AbstractBackupHandler source = (AbstractBackupHandler) event.getOldValue();
			// Start the backup of the next object, if available
			if (AbstractBackupHandler.getFinishCount() == backupTasks.size()) {
				// All done
				if (hasCertificates) {
					CertificateBackup.processExportedFiles();
				}
				finishBackup();
			} else {
				if (source == null) {
					return;
				}
				if (source.owner == null) {
					System.out.println("Finish backup " + source.displayName);
				} else {
					System.out.println("Finish backup " + source.displayName
							+ "; next backup is " + source.owner.displayName);
					AbstractBackupHandler owner = source.owner;
					try {
						owner.backup(backupPath);
						if (owner.showMessages) {
							progress.messageArea.append("\nBacking up "
									+ owner.displayName);
						}
						progress.advanceProgress(1);
					} catch (Exception se) {
						// We go ahead and try to save the
						// remaining items.
						progress.messageArea
								.append("\n***Error in backing up "
										+ owner.displayName
										+ ".\nPlease look in the Tools menu-ASDM Java Console for more details.");
						se.printStackTrace();
						// Firing finish on failure keeps the chain moving and lets the finish
						// count still reach the task total; without it the remaining tasks never
						// start and finishBackup never runs.
						owner.fireFinished();
					}
				}
			}
		}
	}
	void writePassphraseHash(){
		// Save the master passphrase hash value as a separate file in the
		// backup folder.
		if (masterPassphraseHash != null && masterPassphraseHash.length() > 0) {
			// The file holds two lines: the hash, then "true" or "false" for the enabled flag.
			String hashFilePath = backupPath + File.separator + getHashFileName();
			PrintWriter out = null;
			try {
				out = new PrintWriter(new FileOutputStream(hashFilePath));
				out.println(masterPassphraseHash);
				//store master passphrase enable or disable value
				out.println(masterPassphraseEnabled);
				out.close();
				progress.messageArea
						.append("\nSave master passphrase hash value.\n");
			} catch (Exception e) {
				System.out.println("Master passphrase hash write failed "
						+ hashFilePath);
				MessageDialogs
						.showErrorAndFocus(
								progress,
								progress.messageArea,
								"Failed to write the master passphrase hash to the backup file\n"
										+ hashFilePath);
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}
	/**
	 * Completes the backup operation and closes the back up dialog
	 */
	public void finishBackup() {
		// cache backupPath before backup operation is finished.
		String tmp = this.backupPath;
		
		// Restores the encrypted flag captured in startBackup before returning on either path
		// below.
		MainFrameController.currentDevice().setEncrypted(encrypted);
		// If there were no successes, then delete the directory and just return
		if (BackupStatisticsWindow.hasNoSuccessMessages()) {
			deleteDirectory(new File(tmp));
			for (int i = 0; i < backupTasks.size(); i++) {
				deleteFiles(((AbstractBackupHandler) backupTasks.get(i)).importedFiles);
			}
			backupTasks.clear();
			AbstractBackupHandler.resetFinishCount();
			progress.markComplete();
			return;
		}

		// Version info and the hash file must be written before zipping so they end up inside the
		// archive.
		VersionInfo vi = new VersionInfo(tmp);
		vi.saveVersion();
		writePassphraseHash();

		try {
			if (!backupTasks.isEmpty()) {
				// zip directory
				zipBackupDirectory(tmp);

				// Check if user has typed .zip file extension or not?
				if (!zipPath.endsWith(".zip")) {
					zipPath += ".zip";
				}
				// Copying tmp zip file to user specified zip file
				copyFile(tmp + ".zip", zipPath);

				// Deleting the tmp zip file, keep only one zip file
				(new File(tmp + ".zip")).delete();
			}
		} catch (Exception e) {
			// If file is not zipped or copied, report the error
			e.printStackTrace();
			progress.appendMessage("\n***Error in saving the backup file " + zipPath + ".\n");
		}
		// Device files recorded by each task are deleted only after the archive step.
		for (int i = 0; i < backupTasks.size(); i++) {
			AbstractBackupHandler task = (AbstractBackupHandler) backupTasks
					.get(i);
			// Delete any files that need to be deleted on the device after a
			// backup
			deleteFiles(task.importedFiles);
		}
		// Clearing the tasks and resetting the static finish count lets a later backup start
		// counting from zero.
		backupTasks.clear();
		AbstractBackupHandler.resetFinishCount();
		long time = System.currentTimeMillis() - startTime;
		// Integer division truncates, so 2500 ms is reported as 2 seconds.
		progress.appendMessage("\n\nBackup finished in " + (time / 1000)
				+ " seconds.\n");
		progress.appendMessage("More technical details can be found in the ASDM menu Tools - Java Console.\n");
		progress.markComplete();
	}

	private void deleteFiles(ArrayList<String> importedFiles) {

		if (importedFiles == null || importedFiles.isEmpty()) {
			return; // nothing to delete
		} else {
			Vector deleteCmds = new Vector();
			Iterator itr = importedFiles.iterator();
			while (itr.hasNext()) {

				String fileToDelete = (String) itr.next();
				// Each file becomes one "delete /noconfirm <path>" command, and all commands run
				// in a single FilePicker batch. Errors are only printed.
				String cmd1 = "delete /noconfirm " + fileToDelete;
				deleteCmds.add(cmd1);
				System.out.println(cmd1);
			}
			try {
				FilePicker fp = new FilePicker(deleteCmds);
				fp.pickFile();
				String errMsg = fp.getSelectedFile();
				if (errMsg != null && errMsg.trim().length() > 0) {
					System.out.println(errMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the list makes a second call for the same task a no-op.
			importedFiles.clear();
		}

	}

	/**
	 * Refreshes and shows the backup statistics window, if there is one.
	 */
	public void showWindow() {
		if (this.frame != null) {
			frame.refreshReport();
			frame.setVisible(true);
		}
	}

	/* Adds the backup tasks in the order they are run */
	private void addBackupTasks(boolean runConfig, boolean startupConfig, boolean framePolicyTable,
			boolean customizations, boolean plugin, boolean urlList, boolean webContent,
			boolean dapConfig, boolean csdImage, boolean svc,
			boolean anyConnectCustomization, boolean apcf, boolean certificates, boolean pac,
			boolean csdconfig, boolean prefillScript, boolean vpnKeys) {
		if (runConfig) {
			backupTasks.add(new RunningConfigBackupHandler(this.context));
		}
		if (startupConfig) {
			backupTasks.add(new StartupConfigBackup(this.context));
		}
		if (framePolicyTable) {
			backupTasks.add(new TranslationTableBackup(this.context));
		}
		if (customizations) {
			backupTasks.add(new CustomizationBackup(this.context));
		}
		if (plugin) {
			backupTasks.add(new PluginBackup(this.context));
		}
		if (urlList) {
			backupTasks.add(new UrlList(this.context));
		}
		if (dapConfig) {
			backupTasks.add(new DapBackup(this.context));
		}
		if (certificates && certPassphrase != null) {
			backupTasks.add(new CertificateBackup(this.context, certPassphrase));
		}
		if (prefillScript) {
			backupTasks.add(new PrefillScriptBackup(this.context));
		}
		if (apcf) {
			backupTasks.add(new ApcfBackupHandler(this.context));
		}
		if (pac) {
			backupTasks.add(new PacBackup(this.context));
		}
		if (csdconfig) {
			backupTasks.add(new CsdConfig(this.context));
		}
		if (anyConnectCustomization) {
			backupTasks.add(new AnyConnectCustomization(this.context));
			backupTasks.add(new MstTranslation(this.context));
		}
		if (svc) {
			backupTasks.add(new SvcBackup(this.context));
		}
		if (csdImage) {
			backupTasks.add(new CsdImageBackup(this.context));
		}
		if (configBackup != null) {
			backupTasks.add(configBackup);
		}
		if (webContent) {
			backupTasks.add(new WebContent(this.context));
		}
		if (vpnKeys) {
			backupTasks.add(new VpnPresharedKeyExporter(this.context));
		}
	}

	String promptCertPassphrase() {
		Window owner = TitledDialog.findWindow(DeviceContext.sessionLabel(),
				1);
		CertPassphrasePanel panel = new CertPassphrasePanel();
		int response = ConfirmDialog.showResultSimple(owner,
				"Certificate Passphrase", true, panel, "OK", "Cancel", null,
				panel);
		// Only response 1 yields a passphrase. Any other response returns null, which drops the
		// certificate task.
		if (response == ConfirmDialog.RESULT_OK) {
			String text = panel.confirmField.getText();
			if (text != null) {
				// An empty entry is replaced by a fixed default passphrase rather than rejected.
				if (text.length() == 0) {
					// Allow a blank value to be replaced with "cisco"
					text = "cisco";
				}
				return text;
			}
		}
		return null;
	}

	/**
	 * Returns null unless a ticket config exists and is enabled.
	 */
	private String getDeviceCertPassphrase() {
		UcImeConfig ticketConfig = MainFrameController.currentDevice()
				.getExtraSettings().getUcImeConfig();
		if (ticketConfig != null && ticketConfig.isEnabled()) {
			return ticketConfig.getTicketPassword();
		}
		return null;
	}

	/**
	 * Signals completion of a backup task that has no jobs to run
	 * 
	 * @param object
	 *            BackupObject to check
	 * 
	 */
	public void startTaskIfIdle(AbstractBackupHandler object) {
		// A task with zero jobs would never finish on its own, so it fires finish immediately to
		// advance the chain.
		if (object.jobCount == 0) {
			// Nothing to do for this object
			object.fireFinished();
		}
	}

	/**
	 * Iterates through the backup objects and starts them one by one
	 * 
	 * @param path
	 *            Path where the backed up configuration will be stored
	 * 
	 */
	private void runTasks(String path) {
		// mkdir creates only the last path level, so the parent directory must already exist.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		AbstractBackupHandler task;
		for (int i = 0; i < backupTasks.size(); i++) {
			task = (AbstractBackupHandler) backupTasks.get(i);
			// Chains the tasks: each task's owner is the next one in the list, and propertyChange
			// starts that owner when the task fires "finish". The last task has no owner, so the
			// chain stops there.
			if (i + 1 < backupTasks.size()) {
				task.owner = (AbstractBackupHandler) backupTasks.get(i + 1);
			}
			task.addFinishListener(this);
		}

		// start the first one: the rest will be started when they finish
		if (backupTasks.size() > 0) {
			task = (AbstractBackupHandler) backupTasks.get(0);
			task.backup(path);
		} else {
			this.progress.markComplete();
			this.progress.appendMessage("\nNothing to backup");
		}
	}

	/*
	 * All items have been backed up; zip the backup.
	 */
	private void zipBackupDirectory(String path) throws Exception {
		String zipFileName = path + ".zip";
		File file = null;
		ZipOutputStream out = null;
		try {
			file = new File(path);
			if (file.isDirectory()) {
				out = new ZipOutputStream(new FileOutputStream(zipFileName));
				// Entry names are prefixed with the folder name and joined with the platform
				// separator, so the archive unpacks into a single folder.
				String baseName = file.getName();
				addDirectoryToZip(out, path, baseName);
				out.close();
				deleteDirectory(file);
			} else {
				throw new IllegalArgumentException("Not a directory:  " + path);
			}
		} catch (ZipException e) {
			File failedZipFile = new File(zipFileName);
			failedZipFile.delete();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
			// delete the directory even if an exception has occurred
			if (file.exists()) {
				deleteDirectory(file);
			}
		}
	}

	/**
	 * Recursively gets all files under a directory and zips the files
	 * 
	 * @param out
	 *            ZipOutputStream used to zip the files
	 * @param path
	 *            Directory which needs to be compressed
	 * @param base
	 *            Base directory relative to which files will be zipped
	 * 
	 */
	public void addDirectoryToZip(ZipOutputStream out, String path, String base)
			throws Exception {
		File f = new File(path);
		String fl[] = f.list();
		FileInputStream in = null;
		try {
			for (int i = 0; i < fl.length; i++) {
				String fn = path + File.separator + fl[i];
				File newDirectory = new File(fn);
				if (newDirectory.isDirectory()) {
					addDirectoryToZip(out, fn, base + File.separator + fl[i]);
				} else {
					byte[] buf = new byte[4096];
					int bytesRead = 0;
					in = new FileInputStream(path + File.separator + fl[i]);
					out.putNextEntry(new ZipEntry(base + File.separator + fl[i]));
					while ((bytesRead = in.read(buf, 0, 4096)) != -1) {
						out.write(buf, 0, bytesRead);
					}
					// The stream is closed for each file; the finally block closes only the last
					// one if an error interrupts the loop.
					in.close();
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Children are deleted depth-first because File.delete fails on a non-empty directory. The
	 * return value reflects only the final delete of this directory.
	 */
	private boolean deleteDirectory(File path) {
		String files[] = path.list();
		for (int i = 0; i < files.length; i++) {
			File childFile = new File(path, files[i]);
			if (childFile.isDirectory()) {
				deleteDirectory(childFile);
			} else {
				childFile.delete();
			}
		}
		return (path.delete());
	}

	/**
	 * Returns null for an absent key; "" is returned only when properties is null.
	 */
	public static String lookupValue(String key) {
		String value = "";
		if (properties != null) {
			value = (String)properties.get(key);
		}
		return value;
	}

	/**
	 * Copy file from a source to a destination.
	 * 
	 * @param src
	 *            path of the source file
	 * @param dst
	 *            path of the destination file or directory
	 * @throws IOException
	 *             on I/O errors
	 */
	public static void copyFile(String src, String dst) throws IOException {

	File srcFile = new File(src);
	File destFile = new File(dst);

	if (!srcFile.exists()) {
	throwIoError("FileCopy: no such source file: " + src);
	}
	if (!srcFile.isFile()) {
	throwIoError("FileCopy: can't copy directory: " + src);
	}
	if (!srcFile.canRead()) {
	throwIoError("FileCopy: source file is unreadable: " + src);
	}

	// When the destination is a directory, the file is copied into it under the source's name.
	if (destFile.isDirectory()) {
	destFile = new File(destFile, srcFile.getName());
	}

	if (!destFile.exists()) {
	String parent = destFile.getParent();
	// A bare file name has no parent, so the current working directory is checked instead.
	if (parent == null) {
	parent = System.getProperty("user.dir");
	}
	File dir = new File(parent);
	if (!dir.exists()) {
	throwIoError("FileCopy: destination directory doesn't exist: "
	+ parent);
	}
	if (dir.isFile()) {
	throwIoError("FileCopy: destination is not a directory: "
	+ parent);
	}
	}
	FileInputStream input = null;
	FileOutputStream output = null;
	try{
	input = new FileInputStream(srcFile);
	// An existing destination file is overwritten.
	output = new FileOutputStream(destFile);
	byte[] buf = new byte[4096];
	int bytesRead;
	while ((bytesRead = input.read(buf)) != -1) {
	output.write(buf, 0, bytesRead);
	}
	} finally {
	// Close errors are ignored so the output stream is still closed after an input close failure.
	// Read and write errors still propagate.
	if (input != null) try { input.close();} catch(IOException ie){};
	if (output != null) try { output.close();}catch(IOException ie){};
	}
	}

	private static void throwIoError(String m) throws IOException {
		throw new IOException(m);
	}

}
