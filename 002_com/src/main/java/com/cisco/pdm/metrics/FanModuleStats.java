/*
 * Tracks the status of two fan module slots, parsing one status token per slot from a
 * pipe-separated sample and recording each one in statusHistory.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.StringTokenizer;

public class FanModuleStats extends SensorStats {
    
    public static String FAN_MODULE_NAME = "Fan Module";
    
    public FanModuleStats(DeviceContext context) {
        super(FAN_MODULE_NAME, 2, new String[] { "Slot 1", "Slot 2" }, context);
    }
    
    public FanModuleStats(String name, DeviceContext context) {
        super(name, 2, new String[] { "Slot 1", "Slot 2" }, context);
    }
    
    @Override
    public void parseData(String data) {
        StringTokenizer tokenizer = new StringTokenizer(data, "|");
        String token;
        // Drops the leading header token before reading the slot statuses.
        tokenizer.nextToken();
        for (int i = 0; i < metricNames.length; i++) {
            // When tokens run out, the tokenizer's own toString() text is passed to parseStatus
            // instead of a field.
            token = (tokenizer.hasMoreTokens()) ? tokenizer.nextToken() : tokenizer.toString();    
            this.metricValues[i] = parseStatus(token);    
            this.statusHistory.add(new Long(this.metricValues[i]));
        }   
        dataUpdated();
        parseRemaining(tokenizer);
    }
}
