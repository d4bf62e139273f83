/*
 * Parses shape average with a rate and a burst and adds both to the current class policy of
 * ClassMapHandler.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class ShapeCommand extends StateMachine {
  private ClassMapHandler context;

  static int idCounter = 0;

  public static final int shapeKeyword = idCounter++;
  public static final int averageKeyword = idCounter++;
  public static final int rateArg = idCounter++;
  public static final int burstArg = idCounter++;
  public static final int rootNode = idCounter++;

  public ShapeCommand(ClassMapHandler context) {
    this.context = context;
    defineSyntax();
    registerCommand();
  }

  private void registerCommand() {
    context.addAttributeHandler("shape", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    // Slot 1 is the rate and slot 2 the burst, as stored by the range nodes.
    context.getClassPolicy().addShapeWithCir(args.getInt(1), args.getInt(2));
    return null;
  }

  public void defineSyntax() {

    resetToEmpty(rootNode);

    // The burst goes to int slot 2, bounded by 2048 and 154400000, and the rate to slot 1, bounded
    // by 64000 and 154400000; burstArg lists rootNode as its third argument.
    addRange(burstArg, rootNode, rootNode, 2, 2048, 154400000, "");
    addRange(rateArg, burstArg, rootNode, 1, 64000, 154400000, "");
    addLiteral(averageKeyword, rateArg, -1, "average", "");
    addLiteral(shapeKeyword, averageKeyword, -1, "shape", "");
  }

}
