package com.cisco.ui.widgets;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * A JButton that also reacts to the Enter key while focused. When action forwarding is disabled, the command
 * text is shown as a message instead of firing the action.
 */
public class EnterKeyButton extends JButton
{
  private String  command;
  private boolean forwardActions = true;

  public EnterKeyButton()
  {
    super();
    // Binds Enter to the button's own pressed and released actions, so Enter clicks the focused
    // button.
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "pressed");
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("released ENTER"), "released");
  }

  public EnterKeyButton(String label)
  {
    this();
    setText(label);
  }

  public void setCommand(String cmd)
  {
    this.command = cmd;
  }

  public String getCommand()
  {
    return command;
  }

  public void setForwardActions(boolean forward)
  {
    this.forwardActions = forward;
  }

  public boolean isForwardActions()
  {
    return forwardActions;
  }

  /**
   * With forwarding off, no action listeners are called; the command text is shown in a dialog
   * instead, or nothing happens if no command is set.
   */
  protected void fireActionPerformed(ActionEvent event)
  {
    if (forwardActions)
    {
      super.fireActionPerformed(event);
    } else if (command != null) MessageDialog.showLevelOwned(getParent(), command, 2);
  }

}
