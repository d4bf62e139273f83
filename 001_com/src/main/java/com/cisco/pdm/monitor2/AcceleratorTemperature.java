/*
 * Reads an accelerator temperature report into the inherited values array as value and status
 * pairs. It then records the values and passes the remaining tokens to the metric parser. The
 * short constructor sets up two slots: the temperature and its status.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;

public class AcceleratorTemperature extends EnvironmentMonitor {
	
	public static String defaultName  = "Accelerator Temperature";

	public AcceleratorTemperature(ServiceContext dataSource) {
		super(defaultName, 2, new String[] {"ACCELTEMP", "Status"}, new String[] {"ACCEL1", "STATUS"}, dataSource);
	}

	public AcceleratorTemperature(int count, String[] labels, String[] lookupKeys, ServiceContext dataSource) {
		super(defaultName, count, labels, lookupKeys, dataSource);
	}
	
	public AcceleratorTemperature(String name, int count, String[] labels, String[] lookupKeys, ServiceContext dataSource) {
		super(name, count, labels, lookupKeys, dataSource);
	}

	/**
	* Parses the value/status pairs of the response into the values array.
	*/
	@Override
	public void parseResponse(String response) {
		int x = metricNames.length;
		StringTokenizer st = new StringTokenizer(response, "|");

		st.nextToken(); // skip header token
		st.nextToken(); // skip header token
		
		// Each pass reads three tokens (key, value, status) and fills slots i and i+1. With the
		// default two slots, the loop runs once. The temperature is stored only if the key equals
		// metricKeys[0], but the status slot is always overwritten.
		for (int i = 0; i < x; i+=2) {
			
			String key = st.nextToken();
			String temp = st.nextToken();
			if (key.equals(metricKeys[i])) {
				values[i] = parseStatusId(temp);
			}

			values[i+1] = statusCode(st.nextToken());
			values2.add(new Long(values[i+1]));
									
		}
		recordAll();
		
		parseMetricTokens(st);		
	}
}
