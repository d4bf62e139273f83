package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverData;

/**
 * The failover interface policy editor on demo/9.1/Single_Routed: a policy on the system policy keeps
 * its stored count (the count field was left empty, so the editor reported a change and saved ""), and
 * choosing the system policy leaves the count field locked (its deselect unlocked it).
 */
public class FailoverPolicyPanelTest {

	private static FailoverConfig2 policy(boolean byCount) {
		FailoverConfig2 policy = new FailoverData();
		policy.setFailedCount("2");
		policy.setFailedPercentage("50");
		policy.setFailedByCount(byCount);
		return policy;
	}

	@Test
	public void systemPolicyKeepsStoredCount() {
		FailoverInterfacePolicyPanel panel = new FailoverInterfacePolicyPanel(new JButton());
		FailoverConfig2 policy = policy(false);
		panel.loadPolicy(policy);
		assertFalse(panel.hasChanged(policy));
		panel.saveToPolicy();
		assertEquals("2", policy.getFailedCount());
	}

	@Test
	public void choosingSystemPolicyLocksCountField() {
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile("demo/9.1/Single_Routed");
		MainFrameController.setOverrideFirewall(ApiStartup.getInstance().getCurrentContext().getPrimaryConfig(), false);
		FailoverInterfacePolicyPanel panel = new FailoverInterfacePolicyPanel();
		panel.loadPolicy(policy(true));
		JTextComponent count = null;
		for (Component c : panel.getComponents()) {
			if (count == null && c instanceof JTextComponent)
				count = (JTextComponent) c;
			if (c instanceof JRadioButton && ((JRadioButton) c).getText().startsWith("Use system"))
				((JRadioButton) c).doClick();
		}
		assertFalse(count.isEditable());
		assertFalse(count.isEnabled());
	}
}
