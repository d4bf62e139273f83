/*
 * Holds one named RIP setting and turns it into "rip" CLI lines. The name serves as the object
 * key. Instances are built only through the six-argument constructor. The setters check their
 * ranges and mark the object modified only on a change. validate checks raw input ahead of
 * construction. generateDelta compares against the old object, and when the two differ it deletes
 * the old lines and writes the new ones. The new ones come from buildCommands, which yields one or
 * two statements depending on the mode.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class RipConfig extends ConfigObject
{
    /**
     * Codes returned by validate, where 0 means valid. MAX_NAME_LENGTH is applied to the length of
     * the authentication key.
     */
    public static int ERROR_EMPTY_NAME = 1;
    public static int ERROR_NAME_TOO_LONG = 2;
    public static int ERROR_INVALID_CHARS = 3;
    public static int ERROR_INVALID_KEY_ID = 4;
    public static int MAX_NAME_LENGTH = 16;
    public static int MIN_KEY_ID = 1;
    public static int MAX_KEY_ID = 255;
    
    private String name;
    private int mode;
    private int version;
    private int authType;
    private String authKey;
    private int keyId;

    /**
     * Any mode other than MODE_DEFAULT or MODE_PASSIVE is built like MODE_BOTH.
     */
    public final static int MODE_DEFAULT = 1;
    public final static int MODE_PASSIVE = 2;
    public final static int MODE_BOTH = 3; // Both default and passive commands
    public final static int AUTH_NONE = 0;
    public final static int AUTH_TEXT = 1;
    public final static int AUTH_MD5 = 2;
    public final static int VERSION_1 = 1;
    public final static int VERSION_2 = 2;

    /* ========  CONSTRUCTORS  =========================================== */

    public RipConfig()
    {
		// Every instance therefore has to come from the six-argument constructor.
		throw new IllegalArgumentException();
    }

    public RipConfig(
		String name,
		int mode,
		int version,
		int authType, String authKey, int keyId)
    {
		// Rejects a null name, and rejects version 2 with authentication but no key. The other
		// values are not range-checked here.
		if (name == null ||
			(version == VERSION_2 &&
			 authType != AUTH_NONE &&
			 authKey == null))
		{
			throw new IllegalArgumentException();
		}
		this.name = name;
		this.mode = mode;
		// A version of 0 becomes VERSION_1; any other value is stored as given.
		this.version = (version == 0 ? VERSION_1 : version);
		this.authType = authType;
		this.authKey = authKey;
		this.keyId = keyId;
    }
    
    /* ========  PUBLIC METHODS  ========================================= */

    public String getName()
    {
    	return name;
    }
    
    public int getMode()
    {
		return mode;
    }
    
    public void setMode(int mode)
    {
		if (this.mode != mode) {
			this.mode = mode;
			setModified();
		}
    }
    
    public int getVersion()
    {
		return version;
    }
    
    public void setVersion(int version)
    {
		// Only versions 1 and 2 are accepted.
		if (version != VERSION_1 && version != VERSION_2) {
			throw new IllegalArgumentException();
		}
		if (this.version != version) {
			this.version = version;
			setModified();
		}
    }
    
    public int getAuthType()
    {
		return authType;
    }
    
    public void setAuthType(int authType)
    {
		if (authType != AUTH_NONE && authType != AUTH_TEXT && authType != AUTH_MD5) {
			throw new IllegalArgumentException();
		}
		if (this.authType != authType) {
			this.authType = authType;
			setModified();
		}
    }
    
    public String getAuthKey()
    {
		return authKey;
    }
    
    public void setAuthKey(String authKey)
    {
		// A null key throws; an equal key is not treated as a change.
		if (authKey == null) {
			throw new IllegalArgumentException();
		}
		if (!authKey.equals(this.authKey)) {
			this.authKey = authKey;
			setModified();
		}
    }

    public int getKeyId() {
		return keyId;
    }

    public void setKeyId(int keyId) {
		// The key id must be within 1 to 255.
		if (keyId < MIN_KEY_ID || keyId > MAX_KEY_ID) {
			throw new IllegalArgumentException();
		}
		if (this.keyId!= keyId) {
			this.keyId= keyId;
			setModified();
		}
    }
    
    public boolean isAuthenticated() {
    	// Authentication applies only to version 2, so version 1 with AUTH_TEXT counts as
    	// unauthenticated and emits no authentication text.
    	return version == VERSION_2 && authType != AUTH_NONE;
    } 
    
    public static int validate(
		int version,
		int authType, String authKey, int keyId)
    {
		// Checks run only for version 2 with authentication, and the first failure is returned.
		// For example, the key "abc!" returns ERROR_INVALID_CHARS (3), and a valid key with key id
		// 0 returns ERROR_INVALID_KEY_ID (4).
		if (version == VERSION_2 && authType != AUTH_NONE) {
			int length;
			if ((length = authKey.length()) == 0) {
				return ERROR_EMPTY_NAME;
			}
			if (length > MAX_NAME_LENGTH) {
				return ERROR_NAME_TOO_LONG;
			}
			for(int i = 0; i < length; ++i) {
				if (!Character.isLetterOrDigit(authKey.charAt(i))) {
					return ERROR_INVALID_CHARS;
				}
			}
			if (keyId < MIN_KEY_ID || keyId > MAX_KEY_ID) {
	    		return ERROR_INVALID_KEY_ID;
			}
		}
		return 0;
    }
    
    /* ========  Overridden ConfigObject methods  ======================== */

    @Override
    public String getObjectKey() { return name; }

    public boolean equals(Object rhs)
    {
		if (rhs == null || !(rhs instanceof RipConfig)) return false;
		RipConfig o = (RipConfig) rhs;
		// Compares the key, mode, version, authentication type, key and key id. The auth key may
		// be null on either side.
		return	getObjectKey().equals(o.getObjectKey()) &&
			mode == o.mode &&
			version == o.version &&
			authType == o.authType &&
			(authKey == null ? o.authKey == null : authKey.equals(o.authKey)) &&
			keyId == o.keyId;
    }

    private String[] buildCommands()
    {
    	// The second statement stays empty except in the both-modes case. For example, name "r1",
    	// MODE_BOTH and version 1 give "rip r1 default version 1 " and "rip r1 passive version 1
    	// ".
    	StringBuffer stmt1 = new StringBuffer("rip " + name + " ");
    	StringBuffer stmt2 = new StringBuffer();
		if (mode == MODE_DEFAULT) {
	    	stmt1.append("default version " + version + " " +
						 buildAuthenticationCommand());
		}
		else if (mode == MODE_PASSIVE) {
	    	stmt1.append("passive version " + version + " " +
						 buildAuthenticationCommand());
		}
		else {
	    	stmt1.append("default version " + version + " " +
						buildAuthenticationCommand());
	    	stmt2.append("rip " + name + " " +
						 "passive version " + version + " " +
						 buildAuthenticationCommand());
		}
    	return new String[] { stmt1.toString(), stmt2.toString() };
	}
	
	private String buildAuthenticationCommand()
	{
		StringBuffer stmt = new StringBuffer();
		// For example, version 2, AUTH_MD5, key "k1" and id 5 append " authentication MD5 k1 5".
		if (version == VERSION_2 && authType != AUTH_NONE) {
			stmt.append(" authentication ");
			if (authType == AUTH_TEXT) {
				stmt.append("Text ");
			}
			else {
				stmt.append("MD5 ");
			}
			stmt.append(authKey + " " + keyId);
		}
		return stmt.toString();
    }

    public void generateDelete(Vector lines)
    {
    	// Each non-empty statement is negated with a "no " prefix.
    	String[] cmds = { "", "" };
    	cmds = buildCommands();
    	if (!cmds[0].equals("")) {
    		appendLine(lines, "no " + cmds[0]);
    	}
    	if (!cmds[1].equals("")) {
    		appendLine(lines, "no " + cmds[1]);
    	}
    }

    public void generateDelta(ConfigObject data, Vector lines)
    {
    	String[] cmds = { "", "" };
		if (data != null && !(data instanceof RipConfig)) {
			throw new IllegalArgumentException();
		}
		// The old object writes its delete lines before the new lines are added. An equal object
		// produces nothing, and a null one only adds.
		if (data != null && !equals(data)) {
			data.generateDelete(lines);
		}
		if (data == null || !equals(data)) {
			cmds = buildCommands();
			if (!cmds[0].equals("")) {
				appendLine(lines, cmds[0]);
			}
	    	if (!cmds[1].equals("")) {
	    		appendLine(lines, cmds[1]);
	    	}
		}
    }
}
