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

}
