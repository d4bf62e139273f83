/*
 * Runs the failover-history command through the shared config helper, keeps the reply text, and
 * shows it in a read-only text area inside a private dialog body that serves as the monitor view.
 * fetchData stores the reply and updateView copies it into the body, so the view always shows what
 * the last fetch returned. A single static button, shared by every instance, runs the clear
 * command. Any non-empty reply from the device is shown in a message dialog. Every action event,
 * including button clicks, is then passed on to the base monitor handler.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.help.BaseDialog;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FailoverHistoryPanel
        extends MonitorPanel
{
    /**
     * getCommand returns this; fetchData runs whatever string it is given through the same helper.
     */
    public static final String SHOW_HISTORY_COMMAND = "show failover history";
    /**
     * Static, so one button is shared by every instance. Each constructor replaces the listener,
     * and Swing gives a component one parent, so the newest body holds it.
     */
    private static JButton clearHistoryButton = new JButton("Clear History");

    /**
     * Raw reply from the last fetchData; null until the first fetch has run.
     */
    private String historyText;

    public FailoverHistoryPanel()
    {
        super(new FailoverHistoryBody());
        // Removes every listener on the shared button, including those left by earlier panels, so
        // one click runs the clear command once and only for the newest panel.
        for (ActionListener l : clearHistoryButton.getActionListeners()) {
            clearHistoryButton.removeActionListener(l);
        }
        clearHistoryButton.addActionListener(this);
    }

    @Override
    public Object getCommand()
    {
        return SHOW_HISTORY_COMMAND;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // The clear command runs first; the event still reaches the base handler below.
        if (evt.getSource().equals(clearHistoryButton)) {
            String cmd = "clear failover history";
            showCommandResult(cmd, MainFrameController.getConfigHelper().handle(cmd));
        }

        // Reached for every event, so the base class also sees clear-button clicks.
        super.actionPerformed(evt);
    }

    /**
     * Shows the device's reply to a command run from this panel (e.g. "clear failover history"),
     * when there is one; an empty reply (the usual outcome) shows nothing.
     */
    private void showCommandResult(String cmd, String result)
    {
        // Blank and null replies are skipped; a non-blank reply is trimmed and shown after the
        // command text, e.g. "clear failover history:\n<reply>".
        if (result != null && result.trim().length() > 0) {
            MessageDialogs.showMessage(this, cmd + ":\n" + result.trim(), 1);
        }
    }

    @Override
    public void updateView()
    {
        ((FailoverHistoryBody)getView()).setHistoryText(historyText);
    }

    @Override
    public void fetchData(Object obj)
            throws Exception
    {
        // obj must be a String; any other type throws ClassCastException out of this method.
        String data = (String)obj;
        historyText = MainFrameController.getConfigHelper().handle(data);
    }

    /**
     * Absolute-positioned view holding the scrolling history text and the shared clear button.
     */
    private static class FailoverHistoryBody extends BaseDialog
    {
        private JTextArea historyArea = new JTextArea();

        FailoverHistoryBody()
        {
            super("Failover History", " The Failover History data on this device");
            JScrollPane pane = new JScrollPane(historyArea);
            pane.setBounds(new Rectangle(30, 80, 600, 300));
            // The shared button is positioned and then added again each time a body is built;
            // adding it gives it a new parent, so only the most recent body shows it.
            FailoverHistoryPanel.clearHistoryButton.setBounds(new Rectangle(325, 465, 95, 23));

            historyArea.setBackground(AsdmConstants.controlColor);
            historyArea.setEnabled(true);
            historyArea.setFont(UiFonts.textFont);
            // Enabled but not editable, so users can read and select the history but cannot type
            // into it.
            historyArea.setEditable(false);
            add(pane);
            add(FailoverHistoryPanel.clearHistoryButton);
            getContent().setBounds(new Rectangle(30, 30, 500, 30));
        }

        void setHistoryText(String text) {
            historyArea.setText(text);
            // Resets the caret after each update, so the view scrolls back to the start of the new
            // text.
            historyArea.setCaretPosition(0);
        }
    }
}
