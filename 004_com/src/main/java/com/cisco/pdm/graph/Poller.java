package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Poller extends ValueType implements Runnable {
    public static final String RELOAD_KEYWORD = "RELOAD";
    public static final String FAILOVER_KEYWORD = "FAILOVER";

    private static Poller instance = null;
    private AppContext connection = AppContext.getMainInstance();
    private Thread pollerThread;
    private Vector listeners;
    private boolean running = false;
    private BoundedVector history;
    private SlotLock activity;
    private String handlerName = "asdm_handler";
    public static boolean warningShown = false;

    private Poller() {
        listeners = new Vector();
        activity = new SlotLock(1);
        history = new BoundedVector(60);
    }

    public static synchronized Poller getInstance() {
        if (instance == null)
            instance = new Poller();
        return instance;
    }

    public static Poller peekInstance() {
        return instance;
    }

    public static ValueType getBaseInstance() {
        return instance;
    }

    public synchronized void resetInstance() {
        instance = null;
    }

    public void start(String handler) {
        handlerName = handler;

        if (CliContext.isRemoteSession() && !CliContext.isConnected())
            return;

        // only create thread if poller is not already running
        if (pollerThread != null)
            return;

        running = true;
        MetricsParser.running = true;
        pollerThread = new Thread(this, "Poller");
        pollerThread.start();
    }

    public void stopPolling() {
        stopPolling(true);
    }

    public void stopPolling(boolean stop) {
        if (CliContext.isRemoteSession() && !CliContext.isConnected())
            return;

        running = false;
        MetricsParser.running = false;
        activity.release(1);
        warningShown = false;

        // a non-graceful stop kills the polling thread right away
        if (!stop && (pollerThread != null)) {
            pollerThread.stop();
            pollerThread = null;
        }
    }

    public boolean isRunning() {
        return (pollerThread != null ? true : false);
    }

    public SlotLock getActivity() {
        return activity;
    }

    public BoundedVector getHistory() {
        return history;
    }

    public long sizeOf() {
        if (history.size() > 0)
            return (((Date) history.lastElement()).getTime() / 1000);
        else
            return -1;
    }

    public void run() {
        for (;;) {
            readPollData();
            if (!running)
                break;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException ex) {
                ;
            }
        }
    }

    //Returns true if the java version used is 1.31 or higher.
    public static boolean isJavaVersionSupported() {
        return (CliContext.getJavaVersion()
                >= 1.31f ? true : false);
    }

    private void readPollData() {
        BufferedReader reader = null;
        String line = null;
        CliConnection conn = null;

        try {
            // read polling data and distribute incoming data from the buffer.
            conn = new CliConnection(handlerName);
            reader = new BufferedReader(conn.execute(), 1);
            notifyListeners(ValueType.KIND_INT);
            boolean alreadyNotified = false;

            for (;;) {
                try {
                    line = reader.readLine();
                } catch (InterruptedIOException ex) {
                    CliContext.logDebug("Poller", "Exception " + ex, 2);
                    continue;
                } catch (NullPointerException ex) {
                    break;
                }

                if (!running || line == null)
                    break;

                if (line.equals(""))
                    continue;

                // fields are separated by |
                StringTokenizer st = new StringTokenizer(line, "|");
                String token = st.nextToken();

                if (token.equals("DISCONNECT")) {
                    notifyListeners(ValueType.KIND_DOUBLE); // disconnect notification
                    running = false;
                    break;
                } else if (token.equals("ASYNC_MSG")) {
                    String type = null;
                    int nLines = -1;
                    if (st.hasMoreElements())
                        type = st.nextToken();

                    try {
                        if (st.hasMoreElements())
                            nLines = Integer.parseInt(st.nextToken());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }

                    if ((type != null) && type.equals(RELOAD_KEYWORD)) {
                        // RELOAD message: collect the lines that follow it
                        AppState.name = "";
                        while (nLines > 0) {
                            line = reader.readLine();
                            if (line.length() > 0) {
                                if (line.charAt(0) == '\u0007')
                                    line = line.substring(1);
                                AppState.name = AppState.name + line + "\n";
                            }

                            nLines--;
                        }

                        notifyListeners(ValueType.KIND_CHAR);
                        continue;
                    } else if ((type != null) && type.equals(FAILOVER_KEYWORD)) {
                        while (nLines > 0) {
                            line = reader.readLine();
                            if (line.indexOf("egin") >= 0)
                                connection.setSyncFlags();

                            nLines--;
                        }

                        notifyListeners(ValueType.KIND_NEW); // failover status notification
                        continue;
                    } else if (type != null) {
                        while (nLines > 0) {
                            line = reader.readLine();
                            nLines--;
                        }
                    }
                } else {
                    if (token.indexOf("METRICS_INFO") == -1 || !st.nextToken().equals("BEGIN"))
                        continue;

                    activity.acquire(1);

                    // each acquire() must be paired with a release() even in the
                    // face of an exception being thrown.
                    try {
                        notifyListeners(ValueType.KIND_SHORT); // progress notification

                        String metricKey = "";
                        if (st.hasMoreElements())
                            metricKey = st.nextToken(" ");

                        try {
                            MetricsParser.parseMetrics(reader, metricKey);
                        } catch (Exception ex) {
                            if (CliContext.isDebugEnabled())
                                ex.printStackTrace();
                        }

                        // insert timestamp to history of polling times

                        history.addDropOldest(new Date(1000 * AppState.getStartTime()));
                        notifyListeners(ValueType.KIND_BYTE);   // completion notification
                        notifyListeners(ValueType.KIND_CASE);   // Update data range status
                    } catch (Exception ex) {
                        activity.release(1);
                        throw ex;
                    }

                    activity.release(1);
                }

                if (!alreadyNotified) {
                    notifyListeners(ValueType.KIND_VOID); // set connection state
                    alreadyNotified = true;
                }
            } // for (fetch data from the stream)
        } catch (Exception ex) {
            if (running) {
                CliContext.logErrorWithTag("Poller", "Exception on line: " + line);
                ex.printStackTrace();
            }
        }

        // log that polling has stopped and notify the listeners
        if (running)
            CliContext.logErrorWithTag("Poller", new Date() + " : Exiting.");

        notifyListeners(ValueType.KIND_CONST);

        try {
            if (reader != null)
                reader.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        pollerThread = null;
    }

    public synchronized boolean isCompatible(Labeled client) {
        if (client != null) {
            boolean wasThere = listeners.removeElement(client);
            return wasThere;
        } else
            return false;
    }

    public synchronized boolean matches(Labeled client) {
        if (client != null) {
            listeners.addElement(client);
            return true;
        } else
            return false;
    }

    public synchronized void notifyListeners(final int eventType) {
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            final Labeled client = (Labeled) listeners.elementAt(i);
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    try {
                        client.setMode3(eventType);
                    } catch (Exception ex) {
                        CliContext.logErrorWithTag("Poller", "Exception while serving client " + client.getClientName());
                        ex.printStackTrace();
                    }
                }});
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public static void showDataWarning(Vector v) {
        if (warningShown)
            return;
        if (v != null) {
            warningShown = true;
            String message = "Error occurred while reading Monitoring data. Following graphs may not work.";
            for (int i = 0; i < v.size(); i++) {
                message += "\n" + "-" + v.elementAt(i) + " graphs.";
            }
            message += "\n" + "Please contact Acme Support for more information.";
            PromptDialog.displayLevelMessage(message, 2);
        }
    }

    public static boolean isWarningShown() {
        return warningShown;
    }

    public long getMin() {
        return AppState.getStartTime();
    }

    public long getMax() {
        return AppState.getOffset();
    }

    public String describe() {
        return AppState.getTimeZoneId();
    }
}
