/*
 * Adds a key-usage test to the base dialog validation. It rejects the input certificate only when
 * a trustpoint is found for it and that trustpoint's validation usage shares no bit with the mask
 * given at construction. For example, mask 0x4 with usage 0x3 gives 0 and fails, while a null
 * trustpoint passes.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.ui.dialog.ConfigDialog;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

class KeyUsageCheck extends ConfigDialog {
	private int usageMask;

	public KeyUsageCheck(SettingsPanelBase panel, String title, int usageMask) {
		super(panel, title);
		this.usageMask = usageMask;
	}

	@Override
	public boolean validate() {
		if (!super.validate())
			return false;
		CaTrustpoint trustpoint = CertificateUtil.lookupTrustpoint((CaCertificate) getInputData(), usageMask);
		if (trustpoint != null && (trustpoint.getValidationUsage() & usageMask) == 0) {
			return false;
		}
		return true;
	}

}
