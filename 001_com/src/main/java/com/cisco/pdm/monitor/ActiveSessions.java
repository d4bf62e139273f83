/*
 * Lists the device's current HTTPS, Telnet and SSH management sessions in two tables and lets the
 * user disconnect a selected one. doWork reads the command map returned by getTarget and runs each
 * show command through the config helper. It parses the text output into SessionRow and SshSession
 * objects in two vectors, and performAction copies the rows that are not yet shown into the tables
 * backed by asdmModel and sshModel. execute empties both tables first, so each run refills them
 * from row 0. The constructor fixes once whether the detailed SSH command, its parser and its
 * wider column set are used.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActiveSessions extends AuthorizedCommand implements ListSelectionListener  {

    private SessionsPanel sessionsPanel;

    /**
     * Parses the raw "Last Rekey" value in parseSshDetail; the constructor sets both formatters to
     * UTC, so the reformatted text shows the same instant without a local-zone shift.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("HH:mm:ss.S z EEE MMM dd yyyy");
    /**
     * Output pattern for the reformatted "Last Rekey" value, e.g. hours, minutes and seconds with
     * the fraction and weekday dropped.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   
    /**
     * Body text shared by the HTTPS/Telnet and SSH confirmation dialogs.
     */
    public static final String disconnectWarning = 
            "You are about to disconnect a user from the   session.  Any changes in progress will be lost.  Are you sure you want to do this?";  //$NON-NLS-1$
    
    /**
     * HTTPS rows first, then Telnet rows, in parse order; doWork fills it and performAction reads
     * it by index, so the order decides the row positions in connectionTable.
     */
    private Vector<SessionRow> asdmSessions = new Vector<SessionRow>();
    /**
     * Parsed SSH sessions for sshTable, filled by either the columnar parser in doWork or
     * parseSshDetail.
     */
    private Vector<SshSession> sshSessions = new Vector<SshSession>();

    /**
     * Device commands run by doWork; they are looked up through commandMap rather than used
     * directly.
     */
    public static final String asdmCommand = "show asdm sessions";  //$NON-NLS-1$
    public static final String telnetCommand = "who"; //$NON-NLS-1$
    public static final String sshCommand = "show ssh sessions"; //$NON-NLS-1$
    public static final String sshDetailCommand = "show ssh sessions detail"; //$NON-NLS-1$
    //Keys of the command map below.
    public static final String sshKey = "ssh"; //$NON-NLS-1$
    public static final String sshDetailKey = "sshDetail"; //$NON-NLS-1$
    public static final String telnetKey = "telnet"; //$NON-NLS-1$
    public static final String httpKey = "http"; //$NON-NLS-1$
    
    /**
     * Set once in the constructor; it selects the SSH command, the parser (parseSshDetail or the
     * columnar loop) and the SSH column names and widths.
     */
    boolean sshDetailEnabled;
    
    /**
     * Maps each key to its show command; getTarget returns this map and doWork casts its argument
     * to Hashtable and reads these four keys.
     */
    Hashtable commandMap = new Hashtable()
        {
        {
            put(httpKey, ActiveSessions.asdmCommand);
            put(telnetKey, ActiveSessions.telnetCommand);
            put(sshKey, ActiveSessions.sshCommand);
            put(sshDetailKey, ActiveSessions.sshDetailCommand);
        }
    };

    /**
     * Wires the panel: picks formatters, SSH mode, disconnect-button visibility, table models,
     * column names, widths and classes, then registers this object as listener on the buttons and
     * both selection models.
     */
    public ActiveSessions()
    {
        super(new SessionsPanel());

        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
        
        // The feature check result is kept in sshDetailEnabled and also picks the SSH column
        // layout below.
        sshDetailEnabled = 
            MainFrameController.currentDevice().isFeatureSupported(241);
        
        sessionsPanel = (SessionsPanel)super.getDialog();
        
        // The HTTPS/Telnet disconnect button is kept visible only when pollIntervalSeconds is 15
        // and the config model is writable; otherwise it is hidden, though a listener is still
        // attached at the end of the constructor.
        if  (MainFrameController.pollIntervalSeconds == 15 && 
                !MainFrameController.getInstance2().getConfigModel().isReadOnly())
            sessionsPanel.getConnectionDisconnectButton().addActionListener(this);
        else
            sessionsPanel.getConnectionDisconnectButton().setVisible(false);
        
        // Removing this listener now and adding it again at the end keeps a registration made
        // earlier from being doubled.
        sessionsPanel.getRefreshButton().removeActionListener(this);
        
        // Both tables report to the same valueChanged, which updates both disconnect buttons on
        // any selection change.
        sessionsPanel.connectionTable.getSelectionModel().addListSelectionListener(this);
        sessionsPanel.connectionTable.setModel(asdmModel);
        sessionsPanel.connectionTable.setShowGrid(true);
        asdmModel.setColumnNames(sessionsPanel.summaryColumns);
        sessionsPanel.connectionTable.setColumnWidths(SessionsPanel.summaryColumnWidths);
        // Column classes for protocol, session id and info, matching getValueAt's three cases in
        // asdmModel.
        asdmModel.setColumnClass(0, VectorTableModel.LABEL_CLASS);
        asdmModel.setColumnClass(1, VectorTableModel.KEY_CLASS);
        asdmModel.setColumnClass(2, VectorTableModel.TEXT_CLASS);
        
        sessionsPanel.sshTable.getSelectionModel().addListSelectionListener(this);
        sessionsPanel.sshTable.setModel(sshModel);
        sessionsPanel.sshTable.setShowGrid(true);
        
        // The detailed column set covers the rekey fields that only parseSshDetail fills; the
        // short set is used with the columnar parser.
        if (sshDetailEnabled)
        {
            sshModel.setColumnNames(sessionsPanel.detailedSessionColumns);
            sessionsPanel.sshTable.setColumnWidths(SessionsPanel.detailedColumnWidths);
        }
        else
        {
            sshModel.setColumnNames(sessionsPanel.sessionColumns);
            sessionsPanel.sshTable.setColumnWidths(SessionsPanel.sessionColumnWidths);
        }
        
        // With auto-resize off the columns keep the widths from SessionsPanel instead of being
        // squeezed to the viewport width.
        sessionsPanel.sshTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Columns 0, 3 and 8 map to client IP, SSH version and session id in sshModel.getValueAt.
        sshModel.setColumnClass(0, VectorTableModel.TEXT_CLASS);
        sshModel.setColumnClass(3, VectorTableModel.TEXT_CLASS);
        sshModel.setColumnClass(8, VectorTableModel.TEXT_CLASS); //session id
        
        // Remove then add so the disconnect button has one registration from this constructor,
        // even when the branch above already added one.
        sessionsPanel.getConnectionDisconnectButton().removeActionListener(this);
        sessionsPanel.getConnectionDisconnectButton().addActionListener(this);
        sessionsPanel.getRefreshButton().addActionListener(this);
        sessionsPanel.getSshDisconnectButton().addActionListener(this);

    }
    
    /**
     * Queries the device for its ASDM, Telnet and SSH sessions and fills
     * the session lists.
     *
     * @param currentObject the map of session commands
     * @throws Exception if any error occurs
     */
    @Override
    public void doWork(
        Object currentObject) throws Exception
    {
        // All three show commands go through this one executor; each call uses handleWithTimeout
        // so a silent device does not block this work thread indefinitely.
        CommandExecutor deviceCommander = MainFrameController.getConfigHelper();

        Hashtable commands = (Hashtable)currentObject;
        String httpSessionsCmd = (String)commands.get(httpKey);
        String sshSessionsCmd = (String)commands.get(sshKey);
        String telnetSessionsCmd = (String)commands.get(telnetKey);
        String sshSessionDetailCmd = (String)commands.get(sshDetailKey);
        String httpSessionsOutput = deviceCommander.handleWithTimeout(
                httpSessionsCmd);
        String telnetSessionsOutput = deviceCommander.handleWithTimeout(
                telnetSessionsCmd);
        String sshSessionsOutput;
        
        // In detail mode the detail command replaces the plain SSH command, so only one SSH query
        // is sent.
        if (!sshDetailEnabled)
            sshSessionsOutput = deviceCommander.handleWithTimeout(
                    sshSessionsCmd);
        else
            sshSessionsOutput = deviceCommander.handleWithTimeout(
                    sshSessionDetailCmd);

        // Most of these locals are only assigned in the columnar SSH loop; the HTTPS and Telnet
        // loops write straight into SessionRow fields.
        String secondsStr = ""; //$NON-NLS-1$
        String assistStr = ""; //$NON-NLS-1$
        String protocolStr = ""; //$NON-NLS-1$
        String sessionIdStr = ""; //$NON-NLS-1$
        String usernameStr = ""; //$NON-NLS-1$
        String assignedIpStr = ""; //$NON-NLS-1$
        String publicIpStr = ""; //$NON-NLS-1$
        String encryptionStr = ""; //$NON-NLS-1$
        String timeStr = ""; //$NON-NLS-1$
        String hmacStr = ""; //$NON-NLS-1$
        String sshVersionStr = ""; //$NON-NLS-1$
        
        // Clearing before the checks below means an authorisation failure or an early return
        // leaves both lists empty rather than showing the previous run.
        asdmSessions.removeAllElements();
        sshSessions.removeAllElements();
        
        // Any failed authorisation check stops parsing for all three outputs, leaving both lists
        // empty.
        if (!checkAuth(httpSessionsCmd, httpSessionsOutput) || 
                !checkAuth(telnetSessionsCmd, telnetSessionsOutput) || 
                !checkAuth(sshSessionsCmd, sshSessionsOutput))
            return;
        
        if (httpSessionsOutput.startsWith("https://") ||    //$NON-NLS-1$
            telnetSessionsOutput.startsWith("https://") ||  //$NON-NLS-1$
            sshSessionsOutput.startsWith("https://"))       //$NON-NLS-1$
            return;
        
        // One counter is shared by the HTTPS, Telnet and SSH loops, so at most three retries are
        // made in total across all three commands, not three each.
        int retryCount = 0;
        StatusBar.updateProgress(3);
        StringTokenizer httpLines = new StringTokenizer(httpSessionsOutput,
                                                    "\n");
        StringTokenizer telnetLines = new StringTokenizer(telnetSessionsOutput,
                "\n");
        StringTokenizer sshLines = new StringTokenizer(sshSessionsOutput,
                "\n");

        // Each line holds id/info token pairs; the inner loop turns every pair into one HTTPS row.
        // The interrupt check lets a cancelled run stop between lines.
        while ((!isThreadInterrupted()) && httpLines.hasMoreTokens())
        {
            //Refresh the table for the first 30 rows and every 30th row after.
            if ((asdmSessions.size() % 30 == 0) || (asdmSessions.size() < 30))
            {
                // With the condition above, this runs before every line while fewer than 30 rows
                // exist, then only when the count is an exact multiple of 30, e.g. at 30 and 60
                // but not at 31 through 59.
                runOnEdt();
            }

            //loop Lines
            String line = httpLines.nextToken();

            // A line starting with "Another session " makes the whole HTTPS command be re-run
            // after a 3-second pause; retries 1 to 3 proceed, and the fourth such line shows a
            // message and ends doWork.
            if (line.startsWith("Another session ")) //$NON-NLS-1$
            {
                if (retryCount >= 3)
                {
                    StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                        AsdmDeviceUtils.getProductName()
                        + " is temporarily unable to contact the firewall.", 
                                3);

                    return;
                }

                Thread.sleep(3000);
                retryCount++;
                httpSessionsOutput = deviceCommander.handleWithTimeout(httpSessionsCmd);
                httpLines = new StringTokenizer(httpSessionsOutput, "\n");
                // The re-run output replaces everything parsed so far, so HTTPS rows are cleared
                // and collected again from the new tokenizer.
                asdmSessions.removeAllElements();
                continue;
            }

            StringTokenizer statusTokens = new StringTokenizer(line);

            // Two tokens are taken per row; a line with an odd number of tokens makes the second
            // nextToken throw NoSuchElementException, which leaves doWork.
            while (statusTokens.hasMoreElements())
            {
                SessionRow sessionRow = new SessionRow();
                sessionRow.protocol = "ASDM/HTTPS";
                sessionRow.sessionId = statusTokens.nextToken();
                assistStr = statusTokens.nextToken();
                sessionRow.sessionInfo = assistStr;
                asdmSessions.addElement(sessionRow);
            }
        }

        // Row count after the HTTPS pass; a Telnet retry truncates back to this size so HTTPS rows
        // survive while partial Telnet rows are dropped.
        int httpRows = asdmSessions.size();
        // The refresh check in this loop still counts asdmSessions, which now holds both HTTPS and
        // Telnet rows.
        while ((!isThreadInterrupted()) && telnetLines.hasMoreTokens())
        {
            //Refresh the table for the first 30 rows and every 30th row after.
            if ((asdmSessions.size() % 30 == 0) || (asdmSessions.size() < 30))
            {
                runOnEdt();
            }

            //loop Lines
            String line = telnetLines.nextToken();

            if (line.startsWith("Another session ")) //$NON-NLS-1$
            {
                if (retryCount >= 3)
                {
                    StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                        AsdmDeviceUtils.getProductName()
                        + " is temporarily unable to contact the firewall.", 
                        3);

                    return;
                }

                Thread.sleep(3000);
                retryCount++;
                telnetSessionsOutput = deviceCommander.handleWithTimeout(telnetSessionsCmd);
                telnetLines = new StringTokenizer(telnetSessionsOutput,
                        "\n");
                // setSize(httpRows) removes only the Telnet rows added so far, e.g. 4 HTTPS rows
                // plus 2 Telnet rows go back to 4.
                asdmSessions.setSize(httpRows);

                continue;
            }

            StringTokenizer statusTokens = new StringTokenizer(line);

            while( ( !isThreadInterrupted() ) && (statusTokens.hasMoreElements()) )
            {
                SessionRow sessionRow = new SessionRow();
                sessionRow.protocol = "Telnet";
                // the session id token ends with one extra character
                String t_i0 = statusTokens.nextToken();
                // Drops the last character of the id token, e.g. a token of length 3 keeps its
                // first 2 characters; a one-character token becomes an empty id.
                sessionRow.sessionId = t_i0.substring(0, t_i0.length() -1);
                assistStr = statusTokens.nextToken();
                sessionRow.sessionInfo = assistStr;
                asdmSessions.addElement(sessionRow);
            }
        }
        
        // The for loop runs its body at most once: the update sets st to null, and parseSshDetail
        // consumes every remaining line itself, including its own refresh and interrupt checks.
        if (sshDetailEnabled)
            for (StringTokenizer st = sshLines; 
                st != null && st.hasMoreTokens() ;
                st = null)
                parseSshDetail(st);
        else
            while ((!isThreadInterrupted()) && sshLines.hasMoreTokens())
            {
                //Refresh the table for the first 30 rows and every 30th row after.
                if ((sshSessions.size() % 30 == 0) || (sshSessions.size() < 30))
                {
                    runOnEdt();
                }
    
                //loop Lines
                String line = sshLines.nextToken();
    
                // Same retry rule as the HTTPS loop, sharing retryCount; only the SSH list is
                // cleared because its rows come from the single command being re-run.
                if (line.startsWith("Another session ")) //$NON-NLS-1$
                {
                    if (retryCount >= 3)
                    {
                        StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                            AsdmDeviceUtils.getProductName()
                            + " is temporarily unable to contact the "
                            + AsdmDeviceUtils.getDeviceTypeName(), 3);
                        return;
                    }
                    Thread.sleep(3000);
                    retryCount++;
                    // The retry re-runs the plain SSH command, which is the one in use on this
                    // branch since detail mode never reaches this loop.
                    sshSessionsOutput = MainFrameController.getConfigHelper().handleWithTimeout(sshSessionsCmd);
                    sshLines = new StringTokenizer(sshSessionsOutput,
                            "\n");
                    sshSessions.removeAllElements();
                    continue;
                }

                SshSession sshSession = null;
    
                StringTokenizer statusTokens = new StringTokenizer(line);
                
                // Blank lines produce no tokens and are skipped before any nextToken call.
                if (!statusTokens.hasMoreTokens())
                    continue;
                
                sessionIdStr = statusTokens.nextToken();
                
                //skip lines without a numeric session id
                try
                {
                    // Header and other text lines are skipped here because their first token is
                    // not an integer; only the parse success matters, its value is discarded.
                    Integer.parseInt(sessionIdStr.trim());
                }
                catch (NumberFormatException ex)
                {
                    continue;
                }
                
                // After the id, a data line must carry seven more tokens in this order; fewer
                // makes nextToken throw and ends doWork.
                publicIpStr = statusTokens.nextToken();
                sshVersionStr = statusTokens.nextToken();
                String inOutStr = statusTokens.nextToken(); //$NON-NLS-1$
                encryptionStr = statusTokens.nextToken();
                hmacStr = statusTokens.nextToken();
                timeStr = statusTokens.nextToken();
                usernameStr = statusTokens.nextToken();
                String outInStr;
                
                // An "IN" direction means the inbound values are on this line and the outbound
                // encryption and HMAC follow on the next line, which is consumed here as well.
                if (inOutStr.compareTo("IN") == 0) //$NON-NLS-1$
                {
                    String outEncryptionStr;
                    String outHmacStr;

                    //retrieve the next line
                    if (!sshLines.hasMoreTokens())
                        return;
                        
                    statusTokens = new StringTokenizer(sshLines.nextToken());
    
                    if (!statusTokens.hasMoreTokens())
                        continue;
                    
                    outInStr = statusTokens.nextToken(); //$NON-NLS-1$
                    
                    //This new line should always start with OUT
                    if (outInStr.compareTo("OUT") == 0) //$NON-NLS-1$
                    {
                        outEncryptionStr = statusTokens.nextToken();
                        outHmacStr = statusTokens.nextToken();
                    }
                    else
                    {
                        // A following line that is not an OUT line is logged and ends SSH parsing;
                        // sessions added before it are kept.
                        DeviceContext.log("SSHSession", //$NON-NLS-1$
                            "Unexpected token in show command output: " + //$NON-NLS-1$
                            outInStr, 2);
                        return;
                    }
    
                    // The HMAC from the IN line becomes the inbound HMAC and the OUT line supplies
                    // the outbound one.
                    sshSession = new SshSession(sessionIdStr, publicIpStr, sshVersionStr,
                            encryptionStr, outEncryptionStr, hmacStr, outHmacStr, timeStr, usernameStr);
                }
                else
                    sshSession = new SshSession(sessionIdStr, publicIpStr, sshVersionStr,
                            encryptionStr, encryptionStr, "", "", timeStr, usernameStr);
                // Rows whose direction token is not "IN" use the same encryption for both
                // directions and leave both HMAC fields empty.
                sshSessions.addElement(sshSession);
            }
    }

    /**
     * Reads the "key : value" lines of the detailed SSH output. Each value is the text after the
     * first colon, trimmed; a line with no colon gives indexOf -1, so the whole line is kept.
     * Section headers set inOut, which routes the Encryption and HMAC lines to the inbound or
     * outbound field and enables the rekey fields. A "Time-Based Rekeys" line inside the rekey
     * section completes one session and adds it. Locals are not reset between sessions, so a block
     * lacking a line takes the previous block's value.
     */
    private void parseSshDetail(StringTokenizer token)
    {
        SshSession sshSession = null;
        
        String sid = "";
        String publicIp = "";
        String sshVersion = "";
        String inEncryption = "";
        String outEncryption = "";
        String inHMAC = "";
        String outHMAC = "";
        String timeStr = "";
        String usernameStr = "";
        String inOut = "";
        String timeRem = "";
        String dataRem = "";
        String lastRekey = "";
        String dataRekey = "";
        String timeRekey = "";
        
        // An exception on one line is printed and parsing resumes at the next line, so a bad line
        // does not end the whole pass.
        while ((!isThreadInterrupted()) && token.hasMoreTokens())
        {
            try 
            {
                //Refresh the table for the first 30 rows and every 30th row after.
                if ((sshSessions.size() % 30 == 0) || (sshSessions.size() < 30))
                {
                    runOnEdt();
                }

                //loop Lines
                String line = token.nextToken().trim();
                // Lines are trimmed first, so indented keys still match these prefix checks.
                if (line.startsWith("SSH Session ID"))
                {
                    sid = line.substring(line.indexOf(':') + 1).trim();
                    continue;
                }
                if (line.startsWith("Client IP"))
                {
                    publicIp = line.substring(line.indexOf(':') + 1).trim();
                    continue;
                }
                if (line.startsWith("Username"))
                {
                    usernameStr = line.substring(line.indexOf(':') + 1).trim();
                    continue;
                }
                if (line.startsWith("SSH Version"))
                {
                  sshVersion = line.substring(line.indexOf(':') + 1).trim();
                  continue;
                }
                if (line.startsWith("State"))
                {
                  timeStr = line.substring(line.indexOf(':') + 1).trim();
                  continue;
                }
                // The section marker decides where the following Encryption and HMAC values go;
                // before any marker inOut is empty and those lines are ignored.
                if (line.startsWith("Inbound Statistics"))
                {
                  inOut = "IN";
                  continue;
                }
                if (line.startsWith("Outbound Statistics"))
                {
                  inOut = "OUT";
                  continue;
                }
                if (line.startsWith("Encryption"))
                {
                  if (inOut.equals("IN"))
                  {
                      inEncryption = line.substring(line.indexOf(':') + 1).trim();
                  }
                  else if (inOut.equals("OUT"))
                  {
                      outEncryption = line.substring(line.indexOf(':') + 1).trim();
                  }
                  continue;
                }
                if (line.startsWith("HMAC"))
                {
                  if (inOut.equals("IN"))
                  {
                      inHMAC = line.substring(line.indexOf(':') + 1).trim();
                  }
                  else if (inOut.equals("OUT"))
                  {
                      outHMAC = line.substring(line.indexOf(':') + 1).trim();
                  }
                  continue;
                }
                // After this marker inOut is "REKEY", so later Encryption or HMAC lines are
                // ignored until the next Inbound or Outbound marker.
                if (line.startsWith("Rekey Information"))
                {
                    inOut = "REKEY";
                    continue;
                }
                if (line.startsWith("Time Remaining"))
                {
                  if (inOut.equals("REKEY"))
                  {
                      timeRem = line.substring(line.indexOf(':') + 1).trim();
                  }
                  continue;
                }
                if (line.startsWith("Data Remaining"))
                {
                  if (inOut.equals("REKEY"))
                  {
                      dataRem = line.substring(line.indexOf(':') + 1).trim();

                  }
                  continue;
                }
                if (line.startsWith("Last Rekey"))
                {
                  if (inOut.equals("REKEY"))
                  {
                      // The value is parsed with the full timestamp pattern (which includes a zone
                      // name) and re-rendered with the shorter pattern; if parsing fails the
                      // trimmed raw value is shown instead.
                      line = line.substring(line.indexOf(':') + 1).trim();
                      //keep the raw value if it cannot be reformatted
                      try
                      {
                          Date d = timestampFormat.parse(line);
                          line = dateTimeFormat.format(d);
                      }
                      catch (Exception ex)
                      {
                          
                      }
                      lastRekey = line;
                  }
                  continue;
                }
                if (line.startsWith("Data-Based Rekeys"))
                {
                  if (inOut.equals("REKEY"))
                  {
                      dataRekey = line.substring(line.indexOf(':') + 1).trim();
                  }
                  continue;
                }
                // This key must come last in the rekey section: only here is a session built and
                // added, so sessions whose output lacks it are not shown.
                if (line.startsWith("Time-Based Rekeys"))
                {
                  if (inOut.equals("REKEY"))
                  {
                      timeRekey = line.substring(line.indexOf(':') + 1).trim();
                      sshSession = new SshSession(sid, publicIp, sshVersion, inEncryption, 
                              outEncryption, inHMAC, outHMAC, timeStr, usernameStr, timeRem,
                              dataRem, timeRekey, lastRekey, dataRekey);
                      sshSessions.addElement(sshSession);
                  }
                  continue;
                }
                
                
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
        }
    
        
        
    }
    
    /**
     * Appends rows only from the table's current row count up to the list size, so repeated calls
     * during parsing add each new entry once; execute empties the tables so a fresh run starts at
     * index 0.
     */
    @Override
    public void performAction()
    {
        int rowCount = sessionsPanel.connectionTable.getRowCount();
        int listItems = asdmSessions.size();
        
        for (int i = rowCount; i < listItems; i++)
        {
            SessionRow row = asdmSessions.elementAt(i);
            sessionsPanel.connectionTable.getSortableModel().insertRowAt(i, row);
        }
        
        rowCount = sessionsPanel.sshTable.getRowCount();
        listItems = sshSessions.size();
        
        for (int i = rowCount; i < listItems; i++)
        {
            SshSession row = sshSessions.elementAt(i);
            sessionsPanel.sshTable.getSortableModel().insertRowAt(i, row);
        }
    }

    /**
     * Serves SessionRow fields by column: 0 protocol, 1 session id, 2 session info; other indexes
     * give an empty string.
     */
    VectorTableModel asdmModel = new VectorTableModel()
    {
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            SessionRow row = (SessionRow) rows.get(rowIndex);

            switch (columnIndex)
            {
                case 0:
                    return row.protocol;
                case 1:
                    return row.sessionId;
                case 2:
                    return row.sessionInfo; 
                default:
                    return "";
            }
        }
    };
    
    /**
     * Reads the selected row, asks for confirmation, then sends a disconnect command chosen by the
     * row's protocol label: "asdm disconnect" for HTTPS rows and "kill" for Telnet rows, each
     * followed by the session id. Other labels send nothing. The command uses handle, not
     * handleWithTimeout, and checkAuth's result is not used further.
     */
    public void disconnectAsdmSession()
    {
        int row = sessionsPanel.connectionTable.getSelectedRow();
        
        // No selection gives -1, so nothing is asked or sent.
        if ( row < 0 )
            return;
        
        String type = ((SessionRow)sessionsPanel.connectionTable.getSortableModel().getRowAt(
            row)).protocol;
        String sessionId = ((SessionRow)sessionsPanel.connectionTable.getSortableModel(
            ).getRowAt(row)).sessionId;
        
        int result = FrameDialog.confirm(sessionsPanel,
            "Disconnect " + type + " Session", 
            disconnectWarning, 1);
        
        if ((result == FrameDialog.RESULT_OK))
        {
            if (type.equals("ASDM/HTTPS"))
            {
                String command = 
                  "asdm disconnect " + sessionId; //$NON-NLS-1$
                CommandExecutor deviceCommander = 
                  MainFrameController.getConfigHelper();
                String output = deviceCommander.handle(command);
                checkAuth(command, output);
            }
            else if (type.equals("Telnet"))
            {
                String command = 
                  "kill " + sessionId; //$NON-NLS-1$
                CommandExecutor deviceCommander = 
                  MainFrameController.getConfigHelper();
                String output = deviceCommander.handle(command);
                checkAuth(command, output);
            }
        }
    }
    
    private void disconnectSshSession()
    {
        // The SSH table row index is read before the dialog and used after it to look up the
        // session id.
        int row = sessionsPanel.sshTable.getSelectedRow();
        
        if ( row < 0 )
            return;
        int result = FrameDialog.confirm(sessionsPanel, 
             "Disconnect Secure Shell Session",
             disconnectWarning, 1);
        
        if (result != FrameDialog.RESULT_OK)
            return;
        
        String sessionId = ((SshSession)sessionsPanel.sshTable.getSortableModel().getRowAt(
                row)).sessionId;
        
        // The session id comes from the first token of the columnar output or the "SSH Session ID"
        // line in detail mode.
        String command = "ssh disconnect " + sessionId; //$NON-NLS-1$
        CommandExecutor deviceCommander = 
            MainFrameController.getConfigHelper();
        String output = deviceCommander.handle(command);
        checkAuth(command, output);
    }
    

    /**
     * Enables the disconnect buttons according to the table selections.
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Intermediate events while a selection is still changing are ignored; only the final
        // state updates the buttons.
        if (event.getValueIsAdjusting())
            return;

        // Each button is enabled only while its own table has a selected row, so a disconnect
        // handler is never reached through the button without a selection.
        sessionsPanel.getConnectionDisconnectButton().setEnabled(
                sessionsPanel.connectionTable.getSelectedRow() >= 0);
        
        sessionsPanel.getSshDisconnectButton().setEnabled(
                sessionsPanel.sshTable.getSelectedRow() >= 0);

    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Every event, including the disconnect ones, is also handed to the superclass after the
        // local handling.
        if (source == sessionsPanel.getConnectionDisconnectButton())
            disconnectAsdmSession();
        else if (source == sessionsPanel.getSshDisconnectButton())
            disconnectSshSession();
        
        super.actionPerformed(event);
    }

    /**
     * One row of connectionTable; fields start as empty strings so a partly filled row shows
     * blanks rather than null.
     */
    class SessionRow
    {
        public String sessionId = ""; //$NON-NLS-1$
        public String sessionInfo = ""; //$NON-NLS-1$
        public String protocol = ""; //$NON-NLS-1$
    }
    
    /**
     * Serves SshSession fields by column index 0 to 13; column 8 is the session id, and the
     * columnar parser leaves columns 9 to 13 null.
     */
    VectorTableModel sshModel = new VectorTableModel()
    {   
        static final int COLUMN_0 = 0;
        static final int COLUMN_1 = 1;
        static final int COLUMN_2 = 2;
        static final int COLUMN_3 = 3;
        static final int COLUMN_4 = 4;
        static final int COLUMN_5 = 5;
        static final int COLUMN_6 = 6;
        static final int COLUMN_7 = 7;
        static final int COLUMN_8 = 8;
        static final int COLUMN_9 = 9;
        static final int COLUMN_10 = 10;
        static final int COLUMN_11 = 11;
        static final int COLUMN_12 = 12;
        static final int COLUMN_13 = 13;
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            SshSession row = (SshSession) rows.get(rowIndex);

            switch (columnIndex)
            {
                case COLUMN_0:
                    return row.clientIp;
                case COLUMN_1:
                    return row.username;
                case COLUMN_2:
                    return row.state;
                case COLUMN_3:
                    return row.sshVersion;
                case COLUMN_4:
                    return row.inEncryption;
                case COLUMN_5:
                    return row.outEncryption;
                case COLUMN_6:
                    return row.inboundHmac;
                case COLUMN_7:
                    return row.outboundHmac;
                case COLUMN_8:
                    return row.sessionId;
                case COLUMN_9:
                    return row.dataRemaining;
                case COLUMN_10:
                    return row.timeRemaining;
                case COLUMN_11:
                    return row.lastRekey;
                case COLUMN_12:
                    return row.dataRekeys;
                case COLUMN_13:
                    return row.timeRekeys;
                default:
                    return "";
            }
        }




    };
        
    /**
     * One SSH session row; the nine-argument constructor serves the columnar parser and leaves the
     * five rekey fields null, while the fourteen-argument one used by parseSshDetail also sets
     * them.
     */
    class SshSession
    {
        public String sessionId;
        public String clientIp;
        public String sshVersion;
        public String inEncryption;
        public String outEncryption;
        public String inboundHmac;
        public String outboundHmac;
        public String state;
        public String username;
        
        public String timeRemaining;
        public String dataRemaining;
        public String timeRekeys;
        public String lastRekey;
        public String dataRekeys;
        
        public SshSession(String sessionId, String clientIp, String sshVersion,
                String inEncryption, String outEncryption,
                String inboundHmac, String outboundHmac,
                String state, String username)
        {
            this.sessionId = sessionId;
            this.clientIp = clientIp;
            this.sshVersion = sshVersion;
            this.inEncryption = inEncryption;
            this.outEncryption = outEncryption;
            this.inboundHmac = inboundHmac;
            this.outboundHmac = outboundHmac;
            this.state = state;
            this.username = username;
        }
        
        public SshSession(String sessionId, String clientIp, String sshVersion,
                String inEncryption, String outEncryption,
                String inboundHmac, String outboundHmac,
                String state, String username, String timeRemaining,
                String dataRemaining, String timeRekeys, String lastRekey, 
                String dataRekeys)
        {
            // Chains to the nine-argument constructor so the shared fields are set in one place.
            this(sessionId, clientIp, sshVersion, inEncryption, outEncryption,
                    inboundHmac, outboundHmac, state, username);
            this.timeRemaining = timeRemaining;
            this.dataRemaining = dataRemaining;
            this.lastRekey = lastRekey;
            this.dataRekeys = dataRekeys;
            this.timeRekeys = timeRekeys;
            
        }
        
    }
    
    @Override
    protected void execute()
    {
        // Both tables are emptied before the superclass runs so performAction, which starts at the
        // current row count, refills them from row 0.
        sessionsPanel.connectionTable.getSortableModel().removeAllRows();
        sessionsPanel.sshTable.getSortableModel().removeAllRows();
        super.execute();
    }
    
    /**
     * Returns the command map that doWork expects as its argument.
     */
    @Override
    public Object getTarget()
    {
        return commandMap;
    }   
    
}
