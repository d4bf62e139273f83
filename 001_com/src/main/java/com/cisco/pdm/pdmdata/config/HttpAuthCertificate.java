/*
 * Represents the "http authentication-certificate <name>" setting for one certificate, keyed and
 * compared by name. generateDelta diffs the name against the old object's name, treating a missing
 * old object as one with no name, and generateDelete emits the same line prefixed with "no".
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;

import java.util.Vector;

public class HttpAuthCertificate extends com.cisco.pdm.pdmdata.model.ConfigObject {

	
	private static final String AUTH_CERT_PREFIX = "http authentication-certificate ";
	
	private String certName;

	public HttpAuthCertificate(String certName) {
		this.certName = certName;
	}

	@Override
	public String getObjectKey() {
		return certName;
	}
	
	public String getCertName()						{ return certName; }

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HttpAuthCertificate)) {
			return false;
		}
		
		HttpAuthCertificate that = (HttpAuthCertificate) obj;

		// bothEqual compares the names, so two objects holding a null name also count as equal.
		if (!bothEqual(this.certName, that.certName))
			return false;

		
		return true;
	}

	@Override
	public void generateDelete(Vector v) {
		appendLine(v, "no " + AUTH_CERT_PREFIX + certName);	
		
	}

	@Override
	public void generateDelta(ConfigObject old, Vector v) {
		if (old == null) {
			old = new HttpAuthCertificate(null);
		}
		
		HttpAuthCertificate that = (HttpAuthCertificate) old;
		addStringDeltaSimple(v, that.certName, this.certName, AUTH_CERT_PREFIX + "{0}");
		
	}
	
	/**
	 * Support for certificate authentication is decided by the tunnel-group version check for the
	 * given firewall.
	 */
	public static final boolean supportsCertAuth(Firewall fw) {
		return WebvpnTunnelGroup.isVersionSupported(fw, 3);
	}

}
