package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;

/**
 * Configure Service Policy command parser.  
 *
 */
public final class ServicePolicyCommand2 extends StateMachine
{
	/**
	 * Tokens are numbered 0 to 6 in declaration order, and rootToken is 7, one past the last.
	 */
	private static int keywordCounter = 0;
	private static final int servicePolicyToken = keywordCounter++;
	private static final int policyMapNameToken = keywordCounter++;
	private static final int interfaceToken = keywordCounter++;
	private static final int interfaceNameToken = keywordCounter++;
	private static final int interfaceNameArgToken = keywordCounter++;
	private static final int globalToken = keywordCounter++;
	private static final int failCloseToken = keywordCounter++;
	private static final int rootToken = keywordCounter;
	private static final int twoValue = 2;
	private static final int oneValue = 1;
	private static final int zeroValue = 0;
	private static final int oneValueAlt = 1;

	/** 
	 * Policy map is globally applied. 
	 * 
	 * @see #scopeInterface 
	 */
	public static final int scopeGlobal = 0;
	/** 
	 * Policy map is applied to an interface. 
	 * 
	 * @see #scopeGlobal 
	 */
	public static final int scopeInterface = 1;
	
	/**
	 * Create a new Service policy command parser where the policy map 
	 * is either applied globally or to a specific interface only, with
	 * no other possible variations.
	 * 
	 * @param context command call context.
	 */
	public ServicePolicyCommand2(CommandStack context)
	{
		registerKeywords();
		// The context is used only for registration and is not kept.
		context.register("service-policy", this);
	}

    /**
     * Action handler for service policy command.  Adds or sets a service 
     * policy to an interface or global policy set.  The return value from this 
     * method is null or an error message if necessary.
     * 
     * @param args command argument object
     * @return  null or an error message
     */
	@Override
	public Object execute(CommandArgs args)
	{
		Firewall config = args.getConfig();
		// In the ready case the existing policy is looked up and stored as user data, and the
		// config is left unchanged. Otherwise a new ServicePolicy replaces the current one.
		if (args.ready) 
		{
			ServicePolicy policy = null;
			// Int slot 1 holds the scope: global writes 0, interface writes 1. For example,
			// "service-policy P interface inside fail-close" gives string 1 = P, int 1 = 1, string
			// 0 = inside and int 2 = 1.
			switch(args.getInt(1))
			{
			case scopeInterface:
				policy = config.getInterface(args
						.getString(0)).getServicePolicy();
				break;
			case scopeGlobal:
				policy = config.getGlobalExtension();
				break;
			// An unknown scope returns without touching the user data.
			default:
				return null;
			}
			config.setAttachment(policy);
		} 
		else 
		{
			// Int slot 2 becomes 1 only when fail-close is given, so negated means fail-close.
			boolean negated = (args.getInt(2) != 0);
			String policyMapName = args.getString(1);
			PolicyMap policyMap = config.getPolicyMaps().getPolicyMap(policyMapName);
			switch(args.getInt(1))
			{
			case scopeInterface:
				config.getInterface(args.getString(0)).setServicePolicy(
						new ServicePolicy(policyMap, negated));
				break;
			case scopeGlobal:
				config.setGlobalExtension(new ServicePolicy(policyMap, negated));
				break;
			default:
				return "Unknown condition";
			}
		}
		return null;
	}

	
	private void registerKeywords() 
	{
		resetToEmpty(rootToken);
		// fail-close names the root both as its next and its alternative token, which makes it an
		// optional trailing keyword.
		addLiteralRange(failCloseToken, rootToken, rootToken, twoValue, oneValueAlt,
				"fail-close", "Enable inspect to fail-close and drop-log IPv6-Ipv6 traffic");
		addLiteralRange(globalToken, failCloseToken, -1, oneValue, zeroValue, 
				"global", "Enter this keyword to specify a global policy");
		addNot(interfaceNameArgToken, failCloseToken, -1, zeroValue, "Interface name");
		addEnd(interfaceNameToken, interfaceNameArgToken, -1);
		// interface and global are alternatives. Each writes its scope into int slot 1.
		addLiteralRange(interfaceToken, interfaceNameToken, globalToken, oneValue, oneValue,
				"interface", "Enter this keyword to specify an interface policy");
		addNot(policyMapNameToken, interfaceToken, -1, oneValue, "Policy map name");
		addLiteral(servicePolicyToken, policyMapNameToken, -1, "service-policy",
				"Configure MPF service policy");
	}
}
