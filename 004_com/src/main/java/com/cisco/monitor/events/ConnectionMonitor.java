/*
 * Reads a line stream on its own thread and turns each report in it into parser and listener
 * calls. Each block from a line starting with "<root>" to one starting with "</root>" goes to
 * ReportParser, and then the server time from the shared TimeStampParser is recorded. Listeners
 * join through matches, leave through isCompatible and get each event code on the Swing event
 * thread. setInputStream must come before start, because run wraps the stream once and clears it
 * when done.
 */
package com.cisco.monitor.events;

import com.cisco.monitor.model.ScheduledUpdateInfo;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.ValueType;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.cli.CliContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ConnectionMonitor extends ValueType implements Runnable
{
    public static final String PLEASE_WAIT_MSG = "Please wait...";
    public static final String  LOST_CONNECTION_MSG = "Lost connection to Device.";

    /**
     * Codes passed to the listeners' setMode3: the stream is open, a report starts, a report has
     * been read, the stream has ended. The listeners name them by what they do on each.
     */
    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_DATA_BEGIN = 2;
    public static final int EVENT_DATA_END = 3;
    public static final int EVENT_DISCONNECTED = 4;

    /**
     * These names alias the four codes above, so several share a value: MODE_IDLE, EVENT_CHANGED,
     * REFRESH and RELOAD are all 3 and cannot be told apart. Two of them in one switch would not
     * compile, because case labels must differ.
     */
    public static final int MODE_WAITING = EVENT_CONNECTED;
    public static final int MODE_CLEARED = EVENT_DATA_BEGIN;
    public static final int MODE_IDLE = EVENT_DATA_END;
    public static final int EVENT_CHANGED = EVENT_DATA_END;
    public static final int MODE_SCHEDULE = EVENT_DATA_END;
    public static final int MODE_WEB = EVENT_DATA_END;
    public static final int REFRESH = EVENT_DATA_END;
    public static final int MODE_DISCONNECTED = EVENT_DISCONNECTED;
    public static final int MODE_ERROR = EVENT_DISCONNECTED;
    public static final int STATE_CONNECTING = MODE_WAITING;
    public static final int STATE_CONNECTED = MODE_CLEARED;
    public static final int STATE_STOPPED = MODE_IDLE;
    public static final int STATE_LOST = EVENT_DISCONNECTED;
    public static final int STATE_FAILED = EVENT_DISCONNECTED;
    public static final int RELOAD = EVENT_DATA_END;
    public static final int CONNECTION_LOST = EVENT_DISCONNECTED;
    public static final int WAITING = EVENT_CONNECTED;
    public static final int IDLE = EVENT_DATA_BEGIN;
    public static final int CONNECTED = EVENT_CONNECTED;
    public static final int DISCONNECTED = EVENT_DISCONNECTED;
    public static final int ERROR = EVENT_DISCONNECTED;

    private static ConnectionMonitor instance = null;

    /**
     * Set while a reader thread exists and cleared when run ends; start checks it to avoid a
     * second thread.
     */
    private volatile Thread thread;
    private TimeStampParser timeStampParser = null;
    private Vector listeners;
    private volatile boolean running = false;
    private SlotGate progress;

    private InputStream inputStream = null;

    /**
     * Set when showParseErrors shows its dialog and cleared by stopConnection, so that dialog
     * appears at most once per connection.
     */
    public static boolean errorShown = false;



    /**
     * Registers the report parsers and adds the three graph sources to AppState.entries, mapping
     * each source's type name to its label. This repeats for every new instance, such as one built
     * after resetInstance.
     */
    private ConnectionMonitor()
    {
        listeners = new Vector();
        progress = new SlotGate(1);

        //register parsers
        NamedRegistry.register(new VirusUpdateInfo());
        NamedRegistry.register(new LicenseInfo());
        NamedRegistry.register(new StatusInfo());
        NamedRegistry.register(new ScheduledUpdateInfo());
        NamedRegistry.register(new LicenseNodeInfo());
        timeStampParser = new TimeStampParser();
        NamedRegistry.register(timeStampParser);


        //graph data
        ThreatCounters threatCounters = new ThreatCounters();
        AppState.entries.add(threatCounters);
        NamedRegistry.entriesByName.put(threatCounters.getTypeName(), threatCounters.getLabel());

        CpuMonitor cpuMonitor = new CpuMonitor();
        AppState.entries.add(cpuMonitor);
        NamedRegistry.entriesByName.put(cpuMonitor.getTypeName(), cpuMonitor.getLabel());

        MemoryUsage memory = new MemoryUsage();
        AppState.entries.add(memory);
        NamedRegistry.entriesByName.put(memory.getTypeName(), memory.getLabel());
    }


    public static synchronized ConnectionMonitor getInstance()
    {
        if (instance == null)
        {
            instance = new ConnectionMonitor();
        }

        return instance;
    }//getInstance


    public static ConnectionMonitor getDefault()
    {
        return ConnectionMonitor.getInstance();
    }

    /**
     * Only clears the static reference; a running thread keeps going, and the next getInstance
     * builds a fresh monitor.
     */
    public synchronized void resetInstance()
    {
        instance = null;
    }


    /**
     * Returns without effect while authorization is enabled without an override, or while a thread
     * exists. running is set before the thread starts so the loop does not exit at once.
     */
    public void start()
    {
        if(CliContext.isAuthzEnabled() && !CliContext.isAuthOverride()) {
                return;
        }

        if(thread != null) {
            return;
        }

        running = true;
        thread = new Thread(this);
        thread.start();
    }


    public void stop(){stopConnection(true);}


    /**
     * With thRelease false the thread field is cleared at once, so isRunning turns false before
     * run ends. Either way running is cleared, one gate unit is given back and the error dialog
     * may show again.
     */
    public void stopConnection(boolean thRelease)
    {
        if(CliContext.isAuthzEnabled() && !CliContext.isAuthOverride()) {
            return;
        }

        running = false;
        progress.release(1);
        errorShown = false;

        if(!thRelease) {
            if(thread != null) {
                thread = null;
            }
        }
    }


    public boolean isRunning(){return thread != null;}


    public SlotGate getProgress(){return progress;}


    public long sizeOf(){return this.timeStampParser.getLastDate();}


    /**
     * Sends EVENT_CONNECTED, then reads until end of stream, a cleared running flag or a failure;
     * lines outside a report are skipped.
     */
    public void run()
    {
        String line = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        try
        {
            notifyListeners(EVENT_CONNECTED);

            while (running)
            {
                line = reader.readLine();

                if (line == null)
                {
                    break;
                }

                if (line != null && line.startsWith("<root>"))
                {
                    // The gate unit is given back on failure before the rethrow and on success
                    // after EVENT_DATA_END, so each acquire has one release. getMin is in seconds,
                    // so 1500 is recorded as a Date of 1,500,000 ms.
                    progress.acquire(1);

                    try
                    {
                        notifyListeners(EVENT_DATA_BEGIN);
                        this.readResponse(reader, line);
                        this.timeStampParser.recordDate(new Date(getMin()*1000));
                        notifyListeners(EVENT_DATA_END);
                    }
                    catch (Exception e)
                    {
                        progress.release(1);
                        throw e;
                    }

                    progress.release(1);
                }
            }//while
        }
        catch (Exception ex)
        {
            // A failure after a stop is not logged, because running is already false by then.
            if (running)
            {
                CliContext.logErrorWithTag("CSC Monitoring Connection",
                                           "Exception on line: " + line);
                ex.printStackTrace();
            }
        }
        finally
        {
            // Runs however the loop ends; clearing inputStream means a later start needs a new
            // setInputStream.
            running = false;

            notifyListeners(EVENT_DISCONNECTED);

            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            thread = null;
            inputStream = null;
        }
    }//run



    /**
     * Removes the listener and returns whether it was present; null returns false.
     */
    public synchronized boolean isCompatible(Labeled listener)
    {
        if (listener != null)
        {
            return listeners.removeElement(listener);
        }
        else
            return false;
    }


    /**
     * Adds the listener even if it is already present, so it then gets each code twice; null
     * returns false.
     */
    public synchronized boolean matches(Labeled listener)
    {
        if (listener != null)
        {
            listeners.addElement(listener);
            return true;
        }
        else
            return false;
    }



    /**
     * count is the event code. Each setMode3 call is posted with invokeLater, so it runs on the
     * Swing event thread after this returns, in list order. If one listener throws, the exception
     * is logged with its name and the others still run.
     */
    public synchronized void notifyListeners(final int count)
    {
        final int sz = listeners.size();

        for (int i = 0; i < sz; i++)
        {
            final Labeled client = (Labeled) listeners.elementAt(i);

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        client.setMode3(count);
                    }
                    catch (Exception ex)
                    {
                        CliContext.logErrorWithTag("CSC Monitoring Connection",
                            "Exception while serving client " + client.getClientName());
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public synchronized int getListenerCount(){return listeners.size();}


    /**
     * A null vector shows nothing and leaves the flag unset; entries "A" and "B" add the lines "-A
     * graphs." and "-B graphs.".
     */
    public static void showParseErrors(Vector vector)
    {
        if(errorShown)
        {
            return;
        }

        if(vector != null)
        {
            errorShown = true;

            String errMsg = "Error occurred while reading Monitoring data. Following graphs may not work.";

            for(int i=0; i<vector.size(); i++)
                errMsg += "\n" + "-" + vector.elementAt(i) + " graphs.";

            errMsg += "\nPlease contact Northwind Support for more information.";

            PromptDialog.displayLevelMessage(errMsg, 2);
        }
    }


    /**
     * Collects lines, joined by newlines, through the first one starting with "</root>" and parses
     * the whole text. If the stream ends first, line becomes null and startsWith throws; the catch
     * prints it, nothing is parsed, and run then meets end of stream.
     */
    public void readResponse(BufferedReader reader, String line)
    {
        StringBuffer content = new StringBuffer();
        content.append(line);

        try
        {
            while(!line.startsWith("</root>"))
            {
                line = reader.readLine();
                content.append("\n" + line);
            }

            ReportParser.getInstance().parse(content.toString());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
   }//readResponse


    public static boolean hasErrorShown(){return errorShown;}


    public void setInputStream(InputStream ins){inputStream = ins;}


    public InputStream getInputStream() {return inputStream;}


    public long getMin()
    {
        return timeStampParser.getServerTime();
    }


    public long getMax(){return timeStampParser.getOffset();}


    public String describe(){return timeStampParser.getTimeZone();}


    /**
     * Does not set errorShown, so each call shows a dialog until showParseErrors has shown its
     * own.
     */
    public static void reportParseError()
    {
        if(!errorShown)
        {
            PromptDialog.displayLevelMessage("Error occured in parsing line", 2);
        }
    }
}
