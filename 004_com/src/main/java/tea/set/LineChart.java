/*
 * Paints a line chart on an AWT canvas, working out the whole layout again from the current size,
 * font and data on every paint. Most setters store a value and call repaint. paint settles the y
 * range first, sizes the left margin from the range labels, then draws the axes, the grid, the
 * captions, the x labels and each series, and draws the Legend last so it sits over the lines.
 * Series values and their Integer types are kept in two parallel Vectors. colorOf is shared with
 * Legend so a legend mark matches its series' line.
 */
package tea.set;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A line chart: series of numbers drawn as lines in palette colours over a row of x labels, with
 * the two axis captions and an optional Legend box. The y range is taken from setMinY/setMaxY
 * once they are set, otherwise from the data (from 0 up to the largest value).
 */
public class LineChart extends Canvas {
   private int plotMode;
   /**
    * paint draws Math.max(1, lineWidth) copies of each segment, each one pixel higher; 3 draws at
    * y, y-1 and y-2, and 0 or a negative value still draws one.
    */
   private int lineWidth = 1;
   private boolean gridVisible;
   private Color[] palette = { Color.blue, Color.red, Color.green, Color.orange, Color.magenta };
   private String xAxisLabel = "";
   private String yAxisLabel = "";
   private Legend legend;
   private Vector xLabels = new Vector();
   private Vector series = new Vector();
   /**
    * Kept in step with series by addSeries and removeAllSeries, so index s names the same series
    * in both.
    */
   private Vector seriesTypes = new Vector();
   /**
    * Both stay null until setMinY or setMaxY is called; null makes paint use 0 for the low end and
    * dataMaximum() for the high end.
    */
   private Double minY;
   private Double maxY;

   public void setPlotMode(int mode) {
      plotMode = mode;
   }

   public int getPlotMode() {
      return plotMode;
   }

   public void setLineWidth(int width) {
      lineWidth = width;
      repaint();
   }

   public int getLineWidth() {
      return lineWidth;
   }

   /** Draws a horizontal line at each quarter of the y range when set. */
   public void setGridVisible(boolean visible) {
      gridVisible = visible;
      repaint();
   }

   public void setPalette(Color[] colors) {
      palette = colors;
      repaint();
   }

   public Color[] getPalette() {
      return palette;
   }

   public void setXAxisLabel(String label) {
      xAxisLabel = label;
      repaint();
   }

   public String getXAxisLabel() {
      return xAxisLabel;
   }

   public void setYAxisLabel(String label) {
      yAxisLabel = label;
      repaint();
   }

   public String getYAxisLabel() {
      return yAxisLabel;
   }

   public void setLegend(Legend legend) {
      this.legend = legend;
      repaint();
   }

   public Legend getLegend() {
      return legend;
   }

   /** The labels under the x axis, one per point. */
   public void setXLabels(Vector labels) {
      xLabels = labels;
      repaint();
   }

   public Vector getXLabels() {
      return xLabels;
   }

   public void setMinY(double min) {
      minY = new Double(min);
      repaint();
   }

   public void setMaxY(double max) {
      maxY = new Double(max);
      repaint();
   }

   /** Adds a series of Number values (other entries are skipped) with its drawing type. */
   public void addSeries(Vector values, int type) {
      // Both Vectors grow together, so a series and its type share an index.
      series.addElement(values);
      seriesTypes.addElement(new Integer(type));
      repaint();
   }

   public void removeAllSeries() {
      series.removeAllElements();
      seriesTypes.removeAllElements();
      repaint();
   }

   public int getSeriesCount() {
      return series.size();
   }

   public Vector getSeries(int index) {
      // The cast holds because addSeries only adds Vectors; an index out of range makes elementAt
      // throw ArrayIndexOutOfBoundsException.
      return (Vector) series.elementAt(index);
   }

   /** One Integer type per series, in the order they were added. */
   public Vector getSeriesTypes() {
      return seriesTypes;
   }

   public void paint(Graphics g) {
      int width = getSize().width;
      int height = getSize().height;
      g.setColor(getBackground());
      g.fillRect(0, 0, width, height);
      if (getFont() != null) {
         g.setFont(getFont());
      }
      FontMetrics fm = g.getFontMetrics();
      int line = fm.getHeight();

      // An empty range is widened by one: with no bounds set and every value at or below 0, low
      // and high are both 0, so high becomes 1, and the division in the y mapping never divides by
      // zero.
      double low = minY != null ? minY.doubleValue() : 0;
      double high = maxY != null ? maxY.doubleValue() : dataMaximum();
      if (high <= low) {
         high = low + 1;
      }
      String highText = format(high);
      // The margin is 4 px, one text line, the wider of the two range labels and 4 px more; with a
      // line of 15 and labels of 21 and 7 px, left is 44.
      int left = 4 + line + Math.max(fm.stringWidth(highText), fm.stringWidth(format(low))) + 4;
      int top = line;
      int right = width - 8;
      // Leaves one text line for the x labels under their 3 px ticks and one for the x axis
      // caption, which has its baseline at height - 4.
      int bottom = height - 2 * line - 6;
      // On a canvas too small for a plot box only the background is filled; the legend is not
      // drawn either.
      if (right <= left || bottom <= top) {
         return;
      }

      // axes, their scale and captions
      g.setColor(getForeground());
      g.drawLine(left, top, left, bottom);
      g.drawLine(left, bottom, right, bottom);
      // The range labels end 4 px left of the axis, and half the ascent is added to the baseline
      // so the text sits roughly centred on the top and bottom lines.
      g.drawString(highText, left - 4 - fm.stringWidth(highText), top + fm.getAscent() / 2);
      g.drawString(format(low), left - 4 - fm.stringWidth(format(low)), bottom + fm.getAscent() / 2);
      if (gridVisible) {
         for (int i = 1; i < 4; i++) {
            // Lines at a quarter, half and three quarters of the height; with top 15 and bottom 95
            // they fall at y 75, 55 and 35.
            int y = bottom - (bottom - top) * i / 4;
            g.drawLine(left + 1, y, right, y);
         }
      }
      if (yAxisLabel != null) {
         g.drawString(yAxisLabel, 2, top - line / 4);
      }
      if (xAxisLabel != null) {
         g.drawString(xAxisLabel, left + (right - left - fm.stringWidth(xAxisLabel)) / 2, height - 4);
      }

      // each point's x position comes from the label row, or the longest series without labels
      int points = xLabels != null ? xLabels.size() : 0;
      for (int s = 0; s < series.size(); s++) {
         points = Math.max(points, getSeries(s).size());
      }
      // With zero or one point step is 0 and every point sits on the y axis.
      int step = points > 1 ? (right - left) / (points - 1) : 0;
      if (xLabels != null) {
         for (int i = 0; i < xLabels.size(); i++) {
            String text = String.valueOf(xLabels.elementAt(i));
            // An empty label gets neither tick nor text, but it still takes its slot in the row.
            if (text.length() > 0) {
               int x = left + i * step;
               g.drawLine(x, bottom, x, bottom + 3);
               g.drawString(text, x - fm.stringWidth(text) / 2, bottom + 3 + fm.getAscent());
            }
         }
      }

      for (int s = 0; s < series.size(); s++) {
         g.setColor(colorOf(s));
         Vector values = getSeries(s);
         // A lastX of -1 means no point has been drawn yet. Entries that are not Numbers are
         // skipped but keep their index, so the line joins the points on each side of the gap
         // while keeping them in their x positions.
         int lastX = -1;
         int lastY = -1;
         for (int i = 0; i < values.size(); i++) {
            Object value = values.elementAt(i);
            if (!(value instanceof Number)) {
               continue;
            }
            // Values are clamped to the range; with low 0 and high 100, a value of 150 is drawn on
            // the top line.
            double v = Math.max(low, Math.min(high, ((Number) value).doubleValue()));
            int x = left + i * step;
            // With low 0, high 100, top 15 and bottom 95, a value of 25 maps to 95 - (int) (25 *
            // 80 / 100) = 75.
            int y = bottom - (int) ((v - low) * (bottom - top) / (high - low));
            if (lastX >= 0) {
               for (int w = 0; w < Math.max(1, lineWidth); w++) {
                  g.drawLine(lastX, lastY - w, x, y - w);
               }
            }
            lastX = x;
            lastY = y;
         }
      }

      if (legend != null) {
         legend.paint(g, this);
      }
   }

   Color colorOf(int index) {
      // A null or empty palette falls back to the foreground colour; otherwise colours wrap
      // around, so with 5 colours series 6 gets palette[1].
      if (palette == null || palette.length == 0) {
         return getForeground();
      }
      return palette[index % palette.length];
   }

   private double dataMaximum() {
      // Starting at 0 keeps 0 as the lowest maximum, so all-negative data gives 0; entries that
      // are not Numbers are ignored.
      double max = 0;
      for (int s = 0; s < series.size(); s++) {
         Vector values = getSeries(s);
         for (int i = 0; i < values.size(); i++) {
            if (values.elementAt(i) instanceof Number) {
               max = Math.max(max, ((Number) values.elementAt(i)).doubleValue());
            }
         }
      }
      return max;
   }

   private static String format(double value) {
      // Whole values print without a fraction, so 100.0 gives "100" and 2.5 gives "2.5".
      return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
   }

   /**
    * A box of labels drawn on the chart at the given bounds, laid out in rows and columns (one
    * column unless given); the label of series i gets that series' colour mark.
    */
   public static class Legend {
      private final int x;
      private final int y;
      private final int width;
      private final int height;
      private final int rows;
      private final int columns;
      private final String[] labels;

      public Legend(int x, int y, int width, int height, String[] labels) {
         // Makes one column with a row per label; a null array gives 0 rows, which the other
         // constructor raises to 1.
         this(x, y, width, height, labels == null ? 0 : labels.length, 1, labels);
      }

      public Legend(int x, int y, int width, int height, int rows, int columns, String[] labels) {
         this.x = x;
         this.y = y;
         this.width = width;
         this.height = height;
         // Keeping rows and columns at 1 or more keeps the cell size divisions in paint from
         // dividing by zero.
         this.rows = Math.max(1, rows);
         this.columns = Math.max(1, columns);
         this.labels = labels == null ? new String[0] : labels;
      }

      public String[] getLabels() {
         return labels;
      }

      void paint(Graphics g, LineChart chart) {
         if (width <= 0 || height <= 0) {
            return;
         }
         g.setColor(chart.getBackground());
         g.fillRect(x, y, width, height);
         g.setColor(chart.getForeground());
         g.drawRect(x, y, width - 1, height - 1);
         FontMetrics fm = g.getFontMetrics();
         int cellWidth = width / columns;
         int cellHeight = height / rows;
         for (int i = 0; i < labels.length; i++) {
            if (labels[i] == null) {
               continue;
            }
            // Labels fill down a column before moving right: with 3 rows, index 4 goes to column
            // 1, row 1.
            int cellX = x + (i / rows) * cellWidth;
            int cellY = y + (i % rows) * cellHeight;
            int textX = cellX + 5;
            // Only labels whose index has a series get a 10 by 8 colour mark, and their text moves
            // 15 px to the right of it.
            if (i < chart.getSeriesCount()) {
               g.setColor(chart.colorOf(i));
               g.fillRect(cellX + 5, cellY + (cellHeight - 8) / 2, 10, 8);
               textX += 15;
            }
            g.setColor(chart.getForeground());
            g.drawString(labels[i], textX, cellY + (cellHeight + fm.getAscent()) / 2 - 1);
         }
      }
   }
}
