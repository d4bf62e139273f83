package com.cisco.pdm.pdmdata.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.Distance;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * An unset string written out through the REST agent, two IS-IS distance lines whose digits run
 * together, and a service group given itself as a member.
 */
public class ModelKeysAndJsonTest {

	/** A string that was never set is written as JSON null. */
	@Test
	public void unsetStringIsWrittenAsNull() throws Exception {
		assertEquals("null", new ObjectMapper().writeValueAsString(new ValidatedString("hostname")));
	}

	/** "distance 1 10.1.1.1 ..." and "distance 11 0.1.1.1 ..." are both kept. */
	@Test
	public void distancesWithRunTogetherDigitsAreBothKept() {
		RouterIsis router = new RouterIsis((Firewall) null);
		router.addDistance(new Distance(1, "10.1.1.1", "0.0.0.255", ""));
		router.addDistance(new Distance(11, "0.1.1.1", "0.0.0.255", ""));
		assertEquals(2, router.getDistanceList().size());
	}

	/** A group is refused as its own member. */
	@Test
	public void groupIsRefusedAsItsOwnMember() {
		ObjectGroup group = new ObjectGroup("G1", ObjectGroup.TYPE_SERVICE);
		assertEquals(2, group.addMemberWithCheck(group, true));
	}
}
