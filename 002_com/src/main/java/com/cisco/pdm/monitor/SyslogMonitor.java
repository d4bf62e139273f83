/*
 * Streams syslog text lines from the device session's "asdm_logging" stream on a background
 * thread, parses each line into nine fields (severity, date, time, ID, source and destination
 * address and port, description) and hands them to registered LiveViewListener objects on the
 * Swing event thread. Address extraction depends on regex.properties: FORMAT* entries are
 * templates whose IP, port and interface tokens are expanded into regular expressions, and the
 * other entries map a syslog ID or ID range to one of those templates. setDevice rebuilds the
 * static pattern cache from the device's interface names, so parseSyslogLine finds addresses only
 * for IDs that have a compiled pattern. Connection progress is kept in state and reported to
 * listeners as EVENT_* codes.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.log.viewer.LiveLogViewer;
import com.cisco.pdm.log.viewer.MessageTable;
import com.cisco.pdm.log.viewer.SyslogEntry;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.filesystem.PropertyFileLoader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.connection.LogStream;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.perfmon.cluster.ClusterMember;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.StyleSheet;

public class SyslogMonitor
{
    
    /**
     * Control lines from the stream: lines starting with the first three are skipped by the
     * reader, and a line starting with DISCONNECT ends the read loop.
     */
    private static final String MSG_KEEPALIVE       = "KEEPALIVE";
    private static final String MSG_BUFFER_OVERRUN  = "BUFFER OVERRUN";
    private static final String MSG_RATE_LIMIT = "RATE LIMIT EXCEEDED";
    private static final String MSG_DISCONNECT      = "DISCONNECT";
    
    // Constants defining syslog connection events
    public static final int EVENT_STARTED       = 0;
    public static final String MSG_STARTED      = "-- Syslog Connection Started --";
    
    public static final int EVENT_LOST          = 1;
    public static final String MSG_LOST         = "Syslog Connection Lost";
    
    public static final int EVENT_TERMINATED    = 2;
    public static final String MSG_TERMINATED   = "-- Syslog Connection Terminated --";

    public static final int EVENT_DISABLED      = 3;
    public static final String MSG_DISABLED     = "-- Syslog Disabled --";
    
    /**
     * Holds one of the EVENT_* codes. It starts as EVENT_LOST so the first addListener starts the
     * reader. It is written by startReader, disconnect and the reader thread.
     */
    private int state = EVENT_LOST;

    /**
     * Registered listeners in registration order; addListener rejects null and duplicates, and
     * add, remove and the notify methods all lock this monitor.
     */
    private List <LiveViewListener> listeners;
 
    /**
     * The running LogReader or null; startReader replaces a dead one under the monitor lock, and
     * both disconnect and the thread itself set it back to null.
     */
    private volatile LogReader reader = null;
    
    /**
     * Last line read by the reader thread; notifyLine parses it on the event thread while the
     * reader waits in invokeAndWait, so it is not overwritten mid-parse.
     */
    private String currentLine;
    
    /**
     * Firewall whose interface names feed the interface alternation in the patterns and whose
     * logging setting is checked by startReader.
     */
    private com.cisco.pdm.pdmdata.Firewall device = null;
    
    /**
     * Matches the nine values parseSyslogLine returns for every line it accepts.
     */
    public static final int SYSLOG_FIELD_COUNT = 9;
    
    public static final int DEFAULT_FIELD_COUNT = 9;
     
    private String instanceKey = ""; // an empty instanceKey marks a general purpose SyslogMonitor.
    
    /**
     * Maps a syslog ID string such as "302013" to its compiled pattern. It is static, so every
     * monitor shares it, and each setDevice call on any monitor clears and rebuilds it from that
     * device's interfaces.
     */
    private static Map<String, Pattern> patternCache = (Map<String, Pattern>) new HashMap<String, Pattern>();
    
    /**
     * Holds the raw regex.properties entries; loadPatterns then overwrites each FORMAT* value in
     * place with its expanded regex.
     */
    private static PropertyFileLoader properties = new PropertyFileLoader();
    

    /**
     * Parallel to COLUMN_NAMES, one width per field index from SEVERITY_INDEX to
     * DESCRIPTION_INDEX.
     */
    public static int[]    COLUMN_WIDTHS = { 55, 70, 55, 60,   90, 40,  90, 40,   800};
    public static String[] COLUMN_NAMES  = {
        "Severity", 
        "Date", 
        "Time", 
        "<html>Syslog&nbsp;ID</html>", 
        "<html>Source&nbsp;IP</html>", 
        "<html>Source&nbsp;Port</html>",
        "<html>Destination&nbsp;IP</html>", 
        "<html>Destination&nbsp;Port</html>", 
        "Description"
    };
    
    /**
     * Five-column variant keeping severity, date, time, ID and description, without the four
     * address and port columns.
     */
    public static int[]    COLUMN_WIDTHS_SHORT = { 55, 70, 55, 60,   800};
    public static String[] COLUMN_NAMES_SHORT  = {
        "Severity", 
        "Date", 
        "Time", 
        "<html>Syslog&nbsp;ID</html>", 
        "Description"
    };
        
    /**
     * Static initializers run in declaration order, so the constants below take 0 through 8
     * (SEVERITY_INDEX is 0, DESCRIPTION_INDEX is 8); this matches the order parseSyslogLine adds
     * fields, and reordering the declarations would shift every index.
     */
    static int indexCounter = 0;
        
    public final static int SEVERITY_INDEX       = indexCounter++;

    public final static int DATE_INDEX           = indexCounter++;
    
    public final static int TIME_INDEX           = indexCounter++;

    public final static int ID_INDEX             = indexCounter++;

    public final static int SRC_IP_INDEX         = indexCounter++;

    public final static int SRC_PORT_INDEX       = indexCounter++;

    public final static int DST_IP_INDEX         = indexCounter++;

    public final static int DST_PORT_INDEX       = indexCounter++;

    public final static int DESCRIPTION_INDEX    = indexCounter++;

    /**
     * Created once by loadMessageTable; a non-null value makes later calls return immediately.
     */
    public static MessageTable messageTable = null;
    
    /**
     * Stays null until loadStyleSheets imports the CSS successfully, and is reset to null if the
     * import fails.
     */
    private static StyleSheet styleSheet = null;

    /**
     * Non-capturing alternation built by loadPatterns, for example "(?:any|identity|\Qinside\E)"
     * for one interface named inside; buildFormat substitutes it for every INTF_TOKEN.
     */
    private static String interfaceNames;
    
    private static final String INTERFACE_TOKEN = "INTF_TOKEN";
 
    public static final String IP_ADDRESS_REGEX 
        = "([0-9a-f]{1,4}(?::[0-9a-f]{1,4}){7}" +
           "|::(?:ffff:)?(?:\\d{1,3}\\.){3}\\d{1,3}" +
           "|(?:[0-9a-f]{1,4}(?::[0-9a-f]{1,4})*)?::(?:[0-9a-f]{1,4}(?::[0-9a-f]{1,4})*)?" +
           "|(?:\\d{1,3}\\.){3}\\d{1,3}" +
           "|[a-z][-.\\w]*)";
    
    private static final String IP_ADDRESS_TOKEN = "IP_ADDRESS";
 
    /**
     * Optional capturing group of "/" or "(" followed by word characters, such as "/443";
     * parseSyslogLine strips the leading character, leaving "443".
     */
    private static final String PORT_REGEX = "(\\b[/\\(]\\w*\\b)?";
    
    private static final String PORT_TOKEN = "PORT_TOKEN";
    
    /**
     * Used by selfTest. The split into three parts leaves the trailing "|||||" and the word after
     * them inside the description.
     */
    public static final String SAMPLE_LINE
    = "5|Apr 11 2008 08:16:51|304001: 10.208.200.11 Accessed URL 207.46.150.50:http://www.msnbc.msn.com/databox/data.aspx?dbid=3228674&s=|||||WJXT";

  
    /**
     * Called by propagate on each connected-device monitor; it runs the same setDevice and
     * startReader sequence for the given firewall.
     */
    public void refreshFrom(com.cisco.pdm.pdmdata.Firewall device)
    {
        propagate(device);
    }
    
    public SyslogMonitor()
    {
        listeners = new ArrayList<LiveViewListener>();
    } 
    
    /**
     * The key becomes this monitor's identity for equals and hashCode.
     */
    public SyslogMonitor(String key)
    {
        instanceKey = key;
        listeners = new ArrayList<LiveViewListener>();
    }
    
    /**
     * A non-empty key identifies the monitor, so monitors with the same key are equal and hash
     * alike. Monitors with an empty key are equal to each other, so they hash alike too.
     */
    public int hashCode()
    {
        return instanceKey.hashCode();
    }
 
    /**
     * Compares only instanceKey, matching hashCode, so two monitors built with the same key count
     * as one entry in hash-based collections.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        
        if (o instanceof SyslogMonitor)
        {
            return (this.instanceKey.equals(((SyslogMonitor)o).instanceKey));
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Sets the device, which rebuilds the shared patterns, and starts reading. When this monitor
     * is the object the main window returns as its device cache and failover is enabled, the same
     * firewall is pushed to every connected-device monitor, and each of those rebuilds the
     * patterns again.
     */
    public void propagate(com.cisco.pdm.pdmdata.Firewall device)
    {
        setDevice(device);
        startReader();
        
        if (this == AsdmMainWindow.getMainWindow().getDeviceCache()) 
        {
            if ((RealTimeLogPanel.isFailoverEnabled()) &&
                    (AsdmMainWindow.getMainWindow().getConnectedDevices() != null) && 
                    (AsdmMainWindow.getMainWindow().getConnectedDevices().size() > 0))  {
                for (SyslogMonitor monitor:AsdmMainWindow.getMainWindow().getConnectedDevices()) {
                    monitor.refreshFrom(device);
                }
            }
        }
    }

    /**
     * device must be non-null and getFeSetK must return an array. The nameif of each interface
     * goes into the interface alternation before the patterns are reloaded.
     */
    public void setDevice(com.cisco.pdm.pdmdata.Firewall device)
    {
        this.device = device;
        
        List list = new ArrayList();
        FirewallInterface[] fes = this.device.getFeSetK();
        for (FirewallInterface fe: fes)
        {
            list.add(fe.getNameIf());
        }
        
        loadPatterns(list);
    }

    /**
     * Removing the last listener leaves the reader thread running; only disconnect stops it.
     */
    public synchronized boolean removeListener(LiveViewListener listener)
    {
        return listeners.remove(listener);
    }
    
    /**
     * A new listener restarts reading unless the monitor is already started or disabled, so adding
     * one after EVENT_LOST or EVENT_TERMINATED reconnects. It returns false for null or for a
     * listener that is already registered.
     */
    public synchronized boolean addListener(LiveViewListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
            if (state != EVENT_STARTED && state != EVENT_DISABLED) 
                startReader();
            return true;
        }
        else
            return false;
    }
    
    /**
     * && binds tighter than ||, so reading starts when a session exists and
     * checkPrivilegeAndNotify(5, false) returns false, or otherwise when device logging is
     * enabled. device is dereferenced only when the first operand is false. In every other case
     * the state becomes EVENT_DISABLED and listeners are told.
     */
    public void startReader()
    {
    	if (Log.getSession() != null && !InputValidator.checkPrivilegeAndNotify(5,false) || device.getConfig().getLogging().isEnabled()) {
    		synchronized (this) 
    		{
    			// A finished Thread cannot be started again, so a dead reader is replaced by a
    			// fresh LogReader.
    			if (reader == null || !reader.isAlive())
    				reader = new LogReader();
    			if (state != EVENT_STARTED && !reader.isAlive())
    			{
    				reader.start();
    			}
    		}
    	}
    	else    		
    	{
    		state = EVENT_DISABLED;
    		notifyStatus(state, "");
    	}
    }
  
    /**
     * Listeners are notified before they are cleared. notifyStatus captures each listener in its
     * own queued task, so they still receive EVENT_TERMINATED. stopReader only clears a flag, and
     * because the reader field is nulled here, the next startReader creates a new thread.
     */
    public void disconnect()
    {
        notifyStatus(EVENT_TERMINATED, "Connection terminated");
        state = EVENT_TERMINATED;            
 
        synchronized (this) 
        {
            if (reader != null)
            {   
                reader.stopReader(false);
                reader = null; 
            }
            listeners.clear();
        }
    }
    
    /**
     * Rebuilds the "severity|date time|ID:description" form from parsed fields and drops the
     * address and port fields; {"5","a","b","304001",...,"text"} gives "5|a b|304001:text". An
     * empty array gives "", and a non-empty array needs at least nine entries.
     */
    public static String formatEntries(String[] entries)
    {
        StringBuffer sb = new StringBuffer();
        if (entries.length > 0)
        {
            sb.append(entries[SEVERITY_INDEX]);
            sb.append('|');
            sb.append(entries[DATE_INDEX]);
            sb.append(' ');
            sb.append(entries[TIME_INDEX]);
            sb.append('|');
            sb.append(entries[ID_INDEX]);
            sb.append(':');
            sb.append(entries[DESCRIPTION_INDEX]);
        }
        
        return sb.toString();
    }
    
    /**
     * Returns null when the line has fewer than three pipe-separated parts; otherwise it returns
     * nine strings in *_INDEX order, with "" for anything not found. Addresses and ports are
     * filled only when patternCache holds a pattern for the line's ID, so before setDevice or
     * loadPatterns runs they stay empty.
     */
    public static String[] parseSyslogLine(String line) 
    {
        List result = new ArrayList();
 
        String severity = "";
        String date = "";
        String time = "";
        String id = "";
        String srcIP = "";
        String dstIP = "";
        String srcPort = "";
        String dstPort = "";
        String description = "";
 
        // The limit of 3 keeps any further pipes inside the detail part instead of splitting it.
        String[] fields = line.split("\\|", 3);
        if (fields.length < 3) 
        {
        	Log.print("Missing syslog fields: " + line + ".");
            return null;
        }
        else
        {
            severity = fields[0];
 
            String dateTime = fields[1];
            String detail = fields[2];
  
            // Date is everything before the last space and time everything after it: "a b
            // 10:20:30" gives date "a b" and time "10:20:30". With no space, both stay empty.
            int lasSpace = dateTime.trim().lastIndexOf(" ");
            if (lasSpace != -1) 
            {
                date = dateTime.substring(0, lasSpace);
                time = dateTime.substring(lasSpace + 1, dateTime.length());
            }
 
            // first colon is delimiter between syslog ID and rest of log message
            int firstColon =  detail.indexOf(":");
            if (firstColon != -1) 
            {
                // "304001: text" gives ID "304001" and description "text"; only the first colon
                // splits, so colons in the description are kept.
                id = detail.substring(0, firstColon).trim();
                description = detail.substring(firstColon + 1, detail.length()).trim();

                Pattern pat = null;
               
                pat = (Pattern)patternCache.get(id);
                
                if (pat != null)
                {
                    // The match runs over the whole detail, ID included, because compilePattern
                    // prefixes each regex with the ID and a colon; find allows the match to start
                    // anywhere.
                    Matcher matcher = pat.matcher(detail);
                    if (matcher.find())
                    {
                        // Groups are read by position: 1 source IP, 2 source port, 3 destination
                        // IP, 4 destination port. A format's tokens therefore set which columns
                        // receive which values, and groupCount stops reads past the groups the
                        // pattern has. Port groups keep the leading "/" or "(", which substring(1)
                        // drops.
                        srcIP = matcher.group(1);
                        if (matcher.groupCount() >= 2) 
                        {
                            String tmp = matcher.group(2);
                            if (tmp != null) 
                                srcPort = tmp.substring(1);
                        }
                        if (matcher.groupCount() >= 3) 
                        {
                            String tmp = matcher.group(3);
                            if (tmp != null) 
                                dstIP = tmp;
                        }
                        if (matcher.groupCount() >= 4) 
                        {
                            String tmp = matcher.group(4);
                            if (tmp != null) 
                                dstPort = tmp.substring(1);
                        }
                    }
                }
            }
            
            // For these four IDs with a description starting "Built outbound", the values read
            // from groups 1–2 and 3–4 trade places; a match giving source a and destination b is
            // reported as source b and destination a.
            if ((id.equals("302013") || id.equals("302015") || 
                    id.equals("302017") || id.equals("302020")) && 
                    description.startsWith("Built outbound")) 
            {
                // swap src and dst address and port
                String tmp = srcIP;
                srcIP = dstIP;
                dstIP = tmp;
                
                tmp = srcPort;
                srcPort = dstPort;
                dstPort = tmp;
            }
        }
 
        // Add order must stay in step with the *_INDEX constants and COLUMN_NAMES.
        result.add(severity);
        result.add(date);
        result.add(time);
        result.add(id);
        result.add(srcIP);
        result.add(srcPort);
        result.add(dstIP);
        result.add(dstPort);
        result.add(description);
 
        return (String[]) result.toArray(new String[result.size()]);
    }
    
    /**
     * Runs on the event thread through the reader's invokeAndWait and holds the monitor lock while
     * listeners run, so adding or removing listeners waits until the line has been delivered.
     * Unparseable lines reach no listener.
     */
    public synchronized void notifyLine()
    {
        String[] syslogMessage = 
            SyslogMonitor.parseSyslogLine(this.currentLine);
        if (syslogMessage != null)
        {
            Iterator it = listeners.iterator();
            while (it.hasNext())
            {
                LiveViewListener listener = (LiveViewListener) it.next();
                listener.onSyslogMessage(syslogMessage);
            }        
        }
    }
    
    /**
     * Each listener gets its own invokeLater task, so the lock is held only while tasks are
     * queued, and a listener removed afterwards still receives calls already queued for it.
     */
    public synchronized void notifyStatus(final int status, final String msg)
    {
        for (final LiveViewListener listener : listeners)
        {
            try 
            {
                SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    {
                        listener.onConnectionStatus(status, msg);
                    }
                });
            } 
            catch (Exception e) 
            {
                if (Log.isDebugEnabled()) 
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public int getState()
    {
        return state;
    }

    /**
     * messageTable is assigned before loading and loadMessages is static, so the instance is only
     * a marker; a failed load is printed and is not retried.
     */
    public static void loadMessageTable()
    {
        if (messageTable != null)
            return;
        
        messageTable = new MessageTable();
        try
        {
            MessageTable.loadMessages(SyslogMonitor.class.getResourceAsStream("/com/cisco/pdm/monitor/datafiles/syslog-msgs.xml"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }   
    }

    public static SyslogEntry lookupMessage(String id)
    {
        return MessageTable.getMessage(id);
    }
    
    /**
     * Copies the CSS resource to tmpccim.css in the user directory and imports it through a file:
     * URL. A missing resource or an unopenable temp file returns with styleSheet still null, so a
     * later call tries again; the synchronized method keeps two callers from copying at once.
     */
    public static synchronized void loadStyleSheets()
    {
        if (styleSheet != null)
            return;
        
        System.out.println("Loading style sheets ... this may take some time.");
            long startTime = System.currentTimeMillis();
             
        String cssFilepath  = "/com/cisco/pdm/monitor/datafiles/ccim.css";
        InputStream inStream = SyslogMonitor.class.getResourceAsStream(cssFilepath);
        
        if (inStream == null) {
            System.out.println("Style sheets resource not found: " + cssFilepath);
            return;
        }
 
        // create a temporary file to store style sheet data
        String tmpPath = Log.getUserDir() + "/tmpccim.css";
        File tmpFile = new File(tmpPath);
        // The copy stays on disk until the JVM exits, because importStyleSheet reads it after this
        // method writes it.
        tmpFile.deleteOnExit();
       
        // write out the contents of the stylesheet to the temporary file
        FileOutputStream outStream = null;
        try
        {
            outStream = new FileOutputStream(tmpFile);
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
          try { inStream.close(); } catch (Exception ce) {}
          return;
        }
        
        try
        {
            // Copies in 8 KB chunks until read returns -1; a failure mid-copy is printed and the
            // partial file is still imported.
            byte[] buff = new byte[8192];
            int length = -1;
                
            while ((length = inStream.read(buff, 0, buff.length)) != -1)
            {
                outStream.write(buff, 0, length);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        finally
        {
            try
            {
                inStream.close();
                outStream.close();
            }
            catch (Exception e){}
        }
       
        // load the style sheet from the temp file using a URL type reference. 
        styleSheet = new StyleSheet();
        String fileSchemePath = "file:///" + tmpPath;
        try
        {
            URL url = new URL(fileSchemePath);
            styleSheet.importStyleSheet(url);
        }
        catch (Exception e) 
        { 
            // If we failed to load the style sheet, than set it to null.
            styleSheet = null;
            System.out.println("Failed to load Style sheets from " + fileSchemePath);
            e.printStackTrace(); 
        }
        
        System.out.println("Loading style sheets took approx " + 
                (System.currentTimeMillis() - startTime) + " ms");
    }
    
    public static StyleSheet getStyleSheet()
    {
        return styleSheet;
    }

    /**
     * Replaces only the first IP_ADDRESS token, which is why buildFormat runs it twice. Neither
     * inserted regex contains a token, so substitution cannot loop.
     */
    private static String insertIpRegex(String pattern)
    {
        String newPattern = pattern;
        int tokenOffset = pattern.indexOf(IP_ADDRESS_TOKEN);
        if (tokenOffset != -1)
        {
            String regex1 = pattern.substring(0, tokenOffset);
            String regex2 = pattern.substring(tokenOffset + 
                    IP_ADDRESS_TOKEN.length(), pattern.length());
            newPattern = regex1 + IP_ADDRESS_REGEX + regex2;
        }
        
 
        return newPattern; 
    }
    
    /**
     * Like insertIpRegex, replaces only the first PORT_TOKEN with PORT_REGEX.
     */
    private static String insertPortRegex(String pattern)
    {
        String newPattern = pattern;
        int tokenOffset = pattern.indexOf(PORT_TOKEN);
        if (tokenOffset != -1)
        {
            String regex1 = pattern.substring(0, tokenOffset);
            String regex2 = pattern.substring(tokenOffset + PORT_TOKEN.length(), pattern.length());
            newPattern = regex1 + PORT_REGEX + regex2;
        }
         
        return newPattern; 
    }
    
    /**
     * Two passes expand up to two IP and two port tokens: "IP_ADDRESS PORT_TOKEN to IP_ADDRESS
     * PORT_TOKEN" has its first pair replaced on pass one and its second pair on pass two, while
     * any third token stays literal. A missing property yields "". interfaceNames must already be
     * set because every INTF_TOKEN is replaced with it.
     */
    private static String buildFormat(String propertyName)
    {
        String format = "";
        String format1 = "";
        String format2 = "";

        String tmp = properties.getProperty(propertyName);
        if (tmp != null)
        {
            format1 = insertPortRegex(insertIpRegex(tmp));
            format2 = insertPortRegex(insertIpRegex(format1));
            format =  format2.replace(INTERFACE_TOKEN, interfaceNames);
        }
        return format;
    }

    /**
     * Clears both the properties and the cache before reloading. If the resource is missing it
     * returns with both empty, so every parse then yields empty addresses.
     */
    private static void loadPatterns(List interfaceList)
    {
        properties.clear();
        patternCache.clear();
        
        
        // load the pre-defined patterns from the property file.
        String filepath = "/com/cisco/pdm/monitor/regex.properties";
         
        try
        {
            InputStream inStream = SyslogMonitor.class.getResourceAsStream(filepath);
            if (inStream != null)
            {
                try
                {
                    properties.load(inStream);
                }
                finally
                {
                    try { inStream.close(); } catch (Exception ce) {}
                }
            }
            else
            {
                throw new IllegalArgumentException("Warning: Regex pattern file " + filepath + " not found");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        
        // Pattern.quote makes names containing regex characters, such as "U->T)_/:outside" in
        // selfTest, match literally. "any" and "identity" are always in the alternation, even with
        // no interfaces.
        StringBuilder sb = new StringBuilder();
        sb.append("(?:");
        sb.append("any|");
        sb.append("identity");
        for (Iterator it = interfaceList.iterator(); it.hasNext();)
        {
            String nameIf = (String)it.next();
            
            sb.append('|');
            sb.append(Pattern.quote(nameIf));
        }
        sb.append(')');
        
        interfaceNames = sb.toString();
        
        //For each property, refine the format string by replacing tokens with relevant regex patterns. 
        
        Enumeration propertyNames = properties.keys();
        // First pass: expand every FORMAT* template in place. This must finish before the second
        // pass, because compilePattern reads the expanded value.
        while (propertyNames.hasMoreElements())
        {
            String propName = (String) propertyNames.nextElement();
            if (properties.getProperty(propName) != null && propName.startsWith("FORMAT"))
            {
                String tmpFormat = buildFormat(propName);
                properties.put(propName, tmpFormat);
            }
        }
        
        int range1 = -1;
        int range2 = -1;
        
        // Second pass: each non-FORMAT key is a syslog ID or a "start-end" range, and its value
        // names the FORMAT entry to use.
        Enumeration names = properties.keys();
        while (names.hasMoreElements())
        {
            String propertyName = (String) names.nextElement();
            if (propertyName.startsWith("FORMAT"))
            {
                continue; 
            }
            
            String pattern = properties.getProperty(propertyName);
            
            if (pattern != null) 
            {
                if (Log.isTraceEnabled()) 
                {
                    Log.print("Syslog pattern : " + propertyName + "=>" + pattern);
                }
                int minus = propertyName.indexOf("-");
                if (minus != -1)
                {
                    // pattern applies to a range of syslog message IDs.
                    String startId = propertyName.substring(0, minus);
                    String endId  = propertyName.substring(minus + 1, propertyName.length());
                    
                    try
                    {
                        range1 = Integer.parseInt(startId.trim());
                        range2 = Integer.parseInt(endId.trim());
                    }
                    catch (Exception e)
                    {
                        System.out.println("Unknown syslog ID range " + propertyName + " or format string");
                        continue;
                    }
                    
                    // The end ID is excluded: "302013-302016" compiles 302013, 302014 and 302015
                    // but not 302016.
                    for (int n = range1; n < range2; n++)
                    {
                        compilePattern(n, pattern);
                    }
                }
                else {
                    // pattern applies to a single syslog message ID 
                    int messageId;
                    try
                    {
                        messageId = Integer.parseInt(propertyName);
                    }
                    catch (NumberFormatException ne)
                    {
                        if (Log.isVerbose()) {
                            Log.print("Unknown syslog ID " + propertyName + " or format string");
                        }
                        continue;
                    }
                    
                    compilePattern(messageId, pattern);
                }
            }
        }
    }
    
    /**
     * formatName is the FORMAT key taken from an ID entry's value; the regex becomes the ID, a
     * colon and the expanded format, for example "302013:" followed by it. A compile failure
     * leaves that ID without a pattern, and a later entry for the same ID replaces an earlier one,
     * so overlapping entries depend on key enumeration order.
     */
    private static void compilePattern(int syslogId, String formatName)
    {
        String refinedFormat = properties.getProperty(formatName);
        if (refinedFormat == null)
        {
            System.out.println("Not able to find the format string " + formatName);
            
            return;
        }
        
        String regex = "" + syslogId + ":" + refinedFormat;
       
        Pattern pat = null;
        try
        {
            pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        }
        catch (Exception e)
        {
            System.out.println("Pattern for syslog id = " + syslogId + " failed to compile!");
            e.printStackTrace();
            return;
        }
        
        if (pat != null)
        {
            patternCache.put("" + syslogId, pat);
        }
    }

    /**
     * Daemon thread, so it does not keep the JVM alive. It opens the log stream, forwards each
     * data line to notifyLine and reports connection start and loss.
     */
    class LogReader extends Thread
    {
        /**
         * Cleared by stopReader or a DISCONNECT line. It is checked only after readLine returns,
         * so a blocked read is not interrupted, and the line read after stopping is discarded.
         */
        private volatile boolean running = true;

        public LogReader()
        {
            super("ReadLogMsg");

            this.setDaemon(true);
            
            // Run at the lowest priority so other threads get a chance to execute.
            this.setPriority(Thread.MIN_PRIORITY);
        }

        public void run()
        {
            LogStream ls = null;

            // setup the run once object for EDT
            Runnable doNotifyLine = new Runnable()
            {
                public void run()
                {
                    notifyLine();
                }
            };

            Session cs = AsdmMainWindow.getFirePowerDevice().getDatabase();

            try
            {
                // Taken only in cluster mode outside the system context, with exactly one listener
                // that is a LiveLogViewer with a syslog server set; the stream is then opened to
                // that member's IP address through HttpMessenger.
                if (FeatureFlags2.isClusterMode() && !FeatureFlags2.isSystemContext() && listeners.size() == 1 &&
                        listeners.get(0) != null && listeners.get(0) instanceof LiveLogViewer &&
                        ((LiveLogViewer)listeners.get(0)).getSyslogServer() != null) {
                    ClusterMember clusterMember = ((ClusterMember)AsdmMainWindow.getMainWindow().getNavigation().getActivePane().getClusterPanel().getClusterModel().getMemberMap().get(((LiveLogViewer)listeners.get(0)).getSyslogServer()));
                    if ((clusterMember != null && clusterMember.getIpAddress() != null && !clusterMember.getIpAddress().isEmpty())&& cs != null)
                        ls = ((HttpMessenger)cs).openMemberStream("asdm_logging", clusterMember.getIpAddress());
                    else {
                        if (clusterMember != null)
                            System.out.println("Cluster ip details = " + clusterMember.getIpAddress());
                        MessageDialogs.showMessage("Cluster Information",
                        		"Cluster member data is not loaded properly for member unit( " +
                        		((LiveLogViewer)listeners.get(0)).getSyslogServer() + " ) after changing contexts.\n"+
                				" Please exit this operation, press the Refresh button on ASDM Toolbar, and retry again.",JOptionPane.OK_OPTION);
                        // Returning here still runs the finally block, which sets state to
                        // EVENT_LOST and releases the reader field.
                        return;
                    }
                }
                else
                    ls = cs.openStream("asdm_logging");

                // EVENT_STARTED is set only after the stream is open, so addListener and
                // startReader do not start a second reader while this one reads.
                state = EVENT_STARTED;
                notifyStatus(state, "Connection Established");
 
                while ((currentLine = (ls.readLine())) != null && running)
                {
                    try
                    {
                        // Leaving with currentLine still holding the DISCONNECT line makes the
                        // finally block report EVENT_LOST.
                        if (currentLine.startsWith(MSG_DISCONNECT))
                        {
                            running = false;
                            break;
                        }
                        
                        // Skip empty lines and control messages
                        if ((currentLine.length() != 0) && 
                            !(currentLine.startsWith(MSG_KEEPALIVE)) &&
                            !(currentLine.startsWith(MSG_RATE_LIMIT)) &&
                            !(currentLine.startsWith(MSG_BUFFER_OVERRUN)))
                        {
                            // Notify listerns in EDT
                            SwingUtilities.invokeAndWait(doNotifyLine);
                        }
                    }
                    catch (Exception e)
                    {
                        if (Log.isDebugEnabled()) 
                            e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {

                if (running && Log.isDebugEnabled()) 
                    e.printStackTrace();
                
                // Clearing the line makes the finally block report EVENT_LOST after any failure to
                // open or read the stream.
                currentLine = null;
            }
            finally
            {
                try
                {
                    state = EVENT_LOST;
                    // EVENT_LOST is sent only when the stream ended, failed or sent DISCONNECT. A
                    // stop via stopReader leaves the last data line here, so no loss is reported.
                    if (currentLine == null || currentLine.startsWith(MSG_DISCONNECT))
                    {
                        notifyStatus(EVENT_LOST, "");
                        if (Log.isDebugEnabled())
                        {
                            Log.print("Syslog disconnection message received");
                        }
                    }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                synchronized (SyslogMonitor.this)
                {
                    // Only clears the field while it still points at this thread, so a newer
                    // reader installed by startReader is left alone.
                    if (reader == this)
                    {
                        reader = null;
                    }
                }

                Session.closeStream(ls);
            }
        }

        /**
         * Only clears the flag; the thread exits after its current readLine returns and then runs
         * its cleanup.
         */
        public void stopReader(boolean showMessage)
        {
            running = false;
        }
    }

    /**
     * Builds patterns for a fixed interface list, including names with regex characters, then
     * parses SAMPLE_LINE and each line of a file, printing the parsed address fields.
     */
    public static void selfTest(String[] args)
    {
        SyslogMonitor monitor = new SyslogMonitor();
        
        List interfaceList = Arrays.asList(
                new String[] { 
                        "inside", "outside", "mgmnt", 
                        "U->T)_/:outside", "T->U)_/:inside"
                });
        loadPatterns(interfaceList);
        
     
        String[] fields = SyslogMonitor.parseSyslogLine(SyslogMonitor.SAMPLE_LINE);

        if (fields != null)
        {
            System.out.println("# of fields = " + fields.length);
            System.out.println("syslog ID = " + fields[SyslogMonitor.ID_INDEX]);
            System.out.println("source IP = " + fields[SyslogMonitor.SRC_IP_INDEX]);
            System.out.println("source port = " + fields[SyslogMonitor.SRC_PORT_INDEX]);
            System.out.println("dest IP = " + fields[SyslogMonitor.DST_IP_INDEX]);
            System.out.println("dest port = " + fields[SyslogMonitor.DST_PORT_INDEX]);
        }
        
        // Relative path, resolved against the working directory; a missing file is printed and the
        // method returns.
        String fileName = "../runtime/syslog.txt";
        BufferedReader reader = null;
        try
        {
            reader =
                new BufferedReader(new InputStreamReader(
                        new FileInputStream(fileName)));
            String line = null;
            while ((line = reader.readLine()) != null) 
            {
                String[] syslogFields = SyslogMonitor.parseSyslogLine(line);
                if (syslogFields != null) 
                {
                    System.out.println(line);
                    // getProperty with the ID shows the FORMAT name mapped to single-ID entries;
                    // IDs covered only by a range entry print null.
                    System.out.println("   " + syslogFields[SyslogMonitor.ID_INDEX] + " | " 
                            + properties.getProperty("" + syslogFields[SyslogMonitor.ID_INDEX]) + " | "
                            + syslogFields[SyslogMonitor.SRC_IP_INDEX] + " | " 
                            + syslogFields[SyslogMonitor.SRC_PORT_INDEX] + " | " 
                            + syslogFields[SyslogMonitor.DST_IP_INDEX] + " | " 
                            + syslogFields[SyslogMonitor.DST_PORT_INDEX]);
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
                try{ reader.close(); } catch (Exception e){};
        }  
    }
}
