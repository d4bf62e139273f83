/*
 * Represents one row of the SSO server table: server name, type, web agent URL, policy server
 * secret, retry count and request timeout. The string setters reject null and the int setters
 * accept any value. The static isValid methods are separate range checks. diffAgainst compares the
 * row against a previous row, or against a default-constructed one when there is none. It then
 * emits a header line followed by one line per changed attribute. collectChanges emits the removal
 * command.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * SsoServer class for SSO Server table row.
 */
public class SsoServer extends ValidatorBase {

    private String ssoServer = "";
    /**
     * This field initializer refers to a static constant declared further down. That is legal
     * because static finals are initialized before any instance exists. No method of this class
     * assigns ssoType, so it keeps this value.
     */
    private String ssoType = DEFAULT_SSO_TYPE;
    private String webAgentUrl = "";
    private String policyServerSecret = "";
    /**
     * The starting values are 3 retries and a 5-second timeout. They matter in diffAgainst, where
     * a new row is compared against them.
     */
    private int maxRetryAttempts = DEFAULT_RETRY_ATTEMPTS;
    private int requestTimeout = DEFAULT_REQUEST_TIMEOUT;

    //--------------------------------------------------
    // Comment: compare method
    //--------------------------------------------------
    public boolean equals(Object obj ) {
        if (obj == null || !(obj instanceof SsoServer))
            return false;
        SsoServer sso = (SsoServer)obj;
        // All six fields take part. hashCode sums the hashes of the same fields, so equal objects
        // hash equally.
        return  (ssoServer.equals(sso.ssoServer) &&
           ssoType.equals(sso.ssoType) &&
           webAgentUrl.equals(sso.webAgentUrl) &&
           policyServerSecret.equals(sso.policyServerSecret) &&
           maxRetryAttempts == sso.maxRetryAttempts &&
           requestTimeout == sso.requestTimeout) ;
    }

    public int hashCode() {
        return (ssoServer.hashCode() + ssoType.hashCode()
                    + webAgentUrl.hashCode() + policyServerSecret.hashCode()
                    + maxRetryAttempts + requestTimeout);
    }

   /**
     *  Minimum timeout in seconds is 4
     */
    public static final int MIN_TIMEOUT_SECONDS = 4;

    /**
     *  Maximum timeout in seconds is 31
     */
    public static final int MAX_TIMEOUT_SECONDS = 31;

    /**
     *  Default SSO Type is SiteMinder
     */
    public static final String DEFAULT_SSO_TYPE = "SiteMinder";

    /**
     *  Minimum retry attempts is 1
     */
    public static final int MIN_RETRY_ATTEMPTS = 1;

    /**
     * Maximum retry attempts is 5
     */
    public static final int MAX_RETRY_ATTEMPTS = 5;

    /**
     * Default retry attempts is 3
     */
    public static final int DEFAULT_RETRY_ATTEMPTS = 3;

    /**
     * Minimum request timeout is 1 second
     */
    public static final int MIN_REQUEST_TIMEOUT = 1;

    /**
     * Maximum request timeout is 30 second
     */
    public static final int MAX_REQUEST_TIMEOUT = 30;

    /**
     * Default request timeout is 5 seconds
     */
    public static final int DEFAULT_REQUEST_TIMEOUT = 5;

    /**
     * Comment: collectChanges method
     */
    public void collectChanges(Vector msg) {
        // The removal names only the server and type; the other attributes are not listed.
        setObjectName("webvpn");
        StringBuffer buff = new StringBuffer();
        buff.append("no sso-server ");
        buff.append(ssoServer);
        buff.append(" type ");
        buff.append(ssoType);
        addNewMessage(msg, buff.toString());
    }

    //--------------------------------------------------
    // Comment: diffAgainst() method
    //--------------------------------------------------
    public void diffAgainst(ValidatorBase vb, Vector diffMsg) {
        if (!(vb instanceof SsoServer) && vb != null)
            throw new IllegalArgumentException();

        // A null baseline is replaced by a default row. For example, a new server with a URL set,
        // 3 retries and timeout 10 emits the header, web-agent-url and request-timeout 10. It
        // emits no max-retry-attempts line, because 3 equals the default.
        SsoServer otherSso = null;
        if (vb != null)
           otherSso = (SsoServer)vb;
        else otherSso = new SsoServer();

        // Identical rows produce no messages at all.
        if (equals(otherSso)) {
            return;
        }
        setObjectName("webvpn");
        StringBuffer buff = new StringBuffer();
        buff.append("sso-server ");
        buff.append(ssoServer);
        buff.append(" type ");
        buff.append(ssoType);
        // The header line goes out whenever anything differs, even if only the timeout changed. It
        // always comes before the attribute lines.
        addNewMessage(diffMsg, buff.toString());

        if (!otherSso.webAgentUrl.equals(webAgentUrl)) {
            // An empty URL where the baseline had one is expressed as a removal command rather
            // than an empty value.
            if (webAgentUrl.equals("")) {
                addNewMessage(diffMsg, "no web-agent-url");
            } else {
                addNewMessage(diffMsg, "web-agent-url "+webAgentUrl);
            }
        }

        if (!otherSso.policyServerSecret.equals(policyServerSecret)) {
            // Same rule as the URL: an empty secret turns into the "no" form.
            if (policyServerSecret.equals("")) {
                addNewMessage(diffMsg, "no policy-server-secret");
            } else {
                addNewMessage(diffMsg, "policy-server-secret " +
                              policyServerSecret);
            }
        }

        // Numeric attributes have no "no" form; the new value is always written.
        if (otherSso.maxRetryAttempts != maxRetryAttempts) {
            addNewMessage(diffMsg, "max-retry-attempts " +maxRetryAttempts);
        }

        if (otherSso.requestTimeout != requestTimeout) {
            addNewMessage(diffMsg, "request-timeout " + requestTimeout);
        }
    }
    //-----------------------------------------------------------------------
    //   G E T   &   S E T
    //-----------------------------------------------------------------------

    public String getSsoServer(){
        return ssoServer;
    }

    public void  setSsoServer(String serverName) {
        // Rejecting null keeps the fields non-null, so equals, hashCode and diffAgainst call
        // methods on them without null checks.
        if (serverName == null)
            throw new NullPointerException();

        if (!ssoServer.equals(serverName)) {
            ssoServer = serverName;
            propagateModified();
        }
    }

    public String getSsoType() {
        return ssoType;
    }

    public String getWebAgentUrl() {
        return webAgentUrl;
    }

    public void  setWebAgentUrl(String newUrl) {
        if (newUrl == null)
            throw new NullPointerException();

        if (!webAgentUrl.equals(newUrl)) {
            webAgentUrl = newUrl;
            propagateModified();
        }
    }

    public String getPolicyServerSecret() {
        return policyServerSecret;
    }

    public void setPolicyServerSecret(String newPolicySecret) {
        if (newPolicySecret == null)
            throw new NullPointerException();

        if (!policyServerSecret.equals(newPolicySecret)) {
            policyServerSecret  = newPolicySecret;
            propagateModified();
        }
    }
    public int getMaxRetryAttempts() {
        return maxRetryAttempts;
    }

    /**
     * No range check here; callers can test values with isValidRetryAttempts first.
     */
    public void setMaxRetryAttempts(int newRetryAttempts) {
        if (maxRetryAttempts != newRetryAttempts) {
            maxRetryAttempts = newRetryAttempts;
            propagateModified();
        }
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int newRequestTimeout) {
        if (requestTimeout != newRequestTimeout) {
            requestTimeout = newRequestTimeout;
            propagateModified();
        }
    }

    /**
     *  True if '4' <= given_timeout <= '31'
     */
    public static boolean isValidTimeoutSeconds(int i) {
        // Inclusive range, so 4 and 31 pass and 3 fails. No field of this class is checked against
        // this range by the code here.
        return (i >= MIN_TIMEOUT_SECONDS && i <= MAX_TIMEOUT_SECONDS) ;
    }

    /**
     *  True if '1' <= given_retryCount <= '5'
     */

    public static boolean isValidRetryAttempts(int i) {
        // Inclusive: 1 through 5 pass, 0 and 6 fail.
        return (i >= MIN_RETRY_ATTEMPTS && i <= MAX_RETRY_ATTEMPTS) ;
    }
    /**
     *  True if '1' <= given_timeout <= '30'
     */
    public static boolean isValidRequestTimeout(int i) {
        // Inclusive: 1 through 30 pass, so the default of 5 is valid.
        return (i >= MIN_REQUEST_TIMEOUT && i <= MAX_REQUEST_TIMEOUT) ;
    }

    /**
     * empty string variable.
     */
   private static final String EMPTY_STRING = "";
}
