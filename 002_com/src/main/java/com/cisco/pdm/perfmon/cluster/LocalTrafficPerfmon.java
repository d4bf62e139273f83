package com.cisco.pdm.perfmon.cluster;

import com.cisco.pdm.metrics.CounterGroup;
import com.cisco.pdm.metrics.DataSource;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the single locally processed traffic counter and builds its graph source.
 */
public class LocalTrafficPerfmon extends PerfmonBase
{
    // Save the LOCALLY PROCESSED TRAFFIC data
    private	Vector sources = new Vector(SOURCE_COUNT) ;

    //  Number of counters
    public static final int SOURCE_COUNT = 1 ;
        
    //  The prefix for the data names
    public static String LOCAL_TRAFFIC_NAME = "Locally Processed Traffic" ;

    // The name counter used in LOCALLY PROCESSED TRAFFIC graphs
    private static String [] COUNTER_NAMES                =
        new String [] { LOCAL_TRAFFIC_NAME } ;
    
    // The short LOCALLY PROCESSED TRAFFIC counter name to separated counters
    private static String [] COUNTER_SHORT_NAMES          =
        new String [] { "LOCAL" } ;

    /**
     * Create a new LocallyProcessedTraffic object with the default name
     */
    public LocalTrafficPerfmon(DeviceContext d) {
        super(LOCAL_TRAFFIC_NAME, SOURCE_COUNT, COUNTER_NAMES, COUNTER_SHORT_NAMES, d);
    }

    /**
     * Get the data sources for all LOCALLY PROCESSED TRAFFIC graphs.  
     * @return A Vector of data sources, one element, a CounterGroup
     */
	@Override
    public synchronized Vector getSources()
    {
		Vector	v = new Vector() ;

		if (sources == null) {
			sources = new Vector() ;
		}
	
        // Built once, on first use, and kept for later calls.
        if (sources.size() == 0) {
			createLocalTraffic() ;
        }

		Enumeration enum_ = sources.elements();

		while (enum_.hasMoreElements())
			v.addElement((CounterGroup)enum_.nextElement());

        return v;
    }

	/**
	 * Create the data source for LOCALLY PROCESSED TRAFFIC graphs
	 */
	private synchronized void createLocalTraffic()
	{
		CounterGroup        cpu ;
		com.cisco.pdm.metrics.GraphMetric   metric ;

		cpu = new CounterGroup(LOCAL_TRAFFIC_NAME, LOCAL_TRAFFIC_NAME, context,
            100L);

        try {
			metric = new com.cisco.pdm.metrics.GraphMetric(COUNTER_NAMES[0], this);
			cpu.addMetric(metric);
        } catch (Exception e) {
            // On failure the group is still added below, possibly with no metric.
            System.out.println("createLocallyProcessedTraffic() - Error:" + e.getMessage());
        }

		sources.addElement(cpu);
	}

    @Override
    public DataSource newSample(String data) {
        try {
            // Returns null if the DataSource cannot be constructed. The data argument is not used.
            return new DataSource(3, 105);
        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
            return null;
        }
    }

    @Override
    public void parseSample(String data)
    {
       StringTokenizer st;

       st = new StringTokenizer(data, "|");

       // The first token is skipped and the second is the counter. The remaining tokens on the
       // same tokenizer go to parseHighPriority without an "|MH|" split.
       st.nextToken(); 

       counters[0] = Long.parseLong(st.nextToken()) ;

	   updateCounters() ;
	   parseHighPriority(st) ;
    }

    /**
     * Get the name of the LOCALLY PROCESSED TRAFFIC data suitable for displaying.
     * @param pName Not used
     * @param chassis_cluster Not used
     * @return String containing the name of the data suitable for displaying
     * 
     */
    @Override
    public String getLabel(String pName, int chassis_cluster) {
		// Both arguments are ignored.
		return getLabelPrefix() + "lb_local " + vpn ;
    }
}
