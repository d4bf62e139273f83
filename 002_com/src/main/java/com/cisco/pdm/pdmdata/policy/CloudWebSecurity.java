/*
 * Models a Cloud Web Security inspection entry whose only extra state is a fail-open flag, which
 * takes part in equality, in both descriptions and in change tracking.
 */
package com.cisco.pdm.pdmdata.policy;

/**
 * An implementation class for class map inspect policies.
 *
 */
public class CloudWebSecurity extends InspectProtocol {
	
	private boolean failOpen = false;
	
	public CloudWebSecurity() {
		super("Cloud Web Security");
	}
	
	public CloudWebSecurity(boolean failOpen){
		// Chains to the no-argument constructor so the protocol name is set before the flag; the
		// map-name constructor leaves the flag false.
		this();
		this.failOpen = failOpen;
	}

	public CloudWebSecurity(String policyMapName) {
		super("Cloud Web Security", policyMapName);
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) return(false);
		if (!(o instanceof CloudWebSecurity)) return(false);
		CloudWebSecurity other = (CloudWebSecurity) o;
		if (failOpen != other.failOpen) return(false);
		return true;
	}

	@Override
	public String getDescription() {
		// With no map name the mode follows after two spaces, e.g. "inspect scansafe  fail-close".
		String description = "inspect scansafe " + ((getMapName() != null) ? getMapName() : "");
		description += " " + (failOpen ? "fail-open" : "fail-close");
		return(description);
	}
	
	@Override
	public String getLongDescription() {
		String description = super.getLongDescription();
		description += ", " + (failOpen ? "fail-open" : "fail-close");
		return(description);
	}

	public boolean getFailOpen() {
		return failOpen;
	}

	public void setFailOpen(boolean failOpen) {
		if (this.failOpen != failOpen) {
			this.failOpen = failOpen;
			setModified();
		}
	}
}
