package com.cisco.pdm.rest.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.rest.deserializer.InspectPolicyMapDeserializer;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * REST agent requests on the demo device (its Management0/0 has no nameif) with a GTP inspect policy
 * map and a GTP class map (made as the agent's gtpclassmap resource makes one): a rule posted under an
 * interface that does not exist, and the GTP policy map naming the class map.
 */
public class RestResourceMendsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void load() throws Exception {
		File lines = tmp.newFile("gtp-lines.txt");
		Files.write(lines.toPath(), "policy-map type inspect gtp gtp-pm\n parameters\n".getBytes(StandardCharsets.UTF_8));
		FirewallLinesTest.loadWith(tmp, lines.getPath()).addClassEntry("gtp", "gtp-cm", true);
	}

	/** The interface is refused and no access group is made for it (it was sent as "access-group ... interface nosuch"). */
	@Test
	public void ruleUnderAnUnknownInterfaceMakesNoAccessGroup() throws Exception {
		ExtendedAccessRule rule = ((AccessGroup) MainFrameController.currentDevice().getFailover()
				.lookupRule(1, "inside", 1)).getAcl().getEntries()[0];
		ErrorResponse errors = new ErrorResponse();
		assertNull(new AccessRuleInResource().createItemAtLevel(Arrays.asList("nosuch"), rule, errors));
		assertTrue(errors.hasErrors());
		assertNull(MainFrameController.currentDevice().getFailover().lookupRule(1, "nosuch", 1));
	}

	/** A GTP policy map's rule naming a GTP class map is read (index 5 was past the class map kinds and threw). */
	@Test
	public void gtpPolicyMapTakesItsClassMap() throws Exception {
		String json = "{\"kind\":\"object#InspectMapForGTP\",\"name\":\"gtp-pm\",\"inspectClassMatchRules\":"
				+ "[{\"classMap\":{\"kind\":\"objectRef#GTPClassMap\",\"objectId\":\"gtp-cm\"}}]}";
		InspectPolicyMap map = new InspectPolicyMapDeserializer()
				.deserialize(new ObjectMapper().getFactory().createParser(json), null);
		assertEquals(1, map.getClassMatchRules().size());
	}
}
