package com.cisco.pdm.cert.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.panel.SelectionHelper;

/**
 * This class adds a usage validation check to a page.
 * It can used when adding/editing items that require a selection
 * of a trust point
 */
class CertificateUsageValidatingPage extends SelectionHelper {

	private int keyUsage;

	public CertificateUsageValidatingPage(BaseTablePane tablePane,
			String message, int keyUsage) {
		super(tablePane, message);
		this.keyUsage = keyUsage;
	}

	@Override
	public boolean isActive() {
		// The base check runs first. Then the selected row's owner trustpoint must share at least
		// one bit with keyUsage; for example, usage 2 passes for keyUsage 3. A missing trustpoint
		// fails.
		if (!super.isActive())
			return false;

		Trustpoint tp = CertTrustPoints
				.findOwnerTrustpoint((CertificateEnrollment)getSelectedRow(), keyUsage);
		if (tp != null && (tp.getUsage() & keyUsage) != 0) {
			return true;
		}
		return false;
	}
}
