/*
 * Displays statistics as text. The constructor loads help text and a description under the
 * "statistics" key. It arranges the description at the top, a read-only monospaced output area in
 * the center and the refresh button at the bottom. Callers attach their refresh handler with
 * addButtonListener and replace the shown text with setOutput or clearOutput.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;

public class StatisticsPanel extends RefreshPanel {
	
	public static final String TITLE = "Statistics";
	
	/**
	 * Static, so the value from the most recently constructed panel is shared; it stays empty when
	 * the setup returns null or an empty string.
	 */
	public static String helpText = "";

	private TextArea outputArea;

	public StatisticsPanel() {
		super(TITLE,"");
        String helpKey = IDSHost.getScreenSetup().getPanelHelp(1, "statistics");
        if (helpKey != null && helpKey.length() > 0)
            helpText = helpKey;
		outputArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
        String desc = IDSHost.getScreenSetup().getPanelDescription(1, "statistics");
        if (desc != null && desc.length() > 0) {
            try {
                textArea.setText(desc);
            }
            catch (Exception ex) {
            	ex.printStackTrace();     
            }
        }
		
	}
	
	public void buildLayout() throws Exception {
		setLayout(new BorderLayout());
		textArea.setSize(new Dimension(450, 58));
		// The description area and the refresh button are taken out of this panel and re-added so
		// that they occupy the BorderLayout positions set here.
		remove(textArea);
		this.add(textArea, BorderLayout.NORTH);
		
		Panel southPanel = new Panel();
		this.add(southPanel, BorderLayout.SOUTH);
		Button button = getRefreshButton();
		remove(button);
		// southPanel keeps Panel's default FlowLayout, which ignores the SOUTH constraint, so the
		// button is simply centered in that strip.
		southPanel.add(button, BorderLayout.SOUTH);
		
		outputArea.setEditable(false);
		add(outputArea, BorderLayout.CENTER);
		
		// set monospaced font
		Font font = new Font("Courier", Font.PLAIN, 12);
		outputArea.setFont(font);
	}	

	public void addButtonListener(ActionListener a) {
		this.getRefreshButton().addActionListener(a);
	}
	
	public void clearOutput() {
		outputArea.setText("");
	}

	/**
	 * Replaces the whole output text, not appending to it.
	 */
	public void setOutput(String output) {
		outputArea.setText(output);
	}
}
