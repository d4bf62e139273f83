/*
 * Shows and tracks up to four device connections: syslog and monitoring, plus SSM security events
 * and SSM monitoring when context index is 1 and SSM is connected. Each listener callback sets one
 * of four boolean flags and then calls updateStatusText. That method rebuilds the full multi-line
 * text from all the flags and passes it to StatusBar. While resizeEnabled is true, it also copies
 * the text into the label, resizes the panel and shows or hides the Reconnect button.
 * startListening must run before callbacks arrive, and stopListening removes the HomeDataService
 * and command-line target registrations.
 */
package com.cisco.pdm.gui;

import com.cisco.monitor.events.ClientListener;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.EventsConnection;
import com.cisco.pdm.gui.home.ConnectionListener;
import com.cisco.pdm.gui.home.HomeDataService;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SyslogConnection;
import com.cisco.pdm.graph.TextHolder;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

public class HomePageStatusPanel
    extends Panel
    implements ConnectionListener,
               TextHolder,
               ClientListener,
               Labeled {
  private String connectionNote =  FirewallUtils.getProductName()+" has a persistent (always on) "+
      "connection to your Device via SSL. " +
      FirewallUtils.getProductName()+" uses this connection to obtain the home and monitoring data " +
      "every 10 seconds.  "+FirewallUtils.getProductName()+
      " does not use this connnection for configuration purposes.";

  private HomeDataService connectionMonitor = null;
  private SyslogConnection sessionEventSource = null;
  private String statusText = "";

  /**
   * All flags start true, so the panel reports every connection as up until a callback says
   * otherwise.
   */
  private boolean monitoringUp = true;
  private boolean syslogUp = true;
  private boolean sslMonitoringUp = true;
  private boolean ssmSecurityUp = true;

  private boolean resizeEnabled = true;
  /**
   * Recomputed from the four flags by updateStatusText; it drives the Reconnect button and the
   * panel height.
   */
  private boolean allConnected = true;

  public static String UP_STATUS_TEXT = "Status is Up";
  public static String DOWN_STATUS_TEXT = "Disconnected";

  ImagePanel infoIcon = new ImagePanel();
  AlignedLabel descriptionLabel = new AlignedLabel();
  Button reconnectButton = new Button();
  AlignedLabel statusArea = new AlignedLabel();

  public HomePageStatusPanel() {
    try {
      this.initLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    infoIcon.setImage(PDMImages.informational32);
  }

  void initLayout() throws Exception {
    this.setLayout(null);
    this.setSize(482, 235);
    infoIcon.setBounds(24, 26, 32, 32);
    reconnectButton.setBounds(new Rectangle(149, 188, 200, 25));
    statusArea.setBounds(new Rectangle(74, 90, 373, 80));

    descriptionLabel.setBounds(new Rectangle(70, 18, 391, 55));
    this.add(infoIcon);
    this.add(descriptionLabel);
    descriptionLabel.setBounds(new Rectangle(70, 18, 391, 70));
    descriptionLabel.setText("ASDM has following persistent (always on) "+
         "connection(s) to your Device via SSL. ASDM " +
         "uses this connection to obtain the home and monitoring data " +
         "every 10 seconds.  ASDM does not use this connnection for configuration purposes.");

    reconnectButton.setLabel("Reconnect");
    this.add(statusArea);
    this.add(reconnectButton);

  }

  /**
   * Registers with the shared HomeDataService and with the main instance's command-line target,
   * fetching each only when not already held. In context index 1 it also registers with
   * ConnectionMonitor and EventsConnection.
   */
  public void startListening(FirewallConfig firewallConfig) {

    if (connectionMonitor == null)
      connectionMonitor = HomeDataService.getInstance();
    connectionMonitor.addObserver(this);

    if (sessionEventSource == null)
      sessionEventSource = AppContext.getMainInstance().getCommandLineTarget();
    sessionEventSource.addClient(this);

    if (FirewallUtils.getContextIndex() == 1) {
      ConnectionMonitor.getDefault().matches(this);
      EventsConnection.getInstance().addListener(this);
    }
  }

  public void stopListening() {
    if (connectionMonitor != null) {
      connectionMonitor.removeObserver(this);
      // The references are cleared so a later startListening fetches them again.
      connectionMonitor = null;
    }

    if (sessionEventSource != null) {
      sessionEventSource.removeClient(this);
      sessionEventSource = null;
    }
  }

  /**
   * Turns resizing back on, then brings the label, size and button up to date with the last text.
   */
  public void resetStatus() {
    setResizeEnabled(true);
    resizeStatusArea();

    updateReconnectButton();
  }

  /**
   * The button is shown and enabled only while some connection is down.
   */
  private synchronized void updateReconnectButton() {
    reconnectButton.setEnabled(!allConnected);
    reconnectButton.setVisible(!allConnected);
  }

  /**
   * Rebuilds the whole text from the flags on every event. The result is pushed to StatusBar
   * even while resizing is off.
   */
  private void updateStatusText() {
    int syslogDisabled ;
    statusText = "";

    // The value 1 keeps the syslog line. It drops to 0 only when a device exists, its logging is
    // disabled and the privilege 5 check passes.
    syslogDisabled = 1;
    if (AppContext.getDevice() != null && ! AppContext.getDevice().getReferences().getLoggingConfig().isEnabled() && FeatureFlags.checkPrivilege(5, false) ) {
        syslogDisabled = 0;
    }

    if (syslogDisabled != 0) {
      statusText = FirewallUtils.getPlatformName();
      statusText += (FirewallUtils.getContextIndex() == 1) ?" base system" : "";
      statusText += " Syslog Connection, "+(syslogUp ? UP_STATUS_TEXT : DOWN_STATUS_TEXT)+"\n";
    }

    statusText += FirewallUtils.getPlatformName();
    statusText += (FirewallUtils.getContextIndex() == 1) ?" base system" : "";
    // Example: with context index 1, the syslog line shown and everything up, the text is
    // "<platform> base system Syslog Connection, Status is Up", followed by the same form for the
    // Monitoring Connection.
    statusText += " Monitoring Connection, "+(monitoringUp ? UP_STATUS_TEXT : DOWN_STATUS_TEXT);

    if (FirewallUtils.getContextIndex() == 1 &&
        SsmSupport.getInstance().isConnected()) {
      statusText += "\n"+FirewallUtils.getCscName()+" SSM Security Events Connection, "
          +(ssmSecurityUp ? UP_STATUS_TEXT : DOWN_STATUS_TEXT);
      statusText += "\n"+FirewallUtils.getCscName()+" SSM Monitoring Connection, "
          +(sslMonitoringUp ? UP_STATUS_TEXT : DOWN_STATUS_TEXT);
    }

    // All four flags count here, including syslogUp when its line is hidden and the SSM flags when
    // the SSM lines are absent.
    allConnected = syslogUp && monitoringUp && sslMonitoringUp && ssmSecurityUp;

    // StatusBar is updated on every call, but the panel itself only when resizing is enabled.
    StatusBar.setConnectionState(allConnected, statusText);
    if (resizeEnabled) {
      resizeStatusArea();
      updateReconnectButton();
    }
  }

  public void resizeStatusArea() {

    // Skips setText and resizing when the text is unchanged, so the size changes only together
    // with the text.
    if (statusArea.getText().equals(statusText))
      return;
    try {
      statusArea.setText(statusText);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }

    if (allConnected) {
      // The panel is 160 pixels tall when all connections are up, and 235 otherwise so the
      // Reconnect button at y 188 fits.
      this.setSize(482, 160);
    }
    else {
      this.setSize(482, 235);
    }
  }

  public void setResizeEnabled(boolean resizeEnabled) {
    this.resizeEnabled = resizeEnabled;
  }

  public boolean isResizeEnabled() {
    return resizeEnabled;
  }

  /**
   * The listed Poller codes mark monitoring down and KIND_INT marks it up. ConnectionMonitor codes
   * drive the SSM monitoring flag, as in setMode3. Any other code leaves the flags alone but still
   * rebuilds the text.
   */
  public synchronized void onConnectionEvent(int event) {
    // Monitoring Connection
    if (event == Poller.KIND_DOUBLE || event == Poller.KIND_CHAR ||
        event == Poller.KIND_DOUBLE || event == Poller.KIND_CONST) {
      monitoringUp = false;
    }
    else if (event == Poller.KIND_INT) {
      monitoringUp = true;
    }
    else if (event == ConnectionMonitor.DISCONNECTED || event == ConnectionMonitor.ERROR) {
      sslMonitoringUp = false;
    }
    else if (event == ConnectionMonitor.CONNECTED) {
      sslMonitoringUp = true;
    }

    updateStatusText();
  }

  public synchronized void setLine(int line, String text) {
    if (! FeatureFlags.checkPrivilege(5, false) )
      return;
    if ( line == 1 && AppContext.getDevice().getReferences().getLoggingConfig().isEnabled()) {
      syslogUp = false;
    } else if ( line == 1 && AppContext.getDevice().getReferences().getLoggingConfig().isEnabled()) {
        syslogUp = false;
    } else if (line == 0 ) {
      syslogUp = true;
    }

    updateStatusText();
  }

  public synchronized void setMode3(int mode) {
    if (mode == ConnectionMonitor.DISCONNECTED || mode == ConnectionMonitor.ERROR) {
      sslMonitoringUp = false;
    }
    else if (mode == ConnectionMonitor.CONNECTED) {
      sslMonitoringUp = true;
    }

    updateStatusText();
  }

  /**
   * No-op; the panel's text comes only from the flag callbacks.
   */
  public void setText(String text) {
  }

  public String getClientName() {
    return "Home Page Status Panel";
  }

  public void onMessage(String text) {
  }
  /**
   * Codes 1 and 2 mark SSM security events down, and 0 marks them up.
   */
  public void onEvent(int code, String text) {
    if (code == 2 || code == 1) {
      ssmSecurityUp = false;
    }
    else if (code == 0) {
      ssmSecurityUp = true;
    }

    updateStatusText();
  }

  /**
   * Each of these Disconnected methods returns the inverse of its flag.
   */
  public boolean isSyslogDisconnected() {
    return ! syslogUp;
  }

  public boolean isMonitoringDisconnected() {
    return ! monitoringUp;
  }

  public boolean isSsmSecurityDisconnected() {
    return ! ssmSecurityUp;
  }

  public boolean isSsmMonitoringDisconnected() {
    return ! sslMonitoringUp;
  }
}
