package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.pdmdata.config.ResourcePartition;

/**
 * Editors on the offline window (the demo device folder): a partition with unset rules opened and
 * closed unchanged is no edit, a bare "max" typed as a rule limit applies, and loading the trap
 * settings is no edit.
 */
public class EntryEditorMendsTest {

	@BeforeClass
	public static void start() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	/** Unset rules show their defaults, so an untouched partition is not reported modified. */
	@Test
	public void untouchedPartitionIsNotModified() {
		ResourcePartition partition = new ResourcePartition(1);
		partition.setSize("2000");
		partition.setNatRange("80", "40");
		partition.setAclRange("1550", "1500");
		partition.setFilterRange("120", "60");
		partition.setFixupRange("320", "160");
		partition.setEstRange("10", "5");
		partition.setAaaRange("280", "140");
		partition.setConsoleRange("80", "40");
		ResourceRuleEditor editor = new ResourceRuleEditor(null, partition);
		editor.initialize(2, partition, null);
		editor.reset();
		assertFalse(editor.isModified3());
	}

	/** A bare "max" typed into a rule limit box is applied as its maximum (it was parsed as a number). */
	@Test
	public void bareMaxRuleLimitApplies() {
		RuleLimitsPanel panel = new RuleLimitsPanel(null, null, false);
		panel.limits.natRuleLimit.setSelectedItem("max");
		panel.onUpdate();
		assertEquals(panel.rule.getMinValueA(), panel.getLimits().getNat());
	}

	/** Filling the form from the device config leaves the trap panel unmodified. */
	@Test
	public void loadedTrapSettingsAreNotModified() {
		SnmpTrapConfigPanel panel = new SnmpTrapConfigPanel();
		panel.loadConfig();
		assertFalse(panel.isModified());
	}
}
