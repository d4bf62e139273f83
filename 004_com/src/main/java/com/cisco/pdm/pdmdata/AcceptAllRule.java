/*
 * A record filter whose accepts returns true for every rule.
 */
package com.cisco.pdm.pdmdata;

class AcceptAllRule implements RecordFilter {
	public boolean accepts(Rule rule) {
		return true;
	}
}
