/*
 * Shows VPN tunnel and session counts in a titled panel fed by poll events. onDeviceChanged
 * fetches the shared connection data and poller, finds the named graphs through StatsRegistry,
 * shows "[n/a]" for any graph it cannot find, toggles the session rows and registers this panel as
 * a listener. On a DATA_READY state, refreshCounts reads each graph's newest value through
 * readGraphValue. It falls back to parsing CLI output for a site-to-site summary. The monitor,
 * resourceMissing, summaryMode and pollIndex fields are shared state set by onDeviceChanged, and
 * release undoes every registration.
 */
package com.cisco.pdm.dashboard;

import com.cisco.gui.swing.Fonts;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.CounterGroup;
import com.cisco.pdm.metrics.GraphMetric;
import com.cisco.pdm.metrics.IpsecStats;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.metrics.SessionMonitor;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class VpnStatusPanel extends TitledPanel implements ConnectionEventListener {
   private static final String TUNNELS_TITLE = "VPN Tunnels";
   private static final String SUMMARY_TITLE = "VPN Summary";
   /**
    * readGraphValue reads this object's last poll time, so onDeviceChanged must have set it before
    * any counts are read.
    */
   private ConnectionEvents vpnData = null;
   private TrafficPoller summaryHelper = null;
   /**
    * Only ever set to 0 in this class; it is passed to every graph refresh and read.
    */
   private int pollIndex;
   /**
    * Reassigned for each group lookup. findGraph searches this field rather than its argument, so
    * the field must hold the group being searched.
    */
   private PerfmonBase monitor;
   private CounterGroup ipsecTunnelsGraph = null;
   private CounterGroup ikeTunnelsGraph = null;
   private CounterGroup clientlessSessionsGraph = null;
   private CounterGroup sslClientSessionsGraph = null;
   /**
    * Set when any monitor or graph lookup fails. It stays set until the next device change and
    * silences setStatusMessage.
    */
   private boolean resourceMissing = false;
   /**
    * When true and feature 385 is off, refreshCounts fills the clientless and AnyConnect rows.
    */
   private boolean summaryMode = false;
   JLabel ikeLabel = new JLabel("IKEv1:");
   JLabel ikeValue = new JLabel();
   JLabel ipsecLabel = new JLabel("IPsec");
   JLabel ipsecValue = new JLabel();
   JLabel clientlessLabel = new JLabel("Clientless SSL VPN:");
   JLabel clientlessValue = new JLabel();
   JLabel anyConnectLabel = new JLabel("AnyConnect Client(SSL,TLS,DTLS):");
   JLabel anyConnectValue = new JLabel();
   LinkLabel detailsLink = new LinkLabel("<a href='Context!Monitoring!VPN!VPN Statistics!Sessions'>Details</a>");
   FormBuilder layoutPanel;

   /**
    * Layout exceptions are only printed, leaving the panel possibly empty.
    */
   public VpnStatusPanel() {
      super("VPN");

      try {
         this.buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void buildLayout() throws Exception {
      this.ikeValue.setFont(Fonts.DEFAULT_FONT);
      this.ipsecValue.setFont(Fonts.DEFAULT_FONT);
      this.clientlessValue.setFont(Fonts.DEFAULT_FONT);
      this.anyConnectValue.setFont(Fonts.DEFAULT_FONT);
      Border border = BorderFactory.createEmptyBorder(4, 0, 0, 0);
      this.ikeLabel.setBorder(border);
      this.ikeValue.setBorder(border);
      this.ipsecLabel.setBorder(border);
      this.ipsecLabel.setFont(Fonts.DEFAULT_FONT);
      this.ipsecValue.setBorder(border);
      this.clientlessLabel.setBorder(border);
      this.clientlessValue.setBorder(border);
      this.anyConnectLabel.setBorder(border);
      this.anyConnectValue.setBorder(border);
      // The column string repeats a label, gap, growing-value, gap group four times and ends with
      // one pref column.
      this.layoutPanel = new FormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow, urgap, pref, lgap, pref:grow, urgap, pref, lgap, pref:grow, urgap, pref", true);
      this.layoutPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 4, 0));
      this.layoutPanel.append(this.ipsecLabel, this.ipsecValue);
      this.layoutPanel.append(this.clientlessLabel, this.clientlessValue);
      this.layoutPanel.append(this.anyConnectLabel, this.anyConnectValue);
      this.layoutPanel.append(this.detailsLink);
      this.layoutPanel.addRowSpec(new RowSpec("top:pref"));
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(this.layoutPanel.getPanel());
   }

   public void onDeviceChanged(Firewall firewall) {
      // Fetched once and then kept until release clears it.
      if (this.vpnData == null) {
         this.vpnData = ConnectionEvents.getInstance(firewall.getDatabase());
      }

      // Two separate feature flags decide summary mode and the title, so the title can say
      // "Summary" while the session rows stay hidden.
      this.summaryMode = firewall.isFeatureEnabled(43);
      if (firewall.isFeatureEnabled(136)) {
         this.setTitle("VPN Summary");
      } else {
         this.setTitle("VPN Tunnels");
      }

      if (this.summaryHelper == null) {
         this.summaryHelper = TrafficPoller.getInstance(firewall);
      }

      // The panel registers with the poller on every device change.
      this.summaryHelper.addListener(this);
      // Cleared before the lookups below, which may set it again.
      this.resourceMissing = false;
      this.pollIndex = 0;
      // The IPsec group must be in the monitor field before both findGraph calls that follow,
      // because findGraph searches that field.
      this.monitor = this.findMonitor(IpsecStats.IPSEC_TUNNELS_NAME);
      this.ikeTunnelsGraph = this.findGraph(this.monitor, "IKE Active Tunnels");
      if (this.ikeTunnelsGraph == null) {
         this.ikeValue.setText("[n/a]");
      }

      this.ipsecTunnelsGraph = this.findGraph(this.monitor, "IPsec Active Tunnels");
      if (this.ipsecTunnelsGraph == null) {
         this.ipsecValue.setText("[n/a]");
      }

      // The session rows are shown only in summary mode with feature 385 off. The graph fields are
      // not reset in the other branch.
      if (this.summaryMode && !firewall.isFeatureEnabled(385)) {
         this.clientlessLabel.setVisible(true);
         this.clientlessValue.setVisible(true);
         this.anyConnectLabel.setVisible(true);
         this.anyConnectValue.setVisible(true);
         // Switching the monitor to the session group must come after the IKE and IPsec lookups,
         // or those would search the wrong group.
         this.monitor = this.findMonitor(SessionMonitor.groupName);
         this.clientlessSessionsGraph = this.findGraph(this.monitor, "Clientless SSL VPN Active Sessions");
         if (this.clientlessSessionsGraph == null) {
            this.clientlessValue.setText("[n/a]");
         }

         this.sslClientSessionsGraph = this.findGraph(this.monitor, "SSL VPN Client Active Sessions");
         if (this.sslClientSessionsGraph == null) {
            this.anyConnectValue.setText("[n/a]");
         }

         if (this.clientlessSessionsGraph != null) {
            this.clientlessSessionsGraph.addListener(this);
         }

         if (this.sslClientSessionsGraph != null) {
            this.sslClientSessionsGraph.addListener(this);
         }
      } else {
         this.clientlessLabel.setVisible(false);
         this.clientlessValue.setVisible(false);
         this.anyConnectLabel.setVisible(false);
         this.anyConnectValue.setVisible(false);
      }

      if (this.ikeTunnelsGraph != null) {
         this.ikeTunnelsGraph.addListener(this);
      }

      if (this.ipsecTunnelsGraph != null) {
         this.ipsecTunnelsGraph.addListener(this);
      }

      // Only visibility changes here; the listeners registered above stay active.
      if (firewall.isLegacyAsaSm()) {
         this.setVisible(false);
      } else {
         this.setVisible(true);
      }

   }

   /**
    * The poller and graph listeners are removed and the references dropped. A later
    * onDeviceChanged fetches vpnData and summaryHelper again because both are null.
    */
   public void release() {
      if (this.ipsecTunnelsGraph != null) {
         this.ipsecTunnelsGraph.removeListener(this);
         this.ipsecTunnelsGraph = null;
      }

      if (this.ikeTunnelsGraph != null) {
         this.ikeTunnelsGraph.removeListener(this);
         this.ikeTunnelsGraph = null;
      }

      if (this.clientlessSessionsGraph != null) {
         this.clientlessSessionsGraph.removeListener(this);
         this.clientlessSessionsGraph = null;
      }

      if (this.sslClientSessionsGraph != null) {
         this.sslClientSessionsGraph.removeListener(this);
         this.sslClientSessionsGraph = null;
      }

      if (this.vpnData != null) {
         this.vpnData = null;
      }

      if (this.summaryHelper != null) {
         this.summaryHelper.removeListener(this);
         this.summaryHelper = null;
      }

   }

   /**
    * Returns null for an unregistered group and sets resourceMissing, which until the next device
    * change turns setStatusMessage into a no-op.
    */
   PerfmonBase findMonitor(String groupName) {
      PerfmonBase monitor = StatsRegistry.findByName(groupName);
      if (monitor == null) {
         System.out.println("Error...The requested resource objectIPsec Active Tunnels not found.");
         this.resourceMissing = true;
         return null;
      } else {
         return monitor;
      }
   }

   /**
    * Returns the first graph whose name matches exactly and skips null entries. For example,
    * searching "IKE Active Tunnels" in a group without it returns null and sets resourceMissing.
    */
   CounterGroup findGraph(PerfmonBase monitor, String graphName) {
      if (monitor == null) {
         return null;
      } else {
         Vector graphs = this.monitor.getGraphs();
         CounterGroup graph = null;
         CounterGroup tempGraph = null;

         for(int i = 0; i < graphs.size(); ++i) {
            tempGraph = (CounterGroup)graphs.elementAt(i);
            if (tempGraph != null && tempGraph.getName().equals(graphName)) {
               graph = tempGraph;
               break;
            }
         }

         if (graph == null) {
            System.out.println("Error...The requested graphIKE Active Tunnels not found.");
            this.resourceMissing = true;
            return null;
         } else {
            return graph;
         }
      }
   }

   @Override
   public synchronized void onStateChanged(int state) {
      // The three connection-ending states show a lost-connection message, WAITING shows a wait
      // message, and DATA_READY refreshes the counts and then clears the message. Other states do
      // nothing.
      if (state != ConnectionEvents.DISCONNECTED && state != ConnectionEvents.FAILED && state != ConnectionEvents.CLOSED) {
         if (state == ConnectionEvents.WAITING) {
            this.setStatusMessage("Please wait...");
         } else if (state == ConnectionEvents.DATA_READY) {
            this.refreshCounts();
            this.setStatusMessage("");
         }
      } else {
         this.setStatusMessage("Lost connection to Firewall.");
      }

   }

   /**
    * The message text itself is never displayed. A non-empty message only blanks the IKE and IPsec
    * values, while null or empty leaves them as they are.
    */
   public void setStatusMessage(String message) {
      if (this.resourceMissing) {
         return;
      }

      if (message != null && message.length() > 0) {
         this.ikeValue.setText("");
         this.ipsecValue.setText("");
      }

   }

   public void refreshCounts() {
      // -1 means "no value", and a label keeps its old text whenever its value stays -1.
      int ike = -1;
      int ipsec = -1;
      int clientless = -1;
      int anyConnect = -1;
      String siteToSite = "";
      // The IPsec graph is used only when it exists and feature 385 is off; otherwise the count
      // comes from the CLI summary text.
      if (this.ipsecTunnelsGraph != null && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)) {
         ipsec = this.readGraphValue(this.ipsecTunnelsGraph);
      } else {
         siteToSite = this.querySiteToSiteCount();
      }

      if (this.ikeTunnelsGraph != null) {
         ike = this.readGraphValue(this.ikeTunnelsGraph);
      }

      // The graph count takes priority. An empty site-to-site string leaves the previous text.
      if (ipsec != -1) {
         this.ipsecValue.setText("" + ipsec);
      } else if (siteToSite != null && !siteToSite.equals("")) {
         this.ipsecValue.setText(siteToSite);
      }

      if (ike != -1) {
         this.ikeValue.setText("" + ike);
      }

      // In summary mode this block fills the session counts. Otherwise it reads the IPsec graph a
      // second time and overwrites ipsecValue with the same kind of value.
      if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)) {
         if (this.summaryMode) {
            if (this.clientlessSessionsGraph != null) {
               clientless = this.readGraphValue(this.clientlessSessionsGraph);
            }

            if (clientless != -1) {
               this.clientlessValue.setText("" + clientless);
            }

            if (this.sslClientSessionsGraph != null) {
               anyConnect = this.readGraphValue(this.sslClientSessionsGraph);
            }

            if (anyConnect != -1) {
               this.anyConnectValue.setText("" + anyConnect);
            }
         } else {
            if (this.ipsecTunnelsGraph != null) {
               ipsec = this.readGraphValue(this.ipsecTunnelsGraph);
            }

            if (ipsec != -1) {
               this.ipsecValue.setText("" + ipsec);
            }
         }
      }

   }

   /**
    * Runs the summary command and adds up the first number after the colon on each "Site-to-Site"
    * line found two lines below an Active or Backup header. For example, "Site-to-Site VPN : 3 5"
    * under an Active header gives "Site-to-Site Active: (3), Backup: (0)".
    */
   private String querySiteToSiteCount() {
      String showVPNSessionCommand = "cluster exec show vpn-sessiondb summary";
      String response = "";
      String[] responseArray = null;
      int activeCount = 0;
      int backupCount = 0;

      try {
         response = AsdmMainWindow.getCliRunner().execute(showVPNSessionCommand);
         if (response == null || response.length() <= 0 || response.startsWith("https://")) {
            return activeCount + "";
         }

         responseArray = response.split("\n");

         // The site-to-site count is listed two lines below each Active/Backup header.
         for(int i = 2; i < responseArray.length; ++i) {
            String line = responseArray[i];
            if (line != null && line.contains("     Active")) {
               line = responseArray[i + 2];
               if (line != null && line.startsWith("Site-to-Site")) {
                  String[] token = line.split(":");
                  String[] token2 = token[1].trim().split(" ");
                  activeCount += Integer.parseInt(token2[0]);
               }
            }

            // If the Active branch matched, line now holds the text two rows further down, so this
            // check tests that row.
            if (line != null && line.contains("Backup")) {
               line = responseArray[i + 2];
               if (line != null && line.startsWith("Site-to-Site")) {
                  String[] token = line.split(":");
                  String[] token2 = token[1].trim().split(" ");
                  backupCount += Integer.parseInt(token2[0]);
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return "Site-to-Site Active: (" + activeCount + "), Backup: (" + backupCount + ")";
   }

   private int readGraphValue(CounterGroup graph) {
      // A last poll time of -1 means nothing has been polled yet, so there is no value to read.
      if (this.vpnData.getLastPollTime() == -1L) {
         return -1;
      } else {
         graph.setPollIndex(this.pollIndex);
         // A graph in state 4 blanks the tunnel values through setStatusMessage and yields -1.
         if (graph.getState() == 4) {
            this.setStatusMessage("Graph is obsolete.");
            return -1;
         } else {
            if (this.pollIndex != 0 && !AsdmMainWindow.getMainWindow().getDeviceModel().isConnected()) {
               this.setStatusMessage(TrafficPoller.CONNECTION_LOST);
               return -1;
            }

            graph.setUpdateMode(1);
            // A refresh result of -1 means no data for this poll index.
            if (graph.refresh(this.pollIndex) == -1L) {
               return -1;
            } else {
               Vector metrics = graph.getMetrics();
               int numMetrics = metrics.size();
               Vector[] data = new Vector[numMetrics];

               // Entries are collected for every metric, but only the first metric is parsed
               // below.
               for(int i = 0; i < numMetrics; ++i) {
                  data[i] = ((GraphMetric)metrics.elementAt(i)).getEntries(this.pollIndex);
               }

               Vector list = graph.getTimestamps(this.pollIndex, false);
               // The index of the newest timestamp picks the latest sample. An empty list or
               // missing metric throws inside the try below, leaving -1.
               int index = list.size() - 1;
               int retValue = -1;

               try {
                  retValue = Integer.parseInt(String.valueOf(data[0].elementAt(index)));
               } catch (Exception ex) {
                  ex.printStackTrace();
               }

               return retValue;
            }
         }
      }
   }

   /**
    * Nothing happens when a poll completes; counts are updated only through onStateChanged.
    */
   public void onPollComplete(Firewall device) {
   }
}
