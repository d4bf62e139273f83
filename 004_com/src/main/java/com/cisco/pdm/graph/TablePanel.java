/*
 * Shows the metric values as a table in a ReportPanel, one row per time point, with the date first
 * and one column per metric. update either rebuilds the whole table or appends only the newest
 * point. addRow keeps the table at MAX_ROWS rows by dropping the oldest row.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.BorderLayout;
import java.awt.PrintJob;
import java.util.Vector;

final public class TablePanel extends ReportPanel
{
   private SimpleWidget table;
   private String[] headers;

   public TablePanel(String title, String[] names, String axisXLabel, String axisYLabel, Measure measureUnit, String[] viewLabel)
   {
      super(title, viewLabel);

      String unitLabel = measureUnit.formatUnitLabel();

      int length = names.length;
      // Header 0 is the x-axis label. Each metric header adds the unit, so name 'A' with unit
      // label 'u' gives 'A (u)'.
      headers = new String[length+1];

      headers[0] = axisXLabel;
      for (int i=0; i < length; i++) {
         headers[i+1] = names[i] + " (" + unitLabel + ")";
      }

      table = new SimpleWidget();
      table.setHeaders(headers);
      try {
         table.setAllowSorting(false);
      } catch(java.beans.PropertyVetoException exc) {
      }
      add(table, BorderLayout.CENTER);
   }

   public String[][] getData() {
      // Returns the title, the headers and the current rows as three arrays.
      String[][] arr = new String[3][];
      arr[0] = new String [] { title };
      arr[1] = headers;
      arr[2] = table.getListItems();
      return arr;
   }
   public void onStart()
   {
      table.clear();
   }

   public void onStop()
   {
      table.clear();
   }

   public void setAutoScroll(boolean value)
   {
      table.setUpdatesSuspended(value);
   }

   public void update(Vector dateValues, Vector[] metricValues, String range, boolean reset)
   {
      try {
         table.setHeading(range, 0);
      } catch(java.beans.PropertyVetoException e) {
      }
      if (reset) {
         replaceAll(dateValues, metricValues);
      } else {
         append2(dateValues, metricValues);
      }
   }

   /**
    * Only the last date and its values are added, so dateLabels must end with the new point; an
    * empty vector adds nothing.
    */
   public void append2(Vector dateLabels, Vector[] metricValues)
   {
      int size = dateLabels.size();
      if (size == 0) return;
      int newCount = size-1;
      // setAutoScroll(true) suspends table updates until it is called again with false.
      setAutoScroll(true);
      addRow(newCount, dateLabels, metricValues);
      selectLastRow();
      setAutoScroll(false);
   }

   public synchronized void replaceAll(Vector dateLabels, Vector[] metricValues)
   {
      setAutoScroll(true);
      int oldRows = table.rowCount();
      if (oldRows > 0) {
         table.clear();
      }

      int size = dateLabels.size();
      // An empty input still clears the table and resumes updates before returning.
      if (size == 0) {
         setAutoScroll(false);
         return;
      }
      for (int i=0; i < size; i++) {
         addRow(i, dateLabels, metricValues);
      }
      selectLastRow();
      setAutoScroll(false);
   }

   private void addRow(int i, Vector dateLabels, Vector[] metricValues)
   {
      int rows = table.rowCount();
      // When the table is full at 60, the oldest row is removed first, so the new row lands at
      // index 59.
      if (rows >= MAX_ROWS) {
         table.removeRow(0);
         rows--;
      }
      table.setCell(rows, 0, (String)dateLabels.elementAt(i));
      for (int m = 0; m < metricValues.length; m++) {
         // Metric m fills column m + 1, since column 0 holds the date.
         table.setCell(rows, m+1, String.valueOf(metricValues[m].elementAt(i)));
      }
   }

   private void selectLastRow()
   {
      int size = table.rowCount();
      if (size > 0) {
         table.selectRowWithModifiers(size-1, 0);
      }
   }

   protected void print(PrintJob printJob)
   {
      table.print(printJob, title);
   }
}
