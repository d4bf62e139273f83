/*
 * Checks a syslog message ID or ID range typed into SyslogIdPanel's field before it is kept as a
 * LoggingListEntry. initialize has to run first: it copies the current list, removes the entry
 * being edited so it cannot overlap itself, sets the state and prefills the field. pdmValidate
 * parses the text, loads the message catalog behind a progress dialog if needed, checks that both
 * ends are known message IDs and that no other entry overlaps, and only then stores the range. The
 * worker callbacks load the messages and hide the progress dialog.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.settings.LoggingListEntry;

import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.Enumeration;

class SyslogIdRangeDialog
    implements Labelled, ResultListener
{
    public static final int STATE_EMPTY = 0;
    public static final int STATE_SET = 1;
    
    SyslogIdPanel panel = null;
    
    /**
     * Stays -1 until initialize sets STATE_EMPTY or STATE_SET.
     */
    int state = -1;
    LoggingListEntry originalRange = null;
    LoggingListEntry range = null;
    HashCollection rangeList = null;
    private ProgressDialog progressDialog = null;
    
    public SyslogIdRangeDialog(SyslogIdPanel panel)
    {
        this.panel = panel;
    }
    
    public void initialize(String heading, HashCollection currentList,
        LoggingListEntry currentEntry)
    {
        // Working on a clone means removing the edited entry leaves the caller's list unchanged.
        rangeList = (HashCollection)currentList.clone();
        if (currentEntry == null)
        {
            state = STATE_EMPTY;
            originalRange = null;
            panel.messageIdsField.setText("");
        }
        else
        {
            rangeList.removeObject(currentEntry);
            state = STATE_SET;
            originalRange = currentEntry;
            panel.messageIdsField.setText(originalRange.getRangeText());
        }
        // A fresh entry each time, filled only by a successful pdmValidate, so isModified compares
        // the original with the newly validated range.
        range = new LoggingListEntry(heading);
    }
    
    public int getState()
    {
        return state;
    }
    
    public boolean isModified()
    {
        // A new entry always counts as modified; an edited one counts only when the validated
        // range is not equal to the original.
        return (originalRange == null || !originalRange.equals(range));
    }

    public LoggingListEntry getRange()
    {
        return range;
    }
    
    public boolean pdmValidate()
    {
        // Parse the specified ID or ID range
        String messageIDs = panel.messageIdsField.getText().trim();
        // parseRange fills index 0 with the start ID and index 1 with the end; a single ID such as
        // 101001 gives the same value in both.
        int minID[]=new int[2];
        if (!LoggingListEntry.parseRange(messageIDs,minID))
        {
            PromptDialog.displayMessage(this,
                "Message ID string is invalid.  Use hyphen to specify a " +
                "range of syslog IDs, for example, 101001-101010.",
                2);
            panel.messageIdsField.selectAll();
            panel.messageIdsField.requestFocus();
            return false;
        }
        
        // If we haven't validated the syslog ID's yet (which might take a
        // bit of time), do so now and display a progress bar meanwhile:		
        if (!AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().isMessagesLoaded())
        {
            showValidatingProgress();
        }
        
        // A null message means the ID is unknown; the start is checked first and the end only when
        // it differs.
        if (AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(
            String.valueOf(minID[0])) == null)
        {
            PromptDialog.displayMessage(this, MessageFormat.format(
                "Message ID {0} is not a valid Syslog ID.",
                new String[] { String.valueOf(minID[0]) }),
                2);
            panel.messageIdsField.selectAll();
            panel.messageIdsField.requestFocus();
            return false;
        }
        
        if (minID[0] != minID[1])
        {
            if (AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(
                String.valueOf(minID[1])) == null)
            {
                PromptDialog.displayMessage(this, MessageFormat.format(
                    "Message ID {0} is not a valid Syslog ID.",
                    new String[] { String.valueOf(minID[1]) }),
                    2);
                panel.messageIdsField.selectAll();
                panel.messageIdsField.requestFocus();
                return false;
            }
        }
        
        // Verify no overlap with existing entries
        Enumeration e = rangeList.valueEnumerator();
        while (e.hasMoreElements())
        {
            LoggingListEntry entry = (LoggingListEntry)e.nextElement();
            if (entry.overlaps(minID[0], minID[1]))
            {
                PromptDialog.displayMessage(this,
                    "Message ID range overlaps an existing entry.",
                    2);
                panel.messageIdsField.selectAll();
                panel.messageIdsField.requestFocus();
                return false;
            }
        }
        
        // Seems to be OK 
        range.setSeverityRange(minID[0], minID[1]);		
        // The range is written only after every check passes, so a failed validation leaves it as
        // it was.
        return true;
    }
    
    private void showValidatingProgress()
    {
        // The dialog is kept in a field so onStateChanged can hide it when the worker finishes.
        progressDialog = ProgressDialog.forContainer(panel);
        progressDialog.progressBar.setIndeterminate(true);
        progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressDialog.setPhaseText("");
        progressDialog.setStatusText("Please wait while " + 
            FirewallUtils.getProductName() + " validates the syslog IDs.");
        // This object is submitted as the ResultListener, so its onResult does the loading and
        // onStateChanged hides the dialog.
        WorkerThread.submit(this);
        progressDialog.setVisible(true);
    }
    
    public boolean pdmCancel()
    {
        return true;
    }
        
    public String pdmGetHelpURL()
    {
        return "ae_syslog_message_id_filter";
    }
    
    // ResultListener interface  
    public void onResult(Object result)
    {
        // Load the syslog IDs used for validation
        AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().loadMessages(AppContext.getCommandHandler());
    }
    
    public void onStateChanged(boolean starting, boolean completed)
    {
        // Called on any worker state change; it resets the panel cursor and hides the progress
        // dialog created by showValidatingProgress.
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        progressDialog.setVisible(false);
    }
}
