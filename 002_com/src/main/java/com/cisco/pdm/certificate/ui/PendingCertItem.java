/*
 * Stands in for an enrolled certificate that is still waiting for enrollment. Status, validity,
 * usage and issuer return fixed placeholder values, while the subject values come from the owning
 * trustpoint's URL settings. getOwner must return a CaTrustpoint, because every subject and
 * trustpoint method casts it.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * <code>PendingCertItem</code> represents an enrolled certificate
 * waiting for acknowledgement of enrollment.
 * @see CaCertificate
 */

class PendingCertItem extends CaCertificate {

    public PendingCertItem(ConfigObject enrolledCert) {
        super(enrolledCert);
    }

    @Override
    public boolean getStatus() {
        return false;
    }

    @Override
    public String getValidityEndDate() {
        return "Pending...";
    }

    @Override
    public String getUsage() {
        return "Unknown";
    }

    @Override
    public String getSubjectDn() {
        String subjectDn = ((CaTrustpoint)getOwner()).getUrlSettings().getSubjectName();

        // Drops everything up to the first '=': "CN=host" gives "host" and "CN=a,OU=b" gives
        // "a,OU=b". A name without '=' is returned unchanged.
        if (subjectDn.indexOf('=') != -1)
            subjectDn = subjectDn.substring(subjectDn.indexOf('=')+1);
        return subjectDn;
    }
    
    @Override
    public Vector getIssuer() {
        Vector issuer = new Vector();
        issuer.add("Not Available");    
        return issuer;    
    }
    
    @Override
    public Vector getSubject() {
        CaTrustpoint trustpoint = (CaTrustpoint)getOwner();
        Vector subject = trustpoint.getUrlSettings().getEnrollmentSubject().getAttributes();
        //handle old case, when there was no enrollment settings
        if (subject == null || subject.size()<=0) {
        	subject = new Vector();
        	subject.add(trustpoint.getUrlSettings().getSubjectName());
        }
        return subject;
    }

    @Override
    public CaTrustpoint[] getTrustpoints() {
        CaTrustpoint trustpoint = (CaTrustpoint) getOwner();
        // Always a one-element array holding the owner.
        CaTrustpoint[] array = new CaTrustpoint[1];
        array[0] = trustpoint;
        return array;
    }

}
