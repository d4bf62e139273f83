/*
 * Holds one server's sampled figures as a chart data entry. The chart reads the plotted number
 * through getValue, and a table reads columns through getCell using the column constants. The
 * server name maps to a chart category through a shared cache, and equality and hashing go through
 * that category while ordering goes through the value.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartCategoryCache;
import com.cisco.chart.ui.ChartDataEntry;
import com.jidesoft.chart.model.ChartCategory;

class SampleRow implements ChartDataEntry
{
    private int index;
    private String serverName;
    private long firstValue;
    private long secondValue;
    private long value;
    private ChartCategory category;

    /**
     * Column numbers understood by getCell; any other number yields null.
     */
    public static final int INDEX_COLUMN = 0;
    public static final int NAME_COLUMN = 1;
    public static final int FIRST_VALUE_COLUMN = 2;
    public static final int SECOND_VALUE_COLUMN = 3;
    public static final int VALUE_COLUMN = 4;


    public SampleRow(int index, String serverName,
                     long firstValue, long secondValue,
                     long value)
    {
        this.index = index;
        this.serverName = serverName;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.value = value;
    }

    public Number getValue()
    {
        return new Long(value);
    }

    public Object getCell(int column)
    {
        switch(column)
        {
            case INDEX_COLUMN:
                // Shown one-based, so a row built with index 0 displays 1.
                return new Integer(index+1);

            case NAME_COLUMN:
                return serverName;

            case FIRST_VALUE_COLUMN:
                return new Long(firstValue);

            case SECOND_VALUE_COLUMN:
                return new Long(secondValue);

            case VALUE_COLUMN:
                return new Long(value);
        }
        return null;
    }

    public ChartCategory getCategory()
    {
        // Looked up from the cache by server name on each call; hashCode and equals both depend on
        // it.
        return ChartCategoryCache.getCategory(serverName);
    }

    public int hashCode()
    {
        return getCategory().hashCode();
    }

    public boolean equals(Object o1)
    {
        if(!(o1 instanceof SampleRow))
            throw new IllegalArgumentException();

        return getCategory().equals(((SampleRow)o1).getCategory());
    }

    public int compareTo(Object o1)
    {
        if(!(o1 instanceof SampleRow))
            throw new IllegalArgumentException();
        SampleRow other = (SampleRow)o1;
        // Orders by value alone: values 5 and 9 give -1, and equal values give 0 whatever the
        // server names are.
        if(value == other.value)
            return 0;
        else
            return value > other.value?1:-1;
    }
}
