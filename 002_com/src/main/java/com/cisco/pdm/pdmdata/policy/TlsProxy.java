/*
 * Holds one TLS proxy definition (name, server and client trust points, LDC issuer and key pair,
 * client and server cipher lists, and client authentication and clear-text flags) that is read and
 * written as JSON through the annotated fields and accessors. validate checks a REST request
 * against the device's proxy list, trust point cache and key pairs, and stops at the first error
 * it records. generateDelta compares this object with a previous copy and appends the CLI lines
 * that turn one into the other, entering tls-proxy mode first; generateDelete removes the proxy.
 * Most setters call setModified when they store a value.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.CryptoKeyPair;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.vpn.CaServer;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.ipcalc.net.MessageCodes;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Fixes the key order of the JSON form; "kind" comes from getKindForRestApi and "enabledLDCIssuer"
 * from the annotated accessor pair.
 */
@JsonPropertyOrder({ "kind", "selfLink", "tlsProxyName", "serverTrustpoint", "enableClientAuthentication",
		"clientTrustpoint", "enabledLDCIssuer", "ldcIssuer", "ldcKeypair", "encryptionAlgorithms" })
public class TlsProxy extends AbstractDMObject implements MessageCodes {

	public static final String ALG_NULL_SHA1 = "null-sha1";
	public static final String ALG_DES_SHA1 = "des-sha1";
	public static final String ALG_3DES_SHA1 = "3des-sha1";
	public static final String ALG_AES128_SHA1 = "aes128-sha1";
	public static final String ALG_AES256_SHA1 = "aes256-sha1";
	public static final String ALG_RC4_SHA1 = "rc4-sha1";
	public static final String ALG_AES128_SHA256 = "aes128-sha256";
	public static final String ALG_AES256_SHA384 = "aes256-sha384";
	public final static String LOCAL_CA_SERVER = "LOCAL-CA-SERVER";
	// Start of the server cipher-suite command built in generateDelta, trailing space included.
	private static final String CIPHER_SUITE_PREFIX="server cipher-suite ";

	@JsonProperty(value = "tlsProxyName", required = true)
	private String tlsProxyName;

	@JsonProperty(value = "serverTrustpoint", required = true)
	private String serverTrustpoint;

	@JsonProperty("clientTrustpoint")
	private String clientTrustpoint;

	@JsonProperty("ldcIssuer")
	private String ldcIssuer;

	@JsonProperty("ldcKeypair")
	private String ldcKeypair;

	// Defaults to true; generateDelta also uses true as the previous value when there is no
	// previous config, matching this default.
	@JsonProperty("enableClientAuthentication")
	private boolean enableClientAuthentication = true;

	// Client cipher-suite names in order, emitted space-separated on one client cipher-suite line.
	private Vector encryptionAlgorithms = new Vector(5);
	private Vector<String> serverCipherSuites = new Vector<String>(5);

	private boolean clientClearText = false;

	@JsonProperty("enabledLDCIssuer")
	private boolean enabledLdcIssuer = false;

	CaServer parentRef;

	// Filled lazily by getSupportedEncryptionAlgorithms and shared by every instance; validate
	// checks each chosen algorithm against it.
	public static Vector supportedEncryptionAlgorithms = new Vector(5);

	public static Vector<String> defaultEncryptionAlgorithms = new Vector<String>(5);

	public TlsProxy() {
		this(null);
	}

	public TlsProxy(String tlsProxyName) {
		// Every instance starts with the TLS proxy response parser, including those made by the
		// no-argument constructor.
		this.tlsProxyName = tlsProxyName;
		this.setResponseParser(LineFilter.TLS_PROXY_PARSER);
	}

	@Override
	public String getObjectKey() {
		return tlsProxyName;
	}

	@Override
	public String toString() {
		return tlsProxyName;
	}

	@Override
	public boolean equals(Object o) {
		if ((o != null) && (o instanceof TlsProxy)) {
			TlsProxy tlsProxy = (TlsProxy) o;

			if (this.clientClearText != tlsProxy.clientClearText)
				return false;

			if (!this.getTlsProxyName().equals(tlsProxy.getTlsProxyName()))
				return false;

			if (!equalsNullable(this.serverTrustpoint, tlsProxy.getServerTrustpoint()))
				return false;

			if (!equalsNullable(this.clientTrustpoint, tlsProxy.getClientTrustpoint()))
				return false;

			if (!equalsNullable(this.ldcIssuer, tlsProxy.getLdcIssuer()))
				return false;

			if (!equalsNullable(this.ldcKeypair, tlsProxy.getLdcKeypair()))
				return false;

			if (!equalsNullable(this.encryptionAlgorithms, tlsProxy.getEncryptionAlgorithms()))
				return false;

			if (this.enableClientAuthentication != tlsProxy.getEnableClientAuthentication())
				return false;

			if (!equalsNullable(this.serverCipherSuites, tlsProxy.getServerCipherSuites()))
				return false;

			return true; // equal
		} else {
			return false;
		}

	}

	/**
	 * Clones this object together with its encryption algorithm list.
	 */
	@Override
	public final Object clone() {
		TlsProxy tlsProxyObj = (TlsProxy) super.clone();
		// Gives the clone its own copy of the client cipher list, so changing one object's list
		// leaves the other's unchanged.
		tlsProxyObj.encryptionAlgorithms = (Vector) this.encryptionAlgorithms.clone();
		return tlsProxyObj;
	}

	@Override
	public void generateDelete(Vector results) {
		// Clears the mode command before adding the top-level no tls-proxy line.
		this.setModeCommand(null);
		addLineDelta(results, "no tls-proxy " + tlsProxyName);
	}

	// Generates CLI commands to modify the tls-proxy from initialConfig
	@Override
	public void generateDelta(AbstractDMObject initialConfig, Vector<CliCommand> results) {
		// A null initial config means the proxy is new; any other non-TlsProxy type is rejected.
		if ((initialConfig != null) && !(initialConfig instanceof TlsProxy)) {
			throw new IllegalArgumentException();
		}

		// prev contains initial config
		TlsProxy prevTlsProxy = (TlsProxy) initialConfig;

		// Leave phone-proxy mode before entering tls-proxy mode
		if (results.size() > 0) {
			// If the last queued command is not itself an exit and belongs to a phone-proxy group,
			// an exit is added with no mode command, so the tls-proxy line that follows starts
			// outside that group.
			CliCommand lastCommand = results.lastElement();

			if (-1 == lastCommand.getVisibleCommand().toString().indexOf("exit")) {
				if (lastCommand.getGroup() != null) {
					if (-1 != lastCommand.getGroup().indexOf("phone-proxy")) {
						this.setModeCommand(null);
						addLineDelta(results, "exit");
					}

				}

			}
		}

		// Outside direct command mode the tls-proxy line is set as the mode command instead of
		// being emitted; in direct mode it is added as a line of its own.
		if (!Log.isDirectCommandMode()) {
			this.setModeCommand("tls-proxy  " + tlsProxyName);
		} else {
			addLineDelta(results, "tls-proxy  " + tlsProxyName);
		}

		// server tp
		if (null == this.serverTrustpoint)
			addValueDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.serverTrustpoint : ""), null,
					"server trust-point "
							+ (serverTrustpoint != null ? serverTrustpoint
									: (null != prevTlsProxy ? prevTlsProxy.serverTrustpoint : "")));
		else
			addValueDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.serverTrustpoint : ""), serverTrustpoint,
					"server trust-point "
							+ (serverTrustpoint != null ? serverTrustpoint
									: (null != prevTlsProxy ? prevTlsProxy.serverTrustpoint : "")));

		// Removing clear-text is emitted before the client trust point line, while enabling it
		// comes after the cipher list.
		if (prevTlsProxy != null) {
			if (prevTlsProxy.clientClearText && !this.clientClearText) {
				addLineDelta(results, "no client clear-text");
			}
		}

		// client tp
		if (null == this.clientTrustpoint)
			addValueDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.clientTrustpoint : ""), null,
					"client trust-point "
							+ (clientTrustpoint != null ? clientTrustpoint
									: (null != prevTlsProxy ? prevTlsProxy.clientTrustpoint : "")));
		else
			addValueDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.clientTrustpoint : ""), clientTrustpoint,
					"client trust-point "
							+ (clientTrustpoint != null ? clientTrustpoint
									: (null != prevTlsProxy ? prevTlsProxy.clientTrustpoint : "")));

		// Each value delta passes the previous value (or "" for a new proxy) and the current
		// value. The command text uses the current value and falls back to the previous one when
		// the current value is null, e.g. ldcIssuer null with previous "A" gives "client ldc
		// issuer A".
		addValueDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.ldcIssuer : ""), ldcIssuer,
				"client ldc issuer "
						+ (ldcIssuer != null ? ldcIssuer : (null != prevTlsProxy ? prevTlsProxy.ldcIssuer : "")));

		addValueDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.ldcKeypair : ""), ldcKeypair,
				"client ldc key-pair "
						+ (ldcKeypair != null ? ldcKeypair : (null != prevTlsProxy ? prevTlsProxy.ldcKeypair : "")));

		// Both cipher lists are compared as joined strings, so a reorder counts as a change: [a,
		// b] becomes "a b" and [b, a] becomes "b a".
		addValueDeltaSimple(results, (null != prevTlsProxy ? joinCipherSuites(prevTlsProxy.encryptionAlgorithms) : ""),
				joinCipherSuites(encryptionAlgorithms), "client cipher-suite " + joinCipherSuites(encryptionAlgorithms));

		// Adds client clear-text only when it is newly on, either for a new proxy or for one that
		// had it off.
		if (prevTlsProxy == null || !prevTlsProxy.clientClearText) {
			if (this.clientClearText) {
				addLineDelta(results, "client clear-text");
			}
		}

		// A new proxy is compared against true, the field's default.
		addFlagDeltaSimple(results, (null != prevTlsProxy ? prevTlsProxy.enableClientAuthentication : true),
				enableClientAuthentication, "server authenticate-client");

		// The server cipher-suite line is only considered when the device reports capability 392.
		if (AsdmMainWindow.getFirePowerDevice().hasCapability(392)) {
			addValueDeltaSimple(results,
					(null != prevTlsProxy ? joinCipherSuites(prevTlsProxy.serverCipherSuites) : ""),
					joinCipherSuites(serverCipherSuites), CIPHER_SUITE_PREFIX + joinCipherSuites(serverCipherSuites));
		}

	}

	// Joins the elements with single spaces and no trailing space; an empty vector gives "" and
	// each element must be a String.
	private String joinCipherSuites(Vector strings) {
		StringBuffer temp = new StringBuffer("");
		int length = strings.size();

		for (int j = 0; j < length; j++) {
			temp.append((String) strings.elementAt(j));
			if (j < (length - 1))
				temp.append(" ");
		}

		return temp.toString();
	}

	@JsonProperty("enabledLDCIssuer")
	public boolean getEnabledLdcIssuer() {
		// Reports true exactly when the issuer is non-empty, whatever the stored flag; e.g. issuer
		// "" gives false even after setEnabledLdcIssuer(true).
		if (this.getLdcIssuer() == null || this.getLdcIssuer().isEmpty()) {
			return false;
		}
		return this.getLdcIssuer() != null ? true : enabledLdcIssuer;
	}

	@JsonProperty("enabledLDCIssuer")
	public void setEnabledLdcIssuer(boolean enabledLdcIssuer) {
		// Disabling sets the issuer and key pair to empty strings, which marks the object modified
		// through their setters; enabling only sets the flag read by validate.
		if (enabledLdcIssuer == false) {
			this.setLdcIssuer("");
			this.setLdcKeypair("");
		} else {
			this.enabledLdcIssuer = enabledLdcIssuer;
		}
	}

	// Raw stored flag; validate reads this rather than getEnabledLdcIssuer.
	public boolean getEnabledLdcIssuerFlag() {
		return enabledLdcIssuer;
	}

	// Setters

	public void setTlsProxyName(String tlsProxyName) {
		this.tlsProxyName = tlsProxyName;
		setModified();
	}

	public void setLdcIssuer(String ldcIssuer) {
		this.ldcIssuer = ldcIssuer;
		setModified();
	}

	public void setLdcKeypair(String ldcKeypair) {
		this.ldcKeypair = ldcKeypair;
		setModified();
	}

	public void setServerTrustpoint(String serverTrustpoint) {
		this.serverTrustpoint = serverTrustpoint;
		setModified();
	}

	public void setClientTrustpoint(String clientTrustpoint) {
		this.clientTrustpoint = clientTrustpoint;
		setModified();
	}

	@JsonProperty("encryptionAlgorithms")
	public void setEncryptionAlgorithms(Vector encryptionAlgorithms) {
		// Replaces the list reference only on a change, so an equal list does not mark the object
		// modified.
		if (!equalsNullable(this.encryptionAlgorithms, encryptionAlgorithms)) {
			this.encryptionAlgorithms = encryptionAlgorithms;
			setModified();
		}
	}

	// Getters

	public String getTlsProxyName() {
		return tlsProxyName;
	}

	public String getLdcIssuer() {
		return ldcIssuer;
	}

	public String getLdcKeypair() {
		return ldcKeypair;
	}

	public String getServerTrustpoint() {
		return serverTrustpoint;
	}

	public String getClientTrustpoint() {
		return clientTrustpoint;
	}

	@JsonProperty("encryptionAlgorithms")
	public Vector getEncryptionAlgorithms() {
		return encryptionAlgorithms;
	}

	public void setServerCipherSuites(Vector serverCipherSuites) {
		if (!equalsNullable(this.serverCipherSuites, serverCipherSuites)) {
			this.serverCipherSuites = serverCipherSuites;
			setModified();
		}
	}

	public Vector getServerCipherSuites() {
		return serverCipherSuites;
	}

	public static Vector getSupportedEncryptionAlgorithms() {
		// Built on the first call only: five SHA-1 suites, plus two SHA-2 suites if capability 378
		// is present at that moment; later calls return the same vector unchanged.
		if (supportedEncryptionAlgorithms.size() == 0) {
			supportedEncryptionAlgorithms.add(ALG_AES256_SHA1);
			supportedEncryptionAlgorithms.add(ALG_AES128_SHA1);
			supportedEncryptionAlgorithms.add(ALG_3DES_SHA1);
			supportedEncryptionAlgorithms.add(ALG_DES_SHA1);
			supportedEncryptionAlgorithms.add(ALG_RC4_SHA1);

			if (AsdmMainWindow.getFirePowerDevice().hasCapability(378)) {
				supportedEncryptionAlgorithms.add(ALG_AES256_SHA384);
				supportedEncryptionAlgorithms.add(ALG_AES128_SHA256);
			}
		}

		return supportedEncryptionAlgorithms;
	}

	public static Vector getDefaultEncryptionAlgorithms() {
		// Holds the same five SHA-1 suites as the base supported list and is filled once, on the
		// first call.
		if (defaultEncryptionAlgorithms.size() == 0) {
			defaultEncryptionAlgorithms.add(ALG_AES256_SHA1);
			defaultEncryptionAlgorithms.add(ALG_AES128_SHA1);
			defaultEncryptionAlgorithms.add(ALG_3DES_SHA1);
			defaultEncryptionAlgorithms.add(ALG_DES_SHA1);
			defaultEncryptionAlgorithms.add(ALG_RC4_SHA1);
		}

		return defaultEncryptionAlgorithms;
	}

	public void setEnableClientAuthentication(boolean enableClientAuthentication) {
		this.enableClientAuthentication = enableClientAuthentication;
	}

	public boolean getEnableClientAuthentication() {
		return this.enableClientAuthentication;
	}

	public boolean getClientClearText() {
		return this.clientClearText;
	}

	public void setClientClearText(boolean isEnabled) {
		if (this.clientClearText != isEnabled) {
			this.clientClearText = isEnabled;
			setModified();
		}
	}

	@Override
	public void dispatch(int type, String ref, Vector knownReferences) {
		// For type 22 a single Assignment naming this proxy is added when ref equals the server
		// trust point; any other type adds nothing.
		switch (type) {
		case 22: {
			// References to a CA trustpoint
			if ((serverTrustpoint != null) && serverTrustpoint.equals(ref)) {
				Assignment ce = new Assignment();
				ce.setReferrer(this, "TLS Proxy");
				knownReferences.add(ce);
			}
		}
			break;

		default:
			break;
		}
	}

	// REST related
	@Override
	public ObjectKind getKind() {
		return ObjectKind.TLS_PROXY_ENTRY;
	}

	@Override
	@JsonProperty("kind")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getKindForRestApi() {
		// UNKNOWN yields null so the kind key is omitted; embedded or abstract kinds give the bare
		// name, others get the "object#" prefix.
		if (getKind() == ObjectKind.UNKNOWN)
			return null;
		if (getKind().isEmbedded() || getKind().isAbstract())
			return getKind().getKindName();
		else
			return "object#" + getKind().getKindName();
	}

	// The kind is fixed; incoming values are ignored.
	@Override
	@JsonProperty("kind")
	public void setKindForRestApi(String kind) {
	}

	// Returns false at the first failed check after adding exactly one message to vErr, and true
	// if every check passes. EDIT needs a non-null existingConfig; other operations ignore it.
	public boolean validate(ErrorResponse vErr, String operation, TlsProxy existingConfig) {

		// Validate tlsProxy
		if (this.getTlsProxyName() == null) {
			vErr.addMessage("Error", "INVALID-INPUT", "tlsProxyName",
					"tlsProxyName is required.");
			return false;
		} else if (this.getTlsProxyName().isEmpty()) {
			vErr.addMessage("Error", "INVALID-INPUT", "tlsProxyName",
					"tlsProxyName cannot be empty.");
			return false;
		} else if (this.getTlsProxyName().length() >= 64) {
			// Names of 63 characters pass; 64 or more are rejected here.
			vErr.addMessage("Error", "INVALID-INPUT", "tlsProxyName",
					"tlsProxyName must contain less than 64 characters.");
			return false;
		} else if ("ADD".equals(operation)) {
			// ADD fails when the device's proxy list already holds this name.
			if (AsdmMainWindow.getFirePowerDevice().getProxyConfig().getTlsProxies().get(tlsProxyName) != null) {
				vErr.addMessage("Error", "INVALID-INPUT", null,
						"tlsProxyName '" + this.getTlsProxyName() + "' already exists.");
				return false;
			}
		} else if ("EDIT".equals(operation)) {
			// EDIT forbids renaming: the name must equal the existing config's.
			if (!existingConfig.getTlsProxyName().equals(this.getTlsProxyName())) {
				vErr.addMessage("Error", "NAME-NOT-EDITABLE", "tlsProxyName",
						"tlsProxyName is not editable.");
				return false;
			}
		}

		// Validate input
		if (this.getServerTrustpoint() != null && this.getServerTrustpoint().isEmpty()) {
			// A null trust point is allowed, but an empty string is not.
			vErr.addMessage("Error", "INVALID-TLS-PROXY-SERVER-NAME", "serverTrustpoint",
					"serverTrustpoint cannot be empty.");
			return false;
		}

		if (this.getClientTrustpoint() != null && this.getClientTrustpoint().isEmpty()) {
			vErr.addMessage("Error", "INVALID", "clientTrustpoint",
					"clientTrustpoint cannot be empty.");
			return false;
		}

		CaTrustpoint ctf = null;

		TrustpointRegistry tpr = AsdmMainWindow.getFirePowerDevice().getObjectCache();
		// Existence and enrollment checks for both trust points run only when the object cache is
		// available; without it any non-empty name passes.
		if (null != tpr) {
			// Validate serverTrustpoint
			if (this.getServerTrustpoint() != null) {
				ctf = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getObjectCache().get(this.getServerTrustpoint());

				if (ctf == null) {
					vErr.addMessage("Error", "INVALID-INPUT", "serverTrustpoint",
							"serverTrustpoint '" + this.getServerTrustpoint() + "' does not exist.");
					return false;
				} else {
					// A trust point counts as enrolled when findEnrolledCertificate finds a
					// certificate in any of its four categories.
					if ((ctf != null) && (findEnrolledCertificate(ctf) == null)) {
						vErr.addMessage("Error", "INVALID-INPUT", "serverTrustpoint",
								"serverTrustpoint '" + this.getServerTrustpoint()
										+ "'not enrolled. Please enroll trustpoint and try again");
						return false;
					}
				}
			}

			// Validate clientTrustpoint
			if (this.getClientTrustpoint() != null) {
				ctf = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getObjectCache().get(this.getClientTrustpoint());

				if (ctf == null) {
					vErr.addMessage("Error", "INVALID-INPUT", "clientTrustpoint",
							"clientTrustpoint '" + this.getClientTrustpoint() + "' does not exist.");
					return false;
				} else {
					if ((ctf != null) && (findEnrolledCertificate(ctf) == null)) {
						vErr.addMessage("Error", "INVALID-INPUT", "clientTrustpoint",
								"clientTrustpoint '" + this.getClientTrustpoint()
										+ "'not enrolled. Please enroll trustpoint and try again");
						return false;
					}
				}
			}
		}

		// Validate LDC issuer and key pair
		if (this.getEnabledLdcIssuerFlag()) {
			if (this.getLdcIssuer() == null) {
				vErr.addMessage("Error", "INVALID-TLS-LDC-ISSUER", null,
						"ldcIssuer is required.");
				return false;
			} else if (this.getLdcIssuer().isEmpty()) {
				vErr.addMessage("Error", "INVALID-TLS-LDC-ISSUER", "ldcIssuer",
						"ldcIssuer cannot be empty.");
				return false;
			} else {
				// The issuer is looked up only when there is a cache; without one any non-empty
				// issuer passes here.
				ctf = (null != tpr) ? (CaTrustpoint) tpr.get(this.getLdcIssuer()) : null;
				if (tpr != null) {
					if (ctf == null) {
						vErr.addMessage("Error", "INVALID-INPUT", "ldcIssuer",
								"ldcIssuer '" + this.getLdcIssuer() + "' does not exist.");
						return false;
					} else {
						if ((ctf != null) && (findEnrolledCertificate(ctf) == null)) {
							vErr.addMessage("Error", "INVALID-INPUT", "ldcIssuer",
									"ldcIssuer '" + this.getLdcIssuer()
											+ "'not enrolled. Please enroll trustpoint and try again");
							return false;
						}
					}
				}
			}

			if (this.getLdcKeypair() == null) {
				vErr.addMessage("Error", "INVALID-KEY-PAIR", null,
						"ldcKeypair is required.");
				return false;
			} else if (this.getLdcKeypair().isEmpty()) {
				vErr.addMessage("Error", "INVALID-KEY-PAIR", "ldcKeypair",
						"ldcKeypair cannot be empty.");
				return false;
			} else {
				// Key pair names are collected from listKeyPairs; if that returns null, the key
				// pair name is not checked.
				List listKps = CryptoKeyPair.listKeyPairs();
				List<String> kpsNames = new ArrayList();
				if ((this.getLdcKeypair() != null) && (listKps != null)) {
					for (Iterator it = listKps.iterator(); it.hasNext();) {
						CryptoKeyPair kp = (CryptoKeyPair) it.next();
						kpsNames.add(kp.getName());
					}

					if (kpsNames != null && !kpsNames.contains(this.getLdcKeypair())) {
						vErr.addMessage("Error", "INVALID-KEY-PAIR",
								"ldcKeypair", "ldcKeypair '" + this.getLdcKeypair() + "' does not exist.");
						return false;
					}
				}
			}

		} else if ((this.getLdcIssuer() != null && !this.getLdcIssuer().trim().isEmpty())
				|| (this.getLdcKeypair() != null && !this.getLdcKeypair().trim().isEmpty())) {
			// With the flag off, a non-blank issuer or key pair is rejected; empty or
			// whitespace-only values pass.
			vErr.addMessage("Error", "INVALID-INPUT", "enabledLDCIssuer",
					"EnabledLDCIssuer is disabled. You must enable enabledLDCIssuer as part of configuring ldcIssuer.");
			return false;
		}

		// Each chosen algorithm must be in the supported list, which may first be filled here with
		// capability-dependent entries.
		if (this.getEncryptionAlgorithms() != null) {
			Vector vector = this.getEncryptionAlgorithms();
			Vector encAlgorithms = TlsProxy.getSupportedEncryptionAlgorithms();
			Iterator it = vector.iterator();
			while (it.hasNext()) {
				String str = (String) it.next();
				if (encAlgorithms != null && !encAlgorithms.contains(str)) {
					vErr.addMessage("Error", "INVALID-ALGORITHMS", "encryptionAlgorithms",
							"encryptionAlgorithm '" + str + "' does not exist.");
					return false;
				}
			}
		}

		return true;
	}

	// Tries the certificate categories in a fixed order and returns the first found, or null if
	// there is none; e.g. a trust point holding only an Identity Signature certificate returns
	// that one after three misses.
	static public CaCertificate findEnrolledCertificate(CaTrustpoint tp) {
		CaCertificate crt = tp.getCertificate("Self Enrolled");
		if (crt == null)
			crt = tp.getCertificate("Identity General");
		if (crt == null)
			crt = tp.getCertificate("Identity Encryption");
		if (crt == null)
			crt = tp.getCertificate("Identity Signature");
		return crt;
	}

}
