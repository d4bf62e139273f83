/*
 * Reads in-use and most-used xlate counts from pipe-delimited readings. It keeps them both in its
 * own int fields and in the values array before calling storeValues, then passes any pairs after
 * the "|MH|" marker to parsePairs. On first use, getSessions builds one CounterGroup holding two
 * GraphMetric entries bound to this monitor. The JSON getters read the int fields.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class XlateMonitor extends PerfmonBase
{
  private int                    inUseCount   = 0;
  private int                    mostUsedCount = 0;

  private Vector                 xlateEntries = new Vector(5);

  public static String           groupName = "Xlates";
  public static String           inUseLabel = "In Use";
  public static String           utilizationLabel = "Xlate Utilization";

  public static final int        METRIC_COUNT = 2;

  // метки для используемых метрик
  public static String[] metricLabels =
       {
         inUseLabel,
         "Most Used"
       };

  /**
   * Positions in metricLabels and values, used by both parse and the group builder.
   */
  private static int IN_USE_INDEX           = 0;
  private static int MOST_USED_INDEX        = 1;

  // The keys of this array map to the xlate labels.
  static String[]  metricKeys    = { "IU",      "MU" };

  public XlateMonitor(DeviceContext context)
                      {
    super(groupName, METRIC_COUNT, metricLabels, metricKeys, context);
  }

  public XlateMonitor(String name, DeviceContext context)
  {
    super(name, METRIC_COUNT, metricLabels, metricKeys, context);
  }

  @Override
  public synchronized Vector getSessions()
  {
    Vector v = new Vector();

    if ( xlateEntries == null )
    {
      xlateEntries = new Vector();
    }

    if ( xlateEntries.size() == 0 )
    {
      refresh();
    }

    Enumeration e = xlateEntries.elements();
    while ( e.hasMoreElements() )
    {
      v.addElement((CounterGroup)e.nextElement());
    }
    return v;
  }

  public synchronized void refresh()
  {
    createXlateUtilization2();
  }

  /**
   * The group is created outside the try, so it is still listed even if adding either metric
   * fails.
   */
  private synchronized void createXlateUtilization2()
  {
    CounterGroup x = new CounterGroup(utilizationLabel, "Xlates|Xlate Utilization", deviceContext);

    try
    {
      x.addMetric(new GraphMetric(metricLabels[IN_USE_INDEX],this));
      x.addMetric(new GraphMetric(metricLabels[MOST_USED_INDEX],this));
    }
    catch (Exception e)
    {
      System.out.println("createXlateUtilization() - Error:"+e.getMessage());
    }
    xlateEntries.addElement(x);
  }

  /**
   * Builds a new DataSource on every call, whatever the metric.
   */
  @Override
  public DataSource getUnitOfMeasure(String metric)
  {
    DataSource ds = null;

    try
    {
      ds = new DataSource(5, 105);
      return ds;
    }
    catch (Exception ex)
    {
      System.out.println("Error :"+ex.getMessage());
      return null;
    }
  }

  /**
   * Example: "A|B|12|MU|40|MH|x|y" splits into "A|B|12|MU|40|" and "MH|x|y", giving inUseCount=12
   * and mostUsedCount=40.
   */
  @Override
  public void parse(String data)
  {
    
    String firstPart;
    String secondPart = "";
    int firstIndex = data.indexOf("|MH|");

    if ( firstIndex != -1)
    {
      firstPart = data.substring(0, firstIndex+1);
      secondPart = data.substring(firstIndex+1);
    }
    else
    {
      firstPart = data;
    }
    StringTokenizer st = new StringTokenizer(firstPart, "|");

    st.nextToken(); // skip the 1st two cat
    st.nextToken();

    inUseCount = Integer.parseInt(st.nextToken());
    // When the reading carries only the in-use count, mostUsedCount keeps its value from the
    // previous parse.
    if (st.hasMoreTokens())
    {
      st.nextToken();  // skip the label
      mostUsedCount = Integer.parseInt(st.nextToken());
    }
    
    values[IN_USE_INDEX]       = inUseCount;
    values[MOST_USED_INDEX]    = mostUsedCount;
    
    storeValues();
    // Without the marker secondPart is empty, so parsePairs gets a tokenizer with no tokens.
    parsePairs(new StringTokenizer(secondPart, "|"));
  }

  /**
   * Ignores both arguments and always describes xlates.
   */
  @Override
  public String describe(String metric, int delta)
  {
    return getDescriptionPrefix()+"xlates "+descriptionSuffix;
  }
  
  @JsonProperty("inUse")
  public long getInUse() {
    return inUseCount;
  }

  @JsonProperty("mostUsed")
  public long getMostUsed() {
    return mostUsedCount;
  }

  @Override
  public ObjectKind getCategory() {
    return ObjectKind.XLATES;
  }
}
