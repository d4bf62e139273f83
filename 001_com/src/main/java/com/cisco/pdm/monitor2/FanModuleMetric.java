/*
 * Tracks the status of two fan module slots. parseResponse skips the first '|' token, turns the
 * next two tokens into status codes in slot order, appends each to values2, then calls recordAll
 * and hands the remaining tokens to parseMetricTokens.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;

public class FanModuleMetric extends EnvironmentMonitor {

  public static String FAN_MODULE_NAME = "Fan Module";

  /**
   * creates a table of two metric values
   * @param dataSource
   */
  public FanModuleMetric(ServiceContext dataSource) {
    super( FAN_MODULE_NAME, 2, new String[] {"Slot 1", "Slot 2"},
      dataSource);
  }

  public FanModuleMetric(String name, ServiceContext dataSource) {
    super( name, 2, new String[] {"Slot 1", "Slot 2"},
      dataSource);
  }


  @Override
  public void parseResponse(String framebuf) {
    StringTokenizer tokens = new StringTokenizer(framebuf, "|");
    tokens.nextToken();
    for (int index = 0; index < metricNames.length; index++) {
      values[index] = statusCode(tokens.nextToken());
      values2.add(new Long(values[index]));
    }
    recordAll();
    parseMetricTokens(tokens);
  }

}  // end FanModule
