/*
 * Settings page that lists the current device's dynamic access policies in a table and lets the
 * user add, edit, delete and test them, and also remove or migrate older AV/AS/FW endpoint
 * attributes and LUA scripts. The constructor uses the AV/PFW deployment flags and the version
 * returned by HostScanMigration to decide which of the two migration buttons to show.
 * actionPerformed then routes the test, removal and migration buttons to their dialogs. Adds and
 * edits go through storeRecord, which opens a DynamicAccessPolicyEditor and places the result in
 * the table by priority or by key, while deleteSelected removes only rows flagged pending-delete,
 * after several guard checks. The shared state is the device's DAP configuration and the
 * DapSelectionManager instance for the config context.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.widgets.ConfigDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.common.config.RecordTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.HostScanMigration;
import com.cisco.pdm.aaa.ui.DynamicAccessPolicyEditor;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import com.cisco.pdm.aaa.ui.AclTableModel;
import com.cisco.pdm.aaa.ui.DapSelectionManager;

public class DapPolicyPanel extends SettingsPanelBase implements ActionListener {
	/*
	 * UI members
	 */
	DynamicAccessPanel view;

	/*
	 * Status message
	 */
	String statusMessage = "";

	ConfigDialog backupHelper;
	/**
	 * Created only in the constructor's second branch, so it stays null whenever the migrate
	 * button was hidden from the start; deleteSelected checks for null before using it.
	 */
	EndpointAttributesMigration backupManager = null; // migrates DAP / LUA Scripts data
	/**
	 * HTML text shown in a LinkLabel whenever no DAP backup exists; the link target is
	 * HostScanMigration.migrationGuideUrl.
	 */
	String backupMessage = "<html><body>DAP backup not available, click <a href = \"" + HostScanMigration.migrationGuideUrl+ "\">here</a> to go through the Migration Policy Steps.</body></html>";
	DapSelectionManager dapRecord; // to access DAP data collection

	/**
	 * Sets up the table and button visibility once per panel; the listener for the incompatible or
	 * migrate button is added only in the branch that shows that button.
	 */
	public DapPolicyPanel(PageHost pageHost, ManagerApplet ctx) {
		super(pageHost, ctx, new DynamicAccessPanel());
		
		// Five widths, applied in column order.
		table.setColumnWidths(50, 150, 150, 150, 225);
		
		// Type cast for convenience
		view = (DynamicAccessPanel) getView();
		
		// No need for auto-resize for now
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		view.testButton.addActionListener(this);
		
		dapRecord = DapSelectionManager.getInstance(getConfigContext());
		
		String hostScanVersion = HostScanMigration.getHostScanVersion();
		// Both deployment flags feed the button choice below and the backup check after it.
		boolean avDeployedFromCli = MainFrameController.currentDevice().getConfiguration().getDapConfig().isAvDeployed();
		boolean pfwDeployedFromCli = MainFrameController.currentDevice().getConfiguration().getDapConfig().isPfwDeployed();
		
		// AV/PFW deployed with no or a 4.3 HostScan version: offer removal of the old attributes
		if((avDeployedFromCli || pfwDeployedFromCli) && (hostScanVersion.isEmpty() || HostScanMigration.isHostScan43(hostScanVersion))) {
			view.incompatibleButton.setVisible(true);
			view.incompatibleButton.addActionListener(this);
			view.migratePoliciesButton.setVisible(false);
		} else if (!hostScanVersion.isEmpty() && !HostScanMigration.isHostScan46(hostScanVersion)) {
			// Reached when the first test failed and the version is non-empty and not accepted by
			// isHostScan46; this includes a 4.3 version when neither AV nor PFW is deployed.
			view.incompatibleButton.setVisible(false);
			view.migratePoliciesButton.setVisible(true);
			view.migratePoliciesButton.addActionListener(this);
			backupManager = new EndpointAttributesMigration(getConfigContext());
			// Even in this branch the button stays visible only if the backup has something to
			// migrate.
			if(backupManager.hasMigratableData())
				view.migratePoliciesButton.setVisible(true);
			else
				view.migratePoliciesButton.setVisible(false);
		} else {
			// Remaining cases, such as an empty version with neither AV nor PFW deployed, or a
			// version accepted by isHostScan46 that did not match the first branch: neither button
			// is offered.
			view.incompatibleButton.setVisible(false);
			view.migratePoliciesButton.setVisible(false);
		}
		
		// With a backup present, nothing AV/PFW deployed and an empty or 4.3 version, the DAP
		// config counts as modified from the moment the page is built.
		if (dapRecord.checkBackupExists() &&
				!avDeployedFromCli && !pfwDeployedFromCli && (hostScanVersion.isEmpty() || HostScanMigration.isHostScan43(hostScanVersion))) {
			MainFrameController.currentDevice().getConfiguration().getDapConfig().setDapModified(true);
		}

		// Starts with no policy flagged pending-delete, so deleteSelected sees only checks made on
		// this panel.
		clearEditFlags();
	}
	
	/**
	 * The three source checks are separate ifs, but each compares against a different button, so
	 * at most one block acts per event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == view.testButton) {
			DynamicAccessPolicyEditor p = new DynamicAccessPolicyEditor(getConfigContext(), true);
			// A throwaway record with empty services and attributes; it is not added to the policy
			// collection here, so the test dialog works on a blank policy.
			DynamicAccessPolicy rec = new DynamicAccessPolicy("dummy");
			rec.setServices(new KeyedCollection<>());
			rec.setAttributes(new KeyedCollection<>());
			p.initialize(2, rec, null);
			DialogHelper.showDialog(p.getTitle(), true,
					p.getPanel(), "Test", "Close", null, p, null);
		}
		// removal of the old AV/AS/FW attributes requires the DAP backup
		if (src == view.incompatibleButton) {
			
			
			// An enabled Apply button is taken to mean unapplied DAP changes, and the removal is
			// refused until they are applied.
			if (getApplyButton().isEnabled()) {
				String msg = "Some changes happened in DAP, please click Apply to reflect the changes";
				MessageDialogs.showMessage(this, msg,
						2);
				return;
			}
			
			if (!dapRecord.checkBackupExists()) {
				LinkLabel link = new LinkLabel();
				link.setText(backupMessage);
				link.setFocusable(false);
				MessageDialogs.showDetailedMessage(this,
						"Error", "", 2, link);
				return;
			} else {
				EndpointAttributeRemover handler = new EndpointAttributeRemover(getConfigContext()); // use to delete DAP / LUA Scripts data
				if(handler.hasPolicies()) {
					// A dialog result of 1 is what every dialog in this class treats as
					// acceptance; only then, and only if the handler reports a deletion, are Apply
					// and the DAP modified flag set.
					if (DialogHelper.showDialog(handler.getTitle(), true, handler.getPanel() ,"Delete All", "Close",null, handler, null) == 1) {
						if(handler.isDeleted()) {
							getApplyButton().setEnabled(true);
							
							MainFrameController.currentDevice().getConfiguration().getDapConfig().setDapModified(true); 
						}
					}
				} else {
					MessageDialogs.showMessage(this, 
							"No existing AV/AS/FW DAP policies attributes or LUA script available to remove.", 
							2);
				}
			}
		}
		
		// migrate the endpoint attributes and LUA scripts from the DAP backup
		if (src == view.migratePoliciesButton) {
			if (!dapRecord.checkBackupExists()) {
				LinkLabel link = new LinkLabel();
				link.setText(backupMessage);
				link.setFocusable(false);
				MessageDialogs.showDetailedMessage(this,
						"Error", "", 2, link);
				return;
			} else {
				// backupManager is set only by the constructor branch that also wires this
				// button's listener.
				if(backupManager.hasMigratableData()) {
					if (DialogHelper.showDialog(backupManager.getTitle(), true, backupManager.getPanel() ,"Ok", "Cancel",null, backupManager, null) == 1) {
						if(backupManager.isConfirmed()) {
							// Backup changes are applied first, then the mappings, then the
							// resulting records replace the DapSelectionManager collection; Apply
							// is enabled so the result can be applied.
							backupManager.applyBackupChanges();
							backupManager.applyMappings();
							DapSelectionManager.getInstance(context).setDbCollection(backupManager.getDapRecords());
							getApplyButton().setEnabled(true);
						}
					}
				}  else {
					MessageDialogs.showMessage(this, 
							"No existing AV/AS/FW DAP policies attributes available to migrate.", 
							2);
				}
			}
		}
	}

	@Override
	protected KeyedCollection getDataContainer() {
		// Fetched anew from the current device on each call, so it reflects whichever device is
		// active at call time.
		return MainFrameController.currentDevice().getConfiguration().getDapConfig().getPolicies();
	}
	
	@Override
	protected RecordTableModel createTableModel() {
		return new AclTableModel();
	}
	
	@Override
	protected ConfigPage createConfigPage() {
		// A new editor on each call; storeRecord uses one per dialog.
		return new DynamicAccessPolicyEditor(getConfigContext());
	}

	/**
	 * Works on rows whose record is flagged pending-delete, not on the table selection; any guard
	 * failure returns before anything is removed.
	 */
	@Override
	protected void deleteSelected() {
		int numRows = table.getRecordModel().getRowCount();
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		
		for(int i = 0; i < numRows; i++) {
			DynamicAccessPolicy rec = (DynamicAccessPolicy)table.getRecordModel().getRecord(i);
			if(rec.isPendingDelete()) {
				// A single flagged row named DfltAccessPolicy aborts the whole delete, including
				// other flagged rows.
				if(rec.getName().equals("DfltAccessPolicy")) {
					statusMessage = "Default Dynamic access policy record cannot be deleted.";							
					InputValidator.showErrorAndFocus(view, view.deleteButton, statusMessage);
					return;
				}
				
				// Any flagged policy still in use also aborts the whole batch.
				if (!InputValidator.checkObjectInUseSimple(31, rec.getName(),
						"Dynamic Access Policy")) {
					return;
				} else
					indexList.add(i);
			} // end if rec is pending delete
		} // end for loop
		
		// DAP records cannot be deleted while the HostScan migration is pending
		if(MainFrameController.currentDevice().getConfiguration().getDapConfig().isMigrationPending()) {
			Object options = null;
			String hsVersion = HostScanMigration.getHostScanVersion();
			String msg;
			// Only a 4.3 HostScan version gets the AM/PFW-specific message.
			if (!hsVersion.isEmpty() && HostScanMigration.isHostScan43(hsVersion) && MainFrameController.currentDevice().getConfiguration().getDapConfig().hasAmPfwAttributes())
				msg = "Deleting the DAP record is not permitted when HostScan 4.3.x installed and DAP having AM/PFW endpoint attributes.";
			else
				msg = "Please complete HostScan Migration Process. Deleting the DAP record is not permitted until Migration Process is complete.";
			MessageDialogs.showMessage(this, msg, 2);
			return;
		}
		
		// A second block: mappings started in the migration dialog prevent deletion while any
		// exist.
		if (backupManager != null && backupManager.hasAnyMapping())  {
			MessageDialogs.showMessage(this, "Please complete HostScan Migration Process. Deleting the DAP record is not permitted until Migration Process is complete.",
					2);
			return;
		}

		if(indexList.size() > 0) {
			if (DialogHelper.showConfirmDialog(view, "Delete Confirmation",
					"Are you sure you want to delete the selected DAP records?",
					1, "Yes", "No", null, null, null)
					== 1) {

				int deleted = 0;
				for(int index : indexList) {
					// Each super.deleteSelected call is expected to remove the one selected row,
					// shifting later rows up; subtracting the count already deleted keeps the
					// index on the intended record, e.g. flagged rows 1, 3 and 4 select rows 1, 2
					// and 2.
					table.selectRow(index - deleted);
					super.deleteSelected();
					deleted++;
				}
				
				// Clears every pending-delete flag so rows left undeleted are not carried into the
				// next delete.
				clearEditFlags();
			}
		} 
		// Otherwise nothing to delete
		else {
			MessageDialogs.showMessage(this,
					"No DAP record check box selected to delete",
					2);
		}	
	}

	@Override
	protected void updateActionStates() {
		// Updating action states is done by reloading the table data in the base class.
		super.refreshData();
	}
	@Override
	public void onOpen() {
		
		super.activate();
		// Queued on the Swing event thread, so when onOpen itself runs on that thread this block
		// runs after the Apply, sorting and selection steps below.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Invalid entries or rules are cleaned up only while validation is enabled in the
				// device settings.
				if (MainFrameController.currentDevice().getSettings().isValidationEnabled() &&
						(DapSelectionManager.getInstance(getConfigContext()).hasInvalidEntries() || DapSelectionManager.getInstance(getConfigContext()).hasInvalidRules())) {
					DapSelectionManager.getInstance(getConfigContext()).cleanupInvalidEntries();
				}

				// Warning labels are changed only on devices that support CSD; otherwise they keep
				// their current visibility.
				if(MainFrameController.currentDevice().isCsdSupported()) {
				if (DapSelectionManager.getInstance(getConfigContext()).isCsdEnabled() == true){
					view.csdWarningLabel.setVisible(false);
					
					// the HostScan warning is hidden when a vendor data version is known
					// or the device has no VPN client support
					if( (DapSelectionManager.getInstance(getConfigContext()).inspectorName != null && DapSelectionManager.getInstance(getConfigContext()).inspectorName.length() != 0) ||
					  !Firewall.getInstance().getCapabilities().supportsVpnClient()) {
					   view.hostScanWarningLabel.setVisible(false);
					}
					else {
						view.hostScanWarningLabel.setVisible(true);
					}
					
				} else {
					 view.csdWarningLabel.setVisible(true);
					 
					 // Host Scan warning is hidden while the CSD warning is displayed
					 view.hostScanWarningLabel.setVisible(false);
				    }
				}
				
				if (DapSelectionManager.getInstance(getConfigContext()).getLastError() != null) {
					String errMsg = AsdmDeviceUtils.getProductName() + " was not able to read" +
							" the Dynamic Access Policy (DAP) XML file. You will" +
							" not be able to access attribute data for DAP records.";
					MessageDialogs.showMessage(view, errMsg,
							2);

					// Remove all policies as attribute mapping is not possible
					DapSelectionManager.getInstance(getConfigContext()).removeAllPolicies();
				}
			}
		});

		// Each opening starts with nothing to apply and with sorting off, so rows keep the order
		// storeRecord places them in.
		getApplyButton().setEnabled(false);
		table.setSortingEnabled(false);

		
		// Selects the first row when nothing is selected.
		if(table.getSelectedRow() == -1)
			table.selectRow(0);
		
		// Column 4 is hidden when service 15 is unavailable, and the note below is shown under the
		// same condition.
		if (! MainFrameController.currentDevice().isServiceAvailable(15))
			TableColumnChooser.hideColumn(table, 4);
		if (! MainFrameController.currentDevice().isServiceAvailable(15)) {
			MessageDialogs.showMessage(table,
					"Note: The ASA5585 No Payload Encryption (NPE) -K7 models don't support VPN. Only DAP panels that control firewall Cut-Thru-Proxy functionality are applicable. All other DAP panels that manage VPN components are not applicable and will be eliminated in a future ASDM release (reference CSCtj54385).",
					0);
		
		}

	}
	@Override
	public boolean  isApplicable() {
		// The page counts as applicable exactly when the base class allows leaving it.
		return super.canLeave();
	}
	@Override
	protected void addEntry() {
		// Mode 0, no record; the new row's position is decided after the dialog by key.
		storeRecord(null, 0);
	}

	/**
	 * Edits the selected row's record in mode 2, and does nothing when no row is selected.
	 */
	@Override
	protected void modifyEntry() {
		int selectedRow = table.getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		Object rec = table.getRecordModel().getRecord(selectedRow);
		storeRecord(rec, 2);
	}
	
	/**
	 * Opens the policy editor for rec in dialogMode and, when the dialog returns 1, places the
	 * result in the table and marks the page modified. Mode 2, used by modifyEntry, reorders by
	 * priority, while modes 0, 1 and 3 insert by key. Any other dialog result stores nothing.
	 */
	protected void storeRecord(Object rec, int dialogMode){
		// DAP records need private storage in a non-system context
		if (MainFrameController.getSession().isMultiContextMode() && !MainFrameController.getSession().isSystemContext()) {
			// The storage check runs only at capability level 2 or above.
			if (MainFrameController.currentDevice().getCapabilityLevel() >= 2) {
				FlashFileLister dfl = FlashFileLister.forContext(
						MainFrameController.getSession().getContextName());
				// The lister is refreshed only while it has no file systems, so an already filled
				// list is reused.
				if (dfl.getFileSystems().isEmpty()) {
					dfl.refresh();
				}
				// Without private storage the editor dialog is never opened.
				if (!dfl.hasPrivateStorage()) {
					MessageDialogs.showMessage(this, 
						"Private (read and write) file system is not configured for this context." +
						" It can be done in system context through storage url configuration " +
						"under context mode. Hence DAP cannot be configured" +
						" without private storage for this context.", 
						2);
					return;
				}
			}
		}

		ConfigPage p = createConfigPage();
		// Row the edited record occupies in mode 2, or the current row count in mode 0.
		int selectedIndex = -1;
		if (dialogMode == 2) {
			selectedIndex = table.getSelectedRow();
		} else if (dialogMode == 0) {
			selectedIndex = table.getRowCount();
		}

		// remember the priority to detect a changed position after editing
		int priority = 0;
		if (dialogMode == 2 && rec != null) {
			DynamicAccessPolicy dap = (DynamicAccessPolicy)rec;
			priority = dap.getPriority();
		}
		
		// The editor gets the live policy collection as its context.
		p.setup(dialogMode, rec, getDataContainer());
		
		if (DialogHelper.showPageDialog(
				p.getTitle(), p.getPanel(), p) == 1) {
			// The result is read only after finish has run.
			p.finish();
			Object result = p.getResult();
			if (dialogMode == 2 && !p.isCancelled()) {
				
				// priority changed: find the new index based on priority
				DynamicAccessPolicy dap = (DynamicAccessPolicy)result;
				int newPriority = dap.getPriority();

				// Reinserts the record before the first row whose priority is less than or equal
				// to the new one, keeping a descending order. Example: priorities 10, 5, 1 with
				// the 1 raised to 7: after removal the walk stops at 5 (7 >= 5), index 1, giving
				// 10, 7, 5. Equal priorities put the edited record above existing ones, and a
				// priority below all others puts it at the end.
				if (newPriority != priority) {
					table.getRecordModel().removeRecord(selectedIndex);
					int index = 0; // index of the List according to priority
					while ( index < table.getRecordModel().getRowCount() ) {
			
						DynamicAccessPolicy rec1 = (DynamicAccessPolicy)table.getRecordModel().getRecord(index);
						if (newPriority >= rec1.getPriority()) {
							break;
						}
						index++;
					} // end while
	
					table.getRecordModel().insertRecord(index, result);
					table.selectRow(index);
				} else {
					// Unchanged priority: the record is replaced in place at the same row.
					table.getRecordModel().setRecord(selectedIndex, result);
				}
			} else if(dialogMode == 0 || dialogMode == 1 ||
					dialogMode == 3) {
				// With more than one row, only rows before the last are compared, so the new
				// record lands above the current last row; it goes before the first row for which
				// compareTokens(newKey, rowKey, -1) is positive, or just above the last row if
				// none is.
				if(table.getRowCount() != 1) {
					int index = -1; // index of the List according to key comparison index in the DAP List
					for(int i = 0; i < table.getRowCount() - 1; i++) {
						if (SortedCollection.compareTokens(((ConfigObject)result).getObjectKey(), ((ConfigObject)table.getRecordModel().getRecord(i)).getObjectKey(), -1) > 0 ) {
							index = i;
							break;
						}
					}
					
					// otherwise insert before the last row
					if (index == -1) {
						 index = table.getRowCount()-1;
					}
	
					table.getRecordModel().insertRecord(index, result);
					table.selectRow(index);
				} 
				// single row
				else {
					// With a single existing row the new record also goes above it, at index 0.
					int index = 0;
					table.getRecordModel().insertRecord(index, result);
					table.selectRow(index); 
				}
			} 
			// Any accepted dialog marks the page modified, whatever the mode.
			markModified();
		}
		
	}

	/**
	 * Runs a dir command for the directory in a worker thread behind a busy progress dialog and
	 * returns the worker's exists flag as read after the dialog call returns.
	 */
	public boolean checkDirectoryExists(String day0DirectoryName) {
		ProgressDialog pg = ProgressDialog.create(MainFrameController.getSession().getMainFrame());
		pg.getProgressPanel().setBusy(true);
		pg.setHeader("");
		pg.setMessage("Please wait while " + AsdmDeviceUtils.getProductName() + 
			" checks the directory on the device.");

		final DirectoryCheckThread thread = 
			new DirectoryCheckThread(pg, day0DirectoryName);
		// started from the event queue so that it runs once the modal dialog is showing
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				thread.start();
			}
		});
		// shown until the check thread hides it
		pg.setVisible(true);
		return thread.exists;
	}
	
	/**
	 * Runs one device command and hides the progress dialog when done, whether the command
	 * succeeded or failed.
	 */
	class DirectoryCheckThread extends Thread {

		ProgressDialog pg = null;
		String output = "";
		String day0DirectoryName;
		/**
		 * Defaults to true; run overwrites it on every path before hiding the dialog.
		 */
		boolean exists = true;
		public DirectoryCheckThread(ProgressDialog pg,String day0DirectoryName) {
			this.pg = pg;
			this.day0DirectoryName = day0DirectoryName;
		}
		
		@Override
		public void run() {
			try {
				// check if the directory exists there
				String cmd = "dir " + day0DirectoryName;
				String response = MainFrameController.getConfigHelper().execute(cmd);
				// A reply counts as a listing only if it is non-empty, its trimmed text starts
				// with none of Error, %Error, error or %error, and it contains neither No such
				// file nor ERROR:; a reply beginning %Error opening gives false.
				if (response != null && response.length() != 0 &&
						!response.trim().startsWith("Error") &&
						!response.trim().startsWith("%Error") &&
						!response.trim().startsWith("error") &&
						!response.trim().startsWith("%error") &&
						response.indexOf("No such file") == -1 &&
						response.indexOf("ERROR:") == -1)
					exists = true;
				else 
					exists = false;
			} catch (Exception e) {
				// Any exception from the command counts as the directory not existing.
				e.printStackTrace();
				exists = false;
			}
			// Reached on every path, including after an exception, so the waiting caller is
			// released.
			pg.setVisible(false);
		}
	}

	/**
	 * Clears the pending-delete flag on every policy of the current device, not only on the rows
	 * the table shows.
	 */
	private void clearEditFlags() {
	    Object current = null;
	    for (DynamicAccessPolicy record : MainFrameController.currentDevice().getConfiguration().getDapConfig().getPolicies().records()) {
	        record.setPendingDelete(false);
	    }
	}
}
