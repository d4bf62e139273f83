/*
 * Shows a non-modal dialog with a progress bar out of 1000, a read-only message log and a Close
 * button. The Close button stays disabled until the backup is marked complete or the log has been
 * idle for two minutes. Callers create the panel through showProgressDialog, then call execute to
 * start a Swing timer and submit the worker callback. While work runs, advanceProgress,
 * updateProgress and appendMessage each refresh lastActivityTime, which every timer tick checks to
 * nudge the bar or give up. markComplete fills the bar and enables Close, which disposes the
 * dialog and hands back to the owning BackupManager.
 */
package com.cisco.pdm.backup;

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

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.support.DeviceContext;

public class BackupProgressPanel extends JPanel implements ActionListener
{

    JProgressBar progressBar;
    JDialog dialog;
    JTextArea messageArea;
    int counter = 0;
    JLabel statusLabel = new JLabel("");
    JButton closeButton = new JButton("Close");
    /**
     * Time of the last progress change, message or completion; the timer compares it with the
     * current time to decide whether work has stalled.
     */
    long lastActivityTime = System.currentTimeMillis();
    /**
     * When the timer last nudged the bar; it starts at zero so the first idle nudge is not held
     * back.
     */
    long lastNudgeTime = 0;
    /**
     * Set only by markComplete; once true, advanceProgress ignores calls and the next timer tick
     * stops the timer.
     */
    boolean finished = false;
    javax.swing.Timer timer;
    /**
     * Static, so only the most recently shown panel and its owner are kept; each
     * showProgressDialog call replaces both.
     */
    static BackupProgressPanel instance;
    static BackupManager owner;
    static final int MAX_PROGRESS = 1000;
    /**
     * advanceProgress stops at 990 so the bar never reads full until markComplete sets 1000.
     */
    static final int CAP_PROGRESS = 990;
    static final int IDLE_WARNING_MILLIS = 10000;

   public BackupProgressPanel()
   {
      super(new BorderLayout());
      progressBar = new JProgressBar(0, MAX_PROGRESS);
      progressBar.setValue(0);
      progressBar.setStringPainted(true);
      progressBar.setSize(400, 20);
      progressBar.setPreferredSize(new Dimension(400, 20));
      messageArea = new JTextArea(20, 60);
      messageArea.setMargin(new Insets(5,5,5,5));
      messageArea.setEditable(false);

      JPanel topPanel = new JPanel();
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
      topPanel.add(progressBar);
      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new BorderLayout());
      labelPanel.add(new JLabel("Progress Messages:"), BorderLayout.WEST);
      topPanel.add(Box.createVerticalStrut(10));
      topPanel.add(labelPanel);
      topPanel.add(Box.createVerticalStrut(10));

      add(topPanel, BorderLayout.PAGE_START);
      add(new JScrollPane(messageArea), BorderLayout.CENTER);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());
      buttonPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
      buttonPanel.add(Box.createHorizontalStrut(190), BorderLayout.EAST);
      buttonPanel.add(closeButton, BorderLayout.CENTER);
      buttonPanel.add(Box.createHorizontalStrut(190), BorderLayout.WEST);
      add(buttonPanel, BorderLayout.SOUTH);
      this.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
      closeButton.addActionListener(this);
      closeButton.setEnabled(false);
   }

   void markComplete()
   {
       lastActivityTime = System.currentTimeMillis();
       finished = true;
       closeButton.setEnabled(true);
       progressBar.setValue(MAX_PROGRESS);
       progressBar.repaint();
   }

   /**
    * Append a message
    */
   public void appendMessage(final String msg)
   {
       // The append runs on the event dispatch thread, so worker threads never touch the text area
       // directly; lastActivityTime is set only once the text is actually added.
       SwingUtilities.invokeLater(new Runnable() {
           @Override
           public void run() {
               messageArea.append(msg);
               lastActivityTime = System.currentTimeMillis();
           }
       });
   }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Anything but the Close button is a timer tick, since the panel registers itself only
        // with those two sources.
        if (!(evt.getSource() instanceof JButton))
        {
            long currentTimeMillis = System.currentTimeMillis();
            if (!finished)
            {
               // After 120 s with no activity, Close is enabled anyway and the timer stops, so the
               // dialog can still be dismissed.
               if (currentTimeMillis - lastActivityTime > 120000)
               {
                  closeButton.setEnabled(true);
                  timer.stop();
               }
               else if (currentTimeMillis - lastActivityTime > IDLE_WARNING_MILLIS
                        && currentTimeMillis - lastNudgeTime > IDLE_WARNING_MILLIS)
               {
                  // advanceProgress resets lastActivityTime, so it is put back afterwards;
                  // lastNudgeTime keeps this nudge to about once per 10 s of idleness.
                  long idleSince = lastActivityTime;
                  advanceProgress(1);
                  lastActivityTime = idleSince;
                  lastNudgeTime = currentTimeMillis;
               }
            }
            else
            {
               timer.stop();
            }
        }
        else
        {
           // timer is null if execute was never called.
           if (timer != null)
           {
              timer.stop();
           }
           dialog.setVisible(false);
           dialog.dispose();
           owner.showWindow();
        }
    }

    @Override
    public boolean isVisible()
    {
        // dialog is assigned only in showProgressDialog, so isVisible and setVisible need that
        // call to have happened first.
        return dialog.isVisible();
    }
    @Override
    public void setVisible(boolean val)
    {
        dialog.setVisible(val);
    }

    public void advanceProgress(int val)
    {
        if (!finished)
        {
           // Locks on the bar so two concurrent calls cannot both read the same value and lose an
           // increment.
           synchronized(progressBar)
           {
              lastActivityTime = System.currentTimeMillis();
              int newVal = progressBar.getValue() + val;
              // Example: a value of 985 advanced by 10 gives 995, which is held at 990.
              if (newVal < CAP_PROGRESS)
                 progressBar.setValue(newVal);
              else
                 progressBar.setValue(CAP_PROGRESS);
           }
        }
    }

    /**
     * Sets an absolute value and only moves forward; unlike advanceProgress, it does not check
     * finished or apply the 990 cap.
     */
    public void updateProgress(int val)
    {
        if (val > progressBar.getValue())
        {
           lastActivityTime = System.currentTimeMillis();
           progressBar.setValue(val);
        }
    }

    public WorkerTask execute(WorkerCallback wc)
    {
        // Ticks every 900 ms after a first delay of 400 ms, driving the idle checks in
        // actionPerformed.
        timer = new javax.swing.Timer(900, this);
        timer.setInitialDelay(400);
        timer.start();

        return WorkerTask.submitWithData(wc, null);
    }

    public static BackupProgressPanel showProgressDialog(BackupManager mgr)
    {
        owner = mgr;
        instance = new BackupProgressPanel();
        instance.setOpaque(true);
        // Non-modal, so the main frame stays usable while the backup runs.
        instance.dialog = new JDialog(DeviceContext.getMainFrame(), "Backup Progress", false);
        instance.dialog.setContentPane(instance);
        instance.dialog.setSize(560, 500);
        instance.dialog.setLocation(100, 100);
        instance.dialog.setVisible(true);
        return instance;
    }

}
