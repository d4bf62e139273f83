/*
 * Read-only JIDE table model of a fixed 9-row, 3-column summary in which each logical entry covers
 * one to three visual rows. populateRows stores five Entry objects keyed by their starting row.
 * getValueAt finds an entry by that row and returns its label, description or detail according to
 * the column. getCellSpanAt turns the number of lines in a cell's text into a vertical span. Rows
 * inside a span have no entry, so they return no value and no span of their own.
 */
package com.cisco.pdm.firepower;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.SpanModel;

import java.util.Iterator;

class ThreatSummaryModel extends EntryTableModel implements SpanModel
{
	/**
	 * A single span object is updated and returned by every successful getCellSpanAt call, so a
	 * caller that keeps an earlier result will see it change.
	 */
	CellSpan cellSpan = new CellSpan(0,0,1,1);
	
	public int getRowCount()
	{
		// Matches the rows the entries cover: they start at rows 0, 2, 4, 5 and 8, and their texts
		// have 2, 2, 1, 3 and 1 lines, ending at row 8.
		return 9; 
	}
	
	public int getColumnCount()
	{
		return 3; 
	}
	
	public ThreatSummaryModel()
	{
		super();
		
		// Set before the rows are added, so no cell can be edited.
		this.setCellsEditable(false);
		
		populateRows();		
	}
	
	public Class getColumnClass(int column) 
	{
     return defaultColumnClass;
  }
	
	private void populateRows ()
	{
		// Padding lines such as " \n " keep every column of an entry at the same line count, since
		// the span comes from whichever cell is asked for. A blank line must hold a space, because
		// String.split drops trailing empty strings; for example "a\n\n" would count as one line.
		Entry row = new Entry(0, 2, "Partial\n ",
			"Protocol Attributes (e.g. TCP max,\nsegment size and options string)",
			"Track potential threats and understand\nthreat exposure"
		);
		entries.add(row);
		
		row = new Entry(2, 2, " \n ",
			"Attack Type (e.g. Signature Fired\nand Risk Rating)",
			"Used to understand current attacks and\nattack severity"
		);
		entries.add(row);
		
		row = new Entry(4, 1, " ",
			"Connecting IP Address and port",
			"Identifies attack source"
		);
		entries.add(row);
		
		row = new Entry(5, 3, " \n \n ",
			"Summary IPS performance\n(CPU utilization memory usage,\ninline vs. promiscuous, etc)",
			"Tracks product efficacy\n \n "
		);
		entries.add(row);
		
		row = new Entry(8, 1, "Full",
			"Victim IP address and port",
			"Detect threat behavioral patterns"
		);
		entries.add(row);
	}
	
	/**
	 * Searches linearly for the entry that starts at row. For example, row 5 column 1 holds three
	 * lines, giving a span at (5,1) of three rows and one column. A row that starts no entry, such
	 * as row 1, returns null, and so does a column past 2 because its value is null.
	 */
	public CellSpan getCellSpanAt (int row, int column)
	{
		boolean found = false;
		String cellValue = null;
		
		for (Iterator<Entry> it = this.entries.iterator() ;
			!found && it.hasNext() ;)
		{
			Entry table_row = it.next();
			
			if (table_row.rowIndex==row)
			{
				cellValue = (String) this.getValueAt(row, column);
				if (cellValue!=null)
				{
					found = true;
					
					this.cellSpan.setRow(row);
					this.cellSpan.setColumn(column);
	
					// The regex \n matches a newline, so "Full" with no newline yields a span of
					// 1.
					String[] cellLines = cellValue.split("\\n");
					this.cellSpan.setRowSpan(cellLines.length);
					cellSpan.setColumnSpan(1);
				}
				else
				{
					break;
				}
			}
		}
		
		return (found?cellSpan:null);
	}
		
	public boolean isCellSpanOn()
	{
		return true;
	}

	/**
	 * Searches the entries for one whose rowIndex equals row; when none matches, null is returned,
	 * which leaves the rows covered by a span empty.
	 */
	public Object getValueAt(int row, int column)
	{
		if (this.entries!=null && this.entries.size()>0)
		{
			for (Iterator<Entry> it = this.entries.iterator() ;
				it.hasNext() ;)
			{
				Entry table_row = it.next();
			
				if (table_row.rowIndex==row)
				{
					switch (column)
					{
						case 0:
							return table_row.label;
						
						case 1:
							return table_row.description;
						
						case 2:
							return table_row.detail;
						
						default:
							return null;
					}
				}
			}
		}
		
		return null;
	}

}
