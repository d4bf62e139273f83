/*
 * Models one certificate authority identity: its name, server host and CGI path, challenge
 * password, RSA key size, retry settings, CA/RA mode, CRL option and a save action. Setters store
 * a value and propagate a modification, and most do so only when the value changes. diffAgainst
 * compares this desired state with the running copy and emits commands in a fixed order: identity,
 * configure, save, then key generation, all under a KeypairNameFilter origin. An object marked
 * deleted instead emits only its removal and resets its fields.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CaIdentity extends ValidatorBase 
{
	public static final int MIN_KEY_SIZE = 512;
	public static final int MAX_KEY_SIZE = 2048;
	public static final int MIN_RETRY_PERIOD = 1;
	public static final int MAX_RETRY_PERIOD = 60;
	public static final int MIN_RETRY_COUNT = 0;
	public static final int MAX_RETRY_COUNT = 100;
	
	// ENUM classes
	private static int constantCounter = 0;
    /**
     * The values come from the shared counter in declaration order: CONFIG_CA 0, CONFIG_RA 1,
     * SAVE_ALL 2, NO_SAVE_ALL 3, so reordering these lines changes the numbers.
     */
    public static final int CONFIG_CA = constantCounter ++;
    public static final int CONFIG_RA = constantCounter ++;

    public static final int SAVE_ALL = constantCounter ++; 
    public static final int NO_SAVE_ALL = constantCounter ++; 
    
    public static final String DEFAULT_CGI_PATH = ":/cgi-bin";
    
	private String		identity;
	private String		serverHost;
	private String		cgiPath;
	private String		challengePassword;
	private int 		rsaKeySize;
	private int			retryPeriod;
	private int			retryCount;
	private int			configType;
	private boolean     crlOptional = false;
	private boolean 	deleted = false;
	/**
	 * Stays 0 unless set, and resetDefaults leaves it alone; 0 equals neither SAVE_ALL nor
	 * NO_SAVE_ALL, so diffAgainst then emits no save command.
	 */
	private int			saveAction;
	
	
	
	public CaIdentity(ValidatorBase parent)
	{
		super(parent);
		resetDefaults();
	}
	
	/**
	 * Restores every field except saveAction; the empty strings and a key size of 0 are the
	 * starting values that the setters' equality checks compare against.
	 */
	private void resetDefaults()
	{
		identity = "";
				
		serverHost = "";
		
		cgiPath = DEFAULT_CGI_PATH;
		
		challengePassword = "";
		
		retryPeriod = MIN_RETRY_PERIOD;
		
		retryCount = MIN_RETRY_COUNT;
		
		configType = CONFIG_CA;
		
		crlOptional = false;
		
		deleted = false;
		
		rsaKeySize = 0;
	}
	
	public void setIdentity(String identity)
	{
		if (!this.identity.equals(identity))
		{
			this.identity = identity;
			propagateModified();
		}
	}
	
	public void setServerHost(String serverHost)
	{
		if (!this.serverHost.equals(serverHost))
		{
			this.serverHost = serverHost;
			propagateModified();
		}
	}
	
	public void setCgiPath(String cgiPath)
	{
	   if (!this.cgiPath.equals(cgiPath))
	   {
	   	  this.cgiPath = cgiPath;
	   	  // Adds a missing leading colon, so "/cgi-bin" is stored as ":/cgi-bin", while an empty
	   	  // path stays empty; the check above uses the raw argument, so passing "/cgi-bin" while
	   	  // ":/cgi-bin" is stored still counts as a change.
	   	  if ((this.cgiPath.length() > 0) & 
	   	     !this.cgiPath.startsWith(":")) 
	      {
	   	  	  this.cgiPath = ":"+this.cgiPath;
	   	  }
	   	  propagateModified();
	   }
	}
	
	public void setChallengePassword(String challengePassword)
	{
		if (!this.challengePassword.equals(challengePassword))
		{
			this.challengePassword = challengePassword;
			propagateModified();
		}
	}
	
	/**
	 * Unlike the other setters, this one propagates a modification even when the size is
	 * unchanged.
	 */
	public void setRsaKeySize(int rsaKeySize)
	{
		this.rsaKeySize = rsaKeySize;
		propagateModified();
	}

	public void setRetryPeriod(int retryPeriod)
	{
		if (this.retryPeriod != retryPeriod)
		{
			this.retryPeriod = retryPeriod;
			propagateModified();
		}
	}
	
	public void setRetryCount(int retryCount)
	{
		if (this.retryCount != retryCount)
		{
			this.retryCount = retryCount;
			propagateModified();
		}
	}
	
	public void setConfigType(int configType)
	{
		if (this.configType != configType)
		{
			this.configType = configType;
			propagateModified();
		}
	}
	
	public void setCrlOptional(boolean optional)
	{
	   if(optional != crlOptional)
	   {
	   		crlOptional = optional;
	   		propagateModified();
	   }
	}
	
	public void setSaveAction(int saveAction)
	{
		if (this.saveAction != saveAction)
		{
			this.saveAction = saveAction;
			propagateModified();
		}
	}

	/**
	 * Only sets the flag; diffAgainst later produces the removal commands.
	 */
	public void markDeleted()
	{
		deleted = true;
		propagateModified();
	}

	public String getIdentity() { return identity; }
	public String getServerHost() { return serverHost; }
	public String getCgiPath() { return cgiPath; }
	public String getChallengePassword() { return challengePassword; }
	public int getRetryPeriod() { return retryPeriod; }
	public int getRetryCount() { return retryCount; }
	public int getConfigType() { return configType; }
	public boolean isCrlOptional() { return crlOptional; }
	
	/**
	 * The deleted flag and saveAction take no part in equality.
	 */
	public boolean equals(Object object)
	{
		if (object == null || !(object instanceof CaIdentity))
		{
			return false;
		}
		CaIdentity that = (CaIdentity)object;
		return identity.equals(that.identity) &&
			serverHost.equals(that.serverHost) &&
			cgiPath.equals(that.cgiPath) &&
			challengePassword.equals(that.challengePassword) &&
			rsaKeySize == that.rsaKeySize &&
			retryPeriod == that.retryPeriod &&
			retryCount == that.retryCount &&
			configType == that.configType &&
			crlOptional == that.crlOptional;
	}
	
	/**
	 * Each checker passes the text straight to checkIntegerRange with this class's bounds, for
	 * example 512 to 2048 for the key size.
	 */
	public static final int checkRsaKeySize(String keySize)
	{
		return checkIntegerRange(keySize, MIN_KEY_SIZE, MAX_KEY_SIZE);
	}
	
	public static final int checkRetryPeriod(String period)
	{
		return checkIntegerRange(period, MIN_RETRY_PERIOD, MAX_RETRY_PERIOD);
	}
	
	public static final int checkRetryCount(String count)
	{
		return checkIntegerRange(count, MIN_RETRY_COUNT, MAX_RETRY_COUNT);
	}
	
	private String buildIdentityCommand()
	{
		// Joins the server host and CGI path with no space, so identity id, host h, path
		// ":/cgi-bin" and password pw give "ca identity id h:/cgi-bin pw".
		return "ca identity " + identity + " " + serverHost + cgiPath + " " + challengePassword;
	}
	
	private String buildConfigureCommand()
	{
		// With type CA, period 1, count 0 and no CRL option this yields "ca configure id ca 1 0 "
		// with a trailing space; any type other than CONFIG_CA prints ra.
		return "ca configure " + identity + " " +
				 (configType == CONFIG_CA ? "ca" : "ra") + 
				 " " + retryPeriod + 
				 " " + retryCount + " " +
				 (crlOptional ? "crloptional" : "");
	}
	
	private String buildKeyCommand()
	{
		// Changes the object name as a side effect; diffAgainst calls this before the comparison
		// runs, so the name is set whenever the size is positive, even if no key command ends up
		// emitted.
		if (rsaKeySize > 0)
		{
			// If key is being used, this should be zeroized.
			this.setObjectName("ca zeroize rsa");
		}
		return "ca generate rsa key " + rsaKeySize;
	}
	
	public void collectChanges(Vector messages)
	{
		// The removal output passes through KeypairNameFilter, and the origin is reset right
		// after.
		setOrigin(new KeypairNameFilter());
		addNewMessage(messages, "no ca identity " + identity);
		resetOrigin();
	}
	
	public void diffAgainst(ValidatorBase other, Vector messages)
	{
		if (!(other instanceof CaIdentity))
		{
			throw new IllegalArgumentException();
		}
		CaIdentity rhs = (CaIdentity)other;
		// Clears any name left by an earlier buildKeyCommand call before this diff starts.
		setObjectName(null);
		setOrigin(new KeypairNameFilter());

		if (deleted) // Needs to be removed from remote configuration
		{
			collectChanges(messages);
			// Since this object is going to be kept, reset its fields
			// in case it gets reused.
			resetDefaults();
			return;
		}
		
		// A change to any of these four fields re-enters the whole identity line; if the running
		// copy had an identity, its removal command comes first.
		if ((!(rhs.identity.equals(identity))) ||
		    (!(rhs.serverHost.equals(serverHost))) ||
		    (!(rhs.cgiPath.equals(cgiPath))) ||
		    (!(rhs.challengePassword.equals(challengePassword))))
		{
			if (!rhs.identity.equals(""))
			{
				rhs.collectChanges(messages);
			}
			addMessage(messages, buildIdentityCommand());
		}
			
		if ((rhs.retryPeriod != retryPeriod) ||
		    (rhs.retryCount != retryCount) ||
		    (rhs.crlOptional != crlOptional) ||
		    (rhs.configType != configType))
		{
			addMessage(messages, buildConfigureCommand());
		}
		
		// The save command depends only on this object's saveAction, not on the running copy.
		if (saveAction == SAVE_ALL)
		{
			addMessage(messages, "ca save all");
		}
		else if (saveAction == NO_SAVE_ALL)
		{
			addMessage(messages, "no ca save all");
		}
		
		// Compares the key sizes as strings; the key command, with its naming side effect, is
		// built before the comparison.
		compareStringsDefaultMsg(messages, 
			String.valueOf(rhs.rsaKeySize), 
			String.valueOf(rsaKeySize),
			buildKeyCommand());
			
		resetOrigin();	
	}
}
