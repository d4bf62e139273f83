/*
 * Tracks processor cooling fan status, one value per fan, with three or six fans chosen by a flag.
 * parseResponse drops the first '|' token and turns each following token into a status code in fan
 * order. getProcessorFans exposes each fan whose code is not skipped as a numbered JSON reading.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CoolingFanMetric extends EnvironmentMonitor {

  public static String COOLING_FAN_NAME = "Cooling Fan";

  /**
   * creates the metric with six fans
   * 
   * @param dataSource
   */
  public CoolingFanMetric(ServiceContext dataSource) {
    // Passes isTwoFans as false, which gives six fans.
    this(dataSource, false);
  }

  public CoolingFanMetric(ServiceContext dataSource, boolean isTwoFans) {
    // When isTwoFans is true, three fans are created. The count and the name array must agree,
    // because parseResponse loops over metricNames.length.
    super(COOLING_FAN_NAME, isTwoFans ? 3 : 6,
        isTwoFans ? new String[] {
            "Fan 1", "Fan 2", "Fan 3"
        }
            : new String[] {
                "Fan 1", "Fan 2", "Fan 3", "Fan 4", "Fan 5", "Fan 6"
            },
        dataSource);
  }

  public CoolingFanMetric(String name, ServiceContext dataSource,
                          boolean isTwoFans) {
    super(name, isTwoFans ? 3 : 6,
        isTwoFans ? new String[] {
            "Fan 1", "Fan 2", "Fan 3"
        }
            : new String[] {
                "Fan 1", "Fan 2", "Fan 3", "Fan 4", "Fan 5", "Fan 6"
            },
        dataSource);
  }

  public class ProcessorFanReading {
    @JsonProperty("fanNumber")
    int fanNumber;
    @JsonProperty("status")
    String status;
  }

  @JsonProperty("processorFans")
  public List<ProcessorFanReading> getProcessorFans() {
    List<ProcessorFanReading> items = new ArrayList<ProcessorFanReading>();
    // Fans are numbered from 1, so index 0 becomes fan 1; status codes 0 and 3 are left out.
    for (int index = 0; index < values.length; index++) {
      if (values[index] ==0L || values[index]==3L) {
        continue;
      }
      ProcessorFanReading item = new ProcessorFanReading();
      item.fanNumber = index+1;
      item.status = STATUS_LABELS[(int)values[index]];
      items.add(item);
    }
    return items;
  }


  @Override
  public void parseResponse(String framebuf) {
    StringTokenizer tokens = new StringTokenizer(framebuf,"|");
    tokens.nextToken();
    // A frame with fewer status tokens than fans makes nextToken throw NoSuchElementException
    // before recordAll runs.
    for (int index = 0; index < metricNames.length; index++) {
      String token = tokens.nextToken();
      values[index]=statusCode(token);  // lookup numeric code for state text
      values2.add(new Long( values[index]));
    }
    recordAll();
    parseMetricTokens(tokens);
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.PROC_FAN;
  }
}
