/*
 * Base for the report panels: a title label on top, a ViewSelector of views at the bottom, and the
 * subclass's content in the centre. Subclasses supply update and print. printPanel opens a print
 * job from the enclosing Frame, lets print draw, then ends the job.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.util.Vector;

public abstract class ReportPanel extends Panel
{
   /**
    * Caps what is kept: GraphPanel always builds 60 x labels, TablePanel keeps at most 60 rows,
    * and SampleSeries holds 60 samples.
    */
   protected static final int MAX_ROWS = 60;

   protected String title;
   protected ViewSelector list;


   public ReportPanel(String heading, String[] viewItems)
   {
      this.title = heading;
      setLayout(new BorderLayout(5, 5));

      Label tabsLabel = new Label(title);
      tabsLabel.setFont(UiConstants.labelFont);
      add(tabsLabel, BorderLayout.NORTH);

      list = new ViewSelector(viewItems);
      add(list, BorderLayout.SOUTH);
   }

   public String getTitle()
   {
      return title;
   }

   public ViewSelector getList()
   {
      return list;
   }

   public void onStart(){}
   public void onStop(){}

   public void update(Vector dateLabels, Vector[] metricValues, String title)
   {
      update(dateLabels, metricValues, title, false);
   }

   public abstract void update(Vector dateLabels, Vector[] metricValues,
      String buf, boolean reset);

   // --- Printing: --- //
   protected abstract void print(PrintJob printJob);

   public void printPanel()
   {
      PrintJob pj = openPrintJob();
      // With no Frame above this panel, or when the print dialog is cancelled, the job is null and
      // nothing is printed.
      if (pj == null) return;
      print(pj);
      pj.end();
   }

   protected PrintJob openPrintJob()
   {
      Frame f = null;
      Component obj = this;
      // Walk up to the enclosing frame.
      while (  (obj=obj.getParent()) != null &&
               !(obj instanceof Frame)  ) {
         ;
      }
      if (obj instanceof Frame) {
         f = (Frame)obj;
      } else {
         return null;
      }
      return f.getToolkit().getPrintJob(f, "PDM Graph", null);
   }
}
