/*
 * Holds the subject fields a trustpoint puts in its certificate requests: fqdn, email, IP address,
 * the serial-number flag and a nested CertificateParameters subject name. Setters call
 * propagateModified only on a real change, and equals, clone and updateReferences all cover the
 * nested subject name. diffAgainst compares with an earlier instance, or with null when there is
 * none. It emits fqdn, email, ip-address, serial-number and subject-name lines under the
 * trustpoint's name.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SubjectSettings extends ValidatorBase {
    public SubjectSettings(ValidatorBase parent) {
        super(parent);
    }

    public void copyFrom(SubjectSettings r) {
        // Copies each field through its setter, so only changed values call propagateModified.
        // getSubjectName returns a CertificateParameters, so the object overload runs, and this
        // instance adopts and re-parents the other instance's subject name object instead of
        // copying it.
        setFqdn(r.getFqdn());
        setEmail(r.getEmail());
        setIpAddress(r.getIpAddress());
        setIncludeSerialNumber(r.getIncludeSerialNumber());
        setSubjectName(r.getSubjectName());
    }

    public void setSubjectName(String s) {
        // The text is parsed into the existing CertificateParameters in place, so its parent stays
        // this instance.
        subjectName.parseSubjectString(s);
    }

    public void setSubjectName(CertificateParameters cp) {
        if (cp == subjectName)
            return;
        // The new subject name is re-parented and marked before it replaces the old one. A null
        // argument throws NullPointerException.
        cp.setParent2(this);
        cp.propagateModified();
        subjectName = cp;
    }

    public CertificateParameters getSubjectName() {
        return subjectName;
    }

    public static final int MAX_FQDN_LENGTH = 64;
    /**
     * Placeholder fqdn kept until one is set; diffAgainst emits "no fqdn" while it is still in
     * place.
     */
    public static final String DEFAULT_FQDN = "--FQDN of device--";
    public static final String FQDN_NONE = "none";

    public void setFqdn(String s) {
        // A null argument throws NullPointerException from equals.
        if (!s.equals(fqdn)) {
            fqdn = s;
            propagateModified();
        }
    }

    public String getFqdn() {
        return fqdn;
    }

    public static final int MAX_EMAIL_LENGTH = 64;

    public static int validateEmail(String email) {
        // Returns 2 for an empty string, 16 above 64 characters and 0 otherwise. A run of spaces
        // has a length above zero and so gives 0.
        if (email.length()==0)
            return 2;
        if (email.length()>MAX_EMAIL_LENGTH)
            return 16;
        return 0;
    }

    public void setEmail(String s) {
        if (!s.equals(email)) {
            email = s;
            propagateModified();
        }
    }

    public static int validateFqdn(String s) {
        // Only the length is checked, so an empty fqdn gives 0 and a 65-character one gives 16.
        if (s.length()>MAX_FQDN_LENGTH)
            return 16;
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setIpAddress(String string) {
        setIpAddress(IpAddress.parseAddress(string));
    }

    public void setIpAddress(IpAddress ipAddress) {
        // equalsNullSafe lets null clear the address and skips the update when both sides are
        // null.
        if (equalsNullSafe(ipAddress, this.ipAddress))
            return;
        this.ipAddress = ipAddress;
        propagateModified();
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public void setIncludeSerialNumber(boolean includeSerialNumber) {
        if (includeSerialNumber == this.includeSerialNumber)
            return;
        this.includeSerialNumber = includeSerialNumber;
        propagateModified();
    }

    public boolean getIncludeSerialNumber() {
        return includeSerialNumber;
    }

    public static final boolean DEFAULT_INCLUDE_SERIAL = false;

    private String fqdn = DEFAULT_FQDN;
    private String email = "";
    private IpAddress ipAddress;
    private boolean includeSerialNumber = DEFAULT_INCLUDE_SERIAL;
    CertificateParameters subjectName = new CertificateParameters(this);

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SubjectSettings))
            return false;
        SubjectSettings s = (SubjectSettings)obj;

        if (!equalsNullSafe(s.fqdn, fqdn))
            return false;
        if (!equalsNullSafe(s.email, email))
            return false;
        if (!equalsNullSafe(s.ipAddress, ipAddress))
            return false;
        if (s.includeSerialNumber != includeSerialNumber)
            return false;
        if (!subjectName.equals(s.subjectName))
            return false;
        return true;
    }

    public void collectChanges(Vector messages) {
        if (!fqdn.equals(""))
            addNewMessage(messages, "fqdn none");
        if (!email.equals(""))
            addNewMessage(messages, "no email");
        if (ipAddress != null)
            addNewMessage(messages, "no ip-address");
        // The subject-name removal line is added on every call, unlike the other four, which each
        // depend on a field.
        addNewMessage(messages, "no subject-name");
        if (includeSerialNumber)
            addNewMessage(messages, "no serial-number");
    }

    public void diffAgainst(ValidatorBase _rightHandSide, Vector messages) {
        if (_rightHandSide != null && !(_rightHandSide instanceof SubjectSettings))
            throw new IllegalArgumentException();
        SubjectSettings r = (SubjectSettings)_rightHandSide;

        String trustpointName = ((CaTrustpoint)getParent2()).getName();
        setObjectName("crypto ca trustpoint " + trustpointName);
        String rFqdn = r== null ?null :r.fqdn;
        String rEmail = r== null ?null :r.email;
        // The address and subject name are compared as their toString text, with null standing for
        // an absent value on either side.
        String iIpAddress = ipAddress== null ?null :ipAddress.toString();
        String rIpAddress = r== null ?null :(r.ipAddress== null ?null :r.ipAddress.toString());
        String iSubjectName = subjectName== null ?null :subjectName.toString();
        String rSubjectName = r== null ?null :(r.subjectName== null ?null :r.subjectName.toString());
        boolean rSerialNumber = r == null?DEFAULT_INCLUDE_SERIAL:r.includeSerialNumber;
        // With no earlier instance, rFqdn is null, so a fqdn line is always emitted. The
        // placeholder gives "no fqdn", "none" gives "fqdn none", and a name such as host1 gives
        // "fqdn host1".
        if (!fqdn.equals(rFqdn)) {
            if (fqdn.equals(DEFAULT_FQDN))
                addMessage(messages, "no fqdn");
            else if (fqdn.equals(FQDN_NONE))
                addMessage(messages, "fqdn none");
            else
                addMessage(messages, "fqdn " + fqdn);
        }
        compareStringsStrict(messages, rEmail, email, "email {0}", "no email");
        compareStringsStrict(messages, rIpAddress, iIpAddress, "ip-address {0}", "no ip-address");
        compareBooleans(messages, rSerialNumber, includeSerialNumber, "serial-number");
        compareStringsStrict(messages, rSubjectName, iSubjectName, "subject-name {0}", "no subject-name");
    }

    public void updateReferences() {
        super.updateReferences();
        subjectName.updateReferences();
    }

    public Object clone() {
        SubjectSettings ret = (SubjectSettings)super.clone();
        ret.subjectName = (CertificateParameters)subjectName.clone();
        ret.subjectName.setParent2(ret);
        // ipAddress may be null, so it is copied only when set; the subject name is copied and
        // re-parented to the clone.
        if (ipAddress != null)
            ret.ipAddress = (IpAddress)ipAddress.clone();
        return ret;
    }
}
