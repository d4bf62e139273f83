package com.cisco.ui.help;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.timezone.ProgressDisplay;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Generic base class to support refreshable text fields that use a background
 * thread to make potentially long-running read requests.
 */
public abstract class AuthorizedCommand
    implements ActionListener, WorkerCallback
{
    /**
     * Static, so every command shares one worker job. Starting any command stops the job of
     * whichever one is running.
     */
    protected static CommandGuard monitor = new CommandGuard();
    public static int stateCounter = 0;
    /**
     * Counter order fixes the values: STATE_IDLE 0, STATE_AUTH_FAILED 1, STATE_MAX 2.
     */
    public static final int STATE_IDLE = stateCounter++;
    public static final int STATE_AUTH_FAILED = stateCounter++;
    public static final int STATE_MAX = stateCounter;
    public static final String AUTH_FAILED_MESSAGE = "Command Authorization Failed.";
    public static final String AUTH_FAILED_TEXT = "Command authorization failed";
    public static final int DEFAULT_TIMEOUT = 30;
    private BaseDialog dialog;
    boolean synchronous = true;
    private int state = STATE_IDLE;
    /**
     * These reuse the same numbers: STATE_RUNNING equals STATE_AUTH_FAILED, and STATE_DONE equals
     * STATE_MAX.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    protected int getErrorCode(String errorCode) { return(0); }

    /**
     * Constructor; pass in a dialog containing the content panes and a refresh button.
     *
     */
    public AuthorizedCommand(BaseDialog dialog)
    {
        this.dialog = dialog;
        // The dialog must be non-null; this command becomes its refresh handler.
        this.dialog.getRefreshButton().addActionListener(this);
    }

    public AuthorizedCommand(BaseDialog dialog, boolean async)
    {
        this(dialog);
        // true selects the WorkerTask path in execute; false runs doWork on the calling thread.
        this.synchronous = async;
    }

    /**
     * Returns whether the current thread has been interrupted.
     */
    public boolean isThreadInterrupted()
    {
        return(Thread.currentThread().isInterrupted());
    }

    /**
     * Invoked by the dialog button upon a refresh call by the user.
     *
     */
    public void actionPerformed(ActionEvent event)
    {
        // isRunning is true only for state 1, i.e. after an authorization failure. That refresh
        // press reports the failure and goes idle, and the next press runs.
        if(isRunning())
            this.showFailure();
        else execute();
    }

    public BaseDialog getDialog()
    {
        return(dialog);
    }

    public synchronized void start()
    {
        execute();
    }

    /**
     * Presents a dialog indicating the authorization error, or a general error
     * if no error information has been supplied.
     */
    private synchronized void showFailure()
    {
        if(getState() == AuthorizedCommand.STATE_AUTH_FAILED)
        {
            ProgressDisplay.showError(AUTH_FAILED_MESSAGE);
        }
        else
        {
            ProgressDisplay.reportMonitoringError();
        }
        setIdle();
    }

    protected synchronized void setState(int state)
    {
        // Values outside 0..2 are ignored without notice; STATE_MAX itself is accepted.
        if(state < AuthorizedCommand.STATE_IDLE ||
           state > AuthorizedCommand.STATE_MAX)
            return;
        else
            this.state = state;
    }

    protected synchronized void setAuthFailed()
    {
        setState(AuthorizedCommand.STATE_AUTH_FAILED);
    }

    protected synchronized void setIdle()
    {
        setState(AuthorizedCommand.STATE_IDLE);
    }

    protected synchronized int getState()
    {
        return(state);
    }

    protected synchronized boolean isRunning()
    {
        return (state > AuthorizedCommand.STATE_IDLE
        && state < AuthorizedCommand.STATE_MAX);
    }

    protected int attempts = 0;

    /**
     * Determines whether the given error text represents a failed authorization
     * check. If the target name matches, the failure message will
     * be more specific.
     */
    protected synchronized boolean checkAuth(String targetName,
                                             String errorCode)
    {
        String callId = dialog.getTitle();
        // A null or empty title gives "this feature" in the privileges message.
        if (callId == null || callId.length() <= 0)
            callId = "this feature";

        return checkAuthorized(targetName, errorCode, callId);
    }

    protected synchronized boolean checkAuthorized(String targetName,
                                                   String errorCode,
                                                   final String callId)
    {
        // Off the dispatch thread the state is changed later through invokeLater, not here.
        if(SwingUtilities.isEventDispatchThread())
            setIdle();

        if((errorCode != null) && (errorCode.length() > 0))
        {
            // Case-insensitive, and a match may start at any position, including index 0.
            if(errorCode.toLowerCase().indexOf(AUTH_FAILED_TEXT.toLowerCase()) >= 0)
            {
                String message = "You do not have enough privileges " +
                    "to perform this action.";

                if((targetName != null) && (targetName.length() > 0))
                {
                    // getTarget must be non-null whenever a target name is given.
                    Object target = getTarget();
                    System.out.println(target.toString());
                    if(getTarget().toString().indexOf(targetName) >= 0)
                        message = "You do not have enough privileges to monitor " +
                            callId + ".";
                }

                if(!SwingUtilities.isEventDispatchThread())
                {
                    // An interrupted worker shows nothing and leaves the state unchanged, but
                    // still returns false.
                    if(!Thread.currentThread().isInterrupted())
                    {
                        final String finalMsg = message;
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                setAuthFailed();
                                MessageDialog.showLevelOwned(dialog, finalMsg,
                                                             JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                }
                else
                {
                    setAuthFailed();
                    MessageDialog.showLevelOwned(dialog, message,
                                                 JOptionPane.WARNING_MESSAGE);
                }
                return(false);
            }
        }
        return(true);
    }

    /**
     * Starts the task, either through a worker task or on the calling thread.
     */
    protected synchronized void execute()
    {
        // Stops any job, even one started by another command, and reports progress 4 before this
        // run starts at 1.
        cancelAll();

        setIdle();

        ProgressDisplay.updateProgress(1);

        // The dialog stays disabled with a wait cursor until onComplete runs with monitoring
        // false.
        dialog.refreshTime();
        dialog.setActive(false);
        com.cisco.applet.support.Utils.setCursorRecursive(java.awt.Cursor
            .getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR), dialog);
        ProgressDisplay.updateProgress(2);
        if(synchronous)
        {
            monitor.setJob(WorkerTask.submitWithData(this, getTarget()));
        }
        else
        {
            try
            {
                this.doWork(getTarget());
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                ProgressDisplay.reportMonitoringError();
            }
            // Runs even after an exception, so the dialog is re-enabled on the inline path.
            onComplete(false, false);
        }
    }

    public void onFinish()
    {
    }

    /**
     * Gets the object used to generate method calls.
     *  @return the object used to generate method calls in doWork(Object)
     */
    public abstract Object getTarget();

    /**
     * Must be implemented by a subclass to define any processing that needs to be
     * performed after calling a function/method on the worker object.
     */
    public abstract void performAction();

    /**
     * Activated at the end of a task, i.e. when the polling thread has been
     * terminated.
     */
    public synchronized void onComplete(boolean interrupted, boolean monitoring)
    {
        // An authorization failure recorded during the run replaces performAction with the failure
        // dialog.
        if(isRunning())
        {
            showFailure();
        }
        else
        {
            if(!interrupted)
            {
                performAction();
                if(!monitoring)
                    ProgressDisplay.updateProgress(4);
            }
            else
            if(interrupted && !monitoring && !monitor.isHeldByOther(this))
            {
                ProgressDisplay.reportMonitoringError();
            }
        }
        // With monitoring true, the dialog stays disabled and keeps its wait cursor.
        if(!monitoring)
        {
            dialog.setActive(true);
            com.cisco.applet.support.Utils.setCursorRecursive(
                java.awt.Cursor.getDefaultCursor(), dialog);
        }
    }

    /**
     * Stops the running worker task, if any, and updates the progress display.
     */
    public static void cancelAll()
    {
        monitor.clear();
        ProgressDisplay.updateProgress(4);
    }

    /**
     * Runs performAction() on the dispatch thread and waits for it to finish.
     */
    public void runOnEdt() throws InvocationTargetException, InterruptedException
    {
        // invokeAndWait throws an Error on the dispatch thread, so call this only from a worker
        // thread.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                performAction();
            }
        });
    }

    /**
     * Holds the currently running worker task.
     */
    private static class CommandGuard
    {
        protected WorkerTask currentJob;

        public CommandGuard()
        {
        }

        public synchronized void setJob(WorkerTask job)
        {
            currentJob = job;
        }

        public synchronized boolean isHeldByOther(WorkerCallback callback)
        {
            // True only while a job exists and its client is a different callback.
            return((currentJob != null) && (currentJob.getClient() != callback));
        }

        public synchronized void clear()
        {
            if(currentJob != null)
            {
                currentJob.stop();
                currentJob = null;
            }
        }
    }

    /**
     * Sets the text of a label on the dispatch thread.
     */
    public class LabelUpdater
        implements Runnable
    {
        private JLabel label;
        private String value;

        public LabelUpdater(JLabel label, String localValue)
        {
            this.label = label;
            value = localValue;
        }

        public void run()
        {
            label.setText(value);
        }

        /**
         * wait=true uses invokeAndWait, so it must not be called on the dispatch thread.
         */
        public void post(boolean wait) throws InvocationTargetException, InterruptedException
        {
            if(wait)
                SwingUtilities.invokeAndWait(this);
            else SwingUtilities.invokeLater(this);
        }
    }
}
