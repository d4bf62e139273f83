package com.cisco.pdm.threatstats;

/**
 * Statistics for one access-list entry. The range argument becomes the sample's samplingInterval.
 */
public class AclStat extends Sample {

    private String accessList;
    private String aceLine;
    private String aceHash;

    public AclStat(int interval, String name, String line, String hash,
                   int range, long current, long total) {
        super(interval, range, current, total);
        this.accessList = name;
        this.aceLine = line;
        this.aceHash = hash;
    }

    public String getAccessList() {
        return this.accessList;
    }

    public String getAceLine() {
        return this.aceLine;
    }

    public String getAceHash() {
        return this.aceHash;
    }

    /**
     * The entry's rank in the top list, 1 for the first (StatsParser passes the device's 0-based
     * "top" plus one as the sample's range, so it is the samplingInterval).
     */
    public int getPosition() {
        return getSamplingInterval();
    }

    /** Hits of the access-list entry: the "total" events of the device's top access-list statistics. */
    public long getHitCount() {
        return getTotal();
    }

}
