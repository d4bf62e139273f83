/*
 * Fills a directory-browser view with the device's flash files and shows the size figures of the
 * selected tree node. At construction it reuses the files already cached by the FlashFileLister
 * singleton or, when that list is empty, reads them from the device; the refresh button forces a
 * new read. A read runs on a ReadFlashThread behind a status dialog and wait cursors; the thread
 * swaps in the new file vector, rebuilds the tree on the event thread, hides the dialog and
 * restores the cursors.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class FileManagementController implements ActionListener,
		TreeSelectionListener, ReorderableItems {

	private static final String FILE_MANAGEMENT = "file_management";

	/**
	 * Current file list handed to the tree; each read replaces the whole vector rather than
	 * appending to it.
	 */
	private Vector files = null;

	private DirectoryBrowserPanel view = null;

	/**
	 * This controller itself, used as the monitor that the read thread locks and notifies.
	 */
	private FileManagementController self = null;

	private ManagerApplet context;


	public FileManagementController(DirectoryBrowserPanel view, ManagerApplet context) {
		this.view = view;
		self = this;
		this.context = context;
		files = new Vector();
		this.view.fileTable.addTreeSelectionListener(this);
		this.view.refreshButton.addActionListener(this);
		// An empty cached list triggers a device read with the dialog; otherwise the cached vector
		// is shown at once.
		if(FlashFileLister.getInstance(context).getFiles().isEmpty()){
			try {
				loadFlashFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			files =  FlashFileLister.getInstance(context).getFiles();
			refreshTree();
		}
	}
	
	public void valueChanged(TreeSelectionEvent e) {

	    // Deselection events are ignored, so only a newly added path updates the labels.
	    if (!e.isAddedPath()) 
	        return;
	    
	    FileSystemNode fileTreeNode = (FileSystemNode)e.getNewLeadSelectionPath().getLastPathComponent();

		// A node with no total size leaves both labels showing their previous text.
		if(fileTreeNode.getTotalSize() != null) {
			view.availableLabel.setText(fileTreeNode.getTotalSize()
					+ " bytes");
			view.totalLabel.setText(fileTreeNode.getFileSize()
					+ " bytes");
		}
	}

	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == view.refreshButton) {
			loadFlashFiles();
		}
	}
	
	private void setBusyCursor(Cursor cursor) {
		Component [] components = 
			new Component [] {view.fileTable, view.directoryModel, view};
		
		for(int i=0; i<components.length; i++)
			components[i].setCursor(cursor);
	}
	
	private void loadFlashFiles() {
		try {
			StatusDialog progressDialog = StatusDialog.getInstance(view);
			progressDialog.getProgressBar().setIndeterminate(true);
			progressDialog.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressDialog.setStatusText("");
			progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is reading flash file system");
			// The thread starts before the dialog is shown, so reading goes on while the dialog is
			// up.
			Thread t = new ReadFlashThread(progressDialog);
			t.start();
			setBusyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressDialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ReadFlashThread extends Thread {
		StatusDialog dialog;

		public ReadFlashThread(StatusDialog dialog) {
			setName("FileManagementCtrl.ReadFlashThread");
			this.dialog = dialog;
		}

		public void run() {
			files.removeAllElements();
			
			try {
				FlashFileLister lister = FlashFileLister.getInstance(context);
				lister.setProgressListener(dialog);
				files = lister.listFlashFiles();
				
				// The tree is rebuilt on the event thread, and the dialog is hidden there too, after
				// it has been shown; the cursor is reset from this worker thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refreshTree();
					}
				});			
			} finally {
				// Sits in finally so the dialog is hidden and the cursors reset even when listing
				// throws.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						dialog.setVisible(false);
					}
				});
				
				// notify requires holding this monitor; it wakes any thread waiting on this
				// controller.
				synchronized(self) {
					self.notify();
					self.setBusyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}
		
	private void refreshTree() {
		view.fileTable.setInterfaces(files);
		view.fileTable.setSelectionRow(0);
	}

	public boolean directoryExists(String dirname) {
		boolean status = false;
		String temp_string = "";
				
		// Sends a dir command to the device; only the reply text decides the result.
		temp_string = MainFrameController.getConfigHelper().handle("dir " + dirname);
		int n = temp_string.indexOf("%Error opening");
		if (n != -1)
			status = false;
		else
			status = true;
		// Example: a reply containing "%Error opening" or "ERROR: %" gives false, as does an empty
		// reply; any other text gives true.
		n = temp_string.indexOf("ERROR: %");
		if (n != -1)
			status = false;
		else if (temp_string.length() <= 0)
			status = false;

		return status;
	}

	public String trimChar(String string_to_trim, char c) {
		if (string_to_trim == null)
			return null;

		int initialLen = string_to_trim.length();
		int len = string_to_trim.length();
		int st = 0;
		int off = 0;

		char[] val = string_to_trim.toCharArray();
		// Example: trimChar("--ab-", '-') counts st=2 leading and drops len from 5 to 4, returning
		// substring(2,4) = "ab"; "---" ends with st=len=3 and returns "".
		while ((st < len) && (val[off + st] == c)) {
			st++;
		}
		while ((st < len) && (val[off + len - 1] == c)) {
			len--;
		}

		// When nothing was trimmed the same string object is returned.
		return ((st > 0) || (len < initialLen)) ? string_to_trim.substring(st,
				len) : string_to_trim;
	}

	
	public boolean isActive() {
		return true;
	}

	public boolean isCancelAllowed() {
		return true;
	}

	public void onListSelectionChanged(ListSelectionEvent e) {

	}

	public String getCaption() {
		return FILE_MANAGEMENT;
	}
}
