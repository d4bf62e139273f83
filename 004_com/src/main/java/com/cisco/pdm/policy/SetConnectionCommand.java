/*
 * Parses the 'set connection' forms inside a policy-map class and passes the result to one of
 * three PolicyClassMap calls. Int slot 1 selects the form: 1 for timeouts (addMatchSignature), 3
 * for advanced-options with a TCP map name (addMatchString), and any other value for connection
 * limits (addMatchTcp). Each execute starts every value at its ConnectionTimeoutPolicy or
 * ConnectionLimits default. It overwrites only the values whose keyword appeared, detected by flag
 * values that the keyword nodes write into fixed int slots.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeoutPolicy;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

public class SetConnectionCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int SET       = idCounter++;
   public static final int CONNECTION       = idCounter++;
   public static final int TIMEOUT       = idCounter++;
   public static final int TCP       = idCounter++;
   public static final int TCP_TIMEOUT       = idCounter++;
   public static final int EMBRYONIC       = idCounter++;
   public static final int EMBRYONIC_TIMEOUT       = idCounter++;
   public static final int HALF_CLOSED       = idCounter++;
   public static final int HALF_CLOSED_TIMEOUT       = idCounter++;
   public static final int CONN_MAX       = idCounter++;
   public static final int CONN_MAX_VALUE       = idCounter++;
   public static final int CONN_MAX_SET       = idCounter++;
   public static final int EMBRYONIC_MAX_VALUE       = idCounter++;
   public static final int PER_CLIENT_MAX       = idCounter++;
   public static final int PER_CLIENT_MAX_VALUE       = idCounter++;
   public static final int PER_CLIENT_EMBRYONIC_MAX       = idCounter++;
   public static final int PER_CLIENT_EMBRYONIC_MAX_VALUE       = idCounter++;
   public static final int RANDOM_SEQUENCE        = idCounter++;
   public static final int RANDOM_SEQUENCE_ENABLE      = idCounter++;
   public static final int RANDOM_SEQUENCE_DISABLE      = idCounter++;
   public static final int ADVANCED_OPTIONS        = idCounter++;
   public static final int TCP_MAP_NAME        = idCounter++;
   public static final int RESET        = idCounter++;

   public static final int ROOT              = idCounter++;

   private PolicyMapClassCommand handler;

   /**
    * ARGS_ONE_A, ARGS_TWO_A and ARGS_THREE are the form codes that execute compares with int slot
    * 1. ARGS_TWO_B to ARGS_TWO_E are the flag value 2 checked in slots 3, 5, 7 and 9, and
    * ARGS_ONE_E is used as a slot index.
    */
   final int ARGS_ONE_A = 1;
   final int ARGS_ONE_B = 1;
   final int ARGS_ONE_C = 1;
   final int ARGS_ONE_D = 1;
   final int ARGS_TWO_A = 2;
   final int ARGS_TWO_B = 2;
   final int ARGS_TWO_C = 2;
   final int ARGS_TWO_D = 2;
   final int ARGS_TWO_E = 2;
   final int ARGS_ONE_E = 1;
   final int ARGS_TWO_F = 2;
   final int ARGS_ONE_F = 1;
   final int ARGS_THREE = 3;

   public SetConnectionCommand(PolicyMapClassCommand handler)
   {
      this.handler = handler;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      handler.registerHandler("set", this);
   }

   public Object execute(TokenReader tokens)
   {
      String timeout = ConnectionTimeoutPolicy.defaultConnectionTimeout;
      String embryonic = ConnectionTimeoutPolicy.defaultEmbryonicTimeout;
      String halfClosed = ConnectionTimeoutPolicy.defaultHalfClosedTimeout;
      String mapName = "";
      int connMax     = ConnectionLimits.DEFAULT_MAX_TCP_CONN;
      int embryonicMax = ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN;
      int perClientMax = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN;
      int perClientEmbryonic = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN;
      // The random-sequence default is true only when the library default equals RANDOMIZE_ENABLE.
      boolean random_sequence = (ConnectionLimits.DEFAULT_RANDOMIZE_SEQ == ConnectionLimits.RANDOMIZE_ENABLE);
      boolean reset = ConnectionTimeoutPolicy.defaultResetOnIdle;

      PolicyClassMap mapHandler = handler.getConfig();
	  mapHandler.getMapRegistry().addClassName(tokens.getLine());

      // Timeout form: 'set connection timeout embryonic t1 half-closed t2 tcp t3 reset' sets flag
      // 1 in int slots 2 to 5 and puts t1, t2 and t3 in string slots 1 to 3. Each part may be left
      // out, but reset can only follow tcp.
      if (tokens.getInt(1) == ARGS_ONE_A) {

	  if (tokens.getInt(2) == 1) {
	      embryonic = tokens.getString(1);
	  }
	  if (tokens.getInt(3) == 1) {
	      halfClosed = tokens.getString(2);
	  }
	  if (tokens.getInt(4) == 1) {
	      timeout = tokens.getString(3);
	  }
	  if (tokens.getInt(5) == 1) {
	      reset = true;
	  }
	  mapHandler.addMatchSignature(embryonic, halfClosed, timeout, reset);
      } else if (tokens.getInt(1) == ARGS_THREE) {
	  //Advanced Options
          mapName = tokens.getString(1);
          mapHandler.addMatchString(mapName);
      } else {
	  // Limits form: for 'set connection conn-max 100 per-client-max 5', slots 1 and 2 hold 2 and
	  // 100, and slots 5 and 6 hold 2 and 5. So connMax becomes 100 and perClientMax 5, and the
	  // rest keep their defaults.
	  if (tokens.getInt(1) == ARGS_TWO_A) {
	      connMax = tokens.getInt(2);
	  }
	  if (tokens.getInt(3) == ARGS_TWO_B) {
	      embryonicMax = tokens.getInt(4);
	  }
	  if (tokens.getInt(5) == ARGS_TWO_C) {
	      perClientMax= tokens.getInt(6);
	  }
	  if (tokens.getInt(7) == ARGS_TWO_D) {
	      perClientEmbryonic= tokens.getInt(8);
	  }
	  if (tokens.getInt(9) == ARGS_TWO_E) {
	      // Slot 10 holds 1 for enable and 2 for disable; without random-sequence-number the
	      // default stays.
	      if (tokens.getInt(10) == 1) {
		  random_sequence = true;
	      }
	      if (tokens.getInt(10) == 2) {
		  random_sequence = false;
	      }
	  }

	  mapHandler.addMatchTcp(connMax, embryonicMax, perClientMax,
				 perClientEmbryonic, random_sequence);
      }
      return null;
   }

   private void defineSyntax()
   {
      // Each form is declared from its end backwards: the second argument is the node that
      // follows, and the third is the keyword offered in its place, where ROOT as the third lets
      // the line end instead. Keyword nodes then give the int slot they fill and the value they
      // write.
      initRootNode(ROOT);
      addRangeHelpNode(RANDOM_SEQUENCE_DISABLE, ROOT, -1, 10,
		       2, "disable", "random-seq disable");
      addRangeHelpNode(RANDOM_SEQUENCE_ENABLE, ROOT, RANDOM_SEQUENCE_DISABLE,
		       10, 1, "enable", "random-seq enable");
      addRangeHelpNode(RANDOM_SEQUENCE, RANDOM_SEQUENCE_ENABLE, ROOT,
		       9, 2, "random-sequence-number", "random-sequence-number");
      // Each numeric limit is bounded to the range 0 through Integer.MAX_VALUE.
      addRangeNode(PER_CLIENT_EMBRYONIC_MAX_VALUE, RANDOM_SEQUENCE, -1, 8,
                   0, Integer.MAX_VALUE, "per client embryonic conn max value");
      addRangeHelpNode(PER_CLIENT_EMBRYONIC_MAX, PER_CLIENT_EMBRYONIC_MAX_VALUE,
		       RANDOM_SEQUENCE, 7, 2, "per-client-embryonic-max",
		       "set per client embryonic conn max");
      addRangeNode(PER_CLIENT_MAX_VALUE, PER_CLIENT_EMBRYONIC_MAX, -1, 6,
                   0, Integer.MAX_VALUE, "per client conn max value");
      addRangeHelpNode(PER_CLIENT_MAX, PER_CLIENT_MAX_VALUE, PER_CLIENT_EMBRYONIC_MAX, 5, 2, "per-client-max", "set per client conn_max");

      addRangeNode(EMBRYONIC_MAX_VALUE, PER_CLIENT_MAX, -1, 4,
                   0, Integer.MAX_VALUE, "embryonic conn max value");
      addRangeHelpNode(CONN_MAX_SET, EMBRYONIC_MAX_VALUE, PER_CLIENT_MAX, 3, 2, "embryonic-conn-max", "set connection conn_max");
      addRangeNode(CONN_MAX_VALUE, CONN_MAX_SET, -1, ARGS_TWO_A,
                   0, Integer.MAX_VALUE, "conn max value");
      // After 'connection' the alternatives run advanced-options, timeout, conn-max,
      // embryonic-conn-max, per-client-max, per-client-embryonic-max and random-sequence-number.
      // The limits form may therefore start at any limit keyword but must keep this order.
      addRangeHelpNode(CONN_MAX, CONN_MAX_VALUE, CONN_MAX_SET, 1, 2, "conn-max", "set connection conn_max");


      addRangeHelpNode(RESET, ROOT, ROOT, 5, 1, "reset", "reset");
      addElseNode(TCP_TIMEOUT, RESET, -1, 3, "tcp timeout value");
      addRangeHelpNode(TCP, TCP_TIMEOUT, ROOT, 4, 1, "tcp", "tcp");
      addElseNode(HALF_CLOSED_TIMEOUT, TCP, -1, 2, "half-closed timeout value");
      addRangeHelpNode(HALF_CLOSED, HALF_CLOSED_TIMEOUT, TCP, 3, 1, "half-closed", " half-closed");
      addElseNode(EMBRYONIC_TIMEOUT, HALF_CLOSED, -1, ARGS_ONE_A, "embryonic timeout value");
      addRangeHelpNode(EMBRYONIC, EMBRYONIC_TIMEOUT, HALF_CLOSED, 2, 1, "embryonic", " set connection timeout embryonic");
      addRangeHelpNode(TIMEOUT, EMBRYONIC, CONN_MAX, ARGS_ONE_A, 1, "timeout", " set connection timeout");
      addElseNode(TCP_MAP_NAME, ROOT, -1, ARGS_ONE_E, "tcp map name");
      addRangeHelpNode(ADVANCED_OPTIONS, TCP_MAP_NAME, TIMEOUT, ARGS_ONE_E, 3, "advanced-options", "advanced-options");
      addHelpNode(CONNECTION, ADVANCED_OPTIONS, -1, "connection", "set connection");
      addHelpNode(SET, CONNECTION, -1, "set", "set connection");
   }
}
