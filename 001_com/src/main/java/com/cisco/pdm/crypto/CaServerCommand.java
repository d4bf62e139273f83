/*
 * Parses the certificate authority server submode commands (shutdown, issuer-name, cdp-url,
 * lifetime, subject-name-default, otp, enrollment-retrieval, renewal-reminder, smtp, keysize,
 * database, publish-crl) and writes each parsed value onto the CA server configuration. The
 * constructor builds the token grammar with defineTokens, then registers this machine under each
 * keyword with the config session. execute gets the configuration being edited from that session.
 * It then dispatches on the keyword id that the grammar stored in keywordSlot, reading any
 * qualifier from argumentSlot and the value from slot 0, or from slot 3 for the key size.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.CaServerConfig;

public class CaServerCommand extends StateMachine {
    /**
     * Session object, not the data class of the same simple name imported above; setAlert
     * registers this machine with it, and getAlert yields the configuration that execute edits.
     */
    private com.cisco.pdm.crypto.CaServerConfig configSession;

    /**
     * Keyword ids: each keyword literal in defineTokens writes its own id into keywordSlot, and
     * execute switches on these same constants. shutdownToken, being 0, is also passed to the
     * value tokens in the position where keysize passes 3, so most values land in slot 0 and are
     * read with getInt(0) or getString(0).
     */
    static final int shutdownToken = 0;
    /**
     * The issuer-name literal stores this id, 2, in keywordSlot, so case isValid is what handles
     * issuer-name.
     */
    static final int isValid = 2;
    static final int cdpUrlToken = 3;
    static final int lifetimeToken = 4;
    static final int subjectNameDefaultToken = 5;
    static final int otpToken = 6;
    static final int enrollmentRetrievalToken = 7;
    static final int renewalReminderToken = 8;
    static final int smtpToken = 9;
    static final int keysizeToken = 10;
    static final int databaseToken = 11;
    static final int publishCrlToken = 12;
    /**
     * Slot indexes for the keyword id (1) and for a sub-keyword such as crl, server or subject
     * (2).
     */
    static int keywordSlot = 1;
    static int argumentSlot = 2;
    /**
     * Ids of value and sub-keyword tokens; the qualifiers caCertificateToken, certificateToken,
     * crlToken, fromAddressToken, subjectToken and serverToken are written into argumentSlot and
     * compared in execute.
     */
    static final int issuerNameValueToken = 20;
    static final int getHelpId = 21;
    static final int caCertificateToken = 22;
    static final int certificateToken = 23;
    static final int crlToken = 24;
    static final int caCertificateTimeToken = 25;
    static final int certificateTimeToken = 26;
    static final int crlTimeToken = 27;
    static final int subjectNameDnToken = 28;
    static final int expirationToken = 29;
    static final int otpTimeoutToken = 30;
    static final int enrollmentTimeoutToken = 31;
    static final int renewalTimeoutToken = 32;
    static final int fromAddressToken = 33;
    static final int save = 34;
    static final int subjectToken = 35;
    static final int subjectLineToken = 36;
    static final int keysizeValueToken = 37;
    static final int pathToken = 38;

    static final int databaseMountToken = 39;
    static final int databasePathToken = 40;

    static final int serverToken = 41;
    static final int publishCrlPortToken = 42;
    static final int publishCrlInterfaceToken = 43;


    /**
     * Root of the grammar: resetToEmpty starts from it, and the value tokens pass it as their
     * second argument.
     */
    static final int rootToken = 44;

    /**
     * defineTokens runs before registerCommands, so the token graph exists before the machine is
     * registered under any keyword.
     */
    public CaServerCommand(com.cisco.pdm.crypto.CaServerConfig configSession) {
        super();
        this.configSession = configSession;
        defineTokens();
        registerCommands();

    }

    /**
     * Registers this one machine with the session under each of the twelve submode keywords.
     */
    private void registerCommands() {
        configSession.setAlert("shutdown", this);
        configSession.setAlert("issuer-name", this);
        configSession.setAlert("cdp-url", this);
        configSession.setAlert("publish-crl", this);
        configSession.setAlert("lifetime", this);
        configSession.setAlert("subject-name-default", this);
        configSession.setAlert("OTP", this);
        configSession.setAlert("enrollment-retrieval", this);
        configSession.setAlert("renewal-reminder", this);
        configSession.setAlert("smtp", this);
        configSession.setAlert("keysize", this);
        configSession.setAlert("database", this);


    }

    @Override
    public Object execute(CommandArgs a) {
        // Without a configuration in submode the message is returned and nothing is changed;
        // otherwise the method returns null.
        CaServerConfig config = configSession.getAlert();
        if (config == null) {
            return "Certificate Authority Server is not known in submode.";
        }

        // A keyword id with no matching case falls through and changes nothing.
        switch (a.getInt(keywordSlot)) {
            case shutdownToken:
                config.setShutdown(true);
                break;
            case isValid:
                config.setIssuerName(a.getString(0));
                break;
            case cdpUrlToken:
                config.setCdpUrl(a.getString(0));
                break;
            case lifetimeToken:
                // For example "lifetime crl 30" stores lifetimeToken in keywordSlot, crlToken (24)
                // in argumentSlot and 30 in slot 0, giving setCrlLifetime(30). A qualifier that
                // matches none of the three leaves the configuration unchanged.
                if (a.getInt(argumentSlot) == caCertificateToken) {
                    config.setCaLifetime(a.getInt(0));
                } else if (a.getInt(argumentSlot) == certificateToken) {
                    config.setCertLifetime(a.getInt(0));
                } else if (a.getInt(argumentSlot) == crlToken) {
                    config.setCrlLifetime(a.getInt(0));
                }
                break;
            case subjectNameDefaultToken:
                config.setSubjectNameDefault(a.getString(0));
                break;
            case otpToken:
                config.setOtpExpiration(a.getInt(0));
                break;
            case enrollmentRetrievalToken:
                config.setEnrollmentRetrieval(a.getInt(0));
                break;
            case renewalReminderToken:
                config.setRenewalReminder(a.getInt(0));
                break;
            case smtpToken:
                // Only from-address and subject are handled; any other qualifier changes nothing.
                if (a.getInt(argumentSlot) == fromAddressToken) {
                    config.setSmtpFromAddress(a.getString(0));
                } else if (a.getInt(argumentSlot) == subjectToken) {
                    config.setSmtpSubject(a.getString(0));
                }
                break;
            case keysizeToken:
                // The size comes from slot 3, where the keysize range stores it; "keysize server
                // 2048" calls setKeySizeServer(2048), and any other argumentSlot value selects
                // setKeySize.
                if (a.getInt(argumentSlot) == serverToken) {
                    config.setKeySizeServer(a.getInt(3));
                } else {
                    config.setKeySize(a.getInt(3));
                }
                break;
            case databaseToken:
                config.setDatabasePath(a.getString(0));
                break;
            case publishCrlToken:
                config.setPublishCrlTarget(a.getString(0));
                config.setPublishCrlPort(a.getInt(0));
                break;
        }
        return null;
    }

    public void defineTokens() {
        // Clears any earlier graph and starts from rootToken. Definitions run from the last
        // keyword back to the first. Each keyword literal names, as its third argument, a keyword
        // defined before it, chaining shutdown, issuer-name, cdp-url, lifetime and onward down to
        // publish-crl, whose third argument is rootToken.
        resetToEmpty(rootToken);

        /* publish-crl <interface> <port> */
        addRange(publishCrlPortToken, rootToken, -1, shutdownToken, 1, 9999, "publish-crl <interface> <port>");
        // The interface value token leads to the port range, 1..9999, defined just above it.
        addNot(publishCrlInterfaceToken, publishCrlPortToken, -1,shutdownToken,"publish-crl <interface>");
        addLiteralRange(publishCrlToken, publishCrlInterfaceToken, rootToken, keywordSlot, publishCrlToken, "publish-crl","publish-crl keyword");

        /* database path <mount-name>:<directory_path> */
        addNot(databasePathToken, rootToken, -1, shutdownToken, "database path <mount-name>:<directoty_path>");
        // path writes pathToken into argumentSlot; execute does not inspect it and reads the path
        // from slot 0.
        addLiteralRange(pathToken, databasePathToken, -1, argumentSlot, pathToken, "path", "path keyword");
        addLiteralRange(databaseToken, pathToken, publishCrlToken, keywordSlot, databaseToken, "database", "database keyword");

        /* keysize [server] <size> */
        addRange(keysizeValueToken, rootToken,-1, 3, 1, 4096,"keysize <size>");
        // server is optional: its third argument is the size range, which is also the token it
        // leads to, and it writes serverToken into argumentSlot for execute to test.
        addLiteralRange(serverToken, keysizeValueToken, keysizeValueToken, argumentSlot, serverToken, "server", "keysize server keyword");
        addLiteralRange(keysizeToken, serverToken, databaseToken, keywordSlot, keysizeToken, "keysize", "keysize keyword");

        /* smtp subject <subject-line> | smtp from-address <email_address> */
        addLookahead(subjectLineToken, rootToken, -1, shutdownToken, "", 240, "smtp subject <subject-line>");
        // The subject line and the from-address value both land in slot 0; execute tells them
        // apart by subjectToken or fromAddressToken in argumentSlot.
        addNot(save, rootToken,-1, shutdownToken,"smtp from-address <email_address>");
        addLiteralRange(subjectToken, subjectLineToken,-1, argumentSlot, subjectToken,"subject","subject keyword");
        addLiteralRange(fromAddressToken, save,subjectToken, argumentSlot, fromAddressToken,"from-address","from-address keyword");
        addLiteralRange(smtpToken, fromAddressToken, keysizeToken, keywordSlot, smtpToken,"smtp","smtp keyword");

        /* renewal-reminder <timeout> */
        addRange(renewalTimeoutToken, rootToken,-1, shutdownToken, 1, 90, "renewal-reminder <timeout>");
        // Timeout ranges: renewal-reminder accepts 1..90, while enrollment-retrieval and otp
        // expiration accept 1..720; each is read with getInt(0).
        addLiteralRange(renewalReminderToken, renewalTimeoutToken, smtpToken, keywordSlot, renewalReminderToken,"renewal-reminder", "renewal-reminder keyword");

        /* enrollment-retrieval <timeout> */
        addRange(enrollmentTimeoutToken, rootToken, -1,shutdownToken, 1, 720,"enrollment-retrieval <timeout>");
        addLiteralRange(enrollmentRetrievalToken, enrollmentTimeoutToken, renewalReminderToken, keywordSlot, enrollmentRetrievalToken,"enrollment-retrieval", "enrollment-retrieval keyword");

        /* otp expiration <timeout> */
        addRange(otpTimeoutToken, rootToken,-1, shutdownToken, 1, 720,"otp expiration <timeout>");
        // expiration writes expirationToken into argumentSlot, but execute checks only the otp
        // keyword and passes slot 0 to setOtpExpiration.
        addLiteralRange(expirationToken, otpTimeoutToken, -1, argumentSlot, expirationToken,"expiration", "expiration keyword");
        addLiteralRange(otpToken, expirationToken, enrollmentRetrievalToken, keywordSlot, otpToken,"otp","otp keyword");

        /* subject-name-default <dn> */
        addLookahead(subjectNameDnToken, rootToken, -1, shutdownToken, "", 240, "subject-name-default <dn>");
        addLiteralRange(subjectNameDefaultToken, subjectNameDnToken, otpToken, keywordSlot, subjectNameDefaultToken,"subject-name-default","subject-name-default keyword");

        /* lifetime crl | certificate | ca-certificate <time> */
        addRange(crlTimeToken, rootToken,-1, shutdownToken, 1, 720," <time>");
        addRange(certificateTimeToken, rootToken,-1, shutdownToken, 1, 3650," <time>");
        addRange(caCertificateTimeToken, rootToken,-1, shutdownToken, 1, 3650," <time>");
        addLiteralRange( crlToken, crlTimeToken,-1, argumentSlot, crlToken,"crl","lifetime crl");
        addLiteralRange(certificateToken, certificateTimeToken,crlToken, argumentSlot, certificateToken,"certificate","lifetime certificate");
        addLiteralRange(caCertificateToken, caCertificateTimeToken,certificateToken, argumentSlot, caCertificateToken,"ca-certificate","lifetime ca-certificate");
        addLiteralRange(lifetimeToken, caCertificateToken,subjectNameDefaultToken, keywordSlot, lifetimeToken,"lifetime","lifetime keyword");

        /* cdp-url <url> */
        addNot(getHelpId, rootToken,-1, shutdownToken,"cdp-url <url>");
        addLiteralRange(cdpUrlToken, getHelpId,lifetimeToken, keywordSlot, cdpUrlToken,"cdp-url","cdp-url keyword");

        /* issuer-name <dn-string> */
        addNot(issuerNameValueToken, rootToken,-1, shutdownToken,"issuer-name <dn-string>");
        addLiteralRange(isValid, issuerNameValueToken,cdpUrlToken, keywordSlot, isValid,"issuer-name","issuer-name keyword");

        /* shutdown */
        addLiteralRange(shutdownToken, rootToken,isValid, keywordSlot, shutdownToken,"shutdown","shutdown keyword");



    }
}
