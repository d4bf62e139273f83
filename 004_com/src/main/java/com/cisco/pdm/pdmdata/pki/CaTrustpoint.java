/*
 * Models one named CA trustpoint as an editable node in a ValidatorBase tree and turns its state
 * into configuration command lines. Each setter stores a new value only when it differs, then
 * calls propagateModified so the tree records the change. diffAgainst compares this node with a
 * base copy, or with the defaults when the base is null, and appends commands such as "crl
 * required" or "no keypair" to the change vector. It then hands off to the owned subject,
 * enrollment, revocation and certificate children, but only for those that report being modified.
 * The key pair is resolved by label through the parent node's getDnsConfig store, falling back to
 * the entry labelled <Default-RSA-Key> when none is set.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CaTrustpoint extends ValidatorBase implements ObjectUsageFinder {

    public static final int     CRL_NOCHECK = 1;
    public static final int     CRL_OPTIONAL = 2;
    public static final int     CRL_REQUIRED = 3;
    public static final int     DEFAULT_CRL_MODE = CRL_NOCHECK;
    public static final int     DEFAULT_KEY_MODE = CRL_NOCHECK;

    public static final int MODE_NONE = 0;
    public static final boolean      DEFAULT_ACCEPT_SUBORDINATES = true;
    public static final boolean      DEFAULT_RESET_DONE = false;
    public static final boolean      DEFAULT_ID_CERT_ISSUER = true;
    public static final boolean      DEFAULT_SUPPORT_USER_CERT_VALIDATION = true;
    public static final boolean      DEFAULT_KEY_CHECK = false;

    public static final int     ENROLLMENT_TERMINAL = 0;
    public static final int     ENROLLMENT_RA = 1;
    public static final int     ENROLLMENT_SELF = 2;

    private String name;

    private boolean acceptSubordinates = DEFAULT_ACCEPT_SUBORDINATES;
    /**
     * -1 means no enrollment mode has been chosen. diffAgainst also uses -1 as the base mode when
     * there is no base, so neither the self nor the terminal comparison finds a match in the base.
     */
    private int enrollmentMode = -1;
    private int crlMode = DEFAULT_CRL_MODE;
    private boolean idCertIssuer = DEFAULT_ID_CERT_ISSUER;
    private RsaKeyPair keyPair;
    /**
     * Starts as an empty string rather than null, while diffAgainst uses null as the base password
     * when there is no base.
     */
    private String password = "";
    private boolean supportUserCertValidation = DEFAULT_SUPPORT_USER_CERT_VALIDATION;
    private RevocationSettings revocationSettings;
    private SubjectSettings subjectSettings;
    private EnrollmentSettings enrollmentSettings;
    private HashCollection certificates;
    private boolean resetDone = DEFAULT_RESET_DONE;

    public CaTrustpoint(ValidatorBase vbParent, String sName) {
        super(vbParent);
        name = sName;
        revocationSettings = new RevocationSettings(this);
        subjectSettings = new SubjectSettings(this);
        enrollmentSettings = new EnrollmentSettings(this);
        // When a source collection being removed holds a "CA" entry that this collection lacks,
        // only that entry's collectChanges output is added to vChanges. Every other case falls
        // back to the inherited collectRemoved.
        certificates = new HashCollection(this) {
            public void collectRemoved(HashCollection hcSource, Vector vChanges) {
                if ((hcSource != null) && hcSource.containsKey("CA") &&
                    !map.containsKey("CA")) {
                    ((ValidatorBase)hcSource.get("CA")).collectChanges(vChanges);
                }
                else {
                    super.collectRemoved(hcSource, vChanges);
                }
            }
        };
        setOrigin(OutputFilter.CERTIFICATE_MESSAGE_FILTER);
    }

    public CaTrustpoint(String sName) {
        this(null, sName);
    }

    public String getName() {
        return name;
    }

    public void setAcceptSubordinates(boolean bNewValue) {
        // Like the other plain setters here, this stores the value and calls propagateModified
        // only when the value differs, so reassigning the current value leaves the node
        // unmodified.
        if (bNewValue != acceptSubordinates) {
            acceptSubordinates = bNewValue;
            propagateModified();
        }
    }

    public boolean isAcceptSubordinates() {
        return acceptSubordinates;
    }

    public void setEnrollmentMode(int nNewValue) {
        if (nNewValue != enrollmentMode) {
            enrollmentMode = nNewValue;
            propagateModified();
        }
    }

    public int getEnrollmentMode() {
        return enrollmentMode;
    }

    public void setCrlMode(int nNewValue) {
        if (nNewValue != crlMode) {
            crlMode = nNewValue;
            propagateModified();
        }
    }

    public int getCrlMode() {
        return crlMode;
    }

    /**
     * The padded text fills the "crl {0}" template in diffAgainst. CRL_NOCHECK gives " nocheck ",
     * CRL_REQUIRED gives " required ", and any other value, including 2 or an unset 0, gives "
     * optional ".
     */
    private String describeCrlOption(int nCrlMode) {
        return (nCrlMode == CRL_NOCHECK) ? " nocheck " :
               (nCrlMode == CRL_REQUIRED) ? " required " :
               " optional ";
    }

    public void setIdCertIssuer(boolean bNewValue) {
        if (bNewValue != idCertIssuer) {
            idCertIssuer = bNewValue;
            propagateModified();
        }
    }

    public boolean isIdCertIssuer() {
        return idCertIssuer;
    }

    public static int validateKeyPairExists(String sKeyName,
                                            KeyPairStore hcStore) {
        // Returns 2 for a blank name and 17 when the trimmed name is not a key in hcStore;
        // otherwise 0. hcStore must be non-null once the name is not blank.
        if (isBlank(sKeyName)) {
            return 2;
        }
        if ((hcStore.get(sKeyName.trim())) == null) {
            return 17;
        }
        return 0;
    }

    public void setKeyPairName(String kKeyName) {
        RsaKeyPair kpKeyPair = null;
        // A null name clears the key pair. A name missing from the parent's getDnsConfig store
        // gets a placeholder RsaKeyPair carrying only the label, which updateReferences or
        // getKeyPair can later swap for the stored object. The lookup uses the name untrimmed.
        if (kKeyName != null) {
            if (!getParentNode().getDnsConfig().containsKey(
                 kKeyName)) {
                //If the key pair is not in the store, create a dummy keypair
                kpKeyPair = new RsaKeyPair(kKeyName);
            }
            else {
                kpKeyPair = (RsaKeyPair) getParentNode().getDnsConfig().get(
                 kKeyName);
            }
        }
        setKeyPair(kpKeyPair);
    }

    public void setKeyPair(RsaKeyPair kNewValue) {
        // The default label is stored as null, so the default key is represented by absence and
        // getKeyPair looks it up instead. The check that follows compares references, so a
        // distinct object with the same label still counts as a change.
        if ((kNewValue != null) && kNewValue.getLabel().equals(
         "<Default-RSA-Key>")) {
            kNewValue = null;
        }
        if (kNewValue != keyPair) {
            keyPair = kNewValue;
            propagateModified();
        }
    }

    public RsaKeyPair getKeyPair() {
        // A trustpoint with no parent cannot reach a store, so the field is returned as it stands.
        if (getParent2() == null) {
            return keyPair;
        }
        if (keyPair != null) {
            // Only when the store's flag is set is the field replaced by the store's object with
            // the same label; this getter therefore updates the cached field as a side effect.
            if (getParentNode().getDnsConfig().isStoreFlag() &&
                getParentNode().getDnsConfig().containsKey(keyPair.getLabel())) {
                keyPair = (RsaKeyPair) getParentNode().getDnsConfig().get(keyPair.getLabel());
            }
            return keyPair;
        }
        // With no key pair set, the store entry labelled <Default-RSA-Key> is returned instead.
        return (RsaKeyPair) getParentNode().getDnsConfig().get("<Default-RSA-Key>");
    }

    public static int validatePassword(String sPassword) {
        // Returns 2 for a blank password, otherwise 0.
        if (isBlank(sPassword)) {
            return 2;
        }
        return 0;
    }

    public void setPassword(String sNewValue) {
        if (sNewValue != password) {
            password = sNewValue;
            propagateModified();
        }
    }

    public String getPassword() {
        return password;
    }

    public static int countSupportingTrustpoints(CaTrustpoint ttpChecking,
                                                 boolean bValidate) {
        int nCount = 0;

        // Counts only when bValidate is true and the trustpoint has a "CA" certificate. The loop
        // walks the trustpoints from that certificate's getKeys, skips ttpChecking itself, and
        // stops at the first one that supports user certificate validation, so the result is only
        // ever 0 or 1. For keys [self, B(false), C(true), D(true)], self is skipped, B does not
        // count, C counts and the loop breaks, giving 1.
        if ((ttpChecking != null) && (bValidate)) {
            CertificateTrustpoint ctpCheckingCa = (CertificateTrustpoint)
             ttpChecking.getCertificates().get("CA");

            if (ctpCheckingCa != null) {
                CaTrustpoint [] rgCtpCurrent = ctpCheckingCa.getKeys();
                for (int nTrustCount = 0; ((rgCtpCurrent != null) &&
                 (nTrustCount < rgCtpCurrent.length)); ++nTrustCount) {
                    if (rgCtpCurrent[nTrustCount] == ttpChecking) {
                        continue;
                    }
                    if (rgCtpCurrent[nTrustCount].isSupportUserCertValidation()) {
                        ++nCount;
                        break;
                    }
                }
            }
        }
        return nCount;
    }

    public void setSupportUserCertValidation(boolean bNewValue) {
        if (bNewValue != supportUserCertValidation) {
            supportUserCertValidation = bNewValue;
            propagateModified();
        }
    }

    public boolean isSupportUserCertValidation() {
        return supportUserCertValidation;
    }

    public void setRevocationSettings(RevocationSettings rsNewValue) {
        if (rsNewValue != revocationSettings) {
            // The new object is reparented to this trustpoint and marked modified before it
            // replaces the old one, so the next diffAgainst sees it as changed. rsNewValue must be
            // non-null.
            rsNewValue.setParent2(this);
            rsNewValue.propagateModified();
            revocationSettings = rsNewValue;
        }
    }

    public RevocationSettings getRevocationSettings() {
        return revocationSettings;
    }

    public void setSubjectSettings(SubjectSettings ssNewValue) {
        if (ssNewValue != subjectSettings) {
            ssNewValue.setParent2(this);
            ssNewValue.propagateModified();
            subjectSettings = ssNewValue;
        }
    }

    public SubjectSettings getSubjectSettings() {
        return subjectSettings;
    }

    public void setEnrollmentSettings(EnrollmentSettings esNewValue) {
        if (esNewValue != enrollmentSettings) {
            esNewValue.setParent2(this);
            esNewValue.propagateModified();
            enrollmentSettings = esNewValue;
        }
    }

    public EnrollmentSettings getEnrollmentSettings() {
        return enrollmentSettings;
    }

    public void setCertificates(HashCollection hcNewValue) {
        // This uses equals, not identity, so an equal collection is ignored and the current one is
        // kept. hcNewValue must be non-null.
        if (!(hcNewValue.equals(certificates))) {
            hcNewValue.setParent2(this);
            hcNewValue.propagateModified();
            certificates = hcNewValue;
        }
    }

    public HashCollection getCertificates() {
        return certificates;
    }

    public String getObjectKey() {
        return name;
    }

    /**
     * Compares every configuration field, including the child settings and the certificate
     * collection, but not resetDone.
     */
    public boolean equals(Object oObject) {
        if ((oObject == null) || !(oObject instanceof CaTrustpoint)) {
            return false;
        }

        CaTrustpoint ttpSource = (CaTrustpoint) oObject;
        if (!equalsNullSafe(ttpSource.name, this.name)) {
            return false;
        }
        if (ttpSource.acceptSubordinates != this.acceptSubordinates) {
            return false;
        }
        if (ttpSource.crlMode != this.crlMode) {
            return false;
        }
        if (ttpSource.idCertIssuer != this.idCertIssuer) {
            return false;
        }
        if (ttpSource.enrollmentMode != this.enrollmentMode) {
            return false;
        }
        if (!equalsNullSafe(ttpSource.keyPair, this.keyPair)) {
            return false;
        }
        if (!equalsNullSafe(ttpSource.password, this.password)) {
            return false;
        }
        if (ttpSource.supportUserCertValidation != this.supportUserCertValidation) {
            return false;
        }
        if (!equalsNullSafe(ttpSource.revocationSettings, this.revocationSettings)) {
            return false;
        }
        if (!equalsNullSafe(ttpSource.subjectSettings, this.subjectSettings)) {
            return false;
        }
        if (!equalsNullSafe(ttpSource.enrollmentSettings, this.enrollmentSettings)) {
            return false;
        }
        if (!equalsNullSafe(ttpSource.certificates, this.certificates)) {
            return false;
        }
        return true;
    }

    public boolean isResetDone() {
        return resetDone;
    }

    public boolean hasCaCertificate() {
        return certificates.containsKey("CA");
    }

    /**
     * Any of the four identity keys counts as an identity certificate.
     */
    public boolean hasIdentityCertificate() {
        return certificates.containsKey("Identity General") ||
         certificates.containsKey("Identity Encryption") ||
         certificates.containsKey("Identity Signature") ||
         certificates.containsKey("Self Enrolled");
    }

    public boolean isIdentityChainDisabled() {
        if (hasIdentityCertificate()) {
            CertificateTrustpoint ctpIdentity = null;
            // The first identity entry found, in the order General, Encryption, Signature, Self
            // Enrolled, decides the answer. Without an identity certificate the method returns
            // false.
            if ((ctpIdentity = (CertificateTrustpoint)
             certificates.get("Identity General")) == null) {
                 if ((ctpIdentity = (CertificateTrustpoint)
                  certificates.get("Identity Encryption")) == null) {
                  if ((ctpIdentity = (CertificateTrustpoint)
                   certificates.get("Identity Signature")) ==
                      null) {
                      ctpIdentity = (CertificateTrustpoint)
                       certificates.get("Self Enrolled");
                  }
                }
            }
            return !ctpIdentity.isCertificateChainEnabled();
        }
        return false;
    }

    public void collectChanges(Vector vChanges) {
        // Emits one command that removes the whole trustpoint; for the name "tp1" this is "no
        // crypto ca trustpoint tp1 noconfirm".
        addNewMessage(vChanges,
         "no crypto ca trustpoint " + name + " noconfirm");
    }
    
    public void diffAgainst(ValidatorBase ocBase, Vector vChanges) {
        // A non-null base must be a CaTrustpoint, otherwise IllegalArgumentException is thrown; a
        // null base means comparing against the defaults.
        if ((ocBase != null) && !(ocBase instanceof CaTrustpoint)) {
            throw new IllegalArgumentException();
        }
        CaTrustpoint ttpCompareTo = (CaTrustpoint) ocBase;
        boolean bSavedAcceptSubordinates;
        int nSavedEnrollmentMode;
        String sSavedCrlOption;
        boolean bSavedIdCertIssuer;
        String sSavedKeyPairLabel;
        String sSavedKeyLabel;
        String sSavedPassword;
        boolean bSavedSupportUserCertValidation;

        // The object name is set for the length of the comparison and reset to null at the end.
        setObjectName("crypto ca trustpoint " + name);
        bSavedAcceptSubordinates = (ttpCompareTo == null) ? DEFAULT_ACCEPT_SUBORDINATES : ttpCompareTo.acceptSubordinates;
        nSavedEnrollmentMode = (ttpCompareTo == null) ? -1 : ttpCompareTo.enrollmentMode;
        // With no base, the base CRL text is that of DEFAULT_CRL_MODE, " nocheck ".
        sSavedCrlOption = (ttpCompareTo == null) ? describeCrlOption(DEFAULT_CRL_MODE) + "" : describeCrlOption(ttpCompareTo.crlMode);
        bSavedIdCertIssuer = (ttpCompareTo == null) ? DEFAULT_ID_CERT_ISSUER : ttpCompareTo.idCertIssuer;
        // sSavedKeyLabel holds this node's label and sSavedKeyPairLabel holds the base's. The
        // keypair comparison passes the base label first, then the current one, with a set
        // template and a removal template.
        sSavedKeyLabel = (keyPair == null) ? null : keyPair.getLabel();
        sSavedKeyPairLabel = ((ttpCompareTo == null) || (ttpCompareTo.keyPair == null)) ? null : ttpCompareTo.keyPair.getLabel();
        sSavedPassword = (ttpCompareTo == null) ? null : ttpCompareTo.password;
        bSavedSupportUserCertValidation = (ttpCompareTo == null) ? DEFAULT_SUPPORT_USER_CERT_VALIDATION : ttpCompareTo.supportUserCertValidation;
        compareBooleans(vChanges, bSavedAcceptSubordinates, acceptSubordinates, "accept-subordinates");
        compareStringsStrict(vChanges, sSavedCrlOption, describeCrlOption(crlMode), "crl {0}", "");
        compareBooleans(vChanges, bSavedIdCertIssuer, idCertIssuer, "id-cert-issuer");
        compareStringsStrict(vChanges, sSavedKeyPairLabel, sSavedKeyLabel, "keypair {0}", "no keypair");
        compareStringsStrict(vChanges, sSavedPassword, password, "password {0}", "no password");
        compareBooleans(vChanges, bSavedSupportUserCertValidation, supportUserCertValidation, "support-user-cert-validation");
        if (subjectSettings.isModified()) {
            if (ttpCompareTo != null) {
                subjectSettings.diffAgainst(ttpCompareTo.subjectSettings, vChanges);
            }
            else {
                subjectSettings.diffAgainst(null, vChanges);
            }
        }
        // Enrollment settings are diffed only in RA mode and only when they are modified. Any
        // other case falls through to the self or terminal check. For example, with mode RA and
        // unmodified settings against a terminal base, the call is compareBooleans(true, false,
        // "enrollment terminal"). An unset mode of -1 also takes the terminal branch.
        if ((enrollmentMode == ENROLLMENT_RA) && enrollmentSettings.isModified()) {
            if (ttpCompareTo != null) {
                enrollmentSettings.diffAgainst(ttpCompareTo.enrollmentSettings, vChanges);
            }
            else {
                enrollmentSettings.diffAgainst(null, vChanges);
            }
        }
        else if (enrollmentMode == ENROLLMENT_SELF) {
            compareBooleans(vChanges, (nSavedEnrollmentMode == ENROLLMENT_SELF), (enrollmentMode == ENROLLMENT_SELF), "enrollment self");
        }
        else {
            compareBooleans(vChanges, (nSavedEnrollmentMode == ENROLLMENT_TERMINAL), (enrollmentMode == ENROLLMENT_TERMINAL), "enrollment terminal");
        }
        if (revocationSettings.isModified()) {
            if (ttpCompareTo != null) {
                revocationSettings.diffAgainst(ttpCompareTo.revocationSettings, vChanges);
            }
            else {
                revocationSettings.diffAgainst(null, vChanges);
            }
        }
        if (certificates.isModified()) {
            if (ttpCompareTo != null) {
                certificates.diffAgainst(ttpCompareTo.certificates, vChanges);
            }
            else {
                certificates.diffAgainst(null, vChanges);
            }
        }
        setObjectName(null);
    }

    public void resetModified() {
        // The reset cascades to all four owned children. resetDone becomes true, and nothing in
        // this class sets it back to false.
        super.resetModified();
        revocationSettings.resetModified();
        subjectSettings.resetModified();
        enrollmentSettings.resetModified();
        certificates.resetModified();
        resetDone = true;
    }

    public void updateReferences() {
        super.updateReferences();

        // Rebinds the key pair to the store object that has the same label, for example replacing
        // a placeholder created by setKeyPairName, before the children update their own
        // references.
        if ((keyPair != null) && getParentNode().getDnsConfig().containsKey(
         keyPair.getLabel())) {
            keyPair = (RsaKeyPair) getParentNode().getDnsConfig().
              get(keyPair.getLabel());
        }
        revocationSettings.updateReferences();
        subjectSettings.updateReferences();
        enrollmentSettings.updateReferences();
        certificates.updateReferences();
    }

    public Object clone() {
        CaTrustpoint ttpClone = (CaTrustpoint) super.clone();

        // Each child is deep-copied and reparented to the clone, so modifications to the clone's
        // children propagate to the clone rather than to this object. keyPair is not cloned here.
        ttpClone.revocationSettings = (RevocationSettings) revocationSettings.clone();
        ttpClone.revocationSettings.setParent2(ttpClone);
        ttpClone.subjectSettings = (SubjectSettings) subjectSettings.clone();
        ttpClone.subjectSettings.setParent2(ttpClone);
        ttpClone.enrollmentSettings = (EnrollmentSettings) enrollmentSettings.clone();
        ttpClone.enrollmentSettings.setParent2(ttpClone);
        ttpClone.certificates = (HashCollection) certificates.clone();
        ttpClone.certificates.setParent2(ttpClone);
        return ttpClone;
    }

    public void findObjectUsage(int nType, String sObjectName, Vector vUsages) {
        // Only type 13 is handled. A trustpoint matches when its key label equals sObjectName, or
        // when it has no key but holds an identity certificate and the query is for
        // <Default-RSA-Key>, the key it falls back to.
        switch (nType) {
        case 13:
            if (((keyPair != null) && keyPair.getLabel().equals(sObjectName)) ||
                ((keyPair == null) && hasIdentityCertificate() &&
                 sObjectName.equals("<Default-RSA-Key>"))) {
                ObjectUsage ouUsage = new ObjectUsage();
                ouUsage.setUsage(this, "trustpoint " + name);
                vUsages.add(ouUsage);
            }
            break;
        default:
            break;
        }
    }
}
