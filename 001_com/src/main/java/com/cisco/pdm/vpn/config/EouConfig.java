/*
 * Parses eou subcommands (timeout retransmit and hold-period, max-retry, port, allow, and
 * clientless username and password) and stores the values in the EoU settings of the Firewall's
 * feature configuration. The constructor builds the keyword tree and registers this object under
 * eou. Each keyword literal writes an operation code into slot 1, and each numeric range writes
 * its value into its own slot. execute switches on slot 1 and reads only the slot that belongs to
 * that operation.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.crypto.EouSettings;

public class EouConfig extends StateMachine {
	
	private CommandStack registry;
	  
   /**
    * IDs 0 to 18 are assigned in declaration order; ROOT_ID is 19.
    */
   private static int nextId = 0;

   private final static int EOU_ID = nextId++;
   private final static int TIMEOUT_ID = nextId++;
   private final static int RETRANSMIT_ID = nextId++;
   private final static int HOLD_PERIOD_ID = nextId++;
   private final static int MAX_RETRY_ID = nextId++;
   private final static int PORT_ID = nextId++;
   private final static int ALLOW_ID = nextId++;
   private final static int CLIENTLESS_ID= nextId++;
   private final static int NONE_ID= nextId++;
   private final static int AUDIT_ID= nextId++;
   private final static int CLIENTLESS_KEYWORD_ID= nextId++;
   private final static int USERNAME_ID= nextId++;
   private final static int PASSWORD_ID= nextId++;
   private final static int ENCRYPTION_LEVEL_ID =nextId++;
   private final static int MAX_RETRY_VALUE_ID =nextId++;
   private final static int RETRANSMIT_VALUE_ID =nextId++;
   private final static int HOLD_PERIOD_VALUE_ID =nextId++;
   private final static int PORT_VALUE_ID = nextId++;
   private final static int PARAMETER_STRING_ID = nextId++;
   private final static int ROOT_ID = nextId;
   
   /**
    * Operation codes the literal nodes write into slot 1. OP_RETRANSMIT_ALT also equals 1 and is
    * used as the slot index of the clientless username or password text.
    */
   private final static int OP_RETRANSMIT = 1;
   private final static int OP_RETRANSMIT_ALT = 1;
   private final static int OP_HOLD_PERIOD = 2;
   private final static int OP_MAX_RETRY = 3;
   private final static int OP_PORT = 4;
   private final static int OP_ALLOW = 5;
   private final static int OP_USERNAME = 6;
   private final static int OP_PASSWORD = 7;
   /**
    * STATE_ constants are slot indices: max retry in 2, retransmit in 3, hold period and allow
    * type in 4, port in 5, and password encryption level in 6.
    */
   private final static int STATE_ONE = 1;
   private final static int STATE_TWO = 2;
   private final static int STATE_THREE = 3;
   private final static int STATE_FOUR = 4;
   private final static int STATE_FIVE = 5;
   private final static int STATE_SIX = 6;
   private final static int STATE_FOUR_ALT = 4;
   /**
    * Codes the allow keywords write into slot 4: 1 for clientless, 2 for none, 3 for audit.
    */
   private final static int LEVEL_ONE = 1;
   private final static int LEVEL_TWO = 2;
   private final static int LEVEL_THREE = 3;
   
   public EouConfig(final CommandStack cr)
	{
		this.registry = cr;
		defineSchema();
		register();
	}

	private void register()
	{
		registry.register("eou", this);
	}  


	@Override
	public Object execute(final CommandArgs command)
	{
		final EouSettings econfig = command.getConfig().getFeatureConfig().getEouSettings();
		final int op = command.getInt(STATE_ONE);
		switch(op){
			case OP_RETRANSMIT:
				final int retra = command.getInt(STATE_THREE);	
				econfig.setRetransmitTimeout(retra);
				break;
			case OP_HOLD_PERIOD:
				final int perio = command.getInt(STATE_FOUR);
				econfig.setHoldPeriod(perio);
				break;
			case OP_MAX_RETRY:
				final int tries = command.getInt(STATE_TWO);
				econfig.setMaxRetry(tries);
				break;
			case OP_PORT:
				final int porto = command.getInt(STATE_FIVE);
				econfig.setPort(porto);
				break;
			case OP_ALLOW:
				// Each allow type maps to a different stored mode: clientless becomes 2, none
				// becomes 0 and audit becomes 1. Any other value leaves the mode unchanged.
				final int typeo = command.getInt(STATE_FOUR_ALT);
				if (typeo == LEVEL_ONE){
					econfig.setAllowMode(2);
				}else if (typeo == LEVEL_TWO) {
					econfig.setAllowMode(0);
				}
				if (typeo == LEVEL_THREE){
					econfig.setAllowMode(1);
				}
				break;
			case OP_USERNAME:
				// The username text is read as a string from slot 1.
				final String username = command.getString(OP_RETRANSMIT_ALT);
				econfig.setClientlessUsername(username);
				break;
			case OP_PASSWORD:
				final String passwordo = command.getString(OP_RETRANSMIT_ALT);
				econfig.setClientlessPassword(passwordo);
				// Slot 6 holds the optional encryption level, which the schema accepts only as 8.
				final int passTypeo = command.getInt(STATE_SIX);
				econfig.setClientlessPasswordType(passTypeo);
				break;
		}
      return null;
	}


	public void defineSchema()
	{
		resetToEmpty(ROOT_ID);
		// Free parameter text captured into slot 1 and used as the clientless username or
		// password.
		addNot(PARAMETER_STRING_ID, ROOT_ID, -1, 1, "parameter string");
		// The ranges are port 1024 to 65535, max-retry 1 to 3, hold-period 60 to 86400 and
		// retransmit 1 to 60. For example, eou timeout retransmit 30 leaves 1 in slot 1 and 30 in
		// slot 3, and execute passes 30 to setRetransmitTimeout.
		addRange(PORT_VALUE_ID, ROOT_ID, -1, 5, 1024, 65535, "port value");
		addRange(MAX_RETRY_VALUE_ID, ROOT_ID, -1, 2, 1, 3, "max retry attempts");
		addRange(HOLD_PERIOD_VALUE_ID, ROOT_ID, -1, 4, 60, 86400, "hold-period value");
		addRange(RETRANSMIT_VALUE_ID, ROOT_ID, -1, 3, 1, 60, "retransmit value");
		addRange(ENCRYPTION_LEVEL_ID, PARAMETER_STRING_ID, PARAMETER_STRING_ID, 6, 8, 8, "optional encryption level");
		addLiteralRange(PASSWORD_ID, ENCRYPTION_LEVEL_ID, -1, 1, 7, "password", "keyword password");
		addLiteralRange(USERNAME_ID, PARAMETER_STRING_ID, PASSWORD_ID, 1, 6, "username", "keyword username");
		addLiteral(CLIENTLESS_KEYWORD_ID, USERNAME_ID, -1, "clientless", "keyword clientless");
		addLiteralRange(AUDIT_ID, ROOT_ID, -1, 4, 3, "audit", "keyword allow");
		addLiteralRange(NONE_ID, ROOT_ID, AUDIT_ID, 4, 2, "none", "keyword allow");
		addLiteralRange(CLIENTLESS_ID, ROOT_ID, NONE_ID, 4, 1, "clientless", "keyword clientless");
		// allow is followed by one of clientless, none or audit and passes CLIENTLESS_KEYWORD_ID
		// as its third argument, the clientless username/password branch.
		addLiteralRange(ALLOW_ID, CLIENTLESS_ID, CLIENTLESS_KEYWORD_ID, 1, 5, "allow", "keyword allow");
		addLiteralRange(PORT_ID, PORT_VALUE_ID, ALLOW_ID, 1, 4, "port", "keyword port");
		addLiteralRange(MAX_RETRY_ID, MAX_RETRY_VALUE_ID, PORT_ID, 1, 3,"max-retry", "keyword max-retry");
		addLiteralRange(HOLD_PERIOD_ID, HOLD_PERIOD_VALUE_ID, -1, 1, 2, "hold-period", "keyword hold-period");
		addLiteralRange(RETRANSMIT_ID, RETRANSMIT_VALUE_ID, HOLD_PERIOD_ID, 1, 1, "retransmit", "keyword retransmit");
		addLiteral(TIMEOUT_ID, RETRANSMIT_ID, MAX_RETRY_ID, "timeout", "keyword timeout");
		addLiteral(EOU_ID, TIMEOUT_ID, -1, "eou", "keyword eou");
	}
}
