/*
 * Sample that also carries a threat name; every timing argument passes straight to the Sample
 * constructor.
 */
package com.cisco.pdm.threatstats;

public class BasicThreatEntry extends Sample {
	
	public BasicThreatEntry( int rateInterval, String threatName, int sampleInverval, long sampleHistory, long sampleLast ) {
		super( rateInterval, sampleInverval, sampleHistory, sampleLast );
		this.threatName = threatName;
	}

	/**
	 * Threat name
	 */
	public String getThreatName()
	{
		return threatName;
	}

	private String threatName;
	
}
