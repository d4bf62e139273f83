/*
 * Keeps a single poller per device session. A daemon thread started by start() runs a device
 * command every 10 seconds and turns each "name: value" line into a Properties entry. If the read
 * succeeds, every listener gets a fresh copy. The copy is made by storing and reloading the
 * properties, so listeners never hold the map that the next fetch clears. stop() clears the
 * running flag and interrupts the thread.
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

/**
 * Class to abstract the polling of PDM properties and notify registered
 * listeners.
 */
public class ContextPoller {

    public static final String[] moduleDetailCommands = {"show module 1 detail"};

    public static final String[] cxscDetailCommands = {"show module cxsc details"};

    /**
     * Listeners are only added and never removed. Each one receives its own loaded Properties on
     * every successful poll.
     */
    private Vector<PropertiesLoadable> listeners;

    private boolean running;

    private Properties properties;

    private Thread pollThread;

    private static ContextPoller instance;

    /**
     * Set from the connection settings in the constructor and compared in getInstance to decide
     * whether the singleton still fits.
     */
    private static Session device;

    /**
     * Replaces the singleton, stopping the old poller, when none exists or the firewall's database
     * differs from the recorded session. The new poller is not started here, so callers must call
     * start().
     */
    public static ContextPoller getInstance(Firewall fw) {
        if (instance == null || !fw.getDatabase().equals(device)) {
            if (instance != null) {
                instance.stop();
            }
            instance = new ContextPoller();
        }
        return instance;
    }

    private ContextPoller() {
        listeners = new Vector<PropertiesLoadable>();
        running = true;
        properties = new Properties();
        pollThread = null;
        device = MainFrameController.getInstance2().getConnectionSettings();
    }

    public void addListener(PropertiesLoadable a) {
        listeners.add(a);
    }

    /**
     * An interrupt during the sleep is swallowed and the loop re-checks running, so polling ends
     * only once stop() has cleared the flag. Other exceptions are printed and polling continues.
     */
    private void pollLoop() {
        while (running) {
            try {
                boolean loaded = fetchData();

                if (loaded && !listeners.isEmpty()) {
                    notifyListeners();
                }

                Thread.sleep(10000); // Poll every 10 seconds.
            } catch (InterruptedException ie) {
                // interrupted because thread has been stopped, stop looping
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * @return boolean success of data fetched
     */
    private boolean fetchData() {
        ExecReader reader = null;
        try {
            // Obtain reader.
            if (DeviceContext.usesSystemHomeData()) {
                reader = device.sendCommand("systemHomeData");
            } else {
                reader = device.sendCommand(MainFrameController.currentDevice().isCompactModel() ? cxscDetailCommands
                        : moduleDetailCommands);
            }

            reader.verify();

            // Read in the data and close the reader.
            loadProperties(reader);
        } catch (Exception ioe) {
            // Failed to execute command or read the response.
            return false;
        } finally {
            Session.closeQuietly(reader);
        }

        return true;
    }

    /**
     * Parses device properties.
     * 
     * @param reader
     *            Used to parse the properties.
     */
    private void loadProperties(ExecReader reader) throws IOException {
        // Cleared first so that keys missing from this response do not linger from the previous
        // poll.
        properties.clear();

        // Checking running lets stop() cut a long read short.
        while (running) {
            String line = reader.readLine();

            if (line == null) {
                break;
            } else {
                // The name keeps its colon, so "Status: Up" stores key "Status:" with value "Up".
                // Lines without a colon are ignored.
                int index = line.indexOf(':');
                if (index != -1 && index < line.length()) {
                    String name = line.substring(0, index + 1);
                    String value = line.substring(index + 1).trim();
                    properties.put(name, value);
                }
            }
        }
    }

    private void notifyListeners() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            properties.store(out, null);

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            Properties tempProps = new Properties();
            tempProps.load(in);

            for (PropertiesLoadable a : listeners) {
                a.load(tempProps);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds and starts a new thread that runs pollLoop. As a daemon it does not keep
     * the JVM alive.
     */
    public void start() {
        running = true;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop();
            }
        }, "ContextXPoller");
        pollThread.setDaemon(true);
        pollThread.start();
    }

    public void stop() {
        running = false;
        try {
            pollThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
