/*
 * Base for commands started from a RefreshPanel's refresh button. runCommand cancels whatever task
 * is held in the single static holder shared by all commands, resets state, advances the shared
 * progress display, disables the button and sets a wait cursor. It then either submits
 * buildRequest to a WorkerThread or passes it to onResult directly. onStateChanged finishes a run:
 * it calls doAction and marks progress done, shows a data error, or, when the state is denied,
 * reports the failure, and then re-enables the button unless the run was cancelled.
 * checkAuthorizationResult looks for the authorization-failure text in a result and moves the
 * command into the denied state.
 */
package com.cisco.dmcommon.gui.refresh;

import com.cisco.dmcommon.gui.ProgressReporter;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;

import java.awt.Cursor;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

//======================================================================
abstract public class AuthorizedCommand
        implements ActionListener, ResultListener
//======================================================================
{
  //----------------------------------------------------------------
  private static class TaskHolder
  //----------------------------------------------------------------
  {
    /**
     * One task for all commands; the methods are synchronized so setTask and clearTask from
     * different threads do not interleave.
     */
    protected WorkerThread task;

    public synchronized void setTask(WorkerThread task_)
    {
      this.task = task_;
    }

    public synchronized boolean isTaskOwnedBy(ResultListener owner)
    {
      // True only while a task is held whose client is a different listener; onStateChanged
      // suppresses its data error in that case.
      return this.task != null
              && this.task.getClient() != owner;
    }

    public synchronized void clearTask()
    {
      if( this.task != null ) {
        // dispatchRun is called on the held task before it is dropped; with no task this does
        // nothing.
        this.task.dispatchRun();
        this.task = null;
      }
    }
  }
  //----------------------------------------------------------------

  protected static TaskHolder sharedTask = new TaskHolder();
  /**
   * Counts up while the state constants initialise: IDLE becomes 0, DENIED 1 and LIMIT 2, and the
   * counter is left at 2.
   */
  public static int stateCounter = 0;

  public static final int STATE_IDLE   = stateCounter++;
  public static final int STATE_DENIED = stateCounter++;
  public static final int STATE_LIMIT  = stateCounter;

  public static final String AUTH_FAILED_MSG   = "Command Authorization Failed.";
  public static final String AUTH_FAILED_TITLE = "Command authorization failed";

  public static final int TIMEOUT_SECONDS = 30;

  protected RefreshPanel view;
  /**
   * False makes runCommand call buildRequest and onResult on the calling thread.
   */
  boolean runInBackground = true;

  private int state = STATE_IDLE;

  public static final int STATUS_OK      = 0;
  public static final int STATUS_WARNING = 1;
  public static final int STATUS_ERROR   = 2;

  /**
   * Holds one of the STATUS_ values and starts at STATUS_OK.
   */
  protected int statusCode = 0;

  public AuthorizedCommand(RefreshPanel view_)
  {
    this.view = view_;
    this.view.refreshButton.addActionListener(this);
  }

  public AuthorizedCommand(RefreshPanel view_, boolean runInBg)
  {
    this(view_);
    this.runInBackground = runInBg;
  }

  public synchronized void execute()
  {
    this.runCommand();
  }

  //----------------------------------------------------------------
  private synchronized void handleFailure()
  //----------------------------------------------------------------
  {
    // Clears the state after reporting, so the next button press runs the command again.
    if (getState() == STATE_DENIED)
      ProgressReporter.showError(AUTH_FAILED_MSG);
    else
      ProgressReporter.showDataError();

    this.resetState();
  }

  //----------------------------------------------------------------
  protected synchronized void setState(int newState)
  //----------------------------------------------------------------
  {
    // Accepts 0 to 2 inclusive; any other value is ignored and the state is kept.
    if (newState < STATE_IDLE || newState > STATE_LIMIT)
      return;

    this.state = newState;
  }

  //----------------------------------------------------------------
  protected synchronized void markDenied()
  //----------------------------------------------------------------
  {
    this.setState(STATE_DENIED);
  }

  //----------------------------------------------------------------
  protected synchronized void resetState()
  //----------------------------------------------------------------
  {
    this.setState(STATE_IDLE);
  }

  //----------------------------------------------------------------
  protected synchronized int getState()
  //----------------------------------------------------------------
  {
    return this.state;
  }

  //----------------------------------------------------------------
  protected synchronized boolean isInProgress()
  //----------------------------------------------------------------
  {
    // With IDLE at 0 and LIMIT at 2, this is true only in STATE_DENIED.
    return this.state > STATE_IDLE && this.state < STATE_LIMIT;
  }

  //----------------------------------------------------------------
  protected synchronized boolean checkAuthorization(String expectedResult, String result)
  //----------------------------------------------------------------
  {
    // An empty or missing view title falls back to "this feature" in the message.
    String featureName = view.getTitle();
    if (featureName == null || featureName.length() <= 0)
      featureName = "this feature";

    return checkAuthorizationResult(expectedResult, result, featureName);
  }

  //----------------------------------------------------------------
  protected synchronized boolean checkAuthorizationResult(String expectedResult, String result, final String featureName)
  //----------------------------------------------------------------
  {
    // On the event thread the state is reset before the check, so a success leaves the command
    // idle.
    if (SwingUtilities.isEventDispatchThread())
      this.resetState();

    // The match is case-insensitive and may start at any position, including the first character.
    if (result != null && result.length() > 0 && result.toLowerCase().indexOf(AUTH_FAILED_TITLE.toLowerCase()) >= 0) {
      String msg = "You do not have enough privileges to perform this action.";
      // The feature-specific message is used only when expectedResult appears in the string form
      // of a freshly built request.
      if (expectedResult != null && expectedResult.length() > 0) {
        Object result2 = this.buildRequest();
        System.out.println(result2.toString());
        if (this.buildRequest().toString().indexOf(expectedResult) >= 0)
          msg = "You do not have enough privileges to monitor " + featureName + ".";
      }

      // The denial and the dialog run on the event thread; from a worker they are queued, and
      // dropped if that thread was interrupted. false is returned either way, before the queued
      // part runs.
      if (!SwingUtilities.isEventDispatchThread()) {
        if (!Thread.currentThread().isInterrupted()) {
          final String           txt1 = msg;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              markDenied();
              MessageDialog.displayMessage(view, txt1, 2);
            }
          });
        }
      }
      else {
        this.markDenied();
        MessageDialog.displayMessage(view, msg, 2);
      }

      return false;
    }

    return true;
  }

  //----------------------------------------------------------------
  protected synchronized void runCommand()
  //----------------------------------------------------------------
  {
    // Ends any task held by any command, which also marks progress done, before this run starts.
    cancelTask();

    this.resetState();

    // Steps 1 and 2 bracket the view preparation, so the bar shows clearing and then contacting.
    ProgressReporter.advanceProgress(1);
    view.prepareRefresh();
    view.setRefreshEnabled(false);

    ComponentUtils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), view);
    ProgressReporter.advanceProgress(2);

    if (this.runInBackground) {
      // Stores the new worker so a later cancelTask from any command can clear it.
      sharedTask.setTask(WorkerThread.submit(this, this.buildRequest()));
    }
    else {
      try {
        // On this path, an exception from onResult is printed and reported as a data error, and
        // onStateChanged(false, false) still runs afterwards.
        this.onResult(this.buildRequest());
      }
      catch (Exception e) {
        e.printStackTrace();
        ProgressReporter.showDataError();
      }

      this.onStateChanged(false, false);
    }

  }

  abstract public void doAction();
  abstract public Object buildRequest();

  public synchronized void onStateChanged(boolean errorCondition, boolean cancelled)
  {
    // Three outcomes. Not denied and no error runs doAction and, unless cancelled, marks progress
    // done. Not denied with an error shows a data error, unless cancelled or a task for another
    // listener is held. Denied goes to handleFailure.
    if (!this.isInProgress()) {
      if (!errorCondition) {
        this.doAction();
        if (!cancelled)
          ProgressReporter.advanceProgress(ProgressReporter.STEP_DONE);
      }
      else if (errorCondition && !cancelled) {
        if (!sharedTask.isTaskOwnedBy(this))
          ProgressReporter.showDataError();
      }
    }
    else {
      this.handleFailure();
    }

    // When cancelled, the button stays disabled and the wait cursor stays in place.
    if (!cancelled) {
      view.setRefreshEnabled(true);
      view.refreshButton.requestFocus();
      ComponentUtils.setCursorRecursive(Cursor.getDefaultCursor(), view);
    }
  }

  public static void cancelTask()
  {
    // Static, so it clears the task of whichever command submitted it, not only this one.
    sharedTask.clearTask();
    ProgressReporter.advanceProgress(ProgressReporter.STEP_DONE);
  }

  protected int getStatusCode(String errorFromServer)
  {
    // Always STATUS_OK here, whatever the server text; subclasses can override it.
    return 0;
  }

  public boolean isCancelled()
  {
    // Reports the interrupt flag of whichever thread calls it.
    return Thread.currentThread().isInterrupted();
  }

  public void actionPerformed(ActionEvent e)
  {
    // A press while denied reports the failure and resets instead of running; the next press runs
    // the command.
    if (this.isInProgress())
      this.handleFailure();
    else
      this.runCommand();
  }

  public RefreshPanel getView()
  {
    return this.view;
  }


  //----------------------------------------------------------------
  public void runOnEventThread() throws InvocationTargetException, InterruptedException
  //----------------------------------------------------------------
  {
    // Blocks the caller until doAction has run on the event thread; invokeAndWait throws an Error
    // if the caller is already on that thread.
    SwingUtilities.invokeAndWait(new Runnable() {
       public void run() {
             doAction();
          }
       });
  }
  //----------------------------------------------------------------
  public void onInit()
  //----------------------------------------------------------------
  {
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  public class LabelUpdater implements Runnable
  //----------------------------------------------------------------
  {
    private Label  label;
    private String text;

    public LabelUpdater(Label label_, String contents)
    {
      this.label = label_;
      this.text  = contents;
    }

    public void run()
    {
      this.label.setText(this.text);
    }

    public void runSync(boolean sync) throws InvocationTargetException, InterruptedException
    {
      // With sync true the caller waits for setText, so this must not be called from the event
      // thread.
      if (sync)
        SwingUtilities.invokeAndWait(this);
      else
        SwingUtilities.invokeLater(this);
    }
  };
}
