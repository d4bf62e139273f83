/*
 * Shows the health of the device connections on the Home page and drives the global connection
 * status bar. The panel registers itself with the home data service, with the device cache and,
 * for device type 1, with both SSM monitors. Each callback changes one of four up/down flags and
 * then calls rebuildStatus, which rebuilds the status text, recomputes allUp and pushes both to
 * ConnectionStatusBar. Only when details are visible does it also refresh the detail label, the
 * panel size and the Reconnect button. attach must run before any callbacks can arrive, and detach
 * drops every registration.
 */
package com.cisco.pdm.ui;

import com.cisco.ssm.client.monitor.SsmEventMonitor;
import com.cisco.ssm.client.monitor.SsmMonitor;
import com.cisco.ssm.client.monitor.SsmStatusListener;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.dashboard.ConnectionEventListener;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.Probe;
import com.cisco.pdm.monitor.LiveViewListener;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status panel displays connection status and the status text on Home page.
 */
public class HomeStatusPanel extends JPanel implements ConnectionEventListener,
        LiveViewListener, SsmStatusListener, Probe {
    /**
     * Built once when the panel is created, so it uses the product name known at that moment.
     */
    private String connectionText = AsdmDeviceUtils.getProductName()
            + " has following persistent (always on) connection(s) to your Device via SSL. "
            + AsdmDeviceUtils.getProductName()
            + " uses this connection to obtain the home and monitoring data every 10 seconds.  "
            + AsdmDeviceUtils.getProductName()
            + " does not use this connnection for configuration purposes.";
    private HomeDataService sslConnection = null;
    private SyslogMonitor monitorConnection = null;
    private String statusText = "";
    /**
     * All flags start up, so the panel reports no outage until a callback says otherwise.
     */
    private boolean monitoringUp = true;
    private boolean syslogUp = true;
    private boolean ssmMonitoringUp = true;
    private boolean ssmEventsUp = true;
    private boolean detailsVisible = false;
    /**
     * Derived in rebuildStatus as the AND of the four connection flags, and read by the Reconnect
     * button logic and the layout sizing.
     */
    private boolean allUp = true;

    public static String statusUpText = "Status is Up";
    public static String disconnectedText = "Disconnected";

    JLabel iconLabel = new JLabel();
    WrappedLabel statusArea = new WrappedLabel();
    JButton reconnectButton = new JButton();
    WrappedLabel statusDetailArea = new WrappedLabel();
    ManagerApplet parent;

    public HomeStatusPanel() {
        this(null);
    }

    public HomeStatusPanel(ManagerApplet parent) {
        // Kept for rebuildStatus, which passes it to TrendCscController.getInstance. The
        // no-argument constructor leaves it null.
        this.parent = parent;

        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        iconLabel.setIcon(IconResources.connectionStatusIcon);
    }

    void initLayout() throws Exception {
        // With no layout manager, every child is placed by setBounds, so moving a component means
        // editing its rectangle by hand.
        setLayout(null);

        setSize(new Dimension(482, 160));
        setPreferredSize(getSize());

        iconLabel.setBounds(24, 26, 32, 32);
        add(iconLabel);

        add(statusArea);
        statusArea.setBounds(new Rectangle(70, 18, 391, 50));
        statusArea.setText(connectionText);

        reconnectButton.setText("Reconnect");
        add(reconnectButton);
        // The button spans y 153 to 178, which is below the 160-pixel default height. It fits only
        // within the 180-pixel height used when a connection is down.
        reconnectButton.setBounds(new Rectangle(149, 153, 200, 25));

        add(statusDetailArea);
        statusDetailArea.setBounds(new Rectangle(74, 70, 373, 80));
    }

    public void attach(Firewall newFirewall) {
        // Both connections are fetched only once and then reused by later attach calls until
        // detach clears them.
        if (sslConnection == null) {
            sslConnection = HomeDataService.getInstance(newFirewall);
        }

        sslConnection.addListener(this);

        if (monitorConnection == null) {
            monitorConnection = AsdmMainWindow.getMainWindow().getDeviceCache();
        }

        monitorConnection.addListener(this);

        if (AsdmDeviceUtils.getDeviceType() == 1) {
            SsmMonitor.getInstance().addListener(this);
            SsmEventMonitor.getInstance().addListener(this);
        }

        // The SSM flags are reset to up on each attach, so an outage seen before this attach is no
        // longer reported.
        ssmMonitoringUp = true;
        ssmEventsUp = true;
    }

    public void detach() {
        if (sslConnection != null) {
            sslConnection.removeClient(this);
            sslConnection = null;
        }

        if (monitorConnection != null) {
            monitorConnection.removeListener(this);
            monitorConnection = null;
        }

        // The SSM monitors are unregistered whenever an instance exists, whatever the device type.
        if (SsmMonitor.getInstance() != null) {
            SsmMonitor.getInstance().removeListener(this);
        }

        if (SsmEventMonitor.getInstance() != null) {
            SsmEventMonitor.getInstance().removeListener(this);
        }
    }

    public void expand() {
        setDetailsVisible(true);
        refreshLayout();
        updateReconnectButton();
    }

    /**
     * Reconnect is shown and enabled only when at least one connection is down.
     */
    private synchronized void updateReconnectButton() {
        reconnectButton.setEnabled(!allUp);
        reconnectButton.setVisible(!allUp);
    }

    private void rebuildStatus() {
        statusText = "";
        // The syslog line is included unless a FirePower device exists, its logging is off and the
        // privilege level 5 check passes.
        boolean disableSyslog = true;
        if (AsdmMainWindow.getFirePowerDevice() != null) {
            if (!AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingSettings()
                    .isLoggingEnabled()) {
                if (InputValidator.checkPrivilegeAndNotify(5, false)) {
                    disableSyslog = false;
                }
            }
        }
        if (disableSyslog) {
            statusText = AsdmDeviceUtils.getDeviceName();
            statusText += (AsdmDeviceUtils.getDeviceType() == 1) ? " base system"
                    : "";
            statusText += " Syslog Connection, "
                    + (syslogUp ? statusUpText : disconnectedText) + "\n";
        }
        // Example for a type 1 device named X with syslog down: "X base system Syslog Connection,
        // Disconnected\nX base system Monitoring Connection, Status is Up".
        statusText += AsdmDeviceUtils.getDeviceName();
        statusText += (AsdmDeviceUtils.getDeviceType() == 1) ? " base system"
                : "";
        statusText += " Monitoring Connection, "
                + (monitoringUp ? statusUpText : disconnectedText);
        // The two SSM lines appear only for device type 1 when the Trend CSC controller reports it
        // is connected.
        if (AsdmDeviceUtils.getDeviceType() == 1) {
            if (TrendCscController.getInstance(parent).isConnected()) {
                statusText += "\n" + AsdmDeviceUtils.getModuleName() + " SSM Security Events Connection, "
                        + (ssmEventsUp ? statusUpText : disconnectedText);
                statusText += "\n" + AsdmDeviceUtils.getModuleName() + " SSM Monitoring Connection, "
                        + (ssmMonitoringUp ? statusUpText : disconnectedText);
            }
        }

        // All four flags count even when their lines are left out of the text, so a connection
        // that is down but not shown still makes allUp false.
        allUp = syslogUp && monitoringUp && ssmMonitoringUp && ssmEventsUp;

        ConnectionStatusBar.showConnectionStatus(allUp, statusText);

        if (detailsVisible) {
            refreshLayout();
            updateReconnectButton();
        }
    }

    public void refreshLayout() {
        // Skips the update when the text is unchanged, so the preferred size is recomputed only
        // when the text changes.
        if ((statusDetailArea.getText()).equals(statusText)) {
            return; //unnecessary call
        }

        statusDetailArea.setText(statusText);

        if (allUp) {
            setPreferredSize(new Dimension(482, 160));
        } else {
            setPreferredSize(new Dimension(482, 180));
        }
    }

    public void setDetailsVisible(boolean v) {
        this.detailsVisible = v;
    }

    public boolean isDetailsVisible() {
        return this.detailsVisible;
    }

    /**
     * Replaces the text without touching allUp, so the size and the button keep the state from the
     * last rebuild.
     */
    public void setStatusText(String text) {
        statusText = text;

        if (detailsVisible) {
            refreshLayout();
        }
    }

    /**
     * Callback for ConnectionEventListener
     */
    @Override
    public synchronized void connectionStatusChanged(int evt) {
        // Monitoring connection events and SSM monitor events arrive through the same int. SSM
        // events change state only for device type 1, and any other value just rebuilds the text.
        if (evt == ConnectionEvents.CONNECTION_LOST
                || evt == ConnectionEvents.CONNECTION_TIMEOUT
                || evt == ConnectionEvents.CONNECTION_LOST
                || evt == ConnectionEvents.CONNECTION_FAILED) {
            monitoringUp = false;
        } else if (evt == ConnectionEvents.CONNECTION_RESTORED) {
            monitoringUp = true;
        } else if ((evt == SsmMonitor.EVENT_DISCONNECTED || evt == SsmMonitor.EVENT_ERROR)
                   && AsdmDeviceUtils.getDeviceType() == 1) {
            ssmMonitoringUp = false;
        } else if (evt == SsmMonitor.EVENT_CONNECTED
                   && AsdmDeviceUtils.getDeviceType() == 1) {
            ssmMonitoringUp = true;
        }

        rebuildStatus();
    }

    /**
     * Callback for Syslog Monitoring
     */
    @Override
    public synchronized void syslogStatusChanged(int evt, String statusMessage) {
        // Without privilege level 5 the event is ignored entirely, so syslogUp and the status text
        // stay as they were.
        if (!InputValidator.checkPrivilegeAndNotify(5, false)) {
            return;
        }

        // Code 1 marks syslog down only when logging is enabled on the FirePower device, and code
        // 0 marks it up. Any other code only rebuilds the text.
        if (evt == 1
                && AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingSettings()
                        .isLoggingEnabled()) {
            syslogUp = false;
        } else if (evt == 1
                && AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingSettings()
                        .isLoggingEnabled()) {
            syslogUp = false;
        } else if (evt == 0) {
            syslogUp = true;
        }

        rebuildStatus();
    }

    @Override
    public synchronized void ssmMonitorStatusChanged(int evt) {
        if ((evt == SsmMonitor.EVENT_DISCONNECTED || evt == SsmMonitor.EVENT_ERROR)
                && AsdmDeviceUtils.getDeviceType() == 1) {
            ssmMonitoringUp = false;
        } else if (evt == SsmMonitor.EVENT_CONNECTED) {
            // Unlike the down branch, a connected event sets the flag up for any device type.
            ssmMonitoringUp = true;
        }

        rebuildStatus();
    }

    @Override
    public String getSummary() {
        return "Home Page Status Panel";
    }

    @Override
    public void processResult(String[] result) {
        return;
    }

    /**
     * These accessors return the inverse of the flags as of the last callback or attach.
     */
    public boolean isSyslogDisconnected() {
        return (!syslogUp);
    }

    public boolean isMonitoringDisconnected() {
        return (!monitoringUp);
    }

    @Override
    public void ssmEventStatusChanged(int evt, String statusMessage) {
        // Codes 1 and 2 mark SSM events down only for device type 1, while code 0 marks them up
        // for any type.
        if ((evt == 2 || evt == 1)
                   && AsdmDeviceUtils.getDeviceType() == 1) {
            ssmEventsUp = false;
        } else if (evt == 0) {
            ssmEventsUp = true;
        }

        rebuildStatus();
    }

    public boolean isSsmEventsDisconnected() {
        return (!ssmEventsUp);
    }

    public boolean isSsmMonitoringDisconnected() {
        return (!ssmMonitoringUp);
    }

    @Override
    public void ssmEventMessage(String message) {
    }

}
