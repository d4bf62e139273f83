/*
 * Container for the inspect-map tables of a firewall configuration. The constructor adds six child
 * collections to the ElementContainer and keeps each returned slot index, and every getter reads
 * its child back through get with a cast. The setters replace a child with setAt only when it
 * differs, and diffAgainst hands comparison to ElementContainer once the other object is known to
 * be an MgcpConfig.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.httpmap.HttpMapList;

import java.util.Vector;

public class MgcpConfig extends ElementContainer {
	/**
	 * Each field holds the slot index that add returned for its child, so the getters and setters
	 * depend on the parent constructor having run.
	 */
	private int networkSettings;
	private int mgcpMapSet;
	private int rangeIndex;
	private int mgcpMapCollection;
	private int mediaSettings;
	private int ftpMapTable;

	/**
	 * Adds no children, so all six slot fields keep their initial 0.
	 */
	public MgcpConfig() {
	}

	public MgcpConfig(FirewallConfig parent) {
		super(parent);
    	
    	networkSettings = add(new HashCollection());
    	mgcpMapSet = add(new MgcpMapSet());
    	rangeIndex = add(new HttpMapList());
    	mgcpMapCollection = add(new MgcpMapCollection());
    	mediaSettings = add(new HashCollection());
    	ftpMapTable = add(new MapRegistry());
    }
    
    /**
     * The inspect map tables, one slot each in the constructor's order: ftp, gtp, http, mgcp, snmp,
     * tcp. FirewallConfig holds this as its service (inspect map) config; callers use these names.
     */
    public HashCollection getFtpMaps() {
        return getNetworkSettings();
    }

    public MgcpMapSet getGtpMapSet() {
        return getMgcpMapSet();
    }

    public HttpMapList getHttpMaps() {
        return getRangeIndex();
    }

    /**
     * Reads the same slot as getHttpMaps; getMapRegistry likewise reads the same slot as
     * getTcpMaps.
     */
    public HttpMapList getHttpMapList() {
        return getRangeIndex();
    }

    public MgcpMapCollection getMgcpMaps() {
        return getMgcpMapCollection();
    }

    public HashCollection getSnmpMaps() {
        return getMediaSettings();
    }

    public MapRegistry getTcpMaps() {
        return getFtpMapTable();
    }

    public MapRegistry getMapRegistry() {
        return getFtpMapTable();
    }

    public HashCollection getNetworkSettings() {
    	return (HashCollection) get(networkSettings);
    }
    
    public MgcpMapSet getMgcpMapSet() {
    	return (MgcpMapSet) get(mgcpMapSet);
    }
    
    /**
     * An equal replacement is ignored, so setAt runs only when the content differs; the same rule
     * holds for the other two setters.
     */
    public void setMgcpMapSet(MgcpMapSet mgcpMapSet) {
		if (!getMgcpMapSet().equals(mgcpMapSet)) {
			setAt(mgcpMapSet, this.mgcpMapSet);
		}
    }
    
    public HttpMapList getRangeIndex() {
    	return (HttpMapList) get(rangeIndex);
    }
    
    public MgcpMapCollection getMgcpMapCollection() {
    	return (MgcpMapCollection) get(mgcpMapCollection);
    }
    
    public void setMgcpMapCollection(MgcpMapCollection mgcpMapCollection) {
		if (!getMgcpMapCollection().equals(mgcpMapCollection)) {
			setAt(mgcpMapCollection, this.mgcpMapCollection);
		}
    }

    public HashCollection getMediaSettings() {
    	return (HashCollection) get(mediaSettings);
    }
    
    public MapRegistry getFtpMapTable() {
    	return (MapRegistry) get(ftpMapTable);
    }

    public void setFtpMapTable(MapRegistry ftpMapTable) {
		if (!getFtpMapTable().equals(ftpMapTable)) {
			setAt(ftpMapTable, this.ftpMapTable);
		}
    }    
   
	public boolean equals(Object otherObject) {
		if (otherObject != null && otherObject instanceof MgcpConfig) {
			MgcpConfig otherMgcpConfig = (MgcpConfig) otherObject;
			return super.equals(otherObject);
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike the map classes, this also rejects null: only another MgcpConfig is accepted, and
	 * anything else throws IllegalArgumentException.
	 */
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		if (otherObject != null && otherObject instanceof MgcpConfig) {
			super.diffAgainst(otherObject, msgList);
		} else {
			throw new IllegalArgumentException();
		}
    }
}
