/*
 * Shows one chassis cooling fan reading as an RPM label, coloured by the fan's state.
 * applyResources builds a graph for the first monitor through the injected GraphFactory and resets
 * the last timestamp. refresh then reads the newest sample, but only if the time window is active
 * and the sample's timestamp has changed since the last update. The failed flag records whether
 * EnvironmentMonitor judged the sensor values all ok. release drops the references to the time
 * window, graph and monitor.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CoolingFanPanel extends JPanel
{

    JLabel fanLabel = new JLabel();

    /**
     * Holds only fanLabel and is indexed by reading pair, so the sensor data may hold at most one
     * (reading, state) pair.
     */
    JLabel[] valueLabels;

    protected TimeWindow timeSource = null;

    protected int index;

    private long lastTimestamp;

    public static final int FAN_INDEX = 0;

    protected GraphData graph = null;

    protected HistoryMonitor resource = null;

    private boolean failed;

    private GraphFactory graphFactory;

    /**
     * Layout exceptions are printed and not rethrown.
     */
    public CoolingFanPanel( GraphFactory factory )
    {
        graphFactory = factory;
        try
        {
            initComponents();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {
        ExtendedFormBuilder b = new ExtendedFormBuilder( "pref:grow", this, false );
        ExtendedFormBuilder b2 = new ExtendedFormBuilder( "pref, lgap, pref:grow, urgap", true );

        b2.appendLabelledLine( "Cooling Fan :", fanLabel );
        b.append( b2.getPanel() );
        valueLabels = new JLabel[] { fanLabel };
        DeviceInfoPanel.applyLabelFonts( b2.getPanel() );
        b.setCurrentRowSpec( FormSpecs.growPrefRow );
        if ( b2 != null )
            DeviceInfoPanel.applyLabelFonts( b2.getPanel() );
    }

    public void setResources( HistoryMonitor a, HistoryMonitor b )
    {
        // Only the first monitor is used; applyResources passes b along but the FAN_INDEX branch
        // ignores it.
        applyResources( a, b, null, null, FAN_INDEX );
    }

    public void setResourcesAll( HistoryMonitor a, HistoryMonitor b,
            HistoryMonitor c )
    {
        applyResources( a, b, c, null, FAN_INDEX );
    }

    public void applyResources( HistoryMonitor a, HistoryMonitor b,
            HistoryMonitor c, HistoryMonitor d, int type )
    {
        // Only FAN_INDEX builds a graph; any other type leaves the panel unchanged.
        switch ( type )
        {
            case FAN_INDEX:
                resource = a;
                String graphName = "Chassis Cooling Fan Status";
                graph = graphFactory.createGraph( resource, graphName, this );
                // With no graph, no refresh runs, and later refreshes do nothing because
                // updateFanSpeeds returns while graph is null.
                if ( graph == null )
                    return;
                index = 0;
                // Zeroing the timestamp makes the following refresh draw the sample even if it
                // matches the one shown before.
                lastTimestamp = 0;
                refresh();
                break;
            default:
                break;
        }
    }

    public void refresh()
    {
        // timestamp...
        if ( timeSource == null )
            timeSource = Poller.currentBase();
        // A window of -1 seconds skips the update; the time source is fetched once and kept until
        // release.
        if ( timeSource.getWindowSeconds() == -1L )
            return;
        updateFanSpeeds();
    }

    private void updateFanSpeeds()
    {
        if ( graph == null )
            return; // no data...
        long timestamp = graph.getLastTimestamp( 0 );
        // -1 means no sample yet, so the labels are blanked.
        if ( timestamp == -1L )
        {
            clearLabels();
            return;
        }
        // An unchanged timestamp means there is nothing new to show.
        if ( timestamp == lastTimestamp )
            return;
        lastTimestamp = timestamp;

        graph.refreshView( index );
        long[] sensorValues = ChassisStatusPanel.getLastValues( graph );
        // Computed over every value, including slots whose sensor is absent or unknown.
        failed = !EnvironmentMonitor.allOk( sensorValues );

        // values come in (reading, state) pairs
        for ( int i = 0; i < sensorValues.length; i += 2 )
        {
            // Example: values {3200, s} give slot 0 with reading 3200 and state s, shown as "3200
            // RPM" in the colour for s.
            int slot = i / 2;
            long state = sensorValues[i + 1]; // state
            // Slots whose state is not-present or unknown keep their previous text and colour.
            if ( state != EnvironmentMonitor.NOT_PRESENT_STATUS
                    && state != EnvironmentMonitor.UNKNOWN_STATUS )
            {
                valueLabels[slot].setText( sensorValues[i] + " RPM" );
                valueLabels[slot]
                        .setForeground( EnvironmentMonitor.colorFor( sensorValues[i + 1] ) );
            }
        }
    }

    private void clearLabels()
    {
        for ( int i = 0; i < valueLabels.length; i++ )
        {
            valueLabels[i].setText( "" );
        }
    }

    public boolean isFailed()
    {
        return failed;
    }

    public void onRelease()
    {
    }

    public void release()
    {
        if ( timeSource != null )
            timeSource = null;
        if ( graph != null )
            graph = null;
        if ( resource != null )
            resource = null;
    }
}
