/*
 * Holds the settings of a local certificate-authority server on a firewall and turns changes to
 * them into CLI commands. Each setter stores a new value only when it differs from the old one and
 * then calls setModified, and generateDelta emits nothing until that flag is set. The issuer name,
 * SMTP from-address and CDP URL may be left empty, in which case their getters build a value from
 * the firewall's host name and domain. generateDelta compares this object with the previous
 * configuration field by field. It emits "shutdown" first when the server is being stopped, and
 * the matching "no shutdown" last, after every other setting, when it is being started.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class CaServerConfig extends ConfigObject
{
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException("TODO: Implement 'hashCode()'");
    }

    public static final int MIN_CA_LIFETIME_DAYS = 1;
    public static final int MAX_CA_LIFETIME_DAYS = 3650;

    public static final int MIN_CERT_LIFETIME_DAYS = 1;
    public static final int MAX_CERT_LIFETIME_DAYS = 3650;

    public static final int MIN_CRL_LIFETIME_HOURS = 1;
    public static final int MAX_CRL_LIFETIME_HOURS = 720;

    public static final int MIN_OTP_EXPIRATION_HOURS = 1;
    public static final int MAX_OTP_EXPIRATION_HOURS = 720;

    public static final int MIN_ENROLLMENT_RETRIEVAL_HOURS = 1;
    public static final int MAX_ENROLLMENT_RETRIEVAL_HOURS = 720;

    public static final int MIN_RENEWAL_REMINDER_DAYS = 1;
    public static final int MAX_RENEWAL_REMINDER_DAYS = 90;

    public static final int DEFAULT_CRL_LIFETIME_DAYS = 7;

    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    /**
     * Initial values of the fields below; reset writes the same values back.
     */
    public static final boolean DEFAULT_SHUTDOWN = true;
    public static final int DEFAULT_KEY_SIZE = 1024;
    public static final int DEFAULT_KEY_SIZE_SERVER = 1024;
    public static final int DEFAULT_CA_LIFETIME_DAYS = 1095;
    public static final int DEFAULT_CERT_LIFETIME_DAYS = 365;
    public static final int DEFAULT_CRL_LIFETIME_HOURS = 6;
    public static final int DEFAULT_OTP_EXPIRATION_HOURS = 72;
    public static final int DEFAULT_ENROLLMENT_RETRIEVAL_HOURS = 24;
    public static final int DEFAULT_RENEWAL_REMINDER_DAYS = 14;
    public static final String DEFAULT_DATABASE_PATH = "flash:/LOCAL-CA-SERVER/";
    public static final String DEFAULT_SUBJECT = "Certificate Enrollment Invitation";
    public static final int DEFAULT_CRL_PORT = 80;
    public static final String PUBLISH_CRL_NONE = "None";

    /**
     * An empty issuerName, smtpFromAddress or cdpUrl means the value follows the host: the getters
     * then return text derived from the host name and domain, while generateDelta and reset work
     * with the empty string itself.
     */
    private String issuerName = "";
    private String shutdownPassphrase = "";
    private int caLifetime = DEFAULT_CA_LIFETIME_DAYS;
    private int certLifetime = DEFAULT_CERT_LIFETIME_DAYS;
    private String smtpFromAddress = "";
    private String smtpSubject = DEFAULT_SUBJECT;
    private int keySize = DEFAULT_KEY_SIZE;
    private int keySizeServer = DEFAULT_KEY_SIZE_SERVER;
    private boolean shutdown = DEFAULT_SHUTDOWN;
    private String cdpUrl = "";
    private int crlLifetime = DEFAULT_CRL_LIFETIME_HOURS;
    private String databasePath = DEFAULT_DATABASE_PATH;
    private String subjectNameDefault = "";
    private int enrollmentRetrieval = DEFAULT_ENROLLMENT_RETRIEVAL_HOURS;
    private int otpExpiration = DEFAULT_OTP_EXPIRATION_HOURS;
    private int renewalReminder = DEFAULT_RENEWAL_REMINDER_DAYS;
    private boolean rolloverEnabled = false;
    private int publishCrlPort = DEFAULT_CRL_PORT;
    private String publishCrlTarget = PUBLISH_CRL_NONE;


    /**
     * Puts every field back to its declared initial value; it does not call setModified itself.
     */
    public void reset() {
        issuerName = "";
        shutdownPassphrase = "";
        caLifetime = DEFAULT_CA_LIFETIME_DAYS;
        certLifetime = DEFAULT_CERT_LIFETIME_DAYS;
        smtpFromAddress = "";
        smtpSubject = DEFAULT_SUBJECT;
        keySize = DEFAULT_KEY_SIZE;
        keySizeServer = DEFAULT_KEY_SIZE_SERVER;
        shutdown = DEFAULT_SHUTDOWN;
        cdpUrl = "";
        crlLifetime = DEFAULT_CRL_LIFETIME_HOURS;
        databasePath = DEFAULT_DATABASE_PATH;
        subjectNameDefault = "";
        enrollmentRetrieval = DEFAULT_ENROLLMENT_RETRIEVAL_HOURS;
        otpExpiration = DEFAULT_OTP_EXPIRATION_HOURS;
        renewalReminder = DEFAULT_RENEWAL_REMINDER_DAYS;
        rolloverEnabled = false;
        publishCrlPort = DEFAULT_CRL_PORT;
        publishCrlTarget = PUBLISH_CRL_NONE;
    }

    public CaServerConfig(){}


    public CaServerConfig(ConfigObject configObject) {
        super(configObject);
    }

    public boolean isRolloverEnabled() {
        return this.rolloverEnabled;
    }

    public void setRolloverEnabled(boolean enabled) {
        // Like every setter here, it stores the value and marks the object modified only on a real
        // change, so setting the current value again leaves the modified flag untouched.
        if (this.rolloverEnabled != enabled) {
            this.rolloverEnabled = enabled;
            setModified();
        }
    }

    public boolean isShutdown() {
        return this.shutdown;
    }

    public void setShutdown(boolean shutdown) {
        if (this.shutdown != shutdown) {
            this.shutdown = shutdown;
            setModified();
        }
    }

    /**
     * With host name h and domain name d this yields "CN=h.d"; it is recomputed on every call, so
     * it follows later host or domain changes.
     */
    public String defaultIssuerName() {
        final String hostname = getFirewall().getHostConfig().getHostname();
        final String domain = getFirewall().getHostConfig().getDomainName();
        final String dn = "CN=" + hostname + "." + domain;

        return dn;
    }

    public String getIssuerName() {
        // An empty stored name falls back to the derived default, so this getter never returns an
        // empty issuer.
        if (issuerName.equals("")) {
            return defaultIssuerName();
        } else {
            return this.issuerName;
        }
    }

    public void setIssuerName(String name) {
        if (!this.issuerName.equals(name)) {
            // When the field is still empty and the caller passes exactly the derived default,
            // nothing is stored. The field then stays empty and keeps tracking the host name
            // instead of freezing the current value.
            if ("".equals(this.issuerName)
                    && name.equals(defaultIssuerName()))
                return;

            this.issuerName = name;
            setModified();
        }
    }

    public String getShutdownPassphrase() {
        return this.shutdownPassphrase;
    }

    public void setShutdownPassphrase(String passphrase) {
        if (!this.shutdownPassphrase.equals(passphrase)) {
            this.shutdownPassphrase = passphrase;
            setModified();
        }
    }

    public String defaultSmtpFromAddress() {
        final String hostname = getFirewall().getHostConfig().getHostname();
        final String domain = getFirewall().getHostConfig().getDomainName();

        return "admin@" + hostname + "." + domain;
    }

    public String getSmtpFromAddress() {
        return "".equals(smtpFromAddress) ? defaultSmtpFromAddress() : smtpFromAddress;
    }

    public void setSmtpFromAddress(String fromAddress) {
        if (!this.smtpFromAddress.equals(fromAddress)) {
            // Same rule as setIssuerName: passing the derived address while the field is empty
            // leaves it empty and unmodified.
            if ("".equals(this.smtpFromAddress)
                    && fromAddress.equals(defaultSmtpFromAddress()))
                return;

            this.smtpFromAddress = fromAddress;
            setModified();
        }
    }

    public String getSmtpSubject() {
        return this.smtpSubject;
    }

    public void setSmtpSubject(String subject) {
        if (!this.smtpSubject.equals(subject)) {
            this.smtpSubject = subject;
            setModified();
        }
    }

    public int getCaLifetime() {
        return this.caLifetime;
    }

    public void setCaLifetime(int days) {
        if (this.caLifetime != days) {
            this.caLifetime = days;
            setModified();
        }
    }

    public int getKeySize() {
        return this.keySize;
    }

    public void setKeySize(int size) {
        if (this.keySize != size) {
            this.keySize = size;
            setModified();
        }
    }

    public int getKeySizeServer() {
        return this.keySizeServer;
    }

    public void setKeySizeServer(int size) {
        if (this.keySizeServer != size) {
            this.keySizeServer = size;
            setModified();
        }
    }

    public int getCertLifetime() {
        return this.certLifetime;
    }

    public void setCertLifetime(int days) {
        if (this.certLifetime != days) {
            this.certLifetime = days;
            setModified();
        }
    }

    public int getCrlLifetime() {
        return this.crlLifetime;
    }

    public void setCrlLifetime(int hours) {
        if (this.crlLifetime != hours) {
            this.crlLifetime = hours;
            setModified();
        }
    }

    /**
     * Joins the host name and domain into an http URL that ends in the fixed CRL file path.
     * Because it is private, other code reaches it only through getCdpUrl and setCdpUrl.
     */
    private String defaultCdpUrl() {
        final String hostname = getFirewall().getHostConfig().getHostname();
        final String domain = getFirewall().getHostConfig().getDomainName();
        final String cdpUrl = "http://" + hostname + "." + domain + "/+CSCOCA+/asa_ca.crl";

        return cdpUrl;
    }

    public String getCdpUrl() {
        if (cdpUrl.equals("")) {
            return defaultCdpUrl();
        } else {
            return this.cdpUrl;
        }
    }

    public void setCdpUrl(String url) {
        if (!this.cdpUrl.equals(url)) {
            // An empty field plus the derived URL is treated as no change, which keeps the field
            // empty so it continues to follow the host.
            if ("".equals(this.cdpUrl)
                    && url.equals(defaultCdpUrl()))
                return;

            this.cdpUrl = url;
            setModified();
        }
    }

    public String getPublishCrlTarget() {
        return this.publishCrlTarget;
    }

    /**
     * publishCrlTarget holds PUBLISH_CRL_NONE when CRL publishing is off. generateDelta tests for
     * that same "None" text with a case-sensitive equals, so other spellings count as a real
     * target.
     */
    public void setPublishCrlTarget(String target) {
        if (!this.publishCrlTarget.equals(target)) {
            this.publishCrlTarget = target;
            setModified();
        }
    }

    public int getPublishCrlPort() {
        return this.publishCrlPort;
    }

    public void setPublishCrlPort(int port) {
        if (this.publishCrlPort != port) {
            publishCrlPort = port;
            setModified();
        }
    }

    /**
     * Unlike the other defaults, this one is a constant and does not depend on the host
     * configuration; getDatabasePath returns the stored path as is, without falling back to it.
     */
    public String defaultDatabasePath() {
        return DEFAULT_DATABASE_PATH;
    }

    public String getDatabasePath() {
        return this.databasePath;
    }

    public void setDatabasePath(String path) {
        if (!this.databasePath.equals(path)) {
            this.databasePath = path;
            setModified();
        }
    }

    public String getSubjectNameDefault() {
        return this.subjectNameDefault;
    }

    public void setSubjectNameDefault(String subject) {
        if (!this.subjectNameDefault.equals(subject)) {
            this.subjectNameDefault = subject;
            setModified();
        }
    }

    public int getEnrollmentRetrieval() {
        return this.enrollmentRetrieval;
    }

    public void setEnrollmentRetrieval(int hours) {
        if (this.enrollmentRetrieval != hours) {
            enrollmentRetrieval = hours;
            setModified();
        }
    }

    public int getOtpExpiration() {
        return this.otpExpiration;
    }

    public void setOtpExpiration(int hours) {
        if (this.otpExpiration != hours) {
            otpExpiration = hours;
            setModified();
        }
    }

    public int getRenewalReminder() {
        return this.renewalReminder;
    }

    public void setRenewalReminder(int days) {
        if (this.renewalReminder != days) {
            renewalReminder = days;
            setModified();
        }
    }

    public Object clone() {
        return (CaServerConfig) super.clone();
    }

    /**
     * The three host-derived settings are compared through their getters, so an empty field equals
     * an explicit value that matches the current derived default. shutdownPassphrase is not part
     * of the comparison.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CaServerConfig))
            return false;

        CaServerConfig caServerConfig = (CaServerConfig) o;

        boolean result = (this.rolloverEnabled == caServerConfig.isRolloverEnabled()
                && this.keySize == caServerConfig.getKeySize()
                && this.keySizeServer == caServerConfig.getKeySizeServer()
                && getIssuerName().equals(caServerConfig.getIssuerName())
                && this.caLifetime == caServerConfig.getCaLifetime()
                && this.certLifetime == caServerConfig.getCertLifetime()
                && getSmtpFromAddress().equals(caServerConfig.getSmtpFromAddress())
                && this.smtpSubject.equals(caServerConfig.getSmtpSubject())
                && this.shutdown == caServerConfig.isShutdown()
                && getCdpUrl().equals(caServerConfig.getCdpUrl())
                && this.publishCrlTarget.equals(caServerConfig.getPublishCrlTarget())
                && this.publishCrlPort == caServerConfig.getPublishCrlPort()
                && this.crlLifetime == caServerConfig.getCrlLifetime()
                && this.databasePath.equals(caServerConfig.getDatabasePath())
                && this.subjectNameDefault.equals(caServerConfig.getSubjectNameDefault())
                && this.otpExpiration == caServerConfig.getOtpExpiration()
                && this.enrollmentRetrieval == caServerConfig.getEnrollmentRetrieval()
                && this.renewalReminder == caServerConfig.getRenewalReminder());

        return result;
    }

    /**
     * Removing the server is a single top-level command, with no per-setting lines.
     */
    public void generateDelete(Vector buf) {
        appendLine(buf, "no crypto ca server");
    }

    public void generateDelta(ConfigObject obj, Vector buf) {
        // Any non-null object that is not a CaServerConfig is rejected with
        // IllegalArgumentException before any output is written.
        if (obj != null && !(obj instanceof CaServerConfig))
            throw new IllegalArgumentException();

        CaServerConfig oldConfig = (CaServerConfig) obj;

        // The parser is set before the modified check, so it is in place even when the method
        // returns without output.
        setResponseParser(ResponseParser.mtuParser);

        if (!isModified())
            return;

        // This is set before the first addLine, since every line below is a subcommand of crypto
        // ca server.
        setModeCommand("crypto ca server");

        // Turning shutdown on is written before any setting line; the opposite transition is
        // handled at the very end.
        if (oldConfig.shutdown != shutdown && shutdown == true) {
            addLine(buf, "shutdown");
        }

        // Raw fields are passed rather than getters, so an empty issuer, from-address or CDP URL
        // reaches addStringDeltaPlain as the empty string, not as the host-derived text. Integers
        // are turned into strings with "" + so the same string helper can compare them.
        addStringDeltaPlain(buf, oldConfig.issuerName, issuerName, "issuer-name {0}", "no issuer-name");
        addStringDeltaPlain(buf, "" + oldConfig.caLifetime, "" + caLifetime, "lifetime ca-certificate {0}", "no lifetime ca-certificate");
        addStringDeltaPlain(buf, "" + oldConfig.certLifetime, "" + certLifetime, "lifetime certificate {0}", "no lifetime certificate");
        addStringDeltaPlain(buf, oldConfig.smtpFromAddress, smtpFromAddress, "smtp from-address {0}", "no smtp from-address");
        addStringDeltaPlain(buf, oldConfig.smtpSubject, smtpSubject, "smtp subject {0}", "no smtp subject");
        addStringDeltaPlain(buf, "" + oldConfig.keySize, "" + keySize, "keysize {0}", "no keysize ");
        addStringDeltaPlain(buf, "" + oldConfig.keySizeServer, "" + keySizeServer, "keysize server {0}", "no keysize server");
        addStringDeltaPlain(buf, oldConfig.cdpUrl, cdpUrl, "cdp-url {0}", "no cdp-url");

        // Take old target T1 on port 80. Changing it to "None" gives "no publish-crl T1 80", and
        // changing it to T2 removes T1 with its old port and then adds "publish-crl T2 <port>".
        // Going from "None" to T2 on port 8080 gives only "publish-crl T2 8080". Keeping the same
        // target with only the port changed re-issues "publish-crl" with the new port and no
        // removal.
        if (!oldConfig.publishCrlTarget.equals(publishCrlTarget)) {
            if (publishCrlTarget.equals("None")) {
                addLine(buf, "no publish-crl " + oldConfig.publishCrlTarget + " " + oldConfig.publishCrlPort);
            } else {
                if (!oldConfig.publishCrlTarget.equals("None")) {
                    addLine(buf, "no publish-crl " + oldConfig.publishCrlTarget + " " + oldConfig.publishCrlPort);
                }
                addLine(buf, "publish-crl " + publishCrlTarget + " " + publishCrlPort);
            }
        } else if (oldConfig.publishCrlPort != publishCrlPort) {
            addLine(buf, "publish-crl " + publishCrlTarget + " " + publishCrlPort);
        }

        addStringDeltaPlain(buf, "" + oldConfig.crlLifetime, "" + crlLifetime, "lifetime crl {0}", "no lifetime crl");
        addStringDeltaPlain(buf, oldConfig.subjectNameDefault, subjectNameDefault, "subject-name-default {0}", "no subject-name-default");
        addStringDeltaPlain(buf, oldConfig.databasePath, databasePath, "database path {0}", "no database path");
        addStringDeltaPlain(buf, "" + oldConfig.enrollmentRetrieval, "" + enrollmentRetrieval, "enrollment-retrieval {0}", "no enrollment-retrieval");
        addStringDeltaPlain(buf, "" + oldConfig.otpExpiration, "" + otpExpiration, "otp expiration {0}", "no otp expiration");
        addStringDeltaPlain(buf, "" + oldConfig.renewalReminder, "" + renewalReminder, "renewal-reminder {0}", "no renewal-reminder");

        // Starting the server comes last, after every setting line; with passphrase P set the line
        // is "no shutdown passphrase P", otherwise plain "no shutdown".
        if (oldConfig.shutdown != shutdown && shutdown == false) {
            if (getShutdownPassphrase().equals("")) {
                addLine(buf, "no shutdown");
            } else {
                addLine(buf, "no shutdown passphrase " + shutdownPassphrase);
            }
        }
    }
}
