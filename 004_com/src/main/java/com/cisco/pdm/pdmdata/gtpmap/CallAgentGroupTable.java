/*
 * Table of call-agent groups for an MGCP map; diffAgainst accepts only null or another such table,
 * rejecting anything else with IllegalArgumentException before deferring to TokenComparator.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CallAgentGroupTable extends TokenComparator {

	// Does nothing for this table.
	public void compareEntries(ValidatorBase otherObject, Vector msgList) {
	}
	
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		if (otherObject != null && !(otherObject instanceof CallAgentGroupTable)) {
			throw new IllegalArgumentException();
		}
		
		super.diffAgainst(otherObject, msgList);
	}
}
