/*
 * Holds a trustpoint's certificate revocation settings: cache time, next-update enforcement, a
 * policy bit set, three protocol switches, five numbered urls and a nested LdapSettings. Every
 * setter calls propagateModified only when the stored value changes, so writing the same value
 * again does nothing. diffAgainst compares this instance with an earlier one, or with the static
 * defaults, and emits lines under the trustpoint's crl configure scope. It then delegates to the
 * LDAP child only when that child is modified and LDAP is enabled. clone and updateReferences pass
 * through to the nested LdapSettings, which keeps the child tied to its own parent.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class RevocationSettings extends ValidatorBase {
    public RevocationSettings(ValidatorBase parent) {
        super(parent);
    }

    private static final int MIN_CACHE_TIME = 1;
    private static final int MAX_CACHE_TIME = 1440;
    public static int DEFAULT_CACHE_TIME = 60;

    /**
     * Returns 2 for blank text, 16 outside 1..1440 and 0 otherwise, so "0" gives 16. Non-numeric
     * text makes Integer.parseInt throw NumberFormatException.
     */
    public static int validateCacheTime(String s) {
        if (isBlank(s))
            return 2;
        if (Integer.parseInt(s)<MIN_CACHE_TIME || Integer.parseInt(s)>MAX_CACHE_TIME)
            return 16;
        return 0;
    }

    public void setCacheTime(String s) {
        s = s.trim();
        setCacheTime(Integer.parseInt(s));
    }

    public void setCacheTime(int cacheTime) {
        if (cacheTime == this.cacheTime)
            return;
        this.cacheTime = cacheTime;
        propagateModified();
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setEnforceNextUpdate(boolean enforceNextUpdate) {
        if (enforceNextUpdate != this.enforceNextUpdate) {
            this.enforceNextUpdate = enforceNextUpdate;
            propagateModified();
        }
    }

    public boolean isEnforceNextUpdate() {
        return enforceNextUpdate;
    }

    /**
     * Policy is a bit set in which POLICY_STATIC is 1, POLICY_CDP is 2 and POLICY_BOTH is their
     * union, 3. Clearing masks with the other bit, so 3 & 1 leaves 1, and setting ORs in 2, so 1
     * becomes 3.
     */
    public void setCdpPolicy(boolean value) {
        if (!value)
            setPolicy(policy&POLICY_STATIC);
        else
            setPolicy(policy|POLICY_CDP);
    }

    public boolean isCdpPolicy() {
        // True for 2 and 3, the two values with the cdp bit set.
        return policy == POLICY_CDP || policy == POLICY_BOTH;
    }

    public void setStaticPolicy(boolean value) {
        // Mirrors setCdpPolicy: clearing from 3 gives 3 & 2 = 2, and setting from 2 gives 3.
        if (!value)
            setPolicy(policy&POLICY_CDP);
        else
            setPolicy(policy|POLICY_STATIC);
    }

    public boolean isStaticPolicy() {
        return policy == POLICY_STATIC || policy == POLICY_BOTH;
    }

    public static int validatePolicy(int policy) {
        // Accepts only 0 to 3 and returns 1 for anything else, such as 4.
        if (policy == POLICY_NONE || policy == POLICY_CDP || policy == POLICY_STATIC || policy == POLICY_BOTH)
            return 0;
        else
            return 1;
    }

    public void setPolicy(int policy) {
        if (policy == this.policy)
            return;
        this.policy = policy;
        propagateModified();
    }

    public int getPolicy() {
        return policy;
    }

    public String policyName(int policy) {
        // Maps 3 to " both " and 2 to " cdp "; every other value falls through to " static ".
        return policy==POLICY_BOTH?" both ":policy==POLICY_CDP?" cdp ":" static ";
    }
    public static int POLICY_STATIC = 1;
    public static int POLICY_CDP = 2;
    public static int POLICY_BOTH = 3;
    public static int POLICY_NONE = 0;
    public static int POLICY_STATIC_ALIAS = 1;
    public static int POLICY_CDP_ALIAS = 2;
    public static int POLICY_BOTH_ALIAS = 3;
    public static int DEFAULT_POLICY = POLICY_CDP;

    public static boolean DEFAULT_ENFORCE_NEXT_UPDATE = true;

    public static boolean DEFAULT_PROTOCOL_LDAP = true;
    public static boolean DEFAULT_PROTOCOL_HTTP = true;
    public static boolean DEFAULT_PROTOCOL_SCEP = true;

    private int cacheTime = DEFAULT_CACHE_TIME;  // must be integer
    private boolean enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
    private int policy = DEFAULT_POLICY;
    private boolean protocolLdap = DEFAULT_PROTOCOL_LDAP;
    private boolean protocolHttp = DEFAULT_PROTOCOL_HTTP;
    private boolean protocolScep = DEFAULT_PROTOCOL_SCEP;

    public void setProtocolLdap(boolean protocolLdap) {
        if  (protocolLdap != this.protocolLdap) {
            this.protocolLdap = protocolLdap;
            propagateModified();
        }
    }

    public boolean isProtocolLdap() {
        return protocolLdap;
    }

    public void setProtocolHttp(boolean protocolHttp) {
        if  (protocolHttp != this.protocolHttp) {
            this.protocolHttp = protocolHttp;
            propagateModified();
        }
    }

    public boolean isProtocolHttp() {
        return protocolHttp;
    }

    public void setProtocolScep(boolean protocolScep) {
        if  (protocolScep != this.protocolScep) {
            this.protocolScep = protocolScep;
            propagateModified();
        }
    }

    public boolean isProtocolScep() {
        return protocolScep;
    }

    /**
     * Number of url slots; setUrl and validateUrlIndex number them from 1 up to this count.
     */
    public static int URL_COUNT = 5;

    public void setLdapSettings(LdapSettings ldapSettings) {
        if (ldapSettings == this.ldapSettings)
            return;
        // The incoming object is re-parented and marked before it replaces the current one, so its
        // diffAgainst can walk up to this instance's trustpoint. A null argument throws
        // NullPointerException here.
        ldapSettings.setParent2(this);
        ldapSettings.propagateModified();
        this.ldapSettings = ldapSettings;
    }

    public LdapSettings getLdapSettings() {
        return ldapSettings;
    }

    public static int validateUrlIndex(int index) {
        // Accepts 1..5, matching the 1-based index from which setUrl subtracts one; 0 gives 16.
        if (index<=0 || index>URL_COUNT)
            return 16;
        return 0;
    }

    public void clearUrls() {
        // propagateModified runs once for each slot actually cleared, and not at all when every
        // slot is already null.
        for (int i = 0; i < URL_COUNT; i++) {
            if (urls[i] != null) {
                urls[i] = null;
                propagateModified();
            }
        }
    }

    public void setUrl(int index, String value) {
        // index must be 1..URL_COUNT, or the array access throws ArrayIndexOutOfBoundsException. A
        // null value throws NullPointerException.
        if (!value.equals(urls[index-1])) {
            urls[index-1] = value;
            propagateModified();
        }
    }

    public String[] getUrls() {
        return urls;
    }

    private String[] urls = new String[URL_COUNT];

    private LdapSettings ldapSettings = new LdapSettings(this);

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RevocationSettings))
            return false;
        RevocationSettings s = (RevocationSettings)obj;

        if (s.cacheTime != cacheTime)
            return false;
        if (s.enforceNextUpdate != enforceNextUpdate)
            return false;
        if (s.policy != policy)
            return false;
        if (s.protocolLdap != protocolLdap)
            return false;
        if (s.protocolHttp != protocolHttp)
            return false;
        if (s.protocolScep != protocolScep)
            return false;
        // Url slots are compared null-safe, position by position, and the nested LdapSettings by
        // its own equals.
        for (int i = 0; i < URL_COUNT; i++)
            if (!equalsNullSafe(s.urls[i], urls[i]))
                return false;
        if (!ldapSettings.equals(s.ldapSettings))
            return false;
        return true;
    }

    /**
     * Emits nothing for this object.
     */
    public void collectChanges(Vector messages) {
    }

    public void diffAgainst(ValidatorBase _rightHandSide, Vector messages) {
        if (_rightHandSide != null && !(_rightHandSide instanceof RevocationSettings))
            throw new IllegalArgumentException();
        RevocationSettings r = (RevocationSettings)_rightHandSide;

        String trustpointName = ((CaTrustpoint)getParent2()).getName();
        setObjectName("crypto ca trustpoint " + trustpointName + '±' + "crl configure ");
        String rCacheTime = r== null ?DEFAULT_CACHE_TIME+"" :r.cacheTime+"";
        boolean rEnforceNextUpdate = r== null ?DEFAULT_ENFORCE_NEXT_UPDATE :r.enforceNextUpdate;
        // Both sides go through policyName, so policies are compared as the keywords " cdp ", "
        // static " or " both " rather than as numbers.
        String iPolicy = r== null ?policyName(DEFAULT_POLICY) :policyName(r.policy);
        boolean rProtocolLdap = r== null ?DEFAULT_PROTOCOL_LDAP :r.protocolLdap;
        boolean rProtocolHttp = r == null?DEFAULT_PROTOCOL_HTTP:r.protocolHttp;
        boolean rProtocolScep = r == null?DEFAULT_PROTOCOL_SCEP:r.protocolScep;

        compareStringsStrict(messages, rCacheTime, cacheTime+"", "cache-time {0}", "no cache-time");
        compareBooleans(messages, rEnforceNextUpdate, enforceNextUpdate, "enforceNextUpdate");

        compareStringsStrict(messages, iPolicy, policyName(policy), "policy {0}", "no policy");

        compareBooleans(messages, rProtocolLdap, protocolLdap, "protocol ldap");
        compareBooleans(messages, rProtocolHttp, protocolHttp, "protocol http");
        compareBooleans(messages, rProtocolScep, protocolScep, "protocol scep");

        // The counter i is the 1-based url number and slot i-1 is the array entry, so urls[0] is
        // reported as url 1.
        for (int i = 1; i <= urls.length; i++) {
            comparePairs(messages, r== null ?null :r.urls[i-1], urls[i-1], i+"", i+"",
                "url {1} {0}", "no url " + i, true);
        }

        // The LDAP child is diffed only when it has been modified and LDAP is enabled. With no
        // earlier instance, it is diffed against null.
        if (ldapSettings.isModified() && protocolLdap) {
            if (r != null)
                ldapSettings.diffAgainst(r.ldapSettings, messages);
            else
                ldapSettings.diffAgainst(null, messages);
        }
    }

    public void updateReferences() {
        super.updateReferences();
        ldapSettings.updateReferences();
    }

    public Object clone() {
        RevocationSettings ret = (RevocationSettings)super.clone();
        // The nested LdapSettings and the url array are replaced with copies whose parent is the
        // clone, so the clone and this instance do not share them.
        ret.ldapSettings = (LdapSettings)ldapSettings.clone();
        ret.ldapSettings.setParent2(ret);
        ret.urls = urls.clone();
        return ret;
    }
}
