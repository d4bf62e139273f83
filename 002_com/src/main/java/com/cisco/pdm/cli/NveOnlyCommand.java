/*
 * Handles the interface sub-command "nve-only". It is registered as a child of the enclosing
 * interface command, accepts the bare keyword and marks that interface's device configuration as
 * NVE-only.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class NveOnlyCommand extends StateMachine
{
  private InterfaceCommand interfaceCommand;

  static int constantCounter = 0;

  // Tokens

  public static final int rootToken = constantCounter++;

  public static final int nveOnlyKeyword = constantCounter++;

  public NveOnlyCommand(InterfaceCommand interfaceCommand)
  {
    this.interfaceCommand = interfaceCommand;
    buildSyntax();
    registerKeyword();
  }

  private void registerKeyword()
  {
    interfaceCommand.addChildCommand("nve-only", this);
  }

  @Override
  public Object execute(CommandArgs args)
  {
    // No arguments are read, because the keyword alone sets the flag to true.
    interfaceCommand.getDeviceConfig().setNveOnly(true);
    return null;
  }

  private void buildSyntax()
  {
    // The literal uses the constant named rootToken (0) and ends at the constant named
    // nveOnlyKeyword (1), which is the id given to resetToEmpty.
    resetToEmpty(nveOnlyKeyword);
    addLiteral(rootToken, nveOnlyKeyword, nveOnlyKeyword, "nve-only", "nve-only");
  }

}
