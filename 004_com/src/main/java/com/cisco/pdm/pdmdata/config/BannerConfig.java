package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.StringTokenizer;
import java.util.Vector;

public final class BannerConfig extends ValidatorBase {
	private String	execBanner	= "";
	private String	loginBanner	= "";
	private String	motdBanner	= "";


	public BannerConfig(ValidatorBase parent)
	{
		super(parent);
	}


	/** Appends the given String to the exec banner. Newlines are automatically inserted between 
	 * banner contents.
	 * @param banner String to append
	 */
	public void appendExecBanner(String banner)
	{
		// The first value is taken as is, and later ones are joined with "\n".
		if (execBanner.length() == 0)
		{
			execBanner = banner;
		}
		else
		{
			execBanner = execBanner + "\n";
			execBanner = execBanner + banner;
		}
	}


	/** Appends the given String to the login banner. Newlines are automatically inserted between
	 * banner contents.
	 * @param banner String to append
	 */
	public void appendLoginBanner(String banner)
	{
		if (loginBanner.length() == 0)
		{
			loginBanner = banner;
		}
		else
		{
			loginBanner = loginBanner + "\n";
			loginBanner = loginBanner + banner;
		}
	}


	/** Appends the given String to the motd banner. Newlines are automatically inserted between 
	 * banner contents.
	 * @param banner String to append
	 */
	public void appendMotdBanner(String banner)
	{
		if (motdBanner.length() == 0)
		{
			motdBanner = banner;
		}
		else
		{
			motdBanner = motdBanner + "\n";
			motdBanner = motdBanner + banner;
		}
	}


	/** Sets the exec banner.
	 * @param banner New banner text
	 */
	public void setExecBanner(String banner)
	{
		if (!execBanner.equals(banner))
		{
			execBanner = banner;
			propagateModified();
		}
	}


	/** Sets the login banner.
	 * @param banner New banner text
	 */
	public void setLoginBanner(String banner)
	{
		if (!loginBanner.equals(banner))
		{
			loginBanner = banner;
			propagateModified();
		}
	}


	/** Sets the motd banner.
	 * @param banner New banner text
	 */
	public void setMotdBanner(String banner)
	{
		if (!motdBanner.equals(banner))
		{
			motdBanner = banner;
			propagateModified();
		}
	}


	public String getExecBanner()
	{
		return this.execBanner;
	}


	public String getLoginBanner()
	{
		return this.loginBanner;
	}


	public String getMotdBanner()
	{
		return this.motdBanner;
	}


	public boolean equals(Object o)
	{
		if (!(o instanceof BannerConfig))
			return false;
		BannerConfig banner = (BannerConfig) o;
		if (!execBanner.equals(banner.getExecBanner()))
			return false;
		if (!loginBanner.equals(banner.getLoginBanner()))
			return false;
		if (!motdBanner.equals(banner.getMotdBanner()))
			return false;
		return true;
	}


	public void diffAgainst(ValidatorBase other, Vector messages)
	{
		if (!(other instanceof BannerConfig)) throw new IllegalArgumentException();
		BannerConfig banner = (BannerConfig) other;
		// Banners are emitted in the order motd, exec, login.
		addBannerLines(messages, banner.motdBanner, this.motdBanner, "banner motd");
		addBannerLines(messages, banner.execBanner, this.execBanner, "banner exec");
		addBannerLines(messages, banner.loginBanner, this.loginBanner, "banner login");
	}


	// Diff the two banner values, using prefix to form banner commands 
	private void addBannerLines(Vector messages, String otherBanner, String curBanner, String prefix)
	{
		// An unchanged banner emits nothing; otherwise the whole banner is removed and rewritten
		// line by line.
		if (equalsNullSafe(otherBanner, curBanner)) return;
		
		// Delimiters come back as tokens, so runs of "\n" are visible; blank and whitespace-only
		// lines emit nothing. For example, "Hi  \n\nBye" gives "no banner motd", "banner motd Hi",
		// "banner motd Bye".
		StringTokenizer tokens = new StringTokenizer(curBanner, "\n", true);
		addNewMessage(messages, "no " + prefix);
		String message = prefix + " {0}";
		String prev = "\n";
		while (tokens.hasMoreTokens())
		{
			String curLine = tokens.nextToken();
			if (curLine.equals("\n"))
			{
				if (prev.equals("\n")) continue;
			}
			else
			{
				// For lines containing text, remove any trailing whitespace.
				int stringLen = curLine.length();
				while (stringLen > 0 && Character.isWhitespace(curLine.charAt(stringLen - 1)))
				{
					stringLen--;
					curLine = curLine.substring(0, stringLen);
				}
				if (curLine.length() > 0)
				{
					String command = prefix + " " + curLine;
					addNewMessage(messages, command);
				}
			}
			prev = curLine;
		}
	}


	/**
	 * Emits nothing; banner removal is done through the "no" commands in diffAgainst.
	 */
	public void collectChanges(Vector messages)
	{
	}
}
