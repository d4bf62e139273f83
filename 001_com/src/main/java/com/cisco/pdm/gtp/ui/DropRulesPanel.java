/*
 * Builds a fixed-position drop rules form: a permit-errors checkbox, then two titled groups that
 * each pair a number field and Add/Delete buttons with a scrolling table, then a
 * PermitResponseView below. Group contents do not follow field names. messageIdPanel is titled
 * "GTP Versions to Drop" and holds messageIdField, the gtp buttons and gtpVersionScroll.
 * gtpVersionPanel is titled "Message IDs to Drop" and holds gtpVersionField, the messageId buttons
 * and messageIdScroll. Components are package-private and no listeners are attached here.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.inspect.gtp.PermitResponseView;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** This class contains the drop rules related to GTP
 * 
 */
public class DropRulesPanel extends JPanel {

	// Drop rule panel
	JCheckBox permitErrorsCheckBox = new JCheckBox();

	TitledPanel gtpVersionPanel = new TitledPanel();

	NumberField gtpVersionField = new NumberField(3);

	NumberField messageIdField = new NumberField(3);

	JLabel gtpVersionLabel = new JLabel();

	TitledPanel messageIdPanel = new TitledPanel();

	JLabel messageIdLabel = new JLabel();

	JButton gtpDeleteButton = new JButton();

	JButton gtpAddButton = new JButton();

	JButton messageIdDeleteButton = new JButton();

	JButton messageIdAddButton = new JButton();

	EnhancedTable gtpVersionList = new EnhancedTable();

	EnhancedTable messageIdList = new EnhancedTable();

	/**
	 * Each table is wrapped in its scroll pane when the fields initialise, so a table appears in
	 * whichever group its scroll pane is added to.
	 */
	JScrollPane gtpVersionScroll = new JScrollPane(gtpVersionList);

	JScrollPane messageIdScroll = new JScrollPane(messageIdList);

	// constructor
	public DropRulesPanel() {
		super();

		try {
			// Exceptions from initComponents are printed instead of thrown, so the constructor
			// completes anyway.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Initialize components
	private void initComponents() throws Exception {
		this.setLayout(null);
		this.setSize(new Dimension(570, 538));
		permitErrorsCheckBox.setText("Permit packets with errors");
		permitErrorsCheckBox.setBounds(10, 10, 278, 28);
		messageIdPanel.setTitle("GTP Versions to Drop");
		// This is the "GTP Versions to Drop" group; its null layout makes the child bounds below
		// relative to it.
		messageIdPanel.setBounds(new Rectangle(7, 45, 543, 134));
		messageIdPanel.setLayout(null);
		messageIdLabel.setText("GTP Version:");
		messageIdLabel.setBounds(new Rectangle(10, 60, 82, 28));
		messageIdField.setBounds(new Rectangle(104, 60, 51, 28));
		gtpAddButton.setText("Add >>");
		gtpAddButton.setBounds(new Rectangle(200, 44, 75, 28));
		gtpDeleteButton.setText("Delete");
		gtpDeleteButton.setBounds(new Rectangle(200, 77, 75, 28));
		gtpVersionScroll.setBounds(new Rectangle(314, 17, 130, 105));
		gtpVersionPanel.setTitle("Message IDs to Drop");
		// This is the "Message IDs to Drop" group, placed directly below at y=180.
		gtpVersionPanel.setBounds(new Rectangle(7, 180, 543, 134));
		gtpVersionLabel.setText("Message ID:");
		gtpVersionLabel.setBounds(new Rectangle(10, 62, 80, 28));
		gtpVersionField.setBounds(new Rectangle(104, 62, 51, 28));
		messageIdAddButton.setText("Add >>");
		messageIdAddButton.setBounds(new Rectangle(199, 46, 75, 28));
		messageIdDeleteButton.setText("Delete");
		messageIdDeleteButton.setBounds(new Rectangle(199, 79, 75, 28));
		messageIdScroll.setBounds(new Rectangle(313, 18, 130, 103));
		// apnPanel is declared after the constructor, but field initializers run before the
		// constructor body, so it already exists here. An x of -2 with width 557 lines its content
		// up with the groups above.
		apnPanel.setBounds(new Rectangle(-2, 305, 557, 180));
		this.add(permitErrorsCheckBox, null);	
		messageIdPanel.add(messageIdLabel, null);
		messageIdPanel.add(messageIdField, null);
		messageIdPanel.add(gtpAddButton, null);
		messageIdPanel.add(gtpDeleteButton, null);
		messageIdPanel.add(gtpVersionScroll, null);
		this.add(gtpVersionPanel, null);
		
		gtpVersionPanel.add(gtpVersionLabel, null);
		gtpVersionPanel.add(gtpVersionField, null);
		gtpVersionPanel.add(messageIdAddButton, null);
		gtpVersionPanel.add(messageIdDeleteButton, null);
		gtpVersionPanel.add(messageIdScroll, null);
		this.add(messageIdPanel, null);
		
		add(apnPanel);
		// Only when the current device reports that feature flag enabled is the view's own
		// permitErrorsBox hidden; this panel's permitErrorsCheckBox stays visible in either case.
		if (MainFrameController.currentDevice().isFeatureEnabled(93)) {
			apnPanel.permitErrorsBox.setVisible(false);
		}
	}

	// Custom components
	PermitResponseView apnPanel = new PermitResponseView(); 
}
