package com.cisco.ui.widgets;

import com.cisco.timezone.UiUtil;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class BaseDialog extends JDialog
{
  public static final int SELF_WINDOW = 0;
  public static final int TOP_OWNER   = 1;

  protected String helpText;
  protected boolean modalFlag = false;
  private WindowListener activationListener;

  protected boolean visibleRequested = false;
  protected boolean hideRequested = false;
  protected long openedAt;

  protected boolean keepOpen = false;
  private boolean  pumpDisabled = false;

  public BaseDialog(Frame owner) { this(owner, true); }
  public BaseDialog(Frame owner, boolean modal) { this(owner, "", modal); }
  public BaseDialog(Frame owner, String title) { this(owner, title, true); }
  public BaseDialog(Frame owner, String title, boolean modal)
  {
    // On Windows the dialog is never truly modal; modality is emulated in setVisible().
    super(owner, title, isWindows() ? false : modal);
    initialize(modal);
  }

  public BaseDialog(Dialog owner) { this(owner, ""); }
  public BaseDialog(Dialog owner, String title) { this(owner, title, true); }
  public BaseDialog(Dialog owner, String title, boolean modal)
  {
    super(owner, title, isWindows() ? false : modal);
    initialize(modal);
  }

  private void initialize(boolean modal)
  {
    // Precedence makes this (modal && isWindows()), so modalFlag is only true on Windows; other
    // systems rely on the JDialog's own modality.
    modalFlag = modal && isWindows() ? true : false;
    // Only Linux modal dialogs follow their owner's activation.
    if (isLinux())
      setActivationFix(modal);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        // Other close operations are left to JDialog; DISPOSE_ON_CLOSE goes through close() so
        // subclasses see it.
        if (getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE)
          close();
      }
    });

    // Every component added to the content pane is made accessible.
    getContentPane().addContainerListener(new ContainerAdapter()
    {
      public void componentAdded(ContainerEvent e) { UiUtil.makeAccessible(e.getChild()); }
    });

    // ESC closes the dialog.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "escPressed");
    getRootPane().getActionMap().put("escPressed", new AbstractAction("escPressed") { public void actionPerformed(ActionEvent e) { close(); } });
  }

  /**
   * On Windows only the emulated modality flag is changed; every other OS uses the real
   * modality of the dialog.
   */
  public void setModal(boolean flag) { if (isWindows()) modalFlag = flag; else super.setModal(flag); }

  public long getOpenedAt() { return openedAt; }

  /**
   * When set, showing this dialog does not leave the owner disabled unless another
   * modal BaseDialog of the owner is visible.
   */
  public void setKeepOpen(boolean flag) { keepOpen = flag; }
  public boolean isKeepOpen() { return keepOpen; }

  /* When the pump is disabled, setVisible() does not run its own event loop. */
  public boolean getPumpDisabled() { return pumpDisabled; }
  public void setPumpDisabled(boolean flag) { pumpDisabled = flag; }

  /* Passing false keeps the dialog at its current size whenever it gets resized;
   * passing true makes it resizable again.
   */
  public void setResizable(boolean flag)
  {
    super.setResizable(flag);
    if (flag) return;
    // Every call with false adds one more listener.
    addComponentListener(new ComponentAdapter() { public void componentResized(ComponentEvent e) { setSize(getSize()); } });
  }

  //
  // Returns the help text for this dialog
  //
  public String getHelpText() { return helpText; }

  //
  // Sets help for this dialog
  //
  public void setHelpText(String helpText) { this.helpText = helpText; }

  //
  // Returns true if we have a Microsoft Windows OS
  //
  public static boolean isWindows() { return System.getProperty("os.name").startsWith("Windows") ? true : false; }

  /**
   * @see Window#pack()
   *
   * Sets the size to the preferred size after packing.
   */
  public void pack() { super.pack(); setSize(getPreferredSize()); }

  //
  // Returns true if we have a Linux OS
  //
  public static boolean isLinux() { return System.getProperty("os.name").equals("Linux") ? true : false; }

  /**
   * Finds the appropriate window given a locator.
   * @param locator   GUI Component to locate the window from.
   * @param which     SELF_WINDOW or TOP_OWNER
   * @return Window Window pointed to by locator.
   */
  public static Window findWindow(Component locator, int which)
  {
    // Any other value of which gives null.
    return
      which == SELF_WINDOW ? windowOf(locator) :
      which == TOP_OWNER   ? findActiveOwner(windowOf(locator)) :
      null;
  }

  protected static Window windowOf(Component locator)
  {
    if (locator == null) return null;
    if (locator instanceof Window) return (Window) locator;

    Component parent = locator;
    // A component not yet placed in a window yields null.
    while (parent != null && !(parent instanceof Window))
      parent = parent.getParent();

    return (parent == null) ? null : (Window) parent;
 }

  /**
   * Follows the owned dialogs down from the given window, each time taking the most
   * recently opened visible one.
   *
   * @param window    Initial window to use for finding owner
   * @return Window   Window which is the top owner
   */
  protected static Window findActiveOwner(Window window)
  {
    if (window == null) return window;
    Window     owner = window;
    Window[]   windows = owner.getOwnedWindows();
    int        ll = windows.length;

    long        maxOpenedTime = 0;
    // Descends one level per pass and stops at the first window with no qualifying owned dialog.
    // Ownership is a tree, so this ends.
    while (ll > 0)
    {
      int         ii = 0;
      maxOpenedTime = 0;

      // Find any owned and visible window that was opened more recently
      for (ii = 0; ii < ll; ii++)
      {
        if (windows[ii] instanceof Dialog)
        {
          if (windows[ii] instanceof BaseDialog)
          {
            // modalFlag is false off Windows, and openedAt stays 0 when the pump is skipped, so
            // such dialogs never qualify.
            BaseDialog dialog = (BaseDialog) windows[ii];

            // Only visible dialogs created as modal and not kept open count.
            if (dialog.isVisible() && dialog.modalFlag && !dialog.isKeepOpen() && dialog.getOpenedAt() > maxOpenedTime)
            {
              maxOpenedTime = dialog.getOpenedAt();
              owner = dialog;
            }
          }
          else
          {
            // A visible dialog that is not a BaseDialog has no known opening time, so it wins.
            if (windows[ii].isVisible())
            {
              owner = windows[ii];
              // Stamping the current time means BaseDialogs later in the same pass cannot beat it,
              // since their openedAt is not later than now.
              maxOpenedTime = Calendar.getInstance().getTimeInMillis();
            }
          }
        }
      }

      // Stop when no owned window qualified
      if ((ii == ll) && (maxOpenedTime == 0L))
      {
        break;
      }

      // Continue from the chosen dialog's own owned windows.
      windows = owner.getOwnedWindows();
      ll = windows.length;
    }

    return owner;
  }

  // True if the given object is one of the owners of this dialog, at any level
  private boolean isAncestorOwner(Object parent)
  {
    if (!(parent instanceof Window)) return false;
    Window right = (Window) parent;
    boolean result = false;
    Window owner = this.getOwner();

    // Walks the whole owner chain, so an owner's owner also counts.
    while (owner != null && !result)
    {
      result = (right == owner);
      owner = owner.getOwner();
    }

    return result;
  }

  /**
   * Enables or disables the owner.  When enabling a dialog that is kept open, the owner
   * is only enabled if no other visible modal BaseDialog of the owner exists.
   */
  private void setOwnerEnabled(boolean flag)
  {
    // Disabling always applies, as does enabling for a dialog that is not kept open. Requires a
    // non-null owner.
    if (!flag || !keepOpen)
    {
      getOwner().setEnabled(flag);
    }
    else
    {
      // Another visible modal BaseDialog of the same owner keeps the owner disabled.
      Window[] windows = getOwner().getOwnedWindows();
      int ii;
      for (ii = 0; ii < windows.length; ii++)
      {
        if (windows[ii] != this && windows[ii].isVisible() && windows[ii] instanceof BaseDialog)
        {
          BaseDialog diag = (BaseDialog) windows[ii];
          if (diag.modalFlag)
            break;
        }
      }

      if (ii == windows.length)
        getOwner().setEnabled(true);
    }
  }


  /*
   * On Windows (unless the pump is disabled) modality is emulated: the owner is
   * disabled and a local event loop runs on the EDT while the dialog is visible.
   */
  public void setVisible(boolean flag)
  {
    this.setVisibleInternal(flag);
  }

  final private void setVisibleInternal(final boolean flag)
  {
    // Remember the request so show() and hide() can tell it came from here.
    visibleRequested = flag;
    // show() and hide() use these flags to warn about direct calls.
    hideRequested = !flag;

    if (!isWindows() || this.pumpDisabled)
    {
      super.setVisible(flag);
      return;
    }

    // Only a hidden-to-visible change is stamped; hiding or re-showing a visible dialog sets 0,
    // which drops it from findActiveOwner.
    openedAt = (flag && !isVisible()) ? Calendar.getInstance().getTimeInMillis() : 0;

    // Off the EDT the whole call is replayed on it; the caller waits until the local loop below
    // ends, that is until the dialog is hidden.
    if (!SwingUtilities.isEventDispatchThread())
    {
      try
      {
          SwingUtilities.invokeAndWait
          (
            new Runnable()
            {
              public void run() { setVisibleInternal(flag); }
            }
          );
      }
      catch (Exception ee)
      {
          ee.printStackTrace();
      }
      return;
    }


    // The owner is disabled while a modal dialog is shown.
    setOwnerEnabled((flag) ? !modalFlag : true);

    // The owner was enabled or disabled first so no input reaches it once the dialog appears. On
    // Windows the JDialog was built non-modal, so this returns at once, and the loop below blocks
    // only for a modal dialog.
    super.setVisible(flag);

    try
    {
      EventQueue queue = null;
      AWTEvent event = null;
      Object src = null;
      boolean ignoreMouse2Parent = true;

      if (SwingUtilities.isEventDispatchThread() && modalFlag)
      {
        queue = getToolkit().getSystemEventQueue();

        // The EDT is held inside this call, so events are pulled and dispatched by hand until the
        // dialog is hidden.
        while (isVisible())
        {
          event = queue.getNextEvent();
          src = event.getSource();
          // Only events whose source is an owner window itself match; components inside an owner
          // are not Windows.
          ignoreMouse2Parent = isAncestorOwner(src);

          if (event instanceof ActiveEvent)
          {
            // Runnables posted with invokeLater arrive here and run in this loop.
            try { ((ActiveEvent)event).dispatch(); }
            catch (java.lang.NullPointerException nullpx) {
              // Only a NullPointerException thrown directly from computeIntersection is swallowed;
              // any other leaves the loop through the outer catch, so this call returns.
              String methodName = nullpx.getStackTrace()[0].getMethodName();
              if (methodName.equals("computeIntersection")) {
                // Ignored.
              }
              else
                throw nullpx;
            }
          }
          else if (event instanceof PaintEvent)
            ((Component) src).dispatchEvent(event);

          // Components we must process.
          //
          else if (src  instanceof MenuComponent)
            ((MenuComponent) src).dispatchEvent(event);
          else if (src  instanceof Component)
          {
            // Other event kinds still reach owners, for example so they can repaint.
            if ((event instanceof MouseEvent || event instanceof KeyEvent))
            {
              // Mouse and key events aimed at an owner of this dialog are dropped
              if (!ignoreMouse2Parent)
                ((Component) src).dispatchEvent(event);
            }
            else
            {
              ((Component) src).dispatchEvent(event);
            }
          }
          // Ignore other objects.
        }
      }
    }
    catch (Exception ee)
    {
      ee.printStackTrace();
    }
  }

  public void show()
  {
    // show() should only be reached through setVisible(true).
    if (!visibleRequested)
    {
      // A direct call only prints a stack trace; the dialog is still shown.
      try { throw new IllegalAccessException("Use setVisible(true) to show a dialog.  Do not call show() directly!"); }
      catch (IllegalAccessException ixe) { ixe.printStackTrace(); }
    }
    else visibleRequested = false;

    // Recentered on every show.
    UiUtil.centerOnOwner(this);

    super.show();
  }

  public void hide()
  {
    // hide() should only be reached through setVisible(false).
    if (isVisible() && !hideRequested)
    {
      try { throw new IllegalAccessException("Use setVisible(false) to hide a dialog.  Do not call hide() directly!"); }
      catch (IllegalAccessException ixe) { ixe.printStackTrace(); }
    }
    else hideRequested = false;

    // As with show(), a direct call only warns and the dialog still hides.
    super.hide();
  }

  public void dispose()
  {
    // Hiding through setVisible re-enables the owner and ends the local event loop.
    if (isVisible())
      setVisible(false);

    // Undoes the listener added in initialize() for Linux modal dialogs.
    if (isLinux() && isModal())
    {
      WindowListener wcl = activationListener;
      if (wcl != null && getOwner() != null)
        getOwner().removeWindowListener(wcl);
    }

    // Exceptions thrown while disposing are ignored.
    try { super.dispose(); } catch (Exception ex) { }
  }

  /**
   * Override to perform close actions
   */
  protected void close()
  {
    // ESC and the window close button both end up here.
    dispose();
  }

  /**
   * On Linux only: while enabled, activating the owner brings this dialog to the front
   * and requests focus for it, as long as it is visible.
   */
  public void setActivationFix(boolean flag)
  {
    if (!isLinux()) return;

    // A repeated call with true leaves the existing listener in place.
    if (flag && (activationListener == null))
    {
      activationListener = new WindowAdapter()
      {
        public void windowActivated(WindowEvent e)
        {
          if (BaseDialog.this.isVisible())
          {
            toFront(); requestFocus();
          }
        }
      };

      // The listener is attached to the owner at the time of the call.
      if (getOwner() != null)
        getOwner().addWindowListener(activationListener);
    }
    else if (!flag && (activationListener != null))
    {
      if (getOwner() != null)
        getOwner().removeWindowListener(activationListener);
      activationListener = null;
    }
  }

}
