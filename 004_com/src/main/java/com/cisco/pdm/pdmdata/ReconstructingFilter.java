/*
 * A record filter that accepts every rule, rebuilding each one and notifying its container, when
 * present, of the change.
 */
package com.cisco.pdm.pdmdata;

public class ReconstructingFilter implements RecordFilter {

	ReconstructingFilter() {
	}

	// RecordFilter methods
	public boolean accepts(Rule rec) {
		rec.reconstruct();
		if (rec.getRuleContainer() != null) {
			rec.getRuleContainer().notifyRuleChanged(rec);
		}
		return true;
	}
}
