/*
 * Builds a fixed legend strip that pairs each of eight syslog severity levels, indices 0 through
 * 7, with the icon FormValidator.getStatusIcon returns for the same index, all in one centered
 * row.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.ui.FormValidator;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Row of labels showing the icon and name of each syslog severity level. */
class SeverityLegendPanel extends JPanel {

	SeverityLegendPanel() {
		// Centered flow with 18 pixels between labels and 5 above and below. Index i of
		// LoggingConfig.LEVEL_NAMES must line up with status icon i, so each add call uses the
		// same number for both.
		setLayout(new FlowLayout(FlowLayout.CENTER, 18, 5));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[0], new ImageIcon(
				FormValidator.getStatusIcon(0)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[1], new ImageIcon(
				FormValidator.getStatusIcon(1)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[2], new ImageIcon(
				FormValidator.getStatusIcon(2)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[3], new ImageIcon(
				FormValidator.getStatusIcon(3)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[4], new ImageIcon(
				FormValidator.getStatusIcon(4)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[5], new ImageIcon(
				FormValidator.getStatusIcon(5)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[6], new ImageIcon(
				FormValidator.getStatusIcon(6)), SwingConstants.CENTER));
		add(new JLabel(LoggingConfig.LEVEL_NAMES[7], new ImageIcon(
				FormValidator.getStatusIcon(7)), SwingConstants.CENTER));
	}
}
