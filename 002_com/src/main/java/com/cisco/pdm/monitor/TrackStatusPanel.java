/*
 * Panel that shows a tracked-route label, a value label that starts empty and a read-only
 * scrolling text area for track status, each placed at fixed pixel bounds.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.monitor.MonitorPanel;
import com.cisco.pdm.pdmdata.ColorPalette;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TrackStatusPanel extends MonitorPanel {

	JLabel routeLabel = new JLabel("Tracked Route:");
	JLabel valueLabel = new JLabel();

	JTextArea statusArea = new JTextArea();
	JScrollPane statusScroll = new JScrollPane(statusArea);

	public static final String TITLE = "Track Status Information";

	/**
	 * Constructs the track status panel.
	 */
	public TrackStatusPanel() {
		// A layout failure is printed rather than thrown, so the panel is still constructed,
		// possibly only partly filled.
		try {
			layoutComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays out the components of the panel.
	 * @throws Exception
	 */
	private void layoutComponents() throws Exception{
		routeLabel.setBounds(new Rectangle(20, 26, 75, 24));
		valueLabel.setBounds(new Rectangle(107, 26, 385, 24));
		statusScroll.setBounds(new Rectangle(20, 60, 510, 160));
		statusArea.setBackground(ColorPalette.BACKGROUND);
		// The area stays enabled but not editable, so its text remains readable and selectable
		// while users can't change it.
		statusArea.setEnabled(true);
		statusArea.setEditable(false);

		this.add(statusScroll, null);
		statusScroll.getViewport().add(statusArea, null);
		this.add(routeLabel);
		this.add(valueLabel);
	}
}
