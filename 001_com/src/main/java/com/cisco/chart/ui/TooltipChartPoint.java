/*
 * A chart point that also holds tooltip text and the key and value objects it was built from; the
 * chart panel sets the text when adding a sample and shows it when this point gains chart focus.
 */
package com.cisco.chart.ui;

import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;

import java.util.Date;

/**
 * <p>
 * A chart point carrying a tooltip text
 * </p>
 * 
 */
public class TooltipChartPoint extends ChartPoint
{
	
	/**
	 * Starts empty rather than null, so a point that is never given a tooltip still returns "".
	 */
	private String toolTip = ""; // default
	
	private Object value;
	
	private Object key;
	
	/**
	 * Leaves key and value null.
	 */
	public TooltipChartPoint()
	{
	}
	
	public TooltipChartPoint(Date key, double value)
	{
		// The chart places the point at the Date's epoch milliseconds, while the Date object
		// itself is kept in key.
		super(key.getTime(), value);
		this.key = key;
		this.value = value;
	}
	
	public TooltipChartPoint(double key, double value)
	{
		super(key, value);
		this.key = key;
		this.value = value;
	}
	
	public TooltipChartPoint(ChartCategory key, double value)
	{
		super(key, value);
		this.key = key;
		this.value = value;
	}
	
	public TooltipChartPoint(double key, ChartCategory value)
	{
		super(key, value);
		this.key = key;
		this.value = value;
	}
	
	
	/**
	 * @param toolTip
	 *            the toolTip to set
	 */
	public void setToolTip(String toolTip)
	{
		this.toolTip = toolTip;
	}

	/**
	 * @return the toolTip
	 */
	public String getToolTip()
	{
		return toolTip;
	}
}
