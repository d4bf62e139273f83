/*
 * Shows the device's CA certificates in a table and runs the add, edit, delete, show-details and
 * request-CRL actions on them. The base table pane binds a CertificateTableModel to the trustpoint
 * registry of the current device, and each action reads the selected row as a
 * CertificateEnrollment. The constructor creates the install dialog and the revocation options
 * page once, and every add and edit reuses them. Opening the table shows a retrieving dialog first
 * unless the registry is in bulk mode. Requesting a CRL picks the trustpoint with client usage and
 * hands it to a background task while a busy status dialog is shown.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class CaCertController extends BaseTablePane {
	
	private static final String EDIT_OPTIONS_TITLE = "Edit Options for CA Certificate";
	private static final String INSTALL_TITLE = "Install Certificate";
	private static final String SHOW_DETAILS_TITLE = "Show Details";
	private static final String REQUEST_CRL_TITLE = "Request CRL";
	private CaCertListPanel caCertPanel;
	private CaCertInstallDialog installer = null;
	private RevocationOptionsPage editor = null;

	public CaCertController(TabPage tabPage, ManagerApplet manager) {
		super(tabPage, manager, new CaCertListPanel());
		// Relies on createContent() returning a CaCertListPanel; any other panel makes this cast
		// throw ClassCastException.
		caCertPanel = (CaCertListPanel) createContent();		
		editor = new RevocationOptionsPage(manager);
		installer = new CaCertInstallDialog(manager);
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new CertificateTableModel();
	}
	
	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.currentDevice().getTrustpointRegistry();
	}

	/**
	 * Calls super.onOpen() directly because calling onOpen() here would re-enter this class's
	 * override, which calls back into openTable and recurses without end.
	 */
	private void openTable() {
		super.onOpen();
	}

	@Override
	protected void addEntry() {
		// Passing null resets the shared installer for a new certificate before it is shown.
		installer.loadTrustpoint(null);
		int result = FrameDialog.showResultMessage(caCertPanel, INSTALL_TITLE, true,
				installer.getView(), "Install Certificate", "Cancel",
				"Help", installer, installer.getCaption());
		
		// The table is reloaded only when the dialog ends with OK; cancel leaves it as it was.
		if (result == FrameDialog.RESULT_OK) {
			onOpen();
		}
	}

	@Override
	protected void editSelected() {
		int selRow = table.getSelectedRow();
		CertificateEnrollment enrollment = 
			((CertificateEnrollment) table.getBoundModel().getRowObject(selRow));
		// Only the first trustpoint of the enrollment is edited; a null or empty array makes the
		// edit do nothing.
		Trustpoint[] tps = enrollment.getTrustpoints();
		if (null != tps && tps.length > 0) {
			editor.setTrustpoint(tps[0]);
			int option = FrameDialog.showHelpResult(EDIT_OPTIONS_TITLE, 
					editor.getTabPanels(), editor, 
					"ca_cert_edit_remove");
			
			// Apply is enabled only when the user confirmed and the page reports a change, and the
			// row is selected again so the selection survives the edit.
			if (option == FrameDialog.RESULT_OK && editor.isModified()) {
				getApplyButton().setEnabled(true);			
				table.selectRow(selRow);
			}
		}
	}

	@Override
	protected void deleteEntry() {
		int selRow = table.getSelectedRow();
		
		CertificateEnrollment enrollment = (CertificateEnrollment) table.getBoundModel().getRowObject(selRow);
		// The user must confirm before the base class removes the row; a refusal returns without
		// changes.
		if (!CertTrustPoints.confirmDelete(enrollment))	{
			return;
		}
		super.deleteEntry();
	}
	
	@Override
	public void onOpen() {
		// Bulk mode skips the retrieving dialog and opens the table from the registry as it
		// stands.
		if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
			refreshAndOpen();
		} else {
			openTable();
		}
	}

	@Override
	protected void registerActions(ToolbarButtons buttons) {
		super.registerActions(buttons);
		AbstractAction action = new AbstractAction(SHOW_DETAILS_TITLE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDetails();
			}
		};
		registerAction(action);
		((CaCertListPanel) buttons).showDetailsButton.setAction(action);
		AbstractAction crlAction = new AbstractAction(REQUEST_CRL_TITLE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				requestCrl();
			}
		};
		registerAction(crlAction);
		((CaCertListPanel) buttons).requestCrlButton.setAction(crlAction);

	}
	
    @Override
    protected void updateActionStates() {
    	// A value of -1 means no row is selected, so every action except Add is disabled until a
    	// row is chosen.
    	boolean selected = table.getSelectedRow() != -1;
		setActionEnabled(getAction("Delete"), selected);
		setActionEnabled(getAction("Edit"), selected);
		// The string matches SHOW_DETAILS_TITLE, the name the details action was registered under.
		setActionEnabled(getAction("Show Details"), selected);
		setActionEnabled(getAction("Add"), true);
		setActionEnabled(getAction(REQUEST_CRL_TITLE), selected);

    }

	public void showDetails() {
		int selRow = table.getSelectedRow();
		CertificateEnrollment enrollment = (CertificateEnrollment) table
				.getBoundModel().getRowObject(selRow);
		
		// Details are available only for an enrollment whose pending changes are suppressed.
		// Otherwise the user is offered to apply them, and the method returns without showing
		// details even after a successful apply and refresh, so the user has to ask again.
		if (!enrollment.isModifiedSuppressed()) {
			int option = JOptionPane.showConfirmDialog(container,"The details of the certificate can only be obtained after the changes are applied.\n"
							+ "Do you want to apply changes now?",
					"Apply Changes", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			if (option == JOptionPane.OK_OPTION) {
				if (applyChanges()) {
					refreshAndOpen();
				}
			}
			return;
		}
		CertificateDetailsPanel.show(enrollment);
	}

	public void requestCrl() {
		String errorMsg = null;
		int r = table.getSelectedRow();
		CertificateEnrollment ce = (CertificateEnrollment) table.getBoundModel()
				.getRowObject(r);
		Trustpoint[] tps = ce.getTrustpoints();
		Trustpoint tp = null;
		// Takes the first trustpoint with client usage; if none has it, the method returns without
		// any message.
		for (int i = 0; tps != null && i < tps.length; i++) {
			if (tps[i].hasClientUsage()) {
				tp = tps[i];
				break;
			}
		}

		if (null == tp) {
			return;
		}
		
		// The enrollment-mode check runs first, so a trustpoint with mode 2 that also has no CA
		// certificate gets the self-signed message.
		if (tp.getEnrollmentMode() == 2) {
			errorMsg = "CRL cannot be requested for a certificate that is configured for a self-signed certificate.";
		} else if (!tp.hasCaCertificate()) {
			errorMsg = "CRL can be requested only for the CA certificate.";
		}
		
		if (errorMsg != null) {
			JOptionPane.showMessageDialog(container, errorMsg, "Error",
					JOptionPane.WARNING_MESSAGE);
		} else {
			retrieveCrls(tp);
		}
	}
	
	private void retrieveCrls(Trustpoint tp) {
		StatusDialog statusDialog = StatusDialog.getInstance(DeviceContext
				.sessionLabel());
		statusDialog.setTitle("Please wait...");
		statusDialog
				.setPhaseText("Please wait while the crls are retrieved from the CA");
		statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		statusDialog.getProgressBar().setBusy(true);

		CrlRetrievalTask task = new CrlRetrievalTask(statusDialog, tp, table, caCertPanel);

		// The task is started before the dialog is made visible so that it runs while the dialog
		// is shown; the cursor goes back to default only after setVisible returns.
		WorkerTask.start(task, null);
		statusDialog.setVisible(true);
		statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	
	private void refreshAndOpen() {
		 CertTrustPoints.showRetrievingDialog();
		 openTable();
	}

}
