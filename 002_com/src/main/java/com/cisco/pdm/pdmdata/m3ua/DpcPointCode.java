/*
 * Holds a destination point code for an M3UA class match as three int fields, network, cluster and
 * member, each -1 when unset. The constructor builds the match text by joining the three with
 * dashes, so (1, 2, 3) gives "1-2-3". Its "DPC" type is what M3uaConfig.getPointCodes selects, and
 * its sequence number 2 places it after class ID (0) and OPC (1) and before service indicator (3).
 */
package com.cisco.pdm.pdmdata.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * DpcPointCode is a point code descriptor used in M3UA traffic classes.
 */
public class DpcPointCode extends InspectMatch {

    public static final int MIN_VALUE = 0;
    /**
     * Upper limits for point code fields, by bit width: 7, 31, 15, 127 and 255.
     */
    public static final int MAX_3_BITS = 0x07;
    public static final int MAX_5_BITS = 0x1F;
    public static final int MAX_4_BITS = 0xF;
    public static final int MAX_7_BITS = 0x7F;
    public static final int MAX_8_BITS = 0xFF;

    /** Constantly DPC string */
    public static final String TYPE_NAME = "DPC";

    /** Constantly marks unset value of point code field */
    public static final int UNSET_VALUE = -1;

    private int network = UNSET_VALUE;
    private int cluster = UNSET_VALUE;
    private int member  = UNSET_VALUE;

    public DpcPointCode(int network, int cluster, int member, boolean isInspect) {
        super("m3ua", " dpc ", network + "-" + cluster + "-" + member, isInspect);

        this.network = network;
        this.cluster = cluster;
        this.member = member;
    }

    /**
     * Each setter marks the object modified only when the value really changes.
     */
    public void setNetwork(int network) {
        if (this.network != network) {
            this.network = network;
            setModified();
        }
    }
    
    public void setCluster(int cluster) {
        if (this.cluster != cluster) {
            this.cluster = cluster;
            setModified();
        }
    }

    public void setMember(int member) {
        if (this.member != member) {
            this.member = member;
            setModified();
        }
    }

    public int getNetwork() {
        return network;
    }

    public int getCluster() {
        return cluster;
    }

    public int getMember() {
        return member;
    }

    @Override
    public String getMatchType() {
        return TYPE_NAME;
    }

    /** Constantly PC sorting priority */
    @Override
    public int getSequenceNumber() {
        return 2;
    }
}
