/*
 * Shows a modal status dialog with an icon, a message, a progress bar and a phase label, while a
 * device configuration loads. forContainer keeps one static instance and replaces it when a
 * different owner window is asked for. updateProgress, the ProgressCallback entry point, moves
 * itself to the event thread, then maps a stage and an item number to a percentage and a phase
 * text. The percentages come from one of three stage tables, chosen by the detailed and extended
 * flags. Hiding the dialog fills the bar, then resets the bar and the labels so the instance can
 * be reused.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ProgressBar;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.ProgressCallback;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

public class ProgressDialog extends ModalDialog implements ProgressCallback {
    /**
     * Default status text, put back each time the dialog is hidden.
     */
    private static final String loadingMessage = "Please wait while " + FirewallUtils.getProductName() + " is loading the current configuration from your device.";

    private final ImagePanel iconPanel = new ImagePanel(PDMImages.import16);
    private AlignedLabel statusField;
    private Label phaseLabel;
    private static ProgressDialog instance;
    /**
     * Makes addNotify add the insets only once, even if the native peer is created again.
     */
    boolean sizeAdjusted = false;
    ProgressBar progressBar = new ProgressBar(true, 100, 0);
    boolean detailed = true;
    boolean extended = false;

    /**
     * Start of the current phase, used only for debug timing in updateProgress.
     */
    private long phaseStartTime = 0L;

    private ProgressDialog(Frame owner) {
        super(owner);
        initComponents();
    }

    private ProgressDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    /**
     * Reuses the cached instance only when its owner is the same window. An owner that is not a
     * Frame is cast to Dialog, so findWindow must return one of the two.
     */
    public static ProgressDialog forContainer(Container container) {
        Window owner = findWindow(container, 1);

        if (instance == null || instance.getOwner() != owner) {
            if (owner instanceof Frame) {
                instance = new ProgressDialog((Frame) owner);
            } else {
                instance = new ProgressDialog((Dialog) owner);
            }
        }

        return instance;
    }

    protected void initComponents() {
        setModal(true);
        setTitle("Status");

        // Components use absolute bounds in the 500x200 area; addNotify later moves them inside
        // the window insets.
        setLayout(null);

        setSize(500, 200);

        setResizable(false);

        // Image Field
        add(iconPanel);
        iconPanel.setBounds(24, 32, 32, 32);

        // Status message
        statusField = new AlignedLabel(loadingMessage);
        add(statusField);
        statusField.setBounds(100, 32, 380, 50);

        // Phase
        phaseLabel = new Label();
        add(phaseLabel);
        phaseLabel.setBounds(100, 130, 380, 40);

        // Progress Bar
        add(progressBar);
        progressBar.setBounds(150, 90, 200, 25);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                progressBar.startAnimation();
            }
        });

        phaseStartTime = System.currentTimeMillis();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setDetailFlags(boolean detailed, boolean extended) {
        this.detailed = detailed;
        this.extended = extended;
    }

    /**
     * The size is read before super.addNotify, because the insets are only known once the peer
     * exists. For example, insets of 30 at the top and 4 elsewhere make a 500x200 dialog 508x234,
     * and move the icon from (24,32) to (28,62).
     */
    public void addNotify() {
        Dimension size = getSize();

        super.addNotify();

        if (sizeAdjusted) {
            return;
        }

        Insets insets = getInsets();

        // Grow the window by its insets and shift the components inside them
        setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height);

        Component c[] = getComponents();

        for (int i = 0; i < c.length; i++) {
            Point location = c[i].getLocation();
            location.translate(insets.left, insets.top);
            c[i].setLocation(location);
        }

        sizeAdjusted = true;
    }

    /**
     * On hide the bar is set to 100 first. Off the event thread that update is queued and the
     * caller sleeps one second so the full bar can be drawn before the dialog goes away. After
     * hiding, the bar and labels are reset for the next use.
     */
    public void setVisible(boolean show) {
        if (!show) {
            Runnable completeTask = new Runnable() {
                public void run() {
                    progressBar.setValue(100);
                }
            };

            if (SwingUtilities.isEventDispatchThread()) {

                progressBar.setValue(100);
            } else {

                SwingUtilities.invokeLater(completeTask);

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            progressBar.startAnimation();
        }

        super.setVisible(show);

        if (!show) {
            progressBar.setValue(0);
            progressBar.stopAnimation();
            progressBar.setIndeterminate(false);
            setStatusText(loadingMessage);
            setPhaseText("");
        }
    }

    public static void closeStatus() {
        // Uses the static instance, which is null until forContainer has been called.
        instance.dispose();
    }

    protected void onReset() {
    }

    /**
     * Calls from other threads re-queue themselves on the event thread and return at once; the
     * method always returns true.
     */
    public final boolean updateProgress(final int stage, final int item) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateProgress(stage, item);
                }
            });
            return true;
        }

        int percent = computePercent(stage, item);
        int nextPercent = getNextStepPercent(stage, item);
        progressBar.setValueAnimated(percent, nextPercent);

        String phase = getPhaseText(stage, item);

        // The label still holds the previous phase here, because setPhaseText runs below, so the
        // logged time belongs to the phase that just ended.
        if (CliContext.isDebugEnabled()) {
            CliContext.logDebugLine("$$$ Loading Config: Phase '" + this.phaseLabel.getText() + "' completed in " + (System.currentTimeMillis() - phaseStartTime) + " milliseconds.");
            phaseStartTime = System.currentTimeMillis();
        }

        setPhaseText(phase);

        StatusBar.setStatusMessage(phase);

        return true;
    }

    public boolean abortProgress(String message) {
        // Aborting is never refused and the message is ignored.
        return true;
    }

    /**
     * Stages outside 1 to 14 give 0, and the table must have entries up to index 14. In detailed
     * mode, stage 6 moves forward by item fifths of the gap to stage 7, with the division done
     * first. For example, 40 and 60 give 20/5 = 4, so item 3 gives 52.
     */
    private int computePercent(int stage, int item) {
        int pct = 0;
        int nextPct = 0;
        int tabPct = 0;
        int[] pctTable = null;
        if (stage >= 1 && stage <= 14) {
            pctTable = getStepTable();
            pct = pctTable[stage];
        }

        // Compute detailed percentage
        int newPct = pct;
        if (detailed && stage == 6) {
            if (item >= 1 && stage != 14) {
                newPct += (pctTable[stage + 1] - pct) / 5 * item;
            }
        }

        return newPct;
    }

    /**
     * Non-extended mode always uses the fast table, whatever the detailed flag is.
     */
    private int[] getStepTable() {
        if (detailed && extended) {
            return STAGE_PERCENTS;
        } else if (extended) {
            return STAGE_PERCENTS_SLOW;
        } else {
            return STAGE_PERCENTS_FAST;
        }

    }

    /**
     * Gives the percentage of the following stage for stages 1 to 13. Stage 14, an out-of-range
     * stage or a failed lookup gives 0.
     */
    private int getNextStepPercent(int stage, int item) {
        int nextPct = 0;
        int[] pctTable = null;
        if (stage >= 1 && stage < 14) {
            pctTable = getStepTable();
            try {
                nextPct = pctTable[stage + 1];
            } catch (Exception e) {
            }
        }

        return nextPct;
    }

    /**
     * Stage 6 with items 1 to 5 appends the matching tab suffix to the stage message.
     */
    private String getPhaseText(int stage, int item) {
        String phaseText = "";
        if (stage >= 1 && stage <= 14) {
            phaseText = STAGE_MESSAGES[stage];
        }

        if (stage == 6 && item >= 1 && item <= 5) {
            phaseText += TAB_SUFFIXES[item];
        }

        return phaseText;
    }

    public void setPhaseText(String phaseText) {
        phaseLabel.setText(phaseText);
    }

    public void setStatusText(String statusText) {
        try {
            // A vetoed text change is ignored, so the old status text stays.
            statusField.setText(statusText);
        } catch (java.beans.PropertyVetoException pve) {
        }
    }
}
