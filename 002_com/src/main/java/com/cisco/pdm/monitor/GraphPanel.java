package com.cisco.pdm.monitor;

import com.cisco.common.swing.UiRefresher;
import com.cisco.common.swing.chart.RateChart;
import com.cisco.pdm.metrics.DataSource;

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

/**
 * class GraphPanel - Primary panel for the class TrafficGraph.
 */
public final class GraphPanel extends DetailPanelBase implements Printable
{
	/**
	 * New instance of RateChart to draw the graph.
	 */
	private RateChart   chart;
	/**
	 * Colours are taken by series index, and there are 17 of them. getPalette hands out this same
	 * array, so changes made by a caller affect every chart.
	 */
	private static Color[] palette = {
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
	    Color.yellow.brighter()
			};
	/**
	 * The values are minutes: 10, 60, 720 = 12 h, 7200 = 5 days. As final ints with constant
	 * values they can serve as case labels in onRowChanged.
	 */
	private final int INTERVAL_REAL_TIME = 0;
	private final int INTERVAL_TEN_MINUTES = 10;
	private final int INTERVAL_ONE_HOUR = 60;
	private final int INTERVAL_TWELVE_HOURS = 720;
	private final int INTERVAL_FIVE_DAYS = 7200;
	
	/**
	 * This constructor leaves chart null, so any method that uses chart throws
	 * NullPointerException on such an instance.
	 */
	public GraphPanel()
    {
    }

    /**
     * Creates new GraphPanel.
     * @param graphTitle the graph title
     * @param seriesTitles the graph series labels
     * @param xLabel the x axis label
     * @param yLabel the y axis label
     * @param table the underlying data
     * @param columnWidths the width of each columns
     */
    public GraphPanel(String graphTitle, String[] seriesTitles, String xLabel, String yLabel, 
	       DataSource table, String[] columnWidths)
    {
		setLayout(new BorderLayout());
		title = graphTitle;
		chart = createChart(graphTitle, seriesTitles, xLabel, yLabel);
		add(chart, BorderLayout.CENTER);
		// Registers this panel with UiRefresher.
		UiRefresher.register(this);
		getAccessibleContext().setAccessibleName("graph");
		getAccessibleContext().setAccessibleDescription("Use the table tab to review data in tabular format");
    }

    @Override
    public void setTimeRange(long startTime, long endTime) {
		chart.setTimeRange(startTime, endTime);
	}

    /**
     * Method createChart
     *
     * @param graphTitle the graph title
     * @param seriesTitles the graph series labels
     * @param xLabel the x axis label
     * @param yLabel the y axis label
     *
     * @return a RateChart for this graph
     */
    private RateChart createChart(String graphTitle, String[] seriesTitles, String xLabel, String yLabel)
    {
		RateChart chart = new RateChart(null, seriesTitles, 1);	
		chart.setYAxisLabel(yLabel);
		chart.setXAxisLabel(xLabel);
		// Day of month, then the time, e.g. "14/09:30:05".
		chart.setDateFormat(new SimpleDateFormat("dd/HH:mm:ss"));
		chart.setBackground(Color.WHITE);
		chart.setSeriesColors(palette);
	
		return chart;
    }
    
    /**
     * 
     * @return the list of Colors used when graphing each series.
     */
    public static Color [] getPalette() {
    	return palette;
    }

   /**
    * Hides this panel.
    */
    @Override
    public void hidePanel()
    {
		setVisible(false);
    }

    /**
     * Clears the chart; unless the cache is to be emptied, its cache is reset too.
     *
     * @param emptyCache whether the cache is to be emptied
     */
    @Override
    public void reset(boolean emptyCache)
    {
	chart.clearSeries();
	
	if (!emptyCache)
	{
	    chart.setCache(null);
	}
		repaint();
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
		super.paintComponent(graphics);
		chart.update(graphics);
    }

    /**
     * Method onRowChanged
     * @param totalIntervals how many intervals the graph should span
     */
    @Override
    public void onRowChanged(int totalIntervals)
    {
		// Span and tick are in milliseconds. Any value without a case keeps the real-time defaults
		// of 5 min and 10 s. Spans: 600000 = 10 min, 3.6E06 = 1 h, 4.32E07 = 12 h, 4.32E08 = 5
		// days. Each span over its tick gives 60 ticks (4.32E08 / 7200000 = 60), except real time,
		// which gives 30.
		double spanMillis = 300000;
		int minorInterval = 60;
		int reaminder = 10000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/HH:mm:ss");
		switch(totalIntervals){
			case INTERVAL_REAL_TIME:
				spanMillis = 300000.0;
				minorInterval = 60;
				reaminder = 10000;
				break;
			case INTERVAL_TEN_MINUTES:
				spanMillis = 600000.0;
				minorInterval = 120;
				reaminder = 10000;
				break;
			case INTERVAL_ONE_HOUR:
				spanMillis = 3.6E06;
				minorInterval = 720;
				reaminder = 60000;
				break;
			case INTERVAL_TWELVE_HOURS:
				spanMillis = 4.32E07;
				minorInterval = 8640;
				reaminder = 720000;
				break;
			case INTERVAL_FIVE_DAYS:
				spanMillis = 4.32E08;
				minorInterval = 86400;
				reaminder = 7200000;
		}
		// Span and tick are set first, so that rescale works with the new values.
		chart.setTimeSpan(spanMillis);
		chart.setTickInterval(reaminder);
		chart.rescale();
		chart.setDateFormat(dateFormat);
		
	}


	@Override
	public void addSamples(Vector dates, String units, String[] seriesNames, Vector[] samples, String longSpanDateFormat, boolean ignoreEnteredMissingValue)
	{
		// Lines up the end of each series with the end of dates. With 10 dates and 7 samples,
		// samples 0..6 go to dates 3..9. With 7 dates and 10 samples, the first 3 samples are
		// skipped. Each sample must parse as a long, or NumberFormatException is thrown.
		int seriesLength = dates.size();
		for(int seriesIdx=0; seriesIdx<seriesNames.length; seriesIdx++){
			Vector v = samples[seriesIdx]; 
	    	int entrySize = v.size();
	    	int entryIdx = (entrySize>seriesLength?entrySize-seriesLength:0);
	    	int chartIdx = (seriesLength>entrySize?seriesLength-entrySize:0);
	    	while(chartIdx<seriesLength && entryIdx<entrySize)
	    	{
	    		Date d = (Date)dates.elementAt(chartIdx++);
	    		String sample = String.valueOf(v.elementAt(entryIdx++));
	    		long value = Long.parseLong(sample);  
				chart.addSample(d, value, seriesIdx);
	    	}
		}
				
	}

	/**
	 * Prints the graph after showing the print dialog.
	 */
	@Override
	public void clearData()
	{
		// Cancelling the dialog prints nothing. A print failure is only written to stderr.
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);

		boolean ok = printJob.printDialog();
		if (ok) 
		{
			try 
			{
				printJob.print();
			}
			catch (java.awt.print.PrinterException pEx) 
			{
				pEx.printStackTrace();
			}
		}
	}

	/**
	 * Prints the chart; only a single page exists.
	 *
	 * @param graphics the graphics to draw on
	 * @param pageFormat the page format
	 * @param idx the page index
	 *
	 * @return whether the page exists
	 *
	 * @throws PrinterException if printing fails
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int idx) 
	throws PrinterException
	{
		// PrinterJob asks for pages until it gets NO_SUCH_PAGE, so only index 0 is printed.
		switch(idx) 
		{
		    case 0:
		    chart.printChart(graphics, pageFormat, idx);
			return Printable.PAGE_EXISTS;
	
		    default:
			return Printable.NO_SUCH_PAGE;
		}
	}
	
    
}
