/*
 * Chart entry holding an id, a category name and a long value. Charts read it through getValue and
 * getCategory, and tables read it through getCell. Ordering and equality use different fields:
 * compareTo ranks by value alone, while equals and hashCode go through the category that
 * ChartCategoryCache resolves from the name. Two points with equal values therefore compare as 0
 * but can still be unequal.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataEntry;
import com.cisco.chart.ui.ChartCategoryCache;
import com.jidesoft.chart.model.ChartCategory;

public class DataPoint implements ChartDataEntry
{
    
    private int id;
    private String categoryName;
    private long value;
    
    /**
     * Column indexes understood by getCell; any other index makes getCell return null.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_VALUE = 2;


    public DataPoint(int id, String categoryName, long value)
    {
        this.id = id;
        this.categoryName = categoryName;
        this.value = value;
    }
    

    @Override
    public Number getValue()
    {
        // Boxes the primitive value on each call so the chart gets a Number.
        return new Long(value);
     
    }
    
    @Override
    public ChartCategory getCategory()
    {
        return ChartCategoryCache.getCategory(categoryName);
    }

    
    @Override
    public Object getCell(int column)
    {
        switch (column)
        {
            case COLUMN_ID:
                return id;
            case COLUMN_NAME:
                return categoryName;
            case COLUMN_VALUE:
                return value;
        }
        return null;
    }

    
    @Override
    public int hashCode()
    {
        // Hashes the same category object that equals compares, so equal points share a hash code.
        return getCategory().hashCode();
    }
    
    @Override
    public int compareTo(Object o)
    {
        if(!(o instanceof DataPoint))
        {
            throw new IllegalArgumentException();
        }
        
        DataPoint point = (DataPoint)o;
        // Example: values 5 and 9 give -1, 9 and 5 give 1, and 7 and 7 give 0. Comparing
        // explicitly keeps long values from being narrowed to an int result.
        if(value == point.value)
        {
            return 0;
        }

        return value > point.value ? 1 : -1;
    }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof DataPoint))
        {
            throw new IllegalArgumentException();
        }
        DataPoint point = (DataPoint)o;
        return getCategory().equals(point.getCategory());
    }

    
    public int getId()
    {
        return id;
    }

    
    public void setId(int id)
    {
        this.id = id;
    }

    
    public String getCategoryName()
    {
        return categoryName;
    }

    
    public void setCategoryName(String category)
    {
        this.categoryName = category;
    }

    
    public long getLongValue()
    {
        return value;
    }

    
    public void setValue(long value)
    {
        this.value = value;
    }

   
}
