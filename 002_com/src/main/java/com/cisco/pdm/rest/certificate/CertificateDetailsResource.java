package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.rest.doc.annotation.JsonResource;
import com.cisco.pdm.rest.doc.annotation.RestOperation;
import com.cisco.pdm.rest.doc.annotation.RestParam;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.List;

/**
 * Read-only. The first path segment is the trustpoint name.
 */
@JsonResource(file = "certificatedetails.json", pathParams = {
		@RestParam(name = "objectId", location = "path"),
})
public class CertificateDetailsResource extends BaseResource<CaCertificate> {

	@Override
	public Class<CaCertificate> getEntityClass() {
		return CaCertificate.class;
	}

	@Override
	@RestOperation(method = "GETALL", path = "")
	public List<CaCertificate> getAllMultiLevel(List<String> path, ValidationErrors errors) throws ValidationException2 {
		return getMultiLevel(path, errors);
	}

	@Override
	@RestOperation(method = "GET", path = "")
	public List<CaCertificate> getMultiLevel(List<String> path, ValidationErrors errors) throws ValidationException2 {
		CaTrustpoint trustpoint = null;

		trustpoint = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().get(path.get(0));
		if (trustpoint != null) {
			return CaCertificate.fetchCertificates(errors, trustpoint);
		}
		return null;
	}

	@Override
	public boolean isPostAllowed() {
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

}
