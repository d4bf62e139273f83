/*
 * Builds a fixed 520 by 40 toolbar of four AWT buttons and a help widget, placed by hand in one
 * row at x positions 100 pixels apart; no listeners are attached here.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.TitledWidget;

import java.awt.Button;
import java.awt.Panel;

public class GraphToolbar extends Panel
{
	Button exportButton = new Button("Export");
	Button printButton = new Button("Print");
	Button bookmarkButton = new Button("Bookmark");
	Button closeButton = new Button("Close");
	TitledWidget helpButton = new TitledWidget("Help", "graph_screen");

	public GraphToolbar()
	{
		// With no layout manager, each child stays zero-sized until its setBounds call, so every
		// add below is paired with one.
		setLayout(null);
		getInsets();
		setSize(520,40);
		
		add(exportButton);
		exportButton.setBounds(20, 6, 80, 28);
		
		add(printButton);
		printButton.setBounds(120, 6, 80, 28);
		
		add(bookmarkButton);
		bookmarkButton.setBounds(220, 6, 80, 28);
		
		add(closeButton);
		closeButton.setBounds(320, 6, 80, 28);
		
		add(helpButton);
		helpButton.setBounds(420, 6, 80, 28);		
	}

}
