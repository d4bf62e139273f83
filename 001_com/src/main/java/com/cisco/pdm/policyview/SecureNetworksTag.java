/*
 * Wraps a list of networks and always displays the fixed text "Any less secure networks", whatever
 * the list holds.
 */
package com.cisco.pdm.policyview;

import java.util.ArrayList;

public class SecureNetworksTag {
	ArrayList networks;

	public SecureNetworksTag(ArrayList networks) {
		this.networks = networks;
	}

	public String toString() {
		return "Any less secure networks";
	}
}
