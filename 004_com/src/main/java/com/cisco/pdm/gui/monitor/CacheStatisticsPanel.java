/*
 * Builds a titled refresh panel holding a label and a scrollable, initially empty text area for
 * cache statistics, each placed at fixed pixel bounds inside the content panel.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CacheStatisticsPanel extends RefreshPanel {

    JTextArea statsArea = new JTextArea();
    JScrollPane statsScroll = new JScrollPane(statsArea,
					      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JLabel statsLabel= new JLabel();

    public CacheStatisticsPanel() {

	// A failure while laying out is only printed, so the panel is still constructed, possibly with
	// some components missing.
	try {
	    buildLayout();
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    private void buildLayout() throws Exception {

	// Title
        setTitle("Cache");

	// Statistics Label
	statsLabel.setBounds(new Rectangle(8, 5, 229, 15));
	statsArea.setText("");

	// Statistics Text Area
	statsScroll.setBounds(new Rectangle(8, 32, 498, 268));
	statsLabel.setText("Cache Statistics.");

	// Add all the components to the content panel
	getContentPanel().add(statsLabel, null);
        getContentPanel().add(statsScroll, null);
    }
}
