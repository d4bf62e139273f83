/*
 * Keeps time-series histories for a fixed set of named counters, using four parallel arrays
 * indexed alike: full names, short names, the latest counter values and one TimeIntervals per
 * counter. A subclass sizes the arrays with initialize, fills counters while parsing its own
 * update format, then calls flushCounters to append them at level 0. parseCounters, addSample and
 * readFrom add samples at other levels or load stored history. A counter's TimeIntervals exists
 * only while listeners are registered for it, and samples for counters without one are dropped.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallContextPaths;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class SampleHistoryBase
    extends IdsItem
    implements IdsRecordSource
{
    /**
     * One slot per counter, created by unbindFrom on the first registration and cleared by
     * addListener when the last listener leaves; null means nothing records that counter.
     */
    private TimeIntervals[] observers;
    protected long[] counters;
    protected String[] names;
    protected String[] shortNames;

    public String description;

    private static String[] EMPTY = new String[0];
    public static String clientPath = "asdmclient";

    /**
     * Static, so the value set by the most recent construction applies to every instance.
     */
    protected static boolean isOnline = true;

    public SampleHistoryBase()
    {
        this("", 0, EMPTY, EMPTY);
    }

    public SampleHistoryBase(String label)
    {
        this(label, 0, EMPTY, EMPTY);
    }

    /**
     * Replaces the arrays outright, so any observers registered before a second call are dropped.
     * names and shortNames are kept by reference and must have at least count entries in matching
     * order.
     */
    public void initialize(int count,
                           String[] names,
                           String[] shortNames
                          )
    {
        this.observers = new TimeIntervals[count];
        this.counters = new long[count];
        this.names = names;
        this.shortNames = shortNames;
    }

    public SampleHistoryBase(String label,
                             int count,
                             String[] names,
                             String[] shortNames)
    {
        // With no device, or with fixupEnabled set, isOnline comes from FirewallConfig, and an
        // exception there is printed and leaves the previous value; otherwise the device supplies
        // it.
        if(AppContext.getDevice() == null ||
            AppContext.getDevice().fixupEnabled)
            {
                try
                    {
                        SampleHistoryBase.isOnline = FirewallConfig.isDetectedPix();
                    }
                catch(Exception e)
                    {
                        e.printStackTrace();
                    }
            }
        else
            SampleHistoryBase.isOnline = AppContext.getDevice().isPixPlatform();


        this.description = label;
        initialize(count, names, shortNames);
    }

    public abstract Vector getGraphs();
    public abstract void parseUpdate(String data);

    public String getLabel()
    {
        return this.description;
    }

    public int getCount()
    {
        return names.length;
    }

    public String[] getGroupNames()
    {
        return names;
    }

    public String getGroupName(int index)
    {
        return names[index];
    }

    public int getIndex(String label)
    {
        // TOD: Optimize me asap
        return 10;
    }

    public boolean isSupported(String label)
    {
        // TOD: Optimize me asap
        return true;
    }

    /**
     * Delegates to unbindFrom, which is the method that registers the listener.
     */
    public void bindTo(Object listener, String measure)
    {
        unbindFrom(listener, measure);
    }

    /**
     * Creates the measure's TimeIntervals on first use and adds the listener. An unknown measure
     * gives index -1, and the array access then throws ArrayIndexOutOfBoundsException.
     */
    public synchronized void unbindFrom(Object listener, String measure)
    {
        int index = indexOfName(measure);

        if (this.observers[index] == null)
            this.observers[index] = new TimeIntervals();
        this.observers[index].addListener(listener);
    }

    /**
     * Removes the listener and drops the slot once the listener count reaches zero, after which
     * flushCounters and the parsers skip that counter; an unknown or already unobserved measure
     * returns at once.
     */
    public synchronized void addListener(Object listener, String measure)
    {
        int index = indexOfName(measure);
        if (index < 0 || this.observers[index] == null) return;

        this.observers[index].removeListener(listener);
        if (this.observers[index].getListenerCount() == 0) {
            this.observers[index] = null;
        }
    }

    /**
     * Linear scan that returns the first exact, case-sensitive match, or -1 if there is none.
     */
    protected int indexOfShortName(String shortName)
    {
        // TOD: optimize me
        for (int i = 0; i < this.shortNames.length; i++) {
            if (this.shortNames[i].equals(shortName)) return i;
        }
        return -1;
    }

    protected int indexOfName(String measure)
    {
        // TOD: optimize me

        for (int i = 0; i < this.names.length; i++)
        {
            if (this.names[i].equals(measure)) return i;
        }
        return -1;
    }

    /**
     * loadValues returns dates and loadSeries returns values from the same level of the same
     * TimeIntervals, so the two vectors describe one series. An unknown name returns null; a known
     * but unbound name throws NullPointerException because its slot is null.
     */
    public Vector loadValues(String series, int interval)
    {
        int index = indexOfName(series);

        if (index >= 0) {
            return observers[index].getIntervalFor(interval).getDates();
       }
        return null;
    }

    public Vector loadSeries(String series, int interval)
    {
        int index = indexOfName(series);

        if (index >= 0) {
            return observers[index].getIntervalFor(interval).getValues();
        }

        return null;
    }

    /**
     * Only level 0 is seeded, and only while AppState.running is set and the measure is bound: its
     * first sample becomes the current counter value at AppState.startTime.
     */
    public void setValue(String measure, int interval)
    {
       if(interval!=0)
           return;

        int index = indexOfName(measure);
        if (index >= 0 && this.observers[index] != null
            && AppState.running)
        {
            observers[index].getIntervalFor(interval).setFirst(AppState.startTime, counters[index]);
        }
    }

    /**
     * Returns null for an unknown measure; a known one must be bound, because observers[index] is
     * used directly. isEnabledFor and setEnabledFor follow the same rule.
     */
    public Vector getDataPoints(String measure)
    {
        int index = indexOfName(measure);

        if (index == -1)
        {
            return null; //Not Supported
        }

        return observers[index].getEnabledIntervals();
    }

    public boolean isEnabledFor(String measure,int interval)
    {
        int index = indexOfName(measure);

        if (index == -1)
        {
            return false;
        }

        return observers[index].getIntervalFor(interval).isAllowPopulate();
    }

    public void setEnabledFor(String measure,int interval)
    {
        int index = indexOfName(measure);

        if (index >= 0)
        {
            observers[index].getIntervalFor(interval).enablePopulate();
        }
    }

    /**
     * Reads the sample history from a reader.
     * @param out reader from which to read the data
     * @return true only if successful
     * @throws IOException if the data cannot be read.
     */
    public boolean readFrom(BufferedReader out) throws IOException
    {
        String line = null;

        // Example line: "MH|IPC|0|a|5|b|100|c|90|d|10|e|3|7|8|9" gives level 0, first 90 and a
        // sample count of 3, so the IPC series at level 0 starts at time 90 with 7 and then gets 8
        // and 9; the tokens in odd positions after the level are skipped unread. A count of 0
        // clears the series and re-enables population instead. Blank lines, non-MH lines and
        // unknown or unbound counters are skipped; a level with no series stops reading and
        // returns false.
        while ( (line = out.readLine()) != null)
        {
            if (line.equals("")) continue;

            StringTokenizer tokens = new StringTokenizer(line, "|");
            String prefix = tokens.nextToken();
            if (!prefix.equals("MH")) continue;

            String shortName = tokens.nextToken();
            int index = indexOfShortName(shortName);
            if (index < 0 || observers[index] == null) continue;

            int level = Integer.parseInt(tokens.nextToken());
            tokens.nextToken();
            int sampleM = Integer.parseInt(tokens.nextToken());
            tokens.nextToken();
            long last = Long.parseLong(tokens.nextToken());
            tokens.nextToken();
            long first = Long.parseLong(tokens.nextToken());
            tokens.nextToken();
            long step = Long.parseLong(tokens.nextToken());
            tokens.nextToken();
            long sampleC = Long.parseLong(tokens.nextToken());

            SampleSeries values = observers[index].getIntervalFor(level);
            if (values == null) return false;
            if (sampleC > 0)
            {
                values.setFirst(first, Long.parseLong(tokens.nextToken()));
                for (int offset = 1; offset < sampleC; offset ++)
                {
                    values.add(Long.parseLong(tokens.nextToken()));
                }
            }
            else
            {
                values.clear();
                values.enablePopulate();
            }
        }

        return true;
    }

    /**
     * Needs AppContext.getDevice() to be set. Subclasses append a feature name to the returned
     * path, whose spaces are written as %20.
     */
    protected String buildHistoryUrl()
    {
        FirewallContextPaths fwContext = AppContext.getDevice().getCommandLock();
        return fwContext.getExecPath() + "show%20" +
                 "asdm" +  "%20history%20view%20all%20feature%20";
    }

    /**
     * Appends each bound counter's current value at level 0, with AppState.startTime as the time,
     * so the counters must be filled before this runs.
     */
    protected void flushCounters()
    {
        int length = observers.length;
        for (int i=0; i < length;i++)
            {
                // Add it to level 0
                if (observers[i] != null)
                    observers[i].getIntervalFor(0).add(AppState.startTime, counters[i]);
            }
    }

    /**
     * Any token that contains MH as a substring starts a group of short name, level and value; for
     * example "MH|IPC|1|500" adds 500 to IPC's level 1 series. Other tokens are passed over one at
     * a time, and groups for unknown or unbound counters are read and dropped.
     */
    protected void parseCounters(StringTokenizer tokens)
    {
        String temp = null;
        String idString = null;
        int index=-1;

        String level = null;
        int levelValue = 0;

        String count = null;
        long countValue = 0;

        while(tokens.hasMoreTokens())
            {
                idString = tokens.nextToken();

                // if MH counts
                if (idString.indexOf("MH") != -1)
                    {
                        idString = tokens.nextToken();
                        level = tokens.nextToken();
                        levelValue = Integer.parseInt(level);
                        count = tokens.nextToken();
                        countValue = Long.parseLong(count);


                        index = indexOfShortName(idString);

                        // Not mapped in base model
                        if( index >= 0 && observers[index] != null)
                            observers[index].getIntervalFor(levelValue).add(AppState.startTime,
                                                                            countValue);

                    }

            }
    }

    /**
     * Same as one parseCounters group: unknown or unbound short names are ignored.
     */
    public void addSample(String shortName,int level,long value)
    {
        int index = indexOfShortName(shortName);

        if (index >= 0 && observers[index] != null)
        {
            observers[index].getIntervalFor(level).add(AppState.startTime,value);
        }
    }

    /**
     * Hook for subclasses to read trailing history tokens; by default it calls parseCounters.
     */
    protected void parseCountersFrom(StringTokenizer tokens)
    {
        parseCounters(tokens);
    }
}
