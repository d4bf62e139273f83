/*
 * Draws named series as a time chart with MultiSeriesChartPanel and prints it through the Java
 * print API. The six-argument constructor builds the chart with axis labels and the shared
 * palette; updateData then appends the newest value of each series, and setLimit resizes the time
 * window and point capacity for a mode. The no-argument constructor creates no chart, so the
 * chart-based methods need the other constructor.
 */
package com.cisco.graph.ui;

import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.ipcalc.net.MetricFormat;
import com.cisco.timezone.UiUtil;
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

public final class GraphPanel extends AbstractGraphView implements Printable {

	private MultiSeriesChartPanel chart;

	/**
	 * One static array is passed to every chart and returned as is by getPalette, so changes made
	 * through getPalette reach all panels.
	 */
	private static Color palette[] = { Color.blue, Color.red, Color.green,
			Color.yellow, Color.magenta, Color.darkGray, Color.cyan, Color.pink,
			Color.orange, Color.yellow, Color.green.brighter(),
			Color.magenta.brighter(), Color.blue.brighter(),
			Color.orange.brighter(), Color.pink.brighter(),
			Color.cyan.brighter(), Color.yellow.brighter() };

	/**
	 * Mode values that setLimit recognises; any other value keeps the defaults, which equal those
	 * for NO_INTERVAL.
	 */
	private final int NO_INTERVAL = 0;

	private final int TEN_SECONDS = 10;

	private final int ONE_MINUTE = 60;

	private final int TWELVE_MINUTES = 720;

	private final int TWO_HOURS = 7200;

	public GraphPanel() {
		super();
	}

	public GraphPanel(String title, String seriesNames[], String timescale,
			String yscale, MetricFormat format, String defaultLabels[]) {
		super();
		setLayout(new BorderLayout());
		this.title = title;
		this.chart = createChart(title, seriesNames, timescale, yscale);
		this.add(chart, BorderLayout.CENTER);
		UiUtil.makeFocusable(this);
		getAccessibleContext().setAccessibleName("graph");
		getAccessibleContext().setAccessibleDescription(
				"Use the table tab to review data in tabular format");
	}

	private MultiSeriesChartPanel createChart(String title, String seriesNames[],
			String timescale, String yscale) {
		MultiSeriesChartPanel result = new MultiSeriesChartPanel(null,
				seriesNames, 1);
		result.setYAxisLabel(yscale);
		result.setXAxisLabel(timescale);
		// Labels times as day of month and 24-hour time, such as 07/14:05:09.
		result.setDateFormat2(new SimpleDateFormat("dd/HH:mm:ss"));
		result.setBackground(Color.WHITE);
		result.setPalette(GraphPanel.palette);
		return result;
	}

	public static Color[] getPalette() {
		return GraphPanel.palette;
	}

	@Override
	public void resetData() {
		// Hides the panel and leaves the points in place; clearData is the method that empties the
		// chart.
		this.setVisible(false);
	}

	@Override
	public void clearData() {
		this.chart.clearData();
		this.repaint();
	}

	@Override
	public void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
		this.chart.update(g);
	}

	@Override
	public void setLimit(int mode) {
		// For each non-zero mode the window is the mode times 60000 milliseconds and maxPoints is
		// the window divided by 60; for example ONE_MINUTE (60) gives 3,600,000 ms, one hour, and
		// 60,000 points. NO_INTERVAL gives five minutes and 10,000 points.
		double windowWidth = 300000.0;
		int max = 60;
		int maxPoints = 10000;
		SimpleDateFormat format = new SimpleDateFormat("dd/HH:mm:ss");
		switch (mode) {
		case NO_INTERVAL:
			windowWidth = 300000.0;
			max = 60;
			maxPoints = 10000;
			break;
		case TEN_SECONDS:
			windowWidth = 600000.0;
			max = 120;
			maxPoints = 10000;
			break;
		case ONE_MINUTE:
			windowWidth = 3.6E06;
			max = 720;
			maxPoints = 60000;
			break;
		case TWELVE_MINUTES:
			windowWidth = 4.32E07;
			max = 8640;
			maxPoints = 720000;
			break;
		case TWO_HOURS:
			windowWidth = 4.32E08;
			max = 86400;
			maxPoints = 7200000;
			break;
		}
		this.chart.setWindowMillis(windowWidth);
		this.chart.setMaxPoints(maxPoints);
		this.chart.updateCapacity();
		this.chart.setDateFormat2(format);
	}

	@Override
	public void updateData(Vector times, String timeUnit, String titles[],
			Vector values[], String unit, boolean isHistoric) {
		// Only the last time and the last value of each series are read, so each call adds one
		// point per series; an empty Vector throws, and a value whose text is not an integer
		// throws NumberFormatException.
		for (int i = 0; i < titles.length; i++) {
			Vector data = values[i];
			int size = data.size();
			Date dt = (Date) times.elementAt(times.size() - 1);
			this.chart.addPoint(dt, Integer.parseInt(String
					.valueOf(data.elementAt(size - 1))), i);
		}
	}

	/*
	 * Prints the chart
	 */
	@Override
	public void print2() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		// Printing happens only if the user confirms the dialog. Printer errors are shown, not
		// rethrown.
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (PrinterException pe) {
				pe.printStackTrace();
				StandardDialog2.showLevelOwned(this, "The following errors were encountered while printing: \n" + pe.getMessage(), 2);
			}
		}
	}

	@Override
	public int print(Graphics g, PageFormat pf, int page)
			throws PrinterException {
		if (page != 0) { /* We have only one page, and 'page' is zero-based */
			return NO_SUCH_PAGE;
		}
		switch (page) {
		case 0:
			this.chart.print(g, pf, page);
			break;

		}

		/*
		 * tell the caller that this page is part of the printed document
		 */
		return PAGE_EXISTS;
	}
}
