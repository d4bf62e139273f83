package com.cisco.pdm.cli.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.config.ArpInspection;

/**
 * The tls-proxy and phone-proxy sub-mode lines and an arp-inspection line
 * (src/test/resources/proxy-arp-lines.txt, added to the demo folder's config) as the REST agent
 * loads them, and the protocol-error choice of an inspect-map action.
 */
public class ProxyModeLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/proxy-arp-lines.txt");
	}

	/** "server authenticate-client" turns client authentication on, its "no" form off. */
	@Test
	public void authenticateClientFollowsTheLine() {
		assertTrue(device.getExtraSettings().getTlsProxies().findByName("proxy-on").isAuthenticateClient());
		assertFalse(device.getExtraSettings().getTlsProxies().findByName("proxy-off").isAuthenticateClient());
	}

	/** A secure-phones timeout of a day or more (the page allows up to 1193 hours) is read. */
	@Test
	public void securePhonesTimeoutOfADayIsRead() {
		assertEquals(new TimeoutDuration(24, 0, 0), device.getExtraSettings().getPhoneProxy().getSecurePhonesTimeout());
	}

	/** "arp-inspection inside enable flood" enables inspection with flood on the inside interface. */
	@Test
	public void arpInspectionLineEnablesTheInterface() {
		ArpInspection inside = (ArpInspection) device.getExtraSettings().getSnmpUserManager().getEntry("inside");
		assertTrue(inside.isEnabled());
		assertTrue(inside.isFlood());
	}

	/** A drop-packet action's protocol-error choice shows as loaded, also after one that sends it. */
	@Test
	public void protocolErrorChoiceIsKept() {
		TypedActionController ctrl = new TypedActionController(new TypedActionController.ActionConfig[] {
				new TypedActionController.ActionConfig(1, true, true) });
		TypedAction sends = new TypedAction();
		sends.setDropPacket(true, false);
		ctrl.setTypedAction(sends);
		assertTrue(ctrl.isOptionThreeChecked());
		TypedAction quiet = new TypedAction();
		quiet.setDropPacket(false, false);
		ctrl.setTypedAction(quiet);
		assertFalse(ctrl.isOptionThreeChecked());
	}
}
