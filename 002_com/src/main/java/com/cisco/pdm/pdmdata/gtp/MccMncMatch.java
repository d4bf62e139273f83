/*
 * Holds one mobile country code and network code pair, optionally flagged as drop, and writes its
 * configuration lines. generateDelta emits "mcc X mnc Y", prefixed with "drop " when flagged,
 * unless the old object has the same codes. generateDelete emits the same line prefixed with "no
 * ".
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class MccMncMatch extends AbstractDMObject
{
	@JsonProperty("mcc")
	private String mcc = "";

	@JsonProperty("mnc")
	private String mnc = "";

	private boolean drop = false;

	public MccMncMatch(String mcc, String mnc)
	{
		this.mcc = mcc;
		this.mnc = mnc;
	}

	public MccMncMatch(String mcc, String mnc, boolean drop)
	{
		this.mcc = mcc;
		this.mnc = mnc;
		this.drop = drop;
	}

	private String describe()
	{
		return "mcc " + mcc + " mnc " + mnc;
	}

	public String getMcc()
	{
		return mcc;
	}

	public String getMnc()
	{
		return mnc;
	}

	public boolean isDrop()
	{
		return drop;
	}

	@Override
	public String getObjectKey()
	{
		// Fields are joined without separators; for example "310", "26" and false give
		// "31026false".
		return "" + mcc + mnc + drop;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null || !(other instanceof MccMncMatch))
			return false;
		
		MccMncMatch o2 = (MccMncMatch) other;
		return mcc.equals(o2.mcc) && mnc.equals(o2.mnc) && (drop == o2.drop);

	}

	@Override
	public void generateDelete(Vector output)
	{
		if (drop)
			addLine(output, "no drop " + describe());
		else
			addLine(output, "no " + describe());
	}

	@Override
	public void generateDelta(AbstractDMObject old, Vector output)
	{
		// A non-null old object of another type is rejected; a null old object means a new entry,
		// so the line is written.
		if ( (old != null) && ( !(old instanceof MccMncMatch)))
		{
			throw new IllegalArgumentException();
		}

		MccMncMatch oldObj = (MccMncMatch) old;

		if (old != null && mcc.equals(oldObj.mcc) && mnc.equals(oldObj.mnc))
			return;

		if (drop)
			addLine(output, "drop " + describe());
		else
			addLine(output, describe());
	}

}
