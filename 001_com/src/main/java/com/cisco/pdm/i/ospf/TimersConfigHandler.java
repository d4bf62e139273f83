/*
 * Parses the "timers" commands (lsa arrival, pacing flood, lsa-group and retransmission, throttle
 * lsa and spf) and writes their values into the current OSPFv3 process. Each final keyword stores
 * a code from 1 to 6 in slot 1; single-value timers put their value in slot 2, and the two
 * throttle forms put three values in slots 3, 4 and 5. execute switches on slot 1 and calls the
 * matching setter on the process from OspfConfigHandler2.getProcess, so an ospf command must have
 * run first.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

/**
 * Handler to parse and handle "timers" commands
 */
public final class TimersConfigHandler extends StateMachine {

  /**
   * Numbers the node IDs in declaration order, with ROOT last.
   */
  private static int idCounter = 0;

  private static final int TIMERS = idCounter++;
  private static final int LSA_TIMERS = idCounter++;
  private static final int LSA_ARRIVAL = idCounter++;
  private static final int LSA_ARRIVAL_INTERVAL = idCounter++;
  private static final int PACING = idCounter++;
  private static final int FLOOD_PACING = idCounter++;
  private static final int FLOOD_PACING_INTERVAL = idCounter++;
  private static final int LSA_GROUP_PACING = idCounter++;
  private static final int LSA_GROUP_PACING_INTERVAL = idCounter++;
  private static final int RETRANSMISSION_PACING  = idCounter++;
  private static final int RETRANSMISSION_INTERVAL = idCounter++;
  private static final int THROTTLE = idCounter++;
  private static final int LSA_THROTTLE = idCounter++;
  private static final int LSA_FIRST_DELAY = idCounter++;
  private static final int LSA_MIN_DELAY = idCounter++;
  private static final int LSA_MAX_DELAY = idCounter++;
  private static final int SPF_THROTTLE = idCounter++;
  private static final int SPF_DELAY_CHANGE = idCounter++;
  private static final int SPF_SECOND_DELAY = idCounter++;
  private static final int SPF_MAX_WAIT = idCounter++;
  private static final int ROOT = idCounter++;

  /**
   * Codes compared with slot 1 in execute. Only the numeric values link them to the keyword nodes:
   * throttle spf writes 6, which the case labelled SUBCOMMAND_LSA_SIX matches.
   */
  private static final int SUBCOMMAND_SPF_ONE = 1;
  private static final int SUBCOMMAND_SPF_TWO = 2;
  private static final int SUBCOMMAND_SPF_THREE = 3;
  private static final int SUBCOMMAND_SPF_FOUR = 4;
  private static final int SUBCOMMAND_SPF_FIVE = 5;

  private static final int SUBCOMMAND_LSA_ONE = 1;
  private static final int SUBCOMMAND_LSA_TWO = 2;
  private static final int SUBCOMMAND_LSA_THREE = 3;
  private static final int SUBCOMMAND_LSA_FOUR = 4;
  private static final int SUBCOMMAND_LSA_FIVE = 5;
  private static final int SUBCOMMAND_LSA_SIX = 6;

  private final OspfConfigHandler2 ospf;

  public TimersConfigHandler(OspfConfigHandler2 ospf) {
    this.ospf = ospf;
    defineTimersTree();
    ospf.registerHandler("timers", this);
  }

  //.............................................................................

  @Override
  public Object execute(CommandArgs args) throws ConfigException {

    Ospfv3Process process = ospf.getProcess();
    // Slot 1 holds the code written by the final keyword of the command.
    switch (args.getInt(1)) {

      case SUBCOMMAND_SPF_ONE: // lsa arrival
        process.setLsaArrival(args.getInt(2));
        break;

      case SUBCOMMAND_SPF_TWO: // pacing flood
        process.setPacingFlood(args.getInt(2));
        break;

      case SUBCOMMAND_SPF_THREE: // pacing lsa-group
        process.setPacingLsaGroup(args.getInt(2));
        break;

      case SUBCOMMAND_SPF_FOUR: // pacing retransmission
        process.setPacingRetransmission(args.getInt(2));
        break;

      case SUBCOMMAND_SPF_FIVE: // throttle lsa
        // Example: "timers throttle lsa 0 50 5000" stores 5 in slot 1 and calls setThrottleLsa(0,
        // 50, 5000) as first, minimum and maximum delay.
        process.setThrottleLsa(args.getInt(3), args.getInt(4), args.getInt(5));
        break;

      // Slots 3, 4 and 5 hold the delay after a change, the delay between first and second
      // calculation, and the maximum wait.
      case SUBCOMMAND_LSA_SIX: // throttle spf
      process.setThrottleSpf(args.getInt(3), args.getInt(4), args.getInt(5));
        break;

      default:
        // Any other code returns this message instead of null.
        return "Unknown OSPFv3 timer";
    }
    return null;
  }


  //.............................................................................

  /** Define the command tree for configuring this OSPF config handler. */
  private void defineTimersTree() {
    // Nodes are added from the last value back to the first keyword; the third argument links
    // alternatives, such as lsa then spf under throttle.
    resetToEmpty(ROOT);

    // spf throttle
    addRange(SPF_MAX_WAIT, ROOT, -1, 5, 1, 600000, "Maximum wait time in "
            + "milliseconds for SPF calculations");
    addRange(SPF_SECOND_DELAY, SPF_MAX_WAIT, -1, 4, 1, 600000, "Delay between "
            + "first and second SPF calculation in milliseconds");
    addRange(SPF_DELAY_CHANGE, SPF_SECOND_DELAY, -1, 3, 1, 600000, "Delay "
            + "between receiving a change to SPF calculation in milliseconds");
    // spf writes 6 into slot 1, and its three delays, each 1 to 600000, go to slots 3, 4 and 5 in
    // the order entered.
    addLiteralRange(SPF_THROTTLE, SPF_DELAY_CHANGE, -1, 1, 6, "spf", "OSPF SPF "
            + "throttle timers");

    // lsa throttle
    addRange(LSA_MAX_DELAY, ROOT, -1, 5, 1, 600000, "Maximum delay between "
            + "originating the same LSA in milliseconds");
    addRange(LSA_MIN_DELAY, LSA_MAX_DELAY, -1, 4, 1, 600000, "Minimum delay "
            + "between originating the same LSA in milliseconds");
    // The first LSA delay may be 0, while the minimum and maximum delays start at 1.
    addRange(LSA_FIRST_DELAY, LSA_MIN_DELAY, -1, 3, 0, 600000, "Delay to "
            + "generate first occurrence of LSA in milliseconds");
    addLiteralRange(LSA_THROTTLE, LSA_FIRST_DELAY, SPF_THROTTLE, 1, 5, "lsa",
             "OSPF LSA throttle timers");

    addLiteral(THROTTLE, LSA_THROTTLE, -1, "throttle", "OSPF throttle timers");

    // pacing
    addRange(RETRANSMISSION_INTERVAL, ROOT, -1, 2, 5, 200, "The minimum "
            + "interval in msec between neighbor retransmissions");
    // Pacing ranges differ: retransmission 5 to 200 ms, lsa-group 10 to 1800 s, flood 5 to 100 ms;
    // all three store their value in slot 2.
    addLiteralRange(RETRANSMISSION_PACING, RETRANSMISSION_INTERVAL,
            -1, 1, 4, "retransmission", "OSPF retransmission pacing timer");

    addRange(LSA_GROUP_PACING_INTERVAL, ROOT, -1, 2, 10, 1800,
            "Interval in sec between group of LSA being refreshed or maxaged");
    addLiteralRange(LSA_GROUP_PACING, LSA_GROUP_PACING_INTERVAL,
            RETRANSMISSION_PACING, 1, 3, "lsa-group", "OSPF LSA group pacing "
                    + "timer");

    addRange(FLOOD_PACING_INTERVAL, ROOT, -1, 2, 5, 100, "The minimum "
            + "interval in msec to pace limit flooding on interface");
    addLiteralRange(FLOOD_PACING, FLOOD_PACING_INTERVAL, LSA_GROUP_PACING,
            1, 2, "flood", "OSPF flood pacing timer");

    addLiteral(PACING, FLOOD_PACING, THROTTLE, "pacing", "OSPF pacing timers");

    // lsa
    addRange(LSA_ARRIVAL_INTERVAL, ROOT, -1, 2, 0, 600000, "The minimum "
          + "interval in milliseconds between accepting the same LSA");
    addLiteralRange(LSA_ARRIVAL, LSA_ARRIVAL_INTERVAL, -1, 1, 1, "arrival",
            "OSPF LSA arrival timer");

    // After "timers" the choices are lsa, pacing and throttle, linked as alternatives.
    addLiteral(LSA_TIMERS, LSA_ARRIVAL, PACING, "lsa", "OSPF LSA timers");

    // timers
    addLiteral(TIMERS, LSA_TIMERS, -1, "timers", "Adjust routing timers");
  }

}
