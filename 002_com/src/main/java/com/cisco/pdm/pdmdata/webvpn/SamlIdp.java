/*
 * Holds the settings of one SAML identity provider and turns the differences against an earlier
 * copy into CLI lines issued from webvpn mode. Each setter stores a value and calls setModified
 * only when the value actually changes. generateDelta opens the "saml idp <name>" submode and
 * emits one delta line per setting. It compares against the previous object, or against a fresh
 * default instance when there is none. generateDelete emits a single "no saml idp" line. The
 * provider name serves as display text, object key and the name in both commands.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

public class SamlIdp extends AbstractDMObject
{
    private String idpName = "";
    private String signInUrl = "";
    private String signOutUrl = "";
    private String baseUrl = "";
    /**
     * Starts as null, unlike the other string fields. For that reason equals and hashCode treat it
     * as nullable.
     */
    private String assertionTimeout;
    /**
     * Set to empty by the constructor. It is emitted as a value only when clockSkewEnabled is true
     * and the string is non-empty.
     */
    private String clockSkew;
    public static final int MAX_NAME_LENGTH = 256;
    public static final int MIN_NAME_LENGTH = 4;
    public static final int MIN_LIFETIME = 1;
    public static final int DEFAULT_CLOCK_SKEW = 5;
    public static final int MIN_CLOCK_SKEW = 1;
    public static final int MAX_TIMEOUT = 7200;
    public static final int MIN_TIMEOUT = 1;
    public static final int DEFAULT_TIMEOUT = 180;
    private static final String EMPTY_STRING = "";
    private String idpTrustpoint = "";
    private String spTrustpoint = "";
    private boolean signatureEnabled = false;
    private boolean internal = false;
    /**
     * Emitted as a value in place of the signatureEnabled flag when the device reports feature 384
     * enabled.
     */
    private String signatureAlgorithm;
    private boolean forceReauthentication = false;
    private boolean clockSkewEnabled;
    public static final String URL_KEYWORD = "url";
    public static final String RSA_SHA1 = "rsa-sha1";
    public static final String RSA_SHA256 = "rsa-sha256";
    public static final String RSA_SHA384 = "rsa-sha384";
    public static final String RSA_SHA512 = "rsa-sha512";

    /**
     * The remaining strings start empty so that equals and hashCode can call methods on them
     * directly. A default instance also serves as the baseline in generateDelta.
     */
    public SamlIdp()
    {
        signatureAlgorithm = "";
        clockSkewEnabled = false;
        clockSkew = "";
    }

    public String toString()
    {
        return idpName;
    }

    public String getIdpName()
    {
        return idpName;
    }

    /**
     * Setting the same value again leaves the modified state untouched, so unchanged fields
     * produce no config change.
     */
    public void setIdpName(String s)
    {
        if(!equalsNullable(idpName, s))
        {
            idpName = s;
            setModified();
        }
    }

    public String getSignInUrl()
    {
        return signInUrl;
    }

    public void setSignInUrl(String s)
    {
        if(!equalsNullable(signInUrl, s))
        {
            signInUrl = s;
            setModified();
        }
    }

    public String getSignOutUrl()
    {
        return signOutUrl;
    }

    public void setSignOutUrl(String s)
    {
        if(!equalsNullable(signOutUrl, s))
        {
            signOutUrl = s;
            setModified();
        }
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String s)
    {
        if(!equalsNullable(baseUrl, s))
        {
            baseUrl = s;
            setModified();
        }
    }

    public String getIdpTrustpoint()
    {
        return idpTrustpoint;
    }

    public void setIdpTrustpoint(String s)
    {
        if(!equalsNullable(idpTrustpoint, s))
        {
            idpTrustpoint = s;
            setModified();
        }
    }

    public String getSpTrustpoint()
    {
        return spTrustpoint;
    }

    public void setSpTrustpoint(String s)
    {
        if(!equalsNullable(spTrustpoint, s))
        {
            spTrustpoint = s;
            setModified();
        }
    }

    public String getAssertionTimeout()
    {
        return assertionTimeout;
    }

    /**
     * The provider name is the key, so two providers with the same name map to the same key.
     */
    public String getObjectKey()
    {
        return idpName;
    }

    public void setAssertionTimeout(String s)
    {
        if(assertionTimeout != s)
        {
            assertionTimeout = s;
            setModified();
        }
    }

    public String getClockSkew()
    {
        return clockSkew;
    }

    public void setClockSkew(String s)
    {
        if(clockSkew != s)
        {
            clockSkew = s;
            setModified();
        }
    }

    public boolean isClockSkewEnabled()
    {
        return clockSkewEnabled;
    }

    public void setClockSkewEnabled(boolean flag)
    {
        if(clockSkewEnabled != flag)
        {
            clockSkewEnabled = flag;
            setModified();
        }
    }

    public boolean isSignatureEnabled()
    {
        return signatureEnabled;
    }

    public void setSignatureEnabled(boolean flag)
    {
        if(signatureEnabled != flag)
        {
            signatureEnabled = flag;
            setModified();
        }
    }

    public String getSignatureAlgorithm()
    {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String s)
    {
        if(!equalsNullable(signatureAlgorithm, s))
        {
            signatureAlgorithm = s;
            setModified();
        }
    }

    public boolean isInternal()
    {
        return internal;
    }

    public void setInternal(boolean flag)
    {
        if(internal != flag)
        {
            internal = flag;
            setModified();
        }
    }

    public boolean isForceReauthentication()
    {
        return forceReauthentication;
    }

    public void setForceReauthentication(boolean flag)
    {
        if(forceReauthentication != flag)
        {
            forceReauthentication = flag;
            setModified();
        }
    }

    /**
     * Inclusive range matching MIN_NAME_LENGTH and MAX_NAME_LENGTH. For example, 3 gives false, 4
     * and 256 give true, and 257 gives false.
     */
    public static boolean isValidNameLength(int i)
    {
        return i >= 4 && i <= 256;
    }

    /**
     * Inclusive range 1 to 7200, the same as MIN_TIMEOUT and MAX_TIMEOUT. For example, 0 and 7201
     * are rejected.
     */
    public static boolean isValidTimeout(int i)
    {
        return i >= 1 && i <= 7200;
    }

    /**
     * Every setting takes part, flags included. Two providers with the same name but different
     * URLs are therefore unequal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof SamlIdp))
            return false;
        else
        {
            SamlIdp samlidp = (SamlIdp)obj;
            return idpName.equals(samlidp.idpName) && signInUrl.equals(samlidp.signInUrl) && signOutUrl.equals(samlidp.signOutUrl) && baseUrl.equals(samlidp.baseUrl) && clockSkew.equals(samlidp.clockSkew) && idpTrustpoint.equals(samlidp.idpTrustpoint) && spTrustpoint.equals(samlidp.spTrustpoint) && equalsNullable(assertionTimeout, samlidp.assertionTimeout) && clockSkewEnabled == samlidp.clockSkewEnabled && signatureEnabled == samlidp.signatureEnabled && forceReauthentication == samlidp.forceReauthentication && internal == samlidp.internal && signatureAlgorithm.equals(samlidp.signatureAlgorithm);
        }
    }

    /**
     * Sums the string hashes only and leaves the flags out. This stays consistent with equals
     * because equal objects have equal strings. Overflow in the sum simply wraps.
     */
    public int hashCode()
    {
        int i = 0;
        return idpName.hashCode() + signInUrl.hashCode() + signOutUrl.hashCode() + baseUrl.hashCode() + idpTrustpoint.hashCode() + spTrustpoint.hashCode() + (assertionTimeout == null ? 0 : assertionTimeout.hashCode()) + signatureAlgorithm.hashCode() + clockSkew.hashCode();
    }

    /**
     * The mode is set to webvpn before the line is added, so the removal is issued from that mode.
     */
    public void generateDelete(Vector vector)
    {
        setModeCommand("webvpn");
        addLine(vector, "no saml idp " + idpName);
    }

    public void generateDelta(AbstractDMObject abstractdmobject, Vector vector)
    {
        String s = "url ";
        // A null argument means there is no previous provider. Any other type throws
        // IllegalArgumentException.
        if(abstractdmobject != null && !(abstractdmobject instanceof SamlIdp))
            throw new IllegalArgumentException();
        SamlIdp samlidp;
        // With no previous copy, a default instance is the baseline. A new provider with only
        // signInUrl set then yields the submode line plus "url sign-in ..." and any flag lines the
        // helpers produce for default values.
        if(abstractdmobject != null)
            samlidp = (SamlIdp)abstractdmobject;
        else
            samlidp = new SamlIdp();
        setModeCommand("webvpn");
        // The submode line is added even when nothing changed, so that the following lines land
        // inside it.
        addLine(vector, "saml idp " + idpName);
        setResponseParser(LineFilter.WEBVPN_FILTER);
        addValueDeltaSimple(vector, samlidp.signInUrl, signInUrl, "url sign-in {0}");
        addValueDeltaSimple(vector, samlidp.signOutUrl, signOutUrl, "url sign-out {0}");
        addValueDeltaSimple(vector, samlidp.baseUrl, baseUrl, "base-url {0}");
        addValueDeltaSimple(vector, samlidp.idpTrustpoint, idpTrustpoint, "trustpoint idp {0}");
        addValueDeltaSimple(vector, samlidp.spTrustpoint, spTrustpoint, "trustpoint sp {0}");
        addValueDeltaSimple(vector, samlidp.assertionTimeout, assertionTimeout, "timeout assertion {0}");
        // The device feature check picks the form: a "signature <algorithm>" value line, or a bare
        // on/off "signature" flag.
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(384))
            addValueDeltaSimple(vector, samlidp.signatureAlgorithm, signatureAlgorithm, "signature {0} ");
        else
            addFlagDeltaSimple(vector, samlidp.signatureEnabled, signatureEnabled, "signature ");
        // When feature 489 is off, nothing about clock skew is emitted. When it is on and the skew
        // is enabled with a value such as "5", "clock-skew 5" is emitted. Otherwise only the
        // enabled flag is compared, as a bare "clock-skew".
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(489))
            if(clockSkewEnabled && clockSkew.length() != 0)
                addValueDeltaSimple(vector, samlidp.clockSkew, clockSkew, "clock-skew {0}");
            else
                addFlagDeltaSimple(vector, samlidp.clockSkewEnabled, clockSkewEnabled, "clock-skew ");
        // These two flags are emitted whatever features the device reports.
        addFlagDeltaSimple(vector, samlidp.internal, internal, "internal ");
        addFlagDeltaSimple(vector, samlidp.forceReauthentication, forceReauthentication, "force re-authentication ");
    }
}
