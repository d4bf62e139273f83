/*
 * Tracks the status of two power supplies. parseResponse skips the first '|' token, then turns up
 * to two more tokens into status codes in order. When the frame is short, the entries after the
 * last token keep their earlier values.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;

public class PowerSupplyMetric extends EnvironmentMonitor {

  public static String POWER_SUPPLY_NAME = "Power Supply";


  /**
   * creates a table of 2 metrics for the two power supplies
   * @param dataSource
   */
  public PowerSupplyMetric(ServiceContext dataSource) {
    super( POWER_SUPPLY_NAME, 2, new String[] {"Primary", "Reduntant"},
      dataSource);
  }

  public PowerSupplyMetric(String name, ServiceContext dataSource) {
    super( name, 2, new String[] {"Primary", "Reduntant"},
      dataSource);
  }

  @Override
  public void parseResponse(String framebuf) {
    StringTokenizer tokens = new StringTokenizer(framebuf, "|");
    tokens.nextToken();
    for (int index = 0; index < metricNames.length; index++) {
      // The hasMoreTokens check lets a frame with only one status through without throwing.
      if (tokens.hasMoreTokens()) {
        values[index] = statusCode(tokens.nextToken());
        values2.add(new Long(values[index]));
      }
    }
    recordAll();
    parseMetricTokens(tokens);
  }
} // end PowerSupply
