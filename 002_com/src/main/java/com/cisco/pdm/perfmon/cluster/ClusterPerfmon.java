package com.cisco.pdm.perfmon.cluster;

import com.cisco.pdm.metrics.CounterGroup;
import com.cisco.pdm.metrics.DataSource;
import com.cisco.pdm.metrics.GraphMetric;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.StringTokenizer;
import java.util.Vector;

/***************************************************************************
 * ClusterPerfmon represents the perfmon data for the current cluster
 * or chassis.
 ***************************************************************************/
public class ClusterPerfmon extends PerfmonBase {

	/** The prefix used to identity all cluster perfmon data names */
    public static final String	CLUSTER_PERFMON_NAME = "Cluster Perfmon";

	/** The prefix used to identity all chassis perfmon data names */
    public static final String	CHASSIS_PERFMON_NAME = "Chassis Perfmon";

	/** The name used to identify *graphable* cluster/chassis connections data */
    public static final String	CONNECTIONS_NAME = "Connections";

	/** Number of counters in the counter elements */
	static final int         COUNTER_COUNT = 3;
	/** Array of full counter names, by category */
	static String [] COUNTER_NAMES =
	    new String [] { "Total Connections", "TCP Connections", "UDP Connections" };

	/** Array of short counter names, by category */
	static String [] COUNTER_SHORT_NAMES =
	    new String [] { "CR", "TCR", "UCR" };

	/**
	 * Positions into COUNTER_NAMES, COUNTER_SHORT_NAMES and the counters array, so they must stay
	 * in step with the order of those arrays.
	 */
	static final int INDEX_TOTAL = 0;
	static final int INDEX_TCP   = 1;
	static final int INDEX_UDP   = 2;

	/** The vector used to save the Connections graphable data */
	private Vector connections = new Vector(3);

	/**
	 * Construct a ClusterPerfmon object with the default name
	 */
	public ClusterPerfmon(DeviceContext d) {
		this (CLUSTER_PERFMON_NAME, d);
	}

	/**
	 * Construct a ClusterPerfmon object with the given name
	 * @param name The data name for this object
	 */
	public ClusterPerfmon(String name, DeviceContext d) {
		super (name, COUNTER_COUNT, COUNTER_NAMES, COUNTER_SHORT_NAMES, d);
	}

	/**
	 * Get the graphable sources for the ClusterPerfmon Connections data
	 * @return Vector containing one element, a CounterGroup representing the
	 *         Connections data
	 */
    @Override
    public Vector getSources() {
        Vector v = new Vector();

        if (connections == null) {
            connections = new Vector(1);
        }

		// Built once, on first use. Element 0 is the Connections CounterGroup, and callers always
		// get only that element.
		if (connections.size() == 0) {
			createConnections2();
		}

        v.addElement(connections.elementAt(0));

        return v;
    }

	/**
	 * Create the Connections graphable data
	 */
	private synchronized void createConnections2() {
		CounterGroup   source;
		GraphMetric    metric;

		source = new CounterGroup (CONNECTIONS_NAME, CONNECTIONS_NAME, context);

        try {
			// Metrics are added in the order total, UDP, TCP, which is not the INDEX order. The
			// group's metric order follows these calls.
			metric = new GraphMetric(COUNTER_NAMES[INDEX_TOTAL], this);
			source.addMetric(metric);
			metric = new GraphMetric(COUNTER_NAMES[INDEX_UDP], this);
			source.addMetric(metric);
			metric = new GraphMetric(COUNTER_NAMES[INDEX_TCP], this);
			source.addMetric(metric);
        } catch (Exception e) {
            System.out.println("createConnections() - Error:" + e.getMessage());
        }

        connections.addElement(source);
	}

    @Override
    public void parseSample(String sample) {
        StringTokenizer st;
        String perfmon, highPriority ;
        // "|MH|" separates the plain counters from the high-priority part. The cut at ndx+1 leaves
        // "|" on the perfmon side and starts highPriority at "MH|". For example,
        // "a|b|10|x|7|y|3|MH|..." gives perfmon "a|b|10|x|7|y|3|".
        int ndx = sample.indexOf("|MH|") ;

        if (ndx != -1) {
            perfmon = sample.substring(0, ndx+1) ;
            highPriority = sample.substring(ndx+1) ;
        } else {
            perfmon = sample ;
            highPriority = "" ;
        }

        st = new StringTokenizer(perfmon, "|");

        // The first two tokens are skipped. Total, TCP and UDP are tokens 3, 5 and 7, with one
        // skipped token between each. Too few tokens throws NoSuchElementException, and a
        // non-numeric value throws NumberFormatException.
        st.nextToken();
        st.nextToken();

        counters[INDEX_TOTAL] = Long.parseLong(st.nextToken());
        st.nextToken();
        counters[INDEX_TCP  ] = Long.parseLong(st.nextToken());
        st.nextToken();
        counters[INDEX_UDP  ] = Long.parseLong(st.nextToken());

        // The counters are updated before the high-priority part is parsed. When there is no
        // "|MH|", an empty tokenizer is passed.
        updateCounters() ;
        parseHighPriority(new StringTokenizer(highPriority, "|")) ;
    }

	/**
	 * Return a new DataSource object used to parse data
	 * @return DataSource object that can parse ClusterPerfmon data
	 */
    @Override
    public DataSource newSample(String data) {
        try {
            return new DataSource(7, 20, 105);
        } catch (Exception e) {
            System.err.println("Error :" + e.getMessage());
            return null;
        }
    }

	/**
	 * Get the label to use on a graph instead of the data name.  Used to provide
	 * special semantics that are not a part of the data name
	 * @param prefix Not used
	 * @param len Not used
	 * @return The label prefix followed by "cpu <vpn> cluster"
	 */
    @Override
    public String getLabel(String prefix, int len) {
		// Both arguments are ignored.
		return getLabelPrefix() + "cpu " + vpn + " cluster" ;
    }
}
