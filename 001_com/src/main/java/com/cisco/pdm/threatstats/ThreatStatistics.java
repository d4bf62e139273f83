/*
 * Keeps threat statistics in one map of StatBucket lists, keyed by strings such as
 * "TYPE_SOURCE_HOST-packet-3600" built from a type, a count type and a rate interval. The add
 * methods turn a caller key into a bucket key, create the bucket on first use and append the
 * entry. findStat and the getters built on it only read, returning null when nothing was stored
 * under that key. Four timestamps in seconds are shown as formatted strings, with zero meaning not
 * yet set. One lazily created instance comes from getInstance, and reset empties it.
 */
package com.cisco.pdm.threatstats;

import com.cisco.pdm.botnet.view.ChartRow;
import com.cisco.pdm.botnet.view.DataPoint;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.support.DeviceContext;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;

/**
 * Convenience base class for all the threat statistics.
 */
public class ThreatStatistics implements ThreatDetectionConstants
{
	protected ThreatStatistics()
	{
		super();
		statsByKey = new HashMap<String,StatBucket>();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; reset clears
	 * its data without replacing it.
	 */
	public static ThreatStatistics getInstance()
	{
		if (instance == null)
		{
			instance = new ThreatStatistics();
		}
		return instance;
	}

	/**
	 * Removes every bucket and zeroes the four times, so the time strings become empty and both
	 * status methods return "Please wait..." until new times arrive; name, description and footer
	 * are kept.
	 */
	public void reset()
	{
		statsByKey.clear();
		startTime = 0;
		receiveTime = 0;
		hitTime = 0;
		sendTime = 0;
	}

	public void setStartTime( long t )
	{
		// t is in seconds; the offset from Poller.currentBase() is added here, so every stored
		// time already includes it, and the other three setters do the same.
		startTime = t + Poller.currentBase().getOffsetSeconds();
	}

	public void setReceiveTime( long t )
	{
		receiveTime = t + Poller.currentBase().getOffsetSeconds();

	}

	public void setHitTime( long t )
	{
		hitTime = t + Poller.currentBase().getOffsetSeconds();
	}

	public void setSendTime( long t )
	{
		sendTime = t + Poller.currentBase().getOffsetSeconds();
	}

	public Date getStartDate()
	{
		// Times are kept in seconds but Date takes milliseconds, hence the × 1000; an unset time
		// of 0 gives the epoch.
		return new Date( startTime * 1000 );
	}

	public Date getReceiveDate()
	{
		return new Date( receiveTime * 1000 );
	}

	public Date getHitDate()
	{
		return new Date( hitTime * 1000 );
	}

	public Date getSendDate()
	{
		return new Date( sendTime * 1000 );
	}

	public String getHitTimeString()
	{
		// Zero marks an unset time and yields an empty string rather than a formatted epoch.
		if ( hitTime == 0 )
		{
			return "";
		}
		return timeFormat.format( getHitDate() );
	}

	public String getStartTimeString()
	{
		if (startTime == 0)
		{
			return "";
		}
		// Formats through a copy of the shared static timeFormat, so only the start time is shown
		// in UTC.
		SimpleTimeZone duh = new SimpleTimeZone(0,"UTC");
		DateFormat utcFormat = (DateFormat) timeFormat.clone();
		utcFormat.setTimeZone(duh);
		return utcFormat.format( getStartDate() );
	}

	public String getReceiveTimeString()
	{
		if (receiveTime == 0)
			return "";
		return timeFormat.format( getReceiveDate() );
	}

	public String getSendTimeString()
	{
		if (sendTime == 0)
			return "";
		return timeFormat.format( getSendDate() );
	}

	public String getReceiveStatus()
	{
		// Once a receive time is set, the text switches to the no-data message; before that
		// callers get "Please wait...". getSendStatus applies the same rule to sendTime.
		return (receiveTime != 0 ) ? NO_DATA_MESSAGE : "Please wait...";
	}

	public String getSendStatus()
	{
		return (sendTime == 0) ? "Please wait..." : NO_DATA_MESSAGE;
	}

	/**
	 * Clears the send bucket for the given key and interval, creating it if absent.
	 */
	public void clearSendStat( String key, int interval ) {
		// getOrCreateSendStat returns null for a malformed key, hence the check; a well-formed key
		// creates an empty bucket if none existed, so clearing also registers it.
		StatBucket b = getOrCreateSendStat( key, interval );
		if ( b != null )
			b.clear();
	}

	public void clearReceiveStat( String key, int interval ) {
		StatBucket b = getOrCreateServiceStat( key, interval );
		if ( b != null )
			b.clear();
	}

	public void clearRuleStat( String key, int interval ) {
		StatBucket b = getOrCreateRuleStat( key, interval );
		if ( b != null )
			b.clear();
	}

	public void clearBasicStat( String key, int interval ) {
		StatBucket b = getOrCreateStat( key, interval );
		if ( b != null )
			b.clear();
	}

	/**
	 * Clears all the entries for any of the user lists.
	 */
	public void clearUserStats() {
		// Matches the keys built by getOrCreateUserStat, which all start with "TYPE_USER-". The
		// buckets are emptied but stay in the map, so a later findStat returns an empty list
		// rather than null.
		for ( Iterator it = statsByKey.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) it.next();
			if ( ((String) entry.getKey() ).startsWith( USER_TYPE_PREFIX ))
			{
				StatBucket bucket =  (StatBucket) entry.getValue();
				bucket.clear();
			}
		}
	}

	private StatBucket getOrCreateSendStat(String key, int interval)
	{
		StatBucket output = null;
		// The key has the form "<send|receive>-<packet|byte>" and is split at the first dash; for
		// example "send-packet" with interval 3600 maps to "TYPE_SOURCE_HOST-packet-3600".
		final int dashIdx = key.indexOf( "-" );
		if ( dashIdx != -1 )
		{
			final String uiType = key.substring( 0, dashIdx );
			final String virtType = key.substring( dashIdx + 1, key.length() );
			final String type;
			if ( uiType.equalsIgnoreCase( "send" ) )
			{
				type = TYPE_SOURCE_HOST;
			}
			else if ( uiType.equalsIgnoreCase( "receive" ) )
			{
				type = TYPE_DEST_HOST;
			}
			else
			{
				// An unknown prefix is logged and dropped, while a key with no dash, or with a
				// suffix other than packet or byte, returns null without a log.
				DeviceContext.logInfo( "invalid type type " + key + ". ignoring the data" );
				return null;
			}
			// The match ignores case, but the suffix goes into the key as written, so
			// "send-Packet" and "send-packet" make two separate buckets.
			if ( virtType.equalsIgnoreCase( "packet" ) || virtType.equalsIgnoreCase( "byte" ) )
			{
			    final String bucketKey = buildKey( type, virtType, interval );
				output = statsByKey.get( bucketKey );
				if ( output == null )
				{
					// Two-argument constructor: initial capacity 10, depth set to the interval,
					// label set to the count type.
					output = new StatBucket( interval, virtType );
					statsByKey.put( bucketKey, output );
				}
			}
		}

		return output;
	}

	public void addSendEntry( String key, HostEntry entry)
	{
		// The entry's own rate interval picks the bucket, so entries with different intervals land
		// in different buckets.
		StatBucket bucket = getOrCreateSendStat( key, entry.getRateInterval() );
		if ( bucket != null )
		{
			bucket.add( entry );
		}
	}

	private StatBucket getOrCreateServiceStat(String key, int interval)
	{
		StatBucket output = null;
		final int dashIdx = key.indexOf( "-" );
		if ( dashIdx != -1 )
		{
			final String uiType = key.substring( 0, dashIdx );
			final String type;
			final String virtType = "";
			if ( uiType.equalsIgnoreCase( "send" ) )
			{
		    	type = TYPE_SERVICE_SENT;
		    }
		    else if ( uiType.equalsIgnoreCase( "receive" ) )
		    {
		    	type = TYPE_SERVICE_RECV;
		    } else {
				DeviceContext.logInfo( "invalid type type " + key + ". ignoring the data" );
				return null;
		    }

			// Same key format as send stats, but mapped to the service types, with the suffix
			// lowercased: "receive-Byte" at 600 becomes "TYPE_SERVICE_RECV-byte-600".
			final String countType = key.substring( dashIdx + 1, key.length() );
			if ( countType.equalsIgnoreCase( "packet" ) || countType.equalsIgnoreCase( "byte" ) )
			{
			    final String bucketKey = buildKey( type, countType.toLowerCase(), interval );
				output = statsByKey.get( bucketKey );
				if ( output == null )
				{
					output = new StatBucket( interval, countType.toLowerCase() );
					statsByKey.put( bucketKey, output );
				}
			}
		}

		return output;

	}

	public void addServiceEntry(String key, ServiceStat entry)
	{
		StatBucket bucket = getOrCreateServiceStat( key, entry.getRateInterval() );
		if ( bucket != null )
		{
			bucket.add( entry );
		}
	}

	private StatBucket getOrCreateRuleStat(String key, int interval)
	{
    	StatBucket output = null;
    	final String type;
    	final String countType;
    	type = TYPE_RULE;

    	// The bucket depends only on the interval and this lookup result, so every rule entry with
    	// the same rate interval shares one bucket whatever key is passed; the result is never
    	// null.
    	countType = INTERVAL_LOOKUP.lookup( "Packet Hits" );

	    final String bucketKey = buildKey( type, countType, interval );
		output = statsByKey.get( bucketKey );
		if ( output == null )
		{
			output = new StatBucket( interval, countType );
			statsByKey.put( bucketKey, output );
		}

		return output;

	}

	private StatBucket getOrCreateStat( String key, int interval )
	{
		StatBucket output = null;
		// A null count type concatenates as "null", so TYPE_TCP_INTERCEPT with interval -1 gives
		// "TYPE_TCP_INTERCEPT-null--1", the value of TYPE_TCP_INTERCEPT_NULL_KEY.
		final String bucketKey = buildKey( key, null, interval );
		output = statsByKey.get( bucketKey );
		if ( output == null )
		{
			output = new StatBucket( interval, null );
			statsByKey.put( bucketKey, output );
		}

		return output;
	}

	public void addRuleEntry(String key, AclStat entry)
	{
		StatBucket bucket = getOrCreateRuleStat( key, entry.getRateInterval() );
		if ( bucket != null )
		{
			bucket.add( entry );
		}
	}

	public void addPlainEntry( String key, StatRecord rec )
	{
		// Plain records carry no interval, so -1 is used; repeated calls with one key append to
		// one list.
		StatBucket bucket = getOrCreateStat( key, -1 );
		if ( bucket != null )
		{
			bucket.add( rec );
		}
	}

	public void replaceEntry( String key, StatRecord rec )
	{
		StatBucket bucket = getOrCreateStat( key, -1 );
		if ( bucket != null )
		{
			// Clearing first leaves rec as the only record under the key.
			bucket.clear();
			bucket.add( rec );
		}
	}

	private StatBucket getOrCreateUserStat(String key, int interval)
	{
	    StatBucket output = null;
	    final String type;
		final String countType;
	    // The key is compared exactly and case-sensitively against the three user tags, and the
	    // key itself becomes the count type: "send-attack" at 1200 gives
	    // "TYPE_USER-send-attack-1200".
	    if ( key.equals( RECEIVE_PACKET_TAG ) )
	    {
	    	type = TYPE_USER;
	        countType = RECEIVE_PACKET_TAG;
	    }
	    else if ( key.equals( SEND_PACKET_TAG ) )
	    {
	    	type = TYPE_USER;
	    	countType = SEND_PACKET_TAG;
	    }
	    else if ( key.equals( SEND_ATTACK_TAG ) )
	    {
	    	type = TYPE_USER;
	    	countType = SEND_ATTACK_TAG;
	    }
	    else
	    {
	    	DeviceContext.logInfo( "invalid type " + key + ". ignoring the data" );
	    	return null;
	    }
	    final String bucketKey = buildKey( type, countType, interval );
		output = statsByKey.get( bucketKey );
		if ( output == null )
		{
			output = new StatBucket( interval, countType );
			statsByKey.put( bucketKey, output );
		}

		return output;
	}

	public void addUserEntry(String key, UserStatEntry entry)
	{
		StatBucket bucket = getOrCreateUserStat( key, entry.getRateInterval() );
		if ( bucket != null )
		{
			bucket.add( entry );
		}
	}

	public void addBasicThreat( BasicThreatEntry entry)
	{
    	final String type;
    	final String countType;
    	type = TYPE_BASIC_THREAT;
    	// Same lookup as for rule buckets, so the basic-threat key is "TYPE_BASIC_THREAT-" plus
    	// the lookup result and the entry's interval; this bucket is never null.
    	countType = INTERVAL_LOOKUP.lookup( "Packet Hits" );
	    final String bucketKey = buildKey( type, countType, entry.getRateInterval() );
		StatBucket bucket = statsByKey.get( bucketKey );
		if ( bucket == null )
		{
			bucket = new StatBucket( entry.getRateInterval(), countType );
			statsByKey.put( bucketKey, bucket );
		}
		bucket.add( entry );
	}

	public void clearBasicThreat() {
		StatBucket b = getBasicThreatStat();
		if ( b != null )
			b.clear();
	}

	/**
	 * Returns the per-minute rate of the first entry whose name matches, or 0 when the bucket is
	 * missing or no name matches.
	 */
	public long getBasicThreatCount( String threatName ) {
		StatBucket b = getBasicThreatStat();
		if ( b == null )
			return 0;
		for ( final Iterator it = b.iterator(); it.hasNext(); )
		{
			final BasicThreatEntry entry = (BasicThreatEntry) it.next();
			if ( entry.getThreatName().equals( threatName ) )
				return entry.getPerMinuteRate();
		}
		return 0;
	}

	public StatBucket getBasicThreatStat() {
		// Finds what addBasicThreat stored only for entries with interval 600 whose lookup result
		// was "packet"; entries with other intervals are not seen here.
		return findStat( TYPE_BASIC_THREAT, "packet", "600" );
	}

	public StatBucket getRuleStat()
	{
		StatBucket output = null;
		// Reads the rule bucket for interval 3600 only, under count type "packet", without
		// creating it.
		output = findStat( TYPE_RULE, "packet", "3600" );
		return output;
	}

	/**
	 * Shows a debugging message of all send service stats in the bucket.
	 */
	public void dumpServiceStats( final String prefix ) {
		// Output looks like ">>> pre= cnt# 2, http, dns"; when the bucket is absent only ">>>
		// pre=" is printed.
		StatBucket bucket = findStat( TYPE_SERVICE_SENT, "packet", "3600" );
		String internal = "";
		if ( bucket != null )
		{
			for ( Iterator iter = bucket.iterator(); iter.hasNext(); )
			{
				ServiceStat entry = (ServiceStat) iter.next();
				internal += ", " + entry.getServiceName();
			}
			internal = " cnt# " + bucket.size() + internal;
		}
		System.out.println( ">>> " + prefix + "=" + internal );
	}

	public StatBucket findStat( String type, String countType, String interval )
	{
		StatBucket output = null;
		// Never creates a bucket; the interval string must parse as an int, or Integer.parseInt
		// throws NumberFormatException.
		final String bucketKey = buildKey( type, countType, Integer.parseInt( interval ) );
		output = statsByKey.get( bucketKey );
		return output;
	}

	private String buildKey( String type, String countType, int interval )
	{
		return type + "-" + countType + "-" + interval;
	}

	public StatBucket getOrCreateTop200( String key ) {
		StatBucket output = null;
		// Uses the caller's key as is, not buildKey. StatBucket(200) gives an initial capacity of
		// 200 with depth 0, and the list still grows past 200 entries.
		output = statsByKey.get(key);
		if ( output == null ) {
			output = new StatBucket( 200 );
			statsByKey.put(key, output );
		}
		return output;
	}

	public void addTop200( String key, DataPoint dp )
	{
		StatBucket output = getOrCreateTop200( key );
		output.add(dp);
	}

	public void clearKey( String key) {
		StatBucket bucket = statsByKey.get( key );
		if ( bucket != null ) {
			bucket.clear();
		}
	}

	public StatBucket getOrCreateTop10( String key ) {
		StatBucket output = null;
		// Same as getOrCreateTop200, but with an initial capacity of 10; nothing stops the list
		// from growing beyond that.
		output = statsByKey.get(key);
		if ( output == null ) {
			output = new StatBucket( 10 );
			statsByKey.put(key, output );
		}
		return output;
	}

	public void addTop10( String key, ChartRow dp )
	{
		StatBucket output = getOrCreateTop10( key );
		output.add(dp);
	}

	public void clearList(String key) {
		// Same effect as clearKey, reached through the List interface.
		List l = (List) statsByKey.get(key);
		if ( l != null ) {
			l.clear();
		}
	}
	

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public String getFooter() {
		return this.footer;
	}

	public void setFooter( String footer ) {
		this.footer = footer;
	}

    /**
     * Maps each bucket key to its list; final, so reset must clear it rather than replace it.
     */
    protected final Map<String,StatBucket> statsByKey;

    private String name = "";

    private String description = "";

    private String footer = "";

    private static ThreatStatistics instance;

    /**
     * Public, static and mutable; getStartTimeString formats a UTC copy of it.
     */
    public static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

    private long startTime;

    protected long receiveTime;

    protected long hitTime;

    private long sendTime;

    private static final String NO_DATA_MESSAGE = "No data available to display";
    /**
     * Prefix shared by every user bucket key, as built by buildKey with TYPE_USER.
     */
    private static final String USER_TYPE_PREFIX = TYPE_USER +"-";
}
