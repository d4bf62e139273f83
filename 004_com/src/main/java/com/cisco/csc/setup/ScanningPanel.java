/*
 * Lays out a fixed status panel with three rows, for scanning, anti-spam and content filtering,
 * each with a name label, a value label preset to "Enabled" and a bold link label, all placed
 * inside one bordered panel. The layout is built once in the constructor using absolute pixel
 * bounds, and the fields are package-private so code in the same package can reach the labels and
 * links.
 */
package com.cisco.csc.setup;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.LinkLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Panel showing the scanning, anti-spam and content filtering states.
 */
public class ScanningPanel extends Panel {
	/**
	 * Each status row pairs a name label with a value label; the link labels sit below their row.
	 */
	Label scanningLabel = new Label();
	Label scanningValue = new Label();

	Label antiSpamLabel = new Label();
	Label antiSpamValue = new Label();
	LinkLabel scanningButton = new LinkLabel();
	LinkLabel antiSpamButton = new LinkLabel();
	BorderedPanel tabPanel = new BorderedPanel();
	Label placeholderLabel = new Label();
	LinkLabel contentFilterButton = new LinkLabel();
	Label contentFilterValue = new Label();
	Label contentFilterLabel = new Label();

	/**
	 * Exceptions from building the layout are printed and swallowed, so the panel is still created
	 * if buildLayout fails part-way.
	 */
	public ScanningPanel() {
		 try {
             buildLayout();
         } catch (Exception e) {
             e.printStackTrace();
         }
	}
	 private void buildLayout() throws Exception {
	    
	        tabPanel.add(scanningValue);
	        tabPanel.add(scanningLabel);
	        tabPanel.add(antiSpamLabel);
	       
	        tabPanel.getContentPanel().add(placeholderLabel, null);
	        tabPanel.add(antiSpamValue);
	        
	        tabPanel.getContentPanel().add(contentFilterLabel, null);
	        tabPanel.getContentPanel().add(contentFilterValue, null);
	        
	        tabPanel.add(scanningButton);
	        
	        tabPanel.add(antiSpamButton);
	        
	        tabPanel.getContentPanel().add(contentFilterButton, null);
	        // A null layout keeps the bordered panel at its exact bounds, set below to x 8, y 6,
	        // 381 by 238.
	        this.setLayout(null);
	        scanningLabel.setText("Scanning :     ");
	        scanningLabel.setBounds(new Rectangle(16, 0, 87, 24));
	        scanningValue.setText("Enabled");
					scanningValue.setBounds(new Rectangle(128, 0, 111, 24));
					antiSpamLabel.setText("Anti-spam:");
					antiSpamLabel.setBounds(new Rectangle(16, 55, 81, 24));
					antiSpamValue.setText("Enabled");
					antiSpamValue.setBounds(new Rectangle(128, 55, 111, 24));
					
					// Style 1 is Font.BOLD, so all three links share a 12-point bold Dialog font.
					scanningButton.setFont(new java.awt.Font("Dialog", 1, 12));
					scanningButton.setText("Configure Scanning");
					scanningButton.setBounds(new Rectangle(127, 25, 152, 22));
					antiSpamButton.setFont(new java.awt.Font("Dialog", 1, 12));
					antiSpamButton.setText("Configure Anti-spam");
					antiSpamButton.setBounds(new Rectangle(126, 81, 170, 22));
		      
					contentFilterButton.setBounds(new Rectangle(127, 152, 170, 22));
					contentFilterButton.setText("Configure Content Filtering");
					contentFilterButton.setFont(new java.awt.Font("Dialog", 1, 12));
					// Rows start at y 0, 55 and 118, and each link sits about 25 to 34 pixels
					// below its row's label.
					tabPanel.setBounds(new Rectangle(8, 6, 381, 238));
				
					contentFilterLabel.setText("Content Filtering:");
					contentFilterLabel.setBounds(new Rectangle(16, 118, 102, 24));
					contentFilterValue.setText("Enabled");
					contentFilterValue.setBounds(new Rectangle(128, 118, 113, 22));
				
					this.add(tabPanel);
	    }
}
