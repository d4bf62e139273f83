/*
 * Keeps chassis temperature sensors as pairs in values: an even index holds a reading and the odd
 * index after it holds that reading's status. Each constructor doubles the slot count, so every
 * slot gets one reading entry and one state entry. parseResponse fills the pairs from a
 * '|'-separated frame. getChassisTemperatures turns the reported pairs into JSON readings. The
 * static name and code arrays are the label sets that callers pass in, matched index by index.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ChassisTemperatureMetric extends EnvironmentMonitor {

    public class ChassisTemperatureReading {
      @JsonProperty("point")
      String point;
      @JsonProperty("status")
      String status;  // uses string of STATUS_LABELS not int
      @JsonProperty("temperatureInCelcius")
      long temperature;
    }

    @JsonProperty("chassisTemperature")
    public List<ChassisTemperatureReading> getChassisTemperatures() {
      List<ChassisTemperatureReading> items = new ArrayList<ChassisTemperatureReading>();
      // Steps over the odd (status) indexes only, and the reading sits one index lower; for
      // example, values of length 8 visits 1, 3, 5 and 7.
      for (int vindex = 1; vindex < values.length; vindex +=2) {
        // Status codes 0 and 3 are left out, and every other code is used as an index into
        // STATUS_LABELS.
        if (values[vindex] == 0L || values[vindex]==3L) {
          continue;
        }
        ChassisTemperatureReading item = new ChassisTemperatureReading();
        // The label comes from the reading entry, not its State entry; for example, the pair at 0
        // and 1 with CHASSIS_SENSOR_NAMES is labelled "Front Left".
        item.point = metricNames[vindex-1];
        item.status = STATUS_LABELS[(int)values[vindex]];
        item.temperature = values[vindex-1];
        items.add(item);
      }
      return items;
    }

  public static String CHASSIS_TEMPERATURE_NAME = "Chassis Temperature";

  public static String[] CHASSIS_SENSOR_NAMES = {
      "Front Left",
      "Front Left State",
      "Front Right",
      "Front Right State",
      "Back Left",
      "Back Left State",
      "Back Right",
      "Back Right State"

  };
  public static String[] CHASSIS_SENSOR_CODES = { "FL", "FLS", "FR", "FRS",
      "BL", "BLS", "BR", "BRS" };
  /**
   * Has only one sensor pair, so it fits a metric built with slots set to 1.
   */
  public static String[] CHASSIS_KEYS = { "CHAS1", "Status" };
  public static String[] CHASSIS_FRONT_BACK_NAMES = { "Back", "Back State",
      "Front", "Front State", "Back Left", "Back Left State" };
  public static String[] CHASSIS_FRONT_BACK_CODES = { "BK", "BKS", "FT", "FTS",
      "BL", "BLS" };
  public static String[] PROCESSOR_SENSOR_NAMES = {
      "Chassis Front",
      "Chassis Front State",
      "Chassis Back",
      "Chassis Back State",
      "Processor 1 Front",
      "Processor 1 Front State",
      "Processor 1 Back",
      "Processor 1 Back State",
      "Processor 2 Front",
      "Processor 2 Front State",
      "Processor 2 Back",
      "Processor 2 Back State"
  };
  public static String[] CHASSIS_SENSOR_SLOTS = { "CHAS1", "CHAS1S", "CHAS2",
      "CHAS2S", "CHAS3", "CHAS3S", "CHAS4", "CHAS4S", "CHAS5", "CHAS5S",
      "CHAS6", "CHAS6S"
  };

  public int sensorCount;


  public ChassisTemperatureMetric(int slots,
                                  String[] names,
                                  String[] codes,
                                  ServiceContext dataSource) {
    // The metric count is twice slots; for example, 4 slots with CHASSIS_SENSOR_NAMES give 8
    // entries, so the names and codes passed in need 2 * slots items.
    super(CHASSIS_TEMPERATURE_NAME, slots * 2, names, codes, dataSource);
    sensorCount = slots * 2;
  }

  public ChassisTemperatureMetric(String name, int slots,
                                  String[] names,
                                  String[] codes,
                                  ServiceContext dataSource) {
    super(name, slots * 2, names, codes, dataSource);
    sensorCount = slots * 2;
  }

  /**
   * The temperature data string is '|'-separated: a command token, then
   * key, value and status for each sensor.
   */
  @Override
  public void parseResponse( String framebuf) {
    StringTokenizer tokens = new StringTokenizer( framebuf, "|");
    tokens.nextToken();
    // This compares by identity (==), not by equals, so a second leading token is dropped only
    // when the very same static array was passed as names.
    if (metricNames == PROCESSOR_SENSOR_NAMES
        || metricNames == CHASSIS_FRONT_BACK_NAMES
        || metricNames == CHASSIS_KEYS) {
      tokens.nextToken();
    }
    // For each pair the response gives a key, a value and a status. The value is stored only when
    // the key equals metricKeys[i]; otherwise it is skipped. When tokens run out, earlier values
    // stay unchanged.
    for( int i = 0; i < sensorCount; i += 2) {
      if( tokens.hasMoreTokens()) {
        String sensorName = tokens.nextToken();

        // For example, with keys starting "FL" and the frame "x|FL|30|s|…", i=0 matches FL, sets
        // values[0] from "30" through parseStatusId, and sets values[1] from "s".
        if( sensorName.equals( metricKeys[ i])) {
          values[ i  ] = parseStatusId( tokens.nextToken());
        } else if( tokens.hasMoreTokens()) {
          tokens.nextToken();
        }
      }

      // The status token is read whether or not the key matched, so each sensor consumes three
      // tokens and the next pair stays aligned.
      if( tokens.hasMoreTokens()) {
        values[ i + 1] = statusCode( tokens.nextToken());
        // Each parsed status is also appended to values2.
        values2.add( new Long( values[ i + 1]));
      }
    }
    // recordAll runs once, after every pair has been filled, and any tokens left over go to
    // parseMetricTokens.
    recordAll();
    parseMetricTokens(tokens);
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.CHASSIS_TEMP;
  }

} // end ChassisTemperatureMetric
