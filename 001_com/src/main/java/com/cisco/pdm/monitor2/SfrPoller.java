/*
 * Polls the device every ten seconds on a daemon thread and parses each "key: value" line of the
 * command output into a Properties table. A copy of that table goes to registered
 * PropertiesSavable listeners. getInstance keeps one poller at a time: when the firewall's
 * database no longer matches the stored connection, it stops the old poller and makes a new one. A
 * new instance does not poll until start is called.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class SfrPoller
{
    public static final String[] SHOW_MODULE_CMD = {
            "show module 1 details" };
    public static final String[] SHOW_SFR_CMD = { "show module sfr details" };

    private Vector<PropertiesSavable> listeners = new Vector();
    private boolean running = true;
    private Properties data = new Properties();
    private Thread pollerThread = null;

    private static SfrPoller instance = null;

    /**
     * Static because getInstance compares it with the firewall's database to decide whether the
     * current instance still fits; set in the constructor.
     */
    private static Session connection = null;

    public static SfrPoller getInstance( Firewall firewallConfig )
    {
        if ((instance == null) ||
                (!firewallConfig.getDatabase().equals(connection)))
        {
            if (instance != null)
            {
                instance.stop();
            }

            // The replacement is returned unstarted; the poller thread only exists after start is
            // called.
            instance = new SfrPoller();
        }
        return instance;
    }

    private SfrPoller()
    {
        connection = MainFrameController.getInstance2().getConnectionSettings();
    }

    public void addListener( PropertiesSavable listener )
    {
        this.listeners.add(listener);
    }

    private void pollLoop()
    {
        while (this.running)
        {
            try
            {
                // Listeners are notified only after a successful poll; a failed poll just waits
                // for the next cycle.
                if ((poll()) && (!this.listeners.isEmpty()))
                {
                    notifyListeners();
                }

                // An interrupt from stop ends the sleep early. The exception is swallowed so the
                // loop re-reads running and exits.
                Thread.sleep(10000L);
            } catch (InterruptedException e)
            {
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean poll()
    {
        ExecReader reader = null;
        try
        {
            // System-home mode sends "systemHomeData". Compact, large and traffic-appliance models
            // send the sfr details command, and any other device sends the module 1 details
            // command.
            if (DeviceContext.isSystemHomeMode())
                reader = connection.sendCommand("systemHomeData");
            else if (MainFrameController.getCurrentDevice().isCompactModel() || MainFrameController.getCurrentDevice().isLargeModel() || MainFrameController.getCurrentDevice().isTrafficAppliance())
                reader = connection.sendCommand(SHOW_SFR_CMD);
            else
                reader = connection.sendCommand(SHOW_MODULE_CMD);

            reader.verify();

            readProperties(reader);

        } catch (Exception e) {
            // Any failure, including one from verify, returns false so listeners are not notified
            // this round; the finally block still closes the reader.
            return false;
        } finally {
            Session.closeQuietly(reader);
        }

        return true;
    }

    private void readProperties( ExecReader reader )
            throws IOException
    {
        // Checking running inside the loop lets stop cut a long read short. For "Status: Up" the
        // key is "Status:" and the value is "Up"; lines without a colon are skipped.
        this.data.clear();
        while (this.running)
        {
            String line = reader.readLine();
            if (line == null)
            {
                break;
            }
            int separator = line.indexOf(':');
            if ((separator == -1) || (separator >= line.length()))
            {
                continue;
            }
            // the key keeps its trailing colon
            String key = line.substring(0, separator + 1);
            String value = line.substring(separator + 1).trim();
            this.data.put(key, value);
        }
    }

    private void notifyListeners()
    {
        try
        {
            // every listener gets a detached copy of the collected properties
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            this.data.store(out, null);

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

            // One copy is built per round and the same object goes to each listener, so changes
            // one listener makes are seen by the next.
            Properties copy = new Properties();
            copy.load(in);
            for (PropertiesSavable handler : this.listeners)
            {
                handler.save(copy);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start()
    {
        this.running = true;
        this.pollerThread = new Thread(new Runnable()
        {
            public void run() {
                SfrPoller.this.pollLoop();
            }
        }
                , "SFRPoller");

        // As a daemon, the thread does not keep the JVM alive on exit.
        this.pollerThread.setDaemon(true);
        this.pollerThread.start();
    }

    public void stop()
    {
        this.running = false;
        try
        {
            this.pollerThread.interrupt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
