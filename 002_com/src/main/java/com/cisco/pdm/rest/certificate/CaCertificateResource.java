/*
 * Serves the device trustpoints that hold a CA certificate as a REST resource, reading from the
 * current device's trustpoint registry and writing to both the object cache and that registry.
 * Reads filter registry entries on hasCaCertificate and wrap each match as a CaTrustpoint bound to
 * the object cache; getAll builds every entry through getById, so both reads apply one rule.
 * Create puts the REST entity in the object cache and a matching Trustpoint, carrying a "CA"
 * enrollment, in the registry. Delete touches only the registry, and a successful POST saves the
 * configuration through handleStatus.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Enumeration;

import org.restlet.data.Status;

@Api(tags = "cacertificate.json")
public class CaCertificateResource extends BaseResource<CaTrustpoint> {

	@Override
	public Class<CaTrustpoint> getEntityClass() {
		return CaTrustpoint.class;
	}

	@Override
	@Operation(path = "GETALL", operationId = "")
	public ArrayList<CaTrustpoint> getAll(ErrorResponse errors) {
		ArrayList<CaTrustpoint> certificatesList = new ArrayList<CaTrustpoint>();

		// Walks every value in the registry; the cast below assumes each value is a Trustpoint.
		for (Enumeration<?> e = MainFrameController.currentDevice().getTrustpointRegistry().getValueEnumeration(); e
				.hasMoreElements();) {
			Trustpoint trustpoint = (Trustpoint) e.nextElement();
			if (trustpoint.hasCaCertificate()) {
				// Delegating to getById keeps the list entries identical to what a single GET by
				// the same name returns.
				certificatesList.add(getById(trustpoint.getTrustpointName(), errors));
			}
		}
		return certificatesList;
	}

	@Override
	@Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
	public CaTrustpoint getById(String objectId, ErrorResponse errors) {
		Trustpoint certificate = null;
		if (objectId != null) {
			certificate = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().get(objectId);

			if (certificate != null) {
				if (certificate.hasCaCertificate()) {
					// The config's trustpoint (crypto2, as the certificate export reads it) in the
					// REST form: its name, with that form's settings.
					return new CaTrustpoint(MainFrameController.currentDevice().getObjectCache(), certificate.getTrustpointName());
				}
			}
		}
		// A null id, an unknown name and a trustpoint without a CA certificate all end here with
		// the same null.
		return null;
	}

	@Override
	@Operation(path = "PUT", operationId = "", params = { @Param(name = "objectId", location = "path"),
			@Param(type = CaTrustpoint.class, location = "body") })
	public void update(String objectId, CaTrustpoint cacertificate, ErrorResponse errors) {
		CaTrustpoint certificate = null;
		// Update looks the id up in the object cache, not the registry, and an unknown id changes
		// nothing and raises no error.
		certificate = (CaTrustpoint) MainFrameController.currentDevice().getObjectCache().get(objectId);
		if (certificate != null) {
			certificate.copyFrom(cacertificate);
		}
	}

	@Override
	@Operation(path = "POST", operationId = "", params = { @Param(type = CaTrustpoint.class, location = "body") })
	public void create(CaTrustpoint cacertificate, ErrorResponse errors) {
		MainFrameController.currentDevice().getObjectCache().addTrustpoint(cacertificate);
		// The config's trustpoint registry, which the lists read, takes it by its name with its CA
		// certificate (as the config's "certificate ca" line gives it); its lines are the REST form's above.
		Trustpoint listed = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), cacertificate.getTrustpointName());
		listed.getCertificates().add2(new CertificateEnrollment(listed, "CA", null));
		listed.setSkipDelta(true);
		MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(listed);
	}

	@Override
	@Operation(path = "DELETE", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
	public void delete(String objectId, ErrorResponse errors) throws ResourceException2 {
		TrustpointRegistry tpR = MainFrameController.currentDevice().getTrustpointRegistry();
		// LOCAL-CA-SERVER is refused only while the CA server config reports isShutdown() as true;
		// any other name, or that name otherwise, is removed.
		if (objectId.equals("LOCAL-CA-SERVER") &&
				MainFrameController.currentDevice().getExtraSettings().getCaServerConfig().isShutdown()) {
			throw new ResourceException2("Trustpoint LOCAL-CA-SERVER is being used by the Local CA Server and cannot be removed.");
		}
		// Removes the entry from the registry only; any object-cache entry created by create is
		// left in place.
		tpR.removeKey(objectId);
	}

	/**
	 * The configuration is saved only for 200, 201 and 204; any other status leaves it unsaved.
	 */
	public void handleStatus(Status status) {
		if (status == Status.SUCCESS_OK || status == Status.SUCCESS_CREATED || status == Status.SUCCESS_NO_CONTENT) {
			saveConfig();
		}

	}

	@Override
	public void afterPost(Status status) {
		// Only POST is hooked to the save here, so update and delete do not trigger saveConfig
		// through this class.
		handleStatus(status);
	}

	@Override
	public boolean validateOperation(CaTrustpoint cacertificate, ErrorResponse errors, String objecttId,
			CaTrustpoint oldEntity) throws ResourceException2 {
		// The entity validates itself, passed as both receiver and argument, with the path id and
		// the previous entity.
		return cacertificate.validate(cacertificate, errors, objecttId, oldEntity);
	}
}
