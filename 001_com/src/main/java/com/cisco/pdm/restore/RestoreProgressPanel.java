/*
 * Non-modal Restore Progress dialog showing a progress bar out of 1000, a log of messages and a
 * Close button that stays disabled until the restore finishes or stalls. createDialog builds the
 * panel and its dialog, startProgress starts a Swing timer and optionally submits a background
 * worker, and the restore side reports through setProgress, advanceProgress, appendMessage and
 * enableClose. These reports refresh lastUpdateTime, which each timer tick in actionPerformed
 * compares with the clock to nudge a stalled bar forward or, after two minutes of silence, enable
 * Close. Closing hides and disposes the dialog and clears RestoreConfigAction.restoring.
 */
package com.cisco.pdm.restore;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.support.DeviceContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class RestoreProgressPanel extends JPanel implements ActionListener {
    private JProgressBar progressBar;
    JDialog dialog;

    JTextArea messageArea;
    int ticks = 0;
    JLabel statusLabel = new JLabel("");
    JButton closeButton = new JButton("Close");
    /**
     * Time of the last real report; stalls are measured from it.
     */
    long lastUpdateTime = System.currentTimeMillis();
    /**
     * Time of the last automatic nudge; starting at 0 lets the first nudge happen as soon as ten
     * seconds pass without a report.
     */
    long lastNudgeTime = 0;
    /**
     * Once enableClose sets this, advanceProgress ignores calls and the next timer tick stops the
     * timer.
     */
    boolean finished = false;
    Timer timer;
    
    /**
     * Set by createDialog to the newest panel and the RestoreManager passed to it.
     */
    static RestoreProgressPanel instance;
    static RestoreManager cleaner;
    
    /**
     * With 1000 steps, each 10-step nudge is 1% and PROGRESS_LIMIT caps automatic advance at 98%.
     */
    static final int MAX_PROGRESS = 1000;
    static final int PROGRESS_LIMIT = 980;  // limit advance progress to here at most
    static final int NUDGE_DELAY_MS = 10000; // delay before visibly advancing progress
    
    
    public RestoreProgressPanel() {
        super(new BorderLayout());
        
        progressBar = new JProgressBar(0, MAX_PROGRESS);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        progressBar.setSize(400, 20);
        progressBar.setPreferredSize(new Dimension(400, 20));

        messageArea = new JTextArea(20, 60);
        messageArea.setMargin(new Insets(5,5,5,5));
        messageArea.setEditable(false);
        messageArea.append("***Do not close this panel while the restore operation is progressing.\n\n");
 
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        labelPanel.add(progressBar);

        JPanel labelPanel2 = new JPanel();
        labelPanel2.setLayout(new BorderLayout());
        labelPanel2.add(new JLabel("Progress Messages:"), BorderLayout.WEST);

        labelPanel.add(Box.createVerticalStrut(10));
        labelPanel.add(labelPanel2);
        
        labelPanel.add(Box.createVerticalStrut(10));
        add(labelPanel, BorderLayout.PAGE_START);

        add(new JScrollPane(messageArea), BorderLayout.CENTER);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        panel.add(Box.createHorizontalStrut(190), BorderLayout.EAST);
        panel.add(closeButton, BorderLayout.CENTER);
        panel.add(Box.createHorizontalStrut(190), BorderLayout.WEST);
        
        add(panel, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

        closeButton.addActionListener(this);
        closeButton.setEnabled(false);
    }
    
    /**
     * Marks the restore finished, which freezes advanceProgress and lets the user close the
     * dialog.
     */
    void enableClose() {
    	
        lastUpdateTime = System.currentTimeMillis();
        finished = true;
        
        closeButton.setEnabled(true);
    }
    
    /**
     * The text is appended on the event thread, so worker threads may call this; lastUpdateTime is
     * refreshed only when the append actually runs.
     */
    public void appendMessage(final String message) {
    	SwingUtilities.invokeLater(new Runnable() {
    		@Override
            public void run() {
                messageArea.append(message);
                lastUpdateTime = System.currentTimeMillis();
            }
    	});
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The panel listens to both the Close button and the timer, so the event source tells a
        // click from a tick.
        if (evt.getSource() instanceof JButton) {
        	if (timer != null)
                timer.stop();
            dialog.setVisible(false);
            dialog.dispose();
            RestoreConfigAction.restoring = false;
            return;
        }
        
        long nowTime = System.currentTimeMillis();
        if (!finished) {
            // check if operation timedout.
            if (nowTime - lastUpdateTime > 120000L) {
                closeButton.setEnabled(true);
                timer.stop();
            } else if (nowTime - lastUpdateTime > NUDGE_DELAY_MS
                    && nowTime - lastNudgeTime > NUDGE_DELAY_MS) {
                // advance the progress if it has been stalled for too long.
                long savedUpdateTime = lastUpdateTime;
                // advanceProgress refreshes lastUpdateTime, so the saved value is put back;
                // otherwise each nudge would count as activity and the timeout could never fire.
                // After a report at t=0, nudges come near t=10 s, 20 s and so on, each adding 1%,
                // until Close is enabled near t=120 s.
                advanceProgress(10);
                lastUpdateTime = savedUpdateTime;
                lastNudgeTime = nowTime;
            }
        } else {
            timer.stop();
        }
    }
    
    /**
     * Visibility is that of the dialog, so these overrides need dialog set, as createDialog does.
     */
    @Override
    public boolean isVisible() {
        return this.dialog.isVisible();
    }


    @Override
    public void setVisible(boolean visible) {
        this.dialog.setVisible(visible);
    }
    
    /**
     * Advance the progress bar, up to a certain limit, so that the visible progress bar stays
     * below 100%
     * @param delta
     */
    public void advanceProgress(int delta) {
        // Synchronized on the bar so concurrent reports read and write its value as one step; a
        // step that would reach the limit sets exactly 980, e.g. 975 + 10 gives 980, and later
        // calls leave it there.
        if (!finished) {
            synchronized (progressBar) {
                lastUpdateTime = System.currentTimeMillis();
                int val = progressBar.getValue() + delta;
                if (val < PROGRESS_LIMIT) {
                	progressBar.setValue(val);
                } else if (progressBar.getValue() < PROGRESS_LIMIT) {
                	progressBar.setValue(PROGRESS_LIMIT);
                }
            }
        }
    }
    
    /**
     * Sets the value directly, without the 980 cap and even after finished.
     */
    public void setProgress(int v) {
        synchronized (progressBar) {
            lastUpdateTime = System.currentTimeMillis();
            progressBar.setValue(v);
        }
    }
    
    /**
     * Start the timer that watches for stalled progress and create a worker for the callback
     */
    public WorkerTask startProgress(WorkerCallback callback) {
        // The first tick comes after 400 ms and the rest every 900 ms; the timer exists from here
        // on, which the stop calls in actionPerformed rely on.
        timer = new Timer(900, this);
        timer.setInitialDelay(400);
        timer.start();               
    
        WorkerTask worker = null;
        // With a null callback no worker is started and null is returned, leaving only the stall
        // timer running.
        if (callback != null) {
            worker = WorkerTask.submitWithData(callback, null);
        }
        
        return worker;
    }

    /**
     * Stores the RestoreManager and the new panel in the static fields, so a later call replaces
     * both.
     */
    public static RestoreProgressPanel createDialog(RestoreManager clean) {
        cleaner = clean;
        instance = new RestoreProgressPanel();
        instance.setOpaque(true); //content panes must be opaque
        instance.dialog = new JDialog(DeviceContext.getMainFrame(),
        		"Restore Progress", false);
        instance.dialog.setContentPane(instance);
        instance.dialog.setSize(560, 500);
        instance.dialog.setLocation(100, 100);
        // The dialog is non-modal, so this call returns at once with the dialog on screen.
        instance.dialog.setVisible(true);
        
        return instance;
    }
    
}
