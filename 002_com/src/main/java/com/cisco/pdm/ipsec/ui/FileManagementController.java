package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.filesystem.DeviceFileLister;
import com.cisco.pdm.pdmdata.FileEntry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Controls the flash file browser. It fills the file tree from DeviceFileLister, rereads it on
 * Refresh, and shows available and total bytes for the selected entry.
 */
public class FileManagementController
	implements ActionListener, TreeSelectionListener, OrderableListListener {
	private static final String FILE_MANAGEMENT_NAME = "file_management";
	private Vector files = null;
	private FlashFileBrowserPanel view = null;
	private FileManagementController self = null;
	// Labels need to be set for available/total on the main panel
	
	private ManagerApplet context;
	
	public FileManagementController(FlashFileBrowserPanel ctrlView,
                                    ManagerApplet context) {
		view  = ctrlView;
		// self is the monitor the read thread notifies when a read ends.
		self = this;
		
		this.context = context; 
		
		files = new Vector();
		
		this.view.fileList.addTreeSelectionListener(this);
		this.view.refreshButton.addActionListener(this);
		
		// if not files have been read from flash yet, do it now
		if (DeviceFileLister.getInstance(context).getEntries().isEmpty()) {
			try {
				refreshFileList();
			} catch(Exception e) {
				e.printStackTrace();	
			}
		} else {
			// use the stored list as this controllers list
			files = DeviceFileLister.getInstance(context).getEntries();
			// update the devices file browser panel
			populateFileList();
		}
	}
	
	/*
	 * Callback for the tree event
	 */
	public void valueChanged(TreeSelectionEvent e) {	
		// Deselection events are ignored. Only a newly added path updates the labels.
		if (!e.isAddedPath()) {
			return;
		}

		FileEntry entry = (FileEntry) e.getNewLeadSelectionPath().getLastPathComponent();
		// Entries without available bytes leave the labels showing their previous values.
		if (entry.getAvailableBytes() != null) {
			view.availableLabel.setText(entry.getAvailableBytes() + " bytes");
			view.totalLabel.setText(entry.getTotalBytes() + " bytes");
		}
	}

	
	// handle any button presses
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == this.view.refreshButton) {
			// the user want to refresh the file system
			refreshFileList();
		}
	}
	
	public void onSelectionChanged(ListSelectionEvent e) {
		// intentionally left blank
	}
	
	private void setWaitCursor(Cursor cursor) {
		Component[] comps = new Component[] {view.fileList, view.fileTree, view}; 
		for (int i = 0; i < comps.length; i++) {
			comps[i].setCursor(cursor);
		}
	}
	
	/**
	 * handle rereading the file system of the device
	 */
	private void refreshFileList() {
		// The read thread starts before setVisible, because that thread is what hides the dialog
		// again when the read ends.
		try {
			// show the progress dialog while we are reading flash
			final ProgressDialog progressDlg = ProgressDialog.create(view);
			
			progressDlg.getProgressBar().setIndeterminate(true);
			progressDlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressDlg.setStatusText("");
			progressDlg.setMessage("Please wait while " + AsdmDeviceUtils.getProductName()
					+ " is reading flash file system");
			
			// actually initialize and start the flash read thread		
			new ReadFlashThread(progressDlg).start();
			
			setWaitCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressDlg.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	

	/**
	 * Selecting row 0 fires valueChanged, which fills the byte labels for the first entry.
	 */
	private void populateFileList() {
		// show the files in the browser panel
		view.fileList.setEntries(files);
		// intialize any labels and such in the browser panel to show correct data
		view.fileList.setSelectionRow(0);	
	}	
	
	/**
	 * this worker thread handles reading the entire file system of the device
	 */
	class ReadFlashThread extends Thread {
		ProgressDialog flashDialog;
		
		public ReadFlashThread(ProgressDialog dlg) {
			setName("FileManagementCtrl.ReadFlashThread");
			flashDialog = dlg;
		}

		/**
		 * The list is emptied, then replaced by the read result. Repopulating is posted with
		 * invokeLater so it runs on the event thread. Then the dialog is hidden and the default
		 * cursor restored.
		 */
		public void run() {
			// start fresh with the list of files
			files.removeAllElements();
			
			// now we will attempt to read the device flash,
			// this has the potential to take a while
			try {
				DeviceFileLister lister = DeviceFileLister.getInstance(context);
				lister.setProgressListener(flashDialog);
				files = lister.readDevices();
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						populateFileList();
					}
				});
			} finally {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						flashDialog.setVisible(false);
					}
				});
				synchronized (self) {
		        	self.notify();
		        	self.setWaitCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		        }
			}
		}
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public boolean isHelpEnabled() {
		return true;
	}

	@Override
	public String getHelpId() {
		return FILE_MANAGEMENT_NAME;
	}

	public boolean fileExists(String fileName) {
		String response = AsdmMainWindow.getCliRunner().executeCommand("dir " + fileName);
		// An empty response, or one containing either error marker, counts as a missing file.
		if(response.indexOf("%Error opening") != -1 || response.indexOf("ERROR: %") != -1 || response.length() <= 0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Strips repeated strip characters from both ends. For example, ("--ab-", '-') gives "ab" and
	 * ("---", '-') gives "". Null returns null, and the same instance is returned when nothing is
	 * stripped.
	 */
	public String stripCharacter(String source, char strip) {
    	if (source == null)
    		return null;
    	final int INDEX = 0;
      	final int sourceCount = source.length();
       	int end = source.length();
       	int st = 0;
       	int off = INDEX;
       	char[] val = source.toCharArray();

       	while ((st < end) && (val[off + st] == strip)) {
       		st++;
       	}
      	
       	while ((st < end) && (val[off + end - 1] == strip)) {
       		end--;
       	}
       	
       	return ((st > 0) || (end < sourceCount)) ?  source.substring(st, end): source;
	}
}
