/*
 * Shows hardware health for one cluster member as a Status section and a Temperatures section,
 * each a sub-panel built in the constructor. updateData looks up history monitors in
 * MetricRegistry by names of the form "Cluster Member <member> <metric>". It picks the set of
 * monitors by the current device's model id, hands them to the two sub-panels and registers this
 * panel as a client of the shared HomeDataService. Each status event of kind TimeWindow.KIND_THREE
 * then refreshes both sub-panels, once the monitors the model needs have been found. release
 * undoes this wiring, and createGraph lets the sub-panels obtain a graph from a monitor.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.home.GraphFactory;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.PowerFanPanel;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.home.TemperaturePanel;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ClusterHardwarePanel extends JPanel implements StatusListener, GraphFactory
{
  public final static String STATUS_OK = "OK";
  public final static String STATUS_CRITICAL = "Critical";
  public final static String STATUS_UNKNOWN = "<Unknown>";
  /**
   * Shared data service, fetched on the first updateData and cleared by release; while it is set,
   * this panel is one of its clients.
   */
  private HomeDataService poller;
  PowerFanPanel statusPanel;
  TemperaturePanel temperaturePanel;
  /**
   * Filled by updateData. Which ones are set depends on the model branch taken, and the others
   * keep any value from an earlier call or stay null.
   */
  HistoryMonitor powerSupplyStatus;
  HistoryMonitor powerInput;
  HistoryMonitor fanModuleStatus;
  HistoryMonitor processorFanStatus;
  HistoryMonitor chassisFanStatus;
  HistoryMonitor powerSupplyFanStatus;
  HistoryMonitor chassisTemperature;
  HistoryMonitor processorTemperature;
  HistoryMonitor powerSupplyTemperature;
  private String memberName;

  /**
   * Any exception from building the sub-panels is printed and swallowed. The panel can then exist
   * with statusPanel or temperaturePanel still null, which updateData and release check for.
   */
  public ClusterHardwarePanel(String memberName)
  {
    this.memberName = memberName;
    try
    {
      buildUi();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void buildUi() throws Exception
  {
    statusPanel = new PowerFanPanel(this);
    temperaturePanel = new TemperaturePanel(this);

    // One growing column: the rows are a separator, the status panel, a separator and the
    // temperature panel, and both panel rows are set to grow.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
    JComponent statusLabel = builder.appendSeparator("Status");
    builder.append(statusPanel);
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    builder.nextLine();
    JComponent temperatureLabel = builder.appendSeparator("Temperatures");
    builder.append(temperaturePanel);
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);

    // The separators are bolded after layout through setSectionFont, which sets the font on each
    // separator's first child component.
    setSectionFont(statusLabel);
    setSectionFont(temperatureLabel);
  }

  /**
   * Needs a current device, since its model id is read here without a null check. The id picks one
   * of four status layouts and one of two temperature layouts.
   */
  public void updateData(Firewall config)
  {
    final int devKind = MainFrameController.currentDevice().getModelId();
    // Model groups are F; C, D and midModelIdC; midModelIdD and midModelIdE. Any other id falls to
    // the default branches.
    boolean isKindF = devKind == Firewall.KIND_F;
    boolean isKindCD = devKind == Firewall.KIND_C
        || devKind == Firewall.KIND_D
        || devKind == Firewall.midModelIdC;
    boolean isMidPlatform = devKind == Firewall.midModelIdD
        || devKind == Firewall.midModelIdE;

    // The service is fetched once and reused on later calls until release clears it.
    if (poller == null)
    {
      poller = HomeDataService.getInstance(config);
    }
    if (statusPanel != null)
    {
      if (isKindF)
      {
        powerSupplyStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Supply Status");
        processorFanStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Processor Fan Status");
        statusPanel.initPowerAndProcessorFans(powerSupplyStatus, processorFanStatus);
      }
      else if (isKindCD)
      {
        // For models C, D and midModelIdC, only the chassis fan source is passed; the other three
        // are null, with a flag value of 0.
        chassisFanStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Chassis Fan Status");
        statusPanel.initStatusSources(chassisFanStatus, null, null, null, 0);
      }
      else if (isMidPlatform)
      {
        powerSupplyStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Supply Status");
        powerSupplyFanStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Supply Fan Status");
        powerInput = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Input");
        chassisFanStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Chassis Fan Status");
        statusPanel.initStatusSources(powerSupplyStatus, powerSupplyFanStatus, powerInput, chassisFanStatus, 0x3);
      }
      else
      {
        // Default branch: power supply, fan module and power supply fan status.
        powerSupplyStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Supply Status");
        fanModuleStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Fan Module Status");
        powerSupplyFanStatus = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Supply Fan Status");
        statusPanel.initPowerAndFanModule(powerSupplyStatus, fanModuleStatus, powerSupplyFanStatus);
      }
    }
    if (temperaturePanel != null)
    {
      // Models that take the mid-platform or default status branch also get a power supply
      // temperature, and refreshIfReady relies on this pairing.
      if (isKindF || isKindCD)
      {
        chassisTemperature = MetricRegistry.findMetric("Cluster Member " + memberName + " Chassis Temperature");
        processorTemperature = MetricRegistry.findMetric("Cluster Member " + memberName + " Processor Temperature");
        temperaturePanel.attachDevices(chassisTemperature, processorTemperature);
      }
      else
      {
        chassisTemperature = MetricRegistry.findMetric("Cluster Member " + memberName + " Chassis Temperature");
        processorTemperature = MetricRegistry.findMetric("Cluster Member " + memberName + " Processor Temperature");
        powerSupplyTemperature = MetricRegistry.findMetric("Cluster Member " + memberName + " Power Supply Temperature");
        temperaturePanel.attachDevicesWithPsu(chassisTemperature, processorTemperature, powerSupplyTemperature);
      }
    }

    // Registering comes last, after the monitors are assigned. From then on the service delivers
    // onStatusEvent calls to this panel.
    poller.addClient(this);
  }

  @Override
  public void setVisible(boolean value)
  {
    if (value)
    {
      // Centers the panel on its parent's bounds. For example, a parent at (0,0) sized 800x600 and
      // a panel sized 200x100 give the location (300,250). A parent must exist here.
      Rectangle r = getParent().getBounds();
      Rectangle myRect = getBounds();
      setLocation(r.x + (r.width - myRect.width) / 2, r.y + (r.height - myRect.height) / 2);
    }
    super.setVisible(value);
  }

  @Override
  public void onStatusEvent(int code)
  {
    // Other event codes are ignored.
    if (code == TimeWindow.KIND_THREE)
    {
      refreshIfReady();
    }
  }

  private void refreshIfReady()
  {
    // Does nothing until there is a current device and the metrics its model uses have been found.
    if (MainFrameController.currentDevice() == null
        || chassisTemperature == null || processorTemperature == null)
      return;
    // Models F, C, D and midModelIdC use no power supply fan or temperature monitor. For every
    // other model, both must have been found too, so refreshing waits until updateData has run for
    // that model family and the lookups succeeded.
    final int devKind = MainFrameController.currentDevice().getModelId();
    boolean hasPowerSupplyMetrics = !(devKind == Firewall.KIND_F || devKind == Firewall.KIND_C
        || devKind == Firewall.KIND_D || devKind == Firewall.midModelIdC);
    if (hasPowerSupplyMetrics && (powerSupplyFanStatus == null || powerSupplyTemperature == null))
      return;

    statusPanel.updateDisplay();
    temperaturePanel.refresh();
  }

  /**
   * Each part is released only if it is present. Clearing poller means a later updateData fetches
   * the service and registers this panel again.
   */
  public void release()
  {
    if (statusPanel != null)
    {
      statusPanel.releaseSources();
    }
    if (temperaturePanel != null)
    {
      temperaturePanel.release();
    }
    if (poller != null)
    {
      poller.removeClient(this);
      poller = null;
    }
  }

  /**
   * Bolds the first child of the given component; the component must have at least one child, or
   * getComponent(0) throws.
   */
  public static void setSectionFont(JComponent comp)
  {
    comp.getComponent(0).setFont(DialogConstants.BOLD_FONT);
  }

  /**
   * Returns the first non-null entry of the monitor's group list, after passing value to its
   * notifyAdded. A null monitor, or a list with no non-null entry, prints a message and returns
   * null; infoText is used only in those messages.
   */
  @Override
  public GraphData createGraph(HistoryMonitor resource, String infoText, Object value)
  {
    if (resource != null)
    {
      Vector graphs = resource.getGroups();
      GraphData graph = null;
      for (int i = 0; i < graphs.size() && graph == null; ++i)
      {
        // the first graph found is used
        graph = (GraphData)graphs.elementAt(i);
      }
      if (graph == null)
      {
        System.out.println("Error...The requested graph " + infoText + " not found.");
        return null;
      }
      graph.notifyAdded(value);
      return graph;
    }
    System.out.println("Resource object is not available for graph: " + infoText);
    return null;
  }

  /**
   * Builds one entry per series of the graph, in series order, from the last element of each
   * binding's value list at index 0. An empty value list makes lastElement throw
   * NoSuchElementException, and each element must be a non-null Long to unbox.
   */
  public static long[] getLastValues(GraphData graph)
  {
    Vector series = graph.getSeriesList(); // MetricBinding objects
    int size = series.size();
    Vector[] recordedValues = new Vector[size];
    long[] valueArray = new long[size];
    for (int i = 0; i < size; i++)
    {
      MetricBinding binding = (MetricBinding)series.elementAt(i);
      recordedValues[i] = binding.getValueList(0);
      valueArray[i] = (Long)recordedValues[i].lastElement(); // obtains last recorded value
    }
    return valueArray;
  }
}
