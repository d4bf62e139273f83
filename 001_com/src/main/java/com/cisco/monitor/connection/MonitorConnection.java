package com.cisco.monitor.connection;

import com.cisco.update.info.ScheduledUpdateHandler;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Singleton connection which listens to the
 * monitoring data sent by the device
 */
public class MonitorConnection extends TimeWindow implements Runnable
{
    public static final String WAIT_MESSAGE =
        "Please wait...";
    public static final String LOST_CONNECTION_MESSAGE =
        "Lost connection to Device.";

    /**
     * The stage codes run() sends its clients, under the names the clients test: the stream is
     * open (CONNECTING: waiting for data), a block begins (CONNECTED), a block has been parsed
     * (the data stages: the handlers hold the new values), the stream has ended.
     */
    public static final int CONNECTING = KIND_TWENTY_THREE;
    public static final int CONNECTED = KIND_TWENTY;
    public static final int DATA_RECEIVED = KIND_TWENTY_ONE;
    public static final int DATA_UPDATED = KIND_TWENTY_ONE;
    public static final int STATUS_REFRESH = KIND_TWENTY_ONE;
    public static final int REFRESH_INDEX = KIND_TWENTY_ONE;
    public static final int EVENT_REFRESH = KIND_TWENTY_ONE;
    public static final int DISCONNECTED = KIND_TWENTY_FOUR;
    public static final int CONNECTION_FAILED = KIND_TWENTY_FOUR;

    /**
     * Only one instance exists at a time. reset() clears this field, and the next getInstance()
     * call builds a new object, which registers every handler and metric again.
     */
    private static MonitorConnection instance = null; //the singleton node

    private volatile Thread thread; //the thread, which is listening and parsing data
    /**
     * The stats is the instance to record monitoring data
     * and the statistics etc
     */
    private TimeStampHandler stats = null;

    /** Vector of clients using this connection */
    private Vector clients;
    /** flag for current connection state */
    private volatile boolean running = false;

    /** lock that marks if there is any activity */
    private SlotLock activity;

    //the input stream from remote device
    private InputStream input = null;

    //whether a monitoring error has already been reported to the user
    public static boolean errorReported = false;

    //construct new connection node
    private MonitorConnection()
    {
        clients = new Vector();
        // There is one slot. run() takes it for each <root> block and gives it back once the block
        // is parsed, so anyone holding getActivity() is kept apart from parsing.
        activity = new SlotLock(1);

        //add all handlers of different data to registry when open the connection
        //so, only when connection open, the handler can receive data
            //add all standard handlers
        HandlerRegistry.registerHandler(new VirusEngineHandler());
            //handler to license
        HandlerRegistry.registerHandler(new LicenseHandler());
            //handler to level tags
        HandlerRegistry.registerHandler(new LevelTagHandler());
            //handler to scheduled update task
        HandlerRegistry.registerHandler(new ScheduledUpdateHandler());
            //handler to update license node
        HandlerRegistry.registerHandler(new LicenseNodeInfo());
            // handler to time stamp
        stats = new TimeStampHandler();
        // The time stamp handler is also kept as a field, because the window, start time, offset
        // and zone getters all read from it.
        HandlerRegistry.registerHandler(stats);
        MainFrameController controller = MainFrameController.getInstance2();
        ProtocolCounters protocolCounters = new ProtocolCounters(controller);
        MetricRegistry.registry.add(protocolCounters);
        // Maps the metric's tag name to its display title. Each metric below is added the same
        // way.
        HandlerRegistry.aliases.put(protocolCounters.getTagName(), protocolCounters.getTitle());

        CpuUsageMonitor cpuUsageMonitor = new CpuUsageMonitor(controller);
        MetricRegistry.registry.add(cpuUsageMonitor);
        HandlerRegistry.aliases.put(cpuUsageMonitor.getTagName(), cpuUsageMonitor.getTitle());

        MemoryUsageHandler memoryUsageHandler = new MemoryUsageHandler(controller);
        MetricRegistry.registry.add(memoryUsageHandler);
        HandlerRegistry.aliases.put(memoryUsageHandler.getTagName(), memoryUsageHandler.getTitle());
    }

    /**
     * Retrieve the singleton node.  Will create as necessary.
     * @return the singleton instance
     */
    public static synchronized MonitorConnection getInstance()
    {
        // This method is synchronized, so two threads can never both see null and build two
        // instances that each register handlers.
        if(instance == null)
        {
            instance = new MonitorConnection();
        }

        return instance;
    }

    /**
     * Retrieve the singleton node.  Will create as necessary.
     * @return the singleton instance
     */
    public static MonitorConnection getSharedInstance()
    {
        return getInstance();
    }

    /**
     * Called to de-initialize the connection
     */
    public synchronized void reset()
    {
        clients.removeAllElements();
        // The client list is emptied first, so this object sends nothing more to old clients. Code
        // that still holds this object keeps using it after the field is cleared.
        instance = null;
    }

    /**
     * Starts the connection on a separate thread, if not working in the session context
     */
    public void start()
    {
        //skip when connected outside the user context
        if(DeviceContext.isConnected() && !DeviceContext.isUserContext())
            return;

        //if the thread is already running, don't start again
        if(thread != null)
        	return;

        // running must be true before the thread starts, or run() skips its loop. A non-null
        // thread is what blocks a second start() and what isRunning() reports.
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Stop the current polling thread, but keep the thread reference
     */
    public void stop()
    {
	    // Passing true keeps the thread reference. isRunning() stays true until run() clears it in
	    // its finally block.
	    shutdown(true);
    }

    /**
     * With stopPolling false the reference is dropped at once, so start() can launch a new thread
     * before the old one exits. The old loop only sees running == false after its current
     * readLine() returns.
     */
    public void shutdown(boolean stopPolling)
    {
        //skip when connected outside the user context
        if(DeviceContext.isConnected() && !DeviceContext.isUserContext())
            return;

        running = false;
        activity.release(1);//release the lock
        // Clearing the static flag lets reportGraphError() show its dialog again after a restart.
        errorReported = false;

        //drop the thread reference right away
        if(!stopPolling && thread != null)
	        thread = null;
    }

    public boolean isRunning()
    {
        // This reports whether a thread reference is held, not the running flag.
        return thread != null;
    }

    public SlotLock getActivity()
    {
        return activity;
    }

    /**
     * Return number of seconds to display in a history graph
     * @return logical window duration in seconds
     * */
    @Override
    public long getWindowSeconds()
    {
    	return stats.getLastDateSeconds();
    }

    /**
     * Thread.run override that reads blocks of monitoring data
     * from the input stream until stopped.
     */
    @Override
    public void run()
    {
        // Declared outside the try so the catch below can log the last line read.
        String line = null;//the line record of data

        //read the input stream from remote device
        BufferedReader stream = new BufferedReader(new InputStreamReader(input));

        try
        {
            // Stages go out in this order: KIND_TWENTY_THREE once, then KIND_TWENTY and
            // KIND_TWENTY_ONE around each block, then KIND_TWENTY_FOUR on exit. invokeLater keeps
            // that order on the event thread.
            notifyClients(KIND_TWENTY_THREE);
            //loop to receive data from remote device until stopped
            while(running)
            {
                // Lines that do not start with "<root>" are skipped. A null line means the stream
                // has ended.
                line = stream.readLine();
                if(line == null)
                    break;
                //wait for <root>, the root element of XML
                if(line != null && line.startsWith("<root>"))
                {
                    //acquire lock for data reading process
                    //it will block clients from updating while reading and parsing
                    activity.acquire(1);
                    try
                    {
                        //notify clients that new set of data received
                        notifyClients(KIND_TWENTY);
                        //loop to read the data block</root>
                        readXmlBlock(stream, line);

                        //update the timestamp for next round data
                        stats.recordDate(new Date(getStartTime() * 1000L));
                        //the <root> mapped with </root>, so
                        //clients know the block has come
                        notifyClients(KIND_TWENTY_ONE);
                    }
                    catch(Exception e)
                    {
                        //release lock if any exception
                        activity.release(1);
                        // The lock has already been released, so rethrowing leaves the loop
                        // without holding it. The outer catch then logs the error.
                        throw e;
                    }
                    //release lock to let clients show data
                    activity.release(1);
                }
            }
        }
        catch(Exception e)
        {
            //if terminating, ignore errors in thread
            if(running)
            {
                // Errors are logged only while running is still true. After stop() or shutdown(),
                // exceptions from the stream are ignored.
                DeviceContext.logErrorWithContext("CSC Monitoring Connection",
                                        "Exception on line: "+line);
                e.printStackTrace();
            }
        }
        finally
        {
            // The finally block runs on every exit path.
            boolean current = thread == Thread.currentThread();
            if(current)
                running = false;

            // make sure all clients get notified of the disconnect
            notifyClients(KIND_TWENTY_FOUR);

            try
            {
                if(stream != null)
                    stream.close();
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }

            if(current)
            {
                // Clearing the thread lets start() create a new one.
                thread = null;
                // setInput() must be called again before the next start(), because the reader is built
                // from this field.
                input = null;
            }
        }
    }

    /**
     * Removes the first occurrence of s from the clients. Returns false for null or for a client
     * that is not registered.
     */
    @Override
    public synchronized boolean matchesSample(MetricSource s)
    {
        return s != null && clients.removeElement(s);
    }


    @Override
    public synchronized boolean includesSample(MetricSource s)
    {
        // Duplicates are not checked. A client added twice is notified twice per stage, and one
        // matchesSample() call removes only one entry.
        if(s != null)
        {
           clients.addElement(s);
           return true;
        }
        return false;
    }

    /**
     * Notify all clients to update according to current info
     * the index indicates which stage of the data
     * processing has been reached
     */
    public synchronized void notifyClients(final int index)
    {
        // The size is read once under the lock, and each client gets its own task that captures
        // the stage index.
        final int size = clients.size();
        for(int i=0;i<size;i++)
        {
            //use invokeLater to put those updating tasks to Swing's event dispatcher
            //GUI update may not be in the same thread with other data reading
            final MetricSource source = (MetricSource)clients.elementAt(i);
            // setIndex runs later on the event dispatch thread. The reading thread does not wait
            // for it.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run(){
                    try
                    {
                        // Catching here means an exception in one client's update is logged and
                        // never reaches the event thread.
                        source.setIndex(index);
                    }
                    catch(Exception e)
                    {
                        DeviceContext.logErrorWithContext("CSC Monitoring Connection",
							"Exception while serving client "+source.getListenerName());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public synchronized int clientCount()
    {
        return clients.size();
    }

    /**
     * This method is to report errors occurred in parsing stage
     * These errors will prevent drawing corresponding graphs
     * Instead of showing every error, the graphs are
     * listed once to notify users their graphs may not work.
     */
    public static void reportGraphError(Vector centers)
    {
        // The flag is static, so only the first report per session shows a dialog. A null list
        // neither shows a dialog nor sets the flag.
        if(errorReported)
            return;

        if(centers != null)
        {
            errorReported = true;
            String message = "Error occurred while reading Monitoring data."
                          + " Following graphs may not work.";
            for(int i=0;i<centers.size();i++)
            {
                // Each entry adds one line. For example, an entry "CPU" appends "\n-CPU graphs.".
                message = message + "\n" + "-"
                          + centers.elementAt(i) + " graphs.";
            }

            StandardDialog2.showMessage(message + "\n"
                                      + "Please contact Cisco TAC for "
                                      + "more information.",
                                      2);
        }
    }

    /**
     * Read a block of XML data (from root tag)
     * and pass it to ConfigParser to parse
     * @param stream the stream from device
     * @param start the line read has the <root> tag
     */
    public void readXmlBlock(BufferedReader stream, String start)
    {
        // The block includes the start line and ends with the first line that begins with
        // "</root>". A block written on a single line keeps reading until such a line arrives.
        String line = start;

        StringBuffer xmlStringBuff = new StringBuffer();
        xmlStringBuff.append(line);
        try
        {
            //read every line and pack block till end
            //line is read first time in run()
            while(!line.startsWith("</root>"))
            {
                // At stream end readLine() returns null, and "null" is appended. The next
                // startsWith call then throws, the catch below swallows it, and run() still sends
                // its end-of-block stage.
                line = stream.readLine();
                xmlStringBuff.append("\n"+line);
            }

            //parse the xml String to structure (jdom model)
            ConfigParser.getInstance().parseConfig(xmlStringBuff.toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Whether a monitoring error has already been reported
     */
    public static boolean hasError()
    {
        return MonitorConnection.errorReported;
    }

    /**
     * Set the input stream from device
     * @param in the input
     */
    public void setInput(InputStream in)
    {
        // This must be set before each start(), because run() clears it on exit.
        input = in;
    }

    /**
     * Get the input stream from device
     */
    public InputStream getInput()
    {
        return input;
    }

    /**
     * Get the start/reference time
     * @return start time, in secs
     */
	@Override
	public long getStartTime()
	{
		// The value is in seconds. run() multiplies it by 1000 to build a Date.
		return stats.getEpochSeconds();
	}

	/**
	 * Get UTC offset, in seconds
	 * @return utc in secs
	 */
	@Override
	public long getOffsetSeconds()
	{
		return stats.getUtcOffset();
	}

	@Override
	public String getZoneId()
	{
		return stats.getTimeZoneId();
	}

    /**
     * Report one error
     */
    public static void reportParseError()
    {
       // This does not set errorReported, so every call shows a dialog until a graph error has
       // been reported.
       if(!MonitorConnection.hasError())
            StandardDialog2.showMessage("Error occured in parsing line",
                                      2);
    }
}
