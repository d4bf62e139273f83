/*
 * Models one certificate-name setting with an optional match name, keyed by the certificate name.
 * generateDelta emits the full command from the current fields, and generateDelete emits its "no"
 * form. Setting a different match name marks the object modified, and equals compares both fields.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;

import java.util.Vector;

// Class for maintaining the http authentication-certificate setting

public class HttpAuthCertificate extends ConfigObject {
    private static final String PREFIX = "http authentication-certificate ";
	private String certificateName;
    private String matchName = "-- None --";  	// "-- None --" when no match is set

    public HttpAuthCertificate(ConfigObject owner, String certName) {
    	super(owner);
        certificateName  = certName;
    }

    public HttpAuthCertificate(String certName) {
        certificateName  = certName;
    }

    /**
     * Leaves certificateName null, so getObjectKey returns null and generated commands end in
     * "null".
     */
    public HttpAuthCertificate() {
    }

    public String getMatchName() {
        return matchName;
    }
    
    public void setMatchName(String blob) {
        if (!bothEqual(matchName, blob)) {
        	matchName = blob;
        	setModified();
        }
    }
    
	@Override
	public String getObjectKey() {
		// Only the certificate name forms the key, so two entries differing only in match name
		// share a key though equals tells them apart.
		return certificateName;
	}

	public String getCertificateName() {
		return certificateName;
	}

	@Override
	public boolean equals(Object comparee) {
		if (!(comparee instanceof HttpAuthCertificate)) return false;
		HttpAuthCertificate that = (HttpAuthCertificate)comparee;
		
		if (!bothEqual(certificateName, that.certificateName)) return false;
		if (!bothEqual(matchName, that.matchName)) return false;
	
		return true;
	}
	
	@Override
	public void generateDelete(Vector deletes) {
		// Sample command: no http authentication-certificate ifselfsigned2
		addLine(deletes, "no " + PREFIX + certificateName);
	}

	@Override
	public void generateDelta(ConfigObject before, Vector deltas) {
		if (before == null) {
			before = new HttpAuthCertificate(certificateName);
		}

		// The HTTP_CERT_FILTER parser applies to this one line; resetting to the default
		// afterwards keeps it off later lines.
		setResponseParser(ResponseParser.HTTP_CERT_FILTER);
		// With name "outside", the sentinel gives "http authentication-certificate outside " and
		// match "m1" gives "http authentication-certificate outside match m1".
		addLine(deltas, PREFIX + certificateName  + (matchName.equals("-- None --") ? " "  : " match " + matchName));
		setDefaultResponseParser();
	}
	
	public static final boolean isSupported(Firewall firewall) {
		return WebvpnTunnelGroup.isVersionSupported(firewall, 3);
	}
}
