package com.cisco.pdm.pdmdata.trustpool;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Trustpool policy configuration.
 * 
 */
public class TrustPoolPolicy extends ConfigObject implements MessageCodes {

	/** Index into revocation methods indicating none. */
	public static final int REVOCATION_NONE_INDEX = 0; //None
  
	/** Index into revocation methods indicating CRL. */
	public static final int REVOCATION_CRL_INDEX = 1;  //Crl
	
	/** Index into revocation methods indicating OCSP. */
	public static final int     REVOCATION_OCSP_INDEX = 2;  //Ocsp
	
	/** Only CRL checks are made. */
	public static final int REVOCATION_CHECK_CRL_ONLY	=1; 

	/** Only OCSP checks are made. */
	public static final int REVOCATION_CHECK_OCSP_ONLY =2; 
	
	/** Both CRL and OCSP checks are made. */
	public static final int REVOCATION_CHECK_BOTH			=3;

	/**
	 * The default auto-import time is given as HH:MM:SS.
	 */
	public static final String DEFAULT_AUTO_IMPORT_TIME = "22:00:00"; //10PM
	
  public static final boolean DEFAULT_REVOCATION_ENABLED = false;
  
  public static final boolean DEFAULT_ENFORCE_NEXT_UPDATE = true;
  
  public static final int DEFAULT_CRL_CACHE_TIME = 60;
  
  public static final boolean DEFAULT_AUTO_IMPORT_ENABLED = true;
  
  public static final boolean DEFAULT_ENABLED=false;
  
  /**
   * NO_MATCH_VALUE means no match certificate is set. It is compared with equals and never sent as
   * a certificate name.
   */
  public static final String NO_MATCH_VALUE="-- None --";
  /**
   * This is the same location as DEFAULT_AUTO_IMPORT_URL without the scheme prefix.
   */
  public static final String DEFAULT_AUTO_IMPORT_URL_SHORT ="www.vendor.example/security/pki/trs/ios_core.p7b";
	public static final String DEFAULT_AUTO_IMPORT_URL = "http://www.vendor.example/security/pki/trs/ios_core.p7b";
	
  /** Array of revocation check method strings. */
	public final static String[] REVOCATION_METHODS =  {		
		"none", //$NON-NLS-1$
		"crl",  //$NON-NLS-1$
		"ocsp"  //$NON-NLS-1$
	};
	
	/** Names of revocation check methods. */
	private Vector<String> revocationChecks = new Vector<String>();
	
	/**
	 * Marks this policy as modified.
	 */
	public void setModified() {
		super.setModified();
	}
  
	/** True if revocation checks are enabled. */
	private boolean revocationEnabled = DEFAULT_REVOCATION_ENABLED;
	
	/** 
	 * True if "none" is appended after the revocation check methods.
	 *  */
	private boolean revocationPrimary = true;
	
  /** CRL cache time. */
	int crlCacheTime = DEFAULT_CRL_CACHE_TIME;
	
	/** True if nextupdate value will be enforced in CRL. */
	boolean enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
	
	/** True if auto import is enabled. */
	boolean autoImportEnabled = false;
	
	/** URL from which trustpool certificates are auto imported. */
	String autoImportUrl = DEFAULT_AUTO_IMPORT_URL;

	/** Local time in which import will occur. */
	String autoImportTime = DEFAULT_AUTO_IMPORT_TIME;
	
	/** Name of certificate to match that skips revocation check, or NO_MATCH_VALUE. */
	String matchSkipCertificate = NO_MATCH_VALUE;
	
	/** Name of certificate to match that allows expired certificate, or NO_MATCH_VALUE. */
	String matchExpiredCertificate = NO_MATCH_VALUE;
	
	/**
	 * Constructor.
	 */
	public TrustPoolPolicy(ConfigObject parent) {
		super(parent);
	}
	
	/**
	 * Reset policy defaults.
	 */
	public void reset() {
		// The auto-import enabled flag, URL and time keep their current values. The policy is
		// always marked modified.
		revocationChecks.clear();
		revocationEnabled = DEFAULT_REVOCATION_ENABLED;
		revocationPrimary = true;
		crlCacheTime = DEFAULT_CRL_CACHE_TIME;
		enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
		matchSkipCertificate = NO_MATCH_VALUE;
		matchExpiredCertificate = NO_MATCH_VALUE;
    super.setModified();
	}
	
	/**
	 * Gets list of revocation checks performed.
	 */
	public Vector<String> getRevocationChecks() {
	  // This returns the live vector, so a caller that edits it changes the policy without calling
	  // setModified.
	  return this.revocationChecks;
	}
	
	/**
	 * Sets list of revocation checks performed.
	 */
	public void setRevocationChecks(Vector<String> newRevocationChecks) {
	  // The caller's vector itself is stored, and later edits to it affect this policy.
	  if (!this.revocationChecks.equals(newRevocationChecks)) {
	    this.revocationChecks = newRevocationChecks;
	    setModified();
	  }	
	}
	
	/**
	 * Gets flag for revocation enabling or disabling all revocation checks.
	 */
	public boolean isRevocationEnabled() {
		return this.revocationEnabled;
	}
	
	/**
	 * Sets flag for revocation enabling or disabling all revocation checks.
	 */
	public void setRevocationEnabled(boolean enabled) {
    if (this.revocationEnabled != enabled) {
      this.revocationEnabled=enabled;
      setModified();
    }
	}
	
	/**
	 * Gets flag indicating "none" is appended after the revocation check methods.
	 */
	public boolean isRevocationPrimary() {
		return this.revocationPrimary;
	}

	/**
	 * Sets flag indicating "none" is appended after the revocation check methods.
	 */
	public void setRevocationPrimary(boolean revocationPrimary) {
    if (this.revocationPrimary != revocationPrimary) {
      this.revocationPrimary=revocationPrimary;
      setModified();
    }	
	}
	
	/**
	 * True means that the nextupdate field of the CRL is enforced.
	 */
	public boolean isEnforceNextUpdate() {
	  return this.enforceNextUpdate;
	}
	
	/**
	 * Set to true means that the nextupdate field of the CRL is enforced.
	 */
	public void setEnforceNextUpdate(boolean newEnforceUpdate) {
    if (this.enforceNextUpdate != newEnforceUpdate) {
      this.enforceNextUpdate=newEnforceUpdate;
      setModified();
    }	
	}
	
  /** CRL cache time. */
	public int getCrlCacheTime() {
	  return this.crlCacheTime;
	}
	
	/** CRL cache time. */
	public void setCrlCacheTime(int newCacheTime) {
    if (this.crlCacheTime != newCacheTime) {
      this.crlCacheTime=newCacheTime;
      setModified();
    }	
	}
		
	/**
	 * URL from which trustpool certificates are auto imported. */
	public String getAutoImportUrl() {
	  return this.autoImportUrl;
	}
	
	/**
	 * URL from which trustpool certificates are auto imported.
	 */
	public void setAutoImportUrl(String newAutoImportUrl) {
    if (!bothEqual(this.autoImportUrl,newAutoImportUrl)) {
      this.autoImportUrl=newAutoImportUrl;
      setModified();
    }	
	}
	
	/**
	 * True if auto import is enabled.
	 */
	public boolean isAutoImportEnabled() {
	  return this.autoImportEnabled;
	}
	
	/**
	 * True if auto import is enabled.
	 */
	public void setAutoImportEnabled(boolean enabled) {
    if (this.autoImportEnabled != enabled) {
      this.autoImportEnabled=enabled;
      setModified();
    }	
	}
	
	/**
	 * Local time in which import will occur. */
	public String getAutoImportTime() {
	  return this.autoImportTime;
	}
	
	/**
	 * Local time in which import will occur.
	 */
	public void setAutoImportTime(String newAutoImportTime) {
    if (!bothEqual(this.autoImportTime,newAutoImportTime)) {
      this.autoImportTime=newAutoImportTime;
      setModified();
    }	
	}
	
	/**
	 * Sets crl cache time from string input.
	 * @param cacheTime String representation of crl cache time field.
	 */
	public void setCrlCacheTimeText(String cacheTime) {
		// Surrounding whitespace is trimmed, so " 120 " becomes 120. Non-numeric text throws
		// NumberFormatException and leaves the value unchanged.
		int timeValue = Integer.parseInt(cacheTime.trim());
		setCrlCacheTime(timeValue);
	}
	
	/**
	 * Gets name of certificate that skips revocation check.
	 */
	public String getMatchSkipCertificate()
	{
		return this.matchSkipCertificate;
	}
	
  /** Sets name of certificate that skips revocation check, or NO_MATCH_VALUE if none. */
	public void setMatchSkipCertificate(String newMatchSkipCert)
	{
	  // The current value is the receiver of equals, so the field must stay non-null.
	  if (!this.matchSkipCertificate.equals(newMatchSkipCert)) {
	    this.matchSkipCertificate = newMatchSkipCert;
	    setModified();
	  }	
	}
	
	/** Gets name of certificate that is allowed to be expired. */
	public String getMatchExpiredCertificate()
	{
		return this.matchExpiredCertificate;
	}
	
  /** Sets name of certificate that is allowed to be expired, or NO_MATCH_VALUE if none. */
	public void setMatchExpiredCertificate(String newMatchExpiredCert)
	{
    if (!this.matchExpiredCertificate.equals(newMatchExpiredCert)) {
      this.matchExpiredCertificate = newMatchExpiredCert;
	    setModified();
    }	
	}
	
	/**
	 * Makes a copy of this object.
	 */
	public Object clone() {
		TrustPoolPolicy copy = (TrustPoolPolicy)super.clone();
		copy.revocationChecks = new Vector<String>(revocationChecks);
		return copy;
	}
	
	/**
	 * Returns hashCode.
	 */
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	/**
	 * Returns true if objects are equivalent.
	 */
	public boolean equals(Object o) {
		if ((o == null) || !(o instanceof TrustPoolPolicy)) {
			return false;
		}
		TrustPoolPolicy otherAdd = (TrustPoolPolicy)o;
		
		// Equality covers every policy attribute, including the auto-import settings.
		return (crlCacheTime == otherAdd.getCrlCacheTime()) &&
					(enforceNextUpdate == otherAdd.isEnforceNextUpdate()) &&
					(revocationEnabled == otherAdd.isRevocationEnabled()) && 
					(revocationPrimary == otherAdd.isRevocationPrimary()) &&
					revocationChecks.equals(otherAdd.getRevocationChecks()) &&
					(matchSkipCertificate.equals(otherAdd.getMatchSkipCertificate())) &&
					(matchExpiredCertificate.equals(otherAdd.getMatchExpiredCertificate())) &&
          autoImportUrl.equals(otherAdd.getAutoImportUrl()) &&
          (autoImportTime.equals(otherAdd.getAutoImportTime())) &&
          (autoImportEnabled == otherAdd.isAutoImportEnabled());
	}

	/**
	 * Policy generates no delete commands.
	 */
	public void generateDelete(Vector<ConfigSetting> vector) {
	}

	/**
	 * Generates delta commands necessary to transform old into this.
	 * @param old Old object.
	 * @param vector Vector to hold commands needed.
	 */
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> vector) {
		TrustPoolPolicy oldPolicy = (TrustPoolPolicy)old;
		// The response parser is set before the modified check, so it is set even when nothing is
		// emitted.
		setResponseParser(ResponseParser.DEFAULT);
		
		// Every command below is issued under "crypto ca trustpool policy" mode.
		if (!isModified()) 
			return;
		
		// Open trustpool policy
		setModeCommand("crypto ca trustpool policy"); //$NON-NLS-1$
		
		// Compare attributes of current and original.
		
		// Crl cache time
		if(crlCacheTime != oldPolicy.crlCacheTime)
			appendLine(vector, "crl cache-time "+crlCacheTime); //$NON-NLS-1$
		
		// CRL enforcenextupdate
		if(enforceNextUpdate != oldPolicy.enforceNextUpdate)
		{
			// For example, a cache time change to 120 gives "crl cache-time 120", and disabling
			// enforcement gives "no crl enforcenextupdate".
			if(enforceNextUpdate)
				appendLine(vector, "crl enforcenextupdate"); //$NON-NLS-1$
			else
				appendLine(vector, "no crl enforcenextupdate"); //$NON-NLS-1$
		}
	
		// Auto Import/Auto Import url
		if(autoImportEnabled != oldPolicy.autoImportEnabled && bothEqual(oldPolicy.autoImportUrl, autoImportUrl) && bothEqual(oldPolicy.autoImportTime, autoImportTime))
		{
			// Only the on/off form is emitted here, which happens when the enabled flag is all
			// that differs for auto-import.
			if(autoImportEnabled)
				appendLine(vector, "auto-import"); //$NON-NLS-1$
			else
				appendLine(vector, "no auto-import"); //$NON-NLS-1$
		}
		else if(!autoImportEnabled && oldPolicy.autoImportEnabled)
		{
			// Turned off together with a time or url change: only the off form is emitted.
			appendLine(vector, "no auto-import"); //$NON-NLS-1$
		}
		else // otherwise compare auto import time and url.
		{
	  // Time and URL travel together in one command, for example "auto-import time 22:00:00 url "
	  // followed by the URL.
	  addPairDeltaSimple(vector, oldPolicy.autoImportTime, autoImportTime,
	      oldPolicy.autoImportUrl, autoImportUrl, "auto-import time "+autoImportTime+" url "+autoImportUrl); //$NON-NLS-1$
		}
		// The methods are joined in list order. For example, ["crl", "ocsp"] gives
		// "revocation-check crl ocsp". An empty list leaves just "revocation-check".
		String strCheckers = "revocation-check";
		
		// Run through checkers and add them as well.
		if(!revocationChecks.isEmpty())
		{
			for(int i=0; i< revocationChecks.size(); i++)
			{
				strCheckers += " ";
				strCheckers += revocationChecks.elementAt(i).toString();
			}
		}
		
		//Revocation enabled/disabled
		if ((revocationEnabled != oldPolicy.revocationEnabled) || // Revoke has changed
				(!revocationChecks.equals(oldPolicy.revocationChecks)) || // Revoke Checklist has changed
				(revocationPrimary != oldPolicy.revocationPrimary)) // checker primary has changed
		{			

			// Revocation disabled.
			if(!revocationEnabled)
				addLine(vector, "revocation-check "+REVOCATION_METHODS[REVOCATION_NONE_INDEX]); //$NON-NLS-1$
			// Checkers, followed by "none" when primary is set.
			else
			{
				// With primary set, "none" is appended last, giving "revocation-check crl ocsp
				// none". When revocation is disabled, only "revocation-check none" is sent.
				if (revocationPrimary)
					addLine(vector, strCheckers +" "+REVOCATION_METHODS[REVOCATION_NONE_INDEX]); //$NON-NLS-1$ //$NON-NLS-2$
				else
					addLine(vector, strCheckers); //$NON-NLS-1$
			}
		}
		
		// If they changed skip, generate command.
		String oldValue = oldPolicy.getMatchSkipCertificate();
		if(!matchSkipCertificate.equals(oldValue))
		{
      // Clearing the match uses the old certificate name in the negated form.
      if (matchSkipCertificate.equals(NO_MATCH_VALUE)) {
        // The old value differs from NO_MATCH_VALUE here, because the new value is NO_MATCH_VALUE
        // and the two are known to differ.
        appendLine(vector, "no match certificate "+oldValue+" skip revocation-check");
      } else {
        appendLine(vector, "match certificate "+matchSkipCertificate+" skip revocation-check");
      }
		}
		
		// If they changed match expired, generate command.
		oldValue = oldPolicy.getMatchExpiredCertificate();
		if(!matchExpiredCertificate.equals(oldValue))
		{
      if (matchExpiredCertificate.equals(NO_MATCH_VALUE)) {
		    // This follows the same rule as the skip match: the old name is negated when the field
		    // is cleared.
		    appendLine(vector, "no match certificate "+oldValue+" allow expired-certificate");
      } else {
        appendLine(vector, "match certificate "+matchExpiredCertificate+" allow expired-certificate");
      }
		}
	}

	/**
	 * Walks down objects, and looks for matched lines. If found flag parent.
	 * @param messageID Message code.
	 * @param line Line to match.
	 * @param parents Vector of parents to receive match.
	 */
	public void dispatch(int messageID, String line, Vector<Assignment> parents)
	{		
		// Flag parent if the line names a skip or expired match certificate.
		if(messageID == 38)
		{
			// The whole line is compared as a certificate name, with no trimming. NO_MATCH_VALUE
			// never counts as a match.
			String trustpoint = line;
			if ((!matchSkipCertificate.equals(NO_MATCH_VALUE) && bothEqual(trustpoint, matchSkipCertificate)) ||
			    (!matchExpiredCertificate.equals(NO_MATCH_VALUE) && bothEqual(trustpoint, matchExpiredCertificate)))
						parents.add(new Assignment(this, "Trusted Certificate Pool Policy")); //$NON-NLS-1$
		}

	}
}
