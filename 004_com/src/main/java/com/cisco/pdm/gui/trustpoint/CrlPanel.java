/*
 * Lists the device's CA trustpoints in a table and handles the add, edit, delete and CRL-request
 * buttons. A CRL request is validated, then pendingTrustpointName and pendingCommand are recorded,
 * the cursor flag is set and the panel is submitted to WorkerThread as a ResultListener. onResult
 * runs the command and stores its output in crlStatus, and onStateChanged searches that output to
 * choose a success or failure message. Add and edit share one lazily created
 * TrustpointConfigDialog, and add, delete or a modifying edit enable the primary button.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.CertificateTrustpoint;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

public class CrlPanel extends ChangeApplier
                                                       implements ActionListener, ItemListener, ResultListener {

	/**
	 * The view returned by getView; its buttons and table send their events to this class.
	 */
	private TrustpointListPanel panel = new TrustpointListPanel();
	/**
	 * Created on the first add or edit and reused after that, so both paths work on one dialog
	 * instance.
	 */
	private TrustpointConfigDialog editor;
	public static final int STATE_NONE = 0;
	public static final int STATE_RECEIVED= 1;
	public static final int STATE_FAILED = 2;
	/**
	 * onStateChanged searches command output for these substrings, testing the received text
	 * first, so output containing both counts as received.
	 */
	public static final String CRL_RECEIVED_TEXT = "CRL received";
	public static final String CRL_FAILED_TEXT = "Unable to retrieve CRL";
	/**
	 * Built by onRequestCrl before the worker is submitted, and read by onResult.
	 */
	private String pendingCommand;
	/**
	 * Name of the trustpoint the pending CRL request was made for, set together with
	 * pendingCommand.
	 */
	private String pendingTrustpointName;
	/**
	 * Starts as an empty string so onStateChanged can search it before any output arrives; it
	 * keeps the last output until onResult overwrites it.
	 */
	private String crlStatus = "";

	public CrlPanel(BasePanel2 parent) {
		super(parent);
		initListeners();
	}

	/**
	 * The table and buttons start disabled, and loadTrustpoints enables them once rows are filled.
	 */
	private void initListeners() {
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.requestCrlButton.addActionListener(this);
		panel.table.forwardButtonEvents(panel.editButton);
		panel.table.addItemListener(this);
		AppContext.getDevice().getTrustpoints().valueEnumerator();
		panel.addButton.setEnabled(false);
		panel.table.setEnabled(false);
		setButtonsEnabled(false);
	}


	public void reset() {
	}

	/** Prepares the panel for display */
	public void prepare() {
		// An unflagged collection clears the table and shows the please-wait notice before
		// reloading; a flagged one reloads directly.
		if(!AppContext.getDevice().getTrustpoints().isFlagged()) {
			clearCrlAndRefresh();
		} else {
			loadTrustpoints();
		}
		// Preparing leaves nothing to apply, so the primary button stays off until an add, delete
		// or modifying edit.
		getPrimaryButton().setEnabled(false);
	}

	private void clearCrlAndRefresh() {
		panel.table.clear();
		CertificatePanel.showPleaseWait();
		loadTrustpoints();
	}

	/**
	 * Executes the pending CLI command and stores its output
	 */
	public void onResult(Object result) throws java.lang.Exception  {
		crlStatus = AppContext.getDevice().executeCommand(pendingCommand);
	}

	/**
	 * Called when execution finishes
	 * @param cancelled whether cancelled by the user;
	 * true if this method is called as the notification of the cancellation
	 * @param finished whether finished
	 */
	public void onStateChanged(boolean cancelled, boolean finished) {
		// The trustpoint is looked up by the name recorded when the request was made, before the
		// cancel check, so later selection changes do not affect it.
		String trustpointName = pendingTrustpointName;
		CaTrustpoint trustpoint = (CaTrustpoint)
						AppContext.getDevice().getTrustpoints().get(trustpointName);
		// A cancelled run only resets the cursor flag, with no message and no focus request.
		if(cancelled) {
			FeatureFlags.setWaitCursor(true);
			return;
		}
		// Only output containing one of the two marker strings shows a dialog; other output is
		// dropped without notice.
		if(crlStatus.indexOf(CRL_RECEIVED_TEXT) >= 0) {
			String message = MessageFormat.format("CRL for the trustpoint {0} has been successfully received. \nCRL information can be viewed in Monitoring > Properties > CRL.",
				new String[]{trustpointName});
			PromptDialog.displayMessage(this, message, 0);
		}
		else if(crlStatus.indexOf(CRL_FAILED_TEXT) >= 0) {
			String message = null;
			// The failure hint depends on the revocation settings: LDAP with an empty server, HTTP
			// with a CDP policy, HTTP static with a first URL, and otherwise a generic hint about
			// retrieval parameters.
			if (trustpoint.getRevocationSettings().isProtocolLdap() && trustpoint.getRevocationSettings().getLdapSettings().getServer().length() <= 0) {
				message = MessageFormat.format("Unable to retrieve CRL. LDAP Default parameters have not been set for the trustpoint {0}.",
					new String[]{trustpointName});
			} else if (trustpoint.getRevocationSettings().isProtocolHttp()) {
				if (trustpoint.getRevocationSettings().isCdpPolicy()) {
					message = MessageFormat.format("Unable to retrieve CRL. Make sure that DNS is configured properly and that the host table has a mapping for the CRL distribution point that the CA certificate of the trustpoint {0} refers to.",
					new String[]{trustpointName});
				}
				else if (trustpoint.getRevocationSettings().isStaticPolicy() && trustpoint.getRevocationSettings().getUrls()[0] != null) {
					message = MessageFormat.format("Unable to retrieve CRL. Make sure that DNS is configured properly and that the host table has a mapping for the servers of the static URLs configured for the trustpoint {0}.",
					new String[]{trustpointName});
				}
				else message = MessageFormat.format("Unable to retrieve CRL. Make sure that the CRL retrieval parameters are configured properly for the trustpoint {0}.",
					new String[]{trustpointName});
			}
			else message = MessageFormat.format("Unable to retrieve CRL. Make sure that the CRL retrieval parameters are configured properly for the trustpoint {0}.",
				new String[]{trustpointName});
			PromptDialog.displayMessage(this, message, 2);
		}
		// Success, failure and unmatched output all end here by setting the cursor flag to true
		// and requesting initial focus on the table panel.
		FeatureFlags.setWaitCursor(true);
		ComponentUtils.requestInitialFocus(panel);
	}


	public void loadTrustpoints()
	{
		// Rows are numbered from 0 in the collection's enumeration order.
		Enumeration trustpoints = AppContext.getDevice().getTrustpoints().valueEnumerator();
		panel.table.clear();
		CaTrustpoint trustpoint;
		int i = 0;
		while(trustpoints.hasMoreElements()) {
			trustpoint = (CaTrustpoint) trustpoints.nextElement();
			fillRow(i, trustpoint);
			i++;
		}
		panel.addButton.setEnabled(true);
		panel.table.setEnabled(true);
		// With no rows, edit, delete and CRL request stay disabled; otherwise row 0 is deselected
		// and then selected again, so the first trustpoint ends up selected.
		if(panel.table.getRowCount() < 1) {
			setButtonsEnabled(false);
		}
		else {
			panel.table.removeRowFromSelection(0);
			panel.table.selectRow(0);
			setButtonsEnabled(true);
		}
	}

	/**
	 * Column 0 gets the name, column 1 an identity certificate's value and column 2 the CA
	 * certificate's value, with an empty cell where a certificate is missing.
	 */
	private void fillRow(int row, CaTrustpoint trustpoint)
	{
		panel.table.setCell(row, 0, (Object) trustpoint.getName());
		HashCollection certs = trustpoint.getCertificates();
		CertificateTrustpoint cert = null;
		String column2Entry = null;
		// The identity certificate is the first one found among Identity General, Identity
		// Encryption, Identity Signature and Self Enrolled.
		cert = (CertificateTrustpoint) certs.
					get("Identity General");
		if (cert == null) {
			cert = (CertificateTrustpoint) certs.
						get("Identity Encryption");
			if (cert == null) {
				cert = (CertificateTrustpoint) certs.
								get("Identity Signature");
				if (cert == null)
				cert = (CertificateTrustpoint) certs.
							  get("Self Enrolled");
			}
		}
		// column 1 shows the identity certificate, column 2 the CA certificate
		for (int i = 1; i < 3; i++) {
			if (cert == null)
				panel.table.setCell(row, i, (Object) "");
			else {
				// Chained certificates show their first extension, or "na" when there are none;
				// others show their organization.
				if (cert.isCertificateChainEnabled()) {
					column2Entry = "na";
					if (cert.getExtensions().size() > 0) {
						column2Entry = (String) ( cert.
						   getExtensions().get(0));
					}
				}
				else {
					column2Entry = cert.
									   getOrganization();
				}
				// Everything through the first '=' is dropped, or else through the first ':'. For
				// example, "CN=ca1" and "host:ca1" both give "ca1", and "ca1" stays whole because
				// indexOf returns -1.
				if (column2Entry != null && column2Entry.indexOf('=') != -1) {
					column2Entry = column2Entry.substring(column2Entry.indexOf('=') + 1);
				}
				else if (column2Entry != null) {
					column2Entry = column2Entry.substring(column2Entry.indexOf(':') + 1);
				}
				panel.table.setCell(row, i, (Object) column2Entry);
			}
			// This makes the second pass show the CA certificate; the reassignment after that pass
			// is not read.
			cert = (CertificateTrustpoint) certs.
                                      get("CA");
		}
	}

	// >>> our panel

	public Panel getView() {
		return panel;
	}

	// <<< our panel


	public boolean isBusy() {
		return true;
	}
	public void itemStateChanged(ItemEvent e)
	{
		// Edit, delete and CRL request follow the selection, and a row index below 0 means nothing
		// is selected.
		setButtonsEnabled(panel.table.getSelectedRow() >= 0);
	}

	// implement ActionListener inteface
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == panel.addButton) {
			onAddTrustpoint();
		}
		else if(e.getSource() == panel.editButton) {
			onEditTrustpoint();
		}
		else if(e.getSource() == panel.deleteButton) {
			onDeleteTrustpoint();
		}
		else if(e.getSource() == panel.requestCrlButton) {
			onRequestCrl();
		}
	}

	// >>> Add
	public void onAddTrustpoint() {
		CaTrustpoint trustpoint = null;
		if(editor == null) {
			editor = new TrustpointConfigDialog();
		}
		editor.setTrustpoint(trustpoint);
		int result = FrameDialog.showDefaultDialogNoParentNoHelp(TrustpointConfigDialog.ADD_TITLE,
						editor.getTabs(), editor);
		// Only OK appends the new trustpoint as the last row and selects it. The per-row buttons
		// are turned on when it is the sole row, since an empty table left them disabled.
		if(result == FrameDialog.RESULT_OK) {
			trustpoint = editor.getTrustpoint();
			int row = panel.table.getRowCount();
			fillRow(row, trustpoint);
			panel.table.selectRow(row);
			if(panel.table.getRowCount() == 1) {
				setButtonsEnabled(true);
			}
			getPrimaryButton().setEnabled(true);
		}
	} // <<< Add trustpoint

	// >>> Edit
	public void onEditTrustpoint() {
		int row = panel.table.getSelectedRow();
		// Column 0 text is the key for looking the trustpoint up in the device collection.
		String trustpointName = panel.table.cellText(row, 0);
		CaTrustpoint trustpoint = (CaTrustpoint)
			AppContext.getDevice().getTrustpoints().get(trustpointName);
		if(editor == null) {
			editor = new TrustpointConfigDialog();
		}
		editor.setTrustpoint(trustpoint);
		int option = FrameDialog.showDefaultDialogNoParentNoHelp(TrustpointConfigDialog.EDIT_TITLE,
						editor.getTabs(), editor);
		// The primary button is enabled only when OK is chosen and the editor reports a change;
		// the table row is not refilled here.
		if(option == FrameDialog.RESULT_OK) {
			if(editor.isModified()) {
				getPrimaryButton().setEnabled(true);
			}
		}
	}  // <<<

	// >>> Delete
	public void onDeleteTrustpoint() {
		String title = "Delete Trustpoint Configuration";
		int row = panel.table.getSelectedRow();
		String trustpointName = panel.table.cellText(row, 0);
		String message1 = new StringBuffer().append("You are about to delete the trustpoint ")
                                                    .append(trustpointName).append(". ")
                                                    .append("All the certificates of this trustpoint will also be deleted.\nDo you want to continue?")
                                                    .toString();

		CaTrustpoint trustpoint = (CaTrustpoint)AppContext.getDevice().
		    getTrustpoints().get(trustpointName);
		int option;
		// The Yes/No warning about certificates appears only when the trustpoint has certificates,
		// and any answer but OK aborts. The general deletion confirmation follows in either case.
		if (trustpoint.getCertificates().size() > 0) {
			option = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), title,
							 message1, 1,
							 "Yes", "No", null, null, null);

			if(option != FrameDialog.RESULT_OK) return;
		}
		if (!FeatureFlags.confirmObjectDeletion(14,
						       trustpointName,
						       "trustpoint",
						       2)) return;



		// The trustpoint object is kept after removal so CertificatePanel can be updated with its
		// CA certificate.
		AppContext.getDevice().getTrustpoints()
						.removeCaTrustpointByName(trustpointName);
		//Need to update the certificate panel with the updated certificates
		CertificatePanel.updateLinkedNames(trustpoint, (CertificateTrustpoint) trustpoint.getCertificates().get("CA"));
		// removeRow acts on the current selection, which is the row read above.
		removeRow(row);
                getPrimaryButton().setEnabled(true);
	} // <<< Delete
	/**
	 * Handler for the CRL request button
	 */
	public void onRequestCrl() {
		int row = panel.table.getSelectedRow();
		String trustpointName = panel.table.cellText(row, 0);
		String message = null;
		CaTrustpoint trustpoint = (CaTrustpoint)
			AppContext.getDevice().getTrustpoints().get(trustpointName);
		// Trustpoints with enrollment mode 2, or without a CA certificate, get a warning and no
		// request.
		if(trustpoint.getEnrollmentMode() == 2) {
			message = "CRL cannot be requested for a trustpoint that is configured for a self-signed certificate.";
		}
		else if(!trustpoint.hasCaCertificate()) {
			message = "CRL can be requested only if the trustpoint is authenticated.";
		}
		if(message != null) {
			PromptDialog.displayMessage(this, message, 2);
			return;
		}
		// Name and command are stored before submitting, so the worker and onStateChanged use this
		// request even if the selection changes; for trustpoint tp1 the command is "crypto ca crl
		// request tp1".
		pendingTrustpointName = trustpointName;
		pendingCommand = new StringBuffer().append("crypto ca crl request ")
								 .append(trustpointName).toString();
		FeatureFlags.setWaitCursor(false);
		WorkerThread.submit(this, null);
	} // <<<

	public void removeRow(int row) {
		// After removal, the same index is reselected if a row moved into it, else the new last
		// row, else the buttons are disabled. For example, deleting row 2 of three leaves two
		// rows, so row 1 is selected.
		int r = panel.table.getSelectedRow();
		panel.table.removeRow(r);
		if(r <= (panel.table.getRowCount() - 1)) {
			panel.table.selectRow(r);
		}
		else if(panel.table.getRowCount() > 0) {
			panel.table.selectRow(panel.table.getRowCount() - 1);
		}
		else {
			setButtonsEnabled(false);
		}
	}

	/**
	 * The add button is left out because it stays usable with an empty table.
	 */
	public void setButtonsEnabled(boolean enabled) {
		panel.editButton.setEnabled(enabled);
		panel.deleteButton.setEnabled(enabled);
		panel.requestCrlButton.setEnabled(enabled);
	}

}
