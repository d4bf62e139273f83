/*
 * Models the settings of a local certificate authority server on the device and turns edits to
 * them into CLI commands. Setters change a field and call setModified only when the value actually
 * differs. generateDelta checks isModified, then emits commands under "crypto ca server" for each
 * field that differs from an older copy, or from a freshly built default object when there is
 * none. validateSettings checks the enabled server's values in a fixed order and stops at the
 * first failure. Issuer name, SMTP from-address and CRL URL are stored empty until set, and their
 * getters then build a value from the firewall's host and domain names.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder({ "enableCertificateAuthorityServer", "passphrase", "confirmPassphrase", "issuerName", "caServerKeySize", "clientKeySize", "caCertLifeTime",
			"clientCertificateLifeTime", "ipAddress", "fromAddress", "subjectName", "crlDistributionPointURL", "publishCRLInterface", "publishCRLPort", "crlLifeTime", "databaseStorageLocation", "defaultSubjectName", "enrollPeriod",
			"oneTimePasswordExpiration", "certificateExpirationReminder" })
@JsonIgnoreProperties({"kind", "objectId"})
public class CaServer extends ConfigObject
{

  // Legacy lifetime bounds apply when modernVersion is false; both maxima are 10 * 365 = 3650.
  public static final int MIN_CA_LIFETIME_LEGACY = 1;
  public static final int MAX_CA_LIFETIME_LEGACY = 10 * 365;
  public static final int MIN_CLIENT_LIFETIME_LEGACY = 1;
  public static final int MAX_CLIENT_LIFETIME_LEGACY = 10 * 365;

  // Bounds used when modernVersion is true: the CA lifetime must lie in 1825..10950 and the client
  // lifetime tops out at 1460.
  public static final int MIN_CA_LIFETIME = 5 * 365;
  public static final int MAX_CA_LIFETIME = 30 * 365;
  public static final int MIN_CLIENT_LIFETIME = 1;
  public static final int MAX_CLIENT_LIFETIME = 4 * 365;

  // validateSettings takes this, not MIN_CLIENT_LIFETIME, as the lower client bound on newer
  // software.
  public static final int MIN_CLIENT_LIFETIME_NEW = 1;

  // CRL lifetime, enrollment period and OTP expiration all share the range 1..720 (30 * 24).
  public static final int MAX_CRL_LIFETIME = 30 * 24;
  public static final int MIN_CRL_LIFETIME = 1;

  public static final int MAX_ENROLL_PERIOD = 30 * 24;
  public static final int MIN_ENROLL_PERIOD = 1;

  public static final int MAX_OTP_EXPIRATION = 30 * 24;
  public static final int MIN_OTP_EXPIRATION = 1;

  public static final int MAX_REMINDER_DAYS = 90;
  // validateSettings rejects lengths up to and including this value, so a passphrase needs at
  // least 8 characters.
  public static final int MIN_PASSPHRASE_LENGTH = 7;
  public static final int MIN_REMINDER_DAYS = 1;

  public static final int MAX_PORT =  65535;

  public static final boolean DEFAULT_CA_ENABLED = true;
  // 1024 is one of the five sizes isValidKeySize accepts, so the defaults pass validation.
  public static final int DEFAULT_CA_KEY_SIZE = 1024;
  public static final int DEFAULT_CLIENT_KEY_SIZE = 1024;
  public static final int DEFAULT_CA_LIFETIME_LEGACY = 3 * 365;
  public static final int DEFAULT_CLIENT_LIFETIME_LEGACY = 1 * 365;

  public static final int DEFAULT_CA_LIFETIME = 15 * 365;
  public static final int DEFAULT_CLIENT_LIFETIME = 2 * 365;

  public static final int DEFAULT_CRL_LIFETIME = 6;
  public static final int DEFAULT_OTP_EXPIRATION = 72;
  public static final int DEFAULT_ENROLL_PERIOD = 24;
  public static final int DEFAULT_REMINDER_DAYS = 14;

  public static final String DEFAULT_DATABASE_PATH = "flash:/LOCAL-CA-SERVER/";
  public static final String DEFAULT_SUBJECT_NAME = "Certificate Enrollment Invitation";
  public static final int DEFAULT_CRL_PORT = 80;
  // Acts as the "no interface" marker in generateDelta: switching to it removes the publish-crl
  // line, and switching away from it adds one.
  public static final String DEFAULT_CRL_INTERFACE = "None";

  // generateDelta builds its baseline with this constructor when there is no older object, so
  // every field starts at its default.
  public CaServer()
  {
  }

  // Declared before the lifetime fields because Java runs field initializers in order, and those
  // initializers read it. It is computed during construction, so building any instance needs the
  // device check object to be reachable.
  public boolean modernVersion = isNewerVersion();

  // Empty means "use the computed default"; getIssuerName then returns defaultIssuerName()
  // instead.
  @JsonProperty("issuerName")
  private String issuerName = "";

  @JsonProperty("passphrase")
  private String passphrase = "";

  // Read only by validateSettings; equals and generateDelta ignore it.
  @JsonProperty("confirmPassphrase")
  private String confirmPassphrase = "";

  @JsonProperty("caCertLifeTime")
  private int caCertLifeTime = modernVersion ? DEFAULT_CA_LIFETIME : DEFAULT_CA_LIFETIME_LEGACY;

  @JsonProperty("clientCertificateLifeTime")
  private int clientCertLifeTime = modernVersion ? DEFAULT_CLIENT_LIFETIME : DEFAULT_CLIENT_LIFETIME_LEGACY;

  @JsonProperty("fromAddress")
  private String fromAddress = "";

  @JsonProperty("subjectName")
  private String subjectName = DEFAULT_SUBJECT_NAME;

  @JsonProperty("clientKeySize")
  private int clientKeySize = DEFAULT_CLIENT_KEY_SIZE;

  @JsonProperty("caServerKeySize")
  private int caServerKeySize = DEFAULT_CA_KEY_SIZE;

  @JsonProperty("enableCertificateAuthorityServer")
  private boolean caServerEnabled = DEFAULT_CA_ENABLED;

  @JsonProperty("crlDistributionPointURL")
  private String crlDistributionPointUrl = "";

  @JsonProperty("crlLifeTime")
  private int crlLifeTime = DEFAULT_CRL_LIFETIME;

  @JsonProperty("databaseStorageLocation")
  private String databaseStorageLocation = DEFAULT_DATABASE_PATH;

  @JsonProperty("defaultSubjectName")
  private String defaultSubjectName = "";

  @JsonProperty("enrollPeriod")
  private int enrollPeriod = DEFAULT_ENROLL_PERIOD;

  @JsonProperty("oneTimePasswordExpiration")
  private int oneTimePasswordExpiration = DEFAULT_OTP_EXPIRATION;

  @JsonProperty("certificateExpirationReminder")
  private int certificateExpirationReminder = DEFAULT_REMINDER_DAYS;

  // equals compares this flag, but generateDelta emits no command for it.
  private boolean autoGenerated = false;

  @JsonProperty("publishCRLPort")
  private int publishCrlPort = DEFAULT_CRL_PORT;

  @JsonProperty("publishCRLInterface")
  private String publishCrlInterface = DEFAULT_CRL_INTERFACE;

  public CaServer(ConfigObject parent)
  {
    super(parent);
  }

  // Takes the check object from ApiStartup in headless mode and from the UI controller otherwise,
  // then compares its software version with 9.12. A result of 0 or more, meaning equal or newer,
  // selects the modern lifetime ranges and defaults.
  private boolean isNewerVersion()
  {
    DeviceChecker checkObject = null;
    if (Log.isHeadless()) {
      checkObject = ApiStartup.getInstance().getCheckObject();
    } else {
      checkObject = MainFrameController.getInstance().getConnectionSettings();
    }
    int vercmp = Firewall.compareSoftwareVersion(checkObject.getSoftwareVersion(),
        9.12F, 1);
    return (vercmp >= 0);
  }
  
  /**
   * Reset to defaults.
   */
  public void resetToDefaults()
  {
    // Restores the field initializer values, using modernVersion for the lifetimes, without
    // calling setModified. confirmPassphrase and modernVersion are left as they are.
    this.issuerName = "";

    this.passphrase = "";
    this.caCertLifeTime = modernVersion ? DEFAULT_CA_LIFETIME : DEFAULT_CA_LIFETIME_LEGACY;
    this.clientCertLifeTime =  modernVersion ? DEFAULT_CLIENT_LIFETIME : DEFAULT_CLIENT_LIFETIME_LEGACY;
    this.fromAddress = "";
    this.subjectName = DEFAULT_SUBJECT_NAME;

    this.clientKeySize = DEFAULT_CLIENT_KEY_SIZE;
    this.caServerKeySize = DEFAULT_CA_KEY_SIZE;

    this.caServerEnabled = DEFAULT_CA_ENABLED;
    this.crlDistributionPointUrl = "";
    this.crlLifeTime = DEFAULT_CRL_LIFETIME;
    this.databaseStorageLocation = DEFAULT_DATABASE_PATH;

    this.defaultSubjectName = "";

    this.enrollPeriod = DEFAULT_ENROLL_PERIOD;
    this.oneTimePasswordExpiration = DEFAULT_OTP_EXPIRATION;
    this.certificateExpirationReminder = DEFAULT_REMINDER_DAYS;

    this.autoGenerated = false;

    this.publishCrlPort = DEFAULT_CRL_PORT;
    this.publishCrlInterface = DEFAULT_CRL_INTERFACE;
  }

  public String getConfirmPassphrase()
  {
    return confirmPassphrase;
  }

  public void setConfirmPassphrase(String confirmPassphrase)
  {
    this.confirmPassphrase = confirmPassphrase;
  }

  // Not backed by a field: the JSON "ipAddress" value is read from the current device's IP
  // settings, so it reflects the device, not this object.
  @JsonProperty("ipAddress")
  public String getIpAddress()
  {
    return MainFrameController.currentDevice().getAttributes().getIpSettings().getIpAddress();
  }

  @JsonProperty("ipAddress")
  public void setIpAddress(String ipAddress)
  {
    // Writes straight through to the current device's IP settings without calling setModified.
    MainFrameController.currentDevice().getAttributes().getIpSettings().setIpAddress(ipAddress);
  }

  /**
   * Auto Generated.
   */
  public boolean isAutoGenerated()
  {
    return autoGenerated;
  }

  public void setAutoGenerated(boolean autoGenerated)
  {
    // Each setter follows this pattern and marks the object modified only on a real change;
    // generateDelta returns early when isModified is false.
    if (this.autoGenerated != autoGenerated) {
      this.autoGenerated = autoGenerated;
      setModified();
    }
  }

  /**
   * CA Enabled.
   */
  public boolean isCaServerEnabled()
  {
    return caServerEnabled;
  }

  public void setCaServerEnabled(boolean caServerEnabled)
  {
    if (this.caServerEnabled != caServerEnabled) {
      this.caServerEnabled = caServerEnabled;
      setModified();
    }
  }

  /**
   * ISSUER NAME.
   */
  public String defaultIssuerName()
  {
    // Joins the host and domain names with a dot, e.g. host "fw" and domain "corp" give
    // "CN=fw.corp".
    String hostName = this.getFirewall().getAttributes().getHostName();
    String domainName = this.getFirewall().getAttributes().getDomainName();
    return ("CN=" + hostName + "." + domainName);
  }

  public String getIssuerName()
  {
    // The stored value stays empty until a non-default name is set, so the returned default
    // follows later host or domain changes.
    if (this.issuerName.equals("")) {
      return defaultIssuerName();
    } else {
      return issuerName;
    }
  }

  public void setIssuerName(String issuerName)
  {
    // Only a differing value counts as a change, unless the field is still empty and the new value
    // equals the computed default. Example: stored "", default "CN=fw.corp", setting "CN=fw.corp"
    // leaves the field empty and unmodified, while setting "CN=ca.corp" stores it.
    boolean changes = (!this.issuerName.equals(issuerName)) && ((!"".equals(this.issuerName)) || !issuerName.equals(defaultIssuerName()));
    if (changes) {
      this.issuerName = issuerName;
      setModified();
    }
  }

  /**
   * PASSPHRASE.
   */
  @JsonProperty("passphrase")
  public String getPassphrase()
  {
    return passphrase;
  }

  public void setPassphrase(String passphrase)
  {
    if (!this.passphrase.equals(passphrase)) {
      this.passphrase = passphrase;
      setModified();
    }
  }

  /**
   *  FROM ADDRESS,
   */
  public String defaultFromAddress()
  {
    String hostName = this.getFirewall().getAttributes().getHostName();
    String domainName = this.getFirewall().getAttributes().getDomainName();
    return ("admin@" + hostName + "." + domainName);
  }

  public String getFromAddress()
  {
    return ("".equals(fromAddress)) ? defaultFromAddress() : fromAddress;
  }

  public void setFromAddress(String fromAddress)
  {
    // Setting the computed default on an empty field is not stored, so the field keeps tracking
    // host and domain; same rule as setIssuerName.
    boolean changes = (!this.fromAddress.equals(fromAddress)) && ((!"".equals(this.fromAddress)) || !fromAddress.equals(defaultFromAddress()));
    if (changes) {
      this.fromAddress = fromAddress;
      setModified();
    }
  }

  /**
   * SUBJECT NAME.
   */
  public String getSubjectName()
  {
    return subjectName;
  }

  public void setSubjectName(String subjectName)
  {
    if (!this.subjectName.equals(subjectName)) {
      this.subjectName = subjectName;
      setModified();
    }
  }

  /**
   *  CA LIFETIME.
   */
  public int getCaCertLifeTime()
  {
    return caCertLifeTime;
  }

  public void setCaCertLifeTime(int caCertLifeTime)
  {
    if (this.caCertLifeTime != caCertLifeTime) {
      this.caCertLifeTime = caCertLifeTime;
      setModified();
    }
  }

  /**
   * Client Key Size
   */
  public int getClientKeySize()
  {
    return clientKeySize;
  }

  public void setClientKeySize(int clientKeySize)
  {
    if (this.clientKeySize != clientKeySize) {
      this.clientKeySize = clientKeySize;
      setModified();
    }
  }

  /**
   * CA Server Key Size
   */
  public int getCaServerKeySize()
  {
    return caServerKeySize;
  }

  public void setCaServerKeySize(int caServerKeySize)
  {
    if (this.caServerKeySize != caServerKeySize) {
      this.caServerKeySize = caServerKeySize;
      setModified();
    }
  }

  /**
   *  LIFETIME CLIENT CERT.
   */
  public int getClientCertLifeTime()
  {
    return clientCertLifeTime;
  }

  public void setClientCertLifeTime(int clientCertLifeTime)
  {
    if (this.clientCertLifeTime != clientCertLifeTime) {
      this.clientCertLifeTime = clientCertLifeTime;
      setModified();
    }
  }

  /**
   *  CRL Lifetime
   */
  public int getCrlLifeTime()
  {
    return crlLifeTime;
  }

  public void setCrlLifeTime(int crlLifeTime)
  {
    if (this.crlLifeTime != crlLifeTime) {
      this.crlLifeTime = crlLifeTime;
      setModified();
    }
  }

  /**
   * CRL DISTRIBUTION POINT.
   */
  private String defaultCrlUrl()
  {
    String hostName = this.getFirewall().getAttributes().getHostName();
    String domainName = this.getFirewall().getAttributes().getDomainName();
    return ("http://" + hostName + "." + domainName + "/+CSCOCA+/asa_ca.crl");
  }

  public String getCrlDistributionPointUrl()
  {
    return (this.crlDistributionPointUrl.equals("")) ? defaultCrlUrl() : crlDistributionPointUrl;
  }

  public void setCrlDistributionPointUrl(String crlDistributionPointUrl)
  {
    // Same rule as setIssuerName: writing the computed URL into an empty field is not treated as a
    // change.
    boolean changes = (!this.crlDistributionPointUrl.equals(crlDistributionPointUrl)) && ((!"".equals(this.crlDistributionPointUrl)) || !crlDistributionPointUrl.equals(defaultCrlUrl()));
    if (changes) {
      this.crlDistributionPointUrl = crlDistributionPointUrl;
      setModified();
    }
  }

  /**
   *  Publish CRL Interface
   */
  public String getPublishCrlInterface()
  {
    return publishCrlInterface;
  }

  public void setPublishCrlInterface(String publishCrlInterface)
  {
    if (!this.publishCrlInterface.equals(publishCrlInterface)) {
      this.publishCrlInterface = publishCrlInterface;
      setModified();
    }
  }

  /**
   *  Publish CRL port
   */
  public int getPublishCrlPort()
  {
    return publishCrlPort;
  }

  public void setPublishCrlPort(int port)
  {
    if (this.publishCrlPort != port) {
      this.publishCrlPort = port;
      setModified();
    }
  }

  /**
   *  DATABASE LOCATION.
   */
  public String defaultDatabaseLocation()
  {
    // Unlike issuer name and CDP URL, the database path default is a fixed constant stored
    // directly in the field.
    return DEFAULT_DATABASE_PATH;
  }

  public String getDatabaseStorageLocation()
  {
    return databaseStorageLocation;
  }

  public void setDatabaseStorageLocation(String databaseStorageLocation)
  {
    if (!this.databaseStorageLocation.equals(databaseStorageLocation)) {
      this.databaseStorageLocation = databaseStorageLocation;
      setModified();
    }
  }

  /**
   * Default Subject Name
   */
  public String getDefaultSubjectName()
  {
    return defaultSubjectName;
  }

  public void setDefaultSubjectName(String defaultSubjectName)
  {
    if (!this.defaultSubjectName.equals(defaultSubjectName)) {
      this.defaultSubjectName = defaultSubjectName;
      setModified();
    }
  }

  /**
   * Enrollment Retrieval
   */
  public int getEnrollPeriod()
  {
    return enrollPeriod;
  }

  public void setEnrollPeriod(int enrollPeriod)
  {
    if (this.enrollPeriod != enrollPeriod) {
      this.enrollPeriod = enrollPeriod;
      setModified();
    }
  }

  /**
   * One-Time Password Expiration
   */
  public int getOneTimePasswordExpiration()
  {
    return oneTimePasswordExpiration;
  }

  public void setOneTimePasswordExpiration(int oneTimePasswordExpiration)
  {
    if (this.oneTimePasswordExpiration != oneTimePasswordExpiration) {
      this.oneTimePasswordExpiration = oneTimePasswordExpiration;
      setModified();
    }
  }

  /**
   * Certificate Renewal Interval
   */
  public int getCertificateExpirationReminder()
  {
    return certificateExpirationReminder;
  }

  public void setCertificateExpirationReminder(int certificateExpirationReminder)
  {
    if (this.certificateExpirationReminder != certificateExpirationReminder) {
      this.certificateExpirationReminder = certificateExpirationReminder;
      setModified();
    }
  }

  @Override
  public Object clone()
  {
    // Relies on the superclass clone; the cast only narrows the returned type.
    return (CaServer) super.clone();
  }

  @Override
  public boolean equals(Object obj)
  {
    if ((obj == null) || !(obj instanceof CaServer)) {
      return false;
    }

    CaServer other = (CaServer) obj;
    // Compares this object's stored fields with the other object's getters. Issuer name,
    // from-address and CDP URL use the getters on both sides, which return the computed default
    // when nothing is stored. Passphrases and modernVersion are not compared.
    return (
      (autoGenerated == other.isAutoGenerated()) &&

      (clientKeySize == other.getClientKeySize()) &&
      (caServerKeySize == other.getCaServerKeySize()) &&

      (getIssuerName().equals(other.getIssuerName())) &&

      (caCertLifeTime == other.getCaCertLifeTime()) &&
      (clientCertLifeTime == other.getClientCertLifeTime()) &&

      getFromAddress().equals(other.getFromAddress()) &&
      subjectName.equals(other.getSubjectName()) &&

      (caServerEnabled == other.isCaServerEnabled()) &&
      getCrlDistributionPointUrl().equals(other.getCrlDistributionPointUrl()) &&

      publishCrlInterface.equals(other.getPublishCrlInterface()) &&
      (publishCrlPort == other.getPublishCrlPort()) &&

      (crlLifeTime == other.getCrlLifeTime()) &&

      (databaseStorageLocation.equals(other.getDatabaseStorageLocation())) &&
      (defaultSubjectName.equals(other.getDefaultSubjectName())) &&

      (oneTimePasswordExpiration == other.getOneTimePasswordExpiration()) &&
      (enrollPeriod == other.getEnrollPeriod()) &&
      (certificateExpirationReminder == other.getCertificateExpirationReminder())
    );

  }

  @Override
  public int hashCode()
  {
    throw new UnsupportedOperationException("TODO: Implement 'hashCode()'");
  }

  @Override
  public void generateDelete(Vector commands)
  {
    // A single line removes the whole server configuration, so no per-field commands are needed.
    addLine(commands, "no crypto ca server");
  }

  @Override
  public void generateDelta(ConfigObject obj, Vector commands)
  {
    // A null argument is allowed and means "compare against defaults"; any other non-CaServer type
    // is rejected.
    if ((obj != null) && (!(obj instanceof CaServer))) {
      throw new IllegalArgumentException();
    }

    CaServer old = (obj != null) ? (CaServer)obj : new CaServer();
    // The parser is set before the isModified check, so it is assigned even when no commands are
    // produced.
    setResponseParser(ResponseParser.DEFAULT_PARSER);

    if (!isModified()) {
      return;
    }
    // Mode is set before any addLine call so the following lines belong to the CA server block.
    setModeCommand("crypto ca server");

    // Emitted first, before the field commands, and only when the enabled flag goes from false to
    // true.
    if ((old.caServerEnabled != caServerEnabled) && caServerEnabled) {
      addLine(commands, "shutdown");
    }

    // Raw fields are compared, not getters, so an issuer name left empty on both sides produces no
    // command even though getIssuerName returns a computed value.
    addStringDeltaPlain(commands, old.issuerName, issuerName,
        "issuer-name {0}", "no issuer-name");

    // Integers are turned into strings with "" + so they pass through the same string delta helper
    // as the text fields.
    addStringDeltaPlain(commands, "" + old.caCertLifeTime, "" + caCertLifeTime, "lifetime ca-certificate {0}", "no lifetime ca-certificate");
    addStringDeltaPlain(commands, "" + old.clientCertLifeTime, "" + clientCertLifeTime, "lifetime certificate {0}", "no lifetime certificate");

    addStringDeltaPlain(commands, old.fromAddress, fromAddress, "smtp from-address {0}", "no smtp from-address");
    addStringDeltaPlain(commands, old.subjectName, subjectName, "smtp subject {0}", "no smtp subject");

    addStringDeltaPlain(commands, "" + old.clientKeySize, "" + clientKeySize, "keysize {0}", "no keysize ");
    addStringDeltaPlain(commands, "" + old.caServerKeySize, "" + caServerKeySize, "keysize server {0}", "no keysize server");

    addStringDeltaPlain(commands, old.crlDistributionPointUrl, crlDistributionPointUrl, "cdp-url {0}", "no cdp-url");

    // Interface and port travel together on one publish-crl line, so they are handled here rather
    // than through the delta helper.
    if (!old.publishCrlInterface.equals(publishCrlInterface)) {
      // interface has changed...

      // ... and it's disabled now, so remove old interface.
      if (publishCrlInterface.equals(DEFAULT_CRL_INTERFACE)) {
        // Example: old "inside" port 80, new "None" gives "no publish-crl inside 80". The old port
        // is used because it was part of the line being removed.
        addLine(commands, "no publish-crl " + old.publishCrlInterface + " " + old.publishCrlPort);
      }
      else {
        // ... and it's enabled now: remove the old interface if one was set, then add the new one
        if (!old.publishCrlInterface.equals(DEFAULT_CRL_INTERFACE)) {
          // Example: old "inside" 80 to new "outside" 8080 emits "no publish-crl inside 80" and
          // then "publish-crl outside 8080". From "None", only the add line is emitted.
          addLine(commands, "no publish-crl " + old.publishCrlInterface + " " + old.publishCrlPort);
        }
        addLine(commands, "publish-crl " + publishCrlInterface + " " + publishCrlPort);
      }

    }
    else {
      // Same interface but a new port: one publish-crl line with the new port, e.g. "publish-crl
      // inside 8080". No removal line is emitted.
      if (old.publishCrlPort != publishCrlPort) {
        // only port is different
        addLine(commands, "publish-crl " + publishCrlInterface + " " + publishCrlPort);
      }
    }

    addStringDeltaPlain(commands, "" + old.crlLifeTime, "" + crlLifeTime, "lifetime crl {0}", "no lifetime crl");

    addStringDeltaPlain(commands, old.defaultSubjectName, defaultSubjectName, "subject-name-default {0}", "no subject-name-default");
    addStringDeltaPlain(commands, old.databaseStorageLocation, databaseStorageLocation, "database path {0}", "no database path");

    addStringDeltaPlain(commands, "" + old.enrollPeriod, "" + enrollPeriod, "enrollment-retrieval {0}", "no enrollment-retrieval");
    addStringDeltaPlain(commands, "" + old.oneTimePasswordExpiration, "" + oneTimePasswordExpiration, "otp expiration {0}", "no otp expiration");
    addStringDeltaPlain(commands, "" + old.certificateExpirationReminder, "" + certificateExpirationReminder, "renewal-reminder {0}", "no renewal-reminder");

    // Emitted last, after all field commands, and only when the enabled flag goes from true to
    // false. The passphrase is appended only when it is non-empty.
    if (old.caServerEnabled != caServerEnabled) {
      if (!caServerEnabled) {
        if (getPassphrase().equals("")) {
          addLine(commands, "no shutdown");
        }
        else {
          addLine(commands, "no shutdown passphrase " + getPassphrase());
        }
      }
    }

  }

  /**
   * Validates the settings for the Certificate Authority Server.
   * @param errors collects the validation errors
   * @param device not used
   * @return true if all settings are valid
   */
  public boolean validateSettings(ErrorResponse errors, String device)
  {
    // A disabled server is reported as an error, so this method only passes an enabled
    // configuration. Every later check returns on its first failure, so at most one error entry is
    // added per call.
    if (this.isCaServerEnabled() == false) {
      errors.addErrorEntry("Error", "INVALID", null, "Enable enableCertificateAuthorityServer");
      return false;
    }

    if (this.isCaServerEnabled() == true) {
      if (this.getPassphrase() == null) {
        errors.addErrorEntry("Error", "INVALID", "passphrase", "passphrase is mandatory.");
        return false;
      }
      else {
        // Both the isEmpty and the length test reject "", and any length up to 7 also fails, so
        // the minimum valid length is 8.
        if (this.getPassphrase().isEmpty() || this.getPassphrase().length() <= MIN_PASSPHRASE_LENGTH) {
          errors.addErrorEntry("Error", "INVALID", "passphrase", "Please enter a passphrase to protect the private key." +
              "passphrase must be more than 7 characters.");
          return false;
        }
      }


      if (this.getConfirmPassphrase() == null) {
        errors.addErrorEntry("Error", "INVALID", "confirmPassphrase", "confirmPassphrase is mandatory.");
        return false;
      }
      else {
        if (this.getConfirmPassphrase().isEmpty() || this.getConfirmPassphrase().length() <= MIN_PASSPHRASE_LENGTH) {
          errors.addErrorEntry("Error", "INVALID", "confirmPassphrase",
          "confirmPassphrase must be more than 7 characters.");
          return false;

        }
      }

      // Runs only after both passphrases have passed their own null and length checks.
      if (!this.getPassphrase().equals(this.getConfirmPassphrase())) {
        errors.addErrorEntry("Error", "INVALID", "confirmPassphrase",
        "The two passphrases you entered did not match." +
        "Please re-enter your passphrase.");
        return false;
      }

      if (this.isValidKeySize(this.getCaServerKeySize()) == false) {
        errors.addErrorEntry("Error", "INVALID", "caServerKeySize", "caServerKeySize must be one of the following '512','768','1024','2048','4096'");
        return false;
      }

      if (this.isValidKeySize(this.getClientKeySize()) == false) {
        errors.addErrorEntry("Error", "INVALID", "clientKeySize", "clientKeySize must be one of the following '512','768','1024','2048','4096'");
        return false;
      }

      // Bounds follow modernVersion, e.g. on newer software a CA lifetime of 1000 fails because it
      // is below 1825, while on older software it passes against 1..3650.
      int caLifetimeMin = modernVersion ? MIN_CA_LIFETIME : MIN_CA_LIFETIME_LEGACY;
      int caLifetimeMax = modernVersion ? MAX_CA_LIFETIME : MAX_CA_LIFETIME_LEGACY;

      if ((this.getCaCertLifeTime()) < (caLifetimeMin) || (this.getCaCertLifeTime()) > (caLifetimeMax)) {
        errors.addErrorEntry("Error", "INVALID", "caCertificateLifeTime", "The CA Certificate"
            + " Life time must be from " + (caLifetimeMin) + " to " + (caLifetimeMax));
        return false;
      }

      // Modern range 1..1460 and legacy range 1..3650, e.g. 2000 is accepted only on older
      // software.
      int clientLifetimeMin = modernVersion ? MIN_CLIENT_LIFETIME_NEW : MIN_CLIENT_LIFETIME_LEGACY;
      int clientLifetimeMax = modernVersion ? MAX_CLIENT_LIFETIME : MAX_CLIENT_LIFETIME_LEGACY;

      if ((this.getClientCertLifeTime()) < (clientLifetimeMin) || (this.getClientCertLifeTime()) > (clientLifetimeMax)) {
        errors.addErrorEntry("Error", "INVALID", "clientCertificateLifeTime", "The Client Certificate"
            + " Life time must be from " + (clientLifetimeMin) + " to " + (clientLifetimeMax));
        return false;
      }

      // The stored interface name, including the "None" default, must resolve to an interface on
      // the current device.
      if (MainFrameController.currentDevice().getInterfaceByKey(this.getPublishCrlInterface()) == null) {
        errors.addErrorEntry("Error", "INVALID-INTERFACE", "publishCRLInterface", "publishCRLInterface cannot be exists.");
        return false;
      }

      if (this.getPublishCrlPort() > MAX_PORT || this.getPublishCrlPort() < 1) {
        errors.addErrorEntry("Error", "INVALID", "publishCRLPort", "Publish CRL Port must be in the range of " + 1 + " to " + MAX_PORT + ".");
        return false;
      }

      if (this.getCrlDistributionPointUrl() != null) {
        if (!this.getCrlDistributionPointUrl().startsWith("http://")) {
          errors.addErrorEntry("Error", "INVALID", "crlDistributionPointURL", "The CRL Distribution Point URL must begin with http://");
          return false;
        }
      }

      if (this.getCrlLifeTime() < MIN_CRL_LIFETIME || this.getCrlLifeTime() > MAX_CRL_LIFETIME) {
        errors.addErrorEntry("Error", "INVALID", "crlLifeTime", "The crlLifeTime must be from " + (MIN_CRL_LIFETIME) + " to " + (MAX_CRL_LIFETIME));
        return false;
      }

      if (this.getEnrollPeriod() < MIN_ENROLL_PERIOD || this.getEnrollPeriod() > MAX_ENROLL_PERIOD) {
        errors.addErrorEntry("Error", "INVALID", "enrollPeriod", "The enrollPeriod must be from " + (MIN_ENROLL_PERIOD) + " to " + (MAX_ENROLL_PERIOD));
        return false;
      }

      if (this.getOneTimePasswordExpiration() < MIN_OTP_EXPIRATION || this.getOneTimePasswordExpiration() > MAX_OTP_EXPIRATION) {
        errors.addErrorEntry("Error", "INVALID", "oneTimePasswordExpiration", "The oneTimePasswordExpiration must be from " + (MIN_OTP_EXPIRATION) + " to " + (MAX_OTP_EXPIRATION));
        return false;
      }

      if (this.getCertificateExpirationReminder() < MIN_REMINDER_DAYS || this.getCertificateExpirationReminder() > MAX_REMINDER_DAYS) {
        errors.addErrorEntry("Error", "INVALID", "certificateExpirationReminder", "The certificateExpirationReminder must be from " + (MIN_REMINDER_DAYS) + " to " + (MAX_REMINDER_DAYS));
        return false;
      }

      // validateIPAddress returns 0 for a valid address; the value checked is the current device's
      // IP from getIpAddress.
      if (0 != this.validateIPAddress(this.getIpAddress())) {
        errors.addErrorEntry("Error", "INVALID-IP-ADDRESS", "ipAddress", "ipAddress '" + this.getIpAddress() + "' is not a "
            + "valid IP Address.");
        return false;
      }

    }
    return true;
  }

  public boolean isValidKeySize(int keySize)
  {
    // Only these five sizes are accepted; any other value, including 0 or a negative number,
    // returns false.
    if (keySize != 512 && keySize != 768 && keySize != 1024 && keySize != 2048 && keySize != 4096) {
      return false;
    }
    return true;
  }

}
