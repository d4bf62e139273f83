/*
 * Keeps an ordered list of Metric series for one chart, together with a selected range index, a
 * step/flags value and a time-zone source. The first constructor call builds static date formats
 * that all Graph instances share. getTimestamps and getLastTimestamp read the first series'
 * samples and shift them by timeZone.getMax() seconds before use. loadData either resets empty
 * real-time series or, for history ranges, runs each series' CLI command and feeds the reply to
 * Metric.loadFrom. Range values are mapped to positions in rangeNames and the format arrays
 * through the nested AccessList.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.PDMApplet;
import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CommandException;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.SimpleTimeZone;
import java.util.Vector;

public class Graph {
    private String name;
    private String description;
    /**
     * Holds Metric objects; many methods cast each element to Metric, so anything passed to
     * insertSeries must be one.
     */
    private Vector series;
    private Vector extraSeries;
    private int rangeIndex;
    /**
     * Starts as the flags passed to the four-argument constructor; setStep overwrites it.
     */
    private long step;
    /**
     * describe() supplies the zone text for labels, and getMax() is an offset in seconds added to
     * every displayed timestamp.
     */
    private ValueType timeZone;
    /**
     * Indexed by AccessList position, not by range value; rangeIndexOf maps a matched position
     * back to its range value.
     */
    private String[] rangeNames = {
            "Real-time, data every 10 sec", 
            "Last 10 minutes, data every 10 sec",
            "Last 60 minutes, data every 1 min",
            "Last 12 hours, data every 12 min",
            "Last 5 days, data every 2 hours"
        };


    /**
     * Indexed by AccessList.formatIndex(range); the first Graph constructed fills this array and
     * later instances reuse it.
     */
    private static SimpleDateFormat[] timeFormats;
    private static SimpleDateFormat[] timeZoneFormats;
    
     

	public static final int RANGE_REALTIME = 0;
    public static final int RANGE_TEN_MINUTES = 1;
    public static final int RANGE_HOUR = 1;
    public static final int RANGE_HALF_DAY = 2;
    public static final int RANGE_FIVE_DAYS = 4;
    
    /**
     * Bit values for the flags argument; the two-argument constructor passes 1, which is
     * FLAG_CHAR.
     */
    public static final long FLAG_CHAR = 1;
    public static final long FLAG_BYTE = 2;
    public static final long FLAG_GOTO = 4;
    public static final long FLAG_DO = 8;

    public Graph(String name, String description)
    {
        // Defaults flags to 1 and leaves the time zone null, so Poller supplies it.
        this(name, description, 1, null);
    }

    public Graph(String name, String description, long flags, ValueType timeZone)
    {
    	this.name = name;
        this.description = description;
        step = flags;
        series = new Vector();
        extraSeries = new Vector();
        rangeIndex = RANGE_TEN_MINUTES;

        // The static formats are built only once, on the first construction; later constructors
        // skip this block.
        if (timeFormats == null)
        {
        	DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
            String datePart;
            try
            {
                String fullPart = ((SimpleDateFormat) dateFormatter).toPattern();
                // Cuts the year and the separator before it from the locale's short pattern:
                // "M/d/yy" has 'y' at 4, so ndx is 3 and datePart is "M/d"; "yy/MM/dd" gives ndx
                // -1, so the whole pattern is kept.
                int ndx = fullPart.indexOf('y') - 1;
                if (ndx >= 1)
                    datePart = fullPart.substring(0, ndx);
                else
                    datePart = fullPart;
            }
            catch (Exception e)
            {
                // Used when the locale formatter is not a SimpleDateFormat and the cast throws.
                datePart = "M/d";
            }
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat dayFormat = new SimpleDateFormat(datePart + " HH:mm");
            SimpleDateFormat altFormat = new SimpleDateFormat(datePart + " HH:mm:ss");
            // Set time zone of all date formatters to UTC
            SimpleTimeZone utc = new SimpleTimeZone(0, "UTC");
            hourFormat.setTimeZone(utc);
            altFormat.setTimeZone(utc);
            dayFormat.setTimeZone(utc);
            
            
            
            // Positions 0–2 show time of day only; positions 3 and 4, the 12-minute and 2-hour
            // ranges, add the date.
            timeFormats = 
            	new SimpleDateFormat [] {hourFormat, hourFormat, hourFormat, dayFormat, dayFormat};
            timeZoneFormats =
            	new SimpleDateFormat [] {altFormat, altFormat, altFormat, altFormat, altFormat};
        }
        // Fall back to the shared time zone source when none is given
        if (timeZone == null)
        	this.timeZone = Poller.peekInstance();
        else this.timeZone = timeZone;
        
	}
	
	/**
	 * Hands the changed object to removeSample on every series.
	 */
	public void notifyAdded(Object changed)
	{
		Object current;
		for (Enumeration e = series.elements(); e.hasMoreElements();)
		{
			current = e.nextElement();
            ((Metric) current).removeSample(changed);
		}
	}
	
	/**
	 * Hands the changed object to addSample on every series.
	 */
	public void notifyRemoved(Object changed)
	{
		Object current;
		for (Enumeration e = series.elements(); e.hasMoreElements();)
		{
			current = e.nextElement();
            ((Metric) current).addSample(changed);
		}
	}

	public synchronized void setRangeIndex(int index)
	{
		rangeIndex = index;
	}
	
	public synchronized int getRangeIndex()
	{
		return rangeIndex;
	}
	
	/**
	 * RANGE_TEN_MINUTES and RANGE_HOUR are both 1, so either setting makes this true.
	 */
	public synchronized boolean isRealTime()
	{
		return rangeIndex == RANGE_TEN_MINUTES;
	}

	public void setStep(long newStep)
	{
		step = newStep;
	}

    public long getStep()
	{
		return step;
	}

    public String getName()
    {
        return name;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Gives 1 for range 0 and 0 for every other range.
     */
    public int rangeToFormat(int range)
    {
        if (range == RANGE_REALTIME)           return RANGE_TEN_MINUTES;
        else                                   return RANGE_REALTIME;
    }
	
	public String [] getRangeNames()
	{
		return rangeNames;
	}

    /**
     * Unknown range values fall back to position 0: getRangeName(4) is the five-day name, while
     * getRangeName(7) is the real-time name.
     */
    public String getRangeName(int index)
    {
        return rangeNames[AccessList.formatIndex(index)];
    }

    /**
     * Needs an exact, case-sensitive match and returns the range value rather than the position,
     * or -1 when no name matches.
     */
    public int rangeIndexOf(String name)
    {
        for (int i = 0; i < rangeNames.length; i++)
            if (rangeNames[i].equals(name)) return (AccessList.rangeValues[i]);
        return -1;
    }

    public synchronized void insertSeries(Object series, int index) 
    {
        this.series.insertElementAt(series, index); 
    }
	
	public synchronized Object findSeries(Object metric) 
    {
		int ndx = this.series.indexOf(metric);
		if (ndx >= 0)
			return this.series.elementAt(ndx); 
		return null;

    }
    
    public synchronized boolean containsSource(IdsRecordSource dataSource)
    {
	    Metric current = null;
    	if (dataSource == null)
    	{
    		return false;
    	}
        for (Enumeration e = series.elements(); e.hasMoreElements();)
        {
            current = (Metric) e.nextElement();
            // Owners are compared by identity, not by equals.
            if (dataSource == current.getOwner())
                return true;
        }
        return false;
    }

    public synchronized boolean removeSource(IdsRecordSource dataSource)
    {
	    Metric current = null;
    	if (dataSource == null)
    	{
    		return false;
    	}
        for (Enumeration e = series.elements(); e.hasMoreElements();)
        {
            current = (Metric) e.nextElement();
            if (dataSource == current.getOwner())
            {
                // Returning right after the removal keeps the enumeration from going on over the
                // changed Vector; only the first series with this owner is removed.
                removeSeries(current);
                return true;
            }
        }
        return false;
    }

    public synchronized int indexOfSeries(Object metric)
    {
        return series.indexOf(metric);
    }

    public synchronized Metric getSeries(int index)
    {
        return (Metric)series.elementAt(index);
    }
    
    public synchronized void clearSeries() 
    { 
        series.removeAllElements(); 
    }

    public synchronized void removeSeriesAt(int index)
    {
        series.removeElementAt(index);
    }
    
    public synchronized boolean removeSeries(Object metric)
    {
        return series.removeElement(metric); 
    }
    
    public void addSeries(Metric metric) 
    { 
        series.addElement(metric); 
    }

    /**
     * Returns the live Vector, so changes made through it change this graph's series.
     */
    public Vector getSeriesList() 
    { 
        return series; 
    }

    public int getSeriesCount() { return series.size(); }
    
    public String getTimeLabel()
    {
        return FirewallUtils.getPlatformName() + " Time (" + timeZone.describe() + ")";
    }

    /**
     * Takes the sample dates from the first series, so at least one series must exist or
     * elementAt(0) throws.
     */
    public Vector getTimestamps(int range, boolean setTimeZone)
    {
    	
        SimpleDateFormat format;
        if (setTimeZone)
        {
            // Picks the seconds-precision format and gives its zone the ID from describe(); the
            // format is static, so other graphs see that ID too.
            format = timeZoneFormats[AccessList.formatIndex(range)];
            format.getTimeZone().setID(timeZone.describe());
        }
        else
            format = timeFormats[AccessList.formatIndex(range)];

        Vector data = ((Metric) series.elementAt(0)).getSamples(range);
        int size = data.size();
        Vector labels = new Vector(size);
        Date date;
        long time;
        for (int i = 0; i < size; i++)
        {
            date = (Date) data.elementAt(i);
            time = date.getTime();
            date.setTime(time + timeZone.getMax() * 1000L); // shifted temporarily for formatting
    		labels.addElement(format.format(date));
    		// The Date objects belong to the series' sample Vector, so each one is restored right
    		// after formatting; with getMax() of 3600 a date is moved forward by 3,600,000 ms only
    		// while format runs.
    		date.setTime(time);
        }
        return labels;
    }

    public Vector getTimestamps(int range) { return getTimestamps(range, false); }
    
    /**
     * Returns seconds, or -1 when the first series has no samples; a last sample at 1,000,000 ms
     * with getMax() of 3600 gives 1000 + 3600 = 4600.
     */
    public long getLastTimestamp(int range)
    {
        Date last;
        long result = -1;
        Vector samples = ((Metric)series.elementAt(0)).getSamples(range);
        if (samples.size() > 0)
        {
            last = (Date)samples.lastElement();
            result = last.getTime() / 1000 + timeZone.getMax();
        }
        return result;
    }	
    
    public void loadData(int range)
	{
		BufferedReader in = null;
		
		// Real-time data issues no command; only series that have no samples for this range are
		// reset.
		if (range == RANGE_REALTIME)
		{
			for (Enumeration e = series.elements(); e.hasMoreElements();)
			{
				Metric obj = (Metric) e.nextElement();
				if (obj.getSampleCount(range) == 0)
					obj.resetSamples(range);
			}
			setRangeIndex(RANGE_TEN_MINUTES);
		}
		else
		{
			for (Enumeration e = series.elements(); e.hasMoreElements();)
			{
				Metric obj = (Metric) e.nextElement();
				// Series for which isEnabled(range) is true are skipped and keep their current
				// data.
				if (obj.isEnabled(range))
					continue;
				try
				{
					in = (new CliConnection(obj.getLabel(range))).execute();
					obj.loadFrom(in);
				}
				catch (CommandException ce)
				{
					PDMApplet.showMessage(null, ce);
				}
			    catch (IOException ioe)
				{
					// An empty response is not reported.
					if (ioe.getMessage() == null || ioe.getMessage().indexOf("document contained no data") == -1)
					{
                        System.err.println("GraphData: view = " + range + ", IOException " + ioe);
					}
				}
			    finally
			    {
			    	// Nulling in after closing stops the next series' finally block from closing
			    	// the same reader again when its execute call throws.
			    	if (in != null)
			    	{
			    		try
			    		{
			    			in.close();
			    			in = null;
			    		}
			    		catch (Exception ex)
			    		{
			    			ex.printStackTrace();
			    		}
			    	}
			    }
				// Runs even when the command or the parse failed.
				obj.clearSeries(range);
				// Both branches leave the graph at RANGE_TEN_MINUTES, whatever range was loaded.
				setRangeIndex(RANGE_TEN_MINUTES);
			}
		}
	}

	public int getMaxValue(int range)
	{
		int maxValue;
		// Checks the graph's current rangeIndex, not the range argument, so the five-day setting
		// gives 0 for any range.
		if (rangeIndex == RANGE_FIVE_DAYS)
		{
			maxValue = 0;
		}
		else
		{
			Metric current;
			int size;
			maxValue = 0;
			// Finds the longest series: sample counts 3, 7 and 5 give 7; no series gives 0.
			for (java.util.Enumeration e = series.elements(); e.hasMoreElements(); )
			{
				current = (Metric) e.nextElement();
				size = current.getSampleCount(range);
				if (maxValue < size)
					maxValue = size;
			}
		}
		return maxValue;
	}

	public ValueType getTimeZoneInfo()
	{
		return timeZone;
	}

    /**
     * getRangeName reads positions 0–4 and rangeIndexOf reads rangeValues at the matched position,
     * so a replacement needs five names in the same order.
     */
    public void setRangeNames(String[] newNames)
    {
        rangeNames = newNames;
    }

    /**
     * The ranges a graph offers, in the order of rangeNames: each range value is the
     * TimeIntervals index of its sampling interval (0 = real-time default, 1 = 10 sec,
     * 2 = 1 min, 3 = 12 min, 4 = 2 hours).
     */
    static class AccessList
    {
        /**
         * Each value equals its position, so formatIndex returns its argument for 0–4.
         */
        static final int[] rangeValues = {0, 1, 2, 3, 4};

        /** Position of a range value in rangeValues (and so in rangeNames and the formats), 0 if none. */
        static int formatIndex(int range)
        {
            for (int i = 0; i < rangeValues.length; i++)
                if (rangeValues[i] == range) return i;
            return 0;
        }
    }
}
