package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides a generic capability to:
 * - get a specified value for the managed devices
 */

@SuppressWarnings(
{ "unchecked", "deprecation" })
public class CpuCoresMonitor extends HistoryMonitor
{
    private Vector groups = new Vector(5);

    public static String CPU_NAME = "CPU CORES";
    // Per instance, so each monitor keeps the core count it was constructed with.
    private int coreCount;
    private static String CORE_UTILIZATION_NAME = "Core Utilization";

    public CpuCoresMonitor(int count, String[] metrics, String[] keys, ServiceContext dc)
    {
        super(CPU_NAME, count, metrics, keys, dc);

        coreCount = count;
        metricNames = new String[coreCount];
        metricKeys = new String[coreCount];
        metricNames = metrics;
        metricKeys = keys;
    }

    public class CoreInfo
    {
        @JsonProperty("coreNumber")
        int coreNumber;
        @JsonProperty("utilization")
        long utilization;
    }

    @JsonProperty("cores")
    public List<CoreInfo> getCores()
    {
        List<CoreInfo> result = new ArrayList<CoreInfo>();

        for (int i = 0; i < values.length; i++)
        {
            CoreInfo coreInfo = new CoreInfo();
            // Core numbers are 1-based.
            coreInfo.coreNumber = i + 1;
            coreInfo.utilization = values[i];
            result.add(coreInfo);
        }

        return result;
    }

    @Override
    synchronized public Vector getGroups()
    {
        Vector list = new Vector();

        if (groups == null)
        {
            groups = new Vector();
        }

        // lazy loading pattern for creating the
        // monitoring items that will appear in the tree...

        if (groups.size() == 0)
        {
            initGroups();
        }

        for (Enumeration e = groups.elements(); e.hasMoreElements();)
        {
            list.addElement(e.nextElement());
        }
        return list;
    }

    /**
     * initialize a list of GraphData objects. These can be used to group
     * related CPU columns in a table. and co-ordinate associated CPU data plots
     */
    synchronized public void initGroups()
    {
        createCoreUtilizationGroup();
    }

    /**
     * associate existing CPU metrics to the CPU section
     */
    synchronized public void createCoreUtilizationGroup()
    {
        GraphData gd = new GraphData(CORE_UTILIZATION_NAME, "CPU" + "|" + CORE_UTILIZATION_NAME, dataSource);

        try
        {

            for (int i = 0; i < coreCount; i++)
            {
                MetricBinding mb = new MetricBinding(metricNames[i], this);
                gd.addSeries(mb);
            }
        }
        catch (Exception e)
        {
            System.out.println("createCPUCoreUtilization(): Error:" + e.getMessage());
        }
        groups.addElement(gd);
    }

    @Override
    public void parseResponse(String response)
    {
        StringTokenizer st = new StringTokenizer(response, "|");
        st.nextToken();
        long versionId = Long.parseLong(st.nextToken());

        // A response whose second field differs from coreCount is ignored entirely: no values and
        // no history are recorded.
        if(versionId != coreCount)
            return;
        
        // The next two fields go to the CPU monitor, joined with '|'.
        String countsSnapshot = st.nextToken();
        String baseNode = st.nextToken();
        HistoryMonitor cpuMonitor = MetricRegistry.findMetric(CpuMonitor.CPU_NAME);
        if (cpuMonitor != null)
            cpuMonitor.parseResponse(countsSnapshot + "|" + baseNode);

        for (int i = 0; i < coreCount; i++)
        {
            // Each core expects its name, matched ignoring case, followed by a value. E.g. with
            // names n1 and n2, "n1|40|n2|55" gives 40 and 55. On a mismatch only the name token is
            // consumed.
            if (st.nextToken().equalsIgnoreCase(metricNames[i]))
            {
                values[i] = Long.parseLong(st.nextToken());
            }
        }

        // Records this snapshot first. The remaining tokens then go to parseMetricTokens, which
        // skips their first token.
        recordAll();
        parseMetricTokens(st);
    }

    /**
     * build the history command for the core metrics
     */
    @Override
    public String buildKey(String ipAddress, int instance)
    {
        return getCommandPrefix() + "" + HistoryMonitor.CLIENT_NAME;
    }

    /**
     * create the Measure command used to query the core data.
     */
    @Override
    public Measure createQuery(String deviceIP)
    {
        try
        {
            return new Measure(0x3, 0x69);
        }
        catch (Exception e)
        {
            System.out.println("Error :" + e.getMessage());
            return null;
        }
    }

    @Override
    public ObjectType getKind()
    {
        return ObjectType.CORES;
    }
}
