/*
 * Tracks block-pool counters as a SampleHistoryBase named "Blocks" and builds two graphs from one
 * shared label array. Labels at even positions feed a "Blocks Free" graph and labels at odd
 * positions feed a "Blocks Used" graph. getGraphs builds both graphs on its first call and
 * afterwards returns a new Vector holding the same Graph objects. parseUpdate walks a
 * pipe-delimited update and writes each matched entry's two numbers into adjacent counter slots.
 * It then flushes the counters and passes the remaining tokens on to parseCountersFrom.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class BlocksMetrics
   extends SampleHistoryBase
{
   private int blockLimit;
   private int[] blockIndexes;
   private int[] blockCounts = new int[4];
   private Vector metrics = new Vector( 5 );
   /**
    * The field is static, so each new instance overwrites the count that every instance's loops
    * and parseUpdate use.
    */
   private static int blockTotal;

   public BlocksMetrics( int count, String[] labels, String[] urlStrings ) {
      super( "Blocks", count, labels, urlStrings );
      blockTotal = count;
      this.names = new String[blockTotal];
      this.shortNames = new String[blockTotal];
      // names ends up as the labels array itself and shortNames as the urlStrings array. The
      // create methods read series names from names, and parseUpdate matches tokens against
      // shortNames.
      this.names = labels;
      this.shortNames = urlStrings;
   }

   public synchronized Vector getGraphs() { 
       Vector msets = new Vector();
       if ( this.metrics == null ) {
            this.metrics = new Vector();
       }
       if ( this.metrics.size() == 0 ) {
            createMetrics();
       }
       Enumeration iter = this.metrics.elements();
       while ( iter.hasMoreElements() ) {
            Graph series = (Graph)iter.nextElement();
            msets.addElement( series );
       }
       return msets;  
   }

   public synchronized void createMetrics() {
      // Used is created before Free, so the returned graphs are Blocks Used at position 0 and
      // Blocks Free at position 1.
      createBlocksUsedMetric();
      createBlocksFreeMetric();
  }
   
  private synchronized void createBlocksFreeMetric() {
      Graph freeBlocks = new Graph( "Blocks Free", "Block|Blocks Free" );
      try {
         // Steps through even indices only; for example, blockTotal 6 gives names[0], names[2] and
         // names[4].
         for( int ii = 0; ii < blockTotal; ii = ii + 2  ) {
            freeBlocks.addSeries( new Metric( this.names[ii], this ) );
         }
      }
      catch( Exception e ) {
         System.out.println( "createBlocksFree(): Error:" + e.getMessage() );
      }
      // The graph is added even when a Metric constructor throws partway, so it may hold fewer
      // series than expected.
      this.metrics.addElement( freeBlocks ); 
  }
  
  private synchronized void createBlocksUsedMetric() {
      Graph usedBlocks = new Graph( "Blocks Used", "Block|Blocks Used" );
      try {
         // Steps through odd indices; with blockTotal 6 these are names[1], names[3] and names[5].
         for( int ii = 1; ii < blockTotal; ii = ii + 2  ) {
            usedBlocks.addSeries( new Metric( this.names[ii], this ) );
         }
      }
      catch ( Exception e ) {
             System.out.println( "createBlockUtilization: Error:" 
                + e.getMessage() );
      }
      this.metrics.addElement( usedBlocks );
  }

  public void parseUpdate( String data ) {
      StringTokenizer st = new StringTokenizer( data, "|" );
      int metricIndex = 0;
      // The first token is discarded before matching begins.
      st.nextToken();
      int lastIndex = 0;
     
      while( st.hasMoreTokens() ) {
         String value = st.nextToken();
         // This marker ends the scan; one more token is consumed, and the rest of the tokens go to
         // parseCountersFrom.
         if( value.equals( "UBLK65536" ) ) {
            st.nextToken();
            break;
         }
         // The search starts at lastIndex, which grows by two on each match whatever jj matched. A
         // token that matches no entry is simply skipped.
         for ( int jj = lastIndex; jj < blockTotal; jj = jj + 2 ) {
             if ( value.equals( shortNames[jj] )) {
                 // For a match at jj = 0, the next token fills counters[0], the one after it is
                 // skipped, and the third fills counters[1]. A non-numeric token throws
                 // NumberFormatException.
                 counters[jj] = Long.parseLong( st.nextToken() );
                 st.nextToken();
                 counters[( jj + 1 )] = Long.parseLong(st.nextToken());
                 lastIndex = lastIndex + 2;
                 break;
             }
         }
     }  
     flushCounters();
     parseCountersFrom( st );
  }
  
  public Measure getUnitOfMeasure( String name ) {
       try {
            // Every metric name gets a new Measure built from the same fixed arguments; name is
            // not consulted.
            Measure thisMeasure = new Measure( 4, 105 );
            return thisMeasure;
       } 
       catch ( Exception e ) {
            System.out.println( "Error :" + e.getMessage() );
            return null;
       }
   }

   public String buildUrl( String name, int view ) {
        // name and view are ignored; the result is the history URL followed by "blocks%20" and
        // clientPath.
        return ( buildHistoryUrl() + "blocks%20" + clientPath );
   }
}
