/*
 * Read-only resource that lists the certificates of the one trustpoint named by the first path
 * segment, with GET and GETALL both going through getAtLevel to CaCertificate.fetchCertificates
 * and POST, PUT and DELETE switched off.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

@Api(tags = "certificatedetails.json", params = {
		@Param(name = "objectId", location = "path"),
})
public class CertificateDetailsResource extends BaseResource<CaCertificate> {

	@Override
	public Class<CaCertificate> getEntityClass() {
		return CaCertificate.class;
	}

	@Override
	@Operation(path = "GETALL", operationId = "")
	public List<CaCertificate> getAllAtLevel(List<String> path, ErrorResponse errors) throws ResourceException2 {
		return getAtLevel(path, errors);
	}

	@Override
	@Operation(path = "GET", operationId = "")
	public List<CaCertificate> getAtLevel(List<String> path, ErrorResponse errors) throws ResourceException2 {
		Trustpoint trustpoint = null;

		// Requires at least one path segment; only the first is used, and an empty list makes
		// get(0) throw IndexOutOfBoundsException.
		trustpoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().get(path.get(0));
		if (trustpoint != null) {
			return CaCertificate.fetchCertificates(errors, trustpoint);
		}
		// An unknown trustpoint name yields null, not an empty list.
		return null;
	}

	@Override
	public boolean isPostAllowed() {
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

}
