/*
 * Legend row, centered with 20-pixel horizontal and 5-pixel vertical gaps, that shows levels 0
 * through 7. Each label pairs LoggingConfig2.LEVEL_NAMES[i] with FeatureFlags.getSyslogIcon(i),
 * the same icon lookup ColoredCellRenderer uses.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class IconLabelPanel extends JPanel {
  IconLabelPanel() {
    setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

    // The name and icon share an index, and LEVEL_NAMES must hold at least eight entries.
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[0], new ImageIcon(FeatureFlags.getSyslogIcon(0)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[1], new ImageIcon(FeatureFlags.getSyslogIcon(1)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[2], new ImageIcon(FeatureFlags.getSyslogIcon(2)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[3], new ImageIcon(FeatureFlags.getSyslogIcon(3)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[4], new ImageIcon(FeatureFlags.getSyslogIcon(4)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[5], new ImageIcon(FeatureFlags.getSyslogIcon(5)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[6], new ImageIcon(FeatureFlags.getSyslogIcon(6)), JLabel.CENTER));
    add(new JLabel(LoggingConfig2.LEVEL_NAMES[7], new ImageIcon(FeatureFlags.getSyslogIcon(7)), JLabel.CENTER));
  }
}
