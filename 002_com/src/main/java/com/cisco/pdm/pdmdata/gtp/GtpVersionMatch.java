/*
 * Models a GTP inspect match on the protocol version, either a single version or a lower-upper
 * range, with optional negation. The fields version, lowerVersion and upperVersion share
 * UNSET_VALUE. Each setter clears the other form, acts only on a real change, then marks the
 * object modified and updates the base value string or range.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.inspect.GtpMatch;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(
{ "objectId", "matchCode", "matchLength", "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class GtpVersionMatch extends GtpMatch
{
	public static final int UNSET_VALUE = -1;
	public static final int MIN_VERSION = 0;
	public static final int MAX_VERSION = 255;

	private int version = UNSET_VALUE;
	private int lowerVersion = UNSET_VALUE;
	private int upperVersion = UNSET_VALUE;

	public GtpVersionMatch(int version, boolean isNegation)
	{
		super("gtp", "version", version + "", isNegation);
		this.version = version;
	}

	public GtpVersionMatch(int lowerVersion, int upperVersion, boolean isNegation)
	{
		super("gtp", "version", lowerVersion, upperVersion, isNegation, 32);
		this.lowerVersion = lowerVersion;
		this.upperVersion = upperVersion;
	}

	@Override
	public String getDisplayName()
	{
		return "Version";
	}

	@Override
	public int getMatchCode()
	{
		return 3;
	}

	@Override
	public Object getMatchValue()
	{
		// A version of 1 gives "1"; after setVersionRange(0, 2) the version is unset and the
		// result is "0 - 2".
		if (version == UNSET_VALUE)
		{
			return lowerVersion + " - " + upperVersion;
		}
		return version + "";
	}

	public int getVersion()
	{
		return version;
	}

	public int getLowerVersion()
	{
		return lowerVersion;
	}

	public int getUpperVersion()
	{
		return upperVersion;
	}

	public void setVersion(int newVersion)
	{
		if (version != newVersion)
		{
			version = newVersion;
			// Resetting the bounds keeps the range getters from reporting a stale range beside the
			// new single version.
			lowerVersion = UNSET_VALUE;
			upperVersion = UNSET_VALUE;
			setModified();
			setValueString(newVersion + "");
		}
	}

	public void setVersionRange(int newLowerVersion, int newUpperVersion)
	{
		if (lowerVersion != newLowerVersion || upperVersion != newUpperVersion)
		{
			lowerVersion = newLowerVersion;
			upperVersion = newUpperVersion;
			// Unsetting the single version is what makes getMatchValue report the new range.
			version = UNSET_VALUE;
			setRange(newLowerVersion, newUpperVersion);
			setModified();
		}
	}

	@Override
	public ObjectKind getKind()
	{
		return ObjectKind.INSPECT_TYPED_MATCH_GTP;
	}

}
