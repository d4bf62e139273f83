/*
 * Shows a four-column threat summary table inside a titled border and fills it from the shared
 * "Threats" counters. The panel registers with the default ConnectionMonitor as soon as it is
 * constructed. Each setMode3 call carrying MODE_IDLE then rewrites the labelled cells from the
 * current counter array. Row and column positions are static indices handed out by counters at
 * class load, and the header, width and alignment arrays are ordered to match the column indices.
 */
package com.cisco.monitor.graph;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.ThreatCounters;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public final class HomeLicensePanel extends BorderedPanel implements Labeled {

	PagedTable eventTable = new PagedTable();

	/**
	 * Each constant below takes the next counter value, so COLUMN_LABEL is 0 and
	 * COLUMN_LAST_30_DAYS is 3. Reordering the declarations renumbers the columns, and the three
	 * string arrays must be reordered to match.
	 */
	static int columnCounter = 0;

	public static final int COLUMN_LABEL = columnCounter++;
	public static final int COLUMN_TODAY = columnCounter++;
	public static final int COLUMN_LAST_7_DAYS = columnCounter++;
	public static final int COLUMN_LAST_30_DAYS = columnCounter++;

	/**
	 * Rows use the same scheme: ROW_VIRUS 0, ROW_SPYWARE 1, ROW_URL 2, ROW_MAIL 3, ROW_WEB 4.
	 * ROW_COUNT reads the counter after the last increment, which gives 5.
	 */
	static int rowCounter = 0;

	public static final int ROW_VIRUS = rowCounter++;
	public static final int ROW_SPYWARE = rowCounter++;
	public static final int ROW_URL = rowCounter++;
	public static final int ROW_MAIL = rowCounter++;
	public static final int ROW_WEB = rowCounter++;
	public static final int ROW_COUNT = rowCounter;

	static final String[] COLUMN_HEADERS = {
		"Threat Type", "Today", "Last 7 Days", "Last 30 Days"
	};

	/**
	 * Holds one string per column in index order, and this is the array the table receives through
	 * setColumnNames.
	 */
	static final String[] columnWidths = {"105", "88", "90", "90"};

	static final String[] columnAlignments = {"Left", "Right", "Right", "Right"};

	public HomeLicensePanel() {
		// Registration happens before the layout is built, so the monitor keeps this panel even if
		// buildLayout throws and the trace is only printed.
		ConnectionMonitor.getDefault().matches(this);
		try {
			buildLayout();

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	void buildLayout() throws Exception {
		this.setLayout(null);
		this.setSize(410, 120);
		eventTable.setColumnNames(columnWidths);
		// The table gets absolute bounds, 391 wide inside the 410-wide panel.
		eventTable.setBounds(new Rectangle(2, 0, 391, 95));
		eventTable.setHeaders(COLUMN_HEADERS);
		eventTable.setColumnAlignments(columnAlignments);

		this.getContentPanel().add(eventTable);
		this.setTitle("Threat Summary");
		this.setInnerLeft(1);
		this.setLeftMargin(0);
		this.setBottomMargin(0);
		this.setTopMargin(0);
		this.setLabelColor(Color.blue);
		this.setFont(UiConstants.labelFont);
		this.setInnerTop(0);
		this.setRightMargin(1);
	}

	/**
	 * The cast throws ClassCastException if the object registered as "Threats" is not a
	 * ThreatCounters. Each filled row gets a label from ThreatCounters.labels by category and
	 * three counts read from the array by index. Counts are written as decimal text, so a count of
	 * 42 becomes "42".
	 */
	private void updateCounts() {
		long[] counts =
			((ThreatCounters) AppState.findByName("Threats")).getCounters();

		eventTable.setCell(ROW_VIRUS, COLUMN_LABEL,
				ThreatCounters.labels[ThreatCounters.virusCategory]);
		eventTable.setCell(ROW_VIRUS, COLUMN_TODAY,
				Long.toString(counts[ThreatCounters.virusTodayCount]));
		eventTable.setCell(ROW_VIRUS, COLUMN_LAST_7_DAYS,
				Long.toString(counts[ThreatCounters.virusSevenDayCount]));
		eventTable.setCell(ROW_VIRUS, COLUMN_LAST_30_DAYS,
				Long.toString(counts[ThreatCounters.virusThirtyDayCount]));

		eventTable.setCell(ROW_SPYWARE, COLUMN_LABEL,
				ThreatCounters.labels[ThreatCounters.spywareCategory]);
		eventTable.setCell(ROW_SPYWARE, COLUMN_TODAY,
				Long.toString(counts[ThreatCounters.spywareTodayCount]));
		eventTable.setCell(ROW_SPYWARE, COLUMN_LAST_7_DAYS,
				Long.toString(counts[ThreatCounters.spywareSevenDayCount]));
		eventTable.setCell(ROW_SPYWARE, COLUMN_LAST_30_DAYS,
				Long.toString(counts[ThreatCounters.spywareThirtyDayCount]));

		eventTable.setCell(ROW_MAIL, COLUMN_LABEL,
				ThreatCounters.labels[ThreatCounters.urlBlocked]);
		eventTable.setCell(ROW_MAIL, COLUMN_TODAY,
				Long.toString(counts[ThreatCounters.urlBlockedTodayCount]));
		eventTable.setCell(ROW_MAIL, COLUMN_LAST_7_DAYS,
				Long.toString(counts[ThreatCounters.urlBlockedSevenDayCount]));
		eventTable.setCell(ROW_MAIL, COLUMN_LAST_30_DAYS,
				Long.toString(counts[ThreatCounters.urlBlockedThirtyDayCount]));

		eventTable.setCell(ROW_WEB, COLUMN_LABEL,
				ThreatCounters.labels[ThreatCounters.urlFiltered]);
		eventTable.setCell(ROW_WEB, COLUMN_TODAY,
				Long.toString(counts[ThreatCounters.urlFilteredTodayCount]));
		eventTable.setCell(ROW_WEB, COLUMN_LAST_7_DAYS,
				Long.toString(counts[ThreatCounters.urlFilteredSevenDayCount]));
		eventTable.setCell(ROW_WEB, COLUMN_LAST_30_DAYS,
				Long.toString(counts[ThreatCounters.urlFilteredThirtyDayCount]));

		eventTable.setCell(ROW_URL, COLUMN_LABEL,
				ThreatCounters.labels[ThreatCounters.spamCategory]);
		eventTable.setCell(ROW_URL, COLUMN_TODAY,
				Long.toString(counts[ThreatCounters.spamTodayCount]));
		eventTable.setCell(ROW_URL, COLUMN_LAST_7_DAYS,
				Long.toString(counts[ThreatCounters.spamSevenDayCount]));
		eventTable.setCell(ROW_URL, COLUMN_LAST_30_DAYS,
				Long.toString(counts[ThreatCounters.spamThirtyDayCount]));
	}

	/**
	 * Only MODE_IDLE refreshes the table, and other modes leave the last counts on screen.
	 * Synchronized so that two refreshes cannot write cells at the same time.
	 */
	public synchronized void setMode3(int mode) {
		if (mode == ConnectionMonitor.MODE_IDLE) {
			updateCounts();
		}
	}

	public String getClientName() {
		return "Home License Panel";
	}
}
