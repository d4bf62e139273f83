/*
 * Swing panel that shows one data set three ways, as a pie chart, a horizontal bar chart and a
 * sortable table, switched through a CardLayout. The card panel sits inside a DefaultOverlayable
 * that shows either a spinner with "Please wait..." or a plain message over the cards. The
 * constructor builds the empty cards and starts with the wait overlay; setData then builds both
 * charts from the ChartDataSet, wires focus tooltips and installs the table model. The setRange
 * methods change the data set's top count and rebuild it, so they need setData to have run first.
 */
package com.cisco.chart.ui;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.timezone.DialogConstants;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.RowDataProvider;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.chart.BarResizePolicy;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.DefaultAutoRanger;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.IntegerTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.RaisedBarRenderer;
import com.jidesoft.chart.render.RaisedPieSegmentRenderer;
import com.jidesoft.chart.render.SimplePieLabelRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.NumberComparator;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.InfiniteProgressPanel;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ContextUsageChart extends JPanel
{

    private ChartDataSet data;
    private static final String PIE_CARD = "DISPLAY_PIE";
    private static final String BAR_CARD = "DISPLAY_BAR";
    private static final String TABLE_CARD = "DISPLAY_TABLE";
    /**
     * One shared context: ColumnComparatorProvider hands it out for every table column, and
     * setData registers a NumberComparator under it for RowDataProvider.KEY_TYPE.
     */
    private static final ComparatorContext comparatorContext = new ComparatorContext("ContextUsageChart");
    private NumberFormat numberFormat;
    private InfiniteProgressPanel progressPanel;
    /**
     * True only between startProgress and stopProgress; clearOverlay uses it to decide whether the
     * spinner must be stopped.
     */
    private boolean loading;
    private JPanel cardPanel;
    protected EnhancedTable table;
    protected JScrollPane pieScroll;
    protected JScrollPane tableScroll;
    protected JScrollPane barScroll;
    protected ConfigurableChart pieChart;
    protected ConfigurableChart barChart;
    private JPanel tablePanel;
    private static final int DEFAULT_LIMIT = 25;
    private JLabel messageLabel;
    private DefaultOverlayable overlay;
    private JComponent overlayLabel;
    /**
     * Read in parallel with highlights by index, so it must have at least as many entries as
     * highlights; both defaults hold 11.
     */
    private Color palette[];
    private Highlight highlights[];
    public static final String PLEASE_WAIT_TEXT = "Please wait...";
    private Set pendingKeys;

    public ContextUsageChart()
    {
        data = null;
        numberFormat = NumberFormat.getInstance();
        pieChart = null;
        barChart = null;
        pieScroll = new JScrollPane();
        barScroll = new JScrollPane();
        messageLabel = new JLabel();
        overlay = null;
        overlayLabel = new JLabel();
        palette = ConfigurableChart.DEFAULT_COLOR_PALETTE;
        highlights = ConfigurableChart.DEFAULT_HIGHTLIGHT_PALETTE;
        loading = false;
        pendingKeys = new HashSet();
        table = new EnhancedTable();
        tablePanel = new JPanel();
        tableScroll = new JScrollPane(table);
        cardPanel = new JPanel(new CardLayout());
        // A fixed 20x20 preferred size keeps the spinner small next to the wait label.
        progressPanel = new InfiniteProgressPanel() {

            public Dimension getPreferredSize()
            {
                return new Dimension(20, 20);
            }

        };
        // A failure while laying out is only printed, so the panel is still constructed, possibly
        // incomplete.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        tablePanel.setLayout(new BorderLayout());
        messageLabel.setForeground(Color.red);
        messageLabel.setFont(DialogConstants.BOLD_FONT);
        // 0 is SwingConstants.CENTER, for both the text and its position.
        messageLabel.setHorizontalAlignment(0);
        messageLabel.setHorizontalTextPosition(0);
        tablePanel.add(tableScroll, "Center");
        setLayout(new BorderLayout());
        // These names must match the strings passed to showCard by showPieCard, showBarCard and
        // showTableCard.
        cardPanel.add(pieScroll, "DISPLAY_PIE");
        cardPanel.add(barScroll, "DISPLAY_BAR");
        cardPanel.add(tablePanel, "DISPLAY_TABLE");
        // Repaints the overlay components whenever the wrapped card panel repaints, so the message
        // stays drawn on top.
        overlay = new DefaultOverlayable(cardPanel) {

            public void repaint(long tm, int x, int y, int width, int height)
            {
                super.repaint(tm, x, y, width, height);
                OverlayableUtils.repaintOverlayable(this);
            }

        };
        add(overlay, "Center");
        overlay.setBackground(Color.YELLOW);
        // Starts in the loading state; the overlay stays until a caller sets another message or
        // null.
        setOverlayMessage("Please wait...");
    }

    /**
     * Each call builds new charts, replaces the viewports and adds new listeners; data must not be
     * null. The overlay is not cleared here, so callers use setOverlayMessage to remove the wait
     * message.
     */
    public void setData(ChartDataSet data)
    {
        this.data = data;
        pieChart = createPieChart(data.getName(), this.data.getCategorySeries());
        barChart = createBarChart(data.getName(), data.getCategoryLabel(), data.getValueLabel(), this.data.getValueSeries());
        pieChart.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event)
            {
                // Tracks the point under the mouse: no point clears the tooltip, a
                // TooltipChartPoint supplies its own text, and any other point type leaves the
                // previous tooltip in place.
                if("ChartFocusPoint".equals(event.getPropertyName()))
                {
                    Chartable chartPoint = pieChart.getCurrentChartPoint();
                    if(chartPoint == null)
                        pieChart.setToolTipText(null);
                    else
                    if(chartPoint instanceof TooltipChartPoint)
                        pieChart.setToolTipText(((TooltipChartPoint)chartPoint).getToolTip());
                }
            }

        });
        barChart.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event)
            {
                if("ChartFocusPoint".equals(event.getPropertyName()))
                {
                    Chartable chartPoint = barChart.getCurrentChartPoint();
                    if(chartPoint == null)
                        barChart.setToolTipText(null);
                    else
                    if(chartPoint instanceof TooltipChartPoint)
                        barChart.setToolTipText(((TooltipChartPoint)chartPoint).getToolTip());
                }
            }

        });
        pieScroll.setViewportView(pieChart);
        barScroll.setViewportView(barChart);
        table.setModel(this.data.getTableModel());
        // Makes every column sort using comparatorContext, so key-type columns compare as numbers.
        table.getSortableModel().setColumnComparatorContextProvider(new ColumnComparatorProvider());
        // The registration is global in ObjectComparatorManager and repeats on each setData call.
        ObjectComparatorManager.registerComparator(RowDataProvider.KEY_TYPE, NumberComparator.getInstance(), comparatorContext);
        LookAndFeelSetup.registerRendererWithContext(System.class, null, ChartDataSet.EDITOR_CONTEXT);
    }

    public ChartDataSet getData()
    {
         return data;
    }

    /**
     * The y axis uses integer ticks; each highlight is styled with the palette colour at the same
     * index.
     */
    private ConfigurableChart createPieChart(String title, CappedChartModel pieMdl)
    {
        ConfigurableChart pieChart = new ConfigurableChart();
        CategoryAxis xAxis = new CategoryAxis(new CategoryRange());
        NumericAxis yAxis = new NumericAxis();
        yAxis.setTickCalculator(new IntegerTickCalculator());
        pieChart.setChartType(ChartType.PIE);
        pieChart.setPieSegmentRenderer(new RaisedPieSegmentRenderer());
        pieChart.setYAxis(yAxis);
        pieChart.setXAxis(xAxis);
        pieChart.setBackground(SystemColor.text);
        pieChart.setModel(pieMdl);
        RaisedPieSegmentRenderer renderer = pieChart.getPieSegmentRenderer();
        renderer.setPieLabelRenderer(new SimplePieLabelRenderer());
        renderer.setAlwaysShowOutlines(true);
        renderer.setOutlineWidth(2.0F);
        pieChart.setAnimateOnShow(false);
        for(int i = 0; i < highlights.length; i++)
            pieChart.setHighlightStyle(highlights[i], new ChartStyle(palette[i]));

        return pieChart;
    }

    /**
     * Always clears the current overlay first, so null just removes it. Only the exact text
     * "Please wait..." gets the spinner panel and starts it; any other text becomes a bold label.
     * Either way the component is painted red and added to the overlay.
     */
    public void setOverlayMessage(String message)
    {
        clearOverlay();
        if(message == null)
            return;
        if(message.equals("Please wait..."))
        {
            overlayLabel = createWaitPanel();
            startProgress();
        } else
        {
            overlayLabel = new JLabel(message);
            overlayLabel.setFont(DialogConstants.BOLD_FONT);
            overlay.setOverlayVisible(true);
        }
        overlayLabel.setForeground(Color.RED);
        overlay.addOverlayComponent(overlayLabel, 0);
    }

    /**
     * Stops the spinner if it is running, hides the overlay and removes every overlay component,
     * leaving nothing over the cards.
     */
    private void clearOverlay()
    {
        if(loading)
            stopProgress();
        overlayLabel = null;
        overlay.setOverlayVisible(false);
        JComponent components[] = overlay.getOverlayComponents();
        for(int i = 0; i < components.length; i++)
            overlay.removeOverlayComponent(components[i]);

    }

    /**
     * Builds a white panel with the shared spinner followed by its label, laid out by the form
     * spec.
     */
    private JPanel createWaitPanel()
    {
        JPanel panel = new JPanel();
        JLabel label = new JLabel("Please wait...");
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap", panel, false);
        builder.append(progressPanel);
        builder.append(label);
        return builder.getPanel();
    }

    /**
     * Sets loading so that the next clearOverlay stops the spinner.
     */
    private void startProgress()
    {
        progressPanel.setVisible(true);
        progressPanel.start();
        overlay.setOverlayVisible(true);
        loading = true;
    }

    private void stopProgress()
    {
        progressPanel.setVisible(false);
        progressPanel.stop();
        overlay.setOverlayVisible(false);
        loading = false;
    }

    /**
     * Builds horizontal bars: the numeric axis goes on X and the categories on Y. Auto-ranging
     * uses a DefaultAutoRanger with zero padding. Bars stay 20 pixels wide because resizing is
     * off.
     */
    private ConfigurableChart createBarChart(String title, String xAxisLabelStr, String yAxisLabelStr, CappedChartModel barMdl)
    {
        ConfigurableChart retChart = new ConfigurableChart();
        CategoryAxis xAxis = new CategoryAxis(new CategoryRange(), xAxisLabelStr);
        NumericAxis yAxis = new NumericAxis(yAxisLabelStr);
        retChart.setAutoRanging(true);
        retChart.setAutoRanger(new DefaultAutoRanger(0.0D, 0.0D, null, null));
        retChart.setFont(DialogConstants.BOLD_FONT);
        retChart.setBackground(SystemColor.text);
        retChart.setHorizontalGridLinesVisible(false);
        // Dashed vertical grid lines: width 0.2, round caps and joins (1 and 1), miter limit 5, a
        // dash pattern of 2 on and 2 off.
        retChart.setVerticalGridStroke(new BasicStroke(0.2F, 1, 1, 5F, new float[] {
            2.0F, 2.0F
        }, 0.0F));
        retChart.setGridColor(Color.gray);
        retChart.setAnimateOnShow(false);
        retChart.setBarRenderer(new RaisedBarRenderer());
        // Horizontal bars: the numeric axis runs along X, the categories along Y
        retChart.setXAxis(yAxis);
        retChart.setYAxis(xAxis);
        retChart.setBarResizePolicy(BarResizePolicy.RESIZE_OFF);
        // Base style for unhighlighted points; highlighted points get the styles from
        // createBarStyle below.
        ChartStyle style = (new ChartStyle()).withBars();
        style.setBarWidth(20);
        style.setBarOrientation(Orientation.horizontal);
        retChart.setModel(barMdl, style);
        // As for the pie chart, palette[i] must exist for every highlight index.
        for(int i = 0; i < highlights.length; i++)
            retChart.setHighlightStyle(highlights[i], createBarStyle(palette[i]));

        return retChart;
    }

    /**
     * Visible bars 20 wide in the given paint, used as the style for one highlight.
     */
    private ChartStyle createBarStyle(Paint barColor)
    {
        ChartStyle style = new ChartStyle();
        style.setBarsVisible(true);
        style.setBarWidth(20);
        style.setBarPaint(barColor);
        return style;
    }

    /**
     * card must be one of the three names added in jbInit; CardLayout ignores a name it does not
     * know.
     */
    public void showCard(String card)
    {
        CardLayout cl = (CardLayout)cardPanel.getLayout();
        cl.show(cardPanel, card);
    }

    public void showPieCard()
    {
        showCard("DISPLAY_PIE");
    }

    public void showBarCard()
    {
        showCard("DISPLAY_BAR");
    }

    public void showTableCard()
    {
        showCard("DISPLAY_TABLE");
    }

    /**
     * Keeps the top 5 entries; data must already be set, or this throws a NullPointerException.
     */
    public void setRange5()
    {
        data.setTopCount(5);
        data.rebuild();
    }

    public void setRange10()
    {
        data.setTopCount(10);
        data.rebuild();
    }

    public void setRangeUnlimited()
    {
        // -1 passes no limit to the data set.
        data.setTopCount(-1);
        data.rebuild();
    }

    public EnhancedTable getTable()
    {
        return table;
    }

    /**
     * Null layout with double buffering; the scroll pane is only stored in a field and not added
     * as a child.
     */
    public class ScrollHolderPanel extends JPanel
    {

        JScrollPane scrollPane;

        ScrollHolderPanel(JScrollPane scrollPane)
        {
            super(null, true);
            this.scrollPane = scrollPane;
        }
    }

    /**
     * Returns the one shared comparatorContext whatever the model or column.
     */
    static class ColumnComparatorProvider
        implements com.jidesoft.grid.SortableTableModel.ColumnComparatorContextProvider
    {

        public ComparatorContext getColumnComparatorContext(SortableTableModel model, int columnIndex)
        {
            return comparatorContext;
        }

        ColumnComparatorProvider()
        {
        }
    }

    public ConfigurableChart getBarChart() {
       return barChart;
    }

    public ConfigurableChart getPieChart() {
        return pieChart;
    }

    /**
     * Only charts built by later setData calls use these colours, since styles are applied when a
     * chart is created. palette must be at least as long as highlights.
     */
    public void setPalette(Color[] palette, Highlight[] highlights) {
        this.palette = palette;
        this.highlights = highlights;
    }
}
