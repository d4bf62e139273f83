/*
 * Lays out a read-only view of scheduled software updates: a frequency line, a two-column schedule
 * table inside a titled bordered group, and a Configure Updates link, all at fixed pixel
 * positions. The frequency value and title labels get no text here.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.widgets.LinkLabel;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;
import tea.set.AwtUtils;

public class UpdatesPanel extends Panel {
	SimpleWidget scheduleTable = new SimpleWidget();
	LinkLabel configureButton = new LinkLabel();
	Label     scheduleLabel = new Label();
	Label     titleLabel =new Label();
	BorderedPanel        softwareUpdatesGroup = new BorderedPanel();
	Label frequencyLabel =  new Label();

	Label frequencyValue = new Label();

	public UpdatesPanel() {
		try {
			initComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		this.setLayout(null);
		// ALIGNMENTS is already set because static fields initialise before any instance exists;
		// these alignments are replaced by Left, Left once the headings are in place.
		scheduleTable.setColumnAlignments(ALIGNMENTS);
		scheduleTable.setBounds(new Rectangle(1, 0, 502, 197));
		configureButton.setText("Configure Updates");
		configureButton.setBounds(new Rectangle(204, 326, 211, 22));
		configureButton.setFont(new Font("Dialog", 1, 12));
		scheduleLabel.setText("Scheduled Updates:");
		scheduleLabel.setBounds(new Rectangle(28, 5, 149, 30));
		titleLabel.setBounds(new Rectangle(217, 3, 253, 30));
		softwareUpdatesGroup.setTitle("Software Updates");
		titleLabel.setFont(UiConstants.labelFont);
		softwareUpdatesGroup.setBounds(new Rectangle(24, 65, 530, 243));
		frequencyLabel.setBounds(new Rectangle(28, 34, 183, 30));
		frequencyLabel.setText("Scheduled Update Frequency:");
		frequencyValue.setBounds(new Rectangle(217, 34, 345, 30));
		frequencyValue.setFont(UiConstants.labelFont);
		add(scheduleLabel, null);
		add(frequencyLabel, null);
		add(frequencyValue, null);
		add(softwareUpdatesGroup, null);
		softwareUpdatesGroup.getContentPanel().add(scheduleTable, null);
		add(configureButton, null);
		add(titleLabel, null);
		scheduleTable.setHeadings(AwtUtils.tokenize("Component, Scheduled Updates"
			,","));
		// 320 plus 180 is 500 pixels, just inside the table's 502-pixel width.
		String colSizes[] = {"320", "180"};
		scheduleTable.setColumnSizes(colSizes);
		String alignments[] = {"Left", "Left"};
		scheduleTable.setColumnAlignments(alignments);

	}


	/**
	 * Counter for the alignment constants: LEFT gets 0 and CENTER 1, matching their positions in
	 * ALIGNMENTS; static initialisers run top to bottom, so this must stay above them.
	 */
	private static int index = 0;
	public static int LEFT = index++;
	public static int CENTER = index++;
	private static final String[] ALIGNMENTS = { "Left" /*LEFT  */, "Center" /*CENTER*/ };
}
