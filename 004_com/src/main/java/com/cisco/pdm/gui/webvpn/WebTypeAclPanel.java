/*
 * Lays out an AWT panel for web-type ACLs: a description on top, a grid in the center and a column
 * of six buttons on the east side. The column index constants, header titles and widths form three
 * parallel sequences that initUi walks together, so a column added or moved must change all three
 * at the same position. Only layout is done here; no listeners or rows are added.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;
import com.cisco.pdm.gui.widgets.BeanPanel;
import tea.set.ScrollPane2;
import tea.set.SuperGrid;

public class WebTypeAclPanel extends BorderedPanel
{
	private static final String[] columnTitles = {
		"",
		"#",
		"Enable",
		"Action", 
		"Type",  
		"Filter", 
		"Syslog Level (Interval)", 
		"Time Range"
	};

	/**
	 * One width per column, indexed like columnTitles; initUi reads both arrays for every index
	 * below COL_COUNT, so a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] columnWidths = {
		20,
		20,
		42,
		45, 
		40, 
		150, 
		140, 
		100
	};

	/**
	 * Static initializers run top to bottom, so each constant takes the next counter value:
	 * COL_MARK 0 through COL_TIME_RANGE 7, and COL_COUNT 8; reordering these lines renumbers the
	 * columns.
	 */
	private static int columnCounter = 0;
    
	public static final int COL_MARK = columnCounter++;
	public static final int COL_NUMBER = columnCounter++;
	public static final int COL_ENABLE = columnCounter++;
	public static final int COL_ACTION = columnCounter++;
	public static final int COL_TYPE = columnCounter++;
	public static final int COL_FILTER = columnCounter++;
	public static final int COL_SYSLOG = columnCounter++;
	public static final int COL_TIME_RANGE = columnCounter++;
	public static final int COL_COUNT = columnCounter; 
	/**
	 * Subtracting COL_NUMBER, which is 1, leaves 7: the columns after the untitled first one.
	 */
	public static final int VISIBLE_COL_COUNT = COL_COUNT - COL_NUMBER;

	BeanPanel  gridHolder = new BeanPanel();
	ScrollPane2 gridPanel = new ScrollPane2();
	SuperGrid  aclGrid  = new SuperGrid();
	
	Button addAclButton  = new Button();
	Button addAceButton  = new Button();
	Button editAceButton = new Button();
	Button deleteButton  = new Button();
	Button moveUpButton  = new Button();
	Button moveDownButton  = new Button();
		
	AlignedLabel descriptionLabel = new AlignedLabel();
	
	public WebTypeAclPanel()
	{
		try {
			initUi();
		}
    		catch(Exception e) {
			e.printStackTrace();
		}
	}
	void initUi() throws Exception  
	{
		this.setMode(3);
		setSize(700, 400);
		this.setLayout(new BorderLayout(10, 5));		
		aclGrid.setHeaderRowCount(1);
		aclGrid.setColCount(COL_COUNT);
		aclGrid.setAbsolute(3);
		aclGrid.setResizable(1);
		aclGrid.setReorderable(0);
		aclGrid.setRowSelectable(true);
		aclGrid.setHeaderSort(false);
		aclGrid.setRowCharHeight(-1,2);
		// Each column gets its width, alignment and header from the arrays at the same index.
		for (int i = 0; i < COL_COUNT; i++) 
		{
			aclGrid.setColWidth(i, columnWidths[i]);
			aclGrid.setAlignment(-1 /* all rows */, i, 18);
			aclGrid.setColHeader(i, columnTitles[i]);
		}
		gridHolder.add(gridPanel);
		gridPanel.setLayout(new BorderLayout(0,0)); 
		aclGrid.setLayout(new BorderLayout(0,0));
		gridPanel.add(aclGrid);
		this.add(gridHolder, BorderLayout.CENTER);
       
		Panel panel = new Panel();
		panel.setLayout(null);
	
		
		addAclButton.setLabel("Add ACL");
		panel.add(addAclButton);
		addAclButton.setBounds(0, 0, 76, 24);
		
		addAceButton.setLabel("Add ACE");
		panel.add(addAceButton);
		addAceButton.setBounds(0, 36, 76, 24);
		
		editAceButton.setLabel("Edit ACE");
		panel.add(editAceButton);
		editAceButton.setBounds(0, 72, 76, 24);
		
		deleteButton.setLabel("Delete");
		panel.add(deleteButton);
		deleteButton.setBounds(0,108, 76, 24);
		
		moveUpButton.setBounds(0, 144, 76, 24);
		moveUpButton.setLabel("Move Up");
		panel.add(moveUpButton);
		
		moveDownButton.setLabel("Move Down");
		moveDownButton.setBounds(0, 180, 76, 24);
		panel.add(moveDownButton);
		
		// BorderLayout places the east panel itself, so this position is replaced at layout; the
		// buttons inside keep their bounds because the panel's layout is null, stacked 36 pixels
		// apart.
		panel.setBounds(474+0,30+0,76, 300);
		this.add(panel, BorderLayout.EAST);
		
		descriptionLabel.setText("Configure Web Type ACLs.");
		descriptionLabel.setBounds(new Rectangle(10,0,548,20));
		this.add(descriptionLabel, BorderLayout.NORTH);
		
	}
	
}
