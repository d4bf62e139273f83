/*
 * A collapsible home-page section that shows current IKEv1 and IPsec tunnel counts, plus
 * clientless and AnyConnect session counts when showSsl is set from the device's features, with a
 * link to a sessions view. loadGraphs finds the tunnel and session graphs in MetricRegistry, picks
 * the needed series by title, and registers with each series and with HomeDataService;
 * releaseGraphs undoes those registrations. Status events arrive in onStatusEvent, and a refresh
 * event runs updateValues. updateValues reads the last datapoint of each series through
 * readSeriesValue and writes it into the bold value labels. A failed lookup sets graphError, which
 * mutes status-text handling until the next loadGraphs.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.IpsecTunnelMetric;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.VpnSessions;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class VpnStatusPanel extends CollapsibleSection implements StatusListener
{
  private static final String TUNNELS_TITLE = "VPN Tunnels";
  private static final String SESSIONS_TITLE = "VPN Sessions";
  /**
   * Fetched once from the device database in loadGraphs and kept until releaseGraphs;
   * readSeriesValue checks its window length before reading.
   */
  private Poller statusMonitor = null;
  private HomeDataService statusSource = null;
  /**
   * History view index passed to every series call; loadGraphs resets it to 0.
   */
  private int viewIndex;
  /**
   * Holds the graph currently being searched; findSeries reads groups from this field, not from
   * its parameter.
   */
  private HistoryMonitor currentGraph;
  private GraphData ipsecGraph = null;
  private GraphData ikeGraph = null;
  private GraphData clientlessGraph = null;
  private GraphData anyConnectGraph = null;
  /**
   * Cleared only in loadGraphs; findGraph and findSeries set it on any miss.
   */
  private boolean graphError = false;
  private boolean showSsl = false;
  JLabel ikeLabel = new JLabel("IKEv1:");
  JLabel ikeValue = new JLabel();
  JLabel ipsecLabel = new JLabel("IPsec:");
  JLabel ipsecValue = new JLabel();
  JLabel clientlessLabel = new JLabel("Clientless SSL VPN:");
  JLabel clientlessValue = new JLabel();
  JLabel anyConnectLabel = new JLabel("AnyConnect Client:");
  JLabel anyConnectValue = new JLabel();
  HyperlinkLabel detailsLink = new HyperlinkLabel("<a href='Context!Monitoring!VPN!VPN Statistics!Sessions'>Details</a>");
  ExtendedFormBuilder panelBuilder;

  public VpnStatusPanel()
  {
    super("VPN");
    try
    {
      initLayout();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void initLayout() throws Exception {
    ikeValue.setFont(DialogConstants.BOLD_FONT);
    ipsecValue.setFont(DialogConstants.BOLD_FONT);
    clientlessValue.setFont(DialogConstants.BOLD_FONT);
    anyConnectValue.setFont(DialogConstants.BOLD_FONT);
    Border border = BorderFactory.createEmptyBorder(4, 0, 0, 0);
    ikeLabel.setBorder(border);
    ikeValue.setBorder(border);
    ipsecLabel.setBorder(border);
    ipsecValue.setBorder(border);
    clientlessLabel.setBorder(border);
    clientlessValue.setBorder(border);
    anyConnectLabel.setBorder(border);
    anyConnectValue.setBorder(border);

    // Sixteen columns form four groups of label, gap, growing value and gap for the four pairs,
    // and the final pref column takes the Details link.
    panelBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow, urgap, pref, lgap, pref:grow, urgap, pref, lgap, pref:grow, urgap, pref", true);
    panelBuilder.setBorder(BorderFactory.createEmptyBorder(1, 0, 4, 0));
    panelBuilder.append(ikeLabel, ikeValue);
    panelBuilder.append(ipsecLabel, ipsecValue);
    panelBuilder.append(clientlessLabel, clientlessValue);
    panelBuilder.append(anyConnectLabel, anyConnectValue);
    panelBuilder.append(detailsLink);
    panelBuilder.setCurrentRowSpec(new RowSpec("top:pref"));
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(panelBuilder.getPanel());
  }

  public void loadGraphs(Firewall config) {
    // The poller is looked up only once; later calls keep the first instance until releaseGraphs
    // clears it.
    if (statusMonitor == null)
      statusMonitor = Poller.getInstance(config.getDatabase());
    // showSsl decides both the visibility of the SSL rows below and whether updateValues reads the
    // SSL series.
    showSsl = config.isFeatureEnabled(43);
    if (config.isFeatureEnabled(136)) {
      setTitle(SESSIONS_TITLE);
    } else {
      setTitle(TUNNELS_TITLE);
    }

      if (statusSource == null) {
      statusSource = HomeDataService.getInstance(config);
    }
    // Removing before adding means a repeated loadGraphs does not depend on an earlier
    // releaseGraphs to drop the old registration.
    statusSource.removeClient(this);
    statusSource.addClient(this);
    // Resetting graphError here is the only way to re-enable setStatusText after a failed lookup.
    graphError = false;
    viewIndex = 0;

    // currentGraph must be assigned before each findSeries call, since findSeries walks that
    // field; if the graph is missing, both series come back null and show [n/a].
    currentGraph = findGraph(IpsecTunnelMetric.IPSEC_TUNNELS_NAME);
    ikeGraph = findSeries(currentGraph, "IKE Active Tunnels");
    if(ikeGraph == null ) ikeValue.setText("[n/a]");
    ipsecGraph = findSeries(currentGraph, "IPsec Active Tunnels");
    if(ipsecGraph == null) ipsecValue.setText("[n/a]");

    if (showSsl) {
      clientlessLabel.setVisible(true);
      clientlessValue.setVisible(true);
      anyConnectLabel.setVisible(true);
      anyConnectValue.setVisible(true);
      // currentGraph switches to the sessions graph before its two series are searched.
      currentGraph = findGraph(VpnSessions.sessionsGroup);
      clientlessGraph = findSeries(currentGraph, "Clientless SSL VPN Active Sessions");
      if(clientlessGraph == null) clientlessValue.setText("[n/a]");
      anyConnectGraph = findSeries(currentGraph, "SSL VPN Client Active Sessions");
      if(anyConnectGraph == null) anyConnectValue.setText("[n/a]");
      if (clientlessGraph != null) {
        clientlessGraph.notifyAdded(this);
      }
      if (anyConnectGraph != null) {
        anyConnectGraph.notifyAdded(this);
      }
    }
    else {
      clientlessLabel.setVisible(false);
      clientlessValue.setVisible(false);
      anyConnectLabel.setVisible(false);
      anyConnectValue.setVisible(false);
    }

    // Series are registered only when found, so a missing series never notifies this panel.
    if (ikeGraph != null) {
      ikeGraph.notifyAdded(this);
    }
    if (ipsecGraph != null) {
      ipsecGraph.notifyAdded(this);
    }

    // When isOldAsaSm is true, the whole section is hidden even though the series were registered
    // above.
    if(config.isOldAsaSm())
      setVisible(false);
    else
      setVisible(true);
  }


  /**
   * Unregisters from the series and the data service and drops the references. A later
   * loadGraphs fetches the poller again.
   */
  public void releaseGraphs() {
    if (ipsecGraph != null) {
      ipsecGraph.notifyRemoved(this);
      ipsecGraph = null;
    }
    if (ikeGraph != null) {
            ikeGraph.notifyRemoved(this);
            ikeGraph = null;
            }
    if (clientlessGraph != null) {
            clientlessGraph.notifyRemoved(this);
            clientlessGraph = null;
            }
    if (anyConnectGraph != null) {
      anyConnectGraph.notifyRemoved(this);
      anyConnectGraph = null;
              }
    if (statusMonitor != null) {
      statusMonitor = null;
    }
    if (statusSource != null) {
      statusSource.removeClient(this);
      statusSource = null;
    }

  }

  HistoryMonitor findGraph(String graphName) {
    // Looks the metric up by exact name; a miss prints a message and returns null.
    HistoryMonitor graph = MetricRegistry.findMetric(graphName);
    // Sets graphError, which until the next loadGraphs silences setStatusText.
    if (graph == null) {
      System.out.println("Error...The requested resource objectIPsec Active Tunnels not found.");
      graphError = true;
      return null;
    }
    return graph;

  }


  GraphData findSeries(HistoryMonitor graph, String seriesName) {
      // Only the graph parameter's null check uses it; the search returns the first non-null group
      // whose getTitle2 equals seriesName exactly, and a group with a null title would throw.
      if (graph == null)
    return null;
    GraphData currentSeries = null;
    Vector systemGroups = currentGraph.getGroups();
    GraphData candidateSeries = null;
    for (int i = 0; i < systemGroups.size(); i++) {
      candidateSeries = (GraphData)systemGroups.elementAt(i);
      if (candidateSeries != null) {
        if (candidateSeries.getTitle2().equals(seriesName)) {
          currentSeries = candidateSeries;
          break;
        }
      }
    }
    if (currentSeries == null || ( ! currentSeries.getTitle2().equals(seriesName))) {
      System.out.println("Error...The requested graphIKE Active Tunnels not found.");
      graphError = true;
      return null;

    }
    return candidateSeries;
  }

      /**
       * Synchronized on the panel, so two status events are never handled at once; after
       * KIND_THREE, the empty status text is a no-op, so the freshly written values stay.
       */
      @Override
      public synchronized void onStatusEvent(int i) {
        if (i == Poller.KIND_EIGHT || i == Poller.KIND_SIX
            || i == Poller.KIND_SEVEN) {
    setStatusText("Lost connection to Firewall.");
            } else if (i == Poller.KIND_FIVE) {
    setStatusText("Please wait...");
            } else if (i == Poller.KIND_THREE) {
    updateValues();
    setStatusText("");
            }

  }

      public void onDeviceEvent(Firewall config) {
        }


  public void setStatusText(String text) {
    // Once any graph or series lookup has failed, this returns early until loadGraphs clears
    // graphError.
    if(graphError)
            return;
    // The text itself is never displayed; any non-empty text blanks the IKE and IPsec labels,
    // while the clientless and AnyConnect labels keep their last values.
    if (text == null || text.length() <= 0)
      return;
    ikeValue.setText("");
        ipsecValue.setText("");
          }

  /**
   * Updates the labels from the most recent datapoint in each series.
   *
   */
  public void updateValues() {
    // -1 marks a value that could not be read; labels are written only for other values, so a
    // failed read leaves the previous number on screen.
    int ike = -1;
       int ipsec = -1;
       int clientless = -1;
       int anyConnect = -1;

       if (ipsecGraph!= null) {
               ipsec = readSeriesValue(ipsecGraph);
             }

             if (ikeGraph!= null) {
                     ike = readSeriesValue(ikeGraph);
                   }

                   if (ipsec != -1) {
                           ipsecValue.setText(""+ipsec);
                         }
                         if (ike != -1) {
                                 ikeValue.setText(""+ike);
                               }

                               // The SSL series are read only when showSsl is set, matching the
                               // visibility loadGraphs gave their labels.
                               if (showSsl) {
                                         if (clientlessGraph != null) {
                                 clientless = readSeriesValue(clientlessGraph);

                                   }
                               if (clientless != -1) {
                                 clientlessValue.setText(""+clientless);
                                   }
                               if (anyConnectGraph != null) {
                       anyConnect = readSeriesValue(anyConnectGraph);
                   }
                               if (anyConnect != -1) {
                                       anyConnectValue.setText(""+anyConnect);
                               }
         }else {
                       if (ipsecGraph!= null) {
                               ipsec = readSeriesValue(ipsecGraph);
                             }
                       if (ipsec != -1) {
                       ipsecValue.setText(""+ipsec);
                         }
       }
  }

  /**
   * Get the most recent series value.
   *
   * @return the value, or -1 when no value is available.
   */
  private int readSeriesValue(GraphData currentGraph) {
    // The parameter shadows the field currentGraph, so this method acts on the series passed in; a
    // poller window of -1 returns -1 before the view is refreshed.
    if (statusMonitor.getWindowSeconds() == -1) {
      return -1;
                    }
    currentGraph.refreshView(viewIndex);

            // A state of 4 counts as obsolete; unless graphError is set, the status text blanks
            // the IKE and IPsec labels, and -1 is returned.
            if (currentGraph.getState() == 4) {
      setStatusText("Graph is obsolete.");
      return -1;
    }
    else if ((viewIndex != 0) &&
   !MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled()) {
      setStatusText(HomeDataService.
      MSG_HISTORY_DISABLED);
      return -1;
    }

    currentGraph.setState(1);
    // Get all the series associated with the graph
    if (currentGraph.getLastTimestamp(viewIndex) == -1)
    return -1;
    int i;
    // A value list is collected for every series, but only the first series is read below.
    Vector seriesList = currentGraph.getSeriesList();
    Vector[] bindings = new Vector[seriesList.size()];
    for (i = 0; i < bindings.length; i++) {
      MetricBinding binding = (MetricBinding)seriesList.elementAt(i);
      bindings[i] = binding.getValueList(viewIndex);
    }

    Vector timeList = currentGraph.formatTimes(viewIndex, false);

    // The value is taken at the index of the last formatted timestamp; for example, three times
    // with values 3, 5 and 7 give lastIndex 2 and a result of 7.
    int lastIndex = timeList.size() - 1;

    int result = -1;
    // Any failure, such as having no series, an empty time list giving index -1, or a non-integer
    // value like "7.5", is printed and leaves the result at -1.
    try {
      result = Integer.parseInt(String.valueOf(
          bindings[0].elementAt(lastIndex)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
    }


}
