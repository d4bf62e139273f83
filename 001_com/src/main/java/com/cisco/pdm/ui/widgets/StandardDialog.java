package com.cisco.pdm.ui.widgets;

import com.cisco.ui.widgets.DefaultDialog;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * The screens' base for a modal dialog (a DefaultDialog: OK and Cancel handling, help text) and
 * their way to show a message over a component's window (MessageDialog; level 0 information,
 * 1 warning, 2 error).
 */
public class StandardDialog extends DefaultDialog
{
  public StandardDialog(Frame owner) { super(owner); }
  public StandardDialog(Frame owner, String title) { super(owner, title); }
  public StandardDialog(Frame owner, String title, boolean modal) { super(owner, title, modal); }
  public StandardDialog(Dialog owner) { super(owner); }
  public StandardDialog(Dialog owner, String title, boolean modal) { super(owner, title, modal); }

  public static void showMessage(Object owner, String message, int level) { MessageDialog.showMessage(owner, message, level); }
  public static void showMessage(String title, String message, int level) { MessageDialog.showMessage(title, message, level); }
  public static void showMessage(String message, int level) { MessageDialog.showLevel(message, level); }

  /** Shows the message over the component's window. */
  public static void showMessageFor(Component component, String message, int level) { MessageDialog.showLevelOwned(component, message, level); }
}
