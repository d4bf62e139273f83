/*
 * Shows one Graph in a tabbed folder with a chart page and a table page, which share the same
 * series names and measure. The constructor registers with the Graph and with a time source,
 * builds both panels and runs a first forced update. updateGraph checks a series of conditions in
 * a fixed order, and at the first one that fails it posts a status message and returns. Those
 * conditions cover the time source, interface visibility, the failover monitor, an obsolete range,
 * history availability, IP audit settings and missing data. When every check passes, it sends
 * timestamps and per-series samples to both panels. Interval changes, connection events and tab
 * switches all go either through updateGraph or through the shared status selector.
 */
package com.cisco.pdm.graph;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Choice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class GraphFolder extends tea.set.Folder 
   implements Labeled, ActionListener, ItemListener
{
    private static final String GRAPH_FOLDER_NAME = "GraphFolder";
    
    GraphPanel graphPanel;
    TablePanel tablePanel;
    /**
     * currentPage and currentStatus follow whichever tab is in front. setStatusMessage writes to
     * currentStatus.
     */
    private ReportPanel currentPage;
    private ViewSelector currentStatus;
    
    public static final String GRAPH_TAB = "Graph";   
    public static final String TABLE_TAB = "Table";
    
    /**
     * Set to null by finalize, so after dispose any method that reads it throws
     * NullPointerException.
     */
    private Graph dataSource;
    /**
     * Index of the selected interval. DEFAULT_INTERVAL selects the live view, and any other value
     * needs history.
     */
    int intervalIndex;
    /**
     * Last timeSource.getMin() value that was drawn. Resetting it to 0 makes the next update
     * redraw.
     */
    private long lastUpdate;
    
    /**
     * Last timeSource.getMax() value seen. A change in it forces a full redraw.
     */
    private long lastMetricTime;
    /**
     * Makes sure the panels are stopped and NO_DATA_MSG is posted only once, until setInterval
     * clears the flag.
     */
    private boolean noDataShown;
    
    private ValueType timeSource;
    
    public static final String PLEASE_WAIT_MSG = "Please wait...";     
    public static final String NO_DATA_MSG = "No data available yet.";
    public static final String OBSOLETE_MSG  = "Graph is obsolete.";
    public static final String INTERFACE_DOWN_MSG  = "Interface is down.";
    public static final String FAILOVER_NOT_CONFIGURED_MSG 
        = "Stateful failover is not configured.";
    public static final String HISTORY_DISABLED_MSG 
        =  FirewallUtils.getProductName() + " history is disabled.";
    public static final String RETRIEVING_MSG 
        = "Retrieving historical data...";
    public static final String LOST_CONNECTION_MSG 
        = "Lost connection to Device.";

    private static final String NO_IP_AUDIT_MSG 
        = "No IP Audit metric history.";

    
    private static final String IP_AUDIT_INFO_ACTION 
        = "ip audit info action";

    private static final String IP_AUDIT_ATTACK_ACTION 
        = "ip audit attack action";
    
    private static final String SHOW_IP_AUDIT_INFO_CMD 
        = "show running ip audit info";
    
    private static final String SHOW_IP_AUDIT_ATTACK_CMD 
        = "show running ip audit attack"; 
    
    /** Creates new GraphFolder */
    public GraphFolder( GraphSeries data, Graph graph ) {
        // call super
        super( 4 );
        setBorder( new Insets( 5, 5, 2, 5 ) );

        this.dataSource = graph;
        // Registers with the Graph; finalize undoes this with notifyRemoved.
        this.dataSource.notifyAdded( this );

        // defaults
        intervalIndex = TimeIntervals.DEFAULT_INTERVAL;

        // set defaults
        lastUpdate = 0;
        Vector series = this.dataSource.getSeriesList();
        int count = series.size();

        String[] names = new String[count];
        for( int ii = 0; ii < count; ii++ ) {
            names[ii] = ( (Metric) series.elementAt(ii) ).getDisplayName();
        }
        // Both panels format every series with the first series' measure. An empty series list
        // makes firstElement throw NoSuchElementException.
        Measure measure = ( (Metric) series.firstElement() ).getDescriptor();
        
        graphPanel = new GraphPanel( data.getTitle(), names,
            this.dataSource.getTimeLabel(),
            measure.formatRateLabel(), measure,
            this.dataSource.getRangeNames() );
        this.currentPage = graphPanel;
        this.currentStatus = graphPanel.getList();
        // The status selector starts as the graph panel's list. Both panels' lists report
        // selections to this folder.
        this.currentStatus.addSelectionListener( this );
        
        tablePanel = new TablePanel( data.getTitle(), names,
            this.dataSource.getTimeLabel(), measure.formatRateLabel(), measure,
            this.dataSource.getRangeNames() );
        tablePanel.getList().addSelectionListener( this );
        
        add( graphPanel, GRAPH_TAB );
        add( tablePanel, TABLE_TAB );
        addActionListener( this );

        // The Graph's own time zone source is used when it has one; otherwise the base Poller
        // instance is used.
        if ( graph.getTimeZoneInfo() != null ) {
            this.timeSource = graph.getTimeZoneInfo();
        } else {
            this.timeSource = Poller.getBaseInstance();
        }
        // A first forced update runs before the graph tab is brought to the front.
        updateGraph( true );

        toFront( GRAPH_TAB );        

        // Pairs with timeSource.isCompatible(this) in finalize.
        this.timeSource.matches( this );
    }

    public synchronized void setInterval( final int newIndex )
    {
        // Choosing the interval that is already selected does nothing.
        if( intervalIndex == newIndex ){ return;}    

        // update settings
        intervalIndex = newIndex;
        // Clearing these means the next update redraws, and the no-data message can be shown
        // again.
        lastUpdate = 0;
        noDataShown = false;
        // The reload runs on a new thread, so the caller returns at once. Because updateGraph is
        // synchronized, it waits for any update already running.
        new Thread() {
            public void run() {
                graphPanel.onStart();
                tablePanel.onStart();

                // The retrieving message is shown only for history intervals.
                if( intervalIndex != TimeIntervals.DEFAULT_INTERVAL ) {
                    setStatusMessage( RETRIEVING_MSG );
                }
                updateGraph( true );
            }
        }.start();
    }


    public String[][] getTableData() {
        // Page 1 is the table panel, because it was added second.
        TablePanel panel = (TablePanel) getPage( 1 );
        return panel.getData();
    }


    public String getCurrentLabel() { 
        return currentPage.getTitle();
    }

    public void refreshCurrentPage() {
        currentPage.printPanel();
    }
    
    public int getSelectedTabIndex() {
        // Returns 0 for the graph tab and 1 for any other tab.
        return ( getCurrentTab().equals( GRAPH_TAB ) ? 0 : 1);        
    }
    
    public void selectTab( int pageIndex ) {
        toFront( pageIndex );
        getPage( pageIndex ).setVisible( true );
    }
    
    public int getStatusValue() { return this.currentStatus.getSelectedIndex(); }
    public void setStatusValue( int index ) { this.currentStatus.selectIndex( index ); }     
    
    public synchronized void updateGraph( boolean force ) {
        // A sizeOf of -1 skips the update entirely.
        if( timeSource.sizeOf() == -1l ){ return; }

        dataSource.loadData( intervalIndex );
        // The owner of the first series decides which of the following checks apply.
        IdsRecordSource metric = dataSource.getSeries( 0 ).getOwner();

        if ( metric instanceof GraphableInterface ) {
            GraphableInterface inter = (GraphableInterface) metric;
            if ( !inter.isVisible() ) {
                setStatusMessage( INTERFACE_DOWN_MSG );
                // Range index 4 makes later updates stop at the obsolete check, unless the visible
                // branch below sets it back to 1.
                dataSource.setRangeIndex( 4 );
                return;
            } else {
                dataSource.setRangeIndex( 1 );
            }
        }

        // A GraphMonitor owner is shown as failover not configured while MetricsParser reports no
        // graphs pending.
        if (  metric instanceof GraphMonitor &&
            !MetricsParser.hasGraphsPending() ) {

            setStatusMessage( FAILOVER_NOT_CONFIGURED_MSG );
            dataSource.setRangeIndex( 4 );
            return;
        }        
        
        if ( dataSource.getRangeIndex() == 4 ) {
            setStatusMessage( OBSOLETE_MSG );
            
            return;
        }
                
        // History intervals need MetricsParser.isMemHighWater() to be true.
        if ( intervalIndex != TimeIntervals.DEFAULT_INTERVAL
                && !MetricsParser.isMemHighWater() ) {
            setStatusMessage( HISTORY_DISABLED_MSG );
            return;
        }
        // Every earlier check has passed here, so the range index is reset to 1.
        dataSource.setRangeIndex( 1 );
        
        // For GraphableIds history views, the firewall is queried twice. When both trimmed outputs
        // equal the bare action strings, the no-history message is shown.
        if( metric instanceof GraphableIds && 
                 intervalIndex != TimeIntervals.DEFAULT_INTERVAL ) {
            
            String result = FirewallConfig.getCurrentFirewall().executeCommand(
                SHOW_IP_AUDIT_INFO_CMD ).trim();
            
            if ( result.equals( IP_AUDIT_INFO_ACTION ) ) {
                
                result = FirewallConfig.getCurrentFirewall().executeCommand(
                    SHOW_IP_AUDIT_ATTACK_CMD ).trim();
                if ( result.equals( IP_AUDIT_ATTACK_ACTION ) ) {
                    setStatusMessage( NO_IP_AUDIT_MSG );
                    return;
                }
            }
        }

        // A last timestamp of -1 means there is no data yet; the panels are stopped only on the
        // first such pass.
        if ( dataSource.getLastTimestamp( intervalIndex ) == -1l ) {
            if ( !this.noDataShown ) {
                graphPanel.onStop();
                tablePanel.onStop();
                setStatusMessage( NO_DATA_MSG );
                this.noDataShown = true;
            }
            return;
        } else {
            // Clears any message left by an earlier failed check.
            setStatusMessage( "" );
        }

        long currentTime = timeSource.getMin();

        // if already updated, don't update again
        if( currentTime == lastUpdate ){ return; }
        lastUpdate = currentTime;
        
        // A new getMax value forces a full redraw even when the caller passed false.
        if ( lastMetricTime != timeSource.getMax() ) {
            lastMetricTime = timeSource.getMax();
            force = true;
        }
        
        // load updated time values
        dataSource.getTimestamps( intervalIndex );

        Vector seriesList = dataSource.getSeriesList();

        int seriesCount = seriesList.size();
        // One sample vector per series, in the same order as the names given to the panels.
        Vector[] series = new Vector[seriesCount];
        for( int ii = 0; ii < seriesCount; ii++ ) {
            series[ii] = ( (Metric) seriesList.elementAt(ii) )
                .getSampleValues(intervalIndex);
        }

        String timeFormat = dataSource.getTimeLabel();

        // The graph gets getTimestamps(interval, false) and the table gets getTimestamps(interval,
        // true), while both receive the same series.
        graphPanel.update( dataSource.getTimestamps(intervalIndex,false),
            series, timeFormat, force );

        tablePanel.update( dataSource.getTimestamps( intervalIndex, true ),
            series, timeFormat, force );
    }

    private void reloadGraph() {
        updateGraph(false);
    }

    public void setStatusMessage( String message ) {
        // The text is written only when it differs from the current one.
        if( !( message.equals( currentStatus.getStatusText() ) )){ 
            currentStatus.setStatusText( message );
        }
    }


    public void dispose() {
        
        try {
            // Runs the same unregistration as finalize and prints any Throwable instead of
            // throwing it.
            finalize();
        } catch ( Throwable t ) {
                       t.printStackTrace();
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();

        if ( timeSource != null ) {
            // Undoes the timeSource.matches(this) call made in the constructor.
            timeSource.isCompatible( this );
        }

        if ( dataSource != null ) {
            dataSource.notifyRemoved( this );
            dataSource = null;
        }
    }      
    
    public String getClientName() {
        return new String( GRAPH_FOLDER_NAME + " " + dataSource.getName() );
    }

    public void setMode3( int mode ) {
        // Change events reload without forcing. Const, double and disconnect events report a lost
        // connection. Short and connect events show please wait, and byte and data-begin events
        // clear the status. Any other mode is ignored.
        if(( mode == Poller.KIND_CHAR ) || ( mode == ConnectionMonitor.EVENT_CHANGED )) {
            reloadGraph();
        } else if ( mode == Poller.KIND_CONST
                 || mode == Poller.KIND_DOUBLE
                 || mode == ConnectionMonitor.EVENT_DISCONNECTED ) {
            setStatusMessage( LOST_CONNECTION_MSG );
            
        } else if ( mode == Poller.KIND_SHORT || mode == ConnectionMonitor.EVENT_CONNECTED ) {     
            setStatusMessage( PLEASE_WAIT_MSG );
        } else if ( mode == Poller.KIND_BYTE || mode == ConnectionMonitor.EVENT_DATA_BEGIN ) {
            setStatusMessage( "" );
        }
    }


    public void actionPerformed( ActionEvent action_evt ) {
        // The event source is cast to GraphFolder, which matches the addActionListener(this) call
        // in the constructor.
        GraphFolder source = (GraphFolder)action_evt.getSource();
        ViewSelector oldViewSelector = this.currentStatus;
        this.currentPage = (ReportPanel)source.getCurrentComponent();
        this.currentStatus= this.currentPage.getList();
        // Copies status and selection into the new front page's selector so they carry across
        // tabs.
        this.currentStatus.copyStateFrom( oldViewSelector );
        TablePanel panel= (TablePanel)source.getPage( 1 );
        // The table auto-scrolls while the graph page is in front and stops when the table itself
        // is in front.
        panel.setAutoScroll(!( this.currentPage instanceof TablePanel) );
    }
    
    public void itemStateChanged( ItemEvent e )
    {
        Choice menu = (Choice)e.getSource();
        String item = menu.getSelectedItem();
        
        // The menu's selected text is mapped to a range index; setInterval ignores it if that
        // interval is already selected.
        int range = dataSource.rangeIndexOf( item );
        setInterval ( range );
    }
}
