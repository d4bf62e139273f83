package com.cisco.chart.ui;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.Highlight;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;

/**
 * A chart with a shadow and a popup mouse listener, plus shared default colors, highlights and
 * formats.
 */
public class ConfigurableChart extends Chart
{
   /**
    * Specifies a line chart renderer
    */
   public static final byte LINE_CHART                = 0;

   /**
    * Specifies a bar chart renderer
    */
   public static final byte BAR_CHART                 = 1;

   /**
    * Specifies a pie chart renderer
    */
   public static final byte PIE_CHART                 = 2;

   /**
    * Specifies the Y axis minimum position should be fixed to zero
    */
   public static final byte Y_MIN                     = 0;

   /**
    * Specifies no legend should be displayed
    */
   public static final byte NO_LEGEND                 = 0;

   /**
    * Specify the default legend should be displayed
    */
   public static final byte DEFAULT_LEGEND            = 1;

   /**
    * Specify the custom legend should be displayed
    */
   public static final byte CUSTOM_LEGEND             = 2;

   public static final Color[] DEFAULT_COLOR_PALETTE = {
         new Color(0, 0, 255), new Color(255, 0, 0), new Color(0, 255, 0), new Color(51, 51, 102),
         new Color(195, 195, 230), new Color(40, 75, 83), new Color(184, 188, 64),
         new Color(39, 22, 81), new Color(105, 110, 126), new Color(53, 135, 179),
         new Color(236, 240, 185)
   };

   /**
    * Must stay declared after DEFAULT_COLOR_PALETTE, because its initializer reads that array's
    * length during static initialization.
    */
   public static final Highlight[] DEFAULT_HIGHTLIGHT_PALETTE = createDefaultHighlights();

   public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm");

   public static final Font AXIS_TICK_FONT = new Font("SansSerif", Font.PLAIN, 10);

   public ConfigurableChart()
   {
      setShadowVisible(true);
      addMouseListener(new ChartPopupListener(this));
   }

   Highlight skip = new Highlight("skip");
   
   /**
    * Makes one highlight per palette color, named "0" to "10", so highlight i pairs with color i.
    */
   private static Highlight[] createDefaultHighlights()
   {
      Highlight[] highlights = new Highlight[DEFAULT_COLOR_PALETTE.length];
      for(int i = 0; i < DEFAULT_COLOR_PALETTE.length; i++)
         highlights[i] = new Highlight(Integer.toString(i));
      return highlights;
   }
}
