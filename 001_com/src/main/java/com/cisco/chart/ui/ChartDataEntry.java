/*
 * Chart entry with a category, a numeric value and table cells by column index; it is Comparable
 * so data sets can sort entries.
 */
package com.cisco.chart.ui;

import com.jidesoft.chart.model.ChartCategory;

public interface ChartDataEntry extends Comparable {
   ChartCategory getCategory();
   Number getValue();
   Object getCell(int i); 
}
