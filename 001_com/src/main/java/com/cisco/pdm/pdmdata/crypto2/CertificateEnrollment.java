/*
 * Models one certificate entry under a trustpoint and turns it into device commands. Each setter
 * compares the new value with bothEqual and calls setModified only on a real change. setModified
 * is itself skipped while modifiedSuppressed is true, and resetModified switches that flag on.
 * generateDelta first queues the previous version's delete, then enters the chain edit mode for
 * this certificate, emits the certificate data in lines of at most 512 characters and ends with
 * quit. Trustpoints are resolved by name through the firewall's trustpoint registry, both when a
 * name list is parsed and again in updateReferences.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class CertificateEnrollment extends ConfigObject {
	// Possible values for type
	public static final String TYPE_CA = "CA";

	/**
	 * Only CA and the three RA types map to a keyword in getTypeKeyword; the identity and
	 * self-enrolled types give an empty keyword.
	 */
	public static final String TYPE_RA_ENCRYPTION = "RA Encryption";

	public static final String TYPE_RA_SIGNATURE = "RA Signature";

	public static final String TYPE_RA_GENERAL = "RA General";

	public static final String TYPE_IDENTITY_ENCRYPTION = "Identity Encryption";

	public static final String TYPE_IDENTITY_SIGNATURE = "Identity Signature";

	public static final String TYPE_IDENTITY_GENERAL = "Identity General";

	public static final String TYPE_SELF_ENROLLED = "Self Enrolled";

	// Enrollment methods: through the certificate chain or directly
	public static boolean CHAIN_ENROLLMENT_DEFAULT = true;

	public static boolean CHAIN_ENROLLMENT_DIRECT = false;

	private String type;

	/**
	 * New enrollments start on the chain path, so a delete edits the certificate chain unless
	 * setCertificateChain(false) is called.
	 */
	private boolean certificateChain = CHAIN_ENROLLMENT_DEFAULT;

	private String serialNumber;

	private String enrollmentUrl;

	private String fingerprint;

	private String pkcsPassword;

	private String challengePassword;

	private String subjectAltName;

	private String hostname;

	private Trustpoint[] trustpoints;

	private Vector dnComponents;

	private Vector extraAttributes;

	// Certificate data
	private String certificateData;

	/**
	 * trustpointId and the trustpoints array change without setModified, yet trustpointId still
	 * takes part in equals.
	 */
	private String trustpointId;
	private String keyLabel;
	private String enrollmentMode;

	private boolean modifiedSuppressed = false;

	public CertificateEnrollment(ConfigObject owner) {
		// Type and serial number start as null, and hashCode needs a non-null type because it
		// hashes getObjectKey.
		this(owner,null, null);
	}

	public CertificateEnrollment(ConfigObject owner, String type, String serialNumber) {
		super(owner);
		this.type = type;
		this.serialNumber = serialNumber;

		// Allocate the vectors
		dnComponents = new Vector();
		extraAttributes = new Vector();

		setResponseParser(ResponseParser.DEFAULT);
	}

	/**
	 * Validates a value assigned to the type property.
	 * 
	 * @param s
	 * 
	 *            The value to be validated.
	 * 
	 * @return An integer error code. If no error occurs, then 0 is
	 *         returned.
	 */
	public static int validateType(String s) {
		// Matching is exact and case-sensitive: validateType("RA Signature") is 0, while "ra
		// signature", null or any other text gives 1.
		if (!TYPE_CA.equals(s) && !TYPE_RA_ENCRYPTION.equals(s) && !TYPE_RA_SIGNATURE.equals(s)
				&& !TYPE_RA_GENERAL.equals(s) && !TYPE_IDENTITY_ENCRYPTION.equals(s)
				&& !TYPE_IDENTITY_SIGNATURE.equals(s) && !TYPE_IDENTITY_GENERAL.equals(s)
				&& !TYPE_SELF_ENROLLED.equals(s))
			return 1;
		return 0;
	}

	public void setType(String type) {
		// Setting the value it already holds leaves the modified flag untouched; the other setters
		// that call setModified follow the same pattern.
		if (!bothEqual(type, this.type)) {
			this.type = type;

			setModified();
		}
	}

	public String getType() {
		return type;
	}

	public void setSerialNumber(String serialNumber) {
		if (!bothEqual(serialNumber, this.serialNumber)) {
			this.serialNumber = serialNumber;

			setModified();
		}
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setCertificateChain(boolean certificateChain) {
		if (certificateChain != this.certificateChain) {
			this.certificateChain = certificateChain;

			setModified();
		}
	}

	public boolean isCertificateChain() {
		return certificateChain;
	}

	public void setEnrollmentUrl(String enrollmentUrl) {
		if (!bothEqual(enrollmentUrl, this.enrollmentUrl)) {
			this.enrollmentUrl = enrollmentUrl;

			setModified();
		}
	}

	public String getEnrollmentUrl() {
		return enrollmentUrl;
	}

	public void setFingerprint(String fingerprint) {
		if (!bothEqual(fingerprint, this.fingerprint)) {
			this.fingerprint = fingerprint;

			setModified();
		}
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setPkcsPassword(String pkcsPassword) {
		if (!bothEqual(pkcsPassword, this.pkcsPassword)) {
			this.pkcsPassword = pkcsPassword;

			setModified();
		}
	}

	public String getPkcsPassword() {
		return pkcsPassword;
	}

	public void setChallengePassword(String challengePassword) {
		if (!bothEqual(challengePassword, this.challengePassword)) {
			this.challengePassword = challengePassword;

			setModified();
		}
	}

	public String getChallengePassword() {
		return challengePassword;
	}

	public void setSubjectAltName(String subjectAltName) {
		if (!bothEqual(subjectAltName, this.subjectAltName)) {
			this.subjectAltName = subjectAltName;

			setModified();
		}
	}

	public String getSubjectAltName() {
		return subjectAltName;
	}

	public void setHostname(String hostname) {
		if (!bothEqual(hostname, this.hostname)) {
			this.hostname = hostname;

			setModified();
		}
	}

	public String getHostname() {
		return hostname;
	}

	public void setDnComponents(Vector dnComponents) {
		// The vector is stored by reference, not copied, so later edits through the caller's
		// vector change this object without calling setModified.
		if (!bothEqual(dnComponents, this.dnComponents)) {
			this.dnComponents = dnComponents;

			setModified();
		}
	}

	public Vector getDnComponents() {
		return dnComponents;
	}

	public void setExtraAttributes(Vector extraAttributes) {
		if (!bothEqual(extraAttributes, this.extraAttributes)) {
			this.extraAttributes = extraAttributes;

			setModified();
		}
	}

	public Vector getExtraAttributes() {
		return extraAttributes;
	}

	public void parseTrustpoints(String trustpoints) {
		Vector trustpointChain = new Vector();
		// Names are split on whitespace, and names missing from the registry are dropped. For
		// example, "tp1 x tp2" with only tp1 and tp2 registered yields a two-element array. A
		// blank string gives an empty array, and a null argument throws at trim.
		trustpoints = trustpoints.trim();
		StringTokenizer st = new StringTokenizer(trustpoints);
		int level = 0;
		for (; st.hasMoreTokens();) {
			String trustpointName = st.nextToken();
			if (getFirewall().getTrustpointRegistry().containsKey(trustpointName))
				trustpointChain.add(trustpointName);
			level++;
		}
		Trustpoint[] trs = new Trustpoint[trustpointChain.size()];
		for (int i = 0; i < trustpointChain.size(); i++) {
			String currentTrustpoint = (String) trustpointChain.get(i);
			trs[i] = (Trustpoint) getFirewall().getTrustpointRegistry().getObject(currentTrustpoint);
		}
		// setTrustpoints does not call setModified, so parsing a list never flags a change.
		setTrustpoints(trs);
	}

	public void setTrustpoints(Trustpoint[] trustpoints) {
		this.trustpoints = trustpoints;
	}

	public Trustpoint[] getTrustpoints() {
		return trustpoints;
	}

	public String getTrustpointNames() {
		String names = "";
		if (trustpoints != null && trustpoints.length > 0) {
			// Example: trustpoints tp1 and tp2 give "tp1, tp2"; a null or empty array gives "".
			names = trustpoints[0].getTrustpointName();
			for (int i = 1; i < trustpoints.length; i++)
				names = names + ", " + trustpoints[i].getTrustpointName();
		}
		return names;
	}

	public void setKeyLabel(String keyLabel) {
		if (!bothEqual(keyLabel, this.keyLabel)) {
			this.keyLabel = keyLabel;

			setModified();
		}
	}

	public String getKeyLabel() {
		return keyLabel;
	}

	public void setEnrollmentMode(String enrollmentMode) {
		if (!bothEqual(enrollmentMode, this.enrollmentMode)) {
			this.enrollmentMode = enrollmentMode;

			setModified();
		}
	}

	public String getEnrollmentMode() {
		return enrollmentMode;
	}

	public void setTrustpointId(String trustpointId) {
		this.trustpointId = trustpointId;
	}

	public String getTrustpointId() {
		return trustpointId;
	}

	public void setCertificateData(String certificateData) {
		if (!bothEqual(certificateData, this.certificateData)) {
			this.certificateData = certificateData;

			setModified();
		}
	}

	public String getObjectKey() {
		return type;
	}

	public String getDistinguishedName() {
		// Returns "" with no component vector. Otherwise it joins the components via
		// CertTrustPoints.joinStrings and, when a serial is set, appends a colon and the serial,
		// e.g. serial 1A ends the text with ":1A".
		if (getDnComponents() == null)
			return "";
		String dn = CertTrustPoints.joinStrings(getDnComponents());
		if (getSerialNumber() != null)
			dn = dn + ":" + getSerialNumber();
		return dn;
	}

	private String getTypeKeyword() {
		// Returns the keyword with a trailing space, e.g. "ra-sign " for TYPE_RA_SIGNATURE, "" for
		// types without a keyword, and null when no type is set.
		if (type == null)
			return null;
		else if (type.equals(TYPE_CA))
			return "ca ";
		else if (type.equals(TYPE_RA_ENCRYPTION))
			return "ra-encrypt ";
		else if (type.equals(TYPE_RA_SIGNATURE))
			return "ra-sign ";
		else if (type.equals(TYPE_RA_GENERAL))
			return "ra-general ";
		else
			return "";
	}

	/**
	 * Equal objects always share a type, so hashing the type alone keeps hashCode consistent with
	 * equals.
	 */
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	public boolean equals(Object o) {
		// dnComponents, extraAttributes and the trustpoints array are not compared, so enrollments
		// differing only in those are equal.
		if (o == null || !(o instanceof CertificateEnrollment))
			return false;
		CertificateEnrollment newEnrollment = (CertificateEnrollment) o;
		if (!bothEqual(newEnrollment.type, type))
			return false;
		if (newEnrollment.certificateChain != certificateChain)
			return false;
		if (!bothEqual(newEnrollment.serialNumber, serialNumber))
			return false;
		if (!bothEqual(newEnrollment.enrollmentUrl, enrollmentUrl))
			return false;
		if (!bothEqual(newEnrollment.fingerprint, fingerprint))
			return false;
		if (!bothEqual(newEnrollment.pkcsPassword, pkcsPassword))
			return false;
		if (!bothEqual(newEnrollment.challengePassword, challengePassword))
			return false;
		if (!bothEqual(newEnrollment.subjectAltName, subjectAltName))
			return false;
		if (!bothEqual(newEnrollment.hostname, hostname))
			return false;
		if (!bothEqual(newEnrollment.certificateData, certificateData))
			return false;
		if (!bothEqual(newEnrollment.keyLabel, keyLabel))
			return false;
		if (!bothEqual(newEnrollment.enrollmentMode, enrollmentMode))
			return false;
		if (!bothEqual(newEnrollment.getTrustpointId(), getTrustpointId()))
			return false;
		return true;
	}

	public void setModifiedSuppressed(boolean modifiedSuppressed) {
		this.modifiedSuppressed = modifiedSuppressed;
	}

	public boolean isModifiedSuppressed() {
		return modifiedSuppressed;
	}

	public void generateDelete(Vector v) {
		// This object's owner must be a KeyedCollection whose own owner is a Trustpoint, otherwise
		// these casts throw ClassCastException.
		String trustpointName = ((Trustpoint) ((KeyedCollection) getOwner()).getOwner()).getTrustpointName();
		// On the chain path the removal runs inside the trustpoint's chain mode and names the
		// certificate by type keyword and serial. Otherwise one line removes the trustpoint's
		// enrollment.
		if (certificateChain == CHAIN_ENROLLMENT_DEFAULT) {
			// Edit the certificate chain
			setModeCommand("crypto ca certificate chain " + trustpointName);

			// Delete this certificate from the chain
			appendLine(v, "no certificate " + getTypeKeyword() + " " + serialNumber + " noconfirm");
		} else {
			// Remove the enrollment
			appendLine(v, "no crypto ca enroll " + trustpointName);
		}
	}

	public void generateDelta(ConfigObject previous, Vector v) {
		// Collect the delta commands on a stack and append them to the end
		// of the vector
		Stack stack = new Stack();
		// The three-argument form writes into v directly; anything left on the stack is appended
		// after those lines.
		generateDelta(previous, stack, v);
		v.addAll(stack);
	}

	public void generateDelta(ConfigObject previous, Stack s, Vector vc) {
		// A null previous means a plain add; an object of another class throws
		// IllegalArgumentException.
		if (previous != null && !(previous instanceof CertificateEnrollment))
			throw new IllegalArgumentException();
		CertificateEnrollment oldEnrollment = (CertificateEnrollment) previous;

		// The old enrollment's delete uses its own chain flag and serial, not this object's, and
		// its lines precede every line of the new certificate.
		if (oldEnrollment != null) {
			// Modify operation requires full delete followed by adding the new
			// object.
			oldEnrollment.generateDelete(vc);
		}

		// The mode command joins the trustpoint's chain mode and the certificate sub-mode with a
		// fixed character between them; every line that follows is certificate data until quit.
		String trustpointName = ((Trustpoint) ((KeyedCollection) getOwner()).getOwner()).getTrustpointName();

		// Enter the 'certificate chain' command edit mode
		setModeCommand("crypto ca certificate chain " + trustpointName + (char) 0x12C + "certificate "
				+ getTypeKeyword() + " " + serialNumber);

		// Split the certificate data into lines of at most 512 characters
		certificateData = certificateData.trim();
		// certificateData must be non-null, as it is trimmed above. StringTokenizer returns no
		// empty tokens, so blank lines in the data are skipped.
		StringTokenizer st = new StringTokenizer(certificateData, "\n");
		String line;
		// Example: an 1100-character line gives two 512-character lines and a 76-character
		// remainder. A line of exactly 512 characters leaves an empty remainder, which the length
		// check below drops.
		int certmaxwidth = 512;
		while (st.hasMoreTokens()) {
			line = st.nextToken();
			if (line.length()>= certmaxwidth)
            {   // Each time we get a full line, add it to the command list and
                //  strip it off of the original string
                while(line.length()>= certmaxwidth)
                {
                    String rest = line.substring(0, certmaxwidth);
                    line = line.substring(certmaxwidth);
                    appendLine(vc, rest);
                }
			 	
            }
			if (line.length() > 0) {
				// Add the remainder of the line
				appendLine(vc, line);
				
			}
		}

		// Leave the certificate mode
		appendLine(vc, "quit");
	}

	public void setModified() {
		if (!modifiedSuppressed)
			super.setModified();
	}

	public void resetModified() {
		// After the superclass clears its flag, suppression is turned on, so later setter calls no
		// longer mark this object modified until setModifiedSuppressed(false) is called.
		super.resetModified();
		modifiedSuppressed = true;
	}

	public void updateReferences() {
		super.updateReferences();
		// Each entry is replaced by the registry object with the same name, so the array points at
		// the instances the registry holds now.
		if (trustpoints != null)
			for (int i = 0; i < trustpoints.length; i++)
				trustpoints[i] = (Trustpoint) getFirewall().getTrustpointRegistry().getObject(trustpoints[i].getTrustpointName());
	}

	/**
	 * Certificate details "show crypto ca certificates" gives (cert/ui/CertTrustPoints fills them,
	 * the certificate tables read them). Read-only device data, so no setModified. Each value is
	 * held in the member its readers read: usage in enrollmentUrl, public key type in fingerprint,
	 * CRL distribution points in pkcsPassword, start, renew and end date in challengePassword,
	 * subjectAltName and hostname, subject in extraAttributes, issuer in dnComponents, signature
	 * algorithm in trustpointId, associated trustpoints in trustpoints (the fingerprint goes to
	 * enrollmentMode, see CertTrustPoints.populateEntry).
	 */
	public static final int STATUS_AVAILABLE = 1;
	public static final int STATUS_UNAVAILABLE = 0;
	private boolean fromDevice;
	/**
	 * Stays STATUS_UNAVAILABLE until setStatus is called.
	 */
	private int status = STATUS_UNAVAILABLE;
	private String subjectCommonName;
	/** Enrollment details and completion; nothing in the parsed output sets them yet. */
	private String enrollmentInfo;
	private boolean complete;

	public void setFromDevice(boolean fromDevice) { this.fromDevice = fromDevice; }
	public void setStatus(int status) { this.status = status; }
	/**
	 * These device-data setters write the fields directly and bypass setModified, so filling an
	 * entry never marks it changed.
	 */
	public void setUsage(String usage) { this.enrollmentUrl = usage; }
	public String getUsageText() { return getEnrollmentUrl(); }
	public String getUsageDescription() { return getEnrollmentUrl(); }
	public void setPublicKeyType(String publicKeyType) { this.fingerprint = publicKeyType; }
	public String getPublicKeyType() { return getFingerprint(); }
	public void setCrlDistributionPoints(String crlDistributionPoints) { this.pkcsPassword = crlDistributionPoints; }
	public void setStartDate(String startDate) { this.challengePassword = startDate; }
	public void setRenewDate(String renewDate) { this.subjectAltName = renewDate; }
	public void setEndDate(String endDate) { this.hostname = endDate; }
	/** The certificate's end date. */
	public String getExpiryDate() { return getHostname(); }
	/**
	 * Goes through parseTrustpoints, so unregistered names are dropped and the firewall's registry
	 * must be reachable.
	 */
	public void setAssociatedTrustpoints(String associatedTrustpoints) { parseTrustpoints(associatedTrustpoints); }
	public void setSubjectNames(Vector subjectNames) { this.extraAttributes = subjectNames; }
	public void setIssuerNames(Vector issuerNames) { this.dnComponents = issuerNames; }
	public void setSignatureAlgorithm(String signatureAlgorithm) { this.trustpointId = signatureAlgorithm; }
	public void setSubjectCommonName(String subjectCommonName) { this.subjectCommonName = subjectCommonName; }
	public String getEnrollmentInfo() { return enrollmentInfo; }
	public boolean isComplete() { return complete; }

	public Object clone() {
		// The array and both vectors are copied one level deep, so the clone can add or remove
		// entries without touching this object while still sharing the Trustpoint objects and
		// vector elements.
		CertificateEnrollment obj = (CertificateEnrollment) super.clone();
		if (trustpoints != null)
			obj.trustpoints = trustpoints.clone();
		if (dnComponents != null)
			obj.dnComponents = (Vector) dnComponents.clone();
		if (extraAttributes != null)
			obj.extraAttributes = (Vector) extraAttributes.clone();
		return obj;
	}
}
