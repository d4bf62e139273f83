/*
 * Shows email scan statistics as two stacked home charts, one for scanned-message counts and one
 * for virus and spyware hits. startRefresh must run after construction. It binds both charts to
 * the "Threats" metric, refreshes them once and registers the panel with the shared monitor
 * connection. From then on the connection calls setIndex: a data-received code redraws both
 * charts, and the connection-state codes put a status line on each chart.
 */
package com.cisco.home;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.home.ChartType2;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Title: Email Scan Description: This panel displays email scan statistics on
 * the Trend Home mode interface.
 */
public final class EmailScanPanel extends TitledPanel implements MetricSource {
	private HomeGraphPanel scannedChart;

	private HomeGraphPanel virusChart;

	private static final String[] SCAN_COUNT_SERIES = { "POP3", "SMTP", "Total" };

	private static final String[] VIRUS_SERIES = { "Virus", "Spyware" };

	/**
	 * Holds one colour per scan-count series, so POP3, SMTP and Total take blue, red and green in
	 * that order. The virus chart is given the same palette.
	 */
	private static Color[] SERIES_COLORS = { Color.blue, Color.red,
			Color.green, };

	public EmailScanPanel() {
		try {
			// If building fails, the trace is printed and the panel stays partly built.
			// setStatusMessage has no null check, so it expects both chart fields to have been set
			// here.
			initComponents();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		this.setTitle("Email Scan");
		this.setTitleColor(Color.blue);
		this.setTitleFont(UiConstants.BOLD_FONT);
		this.setPreferredSize(new Dimension(410, 260));

		scannedChart = new HomeGraphPanel("Email Scanned Count",
				SCAN_COUNT_SERIES, "Email Scanned Count",
				ChartType2.STYLE_FOUR);
		virusChart = new HomeGraphPanel("Email Virus and Spyware",
				VIRUS_SERIES, "Email Virus and Spyware", ChartType2.STYLE_FIVE);
		scannedChart.setPalette(SERIES_COLORS);
		virusChart.setGapFactor(4.0F);
		scannedChart.setGapFactor(4.0F);
		virusChart.setPalette(SERIES_COLORS);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
		builder.append(scannedChart);
		builder.setCurrentRowSpec(FormSpecs.growPrefRow);
		builder.nextLine();
		builder.append(virusChart);
		builder.setCurrentRowSpec(FormSpecs.growPrefRow);
	}

	public void startRefresh() {
		HistoryMonitor counters = null;

		counters = MetricRegistry
				.findMetric("Threats");
		scannedChart.setResource(counters);

		counters = MetricRegistry
				.findMetric("Threats");
		virusChart.setResource(counters);

		updateCharts(true);
		MonitorConnection conn = MonitorConnection.getSharedInstance();
		conn.includesSample(this);
	}

	public void releaseCharts() {
		if (scannedChart != null) {
			scannedChart.release();
		}

		if (virusChart != null) {
			virusChart.release();
		}
	}

	/**
	 * Synchronized with setIndex, so a refresh started here and one triggered by a connection
	 * callback do not run at the same time on this panel. A chart that was never built is skipped.
	 */
	public synchronized void updateCharts(boolean dataFlag) {
		if (scannedChart != null) {
			scannedChart.refreshData();
		}

		if (virusChart != null) {
			virusChart.refreshData();
		}
	}

	private void stopChartRefresh() {
		this.updateCharts(false);
	}

	public void setStatusMessage(String message) {
		scannedChart.setStatus(message);
		virusChart.setStatus(message);
	}

	@Override
	public synchronized void setIndex(int index) {
		if (index == MonitorConnection.DATA_RECEIVED) {
			this.stopChartRefresh();
		}

		else if (index == MonitorConnection.DISCONNECTED ||
				index == MonitorConnection.CONNECTION_FAILED) {
			this.setStatusMessage("Lost connection to Device.");
		}

		else if (index == MonitorConnection.CONNECTING) {
			this.setStatusMessage("Please wait...");
		}

		else if (index == MonitorConnection.CONNECTED) {
			this.setStatusMessage("");
		}
	}

	@Override
	public String getListenerName() {
		return "Trend Home Email Panel";
	}
}
