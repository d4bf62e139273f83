/*
 * Tracks free and used memory as a two-series SampleHistoryBase keyed "BF" and "BU", and exposes
 * each series as its own single-series Graph. getGraphs builds the Free Memory graph and then the
 * Used Memory graph on its first call, and returns a new Vector of them. parseUpdate reads the two
 * byte counts from fixed token positions in a pipe-delimited update and stores them in counter
 * slots 0 and 1. It then flushes the counters and passes the remaining tokens on to
 * parseCountersFrom.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class MemoryMetrics extends SampleHistoryBase 
{
   private long usedMemory;
   private long freeMemory;
   private Vector metrics = new Vector( 5 );

   public static final int SERIES_COUNT = 2;
   
   /**
    * These indexes select the label, the key and the counter slot together: position 0 is "BF" and
    * free memory, and position 1 is "BU" and used memory.
    */
   private static int FREE_INDEX = 0;
   private static int USED_INDEX = 1;
   
   public static String MEMORY_NAME = "Memory";
   public static String FREE_MEMORY_LABEL = "Free Memory";
   public static String USED_MEMORY_LABEL = "Used Memory";
   
   /**
    * These labels also serve as the Metric names, so each series name ends in " (in Bytes)" while
    * the Graph titles do not.
    */
   public static String[] METRIC_LABELS = {
   	 FREE_MEMORY_LABEL + " (in Bytes)",
   	 USED_MEMORY_LABEL + " (in Bytes)",
   };
      
   static String[] METRIC_KEYS = {
      "BF", "BU"
   };   

   public MemoryMetrics() {
       super( MEMORY_NAME, SERIES_COUNT, METRIC_LABELS, METRIC_KEYS );
   }

   public synchronized Vector getGraphs() { 
       Vector msets = new Vector();
       // Restores an empty Vector if the field is null, so the graphs are rebuilt.
       if ( metrics == null ) {
            metrics = new Vector();
       }
       if ( metrics.size() == 0 ) {
            createMetrics();
       }
       Enumeration iter = metrics.elements();
       while ( iter.hasMoreElements() ) {
            Graph series = (Graph)iter.nextElement();
            msets.addElement( series );
       }
       return msets;  
   }

   public synchronized void createMetrics() {
      createFreeMemoryMetric();
      createUsedMemoryMetric();
   }
 
    private synchronized void createFreeMemoryMetric() {
       
       Graph freeMemory = new Graph( MemoryMetrics.FREE_MEMORY_LABEL,
                                     MemoryMetrics.FREE_MEMORY_LABEL );
       try {
            freeMemory.addSeries( new Metric( METRIC_LABELS[FREE_INDEX], 
                                  this ) );
       }
       catch( Exception e ) {
            System.out.println( 
               "createMemoryUntilization() - Error:" + e.getMessage() );
       }
       // The graph is added even if the Metric constructor failed, leaving it with no series.
       metrics.addElement( freeMemory );
    }
    
    private synchronized void createUsedMemoryMetric() {
        Graph usedMemory = new Graph( MemoryMetrics.USED_MEMORY_LABEL,
                                      MemoryMetrics.USED_MEMORY_LABEL );
        try {
            usedMemory.addSeries( new Metric( METRIC_LABELS[USED_INDEX], 
                                  this ) );
        }
        catch( Exception e ) {
            System.out.println( 
                "createMemoryUntilization() - Error:" + e.getMessage() );
        }
        metrics.addElement( usedMemory );
    }
 
    public Measure getUnitOfMeasure( String name ) {
        try {
            // Every name gets the same fixed Measure; name is not consulted.
            Measure thisMeasure = new Measure( 1, 105 );
            return thisMeasure;
        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
            return null;
        }
    }

    public void parseUpdate( String data ) {
        StringTokenizer st = new StringTokenizer( data, "|" );
        // The layout is fixed: the first two tokens are skipped, the third is free memory, the
        // fourth is skipped and the fifth is used memory. For example, "a|b|100|c|200" gives free
        // 100 and used 200. Fewer tokens throw NoSuchElementException, and a non-numeric value
        // throws NumberFormatException.
        String tempStr = st.nextToken();
        tempStr = st.nextToken();
        tempStr  = st.nextToken();
        freeMemory = Long.parseLong( tempStr );
        tempStr = st.nextToken();
        tempStr = st.nextToken();
        usedMemory = Long.parseLong( tempStr );
        counters[FREE_INDEX] = freeMemory;
        counters[USED_INDEX] = usedMemory;
        flushCounters();
        parseCountersFrom( st );
    }     

    public String buildUrl( String type, int columns ) {
        // type and columns are ignored; the result is the history URL followed by "memory%20" and
        // clientPath.
        return ( buildHistoryUrl() + "memory%20" + clientPath );
    }
}
