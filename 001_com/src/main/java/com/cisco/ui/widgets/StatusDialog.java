package com.cisco.ui.widgets;

import com.cisco.client.images.ImageLoader;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *
 * This simple dialog shows a messaging field, details field, and progress bar.  You
 * can configure the message and details or have it configured by a worker thread.
 *
 */
 @SuppressWarnings("serial")
public class StatusDialog extends DefaultDialog implements WindowListener
{
  private JLabel iconLabel;
  public WrappingLabel messageField;
  public Label detailLabel;

  /**
   * Makes the inset adjustment in addNotify() happen once.
   */
  boolean sized = false;
  public TimedProgressBar progressBar = new TimedProgressBar();
  /**
   * Shared by all showStatus() calls.
   */
  private static StatusDialog instance;

  /**
   * The message shown while the device's configuration loads.
   */
  public static final String loadingMessage = "Please wait while the current configuration is loaded from your device.";

  /**
   * Configuration loading reports its progress in this many steps (see setStep).
   */
  private static final int LOADING_STEPS = 14;


  public StatusDialog(Frame owner) { super(owner); buildLayout(); }
  public StatusDialog(Dialog owner) { super(owner); buildLayout(); }
  public StatusDialog(Frame owner, String title) { this(owner); setTitle(title); }
  public StatusDialog(Dialog owner, String title) { this(owner); setTitle(title); }

  public static void setInstance(StatusDialog ii) { instance = ii; }

  /**
   * Returns the shared status dialog, created anew when it does not exist yet or the
   * top owner window has changed.
   */
  public static StatusDialog showStatus(Container owner, String message)
  {
    // We rebuild the dialog every time the owner changes or if
    // this is the first time we show a dialog.
    Window newOwner = findWindow(owner, TOP_OWNER);
    // Here findWindow resolves to DefaultDialog.findWindow, so a missing owner becomes the client
    // parent frame. A replaced instance that is no longer shown is disposed here; one still shown
    // belongs to a running job, which closes it. message must not be null; it is compared with
    // equals below.
    if (instance == null || instance.getOwner() != newOwner) {
      if (instance != null && !instance.isVisible()) instance.release();
      // Any owner that is not a Frame is cast to Dialog.
      if (newOwner instanceof Frame)
          instance = new StatusDialog((Frame) newOwner);
      else
          instance = new StatusDialog((Dialog) newOwner);
    }

    // Toggle status message only if new one is DIFFERENT from the existing dialog.
    if (!message.equals(instance.messageField.getText()))
        instance.setMessage(message);

    return instance;
  }

  public void setDetail(String txt) { detailLabel.setText(txt); }
  public void setMessage(String txt) { messageField.setText(txt); }

  public TimedProgressBar getProgressBar() { return progressBar; }

  private void buildLayout()
  {
    iconLabel = new JLabel(new ImageIcon(ImageLoader.getImage("informational32.gif")));
    messageField = new WrappingLabel();
    detailLabel = new Label();

    progressBar.configure(true);

    setTitle("Status");
    setResizable(false);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, pref, 8dlu, pref, pref");
    builder.setDefaultDialogBorder();
    builder.indent();
    builder.append(iconLabel);
    builder.appendLine(messageField);
    builder.appendLineGap();
    builder.indentColumns(2);
    builder.append(progressBar);
    builder.appendLine(detailLabel);

    getContentPane().add(builder.getPanel());
    pack();
    addWindowListener(this);
  }

  /**
   * Does nothing.
   */
  public void onStateChanged(boolean enabled,boolean focus) {}

  /**
   * The first time only, grows the dialog by its insets and shifts all components
   * by the left and top insets.
   */
  public void addNotify()
  {
    // call original setSize
    Dimension dim = getSize();
    // Insets are read after super.addNotify() creates the peer.
    super.addNotify();

    if (sized) return;

    Insets ins = getInsets();
    // A 300x100 layout with insets 4, 4, 30, 4 (left, right, top, bottom) becomes 308x134.
    setSize(ins.left + ins.right + dim.width,ins.top + ins.bottom + dim.height);

    Component components[] = getComponents();
    for (int ii=0;ii < components.length;ii++)
    {
      Point loc = components[ii].getLocation();
      loc.translate(ins.left,ins.top);
      components[ii].setLocation(loc);
    }

    sized = true;
  }

  /**
   * Forces progress bar to 100% and waits a second so it can be seen; disposes the
   * dialog only when forced.
   */
  public void finish(boolean force)
  {
    // Sleeps on the calling thread for one second; called on the EDT, the UI stalls that long.
    if (progressBar != null) progressBar.setProgressValue(100);
    // Need to wait long enough for progress bar animation to at least show 100%
    try { Thread.sleep(1000); } catch(InterruptedException x) { }
    if (force) super.dispose();
  }
  /**
   * close(), ESC and the close button all land here, so the window stays unless finish(true) is
   * called.
   */
  public void dispose() { finish(false); }

  private void release()
  {
    progressBar.stop();
    super.dispose();
  }

  public void windowClosed(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { }
  /**
   * The bar animates only while the window is open; closing stops it.
   */
  public void windowOpened(WindowEvent e) { progressBar.start(); }
  public void windowClosing(WindowEvent e) { progressBar.stop(); dispose(); }
  public void windowDeiconified(WindowEvent e) { }
  public void windowActivated(WindowEvent e) { }
  public void windowDeactivated(WindowEvent e) { }

  // The further names the screens call these members by.

  /**
   * Returns the shared status dialog for the owner's window, created anew when there is none
   * yet or the window has changed, as showStatus does, without changing its message.
   */
  public static StatusDialog getInstance(Component owner)
  {
    Window newOwner = findWindow(owner, TOP_OWNER);
    if (instance == null || instance.getOwner() != newOwner) {
      if (instance != null && !instance.isVisible()) instance.release();
      if (newOwner instanceof Frame)
          instance = new StatusDialog((Frame) newOwner);
      else
          instance = new StatusDialog((Dialog) newOwner);
    }
    // Modal, as it was made: a job that showed it non-modal (setModal(false)) leaves it so, and a
    // later job's setVisible(true) would return before its work ends.
    instance.setModal(true);
    return instance;
  }

  public static StatusDialog forContainer(Container owner) { return getInstance(owner); }
  public static StatusDialog create(Component owner) { return getInstance(owner); }

  /** The shared dialog, or null when none was made yet. */
  public static StatusDialog getExistingInstance() { return instance; }

  /** Closes the shared dialog, if there is one. */
  public static void closeStatus()
  {
    if (instance != null) instance.finish(true);
  }

  public static Window findOwnerWindow(int which) { return getDefaultWindow(which); }

  public void setPhaseText(String txt) { setMessage(txt); }
  public void setStatusText(String txt) { setDetail(txt); }
  public void setTitleText(String txt) { setTitle(txt); }

  public TimedProgressBar getProgressPanel() { return progressBar; }

  /** Shows the bar as busy (indeterminate) while loading, or as a measured bar. */
  public void setLoading(boolean loading) { progressBar.setIndeterminate(loading); }

  /**
   * Moves the bar to a step of configuration loading (1 to 14); the item within the step is not
   * shown.
   */
  public void setStep(int step, int item)
  {
    progressBar.setIndeterminate(false);
    progressBar.setProgressValue(Math.min(100, Math.max(0, step) * 100 / LOADING_STEPS));
  }

  /**
   * Loading starts from an empty bar whichever configurations (firewall, system) are loaded.
   */
  public void setLoadFlags(boolean firewallConfig, boolean systemConfig)
  {
    progressBar.setProgressValue(0);
  }
}
