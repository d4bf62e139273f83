package com.cisco.pdm.b.home.panel;

/**
 * A sample count together with its traffic rate in Kbps.
 */
class TrafficSample {

	/**
	 * No checks are made: any count or rate is stored as given.
	 */
	public int count;
	public double kbps;
	
    TrafficSample (int count, double kbps ) {
        this.count = count;
		this.kbps = kbps;
    }
}
