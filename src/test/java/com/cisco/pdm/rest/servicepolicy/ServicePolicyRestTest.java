/*
 * Copies the 7.1 demo folder and edits its config text to add class maps and two interface
 * policies. It then starts the offline launcher on the copy and waits until the device is loaded
 * and idle. Every test works on that one device, held in a static field, and calls the REST
 * resources directly: deleting rules at global and interface level, updating class names that do
 * not exist, and listing an interface's rules. Changes made by one test stay in place for the
 * tests that run after it.
 */
package com.cisco.pdm.rest.servicepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.NotFoundException;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Service policy rules over REST on a copy of the 7.1 demo device (offline start) with a spare class
 * map used by no policy, a default-inspection class that also matches any traffic, and an inside
 * interface policy of one class.
 */
public class ServicePolicyRestTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set once in startOffline; deletions made by one test remain visible to the others.
	 */
	static Firewall device;

	@BeforeClass
	public static void startOffline() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/7.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		File config = new File(folder, "config");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// String.replace changes nothing when the exact block, with its newline endings, is
		// missing from the demo config, so the added class maps depend on that block being present
		// verbatim.
		text = text.replace("class-map inspection_default\n match default-inspection-traffic\n!\n",
				"class-map inspection_default\n match default-inspection-traffic\n!\nclass-map spare\n match any\n!\n"
				+ "class-map inside_class\n match any\n!\nclass-map both_class\n match default-inspection-traffic\n match any\n!\n");
		// inside_policy lists only inside_class, and dmz_policy lists only both_class, which
		// matches default inspection traffic and any traffic.
		text = text.replace("service-policy global_policy global\n", "service-policy global_policy global\n"
				+ "policy-map inside_policy\n class inside_class\n  inspect ftp\n!\npolicy-map dmz_policy\n class both_class\n  inspect ftp\n!\n"
				+ "service-policy inside_policy interface inside\nservice-policy dmz_policy interface dmz\n");
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
		PdmStandLauncher.main(new String[] { folder.getPath() });
		// Polls every 100 ms for at most 600 rounds (60 s) until a device exists and the
		// controller is not busy. A timeout is not reported; the fixed 2 s sleep afterwards gives
		// the window more time.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		device = MainFrameController.currentDevice();
	}

	@Test
	public void deletingUnlistedClassKeepsTheOnlyClassPolicyMap() throws Exception {
		// The policy maps are looked up by name through findNatRule. global_policy must exist both
		// before and after deleting spare, a class map that no policy lists.
		assertNotNull(device.findNatRule("global_policy"));
		new ServicePolicyRuleResource().delete("spare", new ErrorResponse());
		assertNotNull("global policy map dropped", device.findNatRule("global_policy"));

		assertNotNull(device.findNatRule("inside_policy"));
		// both_class is deleted at the inside level although inside_policy lists only
		// inside_class; inside_policy must still exist afterwards.
		new ServicePolicyResource().deleteAtLevel(Arrays.asList("inside", "both_class"), new ErrorResponse());
		assertNotNull("inside policy map dropped", device.findNatRule("inside_policy"));
	}

	@Test
	public void updatingUnknownRuleDoesNotCrash() throws Exception {
		try {
			// An unknown class at global level must end in NotFoundException. A normal return
			// reaches fail, and any other exception also fails the test.
			new ServicePolicyRuleResource().update("no_such_class", new ServicePolicyRule(new ClassMap("no_such_class")), new ErrorResponse());
			fail("no not-found error");
		} catch (NotFoundException e) {
		}
		// At interface level, an unknown class only has to be handled without throwing; no result
		// is checked.
		new ServicePolicyResource().updateAtLevel(Arrays.asList("dmz", "no_such_class2"),
				new ServicePolicyRule(new ClassMap("no_such_class2")), new ErrorResponse());
	}

	@Test
	public void defaultInspectionClassMatchingAnyIsListedOnce() throws Exception {
		int count = 0;
		// both_class has two match lines, yet it must be counted exactly once among the dmz rules
		// returned.
		for (Object rule : (List<?>) new ServicePolicyResource().getAllAtLevel(Arrays.asList("dmz"), new ErrorResponse()))
			if (((ServicePolicyRule) rule).getDefinition().getClassName().equals("both_class"))
				count++;
		assertEquals(1, count);
	}
}
