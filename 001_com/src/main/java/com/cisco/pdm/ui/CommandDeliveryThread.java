/*
 * Sends pending configuration commands to the device on a background thread, then runs follow-up
 * work on the Swing event thread. The run method disables the main frame and sets the shared
 * static MainFrameController.syncSuppressed flag. It then sends the commands through the
 * PreviewCliCommands sender, uploads tunnel-group XML and saves DAP settings. If the send
 * succeeded and a delay applies, it waits. When not headless, a Runnable on the event thread
 * updates the status bar, may sync, commit or refresh according to commandType, hides the progress
 * dialog and clears syncSuppressed.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.authentication.ui.TunnelGroupXmlWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class CommandDeliveryThread extends Thread {
    /**
     * Taken from the MainFrameController singleton in the constructor; supplies the frame that
     * gets disabled and the follow-up operations.
     */
    private MainFrameController deviceManager = null;

    private StatusDialog progressDialog = null;

    private PreviewCliCommands commandSender = null;

    private ManagerApplet deviceContext = null;

    /**
     * Together with autoApply and a successful send, decides whether the thread sleeps for
     * delaySeconds before the follow-up step.
     */
    private boolean delayEnabled;

    private boolean forceSave = false;

    private boolean reloadAfter = false;

    /**
     * Delay in seconds; converted to milliseconds only for the sleep, so 5 becomes 5000 ms, and
     * zero or negative skips the wait.
     */
    private int delaySeconds;

    /**
     * Only the values 3 and 4 are handled specially in the follow-up step; any other value falls
     * to the default branches.
     */
    private int commandType;

    /**
     *  Cursor of the main frame saved while the UI is disabled
     */
    private Cursor savedCursor = null;

    /**
     * Stays true unless the constructor that takes autoApply is used; when false, the commit and
     * refresh branches are used instead of the sync branches.
     */
    private boolean autoApply = true;

    /**
     *  Constructor for the CommandDeliveryThread object
     */
    CommandDeliveryThread(StatusDialog d, boolean delayEnabled,
                          boolean forceSave, boolean reloadAfter, 
                          int delaySeconds, int commandType,
                          PreviewCliCommands commandSender,
                          ManagerApplet context) {
        this.progressDialog = d;
        this.delayEnabled = delayEnabled;
        this.forceSave = forceSave;
        this.reloadAfter = reloadAfter;
        this.delaySeconds = delaySeconds;
        this.commandType = commandType;
        this.commandSender = commandSender;
        this.deviceContext = context;

        // The controller is read once here, so a thread built before the singleton exists would
        // hold null.
        deviceManager = MainFrameController.getInstance();
        setName("DeliverCommandsThread");
    }

    /**
     *  Constructor for the CommandDeliveryThread object
     */
    CommandDeliveryThread(StatusDialog d, boolean delayEnabled,
                          boolean forceSave, boolean reloadAfter, 
                          int delaySeconds, int commandType,
                          PreviewCliCommands commandSender, boolean autoApply,
                          ManagerApplet context) {
        this(d, delayEnabled, forceSave, reloadAfter, delaySeconds,
             commandType, commandSender, context);
        this.autoApply = autoApply;
    }

    /**
     *  Enables or disables the components of the main frame, on the event
     *  dispatch thread
     *
     *@param enabled  The new uiEnabled value
     */
    private final void setUiEnabled(final boolean enabled) {
        // Off the event thread the call is re-queued with invokeLater and returns at once, so the
        // disable and enable requests run later, in the order they were queued.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                                           @Override
                                           public void run() {
                                               setUiEnabled(enabled);
                                           }
                                       }
            );
            return;
        }
        // Enabling only proceeds after a disable has stored a cursor; in headless mode no disable
        // happens, so the enable is a no-op.
        if (enabled && savedCursor == null)
            return;

        Container c = deviceManager.getFrame();
        Component[] children = c.getComponents();
        // Only direct children of the frame are toggled; their own descendants are not visited
        // here.
        for (int i = 0; i < children.length; ++i)
            children[i].setEnabled(enabled);
        if (enabled)
            c.setCursor(savedCursor);
        else {
            // The current cursor is kept so the later enable can restore it instead of leaving the
            // wait cursor.
            savedCursor = c.getCursor();
            c.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     *  Main processing method for the CommandDeliveryThread object
     */
    @Override
    public void run() {
        boolean saved = true;
        if (!DeviceContext.isHeadless()) {
            StatusBar.setStatusMessage("Please wait... sending changes to device.");
            setUiEnabled(false);
        }
        // Stays set until the follow-up step or the headless branch clears it, covering both the
        // send and the optional delay.
        MainFrameController.syncSuppressed = true;
        try {
            saved = this.commandSender.sendCommands(this.commandType);
            // Runs whether sendCommands returned true or false; only an exception skips it.
            TunnelGroupXmlWriter.getInstance().uploadIfEnabled();
            DapSelectionManager.getInstance(deviceContext).saveDapConfig(true, false, false);
            setUiEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
            setUiEnabled(true);
            if (progressDialog != null) {
                progressDialog.setVisible(false);
            }
        }
        // Final copy so the anonymous Runnable below can read the outcome.
        final boolean change = saved;
        if (change && this.autoApply && delayEnabled && this.delaySeconds > 0) {
            try {
                // An interrupt ends the sleep early and processing continues as if the delay had
                // finished.
                Thread.sleep(this.delaySeconds * 1000);
            } catch (InterruptedException ie) {
            }
        }
        Runnable postSync = new Runnable() {
            @Override
            public void run() {
                deviceManager.setIgnoreErrors(MainFrameController.currentDevice().isIgnoreErrors());
                if (change) {
                    StatusBar.setStatusMessage("Configuration changes saved successfully.");
                    // For example, with autoApply true, delivery not forced, delayEnabled false
                    // and commandType 3, this test fails and the else branch commits the session
                    // directly.
                    if (autoApply && (delayEnabled || deviceManager.isDeliveryForced())) {
                        switch (commandType) {
                            case 4:
                                deviceManager.showRefreshError();
                                break;
                            case 3:
                                deviceManager.commitWithOptions(forceSave, reloadAfter);
                                break;
                            default:
                                deviceManager.syncWithOptions(forceSave, reloadAfter);
                                break;
                        }
                    } else {
                        switch (commandType) {
                            case 4:
                                deviceManager.refreshFromDevice();
                                break;
                            case 3:
                                deviceContext.getSession().commitChanges();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    StatusBar.setStatusMessage("");
                }
                // Cleared after every run, successful or not, so a forced delivery does not carry
                // over to the next one.
                deviceManager.setDeliveryForced(false);
                if (progressDialog != null)
                    progressDialog.setVisible(false);
                deviceManager.getFrame().toFront();
                deviceManager.getFrame().requestFocus();
                // The re-enable queued earlier runs before this Runnable on the event queue, so
                // clearing the cursor here does not block that restore.
                savedCursor = null;
                MainFrameController.syncSuppressed = false;
            }
        };

        if (! DeviceContext.isHeadless()) {
            try {
                // Blocks this thread until the follow-up work has finished on the event thread.
                SwingUtilities.invokeAndWait(postSync);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // In headless mode no follow-up runs, so only the suppression flag is reset.
            MainFrameController.syncSuppressed = false;
        }
    }
}
