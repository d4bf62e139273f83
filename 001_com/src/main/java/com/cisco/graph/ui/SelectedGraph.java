/*
 * Holds one graph chosen for display: its display string, the monitor group behind it, its bare
 * name and position, and per-series visibility markers and colors. Markers and colors are extended
 * to match the group's item count. Each new item gets a marker set to true and the palette color
 * at its position, or red once the palette runs out. initSeries, reached from the constructor,
 * refreshSeries and setGraph, only appends to these lists.
 */
package com.cisco.graph.ui;

import com.cisco.core.data.Channel;
import com.cisco.core.data.MonitorGroup;

import java.awt.Color;
import java.util.Vector;

/**
 * Represents a graph selected by the user via the graph selection interface.
 */
public class SelectedGraph
{
    // graph fields
    private String displayName;
    private MonitorGroup graph = null;
    private String graphName;
    private int index;

    private Vector markers = new Vector();
    private Vector colors = new Vector();
    private Color[] palette = null;
    /**
     * Number of series already given a marker and color; initSeries adds entries only for items at
     * or beyond it.
     */
    private int seriesCount = 0;

    private Color defaultColor = Color.red;

    // -------------------------------------------------------------- //
    // CONSTRUCTORS
    // -------------------------------------------------------------- //
    public SelectedGraph(String disp, MonitorGroup obj,
        String imgName, int imgIndex)
    {
        this.displayName = disp;
        this.graph = obj;
        this.graphName = imgName;
        this.index = imgIndex;

        // create series
        initSeries();
    }

    // -------------------------------------------------------------- //
    // SERIES METHODS
    // -------------------------------------------------------------- //
    /**
     * Adds a marker and a color for each series not yet known.
     */
    private void initSeries()
    {
        Object ser = null;
        // With no group nothing is added and seriesCount keeps its value.
        if (graph != null)
        {
            Vector readSeries = graph.getItems();

            palette = GraphPanel.getPalette();
            for (int i = 0; i < readSeries.size(); i++)
            {
                // With seriesCount 2 and five items, items 2, 3 and 4 get new entries and
                // seriesCount becomes 5.
                if (i >= seriesCount)
                {
                    markers.addElement(new DualFlag(true));

                    if (i < palette.length)
                    {
                        colors.addElement(palette[i]);
                    }
                    else
                    {
                        colors.addElement(defaultColor);
                    }
                }
            }

            // save the count
            seriesCount = readSeries.size();
        }
    }

    public Color getColor(Channel ser)
    {
        return defaultColor;
    }

    // -------------------------------------------------------------- //
    // CALLBACK INTERFACE
    // -------------------------------------------------------------- //
    public void refreshSeries()
    {
        initSeries();
    }

    // -------------------------------------------------------------- //
    // GET/SET METHODS
    // -------------------------------------------------------------- //
    public void setGraph(MonitorGroup newGraph)
    {
        // A null group is ignored, keeping the current one and its series lists.
        if (newGraph != null)
        {
            this.graph = newGraph;
            initSeries();
        }
    }

    public MonitorGroup getSourceGraph()
    {
        return graph;
    }

    public DualFlag getMarker(int serIdx)
    {
        // An index past the markers gives null instead of throwing.
        if (serIdx < markers.size())
        {
            return (DualFlag)markers.elementAt(serIdx);
        }
        else
        {
            return null;
        }
    }

    public void setMarkers(Vector newMarkers)
    {
        // Replaces the marker list with the given vector; later initSeries calls append to it.
        markers = newMarkers;
    }

    public Color getColorAt(int serIdx)
    {
        // Unlike the setters, this does no bounds check, so an index past the colors throws
        // ArrayIndexOutOfBoundsException.
        return (Color)colors.elementAt(serIdx);
    }

    public void setColorAt(int serIdx, Color newColor)
    {
        // Indices past the end are ignored.
        if (serIdx < colors.size())
        {
            colors.setElementAt(newColor, serIdx);
        }
    }

    public void setMarkerVisible(int serIdx, boolean visibleValue)
    {
        // Changes the marker's current state in place; out-of-range indices are ignored.
        if (serIdx < markers.size())
        {
            DualFlag currMarker = (DualFlag)markers.elementAt(serIdx);
            currMarker.setCurrent(visibleValue);
            markers.setElementAt(currMarker, serIdx);
        }
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public MonitorGroup getGraph()
    {
        return graph;
    }

    public String getGraphName()
    {
        return graphName;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int val)
    {
        index = val;
    }

    public Vector getMarkers()
    {
        return markers;
    }
}
