/*
 * Holds two tunnel counts, active IPsec and active IKE, taken from pipe-separated samples.
 * parseData stores the counts in metricValues by the IPSEC_INDEX and IKE_INDEX positions, and the
 * JSON getters read those same slots. graphEntries builds one InspectMapModel per count the first
 * time it is called and reuses them afterwards.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class IpsecStats extends PerfmonBase {
    /**
     * Filled lazily by graphEntries and kept for the life of the object.
     */
    private Vector tunnelEntries = new Vector();

    public static String IPSEC_TUNNELS_NAME = "IPsec Tunnels";

    private static final int IPSEC_INDEX = 0;
    private static final int IKE_INDEX = 1;
    public static final String IPSEC_ACTIVE_TUNNELS = "IPsec Active Tunnels";
    public static final String IKE_ACTIVE_TUNNELS = "IKE Active Tunnels";

    /**
     * Slot 0 is IPSEC_INDEX.
     */
    @JsonProperty("ipSecActiveTunnels")
    public long getIpsecActiveTunnels() {
        return metricValues[0];
    }

    /**
     * Slot 1 is IKE_INDEX.
     */
    @JsonProperty("ikeActiveTunnels")
    public long getIkeActiveTunnels() {
        return metricValues[1];
    }

    /**
     * The order must match IPSEC_INDEX and IKE_INDEX.
     */
    public static String TUNNEL_METRIC_NAMES[] = {IPSEC_ACTIVE_TUNNELS, IKE_ACTIVE_TUNNELS};
    static String TUNNEL_METRIC_CODES[] = {"IPSEC_SAS", "ISAKMP_SAS"};

    public IpsecStats(DeviceContext context) {
        super(IPSEC_TUNNELS_NAME, TUNNEL_METRIC_NAMES.length,
                TUNNEL_METRIC_NAMES, TUNNEL_METRIC_CODES, context);
    }

    @Override
    public synchronized Vector graphEntries() {
        Vector entries = new Vector();
        if (tunnelEntries == null)
            tunnelEntries = new Vector();
        if (tunnelEntries.size() == 0)
            createTunnels();
        Enumeration en = this.tunnelEntries.elements();

        while (en.hasMoreElements()) {
            entries.addElement((InspectMapModel) en.nextElement());
        }
        return entries;
    }

    /**
     * Appends without clearing first, so calling it again after graphEntries has run would add
     * duplicate entries.
     */
    public synchronized void createTunnels() {
        createIpsecTunnels();
        createIkeTunnels();
    }

    private synchronized void createIpsecTunnels() {
        GraphMetric metric = null;

        try {
            // The entry is added only after its GraphMetric has been built; if any step throws,
            // that tunnel gets no entry.
            InspectMapModel entry = new InspectMapModel(TUNNEL_METRIC_NAMES[IPSEC_INDEX],
                    IPSEC_TUNNELS_NAME + "|" +
                            TUNNEL_METRIC_NAMES[IPSEC_INDEX],
                    deviceContext);
            metric = new GraphMetric(TUNNEL_METRIC_NAMES[IPSEC_INDEX], this);
            entry.setGraphMetric(metric);
            this.tunnelEntries.addElement(entry);
        } catch (Exception ex) {
            System.out.println("createActiveIPSecSAs() - Error:" + ex.getMessage());
        }
    }

    private synchronized void createIkeTunnels() {
        GraphMetric metric = null;

        try {
            InspectMapModel entry = new InspectMapModel(TUNNEL_METRIC_NAMES[IKE_INDEX],
                    IPSEC_TUNNELS_NAME + "|" +
                            TUNNEL_METRIC_NAMES[IKE_INDEX],
                    deviceContext);
            metric = new GraphMetric(TUNNEL_METRIC_NAMES[IKE_INDEX], this);
            entry.setGraphMetric(metric);
            this.tunnelEntries.addElement(entry);
        } catch (Exception ex) {
            System.out.println("createActiveIPSecSAs() - Error:" + ex.getMessage());
        }
    }

    @Override
    public HistoryInfo historyInfo(String metricName) {
        HistoryInfo histInfo = null;
        try {
            histInfo = new HistoryInfo(4 * 2, 105);
        } catch (Exception ex) {
            System.out.println("Error :" + ex.getMessage());
        }
        return histInfo;
    }

    @Override
    public void parseData(String data) {
        // "|MH|" marks the start of the next sample. For "a|b|7|c|4|MH|rest" the first half is
        // "a|b|7|c|4|" and the rest is "MH|rest", so the IKE count becomes 7 and the IPsec count
        // 4.
        String firstHalf = data;
        String nextSample = "";
        int splitIndex = data.indexOf("|MH|");

        if (splitIndex != -1) {
            firstHalf = data.substring(0, splitIndex + 1);
            nextSample = data.substring(splitIndex + 1);
        }

        StringTokenizer tokenizer = new StringTokenizer(firstHalf, "|");

        // Skips the first two tokens, which carry no count.
        tokenizer.nextToken();
        tokenizer.nextToken();

        // The IKE count comes before the IPsec count in the sample. A non-numeric token throws
        // NumberFormatException.
        this.metricValues[IKE_INDEX] = Integer.parseInt(tokenizer.nextToken());
        tokenizer.nextToken();
        this.metricValues[IPSEC_INDEX] = Integer.parseInt(tokenizer.nextToken());
        dataUpdated();
        // When there is no further sample, an empty tokenizer is passed on.
        parseRemaining(new StringTokenizer(nextSample, "|"));
    }

    @Override
    public String commandFor(String metricName, int index) {
        // The same command text is returned whatever metricName and index are.
        return commandPrefix() + "sas " + commandSuffix;
    }


    @Override
    public ObjectKind objectKind() {
        return ObjectKind.IPSEC_TUNNELS;
    }
}
