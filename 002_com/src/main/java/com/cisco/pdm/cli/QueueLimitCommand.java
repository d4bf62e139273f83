/*
 * Handles the "queue-limit <n>" and "tx-ring-limit <n>" lines for a queue registry and writes the
 * value into its QueueSettings. Both keywords register this same handler. The keyword token
 * records which one was typed in int slot 1, and in either case the number lands in int slot 2.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.settings.QueueSettings;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class QueueLimitCommand extends StateMachine
{
  private QueueRegistry registry;

  /**
   * constant index of queue limit
   */
  private static final int queueLimitKeyword = 0;

  /*
   * Argument token positions
   */
  private static final int queueLimitValueArgument = 1;

  private static final int txRingLimitKeyword = 2;
  private static final int txRingLimitValueArgument = 3;

  /*
   * Root command token position
   */
  private static final int rootToken = 4;

  /*
   * Possible action based on the argument position
   */
  private static final int queueLimitAction = 1;
  private static final int txRingLimitAction = 2;

  /*
   * Options of action
   */
  private static final int queueLimitOption = 1;
  private static final int txRingLimitOption = 2;

  public QueueLimitCommand(QueueRegistry registry)
  {
    this.registry = registry;
    buildSyntax();
    registerKeywords();
  }

  private void registerKeywords()
  {
    registry.addHandler("queue-limit", this);
    registry.addHandler("tx-ring-limit", this);
  }

  @Override
  public Object execute(CommandArgs args)
  {
    QueueSettings setting = registry.getQueueSettings();
    // Slot 1 holds 1 for queue-limit or 2 for tx-ring-limit, and any other value leaves the
    // settings unchanged. Example: "tx-ring-limit 64" stores 2 and 64, so setTxRingLimit(64) runs.
    switch (args.getInt(queueLimitAction))
    {
      case queueLimitOption:
        setting.setQueueLimit(args.getInt(2));
        break;
      case txRingLimitOption:
        setting.setTxRingLimit(args.getInt(2));
        break;
    }
    return null;
  }

  private void buildSyntax()
  {
    resetToEmpty(rootToken);
    // tx-ring-limit accepts 3 or more packets and queue-limit accepts 0 or more. txRingLimitOption
    // (2) serves here as the slot number, so both values go into int slot 2.
    addRange(txRingLimitValueArgument, rootToken, -1, txRingLimitOption, 3, Integer.MAX_VALUE, "tx-ring-limit <number of packets>");
    addKeyword(txRingLimitKeyword, txRingLimitValueArgument, -1, 1, txRingLimitKeyword, "tx-ring-limit", "tx-ring-limit keyword");
    addRange(queueLimitValueArgument, rootToken, -1, 2, 0, Integer.MAX_VALUE, "queue-limit <number of packets>");
    // The tx-ring-limit keyword writes txRingLimitKeyword, which is also 2, so it matches
    // txRingLimitOption in execute.
    addKeyword(queueLimitKeyword, queueLimitValueArgument, txRingLimitKeyword, 1, queueLimitOption, "queue-limit", "queue-limit keyword");
  }
}
