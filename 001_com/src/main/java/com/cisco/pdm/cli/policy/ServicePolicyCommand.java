/*
 * Handles service-policy lines registered as an attribute of ClassMapHandler, adding the named
 * policy map as an action on its current class policy.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class ServicePolicyCommand extends StateMachine {
  private ClassMapHandler context;

  static int idCounter = 0;

  public static final int servicePolicyKeyword = idCounter++;
  public static final int policyNameArg = idCounter++;
  public static final int rootNode = idCounter++;

  public ServicePolicyCommand(ClassMapHandler context) {
    this.context = context;
    defineSyntax();
    registerCommand();
  }

  private void registerCommand() {
    context.addAttributeHandler("service-policy", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    context.getClassPolicy().addServicePolicyAction(args.getString(0));
    return null;
  }

  public void defineSyntax() {

    resetToEmpty(rootNode);

    // The policy-map name is stored in string slot 0, which execute reads.
    addNot(policyNameArg, rootNode, -1, 0, "policy-map name");
    addLiteral(servicePolicyKeyword, policyNameArg, -1, "service-policy", "");
  }

}
