package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import tea.set.EventDispatcher;

/**
 * This is a custom dialog object with helper methods that we use in many of
 * our Dialog derivatives.  This class is used to work around weird behaviors
 * on Windows, and to a lesser extent, Linux.
 */
public class ModalDialog extends Dialog {

  public static final int PLACEMENT_PARENT = 0;
  public static final int PLACEMENT_TOPMOST = 1;

  protected String helpTopic;
  private WindowListener focusListener;
  // windowsModal is used instead of modal on Windows, where modality is
  // emulated by this class.
  protected boolean windowsModal = false;
  protected boolean visibleRequested = false;
  protected boolean hideRequested = false;
  protected long showTime;
  protected boolean ownerTracking = false;

  public ModalDialog(Frame parent) {
    this(parent, true);
  }
  public ModalDialog(Frame parent, boolean modal) {
    this(parent, "", modal);
  }
  public ModalDialog(Frame parent, String title, boolean modal) {
    // On Windows a non-modal dialog is created and modality is emulated
    // by pumping events in setVisibleInternal.
    super(parent, title, (isWindows() ? false : modal));
    initialize(modal);
  }

  public ModalDialog(Dialog parent) {
    this(parent, "");
  }
  public ModalDialog(Dialog parent, String title) {
    this(parent, title, true);
  }
  public ModalDialog(Dialog parent, String title, boolean modal) {
    super(parent, title, (isWindows() ? false : modal));
    initialize(modal);
  }

  /**
   * windowsModal keeps the requested modality on Windows, where the native dialog is always
   * created non-modal.
   */
  private void initialize(boolean modal) {
    // Automatically enable windows-specific modality if this dialog is modal and
    // we're running on Windows.
    windowsModal = modal && isWindows();

    // on Linux, modal dialogs track the focus of their owner
    if (isLinux()) setFocusTracking(modal);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) { onWindowClosing(); }
    });
  }

  /**
   * On Windows super.setModal is never called, so AWT never blocks; windowsModal drives the event
   * pumping in setVisibleInternal.
   */
  public void setModal(boolean modal) {
    if (isWindows())
      windowsModal = modal;
    else
      super.setModal(modal);
  }

  public long getShowTime() {
    return showTime;
  }

  public void setOwnerTracking(boolean shouldTrack) {
    ownerTracking = shouldTrack;
  }

  public boolean isOwnerTracking() {
    return ownerTracking;
  }

  /**
   * False also adds a resize listener that keeps the dialog at its own size; true makes it
   * resizable again.
   */
  public void setResizable(boolean resizable) {
    super.setResizable(resizable);
    if (resizable) return;
    // a listener that keeps the dialog at its own size whenever it is resized
    addComponentListener(new ComponentAdapter() {
       public void componentResized(ComponentEvent e) {
         setSize(getSize());
       }
    });
  }

  public String getHelpTopic() {
    return helpTopic;
  }

  public void setHelpTopic(String helpTopic) {
    this.helpTopic = helpTopic;
  }

  /**
   * os.name values vary by Windows version, so only the prefix is checked; Linux must match
   * exactly.
   */
  public static boolean isWindows() {
    return (System.getProperty("os.name").startsWith("Windows"));
  }

  public static boolean isLinux() {
    return (System.getProperty("os.name").equals("Linux"));
  }

  /**
   * Returns null for a null parent or an unknown placement value.
   */
  /**
   * The placement window seen from the window that has the focus now.
   */
  public static Window findPlacementWindow(int placement) {
    return getPlacementWindow(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), placement);
  }

  public static Window getPlacementWindow(Component parent, int placement) {
    if (placement == PLACEMENT_PARENT)
      return getEnclosingWindow(parent);
    else if (placement == PLACEMENT_TOPMOST)
      return findActiveChildDialog(getEnclosingWindow(parent));
    return null;
  }

  /**
   * Walk up the parent components until an enclosing Window is found.
   *
   * @return  The found Window object.  Returns null if "component" is null or if
   *   it has no enclosing window.
   */
  protected static Window getEnclosingWindow(Component component) {
    if (component == null) return null;
    if (component instanceof Window) return (Window)component;
    Component tmpWindow = component;
    while (tmpWindow!=null && !(tmpWindow instanceof Window))
      tmpWindow = tmpWindow.getParent();
    return (tmpWindow == null ? null : (Window)tmpWindow);
  }

  /**
   * Find the topmost window where "window" is the parent/owner.
   */
  protected static Window findActiveChildDialog(Window window) {
    if (window == null) return window;
    Window result = window;
    Window childList[] = result.getOwnedWindows();
    int cnt = childList.length;

    while (cnt > 0) {
      int i;
      long lastTime = 0;
      for (i = 0; i < cnt; ++i) {
        if (childList[i] instanceof Dialog) {
          if (childList[i] instanceof ModalDialog) {
            ModalDialog dlg = (ModalDialog)childList[i];
            if (dlg.isVisible() &&
                (dlg.windowsModal && !dlg.isOwnerTracking()) &&
                dlg.getShowTime() > lastTime) {
              result = (ModalDialog)childList[i];
              lastTime = dlg.getShowTime();
            }
          } else {  //other kind of dialog
            if (childList[i].isVisible()) {
                result = childList[i];
                lastTime = Calendar.getInstance().getTimeInMillis();
            }
          }
        }
      }
      // The for loop always ends with i == cnt, so the walk stops only when no candidate was found
      // at this level.
      if (i == cnt && lastTime == 0) {
        cnt = 0;
      } else {
        childList = result.getOwnedWindows();
        cnt =  childList.length;
      }
    }
    return result;
  }

  /**
   * True when other is this dialog's owner or any owner above it; the dialog itself does not
   * count.
   */
  private boolean isAncestorWindow(Object other) {
    boolean result = false;
    if (!(other instanceof Window)) return false;
    Window otherWindow = (Window)other;

    Window owner = getOwner();
    while(owner!=null && !result) {
      result = (otherWindow == owner);
      owner = owner.getOwner();
    }
    return result;
  }

  /**
   * The work-area insets are only queried on Windows. The position is clamped to the top-left so
   * an oversized dialog keeps its title bar on screen. Example: a 1280x1024 screen with a 40-pixel
   * bottom inset and a 300x200 dialog gives x=490, y=392.
   */
  public static void centerOnScreen(Window window) {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Insets screenInsets;
    if (ModalDialog.isWindows())
      screenInsets = tk.getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().
                                        getDefaultScreenDevice().getDefaultConfiguration());
    else
      screenInsets = new Insets(0, 0, 0, 0);
    screenSize.width -= screenInsets.left + screenInsets.right;
    screenSize.height -= screenInsets.bottom + screenInsets.top;
    Dimension size = window.getSize();

    int x = screenInsets.left + (screenSize.width - size.width)/2;
    if (x < screenInsets.left) x = screenInsets.left;
    int y = screenInsets.top  + (screenSize.height - size.height)/2;
    if (y < screenInsets.top) y = screenInsets.top;

    if (isLinux()) {
      // on Linux, keep the dialog at least 20 pixels below the top of the screen area
      if (y < 20+screenInsets.top)
        y = 20+screenInsets.top;
    }

    window.setBounds(x, y, size.width, size.height);
  }

  /**
   * With owner tracking, the owner is enabled again only if no other visible windowsModal
   * ModalDialog it owns remains. Without an owner nothing is done.
   */
  private void updateOwnerEnabled(boolean enable) {
    if (getOwner() == null) return;
    if (enable && ownerTracking) {
      // only enable the owner if no other modal dialog it owns is visible
      Window[] owned = getOwner().getOwnedWindows();
      int i;
      for (i = 0; i < owned.length; ++i) {
        if (owned[i] != this && owned[i].isVisible() &&
            owned[i] instanceof ModalDialog &&
            ((ModalDialog)owned[i]).windowsModal)
          break;
      }

      if (i == owned.length)
        getOwner().setEnabled(true);
    } else {
      getOwner().setEnabled(enable);
    }
  }

  /**
   * Display/hide the dialog through setVisibleInternal.
   */
  public void setVisible(boolean visible) {
      setVisibleInternal(visible);
  }

  // Shows or hides the dialog; on Windows, modality is emulated by pumping
  // events until the dialog is hidden.
  private final void setVisibleInternal(boolean visible) {
    // These flags let show() and hide() tell whether they were reached through setVisible.
    visibleRequested = visible;
    hideRequested = !visible;

    if (isWindows()) {
      // showTime is non-zero only while shown, which is what findActiveChildDialog compares.
      if (visible && !isVisible())
        showTime = Calendar.getInstance().getTimeInMillis();
      else
        showTime = 0;

      // Off the EDT the call is repeated on the EDT and invokeAndWait blocks the caller until the
      // pump loop ends, that is, until the dialog is hidden.
      if (!SwingUtilities.isEventDispatchThread()) {
        // show on EDT, block until done
        try {
          SwingUtilities.invokeAndWait(new Runnable() { public void run() { setVisibleInternal(visible); }});
        } catch (Exception e) {e.printStackTrace();}
      } else {
        // Disables the owner before a windowsModal dialog appears and enables it again on hide.
        updateOwnerEnabled(!visible || !windowsModal);
        super.setVisible(visible);
        try {
          if(SwingUtilities.isEventDispatchThread() && windowsModal) {
            EventQueue eq = getToolkit().getSystemEventQueue();
            // Emulated modality: events are pumped on the EDT until the dialog is hidden, so
            // setVisible(true) returns only after it closes. Mouse and key events aimed at owner
            // windows are dropped, and events whose source is neither a Component nor a
            // MenuComponent, and which are not ActiveEvents, are also dropped.
            while(isVisible()) {
              AWTEvent ae = eq.getNextEvent();
              Object source = ae.getSource();
              boolean isChildWindow = isAncestorWindow(source);
              if (ae instanceof ActiveEvent) {
                ((ActiveEvent)ae).dispatch();
              } else if (ae instanceof PaintEvent) {
                ((Component)source).dispatchEvent(ae);
              } else if (source instanceof MenuComponent) {
                ((MenuComponent)source).dispatchEvent(ae);
              } else if (source instanceof Component) {
                if ((ae instanceof MouseEvent) || (ae instanceof KeyEvent)) {
                  //don't deliver Mouse/Key events to owner windows
                  if (!isChildWindow) {
                    ((Component)source).dispatchEvent(ae);
                  } else {
                    // discard event
                  }
                } else {
                  ((Component)source).dispatchEvent(ae);
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      super.setVisible(visible);
    }
  }


  /**
   * A direct call only prints a stack trace and then still shows and centres the dialog.
   */
  public void show() {
    if (!visibleRequested) {
      try {
        throw new IllegalAccessException("Use setVisible(true) to show a dialog.  Do not call show() directly!");
      } catch (IllegalAccessException iae) {
        iae.printStackTrace();
      }
    } else {
      visibleRequested = false;
    }

    centerOnScreen(this);
    if(!isVisible() && isModal() && (Thread.currentThread() == EventDispatcher.getDispatchThread())) {
      EventDispatcher.pushThread();
      super.show();
      EventDispatcher.popThread();
    }  else {
      super.show();
    }
  }

  /**
   * As with show(), a direct call is reported but the dialog is hidden anyway.
   */
  public void hide() {
    if (isVisible() && !hideRequested) {
      try {
        throw new IllegalAccessException("Use setVisible(false) to hide a dialog.  Do not call hide() directly!");
      } catch (IllegalAccessException iae) {
        iae.printStackTrace();
      }
    } else {
      hideRequested = false;
    }
    super.hide();
  }

  public void dispose() {
    // Hiding first ends the Windows pump loop and re-enables the owner before the peer is
    // released.
    if (isVisible()) setVisible(false);
    // on Linux, detach the focus listener from the owner of a modal dialog
    if (isLinux() && isModal() && focusListener != null && getOwner() != null) {
      getOwner().removeWindowListener(focusListener);
    }
    try { super.dispose(); } catch (Exception e) {}
  }

  protected void onWindowClosing() {
    dispose();
  }

  /**
   * Set/unset this dialog so that when the parent gets focus, the dialog gets
   * focus, too.  This only has an effect under linux.
   */
  public void setFocusTracking(boolean isTracking) {
    // The listener is attached to the owner: whenever the owner is activated, a visible dialog is
    // brought to the front above it. At most one listener exists at a time.
    if (!isLinux()) return;

    if (isTracking && focusListener == null) {
      focusListener = new WindowAdapter() {
        public void windowActivated(WindowEvent we) {
          if (isVisible()) {
            toFront();
            requestFocus();
          }
        }
      };
      if (getOwner() != null) getOwner().addWindowListener(focusListener);
    } else if (!isTracking && focusListener != null) {
      if (getOwner() != null) getOwner().removeWindowListener(focusListener);
      focusListener = null;
    }
  }
}
