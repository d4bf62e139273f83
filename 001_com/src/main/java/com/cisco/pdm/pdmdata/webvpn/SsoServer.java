/*
 * Models one SSO server definition and turns its changes into webvpn commands: a name, an auth
 * type (SiteMinder or SAML POST), an agent URL, a policy secret, retry and timeout limits, and the
 * SAML issuer, source id and trustpoint. generateDelta compares against the old object, or against
 * a default-constructed one when there is none, so only fields that differ produce lines. Every
 * non-empty change set starts with the sso-server header line, followed by one line per changed
 * field. The response parser is switched to ssoServerParser for those lines and reset to the
 * default afterwards.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SsoServer extends ConfigObject {
    private String ssoName;
    private String authType;
    private String agentUrl;
    private String policySecret;
    /**
     * 0 means no version; any other value is written before the secret in the policy-server-secret
     * line.
     */
    private int secretVersion = 0;
    private int maxRetries;
    private int requestTimeout;

    public static final int MIN_SECRET_LENGTH = 4;
    public static final int MAX_SECRET_LENGTH = 31;
    public static final int MIN_AUTH_ORDINAL = 1;
    public static final int MAX_RETRIES = 5;
    public static final int DEFAULT_MAX_RETRIES = 3;
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 30;
    public static final int DEFAULT_REQUEST_TIMEOUT = 5;
    private static final String EMPTY = ""; //$NON-NLS-1$
    // Auth Types
    public static final String SITEMINDER_TYPE = "SiteMinder"; //$NON-NLS-1$
    public static final String SITEMINDER_COMMAND = "siteminder"; //$NON-NLS-1$
    public static final String SAML_POST_TYPE = "SAML POST"; //$NON-NLS-1$
    public static final String SAML_POST_COMMAND = "saml-v1.1-post"; //$NON-NLS-1$

    // Default Auth Type
    public static final String DEFAULT_AUTH_TYPE = SITEMINDER_TYPE;

    // Attributes for SAML POST support
    private String issuer;
    private String certificateName;
    private String trustpoint;

    // Commands with different keywords for each AAA
    public static final String ASSERTION_CONSUMER_URL_KEYWORD = "assertion-consumer-url"; //$NON-NLS-1$
    public static final String WEB_AGENT_URL_KEYWORD = "web-agent-url"; //$NON-NLS-1$
    
    /**
     * Every string field starts empty rather than null, which the setters and equals rely on
     * because they call equals on the stored value.
     */
    public SsoServer() {
        ssoName = EMPTY;
        authType = DEFAULT_AUTH_TYPE;
        agentUrl = EMPTY;
        policySecret = EMPTY;
        maxRetries = DEFAULT_MAX_RETRIES;
        requestTimeout = DEFAULT_REQUEST_TIMEOUT;
        this.issuer = EMPTY;
        this.certificateName = EMPTY;
        this.trustpoint = EMPTY;
    }
    
    public String toString() {
        return ssoName;
    }
    
    public String getObjectKey() {
        return ssoName;
    }

    public String getIssuer() {
        return issuer;
    }
    
    public void setIssuer(final String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        if (!this.issuer.equals(str)) {
            this.issuer = str;
            setModified();
        }
    }
    
    public String getCertificateName() {
        return certificateName;
    }
    
    public void setCertificateName(final String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        if (!this.certificateName.equals(str)) {
            this.certificateName = str;
            setModified();
        }
    }
    
    public String getTrustpoint() {
        return trustpoint;
    }       

    public void setTrustpoint(final String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        if (!this.trustpoint.equals(str)) {
            this.trustpoint = str;
            setModified();
        }
    }

    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof SsoServer)) {
            return false;
        }
        final SsoServer other = (SsoServer)obj;
        return ssoName.equals(other.ssoName) &&
               authType.equals(other.authType) &&
               agentUrl.equals(other.agentUrl) &&
               policySecret.equals(other.policySecret) &&
               (secretVersion == other.secretVersion) &&
               (maxRetries == other.maxRetries) &&
               (requestTimeout == other.requestTimeout) && this.issuer.equals(other.issuer) &&
                this.certificateName.equals(other.certificateName) &&
                this.trustpoint.equals(other.trustpoint);
    }
    
    public int hashCode() {
        // secretVersion is left out of the sum; equal objects still get equal hashes because
        // equals compares every summed field.
        return ssoName.hashCode() +
               authType.hashCode() +
               agentUrl.hashCode() +
               policySecret.hashCode() +
               (maxRetries+requestTimeout+issuer.hashCode()+certificateName.hashCode()+trustpoint.hashCode());
    }
    
    public void generateDelete(final Vector<ConfigSetting> cmds) {
        setModeCommand("webvpn");
        // Deletes by the current name and type keyword, e.g. no sso-server s1 type siteminder.
        appendLine(cmds, "no sso-server " +
            ssoName + " type " + toAuthKeyword(authType));
    }
    
    public void generateDelta(final ConfigObject oldObject,
                              final Vector<ConfigSetting> cmds) {
        SsoServer old;

        if (oldObject != null && !(oldObject instanceof SsoServer))
            throw new IllegalArgumentException();

        // With no old object a default server takes its place, so default values such as 3 retries
        // and timeout 5 are not sent again, and an empty URL or secret emits nothing.
        if (oldObject != null)
            old = (SsoServer)oldObject;
        else
            old = new SsoServer();

        // Assertion Consumer URL and Web Agent URL with different keywords
        // based on AAA 
        String urlKeyword = ASSERTION_CONSUMER_URL_KEYWORD;

        // Only SiteMinder uses web-agent-url; SAML POST and any other type use
        // assertion-consumer-url.
        if (authType.equals(SsoServer.SITEMINDER_TYPE)) {
            urlKeyword = WEB_AGENT_URL_KEYWORD;
        }

        // Identical objects emit nothing, not even the header line.
        if (equals(old)) return;
        
        setModeCommand("webvpn");
        setResponseParser(ResponseParser.ssoServerParser);

        // Generate sso-server command, even if only one field is changed.
        appendLine(cmds, "sso-server " +
            ssoName + " type " + toAuthKeyword(authType));
        
        // An empty URL removes the setting, e.g. no web-agent-url for SiteMinder; otherwise the
        // keyword is followed by the new URL.
        if (!old.agentUrl.equals(agentUrl)) {
            if (agentUrl.equals(EMPTY))
                appendLine(cmds, "no " + urlKeyword);
            else
                appendLine(cmds, urlKeyword + " " + agentUrl);
        }

        // Example: secret x1y2 with secretVersion 0 gives policy-server-secret x1y2, with version
        // 7 gives policy-server-secret 7 x1y2; an empty secret gives no policy-server-secret.
        if (!old.policySecret.equals(policySecret)) {
            if (policySecret.equals(EMPTY))
                appendLine(cmds, "no policy-server-secret");
            else
                appendLine(cmds, "policy-server-secret " +
                    ((secretVersion == 0) ? EMPTY : secretVersion + " ") +
                    policySecret);
        }

        if (old.maxRetries != maxRetries)
            appendLine(cmds, "max-retry-attempts " + maxRetries);

        // Issuer, source-id and trustpoint lines carry the new value even when it is empty.
        if (!bothEqual(old.issuer, issuer))
            appendLine(cmds, "issuer " + issuer);

        if (!bothEqual(old.certificateName, certificateName))
            appendLine(cmds, "source-id " + certificateName);

        if (!bothEqual(old.trustpoint, trustpoint))
            appendLine(cmds, "trustpoint " + trustpoint);

        if (old.requestTimeout != requestTimeout)
            appendLine(cmds, "request-timeout " + requestTimeout);
        
        // Puts the default parser back so that ssoServerParser does not stay set on this object
        // after generation.
        setDefaultResponseParser();
    }
    
    public String getSsoName() {
        return ssoName;
    }
    
    /**
     * Setters reject null and mark the object modified only when the value actually changes.
     */
    public void setSsoName(final String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        if (!this.ssoName.equals(name)) {
            this.ssoName = name;
            setModified();
        }
    }
    
    public String getAuthType() {
        return authType;
    }
    
    public void setAuthType(final String type) {
        if (type == null) {
            throw new NullPointerException();
        }
        if (!this.authType.equals(type)) {
            this.authType = type;
            setModified();
        }
    }
    
    public String getAgentUrl() {
        return agentUrl;
    }
    
    public void setAgentUrl(final String url) {
        if (url == null) {
            throw new NullPointerException();
        }
        if (!this.agentUrl.equals(url)) {
            this.agentUrl = url;
            setModified();
        }
    }
    
    /**
     * Maps the display type to its command word: SiteMinder gives siteminder and SAML POST gives
     * saml-v1.1-post; any other value gives an empty word.
     */
    public String toAuthKeyword(String authType) {
        if (authType.equals(SITEMINDER_TYPE))
            return SITEMINDER_COMMAND;
        else if (authType.equals(SAML_POST_TYPE))
            return SAML_POST_COMMAND;
        
        return EMPTY;
    }

    public String getPolicySecret() {
        return policySecret;
    }
    
    public void setPolicySecret(final String secret) {
        if (this.policySecret == null) {
            throw new NullPointerException();
            }
        if (!this.policySecret.equals(secret)) {
            this.policySecret = secret;
            setModified();
        }
    }
    
    public int getSecretVersion() {
        return secretVersion;
    }
    
    public void setSecretVersion(final int secret) {
        if (this.secretVersion != secret) {
            this.secretVersion = secret;
            setModified();
        }
    }
    
    public int getMaxRetries() {
        return maxRetries;
    }
    
    public void setMaxRetries(final int retry) {
        if (this.maxRetries != retry) {
            this.maxRetries = retry;
            setModified();
        }
    }
    
    public int getRequestTimeout() {
        return requestTimeout;
    }
    
    public void setRequestTimeout(final int timeout) {
        if (this.requestTimeout != timeout) {
            this.requestTimeout = timeout;
            setModified();
        }
    }

    public static boolean isValidSecretVersion(final int val) {
        // Accepts 4 through 31 inclusive, the MIN_SECRET_LENGTH and MAX_SECRET_LENGTH bounds.
        return val >= MIN_SECRET_LENGTH && val <= MAX_SECRET_LENGTH;
    }

    public static boolean isValidMaxRetries(final int val) {
        // Accepts 1 through MAX_RETRIES, which is 5.
        return val >= 1 && val <= MAX_RETRIES;
    }
    
    public static boolean isValidTimeout(final int val) {
        // Accepts 1 through 30 inclusive.
        return val >= MIN_TIMEOUT && val <= MAX_TIMEOUT;
    }
    
}
