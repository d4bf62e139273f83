/*
 * Holds two power supply slots as four values: slot 1's temperature and status at indexes 0 and 1,
 * and slot 2's at 2 and 3. parseResponse reads a '|' frame in which each supply present is
 * introduced by its key from metricKeys, and a supply that is absent gets NOT_PRESENT_STATUS.
 * getPowerSupplyTemperatures turns each reported pair into a numbered JSON reading.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PowerSupplyTemperatureMetric extends EnvironmentMonitor {

  public static String POWER_SUPPLY_TEMP_NAME = "Power Supply Temperature";

  /**
   * creates a table of 4 values by default
   * @param dataSource
   */
  public PowerSupplyTemperatureMetric(ServiceContext dataSource) {
    super( POWER_SUPPLY_TEMP_NAME, 4,
        new String[] {"Slot 1", "Slot 1 State", "Slot 2", "Slot 2 State"}, new String[] {"PS1", "PS1S", "PS2", "PS2S" },
      dataSource);
  }

  public PowerSupplyTemperatureMetric(String name, ServiceContext dataSource) {
    super( name, 4, new String[] {"Slot 1", "Slot 1 State", "Slot 2", "Slot 2 State"}, new String[] {"PS1", "PS1S", "PS2", "PS2S" },
      dataSource);
  }


  public class PowerSupplyTemperatureReading {
    @JsonProperty("slotNumber")
    int slotNumber;
    @JsonProperty("status")
    String status;  // uses string of STATUS_LABELS not int
    @JsonProperty("temperatureInCelcius")
    long temperature;
  }

  @JsonProperty("powerSupplies")
  public List<PowerSupplyTemperatureReading> getPowerSupplyTemperatures() {
     List<PowerSupplyTemperatureReading> items = new ArrayList<PowerSupplyTemperatureReading>();
     for (int vindex = 1; vindex < values.length; vindex +=2) {
       // Status codes 0 and 3 are left out, so a slot with one of those codes does not appear in
       // the list.
       if (values[vindex] == 0L || values[vindex]==3L) {
         continue;
       }
       PowerSupplyTemperatureReading item = new PowerSupplyTemperatureReading();
       // Maps status index 1 to slot 1 and status index 3 to slot 2.
       item.slotNumber = (vindex+1)/2;
       item.status = STATUS_LABELS[(int)values[vindex]];
       item.temperature = values[vindex-1];
       items.add(item);
     }
     return items;
   }

  @Override
  public void parseResponse(String framebuf) {
    StringTokenizer tokens = new StringTokenizer(framebuf, "|");
    tokens.nextToken();
    tokens.nextToken();
    // For example, with keys PS1, PS1S, PS2, PS2S, the frame "a|b|PS1|40|s|PS2|41|t" fills values
    // 0 and 1 from 40 and s, then values 2 and 3 from 41 and t.
    String ps1 = tokens.nextToken();
    boolean missingPowerSupply = false;
    if (ps1.equals(metricKeys[0])) {
      String idStr = tokens.nextToken();
      // When the slot 2 key follows the slot 1 key at once, slot 1 has no data, so only its status
      // is set to not present.
      if (idStr.equals(metricKeys[2])) {
        values[1] = NOT_PRESENT_STATUS;
        values2.add( new Long(values[1]));
        missingPowerSupply = true;
      }
      else{
        values[0] = parseStatusId( idStr);
        values[1] = statusCode( tokens.nextToken());
        values2.add( new Long(values[1]));
      }
    }
    else if (ps1.equals(metricKeys[2]))
      missingPowerSupply = true;
    // The short-circuit matters here: when a supply is missing, the slot 2 key was already
    // consumed, so no further token is read.
    if (missingPowerSupply || tokens.nextToken().equals( metricKeys[2])) {
      if( tokens.hasMoreTokens()) {
        values[2] = parseStatusId( tokens.nextToken());
        values[3] = statusCode( tokens.nextToken());
      }
      else {
        // Nothing follows the slot 2 key, so slot 2 is marked not present and its temperature is
        // left unchanged.
        values[3] = NOT_PRESENT_STATUS;
      }
    }
    recordAll();
    parseMetricTokens(tokens);
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.PS_TEMP;
  }

} // end PowerSupplyTemperature
