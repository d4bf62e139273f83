/*
 * Tracks the status of a primary and a redundant power supply, reading one status token for each
 * after a header token. Each status read is recorded in statusHistory before any later samples are
 * handed to parseRemaining.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.StringTokenizer;

public class PsuStats extends SensorStats {
    
    public PsuStats(DeviceContext context) {
        super(POWER_SUPPLY_NAME, 2, new String[] { "Primary", "Reduntant" }, context);
    }
    
    public PsuStats(String name, DeviceContext context) {
        super(name, 2, new String[] { "Primary", "Reduntant" }, context);
    }
    
    @Override
    public void parseData(String data) {
        StringTokenizer tokenizer = new StringTokenizer(data, "|");
        tokenizer.nextToken();
        // If the sample ends early, the remaining slots keep their earlier values and get no
        // history entry.
        for (int i = 0; i < this.metricNames.length; i++) {
            if (tokenizer.hasMoreTokens()) {
                this.metricValues[i] = parseStatus(tokenizer.nextToken());
                this.statusHistory.add(new Long(this.metricValues[i]));
            }
        }
        
        dataUpdated();
        parseRemaining(tokenizer);
    }
    
    /**
     * Declared after the constructors but used by the first one. As a static field it is set when
     * the class is initialised, before any constructor runs.
     */
    public static String POWER_SUPPLY_NAME = "Power Supply";
    
}
