/*
 * Tracks up/down flags for up to four persistent device connections and turns them into a status
 * message, a status-bar state and, in verbose mode, a detail text and a reconnect button. Events
 * arrive through several listener interfaces: poller status codes, syslog rows, sample index codes
 * and event-connection codes. Each handler adjusts one flag and then calls updateStatus, which
 * rebuilds the message from all the flags. attachListeners starts delivery and detachListeners
 * stops it, and the flags keep their last values in between. All four flags start true.
 */
package com.cisco.pdm.ui;

import com.cisco.monitor.connection.EventConnection;
import com.cisco.monitor.connection.EventListener2;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.StatusSink;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

// The connection status panel is used to indicate when connections are lost or restored to the device during active
// use.  This panel shows the state of the persistent connections to the device.  These include
// 1. Syslog connection
// 2. Monitoring connection
// 3. SSM security events connection
// 4. SSM monitoring connection
public class ConnectionStatusPanel extends JPanel implements StatusListener, StatusSink, EventListener2, MetricSource
{
    /**
     * This text is built once per instance and stays as the fixed introduction in messageArea; the
     * per-connection lines go to detailArea instead.
     */
    private String         statusText        = AsdmDeviceUtils.getProductName() +
                                               " has following persistent (always on) connection(s) to your Device via " +
                                               "SSL. " + AsdmDeviceUtils.getProductName() + " uses this connection to " +
                                               "obtain the home and monitoring data every 10 seconds.  " +
                                               AsdmDeviceUtils.getProductName() +
                                               " does not use this connnection for configuration purposes.";
    private HomeDataService sessionHandle     = null;
    private SyslogMonitor   connectionListener= null;
    private String          statusMessage     = "";
    private boolean         monitoringUp      = true;
    private boolean         syslogUp          = true;
    private boolean         ssmMonitorUp      = true;
    private boolean         ssmEventsUp       = true;
    private boolean         verbose           = false;
    /**
     * allUp is recomputed only in updateStatus, as the AND of the four flags. It drives the
     * reconnect button's visibility and the panel's preferred height.
     */
    private boolean         allUp             = true;

    /**
     * These strings are appended after each connection name, giving a line such as "... Monitoring
     * Connection, Disconnected".
     */
    public static String STATUS_UP      = "Status is Up";
    public static String STATUS_DOWN    = "Disconnected";

    JLabel   iconLabel = new JLabel();
    WrappingLabel messageArea  = new WrappingLabel();
    JButton  reconnectButton= new JButton();
    WrappingLabel detailArea   = new WrappingLabel();
    ManagerApplet     context;

    public ConnectionStatusPanel()
    {
        this(null);
    }

    /**
     * context may be null, since the no-argument constructor passes null; it is used by
     * updateStatus for the SSM connection check. A layout failure is printed, and the icon is
     * still set.
     */
    public ConnectionStatusPanel(ManagerApplet context)
    {
        this.context = context;
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        iconLabel.setIcon(ImageResources.informationalLargeIcon);
    }

    void initComponents() throws Exception
    {
        // Absolute positioning means every child needs explicit bounds. The reconnect button
        // starts at y 153 and is 25 high, so it reaches 178. That fits only in the 180-high size
        // that updateDetailText uses when a connection is down.
        setLayout(null);
        setSize(new Dimension(482, 160));
        setPreferredSize(this.getSize());
        iconLabel.setBounds(24, 26, 32, 32);
        add(iconLabel);
        add(messageArea);
        messageArea.setBounds(new Rectangle(70, 18, 391, 50));
        messageArea.setText(statusText);
        reconnectButton.setText("Reconnect");
        add(reconnectButton);
        reconnectButton.setBounds(new Rectangle(149, 153, 200, 25));
        add(detailArea);
        detailArea.setBounds(new Rectangle(74, 70, 373, 80));
    }

    // Called to attach the connection listeners for events.  These should be synonymous with a connection that
    // is expected to be active and in use.
    public void attachListeners(Firewall config)
    {
        // Monitoring connection
        if(sessionHandle == null)
            sessionHandle = HomeDataService.getInstance(config);
        // The service and syslog monitor are fetched only when no handle is held, so a repeated
        // attach reuses the existing ones.
        sessionHandle.addClient(this);

        // Syslog connection
        if(connectionListener == null)
            connectionListener = MainFrameController.getInstance().getSyslogMonitor();
        connectionListener.addListener(this);

        // SSM monitoring and events connections
        if(AsdmDeviceUtils.getContextType() == 1)
        {
            MonitorConnection.getSharedInstance().includesSample(this);
            EventConnection.getInstance().addListener(this);
        }

        // Both SSM flags are reset to up on every attach, whatever the context type. Syslog and
        // monitoring keep their previous values.
        ssmMonitorUp = true; ssmEventsUp = true;
    }

    // Called to detach the connection listeners for events.  The last known state of the connections is kept.
    public void detachListeners()
    {
        // Monitoring connection
        if (sessionHandle != null)      { sessionHandle.removeClient(this); sessionHandle = null; }

        // Syslog connection
        if (connectionListener != null) { connectionListener.removeListener(this); connectionListener = null; }

        // SSM monitoring and events connections
        if (MonitorConnection.getSharedInstance() != null)
            MonitorConnection.getSharedInstance().matchesSample(this);
        // The handles are nulled after removal, so the next attach fetches fresh ones. The SSM
        // listeners are removed without checking the context type, guarded only by the shared
        // instances being non-null.
        if (EventConnection.getInstance() != null)
            EventConnection.getInstance().removeListener(this);
    }

    // Turns on verbose mode and refreshes the detail text and the reconnect button.
    public void refresh()
    {
        // Verbose stays on after this call, so every later updateStatus also refreshes the detail
        // text and the button.
        setVerbose(true);
        updateDetailText();
        updateReconnectButton();
    }

    private synchronized void updateReconnectButton()
    {
        // The button is enabled and shown only while at least one connection is down.
        reconnectButton.setEnabled(!allUp);
        reconnectButton.setVisible(!allUp);
    }

    private void updateStatus()
    {
        // The message is rebuilt from scratch on each call. appRunSyslog drops to 0 only when a
        // current device exists, its logging is disabled and checkPrivilegeLevel(5,false) returns
        // true.
        statusMessage = "";
        // The syslog line is left out when syslog is not enabled and the user has privilege level 5
        int appRunSyslog = 1;
        if(MainFrameController.currentDevice() != null &&
                !MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().isEnabled())
            if(MessageDialogs.checkPrivilegeLevel(5,false)){
                appRunSyslog = 0;
            }

        // Generate the top half :: Should be the Syslog and monitoring connections
        if(appRunSyslog != 0) {
            // For context type 1 with everything up, the first two lines read "<type> base system
            // Syslog Connection, Status is Up" and "<type> base system Monitoring Connection,
            // Status is Up".
            statusMessage = AsdmDeviceUtils.getFirewallType();
            statusMessage += AsdmDeviceUtils.getContextType() == 1 ? " base system" : "";
            statusMessage += " Syslog Connection, " + (syslogUp ? STATUS_UP : STATUS_DOWN) + "\n";
        }

        statusMessage += AsdmDeviceUtils.getFirewallType();
        statusMessage += AsdmDeviceUtils.getContextType() == 1 ? " base system" : "";
        statusMessage += " Monitoring Connection, " + (monitoringUp ? STATUS_UP : STATUS_DOWN);

        // Generate the second half :: Should be events and SSM monitoring connections
        if(AsdmDeviceUtils.getContextType() == 1 &&
                TrendMicroManager.getInstance(context).isConnected())
        {
            // These lines appear only when the context type is 1 and the manager for this context
            // reports connected. Their flags count toward allUp even when the lines are hidden.
            statusMessage += "\n" + AsdmDeviceUtils.getCscProductName() + " SSM Security Events Connection, " + (ssmEventsUp ? STATUS_UP : STATUS_DOWN);
            statusMessage += "\n" + AsdmDeviceUtils.getCscProductName() + " SSM Monitoring Connection, " + (ssmMonitorUp ? STATUS_UP : STATUS_DOWN);
        }

        // allUp includes syslogUp even when the syslog line was left out, so a syslog outage still
        // shows the reconnect button.
        allUp = syslogUp && monitoringUp && ssmMonitorUp && ssmEventsUp;
        // The status bar is updated on every call, while the detail text and button are updated
        // only in verbose mode.
        StatusBar.setFailoverState(allUp, statusMessage);

        if(verbose)
        {
           updateDetailText();
           updateReconnectButton();
        }
    }

    public void updateDetailText()
    {
        // An unchanged text returns early, so repeated events with the same states leave the
        // preferred size untouched.
        if(detailArea.getText().equals(statusMessage))
            return;

        detailArea.setText(statusMessage);

        // The taller size leaves room for the reconnect button, which is shown only when allUp is
        // false.
        if(allUp)
            setPreferredSize(new Dimension(482, 160));
        else
            setPreferredSize(new Dimension(482, 180));
    }

    public void setVerbose(boolean verbose)        { this.verbose = verbose; }
    public boolean isVerbose()                     { return verbose; }

    // Which connections are down (the reconnect button restarts those).
    public boolean isMonitoringChanged()           { return !monitoringUp; }
    public boolean isSyslogChanged()               { return !syslogUp; }
    public boolean isTrendChanged()                { return !ssmMonitorUp; }
    public boolean isTrendLogChanged()             { return !ssmEventsUp; }

    /**
     * The value set here lasts until the next event makes updateStatus rebuild the message. It
     * reaches the detail area at once only in verbose mode.
     */
    public void setStatusMessage(String statusMessage)
    {
        this.statusMessage = statusMessage;
        if(verbose)
            updateDetailText();
    }

    @Override
    public synchronized void onStatusEvent(int statusPollerEvent)
    {
        // Poller kinds EIGHT, SIX and SEVEN mark monitoring down and KIND_FIVE marks it up; the
        // poller tests run first. The MonitorConnection codes change the SSM monitor flag only for
        // context type 1. Any other code changes no flag but still calls updateStatus.
        if (statusPollerEvent == Poller.KIND_EIGHT    ||
            statusPollerEvent == Poller.KIND_SIX ||
            statusPollerEvent == Poller.KIND_EIGHT    ||
            statusPollerEvent == Poller.KIND_SEVEN)
            monitoringUp = false;
        else if (statusPollerEvent == Poller.KIND_FIVE)
            monitoringUp = true;
        else if ((statusPollerEvent == MonitorConnection.DISCONNECTED ||
                  statusPollerEvent == MonitorConnection.CONNECTION_FAILED)
              && AsdmDeviceUtils.getContextType() == 1)
            ssmMonitorUp = false;
        else if (statusPollerEvent == MonitorConnection.CONNECTED && AsdmDeviceUtils.getContextType() == 1)
            ssmMonitorUp = true;

        updateStatus();
    }

    @Override
    public synchronized void setRow(int i, String s)
    {
        // Rows are ignored entirely unless checkPrivilegeLevel(5,false) returns true.
        if (!MessageDialogs.checkPrivilegeLevel(5, false))
            return;

        // Row 1 marks syslog down only while the current device's logging is enabled, and row 0
        // marks it up. Any other row leaves the flag as it is but still refreshes.
        if (i == 1 && MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().isEnabled())
            syslogUp = false;
        else if (i == 1 && MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().isEnabled())
            syslogUp = false;
        else if (i == 0)
            syslogUp = true;

        updateStatus();
    }

    @Override
    public synchronized void setIndex(int statsEvent)
    {
        // This follows the same rule as onStatusEvent, except that CONNECTED marks the SSM monitor
        // up without checking the context type.
        if ((statsEvent == MonitorConnection.DISCONNECTED ||
                  statsEvent == MonitorConnection.CONNECTION_FAILED)
              && AsdmDeviceUtils.getContextType() == 1)
            ssmMonitorUp = false;
        else if (statsEvent == MonitorConnection.CONNECTED)
            ssmMonitorUp = true;

        updateStatus();
    }

    @Override
    public void setRows(String[] strings) {}
    @Override
    public String getListenerName()       { return "Home Page Status Panel"; }
    public boolean isSyslogDown()          { return !syslogUp;     }
    public boolean isMonitoringDown()      { return !monitoringUp; }
    @Override
    public void onLine(String s)           {}

    @Override
    public void onConnectionEvent(int i, String s)
    {
        // Codes 2 and 1 mark the SSM events connection down only for context type 1, while code 0
        // marks it up in any context.
        if ((i == 2 || i == 1) &&
                AsdmDeviceUtils.getContextType() == 1)
            ssmEventsUp = false;
        else if (i == 0)
            ssmEventsUp = true;

        updateStatus();
    }

    public boolean isSsmEventsDown()    { return !ssmEventsUp; }
    public boolean isSsmMonitorDown()   { return !ssmMonitorUp; }
}
