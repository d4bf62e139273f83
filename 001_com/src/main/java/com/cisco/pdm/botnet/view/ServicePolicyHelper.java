/*
 * Static helpers that switch on device statistics features. enableStatistics and
 * ensureAccountingPolicy both edit the current device model in place and then call
 * generateDeltaCommands. Any resulting commands go to the controller's applyAndRefresh; if that
 * fails, they call refreshSingleMode(false) and return false. hasUserStatistics checks for data by
 * running a show command, and localize maps a type key to its display label.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.UserStatistics;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public final class ServicePolicyHelper implements ThreatDetectionConstants
{
	/**
	 * Type keys are matched by exact string, and TYPE_SOURCE_HOST and TYPE_DEST_HOST set the same
	 * host flag. An unknown key changes no setting but still generates deltas and applies any that
	 * appear. The result is true when no delta appears or the apply succeeds.
	 */
	public static boolean enableStatistics(String type)
	{
		ThreatDetectionConfig config = MainFrameController.currentDevice().getPbrConfig();

		if (type.equals("TYPE_SERVICE_SENT"))
		{
			config.setPortStats(true);
			config.setProtocolStats(true);
		}
		else if (type.equals("TYPE_SOURCE_HOST"))
		{
			config.setHostStats(true);
		}
		else if (type.equals("TYPE_DEST_HOST"))
		{
			config.setHostStats(true);
		}
		else if (type.equals("TYPE_BASIC_THREAT"))
		{
			config.setBasicThreat(true);
		}
		else if (type.equals("TYPE_RULE"))
		{
			config.setAccessListStats(true);
		}
		else if (type.equals("TYPE_TCP_INTERCEPT"))
		{
			config.setTcpInterceptStats(true);
			config.setRateInterval(Long.parseLong("30"));
			config.setBurstRate(Long.parseLong("400"));
			config.setAverageRate(Long.parseLong("200"));
		}
		else if (type.equals("TYPE_N_200_HOSTS"))
		{
			config.setTopN(true);
		}

		Vector deltas = new Vector();
		MainFrameController.currentDevice().generateDeltaCommands(deltas);

		if (deltas.size() > 0)
		{
			MainFrameController controller = MainFrameController.getInstance();

			if (!controller.applyAndRefresh(deltas, false))
			{
				// Clear broken changes from frame
				MainFrameController.getInstance().refreshSingleMode(false);
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the localized display name from stats type.
	 */
	public static String localize(String type)
	{
		return LABEL_LOOKUP.lookup(type);
	}

	/**
	 * Check if has user statistics data.
	 */
	public static boolean hasUserStatistics()
	{
		// Returns false without running the command when feature 210 is off. Otherwise it is true
		// only when the output is non-null and not blank.
		if (!MainFrameController.currentDevice().isFeatureEnabled(210))
			return false;

		FilePicker picker = new FilePicker("show service-policy user-statistics");
		picker.pickFile();
		String output = picker.getSelectedFile();
		return output != null && !output.trim().isEmpty();
	}

	public static boolean ensureAccountingPolicy()
	{
		Firewall config = MainFrameController.currentDevice();
		if (!config.isFeatureEnabled(210))
			return false;

		ServicePolicy servicePolicy = config.getGlobalExtension();
		PolicyMap policyMap;

		// With no global policy, a new policy map is named "global-policy". If that name is taken,
		// the first free numbered name starting at 1 is used; for example, when "global-policy"
		// and "global-policy1" both exist, the name is "global-policy2".
		if (servicePolicy == null)
		{
			String policyName = "global-policy";
			if (config.getPolicyMaps()
					.containsKey(policyName))
			{
				int seq = 1;
				while (config.getPolicyMaps()
						.containsKey(policyName + seq))
					seq++;

				policyName = policyName + seq;
			}

			policyMap = config.createPolicyMap(policyName);

			servicePolicy = new ServicePolicy(policyMap);
			config.setGlobalExtension(servicePolicy);
			servicePolicy.setModified();
		}
		else
		{
			policyMap = servicePolicy.getPolicyMap();
		}

		// An existing class-default rule is reused. Otherwise a rule is built on the class-default
		// class map, which is created and added to the table first if it is absent.
		ServicePolicyRule servicePolicyEntry = policyMap.get3("class-default");
		if (servicePolicyEntry == null)
		{
			ClassMap classMap = config.findClassMap("class-default");
			if (classMap == null)
			{
				classMap = new ClassMap("class-default");

				config.getClassMapTable()
						.add2(classMap);
			}

			servicePolicyEntry = new ServicePolicyRule(classMap);

			policyMap.add2(servicePolicyEntry);
			servicePolicyEntry.setModified();
		}

		// Commands are generated and applied only inside this branch. So when the rule already has
		// user statistics, the method returns true without applying anything.
		if (servicePolicyEntry.getUserStatistics() == null)
		{
			UserStatistics policyBasic = new UserStatistics(UserStatistics.StatisticsMode.ACCOUNTING);

			servicePolicyEntry.addAction(policyBasic);

			Vector deltas = new Vector();
			config.generateDeltaCommands(deltas);

			if (!deltas.isEmpty())
			{
				MainFrameController controller = MainFrameController.getInstance();

				if (!controller.applyAndRefresh(deltas, false))
				{
					// Clear broken changes from frame
					controller.refreshSingleMode(false);
					return false;
				}
			}
		}

		return true;
	}
}
