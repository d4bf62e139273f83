/*
 * Wraps a multi-series time chart in a panel that can be painted, given a time window and printed.
 * The constructor builds the chart with a shared colour palette. populate feeds date and value
 * pairs into it series by series, and setSelectedRow picks the time window and point limit.
 * Painting and printing both delegate to the chart, and print serves a single page.
 */
package com.cisco.pdm.monitor;

import com.cisco.timezone.UiUtil;
import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class GraphPanel extends AbstractTablePanel implements Printable {
  private MultiSeriesChartPanel chart;

  /**
   * Palette given to every chart this class creates; getSeriesColors returns this same array
   * object, so colours used elsewhere line up with the chart's series order.
   */
  private static Color[] colors = new Color[] {
    Color.blue,
    Color.red,
    Color.green,
    Color.yellow,
    Color.magenta,
    Color.darkGray,
    Color.cyan,
    Color.pink,
    Color.orange,
    Color.yellow,
    Color.green.brighter(),
    Color.magenta.brighter(),
    Color.blue.brighter(),
    Color.orange.brighter(),
    Color.pink.brighter(),
    Color.cyan.brighter(),
    Color.yellow.brighter(),
  };

  /** Interval of 0 seconds */
  private final int zeroInterval              = 0;
  /** Interval of 10 seconds */
  private final int tenSeconds            = 10;
  /** Interval of 1 minute */
  private final int oneMinute               = 60;
  /** Interval of 12 minutes */
  private final int twelveMinutes = 720;
  /** Interval of 2 hours */
  private final int twoHours         = 7200;

  /**
   * This form leaves chart null, so chart-using methods need the other constructor to have run.
   */
  public GraphPanel() { }

  /**
   * Constructor
   * @param title is the graph title
   * @param seriesTitles is the series titles
   * @param xAxisLabel is a label for X Axis (time axis)
   * @param yAxisLabel is a label for the Y axis (volume)
   * @param measure is not used
   * @param columnNames is not used
   */
  public GraphPanel(String title, String[] seriesTitles, String xAxisLabel,
    String yAxisLabel, Measure measure, String[] columnNames) {

    final BorderLayout borderLayout = new BorderLayout();
    setLayout(borderLayout);

    this.title = title;

    this.chart = createChart(title, seriesTitles, xAxisLabel, yAxisLabel);
    add(this.chart, BorderLayout.CENTER);

    UiUtil.makeFocusable(this);
    getAccessibleContext().setAccessibleName("graph");
    getAccessibleContext().setAccessibleDescription("Use the table tab to review data " +
        "in tabular format");
  }

  public void updateProgress(long min, long max) {
    this.chart.setValueBounds(min, max);
  }

  private MultiSeriesChartPanel createChart(
    String title, String[] seriesTitles, String xAxisLabel, String yAxisLabel) {

    final MultiSeriesChartPanel multiSeriesChartPanel2 =
      new MultiSeriesChartPanel(null, seriesTitles, 1);

    multiSeriesChartPanel2.setYAxisLabel(yAxisLabel);
    multiSeriesChartPanel2.setXAxisLabel(xAxisLabel);
    multiSeriesChartPanel2.setDateFormat2(new SimpleDateFormat("dd/HH:mm:ss"));
    multiSeriesChartPanel2.setBackground(Color.WHITE);
    multiSeriesChartPanel2.setPalette(colors);
    return multiSeriesChartPanel2;
  }

  public static Color[] getSeriesColors() {
    return colors;
  }

  public void refresh() {
    repaint();
  }

  /**
   * Data is dropped in both states, so a reload starts from an empty chart; the overlay is reset
   * only once loading has finished.
   */
  public void setLoading(boolean loading) {
    this.chart.clearData();
    if (!loading)
      this.chart.showOverlay(null);
    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    this.chart.update(g);
  }

  /**
   * Maps an interval in seconds (0, 10, 60, 720 or 7200) to a chart window and point limit. For
   * example, 60 gives 1000*60*60 = 3,600,000 ms (one hour) and at most 60,000 points. Any other
   * value keeps the defaults of five minutes and 10,000 points.
   */
  public void setSelectedRow(int row) {
    double millisecondsInterval = 1000 * (60D*5D);
    int capacity = 1 * 60;
    int dataCapacity = 10000;

    SimpleDateFormat sdf = new SimpleDateFormat("dd/HH:mm:ss");

    // These case labels compile only because the interval fields are final ints with constant
    // initializers; making them non-final would break this switch.
    switch (row) {
      case zeroInterval:
      millisecondsInterval = 1000 * (60D*5D);
      capacity =  1 * 60;
      dataCapacity     = 10000;
      break;

      case tenSeconds:
      millisecondsInterval = 1000 * (60D*10D);
      capacity = 2 * 60;
      dataCapacity     = 10000;
      break;

      case oneMinute:
      millisecondsInterval = 1000 * (60D*60D);
      capacity = 12 * 60;
      dataCapacity     = 60000;
      break;

      case twelveMinutes:
      millisecondsInterval = 1000 * (60D*60D*12D);
      capacity = 12*12 * 60;
      dataCapacity     = 720000;
      break;

      case twoHours:
      millisecondsInterval = 1000 * (60D*60D*24D*5D);
      capacity = 24*60 * 60;
      dataCapacity     = 7200000;
    }

    this.chart.setWindowMillis(millisecondsInterval);
    this.chart.setMaxPoints(dataCapacity);
    this.chart.updateCapacity();
    this.chart.setDateFormat2(sdf);
  }

  /**
   * Series i reads data[i], so data must hold at least seriesNames.length vectors. When lengths
   * differ the newest entries are paired: with 5 dates and 3 values, dateIndex starts at 2 and
   * dates 2..4 pair with values 0..2; with 3 dates and 5 values, values 2..4 are used.
   */
  public void populate(Vector date, String deviceName, String[] seriesNames, Vector[] data, String measureName, boolean showLegend) {
    int maxDateEntry = date.size();
    for (int i = 0; i < seriesNames.length; i++) {
      // Align the ends of the date and data vectors when their sizes differ
      Vector v = data[i];
      int vectorSize = v.size();
      int dateIndex = 0;
      int dataIndex = 0;
      if(vectorSize > maxDateEntry) {
        dataIndex = vectorSize - maxDateEntry;
      }
      if(maxDateEntry > vectorSize) {
        dateIndex = maxDateEntry - vectorSize;
      }
      for(;dateIndex < maxDateEntry && dataIndex < vectorSize; dateIndex++, dataIndex++) {
        Date x = (Date) date.elementAt(dateIndex);
        // Each value goes through its string form, so numeric objects and numeric strings both
        // work; anything that is not a whole number throws NumberFormatException and stops the
        // remaining points.
        long y = Long.parseLong(String.valueOf(v.elementAt(dataIndex)));
        this.chart.addPoint(x,y,i);
      }
    }
  }

  public void clearData() {
    // Opens the platform print dialog and prints this panel only if the user confirms. Print
    // failures are shown to the user.
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(this);
    if (printJob.printDialog()) {
      try {
        printJob.print();
      } catch (PrinterException ie) {
        ie.printStackTrace();
        StandardDialog2.showLevelOwned(this, "The following errors were encountered while printing: \n" + ie.getMessage(), 2);
      }
    }
  }

  /**
   * Only page 0 exists and the whole chart is drawn on it; any higher index returns NO_SUCH_PAGE,
   * which ends the print job after one page.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
      throws PrinterException {
    switch (pageIndex) {
      case 0:
      this.chart.print(graphics,pageFormat,pageIndex);
      return PAGE_EXISTS;
    }
    return NO_SUCH_PAGE;
  }

}
