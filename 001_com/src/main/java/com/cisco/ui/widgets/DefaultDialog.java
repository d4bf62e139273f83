package com.cisco.ui.widgets;

import com.cisco.applet.support.ClientEnvironment;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class DefaultDialog extends BaseDialog
{

  public DefaultDialog(Frame owner, String title) { this(owner, title, true); }
  public DefaultDialog(Frame owner) { this(owner, "", true); }
  public DefaultDialog(Frame owner, String title, boolean modal) { super(owner, title, modal); }
  public DefaultDialog(Dialog owner) { this(owner, "", true); }
  public DefaultDialog(Dialog owner,String title,boolean modal) { super(owner, title, modal); }

  /**
   * Uses the parent frame of the client environment to find the window we really want.
   */
  public static Window getDefaultWindow(int which) { return findWindow(ClientEnvironment.getParentFrame(), which); }

  /**
   * Resolves the appropriate window given a component or other object (filepanel, button, textfield, window, etc).
   * Objects that are not components fall back to the parent frame of the client environment.
   *
   * @param caller    object that will use our returned locator
   *
   */
  public static Window resolveWindowFor(Object caller, int which)
  {
    // null and any non-Component caller take the parent frame route.
    Window locator = caller instanceof Component && caller != null
                     ? findWindow((Component) caller, which)
                     : findWindow(ClientEnvironment.getParentFrame(), which);

    // The client parent frame is the final fallback.
    return locator == null ? ClientEnvironment.getParentFrame() : locator;
  }

  /**
   * Hides BaseDialog.findWindow for calls made through this class and its subclasses, such as
   * StatusDialog.
   */
  public static Window findWindow(Component locator, int which)
  {
    if (locator == null) locator = ClientEnvironment.getParentFrame();
    Window owner = BaseDialog.findWindow(locator, which);

    return owner == null ? ClientEnvironment.getParentFrame() : owner;
  }

  public void setHelpText(String helpText) { this.helpText = helpText; }

  /**
   * Confirm action; does nothing by default.
   */
  protected void onConfirm(ActionEvent e)
  {
  }

  /**
   * Cancel action; disposes the dialog by default.
   */
  protected void onCancel(ActionEvent e)
  {
    dispose();
  }
}
