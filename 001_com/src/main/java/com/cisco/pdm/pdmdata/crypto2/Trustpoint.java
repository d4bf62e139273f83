package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CRYPTO CA TRUSTPOINT config information
 */
public class Trustpoint extends ConfigObject implements MessageCodes {

  /**
   * Revocation flag values; 0 means the check is disabled.
   */
  public final static int REVOCATION_CHECK_ENABLED_FLAG = 0x00000001;

  public final static int REVOCATION_DISABLED_FLAG = 0x00000000;

  public final static boolean DEFAULT_ACCEPT_SUBORDINATES = true;

  public final static boolean DEFAULT_OCSP_DISABLE_NONCE = false;

  public final static boolean DEFAULT_REVOCATION_NONCE = true;

  public final static boolean DEFAULT_ID_CERT_ISSUER = true;

  public final static boolean DEFAULT_PROXY_LDC_ISSUER = false;

  public final static boolean DEFAULT_AUTO_ENROLL = false;

  public final static boolean DEFAULT_CA_CHECK = true;

  // crl policy enum values
  public final static int REVOCATION_NONE = 0;

  public final static int REVOCATION_CRL = 1;

  public final static int REVOCATION_OCSP = 2;

  // enrollment mode enum values
  public final static int ENROLLMENT_TERMINAL = 0;
  public final static int ENROLLMENT_SELF_OR_CERT = 1;
  public final static int ENROLLMENT_SELF = 2;

  public final static int ENROLLMENT_MASK_ALL = 255;

  // id-usage enum values
  public final static int USAGE_CODE_SIGNER = 1;

  public final static int USAGE_SSL_IPSEC = 2;

  public final static int USAGE_MDM_PROXY = 4;

  public final static int USAGE_SSL_CLIENT = 8;

  public final static int USAGE_IPSEC_CLIENT = 16;

  public final static int USAGE_SSL_SERVER = 32;

  // crl policy enum values
  public final static int CRL_NOCHECK = 1;
  public final static int CRL_OPTIONAL = 2;
  public final static int CRL_REQUIRED = 3;

  /**
   * Uses the CRL_* scale (1 to 3), not the REVOCATION_* indexes (0 to 2).
   */
  public final static int DEFAULT_CRL_POLICY = CRL_NOCHECK;

  private int revocationPolicy = DEFAULT_CRL_POLICY;

  private String ocspUrl = "";

  private boolean ocspDisableNonce = DEFAULT_OCSP_DISABLE_NONCE;

  private boolean responseOk = true;

  /**
   * Indexed by REVOCATION_NONE, REVOCATION_CRL and REVOCATION_OCSP, so this order must match those
   * values.
   */
  public final static String REVOCATION_OPTIONS[] = { "none", "crl", "ocsp" };

  private Vector revocationMethods = new Vector();

  private boolean revocationCheckEnabled = false;

  private boolean revocationCheckNonce = true;

  private String trustpointName;

  private boolean acceptSubordinates = DEFAULT_ACCEPT_SUBORDINATES;

  /**
   * Default mask is 16 | 8 | 2 = 26, which is ipsec-client, ssl-client and ssl-ipsec.
   */
  private int usage = USAGE_IPSEC_CLIENT | USAGE_SSL_CLIENT | USAGE_SSL_IPSEC;

  /**
   * -1 matches no ENROLLMENT_* value, and generateDelta uses it as the previous mode of a new
   * trustpoint.
   */
  private int enrollmentMode = -1;

  private boolean idCertIssuer = DEFAULT_ID_CERT_ISSUER;

  /**
   * Each trustpoint has an RSA keypair. This value points to the configured
   * key, or is null if the default key is used.
   */
  private CryptoKey keyPair;

  private String password = "";

  private boolean supportUserCertValidation = true;

  /** Cert Config should always exist */
  private CrlConfig certSettings;

  private CertificateIdentity crlSettings;

  private EnrollmentSettings enrollmentSettings;

  private KeyedCollection certificates;

  private boolean resetFlag = false;

  private OcspOverrideList authentication;

  private boolean proxyLdcIssuer = DEFAULT_PROXY_LDC_ISSUER;

  private String caCertificateText;

  private StringTokenizer tokenizer;

  private boolean autoEnroll = DEFAULT_AUTO_ENROLL;

  private boolean skipDelta = false;

  private boolean checkKeyPair = false;

  private boolean keyPairDeployed = false;

  private boolean caCheck = DEFAULT_CA_CHECK;

  /** Whether "enrollment terminal" is generated when no other enrollment mode applies */
  private transient boolean terminalEnrollment = true;

  /**
   * Construct a new trustpoint with the specified name and owner.
   */
  public Trustpoint(ConfigObject owner, String name) {
    super(owner);

    trustpointName = name;

    certSettings = new CrlConfig(this);

    crlSettings = new CertificateIdentity(this);

    enrollmentSettings = new EnrollmentSettings(this);

    // Certificates are keyed by type, for example "CA" or "Identity General".
    certificates = new KeyedCollection(this) {
      @Override
      public void generateRemovalDeltas(KeyedCollection keyedCollection, Vector deltas) {
        /*
         * If the previous collection had a CA certificate that this one lacks,
         * only the delete of that CA certificate is generated.
         */
        if (keyedCollection != null && keyedCollection.containsKey("CA")
            && !entries.containsKey("CA")) {
          keyedCollection.getEntry("CA").generateDelete(deltas);
        } else {
          super.generateRemovalDeltas(keyedCollection, deltas);
        }
      }
    };

    authentication = new OcspOverrideList(this);

    setResponseParser(ResponseParser.DEFAULT);
  }

  /**
   * Construct a new trustpoint with the specified name.
   */
  public Trustpoint(String name) {
    this(null, name);

  }

  @Override
  public void setModified() {
    super.setModified();
  }

  public void setOcspUrl(String ocsp) {
    if (!bothEqual(ocspUrl, ocsp)) {
      ocspUrl = ocsp;
      setModified();
    }
  }

  public String getOcspUrl() {
    return ocspUrl;
  }

  public void setOcspDisableNonce(boolean disable) {
    if (ocspDisableNonce != disable) {
      ocspDisableNonce = disable;
      setModified();
    }
  }

  public boolean isOcspDisableNonce() {
    return ocspDisableNonce;
  }

  /**
   * This method looks up the CertificateEnrollment object which has this type
   */
  public CertificateEnrollment getCertificate(String certType) {
    return (CertificateEnrollment) certificates.getEntry(certType);
  }

  public String getTrustpointName() {
    return trustpointName;
  }

  /**
   * The name is also the object key and the hash code, so renaming changes both.
   */
  public void setTrustpointName(String name) {
    trustpointName = name;
  }

  public void setAcceptSubordinates(boolean accept) {
    if (accept != acceptSubordinates) {
      acceptSubordinates = accept;
      setModified();
    }
  }

  public boolean isAcceptSubordinates() {
    return acceptSubordinates;
  }

  public void setEnrollmentMode(int enrollmentMode) {
    if (enrollmentMode != this.enrollmentMode) {
      this.enrollmentMode = enrollmentMode;
      setModified();
    }
  }

  public int getEnrollmentMode() {
    return enrollmentMode;

  }

  public int getUsage() {
    return usage;
  }

  public void addUsage(int type) {
    // Marks modified only when a bit of type is missing. With usage 26, adding 8 changes nothing.
    if ((usage & type) != type) {
      usage = usage | type;
      setModified();
    }
  }

  public void removeUsage(int type) {
    // Any overlap counts, so removing 8 | 1 from 26 clears bit 8 and marks modified.
    if ((usage & type) != 0) {
      usage = usage & ~type;
      setModified();
    }
  }

  public boolean isSslClientUsage() {
    return (usage & USAGE_SSL_CLIENT) == USAGE_SSL_CLIENT;
  }

  public boolean isSslServerUsage() {
    return (usage & USAGE_SSL_SERVER) == USAGE_SSL_SERVER;
  }

  public boolean isIpsecClientUsage() {
    return (usage & USAGE_IPSEC_CLIENT) == USAGE_IPSEC_CLIENT;
  }

  public boolean isSslIpsecUsage() {
    return (usage & USAGE_SSL_IPSEC) == USAGE_SSL_IPSEC;
  }

  public boolean isCodeSignerUsage() {
    return (usage & USAGE_CODE_SIGNER) == USAGE_CODE_SIGNER;
  }

  public boolean isMdmProxyUsage() {
    return (usage & USAGE_MDM_PROXY) == USAGE_MDM_PROXY;
  }

  public void setProxyLdcIssuer(boolean val) {
    if (val != proxyLdcIssuer) {
      proxyLdcIssuer = val;
      setModified();
    }
  }

  public boolean isProxyLdcIssuer() {
    return proxyLdcIssuer;
  }

  public Vector getRevocationMethods() {
    return revocationMethods;
  }

  public void setRevocationMethods(Vector methods) {
    // The given vector is stored as is, so later changes through that reference, or through
    // getRevocationMethods(), bypass setModified.
    if (!revocationMethods.equals(methods)) {
      revocationMethods = methods;
      setModified();
    }
  }

  public void setRevocationCheckEnabled(boolean enabled) {
    if (revocationCheckEnabled != enabled) {
      revocationCheckEnabled = enabled;
      setModified();
    }
  }

  public boolean isRevocationCheckEnabled() {
    return revocationCheckEnabled;
  }

  public void setRevocationCheckNonce(boolean nonce) {
    if (revocationCheckNonce != nonce) {
      revocationCheckNonce = nonce;
      setModified();
    }
  }

  public boolean isRevocationCheckNonce() {
    return revocationCheckNonce;
  }

  public void setRevocationPolicy(int revocationPolicy) {
    if (revocationPolicy != this.revocationPolicy) {
      this.revocationPolicy = revocationPolicy;
      setModified();
    }
  }

  public int getRevocationPolicy() {
    return revocationPolicy;
  }

  private String getCrlOptionText(int value) {
    // Any value other than CRL_NOCHECK or CRL_REQUIRED yields " optional ". The text is padded
    // with spaces on both sides.
    return (value == CRL_NOCHECK) ? " nocheck " : (value == CRL_REQUIRED) ? " required " : " optional ";
  }

  public void setIdCertIssuer(boolean issuer) {
    if (issuer != idCertIssuer) {
      idCertIssuer = issuer;
      setModified();
    }
  }

  public boolean isIdCertIssuer() {
    return idCertIssuer;
  }

  public void setAutoEnroll(boolean auto) {
    if (auto != autoEnroll) {
      autoEnroll = auto;
    }
  }

  public boolean isAutoEnroll() {
    return autoEnroll;
  }

  /**
   * 
   * @param name
   *          name to validate
   * @param map
   *          the trustpoint map the name must be found in
   * @return nonzero return value is an error
   */
  public static int validateNameUnique(String name, TrustpointMap map) {
    // The empty check comes first, so map is read only for a non-empty name. The result is 0 only
    // when the trimmed name is already in the map.
    if (isEmptyString(name)) {
      return 2;
    }

    if (map.getEntry(name.trim()) == null) {
      return 17;
    }

    return 0;
  }

  /**
   * Looks up the named key object and sets it as our keypair.
   * 
   * @param name
   *          the name of the key to use, null for the default key
   */
  public void setKeyPairByName(String name) {
    CryptoKey key = null;

    if (name != null) {
      // A name unknown to the engine gets a new CryptoKey that is not in the engine. A non-null
      // name requires a firewall.
      if (!getFirewall().getTrustPoint().containsKey(name)) {
        key = new CryptoKey(name);
      } else {
        key = (CryptoKey) getFirewall().getTrustPoint().getEntry(name);
      }
    }

    setKeyPair(key);
  }

  /**
   * Sets the keypair.
   * 
   * @param key
   *          the keypair to use, null for the default key
   */
  public void setKeyPair(CryptoKey key) {
    // The default key label is stored as null, so the default key is never held in keyPair.
    if (key != null && key.getKeyLabel().equals("<Default-RSA-Key>")) {
      key = null;
    }

    // This is a reference comparison, so an equal but distinct key object still replaces the
    // stored one.
    if (key != keyPair) {
      keyPair = key;
      setModified();
    }
  }

  /**
   * Gets the keypair.
   * 
   * @return the keypair, or the default key when none is configured
   */
  public CryptoKey getKeyPair() {
    // A trustpoint with no owner returns the raw field, which may be null, without any engine
    // lookup.
    if (getOwner() == null) {
      return keyPair;
    }

    if (keyPair != null) {
      // With a read-only engine, the stored key is replaced by the engine's entry with the same
      // label.
      if (getFirewall().getTrustPoint().isReadOnly()
          && getFirewall().getTrustPoint().getEntry(keyPair.getKeyLabel()) != null) {
        keyPair = (CryptoKey) getFirewall().getTrustPoint().getEntry(keyPair.getKeyLabel());
      }

      return keyPair;
    }

    return (CryptoKey) getFirewall().getTrustPoint().getEntry("<Default-RSA-Key>");
  }

  /**
   * 
   * @param name
   *          name to validate
   * @return nonzero return value is an error
   */
  public static int validateName(String name) {
    if (isEmptyString(name)) {
      return 2;
    }

    return 0;
  }

  public void setPassword(String pw) {
    if (!bothEqual(pw, password)) {
      password = pw;
      setModified();
    }
  }

  public String getPassword() {
    return password;
  }

  public boolean isKeyPairDeployed() {
    return keyPairDeployed;
  }

  public void setCaCheck(boolean flag) {
    if (caCheck != flag) {
      caCheck = flag;
      setModified();
    }
  }

  public boolean isCaCheck() {
    return caCheck;
  }

  // Returns nonzero if another trustpoint sharing this trustpoint's CA certificate has client usage
  public static int checkSubordinateConflict(Trustpoint trustpoint, boolean cfgSupported) {
    int conflictStatus = 0;

    // Returns 0 when trustpoint is null, cfgSupported is false, or there is no CA certificate.
    if ((trustpoint != null) && (cfgSupported == true)) {
      CertificateEnrollment tpCert = (CertificateEnrollment) trustpoint.getCertificates().getEntry("CA");

      if (tpCert != null) {
        // check to see if we have another trustpoint
        // with the same CA certificate
        Trustpoint tps[] = tpCert.getTrustpoints();

        for (int idx = 0; tps != null && idx < tps.length; idx++) {
          // Identity, not equals(), so a different trustpoint with equal settings still counts as
          // another one.
          if (tps[idx] != trustpoint) // another trustpoint
          {
            if (tps[idx].hasClientUsage() == true) {
              conflictStatus = 1;
              break;
            }
          }
        }
      }
    }

    return conflictStatus;
  }

  /**
   * Enables or disables user certificate validation
   * 
   * @param supportUserCert
   *          True to enable user certificate validation, False to disable
   */
  public void setSupportUserCertValidation(boolean supportUserCert) {
    if (supportUserCert != supportUserCertValidation) {
      supportUserCertValidation = supportUserCert;
      setModified();
    }
  }

  public boolean hasClientUsage() {
    // SSL server usage is counted as client usage here as well.
    if (isIpsecClientUsage() || isSslClientUsage() || isSslServerUsage()) {
      return true;
    }

    return false;
  }

  /**
   * Sets the Cert configuration in this object.
   * 
   * @param cfg
   *          the configuration object
   */
  public void setCertSettings(CrlConfig cfg) {
    if (cfg != certSettings) {
      // cfg must not be null. The owner is set before setModified so the mark is raised with this
      // trustpoint as owner.
      cfg.setOwner(this);
      cfg.setModified();
      certSettings = cfg;
    }
  }

  /**
   * Gets the Cert configuration for this settings object.
   * 
   * @return The Cert configuration
   */
  public CrlConfig getCertSettings() {
    return certSettings;
  }

  /**
   * Sets the Crl configuration in this object.
   * 
   * @param crl
   *          CertificateIdentity object
   */
  public void setCrlSettings(CertificateIdentity crl) {
    if (crl != crlSettings) {
      crl.setOwner(this);
      crl.setModified();
      crlSettings = crl;
    }
  }

  /**
   * Gets the Crl configuration for this settings object.
   * 
   * @return The Crl configuration
   */
  public CertificateIdentity getCrlSettings() {
    return crlSettings;
  }

  /**
   * Sets the enrollment configuration in this object.
   * 
   * @param settings
   *          enrollment settings object
   */
  public void setEnrollmentSettings(EnrollmentSettings settings) {
    if (settings != enrollmentSettings) {
      settings.setOwner(this);
      settings.setModified();
      enrollmentSettings = settings;
    }
  }

  /**
   * Gets the Enrollment Settings for this settings object.
   * 
   * @return The Enrollment Settings
   */
  public EnrollmentSettings getEnrollmentSettings() {
    return enrollmentSettings;
  }

  /**
   * Sets the certificate collection of this object.
   * 
   * @param map
   *          the certificate collection
   */
  public void setCertificates(KeyedCollection map) {
    // Compared with equals, not identity. References are updated even when the map is unchanged.
    if (!map.equals(certificates)) {
      map.setOwner(this);
      map.setModified();
      certificates = map;
    }

    map.updateReferences();
  }

  /**
   * Gets the certificate collection of this object.
   * 
   * @return the certificate collection
   */
  public KeyedCollection getCertificates() {
    return certificates;
  }

  /**
   * Gets the Ocsp authentication override list.
   * 
   * @return the override list
   */
  public OcspOverrideList getAuthentication() {
    return authentication;
  }

  @Override
  public String getObjectKey() {
    return trustpointName;
  }

  public void setSkipDelta(boolean skip) {
    skipDelta = skip;
  }

  public void setCheckKeyPair(boolean check) {
    checkKeyPair = check;
  }

  @Override
  public int hashCode() {
    // Uses the name only, which stays consistent with equals because equal trustpoints must have
    // equal names.
    return getObjectKey().hashCode();
  }

  /**
   * Indicates whether some other object is "equal to" this one.
   * 
   * @param rhs
   *          The reference object with which to compare.
   * @return true if this object is the same as the obj argument, false otherwise.
   */
  @Override
  public boolean equals(Object rhs) {
    // caCheck, autoEnroll, caCertificateText and the skip and check flags are not part of
    // equality.
    if (rhs != null && rhs instanceof Trustpoint) {
      Trustpoint p = (Trustpoint) rhs;

      if (!bothEqual(p.trustpointName, trustpointName)) {
        return false;
      }

      if (p.acceptSubordinates != acceptSubordinates) {
        return false;
      }

      if (p.revocationPolicy != revocationPolicy) {
        return false;
      }

      if (!p.revocationMethods.equals(revocationMethods)) {
        return false;
      }

      if (p.revocationCheckEnabled != revocationCheckEnabled) {
        return false;
      }

      if (p.revocationCheckNonce != revocationCheckNonce) {
        return false;
      }

      if (p.idCertIssuer != idCertIssuer) {
        return false;
      }

      if (p.enrollmentMode != enrollmentMode) {
        return false;
      }

      if (!bothEqual(p.keyPair, keyPair)) {
        return false;
      }

      if (!bothEqual(p.password, password)) {
        return false;
      }

      if (p.supportUserCertValidation != supportUserCertValidation) {
        return false;
      }

      if (!bothEqual(p.certSettings, certSettings)) {
        return false;
      }

      if (!bothEqual(p.crlSettings, crlSettings)) {
        return false;
      }

      if (!bothEqual(p.enrollmentSettings, enrollmentSettings)) {
        return false;
      }

      if (!bothEqual(p.certificates, certificates)) {
        return false;
      }

      if (!bothEqual(p.authentication, authentication)) {
        return false;
      }

      if (!bothEqual(p.ocspUrl, ocspUrl)) {
        return false;
      }

      if (p.ocspDisableNonce != ocspDisableNonce) {
        return false;
      }

      if (p.proxyLdcIssuer != proxyLdcIssuer) {
        return false;
      }

      if (p.usage != usage) {
        return false;
      }

      return true;
    }

    return false;
  }

  public boolean isResetFlag() {
    return resetFlag;
  }

  /**
   * Returns true if this trustpoint has a CA certificate.
   * 
   * @return true if there is a CA type CertificateEnrollment object in this
   *         trustpoint.
   */
  public boolean hasCaCertificate() {
    return certificates.containsKey("CA");
  }

  /**
   * Returns true if this trustpoint has any type of enrolled identity.
   * 
   * @return true if there is an enrolled identity in this trustpoint.
   */
  public boolean hasEnrolledIdentity() {
    CertificateEnrollment ident;

    // The first entry found in this order decides the result, even if its chain is incomplete and
    // a later entry is complete.
    if ((ident = (CertificateEnrollment) certificates.getEntry("Identity General")) == null
        && (ident = (CertificateEnrollment) certificates.getEntry("Identity Encryption")) == null
        && (ident = (CertificateEnrollment) certificates.getEntry("Identity Signature")) == null) {
      ident = (CertificateEnrollment) certificates.getEntry("Self Enrolled");
    }

    if (ident == null) {
      return false;
    }

    return ident.isCertificateChain();
  }

  public void setCaCertificateText(String text) {
    caCertificateText = text;
  }

  public String getCaCertificateText() {
    return caCertificateText;
  }

  public boolean isPendingEnrollment() {
    CertificateEnrollment ident;

    if ((ident = (CertificateEnrollment) certificates.getEntry("Identity General")) == null
        && (ident = (CertificateEnrollment) certificates.getEntry("Identity Encryption")) == null
        && (ident = (CertificateEnrollment) certificates.getEntry("Identity Signature")) == null) {
      ident = (CertificateEnrollment) certificates.getEntry("Self Enrolled");
    }

    if (ident != null) {
      return !ident.isCertificateChain();
    }

    return false;
  }

  public void setTerminalEnrollment(boolean flag) {
    terminalEnrollment = flag;
  }

  /**
   * Generates an ASA delete command
   */
  @Override
  public void generateDelete(Vector w) {
    // Removes the whole trustpoint, so no sub-object deletes are needed.
    appendLine(w, "no crypto ca trustpoint " + trustpointName + " noconfirm");
  }

  /**
   * Generates ASA commands to make this trustpoint conform to the provided one,
   * or if none provided create this trustpoint.
   */
  @Override
  public void generateDelta(ConfigObject previous, Stack removal, Vector w) {
    // This is a one-shot skip; the flag clears itself so the next call generates normally.
    if (skipDelta) {
      skipDelta = false;
      return;
    }

    // The starting size lets auto-enroll tell whether this call added any lines.
    int overallDelta = w.size();

    if (previous != null && !(previous instanceof Trustpoint)) {
      throw new IllegalArgumentException();
    }

    // The key pair is pushed first unless the current device engine holds an unmodified key under
    // the same key. keysOown is true only in that case.
    if (checkKeyPair && null != keyPair) {
      boolean keysOown = false;
      CryptoKey key = (CryptoKey) MainFrameController.currentDevice().getTrustPoint().getEntry(keyPair.getObjectKey());

      if (null != key && !key.isModified()) {
        keysOown = true;
      }

      if (keysOown == false) {
        keyPair.generateDelta(null, w);

        keyPairDeployed = true;
      }
    }

    Trustpoint prev = (Trustpoint) previous;

    String oldModeCommand = getModeCommand();
    setModeCommand("crypto ca trustpoint " + trustpointName);

    // For a new trustpoint the previous values are taken as defaults, so only non-default settings
    // produce lines.
    boolean prevAcceptSubordinates = (prev == null) ? DEFAULT_ACCEPT_SUBORDINATES : prev.acceptSubordinates;

    int prevEnrollmentMode = (prev == null) ? -1 : prev.enrollmentMode;

    boolean prevIdCertIssuer = (prev == null) ? DEFAULT_ID_CERT_ISSUER : prev.idCertIssuer;

    String keyLabel = (keyPair == null) ? null : keyPair.getKeyLabel();

    String prevKeyLabel = (prev == null || prev.keyPair == null) ? null : (prev.keyPair.getKeyLabel());

    String prevPassword = (prev == null) ? null : prev.password;

    boolean prevSupportUserCert = (prev == null) ? true : prev.supportUserCertValidation;

    String prevOcspUrl = (prev == null) ? "" : prev.ocspUrl + "";

    boolean prevOcspNonce = (prev == null) ? DEFAULT_OCSP_DISABLE_NONCE : prev.ocspDisableNonce;

    boolean prevCaCheck = (prev == null) ? DEFAULT_CA_CHECK : prev.isCaCheck();

    // check the revocation settings with previous version
    String revocationCommand = "revocation-check";

    // Each method is appended. For example, methods "crl" and "ocsp" give "revocation-check crl
    // ocsp", and with the nonce flag set " none" is added.
    if (!"FWSM".equals(AsdmDeviceUtils.getFirewallType())) {
      if (revocationMethods.isEmpty() == false) {
        for (int i = 0; i < revocationMethods.size(); i++) {
          revocationCommand += " " + (revocationMethods.elementAt(i)).toString();
        }
      }

      if (prev == null) {
        // A new trustpoint that is enabled but has no methods produces no revocation line.
        if (revocationCheckEnabled == false) {
          addLine(w, "revocation-check " + REVOCATION_OPTIONS[REVOCATION_NONE]);
        } else if (revocationMethods.isEmpty() == false) {
          if (revocationCheckNonce == true) {

            addLine(w, revocationCommand + " " + REVOCATION_OPTIONS[REVOCATION_NONE]);
          } else {
            addLine(w, revocationCommand);
          }
        }
      } else if ((revocationCheckEnabled != prev.revocationCheckEnabled)
          || !revocationMethods.equals(prev.revocationMethods) || (revocationCheckNonce != prev.revocationCheckNonce)) {

        if (revocationCheckEnabled == false) {
          addLine(w, "revocation-check " + REVOCATION_OPTIONS[REVOCATION_NONE]);
        } else if (revocationCheckNonce == true) {

          addLine(w, revocationCommand + " " + REVOCATION_OPTIONS[REVOCATION_NONE]);
        } else {
          addLine(w, revocationCommand);
        }

      }
    }
    addFlagDelta(w, prevCaCheck, caCheck, "ca-check");

    addFlagDeltaStacked(w, removal, prevAcceptSubordinates, acceptSubordinates, "accept-subordinates");
    addFlagDeltaStacked(w, removal, prevIdCertIssuer, idCertIssuer, "id-cert-issuer");

    addStringDeltaNoDefault(w, removal, prevKeyLabel, keyLabel, "keypair {0}", "no keypair");

    addStringDeltaNoDefault(w, removal, prevPassword, password, "password {0}", "no password");
    addFlagDeltaStacked(w, removal, prevSupportUserCert, supportUserCertValidation, "support-user-cert-validation");

    addStringDeltaNoDefault(w, removal, prevOcspUrl, ocspUrl + "", "ocsp url {0}", "no ocsp url");
    addFlagDeltaStacked(w, removal, prevOcspNonce, ocspDisableNonce, "ocsp disable-nonce");

    // A new trustpoint is compared against CRL_NOCHECK.
    String prevOption = getCrlOptionText((prev == null) ? DEFAULT_CRL_POLICY : prev.revocationPolicy);

    addStringDeltaNoDefault(w, removal, prevOption, getCrlOptionText(revocationPolicy), "crl {0}", "");

    String cmd;

    if (!"FWSM".equals(AsdmDeviceUtils.getFirewallType())) {
      boolean prevProxyLdcIssuer = (prev == null) ? DEFAULT_PROXY_LDC_ISSUER : prev.proxyLdcIssuer;

      addFlagDeltaStacked(w, removal, prevProxyLdcIssuer, proxyLdcIssuer, "proxy-ldc-issuer");

      // The previous value is assumed set for all three. With the default mask 26, a new
      // trustpoint emits "id-usage ssl-ipsec " because code-signer and mdm-proxy differ.
      boolean prevSslIpsec = (prev == null) ? true : prev.isSslIpsecUsage();

      boolean prevCodeSigner = (prev == null) ? true : prev.isCodeSignerUsage();

      boolean prevMdmProxy = (prev == null) ? true : prev.isMdmProxyUsage();

      if ((prevSslIpsec != isSslIpsecUsage()) || (prevCodeSigner != isCodeSignerUsage())
          || (prevMdmProxy != isMdmProxyUsage())) {
        // Each keyword carries a trailing space. When no keyword applies, the line becomes "no
        // id-usage".
        cmd = "";

        cmd += (isSslIpsecUsage()) ? "ssl-ipsec " : "";
        cmd += (isCodeSignerUsage()) ? "code-signer " : "";
        cmd += (isMdmProxyUsage()) ? "mdm-proxy " : "";
        if (cmd.equals("")) {
          cmd = "no id-usage";
        } else {
          cmd = "id-usage " + cmd;
        }
        appendLine(w, cmd);
      }
    }

    // These previous defaults match the default mask 26, so a new trustpoint with default usage
    // emits no client-type or validation-usage line.
    boolean prevIpsecClient = (prev == null) ? true : prev.isIpsecClientUsage();
    boolean prevSslClient = (prev == null) ? true : prev.isSslClientUsage();
    boolean prevSslServer = (prev == null) ? false : prev.isSslServerUsage();

    /*
     * Version 9 eliminated the client-type and changed to the validation-usage configuration
     */
    if ((prevIpsecClient != isIpsecClientUsage()) || (prevSslClient != isSslClientUsage())
        || (prevSslServer != isSslServerUsage())) {
      if (supportsValidationUsage()) {
        cmd = "validation-usage";

        if (isIpsecClientUsage()) {
          cmd += " ipsec-client";
        }
        if (isSslClientUsage()) {
          cmd += " ssl-client";
        }
        if (isSslServerUsage()) {
          cmd += " ssl-server";
        }

        // No space means no usage word was added, so the negated form is sent.
        if (cmd.indexOf(' ') == -1) {
          appendLine(w, "no " + cmd);
        } else {
          appendLine(w, cmd);
        }
      } else {
        if (isIpsecClientUsage() || isSslClientUsage()) {

          // With both usages set, this gives "client-types ssl ipsec".
          cmd = "client-types ";
          cmd += (isSslClientUsage()) ? "ssl " : "";
          cmd += (isIpsecClientUsage()) ? "ipsec" : "";
          appendLine(w, cmd);
        } else {
          appendLine(w, "no client-types");
        }
      }
    }

    // Sub-objects are diffed only when modified. Without a previous trustpoint, the two-argument
    // form is used.
    if (crlSettings.isModified()) {
      if (prev != null) {
        crlSettings.generateDelta(prev.crlSettings, removal, w);
      } else {
        crlSettings.generateDelta(null, w);
      }
    }

    // In mode 1 with unmodified settings, control falls through to the terminal check below.
    if (enrollmentMode == ENROLLMENT_SELF_OR_CERT && enrollmentSettings.isModified()) {
      if (prev != null) {
        enrollmentSettings.generateDelta(prev.enrollmentSettings, removal, w);
      } else {
        enrollmentSettings.generateDelta(null, w);
      }
    } else if (enrollmentMode == ENROLLMENT_SELF) {
      addFlagDeltaStacked(w, removal, prevEnrollmentMode == ENROLLMENT_SELF, enrollmentMode == ENROLLMENT_SELF,
          "enrollment self");
    } else if (terminalEnrollment) {
      addFlagDeltaStacked(w, removal, prevEnrollmentMode == ENROLLMENT_TERMINAL,
          enrollmentMode == ENROLLMENT_TERMINAL, "enrollment terminal");
    }

    if (certSettings.isModified()) {
      if (prev != null) {
        certSettings.generateDelta(prev.certSettings, removal, w);
      } else {
        certSettings.generateDelta(null, w);
      }
    }

    if (certificates.isModified()) {
      if (prev != null) {
        certificates.generateDelta(prev.certificates, removal, w);
      } else {
        certificates.generateDelta(null, w);
      }
    }

    if (authentication.isModified()) {
      // Sets the mode command so the override lines are issued under this trustpoint.
      authentication.setModeCommand("crypto ca trustpoint " + trustpointName);

      if (prev != null) {
        authentication.generateDelta(prev.authentication, removal, w);
      } else {
        authentication.generateDelta(null, w);
      }
    }

    /*
     * Authenticate the trustpoint if there is no CA certificate and either the
     * enrollment mode is 1, or it is terminal (0) and non-null/non-empty CA
     * certificate text is supplied.
     */
    if (!hasCaCertificate()
        && ((enrollmentMode == 0 && caCertificateText != null && !caCertificateText.equals("")) || enrollmentMode == 1)) {
      cmd = "crypto ca authenticate " + trustpointName + " nointeractive";

      // The authenticate command becomes the mode, so the certificate lines below are sent under
      // it.
      setModeCommand(cmd, ResponseParser.DEFAULT);

      if (enrollmentMode == 0) {
        // The stored text is trimmed in place, so the field itself changes.
        caCertificateText = caCertificateText.trim();

        tokenizer = new StringTokenizer(caCertificateText, "\r\n");

        while (tokenizer.hasMoreTokens()) {
          String line = tokenizer.nextToken();

          // Each line is sent in chunks of at most 512 characters. A 1100-character line gives
          // 512, 512 and 76; a line of exactly 512 gives one chunk.
          while (line.length() >= 512) {
            String first = line.substring(0, 512);

            line = line.substring(512);

            appendLine(w, first);
          }

          if (line.length() > 0) {
            appendLine(w, line);
          }
        }

        // Terminal mode ends the pasted certificate with "quit".
        w.addElement(new NotifyingValue(cmd, "quit", ResponseParser.QUIT, ResponseParser.DEFAULT,
            new EnrollmentResponseHandler()));
      } else {
        w.addElement(new NotifyingValue(cmd, ResponseParser.DEFAULT, new EnrollmentResponseHandler()));
      }

      setModeCommand(oldModeCommand);
    }

    /*
     * Enroll the trustpoint if auto enroll was enabled.
     */
    if (autoEnroll && (w.size() != overallDelta)) {
      w.addElement(new NotifyingValue("crypto ca enroll " + trustpointName + " noconfirm",

      ResponseParser.DEFAULT, new EnrollmentResponseHandler()));
    }
  }

  /*
   * Version 9 reorganized some commands for trustpoints
   */
  public boolean supportsValidationUsage() {
    return isVersion9OrLater(getFirewall());
  }

  public static boolean isVersion9OrLater(Firewall firewall) {
    // A result of 0 or more means version 9.0 or later.
    return firewall.compareVersion(9.0F, 0, 0) >= 0;
  }

  /**
   * Returns false if the last authenticate or enroll response reported an error.
   * 
   * @return boolean true if the last response had no error
   */
  public boolean isResponseOk() {
    return responseOk;
  }

  /**
   * Overrides parent to also reset sub objects.
   */
  @Override
  public void resetModified() {
    // resetFlag is only ever set here, never cleared, in this class.
    super.resetModified();

    certSettings.resetModified();
    crlSettings.resetModified();
    enrollmentSettings.resetModified();
    certificates.resetModified();
    authentication.resetModified();

    resetFlag = true;
  }

  /**
   * A reference may have changed to our key. Check to see if that's the case, and if so update our
   * internal pointer.
   */
  @Override
  public void updateReferences() {
    super.updateReferences();

    // Only replaces the key when the engine has that label; otherwise the old object is kept.
    if (keyPair != null && getFirewall().getTrustPoint().containsKey(keyPair.getKeyLabel())) {
      keyPair = (CryptoKey) getFirewall().getTrustPoint().getEntry(keyPair.getKeyLabel());
    }

    certSettings.updateReferences();

    crlSettings.updateReferences();

    enrollmentSettings.updateReferences();

    certificates.updateReferences();

    authentication.updateReferences();
  }

  /**
   * Run Java-style cloning.
   * 
   * @return the cloned object
   */
  @Override
  public Object clone() {
    // Sub-objects are cloned and re-owned so the copy's children point at the copy. keyPair is not
    // cloned here.
    Trustpoint tp = (Trustpoint) super.clone();

    tp.revocationMethods = (Vector) revocationMethods.clone();

    tp.certSettings = (CrlConfig) certSettings.clone();
    tp.certSettings.setOwner(tp);

    tp.crlSettings = (CertificateIdentity) crlSettings.clone();
    tp.crlSettings.setOwner(tp);

    tp.enrollmentSettings = (EnrollmentSettings) enrollmentSettings.clone();
    tp.enrollmentSettings.setOwner(tp);

    tp.certificates = (KeyedCollection) certificates.clone();
    tp.certificates.setOwner(tp);

    tp.authentication = (OcspOverrideList) authentication.clone();
    tp.authentication.setOwner(tp);

    return tp;
  }

  /**
   * Adds an assignment for this trustpoint when the given key label is the one it uses.
   * 
   * @param command
   *          the command code associated with the data
   * @param line
   *          the key label to match
   * @param unclaimed
   *          the collection that receives the assignments
   */
  @Override
  public void dispatch(int command, String line, Vector unclaimed) {
    switch (command) {
    case 11:

      // Assumes a non-null key label. The default label matches only when no key pair is set and
      // an enrolled identity exists.
      if (keyPair != null && keyPair.getKeyLabel().equals(line)) {
        Assignment as = new Assignment();

        as.update(this, "trustpoint " + trustpointName);

        unclaimed.add(as);
      }
      else if (keyPair == null && hasEnrolledIdentity() && line.equals("<Default-RSA-Key>")) {
        Assignment as = new Assignment();

        as.update(this, "trustpoint " + trustpointName);

        unclaimed.add(as);
      }

      break;
    }
  }

  /**
   * Generates the delta and appends the stacked removal commands afterwards.
   */
  @Override
  public void generateDelta(ConfigObject previous, Vector w) {
    // Stack is a Vector, so addAll appends the removals in push order after all other lines.
    Stack removal = new Stack();
    generateDelta(previous, removal, w);
    w.addAll(removal);
  }

  /**
   * Handler for enrollment command result
   * 
   */
  class EnrollmentResponseHandler implements ResultListener {
    @Override
    public void onResult(ConfigSetting setting, String res) {
      // Each response overwrites the previous result, so only the last authenticate or enroll
      // response counts.
      if (res.indexOf("ERROR:") != -1) {
        responseOk = false;
      } else {
        responseOk = true;
      }
    }
  }

}
