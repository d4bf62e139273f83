package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.StringTokenizer;

public class AcceleratorTemperatureMonitor extends SensorMonitor
{
  public static String defaultName = "Accelerator Temperature";

  public AcceleratorTemperatureMonitor (DeviceContext context)
  {
    // Two slots, temperature then state, matching the pair walk in parse.
    super(defaultName, 2, new String[]{"ACCELTEMP","Status"},
          new String[]{"ACCEL1", "STATUS"}, context);
  }


  public AcceleratorTemperatureMonitor (int count, String[] labelNames, String[] keyNames, DeviceContext context)
  {
    super(defaultName, count, labelNames, keyNames, context);
  }


  public AcceleratorTemperatureMonitor (String name, int count, String[] labelNames, String[] keyNames, DeviceContext context)
  {
    super(name, count, labelNames, keyNames, context);
  }

  @Override
  public void parse(String data)
  {
    // find out how many it is reporting on.
    int THIRD_CAT=labels.length;
    StringTokenizer sttokens = new StringTokenizer(data, "|");
    sttokens.nextToken();  // skip over logging category
    sttokens.nextToken();  // skip over data category
    // Expects key, temperature and state for each sensor, in keys order. labels.length sets how
    // many are read.
    for (int i = 0; i < THIRD_CAT; i+=2)
    {
      // If the key differs, the temperature is left unchanged.
      String key = sttokens.nextToken();
      String temperature = sttokens.nextToken();
      if (key.equals(keys[i]))
        values[i] = parseTemperature(temperature);
      values[i+1] = parseState(sttokens.nextToken());
      stateValues.add(new Long(values[i+1]));
    }

    // set up the data structure to hold the values
    storeValues();
    parsePairs(sttokens);
  }
}
