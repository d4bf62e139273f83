/*
 * Tracks a live syslog feed from one firewall device and turns each line into nine display fields
 * for registered StatusSink listeners. setDevice loads regex patterns from a properties resource
 * into static maps shared by every instance, expanding IP, port and interface placeholders and
 * keying each pattern by syslog ID. startReader runs a SyslogReader thread that reads lines from
 * the device session and, for each one, blocks while dispatchLastMessage parses lastMessage on the
 * Swing event thread and passes the row to every listener. Connection status changes go to
 * listeners through notifyStatus, which queues the calls with invokeLater. Patterns must be loaded
 * before parseMessage can fill the address and port fields.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.auth.LineReadable;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.TextProperties;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.syslog.viewer.SyslogMessage;
import com.cisco.pdm.syslog.viewer.SyslogRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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

import javax.swing.SwingUtilities;
import javax.swing.text.html.StyleSheet;

public class SyslogMonitor
{
    /**
     * Control lines from the feed are matched by prefix: KEEPALIVE, RATE LIMIT EXCEEDED and BUFFER
     * OVERRUN lines are skipped, and DISCONNECT ends the read loop.
     */
    private static final String keepAliveMsg = "KEEPALIVE";

    private static final String bufferOverrunMsg = "BUFFER OVERRUN";

    private static final String rateLimitMsg = "RATE LIMIT EXCEEDED";

    private static final String disconnectMsg = "DISCONNECT";

    /*
     * Status of the syslog connection
     */
    static public final int STATE_STARTED = 0;

    public static final String startedMsg = "-- Syslog Connection Started --";

    /**
     * Initial state, and the state the reader thread sets whenever its loop ends; addListener
     * restarts the reader from this state.
     */
    public static final int STATE_LOST = 1;

    public static final String lostMsg = "Syslog Connection Lost";

    /**
     * Set by disconnect; addListener still restarts the reader from this state, because only
     * STARTED and DISABLED block a restart.
     */
    public static final int STATE_TERMINATED = 2;

    public static final String terminatedMsg = "-- Syslog Connection Terminated --";

    // syslog disabled, adding listeners does not restart the reader
    public static final int STATE_DISABLED = 3;

    public static final String disabledMsg = "-- Syslog Disabled --";

    /*
     * Current state of the syslog connection
     */
    private int connState = STATE_LOST;

    /**
     * Guarded by the monitor lock in every method that reads or changes it; disconnect empties it.
     */
    private List<StatusSink> listeners;

    /**
     * Replaced only when null or no longer alive, because a Thread can be started only once; the
     * reader clears this field itself when it finishes, but only if it is still the current
     * reader.
     */
    private volatile SyslogReader readerThread = null;

    /**
     * Written by the reader thread and read by dispatchLastMessage on the event thread;
     * invokeAndWait makes the reader wait, so the value is not overwritten while a dispatch is
     * running.
     */
    private String lastMessage;

    private Firewall device = null;

    /**
     * Length of every array returned by parseMessage, one slot per index constant below.
     */
    public static final int FIELD_COUNT = 9;

    public static final int COLUMN_COUNT = FIELD_COUNT;

    private static Map<String, Pattern> patterns = new HashMap<>();

    private static TextProperties properties = new TextProperties();

    /**
     * One width per entry of columnNames, in the same order as the index constants.
     */
    public static int[] columnWidths =
    { 55, 70, 55, 60, 90, 40, 90, 40, 800 };

    public static String[] columnNames =
    { "Severity", "Date", "Time", "<html>Syslog&nbsp;ID</html>", //

            "<html>Source&nbsp;IP</html>", //
            "<html>Source&nbsp;Port</html>", //
            "<html>Destination&nbsp;IP</html>", //
            "<html>Destination&nbsp;Port</html>", //
            "Description"//
    };

    /**
     * Five-column layout with no address or port columns, so the description is in column 4 here
     * but at DESC_INDEX (8) in a parsed row.
     */
    public static int[] shortColumnWidths =
    { 55, 70, 55, 60, 800 };

    public static String[] shortColumnNames =
    { "Severity", "Date", "Time", "<html>Syslog&nbsp;ID</html>", "Description" };

    // indices into the message parse result
    static int indexCounter = 0;

    /**
     * Static fields are initialised in the order they are written, so these take the values 0 to 8
     * in order; reordering the declarations changes which field each column shows.
     */
    public static final int SEVERITY_INDEX = indexCounter++;

    public static final int DATE_INDEX = indexCounter++;

    public static final int TIME_INDEX = indexCounter++;

    public static final int ID_INDEX = indexCounter++;

    public static final int SRC_IP_INDEX = indexCounter++;

    public static final int SRC_PORT_INDEX = indexCounter++;

    public static final int DST_IP_INDEX = indexCounter++;

    public static final int DST_PORT_INDEX = indexCounter++;

    public static final int DESC_INDEX = indexCounter++;

    /**
     * Set once by loadMessageDefs; parse and find are static calls, so this reference only marks
     * that loading has been tried.
     */
    public static SyslogRegistry registry;

    // cascade style sheet
    private static StyleSheet styleSheet;

    /**
     * Non-capturing alternation rebuilt by loadPatterns; because it adds no groups, the group
     * numbers that parseMessage reads are not shifted.
     */
    private static String interfaceRegex;

    /**
     * Every occurrence of this placeholder in an expanded format is replaced by interfaceRegex.
     */
    private static final String INTF_TOKEN_KEY = "INTF_TOKEN";

    // ip address can be ipv6, ipv4 or a host name
    public static final String ipAddressRegex = //
            // standard ipv6 address
            "([0-9a-f]{1,4}(?::[0-9a-f]{1,4}){7}" + //
            "|" + //
            // extended ipv6 address
            "::(?:ffff:)?(?:\\d{1,3}\\.){3}\\d{1,3}" + //
            "|" + //
            "(?:[0-9a-f]{1,4}(?::[0-9a-f]{1,4})*)?::(?:[0-9a-f]{1,4}(?::[0-9a-f]{1,4})*)?" + //
            "|" + //
            // standard ipv4 address
            "(?:\\d{1,3}\\.){3}\\d{1,3}" + //
            "|" + //
            // hostname, must begin with letter
            "[a-z][-.\\w]*" + //
            ")";

    /**
     * Each replacement of this token inserts ipAddressRegex, which has exactly one capturing group
     * because its inner groups are non-capturing. Patterns are compiled case-insensitively, so
     * upper-case hex digits and host names also match.
     */
    private static final String IP_ADDRESS_TOKEN = "IP_ADDRESS";

    // optional port suffix starting with '/' or '('
    private final static String portSuffixRegex = "(\\b[/\\(]\\w*\\b)?";

    /**
     * Each replacement inserts one optional capturing group that starts with '/' or '(';
     * parseMessage strips that first character, and a group that took no part in the match returns
     * null, which leaves the port empty.
     */
    private static final String PORT_TOKEN = "PORT_TOKEN";

    /**
     * Input that main uses to exercise parseMessage.
     */
    public final static String sampleLine = "5|Apr 11 2008 08:16:51|304001: 10.208.200.11 Accessed URL 203.0.113.50:http://www.msnbc.msn.com/databox/data.aspx?dbid=3228674&s=|||||WJXT";

    public SyslogMonitor()
    {

        this.listeners = new ArrayList<>();
    }

    /**
     * Attaches the monitor to a configured device
     *
     * @param dev
     *            configured device to attach
     */
    public void attach(Firewall dev)
    {

        // Same as initialize.
        initialize(dev);
    }

    /**
     * Sets the device and starts the reader thread.
     */
    public void initialize(Firewall dev)
    {

        // The device must be set first, because startReader reads its logging configuration and
        // the SyslogReader constructor takes its database session.
        setDevice(dev);

        startReader();
    }

    /**
     * Sets the monitored device and reloads the syslog patterns for its interface names.
     */
    public void setDevice(Firewall dev)
    {

        device = dev;
        // The nameIf of each active unit becomes a literal alternative in the interface regex.
        final List<String> interfaceNames = new ArrayList<>();

        FirewallInterface[] infs = device.getActiveUnits();
        for (FirewallInterface inf : infs)
        {
            interfaceNames.add(inf.getNameIf());
        }
        // Replaces the static pattern set, so every monitor instance is affected, not just this
        // one.
        loadPatterns(interfaceNames);
    }

    /**
     * Removing the last listener does not stop the reader thread.
     */
    public synchronized boolean removeListener(StatusSink sysLog)
    {
        return listeners.remove(sysLog);
    }

    public synchronized boolean addListener(StatusSink sysLog)
    {
        // Returns false for null and for a listener that is already registered, so no listener is
        // added twice.
        if (sysLog == null || listeners.contains(sysLog)) return false;
        listeners.add(sysLog);

        // Registering a listener restarts the reader after it has stopped (LOST or TERMINATED),
        // but not while it is running or after it has been disabled.
        if (connState != STATE_STARTED && connState != STATE_DISABLED)
        {
            startReader();
        }
        return true;
    }

    /**
     * Because && binds tighter than ||, the reader runs when a user context exists and the
     * privilege-level-5 check passes, or else when logging is enabled in the device configuration.
     * In all other cases the state becomes DISABLED and listeners get that status with an empty
     * message.
     */
    public void startReader()
    {
        // user context and privilege level 5 check, or device support, decide whether the reader runs
        if (DeviceContext.getUserContext() != null
                && MessageDialogs.checkPrivilegeLevel(5, false)
                || device.getSystemSettings().getLoggingConfig().isEnabled())
        {
            synchronized (this)
            {
                if (readerThread == null || !readerThread.isAlive())
                {
                    // create new thread if no thread or old not alive
                    readerThread = new SyslogReader();
                }

                // Returns without starting when the state is STARTED or the thread is already
                // running; only a newly created, unstarted thread reaches start().
                if (connState == STATE_STARTED || readerThread.isAlive()) return;

                readerThread.start();
            }
            return;
        }

        connState = STATE_DISABLED;
        notifyStatus(STATE_DISABLED, "");
    }

    public void disconnect()
    {
        // Listeners are notified before they are cleared below, so they still receive the
        // termination status; delivery happens later on the event thread.
        notifyStatus(SyslogMonitor.STATE_TERMINATED, "Connection terminated");

        connState = SyslogMonitor.STATE_TERMINATED;

        synchronized (this)
        {
            if (readerThread != null)
            {
                // Only clears the running flag, and the thread is not interrupted, so it leaves
                // its loop after its current readLine returns. Since the listeners are cleared
                // here, the LOST status it sends at the end reaches no one.
                readerThread.stopReading(false);
                readerThread = null;
            }
            listeners.clear();
        }
    }

    /**
     * Rebuilds the "severity|date time|ID:description" layout that parseMessage splits, dropping
     * the address and port fields. For example, {"5","Apr 11 2008","08:16:51","304001",...,"desc"}
     * gives "5|Apr 11 2008 08:16:51|304001:desc". An empty array gives "", and any non-empty array
     * needs at least nine entries.
     */
    public static String formatEntry(String[] entry)
    {

        StringBuffer lbuf = new StringBuffer();
        if (entry.length > 0)
        {
            lbuf.append(entry[SEVERITY_INDEX]);
            lbuf.append('|');
            lbuf.append(entry[DATE_INDEX]);
            lbuf.append(' ');
            lbuf.append(entry[TIME_INDEX]);
            lbuf.append('|');
            lbuf.append(entry[ID_INDEX]);
            lbuf.append(':');
            lbuf.append(entry[DESC_INDEX]);
        }
        return lbuf.toString();
    }

    /*
     * Parses the syslog message into fields with the format: severity|date time|syslog ID:description
     *
     * @param message the message to be parsed
     *
     * @return a String[] containing the fields described above, or null if the message could not be parsed (in this
     * case we have a malformed syslog string)
     */
    public static String[] parseMessage(String message)
    {
        String src_ip = "", dest_ip = "";
        String syslogID = "";
        String date = "";
        String time = "";
        String descr = "";
        String severity = "";
        String src_port = "";
        String dest_port = "";

        // The limit of 3 keeps any '|' inside the message text in the third token.
        String[] outerTokens = message.split("\\|", 3); // limit to at most 3
        // tokens
        List result = new ArrayList();

        // make sure we have at least 3 tokens
        if (outerTokens.length < 3)
        {
            // Lines with fewer than two '|' separators are logged and give null, and callers skip
            // them.
            DeviceContext.logInfo("Missing syslog fields: " + message + ".");
            return null;
        }

        severity = outerTokens[0];
        String dateTime = outerTokens[1];
        String innerString = outerTokens[2];

        // Splits at the last space, so "Apr 11 2008 08:16:51" gives date "Apr 11 2008" and time
        // "08:16:51"; with no space, date and time both stay empty.
        int spaceIndex = dateTime.trim().lastIndexOf(" ");
        if (spaceIndex != -1)
        {
            date = dateTime.substring(0, spaceIndex);
            time = dateTime.substring(spaceIndex + 1, dateTime.length());
        }

        int colonIndex = innerString.indexOf(":");
        if (colonIndex != -1)
        {
            syslogID = innerString.substring(0, colonIndex).trim();
            descr = innerString.substring(colonIndex + 1, innerString.length()).trim();
            // Each compiled pattern begins with "ID:", so it runs against the whole inner string.
            // find() lets the match start anywhere, and an ID with no loaded pattern leaves the
            // address fields empty.
            final Pattern pattern = patterns.get(syslogID);
            if (pattern != null)
            {
                final Matcher matcher = pattern.matcher(innerString);
                if (matcher.find())
                {
                    // Groups are read by position: 1 source address, 2 source port, 3 destination
                    // address, 4 destination port. The groupCount checks allow formats that define
                    // fewer groups.
                    src_ip = matcher.group(1);
                    if (matcher.groupCount() >= 2)
                    {
                        String portString = matcher.group(2);
                        // get rid of leading '/', '(' etc.
                        if (portString != null)
                        {
                            // Drops the leading '/' or '(' captured with the port, so "/443"
                            // becomes "443".
                            src_port = portString.substring(1);
                        }
                    }
                    if (matcher.groupCount() >= 3)
                    {
                        String dest_ip_string = matcher.group(3);
                        if (dest_ip_string != null)
                        {
                            dest_ip = dest_ip_string;
                        }
                    }
                    if (matcher.groupCount() >= 4)
                    {
                        String portString_1 = matcher.group(4);
                        // get rid of leading '/', '(' etc.
                        if (portString_1 != null)
                        {
                            dest_port = portString_1.substring(1);
                        }
                    }
                }
            }
        }
        // For these four IDs, a "Built outbound" description lists the two endpoints in the
        // opposite order, so addresses and ports are swapped to keep source and destination
        // consistent.
        if ((syslogID.equals("302013") || syslogID.equals("302015") //
                || syslogID.equals("302017") || syslogID.equals("302020")) && // above src/dst are reverse
                descr.startsWith("Built outbound"))
        { // swap source and dest
            String tmp = src_ip;
            src_ip = dest_ip;
            dest_ip = tmp;

            String tmpString = src_port;
            src_port = dest_port;
            dest_port = tmpString;
        }

        // The order of these adds must match the index constants, from SEVERITY_INDEX (0) to
        // DESC_INDEX (8).
        result.add(severity);
        result.add(date);
        result.add(time);
        result.add(syslogID);
        result.add(src_ip);
        result.add(src_port);
        result.add(dest_ip);
        result.add(dest_port);
        result.add(descr);

        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Runs on the event thread at the reader's request and holds the monitor lock, so the listener
     * list cannot change while it loops. Every listener receives the same array instance, and
     * lines that parse to null are not dispatched.
     */
    public synchronized void dispatchLastMessage()
    {
        final String msg = lastMessage;
        String[] rowVals = null;
        if ((rowVals = parseMessage(msg)) != null)
        {

            for (Iterator iter = listeners.iterator(); iter.hasNext();)
            {
                final StatusSink listener = (StatusSink) iter.next();
                listener.setRows(rowVals);
            }
        }
    }

    /**
     * The lock only covers queuing; each setRow call runs later on the event thread, outside the
     * lock. The catch only handles failures to queue the call.
     */
    public synchronized void notifyStatus(final int status, final String msg)
    {

        for (Iterator iter = listeners.iterator(); iter.hasNext();)
        {
            final StatusSink listener = (StatusSink) iter.next();

            try
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        listener.setRow(status, msg);
                    }
                });
            } catch (Exception ex)
            {
                if (DeviceContext.isDebugEnabled())
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Return the state of the syslog reader thread
     *
     */
    public int getState()
    {
        // Returns one of the STATE_ constants, as last written by startReader, disconnect or the
        // reader thread.
        return connState;
    }

    /**
     * Runs once; registry is assigned before parsing, so a failed parse is printed and not retried
     * on later calls.
     */
    public static void loadMessageDefs()
    {

        if (registry != null) return;

        registry = new SyslogRegistry();
        try
        {
            SyslogRegistry.parse(SyslogMonitor.class.getResourceAsStream("/com/cisco/pdm/monitor/datafiles/syslog-msgs.xml"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Depends on loadMessageDefs having parsed the definitions; the lookup goes to the static
     * registry.
     */
    public static SyslogMessage lookupMessage(String key)
    {
        return SyslogRegistry.find(key);
    }

    /**
     * Loads at most once per successful import. The CSS resource is copied to a file in the home
     * directory and imported from a file URL; the copy is deleted when the JVM exits.
     */
    public static synchronized void loadStyleSheets()
    {

        if (styleSheet != null) return;

        System.out.println("Loading style sheets ... this may take some time.");

        long begTime = System.currentTimeMillis();

        final String rsrc = "/com/cisco/pdm/monitor/datafiles/ccim.css";
        final InputStream is = SyslogMonitor.class.getResourceAsStream(rsrc);
        if (is == null)
        {

            System.out.println("Style sheets resource not found: " + rsrc);
            return;
        }

        // copy file to a directory from which we'll import it!
        final String newFilePath = DeviceContext.getHomeDirectory() + "/" + "tmpccim.css";
        File newFile = new File(newFilePath);
        newFile.deleteOnExit();

        OutputStream fos;
        try
        {
            fos = new FileOutputStream(newFile);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // The input stream is closed here because the finally block below is not reached on
            // this path.
            try { is.close(); } catch (Exception ex1) { /* ignore */ }
            return;
        }

        try
        {
            // Copies the resource in 8 KB chunks until read returns -1.
            final int bufSz = 8 * 1024; // 8K
            byte[] buf = new byte[bufSz];
            int numRead;
            while ((numRead = is.read(buf, 0, buf.length)) != -1)
            {
                fos.write(buf, 0, numRead);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            try
            {
                is.close();
                fos.close();
            } catch (Exception ex1)
            {
                // ignore
            }
        }

        styleSheet = new StyleSheet();

        String path = "file:///" + newFilePath;
        try
        {
            URL url = new URL(path);
            styleSheet.importStyleSheet(url);
        } catch (Exception ex2)
        {
            // Reset to null so getStyleSheet reports failure and a later call tries again.
            styleSheet = null;
            System.out.println("Failed to load Style sheets from " + path);
            ex2.printStackTrace();
        }

        long timeTmp = System.currentTimeMillis() - begTime;
        System.out.println("Loading style sheets took approx " + timeTmp + " ms");
    }

    /**
     * Null until loadStyleSheets has imported the style sheet successfully.
     */
    public static StyleSheet getStyleSheet()
    {
        return styleSheet;
    }

    /**
     * Replaces only the first occurrence: "IP_ADDRESS x IP_ADDRESS" becomes ipAddressRegex + " x
     * IP_ADDRESS". The inserted regex does not contain the token, so a second call finds the next
     * one.
     */
    private static String replaceIpToken(String regexStr)
    {

        String str = regexStr;
        int indx = str.indexOf(IP_ADDRESS_TOKEN);
        if (indx != -1)
        {
            String head = str.substring(0, indx);
            String tail = str.substring(indx + IP_ADDRESS_TOKEN.length(), str.length());
            str = head + ipAddressRegex + tail;
        }
        return str;
    }

    /**
     * Replaces only the first occurrence, the same way replaceIpToken does.
     */
    private static String replacePortToken(String regexStr)
    {

        String str = regexStr;
        int indx = str.indexOf(PORT_TOKEN);
        if (indx != -1)
        {
            String head = str.substring(0, indx);
            String tail = str.substring(indx + PORT_TOKEN.length(), str.length());
            str = head + portSuffixRegex + tail;
        }
        return str;
    }

    /*
     * @param key the id of the format property
     */
    private static String expandFormat(String key)
    {
        // A missing key gives "". Because of the two passes, at most two IP and two port tokens
        // are expanded; a third stays as literal text.
        String expandedFormat = "", str = "";

        String format = properties.getProperty(key);
        if (format != null)
        {
            // each call replaces only the first token occurrence,
            // so the replacement is run twice
            str = replaceIpToken(format);
            str = replacePortToken(str);
            str = replaceIpToken(str);
            str = replacePortToken(str);

            // replace interface token now:
            expandedFormat = str.replace(INTF_TOKEN_KEY, interfaceRegex);
        }
        return expandedFormat;
    }

    /*
     * Loads the syslog pattern Properties and extracts parsing patterns.
     *
     * @param interfaceNames a List of interface names of the device.
     */
    private static void loadPatterns(final List<String> interfaceNames)
    {
        // The resource maps FORMAT* keys to format strings, and maps syslog IDs or ID ranges to
        // the name of a FORMAT key.
        final String parsePropsFile = "/com/cisco/pdm/monitor/regex.properties";

        // Both static maps are emptied first, so if loading fails below, no patterns exist and
        // parsing leaves every address field empty.
        properties.clear();
        patterns.clear(); // NOTE: we clear the current set of patterns!! This
        // method is NOT incremental.

        // load the properties file
        try
        {
            final InputStream is = SyslogMonitor.class.getResourceAsStream(parsePropsFile);
            if (is == null)
            {
                // Caught just below, printed, and the method returns with empty maps.
                throw new IllegalArgumentException("Warning: Regex pattern file " + parsePropsFile + " not found");
            }
            try
            {
                properties.load(is);
            } finally
            {
                try { is.close(); } catch (Exception ex1) { /* ignore */ }
            }
        } catch (final Exception e)
        {
            e.printStackTrace();
            return;
        }

        // build the interface regex string
        final StringBuilder sb = new StringBuilder();
        // With names "inside" and "outside" the result is
        // "(?:any|identity|\Qinside\E|\Qoutside\E)"; Pattern.quote makes names with regex
        // characters, such as "U->T)_/:outside", match literally.
        sb.append("(?:"); // start outer non-matching group

        // first handle the literal 'any' interface name
        sb.append("any" + "|");
        // and the name 'identity'
        sb.append("identity");

        // then proceed to the interface names
        for (Iterator iter = interfaceNames.iterator(); iter.hasNext();)
        {
            String intfName = (String) iter.next();
            sb.append('|');
            sb.append(Pattern.quote(intfName));
        }

        sb.append(')'); // end of outer non-capturing group

        // store the result String
        interfaceRegex = sb.toString();

        // Now iterate over properties. Grab the format properties and attempt
        // to put the fully expanded formats back into the table
        for (final Enumeration e = properties.keys(); e.hasMoreElements();)
        {
            // First pass: each FORMAT value is overwritten with its expanded form; only existing
            // keys change, and compilePattern later looks the values up by key.
            final String key = (String) e.nextElement();
            final String propVal = properties.getProperty(key);
            if (propVal != null && key.startsWith("FORMAT"))
            {
                // expandFormat reads the raw value still stored under the key before it is
                // replaced here.
                String newPropVal = expandFormat(key);
                properties.put(key, newPropVal);
            }
        }

        // final pass: iterate over properties and create the new Pattern
        // objects.
        for (final Enumeration e = properties.keys(); e.hasMoreElements();)
        {
            // Second pass: each remaining key is an ID or a range, and its value is the name of a
            // FORMAT key.
            final String key = (String) e.nextElement();
            int pid = -1;
            if (key.startsWith("FORMAT")) // ignore the format props
                continue;

            String propVal = properties.getProperty(key);

            if (propVal == null) continue; // skip

            if (DeviceContext.isDebugLevel5Enabled())
            {
                DeviceContext.logInfo("Syslog pattern : " + key + "=>" + propVal);
            }

            // A key such as "302013-302016" compiles the same format for every ID from 302013 to
            // 302016 inclusive; if the end is below the start, no pattern is compiled.
            int indx = key.indexOf("-");
            if (indx != -1)
            {
                String begIdStr = key.substring(0, indx);
                String endIdStr = key.substring(indx + 1, key.length());
                int begId = 0;
                int endId = 0;
                // parse start and end id
                try
                {
                    begId = Integer.parseInt(begIdStr.trim());
                    endId = Integer.parseInt(endIdStr.trim());
                } catch (Exception ex5)
                {
                    // can not parse
                    System.out.println("Unknown syslog ID range " + key + " or format string");
                    continue;
                }
                for (int i = begId; i <= endId; i++)
                {
                    // When a range and a single key cover the same ID, whichever the Properties
                    // enumeration visits last wins, and that order is not defined.
                    compilePattern(i, propVal);
                }
            } else
            {
                try
                {
                    // Keys that are neither a range nor an integer are skipped.
                    pid = Integer.parseInt(key);
                } catch (final NumberFormatException e1)
                {
                    pid = -1;
                    if (DeviceContext.isDebugLevel3Enabled())
                    {
                        DeviceContext.logInfo("Unknown syslog ID " + key + " or format string");
                    }
                    continue;
                }
                compilePattern(pid, propVal);
            }
        }
    }

    /**
     * formatKey is the name of a FORMAT property, and its expanded value is looked up here.
     */
    private static void compilePattern(int pid, String formatKey)
    {
        String formatStr = properties.getProperty(formatKey);
        if (formatStr == null)
        {
            System.out.println("Not able to find the format string " + formatKey);
            return;
        }

        // the pattern starts with the syslog id
        final String patternStr = "" + pid + ":" + formatStr;

        final int patternFlags = Pattern.CASE_INSENSITIVE;
        final Pattern pattern;
        try
        {
            pattern = Pattern.compile(patternStr, patternFlags);
        } catch (Exception ex)
        {
            System.out.println("Pattern for syslog id = " + pid + " failed to compile!");
            ex.printStackTrace();
            return;
        }
        // Keyed by the decimal ID string, which is the same form parseMessage trims from the
        // message for its lookup.
        if (pattern != null) patterns.put("" + pid, pattern);
    }

    /**
     * An inner class, so it reads and writes the enclosing monitor's device, connState,
     * lastMessage and readerThread.
     */
    class SyslogReader extends Thread
    {
        private Session logSource;

        private volatile boolean running;

        public SyslogReader()
        {
            super("ReadLogMsg");
            // The session is fixed when the thread is created, so a later setDevice does not
            // change what a running reader reads.
            this.logSource = device.getDatabase();
            running = true;

            // As a daemon thread it does not keep the JVM alive, and it runs at minimum priority.
            setDaemon(true);
            setPriority(MIN_PRIORITY);
        }

        /**
         *
         * reads log entries from the data source until the connection is closed or stopped.
         */
        @Override
        public void run()
        {
            LineReadable reader = null;

            // build the task
            Runnable dispatcher = new Runnable()
            {
                @Override
                public void run()
                {
                    /* invoke the dispatch of lastMessage here on the EDT */
                    dispatchLastMessage();
                }
            };

            try
            {
                // invoke the datasource to start sending syslog messages
                reader = logSource.openReader("asdm_logging");

                // STARTED is set only after the reader opens; if opening throws, the catch below
                // sets lastMessage to null and the finally block reports LOST.
                connState = STATE_STARTED;
                notifyStatus(STATE_STARTED, "Connection Established");

                // readLine runs before the running check, so a stop request takes effect only
                // after the next line arrives; end of stream (null) also ends the loop.
                while ((lastMessage = reader.readLine()) != null && running)
                {
                    try
                    {
                        // The DISCONNECT line stays in lastMessage, so the finally block reports
                        // LOST.
                        if (lastMessage.startsWith(disconnectMsg))
                        { // close
                            // connection
                            running = false;
                            break;
                        } else if (lastMessage.length() == 0 //
                                || lastMessage.startsWith(keepAliveMsg)//
                                || lastMessage.startsWith(rateLimitMsg) //
                                || lastMessage.startsWith(bufferOverrunMsg))
                        { // ignore
                            // these
                            continue;
                        }

                        // Blocks until the event thread has dispatched the line, which keeps lines
                        // in order. An exception here is handled for this line only, and the loop
                        // continues.
                        SwingUtilities.invokeAndWait(dispatcher);

                    } catch (Exception e)
                    {
                        if (DeviceContext.isDebugEnabled())
                        {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e)
            {
                if (running && DeviceContext.isDebugEnabled())
                {
                    e.printStackTrace();
                }
                // Null marks an abnormal end, so the finally block reports LOST.
                lastMessage = null;
            } finally
            {
                try
                {
                    // LOST is reported only after end of stream, a failure or DISCONNECT; a loop
                    // left because running was cleared after a normal line ends without a status
                    // message.
                    connState = STATE_LOST;
                    // send last status
                    if (lastMessage == null || lastMessage.startsWith(disconnectMsg))
                    {
                        notifyStatus(STATE_LOST, "");
                        if (DeviceContext.isDebugEnabled()) DeviceContext.logInfo("Syslog disconnection message received");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Clears the field only if this thread is still the current reader, so a newer
                // reader started in the meantime is kept.
                synchronized (SyslogMonitor.this)
                {
                    // make sure the monitor does not hold a reference to this
                    // object
                    if (readerThread == this)
                    {
                        readerThread = null;
                    }
                }

                // Also called when openReader failed and reader is still null.
                Session.closeQuietly(reader);
            }
        }

        /**
         * Stops reading; the flag is not used
         *
         * @param forceClose
         */
        public void stopReading(boolean forceClose)
        {
            // Only clears the flag that the read loop checks after each line.
            this.running = false;
        }
    }

    /**
     * Manual test harness: loads patterns for fixed interface names, prints the fields parsed from
     * sampleLine, then parses each line of a file and prints its fields next to the FORMAT key
     * mapped to its ID.
     */
    public static void main(String[] args)
    {
        SyslogMonitor sm = new SyslogMonitor();
        loadPatterns(Arrays.asList(new String[]
        { "inside", "outside", "mgmnt", "U->T)_/:outside", "T->U)_/:inside" }));

        String[] values = parseMessage(sampleLine);
        if (values != null)
        {
            System.out.println("# of fields = " + values.length);
            System.out.println("syslog ID = " + values[ID_INDEX]);
            System.out.println("source IP = " + values[SRC_IP_INDEX]);
            System.out.println("source port = " + values[SRC_PORT_INDEX]);
            System.out.println("dest IP = " + values[DST_IP_INDEX]);
            System.out.println("dest port = " + values[DST_PORT_INDEX]);
        }

        // The first argument names the input file; without one, a relative default path is used.
        final String syslogFile = args.length > 0 ? args[0] : "../runtime/syslog.txt";
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(syslogFile)));
            String line = null;
            while ((line = reader.readLine()) != null)
            {

                if ((values = parseMessage(line)) != null)
                {
                    System.out.println(line);
                    System.out.println("   " + values[ID_INDEX] + " | "
                            + properties.getProperty("" + values[ID_INDEX]) + " | " + values[SRC_IP_INDEX] + " | "
                            + values[SRC_PORT_INDEX] + " | " + values[DST_IP_INDEX] + " | " + values[DST_PORT_INDEX]);
                }
            }
        } catch (final Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                } catch (Exception ex)
                {
                }
            }
        }
    }
}
