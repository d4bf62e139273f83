/*
 * Writes a TCP map's queue limit from "queue-limit <packets> [timeout <timeout>]". execute always
 * sets the packet count from slot 1, and sets the timeout from slot 3 only when the timeout
 * keyword stored 1 in slot 2.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.gateway.QueueLimitSettings;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.TcpMapCommand;

public class QueueLimitCommand2 extends StateMachine
   {
   private TcpMapCommand registry;

   static int nextCode = 0;
   public static final int queueLimitKeyword = nextCode++;
   public static final int queueLimitCountNode = nextCode++;
   public static final int timeoutKeyword = nextCode++;
   public static final int queueLimitTimeoutNode = nextCode++;
   public static final int queueLimitRoot = nextCode++;

   static private final int timeoutPresent = 1;

   public QueueLimitCommand2(TcpMapCommand registry) {
      this.registry = registry;
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword() {
      registry.registerSubcommand("queue-limit", this);
      } //registerKeyword

      @Override
      public Object execute(CommandArgs csArgs) {
         QueueLimitSettings qls = this.registry.getTcpMap();

         qls.setPacketLimit(csArgs.getInt(1));
         if (csArgs.getInt(2) == timeoutPresent) {
            qls.setTimeout(csArgs.getInt(3));
         }

         return null;
      }

      public void defineNodes() {
         resetToEmpty(queueLimitRoot);

         addRangeNode(queueLimitTimeoutNode, queueLimitRoot, -1, 3,
                      QueueLimitSettings.MIN_TIMEOUT,
                      QueueLimitSettings.MAX_TIMEOUT,
                      "queue-limit <number of packets> timeout <timeout>");

         // The timeout keyword names the root as its alternative, so the timeout part can be left
         // off. For example, "queue-limit 100 timeout 30" sets both values, provided 30 lies
         // within MIN_TIMEOUT..MAX_TIMEOUT, while "queue-limit 100" sets only the limit.
         addLiteralRange(timeoutKeyword, queueLimitTimeoutNode, queueLimitRoot,
                              2,timeoutPresent, "timeout","timeout keyword");

         // The packet count accepts 0 up to Integer.MAX_VALUE and goes to slot 1.
         addIntegerState(queueLimitCountNode, timeoutKeyword, -1, 1, 0, Integer.MAX_VALUE,
                      "queue-limit <number of packets>");

         addLiteral(queueLimitKeyword, queueLimitCountNode, -1, "queue-limit",
                        "queue-limit keyword");
         }
   }
