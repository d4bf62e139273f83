package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Shows the output of "show ssh sessions" as a table and lets the user disconnect the selected
 * session. onResult parses the output into sessions, and doAction copies new rows into the table.
 */
public class SshSessionsPanel extends SelectionPreservingCommand
    implements ActionListener, ItemListener
{
    private SshSessionsPanel2 view;

    // Code versions of the column text.
    public final int COL_SESSION_ID = 0;
    public final int COL_USER_NAME = 1;
    public final int COL_REMOTE_ADDRESS = 2;
    public final int COL_ACCESS_TYPE = 3;
    public final int COL_CONNECTED_TIME = 4;
    public final int COL_BYTES_IN = 5;
    public final int COL_BYTES_OUT = 6;
    public final int COL_DURATION = 7;
    /**
     * Holds the raw session ID from the first word of the line. disconnectSession reads it back
     * from this column to build "ssh disconnect <id>".
     */
    public final int COL_DISCONNECT_KEY = 8;

    public static final String DISCONNECT_WARNING =
      "You are about to disconnect a user from their secure shell session.  Any changes in progress will be lost.  Are you sure you want to do this?";

    /**
     * Rebuilt by every onResult. doAction only appends the entries past the table's current row
     * count.
     */
    private Vector sessions = new Vector();
    public static final String SHOW_SESSIONS_COMMAND = "show ssh sessions";

    public SshSessionsPanel()
    {
        super(new SshSessionsPanel2());
        view = (SshSessionsPanel2) super.view;

        view.getTable().addItemListener(this);
        view.getDisconnectButton().addActionListener(this);
    }

    public void onResult(Object arg) throws Exception
    {
        String command = (String) arg;

        // Run the command.
        String output = AppContext.getDevice().executeCommand(command);

        // A failed authorization check returns before the sessions vector is cleared, so the last
        // parsed rows stay in place.
        if (!checkAuthorization(command, output))
            return;

        int retryCount = 0;
        if (output.startsWith("https://"))
            return;

        // Clear the status message.
        StatusBar.advanceProgress(3);

        // Read the results, building the table row by row.
        StringTokenizer lines = new StringTokenizer(output, "\n");

        // Set up transient variables.
        String sessionId = "";
        String sessionNumber = "";
        String accessType = "";
        String connectedTime = "";
        String bytesIn = "";
        String bytesOut = "";
        String duration = "";
        String remoteAddress = "";
        String userName = "";

        // Cleared before parsing so that rows from the previous run are not shown again.
        sessions.removeAllElements();

        while (!isCancelled() && lines.hasMoreTokens())
        {
            // Update the display periodically, and for each of the first rows.
            if (sessions.size() % 30 == 0 || sessions.size() < 30)
                runOnEventThread();

            // Get the next line of data.
            String segment = lines.nextToken();

            // Check for an error!
            if (segment.startsWith("Another session "))
            {
                // Give up after three retries.
                if (retryCount >= 3)
                {
                    // Reached on the fourth "Another session" reply, after three retries spaced
                    // three seconds apart.
                    String msg = FirewallUtils.getProductName() + " is temporarily unable to contact the " + FirewallUtils.getPlatformName();
                    PromptDialog.displayMessage(
                        CliContext.getFrame(), msg, 3);
                    return;
                }

                // Wait 3 seconds.
                Thread.sleep(3*1000);
                retryCount++;

                // Go back to the device for another try.
                output = FirewallConfig.getCurrentFirewall().executeCommand(command);
                // Parsing restarts from the first line of the new output. Sessions already added
                // from the earlier output are kept.
                lines = new StringTokenizer(output, "\n");
                continue;
            }

            // Get the next word from the line we read.
            StringTokenizer words = new StringTokenizer(segment);
            if (!words.hasMoreTokens())
            {
                continue;
            }

            String firstWord = words.nextToken();

            // Try to convert firstWord to an integer, just to make sure this
            // is a valid line.  The first column in the output is the session
            // ID, which must be an integer.  Other lines will be ignored.
            try
            {
                // Used only to check the line. Lines whose first word is not an integer, such as
                // headers, are skipped.
                int sesId = Integer.parseInt(firstWord.trim());
                sessionId = firstWord;
            }
            catch (NumberFormatException nfe)
            {
                continue;
            }

            // Get remaining fields on this line.
            sessionNumber = words.nextToken();
            accessType = words.nextToken();
            String direction = words.nextToken();
            connectedTime = words.nextToken();
            String bytes = words.nextToken();
            remoteAddress = words.nextToken();
            userName = words.nextToken();

            // An IN line stores its byte count as bytesOut. It must be followed by a line starting
            // with "OUT" whose next two words become bytesIn and duration.
            if (direction.compareTo("IN") == 0)
            {
                bytesOut = bytes;

                // Read another line.  If there isn't any more data,
                // something is wrong, so stop.
                if (!lines.hasMoreTokens())
                {
                    // A session line with no OUT line after it ends the parse. Rows added so far
                    // are kept.
                    return;
                }

                // Get the next line of data.
                String outLine = lines.nextToken();

                // Read the data on the OUT line.
                StringTokenizer outWords = new StringTokenizer(outLine);
                if (!outWords.hasMoreTokens())
                {
                    // A blank line after an IN line drops that session and moves on.
                    continue;
                }

                String out = outWords.nextToken();
                if (out.compareTo("OUT") != 0)
                {
                    // Any other first word on the follow-up line stops parsing, with a debug log.
                    CliContext.logDebug("SSHSession",
                                        "Unexpected token in show command output: " +
                                        out, 2);
                    return;
                }

                // Get the OUT-side fields.
                bytesIn = outWords.nextToken();
                duration = outWords.nextToken();
            }
            else
            {
                // Use what we have as the initial values, blank for the rest.
                bytesIn = connectedTime;
                bytesOut = "";
                duration = "";
            }

            SshSessionEntry session = new SshSessionEntry(
              sessionId, sessionNumber, accessType, connectedTime,
              bytesIn, bytesOut, duration, remoteAddress, userName);

            sessions.addElement(session);
        }
    }

    /**
     * Writes only rows from the table's current row count up to the session count. For example, 30
     * rows shown and 45 sessions writes rows 30 to 44. Rows already shown are not rewritten.
     */
    public void doAction()
    {
        view.getTable().setUpdatesSuspended(true);

        int start = view.getTable().getRowCount();
        int size = sessions.size();

        for (int i = start; i < size; i++)
        {
            SshSessionEntry session = (SshSessionEntry) sessions.elementAt(i);

            // The session number goes in the ID column. The raw session ID goes only in the
            // disconnect column.
            view.setCellValue(i, COL_SESSION_ID, session.sessionNumber);
            view.setCellValue(i, COL_ACCESS_TYPE, session.accessType);
            view.setCellValue(i, COL_CONNECTED_TIME, session.connectedTime);
            view.setCellValue(i, COL_BYTES_IN, session.bytesIn);
            view.setCellValue(i, COL_BYTES_OUT, session.bytesOut);
            view.setCellValue(i, COL_DURATION, session.duration);
            view.setCellValue(i, COL_REMOTE_ADDRESS, session.remoteAddress);
            view.setCellValue(i, COL_USER_NAME, session.userName);

            // Set up the text for the disconnect field.

            view.setCellValue(i, COL_DISCONNECT_KEY, session.sessionId);
        }

        view.getTable().setUpdatesSuspended(false);
    }

    public void itemStateChanged(ItemEvent event)
    {
        // Disconnect is only possible with a selected row.
        view.getDisconnectButton().setEnabled(view.getTable().getSelectedRow() >= 0);
    }

    /**
     * Does nothing without a selected row, or when the confirm dialog returns anything but 1.
     */
    public void disconnectSession()
    {
        // Find the given row.

        int row = view.getTable().getSelectedRow();
        if (row < 0)
            return;

        // Bring up a confirm prompt.

        int yesOrNo = FrameDialog.showLevelMessage(
            view,
            "Disconnect Secure Shell Session",
            DISCONNECT_WARNING,
            1);
        if (yesOrNo != FrameDialog.RESULT_OK)
            return;

        // Read the disconnect value for the row, and then construct the
        // disconnect command.

        String disconnectKey =
          view.getTable().getCellText(row, COL_DISCONNECT_KEY);

        // The key comes from the table cell, not the sessions vector, so it matches what the user
        // sees.
        String command = "ssh disconnect " + disconnectKey;
        FirewallConfig device = FirewallConfig.getCurrentFirewall();
        String result = device.executeCommand(command);

        // Check for proper authorization.

        checkAuthorization(command, result);
    }

    /**
     * The disconnect runs before the superclass handles the same event.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == view.getDisconnectButton())
            disconnectSession();

        super.actionPerformed(event);
    }

    public Object buildRequest()
    {
        return SHOW_SESSIONS_COMMAND;
    }

    // Class used to represent the contents of a row.
    class SshSessionEntry
    {
        public String sessionId;
        public String sessionNumber;
        public String accessType;
        public String connectedTime;
        public String bytesIn;
        public String bytesOut;
        public String duration;
        public String remoteAddress;
        public String userName;

        public SshSessionEntry(String sessionId,
                               String sessionNumber,
                               String accessType,
                               String connectedTime,
                               String bytesIn,
                               String bytesOut,
                               String duration,
                               String remoteAddress,
                               String userName)
        {
            this.sessionId = sessionId;
            this.sessionNumber = sessionNumber;
            this.accessType = accessType;
            this.connectedTime = connectedTime;
            this.bytesIn = bytesIn;
            this.bytesOut = bytesOut;
            this.duration = duration;
            this.remoteAddress = remoteAddress;
            this.userName = userName;
        }
    }
}
