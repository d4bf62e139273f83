package com.cisco.pdm.pdmdata.iface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Vector;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.pdmdata.ConfigSetting;

/**
 * Device lines from the system-level settings: the service-acceleration idle timeout left at its
 * default, and a context whose failover group was cleared to null (as a REST body may do).
 */
public class IfaceDeltaTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** Applying the timeout panel unchanged (default text, box cleared) sends nothing. */
	@Test
	public void untouchedDefaultAccelerationTimeoutSendsNoLine() {
		AccelerationTimeoutConfig before = new AccelerationTimeoutConfig(null);
		AccelerationTimeoutConfig after = (AccelerationTimeoutConfig) before.clone();
		after.setExplicitTimeout(false);
		after.setIdleTimeout(AccelerationTimeoutConfig.DEFAULT_TIMEOUT);
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateDelta(before, deltas);
		assertEquals(0, deltas.size());
	}

	/** A new context with a null failover group still gets its lines, without a join line. */
	@Test
	public void newContextWithNullFailoverGroupGetsItsLines() throws Exception {
		File none = tmp.newFile("no-lines.txt");
		FirewallLinesTest.loadWith(tmp, none.getPath());
		ContextConfig ctx = new ContextConfig("c1");
		ctx.setFailoverGroupName(null);
		Vector<ConfigSetting> deltas = new Vector<>();
		ctx.generateDelta(null, deltas);
		assertFalse(deltas.isEmpty());
		for (ConfigSetting s : deltas)
			assertFalse(s.getCommand(), s.getCommand().contains("join-failover-group"));
	}
}
