/*
 * Runs a CLI preview's command on a background thread, then hands the follow-up to the Swing event
 * thread. run sets MainFrameController.syncSuppressed, executes the command, uploads tunnel-group
 * XML, saves the DAP configuration and may sleep for a configured delay. The event-thread runnable
 * then picks a commit, sync, refresh or error action from commandType and the interactive, delay
 * and forced-delivery flags. The suppression flag stays set across that whole span and is cleared
 * only at the end of the event-thread step, along with the controller's forced-delivery flag.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.authentication.ui.TunnelGroupXmlWriter;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

class CommandDeliveryThread extends Thread {
    private boolean delayEnabled;
    private boolean forceFlag;
    private boolean silentFlag;
    private int delaySeconds;
    private int commandType;
    private MainFrameController controller = null;
    private CliPreview command = null;
    private ManagerApplet callback = null;
    /**
     * Defaults to true; only the eight-argument constructor changes it.
     */
    private boolean interactive = true;

    CommandDeliveryThread(boolean delayEnabled, boolean forceFlag,
            boolean silentFlag, int delaySeconds, int commandType,
            CliPreview command, ManagerApplet callback) {
        this.delayEnabled = delayEnabled;
        this.forceFlag = forceFlag;
        this.silentFlag = silentFlag;
        this.delaySeconds = delaySeconds;
        this.commandType = commandType;
        this.command = command;
        this.callback = callback;

        // The controller is captured once here and reused later from the event thread.
        this.controller = MainFrameController.getInstance();

        setName("DeliverCommandsThread");
    }

    CommandDeliveryThread(boolean delayEnabled, boolean forceFlag,
            boolean silentFlag, int delaySeconds, int commandType,
            CliPreview command, boolean interactive, ManagerApplet callback) {
        this(delayEnabled, forceFlag, silentFlag, delaySeconds, commandType,
                command, callback);
        // Runs after the chained constructor, so it overrides the default of true.
        this.interactive = interactive;
    }

    @Override
    public void run() {
        boolean ok = true;
        // Set before any work and cleared only inside the event-thread runnable, so it stays set
        // through execution, the delay and the queued UI step.
        MainFrameController.syncSuppressed = true;
        try {
            ok = this.command.execute(this.commandType);


            // Reached only if execute returns without throwing, whether it returned true or false.
            // An exception from any of these three calls marks the run as failed.
            TunnelGroupXmlWriter.getInstance().uploadIfEnabled();
            DapSelectionManager.getInstance(this.callback).saveDapConfig(true,
                    false, false);
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        final boolean succeeded = ok;
        // Delays only successful interactive runs with a positive delay; for example, delaySeconds
        // 5 sleeps 5000 ms. An interrupt just ends the wait early.
        if ((succeeded) && (this.interactive) && (this.delayEnabled)
                && (this.delaySeconds > 0))
            try {
                sleep(this.delaySeconds * 1000);
            } catch (InterruptedException ignored) {
            }
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                CommandDeliveryThread.this.controller.setIgnoreErrors(
                        MainFrameController.currentDevice().isIgnoreErrors());
                if (succeeded) {
                    // The interactive path applies when delay is enabled or the controller reports
                    // forced delivery. That forced flag is read here, before it is cleared below.
                    if ((CommandDeliveryThread.this.interactive)
                            && ((CommandDeliveryThread.this.delayEnabled)
                            || (CommandDeliveryThread.this.controller.isDeliveryForced()))) {
                        switch (CommandDeliveryThread.this.commandType) {
                            case 3:
                                CommandDeliveryThread.this.controller
                                        .commitWithOptions(
                                                CommandDeliveryThread.this.forceFlag,
                                                CommandDeliveryThread.this.silentFlag);
                                break;
                            case 4:
                                CommandDeliveryThread.this.controller
                                        .showRefreshError();
                                break;
                            default:
                                CommandDeliveryThread.this.controller
                                        .syncWithOptions(
                                                CommandDeliveryThread.this.forceFlag,
                                                CommandDeliveryThread.this.silentFlag);
                        }
                    } else {
                        // Non-interactive, or neither flag set: type 3 commits through the
                        // applet's session, type 4 refreshes from the device, and any other type
                        // does nothing.
                        switch (CommandDeliveryThread.this.commandType) {
                            case 3:
                                CommandDeliveryThread.this.callback
                                        .getSession().commitChanges();
                                break;
                            case 4:
                                CommandDeliveryThread.this.controller
                                        .refreshFromDevice();
                        }

                    }

                }
                // Runs whether or not the command succeeded: it resets forced delivery and brings
                // the frame to the front with focus.
                CommandDeliveryThread.this.controller
                        .setDeliveryForced(false);
                CommandDeliveryThread.this.controller
                        .getFrame().toFront();
                CommandDeliveryThread.this.controller.getFrame()
                        .requestFocus();

                MainFrameController.syncSuppressed = false;
            }
        });
    }
}
