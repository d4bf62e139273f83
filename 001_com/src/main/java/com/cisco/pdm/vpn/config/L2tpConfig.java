/*
 * Handles the l2tp tunnel hello command: the constructor builds a four-node keyword tree and
 * registers under l2tp, and execute copies the parsed hello interval into the sysopt settings.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;

public class L2tpConfig extends StateMachine {

	private CommandStack registry;
	  
   public L2tpConfig(final CommandStack registry)
	{
		this.registry = registry;
		defineSchema();
		register();
	}

	private void register()
	{
		registry.register("l2tp", this);
	}  


	public final static int TUNNEL_ID = 1;
	public final static int HELLO_ID = 2;
	public final static int TUNNEL_PARAMS_ID = 3;
	public final static int ROOT_ID = 4;
	public final static int L2TP_ID = 0;



	@Override
	public Object execute(CommandArgs command)
	{
			// hello writes 1 into slot 1 and the interval, 10 to 300, into slot 2; nothing is
			// stored unless slot 1 holds 1.
			if (command.getInt(1) == 1) {
				command.getConfig().getExtraSettings().getSysoptSettings().setL2tpHelloInterval(command.getInt(2));
      }

		return null;
	}


	private void defineSchema()
	{
		resetToEmpty(L2tpConfig.ROOT_ID);
		
		
		addRange(TUNNEL_PARAMS_ID, ROOT_ID, -1, 2, 10, 300, "");
		addLiteralRange(HELLO_ID, TUNNEL_PARAMS_ID, -1, 1, 1, "hello", "");
		addLiteral(TUNNEL_ID, HELLO_ID, -1, "tunnel", "tunnel");
		addLiteral(L2TP_ID, TUNNEL_ID, -1, "l2tp", "l2tp");
		
	}
}
