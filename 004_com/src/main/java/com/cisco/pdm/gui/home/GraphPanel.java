/*
 * Draws up to the 30 most recent samples of one or more series as a line chart, with a timestamp
 * label on every ninth point. The constructor builds the chart with one palette color per series.
 * setData rebuilds the x labels and, through applyValues and convertValue, replaces every series,
 * trimming each to its last 30 values and rescaling memory and TYPE_B readings. setMessage shows a
 * centered text box over the chart, and loadPlaceholderData uses it with a single zero point while
 * real data is pending.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.util.Vector;

import tea.set.LineChart;

public class GraphPanel extends Panel
{
  protected static final int MAX_SAMPLES = 30;
  private LineChart chart;
  private ChartType kind;
  private int scale = 0;
  String[] labels;

  private static final double MIN_VALUE = 0.0D;
  private static final double MAX_VALUE = 100.0D;
  private boolean hasLimit;
  private static Vector EMPTY_DATA = new Vector(0);

  private static final Color OVER_COLOR = Color.red;
  /**
   * Series colors by position; there are ten entries, so an eleventh or later series falls back to
   * OVER_COLOR.
   */
  private static Color[] PALETTE = { Color.yellow, Color.red, Color.green, Color.orange, Color.magenta, Color.blue.brighter(), Color.cyan, Color.gray, Color.pink, Color.lightGray };

  public static final int PALETTE_SIZE = PALETTE.length;
  /**
   * Set when the empty legend is installed, so repeated empty messages don't rebuild it; a
   * non-empty message clears it again.
   */
  boolean blankShown = false;
  boolean pending = false;

  public GraphPanel(String graphTitle, ChartType kind, String[] columns, String proxyTitle, String countLabel, Measure measure, String[] units)
  {
    this.kind = kind;
    this.labels = columns;

    setLayout(new BorderLayout());

    // A measure of type 3 gets a fixed 0 to 100 y range in applyValues.
    this.hasLimit = (measure.getMeasureType() == 3);

    int maxColWidth = 0;
    int maxColNdx = 0;

    int len = columns.length;
    Color[] colors = new Color[len];

    for (int i = 0; i < len; i++)
    {
      // Series beyond the palette length all share OVER_COLOR, so with 12 columns the last two
      // both draw red.
      if (i < PALETTE_SIZE)
        colors[i] = PALETTE[i];
      else {
        colors[i] = OVER_COLOR;
      }

      if (columns[i].length() <= maxColWidth) continue;
      maxColWidth = columns[i].length();
      maxColNdx = i;
    }

    this.chart = new LineChart();
    this.chart.setPlotMode(2);
    this.chart.setLineWidth(2);
    this.chart.setGridVisible(true);
    this.chart.setPalette(colors);
    this.chart.setForeground(Color.lightGray);
    this.chart.setBackground(Color.black);
    this.chart.setFont(UiConstants.smallDialogFont);
    add(this.chart, "Center");
  }

  /**
   * Passes the size to the inner chart as both its size and preferred size; the panel's own bounds
   * are not changed here, and setMessage centers its box against this chart size.
   */
  public void setSize(Dimension size)
  {
   this.chart.setSize(size);
   this.chart.setPreferredSize(size);
  }

  public void loadPlaceholderData() {
    String[] message = { new String("Please wait...") };

    setMessage(message);
    // One point with value 0 and x label 0, so the chart has something to draw under the "Please
    // wait..." box.
    Integer nvP1 = new Integer(0);
    Integer nvData = new Integer(0);
    Vector c = new Vector();
    c.addElement(nvP1);
    Vector cv = new Vector();
    cv.addElement(nvData);

    Vector[] data = { cv };
    setData(c, data, "test");
  }

  public void showPlaceholder()
  {
    loadPlaceholderData();
  }

  public void setMessage(String[] message)
  {
    LineChart.Legend placeholder;

    // Example: a message 100 px wide on a 315x75 chart gives a 125x20 box at (95, 27).
    if ((message[0] != null) && (message[0].length() > 0)) {
      this.blankShown = false;
      Font f = this.chart.getFont();
      FontMetrics fm = this.chart.getFontMetrics(f);
      int w = fm.stringWidth(message[0]);
      w += 25;
      Dimension d = this.chart.getSize();
      // center the message box in the chart
      placeholder =
        new LineChart.Legend((d.width - w) / 2, (d.height - 20) / 2, w, 20, message);
    }
    else
    {
      if (this.blankShown) {
        return;
      }
      // A zero-size legend hides any message; blankShown makes later empty messages return early
      // until a real message is shown.
      placeholder = new LineChart.Legend(0, 0, 0, 0, message);
      this.blankShown = true;
    }

    this.chart.setLegend(placeholder);
  }

  public static Color[] getPalette() {
    return PALETTE;
  }

  public void hideChart()
  {
    this.chart.setVisible(false);
  }

  public void setScale(int limit)
  {
    this.scale = limit;
  }

  /**
   * The chart stays hidden until the next setData makes it visible again.
   */
  public void clearData()
  {
    this.chart.removeAllSeries();
    this.chart.setXLabels(EMPTY_DATA);
    this.chart.setVisible(false);
  }

  public void setData(Vector timestamps, Vector[] samples, String timeLabel)
  {
    setData(timestamps, samples, timeLabel, false);
  }

  public void setData(Vector timestamps, Vector[] samples, String timeLabel, boolean skipRedraw)
  {
    int hourTick;
    int total;
    int s = timestamps.size();

    Vector indexColumn = new Vector(30);
    hourTick = 0;
    total = 0;

    // With 45 timestamps, start is 15 and labels fall on timestamps 15, 24, 33 and 42.
    int start = s > 30 ? s - 30 : 0;

    // label every ninth of the last 30 samples, leave the others blank
    int realCount = 0;
    for (int i = start; i < s; i++) {
      if (hourTick == 0) {
        indexColumn.addElement(timestamps.elementAt(i));
        hourTick = 9;
      }
      else {
        indexColumn.addElement("");
      }
      realCount++;
      hourTick--;
    }

    // pad the index column to 30 entries
    for (int i = realCount; i < 30; i++) {
      indexColumn.addElement("");
    }

    this.chart.setXLabels(indexColumn);
    // Existing series are dropped before applyValues adds the new ones, so each call replaces
    // rather than appends.
    this.chart.removeAllSeries();
    applyValues(samples);
    this.chart.setVisible(true);
  }

  protected void applyValues(Vector[] samples)
  {
    if (this.hasLimit) {
      this.chart.setMinY(0.0D);
      this.chart.setMaxY(100.0D);
    }

    // A memory chart with a nonzero scale is pinned to 0..scale instead; this runs after the
    // hasLimit check, so it wins when both apply.
    if ((this.kind == ChartType.MEMORY) && (this.scale != 0)) {
      this.chart.setMinY(0.0D);
      this.chart.setMaxY(this.scale);
    }

    // the fourth series of the connections chart is not drawn
    for (int j = 0; j < samples.length; j++)
      if ((this.kind != ChartType.TYPE_A) || (j != 3))
      {
        Vector raw = samples[j];
        int rawCount = raw.size();
        Vector series = new Vector(30);
        int seriesIndex = 0;
        int counter = 0;

        // Same 30-value window as the x labels: 45 values give delta 15 and keep values 15..44, so
        // points line up with setData's labels when timestamps and samples have equal length.
        int delta = rawCount > 30 ? rawCount - 30 : 0;

        for (int i = delta; i < rawCount; i++)
        {
          convertValue(raw, i, series);
        }

        this.chart.addSeries(series, 0);
      }
  }

  /**
   * Appends one converted value to series; MEMORY and TYPE_B entries go through String.valueOf and
   * Long.parseLong, so a non-numeric entry throws NumberFormatException out of setData.
   */
  protected void convertValue(Vector rawValues, int index, Vector series)
  {
    if (this.kind == ChartType.MEMORY) {
      String v = String.valueOf(rawValues.elementAt(index));
      long value = Long.parseLong(v);

      // bytes to MB
      value = Math.round(value / 1048576.0D);
      // Rounded to the nearest whole number: 3670016 gives 3.5 and is stored as 4.
      series.addElement(new Long(value));
    }
    else if (this.kind == ChartType.TYPE_B) {
      long v_l = Long.parseLong(String.valueOf(rawValues.elementAt(index)));
      // Divides by 1024 with rounding, so 5120 becomes 5 and 1535 becomes 1.
      v_l = Math.round(v_l / 1024.0D);
      series.addElement(new Long(v_l));
    }
    else {
      // Other kinds pass the raw element through unchanged, of whatever type the caller stored.
      series.addElement(rawValues.elementAt(index));
    }
  }
}
