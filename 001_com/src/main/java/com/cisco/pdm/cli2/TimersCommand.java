/*
 * Parses the timers router sub-command in two forms. The first constructor registers timers
 * active-time { default | <value> } as a tertiary listener and applies it to the EIGRP process the
 * router parser returns. In that form, default disables the active time and a number enables it
 * with that value. The second constructor builds timers spf <delay> <holdtime> | lsa-group-pacing
 * <seconds> as an anonymous CommandTree for the OSPF process of a RouterCommand context. Both
 * forms keep the sub-option code in int slot 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

public class TimersCommand extends StateMachine {
   // cli: timers active-time { default | <value> }

   private RouterCommands parser;
   static int tokenCounter;
   private static final int TIMERS_KEYWORD;
   private static final int ACTIVE_TIME_KEYWORD;
   private static final int DEFAULT_KEYWORD;
   private static final int ACTIVE_TIME_VALUE;
   private static final int TOKEN_COUNT;

   static {
      tokenCounter = 0;
      TIMERS_KEYWORD = tokenCounter++;
      ACTIVE_TIME_KEYWORD = tokenCounter++;
      DEFAULT_KEYWORD = tokenCounter++;
      ACTIVE_TIME_VALUE = tokenCounter++;
      TOKEN_COUNT = tokenCounter;
   }

   public TimersCommand(RouterCommands parser) {
      this.parser = parser;
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      parser.addTertiaryListener("timers", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      EigrpProcess proc = parser.getPrimaryObject();
      // default writes 1 into slot 1; timers active-time 3 instead leaves 3 in slot 2, which
      // enables the timer with value 3.
      if (cmd_args.getInt(1) == 1) {
         proc.setActiveTimeEnabled(false);
      } else {
         proc.setActiveTimeEnabled(true);
         proc.setActiveTime(cmd_args.getInt(2));
      }
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      // Accepts 1 to Integer.MAX_VALUE into slot 2.
      addRange(ACTIVE_TIME_VALUE, TOKEN_COUNT, -1, 2, 1, Integer.MAX_VALUE,
               "external distance");
      addLiteralRange(DEFAULT_KEYWORD, TOKEN_COUNT, ACTIVE_TIME_VALUE, 1, 1,
                      "default", "default keyword");
      addLiteral(ACTIVE_TIME_KEYWORD, DEFAULT_KEYWORD, -1, "active-time",
                 "active-time");
      addLiteral(TIMERS_KEYWORD, ACTIVE_TIME_KEYWORD, -1, "timers", "timers");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public TimersCommand(final RouterCommand context) {
		// This constructor gives the outer object no grammar or registration; the anonymous tree
		// builds and registers itself in its initializer.
		new CommandTree() {
		
		
		    static int nextToken = 0;
		    public static final int TIMERS_KEYWORD = nextToken++;
		    public static final int SPF_KEYWORD = nextToken++;
		    public static final int SPF_DELAY_KEYWORD = nextToken++;
		    public static final int SPF_HOLDTIME_KEYWORD = nextToken++;
		    public static final int LSA_GROUP_PACING_KEYWORD = nextToken++;
		    public static final int LSA_GROUP_PACING_SECONDS_ARG = nextToken++;
		
		    public static final int TIMERS_ROOT = nextToken;
		    final int SPF_SUBCOMMAND_CODE = 1;
		    final int LSA_GROUP_PACING_SUBCOMMAND_CODE = 2;
		
		    /**
		     * Creates new Timers command
		     */
		
		    /**
		     * Command registry
		     */
		    private void register() {
		        context.addProcessEntry("timers", this);
		    }
		
		    public Object execute(TokenReader input) {
		        FirewallConfig cfg = input.getConfig();
		        OspfProcess ospf;
		
		        ospf = context.getOspfProcess();
		
		        // SPF_DELAY_KEYWORD and SPF_HOLDTIME_KEYWORD are 2 and 3, the same numbers as the
		        // slots their range nodes write, so reading by node id works only while those
		        // values match. Example: timers spf 5 10 stores 1, 5 and 10 in slots 1 to 3.
		        if (input.getInt(1) == SPF_SUBCOMMAND_CODE) {
		            ospf.setSpfDelay(input.getInt(SPF_DELAY_KEYWORD));
		            ospf.setSpfHoldTime(input.getInt(SPF_HOLDTIME_KEYWORD));
		        }
		
		        // lsa-group-pacing writes code 2 into slot 1 and its seconds into slot 2, e.g. 240
		        // for timers lsa-group-pacing 240.
		        if (input.getInt(1) == LSA_GROUP_PACING_SUBCOMMAND_CODE) {
		            ospf.setLsaGroupPacing(input.getInt(2));
		        }
		
		        return null;
		    }
		
		    public void buildTree() {
		
		        initRootNode(TIMERS_ROOT);
		
		        // LSA Group Pacing
		        addRangeNode(LSA_GROUP_PACING_SECONDS_ARG, TIMERS_ROOT, -1, 2,
		                0, Integer.MAX_VALUE, "lsa-group-pacing seconds");
		        addRangeHelpNode(LSA_GROUP_PACING_KEYWORD, LSA_GROUP_PACING_SECONDS_ARG,
		                -1, 1, 2, "lsa-group-pacing", "lsa-group-pacing keyword");
		
		        // SPF holdtime
		        addRangeNode(SPF_HOLDTIME_KEYWORD, TIMERS_ROOT, -1, 3,
		                0, Integer.MAX_VALUE, "spf holdtime");
		
		        // SPF delay
		        addRangeNode(SPF_DELAY_KEYWORD, SPF_HOLDTIME_KEYWORD, -1, 2,
		                0, Integer.MAX_VALUE, "spf delay");
		
		        // spf stores code 1; lsa-group-pacing is its alternative.
		        addRangeHelpNode(SPF_KEYWORD, SPF_DELAY_KEYWORD,
		                LSA_GROUP_PACING_KEYWORD,
		                1, 1,
		                "spf", "spf keyword");
		
		        addHelpNode(TIMERS_KEYWORD, SPF_KEYWORD,
		                -1,
		                "timers",
		                "timers keyword ");
		    }

			{
		        buildTree();
		        register();
			}
		};
	}
}
