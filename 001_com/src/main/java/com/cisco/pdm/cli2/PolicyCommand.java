/*
 * Parses "policy static sgt [<value>] [trusted]" under a manual CTS command and records a static
 * SGT policy on the session's device configuration. The value node writes int slot 0 and the
 * trusted word goes into string slot 1. execute always marks the policy static, and sets the value
 * and the trusted flag only when they were given.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

public class PolicyCommand extends StateMachine {
	
	private CtsManualCommand policyRegistry;
    
	static final int minSgtValue = 1;
	static final int maxSgtValue = 65533; // Can't assign 65534/65535 to an SGT

	static int counter = 0;
	public static final int policyToken = counter++;
	public static final int staticToken = counter++;
	public static final int sgtToken = counter++;
	public static final int sgtValueToken = counter++;
	public static final int trustedToken = counter++;
	public static final int rootToken = counter++;
	
	
	public PolicyCommand(CtsManualCommand registry) {
		super();
		policyRegistry = registry;
		policyRegistry.register("policy",this);
		defineGrammar();
	}
	
	public String defaultLabel() {
		return null;
	}

	@Override
	public Object execute(CommandArgs argv) {
		FirewallInterface f = policyRegistry.session.getDeviceConfig();
		int sgtValue = argv.getInt(0);
		String policyType = argv.getString(1);
		f.setSgtPolicyStatic(true);
		// The value 0 is below the grammar's minimum of 1, and is taken to mean that no value was
		// given.
		if (sgtValue != 0) {
			f.setSgtValue(sgtValue);
		}
		if (null != policyType) {
			f.setSgtTrusted(true);
		}
		return null;
	}
	
	private void defineGrammar() {
        resetToEmpty(rootToken);

        // The value node and the trusted node both have rootToken as their alternative, which
        // makes each of them optional.
        addNot(trustedToken,rootToken,rootToken,1,"trusted");
        addRange(sgtValueToken,trustedToken,rootToken,0,minSgtValue,maxSgtValue,"sgt value");
        addLiteral(sgtToken,sgtValueToken,-1,"sgt","sgt");
        addLiteral(staticToken,sgtToken,-1,"static","  static ");
        addLiteral(policyToken,staticToken,-1,"policy"," policy ");
	}
}
