/*
 * Turns a CpuUsage XML element into one CPU utilization sample and shows it as a single graph
 * group. parse2 stores 100 minus the Idle percentage in slot 0 of the inherited values array and
 * records it under the epoch seconds from the handler registered as TimeStampTag. getGroups builds
 * the graph on first use through refresh(), and refresh(query, interval) hands the same timestamp
 * to updateMetric.
 */
package com.cisco.monitor.connection;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Element;

public class CpuUsageMonitor extends HistoryMonitor implements XmlHandler{
  private Vector monitors = new Vector(5);
  public static final int typeId = 1;
  /**
   * Always 0 here, so the one series binds to counterNames[0], the utilization counter.
   */
  private static int counterIndex = 0;
  public static String moduleName = "CSC CPU";
  public static String utilizationName = "CPU Utilization";
  public static String[] counterNames = { utilizationName };

  public CpuUsageMonitor(ServiceContext context) {
    super( moduleName, typeId, counterNames, null, context );
  }

  @Override
  public synchronized Vector getGroups() {
    Vector result = new Vector();
    if (monitors == null)
      monitors = new Vector();
    if (monitors.size() == 0)
      refresh();
    Enumeration elements = monitors.elements();
    while ( elements.hasMoreElements() ) {
      GraphData d = (GraphData)elements.nextElement();
      result.addElement(d);
    }
    return result;
  }
  
  /**
   * Each call appends another graph; getGroups calls it only while the list is empty.
   */
  public synchronized void refresh() {
    createCpuUtilization();
  }

  private synchronized void createCpuUtilization() {
    GraphData gd = new GraphData( utilizationName, utilizationName, 
                                  1L, MonitorConnection.getSharedInstance(),
                                  dataSource, 100L);
    String[] intervalLabels = {"Real-time, data every 10 sec" };
    try {
      gd.addSeries( new MetricBinding( counterNames[counterIndex], this ));
    } catch (Exception e) {
        System.out.println("createCPUUtilization() - Error:" + e.getMessage() );
    }   
    monitors.addElement(gd);
    gd.setViewLabels( intervalLabels );
  }
  
@Override
public void parse2(Element e) {

	Element e_idle = e.getChild("Idle");
	String value = e_idle.getText();
	// The fraction is cut, not rounded: Idle "87.6" gives (long)87.6 = 87, so 13 is stored. A
	// missing Idle child makes getChild return null, and this throws before anything is recorded.
	values[0] = 100L - (long) Float.parseFloat(value);
	recordAll(getTimeStamp());
}

  @Override
  public String getTagName() {
    return "CpuUsage";
  }

  @Override
  public void refresh(String query, int interval) {
    updateMetric(getTimeStamp(), query, interval);
  }

  @Override
  public Measure createQuery(String intervalTag) {
		try {
			return new Measure(3, 105);
		} catch (Exception e) {
			System.out.println("Error :" + e.getMessage());
			return null;
		}
  }

  @Override
  public void parseResponse(String r) {
    
  }

  @Override
  public String buildKey(String q, int interval) {
    return null;
  }

  //Current time stamp.
  private long getTimeStamp() {
		return ((TimeStampHandler)HandlerRegistry.findHandler("TimeStampTag")).getEpochSeconds();
  }
}
