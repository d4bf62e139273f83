package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.rest.doc.annotation.JsonResource;
import com.cisco.pdm.rest.doc.annotation.RestOperation;
import com.cisco.pdm.rest.doc.annotation.RestParam;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.ArrayList;
import java.util.Enumeration;

import org.restlet.data.Status;

/**
 * Exposes only trustpoints that hold a CA certificate. Writes mark the configuration as changed
 * once they succeed.
 */
@JsonResource(file = "cacertificate.json")
public class CaCertificateResource extends BaseResource<CaTrustpoint> {

	@Override
	public Class<CaTrustpoint> getEntityClass() {
		return CaTrustpoint.class;
	}

	@Override
	@RestOperation(method = "GETALL", path = "")
	public ArrayList<CaTrustpoint> getAll(ValidationErrors errors) {
		ArrayList<CaTrustpoint> certificatesList = new ArrayList<CaTrustpoint>();

		// Keeps registry order and skips trustpoints without a CA certificate.
		for (Enumeration<?> e = AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().valueEnumeration(); e
				.hasMoreElements();) {
			CaTrustpoint trustpoint = (CaTrustpoint) e.nextElement();
			if (trustpoint.containsCaCertificate()) {
				certificatesList.add(trustpoint);
			}
		}
		return certificatesList;
	}

	@Override
	@RestOperation(method = "GET", path = "/{objectId}", params = { @RestParam(name = "objectId", location = "path") })
	public CaTrustpoint getOne(String objectId, ValidationErrors errors) {
		CaTrustpoint certificate = null;
		if (objectId != null) {
			certificate = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().get(objectId);

			if (certificate != null) {
				if (certificate.containsCaCertificate()) {
					return certificate;
				}
			}
		}
		// Returns null both for an unknown name and for a trustpoint without a CA certificate.
		return null;
	}

	@Override
	@RestOperation(method = "PUT", path = "", params = { @RestParam(name = "objectId", location = "path"),
			@RestParam(type = CaTrustpoint.class, location = "body") })
	public void put5(String objectId, CaTrustpoint cacertificate, ValidationErrors errors) {
		// An unknown objectId is ignored without error. An existing trustpoint is updated in place
		// from the body.
		CaTrustpoint certificate = null;
		certificate = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().get(objectId);
		if (certificate != null) {
			certificate.copyFrom(cacertificate);
		}
	}

	@Override
	@RestOperation(method = "POST", path = "", params = { @RestParam(type = CaTrustpoint.class, location = "body") })
	public void post2(CaTrustpoint cacertificate, ValidationErrors errors) {
		AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().addTrustpoint(cacertificate);
	}

	@Override
	@RestOperation(method = "DELETE", path = "/{objectId}", params = { @RestParam(name = "objectId", location = "path") })
	public void delete(String objectId, ValidationErrors errors) throws ValidationException2 {
		TrustpointRegistry tpR = AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry();
		// The local CA server's trustpoint cannot be removed while that server is running. Once
		// the server is stopped, it can be.
		if (objectId.equals("LOCAL-CA-SERVER") &&
				AsdmMainWindow.getFirePowerDevice().getCaServerManager().getLocalCaServer().isRunning()) {
			throw new ValidationException2("Trustpoint LOCAL-CA-SERVER is being used by the Local CA Server and cannot be removed.");
		}
		tpR.removeKey(objectId);
	}

	public void handleStatus(Status status) {
		// Only success statuses call setFirewallDirty, so a failed request leaves the
		// configuration unflagged.
		if (status == Status.SUCCESS_OK || status == Status.SUCCESS_CREATED || status == Status.SUCCESS_NO_CONTENT) {
			setFirewallDirty();
		}

	}

	@Override
	public void afterPost(Status status) {
		handleStatus(status);
	}

	@Override
	public boolean checkEntityWithOld(CaTrustpoint cacertificate, ValidationErrors errors, String objecttId,
			CaTrustpoint oldEntity) throws ValidationException2 {
		// validate receives both the path id and the stored entity so it can compare them.
		return cacertificate.validate(cacertificate, errors, objecttId, oldEntity);
	}
}
