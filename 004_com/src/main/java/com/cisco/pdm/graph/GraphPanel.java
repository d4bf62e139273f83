/*
 * Shows a group of metric series as a line chart inside a ReportPanel, and can print it. The
 * constructor sets up the chart and its legend once. onStart hides the chart; update replaces the
 * x labels and every series, then shows it; onStop empties it. Printing builds a separate chart
 * from the on-screen chart's series and settings, sized and laid out for the page by PrintLayout.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import tea.set.LineChart;

final public class GraphPanel extends ReportPanel
{
   private LineChart graph;

   private static final double MIN_Y       = 0;
   private static final double MAX_Y       = 100;
   private        boolean percentScale;

   private static Vector EMPTY_SERIES = new Vector(0);

   private static final Color DEFAULT_COLOR = Color.red;

   private static Color[] PALETTE = {
      Color.green,
      Color.magenta,
      Color.red,
      Color.blue.brighter(),
      Color.cyan,
      Color.gray,
      Color.pink,
      Color.orange,
      Color.lightGray,
      Color.yellow,
   };

   public static final int PALETTE_SIZE = PALETTE.length; // (10)

   public GraphPanel(
      String title,
      String[] names,
      String axisXLabel, String axisYLabel,
      Measure measureUnit,
      String[] viewLabel)
   {
      super(title, viewLabel);

      // Measure type 3 turns on the fixed 0 to 100 y range that addSeries applies.
      percentScale = (measureUnit.getMeasureType() == 3);

      int longestLabel = 0;
      int indexMaxLabel = 0;

      int length = names.length;
      Color[] colorList = new Color[length];
      for (int i=0; i < length; i++) {
         if (i < PALETTE_SIZE) {
            colorList[i] = PALETTE[i];
         } else {
            colorList[i] = DEFAULT_COLOR;
         }
         // Picks the longest name by character count; the pixel width of that name then sizes the
         // legend.
         if (names[i].length() > longestLabel) {
            longestLabel = names[i].length();
            indexMaxLabel = i;
         }
      }

      graph = new LineChart();
      graph.setPlotMode(2);
      graph.setLineWidth(2);

      graph.setPalette(PALETTE);
      graph.setForeground(Color.lightGray);
      graph.setBackground(Color.black);
      graph.setFont(UiConstants.smallDialogFont);
      graph.setXAxisLabel(axisXLabel);
      graph.setYAxisLabel(axisYLabel);
      Font f = graph.getFont();
      FontMetrics fm = graph.getFontMetrics(f);
      int grWidth = fm.stringWidth(names[indexMaxLabel]);
      grWidth += 25;
      // The legend is the longest name's width plus 25 wide, and 20 per name high, capped at ten
      // names. So 4 names give a height of 80, and 15 names give 200.
      LineChart.Legend g = new LineChart.Legend(200, 5, grWidth,
         (length < PALETTE_SIZE) ? (length*20) : (PALETTE_SIZE*20), names);
      graph.setLegend(g);
      add(graph, BorderLayout.CENTER);
   }

   public static Color[] getPalette()
   {
      return PALETTE;
   }

   public void onStart()
   {
      graph.setVisible(false);
   }

   public void onStop()
   {
      graph.removeAllSeries();
      graph.setXLabels(EMPTY_SERIES);
      graph.setVisible(false);
   }

   // Label every ninth point on the x axis.
   //
   public void update(Vector dateValues, Vector[] metricValues, String range, boolean reset)
   {

      // xValues always holds MAX_ROWS entries, so the axis keeps a fixed width. With 20 dates,
      // label_x reaches 0 at i = 0, 9 and 18, so those three dates are shown and the other 57
      // slots are blank.
      int size = dateValues.size();
      Vector xValues = new Vector(MAX_ROWS);
      int label_x = 0;
      for (int i=0; i < MAX_ROWS; i++) {
         if ((i < size) && (label_x == 0)) {
            xValues.addElement(dateValues.elementAt(i));
            label_x = 9;
         } else {
            xValues.addElement("");
         }
         label_x--;
      }

      graph.setXAxisLabel(range);
      graph.setXLabels(xValues);
      // Every call drops all series and adds metricValues in order, so each update must carry the
      // full data set rather than only new points.
      graph.removeAllSeries();
      addSeries(metricValues);
      graph.setVisible(true);
   }

   private void addSeries(Vector[] series)
   {
      // The y range is set only for percentage measures; other measures leave it untouched.
      if (percentScale) {
         graph.setMinY(MIN_Y);
         graph.setMaxY(MAX_Y);
      }
      int length = series.length;
      for (int i=0; i < length; i++) {
         graph.addSeries(series[i], 0);
      }
   }

   protected void print(PrintJob printJob)
   {
      GraphPanel.PrintLayout pageInfo = new PrintLayout(printJob);

      Graphics g = printJob.getGraphics();
      g.setClip(0, 0, pageInfo.pageWidth, pageInfo.pageHeight);
      // After this shift, (0,0) is the top-left corner of the printable area inside the margins.
      g.translate(pageInfo.margins.left, pageInfo.margins.top);

      FontMetrics titleMetrics = getFontMetrics(pageInfo.titleFont);
      g.setFont(pageInfo.titleFont);

      int xTitle = (pageInfo.printWidth - titleMetrics.stringWidth(pageInfo.title)) / 2;
      // A negative y puts the title's baseline just above the printable area, inside the top
      // margin; x centres the title in the printable width.
      int yTitle = - (titleMetrics.getDescent() + 1);
      g.drawString(pageInfo.title, xTitle, yTitle);

      // The plot:

      LineChart graph2 = new LineChart();

      if (CliContext.getPrivilegeLevel() < CliContext.PRIV_LEVEL_ENABLE) {
         graph2.setPlotMode(1);
      } else {
         graph2.setPlotMode(2);
      }

      Vector graphType = graph.getSeriesTypes();

      // A new chart is filled with the on-screen chart's series and their types. This lets page
      // size, fonts and colours be set for printing without changing what is displayed.
      for (int i = 0; i < graph.getSeriesCount(); i++) {
         graph2.addSeries(graph.getSeries(i), ((Integer)graphType.elementAt(i)).intValue());
      }
      // Copy all displayed graph obj fields into new chart:
      graph2.setXLabels(graph.getXLabels());
      graph2.setLineWidth(graph.getLineWidth());
      graph2.setPalette(graph.getPalette());
      graph2.setYAxisLabel(graph.getYAxisLabel());
      graph2.setXAxisLabel(graph.getXAxisLabel());

      graph2.setFont(pageInfo.smallFont);
      // The plot gets the printable height minus the legend strip, which PrintLayout places at the
      // bottom of the page.
      graph2.setSize(pageInfo.printWidth, pageInfo.printHeight - pageInfo.legendArea.height);
      graph2.setBackground(Color.white);
      graph2.setForeground(Color.black);

      String[] labels = graph.getLegend().getLabels();
      LineChart.Legend legend = new LineChart.Legend(
            pageInfo.legendArea.x, pageInfo.legendArea.y,
            pageInfo.legendArea.width, pageInfo.legendArea.height,
            pageInfo.rows, pageInfo.columns,
            labels);

      graph2.setLegend(legend);

      graph2.paint(g);

      g.setColor(Color.white);
      g.fillRect(0, 0, 1, 1);
      g.dispose();
   }

   //-- The rest of this code is related to printing --//

   protected class PrintLayout
   {
      public final int MARGIN_POINTS = 72; // points (72 points / inch)

      PrintJob job;
      String title;
      String dateText;
      Font smallFont;
      Font titleFont;
      Insets margins;
      Rectangle legendArea;
      int columns;
      int rows;
      int pageWidth;
      int pageHeight;
      int printWidth;
      int printHeight;


      /**
       * Computes each print measure once from the job's page size. Margins are 72 at top and
       * bottom and 36 at the sides, so a 612 by 792 page leaves 540 by 648 to draw in. It also
       * sets the fonts and the legend grid.
       */
      public PrintLayout(PrintJob printJob)
      {
         job = printJob;
         // The printed title carries the view currently chosen in the panel's selector, as 'title
         // (choice)'.
         title = GraphPanel.this.title + " (" + GraphPanel.this.list.getSelectedItem() + ")";
         dateText = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date());

         Dimension pageSize = job.getPageDimension();
         pageHeight = pageSize.height;
         pageWidth = pageSize.width;

         // margins:
         int MARGIN_TOP_BOTTOM = 72; // points (72 points / inch)
         int MARGIN_RIGHT_LEFT = 36; // points (72 points / inch)
         int MARGIN_RIGHT_LEFT_RIGHT = 36;

         margins = new Insets(
            MARGIN_TOP_BOTTOM, MARGIN_RIGHT_LEFT, MARGIN_TOP_BOTTOM, MARGIN_RIGHT_LEFT_RIGHT);
         printWidth = pageWidth - margins.left - margins.right;
         printHeight = pageHeight - margins.top - margins.bottom;

         smallFont = new Font("Sans Serif", Font.PLAIN, 10);
         titleFont = new Font("Sans Serif", Font.PLAIN, 12);

         String[] items = GraphPanel.this.graph.getLegend().getLabels();
         int padding = 14;
         FontMetrics metrics = GraphPanel.this.getFontMetrics(smallFont);
         int boxContentWidth = 0;
         for (int i=0; i < items.length; i++) {
            boxContentWidth = Math.max(boxContentWidth, metrics.stringWidth(items[i]));
         }
         int boxWidth = boxContentWidth + padding;
         // Each legend box is as wide as the widest label plus 14. For example, 13 labels in boxes
         // of 100 across 540 give min(13, 5) = 5 columns and ceil(13/5) = 3 rows.
         columns = Math.min(items.length, printWidth / boxWidth);
         rows = (int)Math.ceil((double)items.length / (double)columns);

         // legend area:
         int verticalSpacing = 3; // pixels
         int legendWidth = boxWidth * columns;
         // Each row adds 3 pixels of spacing (rows + 1) times; with a 13-pixel font and 3 rows
         // that is (13 + 12) * 3 = 75. The area is centred across and sits at the bottom of the
         // printable area.
         int legendHeight = (metrics.getHeight() + (verticalSpacing * (rows + 1))) * rows;
         legendArea = new Rectangle(
            (printWidth  - legendWidth) / 2,
            printHeight - legendHeight,
            legendWidth,
            legendHeight);
      }
   }
}
