/*
 * Reports the status of cooling fans, three fans in the "north" layout and six otherwise.
 * parseData reads one status token per fan into metricValues, and getProcessorFans exposes the
 * statuses that are not filtered out as JSON entries.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FanStats extends SensorStats {

    public static String COOLING_FAN_NAME = "Cooling Fan";

    /**
     * north selects both the slot count and a label array of the same length, so the two always
     * agree.
     */
    public FanStats(DeviceContext context, boolean north) {
        super(COOLING_FAN_NAME,
                north ? 3 : 6,
                north ? new String[]{"Fan 1", "Fan 2", "Fan 3"}
                        : new String[]{"Fan 1", "Fan 2", "Fan 3", "Fan 4", "Fan 5", "Fan 6"},
                context);
    }

    public FanStats(String name, DeviceContext context, boolean north) {
        super(name,
                north ? 3 : 6,
                north ? new String[]{"Fan 1", "Fan 2", "Fan 3"}
                        : new String[]{"Fan 1", "Fan 2", "Fan 3", "Fan 4", "Fan 5", "Fan 6"},
                context);
    }

    /**
     * Defaults to the six-fan layout.
     */
    public FanStats(DeviceContext context) {
        this(context, false);
    }

    public class FanEntry {
        @JsonProperty("fanNumber")
        int fanNumber;
        @JsonProperty("status")
        String status;
    }

    @JsonProperty("processorFans")
    public List<FanEntry> getProcessorFans() {
        List<FanEntry> fanList = new ArrayList<>();
        // Fan numbers are 1-based: slot i becomes fan i + 1, so slot 2 is reported as fan 3.
        for (int i = 0; i < metricValues.length; i++) {
            // Status values 0 and 3 are left out of the list.
            if (metricValues[i] == 0 || metricValues[i] == 3)
                continue;
            FanEntry entry = new FanEntry();
            entry.fanNumber = i + 1;
            entry.status = statusNames[(int) metricValues[i]];
            fanList.add(entry);
        }
        return fanList;
    }

    @Override
    public void parseData(String data) {
        StringTokenizer tokenizer = new StringTokenizer(data, "|");
        tokenizer.nextToken();
        for (int i = 0; i < metricNames.length; i++) {
            // There is no hasMoreTokens check, so a sample with fewer tokens than fans throws
            // NoSuchElementException from StringTokenizer.
            String token = tokenizer.nextToken();
            this.metricValues[i] = parseStatus(token);
            this.statusHistory.add(new Long(this.metricValues[i]));
        }

        dataUpdated();
        parseRemaining(tokenizer);
    }

    @Override
    public ObjectKind objectKind() {
        return ObjectKind.PROC_FAN;
    }
}
