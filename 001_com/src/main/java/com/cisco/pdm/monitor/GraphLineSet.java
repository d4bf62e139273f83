/*
 * Keeps per-series display state for one GraphData: a visibility history and a color for each
 * series, held in two Vectors indexed like the data's series list. initSeries appends entries only
 * for series past the count already seen, so refresh and setDataSource extend the state without
 * resetting earlier colors or visibility. Colors are taken from GraphPanel's palette by position,
 * with red for positions past its end. getColorOf maps a MetricBinding back to its position to
 * find its color.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.MetricBinding;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class GraphLineSet
{

    public GraphLineSet(String title, GraphData data, String unit, int index)
    {
        this.data = null;
        seriesItems = new Vector();
        seriesColors = new Vector();
        palette = null;
        colors = 0;
        cRed = Color.red;
        this.title = title;
        this.data = data;
        this.unit = unit;
        this.index = index;
        initSeries();
    }

    private void initSeries()
    {
        if(data != null)
        {
            Vector series = data.getSeriesList();
            palette = GraphPanel.getSeriesColors();
            // Only series added since the last call get a visibility entry and a color
            for(int series_index = 0; series_index < series.size(); series_index++)
            {
                if(series_index < colors)
                    continue;
                seriesItems.addElement(new BooleanHistory(true));
                if(series_index < palette.length)
                    seriesColors.addElement(palette[series_index]);
                else
                    seriesColors.addElement(cRed);
            }

            // Records how many series now have entries; with colors = 2 and four series, only
            // indices 2 and 3 got new entries, starting true and colored palette[2] and palette[3]
            // if the palette is that long.
            colors = series.size();
        }
    }

    /**
     * Matches by reference, not equals, so only the same MetricBinding object is found; its
     * position in the series list is used as the index into seriesColors, and a metric not in the
     * list gets red.
     */
    public Color getColorOf(MetricBinding metric)
    {
        MetricBinding item = null;
        Vector series = data.getSeriesList();
        int series_index = 0;
        for(Enumeration e = series.elements(); e.hasMoreElements();)
        {
            item = (MetricBinding)e.nextElement();
            if(item == metric)
                return (Color)seriesColors.elementAt(series_index);
            series_index++;
        }

        return cRed;
    }

    public void refresh()
    {
        initSeries();
    }

    /**
     * A null source is ignored. The colors count is not reset here, so a new source's series at
     * positions already seen keep the existing entries.
     */
    public void setDataSource(GraphData data)
    {
        if(data != null)
        {
            this.data = data;
            initSeries();
        }
    }

    public GraphData getDataSource()
    {
        return data;
    }

    public BooleanHistory getSeriesItem(int index)
    {
        if(index < seriesItems.size())
            return (BooleanHistory)seriesItems.elementAt(index);
        else
            return null;
    }

    public void setSeriesItems(Vector item)
    {
        seriesItems = item;
    }

    public Vector getSeriesItems()
    {
        return seriesItems;
    }

    /**
     * Unlike the setters, this has no bounds check, so an index past the end throws from
     * Vector.elementAt.
     */
    public Color getSeriesColor(int index)
    {
        return (Color)seriesColors.elementAt(index);
    }

    public void setSeriesColor(int index, Color item)
    {
        if(index < seriesColors.size())
            seriesColors.setElementAt(item, index);
    }

    /**
     * The history object is updated in place; setElementAt stores the same reference back.
     */
    public void setSeriesVisible(int index, boolean visible)
    {
        if(index < seriesItems.size())
        {
            BooleanHistory visibleHistory = (BooleanHistory)seriesItems.elementAt(index);
            visibleHistory.update(visible);
            seriesItems.setElementAt(visibleHistory, index);
        }
    }

    public String getTitle()
    {
        return title;
    }

    public String getUnit()
    {
        return unit;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public GraphData getDatabase()
    {
        return data;
    }

    private String title;
    private GraphData data;
    private String unit;
    private int index;
    private Vector seriesItems;
    private Vector seriesColors;
    private Color palette[];
    /**
     * Count of series that already have a visibility entry and color; initSeries skips these.
     */
    private int colors;
    private Color cRed;
}
