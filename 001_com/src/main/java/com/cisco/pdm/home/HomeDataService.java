/*
 * Keeps one process-wide service that listens to the device's Poller and passes every event id it
 * receives on to the registered StatusListener clients. getInstance creates it on first use and
 * attaches it to the Poller; clearInstance only forgets the static reference, while dispose
 * empties the client list and detaches from the Poller. Client registration and event dispatch all
 * lock the same instance, so a client is never added or removed while an event is being passed on.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;

import java.util.Vector;

public class HomeDataService implements MetricSource {
    public static final String MSG_PLEASE_WAIT = "Please wait...";
    public static final String MSG_NO_DATA = "No data available yet.";

    public static final String MSG_OBSOLETE = "Graph is obsolete.";
    public static final String MSG_INTERFACE_DOWN = "Interface is down.";
    public static final String MSG_HISTORY_DISABLED = AsdmDeviceUtils.getProductName() + " history metrics is disabled.";
    public static final String MSG_RETRIEVING = "Retrieving historical data...";
    public static final String MSG_CONNECTION_LOST = "Lost connection to Firewall.";
    public static final String MSG_NOT_AVAILABLE = "Graph not available. You may not have enough privilege"
            + " to access the data or interface not defined yet.";
    public static final String MSG_NO_PRIVILEGE = "Not available. You may not have enough privilege.";

    /**
     * 1024 * 1024 gives 1048576.0 bytes per megabyte.
     */
    public static final double BYTES_PER_MB = (double) (1024 * 1024);
    public static final double KILO = 1024;

    /**
     * dispose sets this to null; addClient recreates it and removeClient and setIndex treat null
     * as having no clients.
     */
    private Vector<StatusListener> clients = new Vector<StatusListener>();

    private static HomeDataService instance = null;

    private Poller eventSource;

    private HomeDataService(final Firewall dev) {
        // A freshly built instance always has a null poller here, so the Poller for dev's database
        // is always fetched.
        if (eventSource == null) {
            eventSource = Poller.getInstance(dev.getDatabase());
        }
        eventSource.addListener(this);
        DeviceContext.log("Home Data Service started and initialized Poller: #of clients using Poller =" + eventSource.getListenerCount(), 2);
    }

  
    /**
     * Locks the class, the same lock as the static getInstance, so clearing and creating never
     * interleave; the old instance stays attached to the Poller until dispose is called.
     */
    public void clearInstance() {
        synchronized (HomeDataService.class) {
            instance = null;
        }
    }

    public synchronized void dispose() {
        if (clients != null) {
            clients.removeAllElements();
            clients = null;
        }

        if (eventSource != null) {
            eventSource.removeListener(this);
            eventSource = null;
        }
    }

    public static synchronized HomeDataService getInstance(final Firewall dev) {
        if (instance == null) {
            instance = new HomeDataService(dev);
        }

        return instance;
    }

    /**
     * Unlike getInstance, never creates the service and returns null before the first getInstance
     * call or after clearInstance.
     */
    public static HomeDataService peekInstance() {
        return instance;
    }

    public synchronized boolean removeClient(StatusListener client) {
        if (client == null || clients == null)
            return false;

        return clients.removeElement(client);
    }

    /**
     * Duplicates are not checked, so a client added twice receives each event twice.
     */
    public synchronized boolean addClient(StatusListener client) {
        if (client == null)
            return false;

        if (clients == null)
            clients = new Vector<StatusListener>();

        clients.addElement(client);

        return true;
    }

    @Override
    public String getListenerName() {
        return new String("Home Panel Resources");
    }

    @Override
    public synchronized void setIndex(int eventId) {
        if (clients == null)
            return;

        int size = clients.size();
        StatusListener client;

        for (int i = 0; i < size; i++) {
            client = clients.elementAt(i);
            if (client != null) {
                client.onStatusEvent(eventId);
            }
        }
    }

    public synchronized int clientCount() {
        return clients.size();
    }

}
