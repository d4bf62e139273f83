package com.cisco.pdm.ipv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.cisco.pdm.isis.LevelPanel;
import com.cisco.pdm.pdmdata.isis.Level2;

/**
 * Plain input to two editors: an IPv6 prefix expiry time typed as an hour with AM/PM but no
 * minutes, and an IS-IS level loaded into a LevelPanel.
 */
public class PrefixTimeAndLevelTest {

	@Test(expected = PrefixException.class)
	public void hourWithSuffixButNoMinutesIsAFormError() throws PrefixException {
		PrefixEditor.normalizeTime("5 PM");
	}

	@Test
	public void loadedLevelIsKeptAndCanBeChanged() {
		LevelPanel panel = new LevelPanel();
		panel.setLevel(Level2.LEVEL_2);
		assertEquals(Level2.LEVEL_2, panel.getLevel());
		assertTrue(panel.getLevel1Radio().isEnabled());
	}
}
