/*
 * Base for monitors that keep a current reading for each metric in values. For each metric it can
 * also hold a PollingIntervals accumulator of sample histories. An accumulator exists only while
 * at least one caller is registered through addAttribute or setAttribute, and putValue drops it
 * when the last caller leaves; every recording path skips metrics that have none. Subclasses parse
 * device output into values and call recordAll to stamp them at MetricRegistry.baseTime, while
 * history lines arrive through readResponse or parseMetricTokens. Views address a metric by
 * display name (metricNames, indexOfMetric) and parsers by device key (metricKeys, indexOfKey).
 * Jackson auto-detection is off, so only the annotated kind and selfLink getters are serialized.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class provides a generic capability to:
 * - get a specified value for the managed devices
 * - parse history monitor data and store it
 * - build a list of instances for labeling within a GraphData
 */

@SuppressWarnings("deprecation")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder(
{ "kind", "selfLink" })
public abstract class HistoryMonitor extends TrackedItem implements MetricSource2, CollectionEntry
{
    // PollingIntervals is a collection of SampleHistory objects
    private PollingIntervals[] accumulators;
    protected ServiceContext dataSource = null;
    protected Logger logger = Logger.getLogger("com.cisco.pdm.monitor");
    // Index i here matches accumulators[i], metricNames[i] and metricKeys[i]. values and
    // accumulators are sized from the count given to init, not from the name arrays.
    public long[] values;
    protected String[] metricNames;
    protected String[] metricKeys;
    public String name;
    public String label;
    private static String[] EMPTY_STRINGS =
    {};
    public static String CLIENT_NAME = "asdmclient";

    public HistoryMonitor(ServiceContext context)
    {
        // Zero-length arrays leave the monitor with no metrics until init is called with real
        // ones.
        this("", 0, EMPTY_STRINGS, EMPTY_STRINGS, context);
    }

    public HistoryMonitor(String name, ServiceContext context)
    {
        this(name, 0, EMPTY_STRINGS, EMPTY_STRINGS, context);
    }

    public void init(int count, String[] metricNames, String[] metricKeys)
    {
        // Replaces both arrays, so all recorded history and registered listeners are dropped.
        accumulators = new PollingIntervals[count];
        values = new long[count];
        this.metricNames = metricNames;
        this.metricKeys = metricKeys;
    }

    public HistoryMonitor(String name1, int count, String[] metricNames, String[] metricKeys, ServiceContext dc1)
    {
        dataSource = dc1;
        name = name1;
        init(count, metricNames, metricKeys);
    }

    public abstract Vector getGroups();

    public abstract void parseResponse(String response);

    @Override
    public String getTitle()
    {
        return name;
    }

    @Override
    public int getCount()
    {
        return metricNames.length;
    }

    @Override
    public String[] getColumnNames()
    {
        return metricNames;
    }

    @Override
    public String getColumnName(int index)
    {
        return metricNames[index];
    }

    /**
     * delegates to addAttribute
     */
    @Override
    public void setAttribute(Object snmpTarget, String name1)
    {
        addAttribute(snmpTarget, name1);
    }

    /**
     * keep track of which metrics are actively being rendered in a view
     */
    @Override
    synchronized public void addAttribute(Object caller, String metric)
    {
        // The name must be one of metricNames. An unknown name gives -1, and indexing accumulators
        // with -1 throws ArrayIndexOutOfBoundsException.
        int index = indexOfMetric(metric);
        if (accumulators[index] == null)
        {
            accumulators[index] = new PollingIntervals();
        }
        // Listeners are counted so that putValue can tell when the last one leaves.
        accumulators[index].addListener(caller);
    }

    /**
     * remove a listener from the interested label list. if the list is empty
     * then the corresponding accumulator is no longer active
     */
    @Override
    synchronized public void putValue(Object caller, String metricName)
    {
        int index = indexOfMetric(metricName);
        if (index < 0 || accumulators[index] == null)
        {
            return;
        }
        accumulators[index].removeListener(caller);
        if (accumulators[index].getListenerCount() == 0)
        {
            // Once the slot is null, recordAll, recordValue and readResponse stop storing samples
            // for this metric.
            accumulators[index] = null;
        }
    }

    protected int indexOfKey(String name)
    {
        int i = 0;
        for (i = 0; i < (metricKeys.length); i++)
        {
            if (metricKeys[i].equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    protected int indexOfMetric(String name)
    {
        int i = 0;
        for (i = 0; i < (metricNames.length); i++)
        {
            if (metricNames[i].equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Vector getRows(String metricName, int instance)
    {
        int index = indexOfMetric(metricName);
        if (index >= 0)
        {
            // getRows and getRange need an active accumulator, one whose addAttribute has not yet
            // been undone by putValue. Otherwise the dereference throws NullPointerException.
            return accumulators[index].getBucket(instance).getTimestamps();
        }
        return null;
    }

    @Override
    public Vector getRange(String metricName, int instance)
    {
        int index = indexOfMetric(metricName);
        if (index >= 0)
        {
            return accumulators[index].getBucket(instance).getValues();
        }
        return null;
    }

    @Override
    public void refresh(String metricName, int instance)
    {
        updateMetric(MetricRegistry.baseTime, metricName, instance);
    }

    public void updateMetric(long baseTime, String metricName, int instance)
    {
        // Only instance 0 is refreshed.
        if (instance != 0)
        {
            return;
        }
        int index = indexOfMetric(metricName);
        // Works only while MetricRegistry.paused is true. The bucket's history restarts at
        // baseTime with the current value as its first sample.
        if (index >= 0 && accumulators[index] != null && MetricRegistry.paused)
        {
            // add more data to the buckets...
            accumulators[index].getBucket(instance).start(baseTime, values[index]);
        }
    }

    /**
     * getValues() returns the sample set for a specified metric
     */
    @Override
    public Vector getValues(String metricName)
    {
        int index = indexOfMetric(metricName);
        if (index == -1)
            return null;
        return accumulators[index].getEnabledIntervals();
    }

    @Override
    public boolean isEnabled(String metricName, int instance)
    {
        int index = indexOfMetric(metricName);
        if (index == -1)
            return false;
        return accumulators[index].getBucket(instance).isPopulateAllowed();
    }

    /**
     * All accumulators are set to OFF to start. Calling this method tells the
     * appropriate accumulator to record data...
     */
    @Override
    public void setLimit(String metricName, int instance)
    {
        int index = indexOfMetric(metricName);
        if (index >= 0)
        {
            accumulators[index].getBucket(instance).allowPopulate();
        }
    }

    /**
     * Default implemnetation parses MH responses and appends the sample history
     */
    @Override
    public boolean readResponse(ExecReader reader) throws IOException
    {
        String s;

        // Reads lines until end of stream, splitting each on '|'. Blank lines and lines whose
        // first token is not MH are ignored.
        while ((s = reader.readLine()) != null)
        {
            if (s.equals(""))
            {
                continue;
            }

            StringTokenizer stringtokenizer = new StringTokenizer(s, "|");

            if (stringtokenizer.nextToken().equals("MH"))
            {
                if (!stringtokenizer.hasMoreTokens())
                {
                    continue;
                }

                String metricName = stringtokenizer.nextToken();
                int index = indexOfKey(metricName);

                // An MH line continues with: key, instance index, five skipped fields, base time,
                // three skipped fields, sample count, then the samples. Keys not in metricKeys,
                // and metrics with no listeners, are skipped.
                if (index >= 0)
                {
                    if (accumulators[index] == null)
                        continue;

                    int sourceIndex = Integer.parseInt(stringtokenizer.nextToken());
                    // skip the five fields preceding the base time
                    stringtokenizer.nextToken();
                    stringtokenizer.nextToken();
                    stringtokenizer.nextToken();
                    stringtokenizer.nextToken();
                    stringtokenizer.nextToken();
                    long baseTime = Long.parseLong(stringtokenizer.nextToken());
                    // skip the three fields preceding the sample count
                    stringtokenizer.nextToken();
                    stringtokenizer.nextToken();
                    stringtokenizer.nextToken();
                    long sampleCount = Long.parseLong(stringtokenizer.nextToken());
                    SampleHistory mH = accumulators[index].getBucket(sourceIndex);
                    if (mH == null)
                    {
                        // Returns false when the instance has no bucket, and the remaining lines
                        // are left unread.
                        return false;
                    }

                    // With a count of 3, history restarts at baseTime with the first sample and
                    // the next two are appended. A count of 0 or below empties the history and
                    // re-enables populating.
                    if (sampleCount > 0)
                    {
                        mH.start(baseTime, Long.parseLong(stringtokenizer.nextToken()));
                        for (int i = 1; i < sampleCount; i++)
                        {
                            mH.append(Long.parseLong(stringtokenizer.nextToken()));
                        }
                    }
                    else
                    {
                        // clear the sample history
                        mH.clear();
                        mH.allowPopulate();
                    }
                }
            }
        }

        return true;
    }

    protected String getCommandPrefix()
    {
        return "show asdm history view all feature ";
    }

    protected void recordAll()
    {
        // Uses the shared MetricRegistry.baseTime rather than a fresh clock reading.
        recordAll(MetricRegistry.baseTime);
    }

    /**
     * add the current values to instance 0 of each active accumulator at the
     * given base time
     * 
     * @param baseTime
     */
    protected void recordAll(long baseTime)
    {
        int count = accumulators.length;
        for (int i = 0; i < count; i++)
        {
            if (accumulators[i] == null)
            {
                continue;
            }
            if (accumulators[i] != null)
            {
                accumulators[i].getBucket(0).appendAt(baseTime, values[i]);
            }
        }
    }

    // Skips the first token, then reads a metric key and its values, skipping any "MH" tokens
    // between keys. On FWSM-family devices whose software version starts with "3.1", each key is
    // followed by one instance index and one value. Otherwise one value is read for each id in
    // CliMetricsParser.getParsedIds, in order. For example, ids {0, 1} and tokens "cpu|5|7" record
    // 5 to instance 0 and 7 to instance 1 of key "cpu". The per-id loop stops early when tokens
    // run out.
    protected void parseMetricTokens(StringTokenizer st)
    {
        String metricName = null;
        int firstIndex = 0;
        long sampleCount = 0;

        // instance indices for the successive sample values of a metric
        int[] a = CliMetricsParser.getParsedIds();

        // skip the first token
        if (st.hasMoreTokens())
        {
            st.nextToken();
        }

        while (st.hasMoreTokens())
        {
            // get metric name
            metricName = st.nextToken();
            if (metricName.equals("MH"))
            {
                continue;
            }

            // Looked up once per metric. With no current device, parsing stops and the remaining
            // tokens are discarded.
            Firewall config = MainFrameController.currentDevice();

            if (config == null)
                break;

            if (config.isFwsmFamily() && Firewall.getSoftwareVersion2().startsWith("3.1"))
            {
                int sourceIndex = Integer.parseInt(st.nextToken());
                sampleCount = Long.parseLong(st.nextToken());
                recordValue(metricName, sourceIndex, sampleCount);
            }
            else
            {
                for (int j = 0; j < a.length; j++)
                {
                    int index = a[j];
                    if (!st.hasMoreTokens())
                        break;
                    sampleCount = Long.parseLong(st.nextToken());
                    recordValue(metricName, index, sampleCount);
                }
            }
        }
    }

    public void recordValue(String metricName, int instance, long value)
    {
        // Looks up by device key, not display name. Unknown keys and metrics with no listeners are
        // ignored. The value is appended at MetricRegistry.baseTime to the given instance's
        // bucket.
        int index = indexOfKey(metricName);
        if (index >= 0)
        {
            if (accumulators[index] == null)
                return;

            accumulators[index].getBucket(instance).appendAt(MetricRegistry.baseTime, value);
        }
    }

    @Override
    public int getColumnIndex(String columnName)
    {
        // Every column name maps to 10.
        return 10;
    }

    @Override
    public boolean isValid(String name)
    {
        return true;
    }

    @Override
    public String getKindForCollectionEntry()
    {
        return "MonitoringMetric";
    }

    public ObjectType getKind()
    {
        return ObjectType.UNKNOWN;
    }

    @JsonProperty("kind")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getKindString()
    {
        // A null result makes Jackson leave "kind" out under NON_NULL. Implicit or interface-IP
        // kinds give the bare display name; any other kind with display name X gives "object#X".
        if (getKind() == ObjectType.UNKNOWN)
            return null;
        if (getKind().isImplicit() || getKind().isInterfaceIp())
            return getKind().getDisplayName();
        return "object#" + getKind().getDisplayName();
    }

    @JsonProperty("selfLink")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getSelfLink()
    {
        // selfLink is left out for unknown or implicit kinds and for kinds with no XML name.
        // Otherwise it is the XML name followed by getSelfLinkSuffix, which by default is the
        // lowercased display name.
        if (getKind() == ObjectType.UNKNOWN || getKind().isImplicit())
            return null;

        if (getKind().getXmlName() == null)
        {
            return null;
        }
        return getKind().getXmlName() + getSelfLinkSuffix();
    }

    public String getSelfLinkSuffix()
    {
        return getKind().getDisplayName().toLowerCase();
    }

    public String buildSelfLink(String componentName, String name)
    {
        // Every literal "{componentName}" in the kind's XML name is replaced, then the name is
        // URL-encoded and appended.
        return getKind().getXmlName().replaceAll("\\{componentName\\}", componentName)
                + RestUtils.encodeForUrl(name, logger);
    }

    public String buildSelfLinkPrefix(String componentName)
    {
        String link = getKind().getXmlName().replaceAll("\\{componentName\\}", componentName);
        // Drops the final character of the expanded template, so "a/b/" becomes "a/b".
        return link.substring(0, link.length() - 1);
    }
}
