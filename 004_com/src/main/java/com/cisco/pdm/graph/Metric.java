/*
 * Binds one metric name to the IdsRecordSource that owns its data. Sample loading, listener
 * registration, enabling, labels, units and reading are all passed to that owner with the metric
 * name. The display name falls back to the metric name when none is given.
 */
package com.cisco.pdm.graph;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public class Metric {
    private String displayName;
    private String metricName;

    private IdsRecordSource owner = null;
   
    public Metric( String name, IdsRecordSource ids ) throws Exception {
        // With no display name given, the metric name is used for display.
        this( null, name, ids );
    }
    
    public Metric( String display, String name, IdsRecordSource ids ) 
        throws Exception 
    {
        // The owner is checked before the name, so a null owner is reported even when the name is
        // also null.
        if ( ids == null ) {
            throw new Exception( "Graphable Object is null" );
        }
        this.owner = ids;
        if ( name == null ) {
            throw new Exception( "Metric name is null" );
        }
        
        if ( display == null ) {
            this.displayName = name;
        } else {
            this.displayName = display;    
        }
        
        this.metricName = name;
    }
   
    public void addSample( Object observer ) {
        // addSample registers through owner.addListener, and removeSample goes through
        // owner.bindTo, each with this metric's name.
        this.owner.addListener( observer, this.metricName );
    }
        
    public void removeSample( Object observer ) {
        this.owner.bindTo( observer, this.metricName );
    }

    public String getMetricName() {
        return metricName;
    }

    public String getDisplayName() {
        return displayName;
    }
   
    public java.util.Vector getSamples( int seriesIndex ) {
        // getSamples asks the owner for loadValues, while getSampleValues below asks for
        // loadSeries.
        return this.owner.loadValues( this.metricName, seriesIndex );
    }
    
    public Vector getSampleValues( int seriesIndex ) {
        return this.owner.loadSeries( this.metricName, seriesIndex );
    }
    
    public long getSampleValue( int seriesIndex, int index ) {
        // Loads the whole series on each call. An element that is not a Long throws
        // ClassCastException, and an index out of range throws from elementAt.
        return ( (Long) getSampleValues(seriesIndex).elementAt( index ) )
            .longValue();
    }
    
    public int getSampleCount( int seriesIndex ) {
        return this.owner.loadSeries( this.metricName, seriesIndex ).size();
    }
     
    public void resetSamples( int seriesIndex ) {
        // Resetting is passed to owner.setValue with this metric's name.
        this.owner.setValue( this.metricName, seriesIndex );
    }
    
    public IdsRecordSource getOwner() { return this.owner; }
    
    public Measure getDescriptor() {
        return this.owner.getUnitOfMeasure( this.metricName );
    }

    public String getLabel( int series ) {
        // Returns whatever the owner's buildUrl gives; BlocksMetrics and MemoryMetrics ignore both
        // the name and the series there.
        return this.owner.buildUrl( this.metricName, series );       
    }

    public boolean isEnabled( int series ) {
        return this.owner.isEnabledFor( this.metricName, series );
    }
    
    public void clearSeries( int seriesIndex ) {
        // Clearing is passed to owner.setEnabledFor with this metric's name.
        this.owner.setEnabledFor( this.metricName, seriesIndex );
    }

    public boolean loadFrom( BufferedReader reader ) throws IOException {
        try {
            // Reads the owner's state from the reader, not only this metric's.
            this.owner.readFrom( reader );
            return true;
        } catch ( IOException e ) {
            // Rethrows a new IOException with the same message, so the original stack trace is not
            // carried along.
            throw new IOException( e.getMessage() );
        }
    }
}
