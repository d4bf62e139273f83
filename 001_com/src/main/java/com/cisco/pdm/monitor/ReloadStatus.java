/*
 * Shows the device's reload status in a panel and lets the user refresh it, force an immediate
 * reload, or exit. Refresh runs "show reload" on a WorkerTask, and onComplete appends the reply
 * with a timestamp. As a Poller listener, setIndex appends notifications, and a "SHUTDOWN NOW"
 * notice switches the panel into exit mode. The panel, the dialog and the poller are static, so
 * they are shared by every instance. register must run before any path that calls notifier.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ReloadPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

public class ReloadStatus implements ActionListener, MetricSource, WorkerCallback {
    public static String showCommand = "show reload";
    public static String reloadCommand = "reload quick noconfirm";

    public static final String reloadTitle = "Reload Status";
    /**
     * The constructor overwrites this static field, so the panel from the most recently
     * constructed instance is the one every instance uses.
     */
    private static ReloadNoticePanel panel;
    /**
     * The status dialog is created lazily in showStatusWindow and rebuilt when the default owner
     * window changes.
     */
    private static TitledDialog statusFrame = null;
    private static Poller notifier;
    /**
     * When set, Poller notifications are not appended.
     */
    private boolean suppressNotify;
    private boolean autoPopup = false;
    /**
     * Timestamps use a short date and a medium time in the default locale.
     */
    private DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
        DateFormat.MEDIUM);

    /* Lifecycle */
    public ReloadStatus(ReloadNoticePanel panel) {
        // Each construction clears the log and adds this instance as a listener on all three
        // buttons.
        this.panel = panel;

        this.panel.textArea.setText("");

        this.panel.closeButton.addActionListener(this);
        this.panel.refreshButton.addActionListener(this);
        this.panel.forceReloadButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if ( source == panel.closeButton ) {
            // The Close button has two roles, chosen by its label. "Close" only hides the dialog.
            // After a shutdown notice changes the label, the same button suspends the poller and
            // exits the application.
            if ( panel.closeButton.getText().equals("Close") ) {
                statusFrame.setVisible(false);
            } else {
                notifier.suspend();
                MainFrameController.instance.exitApplication();
            }
        } else if ( source == panel.refreshButton ) {
            runReload();
        } else if ( source == panel.forceReloadButton ) {
            confirmReload();
        }
    }

    public void setButtonsEnabled(boolean state) {
        panel.refreshButton.setEnabled(state);
        panel.forceReloadButton.setEnabled(state);
    }

    public void runReload() {
        // A wait cursor is shown and refresh is disabled until onComplete. Both are restored only
        // when the task was not interrupted.
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        panel.refreshButton.setEnabled(false);

        // Clearing lastResult first means a failed or interrupted fetch appends nothing in
        // onComplete.
        lastResult = null;
        WorkerTask.submitWithData(this, null);
    }

    public void confirmReload() {
        String msg = "";
        // When ReloadPanel.selectedUnit is the empty-string literal, the question names no unit.
        // Otherwise the unit is included.
        if (ReloadPanel.selectedUnit == "")
            msg = "Are you sure you want to reload immediately and exit " + AsdmDeviceUtils.getProductName()
                + "?";
        else
            msg = "Are you sure you want to reload " + ReloadPanel.selectedUnit
                + " immediately and exit " + AsdmDeviceUtils.getProductName() + "?";
        int action = FrameDialog.showConfirm(panel, "Confirm Forced Immediate Reload", msg,
            1, "Yes", "No", null, null, null);
        // Only an OK result sends the reload. The poller is then suspended before exiting so that
        // it stops polling before the application exits.
        if ( action == FrameDialog.RESULT_OK ) {
            MainFrameController.getConfigHelper().executeFull(null, reloadCommand, true, null, null,
                false, false);
            notifier.suspend();
            MainFrameController.instance.exitApplication();
        }
    }

    protected void appendNotification(String msg) {
        // Appends and clears lock the text area so that entries from the poller, the worker
        // callback and clearLog do not interleave.
        synchronized (panel.textArea) {
            panel.textArea.append("\n\nNotification ("+timeFormat.format(new Date())+ "):\n"
                + msg);
        }

        boolean shutdown = false;
        if ( msg.indexOf("SHUTDOWN NOW") >= 0 ) {
            panel.closeButton.setText("Exit " + AsdmDeviceUtils.getProductName());
            panel.refreshButton.setEnabled(false);
            panel.forceReloadButton.setEnabled(false);
            shutdown = true;
        }
        // The window opens only when the user has not checked "don't show" and autoPopup is false.
        // A shutdown notice opens it regardless of both.
        if ( (!panel.dontShowCheckBox.isSelected() && !autoPopup) || shutdown ) {
            showStatusWindow();
        }
    }

    public void showStatusWindow() {
        // The dialog is created and shown on the Swing event thread, because notifications can
        // arrive from other threads.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if ( (statusFrame == null) || !statusFrame.isVisible() ) {

                    Window w = TitledDialog
                        .getDefaultWindow(1);
                    // An existing dialog is reused unless its owner is no longer the current
                    // default window.
                    if ( statusFrame == null || statusFrame.getOwner() != w ) {
                        statusFrame = (w instanceof Frame) ? new TitledDialog((Frame) w,
                            reloadTitle) : new TitledDialog((Dialog) w, reloadTitle);
                        statusFrame.getContentPane().add(panel);
                        statusFrame.setResizable(false);
                        // The dialog adds 10 pixels of width and 35 of height to the panel. For
                        // example, a 500 by 300 panel gives a 510 by 335 dialog.
                        statusFrame.setSize(panel.getSize().width + 10,
                            panel.getSize().height + 35);
                    }
                    statusFrame.setVisible(true);
                }
            }
        });
    }

    public void clearLog() {
        synchronized (panel.textArea) {
            panel.textArea.setText("");
        }
    }

    public void setAutoPopup(boolean state) {
        autoPopup = state;
    }

    public boolean getAutoPopup() {
        return autoPopup;
    }

    /*
     * ************************************************************ MetricSource Interface
     * ************************************************************
     */
    public String getListenerName() {
        return reloadTitle;
    }

    public void setIndex(int index) {
        // Only KIND_TEN events produce a notification, and the text appended is what
        // MetricRegistry.getHostname returns.
        if ( index == Poller.KIND_TEN && !suppressNotify ) {
            appendNotification(MetricRegistry.getHostname());
        }
    }

    /*
     * ************************************************************ WorkerCallback Methods
     * ************************************************************
     */
    private String lastResult;

    public void doWork(Object cookie) throws Exception {
        // This runs on the worker. It only stores the reply, and onComplete appends it to the log.
        lastResult = MainFrameController.getConfigHelper().handle(showCommand);
    }

    public void onComplete(boolean err, boolean interrupted) {
        if ( lastResult != null ) {
            synchronized (panel.textArea) {
                panel.textArea.append("\n\nReload Status ("+timeFormat.format(new Date())+ "):\n"
                    + lastResult);
            }
        }
        if ( !interrupted ) {
            panel.refreshButton.setEnabled(true);
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void setSuppressNotify(boolean state) {
        suppressNotify = state;
    }

    public boolean getSuppressNotify() {
        return suppressNotify;
    }

    public void register() {
        // The shared Poller is fetched here and kept in the static notifier field used by suspend
        // and unregister.
        notifier = Poller.peekInstance();
        notifier.addListener(this);
    }

    public void unregister() {
        notifier.removeListener(this);
    }
}
