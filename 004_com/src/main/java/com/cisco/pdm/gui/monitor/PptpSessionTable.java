/*
 * Runs a PPTP session query through the panel's data source, parses the multi-line reply into
 * PptpSession records kept in sessions, and writes them into the panel's session table. fillTable
 * clears the table, calls parseSessions and copies record i into row i. getSelectedCallId and
 * getSelectedUser rely on that row-to-record match to map a selected row back to its record.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.StringTokenizer;
import java.util.Vector;

/**
* Presentation for the PPTP session table.
*/
public class PptpSessionTable
{

    /**
     * Replaced by a new Vector on each parseSessions call that gets past the prefix check;
     * otherwise the previous records stay.
     */
    Vector sessions = new Vector();

    /**
     * Fill the PPTP session table. Called during refresh.
     * @param panel The key data to use is stored in this panel.
     */
    public void fillTable(PptpSessionsPanel panel)
    {
        panel.sessionTable.clear();
        parseSessions(panel);
        // The row count is set from the freshly parsed list, so rows from an earlier, longer list
        // are not kept.
        panel.sessionTable.setRowCount(sessions.size());
        int column = 0;
        for(int i = 0; i < sessions.size(); i++)
        {
            PptpSession session = (PptpSession)sessions.elementAt(i);
            // Column order is time, remote address, call id, session number, address, bytes sent,
            // packets sent, bytes received; column goes back to 0 after each row.
            panel.sessionTable.setCell(i, column++, session.time);
            panel.sessionTable.setCell(i, column++, session.remoteAddress);
            panel.sessionTable.setCell(i, column++, session.callId);
            panel.sessionTable.setCell(i, column++, session.sessionNum);
            panel.sessionTable.setCell(i, column++, session.address);
            panel.sessionTable.setCell(i, column++, session.bytesSent);
            panel.sessionTable.setCell(i, column++, session.packetsSent);
            panel.sessionTable.setCell(i, column++, session.bytesReceived);
           column = 0;
        }
        panel.sessionTable.repaint();
    }

    public void refresh(PptpSessionsPanel p)
    {
        fillTable(p);
    }

    public String getSelectedCallId(PptpSessionsPanel panel)
    {
        int i = panel.sessionTable.getSelectedRow();
        // Returns "" when no row is selected (index -1) or the row has nothing in column 0;
        // otherwise the row index is used directly into sessions.
        if(i >= 0 && panel.sessionTable.cellValue(i, 0) != null)
        {
            return ((PptpSession)sessions.elementAt(i)).callId;
        }
        else
        {
            return "";
        }
    }

    public String getSelectedUser(PptpSessionsPanel panel)
    {
        int i = panel.sessionTable.getSelectedRow();
        if(i >= 0 && panel.sessionTable.cellValue(i, 0) != null)
        {
            // The user comes from the PPP line and is not shown in any table column.
            return ((PptpSession)sessions.elementAt(i)).user;
        }
        else {
            return "";
        }
    }

    public void parseSessions(PptpSessionsPanel panel) {
        String data = panel.dataSource.executeCommand("show vpdn session pptp");
        int tries = 0;
        StringTokenizer details;
        // Output starting with this prefix is not parsed, so sessions keeps its earlier records
        // and fillTable shows them again.
        if(data.startsWith("https://"))
            return;
        details = new StringTokenizer(data, "\n");
        PptpSession currentSession = null;
        // A record is opened by a Call line, filled by the lines after it, and added to sessions
        // only when its packets-sent line is reached.
        sessions = new Vector<PptpSession>();
        while (details.hasMoreTokens())
        {
            String line = details.nextToken();
            if(line.startsWith("Another session ")) {
                // The device asks to try again later; retry after 3 seconds, at most 3 times.
                if(tries>=3) {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName() + " is temporarily unable to contact the firewall",
                                        3);
                    return;
                }
                try {
                    Thread.sleep(3000);
                } catch (java.lang.InterruptedException ie) {}
                tries++;
                data = panel.dataSource.executeCommand("show vpdn session pptp");
                // The new reply replaces the tokenizer, so parsing restarts from its first line.
                details = new StringTokenizer(data, "\n");
                continue;
            }
            StringTokenizer d = new StringTokenizer(line);
            String token = d.nextToken();
            if(token.equals("Call"))
            {
                currentSession = new PptpSession();
                d.nextToken(); //ID
                currentSession.callId = d.nextToken();
                // After Call, one token is skipped and the call id read, then five are skipped and
                // the tunnel id read.
                d.nextToken(); d.nextToken(); d.nextToken(); d.nextToken(); d.nextToken();
                currentSession.tunnelId = d.nextToken();
            }
            else if(token.equals("Time"))
            {
                d.nextToken();
                d.nextToken();
                d.nextToken();
                d.nextToken();
                d.nextToken();
                d.nextToken();
                // The time is the seventh token after Time.
                currentSession.time = d.nextToken();
            }
            else if(token.equals("Remote") && line.indexOf("Internet") > 0)
            {
                // Only Remote lines containing Internet past their start are used; the address is
                // the fourth token after Remote.
                d.nextToken(); d.nextToken(); d.nextToken(); // address is:
                currentSession.remoteAddress = d.nextToken();
            }
            else if(token.equals("PPP"))
            {
                d.nextToken(); // PPP: user name:
                d.nextToken();
                d.nextToken();
                currentSession.user = d.nextToken();
            }
            else if(token.equals("Session"))
            {
                d.nextToken(); // Session:
                d.nextToken(); // id is:
                currentSession.sessionNum = d.nextToken();
                // Keeps the text before the first comma, so a token such as 12, becomes 12.
                currentSession.sessionNum = currentSession.sessionNum.substring(0, currentSession.sessionNum.indexOf(','));
            }
            else if(line.indexOf("packets sent") != -1)
            {
                // Here the first token is the address; after two skipped tokens comes the
                // packets-sent count, after one more the bytes-sent count, and after two more the
                // bytes-received count.
                currentSession.address = token;
                d.nextToken(); // packets
                d.nextToken(); // sent
                currentSession.packetsSent = d.nextToken();
                d.nextToken(); // bytes sent
                currentSession.bytesSent = d.nextToken();
                d.nextToken(); // packets received
                d.nextToken(); // bytes received
                currentSession.bytesReceived = d.nextToken();
                // The record is complete; clearing currentSession means the next Call line starts
                // a new one.
                sessions.addElement(currentSession);
                currentSession = null;
            }
        }
    }
    /**
     * Every field starts as an empty string, so values the output lacks show as blanks.
     */
    class PptpSession
    {
        public String time = "";
        public String remoteAddress = "";
        public String tunnelId = "";
        public String sessionNum = "";
        public String address = "";
        public String bytesSent = "";
        public String packetsSent = "";
        public String bytesReceived = "";
        public String callId = "";
        public String user = "";
    }

}
