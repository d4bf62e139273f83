package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.timezone.DialogConstants;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
*  This abstract class is used as the base for the information panels in the Device Properties
*  page.  It provides common functionality for display and refreshing the summary status
*  panel.
*/
public abstract class AbstractStatusPanel extends JPanel implements StatusListener, GraphFactory {

    public static final String STATUS_OK = "OK";
    public static final String STATUS_CRITICAL = "Critical";
    public static final String UNKNOWN_TEXT = "<Unknown>";

    protected HomeDataService poller;
    protected NameValueHandler summary;

    /**
    *  Cause the graph to attach to the polling engine as a subscriber, for a specific data series.
    *  The resource and purpose identify the specific series to be fed to the graph.
    *
    */
    @Override
    public GraphData createGraph(HistoryMonitor resource, String graphType, Object series) {
        // graphType is used only in messages. The first non-null group of the resource is
        // returned, whatever series is requested.
        GraphData  graph = null;
        Vector  allGraphs;

        if (resource == null) {
            System.out.println("Resource object is not available for graph: " + graphType);
            return null;
        }

        // Take the first graph of the resource.
        allGraphs = resource.getGroups();

        for(int i=0; i<allGraphs.size() && graph == null; i++) {
            graph = (GraphData) (allGraphs.elementAt(i));
        }

        if (graph == null) {
            System.out.println("Error...The requested graph " + graphType + " not found.");
            return null;
        }

        // Link the graph to the request series in the polling engine.
        graph.notifyAdded(series);
        return graph;
    }

    /**
    *  Get the last recorded values in all series for the specified graph.
    *
    */
    public static long[] getLastValues(GraphData  graph) {
        // Every series must hold at least one Long in value list 0, because lastElement throws on
        // an empty Vector.
        Vector series = graph.getSeriesList();
        int count = series.size();

        // Allocate space for the data
        Vector[] values = new Vector[count];
        long[]  results = new long[count];

        for(int i=0; i<count; i++) {
            values[i] = ((MetricBinding)series.elementAt(i)).getValueList(0);
            results[i] = ((Long)values[i].lastElement()).longValue();
        }
        return results;
    }

    /**
    *  The hook for the polling engine, called on its timer ticks.
    */
    @Override
    public abstract void onStatusEvent(int timerFreq);

    /**
    *  Populate the panel with the initial data from the selected security appliance.
    */
    public abstract void refresh(Firewall devInfo);

    /**
    *  Used when reloading a new device after a context switch.  This will eliminate all
    *  information currently in the graphs and notify the polling engine to forget this data.
    */
    public abstract void dispose();

    /**
    *  Center this panel against the dimensions of its parent.
    */
    @Override
    public void setVisible(boolean newState) {
        // getParent() must be non-null when showing. A parent at x 100, width 800, and a panel 200
        // wide give x = 100 + (800 - 200)/2 = 400.
        if (newState == true) {
            Rectangle      bounds = getParent().getBounds();
            Rectangle      size = getBounds();

            setLocation(bounds.x + (bounds.width  - size.width)/2,
            bounds.y + (bounds.height - size.height)/2);
        }
        // Hiding skips the repositioning.
        super.setVisible(newState);
    }

    /**
    *  Set the handler that receives the summary status messages.
    */
    public void setSummary(NameValueHandler summary) {
        this.summary = summary;
    }

    /**
    * Utility method to set the title font.
    */
    public static void applyTitleFont(JComponent compo) {
        // Assumes child 0 is the title, as with the separators built in ChassisStatusPanel.
        Component  title = compo.getComponent(0);
        title.setFont(DialogConstants.BOLD_FONT);
    }
}
