/*
 * Shows a horizontal bar chart inside a titled panel, with values on a numeric X axis and
 * categories on the Y axis, under an overlay that can show a spinner or a message. addPoint
 * removes any overlay, registers the point's category in the Y range, adds or updates the point in
 * the model, and widens the X range to the largest value seen. Each new point gets the next
 * palette highlight and a percentage tooltip, and a property listener shows that tooltip when the
 * point gains focus.
 */
package com.cisco.chart.ui;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.BusySpinner;
import com.cisco.ui.widgets.TitledPanel;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.IntegerTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.RaisedBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ChartPanel extends TitledPanel {
   protected ConfigurableChart chartView;
   protected CappedChartModel pointModel;
   private final int LOADING_SIZE = 80;
   private int pendingLoads  = 0;
   private boolean loading = false;
   public static final String PLEASE_WAIT = "Please wait..." ;
   CategoryRange<String> categoryRange;
   
   private JComponent overlayComponent =  new JLabel();
   private DefaultOverlayable overlay = null; 

   /**
    * Lower bound re-applied on each addPoint; xMax only grows, either through setXRange or when a
    * larger value arrives.
    */
   private long xMin = 0;
   private double xMax;
   private BusySpinner waitSpinner = new BusySpinner() {
      public Dimension getPreferredSize() {
         return new Dimension(20, 20);
      }
   };

   private Color[] colorPalette = ConfigurableChart.DEFAULT_COLOR_PALETTE;

   private Highlight[] highlightPalette = ConfigurableChart.DEFAULT_HIGHTLIGHT_PALETTE;

   private static Color[] BAR_COLORS = {new Color(170, 0, 54),
         new Color(0, 0, 255),
         new Color(153, 153, 102),
         new Color(51, 51, 102),
         new Color(195, 195, 230),
         new Color(40, 75, 83),
         new Color(184, 188, 64),
         new Color(39, 22, 81),
         new Color(105, 110, 126),
         new Color(53, 135, 179),
         new Color(236, 240, 185),
   };
   
   /**
    * A null or empty title leaves the panel untitled. The chart starts under the Please wait
    * overlay, which stays until addPoint or showOverlay replaces it; the scroll pane shows no
    * scrollbars.
    */
   public ChartPanel(String title, String categoryAxisTitle, String valueAxisTitle) {
      if (title != null && !title.equals("")) {
         setTitle(title);
      }

      setLayout(new BorderLayout());

      pointModel = new CappedChartModel();
      
      configureChart("", categoryAxisTitle, valueAxisTitle);
      
      
      overlay = new DefaultOverlayable(chartView);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(overlay);
      showOverlay(PLEASE_WAIT);
      add(new JScrollPane(panel, 
            JScrollPane.VERTICAL_SCROLLBAR_NEVER, 
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
   }

   private void configureChart(String title, String categoryAxisTitle, String valueAxisTitle) {
      chartView = new ConfigurableChart();
      chartView.setAnimateOnShow(false);
      chartView.setBackground(SystemColor.text);
      
      chartView.setHorizontalGridLinesVisible(false);
      chartView.setVerticalGridStroke(new BasicStroke(0.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
            5.0f, new float[] { 2.0f, 2.0f }, 0.0f));
      chartView.setGridColor(Color.gray);
      
      chartView.setFont(DialogConstants.BOLD_FONT);
      chartView.setBarRenderer(new RaisedBarRenderer());

      // Keeps the chart tooltip in step with the focused point: null clears it, a
      // TooltipChartPoint supplies its text, and other point types leave the previous text.
      chartView.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            if ("ChartFocusPoint".equals(evt.getPropertyName())) {
               Chartable focus = chartView.getCurrentChartPoint();
               if (focus == null) {
                  chartView.setToolTipText(null);
               }
               else if (focus instanceof TooltipChartPoint ) {
                  chartView.setToolTipText(((TooltipChartPoint)focus).getToolTip());
               }
            }
         }
      });
      
      Axis axis = new NumericAxis(valueAxisTitle);
      axis.setTickFont(DialogConstants.SMALL_FONT);
      ((NumericAxis)axis).setTickCalculator(new IntegerTickCalculator());
      chartView.setXAxis(axis);
      
      // Categories start empty and are added by addPoint.
      axis = new CategoryAxis(new CategoryRange(), categoryAxisTitle);
      axis.setTickFont(DialogConstants.SMALL_FONT);
      chartView.setYAxis(axis);
      
      ChartStyle style = new ChartStyle().withBars();
      
      style.setBarColor(BAR_COLORS[0]);
      style.setBarWidth(20);
      style.setBarOrientation(Orientation.horizontal);
      
      chartView.setAnimateOnShow(false);
      
      chartView.addModel(pointModel, style);

      // Highlight i gets a bar style in colorPalette[i], so the color palette must be at least as
      // long as the highlight palette.
      for (int i = 0; i < highlightPalette.length; i++) {
         chartView.setHighlightStyle(highlightPalette[i], createHighlightStyle(colorPalette[i]));
      }
   }

   private ChartStyle createHighlightStyle(Paint color) {
      ChartStyle style = new ChartStyle();
      style.setBarsVisible(true);
      style.setBarWidth(20);
      style.setBarPaint(color);
      return style;
   }

   /**
    * The max given here becomes the floor that addPoint grows from; the min is replaced by xMin at
    * the next addPoint.
    */
   public void setXRange( double min, double max) {
      xMax = max;
      chartView.getXAxis().setRange(min, max);
   }

   /**
    * The old overlay is cleared first, so only one is shown at a time. The PLEASE_WAIT text
    * selects the spinner panel, which startWait makes visible; any other text becomes a bold red
    * label.
    */
   public void showOverlay(String message) {
      clearOverlay();
      if (message.equals(PLEASE_WAIT)) {
         overlayComponent = createWaitPanel();
         startWait();
      } else {
         JLabel label = new JLabel(message);
         label.setFont(DialogConstants.BOLD_FONT);
         overlayComponent = label;
         overlay.setOverlayVisible(true);
      }      
      overlayComponent.setForeground(Color.RED);
      
      overlay.addOverlayComponent(overlayComponent, SwingConstants.CENTER);
   }
   
   /**
    * Stops the spinner and removes every overlay component, leaving the chart uncovered.
    */
   private void clearOverlay() {
      stopWait();
      overlayComponent = null;
      overlay.setOverlayVisible(false);
      JComponent[] list = overlay.getOverlayComponents();
      for(int i = 0; i < list.length; i++){
         overlay.removeOverlayComponent(list[i]);
      }
   }
   
   private JPanel createWaitPanel() {
      JPanel wait = new JPanel();
      JLabel label = new JLabel(PLEASE_WAIT);
      
      wait.setOpaque(true);
      wait.setBackground(Color.WHITE);
      
      label.setOpaque(true);
      label.setBackground(Color.WHITE);
      
      // Spinner and label sit side by side in the two pref columns.
      ExtendedFormBuilder panel = new ExtendedFormBuilder("pref, lgap, pref, rgap", wait, false);
      
      
      panel.append(waitSpinner);
      panel.append(label);      
      
      return panel.getPanel();
   }
   
   /**
    * A running spinner is stopped first, so start is not called twice; loading records that it is
    * running.
    */
   private void startWait() {
      if (loading) stopWait();
      waitSpinner.setVisible(true);
      waitSpinner.start();
      overlay.setOverlayVisible(true);
      loading = true;
   }

   private void stopWait() {
      waitSpinner.setVisible(false);
      waitSpinner.stop();
      loading = false;
   }
   
   /**
    * Only the model's points are dropped; the Y categories and xMax keep their old values.
    */
   public void clearPoints() {
      pointModel.clearPoints();
   }
   
   /**
    * Every call clears the overlay, so the first point removes the wait message.
    */
   public void addPoint(double val, String label, String category) {
      clearOverlay();
      ChartCategory chartCategory = ChartCategoryCache.getCategory(category);

      // A category not yet on the Y axis is added, and the range is reset so it gets a slot.
      CategoryRange range = (CategoryRange)chartView.getYAxis().getRange();
      if (!range.contains(chartCategory)){
         range.add(chartCategory);
         range.reset();
      }
      TooltipChartPoint value = new TooltipChartPoint(val, chartCategory);
      
      // 2 marks a newly added point
      if (((CappedChartModel)chartView.getModel()).addOrUpdatePoint(value) == 2) {
         // The highlight index is the new point count minus one, wrapping on the palette, so the
         // third point gets highlight 2. The tooltip truncates the value: 42.7 in Disk gives "Disk
         // - 42%".
         value.setHighlight(highlightPalette[(((CappedChartModel)chartView.getModel()).getPointCount() - 1) % highlightPalette.length]);
         value.setToolTip(((ChartCategory)value.getY()).getValue() + " - " + (int)(value.getX().position()) + "%");
      }
      
      updateXRange(val);
   }

   /**
    * After values 30 then 20 the range stays 0 to 30; a later 45 widens it to 0 to 45.
    */
   private void updateXRange(double val) {
      NumericRange range = (NumericRange)chartView.getXAxis().getRange();
      range.setMin(xMin);
      if (val > xMax) {
         xMax = val;
      }
      range.setMax(xMax);
   }

}
