/*
 * Shows a titled table of threat counts on the home screen and keeps it current from the monitor
 * connection. The constructor registers the panel with the shared connection before the table is
 * built. After that, each data-received code passed to setIndex rebuilds all rows from the
 * "Threats" counters. The rows live in the model's own vector, which is cleared and refilled in
 * place rather than replaced.
 */
package com.cisco.home;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.monitor.connection.ProtocolCounters;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.TrendMicroManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Title: Threat Summary Description: This panel displays current threat summary
 * information on the Home mode interface.
 */
public final class ThreatSummaryPanel extends TitledPanel implements
		MetricSource {
	private ThreatSummaryModel summaryModel = new ThreatSummaryModel();

	private EnhancedTable summaryTable = new EnhancedTable();

	private JScrollPane tableScroll = new JScrollPane(summaryTable);

	/**
	 * Pixel widths for the threat-type, today, 7-day and 30-day columns, in model column order.
	 */
	private static final int[] COLUMN_WIDTHS = { 135, 80, 80, 80 };

	public ThreatSummaryPanel() {

		MonitorConnection conn = MonitorConnection.getSharedInstance();
		conn.includesSample(this);

		try {
			initComponents();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Build UI components
	 */
	void initComponents() throws Exception {
		this.setLayout(new BorderLayout());
		this.setSize(410, 155);
		// The scroll pane's preferred size is taken from the 410 by 155 size set just above, so
		// these two calls must stay in this order.
		tableScroll.setPreferredSize(this.getSize());

		summaryTable.setModel(summaryModel);
		summaryTable.setColumnWidths(COLUMN_WIDTHS);

		this.add(tableScroll, BorderLayout.CENTER);
		this.setTitle("Threat Summary");
		this.setTitleFont(DialogConstants.BOLD_FONT);
		this.setTitleColor(Color.blue);
	}

	/**
	 * Rebuilds the summary rows from the current threat counters.
	 */
	private void loadSummaryRows() {
		// The registered "Threats" metric must be a ProtocolCounters, or the cast below throws.
		// Its counter array is indexed by per-period constants, so each row reads three slots; the
		// virus row, for example, reads VIRUS_TODAY, VIRUS_7DAY and VIRUS_30DAY.
		HistoryMonitor monitor = MetricRegistry
				.findMetric("Threats");
		ProtocolCounters counters = (ProtocolCounters) monitor;
		long[] countList = counters.getCounterValues();
		Vector rows = summaryModel.getRows();
		SummaryRow summaryRow = null;

		// Clearing the model's own vector drops the previous snapshot. The rows are then appended
		// again in display order: virus, spyware, URL, spam, the optional files-blocked row, then
		// cleanup.
		rows.clear();

		summaryRow = new SummaryRow();
		summaryRow.threatType = ProtocolCounters.counterNames[ProtocolCounters.VIRUS];
		summaryRow.today = Long.toString(countList[ProtocolCounters.VIRUS_TODAY]);
		summaryRow.last7Days = Long.toString(countList[ProtocolCounters.VIRUS_7DAY]);
		summaryRow.last30Days = Long.toString(countList[ProtocolCounters.VIRUS_30DAY]);
		rows.add(summaryRow);

		summaryRow = new SummaryRow();
		summaryRow.threatType = ProtocolCounters.counterNames[ProtocolCounters.SPYWARE];
		summaryRow.today = Long.toString(countList[ProtocolCounters.SPYWARE_TODAY]);
		summaryRow.last7Days = Long.toString(countList[ProtocolCounters.SPYWARE_7DAY]);
		summaryRow.last30Days = Long.toString(countList[ProtocolCounters.SPYWARE_30DAY]);
		rows.add(summaryRow);

		summaryRow = new SummaryRow();
		summaryRow.threatType = "URL Filtered or Blocked";
		summaryRow.today = Long.toString(countList[ProtocolCounters.URL_TODAY]);
		summaryRow.last7Days = Long.toString(countList[ProtocolCounters.URL_7DAY]);
		summaryRow.last30Days = Long.toString(countList[ProtocolCounters.URL_30DAY]);
		rows.add(summaryRow);

		summaryRow = new SummaryRow();
		summaryRow.threatType = ProtocolCounters.counterNames[ProtocolCounters.SPAM];
		summaryRow.today = Long.toString(countList[ProtocolCounters.SPAM_TODAY]);
		summaryRow.last7Days = Long.toString(countList[ProtocolCounters.SPAM_7DAY]);
		summaryRow.last30Days = Long.toString(countList[ProtocolCounters.SPAM_30DAY]);
		rows.add(summaryRow);

		TrendMicroManager trendManager = TrendMicroManager.getInstance(
				MainFrameController.getInstance2().getConfigModel());
		// The files-blocked row is added only when isVersion63OrLater holds for the manager built
		// from the main frame's configuration model. The table then has six rows, and five
		// otherwise.
		if (trendManager.isVersion63OrLater()) {
			summaryRow = new SummaryRow();
			summaryRow.threatType = "Files Blocked";
			summaryRow.today = Long.toString(countList[ProtocolCounters.FILES_BLOCKED_TODAY]);
			summaryRow.last7Days = Long.toString(countList[ProtocolCounters.FILES_BLOCKED_7DAY]);
			summaryRow.last30Days = Long.toString(countList[ProtocolCounters.FILES_BLOCKED_30DAY]);
			rows.add(summaryRow);
		}

		summaryRow = new SummaryRow();
		summaryRow.threatType = ProtocolCounters.counterNames[ProtocolCounters.DAMAGE_CLEANUP_SERVICES];
		summaryRow.today = Long.toString(countList[ProtocolCounters.CLEANUP_TODAY]);
		summaryRow.last7Days = Long.toString(countList[ProtocolCounters.CLEANUP_7DAY]);
		summaryRow.last30Days = Long.toString(countList[ProtocolCounters.CLEANUP_30DAY]);
		rows.add(summaryRow);

		// Passes the same refilled vector back through the model's setRows.
		summaryModel.setRows(rows);
	}

	@Override
	public synchronized void setIndex(int index) {
		// Only data-received codes are handled; connection-state codes leave the last snapshot on
		// screen.
		if (index == MonitorConnection.DATA_RECEIVED) {
			this.loadSummaryRows();
		}
	}

	@Override
	public String getListenerName() {
		return "Home License Panel";
	}
}
