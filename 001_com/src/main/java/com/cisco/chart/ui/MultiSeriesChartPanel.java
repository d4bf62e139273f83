package com.cisco.chart.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.BusySpinner;
import com.cisco.ui.widgets.TitledPanel;
import com.jidesoft.chart.DefaultAutoRanger;
import com.jidesoft.chart.Legend;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.axis.IntegerTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.TimeRange;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Non-scrolling time chart showing several series inside a fixed time window.
 * </p>
 * <p>
 * Each series keeps a limited number of points (its capacity), and the X axis range is moved with every new sample, so only the points inside the time
 * window are shown.
 * </p>
 */
public class MultiSeriesChartPanel extends TitledPanel
{
	// to identify their use in Legend
	public static final byte MODE_NONE = 0, MODE_LEGEND = 1, MODE_INDENT = 2;
	
	// to identify alignment in labels
	public static final byte ALIGN_NONE = 0,
			ALIGN_LEFT = 0, // 0
			ALIGN_CENTER = 1, // 1
			ALIGN_RIGHT = 2; // 2
			
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	private static final byte[] POINT_SIZES =
	{ 8, 8, 8 };
	
	// for general use
	private static final Color BACKGROUND_COLOR = SystemColor.text;
	
	private long m_windowStart; /* Milliseconds, to produce the time frame */
	/**
	 * Starts at 0 and only ever increases, so a sample older than the newest one never pulls the
	 * window back; clearData does not reset it.
	 */
	private long m_latestTime; /* Last rendered point in milliseconds */
	
	// static final
	public static final String WAIT_MESSAGE = "Please wait...";
	
	/**
	 * Series colours are picked by index modulo the palette length, so any number of series cycles
	 * through the palette.
	 */
	private Color[] m_palette = ConfigurableChart.DEFAULT_COLOR_PALETTE;
	
	// general features
	private String m_title;
	
	private int m_rowIndex;
	
	private int m_legendMode;
	
	// range bounds
	private double m_minValue = 0.0, m_maxValue = 1.0;
	
	/**
	 * Despite the name, fillGaps treats this as the expected time between samples in milliseconds,
	 * and updateCapacity divides the window by it, so changing it moves both the gap thresholds
	 * and the series capacity.
	 */
	private int m_maxPoints = 10000;
	
	private final int m_defaultSize = 80;
	
	// Y axis divisions
	private int m_tickCount = 60;
	
	// points in the series
	private ArrayList<CappedChartModel> sm_series = new ArrayList<CappedChartModel>();
	
	// time slice in millis
	private double m_windowMillis = 5 * 60 * 1000;
	
	/**
	 * With the defaults this is 300000 / 10000 = 30; createSeries gives each series one more, so
	 * 31 points.
	 */
	private int m_pointCapacity = (int) (m_windowMillis / m_maxPoints);
	
	private ArrayList<Highlight> m_highlights = new ArrayList<Highlight>();
	
	private static final PointShape[] sm_pointShapes =
	{ PointShape.BOX, PointShape.DISC, PointShape.UP_TRIANGLE, PointShape.DIAMOND,
			PointShape.UP_TRIANGLE };
			
	/**
	 * Axis font
	 */
	private static Font m_tickFont = new Font("SansSerif", Font.PLAIN, 10);
	
	// drawing area
	JPanel m_chartPanel = null;
	
	private boolean enabled = true;
	
	// series to chart
	private ArrayList<String> m_seriesNames = new ArrayList<String>();
	
	private boolean m_autoRanging = false;
	
	/**
	 * The chart
	 */
	ConfigurableChart chart = null;
	
	public MultiSeriesChartPanel(String title)
	{
		// The title doubles as the only series name, so a null title reaches the series with a
		// null name.
		this(title, new String[]
		{ title });
	}
	
	public MultiSeriesChartPanel(String title, String[] seriesNames)
	{
		this(title, seriesNames, MODE_NONE);
	}
	
	public MultiSeriesChartPanel(String title, String[] seriesNames, int legendMode)
	{
		// At least one series name is required; the legend, the styles and addValue all index
		// series 0.
		if (seriesNames == null || seriesNames.length == 0)
			throw new IllegalArgumentException("");
			
		if (title != null)
		{
			m_title = title;
			setTitle(title);
		}
		
		// Appearance
		setEtched(true);
		
		// initialize and build the model
		for (int i = 0; i < seriesNames.length; i++)
		{
			m_seriesNames.add(seriesNames[i]);
		}
		
		// we support two legend modes
		this.m_legendMode = legendMode;
		
		
		// A failure while building is printed, not rethrown, so the constructor can return a panel
		// without chart or overlay.
		try
		{
			buildLayout();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// first time the content is built
	private void buildLayout()
	{
		// Must run before createChart, which walks sm_series and m_highlights to register models
		// and highlight styles.
		createSeries(m_seriesNames); 

		setLayout(new BorderLayout());
		
		createChart();
		
		// no-scrolling chart
		m_chartPanel = new JPanel(new BorderLayout());
		// overlay is only assigned inside createChart, so this add has to follow it.
		m_chartPanel.add(overlay);
		add(new JScrollPane(m_chartPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
				
		/**
		 * Supported chart legends.
		 * <ul>
		 * <li>Legend: The chart referre the user the inspector to read the legend to discover the series that the point represents.
		 * <li>Indent: A indent panel, indicate to the user the series, passing the mouse over.
		 */
		if (this.m_legendMode == MODE_INDENT)
		{
			// Each series adds six columns: swatch, gap, name, gap, value label, gap; the three
			// label lists stay index-aligned with m_seriesNames.
			String layout = "indent"; // layout string
			for (int i = 0; i < m_seriesNames.size(); i++)
			{
				JLabel show0 = new JLabel();
				show0.setBackground(m_palette[i % m_palette.length]);
				show0.setOpaque(true);
				show0.setPreferredSize(new Dimension(10, 10));
				swatches.add(show0);
				
				JLabel show2 = new JLabel();
				show2.setText(m_seriesNames.get(i) + ":");
				nameLabels.add(show2);
				
				JLabel show = new JLabel();
				valueLabels.add(show);
				
				layout = layout + ",pref, lgap, pref, lgap, pref, urgap";
			}
			
			ExtendedFormBuilder fb = new ExtendedFormBuilder(layout, new IndentedPanel());
			fb.indent();
			
			// append all together
			for (int i = 0; i < m_seriesNames.size(); i++)
				fb.append(swatches.get(i), nameLabels.get(i), valueLabels.get(i));
				
			fb.nextLine();
			fb.getPanel().setBackground(Color.white);
			m_chartPanel.add(fb.getPanel(), BorderLayout.SOUTH);
		}
		else if (this.m_legendMode == MODE_LEGEND)
		{
			JPanel wrapPanel = new JPanel();
			wrapPanel.setBackground(Color.white);
			// Above 7 series the count passed to the legend is halved with integer division, e.g.
			// 9 series give 4.
			Legend legend = new Legend(this.chart, (m_seriesNames.size() > 7) ? m_seriesNames
					.size() / 2 : m_seriesNames.size());
			LineBorder line = new LineBorder(Color.black);
			legend.setBorder(new TitledBorder(line));
			legend.setBackground(Color.white);
			
			wrapPanel.add(legend);
			m_chartPanel.add(wrapPanel, BorderLayout.SOUTH);
		}
	}
	
	private void createSeries(ArrayList<String> l)
	{
		for (int i = 0; i < l.size(); i++)
		{
			CappedChartModel series = new CappedChartModel(l.get(i));			
			// The extra point lets one sample just outside the window stay in the series; with the
			// defaults the capacity is 31.
			series.setCapacity(m_pointCapacity + 1);
			sm_series.add(series);
			
			// One highlight per series, at the same index, used to mark the last real point before
			// a filled gap.
			m_highlights.add(new Highlight("endofLine" + i));
			
		}
	}
	
	private void extendRanges(Date x, long y)
	{
		updateRanges(x, y);
	}
	
	@SuppressWarnings("unused")
	private void applyStyles()
	{
		for (int i = 0; i < sm_series.size(); i++)
		{
			// force a point style
			ChartStyle style = chart.getStyle(sm_series.get(i));
			style.setBarsVisible(false);
			style.setPointsVisible(true);
			style.setPointColor(m_palette[i % m_palette.length]);
			style.setPointSize(POINT_SIZES[i % POINT_SIZES.length]);
			style.setPointShape(sm_pointShapes[i % sm_pointShapes.length]);
			
			style.setLinesVisible(true);
			style.setLineColor(m_palette[i % m_palette.length]);
			
			ChartStyle endOfLineStyle = new ChartStyle().withPoints();
			endOfLineStyle.setPointColor(m_palette[i % m_palette.length]);
			endOfLineStyle.setPointSize(POINT_SIZES[i % POINT_SIZES.length]);
			endOfLineStyle.setPointShape(sm_pointShapes[i % sm_pointShapes.length]);
			chart.setHighlightStyle(m_highlights.get(i), endOfLineStyle);
			
		}
	}
	
	/** Creates the new chart from series */
	public void createChart()
	{
		TimeAxis xAxis = new TimeAxis();
		xAxis.setDateFormat(TIME_FORMAT);
		xAxis.setTickFont(m_tickFont);
		
		NumericAxis yAxis = new NumericAxis();
		yAxis.setTickCalculator(new IntegerTickCalculator());
		yAxis.setTickFont(m_tickFont);
		
		chart = new ConfigurableChart();
		
		// auto ranging
		chart.setAutoRanging(true);
		// Only the second bound is fixed at 0.0; the other bounds are left to the ranger.
		chart.setAutoRanger(new DefaultAutoRanger(null, 0.0, null, null));
		// show the grid and background
		chart.setBackground(BACKGROUND_COLOR);
		chart.setHorizontalGridStroke(new BasicStroke(0.2F, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 5.0F, new float[]
				{ 2.0F, 2.0F }, 0.0F));
		chart.setVerticalGridStroke(new BasicStroke(0.2F, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 5.0F, new float[]
				{ 2.0F, 2.0F }, 0.0F));
		chart.setGridColor(Color.gray);
		
		chart.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Only focus changes matter; points that are not TooltipChartPoint leave the
				// current tooltip unchanged.
				if ("ChartFocusPoint".equals(evt.getPropertyName()))
				{
					Chartable value = chart.getCurrentChartPoint();
					if (value == null)
					{
						chart.setToolTipText(null);
						
					}
					else if (value instanceof TooltipChartPoint)
					{
						TooltipChartPoint v = (TooltipChartPoint) value;
						chart.setToolTipText(v.getToolTip());
					}
					
				}
			}
		});
		
		// set axis to our collections
		chart.setXAxis(xAxis);
		chart.setYAxis(yAxis);
		
		for (int i = 0; i < sm_series.size(); i++)
		{
			// series style
			ChartStyle style = new ChartStyle();
			style.setLinesVisible(true);
			style.setPointsVisible(true);
			style.setPointColor(m_palette[i % m_palette.length]);
			style.setPointSize(POINT_SIZES[i % POINT_SIZES.length]);
			style.setPointShape(sm_pointShapes[i % sm_pointShapes.length]);
			style.setLineColor(m_palette[i % m_palette.length]);
			chart.addModel(sm_series.get(i), style);
			
			// style of the highlighted end-of-line point
			ChartStyle endOfLineStyle = new ChartStyle().withPoints();
			endOfLineStyle.setPointColor(m_palette[i % m_palette.length]);
			endOfLineStyle.setPointSize(POINT_SIZES[i % POINT_SIZES.length]);
			endOfLineStyle.setPointShape(sm_pointShapes[i % sm_pointShapes.length]);
			chart.setHighlightStyle(m_highlights.get(i), endOfLineStyle);
			
		}
		
		chart.setAnimateOnShow(false);
		// Filler points from fillGaps carry the skip highlight, and this style draws nothing for
		// them, so gaps appear empty.
		chart.setHighlightStyle(chart.skip, new ChartStyle().withNothing());
		
		overlay = new DefaultOverlayable(chart);
	}
	
	private DefaultOverlayable overlay = null;
	private JComponent overlayComponent = new JLabel();
	
	/**
	 * If given message is equals to "Please wait..." we create a panel with a busy spinner instead of a simple JLabel. We also make it visible
	 * 
	 * @param msg
	 */
	public void showOverlay(String msg)
	{
		// Removing the previous component first keeps at most one overlay component at a time; a
		// null message just leaves the overlay hidden.
		hideOverlay();
		
		// keep the overlay hidden
		if (msg == null)
			return;
			
		// Matched by text equality, so any other string is shown as a plain label.
		if (msg.equals(MultiSeriesChartPanel.WAIT_MESSAGE))
		{
			overlayComponent = createWaitPanel();
			startSpinner();
		}
		else
		{
			// make visible the overlay
			JLabel label = new JLabel(msg);
			label.setFont(DialogConstants.BOLD_FONT);
			overlayComponent = label;
			overlay.setOverlayVisible(true);
		}
		
		// Applied to both the wait panel and the plain label.
		overlayComponent.setForeground(Color.RED);
		overlay.addOverlayComponent(overlayComponent, 0);
	}
	
	/** Clean the current overlay */
	private void hideOverlay()
	{
		stopSpinner();
		overlayComponent = null; // allow GC
		overlay.setOverlayVisible(false);
		
		// Removes from the array taken beforehand rather than from the live list.
		JComponent[] oldComponents = overlay.getOverlayComponents();
		for (int i = 0; i < oldComponents.length; i++)
			overlay.removeOverlayComponent(oldComponents[i]);
	}
	
	
	private JPanel createWaitPanel()
	{
		JPanel waitPanel = new JPanel();
		JLabel waitLabel = new JLabel(MultiSeriesChartPanel.WAIT_MESSAGE);
		
		// we need it to display on top of the chart
		waitPanel.setOpaque(true);
		waitPanel.setBackground(Color.WHITE);
		waitLabel.setOpaque(true);
		waitLabel.setBackground(Color.WHITE);
		
		ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap", waitPanel, false);
		// The same spinner instance is reused by every wait panel, so start and stop always act on
		// the one shown.
		fb.append(spinner);
		fb.append(waitLabel);
		return fb.getPanel();
	}
	
	private boolean overlayShown = false;
	private BusySpinner spinner = new BusySpinner();
	
	private void startSpinner()
	{
		// A spinner already running is stopped first so start is never called twice in a row.
		if (overlayShown)
			stopSpinner();
			
		spinner.setVisible(true);
		spinner.start();
		
		overlay.setOverlayVisible(true);
		overlayShown = true;
	}
	
	private void stopSpinner()
	{
		spinner.setVisible(false);
		spinner.stop();
		overlayShown = false;
	}
	
	
	/**
	 * The application developper can set chart colors<br>
	 * NOTE: in the point shape we do an internal circular use (with 5 basic) but if you want to change it...
	 * 
	 * @param colors
	 */
	public void setPalette(Color[] colors)
	{
		// A null or empty palette is ignored, which keeps the modulo indexing from dividing by
		// zero.
		if (colors == null || colors.length == 0)
			return;
			
		// apply di colori
		m_palette = colors;
		// Only the chart styles are recoloured; existing legend swatches keep their colours.
		applyStyles();
	}
	
	public void setLegendToolTip(int index, String tip)
	{
		if (this.m_legendMode == MODE_INDENT)
		{
			swatches.get(index).setToolTipText(tip);
			nameLabels.get(index).setToolTipText(tip);
		}
	}
	
	public void setLegendToolTipByName(String serieName, String tip)
	{	
		if (this.m_legendMode == MODE_INDENT)
		{		
			for (int i = 0; i < swatches.size(); i++)
			{
				if (nameLabels.get(i).getText().equals(serieName + ":"))
				{			
					swatches.get(i).setToolTipText(tip);
					nameLabels.get(i).setToolTipText(tip);
				}
			}
		}
	}

	
	/**
	 * Adds one point for every entry of the map to each series whose name matches the entry key
	 * 
	 * @param dateStamp
	 * @param seriesSet
	 */
	@SuppressWarnings("unchecked")
	public void addSamples(Date dateStamp, Map seriesSet)
	{
		// Keys must be Strings and values Numbers, or the casts throw; a key matching no series is
		// ignored and a key matching several series feeds each of them.
		for (String key : (Set<String>) seriesSet.keySet())
		{
			for (int i = 0; i < m_seriesNames.size(); i++)
			{
				// the series name is used as a regular expression against the key
				if (key.matches(m_seriesNames.get(i)))
				{
					addPoint(dateStamp, ((Number) seriesSet.get(key)).longValue(), i);
				}
			}
		}
	}
	
	// specific control of gaps
	
	/*
	 * If the time between two consecutive samples is more than gapFactor times the sampling interval, the gap is filled with hidden zero points (at most
	 * 50 intervals).
	 */
	private Date lastDate = null;
	private float gapFactor = 1.75f; // 1.75
	private boolean gapFilling = true;
	
	@SuppressWarnings("unchecked")
	private void fillGaps(Date dateStamp)
	{
		// The first sample after creation or clearData only records its time, so no gap is filled
		// before it.
		if (lastDate == null)
		{
			lastDate = dateStamp;
			return;
			
		}
		
		// how much time?
		long millis = dateStamp.getTime() - lastDate.getTime();
		
		// With the defaults a gap counts once more than 10000 * 1.75 = 17500 ms passes between
		// samples.
		if (millis > (m_maxPoints * gapFactor))
		{
			ClientEnvironment.logInfo("The graphs lost the data for " + (millis / 1000) + " seconds");
			if (millis > (m_maxPoints * 50)) // just... too many points lost
			{
				ClientEnvironment.logInfo("Too many data points lost. Limits the updates to just 50...");
				// The fill is capped at 500000 ms, which yields at most 49 filler points per
				// series.
				millis = m_maxPoints * 50;
			}
			
			Date gapStart = lastDate;
			
			for (int i = 0; i < m_seriesNames.size(); i++)
			{
				// highlight the last point before the gap
				if (sm_series.get(i).getPointCount() > 0)
					((TooltipChartPoint) sm_series.get(i).getPoint(
							sm_series.get(i).getPointCount() - 1))
							.setHighlight(m_highlights.get(i));
				
			}
			
			// Adds one zero point per step after the last sample, e.g. 35000 ms gives points at
			// +10000, +20000 and +30000 and stops with 5000 left.
			while (millis > m_maxPoints)
			{
				// count up
				gapStart = new Date(gapStart.getTime() + m_maxPoints);
				
				for (int i = 0; i < m_seriesNames.size(); i++)
				{
					TooltipChartPoint zeroPoint = new TooltipChartPoint(gapStart.getTime(), 0);
					
					// anyway, this point does not has information...
					zeroPoint.setHighlight(chart.skip);
					
					// Filler points carry no tooltip text, so hovering them shows an empty
					// tooltip.
					sm_series.get(i).addOrUpdatePoint(zeroPoint);
					
				}
				
				millis -= m_maxPoints;
			}
		}
		
		lastDate = dateStamp;
	}
	
	/**
	 * Adds one sample to each of the first two series.
	 * 
	 * @param dateStamp
	 * @param values
	 */
	public void addValues(Date dateStamp, long[] values)
	{
		if (gapFilling)
			fillGaps(dateStamp);
			
		// we add points to the two series
		addPoint(dateStamp, values[0], 0);
		addPoint(dateStamp, values[1], 1);
		
	}
	
	/**
	 * We add a newValue point to the first series, for singular-series implementations
	 * 
	 * @param x
	 * @param y
	 */
	public void addValue(Date x, long y)
	{
		addPoint(x, y, 0);
	}
	
	/**
	 * Adds a point to the given series and updates the ranges of the chart
	 * 
	 * @param dateStamp
	 * @param newValue
	 * @param seriesNumber
	 *            the series number 0..n-1
	 */
	public void addPoint(Date dateStamp, long newValue, int seriesNumber)
	{
		// The first sample removes the wait overlay that clearData shows.
		hideOverlay();		
		
		// gap filling
		if (gapFilling)
			fillGaps(dateStamp);
			
		TooltipChartPoint point = new TooltipChartPoint(dateStamp, newValue);
		// The tooltip reads as the series name, then the time in MM/dd/yyyy HH:mm:ss and the
		// value.
		String toolDip = sm_series.get(seriesNumber).getName() + ": (" + DATE_TIME_FORMAT.format(dateStamp)
				+ ", " + newValue + ")";
		point.setToolTip(toolDip);
		
		sm_series.get(seriesNumber).addOrUpdatePoint(point);
		
		extendRanges(dateStamp, newValue);
		
		// update Indent legend
		if (this.m_legendMode == MODE_INDENT)
			valueLabels.get(seriesNumber).setText("" + newValue);
	}
	
	/**
	 * Permite establecer nuevos timeStamps, y nuevos valores Y
	 */
	private void updateRanges(Date timeStamp, long valY)
	{
		updateTimeRange(timeStamp);
		updateValueRange(valY);
		
	}
	
	/**
	 * Used to move the timeFrame
	 * 
	 * @param streamDate
	 */
	private void updateTimeRange(Date streamDate)
	{
		if (streamDate.getTime() > m_latestTime)
			m_latestTime = streamDate.getTime();
			
		// let us calcule hwere te start of the window
		m_windowStart = m_latestTime - (long) m_windowMillis;
		
		/* Updates details about the ranges. */
		TimeRange timeRange = (TimeRange) chart.getXAxis().getRange();
		
		// Without an X range nothing moves, although the window fields are still updated.
		if (timeRange != null)
		{
			/* Update intervals details about the timeseries. */
			timeRange.setMax(m_latestTime);
			timeRange.setMin(m_windowStart);
		}
	}
	
	/**
	 * Updates the range of the value axis
	 * 
	 * @param valY
	 */
	private void updateValueRange(long valY)
	{
		NumericRange valueRange = (NumericRange) chart.getYAxis().getRange();
		chart.getYAxis().setTicksVisible(true);
		
		if (valueRange != null)
		{
			// The lower bound is reset to m_minValue on every sample, so auto ranging cannot lower
			// it.
			valueRange.setMin(this.m_minValue); // 0
			
			// grow the upper bound 10% above the new value
			if (valY >= m_maxValue)
			{
				// The upper bound only grows, e.g. a value of 200 against 1.0 sets it to 220;
				// smaller values never shrink it.
				m_maxValue = 0.1f * valY + valY;
				valueRange.setMax(m_maxValue);
			}
			else
				valueRange.setMax(m_maxValue);
		}
	}
	
	@SuppressWarnings("serial")
    class IndentedPanel extends JPanel { }
	
	ArrayList<JLabel> swatches = new ArrayList<JLabel>();
	ArrayList<JLabel> nameLabels = new ArrayList<JLabel>();
	ArrayList<JLabel> valueLabels = new ArrayList<JLabel>();
	
	private boolean m_dirty = false;
	private int lastIndex = -1;
	
	
	/** clears all data on all series, so you will not see any value when data refresh */
	public void clearData()
	{
		for (int i = 0; i < m_seriesNames.size(); i++)
		{
			sm_series.get(i).clearPoints();
		}
		
		// The chart stays under the wait overlay until the next point arrives.
		showOverlay(MultiSeriesChartPanel.WAIT_MESSAGE);
		
		// Resetting this keeps the time between the old and the new data from being filled as a
		// gap.
		lastDate = null;
	}
	
	
	/**
	 * Enables or disables auto ranging of the chart.
	 * 
	 * @param autoRanging
	 */
	public void setAutoRanging(boolean autoRanging)
	{
		chart.setAutoRanging(autoRanging);
	}

	/**
	 * Shows or hides the tick labels of both axes (home/RealTimeGraphPanel).
	 */
	public void setAxisVisible(boolean visible)
	{
		chart.getXAxis().setTicksVisible(visible);
		chart.getYAxis().setTicksVisible(visible);
	}
	
	/**
	 * Set the minimum and the maximum values for this chart in Y axis.
	 * 
	 * @param minValue
	 *            the low bound
	 * @param maxValue
	 *            the high bound
	 */
	public void setValueBounds(long minValue, long maxValue)
	{
		// The bounds take effect on the next sample, since they are only applied in
		// updateValueRange.
		this.m_minValue = minValue;
		this.m_maxValue = maxValue;
	}
	
	/**
	 * @param gapFactor
	 *            the gapFactor to set
	 */
	public void setGapFactor(float gapFactor)
	{
		this.gapFactor = gapFactor;
	}
	
	/**
	 * @param gapFilling
	 *            the gapFilling to set
	 */
	public void setGapFilling(boolean gapFilling)
	{
		this.gapFilling = gapFilling;
	}
	
	/**
	 * @return the gapFactor
	 */
	public float getGapFactor()
	{
		return gapFactor;
	}
	
	/**
	 * @return the gapFilling
	 */
	public boolean isGapFilling()
	{
		return gapFilling;
	}
	
	/**
	 * Set the label of the Y axis
	 * 
	 * @param label
	 */
	public void setYAxisLabel(String label)
	{
		if (chart.getYAxis() != null)
		{
			chart.getYAxis().setLabel(label);
			chart.getYAxis().getLabel().setColor(Color.BLACK);
			chart.getYAxis().getLabel().setFont(new Font("SansSerif", Font.BOLD, 13));
		}
	}
	
	/**
	 * Set the label of the X axis
	 * 
	 * @param label
	 */
	public void setXAxisLabel(String label)
	{
		if (chart.getXAxis() != null)
		{
			chart.getXAxis().setLabel(label);
			chart.getXAxis().getLabel().setColor(Color.BLACK);
			chart.getXAxis().getLabel().setFont(new Font("SansSerif", Font.BOLD, 13));
		}
	}
	
	/**
	 * Permit the use of external dateFormat.
	 * 
	 * @param format
	 */
	public void setDateFormat2(SimpleDateFormat format)
	{
		((TimeAxis) chart.getXAxis()).setDateFormat(format);
	}
	
	private double getWindowMillis()
	{
		return m_windowMillis;
	}
	
	/**
	 * <p>
	 * Sets the time window to show in the graph.
	 * </p>
	 * <p>
	 * You need to adjust the point limit in the series (see updateCapacity) to proper rendering of the chart
	 * </p>
	 * 
	 * @param windowMillis
	 */
	public void setWindowMillis(double windowMillis)
	{
		// Series capacity is not changed here; call updateCapacity afterwards.
		this.m_windowMillis = windowMillis;
	}
	
	/**
	 * Try to store all samples in the time window plus 1 extra point
	 */
	public void updateCapacity()
	{
		// With the defaults this is 30 + 1 = 31, matching the capacity given at creation.
		m_pointCapacity = (int) (getWindowMillis() / getMaxPoints()) + 1;
		
		// update capacity of all time series
		for (int i = 0; i < m_seriesNames.size(); i++)
		{
			sm_series.get(i).setCapacity(m_pointCapacity);
		}
	}
	
	private int getMaxPoints()
	{
		return m_maxPoints;
	}
	
	/**
	 * <p>
	 * In similar way to setWindowMillis, for better results, you only must adjust this limit and the window size.
	 * </p>
	 * 
	 * @param maxPoints
	 */
	public void setMaxPoints(int maxPoints)
	{
		this.m_maxPoints = maxPoints;
	}
	
	/**
	 * Does nothing and returns 0.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		return 0;
	}
	
	@SuppressWarnings("unused")
	private void addSeries(String seriesName)
	{
		m_seriesNames.add(seriesName);
		
		JLabel show0 = new JLabel();
		show0.setBackground(m_palette[(m_seriesNames.size() - 1) % m_palette.length]);
		show0.setOpaque(true);
		show0.setPreferredSize(new Dimension(10, 10));
		swatches.add(show0);
		
		JLabel show2 = new JLabel();
		show2.setText(seriesName + ":");
		nameLabels.add(show2);
		
		JLabel show = new JLabel();
		valueLabels.add(show);
		
		m_highlights.add(new Highlight("endofLine" + m_highlights.size()));
		
		CappedChartModel series = new CappedChartModel(seriesName);
		series.setCapacity(m_pointCapacity + 1);
		sm_series.add(series);
		
		// setUp this series has to have a correct style
		ChartStyle style = new ChartStyle();
		style.setLinesVisible(true);
		style.setPointsVisible(true);
		style.setPointColor(m_palette[(m_seriesNames.size() - 1) % m_palette.length]);
		style.setPointSize(POINT_SIZES[(m_seriesNames.size() - 1) % POINT_SIZES.length]);
		style.setPointShape(sm_pointShapes[(m_seriesNames.size() - 1) % sm_pointShapes.length]);
		style.setLineColor(m_palette[(m_seriesNames.size() - 1) % m_palette.length]);
		chart.addModel(series, style);
		
		// point highlighter
		
		ChartStyle endOfLineStyle = new ChartStyle().withPoints();
		endOfLineStyle.setPointColor(m_palette[(m_seriesNames.size() - 1) % m_palette.length]);
		endOfLineStyle.setPointSize(POINT_SIZES[(m_seriesNames.size() - 1) % POINT_SIZES.length]);
		endOfLineStyle.setPointShape(sm_pointShapes[(m_seriesNames.size() - 1)
				% sm_pointShapes.length]);
		chart.setHighlightStyle(m_highlights.get(m_seriesNames.size() - 1), endOfLineStyle);
		
		// rebuild legend adding new fields
		rebuildLegend();
	}
	
	@SuppressWarnings("unused")
	private void removeSeries(String seriesName)
	{
		
		chart.removeModel(chart.getModel(seriesName));
		
		for (int i = 0; i < sm_series.size(); i++)
		{
			if (sm_series.get(i).getName().equals(seriesName))
				sm_series.remove(i);
		}
		
		int index = m_seriesNames.indexOf(seriesName);
		m_seriesNames.remove(seriesName);
		
		for (int i = 0; i < swatches.size(); i++)
		{
			if (i == index)
				swatches.remove(i);
		}
		
		for (int i = 0; i < nameLabels.size(); i++)
		{
			if (i == index)
				nameLabels.remove(i);
		}
		
		for (int i = 0; i < valueLabels.size(); i++)
		{
			if (i == index)
				valueLabels.remove(i);
		}
		
		rebuildLegend();
		
	}
	
	@SuppressWarnings({ "unused" })
	private void rebuildLegend()
	{
		Component[] contents = m_chartPanel.getComponents();
		
		for (int i = 0; i < contents.length; i++)
		{
			// Only the indent legend is an IndentedPanel, so in the other modes nothing is
			// rebuilt.
			if (contents[i] instanceof IndentedPanel)
			{
				m_chartPanel.remove(contents[i]);
				
				String layout = "indent"; // layout string
				for (int j = 0; j < m_seriesNames.size(); j++)
				{
					JLabel show0 = new JLabel();
					show0.setBackground(m_palette[j % m_palette.length]);
					show0.setPreferredSize(new Dimension(10, 10));
					swatches.add(show0);
					
					JLabel show2 = new JLabel();
					show2.setText(m_seriesNames.get(j) + ":");
					nameLabels.add(show2);
					
					JLabel show = new JLabel();
					valueLabels.add(show);
					
					layout = layout + ",pref, lgap, pref, lgap, pref, urgap";
				}
				
				ExtendedFormBuilder fb = new ExtendedFormBuilder(layout, new IndentedPanel());
				fb.indent();
				
				// append all together
				for (int j = 0; j < m_seriesNames.size(); j++)
					fb.append(swatches.get(j), nameLabels.get(j), valueLabels.get(j));
					
				fb.nextLine();
				fb.getPanel().setBackground(Color.white);
				m_chartPanel.add(fb.getPanel(), BorderLayout.SOUTH);
				
				break;
			}
		}
		
		// Needed after adding or removing children so the panel lays out the new legend.
		m_chartPanel.validate();
	}
	
	/* Adds the missing series and removes the ones not listed */
	public void setSeriesNames(String[] names)
	{
		ArrayList<String> seriesNames2 = new ArrayList<String>();
		
		for (int i = 0; i < names.length; i++)
			seriesNames2.add(names[i]);
			
		// add new ones...
		for (int i = 0; i < seriesNames2.size(); i++)
		{
			if (!m_seriesNames.contains(seriesNames2.get(i)))
				addSeries(seriesNames2.get(i));
		}
		
		// remove old ones, backwards since removal shifts the list
		for (int i = m_seriesNames.size() - 1; i >= 0; i--)
		{
			if (!seriesNames2.contains(m_seriesNames.get(i)))
				removeSeries(m_seriesNames.get(i));
		}
	}
	
}
