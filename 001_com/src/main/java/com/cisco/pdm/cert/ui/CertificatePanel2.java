/*
 * Shows a table of identity certificates, or code-signer certificates when certType is 1, built
 * from the current device's trustpoint registry. BaseTablePane drives the page: createBoundModel
 * supplies CertTableModel, getModelData supplies the registry, registerActions adds install,
 * import, export and enroll buttons, and updateActionStates enables them according to the selected
 * row. onOpen reloads the table, possibly behind a modal "please wait" retrieval, and loads the
 * expiration alert days. isValid checks those days, and onUpdate writes them, plus the chosen
 * code-signer trustpoint, back to the device configuration. The suppressChanges flag is shared
 * between refreshSignerCombo and the signer combo listener, so refilling the combo from code does
 * not enable Apply.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.certificate.wizard.CertWizardPanel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.crypto.CaAlertExpiration;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The class implements the identity certificates page
 * 
 */
public class CertificatePanel2 extends BaseTablePane implements ItemListener {
	/**
	 * @param tabPage tab page
	 * @param manager applet
	 * @param certType certificate uses type
	 * @param caption page title for restricted page
	 */
	public CertificatePanel2(TabPage tabPage, ManagerApplet manager, int certType, String caption) {
		// Delegates to the three-argument form, so this page is built without the key-pair panel.
		this(tabPage, manager, certType);
	}

	/**
	 * @param tabPage
	 * @param manager
	 * @param certType certificate uses type
	 */
	public CertificatePanel2(TabPage tabPage, ManagerApplet manager, int certType) {
		// Defaults showKeyPairPanel to false, which leaves revisionHelper null and skips its
		// onOpen/onUpdate calls.
		this(tabPage, manager, certType, false);
	}
	
	/**
	 * @param tabPage
	 * @param manager
	 * @param certType certificate uses type
	 */
	public CertificatePanel2(TabPage tabPage, ManagerApplet manager, int certType, boolean showKeyPairPanel) {
		// The CertificatePanel passed to the base class becomes its container, which is why
		// container can be cast back to CertificatePanel below.
		super(tabPage, manager, new CertificatePanel(certType, showKeyPairPanel));
		
		((ToolbarButtons)container).getEditButton().setText("Show Details");
		
		certificateView = (CertificatePanel)container;
		this.certType = certType;
		importPanel = new CodeSignerCertImporter(certType);
		
		// The alert-day fields are tied to the Apply button through bindButton, and item changes
		// on the default button reach this page's itemStateChanged, which enables Apply.
		certificateView.firstAlertDaysField.bindButton(getApplyButton()); 
		certificateView.repeatAlertDaysField.bindButton(getApplyButton());
		certificateView.setDefaultButton.addItemListener(this);

		// The key-pair panel is placed in the view's assignPanel, and this page forwards its own
		// onOpen and onUpdate to it.
		if(showKeyPairPanel)
			revisionHelper = new KeyPairSelectionPanel(tabPage, manager, certificateView.assignPanel);
		
		// Only the code-signer page (certType 1) watches its signer combo; refills done by
		// refreshSignerCombo set suppressChanges, so only user picks enable Apply.
		if(certType == 1) {
			certificateView.signerCombo.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (!suppressChanges)
						getApplyButton().setEnabled(true);
				}
			});
		}

		certificateView.setDefaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CaAlertExpiration obj = MainFrameController.currentDevice().getExtraSettings().getCaAlertExpiration();
				// Only the text fields are reset, to 60 and 7 days; the device settings change
				// when onUpdate runs after Apply.
				certificateView.firstAlertDaysField.setText(FIRST_ALERT_DEFAULT);
				certificateView.repeatAlertDaysField.setText(REPEAT_ALERT_DEFAULT);
				getApplyButton().setEnabled(true);
			}
		});
		
		certificateView.launchWizardButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The wizard dialog is modal and is sized to the wizard before the wizard is added
				// as its content.
				TitledDialog dialog = new TitledDialog (DeviceContext.getMainFrame(), "ASDM Identity Certificate Wizard", true);
				CertWizardPanel wizard = new CertWizardPanel(dialog, manager);
	
				dialog.setSize(wizard.getSize());
				dialog.getContentPane().add(wizard);
				
				dialog.setVisible(true);
				wizard.setVisible(true);
			}
		});
	}

	/** Creates the table model for the certificate list */
	@Override
	protected BoundTableModel createBoundModel() {
		// Rows are produced by CertTableModel.setData from the registry that getModelData returns.
		return new CertTableModel();
	}

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getTrustpointRegistry();
	}

	/** Brings up dialog to add an identity certificate */
	@Override
	protected void addEntry() {
		// The enrollment controller is created once and reused; reset clears the previous input
		// before each showing.
		if(addCertificatePanel == null) {
			addCertificatePanel = new EnrollmentController(getContext(), certType, this);
		}
		addCertificatePanel.reset();
		if (FrameDialog.showResultMessage(certificateView,  ADD_IDENTITY_TITLE, true, addCertificatePanel.getForm(),
				"Add Certificate", "Cancel", "Help", addCertificatePanel, "id_cert_install") == FrameDialog.RESULT_OK) {
			onOpen();	// this includes a commit
		}
	}
	
	@Override
	protected void editSelected() {
		// Assumes a row is selected; updateActionStates enables Edit only when the selection is
		// not -1.
		CertificateEnrollment certificateEnrollment = (CertificateEnrollment)
				table.getRowModel().getRowObject(table.getSelectedRow());
		
		// A pending row has no issued certificate yet, so an error is shown instead of details.
		if(certificateEnrollment instanceof PendingCertificate) {
			StandardDialog2.showMessage(container, "Show Details", 
					"Identity Certificate is not available."
					+ "To get the identity certificate go to Identity Certificates-> " 
					+ INSTALL_LABEL + " and install the identity certificate.", JOptionPane.ERROR_MESSAGE);  
			return;
		}
		
		CertificateDetailsPanel.showDetails(certificateEnrollment, true);
	}

	@Override
	protected void deleteEntry() {
        int row = table.getSelectedRow();
        CertificateEnrollment certificate = (CertificateEnrollment)table.getRowModel().getRowObject(row);

        // If the user declines the confirmation, nothing is deleted.
        if(!CertTrustPoints.confirmDelete(certificate))
			return;
		super.deleteEntry();
		// After the deletion the signer combo is refilled so the removed certificate is no longer
		// offered, the key-pair panel is reloaded, and Apply mirrors the device's modified flag.
		refreshSignerCombo();
		
		if(revisionHelper != null)
			revisionHelper.onOpen();
		if(getApplyButton() != null)
			getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
	}

	/** Adds install button to the table's toolbar */
	@Override
	protected void registerActions(ToolbarButtons container) {
		// Each added action is registered under its label, and updateActionStates later finds it
		// through getAction with the same label constant.
		super.registerActions(container);

		@SuppressWarnings("serial")
		AbstractAction installAction = new AbstractAction(INSTALL_LABEL) {
			@Override
			public void actionPerformed(ActionEvent e) {
 				installCertificate();
			}
		};
		registerAction(installAction);
		((CertificatePanel)container).installButton.setAction(installAction);

		@SuppressWarnings("serial")
		AbstractAction importAction = new AbstractAction(IMPORT_LABEL) {
			@Override
			public void actionPerformed(ActionEvent e) {
    				importCertificate();
			}
		};
		registerAction(importAction);
		((CertificatePanel)container).importButton.setAction(importAction);

		@SuppressWarnings("serial")
		AbstractAction exportAction = new AbstractAction(EXPORT_LABEL) {
			@Override
			public void actionPerformed(ActionEvent e) {
    			exportCertificate();
			}
		};
		registerAction(exportAction);
		((CertificatePanel)container).exportButton.setAction(exportAction);

		@SuppressWarnings("serial")
		AbstractAction enrollAction = new AbstractAction(ENROLL_ENTRUST_LABEL) {
			@Override
			public void actionPerformed(ActionEvent e) {
				enrollWithEntrust();
			}
		};
		registerAction(enrollAction);
		((CertificatePanel)container).enrollButton.setAction(enrollAction);
	}

	/** Enables buttons based on the current state */
	@Override
	protected void updateActionStates() {
		// Example: with no selection (-1), Delete, Edit, Export and Install are off; with a
		// pending row, Install is on and Export off; with an issued certificate, Export is on and
		// Install off.
		int row = table.getSelectedRow();
		boolean enabled = row != -1;
		setActionEnabled(getAction("Delete"), enabled);
		setActionEnabled(getAction("Edit"),   enabled);
		setActionEnabled(getAction("Add"),    true);
		setActionEnabled(getAction(IMPORT_LABEL), true);
		setActionEnabled(getAction(EXPORT_LABEL), enabled);
		setActionEnabled(getAction(REFRESH_LABEL), true);
		setActionEnabled(getAction(INSTALL_LABEL), false);
		if(enabled && (table.getRowModel().getRowObject(row) instanceof PendingCertificate)){
			setActionEnabled(getAction(INSTALL_LABEL), true);
			setActionEnabled(getAction(EXPORT_LABEL), false);
		}
	}
	
	/**
	 * Installs the certificate
	 */
	public void installCertificate() {
		Trustpoint trustpoint = null;
		int row = table.getSelectedRow();
		// With no selection the trustpoint stays null and is still passed to loadTrustpoint; with
		// a pending row, the first of its trustpoints is used.
		if(row != -1) {
			Object obj = table.getRowModel().getRowObject(row);
			if(!(obj instanceof PendingCertificate)) {
				// A YES_NO confirm box is used here only as a notice, and its result is ignored
				// before returning.
				JOptionPane.showConfirmDialog(certificateView, 
				"The certificate cannot be installed, because it is not in pending state.", 
				"Install certificate pending" , JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			trustpoint = ((PendingCertificate)obj).getTrustpoints()[0]; 
		}
		installPanel.loadTrustpoint(trustpoint);

		if (FrameDialog.showResultMessage(certificateView,  INSTALL_IDENTITY_TITLE, true, installPanel.getView(),
				"Install Certificate", "Cancel", "Help", installPanel, "") == FrameDialog.RESULT_OK) {
			// On OK, the base open handling reloads the table without the extra retrieval done by
			// this page's onOpen.
			commitChanges();
		}
	}
	/**
	 * Imports the certificate
	 */
	public void importCertificate() {
		// A new trustpoint with the next generated name receives the imported certificate; the
		// table is not reloaded here.
		Trustpoint trustpoint = new Trustpoint(CertTrustPoints.nextTrustPointName());
		importPanel.setCertificate(trustpoint);
    	FrameDialog.showDialog(certificateView, IMPORT_TITLE, true, importPanel.getPanel(),
			"Import Certificate", "Cancel", "Help", importPanel, "code_signer_cert_import");
	}

	/**
	 * Exports the certificate
	 */
	public void exportCertificate() {
		Trustpoint trustpoint = null;
		int row = table.getSelectedRow();
		if(row != -1) {
			Object obj = table.getRowModel().getRowObject(row);
			if(!(obj instanceof CertificateEnrollment)) {
				JOptionPane.showConfirmDialog(certificateView, 
				"The certificate cannot be exported, because the certificate install" + 
				" is not completed." , EXPORT_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Picks the trustpoint that best matches the selected certificate for this page's
			// certType.
			trustpoint = CertTrustPoints.findBestTrustpoint(
					(CertificateEnrollment)obj, this.certType); 
		}
				
		// The export dialog opens only when that trustpoint holds an enrolled identity; otherwise
		// the action does nothing.
		if(trustpoint.hasEnrolledIdentity()) {
			exportPanel.setCertificate(trustpoint);
			FrameDialog.showDialog(certificateView, EXPORT_TITLE, true, exportPanel.getPanel(),
					"Export Certificate", "Cancel", "Help", exportPanel, "code_signer_cert_export");
		}
	}
	
	void refreshCertificates() {
		// Retrieval from the device comes first, so the base open handling then reloads the table
		// from fresh registry data.
		showRetrievingDialog();
		commitChanges();
	}

	/**
	 * Calling this class's onOpen here would loop, since onOpen can call refreshCertificates,
	 * which calls back into this method.
	 */
	private void commitChanges() {
		// runs the base page's open handling without this page's refresh logic
		super.onOpen();
	}

	/** Validates the page */
	@Override
	public boolean isValid() {
		// Accepted ranges are 1–90 days for the first alert and 1–14 for the repeat alert, and the
		// first must not be smaller than the repeat; for example 5 and 7 is rejected, while the
		// defaults 60 and 7 pass.
		if(!MessageDialogs.checkRange(certificateView, 
				certificateView.firstAlertDaysField,1, 90))
			return false;
		
		if(!MessageDialogs.checkRange(certificateView, 
				certificateView.repeatAlertDaysField,1, 14))
			return false;
		
		if(certificateView.firstAlertDaysField.getIntValue() < 
				certificateView.repeatAlertDaysField.getIntValue()) {
			StandardDialog2.showAlert("Repeat alert can not be greater than the first alert", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Scans each trustpoint key and stops at the first trustpoint whose enrollment is still
	 * pending.
	 */
	private static boolean hasPendingEnrollment() {
        boolean ans = false;
        TrustpointRegistry trustpoints = MainFrameController.currentDevice().getTrustpointRegistry();
        for (Enumeration m = trustpoints.getKeyEnumeration(); m.hasMoreElements(); ) {
            Trustpoint trustpoint = (Trustpoint) trustpoints.getEntry((String) m.nextElement());
            if (trustpoint.isPendingEnrollment()) {
            	ans = true;
            	break;
            }
        }
        return ans;
	}

	/** User has navigated to the page */
	@Override
	public void onOpen() {
		final CaAlertExpiration obj = MainFrameController.currentDevice().getExtraSettings().getCaAlertExpiration();
		// When the registry is in bulk mode and nothing is pending, only the base reload runs;
		// otherwise refreshCertificates retrieves from the device and reloads, and another
		// retrieval dialog follows.
		if(MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode() && ! hasPendingEnrollment())
			commitChanges();
		else {
			refreshCertificates();
			showRetrievingDialog();
		}
		// The alert fields are loaded from the device settings after the reload.
		certificateView.firstAlertDaysField.setIntValue(obj.getExpirationBegin());
		certificateView.repeatAlertDaysField.setIntValue(obj.getExpirationRepeat());

		// The selection is cleared first (Apply left alone), so the refill picks the configured
		// code signer.
		if(certType == 1) {
			suppressChanges = true;
			certificateView.signerCombo.setSelectedItem(null);
			refreshSignerCombo();
		}
		
		if(revisionHelper != null)
			revisionHelper.onOpen();
	}

	/**
	 * Remembers the current selection, refills the combo with code-signer (usage 1) entries, and
	 * restores that selection; when nothing was selected, it selects the entry matching the
	 * configured java trustpoint.
	 */
	private void refreshSignerCombo() {
		// The flag keeps the combo listener from enabling Apply while the items are replaced; it
		// is cleared at the end.
		suppressChanges = true;
		Object currentSelection = certificateView.signerCombo.getSelectedItem();
		CertTrustPoints.fillIdentityCombo(1,
				certificateView.signerCombo);
		if(currentSelection != null)
			certificateView.signerCombo.setSelectedItem(currentSelection);
		else {
			CertTrustPoints.selectBestEntry(MainFrameController.currentDevice().getWebvpnConfig().getJavaTrustpoint(),
					certificateView.signerCombo);
		}
		suppressChanges = false;
	}
	
	/** The user has clicked Apply or OK and now it's time to move changed data to server component */
	@Override
	public void onUpdate() {
		// The base update runs first; the alert days and the signer trustpoint are written
		// afterwards.
		super.onUpdate();
		final CaAlertExpiration obj = MainFrameController.currentDevice().getExtraSettings().getCaAlertExpiration();
		obj.setExpirationBegin(certificateView.firstAlertDaysField.getIntValue());
		obj.setExpirationRepeat(certificateView.repeatAlertDaysField.getIntValue());
		// The modified feature object is handed back to the settings section.
		MainFrameController.currentDevice().getExtraSettings().setCaAlertExpiration(obj);

    	if(certType == 1) {
			String workTempString = "";
			// The "-- None --" entry maps to an empty trustpoint name; any other entry is a
			// certificate whose best code-signer trustpoint name is stored.
			if (!certificateView.signerCombo.getSelectedItem().equals("-- None --"))
			{
				CertificateEnrollment signerCertificate =
						(CertificateEnrollment)certificateView.signerCombo.getSelectedItem();
				workTempString = CertTrustPoints.findBestTrustpoint(signerCertificate, 
						1).getTrustpointName();
			}
			MainFrameController.currentDevice().getWebvpnConfig().setJavaTrustpoint(workTempString); // the code-signer ("java-trustpoint") trustpoint
    	}
    	
    	if(revisionHelper != null)
    		revisionHelper.onUpdate();
    }

	/**
	 * Read-only table model with six columns, fed from the trustpoint registry and filtered by the
	 * page's certType bits.
	 */
	private class CertTableModel extends BoundTableModel {
		static final int COL_ISSUED_TO = 0;
		static final int COL_ISSUED_BY = 1;
		static final int COL_EXPIRY_DATE = 2;
		static final int COL_TRUSTPOINTS = 3;
		static final int COL_USAGE = 4;
		static final int COL_PUBLIC_KEY_TYPE= 5;

		CertTableModel() {
			setColumnNames("Issued To", "Issued By", "Expiry Date", "Associated Trustpoints",
					"Usage", "Public Key Type");
			setColumnClasses(TEXT_COLUMN, TEXT_COLUMN, TEXT_COLUMN, TEXT_COLUMN, WIDE_TEXT_COLUMN, TEXT_COLUMN);
			readOnly = true;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Pending rows are shown differently from issued ones; an unknown column index yields
			// an empty string.
			CertificateEnrollment rowData = (CertificateEnrollment)getRowAt(rowIndex);
			switch(columnIndex) {
			case COL_ISSUED_TO:
				if(rowData instanceof PendingCertificate)
					return ((PendingCertificate)rowData).getExtraAttributes().toString();
				else	
					return CertTrustPoints.joinList(rowData.getExtraAttributes());
			case COL_ISSUED_BY:
				return CertTrustPoints.joinStrings(rowData.getDnComponents());
			case COL_TRUSTPOINTS:
				if(rowData instanceof PendingCertificate) {
					// Example: trustpoints named tp1 and tp2 give "tp1 tp2 ", with a trailing
					// space.
					String result = "";
					Trustpoint[] tp= ((PendingCertificate)rowData).getTrustpoints();
					if(tp!=null && tp.length>0) {
						for(int i=0; i<tp.length; i++)
							result += tp[i].getTrustpointName() + " ";
					}
					return result;
				} else	
					return rowData.getTrustpointNames();
			case COL_EXPIRY_DATE:
				return rowData.getExpiryDate();
			case COL_USAGE:
				return rowData.getUsageDescription(); 
			case COL_PUBLIC_KEY_TYPE:
				return rowData.getPublicKeyType(); 
			}
			return "";
		}
		
		@Override
		public void setData(KeyedCollection data) {
			entries = data;
			TrustpointRegistry trustpoints = (TrustpointRegistry)entries;
			// Issued certificates come from collectAllEntries for this certType; pending rows are
			// appended after them.
			Map trustpointTable = CertTrustPoints.collectAllEntries(trustpoints, certType);
			Vector visibleCertificates = new Vector(trustpointTable.values());
			
			Iterator	trustpointIterator, certificateIterator;
			for (trustpointIterator = trustpoints.getObjects().iterator(); trustpointIterator.hasNext();) {
				Trustpoint t = (Trustpoint)trustpointIterator.next();
				for(certificateIterator = t.getCertificates().getObjects().iterator(); 
					certificateIterator.hasNext();) {
					CertificateEnrollment enroll = (CertificateEnrollment)certificateIterator.next();
					// One pending row is added for each non-chain certificate of a trustpoint
					// whose usage shares a bit with certType; for example usage 3 with certType 1
					// gives 3 & 1 = 1, so it is included.
					if(isVisible(enroll) && (t.getUsage() & certType)!=0) {
						visibleCertificates.add(new PendingCertificate(t));
					}
				}
			}
			setRows(visibleCertificates);
		}
			
		private boolean isVisible(CertificateEnrollment enrollment) {
			// Certificate chains are never listed as their own rows.
			return !enrollment.isCertificateChain();
		}

		@Override
		public void setRow(int row, Object value) {
			((TrustpointRegistry)entries).setBulkMode(false);
            super.setRow(row, value);
		}

		@Override
		public void removeRow(int row) {
			// The certificate is detached from each of its trustpoints, then all rows are rebuilt
			// from the same registry and the table is told that its data changed.
			CertificateEnrollment certificateEnrollment = (CertificateEnrollment) getRowAt(row);
			Trustpoint[] trustpoints = certificateEnrollment.getTrustpoints();
			// delete certificate from the associated trustpoints
			for (int i = 0; i < trustpoints.length; i++) {
				removeFromTrustpoint(trustpoints[i], certificateEnrollment);
			}
			setData(entries);
			fireTableDataChanged();
		}
		
		/**
		 * Removes certificate in question from specified trustpoint
		 * @param t 
		 * @param certificateEnrollment certificate in question
		 */
		private void removeFromTrustpoint(Trustpoint t, final CertificateEnrollment certificateEnrollment) {
			// A pending row removes its whole trustpoint from the registry.
			if(certificateEnrollment instanceof PendingCertificate) {
				((TrustpointRegistry)entries).removeObject(t);
				return;
			}
			// Only this page's usage bit is cleared; a trustpoint that still has code-signer or
			// SSL/IPsec usage is kept unchanged.
			t.removeUsage(certType);
	    	if(t.isCodeSignerUsage() || t.isSslIpsecUsage())
	    		return;
			else {
				// With a CA certificate and no client usage, the CA's subordinates are updated and
				// the trustpoint is removed; with client usage only the identity certificate is
				// dropped; without a CA certificate the trustpoint is removed.
				CertificateEnrollment caCert = t.getCertificate("CA");
				if(caCert != null && !t.hasClientUsage())
					CertTrustPoints.updateCaSubordinates(t, caCert);
				if(caCert != null && t.hasClientUsage()) {
					// if there is ca cert then we can just remove the identity cert from its list
					t.getCertificates().removeEntry(certificateEnrollment.getObjectKey());
				}
				else {
					((TrustpointRegistry)entries).removeObject(t);
				}
			}
			return;
		}
		@Override
		public String getCellText(int row, int column) {
			Object value = getValueAt(row, column);
			String toolTip = value.toString();
			// An empty cell text becomes null, so that cell shows no tooltip.
			if(toolTip == null || toolTip.length() == 0)
				toolTip = null;
			return toolTip;
		}
	}

	/**
	 * A null trustpoint is passed, so retrieval is not limited to a single trustpoint.
	 */
	public static void showRetrievingDialog() {
		retrieveCertificates(null,"Please wait while the certificate information is being retrieved...");
	}

	public static void retrieveCertificates(Trustpoint trustpoint, String message) {
		// A shared StatusDialog instance is set up with a busy progress bar and a wait cursor.
		StatusDialog statusDialog = StatusDialog.getInstance(DeviceContext.getMainFrame());
		statusDialog.setTitle("Please wait...");
		statusDialog.setPhaseText(message);
		statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		statusDialog.getProgressBar().setBusy(true);

		// The worker task receives the dialog and is started before setVisible, so it is already
		// running when the dialog appears; the cursor is restored only after setVisible returns.
		WorkerTask.start(new ShowCertificateTask(statusDialog, trustpoint), null);
		statusDialog.setVisible(true);
		statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void enrollWithEntrust() {
		// Key pairs are loaded before the CSR form is shown so that they can be chosen; on OK the
		// page is reopened to show the new request.
		CsrRequestController cp = new CsrRequestController(getContext(),certType);
		cp.loadKeyPairs();
		if(FrameDialog.showResultMessage(certificateView, "Generate Certificate Signing Request", true, cp.getForm(), "Generate Request",
				"Cancel", "Help", cp, "generate_csr") == FrameDialog.RESULT_OK)
				onOpen();
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Triggered by the default button's item changes, which were registered in the
		// constructor.
		getApplyButton().setEnabled(true);
	}

	/**
	 * These labels also serve as the keys that getAction uses in updateActionStates.
	 */
	private static final String INSTALL_LABEL = "Install";
	private static final String IMPORT_LABEL = "Import";
	private static final String EXPORT_LABEL = "Export";
	private static final String INSTALL_IDENTITY_TITLE = "Install Identity certificate";
	private static final String ADD_IDENTITY_TITLE = "Add Identity Certificate";
	private static final String IMPORT_TITLE = "Import certificate";
	private static final String EXPORT_TITLE = "Export certificate";
	private static final String REFRESH_LABEL = "Refresh";
	private static final String ENROLL_ENTRUST_LABEL = "Enroll ASA SSL certificate with Entrust";
	/**
	 * The defaults are strings because they are written into text fields; 60 and 7 fall inside the
	 * ranges that isValid checks.
	 */
	public static final String FIRST_ALERT_DEFAULT = "60";
	public static final String REPEAT_ALERT_DEFAULT = "7";
	
	private EnrollmentController addCertificatePanel;
	private CodeSignerCertImporter importPanel;
	private IdCertInstallHandler installPanel = new IdCertInstallHandler();
	private CertificatePanel certificateView;
	private IdentityCertExporter exportPanel = new IdentityCertExporter();
	private int certType;
	/**
	 * True while the signer combo is being refilled from code, so the combo listener leaves Apply
	 * unchanged.
	 */
	private boolean suppressChanges = false;
	/**
	 * Stays null unless the key-pair panel was requested, which is why every call on it is
	 * guarded.
	 */
	private KeyPairSelectionPanel revisionHelper;

}
