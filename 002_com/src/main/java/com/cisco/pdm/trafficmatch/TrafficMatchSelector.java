/*
 * Declares one method that returns an int of traffic match flags.
 */
package com.cisco.pdm.trafficmatch;

public interface TrafficMatchSelector {

	public int getMatchFlags();

}
