/*
 * Shows a read-only table of certificates for a trustpoint registry. Its rows join the entries
 * that CertTrustPoints collects for a usage mask with one CertificateRow placeholder for each
 * non-chain certificate of every trustpoint whose usage matches that mask. Opening the tab either
 * builds the table at once or first shows a progress dialog that runs a ShowCertificateTask. The
 * registry's bulk-mode flag decides which path is taken, and inserting a row clears that flag on
 * the registry the model holds.
 */
package com.cisco.pdm.b.i.firewall;

import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.cert.ui.ShowCertificateTask;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;

import java.awt.Cursor;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A table panel and logic for the identity certificate tab.
 */

public class IdentityCertificateCtrl extends BaseTablePane {

	///////////////////////////////////////////////////////////////////////////
	// Table definitions
	///////////////////////////////////////////////////////////////////////////

	class CertificateTableModel extends BoundTableModel {

		private int usageMask;  // which usage to display

		static final int ISSUED_TO = 0;
		static final int ISSUED_BY = 1;
		static final int EXPIRY_DATE = 2;
		static final int TRUSTPOINTS =   3;
		static final int USAGE   = 4;
		static final int KEY_TYPE  = 5;

		CertificateTableModel(int usageMask) {
			setColumnNames("Issued To", "Issued By", "Expiry Date", "Associated Trustpoints", "Usage", "Public Key Type");
			setColumnClasses(
					stringClass,
					stringClass,
					stringClass,
					stringClass,
					middleStringClass,
					stringClass);
			this.usageMask = usageMask;
			readOnly = true;
		}

		@Override
		public Object getValueAt(int row, int col) {
			// Expiry Date shows getHostname, Usage shows getEnrollmentUrl and Public Key Type
			// shows getFingerprint; for a CertificateRow the first two give "Pending..." and
			// "Unknown".
			CertificateEnrollment cert = (CertificateEnrollment)getRowAt(row);
			switch (col) {
				case ISSUED_TO:
					// A placeholder prints its attribute vector with Vector.toString, so a single
					// subject component appears in square brackets, while real entries are joined
					// by CertTrustPoints.joinList.
					if (cert instanceof CertificateRow) {
						return ((CertificateRow)cert)
							.getExtraAttributes().toString();
					} else {
						return CertTrustPoints
							.joinList(cert.getExtraAttributes());
					}
				case ISSUED_BY:
					return CertTrustPoints.joinStrings(cert.getDnComponents());
				case EXPIRY_DATE:
					return cert.getHostname();
				case TRUSTPOINTS:
					// Each trustpoint name is followed by one space, so a single trustpoint "tp1"
					// gives "tp1 ".
					if (cert instanceof CertificateRow) {
						CertificateRow certRow = (CertificateRow) cert;
						String result = "";
						Trustpoint[] trustpoints = certRow.getTrustpoints();
						if (trustpoints != null && trustpoints.length > 0) {
							for (	int i = 0;
									i < trustpoints.length; i++)
							{
								result += trustpoints[i].getTrustpointName()
										+ " ";
							}
						}
						return result;
					} else {
						return cert.getTrustpointNames();
					}
				case USAGE:
					return cert.getEnrollmentUrl();
				case KEY_TYPE:
					return cert.getFingerprint();
				default:
					return "";
			}
		}

		@Override
		public void setData(KeyedCollection map2) {
			entries = map2;  // the collection of trustpoints
			TrustpointRegistry trustpointRegistry = (TrustpointRegistry) entries;

			// Start with the certificate entries collected for the usage mask.
			Map certSet = CertTrustPoints.collectAllEntries(trustpointRegistry,
					usageMask);
			Vector resultBag = new Vector(certSet.values());

			// Collect the pending enrollments too.

			Collection trustpoints = trustpointRegistry.getObjects();
			Iterator i = trustpoints.iterator();
			while (i.hasNext()) {
				Trustpoint trustpoint = (Trustpoint)i.next();
				Collection certs = trustpoint.getCertificates().getObjects();
				Iterator j = certs.iterator();
				while (j.hasNext()) {
					CertificateEnrollment cert =
						(CertificateEnrollment)j.next();
					// Certificates that report isCertificateChain are skipped. Each remaining one
					// adds a new placeholder for its trustpoint, so a trustpoint with two such
					// certificates gets two rows with the same values.
					if (!isNotPending(cert)) {
						continue;
					}
					int usage = trustpoint.getUsage();
					if ((usage & usageMask) != 0) {
						resultBag.add(new CertificateRow(trustpoint));
					}
				}
			}

			setRows(resultBag);
		}

		private boolean isNotPending(CertificateEnrollment cert) {
			return !cert.isCertificateChain();
		}

		@Override
		public void insertRow(int row, Object value) {
			((TrustpointRegistry)entries).setBulkMode(false);
			super.insertRow(row, value);
		}

		@Override
		public String getCellText(int row, int column) {
			String returnValue = getValueAt(row, column).toString();
			if (returnValue == null || returnValue.length() == 0)
				returnValue = null;
			return returnValue;
		}

	}

	/**
	 * Runs as a field initializer after the superclass constructor has finished, and keeps the
	 * result of createContent cast to SecondaryTablePanel.
	 */
	public SecondaryTablePanel certTable =
		(SecondaryTablePanel) createContent();

	public IdentityCertificateCtrl(
			TabPage tabPage, ManagerApplet context) {
		super(tabPage, context, new SecondaryTablePanel());
	}

	@Override
	protected BoundTableModel createBoundModel() {
		// Only trustpoints whose usage has the bit of value 2 set give placeholder rows, and the
		// same mask is passed to collectAllEntries.
		BoundTableModel m = new CertificateTableModel(2);
		return m;
	}

	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.currentDevice().getTrustpointRegistry();
	}

	///////////////////////////////////////////////////////////////////////////
	// Table controls
	///////////////////////////////////////////////////////////////////////////

	private void openTable() {
		super.onOpen();
	}

	/**
	 * Returns true as soon as any trustpoint in the current device's registry has a pending
	 * enrollment; an empty registry gives false.
	 */
	private static boolean hasPendingEnrollment() {
		TrustpointRegistry trustpoints = MainFrameController.currentDevice().getTrustpointRegistry();
		for (Enumeration en = trustpoints.getKeyEnumeration(); en
			.hasMoreElements();) {
			Trustpoint trustpoint = (Trustpoint) trustpoints
				.get3((String) en.nextElement());
			if (trustpoint.isPendingEnrollment()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onOpen() {
		// The table opens straight away only when the registry is in bulk mode and nothing is
		// pending; otherwise reload shows the retrieval dialog first.
		if (MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()
				&& !hasPendingEnrollment()) {
			openTable();
		} else {
			reload();
		}
	}

	public static void showRetrievingDialog() {
		showProgressDialog(null,"Please wait while the certificate information is being retrieved...");
	}
	
	/**
	 * The shared StatusDialog for the session is reused, and the task starts before setVisible so
	 * that it runs while the dialog is shown. The cursor returns to default once setVisible
	 * returns, and showRetrievingDialog passes a null trustpoint.
	 */
	public static void showProgressDialog (Trustpoint trustpoint,String action) {
		StatusDialog sd =
			StatusDialog.getInstance(DeviceContext.sessionLabel());
		sd.setTitle("Please wait...");
		sd
		.setPhaseText(action);
		sd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		sd.getProgressBar().setIndeterminate(true);
		ShowCertificateTask certThread = new ShowCertificateTask(sd,trustpoint);
		System.out.println("IdentityCertificateCtrl start certThread");
		WorkerTask.start(certThread, null);
		sd.setVisible(true);
		sd.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * The dialog and its task come before super.onOpen, so the table opens only after setVisible
	 * on the dialog has returned.
	 */
	public void reload() {
		showRetrievingDialog();
		openTable();
	}

}
