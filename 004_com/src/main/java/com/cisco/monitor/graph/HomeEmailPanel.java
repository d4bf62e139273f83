/*
 * Builds a fixed-size panel that holds two stacked email graphs inside a titled border and drives
 * them from connection-state changes. The constructor lays out the widgets. refreshData then binds
 * both graphs to the shared "Threats" state, starts polling, and registers the panel with the
 * default ConnectionMonitor, which later calls setMode3. Idle mode stops polling, and the other
 * tested modes push a status text to both graphs.
 */
package com.cisco.monitor.graph;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.ui.views.graph.GraphPanel;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.gui.home.ChartType;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public final class HomeEmailPanel extends Panel implements Labeled {

	private GraphPanel emailCountPanel;
	private GraphPanel emailThreatPanel;
	
    BorderedPanel titledBox = new BorderedPanel();
	
	public HomeEmailPanel() {

		// Any exception from the layout is only printed, so a failed build can leave the panel
		// partly assembled and the graph fields null.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void buildLayout() throws Exception {
		this.setLayout(null);
		this.setSize(410, 267);

		// Each bean setter may throw PropertyVetoException. Wrapping them one by one means a
		// vetoed property is skipped without stopping the settings that follow it.
		try {
			titledBox.setInnerBottom(0);
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setTitle("Email Scan");
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setInnerLeft(1);
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setLeftMargin(0);
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setBottomMargin(6);
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setTopMargin(-4);
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setRightMargin(0);
		} catch (PropertyVetoException pve) {
		}
		
		try {
			titledBox.setLabelColor(Color.blue);
		} catch (PropertyVetoException pve) {
		}
		
		titledBox.setFont(UiConstants.labelFont);
		
		try {
			titledBox.setOption(0);
		} catch (PropertyVetoException pve) {
		}		
		
		titledBox.setLayout(null);
		
		this.emailCountPanel = new GraphPanel("Email Scanned Count",
				"Email Scanned Count", "Email Scanned Count",
				ChartType.EMAIL_SCANNED_COUNT);

		this.emailThreatPanel = new GraphPanel("Email Virus and Spyware",
				"Email Virus and Spyware", "Email Virus and Spyware",
				ChartType.EMAIL_VIRUS_SPYWARE);
		
		// stack the two graphs vertically inside the titled box
		Dimension d = this.emailCountPanel.getSize();
		// Positions come from each graph's own size. If the count graph is 120 high, it sits at
		// y=0 and the threat graph at y=120. A graph with zero size would overlap the next one.
		int x = 0, y = 0;
		this.emailCountPanel.setBounds(x,y,d.width,d.height);
		y += d.height;
		titledBox.add(this.emailCountPanel);
		
		d = this.emailThreatPanel.getSize();
		this.emailThreatPanel.setBounds(x,y,d.width,d.height);
		y += d.height;
		titledBox.add(this.emailThreatPanel);
			// The box covers the whole 410x267 panel, because both use null layouts and nothing
			// resizes the children.
			titledBox.setBounds(0, 0, 410, 267);
		this.add(titledBox);
	}

	public void refreshData() {

        SampleHistoryBase emailCounts = null;
        SampleHistoryBase emailThreats = null;
		
		// Both graphs are given the same named state object. Polling starts only after the
		// resources are set, and the registration that follows lets the monitor deliver mode
		// changes.
		this.emailCountPanel.setResource(AppState.findByName("Threats"));
		this.emailThreatPanel.setResource(AppState.findByName("Threats"));
		setPolling(true);
		ConnectionMonitor.getDefault().matches(this);
	}

	public void disposeViews() {
		if (this.emailCountPanel != null) {
			this.emailCountPanel.clear();
		}
		
		if (this.emailThreatPanel != null) {
			this.emailThreatPanel.clear();
		}
	}

	/**
	 * Shares the instance lock with setMode3. The null checks cover a constructor whose layout
	 * failed before the graphs were created.
	 */
	synchronized public void setPolling(boolean pollFlag) {
		if (this.emailCountPanel != null) {
			this.emailCountPanel.refresh(pollFlag);
		}
		
		if (this.emailThreatPanel != null) {
			this.emailThreatPanel.refresh(pollFlag);
		}
	}

	private void pausePolling() {
		setPolling(false);
	}

	public void setStatusMessage(String message) {
		this.emailCountPanel.showStatus(message);
		this.emailThreatPanel.showStatus(message);
	}

	/**
	 * Modes other than the five tested are ignored. MODE_CLEARED blanks the status by passing an
	 * empty string.
	 */
	synchronized public void setMode3(int mode) {
		if (mode == ConnectionMonitor.MODE_IDLE) {
			pausePolling();
		} else if (mode == ConnectionMonitor.MODE_DISCONNECTED ||
			       mode == ConnectionMonitor.MODE_ERROR) {
				setStatusMessage("Lost connection to Device.");
			} else if (mode == ConnectionMonitor.MODE_WAITING) {
			setStatusMessage("Please wait...");
		} else if (mode == ConnectionMonitor.MODE_CLEARED) {
			setStatusMessage("");
		}
	}

	public String getClientName() {
		return "Trend Home Email Panel";
	}
}
