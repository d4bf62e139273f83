/*
 * Holds one threat-statistics reading: a rate interval in seconds, a sampling interval, the
 * current count and a total, with rates derived by integer division.
 */
package com.cisco.pdm.threatstats;

public class Sample {
    public static final int SECONDS_PER_MINUTE = 60;
    protected int rateInterval;
    private int samplingInterval;
    private long count;
    private long total;

    public Sample(int lastIndex, int baseIndex, long current, long total) {
        this.rateInterval = lastIndex;
        this.samplingInterval = baseIndex;
        this.count = current;
        this.total = total;
    }

    public int getRateInterval() {
        return rateInterval;
    }

    public int getSamplingInterval() {
        return samplingInterval;
    }

    public long getAverageRate() {
        long averageRate = total / rateInterval;
        return averageRate;
    }

    public long getPerMinuteRate() {
        // The interval is cut to whole minutes first: a count of 1200 over 600 seconds gives 1200
        // / 10 = 120.
        long rate = count / (rateInterval / SECONDS_PER_MINUTE);
        return rate;
    }

    public long getTotal() {
        return total;
    }
}
