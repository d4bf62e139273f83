package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.ui.widgets.TimedProgressBar;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * A dialog with a message, a progress bar and a detail line for one long task: a StatusDialog
 * of its own (not the shared one) over the owner's window.
 */
public class ProgressDialog extends StatusDialog {

    private static ProgressDialog shared;

    public ProgressDialog(Frame owner) {
        super(owner);
    }

    public ProgressDialog(Dialog owner) {
        super(owner);
    }

    /**
     * A new dialog over the window of the given component.
     */
    public static ProgressDialog create(Component owner) {
        Window window = findWindow(owner, TOP_OWNER);
        if (window instanceof Frame)
            return new ProgressDialog((Frame) window);
        return new ProgressDialog((Dialog) window);
    }

    /**
     * The progress dialog shared by the screens, for the window of the given component: made
     * anew when there is none yet or the window has changed.
     */
    public static ProgressDialog getInstance(Component owner) {
        Window window = findWindow(owner, TOP_OWNER);
        if (shared == null || shared.getOwner() != window)
            shared = create(owner);
        return shared;
    }

    public TimedProgressBar getIndicator() {
        return getProgressBar();
    }

    public TimedProgressBar getProgressIndicator() {
        return getProgressBar();
    }

    public void setHeader(String text) {
        setMessage(text);
    }

    public void setMessageText(String text) {
        setMessage(text);
    }

    public void setStatus(String text) {
        setDetail(text);
    }

    public void setHeaderText(String text) {
        setMessage(text);
    }

    /**
     * Shows how much of the total is done.
     */
    public void onProgress(long done, long total) {
        if (total > 0)
            getProgressBar().setPercent((int) (done * 100 / total));
    }
}
