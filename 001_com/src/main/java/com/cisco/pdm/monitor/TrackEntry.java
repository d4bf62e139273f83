/*
 * Holds one tracked route; the track id defaults to -1.
 */
package com.cisco.pdm.monitor;

class TrackEntry {

	int trackId = -1;
	String routeType = "";
        String interfaceName = "";
}
