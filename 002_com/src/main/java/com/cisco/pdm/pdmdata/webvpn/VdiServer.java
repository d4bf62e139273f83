/*
 * Describes one virtual desktop server entry for a group policy. It holds a type, a host, a secure
 * flag, and an optional domain and credentials, plus screen mode and protocol that are used only
 * for the VMWARE type. Setters turn blank strings into null and mark the object modified only on a
 * change. generateDelta re-creates the entry by deleting the previous one and adding the new "vdi
 * type ..." line. setModeCommand may substitute the configured default group policy name into the
 * mode command.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.CliUtil;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.remoteaccess.advanced.VdiProxyPanel;

import java.util.Vector;

public class VdiServer extends ConfigObject
{
	/**
	 * toString gives lower-case names, which appear in the command and the key. fromString
	 * upper-cases its input, so "citrix" parses. Unknown names throw IllegalArgumentException, and
	 * null throws NullPointerException.
	 */
	public static enum VdiType
    {
            CITRIX,
	    VMWARE;

            public String toString()
            {
                switch(this)
                {
		default:
                case CITRIX:
                case VMWARE:
                    return super.toString().toLowerCase();
                }
            }

            public static VdiType fromString(String s)
            {
                return valueOf(s.toUpperCase());
            }
    }

	/**
	 * The two-word values are written in camel case, for example WINDOWLARGE becomes
	 * "windowLarge". fromString upper-cases its input, so that text parses back.
	 */
	public static enum ScreenMode
	{
		FULLSCREEN,
		MULTIMONITOR,
		WINDOWLARGE,
		WINDOWSMALL;

		public String toString()
		{
			switch( this )
			{
			case FULLSCREEN : case MULTIMONITOR:  return super.toString().toLowerCase();
			case WINDOWLARGE: return "windowLarge";
			case WINDOWSMALL: return "windowSmall";
			}
			return null;
		}

		public static ScreenMode fromString(String s)
		{
			return valueOf(s.toUpperCase());
		}
	}

	/**
	 * Written in lower case as "rdp" or "pciop".
	 */
	public static enum VdiProtocol
	{
		RDP,
		PCIOP;

		public String toString()
		{
			switch( this )
			{
			case PCIOP : case RDP:  return super.toString().toLowerCase();
			}
			return null;
		}

		public static VdiProtocol fromString(String s)
		{
			return valueOf(s.toUpperCase());
		}
	}

	private String host;
	private String domain;
	private VdiType type;
	private String username;
	private String password;
	/**
	 * With 0, the password goes through CliUtil.formatPassword. Any other value is written as a
	 * number in front of the raw password.
	 */
	private int passwordEncryption = 0;
	private boolean secure;
	private ScreenMode screen;
	private VdiProtocol protocol;
	/**
	 * When false, setModeCommand replaces the literal DfltGrpPolicy with the name from
	 * VdiProxyPanel.
	 */
	private boolean useDefaultGroupPolicy = false;

	public VdiServer(String host, VdiType vdiType)
	{
		super();
		this.host = host;
		type = vdiType;
	}

	public String getObjectKey()
	{
		return getUrl() + "@" + domain + ":" + username + ":" + type;
	}

	/**
	 * Derived from the key, whose fields equal objects share.
	 */
	public int hashCode()
	{
		return getObjectKey().hashCode();
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof VdiServer)) {
			return false;
		}

		VdiServer other = (VdiServer) obj;
		return bothEqual(host, other.host) &&
				bothEqual(domain, other.domain) &&
				type == other.type &&
				bothEqual(username, other.username) &&
				bothEqual(password, other.password) &&
				passwordEncryption == other.passwordEncryption &&
				secure == other.secure &&
				bothEqual(screen, other.screen) &&
				protocol == other.protocol;
	}

	public String getHost()
	{
		return host;
	}

	/**
	 * The secure flag alone picks the scheme in both the key and the command.
	 */
	public String getUrl()
	{
		return secure ? "https://" + host : "http://" + host;
	}

	public void setHost(String host)
	{
		if(!bothEqual(this.host, host))
		{
			this.host = host;
			setModified();
		}
	}

	public VdiType getType()
	{
		return type;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	public boolean isSecure()
	{
		return secure;
	}

	public VdiProtocol getProtocol()
	{
		return protocol;
	}

	public ScreenMode getScreen()
	{
		return screen;
	}

	/**
	 * Both values are trimmed and blanks become null. A change to either one marks the object
	 * modified.
	 */
	public void setCredentials(String username, String password)
	{
		username = trimToNull(username);
		password = trimToNull(password);

		if (!bothEqual(this.username, username) || !bothEqual(this.password, password))
		{
			this.username = username;
			this.password = password;
			setModified();
		}
	}

	public void setPasswordEncryption(int passwordEncryption)
	{
		if (passwordEncryption != this.passwordEncryption)
		{
			this.passwordEncryption = passwordEncryption;
			setModified();
		}
	}

	public void setSecure(boolean secure)
	{
		if(this.secure != secure)
		{
			this.secure = secure;
			setModified();
		}
	}

	public void setType(VdiType type)
	{
		if(this.type != type)
		{
			this.type = type;
			setModified();
		}
	}

	public void setScreen(ScreenMode screen)
	{
		if(!bothEqual(screen, this.screen))
		{
			this.screen = screen;
			setModified();
		}
	}

	public void setProtocol(VdiProtocol protocol)
	{
		if(this.protocol != protocol)
		{
			this.protocol = protocol;
			setModified();
		}
	}

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        domain = trimToNull(domain);
        if(!bothEqual(domain, this.domain))
        {
            this.domain = domain;
            setModified();
        }
    }

	/**
	 * For example, "  a " gives "a" and "   " gives null.
	 */
	private static String trimToNull(String str)
	{
		if (str != null) str = str.trim();
		if (str != null && str.length() == 0) str = null;
		return str;
	}


	/**
	 * The group-policy response filter is attached after any name replacement.
	 */
	public void setModeCommand(String cmd)
	{
	// replace the default group policy name unless the default one is to be used
	if (!isUseDefaultGroupPolicy())
	{
		cmd = cmd.replace(  "DfltGrpPolicy", VdiProxyPanel.getDefaultGroupPolicy());

	}
		setModeCommand(cmd, ResponseParser.GROUP_POLICY_FILTER);
	}

	public void generateDelete(Vector<ConfigSetting> vector)
	{
		addLine(vector, "no " + buildCommand());
	}

	/**
	 * The whole entry is re-created, with the previous object deleting itself using its own old
	 * values before the new line is added.
	 */
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> vector)
	{
		if (!equals(other))
		{
			if (!(other == null))
			{
				other.generateDelete(vector);
			}

			addLine(vector, buildCommand());
		}
	}

	private String buildCommand()
	{
		String url = getUrl();
		String s;

		if (passwordEncryption == 0)
			s = CliUtil.formatPassword(password);
		else
			s = "" + passwordEncryption + ' ' + password;

		String cmd = "vdi type " + type + " url " + url + (domain != null ? " domain " + domain : "") +
			(username != null ? " username " + username : "") + " password " + s;

		if (VdiType.VMWARE == type) {
			if (screen != null) {
				cmd += " screen " + screen;
			}
			if (null != protocol){
				cmd += " protocol " + protocol;
			}
		}

		return cmd;
	}

	public static boolean isVersion9OrLater(Firewall firewall)
	{
        return firewall.compareVersionFloat(9.0F, 2, 1) >= 0;
	}

	public boolean isUseDefaultGroupPolicy()
	{
		return useDefaultGroupPolicy;
	}

	/**
	 * Does not call setModified, so changing only this flag leaves the object unmodified.
	 */
	public void setUseDefaultGroupPolicy(boolean value)
	{
		this.useDefaultGroupPolicy = value;

	}
}
