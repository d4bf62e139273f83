/*
 * Wraps one CLI command string or a vector of commands, runs it through the main window's CLI
 * runner and keeps the response text for getOutput.
 */
package com.cisco.pdm.ui;

import com.cisco.common.task.Activatable;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class CliCommand
  implements Activatable
{
  private Vector<String> commands;
  private String command;
  private String output;

  public CliCommand(Vector<String> cmds)
  {
    this.commands = cmds;
  }

  public CliCommand(String cmd)
  {
    this.command = cmd;
  }

  /**
   * Off the event thread the command runs synchronously, and a failure leaves output null; on the
   * event thread the run is handed to GuiWorker.dispatch2.
   */
  public void execute() {
    // On the event thread the command goes through the worker, elsewhere it runs directly.
    if (SwingUtilities.isEventDispatchThread())
      GuiWorker.dispatch2(this, null);
    else
      try {
        activate(null);
      }
      catch (Exception ignored)
      {
        this.output = null;
      }
  }

  public String getOutput()
  {
    return this.output;
  }

  @Override
  public void activationFinished(boolean backgrounded, boolean shown)
  {
  }

  @Override
  public void activate(Object event) throws Exception
  {
    // A single command takes priority, otherwise the vector's first element is used; the vector
    // itself is passed along as well.
    this.output = AsdmMainWindow.getCliRunner().runCommand(null, 
      this.command == null ? this.commands.get(0) : this.command, false, null, 
      this.commands, true, false);
  }
}
