/*
 * Holds URL filtering settings: the filter server vendor and port, an ordered list of UrlServer
 * entries, and the url-block and url-cache options. It produces the commands that move a base copy
 * to this state. The field setters call propagateModified only when the value differs. addEntry
 * checks and normalizes one server before appending it, and setEntryAt rebuilds the tail of the
 * list around a new entry. diffAgainst writes cache commands, then server removals and additions
 * by walking both lists in order, then block commands through writeBlockChanges; urlBlockWritten
 * makes sure the block commands are written only once.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FilterRuleList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
	Class to encapsulate Url filtering configuration.
*/
public class UrlFilterConfig extends ValidatorBase
{
	/**
	 * getMempoolLimit returns this value when the firewall is not in run mode one.
	 */
	public static final int SIZE_LIMIT_SMALL = 4;
	public static final int SIZE_LIMIT_LARGE = 16;

	public static final int MIN_BLOCK_MODE		= 1;

	// Port values
	public static final int MAX_PORT	  = 65535;
	/**
	 * addEntry uses the same number, 4005, when an n2h2 entry gives port 0.
	 */
	public static final int DEFAULT_PORT  = 4005;

	// Vendor values
	public static final String VENDOR_N2H2 	  	= "n2h2";
	public static final String VENDOR_WEBSENSE 	= "websense";
	public static final String VENDOR_NOT_SET	= "not set";

	// Min values
	public static final int MIN_NONE 			= 0;
 	public static final int MIN_CACHE_TARGET	= 1;
 	public static final int MIN_TIMEOUT_SECONDS = 10;
 	public static final int MAX_TIMEOUT_SECONDS = 120;
 	public static final int DEFAULT_TIMEOUT_SECONDS = 30;

	public static final int MIN_URL_SIZE		= 1;
	public static final int MAX_URL_SIZE		= 128;
	public static final int MIN_BLOCK_LIMIT		= 1;
	public static final int MIN_MEMPOOL_SIZE	= 1;
 	public static final int MAX_BLOCK_LIMIT		= 128;

	// Min flag values
	public static final int MIN_CUSTOM_FLAG = 1;
	/**
	 * These are mutable statics: defaultCacheLimit fills a zero TCP limit in addEntry, and the
	 * custom bounds feed parseCustomValue.
	 */
	public static int defaultCacheLimit = 5;
	public static int minCustomValue = MIN_CUSTOM_FLAG;
	public static int maxCustomValue = 100;

	public static final int MIN_MEMPOOL = 1;
	public static final int MAX_MEMPOOL = 128;
	public static final int MIN_DST = 1;
	public static final int MAX_MEMPOOL_SMALL = 16;
	public static final int MIN_PROTO_VERSION = 2;
	public static final int MAX_PROTO_VERSION_4 = 4;
	public static final int MIN_SIZE_2 = 2;
	public static final int MIN_URL_SIZE_2 = 2;
	public static final int MAX_VERSION_4 = 4;
	public static final int MIN_SIZE_3 = 2;
	public static final int MAX_SIZE_10K = 10240;
	public static final int MIN_FLAG = 2;
	public static final int MIN_LIMIT_2 = 2;
	public static final int MAX_SIZE_10K_2 = 10240;
	public static final int MIN_LIMIT_3 = 2;
	public static final int MAX_SIZE_512 = 512;


	/**
	 * While the vendor is still "not set", addEntry adopts the vendor of the first entry added.
	 */
	private String vendor = VENDOR_NOT_SET;
	private int port = DEFAULT_PORT;

	public static final int ACTION_NONE	= 0;
	public static final int ACTION_1		= 1;
	public static final int ACTION_2		= 2;
	public static final int ACTION_3		= 3;
	public static final int ACTION_4		= 4;

	public static final String TCP_1_LABEL = "TCP 1";
	public static final String TCP_4_LABEL = "TCP 4";
	public static final String UDP_4_LABEL = "UDP 4";
	public static final String TCP_LABEL 	= "TCP";
	public static final String UDP_LABEL 	= "UDP";


	/**
	 * Holds UrlServer objects whose order matters, because diffAgainst compares both lists
	 * position by position.
	 */
	private Vector entries;

	// url-block command values
	private int blockMode;
	private boolean blockEnabled;
	private int urlSize;
	private boolean mempoolEnabled;
	private int mempoolSize;

	// url-cache command values:
	public static final int CACHE_MODE_DST			= 0;
	public static final int CACHE_MODE_SRC_DST	   	= 1;

	private int cacheMode;
	private int cacheTarget;
	private boolean cacheEnabled;

	private static final String URL_CACHE_CMD       = "url-cache";
	private static final String URL_CACHE_DST_CMD   = "url-cache dst ";
	private static final String URL_CACHE_SRC_DST_CMD = "url-cache src_dst ";
	private static final String URL_BLOCK_BLOCK_CMD = "url-block block ";
	private static final String NO_CMD	   			= "no ";
	private static final String URL_BLOCK_SIZE_CMD  = "url-block url-size ";
	private static final String URL_BLOCK_MEMPOOL_CMD = "url-block url-mempool ";
	private static final String PROTO_TCP_V1_SUFFIX = " protocol TCP version 1";
	private static final String PROTO_TCP_V4_SUFFIX = " protocol TCP version 4";
	private static final String PROTO_UDP_V4_SUFFIX = " protocol UDP version 4";
	private static final String PROTO_TCP_SUFFIX	= " protocol TCP";
	private static final String PROTO_UDP_SUFFIX	= " protocol UDP";

	private static final String URL_SERVER_CMD      = "url-server host ";


	public UrlFilterConfig(ValidatorBase p)
	{
		super(p);

		entries = new Vector();

		blockMode = MIN_BLOCK_MODE;
		blockEnabled = false;
		// urlSize and mempoolSize both start at MIN_SIZE_2, which is 2.
		urlSize = MIN_SIZE_2;
		mempoolEnabled = false;
		mempoolSize = MIN_SIZE_2;

		cacheMode = CACHE_MODE_DST;
		cacheTarget = MIN_CACHE_TARGET;
		cacheEnabled = false;
	}

	//////// set/get methods
	public int getBlockMode()		{ return blockMode; }
	public boolean isCacheEnabled()	{ return cacheEnabled; }
	public boolean isBlockEnabled()	{ return blockEnabled; }
	public int getCacheTarget()		{ return cacheTarget; }
	public int getCacheMode()		{ return cacheMode; }
	public boolean isMempoolEnabled()	{ return mempoolEnabled; }
	public int getUrlSize()			{ return urlSize; }
	public int getMempoolSize()		{ return mempoolSize; }

	public void setPort(int p)
	{
		if (port != p)
		{
			port = p;
			propagateModified();
		}
	}
	public int getPort()			{ return port; }

	public UrlServer[] getEntries()
	{
		// Returns a new array, so reordering it does not change the list, but it holds the same
		// UrlServer objects.
		UrlServer[] ret = new UrlServer[entries.size()];
		entries.copyInto(ret);
		return ret;
	}
	public boolean hasEntries()		{ return entries.size() > 0; }
	/** The server row the 001 URL filter screen last opened for editing (UrlFilterPanel sets it). */
	public int selectedIndex = -1;
	/** Replaces the server at index (the 001 server table's row edit). */
	public void setServer(int index, UrlServer server)
	{
		// Vector.setElementAt throws ArrayIndexOutOfBoundsException for an index outside
		// 0..size-1, and the call always marks the object modified.
		entries.setElementAt(server, index);
		propagateModified();
	}
	/** Inserts a server before index; an index at or past the end appends (the 001 server table's row insert). */
	public void insertServer(int index, UrlServer server)
	{
		if (index >= entries.size())
			entries.addElement(server);
		else
			entries.insertElementAt(server, index);
		propagateModified();
	}
	public int getEntryCount()		{ return entries.size(); }
	public String getVendor()		{ return vendor; }

	public void setBlockEnabled(boolean b)
	{
		if (blockEnabled != b)
		{
			blockEnabled = b;
			propagateModified();
		}
	}
	public void setBlockMode(int i)
	{
		if (blockMode != i)
		{
			blockMode = i;
			propagateModified();
		}
	}
	public void setCacheEnabled(boolean b)
	{
		if (cacheEnabled != b)
		{
			cacheEnabled = b;
			propagateModified();
		}
	}
	public void setCacheTarget(int i)
	{
		if (cacheTarget != i)
		{
			cacheTarget = i;
			propagateModified();
		}
	}
	public void setCacheMode(int i)
	{
		if (cacheMode != i)
		{
			cacheMode = i;
			propagateModified();
		}
	}

	public void setMempoolSize(int i)
	{
		if (mempoolSize != i)
		{
			mempoolSize = i;
			propagateModified();
		}
	}
	public void setMempoolEnabled(boolean b)
	{
		if (mempoolEnabled != b)
		{
			mempoolEnabled = b;
			propagateModified();
		}
	}
	public void setUrlSize(int i)
	{
		if (urlSize != i)
		{
			urlSize = i;
			propagateModified();
		}
	}

	public void setVendor(String s)
	{
		String oldVendor = vendor;
		// This compares references, so a different String with the same text is still reassigned
		// and marked modified.
		if (vendor != s)
		{
			vendor = s;
			propagateModified();
		}

		// changing vendors? check to see if older has entries ...
		if (!s.equals(VENDOR_NOT_SET) && !oldVendor.equals(s))
		{
			// Switching to a real vendor that differs from the old one drops every server, so n2h2
			// to websense clears the list; switching to "not set" keeps it.
			clearEntries();
		}

		if (s.equals(VENDOR_WEBSENSE))
		{
			// Websense resets the port to 4005 without calling propagateModified.
			port = DEFAULT_PORT;
		}
	}

	public void addEntry(
		String name,
		IpAddress addr,
		String vendorName,
		int version,
		int httpPort,
		int proto,
		int timeout,
		int coLimit)
	{
		 // IP protocol 6 maps to TCP and 17 to UDP; any other value prints a stack trace and
		 // leaves the label empty, but the entry is still added.
		 String protoStr = "";
		 switch (proto) {
		 	case 6: // TCP
		        protoStr = TCP_LABEL;
		    	break;
		    case 17: // UDP
		    	protoStr = UDP_LABEL;
		    	break;
		    default:
		    	// exception should never be thrown
		    	(new Exception("bad protocol")).printStackTrace();
		    	break;
		 }

		// Versions 1 and 4 are kept, with version 1 over UDP reported; any other version is stored
		// as 0, and it is reported only for websense, so n2h2 version 2 is stored as 0.
		switch (version)
		{
			case 1:
				if (proto == 17)
				{
					(new Exception("bad version:" + version)).printStackTrace();
				}
				break;
			case 4:
				break;
			default:
				if (vendorName.equals(VENDOR_WEBSENSE))
				{
					(new Exception("bad version:" + version)).printStackTrace();
				}
				version = 0;
				break;
		}

		// An unknown vendor is reported, and processing continues.
		if (!vendorName.equals(VENDOR_N2H2) && !vendorName.equals(VENDOR_WEBSENSE))
		{
			// exception should never be thrown
			(new Exception("bad vendor:" + vendorName)).printStackTrace();
		}


		// establish vendor
		if (vendor.equals(VENDOR_NOT_SET))
		{
			// A later vendor mismatch is only reported, and the vendor set first stays.
			vendor = vendorName;
		}
		else if (!vendor.equals(vendorName))
		{
			// exception should never be thrown
			(new Exception("vendor mismatch:" + vendorName + ":" + vendor)).printStackTrace();
		}


		if (vendorName.equals(VENDOR_N2H2))
		{
			// Every n2h2 entry overwrites the shared port, and 0 becomes 4005.
			port = (httpPort == 0 ? 4005 : httpPort);
		}


		// Because port was just set from httpPort, this check fires only when httpPort is 0 and
		// the list already has entries.
		if (vendorName.equals(VENDOR_N2H2) && entries.size() != 0 && httpPort != port)
		{
			// exception should never be thrown
			(new Exception("changed ports")).printStackTrace();
		}

		// Only TCP servers get a cache limit: coLimit 0 gives defaultCacheLimit (5), any other
		// value is used as given, and UDP gets 0.
		int cacheLimit = 0;
		if (proto == 6)
		{
			if (coLimit == 0)
			{
				cacheLimit = defaultCacheLimit;
			}
			else
			{
				cacheLimit = coLimit;
			}
		}

		UrlServer u = new UrlServer(name, addr, timeout, protoStr, version, cacheLimit);
		// Duplicates, as judged by UrlServer.equals, are reported but still appended.
		if (entries.contains(u))
		{
			// exception should never be thrown
			(new Exception("dup entry")).printStackTrace();
		}
		entries.addElement(u);

		propagateModified();
	}

	public void setEntryAt(
		int index,
		String name,
		IpAddress addr,
		String vendorName,
		int ver,
		int httpPort,
		int proto,
		int timeout,
		int coLimit)
	{
		UrlServer o = null;
		// When the index is at or past the end, no entry is found and the call reduces to an
		// append through addEntry.
		if (entries.size() > index)
		{
			o = (UrlServer)entries.elementAt(index);
		}

		if (o == null)
		{
			addEntry(name, addr, vendorName, ver, httpPort, proto, timeout, coLimit);
		}
		else
		{
			// The saved tail includes the entry now at index, so the new entry goes in before it:
			// [A,B,C] with index 1 becomes [A,X,B,C].
			Vector v = new Vector();
			for (int i=index; i < entries.size(); i++)
			{
				// copy the remaining elements at index
				o = (UrlServer)entries.elementAt(i);
				v.addElement(o.clone());
			}
			int len=v.size();
			// clear vector
			if (index == 0)
			{
				// Index 0 means the whole list is the tail, so it is cleared in one call.
				entries.removeAllElements();
			}
			else
			{
				// Removal goes by position, so each pass takes out the stored entry at index.
				for (int i=0; i < len; i++) {
				  Object x = v.elementAt(i);
				  entries.removeElementAt(index);
				}
			}

			// add the entry
			addEntry(name, addr, vendorName, ver, httpPort, proto, timeout, coLimit);

			// add back the saved entries
			for (int i=0; i < v.size(); i++)
			{
				o = (UrlServer)v.elementAt(i);
				// Restored entries are appended directly, so they skip addEntry's vendor, port and
				// duplicate handling.
				entries.addElement(o.clone());
			}
			v.removeAllElements();

		}
	}

	public void removeEntry(UrlServer o)
	{
		if (!entries.contains(o))
		{
			// exception should never be thrown
			(new Exception("obj not found")).printStackTrace();
		}
		// removeElement removes only the first equal entry, and propagateModified runs even when
		// nothing matched.
		entries.removeElement(o);

		propagateModified();
	}

	public void clearEntries()
	{
		entries.removeAllElements();
		// Without the feature, clearing the servers also turns block and mempool off, and each of
		// those setters marks modification.
		if (!isFeatureEnabled())
		{
			setBlockEnabled(false);
			setMempoolEnabled(false);
		}

		propagateModified();
	}

	public boolean hasFilterRules()
	{
		FilterRuleList fc = getParentNode().filterRules;
		return fc.hasPixFilter();
	}
	public boolean hasUrlRules()
	{
		FilterRuleList frl = getParentNode().filterRules;
		FilterRule fr = null;
		for (int i=0, count=frl.getRuleCount(); i < count; i++)
		{
			fr = frl.getRule2(i);
			// Returns true at the first rule whose whatToFilter() is 3 or 4; an empty rule list
			// gives false.
			if (fr.whatToFilter() == 3 || fr.whatToFilter() == 4)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * A null argument fails the instanceof test. Vendor and port are not compared, so configs that
	 * differ only in those are equal.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof UrlFilterConfig))
		{
			return false;
		}
		UrlFilterConfig ufc = (UrlFilterConfig)o;

		if (!vectorsEqual(entries, ufc.entries))
		{
			return false;
		}
		if (blockMode != ufc.blockMode)
		{
			return false;
		}
		if (blockEnabled != ufc.blockEnabled)
		{
			return false;
		}
		if (urlSize != ufc.urlSize)
		{
			return false;
		}
		if (mempoolEnabled != ufc.mempoolEnabled)
		{
			return false;
		}
		if (mempoolSize != ufc.mempoolSize)
		{
			return false;
		}
		if (cacheMode != ufc.cacheMode)
		{
			return false;
		}
		if (cacheTarget != ufc.cacheTarget)
		{
			return false;
		}
		if (cacheEnabled != ufc.cacheEnabled)
		{
			return false;
		}

		return true;
	}

	public static int getMempoolLimit()
	{
		FirewallConfig fwc = FirewallConfig.getCurrentFirewall();
		// Run mode one gives 16, otherwise 4.
		return fwc.isRunModeOne() ? MAX_MEMPOOL_SMALL : SIZE_LIMIT_SMALL;
	}

	/////////// Static methods used to validate cache/block limits ///////////////////

	public static int getDefaultTimeout()
	{
		return DEFAULT_TIMEOUT_SECONDS;
	}
	public static int getMinTimeout()
	{
		return MIN_TIMEOUT_SECONDS;
	}
	public static int getMaxTimeout()
	{
		return MAX_TIMEOUT_SECONDS;
	}

	public static int parseTimeout(String sVal)
	{
		return checkIntegerRange(sVal, getMinTimeout(), getMaxTimeout());
	}

	public static int parseBlockLimit(String sVal)
	{
		return checkIntegerRange(sVal, MIN_BLOCK_LIMIT, MAX_BLOCK_LIMIT);
	}
	public static int parseBlockSize(boolean bLargeMempool, String sVal)
	{
		// A true flag bounds the value to 1..16; false bounds it to 1..128.
		if (true == bLargeMempool)
		{
			return checkIntegerRange(sVal, MIN_MEMPOOL_SIZE, MAX_MEMPOOL_SMALL);
		}
		return checkIntegerRange(sVal, MIN_MEMPOOL_SIZE, MAX_BLOCK_LIMIT);
	}

	public static int parseVersion(String sVal)
	{
		return checkIntegerRange(sVal, MIN_PROTO_VERSION, MAX_PROTO_VERSION_4);
	}

	public static int parseUrlSize (boolean bLargeMempool, String sVal)
	{
		if (true == bLargeMempool)
		{
			// A true flag bounds the value to 2..512; false bounds it to 2..10240.
			return checkIntegerRange(sVal, MIN_URL_SIZE_2, MAX_SIZE_512);
		}
		else {
			return checkIntegerRange(sVal, MIN_URL_SIZE_2, MAX_SIZE_10K);
		}

	}

	public static int parsePort(String sVal)
	{
		return checkIntegerRange(sVal, 1, MAX_PORT);
	}

	public static int parseCustomValue(String sVal)
	{
		return checkIntegerRange(sVal, minCustomValue, maxCustomValue);
	}

	/////////// DiffInterface implementation ///////////////////

	public Object clone()
	{
		UrlFilterConfig ufc = null;
		ufc = (UrlFilterConfig)super.clone();
		// A fresh Vector is built so the copy does not share the list, and each entry is cloned
		// into it.
		ufc.entries = new Vector();
		UrlServer o = null;
		for (int i=0, len=entries.size(); i < len; i++)
		{
			o = (UrlServer)entries.elementAt(i);
			o = (UrlServer)o.clone();
			ufc.entries.addElement(o.clone());
		}

		return ufc;
	}

	/**
	 * Removing this object produces no commands.
	 */
	public void collectChanges(Vector v) {}

	void writeBlockChanges(UrlFilterConfig ufc, Vector v)
	{
		 //check if block is enabled
		if ( ufc.blockEnabled != blockEnabled)
		{
			if (!blockEnabled)
			{
				addMessage(v, NO_CMD + URL_BLOCK_BLOCK_CMD);
			}
			else
			{
				 addMessage(v, URL_BLOCK_BLOCK_CMD + blockMode);
			}
		}
		else if (blockEnabled && ufc.blockMode != blockMode)
		{
			addMessage(v, URL_BLOCK_BLOCK_CMD + blockMode);
		}

		//check if mempool is enabled
		if (ufc.mempoolEnabled != mempoolEnabled && !mempoolEnabled)
		{
			// Mempool turned off emits both "no" commands; both enabled emits only the changed
			// sizes; turned on emits both sizes; both disabled emits nothing.
			addMessage(v, NO_CMD + URL_BLOCK_MEMPOOL_CMD);
			addMessage(v, NO_CMD + URL_BLOCK_SIZE_CMD);
		}
		else if (ufc.mempoolEnabled == mempoolEnabled && mempoolEnabled)
		{
			if (ufc.mempoolSize != mempoolSize)
			{
				 addMessage(v, URL_BLOCK_MEMPOOL_CMD + mempoolSize );
			}
			if (ufc.urlSize != urlSize)
			{
				 addMessage(v, URL_BLOCK_SIZE_CMD + urlSize);
			}
		}
		else if (ufc.mempoolEnabled != mempoolEnabled && mempoolEnabled)
		{
			addMessage(v, URL_BLOCK_MEMPOOL_CMD + mempoolSize );
			addMessage(v, URL_BLOCK_SIZE_CMD + urlSize);
		}
	}

	public void diffAgainst(ValidatorBase baseLink, Vector v)
	{
		if (baseLink != null && !(baseLink instanceof UrlFilterConfig))
		{
			throw new IllegalArgumentException();
		}
		// Reset on every diff so block commands are written once, either in the removal loop below
		// or at the end.
		urlBlockWritten = false;
		// ufc's fields are read below, so the base must be non-null.
		UrlFilterConfig ufc = (UrlFilterConfig)baseLink;
		String s = null;
		//check if cache is enabled
		if (ufc.cacheEnabled != cacheEnabled && !cacheEnabled)
		{
				// Cache turned off emits "no url-cache". While enabled, any change to mode, target
				// or enabled state rewrites the full command, so src_dst with target 3 gives
				// "url-cache src_dst 3".
				addMessage(v, NO_CMD + URL_CACHE_CMD);
		}
		else if (cacheEnabled)
		{
			if (ufc.cacheMode != cacheMode
				|| cacheTarget != ufc.cacheTarget
				|| cacheEnabled != ufc.cacheEnabled)
			{
				if (cacheMode == CACHE_MODE_DST)
				{
					s = URL_CACHE_DST_CMD + cacheTarget;
				}
				else if (cacheMode == CACHE_MODE_SRC_DST)
				{
					s = URL_CACHE_SRC_DST_CMD + cacheTarget;
				}
				addMessage(v, s);
			}
		}

		UrlServer ours = null;
		UrlServer theirs = null;
		int ourIdx=0;
		int theirIdx=0;
		int theirLen = ufc.getEntryCount();
		int ourLen = getEntryCount();

		int[] idx = new int[1];

		boolean hasBeenWritten = false;
		// For n2h2 with a changed port that is not 4005, every base server is removed and every
		// current server added, and the in-order walk below is skipped.
		if ((port != ufc.port) && (port != DEFAULT_PORT) && vendor.equals(VENDOR_N2H2))
		{
				hasBeenWritten = true;
				for (theirIdx = 0; theirIdx < theirLen; theirIdx++)
				{
					theirs = (UrlServer)ufc.entries.elementAt(theirIdx);
					collectElement(theirs, v);
				}
				for (ourIdx=0; ourIdx < ourLen; ourIdx++)
				{
					ours = (UrlServer)entries.elementAt(ourIdx);
					diffElement(ours, null, v);
				}
		}

		if (!hasBeenWritten)
		{
				// The in-order walk skips equal pairs; on a mismatch, findNextEntry removes base
				// entries until one equals ours. Base [A,C] against ours [A,B,C] removes C, then
				// adds B and C below.
				while (theirIdx < theirLen && ourIdx < ourLen)
				{
					theirs = (UrlServer)ufc.entries.elementAt(theirIdx);
					ours = (UrlServer)entries.elementAt(ourIdx);

					// skip over matching entries
					if (ours.equals(theirs))
					{
						++theirIdx;
						++ourIdx;
						continue;
					}

					//their version must have been deleted
					//since we didn't look ahead
					idx[0] = theirIdx;
					findNextEntry(ufc.entries, idx, ours, v, baseLink);
					theirIdx = idx[0];
				}

				// remove the remaining base entries
				for (; theirIdx < theirLen; theirIdx++)
				{
					theirs = (UrlServer)ufc.entries.elementAt(theirIdx);
					// theirLen is the base's total count, so this fires only when the base had
					// exactly one server. Block changes are then written before that removal, and
					// the flag stops a second write at the end.
					if (theirLen == 1 && (!isFeatureEnabled()))
					{
						urlBlockWritten = true;
						writeBlockChanges(ufc, v);
					}

					// remove all
					collectElement(theirs, v);
				}

				// collect new entries.
				while (ourIdx < ourLen)
				{
					ours = (UrlServer)entries.elementAt(ourIdx);
					ourIdx += 1;
						// Each remaining current entry is diffed against null, which adds it.
						diffElement(ours, null, v);
				}

		}

		if (!urlBlockWritten)
		{
			writeBlockChanges(ufc, v);
		}
	}

	private void findNextEntry(Vector v, int[] index, UrlServer gtRule, Vector changes, ValidatorBase referenceValidator)
	{
		UrlServer ltRule = null;
		UrlFilterConfig obj = (UrlFilterConfig)referenceValidator;
		Vector objList = null;
		int i = index[0];
		// Removes each base entry from the index onward until one equals gtRule, then returns the
		// stop position through index[0], or the list length if none matched.
		int len=v.size();
		for (; i < len; ++i)
		{
			ltRule = (UrlServer)v.elementAt(i);

			// stop if their ltRule matches my gtRule
			if (ltRule.equals(gtRule))
			{
				break;
			}

			// remove the others
			collectElement(ltRule, changes);
		}

		index[0] = i;
	}


	public boolean isFeatureEnabled()
	{
		// The parent node's support for feature id 44 decides the clearEntries and single-server
		// block behavior.
		return getParentNode().supportsFeatureId(44);
	}
	public boolean hasAnyConfig()
	{
		// Counts as configured when the feature is supported or at least one server exists.
		if (isFeatureEnabled())
		{
			return true;
		}
		return !(entries.size() == 0);
	}


	/**
	 * Set and read only by diffAgainst.
	 */
	private boolean urlBlockWritten = false;
}
