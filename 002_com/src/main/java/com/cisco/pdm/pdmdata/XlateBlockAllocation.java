/*
 * Holds the per-host port block allocation settings (block size, maximum blocks per host, interim
 * logging interval) and turns changes against an older copy into CLI lines. Setters mark the
 * object modified only on a real change. Both constructors install the default line filter for
 * device responses.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class XlateBlockAllocation extends AbstractDMObject {

	public static final int DEFAULT_BLOCK_SIZE = 512;
	public static final int DEFAULT_MAX_PER_HOST = 4;
	public static final int DEFAULT_BLOCK_COUNT = 32;

	public static final int MAX_BLOCK_SIZE = 4096;
	public static final int MIN_PER_HOST = 1;
	public static final int MIN_BLOCK_SIZE = 8;
	public static final int MAX_PBA_BLOCKS = 64512;
	public static final int NO_INTERIM_LOGGING = 0;
	/**
	 * 6 * 3600 = 21600 seconds.
	 */
	public static final int INTERIM_LOGGING_INTERVAL = 6 * 60 * 60; // in seconds, 6 hours
	public static final int WEEK_SECONDS = 604800; // in seconds, 86400 * 7

	private int blockSize;
	private int maxPerHost;
	private int pbaInterimLogging;

	public XlateBlockAllocation(AbstractDMObject parent) {
		super(parent);
		setResponseParser(LineFilter.DEFAULT_FILTER);
		blockSize = DEFAULT_BLOCK_SIZE;
		maxPerHost = DEFAULT_MAX_PER_HOST;
		pbaInterimLogging = NO_INTERIM_LOGGING;
	}

	public XlateBlockAllocation(AbstractDMObject parent, int blockSize,
			int maxPerHost, int pbaInterimLogging) {
		super(parent);
		setResponseParser(LineFilter.DEFAULT_FILTER);
		this.blockSize = blockSize;
		this.maxPerHost = maxPerHost;
		this.pbaInterimLogging = pbaInterimLogging;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int newBlockSize) {
		if (blockSize != newBlockSize) {
			blockSize = newBlockSize;
			setModified();
		}
	}

	public int getMaxPerHost() {
		return maxPerHost;
	}

	public void setMaxPerHost(int newMaxPerHost) {
		if (maxPerHost != newMaxPerHost) {
			maxPerHost = newMaxPerHost;
			setModified();
		}
	}

	public int getPbaInterimLogging() {
		return pbaInterimLogging;
	}

	public void setPbaInterimLogging(int pbaInterimLogging) {
		if (this.pbaInterimLogging != pbaInterimLogging) {
			this.pbaInterimLogging = pbaInterimLogging;
			setModified();
		}
	}

	/**
	 * Compares the three settings only; the cast assumes obj is an XlateBlockAllocation.
	 */
	public boolean equals(Object obj) {
		XlateBlockAllocation o = (XlateBlockAllocation) obj;
		return (blockSize == o.blockSize && maxPerHost == o.maxPerHost && pbaInterimLogging == o.pbaInterimLogging);
	}

	/**
	 * Here obj is the older state. Null arguments or identical settings produce no output;
	 * otherwise each setting is passed to addIntPairDelta as an old/new pair.
	 */
	public void generateDelta(AbstractDMObject obj, Vector<CliCommand> outbound) {
		if (obj == null || outbound == null) {
			return;
		}
		
		if (equals(obj)) {
			return;
		}

		XlateBlockAllocation o = (XlateBlockAllocation) obj;

		addIntPairDelta(outbound, o.blockSize, blockSize,
				"xlate block-allocation size {0}");
		addIntPairDelta(outbound, o.maxPerHost, maxPerHost,
				"xlate block-allocation maximum-per-host {0}");
		// Switching interim logging off sends "no" with the old interval. For example, going from
		// 21600 to 0 gives "no xlate block-allocation pba-interim-logging 21600".
		if( o.pbaInterimLogging != NO_INTERIM_LOGGING && pbaInterimLogging == NO_INTERIM_LOGGING){
			addLineDelta(outbound, "no xlate block-allocation pba-interim-logging "+o.pbaInterimLogging); //no interim logging
		}else{
		addIntPairDelta(outbound, o.pbaInterimLogging, pbaInterimLogging,
				"xlate block-allocation pba-interim-logging {0}");
		}
	}

	/**
	 * Nothing is emitted, because there is no delete command for these settings.
	 */
	public void generateDelete(Vector<CliCommand> outbound) {
	}

}
