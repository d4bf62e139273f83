/*
 * Holds the settings of one certificate-authority trustpoint and turns edits to them into device
 * command lines. Setters mark the object modified only when a value actually changes.
 * generateDelta compares this object with an older copy (the exemplar) and emits lines in a fixed
 * order: optional imports, key generation, revocation and usage lines, then each owned child
 * object, then authenticate and enroll commands. The child objects (CRL settings, URL settings,
 * enrollment, certificate map and the OCSP and CDP rule sets) are owned by this trustpoint and are
 * re-parented whenever they are replaced or cloned. validate checks REST input in sequence and
 * stops at the first error it records.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto2.CertificateIdentity;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.rest.certificate.IdentityCertificate;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jackson skips the objectId and selfLink properties when reading, and the order list fixes the
 * field order of the serialized JSON.
 */
@JsonIgnoreProperties({ "objectId", "selfLink" })
@JsonPropertyOrder({ "kind", "trustpointName", "certText", "enrollment", "revocationCheck", "revocationMethods", "ignoreRevocationCheckErrors", "crlRetrival", "ocspRules", "cdpRules", "cdpServerURL", "ocspServerURL", "nonceExtension", "enableIPSECClient", "enableSSLClient", "enableSSLServer", "enableAcceptCert", "enableAcceptSubordinates" })
@SuppressWarnings("serial")
public class CaTrustpoint extends ConfigObject implements MessageCodes {
	// The value 1 is shared with ENROLL_MODE_CMP and ENROLL_MODE_URL, so all three match the same
	// enrollmentMode in comparisons.
	public static final int ENROLLMENT_URL = 1;
	public static final int ENROLLMENT_TERMINAL = 0;
	public static final boolean DEFAULT_ACCEPT_SUBORDINATES = true;
	public static final boolean DEFAULT_NONCE_EXTENSION = false;
	public static final boolean DEFAULT_ACCEPT_CERT = true;
	public static final boolean DEFAULT_IGNORE_REVOCATION_ERRORS = true;
	public static final boolean DEFAULT_PROXY_LDC_ISSUER = false;
	public static final boolean DEFAULT_ENROLL_AFTER_CHANGE = false;
	public static final boolean DEFAULT_SUPPORT_USER_CERT_VALIDATION = true;
	public static final boolean DEFAULT_CA_CHECK = true;
	public static final boolean DEFAULT_ENABLE_SSL_SERVER = true;
	public static final boolean DEFAULT_REVOCATION_CHECK = false;

	// These are indexes into REVOCATION_METHOD_NAMES; only METHOD_NONE is used for lookups in this
	// class.
	public static final int METHOD_NONE = 0;

	public static final int METHOD_CRL = 1;

	public static final int METHOD_OCSP = 2;

	// Each policy is rendered by crlPolicyLabel; CRL_NONE and CRL_OPTIONAL both produce the "
	// optional " label.
	public static final int CRL_NONE = 0;

	public static final int CRL_NOCHECK = 1;

	public static final int CRL_OPTIONAL = 2;

	public static final int CRL_REQUIRED = 3;

	// This mask covers every usage bit below, so removeValidationUsage(ALL_USAGE_BITS) clears them
	// all before a fixed set is re-added.
	public static final int ALL_USAGE_BITS = 0xff;

	// Single-bit flags combined in validationUsage; the first three feed the id-usage line and the
	// last three feed validation-usage or client-types.
	public static final int CODE_SIGNER_USAGE = 0x01;

	public static final int SSL_IPSEC_USAGE = 0x02;

	public static final int MDM_PROXY_USAGE = 0x04;

	public static final int SSL_CLIENT_USAGE = 0x08;

	public static final int IPSEC_CLIENT_USAGE = 0x10;

	public static final int SSL_SERVER_USAGE = 0x20;

	public static final int ENROLL_MODE_CMP = 1;

	public static final int ENROLL_MODE_SELF = 2;

	public static final int ENROLL_MODE_TERMINAL_CHECK = 3;

	public static final int ENROLL_MODE_URL = 1;

	private int crlPolicy = CRL_NOCHECK;

	private String ocspServerURL = "";

	private String ocspInterfaceName = "";

	private String ocspInterfaceURL = "";

	private boolean nonceExtension = DEFAULT_NONCE_EXTENSION;

	private boolean lastCommandSucceeded = true;

	private String cdpServerURL = "";

	private String cdpInterfaceName = "";

	private String cdpInterfaceURL = "";

	public static final String[] REVOCATION_METHOD_NAMES = { "none", "crl", "ocsp", "cdp" };

	public static final String[] REVOCATION_METHOD_NAMES_SHORT = { "none", "crl", "ocsp" };

	// Lowercase method names such as "crl" and "ocsp", kept in order; the order matters both to
	// equals and to the text of the revocation-check line.
	private Vector revocationMethods = new Vector();

	private boolean revocationCheck = DEFAULT_REVOCATION_CHECK;

	private boolean ignoreRevocationCheckErrors = DEFAULT_IGNORE_REVOCATION_ERRORS;

	private String trustpointName;

	private boolean acceptSubordinates = DEFAULT_ACCEPT_SUBORDINATES;

	// 26 is 0x1A, which is SSL_IPSEC_USAGE (0x02), SSL_CLIENT_USAGE (0x08) and IPSEC_CLIENT_USAGE
	// (0x10) set together.
	private int validationUsage = 26;

	// -1 means no mode has been chosen yet; setCertLines turns it into ENROLLMENT_TERMINAL, and
	// generateDelta uses -1 as the old mode when there is no exemplar.
	private int enrollmentMode = -1;

	private boolean enableAcceptCert = DEFAULT_ACCEPT_CERT;

	// A null key pair stands for the device default key; setKeyPair stores null whenever it is
	// given the default label.
	private CryptoKey keyPair;

	private String password = "";

	private String pkcs12Password = "";

	private boolean supportUserCertValidation = DEFAULT_SUPPORT_USER_CERT_VALIDATION;

	private CrlConfig crlRetrival;

	private CertificateIdentity urlSettings;

	private CaEnrollment enrollment;

	// Certificates are keyed by role: "CA", "Identity General", "Identity Encryption", "Identity
	// Signature" and "Self Enrolled".
	private KeyedCollection certificateMap;

	private boolean resetFlag = false;

	private CertificateMapRegistry ocspRules;

	private CertificateMatchRules cdpRules;

	private boolean proxyLdcIssuer = DEFAULT_PROXY_LDC_ISSUER;

	private String certText = "";

	// This is reused only by the terminal-enrollment path of generateDelta; the import helpers use
	// their own local tokenizers.
	private StringTokenizer tokenizer;

	private boolean enrollAfterChange = DEFAULT_ENROLL_AFTER_CHANGE;

	// This is a one-shot switch: the next generateDelta call returns without output and clears it.
	private boolean skipDelta = false;

	// When set together with a key pair, generateDelta may emit the key-generation commands before
	// the trustpoint lines.
	private boolean pushKeyPair = false;

	private boolean keyPairGenerated = false;

	private boolean caCheck = DEFAULT_CA_CHECK;

	// This is transient, so it is left out of Java serialization. It decides whether generateDelta
	// emits the "enrollment terminal" flag line when neither URL nor self enrollment applies.
	private transient boolean terminalEnrollment = true;

	private String extraText = "";

	private boolean trustedFlag = true;

	private boolean allowFlag = true;

	private boolean pendingFlag = false;

	// When true, generateDelta emits only the certificate import sequence and nothing else for
	// this trustpoint.
	private boolean importCertPending = false;

	public CaTrustpoint() {
		// Each child is created with this trustpoint as its owner, so the children can resolve the
		// firewall through it.
		crlRetrival = new CrlConfig(this);
		urlSettings = new CertificateIdentity(this);
		enrollment = new CaEnrollment(this);

		certificateMap = new KeyedCollection(this) {

			// a CA certificate that is no longer present is deleted on its own
			public void generateRemovalDeltas(KeyedCollection exemplar, Vector deltas) {
				// The normal removal pass runs when there is no old map, the old map had no CA
				// entry, or the new map still has one; only when a CA entry was dropped does this
				// branch emit that single delete and skip the other removals.
				if ((exemplar == null) || (!exemplar.containsKey("CA")) || this.entries.containsKey("CA")) {
					super.generateRemovalDeltas(exemplar, deltas);
				} else {
					exemplar.get("CA").generateDelete(deltas);
				}
			}
		};

		ocspRules = new CertificateMapRegistry(this);
		cdpRules = new CertificateMatchRules(this);
		// Starts with the default parser; generateDelta switches it to AUTHENTICATE when it queues
		// authenticate commands.
		setResponseParser(ResponseParser.DEFAULT);
	}

	public CaTrustpoint(String name) {
		// Delegates with a null parent, so the owner must be set later before firewall lookups
		// such as getKeyPair or supportsValidationUsage can succeed.
		this(null, name);
	}

	public CaTrustpoint(ConfigObject parent, String name) {
		// The body after super(parent) repeats the no-arg constructor, so a change to one should
		// be made in both.
		super(parent);
		this.trustpointName = name;
		crlRetrival = new CrlConfig(this);
		urlSettings = new CertificateIdentity(this);
		enrollment = new CaEnrollment(this);

		certificateMap = new KeyedCollection(this) {

			// a CA certificate that is no longer present is deleted on its own
			public void generateRemovalDeltas(KeyedCollection exemplar, Vector deltas) {
				if ((exemplar == null) || (!exemplar.containsKey("CA")) || this.entries.containsKey("CA")) {
					super.generateRemovalDeltas(exemplar, deltas);
				} else {
					exemplar.get("CA").generateDelete(deltas);
				}
			}
		};

		ocspRules = new CertificateMapRegistry(this);
		cdpRules = new CertificateMatchRules(this);
		setResponseParser(ResponseParser.DEFAULT);
	}

	public void setModified() {
		super.setModified();
	}

	@JsonProperty("ocspServerURL")
	public void setOcspServerURL(String serverURL) {
		// bothEqual compares possibly-null values, so setting the current value again leaves the
		// modified flag untouched; the interface-name and interface-URL setters below follow the
		// same pattern.
		if (!bothEqual(this.ocspServerURL, serverURL)) {
			this.ocspServerURL = serverURL;
			setModified();
		}
	}

	@JsonProperty("ocspServerURL")
	public String getOcspServerURL() {
		return ocspServerURL;
	}

	@JsonProperty("cdpServerURL")
	public void setCdpServerURL(String serverURL) {
		if (!bothEqual(this.cdpServerURL, serverURL)) {
			this.cdpServerURL = serverURL;
			setModified();
		}
	}

	@JsonProperty("cdpServerURL")
	public String getCdpServerURL() {
		return cdpServerURL;
	}

	public void setOcspInterfaceName(String interfaceName) {
		if (!bothEqual(this.ocspInterfaceName, interfaceName)) {
			this.ocspInterfaceName = interfaceName;
			setModified();
		}
	}

	public String getOcspInterfaceName() {
		return ocspInterfaceName;
	}

	public void setCdpInterfaceName(String interfaceName) {
		if (!bothEqual(this.cdpInterfaceName, interfaceName)) {
			this.cdpInterfaceName = interfaceName;
			setModified();
		}
	}

	public String getCdpInterfaceName() {
		return cdpInterfaceName;
	}

	public void setOcspInterfaceURL(String serverURL) {
		if (!bothEqual(this.ocspInterfaceURL, serverURL)) {
			this.ocspInterfaceURL = serverURL;
			setModified();
		}
	}

	public String getOcspInterfaceURL() {
		return ocspInterfaceURL;
	}

	public void setCdpInterfaceURL(String serverURL) {
		if (!bothEqual(this.cdpInterfaceURL, serverURL)) {
			this.cdpInterfaceURL = serverURL;
			setModified();
		}
	}

	public String getCdpInterfaceURL() {
		return cdpInterfaceURL;
	}

	@JsonProperty("nonceExtension")
	public void setNonceExtension(boolean yesOrNo) {
		if (nonceExtension != yesOrNo) {
			nonceExtension = yesOrNo;
			setModified();
		}
	}

	@JsonProperty("nonceExtension")
	public boolean getNonceExtension() {
		return nonceExtension;
	}

	public CaCertificate getCertificate(String key) {
		return (CaCertificate) certificateMap.get(key);
	}

	@JsonProperty("trustpointName")
	public String getTrustpointName() {
		return trustpointName;
	}

	@JsonProperty("trustpointName")
	public void setTrustpointName(String trustpointName) {
		// The name is also the object key used by getObjectKey, hashCode and the delete and mode
		// commands, so renaming changes the identity of the object in hashed collections.
		this.trustpointName = trustpointName;
	}

	@JsonProperty("enableAcceptSubordinates")
	public void setAcceptSubordinates(boolean yesOrNo) {
		if (yesOrNo != acceptSubordinates) {
			acceptSubordinates = yesOrNo;
			setModified();
		}
	}

	@JsonProperty("enableAcceptSubordinates")
	public boolean getAcceptSubordinates() {
		return acceptSubordinates;
	}

	public void setEnrollmentMode(int enrollmentMode) {
		// Any int is accepted; only 0, 1 and 2 are given meaning by generateDelta.
		if (enrollmentMode != this.enrollmentMode) {
			this.enrollmentMode = enrollmentMode;
			setModified();
		}
	}

	public int getEnrollmentMode() {
		return enrollmentMode;
	}

	public int getValidationUsage() {
		return validationUsage;
	}

	public void addValidationUsage(int newUsage) {
		// The object is flagged only if some requested bit is missing. For example, with usage 26
		// and an argument of 0x28, 26 & 0x28 = 0x08, which differs from 0x28, so usage becomes 26
		// | 0x28 = 58.
		if ((validationUsage & newUsage) != newUsage) {
			validationUsage |= newUsage;
			setModified();
		}
	}

	public void removeValidationUsage(int oldUsage) {
		// XOR with 0xFFFFFFFF is a bitwise NOT, so the listed bits are cleared. For example,
		// removing 0x08 from 26 gives 18; removing bits that are not set changes nothing.
		if ((validationUsage & oldUsage) != 0) {
			validationUsage &= (oldUsage ^ 0xFFFFFFFF);
			setModified();
		}
	}

	@JsonProperty("certText")
	public void setCertLines(List<String> urlLines) throws ResourceException2 {
		// An unset mode (-1) becomes terminal here; after this, only terminal (0) or URL (1) mode
		// is accepted, and self or terminal-check mode throws.
		enrollmentMode = (enrollmentMode == -1) ? 0 : enrollmentMode;
		this.setEnrollmentMode(enrollmentMode);
		if ((this.getEnrollmentMode() != ENROLLMENT_TERMINAL) && (this.getEnrollmentMode() != ENROLL_MODE_URL)) {
			throw new ResourceException2("The enrollment URL is not specified for the selected certificate.");
		}

		// Each line gets a CRLF terminator, so ["A", "B"] becomes "A\r\nB\r\n"; generateDelta
		// later splits on those characters again.
		StringBuilder sb = new StringBuilder();
		for (String line : urlLines) {
			sb.append(line);
			sb.append("\r\n");
		}
		certText = sb.toString();
		this.setCertText(certText);
	}

	@JsonProperty("enableIPSECClient")
	public boolean getIpsecClientUsage() {
		return hasIpsecClientUsage();
	}

	@JsonProperty("enableIPSECClient")
	public void setIpsecClientUsage(boolean usage) {
		// The JSON boolean is mapped onto a single usage bit; the two setters below do the same
		// for SSL client and SSL server.
		if (usage) {
			this.addValidationUsage(IPSEC_CLIENT_USAGE);
		} else {
			this.removeValidationUsage(IPSEC_CLIENT_USAGE);
		}
	}

	@JsonProperty("enableSSLClient")
	public boolean getSslClientUsage() {
		return hasSslClientUsage();
	}

	@JsonProperty("enableSSLClient")
	public void setSslClientUsage(boolean usage) {
		if (usage) {
			this.addValidationUsage(SSL_CLIENT_USAGE);
		} else {
			this.removeValidationUsage(SSL_CLIENT_USAGE);
		}
	}

	@JsonProperty("enableSSLServer")
	public boolean getSslServerUsage() {
		return hasSslServerUsage();
	}

	@JsonProperty("enableSSLServer")
	public void setSslServerUsage(boolean usage) {
		if (usage) {
			this.addValidationUsage(SSL_SERVER_USAGE);
		} else {
			this.removeValidationUsage(SSL_SERVER_USAGE);
		}
	}

	public boolean hasSslClientUsage() {
		return ((validationUsage & SSL_CLIENT_USAGE) == SSL_CLIENT_USAGE);
	}

	public boolean hasSslServerUsage() {
		return ((validationUsage & SSL_SERVER_USAGE) == SSL_SERVER_USAGE);
	}

	public boolean hasIpsecClientUsage() {
		return ((validationUsage & IPSEC_CLIENT_USAGE) == IPSEC_CLIENT_USAGE);
	}

	public boolean hasSslIpsecUsage() {
		return ((this.validationUsage & SSL_IPSEC_USAGE) == SSL_IPSEC_USAGE);
	}

	public boolean hasCodeSignerUsage() {
		return ((this.validationUsage & CODE_SIGNER_USAGE) == CODE_SIGNER_USAGE);
	}

	public boolean hasMdmProxyUsage() {
		return ((this.validationUsage & MDM_PROXY_USAGE) == MDM_PROXY_USAGE);
	}

	public void setProxyLdcIssuer(boolean yesOrNo) {
		if (yesOrNo != proxyLdcIssuer) {
			this.proxyLdcIssuer = yesOrNo;
			this.setModified();
		}
	}

	public boolean getProxyLdcIssuer() {
		return proxyLdcIssuer;
	}

	@JsonProperty("revocationMethods")
	public Vector getRevocationMethods() {
		return revocationMethods;
	}

	public void setRevocationMethods(Vector methodStrings) {
		// Vector.equals compares element by element in order. The caller's Vector object itself is
		// stored, not a copy.
		if (!revocationMethods.equals(methodStrings)) {
			revocationMethods = methodStrings;
			setModified();
		}
	}

	@JsonProperty("revocationMethods")
	public void setRevocationMethodNames(Vector<String> methods) {

		// Names are lowercased so that "CRL" and "crl" compare equal and are emitted the same; a
		// null element would throw here.
		Vector lowerCaseMethods = new Vector();
		for (String method : methods) {
			lowerCaseMethods.add(method.toLowerCase());
		}

		setRevocationMethods(lowerCaseMethods);
	}

	@JsonProperty("revocationCheck")
	public void setRevocationCheck(boolean onOrOff) {
		if (onOrOff != revocationCheck) {
			revocationCheck = onOrOff;
			setModified();
		}
	}

	@JsonProperty("revocationCheck")
	public boolean getRevocationCheck() {
		return revocationCheck;
	}

	@JsonProperty("ignoreRevocationCheckErrors")
	public void setIgnoreRevocationCheckErrors(boolean onOrOff) {
		if (onOrOff != ignoreRevocationCheckErrors) {
			ignoreRevocationCheckErrors = onOrOff;
			setModified();
		}
	}

	@JsonProperty("ignoreRevocationCheckErrors")
	public boolean getIgnoreRevocationCheckErrors() {
		return ignoreRevocationCheckErrors;
	}

	public void setCrlPolicy(int crlPolicy) {
		if (crlPolicy != this.crlPolicy) {
			this.crlPolicy = crlPolicy;
			setModified();
		}
	}

	public int getCrlPolicy() {
		return crlPolicy;
	}

	private String crlPolicyLabel(int policy) {
		// The labels are padded with spaces because they are substituted into "crl {0}". NOCHECK
		// gives " nocheck ", REQUIRED gives " required ", and every other value gives " optional
		// ".
		return (policy == CRL_NOCHECK) ? " nocheck " : ((policy == CRL_REQUIRED) ? " required " : " optional ");
	}

	@JsonProperty("enableAcceptCert")
	public void setEnableAcceptCert(boolean value) {
		if (value != enableAcceptCert) {
			enableAcceptCert = value;
			setModified();
		}
	}

	@JsonProperty("enableAcceptCert")
	public boolean getEnableAcceptCert() {
		return enableAcceptCert;
	}

	public void setEnrollAfterChange(boolean value) {
		if (value != this.enrollAfterChange) {
			// Unlike the other setters, this one does not call setModified; the flag only controls
			// whether generateDelta appends an enroll command.
			this.enrollAfterChange = value;

		}
	}

	public boolean getEnrollAfterChange() {
		return enrollAfterChange;
	}

	public void setImportCertPending(boolean value) {
		// This is a plain assignment with no modified flag; generateDelta reads it to choose the
		// import-only path.
		importCertPending = value;
	}

	public boolean getImportCertPending() {
		return importCertPending;
	}

	static public int validateKeyPairName(String keyPairName, Enrollments keyPairPool) {
		// Returns message codes: 2 for an empty name, 0x11 for a name not found in the pool after
		// trimming, and 0 when the name is known.
		if (isEmptyString(keyPairName)) {
			return 2;
		}

		if (keyPairPool.get(keyPairName.trim()) == null) {
			return 0x11;
		}

		return 0;
	}

	public void setKeyPairName(String keyPairName) {
		CryptoKey newKeyPair = null;
		if (keyPairName != null) {
			// A name missing from the device pool yields a fresh CryptoKey that is not added to
			// the pool; a null name leaves newKeyPair null, which means the default key.
			if (!this.getFirewall().getKeyPairPool().containsKey(keyPairName)) {
				newKeyPair = new CryptoKey(keyPairName);
			} else {
				newKeyPair = (CryptoKey) this.getFirewall().getKeyPairPool().get(keyPairName);
			}

		}

		setKeyPair(newKeyPair);
	}

	public void setKeyPair(CryptoKey kp) {
		// The default key is stored as null, so a trustpoint using it compares equal to one that
		// never named a key.
		if ((kp != null) && kp.getKeyLabel().equals("<Default-RSA-Key>")) {
			kp = null;
		}

		// This is an identity comparison, so a different CryptoKey instance with the same label
		// still counts as a change.
		if (kp != this.keyPair) {
			keyPair = kp;
			this.setModified();
		}
	}

	public CryptoKey getKeyPair() {

		if (getOwner() != null) {
			if (keyPair != null) {
				// With auto-renew on, the stored reference is replaced by the pool's current entry
				// for the same label, which can be null if the pool no longer holds that label.
				if (getFirewall().getKeyPairPool().isAutoRenew()) {
					keyPair = (CryptoKey) this.getFirewall().getKeyPairPool().get(keyPair.getKeyLabel());
				}

				return keyPair;
			} else {
				// A null key pair resolves to the pool's default-key entry; without an owner, the
				// raw field is returned instead and may be null.
				return (CryptoKey) this.getFirewall().getKeyPairPool().get("<Default-RSA-Key>");
			}
		} else {
			return keyPair;
		}
	}

	public CryptoKey getGlobalKeyPair() {
		if (keyPair != null) {
			// This mirrors getKeyPair but resolves through the current device instead of this
			// object's owner, so it works before the trustpoint is attached.
			if (MainFrameController.currentDevice().getKeyPairPool().isAutoRenew()) {
				keyPair = (CryptoKey) MainFrameController.currentDevice().getKeyPairPool().get(keyPair.getKeyLabel());
			}

			return keyPair;
		} else {
			return (CryptoKey) MainFrameController.currentDevice().getKeyPairPool().get("<Default-RSA-Key>");
		}
	}

	public void loadFromRequest(IdentityCertificate cert) {
		// Each value goes through its own setter, so only fields that actually differ mark the
		// trustpoint modified.
		setKeyPairName(cert.getKeyPairName());
		setUrlSettings(cert.getEnrollParameters());
		setProxyLdcIssuer(cert.isEnableProxyLDCIssuer());
		setCaCheck(cert.isEnableCACheck());
	}

	static public int validateNotEmpty2(String str) {
		if (isEmptyString(str)) {
			return 2;
		}

		return 0;
	}

	public void setPassword(String password) {
		if (password != this.password) {
			this.password = password;
			this.setModified();
		}
	}

	public String getPassword() {
		return password;
	}

	public boolean isKeyPairGenerated() {
		return keyPairGenerated;
	}

	public void setCaCheck(boolean value) {
		if (this.caCheck != value) {
			this.caCheck = value;
			this.setModified();
		}
	}

	public boolean getCaCheck() {
		return caCheck;
	}

	public static int findOtherIdentityUsage(CaTrustpoint trustpoint, boolean client) {
		// Returns 1 when the trustpoint's CA certificate is also used by another trustpoint (a
		// different name) that has client usage. It returns 0 when client is false, the trustpoint
		// is null, there is no CA certificate, or no such trustpoint exists.
		if ((trustpoint == null) || (!client)) {
			return 0;
		}

		CaCertificate ca = (CaCertificate) trustpoint.getCertificateMap().get("CA");
		if (ca == null) {
			return 0;
		}

		com.cisco.pdm.pdmdata.crypto2.Trustpoint[] trustpoints = ca.getTrustpoints();
		for (int i = 0; (trustpoints != null) && (i < trustpoints.length); ++i) {
			if (!trustpoints[i].getTrustpointName().equals(trustpoint.getTrustpointName()) && trustpoints[i].hasClientUsage()) {
				return 1;
			}
		}

		return 0;
	}

	public void setSupportUserCertValidation(boolean value) {
		if (value != this.supportUserCertValidation) {
			this.supportUserCertValidation = value;

			this.setModified();
		}
	}

	public boolean hasAnyClientUsage() {
		// The SSL server bit counts here as well, so a trustpoint with only server usage still
		// reports true.
		return (hasIpsecClientUsage() || hasSslClientUsage() || hasSslServerUsage());
	}

	@JsonProperty("crlRetrival")
	public void setCrlRetrival(CrlConfig crlRetrival) {
		// The incoming config is re-owned and marked modified so that generateDelta emits its
		// lines; passing the same instance again does nothing, and null would throw.
		if (crlRetrival != this.crlRetrival) {
			crlRetrival.setOwner(this);
			crlRetrival.setModified();
			this.crlRetrival = crlRetrival;
		}
	}

	@JsonProperty("crlRetrival")
	public CrlConfig getCrlRetrival() {
		return crlRetrival;
	}

	public void setUrlSettings(CertificateIdentity urlSettings) {
		if (urlSettings != this.urlSettings) {
			urlSettings.setOwner(this);
			urlSettings.setModified();
			this.urlSettings = urlSettings;
		}
	}

	public CertificateIdentity getUrlSettings() {
		return urlSettings;
	}

	public void setEnrollmentConfig(CaEnrollment enrollment) {
		if (enrollment != this.enrollment) {
			enrollment.setOwner(this);
			enrollment.setModified();
			this.enrollment = enrollment;
		}
	}

	@JsonProperty("enrollment")
	public void setEnrollment(CaEnrollment enrollmentConfig) {
		// When no certificate text has been set by this point, URL enrollment is forced. This
		// depends on certText having been applied first when it is present.
		if (isEmptyString(certText)) {
			this.setEnrollmentMode(ENROLL_MODE_URL);
		}
		setEnrollmentConfig(enrollmentConfig);
	}

	@JsonProperty("enrollment")
	@JsonIgnore
	public CaEnrollment getEnrollment() {
		return enrollment;
	}

	public void setCertificateMap(KeyedCollection certificateMap) {
		// This uses equals rather than identity, so an equal map is not adopted; references are
		// refreshed on whichever map is current either way.
		if (!certificateMap.equals(this.certificateMap)) {
			certificateMap.setOwner(this);
			certificateMap.setModified();
			this.certificateMap = certificateMap;
		}

		certificateMap.updateReferences();
	}

	public KeyedCollection getCertificateMap() {
		return certificateMap;
	}

	public CertificateMapRegistry getOcspRules() {
		return ocspRules;
	}

	public CertificateMatchRules getCdpRules() {
		return cdpRules;
	}

	@JsonProperty("ocspRules")
	public void setOcspRuleList(List<OcspOverride> urlLines) {

		// Rules are added on top of those already present; copyFrom clears the set first so that
		// the rules are replaced rather than merged.
		for (OcspOverride rule : urlLines) {
			ocspRules.lookup(rule);
		}
	}

	@JsonProperty("ocspRules")
	public List<OcspOverride> getOcspRuleList() {
		// A fresh list is built on each call, so changing the returned list does not change the
		// stored rules.
		List<OcspOverride> ocspRulesLines = new ArrayList<OcspOverride>();

		for (OcspOverride rule : (Iterable<OcspOverride>) getOcspRules()) {
			ocspRulesLines.add(rule);
		}

		return ocspRulesLines;
	}

	public CertificateMatchRules getCdpRuleStore() {
		return cdpRules;
	}

	@JsonProperty("cdpRules")
	public void setCdpRuleList(List<CertificateMatchRule> urlLines) {

		for (CertificateMatchRule rule : urlLines) {
			cdpRules.addMatchRule(rule);
		}
	}

	@JsonProperty("cdpRules")
	public List<CertificateMatchRule> getCdpRuleList() {
		List<CertificateMatchRule> cdpRulesLines = new ArrayList<CertificateMatchRule>();

		for (CertificateMatchRule rule : (Iterable<CertificateMatchRule>) getCdpRuleStore()) {
			cdpRulesLines.add(rule);
		}

		return cdpRulesLines;
	}

	public String getObjectKey() {
		return trustpointName;
	}

	public void setSkipDelta(boolean value) {
		skipDelta = value;
	}

	public void setPushKeyPair(boolean pushKeyPair_) {
		pushKeyPair = pushKeyPair_;
	}

	public int hashCode() {
		// This is keyed by name only, matching getObjectKey; a null name throws here.
		return getObjectKey().hashCode();
	}

	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof CaTrustpoint)) {
			return false;
		}

		CaTrustpoint otherTrustpoint = (CaTrustpoint) obj;
		// Fields not compared below, such as certText, caCheck, pkcs12Password and the pending and
		// enroll flags, do not affect equality.
		if (!bothEqual(otherTrustpoint.trustpointName, trustpointName)) {
			return false;
		}

		if (otherTrustpoint.acceptSubordinates != acceptSubordinates) {
			return false;
		}

		if (otherTrustpoint.crlPolicy != crlPolicy) {
			return false;
		}

		if (!otherTrustpoint.revocationMethods.equals(revocationMethods)) {
			return false;
		}

		if (otherTrustpoint.revocationCheck != revocationCheck) {
			return false;
		}

		if (otherTrustpoint.ignoreRevocationCheckErrors != ignoreRevocationCheckErrors) {
			return false;
		}

		if (otherTrustpoint.enableAcceptCert != enableAcceptCert) {
			return false;
		}

		if (otherTrustpoint.enrollmentMode != enrollmentMode) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.keyPair, this.keyPair)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.password, this.password)) {
			return false;
		}

		if (otherTrustpoint.supportUserCertValidation != supportUserCertValidation) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.crlRetrival, this.crlRetrival)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.urlSettings, this.urlSettings)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.enrollment, this.enrollment)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.certificateMap, this.certificateMap)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.ocspRules, ocspRules)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.cdpRules, cdpRules)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.ocspInterfaceName, ocspInterfaceName)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.cdpInterfaceName, cdpInterfaceName)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.ocspInterfaceURL, ocspInterfaceURL)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.cdpInterfaceURL, cdpInterfaceURL)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.ocspServerURL, ocspServerURL)) {
			return false;
		}

		if (!bothEqual(otherTrustpoint.cdpServerURL, cdpServerURL)) {
			return false;
		}

		if (otherTrustpoint.nonceExtension != nonceExtension) {
			return false;
		}

		if (otherTrustpoint.proxyLdcIssuer != proxyLdcIssuer) {
			return false;
		}

		if (otherTrustpoint.validationUsage != validationUsage) {
			return false;
		}

		return true;
	}

	public void copyFrom(CaTrustpoint trustpoint) {
		// Copies only revocation, OCSP, CDP, client-usage and acceptance settings. The name, key
		// pair, enrollment, certificates and the SSL-IPsec, code-signer and MDM bits are kept.
		setRevocationCheck(trustpoint.getRevocationCheck());
		setRevocationMethods(trustpoint.getRevocationMethods());
		setIgnoreRevocationCheckErrors(trustpoint.getIgnoreRevocationCheckErrors());
		// The source's CrlConfig object itself is adopted and re-owned by this trustpoint, and the
		// revocation methods Vector is shared rather than copied.
		setCrlRetrival(trustpoint.getCrlRetrival());

		// Both rule sets are cleared before the source rules are added, because the list setters
		// only append.
		this.getOcspRules().clearAll();
		this.getCdpRules().clearAll();

		setOcspRuleList(trustpoint.getOcspRuleList());
		setCdpRuleList(trustpoint.getCdpRuleList());

		setOcspServerURL(trustpoint.getOcspServerURL());
		setCdpServerURL(trustpoint.getCdpServerURL());

		setOcspInterfaceName(trustpoint.getOcspInterfaceName());
		setCdpInterfaceName(trustpoint.getCdpInterfaceName());

		setOcspInterfaceURL(trustpoint.getOcspInterfaceURL());
		setCdpInterfaceURL(trustpoint.getCdpInterfaceURL());

		setNonceExtension(trustpoint.getNonceExtension());

		setSslClientUsage(trustpoint.getSslClientUsage());
		setSslServerUsage(trustpoint.getSslServerUsage());
		setIpsecClientUsage(trustpoint.getIpsecClientUsage());
		setEnableAcceptCert(trustpoint.getEnableAcceptCert());
		setAcceptSubordinates(trustpoint.getAcceptSubordinates());
	}

	public boolean isReset() {
		return resetFlag;
	}

	public boolean containsCaCertificate() {
		return certificateMap.containsKey("CA");
	}

	/**
	 * The trustpoint's own (enrolled) certificate: self-enrolled, else the general, encryption or
	 * signature identity certificate, in that order; null when the trustpoint is not enrolled.
	 * (002's TlsProxy.findEnrolledCertificate; the build's TlsProxy is 001's, which has no such
	 * helper.)
	 */
	public CaCertificate getEnrolledCertificate() {
		CaCertificate crt = getCertificate("Self Enrolled");
		if (crt == null)
			crt = getCertificate("Identity General");
		if (crt == null)
			crt = getCertificate("Identity Encryption");
		if (crt == null)
			crt = getCertificate("Identity Signature");
		return crt;
	}

	public boolean hasIdentityCertificate() {
		CaCertificate ct = null;

		// The lookup order here (General, Encryption, Signature, Self Enrolled) differs from
		// getEnrolledCertificate. The status of the first certificate found is returned, and false
		// when there are none.
		if (((ct = (CaCertificate) certificateMap.get("Identity General")) != null) || ((ct = (CaCertificate) certificateMap.get("Identity Encryption")) != null) || ((ct = (CaCertificate) certificateMap.get("Identity Signature")) != null) || ((ct = (CaCertificate) certificateMap.get("Self Enrolled")) != null)) {

			return ct.getStatus();
		}

		return false;
	}

	public void setCertText(String certText) {

		this.certText = certText;
	}

	public void setPkcs12Password(String pkcs12Password) {

		this.pkcs12Password = pkcs12Password;
	}

	@JsonProperty("certText")
	public List<String> getCertLines() {
		return null;
	}

	public String getCertText() {
		return certText;
	}

	public boolean hasPendingIdentityCertificate() {
		if (hasIdentityCertificate()) {
			CaCertificate ct = null;

			if (((ct = (CaCertificate) certificateMap.get("Identity General")) != null) || ((ct = (CaCertificate) certificateMap.get("Identity Encryption")) != null) || ((ct = (CaCertificate) certificateMap.get("Identity Signature")) != null) || ((ct = (CaCertificate) certificateMap.get("Self Enrolled")) != null)) {

				return !ct.getStatus();
			}
		}

		return false;
	}

	public void setTerminalEnrollment(boolean value) {
		terminalEnrollment = value;
	}

	public void generateDelete(Vector deltas) {

		// noconfirm suppresses the device prompt so the removal runs as a single line.
		addLine(deltas, "no crypto ca trustpoint " + trustpointName + " noconfirm");
	}

	public void addCertImportCommands(Vector deltas) {
		// Each certificate line is queued under this import command as its mode, and "quit" ends
		// the input.
		String importCommand = "crypto ca import " + this.getTrustpointName() + " certificate nointeractive";
		// Trimming drops leading and trailing blank lines. The tokenizer treats CR and LF as
		// delimiters and yields no empty tokens, so blank lines inside the text are skipped too.
		certText = certText.trim();
		StringTokenizer tokenizer = new StringTokenizer(certText, "\r\n");
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			// Lines are sent in chunks of at most 512 characters; a 1100-character line goes out
			// as 512, 512 and 76. A line of exactly 512 leaves an empty remainder, which is not
			// sent.
			while (line.length() >= 512) {
				String nextLine = line.substring(0, 512);
				line = line.substring(512);
				deltas.addElement(new ConfigSetting(importCommand, nextLine, ResponseParser.DEFAULT, null));
			}
			if (line.length() > 0) {
				deltas.addElement(new ConfigSetting(importCommand, line, ResponseParser.DEFAULT, null));
			}
		}
		deltas.addElement(new ConfigSetting(importCommand, "quit", ResponseParser.DEFAULT, null));
	}

	public void generateDelta(ConfigObject exemplar, Stack deletes, Vector deltas) {
		if (skipDelta) {
			// The flag is cleared before returning, so only one delta pass is suppressed.
			skipDelta = false;

			return;
		}

		// The count taken here lets the final step tell whether this call added any deltas.
		int oldDeltaCount = deltas.size();

		if ((exemplar != null) && (!(exemplar instanceof CaTrustpoint))) {
			throw new IllegalArgumentException();
		}

		// A pending certificate import replaces the whole diff; no trustpoint subcommands are
		// produced in this pass.
		if (this.getImportCertPending()) {
			addCertImportCommands(deltas);
			return;
		}

		// A PKCS#12 import is queued only when both the password and the certificate text are
		// present. It also resets validationUsage before the usage lines further down are
		// compared.
		if (!isEmptyString(pkcs12Password) && !isEmptyString(certText)) {
			addPkcs12ImportCommands(deltas);
		}

		if (pushKeyPair && null != keyPair) {
			boolean generated = false;

			CryptoKey keyIter = (CryptoKey) MainFrameController.currentDevice().getKeyPairPool().get(keyPair.getObjectKey());

			// The key is taken as already present on the device when the pool holds an unmodified
			// entry with the same key; otherwise its generation commands are emitted and
			// keyPairGenerated is set.
			if (null != keyIter && !keyIter.isModified()) {
				generated = true; // keypair is already known
			}
			if (generated == false) //store newly generated keyPair
			{
				keyPair.generateDelta(null, deltas);

				keyPairGenerated = true;
			}
		}

		CaTrustpoint oldContents = (CaTrustpoint) exemplar;
		// Subcommand lines below go under "crypto ca trustpoint <name>". The previous mode command
		// is restored only at the end of the authenticate block.
		String oldModeCommand = getModeCommand();
		setModeCommand("crypto ca trustpoint " + trustpointName);

		// Without an exemplar, each old value takes the default the code assumes the device has,
		// so a new trustpoint emits lines only for settings that differ from those defaults.
		boolean oldAcceptSubordinates = (oldContents == null) ? true : oldContents.acceptSubordinates;
		int oldEnrollmentMode = (oldContents == null) ? -1 : oldContents.enrollmentMode;
		boolean oldEnableAcceptCert = (oldContents == null) ? true : oldContents.enableAcceptCert;

		String newKeyPairName = (keyPair == null) ? null : keyPair.getKeyLabel();
		String oldKeyPairName = ((oldContents == null) || (oldContents.keyPair == null)) ? null : oldContents.keyPair.getKeyLabel();
		String oldPassword = (oldContents == null) ? null : oldContents.password;
		boolean oldSupportUserCertValidation = (oldContents == null) ? true : oldContents.supportUserCertValidation;

		String oldOcspInterfaceName = (oldContents == null) ? "" : oldContents.ocspInterfaceName;
		String oldCdpInterfaceName = (oldContents == null) ? "" : oldContents.cdpInterfaceName;

		String oldOcspInterfaceURL = (oldContents == null) ? "" : oldContents.ocspInterfaceURL;
		String oldCdpInterfaceURL = (oldContents == null) ? "" : oldContents.cdpInterfaceURL;

		String oldOcspServerURL = (oldContents == null) ? "" : oldContents.ocspServerURL + "";
		String oldCdpServerURL = (oldContents == null) ? "" : oldContents.cdpServerURL + "";

		boolean oldNonceExtension = (oldContents == null) ? false : oldContents.nonceExtension;
		// Both sides are compared as labels, so CRL_NONE and CRL_OPTIONAL are treated as the same
		// policy.
		String oldCrlPolicy = (oldContents == null) ? ((crlPolicyLabel(CRL_NOCHECK)) + "") : crlPolicyLabel(oldContents.crlPolicy);
		boolean oldProxyLdcIssuer = (oldContents == null) ? false : oldContents.proxyLdcIssuer;

		// Without an exemplar, all three id-usage bits count as set. A new trustpoint with usage
		// 26 lacks code-signer and MDM, so it emits "id-usage ssl-ipsec ".
		boolean oldSslIpsecUsage = (oldContents == null) ? true : oldContents.hasSslIpsecUsage();
		boolean oldCodeSigner = (oldContents == null) ? true : oldContents.hasCodeSignerUsage();
		boolean oldMdmProxy = (oldContents == null) ? true : oldContents.hasMdmProxyUsage();
		boolean oldIpsecClientUsage = (oldContents == null) ? true : oldContents.hasIpsecClientUsage();
		boolean oldSslClientUsage = (oldContents == null) ? true : oldContents.hasSslClientUsage();
		boolean oldSslServerUsage = (oldContents == null) ? false : oldContents.hasSslServerUsage();
		boolean oldCaCheck = (oldContents == null) ? true : oldContents.getCaCheck();

		// Each method is appended in stored order. For methods [crl, ocsp] with errors ignored,
		// the line becomes "revocation-check crl ocsp none".
		String revoCommand = "revocation-check";

		// The revocation-check block is skipped for the firewall type named here.
		if ("FWSM" != AsdmDeviceUtils.getFirewallType()) {
			if (!revocationMethods.isEmpty()) {
				for (int i = 0; i < revocationMethods.size(); i++) {
					revoCommand += " " + revocationMethods.elementAt(i).toString();
				}
			}
			if (oldContents == null) {
				// For a new trustpoint, the check off emits "revocation-check none". The check on
				// with no methods emits nothing.
				if (!revocationCheck) {
					addLine(deltas, "revocation-check " + REVOCATION_METHOD_NAMES[METHOD_NONE]);
				} else if (!revocationMethods.isEmpty()) {
					if (ignoreRevocationCheckErrors) {
						addLine(deltas, revoCommand + " " + REVOCATION_METHOD_NAMES[METHOD_NONE]);
					} else {
						addLine(deltas, revoCommand);
					}
				}

			} else if ((revocationCheck != oldContents.revocationCheck) || !revocationMethods.equals(oldContents.revocationMethods) || (ignoreRevocationCheckErrors != oldContents.ignoreRevocationCheckErrors)) {

				if (!revocationCheck) {
					addLine(deltas, "revocation-check " + REVOCATION_METHOD_NAMES[METHOD_NONE]);
				} else {
					if (ignoreRevocationCheckErrors) {
						addLine(deltas, revoCommand + " " + REVOCATION_METHOD_NAMES[METHOD_NONE]);
					} else {
						addLine(deltas, revoCommand);
					}
				}
			}
		}

		addFlagDelta(deltas, oldCaCheck, caCheck, "ca-check");
		// The stacked variant takes the deletes stack as well, which the two-argument
		// generateDelta appends after all other deltas.
		addFlagDeltaStacked(deltas, deletes, oldAcceptSubordinates, acceptSubordinates, "accept-subordinates");
		addFlagDeltaStacked(deltas, deletes, oldEnableAcceptCert, enableAcceptCert, "id-cert-issuer");

		// CMP enrollment in URL mode always emits a keypair line built from the enrollment key
		// type and size. For example, rsa with 2048 gives "keypair rsa modulus 2048", and ecdsa
		// with 256 gives "keypair ecdsa elliptic-curve 256".
		if (enrollment != null && enrollment.getProtocol() != null && enrollment.getProtocol().equalsIgnoreCase("cmp") && getEnrollmentMode() == ENROLLMENT_URL) {
			StringBuffer KeypairCommand = new StringBuffer();
			if (enrollment.getKeyPairName() != null && enrollment.getKeyPairName().equalsIgnoreCase("ecdsa") && enrollment.getKeySize() > 0) {
				KeypairCommand.append("ecdsa elliptic-curve " + enrollment.getKeySize());
			} else if (enrollment.getKeyPairName() != null && enrollment.getKeyPairName().equalsIgnoreCase("rsa") && enrollment.getKeySize() > 0) {
				KeypairCommand.append("rsa modulus " + enrollment.getKeySize());
			}

			addLine(deltas, "keypair " + KeypairCommand.toString());

		} else {
			// Otherwise the key labels are diffed; a null label stands for the default key, so
			// switching to the default emits "no keypair".
			addStringDeltaNoDefault(deltas, deletes, oldKeyPairName, newKeyPairName, "keypair {0}", "no keypair");
		}
		addStringDeltaNoDefault(deltas, deletes, oldPassword, password, "password {0}", "no password");
		addFlagDeltaStacked(deltas, deletes, oldSupportUserCertValidation, supportUserCertValidation, "support-user-cert-validation");

		addPairDeltaNoDefault(deltas, oldOcspInterfaceName, ocspInterfaceName + "", oldOcspInterfaceURL, ocspInterfaceURL + "", "ocsp interface {0} url {1}", "no ocsp interface {0} url {1}");
		addPairDeltaNoDefault(deltas, oldCdpInterfaceName, cdpInterfaceName + "", oldCdpInterfaceURL, cdpInterfaceURL + "", "cdp interface {0} url {1}", "no cdp interface {0} url {1}");
		addStringDeltaNoDefault(deltas, deletes, oldOcspServerURL, ocspServerURL + "", "ocsp url {0}", "no ocsp url");
		addStringDeltaNoDefault(deltas, deletes, oldCdpServerURL, cdpServerURL + "", "cdp url {0}", "no cdp url");

		addFlagDeltaStacked(deltas, deletes, oldNonceExtension, nonceExtension, "ocsp disable-nonce");
		// The removal text is empty, so only the new " nocheck ", " optional " or " required "
		// policy line is ever emitted.
		addStringDeltaNoDefault(deltas, deletes, oldCrlPolicy, crlPolicyLabel(crlPolicy), "crl {0}", "");

		if (!"FWSM".equals(AsdmDeviceUtils.getFirewallType())) {
			addFlagDeltaStacked(deltas, deletes, oldProxyLdcIssuer, proxyLdcIssuer, "proxy-ldc-issuer");

			// Any change among the three id-usage bits rewrites the whole line. With none of them
			// set, the line becomes "no id-usage".
			if ((oldSslIpsecUsage != hasSslIpsecUsage()) || (oldCodeSigner != hasCodeSignerUsage()) || (oldMdmProxy != hasMdmProxyUsage())) {
				String newIdUsage = "" + (hasSslIpsecUsage() ? "ssl-ipsec " : "");
				newIdUsage += (hasCodeSignerUsage() ? "code-signer " : "");
				newIdUsage += (hasMdmProxyUsage() ? "mdm-proxy " : "");

				String idUsage;
				if (newIdUsage.equals("")) {
					idUsage = "no id-usage";
				} else {
					idUsage = "id-usage " + newIdUsage;

				}

				addLine(deltas, idUsage);
			}
		}

		if ((oldIpsecClientUsage != hasIpsecClientUsage()) || (oldSslClientUsage != hasSslClientUsage()) || (oldSslServerUsage != hasSslServerUsage())) {
			// On firewall version 9.0 or later, usage goes into validation-usage; on older
			// versions it goes into client-types, which has no server flag.
			if (supportsValidationUsage()) {
				String validationUsageText = "validation-usage";
				if (hasIpsecClientUsage()) {
					validationUsageText += " " + "ipsec-client";
				}

				if (hasSslClientUsage()) {
					validationUsageText += " " + "ssl-client";
				}

				if (hasSslServerUsage()) {
					validationUsageText += " " + "ssl-server";
				}

				// With no usage bits set, the text is still "validation-usage", which contains no
				// space, so "no validation-usage" is emitted.
				if (validationUsageText.indexOf(' ') == -1) {
					addLine(deltas, "no " + validationUsageText);
				} else {
					addLine(deltas, validationUsageText);
				}
			} else {

				if (!hasIpsecClientUsage() && !hasSslClientUsage()) {
					addLine(deltas, "no client-types");
				} else {
					// Both bits give "client-types ssl ipsec"; SSL alone gives "client-types ssl "
					// with a trailing space.
					String newAdminCertUsageText = "client-types" + " " + (hasSslClientUsage() ? "ssl " : "");
					newAdminCertUsageText += hasIpsecClientUsage() ? "ipsec" : "";
					addLine(deltas, newAdminCertUsageText);
				}
			}
		}

		// Each child emits lines only when it was modified, and is compared against its
		// counterpart in the exemplar when one exists.
		if (urlSettings.isModified()) {
			if (oldContents != null) {
				urlSettings.generateDelta(oldContents.urlSettings, deletes, deltas);
			} else {
				urlSettings.generateDelta(null, deltas);
			}
		}

		// URL mode emits the enrollment settings. Self mode and terminal mode emit a single flag
		// line, terminal only when terminalEnrollment is set.
		if (enrollmentMode == ENROLLMENT_URL && enrollment.isModified()) {
			if (oldContents != null) {
				enrollment.generateDelta(oldContents.enrollment, deletes, deltas);
			} else {
				enrollment.generateDelta(null, deltas);
			}
		} else if (enrollmentMode == ENROLL_MODE_SELF) {
			addFlagDeltaStacked(deltas, deletes, oldEnrollmentMode == ENROLL_MODE_SELF, enrollmentMode == ENROLL_MODE_SELF, "enrollment self");
		} else if (terminalEnrollment) {
			addFlagDeltaStacked(deltas, deletes, oldEnrollmentMode == ENROLLMENT_TERMINAL, enrollmentMode == ENROLLMENT_TERMINAL, "enrollment terminal");
		}

		if (crlRetrival.isModified()) {
			if (oldContents != null) {
				crlRetrival.generateDelta(oldContents.crlRetrival, deletes, deltas);
			} else {
				crlRetrival.generateDelta(null, deltas);
			}
		}

		if (certificateMap.isModified()) {
			if (oldContents != null) {
				certificateMap.generateDelta(oldContents.certificateMap, deletes, deltas);
			} else {
				certificateMap.generateDelta(null, deltas);
			}
		}

		if (ocspRules.isModified()) {
			ocspRules.setModeCommand("crypto ca trustpoint " + trustpointName);
			if (oldContents != null) {
				ocspRules.generateDelta(oldContents.ocspRules, deletes, deltas);
			} else {
				ocspRules.generateDelta(null, deltas);
			}
		}

		if (cdpRules.isModified()) {
			cdpRules.setModeCommand("crypto ca trustpoint " + trustpointName);
			if (oldContents != null) {
				cdpRules.generateDelta(oldContents.cdpRules, deletes, deltas);
			} else {
				cdpRules.generateDelta(null, deltas);
			}
		}

		// Authentication is queued only without a PKCS#12 import and without a CA certificate, and
		// only in terminal mode with certificate text or in URL mode.
		if ((isEmptyString(pkcs12Password)) && (!containsCaCertificate()) && ((enrollmentMode == ENROLLMENT_TERMINAL && certText != null && !certText.equals("")) || (enrollmentMode == ENROLLMENT_URL))) {

			String authenticateCommand = "";

			// CMP authenticates by sending the challenge password lines and also resets validation
			// usage. authenticateCommand stays empty, so no single authenticate line follows in
			// URL mode.
			if ("cmp".equalsIgnoreCase(this.getEnrollment().getProtocol())) {
				setResponseParser(ResponseParser.AUTHENTICATE);
				addCmpAuthenticateCommands(deltas);
			} else {
				if (this.getEnrollment().isValidateCertificate()) {
					setResponseParser(ResponseParser.AUTHENTICATE);
					// With validateCertificate set, the authenticate command adds
					// allow-untrusted-connection and the parser switches to AUTHENTICATE.
					authenticateCommand = "crypto ca authenticate " + trustpointName + " allow-untrusted-connection " + " nointeractive";

					// Making the authenticate command the mode command places the certificate
					// lines added below under it instead of under the trustpoint.
					setModeCommand(authenticateCommand, ResponseParser.DEFAULT);
				} else {
					authenticateCommand = "crypto ca authenticate " + trustpointName + " nointeractive";

					setModeCommand(authenticateCommand, ResponseParser.DEFAULT);
				}
			}

			if (enrollmentMode == ENROLLMENT_TERMINAL) {

				// The terminal certificate text is sent through the same trim, split and
				// 512-character chunking as the import helpers.
				certText = certText.trim();
				tokenizer = new StringTokenizer(certText, "\r\n");
				while (tokenizer.hasMoreTokens()) {
					String line = tokenizer.nextToken();
					while (line.length() >= 512) {
						String nextLine = line.substring(0, 512);
						line = line.substring(512);
						addLine(deltas, nextLine);
					}
					if (line.length() > 0) {
						addLine(deltas, line);
					}
				}
				// "quit" closes the paste with the QUIT_PROMPT parser, and the handler records
				// whether the device reply contained an error.
				deltas.addElement(new NotifyingLookup(authenticateCommand, "quit", ResponseParser.QUIT_PROMPT, ResponseParser.DEFAULT, new CommandResultHandler()));
			} else if (null != authenticateCommand && !"".equals(authenticateCommand)) {
				// URL mode sends the authenticate command alone, again with a result handler.
				deltas.addElement(new NotifyingLookup(authenticateCommand, ResponseParser.DEFAULT, new CommandResultHandler()));
			}

			setModeCommand(oldModeCommand);

		}

		// Enrollment is appended only when this call added deltas, so a pass with no changes does
		// not trigger re-enrollment.
		if (enrollAfterChange && deltas.size() != oldDeltaCount) {
			deltas.addElement(new NotifyingLookup("crypto ca enroll " + trustpointName + " noconfirm", ResponseParser.DEFAULT, new CommandResultHandler()));
		}
	}

	private void addCmpAuthenticateCommands(Vector deltas) {

		String importCommand = "crypto ca authenticate " + this.getTrustpointName() + " nointeractive";

		// The challenge password text is split and chunked like certificate text, with each piece
		// queued under the authenticate command.
		StringTokenizer tokenizer = new StringTokenizer(this.getEnrollment().getChallengePassword(), "\r\n");
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			while (line.length() >= 512) {
				String nextLine = line.substring(0, 512);
				line = line.substring(512);
				deltas.addElement(new ConfigSetting(importCommand, nextLine, ResponseParser.DEFAULT, null));
			}
			if (line.length() > 0) {
				deltas.addElement(new ConfigSetting(importCommand, line, ResponseParser.DEFAULT, ResponseParser.DEFAULT, null));
			}
		}
		// The closing "quit" uses the AUTHENTICATE parser, unlike the lines before it.
		deltas.addElement(new ConfigSetting(importCommand, "quit", ResponseParser.AUTHENTICATE, null));

		// Usage is reset to SSL_IPSEC, SSL_CLIENT and IPSEC_CLIENT, which is 0x1A (26). This
		// happens after the usage lines of the current pass were already computed.
		this.removeValidationUsage(ALL_USAGE_BITS);
		this.addValidationUsage(SSL_IPSEC_USAGE);
		this.addValidationUsage(SSL_CLIENT_USAGE | IPSEC_CLIENT_USAGE);
	}

	private void addPkcs12ImportCommands(Vector deltas) {
		// The PKCS#12 password is embedded in double quotes; validate rejects passwords that
		// contain quotes or line breaks.
		String importCommand = "crypto ca import " + this.getTrustpointName() + " pkcs12 \"" + pkcs12Password + "\" nointeractive";

		// Unlike the other import paths, this text is not trimmed first, but the tokenizer still
		// drops blank lines.
		StringTokenizer tokenizer = new StringTokenizer(certText, "\r\n");
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			while (line.length() >= 512) {
				String nextLine = line.substring(0, 512);
				line = line.substring(512);
				deltas.addElement(new ConfigSetting(importCommand, nextLine, ResponseParser.DEFAULT, null));
			}
			if (line.length() > 0) {
				deltas.addElement(new ConfigSetting(importCommand, line, ResponseParser.DEFAULT, null));
			}
		}
		deltas.addElement(new ConfigSetting(importCommand, "quit", ResponseParser.DEFAULT, null));

		// This runs before generateDelta compares usage bits, so the reset to 26 is reflected in
		// the validation-usage or client-types line of the same pass.
		this.removeValidationUsage(ALL_USAGE_BITS);
		this.addValidationUsage(SSL_IPSEC_USAGE);
		this.addValidationUsage(SSL_CLIENT_USAGE | IPSEC_CLIENT_USAGE);
	}

	public boolean supportsValidationUsage() {
		return isVersionAtLeast9(this.getFirewall());
	}

	public static boolean isVersionAtLeast9(Firewall fp) {
		// A result of zero or more means the firewall version is at least 9.0.0.
		int result = fp.compareVersionFloat(9f, 0, 0);
		return (result >= 0);
	}

	public boolean getLastCommandSucceeded() {
		return lastCommandSucceeded;
	}

	public void resetModified() {
		// The flag is cleared on this object and every owned child, so the next diff starts clean.
		// resetFlag records that this happened.
		super.resetModified();

		crlRetrival.resetModified();
		urlSettings.resetModified();
		enrollment.resetModified();
		certificateMap.resetModified();
		ocspRules.resetModified();
		cdpRules.resetModified();

		resetFlag = true;
	}

	public void updateReferences() {
		super.updateReferences();

		// The key pair is rebound to the pool's instance with the same label; when the pool lacks
		// the label, the old reference is kept.
		if ((keyPair != null) && this.getFirewall().getKeyPairPool().containsKey(keyPair.getKeyLabel())) {
			keyPair = (CryptoKey) this.getFirewall().getKeyPairPool().get(keyPair.getKeyLabel());
		}

		crlRetrival.updateReferences();
		urlSettings.updateReferences();
		enrollment.updateReferences();
		certificateMap.updateReferences();
		ocspRules.updateReferences();
		cdpRules.updateReferences();
	}

	public Object clone() {
		CaTrustpoint clone = (CaTrustpoint) super.clone();

		// The methods Vector is copied shallowly; each child is cloned and re-owned by the clone,
		// so edits to the copy do not touch this trustpoint's children.
		clone.revocationMethods = (Vector) revocationMethods.clone();
		clone.crlRetrival = (CrlConfig) crlRetrival.clone();
		clone.crlRetrival.setOwner(clone);
		clone.urlSettings = (CertificateIdentity) urlSettings.clone();
		clone.urlSettings.setOwner(clone);
		clone.enrollment = (CaEnrollment) enrollment.clone();
		clone.enrollment.setOwner(clone);
		clone.certificateMap = (KeyedCollection) certificateMap.clone();
		clone.certificateMap.setOwner(clone);
		clone.ocspRules = (CertificateMapRegistry) ocspRules.clone();
		clone.ocspRules.setOwner(clone);
		clone.cdpRules = (CertificateMatchRules) cdpRules.clone();
		clone.cdpRules.setOwner(clone);

		return clone;
	}

	public void dispatch(int type, String objectName, Vector entries) {
		switch (type) {
		case 11: // key pair references
			// Type 11 asks which objects use a key pair. A match is either the same key label, or
			// the default-key name when this trustpoint has no explicit key and
			// hasIdentityCertificate is true.
			if (((keyPair != null) && keyPair.getKeyLabel().equals(objectName)) || ((keyPair == null) && hasIdentityCertificate() && objectName.equals("<Default-RSA-Key>"))) {
				Assignment entry = new Assignment();
				entry.update(this, "trustpoint " + trustpointName);
				entries.add(entry);
			}

			break;
		}
	}

	public ObjectType getKind() {

		return ObjectType.CA_CERTIFICATE;
	}

	public void generateDelta(ConfigObject exemplar, Vector deltas) {
		// Deletes collected during the diff are appended after every other delta.
		Stack deletes = new Stack();
		this.generateDelta(exemplar, deletes, deltas);
		deltas.addAll(deletes);
	}

	class CommandResultHandler implements ResultListener {
		public void onResult(ConfigSetting command, String result) {
			// A reply containing "ERROR:" anywhere counts as a failure; because the field is
			// shared, the last reply handled decides getLastCommandSucceeded.
			if (result.indexOf("ERROR:") != -1) {
				lastCommandSucceeded = false;
			} else {
				lastCommandSucceeded = true;
			}
		}
	}

	public boolean validate(CaTrustpoint tp, ErrorResponse ve, String postMethod, CaTrustpoint firewallTrustPoint) {
		// Checks run in a fixed order, and the first failure records one error entry and returns
		// false. Checks specific to EDIT come first, then the common checks, then the checks
		// specific to ADD.
		boolean status = false;
		if ("EDIT".equals(postMethod)) {

			if (isEmptyString(tp.getTrustpointName())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "is required.");
				return status;
			}

			// On EDIT, the incoming name must match the device's trustpoint exactly, and
			// certificate text is rejected.
			if (!tp.getTrustpointName().equals(firewallTrustPoint.getTrustpointName())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "cannot be edited.");
				return status;
			}

			if (!isEmptyString(tp.getCertText())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "certText", "Certificate" + " " + "not needed.");
				return status;
			}

		}

		// Only "ocsp" or "crl" are accepted, in any case.
		for (String element : (Vector<String>) tp.getRevocationMethods()) {
			if (!element.equalsIgnoreCase("ocsp") && !element.equalsIgnoreCase("crl")) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "revocationMethods", "Invalid " + "revocationMethods" + " " + "must be either ocsp or crl.");
				return status;
			}
		}

		if (hasLineBreak(tp.getTrustpointName())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "cannot contain line breaks.");
			return status;
		}

		if (hasLineBreak(tp.getPassword())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "password", "Invalid" + " " + "password" + " " + "cannot contain line breaks.");
			return status;
		}

		// The PKCS#12 password goes inside a quoted import command, so quotes are refused along
		// with line breaks.
		if (hasLineBreak(tp.pkcs12Password) || ((tp.pkcs12Password != null) && (tp.pkcs12Password.indexOf('"') != -1))) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "pkcs12Password", "Invalid" + " " + "pkcs12Password" + " " + "cannot contain line breaks or quotes.");
			return status;
		}

		if (hasLineBreak(tp.getOcspServerURL())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "ocspServerURL", "Invalid" + " " + "ocspServerURL" + " " + "cannot contain line breaks.");
			return status;
		}

		if (hasLineBreak(tp.getCdpServerURL())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "cdpServerURL", "Invalid" + " " + "cdpServerURL" + " " + "cannot contain line breaks.");
			return status;
		}

		if (tp.getOcspRuleList() != null && tp.getOcspRuleList().size() > 0) {
			for (OcspOverride rule : tp.getOcspRuleList()) {

				if (isEmptyString(rule.getUrl())) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "ocspRules", "Invalid " + "ocspRules.url" + " " + "doesn\'t exist or empty.");
					return status;
				}

				if (!rule.getUrl().startsWith("http://")) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "ocspRules", "Invalid " + "ocspRules.url" + " " + "must begin with http://.");
					return status;
				}

				if (hasLineBreak(rule.getUrl())) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "ocspRules", "Invalid " + "ocspRules.url" + " " + "cannot contain line breaks.");
					return status;
				}

				if (rule.getRank() == -1) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "ocspRules", "Invalid " + "ocspRules.index" + " " + "doesn\'t exist.");
					return status;
				}
				if (!OcspOverride.isValidRank(rule.getRank())) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "ocspRules", "Invalid " + "ocspRules.index" + " " + "must be between 1 to 10000.");
					return status;
				}

			}
		}

		// CDP rules follow the same rules, with the index checked against the OCSP rank range.
		if (tp.getCdpRuleList() != null && tp.getCdpRuleList().size() > 0) {
			for (CertificateMatchRule rule : tp.getCdpRuleList()) {

				if (isEmptyString(rule.getUrl())) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "cdpRules", "Invalid " + "cdpRules.url" + " " + "doesn\'t exist or empty.");
					return status;
				}

				if (!rule.getUrl().startsWith("http://")) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "cdpRules", "Invalid " + "cdpRules.url" + " " + "must begin with http://.");
					return status;
				}

				if (hasLineBreak(rule.getUrl())) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "cdpRules", "Invalid " + "cdpRules.url" + " " + "cannot contain line breaks.");
					return status;
				}

				if (rule.getIndex() == -1) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "cdpRules", "Invalid " + "cdpRules.index" + " " + "doesn\'t exist.");
					return status;
				}

				if (!OcspOverride.isValidRank(rule.getIndex())) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "cdpRules", "Invalid " + "cdpRules.index" + " " + "must be between 1 to 10000.");
					return status;
				}
			}
		}

		// The cache refresh time must be in 1..1440, so 0 and 1441 both fail.
		if ((tp.getCrlRetrival().getCacheRefreshTime() > 1440) || (tp.getCrlRetrival().getCacheRefreshTime() <= 0)) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "cacheRefreshTime", "Invalid" + " " + "cacheRefreshTime" + " " + "must be between 1 to 1440.");
			return status;
		}

		if ((!isEmptyString(tp.getOcspServerURL())) && (!tp.getOcspServerURL().startsWith("http://"))) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "ocspServerURL", "Invalid" + " " + "ocspServerURL" + " " + "must begin with http://.");
			return status;
		}

		if ((!isEmptyString(tp.getCdpServerURL())) && (!tp.getCdpServerURL().startsWith("http://"))) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "cdpServerURL", "Invalid" + " " + "cdpServerURL" + " " + "must begin with http://.");
			return status;
		}

		if ((!isEmptyString(tp.getOcspInterfaceName())) && (MainFrameController.currentDevice().getInterfaceByKey(this.getOcspInterfaceName()) == null)) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "ocspInterfaceName", "Invalid interface name.");
			return status;
		}

		// Any non-empty CDP interface name, and any non-empty OCSP or CDP interface URL below, is
		// reported as an error.
		if ((!isEmptyString(tp.getCdpInterfaceName()))) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "cdpInterfaceName", "Invalid interface name.");
			return status;
		}

		if ((!isEmptyString(tp.getOcspInterfaceURL()))) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "ocspInterfaceURL", "Invalid interface" + " " + "ocspServerURL" + " " + "must begin with http://.");
			return status;
		}

		if ((!isEmptyString(tp.getCdpInterfaceURL()))) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "cdpInterfaceURL", "Invalid interface" + " " + "cdpServerURL" + " " + "must begin with http://.");
			return status;
		}

		// Static URLs are allowed only when static URL configuration is enabled, and revocation
		// methods only when revocation checking is on.
		if ((!tp.getCrlRetrival().isEnableStaticURLConf()) && (!tp.getCrlRetrival().getStaticUrls().isEmpty())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "enableStaticURLConf", "Invalid. Please enable" + " " + "enableStaticURLConf" + " " + "and provide staticURLs.");
			return status;
		}

		if ((!tp.getRevocationCheck()) && (!tp.getRevocationMethods().isEmpty())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "revocationCheck", "Invalid. Please enable" + " " + "revocationCheck" + " " + "and provide revocationMethods.");
			return status;
		}

		for (String element : tp.getCrlRetrival().getStaticUrls()) {
			if (hasLineBreak(element)) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "staticURLs", "Invalid" + " " + "staticURLs" + " " + "cannot contain line breaks.");
				return status;
			}
			if (!element.startsWith("http://")) {
				if (!element.startsWith("ldap://")) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "staticURLs", "Invalid" + " " + "staticURLs" + " " + "must begin with either http:// or ldap://.");
					return status;
				}
			}
		}

		if ((tp.getRevocationCheck()) && (tp.getRevocationMethods().isEmpty()) && (!this.getIgnoreRevocationCheckErrors())) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "revocationCheck", "You should either provide atleast one" + " " + "revocationMethods" + " " + "or enable" + " " + "ignoreRevocationCheckErrors" + ".");
			return status;
		}

		// At least one CRL source, the distribution point or static URLs, must be enabled.
		if ((tp.getCrlRetrival().isEnableStaticURLConf() == false) && (tp.getCrlRetrival().isEnableCRLDistributionPoint() == false)) {
			ve.addErrorEntry("Error", "INVALID-INPUT", "crlRetrival", "please enable either enableCRLDistributionPoint or enableStaticURLConf");
			return status;
		}

		if (tp.getCrlRetrival().isEnableLDAP()) {
			if (!tp.getCrlRetrival().getLdapParameters().validate(ve, postMethod)) {
				return status;
			}
		} else {
			// With LDAP off, any LDAP name, password, server or non-default port counts as an
			// error.
			LdapParameters params = tp.getCrlRetrival().getLdapParameters();
			if (!isEmptyString(params.getName()) || !isEmptyString(params.getPassword()) || !isEmptyString(params.getDefaultServerName()) || (params.getDefaultPort() != LdapParameters.defaultPort)) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "ldapParameters", "enableLDAP is disabled. please enable and provide ldapParameters.");
				return status;
			}
		}

		if ("ADD".equals(postMethod)) {

			if (isEmptyString(tp.getTrustpointName())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "is required cannot be empty.");
				return status;
			}

			// The name must not already be a key in the device object cache.
			if (MainFrameController.currentDevice().getObjectCache().containsKey(tp.getTrustpointName())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "already exist.");
				return status;
			}

			if (tp.getTrustpointName().contains(" ")) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "cannot contain space characters.");
				return status;
			}

			// Names of 65 characters or more are rejected, so 64 is the longest accepted.
			if (tp.getTrustpointName().length() >= 65) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName" + " " + "must contain less than 65 characters.");
				return status;
			}

			// The retry count and retry period are turned into strings and checked by the
			// CaEnrollment validators, where any non-zero result means failure.
			if (CaEnrollment.validateRetryCount(Integer.toString(tp.getEnrollment().getRetryCount())) != 0) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "retryCount", "Invalid" + " " + "retryCount" + " " + "must be between 0 to 100.");
				return status;
			}

			if (CaEnrollment.validateRetryPeriod(Integer.toString(tp.getEnrollment().getRetryPeriod())) != 0) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "retryPeriod", "Invalid" + " " + "retryPeriod" + " " + "must be between 1 to 60.");
				return status;
			}

			//both certificate and enrollment url empty is not allowed, but both non empty is not allowed too
			if (isEmptyString(this.getEnrollment().getUrl()) && isEmptyString(this.getCertText())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", null, "Provide any one either valid certText or valid enrollment url to install certificate." + " Both empty is not allowed");
				return status;
			}
			if (!isEmptyString(this.getEnrollment().getUrl()) && !isEmptyString(this.getCertText())) {
				ve.addErrorEntry("Error", "INVALID-INPUT", null, "Both certText and enrollment url to install certificate is not allowed." + " One empty and another non empty is allowed");
				return status;
			}

			//If enrollment URL is specified, it must be a valid URL
			if (isEmptyString(this.getCertText()) && !isEmptyString(this.getEnrollment().getUrl())) {
				// Each whitespace-separated URL in the enrollment field must pass
				// hasValidEnrollmentUrls.
				if (!hasValidEnrollmentUrls()) {
					ve.addErrorEntry("Error", "INVALID-INPUT", "enrollment", "Invalid enrollment URL.");
					return status;
				}
			}

			// A named enrollment interface must exist on the current device.
			if (!isEmptyString(this.getEnrollment().getInterfaceName()) && MainFrameController.currentDevice().getInterfaceByKey(this.getEnrollment().getInterfaceName()) == null) {
				ve.addErrorEntry("Error", "INVALID-INPUT", "interface", "Invalid interface name.");
				return status;
			}

		}

		status = true;
		return status;
	}

	private static boolean hasLineBreak(String value) {
		// A null value counts as having no line break; either CR or LF alone is enough to fail.
		return (value != null) && ((value.indexOf('\r') != -1) || (value.indexOf('\n') != -1));
	}

	public boolean hasValidEnrollmentUrls() {
		// Each whitespace-separated token must be http or https followed by non-space characters,
		// in any case. A URL made only of whitespace yields no tokens and passes.
		Pattern pattern = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);
		StringTokenizer tokenizer = new StringTokenizer(this.getEnrollment().getUrl());
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			Matcher matcher = pattern.matcher(line);
			if (!matcher.find()) {
				return false;
			}
		}
		return true;
	}
}
