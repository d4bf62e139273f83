/*
 * Holds the trust pool policy settings. These cover CRL cache time and next-update enforcement,
 * revocation-check methods with fallback to none, and automatic import by URL, time and interface.
 * They also include two match-certificate names, one to skip revocation checks and one to allow
 * expired certificates. Each setter compares before assigning and calls setModified only on a
 * change, while reset restores the CRL and revocation defaults. generateDelta diffs these fields
 * against a previous policy and emits CLI lines under the "crypto ca trustpool policy" mode, with
 * auto-import lines built by buildAutoImportCommand. collectUsages reports this policy when one of
 * its match names refers to a given name.
 */
package com.cisco.pdm.pdmdata.trustpool;

import com.cisco.common.usage.UsageEntry;
import com.cisco.common.usage.UsageSource;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * This class represents the trustpool policy configuration.
 * 
 *
 */
public class TrustPoolPolicy extends AbstractDMObject 
    implements UsageSource
{
    /**
     * Indexes into REVOCATION_METHOD_NAMES; generateDelta uses REVOCATION_NONE to spell the "none"
     * keyword.
     */
    public final static int REVOCATION_NONE = 0;
    public final static int REVOCATION_CRL = 1;
    public final static int REVOCATION_OCSP = 2;

    public final static int LEVEL_ONE = 1;
    public final static int LEVEL_TWO = 2;
    public final static int LEVEL_THREE = 3;

    public final static String DEFAULT_IMPORT_TIME = "22:00:00";
    public final static boolean DEFAULT_AUTO_IMPORT = false;
    public final static boolean DEFAULT_ENFORCE_NEXT_UPDATE = true;
    public final static int DEFAULT_CACHE_TIME = 60;
    public final static boolean DEFAULT_FALLBACK_TO_NONE = true;
    public final static boolean DEFAULT_REVOCATION_CHECK = false;
    /**
     * Marker for an unset match-certificate name; generateDelta and collectUsages treat a field
     * holding it as having no match rule.
     */
    public final static String NONE_LABEL = "-- None --";
    public final static String DEFAULT_URL_PATH = "www.vendor.example/security/pki/trs/ios_core.p7b";
    public final static String DEFAULT_URL = "http://www.vendor.example/security/pki/trs/ios_core.p7b";

    public final static String[] REVOCATION_METHOD_NAMES = {
        "none",
        "crl",
        "ocsp",
    };

    /**
     * Method keywords appended in list order to "revocation-check" in generateDelta; comparison
     * with Vector.equals is order-sensitive.
     */
    private Vector<String> revocationMethods = new Vector<String>();
    private boolean revocationCheck = DEFAULT_REVOCATION_CHECK;
    private boolean fallbackToNone = DEFAULT_FALLBACK_TO_NONE;
    int cacheTime = DEFAULT_CACHE_TIME;
    boolean enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
    boolean autoImport = DEFAULT_AUTO_IMPORT;

    String url = DEFAULT_URL;
    String importTime = DEFAULT_IMPORT_TIME;
    /**
     * Empty or "--None--" means the auto-import line gets no interface clause.
     */
    private String interfaceName = "";
    
    /**
     * Both match fields start as NONE_LABEL and must stay non-null, since the setters, equals and
     * generateDelta call equals on them directly.
     */
    String revocationSkipMatch = NONE_LABEL;
    String expiredMatch = NONE_LABEL;

    public TrustPoolPolicy(AbstractDMObject owner)
    {
        super(owner);
    }

    /**
     * Reset the trustpool policy configuration data.
     */
    public void reset()
    {
        // url, importTime, autoImport and interfaceName are left as they are, so auto-import
        // settings survive a reset. The object is marked modified even when every value was
        // already at its default.
        revocationMethods.clear();
        revocationCheck = DEFAULT_REVOCATION_CHECK;
        fallbackToNone = DEFAULT_FALLBACK_TO_NONE;
        cacheTime = DEFAULT_CACHE_TIME;
        enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
        revocationSkipMatch = NONE_LABEL;
        expiredMatch = NONE_LABEL;
        super.setModified();
    }

    /**
     * Mark the updated object as modified.
     */
    @Override
    public void setModified()
    {
        super.setModified();
    }

    /**
     * @return the list of revocation methods.
     */
    public Vector<String> getRevocationMethods()
    {
        return revocationMethods;
    }
    
    /**
     * Set the list of the revocation methods.
     * @param revocationMethods
     */
    public void setRevocationMethods(Vector<String> revocationMethods)
    {
        // The same methods in a different order count as a change; the argument is stored as
        // given.
        if (!this.revocationMethods.equals(revocationMethods))
        {
            this.revocationMethods = revocationMethods;
            setModified();
        }
    }
    
    /**
     * @return whether revocation check has been configured.
     */
    public boolean isRevocationCheck()
    {
        return revocationCheck;
    }
    /**
     * Set to configure revocation check or not.
     * @param revocationCheck
     */
    public void setRevocationCheck(boolean revocationCheck)
    {
        if (this.revocationCheck != revocationCheck)
        {
            this.revocationCheck = revocationCheck;
            setModified();
        }
    }

    /**
     * @return whether fallback to none has been configured.
     */
    public boolean isFallbackToNone()
    {
        return fallbackToNone;
    }
    /**
     * Set to configure fallback to none or not.
     * @param fallbackToNone
     */
    public void setFallbackToNone(boolean fallbackToNone)
    {
        if (this.fallbackToNone != fallbackToNone)
        {
            this.fallbackToNone = fallbackToNone;
            setModified();
        }
    }
    
    /**
     * @return whether the next update checking has been enforced.
     */
    public boolean isEnforceNextUpdate()
    {
        return enforceNextUpdate;
    }
    /**
     * Set to enforce the next update checking or not.
     * @param enforceNextUpdate
     */
    public void setEnforceNextUpdate(boolean enforceNextUpdate)
    {
        if (this.enforceNextUpdate != enforceNextUpdate)
        {
            this.enforceNextUpdate = enforceNextUpdate;
            setModified();
        }
    }
    
    /**
     * @return CRL cache time.
     */
    public int getCacheTime()
    {
        return cacheTime;
    }
    /**
     * Set CRL cache time.
     * @param cacheTime
     */
    public void setCacheTime(int cacheTime)
    {
        if (this.cacheTime != cacheTime)
        {
            this.cacheTime = cacheTime;
            setModified();
        }
    }
    
    /**
     * @return the URL for auto import.
     */
    public String getUrl()
    {
        return url;
    }
    /**
     * Set the URL for auto import.
     * @param url
     */
    public void setUrl(String url)
    {
        // Unlike the match-name setters, this comparison accepts null on either side.
        if (!equalsNullable(this.url, url))
        {
            this.url = url;
            setModified();
        }
    }

    /**
     * @return whether auto import is set.
     */
    public boolean isAutoImport()
    {
        return autoImport;
    }
    /**
     * Set auto import.
     * @param autoImport
     */
    public void setAutoImport(boolean autoImport)
    {
        if (this.autoImport != autoImport)
        {
            this.autoImport = autoImport;
            setModified();
        }
    }
    
    /**
     * @return time for auto import.
     */
    public String getImportTime()
    {
        return importTime;
    }
    /**
     * Set time for auto import.
     * @param importTime
     */
    public void setImportTime(String importTime)
    {
        if (!equalsNullable(this.importTime, importTime))
        {
            this.importTime = importTime;
            setModified();
        }
    }

    /**
     * Set CRL cache time from String.
     * @param time
     */
    public void setCacheTimeFromString(String time)
    {
        // Trims surrounding whitespace before parsing. Example: " 120 " sets 120. A non-numeric
        // string throws NumberFormatException and leaves cacheTime unchanged.
        setCacheTime(Integer.parseInt(time.trim()));
    }

    /**
     * Get the revocation skip match.
     * @return the revocation skip match certificate name.
     */
    public String getRevocationSkipMatch()
    {
        return revocationSkipMatch;
    }
    /**
     * Set the revocation skip match certificate name.
     * @param revocationSkipMatch, the certificate name.
     */
    public void setRevocationSkipMatch(String revocationSkipMatch)
    {
        // Calls equals on the current value, so it relies on the field never being null.
        if (!this.revocationSkipMatch.equals(revocationSkipMatch))
        {
            this.revocationSkipMatch = revocationSkipMatch;
            setModified();
        }
    }
    
    /**
     * Get the expired match certificate name.
     * @return the certificate name.
     */
    public String getExpiredMatch()
    {
        return expiredMatch;
    }
    /**
     * Set the expired match certificate name.
     * @param expiredMatch
     */
    public void setExpiredMatch(String expiredMatch)
    {
        if (!this.expiredMatch.equals(expiredMatch))
        {
            this.expiredMatch = expiredMatch;
            setModified();
        }
    }
    
    public String getInterfaceName() 
    {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) 
    {
        if (!equalsNullable(this.interfaceName, interfaceName))
        {
            this.interfaceName = interfaceName;
            setModified();
        }
    }

    /**
     * No clone delegates. 
     * 
     */
    @Override
    public Object clone()
    {
        // Relies only on the superclass copy; no field is copied separately here.
        return (TrustPoolPolicy)super.clone();
    }

    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof TrustPoolPolicy))
        {
            return false;
        }
        
        TrustPoolPolicy o = (TrustPoolPolicy) other;
        // Compares every setting field but not owner or modified state; url, importTime and
        // interfaceName must be non-null here.
        return  this.cacheTime == o.getCacheTime() &&
                this.enforceNextUpdate == o.isEnforceNextUpdate() &&
                this.revocationCheck == o.isRevocationCheck() &&
                this.fallbackToNone == o.isFallbackToNone() &&
                this.revocationMethods.equals(o.getRevocationMethods()) &&
                this.revocationSkipMatch.equals(o.getRevocationSkipMatch()) &&
                this.expiredMatch.equals(o.getExpiredMatch()) &&
                this.url.equals(o.getUrl()) &&
                this.importTime.equals(o.getImportTime()) &&
                this.autoImport == o.isAutoImport() &&
                this.interfaceName.equals(o.getInterfaceName());
    }

    /**
     * Trustpool policy has no delete support
     */
    public void generateDelete(Vector<CliCommand> delta)
    {
    }

    /**
     * old's fields are read without a null check, so obj must be a non-null TrustPoolPolicy. The
     * response parser is set before the isModified check, so it is set even when nothing is
     * emitted.
     */
    public void generateDelta(AbstractDMObject obj, Vector<CliCommand> delta)
    {
        TrustPoolPolicy old = (TrustPoolPolicy)obj;
        setResponseParser(LineFilter.DEFAULT);

        if (!isModified())
        {
            return; // do nothing
        }
        
        // All lines below are sent under this policy sub-mode.
        setModeCommand("crypto ca trustpool policy");
        
        if (this.cacheTime != old.cacheTime)
        {
            // Example: old 60 and new 120 give "crl cache-time 120".
            addLine(delta, "crl cache-time "+this.cacheTime);
        }
        if (this.enforceNextUpdate != old.enforceNextUpdate)
        {
            if (enforceNextUpdate)
                addLine(delta, "crl enforcenextupdate");
            else
                addLine(delta, "no crl enforcenextupdate");
        }

        // Auto-import lines come between the CRL lines and the revocation line.
        buildAutoImportCommand(old, delta);

        // Built from the current methods in list order. Example: crl then ocsp gives
        // "revocation-check crl ocsp".
        String method = "revocation-check";
        if (!this.revocationMethods.isEmpty())
        {
            for (int i = 0; i < this.revocationMethods.size(); i++)
            {
                method += " " + ((String)this.revocationMethods.elementAt(i)).toString();
            }
        }

        // Any change to the check flag, the method list or the fallback rewrites the whole
        // revocation-check line through addLineDelta.
        if (this.revocationCheck != old.revocationCheck ||
                !this.revocationMethods.equals(old.revocationMethods) ||
                this.fallbackToNone != old.fallbackToNone)
        {
            if (!this.revocationCheck) // revocation none
            {
                // With checking off, the line is "revocation-check none" whatever the method list
                // holds.
                addLineDelta(delta, "revocation-check "+REVOCATION_METHOD_NAMES[REVOCATION_NONE]);
            }
            else
            {
                if (this.fallbackToNone)
                {
                    // Fallback puts none last. Example: crl, ocsp with fallback give
                    // "revocation-check crl ocsp none".
                    addLineDelta(delta, method+" "+REVOCATION_METHOD_NAMES[REVOCATION_NONE]);
                }
                else
                {
                    // With an empty method list and no fallback, this is the bare keyword
                    // "revocation-check".
                    addLineDelta(delta, method);
                }
            }
        }

        String oldSkipMatch = old.getRevocationSkipMatch();
        if (!this.revocationSkipMatch.equals(oldSkipMatch))
        {
            // Going back to NONE_LABEL removes the old rule by name with a "no" form; any other
            // value adds a rule for the new name.
            if (this.revocationSkipMatch.equals(NONE_LABEL))
            {
                addLine(delta, "no match certificate " + oldSkipMatch + " skip revocation-check");
            }
            else
            {
                addLine(delta, "match certificate " + this.revocationSkipMatch + " skip revocation-check");
            }
        }
        
        String oldExpiredMatch = old.getExpiredMatch();
        if (!this.expiredMatch.equals(oldExpiredMatch))
        {
            // Same pattern as the skip match, applied to the allow expired-certificate rule.
            if (this.expiredMatch.equals(NONE_LABEL))
            {
                addLine(delta, "no match certificate " + oldExpiredMatch + " allow expired-certificate");
            }
            else
            {
                addLine(delta, "match certificate " + this.expiredMatch + " allow expired-certificate");
            }
        }
    }
    
    /**
     * Handles three cases. If autoImport toggles while url, time and interface are unchanged, it
     * emits the full line or "no auto-import". If autoImport turns off along with other changes,
     * it emits "no auto-import". If autoImport is on, it emits the full line only when url, time
     * or interface differ. Example: on before and after with the time changed to 23:00:00 gives
     * "auto-import time 23:00:00 url " followed by the url.
     */
    private void buildAutoImportCommand(TrustPoolPolicy old, Vector<CliCommand> delta) 
    {
        if ( this.autoImport != old.autoImport &&
                old.url.equals(this.url) &&
                old.importTime.equals( this.importTime ) &&
                this.interfaceName.equals(old.interfaceName))
        {
            if (this.autoImport)
            {
                StringBuffer sb = new StringBuffer(64);
                sb.append("auto-import");
                // The interface clause is skipped for null, empty or exactly "--None--".
                if (this.interfaceName != null && 
                        !this.interfaceName.equals("--None--") && 
                        !this.interfaceName.equals(""))
                {
                    sb.append(" interface ");
                    sb.append(this.interfaceName);
                }
                sb.append(" time ");
                sb.append(this.importTime);
                sb.append(" url ");
                sb.append(this.url);
                addLine(delta, sb.toString());
            }
            else
            {
                addLine(delta, "no auto-import");
            }
        }
        else if (!this.autoImport && old.autoImport)
        {
            addLine(delta, "no auto-import");
        }
        else if (this.autoImport)
        {
            StringBuffer sb = new StringBuffer(64);
            sb.append("auto-import");
            if (this.interfaceName != null && 
                    !this.interfaceName.equals("--None--") && 
                    !this.interfaceName.equals(""))
            {
                sb.append(" interface ");
                sb.append(this.interfaceName);
            }
            sb.append(" time ");
            sb.append(this.importTime);
            sb.append(" url ");
            sb.append(this.url);
            // The line is built first but added only when a parameter changed, so an enabled
            // auto-import with nothing changed emits nothing.
            if ( !old.url.equals(this.url) ||
                    !old.importTime.equals( this.importTime ) ||
                    !this.interfaceName.equals(old.interfaceName))
            {
                addLine(delta, sb.toString());
            }
        }
    }

    /**
     * Adds a usage entry for this policy when a match certificate setting refers to the given name.
     */
    public void collectUsages(int capabilityMode, String oldString, Vector<UsageEntry> requests)
    {
        // Only this capability mode is handled. A name matches only when the field is not
        // NONE_LABEL and equals oldString, so a name equal to the marker never matches.
        if (capabilityMode == 38 &&
                ((!this.revocationSkipMatch.equals(NONE_LABEL)&&
                        equalsNullable(oldString, this.revocationSkipMatch))||
                        (!this.expiredMatch.equals(NONE_LABEL)&&
                                equalsNullable(oldString, this.expiredMatch))))
        {
            // Only one entry is added even when both match fields refer to the name.
            requests.add(new UsageEntry(this, "Trusted Certificate Pool Policy"));
        }
    }
}
