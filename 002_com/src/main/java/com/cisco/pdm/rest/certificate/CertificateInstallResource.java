/*
 * POST-only endpoint that validates a CertificateInstall with its own validate, then marks its
 * CaTrustpoint as import-pending and adds it to the device object cache, with GET, PUT and DELETE
 * disabled.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "IdentityInstall.json")
public class CertificateInstallResource extends BaseResource<CertificateInstall> {

	@Override
	public Class<CertificateInstall> getEntityClass() {
		return CertificateInstall.class;
	}

	@Override
	@Operation(path = "POST", operationId = "", params = { @Param(type = CertificateInstall.class, location = "body") })
	public void create(CertificateInstall install, ErrorResponse errors) {
		CaTrustpoint trustpoint = install.getTrustpoint();
		if (trustpoint != null) {
			// The flag is set before the add, so the trustpoint enters the cache already marked
			// pending.
			trustpoint.setImportCertPending(true);	
			MainFrameController.currentDevice().getObjectCache().addTrustpoint(trustpoint);
		}
	}

	@Override
	public boolean isGetAllowed() {
		return false;
	}

	@Override
	public boolean isUpdateAllowed() {
		return false;
	}

	@Override
	public boolean isDeleteAllowed() {

		return false;
	}

	@Override
	public boolean validate(CertificateInstall install, ErrorResponse errors, String objectId) throws ResourceException2 {
		// The path objectId is not used; validation depends only on the request body.
		return install.validate(install, errors);
	}
}
