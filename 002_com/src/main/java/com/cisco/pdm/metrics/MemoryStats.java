/*
 * Tracks free and used memory from pipe-separated samples. parseData stores both values in
 * metricValues at FREE_INDEX and USED_INDEX, and the JSON getters read them from there.
 * graphEntries builds one InspectMapModel per value on its first call, sized by totalMemoryBytes,
 * and then filters which of them it returns according to the device's context mode and version.
 * Subclasses can reuse the layout under another name through the protected constructor.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

public class MemoryStats extends PerfmonBase {
    /**
     * Filled once by createUtilizations, then reused on every graphEntries call.
     */
    protected final Vector<InspectMapModel> memoryEntries = new Vector<InspectMapModel>();

    private static final int BUCKET_COUNT = 2;
    protected static final int FREE_INDEX = 0;
    protected static final int USED_INDEX = 1;
    public static final String MEMORY_NAME = "Memory";
    public static final String FREE_MEMORY_NAME = "Free Memory";
    public static final String USED_MEMORY_NAME = "Used Memory";

    /**
     * The order must match FREE_INDEX and USED_INDEX.
     */
    protected static final String METRIC_NAMES[] = {FREE_MEMORY_NAME,
            USED_MEMORY_NAME
    };
    private static final String METRIC_CODES[] = {"BF", "BU"};

    public MemoryStats(DeviceContext context) {
        this(MEMORY_NAME, context);
    }

    /**
     * Lets subclasses keep the same metrics and codes under a different stats name.
     */
    protected MemoryStats(String name, DeviceContext context) {
        super(name, 2, METRIC_NAMES, METRIC_CODES, context);
    }

    // Free memory is not offered on secondary units at version 8.2(4) or later.
    @Override
    public synchronized Vector<InspectMapModel> graphEntries() {
        Vector<InspectMapModel> entries = new Vector<InspectMapModel>();

        // The entries are built on the first call only.
        if (memoryEntries.size() == 0)
            createUtilizations();

        Firewall firewall = deviceContext.getConfigStore();

        for (InspectMapModel entry : memoryEntries) {
            // The free-memory entry is dropped only when the device is multi-context and
            // compareVersionFloat reports a version at or above 8.2 with 4 and 0. In every other
            // case both entries are returned.
            if (entry.getLabel() == FREE_MEMORY_NAME && firewall.isMultiContext() &&
                    firewall.compareVersionFloat((float) 8.2, 4, 0) >= 0)
                continue;
            else
                entries.add(entry);
        }

        return entries;
    }

    public synchronized void createUtilizations() {
        createFreeMemory();
        createUsedMemory();
    }

    protected synchronized long totalMemoryBytes() {
        // Scales the device's memory tier value by 1024. For example, a tier of 2048 gives
        // 2097152.
        return deviceContext.getConfigStore().getMemoryTier() * 1024;
    }


    private synchronized void createFreeMemory() {
        GraphMetric metric = null;

        // The entry is built outside the try block, so it is added even if creating its
        // GraphMetric fails; it then has no metric.
        InspectMapModel entry = new InspectMapModel(FREE_MEMORY_NAME,
                FREE_MEMORY_NAME,
                deviceContext,
                totalMemoryBytes());
        try {
            metric = new GraphMetric(METRIC_NAMES[FREE_INDEX], this);
            entry.setGraphMetric(metric);
        } catch (Exception ex) {
            System.out.println(
                    "createMemoryUntilization() - Error:" + ex.getMessage());
        }
        this.memoryEntries.addElement(entry);
    }

    private synchronized void createUsedMemory() {
        GraphMetric metric = null;

        InspectMapModel entry = new InspectMapModel(USED_MEMORY_NAME,
                USED_MEMORY_NAME,
                deviceContext,
                totalMemoryBytes());
        try {
            metric = new GraphMetric(METRIC_NAMES[USED_INDEX], this);
            entry.setGraphMetric(metric);
        } catch (Exception ex) {
            System.out.println(
                    "createMemoryUntilization() - Error:" + ex.getMessage());
        }
        this.memoryEntries.addElement(entry);
    }

    @Override
    public HistoryInfo historyInfo(String metricName) {
        HistoryInfo histInfo = null;
        try {
            histInfo = new HistoryInfo(1, 108);
        } catch (Exception ex) {
            System.out.println("Error :" + ex.getMessage());
        }
        return histInfo;
    }

    /**
     * Splits on "|MH|" in the same way as the IPsec parser, keeping the trailing "|" in the first
     * half. For "h|x|512|y|256|MH|..." free memory becomes 512 and used memory 256.
     */
    @Override
    public void parseData(String data) {
        String firstHalf = data;
        String nextSample;
        int splitIndex = data.indexOf("|MH|");

        if (splitIndex != -1) {
            firstHalf = data.substring(0, splitIndex + 1);
            nextSample = data.substring(splitIndex + 1);
        } else {
            nextSample = "";
        }

        StringTokenizer tokenizer = new StringTokenizer(firstHalf, "|");

        tokenizer.nextToken();
        tokenizer.nextToken();

        // Uses Long.parseLong, so a non-numeric token throws NumberFormatException before
        // dataUpdated runs.
        this.metricValues[FREE_INDEX] = Long.parseLong(tokenizer.nextToken());
        tokenizer.nextToken();
        this.metricValues[USED_INDEX] = Long.parseLong(tokenizer.nextToken());

        dataUpdated();
        parseRemaining(new StringTokenizer(nextSample, "|"));
    }

    @JsonProperty("freeMemory")
    public long getFreeMemory() {
        return metricValues[FREE_INDEX];
    }

    @JsonProperty("usedMemory")
    public long getUsedMemory() {
        return metricValues[USED_INDEX];
    }

    @Override
    public String commandFor(String metricName, int index) {
        // The same command is returned for both metrics and every index.
        return commandPrefix() + "memory " + commandSuffix;
    }

    @Override
    public ObjectKind objectKind() {
        return ObjectKind.MEMORY;
    }
}
