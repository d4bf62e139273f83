/*
 * Holds one trustpoint's certificate-enrollment settings and turns them into device CLI lines. The
 * settings are the URL, protocol, retry timing, interface, auto-enroll options, EST credentials
 * and CMP secret or signing certificate. Setters store a value and call setModified only when it
 * differs from the current one. generateDelta compares this object with a previous copy, or with
 * defaults when there is none, and writes lines under the owning trustpoint's mode. generateDelete
 * writes the matching no-forms. Static validate methods check raw UI text and return 0 on success
 * or a nonzero code, and buildEnrollCommand builds the one-off enroll command rather than
 * configuration.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.cert.ui.TrustpointAdvancedController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Stack;
import java.util.Vector;

/**
 * Jackson skips objectId and selfLink and writes kind, interface, url, retryPeriod and retryCount
 * first, in that order.
 */
@JsonIgnoreProperties({ "objectId", "selfLink" })
@JsonPropertyOrder({ "kind", "interface", "url", "retryPeriod", "retryCount" })
public class CaEnrollment extends ConfigObject {
	// These defaults seed new objects and serve as the baseline in generateDelta and
	// generateDelete, so a retry value equal to its default produces no retry line in either.
	public static int DEFAULT_RETRY_COUNT = 0;
	public static int DEFAULT_RETRY_PERIOD = 1;
	public static int MAX_RETRY_COUNT_LIMIT = 70;
	private String protocol = "";
	public static final String NONE_VALUE = "--NONE--";
	private int retryCount = DEFAULT_RETRY_COUNT;
	private int retryPeriod = DEFAULT_RETRY_PERIOD;
	private String url = "";
	private String interfaceName = "";
	private int autoEnrollDays;
	private boolean autoRegenerate;
	private String sharedSecret = "";
	private String signingCertificate = "";
	private String challengePassword = "";
	private boolean regenerate;
	private int keySize;
	private String keyPairName;
	// Key sizes are offered as text, elliptic-curve and RSA sizes kept in separate lists.
	public static final String[] EC_KEY_SIZES = new String[] { "256", "384", "521" };
	public static final String[] RSA_KEY_SIZES = new String[] { "512", "768", "1024", "2048", "4096" };
	public boolean autoEnroll = false;
	public boolean validateCertificate = false;
	private String estUsername = "";
	private String estPassword = "";
	public static final int MIN_LENGTH = 1;
	// validateHttpsUrl rejects a length of 477 or more, so the longest accepted URL has 476
	// characters.
	public static final int MAX_URL_LENGTH = 477;
	private boolean verifyCertificate = false;
	private boolean trackChanges = false;

	public CaEnrollment() {
	}

	public CaEnrollment(ConfigObject parent) {
		super(parent);
	}

	// Returns 2 for empty text, 0 for a count from 0 to 100 and 16 otherwise; for example "101"
	// gives 16. Text that is not a whole number makes parseInt throw NumberFormatException, since
	// the text is not trimmed.
	public static int validateRetryCount(String retryCount) {
		if (isEmptyString(retryCount)) {
			return 2;
		}
		return Integer.parseInt(retryCount) >= 0 && Integer.parseInt(retryCount) <= 100 ? 0
				: 16;
	}

	// Accepts 10 to 99 days, the same range addAutoEnrollCommands needs before it writes a day
	// count; "9" gives 16 and empty text gives 2.
	public static int validateAutoEnrollDays(String autoEnrollDays) {
		if (isEmptyString(autoEnrollDays)) {
			return 2;
		}
		return Integer.parseInt(autoEnrollDays) >= 10 && Integer.parseInt(autoEnrollDays) <= 99 ? 0
				: 16;
	}

	// Trims first, so " 3 " becomes 3; null or non-numeric text throws rather than leaving the
	// count unchanged.
	public void setRetryCountFromString(String retrycount) {
		int rc = Integer.parseInt(retrycount.trim());
		setRetryCount(rc);
	}

	@JsonProperty("retryCount")
	public void setRetryCount(int retryCount) {
		// Returning early keeps setModified from firing when the count is set to its current
		// value.
		if (retryCount == this.retryCount)
			return;
		this.retryCount = retryCount;
		setModified();
	}

	@JsonProperty("retryCount")
	public int getRetryCount() {
		return retryCount;
	}

	// Accepts a period from 1 to 60; "0" and "61" both give 16.
	public static int validateRetryPeriod(String retryPeriod) {
		if (isEmptyString(retryPeriod)) {
			return 2;
		}
		return Integer.parseInt(retryPeriod) >= 1 && Integer.parseInt(retryPeriod) <= 60 ? 0
				: 16;
	}

	public void setRetryPeriodFromString(String retryperiod) {
		int rp = Integer.parseInt(retryperiod.trim());
		setRetryPeriod(rp);
	}

	@JsonProperty("retryPeriod")
	public void setRetryPeriod(int retryPeriod) {
		if (retryPeriod == this.retryPeriod)
			return;
		this.retryPeriod = retryPeriod;
		setModified();
	}

	@JsonProperty("retryPeriod")
	public int getRetryPeriod() {
		return retryPeriod;
	}

	public static int validateHttpUrl(String url) {
		if (isEmptyString(url)) {
			return 2;
		}
		if (!url.startsWith("http://")) {
			return 18;
		}
		if (url.trim().equals("http://")) {
			return 19;
		}
		return 0;
	}

	public static int validateHttpsUrl(String url, String LBError) {
		if (isEmptyString(url)) {
			return 2;
		}
		// Length is checked before the scheme, so an over-long URL gives 21 even when its prefix
		// is wrong.
		if (url.length() >= MAX_URL_LENGTH) {
			return 21;
		} else if (!url.startsWith("https://")) {
			return 18;
		} else if (url.trim().equals("https://")) {
			return 19;
		}
		return 0;
	}

	@JsonProperty("url")
	public void setUrl(String url) {
		// The argument must not be null, because equals is called on it.
		if (url.equals(this.url))
			return;
		this.url = url;
		setModified();
	}

	@JsonProperty("url")
	public String getUrl() {
		return url;
	}

	@JsonProperty("interface")
	public String getInterfaceName() {
		return interfaceName;
	}

	@JsonProperty("interface")
	public void setInterfaceName(String interfaceName) {
		// Compares values, so an equal but distinct string does not count as a change.
		if (!bothEqual(this.interfaceName, interfaceName)) {
			this.interfaceName = interfaceName;
			setModified();
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the enrollment fields one by one. regenerate, challengePassword,
		// verifyCertificate and trackChanges are left out, so objects that differ only in those
		// compare equal.
		if ((obj == null) || !(obj instanceof CaEnrollment))
			return false;

		CaEnrollment enroll = (CaEnrollment) obj;
		if (this.retryCount != enroll.retryCount)
			return false;
		if (retryPeriod != enroll.retryPeriod)
			return false;
		if (!this.protocol.equals(enroll.protocol)) {
			return false;
		}
		if (enroll.autoEnroll != autoEnroll)
			return false;
		if (enroll.autoEnrollDays != autoEnrollDays)
			return false;
		if (enroll.autoRegenerate != autoRegenerate)
			return false;
		if (!bothEqual(url, enroll.url))
			return false;
		if (!bothEqual(interfaceName, enroll.interfaceName))
			return false;
		if (!enroll.sharedSecret.equals(sharedSecret))
			return false;
		if (!bothEqual(enroll.keyPairName, keyPairName))
			return false;
		if (enroll.keySize != keySize)
			return false;
		if (enroll.validateCertificate != validateCertificate)
			return false;
		if (!bothEqual(estUsername, enroll.estUsername))
			return false;
		if (!bothEqual(estPassword, enroll.estPassword))
			return false;
		if (!enroll.signingCertificate.equals(signingCertificate))
			return false;
		return true;
	}

	@Override
	public void generateDelete(Vector commands) {
		// Retry lines are removed only when they differ from their defaults. Protocol and URL
		// share one line when both are non-null, and otherwise each non-null one is removed on its
		// own.
		if (retryPeriod != DEFAULT_RETRY_PERIOD) {
			addLine(commands, "no enrollment retry period");
		}
		if (retryCount != DEFAULT_RETRY_COUNT) {
			addLine(commands, "no enrollment retry count");
		}

		if (protocol != null && url != null) {
			addLine(commands, "no enrollment protocol " + protocol + " url " + url);
		} else {
			if (protocol != null)
				addLine(commands, "no enrollment protocol " + protocol);
			if (url != null)
				addLine(commands, "no enrollment url " + url);
		}
		if (interfaceName != null) {
			addLine(commands, "no enrollment interface");
		}
	}

	@Override
	public void generateDelta(ConfigObject oldobj, Vector commands) {
		// Range lines are gathered on their own stack and added after every other command.
		Stack rangeLines = new Stack();
		generateDelta(oldobj, rangeLines, commands);
		commands.addAll(rangeLines);
	}

	@Override
	public void generateDelta(ConfigObject oldObj, Stack rangeLines, Vector commands) {
		// A null old object is allowed and means there is no previous configuration.
		if (oldObj != null && !(oldObj instanceof CaEnrollment)) {
			throw new IllegalArgumentException();
		}
		// The owner must be a CaTrustpoint; the mode command places every line that follows under
		// that trustpoint.
		String tpName = ((CaTrustpoint) getOwner()).getTrustpointName();
		setModeCommand("crypto ca trustpoint " + tpName);
		CaEnrollment old = (CaEnrollment) oldObj;

		// With no old object, the previous values fall back to null, empty or the defaults, so
		// each field that is set differently yields a command.
		String prevSharedSecret = old == null ? null : old.sharedSecret;
		String prevSigningCertificate = old == null ? null : old.signingCertificate;
		String prevUrl = old == null ? null : old.url;
		String prevprotocol = old == null ? null : old.protocol;
		String prevRetryPeriod = (old == null ? DEFAULT_RETRY_PERIOD + "" : old.retryPeriod + "");
		String prevRetryCount = (old == null ? DEFAULT_RETRY_COUNT + "" : old.retryCount + "");
		String prevInterfaceName = (old == null ? "" : old.interfaceName);
		boolean prevAutoRegenerate = (old == null ? false : old.autoRegenerate);
		int prevAutoEnrollDays = (old == null ? 0 : old.autoEnrollDays);
		// When the current device has neither feature 504 nor feature 370, only the plain
		// "enrollment url" form is used.
		if (!MainFrameController.currentDevice().isFeatureEnabled(504)
				&& !MainFrameController.currentDevice().isFeatureEnabled(370)) {
			addStringDeltaNoDefault(commands, rangeLines, prevUrl, this.url, "enrollment url {0}", "no enrollment url");
		} else if (this.url != null && !this.url.equals("") && this.protocol != null && !this.protocol.equals("")) {
			StringBuffer buf = new StringBuffer("enrollment protocol ");
			buf.append(this.protocol + " url " + this.url);
			addLine(commands, buf.toString());
		} else if (this.protocol == null || this.protocol.equals("")) {
			// no protocol chosen: derive it from the URL scheme
			if (this.url.startsWith(TrustpointAdvancedController.httpsPrefix)) {
				addStringDeltaNoDefault(commands, rangeLines, prevUrl, this.url, "enrollment protocol est url {0}",
						"no enrollment url");
			} else if (this.url.startsWith(TrustpointAdvancedController.httpPrefix)) {
				addStringDeltaNoDefault(commands, rangeLines, prevUrl, this.url, "enrollment protocol scep url {0}",
						"no enrollment url");
			}
		} else if (prevUrl != null && !prevUrl.equals("")) {
			addLine(commands, "no enrollment url");
		}
		// Retry values are passed as text, old then new, with their set and no forms; an old
		// period of 1 and a new one of 5 lead to "enrollment retry period 5".
		addStringDeltaNoDefault(commands, rangeLines, prevRetryPeriod, this.retryPeriod + "",
				"enrollment retry period {0}", "no enrollment retry period");
		addStringDeltaNoDefault(commands, rangeLines, prevRetryCount, this.retryCount + "",
				"enrollment retry count {0}", "no enrollment retry count");

		// The interface line depends on feature 296 of the Firewall instance, not on the current
		// device.
		if (Firewall.getInstance().isFeatureEnabled(296)) {
			addStringDeltaNoDefault(commands, rangeLines, prevInterfaceName, this.interfaceName + "",
					"enrollment interface {0}", "no enrollment interface");
		}
		if(MainFrameController.currentDevice().isFeatureEnabled(370)) {	
			// Auto-enroll lines are written only for the cmp protocol with autoEnroll on, and are
			// not diffed against the old object; protocol must be non-null here.
			if(this.protocol.equalsIgnoreCase("cmp") && this.autoEnroll){
				addAutoEnrollCommands(commands);
			}
		}
	}

	// Builds at most one line. With 30 days and regenerate it gives "auto-enroll 30 regenerate";
	// with 5 days and regenerate it gives "auto-enroll regenerate"; with 5 days and no regenerate
	// it gives nothing.
	private void addAutoEnrollCommands(Vector commands) {
		StringBuffer buf = new StringBuffer();		
		if (this.autoEnrollDays >= 10 && this.autoEnrollDays <= 99) {	
			buf.append("auto-enroll " + this.autoEnrollDays);			
		}
		if (this.autoRegenerate) {
			if(buf != null && buf.length() > 0) {
			buf.append(" regenerate");
			}else {
			buf.append("auto-enroll regenerate");
			}			
		}
		// This repeats the conditions that filled the buffer, so an empty buffer is never written
		// as a line.
		if((this.autoEnrollDays >= 10 && this.autoEnrollDays <= 99) || this.autoRegenerate) {			
			addLine(commands, buf.toString());
		}
	}

	// Starts from "crypto ca enroll <trustpoint>" and ends with " noconfirm". Extra options are
	// added only for a P12 file with the est or cmp protocol. For example, est with username u and
	// password p gives "crypto ca enroll TP est-username u est-password p noconfirm".
	public String buildEnrollCommand(boolean isP12File) {
		
		String cmd = "crypto ca enroll " + ((CaTrustpoint) getOwner()).getTrustpointName();
			// getProtocol must be non-null; the protocol name is matched ignoring case.
			if (getProtocol().equalsIgnoreCase("est") && isP12File) {
				if (null != estUsername && !"".equals(estUsername)) {
					cmd = cmd.concat(" est-username " + estUsername + " est-password " + estPassword);
				}
			} else if (getProtocol().equalsIgnoreCase("cmp") && isP12File) {
				StringBuffer cmdbuf = new StringBuffer();
				if (regenerate)
					cmdbuf.append(" regenerate ");
				// When both are set, the shared secret wins over the signing certificate.
				if (this.sharedSecret != null && !this.sharedSecret.equals("")) {
					cmdbuf.append(" shared-secret " + sharedSecret);
				} else if (this.signingCertificate != null && !this.signingCertificate.equals("")) {
					cmdbuf.append(" signing-certificate " + signingCertificate);
				}
				// The options are appended only when the buffer holds text, so cmp without
				// regenerate, secret or certificate gives just the base command and " noconfirm".
				if (!cmdbuf.equals("") && cmdbuf.length() > 0)
					cmd = cmd.concat(cmdbuf.toString());
			}
			cmd = cmd.concat(" noconfirm");

		return cmd;
	}

	public String getProtocol() {
		return protocol;
	}

	// As in the other setters, setModified is called only when bothEqual reports a real change.
	public void setProtocol(String protocol) {
		if (!bothEqual(this.protocol, protocol)) {
			this.protocol = protocol;
			setModified();
		}
	}

	public boolean isAutoRegenerate() {
		return autoRegenerate;
	}

	public void setAutoRegenerate(boolean autoRegenerate) {
		if (this.autoRegenerate != autoRegenerate) {
			this.autoRegenerate = autoRegenerate;
			setModified();
		}
	}

	public int getAutoEnrollDays() {
		return autoEnrollDays;
	}

	public void setAutoEnrollDays(int autoEnrollDays) {
		if (this.autoEnrollDays != autoEnrollDays) {
			this.autoEnrollDays = autoEnrollDays;
			setModified();
		}
	}

	public String getSharedSecret() {
		return sharedSecret;
	}

	public void setSharedSecret(String sharedSecret) {
		if (!bothEqual(this.sharedSecret, sharedSecret)) {
			this.sharedSecret = sharedSecret;
			setModified();
		}
	}

	public String getSigningCertificate() {
		return signingCertificate;
	}

	public void setSigningCertificate(String signingCertificate) {
		if (!bothEqual(this.signingCertificate, signingCertificate)) {
			this.signingCertificate = signingCertificate;
			setModified();
		}
	}

	public String getChallengePassword() {
		return challengePassword;
	}

	public void setChallengePassword(String challengePassword) {
		if (!bothEqual(this.challengePassword, challengePassword)) {
			this.challengePassword = challengePassword;
			setModified();
		}
	}

	public boolean isRegenerate() {
		return regenerate;
	}

	public void setRegenerate(boolean regenerate) {
		if (this.regenerate != regenerate) {
			this.regenerate = regenerate;
			setModified();
		}
	}

	public int getKeySize() {
		return keySize;
	}

	public void setKeySize(int keySize) {
		if (this.keySize != keySize) {
			this.keySize = keySize;
			setModified();
		}
	}

	public String getKeyPairName() {
		return keyPairName;
	}

	public void setKeyPairName(String keyPairName) {
		if (!bothEqual(this.keyPairName, keyPairName)) {
			this.keyPairName = keyPairName;
			setModified();
		}
	}

	public boolean isAutoEnroll() {
		return autoEnroll;
	}

	public void setAutoEnroll(boolean autoEnroll) {
		if (this.autoEnroll != autoEnroll) {
			this.autoEnroll = autoEnroll;
			setModified();
		}
	}

	public boolean isValidateCertificate() {
		return validateCertificate;
	}

	public void setValidateCertificate(boolean validateCertificate) {
		if (this.validateCertificate != validateCertificate) {
			this.validateCertificate = validateCertificate;
			setModified();
		}
	}

	// Returns 1 for null or empty, 4 for 32 characters or more and 0 for 1 to 31 characters.
	public static int validateEstUsername(String username) {
		if (username == null || username.length() == 0) {
			return 1;
		}
		if (username.length() < MIN_LENGTH) {
			return 3;
		}
		if (username.length() >= 32) {
			return 4;
		}
		return 0;
	}

	public String getEstUsername() {
		return estUsername;
	}

	public void setEstUsername(String estUsername) {
		if (!bothEqual(this.estUsername, estUsername)) {
			this.estUsername = estUsername;
			setModified();
		}
	}

	// Its codes differ from validateEstUsername's: 1 for null or empty, 2 for 32 characters or
	// more and 0 otherwise.
	public static final int validateEstPassword(String password) {
		if (password == null || password.length() == 0) {
			return 1;
		}
		if (password.length() < MIN_LENGTH) {
			return 1;
		}
		if (password.length() >= 32) {
			return 2;
		}
		return 0;
	}

	public String getEstPassword() {
		return estPassword;
	}

	public void setEstPassword(String estPassword) {
		if (!bothEqual(this.estPassword, estPassword)) {
			this.estPassword = estPassword;
			setModified();
		}
	}

	public boolean isVerifyCertificate() {
		return verifyCertificate;
	}

	public void setVerifyCertificate(boolean verifyCertificate) {
		if (this.verifyCertificate != verifyCertificate) {
			this.verifyCertificate = verifyCertificate;
			setModified();
		}
	}

	public boolean isTrackChanges() {
		return trackChanges;
	}

	public void setTrackChanges(boolean trackChanges) {
		if (this.trackChanges != trackChanges) {
			this.trackChanges = trackChanges;
			setModified();
		}
	}
}
