package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Two-value history monitor for device memory. values[FREE_INDEX] holds the latest free reading
 * and values[USED_INDEX] the latest used reading.
 */
public class MemoryMetric extends HistoryMonitor {
  protected final Vector<GraphData> memoryItems = new Vector<GraphData>();
  private static final int SENSOR_COUNT = 2;
  protected static final int FREE_INDEX = 0;
  protected static final int USED_INDEX = 1;
  public static final String MEMORY_NAME = "Memory";
  public static final String FREE_MEMORY_NAME = "Free Memory";
  public static final String USED_MEMORY_NAME = "Used Memory";

  /**
   * The order must match FREE_INDEX and USED_INDEX, because the graph items look up their metric
   * name by those indexes. METRIC_CODES pairs with these names position by position.
   */
  protected static final String[] METRIC_NAMES = { FREE_MEMORY_NAME,
      USED_MEMORY_NAME };
  private static final String[] METRIC_CODES = { "BF", "BU" };


  public MemoryMetric(ServiceContext dataSource) {
    this(MEMORY_NAME, dataSource);
  }

  protected MemoryMetric(String name, ServiceContext dataSource) {
    super(name, SENSOR_COUNT, METRIC_NAMES, METRIC_CODES, dataSource);
  }

  /**
   * Builds the graph items on the first call only, then returns a new vector each time. The
   * free-memory item is left out for phase-two devices at or above the version passed to
   * compareVersion.
   */
  @Override
  public synchronized Vector<GraphData> getGroups() {
    Vector vitems = new Vector();
    if (memoryItems.size() == 0) {
      populate();
    }
    Firewall config = dataSource.getFirewall();
    for (GraphData gd : memoryItems) {
      if (gd.getTitle2() == FREE_MEMORY_NAME) {
        if (config.isPhaseTwo() && config.compareVersion(8.2f, 4, 0) >= 0) {
          // free memory is not shown for these devices and versions
          continue;
        }
      }
      vitems.add(gd);
    }
    return vitems;
  }

  /**
   * add a subgraph for memory info, one each for free and used memory values
   */
  public synchronized void populate() {
    createFreeMemoryItem();
    createUsedMemoryItem();
  }

  /**
   * Memory size of the device, passed to each graph item
   * 
   * @return the device RAM count multiplied by 1024
   */
  protected synchronized long getMemoryBytes() {
    Firewall config = dataSource.getFirewall();
    long bytes = config.getMemoryMegabytes() * 1024;
    return bytes;
  }

  /**
   * Add the free memory item to the graph display
   */
  private synchronized void createFreeMemoryItem() {
    GraphData graphData = new GraphData(FREE_MEMORY_NAME, FREE_MEMORY_NAME,
        dataSource, getMemoryBytes());
    // A failed binding is only logged. The item is still added to memoryItems, without a series.
    try {
      graphData.addSeries(new MetricBinding(METRIC_NAMES[FREE_INDEX], this));
    }
    catch (Exception ex) {
      System.out.println("createMemoryUntilization() - Error:" + ex.getMessage());
    }
    memoryItems.addElement(graphData);
  }

  /**
   * Add the used memory item to the graph display
   */
  private synchronized void createUsedMemoryItem() {
    GraphData graphData = new GraphData(USED_MEMORY_NAME, USED_MEMORY_NAME,
        dataSource, getMemoryBytes());
    try {
      graphData.addSeries(new MetricBinding(METRIC_NAMES[USED_INDEX], this));
    }
    catch (Exception ex) {
      System.out.println("createMemoryUntilization() - Error:" + ex.getMessage());
    }
    memoryItems.addElement(graphData);
  }

  /**
   * create Measure for the memory query
   * 
   * @param queryName is not used
   * @return Measure containing the spec of memory command to run on device
   */
  @Override
  public Measure createQuery(String queryName) {
    // Returns null when the Measure constructor throws, so callers get null rather than an
    // exception.
    Measure spec = null;
    try {
      spec = new Measure(1, 108);
    }
    catch (Exception e) {
      System.out.println("Error :" + e.getMessage());
    }
    return spec;
  }

  /**
   * parse sample of current memory data
   */
  @Override
  public void parseResponse(String framebuf) {
    StringTokenizer tokens = new StringTokenizer(framebuf, "|");
    tokens.nextToken();
    tokens.nextToken();
    values[0] = Long.parseLong(tokens.nextToken());
    tokens.nextToken();
    values[1] = Long.parseLong(tokens.nextToken());
    recordAll();
    parseMetricTokens(tokens);
  }

  @JsonProperty("freeMemory")
  public long getFreeMemory() {
    return values[FREE_INDEX];
  }

  @JsonProperty("usedMemory")
  public long getUsedMemory() {
    return values[USED_INDEX];
  }

  /**
   * Both arguments are ignored, so every label gets the same key.
   */
  @Override
  public String buildKey(String label, int permissionIndex) {
    return getCommandPrefix() + "memory " + CLIENT_NAME;
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.MEMORY;
  }

}
