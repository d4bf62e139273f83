/*
 * Stands in for a certificate entry that has no certificate data: most getters return fixed text,
 * while the key label, extra attributes and trustpoint list come from the owner. That owner must
 * be a Trustpoint, or those getters fail with a ClassCastException.
 */
package com.cisco.pdm.b.i.firewall;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Placeholder row for a trustpoint whose certificate is still pending.
 */
class CertificateRow extends CertificateEnrollment {

	public CertificateRow(ConfigObject owner) {
		super(owner);
	}

	@Override
	public boolean isCertificateChain() {
		return false;
	}

	@Override
	public String getHostname() {
		return "Pending...";
	}

	@Override
	public String getEnrollmentUrl() {
		return "Unknown";
	}

	/**
	 * The subject name of the owning trustpoint, without the part up to the first '='.
	 */
	@Override
	public String getKeyLabel() {
		// Only the text up to and including the first '=' is cut: "CN=host" gives "host",
		// "CN=a,O=b" gives "a,O=b", and a name with no '=' comes back unchanged.
		String result = ((Trustpoint)getOwner()).getCrlSettings().getSubjectName().toString();
		if (result.indexOf('=') != -1) {
			result = result.substring(result.indexOf('=') + 1);
		}
		return result;
	}

	@Override
	public Vector getDnComponents() {
		Vector result = new Vector();
		result.add("Not Available");
		return result;
	}

	@Override
	public Vector getExtraAttributes() {
		Trustpoint point = (Trustpoint)getOwner();
		Vector subjectComponents =
			point.getCrlSettings().getSubjectName().getComponents();
		// A null or empty component list falls back to a one-element vector holding the subject
		// name object itself.
		if (subjectComponents != null && subjectComponents.size() > 0) {
			return subjectComponents;
		} else {
			Vector altNames = new Vector();
			altNames.add(point.getCrlSettings().getSubjectName());
			return altNames;
		}
	}

	/**
	 * Only the owning trustpoint.
	 */
	@Override
	public Trustpoint[] getTrustpoints() {
		Trustpoint dad = (Trustpoint)getOwner();
		Trustpoint[] result = {dad};
		return result;
	}

}
