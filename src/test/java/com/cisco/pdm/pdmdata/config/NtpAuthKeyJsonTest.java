package com.cisco.pdm.pdmdata.config;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * An NTP authentication key read from a REST body that carries no value.
 */
public class NtpAuthKeyJsonTest {

	/** Against the stored key 5, a body without a value sends only the trusted-key change. */
	@Test
	public void keyWithoutValueSendsNoKeyLine() throws Exception {
		NtpAuthKey stored = new NtpAuthKey("5", "abc", 0, false);
		NtpAuthKey posted = new ObjectMapper().readValue("{\"number\":\"5\",\"isTrusted\":true}", NtpAuthKey.class);
		Vector<ConfigSetting> delta = new Vector<ConfigSetting>();
		posted.generateDelta(stored, delta);
		assertEquals(1, delta.size());
		assertEquals("ntp trusted-key 5", delta.get(0).getCommand());
	}
}
