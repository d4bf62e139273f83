/*
 * Describes one OCSP override rule: a certificate match name, an optional trustpoint, a rank and
 * the responder URL. Its match name is its key in the owning collection, and its generate methods
 * borrow the owner's mode command for the lines they write, then clear it.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class OcspOverride extends ConfigObject
{
	private String matchName = "";
	private String trustpoint = "";
	private String url = "";
	/**
	 * -1 lies outside 1 to 10000, so a rank not yet set fails isValidRank.
	 */
	private int rank = -1;
	
	public final static String NONE_TRUSTPOINT = "NONE";

	public final static int MIN_RANK = 1;
	public final static int MAX_RANK = 10000;

	public final static int MAX_NAME_LENGTH = 64;

	/**
	 * Bounds are inclusive: 0 gives false, 1 and 10000 give true.
	 */
	public static boolean isValidRank(int rank)
	{
		if ((rank < OcspOverride.MIN_RANK) ||
			(rank > OcspOverride.MAX_RANK))
			return false;
		return true;
	}
	
	/**
	 * Sets the fields directly, with no owner and no setModified call.
	 */
	public OcspOverride(String matchName, String trustpoint, int rank, String url)
	{
		this.matchName = matchName;
		this.trustpoint = trustpoint;
		this.rank = rank;
		this.url = url;
	}

	public OcspOverride()
	{
		super();
	}
	
	public void setMatchName(String matchName)
	{
		if (!bothEqual(matchName, this.matchName))
		{
			this.matchName = matchName;
			setModified();
		}
	}
	
	public String getMatchName()
	{
		return matchName;
	}
	
	public void setTrustpoint(String trustpoint)
	{
		if (!bothEqual(trustpoint, this.trustpoint))
		{
			this.trustpoint = trustpoint;
			setModified();
		}
	}

	public String getTrustpoint()
	{
		return trustpoint;
	}
	
	public String getUrlText()
	{
		return url;
	}
	
	public String getTrustpointName()
	{
		return trustpoint;
	}

	public void setUrl(String url)
	{
		if (!bothEqual(url, this.url))
		{
			this.url = url;
			setModified();
		}
	}

	public String getUrl()
	{
		return url;
	}

	public void setRank(int rank)
	{
		if (rank != this.rank)
		{
			this.rank = rank;
			setModified();
		}
	}
	
	public int getRank()
	{
		return rank;
	}

	// the match name is used as the key
	@Override
	public String getObjectKey()
	{
		return matchName;
	}
	
	@Override
	public int hashCode()
	{
		// Uses only the match name; objects equal by equals share that name, so they also share a
		// hash. A null match name throws here.
		return getObjectKey().hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (!(obj instanceof OcspOverride))
			return false;
		
		OcspOverride that = (OcspOverride) obj;
		
		if (!bothEqual(that.matchName, this.matchName))
			return false;

		if (!bothEqual(that.trustpoint, this.trustpoint))
			return false;

		if (!bothEqual(that.url, this.url))
			return false;

		if (that.rank != this.rank)
			return false;
		
		return true;
	}
	
	@Override
	public void generateDelete(Vector commands)
	{
		// The owner must be a ConfigObject; the mode command is cleared after the line is written.
		String oldModeCommand = ((ConfigObject) getOwner()).getModeCommand();
		if (oldModeCommand != null)
			setModeCommand(oldModeCommand);
		appendLine(commands, "no match certificate " + matchName + " override ocsp");
		setModeCommand(null);
	}

	@Override
	public void generateDelta(ConfigObject oldValue, Vector commands)
	{
		String oldModeCommand = ((ConfigObject) getOwner()).getModeCommand();
		setModeCommand(oldModeCommand);
		
		OcspOverride that = (OcspOverride) oldValue;
		if (that == null)
		{
			String optionalTrustpointStr = OcspOverride.isEmptyString(this.trustpoint) || trustpoint.equals(NONE_TRUSTPOINT) ? 
				"" : " trustpoint " + this.trustpoint;
			appendLine(commands, "match certificate " + matchName +
				" override ocsp" + optionalTrustpointStr + " " + this.rank + " url " + this.url);
		} else {
			// Any changed field rewrites the full line; no "no" line is written first. this.url
			// must be non-null.
			if (!bothEqual(this.trustpoint, that.trustpoint) ||
				!bothEqual(this.matchName, that.matchName) ||
				!this.url.equals(that.url) ||
				this.rank != that.rank
				)
			{
				String optionalTrustpointStr = OcspOverride.isEmptyString(this.trustpoint) || trustpoint.equals(NONE_TRUSTPOINT) ? 
					"" : " trustpoint " + this.trustpoint;
				appendLine(commands, "match certificate " + matchName +
					" override ocsp" + optionalTrustpointStr + " " + this.rank + " url " + this.url);
			}
		}

		setModeCommand(null);
	}
}
