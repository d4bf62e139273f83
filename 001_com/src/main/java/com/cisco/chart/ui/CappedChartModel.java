/*
 * Chart model that adds points to a JIDE DefaultChartModel and can keep the point count within a
 * capacity by dropping the oldest points first. Every addOrUpdatePoint overload wraps its
 * coordinates in a ChartPoint and passes it to addOrUpdatePoint(Chartable, boolean), where the
 * trimming happens. The int-returning overloads always fire a change event; the overloads that
 * take fireEvent return this so calls can be chained.
 */
package com.cisco.chart.ui;

import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.Positionable;

public class CappedChartModel extends DefaultChartModel
{

    /**
     * Largest number of points kept once an add finishes; -1, set by both constructors, means no
     * limit.
     */
    private int capacity;

    public CappedChartModel()
    {
        capacity = -1;
    }

    public CappedChartModel(Object source)
    {
        super(source);
        capacity = -1;
    }

    public void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    /**
     * Fires a change event; the returned int is the constant from the two-argument form, not an
     * index.
     */
    public int addOrUpdatePoint(Chartable ptData)
    {
        return addOrUpdatePoint(ptData, true);
    }

    public int addOrUpdatePoint(int x, int y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    public int addOrUpdatePoint(int x, double y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    public int addOrUpdatePoint(double x, int y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    public int addOrUpdatePoint(double x, double y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    public int addOrUpdatePoint(Positionable x, Positionable y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    public int addOrUpdatePoint(double x, Positionable y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    public int addOrUpdatePoint(Positionable x, double y)
    {
        return addOrUpdatePoint(new ChartPoint(x, y), true);
    }

    /**
     * Lets the caller suppress the change event, for example while adding many points before one
     * refresh.
     */
    public DefaultChartModel addOrUpdatePoint(double x, double y, boolean fireEvent)
    {
        addOrUpdatePoint(new ChartPoint(x, y), fireEvent);
        return this;
    }

    public DefaultChartModel addOrUpdatePoint(Positionable x, Positionable y, boolean fireEvent)
    {
        addOrUpdatePoint(new ChartPoint(x, y), fireEvent);
        return this;
    }

    public DefaultChartModel addOrUpdatePoint(double x, Positionable y, boolean fireEvent)
    {
        addOrUpdatePoint(new ChartPoint(x, y), fireEvent);
        return this;
    }

    public DefaultChartModel addOrUpdatePoint(Positionable x, double y, boolean fireEvent)
    {
        addOrUpdatePoint(new ChartPoint(x, y), fireEvent);
        return this;
    }

    public int addOrUpdatePoint(Chartable ptData, boolean fireEvent)
    {
        int count = getPointCount();
        if(capacity != -1)
        {
            // Drop the oldest points so the new one fits within the capacity
            int excess = count - capacity;
            // Runs excess + 1 times, always removing index 0. Example: capacity 5 with 5 points
            // gives excess 0, so one point is removed and the add brings the count back to 5. With
            // 3 points, excess is -2 and the loop does not run.
            for(int i = 0; i <= excess; i++)
                removePoint(0);

        }
        addPoint(ptData, fireEvent);
        return 2;
    }
}
