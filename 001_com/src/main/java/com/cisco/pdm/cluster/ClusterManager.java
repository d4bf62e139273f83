package com.cisco.pdm.cluster;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.cluster.graph.ClusterLocalUnitInfo;
import com.cisco.pdm.cluster.graph.ClusterControlLinkStats;
import com.cisco.pdm.cluster.graph.ClusterMemberLoadBalancing;
import com.cisco.pdm.cluster.graph.ClusterMemberThroughput;
import com.cisco.pdm.cluster.graph.ClusterMemberPerfmon;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.docking.ContextNavigator;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PeerSet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.dialogs.Notifier;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Cursor;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

/**
  Handles ASA cluster event messages and provides cluster-related interface
  checks.
  */
public class ClusterManager {

  /**
    Used to initiate a connection to another cluster unit
    */
  static class ClusterConnectTask implements WorkerCallback {
    StatusDialog dialog;
    boolean reconnect;
    boolean refreshAfter;
    String targetServer;

    /**
      Constructor that performs no reconnectToUnit, only an optional reset
      */
    ClusterConnectTask(StatusDialog dialog, boolean refreshAfter) {
      this(dialog, false, null, refreshAfter);
    }

    /**
      Constructor for reconnectToUnit only
      */
    ClusterConnectTask(StatusDialog dialog, boolean reconnect, String targetServer) {
      this(dialog, reconnect, targetServer, false);
    }

    /**
      Complete constructor for reconnectToUnit and reset
      */
    ClusterConnectTask(StatusDialog dialog, boolean reconnect,
        String targetServer, boolean refreshAfter) {
      this.dialog = dialog;
      this.reconnect = reconnect;
      this.targetServer = targetServer;
      this.refreshAfter = refreshAfter;
    }

    @Override
    public void doWork(Object obj) throws Exception {
      // When both flags are set, the reconnect runs before the reset.
      if (reconnect) {
        reconnectToUnit(targetServer);
      }

      if (refreshAfter) {
        resetConnection();
      }
    }

    @Override
    public void onComplete(boolean canceled, boolean ended) {
      // The wait dialog is hidden whether the task was canceled, ended or finished normally.
      dialog.setVisible(false);
    }
  }

  public static final String MODE_NO_CLUSTER = "ASA No Cluster mode";
  public static final String MODE_SPANNED = "Spanned EtherChannel";
  public static final String MODE_INDIVIDUAL = "Individual Interface";

  public static final String SPAN_CLUSTER_TAG = "port-channel span-cluster";
  public static final String INTERFACE_PREFIX = "interface ";
  public static final String SHOW_RUN_INTERFACE = "show run interface";

  /**
   * One static list is shared by every caller. Listeners stay registered until removed.
   */
  private static EventListenerList listeners = new EventListenerList();

  /**
    Builds up a cluster event from the cluster event text, then notifies the
    listeners of the event.
    */
  public static void handleClusterMessage() {
    final String DISABLED_TEXT = "DISABLED";
    final String MASTER_POST_CONFIG_TEXT = "MASTER_POST_CONFIG";
    final String SLAVE_TEXT = "SLAVE$"; // $ anchors at the end of the message
    final String MASTER_TEXT = "MASTER$";
    final String LOCAL_UNIT_TEXT = "Local Unit";
    final String MEMBER_TEXT = "Member";
    final String WILDCARD_TEXT = ".*";

    String message = MetricRegistry.pollPendingMessage();
    DeviceContext.logInfo("Got Cluster metric ASYNC_MSG: " + message);

    int value = -1;
    String description = null;

    // The join message is only recognised while not clustered. Once the clustered flag is set,
    // later Local Unit messages go through the leave and master checks instead.
    if (!AppState.isClusterEnabled()) {
      String joinText = LOCAL_UNIT_TEXT + " is about to join into cluster";
      if (message.startsWith(joinText)) {
        value = 0; // this unit joined

        AppState.setClustered(true);
      }
    } else {
      if (message.startsWith(LOCAL_UNIT_TEXT)) { // Local Unit change message
        // String.matches requires the whole message to match, so DISABLED must end the message.
        // "Local Unit A changed to DISABLED" matches, but "...DISABLED now" does not.
        String leaveText = LOCAL_UNIT_TEXT + WILDCARD_TEXT + DISABLED_TEXT;
        String masterPostConfigMsg = LOCAL_UNIT_TEXT + WILDCARD_TEXT + MASTER_POST_CONFIG_TEXT;

        if (message.matches(leaveText)) {
          value = 1; // this unit left
        } else if (message.matches(masterPostConfigMsg)) {
          value = 6; // this unit became the master
          AppState.setMaster(true);
        }
      } else { // Member change message
        final String STATE_CHANGED = "state changed to";
        // group(1) is the greedy text between "Member" plus any spaces and " state changed to ".
        // For "Member unit-2 state changed to SLAVE", the description is "unit-2".
        final Pattern MASTER_PATTERN = Pattern.compile(MEMBER_TEXT +
          "\\s*(" + WILDCARD_TEXT + ") " + STATE_CHANGED + " " + MASTER_TEXT);
        final Pattern SLAVE_PATTERN = Pattern.compile(MEMBER_TEXT +
          "\\s*(" + WILDCARD_TEXT + ") " + STATE_CHANGED + " " + SLAVE_TEXT);
        // Unlike the MASTER and SLAVE patterns, this one has no end anchor. Text after DISABLED
        // still matches.
        final Pattern DISABLED_PATTERN = Pattern.compile(MEMBER_TEXT +
          "\\s*(" + WILDCARD_TEXT + ") " + STATE_CHANGED + " " + DISABLED_TEXT);

        Matcher matcher;

        // resetConnection turns cluster metric polling off. Any member-change message turns it
        // back on, even one that produces no event.
        if (AppState.isMonitoringSuspended()) // Try turning monitoring back on.
          setMonitoringEnabled(true);

        // Each pattern is tried in turn, and the first that finds a match decides the event. A
        // message matching none leaves value at -1.
        if ((matcher = MASTER_PATTERN.matcher(message)).find()) {
          description = matcher.group(1);

          ClusterLocalUnitInfo unitInfo =
              (ClusterLocalUnitInfo)MetricRegistry.findMetric("Cluster Local Unit Info");
          // A missing Local Unit Info metric counts as not local. The event becomes 5 and the
          // master flag is cleared.
          boolean isLocalUnit = unitInfo != null && DeviceContext.getLocalUnitName().equals(unitInfo.getUnitName());

          if (isLocalUnit) {
            value = 4; // master changed, reconnect
          } else {
            value = 5; // another unit became the master
            AppState.setMaster(false);
          }
        } else if ((matcher = SLAVE_PATTERN.matcher(message)).find()) {
          value = 2; // member joined
          description = matcher.group(1);
          // The interface monitor is refreshed on member join and leave, before listeners are
          // told.
          MainFrameController ctl = MainFrameController.getInstance();
          ctl.getContextNavigator().getMonitoringPanel().refreshData(Firewall.getInstance());
        } else if ((matcher = DISABLED_PATTERN.matcher(message)).find()) {
          value = 3; // member left
          description = matcher.group(1);
          MainFrameController ctl = MainFrameController.getInstance();
          ctl.getContextNavigator().getMonitoringPanel().refreshData(Firewall.getInstance());
        }
      }
    }

    // Unrecognised messages reach no listener and show no dialog.
    if (value == -1) { // not handled
      return;
    }

    ClusterEvent ee = new ClusterEvent(value, description);
    notifyListeners(ee);
  }

  /**
    Shows a popup dialog containing the message described in the cluster event
    object. If the event results in a new connection being established, attempts
    to do it here.

    @param ee the cluster event to get a message from
    */
  public static void showEventDialog(ClusterEvent ee) {
    int newValue = ee.getType();
    String description = null;
    boolean isLocalUnit = false;

    String leaveString = "This ASA has left the ASA cluster.  " +
      "All data interfaces have been shutdown due to clustering " +
      "being disabled. To recover either " +
      "enable clustering or remove cluster group configuration. \n\n";

    switch (newValue) {
      case 0: // this unit joined
        description = "This ASA has joined an ASA cluster.  " +
          "All management sessions have been terminated. \n" +
          "The management IP address might or might not have changed.  " +
          "If you believe that the IP address has not changed, " +
          "you can attempt to reconnect.  Otherwise, you should exit ASDM." +
          "\nWhat would you like to do?";
        break;
      case 1: // this unit left
        ClusterLocalUnitInfo unitInfo =
            (ClusterLocalUnitInfo)MetricRegistry.findMetric("Cluster Local Unit Info");
        // Decides whether this unit was the master, as reported by the Local Unit Info metric.
        // That choice picks between the reconnect and exit dialogs below.
        isLocalUnit = unitInfo != null && DeviceContext.getLocalUnitName().equals(unitInfo.getUnitName());

        if (!isLocalUnit) {
          description = leaveString +
            "ASDM is now out of sync with the ASA's cluster status and " + "" +
            "configuration. You must exit ASDM to avoid inconsistent behavior.";
        } else {
          // With a single member the cluster is gone. showReconnectDialog applies the same check
          // and offers only exit.
          if (AppState.getClusterMembers().size() == 1) {
            description = leaveString +
              "Since this ASA was the only member of the cluster, the cluster has " +
              "been dissolved, and its system IP address is no longer available " +
              "to access the ASA. You must exit ASDM now.\n";
          } else {
            description = leaveString +
              "You should either reconnect to the new master or exit ASDM.\n\n" +
              "What would you like to do?";
          }
        }
        break;
      case 2: // member joined
        description = "Member " + ee.getDescription() + " joined the cluster.";
        break;
      case 3: // member left
        description = "Member " + ee.getDescription() + " left the cluster.";
        break;
      case 4: // master changed, reconnect
        String newCluster = "The master unit has changed from " +
          AppState.getHostname() + " to " + ee.getDescription() + ". " +
          "The main cluster IP address was moved to the new master unit. " +
          "ASDM will now re-establish the connection to the cluster master.";
        description = newCluster;
        break;
      case 5: // another unit became the master
        description = "This ASA stopped being the cluster master.  " +
          "Unit " + ee.getDescription() + " became the new master. " +
          "ASDM will be refreshed to reflect this change in the " +
          "ASA's cluster status.";
        break;
      case 6: // this unit became the master
        description = "This ASA has become the cluster master. " +
          "ASDM will be refreshed to reflect this change in the " +
          "ASA's cluster status.";
        break;
    }

    if (newValue == 0) {

      int result = FrameDialog.showOptionDialog(
        DeviceContext.getMainFrame(),
        // Title
        "Cluster Change Notice",
        // Description
        description,
        1,
        "Reconnect",
        "Exit ASDM",
        "Continue",
        null,
        null
      );

      // Result 1 reconnects and result 0 exits. Any other result leaves the session as it is.
      if (result == FrameDialog.RESULT_OK) {
        String waitMsg = "Please wait while ASDM is connecting to the ASA...";
        StatusDialog dialog = createWaitDialog(waitMsg);
        // A null target reconnects to the current session's host. No reset follows.
        ClusterConnectTask task = new ClusterConnectTask(dialog, true, null);
        WorkerTask.submitWithData(task, null);
        dialog.setVisible(true);
      } else if (result == FrameDialog.RESULT_CANCEL) {
        Poller.peekInstance().suspend();
        MainFrameController.getInstance().exitApplication();
      }

    } else if (newValue == 2 || newValue == 3) {
      Notifier.showNotification(description, 0);
      String waitMsg = "Please wait while ASDM is updating cluster information...";
      StatusDialog dialog = createWaitDialog(waitMsg);
      // Member join or leave needs no new session. The reset alone reloads the monitor and turns
      // cluster polling off.
      ClusterConnectTask task = new ClusterConnectTask(dialog, true);
      WorkerTask.submitWithData(task, null);
      dialog.setVisible(true);
    } else if (newValue == 1 && isLocalUnit) {
      showReconnectDialog(description);
    } else if (newValue == 1 && !isLocalUnit) {
      showExitDialog(description);
    } else {
      Notifier.showNotification(description, 0);
      String waitMsg = "Please wait while ASDM is connecting to the ASA...";
      StatusDialog dialog = createWaitDialog(waitMsg);
      ClusterConnectTask task = new ClusterConnectTask(dialog, true, null);
      WorkerTask.submitWithData(task, null);
      dialog.setVisible(true);
    }
  }

  /**
    Returns true if we have reached our maximum count of members.
    */
  public static boolean isMemberCountAtMax() {
    int max = AppState.getFlashFileSystem().getMaxMemberCount();
    int actual = AppState.getSourceCount();
    // At the limit counts as full: a maximum of 8 with 8 members returns true.
    return actual >= max;
  }

  private static void showExitDialog(String description) {
    FrameDialog.showOptionDialog(
      DeviceContext.getMainFrame(),
      // Title
      "Cluster Change Notice",
      // Description
      description,
      1,
      "Exit ASDM",
      null,
      null,
      null,
      null
    );

    // Polling is suspended before exit, so no poll runs during shutdown.
    Poller.peekInstance().suspend();
    MainFrameController.getInstance().exitApplication();
  }

  private static void showReconnectDialog(String description) {
    boolean reconnectPressed, newPressed, exitPressed;
    reconnectPressed = newPressed = exitPressed = false;

    if (AppState.getClusterMembers().size() == 1) {
      showExitDialog(description);
      return;
    }
    ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref:grow");
    JLabel lbl = new JLabel("", ImageResources.informationalLargeIcon, SwingConstants.CENTER);
    WrappingLabel text = new WrappingLabel(description);

    form.append(lbl, text);

    form.setCurrentRowSpec(new RowSpec("top:pref"));

    int result = FrameDialog.showOptionDialog(
        DeviceContext.getMainFrame(),
        // Title
        "Cluster Change Notice",
        true,
        // panel
        form.getPanel(),
        "Reconnect to Master",
        null,
        null,
        null,
        null,
        "Exit ASDM",
        null,
        false);

    // Only results 1 and 4 act. Any other result leaves the wait dialog unused and the session
    // unchanged.
    reconnectPressed = result == FrameDialog.RESULT_OK;
    exitPressed = result == FrameDialog.RESULT_OTHER;

    String waitMsg = "Please wait while ASDM is connecting to the ASA...";
    StatusDialog dialog = createWaitDialog(waitMsg);


    if (reconnectPressed || newPressed) {
      String targetServer = null;
      if (newPressed) {
        ClusterLocalUnitInfo unitInfo =
            (ClusterLocalUnitInfo)MetricRegistry.findMetric("Cluster Local Unit Info");
        GraphableClusterMember member = MainFrameController.getInstance().
            getContextNavigator().getHomePanel().getClusterStatusPanel().getMemberTable().getInfoByName().get(unitInfo.getUnitName());
        targetServer = member.getIpAddress();

        if (targetServer == null || targetServer.length() == 0) {
          targetServer = member.getIpv6AddressList().get(0);
        }
      }
      ClusterConnectTask task = createConnectTask(dialog, true, targetServer, false);
      WorkerTask.submitWithData(task, null);
      dialog.setVisible(true);
    } else if (exitPressed) {
      Poller.peekInstance().suspend();
      MainFrameController.getInstance().exitApplication();
    }
  }

  /**
    Resets the connection to ASDM.
    */
  public static void resetConnection() {
    try {
      // The home pane and monitor are reset from the current config. A failure here is printed,
      // and cluster polling is still disabled below.
      MainFrameController.getInstance().getNavigator().getHomePanel().clearData();
      ContextNavigator navn = MainFrameController.getInstance().getContextNavigator();
      navn.getMonitoringPanel().release();
      navn.getMonitoringPanel().loadMonitor(Firewall.getInstance(), true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Disable cluster metric monitoring.
    setMonitoringEnabled(false);
  }

  private static void setMonitoringEnabled(boolean enabling) {
    AppState.setMonitoringSuspended(!enabling);
    try {
      ClusterControlLinkStats controlLink =
          (ClusterControlLinkStats)MetricRegistry.findMetric("Cluster Member Control Link");
      // The metrics are toggled in this order. If one is missing, the NullPointerException skips
      // every metric after it.
      controlLink.setDisabled(!enabling);
      ClusterMemberLoadBalancing loadBalancing =
          (ClusterMemberLoadBalancing)MetricRegistry.findMetric("Cluster Member Load Balancing");
      loadBalancing.setSkipParsing(!enabling);
      ClusterMemberThroughput throughput =
          (ClusterMemberThroughput)MetricRegistry.findMetric("Cluster Member Throughput");
      throughput.setSkipParsing(!enabling);
      ClusterMemberPerfmon perfmon =
          (ClusterMemberPerfmon)MetricRegistry.findMetric("Cluster Member Perfmon");
      perfmon.setDisabled(!enabling);
    } catch (NullPointerException ex) {
      // Ignore missing cluster metrics.
    }
  }

  /**
    Connect to the same server on which the current context is.
    */
  public static void reconnect() {
    reconnectToUnit(null);
  }

  /**
    Reconnects to a unit. Suspends and stops polling, then opens a new session
    to the unit with the current credentials.

    @param server the server name (IP address or ASA name) of the unit to get a
                  connection to. If <code>null</code>, just reconnects to the
                  server the current connection is on.
    */
  public static void reconnectToUnit(String server) {
    try {
      Poller poller = Poller.peekInstance();
      // Polling is suspended and stopped before the session is replaced. This keeps polls from
      // running against the old session while the new one is set up.
      poller.suspend();
      poller.stop();

      HttpMessenger x_sess = (HttpMessenger)MainFrameController.getInstance().getConnectionSettings();

      String user = x_sess.getUserName();
      String pwd = x_sess.getPassword();
      // A null password becomes "", so toCharArray and the new Session get a non-null value.
      if (pwd == null)
        pwd = "";

      // A null server keeps the host of the current session.
      String host = server == null ? DeviceContext.getHost() : server;

      ((PdmAuthenticator)DeviceContext.getDefaultAuthenticator()).prompt(user,pwd.toCharArray());
      DeviceContext.setHost(host);

      Session pedi_sess = new HttpMessenger("https", host, user, pwd);

      MainFrameController.getInstance().setConnectionSettings(pedi_sess);
      // The new session is installed and registered before device info is read through it.
      MainFrameController.getInstance().attachEventHandler(pedi_sess);

      DeviceInfoReader reader = new DeviceInfoReader(pedi_sess);
      reader.doInitialProcessing();
      MainFrameController.getInstance().reopenWithDevice(reader, pedi_sess);
      MainFrameController.getInstance().reloadContext(reader);

    } catch (Exception e) {
      // Any failure is only printed. The poller stays stopped and whatever session state was
      // already set is kept.
      e.printStackTrace();
    }
  }

  /**
    Creates a status dialog that will be shown to indicate connection progress.
    */
  public static StatusDialog createWaitDialog(String description) {
    // The dialog is returned hidden. The caller starts its task and then shows it.
    StatusDialog dialog = StatusDialog.create(
      DeviceContext.getMainFrame());

    dialog.getProgressPanel().setBusy(true);
    dialog.setTitleText("");
    dialog.setMessage(description);
    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    return dialog;
  }

  /**
    Adds a cluster event listener.

    @param el the event listener to add
    */
  public static void addListener(ClusterEventListener el) {
    listeners.add(ClusterEventListener.class, el);
  }

  /**
    Removes a cluster event listener.

    @param el the event listener to remove
    */
  public static void removeListener(ClusterEventListener el) {
    listeners.remove(ClusterEventListener.class, el);
  }

  /**
    Called by a listener that heard this unit join (event 0): it stops listening, and the
    enabling actions are waited for by its own enable task (the HA wizard's ClusterEnableTask,
    run from its onFinish), so nothing is started twice.

    @param el the event listener that waits
    */
  public static void waitForClusterEnabled(ClusterEventListener el) {
    removeListener(el);
  }

  /**
    Notifies listeners of a cluster event, then shows the event dialog unless
    the event was consumed.

    @param ee the cluster event to notify listeners with.
    */
  private static void notifyListeners(ClusterEvent ee) {
    Object[] listenerList = listeners.getListenerList();
    // EventListenerList stores class and listener in alternating slots, so the list is walked in
    // pairs from the end. The most recently added listener hears the event first.
    for (int index = listenerList.length - 2; index >= 0; index -= 2) {
      if (listenerList[index] == ClusterEventListener.class) {
        ClusterEventListener listener = (ClusterEventListener)listenerList[index + 1];
        listener.onEvent(ee);
      }
    }
    // Any listener may consume the event to suppress the default dialog. The check runs only after
    // every listener has been called.
    if (!ee.isConsumed()) {
      showEventDialog(ee);
    }
  }

  /**
    Returns a description of the cluster mode.

    @return <code>MODE_NO_CLUSTER</code>,
              <code>MODE_INDIVIDUAL</code>,
            or <code>MODE_SPANNED</code>.
    */
  public static String getClusterModeName() {
    int clusterMode = AppState.getMode();
    return ClusterManager.getModeName(clusterMode);
  }

  /**
    Returns the name of the cluster mode.

    @param clusterMode the cluster mode integer to translate into a name
    @return <code>MODE_NO_CLUSTER</code>,
            <code>MODE_INDIVIDUAL</code>,
            or <code>MODE_SPANNED</code>.
    */
  public static String getModeName(int clusterMode) {
    String result = null;
    switch (clusterMode) {
      case 1:
        result = MODE_SPANNED;
        break;
      case 2:
        result = MODE_INDIVIDUAL;
        break;
      // Any value other than 1 or 2, including 0 and negatives, reads as no cluster.
      default:
        result = MODE_NO_CLUSTER;
        break;
    }
    return result;

  }

  /**
    Sets the cluster control link interface.

    @param name the name of the interface to set
    @param set <code>true</code> to set as the control link; <code>false</code> to
               clear it if it is currently this interface.
    */
  public static void setClusterControlLinkInterface(String name, boolean set) {
    ClusterConfig cconf = AppState.getFlashFileSystem();
    if (set) {
      cconf.setClusterInterface(name);
    } else {
      String ctrlLkIf = cconf.getClusterInterface();
      // Clearing only happens when name is the current control link, so clearing another interface
      // leaves the link in place.
      if (ctrlLkIf != null && ctrlLkIf.equals(name)) {
        cconf.setClusterInterface(null);
      }
    }
  }

  /**
    Returns a vector of names of the interfaces that are eligible as cluster
    interfaces (see <code>isInterfaceEligible</code>).
    */
  public static Vector<String> getClusterInterfaceNames() {
    ManagerApplet applet = MainFrameController.getInstance().getConfigModel();
    // A non-null system config means multi-context mode. isInterfaceEligible repeats the same
    // test.
    boolean isMFM = (applet.getSystemConfig() != null);
    Vector<String> cul = new Vector<String>();
    PeerSet peerSet = new PeerSet(applet, isMFM);
    for (InterfaceBase ib : peerSet) {
      if (!isInterfaceEligible(ib)) {
        continue;
      }
      String name = ib == null ? "" : ib.getInterfaceName();
      if (name == null) {
        name = "";
      }
      cul.add(name);
    }
    return cul;
  }

  /**
    Gets whether an interface is eligible to be a valid cluster-interface:
    - Not in use by Failover.
    - Not shared with another interface.
    - Single mode: no IP address is configured and not a subinterface.
    @param ib - {@link InterfaceBase}
    @return true if interface is eligible else false.
    */
  public static boolean isInterfaceEligible(InterfaceBase ib) {
    SystemConfig csc = MainFrameController.getInstance().getConfigModel().getSystemConfig();
    boolean isMFM = (csc == null) ? false : true;
    Firewall fconf = MainFrameController.getFirewallConfig();
    FailoverData fodat = isMFM ? csc.getFailoverConfig() : fconf.getFirewall().getFailoverData();
    // In multi-context mode the zero-IP and subinterface checks are skipped. In single mode the
    // interface's address must match 0.0.0.0.
    boolean isZeroIP = isMFM ? true : new IpAddress(
        "0.0.0.0").isSameAddress(((FirewallInterface)ib).getPrimaryIp());
    String name = ib.getHardwareName();
    InterfaceBase sif = isMFM ?
      ((SystemConfig) MainFrameController.getInstance().getCurrentConfig()).findInterface(name) :
        fconf.getInterface(name);
    // A shared interface counts against eligibility only when the configured interface with this
    // hardware name is a different object from ib.
    boolean isSharedFO = sif != null && sif.isSharedInterface()
      && !sif.equals(ib);
    boolean isSub = isMFM ? false : ((FirewallInterface)ib).isSubinterface();
    // The ternary binds more loosely than the OR chain, so the whole chain is its condition. Any
    // single true term makes the interface ineligible.
    return ib.isManagementOnly() || ib.isRedundantMember() || ib.isChannelMember()
    || ib.isBridgeGroupMember() || ib.isReservedFlag()
    || ib.equals(fodat.getLanInterface())
    || ib.equals(fodat.getStateInterface()) || !isZeroIP
    || isSub || isSharedFO ? false : true;
  }

  /**
    Returns whether the interface can be edited:
    - Not a cluster control link interface.
    - Individual: only subinterfaces and span interfaces.
    */
  public static boolean isInterfaceEditable(FirewallInterface iref) {
   if(iref == null)
      return false;
        // Monitor-only mode blocks editing except in demo mode.
        if(!MainFrameController.isDemoMode()) {
          MainFrameController gui = MainFrameController.getInstance();
          if(gui.isMonitorOnly())
              return false;
        }
    // Control-link, management-only and reserved interfaces are never editable. In Individual mode
    // only subinterfaces and span interfaces pass.
    return !(isControlLinkInterfaceName(iref) ||
      iref.isManagementOnly() || iref.isReserved()) &&
      (!AppState.isIndividualMode() ||
       iref.isSubinterface() ||
       isSpanInterface(iref)) ? true : false;
  }

  /**
    Returns true if the interface is to be displayed:
    - Spanned: all interfaces.
    - Individual: only span interfaces and subinterfaces.
    */
  public static boolean isInterfaceShown(FirewallInterface iref) {
    if (iref == null) return false;
    boolean isSpan = isSpanInterface(iref);
    boolean isSub = iref.isSubinterface();
    return passesVisibilityCheck(isSpan, isSub);
  }

  /**
    Returns true if the interface is to be displayed:
    - Spanned: all interfaces.
    - Individual: only span interfaces and subinterfaces.
    */
  public static boolean passesVisibilityCheck(boolean isSpan, boolean isSub) {
    // Outside Individual mode everything is shown, whatever the flags.
    return !AppState.isIndividualMode() || isSpan || isSub ? true : false;
  }

  /**
   * Returns true if the interface is to be disabled
   */
  public static boolean isInterfaceDisabled(FirewallInterface iref) {
    if (iref == null) return false;
    boolean isSpan = isSpanInterface(iref);
    boolean isSub = iref.isSubinterface();
    return checkDisabledState(isSpan, isSub);
  }

  /**
   * Returns true on a slave unit, or in Individual mode for a subinterface
   * that is not a span interface.
   */
  public static boolean checkDisabledState(boolean isSpan, boolean isSub) {
    // && binds tighter than ||, so a slave unit disables every interface. In Individual mode, a
    // subinterface that is not spanned is disabled on any unit.
    return AppState.isIndividualMode() && isSub && !isSpan || AppState.isSlaveUnit() ? true : false;
  }

  /**
   * Marks a cluster page busy while an apply or add-unit task runs: the main window shows the
   * wait cursor until endBusy. Calls do not nest; the page argument only names the caller.
   */
  public static void beginBusy(ClusterPanel page) {
    setBusyCursor(true);
  }

  /** Ends beginBusy: the main window gets the default cursor back. */
  public static void endBusy(ClusterPanel page) {
    setBusyCursor(false);
  }

  private static void setBusyCursor(boolean busy) {
    javax.swing.JFrame frame = MainFrameController.getInstance2().getFrame();
    if (frame != null) {
      frame.setCursor(java.awt.Cursor.getPredefinedCursor(
          busy ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Returns true if the interface is enabled for cluster settings (address pool, standby
   * address): the complement of isInterfaceDisabled, so a null interface (add mode) is enabled.
   */
  public static boolean isInterfaceEnabled(FirewallInterface iref) {
    return !isInterfaceDisabled(iref);
  }

  /**
   * The complement of checkDisabledState: false on a slave unit, and in Individual mode for a
   * subinterface that is not a span interface.
   */
  public static boolean checkEnabledState(boolean isSpan, boolean isSub) {
    return !checkDisabledState(isSpan, isSub);
  }

  /**
   * The unit names of the cluster members as last read from the device (AppState's list); a
   * copy, so callers may keep or change it.
   */
  public static Vector<String> getClusterNodeNames() {
    return new Vector<String>(AppState.getClusterMembers());
  }

  /**
    Returns true if the interface is configurable:
    - Not on a slave unit.
    - Individual: only span interfaces.
    */
  public static boolean isInterfaceConfigurable(FirewallInterface iref) {
    // A slave unit never configures interfaces. A null iref is not rejected here: outside
    // Individual mode on a non-slave unit it yields true.
    return AppState.isSlaveUnit() ||
           (AppState.isIndividualMode() && !isSpanInterface(iref)) ?
      false : true;
  }

  /**
    Given an interface, returns whether that interface is a port-channel.
    Checks its name.

    @param iref the interface to check
    @return <code>true</code> if the interface is a port-channel; <code>false</code> otherwise.
    */
  public static boolean isPortChannel(FirewallInterface iref) {
    if (iref == null) {
      return false;
    }
    return iref.getHardwareName().toLowerCase().startsWith("port-channel");
  }

  /**
    Given an interface, returns whether that interface is a span-interface.

    @param iref the interface to check
    @return <code>true</code> if the interface is a span-interface; <code>false</code> otherwise.
    */

  public static boolean isSpanInterface(FirewallInterface iref) {
    if (iref == null) {
      return false;
    }
    return isSpanInterfaceName(iref.getHardwareName());
  }

  /**
    Checks whether a port-channel interface is a span interface, either from
    the current configuration or by running the <code>show run interface</code>
    command on the CLI.

    @param name the name of the interface to check
    @return <code>true</code> if the interface is a span-interface; <code>false</code> otherwise.
    */
  public static boolean isSpanInterfaceName(String name) {
    boolean result = false;

    // The port-channel prefix test ignores case. Names without it are never span interfaces, and
    // no CLI command is run for them.
    if (name.toLowerCase().startsWith("port-channel")) {
      if (MainFrameController.isDemoMode()) {
        result = Firewall.getInstance().getInterface(name).isSpanCluster();
      } else {
        // Outside demo mode, every call runs a full "show run interface" over the CLI. The name
        // must equal the listed token exactly.
        Vector<String> spanInterfaces = getSpanClusterInterfaces();
        result = spanInterfaces != null && spanInterfaces.contains(name);
      }
    }

    return result;
  }

  /**
    Runs "show run interface" to get all span cluster interfaces (<code>Port Channel</code>
    interfaces whose configurations includes <code>span-cluster</code>).
    */
  public static Vector<String> getSpanClusterInterfaces() {
    Session session = null;
    String reply = "";
    String interf = "";
    ExecReader reader = null;

    Vector<String> result;
    session = MainFrameController.getInstance().getConnectionSettings();

    try {
      reader = session.sendCommand(SHOW_RUN_INTERFACE);
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }

    result = new Vector<String>();

    // Output is read until the first empty line, end of stream or read error. Names found so far
    // are returned.
    while (true) {
      try {
        reply = reader.readLine();
      } catch (IOException ex) {
        break;
      }

      if (reply == null || "".equals(reply)) {
        break;
      }

      if (reply.startsWith(INTERFACE_PREFIX)) {
        // The second space-separated token is the interface name: "interface Port-channel2" gives
        // "Port-channel2". It stays current until the next interface line.
        interf = reply.split(" ")[1];
      } else if (reply.indexOf(SPAN_CLUSTER_TAG) >= 0)  {
        // A span-cluster line is credited to the most recent interface line. One seen before any
        // interface line adds "".
        result.add(interf);
      }
    }

    return result;
  }

  public static ClusterConnectTask createConnectTask(StatusDialog dialog,
      boolean reconnect, String targetServer, boolean refreshAfter) {
    return new ClusterConnectTask(dialog, reconnect, targetServer,
      refreshAfter);
  }

  /**
   * Returns whether the interface is used as the control link.
   */
  public static boolean isControlLinkInterface(InterfaceBase iref) {
    // This compares the interface name, not the hardware name. It is false when no firewall config
    // is loaded or the name is null.
    if (iref == null || MainFrameController.getFirewallConfig() == null) return false;
    String name = iref.getInterfaceName();
    ClusterConfig cconf = AppState.getFlashFileSystem();
    return (name != null && cconf != null &&
            name.equals(cconf.getClusterInterface())
           );
  }

  /**
   * Returns true if the configured interface with the same hardware name is
   * the control link interface.
   */
  public static boolean isControlLinkInterfaceName(InterfaceBase iref) {
    if (iref == null) return false;
    String name = iref.getHardwareName();
    // The hardware name is mapped to the configured interface, and that interface's logical name
    // is then compared with the control link.
    return isControlLinkInterface(Firewall.getInstance().getInterface(name));
  }

  /**
    Prompts user via a dialog for whether the current control link interface
    should be replaced with a new EtherChannel interface.

    @return <code>true</code> if a control link interface is set and the user
            does not decline the replacement; <code>false</code> otherwise.
    */
  public static boolean confirmReplaceControlLink() {
    ClusterConfig cconf = AppState.getFlashFileSystem();
    String ctrlLkIf = null;
    if (cconf != null) {
      ctrlLkIf = cconf.getClusterInterface();
    }
    String msg = "Interface " + ctrlLkIf +
        " is already set as the Cluster Control Link interface. " + "" +
        "Do you want to replace it with a new EtherChannel interface? ";
    // The prompt is only shown when a control link is set. With none, false is returned without
    // asking.
    if (ctrlLkIf != null) {
      int replBt = ConfirmDialog.showConfirm(
        null, "Warning",  msg, 1);
      // Result 1 is taken as declining. Any other result, including closing the dialog, accepts
      // the replacement.
      return (replBt != ConfirmDialog.RESULT_OK);
    }
    return false;
  }

  /**
    Get a list of interface names from the Firewall object that are
    span port-channels not used by failover.

    @param fconf the Firewall object with current data and interfaces
    @return a list of eligible interface names
    */
  public static Vector<String> getEligibleInterfaces(Firewall fconf) {
    Vector<String> conLinkPossible = new Vector<String>();
    FailoverData fd = fconf.getFailoverData();
    // Short-circuit order keeps the CLI lookup in isSpanInterface last. It runs only for
    // non-failover port-channels.
    for (FirewallInterface iface : fconf.getInterfaces()) {
      if (!fd.matchesAnyFailoverInterface(iface)  &&
          isPortChannel(iface) &&
          isSpanInterface(iface)) {
        conLinkPossible.add(iface.getInterfaceName());
      }
    }
    return conLinkPossible;
  }
}
