/*
 * Handles the graceful-restart command of OSPF router mode, turning on either helper support or
 * restart with an interval on the process. The constructor builds the token tree and then
 * registers the handler. execute branches on the value in slot 2, where the helper and
 * restart-interval keywords both write, each with its own value.
 */
package com.cisco.pdm.ospf.config;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class GracefulRestartCommand extends CliCommand {

  private final OspfRouterMode process;

  public GracefulRestartCommand(OspfRouterMode process) {
    this.process = process;

    defineOptions();
    this.process.registerCommand("graceful-restart", this);
  }

  /**
   * Nothing happens unless slot 1 holds 1, the value graceful-restart writes. Slot 2 then holds 3
   * for helper or 2 for restart-interval. The helper branch turns on helper support, and turns on
   * strict checking only if strict-lsa-checking put 4 into slot 3; it never clears strict
   * checking. Otherwise restart is enabled with interval 120, or with the typed value from slot 4
   * (1-1800). So "graceful-restart restart-interval 300" gives 300, and a bare "graceful-restart"
   * gives 120.
   */
  @Override
  public Object execute(CommandArgs args) throws CodedException {
    OspfProcess ospfProcess = process.getProcess();

    if (args.getInt(enableIndex) == 1) {

      if (args.getInt(restartModeIndex) == 3) {
        ospfProcess.setGracefulRestartHelper(args.isEnabled());

        if (args.getInt(strictIndex) == 4) {
          ospfProcess.setHelperStrictLsaChecking(true);
        }
      } else {
        ospfProcess.setGracefulRestart(true);

        int interval = 120;
        if (args.getInt(restartModeIndex) == 2)
          interval = args.getInt(helperIndex);
        ospfProcess.setRestartInterval(interval);
      }
    }
    return null;
  }

  /**
   * helper and restart-interval share slot 2 with the values 3 and 2, which is how execute tells
   * them apart. Changing either value means changing the matching comparison in execute.
   */
  private void defineOptions() {
    setRootKey(rootKey);
    /* strict-lsa-checking */
    addKeywordOption(strictLsaKey, rootKey, rootKey,
           strictValueIndex, 4, "strict-lsa-checking", "enable helper strict LSA checking");

    /* helper */
    addKeywordOption(helperKey, strictLsaKey, rootKey,
           restartModeIndex, 3, "helper", "helper support");
    /* restart-interval */
    addIntParam(restartIntervalValueKey, rootKey,  rootKey,
           helperIndex, 1, 1800, "The value of Restart Interval");
    addKeywordOption(restartIntervalKey, restartIntervalValueKey, helperKey,
           restartTimerIndex, 2, "restart-interval", "Graceful restart interval");

    /* graceful restart */
    addKeywordOption(gracefulRestartKey, restartIntervalKey, -1,
            restartEnableIndex, 1, "graceful-restart", "Enable Graceful Restart");
  }

  /*******************
   * Parameter indexes
   *******************/


  /* Key coding */
  private static int nextOrdinal = 0;

  /**
   * Keys are numbered 0 to 5 in declaration order.
   */
  private static final int gracefulRestartKey = nextOrdinal++;
  private static final int restartIntervalKey = nextOrdinal++;
  private static final int restartIntervalValueKey = nextOrdinal++;
  private static final int helperKey = nextOrdinal++;
  private static final int strictLsaKey = nextOrdinal++;
  private static final int rootKey = nextOrdinal++;

  /**
   * The constants used by execute and those used by defineOptions are two sets of names for the
   * same slots 1 to 4, so each pair must stay equal.
   */
  private static final int enableIndex = 1;
  private static final int restartModeIndex = 2;
  private static final int strictIndex = 3;
  private static final int helperIndex = 4;

  private static final int restartEnableIndex = 1;
  private static final int restartTimerIndex = 2;
  private static final int strictValueIndex = 3;
  private static final int helperValueIndex = 4;

}
