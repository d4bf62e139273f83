/*
 * Reads event lines from a stream on an EventReader thread and hands each one, on the Swing event
 * thread, to every listener's onMessage, waiting for delivery before reading on. The first
 * keep-alive line sets the server time and raises EVENT_STARTED. The end of the stream raises
 * EVENT_LOST and resets the fields, so start can run again once a new stream is set.
 */
package com.cisco.monitor.events;

import com.cisco.dmcommon.gui.ScheduleInfo;
import com.cisco.dmcommon.gui.TimeZoneTable;
import com.cisco.pdm.cli.CliContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Reads event lines from an input stream and passes them to registered listeners.
 */
public class EventsConnection
{
    //event types
    public static final String KEEP_ALIVE           = "KEEP ALIVE";
    public static final int EVENT_STARTED           = 0;
    public static final String MSG_STARTED          = "-- Events Connection Started --";
    public static final int EVENT_LOST              = 1;
    public static final String MSG_LOST             = "-- Events Connection Lost --";
    public static final int EVENT_TERMINATED        = 2;
    public static final String MSG_TERMINATED       = "-- Events Connection Terminated --";

    /**
     * Connection states: 1 - stopped, 0 - started
     */
    private int state = 1;

    private Vector listeners;

    /**
     * Cleared by the reader when it ends, so the next start builds a new thread, because a Thread
     * can be started only once.
     */
    private EventReader readerThread = null;

    private String lastLine = "";


    private InputStream inputStream = null;

    private static EventsConnection instance = null;

    // server time taken from the first keep-alive line
    private String serverTime = "";


    public EventsConnection()
    {
        listeners = new Vector();
    }

    /**
     * Returns false for null or for a listener not in the list.
     */
    public synchronized boolean removeListener(ClientListener listener)
    {
        if ((listener != null) && (listeners.indexOf(listener) != -1))
        {
            return listeners.removeElement(listener);
        }
        else
            return false;
    }


    /**
     * Rejects null and duplicates, so each listener gets each line once.
     */
    public synchronized boolean addListener(ClientListener listener)
    {
        if ((listener != null) && (listeners.indexOf(listener) == -1))
        {
            listeners.addElement(listener);
            return true;
        }
        else
            return false;
    }


    /**
     * Starts the reader only while the connection is stopped and the thread is not alive;
     * setInputStream must come first.
     */
    public void start()
    {
        if (readerThread == null)
        {
            readerThread = new EventReader(this);
        }

        if (state != 0 && !readerThread.isAlive())
        {
            readerThread.start();
        }
    }


    /**
     * terminate only clears a flag the reader checks after its next line, so a blocked read is not
     * cut short. Listeners are removed at once, so the later EVENT_LOST reaches none of them.
     */
    public void stop()
    {
        if (readerThread != null)
        {
            readerThread.terminate(false);
        }

        if (listeners.size() > 0)
        {
            listeners.removeAllElements();
        }
    }


    public synchronized void notifyClients()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ClientListener listener = (ClientListener) listeners.elementAt(i);
            listener.onMessage(lastLine);
        }
    }


    /**
     * Works from a copy of the list, so listeners joining or leaving meanwhile do not disturb the
     * loop, and waits for each listener on the Swing event thread. An exception from one listener
     * is printed only in debug mode. Must not run on that thread, where invokeAndWait throws an
     * Error that this catch does not take.
     */
    public void notifyEvent(final int eventType, final String s)
    {
        Object[] snapshot = listeners.toArray();

        for (int i = 0; i < snapshot.length; i++)
        {
            final ClientListener l = (ClientListener) snapshot[i];

            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        l.onEvent(eventType, s);
                    }
                });
            }
            catch (Exception ex)
            {

                if (CliContext.isDebugEnabled())
                {
                    ex.printStackTrace();
                }
            }
        }
    }


    public int getState(){return this.state;}


    public void setInputStream(InputStream stream)
    {
        this.inputStream = stream;
    }


    public InputStream getInputStream(){return inputStream;}

    public static EventsConnection getInstance()
    {
        if (instance == null)
        {
            instance = new EventsConnection();
        }

        return instance;
    }//get instance


    public String getServerTime(){return this.serverTime;}

    /**
     * Returns "" for blank input or for a failure such as an unparsable time; a null time throws.
     * The zone id is the second-to-last word, and its offset is added as seconds, so 3600 adds
     * 3,600,000 ms. The result is printed in UTC with the day before the month.
     */
    public String convertTime(String time)
    {
        String res = "";

        if (time.trim().length() == 0)
        {
            return "";
        }

        try
        {
            SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
            Date date = format.parse(time);
            String zoneId = "";

            String[] array = time.split(" ");

            //get zone id from given time
            zoneId = array[array.length - 2];

            ScheduleInfo zi = TimeZoneTable.findZone(zoneId);

            date.setTime(date.getTime() + zi.getOffset() * 1000);

            format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            res = format.format(date);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return res;
    }

    /**
     * Reader thread class that supports connection.
     */
    static class EventReader extends Thread
    {
        private volatile boolean running;
        private BufferedReader reader;

        final EventsConnection owner;


        EventReader(EventsConnection owner)
        {
            this.owner = owner;
            running = true;
            reader = null;
        }


        public void run()
        {
            try
            {
                reader = new BufferedReader(new InputStreamReader(owner.inputStream));

                if (reader != null)
                {
                    owner.state = 0;

                    // invokeAndWait below blocks until notifyClients has sent lastLine, so the
                    // value does not change while listeners read it.
                    while ((owner.lastLine = reader.readLine()) != null)
                    {

                        //stop reading once the reader has been terminated
                        if (!running)
                        {
                            break;
                        }

                        // The == test holds because serverTime holds only the literal "" or a
                        // converted string, and convertTime returns the literal "" on failure. An
                        // unconvertible keep-alive therefore leaves it empty, and the next
                        // keep-alive tries again.
                        if ((owner.serverTime == "") &&
                                (owner.lastLine.startsWith(KEEP_ALIVE)))
                        {
                            owner.serverTime = owner.lastLine.replaceFirst(KEEP_ALIVE, "").trim();

                            owner.serverTime = owner.convertTime(owner.serverTime);

                            owner.notifyEvent(EVENT_STARTED, MSG_STARTED);
                        }

                        //invoke clients in GUI thread
                        try
                        {
                            SwingUtilities.invokeAndWait(new Runnable()
                            {
                                public void run()
                                {
                                    owner.notifyClients();
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            if (CliContext.isDebugEnabled())
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Errors are printed only if the reader was not terminated.
                if (running)
                {
                    ex.printStackTrace();

                    if (CliContext.isDebugEnabled())
                    {
                        ex.printStackTrace();
                    }
                }
            }
            finally
            {
                // Runs however the loop ends and clears the owner's thread, stream and server
                // time, so the next start begins fresh.
                try
                {
                    owner.state = 1;
                    owner.notifyEvent(EVENT_LOST, MSG_LOST);

                    if (reader != null)
                    {
                        reader.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                reader = null;
                owner.readerThread = null;
                owner.inputStream = null;
                owner.serverTime = "";
            }//finally
        }



        /**
         * The argument is ignored.
         */
        public void terminate(boolean value){running = false;}
     }//EventReader
}
