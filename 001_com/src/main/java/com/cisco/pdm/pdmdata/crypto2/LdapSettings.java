/*
 * Keeps the LDAP server, port, bind DN and password of a trustpoint's CRL configuration. Setters
 * mark the object modified only on change, the validators return 0 or an error code, and
 * generateDelta writes "ldap-defaults" and "ldap-dn" lines under a mode command built from the
 * trustpoint two owners up.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

/**
* Represents the LDAP settings of a Crypto CA Trustpoint's CRL configuration
*/
public class LdapSettings extends ConfigObject
{
	public static int DEFAULT_LDAP_PORT = 389;
	public static int MAX_HOSTNAME_LENGTH = 128;
	public static int MAX_DN_LENGTH = 64;
	
	private String server = "";
	private int port = DEFAULT_LDAP_PORT;
	private String password = "";
	private String dn = "";
	
	public LdapSettings(ConfigObject owner)
	{
		super(owner);
	}

	/**
	 * Accepts 0 to 65535, returning 2 for empty and 16 out of range; non-numeric text throws
	 * NumberFormatException.
	 */
	public static int validatePort3(String newValue)
	{
		if (isEmptyString(newValue))
			return 2;
		int n = Integer.parseInt(newValue);
		if ((n < 0) || (n > 65535))
			return 16;
		return 0;
	}
	
	public void setServerAndPort(String server, String port)
	{
		setServerAndPort(server.trim(), Integer.parseInt(port.trim()));
	}
	
	/**
	 * Server and port are checked separately; setModified may run twice when both change.
	 */
	public void setServerAndPort(String server, int port)
	{
		if (!bothEqual(server, this.server))
		{
			this.server = server;
			setModified();
		}
		if (port != this.port)
		{
			this.port = port;
			setModified();
		}
	}

	public void setServer(String server)
	{
		// Resets the port to 389 as well, so a server set on port 636 is back on 389 after this
		// call.
		setServerAndPort(server, DEFAULT_LDAP_PORT);
	}
	
	public String getServer()
	{
		return server;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public static int validateServer(String newValue)
	{
		if (isEmptyString(newValue))
			return 2;			
		if (newValue.length() > MAX_HOSTNAME_LENGTH)
			return 16;
		return 0;
	}
	
	/**
	 * Checks run in order: empty gives 2, any space gives 1, more than 64 characters gives 16.
	 */
	public static int validateDn(String newValue)
	{
		if (isEmptyString(newValue))
			return 2;			
		if (newValue.indexOf(' ') >= 0)
			return 1;
		if (newValue.length() > MAX_DN_LENGTH)
			return 16;
		return 0;
	}
	
	public void setDnAndPassword(String dn, String password)
	{
		// Both arguments must be non-null; a change to either one replaces both and marks the
		// object modified once.
		if (dn.equals(this.dn) && password.equals(this.password))
			return;
		this.dn = dn;
		this.password = password;
		setModified();
	}
	
	public String getDn()
	{
		return dn;
	}

	public String getPassword()
	{
		return password;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if ((obj == null) || (!(obj instanceof LdapSettings)))
			return false;
		
		LdapSettings that = (LdapSettings) obj;
		
		if (!bothEqual(that.server, this.server))
			return false;
	
		if (that.port != this.port)
			return false;
    
		if (!bothEqual(that.password, this.password))
			return false;
    
		if (!bothEqual(that.dn, this.dn))
			return false;

		return true;
	}

	@Override
	public void generateDelete(Vector commands)
	{
		// The "no ldap-dn" line follows the server line and only when a DN is set.
		if (server != null)
			appendLine(commands, "no ldap-defaults");
		
		if (!dn.equals(""))
			appendLine(commands, "no ldap-dn");
	}
	
	@Override
	public void generateDelta(ConfigObject oldValue, Vector commands)
	{
		Stack cancelStack = new Stack();
		this.generateDelta(oldValue, cancelStack, commands);
		commands.addAll(cancelStack);
	}
	
	@Override
	public void generateDelta(ConfigObject oldValue, Stack cancelStack, Vector commands)
	{
		if ((oldValue != null) && (!(oldValue instanceof LdapSettings)))
			throw new IllegalArgumentException();
		
		LdapSettings that = (LdapSettings) oldValue;
	
		// The owner chain is two levels: a CrlConfig whose owner is the Trustpoint.
		// Either cast throws otherwise.
		String trustpointName = ((Trustpoint) ((CrlConfig)getOwner()).getOwner()).getTrustpointName();
		// The trustpoint line and the "crl configure " line are joined by the character shown into
		// one mode command.
		setModeCommand("crypto ca trustpoint " + trustpointName + '\u012c' +
			"crl configure ");
    
		// Server names are quoted, and an empty name becomes null; for example server "ldap1" on
		// port 389 gives the pair "\"ldap1\"" and "389".
		String thisServer = (server.length() <= 0) ? null : "\"" + server + "\"";
		String thatServer = (that == null || that.server.length() <= 0) ?
			null : "\"" + that.server + "\"";
		String thatPort = (that == null) ? null : that.port + "";
		String thisPort = port + "";
		String thatDn = (that == null) ? null : that.dn;
		String thatPassword = (that == null) ? null : that.password;

		// "ldap-defaults {0} {1}"
		addPairDeltaNoDefault(commands,
			thatServer, thisServer,
			thatPort, thisPort,
			"ldap-defaults {0} {1}", "no ldap-defaults");

		// "ldap-dn {0} {1}"
		addPairDeltaNoDefault(commands,
			thatDn, this.dn,
			thatPassword, this.password,
			"ldap-dn {0} {1}", "no ldap-dn");
	}
}
