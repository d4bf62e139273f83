package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.rest.doc.annotation.JsonResource;
import com.cisco.pdm.rest.doc.annotation.RestOperation;
import com.cisco.pdm.rest.doc.annotation.RestParam;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Only POST is exposed. The body is checked by CertificateInstall.validate before post2 runs.
 */
@JsonResource(file = "IdentityInstall.json")
public class CertificateInstallResource extends BaseResource<CertificateInstall> {

	@Override
	public Class<CertificateInstall> getEntityClass() {
		return CertificateInstall.class;
	}

	@Override
	@RestOperation(method = "POST", path = "", params = { @RestParam(type = CertificateInstall.class, location = "body") })
	public void post2(CertificateInstall install, ValidationErrors errors) {
		CaTrustpoint trustpoint = install.getTrustpoint();
		if (trustpoint != null) {
			// The flag is set before registering, so the trustpoint is already marked as pending
			// when the registry receives it.
			trustpoint.setImportCertPending(true);	
			AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().addTrustpoint(trustpoint);
		}
	}

	@Override
	public boolean isGetAllowed() {
		return false;
	}

	@Override
	public boolean isPutAllowed() {
		return false;
	}

	@Override
	public boolean isDeleteAllowed() {

		return false;
	}

	@Override
	public boolean checkEntity(CertificateInstall install, ValidationErrors errors, String objectId) throws ValidationException2 {
		return install.validate(install, errors);
	}
}
