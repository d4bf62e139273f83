/*
 * Serves device trustpoints as identity certificates, reading from the current device's trustpoint
 * registry. A trustpoint qualifies when it has no CA certificate, or when one of its fetched
 * certificates has the type "Self Enrolled", "Identity General", "Identity Encryption" or
 * "Identity Signature", compared ignoring case. getAll and getById each code this rule on their
 * own, so a change to it must be made in both. Create writes to the object cache and the registry,
 * delete removes from the registry only and protects LOCAL-CA-SERVER, a successful POST saves the
 * configuration, and PUT is disabled.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = "IdentityCertificate.json")
public class IdentityCertificateResource extends BaseResource<IdentityCertificate> {

	@Override
	public Class<IdentityCertificate> getEntityClass() {
		return IdentityCertificate.class;
	}

	@Override
	@Operation(path = "GETALL", operationId = "")
	public ArrayList<IdentityCertificate> getAll(ErrorResponse errors) throws ResourceException2 {
		ArrayList<IdentityCertificate> certificatesList = new ArrayList<IdentityCertificate>();

		for (Enumeration<?> e = MainFrameController.currentDevice().getTrustpointRegistry().getValueEnumeration(); e
				.hasMoreElements();) {
			Trustpoint trustpoint = (Trustpoint) e.nextElement();

			// A trustpoint without a CA certificate is listed at once, without fetching its
			// certificates.
			if (!trustpoint.hasCaCertificate()) {
				certificatesList.add(new IdentityCertificate(trustpoint.getTrustpointName()));
			}
			else
			{
				List<CaCertificate> certificates = CaCertificate.fetchCertificates(errors, trustpoint);
				// Certificates of any other type are skipped, and a trustpoint with no matching
				// type is left out of the list.
				for (CaCertificate certificate : certificates) {

					String type = certificate.getType();
					// Each break stops after the first match, so a trustpoint appears at most
					// once; certificates typed [CA, Identity General, Identity Signature] give one
					// entry.
					if ("Self Enrolled".equalsIgnoreCase(type)) {
						certificatesList.add(new IdentityCertificate(trustpoint.getTrustpointName()));
						break;		
					}
					else if ("Identity General".equalsIgnoreCase(type)) {
						certificatesList.add(new IdentityCertificate(trustpoint.getTrustpointName()));
						break;
					}
					else if ("Identity Encryption".equalsIgnoreCase(type)) {
						certificatesList.add(new IdentityCertificate(trustpoint.getTrustpointName()));
						break;
					}
					else if ("Identity Signature".equalsIgnoreCase(type)) {
						certificatesList.add(new IdentityCertificate(trustpoint.getTrustpointName()));
						break;
					}
				}
			}
		}
		return certificatesList;
	}

	@Override
	@Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
	public IdentityCertificate getById(String objectId, ErrorResponse errors) throws ResourceException2 {
		Trustpoint identity = null;
		if (objectId != null) {
			identity = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().get(objectId);
		}
		// A null id, an unknown name or a trustpoint with no matching certificate type falls
		// through to null.
		if (identity != null) {
			if (!identity.hasCaCertificate()) {
				return new IdentityCertificate(identity.getTrustpointName());
			}
			List<CaCertificate> certificates = CaCertificate.fetchCertificates(errors, identity);
			for (CaCertificate certificate : certificates) {
				
				String type = certificate.getType();
				// Returns on the first matching type, scanning in the order fetchCertificates
				// gives.
				if ("Self Enrolled".equalsIgnoreCase(type)) {
					return new IdentityCertificate(identity.getTrustpointName());
				}
				else if ("Identity General".equalsIgnoreCase(type)) {
					return new IdentityCertificate(identity.getTrustpointName());
				}
				else if ("Identity Encryption".equalsIgnoreCase(type)) {
					return new IdentityCertificate(identity.getTrustpointName());
				}
				else if ("Identity Signature".equalsIgnoreCase(type)) {
					return new IdentityCertificate(identity.getTrustpointName());
				}
			}			
		}
		return null;
	}

	@Override
	@Operation(path = "POST", operationId = "", params = { @Param(type = IdentityCertificate.class, location = "body") })
	public void create(IdentityCertificate identity, ErrorResponse errors) {
			// The cache entry comes from the body's trustpoint, while the registry entry below is
			// keyed by the body's name.
			MainFrameController.currentDevice().getObjectCache().addTrustpoint(identity.getTrustPoint());
			// The config's trustpoint registry, which the lists read, takes it by its name; its lines
			// are the REST form's above.
			Trustpoint listed = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), identity.getName());
			// Unlike the CA resource's create, no certificate enrollment is attached to this
			// registry entry.
			listed.setSkipDelta(true);
			MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(listed);
	}

	public void handleStatus(Status status) {
		// The configuration is saved only for 204, 200 or 201.
		if (status == Status.SUCCESS_NO_CONTENT || status == Status.SUCCESS_OK || status == Status.SUCCESS_CREATED) {
			saveConfig();
		}
	}

	@Override
	public void afterPost(Status status) {
		// Only POST is hooked to the save here; delete does not call saveConfig through this
		// class.
		handleStatus(status);
	}

	@Override
	public boolean isUpdateAllowed() {
		return false;
	}

	@Override
	@Operation(path = "DELETE", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
	public void delete(String objectId, ErrorResponse errors) throws ResourceException2 {
		TrustpointRegistry tpR = MainFrameController.currentDevice().getTrustpointRegistry();
		// A null id removes nothing and raises no error.
		if (objectId != null) {
			// LOCAL-CA-SERVER is refused only while the CA server config reports isShutdown() as
			// true.
			if (objectId.equals("LOCAL-CA-SERVER") &&
					MainFrameController.currentDevice().getExtraSettings().getCaServerConfig().isShutdown()) {
				throw new ResourceException2("Trustpoint LOCAL-CA-SERVER is being used by the Local CA Server and cannot be removed.");
			}
			tpR.removeKey(objectId);
		}
	}

	@Override
	public boolean validateOperation(IdentityCertificate entity, ErrorResponse errors, String trustpointName,
			IdentityCertificate oldEntity) throws ResourceException2 {
		// The entity validates itself, with the path id passed as trustpointName and the previous
		// entity for comparison.
		return entity.validate(entity, errors, trustpointName, oldEntity);
	}
}
