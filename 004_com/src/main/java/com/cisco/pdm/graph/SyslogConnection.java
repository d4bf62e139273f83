/*
 * Streams syslog lines from the device to registered TextHolder clients. A SyslogReader thread
 * opens the connection and reads lines. For each line meant for display it stores the line in
 * lastLine and has notifyClients copy it to every client on the Swing thread, while state changes
 * go out through fireEvent. setDevice or updateDevice must run before restart or addClient can
 * start a reader, since restart may read device and the reader always does. disconnect stops the
 * reader and drops all clients.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.io.BufferedReader;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class SyslogConnection {
    
    private static final String KEEPALIVE_PREFIX = "KEEPALIVE";
    private static final String BUFFER_OVERRUN_PREFIX = "BUFFER OVERRUN";
    private static final String RATE_LIMIT_PREFIX = "RATE LIMIT EXCEEDED";
    private static final String DISCONNECT_PREFIX = "DISCONNECT";
    
    public static final int STATE_CONNECTED = 0;
    public static final String STARTED_MESSAGE = "-- Syslog Connection Started --";
    
    public static final int STATE_LOST = 1;
    public static final String LOST_MESSAGE = "Syslog Connection Lost";
    
    public static final int STATE_TERMINATED = 2;
    public static final String TERMINATED_MESSAGE = "-- Syslog Connection Terminated --";
    
    public static final int STATE_DISABLED = 3;
    public static final String DISABLED_MESSAGE = "-- Syslog Disabled --";
    
    /**
     * Starts as STATE_LOST so the first addClient triggers restart; only the reader sets
     * STATE_CONNECTED.
     */
    private int state = STATE_LOST;
    private Vector clients;
    private SyslogReader reader = null;
    /**
     * Written by the reader thread and read by notifyClients on the Swing thread; invokeAndWait
     * keeps the two from overlapping.
     */
    private String lastLine = "";
    
    private FirewallConfig device = null;
    
    public static final int SYSLOG_PORT = 70000;
    
    public SyslogConnection() {
        clients = new Vector();
    }

    public void setDevice(FirewallConfig device) {
        updateDevice(device);
    }
    
    public void updateDevice(FirewallConfig device) {
        this.device = device;
        
        restart();
    }
    
    public synchronized boolean removeClient(TextHolder client) {
        if (client != null && clients.indexOf(client) != -1) {
            return clients.removeElement(client);
        } else {
            return false;
        }
    }
    
    public synchronized boolean addClient(TextHolder client) {
        if (client != null && clients.indexOf(client) == -1) {
            clients.addElement(client);
            
            // Adding a new client starts a reader unless one is already connected or syslog is
            // disabled.
            if (state != STATE_CONNECTED && state != STATE_DISABLED) {
                restart();
            }
            
            return true;
        } else {
            return false;
        }
    }
            
    /**
     * Starts the syslog reader thread when syslog is available, otherwise
     * marks the connection as disabled.
     */
    public void restart() {
        
        // Evaluated as (a session exists and checkPrivilege(5, false) is false) or logging is
        // enabled; when the first part holds, the logging check, and with it device, is never
        // read.
        if (CliContext.getUserSession() != null && 
                ! FeatureFlags.checkPrivilege(5, false) ||
                        device.getReferences().getLoggingConfig().isEnabled()) {
            
            // The current reader sets owner.reader to null when it ends, so a finished thread is replaced
            // rather than started twice.
            if (reader == null) {
                reader = new SyslogReader(this);
            }
            
            // A connected reader is left alone, and a reader that is alive is not started again.
            if (state != STATE_CONNECTED) {
                if (! reader.isAlive()) {
                    reader.start();
                }
            }
        
        } else {
            state = STATE_DISABLED;
            fireEvent(STATE_DISABLED, "");
        }
    }
    
    public void disconnect() {
        // The event is fired before the clients are cleared, because fireEvent reaches only
        // clients still in the list.
        fireEvent(STATE_TERMINATED, "Connection terminated");
        state = STATE_TERMINATED;
        
        if (reader != null) {
            // stop only clears the running flag, so the thread ends after its current readLine
            // returns. Because owner.reader is cleared right after, that thread's finally block
            // sees it is no longer current and does not report STATE_LOST over STATE_TERMINATED.
            reader.stop(false);
            reader = null;
        }
        
        if (clients.size() > 0) {
            clients.removeAllElements();
        }
    }
    
    public synchronized void notifyClients() {
        for (int i = 0; i < clients.size(); i++) {
            TextHolder holder = (TextHolder) clients.elementAt(i);
            holder.setText(lastLine);
        }
    }
    
    public synchronized void fireEvent(int eventID, final String strMsg) {
        for (int i = 0; i < clients.size(); i++) {
            
            final TextHolder client = (TextHolder) clients.elementAt(i);
            
            final int eventType = eventID;
            try {
                // Each client gets its own queued Runnable, so events reach clients on the Swing
                // thread after fireEvent returns; eventID is copied to a final local for the
                // anonymous class.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        client.setLine(eventType, strMsg);
                    }
                });
            } 
            catch (Exception e) {
                if (CliContext.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public int getState() {
        return state;
    }
    
    /**
     * Opens a CliConnection to the device address on SYSLOG_PORT and forwards lines. Every exit
     * path of the current reader reports STATE_LOST and clears owner.reader.
     */
    static class SyslogReader extends Thread {
        
        private BufferedReader reader;
        
        private CliConnection connection;
        
        private boolean running;

        final SyslogConnection owner;
        
        SyslogReader(SyslogConnection owner) {
            this.owner = owner;
            reader = null;
            connection = null;
            
            running = true;
        }
        
        public void run() {
            Runnable notifier = new Runnable() {
                public void run() {
                    owner.notifyClients();
                }
            };
            
            try {
                connection = new CliConnection(owner.device.getCommandLock().getLoggingPath(), SyslogConnection.SYSLOG_PORT);
                reader = connection.execute();
                
                if (reader != null) {
                    // STATE_CONNECTED is set only once execute returns a reader; a null reader
                    // goes straight to the finally block.
                    owner.state = STATE_CONNECTED;
                    owner.fireEvent(STATE_CONNECTED, "Connection Established");
                    
                    // running is checked only after a line arrives, so a stop request takes effect
                    // at the next line or at end of stream.
                    while ((owner.lastLine = reader.readLine()) !=null && running) {
                        
                        try {
                                // A DISCONNECT line ends the thread through the finally block,
                                // which reports STATE_LOST if this is still the current reader.
                                if (owner.lastLine.startsWith(DISCONNECT_PREFIX)) {
                                    running=false;
                                    return;
                                } else if (owner.lastLine.length()!=0) {
                                    if (! (owner.lastLine.startsWith(KEEPALIVE_PREFIX) ||
                                            owner.lastLine.startsWith(RATE_LIMIT_PREFIX) ||
                                            owner.lastLine.startsWith(BUFFER_OVERRUN_PREFIX))) {
                                        // Empty, KEEPALIVE, RATE LIMIT EXCEEDED and BUFFER OVERRUN
                                        // lines are not shown. invokeAndWait blocks until
                                        // notifyClients has run, so the next readLine cannot
                                        // replace lastLine before clients have received it.
                                        SwingUtilities.invokeAndWait(notifier);
                                    }
                                }
                        }
                        catch (Exception e) {
                            if (CliContext.isDebugEnabled()) {
                                e.printStackTrace();
                            }
                        }
                    } 
                }
            } catch (Exception e) {
                // Errors after a stop request are not printed.
                if (running && CliContext.isDebugEnabled()) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    // Only the current reader reports the loss and clears owner.reader, so a
                    // reader replaced or stopped by disconnect stays silent.
                    if (owner.reader == this) {
                        owner.state = STATE_LOST;
                        owner.fireEvent(STATE_LOST, SyslogConnection.LOST_MESSAGE);
                    }
                    
                    if (CliContext.isDebugEnabled()) {
                        CliContext.logDebugLine("Syslog connection lost");
                    }
                    
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reader = null;
                if (owner.reader == this) {
                    owner.reader = null;
                }
                
            }
        }
        
        public void stop(boolean logoff) {
            running = false;
        }
    }
}
