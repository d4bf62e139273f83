/*
 * Tracks a single CPU utilization figure as a history monitor. parseResponse pulls the number out
 * of a pipe-separated response into values slot 0 and records it. getGroups lazily builds one
 * graph bound to that slot, and getCpuUtilization exposes the latest value as the cpuUtilization
 * JSON property. The key and query builders ignore their arguments, so every request is the same.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CpuMonitor extends HistoryMonitor
{
    /**
     * Holds the graphs built by createCpuUtilization. It is filled on the first getGroups call and
     * nothing in this class removes entries.
     */
    private Vector items = new Vector(5);
    public static final int TYPE_ID = 1;

    /**
     * Static and never changed here, so every instance reads and writes values slot 0 and
     * utilizationKeys entry 0.
     */
    private static int cpuIndex = 0;
    public static String CPU_NAME = "CPU";
    public static String UTILIZATION_NAME = "CPU Utilization";

    private static String[] utilizationKeys = { "CPU Utilization"};
    private static String[] cpuKeys = { "CPU"};

    public CpuMonitor(ServiceContext paramServiceContext)
    {
        super(CPU_NAME, 1, utilizationKeys, cpuKeys, paramServiceContext);
    }

    protected CpuMonitor(String paramString, ServiceContext paramServiceContext)
    {
        super(paramString, 1, utilizationKeys, cpuKeys, paramServiceContext);
    }

    @Override
    public synchronized Vector getGroups()
    {
        Vector localVector = new Vector();
        // The graph is built only once. Each call returns a fresh Vector holding the same
        // GraphData objects, so callers can change the list without touching items.
        if (this.items == null) this.items = new Vector();
        if (this.items.size() == 0)
        {
            createCpuUtilization();
        }

        Enumeration localEnumeration = this.items.elements();
        while (localEnumeration.hasMoreElements())
        {
            GraphData localGraphData = (GraphData)localEnumeration.nextElement();
            localVector.addElement(localGraphData);
        }

        return localVector;
    }

    private synchronized void createCpuUtilization()
    {
        GraphData localGraphData = new GraphData(UTILIZATION_NAME, "CPU|" + UTILIZATION_NAME, this.dataSource, 100L);
        try
        {
            localGraphData.addSeries(new MetricBinding(utilizationKeys[cpuIndex], this));
        }
        catch (Exception localException)
        {
            System.out.println("createCPUUtilization() - Error:" + localException.getMessage());
        }
        this.items.addElement(localGraphData);
    }

    @Override
    public Measure createQuery(String paramString)
    {
        try
        {
            Measure localMeasure = new Measure(3, 105);
            return localMeasure;
        }
        catch (Exception localException)
        {
            System.out.println("Error :" + localException.getMessage());
        }return null;
    }

    @Override
    public void parseResponse(String paramString)
    {
        // For input such as "x|42|...", the first token is dropped and 42 lands in values[0]. It
        // is recorded before the remaining tokens go to parseMetricTokens. A missing or
        // non-numeric second token throws out of this method.
        StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "|");
        localStringTokenizer.nextToken();
        this.values[cpuIndex] = Integer.parseInt(localStringTokenizer.nextToken());

        recordAll();
        parseMetricTokens(localStringTokenizer); }

    @JsonProperty("cpuUtilization")
    public long getCpuUtilization() {
        return this.values[cpuIndex];
    }

    @Override
    public String buildKey(String paramString, int paramInt)
    {
        // Both arguments are ignored; the key is the inherited command prefix followed by "cpu "
        // and CLIENT_NAME.
        return getCommandPrefix() + "cpu " + CLIENT_NAME;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.CPU;
    }
}
