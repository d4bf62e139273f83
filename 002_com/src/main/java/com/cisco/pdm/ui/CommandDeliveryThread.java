/*
 * Runs on a background thread: it sends pending configuration commands to the device, then runs
 * the post-send work on the Swing event thread. During the send, the main frame's children are
 * disabled and a wait cursor is shown, unless silent mode is on. After a successful send it can
 * pause before the refresh step. A single update step on the event thread then sets the status
 * text, picks the reload or refresh action from postAction, and clears the static
 * deliveringCommands flag. That flag is set when sending starts, and every path through run clears
 * it again.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.accesspolicy.endpoint.DapManager;
import com.cisco.pdm.auth.ui.UsernameFromCertExporter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class CommandDeliveryThread extends Thread
{
    private boolean sleepAllowed;
    private boolean reloadFlag;
    private boolean saveFlag;
    private int delaySeconds;
    private int postAction;
    /**
     * Taken from the AsdmMainWindow singleton when the thread is constructed, not passed in.
     */
    private AsdmMainWindow controller = null;
    private ProgressDialog progressDialog = null;
    private CliPreview commandSender = null;
    private ManagerApplet panelContext = null;
    /**
     * Holds the frame cursor captured when the UI was dimmed. Null means nothing is waiting to be
     * restored.
     */
    private Cursor savedCursor = null;
    /**
     * Set only by the longer constructor. It gates both the post-send sleep and the reload or
     * refresh branch.
     */
    private boolean applyChanges = true;

    CommandDeliveryThread(ProgressDialog progressDialog,
                          boolean sleepAllowed,
                          boolean reloadFlag,
                          boolean saveFlag,
                          int delaySeconds,
                          int postAction,
                          CliPreview commandSender,
                          ManagerApplet panelContext)
    {
        this.progressDialog = progressDialog;
        this.sleepAllowed = sleepAllowed;
        this.reloadFlag = reloadFlag;
        this.saveFlag = saveFlag;
        this.delaySeconds = delaySeconds;
        this.postAction = postAction;
        this.commandSender = commandSender;
        this.panelContext = panelContext;
        controller = AsdmMainWindow.getInstance();
        setName("DeliverCommandsThread");
    }

    CommandDeliveryThread(ProgressDialog progressDialog,
                          boolean sleepAllowed,
                          boolean reloadFlag,
                          boolean saveFlag,
                          int delaySeconds,
                          int postAction,
                          CliPreview commandSender,
                          boolean applyChanges,
                          ManagerApplet panelContext)
    {
        this(progressDialog, sleepAllowed, reloadFlag, saveFlag, delaySeconds,postAction,commandSender,panelContext);

        this.applyChanges = applyChanges;
    }

    /**
     * The flag is inverted: false dims the UI and shows the wait cursor, and true re-enables it
     * and restores the saved cursor.
     */
    private final void setBusy(final boolean busy)
    {
        // Off the event thread the call is re-posted with invokeLater, so requests made from run
        // execute later but in the order they were issued.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setBusy(busy);
                }
            });
            return;
        }
        // Restoring with no saved cursor means the UI was never dimmed, for example in silent
        // mode. Returning early avoids enabling components or setting a null cursor.
        if ((busy) && (savedCursor == null)) {
            return;
        }
        Container f = controller.getFrame();

        // Only the frame's direct children are toggled; nested components follow their parent's
        // enabled state only as far as Swing containers allow.
        Component[] child = f.getComponents();
        for (int i = 0; i < child.length; i++) {
            child[i].setEnabled(busy);
        }
        if (busy)
            f.setCursor(savedCursor);
        else
        {
            // The current cursor is saved before the wait cursor replaces it, so the matching
            // restore call can put it back.
            savedCursor = f.getCursor();
            f.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    public void run()
    {
        boolean succeeded = true;
        if (!Log.isSilentMode()) {
            StatusPanel.setStatus("Please wait... sending changes to device.");
            setBusy(false);
        }
        AsdmMainWindow.deliveringCommands = true;
        try {
            // The boolean result decides success. The uploads below still run when it returns
            // false, and an exception from any of these calls marks the delivery as failed.
            succeeded = commandSender.sendCommands(postAction);
            UsernameFromCertExporter.getInstance().uploadIfPending();
            DapManager.getInstance(panelContext).saveConfig(true, false, false);
            // This restore is queued with invokeLater before the invokeAndWait below, so it runs
            // before doUpdate clears savedCursor.
            setBusy(true);
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
            setBusy(true);
            if (progressDialog != null)
                progressDialog.setVisible(false);
        }
        // final copy for use in the update runnable
        final boolean delivered = succeeded;
        // The pause happens only on success with applyChanges and sleepAllowed set. For example,
        // delaySeconds 5 sleeps 5000 ms. An interrupt just ends the wait early.
        if ((delivered) && (applyChanges) && (sleepAllowed) && (delaySeconds > 0))
            try {
                Thread.sleep(delaySeconds * 1000);
            }
            catch (InterruptedException ignored)
            {
            }
        Runnable doUpdate = new Runnable()
        {
            public void run()
            {
                controller.setConfigState(AsdmMainWindow.getFirePowerDevice().getConfigState());
                if (delivered)
                {
                    StatusPanel.setStatus("Configuration changes saved successfully.");
                    // When a refresh applies, action 3 reloads the configuration, action 4 shows
                    // the refresh error, and any other value refreshes. Without a refresh, 3
                    // reloads the device, 4 refreshes the file command runner, and other values do
                    // nothing.
                    if ((applyChanges) && (sleepAllowed || controller.isRefreshNeeded()))
                    {
                        switch (postAction)
                        {
                            case 3:
                                controller.reloadConfiguration(reloadFlag, saveFlag);
                                break;
                            case 4:
                                controller.showRefreshError();
                                break;
                            default:
                                controller.refreshConfiguration(reloadFlag, saveFlag);
                        }
                    }
                    else
                        switch (postAction)
                        {
                            case 3:
                                panelContext.getDevice().reload();
                                break;
                            case 4:
                                controller.fileCommandRunner.refresh();
                                break;
                        }
                }
                else {
                    StatusPanel.setStatus("");
                }
                controller.setDelivering(false);
                if (progressDialog != null)
                    progressDialog.setVisible(false);
                controller.getFrame().toFront();
                controller.getFrame().requestFocus();
                savedCursor = null;
                AsdmMainWindow.deliveringCommands = false;
            }

        };
        if (!Log.isSilentMode())
            try {
                // Blocks this thread until the UI update has finished on the event thread, so the
                // thread ends only after the flags are cleared.
                SwingUtilities.invokeAndWait(doUpdate);
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        else
        {
            // Silent mode skips the status, refresh and window updates and only clears the
            // delivery state.
            AsdmMainWindow.deliveringCommands = false;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    controller.setDelivering(false);
                }
            });
        }
    }
}
