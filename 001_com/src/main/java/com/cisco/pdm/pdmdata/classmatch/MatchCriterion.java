package com.cisco.pdm.pdmdata.classmatch;

/**
 * Read-only view of one match criterion: its polarity, type and value, label, rank and sequence
 * number, plus three mode codes. ClassMap compares rules by type, value and polarity, and reads
 * the sequence number for getMaxSequence.
 */
public interface MatchCriterion
{
	public static final int MODE_DEFAULT	= 0;
	public static final int MODE_STRICT		= 1;
	public static final int MODE_LOOSE		= 2;
	
	public boolean isPositive();
	public String getMatchType();
	public Object getMatchValue();
	public String getLabel();
	public int getRank();
	public int getSequenceNumber();
}
