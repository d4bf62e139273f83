/*
 * Shows one live metric as a line chart plus a vertical gauge labelled with the newest sample
 * time. bindResource finds, among the monitor's groups, the GraphData whose title matches
 * graphName, registers this panel with it, builds the gauge on the first bind and resets the read
 * position. refresh then reads the newest sample, updates the gauge and appends a point to the
 * chart. It skips this when the window is off, the timestamp is unchanged or no data exists.
 * STYLE_ONE values are divided by 1024 × 1024 and shown with an MB suffix, STYLE_TWO bounds the
 * chart to 0–100, and errors and status messages appear as chart overlays.
 */
package com.cisco.pdm.home;

import com.cisco.chart.ui.GraphPanel;
import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class RealTimeGraphPanel extends JPanel
{
    private static final EmptyBorder PANEL_BORDER = new EmptyBorder(0, 2, 0, 3);

    private MultiSeriesChartPanel graph;

    private GraphPanel usageChart;

    private ChartType2 graphMode;

    private HistoryMonitor resource;

    private String graphName;

    private GraphData dataSource;

    /**
     * Sample index passed to every data-source read; each bind resets it to 0, and a nonzero value
     * needs history enabled on the device.
     */
    private int sampleIndex;

    /**
     * Timestamp of the last sample drawn; refresh stops early while the source reports the same
     * one.
     */
    private long lastTimestamp;

    /**
     * Last seen MetricRegistry.timeOffset; a change forces refreshScale on.
     */
    private long lastState;

    /**
     * Stops the chart clear and "No data" message from repeating on every refresh while no sample
     * exists.
     */
    private boolean noDataShown;

    private TimeWindow timeSource;

    private JScrollPane scrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_NEVER,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

    private String displayName;

    private String label;

    /**
     * Set on the first successful bind so later binds do not rebuild the gauge.
     */
    private boolean initialized;

    /**
     * Leaves every field unset and builds no layout.
     */
    RealTimeGraphPanel()
    {
    }

    /**
     * No time window is set here; bindResource later takes one from Poller.peekInstance.
     */
    public RealTimeGraphPanel( String name, String displayName, String nameText,
            ChartType2 mode )
    {
        graphName = name;
        this.displayName = displayName;
        label = nameText;
        this.graphMode = mode;
        try
        {
            buildLayout();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        scrollPane.getHorizontalScrollBar().setFocusable( false );
        scrollPane.getVerticalScrollBar().setFocusable( false );
    }

    // constructor with time window...
    public RealTimeGraphPanel( String graphName, String displayName,
            String title, ChartType2 graphMode, TimeWindow timeSource )
    {
        this.graphName = graphName;
        this.displayName = displayName;
        label = title;
        this.graphMode = graphMode;
        // A null window falls back to the current poller base.
        if ( timeSource == null )
            this.timeSource = Poller.currentBase();
        else
            this.timeSource = timeSource;
        try
        {
            buildLayout();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    protected void buildLayout() throws Exception
    {
        createGraph( label );
        // createGraph does nothing once graph exists, so the later call in bindResource keeps this
        // chart.
        graph.setPalette( new Color[] { Color.RED } );
        scrollPane.setPreferredSize( new Dimension( 45, 75 ) );

        ExtendedFormBuilder builder = new ExtendedFormBuilder( "pref, lgap, pref:grow", this );
        
        builder.appendSeparator( label );
        builder.append( scrollPane, graph );

        builder.setCurrentRowSpec( FormSpecs.growPrefRow );
    }

    public void bindResource( HistoryMonitor resource )
    {
        // The time source is set before the null check, so it is in place even when this bind
        // fails.
        if ( timeSource == null )
            timeSource = Poller.peekInstance();
        if ( resource == null )
        {
            System.out.println( "Resource object is not available for graph="
                    + graphName );
            showError( "Graph not available. "
                    + "You may not have enough privilege to access the data "
                    + "or interface not defined yet." );
            return;
        }
        this.resource = resource;
        Vector groups = this.resource.getGroups();
        // If several groups share the title, the last match wins.
        for ( int i = 0; i < groups.size(); i++ )
        {
            GraphData current = (GraphData) groups.elementAt( i );
            if ( current != null
                    && current.getTitle2().equals( this.graphName ) )
            {
                dataSource = current;
            }
        }
        if ( dataSource == null )
        {
            System.out.println( "Error...The requested graph" + this.graphName
                    + " not found." );
            showError( "Graph not available. "
                    + "You may not have enough privilege to access the data "
                    + "or interface not defined yet." );
            return;
        }
        // Registers this panel with the matched data source before any chart work.
        dataSource.notifyAdded( this );
        if ( !initialized )
            createChart();
        // A zero timestamp and a cleared no-data flag make the following refresh draw the newest
        // sample unconditionally.
        sampleIndex = 0;
        lastTimestamp = 0L;
        noDataShown = false;
        if ( !initialized )
        {
            createGraph( label );
            initialized = true;
        }
        refresh( true );
    }

    private void createGraph( String text )
    {
        // Guard keeps the chart built by buildLayout; later calls do nothing.
        if ( graph != null )
            return;
        
        graph = new MultiSeriesChartPanel( null, new String[] { text } );
        graph.setPreferredSize( UiConstants.BUTTON_SIZE );
        graph.setToolTipText( "Real time " + text + ", refreshed every 10 seconds" );
        // STYLE_TWO fixes the value range at 0 to 100.
        if ( graphMode == ChartType2.STYLE_TWO )
            graph.setValueBounds( 0L, 100L );
        graph.setBorder( PANEL_BORDER );
    }

    private void createChart()
    {
        usageChart = new GraphPanel();
        usageChart.setFillColor( Color.GREEN );
        usageChart.setForeground( SystemColor.textText );
        usageChart.setBackground( SystemColor.text );
        usageChart.setOrientation( SwingConstants.VERTICAL );
        usageChart.setFont( UiConstants.SMALL_FONT );
        // Text mode 1 for STYLE_TWO, 2 for other modes; STYLE_ONE also gets an MB suffix below.
        if ( graphMode == ChartType2.STYLE_TWO )
            usageChart.setTextMode( 1 );
        else
            usageChart.setTextMode( 2 );

        usageChart.setShowLabel( true );
        usageChart.setLabel( "wait..." );
        usageChart.setToolTipText( "Real time " + this.displayName
                + " Usage, refreshed every 10 seconds");

        scrollPane.setViewportView( usageChart );
        if ( graphMode == ChartType2.STYLE_ONE )
            usageChart.setValueSuffix( "MB" );
    }

    /**
     * Drops the window, monitor and data-source references, so refresh returns at once until the
     * next bind; the chart data is cleared and the gauge goes back to "wait...".
     */
    public void clear()
    {
        if ( timeSource != null )
            timeSource = null;
        if ( resource != null )
            resource = null;
        if ( dataSource != null )
            dataSource = null;
        if ( graph != null )
            graph.clearData();
        if ( usageChart != null )
            usageChart.setLabel( "wait..." );
    }

    /**
     * The chart bounds always change; the gauge maximum changes only in STYLE_ONE once the gauge
     * exists.
     */
    public void setMaxValue( int max )
    {
        graph.setValueBounds( 0L, max );
        if ( graphMode == ChartType2.STYLE_ONE && usageChart != null )
            usageChart.setMaximum( max );
    }

    public ChartType2 getMode()
    {
        return graphMode;
    }

    /**
     * Synchronized on the panel, so only one refresh, or other synchronized call on this panel,
     * runs at a time.
     */
    public synchronized void refresh( boolean refreshScale )
    {
        // Early exits, in order: no data source, inactive window (-1 seconds), state 4 (obsolete),
        // nonzero sample index with history disabled, no sample yet, then an unchanged timestamp.
        if ( dataSource == null )
            return;
        if ( timeSource.getWindowSeconds() == -1L )
            return;
        // 1. read data from repository
        dataSource.refreshView( sampleIndex );
        if ( dataSource.getState() == 4 )
        {
            String msg = "Graph is obsolete.";
            setStatusMessage( msg );
            return;
        }
        else if ( sampleIndex != 0
                && !MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled() )
        {
            setStatusMessage( HomeDataService.MSG_HISTORY_DISABLED );
            return;
        }
        // The state is set to 1 only after the obsolete and history checks pass.
        dataSource.setState( 1 );
        long timestamp = dataSource.getLastTimestamp( sampleIndex );
        // -1 means no sample yet; the chart is cleared and the message shown once, until data
        // arrives.
        if ( timestamp == -1L )
        {
            if ( !noDataShown )
            {
                graph.clearData();
                String msg = "No data available yet.";
                setStatusMessage( msg );
                noDataShown = true;
            }
            return;
        }
        noDataShown = false;
        // The empty message goes to the overlay but leaves the gauge alone, since setStatusMessage
        // resets the gauge only for non-empty text.
        setStatusMessage( "" ); // Clean up previous exception message ...
        if ( timestamp == lastTimestamp ) // check timestamp..
            return;
        lastTimestamp = timestamp;
        // A changed MetricRegistry.timeOffset turns refreshScale on even when the caller passed
        // false.
        if ( lastState != MetricRegistry.timeOffset )
        {
            lastState = MetricRegistry.timeOffset;
            refreshScale = true;
        }
        // read data from the repository...
        long m = 0;
        Vector series = dataSource.getSeriesList();
        int numberOfSeries = series.size();
        // Each series gets one value list read at sampleIndex; only the first series is shown.
        Vector values[] = new Vector[numberOfSeries];
        for ( int i = 0; i < numberOfSeries; i++ )
        {
            // get list...
            MetricBinding ms = (MetricBinding) series.elementAt( i );
            values[i] = ms.getValueList( sampleIndex );
        }
        String timeUnit = dataSource.getTimeHeader();
        Vector times = dataSource.formatTimes( sampleIndex, false );
        // The newest sample's index is taken from the time list and used on the first series'
        // values.
        int lastRowIndex = times.size() - 1;
        // A non-numeric value throws NumberFormatException out of refresh here, while updateChart
        // catches the same parse. Example for STYLE_ONE: 5,242,880 divided by 1,048,576 is 5.0,
        // giving 5; other modes use the raw value.
        if ( graphMode != ChartType2.STYLE_ONE )
        {
            m = Long.parseLong( String.valueOf( values[0].elementAt( lastRowIndex ) ) );
        }
        else
        {
            // convert to MB...
            m = Math.round( Long.parseLong( String.valueOf( values[0].elementAt( lastRowIndex ) ) ) / ( 1024 * 1024.0 ) );
        }

        updateChart( times, values, timeUnit, refreshScale );
        // The timestamp is treated as seconds and multiplied by 1000 for Date, which takes
        // milliseconds.
        long now = dataSource.getLastTimestamp( sampleIndex );

        // update graph
        Date d = new Date( now * 1000L );
        graph.addValue( d, m );
    }

    /**
     * Sets the gauge label to the newest time string and its value to the newest first-series
     * value, using the same MB conversion as refresh for STYLE_ONE.
     */
    protected void updateChart( Vector times, Vector[] values,
            String timeUnit, boolean refreshScale )
    {
        int last = times.size() - 1;
        String time = (String) times.elementAt( last );
        usageChart.setLabel( time );
        long usage = 0;
        // A parse failure is printed and the gauge shows 0.
        try
        {
            if ( graphMode != ChartType2.STYLE_ONE )
            {
                usage = Long.parseLong( String.valueOf( values[0].elementAt( last ) ) );
            }
            else
            {
                usage = Long.parseLong( String.valueOf( values[0].elementAt( last ) ) );
                usage = Math.round( usage / ( 1024 * 1024.0 ) );
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        // The cast to int truncates values outside int range.
        usageChart.setValue( (int) usage );
    }

    public void setStatusMessage( String msg )
    {
        // Null is ignored; an empty message still goes to the overlay, and a non-empty one also
        // sets the gauge to "n/a" and 0.
        if ( msg == null )
            return;
        graph.showOverlay( msg );
        if ( msg.length() > 0 )
        {
            usageChart.setLabel( "n/a" );
            usageChart.setValue( 0 );
        }
    }

    public void showError( String message )
    {
        if ( message == null )
            return;
        graph.showOverlay( message );
    }

    public void setScale( float scale )
    {
        graph.setGapFactor( scale );
    }

    public void setAxisVisible( boolean isVisible )
    {
        graph.setAxisVisible( isVisible );
    }

    public void setAutoRange( boolean autoRange )
    {
        graph.setAutoRanging( autoRange );
    }

    /**
     * The chart takes the bounds as longs; the gauge, if built, takes them cast to int.
     */
    public void setRange( long min, long max )
    {
        graph.setValueBounds( min, max );
        if ( usageChart != null )
        {
            usageChart.setMinimum( (int) min );
            usageChart.setMaximum( (int) max );
        }
    }

    public void setPaused( boolean paused )
    {
    }
}
